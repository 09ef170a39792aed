/*
 * Runs a wheel-spin screen. The constructor sizes a panel centred on the screen and lays out a
 * spin button and a back button. drawAllSlots paints the parent screen, the panel, the wheel and
 * the held potion, and updateState2 advances a five-stage animation once per tick. Pressing spin
 * only sends a request through Service, and updateState2 never leaves stage 0 by itself. The wheel
 * images sit in a static array shared by all instances until clears drops it, and loadImages
 * refills it on demand.
 */
package game10;

public final class WheelScreen2 extends LuckyWheel
{

    public boolean showingReward;

    static
    {
        Static.regClass(136);
        // Runs once at class load; it marks the class with ClassTracker and then calls the empty
        // initStatics.
        cinitclone();
    }

    public WheelScreen2()
    {
        showingReward = false;
        frameIndex = 0;
        state = 0;
        width = 280;
        height = 230;
        // Clamps the panel height so the panel never exceeds the screen height.
        if(height > ScreenInfo.screenHeight)
            height = ScreenInfo.screenHeight;
        // Centres the panel; with centerX 240 and centerY 160, left = 240 - 140 = 100 and top =
        // 160 - 115 = 45.
        left = ScreenInfo.centerX - width / 2;
        top = ScreenInfo.centerY - height / 2;
        // The wheel centre sits 110 px right of the panel's left edge and 6 px below the panel's
        // middle.
        centerX = left + 110;
        centerY = top + height / 2 + 6;
        // With height 230, rowHeight = (230 - 25) / 5 + 5 = 46, so labelY = top + 68.
        rowHeight = (height - 25) / 5 + 5;
        labelX = (left + width) - 50;
        labelY = top + 22 + rowHeight;
        loadImages();
        backButton = new UiButton(TextRes.backText, -1, this);
        lucky6Button = new UiButton("", 1, this);
        // Places the spin button at labelY + 46 * 5 / 2 = labelY + 115.
        lucky6Button.setContent((labelX + 1), (labelY + rowHeight * 5 / 2), lucky6Image, "");
        buttons = new ItemList();
        buttons.add(lucky6Button);
        buttons.add(backButton);
        if(GameState.touchEnabled)
        {
            int i;
            // Keeps the back button at least 9 px from the right screen edge; left 100 gives 367,
            // which becomes 351 on a 360-wide screen.
            if((i = (left + width) - 13) > ScreenInfo.screenWidth - 9)
                i = ScreenInfo.screenWidth - 9;
            backButton.setContent(i, top + 13, Hud.headerPanel, "");
        } else
        {
            // Without touch input, Painter places the back button and the spin button is animated.
            Painter.placeButton(backButton, 2);
            fireImages = backButton;
            selected = 1;
            lucky6Button.animated = true;
        }
    }

    /**
     * Handles the ids given to the buttons in the constructor: -1 is back and 1 is spin. Back
     * reopens the parent's own parent when there is a parent screen, and otherwise calls
     * playerInfo.goBack.
     */
    public final void onMove(int i, int j)
    {
        switch(i)
        {
        case -1:
            if(parent != null)
            {
                parent.open(parent.parent);
                break;
            }
            GameState.playerInfo.goBack();
            break;

        case 1:
            // Needs potion to be set, because its code is sent with the fixed bytes 3 and 1.
            Service.getInstance().sendBadgeInfo((byte)3, (byte)1, potion.code);
            break;
        }
    }

    public final void loadImages()
    {
        // The three indexed wheel images load once per class, but lucky6Image and badge are
        // rebuilt on every call.
        if(images2 == null)
        {
            images2 = new GameImage[3];
            for(int i = 0; i < images2.length; i++)
                images2[i] = GameImage.loadFromResource((new StringBuffer()).append("/interface/huyhieu").append(i).append(".png").toString());

        }
        lucky6Image = new FrameSprite(GameImage.loadFromResource("/interface/lucky6.png"), 40, 42);
        badge = new FrameSprite(GameImage.loadFromResource("/interface/huyhieu3.png"), 12);
    }

