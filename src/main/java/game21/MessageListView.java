/*
 * A scrolling chat-style list. setup wraps "author\ntext" into line entries, marks the first entry
 * as a header covering the whole block, and appends a time-ago entry. paint draws only rows near
 * the viewport, and tick advances the scroll and refreshes the time texts every 500 frames.
 */
package game21;

public final class MessageListView extends MenuEntry {
   private int firstVisibleLine;
   private int lastVisibleLine;

   public MessageListView(String title) {
      super(title, (byte)5);
   }

   @Override
   public final void setBounds(int x, int y, int width, int height, int margin, int fontHeight) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.margin = margin;
      this.fontHeight = fontHeight;
      this.updateScroll(0, (byte)0);
   }

   @Override
   public final void resetCounters() {
      this.scroll.target = 0;
      this.scroll.position = 0;
      this.selectedIndex = 0;
      this.layoutMessages();
   }

   @Override
   public final void paint(Painter painter) {
      if (this.bubble != null) {
         this.bubble.paint(painter);
      }

      // The clip height is reduced by the bubble's width while a bubble is shown, and otherwise
      // extended by the margin.
      painter.setClip(this.x - this.margin, this.y - 2, this.width + (this.margin << 1), this.height - (this.bubble != null ? this.bubble.width : -this.margin) + 2);
      painter.translate(0, -this.scroll.target);
      // Only lines near the visible area are drawn
      this.firstVisibleLine = this.scroll.target / MainCanvas.rowHeight - 8;
      if (this.firstVisibleLine < 0) {
         this.firstVisibleLine = 0;
      }

      this.lastVisibleLine = this.firstVisibleLine + this.fontHeight + 10;

      for (int line = this.firstVisibleLine; line <= this.lastVisibleLine; line++) {
         if (line < this.items.size() && line >= 0) {
            FriendEntry entry;
            // Three kinds of row: a header (level > 0) draws a background covering level rows and
            // an outlined name; a row with lastSeenTime > -1 draws its time text right-aligned;
            // any other row draws its text plainly.
            if ((entry = (FriendEntry)this.items.get(line)).level > 0) {
               drawRow(painter, entry.flagA, (byte)-1, 0, entry.level * MainCanvas.rowHeight - 3, this.y + line * MainCanvas.rowHeight, false);
               PanelRenderer.drawOutlinedText(painter, entry.name, this.x + this.margin + 2, this.y + line * MainCanvas.rowHeight + 1, 0, entry.type, 7);
            } else if (entry.lastSeenTime > -1L) {
               Fonts.FontRenderer.draw(painter, entry.timeAgoText, this.x - this.margin + this.width, this.y + line * MainCanvas.rowHeight - 2, 1);
            } else {
               Fonts.titleFont.draw(painter, entry.name, this.x + this.margin + 2, this.y + line * MainCanvas.rowHeight, 0);
            }

            if (entry.note.length() > 0) {
               Fonts.smallFont.draw(painter, entry.note, this.x + this.width - this.margin, this.y + line * MainCanvas.rowHeight + 1, 1);
            }
         }
      }
   }

   @Override
   public final void tick() {
      this.scroll.applyVelocity();
      if (this.bubble != null) {
         this.bubble.tick();
      }

      // Time-ago texts are refreshed every 500 frames rather than every tick.
      if (MainCanvas.frameCounter % 500 == 0) {
         this.layoutMessages();
      }
   }

   private void layoutMessages() {
      for (int i = 0; i < this.items.size(); i++) {
         FriendEntry entry;
         // Only rows with a positive timestamp have time text to refresh; header and text rows are
         // skipped.
         if ((entry = (FriendEntry)this.items.get(i)).lastSeenTime > 0L) {
            entry.updateTimeAgoText();
         }
      }
   }

   @Override
   public final void handleHover() {
      this.scroll.sampleMain();
      if (this.bubble != null) {
         this.bubble.handleHover();
      }
   }

   public final void setup(short kind, String text, String author, String extra, byte icon, byte flag, short value, long timestamp) {
      // An empty text adds nothing and leaves the scroll unchanged.
      if (text.length() > 0) {
         String message = new StringBuffer(String.valueOf(author)).append("\n").append(text).toString();
         String[] lines;
         FriendEntry[] entries;
         // The author becomes the first wrapped line because of the newline; a null result from
         // toMessages adds no rows.
         if ((entries = toMessages(lines = Fonts.textFont.wrap(message, MainCanvas.chatBox.textWidth - 12), (byte)0)) != null) {
            for (int i = 0; i < entries.length; i++) {
               if (i == 0) {
                  // The header's level is the entry count plus one, so its background also covers
                  // the time row. Example: 3 lines give level 4, a background of 4 * rowHeight -
                  // 3.
                  entries[0].level = (byte)(entries.length + 1);
                  entries[0].flagA = icon;
               }

               this.items.add(entries[i]);
            }

            // Trailing entry that shows how long ago the message arrived
            FriendEntry timeEntry;
            (timeEntry = new FriendEntry("", (byte)0)).lastSeenTime = timestamp;
            timeEntry.updateTimeAgoText();
            this.items.add(timeEntry);
         }

         // The scroll is updated by the new line count only when there is content height.
         this.updateContentHeight();
         if (this.contentHeight > 0) {
            this.updateScroll(lines.length, (byte)1);
         }
      }
   }

   @Override
   public final void handleKeyPress() {
      int previous = this.selectedIndex;
      if (MainCanvas.keyPressed[2]) {
         MainCanvas.clearKeyAt(2);
         if (this.selectedIndex > 0) {
            this.selectedIndex--;
         }
      } else if (MainCanvas.keyPressed[8]) {
         MainCanvas.clearKeyAt(8);
         if (this.selectedIndex < this.items.size() - 1) {
            this.selectedIndex++;
         }
      }

      if (previous != this.selectedIndex) {
         int target;
         // The scroll target is the selected row's top, row index times rowHeight.
         if ((target = this.selectedIndex * MainCanvas.rowHeight) > this.scroll.maxPosition) {
            this.selectedIndex = this.scroll.maxPosition / MainCanvas.rowHeight + 1;
         }

         this.scroll.setPosition(target);
      }

      super.handleKeyPress();
   }
}
