/*
 * Lucky wheel with sixteen outer slots and an inner ring, driven one tick at a time by the state
 * machine in updateState. Callers supply the already-won slots through setPrizes and the target
 * slot through selectItem, which moves state to 1. updateState then runs 1 (effect flies in), 2
 * (hub pulse), 3 (selection speeds up), 4 (slows and stops on the target) and 5 (prize reveal),
 * then returns to 0 and marks the slot won. renderWheel reads the same state, stateTimer,
 * frameIndex and wheelOffset to choose what to draw. Pressing the confirm or lucky6 button sends a
 * request and flips the spin direction.
 */
package game20;

public final class LuckyWheelScreen2 extends LuckyWheelScreen {
	private ActionButton confirmButton;
	/**
	 * Slot the current spin must stop on; it stays -1 until selectItem sets one.
	 */
	private byte selectedSlot = -1;
	/**
	 * Direction advanceSelection moves in: true steps forward, false steps backward.
	 */
	private boolean clockwise = false;
	private static Picture selectorImage;
	private static Picture headerImage;
	/**
	 * One entry per wheel slot, where 1 means already won; indexed by the same positions as
	 * wheelItems.
	 */
	private byte[] prizeTaken;
	public String message = "";
	/**
	 * Slots still to be won: setPrizes adds to it and selectItem takes one off.
	 */
	private int remainingCount = 0;
	/**
	 * Cached inventory item whose count getLuckyValue reports.
	 */
	private Item luckyItem2;

	public static LuckyWheelScreen2 instance;
	
	public LuckyWheelScreen2() {
		panelWidth37 = 280;
          panelHeight36 = 230;
          // Clamps the panel height to the screen so short screens still fit it vertically.
          if(panelHeight36 > GameCanvas.screenHeight) {
               panelHeight36 = GameCanvas.screenHeight;
          }

          panelX = GameCanvas.centerX - panelWidth37 / 2;
          panelY = GameCanvas.centerY - panelHeight36 / 2;
          wheelX = panelX + 110;
          wheelY = panelY + panelHeight36 / 2 + 6;
          // (230 - 25) / 5 + 5 = 46, so the confirm button sits 76 and lucky6 117 pixels below
          // buttonY.
          buttonSpacing = (panelHeight36 - 25) / 5 + 5;
          buttonX = panelX + panelWidth37 - 50;
          buttonY = panelY + 22 + buttonSpacing;
          images = null;
          this.loadImages();
          this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
          this.confirmButton = new ActionButton("", 1, 4, this);
          this.lucky6Button = new ActionButton("", 1, 3, this);
          this.confirmButton.setup(this.buttonX, this.buttonY + this.buttonSpacing + 30, lucky8Image, "");
          this.lucky6Button.setup(this.buttonX, this.buttonY + (this.buttonSpacing << 1) + 25, lucky6Image, "");
          buttons = new ObjectList();
          buttons.add(this.confirmButton);
          buttons.add(this.lucky6Button);
          buttons.add(this.closeButton);
          if(MainCanvas.compactHud) {
               int x = this.panelX + panelWidth37 - 13;
               if(x > GameCanvas.screenWidth - 9) {
                    x = GameCanvas.screenWidth - 9;
               }

               this.closeButton.setup(x, this.panelY + 13, BattlePanel.closeSprite, "");
          } else {
               PanelRenderer.placeWidget(this.closeButton, 2);
               defaultButton = this.closeButton;
               focusIndex = 1;
               this.lucky6Button.autoState = true;
          }

          LuckyWheelScreen.checkPrizes();
        prizes = null;
          // Each new screen starts in the stepping-backward direction; every spin request flips
          // it.
          this.clockwise = false;
	}

	public final void onMouseUp(int action, int value) {
          switch(action) {
          case -1:
               if(previous != null) {
                    previous.enterFrom(previous.previous);
               } else {
                    MainCanvas.mainCanvas.connectSubServer();
               }
               break;
          // Sends the button's value and flips the spin direction, so consecutive spins alternate.
          // A value of 4 sets variant 4, which updateState ties to confirmButton's position for
          // the fly-in effect; any other value sets 3 and uses lucky6Button's position.
          case 1:
               PacketSender2.getInstance().sendByteL((byte)value);
               this.clockwise = !this.clockwise;
               if(value == 4) {
                    variant = 4;
               } else {
                    variant = 3;
               }
          }

	}

