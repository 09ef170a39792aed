/*
 * Shows one guided tutorial hint, chosen by a step id and a variant, and advances it on player
 * input. The constructor picks a text from GameTexts.tutorialTexts, an anchor point and, for many
 * steps, an animated hand pointer. It may open a menu or dialog instead, and it usually records a
 * code in GameScene.cursorIcon and calls Account.updateCursor. While no dialog, sub-dialog or menu
 * overlay is open, onTick checks for a key press or pointer release, and activate turns the
 * bubble's pages. On the last page activate may queue follow-up steps through GameScene.addPopup
 * and sets finished. The static advanceScene maps the stored cursorIcon to the next step to queue.
 */
package game10;

public final class TutorialStep extends BoardPainter {
   /**
    * Anchor point that the text box is placed against; its meaning depends on anchor.
    */
   private int posX;
   private int posY;
   /**
    * Wrap width for the text, 100 by default and 140 for the longer panel hints.
    */
   private int width;
   /**
    * Height of the wrapped text: number of wrapped lines times GameCanvas.lineHeight.
    */
   private int textHeight;
   private int stepId;
   private int variant;
   /**
    * Top-left corner of the text box, computed from posX, posY and anchor at the end of the
    * constructor.
    */
   private int drawX;
   private int drawY;
   /**
    * Placement code for the box: 0, 1, 33, 3, -1 or 2, decoded after the switch in the
    * constructor.
    */
   private int anchor;
   private String label;
   /**
    * Stays null when the chosen case sets no label, and draw then skips the box entirely.
    */
   private String[] lines;
   public boolean enabled;
   /**
    * Set by activate once the last page is read, or at construction by steps that only open a menu
    * or dialog, or that have nothing to show.
    */
   public boolean finished;
   /**
    * Set only by step 8, and only when an entity of kind 3, 4 or 7 was found to point at.
    */
   public boolean targetFound;
   private MenuItem2 hintButton;
   private Fonts textWrapper;
   /**
    * Hand animation state; null for steps that call startPointer nowhere, and then draw and onTick
    * skip the hand.
    */
   private MotionState pointer;
   private TextScroller bubble = new TextScroller();

