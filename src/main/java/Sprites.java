import javax.microedition.lcdui.Graphics;

/*
    Sprites — plays a frame's pieces one a tick; the state is a byte[] of frame, piece and done.
*/
public final class Sprites extends Base {

	public static byte[] newBuffer() {
		return new byte[3];
	}

	public static void setFrame(byte[] buffer, int frame) {
		buffer[0] = (byte) frame;
		buffer[1] = 0;
		buffer[2] = 0;
	}

	public static boolean isDone(byte[] buffer) {
		return buffer[2] != 0;
	}

	// one tick: the next piece; at the end the frame is done and starts again if it loops
	public static void draw(Sprite sprite, byte[] buffer, boolean loop) {
		if (buffer[1] + 1 < sprite.getFrameCount(buffer[0])) {
			buffer[1]++;
		} else {
			buffer[2] = 1;
			if (loop) {
				buffer[1] = 0;
			}
		}
	}

	public static void draw(Graphics g, Sprite sprite, byte[] buffer, int x, int y, int flags) {
		sprite.draw(g, buffer[0], buffer[1], x, y, flags);
	}
}
