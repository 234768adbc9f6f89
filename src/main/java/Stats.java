/*
    Stats — the stage table (resource /stages.bin, 6 bytes a stage: level, preview, description, type,
    loader, board) and what it tells of a level.
*/
public final class Stats extends Base {

	public static LevelInfo[] levels = new LevelInfo[44];

	public static void load() {
		byte[] table = readResource("/stages.bin");
		int stage = 0;
		for (int i = 0; i < 44; i++) {
			LevelInfo info = levels[i] = new LevelInfo();
			info.id = i;
			info.level = table[i * 6];
			info.stage = i > 0 && levels[i - 1].level == info.level ? ++stage : (stage = 0);
			info.previewId = table[i * 6 + 1];
			info.descriptionId = table[i * 6 + 2];
			info.type = table[i * 6 + 3];
			info.loader = table[i * 6 + 4];
			info.board = table[i * 6 + 5];
		}
	}

	public static LevelInfo find(int level, int stage) {
		for (int i = 0; i < 44; i++) {
			if (levels[i].level == level && levels[i].stage == stage) {
				return levels[i];
			}
		}
		return null;
	}

	public static String getName(LevelInfo info) {
		return StringUtil.getText((4 << 16) + info.id);
	}

	// stages cleared (true) or stages in all (false) of a map level
	public static int getStat(int level, boolean cleared) {
		if (cleared) {
			return Saves.data[level];
		}
		int count = 0;
		for (int i = 0; i < 44; i++) {
			if (levels[i].level == level) {
				count++;
			}
		}
		return count;
	}

	// the score that the n-th objective of a level's stage is worth
	public static int objectiveAt(int level, int n) {
		return 100 * (level + 1) + 50 * n;
	}

	public static int objectiveFor(int level) {
		return 150 * (level + 1);
	}

	public static Session sessionFor(int level) {
		return new Session(level);
	}
}
