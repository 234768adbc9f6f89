import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DebugLog extends Base {

	private static String[] lines = new String[16];

	public static boolean visible;

	private static int textColor = 0xF0_F0_F0;

	private static int scroll;

	private static void pushLine(String line) {
		for (int i = lines.length - 1; i > 0; i--) {
			lines[i] = lines[i - 1];
		}
		lines[0] = line;
	}

	public static void log(String message) {
		pushLine(message);
	}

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
		screen.setColor(w);
		screen.fillRect(0, 0, 240, 320);
		int fontHeight = Font.getDefaultFont().getHeight();
		int y = h - 1 - fontHeight;
		screen.setColor(textColor);
		screen.setFont(Font.getDefaultFont());
		Font font = screen.getFont();
		for (int i = 0; i < lines.length; i++) {
			String line;
			int lineWidth = (line = lines[i]) == null ? 0 : font.stringWidth(line);
			int x = 1;
			// lines wider than the screen scroll from right to left
			if (lineWidth > 240) {
				x = 60 * scroll / 10;
				x = 240 - x % (lineWidth + 240);
			}
			if (line != null) {
				screen.drawString(line, x, y, 0);
			}
			y -= fontHeight;
		}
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
