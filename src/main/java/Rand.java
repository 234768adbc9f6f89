import java.util.Random;

import javax.microedition.lcdui.Graphics;

/*
    Rand — random numbers, the sine table in thousandths, colour blends.
*/
public final class Rand extends Base {

	private static Random random = new Random();

	// a number from min up to, not including, max
	public static int nextInt(int min, int max) {
		return min + (random.nextInt() & 0x7FFFFFFF) % (max - min);
	}

	public static int sin(int degrees) {
		return (int) (Math.sin(Math.toRadians(degrees)) * 1000);
	}

	public static int cos(int degrees) {
		return sin(degrees + 90);
	}

	// the colour from c1 (0) to c2 (100)
	public static int blend(int c1, int c2, int percent) {
		int result = 0;
		for (int shift = 0; shift < 24; shift += 8) {
			int a = c1 >> shift & 255;
			int b = c2 >> shift & 255;
			result |= (a + (b - a) * percent / 100) << shift;
		}
		return result;
	}

	public static void clearScreen(Graphics g, int rgb) {
		g.setColor(rgb);
		g.fillRect(0, 0, 240, 320);
	}
}
