/*
 * Equipment screen: ten slots in two side columns around a stats card and the player figure, with
 * stat lines in columns below. status holds the selected slot (-1 for none) and selectedItem the
 * item equipped there. Key moves in activateSlot, taps in updateSlotTimers and refreshSelection
 * keep the two in step, and onBlinkEnd places the item's info box beside the slot. onMove runs the
 * tab actions: a popup of matching inventory items, a list of equip sets, or queuing and clearing
 * ControlGroup entries, the last two saving the account. Slot geometry lives in static fields
 * rebuilt by each constructor.
 */
package game10;

public final class SlotMenu extends InfoPanel2 {

    private Item selectedItem;
    /**
     * A fifth of the inner width. The two slot columns sit in the first and fifth fifths, and the
     * stats card spans the middle three.
     */
    private int colWidth;
    /**
     * A third of the inner height. The slot grid and stats card share the upper two thirds, and
     * the stat lines fill the last third.
     */
    private int rowHeight7;
    private int rowGap;
    /**
     * Stat lines per column in the bottom card; pageCount is how many columns all lines need.
     */
    private int step;
    private int pageCount;
    /**
     * Slots per grid row; moving up or down changes the slot number by this much.
     */
    private int perRow;
    private int gridLeft;
    private int gridTop;
    /**
     * Upward shift of the slot grid and stats card: 3 when a touch icon had to be enlarged, 2 on
     * small screens.
     */
    private int offsetY;
    private int infoX;
    private int infoY;
    private MenuItem2 firstTab;
    private MenuItem2 secondTab;
    private MenuItem2 backTab;

    private int lineSpacing;

    /**
     * Shared by every instance along with slotPositions; each constructor sets it to ten and
     * rebuilds the positions.
     */
    public static int slotCount;

    /**
     * Entry i holds i for slots 0 to 8; it is the template id searched for when the selected slot
     * is empty. Slot 9 has no entry.
     */
    private byte[] keyCodes;

    /**
     * Top-left corner (x, y) of each slot, indexed by slot number.
     */
    public static int[][] slotPositions;

    static {
        Static.regClass(87);
        cinitclone();
    }

    public static void resetSlotCount() {
        slotCount = 10;
    }

    public static void cinitclone() {
        IntList.addValue(93);
        resetSlotCount();
    }

