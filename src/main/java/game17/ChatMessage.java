/*
 * Holds one chat line (sender, text, position, style, type) and three shared mode constants. The
 * constructor works out how far the text's width in the main font runs past a screen-dependent
 * limit. The static block registers the class and sets the modes to -1, 1 and 2, while clears()
 * sets all three to 0.
 */
package game17;

public final class ChatMessage {
   public String name;
   public String text;
   public int y;
   public int x;
   public int centerOffset;
   public short style;
   public byte type = -1;
   public static byte modeOff;
   public static byte modeOn;
   public static byte modeFriends;

   public static void initModes() {
      modeOff = -1;
      modeOn = 1;
      modeFriends = 2;
   }

   public ChatMessage() {
   }

   public ChatMessage(String name, String text, int x, int y, short style, byte type) {
      this.name = name;
      this.text = text;
      this.y = y;
      this.x = x;
      this.style = style;
      this.type = type;
      // The limit is min(260, screen width) minus 130, and any overflow gains a 30-pixel margin:
      // with a 240-pixel screen the limit is 110, so 150-pixel text gives 40 + 30 = 70. Text that
      // fits leaves a zero or negative offset.
      int halfWidth = 260;
      if(260 > TouchGameCanvas.screenWidth) {
         halfWidth = TouchGameCanvas.screenWidth;
      }

      halfWidth -= 130;
      this.centerOffset = Fonts.mainFont.stringWidth(text) - halfWidth;
      if(this.centerOffset > 0) {
         this.centerOffset = this.centerOffset + 30;
      }

   }

   public static void cinitclone() {
      Loader.addValue(86);
      initModes();
   }

   public static void clears() {
      modeOff = 0;
      modeOn = 0;
      modeFriends = 0;
   }

   static {
      Static.regClass(24);
      cinitclone();
   }
}
