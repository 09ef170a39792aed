/*
 * Runs one step of an in-game tutorial: the constructor uses the step number `idx` and the
 * `variant` to choose a text, an anchor point, an alignment and sometimes an animated hand
 * pointer. It then wraps the text, places the box and starts a typewriter on it, and in many steps
 * records the step in GameWorld.pendingAction and calls ClanScreen.refresh(). Each tick, reset()
 * advances the typewriter and the pointer animation. When no dialog or popup is open, reset() also
 * turns a key press or a tap into complete(), which may queue a follow-up through
 * GameWorld.addHazard and set `finished`. drawPanel paints the box and the hand. The static
 * helpers work on shared GameWorld state: handlePending turns the recorded pendingAction into a
 * follow-up, and finishStepsOfKind drops queued hints of one step.
 */
package game13;

public final class TutorialHint extends PanelPainter {
   /**
    * Box width in pixels, used both to wrap the text and to place the box; 100 unless a step sets
    * 140.
    */
   private int w;
   private int h;
   /**
    * Wrapped lines of `s`; while null, drawPanel draws no box.
    */
   private String[] t;
   private Fonts font;
   private int anchorX;
   private int anchorY;
   private int x;
   private int y;
   /**
    * Placement code read after the switch: 0 top-left at the anchor, 1 top-right, 33
    * bottom-centre, 3 centred, -1 bottom-right, 2 bottom-left.
    */
   private int ancAlignment;
   public boolean active;
   public boolean finished;
   /**
    * Hand animation state, created only by showPointer; while null, neither reset nor drawPanel
    * touches a hand.
    */
   private Mover pointer;
   private TypewriterText typer = new TypewriterText();
   private Widget btnGuide;
   /**
    * Set only by step 8, when an actor of kind 3, 4 or 7 was found to point at.
    */
   public boolean itemFound;
   private int idx;
   private String s;
   private int variant;

