/*
    Menus — the current screen: 0 the map, 5 the map with the pause menu open, 8 the level intro,
    9 the stage browser, 13 a stage in play.
*/
public final class Menus extends Base {

	public static int current = -1;

	public static void show(int id) {
		if (current == 0) {
			LevelSelect2.exit();
		} else if (current == 9) {
			LevelSelect.exit();
		}
		current = id == 5 ? 0 : id;
		SweepTransition.reset();
		Assets.load();
		switch (id) {
			case 0:
			case 5:
				LevelSelect2.enter();
				if (id == 5) {
					Pause.press(16);
				}
				break;
			case 8:
				GameScreen.start();
				break;
			case 9:
				LevelSelect.enter();
				break;
			case 13:
				Game.start();
				break;
		}
	}

	public static void update() {
		switch (current) {
			case 0:
				LevelSelect2.update();
				break;
			case 8:
				GameScreen.update();
				break;
			case 9:
				LevelSelect.update();
				break;
			case 13:
				Game.update();
				break;
		}
		if (Pause.isPaused()) {
			Pause.update();
		}
	}
}
