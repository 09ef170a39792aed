/*
 * Shows a dialog grid of numbered cells, one per byte of the given array, with at most five
 * columns and a scroll bar once the grid is taller than 140 pixels. The selected index lives in
 * the inherited extraHeight field: arrow keys move it, a pointer press highlights a cell for ten
 * ticks, and a click or the select key fires action 0. Action 0 sends the index to the server in a
 * packet chosen by kind, then closes all dialogs. open must run before draw or update because it
 * builds the items, buttons and scroll bar. Here x holds the grid width, width its left edge, y
 * the visible grid height and height its top.
 */
package game16;

public final class ItemMenu extends Dialog
{
  /**
   * One byte per cell; the value picks the label's text colour style.
   */
  private byte[] items;
  private int columns = 0;
  private int rowSpacing;
  private int cellSize;
  private int titleWidth;
  private Widget selectButton;
  private byte kind = 0;
  private int flashTimer = 0;

  public final void open(byte[] values, byte menuKind)
  {
    this.items = values;
    this.kind = menuKind;
    this.title = UiText.ZoneLabel;
    if (menuKind == 1) this.title = UiText.PageLabel;
    this.font = Fonts.FontRenderer;
    reset();
    this.currentWidth = 5;
    this.rowHeight = 30;
    this.rowSpacing = 30;
    this.cellSize = 24;
    this.titleWidth = 120;
    this.columns = this.currentWidth;
    // values must be non-empty, since zero columns would make the row count below divide by zero.
    if (this.columns > values.length) this.columns = values.length;
    this.scrollBar = new Slider(this.width, this.height, this.x, this.y, 0, true);
    // Five columns times 30 gives a 150-pixel grid; with two items the 60-pixel width is raised to
    // the 120-pixel title, and the title then shrinks to 100 to keep a 20-pixel margin.
    this.x = (this.columns * this.rowHeight);
    if (this.x < this.titleWidth) this.x = this.titleWidth;
    if (this.titleWidth > this.x - 20) this.titleWidth = (this.x - 20);
    this.targetWidth = this.x;
    this.width = (GameCanvas.centerX - this.x / 2);
    // Row count is (n - 1) / columns + 1, so 12 items in 5 columns make 3 rows, or 90 pixels.
    this.y = (((values.length - 1) / this.columns + 1) * this.rowSpacing);
    this.selectButton = new Widget(UiText.SelectButton, 0, this);
    this.okButton = new Widget(UiText.CloseButton, 1, this);
    // Taller grids are clipped to 140 pixels and the slider covers the overflow: 30 items make 6
    // rows, 180 pixels, so 40 pixels scroll.
    if (this.y > 140)
    {
      int i = this.y;
      this.y = 140;
      this.height = (GameCanvas.centerY - this.y / 2 - 5);
      this.scrollBar = new Slider(this.width, this.height, this.x, 140, i - 140, true);
    }
    else {
      this.height = (GameCanvas.centerY - this.y / 2 - 5);
    }if (!GameCanvas2.hasPointerEvents)
    {
      this.confirmButton = this.selectButton;
      this.cancelButton = this.okButton;
    }
    else
    {
      if (GameCanvas2.keyFocusEnabled()) this.extraHeight = 0; else
        this.extraHeight = -1;
      this.okButton.configure(this.width + this.targetWidth / 2 + this.titleWidth / 2, this.height - 20 + 8, MenuPanel.fontNormal, "");
    }
    this.closeTarget = this.okButton;
    this.selectTarget = this.selectButton;
    // Clears any pending click so the tap that opened the menu does not also select a cell.
    GameCanvas2.pointerClicked = false;
  }

  public final void draw(Painter g)
  {
    GameCanvas2.setClipToScreen(g);
    int i = this.height + 4;
    int j = this.width + 4;
    Draw.drawPanel(g, this.width - 5, this.height - 32, this.targetWidth + 10, this.y + 44, 0);
    g.setColor(-805042);
    g.fillRoundRect(this.width + this.targetWidth / 2 - this.titleWidth / 2, this.height - 20, this.titleWidth, 16);
    Draw.drawText(g, this.title, this.width + this.targetWidth / 2, this.height - 18, 2, 6, 5);
    // Cells are clipped to the visible grid and shifted up by the scroll position.
    g.setClip(GameCanvas.centerX - this.targetWidth / 2, this.height, this.targetWidth, this.y);
    g.translate(0, -this.scrollBar.target);
    for (int k = 0; k < this.items.length; k++)
    {
      Draw.drawCell(g, j + k % this.columns * this.rowHeight, i + k / this.columns * this.rowSpacing, this.cellSize, this.cellSize, this.extraHeight == k ? 1 : 0);

      int m = 1;
      // Value 1 uses style 3, value 2 style 6, value 3 style 2, and any other value style 1.
      if (this.items[k] == 1) m = 3; else if (this.items[k] == 2) m = 6; else if (this.items[k] == 3) m = 2;
      // Labels are 1-based, while the sent index is 0-based.
      Draw.drawText(g, new StringBuffer().append(k + 1).toString(), j + k % this.columns * this.rowHeight + this.cellSize / 2, i + k / this.columns * this.rowSpacing + GameCanvas2.lineHeight / 2, 2, m, 7);

    }

    GameCanvas2.setClipToScreen(g);
    drawContents(g);
    if (GameCanvas2.hasPointerEvents) this.okButton.draw(g, this.okButton.posX, this.okButton.posY);
  }

