/*
 * Shows an item-upgrade dialog with the stored item's enhance level and defense and a looping
 * three-row idle sprite. When setState gets mode 16 or 17, it plays a timed reveal animation that
 * ends by showing the stored message as a notice. phase2 holds the state: 0 is idle with buttons
 * drawn and live, 1 plays the upgrade sequence, and 2 waits after the replay button has sent its
 * packet. onTick advances frame and derives eleven piece sizes from it, and drawAllSlots only
 * reads what onTick computed. Effects added during playback are advanced and pruned in onTick and
 * painted in drawAllSlots.
 */
package game10;

public final class EventPanel extends UpgradePanel {
	/**
	 * Message from the latest setState call; it is shown as a notice only when the upgrade
	 * animation finishes.
	 */
	private String pendingText = "";
	/**
	 * Item found under key "7" with displayMode 1, read at construction and again at the end of
	 * playback; while null, no stats text is drawn.
	 */
	private Item upgradeItem;
	/**
	 * Vertical shift of the animation centre below the panel middle: 10 with touch, 22 without.
	 */
	private int offsetY = 0;
	private Button replayButton;
	/**
	 * Idle loop of 21 frames, seven for each sprite row 0, 1 and 2; frame wraps at its length in
	 * phases 0 and 2.
	 */
	private int[] lowFrameStates;
	/**
	 * Sprite row for each of the 178 playback frames; its length sets when playback ends and when
	 * the closing effects fire.
	 */
	private int[] frameStates;

	// Upgrade playback fields
	private int phase2 = 0; // 0=idle, 1=upgrade animation, 2=waiting after a request
	/**
	 * Index into lowFrameStates or frameStates, depending on phase2; onTick wraps it to 0 before
	 * either array is overrun.
	 */
	private int frame = 0;
	/**
	 * Side lengths in pixels of the growing reveal pieces; a value of zero or below is not drawn,
	 * so each piece stays hidden until its start frame.
	 */
	private int sectionA = 0;
	private int sectionB = 0;
	private int sectionC = 0;
	private int sectionD = 0;
	private int sectionE = 0;
	private int sectionF = 0;
	private int sectionG = 0;
	private int sectionH = 0;
	private int sectionI = 0;
	private int sectionJ = 0;
	private int sectionK = 0;

	public static EventPanel instance6;

	static {
		Static.regClass(131);
		initStatics();
	}

	public static void initStaticFields() {}

	public static void initStatics() { IntList.addValue(102); initStaticFields(); }

	public static void clearStatics() {
		instance6 = null;
	}

	public EventPanel() {
		lowFrameStates = new int[] {
			0, 0, 0, 0, 0, 0, 0,
			1, 1, 1, 1, 1, 1, 1,
			2, 2, 2, 2, 2, 2, 2
		};
		// sprite row per frame of the upgrade animation
		frameStates = new int[] {
				0, 0, 0, 0, 0, 0, 0,
				1, 1, 1, 1, 1, 1, 1,
				2, 2, 2, 2, 2, 2, 2,

				0, 0, 0, 0, 0, 0, 0,
				1, 1, 1, 1, 1, 1, 1,
				2, 2, 2, 2, 2, 2, 2,

				0, 0, 0, 0, 0, 0, 0,
				1, 1, 1, 1, 1, 1, 1,
				2, 2, 2, 2, 2, 2, 2,

				1, 1, 1, 1, 1,
				2, 2, 2, 2,

				0, 0, 0, 0,
				1, 1, 1,
				2, 2, 2,

				0, 0,
				1, 1,
				2, 2,

				0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
				0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
				0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
				0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
				0, 1, 2, 0, 1, 2, 0, 1, 2,

				0, 0, 0, 0, 0, 0, 0,
				1, 1, 1, 1, 1, 1, 1,
				2, 2, 2, 2, 2, 2, 2
		};

		width = 150;
		height = 190 + GameCanvas.bottomBarHeight;

		originX = FrameCanvas.centerX - width / 2;
		originY = FrameCanvas.centerY - height / 2 - 5;
		offsetY = 10;

		// Without touch the panel is 30 pixels shorter and the art sits 12 pixels lower.
		if (!GameCanvas.touchEnabled) {
			height -= 30;
			offsetY = 10+12;
		}
		buttons = new ObjectList();
		closeButton = new Button(GameTexts.closeLabel, 0, this);
		replayButton = new Button(GameTexts.openLabel2, 1, this);
		buttons.add(closeButton);
		buttons.add(replayButton);

		// With touch the buttons are placed by hand (close near the top right, replay centred on
		// the bottom bar); otherwise BoardPainter.placeButton positions them.
		if (GameCanvas.touchEnabled) {
			closeButton.setContent(originX + width / 2 + 60, originY + 20, Widget.statPanel, "");
			replayButton.setContent(originX + width / 2, originY + height - GameCanvas.bottomBarHeight+5, Widget.footerPanel, "");
			cornerButton = closeButton;
			sideButton = replayButton;
		} else {
			closeButton = BoardPainter.placeButton(closeButton, 2);
			replayButton = BoardPainter.placeButton(replayButton, 0);
			fireImages = closeButton;
			otherImages = replayButton;
		}

		// Only an item whose displayMode is 1 is kept, so upgradeItem may stay null.
		Item c = null;
		if ((c = (Item)GameScene.emptyText.clipWidth.findByKey("7")) != null && c.displayMode == 1)
			upgradeItem = c;
	}

