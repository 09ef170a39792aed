/*
 * Runs a spin-the-wheel panel. Pressing spin sends a request and puts the panel in the waiting
 * state 2. showResult starts the animation (state 1) when the answer type is 16 or 17. onUpdate
 * advances frame each tick and grows eleven part sizes that draw uses to reveal overlay images
 * piece by piece; near the end it adds effects, then returns to idle and shows the stored message.
 * If no result comes within 80 updates, waiting falls back to idle. Buttons are drawn and polled
 * only while idle.
 */
package game11;

public final class SpinWheelPanel extends BuildingWindow
{
    public static SpinWheelPanel instance;
    /**
     * Message from the last showResult; it is shown only when a spin finishes, so a result of
     * another type stores it without displaying it.
     */
    private String pendingMessage = "";
    /**
     * Player item under key "7", kept only when its levelMode is 1; it is read at construction and
     * again after each spin, so the level and sortKey lines show current values.
     */
    private Item rewardItem;
    /**
     * Vertical shift of the wheel centre below the panel's middle: 10 with pointer input, 22
     * without.
     */
    private int contentOffsetY = 0;
    private Button spinButton;
    // Sprite row per frame while the wheel is idle
    private int[] idleFrameTable = {
        0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2
    };
    // Sprite row per frame while the wheel is spinning; its length sets the spin duration
    private int[] spinFrameTable = {
        0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
        0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
        0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
        1, 1, 1, 1, 1, 2, 2, 2, 2,
        0, 0, 0, 0, 1, 1, 1, 2, 2, 2,
        0, 0, 1, 1, 2, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 1, 2,
        0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2
    };
    // 0 = idle, 1 = spinning, 2 = waiting for the server's answer
    private int spinState = 0;
    /**
     * Index into the table that matches the state; onUpdate wraps it to 0 at the table's length
     * before draw reads it. The spin table has 178 entries, so a spin lasts 178 updates.
     */
    private int frame = 0;
    /**
     * Side lengths in pixels of the revealed parts of the overlay images; zero or below means the
     * part is not drawn. onUpdate sets each to 5 per frame after its own start frame, capped at
     * the part's size.
     */
    private int wedgeLen1 = 0;
    private int wedgeLen2 = 0;
    private int wedgeLen3 = 0;
    private int wedgeLen4 = 0;
    private int wedgeLen5 = 0;
    private int wedgeLen6 = 0;
    private int wedgeLen7 = 0;
    private int wedgeLen8 = 0;
    private int wedgeLen9 = 0;
    private int wedgeLen10 = 0;
    private int wedgeLen11 = 0;

    public SpinWheelPanel()
    {
        // A 150-wide panel whose top sits 5 pixels above the centred position; without pointer
        // input it is 30 shorter and the wheel sits 12 pixels lower.
        width = 150;
        height = 190 + MainCanvas.bottomBarHeight;
        panelX = GameView.centerX - width / 2;
        panelY = GameView.centerY - height / 2 - 5;
        contentOffsetY = 10;

        if (!MainCanvas.hasPointerEvents)
        {
            height -= 30;
            contentOffsetY += 12;
        }

        children = new ObjectList();
        closeButton = new Button(GameText.closeLabel, 0, this);
        spinButton = new Button(GameText.dissectLabel, 1, this);
        children.add(closeButton);
        children.add(spinButton);

        // Pointer mode puts close at the top right and spin at the bottom centre, above the bottom
        // bar. Other modes hand both buttons to positionOption, keep what it returns in the
        // fields, and register those as the fallback options.
        if (MainCanvas.hasPointerEvents)
        {
            closeButton.placeWithText(panelX + width / 2 + 60, panelY + 20, InfoPanel.frameRight, "");
            spinButton.placeWithText(panelX + width / 2, panelY + height - MainCanvas.bottomBarHeight + 5, InfoPanel.frameLeft, "");
            pointerClose  = closeButton;
            pointerSpin = spinButton;
        }
        else
        {
            closeButton = InterfaceDrawer.positionOption(closeButton, 2);
            spinButton = InterfaceDrawer.positionOption(spinButton, 0);
            fallbackClose = closeButton;
            fallbackSpin = spinButton;
        }

        Item item;

        // If the item is missing or its levelMode is not 1, rewardItem stays null and draw shows
        // no item text.
        if ((item = (Item)GameScene.localPlayer.itemLookup.getByKey("7")) != null && item.levelMode == 1)
        {
            rewardItem = item;
        }
    }

