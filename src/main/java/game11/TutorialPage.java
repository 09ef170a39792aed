/*
 * Builds and runs one page of an in-game tutorial. The constructor picks a hint text, a screen
 * anchor and an alignment code for the given stage and variant, wraps the text into a paged
 * bubble, and may attach an animated pointing hand. Each frame, onUpdate lets a held key or a
 * pointer click call advance. Once the bubble's last page is reached, advance either starts the
 * next page through GameScene.startStep or writes a new GameScene.tutorialStep, and then marks
 * this page finished. Many stages store a step in GameScene.tutorialStep and call
 * Account.saveState(), and the static dispatchPending reads that value back to start the matching
 * page again; stages 0 and 18 instead open a button panel whose choices return through onClick.
 */
package game11;

public final class TutorialPage extends InterfaceDrawer {
   /**
    * Screen point that the bubble is positioned against; drawX and drawY are derived from it in
    * the constructor using textWidth, textHeight and align.
    */
   private int anchorX;
   private int anchorY;
   /**
    * Wrap width in pixels, 100 by default and 140 for the later stages; textHeight is the wrapped
    * line count times MainCanvas.lineHeight.
    */
   private int textWidth;
   private int textHeight;
   /**
    * The stage selects the hint and layout, and the variant selects a sub-step inside that stage;
    * advance uses both to choose what comes next.
    */
   private int stage;
   private int variant;
   private int drawX;
   private int drawY;
   /**
    * Alignment code read by the placement chain in the constructor: 0 puts the bubble's top-left
    * at the anchor, 1 its top-right, 33 its bottom-centre, 3 its centre, -1 its bottom-right and 2
    * its bottom-left.
    */
   private int align;
   private String text;
   /**
    * Non-null only when a text was wrapped; draw uses it as the signal to paint the bubble
    * background and text.
    */
   private String[] lines;
   public boolean active;
   /**
    * Set straight away by stages 0, 17 and 18 and by stage 16 in some input modes, otherwise by
    * advance once the player pages past the last bubble page.
    */
   public boolean finished;
   /**
    * Only stage 8 sets this, and only when an actor of type 3, 4 or 7 exists to point at.
    */
   public boolean targetFound;
   private Button button;
   private Fonts font;
   /**
    * Pointing-hand animation state; stays null for layouts that call no showHand, in which case
    * nothing but the bubble is drawn.
    */
   private Mover hand;
   /**
    * Created with the object and never replaced, so the null checks on it elsewhere always pass;
    * init is called only when a text was chosen.
    */
   private TextPager bubble = new TextPager();

