/*
 * Keeps one HUD text message and moves it across the panel each tick. display() must run first to
 * pick the font, start x, scroll speed and lifetime; tick() then advances elapsed and x until time
 * runs out or the text scrolls past the panel, and sets finished.
 */
package game17;

public final class ChatBubble {
   public String text;
   public byte style;

   public boolean finished = false;

   public boolean running = true;
   public short iconIndex = -1;
   public Fonts font = Fonts.defaultFont;
   public int elapsed = 0;
   public int x;
   public int offsetY;
   private int textWidth;
   private int speed;
   private int lifetime;

   public ChatBubble(String text, byte style) {
      this.text = text;
      this.style = style;
   }

   /**
    * Null or empty text is finished at once. With a panel 240 wide, a 100-wide message sits at x
    * 170 for 150 ticks, and a 300-wide one starts at 0 and moves 2 per tick for up to 500. Style
    * 10 keeps the previous textWidth and offsetY.
    */
   public final void display(Fonts newFont) {
      if(this.text != null && this.text.length() != 0) {
         this.elapsed = 0;
         this.finished = false;
         this.applyFont(newFont);
         if(this.style == 10) {
            this.speed = 0;
            this.lifetime = 70;
            this.x = Hud.panelWidth / 2;
         } else {
            this.textWidth = this.font.stringWidth(this.text);
            if(this.iconIndex >= 0) {
               this.textWidth += 30;
            }
   
            this.x = 0;
            this.lifetime = 500;
            // tick() lowers this by 10 per tick, 25, 15, 5, then clamps to 0.
            this.offsetY = 25;
            // short text stays centred, long text scrolls
            if(this.textWidth < Hud.panelWidth) {
               this.speed = 0;
               this.lifetime = 150;
               this.x = Hud.panelWidth / 2 + this.textWidth / 2;
            } else {
               this.speed = 2;
            }
   
         }
      } else {
         this.finished = true;
      }
   }

   /**
    * A given font wins; otherwise the style picks one, and style 3 or any unlisted style keeps the
    * current font.
    */
   public final void applyFont(Fonts newFont) {
      if(newFont != null) {
         this.font = newFont;
      } else {
         switch(this.style) {
         case 0:
            this.font = Fonts.defaultFont;
            break;
         case 1:
            this.font = Fonts.boldFont;
            break;
         case 2:
            this.font = Fonts.smallFont;
            break;
         case 3:
         default:
            break;
         case 5:
            this.font = Fonts.boldFont;
            break;
         case 10:
            this.font = Fonts.defaultFont;
         }
      }

   }

   /**
    * While not running, elapsed and x stay put but the end check still runs; the strict comparison
    * ends a 150 lifetime on tick 151.
    */
   public final void tick() {
      if(this.running) {
         ++this.elapsed;
         this.x += this.speed;
      }

      if(this.elapsed > this.lifetime || this.x > this.textWidth + Hud.panelWidth) {
         this.finished = true;
      } else if(this.offsetY > 0) {
         this.offsetY -= 10;
         if(this.offsetY < 0) {
            this.offsetY = 0;
         }
      }

   }
}
