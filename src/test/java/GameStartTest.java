/*
 * Starts the game once for the whole class, then checks the painted map, a pack whose last text
 * has no newline, the debug log toggle and the pause menu. All tests share the one running game,
 * so each one leaves its state to the next.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameStartTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Test
	public void theLoopPaintsTheMap() {
		assertEquals(0, Menus.current);
		assertTrue("the loop ran its ticks", HUD.resetCounter >= 3);
		assertEquals(0x406030, Emulator.pixel(120, 200));
	}

	@Test
	public void theLastTextOfAPackNeedsNoNewline() {
		StringUtil.loadTexts(0, 7);
		assertEquals("last", StringUtil.getText(7 << 16 | 1));
	}

	@Test
	public void theDebugLogShowsAnExceptionAndHashHidesIt() {
		// With the background gone, the next tick is expected to open the debug log. Key 35 closes
		// it, and load restores the sprites for the later tests.
		Assets.background = null;
		Emulator.ticks(1);
		assertTrue(DebugLog.visible);
		Emulator.press(35);
		assertFalse(DebugLog.visible);
		DebugLog.visible = false;
		Assets.load();
	}

	@Test
	public void thePauseMenuOpensMovesAndCloses() {
		Emulator.press(-6);
		assertTrue(Pause.isPaused());
		for (int i = 0; i < 3; i++) {
			// Three DOWN presses, then key 5, should cycle the difficulty modulo 3: from 2 it goes
			// to 0.
			Emulator.press(Base.canvas.getKeyCode(6));
		}
		int difficulty = Game.difficulty;
		Emulator.press(53);
		assertEquals((difficulty + 1) % 3, Game.difficulty);
		Emulator.press(Base.canvas.getKeyCode(1));
		Emulator.press(Base.canvas.getKeyCode(1));
		Emulator.press(Base.canvas.getKeyCode(1));
		Emulator.press(Base.canvas.getKeyCode(8));
		assertFalse(Pause.isPaused());
		((MainCanvas) Base.canvas).hideNotify();
		assertTrue(Pause.isPaused());
	}
}