   /**
    * Each case sets label, position and anchor for one step. Some also start the pointer, change
    * cursorIcon or switch the main panel. The shared code after the switch wraps the text and
    * places the box.
    */
   public TutorialStep(int stepId, int variant) {
      this.stepId = stepId;
      this.variant = variant;
      this.enabled = true;
      this.width = 100;
      this.textWrapper = Fonts.defaultFont;
      switch(stepId) {
         case 0:
            this.hintButton = new MenuItem2(GameTexts.closeLabel, 2, this);
            // Step 0 only opens a menu with a close button bound to this object with code 2, which
            // onMove handles by sending a packet. The step is finished at once.
            GameCanvas.showMenu(GameTexts.tutorialTexts[0], this.hintButton, false);
            this.finished = true;
            break;
         case 1:
            this.label = GameTexts.tutorialTexts[2];
            this.posX = 100;
            this.posY = 5;
            this.anchor = 0;
            // The hand starts 20 px below the top-left anchored text and slides left (direction
            // 0).
            this.startPointer(this.posX, this.posY + 20, 0);
            GameScene.cursorIcon = this.stepId;
            Account.updateCursor();
            break;
         case 2:
            // A variant other than 0 or 1 reaches the wrap below with no label chosen.
            if (this.variant == 0) {
               this.label = GameTexts.tutorialTexts[3];
            } else if (this.variant == 1) {
               if (GameCanvas.touchEnabled) {
                  this.label = GameTexts.tutorialTexts[5];
               } else {
                  this.label = GameTexts.tutorialTexts[4];
               }
            }

            // Wrapped here, before the shared wrap at the end, because textHeight is needed now to
            // put the pointer under the text.
            this.lines = this.textWrapper.wrapText(this.label, this.width);
            this.textHeight = this.lines.length * GameCanvas.lineHeight;
            // On touch screens, except in layout mode 1, the hint sits left of slot 1 with the
            // hand under the text. Otherwise it is centred above slot 2.
            if (GameCanvas.touchEnabled && BattleView.layoutMode != 1) {
               this.posX = BattleView.SLOT_X_PIVOT[1][0];
               this.posY = BattleView.SLOT_X_PIVOT[1][1] - 30;
               this.anchor = 1;
               this.startPointer(this.posX, this.posY + this.textHeight, 5);
            } else {
               this.posX = BattleView.SLOT_X_PIVOT[2][0];
               this.posY = BattleView.SLOT_X_PIVOT[2][1] - 30;
               this.anchor = 33;
               this.startPointer(this.posX, this.posY, 5);
            }

            GameScene.cursorIcon = this.stepId;
            Account.updateCursor();
            break;
         case 3:
            if (GameCanvas.touchEnabled) {
               if (BattleView.layoutMode == 1) {
                  this.label = GameTexts.tutorialTexts[8];
                  this.posX = Constants.SCREEN_WIDTH_DIV_2;
                  // Bottom-centre placement used by many steps: x is the screen's horizontal
                  // middle and y is two bottom-bar heights above the screen bottom. With anchor 33
                  // the box's bottom edge sits there. Example: height 320, bar 20 gives posY 280;
                  // three lines of 15 px give drawY 235.
                  this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
                  this.anchor = 33;
               } else {
                  this.label = GameTexts.tutorialTexts[7];
                  this.posX = BattleView.MANA_METER_X + 15;
                  this.posY = -45 + BattleView.MANA_METER_Y;
                  this.anchor = 0;
                  // Wrapped early for the same reason as step 2: the pointer y depends on
                  // textHeight.
                  this.lines = this.textWrapper.wrapText(this.label, this.width);
                  this.textHeight = this.lines.length * GameCanvas.lineHeight;
                  this.startPointer(this.posX, this.posY + this.textHeight, 3);
               }
            } else {
               this.label = GameTexts.tutorialTexts[6];
               this.posX = Constants.SCREEN_WIDTH_DIV_2;
               this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
               this.anchor = 33;
            }

            GameScene.cursorIcon = this.stepId;
            Account.updateCursor();
            break;
         case 4:
            if (GameCanvas.touchEnabled) {
               if (BattleView.layoutMode == 1) {
                  this.label = GameTexts.tutorialTexts[8];
                  this.posX = Constants.SCREEN_WIDTH_DIV_2;
                  this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
                  this.anchor = 33;
               } else {
                  this.label = GameTexts.tutorialTexts[10];
                  // The box is right-anchored 15 px left of combo slot 3, and the hand starts 20
                  // px lower, sliding right.
                  this.posX = BattleView.COMBO_X_PIVOT[3][0] - 15;
                  this.posY = BattleView.COMBO_X_PIVOT[3][1];
                  this.anchor = 1;
                  this.startPointer(this.posX, this.posY + 20, 1);
               }
            } else {
               this.label = GameTexts.tutorialTexts[9];
               this.posX = Constants.SCREEN_WIDTH_DIV_2;
               this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
               this.anchor = 33;
            }

            GameScene.cursorIcon = this.stepId;
            Account.updateCursor();
            break;
         case 5:
            if (GameCanvas.touchEnabled) {
               this.label = GameTexts.tutorialTexts[18];
               this.posX = BattleView.COMBO_X_PIVOT[2][0] - 15;
               this.posY = BattleView.COMBO_X_PIVOT[2][1] + 20;
               // Anchor -1 puts the box's bottom-right corner at the point, so the text sits above
               // and left of combo slot 2.
               this.anchor = -1;
               this.startPointer(this.posX, this.posY - 5, 1);
            } else {
               this.label = GameTexts.tutorialTexts[17];
               this.posX = Constants.SCREEN_WIDTH_DIV_2;
               this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
               this.anchor = 33;
            }

            GameScene.cursorIcon = this.stepId;
            Account.updateCursor();
            break;
         case 6:
            if (GameCanvas.touchEnabled) {
               this.label = GameTexts.tutorialTexts[13];
               this.posX = BattleView.COMBO_X_PIVOT[1][0] + 35;
               this.posY = BattleView.COMBO_X_PIVOT[1][1];
               this.anchor = 0;
               this.startPointer(this.posX, this.posY + 15, 0);
            } else {
               this.label = GameTexts.tutorialTexts[12];
               this.posX = Constants.SCREEN_WIDTH_DIV_2;
               this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
               this.anchor = 33;
            }

            GameScene.cursorIcon = this.stepId;
            Account.updateCursor();
            break;
         case 7:
            // Both branches use the same position and pointer and differ only in the text.
            if (GameCanvas.touchEnabled) {
               this.label = GameTexts.tutorialTexts[15];
               this.posX = BattleView.BUTTONS_X_PIVOT_BASE + 35;
               this.posY = BattleView.BUTTONS_Y_PIVOT_BASE;
               this.anchor = 0;
               this.startPointer(this.posX, this.posY + 15, 0);
            } else {
               this.label = GameTexts.tutorialTexts[14];
               this.posX = BattleView.BUTTONS_X_PIVOT_BASE + 35;
               this.posY = BattleView.BUTTONS_Y_PIVOT_BASE;
               this.anchor = 0;
               this.startPointer(this.posX, this.posY + 15, 0);
            }

            GameScene.cursorIcon = this.stepId;
            Account.updateCursor();
            break;
         case 8:
            if (GameCanvas.touchEnabled) {
               this.label = GameTexts.tutorialTexts[20];
            } else {
               this.label = GameTexts.tutorialTexts[19];
            }

            // Index into GameScene.entities, which this loop assumes contains only Player3
            // objects.
            int index = 0;

            // point at the first entity of kind 3, 4 or 7
            while(true) {
               if (index < GameScene.entities.size()) {
                  Player3 entity = (Player3)GameScene.entities.get(index);
                  if (entity.kind != 3 && entity.kind != 4 && entity.kind != 7) {
                     ++index;
                     continue;
                  }

                  this.posX = entity.x;
                  // The box is centred 40 px above the entity, and the hand slides downward
                  // (direction 3).
                  this.posY = entity.y - 40;
                  this.anchor = 33;
                  this.startPointer(this.posX, this.posY, 3);
                  this.targetFound = true;
               }

               // cursorIcon 9 is set whether or not a target was found; advanceScene turns it into
               // step 9.
               GameScene.cursorIcon = 9;
               Account.updateCursor();
               break;
            }
            break;
         case 9:
            if (GameCanvas.touchEnabled) {
               this.label = GameTexts.tutorialTexts[22];
               this.posX = 100;
               this.posY = 5;
               this.anchor = 0;
               this.startPointer(this.posX, this.posY + 20, 0);
            } else {
               this.label = GameTexts.tutorialTexts[21];
               this.posX = 20;
               this.posY = Constants.SCREEN_HEIGHT - 30;
               this.anchor = 2;
               this.startPointer(this.posX, this.posY, 3);
            }

            GameScene.cursorIcon = 10;
            Account.updateCursor();
            break;
         case 10:
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            // Variant 0 points at the first row of the panel list. Steps 11, 12, 15, 14 and 16
            // point at rows 1 to 5 by adding multiples of InfoPanel2.rowHeight.
            if (this.variant == 0) {
               this.width = 140;
               this.label = GameTexts.tutorialTexts[23];
               GameScene.cursorIcon = 10;
               Account.updateCursor();
               this.startPointer(InfoPanel2.panelTop + 22 + 20, InfoPanel2.contentY + 36, 0);
            } else if (this.variant == 1) {
               this.label = GameTexts.tutorialTexts[24];
               // Left edge of the grid plus 10: the grid is centred by subtracting half of columns
               // cells of width InfoPanel2.panelLeft.
               int gridX = InfoPanel2.panelTop + InfoPanel2.panelWidth / 2 - InfoPanel2.panelLeft * GridPanel.columns / 2 + 10;
               int gridY = InfoPanel2.contentY + 32;

               // point at the first inventory cell holding an item of kind 4
               for(int slot = 0; slot < Player2.inventory.size(); ++slot) {
                  if(((Item)Player2.inventory.get(slot)).kind == 4) {
                     this.startPointer(gridX + slot % GridPanel.columns * InfoPanel2.panelLeft + InfoPanel2.panelLeft / 2 + 14, gridY + slot / GridPanel.columns * InfoPanel2.panelLeft + InfoPanel2.panelLeft / 2, 10);
                     break;
                  }
               }
            }
            break;
         case 11:
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            this.width = 140;
            if (this.variant == 0) {
               // Switching the main panel to state 1 matches the row 1 being pointed at. Steps 12,
               // 15 and 16 do the same for states 2, 3 and 5, and advanceScene does it for state
               // 4.
               if (GameCanvas.currentScreen == GameCanvas.mainPanel) {
                  GameCanvas.mainPanel.state = 1;
                  GameCanvas.mainPanel.onResume();
                  GameCanvas.mainPanel.subPanel.updateState();
               }

               this.label = GameTexts.tutorialTexts[25];
               this.startPointer(InfoPanel2.panelTop + 22 + 20, InfoPanel2.contentY + 36 + InfoPanel2.rowHeight, 0);
            } else if (this.variant == 1) {
               this.label = GameTexts.tutorialTexts[26];
               // The hand points at slot position 1 of SlotMenu, offset 32 px right and 12 px
               // down, and uses the short slide of direction 10.
               this.startPointer(SlotMenu.slotPositions[1][0] + 20 + 12, SlotMenu.slotPositions[1][1] + 12, 10);
            } else if (this.variant == 2) {
               this.label = GameTexts.tutorialTexts[27];
            }
            break;
         case 12:
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            if (this.variant == 0) {
               this.width = 140;
               this.label = GameTexts.tutorialTexts[36];
               this.startPointer(InfoPanel2.panelTop + 22 + 20, InfoPanel2.contentY + 36 + (InfoPanel2.rowHeight << 1), 0);
               if (GameCanvas.currentScreen == GameCanvas.mainPanel) {
                  GameCanvas.mainPanel.state = 2;
                  GameCanvas.mainPanel.onResume();
                  GameCanvas.mainPanel.subPanel.updateState();
               }
            } else if (this.variant == 1) {
               this.width = 140;
               this.label = GameTexts.tutorialTexts[37];
               // Points at the quarter mark of the panel's inner width. Example with panelWidth
               // 200: panelTop + 100 - 65 + 10 + 44 = panelTop + 89.
               this.startPointer(InfoPanel2.panelTop + InfoPanel2.panelWidth / 2 - (InfoPanel2.panelWidth - 70) / 2 + 10 + (InfoPanel2.panelWidth - 22) / 4, InfoPanel2.contentY + 20, 0);
            } else if (this.variant == 2) {
               this.width = 140;
               this.label = GameTexts.tutorialTexts[38];
               // Three-quarter mark. The quarter is divided before multiplying, so with panelWidth
               // 200 it adds 44 * 3 = 132, not 133.
               this.startPointer(InfoPanel2.panelTop + InfoPanel2.panelWidth / 2 - (InfoPanel2.panelWidth - 70) / 2 + 10 + (InfoPanel2.panelWidth - 22) / 4 * 3, InfoPanel2.contentY + 20, 0);
               if (GameCanvas.currentScreen == GameCanvas.mainPanel) {
                  GameCanvas.mainPanel.subPanel.onResume();
               }
            } else if (this.variant == 3) {
               this.width = 140;
               this.label = GameTexts.tutorialTexts[39];
            }
            break;
         case 13:
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            // Step 13 has text only; no pointer and no cursor change.
            this.width = 140;
            this.label = GameTexts.tutorialTexts[32];
            break;
         case 14:
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            if (this.variant == 0) {
               this.width = 140;
               this.label = GameTexts.tutorialTexts[28];
               // Variant 0 records cursorIcon 14. advanceScene turns that into variant 2 of this
               // step, but only in solo mode with at least one group.
               GameScene.cursorIcon = 14;
               Account.updateCursor();
            } else if (this.variant == 1) {
               this.label = GameTexts.tutorialTexts[29];
               this.posX = 100;
               this.posY = 5;
               this.anchor = 0;
               this.startPointer(this.posX, this.posY + 20, 0);
            } else if (this.variant == 2) {
               this.label = GameTexts.tutorialTexts[30];
               // Points at row 4 of the panel list; advanceScene sets main panel state 4 for this
               // variant.
               this.startPointer(InfoPanel2.panelTop + 22 + 20, InfoPanel2.contentY + 36 + (InfoPanel2.rowHeight << 2), 0);
            } else if (this.variant == 3) {
               this.label = GameTexts.tutorialTexts[31];
            }
            break;
         case 15:
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            if (this.variant == 0) {
               this.width = 140;
               this.label = GameTexts.tutorialTexts[33];
               this.startPointer(InfoPanel2.panelTop + 22 + 20, InfoPanel2.contentY + 36 + InfoPanel2.rowHeight * 3, 0);
               if (GameCanvas.currentScreen == GameCanvas.mainPanel) {
                  GameCanvas.mainPanel.state = 3;
                  GameCanvas.mainPanel.onResume();
                  GameCanvas.mainPanel.subPanel.updateState();
               }
            } else if (this.variant == 1) {
               this.width = 140;
               this.label = GameTexts.tutorialTexts[34];
               // The x is the same inner-left base as step 12's quarter marks plus 60, and the y
               // is 56 below contentY.
               this.startPointer(InfoPanel2.panelTop + InfoPanel2.panelWidth / 2 - (InfoPanel2.panelWidth - 70) / 2 + 10 + 40 + 20, InfoPanel2.contentY + 32 + 24, 0);
            }
            break;
         case 16:
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            GameScene.cursorIcon = 17;
            Account.updateCursor();
            if (this.variant == 0) {
               // Variant 0 has content only without touch, and variant 1 only with touch. In the
               // other case the step finishes at once and shows nothing.
               if (!GameCanvas.touchEnabled) {
                  this.width = 140;
                  this.label = GameTexts.tutorialTexts[40];
                  this.startPointer(InfoPanel2.panelTop + 22 + 20, InfoPanel2.contentY + 36 + InfoPanel2.rowHeight * 5, 0);
                  if (GameCanvas.currentScreen == GameCanvas.mainPanel) {
                     GameCanvas.mainPanel.state = 5;
                     GameCanvas.mainPanel.onResume();
                     GameCanvas.mainPanel.subPanel.updateState();
                  }
               } else {
                  this.finished = true;
               }
            } else if (this.variant == 1) {
               if (GameCanvas.touchEnabled) {
                  this.width = 140;
                  this.label = GameTexts.tutorialTexts[41];
                  this.anchor = 0;
                  this.posX = BattleView.COMBO_X_PIVOT[4][0] + 35;
                  this.posY = BattleView.COMBO_X_PIVOT[4][1] + 35;
                  this.startPointer(this.posX, this.posY, 0);
               } else {
                  this.finished = true;
               }
            }
            break;
         case 17:
            this.finished = true;
            break;
         case 18:
            // Same guide/skip dialog as onMove's code 0. The two items carry code 1 with styles 1
            // and 0, which onMove tells apart.
            ObjectList options = new ObjectList();
            options.add(new MenuItem2(GameTexts.guideLabel, 1, 1, this));
            options.add(new MenuItem2(GameTexts.skipLabel, 1, 0, this));
            GameCanvas.showDialog(GameTexts.tutorialTexts[1], options, false);
            this.finished = true;
            break;
         case 19:
            this.width = 140;
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            this.label = GameTexts.tutorialTexts[42];
            break;
         case 20:
            this.width = 140;
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            this.label = GameTexts.tutorialTexts[43];
            break;
         case 21:
            this.width = 140;
            this.posX = Constants.SCREEN_WIDTH_DIV_2;
            this.posY = Constants.SCREEN_HEIGHT - (GameCanvas.bottomBarHeight << 1);
            this.anchor = 33;
            this.label = GameTexts.tutorialTexts[44];
      }

      // This wrap runs for every step with a label. Steps 2 and 3 were wrapped earlier with the
      // same width, so the result is unchanged.
      if (this.label != null) {
         this.lines = this.textWrapper.wrapText(this.label, this.width);
         this.textHeight = this.lines.length * GameCanvas.lineHeight;
      }

      // place the text box relative to (posX, posY) according to the anchor
      if (this.anchor == 0) {
         this.drawX = this.posX;
         this.drawY = this.posY;
      } else if (this.anchor == 1) {
         this.drawX = this.posX - this.width;
         this.drawY = this.posY;
      } else if (this.anchor == 33) {
         this.drawX = this.posX - this.width / 2;
         this.drawY = this.posY - this.textHeight;
      } else if (this.anchor == 3) {
         this.drawX = this.posX - this.width / 2;
         this.drawY = this.posY - this.textHeight / 2;
      } else if (this.anchor == -1) {
         this.drawX = this.posX - this.width;
         this.drawY = this.posY - this.textHeight;
      } else if (this.anchor == 2) {
         this.drawX = this.posX;
         this.drawY = this.posY - this.textHeight;
      }

      if (this.label != null) {
         // The text starts 3 px inside the box; draw widens the frame by the same 3 px.
         this.bubble.setup(this.label, this.drawX + 3, this.drawY + 3, this.width, this.textWrapper);
      }

      // Input is reset after setup. activate does the same when it turns a page instead of
      // finishing.
      GameCanvas.resetInput();
   }

