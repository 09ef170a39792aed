/*
 * Runs an options dialog where the player picks an auto-attack mode, turns each support item on or
 * off and toggles self-revive, then copies these choices into LocalPlayer fields and calls
 * Storage.save when the Done button (id 9) is pressed. initialize builds the support slot table
 * from qualifying shop items and sizes and centres the panel. clearState runs each tick: it grows
 * or shrinks the window, takes key input through activateSlot and changeSelection when
 * GameCanvas.canUseTouch() holds, and takes pointer taps through handleSlotClicks. drawOverlay
 * paints the rows from the same fields. Focus rows are 0 attack, 1 support, 2 revive and 3 the
 * button.
 */
package game14;

public final class OptionsPanel extends MessageBox {
   private Button actionButton;
   /**
    * Vertical pitch of the attack, support and revive rows; initialize sets it to 28, separate
    * from rowHeight (24), which spaces the support icons.
    */
   private int rowHeight22;
   /**
    * Cached pixel widths of the two labels so the value text and icons start right after them.
    */
   private int label1Width;
   private int label2Width;
   /**
    * Index into TextResources.AutoSkillOptions: 0 maps to defaultMode 1, 1 to defaultMode 2, and
    * any other index to -1.
    */
   private int autoSkillIndex = 0;
   /**
    * Either 0 or 1, flipped by the revive row and copied to LocalPlayer.powerMode on Done.
    */
   private int reviveMode = 0;
   /**
    * Slot in entries6 that keyboard input acts on while focus is on row 1, kept between 0 and
    * entries6.length - 1.
    */
   private int selectedSlot = 0;
   // Support slots: [0] item id, [1] enabled flag (1 = on, 0 = off)
   public static short[][] entries6;
   static {
      Static.regClass(2);
      cinitclone();
   }

   /**
    * Only id 9, the Done button built in initialize, is handled; it starts the closing animation
    * and commits every choice.
    */
   public final void onPress(int id, int param) {
      switch(id) {
      case 9:
         this.closing = true;
         if (this.autoSkillIndex == 0) {
            LocalPlayer.defaultMode = 1;
            // targetMode is switched only when it holds the other auto mode, so any other target
            // mode the player had is kept.
            if (LocalPlayer.targetMode == 2) {
               LocalPlayer.targetMode = 1;
            }
         } else if(this.autoSkillIndex == 1) {
            LocalPlayer.defaultMode = 2;
            if (LocalPlayer.targetMode == 1) {
               LocalPlayer.targetMode = 2;
            }
         } else {
            LocalPlayer.defaultMode = -1;
            LocalPlayer.targetMode = -1;
         }
         // autoAim ends as 1 if at least one support slot is enabled and 0 if all are off; with no
         // slot table it keeps its earlier value.
         if (entries6 != null) {
            LocalPlayer.autoAim = 0;

            for(int i = 0; i < entries6.length; ++i) {
               if (entries6[i][1] == 1) {
                  LocalPlayer.autoAim = 1;
               }
            }
         }

         LocalPlayer.powerMode = (byte)this.reviveMode;
         // Saved only after all LocalPlayer fields above are written, so the stored state holds
         // the whole set of choices.
         Storage.save();
         break;
      default:
         break;
      }
   }

