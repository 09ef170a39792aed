/*
 * Drives a server-directed prize wheel. loadCollected supplies per-slot collected flags and counts
 * what remains, and selectSlot names the slot the spin must land on and starts the animation.
 * advanceState, called once per tick, walks states 1 to 5 and then back to 0. It updates the
 * timer, frameIndex and wheelOffset that drawPanel reads to render the wheel, slot items and hub
 * differently in each state. onPress sends the chosen option through PacketSender2, flips the spin
 * direction and picks which button the opening effect flies from.
 */
package game14;

public final class LuckyWheelScreen extends LuckyWheel {
   public static LuckyWheelScreen instance32;
   private Button startButton;
   /**
    * Slot the spin must stop on. It starts at -1, so the first selectSlot call with any valid slot
    * takes effect.
    */
   private byte targetSlot;
   /**
    * Spin direction: advanceSlot steps +1 when true and -1 when false. Every button press toggles
    * it.
    */
   private boolean clockwise;
   private static SpriteImage highlightImage;
   private static SpriteImage backgroundImage;
   /**
    * One byte per slot, where 1 means already won. Such slots are drawn with images[3] and passed
    * over by advanceSlot.
    */
   private byte[] collected;
   public String message;
   /**
    * Count of slots still to be won; loadCollected raises it and selectSlot lowers it.
    */
   private int remainingCount;
   /**
    * Cached inventory item whose count getLuckyValue reports.
    */
   private Item prizeSlot;

   public LuckyWheelScreen() {
      this.targetSlot = -1;
      this.clockwise = false;
      this.message = "";
      this.remainingCount = 0;
      this.panelWidth16 = 280;
      this.panelHeight16 = 230;
      // Height is capped at the screen height, and every offset below uses the capped value.
      // Uncapped, 230 gives buttonGap (230-25)/5+5 = 46.
      if(this.panelHeight16 > GameLoopCanvas.screenHeight) {
         this.panelHeight16 = GameLoopCanvas.screenHeight;
      }

      this.panelX = GameLoopCanvas.centerX - this.panelWidth16 / 2;
      this.panelY = GameLoopCanvas.centerY - this.panelHeight16 / 2;
      this.centerX = this.panelX + 110;
      this.centerY = this.panelY + this.panelHeight16 / 2 + 6;
      this.buttonGap = (this.panelHeight16 - 25) / 5 + 5;
      this.labelX = this.panelX + this.panelWidth16 - 50;
      this.labelY = this.panelY + 22 + this.buttonGap;
      images = null;
      this.loadImages();
      this.spinButton = new Button(TextResources.Close, -1, this);
      // Both wheel buttons use id 1; their params 4 and 3 are what onPress sends and turns into
      // variant.
      this.startButton = new Button("", 1, 4, this);
      this.leftButton = new Button("", 1, 3, this);
      this.startButton.setLayout(this.labelX, this.labelY + this.buttonGap + 30, lucky8Image, "");
      this.leftButton.setLayout(this.labelX, this.labelY + (this.buttonGap << 1) + 25, lucky6Image, "");
      this.buttons = new ObjectList();
      this.buttons.add(this.startButton);
      this.buttons.add(this.leftButton);
      this.buttons.add(this.spinButton);
      if(GameCanvas.touchScreen) {
         int closeX;
         if((closeX = this.panelX + this.panelWidth16 - 13) > GameLoopCanvas.screenWidth - 9) {
            closeX = GameLoopCanvas.screenWidth - 9;
         }

         this.spinButton.setLayout(closeX, this.panelY + 13, InfoPanel.buttonA, "");
      } else {
         WidgetRenderer.positionTab(this.spinButton, 2);
         this.focusButton = this.spinButton;
         this.selectedButton = 1;
         this.leftButton.showOnly = true;
      }

      checkItemsReady();
      this.items = null;
      this.clockwise = false;
   }

