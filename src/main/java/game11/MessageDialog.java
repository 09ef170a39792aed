/*
 * Runs a modal dialog drawn over its parent screen that shows the local player and an optional
 * opponent, with status text and one or two buttons. setState picks the message, the button set
 * and the slide direction for a state byte. It also lays the buttons out as soft keys. onUpdate
 * moves the two figures apart or together and counts a per-second countdown down. draw renders
 * that state each frame. Button presses reach onClick, which sends a byte through CommandSender;
 * case 1 also returns to the parent screen.
 */
package game11;

public final class MessageDialog extends BaseScreen2 {
    private int width;
    private int height;
    private int x;
    private int y;
    private int textY;
    private int selected;
    private int slideOffset;
    private int slideSpeed;
    public Actor opponent;
    private String[] messages;
    private Button okButton;
    private Button backButton;
    private Button yesButton;
    private Button noButton;
    private ObjectList buttons = new ObjectList();
    public boolean showLeftArrow = false;
    public boolean showRightArrow = false;
    private boolean animating = false;
    private long stateTime = 0L;
    private short countdown = 0;
    public short level;
    /**
     * Shared handle that setState(0) reopens; clears() and Session.activate set it back to null.
     */
    public static MessageDialog instance;

    static {
        // Registration id 140 and the IntList value 58 added in cinitclone are kept exactly as
        // given.
        Static.regClass(140);
        cinitclone();
    }

    /**
     * The dialog is 180 by 190, centred, and pushed down by half the bottom bar; text starts 78
     * pixels below the top. For example, with centerX 120 the box spans x from 30 to 210.
     */
    public MessageDialog() {
        this.width = 180;
        this.height = 190;
        this.x = GameView.centerX - this.width / 2;
        this.y = GameView.centerY - this.height / 2 + MainCanvas.bottomBarHeight / 2;
        this.textY = this.y + 78;
        // The indexes 0 to 3 given to these buttons are the same values onClick switches on.
        this.okButton = new Button(GameText.searchLabel, 0, this);
        this.backButton = new Button(GameText.cancelLabel, 1, this);
        this.yesButton = new Button(GameText.readyLabel, 2, this);
        this.noButton = new Button(GameText.cancelSearchLabel, 3, this);
        // The icons are loaded up front because draw uses mapIcon, keyIcon and bagIcon without
        // checking them for null, except for the right-hand bagIcon.
        if (InterfaceDrawer.mapIcon == null || InterfaceDrawer.keyIcon == null || InterfaceDrawer.bagIcon == null) {
            Level.loadIcons();
        }

    }

    public final void resetInputMode() {
        MainCanvas.drawY = 2;
    }

    /**
     * Each button index sends its own byte: 0 sends 1, 1 sends 5, 2 sends 4 and 3 sends 2. Only
     * index 1 also leaves the dialog, by reopening the parent with the parent's own parent. Any
     * other index does nothing.
     */
    public final void onClick(int index, int y) {
        switch(index) {
            case 0:
                CommandSender.getInstance().sendByteSeven((byte)1);
                return;
            case 1:
                CommandSender.getInstance().sendByteSeven((byte)5);
                if (this.parent != null) {
                    this.parent.open(this.parent.parent);
                }
                break;
            case 2:
                CommandSender.getInstance().sendByteSeven((byte)4);
                return;
            case 3:
                CommandSender.getInstance().sendByteSeven((byte)2);
            default:
                return;
        }

    }

