/*
 * Draws an on-map avatar and drives its per-tick animation and its response to being clicked. A
 * static table, built when the class loads, gives per-action pixel offsets for effect overlays;
 * findFrameIndex picks a row from it by action id, and drawPanel reads that row. drawPanel draws
 * the body, which is either inherited rendering or one vertical frame cut from a cached sprite
 * sheet. It then draws overlays chosen by state7 (99 shows text, 98 shows an animated offer icon),
 * the effect cells and the name via drawName. reset advances the animation every tick, and
 * onRemove sends an interaction that depends on state7.
 */
package game13;

public final class Avatar extends Actor3 {
	private int effectFrame;
	private byte drawMode;
	private byte animPhase;
	private int cycle;
	private int iconRegionX;
	private int iconRegionY;
	public byte state7;
	/**
	 * Each row holds the five values named in loadFrameTable; it is null after clears() until
	 * loadFrameTable runs again.
	 */
	private static int[][] frameTable;
	private int lastTick;
	private int frame3;

	static {
		Static.regClass(0);
		// Runs after registration so that the frame table exists before any avatar is constructed.
		initStatics();
	}

	public static void loadFrameTable() {
		// action id, x offset, y offset, effect frame group, bob factor
		frameTable = new int[][]{
			{1, 8, -19, 0, 1},
			{2, 2, -24, 1, 1},
			{3, 8, -21, 1, 1},
			{36, 10, -22, 3, 1},
			{35, -10, -23, 4, 1},
			{34, 5, -20, 0, 1},
			{33, -1, -22, 1, 1},
			{32, -7, -25, 1, 1},
			{29, 6, -19, 3, 1},
			{28, 8, -24, 4, 1},
			{27, -8, -17, 2, 0},
			{22, 4, -25, 0, 1},
			{21, 10, -20, 1, 1},
			{20, 8, -22, 1, 1},
			{19, -8, -12, 2, 0},
			{18, 8, -20, 0, 1},
			{17, 0, -10, 2, 0},
			{16, 8, -24, 3, 1},
			{15, -8, -17, 2, 0},
			{14, 10, -21, 4, 1},
			{13, -12, -17, 2, 0},
			{12, 10, -25, 1, 1},
			{11, -2, -23, 1, 1},
			{10, -8, -17, 2, 0},
			{9, -2, -19, 1, 1},
			{37, 7, -27, 3, 1},
			{38, 4, -25, 4, 1},
			{39, 6, -27, 1, 1},
			{60, 16, -10, 2, 0},
			{59, 6, -22, 0, 1},
			{58, 6, -22, 3, 1},
		};
	}

	public static void initStatics() {
		IntValueHolder.addValue(26);
		loadFrameTable();
	}

	public Avatar(String s, String s1, short sid, short x, short y, byte type, byte eqp, byte mode) {
		lastTick = 0;
		frame3 = 0;
		cycle = 7;
		iconRegionX = 0;
		iconRegionY = 0;
		state7 = 0;
		displayName = s;
		subtitle = s1;
		serverId = sid;
		posX = x;
		posY = y;
		kind = 2;
		drawMode = mode;
		health = 100;
		maxHealth = 100;
		level = 0;
		state = 0;
		GameScreen3.friendList.add(x, y, type, eqp);
		// Random start phase added to the frame counter, so avatars sharing a sprite start on
		// different frames.
		animPhase = (byte) MathUtil.randomBelow(7);
		nameColor = 5;
		bobSpeed = 4;
		initState();
	}

	/**
	 * Later draws divide by frames (actionParam), so it must be non-zero; only the listed actions
	 * change the drawIcon crop offsets, and other actions keep whatever offsets were set before.
	 */
	public final void setAction(byte action, byte frames) {
		super.action = action;
		actionParam = frames;
		cycle = 7;
		if (super.action == 36) {
			iconRegionY = 12;
			return;
		}
		if (super.action == 18) {
			iconRegionY = 18;
			return;
		}
		if (super.action == 30) {
			iconRegionX = -8;
			iconRegionY = 3;
			return;
		}
		if (super.action == 31) {
			iconRegionX = -10;
			iconRegionY = 13;
			return;
		}
		if (super.action == 66) {
			iconOffset = 3;
			// Action 66 also slows the animation to one frame step every 12 counter ticks instead
			// of 7.
			cycle = 12;
			return;
		}
		if (super.action == 68) {
			iconRegionY = 6;
		}
	}

