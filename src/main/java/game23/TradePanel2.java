/*
 * Shows a panel with two tabs, chosen by super.timer: tab 0 lists the local player's item tokens,
 * and tab 1 lists Player2.levels, where super.visibility is the selected row that potential points
 * go to. Each tab has a ScrollBar for position and momentum and a ScrollBar2 drawn beside it.
 * activate sizes them, onShow advances momentum and the sideways slide between tabs, and
 * activateSlot and updateSlots turn keys and pointer presses into tab switches, scrolling and row
 * selection. Spending starts at popupMenu and ends in onRelease, which sends the stat index and
 * point count through sendByteShortAlt.
 */
package game23;

public final class TradePanel2 extends ItemPanel {
   /**
    * Widget with menu id 0, so its release reaches onRelease case 0; initMenu rebuilds it on every
    * tab change.
    */
   private Widget popupMenu;

   /**
    * Tab 0 scroll state; the constructor's instance is only a placeholder until activate builds a
    * sized one.
    */
   private ScrollBar leftScroll;
   private ScrollBar rightScroll;

   /**
    * Last leftScroll target set by key scrolling, restored by activate so a rebuilt list keeps its
    * place.
    */
   private int savedScroll = 0;

   /**
    * Bar drawers positioned in activate and fed position and maximum each frame by onShow.
    */
   private ScrollBar2 leftPanel = new ScrollBar2();
   private ScrollBar2 rightPanel = new ScrollBar2();

   /**
    * slideOffset moves toward slideTarget by slideSpeed, which starts at 20 and grows by 10 per
    * frame: for innerWidth 100 the offset runs 20, 50, 90, then 140 clamped to 100.
    */
   private int slideTarget;
   private int slideOffset;
   private int slideSpeed = 20;

   /**
    * Height of one level row, four line heights, set in activate.
    */
   private int rowHeight60;

   /**
    * Frames left to show the selected row's button in its pressed frame after a pointer pick.
    */
   private int selectDelay;

   /**
    * Raw increments offered in the add-points menu before clamping.
    */
   private int[] amounts = new int[]{1, 2, 10};

   /**
    * Level rows are drawn only while this is true; loadLevels clears it during the array swap.
    */
   private static boolean ready = false;

   static {
      // Runs once at class load, so ready starts true before any panel exists.
      Static.regClass(85);
      initClassState();
   }

   public static void setReady() {
      ready = true;
   }

   public static void initClassState() {
      IntCollector.add(101);
      setReady();
   }

   /**
    * Sets the title and builds the popup widget before any scroll sizes are known; kind 2 is
    * stored for the base panel.
    */
   public TradePanel2(String title) {
      super();
      this.label = title;
      this.initMenu();
      this.leftScroll = new ScrollBar();
      this.kind = 2;
   }

   public final void activate() {
      // Scroll range is the list height minus the view plus a margin of 2*speed; 10 items at
      // lineHeight 15 with innerHeight 120 and speed 10 give 150 - 120 + 20 = 50.
      int maxScroll = GameScreen2.localPlayer.itemTokens.size() * GameCanvas.lineHeight - this.innerHeight + (this.speed << 1);
      this.leftScroll = new ScrollBar(super.buttonX, super.buttonY, this.innerWidth, this.innerHeight, maxScroll, true);
      this.leftPanel.setBounds(super.buttonX + this.innerWidth + this.speed, super.buttonY + this.speed / 2, this.innerHeight - (this.speed << 1));
      // Setting both position and target stops the bar from animating from 0 back to the saved
      // place.
      this.leftScroll.position = this.savedScroll;
      this.leftScroll.target = this.savedScroll;
      this.rowHeight60 = GameCanvas.lineHeight << 2;
      // Adds the 1.5-line header above the rows: 5 levels with 60-pixel rows give 300 - 120 + 20 +
      // 22 = 222.
      int rightMaxScroll = Player2.levels.length * this.rowHeight60 - this.innerHeight + (this.speed << 1) + GameCanvas.lineHeight * 3 / 2;
      this.rightScroll = new ScrollBar(super.buttonX, super.buttonY, this.innerWidth, this.innerHeight, rightMaxScroll, true);
      this.rightPanel.setBounds(super.buttonX + this.innerWidth + this.speed, super.buttonY + this.speed / 2, this.innerHeight - (this.speed << 1));
   }

