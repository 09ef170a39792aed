/*
 * Builds and runs one on-screen tutorial hint from a step id and a variant. The constructor picks
 * the hint text, a target point, an anchor and an optional bouncing hand pointer, then wraps the
 * text and places the box. reset() is the per-frame update: it polls for a key press or pointer
 * release, advances the text bubble and animates the pointer. complete() then queues follow-up
 * steps through GameView.addSceneObject and sets finished. The static advanceTutorial reads the
 * shared GameView.lastMenuId to queue the next step, and most branches that change that id call
 * ConfigLoader.refresh right after.
 */
package game19;

public final class TutorialStep extends UiRenderer {

   /**
    * Point the text box is placed against; the anchor decides which corner or edge of the box sits
    * on it.
    */
   private int targetX;
   private int targetY;
   /**
    * Wrap width passed to nextPage and the box width. It is 100 by default and 140 for many later
    * steps. The box is drawn maxWidth + 3 wide so the 3-pixel text inset fits.
    */
   private int maxWidth;
   /**
    * Line count times GameMain.rowHeight; for example, 3 wrapped lines at a row height of 12 give
    * 36.
    */
   private int textHeight;
   /**
    * Selects the constructor branch, whether the input checks apply, and what complete() does.
    */
   private int stepId;
   private int variant;
   private int drawX;
   private int drawY;
   /**
    * Values used are 0, 1, 33, 3, -1 and 2. With any other value, drawX and drawY keep their
    * default 0.
    */
   private int anchor;
   private String textKey;
   private String[] lines;
   public boolean active;
   public boolean finished;
   /**
    * Set only in step 8, when an entity of type 3, 4 or 7 was found to point at.
    */
   public boolean highlighted;
   /**
    * Created only for step 0, as the dialog's close button.
    */
   private MenuItem button;
   private Fonts textFormatter;
   /**
    * Stays null unless showPointer runs; drawPanel and reset skip all pointer work while it is
    * null.
    */
   private Particle pointer;
   private TextScroller bubble = new TextScroller();


