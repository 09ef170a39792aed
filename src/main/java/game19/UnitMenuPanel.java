/*
 * Shows the hero's skill bar as a scrolling list in three sections with header rows. It lets the
 * player pick an entry by keys or pointer, then add points to it or bind it to a hotkey slot.
 * markOpen counts the sections and sizes the scroller; reset, activateSlot and updateSlots advance
 * scrolling and input, and drawPanel renders the list. The static counters playerCount and
 * unitCount are the index boundaries shared by drawing, key scrolling and pointer hit-testing.
 * Button presses come back through onRelease, whose step is the id given to each MenuItem, and
 * every step reads selectedUnit.
 */
package game19;

/**
 * Inherited status is the highlighted list index, or -1 for none. popupIndex serves as the height
 * of every row and header, and listRows as the margin unit.
 */
public final class UnitMenuPanel extends HudScreen {

   /**
    * Entry whose buttons and detail popup are shown. It is null when nothing is chosen or the
    * highlighted entry is unlearned (level -1).
    */
   private Structure selectedUnit;
   /**
    * In pointer mode this is the very list passed to setupButtons, so the clear() there empties
    * that same list object.
    */
   private ObjectList menuItems = new ObjectList();
   public static MenuItem cancelButton;
   /**
    * Prompt opened in step 0; step 1 reads its text field.
    */
   private PromptDialog inputDialog;
   private DragScroller scrollState;
   
   /**
    * Ticker that scrolls the name of the highlighted row when it is too long for the text column.
    */
   private TextWobble tooltip = new TextWobble(0);
   private ProgressBar scrollBar = new ProgressBar();
   /**
    * Static, so these counts are shared by all instances; markOpen and clears reset them.
    */
   private static int playerCount = 0;
   private static int unitCount = 0;
   /**
    * Entries of type 3 with level >= 0 and flags6 == 0, shown in the second header as
    * readyCount/Hero.hudMode.
    */
   public static int readyCount = 0;
   static {
      Static.regClass(86);  
      cinitclone();
   }
   public static void resetCounters() { playerCount = 0; }
   public static void cinitclone() {
      IntRegistry.addValue(43);
      resetCounters();
   }
   
   public UnitMenuPanel(String name) {
      this.name = name;
      new MenuItem(GameStrings.addPointsTitle, 0, this);
      // Id 3 routes presses to the hotkey step of onRelease; the add-points button above uses id
      // 0.
      cancelButton = new MenuItem(GameStrings.hotkeyLabel, 3, this);
      this.scrollState = new DragScroller();
      this.kind = 3;
      // Row height in pixels, made larger in compact mode.
      this.popupIndex = 32;
      if (compact) {
         this.popupIndex = 36;
      }

      // Text column width is what remains after the icon column, two margins and 3 pixels.
      this.tooltip = new TextWobble(this.innerWidth - (this.popupIndex + (listRows << 1) + 3));
   }

   public final void markOpen() {
      this.selectedUnit = null;
      // Content is size entries plus three headers, so the limit is (size+3)*rowHeight -
      // innerHeight + 3*listRows. For example, row 32, 10 entries, innerHeight 200 and listRows 4
      // give 352 - 200 + 12 + 64 = 228.
      int scrollLimit = this.popupIndex * (Hero.skillBar.size() + 1) - this.innerHeight + this.listRows * 3 + (this.popupIndex << 1);
      this.scrollState = new DragScroller(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight, scrollLimit, true);
      this.scrollBar.setBounds(this.buttonX + this.innerWidth + this.listRows, this.buttonY + this.listRows / 2, this.innerHeight - (this.listRows << 1));
      playerCount = 0;
      unitCount = 0;
      readyCount = 0;

      // Types 1, 4 and 2 count toward both playerCount and unitCount, and type 3 only toward
      // unitCount. Any other type is skipped by continue, so it counts toward neither.
      for(int i = 0; i < Hero.skillBar.size(); ++i) {
         Structure unit;
         if ((unit = (Structure)Hero.skillBar.get(i)).type == 1 || unit.type == 4 || unit.type == 2) {
            ++playerCount;
         } else if (unit.type == 3) {
            if (unit.level >= 0 && unit.flags6 == 0) {
               ++readyCount;
            }
         } else {
            continue;
         }

         ++unitCount;
      }

      this.isIdle = false;
      // With virtual keys the first row is highlighted at once. Otherwise nothing is highlighted
      // and the buttons are cleared through the null list.
      if (GameMain.usesVirtualKeys()) {
         this.status = 0;
         this.selectCurrent();
      } else {
         this.status = -1;
         this.setupButtons((ObjectList)null);
      }

   }

