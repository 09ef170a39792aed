/*
 * Drives a wheel of up to sixteen prize slots plus inner items, where the server picks the winning
 * slot and the screen animates the pointer onto it. A button press in onMove sends the choice,
 * flips the spin direction and records which button was used. selectSlot then starts the
 * animation. updateState2 is called once per tick and steps state through 1 (effect flying to the
 * hub), 2 (hub opening), 3 (fast spin), 4 (slowing until the pointer reaches the target) and 5
 * (prize reveal), then back to 0. renderWheel draws according to the same state, timer and frame,
 * and setOpened supplies which slots are already taken, so that those are skipped and drawn as
 * opened.
 */
package game10;

public final class WheelScreen extends LuckyWheel {

   public static WheelScreen instance7;

   private Button topButton;
   /**
    * Slot index chosen by the server; -1 until selectSlot sets it. A repeat of the same value is
    * ignored.
    */
   private byte targetIndex = -1;
   /**
    * Flipped on every button press, so consecutive spins alternate direction in advanceSelection.
    */
   private boolean clockwise = false;
   private static ScaledImage markerImage;
   private static ScaledImage arrowImage;
   /**
    * Per-slot flags where 1 marks a slot already opened and 0 an unopened one; the array is held
    * as passed to setOpened.
    */
   private byte[] opened;
   /**
    * Drawn centred above the panel by drawAllSlots.
    */
   public String message = "";
   /**
    * Count of 0 entries in opened, minus one for each new target. At zero, a spin skips the
    * animation and the final advanceSelection call.
    */
   private int unopenedCount = 0;
   /**
    * Cached inventory item whose durability getLuckyValue reports.
    */
   private Item prizeItem;

   public WheelScreen() {
      width = 280;
      height = 230;
      // Clamps the panel to the screen height before centring, so the top does not go above the
      // screen on short displays.
      if(height > FrameCanvas.screenHeight) height = FrameCanvas.screenHeight;
      left = FrameCanvas.centerX - width / 2;
      top = FrameCanvas.centerY - height / 2;
      centerX = left + 110;
      centerY = top + height / 2 + 6;
      // (230 - 25) / 5 + 5 gives 46, used to stack the label and the two buttons.
      rowHeight = (height - 25) / 5 + 5;
      labelX = left + width - 50;
      labelY = top + 22 + rowHeight;
      LuckyWheel.images = null;
      this.loadImages();
      this.backButton = new Button(GameTexts.closeLabel, -1, this);
      this.topButton = new Button("", 1, 4, this);
      this.lucky6Button = new Button("", 1, 3, this);
      this.topButton.setContent(labelX, labelY + rowHeight + 30, lucky8Image, "");
      this.lucky6Button.setContent(labelX, labelY + (rowHeight << 1) + 25, lucky6Image, "");
      buttons = new ObjectList();
      buttons.add(this.topButton);
      buttons.add(this.lucky6Button);
      buttons.add(this.backButton);
      int x;
      if(GameCanvas.touchEnabled) {
         if((x = left + width - 13) > FrameCanvas.screenWidth - 9) x = FrameCanvas.screenWidth - 9;

         this.backButton.setContent(x, top + 13, InfoPanel2.headerPanel, "");
      } else {
         BoardPainter.placeButton(this.backButton, 2);
         focusButton = this.backButton;
         selected = 1;
         this.lucky6Button.animated = true;
      }

      checkPending();
      prizes = null;
      clockwise = false;
   }

   /**
    * -1 goes back the same way as the other wheel screens. 1 sends the param byte to the server,
    * and 0 and unknown actions do nothing.
    */
   public final void onMove(int action, int param) {
      switch(action) {
         case -1:
            if(parent != null) {
               parent.switchTo(parent.parent);
               return;
            }
            GameCanvas.mainScreen.activate();
            return;
         case 0:
         default:
            break;
         case 1:
            PacketSender.getInstance().sendByteN((byte)param);
            clockwise = !clockwise;
            // variant decides in updateState2 whether the opening effect starts from topButton (4)
            // or from lucky6Button (any other param).
            if(param == 4) {
               variant = 4;
            } else {
               variant = 3;
            }
      }

   }