	/**
	 * Command ids match the Button ids given in the constructor: 0 closes, 1 replays.
	 */
	public final void onMove(int cmd, int a) {
		switch (cmd) {
		case 0:
			// Closing reopens the parent's own parent, or the player info screen when there is no
			// parent.
			if (parent != null)
				parent.open(parent.parent);
			else
				GameCanvas.playerInfo.show();
			break;
		case 1:
			// Hides and disables the buttons; if phase2 is still 2 after 80 ticks, onTick returns
			// to idle.
			PacketSender.getInstance().sendByteShortByteB((byte) 15, (short) -1, (byte) 0);
			phase2 = 2; // Request sent; buttons stay hidden for up to 80 ticks
			timer = 0;
			break;
		}
	}

	/**
	 * Draws the parent first so this panel overlays it, then the frame and item stats, then the
	 * layered art: image 7 above, image 0 behind the animation and image 5 over it.
	 */
	public final void drawAllSlots(ScreenGraphics g) {
		if (parent != null)
			parent.drawAllSlots(g);

		GameCanvas.translateCamera(g);

		BattleView.drawStatsStrip(g, FrameCanvas.centerX - 160, 3 + GameScene.uiOffset);
		BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - width / 2, originY, width, height, BoardPainter.defaultStyle);

		if (upgradeItem != null) {
			Fonts.boldFont.drawText(g, GameTexts.enhanceLabel + ": +" + upgradeItem.enhanceLevel, originX + 10, originY + 33, 0);
			Fonts.boldFont.drawText(g, GameTexts.craftLabel + upgradeItem.defense, originX + 10, originY + 33 + GameCanvas.lineHeight, 0);
		}

		// The images load on the first draw that finds them missing.
		if (BoardPainter.lawImages == null) {
			BoardPainter.loadPaperImages();
		}

		g.drawImage(BoardPainter.lawImages[7], originX + width / 2, originY + 20, 3);
		g.drawImage(BoardPainter.lawImages[0], originX + width / 2, originY + height / 2 + offsetY, 3);

