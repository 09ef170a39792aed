/*
 * Drives a matchmaking panel that shows the local player and an optional opponent side by side,
 * with PvP points, the win/loss record, a wrapped status message and one or two buttons. setState
 * picks the message, the button set and the slide direction for a state byte. reset advances the
 * avatar slide and a one-second countdown on each tick, and drawPanel renders the result.
 * activateSlot moves keyboard selection between buttons and fires the chosen one. Button presses
 * come back through onDrag, which sends one byte per button index. drawPanel and reset first
 * delegate to any linked previous screen, so this panel is layered on top of it.
 */
package game13;

public final class MessagePanel extends Screen {
    private int width;
    private int height;
    private int x;
    private int y;
    private int textY;
    private int frame;
    /**
     * Horizontal distance of each avatar from the panel centre. reset moves it by slideSpeed and
     * keeps it between 0 and width / 4, which is 45 for the 180 px width.
     */
    private int shakeOffset;
    /**
     * Positive values slide the avatars apart, negative values slide them back together, and zero
     * holds them still.
     */
    private int slideSpeed;
    public Actor3 target;
    private String[] lines;
    private Widget yesButton;
    private Widget noButton;
    private Widget okButton;
    private Widget closeButton;
    private ObjectList buttons = new ObjectList();
    /**
     * These flags draw ready-mark sprites beside the local avatar (left) and the opponent avatar
     * (right), and they choose the state-4 message.
     */
    public boolean hasLeftButton = false;
    public boolean hasRightButton = false;
    private boolean blinking = false;
    private long timerStart = 0L;
    /**
     * Seconds left, appended to the last message line while positive. timerStart is the clock
     * reading it counts from.
     */
    private short countdown = (short)0;
    /**
     * Appended as the waiting-room count when setState(0) builds its text.
     */
    public short gold;

    /**
     * Centres a 180x190 panel, shifted down by half the header height. textY, 78 px below the top,
     * is the baseline shared by the avatars, the names and the first stats row. The widget indices
     * 0 to 3 are what onDrag later receives as action. The sprites are loaded if any of the three
     * sprites drawPanel uses is missing.
     */
    public MessagePanel() {
        this.width = 180;
        this.height = 190;
        this.x = GameScreen2.centerX - this.width / 2;
        this.y = GameScreen2.centerY - this.height / 2 + GameScreen3.headerHeight / 2;
        this.textY = this.y + 78;
        this.yesButton = new Widget(GameStrings.search, 0, this);
        this.noButton = new Widget(GameStrings.cancel, 1, this);
        this.okButton = new Widget(GameStrings.ready, 2, this);
        this.closeButton = new Widget(GameStrings.cancelSearch, 3, this);
        if(PanelPainter.cachedSprite27 == null || PanelPainter.cachedSprite25 == null || PanelPainter.cachedSprite26 == null) {
            ImageLoader.loadAll();
        }

    }

    public final void setModeTwo() {
        GameScreen3.scrollOffset = 2;
    }

    /**
     * Maps the pressed widget index to a byte sent through MessageSender: 0 sends 1, 1 sends 5, 2
     * sends 4 and 3 sends 2. Index 1 also calls linkPrevious on the underlying screen, passing
     * that screen's own previous.
     */
    public final void onDrag(int action, int value) {
        switch (action) {
            case 0:
                MessageSender.getInstance().sendByteG((byte) 1);
                return;
            case 1:
                MessageSender.getInstance().sendByteG((byte) 5);
                if (this.previous != null) {
                    this.previous.linkPrevious(this.previous.previous);
                    return;
                } else {
                    return;
                }
            case 2:
                MessageSender.getInstance().sendByteG((byte) 4);
                return;
            case 3:
                MessageSender.getInstance().sendByteG((byte) 2);
            default:
        }
    }

