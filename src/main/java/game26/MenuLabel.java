/*
 * Holds a menu entry's label, key text, size, flags and index, and on construction measures how
 * far the key text overflows the space left beside the menu. The class also carries three mode
 * constants, set at class load and zeroed by clears.
 */
package game26;

public final class MenuLabel {
   public String label;
   public String key;
   public int height;
   public int width;
   public int offset;
   public short flags;
   public byte index = -1;
   public static byte MODE_UNSET;
   public static byte MODE_FIRST;
   public static byte MODE_SECOND;
   public static void initModes() {
      MODE_UNSET = -1;
      MODE_FIRST = 1;
      MODE_SECOND = 2;
   }

   public static void cinitclone() {
      Loader.addValue(86);
      initModes();
   }

   public MenuLabel(String label, String key, int width, int height, short flags, byte index) {
      this.label = label;
      this.key = key;
      this.height = height;
      this.width = width;
      this.flags = flags;
      this.index = index;
      // Space for the key text is the screen width capped at 260, minus 130; e.g. a 240-pixel
      // screen leaves 110.
      int available = 260;
      if(260 > LoopCanvas.screenWidth) {
         available = LoopCanvas.screenWidth;
      }

      available -= 130;
      // How far the text overflows the available space
      this.offset = Fonts.FontRenderer.stringWidth(key) - available;
      // Positive offsets get 30 more; e.g. a key 150 wide on that screen gives 40, then 70. Keys
      // that fit keep a zero or negative offset.
      if(this.offset > 0) {
         this.offset += 30;
      }

   }

   public static void clears() {
      MODE_UNSET = 0;
      MODE_FIRST = 0;
      MODE_SECOND = 0;
   }

   public MenuLabel() {
   }

   static {
      Static.regClass(24);
      cinitclone();
   }
}