    public final void drawAllSlots(GameGraphics graphics)
    {
        // Draws the parent first so this panel covers it.
        if(parent != null)
            parent.drawAllSlots(graphics);
        GameState.translateCamera(graphics);
        Painter.drawPanelBorder(graphics, left, top, width, height, 0);
        Painter.drawOutlinedText(graphics, TextRes.wheelTitle, ScreenInfo.centerX, top - 20, 2, 6, 5);
        renderWheel(graphics);
        // The potion card is 32 px square, centred on labelX and labelY + 69 (46 * 3 / 2).
        int j = labelY + rowHeight * 3 / 2;
        Painter.drawCardFrame(graphics, labelX - 16, j - 16, 32, 32, (byte)1, 4);
        if(potion != null)
            potion.drawSimple(graphics, labelX, j);
        for(int k = 0; k < buttons.size(); k++)
        {
            UiButton buttonbase;
            (buttonbase = (UiButton)buttons.get(k)).draw(graphics, buttonbase.centerX, buttonbase.centerY);
        }

        Hud.drawStats(graphics, ScreenInfo.screenWidth - 78, 4 + Effects.uiOffset, false);
        renderEffects(graphics);
    }

    /**
     * If the shared images were cleared, it reloads them and skips drawing for this frame.
     */
    public final void renderWheel(GameGraphics graphics)
    {
        if(images2 == null)
        {
            loadImages();
            return;
        } else
        {
            graphics.drawImage(images2[2], labelX, labelY, 3);
            new StringBuffer("numpotion quay ").append(potion.durability);
            // Reads potion.durability, so potion must be assigned before the first draw.
            Painter.drawBorderedText(graphics, new StringBuffer().append(potion.durability).toString(), labelX + 1, labelY + 13, 2, 5);
            Fonts.smallFont.drawString(graphics, "0", labelX + 1, labelY + 23, 2);
            int i = 0;
            int j = 0;
            // Only stage 3 moves the wheel, picking the strip column and hub row from wheelCols
            // and wheelRows at frame; every other stage shows column 0 and row 0.
            if(state == 3)
            {
                i = wheelCols[frame];
                j = wheelRows[frame];
            }
            graphics.drawRegion(images2[0], i * 90, 0, 90, 180, 0, centerX - 89, centerY - 89, 0);
            // Draws the same 90x180 strip again at centerX with transform 2, so the two halves
            // meet at the wheel centre.
            graphics.drawRegion(images2[0], i * 90, 0, 90, 180, 2, centerX, centerY - 89, 0);
            graphics.drawRegion(images2[1], 0, j * 105, 105, 105, 0, centerX, centerY, 3);
            badge.draw(frameIndex, centerX + 3, centerY - 8, 0, 3, graphics);
            return;
        }
    }