    /**
     * Every call first turns off blinking and empties the button list, then rebuilds both for the
     * given state. State 0 puts the avatars together, drops the ready marks and the opponent, and
     * links instance to clientState. State 1 blinks and slides apart at 5 px per tick. States 2
     * and 6 slide back, and state 6 keeps the previous text. State 3 starts a 30 s countdown.
     * State values without a case only clear.
     */
    public final void setState(byte state) {
        this.blinking = false;
        this.buttons.clear();
        switch(state) {
        case 0:
            this.shakeOffset = 0;
            this.slideSpeed = 0;
            this.countdown = (short)0;
            this.hasLeftButton = false;
            this.hasRightButton = false;
            this.target = null;
            this.buttons.add(this.yesButton);
            this.buttons.add(this.noButton);
            // For example, a gold value of 12 gives waitingRoom + " 12" + peopleInWaitingRoom.
            this.setText((new StringBuffer(String.valueOf(GameStrings.waitingRoom))).append(" ").append(gold).append(GameStrings.peopleInWaitingRoom).toString());
            if(instance != null) {
                instance.linkPrevious(GameScreen3.clientState);
            }
            break;
        case 1:
            this.blinking = true;
            this.hasRightButton = this.hasLeftButton = false;
            this.slideSpeed = 5;
            this.setText(GameStrings.searchingOpponent);
            this.buttons.add(this.closeButton);
            break;
        case 2:
            this.hasRightButton = this.hasLeftButton = false;
            this.slideSpeed = -5;
            this.setText(GameStrings.cancelSearchDone);
            this.buttons.add(this.yesButton);
            this.buttons.add(this.noButton);
            this.countdown = 0;
            break;
        case 3:
            // Starting from the current clock lets reset take off one second for each 1000 ms that
            // passes.
            this.timerStart = GameScreen3.lastClockMillis;
            this.countdown = 30;
            this.setText(GameStrings.readyCountdown);
            this.buttons.add(this.okButton);
            this.buttons.add(this.noButton);
            break;
        case 4:
            // If neither ready flag is set, no buttons are added and the text stays as it was.
            // Only when the opponent alone is ready are OK and No offered again.
            if(this.hasLeftButton && this.hasRightButton) {
                this.countdown = 0;
                this.setText(GameStrings.inMatch);
            } else if(this.hasLeftButton) {
                this.countdown = 0;
                this.setText(GameStrings.waitOpponent);
            } else if(this.hasRightButton) {
                this.buttons.add(this.okButton);
                this.buttons.add(this.noButton);
                this.setText(GameStrings.opponentReady);
            }
            break;
        case 6:
            this.hasRightButton = this.hasLeftButton = false;
            this.target = null;
            this.slideSpeed = -5;
            this.buttons.add(this.yesButton);
            this.buttons.add(this.noButton);
            this.countdown = 0;
        }

        // frame holds the keyboard-selected button index. Setting it to 0 makes the first button
        // the selection, which matches the hover flags set below.
        this.frame = 0;
        Widget button;
        // A single button is centred on the bottom edge (y + height - defaultHeight). Without
        // pointer events it is highlighted, because keys are the only way to reach it.
        if(this.buttons.size() == 1) {
            (button = (Widget)this.buttons.get(0)).configure(GameScreen2.centerX, this.y + this.height - Widget.defaultHeight, null, button.text);
            if(!GameScreen3.hasPointerEvents) {
                button.hovered = true;
            }

            this.mainButton = button;
        }

        // Two buttons sit half a default width either side of centre; for example, centerX 120 and
        // width 60 give 90 and 150. The first is highlighted and becomes mainButton, and the
        // second becomes alternateButton.
        if(this.buttons.size() == 2) {
            (button = (Widget)this.buttons.get(0)).configure(GameScreen2.centerX - Widget.defaultWidth / 2, this.y + this.height - Widget.defaultHeight, null, button.text);
            if(!GameScreen3.hasPointerEvents) {
                button.hovered = true;
            }

            this.mainButton = button;
            (button = (Widget)this.buttons.get(1)).configure(GameScreen2.centerX + Widget.defaultWidth / 2, this.y + this.height - Widget.defaultHeight, null, button.text);
            if(!GameScreen3.hasPointerEvents) {
                button.hovered = false;
            }

            this.alternateButton = button;
        }
    }

