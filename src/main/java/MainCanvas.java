/*
 * Forwards the canvas lifecycle, paint and key callbacks to Base. Those handlers are synchronized
 * on the canvas, so no two of them run at once. run() is not synchronized, and keyRepeated and
 * commandAction do nothing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable, CommandListener {
	
	public MainCanvas() {
		// Base receives the canvas before full-screen mode is switched on.
		Base.init(this);
		
		setFullScreenMode(true);
	}

	public final synchronized void hideNotify() {
		Base.onHide();
	}
	
	public final synchronized void showNotify() {
		Base.onShow();
	}

    public final synchronized void paint(Graphics g) {
		Base.paint(g);
	}

    public final synchronized void keyPressed(int i) {
		Base.keyPressed(i);
	}

    public final synchronized void keyReleased(int i) {
		Base.keyReleased(i);
	}

    public final synchronized void keyRepeated(int i) {
    }

    public final void run() {
		Base.run();
	}

    public final synchronized void commandAction(Command command, Displayable d) {
    }

}
