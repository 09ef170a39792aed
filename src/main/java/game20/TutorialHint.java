/*
 * Runs one step of an in-game tutorial. The constructor uses the step, the variant and the current
 * screen state (in game or not, screenMode, main menu) to choose the hint text, the bubble anchor
 * and an optional bouncing hand pointer. Most steps also store a progress value in
 * WorldScene.lastAction and save the config. tick types the text and animates the hand, and while
 * no day mode, popup or overlay is open, any key or pointer release calls finishStep. finishStep
 * turns the bubble's page, or on the last page calls WorldScene.spawnCloud with the next step and
 * variant numbers and sets done. The static handleStateChange resumes from the saved lastAction,
 * and steps 0 and 18 open modal dialogs whose buttons call back into onMouseUp.
 */
package game20;

public final class TutorialHint extends PanelRenderer {
   /**
    * Anchor point of the bubble; how drawX/drawY are derived from it depends on anchor.
    */
   private int posX;
   private int posY;
   /**
    * Bubble text width in pixels; 100 by default, 140 for the menu-oriented steps, and also the
    * frame width in drawAll.
    */
   private int wrapWidth;
   /**
    * Equals lines.length * MainCanvas.lineHeight once the text is wrapped; 0 while text is null.
    */
   private int textHeight;
   private int step;
   private int variant;
   /**
    * Top-left of the bubble frame, computed once at the end of the constructor from posX/posY,
    * wrapWidth, textHeight and anchor.
    */
   private int drawX;
   private int drawY;
   /**
    * One of 0, 1, 2, 3, 33 or -1, each handled by the placement block in the constructor; any
    * other value leaves drawX/drawY at 0.
    */
   private int anchor;
   private String text;
   /**
    * Stays null when no text is chosen, and drawAll then draws neither frame nor text.
    */
   private String[] lines;
   public boolean enabled;
   /**
    * Set when the hint has nothing more to show, either at once (steps 0, 17, 18, some step 16
    * cases) or from finishStep after the last page.
    */
   public boolean done;
   /**
    * Only step 8 sets this, and only when a matching entity was found to point at.
    */
   public boolean highlighted;
   private ActionButton button;
   private Fonts font;
   /**
    * Hand animation state; startPointer also uses its radius/health/color/life fields to hold the
    * start position and start velocity that tick restores each cycle.
    */
   private Particle pointer;
   private TextScroller bubble;