   /**
    * Sets every layout value for the page in one pass: the stage switch chooses text, anchor,
    * align and hand. Then the shared code wraps the text, turns the anchor into a top-left corner,
    * starts the bubble and clears pending input. Unlisted stage ids leave text null, so no bubble
    * is shown.
    */
   public TutorialPage(int stageId, int variantId) {
      this.stage = stageId;
      this.variant = variantId;
      this.active = true;
      // Default width. Stages that need 140 overwrite it inside the switch, before the common wrap
      // at the end uses it.
      this.textWidth = 100;
      this.font = Fonts.defaultFont;
      switch(stageId) {
         case 0:
            // Stage 0 shows only a modal panel with a single button; its click reaches onClick
            // with option 2. The page itself has no text, so it is finished at once.
            this.button = new Button(GameText.closeLabel, 2, this);
            MainCanvas.showPanel(GameText.tutorialHintTexts[0], this.button, false);
            this.finished = true;
            break;
         case 1:
            this.text = GameText.tutorialHintTexts[2];
            this.anchorX = 100;
            this.anchorY = 5;
            this.align = 0;
            // Hand sits 20 px below the anchor; direction 0 makes it slide left.
            this.showHand(this.anchorX, this.anchorY + 20, 0);
            GameScene.tutorialStep = stageId;
            Account.saveState();
            break;
         case 2:
            // Variant 0 uses one hint. Variant 1 picks between two texts depending on whether the
            // device reports pointer events.
            if (variantId == 0) {
               this.text = GameText.tutorialHintTexts[3];
            } else if (this.variant == 1) {
               if (MainCanvas.hasPointerEvents) {
                  this.text = GameText.tutorialHintTexts[5];
               } else {
                  this.text = GameText.tutorialHintTexts[4];
               }
            }

            // Wrapped here rather than only at the end because the hand position below depends on
            // textHeight; the common wrap later recomputes the same values.
            this.lines = this.font.wrapText(this.text, this.textWidth);
            this.textHeight = this.lines.length * MainCanvas.lineHeight;
            // On pointer devices outside HUD mode 1, the bubble hangs right-aligned from 30 px
            // above HUD button 1 and the hand points down from just below the text. Otherwise the
            // bubble sits centred above HUD button 2, with the hand at the anchor.
            if (MainCanvas.hasPointerEvents && GameHud.mode != 1) {
               this.anchorX = GameHud.buttonPositions[1][0];
               this.anchorY = GameHud.buttonPositions[1][1] - 30;
               this.align = 1;
               this.showHand(this.anchorX, this.anchorY + this.textHeight, 5);
            } else {
               this.anchorX = GameHud.buttonPositions[2][0];
               this.anchorY = GameHud.buttonPositions[2][1] - 30;
               this.align = 33;
               this.showHand(this.anchorX, this.anchorY, 5);
            }

            GameScene.tutorialStep = this.stage;
            Account.saveState();
            break;
         case 3:
            if (MainCanvas.hasPointerEvents) {
               if (GameHud.mode == 1) {
                  this.text = GameText.tutorialHintTexts[8];
                  this.anchorX = GameView.centerX;
                  // Anchor for the bottom-centred layout: with a screen height of 320 and a bar
                  // height of 20, anchorY is 320 - 40 = 280, so with align 33 the bubble's bottom
                  // edge rests two bar heights above the screen bottom.
                  this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
                  this.align = 33;
               } else {
                  this.text = GameText.tutorialHintTexts[7];
                  this.anchorX = GameHud.centerX + 15;
                  this.anchorY = GameHud.centerY - 45;
                  this.align = 0;
                  // Early wrap again, so the downward hand (direction 3) can start right under the
                  // last text line.
                  this.lines = this.font.wrapText(this.text, this.textWidth);
                  this.textHeight = this.lines.length * MainCanvas.lineHeight;
                  this.showHand(this.anchorX, this.anchorY + this.textHeight, 3);
               }
            } else {
               this.text = GameText.tutorialHintTexts[6];
               this.anchorX = GameView.centerX;
               this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
               this.align = 33;
            }

            // Each guided stage records its own id before the player acts, so dispatchPending can
            // reopen this same page later.
            GameScene.tutorialStep = this.stage;
            Account.saveState();
            break;
         case 4:
            if (MainCanvas.hasPointerEvents) {
               if (GameHud.mode == 1) {
                  this.text = GameText.tutorialHintTexts[8];
                  this.anchorX = GameView.centerX;
                  this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
                  this.align = 33;
               } else {
                  this.text = GameText.tutorialHintTexts[10];
                  // Bubble's right edge is 15 px left of HUD menu entry 3; the hand starts 20 px
                  // lower and slides right (direction 1).
                  this.anchorX = GameHud.menuPositions[3][0] - 15;
                  this.anchorY = GameHud.menuPositions[3][1];
                  this.align = 1;
                  this.showHand(this.anchorX, this.anchorY + 20, 1);
               }
            } else {
               this.text = GameText.tutorialHintTexts[9];
               this.anchorX = GameView.centerX;
               this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
               this.align = 33;
            }

            GameScene.tutorialStep = stageId;
            Account.saveState();
            break;
         case 5:
            if (MainCanvas.hasPointerEvents) {
               this.text = GameText.tutorialHintTexts[18];
               this.anchorX = GameHud.menuPositions[2][0] - 15;
               this.anchorY = GameHud.menuPositions[2][1] + 20;
               // Align -1 puts the bubble's bottom-right corner at the anchor, i.e. above and left
               // of menu entry 2, and the hand starts 5 px above the anchor.
               this.align = -1;
               this.showHand(this.anchorX, this.anchorY - 5, 1);
            } else {
               this.text = GameText.tutorialHintTexts[17];
               this.anchorX = GameView.centerX;
               this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
               this.align = 33;
            }

            GameScene.tutorialStep = stageId;
            Account.saveState();
            break;
         case 6:
            if (MainCanvas.hasPointerEvents) {
               this.text = GameText.tutorialHintTexts[13];
               this.anchorX = GameHud.menuPositions[1][0] + 35;
               this.anchorY = GameHud.menuPositions[1][1];
               this.align = 0;
               this.showHand(this.anchorX, this.anchorY + 15, 0);
            } else {
               this.text = GameText.tutorialHintTexts[12];
               this.anchorX = GameView.centerX;
               this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
               this.align = 33;
            }

            GameScene.tutorialStep = stageId;
            Account.saveState();
            break;
         case 7:
            // Both input modes use the same position and hand beside the HUD menu; only the hint
            // text differs.
            if (MainCanvas.hasPointerEvents) {
               this.text = GameText.tutorialHintTexts[15];
               this.anchorX = GameHud.menuX + 35;
               this.anchorY = GameHud.menuY;
               this.align = 0;
               this.showHand(this.anchorX, this.anchorY + 15, 0);
            } else {
               this.text = GameText.tutorialHintTexts[14];
               this.anchorX = GameHud.menuX + 35;
               this.anchorY = GameHud.menuY;
               this.align = 0;
               this.showHand(this.anchorX, this.anchorY + 15, 0);
            }

            GameScene.tutorialStep = stageId;
            Account.saveState();
            break;
         case 8:
            if (MainCanvas.hasPointerEvents) {
               this.text = GameText.tutorialHintTexts[20];
            } else {
               this.text = GameText.tutorialHintTexts[19];
            }

            // Points at the first entity of actor type 3, 4 or 7 and stops there. If none exists,
            // anchor and align keep their zero defaults, so the bubble is placed at the screen
            // origin without a hand.
            for(int index = 0; index < GameScene.entities.size(); ++index) {
               Actor actor;
               if ((actor = (Actor)GameScene.entities.get(index)).actorType == 3 || actor.actorType == 4 || actor.actorType == 7) {
                  this.anchorX = actor.posX;
                  this.anchorY = actor.posY - 40;
                  this.align = 33;
                  this.showHand(this.anchorX, this.anchorY, 3);
                  this.targetFound = true;
                  break;
               }
            }

            // Stores 9 rather than 8, so a later dispatchPending opens the following stage instead
            // of repeating this one; stage 9 does the same with 10.
            GameScene.tutorialStep = 9;
            Account.saveState();
            break;
         case 9:
            if (MainCanvas.hasPointerEvents) {
               this.text = GameText.tutorialHintTexts[22];
               this.anchorX = 100;
               this.anchorY = 5;
               this.align = 0;
               this.showHand(this.anchorX, this.anchorY + 20, 0);
            } else {
               this.text = GameText.tutorialHintTexts[21];
               this.anchorX = 20;
               this.anchorY = GameView.screenHeight - 30;
               this.align = 2;
               this.showHand(this.anchorX, this.anchorY, 3);
            }

            GameScene.tutorialStep = 10;
            Account.saveState();
            break;
         case 10:
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            if (variantId == 0) {
               this.textWidth = 140;
               this.text = GameText.tutorialHintTexts[23];
               GameScene.tutorialStep = 10;
               Account.saveState();
               // Hand points at the first row of the info panel; stages 11, 12, 15 and 16 and
               // stage 14 variant 2 use the same x with rows 1, 2, 3, 5 and 4, matching the menu
               // tab each one selects.
               this.showHand(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36, 0);
            } else if (variantId == 1) {
               this.text = GameText.tutorialHintTexts[24];
               // Left edge of the centred item grid plus 10: with panelX 0, panelWidth 200, 4
               // columns and 20-pixel cells, gridLeft is 0 + 100 - 40 + 10 = 70.
               int gridLeft = InfoPanel.panelX + InfoPanel.panelWidth / 2 - InfoPanel.screenX * ItemGrid.columns / 2 + 10;
               int gridTop = InfoPanel.panelY + 32;

               for(int slot = 0; slot < Hero2.inventory.size(); ++slot) {
                  if (((Item)Hero2.inventory.get(slot)).type == 4) {
                     // Slot index maps to column slot % columns and row slot / columns: with the
                     // numbers above, slot 5 gives column 1 and row 1, so the hand goes to 70 + 20
                     // + 10 + 14 = 114 across and gridTop + 20 + 10 down. Only the first item of
                     // type 4 gets the hand.
                     this.showHand(gridLeft + slot % ItemGrid.columns * InfoPanel.screenX + InfoPanel.screenX / 2 + 14, gridTop + slot / ItemGrid.columns * InfoPanel.screenX + InfoPanel.screenX / 2, 10);
                     break;
                  }
               }
            }
            break;
         case 11:
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            this.textWidth = 140;
            if (variantId == 0) {
               // Only when the menu bar is the current screen, its tab is switched to match the
               // row the hand points at, then refreshed and its input mode reset.
               if (MainCanvas.currentScreen == MainCanvas.menuBar) {
                  MainCanvas.menuBar.selectedTab = 1;
                  MainCanvas.menuBar.refresh();
                  MainCanvas.menuBar.content.resetInputMode();
               }

               this.text = GameText.tutorialHintTexts[25];
               this.showHand(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + InfoPanel.rowHeight, 0);
            } else if (variantId == 1) {
               this.text = GameText.tutorialHintTexts[26];
               // Hand points into slot position 1 of the slot panel, offset 32 px right and 12 px
               // down, and moves with the slower leftward motion of direction 10.
               this.showHand(SlotPanel.slotPositions[1][0] + 20 + 12, SlotPanel.slotPositions[1][1] + 12, 10);
            } else if (variantId == 2) {
               this.text = GameText.tutorialHintTexts[27];
            }
            break;
         case 12:
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            if (variantId == 0) {
               this.textWidth = 140;
               this.text = GameText.tutorialHintTexts[36];
               this.showHand(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + (InfoPanel.rowHeight << 1), 0);
               if (MainCanvas.currentScreen == MainCanvas.menuBar) {
                  MainCanvas.menuBar.selectedTab = 2;
                  MainCanvas.menuBar.refresh();
                  MainCanvas.menuBar.content.resetInputMode();
               }
            } else if (variantId == 1) {
               this.textWidth = 140;
               this.text = GameText.tutorialHintTexts[37];
               // Hand x is a quarter of the inner width into the panel: with panelX 0 and
               // panelWidth 200 that is 100 - 65 + 10 + 178 / 4 = 45 + 44 = 89. Variant 2
               // multiplies the quarter by 3 after the integer division, giving 45 + 132 = 177.
               this.showHand(InfoPanel.panelX + InfoPanel.panelWidth / 2 - (InfoPanel.panelWidth - 70) / 2 + 10 + (InfoPanel.panelWidth - 22) / 4, InfoPanel.panelY + 20, 0);
            } else if (variantId == 2) {
               this.textWidth = 140;
               this.text = GameText.tutorialHintTexts[38];
               this.showHand(InfoPanel.panelX + InfoPanel.panelWidth / 2 - (InfoPanel.panelWidth - 70) / 2 + 10 + ((InfoPanel.panelWidth - 22) / 4) * 3, InfoPanel.panelY + 20, 0);
               if (MainCanvas.currentScreen == MainCanvas.menuBar) {
                  MainCanvas.menuBar.content.refresh();
               }
            } else if (variantId == 3) {
               this.textWidth = 140;
               this.text = GameText.tutorialHintTexts[39];
            }
            break;
         case 13:
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            this.textWidth = 140;
            this.text = GameText.tutorialHintTexts[32];
            break;
         case 14:
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            if (variantId == 0) {
               this.textWidth = 140;
               this.text = GameText.tutorialHintTexts[28];
               // Only variant 0 records step 14; the other variants of this stage are reached
               // through advance and dispatchPending and leave the saved step as it is.
               GameScene.tutorialStep = 14;
               Account.saveState();
               break;
            }

            if (variantId == 1) {
               this.text = GameText.tutorialHintTexts[29];
               this.anchorX = 100;
               this.anchorY = 5;
               this.align = 0;
               this.showHand(this.anchorX, this.anchorY + 20, 0);
               break;
            }

            if (variantId == 2) {
               this.text = GameText.tutorialHintTexts[30];
               this.showHand(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + (InfoPanel.rowHeight << 2), 0);
               break;
            }

            if (variantId == 3) {
               this.text = GameText.tutorialHintTexts[31];
            }
            break;
         case 15:
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            if (variantId == 0) {
               this.textWidth = 140;
               this.text = GameText.tutorialHintTexts[33];
               this.showHand(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + InfoPanel.rowHeight * 3, 0);
               if (MainCanvas.currentScreen == MainCanvas.menuBar) {
                  MainCanvas.menuBar.selectedTab = 3;
                  MainCanvas.menuBar.refresh();
                  MainCanvas.menuBar.content.resetInputMode();
               }
            } else if (variantId == 1) {
               this.textWidth = 140;
               this.text = GameText.tutorialHintTexts[34];
               this.showHand(InfoPanel.panelX + InfoPanel.panelWidth / 2 - (InfoPanel.panelWidth - 70) / 2 + 10 + 40 + 20, InfoPanel.panelY + 32 + 24, 0);
            }
            break;
         case 16:
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            // Saves step 17 before the variant is examined, so every stage-16 page moves the saved
            // step on, even when the page finishes at once.
            GameScene.tutorialStep = 17;
            Account.saveState();
            // Variant 0 guides only key-driven devices and variant 1 only pointer devices; in the
            // other input mode each variant finishes immediately with no text.
            if (variantId != 0) {
               if (variantId == 1) {
                  if (MainCanvas.hasPointerEvents) {
                     this.textWidth = 140;
                     this.text = GameText.tutorialHintTexts[41];
                     this.align = 0;
                     this.anchorX = GameHud.menuPositions[4][0] + 35;
                     this.anchorY = GameHud.menuPositions[4][1] + 35;
                     this.showHand(this.anchorX, this.anchorY, 0);
                  } else {
                     this.finished = true;
                  }
               }
            } else if (!MainCanvas.hasPointerEvents) {
               this.textWidth = 140;
               this.text = GameText.tutorialHintTexts[40];
               this.showHand(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + InfoPanel.rowHeight * 5, 0);
               if (MainCanvas.currentScreen == MainCanvas.menuBar) {
                  MainCanvas.menuBar.selectedTab = 5;
                  MainCanvas.menuBar.refresh();
                  MainCanvas.menuBar.content.resetInputMode();
               }
            } else {
               this.finished = true;
            }
            break;
         case 17:
            this.finished = true;
            break;
         case 18:
            ObjectList options;
            (options = new ObjectList()).add(new Button(GameText.guideLabel, 1, 1, this));
            options.add(new Button(GameText.skipLabel, 1, 0, this));
            MainCanvas.showPanel(GameText.tutorialHintTexts[1], options, false);
            this.finished = true;
            break;
         case 19:
            this.textWidth = 140;
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            this.text = GameText.tutorialHintTexts[42];
            break;
         case 20:
            this.textWidth = 140;
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            this.text = GameText.tutorialHintTexts[43];
            break;
         case 21:
            this.textWidth = 140;
            this.anchorX = GameView.centerX;
            this.anchorY = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
            this.align = 33;
            this.text = GameText.tutorialHintTexts[44];
      }

      // Common wrap for every stage that chose a text, using the final textWidth; stages without
      // text keep lines null and draw no bubble.
      if (this.text != null) {
         this.lines = this.font.wrapText(this.text, this.textWidth);
         this.textHeight = this.lines.length * MainCanvas.lineHeight;
      }

      // place the text box relative to the anchor point according to the alignment code
      if (this.align == 0) {
         this.drawX = this.anchorX;
         this.drawY = this.anchorY;
      } else if (this.align == 1) {
         this.drawX = this.anchorX - this.textWidth;
         this.drawY = this.anchorY;
      } else if (this.align == 33) {
         // Align 33 example: anchorX 120, textWidth 140 and a 45 px text give drawX 120 - 70 = 50
         // and drawY = anchorY - 45.
         this.drawX = this.anchorX - this.textWidth / 2;
         this.drawY = this.anchorY - this.textHeight;
      } else if (this.align == 3) {
         this.drawX = this.anchorX - this.textWidth / 2;
         this.drawY = this.anchorY - this.textHeight / 2;
      } else if (this.align == -1) {
         this.drawX = this.anchorX - this.textWidth;
         this.drawY = this.anchorY - this.textHeight;
      } else if (this.align == 2) {
         this.drawX = this.anchorX;
         this.drawY = this.anchorY - this.textHeight;
      }

      if (this.text != null) {
         // Text starts 3 px inside the tab frame, which draw paints 3 px wider than the wrap
         // width.
         this.bubble.init(this.text, this.drawX + 3, this.drawY + 3, this.textWidth, this.font);
      }

      // Clears the input that opened this page, so triggerOption and updateHover do not read the
      // same key or click as a request to advance.
      MainCanvas.resetInput();
   }