   /**
    * Code 0 reopens the guide/skip dialog. Code 1 closes dialogs; style 1 starts the guide at step
    * 1 and sets cursorIcon 2, while any other style sets cursorIcon -1, which advanceScene
    * ignores. Code 2 closes dialogs, sets cursorIcon 18 and sends a one-byte packet. Every code is
    * then passed to the superclass.
    */
   public final void onMove(int keyCode, int style) {
      switch(keyCode) {
         case 0:
            ObjectList options = new ObjectList();
            options.add(new MenuItem2(GameTexts.guideLabel, 1, 1, this));
            options.add(new MenuItem2(GameTexts.skipLabel, 1, 0, this));
            GameCanvas.showDialog(GameTexts.tutorialTexts[1], options, false);
            break;
         case 1:
            GameCanvas.closeDialogs();
            if (style == 1) {
               GameScene.cursorIcon = 2;
               GameScene.addPopup(1, 0);
            } else {
               GameScene.cursorIcon = -1;
            }

            Account.updateCursor();
            break;
         case 2:
            GameCanvas.closeDialogs();
            GameScene.cursorIcon = 18;
            Account.updateCursor();
            PacketHolder packet = PacketSender.getInstance();
            // The packet is written and flushed through the instance returned by
            // PacketSender.getInstance.
            packet.writeByte((byte)-65);
            packet.flush();
      }

      super.onMove(keyCode, style);
   }

