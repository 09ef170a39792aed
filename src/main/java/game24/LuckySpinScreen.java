/*
 * Runs a spin screen that shows a potion's count and plays a timed spin animation. The constructor
 * lays out a centred panel and two buttons, and onDrag turns their commands into a server request
 * or a return to the previous screen. advanceState moves through states 0 to 4 (idle, wind-up,
 * start, spinning, result), and drawReels reads the same state, tick and frame indexes to pick
 * which reel and symbol regions to draw. The sprites array is static, so it is loaded once, shared
 * by all instances and released only by clears.
 */
package game24;

public final class LuckySpinScreen extends SlotScreen
{
    public static LuckySpinScreen instance102;

	private SpriteSheet badgeImage; //huyhieu3
    private static LoadedImage[] sprites; //huyhieu0.png,huyhieu1.png,huyhieu2.png
    /**
     * Source of the count drawn beside the reels and of the item id sent when the bet button
     * fires.
     */
    public Item potion;
    /**
     * When set, advanceState looks up its small icon on every tick so the result effect can show
     * it.
     */
    public Item2 potionItem;
	/**
	 * Picks which result effects state 4 plays at tick 36, and is reset to false once the icon
	 * effect has been queued.
	 */
	public boolean potionReceived = false;
    private SpriteFrame potionEntry;
    private SpriteSheet potionIconImage;
	/**
	 * Frame of badgeImage: it cycles while idle, is held at 0 during wind-up and steps forward
	 * during the result.
	 */
	private int frameIndex15 = 0;

    static
    {
        Static.regClass(136);
        cinitclone();
    }

    public LuckySpinScreen()
    {
        state = 0;
        panelWidth = 280;
        panelHeight = 230;
        // Clamps the panel to short screens before anything is placed from panelY, so the whole
        // layout shrinks with it.
        if(panelHeight > GameScreen.screenHeight)
            panelHeight = GameScreen.screenHeight;
        panelX = GameScreen.centerX - panelWidth / 2;
        panelY = GameScreen.centerY - panelHeight / 2;
        centerX = panelX + 110;
        centerY = panelY + panelHeight / 2 + 6;
        // With the full height of 230 this gives (230 - 25) / 5 + 5 = 46, so the bet button sits
        // 46 * 5 / 2 = 115 pixels below labelY.
        rowHeight = (panelHeight - 25) / 5 + 5;
		labelX = (panelX + panelWidth) - 50;
        labelY = panelY + 22 + rowHeight;
        loadImages();
		// Command -1 closes the screen and command 1 places a bet, and onDrag handles both.
		spinButton = new ActionButton(GameTexts.closeLabel, -1, this);
        betButton = new ActionButton("", 1, this);
        betButton.setLabel(labelX + 1, labelY + rowHeight * 5 / 2, lucky6Image, "");
        widgets = new ObjectList();
        widgets.add(betButton);
        widgets.add(spinButton);
        if(Game.touchLayout)
        {
            int x = panelX + panelWidth - 13;
            if(x > GameScreen.screenWidth - 9)
                x = GameScreen.screenWidth - 9;
            spinButton.setLabel(x, panelY + 13, InfoPanel.skinLeft, "");
        } else
        {
            Draw.placeWidget(spinButton, 2);
            // Without a touch layout the close button is drawn as the focus marker and index 1 is
            // preselected.
            fireImages = spinButton;
            selectedIndex = 1;
            betButton.autoAnim = true;
        }
    }

    @Override
    public final void onDrag(int command, int dy)
    {
        // Commands other than 1 and -1 are ignored.
        switch(command)
        {
        case 1:
    		MessageSender.getInstance().sendByteByteShort((byte) 3, (byte) 1, potion.itemId);
            break;

        case -1:
            // Reopens the screen underneath, passing it its own parent, or falls back to the
            // current menu when this screen has no parent.
            if(parent != null)
            {
                parent.openFrom(parent.parent);
                return;
            } else
            {
                Game.currentMenu.activate();
                return;
            }
        }
    }