   /**
    * Case 0 comes from popupMenu, and case 2 from the amount items, which are built with id 2;
    * there listIndex is sent as the point count.
    */
   public final void onRelease(int menuId, int listIndex) {
      switch (menuId) {
         case 0:
            // Nothing happens without a valid selected row, or when its level has reached the cap
            // of 80.
            if (super.visibility < 0 || super.visibility >= Player2.levels.length || Player2.levels[super.visibility].level >= 80) {
               return;
            }

            if (Player2.potentialPoints > 1) {
               ObjectList menuItems = new ObjectList();
               // Amounts are clamped to the available points and to the room left below 80, and a
               // clamped value equal to the previous one is skipped. With 5 points at level 78:
               // +1, +2, then 10 clamps to 2 and is dropped, and the loop stops since 10 >= 5.
               int lastAmount = 0;

               for (int i = 0; i < this.amounts.length; ++i) {
                  int amount = this.amounts[i];
                  if (amount > Player2.potentialPoints) {
                     amount = Player2.potentialPoints;
                  }

                  if (amount > 80 - Player2.levels[super.visibility].level) {
                     amount = 80 - Player2.levels[super.visibility].level;
                  }

                  Widget menuItem = new Widget("+" + amount, 2, amount, this);
                  if (GameCanvas.touchEnabled) {
                     menuItem.indent = 3;
                  }

                  if (lastAmount != amount) {
                     lastAmount = amount;
                     menuItems.add(menuItem);
                  }

                  if (this.amounts[i] >= Player2.potentialPoints) {
                     break;
                  }
               }

               GameCanvas.showConfirm(GameText.addPointsToPrompt + GameText.statNames[super.visibility] + "?", menuItems, GameText.potentialLabel);
            } else if (Player2.potentialPoints == 1) {
               GameMessageSender.getInstance().sendByteShortAlt((byte)super.visibility, (short)1);
            } else {
               GameCanvas.showNotice(GameText.noPotentialPointsMsg);
            }
            break;
         case 1:
            int points = 1;

            // the dialog reference is null, so this always falls back to 1
            try {
               points = Integer.parseInt(((PromptDialog)null).textField.getText());
               if (points < 0) {
                  points = 1;
               }
            } catch (Exception e) {
               points = 1;
            }

            GameMessageSender.getInstance().sendByteShortAlt((byte)super.visibility, (short)points);
            GameCanvas.closeAllDialogs();
            break;
         case 2:
            // Closes the amount menu after the send.
            GameMessageSender.getInstance().sendByteShortAlt((byte)super.visibility, (short)listIndex);
            GameCanvas.closeAllDialogs();
      }

   }

   /**
    * Recreates the popup at the bottom centre. On tab 1 with touch it becomes the base panel's
    * active widget, tab 0 clears it, and tab 1 without touch keeps the previous references.
    */
   private void initMenu() {
      this.popupMenu = new Widget(GameText.addPointsLabel, 0, this);
      this.popupMenu.place(GameScreen.centerX, GameScreen.screenHeight - Widget.defaultHeight / 2, null, this.popupMenu.label);
      if (super.timer == 1) {
         if (GameCanvas.isTouchAllowed()) {
            super.otherImages = this.popupMenu;
            super.currentWidget = super.otherImages;
         }
      } else {
         super.otherImages = null;
         super.currentWidget = null;
      }

   }