	/**
	 * The first sixteen items sit on a 66-pixel ring at index * 360 / 16 degrees with integer
	 * division, so index 1 gets 22 and index 3 gets 67. Any later items go on a 32-pixel inner
	 * ring at 30 + index * 60 degrees before normalizeAngle. Each x is stored in flags and each y
	 * in timeLeft.
	 */
	public final void layoutWheel() {
		for (int index = 0; index < wheelItems.size(); ++index) {
			Item item = (Item) wheelItems.get(index);
			if (index < 16) {
				item.flags = this.wheelX
						+ MathUtil.cos(MathUtil.normalizeAngle(index * 360 / 16)) * 66 / 1000;
				item.timeLeft = this.wheelY
						+ MathUtil.sin(MathUtil.normalizeAngle(index * 360 / 16)) * 66 / 1000;
			} else {
				int step = 360 / 6;
				item.flags = this.wheelX + 1
						+ (MathUtil.cos(MathUtil.normalizeAngle(step / 2 + index * step)) << 5)
						/ 1000;
				item.timeLeft = this.wheelY
						+ (MathUtil.sin(MathUtil.normalizeAngle(step / 2 + index * step)) << 5)
						/ 1000;
			}
		}

	}

	/**
	 * Unlike LuckyDrawScreen, all six wheel images load from resources here. The button sheets
	 * load only while lucky8Image is null, with the confirm sheet cut into 28 by 27 frames.
	 */
	public final void loadImages() {
          int index;
          if(images == null) {
               images = new Picture[6];

               for(index = 0; index < images.length; ++index) {
                    images[index] = Picture.loadResource("/interface/lucky" + index + ".png");
               }
          }

          if(lucky8Image == null) {
               Picture picture = Picture.loadResource("/interface/oc_sen.png");
               lucky8Image = new SpriteFrames(picture, 28, 27);
               picture = Picture.loadResource("/interface/lucky6.png");
               lucky6Image = new SpriteFrames(picture, 40, 42);
               picture = Picture.loadResource("/interface/lucky7.png");
               lucky7Image = new SpriteFrames(picture, 40, 42);
          }
	}

	/**
	 * Draws the previous screen first so this panel overlays it. Then come the backdrop, the frame
	 * unless hidePanel is set, the message 20 pixels above the panel, the wheel, each button at
	 * its anchor and the top-right banner, with effects last so they sit on top.
	 */
	public final void drawAll(Painter painter) {
          if(previous != null) {
               previous.drawAll(painter);
          }

          MainCanvas.drawBackdrop(painter);
          if(!MainCanvas.hidePanel) {
               PanelRenderer.drawFramedPanel(painter, this.panelX, this.panelY, panelWidth37, panelHeight36, 0);
          }

          PanelRenderer.drawTextOutline(painter, this.message, GameCanvas.centerX, this.panelY - 20, 2, 6, 5);
          this.renderWheel(painter);

          for(int index = 0; index < buttons.size(); ++index) {
               ActionButton button = (ActionButton)buttons.get(index);
               button.draw(painter, button.anchorX, button.anchorY);
          }

          BattlePanel.drawTopRightBanner(painter, GameCanvas.screenWidth - 78, 4 + WorldScene.uiOffsetY, false);
          this.renderEffects(painter);
		
	}

