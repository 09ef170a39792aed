/*
 * Shows a centred card for one SocialEntry with at most one action button and a close button, and
 * sends the chosen action through PacketSender. The constructor sets the card size and picks the
 * buttons from the screen mode and the entry's mode or rankIndex. It then lets
 * LayoutScreen.layoutItems place them and computes infoY for the owner's content. Each button is
 * built with a command number from -1 to 3, and onMove dispatches on that number. The parent
 * screen is drawn and ticked first, so the card sits over it.
 */
package game10;

public final class BoardScreen extends LayoutScreen
{
  private SocialEntry gameState;
  private MenuItem2 backButton;
  private MenuItem2 firstButton;
  private MenuItem2 secondButton;
  private MenuItem2 thirdButton;
  private MenuItem2 fourthButton;
  private ObjectList buttons = new ObjectList();
  private int selectedButton;
  private int infoY;
  
  public BoardScreen(byte mode, SocialEntry state)
  {
    super(mode);
    this.gameState = state;
    this.width = BoardPainter.cardWidth;
    this.height = BoardPainter.cardHeight;
    this.originX = (FrameCanvas.centerX - this.width / 2);
    this.originY = (FrameCanvas.centerY - this.height / 2);
    this.selectedButton = 0;
    this.backButton = new MenuItem2(GameTexts.closeLabel, -1, this);
    this.firstButton = new MenuItem2(GameTexts.receiveLabel, 0, this);
    this.secondButton = new MenuItem2(GameTexts.cancelLabel, 1, this);
    this.thirdButton = new MenuItem2(GameTexts.thirdLabel, 2, this);
    this.fourthButton = new MenuItem2(GameTexts.deleteLabel, 3, this);
    this.buttons.clear();
    // Only the first matching rule adds an action button, so the list holds one action button or
    // none, and the close button is always added last.
    if (mode == 1) {  this.buttons.add(this.firstButton); }
    else if (((mode == 5) || (mode == 4)) && (state.mode == 0)) { this.buttons.add(this.secondButton); }
    else if ((mode == 4) && (state.mode == 1)) { this.buttons.add(this.thirdButton); }
    else if ((mode == 5) && (state.rankIndex == 1)) { this.buttons.add(this.fourthButton); }
    this.buttons.add(this.backButton);
    layoutItems(this.buttons);
    // The owner's size is refreshed only when its contentHeight is still 0 here; infoY is always computed.
    // With height 155 and contentHeight 40: 35 + (93 - 35) / 2 + 20 - 7 = 77.
    if (this.gameState.owner.contentHeight == 0)
    {
      this.gameState.owner.refreshSize();
    }
    this.infoY = (this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.gameState.owner.contentHeight / 2 - 7);
    // Owner content taller than 52, the height of the info band filled in drawAllSlots, moves the
    // text up 3 more pixels.
    if (this.gameState.owner.contentHeight > 52) {
      this.infoY -= 3;
    }
  }
  
  /**
   * Command -1 returns to PagedItemScreen with the player info. Command 0 sends the entry key with
   * code 2. Commands 1 and 2 send a wanted action under this screen's kind with sub-codes 1 and 2,
   * and command 3 sends one under kind 5 with sub-code 3. The key is narrowed to short, so values
   * above 32767 lose their high bits. Commands 0 to 2 close playerInfo afterwards; command 3
   * leaves it open.
   */
  public void onMove(int command, int param)
  {
    switch (command)
    {
    case -1: 
      PagedItemScreen.instance.open(GameCanvas.playerInfo);
      break;
    case 0: 
      PacketSender.getInstance().sendByteShortG((byte)2, (short)this.gameState.key);
      GameCanvas.playerInfo.close();
      break;
    case 1: 
      PacketSender.getInstance().sendWantedAction(this.kind, (short)this.gameState.key, (byte)1);
      GameCanvas.playerInfo.close();
      break;
    case 2: 
      PacketSender.getInstance().sendWantedAction(this.kind, (short)this.gameState.key, (byte)2);
      GameCanvas.playerInfo.close();
      break;
    case 3: 
      PacketSender.getInstance().sendWantedAction((byte)5, (short)this.gameState.key, (byte)3);
      break;
    }
  }
  
