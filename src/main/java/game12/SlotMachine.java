/*
 * Runs a modal slot-machine screen: a panel with a central reel, a jackpot counter, three action
 * buttons and a close button, animated one tick at a time through states 0 to 4. The constructor
 * derives all positions from the screen centre and builds the buttons. Each tick, reset() updates
 * the overlay effects and then advanceState() moves the timeline: state 1 launches an effect from
 * a button, 2 hides ring items one by one, 3 scrolls a strip of items, 4 opens the prize dialog
 * and returns to 0. No method here sets state 1, so a spin starts by assigning the public state,
 * variant and prizes fields. The static images, reelItems and jackpotCached are shared by every
 * instance and are cleared by clears() and resetStatics().
 */
package game12;

public class SlotMachine extends Screen2 {

  public static SlotMachine instance;
  public ObjectList widgets = new ObjectList();
  public ObjectList effects = new ObjectList((byte) 0);
  protected int panelX;
  protected int panelY;
  protected int panelWidth6;
  protected int panelHeight5;
  /**
   * Index into widgets for keyboard focus, where -1 means no focus; handleKeyPrimary keeps moves
   * within 0 to 2, so the keys never reach the close button at index 3.
   */
  protected int selectedButton = -1;
  /**
   * Frame counter indexing spriteRows in state 2 and symbolColumns and symbolRows in state 3;
   * advanceState clamps it to the last index of spriteRows or symbolColumns.
   */
  protected int frameIndex;
  protected int reelCenterX;
  protected int reelCenterY;
  protected int labelX;
  protected int labelY;
  protected int rowHeight;
  /**
   * Index of the middle strip item drawn in state 3; it wraps to 0 once it reaches
   * reelItems.size().
   */
  protected int reelOffset = 0;
  /**
   * Ticks spent in the current state; negative values set on entry delay frame advance until the
   * count climbs back to 0.
   */
  public int stateTimer;
  public int variant;
  public int state;
  protected MenuEntry closeButton;
  protected MenuEntry lucky6Button;
  protected MenuEntry lucky7Button;
  private MenuEntry lucky8Button;
  protected SpriteAnimation lucky8Image;
  protected SpriteAnimation lucky6Image;
  protected SpriteAnimation lucky7Image;
  public static GameImage[] images;
  protected int[] spriteRows;
  protected int[] symbolColumns;
  protected int[] symbolRows;
  public static ObjectList reelItems;
  /**
   * Ring items with an index below this count are left undrawn by paintReels.
   */
  public int litCount;
  private Card jackpotItem;
  /**
   * Setting this true makes getJackpotValue rescan the item list even when an item is already
   * held; a successful scan clears it.
   */
  public static boolean jackpotCached;
  public Mob[] prizes;

  static 
  {
    Static.regClass(133);
    // Running initClass here also clears the shared statics, so reelItems starts null when the
    // class loads.
    initClass();
  }

  public static void resetStatics() 
  {
    reelItems = null;
    jackpotCached = false;
  }

  public static void initClass() 
  {
    Loader.addValue(96);
    resetStatics();
  }

