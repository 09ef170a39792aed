/*
 * Runs an animated pick-a-prize wheel on a 280 by 230 panel, with the height capped at the screen,
 * a spin button, a second action button and a close button. Each press sends its data byte, flips
 * the spin direction and records which button was pressed. setRevealed supplies which slots are
 * already won, and selectSlot starts the animation. tick then walks a state machine: launch (1),
 * hub burst (2), accelerating cursor (3), slowing until the cursor lands on the chosen slot (4),
 * prize shown (5), and back to idle (0). paintWheel draws each state from the same timer, frame
 * and spinOffset.
 */
package unnamed;

public final class ReelScreen extends LuckyWheel {

   public static ReelScreen instance;
   private Widget spinButton;
   /**
    * Index of the slot the animation must stop on; it is -1 until selectSlot is called.
    */
   private byte selectedSlot = -1;
   /**
    * Direction in which advanceSlot moves spinOffset: true steps +1 and false steps -1. Each press
    * of wid 1 flips it.
    */
   private boolean clockwise = false;
   private static GameImage marker;
   private static GameImage frame9;
   /**
    * Holds one entry per slot, with 1 for a slot already won; paintWheel and advanceSlot index it
    * by slot index, so it must be at least as long as slots.
    */
   private byte[] revealed;
   public String message = "";
   /**
    * Number of unrevealed slots minus the picks already started; once it reaches 0, state 1 skips
    * straight to the slowdown.
    */
   private int remainingPicks = 0;
   /**
    * Cached hero item whose quantity getLuckyValue shows; it is rescanned when null or when
    * needsRefresh is set.
    */
   private Item rewardSlot;

   static {
      Static.regClass(134);
      cinitclone();
   }


   public ReelScreen() {
      this.width = 280;
      this.height = 230;
      // Clamping keeps the panel on small screens, and rowHeight shrinks with it: height 200 gives
      // (200 - 25) / 5 + 5 = 40 instead of 46.
      if(this.height > GameLoop.screenHeight) {
         this.height = GameLoop.screenHeight;
      }

      this.left = GameLoop.centerX - this.width / 2;
      this.top = GameLoop.centerY - this.height / 2;
      this.centerX = this.left + 110;
      this.centerY = this.top + this.height / 2 + 6;
      this.rowHeight = (this.height - 25) / 5 + 5;
      this.labelX = this.left + this.width - 50;
      this.labelY = this.top + 22 + this.rowHeight;
      images = null;
      this.loadImages();
      this.startButton = new Widget(TextResources.textClose, -1, this);
      this.spinButton = new Widget("", 1, 4, this);
      this.lucky6Button = new Widget("", 1, 3, this);
      // With height 230, rowHeight is 46, so spinButton sits 76 pixels and lucky6Button 117 pixels
      // below labelY.
      this.spinButton.configure(this.labelX, this.labelY + this.rowHeight + 30, lucky8Image, "");
      this.lucky6Button.configure(this.labelX, this.labelY + (this.rowHeight << 1) + 25, lucky6Image, "");
      buttons = new ObjectList();
      buttons.add(this.spinButton);
      buttons.add(this.lucky6Button);
      buttons.add(this.startButton);
      if(MainCanvas.hasPointerEvents) {
         int x1;
         if((x1 = this.left + this.width - 13) > GameLoop.screenWidth - 9) {
            x1 = GameLoop.screenWidth - 9;
         }

         this.startButton.configure(x1, this.top + 13, MenuPanel.imageSetA, "");
      } else {
         InterfaceRenderer.positionWidget(this.startButton, 2);
         fireImages = this.startButton;
         selected = 1;
         this.lucky6Button.animated = true;
      }

      checkLuckySlot();
      prizes = null;
      // The first press flips this to true, so the first spin steps +1.
      this.clockwise = false;
   }

   public final void onRelease(int wid, int data) {
      switch(wid) {
      case -1:
         if(this.parentMenu != null) {
            this.parentMenu.activateFrom(this.parentMenu.parentMenu);
         } else {
            MainCanvas.chatPanel.enter();
         }
         break;
      // spinButton (data 4) and lucky6Button (data 3) both use wid 1; variant records which one
      // was pressed, so tick can start the launch effect at that button.
      case 1:
         MessageSender.getInstance().sendKind((byte)data);
         this.clockwise = !this.clockwise;
         if(data == 4) {
            variant = 4;
         } else {
            variant = 3;
         }
      }

   }

