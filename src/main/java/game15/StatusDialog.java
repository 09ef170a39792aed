/*
 * Shows a PvP matchmaking panel with the local player's figure, stats and a wrapped status
 * message, plus an opponent slot that slides open during a search. `setState` picks the message
 * and the one or two buttons for each phase and lays them out, and `onRelease` turns a button's id
 * into one byte sent through `PacketSender2`. `reset` advances the slide and a one-second
 * countdown each tick, and `paint` draws everything relative to `slideOffset`. `handleKeys` moves
 * keyboard selection across the current buttons. Any screen linked as `next` is painted and
 * updated first, beneath the panel.
 */
package game15;

public final class StatusDialog extends BaseScreen {

    /**
     * Panel size and position are fixed in the constructor.
     */
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;

    private int textY;
    private int selectedIndex;

    /**
     * `slideOffset` is how far each figure sits from the panel center; `slideSpeed` is its change
     * per tick, positive while opening, negative while closing and zero at rest.
     */
    private int slideOffset;
    private int slideSpeed;

    public Character2 otherPlayer;
    private String[] lines;

    private Widget acceptButton;
    private Widget declineButton;
    private Widget tradeButton;
    private Widget waitButton;

    /**
     * Buttons for the current state, rebuilt by every `setState` call and drawn, navigated and
     * polled in list order.
     */
    private ObjectList buttons = new ObjectList();

    /**
     * Each ready flag draws a ready image beside its figure; `setState` resets both in states 0,
     * 1, 2 and 6 and reads them in state 4.
     */
    public boolean localReady = false;
    public boolean remoteReady = false;

    /**
     * When true, each message line gets cycling trailing dots; only state 1 sets it.
     */
    private boolean animating = false;

    /**
     * `countdown` is the whole seconds left and is appended to the last message line while
     * positive; `timerStart` marks the start of the current second.
     */
    private long timerStart = 0;
    private short countdown = 0;

    public short score;

    public static StatusDialog instance;

    /**
     * Centers a 180 by 190 panel, shifted down by half the menu bar height; for example, center
     * 120 and menu bar 20 give `panelY` = 120 - 95 + 10 = 35. Widget ids 0 to 3 are the values
     * `onRelease` switches on, and missing panel images are loaded up front.
     */
    public StatusDialog() {
        panelWidth = 180;
        panelHeight = 190;

        panelX
                = GameScreen2.centerX
                - panelWidth / 2;

        panelY
                = GameScreen2.centerY
                - panelHeight / 2
                + GameMain.menuBarHeight / 2;

        textY = panelY + 78;

        acceptButton = new Widget(GameStrings.searchLabel, 0, this);
        declineButton = new Widget(GameStrings.cancelLabel, 1, this);
        tradeButton = new Widget(GameStrings.readyLabel, 2, this);

        waitButton = new Widget(GameStrings.cancelSearchLabel, 3, this);

        if (PanelRenderer.emptySlotImage == null
                || PanelRenderer.versusImage == null
                || PanelRenderer.readyImage == null) {
            ImageLoader2.loadAll();
        }
    }

    public final void resetMode() {
        GameMain.scrollOffset = 2;
    }

    /**
     * Each button id sends its own byte: id 0 sends 1, id 1 sends 5, id 2 sends 4 and id 3 sends
     * 2. Id 1 also calls `linkTo` on the next screen with that screen's own successor.
     */
    public final void onRelease(int mode, int forced) {
        switch (mode) {
            case 0:
                PacketSender2.getInstance().sendByteG(
                        (byte) 1
                );
                break;

            case 1:
                PacketSender2.getInstance().sendByteG(
                        (byte) 5
                );

                if (next != null) {
                    next.linkTo(next.next);
                }
                break;

            case 2:
                PacketSender2.getInstance().sendByteG(
                        (byte) 4
                );
                break;

            case 3:
                PacketSender2.getInstance().sendByteG(
                        (byte) 2
                );
                break;

            default:
                break;
        }
    }

