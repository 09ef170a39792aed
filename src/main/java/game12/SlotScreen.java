/*
 * Shows a two-slot panel with the player's avatar, a status line and buttons that change with the
 * mode. Modes 0 and 3 offer start and back, mode 1 offers cancel and back with animated dots, and
 * mode 2 offers nothing. Button releases send single bytes, or an open-slot request, through
 * MessageSender. Picking a filled slot by key makes confirmButton the centre action, while tapping
 * it activates confirmButton at once. The constructor reads GameScene2.player, and setMode works
 * through the static instance, so both must be set first.
 */
package game12;

public final class SlotScreen extends Screen2 {
    /**
     * setMode writes statusText and renders through this static reference rather than through
     * this.
     */
    public static SlotScreen instance;
    private String statusText;
    private ObjectList widgets;
    private ChatMessage avatar;
    /**
     * Top-left of a 240x215 panel centred on screen; it is raised 18 pixels when touch is off.
     */
    private int originX;
    private int originY;
    private int panelWidth4;
    private int panelHeight3;
    /**
     * Side length of each slot's square hit box around its centre, also passed as the icon size.
     */
    private int slotSize;
    /**
     * Starts at -1 for touch until a slot is tapped; key mode starts at 0.
     */
    private int selectedSlot;
    private int mode;
    private MenuEntry backButton;
    private MenuEntry startButton;
    private MenuEntry deleteButton;
    private MenuEntry confirmButton;
    /**
     * Slot centres relative to the panel origin; each row is one slot.
     */
    private int[][] slotCenters;

    public final void setSearchCountdown(final int value) {
        // Only positive values reach the start button.
        if (value > 0 && startButton != null) {
            startButton.setCountdown(value);
        }
    }

    /**
     * Clears the widget list and refills it for the mode; the touch and key action slots point at
     * the same buttons.
     */
    public final void setMode(final byte mode) {
        widgets.clear();
        this.mode = mode;
        if (mode == 0) {
            // Only mode 0 draws at once, passing MainCanvas.playerState as the graphics target.
            SlotScreen.instance.renderWidgets(MainCanvas.playerState);
            SlotScreen.instance.statusText = GameStrings.searchWhenReadyLabel;
            widgets.add(startButton);
            widgets.add(backButton);
            leftTouchAction = startButton;
            rightTouchAction = backButton;
            leftAction = startButton;
            rightAction = backButton;
            // Zeroing the cooldown and hover leaves the start button ready to press again.
            startButton.cooldown = 0;
            startButton.hovered = false;
        } else if (mode == 1) {
            SlotScreen.instance.statusText = GameStrings.searchingForYouMsg;
            widgets.add(deleteButton);
            widgets.add(backButton);
            leftTouchAction = deleteButton;
            rightTouchAction = backButton;
            leftAction = deleteButton;
            rightAction = backButton;
        } else if (mode == 2) {
            // Entering a match shows no buttons and clears all actions, so nothing can be pressed.
            SlotScreen.instance.statusText = GameStrings.enteringMatchLabel;
            leftTouchAction = null;
            rightTouchAction = null;
            leftAction = null;
            rightAction = null;
        } else if (mode == 3) {
            SlotScreen.instance.statusText = GameStrings.searchWhenReadyLabel;
            widgets.add(startButton);
            widgets.add(backButton);
            leftTouchAction = startButton;
            rightTouchAction = backButton;
            leftAction = startButton;
            rightAction = backButton;
            startButton.cooldown = 0;
            startButton.hovered = false;
        }
    }

    /**
     * Code -1 (close) sends -1 and shows a wait message, 1 (search) sends 1, 2 (cancel) sends 3,
     * and 3 (open) sends the selected slot item's id.
     */
    public final void onRelease(final int n, final int n2) {
        switch (n) {
            case -1: {
                MessageSender.getInstance().sendByteF((byte) -1);
                MainCanvas.showMessage(GameStrings.pleaseWaitMsg, true);
                break;
            }
            case 1: {
                MessageSender.getInstance().sendByteF((byte) 1);
                break;
            }
            case 2: {
                MessageSender.getInstance().sendByteF((byte) 3);
                break;
            }
            case 3: {
                // An empty slot sends nothing.
                if (Player2.menuItems[selectedSlot] != null) {
                    MessageSender.getInstance().sendOpenSlot(Player2.menuItems[selectedSlot].id);
                    break;
                }
                break;
            }
        }
        super.onRelease(n, n2);
    }

