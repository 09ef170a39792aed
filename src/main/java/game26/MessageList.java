/*
 * Holds a scrolling list of FriendEntry rows built from incoming messages. onMessage wraps
 * "author\nmessage" into rows, marks the first row as a boxed block covering the whole block, and
 * appends a timestamp row. update refreshes the age text every 500 frames. render draws only a
 * window of rows around the scroll position, and activateSelected moves the selection with key
 * indices 2 and 8 and scrolls to it.
 */
package game26;

public final class MessageList extends ChatBox {
   /**
    * Bounds of the row window drawn by render, recomputed on every draw.
    */
   private int firstIndex;
   private int lastIndex;

   public MessageList(String title) {
      super(title, (byte)5);
   }

   public final void setBounds(int left, int top, int width, int height, int indent, int padding) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
      this.indent = indent;
      this.padding = padding;
      this.layout(0, (byte)0);
   }

   public final void resetTimer() {
      // Jumps both target and current scroll to the top, selects row 0 and refreshes the age text.
      this.scrollBar.targetOffset = 0;
      this.scrollBar.offset = 0;
      this.selectedIndex = 0;
      this.tickItems();
   }

   public final void render(GraphicsWrapper g) {
      if(this.inputField != null) {
         this.inputField.render(g);
      }

      // Clip height shrinks by the input field's width when there is one; otherwise it grows by
      // indent.
      g.setClip(this.left - this.indent, this.top - 2, this.width + (this.indent << 1), this.height - (this.inputField != null?this.inputField.width:-this.indent) + 2);
      g.translate(0, -this.scrollBar.targetOffset);
      // Drawing starts 8 rows above the first visible row, never below row 0; e.g. offset 200 and
      // lineHeight 20 give row 2.
      this.firstIndex = this.scrollBar.targetOffset / PirateGame.lineHeight - 8;
      if(this.firstIndex < 0) {
         this.firstIndex = 0;
      }

      // Draws padding + 10 rows past the start; rows outside the list are skipped below.
      this.lastIndex = this.firstIndex + this.padding + 10;

      for(int row = this.firstIndex; row <= this.lastIndex; ++row) {
         if(row < this.lines.size() && row >= 0) {
            FriendEntry entry;
            // A positive flagC marks a block's first row, boxed over flagC rows minus 3 px; rows
            // with timestamp > -1 show age text aligned to the right edge.
            if((entry = (FriendEntry)this.lines.get(row)).flagC > 0) {
               this.drawBox(g, entry.flagA, (byte)-1, 0, entry.flagC * PirateGame.lineHeight - 3, this.top + row * PirateGame.lineHeight, false);
               InterfaceDrawer.drawOutlinedText(g, entry.name, this.left + this.indent + 2, this.top + row * PirateGame.lineHeight + 1, 0, entry.kind, 7);
            } else if(entry.timestamp > -1L) {
               Fonts.FontRenderer.draw(g, entry.ageText, this.left - this.indent + this.width, this.top + row * PirateGame.lineHeight - 2, 1);
            } else {
               Fonts.smallFont.draw(g, entry.name, this.left + this.indent + 2, this.top + row * PirateGame.lineHeight, 0);
            }

            if(entry.memo.length() > 0) {
               Fonts.labelFont.draw(g, entry.memo, this.left + this.width - this.indent, this.top + row * PirateGame.lineHeight + 1, 1);
            }
         }
      }

   }

   public final void update() {
      this.scrollBar.applySpring();
      if(this.inputField != null) {
         this.inputField.update();
      }

      // tickItems refreshes only entries with a timestamp above 0.
      if(PirateGame.frameCounter % 500 == 0) {
         this.tickItems();
      }

   }

   private void tickItems() {
      for(int i = 0; i < this.lines.size(); ++i) {
         FriendEntry entry;
         if((entry = (FriendEntry)this.lines.get(i)).timestamp > 0L) {
            entry.updateAgeText();
         }
      }

   }

   public final void updateHover() {
      this.scrollBar.updateTrackingPrimary();
      if(this.inputField != null) {
         this.inputField.updateHover();
      }

   }

   public final void onMessage(short type, String message, String author, String extra, byte style, byte flags, short code, long time) {
      if(message.length() > 0) {
         String combined = new StringBuffer(String.valueOf(author)).append("\n").append(message).toString();
         String[] wrapped;
         FriendEntry[] entries;
         // Wraps to the chat screen width minus 12.
         if((entries = ChatBox.createLines(wrapped = Fonts.valueFont.wrap(combined, PirateGame.chatScreen.chatWidth - 12), (byte)0)) != null) {
            for(int i = 0; i < entries.length; ++i) {
               if(i == 0) {
                  // flagC is one more than the text rows so that the box also covers the timestamp
                  // row added below; 3 wrapped rows give 4.
                  entries[0].flagC = (byte)(entries.length + 1);
                  entries[0].flagA = style;
               }

               this.lines.add(entries[i]);
            }

            FriendEntry stamp;
            (stamp = new FriendEntry("", (byte)0)).timestamp = time;
            stamp.updateAgeText();
            this.lines.add(stamp);
         }

         this.updateScrollRange();
         // Layout runs only when the list is taller than the view.
         if(this.scrollRange > 0) {
            this.layout(wrapped.length, (byte)1);
         }
      }

   }

   public final void activateSelected() {
      int previous = this.selectedIndex;
      if(PirateGame.keyHit[2]) {
         PirateGame.clearKeyHit(2);
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if(PirateGame.keyHit[8]) {
         PirateGame.clearKeyHit(8);
         if(this.selectedIndex < this.lines.size() - 1) {
            ++this.selectedIndex;
         }
      }

      if(previous != this.selectedIndex) {
         int offset;
         // The target is the row's top; if that passes maxOffset, selectedIndex is reset to
         // maxOffset / lineHeight + 1 (maxOffset 90 and lineHeight 20 give 5), while setOffset
         // still gets the computed offset.
         if((offset = this.selectedIndex * PirateGame.lineHeight) > this.scrollBar.maxOffset) {
            this.selectedIndex = this.scrollBar.maxOffset / PirateGame.lineHeight + 1;
         }

         this.scrollBar.setOffset(offset);
      }

      super.activateSelected();
   }
}
