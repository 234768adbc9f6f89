import javax.microedition.lcdui.Graphics;

/*
    HUD — the frames, titles, score line and soft key labels drawn over the screens.
*/
public final class HUD extends Base {

	public static int resetCounter;

	public static void drawBackground(Graphics g) {
		Rand.clearScreen(g, 0x8CA8C8);
	}

	public static void drawBorder(Graphics g) {
		g.setColor(0xFFFFFF);
		g.drawRect(2, 2, 235, 315);
	}

	public static void drawTitle(Graphics g, int text) {
		StringUtil.setFont(1);
		StringUtil.setColor(0xFFFFFF);
		StringUtil.drawString(g, text, 120, 8, 17);
	}

	public static void drawHud(Graphics g) {
		StringUtil.setFont(0);
		StringUtil.setColor(0xFFFFFF);
		StringUtil.drawString(g, new StringBuffer().append(StringUtil.getText(37)).append(": ").append(Game.score).toString(), 4, 4, 20);
	}

	// the map's top layer: the frame of the map sprite that lies over the rest
	public static void drawLayer(Graphics g, int frame) {
		Assets.cursor.draw(g, frame, 120, 170, 0);
	}

	// the blinking hint that the map waits for a choice; with arrows when there is more than one level
	public static void showWarning(boolean arrows) {
		if (resetCounter++ % 10 < 5) {
			StringUtil.setFont(0);
			StringUtil.setColor(0xFFFFFF);
			StringUtil.drawString(screenGraphics, arrows ? 139 : 140, 120, 290, 33);
		}
	}

	public static void drawSoftKeys(boolean back) {
		drawSoftKeys(screenGraphics, 2, back ? 1 : -1, -1, -1);
	}

	// soft key labels (texts 150 + n, -1 for none): left, right, and two in the middle of the bottom line
	public static void drawSoftKeys(Graphics g, int left, int right, int middle, int top) {
		int[] labels = {left, right, middle, top};
		int[] anchors = {36, 40, 33, 17};
		int[] xs = {3, 237, 120, 120};
		int[] ys = {318, 318, 318, 2};
		StringUtil.setFont(0);
		StringUtil.setColor(0xFFFFFF);
		for (int i = 0; i < 4; i++) {
			if (labels[i] >= 0) {
				StringUtil.drawString(g, 150 + labels[i], xs[i], ys[i], anchors[i]);
			}
		}
	}
}