    /**
     * Buttons are cleared first in every case. State 0 idles, 1 searches, 2 cancels a search, 3
     * starts a 30-second countdown, 4 reports who is ready and 6 resets after a match. Any other
     * value, including 5, leaves no buttons and keeps the previous message.
     */
    public final void setState(byte state) {
        animating = false;

        buttons.clear();

        switch (state) {
            case 0:
                slideOffset
                        = slideSpeed
                        = countdown
                        = 0;

                localReady
                        = remoteReady
                        = false;

                otherPlayer = null;

                buttons.add(acceptButton);
                buttons.add(declineButton);

                setMessage(
                        GameStrings.pvpWelcomeMessage
                        + " "
                        + score
                        + GameStrings.waitingRoomSuffix
                );

                // Paints the shared instance onto the HUD painter immediately.
                if (instance != null) {
                    instance.paint(GameMain.hud);
                }
                break;

            // Starts sliding the figures apart at 5 per tick, with animated dots and only the
            // cancel-search button.
            case 1:
                animating = true;

                localReady
                        = remoteReady
                        = false;

                slideSpeed = 5;

                setMessage(
                        GameStrings.searchingOpponentMessage
                );

                buttons.add(waitButton);

                break;

            case 2:
                localReady
                        = remoteReady
                        = false;

                slideSpeed = -5;

                setMessage(
                        GameStrings.searchCancelledMessage
                );

                buttons.add(acceptButton);
                buttons.add(declineButton);

                countdown = 0;
                break;

            case 3:
                timerStart = GameMain.lastTickMillis;

                countdown = 30;

                setMessage(
                        GameStrings.readyCountdownMessage
                );

                buttons.add(tradeButton);
                buttons.add(declineButton);
                break;

            // If both sides or only the local side are ready, no buttons are offered and the
            // countdown stops. If only the remote side is ready, the ready and decline buttons
            // return. If neither is ready, the buttons stay empty and the message is unchanged.
            case 4:
                if (localReady && remoteReady) {
                    countdown = 0;
                    setMessage(GameStrings.enteringMatchMessage);

                } else if (localReady) {
                    countdown = 0;
                    setMessage(GameStrings.waitOpponentMessage);

                } else if (remoteReady) {
                    buttons.add(tradeButton);
                    buttons.add(declineButton);
                    setMessage(GameStrings.opponentReadyMessage);
                }
                break;

            case 6:
                localReady
                        = remoteReady
                        = false;

                otherPlayer = null;

                slideSpeed = -5;

                buttons.add(acceptButton);
                buttons.add(declineButton);

                countdown = 0;
                break;

            default:
                break;
        }


        // Selection restarts at the first button on every state change.
        this.selectedIndex = 0;

        Widget w;

        // A single button is centered on the bottom edge and takes focus; its hover is set only
        // when touch input is off.
        if (this.buttons.size() == 1) {
            w = (Widget) this.buttons.get(0);

            w.configure(GameScreen2.centerX,
                    this.panelY
                    + this.panelHeight
                    - Widget.defaultHeight,
                    null,
                    w.text);

            if (!GameMain.touchEnabled) {
                w.hovered = true;
            }

            this.focusWidget = w;
        }

        // Two buttons sit at `centerX` minus and plus half the default width; the first is focused
        // and hovered, the second becomes the default.
        if (this.buttons.size() == 2) {

            w = (Widget) this.buttons.get(0);

            w.configure(
                    GameScreen2.centerX
                    - Widget.defaultWidth / 2,
                    this.panelY + this.panelHeight
                    - Widget.defaultHeight,
                    null,
                    w.text
            );

            if (!GameMain.touchEnabled) {
                w.hovered = true;
            }

            this.focusWidget = w;

            w = (Widget) this.buttons.get(1);

            w.configure(
                    GameScreen2.centerX
                    + Widget.defaultWidth / 2,
                    this.panelY + this.panelHeight
                    - Widget.defaultHeight,
                    null,
                    w.text
            );

            if (!GameMain.touchEnabled) {
                w.hovered = false;
            }

            this.defaultWidget = w;
        }
    }