	public final void drawPanel(GfxContext defaultGFX) {
		int n2 = 0;
		if (state7 == 1 || state7 == 98) {
			defaultGFX.drawImage(Actor3.sprite, posX + 1, posY - 3 - bobOffset / 10 + iconOffset, 3);
		}
		ImageEntry cachedIcon;
		if (drawMode == 1) {
			render(defaultGFX, 0);
		} else if (drawMode == 0) {
			if ((cachedIcon = ImageCache.get(action, ImageCache.spriteCache, (short) 5000)).image != null) { //if image is in cache
				// The sheet holds actionParam frames stacked vertically, so one frame's height is
				// the sheet height divided by that count.
				if (frameWidth == 0) { // Load frame dimensions on first draw
					nameHeight = SizedImage.scaledHeight(cachedIcon.image.image) / actionParam;
					frameWidth = SizedImage.scaledWidth(cachedIcon.image.image);
				}

				// Frame index example: animPhase 3, frameCounter 70, cycle 7, actionParam 4 gives
				// (3 + 10) % 4 = 1, so the source y is one nameHeight; the drawn height also grows
				// by bobOffset / 10.
				defaultGFX.drawRegion(cachedIcon.image, 0, (animPhase + GameScreen3.frameCounter / cycle) % actionParam * nameHeight, frameWidth, nameHeight + bobOffset / 10, 0, posX, posY, 33);
			}
			if (state7 == 99) {
				n2 = 0;
				if (GameMap.pathMode == 4) {
					n2 = 3;
				}
				Fonts.primary.draw(defaultGFX, new StringBuffer().append(GameMap.isUnitOffset(GameMap.frame)).toString(), posX, posY - 22 - bobOffset / 10 - n2, 2);
			} else if (state7 == 98) {
				ImageEntry offerIcon;
				if (GameWorld.pendingOffer != null && (offerIcon = Consumable.getNameInfo(GameWorld.pendingOffer.itemId)) != null && offerIcon.image != null) {
					n2 = 0;
					// Shifts the offer icon 2px left on odd animation steps, so it jiggles.
					if ((animPhase + GameScreen3.frameCounter / cycle) % 2 == 1) {
						n2 = -2;
					}
					if (offerIcon.scale == -1) {
						offerIcon.updateScale();
					}
					// A scale above 1 means the image is a vertical strip of square width-by-width
					// frames, cycled by frame3.
					if (offerIcon.scale <= 1) {
						defaultGFX.drawImage(offerIcon.image, posX + n2 + 2, posY - 52, 3);
					} else {
						// Each frame is held for more than 3 counter ticks, and the last frame for
						// more than 15; abs also covers a counter that has moved backwards.
						int n3 = 3;
						if (frame3 >= offerIcon.scale - 1) {
							n3 = 15;
						}
						if (MathUtil.abs(GameScreen3.frameCounter - lastTick) > n3) {
							++frame3;
							if (frame3 >= offerIcon.scale) {
								frame3 = 0;
							}
							lastTick = GameScreen3.frameCounter;
						}
						defaultGFX.drawRegion(offerIcon.image, 0, frame3 * offerIcon.width, offerIcon.width, offerIcon.width, 0, posX + n2 + 2, posY - 52, 3);
					}
				}
			}
			if (effectType > 0) {
				GfxContext gfxContext = defaultGFX;
				Avatar avar;
				if ((avar = this).effectType == 1) {
					// Example row {36, 10, -22, 3, 1}: type 1 draws cell 9 at posX+10 and posY-25,
					// dropping 1px on odd steps because the bob factor is 1.
					PanelPainter.widget99.drawCell(0 + frameTable[avar.effectFrame][3] * 3, avar.posX + frameTable[avar.effectFrame][1], avar.posY + frameTable[avar.effectFrame][2] - 3 + (avar.animPhase + GameScreen3.frameCounter / 7) % 2 * frameTable[avar.effectFrame][4], 0, 24, gfxContext);
				}
				if (avar.effectType == 2) {
					// Type 2 alternates between the group's second and third cells every 4 counter
					// ticks.
					PanelPainter.widget99.drawCell(1 + GameScreen3.frameCounter / 4 % 2 + frameTable[avar.effectFrame][3] * 3, avar.posX + frameTable[avar.effectFrame][1], avar.posY + frameTable[avar.effectFrame][2] - 3 + (avar.animPhase + GameScreen3.frameCounter / 7) % 2 * frameTable[avar.effectFrame][4], 0, 24, gfxContext);
				}
			}
			if (serverId == -993 && GameWorld.localPlayer.shielded) {
				PanelPainter.widget118.draw(2, posX, posY - nameHeight - 30, 0, 3, defaultGFX);
				defaultGFX.setColor(-16711822);
				defaultGFX.fillRect(posX + 20, posY - nameHeight - 30 - 3, 3, 7);
				defaultGFX.setColor(-196864);
				if (GameWorld.localPlayer.shieldTimer < 87) {
					// Draws a 1px marker that moves right as shieldTimer grows, and is hidden from
					// 87 upward.
					defaultGFX.fillRect(posX - 43 + GameWorld.localPlayer.shieldTimer, posY - nameHeight - 30 - 3, 1, 7);
				}
			}
		}
		if (state7 != 99 && state7 != 98) {
			drawName(defaultGFX, nameColor, 0);
		}
	}

