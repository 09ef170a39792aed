/*
 * Lists messages as scrolling rows of TimedEntry. handleEvent wraps each incoming message together
 * with its sender's name, marks the first line as a boxed block and appends a row holding the
 * message time. drawAll paints only the rows near the scroll position. tick advances the scrolling
 * and refreshes the age text every 500 frames, and the arrow keys move a selected row that the
 * scroll follows.
 */
package game20;

public final class TextPanel2 extends Tile {
  private int firstLine;
  private int lastLine;

  public TextPanel2(String title) {
    super(title, (byte)5);
  }

  public final void setBounds(int x, int y, int width, int height, int padding, int fontHeight) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.padding = padding;
    this.fontHeight = fontHeight;

    updateScroll(0, (byte)0);
  }

  /**
   * Returning to the top also refreshes every entry's age text.
   */
  public final void reset() {
    scroll.targetPosition = 0;
    scroll.position = 0;

    selectedRow = 0;

    tickItems();
  }

  public final void drawAll(Painter g) {
    if (caption != null) {
      caption.drawAll(g);
    }

	int minusHeight = (caption != null) ? caption.height : 0 - (padding);
	
    g.setClipRect(x - padding, y - 2, width + (padding << 1), height - minusHeight + 2);

    g.translate(0, -scroll.targetPosition);

    // Only a window of rows is drawn, from 8 rows above the scroll position through fontHeight +
    // 10 rows after that; with targetPosition 160 and lineHeight 16 the window starts at row 2.
    firstLine = scroll.targetPosition / MainCanvas.lineHeight - 8;
    if (firstLine < 0)
      firstLine = 0;

    lastLine = firstLine + fontHeight + 10;

    for (int i = firstLine; i <= lastLine; i++) {
      if ((i < this.entries.size()) && (i >= 0)) {
        TimedEntry uc = (TimedEntry)this.entries.get(i);

        // A positive state marks the first line of a message; its box is state rows tall less 3
        // pixels, which covers the wrapped lines and the time row.
        if (uc.state > 0) {
          drawBox(g, uc.flags, (byte)-1, 0, uc.state * MainCanvas.lineHeight - 3, this.y + i * MainCanvas.lineHeight, false);
          PanelRenderer.drawTextWithOutline(g, uc.name, this.x + this.padding + 2, this.y + i * MainCanvas.lineHeight + 1, 0, uc.type, 7);
        }
        else if (uc.timestamp > -1L)
        {
          // Time rows are right-aligned at the panel's right edge.
          Fonts.FontRenderer.drawString(g, uc.ageText, this.x - this.padding + width, this.y + i * MainCanvas.lineHeight - 2, 1);
        } else {
          Fonts.smallFont.drawString(g, uc.name, this.x + this.padding + 2, this.y + i * MainCanvas.lineHeight, 0);
        }
        if (uc.tag.length() > 0) {
          Fonts.boldFont.drawString(g, uc.tag, this.x + width - this.padding, this.y + i * MainCanvas.lineHeight + 1, 1);
        }
      }
    }
  }

  public final void tick() {
    this.scroll.stepPhysics();

    if (this.caption != null) {
      this.caption.tick();
    }
    // Ages are reformatted only when frameCounter is a multiple of 500.
    if (MainCanvas.frameCounter % 500 == 0)
      tickItems();
  }

  private void tickItems()
  {
    for (int i = 0; i < this.entries.size(); i++) {
      TimedEntry uc = (TimedEntry)this.entries.get(i);
      if (uc.timestamp > 0L)
        uc.formatAge();
    }
  }

  public final void updateHover()
  {
    this.scroll.updateOnTick();

    if (this.caption != null)
      this.caption.updateHover();
  }

  public final void handleEvent(short id, String msgText, String senderName, String unused, byte flags, byte type, short rank, long time)
  {
    if (msgText.length() > 0) {
      msgText = new StringBuffer().append(senderName).append("\n").append(msgText).toString();
      // Lines are wrapped to the active panel's width less 12, not to this panel's width.
      String[] lines = Fonts.valueFont.wrap(msgText, MainCanvas.activePanel.width - 12);

      TimedEntry[] arr = Tile.toEntries(lines, (byte)0);
      if (arr != null) {
        for (int i = 0; i < arr.length; i++) {
          if (i == 0) {
            arr[0].state = (byte)(arr.length + 1);
            arr[0].flags = flags;
          }
          this.entries.add(arr[i]);
        }
        TimedEntry uc = new TimedEntry("", (byte)0);
        uc.timestamp = time;
        uc.formatAge();
        this.entries.add(uc);
      }

      // Once the content is taller than the panel, the scroll is updated by the number of new
      // lines.
      updateMaxScroll();
      if (this.maxScroll > 0)
        updateScroll(lines.length, (byte)1);
    }
  }

  public final void activateShortcut()
  {
    int oldRow = this.selectedRow; int scrollPos;
    if (MainCanvas.keyPressed[2]) {
      MainCanvas.consumeKey(2);

      if (this.selectedRow > 0)
        this.selectedRow -= 1;
    }
    else if (MainCanvas.keyPressed[8]) {
      MainCanvas.consumeKey(8);

      if (this.selectedRow < this.entries.size() - 1) {
        this.selectedRow += 1;
      }
    }
    if (oldRow != this.selectedRow) {
      // The scroll follows the selection at one line height per row.
      if ((scrollPos = this.selectedRow * MainCanvas.lineHeight) > this.scroll.maxPosition) {
        this.selectedRow = (this.scroll.maxPosition / MainCanvas.lineHeight + 1);
      }
      this.scroll.setPosition(scrollPos);
    }
    super.activateShortcut();
  }
}
