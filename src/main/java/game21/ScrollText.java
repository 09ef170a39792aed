/*
 * Reveals wrapped text a few characters at a time. setText wraps it to a width capped at screen
 * width minus 10 and restarts, and revealChar must be called repeatedly to uncover it. draw shows
 * finished lines in full plus the visible part of the current one.
 */
package game21;

public final class ScrollText {

   private String[] lines;
   private int originX;
   private int top;
   private int lineIndex;
   private int charIndex;
   private boolean active = false;
   private int startX;
   private int width;
   private Fonts font;


   public final void setText(String text, int x, int y, int maxWidth, Fonts fonts) {
      this.font = fonts;
      this.startX = x;
      this.top = y;
      this.width = maxWidth;
      if(this.width > GameCanvas.screenWidth - 10) {
         this.width = GameCanvas.screenWidth - 10;
      }

      this.lines = fonts.wrap(text, this.width);
      this.originX = this.startX;
      this.active = true;
      this.charIndex = 0;
      this.lineIndex = 0;
   }

   public final boolean advance() {
      // The first call while text is still appearing shows all of it and returns false; a call
      // after that rewinds to empty and returns true.
      if(this.lineIndex < this.lines.length) {
         this.lineIndex = this.lines.length;
         this.charIndex = 0;
         return false;
      } else {
         this.lineIndex = 0;
         this.charIndex = 0;
         return true;
      }
   }

   public final void revealChar() {
      if(this.active && this.lineIndex < this.lines.length) {
         // Two characters are revealed per call, so a 5-character line shows 2, then 4, then
         // completes and the next line begins.
         ++this.charIndex;
         ++this.charIndex;
         if(this.charIndex >= this.lines[this.lineIndex].length()) {
            this.charIndex = 0;
            ++this.lineIndex;
         }

      }
   }

   public final void draw(Painter g, int align) {
      int y = this.top;
      // Align 2 centres each line on the middle of the width; other values draw from originX.
      if(align == 2) {
         for(int i = 0; i < this.lineIndex; ++i) {
            this.font.draw(g, this.lines[i], this.originX + this.width / 2, y + i * MainCanvas.rowHeight, 2);
         }

         if(this.lineIndex < this.lines.length) {
            this.font.draw(g, this.lines[this.lineIndex].substring(0, this.charIndex), this.originX + this.width / 2, y + this.lineIndex * MainCanvas.rowHeight, 2);
         }
      } else {
         for(int i = 0; i < this.lineIndex; ++i) {
            this.font.draw(g, this.lines[i], this.originX, y + i * MainCanvas.rowHeight, 0);
         }

         if(this.lineIndex < this.lines.length) {
            this.font.draw(g, this.lines[this.lineIndex].substring(0, this.charIndex), this.originX, y + this.lineIndex * MainCanvas.rowHeight, 0);
         }
      }

   }
}
