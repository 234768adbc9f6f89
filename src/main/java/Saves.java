import javax.microedition.rms.RecordStore;

/*
    Saves — progress in one RMS record: [0..7] stages cleared of each map level, [8] the lesson done,
    [9] the stage types seen (bits).
*/
public final class Saves extends Base {

	public static byte[] data = new byte[10];

	public static void load() {
		try {
			RecordStore store = RecordStore.openRecordStore("save", true);
			if (store.getNumRecords() > 0) {
				data = store.getRecord(1);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		update();
	}

	public static void save() {
		try {
			RecordStore store = RecordStore.openRecordStore("save", true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		update();
	}

	// the highest open level and its first stage not cleared
	private static void update() {
		int level = 0;
		while (level < 7 && data[level] >= Stats.getStat(level, false)) {
			level++;
		}
		Game.levelCount = level;
		Game.currentStage = Math.min(data[level], Stats.getStat(level, false) - 1);
	}

	public static boolean has(int level) {
		return data[level] > 0;
	}
}
