/*
 * Runs a countdown and on-screen hint for an automatic login flow, plus two periodic network
 * actions. init sets remaining to 2, and each countDown lowers it; when it reaches zero, countDown
 * clears PopupPanel.inMenu and moves Hero.phaseState from 5 to 4. drawAutoLoginHint shows the
 * remaining count while that menu flag is set. sendChatPrompt shows a status message every 100
 * frames, and updateTimer sends an empty packet through WorldScreen.sender once 19 seconds have
 * passed. The static initializer sets this state, and clearStaticState zeroes it.
 */
package game22;

public final class AutoLogin {
	public static void init() {
		remaining = 2;
		visible = false;
	}

	public static void initStaticState() {
		IntList.add(2);
		init();
	}

	public static void countDown() {
		// Pre-decrement: starting from 2, the first call leaves 1 and the second leaves 0 and ends
		// the menu; later calls go negative and repeat the same reset.
		if(--remaining <= 0) {
			PopupPanel.inMenu = false;
			if(Hero.phaseState == 5) {
				Hero.phaseState = 4;
			}
		}

	}

	public static void drawAutoLoginHint(Painter g) {
		if(Hero.phaseState != 4 && PopupPanel.inMenu && remaining > 0) {
			g.setColor(0);
			// Draws a 12-pixel black band, centred vertically and spanning the full width, behind
			// the hint text.
			g.fillRect(0, GameCanvas.screenHeight / 2 - 6, GameCanvas.screenWidth, 12);
			Fonts.defaultFont.drawText(g, new StringBuffer("AutoLogin, Click v\u00e0o m\u00e0n h\u00ecnh ").append(remaining).append(" l\u1ea7n \u0111\u1ec3 d\u1eebng ").toString(), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 6, 2);

		}
	}

	public static void drawTarget(Painter g) {
		if(visible) {
			g.setColor(26214);
			g.fillRect(MenuScreen.cachedView.x, MenuScreen.cachedView.y, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
	}

	public static void sendChatPrompt() {
		// Fires only on frames divisible by 100, and not while the current screen is in state 9.
		if(PopupPanel.inMenu && (MainCanvas.currentScreen == null || MainCanvas.currentScreen.state != 9) && MainCanvas.frameCounter % 100 == 0) {
			String message = GameTextTable.serverDisconnectMessage;
			// A pending status longer than 10 characters replaces the default message and is then
			// set to empty, so it is shown only once.
			if(MainCanvas.pendingStatus != null && MainCanvas.pendingStatus.length() > 10) {
				message = MainCanvas.pendingStatus;
				MainCanvas.pendingStatus = "";
			}

			ObjectList args = new ObjectList();
			args.add(WorldScreen.sender);
			args.add(MainCanvas.chatBox.text);
			MainCanvas.showMessage(message, args);
		}

	}

	public static void updateTimer(PopupPanel panel) {
		// Zero marks a panel whose timer is not yet set, so the first call only seeds the
		// timestamp.
		if(panel.lastUpdate == 0L) {
			panel.lastUpdate = System.currentTimeMillis();
		}

		++panel.frameCount;
		// Both conditions must hold: for example, at frame count 100 with 20000 ms since the last
		// update, it sends the packet and resets both counters.
		if(panel.frameCount % 100 == 0 && System.currentTimeMillis() - panel.lastUpdate > 19000L) {
			WorldScreen.sender.sendEmpty2();
			panel.frameCount = 0;
			panel.lastUpdate = System.currentTimeMillis();
		}

	}

	static {
		Static.regClass(13);
		initStaticState();
	}

	public static int remaining;
	public static boolean visible;

	public static void clearStaticState() {
		remaining = 0;
		visible = false;
	}
}
