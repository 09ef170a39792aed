/*
 * Drives a two-player matchmaking panel. State codes passed to setState choose which buttons are
 * listed and which message is wrapped into messageLines. Button presses reach onDrag, which sends
 * one-byte commands through MessageSender. Each reset call advances a slide that moves the
 * player's and opponent's portraits apart or together and ticks a countdown. drawWidgets paints
 * the portraits, stats, animated message and buttons, and activateSlot moves keyboard selection
 * and fires the chosen button. The button list is empty until setState fills it.
 */
package game24;

public final class DialogPanel extends MenuScreen
{
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private int textY;
    private int selectedIndex;
    /**
     * Distance of each portrait from the panel centre. reset moves it by slideSpeed per call and
     * clamps it to the range 0 to panelWidth / 4, which is 45 for the width of 180.
     */
    private int slideOffset;
    private int slideSpeed;
    public Character opponent;
    private String[] messageLines;
    private ActionButton leftButton;
    private ActionButton rightButton;
    private ActionButton centerButton;
    private ActionButton waitButton;
    private ObjectList buttons;
    public boolean leftIconShown;
    public boolean rightIconShown;
    private boolean animating;
    /**
     * countdownSeconds drops by one for each 1000 ms elapsed past countdownStart. Zero hides the
     * countdown suffix in drawWidgets.
     */
    private long countdownStart;
    private short countdownSeconds;
    /**
     * Appended to the lobby welcome text in state 0.
     */
    public short level;
    /**
     * When non-null, state 0 reopens this instance over Game.currentScreen. clears drops it.
     */
    public static DialogPanel instance;

    static {
        Static.regClass(140);
        cinitclone();
    }

    public DialogPanel()
    {
        buttons = new ObjectList();
        leftIconShown = false;
        rightIconShown = false;
        animating = false;
        countdownStart = 0L;
        countdownSeconds = 0;
        panelWidth = 180;
        panelHeight = 190;
        // Centres the panel, so panelX = centerX - 90. panelY is pushed down by half the top bar
        // height, and the portrait baseline textY sits 78 below the panel's top edge.
        panelX = GameScreen.centerX - panelWidth / 2;
        panelY = GameScreen.centerY - panelHeight / 2 + Game.topBarHeight / 2;
        textY = panelY + 78;
        // The second argument is the index later received by onDrag: 0 search, 1 cancel, 2 ready,
        // 3 cancel search.
        leftButton = new ActionButton(GameTexts.searchLabel, 0, this);
        rightButton = new ActionButton(GameTexts.cancelLabel, 1, this);
        centerButton = new ActionButton(GameTexts.readyLabel, 2, this);
        waitButton = new ActionButton(GameTexts.cancelSearchLabel, 3, this);

        // Loads the dialog sprites when any of the three drawn below is missing.
        if(InterfaceDrawer.sprite27 == null || InterfaceDrawer.sprite25 == null || InterfaceDrawer.sprite26 == null)
        {

            ImageLoader.loadDialogSprites();
        }
    }

    public final void setMode()
    {
        Game.inputMode = 2;
    }

    public final void onDrag(int index, int unused)
    {
        // index is the number each ActionButton was built with. Each case sends a different
        // one-byte command.
        switch(index)
        {
        case 0: // start searching
            MessageSender.getInstance().sendByteCmd3((byte)1);
            break;
        case 1: // cancel/back
            MessageSender.getInstance().sendByteCmd3((byte)5);
            // Besides notifying the server, reopens the parent screen from the parent's own
            // parent.
            if(parent != null)
                parent.openFrom(parent.parent);
            break;
        case 2: // confirm ready
            MessageSender.getInstance().sendByteCmd3((byte)4);
            break;
        case 3: // cancel search
            MessageSender.getInstance().sendByteCmd3((byte)2);
            break;
        }
    }