   public final void draw(ScreenGraphics g) {
      if (this.lines != null) {
         // The frame is drawn only when there is wrapped text; its height is textHeight and its
         // width is width plus 3.
         BoardPainter.drawCardFrame(g, this.drawX, this.drawY, this.width + 3, this.textHeight, (byte)1, 4);
         if (this.bubble != null) {
            this.bubble.paint(g, 0);
         }
      }

      if (this.pointer != null) {
         // The hand image is loaded on first use into a static field shared by all BoardPainter
         // drawing. The frame that loads it returns without drawing the hand.
         if (BoardPainter.handImage == null) {
            BoardPainter.handImage = ScaledImage.loadFromResource("/interface/hand.png");
            return;
         }

         // Draws the 14x16 hand region at the pointer position, with the pointer's frame value
         // passed as the region transform.
         g.drawRegion(BoardPainter.handImage, 0, 0, 14, 16, this.pointer.frame, this.pointer.x, this.pointer.y, 3);
      }

   }

   public final void onTick() {
      // Input is checked only while no dialog, sub-dialog or menu overlay is open, so presses on
      // those do not advance the hint.
      if (GameCanvas.dialog == null && GameCanvas.subDialog == null && !GameCanvas.menuOverlay.open) {
         this.activateSlot();
         this.updateSlotTimers();
      }

      if (this.bubble != null) {
         // Advances the bubble's gradual text reveal on every tick, even while dialogs are open.
         this.bubble.revealChars();
      }

      if (this.pointer != null) {
         ++this.pointer.tick;
         // the hand slides for 10 ticks, then rests until tick 15 and starts over
         if (this.pointer.tick < 10) {
            this.pointer.x += this.pointer.velocityX;
            this.pointer.y += this.pointer.velocityY;
            if (this.pointer.velocityX > 0) {
               --this.pointer.velocityX;
            }

            if (this.pointer.velocityX < 0) {
               ++this.pointer.velocityX;
            }

            if(this.pointer.velocityY > 0) {
               --this.pointer.velocityY;
            }

            if (this.pointer.velocityY < 0) {
               ++this.pointer.velocityY;
            }
         }

         // The saved start position and start velocities from startPointer let the loop repeat
         // exactly.
         if (this.pointer.tick == 15) {
            this.pointer.x = this.pointer.startX;
            this.pointer.y = this.pointer.startY;
            this.pointer.velocityX = this.pointer.startVelX;
            this.pointer.velocityY = this.pointer.startVelY;
            this.pointer.tick = 0;
            return;
         }
      }

   }