   public final void onRelease(int step, int index) {
      // The loop lets step 0 jump to step 2 through continue; every other path returns after one
      // pass.
      while(true) {
         switch(step) {
         case 0:
            if (this.selectedUnit != null) {
               // If the entry is already at the cap, no points are added and the buttons are
               // rebuilt from the entry instead.
               if (Hero.keyCodes[this.selectedUnit.skillId] >= Structure.selected) {
                  GameMain.showMessage(GameStrings.skillMaxMessage);
                  this.menuItems = this.selectedUnit.buildEffects();
                  return;
               }

               // More than one spare point opens a number prompt whose OK button re-enters as step
               // 1 with index 0. Exactly one point goes to a confirm dialog, and zero falls
               // through to break.
               if (Hero.extraRange > 1) {
                  this.inputDialog = GameMain.showPrompt(GameStrings.addPointsPrompt, new MenuItem(GameStrings.addPointsLabel, 1, 0, this), GameStrings.addPointsTitle);
                  GameMain.popup = this.inputDialog;
                  return;
               }

               if (Hero.extraRange == 1) {
                  index = 0;
                  step = 2;
                  continue;
               }
            }
            break;
         case 1:
            if (this.selectedUnit != null) {
               if (index == 0) {
                  int value;
                  try {
                     // Negative or unparsable input becomes 1, while 0 is sent as 0. For example
                     // "-5" and "abc" send 1 and "3" sends 3. The short cast wraps values above
                     // 32767, so 70000 is sent as 4464.
                     if ((value = Integer.parseInt(this.inputDialog.inputField.getText())) < 0) {
                        value = 1;
                     }
                  } catch (Exception e) {
                     value = 1;
                  }

                  PacketSender2.getInstance().sendShortPair(this.selectedUnit.skillId, (short)value);
                  GameMain.clearScreens();
                  return;
               }

               // The confirm path from step 2 uses index 1 and always sends one point.
               PacketSender2.getInstance().sendShortPair(this.selectedUnit.skillId, (short)1);
               GameMain.clearScreens();
               return;
            }
            break;
         case 2:
            GameMain.showConfirm(GameStrings.addOnePointMessage, new MenuItem(GameStrings.addPointsTitle, 1, 1, this), true);
            return;
         case 3:
            // Only learned entries with a positive level can be bound to a hotkey.
            if (this.selectedUnit == null || this.selectedUnit.level <= 0) {
               return;
            }

            // In area type 4, type 1 entries are refused, and outside it type 4 entries are
            // refused. Both cases show the sea-only message instead of the slot menu.
            if (this.selectedUnit == null || (WorldState.areaType != 4 || this.selectedUnit.type != 1) && (WorldState.areaType == 4 || this.selectedUnit.type != 4)) {
               ObjectList options = new ObjectList();

               // Slot 2 is never offered, and slot 5 only with a pointer. Without a pointer and
               // key names the labels are 2*slot+1, giving 1, 3, 7 and 9 for slots 0, 1, 3 and 4.
               for(int slot = 0; slot < 6; ++slot) {
                  if (slot != 2 && (GameMain.hasPointer || slot != 5)) {
                     MenuItem option;
                     if (GameMain.hasPointer) {
                        option = new MenuItem((new StringBuffer(String.valueOf(GameStrings.keyPrefix))).append(" ").append(slot + 1).toString(), 4, slot, this);
                     } else if (Settings.showKeyNames) {
                        option = new MenuItem((new StringBuffer(String.valueOf(GameStrings.keyPrefix))).append(" ").append(GameStrings.hotkeyKeys[slot]).toString(), 4, slot, this);
                     } else {
                        option = new MenuItem((new StringBuffer(String.valueOf(GameStrings.keyPrefix))).append(" ").append((slot << 1) + 1).toString(), 4, slot, this);
                     }

                     options.add(option);
                  }
               }

               GameMain.backupMenu.open(options, 2, GameStrings.hotkeyLabel);
               return;
            }

            GameMain.showMessage(GameStrings.seaOnlySkillMessage);
            return;
         case 4:
            if (this.selectedUnit != null) {
               // Step 4 receives the chosen slot as index, builds the action from the selected
               // entry and stores it in that slot, then sets the play-screen cooldown to 100.
               AttackAction attack = new AttackAction(this.selectedUnit.actionType, (short)-1);
               attack.skillId = this.selectedUnit.skillId;
               attack.param = this.selectedUnit.actionParam;
               attack.isSupport = this.selectedUnit.type == 2;
               Hero.setSkillSlot(index, attack, (Actor)null);
               PlayScreen.cooldown = 100;
            }
         }

         return;
      }
   }

