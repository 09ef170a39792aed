/*
 * Drives a matchmaking panel drawn over the previous screen, showing the player's avatar on the
 * left, an opponent slot on the right, wrapped status text and one or two buttons along the
 * bottom. Callers pass a state byte to setState, which rebuilds the button list, text, countdown
 * and slide direction and then lays the buttons out. update moves the two avatars apart or
 * together by five pixels per call and counts the countdown down once per second, and render reads
 * those values on each frame. Released buttons reach onRelease, which sends one byte code per
 * button id, and activateSelected handles keyboard selection.
 */
package game26;

public final class DialogPanel extends Screen {

    /**
     * Fixed at 180 by 190 in the constructor; a quarter of the width (45) is also the full
     * distance each avatar slides away from the centre.
     */
    private int panelWidth51;

    private int panelHeight48;

    private int panelX;

    private int panelY;

    private int textY;

    /**
     * Index of the keyboard-selected entry in buttons; setState resets it to 0 and
     * activateSelected moves and clamps it.
     */
    private int shakeOffset;

    /**
     * Distance of each avatar from the panel's horizontal centre, kept between 0 and 45 by update;
     * the player is drawn at centre minus this value and the opponent slot at centre plus it.
     */
    private int slideOffset;

    /**
     * Signed step that update adds to slideOffset: 5 slides the avatars apart, -5 slides them back
     * and 0 holds them; update sets it to 0 once an end is reached.
     */
    private int slideSpeed;

    /**
     * Opponent drawn on the right; while it is null, render shows a placeholder sprite in that
     * slot instead.
     */
    public Character2 target;

    private String[] lines;

    private ActionButton confirmButton;

    private ActionButton closeButton;

    private ActionButton waitButton;

    private ActionButton cancelButton;

    private ObjectList buttons;

    /**
     * Ready marks drawn beside the player (left) and the target (right); state 4 of setState reads
     * both to choose its text.
     */
    public boolean hasLeftOption;

    public boolean hasRightOption;

    /**
     * When true, render appends one to three cycling dots to every text line.
     */
    private boolean animating;

    /**
     * Start of the current countdown second, on the PirateGame.lastTimeMillis clock; update moves
     * it forward in whole seconds.
     */
    private long timerStart;

    /**
     * Seconds left; while above zero they are appended to the last text line.
     */
    private short countdown;

    public short level;

    public static DialogPanel instance;

    public DialogPanel() {
        this.buttons = new ObjectList();
        this.hasLeftOption = false;
        this.hasRightOption = false;
        this.animating = false;
        this.timerStart = 0L;
        this.countdown = 0;
        this.panelWidth51 = 180;
        this.panelHeight48 = 190;
        // Centres the panel: with centerX 120 it spans x 30 to 210. The vertical centre is pushed
        // down by half the top bar height, and the avatars and text sit 78 pixels below the panel
        // top.
        this.panelX = LoopCanvas.centerX - this.panelWidth51 / 2;
        this.panelY = LoopCanvas.centerY - this.panelHeight48 / 2 + PirateGame.topBarHeight / 2;
        this.textY = this.panelY + 78;
        // The ids 0 to 3 are the values handed back to onRelease, so they must match the cases of
        // its switch.
        this.confirmButton = new ActionButton(Strings.searchLabel, 0, this);
        this.closeButton = new ActionButton(Strings.destroyLabel, 1, this);
        this.waitButton = new ActionButton(Strings.readyLabel, 2, this);
        this.cancelButton = new ActionButton(Strings.cancelSearchLabel, 3, this);
        // Loads the images when any of the three sprites that render draws directly is still
        // missing.
        if (InterfaceDrawer.uiSprite27 == null || InterfaceDrawer.uiSprite25 == null || InterfaceDrawer.uiSprite26 == null) {
            ImageLoader.load();
        }
    }

    /**
     * Sets the shared menu state to 2, the same value GameStage.resetMode uses.
     */
    public final void resetMode() {
        PirateGame.menuState = 2;
    }

    /**
     * Turns the released button id into a one-byte code: id 0 sends 1, id 1 sends 5, id 2 sends 4
     * and id 3 sends 2. detail is not read, and an unknown id sends nothing.
     */
    public final void onRelease(final int buttonId, final int detail) {
        switch (buttonId) {
            case 0:
                PacketSender2.getInstance().sendByte13((byte) 1);
                return;
            case 1:
                PacketSender2.getInstance().sendByte13((byte) 5);
                // After its code, the close button also leaves the panel by re-entering the
                // previous screen and handing it its own previous screen to return to; with no
                // previous screen, only the code is sent.
                if (this.previousScreen != null) {
                    this.previousScreen.enter(this.previousScreen.previousScreen);
                    return;
                } else {
                    return;
                }
            case 2:
                PacketSender2.getInstance().sendByte13((byte) 4);
                return;
            case 3:
                PacketSender2.getInstance().sendByte13((byte) 2);
                return;
            default:
        }
    }