    public final void renderWidgets(final Graphics2 canvas) {
        // The parent screen is drawn first, so this panel overlays it.
        if (parent != null) {
            parent.renderWidgets(canvas);
        }
        MainCanvas.renderFrame(canvas);
        if (!MainCanvas.smallScreen) {
            InterfaceRenderer.drawFrameD(canvas, originX, originY, panelWidth4, panelHeight3);
        }
        // Low-graphics mode widens the avatar window by 6 pixels.
        if (MainCanvas.lowGraphic) {
            InterfaceRenderer.drawWindow(canvas, originX + 22, originY + 30, InterfaceRenderer.panelWidth + 6, InterfaceRenderer.panelHeight, 3);
        } else {
            InterfaceRenderer.drawWindow(canvas, originX + 22, originY + 30, InterfaceRenderer.panelWidth, InterfaceRenderer.panelHeight, 3);
        }
        PageScreen2.drawAvatar(canvas, avatar, originX + 22, originY + 30, InterfaceRenderer.panelWidth);
        InterfaceRenderer.drawLevelBox(canvas, originX + 22, originY + panelHeight3 - 22 - 5, panelWidth4 - 44, 20, (byte) 1, 1);
        String s = statusText;
        // While searching, 0 to 2 dots are appended, cycling every 6 ticks: ticks 0-5 none, 6-11
        // one, 12-17 two, 18 none again.
        if (mode == 1) {
            for (int i = 0; i < MainCanvas.tickCounter / 6 % 3; ++i) {
                s = new StringBuffer(String.valueOf(s)).append(".").toString();
            }
        }
        Fonts.normal.drawText(canvas, s, originX + panelWidth4 / 2, originY + panelHeight3 - 12 - 6 - 5, 2);
        for (int j = 0; j < Player2.menuItems.length; ++j) {
            // The low-graphics outline is 54 pixels with its corner at centre-27 (+3-30); the
            // selection box is 56 pixels with its corner at centre-28.
            if (MainCanvas.lowGraphic) {
                canvas.setColor(-8440780);
                canvas.drawRect(originX + slotCenters[j][0] + 3 - 30, originY + slotCenters[j][1] + 3 - 30, 54, 54);
                if (j == selectedSlot) {
                    canvas.setColor(-6798);
                    canvas.drawRect(originX + slotCenters[j][0] + 2 - 30, originY + slotCenters[j][1] + 2 - 30, 56, 56);
                }
                if (Player2.menuItems[j] != null) {
                    Player2.menuItems[j].drawIcon(canvas, originX + slotCenters[j][0] + 1, originY + slotCenters[j][1], slotSize);
                }
            } else {
                canvas.drawImage(InterfaceRenderer.spareSpriteSet61[0], originX + slotCenters[j][0], originY + slotCenters[j][1], 3);
                if (Player2.menuItems[j] != null) {
                    Player2.menuItems[j].drawIcon(canvas, originX + slotCenters[j][0] + 1, originY + slotCenters[j][1], slotSize);
                } else {
                    canvas.drawImage(InterfaceRenderer.spareSpriteSet61[1], originX + slotCenters[j][0], originY + slotCenters[j][1], 3);
                }
                if (!MainCanvas.touchEnabled && j == selectedSlot) {
                    // Blinking selection frame: the source row switches between y 0 and y 70 every
                    // 4 ticks.
                    canvas.drawRegion(InterfaceRenderer.spareSpriteSet61[4], 0, 70 * (MainCanvas.tickCounter / 4 % 2), 72, 70, 0, originX + slotCenters[j][0], originY + slotCenters[j][1], 3);
                }
            }
        }
        // With touch, this method draws its own buttons and returns without super; in key mode,
        // drawing is left to super.
        if (MainCanvas.touchEnabled) {
            for (int k = 0; k < widgets.size(); ++k) {
                final MenuEntry menuEntry;
                ((MenuEntry) (menuEntry = (MenuEntry) widgets.get(k))).draw(canvas, menuEntry.x, menuEntry.y);
            }
            return;
        }
        super.renderWidgets(canvas);
    }

    /**
     * Clears the start hover unless a cooldown is running, resets the parent, then advances the
     * timer of each slot item with status above 0.
     */
    public final void reset() {
        if (startButton != null && startButton.cooldown == 0) {
            startButton.hovered = false;
        }
        if (parent != null) {
            parent.reset();
        }
        for (int i = 0; i < Player2.menuItems.length; ++i) {
            if (Player2.menuItems[i] != null && Player2.menuItems[i].status > 0) {
                int n;
                CountdownTimer countdownTimer;
                if ((countdownTimer = Player2.menuItems[i].timer).remaining > 0) {
                    countdownTimer.tickCountdown();
                    // n is 1 while the timer still runs, 0 when this tick finished it, and -1 if
                    // it was already at zero; only 0 clears the status.
                    n = ((countdownTimer.remaining <= 0) ? 0 : 1);
                } else {
                    n = -1;
                }
                if (n == 0) {
                    Player2.menuItems[i].status = 0;
                }
            }
        }
    }

