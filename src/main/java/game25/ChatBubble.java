package game25;

/**
 * A chat message that scrolls across the panel.
 *
 * Text narrower than the panel is shown without scrolling for a short
 * time; longer text scrolls across until it has left the panel.
 *
 * Fields:
 *   text     - message contents.
 *   finished - true when the bubble should be removed.
 *   active   - while true, the bubble advances each tick.
 *   index    - when set (>= 0), 30 pixels are added to the width.
 *   font     - font used for rendering the text.
 *   elapsed  - ticks since the bubble was started.
 *   x        - scroll position (increases by speed each tick).
 *   offset   - starts at 25 and drops by 10 each tick down to 0.
 *   width    - total text width in pixels.
 *   speed    - pixels per tick the text scrolls.
 *   duration - max ticks before the bubble times out.
 *   kind     - bubble style, also selects the default font.
 */
public final class ChatBubble {
  public int x;
  public int offset;
  public String text;
  public boolean finished;
  public boolean active;
  public short index;
  public Fonts font;
  public byte kind;
  public int elapsed;
  private int width;
  private int speed;
  private int duration;

  public ChatBubble(String text, byte kind) {
    this.finished = false;
    this.active = true;
    this.index = -1;
    this.font = Fonts.defaultFont;
    this.elapsed = 0;
    this.text = text;
    this.kind = kind;
  }

  public final void init(Fonts font) {
    // Null or empty text is finished at once, and width, speed and duration keep their earlier
    // values.
    if (this.text == null || this.text.length() == 0) {
      this.finished = true;
      return;
    }
    this.elapsed = 0;
    this.finished = false;
    this.setFont(font);
    // This returns before width is measured, so the end check uses the old width. With speed 0,
    // only elapsed passing 70 ends it.
    if (this.kind == 10) {
      // Kind 10: no scrolling, shown mid-panel for a short time.
      this.speed = 0;
      this.duration = 70;
      this.x = Hud.panelWidth / 2;
      return;
    }
    this.width = this.font.stringWidth(this.text);
    if (this.index >= 0) {
      this.width += 30;
    }
    this.x = 0;
    this.duration = 500;
    this.offset = 25;
    // Example: a panel of 240 and a width of 100 give x 170. Because x never moves, the bubble
    // ends once elapsed passes 150.
    if (this.width < Hud.panelWidth) {
      // Text fits — center it horizontally.
      this.speed = 0;
      this.duration = 150;
      this.x = Hud.panelWidth / 2 + this.width / 2;
    } else {
      // Text too long — scroll across.
      this.speed = 2;
    }
  }

  public final void setFont(Fonts font) {
    if (font != null) {
      this.font = font;
      return;
    }
    // Any other kind keeps the current font.
    switch ((int) this.kind) {
      case 1:
      case 5:
        this.font = Fonts.smallFont;
        return;
      case 10:
      case 0:
        this.font = Fonts.defaultFont;
        return;
      case 2:
        this.font = Fonts.largeFont;
        return;
      default:
        break;
    }
  }

  public final void tick() {
    if (this.active) {
      this.elapsed++;
      this.x = this.x + this.speed;
    }
    // This is checked after the increment. An inactive bubble ends only if it had already passed a
    // limit.
    if (this.elapsed > this.duration || this.x > this.width + Hud.panelWidth) {
      this.finished = true;
      return;
    }
    // Offset goes 25, 15, 5, then -5, which is clamped to 0.
    if (this.offset > 0 && (this.offset = this.offset - 10) < 0) {
      this.offset = 0;
    }
  }
}