    /**
     * Every call stops the dot animation and empties the button list first. A state that adds no
     * buttons (5, any unknown value, and 4 unless only the opponent is ready) therefore leaves the
     * panel with none.
     */
    public final void setState(final byte state) {
        this.animating = false;
        this.buttons.clear();
        switch (state) {
            // Resets the slide, countdown, marks and opponent, and when the static instance is
            // set, calls enter on it with the main screen.
            case 0:
                this.slideOffset = 0;
                this.slideSpeed = 0;
                this.countdown = 0;
                this.hasLeftOption = false;
                this.hasRightOption = false;
                this.target = null;
                this.buttons.add(this.confirmButton);
                this.buttons.add(this.closeButton);
                this.setText(new StringBuffer(String.valueOf(Strings.pvpWelcomeMessage)).append(" ").append(this.level).append(Strings.playersInWaitingRoomSuffix).toString());
                if (instance != null) {
                    instance.enter(PirateGame.mainScreen);
                    break;
                }
                break;
            case 1:
                // Searching: the dots animate, the avatars start sliding apart, and only the
                // cancel button is offered.
                this.animating = true;
                this.hasLeftOption = false;
                this.hasRightOption = false;
                this.slideSpeed = 5;
                this.setText(Strings.searchingOpponentMessage);
                this.buttons.add(this.cancelButton);
                break;
            case 2:
                this.hasLeftOption = false;
                this.hasRightOption = false;
                // Search cancelled: the avatars slide back toward the centre and the search and
                // close buttons return.
                this.slideSpeed = -5;
                this.setText(Strings.searchCancelledMessage);
                this.buttons.add(this.confirmButton);
                this.buttons.add(this.closeButton);
                this.countdown = 0;
                break;
            case 3:
                // Ready check: a 30-second countdown starts from the last frame time.
                this.timerStart = PirateGame.lastTimeMillis;
                this.countdown = 30;
                this.setText(Strings.readyCountdownMessage);
                this.buttons.add(this.waitButton);
                this.buttons.add(this.closeButton);
                break;
            case 4:
                // Picks text from the two ready marks: when both marks or only the player's are
                // set, the countdown stops, and when only the opponent's is set, the ready and
                // close buttons are offered again.
                if (this.hasLeftOption && this.hasRightOption) {
                    this.countdown = 0;
                    this.setText(Strings.enteringMatchMessage);
                    break;
                } else if (this.hasLeftOption) {
                    this.countdown = 0;
                    this.setText(Strings.waitOpponentReadyMessage);
                    break;
                } else if (this.hasRightOption) {
                    this.buttons.add(this.waitButton);
                    this.buttons.add(this.closeButton);
                    this.setText(Strings.opponentReadyMessage);
                    break;
                } else {
                    break;
                }
            case 5:
            default:
                break;
            // Clears the opponent and both marks and slides back like state 2, but keeps the text
            // that was shown before.
            case 6:
                this.hasLeftOption = false;
                this.hasRightOption = false;
                this.target = null;
                this.slideSpeed = -5;
                this.buttons.add(this.confirmButton);
                this.buttons.add(this.closeButton);
                this.countdown = 0;
                break;
        }
        // Keyboard selection always starts again at the first button.
        this.shakeOffset = 0;
        // A single button is centred horizontally on the panel's bottom edge. Without pointer
        // events it is shown hovered.
        if (this.buttons.size() == 1) {
            final ActionButton button = (ActionButton) this.buttons.get(0);
            button.setLayout(LoopCanvas.centerX, this.panelY + this.panelHeight48 - ActionButton.defaultHeight, null, button.label);
            if (!PirateGame.hasPointerEvents) {
                button.hovered = true;
            }
            this.focusedButton = button;
        }
        // Two buttons sit at centerX minus and plus half the default button width on the same
        // bottom line. Without pointer events the left one starts hovered and the right one does
        // not.
        if (this.buttons.size() == 2) {
            final ActionButton button2 = (ActionButton) this.buttons.get(0);
            button2.setLayout(LoopCanvas.centerX - ActionButton.defaultWidth / 2, this.panelY + this.panelHeight48 - ActionButton.defaultHeight, null, button2.label);
            if (!PirateGame.hasPointerEvents) {
                button2.hovered = true;
            }
            this.focusedButton = button2;
            final ActionButton button3 = (ActionButton) this.buttons.get(1);
            button3.setLayout(LoopCanvas.centerX + ActionButton.defaultWidth / 2, this.panelY + this.panelHeight48 - ActionButton.defaultHeight, null, button3.label);
            if (!PirateGame.hasPointerEvents) {
                button3.hovered = false;
            }
            this.rightFocus = button3;
        }
    }