   /**
    * Handles the panel buttons from stages 0 and 18. Option 0 rebuilds the guide/skip panel,
    * option 1 applies that choice and option 2 closes stage 0's panel and moves on to step 18. The
    * base class handler always runs afterwards.
    */
   public final void onClick(int option, int value) {
      switch(option) {
         case 0:
            ObjectList options;
            (options = new ObjectList()).add(new Button(GameText.guideLabel, 1, 1, this));
            options.add(new Button(GameText.skipLabel, 1, 0, this));
            MainCanvas.showPanel(GameText.tutorialHintTexts[1], options, false);
            break;
         case 1:
            MainCanvas.closeAllScreens();
            if (value == 1) {
               // Choosing the guide sets the saved step to 2 and opens stage 1 at once; any other
               // value sets -1, which makes dispatchPending do nothing from then on.
               GameScene.tutorialStep = 2;
               GameScene.startStep(1, 0);
            } else {
               GameScene.tutorialStep = -1;
            }

            Account.saveState();
            break;
         case 2:
            MainCanvas.closeAllScreens();
            GameScene.tutorialStep = 18;
            Account.saveState();
            MessageSender sender;
            (sender = CommandSender.getInstance()).createMessage((byte)-65);
            sender.send();
      }

      super.onClick(option, value);
   }

