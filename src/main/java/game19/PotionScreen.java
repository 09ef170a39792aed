/*
 * A potion lucky-wheel popup that lays itself out around the screen centre and sends a spin
 * request when its button is released. The spin animation is a state machine in advanceState,
 * driven by the shared stateTimer: 0 idle, 1 projectile fly-in, 2 highlight, 3 spinning, 4 result
 * effects, then back to 0. drawPanel paints the screen behind it, the window and the wheel (via
 * drawContents), then the buttons and effects. The wheel images are shared statically, are loaded
 * once and are reset by clears.
 */
package game19;

public final class PotionScreen extends LuckyWheel
{

    public PotionScreen()
    {
        received = false;
        frame = 0;
        state = 0;
        width = 280;
        height = 230;
        // Clamp the height before deriving the other positions so the window fits short screens.
        // With height 230, rowHeight = (230-25)/5+5 = 46 and labelY = originY+68.
        if(height > Screen.screenHeight)
            height = Screen.screenHeight;
        originX = Screen.centerX - width / 2;
        originY = Screen.centerY - height / 2;
        centerX = originX + 110;
        centerY = (originY + height / 2) + 6;
        rowHeight = (height - 25) / 5 + 5;
        labelX = (originX + width) - 50;
        labelY = originY + 22 + rowHeight;
        loadImages();
        exitButton = new MenuItem(GameStrings.closeLabel, -1, this);
        lucky6Button = new MenuItem("", 1, this);
        // Places the spin button two and a half rows below labelY, which is labelY+115 when
        // rowHeight is 46.
        lucky6Button.setLayout(labelX + 1, labelY + rowHeight * 5 / 2, lucky6Image, "");
        buttons = new ObjectList();
        buttons.add(lucky6Button);
        buttons.add(exitButton);
        if(GameMain.hasPointer)
        {
            // Pin the close button 13 px inside the window's right edge, but no further right than
            // screenWidth-9.
            int i = (originX + width) - 13;
            if(i > Screen.screenWidth - 9)
                i = Screen.screenWidth - 9;
            exitButton.setLayout(i, originY + 13, HudScreen.fontRegular, "");
        } else
        {
            UiRenderer.positionSlot(exitButton, 2);
            fireImages = exitButton;
            // Without a pointer, the close button goes to slot 2, and the selection starts at
            // index 1 of the buttons list, which is the exit button.
            selectedIndex = 1;
            lucky6Button.autoFrame = true;
        }
    }

    /**
     * Button ids match those given in the constructor: -1 closes and 1 spins.
     */
    public final void onRelease(int i, int j)
    {
        switch(i)
        {
        default:
            break;

        case -1: 
            // Return to the previous screen, passing on its own predecessor, or hand input back to
            // the HUD if there is none.
            if(previous != null)
                previous.enterFrom(previous.previous);
            else
                GameMain.hud.updateInput();
            break;

        case 1:
            PacketSender2 packetsender2 = PacketSender2.getInstance();
            // The spin request carries the current potion's typeId, so potion must be set before
            // the button can be released.
            packetsender2.sendByteByteShort((byte)3, (byte)1, potion.typeId);
            break;
        }
    }

    public final void loadImages()
    {
        // The badge array is static and is loaded only while it is null. The two sprite sheets
        // below are rebuilt on every call.
        if(images5 == null)
        {
            images5 = new GameImage[3];
            for(int i = 0; i < images5.length; i++)
                images5[i] = GameImage.loadResource((new StringBuffer()).append("/interface/huyhieu").append(i).append(".png").toString());

        }
        lucky6Image = new SpriteFrames(GameImage.loadResource("/interface/lucky6.png"), 40, 42);
        badge = new SpriteFrames(GameImage.loadResource("/interface/huyhieu3.png"), 12);
    }