   /**
    * Layout values are read from BattleScreen, CardPanel, DialScreen and GameScreen2/3 at
    * construction time, so those positions must already be current when a hint is created; later
    * layout changes do not move the box or the pointer.
    */
   public TutorialHint(int idx, int variant) {
      this.idx = idx;
      this.variant = variant;
      this.active = true;
      this.w = 100;
      this.font = Fonts.defaultFont;
      switch(this.idx) {
      case 0:
         // The command number 2 given to this button is the one onDrag handles by clearing dialogs
         // and setting pendingAction to 18.
         this.btnGuide = new Widget(GameStrings.close, 2, this);
         GameScreen3.openCommandDialog(GameStrings.tutorialTexts[0], this.btnGuide, false);
         // Step 0 shows only the dialog, so the hint itself is finished at once and has no text
         // box.
         this.finished = true;
         break;
      case 1:
         this.s = GameStrings.tutorialTexts[2];
         this.anchorX = 100;
         this.anchorY = 5;
         this.ancAlignment = 0;
         this.showPointer(this.anchorX, this.anchorY + 20, 0);
         GameWorld.pendingAction = this.idx;
         ClanScreen.refresh();
         break;
      case 2:
         if (this.variant == 0) {
            this.s = GameStrings.tutorialTexts[3];
         } else if (this.variant == 1) {
            if (GameScreen3.hasPointerEvents) {
               this.s = GameStrings.tutorialTexts[5];
            } else {
               this.s = GameStrings.tutorialTexts[4];
            }
         }

         // Wrapped here, before the shared wrap below, because `h` is needed to put the pointer
         // just under the box in the pointer-event branch.
         this.t = this.font.wrapText(this.s, this.w);
         this.h = this.t.length * GameScreen3.rowHeight;
         // With pointer events, and BattleScreen.mode other than 1, the box sits to the left of
         // button 1 (alignment 1) with the pointer at its bottom edge; otherwise it is
         // bottom-centred over button 2.
         if (GameScreen3.hasPointerEvents && BattleScreen.mode != 1) {
            this.anchorX = BattleScreen.buttonPositions[1][0];
            this.anchorY = BattleScreen.buttonPositions[1][1] - 30;
            this.ancAlignment = 1;
            this.showPointer(this.anchorX, this.anchorY + this.h, 5);
         } else {
            this.anchorX = BattleScreen.buttonPositions[2][0];
            this.anchorY = BattleScreen.buttonPositions[2][1] - 30;
            this.ancAlignment = 33;
            this.showPointer(this.anchorX, this.anchorY, 5);
         }

         GameWorld.pendingAction = this.idx;
         ClanScreen.refresh();
         break;
      case 3:
         if (GameScreen3.hasPointerEvents) {
            if (BattleScreen.mode == 1) {
               this.s = GameStrings.tutorialTexts[8];
               this.anchorX = GameScreen2.centerX;
               this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
               this.ancAlignment = 33;
            } else {
               this.s = GameStrings.tutorialTexts[7];
               this.anchorX = BattleScreen.moveX + 15;
               this.anchorY = BattleScreen.moveY - 45;
               this.ancAlignment = 0;
               // Wrapped early for the same reason as in step 2: the pointer is placed at the
               // box's bottom edge, `anchorY + h`.
               this.t = this.font.wrapText(this.s, this.w);
               this.h = this.t.length * GameScreen3.rowHeight;
               this.showPointer(this.anchorX, this.anchorY + this.h, 3);
            }
         } else {
            this.s = GameStrings.tutorialTexts[6];
            this.anchorX = GameScreen2.centerX;
            this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
            this.ancAlignment = 33;
         }

         GameWorld.pendingAction = this.idx;
         ClanScreen.refresh();
         break;
      case 4:
         if (GameScreen3.hasPointerEvents) {
            if (BattleScreen.mode == 1) {
               this.s = GameStrings.tutorialTexts[8];
               this.anchorX = GameScreen2.centerX;
               this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
               this.ancAlignment = 33;
            } else {
               this.s = GameStrings.tutorialTexts[10];
               this.anchorX = BattleScreen.iconPositions[3][0] - 15;
               this.anchorY = BattleScreen.iconPositions[3][1];
               this.ancAlignment = 1;
               this.showPointer(this.anchorX, this.anchorY + 20, 1);
            }
         } else {
            this.s = GameStrings.tutorialTexts[9];
            this.anchorX = GameScreen2.centerX;
            this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
            this.ancAlignment = 33;
         }

         GameWorld.pendingAction = this.idx;
         ClanScreen.refresh();
         break;
      case 5:
         if (GameScreen3.hasPointerEvents) {
            this.s = GameStrings.tutorialTexts[18];
            this.anchorX = BattleScreen.iconPositions[2][0] - 15;
            this.anchorY = BattleScreen.iconPositions[2][1] + 20;
            // Alignment -1 puts the box's bottom-right corner at the anchor, so the box lies up
            // and to the left of icon 2, and the pointer sits 5 pixels above the anchor.
            this.ancAlignment = -1;
            this.showPointer(this.anchorX, this.anchorY - 5, 1);
         } else {
            this.s = GameStrings.tutorialTexts[17];
            this.anchorX = GameScreen2.centerX;
            this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
            this.ancAlignment = 33;
         }

         GameWorld.pendingAction = this.idx;
         ClanScreen.refresh();
         break;
      case 6:
         if (GameScreen3.hasPointerEvents) {
            this.s = GameStrings.tutorialTexts[13];
            this.anchorX = BattleScreen.iconPositions[1][0] + 35;
            this.anchorY = BattleScreen.iconPositions[1][1];
            this.ancAlignment = 0;
            this.showPointer(this.anchorX, this.anchorY + 15, 0);
         } else {
            this.s = GameStrings.tutorialTexts[12];
            this.anchorX = GameScreen2.centerX;
            this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
            this.ancAlignment = 33;
         }

         GameWorld.pendingAction = this.idx;
         ClanScreen.refresh();
         break;
      case 7:
         if (GameScreen3.hasPointerEvents) {
            this.s = GameStrings.tutorialTexts[15];
            this.anchorX = BattleScreen.menuButtonX + 35;
            this.anchorY = BattleScreen.menuButtonY;
            this.ancAlignment = 0;
            this.showPointer(this.anchorX, this.anchorY + 15, 0);
         } else {
            this.s = GameStrings.tutorialTexts[14];
            this.anchorX = BattleScreen.menuButtonX + 35;
            this.anchorY = BattleScreen.menuButtonY;
            this.ancAlignment = 0;
            this.showPointer(this.anchorX, this.anchorY + 15, 0);
         }

         GameWorld.pendingAction = this.idx;
         ClanScreen.refresh();
         break;
      case 8:
         if (GameScreen3.hasPointerEvents) {
            this.s = GameStrings.tutorialTexts[20];
         } else {
            this.s = GameStrings.tutorialTexts[19];
         }

         // point at the first actor of kind 3, 4 or 7
         for(int i = 0; i < GameWorld.players.size(); ++i) {
            Actor3 actor;
            if ((actor = (Actor3)GameWorld.players.get(i)).kind == 3 || actor.kind == 4 || actor.kind == 7) {
               this.anchorX = actor.posX;
               this.anchorY = actor.posY - 40;
               this.ancAlignment = 33;
               this.showPointer(this.anchorX, this.anchorY, 3);
               this.itemFound = true;
               break;
            }
         }

         // Step 8 records 9 as the pending action, so handlePending treats it the same way as step
         // 9.
         GameWorld.pendingAction = 9;
         ClanScreen.refresh();
         break;
      case 9:
         if (GameScreen3.hasPointerEvents) {
            this.s = GameStrings.tutorialTexts[22];
            this.anchorX = 100;
            this.anchorY = 5;
            this.ancAlignment = 0;
            this.showPointer(this.anchorX, this.anchorY + 20, 0);
         } else {
            this.s = GameStrings.tutorialTexts[21];
            this.anchorX = 20;
            this.anchorY = GameScreen2.screenHeight - 30;
            this.ancAlignment = 2;
            this.showPointer(this.anchorX, this.anchorY, 3);
         }

         GameWorld.pendingAction = 10;
         ClanScreen.refresh();
         break;
      case 10:
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         int gridLeft;
         // The label lets the search loop below leave the whole branch when no item of type 4
         // exists, which leaves the hint without a pointer.
         search:
         if (this.variant == 0) {
            this.w = 140;
            this.s = GameStrings.tutorialTexts[23];
            GameWorld.pendingAction = 10;
            ClanScreen.refresh();
            this.showPointer(CardPanel.screenLeft + 22 + 20, CardPanel.panelTop + 36, 0);
         } else if (this.variant == 1) {
            this.s = GameStrings.tutorialTexts[24];
            // Left edge of the item grid: the panel centre minus half the total grid width, plus
            // 10.
            gridLeft = CardPanel.screenLeft + CardPanel.panelWidth8 / 2 - CardPanel.panelLeftMargin * ItemGridPanel.columns / 2 + 10;
            int gridTop = CardPanel.panelTop + 32;
            int i = 0;

            // point at the grid cell of the first item of type 4
            while(true) {
               if (i >= Player2.allyUnits.size()) {
                  break search;
               }

               if (((Item)Player2.allyUnits.get(i)).type == 4) {
                  // The cell follows from the list index: column i % columns and row i / columns,
                  // each cell panelLeftMargin wide, plus half a cell to reach its centre and 14
                  // more on x. For example, with 4 columns, a margin of 30 and i = 6, the cell is
                  // column 2, row 1, so x = gridLeft + 60 + 15 + 14 = gridLeft + 89 and y =
                  // gridTop + 45.
                  this.showPointer(gridLeft + i % ItemGridPanel.columns * CardPanel.panelLeftMargin + CardPanel.panelLeftMargin / 2 + 14, gridTop + i / ItemGridPanel.columns * CardPanel.panelLeftMargin + CardPanel.panelLeftMargin / 2, 10);
                  break;
               }

               ++i;
            }
         }
         break;
      case 11:
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         this.w = 140;
         if (this.variant == 0) {
            // On the button bar, the same row number is written into buttonBar.rowHeight as is
            // used in the pointer's y offset (CardPanel.rowHeight times that number). Steps 12, 15
            // and 16 use 2, 3 and 5 in the same way, and handlePending uses 4.
            if (GameScreen3.activeScreen == GameScreen3.buttonBar) {
               GameScreen3.buttonBar.rowHeight = 1;
               GameScreen3.buttonBar.onReset();
               GameScreen3.buttonBar.screenLeft.setModeTwo();
            }

            this.s = GameStrings.tutorialTexts[25];
            this.showPointer(CardPanel.screenLeft + 22 + 20, CardPanel.panelTop + 36 + CardPanel.rowHeight, 0);
         } else if (this.variant == 1) {
            this.s = GameStrings.tutorialTexts[26];
            this.showPointer(DialScreen.keyPositions[1][0] + 20 + 12, DialScreen.keyPositions[1][1] + 12, 10);
         } else if (this.variant == 2) {
            this.s = GameStrings.tutorialTexts[27];
         }
         break;
      case 12:
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         if (this.variant == 0) {
            this.w = 140;
            this.s = GameStrings.tutorialTexts[36];
            this.showPointer(CardPanel.screenLeft + 22 + 20, CardPanel.panelTop + 36 + (CardPanel.rowHeight << 1), 0);
            if (GameScreen3.activeScreen == GameScreen3.buttonBar) {
               GameScreen3.buttonBar.rowHeight = 2;
               GameScreen3.buttonBar.onReset();
               GameScreen3.buttonBar.screenLeft.setModeTwo();
            }
         } else if (this.variant == 1) {
            this.w = 140;
            this.s = GameStrings.tutorialTexts[37];
            // x lies a quarter of the way across the inner width, and variant 2 uses three
            // quarters; the division happens before the multiply. For example, with panelWidth8 =
            // 200, the x offset is 100 - 65 + 10 + 44 = 89, and for variant 2 it is 100 - 65 + 10
            // + 132 = 177.
            this.showPointer(CardPanel.screenLeft + CardPanel.panelWidth8 / 2 - (CardPanel.panelWidth8 - 70) / 2 + 10 + (CardPanel.panelWidth8 - 22) / 4, CardPanel.panelTop + 20, 0);
         } else if (this.variant == 2) {
            this.w = 140;
            this.s = GameStrings.tutorialTexts[38];
            this.showPointer(CardPanel.screenLeft + CardPanel.panelWidth8 / 2 - (CardPanel.panelWidth8 - 70) / 2 + 10 + (CardPanel.panelWidth8 - 22) / 4 * 3, CardPanel.panelTop + 20, 0);
            if (GameScreen3.activeScreen == GameScreen3.buttonBar) {
               GameScreen3.buttonBar.screenLeft.onReset();
            }
         } else if (this.variant == 3) {
            this.w = 140;
            this.s = GameStrings.tutorialTexts[39];
         }
         break;
      case 13:
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         this.w = 140;
         this.s = GameStrings.tutorialTexts[32];
         break;
      case 14:
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         if (this.variant == 0) {
            this.w = 140;
            this.s = GameStrings.tutorialTexts[28];
            GameWorld.pendingAction = 14;
            ClanScreen.refresh();
         } else if (this.variant == 1) {
            this.s = GameStrings.tutorialTexts[29];
            this.anchorX = 100;
            this.anchorY = 5;
            this.ancAlignment = 0;
            this.showPointer(this.anchorX, this.anchorY + 20, 0);
         } else if (this.variant == 2) {
            this.s = GameStrings.tutorialTexts[30];
            this.showPointer(CardPanel.screenLeft + 22 + 20, CardPanel.panelTop + 36 + (CardPanel.rowHeight << 2), 0);
         } else if (this.variant == 3) {
            this.s = GameStrings.tutorialTexts[31];
         }
         break;
      case 15:
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         if (this.variant == 0) {
            this.w = 140;
            this.s = GameStrings.tutorialTexts[33];
            this.showPointer(CardPanel.screenLeft + 22 + 20, CardPanel.panelTop + 36 + CardPanel.rowHeight * 3, 0);
            if (GameScreen3.activeScreen == GameScreen3.buttonBar) {
               GameScreen3.buttonBar.rowHeight = 3;
               GameScreen3.buttonBar.onReset();
               GameScreen3.buttonBar.screenLeft.setModeTwo();
            }
         } else if (this.variant == 1) {
            this.w = 140;
            this.s = GameStrings.tutorialTexts[34];
            this.showPointer(CardPanel.screenLeft + CardPanel.panelWidth8 / 2 - (CardPanel.panelWidth8 - 70) / 2 + 10 + 40 + 20, CardPanel.panelTop + 32 + 24, 0);
         }
         break;
      case 16:
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         // Set before the variant test, so pendingAction becomes 17 even in the branches below
         // that finish the hint at once.
         GameWorld.pendingAction = 17;
         ClanScreen.refresh();
         if (this.variant == 0) {
            // Variant 0 is shown only without pointer events and variant 1 only with them; the
            // other combination finishes immediately with no text.
            if (GameScreen3.hasPointerEvents) {
               this.finished = true;
            } else {
               this.w = 140;
               this.s = GameStrings.tutorialTexts[40];
               this.showPointer(CardPanel.screenLeft + 22 + 20, CardPanel.panelTop + 36 + CardPanel.rowHeight * 5, 0);
               if (GameScreen3.activeScreen == GameScreen3.buttonBar) {
                  GameScreen3.buttonBar.rowHeight = 5;
                  GameScreen3.buttonBar.onReset();
                  GameScreen3.buttonBar.screenLeft.setModeTwo();
               }
            }
         } else if (this.variant == 1) {
            if (GameScreen3.hasPointerEvents) {
               this.w = 140;
               this.s = GameStrings.tutorialTexts[41];
               this.ancAlignment = 0;
               this.anchorX = BattleScreen.iconPositions[4][0] + 35;
               this.anchorY = BattleScreen.iconPositions[4][1] + 35;
               this.showPointer(this.anchorX, this.anchorY, 0);
            } else {
               this.finished = true;
            }
         }
         break;
      case 17:
         this.finished = true;
         break;
      case 18:
         ObjectList options;
         (options = new ObjectList()).add(new Widget(GameStrings.guide, 1, 1, this));
         options.add(new Widget(GameStrings.skip, 1, 0, this));
         GameScreen3.openDialog(GameStrings.tutorialTexts[1], options, false);
         this.finished = true;
         break;
      case 19:
         this.w = 140;
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         this.s = GameStrings.tutorialTexts[42];
         break;
      case 20:
         this.w = 140;
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         this.s = GameStrings.tutorialTexts[43];
         break;
      case 21:
         this.w = 140;
         this.anchorX = GameScreen2.centerX;
         this.anchorY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
         this.ancAlignment = 33;
         this.s = GameStrings.tutorialTexts[44];
      }

      // Steps without a text, such as 0, 17 and 18, skip wrapping, so `t` stays null and drawPanel
      // shows no box.
      if (this.s != null) {
         this.t = this.font.wrapText(this.s, this.w);
         this.h = this.t.length * GameScreen3.rowHeight;
      }

      // place the text box relative to its anchor point
      if (this.ancAlignment == 0) {
         this.x = this.anchorX;
         this.y = this.anchorY;
      } else if (this.ancAlignment == 1) {
         this.x = this.anchorX - this.w;
         this.y = this.anchorY;
      } else if (this.ancAlignment == 33) {
         // Bottom-centre placement: for example, w = 140, 3 wrapped lines, rowHeight 12 and an
         // anchor at (120, 200) give a box at x = 50, y = 164. Alignment values not listed leave x
         // and y at 0.
         this.x = this.anchorX - this.w / 2;
         this.y = this.anchorY - this.h;
      } else if (this.ancAlignment == 3) {
         this.x = this.anchorX - this.w / 2;
         this.y = this.anchorY - this.h / 2;
      } else if (this.ancAlignment == -1) {
         this.x = this.anchorX - this.w;
         this.y = this.anchorY - this.h;
      } else if (this.ancAlignment == 2) {
         this.x = this.anchorX;
         this.y = this.anchorY - this.h;
      }

      if (this.s != null) {
         // The typewriter is inset 3 pixels from the box corner, and drawPanel draws the box w + 3
         // wide to fit it.
         this.typer.start(this.s, this.x + 3, this.y + 3, this.w, this.font);
      }

      // Clears input at construction, so the key or tap that caused this hint cannot complete it
      // right away.
      GameScreen3.resetInput();
   }

