/*
 * Shows a scrollable chat log with a text field at the bottom for sending. Each incoming message
 * becomes a head row, its wrapped continuation rows and a trailing age row. onEvent appends these
 * rows, and renderIfVisible draws only the rows near the scroll position. activateSlot and
 * updateSlots move the selection onto head rows. A head row whose flag7 is 1 fills selectedEntry
 * and exposes the view button, whose dialog offers accept and reject buttons that send a command
 * for that entry. trimEntries keeps the newest 30 messages; it runs from reset, and from onShow
 * every 500 frames while the view is at the bottom.
 */
package game23;

public final class ChatPanel2 extends ChatPanel {

   private Widget firstButton;
   private Widget secondButton;
   private Widget thirdButton;
   private Widget fourthButton;
   /**
    * Notice built from the selected head row's detail, value10 and value11; the view, accept and
    * reject actions read it.
    */
   private Notice selectedEntry;
   /**
    * Row reached by the last keyboard move; scrollToSelected adds its row count to the scroll
    * target.
    */
   private TimedEntry lastEntry;
   /**
    * Range of rows drawn by the last render, derived from the scroll position each time.
    */
   private int firstVisible;
   private int lastVisible;


   public ChatPanel2(String title) {
      super(title, (byte)3);
   }

   public final void setBounds(int x, int y, int width, int height, int padding, int spacing) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.padding = padding;
      this.spacing = spacing;
      // The field starts 60 pixels in from the left edge, leaving room for the gift frame drawn in
      // renderIfVisible, and sits one padding above the bottom edge.
      this.textField = new Config(x + 60, y + height - Config.getPadding(), width - 60);
      this.textField.setPrompt(GameText.chatTalkLabel);
      this.textField.setVisible(true);
      this.refreshScroller(0, (byte)0);
      // The numbers given to these buttons match the cases of onRelease: view, accept, reject and
      // send.
      this.firstButton = new Widget(GameText.viewLabel, 0, this);
      this.secondButton = new Widget(GameText.acceptLabel, 1, this);
      this.thirdButton = new Widget(GameText.rejectLabel, 2, this);
      this.fourthButton = new Widget(GameText.chatLabel, 3, this);
      // Without touch input, the send button takes the centre slot.
      if(!GameCanvas.touchEnabled) {
         this.centerSlot = this.fourthButton;
      }

   }

   public final void onRelease(int param, int padding) {
      // Case 0 asks whether to accept or reject the selected entry. Cases 1 and 2 close the
      // dialogs and send command 18 or 20 with the entry's title and offset. Case 3 sends the
      // typed text.
      switch(param) {
      case 0:
         if(this.selectedEntry != null) {
            ObjectList buttons = new ObjectList();
            buttons.add(this.secondButton);
            buttons.add(this.thirdButton);
            GameCanvas.showDialog((new StringBuffer(String.valueOf(this.selectedEntry.title))).append(GameText.joinCrewRequestSuffix)
                  .toString(), buttons, true);
         }
         break;
      case 1:
         GameCanvas.closeAllDialogs();
         if(this.selectedEntry != null) {
            GameMessageSender.getInstance()
                  .sendSudoCommand((byte)18, this.selectedEntry.title, this.selectedEntry.offset);
         }
         break;
      case 2:
         GameCanvas.closeAllDialogs();
         if(this.selectedEntry != null) {
            GameMessageSender.getInstance()
                  .sendSudoCommand((byte)20, this.selectedEntry.title, this.selectedEntry.offset);
         }
         break;
      case 3:
         this.commitInput();
      }

   }

   public final void reset() {
      // Select the last entry that starts a message.
      this.selectedIndex = this.items.size() - 1;
      // If no head row exists, the selection stays at the last index, or at -1 when the list is
      // empty.
      for(int index = this.selectedIndex; index >= 0; --index) {
         if(((TimedEntry)this.items.get(index)).flag8 > 0) {
            this.selectedIndex = index;
            break;
         }
      }

      // Trimming can shift selectedIndex, so it runs before the view scrolls to the selection.
      this.trimEntries();
      this.scrollToSelected();
      this.tickItems();
   }

   public final void renderIfVisible(ScaledGraphics g) {
      if(this.textField != null) {
         this.textField.render(g);
      }

      // Frame for the gift area to the left of the text field. What it holds depends on touch
      // input and on whether tileCache has any count.
      PanelRenderer.drawCornerFrame(g, this.x, this.y + this.height - Config.getPadding(), 60 - this.padding,
            Config.getPadding() + 1, (byte)0, 1);
      if(GameCanvas.touchEnabled) {
         g.drawImage(PanelRenderer.sprite35, this.x + 30 - this.padding / 2,
               this.y + this.height - Config.getPadding() + 2 + 7, 3);
         if(ItemPanel.tileCache.count <= 0) {
            Fonts.labelFont.draw(g, GameText.giftLabel, this.x + 30 - this.padding / 2,
                  this.y + this.height - Config.getPadding() + 17, 2);
         } else {
            ItemPanel.tileCache.drawText(g, Fonts.labelFont, this.x + 18 - this.padding / 2,
                  this.y + this.height - Config.getPadding() + 17);
         }
      } else if(ItemPanel.tileCache.count <= 0) {
         g.drawImage(PanelRenderer.sprite35, this.x + 10 - this.padding / 2,
               this.y + this.height - Config.getPadding() + 2 + 10, 3);
         Fonts.labelFont.draw(g, GameText.giftLabel, this.x + 37 - this.padding / 2,
               this.y + this.height - Config.getPadding() + 17 - 12, 2);
      } else {
         g.drawImage(PanelRenderer.sprite35, this.x + 16 - this.padding / 2,
               this.y + this.height - Config.getPadding() + 2 + 10, 3);
         ItemPanel.tileCache.drawText(g, Fonts.labelFont, this.x + 39 - this.padding / 2,
               this.y + this.height - Config.getPadding() + 17 - 11);
      }

      // The clip keeps rows from drawing over the text field. With no field, the clip grows by
      // padding instead.
      g.setClip(this.x - this.padding, this.y - 2, this.width + (this.padding << 1),
            this.height - (this.textField != null?this.textField.height:-this.padding) + 2);
      // Rows are drawn at y + row * lineHeight in content space and shifted up by the scroll
      // position.
      g.translate(0, -this.scroller.position);
      // Starts four rows above the top so a head row whose frame spans several rows still draws
      // when it begins above view. For example, position 120 and lineHeight 12 give rows 6 to 10 +
      // spacing.
      this.firstVisible = this.scroller.position / GameCanvas.lineHeight - 4;
      if(this.firstVisible < 0) {
         this.firstVisible = 0;
      }

      this.lastVisible = this.scroller.position / GameCanvas.lineHeight + this.spacing;

      for(int row = this.firstVisible; row <= this.lastVisible; ++row) {
         if(row < this.items.size() && row >= 0) {
            TimedEntry padding;
            // A head row draws a frame flag8 rows tall, covering its text rows plus the age row.
            // For example, flag8 4 and lineHeight 12 give a height of 46.
            if((padding = (TimedEntry)this.items.get(row)).flag8 > 0) {
               this.drawButton(g, padding.flag6, padding.flag5, this.padding,
                     GameCanvas.lineHeight * padding.flag8 - 2, this.y + row * GameCanvas.lineHeight,
                     row == this.selectedIndex);
               // Style 2 messages draw the name in the plain font for the entry's kind; other
               // styles draw it outlined.
               if(padding.flag6 == 2) {
                  PanelRenderer.fontFor(padding.kind).draw(g, padding.name, this.x + this.padding + 2,
                        this.y + row * GameCanvas.lineHeight, 0);
               } else {
                  PanelRenderer.drawOutlinedText(g, padding.name, this.x + this.padding + 2,
                        this.y + row * GameCanvas.lineHeight + 1, 0, padding.kind, 7);
               }

               // The view tag sits on the last row of the block and is drawn only for a
               // non-negative flag7 in valid mode.
               if(padding.flag7 >= 0 && PlayerInfo.isValidMode()) {
                  PanelRenderer.drawCornerFrame(g, this.x + this.padding + 2,
                        this.y + row * GameCanvas.lineHeight + (padding.flag8 - 1) * GameCanvas.lineHeight - 2, 30,
                        GameCanvas.lineHeight - 5, (byte)3, 1);
                  Fonts.labelFont.draw(g, GameText.viewLabel, this.x + this.padding + 2 + 15,
                        this.y + row * GameCanvas.lineHeight + (padding.flag8 - 1) * GameCanvas.lineHeight - 2, 2);
               }
            } else if(padding.timestamp > -1L) {
               // Age rows show their label right-aligned against the panel's right edge.
               Fonts.FontRenderer.draw(g, padding.ageLabel, this.x - this.padding + this.width,
                     this.y + row * GameCanvas.lineHeight - 2, 1);
            } else {
               PanelRenderer.fontFor(padding.kind).draw(g, padding.name, this.x + this.padding + 2,
                     this.y + row * GameCanvas.lineHeight, 0);
            }

            if(padding.note.length() > 0) {
               // Notes are right-aligned on the same row as the text.
               Fonts.labelFont.draw(g, padding.note, this.x + this.width - this.padding,
                     this.y + row * GameCanvas.lineHeight + 1, 1);
            }
         }
      }

      super.renderIfVisible(g);
   }

   public final void onShow() {
      this.scroller.applyMomentum();
      if(this.textField != null) {
         this.textField.tick();
      }

      // Each call applies scroll momentum and ticks the text field, but ages are refreshed only on
      // every 500th frame.
      if(GameCanvas.frameCount % 500 == 0) {
         this.tickItems();
         // Trimming waits until the view is at the bottom, so rows are not removed while the
         // reader is scrolled up.
         if(this.scroller.position == this.scroller.maxPosition) {
            this.trimEntries();
         }
      }

   }

   /**
    * Refreshes the age text of every row whose timestamp is positive.
    */
   private void tickItems() {
      for(int index = 0; index < this.items.size(); ++index) {
         TimedEntry entry;
         if((entry = (TimedEntry)this.items.get(index)).timestamp > 0L) {
            entry.updateAgeLabel();
         }
      }

   }

   public final void activateSlot() {
      int index = this.selectedIndex;
      // Keys 2 and 8 move the selection one row up or down, clamped to the list. The search then
      // continues in the same direction to the nearest head row.
      if(GameCanvas.keyTyped[2]) {
         GameCanvas.clearKeyTyped(2);
         if(index > 0) {
            --index;
         }
      } else if(GameCanvas.keyTyped[8]) {
         GameCanvas.clearKeyTyped(8);
         if(index < this.items.size() - 1) {
            ++index;
         }
      }

      // If no head row is found in that direction, selectedIndex is kept, but lastEntry still gets
      // the last row examined.
      if(index != this.selectedIndex) {
         TimedEntry timedEntry = null;
         if(index < this.selectedIndex) {
            while(index >= 0) {
               if((timedEntry = (TimedEntry)this.items.get(index)).flag8 > 0) {
                  this.selectedIndex = index;
                  break;
               }

               --index;
            }
         } else {
            while(index < this.items.size()) {
               if((timedEntry = (TimedEntry)this.items.get(index)).flag8 > 0) {
                  this.selectedIndex = index;
                  break;
               }

               ++index;
            }
         }

         this.lastEntry = timedEntry;
         // The view button is cleared first and is offered again only by the walk below.
         this.leftSlot = null;
         if(PlayerInfo.isValidMode()) {
            if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
               // Walks back from the selection to the first head row. A head with negative flag7 ends
               // the walk, and a head with flag7 equal to 1 sets selectedEntry and offers the view
               // button.
               for(int row = this.selectedIndex; row >= 0; --row) {
                  TimedEntry entry;
                  if((entry = (TimedEntry)this.items.get(row)).flag8 > 0) {
                     if(entry.flag7 < 0) {
                        break;
                     }

                     if(entry.flag7 == 1) {
                        this.selectedEntry = new Notice(entry.value10);
                        this.selectedEntry.title = entry.detail;
                        this.selectedEntry.offset = entry.value11;
                        this.leftSlot = this.firstButton;
                     }
                     break;
                  }
               }
            }
         }

         this.scrollToSelected();
      }

      super.activateSlot();
   }

   private void scrollToSelected() {
      // Adds lastEntry's row count so the end of that block, not its head, sits a quarter of the
      // height below the top. For example, selectedIndex 10, flag8 3, lineHeight 12 and height 200
      // give 13 * 12 - 50 = 106.
      int offset = this.selectedIndex;
      if(this.lastEntry != null) {
         offset += this.lastEntry.flag8;
      }

      offset = offset * GameCanvas.lineHeight - this.height / 4;
      this.scroller.setPosition(offset);
   }

   public final void updateSlots() {
      this.scroller.updateDrag();
      if(this.textField != null) {
         this.textField.update();
      }

      if(GameCanvas.releaseActive && this.items.size() > 0
            && GameCanvas.isPointerInside(this.x, this.y, this.width, this.height)) {
         GameCanvas.releaseActive = false;
         int row;
         // Converts the tap into a row in content space. For example, pointerY 150, y 30, position
         // 60 and lineHeight 15 give row 12.
         if((row = (GameCanvas.pointerY - this.y + this.scroller.position)
               / GameCanvas.lineHeight) >= 0 && row < this.items.size()) {
            this.selectedIndex = row;
            if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
               // Moves the tapped row back to its head. The view button fires only for a head with
               // flag7 equal to 1, in valid mode, with Player2.mode 0, 1 or 2.
               for(int index = this.selectedIndex; index >= 0; --index) {
                  TimedEntry entry;
                  if((entry = (TimedEntry)this.items.get(index)).flag8 > 0) {
                     this.selectedIndex = index;
                     if(entry.flag7 >= 0 && entry.flag7 == 1 && PlayerInfo.isValidMode()
                           && (Player2.mode == 0 || Player2.mode == 1 || Player2.mode == 2)) {
                        this.selectedEntry = new Notice(entry.value10);
                        this.selectedEntry.title = entry.detail;
                        this.selectedEntry.offset = entry.value11;
                        this.firstButton.activate();
                     }
                     break;
                  }
               }
            }
         }
      }

   }

   public final void onEvent(short channel, String message, String sender, String note, byte style, byte flag,
         short value, long time) {
      // Empty messages add nothing. Style 2 joins sender and message with a space; other styles
      // put the message on its own line under the sender.
      if(message.length() > 0) {
         String line;
         if(style != 2) {
            line = (new StringBuffer(String.valueOf(sender))).append("\n").append(message).toString();
         } else {
            line = (new StringBuffer(String.valueOf(sender))).append(" ").append(message).toString();
         }

         String[] lines;
         TimedEntry[] entries;
         // The text is wrapped 12 pixels narrower than the chat width. The resulting line count is
         // also used to refresh the scroller below.
         if((entries = ChatPanel.toLines(
               lines = Fonts.wrapFont.wrap(line, GameCanvas.chatWidth.width - 12),
               (byte)0)) != null) {
            for(int index = 0; index < entries.length; ++index) {
               if(index == 0) {
                  // Only the head row gets the note, style, flag, sender and value. For
                  // non-style-2 messages, flag5 becomes 1 for style 1 and 2 for style 0.
                  if(style != 2) {
                     entries[0].note = note;
                     if(style == 1) {
                        entries[0].flag5 = 1;
                     } else if(style == 0) {
                        entries[0].flag5 = 2;
                     }
                  }

                  // Counts the wrapped rows plus the age row added below, so 3 wrapped lines give
                  // 4.
                  entries[0].flag8 = (byte)(entries.length + 1);
                  entries[0].flag6 = style;
                  entries[0].flag7 = flag;
                  entries[0].detail = sender;
                  entries[0].value10 = value;
                  // A message whose head name equals the local player's name is shown under
                  // youLabel with kind 4.
                  if(entries[0].name.compareTo(GameScreen2.localPlayer.name) == 0) {
                     entries[0].name = GameText.youLabel;
                     entries[0].kind = 4;
                  }
               }

               // Every row of the block carries the channel, which the accept and reject commands
               // send as the offset.
               entries[index].value11 = channel;
               this.items.add(entries[index]);
            }

            TimedEntry timeEntry;
            (timeEntry = new TimedEntry("", (byte)0)).timestamp = time;
            timeEntry.updateAgeLabel();
            timeEntry.value11 = channel;
            this.items.add(timeEntry);
         }

         this.updateMaxScroll();
         // The scroller is refreshed only when the list is taller than the panel.
         if(this.maxScroll > 0) {
            this.refreshScroller(lines.length, (byte)1);
         }
      }

   }

   // Drops the older entries past the newest 30 messages.
   private void trimEntries() {
      int count = 0;

      for(int index = this.items.size(); index >= 0; --index) {
         TimedEntry entry;
         // Counts heads from the newest backwards. Once 30 are counted, earlier rows are removed,
         // and null rows are always removed.
         if((entry = (TimedEntry)this.items.get(index)) != null && count < 30) {
            if(entry.flag8 > 0) {
               ++count;
            }
         } else {
            this.items.removeAt(index);
            // Removing a row above the selection keeps selectedIndex on the same entry.
            if(index < this.selectedIndex) {
               --this.selectedIndex;
            }
         }
      }

      // Scrolling is recomputed and re-centred only when the count reached 30.
      if(count >= 30) {
         this.updateMaxScroll();
         if(this.maxScroll > 0) {
            this.refreshScroller(0, (byte)0);
         }

         this.scrollToSelected();
      }

   }

   public final void commitInput() {
      // Sends only in mode 3, which the constructor passes to the parent. Command 15 carries the
      // typed text, and the field is emptied afterwards.
      if(this.textField != null && this.textField.getText().length() > 0 && this.mode == 3) {
         GameMessageSender.getInstance().sendSudoCommand((byte)15, this.textField.getText(), 0);
         this.textField.setText("");
      }

   }
}
