/*
 * Shows a scrolling chat log in which each message takes a block of rows: a header row, its
 * wrapped continuation rows and a trailing row that shows how long ago the message was sent.
 * configure appends these blocks. drawPanel paints the rows in view and a gift counter beside the
 * text input. Key moves in activateSlot and taps in drawSlotIcons select a header row. When that
 * header has flags equal to 1, the view button opens an accept/reject dialog whose choices reach
 * onDrag and send an admin command carrying the stored name and timestamp. trimHistory caps the
 * history; reset7 calls it, and so does the periodic tick in reset.
 */
package game13;

public final class ChatPanel2 extends ChatLine {

   private Widget firstButton;
   private Widget secondButton;
   private Widget thirdButton;
   private Widget fourthButton;
   /**
    * Built from a header's rank, memo and level whenever a header with flags 1 is selected, and
    * read by onDrag actions 0 to 2. It is never cleared, so it keeps the last request chosen.
    */
   private ChatEntry selectedPlayer;
   /**
    * Set to the last entry examined by activateSlot's search; updateScroll adds its mode, the
    * block's row count, to the scroll target.
    */
   private ListEntry selectedRow;
   /**
    * Recomputed on every drawPanel call; it starts four rows above the first row in view and is
    * clamped to 0.
    */
   private int firstVisibleRow;
   private int lastVisibleRow;


   public ChatPanel2(String title) {
      super(title, (byte)3);
   }

   /**
    * Stores the geometry and builds the input line and the four buttons; each button's integer is
    * the action id that comes back to onDrag.
    */
   public final void layout(int x, int y, int width, int height, int mh, int ml) {
      this.posX = x;
      this.posY = y;
      this.boxWidth = width;
      this.boxHeight = height;
      this.inset = mh;
      this.gap = ml;
      // The input starts 60 pixels right of x and is 60 narrower, which leaves the strip where
      // drawPanel paints the gift box (width 60 - inset).
      this.input = new Menu(x + 60, y + height - Menu.getMenuHeight(), width - 60);
      this.input.setLabel(GameStrings.talk);
      this.input.setVisible(true);
      this.syncScroll(0, (byte)0);
      this.firstButton = new Widget(GameStrings.view, 0, this);
      this.secondButton = new Widget(GameStrings.accept, 1, this);
      this.thirdButton = new Widget(GameStrings.reject, 2, this);
      this.fourthButton = new Widget(GameStrings.chat, 3, this);
      // Without pointer events, the centre soft key is the chat button, so it sends the typed line
      // (action 3).
      if(!GameScreen3.hasPointerEvents) {
         this.centerButton = this.fourthButton;
      }

   }

   /**
    * Handles the button actions: 0 view, 1 accept, 2 reject, 3 send the typed text; any other
    * value does nothing.
    */
   public final void onDrag(int action, int param) {
      switch(action) {
      // Opens a two-choice dialog titled with the selected player's name followed by
      // applyCrewPrompt; its buttons feed back as actions 1 and 2.
      case 0:
         if(this.selectedPlayer != null) {

            ObjectList options = new ObjectList();
            options.add(this.secondButton);
            options.add(this.thirdButton);
            GameScreen3.openDialog(String.valueOf(this.selectedPlayer.name) + GameStrings.applyCrewPrompt,
                  options, true);
         }
         break;
      case 1:
         // The dialog is closed first, so it goes away even when no player is selected.
         GameScreen3.clearDialogs();
         if(this.selectedPlayer != null) {
            MessageSender.getInstance().sendAdminCommand((byte)18, this.selectedPlayer.name, this.selectedPlayer.timestamp);
            return;
         }
         break;
      case 2:
         GameScreen3.clearDialogs();
         if(this.selectedPlayer != null) {
            MessageSender.getInstance().sendAdminCommand((byte)20, this.selectedPlayer.name, this.selectedPlayer.timestamp);
            return;
         }
         break;
      case 3:
         this.sendPending();
         return;
      default:
         return;
      }

   }

