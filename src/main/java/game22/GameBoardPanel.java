/*
 * Runs a crafting dialog: it shows the upgrade level and author of the player's equipped item "7",
 * offers close and confirm buttons, and plays a long reveal animation once a result arrives.
 * Confirming sends a request and enters a waiting phase. startRound, when given state 16 or 17,
 * switches to the animation phase. reset(), called once per tick, advances frame, the reveal sizes
 * and the particle effects, while drawInfo only paints from those fields. When the animation
 * finishes the panel returns to idle, reloads the item and shows the stored message as an alert.
 */
package game22;

public final class GameBoardPanel extends CraftPanel {
   public static GameBoardPanel instance91 = null;
   /**
    * Message from the last startRound call; it is shown as an alert only when an animation ends,
    * so a message passed with any other state waits until a later animation finishes.
    */
   private String statusText = "";
   /**
    * Equipped item "7" found when the panel opened or when the last animation ended; while null,
    * the upgrade and author lines are not drawn.
    */
   private Item lastRecord;
   /**
    * Extra downward shift of the animation centre: 10 in touch mode, 22 otherwise.
    */
   private int verticalOffset = 0;
   private ButtonWidget secondaryButton;
   // sprite row shown for each frame while idle
   private int[] idleStates = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
   // sprite row shown for each frame of the crafting animation
   private int[] animStates = new int[]{
      0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 
      0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 
      0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 
      1, 1, 1, 1, 1, 2, 2, 2, 2, 
      0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 
      0, 0, 1, 1, 2, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 1, 2, 
      0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2
   };
   // 0 idle, 1 crafting animation, 2 waiting after the request was sent
   private int phase;
   /**
    * Index into idleStates in phases 0 and 2, where it wraps after 21 entries, and into animStates
    * in phase 1, where it runs through all 178 entries before the panel goes idle.
    */
   private int frame;
   /**
    * Reveal sizes in pixels, recomputed by reset() from frame in phase 1; a value of zero or below
    * means that piece is not drawn yet.
    */
   private int revealTop;
   private int revealRight;
   private int revealBottomRight;
   private int revealBottom;
   private int revealDiagonal;
   private int revealLeftArc;
   private int revealCross;
   private int revealSmallA;
   private int revealSmallB;
   private int revealSmallC;
   private int revealSmallD;

   public GameBoardPanel() {
      this.phase = 0;
      this.frame = 0;
      this.revealTop = 0;
      this.revealRight = 0;
      this.revealBottomRight = 0;
      this.revealBottom = 0;
      this.revealDiagonal = 0;
      this.revealLeftArc = 0;
      this.revealCross = 0;
      this.revealSmallA = 0;
      this.revealSmallB = 0;
      this.revealSmallC = 0;
      this.revealSmallD = 0;
      this.panelWidth = 150;
      this.panelHeight = 190 + MainCanvas.bottomBarHeight;
      this.panelX = GameCanvas.centerX - this.panelWidth / 2;
      this.panelY = GameCanvas.centerY - this.panelHeight / 2 - 5;
      this.verticalOffset = 10;
      // Without touch input the panel loses 30 pixels of height and the animation moves 12 pixels
      // further down, giving a verticalOffset of 22.
      if (!MainCanvas.touchMode) {
         this.panelHeight -= 30;
         this.verticalOffset += 12;
      }

      this.widgets = new ObjectList();
      // The ids 0 and 1 given to these buttons match the cases in handleDrag.
      this.titleLabel = new ButtonWidget(GameTextTable.closeText, 0, this);
      this.secondaryButton = new ButtonWidget(GameTextTable.confirmText, 1, this);
      this.widgets.add(this.titleLabel);
      this.widgets.add(this.secondaryButton);
      // Touch mode places the close button near the top-right and the confirm button in the bottom
      // bar; otherwise InterfaceDrawer.positionWidget places both, and they fill the left and
      // centre navigation slots instead.
      if (MainCanvas.touchMode) {
         this.titleLabel.configure(this.panelX + this.panelWidth / 2 + 60, this.panelY + 20, GamePanel.cornerButtonStyle, "");
         this.secondaryButton.configure(
            this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight - MainCanvas.bottomBarHeight + 5, GamePanel.wideButtonStyle, ""
         );
         this.lowerLeftWidget = this.titleLabel;
         this.topWidget = this.secondaryButton;
      } else {
         this.titleLabel = InterfaceDrawer.positionWidget(this.titleLabel, 2);
         this.secondaryButton = InterfaceDrawer.positionWidget(this.secondaryButton, 0);
         this.leftWidget = this.titleLabel;
         this.centerWidget = this.secondaryButton;
      }

      Item item;
      // Only an item whose equipped flag is 1 is kept; otherwise lastRecord stays null.
      if ((item = (Item)WorldScreen.player.inventory.findItem("7")) != null && item.equipped == 1) {
         this.lastRecord = item;
      }
   }

