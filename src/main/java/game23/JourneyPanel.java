/*
 * Runs a request panel: one button sends a fixed one-byte-id request, and a result message then
 * plays a long animation before showing its text. startMessage switches the panel into the
 * animation state, onShow advances frame, the wave sizes and the timers once per tick, and
 * renderIfVisible draws whatever those fields currently hold. state26 gates everything: widgets
 * are drawn, updated and activated only while it is 0, so input is blocked during both the
 * animation and the wait after a request.
 */
package game23;

public final class JourneyPanel extends CraftPanel {

	public static JourneyPanel instance95;
	/**
	 * Set by startMessage for any id, but shown only as a notice when an animation run ends.
	 */
	private String message = "";
	/**
	 * Gear stored under key "7" with displayMode 1; it is read in the constructor and again after
	 * each animation, and null hides the two text lines.
	 */
	private Gear reward;
	private int labelOffset = 0;
	private Widget marker;
	/**
	 * 21 entries, seven ticks per value; each value picks a 48x50 cell of sprite 6 at y = 50 *
	 * value, so 2 gives y = 100.
	 */
	private int[] idleFrames = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1,
			1, 1, 2, 2, 2, 2, 2, 2, 2 };
	/**
	 * 178 entries; this length ends the animation run and also fixes the effect timings in onShow,
	 * at frames 128 to 158.
	 */
	private int[] activeFrames = new int[] {
			0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
			0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
			0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
			1, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0,
			1, 1, 2, 2,
			0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
			0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
			0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
			0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
	// 0 = idle, 1 = playing the result animation, 2 = waiting after a request
	private int state26 = 0;
	/**
	 * Index into idleFrames or activeFrames; onShow wraps it before it can pass either array's
	 * end.
	 */
	private int frame = 0;
	/**
	 * Each wave value is 5 per tick past its own start frame, capped, and is zero or negative
	 * before that frame; render skips any value not above zero.
	 */
	private int wave0 = 0;
	private int wave1 = 0;
	private int wave2 = 0;
	private int wave3 = 0;
	private int wave4 = 0;
	private int wave5 = 0;
	private int wave6 = 0;
	private int wave7 = 0;
	private int wave8 = 0;
	private int wave9 = 0;
	private int wave10 = 0;

	static {
		Static.regClass(131);
		initStatics();
	}

	public JourneyPanel() {
		panelWidth = 150;
		panelHeight = 190 + GameCanvas.statusBarHeight;
		panelX = GameScreen.centerX - panelWidth / 2;
		panelY = GameScreen.centerY - panelHeight / 2 - 5;
		labelOffset = 10;
		// Without touch the panel is 30 pixels shorter and the art sits 12 pixels lower, so
		// labelOffset becomes 22 instead of 10.
		if (!GameCanvas.touchEnabled) {
			panelHeight -= 30;
			labelOffset += 12;
		}
		children = new ObjectList();
		closeButton = new Widget(GameText.closeLabel, 0, this);
		marker = new Widget(GameText.dissectLabel, 1, this);
		children.add(closeButton);
		children.add(marker);
		// Touch builds place widgets by pixel position; other builds put them into fixed slots, 2
		// for close and 0 for the marker.
		if (GameCanvas.touchEnabled) {
			closeButton.place(panelX + panelWidth / 2 + 60, panelY + 20,
					ItemPanel.hintFont, "");
			marker.place(panelX + panelWidth / 2, panelY + panelHeight
					- GameCanvas.statusBarHeight + 5, ItemPanel.labelFont, "");
			pvpIcons = closeButton;
			markerButton = marker;
		} else {
			closeButton = PanelRenderer.positionSlot(closeButton, 2);
			marker = PanelRenderer.positionSlot(marker, 0);
			fireImages = closeButton;
			otherImages = marker;
		}
		// Same lookup as at the end of an animation, so the text lines show from the first frame.
		Gear gear = (Gear) GameScreen2.localPlayer.equipped.get("7");
		if (gear != null && gear.displayMode == 1)
			reward = gear;
	}

	public final void onRelease(int slot, int i1) {
		switch (slot) {
		case 0:
			if (previous != null)
				previous.enterFrom(previous.previous);
			else
				GameCanvas.stateManager.goBack();
			break;

		case 1:
			// Sends the request, then state 2 hides and freezes the widgets until onShow times out
			// after 80 ticks or startMessage starts an animation.
			GameMessageSender.getInstance().sendByteShortByte((byte) 15,
					(short) -1, (byte) 0);
			state26 = 2;
			stateTimer = 0;
			break;
		}
	}

	public final void renderIfVisible(ScaledGraphics graphics) {
		// The previous screen is drawn first so this panel overlays it.
		if (previous != null)
			previous.renderIfVisible(graphics);
		GameCanvas.applyCamera(graphics);
		PvpScreen.drawHeader(graphics, GameScreen.centerX - 160,
				3 + GameScreen2.menuYOffset);
		PanelRenderer.drawScrollPanel(graphics, GameScreen.centerX
				- panelWidth / 2, panelY, panelWidth, panelHeight,
				PanelRenderer.skinId);
		if (reward != null) {
			Fonts.textFont.drawText(graphics, new StringBuffer().append(
					GameText.enhanceLabel).append(": +").append(
					reward.enhanceLevel).toString(),
									panelX + 10, panelY + 33, 0);
			Fonts.textFont.drawText(graphics, new StringBuffer().append(
					GameText.craftPrefix).append(reward.iconId).toString(),
									panelX + 10, panelY + 33
											+ GameCanvas.lineHeight, 0);
		}
		// Sprites are loaded on the first draw that needs them; indexes 0 to 7 are used below.
		if (PanelRenderer.lawSprites == null)
			PanelRenderer.loadPanelSprites();
		graphics.drawImage(PanelRenderer.lawSprites[7],
						   panelX + panelWidth / 2, panelY + 20,
						   3);
		graphics.drawImage(PanelRenderer.lawSprites[0],
						   panelX + panelWidth / 2, panelY + panelHeight / 2
														+ labelOffset,
						   3);
		// Both idle and waiting use the short idleFrames loop.
		if (state26 == 0 || state26 == 2)
			graphics.drawRegion(PanelRenderer.lawSprites[6], 0,
								50 * idleFrames[frame], 48, 50, 0,
								panelX + panelWidth / 2, panelY + panelHeight
														 / 2 + labelOffset,
								3);
		else if (state26 == 1) {
			// From frame 115 the overlays are skipped on every third canvas frame, so they blink
			// near the end of the run.
			if (frame < 115 || GameCanvas.frameCount % 3 != 0) {
				// Four 55-pixel pieces of sprite 1 grow as squares around the centre, one after
				// another as wave0 to wave3 rise.
				if (wave0 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[1], 0, 55
																		- wave0,
										wave0, wave0, 0, panelX + panelWidth / 2
														 - 55, panelY
															   + panelHeight / 2
															   + labelOffset
															   - wave0, 0);
				if (wave1 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[1], 55, 0,
										wave1, wave1, 0, panelX + panelWidth / 2, panelY
																				  + panelHeight / 2
																				  + labelOffset
																				  - 55, 0);
				if (wave2 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[1], 110
																	 - wave2, 55, wave2,
										wave2, 0, panelX + panelWidth / 2
												  + 55 - wave2, panelY
																+ panelHeight / 2 + labelOffset, 0);
				if (wave3 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[1], 55
																	 - wave3, 110 - wave3, wave3, wave3, 0,
										panelX + panelWidth / 2 - wave3, panelY
																		 + panelHeight / 2 + labelOffset + 55
																		 - wave3, 0);
				// Sprite 2 is revealed top-down, 90 pixels wide, with wave4 as its height.
				if (wave4 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[2], 0, 0, 90,
										wave4, 0, panelX + panelWidth / 2 - 45,
										panelY + panelHeight / 2 + labelOffset
												 - 45, 0);
				if (wave5 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[3], 0, 0,
										wave5, wave5, 0, panelX + panelWidth / 2 - 32, panelY
																					   + panelHeight / 2 + labelOffset
																					   - 32, 0);
				// After the sprite 3 square, two 2-pixel strips along its right and bottom edges
				// grow to 64 pixels.
				if (wave6 > 0) {
					graphics.drawRegion(PanelRenderer.lawSprites[3], 62, 0, 2,
										wave6, 0, panelX + panelWidth / 2 + 32
												  - 2, panelY
													   + panelHeight / 2 + labelOffset - 32, 0);
					graphics.drawRegion(PanelRenderer.lawSprites[3], 0, 62,
										wave6, 2, 0, panelX + panelWidth / 2 - 32,
										panelY + panelHeight / 2 + labelOffset
												 + 32 - 2, 0);
				}
				if (wave7 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[4], 32
																	 - wave7, 0, wave7, wave7, 0, panelX + panelWidth
																								 / 2
																								 - wave7, panelY
																										  + panelHeight
																													/ 2
																										+ labelOffset
																										- 32, 0);
				// wave7 to wave10 reveal the four 32-pixel quarters of sprite 4 in turn.
				if (wave8 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[4], 0, 32,
										wave8, wave8, 0, panelX + panelWidth / 2 - 32,
										panelY + panelHeight / 2 + labelOffset,
										0);
				if (wave9 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[4], 32, 64
																		 - wave9, wave9, wave9, 0, panelX + panelWidth
																								   / 2, panelY
																										+ panelHeight
																												  / 2
																											  + labelOffset
																											  + 32
																											  - wave9, 0);
				if (wave10 > 0)
					graphics.drawRegion(PanelRenderer.lawSprites[4], 64
																	 - wave10, 32 - wave10, wave10, wave10, 0, panelX
																											   + panelWidth
																														 / 2
																														   + 32
																														   - wave10,
										panelY + panelHeight / 2 + labelOffset
												 - wave10, 0);
			}
			// The animated cell is drawn in every animation frame, blinking or not, then covered
			// by sprite 5.
			graphics.drawRegion(PanelRenderer.lawSprites[6], 0, 50
																* activeFrames[frame], 48, 50, 0, panelX
																								  + panelWidth
																												/ 2,
								panelY + panelHeight / 2 + labelOffset, 3);
		}
		graphics.drawImage(PanelRenderer.lawSprites[5],
						   panelX + panelWidth / 2, panelY + panelHeight / 2
													+ labelOffset,
						   3);
		GameCanvas.applyCamera(graphics);
		for (int i = 0; i < effects.size(); i++) {
			Steering effect = (Steering) effects.get(i);
			// Effects with modeIndex -1 are kept in the list but not drawn.
			if (effect.modeIndex != -1) {
				effect.render(graphics);
				effect.renderAt(graphics, 0, 0);
			}
		}
		// Widgets are hidden while animating or waiting, matching updateSlots and activateSlot.
		if (state26 == 0 && children != null) {
			for (int i = 0; i < children.size(); i++) {
				Widget slot = (Widget) children.get(i);
				slot.draw(graphics, slot.x, slot.y);
			}

		}
	}

	public final void onShow() {
		if (previous != null)
			previous.onShow();
		for (int i = 0; i < effects.size(); i++) {
			Steering effect = (Steering) effects.get(i);
			effect.advance();
			if (effect.paused) {
				// Removing shifts later items down, so i steps back to avoid skipping one.
				effects.remove(effect);
				i--;
			}
		}

		// The wait after a request ends on its own after 80 ticks even if no result arrives.
		if (state26 == 2) {
			stateTimer++;
			if (stateTimer >= 80)
				state26 = 0;
		}
		frame++;
		if (state26 == 0 || state26 == 2) {
			if (frame >= idleFrames.length)
				frame = 0;
		} else if (state26 == 1) {
			// Example: at frame 20 wave0 is 55 (capped), wave1 is 45, wave2 is -10 and not drawn;
			// wave1 reaches its cap at frame 22.
			wave0 = frame * 5;
			if (wave0 > 55)
				wave0 = 55;
			wave1 = (frame - 11) * 5;
			if (wave1 > 55)
				wave1 = 55;
			wave2 = (frame - 22) * 5;
			if (wave2 > 55)
				wave2 = 55;
			wave3 = (frame - 33) * 5;
			if (wave3 > 55)
				wave3 = 55;
			wave4 = (frame - 44) * 5;
			if (wave4 > 90)
				wave4 = 90;
			wave5 = (frame - 59) * 5;
			if (wave5 > 63)
				wave5 = 63;
			wave6 = (frame - 72) * 5;
			if (wave6 > 64)
				wave6 = 64;
			wave7 = (frame - 85) * 5;
			if (wave7 > 32)
				wave7 = 32;
			wave8 = (frame - 91) * 5;
			if (wave8 > 32)
				wave8 = 32;
			wave9 = (frame - 97) * 5;
			if (wave9 > 32)
				wave9 = 32;
			wave10 = (frame - 103) * 5;
			if (wave10 > 32)
				wave10 = 32;
			// Only wave0, wave1 and wave4 are zeroed here; every wave is recomputed from frame on
			// each tick while state26 is 1.
			if (frame >= activeFrames.length) {
				frame = 0;
				wave0 = 0;
				wave1 = 0;
				wave4 = 0;
				state26 = 0;
				Gear gear = (Gear) GameScreen2.localPlayer.equipped.get("7");
				if (gear != null && gear.displayMode == 1)
					reward = gear;
				GameCanvas.showNotice(message);
			}
			// With length 178 this spawns effect 10 at frames 130, 135, 140, 145, 150 and 155, six
			// times.
			if (frame >= activeFrames.length - 50
					&& frame <= activeFrames.length - 20 && frame % 5 == 0)
				spawnEffect(
							(short) 10,
							0,
							panelX + panelWidth / 2,
							panelY + panelHeight / 2 + 5,
							panelX + panelWidth / 2,
							panelY + panelHeight / 2
									+ 5);
			// At frame 158 the result id saved by startMessage picks the effect set; other ids
			// spawn nothing.
			if (frame == activeFrames.length - 20)
				if (state == 16) {
					int id = 0;
					// Region 1 shifts the effect 79 variant from 0 to 2, and from 1 to 3 in the 17
					// branch.
					if (GameCanvas.serverRegion == 1)
						id = 2;
					spawnEffect(
								(short) 79,
								id,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset);
					spawnEffect(
								(short) 76,
								0,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset);
					spawnEffect(
								(short) 53,
								0,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset);
				} else if (state == 17) {
					int id = 1;
					if (GameCanvas.serverRegion == 1)
						id = 3;
					spawnEffect(
								(short) 79,
								id,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset);
					spawnEffect(
								(short) 77,
								0,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset,
								panelX + panelWidth / 2,
								panelY + panelHeight / 2
										+ labelOffset);
				}
		}
	}

	public final void updateSlots() {
		if (state26 == 0 && children != null)
			for (int i = 0; i < children.size(); i++) {
				Widget slot = (Widget) children.get(i);
				slot.update();
			}
	}

	public final void activateSlot() {
		if (state26 == 0)
			super.updateBase();
	}

	public final void startMessage(byte id, String msg) {
		// Only ids 16 and 17 start an animation; other ids just replace the stored message.
		if (id == 16 || id == 17) {
			frame = 0;
			wave0 = 0;
			wave1 = 0;
			wave4 = 0;
			state26 = 1;
			state = id;
		}
		message = msg;
		// Clears the marker's pressed look so it is reset when the widgets show again.
		if (marker != null) {
			marker.hovered = false;
			marker.state = 0;
		}
	}

	public static void init() {
	}

	public static void initStatics() {
		IntCollector.add(102);
		init();
	}

	public static void clearStatics() {
		instance95 = null;

	}

}