    public SlotMenu(String title) {
            byte[] codes = new byte[9];
            codes[1] = 1;
            codes[2] = 2;
            codes[3] = 3;
            codes[4] = 4;
            codes[5] = 5;
            codes[6] = 6;
            codes[7] = 7;
            codes[8] = 8;
            this.selectedItem = null;
            this.rowGap = 0;
            this.offsetY = 0;
            this.keyCodes = codes;
            this.name = title;
            if(GameCanvas.touchEnabled) {
                   this.status = -1;
            } else {
                   this.status = 0;
            }

            // Icon cell size starts at the base row height, or 32 or 28 on touch. It is capped at
            // a sixth of the inner height plus one, raised to 23 on touch, then made odd. With
            // innerHeight 120, a touch 32 is capped to 21 and then raised to 23. With 240, it
            // stays 32 and becomes 31.
            this.iconX = InfoPanel2.rowHeight;
            if(GameCanvas.touchEnabled) {
                   if(this.showHints) {
                          this.iconX = 32;
                   } else {
                          this.iconX = 28;
                   }
            }

            this.rowHeight7 = this.innerHeight / 3;
            this.colWidth = this.innerWidth / 5;
            this.rowGap = GameCanvas.lineHeight;
            int margin = this.speed;
            if(this.iconX > this.innerHeight / 6 + 1) {
                   this.iconX = this.innerHeight / 6 + 1;
            }

            if(GameCanvas.touchEnabled && this.iconX < 23) {
                   GameCanvas.isWapMode();
                   this.offsetY = 3;
                   this.iconX = 23;
            }

            if(this.iconX % 2 == 0) {
                   --this.iconX;
            }

            this.lineSpacing = GameCanvas.lineHeight;
            // Small screens tighten margin and line spacing, replacing the touch offset with 2.
            if(GameCanvas.smallScreen) {
                   margin = 2;
                   this.lineSpacing = GameCanvas.lineHeight - 4;
                   this.offsetY = 2;
            }

            this.infoX = this.titleX + margin;
            this.infoY = this.titleY + (this.rowHeight7 << 1) + margin;
            this.slotCount = 10;
            // Example: rowHeight7 40 and lineSpacing 13 give step 3, so seven stat lines need (7 -
            // 1) / 3 + 1 = 3 columns.
            this.step = this.rowHeight7 / this.lineSpacing;
            this.pageCount = (Player2.messages.length - 1) / this.step + 1;
            if(this.pageCount <= 0) {
                   this.pageCount = 1;
            }

            this.perRow = 2;
            int visibleSlots;
            if((visibleSlots = this.slotCount) > 8) {
                   visibleSlots = 8;
            }

            // With eight grid slots, (8 + 1) / 2 - 1 = 3 icon heights separate the first and last
            // rows, and that span is centered in the upper two thirds. gridLeft centers an icon in
            // the first fifth of the width.
            this.gridTop = this.titleY + ((this.rowHeight7 << 1) - ((visibleSlots + 1) / 2 - 1) * this.iconX) / 2 - 2;
            this.gridLeft = this.titleX + this.colWidth / 2 - this.iconX / 2;
            this.kind = 1;
            this.slotPositions = new int[this.slotCount][2];

            // Even slots go in the left column and odd ones four fifths further right, with each
            // pair one icon height below the last. Slots 8 and 9 would form a fifth row, but they
            // are lifted by five quarters of an icon and pulled inward by the same amount. With
            // iconX 23, each moves 28 pixels up and toward the center.
            for(int i = 0; i < this.slotPositions.length; ++i) {
                   if(i == 8) {
                          this.slotPositions[i][0] = this.gridLeft + i % 2 * ((this.colWidth << 2) + 3) + this.iconX * 5 / 4;
                          this.slotPositions[i][1] = this.gridTop - this.iconX / 2 + i / 2 * this.iconX - this.iconX * 5 / 4 - this.offsetY;
                   } else if(i == 9) {
                          this.slotPositions[i][0] = this.gridLeft + i % 2 * ((this.colWidth << 2) + 3) - this.iconX * 5 / 4;
                          this.slotPositions[i][1] = this.gridTop - this.iconX / 2 + i / 2 * this.iconX - this.iconX * 5 / 4 - this.offsetY;
                   } else {
                          this.slotPositions[i][0] = this.gridLeft + i % 2 * ((this.colWidth << 2) + 3);
                          this.slotPositions[i][1] = this.gridTop - this.iconX / 2 + i / 2 * this.iconX - this.offsetY;
                   }
            }

            // The tabs carry action codes 0, 1 and 3, matching the cases of onMove. Only the first
            // two are placed as buttons; backTab is only appended to the equip set list.
            this.firstTab = new MenuItem2(GameTexts.changeLabel, 0, this);
            this.firstTab = BoardPainter.placeButton(this.firstTab, 0);
            this.secondTab = new MenuItem2(GameTexts.quickCheckLabel, 1, this);
            this.secondTab = BoardPainter.placeButton(this.secondTab, 1);
            this.backTab = new MenuItem2(GameTexts.clearMemoLabel, 3, this);
    }

    public final void onShow() {
        this.idle = false;
        // With touch allowed the screen opens on slot 0 and its item; otherwise nothing is
        // selected.
        if(GameCanvas.isTouchAllowed()) {
           this.status = 0;
           this.selectedItem = (Item)Player3Holder.localPlayer.equipped.get("" + this.status);
        } else {
           this.status = -1;
           this.selectedItem = null;
        }

        this.otherImages = this.firstTab;
        // The stat line count can differ between openings, so the column count is recomputed.
        this.pageCount = (Player2.messages.length - 1) / this.step + 1;
        if(this.pageCount <= 0) {
           this.pageCount = 1;
        }

        this.moveImages = this.secondTab;
    }

