/*
 * A map monster drawn in one of two ways, chosen by flags: through the inherited body drawing, or
 * as a cached vertical sprite strip that animates with the global frame counter. Modes 98 and 99
 * replace the usual name plate with an icon or a map-name label. Mode 98 also changes what a tap
 * does. A static frameTable, built at class load, gives per-action effect offsets. setState sets
 * the action, findFrameIndex picks the matching table row, and render then reads that row through
 * drawEffect.
 */
package game26;

public final class Monster extends Character2
{

	private byte flags; // 1 draws the body, 0 draws the cached model
	public byte mode;
	/**
	 * Random value from 0 to 6, set in the constructor and added to the frame counter, so monsters
	 * built at different times animate out of step.
	 */
	private byte phase;

	/**
	 * Frame-counter ticks per animation frame; setState resets it to 7, and action 66 uses 12.
	 */
	private int speed = 7;
	/**
	 * offsetX and offsetY shift the 18x18 source crop taken in drawWeapon.
	 */
	private int offsetY = 0;
	private int offsetX = 0;
	/**
	 * Row of frameTable picked by findFrameIndex; stays 0 until a match is found.
	 */
	private int frameIndex;
	
	/* Effect layout per sprite
	* 0 -> Sprite ID, matched against action
	* 1 -> X offset
	* 2 -> Y offset
	* 3 -> Effect frame group
	* 4 -> Bob amplitude
	*/
	
	private static int[][] frameTable;
	
	/**
	 * lastTick and frame drive the multi-frame clan icon shown in mode 98.
	 */
	private int lastTick = 0;
	private int frame = 0;

	static {
		// Registration runs before the table is built, and both happen once when the class loads.
		Static.regClass(0);
		cinitclone();
	}

	public static void initFrameTable() {
	
		// A row is found by matching column 0 to action. For example, action 36 gives row 3, which
		// draws the effect 10 px right and 22 px up from the monster using frame group 3.
		frameTable = new int[][] {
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
			{58, 6, -22, 3, 1}
		};
		
	}

	public static void cinitclone() {
		Loader.addValue(26);
		initFrameTable();
	}

	/**
	 * speed is reset on every call, but offsetX and offsetY are only assigned for the listed
	 * actions, so other actions keep the values already held.
	 */
	public final void setState(byte objectId, byte frameCount) {
		this.action = objectId;
		this.frameCount = frameCount;
		speed = 7;
		if (action == 36) {
			offsetY = 12;
			return;
		}
		
		if (action == 18) {
			offsetY = 18;
			return;
		}
		if (action == 30) {
			offsetX = -8;
			offsetY = 3;
			return;
		}
		if (action ==  31){
			offsetX = -10;
			offsetY = 13;
			return;
		}
		
		if (action == 66) {
			// For action 66 the colour marker drawn in render moves 3 px instead, and the strip
			// animates more slowly.
			labelOffsetY = 3;
			speed = 12;
			return;
		}
		if (action == 68) {
			offsetY = 6;
			return;
		}
	}
	