  public SlotMachine() 
  {
    // Row of the 33-pixel ball sprite in images[2] for each state-2 frame; for example, frame 5
    // reads row 1, giving source y 33.
    spriteRows = new int[38];
    spriteRows[5] = spriteRows[6] = 1;
    spriteRows[12] = spriteRows[13] = 1;
    spriteRows[17] = spriteRows[18] = spriteRows[19] = 1;
    spriteRows[22] = spriteRows[23] = 1;

    // Column, 0 or 1, of the 95-pixel-wide frame art in images[0] for each state-3 frame; from
    // frame 29 on it alternates every other frame.
    symbolColumns = new int[139];
    symbolColumns[3] = symbolColumns[4] = symbolColumns[5] = 1;
    symbolColumns[8] = symbolColumns[9] = 1;
    symbolColumns[12] = symbolColumns[13] = 1;
    symbolColumns[16] = symbolColumns[17] = 1;
    symbolColumns[20] = symbolColumns[21] = 1;
    symbolColumns[24] = symbolColumns[25] = 1;
    symbolColumns[29] = 1;
    symbolColumns[31] = 1;
    symbolColumns[33] = 1;
    symbolColumns[35] = 1;
    symbolColumns[37] = 1;
    symbolColumns[39] = 1;
    symbolColumns[41] = 1;
    symbolColumns[43] = 1;
    symbolColumns[45] = 1;
    symbolColumns[47] = 1;
    symbolColumns[49] = 1;
    symbolColumns[51] = 1;
    symbolColumns[53] = 1;
    symbolColumns[55] = 1;
    symbolColumns[57] = 1;
    symbolColumns[59] = 1;
    symbolColumns[61] = 1;
    symbolColumns[63] = 1;
    symbolColumns[65] = 1;
    symbolColumns[67] = 1;
    symbolColumns[69] = 1;
    symbolColumns[71] = 1;
    symbolColumns[73] = 1;
    symbolColumns[75] = 1;
    symbolColumns[77] = 1;
    symbolColumns[79] = 1;
    symbolColumns[81] = 1;
    symbolColumns[83] = 1;
    symbolColumns[85] = 1;
    symbolColumns[87] = 1;
    symbolColumns[89] = 1;
    symbolColumns[91] = 1;
    symbolColumns[93] = 1;
    symbolColumns[95] = 1;
    symbolColumns[97] = 1;
    symbolColumns[99] = 1;
    symbolColumns[101] = 1;
    symbolColumns[103] = 1;
    symbolColumns[105] = 1;
    symbolColumns[107] = 1;
    symbolColumns[109] = 1;
    symbolColumns[111] = 1;
    symbolColumns[113] = 1;
    symbolColumns[115] = 1;
    symbolColumns[117] = 1;
    symbolColumns[119] = 1;
    symbolColumns[121] = 1;
    symbolColumns[123] = 1;
    symbolColumns[125] = 1;
    symbolColumns[127] = 1;
    symbolColumns[129] = 1;
    symbolColumns[131] = 1;
    symbolColumns[133] = 1;
    symbolColumns[135] = 1;
    symbolColumns[137] = 1;

    // Row of the 99-pixel tile in images[1] for each state-3 frame; only indexes below 139 are
    // read, since frameIndex is clamped by symbolColumns.length.
    symbolRows = new int[186];
    symbolRows[3] = symbolRows[4] = symbolRows[5] = 1;
    symbolRows[8] = symbolRows[9] = 1;
    symbolRows[12] = symbolRows[13] = 1;
    symbolRows[16] = symbolRows[17] = 1;
    symbolRows[20] = symbolRows[21] = 1;
    symbolRows[24] = symbolRows[25] = 1;
    symbolRows[28] = symbolRows[29] = 1;
    symbolRows[32] = symbolRows[33] = 1;
    symbolRows[36] = symbolRows[37] = 1;
    symbolRows[40] = symbolRows[41] = 1;
    symbolRows[44] = symbolRows[45] = 1;
    symbolRows[48] = symbolRows[49] = 1;
    symbolRows[52] = symbolRows[53] = 1;
    symbolRows[56] = symbolRows[57] = 1;
    symbolRows[60] = symbolRows[61] = 1;
    symbolRows[64] = symbolRows[65] = 1;
    symbolRows[68] = symbolRows[69] = 1;
    symbolRows[72] = symbolRows[73] = 1;
    symbolRows[76] = symbolRows[77] = 1;
    symbolRows[80] = symbolRows[81] = 1;
    symbolRows[84] = symbolRows[85] = 1;
    symbolRows[88] = symbolRows[89] = 1;
    symbolRows[92] = symbolRows[93] = 1;
    symbolRows[96] = symbolRows[97] = 1;
    symbolRows[100] = symbolRows[101] = 1;
    symbolRows[104] = symbolRows[105] = 1;
    symbolRows[108] = symbolRows[109] = 1;
    symbolRows[112] = symbolRows[113] = 1;
    symbolRows[116] = symbolRows[117] = 1;
    symbolRows[120] = symbolRows[121] = 1;
    symbolRows[124] = symbolRows[125] = 1;
    symbolRows[128] = symbolRows[129] = 1;
    symbolRows[132] = symbolRows[133] = 1;
    symbolRows[136] = symbolRows[137] = 1;
    symbolRows[140] = symbolRows[141] = 1;
    symbolRows[144] = symbolRows[145] = 1;
    symbolRows[148] = symbolRows[149] = 1;
    symbolRows[152] = symbolRows[153] = 1;
    symbolRows[156] = symbolRows[157] = 1;
    symbolRows[160] = symbolRows[161] = 1;
    symbolRows[164] = symbolRows[165] = 1;
    symbolRows[168] = symbolRows[169] = 1;
    symbolRows[172] = symbolRows[173] = 1;
    symbolRows[176] = symbolRows[177] = 1;
    symbolRows[180] = symbolRows[181] = 1;
    symbolRows[184] = symbolRows[185] = 1;
    
    //init
    litCount = 0;
    state = 0;
    panelWidth6 = 260;
    panelHeight5 = 215;
    // Centres the 260 by 215 panel; with centerX 160, panelX is 160 - 130 = 30.
    panelX = GameScreen.centerX - (panelWidth6 / 2);
    panelY = GameScreen.centerY - (panelHeight5 / 2);
    reelCenterX = panelX + 100;
    reelCenterY = panelY + (panelHeight5 / 2) + 12;
    // (215 - 25) / 5 + 5 = 43 pixels per row, so the three buttons below sit at labelY + 48, + 86
    // and + 129.
    rowHeight = ((panelHeight5 - 25) / 5) + 5;
    labelX = panelX + panelWidth6 - 40;
    labelY = panelY + 15 + rowHeight;
    
    // images is static, so nulling it makes loadImages reload all six reel images for each new
    // screen.
    images = null;
    loadImages();
    // The numeric arguments match the action and param values handled in onRelease: -1 for close,
    // 1, and 2 with param 1 or 2.
    closeButton = new MenuEntry(GameStrings.closeLabel, -1, this);
    lucky8Button = new MenuEntry("", 1, this);
    lucky6Button = new MenuEntry("", 2, 1, this);
    lucky7Button = new MenuEntry("", 2, 2, this);
    lucky8Button.configure(labelX, labelY + rowHeight + 5, lucky8Image, "");
    lucky6Button.configure(labelX, labelY + (rowHeight << 1), lucky6Image, "");
    lucky7Button.configure(labelX, labelY + (rowHeight * 3), lucky7Image, "");
    // The insertion order fixes the indexes that selectedButton uses: 0, 1, 2 for the action
    // buttons, then 3 for close.
    widgets = new ObjectList();
    widgets.add(lucky8Button);
    widgets.add(lucky6Button);
    widgets.add(lucky7Button);
    widgets.add(closeButton);
    
    if (MainCanvas.touchEnabled) 
    {
      // The close button goes 13 pixels inside the panel's right edge but never nearer than 9
      // pixels to the screen's right edge.
      int x = panelX + panelWidth6 - 13;
      if (x > (GameScreen.screenWidth - 9)) 
      {
        x = GameScreen.screenWidth - 9;
      }
      closeButton.configure(x, panelY + 13, InterfaceRenderer.spareSprite23, "");
    } 
    else 
    {
      // Without touch, close becomes the default button and keyboard focus starts on index 1,
      // which is highlighted at once.
      InterfaceRenderer.positionWidget(closeButton, 2);
      defaultButton = closeButton;
      selectedButton = 1;
      lucky6Button.animated = true;
    }    
    checkPromo();
    prizes = null;
  }

