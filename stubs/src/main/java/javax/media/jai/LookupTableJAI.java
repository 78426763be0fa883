// Stands in for javax.media.jai.LookupTableJAI of Java Advanced Imaging (JAI 1.1), which no
// registry serves. Only the members the program calls; the "lookup" operation of the JAI stand-in
// applies it with java.awt.image.LookupOp.
package javax.media.jai;

/**
 * A byte table that maps each sample value of every band to a new value.
 */
public class LookupTableJAI
{
	final byte[] data;

	public LookupTableJAI(byte[] data)
	{
		this.data = data;
	}
}
