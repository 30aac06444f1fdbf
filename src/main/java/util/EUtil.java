package util;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class EUtil {

	/**
	 * Keeps the size of bound and moves it so that its centre is (centerX, centerY).
	 */
	public static Rectangle uiBoundFit(double centerX, double centerY, Rectangle bound) {
		// Example: centre (100, 50) and a 40x20 bound give x 80, y 40; Math.round rounds halves
		// up.
		int x = (int) Math.round(centerX - bound.getWidth() / 2);
		int y = (int) Math.round(centerY - bound.getHeight() / 2);
		return new Rectangle(x, y, bound.width, bound.height);
	}

	/**
	 * The UTF-8 bytes of str, ready to read. All text of the debug protocol uses this charset.
	 */
	public static ByteBuffer stringToByteBuffer(String str) {
		return ByteBuffer.wrap(str.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The folder the program was started from.
	 */
	public static String getWorkHome() {
		return System.getProperty("user.dir");
	}
}