   /**
    * Selects the newest header row by scanning back from the last entry; if no row has mode > 0,
    * selectedIndex stays at size - 1.
    */
   public final void reset7() {
      this.selectedIndex = this.items.size() - 1;

      int i;
      for(i = this.selectedIndex; i >= 0; --i) {
         if(((ListEntry)this.items.get(i)).mode > 0) {
            this.selectedIndex = i;
            break;
         }
      }

      // Trimming runs before updateScroll so that the scroll target uses the indices left after
      // old rows are removed.
      this.trimHistory();
      this.updateScroll();

      // Only rows with lastSeen > 0 are age rows whose text is refreshed; a value of 0 or less is
      // skipped.
      for(i = 0; i < this.items.size(); ++i) {
    	  ListEntry entry;
         if((entry = (ListEntry)this.items.get(i)).lastSeen > 0L) {
            entry.updateAgeText();
         }
      }

   }

   public final void drawPanel(GfxContext gc) {
      int index;

      if(this.input != null) {
         this.input.drawPanel(gc);
      }

      // The gift box fills the strip left of the input, at the bottom of the panel, at the input's
      // height plus one.
      PanelPainter.drawTwoToneBox(gc, this.posX, this.posY + this.boxHeight - Menu.getMenuHeight(), 60 - this.inset, Menu.getMenuHeight() + 1, (byte)0, 1);
      short by;
      // With pointer events the sprite and its label or count are stacked and centred 30 pixels
      // in; otherwise they sit side by side at fixed offsets, which differ between the label and
      // the count.
      if(GameScreen3.hasPointerEvents) {
         by = 30;
         gc.drawImage(PanelPainter.cachedSprite35, this.posX + by - this.inset / 2, this.posY + this.boxHeight - Menu.getMenuHeight() + 2 + 7, 3);
         if(CardPanel.cardSlot5.count <= 0) {
            Fonts.smallFont.drawText(gc, GameStrings.gift, this.posX + by - this.inset / 2, this.posY + this.boxHeight - Menu.getMenuHeight() + 17, 2);
         } else {
            CardPanel.cardSlot5.drawCount(gc, Fonts.smallFont, this.posX + by - 12 - this.inset / 2, this.posY + this.boxHeight - Menu.getMenuHeight() + 17);
         }
      } else if(CardPanel.cardSlot5.count <= 0) {
         gc.drawImage(PanelPainter.cachedSprite35, this.posX + 10 - this.inset / 2, this.posY + this.boxHeight - Menu.getMenuHeight() + 2 + 10, 3);
         Fonts.smallFont.drawText(gc, GameStrings.gift, this.posX + 37 - this.inset / 2, this.posY + this.boxHeight - Menu.getMenuHeight() + 17 - 12, 2);
      } else {
         gc.drawImage(PanelPainter.cachedSprite35, this.posX + 16 - this.inset / 2, this.posY + this.boxHeight - Menu.getMenuHeight() + 2 + 10, 3);
         CardPanel.cardSlot5.drawCount(gc, Fonts.smallFont, this.posX + 39 - this.inset / 2, this.posY + this.boxHeight - Menu.getMenuHeight() + 17 - 11);
      }

      // The clip leaves out the input's height; with no input it instead extends the box by inset.
      gc.setClip(this.posX - this.inset, this.posY - 2, this.boxWidth + (this.inset << 1), this.boxHeight - (this.input != null?this.input.height:-this.inset) + 2);
      // Rows are drawn at content coordinates (posY + index * rowHeight), and this translation
      // shifts them up by the scroll offset.
      gc.translate(0, -this.scrollBar.target);
      // Drawing starts four rows early so that a header whose multi-row frame begins above the
      // view is still painted. Example: rowHeight 20 and target 200 put row 10 first in view, so
      // the loop starts at row 6.
      this.firstVisibleRow = this.scrollBar.target / GameScreen3.rowHeight - 4;
      if(this.firstVisibleRow < 0) {
         this.firstVisibleRow = 0;
      }

      // gap is the number of rows drawn after the first row in view.
      this.lastVisibleRow = this.scrollBar.target / GameScreen3.rowHeight + this.gap;
      for(index = this.firstVisibleRow; index <= this.lastVisibleRow; ++index) {
         if(index < this.items.size() && index >= 0) {
        	 ListEntry entry;
            // A header's frame spans its whole block, rowHeight * mode - 2 pixels tall, and is
            // highlighted when it is the selection.
            if((entry = (ListEntry)this.items.get(index)).mode > 0) {
               by = 30;
               this.drawFrame(gc, entry.members, entry.world, this.inset, GameScreen3.rowHeight * entry.mode - 2, this.posY + index * GameScreen3.rowHeight, index == this.selectedIndex);
               if(entry.members == 2) {
                  PanelPainter.secondaryFont(entry.kind).drawText(gc, entry.name, this.posX + this.inset + 2, this.posY + index * GameScreen3.rowHeight, (byte)0);
               } else {
                  PanelPainter.drawOutlinedText(gc, entry.name, this.posX + this.inset + 2, this.posY + index * GameScreen3.rowHeight + 1, (byte)0, entry.kind, (byte)7);
               }

               // The view box goes on the block's last row (index + mode - 1), which is the age
               // row that configure appends, at the left while the age text sits at the right.
               if(entry.flags >= 0 && UnitData.isValidMode()) {
                  PanelPainter.drawTwoToneBox(gc, this.posX + this.inset + 2, this.posY + index * GameScreen3.rowHeight + (entry.mode - 1) * GameScreen3.rowHeight - 2, by, GameScreen3.rowHeight - 5, (byte)3, 1);
                  Fonts.smallFont.drawText(gc, GameStrings.view, this.posX + this.inset + 2 + by / 2, this.posY + index * GameScreen3.rowHeight + (entry.mode - 1) * GameScreen3.rowHeight - 2, (byte)2);
               }
            } else if(entry.lastSeen > (long)-1) {
               Fonts.FontRenderer.drawText(gc, entry.ageText, this.posX - this.inset + this.boxWidth, this.posY + index * GameScreen3.rowHeight - 2, (byte)1);
            } else {
               PanelPainter.secondaryFont(entry.kind).drawText(gc, entry.name, this.posX + this.inset + 2, this.posY + index * GameScreen3.rowHeight, (byte)0);
            }

            // configure fills previousName on a header with the playercount argument when mode is
            // not 2, and it is drawn right-aligned on that row.
            if(entry.previousName.length() > 0) {
               Fonts.smallFont.drawText(gc, entry.previousName, this.posX + this.boxWidth - this.inset, this.posY + index * GameScreen3.rowHeight + 1, (byte)1);
            }
         }
      }

      super.drawPanel(gc);
   }