   /**
    * Any key down activates the listed steps. Steps 0, 8, 17, 18 and unknown ids never respond
    * here, and neither does updateSlotTimers.
    */
   public final void activateSlot() {
      switch(this.stepId) {
         case 0:
         case 8:
         case 17:
         case 18:
         default:
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 19:
         case 20:
         case 21:
            if (GameCanvas.anyKeyDown()) {
               this.activate();
            }
      }

   }

   /**
    * Same step list as activateSlot, but triggered by a pointer release. Both run on the same
    * tick, so both can call activate then.
    */
   public final void updateSlotTimers() {
      switch(this.stepId) {
         case 0:
         case 8:
         case 17:
         case 18:
         default:
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 19:
         case 20:
         case 21:
            if (GameCanvas.pointerReleased) {
               this.activate();
            }
      }

   }

   /**
    * When the bubble has no further page to turn, the step's follow-up runs. Most cases queue the
    * next step through GameScene.addPopup or set cursorIcon, then fall to finished = true. Cases
    * that return early stay unfinished, except 7 and 9, which set finished themselves. When
    * nextPage reports more text, the step stays and input is reset.
    */
   private void activate() {
      if (this.bubble == null || this.bubble.nextPage()) {
         switch(this.stepId) {
            case 1:
               GameScene.addPopup(3, 0);
               break;
            case 2:
               // Variant 1 finishes without queueing anything; any other variant returns and the
               // step stays on screen.
               if (this.variant == 0) {
                  GameScene.addPopup(2, 1);
               } else if (this.variant != 1) {
                  return;
               }
               break;
            case 3:
               GameScene.addPopup(2, 0);
               break;
            case 4:
               GameScene.addPopup(5, 0);
               break;
            case 5:
               GameScene.addPopup(6, 0);
               break;
            case 6:
               GameScene.addPopup(7, 0);
               GameCanvas.hudScreen.showHint(GameTexts.pirateLabel, "", GameTexts.wishGoodGameMessage, (byte)0, false);
               break;
            case 7:
               // Step 7 ends with cursorIcon 8, which advanceScene later turns into step 8.
               this.finished = true;
               GameScene.cursorIcon = 8;
               Account.updateCursor();
               return;
            case 8:
            default:
               return;
            case 9:
               this.finished = true;
               return;
            case 10:
               if (this.variant == 0) {
                  GameScene.addPopup(10, 1);
               } else if (this.variant == 1) {
                  GameScene.addPopup(11, 0);
               } else {
                  return;
               }
               break;
            case 11:
               if (this.variant == 0) {
                  GameScene.addPopup(11, 1);
               } else if (this.variant == 1) {
                  GameScene.addPopup(11, 2);
               } else if (this.variant == 2) {
                  GameScene.cursorIcon = 14;
                  Account.updateCursor();
               } else {
                  return;
               }
               break;
            case 12:
               if (this.variant == 0) {
                  GameScene.addPopup(12, 1);
               } else if (this.variant == 1) {
                  GameScene.addPopup(12, 2);
               } else if (this.variant == 2) {
                  GameScene.addPopup(12, 3);
               } else if (this.variant == 3) {
                  GameScene.cursorIcon = 16;
                  Account.updateCursor();
               } else {
                  return;
               }
               break;
            case 13:
               if (this.variant == 0) {
                  GameScene.cursorIcon = 15;
                  Account.updateCursor();
               } else {
                  return;
               }
               break;
            case 14:
               // Variants 0 and 1 finish without queueing a follow-up.
               if (this.variant == 0 || this.variant == 1) {
                  break;
               }

               if (this.variant == 2) {
                  GameScene.addPopup(14, 3);
               } else if (this.variant == 3) {
                  GameScene.cursorIcon = 13;
                  Account.updateCursor();
               } else {
                  return;
               }
               break;
            case 15:
               if (this.variant == 0) {
                  GameScene.addPopup(15, 1);
               } else if (this.variant == 1) {
                  // Variant 1 queues step 12 variant 0 rather than another step 15 variant.
                  GameScene.addPopup(12, 0);
               } else {
                  return;
               }
               break;
            case 16:
               // Only variants 0 and 1 can finish; any other variant of step 16 stays on screen.
               if (this.variant == 0 || this.variant == 1) {
                  break;
               }
               else
                  return;
            case 19:
            case 20:
            case 21:
               break;
         }

         this.finished = true;
      } else {
         GameCanvas.resetInput();
      }

   }

