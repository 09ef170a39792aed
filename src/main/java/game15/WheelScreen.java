/*
 * Runs a slot wheel of up to 16 outer positions. onRelease calls sendByteFourteen, flips the spin
 * direction and picks mode 3 or 4, then selectSlot supplies the target and starts the state
 * machine in updateSpin. Each updateSpin call advances one tick through states 1 to 5: a fly-in
 * effect, a charge-up animation, fast and then slowing cursor steps via advanceSlot, a stop on the
 * target, a reward display, and a return to state 0 that marks the slot. slotStates and
 * remainingCount are shared by drawing, stepping and selection. drawWheel renders whatever the
 * current state needs.
 */
package game15;

public final class WheelScreen extends LuckyWheelScreen {
	private Widget spinButton3;
	/**
	 * A value of -1 means no target yet; selectSlot ignores a repeat of the current value.
	 */
	private byte targetSlot = -1;
	/**
	 * Flipped on every spin press, so the first press spins clockwise (+1 per step), the second
	 * counter-clockwise.
	 */
	private boolean clockwise = false;
	/**
	 * Both static images load lazily from cache ids 801 and 800 and are dropped by clears.
	 */
	private static ScaledImage selectorImage;
	private static ScaledImage pointerImage;
	/**
	 * One entry per wheel position: 1 marks a finished slot, 0 counts as remaining. drawWheel and
	 * advanceSlot index it by wheel position, so it must be at least as long as wheelItems.
	 */
	private byte[] slotStates;
	public String label = "";
	/**
	 * Raised once per 0 entry in setSlotStates and lowered once per accepted selectSlot.
	 */
	private int remainingCount = 0;
	private ItemTemplate markerSlot;
	public static WheelScreen instance;

	static {
		Static.regClass(134);
		cinitclone();
	}

	public WheelScreen() {
		this.width = 280;
		this.height = 230;
		// On a screen 200 px high the panel shrinks to 200 px, so originY is centerY - 100.
		if(this.height > GameMain.screenHeight) {
			this.height = GameMain.screenHeight;
		}
		
		this.originX = GameMain.centerX - this.width / 2;
		this.originY = GameMain.centerY - this.height / 2;
		this.centerX = this.originX + 110;
		this.centerY = this.originY + this.height / 2 + 6;
		// (230 - 25) / 5 + 5 = 46.
		this.rowHeight = (-25 + this.height) / 5 + 5;
		this.labelX = -50 + this.originX + this.width;
		this.labelY = this.originY + 22 + this.rowHeight;
		// Resets the shared array so all six resources load here, including slot 5, which
		// BonusScreen leaves for the cache.
		LuckyWheelScreen.images = null;
		this.loadImages();
		this.spinButton = new Widget(Texts.close, -1, this);
		this.spinButton3 = new Widget("", 1, 4, this);
		this.lucky6Button = new Widget("", 1, 3, this);
		this.spinButton3.configure(this.labelX, (this.labelY + this.rowHeight + 30), this.lucky8Image, "");
		this.lucky6Button.configure(this.labelX, (this.labelY + (this.rowHeight << 1) + 25), this.lucky6Image, "");
		this.controls = new ObjectList();
		this.controls.add(this.spinButton3);
		this.controls.add(this.lucky6Button);
		this.controls.add(this.spinButton);
		if(GameCanvas.touchEnabled) {
			int buttonX;
			if((buttonX = this.originX + this.width - 13) > GameMain.screenWidth - 9) {
				buttonX = GameMain.screenWidth - 9;
			}
			
			this.spinButton.configure(buttonX, this.originY + 13, indi.headerFont, "");
		} else {
			PanelRenderer.placeWidget(this.spinButton, 2);
			this.defaultWidget = this.spinButton;
			this.selectedIndex = 1;
			this.lucky6Button.animated = true;
		}
		
		LuckyWheelScreen.checkBonus();
		this.prizes = null;
		// mode, set here on release, later chooses which button the state-1 effect flies from (4
		// means spinButton3, otherwise lucky6Button).
		this.clockwise = false;
	}