	public final void drawName(GfxContext c, byte nameColorIndex, int mode) {
		if (GameWorld.isActionBlocked((byte) 0)) {
			return;
		}
		// Nothing is drawn for states 98 and 99 or while the action is blocked; the current target
		// is skipped only in mode 0.
		if (GameWorld.target != null && GameWorld.target == this && mode == 0) {
			return;
		}
		if (state7 == 99 || state7 == 98) {
			return;
		}
		int n3 = 0;
		if (state == 4) {
			n3 = 5;
		}

		int posY = this.posY - knockback - nameHeight - 18 + n3;

		/*--------------------------------------------------
		/ Draw the name background
		/--------------------------------------------------*/

		if (bodyWidth > 51) {
			c.drawRegion(PanelPainter.cachedSprite22, 0, 2, 4, 13, 0, posX - bodyWidth / 2 + 2, posY + 6, 3);
			c.drawRegion(PanelPainter.cachedSprite22, 47, 2, 4, 13, 0, posX + bodyWidth / 2 - 2, posY + 6, 3);

			int n4 = (bodyWidth - 8) / 40;
			for (int i = 0; i <= (bodyWidth - 8) / 40; ++i) {
				if (i == n4) {
					c.drawRegion(PanelPainter.cachedSprite22, 4, 2, (bodyWidth - 8) % 40, 13, 0, posX - bodyWidth / 2 + 4 + 20 + i * 40 - 20 + (bodyWidth - 8) % 40 / 2, posY + 6, 3);
				} else {
					c.drawRegion(PanelPainter.cachedSprite22, 4, 2, 40, 13, 0, posX - bodyWidth / 2 + 4 + 20 + i * 40, posY + 6, 3);
				}
			}
		} else {
			c.drawRegion(PanelPainter.cachedSprite22, 0, 2, 51, 13, 0, posX, posY + 6, 3);
		}

		/*--------------------------------------------------------------
		/ Draw the status icons above the name background
		/--------------------------------------------------------------*/

		int iconMode;
		// With both icons present, the status icon starts 10px left and the effect icon sits 20px
		// right of it; with no status icon, the effect icon is centred.
		if (statusEffect > 0) {
			iconMode = posX - 10;
		} else {
			iconMode = posX;
		}

		if (statusIcon >= 0) {
			GfxContext panelGFX = c;
			PanelPainter.widget88.draw(this.statusIcon, iconMode, this.posY - this.nameHeight - 30, 0, 3, panelGFX);
			iconMode += 20;
		} else {
			iconMode = posX;
		}

		if (statusEffect > 0) {
			// Blinks: visible for 12 of every 14 counter ticks.
			if (GameScreen3.frameCounter % 14 < 12) {
				GfxContext panelGFX = c;
				PanelPainter.widget69.draw(this.statusEffect, iconMode, this.posY - this.nameHeight - 31, 0, 3, panelGFX);
			}
		}

		//Draw the name
		if (mode == 1) {
			PanelPainter.drawOutlinedText(c, displayName, posX, posY, 2, nameColorIndex, 7);
		} else {
			PanelPainter.drawShadowTextStyled(c, displayName, posX, posY, 2, nameColorIndex);
		}
	
		drawStatus(c);
	}

