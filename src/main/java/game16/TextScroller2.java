/*
 * Scrolls an over-wide string back and forth. start measures the text and, when it is wider than
 * maxWidth, enables scrolling over the excess plus 20 pixels. Each update moves offset by
 * scrollSpeed after the first 10 ticks and flips direction once offset passes overflow or drops
 * below -10.
 */
package game16;

// Used to scroll text that exceeds display width
public final class TextScroller2
{
  public int overflow = 0;
  public int maxWidth;
  public int scrollSpeed = 2;

  public int offset;

  public int ticks;
  public boolean scrolling = false;
  private boolean reverse = false;

  public TextScroller2(int maxWidth)
  {
    this.maxWidth = maxWidth;
  }

  public final void start(String text, Fonts font)
  {
    int textWidth = font.stringWidth(text);
    reverse = false;
    offset = 0;
    ticks = 0;

    if (textWidth > maxWidth) {
      // Example: 150-pixel text in a 100-pixel area gives an overflow of 70.
      overflow = textWidth - maxWidth + 20;
      scrolling = true;
    } else {
      scrolling = false;
    }
  }

  public final void update() {
      if (scrolling) {
              ticks++;
          if (ticks > 10) {
                 if (!reverse)
                    offset += scrollSpeed;
                 else
                    offset -= scrollSpeed;
              }
          if (offset > overflow || offset < -10){
                reverse = !reverse;
              }
       }else {
                  offset = 0;
        ticks = 0;
          }
   }
}

// Utility class to scroll a long string horizontally in a fixed-width area.