   /**
    * Paints the bubble when text exists, then the hand. The hand image is loaded on the first
    * frame that needs it and drawn from the next frame on.
    */
   public final void draw(Painter painter) {
      if (this.lines != null) {
         InterfaceDrawer.drawTab(painter, this.drawX, this.drawY, this.textWidth + 3, this.textHeight, (byte)1, 4);
         if (this.bubble != null) {
            this.bubble.draw(painter, 0);
         }
      }

      if (this.hand != null) {
         if (InterfaceDrawer.coinIcon == null) {
            InterfaceDrawer.coinIcon = TileSheet.loadScaled("/interface/hand.png");
            // Returns right after loading, so the hand is missing for one frame, but the bubble
            // above has already been drawn.
            return;
         }

         // Draws a 14x16 region centred on the hand's position; hand.targetX, set per direction in
         // showHand, is passed in the region's transform slot.
         painter.drawRegion(InterfaceDrawer.coinIcon, 0, 0, 14, 16, this.hand.targetX, this.hand.x, this.hand.y, 3);
      }

   }

   /**
    * Input may advance the page only while no dialog, overlay or parented tutorial panel is open.
    * Bubble typing and the hand animation run every frame regardless.
    */
   public final void onUpdate() {
      if (MainCanvas.dialog == null && MainCanvas.overlay == null && !MainCanvas.tutorialPanel.parent) {
         this.triggerOption();
         this.updateHover();
      }

      if (this.bubble != null) {
         this.bubble.advanceChar();
      }

      if (this.hand != null) {
         // The hand moves for update counts 1 to 9, with each speed decaying by 1 toward zero: dx
         // -5 gives steps of -5, -4, -3, -2 and -1, so 15 px in all. It rests for counts 10 to 14,
         // and at 15 jumps back to its start.
         ++this.hand.stepCount;
         if (this.hand.stepCount < 10) {
            this.hand.x += this.hand.dx;
            this.hand.y += this.hand.dy;
            if (this.hand.dx > 0) {
               --this.hand.dx;
            }

            if (this.hand.dx < 0) {
               ++this.hand.dx;
            }

            if (this.hand.dy > 0) {
               --this.hand.dy;
            }

            if (this.hand.dy < 0) {
               ++this.hand.dy;
               // This return only ends the call early; nothing after the if-chain would run on
               // this path anyway.
               return;
            }
         } else if (this.hand.stepCount == 15) {
            // width/height and hitY/hitWidth hold the start position and starting speed saved by
            // showHand, so every 15-update cycle replays the same slide.
            this.hand.x = this.hand.width;
            this.hand.y = this.hand.height;
            this.hand.dx = this.hand.hitY;
            this.hand.dy = this.hand.hitWidth;
            this.hand.stepCount = 0;
            return;
         }
      }

   }

