/*
 * Drives tutorial lesson steps and one-time in-game messages through a first-in-first-out queue of
 * texts with optional values, shown one at a time through MessageBox. update() is the per-tick
 * entry: it waits while a message box, one-shot track or SweepTransition is active, then shows the
 * next queued text. After that it either steps the lesson state machine (while Game.lessonIndex !=
 * -1) or checks milestone bits and, in story mode, the level event. reset() clears step, phase,
 * queue and message box but not the milestone flags. advanceSequence() keeps its own phase
 * counter.
 */
import javax.microedition.lcdui.Graphics;

/*
    StoryDirector — scripted lesson steps and queued in-game messages.
    Messages are queued (up to ten: every milestone at once, the level event and the intro) and handed to MessageBox one per update.
    While Game.lessonIndex != -1 the lesson steps run, otherwise milestone
    messages are checked.
*/
public final class StoryDirector extends Base {

	/**
	 * Gates only queueTrigger; lesson events and scaled events are queued regardless.
	 */
	public static boolean enabled = false;
	public static boolean eventFired = false;
	public static int waitTicks;
	private static int stepTicks; // ticks spent on the current step
	private static int retryEvent; // event sent again if the step does not advance

	private static int step;
	private static int phase;

	private static String currentText; // last dequeued text
	private static int currentValue;
	/**
	 * Fixed capacity of ten entries, with index 0 as the head.
	 */
	private static String[] queuedTexts = new String[10];
	private static int[] queuedValues = new int[10];
	private static int queueSize;

	public static int flags = 0; // bitmask
	public static int frame;

	private static void queueTrigger(int textKey) {
		if (!enabled) return;
		queueText(StringUtil.getText(textKey));
	}

	private static void queueTriggerWithValue(int textKey, int arg) {
		if (!enabled) return;
		queueTextWithValue(StringUtil.getText(textKey), arg);
	}

	private static void queueScaledEvent(int textKey) {
		// Offset by six keys per chapter: chapter 2 turns 393217 into 393229.
		queueText(StringUtil.getText(textKey + Game.chapter * 6));
	}

	public static void reset() {
		phase = 0;
		stepTicks = 0;
		step = 0;
		waitTicks = 20;
		eventFired = false;
		queueSize = 0;
		MessageBox.clear();
	}
	
	public static void update() {
		if (MessageBox.isBusy() || MusicPlayer.isPlaying() || SweepTransition.isActive())
			return;
	
		// Only one entry is dequeued per update, so a burst of milestones appears over successive
		// updates as each box closes.
		if (getQueueSize() > 0) {
			dequeueText();
			MessageBox.show(currentText, currentValue);
		}
		if (Game.lessonIndex != -1)
			runStateMachine();
		else {
			checkMilestones();
			if (Game.storyMode)
				checkSpecialEvent();
		}
	}

	private static void sendEvent(int textKey) {
			sendEventWithValue(textKey, -1);
	}
	
	private static void sendEventWithValue(int textKey, int value) {
		retryEvent = textKey;
		queueTextWithValue(StringUtil.getText(textKey), value);
	}
	
	private static void checkMilestones() {
		if (MessageBox.isBusy() || MessageBox.isOpen())
			return;
	
		// stage type milestones
		if ((flags & 1) == 0 && Game.stageType == 3) {
			flags |= 1;
			queueTrigger(196608);
		}
		if ((flags & 2) == 0 && Game.stageType == 2) {
			flags |= 2;
			queueTrigger(196610);
		}
		if ((flags & 4) == 0 && Game.stageType == 5) {
			flags |= 4;
			queueTrigger(196611);
		}
		if ((flags & 8) == 0 && Game.stageType == 4) {
			flags |= 8;
			queueTrigger(196613);
		}
	
		// opponent level milestones
		if ((flags & 16) == 0 && Game.opponentLevel == 4) {
			flags |= 16;
			queueTrigger(196614);
		}
		if ((flags & 32) == 0 && Game.opponentLevel == 5) {
			flags |= 32;
			queueTrigger(196615);
		}
		if ((flags & 64) == 0 && Game.opponentLevel == 6) {
			flags |= 64;
			queueTrigger(196616);
		}
	
		if (Player2.mode != 0)
			return;
	
		// power counts
		if ((flags & 128) == 0 && Player2.powerCounts[4] != 0) {
			flags |= 128;
			queueTriggerWithValue(196617, 4);
		}
		if ((flags & 256) == 0 && Player2.powerCounts[2] != 0) {
			flags |= 256;
			queueTriggerWithValue(196618, 2);
		}
		if ((flags & 512) == 0 && Player2.powerCounts[3] != 0) {
			flags |= 512;
			queueTriggerWithValue(196619, 3);
		}
		if ((flags & 1024) == 0 && Player2.powerCounts[1] != 0) {
			flags |= 1024;
			queueTriggerWithValue(196620, 1);
		}
		if ((flags & 2048) == 0 && Player2.powerCounts[5] != 0) {
			flags |= 2048;
			queueTriggerWithValue(196621, 5);
		}
	
		if ((flags & 4096) == 0 && Player2.powerCounts[7] != 0 && Game.hitCount <= 0) {
			flags |= 4096;
			queueTriggerWithValue(196622, 7);
		}
	}