   /**
    * Per-tick update: the scrollbar eases toward its target and the input advances.
    */
   public final void reset() {
      this.scrollBar.smooth();
      if(this.input != null) {
         this.input.reset();
      }

      // Every 500 frames the age texts are refreshed.
      if(GameScreen3.frameCounter % 500 == 0) {
         for(int i = 0; i < this.items.size(); ++i) {
        	 ListEntry  entry;
            if((entry = (ListEntry)this.items.get(i)).lastSeen > 0L) {
               entry.updateAgeText();
            }
         }

         // History is trimmed only when the view is scrolled to the end, so a user reading older
         // lines does not see them vanish.
         if(this.scrollBar.target == this.scrollBar.maxValue) {
            this.trimHistory();
        
         }
      }

   }

   /**
    * Moves the selection one row with key indices 2 (toward index 0) and 8 (toward the end), then
    * searches onward in that direction for a header row.
    */
   public final void activateSlot() {
      int candidate = this.selectedIndex;
      if(GameScreen3.keyHeld[2]) {
    	  GameScreen3.clearKeyHold(2);
         if(candidate > 0) {
            --candidate;
         }
      } else if(GameScreen3.keyHeld[8]) {
    	  GameScreen3.clearKeyHold(8);
         if(candidate < this.items.size() - 1) {
            ++candidate;
         }
      }

      // If no header lies in the chosen direction, selectedIndex keeps its old value, but
      // selectedRow still becomes the last entry examined.
      if(candidate != this.selectedIndex) {
    	  ListEntry sel = null;
         if(candidate < this.selectedIndex) {
            for(; candidate >= 0; --candidate) {
               if((sel = (ListEntry)this.items.get(candidate)).mode > 0) {
                  this.selectedIndex = candidate;
                  break;
               }
            }
         } else {
            for(; candidate < this.items.size(); ++candidate) {
               if((sel = (ListEntry)this.items.get(candidate)).mode > 0) {
                  this.selectedIndex = candidate;
                  break;
               }
            }
         }

         this.selectedRow = sel;
         // Cleared here so that the view button is offered only while the nearest header holds a
         // pending request.
         this.leftButton = null;
         if(UnitData.isValidMode()) {
            if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
               // scan header rows upwards for a pending request
               for(int j = this.selectedIndex; j >= 0; --j) {
                  ListEntry header;
                  if((header = (ListEntry)this.items.get(j)).mode > 0) {
                     // The loop stops at the first header found, whatever its flags. Only flags
                     // equal to 1 rebuilds selectedPlayer (rank as id, memo as name, level as
                     // timestamp) and sets the view button.
                     if(header.flags < 0) {
                        break;
                     }

                     if(header.flags == 1) {
                        this.selectedPlayer = new ChatEntry(header.rank);
                        this.selectedPlayer.name = header.memo;
                        this.selectedPlayer.timestamp = header.level;
                        this.leftButton = this.firstButton;
                     }

                     break;
                  }
               }
            }
         }

         this.updateScroll();
      }

