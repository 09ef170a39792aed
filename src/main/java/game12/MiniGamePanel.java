/*
 * Shows a gift-opening panel that runs in one of three phases held in phase: 0 is idle with the
 * close and open buttons live, 2 waits after the open request is sent, and 1 plays a scripted
 * opening animation. reset() advances one tick of state (effects, timeout, frame counter, piece
 * growth), and renderWidgets() paints what that state describes, so the two share frame, phase and
 * the barLength fields. A call to setMessage with state 16 or 17 moves the panel into phase 1.
 * When the animation ends, the panel returns to phase 0, reloads the card details and shows the
 * stored message.
 */
package game12;

public final class MiniGamePanel extends CraftPanel {
	public static MiniGamePanel instance;
	private String message2 = "";
	/**
	 * Card stored under key "7" in the player's map when its displayMode is 1. Its buffLevel and
	 * skillId are printed at the top of the panel, and null hides those two lines.
	 */
	private Card pendingResult;
	/**
	 * Vertical shift of the central sprite stack below the panel middle: 10 with touch, 22
	 * without.
	 */
	private int labelOffset = 0;
	private MenuEntry button;
	/**
	 * Frame table for phases 0 and 2, 21 entries long; frame wraps to 0 when it reaches this
	 * length.
	 */
	private int[] stateTable;
	/**
	 * Frame table for phase 1, 178 entries long. Its length sets how long the animation runs, the
	 * window for sparkle effects (frames 128 to 158) and frame 158, at which the result effects
	 * spawn.
	 */
	private int[] animStates;
	static {
		Static.regClass(131);
		cinitclone();
	}
	/**
	 * 0 idle, 1 opening animation, 2 waiting after the open request. Buttons and keys only work in
	 * 0.
	 */
	private int phase;
	/**
	 * Advanced once per reset(). It indexes stateTable in phases 0 and 2 and animStates in phase
	 * 1, and each value picks a 50-pixel row of sprite 6.
	 */
	private int frame;
	/**
	 * Pixel sizes of the eleven pieces revealed in phase 1. Each is recomputed from frame every
	 * tick, and values of 0 or below are not drawn.
	 */
	private int barLength0,barLength1, barLength2, barLength3, barLength4, barLength5, barLength6, barLength7, barLength8, barLength9, barLength10;
	public MiniGamePanel() {
		// sprite row shown at each frame of the idle and opening animations
		stateTable = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
		animStates = new int[] { 
				0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
				0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 
				0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 
				1, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0, 1, 1, 2, 2,
				0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
				0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
				0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
				0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
		frame = phase = 0;
		barLength10 = barLength9 = barLength8= barLength7 = barLength6 =  barLength5 = barLength4 = barLength3 = barLength2 = barLength1= barLength0 = 0;
		panelWidth5 = 150;
		panelHeight4 = 190 + MainCanvas.headerHeight;
		panelX = GameScreen.centerX - panelWidth5 / 2;
		panelY = GameScreen.centerY - panelHeight4 / 2 - 5;
		this.labelOffset = 10;
		// Without touch the panel is 30 pixels shorter and the sprite stack sits 12 pixels lower,
		// 22 in total.
		if (!MainCanvas.touchEnabled) {
			panelHeight4 -= 30;
			labelOffset += 12;
		}

		this.widgets = new ObjectList();
		// Entry IDs 0 and 1 are the cases handled in onRelease.
		this.closeButton = new MenuEntry(GameStrings.closeLabel, 0, this);
		this.button = new MenuEntry(GameStrings.openGiftLabel, 1, this);
		this.widgets.add(this.closeButton);
		this.widgets.add(this.button);
		// With touch, the close button goes near the top right and the open button near the bottom
		// edge. Otherwise Theme.positionWidget places them with codes 2 and 0.
		if (MainCanvas.touchEnabled) {
			closeButton.configure(panelX + panelWidth5 / 2 + 60, panelY + 20, ItemSlotPanel.fontTitle, "");
			button.configure(panelX + panelWidth5 / 2, panelY + panelHeight4 - MainCanvas.headerHeight + 5, ItemSlotPanel.fontLarge, "");
			this.pvpIcons = closeButton;
			this.topWidget = button;
		} else {
			this.closeButton = Theme.positionWidget(this.closeButton, 2);
			this.button = Theme.positionWidget(this.button, 0);
			this.fireImages = closeButton;
			this.otherImages = button;
		}
		// The same lookup runs again when an animation finishes, so the details shown are
		// refreshed after each opening.
		Card card;
		if ((card = (Card) GameScene2.player.clipWidth.get("7")) != null
				&& card.displayMode == 1) {
			this.pendingResult = card;
		}
	}
	public final void onRelease(int ID, int dir) {
		switch (ID) {
		// Close: hands control to the parent panel's parent when there is one, otherwise to the
		// player state.
		case 0:
			if (this.parent != null) {
				this.parent.attachTo(this.parent.parent);
				break;
			}
			MainCanvas.playerState.activate();
			break;
		case 1:
			// Sends the open request, then waits in phase 2. reset() drops back to phase 0 after
			// 80 ticks unless setMessage starts the animation first.
			MessageSender.getInstance().sendByteShortByteAlt((byte) 15, (short) -1, (byte) 0);
			phase = 2;
			stateTimer = 0;
			break;
		}
	}

	public final void renderWidgets(CanvasPainter g) {
		// The parent is painted first so this panel overlays it.
		if (this.parent != null) {
			this.parent.renderWidgets(g);
		}
		MainCanvas.renderFrame(g);
		BattleScreen.paintPvpBar(g, GameScreen.centerX - 160, 3 + GameScene2.menuOffsetY);
		Theme.drawPanel(g, GameScreen.centerX - this.panelWidth5 / 2, this.panelY, this.panelWidth5, this.panelHeight4, Theme.defaultStyle);
		Font drawFont = Fonts.smallFont;
		if (pendingResult != null) {
			drawFont.drawString(g, GameStrings.enhanceLabel + ": +" + pendingResult.buffLevel, this.panelX + 10, this.panelY + 33, 0);
			drawFont.drawString(g, GameStrings.authorLabel + pendingResult.skillId, this.panelX + 10, this.panelY + 33 + MainCanvas.lineHeight, 0);
		}
		// Sprites are loaded on the first paint; indexes up to 7 are used below.
		if (Theme.lawSprites == null) {
			Theme.loadPaperSprites();
		}
		g.drawImage(Theme.lawSprites[7], this.panelX + this.panelWidth5 / 2, this.panelY + 20, 3);
		g.drawImage(Theme.lawSprites[0], this.panelX + this.panelWidth5 / 2,
				this.panelY + this.panelHeight4 / 2 + this.labelOffset, 3);
		// Phases 0 and 2 loop the short box sequence. Phase 1 reveals the pieces and plays the
		// longer sequence.
		if (phase == 0 || phase == 2) {
			g.drawRegion(Theme.lawSprites[6], 0, 50 * stateTable[frame], 48, 50, 0, this.panelX + this.panelWidth5 / 2,
					this.panelY + this.panelHeight4 / 2 + this.labelOffset, 3);
		} else if (phase == 1) {
			// From frame 115 on, the revealed pieces blink: they are skipped on every third tick
			// of the canvas counter.
			if( frame < 115 || MainCanvas.tickCounter%3 !=0 ) {
				// Pieces 0 to 3 each reveal a growing square of one 55-pixel quadrant of sprite 1
				// around the centre, in clockwise order from top left.
				if (barLength0 > 0) {
					g.drawRegion(Theme.lawSprites[1], 0, 55 - barLength0, barLength0, barLength0, 0, this.panelX + this.panelWidth5 / 2 - 55,this.panelY + this.panelHeight4 / 2 + this.labelOffset - barLength0, 0);
				}
				if (barLength1 > 0) {
					g.drawRegion(Theme.lawSprites[1], 55, 0, barLength1, barLength1, 0, this.panelX + this.panelWidth5 / 2,this.panelY + this.panelHeight4 / 2 + this.labelOffset - 55, 0);
				}
				if (barLength2 > 0) {
					g.drawRegion(Theme.lawSprites[1], 110 - barLength2, 55,  barLength2, barLength2, 0, this.panelX + this.panelWidth5 / 2 + 55 - barLength2,this.panelY + this.panelHeight4 / 2 + this.labelOffset, 0);
				}
				if (barLength3 > 0) {
					g.drawRegion(Theme.lawSprites[1], 55 - barLength3, 110 - barLength3, barLength3, barLength3, 0, this.panelX + this.panelWidth5 / 2 - barLength3,this.panelY + this.panelHeight4 / 2 + this.labelOffset + 55 - barLength3, 0);
				}
				// Piece 4 unrolls sprite 2 downward over 90 pixels. Pieces 5 and 6 fill a 64-pixel
				// frame from sprite 3, with piece 6 adding the 2-pixel right and bottom strips.
				if (barLength4 > 0) {
					g.drawRegion(Theme.lawSprites[2], 0, 0, 90, barLength4, 0, this.panelX + this.panelWidth5 / 2 - 45, this.panelY + this.panelHeight4 / 2 + this.labelOffset - 45, 0);
				}
				if (barLength5 > 0) {
					g.drawRegion(Theme.lawSprites[3], 0, 0, barLength5,barLength5, 0, this.panelX + this.panelWidth5 / 2 - 32,this.panelY + this.panelHeight4 / 2 + this.labelOffset - 32, 0);
				}
				if (barLength6 > 0) {
					g.drawRegion(Theme.lawSprites[3], 62, 0, 2, barLength6, 0, this.panelX + this.panelWidth5 / 2 + 32 - 2,this.panelY + this.panelHeight4 / 2 + this.labelOffset - 32, 0);
					g.drawRegion(Theme.lawSprites[3], 0, 62, barLength6, 2, 0, this.panelX + this.panelWidth5 / 2 - 32,this.panelY + this.panelHeight4 / 2 + this.labelOffset + 32 - 2, 0);
				}
				// Pieces 7 to 10 reveal the four 32-pixel quadrants of sprite 4 in turn.
				if (barLength7 > 0) {
					g.drawRegion(Theme.lawSprites[4], 32 - barLength7, 0, barLength7, barLength7, 0, this.panelX + this.panelWidth5 / 2 - barLength7,this.panelY + this.panelHeight4 / 2 + this.labelOffset - 32, 0);
				}
				if (barLength8 > 0) {
					g.drawRegion(Theme.lawSprites[4],0, 32,  barLength8, barLength8, 0, this.panelX + this.panelWidth5 / 2 - 32,this.panelY + this.panelHeight4 / 2 + this.labelOffset, 0);
				}
				if (barLength9 > 0) {
					g.drawRegion(Theme.lawSprites[4], 32, 64 - barLength9,barLength9, barLength9, 0, this.panelX + this.panelWidth5 / 2,this.panelY + this.panelHeight4 / 2 + this.labelOffset + 32 - barLength9, 0);
				}
				if (barLength10 > 0) {
					g.drawRegion(Theme.lawSprites[4], 64 - barLength10, 32 - barLength10, barLength10,barLength10, 0, this.panelX + this.panelWidth5 / 2+32 - barLength10,this.panelY + this.panelHeight4 / 2 + this.labelOffset - barLength10, 0);
				}
			 }
			// The box sprite is drawn after the pieces so it sits on top of them.
			g.drawRegion(Theme.lawSprites[6], 0, 50 * animStates[frame], 48, 50, 0, this.panelX + this.panelWidth5 / 2,this.panelY + this.panelHeight4 / 2 + this.labelOffset, 3);
			
		}
		g.drawImage(Theme.lawSprites[5], this.panelX + this.panelWidth5 / 2,this.panelY + this.panelHeight4 / 2 + this.labelOffset, 3);
		MainCanvas.renderFrame(g);
		// Effects with lockState -1 stay in the list but are not painted.
		for (int i = 0; i < this.effects.size(); i++) {
			SteeringAgent effect;
			if ((effect = (SteeringAgent) this.effects.get(i)).lockState == -1) {
				continue;
			}
			effect.paint(g);
			effect.paintAt(g, 0, 0);
		}
		// Buttons are painted only while idle, so they vanish during the wait and the animation.
		if (phase == 0 && this.widgets != null) {
			for (int i = 0; i < this.widgets.size(); i++) {
				MenuEntry entry;
				(entry = (MenuEntry) this.widgets.get(i)).draw(g, entry.x,
						entry.y);
			}
			return;
		}
	}
	public final void reset() {
		// Ticks the parent first, so panels underneath keep running.
		if (this.parent != null) {
			this.parent.reset();
		}
		for (int i = 0; i < this.effects.size(); i++) {
			SteeringAgent effect = (SteeringAgent) this.effects.get(i);
			effect.tick();
			// Paused effects are removed. i is stepped back so the element that moves into this
			// index is not skipped.
			if (!effect.paused)
				continue;
			this.effects.remove(effect);
			--i;
		}
		// Timeout: 80 ticks in phase 2 without setMessage returns the panel to idle.
		if (phase == 2) {
			stateTimer++;
			if (stateTimer >= 80) {
				phase = 0;
			}
		}
		frame++;
		if (phase == 0 || phase == 2) {
			if (frame >= stateTable.length) {
				frame = 0;
			}
		} else if (phase == 1) {
			// Each piece grows 5 pixels per frame from its own start frame and is clamped at its
			// size. For example, piece 1 is negative, so undrawn, before frame 11, then reaches 55
			// at frame 22. The start frames are 0, 11, 22, 33, 44, 59, 72, 85, 91, 97 and 103.
			barLength0 = (frame) * 5;
			if (barLength0 > 55) {
				barLength0 = 55;
			}
			barLength1 = (frame - 11) * 5;
			if (barLength1 > 55) {
				barLength1 = 55;
			}
			barLength2 = (frame - 22) * 5;
			if (barLength2 > 55) {
				barLength2 = 55;
			}
			barLength3 = (frame - 33) * 5;
			if (barLength3 > 55) {
				barLength3 = 55;
			}
			barLength4 = (frame - 44) * 5;
			if (barLength4 > 90) {
				barLength4 = 90;
			}
			barLength5 = (frame - 59) * 5;
			// Cap of 63; at frame 72 the raw 65 is clamped.
			if (barLength5 > 33 * 2 - 3) {
				barLength5 = 33 * 2 - 3;
			}
			barLength6 = (frame - 72) * 5;
			if (barLength6 > 33 * 2 - 2) {
				barLength6 = 33 * 2 - 2;
			}
			barLength7 = (frame - 85) * 5;
			if (barLength7 > 32) {
				barLength7 = 32;
			}
			barLength8 = (frame - 91) * 5;
			if (barLength8 > 32) {
				barLength8 = 32;
			}
			barLength9 = (frame - 97) * 5;
			if (barLength9 > 32) {
				barLength9 = 32;
			}
			barLength10 = (frame - 103) * 5;
			if (barLength10 > 32) {
				barLength10 = 32;
			}
			// End of the animation at frame 178: the panel goes back to idle, reloads the card
			// shown at the top and shows the message passed to setMessage. Only pieces 0, 1 and 4
			// are zeroed here; the others are recomputed from frame once phase 1 runs again.
			if (frame >= animStates.length) {
				frame = 0;
				barLength0 = 0;
				barLength1 = 0;
				barLength4 = 0;
				phase = 0;
				this.pendingResult = null;
				Card card;
				if ((card = (Card) GameScene2.player.clipWidth.get("7")) != null
						&& card.displayMode == 1) {
					this.pendingResult = card;
				}
				MainCanvas.showMessage(message2);
			}
			 // Sparkle effect 10 fires every 5 frames between 128 and 158, that is at 130, 135,
			 // 140, 145, 150 and 155. After the wrap above, frame is 0, so nothing fires.
			 if (frame>=animStates.length-50 && frame <=animStates.length-20 && frame%5==0) {
				addEffect((short) 10, 0, panelX + panelWidth5 / 2, panelY + panelHeight4 / 2 + 5, panelX + panelWidth5 / 2, panelY + panelHeight4 / 2 + 5);
			 }
			 // At frame 158 the result effects spawn. States 16 and 17 use different variants of
			 // effect 79, shifted by 2 when worldMode is 1, so 16 gives 0 or 2 and 17 gives 1 or
			 // 3.
			 if (frame == animStates.length-20) {
				 if (state==16) {
					 int indexx=0;
					 if (MainCanvas.worldMode==1) {
						 indexx=2;
					}
					 addEffect((short) 79, indexx, panelX + panelWidth5 / 2, panelY + panelHeight4 / 2  + labelOffset, this.panelX + this.panelWidth5 / 2,this.panelY + this.panelHeight4 / 2 + labelOffset);
					 addEffect((short) 76, 0, panelX + panelWidth5 / 2-0, panelY + panelHeight4 / 2 + labelOffset-0, panelX + panelWidth5 / 2, panelY + panelHeight4 / 2 + labelOffset);
					 addEffect((short) 53, 0, panelX + panelWidth5 / 2, panelY + panelHeight4 / 2 + labelOffset, this.panelX + this.panelWidth5 / 2,this.panelY + this.panelHeight4 / 2 + labelOffset);
				 }else if (state==17) {
					 int indexx=1;
					 if (MainCanvas.worldMode==1) {
						 indexx=3;
					}
					 addEffect((short) 79, indexx, panelX + panelWidth5 / 2, panelY + panelHeight4 / 2  + labelOffset, this.panelX + this.panelWidth5 / 2,this.panelY + this.panelHeight4 / 2 + labelOffset);
					 addEffect((short) 77, 0, panelX + panelWidth5 / 2, panelY + panelHeight4 / 2 + labelOffset, this.panelX + this.panelWidth5 / 2,this.panelY + this.panelHeight4 / 2 + labelOffset);
				}
			}
		}
	}

	public final void tickWidgets() {
		// Button updates run only while idle.
		if (this.phase == 0 && this.widgets != null) {
			for (int i = 0; i < this.widgets.size(); i++) {
				((MenuEntry) this.widgets.get(i)).update();
			}
			return;
		}
	}
	public final void handleKeyPrimary() {
		// Keys are ignored outside phase 0, so the wait and the animation cannot be interrupted.
		if (this.phase == 0) {
			super.updateBase();
		}
	}

	public final void setMessage(byte state, String mes) {
		// Only states 16 and 17 restart the animation at frame 0 and keep the state for the result
		// effects. Any other state just stores the message, which this class shows only when an
		// animation ends.
		if (state == 16 || state == 17) {
			frame = 0;
			barLength0 = 0;
			barLength1 = 0;
			barLength4 = 0;
			phase = 1;
			this.state = state;
		}
		this.message2 = mes;
		// Clears the open button's hover and state so it is not left pressed when phase 0 returns.
		if (this.button != null) {
			this.button.hovered = false;
			this.button.state = 0;
		}
	}

	public static void initStatics() {}

	public static void cinitclone() {
		// Runs at class load from the static block.
		ClassInit.track(102);
		initStatics();
	}

	public static void clears() {
		// Drops the shared static reference to a panel.
		instance = null;
	}
}
