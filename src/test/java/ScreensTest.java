/*
 * Shares one started game across three tests: the walk on the map to a newly opened level through
 * its intro into the stage, the wrap and lock display of the stage browser, and the save record
 * surviving a reload.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScreensTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Test
	public void theMapWalksToANewLevelAndFireOpensItsIntroThenTheStage() {
		assertEquals(0, Game.levelCount);
		// Four cleared stages on level 0 are expected to reach its stage count. Saves.update then
		// moves past level 0, so levelCount becomes 1.
		Saves.data[0] = 4;
		Saves.save();
		assertEquals(1, Game.levelCount);
		LevelSelect2.startLevel(0, 1, true);
		Emulator.ticks(40);
		Emulator.press(53);
		assertEquals(8, Menus.current);
		assertEquals(1, Game.levelNumber);
		assertEquals("Level 2: Stages 0/5", StringUtil.replace(StringUtil.getText(131097), "%1", LevelSelect2.label));
		Emulator.press(53);
		// A second FIRE right after the intro opens is expected to be ignored.
		assertEquals("FIRE waits 2 seconds", 8, Menus.current);
		Emulator.ticks(30);
		Emulator.press(53);
		assertEquals(13, Menus.current);
	}

	@Test
	public void theBrowserWrapsShowsLockedStagesAndGoesBackToThePauseMenu() {
		Menus.show(0);
		Emulator.press(-6);
		Emulator.press(Base.canvas.getKeyCode(6));
		Emulator.press(53);
		assertEquals(9, Menus.current);
		// Key 4 from the first stage wraps to the last one, 44 of 44, which is locked and drawn
		// grey. Key 6 wraps back to stage 1.
		Emulator.press(52);
		Emulator.ticks(8);
		assertEquals("44/44", LevelSelect.levelCounter);
		assertEquals("Crown", LevelSelect.levelName);
		assertTrue(LevelSelect.isLocked);
		assertEquals(0x808080, Emulator.pixel(LevelSelect.cursorX, 182));
		Emulator.press(54);
		Emulator.ticks(8);
		assertEquals("1/44", LevelSelect.levelCounter);
		assertFalse(LevelSelect.isLocked);
		Emulator.press(-7);
		assertEquals(0, Menus.current);
		assertTrue(Pause.isPaused());
	}

	@Test
	public void savesSurviveAReopenOfTheRecordStore() {
		Saves.data[8] = 1;
		Saves.save();
		// A fresh array proves that load reads the stored record rather than keeping the old
		// bytes.
		Saves.data = new byte[10];
		Saves.load();
		assertEquals(1, Saves.data[8]);
	}
}