    public final void onClick(int id, int param)
    {
        switch (id)
        {
            // Leaves the panel: reactivates the parent, passing the parent's own parent, or
            // activates the game state when there is no parent.
            case 0:
                if (parent != null)
                {
                    parent.activateFrom(parent.parent);
                    return;
                }

                MainCanvas.gameState.activate();
                return;

            case 1:
                // Sends the spin request and enters the waiting state; stateTimer restarts so
                // onUpdate can give up after 80 updates. The animation itself starts only in
                // showResult.
                CommandSender.getInstance().sendByteShortByteAlt((byte)15, (short) - 1, (byte)0);
                spinState = 2;
                stateTimer = 0;
                return;

            default:
                return;
        }
    }

    public final void draw(Painter painter)
    {
        if (parent != null)
        {
            parent.draw(painter);
        }

        MainCanvas.drawScene(painter);
        GameHud.paintTradeHeader(painter, GameView.centerX - 160, 3 + GameScene.hudOffsetY);
        InterfaceDrawer.drawPanelBorder(painter, GameView.centerX - width / 2, panelY, width, height, InterfaceDrawer.activeStyle);

        if (rewardItem != null)
        {
            Fonts.textFont.drawText(painter, new StringBuffer(String.valueOf(GameText.enhanceLabel)).append(": +").append(rewardItem.level).toString(), panelX + 10, panelY + 33, 0);
            Fonts.textFont.drawText(painter, new StringBuffer(String.valueOf(GameText.craftAuthorLabel)).append(rewardItem.sortKey).toString(), panelX + 10, panelY + 33 + MainCanvas.lineHeight, 0);
        }

        // Loads the images on first draw, before indices 0 to 7 are used below.
        if (InterfaceDrawer.lawBorders == null)
        {
            InterfaceDrawer.loadPanelImages();
        }

        painter.drawImage(InterfaceDrawer.lawBorders[7], panelX + width / 2, panelY + 20, 3);
        painter.drawImage(InterfaceDrawer.lawBorders[0], panelX + width / 2, panelY + height / 2 + contentOffsetY, 3);

        // Only the spinning state draws the parts and the spin sprite; idle and waiting both take
        // the else branch and loop the idle sprite.
        if (spinState != 0 && spinState != 2)
        {
            if (spinState == 1)
            {
                // Near the end of the spin the wedges blink every third frame
                if (frame < 115 || MainCanvas.frameCounter % 3 != 0)
                {
                    // Each quarter of the 110×110 lawBorders[1] is revealed as a growing square
                    // anchored at a different point around the centre, and all four at 55 show the
                    // whole image. Example: frame 30 gives sizes 55, 55, 40 and -15, so the first
                    // three are drawn and the fourth is not yet.
                    if (wedgeLen1 > 0)
                    {
                        painter.drawRegion(InterfaceDrawer.lawBorders[1], 0, 55 - wedgeLen1, wedgeLen1, wedgeLen1, 0, panelX + width / 2 - 55, panelY + height / 2 + contentOffsetY - wedgeLen1, 0);
                    }

                    if (wedgeLen2 > 0)
                    {
                        painter.drawRegion(InterfaceDrawer.lawBorders[1], 55, 0, wedgeLen2, wedgeLen2, 0, panelX + width / 2, panelY + height / 2 + contentOffsetY - 55, 0);
                    }

                    if (wedgeLen3 > 0)
                    {
                        painter.drawRegion(InterfaceDrawer.lawBorders[1], 110 - wedgeLen3, 55, wedgeLen3, wedgeLen3, 0, panelX + width / 2 + 55 - wedgeLen3, panelY + height / 2 + contentOffsetY, 0);
                    }

                    if (wedgeLen4 > 0)
                    {
                        painter.drawRegion(InterfaceDrawer.lawBorders[1], 55 - wedgeLen4, 110 - wedgeLen4, wedgeLen4, wedgeLen4, 0, panelX + width / 2 - wedgeLen4, panelY + height / 2 + contentOffsetY + 55 - wedgeLen4, 0);
                    }

                    if (wedgeLen5 > 0)
                    {
                        // Reveals lawBorders[2] from the top down as a 90-wide band, up to its
                        // full 90 rows.
                        painter.drawRegion(InterfaceDrawer.lawBorders[2], 0, 0, 90, wedgeLen5, 0, panelX + width / 2 - 45, panelY + height / 2 + contentOffsetY - 45, 0);
                    }

                    if (wedgeLen6 > 0)
                    {
                        painter.drawRegion(InterfaceDrawer.lawBorders[3], 0, 0, wedgeLen6, wedgeLen6, 0, panelX + width / 2 - 32, panelY + height / 2 + contentOffsetY - 32, 0);
                    }

                    if (wedgeLen7 > 0)
                    {
                        // wedgeLen6 stops at 63, so these 2-pixel strips at offset 62 fill the
                        // right column and bottom row of the 64-pixel square.
                        painter.drawRegion(InterfaceDrawer.lawBorders[3], 62, 0, 2, wedgeLen7, 0, panelX + width / 2 + 32 - 2, panelY + height / 2 + contentOffsetY - 32, 0);
                        painter.drawRegion(InterfaceDrawer.lawBorders[3], 0, 62, wedgeLen7, 2, 0, panelX + width / 2 - 32, panelY + height / 2 + contentOffsetY + 32 - 2, 0);
                    }

                    if (wedgeLen8 > 0)
                    {
                        // The last four parts reveal the quarters of lawBorders[4], up to 32
                        // pixels each, one after another.
                        painter.drawRegion(InterfaceDrawer.lawBorders[4], 32 - wedgeLen8, 0, wedgeLen8, wedgeLen8, 0, panelX + width / 2 - wedgeLen8, panelY + height / 2 + contentOffsetY - 32, 0);
                    }

                    if (wedgeLen9 > 0)
                    {
                        painter.drawRegion(InterfaceDrawer.lawBorders[4], 0, 32, wedgeLen9, wedgeLen9, 0, panelX + width / 2 - 32, panelY + height / 2 + contentOffsetY, 0);
                    }

                    if (wedgeLen10 > 0)
                    {
                        painter.drawRegion(InterfaceDrawer.lawBorders[4], 32, 64 - wedgeLen10, wedgeLen10, wedgeLen10, 0, panelX + width / 2, panelY + height / 2 + contentOffsetY + 32 - wedgeLen10, 0);
                    }

                    if (wedgeLen11 > 0)
                    {
                        painter.drawRegion(InterfaceDrawer.lawBorders[4], 64 - wedgeLen11, 32 - wedgeLen11, wedgeLen11, wedgeLen11, 0, panelX + width / 2 + 32 - wedgeLen11, panelY + height / 2 + contentOffsetY - wedgeLen11, 0);
                    }
                }

                // Each sprite row is 50 pixels tall, so a table value of 2 selects source y 100.
                painter.drawRegion(InterfaceDrawer.lawBorders[6], 0, 50 * spinFrameTable[frame], 48, 50, 0, panelX + width / 2, panelY + height / 2 + contentOffsetY, 3);
            }
        }
        else
        {
            painter.drawRegion(InterfaceDrawer.lawBorders[6], 0, 50 * idleFrameTable[frame], 48, 50, 0, panelX + width / 2, panelY + height / 2 + contentOffsetY, 3);
        }

        painter.drawImage(InterfaceDrawer.lawBorders[5], panelX + width / 2, panelY + height / 2 + contentOffsetY, 3);
        MainCanvas.drawScene(painter);
        SteeringBehavior effect;

        // Effects with hitCount -1 are skipped here but stay in the list; onUpdate removes an
        // effect only once it is finished.
        for (int i = 0; i < effects.size(); ++i)
        {
            if ((effect = (SteeringBehavior)effects.get(i)).hitCount != -1)
            {
                effect.paint(painter);
                effect.paintAt(painter, 0, 0);
            }
        }

        if (spinState == 0 && children != null)
        {
            for (int i = 0; i < children.size(); ++i)
            {
                Button button;
                (button = (Button)children.get(i)).draw(painter, button.posX, button.posY);
            }
        }
    }