    /**
     * Wraps to the panel width less 10 pixels, 170, and render centres each resulting line.
     */
    public final void setText(final String text) {
        this.lines = Fonts.FontRenderer.wrapText(text, this.panelWidth51 - 10);
    }

    /**
     * The previous screen is drawn first so that the panel covers it.
     */
    public final void render(GraphicsWrapper graphics) {
        if (this.previousScreen != null) {
            this.previousScreen.render(graphics);
        }
        PirateGame.translateGraphics(graphics);
        InterfaceDrawer.drawLargePanel(graphics, this.panelX - 12, this.panelY - 20, this.panelWidth51 + 24, this.panelHeight48 + 25, 2);
        GameScene2.session.drawAvatar(graphics, this.panelX + this.panelWidth51 / 2 - this.slideOffset, this.textY, true);
        Fonts.FontRenderer.drawText(graphics, GameScene2.session.name, this.panelX + this.panelWidth51 / 2 - this.slideOffset, this.textY - 60, 2);
        if (this.target != null) {
            this.target.drawAvatar(graphics, this.panelX + this.panelWidth51 / 2 + this.slideOffset, this.textY, true);
            Fonts.FontRenderer.drawText(graphics, this.target.name, this.panelX + this.panelWidth51 / 2 + this.slideOffset, this.textY - 60, 2);
        } else if (this.slideOffset == this.panelWidth51 / 4 || this.slideSpeed != 0) {
            graphics.drawImage(InterfaceDrawer.uiSprite27, this.panelX + this.panelWidth51 / 2 + this.slideOffset, this.textY + 2, 0x21);
        }
        // The centre sprite appears once the avatars are more than 12 pixels from centre, which is
        // from the third 5-pixel step (15) onward.
        if (this.slideOffset > 12) {
            graphics.drawImage(InterfaceDrawer.uiSprite25, this.panelX + this.panelWidth51 / 2, this.textY - 24, 3);
        }
        if (this.hasLeftOption) {
            graphics.drawImage(InterfaceDrawer.uiSprite26, this.panelX + this.panelWidth51 / 2 - this.slideOffset - 20, this.textY, 0x21);
        }
        if (this.hasRightOption) {
            // When the mark sprite is missing, the images are loaded instead and the right mark is
            // skipped for this frame.
            if (InterfaceDrawer.uiSprite26 == null) {
                ImageLoader.load();
            } else {
                graphics.drawImage(InterfaceDrawer.uiSprite26, this.panelX + this.panelWidth51 / 2 + this.slideOffset + 20, this.textY, 0x21);
            }
        }
        // Text starts half a line below textY. It shows the points, then winLoss[0] and winLoss[1]
        // joined by a slash, then the wrapped lines.
        int textOffset = this.textY + PirateGame.lineHeight / 2;
        Fonts.FontRenderer.drawText(graphics, new StringBuffer(String.valueOf(Strings.pvpPointsPrefix)).append(GameScene2.session.pvpPoints).toString(), this.panelX + 10, textOffset, 0);
        textOffset += PirateGame.lineHeight;
        Fonts.FontRenderer.drawText(graphics, new StringBuffer(String.valueOf(Strings.winLossPrefix)).append(GameScene2.session.winLoss[0]).append("/").append(GameScene2.session.winLoss[1]).toString(), this.panelX + 10, textOffset, 0);
        textOffset += PirateGame.lineHeight;
        if (this.lines != null) {
            for (int index = 0; index < this.lines.length; ++index) {
                String line = this.lines[index];
                if (this.animating) {
                    // The dots cycle every 20 frames: frames 0 to 4 add one, 5 to 9 add two, 10 to
                    // 14 add three, and 15 to 19 add none.
                    if (PirateGame.frameCounter % 20 < 5) {
                        line = new StringBuffer(String.valueOf(line)).append(".").toString();
                    } else if (PirateGame.frameCounter % 20 < 10) {
                        line = new StringBuffer(String.valueOf(line)).append("..").toString();
                    } else if (PirateGame.frameCounter % 20 < 15) {
                        line = new StringBuffer(String.valueOf(line)).append("...").toString();
                    }
                }
                // Only the last line gets the seconds, e.g. " 30s." right after state 3.
                if (this.countdown > 0 && index == this.lines.length - 1) {
                    line = new StringBuffer(String.valueOf(line)).append(" ").append(this.countdown).append("s.").toString();
                }
                Fonts.FontRenderer.drawText(graphics, line, this.panelX + this.panelWidth51 / 2, textOffset, 2);
                textOffset += PirateGame.lineHeight;
            }
        }

        PlayScreen.drawMessage(graphics, LoopCanvas.centerX - PlayScreen.messageWidth / 2, 0 + GameScene2.panelOffset, false, 1);
        // Buttons are drawn last, so they sit on top of the text and the message.
        for (int index = 0; index < this.buttons.size(); ++index) {
            final ActionButton button = (ActionButton) this.buttons.get(index);
            button.draw(graphics, button.x, button.y);
        }
    }

