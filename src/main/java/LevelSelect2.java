/*
 * Runs the level-select screen as a three-state machine. State 0 counts down a delay and then
 * reads input to move the selection or enter a level. State 1 waits for each cursor animation to
 * finish and steps the selection forward until it reaches levelIndex. State 2 waits out a delay
 * and then returns to state 0 through select. update advances the state and then calls paint,
 * which draws the map, the cursor buffer and, in state 0, a title, a subtitle and a current/max
 * label for the selected level.
 */
import javax.microedition.lcdui.Graphics;

public final class LevelSelect2 extends Base {

	private static int state;
	private static int selected;

	private static int levelIndex;

	private static boolean confirming;
	/**
	 * Animation buffer for the cursor sprite; the frame set into it chooses which animation plays.
	 */
	private static byte[] buffer = Sprites.newBuffer();
	private static int delay;
	private static boolean finished;

	public static String label;

	public static void reset() {
		resetState(true);
	}

	public static void resetState(boolean clearAll) {
		if (clearAll) {
			selected = 0;
			label = null;
		}
		confirming = false;
		delay = 10;
	}

	public static void enter() {
		HUD.resetCounter = 0;
		MusicPlayer.play(2, true);
	}

	public static void exit() {
		Assets.unload();
		MusicPlayer.stopAll();
	}

	public static void update() {
		// Set only once the state 0 delay has run out; paint reads it to show the HUD warning.
		finished = false;
		if (!Pause.isPaused()) {
			switch (state) {
			case 0:
				// The countdown is held while a sweep transition runs, so input stays blocked
				// until the sweep ends.
				if (!SweepTransition.isActive()) {
					delay--;
				}
				if (delay < 0) {
					finished = true;
					if (Input.isHeld(262144)) {
						MusicPlayer.pause();
						Pause.press(16);
					} else if (Input.isHeld(394240)) {
						// Entering the level whose index equals levelCount resumes
						// Game.currentStage; any lower level starts at stage 0.
						Game.enterLevel(selected, Game.levelCount != selected ? 0 : Game.currentStage);
						Menus.show(8);
						return;
					} else if (Input.isHeld(2064)) {
						// The new index is capped at both 7 and levelCount; with levelCount 3 the
						// selection stops at 3.
						select(Math.min(selected + 1, Math.min(7, Game.levelCount)));
						return;
					} else if (Input.isHeld(520)) {
						select(Math.max(0, selected - 1));
						return;
					}
				}
				break;
			case 1:
				if (Sprites.isDone(buffer)) {
					if (selected == levelIndex) {
						saveSelection();
						state = 2;
					} else {
						// After the increment, frame 16 + selected - 1 plays; going from 2 to 3
						// plays frame 18.
						selected++;
						label = null;
						Sprites.setFrame(buffer, 16 + selected - 1);
					}
				}
				break;
			case 2:
				delay--;
				if (delay < 0) {
					select(selected);
				}
				break;
			}
			Sprites.draw(Assets.cursor, buffer, true);
		}
		paint(screenGraphics);
	}

	private static void saveSelection() {
		// Frame is selected plus 0 when confirming and plus 8 otherwise; select also uses 8 +
		// selected.
		Sprites.setFrame(buffer, (confirming ? 0 : 8) + selected);
	}

	private static void paint(Graphics g) {
		Assets.background.draw(0, 120, 152, 0);
		Assets.cursor.draw(0, 120, 170, 0);
		int visibleLevels = Math.min(7, Game.levelCount);
		for (int i = 0; i < visibleLevels - 1; i++) {
			Assets.cursor.draw(25 + i, 120, 170, 0);
		}
		// In state 1 with confirming set, the newest segment is left undrawn.
		if (state == 0 || state == 2 || !confirming) {
			Assets.cursor.draw(25 + visibleLevels - 1, 120, 170, 0);
		}
		for (int i = 0; i < visibleLevels; i++) {
			Assets.cursor.draw(1 + i, 120, 170, 0);
		}
		if (state != 1) {
			SweepTransition.render(g);
		}
		if (state == 0 || !confirming) {
			Assets.cursor.draw(1 + visibleLevels, 120, 170, 0);
		}
		Sprites.draw(g, Assets.cursor, buffer, 120, 170, 0);
		HUD.drawHud(g);
		if (state == 0) {
			int titleText = 131072 + selected;
			int subtitleText = 131088 + selected;
			int frame = 23 + selected;
			Assets.cursor.draw(g, frame, 0, 120, 160, 0);
			int piece = Assets.cursor.frameStart[frame];
			int spriteX = Assets.cursor.pieceX[piece] + 120;
			int spriteY = Assets.cursor.pieceY[piece] + 160;
			StringUtil.setFont(0);
			int lineHeight = StringUtil.height() + StringUtil.lineSpacing();
			StringUtil.drawString(g, titleText, spriteX, spriteY - 2 - lineHeight, 3);
			StringUtil.drawString(g, subtitleText, spriteX, spriteY - 2, 3);
			// The label is rebuilt when it was cleared and on every frame where the current stat
			// is nonzero.
			if (label == null || Stats.getStat(selected, true) != 0) {
				label = formatLabel();
			}
			StringUtil.drawString(g, label, spriteX, spriteY - 2 + lineHeight, 3);
		}
		if (finished) {
			HUD.showWarning(Game.levelCount > 0);
		}
		HUD.drawLayer(g, 31);
		if (!Pause.isPaused()) {
			HUD.drawSoftKeys(g, 3, -1, -1, -1);
		}
	}

	public static void select(int index) {
		state = 0;
		selected = Math.min(7, index);
		label = null;
		confirming = false;
		Sprites.setFrame(buffer, 8 + selected);
	}

	/**
	 * A negative index becomes 0. Entering state 1 makes update animate the selection from index
	 * up to levelIndex, and with confirming set a sweep starts at that level's map position.
	 */
	public static void startLevel(int index, int levelIndex, boolean confirming) {
		if (index < 0) {
			index = 0;
		}
		state = 1;
		delay = 10;
		selected = index;
		LevelSelect2.levelIndex = levelIndex;
		label = null;
		LevelSelect2.confirming = confirming;
		if (confirming) {
			SweepTransition.start(Levels.levelPositions[0][LevelSelect2.levelIndex],
					Levels.levelPositions[1][LevelSelect2.levelIndex]);
		}
		saveSelection();
	}

	private static String formatLabel() {
		int current = Stats.getStat(selected, true);
		int max = Stats.getStat(selected, false);
		// The label is text 125 followed by current/max, for example 3/10.
		return new StringBuffer().append(StringUtil.getText(125)).append(current).append("/").append(max).toString();
	}

}
