/*
 * Shows chat messages as a scrolling list of text rows. onEvent wraps each message with its sender
 * into rows, gives the first row a rank equal to the row count plus one, and appends one empty row
 * that holds the message time. drawPanel paints only a window of rows around the scroll offset.
 * reset applies scroll momentum and every 500th frame refreshes the age texts, and activateSlot
 * moves the selected row with the up and down keys and scrolls to it.
 */
package game19;

// Scrolling chat log panel.
public final class ChatView extends ChatPanel {
   private int firstLine;
   private int lastLine;

   public ChatView(String title) {
      super(title, (byte)5);
   }

   /**
    * Stores the panel geometry. gap is later used by drawPanel as the number of rows to paint
    * beyond the first visible one.
    */
   public final void setBounds(int left, int top, int width, int height, int inset, int gap) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
      this.inset = inset;
      this.gap = gap;
      this.updateScroll(0, (byte)0);
   }

   /**
    * Jumps back to the top with the first row selected, and refreshes every age label right away
    * instead of waiting for the 500-frame refresh in reset.
    */
   public final void resetPause() {
      this.scrollBar.target = 0;
      this.scrollBar.position = 0;
      this.selectedIndex = 0;
      this.updateScrollPosition();
   }

   // Draws only the rows around the current scroll position.
   public final void drawPanel(ScreenGraphics g) {
      if(this.textInput != null) {
         this.textInput.drawPanel(g);
      }

      // The clip is shortened by the text input's width when an input is attached, and otherwise
      // reaches inset pixels further down.
      g.setClip(this.left - this.inset, this.top - 2, this.width + (this.inset << 1), this.height - (this.textInput != null?this.textInput.width:-this.inset) + 2);
      g.translate(0, -this.scrollBar.target);
      // Starts eight rows above the row at the scroll offset. For example, offset 200 with
      // 20-pixel rows gives 10 - 8 = 2, and lastLine is then 2 + gap + 10. Indexes beyond items
      // are skipped by the bounds check in the loop.
      this.firstLine = this.scrollBar.target / GameMain.rowHeight - 8;
      if(this.firstLine < 0) {
         this.firstLine = 0;
      }

      this.lastLine = this.firstLine + this.gap + 10;

      for(int i = this.firstLine; i <= this.lastLine; ++i) {
         if(i < this.items.size() && i >= 0) {
            TimedEntry e;
            // A positive rank marks the first row of a message. Its frame spans rank rows minus 3
            // pixels, so it covers the wrapped lines and the timestamp row that follows them.
            if((e = (TimedEntry)this.items.get(i)).rank > 0) {
               drawFrame(g, e.flags, (byte)-1, 0, e.rank * GameMain.rowHeight - 3, this.top + i * GameMain.rowHeight, false);
               UiRenderer.drawTextEdged(g, e.name, this.left + this.inset + 2, this.top + i * GameMain.rowHeight + 1, 0, e.kind, 7);
            } else if(e.timestamp > -1L) {
               Fonts.fontRenderer.draw(g, e.ageText, this.left - this.inset + this.width, this.top + i * GameMain.rowHeight - 2, 1);
            } else {
               Fonts.plainFont.draw(g, e.name, this.left + this.inset + 2, this.top + i * GameMain.rowHeight, 0);
            }

            if(e.title.length() > 0) {
               Fonts.boldFont.draw(g, e.title, this.left + this.width - this.inset, this.top + i * GameMain.rowHeight + 1, 1);
            }
         }
      }
   }

   public final void reset() {
      this.scrollBar.applyMomentum();
      if(this.textInput != null) {
         this.textInput.reset();
      }

      // Age texts are refreshed only on every 500th frame, not on each call.
      if(GameMain.frameCounter % 500 == 0) {
         this.updateScrollPosition();
      }

   }

   // Refreshes the age text of every timestamped row.
   private void updateScrollPosition() {
      for(int i = 0; i < this.items.size(); ++i) {
         TimedEntry row;
         if((row = (TimedEntry)this.items.get(i)).timestamp > 0L) {
            row.updateAgeText();
         }
      }

   }

   public final void updateSlots() {
      this.scrollBar.updateY();
      if(this.textInput != null) {
         this.textInput.updateSlots();
      }

   }

   public final void onEvent(short type, String message, String sender, String server, byte damageType, byte flags, short rank, long time) {
      if(message.length() > 0) {
         // Sender and message are wrapped as one text, so the sender always starts on the first
         // row.
         String wrapped = sender + "\n" + message;
         String[] lines = Fonts.wrapFont.wrap(wrapped, GameMain.loginScreen.width - 12);
         TimedEntry[] newRow;
         if((newRow = wrapLines(lines, (byte)0)) != null) {
            for(int i = 0; i < newRow.length; ++i) {
               if(i == 0) {
                  // Example: three wrapped rows give rank 4, so the frame drawn from this row also
                  // covers the timestamp row added below.
                  newRow[0].rank = (byte)(newRow.length + 1);
                  newRow[0].flags = damageType;
               }

               this.items.add(newRow[i]);
            }

            TimedEntry stampRow;
            (stampRow = new TimedEntry("", (byte)0)).timestamp = time;
            stampRow.updateAgeText();
            this.items.add(stampRow);
         }

         this.updateOverflow();
         // Scrolls by the wrapped line count only once the content is taller than the view.
         if(this.overflow > 0) {
            this.updateScroll(lines.length, (byte)1);
         }
      }

   }

   public final void activateSlot() {
      int oldSelectedIndex = this.selectedIndex;
      // Key 2 moves up and key 8 moves down one row. clearKey consumes the press, so one press
      // moves the selection by one row.
      if(GameMain.keyPressed[2]) {
         GameMain.clearKey(2);
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if(GameMain.keyPressed[8]) {
         GameMain.clearKey(8);
         if(this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         }
      }

      if(oldSelectedIndex != this.selectedIndex) {
         int point;
         if((point = this.selectedIndex * GameMain.rowHeight) > this.scrollBar.maxPosition) {
            // A row below the scroll range clamps the index to one past the last row that
            // maxPosition reaches.
            this.selectedIndex = this.scrollBar.maxPosition / GameMain.rowHeight + 1;
         }

         this.scrollBar.setPosition(point);
      }

      super.activateSlot();
   }
}