   /**
    * For the listed stages, any held key counts as a request to advance. Stages 0, 8, 17 and 18
    * and any other id fall through to empty cases and ignore keys.
    */
   public final void triggerOption() {
      switch(this.stage) {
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
            if (MainCanvas.isAnyKeyHeld()) {
               this.advance();
            }
         case 8:
         case 17:
         case 18:
         default:
      }
   }

   /**
    * Pointer counterpart of triggerOption, covering the same stage list; a click on any part of
    * the screen advances the page.
    */
   public final void updateHover() {
      switch(this.stage) {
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
            if (MainCanvas.pointerClicked) {
               this.advance();
            }
         case 8:
         case 17:
         case 18:
         default:
      }
   }

   /**
    * Turns the bubble's page first. Only when nextPage() returns true does the stage logic run,
    * and each case that reaches the break marks the page finished. The cases that return early
    * leave finished as it is, except stage 7, which sets it itself.
    */
   private void advance() {
      if (this.bubble != null && !this.bubble.nextPage()) {
         // Input is cleared so that one held key or click advances only one page.
         MainCanvas.resetInput();
      } else {
         switch(this.stage) {
            case 1:
               GameScene.startStep(3, 0);
               break;
            case 2:
               // Variant 0 opens variant 1 of this stage; variant 1 simply finishes, and any other
               // variant leaves the page open.
               if (this.variant == 0) {
                  GameScene.startStep(2, 1);
               } else if (this.variant != 1) {
                  return;
               }
               break;
            case 3:
               // Stage 3 continues to stage 2, so the order is 1, 3, 2 (variant 0, then 1); stage
               // 4 then runs 5, 6 and 7.
               GameScene.startStep(2, 0);
               break;
            case 4:
               GameScene.startStep(5, 0);
               break;
            case 5:
               GameScene.startStep(6, 0);
               break;
            case 6:
               GameScene.startStep(7, 0);
               MainCanvas.background.showMessage(GameText.pirateLabel, "", GameText.playWishMessage, (byte)0, false);
               break;
            case 7:
               // Sets finished itself because the return skips the shared assignment at the end;
               // it also saves step 8 for dispatchPending.
               this.finished = true;
               GameScene.tutorialStep = 8;
               Account.saveState();
               return;
            case 8:
            case 18:
            default:
               return;
            case 9:
               this.finished = true;
               return;
            case 10:
               if (this.variant == 0) {
                  GameScene.startStep(10, 1);
               } else if (this.variant == 1) {
                  GameScene.startStep(11, 0);
               } else {
                  return;
               }
               break;
            case 11:
               if (this.variant == 0) {
                  GameScene.startStep(11, 1);
               } else if (this.variant == 1) {
                  GameScene.startStep(11, 2);
               } else {
                  // After variants 0 and 1 the third variant ends the stage and saves step 14.
                  // Stage 12's last variant does the same with 16, and stage 13 variant 0 with 15.
                  if (this.variant != 2) {
                     return;
                  }

                  GameScene.tutorialStep = 14;
                  Account.saveState();
               }
               break;
            case 12:
               if (this.variant == 0) {
                  GameScene.startStep(12, 1);
               } else if (this.variant == 1) {
                  GameScene.startStep(12, 2);
               } else if (this.variant == 2) {
                  GameScene.startStep(12, 3);
               } else {
                  if (this.variant != 3) {
                     return;
                  }

                  GameScene.tutorialStep = 16;
                  Account.saveState();
               }
               break;
            case 13:
               if (this.variant == 0) {
                  GameScene.tutorialStep = 15;
                  Account.saveState();
               } else {
                  return;
               }
               break;
            case 14:
               // Variants 0 and 1 only finish. Variant 2 chains to variant 3, and variant 3 saves
               // step 13.
               if (this.variant != 0 && this.variant != 1) {
                  if (this.variant == 2) {
                     GameScene.startStep(14, 3);
                  } else {
                     if (this.variant != 3) {
                        return;
                     }

                     GameScene.tutorialStep = 13;
                     Account.saveState();
                  }
               }
               break;
            case 15:
               if (this.variant == 0) {
                  GameScene.startStep(15, 1);
               } else if (this.variant == 1) {
                  // The last page of stage 15 opens stage 12 variant 0 instead of a later stage.
                  GameScene.startStep(12, 0);
               } else {
                  return;
               }
               break;
            case 16:
               // Variants 0 and 1 fall through the empty cases of stages 19 to 21 to the shared
               // finish.
               if (this.variant != 0 && this.variant != 1) {
                  return;
               }
            case 19:
            case 20:
            case 21:
         }

         this.finished = true;
      }
   }

