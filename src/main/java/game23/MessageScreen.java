/*
 * Shows a PvP matchmaking panel over the previous screen. The local player stands on the left and
 * an opponent or empty slot on the right, above the player's PvP points, win/loss record, a
 * wrapped status message and up to two buttons. setMode chooses the message, buttons, countdown
 * and slide direction for each mode number, and onShow slides the figures and ticks the countdown
 * once per second. Button ids go through onRelease, which sends one-byte codes to the server, and
 * activateSlot handles keyboard selection.
 */
package game23;

public final class MessageScreen extends Screen2 {

    /**
     * The vertical line for both player figures: names are drawn 60 px above it, and the stats
     * text starts half a line below it.
     */
    private int buttonY;
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private ObjectList buttons;
    private String[] messageLines;
    private Widget primaryButton;
    private Widget secondaryButton;
    private Widget tertiaryButton;
    private Widget dismissButton;
    private int selectedIndex;
    /**
     * Each figure sits slideOffset px from the panel centre. slideSpeed changes it per onShow
     * call, with positive values moving out to panelWidth / 4 (45 px) and negative values moving
     * back to 0.
     */
    private int slideOffset;
    private int slideSpeed;
    public Character2 secondPlayer;
    /**
     * Ready markers beside the left and right figures; setMode(4) picks its message and buttons
     * from these two flags.
     */
    public boolean leftIconVisible;
    public boolean rightIconVisible;
    public short level;
    /**
     * While true, each message line gets an animated trail of dots.
     */
    private boolean animating;
    /**
     * The start of the current countdown second; onShow advances it as countdown falls.
     */
    private long timerStart;
    private short countdown;
    public static MessageScreen instance;

    static {
        Static.regClass(140);
        initClassState();
    }

    /**
     * The panel is 180 x 190, centred on screen and shifted down by half the status bar height.
     * The four buttons carry ids 0 to 3, matching the cases in onRelease. Sprites are loaded if
     * any of the three panel images is missing.
     */
    public MessageScreen() {
        this.leftIconVisible = false;
        this.rightIconVisible = false;
        this.animating = false;
        this.timerStart = 0L;
        this.countdown = 0;
        this.buttons = new ObjectList();
        this.panelWidth = 180;
        this.panelHeight = 190;
        this.panelX = GameScreen.centerX - this.panelWidth / 2;
        this.panelY = GameScreen.centerY - this.panelHeight / 2 + GameCanvas.statusBarHeight / 2;
        this.buttonY = this.panelY + 78;
        this.primaryButton = new Widget(GameText.searchLabel, 0, this);
        this.secondaryButton = new Widget(GameText.cancelLabel, 1, this);
        this.tertiaryButton = new Widget(GameText.readyLabel, 2, this);
        this.dismissButton = new Widget(GameText.cancelSearchLabel, 3, this);
        if (PanelRenderer.emptySlotImage == null || PanelRenderer.versusImage == null || PanelRenderer.readyImage == null)
            ImageLoader.loadSprites();
    }

    public final void applyDefaults() {
        GameCanvas.menuOffset = 2;
    }

