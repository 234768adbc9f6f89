/*
 * Plays the lesson by keys until Saves.data[8] marks it done, and expects a win, at least 8
 * message boxes and some hits. Then it drives StoryDirector directly to check that a milestone
 * shows only once and that messages wait in their queue.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class LessonTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Test
	public void theLessonRunsItsStepsToItsEnd() {
		Game.enterLevel(0, 0);
		Menus.show(13);
		assertEquals(0, Game.lessonIndex);
		assertFalse(Game.controlsEnabled);
		int boxes = 0;
		for (int i = 0; i < 3000 && Saves.data[8] == 0; i++) {
			if (MessageBox.isOpen()) {
				boxes++;
			}
			// Key 53 closes the box: its bit 131072 is part of MessageBox's mask 132096, which is
			// 131072 + 1024, the FIRE bit. Otherwise the test alternates DOWN and key 0.
			Emulator.press(MessageBox.isOpen() ? 53 : i % 2 == 0 ? Base.canvas.getKeyCode(6) : 48);
		}
		assertEquals(1, Saves.data[8]);
		assertEquals(-1, Game.lessonIndex);
		assertEquals(1, Game.ending);
		assertTrue("the 8 lesson texts were shown", boxes >= 8);
		assertTrue(Player2.hits > 0);
	}

	@Test
	public void aMilestoneShowsOnceAndMessagesWaitInTheirQueue() {
		StoryDirector.reset();
		Game.lessonIndex = -1;
		Game.stageType = 3;
		StoryDirector.update();
		StoryDirector.update();
		assertTrue(MessageBox.isOpen());
		MessageBox.queueText("next");
		assertEquals(2, MessageBox.queueSize());
		// Input.tick moves the latched bit into pressed, so MessageBox.update sees key 5 without a
		// full Base.tick.
		Base.keyPressed(53);
		Input.tick();
		MessageBox.update();
		assertEquals(1, MessageBox.queueSize());
		MessageBox.clear();
		StoryDirector.update();
		StoryDirector.update();
		assertFalse("the milestone is not shown again", MessageBox.isOpen());
		Game.opponentLevel = 4;
		Player2.mode = 0;
		// This makes seven milestones due at once. Clearing each box as it opens lets the next one
		// show.
		for (int i = 1; i < 8; i++) {
			Player2.powerCounts[i] = 1;
		}
		int shown = 0;
		for (int i = 0; i < 20; i++) {
			StoryDirector.update();
			if (MessageBox.isOpen()) {
				shown++;
				MessageBox.clear();
			}
		}
		assertEquals("seven milestones at once are all shown", 7, shown);
	}
}