   /**
    * Steps 0, 17 and 18 mark themselves finished at once. Steps 0 and 18 open a dialog whose
    * buttons call back into onRelease. Step 16 may also finish at once, depending on whether a
    * pointer device is present.
    */
   public TutorialStep(int id, int variantId) {
      this.stepId = id;
      this.variant = variantId;
      this.active = true;
      this.maxWidth = 100;
      this.textFormatter = Fonts.smallFont;
      switch(id) {
      case 0:
         this.button = new MenuItem(GameStrings.closeLabel, 2, this);
         GameMain.showDialog(GameStrings.tutorialTexts[0], this.button, false);
         // textKey stays null here, so no lines are wrapped and drawPanel draws no box for this
         // step; only the dialog shows.
         this.finished = true;
         break;
      case 1:
         this.textKey = GameStrings.tutorialTexts[2];
         this.targetX = 100;
         this.targetY = 5;
         this.anchor = 0;
         // Direction 0 starts the hand moving left at 5 px per frame, 20 px below the target.
         this.showPointer(this.targetX, this.targetY + 20, 0);
         // advanceTutorial reads this id later to decide which step comes next.
         GameView.lastMenuId = id;
         ConfigLoader.refresh();
         break;
      case 2:
         // Variant 0 and variant 1 pick different texts; on a pointer device, variant 1 uses a
         // different text again.
         if(this.variant == 0) {
            this.textKey = GameStrings.tutorialTexts[3];
         } else if(this.variant == 1) {
            if(GameMain.hasPointer) {
               this.textKey = GameStrings.tutorialTexts[5];
            } else {
               this.textKey = GameStrings.tutorialTexts[4];
            }
         }

         // The text is wrapped here as well as at the end because the pointer's y below depends on
         // textHeight.
         this.lines = this.textFormatter.nextPage(this.textKey, this.maxWidth);
         this.textHeight = this.lines.length * GameMain.rowHeight;
         // On a pointer device outside view mode 1, the hint targets button slot 1 with anchor 1,
         // which puts the box to the left of the point. Otherwise it targets slot 2 with anchor
         // 33.
         if(GameMain.hasPointer && PlayScreen.viewMode != 1) {
            this.targetX = PlayScreen.buttonPositions[1][0];
            this.targetY = PlayScreen.buttonPositions[1][1] - 30;
            this.anchor = 1;
            // Direction 5 moves the hand down and uses frame value 7.
            this.showPointer(this.targetX, this.targetY + this.textHeight, 5);
         } else {
            this.targetX = PlayScreen.buttonPositions[2][0];
            this.targetY = PlayScreen.buttonPositions[2][1] - 30;
            this.anchor = 33;
            this.showPointer(this.targetX, this.targetY, 5);
         }

         GameView.lastMenuId = this.stepId;
         ConfigLoader.refresh();
         break;
      case 3:
         if(GameMain.hasPointer) {
            if(PlayScreen.viewMode == 1) {
               this.textKey = GameStrings.tutorialTexts[8];
               this.targetX = MainCanvas.centerX;
               // Bottom-centre placement reused by many steps. With screenHeight 320 and
               // topBarHeight 20, targetY is 280, and anchor 33 puts the box's bottom edge there,
               // centred on centerX.
               this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
               this.anchor = 33;
            } else {
               this.textKey = GameStrings.tutorialTexts[7];
               this.targetX = PlayScreen.moveOriginX + 15;
               this.targetY = PlayScreen.moveOriginY - 45;
               this.anchor = 0;
               // Wrapped early for the same reason: the pointer sits textHeight below the target.
               this.lines = this.textFormatter.nextPage(this.textKey, this.maxWidth);
               this.textHeight = this.lines.length * GameMain.rowHeight;
               this.showPointer(this.targetX, this.targetY + this.textHeight, 3);
            }
         } else {
            this.textKey = GameStrings.tutorialTexts[6];
            this.targetX = MainCanvas.centerX;
            this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
            this.anchor = 33;
         }

         GameView.lastMenuId = this.stepId;
         ConfigLoader.refresh();
         break;
      case 4:
         if(GameMain.hasPointer) {
            if(PlayScreen.viewMode == 1) {
               this.textKey = GameStrings.tutorialTexts[8];
               this.targetX = MainCanvas.centerX;
               this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
               this.anchor = 33;
            } else {
               this.textKey = GameStrings.tutorialTexts[10];
               this.targetX = PlayScreen.menuPositions[3][0] - 15;
               this.targetY = PlayScreen.menuPositions[3][1];
               this.anchor = 1;
               this.showPointer(this.targetX, this.targetY + 20, 1);
            }
         } else {
            this.textKey = GameStrings.tutorialTexts[9];
            this.targetX = MainCanvas.centerX;
            this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
            this.anchor = 33;
         }

         GameView.lastMenuId = id;
         ConfigLoader.refresh();
         break;
      case 5:
         if(GameMain.hasPointer) {
            this.textKey = GameStrings.tutorialTexts[18];
            this.targetX = PlayScreen.menuPositions[2][0] - 15;
            this.targetY = PlayScreen.menuPositions[2][1] + 20;
            // Anchor -1 puts the box's bottom-right corner on the target; the hand sits 5 px above
            // it and moves right.
            this.anchor = -1;
            this.showPointer(this.targetX, this.targetY - 5, 1);
         } else {
            this.textKey = GameStrings.tutorialTexts[17];
            this.targetX = MainCanvas.centerX;
            this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
            this.anchor = 33;
         }

         GameView.lastMenuId = id;
         ConfigLoader.refresh();
         break;
      case 6:
         if(GameMain.hasPointer) {
            this.textKey = GameStrings.tutorialTexts[13];
            this.targetX = PlayScreen.menuPositions[1][0] + 35;
            this.targetY = PlayScreen.menuPositions[1][1];
            this.anchor = 0;
            this.showPointer(this.targetX, this.targetY + 15, 0);
         } else {
            this.textKey = GameStrings.tutorialTexts[12];
            this.targetX = MainCanvas.centerX;
            this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
            this.anchor = 33;
         }

         GameView.lastMenuId = id;
         ConfigLoader.refresh();
         break;
      case 7:
         // Both branches use the same position and pointer; only the text differs.
         if(GameMain.hasPointer) {
            this.textKey = GameStrings.tutorialTexts[15];
            this.targetX = PlayScreen.menuX + 35;
            this.targetY = PlayScreen.menuY;
            this.anchor = 0;
            this.showPointer(this.targetX, this.targetY + 15, 0);
         } else {
            this.textKey = GameStrings.tutorialTexts[14];
            this.targetX = PlayScreen.menuX + 35;
            this.targetY = PlayScreen.menuY;
            this.anchor = 0;
            this.showPointer(this.targetX, this.targetY + 15, 0);
         }

         GameView.lastMenuId = id;
         ConfigLoader.refresh();
         break;
      case 8:
         if(GameMain.hasPointer) {
            this.textKey = GameStrings.tutorialTexts[20];
         } else {
            this.textKey = GameStrings.tutorialTexts[19];
         }

         // Takes the first entity of type 3, 4 or 7 and aims 40 px above it. If none matches, the
         // target stays at 0,0, no pointer is made and highlighted stays false.
         for(int i = 0; i < GameView.entities.size(); ++i) {
            Character entity = (Character)GameView.entities.get(i);
            if(entity.type == 3 || entity.type == 4 || entity.type == 7) {
               this.targetX = entity.x;
               this.targetY = entity.y - 40;
               this.anchor = 33;
               this.showPointer(this.targetX, this.targetY, 3);
               this.highlighted = true;
               break;
            }
         }

         // Sets 9 rather than this step's own id, so advanceTutorial queues step 9 next.
         GameView.lastMenuId = 9;
         ConfigLoader.refresh();
         break;
      case 9:
         if(GameMain.hasPointer) {
            this.textKey = GameStrings.tutorialTexts[22];
            this.targetX = 100;
            this.targetY = 5;
            this.anchor = 0;
            this.showPointer(this.targetX, this.targetY + 20, 0);
         } else {
            this.textKey = GameStrings.tutorialTexts[21];
            this.targetX = 20;
            this.targetY = MainCanvas.screenHeight - 30;
            this.anchor = 2;
            this.showPointer(this.targetX, this.targetY, 3);
         }

         // Sets 10, so the next advanceTutorial call with closed true queues step 10, variant 0.
         GameView.lastMenuId = 10;
         ConfigLoader.refresh();
         break;
      case 10:
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         // Variants other than 0 and 1 leave textKey null, so no box is drawn.
         if(variantId == 0) {
            this.maxWidth = 140;
            this.textKey = GameStrings.tutorialTexts[23];
            GameView.lastMenuId = 10;
            ConfigLoader.refresh();
            this.showPointer(HudScreen.originX + 22 + 20, HudScreen.originY + 36, 0);
         } else if(variantId == 1) {
            this.textKey = GameStrings.tutorialTexts[24];
            // Left edge of the centred item grid. For example, with originX 0, panelWidth29 160,
            // cursorX 20 and columns 4: 0 + 80 - 40 + 10 = 50.
            int offsetX = HudScreen.originX + HudScreen.panelWidth29 / 2 - HudScreen.cursorX * ItemGrid.columns / 2 + 10;
            int offsetY = HudScreen.originY + 32;

            // Points at the first inventory item of kind 4. Cell column is i % columns and row is
            // i / columns, each cursorX wide. For example, i = 5 with 4 columns is column 1, row
            // 1, giving x = offsetX + 20 + 10 + 14. No pointer is made if no item matches.
            for(int i = 0; i < Hero.inventoryA.size(); ++i) {
               if(((Item)Hero.inventoryA.get(i)).kind == 4) {
                  this.showPointer(offsetX + i % ItemGrid.columns * HudScreen.cursorX + HudScreen.cursorX / 2 + 14, offsetY + i / ItemGrid.columns * HudScreen.cursorX + HudScreen.cursorX / 2, 10);
                  break;
               }
            }
         }
         break;
      case 11:
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         this.maxWidth = 140;
         if(variantId == 0) {
            // Only when the root panel is the main screen: switch it to state 1 and refresh both
            // the panel and its view.
            if(GameMain.mainScreen == GameMain.rootPanel) {
               GameMain.rootPanel.state = 1;
               GameMain.rootPanel.refresh();
               GameMain.rootPanel.view.syncView();
            }

            this.textKey = GameStrings.tutorialTexts[25];
            // Each HUD hint points one row lower than the last: rowHeight here, doubled in step
            // 12, quadrupled in step 14, times 3 in step 15 and times 5 in step 16.
            this.showPointer(HudScreen.originX + 22 + 20, HudScreen.originY + 36 + HudScreen.rowHeight, 0);
         } else if(variantId == 1) {
            this.textKey = GameStrings.tutorialTexts[26];
            this.showPointer(PinEntryScreen.keyPositions[1][0] + 20 + 12, PinEntryScreen.keyPositions[1][1] + 12, 10);
         } else if(variantId == 2) {
            this.textKey = GameStrings.tutorialTexts[27];
         }
         break;
      case 12:
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         if(variantId == 0) {
            this.maxWidth = 140;
            this.textKey = GameStrings.tutorialTexts[36];
            this.showPointer(HudScreen.originX + 22 + 20, HudScreen.originY + 36 + (HudScreen.rowHeight << 1), 0);
            if(GameMain.mainScreen == GameMain.rootPanel) {
               GameMain.rootPanel.state = 2;
               GameMain.rootPanel.refresh();
               GameMain.rootPanel.view.syncView();
            }
         } else if(variantId == 1) {
            this.maxWidth = 140;
            this.textKey = GameStrings.tutorialTexts[37];
            // For example, with panelWidth29 162 and originX 0: 81 - 46 + 10 + 35 = 80. Variant 2
            // multiplies the last term by 3, giving 81 - 46 + 10 + 105 = 150.
            this.showPointer(HudScreen.originX + HudScreen.panelWidth29 / 2 - (HudScreen.panelWidth29 - 70) / 2 + 10 + (HudScreen.panelWidth29 - 22) / 4, HudScreen.originY + 20, 0);
         } else if(variantId == 2) {
            this.maxWidth = 140;
            this.textKey = GameStrings.tutorialTexts[38];
            this.showPointer(HudScreen.originX + HudScreen.panelWidth29 / 2 - (HudScreen.panelWidth29 - 70) / 2 + 10 + (HudScreen.panelWidth29 - 22) / 4 * 3, HudScreen.originY + 20, 0);
            if(GameMain.mainScreen == GameMain.rootPanel) {
               GameMain.rootPanel.view.refresh();
            }
         } else if(variantId == 3) {
            this.maxWidth = 140;
            this.textKey = GameStrings.tutorialTexts[39];
         }
         break;
      case 13:
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         this.maxWidth = 140;
         this.textKey = GameStrings.tutorialTexts[32];
         break;
      case 14:
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         if(variantId == 0) {
            this.maxWidth = 140;
            this.textKey = GameStrings.tutorialTexts[28];
            GameView.lastMenuId = 14;
            ConfigLoader.refresh();
         } else if(variantId == 1) {
            this.textKey = GameStrings.tutorialTexts[29];
            this.targetX = 100;
            this.targetY = 5;
            this.anchor = 0;
            this.showPointer(this.targetX, this.targetY + 20, 0);
         } else if(variantId == 2) {
            this.textKey = GameStrings.tutorialTexts[30];
            this.showPointer(HudScreen.originX + 22 + 20, HudScreen.originY + 36 + (HudScreen.rowHeight << 2), 0);
         } else if(variantId == 3) {
            this.textKey = GameStrings.tutorialTexts[31];
         }
         break;
      case 15:
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         if(variantId == 0) {
            this.maxWidth = 140;
            this.textKey = GameStrings.tutorialTexts[33];
            this.showPointer(HudScreen.originX + 22 + 20, HudScreen.originY + 36 + HudScreen.rowHeight * 3, 0);
            if(GameMain.mainScreen == GameMain.rootPanel) {
               GameMain.rootPanel.state = 3;
               GameMain.rootPanel.refresh();
               GameMain.rootPanel.view.syncView();
            }
         } else if(variantId == 1) {
            this.maxWidth = 140;
            this.textKey = GameStrings.tutorialTexts[34];
            this.showPointer(HudScreen.originX + HudScreen.panelWidth29 / 2 - (HudScreen.panelWidth29 - 70) / 2 + 10 + 40 + 20, HudScreen.originY + 32 + 24, 0);
         }
         break;
      case 16:
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         // Set before the variant checks, so it applies even when the step finishes at once below.
         GameView.lastMenuId = 17;
         ConfigLoader.refresh();
         if(variantId == 0) {
            if(!GameMain.hasPointer) {
               this.maxWidth = 140;
               this.textKey = GameStrings.tutorialTexts[40];
               this.showPointer(HudScreen.originX + 22 + 20, HudScreen.originY + 36 + HudScreen.rowHeight * 5, 0);
               if(GameMain.mainScreen == GameMain.rootPanel) {
                  GameMain.rootPanel.state = 5;
                  GameMain.rootPanel.refresh();
                  GameMain.rootPanel.view.syncView();
               }
            } else {
               // On a pointer device, variant 0 has no text and no pointer and is done
               // immediately.
               this.finished = true;
            }
         } else if(variantId == 1) {
            if(GameMain.hasPointer) {
               this.maxWidth = 140;
               this.textKey = GameStrings.tutorialTexts[41];
               this.anchor = 0;
               this.targetX = PlayScreen.menuPositions[4][0] + 35;
               this.targetY = PlayScreen.menuPositions[4][1] + 35;
               this.showPointer(this.targetX, this.targetY, 0);
            } else {
               this.finished = true;
            }
         }
         break;
      case 17:
         this.finished = true;
         break;
      case 18:
         // Same guide-or-skip dialog that onRelease's case 0 opens.
         ObjectList options = new ObjectList();
         options.add(new MenuItem(GameStrings.guideLabel, 1, 1, this));
         options.add(new MenuItem(GameStrings.skipLabel, 1, 0, this));
         GameMain.showDialog(GameStrings.tutorialTexts[1], options, false);
         this.finished = true;
         break;
      case 19:
         this.maxWidth = 140;
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         this.textKey = GameStrings.tutorialTexts[42];
         break;
      case 20:
         this.maxWidth = 140;
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         this.textKey = GameStrings.tutorialTexts[43];
         break;
      case 21:
         this.maxWidth = 140;
         this.targetX = MainCanvas.centerX;
         this.targetY = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
         this.anchor = 33;
         this.textKey = GameStrings.tutorialTexts[44];
      }

      // Common wrap for every step that has text. Branches that wrapped early get the same lines
      // again.
      if(this.textKey != null) {
         this.lines = this.textFormatter.nextPage(this.textKey, this.maxWidth);
         this.textHeight = this.lines.length * GameMain.rowHeight;
      }

      // place the text box relative to the target point according to the anchor
      if(this.anchor == 0) {
         this.drawX = this.targetX;
         this.drawY = this.targetY;
      } else if(this.anchor == 1) {
         // Anchor 1 puts the box's top-right corner on the target.
         this.drawX = this.targetX - this.maxWidth;
         this.drawY = this.targetY;
      } else if(this.anchor == 33) {
         // Anchor 33 centres the box horizontally with its bottom edge on the target. For example,
         // targetX 120, maxWidth 140, targetY 280 and textHeight 36 give drawX 50 and drawY 244.
         this.drawX = this.targetX - this.maxWidth / 2;
         this.drawY = this.targetY - this.textHeight;
      } else if(this.anchor == 3) {
         // Anchor 3 centres the box on the target in both directions.
         this.drawX = this.targetX - this.maxWidth / 2;
         this.drawY = this.targetY - this.textHeight / 2;
      } else if(this.anchor == -1) {
         this.drawX = this.targetX - this.maxWidth;
         this.drawY = this.targetY - this.textHeight;
      } else if(this.anchor == 2) {
         // Anchor 2 puts the box's bottom-left corner on the target.
         this.drawX = this.targetX;
         this.drawY = this.targetY - this.textHeight;
      }

      if(this.textKey != null) {
         // The text starts 3 px inside the box corner.
         this.bubble.start(this.textKey, this.drawX + 3, this.drawY + 3, this.maxWidth, this.textFormatter);
      }

      // Done last, after the step is fully set up; reset() later polls GameMain.anyKeyDown and
      // pointerReleased to complete the step.
      GameMain.resetInput();
   }

