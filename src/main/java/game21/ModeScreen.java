/*
 * Shows the matchmaking panel: the local player's avatar, two spawn-point slots and a status line.
 * setMode picks which buttons are live and where directional keys lead for the ready (0 or 3),
 * searching (1) and in-match (2) states. onRelease sends the matching network message for each
 * button. The screen this one covers is painted and ticked first, so the panel draws over it.
 * Slots are chosen by tapping or with keys, and choosing a filled slot can fire the open button.
 */
package game21;

public final class ModeScreen extends BaseScreen {
    public static ModeScreen instance;
    private String statusText = "";
    private ObjectList widgets = new ObjectList();
    private SocialEntry avatarView;
    private int panelX;
    private int panelY;
    private int boxWidth = 240;
    private int boxHeight = 215;
    private int iconSize = 56;
    private int selectedIndex = -1;
    private int mode;
    private Widget backButton;
    private Widget confirmButton;
    private Widget retryButton;
    private Widget nextButton;
    /**
     * Slot centres relative to the panel origin; handleKeyPress only ever moves between the two
     * entries.
     */
    private int[][] slotPositions = {{190, 60}, {190, 125}};

    static {
        Static.regClass(105);
        initStatics();
    }

    public ModeScreen() {
        // Centres the 240x215 box: with centerX 160, panelX is 160 - 120 = 40.
        this.panelX = GameCanvas.centerX - this.boxWidth / 2;
        this.panelY = GameCanvas.centerY - this.boxHeight / 2;
        if (!MainCanvas.hasPointerEvents) {
            this.panelY -= 18;
        }
        (this.avatarView = new SocialEntry(BattleScreen.localPlayer.id)).name = BattleScreen.localPlayer.name;
        this.avatarView.target = BattleScreen.localPlayer;
        this.backButton = new Widget(TextResources.CloseLabel, -1, this);
        this.confirmButton = new Widget(TextResources.SearchLabel, 1, this);
        this.retryButton = new Widget(TextResources.CancelSearchLabel, 2, this);
        this.nextButton = new Widget(TextResources.OpenLabel, 3, this);
        // Pointer devices place the buttons by panel offsets; key devices use the PanelRenderer
        // soft-key slots and start with slot 0 focused.
        if (MainCanvas.hasPointerEvents) {
            this.confirmButton.configure(this.panelX + 190, this.panelY + 169, null, this.confirmButton.text);
            this.retryButton.configure(this.panelX + 190, this.panelY + 169, null, this.retryButton.text);
            this.backButton.configure(this.panelX + this.boxWidth - 13, this.panelY + 13, CardPanel.titleFont, "");
        } else {
            PanelRenderer.positionComponent(this.confirmButton, 0);
            PanelRenderer.positionComponent(this.retryButton, 0);
            PanelRenderer.positionComponent(this.backButton, 2);
            PanelRenderer.positionComponent(this.nextButton, 1);
            this.selectedIndex = 0;
        }
    }

    /**
     * Only positive values are queued, so zero or negative info leaves the button as it is.
     */
    public final void updateButton(final int info) {
        if (info > 0 && this.confirmButton != null) {
            this.confirmButton.queueMessage(info);
        }
    }

    /**
     * Goes through the static instance, not this, so instance must already be set. Modes 0 and 3
     * show the same buttons, but only mode 0 calls enter. Mode 2 leaves the widget list empty and
     * clears the directional targets, so no button can be reached.
     */
    public final void setMode(final byte mode) {
        this.widgets.clear();
        this.mode = mode;
        if (mode == 0) {
            ModeScreen.instance.enter(MainCanvas.gameState);
            ModeScreen.instance.statusText = TextResources.TapSearchWhenReadyMessage;
            this.widgets.add(this.confirmButton);
            this.widgets.add(this.backButton);
            this.upperButton = this.confirmButton;
            this.rightButton = this.backButton;
            this.downButton = this.confirmButton;
            this.leftButton = this.backButton;
            this.confirmButton.cooldown = 0;
            this.confirmButton.hovered = false;
        } else if (mode == 1) {
            ModeScreen.instance.statusText = TextResources.SearchingForOpponentMessage;
            this.widgets.add(this.retryButton);
            this.widgets.add(this.backButton);
            this.upperButton = this.retryButton;
            this.rightButton = this.backButton;
            this.downButton = this.retryButton;
            this.leftButton = this.backButton;
        } else if (mode == 2) {
            ModeScreen.instance.statusText = TextResources.InMatchLabel;
            this.upperButton = null;
            this.rightButton = null;
            this.downButton = null;
            this.leftButton = null;
        } else if (mode == 3) {
            ModeScreen.instance.statusText = TextResources.TapSearchWhenReadyMessage;
            this.widgets.add(this.confirmButton);
            this.widgets.add(this.backButton);
            this.upperButton = this.confirmButton;
            this.rightButton = this.backButton;
            this.downButton = this.confirmButton;
            this.leftButton = this.backButton;
            this.confirmButton.cooldown = 0;
            this.confirmButton.hovered = false;
        }
    }

