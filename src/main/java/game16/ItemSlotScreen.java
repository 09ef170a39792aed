/*
 * Shows a centered panel with the player's portrait, a status line and a row of party slots, and
 * turns button presses into one-byte commands for the server. setMode picks which buttons are live
 * and where focus moves, paint draws the panel over the parent screen, and tick counts down each
 * member's cooldown. On touch devices slots are clicked directly. Otherwise the arrow keys move
 * selectedSlot and the use button is offered only while the chosen slot holds a member. The title
 * and parent are set through the static instance, so instance must point at this screen before
 * setMode runs.
 */
package game16;

public final class ItemSlotScreen extends Screen2 {
    public static ItemSlotScreen instance;
    private String title = "";
    private ItemList widgets = new ItemList();
    private ChatEntry portrait;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int slotSize = 56;
    private int selectedSlot = -1;
    private int mode;
    private Widget backButton;
    private Widget primaryButton;
    private Widget secondaryButton;
    private Widget useButton;
    /**
     * Slot centres relative to the panel corner; releaseWidgets builds each hit square around
     * them. With two entries here, the paint loop expects partyMembers to have at most two
     * members.
     */
    private int[][] slotPositions = new int[][] { { 190, 60 }, { 190, 125 } };

    /**
     * The 240x215 panel is centred on the canvas. Without pointer input it is raised 18 pixels,
     * and keyboard widget modes are used instead of fixed button positions.
     */
    public ItemSlotScreen() {
        this.panelWidth = 240;
        this.panelHeight = 215;
        this.panelX = GameCanvas.centerX - this.panelWidth / 2;
        this.panelY = GameCanvas.centerY - this.panelHeight / 2;
        if (!GameCanvas2.hasPointerEvents) {
            this.panelY -= 18;
        }
        this.portrait = new ChatEntry(GameScene2.playerState.key);
        this.portrait.name = GameScene2.playerState.name;
        this.portrait.owner = GameScene2.playerState;
        this.backButton =  new Widget(UiText.CloseButton, -1, (Screen2)this);

        this.primaryButton =  new Widget(UiText.SearchButton, 1, (Screen2)this);

        this.secondaryButton =  new Widget(UiText.CancelSearchButton, 2, (Screen2)this);

                this.useButton =  new Widget(UiText.OpenButton, 3, (Screen2)this);

        if (GameCanvas2.hasPointerEvents) {
            // Primary and secondary buttons share one position; setMode only ever puts one of them
            // into widgets.
            this.primaryButton.configure(this.panelX + 190, this.panelY + 169, null, this.primaryButton.text);
            this.secondaryButton.configure(this.panelX + 190, this.panelY + 169, null, this.secondaryButton.text);
            this.backButton.configure(this.panelX + this.panelWidth - 13, this.panelY + 13, MenuPanel.fontNormal, "");
        } else {
            Draw.setWidgetMode(this.primaryButton, 0);
            Draw.setWidgetMode(this.secondaryButton, 0);
            Draw.setWidgetMode(this.backButton, 2);
            Draw.setWidgetMode(this.useButton, 1);
            // Keyboard mode starts with the first slot selected so the arrow keys have a starting
            // point; pointer mode leaves it at -1 until a slot is clicked.
            this.selectedSlot = 0;
        } 
    }

    /**
     * Lengths of zero or less are ignored, so the button keeps its previous scroll length.
     */
    public final void updatePrimary(int length) {
        if (length > 0 && this.primaryButton != null) {
            this.primaryButton.setScrollLength(length);
        }
    }

    /**
     * Modes 0 and 3 set up the same search button, title and focus ring, but only mode 0 also sets
     * the parent screen. Mode 2 leaves widgets empty and clears every focus link, so nothing is
     * selectable while in a match. Other values only clear the widgets.
     */
    public final void setMode(byte m) {
        this.widgets.clear();
        this.mode = m;
        if (m == 0) {
            instance.setParent(GameCanvas2.baseScreen);
            instance.title = UiText.PressSearchWhenReadyMsg;
            this.widgets.add(this.primaryButton);
            this.widgets.add(this.backButton);
            this.focusUp = this.primaryButton;
            this.focusRight = this.backButton;
            this.focusDown = this.primaryButton;
            this.focusLeft = this.backButton;
            // Resetting the flash timer and hover makes a reused search button show as idle.
            this.primaryButton.flashTimer = 0;
            this.primaryButton.hovered = false;
        } else if (m == 1) {
            instance.title = UiText.SearchingOpponentForYouMsg;
            this.widgets.add(this.secondaryButton);
            this.widgets.add(this.backButton);
            this.focusUp = this.secondaryButton;
            this.focusRight = this.backButton;
            this.focusDown = this.secondaryButton;
            this.focusLeft = this.backButton;
        } else if (m == 2) {
            instance.title = UiText.InMatchMsg;
            this.focusUp = null;
            this.focusRight = null;
            this.focusDown = null;
            this.focusLeft = null;
        } else if (m == 3) {
            instance.title = UiText.PressSearchWhenReadyMsg;
            this.widgets.add(this.primaryButton);
            this.widgets.add(this.backButton);
            this.focusUp = this.primaryButton;
            this.focusRight = this.backButton;
            this.focusDown = this.primaryButton;
            this.focusLeft = this.backButton;
            this.primaryButton.flashTimer = 0;
            this.primaryButton.hovered = false;
        } 
    }