   public final void drawPanel(ScreenGraphics screen) {
      GameMain.resetClip(screen);
      // The frame is drawn before applyClip, in screen coordinates; everything after it uses
      // scrolled content coordinates.
      UiRenderer.drawBox(screen, this.buttonX, this.buttonY, this.innerWidth, this.innerHeight - this.listRows, (byte)0, 4);
      this.applyClip(screen);
      int left = this.listRows;
      int rowY = 0;
      UiRenderer.drawLabel(screen, GameStrings.activeSkillLabel, left, rowY + this.popupIndex / 2 - 2, 0);
      rowY += this.popupIndex;
      // The highlight is drawn only while the menu flag is set. Its y skips one header row for
      // each section boundary the status index has passed.
      if (this.status >= 0 && this.status < Hero.skillBar.size() && MenuScreen.isFlagSet()) {
         ScreenGraphics g = screen;
         int highlightY = this.popupIndex;
         if (this.status >= playerCount) {
            highlightY += this.popupIndex;
         }

         if (this.status >= unitCount) {
            highlightY += this.popupIndex;
         }

         g.setColor(-330796);
         // Four 1-pixel rectangles outline the row: left edge, right edge, top and bottom.
         screen.fillRect(this.listRows / 2, highlightY + this.status * this.popupIndex, 1, this.popupIndex);
         screen.fillRect(this.innerWidth - this.listRows / 2 - 1, highlightY + this.status * this.popupIndex, 1, this.popupIndex);
         screen.fillRect(this.listRows / 2 + 1, highlightY + this.status * this.popupIndex - 1, this.innerWidth - this.listRows - 1, 1);
         screen.fillRect(this.listRows / 2 + 1, highlightY + this.status * this.popupIndex + this.popupIndex, this.innerWidth - this.listRows - 1, 1);
      }

      // Rows from two above the scroll position to one past the visible height are drawn. Rows
      // outside that range still advance rowY so section headers stay in place.
      int firstVisible = this.scrollState.target / this.popupIndex - 2;
      int lastVisible = this.innerHeight / this.popupIndex + 1 + firstVisible;

      int skillIndex;
      for(skillIndex = 0; skillIndex < Hero.skillBar.size(); ++skillIndex) {
         int x = this.listRows;
         if (skillIndex >= firstVisible && skillIndex <= lastVisible) {
            Structure unit;
            String label = (unit = (Structure)Hero.skillBar.get(skillIndex)).displayName;
            if (unit.level == -1) {
               UiRenderer.iconSet.drawFrame(3, x + this.popupIndex / 2, rowY + this.popupIndex / 2, 0, 3, screen);
               label = GameStrings.newSkillLabel;
            } else {
               unit.drawIcon(screen, x + this.popupIndex / 2, rowY + this.popupIndex / 2);
            }

            if (unit.level == Structure.selected) { // skill at max level
               label = (new StringBuffer(String.valueOf(unit.displayName))).append(GameStrings.maxLabel).toString();
            }

            String subtitle;
            if (unit.level < 0) {
               Fonts.dimFont.drawString(screen, label, x + this.popupIndex + this.listRows, rowY + this.listRows / 2 + 1, 0);
            } else if (this.status == skillIndex && MenuScreen.isFlagSet() && this.tooltip.active) {
               screen.setClip(x + this.popupIndex + this.listRows, rowY, this.tooltip.maxWidth - 1, this.popupIndex);
               Fonts.listFont.drawString(screen, label, x + this.popupIndex + this.listRows - this.tooltip.offset, rowY + this.listRows / 2 + 1, 0);
               this.applyClip(screen);
            } else {
               Fonts.listFont.drawString(screen, label, x + this.popupIndex + this.listRows, rowY + this.listRows / 2 + 1, 0);
            }

            if (unit.level == -1) {
               Fonts.hintFont.drawString(screen, GameStrings.learnGapMessage, x + this.popupIndex + this.listRows, rowY + this.listRows / 2 + GameMain.rowHeight + 1, 0);
            } else {
               // flags6 == 1 overrides the level line with a type-specific label. Types other than
               // 2 and 3 show level and progress, and types 2 and 3 show level plus a type name.
               if (unit.flags6 == 1) {
                  if (unit.type == 1) {
                     subtitle = GameStrings.evilActiveSkillLabel;
                  } else if (unit.type == 3) {
                     subtitle = GameStrings.evilInternalSkillLabel;
                  } else {
                     subtitle = GameStrings.evilSupportSkillLabel;
                  }

                  Fonts.infoFont.drawString(screen, subtitle, x + this.popupIndex + this.listRows, rowY + this.listRows / 2 + GameMain.rowHeight + 1, 0);
               } else if (unit.type != 3 && unit.type != 2) {
                  if (unit.level >= Structure.selected) {
                     Fonts.infoFont.drawString(screen, GameStrings.maxLevelLabel, x + this.popupIndex + this.listRows, rowY + this.listRows / 2 + GameMain.rowHeight + 1, 0);
                  } else if (GameMain.smallScreen) {
                     Fonts.infoFont.drawString(screen, (new StringBuffer(String.valueOf(GameStrings.levelLabel))).append(": ").append(unit.level).append("+").append(Item.formatValue(unit.progress, (byte)1)).toString(), x + this.popupIndex + this.listRows, rowY + this.listRows / 2 + GameMain.rowHeight + 1, 0);
                  } else {
                     Fonts.infoFont.drawString(screen, (new StringBuffer(String.valueOf(GameStrings.levelLabel))).append(": ").append(unit.level).toString(), x + this.popupIndex + this.listRows, rowY + this.listRows / 2 + GameMain.rowHeight + 1, 0);
                     PlayScreen.drawStatRow(screen, (byte)3, unit.progress, 100, x + (this.popupIndex << 1), rowY + this.listRows / 2 + GameMain.rowHeight + 1, 0, this.listRows << 1, this.innerWidth / 2, 1, false, 0, false, 0);
                  }
               } else {
                  Fonts font = Fonts.infoFont;
                  StringBuffer text = (new StringBuffer(String.valueOf(GameStrings.levelLabel))).append(": ").append(unit.level).append(" ");
                  subtitle = "";
                  switch(unit.type) {
                  case 1:
                     subtitle = GameStrings.activeSkillLabel;
                     break;
                  case 2:
                     subtitle = GameStrings.supportSkillLabel;
                     break;
                  case 3:
                     subtitle = GameStrings.innerSkillLabel;
                     break;
                  case 4:
                     subtitle = GameStrings.seaSkillLabel;
                     break;
                  case 5:
                  default:
                     break;
                  case 6:
                     subtitle = GameStrings.professionalSkillLabel;
                  }

                  font.drawString(screen, text.append(subtitle).toString(), x + this.popupIndex + this.listRows, rowY + this.listRows / 2 + GameMain.rowHeight + 1, 0);
               }

               if (unit.cooldown > 0) {
                  int barHeight;
                  // The overlay is 22 pixels tall and is revealed from the bottom. For example,
                  // cooldown 50 gives 10 + 1 = 11 pixels, cooldown 1 to 4 gives 1, and cooldown
                  // 100 or more gives the full 22.
                  if ((barHeight = unit.cooldown / 5) < 20) {
                     ++barHeight;
                  } else if (barHeight == 20) {
                     barHeight += 2;
                  } else {
                     barHeight = 22;
                  }

                  screen.drawRegion(UiRenderer.cooldownOverlay, 0, 22 - barHeight, 22, barHeight, 0, x + this.popupIndex / 2, rowY + this.popupIndex / 2 + 11, 33);
               }
            }
         }

         rowY += this.popupIndex;
         // A header row is inserted after the last index of each of the first two sections. This
         // matches the row arithmetic in markOpen, activateSlot and updateSlots.
         if (skillIndex == playerCount - 1) {
            UiRenderer.drawLabel(screen, (new StringBuffer(String.valueOf(GameStrings.innerSkillLabel))).append(": ").append(readyCount).append("/").append(Hero.hudMode).toString(), left, rowY + this.popupIndex / 2 - 6, 0);
            rowY += this.popupIndex;
         }

         if (skillIndex == unitCount - 1) {
            UiRenderer.drawLabel(screen, GameStrings.professionalSkillLabel, left, rowY + this.popupIndex / 2 - 6, 0);
            rowY += this.popupIndex;
         }
      }

      // The scroll bar, popup and buttons are drawn after the clip is reset, in screen
      // coordinates.
      GameMain.resetClip(screen);
      if (MenuScreen.isFlagSet()) {
         if (this.scrollState.maxPosition > 0) {
            this.scrollBar.draw(screen);
         }

         // The detail popup appears only once the idle timer has run out with an entry selected.
         if (this.isIdle && this.selectedUnit != null) {
            boolean isActive = false;
            if (this.selectedUnit.type == 1 || this.selectedUnit.type == 4) {
               isActive = true;
            }

            drawEntry(screen, this.selectedUnit, (Actor)null, this.popupX, this.popupY, isActive, (Typeable) null, 0);
         }

         if (this.menuItems != null && GameMain.isNoScreenOpen()) {
            for(int i = 0; i < this.menuItems.size(); ++i) {
               MenuItem button;
               (button = (MenuItem)this.menuItems.get(i)).drawAt(screen, button.posX, button.posY);
            }
         }

         super.drawPanel(screen);
      }
   }