   /**
    * Starts the hand at (x, y) and stores that spot and the starting velocity for onTick to
    * restart from. Direction 0 slides 5 px per tick left and 1 slides right, mirrored with frame
    * 2. Direction 2 slides up, while 3 and 5 slide down with frames 6 and 7. Direction 10 makes a
    * short left slide of 3+2+1 = 6 px. An unknown direction leaves the velocity at MotionState's
    * defaults.
    */
   private void startPointer(int x, int y, int dir) {
      this.pointer = new MotionState(x, y);
      this.pointer.startX = this.pointer.x;
      this.pointer.startY = this.pointer.y;
      if (dir == 0) {
         this.pointer.velocityX = -5;
         this.pointer.velocityY = 0;
      } else if (dir == 1) {
         this.pointer.velocityX = 5;
         this.pointer.velocityY = 0;
         this.pointer.frame = 2;
      } else if (dir == 2) {
         this.pointer.velocityX = 0;
         this.pointer.velocityY = -5;
         this.pointer.frame = 5;
      } else if (dir == 3 || dir == 5) {
         this.pointer.velocityX = 0;
         this.pointer.velocityY = 5;
         if (dir == 3) {
            this.pointer.frame = 6;
         } else {
            this.pointer.frame = 7;
         }
      } else if (dir == 10) {
         this.pointer.velocityX = -3;
         this.pointer.velocityY = 0;
      }

      this.pointer.startVelX = this.pointer.velocityX;
      this.pointer.startVelY = this.pointer.velocityY;
   }

