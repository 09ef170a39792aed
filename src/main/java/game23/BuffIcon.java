/*
 * Draws a timed buff icon with a countdown and keeps one icon per buff id in Player2.buffCache.
 */
package game23;

public final class BuffIcon {
    public byte type;
    public long timestamp;
    public int remaining = 0;
    public int duration;

    /**
     * size is capped at 32, and sizes of 24 or less use the smaller sheet.
     */
    public final void draw(ScaledGraphics g, int x, int y, int size) {
        SpriteSheet sheet = PanelRenderer.textFormat83;
        if (size > 32) {
            size = 32;
        }
        if (size <= 24) {
            sheet = PanelRenderer.textFormat84;
        }
        if (this.duration > 0) {
            if (this.remaining > 0) {
                int frameIndex;
                // The frame steps every fifth of duration: with duration 10000 and remaining 7000,
                // 4 - 7000/2000 gives frame 1.
                if ((frameIndex = 4 - this.remaining / (this.duration / 5)) >= 0 && frameIndex <= 5) {
                    g.drawRegion(sheet.sprite, sheet.tileWidth / 2 - size / 2, sheet.tileWidth / 2 - size / 2 + frameIndex * sheet.tileHeight, size, size, 0, x, y, 0);
                }
                int seconds;
                String label;
                // Under one second the label shows tenths, so remaining 450 reads 0.4.
                if ((seconds = this.remaining / 1000) == 0) {
                    label = new StringBuffer("0.").append(this.remaining % 1000 / 100).toString();
                } else {
                    label = String.valueOf(seconds);
                }
                Fonts.fontSmall.drawText(g, label, x + size / 2, y + size / 2 - 5, 2);
            } else if (this.remaining > -150) {
                g.setColor(-1118516);
                g.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
            }
        }
    }

    /**
     * True once remaining is -100 or less.
     */
    public final boolean isExpired() {
        if (this.remaining > -100) {
            return false ;
        }
        return true;
    }

   public static BuffIcon getBuff(int id) 
   {
      BuffIcon buff;
      // A new icon starts at remaining -150 with duration 0, so it draws nothing and reports
      // expired until its fields are set.
      if ((buff = (BuffIcon)Player2.buffCache.get(String.valueOf(id))) == null) 
      {
        (buff = new BuffIcon()).remaining = -150;
        buff.duration = 0;
        buff.timestamp = GameCanvas.lastTimeMillis;
        Player2.buffCache.put(String.valueOf(id), buff);
      }

      return buff;
    }

  
}