   /**
    * Every branch of the switch only sets fields or opens a dialog; wrapping, placement and bubble
    * setup run afterwards for all steps with non-null text.
    */
   public TutorialHint(int step, int variant) {
      this.bubble = new TextScroller();
      this.step = step;
      this.variant = variant;
      this.enabled = true;
      this.wrapWidth = 100;
      this.font = Fonts.bodyFont;
      switch(step) {
      case 0:
         // Button id 2 is handled by onMouseUp case 2, which records step 18 and flushes the
         // packet sender.
         this.button = new ActionButton(GameText.closeLabel, 2, this);
         MainCanvas.showDialog(GameText.tutorialHints[0], this.button, false);
         // The dialog is the whole hint here, so no text is set and the hint is marked done at
         // once.
         this.done = true;
         break;
      case 1:
         this.text = GameText.tutorialHints[2];
         this.posX = 100;
         this.posY = 5;
         this.anchor = 0;
         // Pointer sits 20 px below the anchor and slides left (direction 0).
         this.startPointer(this.posX, this.posY + 20, 0);
         WorldScene.lastAction = step;
         ConfigLoader.saveConfig();
         break;
      case 2:
         if (variant == 0) {
            this.text = GameText.tutorialHints[3];
         } else if (this.variant == 1) {
            if (MainCanvas.inGame) {
               this.text = GameText.tutorialHints[5];
            } else {
               this.text = GameText.tutorialHints[4];
            }
         }

         // Wrapped here as well as at the end because the pointer's y below needs textHeight; for
         // example 3 lines at a lineHeight of 12 gives textHeight 36 and a pointer 36 px below
         // posY.
         this.lines = this.font.wrapLines(this.text, this.wrapWidth);
         this.textHeight = this.lines.length * MainCanvas.lineHeight;
         // Slot 1 is used in game unless screenMode is 1; otherwise the bubble sits above slot 2,
         // bottom-centred (anchor 33).
         if (MainCanvas.inGame && BattleScreen.screenMode != 1) {
            this.posX = BattleScreen.slotPositions[1][0];
            this.posY = BattleScreen.slotPositions[1][1] - 30;
            this.anchor = 1;
            this.startPointer(this.posX, this.posY + this.textHeight, 5);
         } else {
            this.posX = BattleScreen.slotPositions[2][0];
            this.posY = BattleScreen.slotPositions[2][1] - 30;
            this.anchor = 33;
            this.startPointer(this.posX, this.posY, 5);
         }

         WorldScene.lastAction = this.step;
         ConfigLoader.saveConfig();
         break;
      case 3:
         if (MainCanvas.inGame) {
            if (BattleScreen.screenMode == 1) {
               this.text = GameText.tutorialHints[8];
               this.posX = GameCanvas.centerX;
               // Bottom-centred bubble whose lower edge sits two bottom margins above the screen's
               // bottom; many later steps reuse this placement.
               this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
               this.anchor = 33;
            } else {
               this.text = GameText.tutorialHints[7];
               this.posX = BattleScreen.centerX + 15;
               this.posY = BattleScreen.centerY - 45;
               this.anchor = 0;
               // Early wrap for the same reason as step 2: the pointer y is posY + textHeight.
               this.lines = this.font.wrapLines(this.text, this.wrapWidth);
               this.textHeight = this.lines.length * MainCanvas.lineHeight;
               this.startPointer(this.posX, this.posY + this.textHeight, 3);
            }
         } else {
            this.text = GameText.tutorialHints[6];
            this.posX = GameCanvas.centerX;
            this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
            this.anchor = 33;
         }

         WorldScene.lastAction = this.step;
         ConfigLoader.saveConfig();
         break;
      case 4:
         if (MainCanvas.inGame) {
            if (BattleScreen.screenMode == 1) {
               this.text = GameText.tutorialHints[8];
               this.posX = GameCanvas.centerX;
               this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
               this.anchor = 33;
            } else {
               this.text = GameText.tutorialHints[10];
               this.posX = BattleScreen.buttonPositions[3][0] - 15;
               this.posY = BattleScreen.buttonPositions[3][1];
               this.anchor = 1;
               // Anchor 1 puts the bubble to the left of posX, and direction 1 makes the hand
               // slide right toward the button.
               this.startPointer(this.posX, this.posY + 20, 1);
            }
         } else {
            this.text = GameText.tutorialHints[9];
            this.posX = GameCanvas.centerX;
            this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
            this.anchor = 33;
         }

         WorldScene.lastAction = this.step;
         ConfigLoader.saveConfig();
         break;
      case 5:
         if (MainCanvas.inGame) {
            this.text = GameText.tutorialHints[18];
            this.posX = BattleScreen.buttonPositions[2][0] - 15;
            this.posY = BattleScreen.buttonPositions[2][1] + 20;
            // Anchor -1 places the bubble up and to the left of the point 20 px below button 2, so
            // it ends just above the button.
            this.anchor = -1;
            this.startPointer(this.posX, this.posY - 5, 1);
         } else {
            this.text = GameText.tutorialHints[17];
            this.posX = GameCanvas.centerX;
            this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
            this.anchor = 33;
         }

         WorldScene.lastAction = this.step;
         ConfigLoader.saveConfig();
         break;
      case 6:
         if (MainCanvas.inGame) {
            this.text = GameText.tutorialHints[13];
            this.posX = BattleScreen.buttonPositions[1][0] + 35;
            this.posY = BattleScreen.buttonPositions[1][1];
            this.anchor = 0;
            this.startPointer(this.posX, this.posY + 15, 0);
         } else {
            this.text = GameText.tutorialHints[12];
            this.posX = GameCanvas.centerX;
            this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
            this.anchor = 33;
         }

         WorldScene.lastAction = this.step;
         ConfigLoader.saveConfig();
         break;
      case 7:
         if (MainCanvas.inGame) {
            this.text = GameText.tutorialHints[15];
            this.posX = BattleScreen.screenButtonX + 35;
            this.posY = BattleScreen.buttonY;
            this.anchor = 0;
            this.startPointer(this.posX, this.posY + 15, 0);
         } else {
            this.text = GameText.tutorialHints[14];
            this.posX = BattleScreen.screenButtonX + 35;
            this.posY = BattleScreen.buttonY;
            this.anchor = 0;
            this.startPointer(this.posX, this.posY + 15, 0);
         }

         WorldScene.lastAction = this.step;
         ConfigLoader.saveConfig();
         break;
      case 8:
         if (MainCanvas.inGame) {
            this.text = GameText.tutorialHints[20];
         } else {
            this.text = GameText.tutorialHints[19];
         }

         // Only the first entity whose kind is 3, 4 or 7 is used; if none matches, posX/posY stay
         // 0, anchor stays 0, no pointer is created and highlighted stays false.
         for(int index = 0; index < WorldScene.entities.size(); ++index) {
            Character entity;
            if ((entity = (Character)WorldScene.entities.get(index)).kind == 3 || entity.kind == 4 || entity.kind == 7) {
               this.posX = entity.screenX;
               this.posY = entity.screenY - 40;
               this.anchor = 33;
               this.startPointer(this.posX, this.posY, 3);
               this.highlighted = true;
               break;
            }
         }

         // Stores 9 rather than 8, so handleStateChange resumes at step 9 instead of repeating
         // this one.
         WorldScene.lastAction = 9;
         ConfigLoader.saveConfig();
         break;
      case 9:
         if (MainCanvas.inGame) {
            this.text = GameText.tutorialHints[22];
            this.posX = 100;
            this.posY = 5;
            this.anchor = 0;
            this.startPointer(this.posX, this.posY + 20, 0);
         } else {
            this.text = GameText.tutorialHints[21];
            this.posX = 20;
            this.posY = GameCanvas.screenHeight - 30;
            this.anchor = 2;
            this.startPointer(this.posX, this.posY, 3);
         }

         // Stores 10 rather than 9, so a resume moves on to step 10.
         WorldScene.lastAction = 10;
         ConfigLoader.saveConfig();
         break;
      case 10:
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         if (variant == 0) {
            this.wrapWidth = 140;
            this.text = GameText.tutorialHints[23];
            WorldScene.lastAction = 10;
            ConfigLoader.saveConfig();
            // The hand points at the first menu row (panelTop + 36); steps 11, 12, 15, 14 and 16
            // add 1, 2, 3, 4 and 5 rowHeights to point at later rows.
            this.startPointer(BattlePanel.panelY + 22 + 20, BattlePanel.panelTop + 36, 0);
         } else if (variant == 1) {
            this.text = GameText.tutorialHints[24];
            // x of the left edge of the inventory grid, centred in the panel; BattlePanel.panelX
            // serves as the cell size in this grid math.
            int startX = BattlePanel.panelY + BattlePanel.panelWidth32 / 2 - BattlePanel.panelX * InventoryPanel.columns / 2 + 10;
            int startY = BattlePanel.panelTop + 32;
            int index = 0;

            while(true) {
               if (index >= Hero.inventory.size()) {
                  break;
               }

               // Points at the first inventory item with category 4. With 4 columns, index 5 is
               // column 1, row 1, so the hand goes to startX + panelX + panelX/2 + 14, startY +
               // panelX + panelX/2. With no such item there is no pointer.
               if (((Item)Hero.inventory.get(index)).category == 4) {
                  this.startPointer(startX + index % InventoryPanel.columns * BattlePanel.panelX + BattlePanel.panelX / 2 + 14, startY + index / InventoryPanel.columns * BattlePanel.panelX + BattlePanel.panelX / 2, 10);
                  break;
               }

               ++index;
            }
         }
         break;
      case 11:
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         this.wrapWidth = 140;
         if (variant == 0) {
            // The menu state and selection are forced only when the main menu is the current login
            // screen, so the highlighted row matches the pointer.
            if (MainCanvas.loginScreen == MainCanvas.mainMenu) {
               MainCanvas.mainMenu.menuState = 1;
               MainCanvas.mainMenu.refreshView();
               MainCanvas.mainMenu.menuList.refreshSelection();
            }

            this.text = GameText.tutorialHints[25];
            this.startPointer(BattlePanel.panelY + 22 + 20, BattlePanel.panelTop + 36 + BattlePanel.rowHeight, 0);
         } else if (variant == 1) {
            this.text = GameText.tutorialHints[26];
            this.startPointer(KeypadScreen.slotPositions[1][0] + 20 + 12, KeypadScreen.slotPositions[1][1] + 12, 10);
         } else if (variant == 2) {
            this.text = GameText.tutorialHints[27];
         }
         break;
      case 12:
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         if (variant == 0) {
            this.wrapWidth = 140;
            this.text = GameText.tutorialHints[36];
            this.startPointer(BattlePanel.panelY + 22 + 20, BattlePanel.panelTop + 36 + (BattlePanel.rowHeight << 1), 0);
            if (MainCanvas.loginScreen == MainCanvas.mainMenu) {
               MainCanvas.mainMenu.menuState = 2;
               MainCanvas.mainMenu.refreshView();
               MainCanvas.mainMenu.menuList.refreshSelection();
            }
         } else if (variant == 1) {
            this.wrapWidth = 140;
            this.text = GameText.tutorialHints[37];
            // Points a quarter of the way across the inner panel width; variant 2 uses three
            // quarters of the same span.
            this.startPointer(BattlePanel.panelY + BattlePanel.panelWidth32 / 2 - (BattlePanel.panelWidth32 - 70) / 2 + 10 + (BattlePanel.panelWidth32 - 22) / 4, BattlePanel.panelTop + 20, 0);
         } else if (variant == 2) {
            this.wrapWidth = 140;
            this.text = GameText.tutorialHints[38];
            this.startPointer(BattlePanel.panelY + BattlePanel.panelWidth32 / 2 - (BattlePanel.panelWidth32 - 70) / 2 + 10 + (BattlePanel.panelWidth32 - 22) / 4 * 3, BattlePanel.panelTop + 20, 0);
            if (MainCanvas.loginScreen == MainCanvas.mainMenu) {
               // Rebuilds the menu list only while the main menu is the active login screen.
               MainCanvas.mainMenu.menuList.rebuild();
            }
         } else if (variant == 3) {
            this.wrapWidth = 140;
            this.text = GameText.tutorialHints[39];
         }
         break;
      case 13:
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         this.wrapWidth = 140;
         this.text = GameText.tutorialHints[32];
         break;
      case 14:
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         if (variant == 0) {
            this.wrapWidth = 140;
            this.text = GameText.tutorialHints[28];
            // Only variant 0 saves progress, storing 14; handleStateChange later continues with
            // variant 2 when its conditions hold.
            WorldScene.lastAction = 14;
            ConfigLoader.saveConfig();
         } else if (variant == 1) {
            this.text = GameText.tutorialHints[29];
            this.posX = 100;
            this.posY = 5;
            this.anchor = 0;
            this.startPointer(this.posX, this.posY + 20, 0);
         } else if (variant == 2) {
            this.text = GameText.tutorialHints[30];
            this.startPointer(BattlePanel.panelY + 22 + 20, BattlePanel.panelTop + 36 + (BattlePanel.rowHeight << 2), 0);
         } else if (variant == 3) {
            this.text = GameText.tutorialHints[31];
         }
         break;
      case 15:
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         if (variant == 0) {
            this.wrapWidth = 140;
            this.text = GameText.tutorialHints[33];
            this.startPointer(BattlePanel.panelY + 22 + 20, BattlePanel.panelTop + 36 + BattlePanel.rowHeight * 3, 0);
            if (MainCanvas.loginScreen == MainCanvas.mainMenu) {
               MainCanvas.mainMenu.menuState = 3;
               MainCanvas.mainMenu.refreshView();
               MainCanvas.mainMenu.menuList.refreshSelection();
            }
         } else if (variant == 1) {
            this.wrapWidth = 140;
            this.text = GameText.tutorialHints[34];
            this.startPointer(BattlePanel.panelY + BattlePanel.panelWidth32 / 2 - (BattlePanel.panelWidth32 - 70) / 2 + 10 + 40 + 20, BattlePanel.panelTop + 32 + 24, 0);
         }
         break;
      case 16:
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         // Progress 17 is saved before the variant checks, so it is stored even when the hint then
         // ends at once.
         WorldScene.lastAction = 17;
         ConfigLoader.saveConfig();
         if (variant == 0) {
            // Variant 0 applies only outside the game and variant 1 only in game; in the other
            // case the hint is marked done with no text.
            if (!MainCanvas.inGame) {
               this.wrapWidth = 140;
               this.text = GameText.tutorialHints[40];
               this.startPointer(BattlePanel.panelY + 22 + 20, BattlePanel.panelTop + 36 + BattlePanel.rowHeight * 5, 0);
               if (MainCanvas.loginScreen == MainCanvas.mainMenu) {
                  MainCanvas.mainMenu.menuState = 5;
                  MainCanvas.mainMenu.refreshView();
                  MainCanvas.mainMenu.menuList.refreshSelection();
               }
            } else {
               this.done = true;
            }
         } else if (variant == 1) {
            if (MainCanvas.inGame) {
               this.wrapWidth = 140;
               this.text = GameText.tutorialHints[41];
               this.anchor = 0;
               this.posX = BattleScreen.buttonPositions[4][0] + 35;
               this.posY = BattleScreen.buttonPositions[4][1] + 35;
               this.startPointer(this.posX, this.posY, 0);
            } else {
               this.done = true;
            }
         }
         break;
      case 17:
         this.done = true;
         break;
      case 18:
         ObjectList buttons = new ObjectList();
         // Option 1 (guide) and option 0 (skip) both go to onMouseUp button 1, which decides what
         // lastAction becomes.
         buttons.add(new ActionButton(GameText.guideLabel, 1, 1, this));
         buttons.add(new ActionButton(GameText.skipLabel, 1, 0, this));
         MainCanvas.showDialog(GameText.tutorialHints[1], buttons, false);
         this.done = true;
         break;
      case 19:
         this.wrapWidth = 140;
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         this.text = GameText.tutorialHints[42];
         break;
      case 20:
         this.wrapWidth = 140;
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         this.text = GameText.tutorialHints[43];
         break;
      case 21:
         this.wrapWidth = 140;
         this.posX = GameCanvas.centerX;
         this.posY = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
         this.anchor = 33;
         this.text = GameText.tutorialHints[44];
      }

      // Steps or variants that set no text (0, 17, 18, step 14 variant 0 keeps text) skip
      // wrapping, so lines and textHeight stay at their defaults.
      if (this.text != null) {
         this.lines = this.font.wrapLines(this.text, this.wrapWidth);
         this.textHeight = this.lines.length * MainCanvas.lineHeight;
      }

      // Place the bubble's top-left corner relative to the anchor point
      if (this.anchor == 0) {
         this.drawX = this.posX;
         this.drawY = this.posY;
      } else if (this.anchor == 1) {
         this.drawX = this.posX - this.wrapWidth;
         this.drawY = this.posY;
      } else if (this.anchor == 33) {
         // Example: with wrapWidth 140, posX 120 and textHeight 24, the frame starts at x 50 and
         // its bottom edge lies on posY.
         this.drawX = this.posX - this.wrapWidth / 2;
         this.drawY = this.posY - this.textHeight;
      } else if (this.anchor == 3) {
         this.drawX = this.posX - this.wrapWidth / 2;
         this.drawY = this.posY - this.textHeight / 2;
      } else if (this.anchor == -1) {
         this.drawX = this.posX - this.wrapWidth;
         this.drawY = this.posY - this.textHeight;
      } else if (this.anchor == 2) {
         this.drawX = this.posX;
         this.drawY = this.posY - this.textHeight;
      }

      if (this.text != null) {
         // Text starts 3 px inside the frame corner.
         this.bubble.setText(this.text, this.drawX + 3, this.drawY + 3, this.wrapWidth, this.font);
      }

      // Pending input is cleared so the key or release that led to this hint is not read by tick
      // as an immediate dismissal.
      MainCanvas.clearAllInput();
   }