	/**
	 * The type argument goes to flags, which selects the drawing path, while the inherited type is
	 * always set to 2.
	 */
	public Monster(String name, String title, short id, short x, short y, byte posX, byte posY, byte type) {
	
		this.name = name;
		this.title = title;
		this.id = id;
		this.x = x;
		this.y = y;
		this.type = 2;
		this.flags = type;
		this.health = 100;
		this.maxHealth = 100;
		this.score = 0;

		this.state = 0;

		PirateGame.world.placeObject(x, y, posX, posY);
		this.phase = (byte) MathUtil.nextIntBelow(7);
		this.nameColor = 5;
		this.bobStep = 4;
		initStats();
	}

	
	public final void render(GraphicsWrapper g) {
	
		// Modes 1 and 98 get a colour marker over the head that rises and falls with bobOffset/10.
		if (mode == 1 || mode == 98) 
			g.drawImage(Character2.Colour, x+1, y-3 - bobOffset/10 + this.labelOffsetY, 3);  
		
		if (flags == 1) {
			this.drawBody(g, 0);
			
		} else if (flags == 0) {
		
			ModelRef modelr;
			// Frame size is worked out once, while spriteWidth is still 0: a 120 px tall strip
			// with frameCount 4 gives height 30.
			if ((modelr = Cache.getModel(this.action, Cache.spriteStore, (short) 5000)).model != null) { 
				if (this.spriteWidth == 0) {
					this.height = ImageUtil.getHeight(modelr.model.image) / this.frameCount;
					this.spriteWidth = ImageUtil.getWidth(modelr.model.image);
				}
				// Source row is ((phase + counter/speed) % frameCount) * height. For example,
				// phase 3, counter 70, speed 7 and 4 frames give 13 % 4 = 1, so the row starts at
				// y 30. The drawn height also changes by bobOffset/10.
				g.drawRegion(modelr.model, 0, (phase + PirateGame.frameCounter / speed)
					%  this.frameCount * this.height, this.spriteWidth, this.height + bobOffset/10, 0, x, y, 33);
			} 

			if (this.mode == 99) {
				int num1 = 0;
				// In map mode 4 the label is raised 3 px more.
				if (WorldMap.modeB == 4) {
					num1 = 3;
				}
				Fonts.labelFont.drawString(g, String.valueOf(WorldMap.getName(WorldMap.modeA)), this.x, this.y - 22 - bobOffset/10 - num1, 2);
			} else {
				ModelRef modelr1;
				if (this.mode == 98 && 
						GameScene2.minimapState != null && 
						(modelr1 = Item.findAltSprite(GameScene2.minimapState.iconId)) != null && 
						modelr1.model != null) {
					int num2 = 0;
					// The icon shifts 2 px left on odd animation steps, so it jiggles.
					if ((phase + PirateGame.frameCounter / speed) % 2 == 1) {
						num2 = -2;
					}
					// A scale of -1 triggers updateScale before the value is compared.
					if(modelr1.scale == -1) {
						modelr1.updateScale();	
					}
					// A scale of 1 or less draws the whole image. Larger scales cut square frames
					// of width x width stacked vertically and pick one by frame.
					if (modelr1.scale <= 1) {
						g.drawImage(modelr1.model, x + num2 + 2, y - 52, 3);
					} else {
						int num4;
						// The last frame holds for more than 15 ticks and the others for more than
						// 3. abs lets the frame still advance if the counter drops below lastTick.
						if (this.frame >= modelr1.scale - 1) {
							num4 = 15;
						} else {
							num4 = 3;
						} 

						if (MathUtil.abs(PirateGame.frameCounter - this.lastTick) > num4) {
							this.frame++;
							if (this.frame >= modelr1.scale) {
								this.frame = 0;
							}
							this.lastTick = PirateGame.frameCounter;
						}
						
						g.drawRegion(modelr1.model, 0, modelr1.width * frame, modelr1.width, modelr1.width, 0, x + num2 + 2, y - 52, 3);
					}
				}
			}

			if (this.effect > 0) {
				drawEffect(0, g, this);
			}
			
			// Gauge drawn above the monster with id -993
			if (this.id == -993 && GameScene2.session.gaugeVisible) {
				InterfaceDrawer.font118.drawFrame(2, this.x, this.y - this.height - 30, 0, 3, g);
				g.setColor(-16711822);
				g.fillRect(this.x + 20, this.y - this.height - 30 - 3, 3, 7);
				g.setColor(-196864);
				// The marker x runs from x-43 at value 0 to x+43 at value 86; values of 87 and up
				// draw no marker.
				if (GameScene2.session.gaugeValue < 87) {
					g.fillRect(this.x - 0x2b + GameScene2.session.gaugeValue, this.y - this.height - 30 - 3, 1, 7);
				}
			}
		}

		// Modes 98 and 99 show their own label above, so the name plate is skipped for them.
		if (this.mode != 99 && this.mode != 98) {
			drawName(g, this.nameColor, 0);
		}
	}