   /**
    * Items 0 to 15 go on a ring of 66 units in integer steps of 360/16, so i = 1 lands at 22
    * degrees and i = 3 at 67. Later items go on a ring of 32 units.
    */
   public final void layoutWheel() {
      for(int i = 0; i < LuckyWheel.wheelItems.size(); ++i) {
         Item item = (Item)LuckyWheel.wheelItems.get(i);
         if(i < 16) {
            item.rank = centerX + (MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 16)) * 66 / 1000);
            item.price = centerY + (MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 16)) * 66 / 1000);
         } else {
            item.rank = centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            item.price = centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
         }
      }

   }

   public final void loadImages() {
      if(LuckyWheel.images == null) {
         LuckyWheel.images = new ScaledImage[6];

         for(int i = 0; i < LuckyWheel.images.length; ++i) {
            LuckyWheel.images[i] = ScaledImage.loadFromResource((new StringBuffer()).append("/interface/lucky").append(i).append(".png").toString());
         }
      }

      if(lucky8Image == null) {
         lucky8Image = new TileAnimation(ScaledImage.loadFromResource("/interface/oc_sen.png"), 28, 27);
         lucky6Image = new TileAnimation(ScaledImage.loadFromResource("/interface/lucky6.png"), 40, 42);
         lucky7Image = new TileAnimation(ScaledImage.loadFromResource("/interface/lucky7.png"), 40, 42);
      }

   }

   /**
    * Draws the parent screen first so the wheel appears over it, then the panel, message, wheel,
    * buttons, stats and effects, in that order.
    */
   public final void drawAllSlots(ScreenGraphics g) {
      if(parent != null) {
         parent.drawAllSlots(g);
      }

      GameCanvas.translateCamera(g);
      if(!GameCanvas.smallScreen) {
         BoardPainter.drawPanelBorder(g, left, top, width, height, 0);
      }

      BoardPainter.drawOutlinedText(g, this.message, FrameCanvas.centerX, top - 20, 2, 6, 5);
      this.renderWheel(g);

      Button button;
      for(int buttonIdx = 0; buttonIdx < buttons.size(); ++buttonIdx) {
         (button = (Button)buttons.get(buttonIdx)).draw(g, button.centerX, button.centerY);
      }

      InfoPanel2.drawStats(g, FrameCanvas.screenWidth - 78, 4 + GameScene.uiOffset, false);
      this.renderEffects(g);
   }

   public final void renderWheel(ScreenGraphics g) {
      // On a call that finds no images, this only loads them and draws nothing until the next
      // frame.
      if(LuckyWheel.images == null) {
         this.loadImages();
      } else {
         SpriteRef sprite;
         if(arrowImage == null && (sprite = SpriteLoader.loadSprite((short) 800, SpriteLoader.loadFlags, (short) 23000)) != null) {
            arrowImage = sprite.sprite;
         }

         if(arrowImage != null) {
            g.drawImage(arrowImage, labelX, labelY, 3);
         }

         BoardPainter.drawBorderedText(g, (new StringBuffer()).append(this.getLuckyValue()).toString(), labelX + 1, labelY + 13, 2, 5);
         if((state == 3 || state == 4) && LuckyWheel.wheelItems != null) {
            // While spinning (states 3 and 4), draws the pointer's item and its two neighbours
            // stacked at the hub, the item after the pointer 14 units above and the one before 14
            // below.
            for(int i = -1; i < 2; ++i) {
               int index = pointerIndex + i;
               int count = LuckyWheel.wheelItems.size();

               if(index < 0) {
                  // Wraps around the list: with pointerIndex 0 and 16 items, i = -1 gives index
                  // 15.
                  index = count + index;
               } else if(index >= count) {
                  index = index - count;
               }

               ((Item)LuckyWheel.wheelItems.get(index)).drawItemDefault(g, centerX, centerY - i * 14, 24, (byte)0);
            }
         }

         int col = 0;
         int row = 0;
         // Only the reveal state animates the rim and centre pieces. Otherwise column 0 and row 0
         // of those images are used.
         if(state == 5) {
            col = wheelCols[frame];
            row = wheelRows[frame];
         }

         g.drawRegion(LuckyWheel.images[0], col * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
         // The same 95x190 rim strip is drawn at centerX with transform 2, forming the right half
         // next to the left half drawn at centerX - 94.
         g.drawRegion(LuckyWheel.images[0], col * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
         g.drawRegion(LuckyWheel.images[1], 0, row * 99, 99, 99, 0, centerX, centerY, 3);
         // The hub shows the lower 33x33 frame of image 4 in states 0 and 1, animates image 2 in
         // state 2, and shows the upper frame in the other states.
         if(state != 1 && state != 0) {
            if(state == 2) {
               int hubY = centerY;
               // timer starts at -10 in state 2, so the opening animation runs through timer 23
               // and then the hub switches to the stacked image 4 frames.
               if(timer <= 23) {
                  g.drawRegion(LuckyWheel.images[2], 0, stepFrames[frame] * 33, 33, 33, 0, centerX, hubY, 3);
               } else {
                  g.drawRegion(LuckyWheel.images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
                  g.drawRegion(LuckyWheel.images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
               }
            } else {
               g.drawRegion(LuckyWheel.images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
            }
         } else {
            g.drawRegion(LuckyWheel.images[4], 0, 33, 33, 33, 0, centerX, centerY, 3);
         }

         if(state != 5) {
            for(int i = 0; i < LuckyWheel.wheelItems.size(); ++i) {
               Item item = (Item)LuckyWheel.wheelItems.get(i);
               // Odd indices below 16 also get a glyph from slotFont at their position.
               if(i < 16 && i % 2 != 0) {
                  BoardPainter.slotFont.draw(0, item.rank, item.price, 0, 3, g);
               }

               if(i == pointerIndex) {
                  SpriteRef sprite1;
                  if(markerImage == null && (sprite1 = SpriteLoader.loadSprite((short) 801, SpriteLoader.loadFlags, (short) 23000)) != null) {
                     markerImage = sprite1.sprite;
                  }

                  if(markerImage != null) {
                     g.drawRegion(markerImage, 0, 0, 27, 27, 0, item.rank, item.price, 3);
                  }
               }

               // Without an opened array every slot shows its item. Slots flagged 1 show the
               // opened image from image 3.
               if(this.opened == null || this.opened[i] != 1) {
                  item.drawItemDefault(g, item.rank, item.price, 24, (byte)0);
               } else {
                  g.drawRegion(LuckyWheel.images[3], 0, 0, 33, 33, 0, item.rank, item.price, 3);
               }
            }
         }

         if(state == 5) {
            g.drawRegion(LuckyWheel.images[2], 0, stepFrames[frame] * 33, 33, 33, 0, centerX, centerY, 3);
            SpriteRef marker;
            // The marker blinks by being drawn only on even frames during the reveal.
            if(frame % 2 == 0) {
               if(markerImage == null && (marker = SpriteLoader.loadSprite((short) 801, SpriteLoader.loadFlags, (short) 23000)) != null) {
                  markerImage = marker.sprite;
               }

               if(markerImage != null) {
                  g.drawImage(markerImage, centerX, centerY, 3);
               }
            }

            ((Item)LuckyWheel.wheelItems.get(pointerIndex)).drawItemDefault(g, centerX, centerY, 24, (byte)0);
         }

      }
   }

   /**
    * Moves the animation on by one tick; timer is incremented first, so a value set to 0 here is
    * seen as 1 on the next call. Negative timers set on a state change act as a pause before that
    * state's work begins.
    */
   public final void updateState2() {
      ++this.timer;
      if(this.state == 1) {
         // When no unopened slot remains, it skips straight to state 4 with timer 20, so the
         // pointer moves every 6 ticks and stops as soon as it reaches the target.
         if(this.unopenedCount <= 0) {
            this.state = 4;
            this.timer = 20;
            return;
         }

         // At tick 5 an effect flies from the pressed button to just above and left of the hub.
         if(this.timer == 5) {
            if(this.variant == 4) {
               this.effects.add(GameScene.makeEffect((short) 78, 1, this.topButton.centerX, this.topButton.centerY, centerX - 5, centerY - 5));
            } else {
               this.effects.add(GameScene.makeEffect((short) 78, 2, this.lucky6Button.centerX, this.lucky6Button.centerY, centerX - 5, centerY - 5));
            }
         }

         if(this.timer == 33) {
            this.state = 2;
            // State 2 starts at -10, which gives 10 idle ticks before the hub frames advance.
            this.timer = -10;
            this.frame = 0;
            this.effects.add(GameScene.makeEffect((short) 53, 0, centerX, centerY, centerX, centerY));
         }

         if(this.timer >= 100) {
            this.state = 2;
            this.timer = -10;
            this.frame = 0;
            this.effects.add(GameScene.makeEffect((short) 53, 0, centerX, centerY, centerX, centerY));
         }
      } else {
         Item item;
         SpriteRef icon;
         if(this.state == 2) {
            if(this.timer >= 0) {
               ++this.frame;
            }

            // Clamps frame so that stepFrames is never indexed past its end; the hub holds its
            // last step.
            if(this.frame >= stepFrames.length) {
               this.frame = stepFrames.length - 1;
            }

            // The spin starts after 5 idle ticks, since timer is set to -5.
            if(this.timer >= 30) {
               this.state = 3;
               this.timer = -5;
               this.frame = 0;
            }
         } else if(this.state == 3) {
            // The pointer speeds up: every 6 ticks for timer 0 to 11, every 4 for 12 to 19, then
            // every 3 until timer 100.
            if(this.timer >= 0) {
               if(this.timer < 12) {
                  if(this.timer % 6 == 0) {
                     this.advanceSelection();
                  }
               } else if(this.timer < 20) {
                  if(this.timer % 4 == 0) {
                     this.advanceSelection();
                  }
               } else if(this.timer % 3 == 0) {
                  this.advanceSelection();
               }
            }

            if(this.timer >= 100) {
               this.state = 4;
               this.timer = 0;
            }
         } else if(this.state == 4) {
            // Slows down again: every 4 ticks for timer 0 to 9, then every 6.
            if(this.timer >= 0) {
               if(this.timer < 10) {
                  if(this.timer % 4 == 0) {
                     this.advanceSelection();
                  }
               } else if(this.timer % 6 == 0) {
                  this.advanceSelection();
               }
            }

            // Stops only after tick 15 and only when the pointer is on the target. The target can
            // be reached because it is not flagged opened until the reveal ends.
            if(this.timer > 15 && pointerIndex == this.targetIndex) {
               item = (Item)LuckyWheel.wheelItems.get(this.targetIndex);
               this.effects.add(GameScene.makeEffect((short) 53, 0, item.rank, item.price, item.rank, item.price));
               this.state = 5;
               this.effects.add(GameScene.makeEffect((short) 78, 1, item.rank, item.price, centerX, centerY));
               this.timer = 0;
            }

            if(this.frame % 15 == 0) {
               ;
            }
         } else if(this.state == 5) {
            if(this.timer >= 0 && this.timer % 4 == 0) {
               ++this.frame;
            }

            // The reveal steps frame every 4 ticks and holds the last entry of wheelCols, which
            // also indexes wheelRows in renderWheel.
            if(this.frame >= wheelCols.length) {
               this.frame = wheelCols.length - 1;
            }

            if(this.timer == 24) {
               this.effects.add(GameScene.makeEffect((short) 53, 0, centerX, centerY, centerX, centerY));
            }

            // At tick 34 shows " x " and the formatted count next to an animation of the item's
            // icon; nothing is shown if the icon or its sprite is missing.
            if(this.timer == 34 && (icon = (item = (Item)LuckyWheel.wheelItems.get(this.targetIndex)).getIcon()) != null && icon.sprite != null) {
               // A frameCount of -1 is refreshed first so that the animation gets a real frame
               // count.
               if(icon.frameCount == -1) {
                  icon.refreshFrames();
               }

               this.showFloatingText((new StringBuffer(" x ")).append(NumberText.format(item.count)).toString(), centerX, centerY, (byte)3, new TileAnimation(icon.sprite, icon.frameCount), 0);
            }

            if(this.timer == 70) {
               this.state = 0;
               this.timer = 0;
               // The bounds check keeps a -1 or out-of-range target from being written into
               // opened.
               if(this.targetIndex >= 0 && this.targetIndex < this.opened.length) {
                  this.opened[this.targetIndex] = 1;
               }

               // Moves the pointer off the slot just opened. This runs only while an unopened slot
               // exists, because advanceSelection loops until it finds one.
               if(this.unopenedCount > 0) {
                  this.advanceSelection();
               }
            }
         }
      }

      // Keeps pointerIndex within the current item list after any change made on this tick.
      if(LuckyWheel.wheelItems != null) {
         if(pointerIndex >= LuckyWheel.wheelItems.size()) {
            pointerIndex = 0;
         }

         if(pointerIndex < 0) {
            pointerIndex = LuckyWheel.wheelItems.size() - 1;
         }
      }

   }

   /**
    * Stores the array and adds its 0 entries to the current unopenedCount; it does not reset the
    * count first.
    */
   public final void setOpened(byte[] states) {
      this.opened = states;

      for(int i = 0; i < this.opened.length; ++i) {
         if(this.opened[i] == 0) {
            ++this.unopenedCount;
         }
      }

   }

   public final void selectSlot(byte slot) {
      // A repeat of the current target is ignored, so the animation and unopenedCount are not
      // restarted twice.
      if(this.targetIndex == slot) {
         return;
      }

      this.targetIndex = slot;
      // Counts the target as used now, so a spin on the last unopened slot takes the short path in
      // state 1.
      --this.unopenedCount;
      this.state = 1;
      this.timer = 0;
   }

   // Moves the pointer one slot in the spin direction, skipping opened slots.
   private void advanceSelection() {
      // Needs a non-null opened array with an entry for each item, and at least one entry that is
      // not 1, or the loop never ends.
      do {
         pointerIndex += this.clockwise?1:-1;
         if(pointerIndex >= LuckyWheel.wheelItems.size()) {
            pointerIndex = 0;
         }

         if(pointerIndex < 0) {
            pointerIndex = LuckyWheel.wheelItems.size() - 1;
         }
      } while(this.opened[pointerIndex] == 1);

   }

   public final int getLuckyValue() {
      // The first inventory item of kind 4 and code 441 is cached, and the cache is refreshed when
      // luckyStale is set. With no item the value is 0.
      if(this.prizeItem == null || LuckyWheel.luckyStale) {
         this.prizeItem = null;
         LuckyWheel.luckyStale = false;
         for(int i = 0; i < Player2.inventory.size(); ++i) {
            Item item;
            if((item = (Item)Player2.inventory.get(i)).kind == 4 && item.code == 441) {
               this.prizeItem = item;
               break;
            }
         }
      }

      // The shown value is the cached item's durability field.
      return this.prizeItem != null?this.prizeItem.durability:0;
   }

   public static void staticInit() {
   }

   public static void initStatic() {
      IntList.addValue(126);
      staticInit();
   }

   /**
    * Also drops the cached arrow and marker sprites, so renderWheel loads them again on next use.
    */
   public static void clearStatics() {
      instance7 = null;
      markerImage = null;
      arrowImage = null;
   }

   static {
      Static.regClass(134);
      initStatic();
   }
}