   public final void layoutSlots() {
      for(int j = 0; j < slots.size(); ++j) {
         Item s = (Item)slots.get(j);
         // the first 16 slots form the outer ring, the rest the inner ring
         if(j < 16) {
            s.cost = this.centerX + MathUtil.cos(MathUtil.normalizeAngle(j * 360 / 16)) * 66 / 1000;
            s.price = this.centerY + MathUtil.sin(MathUtil.normalizeAngle(j * 360 / 16)) * 66 / 1000;
         } else {
            // Inner slots use radius factor 32 and angle 30 + j*360/6; for example, j = 16 gives
            // 30 + 960 = 990 before normalizeAngle.
            s.cost = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + j * 360 / 6)) << 5) / 1000;
            s.price = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + j * 360 / 6)) << 5) / 1000;
         }
      }

   }

   public final void loadImages() {
      if(images == null) {
         images = new GameImage[6];

         for(int spr = 0; spr < images.length; ++spr) {
            // All six sheets come from files here, including index 5.
            images[spr] = GameImage.loadScaled(new StringBuffer("/interface/lucky").append(spr).append(".png").toString());
         }
      }

      if(lucky8Image == null) {
         lucky8Image = new Animation(GameImage.loadScaled("/interface/oc_sen.png"), 28, 27);
         lucky6Image = new Animation(GameImage.loadScaled("/interface/lucky6.png"), 40, 42);
         lucky7Image = new Animation(GameImage.loadScaled("/interface/lucky7.png"), 40, 42);
      }

   }

   public final void drawWidgets(Painter dr) {
      // The parent menu is painted first so this panel overlays it, and effects are painted last
      // so they sit above the buttons and the badge.
      if(this.parentMenu != null) {
         this.parentMenu.drawWidgets(dr);
      }

      MainCanvas.translateView(dr);
      if(!MainCanvas.smallScreen) {
         InterfaceRenderer.drawPanelFrame(dr, this.left, this.top, this.width, this.height, 0);
      }

      // The message is centred horizontally on the screen, 20 pixels above the panel.
      InterfaceRenderer.drawOutlinedText(dr, this.message, GameLoop.centerX, this.top - 20, 2, 6, 5);
      this.paintWheel(dr);

      Widget b;
      for(int i = 0; i < buttons.size(); ++i) {
         (b = (Widget)buttons.get(i)).draw(dr, b.x, b.y);
      }

      MenuPanel.drawCornerBadge(dr, GameLoop.screenWidth - 78, 4 + GameWorld.badgeOffset, false);
      this.paintEffects(dr);
   }

   public final void paintWheel(Painter dr) {
      // When there are no images yet, this call only loads them and draws nothing this frame.
      if(images == null) {
         this.loadImages();
      } else {
         CachedImage cacheEntry;
         // The frame behind the counter is fetched from the image cache once and kept in a static
         // field; until the cache has it, only the number is drawn.
         if(frame9 == null && (cacheEntry = ImageCache.getCachedImage((short)800, ImageCache.cacheGroup, (short)23000)) != null) {
            frame9 = cacheEntry.image;
         }

         if(frame9 != null) {
            dr.drawImage(frame9, this.labelX, this.labelY, 3);
         }

         InterfaceRenderer.drawTextOutline(dr, (new StringBuffer()).append(this.getLuckyValue()).toString(), this.labelX + 1, this.labelY + 13, 2, 5);
         // During the fast and the slowing spins, a three-item strip is drawn at the hub: the
         // current slot in the middle and its neighbours 14 pixels above and below, wrapping
         // around. For example, spinOffset 0 with 20 slots shows slot 19 below.
         if((this.state == 3 || this.state == 4) && slots != null) {
            for(int off = -1; off < 2; ++off) {
               int off2;
               if((off2 = spinOffset + off) < 0) {
                  off2 += slots.size();
               } else if(off2 >= slots.size()) {
                  off2 -= slots.size();
               }

               ((Item)slots.get(off2)).drawItem(dr, this.centerX, this.centerY - off * 14, 24, (byte) 0);
            }
         }

         // The wheel art animates only in state 5, where columns and rows pick the sheet cells by
         // frame; in every other state cell 0 is used.
         int column = 0;
         int row = 0;
         if(this.state == 5) {
            column = columns[this.frame];
            row = rows[this.frame];
         }

         // The 95 by 190 left half is drawn first, then the same cell mirrored (transform 2) to
         // its right, forming the whole wheel.
         dr.drawRegion(images[0], column * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
         dr.drawRegion(images[0], column * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
         dr.drawRegion(images[1], 0, row * 99, 99, 99, 0, this.centerX, this.centerY, 3);
         int i;
         // Hub art by state: states 0 and 1 show the second cell of images[4]. State 2 plays
         // sheetRows frames up to timer 23, then shows both cells 1 pixel apart. The remaining
         // states show the first cell.
         if(this.state != 1 && this.state != 0) {
            if(this.state == 2) {
               i = this.centerY;
               if(this.timer <= 23) {
                  dr.drawRegion(images[2], 0, sheetRows[this.frame] * 33, 33, 33, 0, this.centerX, i, 3);
               } else {
                  dr.drawRegion(images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
                  dr.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
               }
            } else {
               dr.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
            }
         } else {
            dr.drawRegion(images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY, 3);
         }

         // Outside state 5, every slot is drawn at the position layoutSlots stored in cost and
         // price. Odd outer slots get an extra glyph, the cursor slot gets the marker, and
         // revealed slots show images[3] in place of their item.
         if(this.state != 5) {
            for(int slotIndex = 0; slotIndex < slots.size(); ++slotIndex) {
               Item slot = (Item)slots.get(slotIndex);
               if(slotIndex < 16 && slotIndex % 2 != 0) {
                  InterfaceRenderer.glyphSet101.drawGlyph(0, slot.cost, slot.price, 0, 3, dr);
               }

               if(slotIndex == spinOffset) {
                  if(marker == null && (cacheEntry = ImageCache.getCachedImage((short)801, ImageCache.cacheGroup, (short)23000)) != null) {
                     marker = cacheEntry.image;
                  }

                  if(marker != null) {
                     dr.drawRegion(marker, 0, 0, 27, 27, 0, slot.cost, slot.price, 3);
                  }
               }

               if(this.revealed != null && this.revealed[slotIndex] == 1) {
                  dr.drawRegion(images[3], 0, 0, 33, 33, 0, slot.cost, slot.price, 3);
               } else {
                  slot.drawItem(dr, slot.cost, slot.price, 24, (byte) 0);
               }
            }
         }

         // In state 5, spinOffset equals selectedSlot, because state 4 ends only on that match, so
         // the prize item is drawn at the hub with the marker blinking on even frames.
         if(this.state == 5) {
            dr.drawRegion(images[2], 0, sheetRows[this.frame] * 33, 33, 33, 0, this.centerX, this.centerY, 3);
            if(this.frame % 2 == 0) {
               if(marker == null && (cacheEntry = ImageCache.getCachedImage((short)801, ImageCache.cacheGroup, (short)23000)) != null) {
                  marker = cacheEntry.image;
               }

               if(marker != null) {
                  dr.drawImage(marker, this.centerX, this.centerY, 3);
               }
            }

            ((Item)slots.get(spinOffset)).drawItem(dr, this.centerX, this.centerY, 24, (byte) 0);
         }

      }
   }

   /**
    * Called once per tick. timer counts ticks within the current state, and each transition resets
    * it, sometimes to a negative value that delays the next state's steps.
    */
   public final void tick() {
      ++this.timer;
      if(this.state == 1) {
         // With no picks left, the launch is skipped and timer starts at 20, so the state 4 stop
         // check (timer > 15) is already open.
         if(this.remainingPicks <= 0) {
            this.state = 4;
            this.timer = 20;
            return;
         }

         // At timer 5, an effect runs from the pressed button to the hub.
         if(this.timer == 5) {
            if(variant == 4) {
               effects.add(GameWorld.createEffect((short)78, 1, this.spinButton.x, this.spinButton.y, this.centerX - 5, this.centerY - 5));
            } else {
               effects.add(GameWorld.createEffect((short)78, 2, this.lucky6Button.x, this.lucky6Button.y, this.centerX - 5, this.centerY - 5));
            }
         }

         // Timer 33 enters state 2 with timer -10, so frames wait 10 ticks before advancing; state
         // 2 lasts 40 ticks in all.
         if(this.timer == 33) {
            this.state = 2;
            this.timer = -10;
            this.frame = 0;
            effects.add(GameWorld.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
         }

         if(this.timer >= 100) {
            this.state = 2;
            this.timer = -10;
            this.frame = 0;
            effects.add(GameWorld.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
         }
      } else if(this.state == 2) {
         if(this.timer >= 0) {
            ++this.frame;
         }

         // frame is held at the last sheetRows index so paintWheel never reads past the table.
         if(this.frame >= sheetRows.length) {
            this.frame = sheetRows.length - 1;
         }

         if(this.timer >= 30) {
            this.state = 3;
            this.timer = -5;
            this.frame = 0;
         }
      } else if(this.state == 3) {
         // The cursor speeds up: it steps at timer 0 and 6, then at 12 and 16, then at every
         // multiple of 3 from 21 to 99. That makes 31 steps before state 4 begins at timer 100.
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
         // The cursor slows: it steps at 0, 4 and 8, then every 6 ticks from 12. After timer 15
         // the state ends as soon as spinOffset lands on selectedSlot. advanceSlot can only reach
         // that slot while it is unrevealed.
         if(this.timer >= 0) {
            if(this.timer < 10) {
               if(this.timer % 4 == 0) {
                  this.advanceSlot();
               }
            } else if(this.timer % 6 == 0) {
               this.advanceSlot();
            }
         }

         if(this.timer > 15 && spinOffset == this.selectedSlot) {
            Item i = (Item)slots.get(this.selectedSlot);
            effects.add(GameWorld.createEffect((short)53, 0, i.cost, i.price, i.cost, i.price));
            this.state = 5;
            effects.add(GameWorld.createEffect((short)78, 1, i.cost, i.price, this.centerX, this.centerY));
            this.timer = 0;
         }

         if(this.frame % 15 == 0) {
            ;
         }
      } else if(this.state == 5) {
         // frame advances every 4 ticks and is clamped to the last columns index for paintWheel.
         if(this.timer >= 0 && this.timer % 4 == 0) {
            ++this.frame;
         }

         if(this.frame >= columns.length) {
            this.frame = columns.length - 1;
         }

         if(this.timer == 24) {
            effects.add(GameWorld.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
         }

         CachedImage icon;
         Item item;
         // At timer 34, an effect with " x " and the formatted stack count is added over the prize
         // icon. It is skipped when the item has no loaded icon, and a ratio of -1 first triggers
         // a size refresh.
         if(this.timer == 34 && (icon = (item = (Item)slots.get(this.selectedSlot)).getIconObject()) != null && icon.image != null) {
            if(icon.ratio == -1) {
               icon.refreshSizeAndRatio();
            }

            this.addEffect((new StringBuffer(" x ")).append(GameScreen.formatNumber(item.stack)).toString(), this.centerX, this.centerY, (byte)3, new Animation(icon.image, icon.ratio), 0);
         }

         // At timer 70, the slot is marked revealed; if picks remain, the cursor moves off it so
         // the next spin starts from an unrevealed slot.
         if(this.timer == 70) {
            this.state = 0;
            this.timer = 0;
            if(this.selectedSlot >= 0 && this.selectedSlot < this.revealed.length) {
               this.revealed[this.selectedSlot] = 1;
            }

            if(this.remainingPicks > 0) {
               this.advanceSlot();
            }
         }
      }

      // A final guard keeps spinOffset inside slots, wrapping in both directions.
      if(slots != null) {
         if(spinOffset >= slots.size()) {
            spinOffset = 0;
         }

         if(spinOffset < 0) {
            spinOffset = slots.size() - 1;
         }
      }

   }

   /**
    * Counts the 0 entries into remainingPicks, adding to the current count rather than replacing
    * it; for example, {1, 0, 0, 1} adds 2.
    */
   public final void setRevealed(byte[] r) {
      this.revealed = r;

      for(int i = 0; i < this.revealed.length; ++i) {
         if(this.revealed[i] == 0) {
            ++this.remainingPicks;
         }
      }

   }

   /**
    * A repeat of the current selectedSlot is ignored, so it neither uses a pick nor restarts the
    * animation; otherwise one pick is used and tick starts over from state 1.
    */
   public final void selectSlot(byte i) {
      if(this.selectedSlot == i) {
         return;
      }

      this.selectedSlot = i;
      --this.remainingPicks;
      this.state = 1;
      this.timer = 0;
   }

   // moves the cursor in the spin direction, skipping slots already revealed
   private void advanceSlot() {
      // Expects revealed to be set and to hold at least one entry other than 1, since the loop
      // stops only on such an entry.
      do {
         spinOffset += this.clockwise?1:-1;
         if(spinOffset >= slots.size()) {
            spinOffset = 0;
         }

         if(spinOffset < 0) {
            spinOffset = slots.size() - 1;
         }
      } while(this.revealed[spinOffset] == 1);

   }

   /**
    * Finds the first hero item with category2 4 and itemId 441 and caches it. needsRefresh forces
    * a rescan and is cleared here. Returns the item's quantity, or 0 when the hero holds none.
    */
   public final int getLuckyValue() {
      int i;
      if(this.rewardSlot == null || needsRefresh) {
         this.rewardSlot = null;
         needsRefresh = false;
         for(i = 0; i < Hero.itemList.size(); ++i) {
            Item item;
            if((item = (Item)Hero.itemList.get(i)).category2 == 4 && item.itemId == 441) {
               this.rewardSlot = item;
               break;
            }
         }
      }

      if(this.rewardSlot != null) {
         i = this.rewardSlot.quantity;
         return i;
      } else {
         return 0;
      }
   }

   public static void onStaticInit() {}

   public static void cinitclone() {
      GameString.addValue(126);
      onStaticInit();
   }

   /**
    * Also drops the static marker and frame images, so they are fetched from the cache again next
    * time.
    */
   public static void clears() {
      instance = null;
      marker = null;
      frame9 = null;
   }
}
