/**
 * Stores up to eight timed objectives in parallel arrays and runs them one at a time. start remaps
 * and adjusts the parameters, pushes them with pushState and then clears the live fields, so
 * nothing runs until tick pops the entry at index step and advances step. tick counts textDelay
 * down to queue the objective text and then counts delay down; update, onEvent and the timeout
 * decide the result, and complete or fail record it in stackDone. An objective has either a target
 * event type, where any other event fails it and a matching one sets bonus, or a count of updates
 * in which Player2 reaches row threshold, optionally on a required tile.
 */
public final class Objective extends Base {

	public static byte step;

	public static byte count;
	public static byte threshold;

	public static byte requirement;
	public static byte target;

	public static int textDelay;
	public static int delay;

	public static boolean done;
	public static int pause;

	/**
	 * Parallel arrays, indexed by push order, holding each queued objective's parameters and
	 * result.
	 */
	public static byte[] stackCount;

	public static byte[] stackThreshold;

	public static byte[] stackRequirement;
	public static byte[] stackTarget;

	public static int[] stackTextDelay;
	public static int[] stackDelay;

	public static boolean[] stackDone;

	public static int stackSize;

	public static boolean pendingEnd;

	public static boolean bonus = false;

	static {
		stackCount = new byte[8];
		stackThreshold = new byte[8];
		stackRequirement = new byte[8];
		stackTarget = new byte[8];
		stackTextDelay = new int[8];
		stackDelay = new int[8];
		stackDone = new boolean[8];
	}

