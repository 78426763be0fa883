// Stands in for javax.media.jai.Interpolation of Java Advanced Imaging (JAI 1.1), which no registry
// serves. Only the members the program calls; the "scale" operation of the JAI stand-in maps the
// kind onto a Java 2D interpolation hint.
package javax.media.jai;

/**
 * The kind of interpolation used when an image is scaled.
 */
public class Interpolation
{
	public static final int INTERP_BICUBIC = 2;

	/** One of the INTERP_ constants. */
	final int type;

	Interpolation(int type)
	{
		this.type = type;
	}

	/**
	 * This stub accepts any type, unlike JAI, which throws IllegalArgumentException for an unknown
	 * one.
	 */
	public static Interpolation getInstance(int type)
	{
		return new Interpolation(type);
	}
}