    /**
     * Wraps to the panel width less 10 so the centered lines stay inside the panel.
     */
    public final void setMessage(String text) {
        lines = Fonts.FontRenderer.wrapLines(text, panelWidth - 10);
    }

    /**
     * Paints the next screen first, then a panel 12 pixels wider on each side. The local figure
     * sits left of center by `slideOffset`, and the opponent or an empty slot sits right of center
     * by the same amount.
     */
    public final void paint(Painter painter) {
        if (next != null) {
            next.paint(painter);
        }

        GameMain.applyCamera(painter);

        PanelRenderer.drawPanel(
                painter,
                panelX - 12,
                panelY - 20,
                panelWidth + 24,
                panelHeight + 25,
                2
        );

        GameScreen3.localPlayer.drawBody(
                painter,
                panelX
                + panelWidth / 2
                - slideOffset,
                textY,
                true
        );

        Fonts.FontRenderer.drawText(
                painter,
                GameScreen3.localPlayer.name,
                panelX
                + panelWidth / 2
                - slideOffset,
                textY - 60,
                2
        );

        if (otherPlayer != null) {
            otherPlayer.drawBody(
                    painter,
                    panelX
                    + panelWidth / 2
                    + slideOffset,
                    textY,
                    true
            );

            Fonts.FontRenderer.drawText(
                    painter,
                    otherPlayer.name,
                    panelX
                    + panelWidth / 2
                    + slideOffset,
                    textY - 60,
                    2
            );

        } else if (slideOffset == panelWidth / 4 || slideSpeed != 0) {
            // With no opponent, the empty slot shows while sliding or once fully open at
            // `panelWidth`/4, which is 45 here.
            painter.drawImage(
                    PanelRenderer.emptySlotImage,
                    panelX
                    + panelWidth / 2
                    + slideOffset,
                    textY + 2,
                    33
            );
        }

        // The versus image appears once `slideOffset` exceeds 12, which with steps of 5 means from
        // offset 15.
        if (slideOffset > 12) {
            painter.drawImage(
                    PanelRenderer.versusImage,
                    panelX
                    + panelWidth / 2,
                    textY - 24,
                    3
            );
        }

        if (localReady) {
            painter.drawImage(
                    PanelRenderer.readyImage,
                    panelX
                    + panelWidth / 2
                    - slideOffset - 20,
                    textY,
                    33
            );
        }

        if (remoteReady) {
            // A missing ready image is loaded instead of drawn, so the image appears on a later
            // frame.
            if (PanelRenderer.readyImage == null) {
                ImageLoader2.loadAll();
            } else {
                painter.drawImage(
                        PanelRenderer.readyImage,
                        panelX
                        + panelWidth / 2
                        + slideOffset + 20,
                        textY,
                        33
                );
            }
        }

        // Two stat lines start half a line below `textY`, and the message lines follow one
        // `lineHeight` apart.
        int first = textY + GameMain.lineHeight / 2;

        Fonts.FontRenderer.drawText(
                painter,
                GameStrings.pvpPointsLabel
                + GameScreen3.localPlayer.pvpPoints,
                panelX + 10,
                first,
                0
        );

        int second = first + GameMain.lineHeight;

        Fonts.FontRenderer.drawText(
                painter,
                GameStrings.winLossLabel
                + GameScreen3.localPlayer.winLoss[0]
                + "/"
                + GameScreen3.localPlayer.winLoss[1],
                panelX + 10,
                second,
                0
        );

        int third = second + GameMain.lineHeight;

        if (lines != null) {

            String text;

            for (int n = 0; n < lines.length; n++) {

                text = lines[n];

                if (animating) {

                    // `frameCounter` mod 20 gives one dot for 0 to 4, two for 5 to 9, three for 10
                    // to 14 and none for 15 to 19.
                    if (GameMain.frameCounter % 20 < 5) {
                        text += ".";
                    } else if (GameMain.frameCounter % 20 < 10) {
                        text += "..";
                    } else if (GameMain.frameCounter % 20 < 15) {
                        text += "...";
                    }
                }

                // With 12 seconds left, the last line is drawn followed by " 12s.".
                if (countdown > 0 && n == lines.length - 1) {
                    text += " " + countdown + "s.";
                }

                Fonts.FontRenderer.drawText(
                        painter,
                        text,
                        panelX
                        + panelWidth / 2,
                        third,
                        2
                );

                third += GameMain.lineHeight;
            }
        }

        GameScreen.paintBanner(
                painter,
                GameScreen2.centerX
                - GameScreen.bannerWidth
                / 2,
                0
                + GameScreen3.hudTop,
                false,
                1
        );

        for (int b = 0; b < buttons.size(); b++) {

            Widget btn = (Widget) buttons.get(b);

            btn.drawAt(
                    painter,
                    btn.posX,
                    btn.posY
            );
        }
    }