    @Override
    public final void onRelease(final int n, final int n2) {
        switch (n) {
            // Close asks the server to leave and shows a wait warning until it answers.
            case -1: {
                MessageSender.getInstance().sendByteCode85((byte) -1);
                MainCanvas.showWarning(TextResources.PleaseWaitMessage, true);
                break;
            }
            case 1: {
                MessageSender.getInstance().sendByteCode85((byte) 1);
                break;
            }
            case 2: {
                // Cancel-search sends code 3, not 2, to the server.
                MessageSender.getInstance().sendByteCode85((byte) 3);
                break;
            }
            case 3: {
                // Sends a request only for a filled slot; an empty slot does nothing.
                if (PlayerUnit.spawnPoints[this.selectedIndex] != null) {
                    MessageSender.getInstance().sendByteCode82(PlayerUnit.spawnPoints[this.selectedIndex].slotId);
                    break;
                }
                break;
            }
        }
        super.onRelease(n, n2);
    }

    @Override
    public final void paint(final Painter painter) {
        // Paints the covered screen first so the panel shows on top of it.
        if (this.previous != null) {
            this.previous.paint(painter);
        }
        MainCanvas.resetClip(painter);
        if (!MainCanvas.smallScreen) {
            PanelRenderer.drawHeaderFrame(painter, this.panelX, this.panelY, this.boxWidth, this.boxHeight);
        }
        if (MainCanvas.lowGraphic) {
            PanelRenderer.drawArrowedPanel(painter, this.panelX + 22, this.panelY + 30, PanelRenderer.panelWidth + 6, PanelRenderer.panelHeight, 3);
        } else {
            PanelRenderer.drawArrowedPanel(painter, this.panelX + 22, this.panelY + 30, PanelRenderer.panelWidth, PanelRenderer.panelHeight, 3);
        }
        PagedView.drawPage(painter, this.avatarView, this.panelX + 22, this.panelY + 30, PanelRenderer.panelWidth);
        PanelRenderer.drawThemedBox(painter, this.panelX + 22, this.panelY + this.boxHeight - 22 - 5, this.boxWidth - 44, 20, (byte) 1, 1);
        String s = this.statusText;
        // Adds 0 to 2 trailing dots, changing every 6 frames: at frame 13, 13 / 6 = 2, 2 % 3 = 2,
        // so two dots.
        if (this.mode == 1) {
            for (int i = 0; i < MainCanvas.frameCounter / 6 % 3; ++i) {
                s = String.valueOf(s) + ".";
            }
        }
        Fonts.defaultFont.drawText(painter, s, this.panelX + this.boxWidth / 2, this.panelY + this.boxHeight - 12 - 6 - 5, 2);
        for (int j = 0; j < PlayerUnit.spawnPoints.length; ++j) {
            if (MainCanvas.lowGraphic) {
                // Low-graphics slots are plain 54-pixel outlines placed 27 pixels left and up of
                // the slot centre; the selected slot gets a 56-pixel outline one pixel further
                // out.
                painter.setColor(-8440780);
                painter.drawRect(this.panelX + this.slotPositions[j][0] + 3 - 30, this.panelY + this.slotPositions[j][1] + 3 - 30, 54, 54);
                if (j == this.selectedIndex) {
                    painter.setColor(-6798);
                    painter.drawRect(this.panelX + this.slotPositions[j][0] + 2 - 30, this.panelY + this.slotPositions[j][1] + 2 - 30, 56, 56);
                }
                if (PlayerUnit.spawnPoints[j] != null) {
                    PlayerUnit.spawnPoints[j].drawScaled(painter, this.panelX + this.slotPositions[j][0] + 1, this.panelY + this.slotPositions[j][1], this.iconSize);
                }
            } else {
                painter.drawImage(PanelRenderer.slotImages[0], this.panelX + this.slotPositions[j][0], this.panelY + this.slotPositions[j][1], 3);
                if (PlayerUnit.spawnPoints[j] != null) {
                    PlayerUnit.spawnPoints[j].drawScaled(painter, this.panelX + this.slotPositions[j][0] + 1, this.panelY + this.slotPositions[j][1], this.iconSize);
                } else {
                    painter.drawImage(PanelRenderer.slotImages[1], this.panelX + this.slotPositions[j][0], this.panelY + this.slotPositions[j][1], 3);
                }
                if (!MainCanvas.hasPointerEvents && j == this.selectedIndex) {
                    // Alternates between two 70-pixel-high frames of the highlight image every 4
                    // frames.
                    painter.drawRegion(PanelRenderer.slotImages[4], 0, 70 * (MainCanvas.frameCounter / 4 % 2), 72, 70, 0, this.panelX + this.slotPositions[j][0], this.panelY + this.slotPositions[j][1], 3);
                }
            }
        }
        // Pointer devices draw their own button widgets, while key devices let the base screen
        // draw its soft keys.
        if (MainCanvas.hasPointerEvents) {
            for (int k = 0; k < this.widgets.size(); ++k) {
                final Widget widget;
                (widget = (Widget) this.widgets.get(k)).draw(painter, widget.posX, widget.posY);
            }
        } else {
            super.paint(painter);
        }
    }

