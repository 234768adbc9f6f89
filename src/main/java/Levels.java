/*
    Levels — where the 8 map levels stand on the screen: x in [0], y in [1].
*/
public final class Levels extends Base {

	public static final int[][] levelPositions = {{40, 100, 170, 200, 140, 70, 50, 130}, {250, 260, 240, 180, 150, 160, 100, 80}};
}
