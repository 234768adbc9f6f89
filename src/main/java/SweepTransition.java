/*
 * Draws animated full-screen transitions one frame per render call, keeping all state in static
 * fields, so only one effect runs at a time. A start method picks the mode and builds the colour
 * list. render dispatches on mode to the spokes, sweep, bars or wave drawer, and each drawer
 * advances frame and clears active once its last frame is drawn. Callers poll isActive to wait for
 * the end, and a key press after frame 10 ends the effect early and stops all music. step only
 * controls whether the cursor sprite is drawn at the centre: 0 or more shows it, and every ending
 * sets it back to -1.
 */
import javax.microedition.lcdui.Graphics;

public final class SweepTransition extends Base {
    private static boolean active;
    /**
     * -1 hides the cursor sprite in every drawer.
     */
    private static int step;
    private static int centerX;
    private static int centerY;
    /**
     * Degrees added to the spoke angles; grows by 20 per frame in the spokes and ray phases.
     */
    private static int spin;
    /**
     * Frames drawn since the effect started; each drawer ends its effect at its own frame count.
     */
    private static int frame;
    /**
     * Radius of the wedges in pixels, grown and shrunk over the frames.
     */
    private static int offsetX;
    private static int mode;
    /**
     * Last mode handed out by nextMode, or -1 until the first call.
     */
    private static int variant = -1;
    /**
     * Number of bar pairs not yet released in the sweep; the wave sets it to 3.
     */
    private static int half;
    private static int baseColor;
    private static int fillColor;
    private static int[] colors;
    /**
     * Vertical positions of the horizontal bars, indexed in parallel with colors, speeds and
     * offsets.
     */
    private static int[] positions;
    private static int[] offsets;
    private static int[] speeds;
    /**
     * One row of eight angles in degrees for each mode 0..3. Rows 1 and 2 are equal, and row 3
     * holds the same set in sorted order.
     */
    private static final int[][] angles = {new int[]{0, 100, 260, 20, 150, 180, 80, 290}, new int[]{20, 200, 70, 250, 110, 290, 160, 340}, new int[]{20, 200, 70, 250, 110, 290, 160, 340}, new int[]{20, 70, 110, 160, 200, 250, 290, 340}};

