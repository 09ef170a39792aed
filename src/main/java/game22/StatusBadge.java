/*
 * Shows a countdown badge. draw picks a sprite row from how much of max remains in value and
 * prints the time left. getBadge returns the badge for a key from Hero.labels, creating it if
 * absent. A new badge starts at -150, which draw paints as nothing.
 */
package game22;

public final class StatusBadge {

   public byte kind;
   public int value;
   public int max;
   public long timestamp;

   public StatusBadge() {
      value = 0;
   }

   public final void draw(Painter g, int x, int y, int size) {
      Sprite sprite = InterfaceDrawer.labelSlot83;
      // Sizes above 32 are capped; sizes of 24 or less switch to the smaller sprite.
      if(size > 32) {
         size = 32;
      }

      if(size <= 24) {
         sprite = InterfaceDrawer.labelSlot84;
      }

      if(max > 0) {
         int frame;
         if(value > 0) {
            // With max 10000, value 6000 gives 4 - 6000/2000 = 1, and value 10000 gives -1, which
            // is not drawn.
            frame = 4 - value / (max / 5);
            if(frame >= 0 && frame <= 5) {
               g.drawRegion(sprite.image, sprite.tileWidth / 2 - size / 2, sprite.tileWidth / 2 - size / 2 + frame * sprite.tileHeight, size, size, 0, x, y, 0);
            }

            int seconds;
            String label;
            // Under one second, shows tenths: 450 ms gives "0.4"; otherwise whole seconds, so 2500
            // gives "2".
            if((seconds = value / 1000) == 0) {
               int millis = value % 1000;
               seconds = millis / 100;
               label = (new StringBuffer()).append("0.").append(seconds).toString();
            } else {
               label = String.valueOf(seconds);
            }

            Fonts.smallFont.drawText(g, label, x + size / 2, y + size / 2 - 5, 2);
         } else if(value > -150) {
            g.setColor(-1118516);
            g.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
         }
      }

   }

   public final boolean isLow() {
      return value <= -100;
   }

   public static StatusBadge getBadge(int key) {
      StatusBadge badge;
      if((badge = (StatusBadge)Hero.labels.get(String.valueOf(key))) == null) {
         badge = new StatusBadge();
         badge.value = -150;
         badge.max = 0;
         badge.timestamp = MainCanvas.lastTimeMillis;
         Hero.labels.put(String.valueOf(key), badge);
      }

      return badge;
   }
}