   /**
    * Button ids: 0 reopens the guide/skip dialog, 1 is that dialog's answer (option 1 = guide),
    * and 2 is the close button from step 0; the parent handler always runs afterwards.
    */
   public final void onMouseUp(int buttonId, int option) {
      switch(buttonId) {
      case 0:
         ObjectList buttons = new ObjectList();
         buttons.add(new ActionButton(GameText.guideLabel, 1, 1, this));
         buttons.add(new ActionButton(GameText.skipLabel, 1, 0, this));
         MainCanvas.showDialog(GameText.tutorialHints[1], buttons, false);
         break;
      case 1:
         MainCanvas.closeAllPopups();
         if (option == 1) {
            // Choosing the guide stores 2 and spawns the first guided hint; skipping stores -1,
            // which handleStateChange ignores, so the tutorial does not resume.
            WorldScene.lastAction = 2;
            WorldScene.spawnCloud(1, 0);
         } else {
            WorldScene.lastAction = -1;
         }

         ConfigLoader.saveConfig();
         break;
      case 2:
         MainCanvas.closeAllPopups();
         // Stores 18 so that a resume goes through handleStateChange's default branch with 18,
         // which rebuilds the step 18 guide/skip dialog.
         WorldScene.lastAction = 18;
         ConfigLoader.saveConfig();
         Sender sender = PacketSender2.getInstance();
         sender.setChannel((byte)-65);
         sender.flush();
      }

      super.onMouseUp(buttonId, option);
   }