   /**
    * Dialog button callback. Case 1 handles the guide or skip choice: selection 1 sets lastMenuId
    * to 2 and adds scene object (1, 0). Any other selection sets -1, which advanceTutorial ignores
    * because it requires a value of 0 or more. super.onRelease runs after every case.
    */
   public final void onRelease(int buttonId, int selection) {
      switch(buttonId) {
      case 0:
         ObjectList options = new ObjectList();
         options.add(new MenuItem(GameStrings.guideLabel, 1, 1, this));
         options.add(new MenuItem(GameStrings.skipLabel, 1, 0, this));
         GameMain.showDialog(GameStrings.tutorialTexts[1], options, false);
         break;
      case 1:
         GameMain.clearScreens();
         if(selection == 1) {
            GameView.lastMenuId = 2;
            GameView.addSceneObject(1, 0);
         } else {
            GameView.lastMenuId = -1;
         }

         ConfigLoader.refresh();
         break;
      case 2:
         GameMain.clearScreens();
         GameView.lastMenuId = 18;
         ConfigLoader.refresh();
         MessageSender sender = PacketSender2.getInstance();
         // Sends a one-byte message code after setting lastMenuId to 18.
         sender.createMessage((byte)-65);
         sender.send();
      }

      super.onRelease(buttonId, selection);
   }