  /**
   * Paints the parent, then either the tiled card frame (no touch) or one overlay image (touch),
   * then the buttons at their laid-out centres, and last the owner's content, title and coin count
   * in card coordinates.
   */
  public void drawAllSlots(ScreenGraphics g)
  {
    if (this.parent != null) {
      this.parent.drawAllSlots(g);
    }
    GameCanvas.translateCamera(g);
    if (!GameCanvas.touchEnabled)
    {
      // tiled frame: inner tiles, edges, then corners
      g.translate(this.originX, this.originY);
      // The frame uses 30-pixel tiles, and right and bottom are the offsets of the last column and
      // row. With width 150, right is 120 and fill tiles go at x 30, 60 and 90, cycling through
      // fillTiles.
      int right = this.width - 30;
      int bottom = this.height - 30;
      int tile = 0;
      for (int row = 30; row < bottom; row += 30)
      {
        for (int col = 30; col < right; col += 30)
        {
          g.drawImage(BoardPainter.fillTiles[tile], col, row, 0);
          tile++;
          if (tile >= BoardPainter.fillTiles.length) {
            tile = 0;
          }
        }
      }
      int edge = 0;
      int ex = 30;
      // Edge pieces advance by each image's own width rather than 30. Top and bottom share one
      // index, which wraps at topEdges.length.
      while (ex < right)
      {
        g.drawImage(BoardPainter.bottomEdges[edge], ex, bottom, 0);
        g.drawImage(BoardPainter.topEdges[edge], ex, 0, 0);
        ex += ImageUtil.getWidth(BoardPainter.topEdges[edge].image);
        edge++;
        if (edge >= BoardPainter.topEdges.length) {
          edge = 0;
        }
      }
      int side = 0;
      int ey = 30;
      while (ey < bottom)
      {
        g.drawImage(BoardPainter.leftEdges[side], 0, ey, 0);
        g.drawImage(BoardPainter.rightEdges[side], right, ey, 0);
        ey += ImageUtil.getHeight(BoardPainter.leftEdges[side].image);
        side++;
        if (side >= BoardPainter.leftEdges.length) {
          side = 0;
        }
      }
      // Corners are drawn after the edges, so they paint over the ends of the edge strips.
      g.drawImage(BoardPainter.corners[3], right, bottom, 0);
      g.drawImage(BoardPainter.corners[2], 0, bottom, 0);
      g.drawImage(BoardPainter.corners[1], right, 0, 0);
      g.drawImage(BoardPainter.corners[0], 0, 0, 0);
      g.translate(-this.originX, -this.originY);
      g.translate(this.originX, this.originY);
      // The header is centred (anchor 3) at 4/31 of the card height. The two-tone rectangles below
      // form the 52-pixel info band that starts at 7/31 of the height, which is where infoY places
      // the owner's content.
      g.drawImage(BoardPainter.headerImage, this.width / 2, (this.height << 2) / 31, 3);
      g.setColor(-3757444);
      g.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
      g.fillRect(15, 100, this.width - 32, 16);
      g.setColor(-5995930);
      g.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
      g.fillRect(16, 101, this.width - 32, 14);
      g.drawImage(BoardPainter.frameImages[13], this.width / 2, 94, 3);
      g.drawImage(BoardPainter.frameImages[14], 23, 130, 3);
      g.drawImage(BoardPainter.frameImages[16], 7, 93, 0);
      g.drawRegion(BoardPainter.frameImages[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
      g.drawImage(BoardPainter.frameImages[15], 102, 145, 3);
      g.drawImage(BoardPainter.frameImages[17], 48, 144, 3);
      g.translate(-this.originX, -this.originY);
    }
    else
    {
      g.drawImage(BoardPainter.overlayImage129, this.originX, this.originY, 0);
    }  
    if (this.buttons != null) {
      for (int i = 0; i < this.buttons.size(); i++)
      {
        MenuItem2 item = (MenuItem2)this.buttons.get(i);
        item.draw(g, item.centerX, item.centerY);
      }
    }
    ScreenGraphics g0 = g;
    int tx = this.originX;
    int ty = this.originY;
    int tw = this.width;
    // Owner content is centred horizontally at infoY, with the title at y 103 and the coin count 4
    // pixels right of centre.
    if ((this.gameState != null) && (this.gameState.owner != null))
    {
      g0.translate(tx, ty);
      this.gameState.owner.drawContent(g0, tw / 2, this.infoY, false);
      BoardPainter.drawOutlinedText(g0, this.gameState.owner.title, tw/2, 103, 2, 0, 8);
      ItemDefinition.drawSmallNumber(g0, this.gameState.owner.coinCount, tw/2 + 4);
      g0.translate(-tx, -ty);
    }
  }

  /**
   * The parent is ticked before this screen, so the screen underneath keeps updating while the
   * card is open.
   */
  public void onTick()
  {
    if (this.parent != null) {
      this.parent.onTick();
    }
    super.onTick();
  }
  
  /**
   * Action keys 0 and 2 move focus by one and consume the key, and BoardPainter.clampIndex bounds
   * the result against the last index bc - 1. Hover flags are rewritten only when the index
   * actually changed. Key 5 fires the focused button, but only if the index is below the list
   * size.
   */
  public void activateSlot()
  {
    if (this.buttons != null)
    {
      int bc = this.buttons.size();
      if ((GameCanvas.isTouchAllowed()) && (bc > 0))
      {
        int idx = this.selectedButton;
        if (GameCanvas.isActionKeyHeld(0))
        {
          this.selectedButton -= 1;
          GameCanvas.clearActionKey(0);
        }
        else if (GameCanvas.isActionKeyHeld(2))
        {
          this.selectedButton += 1;
          GameCanvas.clearActionKey(2);
        }
        this.selectedButton = BoardPainter.clampIndex(this.selectedButton, bc - 1, false);
        if ((idx != this.selectedButton) && (GameCanvas.isTouchAllowed()))
        {
          for (int i = 0; i < bc; i++)
          {
            MenuItem2 b = (MenuItem2)this.buttons.get(i);
            if (i == this.selectedButton) {
              b.hovered = true;
            } else {
              b.hovered = false;
            }
          }
        }
      }
    }
    if (GameCanvas.keyState[5])
    {
      GameCanvas.clearKey(5);
      if ((this.buttons != null) && (this.selectedButton < this.buttons.size()))
      {
        MenuItem2 ui = (MenuItem2)this.buttons.get(this.selectedButton);
        ui.activate();
      }
    }
    finish();
  }
  
  /**
   * After the base update, each button processes its own input.
   */
  public void updateSlotTimers()
  {
    super.updateSlotTimers();
    if (this.buttons != null) {
      for (int i = 0; i < this.buttons.size(); i++)
      {
        MenuItem2 ui = (MenuItem2)this.buttons.get(i);
        ui.updateInput();
      }
    }
  }

  static { Static.regClass(108); cinitclone(); }


    public static void resetStatics()
    {

    }


    /**
     * Runs from the static initializer after Static.regClass(108). It records 103 in IntList and
     * calls resetStatics, which is empty because this class has no static fields.
     */
    public static void cinitclone()
  {
    IntList.addValue(103);
    resetStatics();
  }

    public static void clears()
    {

    }

}
