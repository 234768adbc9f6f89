/*
 * Plays a 50-tick transition made of jagged lightning lines. reset sets timer to 50, and update
 * counts it down; at tick 47 it spawns the player, sets screenMode and starts the sprite
 * animation, which runs until the timer reaches 0. paint draws a bolt into the screen center while
 * active. Otherwise it draws a short bolt toward the target while waitTimer runs, and a
 * rectangular border of moving sparks once the sprite animation has finished (flash). begin stores
 * a target and arms the three-tick wait; trigger reuses it at the player's start point, but only
 * after the frames animation is done.
 */
import javax.microedition.lcdui.Graphics;

public final class Transition extends Base {

	public static int timer;

	public static byte[] frames;

	public static boolean flash;

	public static int targetX;
	public static int targetY;

	public static int waitTimer;

	public static int posX;
	public static int posY;

	public static boolean active = false;

	public static void loadFrames() {
		frames = Sprites.newBuffer();
	}

	public static void update() {
		if (timer > 0) {
			timer--;
			Screen screen = ScreenManager.current();
			// Pausing cuts the remaining time to at most 10 ticks.
			if (Pause.isPaused() && timer > 10) {
				timer = 10;
			}
			if (timer == 47) {
				posX = 98;
				posY = 170;
				begin(posX, posY);
				Player2.spawn();
				Screen.screenMode = 3;
			}
			if (active) {
				// While active, every tick from 47 down on which the screen is ready sets its
				// state and advances the story sequence again.
				if (timer <= 47 && screen.isReady()) {
					screen.setState(true, true, true);
					StoryDirector.advanceSequence();
				}
			} else if (timer == 50) {
				targetX = screen.centerX();
				targetY = screen.centerY();
			}
		}
		if (waitTimer > 0) {
			waitTimer--;
		}
		// Animates the sprite from tick 46 down to 1; flash is latched once the animation finishes
		// and stays set until reset.
		if (timer < 47 && timer != 0) {
			Sprites.draw(Assets.transitionSprite, frames, false);
			if (Sprites.isDone(frames)) {
				flash = true;
			}
		}
	}

	public static void trigger() {
		if (!Sprites.isDone(frames)) {
			return;
		}
		begin(Player2.startX, Player2.startY);
	}

	private static void begin(int x, int y) {
		targetX = x;
		targetY = y;
		waitTimer = 3;
		StoryDirector.advanceSequence();
	}

	public static void paint(Graphics g) {
		if (timer > 0) {
			Screen screen = ScreenManager.current();
			int cx = screen.centerX();
			int cy = screen.centerY();
			if (active) {
				// pct falls from 100 toward 0, and the end window grows nine times as fast, so the
				// bolt is drawn whole from pct 88 on.
				int pct = timer * 100 / 50;
				drawSegment(g, 210, 124, cx, cy, pct, 0, (100 - pct) * 900 / 100, true);
			} else {
				if (waitTimer > 0 && !SweepTransition.isActive()) {
					// Over the three wait ticks the bolt is drawn to 0, 34 and then 67 percent of
					// its length.
					drawSegment(g, 210, 124, targetX, targetY, 100 - waitTimer * 100 / 3, 0, 100, true);
				}
				if (flash) {
					paintRings(g);
				}
			}
		}
		if (timer < 47 && timer != 0) {
			Sprites.draw(g, Assets.transitionSprite, frames, posX, posY, 0);
		}
	}

	private static void paintRings(Graphics g) {
		paintSpiral(g, 0);
		paintSpiral(g, 50);
	}

	/**
	 * Each side of the rectangle from (14,36) to (182,304) gets a 30-percent spark window centered
	 * at (beat - 3k) * 100 / 3, and beat cycles through 0 to 11. Example: at beat 4 only side 1 is
	 * lit, from 18 to 48 percent. An offset of 50 shifts the beat by 6, which puts a second spark
	 * on the opposite side.
	 */
	private static void paintSpiral(Graphics g, int phaseOffset) {
		int pt = 50 - timer;
		int beat = (pt + 12 * phaseOffset / 100) % 12;
		int r0 = (beat - 0) * 100 / 3;
		int r1 = (beat - 3) * 100 / 3;
		int r2 = (beat - 6) * 100 / 3;
		int r3 = (beat - 9) * 100 / 3;
		int s0 = r0 - 15;
		int e0 = r0 + 15;
		int s1 = r1 - 15;
		int e1 = r1 + 15;
		int s2 = r2 - 15;
		int e2 = r2 + 15;
		int s3 = r3 - 15;
		int e3 = r3 + 15;
		if (e0 > 400) {
			s0 = 0;
			e0 -= 400;
		} else if (s0 < 0) {
			s3 += 400;
			e3 = 100;
		}
		int pct = timer * 100 / 50;
		drawSegment(g, 14, 36, 14, 304, pct, s0, e0, false);
		drawSegment(g, 14, 304, 182, 304, pct, s1, e1, false);
		drawSegment(g, 182, 304, 182, 36, pct, s2, e2, false);
		drawSegment(g, 182, 36, 14, 36, pct, s3, e3, false);
	}