    public final void onUpdate()
    {
        if (parent != null)
        {
            parent.onUpdate();
        }

        int i;

        // Steps and prunes in one pass; decrementing i after a removal keeps the next effect from
        // being skipped.
        for (i = 0; i < effects.size(); ++i)
        {
            SteeringBehavior effect;

            (effect = (SteeringBehavior)effects.get(i)).step();

            if (effect.finished)
            {
                effects.remove(effect);
                --i;
            }
        }

        // Waiting gives up after 80 updates with no answer; a showResult of type 16 or 17 ends the
        // wait sooner by switching to state 1.
        if (spinState == 2)
        {
            ++stateTimer;

            if (stateTimer >= 80)
            {
                spinState = 0;
            }
        }

        // Incremented before the bounds checks below, which wrap it to 0 before draw can use it as
        // an index.
        ++frame;

        if (spinState != 0 && spinState != 2)
        {
            if (spinState == 1)
            {
                // Start frames 0, 11, 22, 33, 44, 59, 72, 85, 91, 97 and 103 stagger the parts.
                // Each grows 5 pixels per update, so the first quarter is full at frame 11, just
                // as the second starts.
                wedgeLen1 = frame * 5;

                if (wedgeLen1 > 55)
                {
                    wedgeLen1 = 55;
                }

                wedgeLen2 = (frame - 11) * 5;

                if (wedgeLen2 > 55)
                {
                    wedgeLen2 = 55;
                }

                wedgeLen3 = (frame - 22) * 5;

                if (wedgeLen3 > 55)
                {
                    wedgeLen3 = 55;
                }

                wedgeLen4 = (frame - 33) * 5;

                if (wedgeLen4 > 55)
                {
                    wedgeLen4 = 55;
                }

                wedgeLen5 = (frame - 44) * 5;

                if (wedgeLen5 > 90)
                {
                    wedgeLen5 = 90;
                }

                wedgeLen6 = (frame - 59) * 5;

                if (wedgeLen6 > 63)
                {
                    wedgeLen6 = 63;
                }

                wedgeLen7 = (frame - 72) * 5;

                if (wedgeLen7 > 64)
                {
                    wedgeLen7 = 64;
                }

                wedgeLen8 = (frame - 85) * 5;

                if (wedgeLen8 > 32)
                {
                    wedgeLen8 = 32;
                }

                wedgeLen9 = (frame - 91) * 5;

                if (wedgeLen9 > 32)
                {
                    wedgeLen9 = 32;
                }

                wedgeLen10 = (frame - 97) * 5;

                if (wedgeLen10 > 32)
                {
                    wedgeLen10 = 32;
                }

                wedgeLen11 = (frame - 103) * 5;

                if (wedgeLen11 > 32)
                {
                    wedgeLen11 = 32;
                }

                // With the 178-entry table the spin ends at frame 178: the panel goes idle,
                // re-reads the reward item so its new level shows, and displays the stored
                // message. Only three part sizes are cleared here; the rest are not drawn while
                // idle, and showResult zeroes all of them before the next spin.
                if (frame >= spinFrameTable.length)
                {
                    frame = 0;
                    wedgeLen1 = 0;
                    wedgeLen2 = 0;
                    wedgeLen5 = 0;
                    spinState = 0;
                    Item item;

                    if ((item = (Item)GameScene.localPlayer.itemLookup.getByKey("7")) != null && item.levelMode == 1)
                    {
                        rewardItem = item;
                    }

                    MainCanvas.showInfo(pendingMessage);
                }

                // Adds an effect every fifth frame from length-50 to length-20: with 178 entries
                // these are frames 130, 135, 140, 145, 150 and 155, six in all.
                if (frame >= spinFrameTable.length - 50 && frame <= spinFrameTable.length - 20 && frame % 5 == 0)
                {
                    addEffect((short)10, 0, panelX + width / 2, panelY + height / 2 + 5, panelX + width / 2, panelY + height / 2 + 5);
                }

                // At length-20 (frame 158) the stored result type picks the finishing effects;
                // worldType 1 raises the variant of effect 79 by two.
                if (frame == spinFrameTable.length - 20)
                {
                    if (state == 16)
                    {
                        int variant = 0;

                        if (MainCanvas.worldType == 1)
                        {
                            variant = 2;
                        }

                        addEffect((short)79, variant, panelX + width / 2, panelY + height / 2 + contentOffsetY, panelX + width / 2, panelY + height / 2 + contentOffsetY);
                        addEffect((short)76, 0, panelX + width / 2, panelY + height / 2 + contentOffsetY, panelX + width / 2, panelY + height / 2 + contentOffsetY);
                        addEffect((short)53, 0, panelX + width / 2, panelY + height / 2 + contentOffsetY, panelX + width / 2, panelY + height / 2 + contentOffsetY);
                        return;
                    }

                    if (state == 17)
                    {
                        int variant = 1;

                        if (MainCanvas.worldType == 1)
                        {
                            variant = 3;
                        }

                        addEffect((short)79, variant, panelX + width / 2, panelY + height / 2 + contentOffsetY, panelX + width / 2, panelY + height / 2 + contentOffsetY);
                        addEffect((short)77, 0, panelX + width / 2, panelY + height / 2 + contentOffsetY, panelX + width / 2, panelY + height / 2 + contentOffsetY);
                    }
                }
            }
        }
        else if (frame >= idleFrameTable.length)
        {
            frame = 0;
        }
    }

