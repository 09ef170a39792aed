/*
 * Shows a fixed 160 by 120 info box over the parent screen, holding a SocialEntry's history text
 * and a single close button. The constructor lays the button out against the box bottom and stores
 * the wrapped history line back into state.history. The history's draw then renders that text
 * inside the framed area at 10, 40 in the box. The close command opens AuctionListPanel for the
 * player info.
 */
package game10;

public final class MessageDialog extends LayoutScreen
{
  private SocialEntry gameState;
  private MenuItem2 closeButton;
  private ObjectList buttons = new ObjectList();
  private int selectedButton;
  
  public MessageDialog(byte mode, SocialEntry state)
  {
    super(mode);
    this.gameState = state;
    this.width = 160;
    this.height = 120;
    this.originX = (FrameCanvas.centerX - this.width / 2);
    this.originY = (FrameCanvas.centerY - this.height / 2);
    this.selectedButton = 0;
    this.closeButton = new MenuItem2(GameTexts.closeLabel, -1, this);
    this.buttons.add(this.closeButton);
    // With yStart 0, the button's centre is at originY + 117 - defaultHeight / 2.
    layoutItemsAt(0, this.buttons);
    // The wrap width is 93 pixels, the box width less 20, 32 and 15. The result is written into
    // the entry's shared history object, replacing any earlier wrapped text.
    state.history.wrappedText = Fonts.defaultFont.wrap(String.valueOf(state.history.count) + " " + state.history.total, this.width - 20 - 32 - 15);
  }
  
  /**
   * Only the close command (-1) is handled; it opens AuctionListPanel with the player info.
   */
  public void onMove(int command, int param)
  {
    switch (command)
    {
    case -1: 
      AuctionListPanel.instance.open(GameCanvas.playerInfo);
      break;
    }
  }
  
  /**
   * Draws the parent, the tall card border, a rounded header band with the info label, and a
   * framed area 32 pixels high. The frame's corner at 10, 40 matches where the history is drawn.
   * The camera translation is applied again before the history and before the buttons.
   */
  public void drawAllSlots(ScreenGraphics g)
  {
    if (this.parent != null) {
      this.parent.drawAllSlots(g);
    }
    GameCanvas.translateCamera(g);
    BoardPainter.drawCardBorderTall(g, this.originX, this.originY, this.width, this.height, 0);
    g.setColor(-805042);
    g.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
    BoardPainter.drawOutlinedText(g, GameTexts.infoLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
    BoardPainter.drawCardFrame(g, this.originX + 10, this.originY + 40, this.width - 20, 32, (byte)0, 4);
    if (this.gameState != null)
    {
      GameCanvas.translateCamera(g);
      this.gameState.history.draw(g, this.originX + 10, this.originY + 40);
    }
    GameCanvas.translateCamera(g);
    if (this.buttons != null) {
      for (int i = 0; i < this.buttons.size(); i++)
      {
        MenuItem2 item = (MenuItem2)this.buttons.get(i);
        item.draw(g, item.centerX, item.centerY);
      }
    }
  }
  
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
  
  /**
   * Action keys 0 and 2 move focus, bounded by clampIndex against the last index. Key 5 activates
   * the focused button when the index is in range, and finish runs on every call.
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
   * Unlike BoardScreen, this screen ticks itself before its parent.
   */
  public void onTick()
  {
    super.onTick();
    if (this.parent != null) {
      this.parent.onTick();
    }
  }


  static { Static.regClass(109); cinitclone(); }


    public static void resetStatics()
    {

    }


    /**
     * Runs from the static initializer after Static.regClass(109); it records 116 in IntList and
     * calls the empty resetStatics.
     */
    public static void cinitclone()
  {
    IntList.addValue(116);
    resetStatics();
  }

    public static void clears()
    {

    }

}