	public final void renderWheel(Painter painter) {
          // With no images loaded yet, the frame only triggers loading and draws nothing of the
          // wheel.
          if(images == null) {
               this.loadImages();
               return;
          }

          // The header sprite is fetched lazily and retried each frame until ImageLoader returns
          // it; the lucky item count is drawn over it.
          if(headerImage == null) {
               FrameRef headerFrame = ImageLoader.loadFrame((short)800, ImageLoader.frameGroup, (short)23000);
               if(headerFrame != null) {
                    headerImage = headerFrame.sprite;
               }
          }

          if(headerImage != null) {
               painter.drawImage(headerImage, this.buttonX, this.buttonY, 3);
          }

          PanelRenderer.drawTextOutline(painter, new StringBuffer().append(this.getLuckyValue()).toString(), this.buttonX + 1, this.buttonY + 13, 2, 5);
          // while spinning, show the current item and its neighbours stacked at the centre
          if((this.state == 3 || this.state == 4) && wheelItems != null) {
               // Wraps around both ends of the list: with 20 items and wheelOffset 0, offset -1
               // becomes slot 19; the three items are drawn 14 pixels apart.
               for(int offset = -1; offset < 2; ++offset) {
                    int slot = this.wheelOffset + offset;
                    int count = wheelItems.size();
                    if(slot < 0) {
                         slot = count + slot;
                    } else if(slot >= count) {
                         slot -= count;
                    }

                    ((Item)wheelItems.get(slot)).drawFrameDefault(painter, this.wheelX, this.wheelY - offset * 14, 24, (byte)0);
               }
          }

          int spinFrameX = 0;
          int spinFrameY = 0;
          // Only the reveal state animates the wheel sheets; otherwise frame 0 of each is used.
          if(this.state == 5) {
               spinFrameX = spinFramesX[this.frameIndex];
               spinFrameY = spinFramesY[this.frameIndex];
          }

          // The 95 by 190 left half of images[0] is drawn left of centre, then the same region
          // with transform 2 to the right of centre, forming the whole wheel.
          painter.drawRegion(images[0], spinFrameX * 95, 0, 95, 190, 0, this.wheelX - 94, this.wheelY - 94, 0);
          painter.drawRegion(images[0], spinFrameX * 95, 0, 95, 190, 2, this.wheelX, this.wheelY - 94, 0);
          painter.drawRegion(images[1], 0, spinFrameY * 99, 99, 99, 0, this.wheelX, this.wheelY, 3);
          // Hub: states 0 and 1 show the lower frame of images[4]. State 2 plays the pulse frames
          // through tick 23, then shows both frames. The other states show the upper frame.
          if(this.state != 1 && this.state != 0) {
               if(this.state == 2) {
                    int centerY = this.wheelY;
                    if(this.stateTimer <= 23) {
                         painter.drawRegion(images[2], 0, pulseFrames[this.frameIndex] * 33, 33, 33, 0, this.wheelX, centerY, 3);
                    } else {
                         painter.drawRegion(images[4], 0, 33, 33, 33, 0, this.wheelX, this.wheelY + 1, 3);
                         painter.drawRegion(images[4], 0, 0, 33, 33, 0, this.wheelX, this.wheelY, 3);
                    }
               } else {
                    painter.drawRegion(images[4], 0, 0, 33, 33, 0, this.wheelX, this.wheelY, 3);
               }
          } else {
               painter.drawRegion(images[4], 0, 33, 33, 33, 0, this.wheelX, this.wheelY, 3);
          }

          // Outside the reveal, each slot is drawn at its laid-out position. Odd outer slots get
          // the texture101 marker, the slot at wheelOffset gets the selector, and won slots show
          // images[3] in place of the item.
          if(this.state != 5) {
               for(int index = 0; index < wheelItems.size(); ++index) {
                    Item item = (Item)wheelItems.get(index);
                    if(index < 16 && index % 2 != 0) {
                         PanelRenderer.texture101.draw(0, item.flags, item.timeLeft, 0, 3, painter);
                    }

                    if(index == this.wheelOffset && selectorImage == null) {
                         FrameRef selectorFrame = ImageLoader.loadFrame((short)801, ImageLoader.frameGroup, (short)23000);
                         if(selectorFrame != null) {
                              selectorImage = selectorFrame.sprite;
                         }
                    }

                    if(selectorImage != null && index == this.wheelOffset) {
                         painter.drawRegion(selectorImage, 0, 0, 27, 27, 0, item.flags, item.timeLeft, 3);
                    }

                    // Once prizeTaken is set, it must have at least as many entries as wheelItems.
                    if(this.prizeTaken != null && this.prizeTaken[index] == 1) {
                         painter.drawRegion(images[3], 0, 0, 33, 33, 0, item.flags, item.timeLeft, 3);
                    } else {
                         item.drawFrameDefault(painter, item.flags, item.timeLeft, 24, (byte)0);
                    }
               }               
          }

          // During the reveal the selector blinks on even frames, and the chosen item is drawn at
          // the hub.
          if(this.state == 5) {
               painter.drawRegion(images[2], 0, pulseFrames[this.frameIndex] * 33, 33, 33, 0, this.wheelX, this.wheelY, 3);
               if(this.frameIndex % 2 == 0) {
                    if(selectorImage == null) {
                         FrameRef selectorFrame = ImageLoader.loadFrame((short)801, ImageLoader.frameGroup, (short)23000);
                         if(selectorFrame != null) {
                              selectorImage = selectorFrame.sprite;
                         }
                    }

                    if(selectorImage != null) {
                         painter.drawImage(selectorImage, this.wheelX, this.wheelY, 3);
                    }
               }

               ((Item)wheelItems.get(this.wheelOffset)).drawFrameDefault(painter, this.wheelX, this.wheelY, 24, (byte)0);
          }

	}

