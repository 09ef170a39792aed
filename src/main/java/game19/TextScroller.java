/*
 * Reveals wrapped text a few characters at a time. start wraps the text to a width capped at the
 * screen width minus 10 and rewinds progress. Each advanceChar adds two characters to the current
 * line. paint draws finished lines whole and the current line up to charIndex, one
 * GameMain.rowHeight per row. Alignment 2 centres each line on drawX + width / 2, and any other
 * value draws it from drawX. start must run before paint, advanceChar or nextPage, because they
 * read the lines array it creates.
 */
package game19;

public final class TextScroller {

   private Fonts font;
   private String[] lines;
   private int startX;
   private int startY;
   private int width;
   private int drawX;
   private int charIndex;
   /**
    * Rows before this index are complete. When it equals lines.length, the whole text is shown.
    */
   private int lineIndex;
   private boolean active;


   public TextScroller() {
      this.active = false;
   }

   public final void start(String text, int x, int y, int maxWidth, Fonts textFont) {
      this.font = textFont;
      this.startX = x;
      this.startY = y;
      this.width = maxWidth;
      // The cap keeps the wrapped text inside the screen, for example a requested 300 becomes 230
      // on a 240 px screen.
      if(this.width > MainCanvas.screenWidth - 10) {
         this.width = MainCanvas.screenWidth - 10;
      }

      this.lines = textFont.wrapLines(text, this.width);
      this.drawX = this.startX;
      this.active = true;
      this.charIndex = 0;
      this.lineIndex = 0;
   }

   // First call reveals the whole text, the next one reports it as finished.
   public final boolean nextPage() {
      if(this.lineIndex < this.lines.length) {
         this.lineIndex = this.lines.length;
         this.charIndex = 0;
         return false;
      } else {
         // Rewinding means a later paint shows nothing until advanceChar runs again.
         this.lineIndex = 0;
         this.charIndex = 0;
         return true;
      }
   }

   public final void advanceChar() {
      if(this.active && this.lineIndex < this.lines.length) {
         this.charIndex += 2;
         // A finished line moves on at once, so charIndex stays below the current line's length
         // and the substring in paint stays in range. For a 5-character line, charIndex goes 2,
         // then 4, then the line is complete.
         if(this.charIndex >= this.lines[this.lineIndex].length()) {
            this.charIndex = 0;
            ++this.lineIndex;
         }

      }
   }

   public final void paint(ScreenGraphics g, int align) {
      int top = this.startY;
      int row;
      if(align == 2) {
         for(row = 0; row < this.lineIndex; ++row) {
            this.font.drawText(g, this.lines[row], this.drawX + this.width / 2, top + row * GameMain.rowHeight, 2);
         }

         if(this.lineIndex < this.lines.length) {
            this.font.drawText(g, this.lines[this.lineIndex].substring(0, this.charIndex), this.drawX + this.width / 2, top + this.lineIndex * GameMain.rowHeight, 2);
         }

      } else {
         for(row = 0; row < this.lineIndex; ++row) {
            this.font.drawText(g, this.lines[row], this.drawX, top + row * GameMain.rowHeight, 0);
         }

         if(this.lineIndex < this.lines.length) {
            this.font.drawText(g, this.lines[this.lineIndex].substring(0, this.charIndex), this.drawX, top + this.lineIndex * GameMain.rowHeight, 0);
         }

      }
   }
}