    public static void reset() {
        step = -1;
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Starts a transition centred at (98, 125), and a startMode of -1 lets nextMode choose.
     * Because initOnce does nothing while an effect runs, a restart keeps the current frame and
     * spin and only swaps mode and colours. Theme values outside 0..4 keep the previous baseColor.
     */
    public static void start(int startStep, int startMode, int theme) {
        initOnce();
        centerX = 98;
        centerY = 125;
        step = startStep;
        MusicPlayer.play(3, false);
        mode = startMode == -1 ? nextMode() : startMode;
        switch (theme) {
            case 0:
                baseColor = 255;
                break;
            case 1:
                baseColor = 65280;
                break;
            case 2:
                baseColor = 16711680;
                break;
            case 3:
                baseColor = 16776960;
                break;
            case 4:
                baseColor = 0;
                break;
        }
        fillColor = 16777215;
        // The mode's angle row has eight entries in every row, matching the eight fixed
        // assignments. The shades come in pairs at blend weights 100, 60, 30 and 0.
        colors = new int[angles[mode].length];
        colors[0] = Rand.blend(baseColor, fillColor, 100);
        colors[1] = Rand.blend(baseColor, fillColor, 100);
        colors[2] = Rand.blend(baseColor, fillColor, 60);
        colors[3] = Rand.blend(baseColor, fillColor, 60);
        colors[4] = Rand.blend(baseColor, fillColor, 30);
        colors[5] = Rand.blend(baseColor, fillColor, 30);
        colors[6] = Rand.blend(baseColor, fillColor, 0);
        colors[7] = Rand.blend(baseColor, fillColor, 0);
    }

    private static void initOnce() {
        // The early return means frame, spin and offsetX are only reset when no effect is running.
        if (active) {
            return;
        }
        active = true;
        step = -1;
        frame = 0;
        spin = 0;
        offsetX = 0;
    }

    /**
     * The spoke radius grows 20 px per frame over frames 0..7 to 160, holds through frame 14, then
     * shrinks by 30 per frame, clamped at 0. The effect ends after frame 21, and the cursor is
     * drawn until frame 17.
     */
    private static void drawSpokes(Graphics g) {
        for (int i = 0; i < angles[mode].length; i++) {
            drawWedge(g, centerX, centerY, spin + angles[mode][i], offsetX, colors[i], false, 5);
        }
        spin += 20;
        if (frame <= 7) {
            if (step >= 0) {
                Assets.cursor.draw(g, 0, centerX, centerY, 0);
            }
            offsetX += 20;
        } else if (frame <= 14) {
            if (step >= 0) {
                Assets.cursor.draw(g, 0, centerX, centerY, 0);
            }
        } else if (frame <= 21) {
            if (frame <= 17 && step >= 0) {
                Assets.cursor.draw(g, 0, centerX, centerY, 0);
            }
            offsetX -= 30;
            if (offsetX < 0) {
                offsetX = 0;
            }
        }
        if (frame >= 21) {
            active = false;
            step = -1;
        }
        frame++;
    }

    /**
     * Frames 0..7 draw still wedges growing 30 px per frame to 240, and frames 8..12 turn them
     * into horizontal rays via drawRays. Frames 13..17 split them into bars that fly apart
     * vertically, and the effect ends after frame 17.
     */
    private static void drawSweep(Graphics g) {
        if (frame <= 7) {
            for (int i = 0; i < angles[mode].length; i++) {
                drawWedge(g, centerX, centerY, angles[mode][i], offsetX, colors[i], false, 5);
            }
            if (step >= 0) {
                Assets.cursor.draw(g, 0, centerX, centerY, 0);
            }
            offsetX += 30;
        } else if (frame <= 12) {
            drawRays(g, centerX, centerY);
            if (step >= 0) {
                Assets.cursor.draw(g, 0, centerX, centerY, 0);
            }
            spin += 20;
            if (frame == 12) {
                // Frame 12 prepares the bar phase: half is 4 for eight bars, speeds start at zero
                // and every bar starts on the centre line.
                half = angles[mode].length >> 1;
                speeds = new int[angles[mode].length];
                positions = new int[angles[mode].length];
                for (int i = 0; i < positions.length; i++) {
                    positions[i] = centerY;
                }
            }
        } else if (frame <= 17) {
            // Release one pair of bars per frame, one moving up and one down
            if (half > 0) {
                // half 4 releases bars 0 and 1, the next frame bars 2 and 3, and so on, each
                // moving 20 px per frame.
                speeds[speeds.length - (half << 1)] = -20;
                speeds[speeds.length - (half << 1) + 1] = 20;
                half--;
            }
            for (int i = 0; i < angles[mode].length; i++) {
                positions[i] += speeds[i];
                // Bars outside the 320 px screen height are not drawn but keep moving.
                if (positions[i] >= 0 && positions[i] < 320) {
                    g.setColor(colors[i]);
                    g.fillRect(0, positions[i], 240, 5);
                }
            }
        }
        if (frame >= 17) {
            active = false;
            step = -1;
        }
        frame++;
    }

    /**
     * Draws a sliding window of wedges at radius 320. With eight angles h is 15 / 8 = 1, so frame
     * 3 shows wedges 0..2 and frame 10 shows 2..7. From frame 16 none remain, and the effect ends
     * after frame 20; rtl reverses the colour order.
     */
    private static void drawBars(Graphics g, boolean rtl) {
        int h = 15 / angles[mode].length;
        int start = Math.max(0, (frame / h) - angles[mode].length);
        int end = Math.min(frame / h, angles[mode].length);
        for (int i = start; i < end; i++) {
            drawWedge(g, centerX, centerY, angles[mode][i], 320, rtl ? colors[(colors.length - i) - 1] : colors[i], false, 5);
        }
        if (step >= 0) {
            Assets.cursor.draw(g, 0, centerX, centerY, 0);
        }
        if (frame >= 20) {
            active = false;
            step = -1;
        }
        frame++;
    }

    private static void drawRays(Graphics g, int x, int y) {
        int angle;
        for (int i = 0; i < angles[mode].length; i++) {
            // Each ray rotates towards the nearest horizontal and snaps to it
            if (offsetX > 20) {
                // Angles in 0..90 fall toward 0, those in 180..270 fall toward 180, those in
                // 90..180 rise toward 180, and those in 270..360 rise toward 360, which wraps to
                // 0. For example, with spin 80 angle 70 clamps to 0 and angle 250 to 180, and
                // angle 340 with spin 20 reaches 360 and becomes 0.
                if (angles[mode][i] >= 0 && angles[mode][i] <= 90) {
                    angle = angles[mode][i] - spin;
                    if (angle < 0) {
                        angle = 0;
                    } else {
                        angle %= 360;
                    }
                } else if (angles[mode][i] >= 180 && angles[mode][i] <= 270) {
                    angle = angles[mode][i] - spin;
                    if (angle < 180) {
                        angle = 180;
                    } else {
                        angle %= 360;
                    }
                } else if (angles[mode][i] >= 90 && angles[mode][i] <= 180) {
                    angle = angles[mode][i] + spin;
                    if (angle > 180) {
                        angle = 180;
                    } else {
                        angle %= 360;
                    }
                } else if (angles[mode][i] < 270 || angles[mode][i] > 360) {
                    angle = 0;
                } else {
                    angle = angles[mode][i] + spin;
                    if (angle > 360) {
                        angle = 0;
                    } else {
                        angle %= 360;
                    }
                }
            } else {
                angle = 0;
            }
            // Rays at exactly 0 or 180 become 5 px horizontal bars from the centre to the right or
            // left edge. Any other angle stays a wedge at the current radius.
            if (angle == 0) {
                g.setColor(colors[i]);
                g.fillRect(x, y, 240 - x, 5);
            } else if (angle == 180) {
                g.setColor(colors[i]);
                g.fillRect(0, y, x, 5);
            } else {
                drawWedge(g, x, y, angle, offsetX, colors[i], false, 5);
            }
        }
    }

    // Draws a thin triangle from (x, y) out to the given radius, spanning angle..angle+thickness degrees
    private static void drawWedge(Graphics g, int x, int y, int angle, int radius, int color, boolean clamp, int thickness) {
        // Rand.cos and Rand.sin results are divided by 1000, so they are treated as thousandths.
        // With a value of 1000 and radius 160, the end point lies 160 px from the centre.
        int x1 = x + ((radius * Rand.cos(angle)) / 1000);
        int y1 = y + ((radius * Rand.sin(angle)) / 1000);
        int x2 = x + ((radius * Rand.cos(angle + thickness)) / 1000);
        int y2 = y + ((radius * Rand.sin(angle + thickness)) / 1000);
        // Endpoints outside the 240 by 320 area are pulled back to 5 px inside the edge.
        if (clamp) {
            if (x1 < 0) {
                x1 = 5;
            }
            if (x2 < 0) {
                x2 = 5;
            }
            if (y1 < 0) {
                y1 = 5;
            }
            if (y2 < 0) {
                y2 = 5;
            }
            if (x1 > 240) {
                x1 = 235;
            }
            if (x2 > 240) {
                x2 = 235;
            }
            if (y1 > 320) {
                y1 = 315;
            }
            if (y2 > 320) {
                y2 = 315;
            }
        }
        g.setColor(color);
        g.fillTriangle(x, y, x1, y1, x2, y2);
    }

    /**
     * The drawer has already advanced frame, so the skip checks see the next frame number. They
     * run even if that drawer has just ended the effect.
     */
    public static void render(Graphics g) {
        if (active) {
            switch (mode) {
                case 0:
                    drawSpokes(g);
                    break;
                case 1:
                    drawSweep(g);
                    break;
                case 2:
                    drawBars(g, false);
                    break;
                case 3:
                    drawBars(g, true);
                    break;
                case 4:
                    drawWave(g);
                    break;
            }
            // Any key in the mask counts once frame exceeds 10. finish also stops all music, which
            // the drawers' own endings do not.
            if (frame > 10 && Input.isPressed(16777215)) {
                finish();
                return;
            }
            // In auto play, the 65536 key ends the effect and calls Game.onSkip, but only when
            // loading has reached 100 and no dialog is shown.
            if (Game.autoPlay && Game.loadPercent == 100 && Input.isPressed(65536) && Game.dialogId == -1) {
                finish();
                Game.onSkip();
            }
        }
    }

    private static void finish() {
        active = false;
        step = -1;
        MusicPlayer.stopAll();
    }

    /**
     * Sets up the wave effect, mode 4, centred at (98, 90). Unlike the start methods, it resets
     * frame, spin and offsetX even while another effect is running. Theme values outside 0..3 keep
     * the previous baseColor.
     */
    public static void startEffect() {
        active = true;
        step = -1;
        frame = 0;
        spin = 0;
        offsetX = 0;
        centerX = 98;
        centerY = 90;
        mode = 4;
        switch (Assets.theme) {
            case 0:
                baseColor = 2237183;
                break;
            case 1:
                baseColor = 2293538;
                break;
            case 2:
                baseColor = 16720418;
                break;
            case 3:
                baseColor = 16776994;
                break;
        }
        fillColor = 16777215;
        colors = new int[6];
        for (int i = 0; i < 6; i += 2) {
            // The three pairs use blend weight (i * 100) / 3 for i of 0, 2 and 4, that is 0, 66
            // and 133.
            colors[i] = Rand.blend(baseColor, fillColor, (i * 100) / 3);
            colors[i + 1] = colors[i];
        }
        half = 3;
        // speeds stay zero for the wave, so bars only move where drawWave sets positions directly.
        speeds = new int[6];
        offsets = new int[6];
        positions = new int[6];
        for (int i = 0; i < 6; i++) {
            positions[i] = centerY;
        }
    }

    /**
     * Bars are drawn before they move, so each frame shows the positions set on the previous call.
     * Frames 0..5 spread pairs 1 and 2 around centerY while pair 0 stays on it, frames 6..16 make
     * the spread pulse, and frames 17..21 slide the bars off sideways.
     */
    private static void drawWave(Graphics g) {
        int l = colors.length;
        for (int i = 0; i < l; i++) {
            positions[i] += speeds[i];
            g.setColor(colors[i]);
            g.fillRect(offsets[i], positions[i], 240, 3);
        }
        int amplitude = 10;
        if (frame == 1) {
            Screen.shake = 5;
        } else if (frame == 10) {
            Screen.shake = 3;
        } else if (frame == 20 || frame == 30 || frame == 35) {
            Screen.shake = 2;
        }
        if (frame <= 5) {
            // amplitude is 10 for pair 1 and 21 for pair 2, since it grows by 10 + i after each
            // pair. angle reaches 90 at frame 5, where the spread equals the full amplitude for a
            // sine of 1000.
            for (int i = 1; i < (l >> 1); i++) {
                int angle = (frame * 90) / 5;
                int dy = (amplitude * Rand.sin(angle)) / 1000;
                positions[i * 2] = centerY + dy;
                positions[(i * 2) + 1] = centerY - dy;
                amplitude += 10 + i;
            }
        } else if (frame <= 16) {
            int angle = (frame - 5) * 15;
            // scale runs from 300 to 900 thousandths as the absolute sine goes from 0 to 1000. For
            // example, frame 11 gives angle 90 and, with a sine of 0, a scale of 300, pulling pair
            // 1 to 3 px from the centre.
            int scale = (Math.abs(Rand.sin(90 + angle)) * 600) / 1000 + 300;
            for (int i = 1; i < (l >> 1); i++) {
                int dy = (amplitude * scale) / 1000;
                positions[i * 2] = centerY + dy;
                positions[(i * 2) + 1] = centerY - dy;
                amplitude += 10 + i;
            }
        } else if (frame <= 21) {
            // Bars slide off the screen, alternating left and right
            int percent = (frame - 16) * 100;
            // o grows by 48 px per frame past 16: frame 17 gives 48, and frame 21 gives 240, a
            // full screen width.
            int scaled = (240 * percent) / 5;
            int o = scaled / 100;
            int sign = -1;
            offsets[0] = o;
            // The sign flips on every second bar, so bars 0 and 1 move right, bars 2 and 3 left,
            // and bars 4 and 5 right.
            for (int i = 0; i < l; i++) {
                sign = (i % 2 == 0 ? -1 : 1) * sign;
                offsets[i] = o * sign;
            }
        }
        if (frame >= 21) {
            active = false;
            step = -1;
        }
        frame++;
    }

    /**
     * Starts the spokes effect at a given centre with a fixed base colour. No music starts, and
     * step stays -1 unless an effect was already running.
     */
    public static void start(int cx, int cy) {
        initOnce();
        centerX = cx;
        centerY = cy;
        mode = 0;
        baseColor = 16776960;
        fillColor = 16777215;
        colors = new int[angles[mode].length];
        colors[0] = Rand.blend(baseColor, fillColor, 100);
        colors[1] = Rand.blend(baseColor, fillColor, 100);
        colors[2] = Rand.blend(baseColor, fillColor, 60);
        colors[3] = Rand.blend(baseColor, fillColor, 60);
        colors[4] = Rand.blend(baseColor, fillColor, 30);
        colors[5] = Rand.blend(baseColor, fillColor, 30);
        colors[6] = Rand.blend(baseColor, fillColor, 0);
        colors[7] = Rand.blend(baseColor, fillColor, 0);
    }

    // Cycles through the four sweep modes, starting from a random one
    private static int nextMode() {
        if (variant == -1) {
            variant = Rand.nextInt(0, 5);
        }
        // For any non-negative first draw the result lies in 0..3; e.g. a draw of 3 gives 0, and
        // later calls continue 1, 2, 3, 0.
        variant = (variant + 1) % 4;
        return variant;
    }
}