	/**
	 * Each call advances the spin sequence by one tick; the final block keeps wheelOffset inside
	 * the item list.
	 */
	public final void updateState() {
          Item item;
          if(this.state == 1) {
               ++this.stateTimer;
               // selectItem has already decremented remainingCount, so the last pick reaches 0
               // here. It skips straight to the slowing phase with stateTimer 20, already past the
               // 15-tick stop threshold.
               if(this.remainingCount <= 0) {
                    this.state = 4;
                    this.stateTimer = 20;
                    this.frameIndex = 0;
                    return;
               }

               // At tick 5 an effect flies from the pressed button to just above and left of the
               // hub.
               if(this.stateTimer == 5) {
                    if(variant == 4) {
                         effects.add(WorldScene.createEffect((short)78, 1, this.confirmButton.anchorX, this.confirmButton.anchorY, this.wheelX - 5, this.wheelY - 5));
                    } else {
                         effects.add(WorldScene.createEffect((short)78, 2, this.lucky6Button.anchorX, this.lucky6Button.anchorY, this.wheelX - 5, this.wheelY - 5));
                    }
               }

               // At tick 33 the hub pulse starts; stateTimer -10 adds a 10-tick pause before the
               // pulse frames advance.
               if(this.stateTimer == 33) {
                    this.state = 2;
                    this.stateTimer = -10;
                    this.frameIndex = 0;
                    effects.add(WorldScene.createEffect((short)53, 0, this.wheelX, this.wheelY, this.wheelX, this.wheelY));
               }

               if(this.stateTimer >= 100) {
                    this.state = 2;
                    this.stateTimer = -10;
                    this.frameIndex = 0;
                    effects.add(WorldScene.createEffect((short)53, 0, this.wheelX, this.wheelY, this.wheelX, this.wheelY));
               }
          } else if(this.state == 2) {
               ++this.stateTimer;
               if(this.stateTimer >= 0) {
                    ++this.frameIndex;
               }

               // frameIndex holds on the last pulse frame; the state lasts 40 ticks, from -10 up
               // to 30.
               if(this.frameIndex >= pulseFrames.length) {
                    this.frameIndex = pulseFrames.length - 1;
               }

               if(this.stateTimer >= 30) {
                    this.state = 3;
                    this.stateTimer = -5;
                    this.frameIndex = 0;
               }
          } else {
               ++this.stateTimer;
               if(this.state == 3) {
                    // Speeds up after a 5-tick delay: one move every 6 ticks up to tick 11, every
                    // 4 up to 19, then every 3 until tick 100.
                    if(this.stateTimer >= 0) {
                         if(this.stateTimer < 12) {
                              if(this.stateTimer % 6 == 0) {
                                   this.advanceSelection();
                              }
                         } else if(this.stateTimer < 20) {
                              if(this.stateTimer % 4 == 0) {
                                   this.advanceSelection();
                              }
                         } else if(this.stateTimer % 3 == 0) {
                              this.advanceSelection();
                         }
                    }

                    if(this.stateTimer >= 100) {
                         this.state = 4;
                         this.stateTimer = 0;
                    }
               } else if(this.state == 4) {
                    // Slows down: moves at ticks 0, 4 and 8, then every 6 ticks.
                    if(this.stateTimer >= 0) {
                         if(this.stateTimer < 10) {
                              if(this.stateTimer % 4 == 0) {
                                   this.advanceSelection();
                              }
                         } else if(this.stateTimer % 6 == 0) {
                              this.advanceSelection();
                         }
                    }

                    // The spin stops only when wheelOffset lands on selectedSlot after tick 15.
                    // advanceSelection skips won slots, so this needs selectedSlot not to be
                    // marked in prizeTaken.
                    if(this.stateTimer > 15 && this.wheelOffset == this.selectedSlot) {
                         item = (Item)wheelItems.get(this.selectedSlot);
                         effects.add(WorldScene.createEffect((short)53, 0, item.flags, item.timeLeft, item.flags, item.timeLeft));
                         this.state = 5;
                         effects.add(WorldScene.createEffect((short)78, 1, item.flags, item.timeLeft, this.wheelX, this.wheelY));
                         this.stateTimer = 0;
                    }

                    if(this.frameIndex % 15 == 0) {
                         
                    }
               } else if(this.state == 5) {
                    // Reveal frames advance every 4 ticks and hold on the last spinFramesX entry.
                    if(this.stateTimer >= 0 && this.stateTimer % 4 == 0) {
                         ++this.frameIndex;
                    }

                    if(this.frameIndex >= spinFramesX.length) {
                         this.frameIndex = spinFramesX.length - 1;
                    }

                    if(this.stateTimer == 24) {
                         effects.add(WorldScene.createEffect((short)53, 0, this.wheelX, this.wheelY, this.wheelX, this.wheelY));
                    }

                    // At tick 34 the prize icon pops up at the hub with a count label, refreshing
                    // the icon ratio first if it is still -1.
                    if(this.stateTimer == 34) {
                         Item prize = (Item)wheelItems.get(this.selectedSlot);
                         FrameRef icon = prize.getIcon();
                         if(icon != null && icon.sprite != null) {
                              if(icon.ratio == -1) {
                                   icon.refreshRatio();
                              }

                              String label = new StringBuffer(" x ").append(BattleScreen.formatCount(prize.amount)).toString();
                              this.addEffect(label, this.wheelX, this.wheelY, (byte)3, new SpriteFrames(icon.sprite, icon.ratio), 0);
                         }
                    }

                    // At tick 70 the spin ends and the slot is marked won; if slots remain, the
                    // selection moves off it. advanceSelection loops until it finds an unwon slot,
                    // so it is called only while remainingCount is positive.
                    if(this.stateTimer == 70) {
                         this.state = 0;
                         this.stateTimer = 0;
                         if(this.selectedSlot >= 0 && this.selectedSlot < this.prizeTaken.length) {
                              this.prizeTaken[this.selectedSlot] = 1;
                         }

                         if(this.remainingCount > 0) {
                              this.advanceSelection();
                         }
                    }
               }
          }

          // Wraps wheelOffset back into range if it has moved past either end of the item list.
          if(wheelItems != null) {
               if(this.wheelOffset >= wheelItems.size()) {
                    this.wheelOffset = 0;
               }

               if(this.wheelOffset < 0) {
                    this.wheelOffset = wheelItems.size() - 1;
               }
          }

	}

