/*
 * Draws a speech bubble centred horizontally on a point and sitting above it, showing either
 * wrapped text, an animated icon strip or an Item animation. Calling setText, setIcon or
 * setAnimation picks the content mode and sets the box size and lifetime. paint then draws the
 * framed box each frame, while tick counts the lifetime down. The static sprites array supplies
 * the corner and tail images and is shared by all bubbles until clears drops it.
 */
package game16;

public final class Bubble2 extends Draw
{
  private int posX;
  private int posY;
  private int padding;
  private int height;
  public int width;
  private int timer;
  private short iconId;
  private String[] lines;
  public static ScaledImage[] sprites;
  private boolean active;
  private byte mode;
  private Item animation;
  private int[] colors;

  static {
    Static.regClass(89);
    cinitclone();
  }

  public Bubble2()
  {
    this.posX = GameCanvas.centerX;
    this.posY = GameCanvas.centerY;
    this.active = true;
    this.mode = 0;

    // colors[0] fills the outer border and colors[1] fills the body drawn over it.
    this.colors = new int[] { -13427660, -16788 };
  }

  public static void initSprites()
  {
    sprites = new ScaledImage[2];
  }

  public static void cinitclone()
  {
    ClassInit.init(125);
    initSprites();
  }

  public final void setText(String text, boolean isChat)
  {
    this.active = true;

    this.mode = 0;
    text = text.trim();

    // Width is clamped to 20..100 pixels before wrapping, so text wider than 100 pixels spills
    // onto more lines.
    this.width = Fonts.FontRenderer.stringWidth(text);
    if (this.width > 100)
      this.width = 100;
    else if (this.width < 20) {
      this.width = 20;
    }
    // paint lowers padding by 2 per frame, so the bubble slides up 8 pixels over four frames.
    this.padding = 8;

    // 換行字串陣列
    this.lines = Fonts.FontRenderer.wrapText(text, this.width);

    this.height = (this.lines.length * GameCanvas2.lineHeight);
    // Text of one or two lines lasts 100 ticks; longer text lasts 160.
    if (this.lines.length <= 2) {
      this.timer = 100;
    } else {
      this.timer = 160;
    }
  }

  public final void setIcon(short iconId)
  {
    this.active = true;
    this.mode = 1;
    this.width = 22;
    this.height = 22;
    this.padding = 8;
    this.iconId = iconId;
    this.timer = 200;
  }

  public final void setAnimation(short animationId, byte loopCount, short action)
  {
    this.active = true;
    this.mode = 2;
    this.width = 22;
    this.height = 22;
    this.padding = 8;
    this.animation = new Item(loopCount, animationId, animationId);
    this.animation.count = action;
    this.timer = 100;
  }

  public final void paint(Painter gb)
  {
    if (this.padding > 0) {
      this.padding -= 2;
    }
    try {
      int startY = this.posY - this.height + this.padding;
      int startX = this.posX - this.width / 2;

      gb.setColor(this.colors[0]);
      // These two overlapping rectangles form a cross-shaped frame whose notched 3x3 corners are
      // covered by the tiles from sprites[0].
      gb.fillRect(startX - 3, startY, this.width + 6, this.height);
      gb.fillRect(startX, startY - 3, this.width, this.height + 6);

      gb.setColor(this.colors[1]);
      gb.fillRect(startX, startY - 2, this.width, this.height + 4);
      gb.fillRect(startX - 2, startY, this.width + 4, this.height);

      // The corner tiles are stacked vertically in sprites[0]: y 0 is top-left, 3 top-right, 6
      // bottom-right and 9 bottom-left.
      gb.drawRegion(sprites[0], 0, 0, 3, 3, 0, startX - 3, startY - 3, 0);
      gb.drawRegion(sprites[0], 0, 3, 3, 3, 0, startX + this.width, startY - 3, 0);
      gb.drawRegion(sprites[0], 0, 9, 3, 3, 0, startX - 3, startY + this.height, 0);
      gb.drawRegion(sprites[0], 0, 6, 3, 3, 0, startX + this.width, startY + this.height, 0);

      gb.drawImage(sprites[1], startX + this.width / 2 - 3, startY + this.height + 2, 0);

      if (this.mode == 0) {
        if (this.lines != null) {
          for (int j = 0; j < this.lines.length; j++) {
            Fonts.FontRenderer.drawText(gb, this.lines[j], startX + this.width / 2, startY + 1 + j * GameCanvas2.lineHeight, 2);
          }
        }
      }
      else if (this.mode == 1)
      {
        Sprite sprite = ImageLoader.load(this.iconId, ImageLoader.kind, (short)9000);

        if ((sprite.image != null) && (sprite.ratio == -1) && 
          (sprite.image != null)) {
          sprite.height = (short)ScaledImage.getScaledHeight(sprite.image.image);
          sprite.width = (short)ScaledImage.getScaledWidth(sprite.image.image);

          // Each frame is 24 pixels tall, so a 72-pixel strip gives 3 frames; this runs only while
          // ratio is still -1.
          sprite.ratio = (short)(sprite.height / 24); // 底圖掃完了給予ratio帶有張數
        }

        int ratio;
        if ((ratio = sprite.ratio + 1) == 0) {
          ratio = 1;
        }
        // The frame advances every 8 counts: with 3 frames, frameCounter 24 gives 3 % 4 = 3, which
        // is clamped to frame 2.
        if ((ratio = GameCanvas2.frameCounter / 8 % ratio) >= sprite.ratio) {
          ratio = sprite.ratio - 1;
        }

        gb.drawRegion(sprite.image, 0, ratio * 24, 24, 24, 0, startX + this.width / 2, startY + this.height / 2, 3);
      } else if ((this.mode == 2) && (this.animation != null)) {
        this.animation.drawItemDefault(gb, startX + this.width / 2, startY + this.height / 2, 22, (byte)0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void setPosition(int x, int y) {
    this.posX = x;
    this.posY = y;
  }

  public final boolean tick() {
    this.timer -= 1;

    // The timer keeps falling on later calls, so an active bubble keeps returning true once
    // expired.
    return (this.timer <= 0) && (this.active);
  }

  public static void clears() {
    sprites = null;
  }
}