  public void onRelease(int action, int param) 
  {
    // Action -1 returns to the parent screen or, with no parent, reactivates the player state; 1
    // sends byte 4; 2 sends the button's param as the byte.
    switch (action) 
    {
      case -1:
        if (parent != null) 
        {
          parent.attachTo(parent.parent);
        } else 
        {
          MainCanvas.playerState.activate();
        }
        break;
      case 1:
        MessageSender.getInstance().sendByteG((byte) 4);
        break;
      case 2:
        MessageSender.getInstance().sendByteG((byte) param);
    }
  }

  public static void checkPromo() 
  {
    for (int i = 0; i < Player2.itemsA.size(); i++) 
    {
      Card item;
      if ((item = (Card) Player2.itemsA.get(i)).kind == 4 && item.index == 0) 
      {
        break;
      }
    }
  }

  /**
   * The first 8 items go on an outer ring of radius 66 at 45-degree steps; the rest go on an inner
   * ring of radius 32 (shift by 5) at 60-degree steps offset by 30. The trig results are divided
   * by 1000. For example, item 8 gets angle 30 + 480 = 510, normalized before lookup. cost and exp
   * hold the screen x and y, and reelItems must be non-null.
   */
  public void layoutItems() 
  {
    for (int i = 0; i < reelItems.size(); i++) 
    {
      Card item = (Card) reelItems.get(i);
      if (i < 8) 
      {
        item.cost = reelCenterX + ((MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66) / 1000);
        item.exp = reelCenterY + ((MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66) / 1000);
      } else 
      {
        item.cost = reelCenterX + 1 + ((MathUtil.cos(MathUtil.normalizeAngle(30 + (i * 360 / 6))) << 5) / 1000);
        item.exp = reelCenterY + ((MathUtil.sin(MathUtil.normalizeAngle(30 + (i * 360 / 6))) << 5) / 1000);
      }
    }
    return;
  }