    /**
     * With `slideSpeed` 5, the offset goes 0, 5 … 45 over nine ticks, and the tenth tick stops it
     * at `panelWidth`/4. With -5 it returns to 0 the same way, clamped in case a step passes the
     * end.
     */
    public final void reset() {

        if (next != null) {
            next.reset();
        }

        if (slideSpeed > 0) {
            if (slideOffset < panelWidth / 4) {
                slideOffset += slideSpeed;

            } else {
                slideSpeed = 0;
                slideOffset = panelWidth / 4;
            }

        } else if (slideSpeed < 0) {
            if (slideOffset > 0) {
                slideOffset += slideSpeed;

            } else {
                slideOffset = 0;
                slideSpeed = 0;
            }
        }

        // `timerStart` advances by exactly 1000 ms rather than jumping to now, so seconds do not
        // drift, and after a stall the count catches up one second per tick. For example, start 0
        // and a tick at 2500 give 29 with start 1000; the next tick gives 28 with start 2000.
        if (countdown > 0
                && GameMain.lastTickMillis - timerStart > 1000L) {

            countdown--;

            timerStart += 1000L;
        }
    }

    /**
     * Direction 0 lowers and direction 2 raises the selection, each released after use, before the
     * index is clamped against the last button index.
     */
    public final void handleKeys() {
        int size = buttons.size();

        if (!GameMain.touchEnabled && size > 0) {
            int prev = selectedIndex;

            if (GameMain.isDirectionHeld(0)) {
                selectedIndex--;
                GameMain.releaseDirection(0);

            } else if (GameMain.isDirectionHeld(2)) {
                selectedIndex++;
                GameMain.releaseDirection(2);
            }

            selectedIndex = PanelRenderer.clampIndex(
                    selectedIndex,
                    size - 1,
                    false
            );

            // Hover flags are rewritten only when the selection actually moved and `canUseTouch`
            // returns true.
            if (prev != selectedIndex && GameMain.canUseTouch()) {
                for (int b = 0; b < size; b++) {

                    Widget btn = (Widget) buttons.get(b);

                    if (b == selectedIndex) {
                        btn.hovered = true;
                    } else {
                        btn.hovered = false;
                    }
                }
            }
        }

        // Key 5 activates the selected button and is then cleared, so one press acts once; the
        // size check skips states with fewer buttons, including none.
        if (GameMain.keyState[5] && selectedIndex < buttons.size()) {

            ((Widget) buttons.get(selectedIndex)).activate();

            GameMain.clearKeyStateAt(5);
        }

        handleMouse();
    }

    /**
     * Each button polls its input before the base class runs its own hover handling.
     */
    public final void updateHover() {

        int b = 0;

        for (b = 0; b < buttons.size(); b++) {
            ((Widget) buttons.get(b)).updateInput();
        }

        super.updateHover();
    }

    public static void resetStatics() {
    }

    static {
        // Registers the class and runs its static setup on load.
        Static.regClass(140);
        initClass();
    }

    public static void initClass() {
        IntList.add(58);
        resetStatics();
    }

    /**
     * Drops the shared dialog reference.
     */
    public static void clearStatics() {
        instance = null;
    }
}
