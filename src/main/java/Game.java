/*
 * Holds the game's shared state as statics and runs one stage. Menus.show(13) calls start, which
 * finds the stage's table entry, runs the level commands, loads the board and starts the music;
 * update then runs every tick. The objectives report through onComplete and advance. endStage
 * records the outcome once, and when the pause menu, music and sweep have all finished, finish
 * opens the level's next stage or returns to the map.
 */
import javax.microedition.lcdui.Graphics;

/*
    Game — the state of the game and the in-level screen (13): a stage from its data to won or lost.
*/
public final class Game extends Base {

	public static int levelCount;
	public static int currentStage;
	public static int levelNumber;
	public static int stage;
	public static int difficulty = 1;
	public static int score;
	public static int lessonIndex = -1;
	public static boolean storyMode;
	public static int gameMode;
	public static boolean showIntro;
	public static int stageType;
	public static int ending;
	public static boolean unlocked;

	// set by the level data
	public static int startX = 4;
	public static int musicId;
	public static int maxTile = 4;
	public static int timeLimit;
	public static int lives = 1;
	public static int[] counters = new int[8];
	public static int spawnKind;
	public static int spawnCount;
	public static int speedA;
	public static int speedB;
	public static int objectiveValue;
	public static boolean useAltStats;
	public static int spawnPos;
	public static int spawnIndex = -1;
	public static int colorShift;
	public static int dropDelay = 10;
	public static int bonusX;
	public static int bonusY;
	public static int gravity;
	public static int seed;
	public static int anchor;

	// read by the objectives, the lesson and the transitions
	public static Session pendingSweep;
	public static int pendingCount;
	public static boolean randomFlag;
	public static int gameState;
	public static int holdTicks;
	public static boolean autoPlay;
	public static int loadPercent;
	public static int dialogId = -1;
	public static int chapter;
	public static int columnLimit;
	public static boolean controlsEnabled;
	public static int hitCount;
	public static int opponentLevel;
	public static int progress;
	public static int progressMax;
	public static boolean scripted;
	public static int speed;
	public static int walkPosition;

	public static void enterLevel(int level, int stageIndex) {
		levelNumber = level;
		stage = stageIndex;
		storyMode = true;
		gameMode = 1;
		showIntro = true;
	}

	// the in-level screen starts the stage
	public static void start() {
		LevelInfo info = Stats.find(levelNumber, stage);
		// The lesson runs only on level 0, stage 0, while save byte 8 is still 0.
		lessonIndex = levelNumber == 0 && stage == 0 && Saves.data[8] == 0 ? 0 : -1;
		ending = 0;
		spawnIndex = -1;
		Objective.resetAll();
		Player2.reset();
		LevelLoader.runCommands(levelNumber, stage);
		// While the lesson runs, any objectives set by the level commands are dropped again.
		if (lessonIndex != -1) {
			Objective.resetAll();
		}
		stageType = info.type;
		if (info.loader == 0) {
			LevelLoader.loadTiles(levelNumber);
		} else if (info.loader == 1) {
			// The board number packs two values in base 13, e.g. board 28 loads loadStage(2, 2).
			LevelLoader.loadStage(info.board / 13, info.board % 13);
		} else {
			LevelLoader.loadSpecialLevel(info.board);
		}
		// Player input stays off during the lesson.
		controlsEnabled = lessonIndex == -1;
		ScreenManager.drawEnabled = true;
		Transition.reset();
		StoryDirector.reset();
		MusicPlayer.play(8 + musicId, true);
	}

