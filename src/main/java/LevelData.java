/*
    LevelData — one resource per id: 0+n the commands of map level n, 65536+n fixed boards,
    131072+n special boards, 196608+n the tiles of level n.
*/
public final class LevelData extends Base {

	public static byte[] data;
	public static int length;

	public static void load(int id) {
		data = readResource("/level" + id + ".bin");
		length = data.length;
	}
}