    @Override
    public final void tick() {
        // A button whose cooldown has run out drops its hover highlight.
        if (this.confirmButton != null && this.confirmButton.cooldown == 0) {
            this.confirmButton.hovered = false;
        }
        if (this.previous != null) {
            this.previous.tick();
        }
        for (int i = 0; i < PlayerUnit.spawnPoints.length; ++i) {
            // Only spawn points with a running cooldown are counted down; the cooldown is cleared
            // on the tick the countdown reaches zero.
            if (PlayerUnit.spawnPoints[i] != null && PlayerUnit.spawnPoints[i].cooldown > 0) {
                final Countdown countdown;
                // 1: still running, 0: ran out during this tick, -1: was already idle
                int state;
                if ((countdown = PlayerUnit.spawnPoints[i].countdown).seconds > 0) {
                    countdown.tick();
                    state = countdown.seconds > 0 ? 1 : 0;
                } else {
                    state = -1;
                }
                if (state == 0) {
                    PlayerUnit.spawnPoints[i].cooldown = 0;
                }
            }
        }
    }

    @Override
    public final void handleKeyPress() {
        boolean b = false;
        if (MainCanvas.isGroupPressed(1)) {
            // Group 1 steps down only from index 1, and group 3 steps up only from -1 or 0, so the
            // index stays between -1 and 1.
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
            MainCanvas.clearGroup(1);
            b = true;
        } else if (MainCanvas.isGroupPressed(3)) {
            if (this.selectedIndex <= 0) {
                ++this.selectedIndex;
            }
            MainCanvas.clearGroup(3);
            b = true;
        }
        if (b) {
            // The open button is bound to the up and lower keys only while the focused slot holds
            // a spawn point.
            if (this.selectedIndex >= 0 && PlayerUnit.spawnPoints[this.selectedIndex] != null) {
                this.upButton = this.nextButton;
                this.lowerButton = this.nextButton;
            } else {
                this.upButton = null;
                this.lowerButton = null;
            }
        }
        super.handleKeyPress();
    }

    @Override
    public final void handleHover() {
        for (int i = 0; i < this.slotPositions.length; ++i) {
            // Hit area is a 56-pixel square around the slot centre: for slot 0 it covers panelX +
            // 162 to panelX + 218. The tap is cleared so the same tap cannot select the other slot
            // too.
            if (MainCanvas.pointerTapped && MainCanvas.isPointerInArea(this.panelX + this.slotPositions[i][0] - this.iconSize / 2, this.panelY + this.slotPositions[i][1] - this.iconSize / 2, this.iconSize, this.iconSize)) {
                MainCanvas.pointerTapped = false;
                this.selectedIndex = i;
                if (PlayerUnit.spawnPoints[i] != null) {
                    // Tapping a filled slot opens it at once through the open button, which is
                    // never added to widgets.
                    this.nextButton.activate();
                }
            }
        }
        for (int j = 0; j < this.widgets.size(); ++j) {
            ((Widget) this.widgets.get(j)).updateInput();
        }
        super.handleHover();
    }

    /**
     * Holds no static state of its own to reset.
     */
    public static void reset() {
    }

    public static void initStatics() {
        Loader.loadScreen(80);
        reset();
    }

    public static void clears() {
        ModeScreen.instance = null;
    }
}