   public final void drawPanel(ScreenGraphics g) {
      // The box is drawn only when text was wrapped; steps without a textKey show only their
      // pointer or dialog.
      if(this.lines != null) {
         drawBorderedBox(g, this.drawX, this.drawY, this.maxWidth + 3, this.textHeight, (byte)1, 4);
         if(this.bubble != null) {
            this.bubble.paint(g, 0);
         }
      }

      if(this.pointer != null) {
         // the hand sprite is loaded lazily on the first frame and drawn from the next one
         if(sprite24 == null) {
            sprite24 = GameImage.loadResource("/interface/hand.png");
         } else {
            // Draws a 14x16 region of the hand image at the pointer's current position, passing
            // pointer.left as set by showPointer.
            g.drawRegion(sprite24, 0, 0, 14, 16, this.pointer.left, this.pointer.x, this.pointer.y, 3);
         }
      }

   }

   /**
    * Input completes the step only while no overlay or popup is open and backupMenu.previous is
    * false, so presses aimed at a dialog do not advance the hint.
    */
   public final void reset() {
      if(GameMain.overlay == null && GameMain.popup == null && !GameMain.backupMenu.previous) {
         this.activateSlot();
         this.updateSlots();
      }

      if(this.bubble != null) {
         this.bubble.advanceChar();
      }

      // Runs a 15-call cycle. On ages 1 to 9 the hand moves by dx,dy and each speed decays by 1
      // toward 0. With dx -5 it moves 5, 4, 3, 2 and 1 px left, 15 px in total, by age 5. It then
      // rests until age 15, snaps back to its home point and restarts.
      if(this.pointer != null) {
         ++this.pointer.age;
         if(this.pointer.age < 10) {
            this.pointer.x += this.pointer.dx;
            this.pointer.y += this.pointer.dy;
            if(this.pointer.dx > 0) {
               --this.pointer.dx;
            }

            if(this.pointer.dx < 0) {
               ++this.pointer.dx;
            }

            if(this.pointer.dy > 0) {
               --this.pointer.dy;
            }

            if(this.pointer.dy < 0) {
               ++this.pointer.dy;
            }
         } else if(this.pointer.age == 15) {
            // Restores the home point and starting speeds saved by showPointer.
            this.pointer.x = this.pointer.minX;
            this.pointer.y = this.pointer.minY;
            this.pointer.dx = this.pointer.startX;
            this.pointer.dy = this.pointer.startY;
            this.pointer.age = 0;
         }
      }

   }

