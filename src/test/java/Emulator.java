import java.util.Iterator;

import org.microemu.app.Headless;

/*
    Test helper: starts the game through MainMIDlet in MicroEmulator's headless host, lets its loop run
    until the map is up, then stops the loop so that the test drives the ticks and the keys itself.
*/
final class Emulator {

	static void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "MainMIDlet"});
		// Waits up to 10 s (100 x 100 ms) for the third reset.
		for (int i = 0; i < 100 && HUD.resetCounter < 3; i++) {
			Thread.sleep(100);
		}
		for (Iterator it = Thread.getAllStackTraces().entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			StackTraceElement[] stack = (StackTraceElement[]) entry.getValue();
			for (int i = 0; i < stack.length; i++) {
				// The game loop thread is found by Base.run on its stack and stopped, so only the
				// test's own calls tick.
				if (stack[i].getClassName().equals("Base") && stack[i].getMethodName().equals("run")) {
					((Thread) entry.getKey()).interrupt();
					((Thread) entry.getKey()).join(2000);
				}
			}
		}
	}

	static void ticks(int n) {
		for (int i = 0; i < n; i++) {
			Base.tick();
		}
	}

	// a key pressed for one tick, as the canvas hands it on
	static void press(int keyCode) {
		// The key is down for exactly one tick.
		Base.keyPressed(keyCode);
		Base.tick();
		Base.keyReleased(keyCode);
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		Base.screenImage.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so colours compare as plain RGB.
		return rgb[0] & 0xFFFFFF;
	}
}
