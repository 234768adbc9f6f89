/*
 * Plays one audio track at a time from a 20-entry table of resource paths; the table is filled by
 * loadTrackTable(), which must run before play(). play() closes the current player, builds a new
 * one from the resource stream with a content type chosen by file suffix, and starts it. pause()
 * and resume() stop and restart that same player without closing it. currentPlayer, currentIndex
 * and looping describe the single active track and are read by isPlaying() and resume().
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/*
    MusicPlayer — thin wrapper around the J2ME Player/Manager API for playing audio
    from a fixed 20-entry table of resource paths.
    The `enabled` flag gates all playback.
*/
public final class MusicPlayer {

	public static void loadTrackTable() {
		trackPaths = new String[20];
		trackPaths[0] = "/sfx_validation.mid";
		trackPaths[1] = "/m_title.mid";
		trackPaths[2] = "/m_map.mid";
		trackPaths[3] = "/m_daily_news.mid";
		trackPaths[4] = "/sfx_girlspeaking.mid";
		trackPaths[5] = "/m_levelclear01.mid";
		trackPaths[6] = "/m_levelclear02.mid";
		trackPaths[7] = "/m_levelclear03.mid";
		trackPaths[8] = "/m_levelfail.mid";
		trackPaths[9] = "/m_normal.mid";
		trackPaths[10] = "/m_crazy.mid";
		trackPaths[11] = "/m_relapser.mid";
		trackPaths[12] = "/m_puzzle.mid";
		trackPaths[13] = "/m_scroller.mid";
		trackPaths[14] = "/m_strategy.mid";
		trackPaths[15] = "/m_slider.mid";
		trackPaths[16] = "/m_countdown.mid";
		trackPaths[17] = "/m_endless.mid";
		trackPaths[18] = "/m_boss.mid";
		trackPaths[19] = "/m_bossFinal.mid";
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean flag) {
		if (!flag)
			stopAll();
		enabled = flag;
	}

	/**
	 * Plays the music track at the given index, optionally looping.
	 */
	public static void play(int index, boolean loop) {
		// When disabled nothing changes, so a track already playing keeps playing;
		// setEnabled(false) is what stops it.
		if (!enabled)
			return;
		stopCurrent();
		// createPlayer may return null for a missing resource or media error; looping and
		// currentIndex are still recorded, and startPlayer ignores null.
		currentPlayer = createPlayer(trackPaths[index]);
		if (loop && currentPlayer != null)
			currentPlayer.setLoopCount(30);
		looping = loop;
		currentIndex = index;
		startPlayer(currentPlayer);
	}

	private static void stopCurrent() {
		if (currentPlayer != null) {
			stopPlayer(currentPlayer);
			currentPlayer.close();
			currentPlayer = null;
			currentIndex = -1;
		}
	}

	/**
	 * Resumes the paused track. Returns true if playback was resumed.
	 */
	public static boolean resume() {
		// Index 0 is never resumed, and a closed player is not recreated, so this returns false
		// after stopCurrent().
		if (currentPlayer == null || currentIndex == 0)
			return false;
		try {
			currentPlayer.start();
			return true;
		} catch (MediaException e) {
			DebugLog.logException(e);
		}
		return false;
	}

	// true while a track played without loop is still playing
	public static boolean isPlaying() {
		// Looping tracks count as not playing, so callers waiting on this only wait for one-shot
		// tracks.
		return currentPlayer != null && !looping && currentPlayer.getState() == Player.STARTED;
	}

	public static void pause() {
		if (currentPlayer != null) {
			try {
				// The player is stopped but kept open so resume() can continue it.
				currentPlayer.stop();
			} catch (MediaException e) {
				DebugLog.logException(e);
			}
		}
	}

	public static void stopAll() {
		stopCurrent();
	}

	public static boolean isMuted() {
		return muted;
	}

	public static void resetMuted(boolean flag) {
		muted = false;
	}

	private static Player createPlayer(String path) {
		if (path == null)
			return null;
		InputStream inputStream = null;
		Player player = null;
		try {
			inputStream = MusicPlayer.class.getResourceAsStream(path);
			if (inputStream == null)
				return null;
			String contentType;
			// A path ending in wav or amr gets that type; anything else, including every table
			// entry, is treated as MIDI.
			if (path.endsWith("wav"))
				contentType = "audio/x-wav";
			else if (path.endsWith("amr"))
				contentType = "audio/amr";
			else
				contentType = "audio/midi";
			player = Manager.createPlayer(inputStream, contentType);
			// Failures here, such as getControl returning null, are logged and the player is still
			// returned, possibly not prefetched.
			try {
				player.realize();
				VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
				volumeControl.setLevel(50);
				player.prefetch();
			} catch (Exception e) {
				DebugLog.logException(e);
			}
			return player;
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		} finally {
			// The stream is closed on every exit path, including after a player was created from
			// it.
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
		}
	}

	private static void startPlayer(Player player) {
		if (player == null)
			return;
		try {
			player.start();
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	private static void stopPlayer(Player player) {
		if (player == null)
			return;
		try {
			player.stop();
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	private static Player currentPlayer;
	private static int currentIndex = -1;
	private static String[] trackPaths;
	private static boolean enabled;
	private static boolean muted;
	private static boolean looping;

}