   /**
    * Command 0 reopens the guide-or-skip dialog. Command 1 reads the choice: 1 sets pendingAction
    * to 2 and calls addHazard(1, 0), any other choice sets it to -1. Command 2 closes the dialog,
    * sets pendingAction to 18 and sends message -65. super.onDrag runs after every command.
    */
   public final void onDrag(int command, int choice) {
      switch(command) {
      case 0:
         ObjectList options;
         (options = new ObjectList()).add(new Widget(GameStrings.guide, 1, 1, this));
         options.add(new Widget(GameStrings.skip, 1, 0, this));
         GameScreen3.openDialog(GameStrings.tutorialTexts[1], options, false);
         break;
      case 1:
         GameScreen3.clearDialogs();
         if (choice == 1) {
            GameWorld.pendingAction = 2;
            GameWorld.addHazard(1, 0);
         } else {
            GameWorld.pendingAction = -1;
         }

         ClanScreen.refresh();
         break;
      case 2:
         GameScreen3.clearDialogs();
         GameWorld.pendingAction = 18;
         ClanScreen.refresh();
         MessageChannel channel;
         (channel = MessageSender.getInstance()).playMessage((byte)-65);
         channel.send();
      }

      super.onDrag(command, choice);
   }

   public final void drawPanel(GfxContext g) {
      if (this.t != null) {
         drawTwoToneBox(g, this.x, this.y, this.w + 3, this.h, (byte)1, 4);
         if (this.typer != null) {
            this.typer.draw(g, 0);
         }
      }

      if (this.pointer != null) {
         // The hand sprite is loaded lazily into a shared static, and the frame that loads it
         // returns without drawing, so the hand first appears on the next frame.
         if (cachedSprite24 == null) {
            cachedSprite24 = SizedImage.loadScaled("/interface/hand.png");
            return;
         }

         // Draws the 14x16 top-left region of the sprite at the pointer's current position,
         // passing along the per-direction value that showPointer stored in startX.
         g.drawRegion(cachedSprite24, 0, 0, 14, 16, this.pointer.startX, this.pointer.x, this.pointer.y, 3);
      }

   }

