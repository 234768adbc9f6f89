import javax.microedition.lcdui.Graphics;

/*
    Screen — one cell of the 8x13 board (columns 1-8, rows 1-13; the cells around it are walls).
*/
public final class Screen extends Base {

	public static final byte EMPTY = -1;
	public static final byte WALL = 99;
	private static final int[] COLORS = {0xE03030, 0x30C030, 0x3060E0, 0xE0E030, 0xC040C0, 0x30C0C0, 0xE08020, 0xF0F0F0};

	public static int screenMode;
	public static int shake;

	public byte tile = WALL;
	public byte flags;
	private int x;
	private int y;

	public Screen(int column, int row) {
		// Column 1 starts at x 14 and each column is 21 px wide, each row 20 px high; column 8,
		// row 13 gives (161, 280).
		x = 14 + (column - 1) * 21;
		y = 40 + (row - 1) * 20;
	}

	public void setTile(byte b) {
		tile = b;
	}

	public boolean isReady() {
		return tile != EMPTY;
	}

	public void setState(boolean a, boolean b, boolean c) {
		// Bits a=1, b=2, c=4; any set bit makes paint draw the white outline.
		flags = (byte) ((a ? 1 : 0) | (b ? 2 : 0) | (c ? 4 : 0));
	}

	public int centerX() {
		return x + 10;
	}

	public int centerY() {
		return y + 10;
	}

	public void paint(Graphics g, int dx) {
		// EMPTY (-1) and WALL (99) draw nothing.
		if (tile >= 0 && tile < WALL) {
			paintTile(g, tile, x + dx, y);
			if (flags != 0) {
				g.setColor(0xFFFFFF);
				g.drawRect(x + dx + 3, y + 3, 14, 13);
			}
		}
	}

	public static void paintTile(Graphics g, int kind, int x, int y) {
		g.setColor(COLORS[kind]);
		// 20x19 in a 21x20 step leaves a 1 px gap between tiles.
		g.fillRect(x, y, 20, 19);
	}

	// the name of a tile kind (texts 100 + 2 * kind, the plural one after it)
	public static String tileName(int kind, boolean plural) {
		return StringUtil.getText(100 + kind * 2 + (plural ? 1 : 0));
	}
}
