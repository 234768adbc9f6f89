/*
    ScreenManager — the board's drawing switch and the cell of the falling tile.
*/
public final class ScreenManager extends Base {

	public static boolean drawEnabled = true;

	public static Screen current() {
		return Player2.cellAt(Player2.x, Player2.y);
	}
}
