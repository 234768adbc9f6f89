/*
 * Shows a per-level screen with the level label, the score and, when Saves.has reports an entry
 * for the current level, a session with its music and a sweep transition. start resets this state,
 * and update runs once per frame, advancing timer and stage and then drawing through render. timer
 * counts up from -10 before any text appears. stage then drives the sweep and a 15-step slide of
 * the cursor, and 20 frames later a key press leaves for menu 13.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Base {
    public static int timer;
    public static int stage;
    public static Session session;
    public static int barX;
    public static int barY;

    public static void start() {
        DebugLog.collectGarbage();
        Assets.unload();
        Assets.load();
        // The negative start gives ten frames with only the background drawn, because update only
        // increments timer while it is below 0.
        timer = -10;
        stage = 0;
        session = null;
        if (Saves.has(Game.levelNumber)) {
            session = Stats.sessionFor(Game.levelNumber);
            Assets.loadSession(session.levelId, 1);
            session.start();
            MusicPlayer.play(4, false);
        }
    }

    public static void update() {
        if (timer >= 0) {
            // Stage 0 runs once. With a session it starts the sweep and moves to stage 1; without
            // one it jumps to 15, so the slide is skipped.
            if (stage == 0) {
                if (session != null) {
                    SweepTransition.start(session.levelId, 0, 4);
                    stage++;
                } else {
                    stage = 15;
                }
            }
        }
        if (timer >= 0 && stage <= 15) {
            if (SweepTransition.isActive()) {
                barX = 98;
                barY = 125;
            } else {
                // While the sweep is active the stage is held and the bar stays at (98, 125).
                // Afterwards each frame moves it toward (20, 175); e.g. stage 7 gives 98 +
                // (-546)/15 = 62 and 125 + 350/15 = 148, since Java division truncates toward
                // zero.
                barX = 98 + (stage * -78) / 15;
                barY = 125 + (stage * 50) / 15;
                stage++;
            }
        } else {
            // Once stage passes 15, timer resumes counting, so the soft keys and the exit input
            // need 20 more frames.
            timer++;
        }
        if (timer >= 20 && Input.isPressed(132096)) {
            Menus.show(13);
            Assets.background = null;
            session = null;
            Assets.cursor = null;
            // Returns before render so the cleared background and cursor are not drawn.
            return;
        }
        render(Base.screenGraphics);
    }

    private static void render(Graphics g) {
        Rand.clearScreen(g, 0);
        Assets.background.draw(g, 0, 120, 160, 0);
        if (timer >= 0) {
            StringUtil.setFont(1);
            StringUtil.setColor(0);
            String stageLabel = StringUtil.getText(131096 + Game.levelNumber);
            stageLabel = StringUtil.replace(stageLabel, "%1", LevelSelect2.label);
            StringUtil.drawWrapped(g, stageLabel, 120, 70, 232, 17);
            StringUtil.drawString(g, new StringBuffer().append(StringUtil.getText(37)).append(": ").append(Game.score).toString(), 5, 210, 20);
            if (session != null) {
                if (SweepTransition.isActive()) {
                    SweepTransition.render(g);
                } else {
                    Assets.cursor.draw(g, 0, barX, barY + 80, 0);
                    if (stage >= 15) {
                        String saves = StringUtil.getText(136);
                        saves = StringUtil.replace(saves, "%1", LevelSelect2.label);
                        // The text sits 30 px right of the cursor and wraps within what is left of
                        // the 240 px width; e.g. barX 20 gives x 50 and width 182.
                        StringUtil.drawWrapped(g, saves, barX + 30, barY + 80, 240 - barX - 38, 6);
                    }
                }
            }
            if (timer >= 20) {
                HUD.drawSoftKeys(false);
            }
        }
    }
}