	/**
	 * Returns early when the scene is blocked, or when this monster is the current target and
	 * variant is 0.
	 */
	public final void drawName(GraphicsWrapper g,byte style, int variant) {
		if (GameScene2.isBlocked((byte)0)) {
			return;
		}
		if (GameScene2.target != null && GameScene2.target == this && variant == 0) {
			return;
		}
		
		if (this.mode != 99 && this.mode != 98 ) {
			int num1 = 0;
			if (this.state == 4) {
				num1 = 5;
			}
			// Baseline sits barOffset + height + 18 px above y, and 5 px lower in state 4.
			int num2 = this.y - this.barOffset - this.height - 18 + num1;

			// Wide names build the plate from two 4 px caps, 40 px middle tiles and one partial
			// tile. nameWidth 100 gives (100-8)/40 = 2, so tiles 0 and 1 are full and tile 2 is 12
			// px wide.
			if (this.nameWidth > 51) {
				g.drawRegion(InterfaceDrawer.uiSprite22, 0, 2, 4, 13, 0, this.x - this.nameWidth / 2 + 2, num2 + 6, 3);
				
				g.drawRegion(InterfaceDrawer.uiSprite22, 47, 2, 4, 13, 0, this.x + this.nameWidth / 2 - 2, num2 + 6, 3);
				
				int num3 = (this.nameWidth - 8) / 40;
				for (int i = 0; i <= (this.nameWidth - 8) / 40; i++) {
					if (i == num3) {
						g.drawRegion(InterfaceDrawer.uiSprite22, 4, 2, (this.nameWidth - 8) % 40, 13, 0,
								this.x - this.nameWidth / 2 + 4 + 20 + i * 40 - 20 + (this.nameWidth - 8) % 40 / 2,
								num2 + 6, 3);
					} else {
						g.drawRegion(InterfaceDrawer.uiSprite22, 4, 2, 40, 13, 0,
								this.x - this.nameWidth / 2 + 4 + 20 + i * 40, num2 + 6, 3);
					}
				}
			} else {
				g.drawRegion(InterfaceDrawer.uiSprite22, 0, 2, 51, 13, 0, this.x, num2 + 6, 3);
			}

			// With speech and a badge, the badge sits 10 px left and the speech icon 10 px right
			// of x. With no badge, num4 returns to x, so the speech icon is centred.
			int num4 = this.x;
			if (this.speechTicks > 0) {
				num4 -= 10;
			}
			if (this.badge >= 0) {
				InterfaceDrawer.font88.drawFrame(this.badge, num4, this.y - this.height - 30, 0, 3, g);
				num4 += 20;
			} else {
				num4 = this.x;
			}

			// The speech icon blinks, showing on 12 of every 14 ticks.
			if (this.speechTicks > 0 && PirateGame.frameCounter % 14 < 12) {
				InterfaceDrawer.font69.drawFrame(this.speechTicks, num4, this.y - this.height - 31, 0, 3, g);
			}

			if (variant == 1) {
				InterfaceDrawer.drawOutlinedText(g, this.name, this.x, num2, 2, style, 7);
			} else {
				InterfaceDrawer.drawShadowTextStyled(g, this.name, this.x, num2, 2, style);
			}

			drawStatus(g);
			return; 
		}
		
	}

	public final void drawWeapon(GraphicsWrapper g,int drawX, int drawY, int anchor) {
		if (this.mode != 1) {
			return;
		}
		if (this.flags == 1) {
			Character2.drawImage(g, this.weaponImage, this.weaponWidth, this.weaponHeight, drawX, drawY + 38, anchor);
		} else {
			ModelRef modelr;
			if ((modelr = Cache.getModel(this.action, Cache.spriteStore, (short) 5000)).model != null) { 
				if (this.spriteWidth == 0) {
					this.height = ImageUtil.getHeight(modelr.model.image) / this.frameCount;
					this.spriteWidth = ImageUtil.getWidth(modelr.model.image);
				}

				// Crops at most 18x18 from the strip, centred horizontally and moved by offsetX,
				// starting at row offsetY; small strips shrink the crop to their own size.
				int num1 = 18,
					num2 = 18;
				
				if (num2 > this.height)  {
					num2 = this.height;
				}
				if (num1 > this.spriteWidth) {
					num1 = this.spriteWidth;
				}

				g.drawRegion(modelr.model, this.spriteWidth / 2 - num1 / 2 + this.offsetX, this.offsetY, num1, num2, 0, drawX, drawY, 3);

			}

		}

	}

	/**
	 * Monster -119 never bobs. Each call has a 1 in 40 chance to pick a random direction. The
	 * bounds check after it wins: the step turns down once the offset is above 0 and up once it is
	 * below -50.
	 */
	public final void bob() {
		if (this.id == -119) {
			return;
		}
		if (MathUtil.nextIntBelow(40) == 0) {
			if (MathUtil.nextIntBelow(2) == 0) {
				bobStep = 4;
			} else {
				bobStep = -4;
			}
		}
		
		if(bobOffset > 0 && bobStep > 0)
			bobStep = -4;
		else if(bobOffset < -50 && bobStep < 0)
			bobStep = 4;

		bobOffset += bobStep;
		
	}

