/*
 * Draws the pause menu over the current screen. press pauses the music and opens the menu, and
 * Menus.update calls update every tick while it is open. UP and DOWN cycle through the four items,
 * and FIRE or 5 acts on the chosen one. The fromLevelSelect flag is consumed by the next press.
 */
import javax.microedition.lcdui.Graphics;

/*
    Pause — the pause menu drawn over the current screen: Continue, Levels, Sound, Difficulty.
*/
public final class Pause extends Base {

	public static boolean fromLevelSelect;

	private static boolean open;
	private static int title;
	private static int item;

	public static void press(int titleText) {
		MusicPlayer.pause();
		open = true;
		title = titleText;
		// The flag applies to one opening only and preselects Levels.
		item = fromLevelSelect ? 1 : 0;
		fromLevelSelect = false;
	}

	public static boolean isPaused() {
		return open;
	}

	public static void update() {
		if (Input.isPressed(3)) {
			// Adding 3 modulo 4 steps up with wrap-around: from 0 to 3.
			item = (item + 3) % 4;
		} else if (Input.isPressed(96)) {
			item = (item + 1) % 4;
		} else if (Input.isPressed(132096)) {
			switch (item) {
				case 0:
					open = false;
					// Clearing every held bit keeps a key still down at closing from acting in the
					// game.
					Input.keyUp(-1);
					MusicPlayer.resume();
					break;
				case 1:
					open = false;
					Menus.show(9);
					// The return skips drawing, because the screen has already changed.
					return;
				case 2:
					MusicPlayer.setEnabled(!MusicPlayer.isEnabled());
					break;
				case 3:
					// Difficulty cycles 0, 1, 2, 0.
					Game.difficulty = (Game.difficulty + 1) % 3;
					break;
			}
		}
		if (open) {
			draw(screenGraphics);
		}
	}

	private static void draw(Graphics g) {
		g.setColor(0x202040);
		g.fillRect(30, 90, 180, 130);
		g.setColor(0xFFFFFF);
		g.drawRect(30, 90, 179, 129);
		StringUtil.setColor(0xFFFFFF);
		StringUtil.setFont(1);
		StringUtil.drawString(g, title, 120, 100, 17);
		StringUtil.setFont(0);
		int[] texts = {17, 18, MusicPlayer.isEnabled() ? 19 : 20, 21 + Game.difficulty};
		for (int i = 0; i < 4; i++) {
			StringUtil.setColor(i == item ? 0xFFFF00 : 0xFFFFFF);
			StringUtil.drawString(g, texts[i], 120, 130 + i * 22, 17);
		}
	}
}
