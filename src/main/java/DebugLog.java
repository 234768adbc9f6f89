/*
 * Keeps the sixteen most recent messages, newest first, and draws them as a full-screen text
 * overlay while the overlay is visible. Every logging method goes through pushLine, and render is
 * the only reader of the lines; logFatal also turns the overlay on.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DebugLog extends Base {

	private static String[] lines = new String[16];

	public static boolean visible;

	private static int textColor = 0xF0_F0_F0;

	private static int scroll;

	/**
	 * Moves every entry down one slot, which drops the one at index 15, then stores the new line
	 * at index 0.
	 */
	private static void pushLine(String line) {
		for (int i = lines.length - 1; i > 0; i--) {
			lines[i] = lines[i - 1];
		}
		lines[0] = line;
	}

	public static void log(String message) {
		pushLine(message);
	}

	/**
	 * Wrapping the message in a RuntimeException means the stored line takes that exception's
	 * toString form.
	 */
	public static void logError(String message) {
		logException(new RuntimeException(message));
	}

	public static void check(boolean condition, String message) {
		if (!condition) {
			logError(message);
		}
	}

	public static void logException(Exception e) {
		pushLine(e.toString());
	}

	public static void logFatal(Error e) {
		pushLine(e.toString());
		visible = true;
	}

	/**
	 * Returns false without drawing while hidden, so the caller can tell whether the overlay used
	 * the frame. Index 0 is drawn at the bottom and older lines stack upward.
	 */
	public static boolean render() {
		if (!visible) {
			return false;
		}
		if (Input.isHeld(32768)) {
			visible = !visible;
		}
		int w = 240;
		int h = 320;
		Graphics screen = screenGraphics;
		screen.setColor(0x0000F0);
		screen.fillRect(0, 0, w, h);
		int fontHeight = Font.getDefaultFont().getHeight();
		int y = h - 1 - fontHeight;
		screen.setColor(textColor);
		screen.setFont(Font.getDefaultFont());
		Font font = screen.getFont();
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			int lineWidth = line == null ? 0 : font.stringWidth(line);
			int x = 1;
			// lines wider than the screen scroll from right to left
			if (lineWidth > w) {
				// Example: with scroll 10 the offset is 60, so a 300-pixel line gets x = 240 - 60
				// % 540 = 180, and the cycle repeats after 540 pixels.
				x = 60 * scroll / 10;
				x = w - x % (lineWidth + w);
			}
			if (line != null) {
				screen.drawString(line, x, y, 0);
			}
			y -= fontHeight;
		}
		// Advanced once per drawn frame; it drives the scrolling of wide lines.
		scroll++;
		return true;
	}

	public static void show() {
		visible = true;
		scroll = 0;
	}

	public static void logMemory() {
		log(new StringBuffer().append("Mem:").append(Runtime.getRuntime().freeMemory()).toString());
	}

	public static void collectGarbage() {
		System.gc();
	}

}