		// Draw sections based on phase
		if (phase2 == 0 || phase2 == 2) {
			// Idle and waiting both show the idle loop, picking a 48x50 cell 50 pixels down per
			// row; frame stays within lowFrameStates because onTick wraps it in these phases.
			g.drawRegion(BoardPainter.lawImages[6], 0, 50 * lowFrameStates[frame], 48, 50, 0, originX + width / 2, originY + height / 2 + offsetY, 3);
		} else if (phase2 == 1) {
			// From frame 115 on, the pieces are skipped on every third tick, which makes them
			// flicker before playback ends.
			if (frame < 115 || GameCanvas.tickCounter % 3 != 0) {
				// A to D fill the four 55-pixel quarters of image 1 around the centre, each from a
				// different corner; at frame 5 sectionA is 25, so the source square at (0,30)
				// lands at x centre-55, y centre-25.
				if (sectionA > 0) g.drawRegion(BoardPainter.lawImages[1], 0, 55 - sectionA, sectionA, sectionA, 0, originX + width / 2 - 55, originY + height / 2 + offsetY - sectionA, 0);
				if (sectionB > 0) g.drawRegion(BoardPainter.lawImages[1], 55, 0, sectionB, sectionB, 0, originX + width / 2, originY + height / 2 + offsetY - 55, 0);
				if (sectionC > 0) g.drawRegion(BoardPainter.lawImages[1], 110 - sectionC, 55, sectionC, sectionC, 0, originX + width / 2 + 55 - sectionC, originY + height / 2 + offsetY, 0);
				if (sectionD > 0) g.drawRegion(BoardPainter.lawImages[1], 55 - sectionD, 110 - sectionD, sectionD, sectionD, 0, originX + width / 2 - sectionD, originY + height / 2 + offsetY + 55 - sectionD, 0);

				// E reveals a 90-wide strip of image 2 from the top down; F grows a square of
				// image 3 from its top-left; G adds 2-pixel right and bottom edges.
				if (sectionE > 0) g.drawRegion(BoardPainter.lawImages[2], 0, 0, 90, sectionE, 0, originX + width / 2 - 45, originY + height / 2 + offsetY - 45, 0);
				if (sectionF > 0) g.drawRegion(BoardPainter.lawImages[3], 0, 0, sectionF, sectionF, 0, originX + width / 2 - 32, originY + height / 2 + offsetY - 32, 0);
				if (sectionG > 0) {
					g.drawRegion(BoardPainter.lawImages[3], 62, 0, 2, sectionG, 0, originX + width / 2 + 32 - 2, originY + height / 2 + offsetY - 32, 0);
					g.drawRegion(BoardPainter.lawImages[3], 0, 62, sectionG, 2, 0, originX + width / 2 - 32, originY + height / 2 + offsetY + 32 - 2, 0);
				}

				// H to K grow the 32-pixel quarters of image 4 into the square around the centre,
				// each from a different corner.
				if (sectionH > 0) g.drawRegion(BoardPainter.lawImages[4], 32 - sectionH, 0, sectionH, sectionH, 0, originX + width / 2 - sectionH, originY + height / 2 + offsetY - 32, 0);
				if (sectionI > 0) g.drawRegion(BoardPainter.lawImages[4], 0, 32, sectionI, sectionI, 0, originX + width / 2 - 32, originY + height / 2 + offsetY, 0);
				if (sectionJ > 0) g.drawRegion(BoardPainter.lawImages[4], 32, 64 - sectionJ, sectionJ, sectionJ, 0, originX + width / 2, originY + height / 2 + offsetY + 32 - sectionJ, 0);
				if (sectionK > 0) g.drawRegion(BoardPainter.lawImages[4], 64 - sectionK, 32 - sectionK, sectionK, sectionK, 0, originX + width / 2 + 32 - sectionK, originY + height / 2 + offsetY - sectionK, 0);
			}
			g.drawRegion(BoardPainter.lawImages[6], 0, 50 * frameStates[frame], 48, 50, 0, originX + width / 2, originY + height / 2 + offsetY, 3);
		}

		g.drawImage(BoardPainter.lawImages[5], originX + width / 2, originY + height / 2 + offsetY, 3);

		// Draw effects and buttons
		GameCanvas.translateCamera(g);

		// Only effects with a target are painted.
		for (int i = 0; i < effects.size(); ++i) {
			SteeringAgent eff = (SteeringAgent) effects.get(i);
			if (eff.targetId != -1) {
				eff.paint(g);
				eff.paintAt(g, 0, 0);
			}
		}