    /**
     * Id 0 sends code 1, id 1 sends 5, id 2 sends 4 and id 3 sends 2. Id 1 also returns to the
     * previous screen, entering it from that screen's own previous one; with no previous screen it
     * only sends.
     */
    public final void onRelease(int buttonId, int y) {
        switch (buttonId) {
            case 0:
                GameMessageSender.getInstance().sendByteOnlyC((byte) 1);
                break;
            case 1:
                GameMessageSender.getInstance().sendByteOnlyC((byte) 5);
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                    break;
                }
                break;
            case 2:
                GameMessageSender.getInstance().sendByteOnlyC((byte) 4);
                break;
            case 3:
                GameMessageSender.getInstance().sendByteOnlyC((byte) 2);
                break;
        }
    }

    /**
     * Clears the buttons and dot animation first. A mode not listed here, such as 5, leaves no
     * buttons and no dots but keeps the old message, and mode 4 with neither side ready also ends
     * with no buttons.
     */
    public final void setMode(byte mode) {
        this.animating = false;
        this.buttons.clear();
        switch (mode) {
            case 0:
                this.slideOffset = 0;
                this.slideSpeed = 0;
                this.countdown = 0;
                this.leftIconVisible = false;
                this.rightIconVisible = false;
                this.secondPlayer = null;
                this.buttons.add(this.primaryButton);
                this.buttons.add(this.secondaryButton);
                // The message is the welcome text, a space, level, then the waiting-room suffix.
                setMessage(new StringBuffer(String.valueOf(GameText.pvpWelcomeMsg)).append(" ").append(level).append(GameText.peopleInWaitingRoomSuffix).toString());
                // The screen entered is the static instance, which need not be this object;
                // nothing is entered when it is null.
                if (instance != null)
                    instance.enterFrom(GameCanvas.stateManager);
                break;
            case 1:
                this.animating = true;
                this.leftIconVisible = false;
                this.rightIconVisible = false;
                this.slideSpeed = 5;
                setMessage(GameText.searchingOpponentMsg);
                this.buttons.add(this.dismissButton);
                break;
            case 2:
                this.leftIconVisible = false;
                this.rightIconVisible = false;
                this.slideSpeed = -5;
                setMessage(GameText.cancelledSearchMsg);
                this.buttons.add(this.primaryButton);
                this.buttons.add(this.secondaryButton);
                this.countdown = 0;
                break;
            case 3:
                // Starts a 30-second countdown from the current frame time; onShow decrements it.
                this.timerStart = GameCanvas.lastTimeMillis;
                this.countdown = 30;
                setMessage(GameText.readyCountdownMsg);
                this.buttons.add(this.tertiaryButton);
                this.buttons.add(this.secondaryButton);
                break;
            case 4:
                // Both ready gives no buttons and the entering message. Only left ready gives no
                // buttons and a wait message. Only right ready offers the ready and cancel
                // buttons.
                if (this.leftIconVisible && this.rightIconVisible) {
                    this.countdown = 0;
                    setMessage(GameText.enteringMatchMsg);
                    break;
                }
                if (this.leftIconVisible) {
                    this.countdown = 0;
                    setMessage(GameText.waitOpponentReadyMsg);
                    break;
                }
                if (this.rightIconVisible) {
                    this.buttons.add(this.tertiaryButton);
                    this.buttons.add(this.secondaryButton);
                    setMessage(GameText.opponentReadyMsg);
                    break;
                }
                break;
            // Slides back like mode 2, but also drops the opponent and keeps the current message.
            case 6:
                this.leftIconVisible = false;
                this.rightIconVisible = false;
                this.secondPlayer = null;
                this.slideSpeed = -5;
                this.buttons.add(this.primaryButton);
                this.buttons.add(this.secondaryButton);
                this.countdown = 0;
                break;
        }
        // A single button is centred at the panel bottom, and two are placed half a default width
        // either side of centre. Without touch, the first is pre-hovered and becomes
        // defaultButton, and the second of two becomes focusButton. With no buttons, neither field
        // changes.
        this.selectedIndex = 0;
        if (this.buttons.size() == 1) {
            Widget w = (Widget) this.buttons.get(0);
            w.place(GameScreen.centerX, this.panelY + this.panelHeight - Widget.defaultHeight, null, w.label);
            if (!GameCanvas.touchEnabled)
                w.hovered = true;
            this.defaultButton = w;
        }
        if (this.buttons.size() == 2) {
            Widget w = (Widget) this.buttons.get(0);
            w.place(GameScreen.centerX - Widget.defaultWidth / 2, this.panelY + this.panelHeight - Widget.defaultHeight, null, w.label);
            if (!GameCanvas.touchEnabled)
                w.hovered = true;
            this.defaultButton = w;
            w = (Widget) this.buttons.get(1);
            w.place(GameScreen.centerX + Widget.defaultWidth / 2, this.panelY + this.panelHeight - Widget.defaultHeight, null, w.label);
            if (!GameCanvas.touchEnabled)
                w.hovered = false;
            this.focusButton = w;
        }
    }

    public final void setMessage(String text) {
        // Wraps to panelWidth - 10, which is 170 px.
        this.messageLines = Fonts.fontRenderer.wrap(text, this.panelWidth - 10);
    }

    /**
     * Draws the previous screen first so the panel overlays it.
     */
    public final void renderIfVisible(ScaledGraphics g) {
        if (this.previous != null)
            this.previous.renderIfVisible(g);
        GameCanvas.applyCamera(g);
        PanelRenderer.drawPanelWithTabs(g, this.panelX - 12, this.panelY - 20, this.panelWidth + 24, this.panelHeight + 25, 2);
        // The figures mirror each other around the panel centre, so at the full 45 px offset they
        // stand 90 px apart.
        GameScreen2.localPlayer.drawAt(g, this.panelX + this.panelWidth / 2 - this.slideOffset, this.buttonY, true);
        Fonts.fontRenderer.drawText(g, GameScreen2.localPlayer.displayName, this.panelX + this.panelWidth / 2 - this.slideOffset, this.buttonY - 60, 2);
        if (this.secondPlayer != null) {
            this.secondPlayer.drawAt(g, this.panelX + this.panelWidth / 2 + this.slideOffset, this.buttonY, true);
            Fonts.fontRenderer.drawText(g, this.secondPlayer.displayName, this.panelX + this.panelWidth / 2 + this.slideOffset, this.buttonY - 60, 2);
        } else if (this.slideOffset == this.panelWidth / 4 || this.slideSpeed != 0) {
            g.drawImage(PanelRenderer.emptySlotImage, this.panelX + this.panelWidth / 2 + this.slideOffset, this.buttonY + 2, 33);
        }
        if (this.slideOffset > 12)
            g.drawImage(PanelRenderer.versusImage, this.panelX + this.panelWidth / 2, this.buttonY - 24, 3);
        if (this.leftIconVisible)
            g.drawImage(PanelRenderer.readyImage, this.panelX + this.panelWidth / 2 - this.slideOffset - 20, this.buttonY, 33);
        if (this.rightIconVisible) {
            // If the ready image is missing, this frame loads sprites instead of drawing it.
            if (PanelRenderer.readyImage == null) {
                ImageLoader.loadSprites();
            } else {
                g.drawImage(PanelRenderer.readyImage, this.panelX + this.panelWidth / 2 + this.slideOffset + 20, this.buttonY, 33);
            }
        }
        int textY = this.buttonY + GameCanvas.lineHeight / 2;
        Fonts.fontRenderer.drawText(g, new StringBuffer(String.valueOf(GameText.pvpPointsPrefix)).append(GameScreen2.localPlayer.pvpPoints).toString(), this.panelX + 10, textY, 0);
        textY += GameCanvas.lineHeight;
        Fonts.fontRenderer.drawText(g, new StringBuffer(String.valueOf(GameText.winLossPrefix)).append(GameScreen2.localPlayer.winLoss[0]).append("/").append(GameScreen2.localPlayer.winLoss[1]).toString(), this.panelX + 10, textY, 0);
        textY += GameCanvas.lineHeight;
        if (this.messageLines != null)
            for (int i = 0; i < this.messageLines.length; i++) {
                String line = this.messageLines[i];
                // The dots cycle every 20 frames: frames 0-4 add one dot, 5-9 add two, 10-14 add
                // three, and 15-19 add none.
                if (this.animating) {
                    if (GameCanvas.frameCount % 20 < 5) {
                        line = new StringBuffer(String.valueOf(line)).append(".").toString();
                    } else if (GameCanvas.frameCount % 20 < 10) {
                        line = new StringBuffer(String.valueOf(line)).append("..").toString();
                    } else if (GameCanvas.frameCount % 20 < 15) {
                        line = new StringBuffer(String.valueOf(line)).append("...").toString();
                    }
                }
                // Remaining seconds follow only the last line, e.g. " 27s.".
                if (this.countdown > 0 && i == this.messageLines.length - 1)
                    line = new StringBuffer(String.valueOf(line)).append(" ").append(this.countdown).append("s.").toString();
                Fonts.fontRenderer.drawText(g, line, this.panelX + this.panelWidth / 2, textY, 2);
                textY += GameCanvas.lineHeight;
            }
        PvpScreen.drawHeader(g, GameScreen.centerX - PvpScreen.headerWidth / 2, 0 + GameScreen2.menuYOffset, false, 1);
        for (int i = 0; i < this.buttons.size(); i++) {
            Widget w = (Widget) this.buttons.get(i);
            w.draw(g, w.x, w.y);
        }
    }

    /**
     * Updates the previous screen first so it keeps running under the panel.
     */
    public final void onShow() {
        if (this.previous != null)
            this.previous.onShow();
        // At speed 5 from 0, the offset reaches 45 after nine calls, and the tenth call stops it
        // there. An offset that is not a multiple of 5 overshoots by one step and is snapped to
        // the limit on the next call.
        if (this.slideSpeed > 0) {
            if (this.slideOffset < this.panelWidth / 4) {
                this.slideOffset += this.slideSpeed;
            } else {
                this.slideSpeed = 0;
                this.slideOffset = this.panelWidth / 4;
            }
        } else if (this.slideSpeed < 0) {
            if (this.slideOffset > 0) {
                this.slideOffset += this.slideSpeed;
            } else {
                this.slideOffset = 0;
                this.slideSpeed = 0;
            }
        }
        // timerStart moves ahead by exactly one second rather than to the current time, so late
        // frames catch up one second per call without drift. With timerStart 0 and the clock at
        // 2500 ms, two calls in a row each decrement.
        if (this.countdown > 0 && GameCanvas.lastTimeMillis - this.timerStart > 1000L) {
            this.countdown--;
            this.timerStart += 1000L;
        }
    }

    /**
     * Keyboard only: move keys 0 and 2 step the selection, and each key is released so one press
     * moves once. Hover flags are rewritten only when the index actually changed.
     */
    public final void activateSlot() {
        int btnCount = this.buttons.size();
        if (!GameCanvas.touchEnabled && btnCount > 0) {
            int oldIdx = this.selectedIndex;
            if (GameCanvas.isMoveKeyDown(0)) {
                this.selectedIndex--;
                GameCanvas.releaseMoveKey(0);
            } else if (GameCanvas.isMoveKeyDown(2)) {
                this.selectedIndex++;
                GameCanvas.releaseMoveKey(2);
            }
            this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, btnCount - 1, false);
            if (oldIdx != this.selectedIndex && GameCanvas.isTouchAllowed())
                for (int i = 0; i < btnCount; i++) {
                    Widget btn = (Widget) this.buttons.get(i);
                    if (i == this.selectedIndex) {
                        btn.hovered = true;
                    } else {
                        btn.hovered = false;
                    }
                }
        }
        // Key 5 activates the selected button and is cleared so it fires once; handleInput then
        // runs on every call.
        if (GameCanvas.keyTyped[5] && this.selectedIndex < this.buttons.size()) {
            ((Widget) this.buttons.get(this.selectedIndex)).activate();
            GameCanvas.clearKeyTyped(5);
        }
        handleInput();
    }

    /**
     * Updates each button before the base class update.
     */
    public final void updateSlots() {
        for (int i = 0; i < this.buttons.size(); i++) {
            Widget btn = (Widget) this.buttons.get(i);
            btn.update();
        }
        super.updateSlots();
    }

    public static void initDefaults() {}

    public static void initClassState() {
        IntCollector.add(58);
        initDefaults();
    }

    public static void clearInstance() {
        instance = null;
    }
}