   /**
    * Called once per tick. Input is examined only when no dialog, popup or alternate touch pad is
    * active, so presses meant for those never complete the hint.
    */
   public final void reset() {
      if (GameScreen3.activeDialog == null && GameScreen3.activePopup == null && !GameScreen3.touchPadAlt.active) {
         this.activateSlot();
         this.drawSlotIcons();
      }

      if (this.typer != null) {
         this.typer.step();
      }

      // the pointer slides with decaying speed, then restarts after 15 ticks
      if (this.pointer != null) {
         ++this.pointer.ticks;
         if (this.pointer.ticks < 10) {
            this.pointer.x += this.pointer.dx;
            this.pointer.y += this.pointer.dy;
            if (this.pointer.dx > 0) {
               --this.pointer.dx;
            }

            if (this.pointer.dx < 0) {
               ++this.pointer.dx;
            }

            if (this.pointer.dy > 0) {
               --this.pointer.dy;
            }

            if (this.pointer.dy < 0) {
               ++this.pointer.dy;
            }
         } else if (this.pointer.ticks == 15) {
            this.pointer.x = this.pointer.offsetX;
            this.pointer.y = this.pointer.offsetY;
            // height and minX hold the starting dx and dy saved by showPointer; the reset depends
            // on them because dx and dy have decayed to 0 by now.
            this.pointer.dx = this.pointer.height;
            this.pointer.dy = this.pointer.minX;
            this.pointer.ticks = 0;
         }
      }

   }