	public static void update() {
		Graphics g = screenGraphics;
		// Once the stage has ended, gameplay no longer updates, and finish waits until the pause
		// menu is closed, the end music has stopped and the sweep is over.
		if (ending != 0) {
			if (!Pause.isPaused() && !MusicPlayer.isPlaying() && !SweepTransition.isActive()) {
				finish();
				return;
			}
		} else {
			Transition.update();
			Objective.tick();
			if (!Pause.isPaused()) {
				MessageBox.update();
				StoryDirector.update();
				Player2.update();
				if (Input.isPressed(262144)) {
					Pause.press(16);
				}
			}
		}
		Rand.clearScreen(g, 0x101828);
		int dx = 0;
		if (Screen.shake > 0) {
			// The shake counts down one step per tick, and its sign follows the value after the
			// decrement: a shake of 4 gives offsets -4, 3, -2, 1.
			dx = Screen.shake-- * (Screen.shake % 2 == 0 ? 1 : -1);
		}
		if (ScreenManager.drawEnabled) {
			Player2.paint(g, dx);
		}
		Transition.paint(g);
		SweepTransition.render(g);
		HUD.drawHud(g);
		StringUtil.drawString(g, new StringBuffer().append(StringUtil.getText(38)).append(": ").append(lives).toString(), 190, 60, 20);
		if (lessonIndex != -1) {
			g.setColor(0xFFFFFF);
			g.drawRect(190, 80, 40, 8);
			// Bar width is 40 * progress / progressMax, e.g. 3 of 4 gives 30 px; the max(1, ...)
			// keeps a zero maximum from dividing by zero.
			g.fillRect(190, 80, 40 * progress / Math.max(1, progressMax), 8);
		}
		StoryDirector.paintOverlay(g);
		MessageBox.paint(g);
		HUD.drawSoftKeys(g, 3, -1, -1, -1);
	}

	/**
	 * Ticks are tenths of a second (the loop runs every 100 ms): 754 ticks with all three parts
	 * gives "1:15.4".
	 */
	public static String formatTime(int ticks, boolean minutes, boolean seconds, boolean tenths) {
		StringBuffer sb = new StringBuffer();
		int s = ticks / 10;
		if (minutes) {
			sb.append(s / 60).append(':');
			s %= 60;
		}
		if (seconds) {
			sb.append(minutes && s < 10 ? "0" : "").append(s);
		}
		if (tenths) {
			sb.append('.').append(ticks % 10);
		}
		return sb.toString();
	}

	// an objective completed: its value to the score; the stage is won when none is pending
	public static void onComplete() {
		score += objectiveValue;
		if (!Objective.hasPending()) {
			endStage(true);
		}
	}

	// an objective failed: a life is lost, the stage starts again or is lost
	public static void advance(int variant) {
		int left = lives - 1;
		if (left <= 0) {
			endStage(false);
		} else {
			start();
			// lives is assigned after start, so the reduced count is what remains whatever start
			// set.
			lives = left;
		}
	}

	public static void endLesson(int done) {
		Saves.data[8] = (byte) done;
		lessonIndex = -1;
		endStage(true);
	}

	public static void onSkip() {
		finish();
	}

	public static boolean hasSeenStageType(int type) {
		// Each stage type has one bit of save byte 9, e.g. type 3 is bit 8.
		return (Saves.data[9] & 1 << type) != 0;
	}

	public static void showStageType(int type) {
		Saves.data[9] |= 1 << type;
		Saves.save();
		MessageBox.show(StringUtil.getText(141 + type), -1);
	}

	public static void endStage(boolean won) {
		// Only the first end counts; later wins or losses during the closing wait are ignored.
		if (ending != 0) {
			return;
		}
		ending = won ? 1 : 2;
		if (won) {
			// Saves.save recomputes levelCount, so comparing the count before and after tells
			// whether this win opened a new level.
			int opened = levelCount;
			// The cleared count only grows: replaying stage 1 after 4 stages are cleared keeps 4.
			Saves.data[levelNumber] = (byte) Math.max(Saves.data[levelNumber], stage + 1);
			Saves.save();
			unlocked = levelCount > opened;
			SweepTransition.startEffect();
			// nextInt(0, 3) gives 0 to 2, so the win track is 5, 6 or 7.
			MusicPlayer.play(5 + Rand.nextInt(0, 3), false);
		} else {
			MusicPlayer.play(8, false);
		}
	}

	// after the stage's end: the next stage, or back to the map
	private static void finish() {
		// A won stage that is not the level's last stage moves straight on without the intro; the
		// last stage, or any loss, goes back to the map.
		if (ending == 1 && stage + 1 < Stats.getStat(levelNumber, false)) {
			stage++;
			showIntro = false;
			start();
			return;
		}
		Menus.show(0);
		// A newly opened level makes the map walk on to it; otherwise the map just selects the
		// level played.
		if (ending == 1 && unlocked) {
			LevelSelect2.startLevel(levelNumber, levelCount, true);
		} else {
			LevelSelect2.select(levelNumber);
		}
	}
}