   @Override
   public void handleDrag(int id, int arg) {
      switch(id) {
         case 0:
            if (this.previous != null) {
               this.previous.enterFrom(this.previous.previous);
            } else {
               MainCanvas.chatBox.open();
            }
            break;
         case 1:
            // Phase 2 hides the buttons and stops their input, and reset() counts stateTimer up to
            // 80 ticks before going idle again, unless startRound switches to phase 1 first.
            PacketSender3.getInstance().sendByteShortByte2((byte)15, (short)-1, (byte)0);
            this.phase = 2;
            this.stateTimer = 0;
      }
   }

   @Override
   public void drawInfo(Painter painter) {
      if (this.previous != null) {
         this.previous.drawInfo(painter);
      }

      MainCanvas.resetClip(painter);
      GameMapScreen.paintStatusBar(painter, GameCanvas.centerX - 160, 3 + WorldScreen.hudOffset);
      InterfaceDrawer.drawPanelFrame(painter, GameCanvas.centerX - this.panelWidth / 2, this.panelY, this.panelWidth, this.panelHeight, InterfaceDrawer.activeStyle);
      Painter target = painter;
      if (this.lastRecord != null) {
         Fonts.bodyFont
            .drawText(
               target,
               GameTextTable.upgradeLabel + ": +" + this.lastRecord.upgradeLevel,
               this.panelX + 10,
               this.panelY + 33,
               0
            );
         Fonts.bodyFont
            .drawText(
               target,
               GameTextTable.authorLabel + this.lastRecord.author,
               this.panelX + 10,
               this.panelY + 33 + MainCanvas.lineHeight,
               0
            );
      }

      // The sprite array is loaded on the first draw that finds it null; indices 0 to 7 are used
      // below.
      if (InterfaceDrawer.lawSprites == null) {
         InterfaceDrawer.loadPanelImages();
      }

      painter.drawImage(InterfaceDrawer.lawSprites[7], this.panelX + this.panelWidth / 2, this.panelY + 20, 3);
      painter.drawImage(InterfaceDrawer.lawSprites[0], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.verticalOffset, 3);
      // Each sprite row is 50 pixels tall, so a state table value of 0, 1 or 2 selects source y 0,
      // 50 or 100 of a 48-pixel-wide strip.
      if (this.phase == 0 || this.phase == 2) {
         painter.drawRegion(
            InterfaceDrawer.lawSprites[6],
            0,
            50 * this.idleStates[this.frame],
            48,
            50,
            0,
            this.panelX + this.panelWidth / 2,
            this.panelY + this.panelHeight / 2 + this.verticalOffset,
            3
         );
      } else if (this.phase == 1) {
         // From frame 115 on, the reveal pieces are skipped on every third global frame, so they
         // blink during the last stretch of the animation.
         if (this.frame < 115 || MainCanvas.frameCounter % 3 != 0) {
            // Sprite 1 is drawn as four 55-pixel quadrants around the centre, each a growing
            // square cut at the same offset it is drawn at. For example, at frame 6 revealTop is
            // 30 and a 30x30 square of the top-left quadrant appears, anchored at its lower-left
            // corner.
            if (this.revealTop > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[1],
                  0,
                  55 - this.revealTop,
                  this.revealTop,
                  this.revealTop,
                  0,
                  this.panelX + this.panelWidth / 2 - 55,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset - this.revealTop,
                  0
               );
            }

            // Top-right quadrant, growing from its top-left corner on the centre column.
            if (this.revealRight > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[1],
                  55,
                  0,
                  this.revealRight,
                  this.revealRight,
                  0,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset - 55,
                  0
               );
            }

            // Bottom-right quadrant, growing from its top-right corner.
            if (this.revealBottomRight > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[1],
                  110 - this.revealBottomRight,
                  55,
                  this.revealBottomRight,
                  this.revealBottomRight,
                  0,
                  this.panelX + this.panelWidth / 2 + 55 - this.revealBottomRight,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset,
                  0
               );
            }