  /**
   * Painting order: parent screen, frame, window (skipped on small screens), reels, buttons, then
   * effects on top.
   */
  public void renderWidgets(CanvasPainter canvas) 
  {
    if (parent != null) 
    {
      parent.renderWidgets(canvas);
    }
    MainCanvas.renderFrame(canvas);
    if (!MainCanvas.smallScreen) 
    {
      InterfaceRenderer.drawWindow(canvas, panelX, panelY, panelWidth6, panelHeight5);
    }
    paintReels(canvas);
    for (int f = 0; f < widgets.size(); f++) 
    {
      MenuEntry w;
      (w = (MenuEntry) widgets.get(f)).draw(canvas, w.x, w.y);
    }
    paintEffects(canvas);
  }

  public void paintReels(CanvasPainter g) 
  {
    // When the images are missing, this frame only loads them and draws nothing.
    if (images == null) 
    {
      loadImages();
      return;
    }
    g.drawImage(images[5], labelX, labelY, 3);
    InterfaceRenderer.drawTextDimmed(g, getJackpotValue() + "", labelX, labelY + 12, 2, 5);
    if (state == 3 && reelItems != null) 
    {
      // Draws the previous, current and next strip items 14 pixels apart, wrapping at both ends;
      // with 10 items and reelOffset 0, i = -1 reads index 9.
      for (int i = -1; i < 2; i++) 
      {
        int index = reelOffset + i;
        int size;
        if (index < 0) 
        {
          index = (size = reelItems.size()) + index;
        } else if (index >= (size = reelItems.size())) 
        {
          index -= size;
        }
        ((Card) reelItems.get(index)).drawCardFace(g, reelCenterX, reelCenterY - i * 14, 24, (byte) 0);
      }
    }
    int n = 0;
    int n2 = 0;
    // Outside state 3, column and row 0 of the frame art are used.
    if (state == 3) 
    {
      n = symbolColumns[frameIndex];
      n2 = symbolRows[frameIndex];
    }
    // The same 95 by 190 region is drawn twice: once ending at the centre and once with transform
    // 2 starting at the centre, so the halves meet at reelCenterX.
    g.drawRegion(images[0], n * 95, 0, 95, 190, 0, reelCenterX - 94, reelCenterY - 94, 0);
    g.drawRegion(images[0], n * 95, 0, 95, 190, 2, reelCenterX, reelCenterY - 94, 0);
    g.drawRegion(images[1], 0, n2 * 99, 99, 99, 0, reelCenterX, reelCenterY, 3);
    // Centre piece: images[3] in states 0 and 1; in state 2, ball frames while stateTimer is at
    // most 23, then two layers of images[4]; images[4] in states 3 and 4.
    if (state != 1 && state != 0) 
    {
      if (state == 2) 
      {
        int n3 = reelCenterY;
        if (stateTimer <= 23) 
        {
          int y = n3;
          g.drawRegion(images[2], 0, spriteRows[frameIndex] * 33, 33, 33, 0, reelCenterX, y, 3);
        } else 
        {
          g.drawRegion(images[4], 0, 33, 33, 33, 0, reelCenterX, reelCenterY + 1, 3);
          g.drawRegion(images[4], 0, 0, 33, 33, 0, reelCenterX, reelCenterY, 3);
        }
      } else 
      {
        g.drawRegion(images[4], 0, 0, 33, 33, 0, reelCenterX, reelCenterY, 3);
      }
    } else 
    {
      g.drawRegion(images[3], 0, 0, 33, 33, 0, reelCenterX, reelCenterY, 3);
    }
    // Ring items show only in states 0 to 2, and this loop needs reelItems to be non-null there.
    if (state == 2 || state == 0 || state == 1) 
    {
      for (int j = 0; j < reelItems.size(); j++) 
      {
        Card item = (Card) reelItems.get(j);
        if (j >= litCount) 
        {
          item.drawCardFace(g, item.cost, item.exp, 24, (byte) 0);
        }
      }
      return;
    }
    return;
  }

