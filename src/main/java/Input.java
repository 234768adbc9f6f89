/*
    Input — key state as bits: isPressed is a key that went down this tick, isHeld a key that is down.
*/
public final class Input extends Base {

	private static final int[] CODES = {48, 50, 52, 53, 54, 56, 35, -6, -7};
	private static final int[] CODE_BITS = {65536, 2, 8, 131072, 16, 64, 32768, 262144, 524288};
	// bits of the game actions UP (1), LEFT (2), RIGHT (5), DOWN (6), FIRE (8)
	private static final int[] ACTION_BITS = {0, 1, 512, 0, 0, 2048, 32, 0, 1024};

	private static int held;
	private static int latched;
	private static int pressed;

	public static int bits(int keyCode) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == keyCode) {
				return CODE_BITS[i];
			}
		}
		try {
			int action = canvas.getGameAction(keyCode);
			return action < ACTION_BITS.length ? ACTION_BITS[action] : 0;
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public static synchronized void keyDown(int bits) {
		held |= bits;
		latched |= bits;
	}

	public static synchronized void keyUp(int bits) {
		held &= ~bits;
	}

	public static synchronized void tick() {
		pressed = latched;
		latched = 0;
	}

	public static boolean isPressed(int mask) {
		return (pressed & mask) != 0;
	}

	public static boolean isHeld(int mask) {
		return ((held | pressed) & mask) != 0;
	}
}
