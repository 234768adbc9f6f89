import javax.microedition.lcdui.Graphics;

/*
    MessageBox — the in-level message box and its queue: the first text is open until FIRE/5 closes it,
    then the next opens. A value >= 0 shows that tile kind's icon beside the text.
*/
public final class MessageBox extends Base {

	private static String[] texts = new String[8];
	private static int[] values = new int[8];
	private static int size;

	public static void clear() {
		size = 0;
	}

	public static void show(String text, int value) {
		texts[size] = text;
		values[size++] = value;
	}

	public static void queueText(String text) {
		show(text, -1);
	}

	public static int queueSize() {
		return size;
	}

	public static boolean isOpen() {
		return size > 0;
	}

	public static boolean isBusy() {
		return isOpen();
	}

	public static void update() {
		if (size > 0 && Input.isPressed(132096)) {
			size--;
			for (int i = 0; i < size; i++) {
				texts[i] = texts[i + 1];
				values[i] = values[i + 1];
			}
		}
	}

	public static void paint(Graphics g) {
		if (size == 0) {
			return;
		}
		int left = values[0] >= 0 ? 44 : 20;
		g.setColor(0x000000);
		g.fillRect(10, 40, 220, 96);
		g.setColor(0xFFFFFF);
		g.drawRect(10, 40, 219, 95);
		if (values[0] >= 0) {
			Screen.paintTile(g, values[0], 18, 50);
		}
		StringUtil.setFont(0);
		StringUtil.setColor(0xFFFFFF);
		StringUtil.drawWrapped(g, texts[0], left, 46, 220 - left, 20);
	}
}