    /**
     * Each call starts from no animation and an empty button list, so every state adds its own
     * buttons. Arrow flags are left as they are in state 3 and are read in state 4. State 2 falls
     * through to default. In state 4, when neither arrow flag is set, no buttons are added and the
     * message is not changed.
     */
    public final void setState(byte state) {
        this.animating = false;
        this.buttons.clear();
        switch(state) {
            case 0:
                this.slideOffset = 0;
                this.slideSpeed = 0;
                this.countdown = 0;
                this.showLeftArrow = false;
                this.showRightArrow = false;
                this.opponent = null;
                this.buttons.add(this.okButton);
                this.buttons.add(this.backButton);
                // Builds the welcome text from the welcome string, a space, the level number and
                // the room suffix.
                this.setMessage((new StringBuffer(String.valueOf(GameText.pvpWelcomeMessage))).append(" ").append(this.level).append(GameText.waitingRoomSuffix).toString());
                if (instance != null) {
                    instance.open(MainCanvas.gameState);
                }
                break;
            case 1:
                // A positive slideSpeed makes onUpdate spread the two figures apart until
                // slideOffset reaches width / 4 = 45.
                this.animating = true;
                this.showLeftArrow = false;
                this.showRightArrow = false;
                this.slideSpeed = 5;
                this.setMessage(GameText.searchingOpponentMessage);
                this.buttons.add(this.noButton);
                break;
            case 2:
                this.showLeftArrow = false;
                this.showRightArrow = false;
                this.slideSpeed = -5;
                this.setMessage(GameText.cancelSearchMessage);
                this.buttons.add(this.okButton);
                this.buttons.add(this.backButton);
                this.countdown = 0;
            default:
                break;
            case 3:
                // Starts a 30-second countdown measured from this frame's time, which onUpdate
                // decreases once per elapsed second.
                this.stateTime = MainCanvas.lastFrameMillis;
                this.countdown = 30;
                this.setMessage(GameText.readyCountdownMessage);
                this.buttons.add(this.yesButton);
                this.buttons.add(this.backButton);
                break;
            case 4:
                if (this.showLeftArrow && this.showRightArrow) {
                    this.countdown = 0;
                    this.setMessage(GameText.inMatchMessage);
                } else if (this.showLeftArrow) {
                    this.countdown = 0;
                    this.setMessage(GameText.waitOpponentMessage);
                } else if (this.showRightArrow) {
                    this.buttons.add(this.yesButton);
                    this.buttons.add(this.backButton);
                    this.setMessage(GameText.opponentReadyMessage);
                }
                break;
            case 6:
                this.showLeftArrow = false;
                this.showRightArrow = false;
                this.opponent = null;
                this.slideSpeed = -5;
                this.buttons.add(this.okButton);
                this.buttons.add(this.backButton);
                this.countdown = 0;
        }

        // Selection always goes back to the first button. Soft buttons are only reassigned for one
        // or two buttons; with zero buttons they keep their previous values.
        this.selected = 0;
        if (this.buttons.size() == 1) {
            Button button = (Button)this.buttons.get(0);
            // A single button is centred horizontally and sits on the dialog's bottom edge.
            button.layout(GameView.centerX, this.y + this.height - Button.defaultHeight, null, button.label);
            // Without pointer input, the default button is pre-highlighted so key navigation
            // starts from it.
            if (!MainCanvas.hasPointerEvents) {
                button.hovered = true;
            }

            this.leftSoftButton = button;
        }

        if (this.buttons.size() == 2) {
            Button button = (Button)this.buttons.get(0);
            // Two buttons sit half a button width either side of the centre, the first on the left
            // soft key and the second on the right.
            button.layout(GameView.centerX - Button.defaultWidth / 2, this.y + this.height - Button.defaultHeight, null, button.label);
            if (!MainCanvas.hasPointerEvents) {
                button.hovered = true;
            }

            this.leftSoftButton = button;
            button = (Button)this.buttons.get(1);
            button.layout(GameView.centerX + Button.defaultWidth / 2, this.y + this.height - Button.defaultHeight, null, button.label);
            if (!MainCanvas.hasPointerEvents) {
                button.hovered = false;
            }

            this.rightSoftButton = button;
        }

    }

    public final void setMessage(String text) {
        // Text is wrapped 10 pixels narrower than the dialog, that is 170 pixels, and draw centres
        // each wrapped line.
        this.messages = Fonts.normalFont.wrap(text, this.width - 10);
    }