   /**
    * Completes the listed steps on any key press. Steps 0, 8, 17 and 18 never complete through
    * input, and the fall-through into the empty default has no effect.
    */
   public final void activateSlot() {
      switch(this.stepId) {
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
         if(GameMain.anyKeyDown()) {
            this.complete();
         }
      default:
      }
   }

   /**
    * Same step list as activateSlot, but triggered by a pointer release.
    */
   public final void updateSlots() {
      switch(this.stepId) {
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
         if(GameMain.pointerReleased) {
            this.complete();
         }
      default:
      }
   }

   private void complete() {
      // Acts only when bubble.nextPage() returns true; otherwise input is reset and the step stays
      // open. Branches that return skip the final finished = true.
      if(this.bubble == null || this.bubble.nextPage()) {
         switch(this.stepId) {
         case 1:
            GameView.addSceneObject(3, 0);
            break;
         case 2:
            // Variant 0 queues step 2, variant 1; variant 1 just finishes; any other variant stays
            // open.
            if(this.variant == 0) {
               GameView.addSceneObject(2, 1);
            } else if(this.variant != 1) {
               return;
            }
            break;
         case 3:
            GameView.addSceneObject(2, 0);
            break;
         case 4:
            GameView.addSceneObject(5, 0);
            break;
         case 5:
            GameView.addSceneObject(6, 0);
            break;
         case 6:
            GameView.addSceneObject(7, 0);
            // Besides queuing step 7, shows a message through the login screen.
            GameMain.loginScreen.showMessage(GameStrings.pirateLabel, "", GameStrings.goodGameMessage, (byte)0, false);
            break;
         case 7:
            // Falls through to the return below after marking itself finished, so lastMenuId 8
            // makes advanceTutorial queue step 8.
            this.finished = true;
            GameView.lastMenuId = 8;
            ConfigLoader.refresh();
         case 8:
         case 17:
         case 18:
         default:
            // Steps 8, 17, 18 and unlisted ids return without setting finished.
            return;
         case 9:
            this.finished = true;
            return;
         case 10:
            if(this.variant == 0) {
               GameView.addSceneObject(10, 1);
            } else if(this.variant == 1) {
               GameView.addSceneObject(11, 0);
            } else {
               return;
            }
            break;
         case 11:
            if(this.variant == 0) {
               GameView.addSceneObject(11, 1);
            } else if(this.variant == 1) {
               GameView.addSceneObject(11, 2);
            } else if(this.variant == 2) {
               // The last variant queues nothing directly; it sets lastMenuId 14 for
               // advanceTutorial.
               GameView.lastMenuId = 14;
               ConfigLoader.refresh();
            } else {
               return;
            }
            break;
         case 12:
            if(this.variant == 0) {
               GameView.addSceneObject(12, 1);
            } else if(this.variant == 1) {
               GameView.addSceneObject(12, 2);
            } else if(this.variant == 2) {
               GameView.addSceneObject(12, 3);
            } else if(this.variant == 3) {
               GameView.lastMenuId = 16;
               ConfigLoader.refresh();
            } else {
               return;
            }
            break;
         case 13:
            if(this.variant == 0) {
               GameView.lastMenuId = 15;
               ConfigLoader.refresh();
            } else {
               return;
            }
            break;
         case 14:
            // Variants 0 and 1 just finish; variant 2 queues step 14, variant 3; variant 3 sets
            // lastMenuId 13.
            if(this.variant == 0 || this.variant == 1) {
               break;
            }

            if(this.variant == 2) {
               GameView.addSceneObject(14, 3);
               break;
            }

            if(this.variant == 3) {
               GameView.lastMenuId = 13;
               ConfigLoader.refresh();
            } else {
               return;
            }
            break;
         case 15:
            if(this.variant == 0) {
               GameView.addSceneObject(15, 1);
            } else if(this.variant == 1) {
               GameView.addSceneObject(12, 0);
            } else {
               return;
            }
            break;
         case 16:
            // Variants 0 and 1 finish with nothing queued.
            if(this.variant != 0 && this.variant != 1) {
               return;
            }
            break;
         case 19:
         case 20:
         case 21:
            break;
         }

         this.finished = true;
      } else {
         GameMain.resetInput();
      }
   }