	/**
	 * Adds the number of zero entries to remainingCount; for example, {0, 1, 0} adds 2.
	 */
	public final void setPrizes(byte[] taken) {
          this.prizeTaken = taken;

          for(int index = 0; index < this.prizeTaken.length; ++index) {
               if(this.prizeTaken[index] == 0) {
                    ++this.remainingCount;
               }
          }

	}

	/**
	 * A repeat of the current target is ignored. Otherwise the new target is recorded, one fewer
	 * slot is counted as left, and state 1 starts from tick 0.
	 */
	public final void selectItem(byte slot) {
          if(this.selectedSlot != slot) {
               this.selectedSlot = slot;
               --this.remainingCount;
               this.state = 1;
               this.stateTimer = 0;
          }

	}

	// moves the selection in the spin direction, skipping slots already won
	private void advanceSelection() {
          // Takes at least one step per call and wraps at both ends; with 16 items, offset 15
          // stepping forward becomes 0.
          do {
               this.wheelOffset += this.clockwise?1:-1;
               if(this.wheelOffset >= wheelItems.size()) {
                    this.wheelOffset = 0;
               }

               if(this.wheelOffset < 0) {
                    this.wheelOffset = wheelItems.size() - 1;
               }
          } while(this.prizeTaken[this.wheelOffset] == 1);

	}

	public final int getLuckyValue() {
          // The inventory is re-scanned only when nothing is cached or luckyItemStale is set. If
          // no match is found, the value is 0.
          if(this.luckyItem2 == null || luckyItemStale) {
               this.luckyItem2 = null;
               luckyItemStale = false;
               for(int index = 0; index < Hero.inventory.size(); ++index) {
                    Item item;
                    if((item = (Item)Hero.inventory.get(index)).category == 4 && item.itemId == 441) {
                         this.luckyItem2 = item;
                         break;
                    }
               }
          }

          if(this.luckyItem2 != null) {
               return this.luckyItem2.count;
          }

          return 0;
	}

	/**
	 * Drops the singleton and both lazily loaded sprites, so they are fetched again next time.
	 */
	public static void clears() {
          instance = null;
          selectorImage = null;
          headerImage = null;
	}
    static {
        Static.regClass(134);
        cinitclone();
    }
    public static void staticNoop() {}
    public static void cinitclone() {
        IdRegistry.register(126);
        staticNoop();
    }
}
