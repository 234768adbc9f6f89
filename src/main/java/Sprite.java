import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
    Sprite — a blank placeholder image (the art is missing) and its frame table: frames made of pieces,
    each piece an offset from the point where the frame is drawn.
*/
public final class Sprite {

	public Image image;
	public int[] frameStart;
	public int[] pieceX;
	public int[] pieceY;
	private int[] palettes;

	// frames of the same number of pieces, piece k at (k * dx, k * dy); the last palette is the one in use
	public Sprite(int width, int height, int[] palettes, int frames, int pieces, int dx, int dy) {
		image = Image.createImage(width, height);
		this.palettes = palettes;
		frameStart = new int[frames + 1];
		pieceX = new int[frames * pieces];
		pieceY = new int[frames * pieces];
		for (int i = 0; i < pieceX.length; i++) {
			pieceX[i] = i % pieces * dx;
			pieceY[i] = i % pieces * dy;
		}
		for (int i = 0; i <= frames; i++) {
			frameStart[i] = i * pieces;
		}
		setPalette(palettes.length - 1);
	}

	public void setPalette(int palette) {
		Graphics g = image.getGraphics();
		g.setColor(palettes[palette]);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
	}

	public int getFrameCount(int frame) {
		return frameStart[frame + 1] - frameStart[frame];
	}

	public void draw(Graphics g, int frame, int piece, int x, int y, int flags) {
		int p = frameStart[frame] + piece;
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), flags, x + pieceX[p], y + pieceY[p], 3);
	}

	public void draw(Graphics g, int frame, int x, int y, int flags) {
		for (int piece = 0; piece < getFrameCount(frame); piece++) {
			draw(g, frame, piece, x, y, flags);
		}
	}

	public void draw(int frame, int x, int y, int flags) {
		draw(Base.screenGraphics, frame, x, y, flags);
	}
}