	/**
	 * An objective is active only after its text phase has finished (textDelay 0) while time
	 * remains.
	 */
	public static boolean isActive() {
		if (textDelay == 0 && delay > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Target objectives use text 117 or 118, and count objectives use 119 to 122, chosen by setup
	 * and by whether count is above 1. With no requirement the "%2 " placeholder is removed
	 * together with its trailing space.
	 */
	public static String buildText(boolean setup) {
		if (target != -1) {
			String s = StringUtil.getText(setup ? 117 : 118);
			String label = Screen.tileName(target, true);
			s = StringUtil.replace(s, "%1", label);
			s = StringUtil.replace(s, "%2", Game.formatTime(delay, true, true, false));
			return s;
		} else {
			String s = StringUtil.getText(setup ? (count > 1 ? 120 : 119) : (count > 1 ? 122 : 121));
			s = StringUtil.replace(s, "%1", Integer.toString(count));
			if (requirement == -1) {
				s = StringUtil.replace(s, "%2 ", "");
			} else {
				String reqLabel = Screen.tileName(requirement, count > 1);
				s = StringUtil.replace(s, "%2", reqLabel);
			}
			s = StringUtil.replace(s, "%3", Integer.toString(threshold));
			s = StringUtil.replace(s, "%4", Game.formatTime(delay, true, true, setup));
			return s;
		}
	}

	public static void update() {
		boolean complete = false;
		if (isActive()) {
			// Each active update where Player2 is on the required tile, or any tile when none is
			// required, at row threshold or higher uses up one count; reaching zero completes the
			// objective.
			if (requirement == -1 || (Player2.tile == requirement && Player2.tile != -1)) {
				if (Player2.row >= threshold) {
					complete = true;
				}
			}
			if (complete && count > 0) {
				count--;
				if (count == 0) {
					complete();
				}
			}
		}
	}

	public static void onEvent(int type) {
		if (isActive() && target != -1 && type != target) {
			fail();
		} else if (isActive() && target != -1 && type == target) {
			bonus = true;
		}
	}

	private static void complete() {
		delay = 0;
		// step was already incremented after popState, so step - 1 is the slot of the objective
		// now running.
		stackDone[step - 1] = true;
		done = true;
		if (Game.pendingSweep != null && Game.pendingSweep.state == 0) {
			SweepTransition.start(Game.pendingSweep.variant, -1, Assets.sweepId);
		} else {
			MusicPlayer.resume();
		}
		Game.pendingCount = 0;
		Game.onComplete();
		bonus = false;
	}

	private static void fail() {
		delay = 0;
		stackDone[step - 1] = false;
		done = false;
		pendingEnd = true;
		MusicPlayer.stopAll();
		bonus = false;
	}

	public static void tick() {
		if (pause > 0) {
			pause--;
		}
		if (!Pause.isPaused()) {
			// After a failure, advancing waits until music has stopped. With randomFlag set the
			// variant is random, except in game state 5 where it is forced to 1.
			if (pendingEnd && !MusicPlayer.isPlaying()) {
				int variant = 0;
				if (Game.randomFlag) {
					variant = Rand.nextInt(0, 3);
					if (Game.gameState == 5) {
						variant = 1;
					}
				}
				Game.advance(variant);
				pendingEnd = false;
			}
			if (textDelay > 1) {
				// While textDelay is below 10, playing music, an active sweep or holdTicks push it
				// back up to 10, so the text is queued only after they settle.
				if (textDelay < 10) {
					if (MusicPlayer.isPlaying() || SweepTransition.isActive() || Game.holdTicks > 0) {
						textDelay = 10;
					}
				}
				textDelay--;
				if (textDelay == 1) {
					String text = buildText(true);
					DebugLog.check(text != null, "objetive without text!");
					MessageBox.queueText(text);
				}
			} else if (textDelay == 1 && MessageBox.queueSize() == 0) {
				pause = 20;
				textDelay--;
			} else if (delay > 0) {
				delay--;
				if (delay == 0) {
					// On timeout, count objectives fail, while target objectives succeed only if a
					// matching event set bonus.
					if (target == -1 || (target >= 0 && !bonus)) {
						fail();
					} else {
						complete();
					}
				}
			} else if (step < stackSize) {
				popState(step);
				step++;
			}
		}
	}

	private static void reset() {
		count = 0;
		threshold = 0;
		requirement = -1;
		target = -1;
		textDelay = 0;
		delay = 0;
		done = false;
	}

	public static void start(int count, int threshold, int requirement, int target, int textDelay, int delay) {
		Objective.count = (byte) count;
		Objective.threshold = (byte) threshold;
		// Color shift example: requirement 2 with colorShift 3 and maxTile 6 gives (2 + 3) % 5 =
		// 0.
		Objective.requirement = (byte) (requirement == -1 || Game.colorShift <= 0 ? requirement : (requirement + Game.colorShift) % (Game.maxTile - 1));
		Objective.target = (byte) (target == -1 || Game.colorShift <= 0 ? target : (target + Game.colorShift) % (Game.maxTile - 1));
		Objective.textDelay = textDelay;
		Objective.delay = delay;
		done = false;
		// Difficulty 0 gives count objectives 50 extra ticks. Difficulty 2 gives target objectives
		// 50 extra and takes 50 from count objectives, but not below 50, so 80 becomes 50.
		if (Game.difficulty == 0) {
			if (Objective.target < 0) {
				Objective.delay += 50;
			}
		} else if (Game.difficulty == 2) {
			if (Objective.target >= 0) {
				Objective.delay += 50;
			} else {
				Objective.delay = Math.max(50, Objective.delay - 50);
			}
		}
		pushState();
		// The live fields are cleared after the push so the objective waits for tick to pop it.
		reset();
	}

	private static void pushState() {
		DebugLog.check(stackSize < 8, "objetive stack overflow");
		stackCount[stackSize] = count;
		stackThreshold[stackSize] = threshold;
		stackRequirement[stackSize] = requirement;
		stackTarget[stackSize] = target;
		stackTextDelay[stackSize] = textDelay;
		stackDelay[stackSize] = delay;
		stackDone[stackSize] = false;
		stackSize++;
	}

	private static boolean popState(int index) {
		// An empty stack or an index past the end clears the live fields instead and returns
		// false.
		if (stackSize == 0 || index >= stackSize) {
			reset();
			return false;
		}
		count = stackCount[index];
		threshold = stackThreshold[index];
		requirement = stackRequirement[index];
		target = stackTarget[index];
		textDelay = stackTextDelay[index];
		delay = stackDelay[index];
		done = stackDone[index];
		return true;
	}

	public static void resetAll() {
		step = 0;
		stackSize = 0;
		pendingEnd = false;
		reset();
	}

	/**
	 * True when any pushed objective is not marked done, including ones that have not run yet.
	 */
	public static boolean hasPending() {
		boolean any = false;
		for (int i = 0; i < stackSize; i++) {
			any = any || !stackDone[i];
		}
		return any;
	}

}