   public final void initialize() {
      this.font = Fonts.defaultFont;
      // Reset first, because the child list and layout below are rebuilt from nothing on each
      // opening.
      this.resetState();
      this.children = new ObjectList();
      this.actionButton = new Button(TextResources.Done, 9, this);
      this.children.add(this.actionButton);
      // Panel width is the screen width, capped at 180 pixels.
      this.width = GameLoopCanvas.screenWidth;
      if (this.width > 180) {
         this.width = 180;
      }

      this.targetWidth = this.width;
      // Border and clip are drawn with currentWidth, so the visible panel starts only 5 pixels
      // wide and targetWidth holds the full width.
      this.currentWidth = 5;
      this.rowHeight22 = 28;
      this.rowHeight = 24;
      this.height = 160;

      int slotCount = 0;
      // Scratch buffer for qualifying item ids before the exact-size table is allocated.
      short[] filtered = new short[10];

      for(int i = 0; i < LocalPlayer.shopItems.size(); ++i) {
         Equipment equip;
         // An item qualifies as a support slot when its sortKey is not negative and tier4 equals
         // 2.
         if ((equip = (Equipment)LocalPlayer.shopItems.get(i)).sortKey >= 0 && equip.tier4 == 2) {
            filtered[slotCount] = equip.itemId;
            ++slotCount;
         }
      }

      // With no qualifying items entries6 is not reassigned here and keeps its current value.
      if (slotCount > 0) {
         entries6 = new short[slotCount][];

         for(int i = 0; i < entries6.length; ++i) {
            entries6[i] = new short[2];
            entries6[i][0] = filtered[i];
            // Every slot starts enabled, so earlier toggles are not carried into a new opening.
            entries6[i][1] = 1;
         }
      }

      // More than three slots need a second icon row, so the panel grows by one row pitch: with
      // four slots the height is 160 + 28 = 188.
      if (slotCount > 3) {
         this.height += this.rowHeight22;
      }

      this.x = GameLoopCanvas.centerX - this.width / 2;
      // Centred on screen, then raised 5 pixels.
      this.y = GameLoopCanvas.centerY - this.height / 2 - 5;
      this.selectedSlot = 0;
      // Inverse of the mapping in onPress, so the dialog opens showing the saved mode; an unknown
      // mode selects the last option.
      this.autoSkillIndex = LocalPlayer.defaultMode == 1 ? 0 : LocalPlayer.defaultMode == 2 ? 1 : TextResources.AutoSkillOptions.length - 1;
      this.reviveMode = LocalPlayer.powerMode;
      this.label1Width = this.font.stringWidth(TextResources.AttackLabel);
      this.label2Width = this.font.stringWidth(TextResources.SupportLabel);
      this.layoutButtons(-2, false);
   }

   public final void drawOverlay(Painter painter) {
      GameCanvas.applyCamera(painter);
      int top = this.y;
      int left = this.x + 15;
      WidgetRenderer.drawPanelBorder(
            painter,
            GameLoopCanvas.centerX - this.currentWidth / 2,
            top,
            this.currentWidth,
            this.height,
            0);
      painter.setClip(
            GameLoopCanvas.centerX - this.currentWidth / 2,
            0,
            this.currentWidth,
            GameLoopCanvas.screenHeight);
      top += 12;
      painter.setColor(-805042);
      painter.fillRoundRect(this.x + 10, top, this.width - 20, 16);
      top += 3;
      WidgetRenderer.drawOutlinedText(painter, TextResources.Settings, this.x + this.width / 2, top, 2, 6, 5);
      // Extra rows needed for support slots beyond the first row of three
      int extraRows = entries6 == null ? 0 : (entries6.length - 1) / 3;
      int attackY = top + this.rowHeight22;
      // The highlight bar is drawn only in touch mode and only for the three setting rows; the
      // button row shows focus through its hovered flag instead.
      if (GameCanvas.canUseTouch() && this.focusRow < 3) {
         int barHeight = this.rowHeight22;
         // The bar starts a quarter row plus one pixel above the text line, 8 pixels for a pitch
         // of 28.
         int barY = attackY - this.rowHeight22 / 4 - 1 + this.focusRow * this.rowHeight22;
         if (this.focusRow == 1) {
            // The support bar spans all icon rows: with five slots extraRows is 1 and the bar is
            // 56 pixels tall.
            barHeight = this.rowHeight22 * (extraRows + 1);
         }
         if (this.focusRow == 2) {
            // The revive bar moves down past the extra icon rows: with extraRows 1 it sits at
            // attackY - 8 + 84.
            barY = attackY - this.rowHeight22 / 4 - 1 + (this.focusRow + extraRows) * this.rowHeight22;
         }
         this.drawHighlightBar(painter, this.x, barY, this.width, barHeight);
      }
      Fonts.normalFont.drawText(painter, TextResources.AttackLabel, left, attackY, 0);
      WidgetRenderer.drawTextShadowed(painter, " " + TextResources.AutoSkillOptions[this.autoSkillIndex], left + this.label1Width, attackY);
      int supportY = attackY + this.rowHeight22;
      Fonts.normalFont.drawText(painter, TextResources.SupportLabel, left, supportY, 0);
      if (entries6 != null) {
         for(int i = 0; i < entries6.length; ++i) {
            Item item = Equipment.findById(entries6[i][0]);
            // Three icons per row with a 32-pixel pitch; slot 4 lands in column 1 of the second
            // icon row.
            int iconX = left + this.label2Width + this.rowHeight / 2 + (this.rowHeight + 8) * (i % 3);
            int iconY = supportY + this.rowHeight / 4 + i / 3 * this.rowHeight22;
            // Two nested rectangles frame the slot that keyboard input currently targets.
            if (this.focusRow == 1 && this.selectedSlot == i) {
               painter.setColor(-1);
               painter.drawRect(iconX - this.rowHeight22 / 2 - 1, iconY - this.rowHeight22 / 2 - 1, this.rowHeight22 + 1, this.rowHeight22);
               painter.setColor(0);
               painter.drawRect(iconX - this.rowHeight22 / 2, iconY - this.rowHeight22 / 2, this.rowHeight22 - 2 + 1, this.rowHeight22 - 2);
            }

            Equipment.drawIcon(painter, iconX, iconY, item.iconId, item.spriteCol);
            // A disabled slot gets an overlay drawn on its icon.
            if (entries6[i][1] == 0) {
               WidgetRenderer.resource84.draw(0, iconX, iconY, 0, 3, painter);
            }
         }
      } else {
         // With no slot table the row shows a message instead of icons.
         Fonts.FontRenderer.drawText(painter, " " + TextResources.NoSupportSkillMessage, left + this.label2Width, supportY, 0);
      }

      // The revive row sits below every support icon row, matching the revive hit box in
      // handleSlotClicks.
      int reviveY = supportY + this.rowHeight22 * (extraRows + 1);
      painter.drawImage(WidgetRenderer.cachedSprite23, left + 5, reviveY + 5, 3);
      if (this.reviveMode == 1) {
         WidgetRenderer.resource74.draw(2, left + 5, reviveY + 5, 0, 3, painter);
      }

      Fonts.normalFont.drawText(painter, TextResources.SelfRevive, left + 15, reviveY, 0);
      this.drawNotice(painter);
      if (this.children != null) {
         for (int i = 0; i < this.children.size(); ++i) {
            Button button;
            (button = (Button)this.children.get(i)).draw(painter, button.x, button.y);
         }
      }
   }