    public final void drawPanel(ScreenGraphics g)
    {
        // Paint the underlying screen first so this window is drawn over it.
        if(previous != null)
            previous.drawPanel(g);
        GameMain.updateParticles(g);
        UiRenderer.drawWindowBackground(g, originX, originY, width, height, 0);
        UiRenderer.drawTextEdged(g, GameStrings.titleLabel, Screen.centerX, originY - 20, 2, 6, 5);
        drawContents(g);
        // The potion slot sits 1.5 rows below labelY (labelY+69 for rowHeight 46). The 32x32 box
        // is offset by 16 so it is centred on that point.
        int i = labelY + rowHeight * 3 / 2;
        UiRenderer.drawBorderedBox(g, labelX - 16, i - 16, 32, 32, (byte)1, 4);
        if(potion != null)
            potion.paint(g, labelX, i);
        for(int j = 0; j < buttons.size(); j++)
        {
            MenuItem menuitem = (MenuItem)buttons.get(j);
            menuitem.drawAt(g, menuitem.posX, menuitem.posY);
        }

        HudScreen.paintSoftButtonOrRestoreKey(g, Screen.screenWidth - 78, GameView.menuY + 4, false);
        drawEffects(g);
    }

    public final void drawContents(ScreenGraphics g)
    {
        // If clears has dropped the shared images, reload them and skip this frame.
        if(images5 == null)
        {
            loadImages();
            return;
        }
        g.drawImage(images5[2], labelX, labelY, 3);
        (new StringBuffer()).append("numpotion quay ").append(potion.quantity);
        // Reads potion.quantity without a null check, so a potion must be assigned before drawing.
        UiRenderer.drawTextBorder(g, (new StringBuffer()).append(potion.quantity).toString(), labelX + 1, labelY + 13, 2, 5);
        Fonts.numberFont.drawText(g, "0", labelX + 1, labelY + 23, 2);
        int i = 0;
        int j = 0;
        // The wheel and marker frames come from the animation tables only while spinning, and use
        // frame 0 otherwise.
        if(state == 3)
        {
            i = wheelFrames[frameIndex];
            j = markerFrames[frameIndex];
        }
        // Both halves use the same 90x180 column, chosen by i*90. The second draw uses transform 2
        // at centerX, so the halves meet at the centre.
        g.drawRegion(images5[0], i * 90, 0, 90, 180, 0, centerX - 89, centerY - 89, 0);
        g.drawRegion(images5[0], i * 90, 0, 90, 180, 2, centerX, centerY - 89, 0);
        g.drawRegion(images5[1], 0, j * 105, 105, 105, 0, centerX, centerY, 3);
        badge.drawIndex(frame, centerX + 3, centerY - 8, 0, 3, g);
    }