   public final void drawAll(Painter painter) {
      if (this.lines != null) {
         // The frame is 3 px wider than the wrap width to cover the 3 px text inset set in the
         // constructor.
         PanelRenderer.drawSlotFrame(painter, this.drawX, this.drawY, this.wrapWidth + 3, this.textHeight, (byte)1, 4);
         if (this.bubble != null) {
            this.bubble.draw(painter, 0);
         }
      }

      if (this.pointer != null) {
         // The hand image is loaded on first use, and that frame returns without drawing it; it
         // appears from the next frame on.
         if (PanelRenderer.sprite24 == null) {
            PanelRenderer.sprite24 = Picture.loadResource("/interface/hand.png");
            return;
         }

         // The 14x16 hand region is drawn at the pointer's current position, and the per-direction
         // value that startPointer put in pointer.width is passed as drawRegion's sixth argument.
         painter.drawRegion(PanelRenderer.sprite24, 0, 0, 14, 16, this.pointer.width, this.pointer.x, this.pointer.y, 3);
      }

   }

   public final void tick() {
      // Input is read only when no day mode, popup screen or active overlay panel is in front, so
      // taps on those do not dismiss the hint.
      if (MainCanvas.dayMode == null && MainCanvas.popupScreen == null && !MainCanvas.overlayPanel.active) {
         this.activateShortcut();
         this.updateHover();
      }

      if (this.bubble != null) {
         this.bubble.typeNext();
      }

      if (this.pointer != null) {
         // A cycle lasts 15 ticks: frames 1 to 9 move, 10 to 14 hold, and frame 15 resets.
         ++this.pointer.frame;
         if (this.pointer.frame < 10) {
            // Speed falls by 1 toward 0 each frame. A start dx of -5 moves 5, 4, 3, 2 and 1 px, 15
            // px in all, then stays still until the reset; direction 10 (dx -3) moves 6 px.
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
         } else if (this.pointer.frame == 15) {
            // Restores the start position and velocity that startPointer saved in
            // radius/health/color/life.
            this.pointer.x = this.pointer.radius;
            this.pointer.y = this.pointer.health;
            this.pointer.dx = this.pointer.color;
            this.pointer.dy = this.pointer.life;
            this.pointer.frame = 0;
         }
      }

   }