    /**
     * Input is polled only while idle, the same condition under which draw shows the buttons.
     */
    public final void updateHover()
    {
        if (spinState == 0 && children != null)
        {
            for (int i = 0; i < children.size(); ++i)
            {
                ((Button)children.get(i)).updateInput();
            }
        }
    }

    /**
     * Base option handling runs only while idle.
     */
    public final void triggerOption()
    {
        if (spinState == 0)
        {
            super.updateBase();
        }
    }

    /**
     * Types 16 and 17 restart the animation from frame 0 with every part hidden, and store the
     * type in state for the finishing effects; any other type leaves spinState as it is. In every
     * case the message is kept for the end of the spin, and the spin button is un-hovered with its
     * state set to 0.
     */
    public final void showResult(byte resultType, String message)
    {
        if (resultType == 16 || resultType == 17)
        {
            frame = 0;
            wedgeLen1 = 0;
            wedgeLen2 = 0;
            wedgeLen3 = 0;
            wedgeLen4 = 0;
            wedgeLen5 = 0;
            wedgeLen6 = 0;
            wedgeLen7 = 0;
            wedgeLen8 = 0;
            wedgeLen9 = 0;
            wedgeLen10 = 0;
            wedgeLen11 = 0;
            spinState = 1;
            state = resultType;
        }

        pendingMessage = message;

        if (spinButton != null)
        {
            spinButton.hovered = false;
            spinButton.state = 0;
        }
    }

    public static void initStatic()
    {
    }

    public static void clearStatics()
    {
        instance = null;
    }

    public static void staticInit()
    {
        IntList.add(102);
        initStatic();
    }

    /**
     * Runs once when the class loads.
     */
    static
    {
        Static.regClass(131);
        staticInit();
    }
}