   public final void renderIfVisible(ScaledGraphics g) {
      g.setColor(-2573687);
      int tabIndex = 0;
      // With the Screen2 flag set, a rounded highlight marks the current tab and the other label
      // is outlined; tabIndex selects the textFormat79 frame, 0 with no highlight, 1 for tab 0 and
      // 2 for tab 1.
      if (Screen2.hasActiveFlag()) {
         if (super.timer == 1) {
            g.fillRoundRect(super.originY + 22 + (super.panelWidth - 22) / 2 - super.panelWidth / 4 * 3 / 2, super.panelTop + 7, super.panelWidth / 4 * 3 / 2, 16);
            tabIndex = 2;
            PanelRenderer.drawOutlinedText(g, GameText.potentialLabel, super.originY + 22 + (super.panelWidth - 22) / 2 + 15, super.panelTop + 9, 0, 6, 5);
            Fonts.titleFont.drawString(g, GameText.infoTitle, super.originY + 22 + (super.panelWidth - 22) / 2 - 15, super.panelTop + 9, 1);
         } else if (super.timer == 0) {
            g.fillRoundRect(super.originY + 22 + (super.panelWidth - 22) / 2, super.panelTop + 7, super.panelWidth / 4 * 3 / 2, 16);
            tabIndex = 1;
            Fonts.titleFont.drawString(g, GameText.potentialLabel, super.originY + 22 + (super.panelWidth - 22) / 2 + 15, super.panelTop + 9, 0);
            PanelRenderer.drawOutlinedText(g, GameText.infoTitle, super.originY + 22 + (super.panelWidth - 22) / 2 - 15, super.panelTop + 9, 1, 6, 5);
         }
      } else {
         Fonts.titleFont.drawString(g, GameText.potentialLabel, super.originY + 22 + (super.panelWidth - 22) / 2 + 15, super.panelTop + 9, 0);
         Fonts.titleFont.drawString(g, GameText.infoTitle, super.originY + 22 + (super.panelWidth - 22) / 2 - 15, super.panelTop + 9, 1);
      }

      PanelRenderer.textFormat79.draw(tabIndex, super.originY + 22 + (super.panelWidth - 22) / 2, super.panelTop + 9 + 6, 0, 3, g);
      // The badge blinks, visible 8 of every 10 frames while points remain.
      if (Player2.potentialPoints > 0 && GameCanvas.frameCount % 10 < 8) {
         g.drawImage(ContactListPanel.badgeImage, super.originY + 22 + (super.panelWidth - 22) / 2 + 9, super.panelTop + 9, 3);
      }

      GameCanvas.applyCamera(g);
      PanelRenderer.drawCornerFrame(g, super.buttonX, super.buttonY, this.innerWidth, this.innerHeight - this.speed, (byte)0, 4);
      // Clip stops content at the frame's edges and leaves the bottom strip of height speed.
      g.setClip(super.buttonX - 1, super.buttonY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.speed - 1);
      g.translate(super.buttonX, super.buttonY);
      if (super.timer == 1) {
         // Tab 1 content is drawn at x innerWidth, so a slideOffset of innerWidth brings it fully
         // into view; the vertical shift applies the scroll.
         g.translate(-this.slideOffset, -this.rightScroll.position);
         int yPos;
         int xPos;
         // Four one-pixel lines outline the selected row.
         if (GameCanvas.isTouchAllowed()) {
            yPos = this.speed / 2 + GameCanvas.lineHeight * 3 / 2;
            xPos = this.innerWidth;
            g.setColor(-330796);
            g.fillRect(xPos + this.speed / 2, yPos + super.visibility * this.rowHeight60, 1, this.rowHeight60);
            g.fillRect(xPos + this.innerWidth - this.speed / 2 - 1, yPos + super.visibility * this.rowHeight60, 1, this.rowHeight60);
            g.fillRect(xPos + this.speed / 2 + 1, yPos + super.visibility * this.rowHeight60 - 1, this.innerWidth - this.speed - 1, 1);
            g.fillRect(xPos + this.speed / 2 + 1, yPos + super.visibility * this.rowHeight60 + this.rowHeight60, this.innerWidth - this.speed - 1, 1);
         }

         yPos = this.speed;
         xPos = this.innerWidth;
         Fonts.valueFont.drawString(g, GameText.potentialPointsLabel + ": " + Player2.potentialPoints, xPos + this.speed, yPos, 0);
         yPos += GameCanvas.lineHeight + GameCanvas.lineHeight / 2;
         if (ready) {
            for (int i = 0; i < Player2.levels.length; ++i) {
               ImageLoader levelEntry = Player2.levels[i];
               Fonts.listFont.drawString(g, levelEntry.name + ": " + levelEntry.level, xPos + this.speed, yPos, 0);
               if (levelEntry.bonus > 0) {
                  int bonusX = Fonts.listFont.stringWidth(levelEntry.name + ": " + levelEntry.level + " ");
                  Fonts.bonusFont.drawString(g, "+" + levelEntry.bonus, xPos + this.speed + bonusX, yPos, 0);
               }

               for (int j = 0; j < levelEntry.descriptions.length; ++j) {
                  String description = Gear.describeDefinition(levelEntry.descriptions[j]);
                  Fonts.bonusLineFont.drawString(g, description, xPos + (this.speed << 1), yPos + (GameCanvas.lineHeight - 2) * (j + 1), 0);
               }

               // Button frame: 2 when no points remain or the level is capped, 1 for the selected
               // row during selectDelay, otherwise 0.
               if (!GameCanvas.smallScreen && !GameCanvas.lowGraphics) {
                  int alignment = 0;
                  if (Player2.potentialPoints <= 0 || Player2.levels[i].level >= 80) {
                     alignment = 2;
                  } else if (this.selectDelay > 0 && i == super.visibility) {
                     alignment = 1;
                  }

                  PanelRenderer.textFormat78.draw(alignment, xPos + this.innerWidth - PanelRenderer.textFormat78.width / 2 - (GameCanvas.lineHeight * 3 - PanelRenderer.textFormat78.height / 2) / 2, yPos + GameCanvas.lineHeight * 3 / 2 - this.speed / 2, 0, 3, g);
               }

               yPos += this.rowHeight60;
            }
         }

         if (Screen2.hasActiveFlag()) {
            super.renderIfVisible(g);
            if (this.rightScroll.maxPosition > 0) {
               this.rightPanel.draw(g);
            }
         }
      } else if (super.timer == 0) {
         g.translate(-this.slideOffset, -this.leftScroll.position);
         this.renderItems(g);
      }

   }

