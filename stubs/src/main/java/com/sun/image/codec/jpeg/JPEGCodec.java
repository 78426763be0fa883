// Stands in for com.sun.image.codec.jpeg.JPEGCodec, the JPEG codec of JDK 1.2 to 6 that Java 7
// dropped. Only the members the program calls; the encoding is done by javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Makes JPEG encoders.
 */
public class JPEGCodec
{
	/**
	 * Returns an encoder that writes to the stream.
	 */
	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest)
	{
		return new JPEGImageEncoder(dest);
	}
}