   public final void drawHighlightBar(Painter painter, int left, int top, int barWidth, int barHeight) {
      painter.setColor(-2458);
      // The bar is inset by marginY on both sides of the given width.
      painter.fillRect(left + marginY, top, barWidth - (marginY << 1), barHeight);
   }

   public final void clearState() {
      this.tickNotice();
      // While closing, the panel only shrinks and takes no input.
      if (this.closing) {
         this.shrinkWindow();
      } else {
         this.growWindow();
         if (GameCanvas.canUseTouch()) {
            this.activateSlot();
         }

         this.handleSlotClicks();
         if (GameCanvas.canUseTouch()) {
            // Focus row 3 is the Done button's row, so its hover state follows the keyboard focus.
            if (this.focusRow == 3) {
               this.actionButton.hovered = true;
            } else {
               this.actionButton.hovered = false;
            }
         }
      }
   }

   /**
    * Up and down (directions 1 and 3) move focusRow within 0 to 3, left and right (0 and 2) change
    * the focused value, and key 5 acts. Each key is cleared once handled, so one press acts once.
    */
   public final void activateSlot() {
      if (GameCanvas.isDirectionHeld(1)) {
         if (this.focusRow > 0) {
            --this.focusRow;
         }
         GameCanvas.clearDirectionKeys(1);
      } else if (GameCanvas.isDirectionHeld(3)) {
         if (this.focusRow < 3) {
            ++this.focusRow;
         }
         GameCanvas.clearDirectionKeys(3);
      } else if(GameCanvas.isDirectionHeld(0)) {
         this.changeSelection(-1);
         GameCanvas.clearDirectionKeys(0);
      } else if(GameCanvas.isDirectionHeld(2)) {
         this.changeSelection(1);
         GameCanvas.clearDirectionKeys(2);
      } else if(GameCanvas.keyHeldStates[5]) {
         GameCanvas.clearKeyState(5);
         if (this.focusRow == 1) {
            if (entries6 != null) {
               Item item;
               if (entries6[this.selectedSlot][1] == 0) {
                  entries6[this.selectedSlot][1] = 1;
               } else {
                  entries6[this.selectedSlot][1] = 0;
               }

               if ((item = Equipment.findById(entries6[this.selectedSlot][0])) != null) {
                  // The notice text index is 3 plus the new flag: 3 after turning a slot off, 4
                  // after turning it on.
                  this.setNotice(TextResources.AttackOptions[3 + entries6[this.selectedSlot][1]] + item.baseName);
               }
            }
         } else if(this.focusRow == 3 && this.children != null && this.selectedIndex < this.children.size()) {
            ((Button)this.children.get(this.selectedIndex)).activate();
         }

      }
      this.updateFocus();
   }