  public final void update()
  {
    this.scrollBar.applySpring();
    handleInput();
    updateContent();
    // On pointer devices the highlight from a press clears when the ten-tick flash runs out.
    if (this.flashTimer > 0)
    {
      this.flashTimer -= 1;
      if (GameCanvas2.hasPointerEvents)
        if (this.flashTimer == 0) this.extraHeight = -1;
    }
  }

  public final void handleInput()
  {
    boolean moved = false;
    if (GameCanvas2.isDirectionKeyHeld(2))
    {
      this.extraHeight += 1;
      GameCanvas2.clearDirectionKeys(2);
      moved = true;
    }
    else if (GameCanvas2.isDirectionKeyHeld(0))
    {
      this.extraHeight -= 1;
      GameCanvas2.clearDirectionKeys(0);
      moved = true;
    }
    else if (GameCanvas2.isDirectionKeyHeld(3))
    {
      this.extraHeight += this.columns;
      GameCanvas2.clearDirectionKeys(3);
      moved = true;
    }
    else if (GameCanvas2.isDirectionKeyHeld(1))
    {
      this.extraHeight -= this.columns;
      GameCanvas2.clearDirectionKeys(1);
      moved = true;
    }
    else if (GameCanvas2.keyHeld[5])
    {
      this.selectButton.activate();
      GameCanvas2.clearHeldKey(5);
    }
    if (moved)
    {
      // Scrolls so the selected row sits near the middle: index 12 in 5 columns is row 2, giving
      // 60 - 140 / 2 = -10.
      this.extraHeight = Draw.wrapIndex(this.extraHeight, this.items.length - 1, true);
      this.scrollBar.setValue(this.extraHeight / this.columns * this.rowSpacing - this.y / 2);
    }
    super.handleInput();
  }

  public final void updateContent()
  {
    this.okButton.handleInput();
    int i;
    if ((GameCanvas2.pointerPressed) && (GameCanvas2.isPointerInside(this.width, this.height, this.x, this.y)))
    {
      // Cell under the pointer: a point 65 pixels right of the left edge and 40 below the top,
      // with no scroll, is column 2, row 1, index 7.
      i = (GameCanvas2.pointerX - this.width) / this.rowHeight + (GameCanvas2.pointerY - this.height + this.scrollBar.target) / this.rowSpacing * this.columns;
      if ((i >= 0) && (i < this.items.length))
      {
        this.extraHeight = i;
        this.flashTimer = 10;
      }
    }

    // Any pointer movement cancels the highlight.
    if (GameCanvas2.pointerMoved)
    {
      this.flashTimer = 0;
      this.extraHeight = -1;
    }

    if (GameCanvas2.isPointerClicked(this.width, this.height, this.x, this.y))
    {
      i = (GameCanvas2.pointerX - this.width) / this.rowHeight + (GameCanvas2.pointerY - this.height + this.scrollBar.target) / this.rowSpacing * this.columns;
      // Any click inside the grid is consumed, but selects only when it lands on an existing cell.
      if ((i >= 0) && (i < this.items.length)) this.selectButton.activate();
      GameCanvas2.pointerClicked = false;
    }
    this.scrollBar.updateTick();
    super.updateContent();
  }

  public final void handleAction(int action, int arg)
  {
    switch (action) {
    case 0:
      // The packet is sent only for a valid index; kind 1 also sends the selected index of the
      // current menu panel, or -1 when the main screen is not menu group C.
      if ((this.extraHeight >= 0) && (this.extraHeight < this.items.length)) {
        if (this.kind == 0)
          PacketSender.getInstance().sendZeroByte((byte)this.extraHeight);
        else if (this.kind == 1) {
          byte selected = -1;
          if (GameCanvas2.mainScreen == GameCanvas2.menuGroupC) selected = ((MenuPanel)GameCanvas2.menuGroupC.entries.get(GameCanvas2.menuGroupC.entryKey)).selectedIndex;
          PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte)1, selected, (short)this.extraHeight, (byte)0, (short)1);
        }
      }

      // Dialogs close even when no valid cell was selected.
      GameCanvas2.closeAllDialogs();
      break;
    case 1:
      GameCanvas2.closeAllDialogs();
    }

    super.handleAction(action, arg);
  }
}
