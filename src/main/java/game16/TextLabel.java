/*
 * Holds a keyed text with its size, flags and kind, plus how far the text's rendered width runs
 * past a screen-based allowance. The alignment constants are set when the class loads and zeroed
 * by clears.
 */
package game16;

public final class TextLabel {
   public String key;
   public String text;
   public int height;
   public int width;
   public int pixelWidth;
   public short flags;
   public byte kind = -1;
   public static byte alignNone;
   public static byte alignLeft;
   public static byte alignRight;

   static {
      Static.regClass(24);
      cinitclone();
   }

   public static void initConstants() {
      alignNone = -1;
      alignLeft = 1;
      alignRight = 2;
   }

   public static void cinitclone() {
      Loader.addValue(86);
      initConstants();
   }

   public TextLabel() {
   }

   public TextLabel(String key, String text, int width, int height, short flags, byte kind) {
      this.key = key;
      this.text = text;
      this.height = height;
      this.width = width;
      this.flags = flags;
      this.kind = kind;
      // The allowance is min(260, screen width) − 130. On a 240-pixel screen it is 110, so a
      // 150-pixel text gives 40, padded to 70. A 100-pixel text gives −10, which stays negative.
      int margin = 260;
      if (260 > GameCanvas.screenWidth) {
         margin = GameCanvas.screenWidth;
      }

      margin -= 130;
      this.pixelWidth = Fonts.FontRenderer.measureWidth(text) - margin;
      if (this.pixelWidth > 0) {
         this.pixelWidth += 30;
      }
   }

   public static void clears() {
      // alignNone becomes 0 here, not its loaded value of −1.
      alignNone = 0;
      alignLeft = 0;
      alignRight = 0;
   }
}