   /**
    * For each item, sums the first overlay of each effect sprite whose typeA matches and the first
    * matching extra token. With overlays 3 and -1 and an extra 2 the total is 4, drawn as a plus
    * value after the item text.
    */
   private void renderItems(ScaledGraphics g) {
      for (int i = 0; i < GameScreen2.localPlayer.itemTokens.size(); ++i) {
         Token item = (Token)GameScreen2.localPlayer.itemTokens.get(i);
         String itemText = Gear.describeDefinition(item);
         Fonts.labelFont.drawString(g, itemText, this.speed, this.speed + i * GameCanvas.lineHeight, 0);
         // The summing is skipped when the player has neither effect sprites nor extra tokens.
         if (GameScreen2.localPlayer.effectSprites.size() > 0 || GameScreen2.localPlayer.extraTokens.size() > 0) {
            byte flagType = item.typeA;
            int yPos = this.speed + i * GameCanvas.lineHeight;
            int adjustment = 0;

            int j;
            for (j = 0; j < GameScreen2.localPlayer.effectSprites.size(); ++j) {
               EffectSprite effect = (EffectSprite)GameScreen2.localPlayer.effectSprites.get(j);
               if (effect.overlays.size() > 0) {
                  for (int k = 0; k < effect.overlays.size(); ++k) {
                     Token flag = (Token)effect.overlays.get(k);
                     if (flag.typeA == flagType) {
                        adjustment += flag.value;
                        break;
                     }
                  }
               }
            }

            for (j = 0; j < GameScreen2.localPlayer.extraTokens.size(); ++j) {
               Token extra = (Token)GameScreen2.localPlayer.extraTokens.get(j);
               if (extra.typeA == flagType) {
                  adjustment += extra.value;
                  break;
               }
            }

            if (adjustment != 0) {
               int xOffset = Fonts.labelFont.stringWidth(itemText);
               // Formatted with the definition's base value; positive totals get a plus sign and
               // the bonus font, negative ones the penalty font.
               String adjText = new StringBuffer().append(Gear.formatValue(adjustment, Gear.definitions[flagType].baseValue)).toString();
               if (adjustment > 0) {
                  adjText = new StringBuffer("+").append(Gear.formatValue(adjustment, Gear.definitions[flagType].baseValue)).toString();
                  Fonts.bonusLineFont.drawString(g, adjText, (this.speed << 1) + xOffset, yPos, 0);
               } else {
                  Fonts.penaltyFont.drawString(g, adjText, (this.speed << 1) + xOffset, yPos, 0);
               }
            }
         }
      }

      if (Screen2.hasActiveFlag()) {
         super.renderIfVisible(g);
         if (this.leftScroll.maxPosition > 0) {
            this.leftPanel.draw(g);
         }
      }

   }

