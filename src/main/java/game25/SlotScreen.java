/*
 * Shows a panel over the screen it returns to, containing the session player's portrait, a status
 * line, the slot items at the positions in slotPositions, and mode-dependent buttons. setMode
 * picks the active buttons and status text, writing through the static instance, so instance must
 * refer to the shown screen first. Button presses become single-byte packets through
 * PacketSender3, and choosing an occupied slot by pointer or key sends that slot's slotId. onTick
 * also advances each slot item's countdown and clears its timerState when it reaches zero.
 */
package game25;

public final class SlotScreen extends BaseScreen
{
    static {
        Static.regClass(105);
        initClass();
    }

    /**
     * Line drawn under the bottom bar; only setMode changes it.
     */
    private String statusText = "";
    private ObjectList widgets = new ObjectList();
    /**
     * Portrait item built from the current session in the constructor and drawn in the panel's
     * upper left.
     */
    private ChatItem portrait;

    public static SlotScreen instance;

    private int originX;
    private int originY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Side length in pixels of the square slot area, used both for the icon size and for the
     * pointer hit box.
     */
    private int slotSize = 56;
    /**
     * -1 means no slot is chosen; key mode starts at 0 in the constructor.
     */
    private int selectedSlot = -1;

    /**
     * Last value passed to setMode; draw animates dots only in mode 1.
     */
    private int mode;

    private Widget closeButton;
    private Widget newButton;
    private Widget loadButton;
    private Widget deleteButton;

    /**
     * Slot centres relative to originX and originY, one pair per slot.
     */
    private int[][] slotPositions = {{190, 60}, {190, 125}};

    public static void initStatics() {

    }

    public static void initClass() {
        IntRegistry.add(80);
        SlotScreen.initStatics();
    }

    public static void clears() {
        SlotScreen.instance = null;
    }

    public SlotScreen()
    {
        this.panelWidth = 240;
        this.panelHeight = 215;
        // The 240 x 215 panel is centred on the canvas and lifted 18 px in key mode; for example,
        // centerY 160 gives originY = 160 - 107 - 18 = 35.
        this.originX = LoopCanvas.centerX - this.panelWidth / 2;
        this.originY = LoopCanvas.centerY - this.panelHeight / 2;

        if (!GameMain.hasPointerEvents)
        {
            originY -= 18;
        }

        // GameScreen.session must be set when this screen is built.
        portrait = new ChatItem(GameScreen.session.index);
        portrait.name = GameScreen.session.name;
        portrait.owner = GameScreen.session;

        closeButton = new Widget(GameText.closeLabel, -1, this);
        newButton = new Widget(GameText.searchLabel, 1, this);
        loadButton = new Widget(GameText.cancelSearchLabel, 2, this);
        deleteButton = new Widget(GameText.openLabel, 3, this);


        // With a pointer, new and load share the spot at panel offset (190, 169), since setMode
        // lists at most one of them, and close sits 13 px in from the top right corner. Without a
        // pointer, these buttons become soft keys and the first slot is preselected.
        if (GameMain.hasPointerEvents)
        {
            newButton.configure(originX + 190, originY + 169, null, newButton.text);
            loadButton.configure(originX + 190, originY + 169, null, loadButton.text);
            closeButton.configure(originX + panelWidth - 13, originY + 13, HudPanel.normalFont, "");
        }
        else
        {
            InterfacePanel.placeSoftKey(newButton, 0);
            InterfacePanel.placeSoftKey(loadButton, 0);
            InterfacePanel.placeSoftKey(closeButton, 2);
            InterfacePanel.placeSoftKey(deleteButton, 1);

            selectedSlot = 0;
        }
    }

    /**
     * Applies a positive progress value as newButton's scroll; zero or negative values leave it
     * untouched.
     */
    public final void updateButton(int progress)
    {
        if (progress > 0 && newButton != null)
        {
            newButton.setScroll(progress);
        }
    }