	public final void update() {
		updateMovement();
		slide(moveStep);

		if (WorldMap.modeB == 4) {
			bob();
		}
		// While this monster is the targeted mode 99 object, a signal is sent once every 100
		// frames.
		if (GameScene2.target != null && 
			GameScene2.target == this && this.mode == 99 && PirateGame.frameCounter % 100 == 0) { 
			PacketSender2.getInstance().sendSignal3(); 
		}
	}

	/**
	 * In mode 98, a player with no clan or a different clan than the minimap owner gets the shop
	 * dialog, and the same clan moves there. Mode 98 without minimap state does nothing. Modes 1
	 * and 2 send speech, and all other modes move.
	 */
	public final void interact() { 
		if (this.mode == 98) {
			if (GameScene2.minimapState != null) {
				new StringBuffer("vao day 222222222 clan=")
						.append(GameScene2.session.clan != null ? GameScene2.session.clan.clanId : -1).append("  ")
						.append(GameScene2.minimapState.clanId);

				if (GameScene2.session.clan == null || GameScene2.session.clan.clanId != GameScene2.minimapState.clanId) {
					Dialog dialog;
					(dialog = new Dialog()).openShopItem(GameScene2.minimapState);
					PirateGame.showDialog(dialog);
				}

				else {
					PacketSender2.getInstance().sendMoveTo(this.id);
				}
				return;
			}
		} else if (this.mode != 2 && this.mode != 1) {
			PacketSender2.getInstance().sendMoveTo(this.id);
		} else {
			sendSpeech();
		}

	}
	
	public final ActionButton getPanel() {
		return GameScene2.homeButton;
	}

	/**
	 * Acts only when the target list holds at most one entry, and then resets its timer.
	 */
	public final void checkIdle() {
		if (PlayScreen.targetList.count() <= 1) {
			onAction(2);
			PlayScreen.targetListTimer = 0;
		}
	}

	/**
	 * Only action 2 is handled; other values do nothing.
	 */
	public final void onAction(int action) {
		switch (action) {
		case 2: 
			interact();
		}
	}
	
	public final int getKind() {
		return this.mode;
	}

	/**
	 * Only effects 1 and 2 use the table. The first matching row wins; with no match, frameIndex
	 * keeps its previous value.
	 */
	public final void findFrameIndex() {
		if (effect != 1 && effect != 2) {
			return;
		}
		
		for (int i = 0; i < frameTable.length; i++) {
			if (this.action != frameTable[i][0]) continue;
			frameIndex = i;
			break;
		}
	}
	
	/**
	 * Effect 1 uses frame i + group*3. Effect 2 adds 1 plus a 0/1 that flips every 4 ticks; row
	 * {36,10,-22,3,1} with i 0 gives frame 10 or 11. Both effects drop by column 4's amount on odd
	 * steps of (phase + counter/7).
	 */
	private static void drawEffect(int i, GraphicsWrapper g, Monster obj) {
	
		if(obj.effect == 1)
		{
			InterfaceDrawer.font99.drawEffectFrame((i + frameTable[obj.frameIndex][3]*3), 
			obj.x + frameTable[obj.frameIndex][1],
			obj.y + frameTable[obj.frameIndex][2]-3 + (obj.phase + PirateGame.frameCounter/7)%2 * frameTable[obj.frameIndex][4], 0, 24, g);
		}
		
		if(obj.effect == 2)
		{
			InterfaceDrawer.font99.drawEffectFrame((i + 1 + PirateGame.frameCounter / 4 % 2 + frameTable[obj.frameIndex][3]*3), 
			obj.x + frameTable[obj.frameIndex][1],
			obj.y + frameTable[obj.frameIndex][2]-3 + (obj.phase + PirateGame.frameCounter/7)%2 * frameTable[obj.frameIndex][4], 0, 24, g);
		}
	}

	/**
	 * Once this has run, initFrameTable must run again before findFrameIndex or drawEffect can use
	 * the table.
	 */
	public static void clears() {
		frameTable = null;
	}

}
