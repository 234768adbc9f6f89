package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

/*
    Stand-in for the handset maker's full-screen canvas helper, which no registry serves:
    a Canvas whose key events call the abstract upper-case handlers.
*/
public abstract class FullCn extends Canvas {

	protected void keyPressed(int keyCode) {
		KEYPRESSED(keyCode);
	}

	protected void keyReleased(int keyCode) {
		KEYRELEASED(keyCode);
	}

	protected void keyRepeated(int keyCode) {
		KEYREPEATED(keyCode);
	}

	public abstract void KEYPRESSED(int keyCode);

	public abstract void KEYRELEASED(int keyCode);

	public abstract void KEYREPEATED(int keyCode);
}