   /**
    * For the listed steps any key press counts as a tap on the hint. The fall-through reaches only
    * empty cases, so steps 8, 17, 18 and unknown steps ignore keys here.
    */
   public final void activateShortcut() {
      switch(this.step) {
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
         if (MainCanvas.hasAnyKey()) {
            this.finishStep();
         }
      case 8:
      case 17:
      case 18:
      default:
      }
   }

   /**
    * Same step list as activateShortcut, but it reacts to a pointer release instead of a key.
    */
   public final void updateHover() {
      switch(this.step) {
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
         if (MainCanvas.pointerReleased) {
            this.finishStep();
         }
      case 8:
      case 17:
      case 18:
      default:
      }
   }

   private void finishStep() {
      // advancePage decides whether the bubble is on its last page; if not, the page turns and the
      // input is cleared so the same press does not also end the hint.
      if (this.bubble == null || this.bubble.advancePage()) {
         switch(this.step) {
         case 1:
            WorldScene.spawnCloud(3, 0);
            break;
         case 2:
            if (this.variant == 0) {
               WorldScene.spawnCloud(2, 1);
            } else {
               if (this.variant != 1) {
                  // Any return inside this switch leaves done false, so the hint stays on screen;
                  // this happens for step 8 and for variants that no branch handles.
                  return;
               }
            }
            break;
         case 3:
            WorldScene.spawnCloud(2, 0);
            break;
         case 4:
            WorldScene.spawnCloud(5, 0);
            break;
         case 5:
            WorldScene.spawnCloud(6, 0);
            break;
         case 6:
            WorldScene.spawnCloud(7, 0);
            MainCanvas.chatBox.showMessage(GameText.pirateLabel, "", GameText.wishFunMessage, (byte)0, false);
            break;
         case 7:
            // Ends the hint and stores 8, so a resume calls spawnCloud(8, 0) and rebuilds step 8.
            this.done = true;
            WorldScene.lastAction = 8;
            ConfigLoader.saveConfig();
            return;
         case 8:
         default:
            return;
         case 9:
            this.done = true;
            return;
         case 10:
            if (this.variant == 0) {
               WorldScene.spawnCloud(10, 1);
            } else {
               if (this.variant != 1) {
                  return;
               }

               WorldScene.spawnCloud(11, 0);
            }
            break;
         case 11:
            if (this.variant == 0) {
               WorldScene.spawnCloud(11, 1);
            } else if (this.variant == 1) {
               WorldScene.spawnCloud(11, 2);
            } else {
               if (this.variant != 2) {
                  return;
               }

               // The last step 11 variant spawns no further hint and only stores 14, which
               // handleStateChange uses to continue with step 14 variant 2.
               WorldScene.lastAction = 14;
               ConfigLoader.saveConfig();
            }
            break;
         case 12:
            if (this.variant == 0) {
               WorldScene.spawnCloud(12, 1);
            } else if (this.variant == 1) {
               WorldScene.spawnCloud(12, 2);
            } else if (this.variant == 2) {
               WorldScene.spawnCloud(12, 3);
            } else {
               if (this.variant != 3) {
                  return;
               }

               // Stores 16, and a resume continues at step 16 when the resume is confirmed and not
               // in game.
               WorldScene.lastAction = 16;
               ConfigLoader.saveConfig();
            }
            break;
         case 13:
            if (this.variant == 0) {
               WorldScene.lastAction = 15;
               ConfigLoader.saveConfig();
            } else {
               return;
            }
            break;
         case 14:
            // Variants 0 and 1 spawn nothing and just end; variant 2 chains to variant 3; variant
            // 3 stores 13 so the next resume goes to step 13.
            if (this.variant != 0 && this.variant != 1) {
               if (this.variant == 2) {
                  WorldScene.spawnCloud(14, 3);
               } else {
                  if (this.variant != 3) {
                     return;
                  }

                  WorldScene.lastAction = 13;
                  ConfigLoader.saveConfig();
               }
            }
            break;
         case 15:
            if (this.variant == 0) {
               WorldScene.spawnCloud(15, 1);
            } else {
               if (this.variant != 1) {
                  return;
               }

               WorldScene.spawnCloud(12, 0);
            }
            break;
         case 16:
            // Variants 0 and 1 fall through to the shared break with steps 19 to 21 and are marked
            // done without spawning anything.
            if (this.variant != 0 && this.variant != 1) {
               return;
            }
         case 19:
         case 20:
         case 21:
            break;
         }

         this.done = true;
      } else {
         MainCanvas.clearAllInput();
      }
   }