   // creates the bouncing hand pointer; direction picks its motion and sprite frame
   private void showPointer(int posX, int posY, int direction) {
      // minX/minY store the home point and startX/startY the starting speed, so reset can restart
      // each bounce cycle.
      this.pointer = new Particle(posX, posY);
      this.pointer.minX = this.pointer.x;
      this.pointer.minY = this.pointer.y;
      if(direction == 0) {
         this.pointer.dx = -5;
         this.pointer.dy = 0;
      } else if(direction == 1) {
         this.pointer.dx = 5;
         this.pointer.dy = 0;
         this.pointer.left = 2;
      } else if(direction == 2) {
         this.pointer.dx = 0;
         this.pointer.dy = -5;
         this.pointer.left = 5;
      } else if(direction != 3 && direction != 5) {
         if(direction == 10) {
            this.pointer.dx = -3;
            this.pointer.dy = 0;
         }
      } else {
         this.pointer.dx = 0;
         this.pointer.dy = 5;
         if(direction == 3) {
            this.pointer.left = 6;
         } else {
            this.pointer.left = 7;
         }
      }

      this.pointer.startX = this.pointer.dx;
      this.pointer.startY = this.pointer.dy;
   }

   /**
    * Removes every step with the given id. The index steps back after a removal because later
    * entries shift down; without that, the entry after a removed one would be skipped. Every scene
    * object is cast to TutorialStep.
    */
   public static void dismissStepsOfType(int type) {
      if(GameView.sceneObjects != null) {
         for(int i = 0; i < GameView.sceneObjects.size(); ++i) {
            TutorialStep step = (TutorialStep)GameView.sceneObjects.get(i);
            if(step.stepId == type) {
               GameView.sceneObjects.remove(step);
               --i;
            }
         }

      }
   }