    public final void onMove(int selected, int group) {
        switch(selected) {
        case 0:
            // An emptied slot 9 has no slot key to list by.
            if(this.status < 0 || this.selectedItem == null && this.status >= this.keyCodes.length) {
               return;
            }

            Item candidate;
            ObjectList matches = new ObjectList();
            // An equipped item searches by its own template id. An empty slot uses its key code,
            // which equals the slot number.
            byte templateId = this.selectedItem != null ? this.selectedItem.templateId : this.keyCodes[this.status];
            if(this.selectedItem != null) {
               templateId = this.selectedItem.templateId;
            }

            // A candidate must be of kind 3 and share the template id. It must also be unbound or
            // bound to the local player's binding.
            for(int index = 0; index < Player2.inventory.size(); ++index) {
               if((candidate = (Item)Player2.inventory.get(index)).kind == 3 && candidate.templateId == templateId && (candidate.bindType == 0 || candidate.bindType == Player3Holder.localPlayer.boundTo)) {
                  matches.add(candidate);
               }
            }

            if(matches.size() == 0) {
               GameCanvas.showNotice(GameTexts.noSimilarEquipMessage);
               return;
            }

            ItemPopup popup = new ItemPopup();
            // The popup opens beside the slot: to the right of left-column (even) slots with
            // alignment 2, and to the left of odd ones with alignment 0.
            int slotX = slotPositions[this.status][0];
            int slotY = slotPositions[this.status][1] + InfoPanel2.headerHeight / 2;
            int cellSize = this.iconX;
            int alignment = this.status % 2 == 0?2:0;
            popup.alignment = alignment;
            popup.items = matches;
            if(popup.items != null && popup.items.size() != 0) {
               popup.closeButton = new MenuItem2(GameTexts.closeLabel, -1, popup);
               popup.closeButton = BoardPainter.placeButton(popup.closeButton, 2);
               popup.equipmentButton = new MenuItem2(GameTexts.equipmentLabel, 3, popup);
               popup.equipmentButton = BoardPainter.placeButton(popup.equipmentButton, 0);
               popup.rowHeight = cellSize;
               popup.listHeight = popup.items.size() * cellSize;
               // At most five rows show at once, and the scroller's range is the hidden remainder.
               // Seven matches with cellSize 23 give 161 pixels, capped at 115, leaving 46 to
               // scroll.
               if(popup.listHeight > cellSize * 5) {
                  popup.listHeight = cellSize * 5;
               }

               popup.listX = slotX + cellSize + 2;
               if(alignment == 0) {
                  popup.listX = slotX - cellSize - 4;
               }

               // Centered on the slot's vertical middle, then kept 2 pixels below the top and
               // clear of the bottom bar. The bottom limit is applied last, so it wins if the two
               // conflict.
               popup.listY = slotY - popup.listHeight / 2;
               if(popup.listY < 2) {
                  popup.listY = 2;
               }

               if(popup.listY + popup.listHeight + 2 > FrameCanvas.screenHeight - GameCanvas.bottomBarHeight) {
                  popup.listY = FrameCanvas.screenHeight - popup.listHeight - 2 - GameCanvas.bottomBarHeight;
               }

               popup.scroller = new Scroller2(popup.listX, popup.listY, popup.rowHeight, popup.listHeight, popup.items.size() * cellSize - popup.listHeight, true);
               popup.slotHeight = cellSize;
               // With touch allowed, the popup opens with an item selected and the close and
               // equipment buttons as its left and right keys.
               if(GameCanvas.isTouchAllowed()) {
                  popup.openState = 0;
                  popup.selectItem();
                  popup.leftButton = popup.closeButton;
                  popup.rightButton = popup.equipmentButton;
                  popup.firstFocus = popup.leftButton;
                  popup.lastFocus = popup.equipmentButton;
               } else {
                  popup.openState = -1;
               }
            }

            GameCanvas.setOverlay(popup);
            return;
        case 1:
          ObjectList t = new ObjectList();
          // Each equip set becomes an entry with action 2 and its index, the pair case 2 takes as
          // selected and group, followed by the back entry.
          for(int i = 0; i < GameTexts.equipSets.length; i++) {
              t.add(new MenuItem2(GameTexts.equipSets[i], 2, i, this));
          }
          t.add(this.backTab);
          GameCanvas.matchOverlay.openList(t, 2, GameTexts.quickCheckLabel);
          break;
        case 2:
          // A queued ControlGroup for the same group is reassigned in place, so this path never
          // queues a group twice. Otherwise a new entry is appended. Either way the groups are
          // refreshed and the account saved.
          for(int i = 0; i < Player2.pendingQueue.size(); i++) {
              ControlGroup entry = (ControlGroup)Player2.pendingQueue.get(i);
              if(entry.group == group) {
                  entry.assign((byte)group);
                  ControlGroup.refreshAll(false);
                  Account.save();
                  return;
              }
          }
          ControlGroup entry = new ControlGroup();
          entry.assign((byte)group);
          Player2.pendingQueue.add(entry);
          ControlGroup.refreshAll(false);
          Account.save();
          return;
        case 3:
            // Empties the whole queue and saves before refreshing with true.
            Player2.pendingQueue.clear();
            Account.save();
            ControlGroup.refreshAll(true);
            break;
        }            
    }