  public final void paintEffects(CanvasPainter g) 
  {
    for (int i = 0; i < effects.size(); i++) 
    {
      Overlay effect;
      // Effects whose lockState is below -1 are skipped when painting.
      if ((effect = (Overlay) effects.get(i)).lockState >= 0) 
      {
        effect.paint(g);
      } else if (effect.lockState == -1) 
      {
        effect.paint(g);
      }
    }
  }

  public void loadImages() 
  {
    // Loads lucky0 to lucky5 into the shared array; the three button sprites are per instance and
    // load once each.
    if (images == null) 
    {
      images = new GameImage[6];
      for (int i = 0; i < images.length; i++) 
      {
        images[i] = GameImage.loadResource("/interface/lucky" + i + ".png");
      }
    }
    if (lucky8Image == null) 
    {
      lucky8Image = new SpriteAnimation(GameImage.loadResource("/interface/lucky8.png"), 37, 27);
      lucky6Image = new SpriteAnimation(GameImage.loadResource("/interface/lucky6.png"), 40, 42);
      lucky7Image = new SpriteAnimation(GameImage.loadResource("/interface/lucky7.png"), 40, 42);
    }
  }

  public void reset() 
  {
    // The parent is updated first, so a screen underneath keeps animating.
    if (parent != null) 
    {
      parent.reset();
    }
    for (int i = 0; i < effects.size(); i++) 
    {
      Overlay effect;
      (effect = (Overlay) effects.get(i)).reset();
      // Paused effects are removed, and i is stepped back so the element shifted into slot i is
      // not skipped.
      if (effect.paused) 
      {
        effects.remove(effect);
        i--;
      }
    }
    advanceState();
  }

  public void advanceState() 
  {
    ++stateTimer;
    if (state == 1) 
    {
      // Five ticks into state 1, an effect flies from the lucky6 button (variant 0) or the lucky7
      // button (any other variant) to near the reel centre.
      if (stateTimer == 5) 
      {
        if (variant == 0) 
        {
          effects.add(GameScene2.createAction((short) 78, 1, lucky6Button.x, lucky6Button.y, reelCenterX - 5, reelCenterY - 5));
        } else 
        {
          effects.add(GameScene2.createAction((short) 78, 2, lucky7Button.x, lucky7Button.y, reelCenterX - 5, reelCenterY - 5));
        }
      }
      // Tick 33 enters state 2 with a ten-tick pause before frames advance; the check at 100
      // enters it the same way if tick 33 was passed over.
      if (stateTimer == 33) 
      {
        state = 2;
        stateTimer = -10;
        frameIndex = 0;
        effects.add(GameScene2.createAction((short) 53, 0, reelCenterX, reelCenterY, reelCenterX, reelCenterY));
        litCount = 0;
      }
      if (stateTimer >= 100) 
      {
        state = 2;
        stateTimer = -10;
        frameIndex = 0;
        effects.add(GameScene2.createAction((short) 53, 0, reelCenterX, reelCenterY, reelCenterX, reelCenterY));
        litCount = 0;
        return;
      }
    } else if (state == 2) 
    {
      if (stateTimer >= 0) 
      {
        frameIndex++;
      }
      if (frameIndex >= spriteRows.length) 
      {
        frameIndex = spriteRows.length - 1;
      }
      // After 30 ticks, the strip starts after a five-tick pause.
      if (stateTimer >= 30) 
      {
        state = 3;
        stateTimer = -5;
        frameIndex = 0;
      }
      // Hiding pace: ticks 0 and 5, then 6, 9, 12, 15, then every even tick from 16 to 28; that is
      // 2 + 4 + 7 = 13 items hidden before state 3 takes over at tick 30.
      if (stateTimer >= 0) 
      {
        int previousCount = litCount;
        if (stateTimer < 6) 
        {
          if (stateTimer % 5 == 0) 
          {
            ++litCount;
          }
        } else if (stateTimer < 16) 
        {
          if (stateTimer % 3 == 0) 
          {
            ++litCount;
          }
        } else if (stateTimer % 2 == 0) 
        {
          ++litCount;
        }
        if (litCount != previousCount) 
        {
          return;
        }
      }
    } else if (state == 3) 
    {
      // The strip steps on every second global tick, whatever stateTimer is.
      if (MainCanvas.tickCounter % 2 == 0) 
      {
        reelOffset++;
      }
      if (reelItems != null && reelOffset >= reelItems.size()) 
      {
        reelOffset = 0;
      }
      if (stateTimer >= 0) 
      {
        frameIndex++;
      }
      if (frameIndex >= symbolColumns.length) 
      {
        frameIndex = symbolColumns.length - 1;
      }
      // One hundred ticks of scrolling lead to the prize dialog.
      if (stateTimer >= 100) 
      {
        state = 4;
        stateTimer = 0;
        return;
      }
    } else if (state == 4) 
    {
      // State 4 lasts ticks 1 to 5 and opens the dialog with the current `prizes` on the first of
      // those ticks.
      DialogBox dia;
      // Clearing the count means that when state 0 returns, the whole ring is drawn again.
      litCount = 0;
      if (stateTimer >= 5) 
      {
        state = 0;
        stateTimer = 0;
      }
      if (stateTimer == 1) 
      {
        (dia = new DialogBox()).configure((byte) 20, GameStrings.treasureChestLabel, "", prizes, (short) -1);
        MainCanvas.openDialog(dia);
      }
    }
    return;
  }