   /**
    * Keyboard path: any active key counts as a confirm for every step except 0, 8, 17 and 18. The
    * missing break only falls through into the empty default.
    */
   public final void activateSlot() {
      switch(this.idx) {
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
         if (GameScreen3.anyKeyActive()) {
            this.complete();
         }
      default:
         break;
      }
   }

   /**
    * Touch path with the same step list as activateSlot, triggered by a pointer tap instead of a
    * key.
    */
   public final void drawSlotIcons() {
      switch(this.idx) {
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
         if (GameScreen3.pointerTap) {
            this.complete();
         }
         break;
      default:
      }

   }

   private void complete() {
      // While typer.advanceLine() returns false, the press is consumed and the hint stays. Only
      // when it returns true does the step's completion run.
      if (this.typer != null && !this.typer.advanceLine()) {
         GameScreen3.resetInput();
      } else {
         // Most branches pass a (step, variant) pair to GameWorld.addHazard and set finished.
         // Steps 10 to 12 pass the same step with the next variant, for example step 10 variant 0
         // passes (10, 1). Others instead set a pendingAction for handlePending.
         switch(this.idx) {
         case 1:
            GameWorld.addHazard(3, 0);
            this.finished = true;
            return;
         case 2:
            if (this.variant == 0) {
               GameWorld.addHazard(2, 1);
               this.finished = true;
               return;
            }

            // Variant 1 of step 2 finishes without queuing anything; its follow-up comes from
            // handlePending's case 2, which also removes the step-2 hints.
            if (this.variant == 1) {
               this.finished = true;
            }
            break;
         case 3:
            GameWorld.addHazard(2, 0);
            this.finished = true;
            return;
         case 4:
            GameWorld.addHazard(5, 0);
            this.finished = true;
            return;
         case 5:
            GameWorld.addHazard(6, 0);
            this.finished = true;
            return;
         case 6:
            GameWorld.addHazard(7, 0);
            // Besides queuing the next step, step 6 shows a goodbye prompt on the HUD layer.
            GameScreen3.hudLayer.showPrompt(GameStrings.pirate, "", GameStrings.wishGoodPlay, (byte)0, false);
            this.finished = true;
            return;
         case 7:
            this.finished = true;
            GameWorld.pendingAction = 8;
            ClanScreen.refresh();
            return;
         case 8:
         case 17:
         case 18:
         default:
            break;
         case 9:
            this.finished = true;
            return;
         // Variants with no branch here fall to the break and leave the hint unfinished; the same
         // holds in steps 11 to 15.
         case 10:
            if (this.variant == 0) {
               GameWorld.addHazard(10, 1);
               this.finished = true;
               return;
            }

            if (this.variant == 1) {
               GameWorld.addHazard(11, 0);
               this.finished = true;
               return;
            }
            break;
         case 11:
            if (this.variant == 0) {
               GameWorld.addHazard(11, 1);
               this.finished = true;
               return;
            }

            if (this.variant == 1) {
               GameWorld.addHazard(11, 2);
               this.finished = true;
               return;
            }

            if (this.variant == 2) {
               GameWorld.pendingAction = 14;
               ClanScreen.refresh();
               this.finished = true;
               return;
            }
            break;
         case 12:
            if (this.variant == 0) {
               GameWorld.addHazard(12, 1);
               this.finished = true;
               return;
            }

            if (this.variant == 1) {
               GameWorld.addHazard(12, 2);
               this.finished = true;
               return;
            }

            if (this.variant == 2) {
               GameWorld.addHazard(12, 3);
               this.finished = true;
               return;
            }

            if (this.variant == 3) {
               GameWorld.pendingAction = 16;
               ClanScreen.refresh();
               this.finished = true;
               return;
            }
            break;
         case 13:
            if (this.variant == 0) {
               GameWorld.pendingAction = 15;
               ClanScreen.refresh();
               this.finished = true;
               return;
            }
            break;
         case 14:
            if (this.variant == 0 || this.variant == 1) {
               this.finished = true;
               return;
            }

            if (this.variant == 2) {
               GameWorld.addHazard(14, 3);
               this.finished = true;
               return;
            }

            if (this.variant == 3) {
               GameWorld.pendingAction = 13;
               ClanScreen.refresh();
               this.finished = true;
               return;
            }
            break;
         case 15:
            if (this.variant == 0) {
               GameWorld.addHazard(15, 1);
               this.finished = true;
               return;
            }

            if (this.variant == 1) {
               GameWorld.addHazard(12, 0);
               this.finished = true;
               return;
            }
            break;
         case 16:
            // Only variants 0 and 1 finish; any other variant returns with the hint still active.
            if (this.variant != 0 && this.variant != 1) {
               return;
            }

            this.finished = true;
            return;
         case 19:
         case 20:
         case 21:
            this.finished = true;
         }

      }
   }

