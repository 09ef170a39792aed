package game16;

public class ScrollList {
  public int startX;
  public int index;                   // identifier passed to the constructor
  public byte level;
  public short count;                 // number of items in this scroll group

  public ItemList items;              // list of items

  public boolean overflowing = false; // flag: whether scrolling is needed
  private int scroll = 0;             // current scroll offset (x pixels)
  private boolean reversed = false;   // direction: forward or reverse scroll
  private int ticks = 0;              // animation tick counter
  private int speed;                  // scroll speed
  private int maxScroll = 0;          // max scroll offset (total - view width)
  private int slotSize;               // width/height of each item slot
  private int viewWidth;              // width of the visible scroll view
  private int pauseTicks;             // number of ticks to pause before scrolling
  private boolean paused = false;     // is the scroll animation paused
  private int resumeTick;             // tick count at which scroll can resume

  static {
    Static.regClass(14);
    cinitclone();
  }
  
  public ScrollList() {
    
  }

  public ScrollList(int id, byte level, short count) {
    items = new ItemList();
    speed = 1;
    slotSize = 29;
    viewWidth = 93;
    pauseTicks = 20;

    this.index = id;
    this.level = level;
    this.count = count;

    // Total width of all slots, each followed by a 3 pixel gap except the last
    int totalStride = (slotSize + 3) * count - 3;
    
    scroll = 0;
    ticks = 0;
    reversed = false;

    
    if (totalStride > viewWidth) {
      maxScroll = totalStride - viewWidth; // maximum scroll offset
      overflowing = true;                  // scrolling needed
    } else {
      overflowing = false;                 // scrolling not needed
    }
  }



  public void drawItems(Painter g, int x, int y) {
    if (overflowing && count > 3) {
      // Draw with scrolling offset
      for (int i = 0; i < count; ++i) {
        MultiLineLabel item = (MultiLineLabel) items.get(i);
        int drawX = x - scroll + (slotSize + 3) * i + slotSize / 2;
        int drawY = y + slotSize / 2;
        item.drawIcon(g, drawX, drawY, slotSize);
      }
    } else {
      // Draw first 3 items statically (no scroll)
      for (int i = 0; i < 3; ++i) {
        MultiLineLabel item = (MultiLineLabel) items.get(i);
        if (item != null) {
          int drawX = x + (slotSize + 3) * i + slotSize / 2;
          int drawY = y + slotSize / 2;
          item.drawIcon(g, drawX, drawY, slotSize);
        }
      }
    }
  }


  public void updateScroll() {
    if (!overflowing) {
      scroll = 0;
      ticks = 0;
      paused = false;
      return;
    }

    ticks++;

    if (paused) {
      if (ticks > resumeTick) {
        paused = false;
      } else {
        return; // still paused
      }
    }

    if (ticks > 10) {
      if (!reversed)
        scroll += speed;
      else
        scroll -= speed;
    }

    if (scroll > maxScroll || scroll < 0) {
      reversed = !reversed;
      paused = true;
      resumeTick = ticks + pauseTicks;
    }
  }
  public static void initStatics() {
   
  }
  public static void cinitclone() {
    InitTracker.mark(14);
    initStatics();
  }
  
  public static void clears() {
  }
  
}
// Class to scroll horizontally a group of items (like a carousel).
// It automatically scrolls if items overflow view width, and pauses at edge.