    @Override
    public final void loadImages()
    {
       // The shared sprites load only once, but the two sheets below are rebuilt on every call.
       if(sprites == null)
       {
           sprites = new LoadedImage[3];
           for(int i = 0; i < sprites.length; i++)
           {
               sprites[i] = LoadedImage.loadResource((new StringBuffer()).append("/interface/huyhieu").append(i).append(".png").toString());
           }
       }
       lucky6Image = new SpriteSheet(LoadedImage.loadResource("/interface/lucky6.png"), 40, 42);
        badgeImage = new SpriteSheet(LoadedImage.loadResource("/interface/huyhieu3.png"), 12);
    }

    @Override
    public final void drawWidgets(Painter painter)
    {
        // Draws the parent first so this panel appears over it.
        if(parent != null)
            parent.drawWidgets(painter);
        Game.draw(painter);
        Draw.drawPanelFrame(painter, panelX, panelY, panelWidth, panelHeight, 0);
		Draw.drawOutlinedText(painter, GameTexts.brandHuntLabel, GameScreen.centerX, panelY - 20, 2, 6, 5);
        drawReels(painter);
        // The potion slot is centred 69 pixels below labelY when rowHeight is 46.
        int i = labelY + rowHeight * 3 / 2;
        Draw.drawSlotFrame(painter, labelX - 16, i - 16, 32, 32, (byte)1, 4);
        if(potion != null)
            potion.paintEmpty(painter, labelX, i);
        for(int j = 0; j < widgets.size(); j++)
        {
            ActionButton gui = (ActionButton)widgets.get(j);
            gui.drawAt(painter, gui.posX, gui.posY);
        }

        InfoPanel.drawStatsMenu(painter, GameScreen.screenWidth - 78, 4 + GameScene.panelOffsetY, false);
        drawEffects(painter);
    }

    public final void drawReels(Painter painter)
    {
       // If clears has released the sprites, they are reloaded here and this frame draws no reels.
       if(sprites == null)
       {
          loadImages();
          return;
       }
       painter.drawImage(sprites[2], labelX, labelY, 3);
       StringBuffer debugText = new StringBuffer();
       debugText.append("numpotion quay ");
       debugText.append(potion.count);
       Draw.drawTextGlow(painter, (new StringBuffer()).append(potion.count).toString(), labelX + 1, labelY + 13, 2, 5);
       Fonts.digitFont.drawText(painter, "0", labelX + 1, labelY + 23, 2);
       int i = 0;
       int j = 0;
       // Reels show column 0 and symbol row 0 except while spinning, when the current frame picks
       // them from reelFrames and symbolFrames.
       if(state == 3)
       {
           i = reelFrames[frameIndex];
           j = symbolFrames[frameIndex];
       }
       // The 90x180 column is drawn left of centerX, then again from centerX with transform 2, so
       // the two copies meet at the centre.
       painter.drawRegion(sprites[0], i * 90, 0, 90, 180, 0, centerX - 89, centerY - 89, 0);
       painter.drawRegion(sprites[0], i * 90, 0, 90, 180, 2, centerX, centerY - 89, 0);
       painter.drawRegion(sprites[1], 0, j * 105, 105, 105, 0, centerX, centerY, 3);
       badgeImage.drawFrame(frameIndex15, centerX + 3, centerY - 8, 0, 3, painter);
    }