    public final void setState(byte state)
    {
        animating = false;
        // Each state rebuilds its own button set. A code with no case here (5, or above 6) leaves
        // the list empty, so no buttons are drawn or selectable.
        buttons.clear();
        switch(state)
        {
        case 0: // default / lobby
            slideOffset = 0;
            slideSpeed = 0;
            countdownSeconds = 0;
            leftIconShown = false;
            rightIconShown = false;
            opponent = null;
            buttons.add(leftButton);
            buttons.add(rightButton);
            setMessage((new StringBuffer(String.valueOf(GameTexts.pvpWelcomeMessage))).append(" ").append(level).append(GameTexts.peopleInLobbyMessage).toString());
            if(instance != null)
                instance.openFrom(Game.currentScreen);
            break;
        case 1: // start searching
            // Makes drawWidgets append cycling dots to the message while searching.
            animating = true;
            leftIconShown = false;
            rightIconShown = false;
            // A positive speed slides the portraits apart, and a negative one (states 2 and 6)
            // slides them back together.
            slideSpeed = 5;
            setMessage(GameTexts.searchingOpponentMessage);
            buttons.add(waitButton);
            break;
        case 2: // cancel search
            leftIconShown = false;
            rightIconShown = false;
            slideSpeed = -5;
            setMessage(GameTexts.cancelledSearchMessage);
            buttons.add(leftButton);
            buttons.add(rightButton);
            countdownSeconds = 0;
            break;
        case 3: // found opponent / countdown
            countdownStart = Game.currentTime;
            // Starts a 30-second countdown measured from the current game time.
            countdownSeconds = 30;
            setMessage(GameTexts.readyCountdownMessage);
            buttons.add(centerButton);
            buttons.add(rightButton);
            break;
        case 4: // ready status update
            // The icon flags are public and reflect each side's ready status. With neither flag
            // set, this state shows no buttons and keeps the previous message.
            if(leftIconShown && rightIconShown)
            {
                countdownSeconds = 0;
                setMessage(GameTexts.enteringMatchMessage);
            } else
            if(leftIconShown)
            {
                countdownSeconds = 0;
                setMessage(GameTexts.waitOpponentReadyMessage);
            } else
            if(rightIconShown)
            {
                buttons.add(centerButton);
                buttons.add(rightButton);
                setMessage(GameTexts.opponentReadyMessage);
            }
            break;
        case 6: // reset to idle
            leftIconShown = false;
            rightIconShown = false;
            opponent = null;
            slideSpeed = -5;
            buttons.add(leftButton);
            buttons.add(rightButton);
            countdownSeconds = 0;
            break;
        }
        // Selection always restarts on the first button, which also becomes primaryButton.
        selectedIndex = 0;
        if(buttons.size() == 1)
        {
            ActionButton button = (ActionButton)buttons.get(0);
            // A single button is centred at the bottom edge of the panel.
            button.setLabel(GameScreen.centerX, panelY + panelHeight - ActionButton.defaultHeight, null, button.label);
            if(!Game.touchMode)
                button.hovered = true;
            primaryButton = button;
        }
        if(buttons.size() == 2)
        {
            ActionButton firstButton = (ActionButton)buttons.get(0);
            // With two buttons, the x positions are centerX minus and plus half the default width.
            // In key mode the first starts hovered and the second does not.
            firstButton.setLabel(GameScreen.centerX - ActionButton.defaultWidth / 2, panelY + panelHeight - ActionButton.defaultHeight, null, firstButton.label);
            if(!Game.touchMode)
                firstButton.hovered = true;
            primaryButton = firstButton;
            ActionButton secondButton = (ActionButton)buttons.get(1);
            secondButton.setLabel(GameScreen.centerX + ActionButton.defaultWidth / 2, panelY + panelHeight - ActionButton.defaultHeight, null, secondButton.label);
            if(!Game.touchMode)
                secondButton.hovered = false;
            secondaryButton = secondButton;
        }
    }

    public final void setMessage(String s)
    {
        // Wraps to 10 px less than the panel width (170 px), so messageLines holds one entry per
        // drawn line.
        messageLines = Fonts.FontRenderer.wrapText(s, panelWidth - 10);
    }