   /**
    * Creates a new hand each call, replacing any earlier one. Directions: 0 slides left, 1 right,
    * 2 up, 3 and 5 down (they differ only in the draw value in width), and 10 slides left more
    * slowly.
    */
   private void startPointer(int x, int y, int direction) {
      this.pointer = new Particle(x, y);
      this.pointer.radius = this.pointer.x;
      this.pointer.health = this.pointer.y;
      if (direction == 0) {
         this.pointer.dx = -5;
         this.pointer.dy = 0;
      } else if (direction == 1) {
         this.pointer.dx = 5;
         this.pointer.dy = 0;
         this.pointer.width = 2;
      } else if (direction == 2) {
         this.pointer.dx = 0;
         this.pointer.dy = -5;
         this.pointer.width = 5;
      } else if (direction == 3 || direction == 5) {
         this.pointer.dx = 0;
         this.pointer.dy = 5;
         if (direction == 3) {
            this.pointer.width = 6;
         } else {
            this.pointer.width = 7;
         }
      } else if (direction == 10) {
         this.pointer.dx = -3;
         this.pointer.dy = 0;
      }

      // Start velocity is saved so tick can restart the same motion every 15 frames.
      this.pointer.color = this.pointer.dx;
      this.pointer.life = this.pointer.dy;
   }

