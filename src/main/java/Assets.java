/*
    Assets — the sprites, all blank placeholders since the art is missing.
    The map sprite (cursor): frame 0 the centre, 1-8 the level dots, 8-15 the marker at a level,
    16-22 the walk from a level to the next, 23-31 the label box.
*/
public final class Assets extends Base {

	private static final int[] PLAIN = {0x808080, 0xE0E0E0};

	public static Sprite background;
	public static Sprite cursor;
	public static Sprite arrowSprite;
	public static Sprite levelPreview;
	public static Sprite overlaySprite;
	public static Sprite transitionSprite;
	public static int sweepId;
	public static int theme;

	public static void load() {
		background = new Sprite(240, 336, new int[] {0x406030}, 1, 1, 0, 0);
		cursor = new Sprite(12, 12, PLAIN, 32, 4, 0, 0);
		int[][] at = Levels.levelPositions;
		for (int frame = 1; frame < 32; frame++) {
			for (int k = 0; k < 4; k++) {
				int level = frame < 8 ? frame - 1 : frame < 16 ? frame - 8 : Math.min(frame - 16, 6);
				int x = at[0][level];
				int y = at[1][level];
				if (frame >= 23) {
					x = 120;
					y = 40;
				} else if (frame >= 16) {
					x += (at[0][level + 1] - x) * k / 3;
					y += (at[1][level + 1] - y) * k / 3;
				}
				cursor.pieceX[frame * 4 + k] = x - 120;
				cursor.pieceY[frame * 4 + k] = y - 170;
			}
		}
		arrowSprite = new Sprite(10, 10, PLAIN, 6, 1, 0, 0);
		overlaySprite = new Sprite(16, 16, PLAIN, 4, 4, 8, -4);
		transitionSprite = new Sprite(6, 6, new int[] {0xA3FEFF}, 1, 6, 0, -20);
	}

	public static void loadPreview(int id, int palette) {
		levelPreview = new Sprite(100, 80, new int[] {0x808080, Rand.blend(0x4080C0, 0xC0E080, id * 100 / 43)}, 1, 1, 0, 0);
	}

	public static void loadSession(int id, int palette) {
		cursor.setPalette(palette);
	}

	public static void unload() {
		background = null;
		cursor = null;
		arrowSprite = null;
		levelPreview = null;
		overlaySprite = null;
		transitionSprite = null;
	}
}