   /**
    * Creates a fresh pointer at (x, y), which replaces any earlier one, and keeps that point in
    * offsetX and offsetY as the spot the reset() animation returns to. Directions 0 and 10 slide
    * left at 5 or 3, direction 1 slides right, direction 2 slides up, and directions 3 and 5 slide
    * down, differing only in the startX value passed to drawing.
    */
   private void showPointer(int x, int y, int direction) {
      this.pointer = new Mover(x, y);
      this.pointer.offsetX = this.pointer.x;
      this.pointer.offsetY = this.pointer.y;
      if (direction == 0) {
         this.pointer.dx = -5;
         this.pointer.dy = 0;
      } else if (direction == 1) {
         this.pointer.dx = 5;
         this.pointer.dy = 0;
         this.pointer.startX = 2;
      } else if (direction == 2) {
         this.pointer.dx = 0;
         this.pointer.dy = -5;
         this.pointer.startX = 5;
      } else if (direction == 3 || direction == 5) {
         this.pointer.dx = 0;
         this.pointer.dy = 5;
         if (direction == 3) {
            this.pointer.startX = 6;
         } else {
            this.pointer.startX = 7;
         }
      } else if (direction == 10) {
         this.pointer.dx = -3;
         this.pointer.dy = 0;
      }

      // Saves the starting speeds so reset() can restart the slide after dx and dy have decayed.
      this.pointer.height = this.pointer.dx;
      this.pointer.minX = this.pointer.dy;
   }

