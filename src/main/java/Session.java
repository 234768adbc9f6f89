/*
    Session — a level's saved session, started by the level intro; also the type of a pending sweep.
*/
public final class Session {

	public int levelId;
	public int state;
	public int variant;

	public Session(int levelId) {
		this.levelId = levelId;
	}

	public void start() {
		state = 1;
	}
}