    public final void handleKeyPrimary() {
        int n = 0;
        // Key 1 steps back but not below 0; key 3 steps forward only from 0 or below, so the index
        // stays within the two slots, for example -1 to 0, 0 to 1, and 1 stays at 1.
        if (MainCanvas.isKeyDown(1)) {
            if (selectedSlot > 0) {
                --selectedSlot;
            }
            MainCanvas.consumeKey(1);
            n = 1;
        } else if (MainCanvas.isKeyDown(3)) {
            if (selectedSlot <= 0) {
                ++selectedSlot;
            }
            MainCanvas.consumeKey(3);
            n = 1;
        }
        // After a move, the centre action becomes confirmButton if the slot holds an item and is
        // cleared otherwise.
        if (n != 0 && selectedSlot >= 0) {
            if (Player2.menuItems[selectedSlot] != null) {
                centerAction = confirmButton;
                centerTouchAction = confirmButton;
            } else {
                centerAction = null;
                centerTouchAction = null;
            }
        }
        super.handleKeyPrimary();
    }

    public final void tickWidgets() {
        for (int i = 0; i < slotCenters.length; ++i) {
            // A click inside a slot's box (centre plus or minus slotSize/2, which is 28) selects
            // it and consumes the click; a filled slot opens at once through confirmButton.
            if (MainCanvas.pointerClicked && MainCanvas.isPointerIn(originX + slotCenters[i][0] - slotSize / 2, originY + slotCenters[i][1] - slotSize / 2, slotSize, slotSize)) {
                MainCanvas.pointerClicked = false;
                selectedSlot = i;
                if (Player2.menuItems[i] != null) {
                    confirmButton.activate();
                }
            }
        }
        for (int n = 0; n < widgets.size(); ++n) {
            ((MenuEntry) widgets.get(n)).update();
        }
        super.tickWidgets();
    }

    public static void resetStatics() {
    }

    /**
     * Registers value 80 with Loader, then runs the empty static reset.
     */
    public static void cinitclone() {
        Loader.addValue(80);
        SlotScreen.resetStatics();
    }

    public SlotScreen() {
        super();
        statusText = "";
        widgets = new ObjectList();
        slotSize = 56;
        selectedSlot = -1;
        slotCenters = new int[][] { { 190, 60 }, { 190, 125 } };
        panelWidth4 = 240;
        panelHeight3 = 215;
        originX = GameScreen.centerX - panelWidth4 / 2;
        originY = GameScreen.centerY - panelHeight3 / 2;
        if (!MainCanvas.touchEnabled) {
            originY -= 18;
        }
        // Requires GameScene2.player to be set; its id, name and the object itself seed the
        // avatar.
        avatar = new ChatMessage(GameScene2.player.id);
        avatar.sender = GameScene2.player.name;
        avatar.parent = GameScene2.player;
        backButton = new MenuEntry(GameStrings.closeLabel, -1, this);
        startButton = new MenuEntry(GameStrings.searchLabel, 1, this);
        deleteButton = new MenuEntry(GameStrings.cancelSearchLabel, 2, this);
        confirmButton = new MenuEntry(GameStrings.openLabel, 3, this);
        if (MainCanvas.touchEnabled) {
            // Start and cancel share one spot because only one of them is in widgets at a time;
            // close sits at the panel's top-right corner with an empty label.
            startButton.configure(originX + 190, originY + 169, null, startButton.label);
            deleteButton.configure(originX + 190, originY + 169, null, deleteButton.label);
            backButton.configure(originX + panelWidth4 - 13, originY + 13, UiResources.fontSmall, "");
        } else {
            // In key mode, buttons go to renderer positions 0 (start and cancel), 2 (close) and 1
            // (open), and slot 0 starts selected.
            InterfaceRenderer.positionWidget(startButton, 0);
            InterfaceRenderer.positionWidget(deleteButton, 0);
            InterfaceRenderer.positionWidget(backButton, 2);
            InterfaceRenderer.positionWidget(confirmButton, 1);
            selectedSlot = 0;
        }
    }

    public static void clears() {
        SlotScreen.instance = null;
    }

    static {
        // Registers class id 105, then runs cinitclone.
        Static.regClass(105);
        SlotScreen.cinitclone();
    }
}