    /**
     * The previous screen's logic also runs, so it keeps advancing behind the panel.
     */
    public final void update() {
        if (this.previousScreen != null) {
            this.previousScreen.update();
        }
        // Sliding out from 0 passes 5, 10 and so on up to 45, and the next call sees 45, fixes the
        // offset there and stops. Sliding back mirrors this and fixes it at 0, which also corrects
        // an overshoot below 0.
        if (this.slideSpeed > 0) {
            if (this.slideOffset < this.panelWidth51 / 4) {
                this.slideOffset += this.slideSpeed;
            } else {
                this.slideSpeed = 0;
                this.slideOffset = this.panelWidth51 / 4;
            }
        } else if (this.slideSpeed < 0) {
            if (this.slideOffset > 0) {
                this.slideOffset += this.slideSpeed;
            } else {
                this.slideOffset = 0;
                this.slideSpeed = 0;
            }
        }
        // Moving timerStart forward by exactly 1000 rather than to the current time keeps the
        // seconds from drifting; after a long stall, each update catches up by one second.
        if (this.countdown > 0 && PirateGame.lastTimeMillis - this.timerStart > 1000L) {
            --this.countdown;
            this.timerStart += 1000L;
        }
    }

    /**
     * Without pointer events, move group 0 steps the selection left and group 2 steps it right,
     * and each press is released so it counts once.
     */
    public final void activateSelected() {
        final int buttonCount = this.buttons.size();
        if (!PirateGame.hasPointerEvents && buttonCount > 0) {
            final int old = this.shakeOffset;
            if (PirateGame.isMoveGroupHeld(0)) {
                --this.shakeOffset;
                PirateGame.releaseMoveGroup(0);
            } else if (PirateGame.isMoveGroupHeld(2)) {
                ++this.shakeOffset;
                PirateGame.releaseMoveGroup(2);
            }
            // InterfaceDrawer.clamp keeps the index in range, with buttonCount - 1 as the upper
            // bound.
            this.shakeOffset = InterfaceDrawer.clamp(this.shakeOffset, buttonCount - 1, false);
            // Hover flags are rewritten only when the index has actually changed and selection is
            // allowed.
            if (old != this.shakeOffset && PirateGame.isSelectionAllowed()) {
                for (int index = 0; index < buttonCount; ++index) {
                    final ActionButton button = (ActionButton) this.buttons.get(index);
                    if (index == this.shakeOffset) {
                        button.hovered = true;
                    } else {
                        button.hovered = false;
                    }
                }
            }
        }
        // Key 5 activates the selected button, unless the index is past the end of the current
        // list, and then clears the hit so it fires only once.
        if (PirateGame.keyHit[5] && this.shakeOffset < this.buttons.size()) {
            ((ActionButton) this.buttons.get(this.shakeOffset)).activate();
            PirateGame.clearKeyHit(5);
        }
        this.refreshFocus();
    }

    public final void updateHover() {
        // Each button refreshes its own state before the base screen's hover handling runs.
        for (int index = 0; index < this.buttons.size(); ++index) {
            ((ActionButton) this.buttons.get(index)).update();
        }
        super.updateHover();
    }

    /**
     * Drops the shared instance; GameStage.activate does the same when a stage begins.
     */
    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(140);
        cinitclone();
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        Loader.addValue(58);
        initStatics();
    }
}