  public final void handleKeyPrimary() 
  {
    boolean moved = false;
    // Up and down move the focus and consume the key, so one press moves the focus by one step;
    // from -1, down goes to 0 and up stays at -1.
    if (MainCanvas.isKeyHeld(1)) 
    {
      if (selectedButton > 0) 
      {
        selectedButton--;
      }
      MainCanvas.consumeKey(1);
      moved = true;
    } else if (MainCanvas.isKeyHeld(3)) 
    {
      if (selectedButton < 2) {

        selectedButton++;
      }
      MainCanvas.consumeKey(3);
      moved = true;
    }
    // Fire activates the focused widget only when a widget has focus.
    if (MainCanvas.keyPressed[5] && selectedButton != -1) 
    {
      MainCanvas.clearKeyAt(5);
      ((MenuEntry) widgets.get(selectedButton)).activate();
    }

    // Only the focused entry animates; the loop runs only after a move, so the construction-time
    // highlight on lucky6 stays until the first move.
    if (moved) 
    {
      for (int i = 0; i < widgets.size(); i++) 
      {
        MenuEntry entry = (MenuEntry) widgets.get(i);
        if (i == selectedButton) 
        {
          entry.animated = true;
        } else {
          entry.animated = false;
        }
      }
    }
    super.handleKeyPrimary();
  }

  public void tickWidgets() 
  {
    // While a spin runs, neither the buttons nor the base class get ticked, so the buttons stay
    // inert.
    if (state != 0) 
    {
      return;
    }
    if (widgets != null) 
    {
      for (int i = 0; i < widgets.size(); i++) 
      {
        ((MenuEntry) widgets.get(i)).update();
      }
    }
    super.tickWidgets();
  }

  public int getJackpotValue() 
  {
    // Rescans the player's items for kind 4, index 232 when nothing is held or a rescan is
    // flagged; when no match is found, jackpotItem stays null, every call rescans, and the result
    // is 0.
    if (jackpotItem == null || jackpotCached) 
    {
      jackpotItem = null;
      for (int i = 0; i < Player2.itemsA.size(); i++) 
      {
        Card item;
        if ((item = (Card) Player2.itemsA.get(i)).kind == 4 && item.index == 232) 
        {
          jackpotItem = item;
          jackpotCached = false;
          break;
        }
      }
    }
    if (jackpotItem != null) 
    {
      return jackpotItem.quantity;
    }
    return 0;
  }

  public final void setPrizes(Mob[] items) 
  {
    new StringBuffer("itemLucky ").append(items.length);
    prizes = null;
    // The array is kept by reference and shown in the dialog on the first tick of state 4.
    prizes = items;
  }

  public final void addEffect(String text, int x, int y, byte style, SpriteAnimation sprite, int frame) 
  {
    FloatingItem item = new FloatingItem(text, x, y, style, sprite, frame);
    // If findPendingIndex returns a slot before the end, the new item replaces it; if it returns
    // effects.size(), the item is appended.
    int index = GameScene2.findPendingIndex(effects);
    if (index == effects.size()) 
    {
      effects.add(item);
    } else 
    {
      effects.set(item, index);
    }
  }

  public static void clears() 
  {
    // Unlike resetStatics, this also drops the shared instance and the loaded images.
    instance = null;
    images = null;
    reelItems = null;
    jackpotCached = false;
  }
}