   /**
    * Keyboard steps clamp the attack option and the slot at both ends, while a tap on the attack
    * row wraps instead.
    */
   private void changeSelection(int step) {
      String notice;
      Item item;
      if (this.focusRow == 0) {
         this.autoSkillIndex += step;
         if (this.autoSkillIndex < 0) {
            this.autoSkillIndex = 0;
         }
         if (this.autoSkillIndex >= TextResources.AutoSkillOptions.length) {
            this.autoSkillIndex = TextResources.AutoSkillOptions.length - 1;
         }
         notice = TextResources.AttackOptions[this.autoSkillIndex];
         // Option 1 adds the name of the first shop item to its notice.
         if (this.autoSkillIndex == 1 && (item = (Equipment)LocalPlayer.shopItems.get(0)) != null) {
            notice = notice + item.baseName;
         }
         this.setNotice(notice);
      } else if(this.focusRow == 1) {
         if (entries6 != null) {
            this.selectedSlot += step;
            if (this.selectedSlot < 0) {
               this.selectedSlot = 0;
            }
            if (this.selectedSlot >= entries6.length) {
               this.selectedSlot = entries6.length - 1;
            }
         }
      } else if(this.focusRow == 2) {
         // The revive toggle ignores the sign of step, so left and right both flip it.
         if (this.reviveMode == 0) {
            this.reviveMode = 1;
         } else {
            this.reviveMode = 0;
         }

         this.setNotice(TextResources.UseReviveItemMessage);
      }

   }

   public final void handleSlotClicks() {
      int left = this.x + 15;
      // Attack row hit box top: y + 15 + 24 - 6, that is y + 33.
      int attackY = this.y + (15 + this.rowHeight - this.rowHeight / 4);
      if (GameCanvas.pointerMoved) {
         if(GameCanvas.isPointerIn(left + 10, attackY, this.width, this.rowHeight22)) {
            // Each tap advances the option and wraps from the last back to 0.
            ++this.autoSkillIndex;
            if (this.autoSkillIndex >= TextResources.AutoSkillOptions.length) {
               this.autoSkillIndex = 0;
            }

            String notice = TextResources.AttackOptions[this.autoSkillIndex];
            // Clearing the flag marks the tap as used for any later code that checks pointerMoved.
            GameCanvas.pointerMoved = false;
            Item item;
            if (this.autoSkillIndex == 1 && (item = (Equipment)LocalPlayer.shopItems.get(0)) != null) {
               notice = notice + item.baseName;
            }

            this.setNotice(notice);
         }

         int extraRows = entries6 == null ? 0 : (entries6.length - 1) / 3;
         int slotsHeight = (extraRows + 1) * this.rowHeight22;
         if(GameCanvas.isPointerIn(left + 10, attackY + this.rowHeight22, this.width, slotsHeight) && entries6 != null) {
            if (entries6 != null) {
               for(int i = 0; i < entries6.length; ++i) {
                  // Each icon's hit box is 36 pixels wide and one row pitch tall, placed on the
                  // same three-column grid that drawOverlay uses.
                  if(GameCanvas.isPointerIn(left + this.label2Width + (this.rowHeight + 8) * (i % 3) - 4, attackY + this.rowHeight22 - this.rowHeight / 4 + i / 3 * this.rowHeight22, this.rowHeight22 + 8, this.rowHeight22)) {
                     Item item;
                     if (entries6[i][1] == 0) {
                        entries6[i][1] = 1;
                     } else {
                        entries6[i][1] = 0;
                     }

                     if ((item = Equipment.findById(entries6[i][0])) != null) {
                        this.setNotice(TextResources.AttackOptions[3 + entries6[i][1]] + item.baseName);
                     }
                  }
               }
            }

            GameCanvas.pointerMoved = false;
         }

         // The revive hit box lies directly below the whole support block, so it moves down with
         // each extra icon row.
         if(GameCanvas.isPointerIn(left, attackY + this.rowHeight22 + slotsHeight, this.width, this.rowHeight22)) {
            if (this.reviveMode == 0) {
               this.reviveMode = 1;
            } else {
               this.reviveMode = 0;
            }

            this.setNotice(TextResources.UseReviveItemMessage);
            GameCanvas.pointerMoved = false;
         }
      }

      // The base class then gets the same pointer state, minus any tap already used above.
      super.handleSlotClicks();
   }

   public static void initDefaults() {
   }

   public static void cinitclone() {
      Loader.add(100);
      initDefaults();
   }

   /**
    * Dropping the shared table makes a later opening with no qualifying items show the no-support
    * message.
    */
   public static void clears() {
      entries6 = null;
   }
}
