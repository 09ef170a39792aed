/*
 * Shows a scrolling list of messages, each stored as wrapped RecentEntry lines followed by one
 * entry that holds its timestamp. configure appends messages and scrolls, and drawOverlay draws
 * only the rows near the scroll position. clearState keeps the scroller moving and refreshes the
 * elapsed-time texts every 500 frames. An optional input widget is drawn first and receives taps.
 */
package game14;

public final class MessagePanel extends SpeechBubble2
{
  /**
   * Row range drawn in the last frame, recomputed from the scroll position in drawOverlay.
   */
  private int firstVisible;
  private int lastVisible;

  public MessagePanel(String title)
  {
    super(title, (byte)5);
  }

  public final void setBounds(int x, int y, int width, int height, int margin, int textHeight)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.margin = margin;
    this.textHeight = textHeight;
    updateScroll(0, (byte)0);
  }

  public final void reset()
  {
    this.scroller.target = 0;
    this.scroller.position = 0;
    this.selectedIndex = 0;
    prepareItems();
  }

  public final void drawOverlay(Painter painter)
  {
    if (this.input != null)
      this.input.drawOverlay(painter);
    // With an input, the clip height shrinks by input.width; without one it grows by margin.
    painter.setClip(this.x - this.margin, this.y - 2, this.width + (this.margin << 1), this.height - (this.input != null ? this.input.width : -this.margin) + 2);
    painter.translate(0, -this.scroller.position);
    // only draw the lines around the visible scroll range
    this.firstVisible = (this.scroller.position / GameCanvas.lineHeight - 8);
    if (this.firstVisible < 0)
      this.firstVisible = 0;
    // With position 200 and lineHeight 20 the first row is 2, and rows up to 2 + textHeight + 10
    // are tried; indexes past the list are skipped.
    this.lastVisible = (this.firstVisible + this.textHeight + 10);
    for (int i = this.firstVisible; i <= this.lastVisible; i++)
    {
      if ((i >= this.items.size()) || (i < 0))
        continue;
      RecentEntry entry;
      // A message's first line carries lineCount and draws a coloured box over all its lines.
      // Timestamp entries are drawn right-aligned, and all other lines as plain text.
      if ((entry = (RecentEntry)this.items.get(i)).lineCount > 0)
      {
        drawButton(painter, entry.color, (byte)-1, 0, entry.lineCount * GameCanvas.lineHeight - 3, this.y + i * GameCanvas.lineHeight, false);
        WidgetRenderer.drawOutlinedText(painter, entry.text, this.x + this.margin + 2, this.y + i * GameCanvas.lineHeight + 1, 0, entry.icon, 7);
      }
      else if (entry.timestamp > -1L)
      {
        Fonts.FontRenderer.drawText(painter, entry.elapsedText, this.x - this.margin + this.width, this.y + i * GameCanvas.lineHeight - 2, 1);
      }
      else
      {
        Fonts.bodyFont.drawText(painter, entry.text, this.x + this.margin + 2, this.y + i * GameCanvas.lineHeight, 0);
      }
      if (entry.name.length() > 0)
        Fonts.boldFont.drawText(painter, entry.name, this.x + this.width - this.margin, this.y + i * GameCanvas.lineHeight + 1, 1);
    }
  }

  public final void clearState()
  {
    this.scroller.applyInertia();
    if (this.input != null)
      this.input.clearState();
    if (GameCanvas.frameCount % 500 == 0)
      prepareItems();
  }

  // refreshes the elapsed-time text of every timestamped entry
  private void prepareItems()
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      RecentEntry entry;
      // Entries with no timestamp (0 or below) are skipped.
      if ((entry = (RecentEntry)this.items.get(i)).timestamp <= 0L)
        continue;
      entry.updateElapsed();
    }
  }

  public final void handleSlotClicks()
  {
    this.scroller.updateDrag();
    if (this.input != null)
      this.input.handleSlotClicks();
  }

  public final void configure(short id, String text, String sender, String extra, byte color, byte style, short extraId, long time)
  {
    if (text.length() > 0)
    {
      // The sender goes on its own first line, then the text, wrapped to the login screen width
      // less 12.
      String str = new StringBuffer(String.valueOf(sender)).append("\n").append(text).toString();
      String[] lines;
      RecentEntry[] entries;
      if ((entries = SpeechBubble2.createLines(lines = Fonts.wrapFont.wrap(str, GameCanvas.loginScreen.width - 12), (byte)0)) != null)
      {
        for (int i = 0; i < entries.length; i++)
        {
          if (i == 0)
          {
            // For 3 wrapped lines lineCount is 4, so the box also covers the timestamp row added
            // below.
            entries[0].lineCount = (byte)(entries.length + 1);
            entries[0].color = color;
          }
          this.items.add(entries[i]);
        }
        RecentEntry entry;
        (entry = new RecentEntry("", (byte)0)).timestamp = time;
        entry.updateElapsed();
        this.items.add(entry);
      }
      updateScrollRange();
      // Scrolls only once the content is taller than the view.
      if (this.scrollRange > 0)
        updateScroll(lines.length, (byte)1);
    }
  }

  public final void activateSlot()
  {
    int i = this.selectedIndex;
    if (GameCanvas.heldKeys[2])
    {
      GameCanvas.clearKeyState(2);
      if (this.selectedIndex > 0)
        this.selectedIndex -= 1;
    }
    else if (GameCanvas.heldKeys[8])
    {
      GameCanvas.clearKeyState(8);
      if (this.selectedIndex < this.items.size() - 1)
        this.selectedIndex += 1;
    }
    if (i != this.selectedIndex)
    {
      int offset;
      // If the row lies past the scroll end, selectedIndex is pulled back to maxPosition /
      // lineHeight + 1.
      if ((offset = this.selectedIndex * GameCanvas.lineHeight) > this.scroller.maxPosition)
        this.selectedIndex = (this.scroller.maxPosition / GameCanvas.lineHeight + 1);
      this.scroller.setPosition(offset);
    }
    super.activateSlot();
  }
}
