/*
 * Keeps a 10x15 grid of cells, built once, and the one falling tile. spawn places a new tile at
 * Game.startX, row 1, and the stage is lost if that cell is occupied. update moves the tile
 * sideways or drops it, and advance moves it down one row or lands it. A landing flood-fills the
 * same-kind group, clears it if it has 3 or more tiles, compacts the columns, scores, informs the
 * objectives, and spawns the next tile while the stage is still running.
 */
import javax.microedition.lcdui.Graphics;

/*
    Player2 — the board and the falling tile. A landed tile's group of 3 or more same tiles is cleared.
*/
public final class Player2 extends Base {

	/**
	 * Row-major with 10 columns: cellAt(3, 2) is cells[23].
	 */
	public static Screen[] cells = new Screen[10 * 15];
	public static int[] powerCounts = new int[8];
	public static int[] altFlags = {1, 1};
	public static int defaultFlag;
	public static boolean boardReady;
	public static int mode;
	public static int wave;
	public static int hits;
	public static int tile = -1;
	public static int row;
	public static int startX;
	public static int startY;
	public static int x;
	public static int y;
	public static int kind = -1;
	private static int ticks;

	static {
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Screen(i % 10, i / 10);
		}
	}

	public static Screen cellAt(int x, int y) {
		return cells[y * 10 + x];
	}

	public static void reset() {
		kind = -1;
		wave = 0;
		hits = 0;
		tile = -1;
		row = 0;
		ticks = 0;
		for (int i = 0; i < powerCounts.length; i++) {
			powerCounts[i] = 0;
		}
	}

	public static void spawn() {
		x = Game.startX;
		y = 1;
		// A fixed spawnIndex forces the kind; otherwise the kind is random from 0 to maxTile - 1.
		kind = Game.spawnIndex >= 0 ? Game.spawnIndex : Rand.nextInt(0, Game.maxTile);
		ticks = 0;
		wave++;
		startX = cellAt(x, y).centerX();
		startY = cellAt(x, y).centerY();
		if (cellAt(x, y).tile != Screen.EMPTY) {
			kind = -1;
			Game.endStage(false);
		}
	}

	// the first empty cell from (x, y) going up, left or right; -1 when there is none
	public static int findPosition(int x, int y, boolean up, boolean left, boolean right) {
		while (cellAt(x, y).tile != Screen.EMPTY) {
			if (cellAt(x, y).tile == Screen.WALL || !(up || left || right)) {
				return -1;
			}
			y -= up ? 1 : 0;
			x += (right ? 1 : 0) - (left ? 1 : 0);
		}
		// Returns the row when moving up and the column otherwise.
		return up ? y : x;
	}

	public static void update() {
		if (kind < 0 || MessageBox.isOpen() || !ScreenManager.drawEnabled) {
			return;
		}
		if (Game.controlsEnabled) {
			// 520 is LEFT or key 4, 2064 is RIGHT or key 6, and 96 is DOWN or key 8.
			if (Input.isPressed(520) && cellAt(x - 1, y).tile == Screen.EMPTY) {
				x--;
			} else if (Input.isPressed(2064) && cellAt(x + 1, y).tile == Screen.EMPTY) {
				x++;
			} else if (Input.isPressed(96)) {
				// A hard drop advances until spawn raises the wave or the stage ends and leaves
				// kind at -1.
				for (int w = wave; w == wave && kind >= 0;) {
					advance();
				}
				return;
			}
		}
		// With the default dropDelay of 10, the tile falls one row per second.
		if (++ticks >= Game.dropDelay) {
			advance();
		}
	}

	// the falling tile one row down, or landed
	public static void advance() {
		ticks = 0;
		if (kind < 0) {
			return;
		}
		if (cellAt(x, y + 1).tile == Screen.EMPTY) {
			y++;
			return;
		}
		byte landed = (byte) kind;
		kind = -1;
		cellAt(x, y).tile = landed;
		// collect marks the group as 100. The marks become empty when 3 or more tiles join and
		// turn back into the landed kind otherwise, e.g. a tile landing beside a single tile of
		// its kind restores both.
		int size = collect(x, y, landed);
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].tile == 100) {
				cells[i].tile = size >= 3 ? Screen.EMPTY : landed;
			}
		}
		tile = -1;
		row = 0;
		if (size >= 3) {
			tile = landed;
			row = size;
			hits++;
			powerCounts[landed]++;
			// Each cleared tile is worth 10 points: a group of 4 scores 40.
			Game.score += size * 10;
			fall();
			Objective.onEvent(landed);
		}
		Objective.update();
		// The objectives may have ended the stage, and then no new tile appears.
		if (Game.ending == 0) {
			spawn();
			Transition.trigger();
		}
	}

	// marks the group of same tiles around (x, y) as 100 and counts it
	private static int collect(int x, int y, byte kind) {
		Screen cell = cellAt(x, y);
		if (cell.tile != kind) {
			return 0;
		}
		// Marking a cell before the recursion keeps it from being counted twice.
		cell.tile = 100;
		return 1 + collect(x - 1, y, kind) + collect(x + 1, y, kind) + collect(x, y - 1, kind) + collect(x, y + 1, kind);
	}

	// the tiles above cleared cells fall down
	private static void fall() {
		// Each column from 1 to 8 is compacted downward in order. With tiles on rows 10 and 12 and
		// row 13 empty, the tile on 12 moves to 13 and the tile on 10 moves to 12.
		for (int column = 1; column < 9; column++) {
			int to = 13;
			for (int from = 13; from > 0; from--) {
				byte b = cellAt(column, from).tile;
				if (b != Screen.EMPTY) {
					cellAt(column, from).tile = Screen.EMPTY;
					cellAt(column, to--).tile = b;
				}
			}
		}
	}

	public static void paint(Graphics g, int dx) {
		for (int i = 0; i < cells.length; i++) {
			cells[i].paint(g, dx);
		}
		if (kind >= 0) {
			// The tile is drawn 10 px up and left of the cell's centre and moves with the shake
			// offset.
			Screen.paintTile(g, kind, cellAt(x, y).centerX() - 10 + dx, cellAt(x, y).centerY() - 10);
		}
	}
}