    public final void advanceState()
    {
        // Resolve the icon for the chosen potion each tick. A strip becomes square frames only if
        // its height is at least twice its width: for example, 20x60 gives 30 >= 20, so the frames
        // are 20x20.
        if(selectedPotion != null)
            potionItem = Item2.findIcon(selectedPotion.itemId);
        if(potionItem != null && potionItem.sprite != null)
        {
            int i = GameImage.scaledWidth(potionItem.sprite.image);
            if(GameImage.scaledHeight(potionItem.sprite.image) / 2 >= i)
                potionImage = new SpriteFrames(potionItem.sprite, i, i);
        }
        super.stateTimer++;
        if(state == 0)
            frame = stateTimer / 4 % 6;
        else
        if(state == 1)
        {
            frame = 0;
            // At tick 5 a projectile flies from whichever spin button matches variant toward the
            // wheel centre.
            if(stateTimer == 5)
                if(variant == 0)
                    effects.add(GameView.spawnProjectile((short)78, 1, lucky6Button.posX, lucky6Button.posY, centerX - 5, centerY - 5));
                else
                    effects.add(GameView.spawnProjectile((short)78, 2, lucky7Button.posX, lucky7Button.posY, centerX - 5, centerY - 5));
            if(stateTimer == 33)
            {
                state = 2;
                // A negative timer delays the next stage. Frames only advance once the timer
                // reaches 0 again, so here there are 10 ticks of pause.
                stateTimer = -10;
                frameIndex = 0;
                effects.add(GameView.spawnProjectile((short)53, 0, centerX, centerY, centerX, centerY));
                litCount = 0;
            }
            if(stateTimer >= 100)
            {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(GameView.spawnProjectile((short)53, 0, centerX, centerY, centerX, centerY));
                litCount = 0;
            }
        } else
        if(state == 2)
        {
            if(stateTimer >= 0)
                frameIndex++;
            // Clamp frameIndex to the last table entry so it never indexes past the table.
            if(frameIndex >= highlightTable.length)
                frameIndex = highlightTable.length - 1;
            if(stateTimer >= 10)
            {
                state = 3;
                // Move to spinning after a 5-tick pause.
                stateTimer = -5;
                frameIndex = 0;
            }
            if(stateTimer >= 0)
            {
                int j = litCount;
                if(stateTimer < 6)
                {
                    if(stateTimer % 5 == 0)
                        litCount++;
                } else
                if(stateTimer < 16)
                {
                    if(stateTimer % 3 == 0)
                        litCount++;
                } else
                if(stateTimer % 2 == 0)
                    litCount++;
                if(litCount != j)
                {
                    return;
                }
            }
        } else
        if(state == 3)
        {
            // The scroll advances on every second global frame and wraps to 0 at the size of
            // wheelItems.
            if(GameMain.frameCounter % 2 == 0)
                scrollOffset++;
            if(wheelItems != null && scrollOffset >= wheelItems.size())
                scrollOffset = 0;
            if(stateTimer >= 0)
                frameIndex++;
            if(frameIndex >= wheelFrames.length)
                frameIndex = wheelFrames.length - 1;
            if(stateTimer >= 100)
            {
                state = 4;
                stateTimer = 0;
            }
        } else
        if(state == 4)
        {
            litCount = 0;
            // For ticks 0 to 35, the badge plays frames 0 to 11, one every 3 ticks.
            if(stateTimer < 36)
                frame = stateTimer / 3;
            if(stateTimer == 36)
            {
                PlayScreen.showBottom = true;
                // received picks the effect: without it, two effects are spawned (colour 3 in
                // server mode 1, else 1). With it, a burst and the potion image are shown, and the
                // flag is cleared so later spins do not repeat them.
                if(!received)
                {
                    int i = 1;
                    if(GameMain.serverMode == 1)
                        i = 3;
                    sendRequest((short)79, i, centerX + 3, centerY - 15 + 10, centerX + 3, centerY - 15 + 10);
                    sendRequest((short)77, 0, centerX + 3, centerY - 15 + 10, centerX + 3, centerY - 15 + 10);
                } else
                {
                    (new StringBuffer()).append("potionNhan cat ").append(selectedPotion.kind).append(" icon ").append(selectedPotion.itemId);
                    sendRequest((short)53, 0, centerX + 3, centerY - 15, centerX + 3, centerY - 15);
                    addEffect("", centerX + 3, centerY - 15, (byte)3, potionImage, 0);
                    received = false;
                }
            }
            // Return to idle 64 ticks after the result effects.
            if(stateTimer == 100)
            {
                state = 0;
                stateTimer = 0;
            }
        }
    }

    /**
     * Only queues a local effect on the effects list; nothing is sent over the network.
     */
    private void sendRequest(short id, int color, int sx, int sy, int ex, int ey)
    {
        ActorAction action = new ActorAction(id, (byte)color, sx, sy, ex, ey, (byte)0, null);
        effects.add(action);
    }

    public static PotionScreen instance71;
    private SpriteFrames badge;
    private static GameImage images5[];
    public Item potion;
    public Item2 selectedPotion;
    public boolean received;
    private SpriteSlot potionItem;
    private SpriteFrames potionImage;
    private int frame;

	public static void initStatics() {
	}

	public static void initStaticFields() {
        ClassRegistry.init(55);
        initStatics();
	}

	/**
	 * Drop the singleton and the shared images, so the next loadImages or drawContents reloads
	 * them.
	 */
	public static void clears() {
		instance71 = null;
        images5 = null;
	}

	static {
		Static.regClass(136);
        initStaticFields();
	}

}