   /**
    * Creates a fresh hand at (x, y) and picks its starting speed and image transform from the
    * direction code. 0 and 10 slide left at 5 and 3 px, 1 slides right, 2 slides up, and 3 and 5
    * slide down with different transforms.
    */
   private void showHand(int x, int y, int direction) {
      this.hand = new Mover(x, y);
      // The start position is kept in width and height so onUpdate can return the hand there at
      // the end of each cycle.
      this.hand.width = this.hand.x;
      this.hand.height = this.hand.y;
      if (direction == 0) {
         this.hand.dx = -5;
         this.hand.dy = 0;
      } else if (direction == 1) {
         this.hand.dx = 5;
         this.hand.dy = 0;
         this.hand.targetX = 2;
      } else if (direction == 2) {
         this.hand.dx = 0;
         this.hand.dy = -5;
         this.hand.targetX = 5;
      } else if (direction == 3 || direction == 5) {
         this.hand.dx = 0;
         this.hand.dy = 5;
         if (direction == 3) {
            this.hand.targetX = 6;
         } else {
            this.hand.targetX = 7;
         }
      } else if (direction == 10) {
         this.hand.dx = -3;
         this.hand.dy = 0;
      }

      // The starting speed is kept in hitY and hitWidth, because onUpdate decays dx and dy to zero
      // during each slide.
      this.hand.hitY = this.hand.dx;
      this.hand.hitWidth = this.hand.dy;
   }