    /**
     * Modes 0 and 3 offer new and close, and only mode 0 also sets the chat panel as the back
     * screen. Mode 1 offers load and close, and mode 2 removes all buttons and soft keys. Any
     * other value just clears the widgets and stores the mode.
     */
    public final void setMode(byte md)
    {
        widgets.clear();

        mode = md;

        if (md == 0)
        {
            instance.setBackScreen(GameMain.chatPanel);
            instance.statusText = GameText.pressSearchReadyMessage;
            widgets.add(this.newButton);
            widgets.add(this.closeButton);

            leftButton = this.newButton;
            rightButton = this.closeButton;
            leftKey = this.newButton;
            rightKey = this.closeButton;

            // With the cooldown at zero, onTick keeps newButton unhighlighted.
            newButton.cooldown = 0;
            newButton.hovered = false;
        }
        else if (md == 1)
        {
            instance.statusText = GameText.searchingOpponentForYou;
            widgets.add(this.loadButton);
            widgets.add(this.closeButton);

            leftButton = this.loadButton;
            rightButton = this.closeButton;
            leftKey = this.loadButton;
            rightKey = this.closeButton;
        }
        else if (md == 2)
        {
            instance.statusText = GameText.enteringMatchLabel;
            leftButton = null;
            rightButton = null;
            leftKey = null;
            rightKey = null;
        }
        else if (md == 3)
        {
            instance.statusText = GameText.pressSearchReadyMessage;
            widgets.add(this.newButton);
            widgets.add(this.closeButton);

            leftButton = this.newButton;
            rightButton = this.closeButton;
            leftKey = this.newButton;
            rightKey = this.closeButton;

            newButton.cooldown = 0;
            newButton.hovered = false;
        }
    }

    public final void onRelease(int a, int b)
    {
        switch (a)
        {
            // Close sends -1 and shows a please-wait message.
            case -1:
                PacketSender3.getInstance().sendByteH((byte) -1);
                GameMain.showConfirm(GameText.pleaseWaitMessage, true);
                break;
            case 1:
                PacketSender3.getInstance().sendByteH((byte) 1);
                break;
            // Action 2 is sent as byte 3.
            case 2:
                PacketSender3.getInstance().sendByteH((byte) 3);
                break;
            // Action 3 comes from deleteButton and sends the selected slot's slotId, but only for
            // an occupied slot.
            case 3:
                if (Player.slotItems[selectedSlot] != null)
                {
                    PacketSender3.getInstance().sendByteJ(Player.slotItems[selectedSlot].slotId);
                }
                break;
        }

        super.onRelease(a, b);
    }

    public final void draw(Painter g)
    {
        if (this.backScreen != null)
        {
            this.backScreen.draw(g);
        }

        GameMain.applyCameraOffset(g);

        // Small screens skip the panel frame but still draw its contents.
        if (!GameMain.smallScreen)
        {
            InterfacePanel.drawPanel(g, originX, originY, panelWidth, panelHeight);
        }

        // Low graphics widens the portrait box by 6 px.
        if (GameMain.lowGraphic)
        {
            InterfacePanel.drawBox(g, originX + 22, originY + 30, InterfacePanel.smallHeight + 6, InterfacePanel.largeHeight, 3);
        }
        else
        {
            InterfacePanel.drawBox(g, originX + 22, originY + 30, InterfacePanel.smallHeight, InterfacePanel.largeHeight, 3);
        }

        PageMenu.drawPage(g, portrait, originX + 22, originY + 30, InterfacePanel.smallHeight);
        InterfacePanel.drawBar(g, originX + 22, originY + panelHeight - 22 - 5, panelWidth - 44, 20, (byte) 1, 1);

        String text = statusText;

        // In mode 1 the status gets 0 to 2 trailing dots, changing every 6 frames; for example,
        // frameCounter 50 gives 50 / 6 = 8 and 8 % 3 = 2 dots.
        if (mode == 1)
        {
            for (int i = 0; i < GameMain.frameCounter / 6 % 3; i++)
            {
                text = text + ".";
            }
        }

        Fonts.mediumFont.drawString(g, text, originX + panelWidth / 2, originY + panelHeight - 12 - 6 - 5, 2);

        for (int i = 0; i < Player.slotItems.length; i++)
        {
            // Low graphics draws a 54 px outline centred on the slot (offset 3 - 30 = -27). For
            // the selected slot it adds a 56 px outline one pixel further out (offset -28).
            if (GameMain.lowGraphic)
            {
                g.setColor(-8440780);
                g.drawRect(originX + slotPositions[i][0] + 3 - 30, originY + slotPositions[i][1] + 3 - 30, 54, 54);

                if (i == selectedSlot)
                {
                    g.setColor(-6798);
                    g.drawRect(originX + slotPositions[i][0] + 2 - 30, originY + slotPositions[i][1] + 2 - 30, 56, 56);
                }


                if (Player.slotItems[i] != null)
                {
                    Player.slotItems[i].drawIcon(g, originX + slotPositions[i][0] + 1, originY + slotPositions[i][1], slotSize);
                }
            }
            else
            {
                // Otherwise it draws a tile sprite, then the item icon or an empty-slot sprite.
                // The selection marker appears only in key mode, alternating every 4 frames
                // between two 70 px high frames of tileImages[4].
                g.drawSprite(InterfacePanel.tileImages[0], originX + slotPositions[i][0], originY + slotPositions[i][1], 3);

                if (Player.slotItems[i] != null)
                {
                    Player.slotItems[i].drawIcon(g, originX + slotPositions[i][0] + 1, originY + slotPositions[i][1], slotSize);
                }
                else
                {
                    g.drawSprite(InterfacePanel.tileImages[1], originX + slotPositions[i][0], originY + slotPositions[i][1], 3);
                }

                if (!GameMain.hasPointerEvents)
                {
                    if (i == selectedSlot)
                    {
                        g.drawRegion(InterfacePanel.tileImages[4], 0, 70 * (GameMain.frameCounter / 4 % 2), 72, 70, 0, originX + slotPositions[i][0], originY + slotPositions[i][1], 3);
                    }
                }
            }
        }

        // Pointer mode draws the widget list itself; key mode leaves button drawing to the base
        // class.
        if (GameMain.hasPointerEvents)
        {
            for (int i = 0; i < widgets.size(); i++)
            {
                Widget b = (Widget)widgets.get(i);
                b.drawAtOrigin(g, b.originX, b.originY);
            }
        }
        else
        {
            super.draw(g);
        }
    }