    public final void draw(Painter painter) {
        // The parent is drawn first so the backdrop and window appear on top of it.
        if (this.parent != null) {
            this.parent.draw(painter);
        }

        MainCanvas.drawBackdrop(painter);
        InterfaceDrawer.drawWindow(painter, this.x - 12, this.y - 20, this.width + 24, this.height + 25, 2);
        // The local player is drawn at slideOffset left of centre, and the opponent at the same
        // distance right of it, so both move apart symmetrically.
        GameScene.localPlayer.drawAt(painter, this.x + this.width / 2 - this.slideOffset, this.textY, true);
        Fonts.normalFont.drawString(painter, GameScene.localPlayer.name, this.x + this.width / 2 - this.slideOffset, this.textY - 60, 2);
        if (this.opponent != null) {
            this.opponent.drawAt(painter, this.x + this.width / 2 + this.slideOffset, this.textY, true);
            Fonts.normalFont.drawString(painter, this.opponent.name, this.x + this.width / 2 + this.slideOffset, this.textY - 60, 2);
        } else if (this.slideOffset == this.width / 4 || this.slideSpeed != 0) {
            painter.drawImage(InterfaceDrawer.mapIcon, this.x + this.width / 2 + this.slideOffset, this.textY + 2, 33);
        }

        // The middle icon appears only after the figures have separated by more than 12 pixels.
        if (this.slideOffset > 12) {
            painter.drawImage(InterfaceDrawer.keyIcon, this.x + this.width / 2, this.textY - 24, 3);
        }

        if (this.showLeftArrow) {
            painter.drawImage(InterfaceDrawer.bagIcon, this.x + this.width / 2 - this.slideOffset - 20, this.textY, 33);
        }

        if (this.showRightArrow) {
            // If the icon is still missing it is loaded and nothing is drawn for it this frame; it
            // appears on a later frame.
            if (InterfaceDrawer.bagIcon == null) {
                Level.loadIcons();
            } else {
                painter.drawImage(InterfaceDrawer.bagIcon, this.x + this.width / 2 + this.slideOffset + 20, this.textY, 33);
            }
        }

        // Rows go one line height apart, starting half a line below textY: first points, then
        // wins/losses, then the wrapped message lines from y2 downwards.
        int y0 = this.textY + MainCanvas.lineHeight / 2;
        int y1 = y0 + MainCanvas.lineHeight;
        int y2 = y1 + MainCanvas.lineHeight;
        Fonts.normalFont.drawString(painter, (new StringBuffer(String.valueOf(GameText.pvpPointsLabel))).append(GameScene.localPlayer.luckStat).toString(), this.x + 10, y0, 0);
        Fonts.normalFont.drawString(painter, (new StringBuffer(String.valueOf(GameText.winLoseLabel))).append(GameScene.localPlayer.walkFrames[0]).append("/").append(GameScene.localPlayer.walkFrames[1]).toString(), this.x + 10, y1, 0);
        if (this.messages != null) {
            for(int i = 0; i < this.messages.length; ++i) {
                String line = this.messages[i];
                // The dots cycle over 20 frames: frames 0 to 4 add ".", 5 to 9 add "..", 10 to 14
                // add "..." and 15 to 19 add nothing.
                if (this.animating) {
                    if (MainCanvas.frameCounter % 20 < 5) {
                        line = (new StringBuffer(String.valueOf(line))).append(".").toString();
                    } else if (MainCanvas.frameCounter % 20 < 10) {
                        line = (new StringBuffer(String.valueOf(line))).append("..").toString();
                    } else if (MainCanvas.frameCounter % 20 < 15) {
                        line = (new StringBuffer(String.valueOf(line))).append("...").toString();
                    }
                }

                // The remaining seconds are appended only to the last wrapped line, for example "…
                // 30s.".
                if (this.countdown > 0 && i == this.messages.length - 1) {
                    line = (new StringBuffer(String.valueOf(line))).append(" ").append(this.countdown).append("s.").toString();
                }

                Fonts.normalFont.drawString(painter, line, this.x + this.width / 2, y2, 2);
                y2 += MainCanvas.lineHeight;
            }
        }

        GameHud.paintBar(painter, GameView.centerX - GameHud.barWidth / 2, 0 + GameScene.hudOffsetY, false, 1);

        for(int i = 0; i < this.buttons.size(); ++i) {
            Button b = (Button)this.buttons.get(i);
            b.draw(painter, b.posX, b.posY);
        }

    }

    public final void onUpdate() {
        if (this.parent != null) {
            this.parent.onUpdate();
        }

        // Moves 5 pixels per update. From 0 it takes 9 updates to reach 45; the next update clamps
        // it to exactly 45 and stops. A negative speed runs the same way back down to 0, clamping
        // any overshoot.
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

        // stateTime moves forward by exactly 1000 instead of being reset to now, so the seconds do
        // not drift. Only one second is removed per update, even after a long frame.
        if (this.countdown > 0) {
            long deltaT = MainCanvas.lastFrameMillis - this.stateTime;
            if (deltaT > 1000L) {
                --this.countdown;
                this.stateTime += 1000L;
            }
        }

    }

    public final void triggerOption() {
        int total = this.buttons.size();
        int option;
        // Key navigation applies only without pointer input. Key groups 0 and 2 move the selection
        // back or forward and are cleared so one press moves one step.
        if (!MainCanvas.hasPointerEvents && total > 0) {
            option = this.selected;
            if (MainCanvas.isKeyGroupHeld(0)) {
                --this.selected;
                MainCanvas.clearKeyGroup(0);
            } else if (MainCanvas.isKeyGroupHeld(2)) {
                ++this.selected;
                MainCanvas.clearKeyGroup(2);
            }

            // The selection is kept inside 0 to total - 1 by InterfaceDrawer.wrapClamp.
            this.selected = InterfaceDrawer.wrapClamp(this.selected, total - 1, false);
            // Highlights are redrawn only when the selection actually changed and canShowTouchUi
            // allows it.
            if (option != this.selected && MainCanvas.canShowTouchUi()) {
                for(option = 0; option < total; ++option) {
                    Button b = (Button)this.buttons.get(option);
                    if (option == this.selected) {
                        b.hovered = true;
                    } else {
                        b.hovered = false;
                    }
                }
            }
        }

        // Key 5 presses the selected button and is released so it fires once. The size check
        // guards against a selection left over from a longer list.
        if (MainCanvas.keyDown[5] && this.selected < this.buttons.size()) {
            ((Button)this.buttons.get(this.selected)).activate();
            MainCanvas.releaseKeyDown(5);
        }

        this.handleSoftKeys();
    }

    public final void updateHover() {
        // Each button handles its own input before the inherited hover handling runs.
        for(int i = 0; i < this.buttons.size(); ++i) {
            Button input = (Button)this.buttons.get(i);
            input.updateInput();
        }

        super.updateHover();
    }

    public static void resetStatics() {
    }

    public static void cinitclone() {
        IntList.add(58);
        resetStatics();
    }

    public static void clears() {
        instance = null;
    }
}