   public final void onPress(int buttonId, int param) {
      switch(buttonId) {
      case -1:
         if(this.parent != null) {
            this.parent.show(this.parent.parent);
            break;
         }

         GameCanvas.gameState.enter();
         break;
      // Sends the button's param, reverses the direction and records the button. variant 4 makes
      // state 1 launch its effect from startButton, and any other value launches it from
      // leftButton.
      case 1:
         PacketSender2.getInstance().sendByteL((byte)param);
         this.clockwise = !this.clockwise;
         if(param == 4) {
            this.variant = 4;
            break;
         } else {
            this.variant = 3;
            break;
         }
      }

   }

   public final void layoutLuckyItems() {
      // Outer ring of 16 at radius 66. Because (i*360)/16 truncates, i = 1 sits at 22° and i = 2
      // at 45°. Items past 16 go on an inner ring of radius 32, at 30° plus 60° per index.
      for(int i = 0; i < luckyItems.size(); ++i) {
         Item item = (Item)luckyItems.get(i);
         if(i < 16) {
            item.cost = this.centerX + TrigMath.cos(TrigMath.normalizeAngle(i * 360 / 16)) * 66 / 1000;
            item.exp = this.centerY + TrigMath.sin(TrigMath.normalizeAngle(i * 360 / 16)) * 66 / 1000;
         } else {
            item.cost = this.centerX + 1 + (TrigMath.cos(TrigMath.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            item.exp = this.centerY + (TrigMath.sin(TrigMath.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
         }
      }

   }

   public final void loadImages() {
      int i;
      if(images == null) {
         images = new SpriteImage[6];

         for(i = 0; i < images.length; ++i) {
            images[i] = SpriteImage.loadResource("/interface/lucky" + i + ".png");
         }
      }

      if(lucky8Image == null) {
         lucky8Image = new Animation(SpriteImage.loadResource("/interface/oc_sen.png"), 28, 27);
         lucky6Image = new Animation(SpriteImage.loadResource("/interface/lucky6.png"), 40, 42);
         lucky7Image = new Animation(SpriteImage.loadResource("/interface/lucky7.png"), 40, 42);
      }

   }

   /**
    * Draws the parent screen underneath first. Effects come last so they appear above the panel,
    * buttons and stats panel.
    */
   public final void drawOverlay(Painter painter) {
      if(this.parent != null) {
         this.parent.drawOverlay(painter);
      }

      GameCanvas.applyCamera(painter);
      if(!GameCanvas.smallScreen) {
         WidgetRenderer.drawDialogFrame(painter, this.panelX, this.panelY, this.panelWidth16, this.panelHeight16, 0);
      }

      WidgetRenderer.drawOutlinedText(painter, this.message, GameLoopCanvas.centerX, this.panelY - 20, 2, 6, 5);
      this.drawPanel(painter);

      Button button;
      for(int i = 0; i < this.buttons.size(); ++i) {
         (button = (Button)this.buttons.get(i)).draw(painter, button.x, button.y);
      }

      InfoPanel.drawStatsPanel(painter, GameLoopCanvas.screenWidth - 78, 4 + GameScene2.noticeY, false);
      this.drawEffects(painter);
   }

   public final void drawPanel(Painter painter) {
      SpriteFrame bgFrame;
      SpriteFrame centerFrame;
      int index;
      // When images is null, this call only loads them and draws nothing for that frame.
      if(images == null) {
         this.loadImages();
      } else {
         // Background (cache id 800) and highlight (801) are fetched lazily and retried each frame
         // until the cache returns them.
         if(backgroundImage == null && (bgFrame = ImageCache.getFrame((short)800, ImageCache.group, (short)23000)) != null) {
            backgroundImage = bgFrame.image;
         }

         if(backgroundImage != null) {
            painter.drawImage(backgroundImage, this.labelX, this.labelY, 3);
         }

         WidgetRenderer.drawShadowedText(painter, (new StringBuffer()).append(this.getLuckyValue()).toString(), this.labelX + 1, this.labelY + 13, 2, 5);
         int i;
         int value;
         // while spinning, show the current slot's item and its neighbours in the centre
         if((this.state == 3 || this.state == 4) && luckyItems != null) {
            index = 0;

            for(i = -1; i < 2; ++i) {
               index = this.wheelOffset + i;
               value = luckyItems.size();
               if(index < 0) {
                  index = value + index;
               } else if(index >= value) {
                  index -= value;
               }

               ((Item)luckyItems.get(index)).drawItemAt(painter, this.centerX, this.centerY - i * 14, 24, (byte)0);
            }
         }

         index = 0;
         i = 0;
         // In state 5 the wheel frame column and hub row follow reelFrames and reelRows at
         // frameIndex; in every other state both stay 0.
         if(this.state == 5) {
            index = this.reelFrames[this.frameIndex];
            i = this.reelRows[this.frameIndex];
         }

         // Each wheel frame is 95 px wide. The first call draws the left half at centerX-94, and
         // the second, with transform 2, draws the other half starting at centerX.
         painter.drawRegion(images[0], index * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
         painter.drawRegion(images[0], index * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
         painter.drawRegion(images[1], 0, i * 99, 99, 99, 0, this.centerX, this.centerY, 3);
         // States 0 and 1 show row 1 of images[4]. State 2 plays images[2] rows from spriteRows up
         // to timer 23, then layers both rows of images[4]. Later states show row 0.
         if(this.state != 1 && this.state != 0) {
            if(this.state != 2) {
               painter.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
            } else {
               value = this.centerY;
               if(this.timer <= 23) {
                  painter.drawRegion(images[2], 0, this.spriteRows[this.frameIndex] * 33, 33, 33, 0, this.centerX, value, 3);
               } else {
                  painter.drawRegion(images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
                  painter.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
               }
            }
         } else {
            painter.drawRegion(images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY, 3);
         }

         // Outside state 5 every slot is drawn at its stored cost/exp position. Odd outer slots
         // get an extra marker, the slot at wheelOffset gets the highlight, and collected slots
         // show images[3] instead of their item.
         if(this.state != 5) {
            for(i = 0; i < luckyItems.size(); ++i) {
               Item item = (Item)luckyItems.get(i);
               if(i < 16 && i % 2 != 0) {
                  WidgetRenderer.resource101.draw(0, item.cost, item.exp, 0, 3, painter);
               }

               if(i == this.wheelOffset) {
                  SpriteFrame frame;
                  if(highlightImage == null && (frame = ImageCache.getFrame((short)801, ImageCache.group, (short)23000)) != null) {
                     highlightImage = frame.image;
                  }

                  if(highlightImage != null) {
                     painter.drawRegion(highlightImage, 0, 0, 27, 27, 0, item.cost, item.exp, 3);
                  }
               }

               if(this.collected != null && this.collected[i] == 1) {
                  painter.drawRegion(images[3], 0, 0, 33, 33, 0, item.cost, item.exp, 3);
               } else {
                  item.drawItemAt(painter, item.cost, item.exp, 24, (byte)0);
               }
            }
         }

         // State 5 shows the landed item in the hub, with the highlight blinking on even
         // frameIndex values.
         if(this.state == 5) {
            painter.drawRegion(images[2], 0, this.spriteRows[this.frameIndex] * 33, 33, 33, 0, this.centerX, this.centerY, 3);
            if(this.frameIndex % 2 == 0) {
               if(highlightImage == null && (centerFrame = ImageCache.getFrame((short)801, ImageCache.group, (short)23000)) != null) {
                  highlightImage = centerFrame.image;
               }

               if(highlightImage != null) {
                  painter.drawImage(highlightImage, this.centerX, this.centerY, 3);
               }
            }

            ((Item)luckyItems.get(this.wheelOffset)).drawItemAt(painter, this.centerX, this.centerY, 24, (byte)0);
         }

      }
   }

   /**
    * Advances the spin by one tick. State 1 launches the opening effect, state 2 plays the hub
    * animation, state 3 spins with shrinking step intervals, state 4 slows until it reaches
    * targetSlot, and state 5 presents the prize before returning to state 0.
    */
   public final void advanceState() {
      ++this.timer;
      if(this.state == 1) {
         // selectSlot has already decremented remainingCount, so zero here means this is the last
         // slot. The intro and fast spin are skipped by jumping to state 4 at timer 20, where
         // steps come every 6 ticks.
         if(this.remainingCount <= 0) {
            this.state = 4;
            this.timer = 20;
            return;
         }

         // Tick 5 sends the effect from the pressed button to the hub. Tick 33 enters state 2 with
         // timer -10, which gives 10 ticks before frameIndex starts moving.
         if(this.timer == 5) {
            if(this.variant == 4) {
               this.effects.add(GameScene2.createEffect((short)78, 1, this.startButton.x, this.startButton.y, this.centerX - 5, this.centerY - 5));
            } else {
               this.effects.add(GameScene2.createEffect((short)78, 2, this.leftButton.x, this.leftButton.y, this.centerX - 5, this.centerY - 5));
            }
         }

         if(this.timer == 33) {
            this.state = 2;
            this.timer = -10;
            this.frameIndex = 0;
            this.effects.add(GameScene2.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
         }

         if(this.timer >= 100) {
            this.state = 2;
            this.timer = -10;
            this.frameIndex = 0;
            this.effects.add(GameScene2.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
         }
      } else if(this.state == 2) {
         // frameIndex holds at the last spriteRows entry. At timer 30 the spin begins after a
         // further 5-tick delay.
         if(this.timer >= 0) {
            ++this.frameIndex;
         }

         if(this.frameIndex >= this.spriteRows.length) {
            this.frameIndex = this.spriteRows.length - 1;
         }

         if(this.timer >= 30) {
            this.state = 3;
            this.timer = -5;
            this.frameIndex = 0;
         }
      } else if(this.state == 3) {
         // Step interval shrinks over time, so the spin speeds up: every 6 ticks for timer 0–11,
         // every 4 for 12–19, then every 3 until timer 100 hands over to state 4.
         if(this.timer >= 0) {
            if(this.timer < 12) {
               if(this.timer % 6 == 0) {
                  this.advanceSlot();
               }
            } else if(this.timer < 20) {
               if(this.timer % 4 == 0) {
                  this.advanceSlot();
               }
            } else if(this.timer % 3 == 0) {
               this.advanceSlot();
            }
         }

         if(this.timer >= 100) {
            this.state = 4;
            this.timer = 0;
         }
      } else if(this.state == 4) {
         // State 4 slows the spin down: a step every 4 ticks before timer 10, then every 6.
         if(this.timer >= 0) {
            if(this.timer < 10) {
               if(this.timer % 4 == 0) {
                  this.advanceSlot();
               }
            } else if(this.timer % 6 == 0) {
               this.advanceSlot();
            }
         }

         // The wheel stops only after timer passes 15 and the pointer sits on targetSlot, so it
         // keeps stepping every 6 ticks until it gets there.
         if(this.timer > 15 && this.wheelOffset == this.targetSlot) {
            Item item = (Item)luckyItems.get(this.targetSlot);
            this.effects.add(GameScene2.createEffect((short)53, 0, item.cost, item.exp, item.cost, item.exp));
            this.state = 5;
            this.effects.add(GameScene2.createEffect((short)78, 1, item.cost, item.exp, this.centerX, this.centerY));
            this.timer = 0;
         }

         if(this.frameIndex % 15 == 0) {
         }
      } else if(this.state == 5) {
         // frameIndex steps every 4 ticks and holds at the last reelFrames entry.
         if(this.timer >= 0 && this.timer % 4 == 0) {
            ++this.frameIndex;
         }

         if(this.frameIndex >= this.reelFrames.length) {
            this.frameIndex = this.reelFrames.length - 1;
         }

         if(this.timer == 24) {
            this.effects.add(GameScene2.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
         }

         Item prize;
         SpriteFrame sprite;
         // At tick 34 a floating " x quantity" label with the prize's sprite is added, but only
         // when the sprite and its image exist. A scale of -1 is refreshed first.
         if(this.timer == 34 && (sprite = (prize = (Item)luckyItems.get(this.targetSlot)).getSprite()) != null && sprite.image != null) {
            if(sprite.scale == -1) {
               sprite.refreshScale();
            }

            this.addAnimation((new StringBuffer(" x ")).append(GameScreen.formatNumber(prize.quantity)).toString(), this.centerX, this.centerY, (byte)3, new Animation(sprite.image, sprite.scale), 0);
         }

         // At tick 70 the slot is marked collected. If prizes remain, the pointer moves on so it
         // does not rest on a collected slot.
         if(this.timer == 70) {
            this.state = 0;
            this.timer = 0;
            if(this.targetSlot >= 0 && this.targetSlot < this.collected.length) {
               this.collected[this.targetSlot] = 1;
            }

            if(this.remainingCount > 0) {
               this.advanceSlot();
            }
         }
      }

      // Keeps wheelOffset within 0..size-1 after any of the state changes above.
      if(luckyItems != null) {
         if(this.wheelOffset >= luckyItems.size()) {
            this.wheelOffset = 0;
         }

         if(this.wheelOffset < 0) {
            this.wheelOffset = luckyItems.size() - 1;
         }
      }

   }

   /**
    * Keeps the given array itself, which advanceState later writes into, and adds one to
    * remainingCount per 0 entry. For example, {1,0,0,1} adds 2.
    */
   public final void loadCollected(byte[] states) {
      this.collected = states;

      for(int i = 0; i < this.collected.length; ++i) {
         if(this.collected[i] == 0) {
            ++this.remainingCount;
         }
      }

   }

   /**
    * Starts a spin toward slot. A repeated call with the same slot is ignored, so remainingCount
    * drops only once per target.
    */
   public final void selectSlot(byte slot) {
      if(this.targetSlot != slot) {
         this.targetSlot = slot;
         --this.remainingCount;
         this.state = 1;
         this.timer = 0;
      }
   }

   /**
    * Moves one slot in the current direction, wrapping at both ends. Requires collected to be
    * loaded with one entry per item in luckyItems.
    */
   private void advanceSlot() {
      // step around the wheel, skipping slots that were already collected
      do {
         this.wheelOffset += this.clockwise?1:-1;
         if(this.wheelOffset >= luckyItems.size()) {
            this.wheelOffset = 0;
         }

         if(this.wheelOffset < 0) {
            this.wheelOffset = luckyItems.size() - 1;
         }
      } while(this.collected[this.wheelOffset] == 1);

   }

   /**
    * Scans the player's entities for the first with category 4 and typeId 441, caching it until
    * luckyDirty is set. Returns its count, or 0 if there is none.
    */
   public final int getLuckyValue() {
      int i;
      if(this.prizeSlot == null || luckyDirty) {
         for(i = 0; i < LocalPlayer.entities.size(); ++i) {
            Item item;
            if((item = (Item)LocalPlayer.entities.get(i)).category == 4 && item.typeId == 441) {
               this.prizeSlot = item;
               luckyDirty = false;
               break;
            }
         }
      }

      if(this.prizeSlot != null) {
         i = this.prizeSlot.count;
         return i;
      } else {
         return 0;
      }
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      Loader.add(126);
      initStatics();
   }

   /**
    * Drops the instance and both lazily cached images so they are fetched again on next use.
    */
   public static void clears() {
      instance32 = null;
      highlightImage = null;
      backgroundImage = null;
   }

   static {
      Static.regClass(134);
      cinitclone();
   }
}