   /**
    * Removes every queued page of the given stage from GameScene.tutorialPages; does nothing if
    * the list is null.
    */
   public static void removeStage(int stageId) {
      if (GameScene.tutorialPages == null) {
         return;
      }

      for(int index = 0; index < GameScene.tutorialPages.size(); ++index) {
         TutorialPage page;
         if ((page = (TutorialPage)GameScene.tutorialPages.get(index)).stage == stageId) {
            GameScene.tutorialPages.remove(page);
            // Steps the index back after a removal, since the next page has shifted into this slot
            // and would otherwise be skipped.
            --index;
         }
      }

   }

   /**
    * Restarts the tutorial from the saved step. A negative step (skipped) does nothing. Steps 10,
    * 14, 15 and 16 wait until ready is true, and 14 and 16 also need their extra conditions.
    */
   public static void dispatchPending(boolean ready) {
      if (GameScene.tutorialStep >= 0) {
         switch(GameScene.tutorialStep) {
            case 2:
               // Saved step 2 opens stage 4 and drops any queued stage-2 pages, since that stage
               // is not replayed here.
               GameScene.startStep(4, 0);
               removeStage(2);
               break;
            case 8:
               GameScene.startStep(8, 0);
               break;
            case 9:
               GameScene.startStep(9, 0);
               break;
            case 10:
               if (ready) {
                  GameScene.startStep(10, 0);
               }
               break;
            case 14:
               // Step 14 needs at least one quest. It then opens stage 14 variant 2 and, if the
               // menu bar is on screen, switches to tab 4 to match that page's hand row.
               if (ready && Hero2.questList.size() > 0) {
                  GameScene.startStep(14, 2);
                  if (MainCanvas.currentScreen == MainCanvas.menuBar) {
                     MainCanvas.menuBar.selectedTab = 4;
                     MainCanvas.menuBar.refresh();
                     MainCanvas.menuBar.content.resetInputMode();
                  }
               }
               break;
            case 15:
               if (ready) {
                  GameScene.startStep(15, 0);
               }
               break;
            case 16:
               if (ready && !MainCanvas.hasPointerEvents) {
                  GameScene.startStep(16, 0);
               }
               break;
            default:
               // Any other saved step opens its own stage at variant 0, e.g. 13 reopens stage 13,
               // and 18 reopens the guide/skip panel.
               GameScene.startStep(GameScene.tutorialStep, 0);
         }

      }
   }
}
