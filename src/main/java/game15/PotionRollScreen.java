/*
 * A modal panel on the lucky-wheel base that runs a potion roll: the constructor centres the panel
 * on screen, loads its images and builds a close widget (id -1) and a lucky6 widget (id 1).
 * `onRelease` dispatches on those ids. `paint` draws the screen underneath first, then the panel,
 * the wheel, the potion slot and the widgets. `updateSpin` is called once per tick and advances
 * `stateTimer` through phases 0 (idle), 1 (launch), 2 (lighting), 3 (spin) and 4 (reveal), then
 * returns to idle.
 */
package game15;

public final class PotionRollScreen extends LuckyWheelScreen
{
    static
    {
        Static.regClass(0x88);
        cinitclone();
    }
  public static PotionRollScreen instance;
  public ItemTemplate potion;
  public boolean potionReceived;
  public ItemDef selectedPotion;
  private SpriteHandle potionData;
  private TileSprite potionIconImage;
  private static ScaledImage[] badgeSprites;
  private TileSprite badgeImage;
  private int animFrame;
  public PotionRollScreen()
  {
    potionReceived = false;
    animFrame = 0;
    state = 0;
    width = 280;
    height = 230;
    // The height is clamped so the panel never exceeds the screen; on a 200-pixel-high screen it
    // becomes 200.
    if (height > GameScreen2.screenHeight)
    {
      height = GameScreen2.screenHeight;
    }
    originX = GameScreen2.centerX - width / 2;
    originY = GameScreen2.centerY - height / 2;
    centerX = originX + 110;
    centerY = originY + height / 2 + 6;
    // With height 230 this gives (230 - 25) / 5 + 5 = 46, the row spacing used to place the label
    // and the potion slot.
    rowHeight = (height - 25) / 5 + 5;
    labelX = originX + width - 50;
    labelY = originY + 22 + rowHeight;
    loadImages();
    // The ids given here (-1 for close, 1 for lucky6) are the values `onRelease` switches on.
    spinButton = new Widget(GameStrings.closeLabel, -1, this);
    lucky6Button = new Widget("", 1, this);
    lucky6Button.configure(labelX + 1, labelY + rowHeight * 5 / 2, lucky6Image, "");
    controls = new ObjectList();
    controls.add(lucky6Button);
    controls.add(spinButton);
    if (GameMain.touchEnabled)
    {
      // On touch screens the close widget sits near the panel's top-right corner, but never closer
      // than 9 pixels to the screen edge.
      int i = originX + width - 13;
      if (i > GameScreen2.screenWidth - 9)
      {
        i = GameScreen2.screenWidth - 9;
      }
      spinButton.configure(i, originY + 13, ItemPanel.headerFont, "");
    }
    else
    {
      PanelRenderer.placeWidget(spinButton, 2);
      fireImages = spinButton;
      selectedIndex = 1;
      lucky6Button.animated = true;
    }
  }
  public final void onRelease(int i, int j)
  {
    switch (i)
    {
      case -1:
        // Closing returns to the underlying screen by resetting it, or reinitialises the HUD when
        // nothing is underneath.
        if (next != null)
          next.reset(next.next);
        else
          GameMain.hud.init();
        break;
      case 1:
        // This reads `potion.itemCode`, so `potion` must be set before the lucky6 widget is
        // released.
        PacketSender2.getInstance().sendByteByteShort((byte)3, (byte)1, potion.itemCode);
        break;
      default:
        break;
    }
  }
  public final void loadImages()
  {
    // The badge sprites are static and shared, so they load only once until `clears` drops them;
    // the other two images load again for each instance.
    if (badgeSprites == null)
    {
      badgeSprites = new ScaledImage[3];
      for (int i = 0; i < badgeSprites.length; i++)
        badgeSprites[i] = ScaledImage.loadResource("/interface/huyhieu" + i + ".png");
    }
    lucky6Image = new TileSprite(ScaledImage.loadResource("/interface/lucky6.png"), 40, 42);
    badgeImage = new TileSprite(ScaledImage.loadResource("/interface/huyhieu3.png"), 12);
  }
  public final void paint(Painter painter)
  {
    // The underlying screen is painted first so that this panel overlays it.
    if (next != null)
      next.paint(painter);
    GameMain.applyCamera(painter);
    PanelRenderer.drawPanel(painter, originX, originY, width, height, 0);
    PanelRenderer.drawOutlinedText(painter, GameStrings.glorySkillLabel, GameScreen2.centerX, originY - 20, 2, 6, 5);
    drawWheel(painter);
    // The potion slot is centred 1.5 rows below `labelY`; its 32x32 frame is offset by 16 to
    // centre it on that point.
    int i = labelY + rowHeight * 3 / 2;
    PanelRenderer.drawFrame(painter, labelX - 16, i - 16, 32, 32, (byte)1, 4);
    if (potion != null)
      potion.draw(painter, labelX, i);
    for (int j = 0; j < controls.size(); j++)
    {
      Widget widget;
      (widget = (Widget)controls.get(j)).drawAt(painter, widget.posX, widget.posY);
    }

    ItemPanel.drawStatRows(painter, GameScreen2.screenWidth - 78, 4 + GameScreen3.statusOffset, false);
    paintTarget(painter);
  }
  public final void drawWheel(Painter painter)
  {
    // When the shared sprites are missing, for example after `clears`, they are loaded and the
    // wheel is skipped for this frame.
    if (badgeSprites == null)
    {
      loadImages();
      return;
    }
    painter.drawImage(badgeSprites[2], labelX, labelY, 3);
    new StringBuffer("numpotion quay ").append(potion.currentCount);
    // This dereferences `potion`, so the wheel cannot be drawn before `potion` is assigned.
    PanelRenderer.drawTextOutline(painter, new StringBuffer().append(potion.currentCount).toString(), labelX + 1, labelY + 13, 2, 5);
    Fonts.numberFont.drawText(painter, "0", labelX + 1, labelY + 23, 2);
    int i = 0;
    int j = 0;
    // The strip and overlay frames come from the tables only while spinning; in every other phase
    // both stay at frame 0.
    if (state == 3)
    {
      i = spinFrames[frameIndex];
      j = finalFrames[frameIndex];
    }
    painter.drawRegion(badgeSprites[0], i * 90, 0, 90, 180, 0, centerX - 89, centerY - 89, 0);
    // The same 90x180 strip is drawn a second time with transform 2, anchored at `centerX`, so the
    // two halves meet at the wheel centre.
    painter.drawRegion(badgeSprites[0], i * 90, 0, 90, 180, 2, centerX, centerY - 89, 0);
    painter.drawRegion(badgeSprites[1], 0, j * 105, 105, 105, 0, centerX, centerY, 3);
    badgeImage.drawTile(animFrame, centerX + 3, centerY - 8, 0, 3, painter);
  }
  public final void updateSpin()
  {
    if (selectedPotion != null)
      potionData = ItemDef.lookupIcon(selectedPotion.itemId);
    if (potionData != null)
    {
      if (potionData.iconImage != null)
      {
        int i = ScaledImage.scaledWidth(potionData.iconImage.image);
        // The icon is cut into square tiles of its scaled width only when it is at least twice as
        // tall as it is wide.
        if (ScaledImage.scaledHeight(potionData.iconImage.image) / 2 >= i)
          potionIconImage = new TileSprite(potionData.iconImage, i, i);
      }
    }
    stateTimer++;
    if (state == 0)
    {
      // Idle animation: `animFrame` cycles through 0 to 5 and changes every 4 ticks; for example,
      // tick 9 gives 9 / 4 % 6 = 2.
      animFrame = stateTimer / 4 % 6;
      return;
    }
    if (state == 1)
    {
      animFrame = 0;
      if (stateTimer == 5)
      {
        // Mode 0 launches the flying effect from the lucky6 widget; any other mode launches it
        // from the lucky7 widget.
        if (mode == 0)
          effects.add(GameScreen3.createEffect((short)78, 1, lucky6Button.posX, lucky6Button.posY, centerX - 5, centerY - 5));
        else
          effects.add(GameScreen3.createEffect((short)78, 2, lucky7Button.posX, lucky7Button.posY, centerX - 5, centerY - 5));
      }
      if (stateTimer == 33)
      {
        state = 2;
        // The negative timer gives a 10-tick pause before the frames of phase 2 begin advancing.
        stateTimer = -10;
        frameIndex = 0;
        effects.add(GameScreen3.createEffect((short)53, 0, centerX, centerY, centerX, centerY));
        litCount = 0;
      }
      if (stateTimer >= 100)
      {
        state = 2;
        stateTimer = -10;
        frameIndex = 0;
        effects.add(GameScreen3.createEffect((short)53, 0, centerX, centerY, centerX, centerY));
        litCount = 0;
      }
    }
    else if (state == 2)
    {
      if (stateTimer >= 0)
        frameIndex++;
      if (frameIndex >= stage2Frames.length)
        frameIndex = stage2Frames.length - 1;
      // Trace: `litCount` rises at timer 0 and 5 (every fifth tick) and at 6 and 9 (every third
      // tick). At 10 the phase switches and the timer drops to -5, so the count block is skipped
      // and `litCount` ends at 4.
      if (stateTimer >= 10)
      {
        state = 3;
        stateTimer = -5;
        frameIndex = 0;
      }
      if (stateTimer >= 0)
      {
        int i = litCount;
        if (stateTimer < 6)
        {
          if (stateTimer % 5 == 0)
            litCount++;
        }
        else if (stateTimer < 16)
        {
          if (stateTimer % 3 == 0)
            litCount++;
        }
        else
        if (stateTimer % 2 == 0)
          litCount++;
        if (litCount != i)
          return;
      }
    }
    else if (state == 3)
    {
      // The wheel offset advances every other global frame and wraps to 0 at the size of the item
      // list.
      if (GameMain.frameCounter % 2 == 0)
        wheelOffset++;
      if (LuckyWheelScreen.wheelItems != null && wheelOffset >= LuckyWheelScreen.wheelItems.size())
        wheelOffset = 0;
      if (stateTimer >= 0)
        frameIndex++;
      if (frameIndex >= spinFrames.length)
        frameIndex = spinFrames.length - 1;
      // The spin lasts from timer -5 to 100, which is 105 ticks.
      if (stateTimer >= 100)
      {
        state = 4;
        stateTimer = 0;
        return;
      }
    }
    else if (state == 4)
    {
      litCount = 0;
      if (stateTimer < 36)
        animFrame = stateTimer / 3;
      if (stateTimer == 36)
      {
        GameScreen.noticeVisible = true;
        // With no potion received, effect 79 (variant 3 in world mode 1, otherwise 1) and effect
        // 77 are queued. Otherwise effect 53 and a floating icon are queued, and the flag is
        // cleared so it must be set again before a later reveal.
        if (!potionReceived)
        {
          int i = 1;
          if (GameMain.worldMode == 1)
            i = 3;
          sendPacket((short)79, i, centerX + 3, centerY - 15 + 10, centerX + 3, centerY - 15 + 10);
          sendPacket((short)77, 0, centerX + 3, centerY - 15 + 10, centerX + 3, centerY - 15 + 10);
        }
        else
        {
          new StringBuffer("potionNhan cat ").append(selectedPotion.type).append(" icon ").append(selectedPotion.itemId);
          sendPacket((short)53, 0, centerX + 3, centerY - 15, centerX + 3, centerY - 15);
          addEffect("", centerX + 3, centerY - 15, (byte)3, potionIconImage, 0);
          potionReceived = false;
        }
      }
      if (stateTimer == 100)
      {
        state = 0;
        stateTimer = 0;
      }
    }
  }
  private void sendPacket(short s, int i, int j, int k, int l, int i1)
  {
    // This only builds an `ActorStateMachine` from the arguments and adds it to `effects`; nothing
    // is transmitted.
    ActorStateMachine actorstatemachine = new ActorStateMachine(s, (byte)i, j, k, l, i1, (byte)0, null);
    effects.add(actorstatemachine);
  }
  public static void initStatics()
  {
  }
  public static void cinitclone()
  {
      IntList.add(0x37);
    initStatics();
  }
  public static void clears()
  {
    // Dropping the static sprites forces the next `loadImages` or `drawWheel` call to reload them.
    instance = null;
    badgeSprites = null;
  }
}
