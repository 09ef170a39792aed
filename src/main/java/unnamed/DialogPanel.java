/*
 * Shows a face-off panel with the local player on the left and an optional second character on the
 * right, plus wrapped status text and one or two buttons whose presses send one-byte codes through
 * MessageSender. setState is the entry point for every change: it rebuilds the button list, the
 * text, the slide direction, the ready markers and the countdown, then lays the buttons out. Each
 * frame, update moves the two characters apart or together and ticks the seconds countdown, while
 * drawWidgets paints the parent menu first and then this panel over it. handleInput moves keyboard
 * focus between the buttons and fires the focused one.
 */
package unnamed;

public final class DialogPanel
extends MenuPanel2 {
    /**
     * Fixed at 180 by 190 in the constructor; the centred position, text baseline and slide limit
     * are all derived from these.
     */
    private int width;
    private int height;
    private int x;
    private int y;
    /**
     * Index into buttons that has keyboard focus; setState puts it back to 0 each time the list is
     * rebuilt.
     */
    private int selectedIndex;
    /**
     * Wrapped rows produced by setText and drawn centred under the stats lines.
     */
    private String[] lines;
    /**
     * Only read by state 0, which puts it into the welcome text.
     */
    public short level;
    /**
     * The four button ids 0 to 3 are the cases triggerWidget switches on.
     */
    private Widget buttonA;
    private Widget buttonB;
    private Widget buttonC;
    private Widget buttonD;
    /**
     * Drawn on the right when set; while it is null, drawWidgets may show the empty-slot sprite
     * there instead.
     */
    public Character player;
    /**
     * Holds only the buttons that are visible now; setState clears and refills it.
     */
    private ObjectList buttons;
    /**
     * Baseline for both characters: names are drawn 60 pixels above it and the stats lines just
     * below it.
     */
    private int textY;
    /**
     * Horizontal distance of each character from the panel centre; update moves it between 0 and
     * width / 4 (45 here) by slideSpeed per frame.
     */
    private int slideOffset;
    private int slideSpeed;
    /**
     * Flags that draw a ready marker beside the left or right character; state 4 uses their
     * combination to choose its text and buttons.
     */
    public boolean hasLeftOption;
    public boolean hasRightOption;
    /**
     * When set, drawWidgets appends a cycle of one to three dots to every text row.
     */
    private boolean blinking;
    private long timerStart;
    /**
     * Seconds left, appended to the last text row while above zero; timerStart is the frame time
     * of the last one-second step.
     */
    private short countdown;
    public static DialogPanel instance;

    static {
        // Registers the class under id 140 and then runs the static reset.
        Static.regClass(140);
        DialogPanel.cinitclone();
    }

    public static void cinitclone() {
        StaticInit.record(58);
        resetStatics();
    }

    public static void resetStatics() {
    }

    /**
     * Centres the panel on screen and shifts it down by half the top bar, e.g. centerX 120 gives x
     * = 120 - 90 = 30.
     */
    public DialogPanel() {
        this.buttons = new ObjectList();
        this.hasLeftOption = false;
        this.hasRightOption = false;
        this.blinking = false;
        this.timerStart = 0;
        this.countdown = (short)0;
        this.width = 180;
        this.height = 190;
        this.x = GameLoop.centerX - this.width / 2;
        this.y = GameLoop.centerY - this.height / 2 + MainCanvas.topBarHeight / 2;
        this.textY = this.y + 78;
        this.buttonA = new Widget(TextResources.textSearch, 0, this);
        this.buttonB = new Widget(TextResources.textCancel, 1, this);
        this.buttonC = new Widget(TextResources.textReady, 2, this);
        this.buttonD = new Widget(TextResources.textCancelSearch, 3, this);
        // Loads the images if any sprite that drawWidgets uses is still missing.
        if (InterfaceRenderer.emptySlotSprite == null || InterfaceRenderer.versusSprite == null || InterfaceRenderer.readySprite == null) {
            ImageLoader.loadImages();
        }
    }

    public final void resetState() {
        MainCanvas.menuScrollOffset = 2;
    }

    /**
     * Maps the button ids to the byte sent: 0 sends 1, 1 sends 5, 2 sends 4 and 3 sends 2; other
     * ids do nothing.
     */
    public final void triggerWidget(int widgetIndex, int extra) {
        switch (widgetIndex) {
            case 0: {
                MessageSender.getInstance().sendFilter((byte)1);
                break;
            }
            case 1: {
                MessageSender.getInstance().sendFilter((byte)5);
                // The cancel button also hands control back to the parent's own parent; with no
                // parent menu, only the byte is sent.
                if (this.parentMenu == null) break;
                this.parentMenu.activateFrom(this.parentMenu.parentMenu);
                break;
            }
            case 2: {
                MessageSender.getInstance().sendFilter((byte)4);
                break;
            }
            case 3: {
                MessageSender.getInstance().sendFilter((byte)2);
                break;
            }
        }
    }

    /**
     * Every call clears the dots and the button list first. Any value not handled below (5, for
     * example) keeps the old text and leaves no buttons.
     */
    public final void setState(byte state) {
        this.blinking = false;
        this.buttons.clear();
        switch (state) {
            case 0: {
                // Full reset: the characters return to the centre at once rather than sliding
                // back, and the second slot and both ready flags are emptied.
                this.slideOffset = 0;
                this.slideSpeed = 0;
                this.countdown = (short)0;
                this.hasLeftOption = false;
                this.hasRightOption = false;
                this.player = null;
                this.buttons.add(this.buttonA);
                this.buttons.add(this.buttonB);
                this.setText(TextResources.msgPvpWelcome + " " + this.level + TextResources.msgPlayersWaiting);
                // Activates the shared instance from the chat panel only when one has been stored.
                if (instance == null) break;
                instance.activateFrom(MainCanvas.chatPanel);
                break;
            }
            case 1: {
                this.blinking = true;
                this.hasLeftOption = false;
                this.hasRightOption = false;
                // Starts sliding the characters apart at 5 pixels per frame.
                this.slideSpeed = 5;
                this.setText(TextResources.msgSearchingOpponent);
                this.buttons.add(this.buttonD);
                break;
            }
            case 2: {
                this.hasLeftOption = false;
                this.hasRightOption = false;
                // Slides the characters back to the centre while keeping any second character that
                // was shown.
                this.slideSpeed = -5;
                this.setText(TextResources.msgCancelledSearch);
                this.buttons.add(this.buttonA);
                this.buttons.add(this.buttonB);
                this.countdown = (short)0;
                break;
            }
            case 3: {
                // Starts a 30-second countdown measured from the last frame time.
                this.timerStart = MainCanvas.lastFrameTime;
                this.countdown = (short)30;
                this.setText(TextResources.msgReadyCountdown);
                this.buttons.add(this.buttonC);
                this.buttons.add(this.buttonB);
                break;
            }
            case 4: {
                // Both ready shows the entering text with no buttons. Only the left flag shows the
                // waiting text with no buttons. Only the right flag offers the ready and cancel
                // buttons again. With neither flag set, the text is left as it was and no buttons
                // are shown.
                if (this.hasLeftOption && this.hasRightOption) {
                    this.countdown = (short)0;
                    this.setText(TextResources.msgEnteringMatch);
                    break;
                }
                if (this.hasLeftOption) {
                    this.countdown = (short)0;
                    this.setText(TextResources.msgWaitOpponent);
                    break;
                }
                if (!this.hasRightOption) break;
                this.buttons.add(this.buttonC);
                this.buttons.add(this.buttonB);
                this.setText(TextResources.msgOpponentReady);
                break;
            }
            case 6: {
                // Like state 2, but it also drops the second character and leaves the text
                // unchanged.
                this.hasLeftOption = false;
                this.hasRightOption = false;
                this.player = null;
                this.slideSpeed = -5;
                this.buttons.add(this.buttonA);
                this.buttons.add(this.buttonB);
                this.countdown = (short)0;
            }
        }
        // Lay out the visible buttons along the bottom edge of the panel.
        this.selectedIndex = 0;
        // One button is centred. Two buttons sit one either side of the centre, each shifted by
        // half a button width. Without pointer events, the first button is marked hovered so that
        // the highlight matches selectedIndex 0.
        if (this.buttons.size() == 1) {
            Widget widget;
            (widget = (Widget)this.buttons.get(0)).place(GameLoop.centerX, this.y + this.height - Widget.buttonHeight, null, widget.label);
            if (!MainCanvas.hasPointerEvents) {
                widget.hovered = true;
            }
            this.leftButton = widget;
        }
        if (this.buttons.size() == 2) {
            Widget widget;
            (widget = (Widget)this.buttons.get(0)).place(GameLoop.centerX - Widget.buttonWidth / 2, this.y + this.height - Widget.buttonHeight, null, widget.label);
            if (!MainCanvas.hasPointerEvents) {
                widget.hovered = true;
            }
            this.leftButton = widget;
            Widget second;
            (second = (Widget)this.buttons.get(1)).place(GameLoop.centerX + Widget.buttonWidth / 2, this.y + this.height - Widget.buttonHeight, null, second.label);
            if (!MainCanvas.hasPointerEvents) {
                second.hovered = false;
            }
            this.rightButton = second;
        }
    }

    public final void setText(String text) {
        // Wraps the text to 170 pixels, which is 5 pixels in from each side of the panel.
        this.lines = Fonts.FontRenderer.wrapText(text, this.width - 10);
    }

    /**
     * The parent menu is painted first so that this panel overlays it. The frame extends 12 pixels
     * beyond the panel on each side and 20 pixels above it.
     */
    public final void drawWidgets(Painter graphics) {
        if (this.parentMenu != null) {
            this.parentMenu.drawWidgets(graphics);
        }
        MainCanvas.translateView(graphics);
        InterfaceRenderer.drawPanelFrame(graphics, this.x - 12, this.y - 20, this.width + 24, this.height + 25, 2);
        GameWorld.localPlayer.drawAt(graphics, this.x + this.width / 2 - this.slideOffset, this.textY, true);
        Fonts.FontRenderer.drawText(graphics, GameWorld.localPlayer.name, this.x + this.width / 2 - this.slideOffset, this.textY - 60, 2);
        if (this.player != null) {
            this.player.drawAt(graphics, this.x + this.width / 2 + this.slideOffset, this.textY, true);
            Fonts.FontRenderer.drawText(graphics, this.player.name, this.x + this.width / 2 + this.slideOffset, this.textY - 60, 2);
        } else if (this.slideOffset == this.width / 4 || this.slideSpeed != 0) {
            graphics.drawImage(InterfaceRenderer.emptySlotSprite, this.x + this.width / 2 + this.slideOffset, this.textY + 2, 33);
        }
        // The versus sprite appears only once the characters are more than 12 pixels apart.
        if (this.slideOffset > 12) {
            graphics.drawImage(InterfaceRenderer.versusSprite, this.x + this.width / 2, this.textY - 24, 3);
        }
        // Ready markers sit 20 pixels outside each character, away from the centre.
        if (this.hasLeftOption) {
            graphics.drawImage(InterfaceRenderer.readySprite, this.x + this.width / 2 - this.slideOffset - 20, this.textY, 33);
        }
        if (this.hasRightOption) {
            if (InterfaceRenderer.readySprite == null) {
                ImageLoader.loadImages();
            } else {
                graphics.drawImage(InterfaceRenderer.readySprite, this.x + this.width / 2 + this.slideOffset + 20, this.textY, 33);
            }
        }
        int y = this.textY + MainCanvas.lineHeight / 2;
        Fonts.FontRenderer.drawText(graphics, TextResources.textPvpPoints + GameWorld.localPlayer.coins, this.x + 10, y, 0);
        y += MainCanvas.lineHeight;
        Fonts.FontRenderer.drawText(graphics, TextResources.textWinLose + GameWorld.localPlayer.stats[0] + "/" + GameWorld.localPlayer.stats[1], this.x + 10, y, 0);
        y += MainCanvas.lineHeight;
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; ++i) {
                String string = this.lines[i];
                // frameCounter % 20 gives one dot for 0 to 4, two for 5 to 9, three for 10 to 14
                // and none for 15 to 19, so the dots cycle every 20 frames.
                if (this.blinking) {
                    if (MainCanvas.frameCounter % 20 < 5) {
                        string = string + ".";
                    } else if (MainCanvas.frameCounter % 20 < 10) {
                        string = string + "..";
                    } else if (MainCanvas.frameCounter % 20 < 15) {
                        string = string + "...";
                    }
                }
                // Only the last row gets the remaining seconds, e.g. "... 12s.".
                if (this.countdown > 0 && i == this.lines.length - 1) {
                    string = string + " " + this.countdown + "s.";
                }
                Fonts.FontRenderer.drawText(graphics, string, this.x + this.width / 2, y, 2);
                y += MainCanvas.lineHeight;
            }
        }
        // The slide bar and then the buttons are drawn last, so they stay above the text.
        GameScreen.drawSlide(graphics, GameLoop.centerX - GameScreen.barMaxWidth / 2, 0 + GameWorld.scrollY, false, 1);
        for (int j = 0; j < this.buttons.size(); ++j) {
            Widget widget = (Widget)this.buttons.get(j);
            widget.draw(graphics, widget.x, widget.y);
        }
    }

    public final void update() {
        if (this.parentMenu != null) {
            this.parentMenu.update();
        }
        // Opening from 0 at speed 5 gives 5, 10, up to 45 over nine frames. The next frame sees 45
        // is not below 45, so it stops the slide and pins the offset to exactly 45. Closing clamps
        // at 0 in the same way.
        if (this.slideSpeed > 0) {
            if (this.slideOffset < this.width / 4) {
                this.slideOffset += this.slideSpeed;
            } else {
                this.slideSpeed = 0;
                this.slideOffset = this.width / 4;
            }
        } else if (this.slideSpeed < 0) {
            if (this.slideOffset > 0) {
                this.slideOffset += this.slideSpeed;
            } else {
                this.slideOffset = 0;
                this.slideSpeed = 0;
            }
        }
        // Steps down at most once per update, after more than 1000 ms. timerStart moves forward by
        // exactly 1000 rather than to the current time, so a late frame does not stretch the later
        // seconds.
        if (this.countdown > 0 && MainCanvas.lastFrameTime - this.timerStart > 0x3E8L) {
            --this.countdown;
            this.timerStart += 0x3E8L;
        }
    }

    public final void handleInput() {
        int count = this.buttons.size();
        // Keyboard focus is handled only without pointer events. Keys 0 and 2 move focus left and
        // right, and each key is cleared after use so that holding it moves focus only once.
        if (!MainCanvas.hasPointerEvents && count > 0) {
            int previous = this.selectedIndex;
            if (MainCanvas.isSkillKeyHeld(0)) {
                --this.selectedIndex;
                MainCanvas.clearSkillKeys(0);
            } else if (MainCanvas.isSkillKeyHeld(2)) {
                ++this.selectedIndex;
                MainCanvas.clearSkillKeys(2);
            }
            this.selectedIndex = InterfaceRenderer.clampIndex(this.selectedIndex, count - 1, false);
            // Hover flags are rewritten only when focus actually moved, and only once the touch UI
            // reports ready.
            if (previous != this.selectedIndex && MainCanvas.isTouchUiReady()) {
                for (int j = 0; j < count; ++j) {
                    Widget widget = (Widget)this.buttons.get(j);
                    if (j == this.selectedIndex) {
                        widget.hovered = true;
                        continue;
                    }
                    widget.hovered = false;
                }
            }
        }
        // Key 5 fires the focused button, then is cleared so it fires once; the size check covers
        // a list that is now shorter than the stored index.
        if (MainCanvas.keyActive[5] && this.selectedIndex < this.buttons.size()) {
            ((Widget)this.buttons.get(this.selectedIndex)).activate();
            MainCanvas.clearKeyActive(5);
        }
        this.handlePointerInput();
    }

    /**
     * Each visible button updates its own hover state before the base class runs.
     */
    public final void updateHover() {
        for (int i = 0; i < this.buttons.size(); ++i) {
            ((Widget)this.buttons.get(i)).update();
        }
        super.updateHover();
    }

    public static void clears() {
        // Drops the shared instance so that state 0 no longer activates it.
        DialogPanel.instance = null;
    }
}
