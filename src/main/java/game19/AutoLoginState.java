package game19;

/**
 * Auto-login state: the remaining-click countdown, its hint bar and the
 * periodic prompt shown while the exit flag is pending.
 */
public final class AutoLoginState {
	/**
	 * Counts down once per tick(). The hint is shown only while this is above 0.
	 */
	public static int remaining;
	public static boolean active;

	public static void reset() {
		remaining = 2;
		active = false;
	}

	public static void tick() {
		// When the count reaches 0, the exit flag is cleared and state 5 drops to state 4.
		if (--remaining > 0) {
			return;
		}
		DialogWidget.exitPending = false;
		if (Hero.stateMachine == 5) {
			Hero.stateMachine = 4;
		}
	}

	public static void drawHint(ScreenGraphics g) {
		if (Hero.stateMachine == 4 || !DialogWidget.exitPending || remaining <= 0) {
			return;
		}
		g.setColor(0);
		// Draws a 12 px black bar centred vertically, with the text anchored at the bar's top.
		g.fillRect(0, MainCanvas.screenHeight / 2 - 12 / 2, MainCanvas.screenWidth, 12);
		Fonts.smallFont.drawText(g,
				new StringBuffer("AutoLogin, Click vào màn hình ").append(remaining).append(" lần để dừng ").toString(),
				MainCanvas.screenWidth / 2,
				MainCanvas.screenHeight / 2 - 12 / 2, 2);
	}

	public static void drawSelection(ScreenGraphics g) {
		if (active) {
			g.setColor(26214);
			// The fill starts at the cached menu position but uses the full screen size.
			g.fillRect(MenuScreen.cachedState.x, MenuScreen.cachedState.y, MainCanvas.screenWidth,
					MainCanvas.screenHeight);
		}
	}

	/**
	 * Every 100 frames while the exit flag is pending, and unless overlay mode
	 * 9 is open, shows a prompt with the close and confirm options. A pending
	 * message longer than 10 characters is used instead of the default one and
	 * then cleared.
	 */
	public static void sendAutoChat() {
		if (!DialogWidget.exitPending) {
			return;
		}
		if (GameMain.overlay != null && GameMain.overlay.overlayMode == 9) {
			return;
		}
		if (GameMain.frameCounter % 100 != 0) {
			return;
		}
		String msg = GameStrings.disconnectMessage;
		if (GameMain.pendingMessage != null && GameMain.pendingMessage.length() > 10) {
			msg = GameMain.pendingMessage;
			// Set to "" rather than null so the message is shown once and then falls back to the
			// default.
			GameMain.pendingMessage = "";
		}
		ObjectList opts = new ObjectList();
		opts.add(GameView.menuClose);
		opts.add(GameMain.hud.confirmButton);
		GameMain.showOptions(msg, opts);
	}

	/**
	 * Stamps startTime on first call and counts calls; every 100 calls, if
	 * more than 19 seconds have passed, activates the menu-close item and
	 * resets both counters.
	 */
	public static void updateTimer(DialogWidget dialog) {
		// A startTime of 0 means not started yet.
		if (dialog.startTime == 0L) {
			dialog.startTime = System.currentTimeMillis();
		}
		dialog.animTick++;
		if (dialog.animTick % 100 == 0) {
			// Elapsed time is checked only every 100 calls, so activation can come up to 99 calls
			// after 19 s.
			if (System.currentTimeMillis() - dialog.startTime > 19000L) {
				GameView.menuClose.activate();
				dialog.animTick = 0;
				dialog.startTime = System.currentTimeMillis();
			}
		}
	}

	public static void clears() {
		remaining = 0;
		active = false;
	}

	public static void cinitclone() {
		IntRegistry.addValue(2);
		reset();
	}

	static {
		// Static init registers the class and resets the countdown to 2.
		Static.regClass(13);
		cinitclone();
	}
}