    /**
     * Wraps the text to width - 10, which is 170 px, leaving a 5 px margin on each side.
     */
    public final void setText(String text) {
        this.lines = Fonts.FontRenderer.wrap(text, this.width - 10);
    }

    /**
     * Draws in this order: the underlying screen, the frame, and the local avatar left of centre
     * by shakeOffset with its name 60 px above it. The opponent is mirrored on the right, then
     * come the ready marks 20 px outside each avatar, the stats and message rows, a bar row and
     * the buttons.
     */
    public final void drawPanel(GfxContext g) {
        if(this.previous != null) {
            this.previous.drawPanel(g);
        }

        GameScreen3.setupViewport(g);
        PanelPainter.drawTiledPanel(g, this.x - 12, this.y - 20, this.width + 24, this.height + 25, 2);
        GameWorld.localPlayer.drawAvatar(g, this.x + this.width / 2 - this.shakeOffset, this.textY, true);
        Fonts.FontRenderer.drawText(g, GameWorld.localPlayer.displayName, this.x + this.width / 2 - this.shakeOffset, this.textY - 60, 2);
        if(this.target != null) {
            this.target.drawAvatar(g, this.x + this.width / 2 + this.shakeOffset, this.textY, true);
            Fonts.FontRenderer.drawText(g, this.target.displayName, this.x + this.width / 2 + this.shakeOffset, this.textY - 60, 2);
        } else if(this.shakeOffset == this.width / 4 || this.slideSpeed != 0) {
            g.drawImage(PanelPainter.cachedSprite27, this.x + this.width / 2 + this.shakeOffset, this.textY + 2, 33);
        }

        // This centre sprite appears only once the avatars are more than 12 px from the centre.
        if(this.shakeOffset > 12) {
            g.drawImage(PanelPainter.cachedSprite25, this.x + this.width / 2, this.textY - 24, 3);
        }

        if(this.hasLeftButton) {
            g.drawImage(PanelPainter.cachedSprite26, this.x + this.width / 2 - this.shakeOffset - 20, this.textY, 33);
        }

        if(this.hasRightButton) {
            // If the sprite is missing, it is loaded on this frame and drawn from the next one.
            if(PanelPainter.cachedSprite26 == null) {
                ImageLoader.loadAll();
            } else {
                g.drawImage(PanelPainter.cachedSprite26, this.x + this.width / 2 + this.shakeOffset + 20 , this.textY, 33);
            }
        }

        // The stats rows start half a row below textY, and every drawn line moves down by
        // rowHeight.
        int rowY = this.textY + GameScreen3.rowHeight / 2;
        Fonts.FontRenderer.drawText(g, (new StringBuffer(String.valueOf(GameStrings.pvpPoints))).append(GameWorld.localPlayer.points).toString(), this.x + 10, rowY, 0);
        rowY += GameScreen3.rowHeight;
        Fonts.FontRenderer.drawText(g, (new StringBuffer(String.valueOf(GameStrings.winLoss))).append(GameWorld.localPlayer.winLossRecord[0]).append("/").append(GameWorld.localPlayer.winLossRecord[1]).toString(), this.x + 10, rowY, 0);
        rowY += GameScreen3.rowHeight;
        if(this.lines != null) {
            for(int i = 0; i < this.lines.length; ++i) {
                String line = this.lines[i];
                // Dots cycle every 20 frames: frames 0 to 4 show one dot, 5 to 9 two, 10 to 14
                // three, and 15 to 19 none.
                if(this.blinking) {
                    if(GameScreen3.frameCounter % 20 < 5) {
                        line = (new StringBuffer(String.valueOf(line))).append(".").toString();
                    } else if(GameScreen3.frameCounter % 20 < 10) {
                        line = (new StringBuffer(String.valueOf(line))).append("..").toString();
                    } else if(GameScreen3.frameCounter % 20 < 15) {
                        line = (new StringBuffer(String.valueOf(line))).append("...").toString();
                    }
                }

                // The countdown goes only on the last wrapped line, for example "... 27s.".
                if(this.countdown > 0 && i == this.lines.length - 1) {
                    line = (new StringBuffer(String.valueOf(line))).append(" ").append(this.countdown).append("s.").toString();
                }

                Fonts.FontRenderer.drawText(g, line, this.x + this.width / 2, rowY, 2);
                rowY += GameScreen3.rowHeight;
            }
        }

        BattleScreen.drawBarRow(g, GameScreen2.centerX - BattleScreen.barWidth / 2, 0 + GameWorld.bannerY, false, 1);

        // Each button is drawn at the position setState gave it.
        for(int i = 0; i < this.buttons.size(); ++i) {
            Widget button;
            (button = (Widget)this.buttons.get(i)).render(g, button.posX, button.posY);
        }

    }