    public final void drawAllSlots(ScreenGraphics graphics) {
        // On small screens the stats card and player figure move 3 pixels left.
        int offsetX = 0;
        if(GameCanvas.smallScreen) {
           offsetX = 3;
        }

        BoardPainter.drawCardFrame(graphics, this.titleX + this.innerWidth / 2 - this.colWidth * 3 / 2 - offsetX, this.titleY + this.speed - this.offsetY, this.colWidth * 3, (this.rowHeight7 << 1) - (this.speed << 1) + this.offsetY, (byte)0, 3);
        int textX = this.titleX + this.innerWidth / 2 - this.colWidth * 3 / 2 - offsetX + 3 + 14;
        int textY = this.titleY + this.speed + 4 - this.offsetY;
        BoardPainter.font80.drawIcon(2, textX - 8, textY + 5, 0, 3, graphics);
        // The first three rows switch between meter and plain bonus numbers. animFrame cycles from
        // 0 to 119 in onTick, so a positive meter shows for the second 60 ticks of each cycle and
        // the numbers for the first.
        if(InfoPanel2.penPrimary.value > 0 && InfoPanel2.animFrame >= 60) {
           InfoPanel2.penPrimary.drawMeter(graphics, Fonts.largeFont, textX, textY);
        } else {
           Fonts.smallFont.drawString(graphics, "" + Player2.hitBonus + "/" + Player2.speedBonus, textX, textY, 0);
        }

        BoardPainter.font80.drawIcon(4, textX - 8, textY + this.rowGap + 5, 0, 3, graphics);
        if(InfoPanel2.penAccent.value > 0 && InfoPanel2.animFrame >= 60) {
           InfoPanel2.penAccent.drawMeter(graphics, Fonts.largeFont, textX, textY + this.rowGap);
        } else {
           Fonts.smallFont.drawString(graphics, "" + Player2.rangeBonus + "/" + Player2.prayerBonus, textX, textY + this.rowGap, 0);
        }

        BoardPainter.font80.drawIcon(3, textX - 8, textY + (this.rowGap << 1) + 5, 0, 3, graphics);
        if(InfoPanel2.penText.value > 0 && InfoPanel2.animFrame >= 60) {
           InfoPanel2.penText.drawMeter(graphics, Fonts.largeFont, textX, textY + (this.rowGap << 1));
        } else {
           Fonts.smallFont.drawString(graphics, "" + Player2.defenceBonus + "/" + Player2.magicBonus, textX, textY + (this.rowGap << 1), 0);
        }

        BoardPainter.font80.drawIcon(6, textX - 8, textY + this.rowGap * 3 + 5, 0, 3, graphics);
        // The timer row shows its meter whenever its value is positive, with no alternation, and
        // 00:00 otherwise.
        if(InfoPanel2.penBorder.value <= 0) {
           Fonts.smallFont.drawString(graphics, "00:00", textX, textY + this.rowGap * 3, 0);
        } else {
           InfoPanel2.penBorder.drawMeter(graphics, Fonts.largeFont, textX, textY + this.rowGap * 3);
        }

        BoardPainter.font80.drawIcon(5, textX - 8, textY + 5 + (this.rowGap << 2), 0, 3, graphics);
        Fonts.smallFont.drawString(graphics, "" + Player3Holder.localPlayer.gold, textX, textY + (this.rowGap << 2), 0);

        for(int slot = 0; slot < this.slotCount; ++slot) {
           Item item;
           // Slots 8 and 9 get no card frame.
           if(slot < 8) {
              BoardPainter.drawCardFrame(graphics, this.slotPositions[slot][0] - 1, this.slotPositions[slot][1] - 1, this.iconX - 2, this.iconX - 2, (byte)0, 3);
           }

           // Equipped items are keyed by the slot number as a string. An empty slot shows its
           // placeholder icon only if that icon font is loaded.
           if((item = (Item)Player3Holder.localPlayer.equipped.get(String.valueOf(slot))) != null) {
              item.drawGrade(graphics, this.slotPositions[slot][0] + this.iconX / 2 - 1, this.slotPositions[slot][1] + this.iconX / 2 - 1, this.iconX - 3);
              item.drawWithFrame(graphics, this.slotPositions[slot][0] + this.iconX / 2 - 1, this.slotPositions[slot][1] + this.iconX / 2 - 1, this.iconX);
           } else if(BoardPainter.font87 != null) {
              BoardPainter.font87.drawIcon(slot, this.slotPositions[slot][0] + this.iconX / 2 - 1, this.slotPositions[slot][1] + this.iconX / 2 - 1, 0, 3, graphics);
           }

           if(this.status == slot && MenuScreen.isEnabled()) {
              graphics.setColor(-1);
              graphics.drawRect(this.slotPositions[slot][0], this.slotPositions[slot][1], this.iconX - 4, this.iconX - 4);
              graphics.drawRect(this.slotPositions[slot][0] + 1, this.slotPositions[slot][1] + 1, this.iconX - 6, this.iconX - 6);
           }
        }

        graphics.drawImage(Player3.cursorIcon, this.titleX + this.innerWidth / 5 * 3 + 1 - offsetX, this.titleY + this.rowHeight7 + Player3Holder.localPlayer.height / 4, 3);
        Player3Holder.localPlayer.drawLabel(graphics, this.titleX + this.innerWidth / 5 * 3 - offsetX, this.titleY + this.rowHeight7 + Player3Holder.localPlayer.height / 4, true);
        BoardPainter.drawCardFrame(graphics, this.titleX, this.titleY + (this.rowHeight7 << 1), this.innerWidth, this.rowHeight7 - this.speed, (byte)0, 4);
        if(!GameCanvas.smallScreen && this.step != 2) {
           for(int index = 0; index < Player2.messages.length; ++index) {
              Fonts.labelFont.drawString(graphics, GameTexts.statKeys[index], this.infoX + index / this.step * this.innerWidth / this.pageCount, this.infoY + index % this.step * this.lineSpacing, 0);
              Fonts.smallFont.drawString(graphics, "" + Player2.messages[index], this.infoX + index / this.step * this.innerWidth / this.pageCount + 25, this.infoY + index % this.step * this.lineSpacing, 0);
           }
        } else {
           if(!GameCanvas.smallScreen) {
              GameCanvas.isWapMode();
           }

           // label and value take turns in the same spot
           for(int index = 0; index < Player2.messages.length; ++index) {
              // The label shows for 20 ticks of every 60 and the value for the other 40.
              if(GameCanvas.tickCounter % 60 < 20) {
                 Fonts.smallFont.drawString(graphics, GameTexts.statKeys[index], this.infoX + index / this.step * this.innerWidth / this.pageCount, this.infoY + index % this.step * this.lineSpacing, 0);
              } else {
                 Fonts.smallFont.drawString(graphics, "" + Player2.messages[index], this.infoX + index / this.step * this.innerWidth / this.pageCount, this.infoY + index % this.step * this.lineSpacing, 0);
              }
           }
        }

        GameCanvas.translateCamera(graphics);
        // Item details and the base panel's drawing need the menu enabled, no match overlay or
        // dialog, and a selected slot. The details also need the panel idle.
        if(MenuScreen.isEnabled() && !GameCanvas.matchOverlay.active && GameCanvas.dialog == null && this.status >= 0) {
           if(this.idle && this.selectedItem != null) {
              this.drawItemInfo(graphics, this.selectedItem, null, this.drawX, this.drawY, false, Player3Holder.localPlayer, 0);
           }

           super.drawAllSlots(graphics);
        }
    }