		// Buttons appear only in idle, so nothing can be pressed during playback or while waiting.
		if (phase2 == 0 && buttons != null) {
			for (int i = 0; i < buttons.size(); ++i) {
				Button btn = (Button) buttons.get(i);
				btn.draw(g, btn.centerX, btn.centerY);
			}
		}
	}

	public final void onTick() {
		if (parent != null)
			parent.onTick();

		// Removing an effect shifts later ones down, so i steps back to avoid skipping the next
		// one.
		for (int i = 0; i < effects.size(); ++i) {
			SteeringAgent eff = (SteeringAgent) effects.get(i);
			eff.advance();
			if (eff.removable) {
				effects.remove(eff);
				--i;
			}
		}

		// Leave the waiting phase after 80 ticks
		if (phase2 == 2) {
			timer++;
			if (timer >= 80) {
				phase2 = 0;
			}
		}

		// Animation playback
		frame++;
		// frame advances in every phase; the arrays only decide when it wraps.
		if (phase2 == 0 || phase2 == 2) {
			if (frame >= lowFrameStates.length) {
				frame = 0;
			}
		} else if (phase2 == 1) {
			// Each piece starts at its own frame and grows 5 pixels a tick up to its cap;
			// sectionB, for example, is negative until frame 11, 25 at frame 16 and 55 from frame
			// 22.
			sectionA = frame * 5; if (sectionA > 55) sectionA = 55;
			sectionB = (frame - 11) * 5; if (sectionB > 55) sectionB = 55;
			sectionC = (frame - 22) * 5; if (sectionC > 55) sectionC = 55;
			sectionD = (frame - 33) * 5; if (sectionD > 55) sectionD = 55;
			sectionE = (frame - 44) * 5; if (sectionE > 90) sectionE = 90;
			sectionF = (frame - 59) * 5; if (sectionF > 63) sectionF = 63;
			sectionG = (frame - 72) * 5; if (sectionG > 64) sectionG = 64;
			sectionH = (frame - 85) * 5; if (sectionH > 32) sectionH = 32;
			sectionI = (frame - 91) * 5; if (sectionI > 32) sectionI = 32;
			sectionJ = (frame - 97) * 5; if (sectionJ > 32) sectionJ = 32;
			sectionK = (frame - 103) * 5; if (sectionK > 32) sectionK = 32;

			// At frame 178 playback ends: frame and phase reset before the next draw indexes
			// frameStates, the item is read again for its new stats, and the stored message is
			// shown.
			if (frame >= frameStates.length) {
				frame = 0;
				sectionA = 0; sectionB = 0; sectionE = 0;
				phase2 = 0; // Complete
				Item c = null;
				if ((c = (Item)GameScene.emptyText.clipWidth.findByKey("7")) != null && c.displayMode == 1)
					upgradeItem = c;
				GameCanvas.showNotice(pendingText);
			}

			// Adds effect 10 every 5 frames from 128 to 158, which is seven times.
			if (frame >= frameStates.length - 50 && frame <= frameStates.length - 20) {
				if (frame % 5 == 0)
					addEffect((short) 10, 0, originX + width / 2, originY + height / 2 + 5, originX + width / 2, originY + height / 2 + 5);
			}

			// At frame 158 the result effects depend on mode 16 or 17; the variant of effect 79
			// also changes when serverType is 1.
			if (frame == frameStates.length - 20) {
				if (mode == 16) {
					int srt = 0;
					if (GameCanvas.serverType == 1)
						srt = 2;
					addEffect((short) 79, srt, originX + width / 2, originY + height / 2 + offsetY, originX + width / 2, originY + height / 2 + offsetY);
					addEffect((short) 76, 0, originX + width / 2, originY + height / 2 + offsetY, originX + width / 2, originY + height / 2 + offsetY);
					addEffect((short) 53, 0, originX + width / 2, originY + height / 2 + offsetY, originX + width / 2, originY + height / 2 + offsetY);
				} else if (mode == 17) {
					int srt = 1;
					if (GameCanvas.serverType == 1)
						srt = 3;
					addEffect((short) 79, srt, originX + width / 2, originY + height / 2 + offsetY, originX + width / 2, originY + height / 2 + offsetY);
					addEffect((short) 77, 0, originX + width / 2, originY + height / 2 + offsetY, originX + width / 2, originY + height / 2 + offsetY);
				}
			}
		}
	}

	public final void updateSlotTimers() {
		// Button input is polled only while idle.
		if (phase2 == 0 && buttons != null) {
			for (int i = 0; i < buttons.size(); ++i) {
				Button btn = (Button) buttons.get(i);
				btn.updateInput();
			}
		}
	}

	public final void activateSlot() {
		// The base panel update runs only while idle.
		if (phase2 == 0)
			super.updateBase();
	}

	public final void setState(byte mode, String message) {
		// Only modes 16 and 17 start playback from frame 0 and are stored; any other mode just
		// replaces the message.
		if (mode == 16 || mode == 17) {
			// Start the upgrade animation
			frame = 0;
			sectionA = 0;
			sectionB = 0;
			sectionE = 0;
			phase2 = 1;
			this.mode = mode;
		}

		pendingText = message;
		// Clears the replay button's hover state so it is not shown highlighted when the buttons
		// come back.
		if (replayButton != null) {
			replayButton.hovered = false;
			replayButton.hoverState = 0;
		}
	}

}