	public static void reset() {
		timer = 50;
		Sprites.setFrame(frames, 0);
		flash = false;
	}

	// draws a jagged line from (sx, sy) to (ex, ey), limited to the part between startPct and endPct
	private static void drawSegment(Graphics g, int sx, int sy, int ex, int ey, int intensity, int startPct, int endPct, boolean full) {
		// Nothing is drawn when the window lies wholly before the start or past the end.
		if ((startPct <= 0 && endPct <= 0) || (startPct >= 100 && endPct >= 100)) {
			return;
		}
		int dx = ex - sx;
		int dy = ey - sy;
		boolean vertical = Math.abs(dy) > Math.abs(dx);
		// One step per 6 pixels along the longer axis; a 168-pixel side gives 28 + 1 = 29 steps.
		int axis = (vertical ? dy : dx) / 6;
		int steps = Math.abs(axis) + 1;
		int half = steps >> 1;
		int stepX = dx / steps;
		int stepY = dy / steps;
		// The step turned a quarter turn; offsets are in percent of a step length, so they push
		// points sideways.
		int perpX = stepY;
		int perpY = -stepX;
		int prevX = sx;
		int prevY = sy;
		int startIdx = 1 + startPct * steps / 100;
		int endIdx = 1 + endPct * steps / 100;
		int[] palette = {0xFF_FF_FF, 0xA3_FE_FF, 0x01_BA_FF, 0x18_71_DB};
		// Full bolts pick random colors on each call, while border segments cycle their colors
		// with timer.
		int c0 = palette[full ? Rand.nextInt(0, palette.length) : (timer % palette.length)];
		int c1 = palette[full ? Rand.nextInt(0, palette.length) : ((timer + 2) % palette.length)];
		int bias = 0;
		// Example: intensity 100 gives 2 * (20 + 80) = 200, which is two step lengths on either
		// side.
		int maxOffset = 20 + Math.min(intensity * 80 / 100, 80);
		maxOffset *= 2;
		for (int i = 1; i <= steps && i <= endIdx; i++) {
			// At intensity 50 or less, the thick strands drop out on odd timer ticks, which makes
			// them flicker.
			boolean hot = !(intensity <= 50 && timer % 2 != 0);
			int nx = sx + dx * i / steps;
			int ny = sy + dy * i / steps;
			if (i != steps) {
				int offset = Rand.nextInt(-maxOffset, maxOffset);
				// The new random offset is blended with the previous bias, weighted by how close
				// the point is to the middle step, so the line wanders most mid-way; the last
				// point is never moved, so the line ends exactly at (ex, ey).
				bias = offset + bias * (half - Math.abs(i - half)) / half;
				nx += perpX * bias / 100;
				ny += perpY * bias / 100;
				// About half the points also get a short side branch whose direction follows the
				// sign of the offset.
				if (Rand.nextInt(0, 2) == 0) {
					int radial = Rand.nextInt(50, 150);
					if (offset < 0) {
						radial = -radial;
					}
					int along = Rand.nextInt(-150, 150);
					int bx = nx + perpX * radial / 100 - stepX * along / 100;
					int by = ny + perpY * radial / 100 - stepY * along / 100;
					if (i >= startIdx) {
						g.setColor(hot ? c1 : c0);
						g.drawLine(nx, ny, bx, by);
					}
				}
			}
			if (i >= startIdx) {
				g.setColor(c0);
				g.drawLine(prevX, prevY, nx, ny);
				if (hot) {
					g.setColor(c1);
					if (vertical) {
						g.drawLine(prevX - 1, prevY, nx - 1, ny);
						g.drawLine(prevX + 1, prevY, nx + 1, ny);
					} else {
						g.drawLine(prevX, prevY - 1, nx, ny - 1);
						g.drawLine(prevX, prevY + 1, nx, ny + 1);
					}
				}
				// Full bolts finish with eight random rays that meet at the end point.
				if (i == steps && full) {
					for (int k = 0; k < 8; k++) {
						int spread = Rand.nextInt(-maxOffset, maxOffset) * 2;
						int dist = Rand.nextInt(20, 400);
						g.drawLine(ex + perpX * spread / 100 - stepX * dist / 100, ey + perpY * spread / 100 - stepY * dist / 100,
								ex, ey);
					}
				}
			}
			prevX = nx;
			prevY = ny;
		}
	}

}