    public final void onTick()
    {
        // While newButton's cooldown is 0, its highlight is cleared on every tick.
        if (newButton != null && newButton.cooldown == 0)
        {
            newButton.hovered = false;
        }

        if (this.backScreen != null)
        {
            this.backScreen.onTick();
        }

        for (int i = 0; i < Player.slotItems.length; i++)
        {
            // Only items with a positive timerState have their countdown advanced, once per tick.
            if (Player.slotItems[i] != null && Player.slotItems[i].timerState > 0)
            {
                // a: 1 = still running, 0 = just expired, -1 = was already expired
                Countdown d;
                int a;
                if ((a = (d = Player.slotItems[i].countdown).seconds) > 0)
                {
                    d.tick();
                    a = d.seconds > 0 ? 1 : 0;
                }
                else
                {
                    a = -1;
                }


                // Only the tick on which the countdown reaches zero clears timerState; a countdown
                // that was already at zero leaves it as it is.
                if (a == 0)
                {
                    Player.slotItems[i].timerState = 0;
                }
            }
        }
    }

    public final void pressKeyButton()
    {
        int n = 0;

        // Direction 1 moves back only from slot 1. Direction 3 steps forward only from -1 or 0,
        // which keeps the index within -1..1.
        if (GameMain.isDirectionHeld(1))
        {
            if (selectedSlot > 0)
            {
                selectedSlot--;
            }

            GameMain.clearDirectionKeys(1);

            n = 1;
        }
        else if (GameMain.isDirectionHeld(3))
        {
            if (selectedSlot <= 0)
            {
                selectedSlot++;
            }

            GameMain.clearDirectionKeys(3);
            n = 1;
        }

        // After a move, the centre soft key becomes deleteButton only when the slot is occupied.
        if (n != 0)
        {
            if (selectedSlot >= 0 && Player.slotItems[selectedSlot] != null)
            {
                centerKey = this.deleteButton;
                centerButton = this.deleteButton;
            }
            else
            {
                centerKey = null;
                centerButton = null;
            }
        }

        super.pressKeyButton();
    }

    public final void updateButtons()
    {
        for (int i = 0; i < slotPositions.length; i++)
        {
            // A click inside a slot's square selects that slot and consumes the click; for the
            // first slot the x range is originX + 162 to originX + 218. An occupied slot then
            // activates deleteButton.
            if (GameMain.pointerClicked && GameMain.isPointerInside(originX + slotPositions[i][0] - slotSize / 2, originY + slotPositions[i][1] - slotSize / 2, slotSize, slotSize))
            {
                GameMain.pointerClicked = false;

                selectedSlot = i;

                if (Player.slotItems[i] != null)
                {
                    deleteButton.activate();
                }
            }
        }

        // Each listed widget then handles its own input before the base class runs.
        for (int i = 0; i < widgets.size(); i++)
        {
            ((Widget)widgets.get(i)).updateInput();
        }

        super.updateButtons();
    }
}
