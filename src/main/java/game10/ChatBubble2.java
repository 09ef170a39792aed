/*
 * Holds one banner line for the battle panel with its font, position and timing. layoutText must
 * run first to set speed, duration and starting x. advance is then called once per tick until
 * finished is set. Null or empty text is finished at once.
 */
package game10;

public final class ChatBubble2 {

	   public String text;
	   public boolean finished = false;
	   public boolean running;
	   public short iconIndex;
	   public Fonts font;
	   public int elapsed;
	   public int x;
	   public int offsetY;
	   private int textWidth;
	   private int speed;
	   private int duration;
	   public byte style;

   public ChatBubble2(String text, byte style) {
      this.running = true;
      this.iconIndex = -1;
      this.font = Fonts.normalFont;
      this.elapsed = 0;
      this.text = text;
      this.style = style;
   }

   /**
    * Style 10 sits centred and still for 70 ticks. Other styles measure the text and add 30 for an
    * icon. Text narrower than the panel stays still for 150 ticks, with x at the right edge of the
    * centred text; panel 240 and width 100 give x 170. Wider text starts at 0 and moves 2 per tick
    * for up to 500 ticks.
    */
   public final void layoutText(Fonts newFont) {
      if(this.text != null && this.text.length() != 0) {
         this.elapsed = 0;
         this.finished = false;
         this.setFont(newFont);
         if(this.style == 10) {
            this.speed = 0;
            this.duration = 70;
            this.x = BattleView.panelWidth / 2;
         } else {
            this.textWidth = this.font.stringWidth(this.text);
            if(this.iconIndex >= 0) {
               this.textWidth += 30;
            }

            this.x = 0;
            this.duration = 500;
            this.offsetY = 25;
            if(this.textWidth < BattleView.panelWidth) {
               this.speed = 0;
               this.duration = 150;
               this.x = BattleView.panelWidth / 2 + this.textWidth / 2;
            } else {
               this.speed = 2;
            }
         }
      } else {
         this.finished = true;
      }
   }

   /**
    * A null font falls back by style: 0 and 10 take the normal font, 1 and 5 the small one, and 2
    * the large one. Other styles keep the current font.
    */
   public final void setFont(Fonts newFont) {
      if(newFont != null) {
         this.font = newFont;
      } else {
         switch(this.style) {
         case 0:
            this.font = Fonts.normalFont;
            return;
         case 1:
            this.font = Fonts.smallFont;
            return;
         case 2:
            this.font = Fonts.largeFont;
            return;
         case 5:
            this.font = Fonts.smallFont;
            break;
         case 10:
            this.font = Fonts.normalFont;
            return;
         default:
            break;
         }
      }
   }

   public final void advance() {
      if(this.running) {
         ++this.elapsed;
         this.x += this.speed;
      }

      // Scrolling text also ends once x passes textWidth plus the panel width. With panel 240 and
      // width 300 that is x above 540, or about 271 ticks at speed 2, well before 500.
      if(this.elapsed > this.duration || this.x > this.textWidth + BattleView.panelWidth) {
         this.finished = true;
      } else if(this.offsetY > 0) {
         this.offsetY -= 10;
         if(this.offsetY < 0) {
            this.offsetY = 0;
         }
      }

   }
}