   private void applyClip(ScreenGraphics screen) {
      GameMain.resetClip(screen);
      // The clip trims the border pixels and the bottom margin. The two translates make row y
      // values relative to the top of the scrolled content.
      screen.setClip(this.buttonX + 2, this.buttonY + 1, this.innerWidth - 4, this.innerHeight - 1 - this.listRows - 1);
      screen.translate(this.buttonX, this.buttonY);
      screen.translate(0, -this.scrollState.target);
   }

   public final void reset() {
      int previousTarget = this.scrollState.target;
      this.scrollState.applyMomentum();
      this.scrollBar.setProgress(this.scrollState.target, this.scrollState.maxPosition);
      // Any scroll movement or drag cancels the idle state. Only a still list with a selection
      // keeps the idle countdown running.
      if (this.scrollState.target == previousTarget && !this.scrollState.dragging) {
         if (this.selectedUnit != null) {
            this.tickIdle();
         }
      } else {
         this.isIdle = false;
      }

      this.tooltip.update();
   }

   public final void activateSlot() {
      boolean moved = false;
      // Actions 1 and 3 move the highlight up and down; actions 0 and 2 only clear the menu flag.
      if (GameMain.isActionDown(1)) {
         --this.status;
         GameMain.clearAction(1);
         moved = true;
      } else if (GameMain.isActionDown(3)) {
         ++this.status;
         GameMain.clearAction(3);
         moved = true;
      }

      if (GameMain.isActionDown(0) || GameMain.isActionDown(2)) {
         MenuScreen.setFlag((byte)0);
         GameMain.clearAction(0);
         GameMain.clearAction(2);
      }

      if (moved) {
         this.status = UiRenderer.clampIndex(this.status, Hero.skillBar.size() - 1, false);
         if (this.status >= 0) {
            if (GameMain.usesVirtualKeys()) {
               // Puts the bottom of the highlighted row near mid-height, adding a row per header
               // passed. For example, row 32, innerHeight 200, status 3, playerCount 2 and
               // unitCount 5 give 5*32 - 100 + 32 = 92.
               int scrollTo = (this.status + 2) * this.popupIndex - this.innerHeight / 2;
               if (this.status >= playerCount) {
                  scrollTo += this.popupIndex;
               }

               if (this.status >= unitCount) {
                  scrollTo += this.popupIndex;
               }

               this.scrollState.setPosition(scrollTo);
            }

            this.selectCurrent();
            this.isIdle = false;
         } else {
            this.selectedUnit = null;
         }
      }

      super.activateSlot();
      this.handleShortcuts();
   }