            // Bottom-left quadrant, growing from its bottom-right corner; the four pieces start
            // one after another around the centre.
            if (this.revealBottom > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[1],
                  55 - this.revealBottom,
                  110 - this.revealBottom,
                  this.revealBottom,
                  this.revealBottom,
                  0,
                  this.panelX + this.panelWidth / 2 - this.revealBottom,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset + 55 - this.revealBottom,
                  0
               );
            }

            // Sprite 2 is 90 pixels wide and is uncovered from the top down, revealDiagonal rows
            // at a time, starting 45 pixels above and left of the centre.
            if (this.revealDiagonal > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[2],
                  0,
                  0,
                  90,
                  this.revealDiagonal,
                  0,
                  this.panelX + this.panelWidth / 2 - 45,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset - 45,
                  0
               );
            }

            // Sprite 3 grows as a square from its top-left corner at centre minus 32, up to 63
            // pixels.
            if (this.revealLeftArc > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[3],
                  0,
                  0,
                  this.revealLeftArc,
                  this.revealLeftArc,
                  0,
                  this.panelX + this.panelWidth / 2 - 32,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset - 32,
                  0
               );
            }

            // The last 2-pixel column and row of sprite 3, at offset 62, grow down and right with
            // revealCross; together with the 63-pixel square they cover the whole 64-pixel image.
            if (this.revealCross > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[3],
                  62,
                  0,
                  2,
                  this.revealCross,
                  0,
                  this.panelX + this.panelWidth / 2 + 32 - 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset - 32,
                  0
               );
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[3],
                  0,
                  62,
                  this.revealCross,
                  2,
                  0,
                  this.panelX + this.panelWidth / 2 - 32,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset + 32 - 2,
                  0
               );
            }

            // Sprite 4 is split into four 32-pixel quadrants; this is the top-left one, growing
            // from its top-right corner.
            if (this.revealSmallA > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[4],
                  32 - this.revealSmallA,
                  0,
                  this.revealSmallA,
                  this.revealSmallA,
                  0,
                  this.panelX + this.panelWidth / 2 - this.revealSmallA,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset - 32,
                  0
               );
            }

            // Bottom-left quadrant, growing from its top-left corner at the centre.
            if (this.revealSmallB > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[4],
                  0,
                  32,
                  this.revealSmallB,
                  this.revealSmallB,
                  0,
                  this.panelX + this.panelWidth / 2 - 32,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset,
                  0
               );
            }

            // Bottom-right quadrant, growing from its bottom-left corner.
            if (this.revealSmallC > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[4],
                  32,
                  64 - this.revealSmallC,
                  this.revealSmallC,
                  this.revealSmallC,
                  0,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset + 32 - this.revealSmallC,
                  0
               );
            }

            // Top-right quadrant, growing from its bottom-right corner.
            if (this.revealSmallD > 0) {
               painter.drawRegion(
                  InterfaceDrawer.lawSprites[4],
                  64 - this.revealSmallD,
                  32 - this.revealSmallD,
                  this.revealSmallD,
                  this.revealSmallD,
                  0,
                  this.panelX + this.panelWidth / 2 + 32 - this.revealSmallD,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset - this.revealSmallD,
                  0
               );
            }
         }

         // The animated sprite is drawn over the reveal pieces on every phase-1 frame, blinking or
         // not; reset() sets frame back to 0 as soon as it reaches 178, which keeps this index in
         // range.
         painter.drawRegion(
            InterfaceDrawer.lawSprites[6],
            0,
            50 * this.animStates[this.frame],
            48,
            50,
            0,
            this.panelX + this.panelWidth / 2,
            this.panelY + this.panelHeight / 2 + this.verticalOffset,
            3
         );
      }

      // Foreground image, drawn last over the animation in every phase.
      painter.drawImage(InterfaceDrawer.lawSprites[5], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.verticalOffset, 3);
      MainCanvas.resetClip(painter);

      int i;
      PathSteerer effect;
      // Effects whose typeId is -1 stay in the list but are not drawn.
      for (i = 0; i < this.effects.size(); ++i) {
         if ((effect = (PathSteerer)this.effects.get(i)).typeId != -1) {
            effect.draw(painter);
            effect.drawAt(painter, 0, 0);
         }
      }

      // Buttons are drawn only while idle; during the animation and the wait they are hidden.
      if (this.phase == 0 && this.widgets != null) {
         for (i = 0; i < this.widgets.size(); ++i) {
            ButtonWidget button;
            button = (ButtonWidget)this.widgets.get(i);
            button.drawButton(painter, button.posX, button.posY);
         }

      }
   }

   @Override
   public void reset() {
      if (this.previous != null) {
         this.previous.reset();
      }

      // Blocked effects are removed in place; decrementing i makes the loop revisit the index that
      // now holds the next element.
      for (int i = 0; i < this.effects.size(); ++i) {
         PathSteerer effect;
         (effect = (PathSteerer)this.effects.get(i)).step();
         if (effect.blocked) {
            this.effects.remove(effect);
            --i;
         }
      }

      if (this.phase == 2) {
         ++this.stateTimer;
         if (this.stateTimer >= 80) {
            this.phase = 0;
         }
      }

      // frame advances in every phase; in phases 0 and 2 it wraps to 0 after the 21 idle entries.
      ++this.frame;
      if (this.phase == 0 || this.phase == 2) {
         if (this.frame < this.idleStates.length) {
            return;
         }

         this.frame = 0;
      } else if (this.phase == 1) {
         // Each piece starts at its own frame offset and grows 5 pixels per tick up to its cap.
         // Top starts at frame 1 and reaches 55 at frame 11; right starts at 12, bottom-right at
         // 23 and bottom at 34. The sprite 2 strip starts at 45 and reaches 90 at frame 62, sprite
         // 3 parts start at 60 and 73, and the small quadrants start at 86, 92, 98 and 104, the
         // last reaching 32 at frame 110.
         this.revealTop = this.frame * 5;
         if (this.revealTop > 55) {
            this.revealTop = 55;
         }

         this.revealRight = (this.frame - 11) * 5;
         if (this.revealRight > 55) {
            this.revealRight = 55;
         }

         this.revealBottomRight = (this.frame - 22) * 5;
         if (this.revealBottomRight > 55) {
            this.revealBottomRight = 55;
         }

         this.revealBottom = (this.frame - 33) * 5;
         if (this.revealBottom > 55) {
            this.revealBottom = 55;
         }

         this.revealDiagonal = (this.frame - 44) * 5;
         if (this.revealDiagonal > 90) {
            this.revealDiagonal = 90;
         }

         this.revealLeftArc = (this.frame - 59) * 5;
         if (this.revealLeftArc > 63) {
            this.revealLeftArc = 63;
         }

         this.revealCross = (this.frame - 72) * 5;
         if (this.revealCross > 64) {
            this.revealCross = 64;
         }

         this.revealSmallA = (this.frame - 85) * 5;
         if (this.revealSmallA > 32) {
            this.revealSmallA = 32;
         }

         this.revealSmallB = (this.frame - 91) * 5;
         if (this.revealSmallB > 32) {
            this.revealSmallB = 32;
         }

         this.revealSmallC = (this.frame - 97) * 5;
         if (this.revealSmallC > 32) {
            this.revealSmallC = 32;
         }

         this.revealSmallD = (this.frame - 103) * 5;
         if (this.revealSmallD > 32) {
            this.revealSmallD = 32;
         }

         // At frame 178, the end of animStates, the panel goes idle, refreshes lastRecord and
         // shows statusText; frame is zeroed first, so none of the frame checks below fire on this
         // tick.
         if (this.frame >= this.animStates.length) {
            this.frame = 0;
            this.revealTop = 0;
            this.revealRight = 0;
            this.revealDiagonal = 0;
            this.phase = 0;
            Item item;
            if ((item = (Item)WorldScreen.player.inventory.findItem("7")) != null && item.equipped == 1) {
               this.lastRecord = item;
            }

            MainCanvas.showAlert(this.statusText);
         }

         // Between frames 128 and 158 a type-10 effect is added every fifth frame, at 130, 135,
         // 140, 145, 150 and 155, six in all.
         if (this.frame >= this.animStates.length - 50 && this.frame <= this.animStates.length - 20 && this.frame % 5 == 0) {
            this.addEffect(
               (short)10,
               0,
               this.panelX + this.panelWidth / 2,
               this.panelY + this.panelHeight / 2 + 5,
               this.panelX + this.panelWidth / 2,
               this.panelY + this.panelHeight / 2 + 5
            );
         }

         // At frame 158 the stored state picks the closing effects: state 16 adds types 79, 76 and
         // 53, and state 17 adds 79 and 77.
         if (this.frame == this.animStates.length - 20) {
            if (this.craftState == 16) {
               int variant = 0;
               // The variant for effect 79 is 0 for state 16 and 1 for state 17, raised by 2 when
               // MainCanvas.serverRegion is 1.
               if (MainCanvas.serverRegion == 1) {
                  variant = 2;
               }

               this.addEffect(
                  (short)79,
                  variant,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset
               );
               this.addEffect(
                  (short)76,
                  0,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset
               );
               this.addEffect(
                  (short)53,
                  0,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset
               );
            } else if (this.craftState == 17) {
               int variant = 1;
               if (MainCanvas.serverRegion == 1) {
                  variant = 3;
               }

               this.addEffect(
                  (short)79,
                  variant,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset
               );
               this.addEffect(
                  (short)77,
                  0,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset,
                  this.panelX + this.panelWidth / 2,
                  this.panelY + this.panelHeight / 2 + this.verticalOffset
               );
            }
         }
      }

   }

   @Override
   public void updateWidgets() {
      if (this.phase == 0 && this.widgets != null) {
         for (int i = 0; i < this.widgets.size(); ++i) {
            ((ButtonWidget)this.widgets.get(i)).updateInput();
         }

      }
   }

   @Override
   public void activateCurrent() {
      // Base panel handling runs only in phase 0.
      if (this.phase == 0) {
         super.updateBase();
      }

   }

   /**
    * Only state 16 or 17 restarts the animation from frame 0 and stores the state for the closing
    * effects; any other state just stores the message. In both cases the confirm button's badge
    * and state are cleared.
    */
   public void startRound(byte state, String message) {
      if (state == 16 || state == 17) {
         this.frame = 0;
         this.revealTop = 0;
         this.revealRight = 0;
         this.revealDiagonal = 0;
         this.phase = 1;
         this.craftState = state;
      }

      this.statusText = message;
      if (this.secondaryButton != null) {
         this.secondaryButton.showBadge = false;
         this.secondaryButton.state = 0;
      }

   }

   public static void initStatics() {
   }

   public static void initStaticData() {
      StaticLoader.register(102);
      initStatics();
   }

   /**
    * Clears only the shared instance field.
    */
   public static void resetStatics() {
      instance91 = null;
   }

   static {
      Static.regClass(131);
      initStaticData();
   }
}