   /**
    * Removes every queued step with this id from GameScene.popups, which is treated as holding
    * only TutorialStep objects.
    */
   public static void removeStepsOfKind(int stepId) {
      if (GameScene.popups != null) {
         for(int x = 0; x < GameScene.popups.size(); ++x) {
            TutorialStep popup;
            if ((popup = (TutorialStep)GameScene.popups.get(x)).stepId == stepId) {
               GameScene.popups.remove(popup);
               // Stepping the index back after a removal keeps the element that shifted into this
               // slot from being skipped.
               --x;
            }
         }
      }

   }

   /**
    * Turns the recorded cursorIcon into the next queued step; a negative value queues nothing.
    * Codes without their own case queue that id with variant 0, so cursorIcon 3 queues addPopup(3,
    * 0).
    */
   public static void advanceScene(boolean soloMode) {
      if (GameScene.cursorIcon >= 0) {
         switch(GameScene.cursorIcon) {
            case 2:
               GameScene.addPopup(4, 0);
               // After queueing step 4, any pending step-2 hints are dropped from the queue.
               removeStepsOfKind(2);
               break;
            case 8:
               GameScene.addPopup(8, 0);
               break;
            case 9:
               GameScene.addPopup(9, 0);
               break;
            case 10:
               // Codes 10 and 15 queue their step only in solo mode. The return and the break end
               // the method the same way.
               if (soloMode) {
                  GameScene.addPopup(10, 0);
                  return;
               }
               break;
            case 14:
               // Needs solo mode and at least one entry in Player2.groups. Step 14 variant 2 then
               // points at row 4, so the main panel is switched to state 4 to match.
               if (soloMode && Player2.groups.size() > 0) {
                  GameScene.addPopup(14, 2);
                  if (GameCanvas.currentScreen == GameCanvas.mainPanel) {
                     GameCanvas.mainPanel.state = 4;
                     GameCanvas.mainPanel.onResume();
                     GameCanvas.mainPanel.subPanel.updateState();
                  }
               }
               break;
            case 15:
               if (soloMode) {
                  GameScene.addPopup(15, 0);
                  return;
               }
               break;
            case 16:
               // Matches step 16 variant 0, which has content only without touch; with touch
               // enabled nothing is queued.
               if (soloMode && !GameCanvas.touchEnabled) {
                  GameScene.addPopup(16, 0);
                  return;
               }
               break;
            default:
               GameScene.addPopup(GameScene.cursorIcon, 0);
         }

      }
   }
}
