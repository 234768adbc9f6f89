/*
 * Each test starts on stage 0 of level 0 at difficulty 1, with the lesson marked done, inside one
 * game shared by the class. The tests cover a stage from its data to a win and on to the next
 * stage, the loader's difficulty rules, stacked objectives, and the clearing of groups on the
 * board.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class StageTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Before
	public void newStage() {
		// Marks the lesson as done so that the stage itself runs.
		Saves.data[8] = 1;
		Game.difficulty = 1;
		Game.enterLevel(0, 0);
		Menus.show(13);
	}

	@Test
	public void aStageGoesFromItsDataToWonAndOnToTheNext() throws Exception {
		for (int i = 0; i < 300 && Game.ending == 0; i++) {
			// Closes boxes with key 5 and presses key 8 while an objective is active. It stops
			// after 300 presses or once an ending is set.
			Emulator.press(MessageBox.isOpen() ? 53 : Objective.isActive() ? 56 : 0);
		}
		assertEquals(1, Game.ending);
		assertEquals(1, Saves.data[0]);
		// The stage is expected to score at least 30 plus its objective value.
		assertTrue(Game.score >= 30 + Game.objectiveValue);
		// Ticks with a 100 ms sleep between them, up to 100 times, until the next stage has
		// started.
		for (int i = 0; i < 100 && Game.stage == 0; i++) {
			Emulator.ticks(1);
			Thread.sleep(100);
		}
		assertEquals(1, Game.stage);
		assertEquals(13, Menus.current);
	}

	@Test
	public void levelLoaderAppliesOneBlockWithTheDifficultysRules() {
		// One row per difficulty 0 to 2: spawnCount, speedA, speedB, dropDelay and stackDelay[1]
		// after running command block 1 with argument 2.
		int[][] expected = {{4, 15, 25, 20, 950}, {3, 20, 20, 10, 900}, {2, 25, 15, 10, 850}};
		for (int difficulty = 0; difficulty < 3; difficulty++) {
			Game.difficulty = difficulty;
			Objective.resetAll();
			LevelLoader.runCommands(1, 2);
			int[] got = {Game.spawnCount, Game.speedA, Game.speedB, Game.dropDelay, Objective.stackDelay[1]};
			assertArrayEquals(expected[difficulty], got);
			assertEquals(2, Objective.stackSize);
			assertEquals(12000, Game.timeLimit);
		}
		DebugLog.visible = false;
		// Command 99 is expected to be unknown and to open the debug log.
		LevelLoader.runCommands(99, 0);
		assertTrue("an unknown command shows the debug log", DebugLog.visible);
		DebugLog.visible = false;
	}

	@Test
	public void objectivesStackCompleteAndFail() {
		Objective.resetAll();
		Game.lives = 1;
		// Stacks two objectives. The test clears boxes and ticks until the first becomes active,
		// and an empty box queue lets it advance.
		Objective.start(1, 3, -1, -1, 10, 50);
		Objective.start(0, 0, -1, 2, 10, 50);
		for (int i = 0; i < 20 && !Objective.isActive(); i++) {
			MessageBox.clear();
			Objective.tick();
		}
		// A kind 1 tile on row 3 meets the first objective, which was started with 1 and 3. The
		// second should then still be pending.
		Player2.tile = 1;
		Player2.row = 3;
		Objective.update();
		assertTrue(Objective.stackDone[0]);
		assertTrue(Objective.hasPending());
		assertEquals(0, Game.ending);
		for (int i = 0; i < 40 && !Objective.isActive(); i++) {
			MessageBox.clear();
			Objective.tick();
		}
		assertEquals(2, Objective.target);
		Objective.onEvent(1);
		Objective.tick();
		// With one life, failing the second objective ends the game with ending 2.
		assertEquals("the failed objective lost the last life", 2, Game.ending);
	}

	@Test
	public void aGroupOfThreeIsClearedAndWhatLiesAboveFalls() {
		// Empties every cell but the walls. Two kind 1 tiles lie on row 13 in columns 1 and 2,
		// with kind 2 above column 1, so dropping kind 1 in column 3 makes a group of three. That
		// group clears, and kind 2 falls to row 13.
		Transition.timer = 0;
		for (int i = 0; i < Player2.cells.length; i++) {
			if (Player2.cells[i].tile != Screen.WALL) {
				Player2.cells[i].tile = Screen.EMPTY;
			}
		}
		Player2.cellAt(1, 13).tile = 1;
		Player2.cellAt(2, 13).tile = 1;
		Player2.cellAt(1, 12).tile = 2;
		drop(1, 3);
		assertEquals(3, Player2.row);
		assertEquals(1, Player2.tile);
		assertEquals(Screen.EMPTY, Player2.cellAt(3, 13).tile);
		assertEquals(2, Player2.cellAt(1, 13).tile);
		drop(2, 2);
		assertEquals("a group of 2 stays", -1, Player2.tile);
		assertEquals(2, Player2.cellAt(2, 13).tile);
	}

	/**
	 * Places the tile at row 1 and advances until Player2.wave changes, which counts as one whole
	 * drop.
	 */
	private static void drop(int kind, int column) {
		Player2.kind = kind;
		Player2.x = column;
		Player2.y = 1;
		for (int wave = Player2.wave; wave == Player2.wave;) {
			Player2.advance();
		}
	}
}
