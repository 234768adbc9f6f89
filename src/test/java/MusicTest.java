/*
 * Plays a jingle and waits up to 5 seconds for it to end, expects a looped track not to count as
 * playing, and expects a loop whose path is missing to be skipped. Then it turns sound off through
 * the pause menu and expects nothing to play.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MusicTest {

	@Test
	public void aJinglePlaysThenEndsALoopNeverCountsAndSoundOffPlaysNothing() throws Exception {
		Emulator.start();
		MusicPlayer.play(0, false);
		assertTrue(MusicPlayer.isPlaying());
		for (int i = 0; i < 50 && MusicPlayer.isPlaying(); i++) {
			Thread.sleep(100);
		}
		assertFalse("the jingle ended by itself", MusicPlayer.isPlaying());
		MusicPlayer.play(2, true);
		Thread.sleep(300);
		assertFalse(MusicPlayer.isPlaying());
		// trackPaths is private, so reflection is used to point track 2 at a missing resource.
		java.lang.reflect.Field paths = MusicPlayer.class.getDeclaredField("trackPaths");
		paths.setAccessible(true);
		((String[]) paths.get(null))[2] = "/missing.mid";
		MusicPlayer.play(2, true);
		assertFalse("a missing loop is skipped", MusicPlayer.isPlaying());
		Emulator.press(-6);
		Emulator.press(Base.canvas.getKeyCode(6));
		Emulator.press(Base.canvas.getKeyCode(6));
		Emulator.press(53);
		assertFalse(MusicPlayer.isEnabled());
		MusicPlayer.play(5, false);
		assertFalse(MusicPlayer.isPlaying());
	}
}
