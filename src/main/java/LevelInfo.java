/*
    LevelInfo — one stage of the stage table.
*/
public final class LevelInfo {

	public int id;
	public int level;
	public int stage;
	public int previewId;
	public int descriptionId;
	public int type;
	public int loader;
	public int board;

	public boolean isLocked() {
		return level > Game.levelCount || stage > Saves.data[level];
	}
}
