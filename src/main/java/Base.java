/*
 * Draws every screen into a 240x320 off-screen image and copies that image to the canvas on paint.
 * init loads the texts, music table, stage table and saves, then opens the map. run then calls
 * tick about every 100 ms on its own thread. Key events only set bits in Input, which tick latches
 * before the current screen updates, and an exception thrown in a tick is logged and opens the
 * debug log.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
    Base — the engine: the off-screen 240x320 screen, the 100 ms loop and the canvas events.
*/
public class Base {

	public static Graphics screenGraphics;
	public static Image screenImage;
	public static Canvas canvas;

	public static void init(Canvas c) {
		canvas = c;
		screenImage = Image.createImage(240, 320);
		screenGraphics = screenImage.getGraphics();
		int[] packs = {0, 2, 3, 5, 6};
		for (int i = 0; i < packs.length; i++) {
			StringUtil.loadTexts(0, packs[i]);
		}
		MusicPlayer.loadTrackTable();
		MusicPlayer.setEnabled(true);
		Transition.loadFrames();
		StoryDirector.enabled = true;
		// Stats must load before Saves, because loading the saves recomputes Game.levelCount from
		// the stage table, and the map then selects that level.
		Stats.load();
		Saves.load();
		Menus.show(0);
		LevelSelect2.reset();
		LevelSelect2.select(Game.levelCount);
	}

	public static void run() {
		while (true) {
			long start = System.currentTimeMillis();
			tick();
			// The tick's own time is subtracted, so a 30 ms tick sleeps 70 ms; a tick longer than
			// 100 ms still sleeps 1 ms.
			long rest = 100 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// one tick of the loop: input, the current screen (or the debug log), repaint
	public static void tick() {
		try {
			Input.tick();
			if (!DebugLog.render()) {
				Menus.update();
			}
			canvas.repaint();
			canvas.serviceRepaints();
		} catch (Exception e) {
			DebugLog.logException(e);
			DebugLog.show();
		} catch (Error e) {
			DebugLog.logFatal(e);
		}
	}

	// takes Object so that the screens' own private paint(Graphics) do not hide it
	public static void paint(Object g) {
		((Graphics) g).drawImage(screenImage, 0, 0, 20);
	}

	public static void keyPressed(int keyCode) {
		Input.keyDown(Input.bits(keyCode));
	}

	public static void keyReleased(int keyCode) {
		Input.keyUp(Input.bits(keyCode));
	}

	public static void onHide() {
		Pause.press(16);
	}

	public static void onShow() {
		MusicPlayer.resume();
	}

	public static byte[] readResource(String path) {
		try {
			InputStream in = Base.class.getResourceAsStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			// A missing resource gives a null stream whose read throws, so the caller receives an
			// empty array.
			DebugLog.logException(e);
			return new byte[0];
		}
	}
}