    public final void updateState2()
    {
        // Builds a square icon of side i only when half the scaled height value is at least the
        // scaled width i.
        if(reward != null)
            rewardInfo = WheelReward.lookupPrimary(reward.spriteId);
        if(rewardInfo != null && rewardInfo.sprite != null)
        {
            int i = GameImage.scaledWidth(rewardInfo.sprite.frameWidth);
            if((GameImage.scaledHeight(rewardInfo.sprite.frameWidth) / 2) >= i)
                rewardIcon = new FrameSprite(rewardInfo.sprite, i, i);
        }
        // The timer is incremented before any stage check, so a stage that resets timer to -10
        // first sees -9.
        timer++;
        // state: 0 idle, 1 launch, 2 spin-up, 3 spinning, 4 result
        if(state == 0)
        {
            // Idle cycles the badge through frames 0 to 5, one step per 4 ticks; at timer 25 it
            // shows 25 / 4 % 6 = 0.
            frameIndex = timer / 4 % 6;
            return;
        }
        if(state == 1)
        {
            frameIndex = 0;
            // At tick 5, effect 78 travels from the chosen button to the wheel centre, and variant
            // selects which button.
            if(timer == 5)
                if(variant == 0)
                    effects.add(Effects.makeEffect((short)78, 1, lucky6Button.centerX, lucky6Button.centerY, centerX - 5, centerY - 5));
                else
                    effects.add(Effects.makeEffect((short)78, 2, lucky7Button.centerX, lucky7Button.centerY, centerX - 5, centerY - 5));
            if(timer == 33)
            {
                state = 2;
                // Setting timer to -10 holds frame still for 10 ticks before the spin-up advances
                // it.
                timer = -10;
                frame = 0;
                effects.add(Effects.makeEffect((short)53, 0, centerX, centerY, centerX, centerY));
                litCount = 0;
            }
            if(timer >= 100)
            {
                state = 2;
                timer = -10;
                frame = 0;
                effects.add(Effects.makeEffect((short)53, 0, centerX, centerY, centerX, centerY));
                litCount = 0;
            }
        } else
        if(state == 2)
        {
            if(timer >= 0)
                frame++;
            if(frame >= stepFrames.length)
                frame = stepFrames.length - 1;
            // Spin-up lasts 20 ticks: the timer climbs from -9 to 10.
            if(timer >= 10)
            {
                state = 3;
                timer = -5;
                frame = 0;
            }
            if(timer >= 0)
            {
                // litCount rises at timer 0 and 5 (multiples of 5) and at 6 and 9 (multiples of
                // 3), so each spin-up lights four steps.
                int k = litCount;
                if(timer < 6)
                {
                    if(timer % 5 == 0)
                        litCount++;
                } else
                if(timer < 16)
                {
                    if(timer % 3 == 0)
                        litCount++;
                } else
                if(timer % 2 == 0)
                    litCount++;
                if(litCount != k)
                    return;
            }
        } else
        if(state == 3)
        {
            // pointerIndex steps every other global tick and wraps to 0 at the end of wheelItems.
            if(GameState.tickCounter % 2 == 0)
                pointerIndex++;
            if(LuckyWheel.wheelItems != null && pointerIndex >= LuckyWheel.wheelItems.size())
                pointerIndex = 0;
            if(timer >= 0)
                frame++;
            if(frame >= wheelCols.length)
                frame = wheelCols.length - 1;
            // Spinning runs from timer -5 to 100, which is 105 ticks.
            if(timer >= 100)
            {
                state = 4;
                timer = 0;
            }
        } else
        if(state == 4)
        {
            litCount = 0;
            // Frames 0 to 11 play during the first 36 ticks of the result stage.
            if(timer < 36)
                frameIndex = timer / 3;
            if(timer == 36)
            {
                NoticeBox.showNotice = true;
                // With showingReward false it queues effects 79 and 77, and effect 79 uses type 3
                // when serverType is 1. Otherwise it shows the reward icon and clears the flag, so
                // the icon appears once per result.
                if(!showingReward)
                {
                    int effectType = 1;
                    if(GameState.serverType == 1)
                        effectType = 3;
                    queueEffect((short)79, effectType, centerX + 3, (centerY - 15) + 10, centerX + 3, (centerY - 15) + 10);
                    queueEffect((short)77, 0, centerX + 3, (centerY - 15) + 10, centerX + 3, (centerY - 15) + 10);
                } else
                {
                    new StringBuffer("potionNhan cat ").append(reward.category).append(" icon ").append(reward.spriteId);
                    queueEffect((short)53, 0, centerX + 3, centerY - 15, centerX + 3, centerY - 15);
                    addEffect("", centerX + 3, centerY - 15, (byte)3, rewardIcon, 0);
                    showingReward = false;
                }
            }
            // After 100 ticks the screen returns to idle and can spin again.
            if(timer == 100)
            {
                state = 0;
                timer = 0;
            }
        }
    }

    private void queueEffect(short effectId, int type, int fromX, int fromY, int toX, int toY)
    {
        // Wraps a plain Actor as an effect with the trailing fields set to 0 and null.
        Actor actor = new Actor(effectId, (byte)type, fromX, fromY, toX, toY, (byte)0, null);
        effects.add(actor);
    }

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        ClassTracker.mark(55);
        initStatics();
    }

    /**
     * Drops the shared images and instance; the next loadImages or renderWheel call reloads the
     * images.
     */
    public static void clears()
    {
        instance9 = null;
        images2 = null;
    }

    /**
     * The potion's durability is drawn and its code is sent when spinning.
     */
    public Potion potion;
    public WheelReward reward;
    private int frameIndex;
    private ItemTemplate rewardInfo;
    private FrameSprite rewardIcon;
    /**
     * Shared by every instance, so clears affects all of them.
     */
    private static GameImage images2[];
    private FrameSprite badge;
    public static WheelScreen2 instance9;
}