   /**
    * Per-frame tick: only the visible tab's scroll moves, then selectDelay and the slide advance.
    */
   public final void onShow() {
      if (super.timer == 0) {
         this.leftScroll.applyMomentum();
         this.leftPanel.update(this.leftScroll.position, this.leftScroll.maxPosition);
      } else if (super.timer == 1) {
         this.rightScroll.applyMomentum();
         this.rightPanel.update(this.rightScroll.position, this.rightScroll.maxPosition);
      }

      if (this.selectDelay > 0) {
         --this.selectDelay;
      }

      // The offset grows only on tab 1 and shrinks only on tab 0, each clamped so it never passes
      // the target.
      if (this.slideOffset < this.slideTarget && super.timer == 1) {
         this.slideOffset += this.slideSpeed;
         this.slideSpeed += 10;
         if (this.slideOffset > this.slideTarget) {
            this.slideOffset = this.slideTarget;
         }
      }

      if (this.slideOffset > this.slideTarget && super.timer == 0) {
         this.slideOffset -= this.slideSpeed;
         this.slideSpeed += 10;
         if (this.slideOffset < this.slideTarget) {
            this.slideOffset = this.slideTarget;
         }
      }

   }

   /**
    * On tab 0, keys 1 and 3 scroll by ItemPanel.originX, key 0 sets the Screen2 flag to 0 and key
    * 2 slides to tab 1. On tab 1, keys 1 and 3 move the selection and key 0 slides back.
    */
   public final void activateSlot() {
      if (super.timer == 0) {
         if (GameCanvas.isMoveKeyDown(1)) {
            GameCanvas.releaseMoveKey(1);
            this.leftScroll.setPosition(this.leftScroll.target - ItemPanel.originX);
            this.savedScroll = this.leftScroll.target;
         } else if (GameCanvas.isMoveKeyDown(3)) {
            this.leftScroll.setPosition(this.leftScroll.target + ItemPanel.originX);
            this.savedScroll = this.leftScroll.target;
            GameCanvas.releaseMoveKey(3);
         } else if (GameCanvas.isMoveKeyDown(0)) {
            Screen2.setSelectedFlag((byte)0);
            GameCanvas.releaseMoveKey(0);
         } else if (GameCanvas.isMoveKeyDown(2)) {
            GameCanvas.releaseMoveKey(2);
            super.timer = 1;
            this.slideTarget = this.innerWidth;
            this.slideSpeed = 20;
            this.slideOffset = 0;
            this.initMenu();
         }
      } else if (super.timer == 1) {
         boolean selectionMade = false;
         if (GameCanvas.isMoveKeyDown(1)) {
            GameCanvas.releaseMoveKey(1);
            super.visibility = super.visibility - 1;
            selectionMade = true;
         } else if (GameCanvas.isMoveKeyDown(3)) {
            GameCanvas.releaseMoveKey(3);
            super.visibility = super.visibility + 1;
            selectionMade = true;
         } else if (GameCanvas.isMoveKeyDown(0)) {
            GameCanvas.releaseMoveKey(0);
            this.slideTarget = 0;
            this.slideSpeed = 20;
            this.slideOffset = this.innerWidth;
            super.timer = 0;
            this.initMenu();
         }

         if (selectionMade) {
            // The new index goes through clampIndex with the last level index as its bound.
            super.visibility = PanelRenderer.clampIndex(super.visibility, Player2.levels.length - 1, true);
            if (GameCanvas.isTouchAllowed()) {
               // Scrolls so the row sits mid-view: row 2 with 60-pixel rows and innerHeight 120
               // gives 180 - 60 = 120.
               this.rightScroll.setPosition((super.visibility + 1) * this.rowHeight60 - this.innerHeight / 2);
            }
         }
      }

      // Base handling runs after this panel's keys, then finishKeyInput closes the key pass.
      super.activateSlot();
      finishKeyInput();
   }