    /**
     * Per-tick update. With speed 5 from 0 the offset goes 5, 10 and so on up to 45. The next tick
     * then sets the speed to 0 and fixes the offset at 45. Sliding in stops at 0 the same way, and
     * any value below 0 is set back to 0 one tick later.
     */
    public final void reset() {
        if(this.previous != null) {
            this.previous.reset();
        }

        if(this.slideSpeed > 0) {
            if(this.shakeOffset < this.width / 4) {
                this.shakeOffset += this.slideSpeed;
            } else {
                this.slideSpeed = 0;
                this.shakeOffset = this.width / 4;
            }
        } else if(this.slideSpeed < 0) {
            if(this.shakeOffset > 0) {
                this.shakeOffset += this.slideSpeed;
            } else {
                this.shakeOffset = 0;
                this.slideSpeed = 0;
            }
        }

        // Advancing timerStart by 1000 rather than setting it to now keeps the countdown from
        // drifting. After a stall, it catches up by one second per tick.
        if(this.countdown > 0 && GameScreen3.lastClockMillis - this.timerStart > 1000L) {
            --this.countdown;
            this.timerStart += 1000L;
        }

    }

    /**
     * Without pointer events, move keys 0 and 2 step the selection down and up. Each key is
     * cleared, so one press makes one step. The selection then goes through clampIndex with an
     * upper bound of count - 1. Hover flags are rewritten only when the selection changed and the
     * layout is visible. Key 5 activates the selected button, and processInput runs at the end of
     * every call.
     */
    public final void activateSlot() {
        int count = this.buttons.size();
        if(!GameScreen3.hasPointerEvents && count > 0) {
            int previousFrame = this.frame;
            if(GameScreen3.isMoveKeyHeld(0)) {
                --this.frame;
                GameScreen3.clearMoveKeys(0);
            } else if(GameScreen3.isMoveKeyHeld(2)) {
                ++this.frame;
                GameScreen3.clearMoveKeys(2);
            }

            this.frame = PanelPainter.clampIndex(this.frame, count - 1, false);
            if(previousFrame != this.frame && GameScreen3.isLayoutVisible()) {
                for(int i = 0; i < count; ++i) {
                    Widget button = (Widget)this.buttons.get(i);
                    if(i == this.frame) {
                        button.hovered = true;
                    } else {
                        button.hovered = false;
                    }
                }
            }
        }

        // The size check matters because the list may be empty, for example in state 4 with
        // neither side ready.
        if(GameScreen3.keyHeld[5] && this.frame < this.buttons.size()) {
            ((Widget)this.buttons.get(this.frame)).activate();
            GameScreen3.clearKeyHold(5);
        }

        this.processInput();
    }

    /**
     * Each button reads its input before the base class handles the rest.
     */
    public final void drawSlotIcons() {
        for(int i = 0; i < this.buttons.size(); ++i) {
            ((Widget)this.buttons.get(i)).updateInput();
        }

        super.drawSlotIcons();
    }

    /**
     * Shared panel reference. PlayScreen.enter and clears set it to null, and setState(0) relinks
     * it under clientState.
     */
    public static MessagePanel instance;

    public static void initDefaults() {
    }

    public static void cinitclone() {
        ClassInit.init(58);
        initDefaults();
    }

    static {
        // Registers the class, then runs ClassInit and initDefaults through cinitclone.
        Static.regClass(140);
        cinitclone();
    }

    public static void clears() {
        instance = null;
    }
}