    @Override
    public final void advanceState()
    {
        // The icon is looked up again on every tick, and a square sheet is built only if the image
        // is at least twice as tall as it is wide: 16x32 gives 16x16 frames, while 16x24 keeps the
        // previous sheet.
        if(potionItem != null)
        {
            potionEntry = Item2.getSmallIcon(potionItem.imageId);
        }
        if(potionEntry != null && potionEntry.image != null)
        {
            int size = LoadedImage.scaledWidth(potionEntry.image.image);
            if((LoadedImage.scaledHeight(potionEntry.image.image) / 2) >= size)
            {
                potionIconImage = new SpriteSheet(potionEntry.image, size, size);
            }
        }

        tick++;
        if(state == 0)
        {
            // Idle cycles six badge frames and changes frame every four ticks.
            frameIndex15 = tick / 4 % 6;
        } else
        if(state == 1)
        {
			frameIndex15 = 0;
            // At tick 5 a flying effect starts at the bet button, or at the auto button when
            // bonusFlag is set, and ends near the centre.
            if(tick == 5)
                if(bonusFlag == 0)
                    effects.add(GameScene.createSizedEffect((short)78, 1, betButton.posX, betButton.posY, centerX - 5, centerY - 5));
                else
                    effects.add(GameScene.createSizedEffect((short)78, 2, autoButton.posX, autoButton.posY, centerX - 5, centerY - 5));
            if(tick == 33)
            {
				state = 2;
                // A negative tick gives a pause of ten ticks before frameIndex starts moving in
                // state 2.
                tick = -10;
                frameIndex = 0;
                effects.add(GameScene.createSizedEffect((short)53, 0, centerX, centerY, centerX, centerY));
                stoppedCount = 0;
            }
			// Makes the same move to state 2 when tick is already 100 or more, so the screen
			// cannot stay in wind-up if tick passed 33 without being equal to it.
			if(tick >= 100)
			{
				state = 2;
                tick = -10;
                frameIndex = 0;
                effects.add(GameScene.createSizedEffect((short)53, 0, centerX, centerY, centerX, centerY));
                stoppedCount = 0;
			}
        } else if(state == 2)
        {
			if(tick >= 0)
				frameIndex++;
			if(frameIndex >= stateFrames.length)
                frameIndex = stateFrames.length - 1;
            if(tick >= 10)
            {
                state = 3;
                // State 3 opens with a five-tick pause, so it lasts 105 ticks until tick reaches
                // 100.
                tick = -5;
                frameIndex = 0;
            }
            if(tick >= 0)
            {
                // stoppedCount goes up every 5 ticks below 6, every 3 below 16 and every 2 after
                // that; because the state ends at tick 10 it counts at ticks 0, 5, 6 and 9.
                int i = stoppedCount;
                if(tick < 6)
                {
                    if(tick % 5 == 0)
                        stoppedCount++;
                } else
                if(tick < 16)
                {
                    if(tick % 3 == 0)
                        stoppedCount++;
                } else
                if(tick % 2 == 0)
                    stoppedCount++;
				if(stoppedCount == i)
                    return;
            }
        } else if(state == 3)
        {
			// spinOffset follows the global frame counter, so it moves on every second frame and
			// wraps to 0 at the end of reels.
			if(Game.frameCounter % 2 == 0)
                spinOffset++;
			if(reels != null && spinOffset >= reels.size())
                spinOffset = 0;
			if(tick >= 0)
                frameIndex++;
			if(frameIndex >= reelFrames.length)
                frameIndex = reelFrames.length - 1;
			if(tick >= 100)
			{
                state = 4;
                tick = 0;
            }
        } else
        if(state == 4)
        {
            stoppedCount = 0;
            if(tick < 36)
			{
				// Gives badge frames 0 to 11 over ticks 0 to 35.
				frameIndex15 = tick / 3;
            }
            if(tick == 36)
            {
				// HUD blocking is set at tick 36 and is never cleared in this class.
				Hud.hudBlocked = true;
                if (!potionReceived)
				{
                    int i = 1;
					// Game mode 1 switches the effect kind from 1 to 3.
					if(Game.gameMode == 1)
						i = 3;
					queueEffect((short)79, i, centerX + 3, (centerY - 15) + 10, centerX + 3, (centerY - 15) + 10);
					queueEffect((short)77, 0, centerX + 3, (centerY - 15) + 10, centerX + 3, (centerY - 15) + 10);
                }
				else
				{
                    StringBuffer debugText = new StringBuffer();
					debugText.append("potionNhan cat ");
					debugText.append(potionItem.kind);
                    debugText.append(" icon ");
					debugText.append(potionItem.imageId);
					queueEffect((short)53, 0, centerX + 3, centerY - 15, centerX + 3, centerY - 15);
                    addEffect("", centerX + 3, centerY - 15, (byte)3, potionIconImage, 0);
                    potionReceived = false;
                }
			}
            // Back to idle 64 ticks after the result effects were queued.
            if(tick == 100)
            {
                state = 0;
                tick = 0;
            }
        }
    }

    private void queueEffect(short id, int kind, int x1, int y1, int x2, int y2)
    {
       // Narrows kind to a byte before it becomes an entry in the shared effects list.
       BossBehavior effect = new BossBehavior(id, (byte)kind, x1, y1, x2, y2, (byte)0, null);
       effects.add(effect);
    }

    public static void staticInit()
    {
    }

    public static void cinitclone()
    {
       ClassRegistry.register(55);
       staticInit();
    }

    public static void clears()
    {
       instance102 = null;
       sprites = null;
    }

}