   /**
    * Removes every queued hint with the given step from WorldScene.noticeList; every element is
    * cast to TutorialHint.
    */
   public static void removeSteps(int step) {
      if (WorldScene.noticeList != null) {
         for(int index = 0; index < WorldScene.noticeList.size(); ++index) {
            TutorialHint hint;
            if ((hint = (TutorialHint)WorldScene.noticeList.get(index)).step == step) {
               WorldScene.noticeList.remove(hint);
               // Stepping back one place after a removal makes the element that shifted into this
               // slot get checked too, so neighbouring duplicates are all removed.
               --index;
            }
         }
      }

   }

   /**
    * Resumes the tutorial from the saved lastAction. A negative value (chosen by skipping) does
    * nothing, and steps 10, 14, 15 and 16 continue only when confirmed is true.
    */
   public static void handleStateChange(boolean confirmed) {
      if (WorldScene.lastAction >= 0) {
         switch(WorldScene.lastAction) {
         case 2:
            WorldScene.spawnCloud(4, 0);
            // Step 2 resumes as step 4, and queued step 2 hints are dropped so that both are not
            // shown.
            removeSteps(2);
            return;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 11:
         case 12:
         case 13:
         default:
            // Rebuilds the step with variant 0; this also catches values above 16, so 17 marks
            // itself done at once and 18 reopens the guide/skip dialog.
            WorldScene.spawnCloud(WorldScene.lastAction, 0);
            break;
         case 8:
            WorldScene.spawnCloud(8, 0);
            return;
         case 9:
            WorldScene.spawnCloud(9, 0);
            return;
         case 10:
            if (confirmed) {
               WorldScene.spawnCloud(10, 0);
               return;
            }
            break;
         case 14:
            // Also needs at least one entry in Hero.groupList. The menu state is forced to 4 only
            // while the main menu is the active login screen, and spawnCloud still runs when it is
            // not.
            if (confirmed && Hero.groupList.size() > 0) {
               WorldScene.spawnCloud(14, 2);
               if (MainCanvas.loginScreen == MainCanvas.mainMenu) {
                  MainCanvas.mainMenu.menuState = 4;
                  MainCanvas.mainMenu.refreshView();
                  MainCanvas.mainMenu.menuList.refreshSelection();
                  return;
               }
            }
            break;
         case 15:
            if (confirmed) {
               WorldScene.spawnCloud(15, 0);
               return;
            }
            break;
         case 16:
            // Step 16 variant 0 only shows outside the game, matching the check in the
            // constructor.
            if (confirmed && !MainCanvas.inGame) {
               WorldScene.spawnCloud(16, 0);
               return;
            }
         }

      }
   }
}