	public final void onRelease(int id, int value) {
		switch(id) {
			case -1:
				if(this.next != null) {
					this.next.linkTo(this.next.next);
					return;
				}
				
				GameCanvas.hud.goBack();
				return;
			case 1:
				PacketSender2.getInstance().sendByteFourteen((byte) value);
				// The direction is toggled after sending, so it alternates with every press
				// whatever value is sent.
				this.clockwise = !this.clockwise;
				if(value == 4) {
					this.mode = 4;
					return;
				}
				
				this.mode = 3;
				break;
			default:
				break;
		}
	}

	public final void layoutWheel() {
		for(int i = 0; i < LuckyWheelScreen.wheelItems.size(); ++i) {
			ItemTemplate item = (ItemTemplate) LuckyWheelScreen.wheelItems.get(i);
			if(i < 16) {
				// i * 360 / 16 truncates, so i = 1 gives 22 degrees and i = 3 gives 67.
				item.defaultStyle = this.centerX + MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 16)) * 66 / 1000;
				item.weight = this.centerY + MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 16)) * 66 / 1000;
			} else {
				// Items past the sixteenth use radius 32 at 30 + i * 60 degrees, normalised.
				item.defaultStyle = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
				item.weight = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
			}
		}
	}

	public final void loadImages() {
		if(LuckyWheelScreen.images == null) {
			LuckyWheelScreen.images = new ScaledImage[6];
			for(int i = 0; i < LuckyWheelScreen.images.length; ++i) {
				LuckyWheelScreen.images[i] = ScaledImage.loadResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
			}
		}
		
		if(this.lucky8Image == null) {
			this.lucky8Image = new TileSprite(ScaledImage.loadResource("/interface/oc_sen.png"), 28, 27);
			this.lucky6Image = new TileSprite(ScaledImage.loadResource("/interface/lucky6.png"), 40, 42);
			this.lucky7Image = new TileSprite(ScaledImage.loadResource("/interface/lucky7.png"), 40, 42);
		}
	}

	public final void paint(Painter painter) {
		// The screen behind this one is painted first, so the panel overlays it; effects come last
		// so they sit on top.
		if(this.next != null) {
			this.next.paint(painter);
		}
		
		GameCanvas.applyCamera(painter);
		if(!GameCanvas.smallScreen) {
			PanelRenderer.drawPanel(painter, this.originX, this.originY, this.width, this.height, 0);
		}
		
		PanelRenderer.drawOutlinedText(painter, this.label, GameMain.centerX, this.originY - 20, 2, 6, 5);
		
		this.drawWheel(painter);
		for(int i = 0; i < this.controls.size(); ++i) {
			Widget widget;
			int x = (widget = (Widget) this.controls.get(i)).posX;
			int y = widget.posY;
			widget.drawAt(painter, x, y);
		}
		
		indi.drawStatRows(painter, GameMain.screenWidth - 78, 4 + Effect.topOffset, false);
		this.drawEffects(painter);
	}

	public final void drawWheel(Painter painter) {
		// When the shared images are missing they are loaded and the frame draws no wheel.
		if(LuckyWheelScreen.images == null) {
			this.loadImages();
			return;
		}
		
		SpriteHandle handle;
		if(pointerImage == null && (handle = ImageCache.loadHandle((short) 800, ImageCache.cacheKey, (short) 23000)) != null) {
			pointerImage = handle.image;
		}
		
		if(pointerImage != null) {
			painter.drawImage(pointerImage, this.labelX, this.labelY, 3);
		}
		
		PanelRenderer.drawTextOutline(painter, new StringBuffer().append(this.getLuckyValue()).toString(), this.labelX + 1, this.labelY + 13, 2, 5);

		// while spinning, draw the current item and its two neighbours stacked vertically
		if((this.state == 3 || this.state == 4) && LuckyWheelScreen.wheelItems != null) {
			for(int offset = -1; offset < 2; ++offset) {
				int index = this.wheelOffset + offset;
				int count = LuckyWheelScreen.wheelItems.size();
				// This wraps the index, so with wheelOffset 0 and offset -1 the last item is
				// shown; offset -1 is drawn 14 px below centre and +1 above it.
				if(index < 0) {
					index = count + index;
				} else if(index >= count) {
					index -= count;
				}
				
				ItemTemplate item = (ItemTemplate) LuckyWheelScreen.wheelItems.get(index);
				item.drawSpriteDefault(painter, this.centerX, this.centerY - offset * 14, 24, (byte) 0);
			}
		}

		// Outside state 5 both frames stay 0, showing the first strip and hub frame.
		int spinFrame = 0;
		int finalFrame = 0;
		if(this.state == 5) {
			spinFrame = LuckyWheelScreen.spinFrames[this.frameIndex];
			finalFrame = LuckyWheelScreen.finalFrames[this.frameIndex];
		}
		
		painter.drawRegion(LuckyWheelScreen.images[0], spinFrame * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
		// The same 95x190 strip is drawn again with transform 2 starting at centerX to form the
		// right half.
		painter.drawRegion(LuckyWheelScreen.images[0], spinFrame * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
		painter.drawRegion(LuckyWheelScreen.images[1], 0, finalFrame * 99, 99, 99, 0, this.centerX, this.centerY, 3);
		// In states 0 and 1 the hub shows row 1 of images[4]. State 2 plays stage2Frames up to
		// timer 23, then stacks both rows 1 px apart. States 3 and 4 show row 0.
		if(this.state == 1 || this.state == 0) {
			painter.drawRegion(LuckyWheelScreen.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY, 3);
		} else if(this.state == 2) {
			int y = this.centerY;
			if(this.stateTimer <= 23) {
				painter.drawRegion(LuckyWheelScreen.images[2], 0, LuckyWheelScreen.stage2Frames[this.frameIndex] * 33, 33, 33, 0, this.centerX, y, 3);
			} else {
				painter.drawRegion(LuckyWheelScreen.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
				painter.drawRegion(LuckyWheelScreen.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
			}
		} else {
			painter.drawRegion(LuckyWheelScreen.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
		}

		if(this.state != 5) {
			for(int i = 0; i < LuckyWheelScreen.wheelItems.size(); ++i) {
				ItemTemplate item = (ItemTemplate) LuckyWheelScreen.wheelItems.get(i);
				// Odd outer positions get a dot tile drawn under their item.
				if(i < 16 && i % 2 != 0) {
					PanelRenderer.dotSprite.drawTile(0, item.defaultStyle, item.weight, 0, 3, painter);
				}
	
				if(i == this.wheelOffset) {
					if(selectorImage == null && (handle = ImageCache.loadHandle((short) 801, ImageCache.cacheKey, (short) 23000)) != null) {
						selectorImage = handle.image;
					}
	
					if(selectorImage != null) {
						painter.drawRegion(selectorImage, 0, 0, 27, 27, 0, item.defaultStyle, item.weight, 3);
					}
				}
				
				// Before setSlotStates is called slotStates is null and every item draws its own
				// sprite.
				if(this.slotStates != null && this.slotStates[i] == 1) {
					painter.drawRegion(LuckyWheelScreen.images[3], 0, 0, 33, 33, 0, item.defaultStyle, item.weight, 3);
				} else {
					item.drawSpriteDefault(painter, item.defaultStyle, item.weight, 24, (byte) 0);
				}
			}
		}
		
		if(this.state == 5) {
			painter.drawRegion(LuckyWheelScreen.images[2], 0, LuckyWheelScreen.stage2Frames[this.frameIndex] * 33, 33, 33, 0, this.centerX, this.centerY, 3);
			// On even frameIndex values the selector blinks over the centred item at wheelOffset,
			// which equals targetSlot when state 5 is entered.
			if(this.frameIndex % 2 == 0) {
				if(selectorImage == null && (handle = ImageCache.loadHandle((short) 801, ImageCache.cacheKey, (short) 23000)) != null) {
					selectorImage = handle.image;
				}
				
				if(selectorImage != null) {
					painter.drawImage(selectorImage, this.centerX, this.centerY, 3);
				}
			}
			
			((ItemTemplate) LuckyWheelScreen.wheelItems.get(this.wheelOffset)).drawSpriteDefault(painter, this.centerX, this.centerY, 24, (byte) 0);
		}
	}

	public final void updateSpin() {
		++this.stateTimer;
		if(this.state == 1) {
			// selectSlot has already decremented remainingCount, so selecting the last open slot
			// lands here. Starting state 4 at timer 20 lets the wheel stop as soon as the cursor
			// reaches the target.
			if(this.remainingCount <= 0) {
				this.state = 4;
				this.stateTimer = 20;
				return;
			}
			
			if(this.stateTimer == 5) {
				if(this.mode == 4) {
					this.effects.add(Effect.createEffect((short) 78, 1, this.spinButton3.posX, this.spinButton3.posY, this.centerX - 5, this.centerY - 5));
				} else {
					this.effects.add(Effect.createEffect((short) 78, 2, this.lucky6Button.posX, this.lucky6Button.posY, this.centerX - 5, this.centerY - 5));
				}
			}
			
			// The timer counts up from 0 in this state, so it reaches 33 first and starts state 2.
			// The timer of -10 delays frame stepping by ten ticks, so state 2 lasts 40 ticks in
			// all.
			if(this.stateTimer == 33) {
				this.state = 2;
				this.stateTimer = -10;
				this.frameIndex = 0;
				this.effects.add(Effect.createEffect((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
			}
			
			if(this.stateTimer >= 100) {
				this.state = 2;
				this.stateTimer = -10;
				this.frameIndex = 0;
				this.effects.add(Effect.createEffect((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
			}
		} else if(this.state == 2) {
			if(this.stateTimer >= 0) {
				++this.frameIndex;
			}
			
			// frameIndex holds on the last stage2 frame until the 30-tick switch.
			if(this.frameIndex >= LuckyWheelScreen.stage2Frames.length) {
				this.frameIndex = -1 + LuckyWheelScreen.stage2Frames.length;
			}
			
			if(this.stateTimer >= 30) {
				this.state = 3;
				this.stateTimer = -5;
				this.frameIndex = 0;
			}
		} else if(this.state == 3) {
			// The cursor steps at ticks 0 and 6, then 12 and 16, then every third tick from 21 to
			// 99. That is 31 steps, taken faster as the state goes on.
			if(this.stateTimer >= 0) {
				if(this.stateTimer < 12) {
					if(this.stateTimer % 6 == 0) {
						this.advanceSlot();
					}
				} else if(this.stateTimer < 20) {
					if(this.stateTimer % 4 == 0) {
						this.advanceSlot();
					}
				} else if(this.stateTimer % 3 == 0) {
					this.advanceSlot();
				}
			}

			if(this.stateTimer >= 100) {
				this.state = 4;
				this.stateTimer = 0;
			}
		} else if(this.state == 4) {
			// Steps at 0, 4 and 8, then every 6 ticks. Once past tick 15 it stops on the tick the
			// cursor reaches targetSlot.
			if(this.stateTimer >= 0) {
				if(this.stateTimer < 10) {
					if(this.stateTimer % 4 == 0) {
						this.advanceSlot();
					}
				} else if(this.stateTimer % 6 == 0) {
					this.advanceSlot();
				}
			}
			
			if(this.stateTimer > 15 && this.wheelOffset == this.targetSlot) {
				ItemTemplate item = (ItemTemplate) LuckyWheelScreen.wheelItems.get(this.targetSlot);
				this.effects.add(Effect.createEffect((short) 53, 0, item.defaultStyle, item.weight, item.defaultStyle, item.weight));
				this.state = 5;
				this.effects.add(Effect.createEffect((short) 78, 1, item.defaultStyle, item.weight, this.centerX, this.centerY));
				this.stateTimer = 0;
			}
			
			if(this.frameIndex % 15 == 0) {
			}
		} else if(this.state == 5) {
			if(this.stateTimer >= 0 && this.stateTimer % 4 == 0) {
				++this.frameIndex;
			}
			
			// drawWheel reads finalFrames and stage2Frames with this same index, so they must be
			// at least as long as spinFrames.
			if(this.frameIndex >= LuckyWheelScreen.spinFrames.length) {
				this.frameIndex = -1 + LuckyWheelScreen.spinFrames.length;
			}
			
			if(this.stateTimer == 24) {
				this.effects.add(Effect.createEffect((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
			}

			ItemTemplate item;
			SpriteHandle handle;
			// At tick 34 the reward text " x count" appears with the target item's sprite, whose
			// scale is computed first when still -1.
			if(this.stateTimer == 34 && (handle = (item = (ItemTemplate) LuckyWheelScreen.wheelItems.get(this.targetSlot)).getSprite()) != null && handle.image != null) {
				if(handle.scale == -1) {
					handle.updateScale();
				}
				
				this.addEffect(new StringBuffer(" x ").append(UIUtils.formatCount(item.quantity)).toString(), this.centerX, this.centerY, (byte) 3, new TileSprite(handle.image, handle.scale), 0);
			}
			
			if(this.stateTimer == 70) {
				this.state = 0;
				this.stateTimer = 0;
				if(this.targetSlot >= 0 && this.targetSlot < this.slotStates.length) {
					// The target is marked only when it lies inside slotStates; drawing and
					// stepping then treat it as finished.
					this.slotStates[this.targetSlot] = 1;
				}
				
				// advanceSlot only returns once it finds an unmarked slot, so it is called only
				// while remainingCount is positive.
				if(this.remainingCount > 0) {
					this.advanceSlot();
				}
			}
		}
		
		// Runs after every tick so wheelOffset stays a valid index even if wheelItems shrank.
		if(LuckyWheelScreen.wheelItems != null) {
			if(this.wheelOffset >= LuckyWheelScreen.wheelItems.size()) {
				this.wheelOffset = 0;
			}
			
			if(this.wheelOffset < 0) {
				this.wheelOffset = LuckyWheelScreen.wheelItems.size() - 1;
			}
		}
	}

	public final void setSlotStates(byte[] bs) {
		// The given array is stored as is, and its zeros are added to the current remainingCount
		// rather than replacing it; a null array throws on length.
		this.slotStates = bs;
		for(int i = 0; i < this.slotStates.length; ++i) {
			if(this.slotStates[i] == 0) {
				++this.remainingCount;
			}
		}
	}

	public final void selectSlot(byte slot) {
		// A repeated target is ignored, so a duplicate selection does not decrement remainingCount
		// twice or restart the animation.
		if(this.targetSlot == slot) {
			return;
		}
		
		this.targetSlot = slot;
		--this.remainingCount;
		this.state = 1;
		this.stateTimer = 0;
	}

	// moves the cursor in the spin direction, skipping slots already won
	private void advanceSlot() {
		// The loop steps at least once, so the cursor always moves. It needs at least one position
		// whose state is not 1 to stop.
		do {
			this.wheelOffset += this.clockwise ? 1 : -1;
			if(this.wheelOffset >= LuckyWheelScreen.wheelItems.size()) {
				this.wheelOffset = 0;
			}
			
			if(this.wheelOffset < 0) {
				this.wheelOffset = LuckyWheelScreen.wheelItems.size() - 1;
			}
		} while(this.slotStates[this.wheelOffset] == 1);
	}

	public final int getLuckyValue() {
		// The inventory is rescanned for the type-4 item with typeId 441 when nothing is cached or
		// tokenDirty is set. The flag clears only when the item is found, so without it every call
		// rescans and returns 0.
		if(this.markerSlot == null || LuckyWheelScreen.tokenDirty) {
			this.markerSlot = null;
			for(int i = 0; i < ItemPanel.inventory.size(); ++i) {
				ItemTemplate item;
				if((item = (ItemTemplate) ItemPanel.inventory.get(i)).type == 4 && item.typeId == 441) {
					this.markerSlot = item;
					LuckyWheelScreen.tokenDirty = false;
					break;
				}
			}
		}
		
		return this.markerSlot != null ? this.markerSlot.currentCount : 0;
	}
	
	public static void initStatic() {
	}

	public static void cinitclone() {
		IntList.add(126);
		initStatic();
	}
	
	public static void clears() {
		// Also drops the two static images so they are fetched from the cache again.
		instance = null;
		selectorImage = null;
		pointerImage = null;
	}
}
