/*
 * Base for centred dialog screens: subclasses set originX, originY, width and height, then call
 * one of the two layout methods to give their MenuItem2 buttons screen positions. Both methods
 * centre a single button or arrange several in two columns around the centre line. The first
 * button gets hover focus only when touch is off.
 */
package game10;

public class LayoutScreen extends MenuScreen
{
  /**
   * Screen mode passed in by subclasses; BoardScreen also sends it as the kind of a wanted action.
   */
  public byte kind;
  
  public int originX;
  
  public int originY;
  
  public int width;
  
  public int height;
  
  private int startX;
  
  public int gap;
  
  private int gapX;
  
  public LayoutScreen(byte kind)
  {
    this.kind = kind;
  }
  
  public void updateState()
  {
    GameCanvas.menuOffset = 2;
  }
  
  /**
   * Places buttons against the bottom of the box, shifted by yStart. Each row i / 2 sits
   * defaultHeight + 5 lower, and the block is raised by (count - 1) / 2 rows so the last row ends
   * near the box bottom. A single button's centre lands at originY + height - defaultHeight / 2 -
   * 3 + yStart.
   */
  public void layoutItemsAt(int yStart, ObjectList items)
  {
    if (items == null) {
      return;
    }
    if (items.size() > 0)
    {
      int count;
      if ((count = items.size()) == 1)
      {
        this.startX = (this.originX + this.width / 2);
        this.gapX = 0;
      }
      else
      {
        this.gapX = 10;

        // This is the left column centre; the right column is one defaultWidth plus the 10-pixel
        // gap further on. With originX 40, width 160 and defaultWidth 60, startX is 85 and the
        // second column is 155, each 35 pixels from the centre at 120.
        this.startX = (this.originX + this.width / 2 - this.gapX / 2 - MenuItem2.defaultWidth / 2);
      }
      for (int i = 0; i < count; i++)
      {
        MenuItem2 ui = (MenuItem2)items.get(i);
        ui.hovered = false;
        int px;
        int py;
        // The third of three buttons is centred horizontally, and its y works out the same as in
        // the general formula.
        if ((count == 3) && (i == 2))
        {
          px = this.originX + this.width / 2;
          py = this.originY + this.height - MenuItem2.defaultHeight - (count - 1) / 2 * (MenuItem2.defaultHeight + 5) + MenuItem2.defaultHeight / 2 + 2 + i / 2 * (MenuItem2.defaultHeight + 5) + yStart - 5;
        }
        else
        {
          px = this.startX + i % 2 * (MenuItem2.defaultWidth + this.gapX);


          py = this.originY + this.height - MenuItem2.defaultHeight / 2 - (count - 1) / 2 * (MenuItem2.defaultHeight + 5) + 2 + i / 2 * (MenuItem2.defaultHeight + 5) + yStart - 5;
        }
        ui.setContent(px, py, null, ui.text);
        if ((i == 0) && (!GameCanvas.touchEnabled)) {
          ui.hovered = true;
        }
      }
    }
  }
  
  /**
   * Uses the same column rule as layoutItemsAt, but every button gets one y, defaultHeight / 2
   * above the screen bottom plus 2, whatever the box position; rows are not stacked.
   */
  public void layoutItems(ObjectList items)
  {
    if (items == null) {
      return;
    }
    if (items.size() > 0)
    {
      int count;
      if ((count = items.size()) == 1)
      {
        this.startX = (this.originX + this.width / 2);
        this.gapX = 0;
      }
      else
      {
        this.gapX = 10;

        this.startX = (this.originX + this.width / 2 - this.gapX / 2 - MenuItem2.defaultWidth / 2);
      }
      for (int i = 0; i < count; i++)
      {
        MenuItem2 ui = (MenuItem2)items.get(i);
        ui.hovered = false;
        int px;
        int py;
        if ((count == 3) && (i == 2))
        {
          px = this.originX + this.width / 2;
          py = FrameCanvas.screenHeight - MenuItem2.defaultHeight / 2 + 2;
        }
        else
        {
          px = this.startX + i % 2 * (MenuItem2.defaultWidth + this.gapX);
          py = FrameCanvas.screenHeight - MenuItem2.defaultHeight / 2 + 2;
        }
        ui.setContent(px, py, null, ui.text);
        if ((i == 0) && (!GameCanvas.touchEnabled)) {
          ui.hovered = true;
        }
      }
    }
  }
  
  public void onMove(int command, int param) {}
  
  public void drawAllSlots(ScreenGraphics g) {}
}