   public final void updateSlots() {
      // A press on the header tab strip switches tabs and consumes the release so it is not read
      // again below.
      if (GameCanvas.isPressed(super.originY + 22 + (super.panelWidth - 22) / 2 - super.panelWidth / 4 * 3 / 2 - 6, super.panelTop + 7, super.panelWidth / 4 * 3 - 20, 28)) {
         GameCanvas.releaseActive = false;
         if (super.timer == 0) {
            super.timer = 1;
            this.slideTarget = this.innerWidth;
            this.slideOffset = 0;
         } else if (super.timer == 1) {
            super.timer = 0;
            this.slideTarget = 0;
            this.slideOffset = this.innerWidth;
         }

         this.slideSpeed = 20;
         this.initMenu();
      }

      if (super.timer == 0) {
         this.leftScroll.updateDrag();
      } else if (super.timer == 1) {
         this.rightScroll.updateDrag();
         if (GameCanvas.releaseActive && GameCanvas.isPointerInside(super.buttonX, super.buttonY, this.innerWidth, this.innerHeight)) {
            // Maps the pointer to a stat row below the header of speed plus 1.5 lines, adding the
            // scroll offset. With buttonY 40, speed 10, lineHeight 15, pointerY 150 and position
            // 60, the result is (150 - 72 + 60) / 60 = 2. A point above the first row gives no row.
            int offset = GameCanvas.pointerY - (super.buttonY + this.speed + GameCanvas.lineHeight * 3 / 2) + this.rightScroll.position;
            int rowIndex = offset / this.rowHeight60;
            if (offset >= 0 && rowIndex < Player2.levels.length) {
               super.visibility = rowIndex;
               // A pick starts the 5-frame pressed frame; the popup is opened only when there are
               // points to spend.
               this.selectDelay = 5;
               if (Player2.potentialPoints > 0) {
                  this.popupMenu.activate();
               }
            }

            // The release is consumed even when the pointer is below the last row.
            GameCanvas.releaseActive = false;
         }
      }

      // Base pointer handling runs after this panel's own checks.
      super.updateSlots();
   }

   /**
    * Clears ready during the swap so drawing skips the level rows until the new array is set.
    */
   public static void loadLevels(ImageLoader[] levels) {
      ready = false;
      Player2.levels = levels;
      ready = true;
   }

   /**
    * Toggles the tab and always sets the slide from 0 toward innerWidth. On tab 0 onShow moves
    * nothing, because it increases the offset only on tab 1, so the offset stays 0.
    */
   public final void onExit() {
      if (super.timer == 0) {
         super.timer = 1;
      } else {
         super.timer = 0;
      }

      this.slideTarget = this.innerWidth;
      this.slideSpeed = 20;
      this.slideOffset = 0;
      this.initMenu();
   }

   /**
    * Hides the level rows until ready is set again.
    */
   public static void clearReady() {
      ready = false;
   }
}