	/**
	 * Only state7 1 draws here; it shows an 18x18 crop (smaller if the frame is smaller), centred
	 * in frame 0 and shifted by the offsets set in setAction.
	 */
	public final void drawIcon(GfxContext defaultGFX, int n, int n2, int n3) {
		if (state7 != 1) {
			return;
		}
		ImageEntry cachedIcon;
		if (drawMode == 1) {
			Actor3.drawFrame(defaultGFX, iconSheet, iconCol, iconRow, n, n2 + 38, n3);
			return;
		}
		if ((cachedIcon = ImageCache.get(action, ImageCache.spriteCache, (short) 5000)).image != null) {
			if (frameWidth == 0) {
				nameHeight = SizedImage.scaledHeight(cachedIcon.image.image) / actionParam;
				frameWidth = SizedImage.scaledWidth(cachedIcon.image.image);
			}
			int n4 = 18;
			int n5 = 18;
			if (18 > nameHeight) {
				n4 = nameHeight;
			}
			if (n5 > frameWidth) {
				n5 = frameWidth;
			}
			defaultGFX.drawRegion(cachedIcon.image, frameWidth / 2 - n5 / 2 + iconRegionX, iconRegionY, n5, n4, 0, n, n2, 3);
		}
	}

	/**
	 * Each call has a 1-in-40 chance of picking a random ±4 direction; reversing above 0 and below
	 * -50 keeps bobOffset within about -54..4, which gives a few pixels after the /10 in the draw
	 * code.
	 */
	public final void bob() {
		if (serverId == -119) {
			return;
		}
		if (MathUtil.randomBelow(40) == 0) {
			int insertValue;
			if (MathUtil.randomBelow(2) == 0) {
				insertValue = 4;
			} else {
				insertValue = -4;
			}
			bobSpeed = insertValue;
		}
		if (bobOffset > 0 && bobSpeed > 0) {
			bobSpeed = -4;
		} else if (bobOffset < -50 && bobSpeed < 0) {
			bobSpeed = 4;
		}
		bobOffset += bobSpeed;
	}

	@Override
	public final void reset() {
		tickAnimation();
		updateFrame(tick);
		if (GameMap.pathMode == 4) {
			bob();
		}
		// While this avatar is the target in state 99, an update is requested once every 100
		// counter ticks.
		if (GameWorld.target != null && GameWorld.target == this && state7 == 99 && GameScreen3.frameCounter % 100 == 0) {
			MessageSender.getInstance().requestUpdate();
		}
	}

	@Override
	public final void onRemove() {
		// With a pending offer, the offer dialog opens unless the local player's clan id equals
		// the offer id, in which case the interaction is sent; state 98 with no offer does
		// nothing.
		if (state7 == 98) {
			if (GameWorld.pendingOffer != null) {
				if (GameWorld.localPlayer.clan != null) {
					new StringBuffer("vao day 222222222 clan=").append(GameWorld.localPlayer.clan.id).append("  ").append(GameWorld.pendingOffer.id);
				}
				if (GameWorld.localPlayer.clan == null || GameWorld.localPlayer.clan.id != GameWorld.pendingOffer.id) {
					Dialog ui;
					(ui = new Dialog()).showOffer(GameWorld.pendingOffer);
					GameScreen3.setActiveDialog(ui);
					return;
				}
				MessageSender.getInstance().sendInteract(serverId);
				return;
			}
		} else {
			if (state7 == 2 || state7 == 1) {
				showChatBubble();
				return;
			}

			MessageSender.getInstance().sendInteract(serverId);
		}
	}

	public final Widget getChatInfo() {
		return GameWorld.chatInfo;
	}

	@Override
	public final void checkIdle() {
		// At most one nearby player counts as idle: it acts as a click through handleEvent(2) and
		// resets the list timer.
		if (BattleScreen.nearbyPlayers.size() <= 1) {
			handleEvent(2);
			BattleScreen.listTimer = 0;
		}
	}

	public final void handleEvent(int n) {
		if (n != 2) {
			return;
		}
		onRemove();
	}

	@Override
	public final int getKind() {
		return state7;
	}

	@Override
	public final void findFrameIndex() {
		// Linear search for the first row whose id matches the action; on no match effectFrame
		// keeps its old value, which is 0 at start.
		if (effectType == 1 || effectType == 2) {
			for (int i = 0; i < frameTable.length; ++i) {
				if (action == frameTable[i][0]) {
					effectFrame = i;
					break;
				}
			}
		}
	}

	public static void clears() {
		frameTable = null;
	}
}