   public final void updateSlots() {
      this.scrollState.updateY();
      // The release is consumed whenever it lands inside the list box, whether or not it selects a
      // new row.
      if (GameMain.pointerReleased && Hero.skillBar.size() > 0 && GameMain.isPointerInside(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight)) {
         // Content row number comes from the pointer y plus the scroll position, divided by row
         // height.
         int row;
         // row 0 and the rows after each section are headers, not entries
         if ((row = (GameMain.pointerY - this.buttonY + this.scrollState.target) / this.popupIndex) != 0 && row != playerCount + 1 && row != unitCount + 2) {
            // Header rows are removed from the count to get the list index. For example, with
            // playerCount 2 and unitCount 5, content rows 1 and 2 map to 0 and 1, rows 4 to 6 to 2
            // to 4, and row 8 to 5.
            if (row > unitCount + 2) {
               row -= 3;
            } else if (row > playerCount) {
               --row;
               --row;
            } else {
               --row;
            }

            if (row != this.status && row >= 0 && row < Hero.skillBar.size()) {
               this.status = row;
               this.selectCurrent();
            }
         }

         GameMain.pointerReleased = false;
      }

      if (this.menuItems != null) {
         for(int i = 0; i < this.menuItems.size(); ++i) {
            ((MenuItem)this.menuItems.get(i)).updateInput();
         }
      }

      super.updateSlots();
   }