   /**
    * Queues the next step from lastMenuId; a negative id does nothing. Cases 10, 14, 15 and 16 act
    * only when closed is true. The default queues the step whose id equals lastMenuId, with
    * variant 0; for example, 17, set by step 16, queues step 17, which finishes at once.
    */
   public static void advanceTutorial(boolean closed) {
      if(GameView.lastMenuId >= 0) {
         switch(GameView.lastMenuId) {
         case 2:
            GameView.addSceneObject(4, 0);
            // Step 4 replaces any step-2 hints still on screen.
            dismissStepsOfType(2);
            break;
         case 8:
            GameView.addSceneObject(8, 0);
            break;
         case 9:
            GameView.addSceneObject(9, 0);
            break;
         case 10:
            if(closed) {
               GameView.addSceneObject(10, 0);
            }
            break;
         case 14:
            // Also requires at least one skill. It then queues step 14, variant 2, and moves the
            // root panel to state 4 when that panel is the main screen.
            if(closed && Hero.skillList.size() > 0) {
               GameView.addSceneObject(14, 2);
               if(GameMain.mainScreen == GameMain.rootPanel) {
                  GameMain.rootPanel.state = 4;
                  GameMain.rootPanel.refresh();
                  GameMain.rootPanel.view.syncView();
               }
            }
            break;
         case 15:
            if(closed) {
               GameView.addSceneObject(15, 0);
            }
            break;
         case 16:
            // Only without a pointer device, matching step 16 variant 0, which finishes at once on
            // pointer devices.
            if(closed && !GameMain.hasPointer) {
               GameView.addSceneObject(16, 0);
            }
            break;
         default:
            GameView.addSceneObject(GameView.lastMenuId, 0);
         }

      }
   }
}