	/**
	 * Runs the lesson state machine sequentially.
	 */
	private static void runStateMachine() {
		if (MessageBox.isBusy())
			return;
		// Calls spent waiting return before the switch, so they count neither toward progress nor
		// toward stepTicks.
		if (waitTicks > 0) {
			waitTicks--;
			return;
		}
		
		int lastStep = step;
		// Speed is forced to 100 on every non-waiting call.
		Game.speed = 100;
		switch (step) {
			case 0:
				ScreenManager.drawEnabled = false;
				Game.progressMax = 10000;
				sendEvent(327680);
				sendEvent(327681);
				waitTicks = 50;
				Player2.spawn();
				step++;
				break;
			case 1:
				step++;
				break;
			case 2:
				sendEvent(327682);
				ScreenManager.drawEnabled = true;
				waitTicks = 5;
				step++;
				break;
			case 3:
				int i = Player2.findPosition(5, 13, true, false, false);
				if (i >= Game.columnLimit)
					Player2.advance();
				step++;
				break;
			case 4:
				if (Player2.hits != 0) {
					waitTicks = 30;
					step++;
				}
				break;
			case 5:
				sendEvent(327683);
				waitTicks = 10;
				step++;
				break;
			case 6: // wait for key 32
				if (Input.isPressed(32)) {
					waitTicks = 10;
					step++;
				}
				break;
			case 7:
				sendEvent(327684);
				step++;
				break;
			case 8:
				Game.scripted = true;
				// A hit from the game clears hitCount and jumps walkPosition to 100. Otherwise
				// each Player2 hit adds 25 with a 10-tick pause, so from 25 three hits reach 100.
				// The step then also waits for any one-shot track to finish.
				if (Game.hitCount > 0) {
					Game.hitCount = 0;
					Game.walkPosition = 100;
				}
				if (Game.walkPosition == 100 && !MusicPlayer.isPlaying()) {
					sendEvent(327685);
					step++;
				}
				else {
					if (Player2.hits != 0) {
						Game.walkPosition += 25;
						waitTicks = 10;
					}
				}
				break;
			case 9: // wait for key 65536
				if (Input.isPressed(65536)) {
					waitTicks = 50;
					step++;
				}
				else
					Game.walkPosition = 100;
				break;
			case 10:
				sendEventWithValue(327686, -2);
				waitTicks = 20;
				step++;
				break;
			case 11:
				sendEvent(327687);
				waitTicks = 20;
				step++;
				break;
			case 12:
				Game.endLesson(1);
				step++;
				break;
		}
		// With progressMax 10000 each step is worth 833: step 12 gives 9996, and step 13, reached
		// after endLesson, gives 10829.
		Game.progress = step * (Game.progressMax / 12);
	
		// re-send the last event if the step has not advanced for 100 ticks
		if (lastStep != step)
			stepTicks = 0;
		// stepTicks counts non-waiting calls on one step; after 100 of them the last sent event,
		// e.g. 327683 at step 6, is queued again.
		if (stepTicks >= 100) {
			sendEvent(retryEvent);
			stepTicks = 0;
		} else
			stepTicks++;
	
		// Controls open only after step 4, and then only if the lesson has ended or Player2 has
		// passed wave 2.
		Game.controlsEnabled = step > 4 && (Game.lessonIndex == -1 || Player2.wave > 2);
	}

	/**
	 * Fires the level-specific special event once until reset() is called.
	 */
	private static void checkSpecialEvent() {
		int textKey;
	
		// eventFired blocks every branch, so after one event no further one is queued until
		// reset().
		if (!eventFired && Game.levelNumber == 0)
			textKey = 393217;
		else if (!eventFired && Game.levelNumber == 4)
			textKey = 393218;
		else if (!eventFired && Game.levelNumber == 7)
			textKey = 393219;
		else
			return;
	
		queueScaledEvent(textKey);
		eventFired = true;
	}
	/**
	 * Advances the phase sequence by one step per call; does nothing after phase 2.
	 */
	public static void advanceSequence() {
		// Phase 3 and above return before the increment, so phase stays at 3.
		switch (phase) {
			
			case 0:
				if (Game.showIntro)
					queueScaledEvent(Game.gameMode == 2 ? 393221 : 393220);
				if (Game.gameMode == 1 && !Game.hasSeenStageType(Game.stageType))
					Game.showStageType(Game.stageType);
				break;
	
			case 1:
				break;
	
			case 2:
				if (Game.gameMode == 1 && !Game.hasSeenStageType(Game.stageType))
					Game.showStageType(Game.stageType);
				break;
	
			default:
				return;
		}
		phase++;
	}

	/**
	 * Draws the animated overlay sprite while the lesson is at step 8.
	 */
	public static void paintOverlay(Graphics g) {
		if (MessageBox.isOpen() && step == 8) {
			Assets.overlaySprite.draw(g, 2, 0, 106, 163, 0);
			Assets.overlaySprite.draw(g, 3, frame, 106, 163, 0);
			// frame advances once per paint and wraps at the frame count of sequence 3.
			frame = (frame + 1) % Assets.overlaySprite.getFrameCount(3);
		}
	}

	public static void queueText(String s) {
		// Appends at the tail, with -1 meaning no value.
		queuedTexts[queueSize] = s;
		queuedValues[queueSize++] = -1;
	}
	
	private static void queueTextWithValue(String s, int value) {
		queuedTexts[queueSize] = s;
		queuedValues[queueSize++] = value;
	}
	
	/**
	 * Removes the head by shifting the remaining entries left; update() reads currentText and
	 * currentValue rather than the return value.
	 */
	private static String dequeueText() {
		if (queueSize == 0)
			return null;
		String queuedText = queuedTexts[0];
		currentText = queuedTexts[0];
		currentValue = queuedValues[0];
		for (int i = 0; i < queueSize - 1; i++) {
			queuedTexts[i] = queuedTexts[i + 1];
			queuedValues[i] = queuedValues[i + 1];
		}
		queueSize--;
		return queuedText;
	}

	public static int getQueueSize() {
		return queueSize;
	}
}