    public final void onTick() {
       // Keeps the info box placed for the current selection; animFrame drives the meter
       // alternation when drawing.
       if(this.selectedItem != null) {
          this.positionItemInfo();
       }

       InfoPanel2.animFrame = GameCanvas.tickCounter % 120;
       InfoPanel2.penPrimary.update();
       InfoPanel2.penAccent.update();
       InfoPanel2.penText.update();
       InfoPanel2.penBorder.update();
    }

    public final void activateSlot() {
       boolean moved = false;
       int previous = this.status;
       // Keys 0 and 2 step the slot number down and up, and keys 1 and 3 move one row. Key 0 on an
       // even slot leaves for menu mode 0 instead. From 8, key 0 goes to 6; from 9, key 2 goes to
       // 7.
       if(GameCanvas.isSkillHeld(0)) {
          if(this.status == 8) {
             this.status = 6;
          } else if(this.status % this.perRow == 0) {
             MenuScreen.setMode((byte)0);
          } else {
             --this.status;
          }

          GameCanvas.clearSkillKeys(0);
          moved = true;
       } else if(GameCanvas.isSkillHeld(2)) {
          if(this.status == 9) {
             this.status = 7;
          } else {
             ++this.status;
          }

          GameCanvas.clearSkillKeys(2);
          moved = true;
       } else if(GameCanvas.isSkillHeld(1)) {
          if(this.status >= this.perRow) {
             this.status -= this.perRow;
          }

          GameCanvas.clearSkillKeys(1);
          moved = true;
       } else if(GameCanvas.isSkillHeld(3)) {
          // Only slots below slotCount - perRow (0 to 7) move down, so 6 goes to 8 and 7 to 9.
          if(this.status < this.slotCount - this.perRow) {
             this.status += this.perRow;
          }

          GameCanvas.clearSkillKeys(3);
          moved = true;
       }

       if(moved) {
          this.idle = false;
          this.status = BoardPainter.clampIndex(this.status, this.slotCount - 1, false);
          // slots 8 and 9 are only reachable when something is equipped there
          if(this.status == 8) {
             if((Item)Player3Holder.localPlayer.equipped.get(this.status + "") == null) {
                if((Item)Player3Holder.localPlayer.equipped.get("9") == null) {
                   this.status = previous;
                   return;
                }

                this.status = 9;
             }
          } else if(this.status == 9) {
             if((Item)Player3Holder.localPlayer.equipped.get(this.status + "") == null) {
                if((Item)Player3Holder.localPlayer.equipped.get("8") == null) {
                   this.status = previous;
                   return;
                }

                this.status = 8;
             }
          }

          // Each completed move reloads the item from the slot now selected, even when the slot
          // number is unchanged.
          this.selectedItem = (Item)Player3Holder.localPlayer.equipped.get(this.status + "");
       }

       super.activateSlot();
    }

