/*
 * Runs a lucky-wheel menu screen. The constructor lays out a fixed 260x215 panel around the canvas
 * centre and builds four buttons. onTick drives a timed state machine in updateState2, and the
 * state, timer, frame and litCount fields it sets decide what renderWheel draws. Button actions
 * reach onMove, which either sends a byte through PacketSender or closes the screen. Static
 * images, wheelItems and luckyStale are shared by all instances and are reset by clearState and
 * clears.
 */
package game10;

public class LuckyWheel extends MenuScreen {
   public static LuckyWheel instance;
   public ObjectList buttons = new ObjectList();
   /**
    * Holds SteeringAgent entries that onTick advances and drops once done; addEffect may overwrite
    * a pending slot instead of growing the list.
    */
   public ObjectList effects = new ObjectList((byte)0);
   protected int left;
   protected int top;
   protected int width;
   protected int height;
   /**
    * Index into buttons for key navigation, where -1 means nothing is selected, so the fire key is
    * ignored; touch mode keeps that default.
    */
   protected int selected = -1;
   /**
    * Animation step, used as an index into stepFrames in state 2 and into wheelCols and wheelRows
    * in state 3, and reset to 0 when either phase starts.
    */
   protected int frame;
   protected int centerX;
   protected int centerY;
   protected int labelX;
   protected int labelY;
   protected int rowHeight;
   protected int pointerIndex = 0;
   public int timer;
   public int variant;
   /**
    * State 0 is idle and takes input; 1 to 4 are the phases stepped by updateState2, and variant 0
    * makes the state-1 effect start at the lucky6 button, any other value at lucky7.
    */
   public int state;
   protected MenuItem2 backButton;
   protected MenuItem2 lucky6Button;
   protected MenuItem2 lucky7Button;
   private MenuItem2 lucky8Button;
   protected TileAnimation lucky8Image;
   protected TileAnimation lucky6Image;
   protected TileAnimation lucky7Image;
   /**
    * Six shared images loaded from lucky0 to lucky5; renderWheel draws nothing while this is null.
    */
   public static ScaledImage[] images;
   /**
    * One entry per state-2 tick choosing row 0 or 1 (33 pixels high) of images[2] for the hub.
    */
   protected int[] stepFrames = new int[]{0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   /**
    * Per-frame cell selectors for state 3: a column of images[0] and a row of images[1]; wheelCols
    * has 139 entries and wheelRows 186, so clamping frame to wheelCols keeps both lookups in
    * range.
    */
   protected int[] wheelCols;
   protected int[] wheelRows;
   /**
    * Items drawn on the wheel; layoutWheel stores each item's screen x in rank and y in price.
    */
   public static ObjectList wheelItems;
   /**
    * Items with an index below this are not drawn in states 0 to 2, so raising it during state 2
    * hides slots one by one.
    */
   public int litCount = 0;
   private Item luckyItem;
   /**
    * When set, forces getLuckyValue to rescan the inventory instead of using its cached item.
    */
   public static boolean luckyStale;
   /**
    * Items passed to the dialog when state 4 ends.
    */
   public Missile[] prizes = null;

   static {
      Static.regClass(133);
      cinitclone();
   }

   /**
    * Drops the shared wheel items and the stale flag.
    */
   public static void clearState() {
      wheelItems = null;
      luckyStale = false;
   }

   public static void cinitclone() {
      IntList.addValue(96);
      clearState();
   }

   /**
    * With height 215, rowHeight is 190 / 5 + 5 = 43, so the three prize buttons sit at labelY +
    * 48, + 86 and + 129, and the wheel centre is 100 pixels right of left and 119 below top.
    */
   public LuckyWheel() {
      this.wheelCols = new int[]{0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
         1, 0, 1, 0, 1, 0, 1, 0, 1, 0};
      this.wheelRows = new int[]{0, 0, 0, 1, 1, 1,
         0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
         0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
         0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
         0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
         0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
         0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
         0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
         0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
         0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1};
      this.litCount = 0;
      this.state = 0;
      this.width = 260;
      this.height = 215;
      this.left = FrameCanvas.centerX - this.width / 2;
      this.top = FrameCanvas.centerY - this.height / 2;
      this.centerX = this.left + 100;
      this.centerY = this.top + this.height / 2 + 12;
      this.rowHeight = (this.height - 25) / 5 + 5;
      this.labelX = this.left + this.width - 40;
      this.labelY = this.top + 15 + this.rowHeight;
      // Clearing the shared images here makes loadImages reload all six for this instance.
      images = null;
      this.loadImages();
      this.backButton = new MenuItem2(GameTexts.closeLabel, -1, this);
      this.lucky8Button = new MenuItem2("", 1, this);
      this.lucky6Button = new MenuItem2("", 2, 1, this);
      this.lucky7Button = new MenuItem2("", 2, 2, this);
      this.lucky8Button.setContent(this.labelX, this.labelY + this.rowHeight + 5, this.lucky8Image, "");
      this.lucky6Button.setContent(this.labelX, this.labelY + (this.rowHeight << 1), this.lucky6Image, "");
      this.lucky7Button.setContent(this.labelX, this.labelY + this.rowHeight * 3, this.lucky7Image, "");
      // List order sets the key-navigation indices: lucky8 is 0, lucky6 1, lucky7 2, back 3.
      this.buttons = new ObjectList();
      this.buttons.add(this.lucky8Button);
      this.buttons.add(this.lucky6Button);
      this.buttons.add(this.lucky7Button);
      this.buttons.add(this.backButton);
      if(GameCanvas.touchEnabled) {
         int closeX;
         // Puts the close button 13 pixels inside the panel's top-right corner but never past 9
         // pixels from the screen edge.
         if((closeX = this.left + this.width - 13) > FrameCanvas.screenWidth - 9) {
            closeX = FrameCanvas.screenWidth - 9;
         }

         this.backButton.setContent(closeX, this.top + 13, InfoPanel2.headerPanel, "");
      } else {
         BoardPainter.placeButton(this.backButton, 2);
         this.focusedButton = this.backButton;
         // Index 1 is lucky6, so it starts highlighted to match.
         this.selected = 1;
         this.lucky6Button.animated = true;
      }

      checkPending();
      this.prizes = null;
   }

   /**
    * Action -1 returns to the parent's parent when a parent exists, otherwise closes the player
    * menu; 1 sends byte 4; 2 sends the value itself as a byte.
    */
   public void onMove(int action, int value) {
      switch(action) {
      case -1:
         if(this.parent != null) {
            this.parent.open(this.parent.parent);
            return;
         }

         GameCanvas.playerInfo.closeMenu();
         return;
      case 1:
         PacketSender.getInstance().sendByteL((byte)4);
         return;
      case 2:
         PacketSender.getInstance().sendByteL((byte)value);
      default:
      }
   }

   public static void checkPending() {
      for(int i = 0; i < Player2.inventory.size(); ++i) {
         Item item;
         if((item = (Item)Player2.inventory.get(i)).kind == 4 && item.code == 0) {
            return;
         }
      }

   }

   /**
    * The first 8 items go on an outer ring of radius 66 at 45 degree steps; item 0 gets angle 0,
    * so with a cosine of 1000 its x is centerX + 66. The trig results are divided by 1000.
    */
   public void layoutWheel() {
      for(int i = 0; i < wheelItems.size(); ++i) {
         Item item = (Item)wheelItems.get(i);
         if(i < 8) {
            item.rank = this.centerX + MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
            item.price = this.centerY + MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
         } else {
            // Later items use an inner ring of radius 32 (shift by 5) at 60 degree steps offset by
            // 30; for i = 8 the angle is 30 + 480 = 510, which normalizeAngle wraps.
            item.rank = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            item.price = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
         }
      }

   }

   /**
    * Paints the parent first so this panel overlays it, then frame, wheel and buttons, with
    * effects last so they appear on top.
    */
   public void drawAllSlots(ScreenGraphics g) {
      if(this.parent != null) {
         this.parent.drawAllSlots(g);
      }

      GameCanvas.translateCamera(g);
      if(!GameCanvas.smallScreen) {
         BoardPainter.drawPanelFrame(g, this.left, this.top, this.width, this.height);
      }

      this.renderWheel(g);

      for(int i = 0; i < this.buttons.size(); ++i) {
         MenuItem2 button;
         (button = (MenuItem2)this.buttons.get(i)).draw(g, button.centerX, button.centerY);
      }

      this.renderEffects(g);
   }

   public void renderWheel(ScreenGraphics g) {
      // Loading happens on the first paint without images, and that paint shows nothing.
      if(images == null) {
         this.loadImages();
      } else {
         g.drawImage(images[5], this.labelX, this.labelY, 3);
         BoardPainter.drawBorderedText(g, (new StringBuffer()).append(this.getLuckyValue()).toString(), this.labelX, this.labelY + 12, 2, 5);
         // Shows a three-item strip around pointerIndex with wraparound: with 10 items and
         // pointerIndex 0, offsets -1, 0 and 1 draw items 9, 0 and 1, the previous one 14 pixels
         // below the centre.
         if(this.state == 3 && wheelItems != null) {
            for(int offset = -1; offset < 2; ++offset) {
               int index = this.pointerIndex + offset;
               int count = wheelItems.size();
               if(index < 0) {
                  index = count + index;
               } else if(index >= count) {
                  index -= count;
               }

               ((Item)wheelItems.get(index)).drawItemDefault(g, this.centerX, this.centerY - offset * 14, 24, (byte)0);
            }
         }

         int col = 0;
         int row = 0;
         if(this.state == 3) {
            col = this.wheelCols[this.frame];
            row = this.wheelRows[this.frame];
         }

         // The 95x190 left half is drawn as is and then mirrored (transform 2) for the right half,
         // both taken from the column chosen by col.
         g.drawRegion(images[0], col * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
         g.drawRegion(images[0], col * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
         g.drawRegion(images[1], 0, row * 99, 99, 99, 0, this.centerX, this.centerY, 3);
         // Hub art: images[3] in states 0 and 1; in state 2 the stepFrames cell until timer 23,
         // then both images[4] cells; otherwise the top images[4] cell.
         if(this.state != 1 && this.state != 0) {
            if(this.state == 2) {
               int y = this.centerY;
               if(this.timer <= 23) {
                  g.drawRegion(images[2], 0, this.stepFrames[this.frame] * 33, 33, 33, 0, this.centerX, y, 3);
               } else {
                  g.drawRegion(images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
                  g.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
               }
            } else {
               g.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
            }
         } else {
            g.drawRegion(images[3], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
         }

         if(this.state == 2 || this.state == 0 || this.state == 1) {
            for(int i = 0; i < wheelItems.size(); ++i) {
               Item item = (Item)wheelItems.get(i);
               if(i >= this.litCount) {
                  item.drawItemDefault(g, item.rank, item.price, 24, (byte)0);
               }
            }

         }
      }
   }

   /**
    * Paints only effects whose order is 0 or more, or exactly -1; lower orders are skipped.
    */
   public final void renderEffects(ScreenGraphics g) {
      for(int i = 0; i < this.effects.size(); ++i) {
         SteeringAgent effect;
         if((effect = (SteeringAgent)this.effects.get(i)).order >= 0) {
            effect.paint(g);
         } else if(effect.order == -1) {
            effect.paint(g);
         }
      }

   }

   public void loadImages() {
      if(images == null) {
         images = new ScaledImage[6];

         for(int i = 0; i < images.length; ++i) {
            // Paths are built as /interface/lucky0.png to lucky5.png, matching the image indices
            // used in renderWheel.
            images[i] = ScaledImage.loadFromResource((new StringBuffer()).append("/interface/lucky").append(i).append(".png").toString());
         }
      }

      // The three button images are TileAnimations with 37x27 or 40x42 frames, loaded once per
      // instance.
      if(this.lucky8Image == null) {
         this.lucky8Image = new TileAnimation(ScaledImage.loadFromResource("/interface/lucky8.png"), 37, 27);
         this.lucky6Image = new TileAnimation(ScaledImage.loadFromResource("/interface/lucky6.png"), 40, 42);
         this.lucky7Image = new TileAnimation(ScaledImage.loadFromResource("/interface/lucky7.png"), 40, 42);
      }

   }

   public void onTick() {
      if(this.parent != null) {
         this.parent.onTick();
      }

      for(int i = 0; i < this.effects.size(); ++i) {
         SteeringAgent effect;
         (effect = (SteeringAgent)this.effects.get(i)).advance();
         if(effect.done) {
            this.effects.remove(effect);
            // Steps back so the element shifted into slot i is not skipped.
            --i;
         }
      }

      // The state machine runs after the effects so that an effect it adds this tick is first
      // advanced on the next tick.
      this.updateState2();
   }

   // Animation phases advance through states 1, 2, 3, 4 and back to 0
   public void updateState2() {
      ++this.timer;
      if(this.state == 1) {
         if(this.timer == 5) {
            if(this.variant == 0) {
               this.effects.add(GameScene.makeEffect((short)78, 1, this.lucky6Button.centerX, this.lucky6Button.centerY, this.centerX - 5, this.centerY - 5));
            } else {
               this.effects.add(GameScene.makeEffect((short)78, 2, this.lucky7Button.centerX, this.lucky7Button.centerY, this.centerX - 5, this.centerY - 5));
            }
         }

         // Thirty-three ticks after state 1 begins, state 2 starts with timer -10, so frames and
         // litCount wait 10 ticks.
         if(this.timer == 33) {
            this.state = 2;
            this.timer = -10;
            this.frame = 0;
            this.effects.add(GameScene.makeEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            this.litCount = 0;
         }

         if(this.timer >= 100) {
            this.state = 2;
            this.timer = -10;
            this.frame = 0;
            this.effects.add(GameScene.makeEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            this.litCount = 0;
         }
      } else if(this.state == 2) {
         if(this.timer >= 0) {
            ++this.frame;
         }

         if(this.frame >= this.stepFrames.length) {
            this.frame = this.stepFrames.length - 1;
         }

         if(this.timer >= 30) {
            this.state = 3;
            this.timer = -5;
            this.frame = 0;
         }

         // litCount rises at timer 0 and 5, then at 6, 9, 12 and 15, then on even ticks from 16 to
         // 28, giving 13 before timer 30 switches to state 3.
         if(this.timer >= 0) {
            int previous = this.litCount;
            if(this.timer < 6) {
               if(this.timer % 5 == 0) {
                  ++this.litCount;
               }
            } else if(this.timer < 16) {
               if(this.timer % 3 == 0) {
                  ++this.litCount;
               }
            } else if(this.timer % 2 == 0) {
               ++this.litCount;
            }

            if(this.litCount != previous) {
               return;
            }
         }
      } else if(this.state == 3) {
         // The strip steps one item every other global tick and wraps to 0 at the end of
         // wheelItems.
         if(GameCanvas.tickCounter % 2 == 0) {
            ++this.pointerIndex;
         }

         if(wheelItems != null && this.pointerIndex >= wheelItems.size()) {
            this.pointerIndex = 0;
         }

         if(this.timer >= 0) {
            ++this.frame;
         }

         if(this.frame >= this.wheelCols.length) {
            this.frame = this.wheelCols.length - 1;
         }

         // After the 5-tick delay, frames advance on timer 0 to 99, then state 4 begins.
         if(this.timer >= 100) {
            this.state = 4;
            this.timer = 0;
         }
      } else if(this.state == 4) {
         this.litCount = 0;
         // Five ticks into state 4 the screen returns to idle and opens the treasure dialog with
         // prizes as an overlay.
         if(this.timer >= 5) {
            this.state = 0;
            this.timer = 0;
            DialogWindow dialog;
            (dialog = new DialogWindow()).show((byte)20, GameTexts.treasureLabel, "", this.prizes, (short)-1);
            GameCanvas.setOverlay(dialog);
         }
      }

   }

   /**
    * Skill key 1 moves the selection up and key 3 down, within 0 to 2; the fire key activates the
    * selected button, and after a move only that button is animated.
    */
   public final void activateSlot() {
      boolean moved = false;
      if(GameCanvas.isSkillHeld(1)) {
         if(this.selected > 0) {
            --this.selected;
         }

         GameCanvas.clearSkillKeys(1);
         moved = true;
      } else if(GameCanvas.isSkillHeld(3)) {
         if(this.selected < 2) {
            ++this.selected;
         }

         GameCanvas.clearSkillKeys(3);
         moved = true;
      }

      if(GameCanvas.keyState[5] && this.selected != -1) {
         GameCanvas.clearKey(5);
         ((MenuItem2)this.buttons.get(this.selected)).activate();
      }

      if(moved) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 button = (MenuItem2)this.buttons.get(i);
            if(i == this.selected) {
               button.animated = true;
            } else {
               button.animated = false;
            }
         }
      }

      super.activateSlot();
   }

   public void updateSlotTimers() {
      // Button input is ignored while any animation phase runs.
      if(this.state != 0) {
         return;
      }

      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((MenuItem2)this.buttons.get(i)).updateInput();
         }
      }

      super.updateSlotTimers();
   }

   /**
    * Caches the first inventory item with kind 4 and code 232 and returns its durability, or 0 if
    * there is none; without a cached item every call rescans.
    */
   public int getLuckyValue() {
      if(this.luckyItem == null || luckyStale) {
         this.luckyItem = null;
         luckyStale = false;
         for(int i = 0; i < Player2.inventory.size(); ++i) {
            Item item;
            if((item = (Item)Player2.inventory.get(i)).kind == 4 && item.code == 232) {
               this.luckyItem = item;
               luckyStale = false;
               break;
            }
         }
      }

      if(this.luckyItem != null) {
         return this.luckyItem.durability;
      } else {
         return 0;
      }
   }

   /**
    * items must not be null, because its length is read.
    */
   public final void setPrizes(Missile[] items) {
      new StringBuffer("itemLucky ").append(items.length);
      this.prizes = null;
      this.prizes = items;
   }

   /**
    * If findPendingIndex returns a slot other than the list size, the new FloatingText replaces
    * the entry there; otherwise it is appended.
    */
   public final void addEffect(String text, int x, int y, byte style, TileAnimation animation, int value) {
      FloatingText effect = new FloatingText(text, x, y, style, animation, value);
      int slot;
      if((slot = GameScene.findPendingIndex(this.effects)) != this.effects.size()) {
         this.effects.set(effect, slot);
      } else {
         this.effects.add(effect);
      }
   }

   /**
    * Resets all shared statics, including the images, so the next loadImages call loads them
    * again.
    */
   public static void clears() {
      instance = null;
      images = null;
      wheelItems = null;
      luckyStale = false;
   }
}