   private void selectCurrent() {
      if (this.status >= 0 && this.status < Hero.skillBar.size()) {
         Structure unit;
         if ((unit = (Structure)Hero.skillBar.get(this.status)).level == -1) {
            this.selectedUnit = null;
            return;
         }

         // Reselecting the same entry does nothing, so its buttons are not rebuilt and its ticker
         // does not restart.
         if (this.selectedUnit == null || this.selectedUnit != unit) {
            this.selectedUnit = unit;
            if (this.selectedUnit != null) {
               this.setupButtons(this.selectedUnit.buildEffects());
            }

            this.tooltip.start(unit.displayName, Fonts.tickerFont);
         }
      }

   }

   public final void onIdleExpired() {
      // Unlearned entries get no popup. Otherwise the entry's details are filled first and the
      // popup is placed beside its row.
      if (this.selectedUnit.level == -1) {
         return;
      }

      if (this.selectedUnit != null) {
         this.selectedUnit.describe(this.selectedUnit.details);
      }

      // The popup y is the row position in content, minus the scroll position, plus a two-margin
      // offset.
      this.placePopup(this.selectedUnit, this.buttonX + panelWidth29, this.buttonY + (this.status + 1) * this.popupIndex - this.scrollState.target + 1 + (this.listRows << 1));
   }

   private void setupButtons(ObjectList items) {
      this.moveImages = null;
      this.otherImages = null;
      // Soft-key images and buttons are always cleared first, so a null list leaves the panel with
      // no actions.
      this.menuItems.clear();
      if (items == null) {
         return;
      }

      MenuItem button;
      // With a pointer the items become on-screen buttons laid out by index, and the first two are
      // also kept as primarySlot and pvpBars. Without one, only the first two are kept, as
      // soft-key images.
      if (GameMain.hasPointer) {
         this.menuItems = items;

         for(int i = 0; i < this.menuItems.size(); ++i) {
            button = UiRenderer.positionSlot((MenuItem)this.menuItems.get(i), i);
            if (i == 0) {
               this.primarySlot = button;
            }

            if (i == 1) {
               this.pvpBars = button;
            }
         }

      } else {
         for(int i = 0; i < items.size(); ++i) {
            button = (MenuItem)items.get(i);
            if (i == 0) {
               this.otherImages = button;
            }

            if (i == 1) {
               this.moveImages = button;
            }
         }

      }
   }

   /**
    * Drops the shared button and zeroes all counters, which markOpen would recount.
    */
   public static void clears() {
      cancelButton = null;
      playerCount = 0;
      unitCount = 0;
      readyCount = 0;
   }
}