    public final void updateSlotTimers() {
       // A release inside the panel is tested against each slot's box, which starts 2 pixels up
       // and left of the slot. A hit clears the release so the base handler skips it. An empty 8
       // or 9 does nothing, a new slot is selected with the first tab focused, and tapping the
       // selected slot again activates the first tab.
       if(GameCanvas.isPointerReleasedIn(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
          for(int slot = 0; slot < this.slotCount; ++slot) {
             if(GameCanvas.isPointerReleasedIn(this.slotPositions[slot][0] - 2, this.slotPositions[slot][1] - 2, this.iconX, this.iconX)) {
                if((slot == 8 || slot == 9) && (Item)Player3Holder.localPlayer.equipped.get(String.valueOf(slot)) == null) {
                   GameCanvas.pointerReleased = false;
                   break;
                }

                if(slot != this.status) {
                   this.status = slot;
                   this.selectedItem = (Item)Player3Holder.localPlayer.equipped.get(this.status + "");
                   this.otherImages = this.firstTab;
                   this.focus = this.otherImages;
                   this.idle = false;
                } else {
                   this.firstTab.activate();
                }

                GameCanvas.pointerReleased = false;
                break;
             }
          }
       }
       super.updateSlotTimers();
    }

    public final void onBlinkEnd() {
       // Wide screens put the info box right of the panel at the slot's height. Narrower ones put
       // it one icon below the slot's top, right of left-column slots and left of right-column
       // ones. A selected slot and item are needed here.
       if(FrameCanvas.screenWidth >= 400) {
          this.placeAt(this.selectedItem, this.titleX + InfoPanel2.panelWidth, slotPositions[this.status][1] + 1);
       } else if(this.status % 2 == 0) {
          this.placeAt(this.selectedItem, slotPositions[this.status][0] + this.iconX + this.selectedItem.boxWidth / 2 + 2, slotPositions[this.status][1] + this.iconX);
       } else {
          this.placeAt(this.selectedItem, slotPositions[this.status][0] - this.selectedItem.boxWidth / 2 - 6, slotPositions[this.status][1] + this.iconX);
       }
    }

    public final void refreshSelection() {
       Item current;
       // Replaces the selection whenever the slot's item differs from it, including when the slot
       // was emptied or newly filled.
       if((current = (Item)Player3Holder.localPlayer.equipped.get(this.status + "")) != this.selectedItem) {
          this.selectedItem = current;
          this.idle = false;
       }
    }

    /**
     * Until a new SlotMenu is built, nothing may index slotPositions.
     */
    public static void clears() {
        slotCount = 0;
        slotPositions = null;
    }
}
