/*
 * Runs a level browser screen. enter() pauses music, loads text group 4 and the current level.
 * update() runs once per tick: it reads input, steps a slide animation and repaints. exit() drops
 * the preview and unloads the texts. Moving left or right wraps the index across 44 levels and
 * starts an 8-tick transition, and the new level's data is loaded halfway through it. State lives
 * in static fields shared by update, paint and loadLevel, so enter() has to run before the first
 * update.
 */
import javax.microedition.lcdui.Graphics;

/*
    LevelSelect — level browser.
    Shows the highlighted level, its description and an "N/44" counter.
    Left/right moves through the 44 levels with an 8-tick slide animation
    (direction -1 = next, 1 = previous).
*/
public final class LevelSelect extends Base {
	
	/**
	 * Index into Stats.levels, kept between visits because enter() does not reset it.
	 */
	public static int levelIndex;
	public static int transitionTicks;
	public static int direction;
	public static int cursorX;
	public static String levelName;
	public static String[] levelNameLines;
	public static boolean isLocked;
	public static String levelCounter;
	public static String levelDescription;

	public static void enter() {
		MusicPlayer.pause();
		StringUtil.loadTexts(270860297, 4);
		transitionTicks = 0;
		direction = 0;
		cursorX = 120;
		loadLevel();
	}

	public static void exit() {
		Assets.levelPreview = null;
		StringUtil.unloadTexts(4);
	}

	/**
	 * Handles navigation between levels.
	 */
	public static void update() {
		// Trace for a next move (direction -1): ticks 8→7, 6, 5 give cursorX 80, 40, 0; 5→4 sets
		// 240 and paint hides the preview; the call that finds 4 loads the new level, then 3, 2,
		// 1, 0 give 210, 180, 150, 120. The preview therefore slides out left and comes back in
		// from the right.
		if (transitionTicks != 0) {
			if (transitionTicks == 4)
				loadLevel();
			if (--transitionTicks > 4) {
				int i = 8 - transitionTicks;
				cursorX = 120 + 40 * i * direction;
			} else {
				int j = direction == 1 ? 0 : 240;
				int i = 4 - transitionTicks;
				cursorX = j + 30 * i * direction;
			}
		} else {
			cursorX = 120;
			if (Input.isPressed(2064))
				moveNext();
			else if (Input.isPressed(520))
				movePrevious();
		}
		// Painting after the state change makes the frame with transitionTicks 4 the one where the
		// preview is skipped.
		paintLevelSelect(Base.screenGraphics);
		if (Input.isPressed(524288)) {
			MusicPlayer.resume();
			Pause.fromLevelSelect = true;
			Menus.show(5);
		}
	}

	private static void moveNext() {
		int i = levelIndex;
		if (++i >= 44)
			i = 0;
		transitionTicks = 8;
		direction = -1;
		levelIndex = i;
	}

	private static void movePrevious() {
		int i = levelIndex;
		if (--i < 0)
			i = 43;
		transitionTicks = 8;
		direction = 1;
		levelIndex = i;
	}

	private static void paintLevelSelect(Graphics g) {
		HUD.drawBackground(g);
		HUD.drawBorder(g);
		HUD.drawTitle(g, 54);
		StringUtil.setColor(0);
		StringUtil.setFont(0);
		// Name and description are hidden for the whole slide, so old text never shows over a
		// moving preview.
		if (transitionTicks == 0) {
			if (levelDescription != null) {
				StringUtil.setFont(1);
				StringUtil.drawString(g, levelDescription, 120, 128, 3);
			}
			StringUtil.setFont(0);
			if (levelNameLines == null)
				levelNameLines = StringUtil.wrap(levelName, 216);
			StringUtil.drawLines(g, levelNameLines, 120, 230, 17);
		}
		StringUtil.drawString(g, levelCounter, 120, 310, 3);
		Assets.arrowSprite.draw(g, 4, 80, 310, 0);
		Assets.arrowSprite.draw(g, 5, 160, 310, 0);
		Assets.levelPreview.setPalette(isLocked ? 0 : 1);
		if (transitionTicks != 4)
			Assets.levelPreview.draw(g, 0, cursorX, 182, 0);
		HUD.drawSoftKeys(g, -1, 1, -1, -1);
	}

	private static void loadLevel() {
		LevelInfo level = Stats.levels[levelIndex];
		Assets.loadPreview(level.previewId, -1);
		levelName = Stats.getName(level);
		levelNameLines = null;
		isLocked = level.isLocked();
		levelCounter = levelIndex + 1 + "/" + 44;
		// A descriptionId of -1 falls back to text 138; otherwise the key is offset from 131080.
		levelDescription = StringUtil.getText(level.descriptionId != -1 ? 131080 + level.descriptionId : 138);
	}
}
