/*
 * Loads text packs from UTF-8 resources into arrays indexed by pack number, finds a text by its
 * pack (upper 16 bits of the id) and line (lower 16 bits), and draws text in one shared font and
 * colour. setFont and setColor change that shared state, so they must come before drawString, wrap
 * or drawWrapped, which all measure and draw with it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
    StringUtil — texts and text drawing. A text id is its pack (id >>> 16) and its line in the pack (id & 0xFFFF);
    each pack is one UTF-8 resource, one string a line.
*/
public final class StringUtil extends Base {

	private static String[][] packs = new String[8][];
	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static int color;

	/**
	 * Lines split on '\n' only. A last line without a newline is still kept, and a trailing
	 * newline adds no empty line, so "a\nb" and "a\nb\n" both give {"a", "b"}. If the read fails,
	 * the exception is logged and the pack keeps what it held before.
	 */
	public static void loadTexts(int key, int pack) {
		String all;
		try {
			all = new String(readResource("/texts" + pack + ".txt"), "UTF-8");
		} catch (Exception e) {
			DebugLog.logException(e);
			return;
		}
		Vector lines = new Vector();
		int from = 0;
		for (int end; (end = all.indexOf('\n', from)) != -1; from = end + 1) {
			lines.addElement(all.substring(from, end));
		}
		if (from < all.length()) {
			lines.addElement(all.substring(from));
		}
		String[] texts = new String[lines.size()];
		lines.copyInto(texts);
		packs[pack] = texts;
	}

	public static void unloadTexts(int pack) {
		packs[pack] = null;
	}

	public static String getText(int id) {
		return packs[id >>> 16][id & 0xFFFF];
	}

	/**
	 * Replaces every occurrence from left to right by recursing on the rest after each match.
	 * Inserted text is never searched again.
	 */
	public static String replace(String s, String from, String to) {
		int i = s.indexOf(from);
		if (i == -1) {
			return s;
		}
		return new StringBuffer().append(s.substring(0, i)).append(to).append(replace(s.substring(i + from.length()), from, to)).toString();
	}

	/**
	 * Size 0 gives small plain text; any other value gives medium bold.
	 */
	public static void setFont(int size) {
		font = Font.getFont(Font.FACE_SYSTEM, size == 0 ? Font.STYLE_PLAIN : Font.STYLE_BOLD, size == 0 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
	}

	public static void setColor(int rgb) {
		color = rgb;
	}

	public static int height() {
		return font.getHeight();
	}

	// the space between two lines
	public static int lineSpacing() {
		// Integer quarter of the height: a 15-pixel font gives 3, so drawLines steps 18 pixels per
		// line.
		return font.getHeight() / 4;
	}

	public static void drawString(Graphics g, int id, int x, int y, int anchor) {
		drawString(g, getText(id), x, y, anchor);
	}

	// anchors as MIDP's, with VCENTER (2) also allowed for text
	public static void drawString(Graphics g, String s, int x, int y, int anchor) {
		// Turns VCENTER into TOP, raised by half the font height. For example, anchor 3 with a
		// 14-pixel font moves y up 7 and becomes 17.
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= font.getHeight() / 2;
			anchor = anchor - Graphics.VCENTER + Graphics.TOP;
		}
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Greedy wrap that breaks at spaces and drops the space at each break. With a width that fits
	 * "aa bb" but not "aa bb cc", the result is {"aa bb", "cc"}. A first word wider than the width
	 * still gets a line of its own, and an empty string gives no lines.
	 */
	public static String[] wrap(String s, int width) {
		Vector lines = new Vector();
		int start = 0;
		while (start < s.length()) {
			int end = start;
			int next = s.indexOf(' ', end + 1);
			while (next != -1 && font.substringWidth(s, start, next - start) <= width) {
				end = next;
				next = s.indexOf(' ', end + 1);
			}
			if (next == -1 && font.substringWidth(s, start, s.length() - start) <= width || end == start) {
				end = next == -1 ? s.length() : next;
			}
			lines.addElement(s.substring(start, end));
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public static void drawLines(Graphics g, String[] lines, int x, int y, int anchor) {
		for (int i = 0; i < lines.length; i++) {
			drawString(g, lines[i], x, y + i * (height() + lineSpacing()), anchor);
		}
	}

	public static void drawWrapped(Graphics g, String s, int x, int y, int width, int anchor) {
		drawLines(g, wrap(s, width), x, y, anchor);
	}
}