   /**
    * Removes every queued hint whose step equals idx. The index steps back after each removal
    * because the list shifts later entries down, so the next hint is not skipped. A null list
    * leaves everything unchanged.
    */
   public static void finishStepsOfKind(int idx) {
      if (GameWorld.tutorialHints != null) {
         for(int i = 0; i < GameWorld.tutorialHints.size(); ++i) {
            TutorialHint hint;
            if ((hint = (TutorialHint)GameWorld.tutorialHints.get(i)).idx == idx) {
               GameWorld.tutorialHints.remove(hint);
               --i;
            }
         }

      }
   }

   /**
    * Turns the recorded GameWorld.pendingAction into a follow-up; negative values, such as the -1
    * set by skip, do nothing. Cases 10, 14, 15 and 16 act only when confirmed, and otherwise break
    * out without using the default. Every value without its own case, such as 1 to 7, 17 and 18,
    * queues the same number with variant 0.
    */
   public static void handlePending(boolean confirmed) {
      if (GameWorld.pendingAction >= 0) {
         switch(GameWorld.pendingAction) {
         case 2:
            GameWorld.addHazard(4, 0);
            // Step 2 is completed here rather than by input, so its visible hints are removed from
            // the shared list.
            finishStepsOfKind(2);
            return;
         case 8:
            GameWorld.addHazard(8, 0);
            return;
         case 9:
            GameWorld.addHazard(9, 0);
            return;
         case 10:
            if (confirmed) {
               GameWorld.addHazard(10, 0);
               return;
            }
            break;
         case 14:
            // Needs at least one equipment set. When the button bar is showing, it also selects
            // row 4, matching the row numbers used by steps 11, 12, 15 and 16.
            if (confirmed && Player2.equipmentSets.size() > 0) {
               GameWorld.addHazard(14, 2);
               if (GameScreen3.activeScreen == GameScreen3.buttonBar) {
                  GameScreen3.buttonBar.rowHeight = 4;
                  GameScreen3.buttonBar.onReset();
                  GameScreen3.buttonBar.screenLeft.setModeTwo();
                  return;
               }
            }
            break;
         case 15:
            if (confirmed) {
               GameWorld.addHazard(15, 0);
               return;
            }
            break;
         case 16:
            // Only without pointer events, which matches step 16's variant 0 showing its text only
            // in that mode.
            if (confirmed && !GameScreen3.hasPointerEvents) {
               GameWorld.addHazard(16, 0);
               return;
            }
            break;
         default:
            GameWorld.addHazard(GameWorld.pendingAction, 0);
         }

      }
   }
}