      super.activateSlot();
   }

   /**
    * Aims the scroll at the end of the selected block, a quarter of the box below the top.
    * Example: selectedIndex 5, mode 3, rowHeight 20, boxHeight 200 give (8 * 20) - 50 = 110.
    */
   private void updateScroll() {
      int scrollPos = this.selectedIndex;
      if(this.selectedRow != null) {
         scrollPos += this.selectedRow.mode;
      }

      int scrollTarget = scrollPos * GameScreen3.rowHeight - this.boxHeight / 4;
      this.scrollBar.setValue(scrollTarget);
   }

   /**
    * Handles a tap inside the box: it selects the tapped block and, for a pending request, opens
    * the dialog at once.
    */
   public final void drawSlotIcons() {
      this.scrollBar.updateFast();
      if(this.input != null) {
         this.input.drawSlotIcons();
      }

      if(GameScreen3.pointerTap && this.items.size() > 0 && GameScreen3.isPointerAt(this.posX, this.posY, this.boxWidth, this.boxHeight)) {
         GameScreen3.pointerTap = false;
         int sel;
         // Turns the tap's y into a content row. Example: pointerY 150, posY 50, target 100,
         // rowHeight 20 give (150 - 50 + 100) / 20 = 10.
         if((sel = (GameScreen3.pointerY - this.posY + this.scrollBar.target) / GameScreen3.rowHeight) >= 0 && sel < this.items.size()) {
            this.selectedIndex = sel;
            if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
               // The selection snaps up to the header of the tapped block, so tapping any row of a
               // message selects that message.
               for(int j = this.selectedIndex; j >= 0; --j) {
                  ListEntry header;
                  if((header = (ListEntry)this.items.get(j)).mode > 0) {
                     this.selectedIndex = j;
                     // Besides flags 1 and the valid-mode check, the dialog opens only in
                     // screenMode 0, 1 or 2; otherwise the header is selected but nothing opens.
                     if(header.flags >= 0 && header.flags == 1 && UnitData.isValidMode()
                           && (Player2.screenMode == 0 || Player2.screenMode == 1 || Player2.screenMode == 2)) {
                        this.selectedPlayer = new ChatEntry(header.rank);
                        this.selectedPlayer.name = header.memo;
                        this.selectedPlayer.timestamp = header.level;
                        // Activates the view button (action 0), which opens the accept/reject
                        // dialog for the player just stored.
                        this.firstButton.activate();
                        return;
                     }

                     return;
                  }
               }

               return;
            }
         }
      }

   }

   /**
    * Appends one message block. Empty text adds nothing. The level argument goes onto every row,
    * the header keeps days in memo, and flags goes into rank.
    */
   public final void configure( short level, String text, String days, String playercount, byte mode, byte timestamp, short flags, long previousName) {
      if(text.length() > 0) {
         String dataStr = null;
         // When mode is not 2, days gets its own line above the text; with mode 2 it leads the
         // first line, followed by a space.
         if(mode != 2) {
            dataStr = String.valueOf(days) + "\n" + text;
         } else {
            dataStr = String.valueOf(days) + " " + text;
         }

         // Wraps to the HUD content width minus 12, so parts.length is the number of text rows.
         String[] parts = Fonts.textFont.wrapText(dataStr, GameScreen3.hudLayer.contentWidth - 12);
         ListEntry[] items = ChatLine.toEntries(parts, (byte)0);
         if(items != null) {
            for(int i = 0; i < items.length; ++i) {
               if(i == 0) {
                  if(mode != 2) {
                     items[0].previousName = playercount;
                     if(mode == 1) {
                        items[0].world = 1;
                     } else if(mode == 0) {
                        items[0].world = 2;
                     }
                  }

                  // The block's row count is the wrapped lines plus the trailing age row. Example:
                  // 3 wrapped lines give mode 4.
                  items[0].mode = (byte)(items.length + 1);
                  items[0].members = mode;
                  items[0].flags = timestamp;
                  items[0].memo = days;
                  items[0].rank = flags;
                  // If the first wrapped line equals the local player's display name, it is shown
                  // as GameStrings.you with kind 4.
                  if(items[0].name.compareTo(GameWorld.localPlayer.displayName) == 0) {
                	  items[0].name = GameStrings.you;
                	  items[0].kind = 4;
                  }
               }

               items[i].level = (short)level;
               this.items.add(items[i]);
            }

            ListEntry ListEntry;
            (ListEntry = new ListEntry("", (byte)0)).lastSeen = previousName;
            ListEntry.updateAgeText();
            ListEntry.level = level;
            this.items.add(ListEntry);
         }

         // The overflow is recomputed after the rows are added, and the scroll is synced only when
         // the content is taller than the box.
         this.updateOverflow();
         if(this.overflowHeight > 0) {
            this.syncScroll(parts.length, (byte)1);
         }
      }

   }

   /**
    * Walks from the end, counting header rows. Because the check `count <= 30` comes before the
    * increment, the newest 31 blocks are kept, and once count reaches 31 every earlier row is
    * removed, as is any null entry.
    */
   private void trimHistory() {
      byte maxVisible = 30;
      int count = 0;

      for(int i = this.items.size(); i >= 0; --i) {
    	  ListEntry entry;
         if((entry = (ListEntry)this.items.get(i)) != null && count <= maxVisible) {
            if(entry.mode > 0) {
               ++count;
            }
         } else {
            this.items.removeAt(i);
         }
      }

      // When the limit was reached, the overflow, scroll sync and selection target are recomputed
      // for the shortened list.
      if(count > maxVisible) {
         this.updateOverflow();
         if(this.overflowHeight > 0) {
            this.syncScroll(0, (byte)0);
         }

         this.updateScroll();
      }

   }

   /**
    * Sends only when the input holds text and kind equals 3, the value the constructor passes to
    * the superclass. After sending, the input is emptied.
    */
   public final void sendPending() {
      if(this.input != null && this.input.getText().length() > 0) {
         byte maxLen = 3;
         if(this.kind == maxLen) {
            MessageSender.getInstance().sendAdminCommand((byte)15, this.input.getText(), 0);
            this.input.setText("");
         }
      }

   }
}