    /**
     * Action codes come from the button constructors: -1 close, 1 search, 2 cancel search, 3 open.
     * Cancel sends byte 3, not 2. The open action reads selectedSlot, so it relies on a slot
     * having been chosen first (keyboard start or a pointer click).
     */
    public final void handleAction(int actionCode, int idx) {
        switch (actionCode) {
            case -1:
                PacketSender.getInstance().sendByteCmdF((byte)-1);
                // After asking to close, a wait warning is shown instead of closing the screen
                // here.
                GameCanvas2.showWarning(UiText.PleaseWaitMsg, true);
                break;
            case 1:
                PacketSender.getInstance().sendByteCmdF((byte)1);
                break;
            case 2:
                PacketSender.getInstance().sendByteCmdF((byte)3);
                break;
            case 3:
                if (Player2.partyMembers[this.selectedSlot] != null) {
                    PacketSender.getInstance().sendZeroShortCmdB(Player2.partyMembers[this.selectedSlot].playerId);
                }
                break;
        } 
        // The base class still gets every code after the server command is sent.
        super.handleAction(actionCode, idx);
    }

    /**
     * The parent screen is painted first so this panel shows on top of it.
     */
    public final void paint(Painter painter) {
        if (this.parent != null) {
            this.parent.paint(painter);
        }

        GameCanvas2.setClipToScreen(painter);
        if (!GameCanvas2.smallScreen) {
            Draw.drawFrame(painter, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        }
        if (GameCanvas2.lowGraphic) {
            Draw.drawBorder(painter, this.panelX + 22, this.panelY + 30, Draw.frameWidth + 6, Draw.frameHeight, 3);
        } else {
            Draw.drawBorder(
                    painter, this.panelX + 22, this.panelY + 30, Draw.frameWidth, Draw.frameHeight, 3);
        } 
        PagedMenu.drawPage(painter, this.portrait, this.panelX + 22, this.panelY + 30, Draw.frameWidth);

        Draw.drawBar(painter, this.panelX + 22, this.panelY + this.panelHeight - 22 - 5, this.panelWidth - 44, 20, (byte)1, 1);

        String str = this.title;
        if (this.mode == 1) {
            // Dot count cycles 0, 1, 2, changing every 6 frames; at frameCounter 13, 13/6 = 2 and
            // 2%3 = 2 dots.
            for (int j = 0; j < GameCanvas2.frameCounter / 6 % 3; j++) {
                str = new StringBuffer(String.valueOf(str)).append(".").toString();
            }
        } 
        Fonts.mainFont.drawText(painter, str, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight - 12 - 6 - 5, 2);

        for (int i = 0; i < Player2.partyMembers.length; i++) {
            if (GameCanvas2.lowGraphic) {
                painter.setColor(-8440780);
                // Low-graphics outline: centre+3-30 = centre-27 with width 54, so a square 27
                // pixels each side of the slot centre. The selected outline is one pixel larger on
                // every side.
                painter.drawRect(this.panelX + this.slotPositions[i][0] + 3 - 30, this.panelY + this.slotPositions[i][1] + 3 - 30, 54, 54);
                if (i == this.selectedSlot) {
                    painter.setColor(-6798);
                    painter.drawRect(this.panelX + this.slotPositions[i][0] + 2 - 30, this.panelY + this.slotPositions[i][1] + 2 - 30, 56, 56);
                } 
                if (Player2.partyMembers[i] != null) {
                    Player2.partyMembers[i].drawIcon(painter, this.panelX + this.slotPositions[i][0] + 1, this.panelY + this.slotPositions[i][1], this.slotSize);
                }
                continue;
            } 
            painter.drawImage(Draw.panelImages[0], this.panelX + this.slotPositions[i][0], this.panelY + this.slotPositions[i][1], 3);
            if (Player2.partyMembers[i] != null) {
                Player2.partyMembers[i].drawIcon(painter, this.panelX + this.slotPositions[i][0] + 1, this.panelY + this.slotPositions[i][1], this.slotSize);
            } else {
                painter.drawImage(Draw.panelImages[1], this.panelX + this.slotPositions[i][0], this.panelY + this.slotPositions[i][1], 3);
            } 

            if (!GameCanvas2.hasPointerEvents && i == this.selectedSlot) {
                // Two 70-pixel-tall frames are stacked in the image; the source row
                // 70*(frameCounter/4%2) switches between them every 4 frames.
                painter.drawRegion(Draw.panelImages[4], 0, 70 * (GameCanvas2.frameCounter / 4 % 2), 72, 70, 0, this.panelX + this.slotPositions[i][0], this.panelY + this.slotPositions[i][1], 3);
            }
        } 
        // Pointer devices draw their buttons directly; keyboard devices let the base class paint
        // its focused widgets.
        if (GameCanvas2.hasPointerEvents) {
            for (int k = 0; k < this.widgets.size(); k++) {
                Widget button = (Widget)this.widgets.get(k);
                button.draw(painter, button.posX, button.posY);
            } 
        } else {
            super.paint(painter);
        } 
    }

    public final void tick() {
        // Hover is dropped once the flash timer reaches zero, so a tapped search button does not
        // stay lit.
        if (this.primaryButton != null && this.primaryButton.flashTimer == 0) {
            this.primaryButton.hovered = false;
        }
        if (this.parent != null) {
            this.parent.tick();
        }
        for (int i = 0; i < Player2.partyMembers.length; i++) {
            // Only members with a positive timer are counted down, and the timer is cleared only
            // when this tick brings the seconds to zero. A countdown that was already at zero
            // leaves state at -1 and the timer unchanged.
            if (Player2.partyMembers[i] != null && Player2.partyMembers[i].timer > 0) {
                Countdown countdown = Player2.partyMembers[i].cooldown;

                // -1: no countdown running, 1: still running, 0: just finished
                byte state = -1;
                if (countdown.seconds > 0) {
                    countdown.tick();
                    state = (byte)((countdown.seconds > 0) ? 1 : 0);
                } 
                if (state == 0) {
                    Player2.partyMembers[i].timer = 0;
                }
            } 
        }
    }

    /**
     * Direction 1 steps left and direction 3 steps right. The right step fires only from 0 or -1,
     * so the selection stays within slots 0 and 1. The key is cleared after use so one press moves
     * one slot.
     */
    public final void handleInput() {
        boolean useKeyboard = false;
        if (GameCanvas2.isDirectionKeyHeld(1)) {
            if (this.selectedSlot > 0) {
                this.selectedSlot--;
            }
            GameCanvas2.clearDirectionKeys(1);
            useKeyboard = true;
        } else if (GameCanvas2.isDirectionKeyHeld(3)) {
            if (this.selectedSlot <= 0) {
                this.selectedSlot++;
            }
            GameCanvas2.clearDirectionKeys(3);
            useKeyboard = true;
        } 
        // The use button is wired as the action and up-alternative target only when the slot is
        // filled, so an empty slot cannot be opened from the keyboard.
        if (useKeyboard && this.selectedSlot >= 0) {
            if (Player2.partyMembers[this.selectedSlot] != null) {
                this.focusAction = this.useButton;
                this.focusUpAlt = this.useButton;
            } else {
                this.focusAction = null;
                this.focusUpAlt = null;
            } 
        } 
        super.handleInput();
    }

    public final void releaseWidgets() {
        for (int i = 0; i < this.slotPositions.length; i++) {
            if (GameCanvas2.pointerClicked && GameCanvas2.isPointerInside(this.panelX + this.slotPositions[i][0] - this.slotSize / 2, this.panelY + this.slotPositions[i][1] - this.slotSize / 2, this.slotSize, this.slotSize)) {
                // The click is consumed so the widget loop below does not react to the same tap.
                GameCanvas2.pointerClicked = false;
                this.selectedSlot = i;
                if (Player2.partyMembers[i] != null) {
                    this.useButton.activate();
                }
            } 
        } 
        for (int j = 0; j < this.widgets.size(); j++) {
            ((Widget)this.widgets.get(j)).handleInput();
        }
        super.releaseWidgets();
    }

    public static void resetStatics() {}

    /**
     * Drops the shared screen reference; setMode cannot be used again until instance is set.
     */
    public static void clears() {
        instance = null;
    }

    static {
        // Class setup calls cinitclone, which passes a value to the loader and runs the empty
        // resetStatics.
        Static.regClass(105);
        cinitclone();
    }
    public static void cinitclone(){
        Loader.addValue(80);
        ItemSlotScreen.resetStatics();
    }
}