    public final void drawWidgets(Painter painter)
    {
        // The parent screen is drawn first, so the panel appears over it.
        if(parent != null)
            parent.drawWidgets(painter);
        Game.paintBackdrop(painter);
        InterfaceDrawer.drawPanel(painter, panelX - 12, panelY - 20, panelWidth + 24, panelHeight + 25, 2);
        // The player's portrait is offset left by slideOffset, and the opponent's is mirrored to
        // the right.
        GameScene.session.draw(painter, panelX + panelWidth / 2 - slideOffset, textY, true);
        Fonts.FontRenderer.drawString(painter, GameScene.session.name, panelX + panelWidth / 2 - slideOffset, textY - 60, 2);
        if(opponent != null)
        {
            opponent.draw(painter, panelX + panelWidth / 2 + slideOffset, textY, true);
            Fonts.FontRenderer.drawString(painter, opponent.name, panelX + panelWidth / 2 + slideOffset, textY - 60, 2);
        } else
        if(slideOffset == panelWidth / 4 || slideSpeed != 0)
        {
            painter.drawImage(InterfaceDrawer.sprite27, panelX + panelWidth / 2 + slideOffset, textY + 2, 33);
        }
        if(slideOffset > 12)
            painter.drawImage(InterfaceDrawer.sprite25, panelX + panelWidth / 2, textY - 24, 3);
        if(leftIconShown)
            painter.drawImage(InterfaceDrawer.sprite26, panelX + panelWidth / 2 - slideOffset - 20, textY, 33);
        // If the sprite is missing, it is only reloaded here, so the icon appears on a later draw.
        if(rightIconShown)
            if(InterfaceDrawer.sprite26 == null)
                ImageLoader.loadDialogSprites();
            else
                painter.drawImage(InterfaceDrawer.sprite26, panelX + panelWidth / 2 + slideOffset + 20, textY, 33);
        // Stats start half a line below the portrait baseline, and each following line advances by
        // Game.lineHeight.
        int i = textY + Game.lineHeight / 2;
        Fonts.FontRenderer.drawString(painter, (new StringBuffer(String.valueOf(GameTexts.pvpPointsLabel))).append(GameScene.session.pvpPoints).toString(), panelX + 10, i, 0);
        i += Game.lineHeight;
        Fonts.FontRenderer.drawString(painter, (new StringBuffer(String.valueOf(GameTexts.winLossLabel))).append(GameScene.session.winLoss[0]).append("/").append(GameScene.session.winLoss[1]).toString(), panelX + 10, i, 0);
        i += Game.lineHeight;
        if(messageLines != null)
        {
            for(int j = 0; j < messageLines.length; j++)
            {
                String msg = messageLines[j];
                // The dots cycle on Game.tick % 20: 0–4 gives one, 5–9 two, 10–14 three, and 15–19
                // none.
                if(animating)
                    if(Game.tick % 20 < 5)
                        msg = (new StringBuffer(String.valueOf(msg))).append(".").toString();
                    else
                    if(Game.tick % 20 < 10)
                        msg = (new StringBuffer(String.valueOf(msg))).append("..").toString();
                    else
                    if(Game.tick % 20 < 15)
                        msg = (new StringBuffer(String.valueOf(msg))).append("...").toString();
                // The countdown goes only on the last line. With 25 seconds left, that line ends
                // in " 25s.".
                if(countdownSeconds > 0 && j == messageLines.length - 1)
                    msg = (new StringBuffer(String.valueOf(msg))).append(" ").append(countdownSeconds).append("s.").toString();
                Fonts.FontRenderer.drawString(painter, msg, panelX + panelWidth / 2, i, 2);
                i += Game.lineHeight;
            }
        }
        MapScreen.drawTitleBar(painter, GameScreen.centerX - MapScreen.titleBarWidth / 2, 0 + GameScene.panelOffsetY, false, 1);
        for(int j = 0; j < buttons.size(); j++)
        {
            ActionButton button = (ActionButton)buttons.get(j);
            button.draw(painter, button.posX, button.posY);
        }
    }

    public final void reset()
    {
        if(parent != null)
            parent.reset();
        // Opening from 0 at speed 5 passes 5, 10 … 45. At 45 the check fails, so the offset is
        // pinned to panelWidth / 4 and the speed stops.
        if(slideSpeed > 0)
        {
            if(slideOffset < panelWidth / 4)
                slideOffset += slideSpeed;
            else
            {
                slideSpeed = 0;
                slideOffset = panelWidth / 4;
            }
        } else
        if(slideSpeed < 0)
            if(slideOffset > 0)
                slideOffset += slideSpeed;
            else
            {
                slideOffset = 0;
                slideSpeed = 0;
            }
        // At most one second is removed per call. Adding exactly 1000 to countdownStart, rather
        // than resetting it to now, keeps leftover milliseconds from being lost.
        if(countdownSeconds > 0 && Game.currentTime - countdownStart > 1000L)
        {
            countdownSeconds--;
            countdownStart += 1000L;
        }
    }

    public final void activateSlot()
    {
        int i = buttons.size();
        // Keys 0 and 2 move the selection back and forward, and the result is clamped against the
        // last button index.
        if(!Game.touchMode && i > 0)
        {
            int j = selectedIndex;
            if(Game.isKeyDown(0))
            {
                selectedIndex--;
                Game.consumeKey(0);
            } else
            if(Game.isKeyDown(2))
            {
                selectedIndex++;
                Game.consumeKey(2);
            }
            selectedIndex = InterfaceDrawer.clampIndex(selectedIndex, i - 1, false);
            // Hover flags are rewritten only when the selection actually changed and key
            // navigation is active.
            if(j != selectedIndex && Game.isKeyNavigation())
                for(int k = 0; k < i; k++)
                {
                    ActionButton button = (ActionButton)buttons.get(k);
                    if(k == selectedIndex)
                        button.hovered = true;
                    else
                        button.hovered = false;
                }

        }
        // The size check keeps key 5 from indexing an empty list. The key is reset so one press
        // activates only once.
        if(Game.keyStates[5] && selectedIndex < buttons.size())
        {
            ((ActionButton)buttons.get(selectedIndex)).activate();
            Game.resetKey(5);
        }
        processInput();
    }

    public final void drawArrows()
    {
        // Each button polls its own input before the base class handles the rest.
        for(int i = 0; i < buttons.size(); i++)
            ((ActionButton)buttons.get(i)).updateInput();

        super.drawArrows();
    }

    public static void resetStatics()
    {
    }

    public static void cinitclone()
    {
        IntegerRegistry.register(58);
        resetStatics();
    }

    public static void clears()
    {
        // With instance gone, state 0 in setState no longer reopens the panel.
        instance = null;
    }
}
