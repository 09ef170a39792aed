/*
 * Serves as the base for full screens that take over the main screen slot. enter and activate both
 * make the screen current, clear the pointer, close dialogs, reset the cooldowns of the linked
 * panels and set the screen mode. Subclasses override render, update and onInput, which here do
 * nothing beyond the parent's drawing. Static helpers read or set the selected index of whichever
 * of the three menu bars is current.
 */
package game26;

public class Screen extends InterfaceDrawer {
	public Screen previousScreen;
	public static ScreenCache cache;

	public void activate() {
		// Unlike enter, activate also closes the current menu and leaves previousScreen untouched.
		PirateGame.clearPointer();
		PirateGame.currentMenu.open = false;
		PirateGame.closeAllDialogs();
		PirateGame.mainScreen = this;
		resetButtons();
		resetMode();
	}

	public void enter(Screen oldScreen) {
		// A null argument keeps the stored predecessor, so entering with null does not cut the
		// back chain.
		if (oldScreen != null)
			this.previousScreen = oldScreen;
		PirateGame.clearPointer();
		PirateGame.mainScreen = this;
		PirateGame.closeAllDialogs();
		resetButtons();
		resetMode();
	}

	public void resetMode() {
		PirateGame.screenMode = 2;
	}

	/**
	 * Only the left, right and bottom panels are reset; top and side panels keep their cooldowns.
	 */
	public final void resetButtons() {
		if (this.leftPanel != null) {
			this.leftPanel.cooldown = 0;
		}

		if (this.rightPanel != null) {
			this.rightPanel.cooldown = 0;
		}

		if (this.bottomPanel != null) {
			this.bottomPanel.cooldown = 0;
		}

	}

	public void render(GraphicsWrapper g) {
		super.render(g);
	}

	public void update() {
	}

	public void onInput(int key) {
	}

	public static void setSelectedIndex(byte index) {
		// Writes the index only to the bar that is the current main screen; if none is current,
		// nothing changes.
		if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
			PirateGame.mainMenuBar.selectedIndex = index;
		}

		if (PirateGame.mainScreen == PirateGame.secondMenuBar) {
			PirateGame.secondMenuBar.selectedIndex = index;
		}

		if (PirateGame.mainScreen == PirateGame.thirdMenuBar) {
			PirateGame.thirdMenuBar.selectedIndex = index;
		}

	}

	public static boolean hasFlagSet() {
		// True only when the current main screen is one of the three bars and its selected index
		// is 1.
		if (PirateGame.mainScreen == PirateGame.mainMenuBar && PirateGame.mainMenuBar.selectedIndex == 1) {
			return true;
		} else if (PirateGame.mainScreen == PirateGame.secondMenuBar && PirateGame.secondMenuBar.selectedIndex == 1) {
			return true;
		} else {
			return PirateGame.mainScreen == PirateGame.thirdMenuBar && PirateGame.thirdMenuBar.selectedIndex == 1;
		}
	}

	static {
		// Registers the class and then runs cinitclone, whose prepare step does nothing here.
		Static.regClass(95);
		cinitclone();
	}

	public static void prepare() {
	}

	public static void cinitclone() {
		Loader.addValue(21);
		prepare();
	}

	public static void clears() {
		cache = null;
	}
}
