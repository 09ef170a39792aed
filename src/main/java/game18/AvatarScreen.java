/*
 * Shows a centred panel with the local player's entry, a status line and one slot for each entry
 * of HeroUnit.queues, and turns button presses into outgoing packets. setSearchState picks the
 * visible buttons, their directional neighbours and the title for modes 0 to 3. onDrag maps button
 * ids to packets, draw paints the parent screen first and then the panel, and onReset ticks the
 * queue timers. On pointer devices slots are chosen by tapping in updateWidgets; on key devices
 * slot 0 starts selected and activateSelected moves the selection.
 */
package game18;

public final class AvatarScreen extends Screen {
    /**
     * Text for the bottom status box, set through the static instance in setSearchState; in mode 1
     * draw adds up to two animated dots.
     */
    private String title = "";
    /**
     * Buttons that draw and updateWidgets handle on pointer devices; setSearchState clears and
     * refills it on each call.
     */
    private ObjectList widgets = new ObjectList();
    private MessageEntry avatarView;
    private int panelX;
    private int panelY;
    private int panelWidth25;
    private int panelHeight25;
    /**
     * Side of the square hit area around each slot centre, and the icon size passed to drawIcon.
     */
    private int slotSize = 56;
    /**
     * Index into HeroUnit.queues and slotPositions; -1 means no slot is chosen yet, which is where
     * pointer devices start.
     */
    private int selectedSlot = -1;
    /**
     * Last state given to setSearchState; only mode 1 changes what draw shows.
     */
    private int mode;
    private Button backButton;
    private Button changeButton;
    private Button removeButton;
    private Button confirmButton;
    /**
     * Slot centres as offsets from panelX/panelY; draw indexes this by HeroUnit.queues positions,
     * so each queue index needs a row here.
     */
    private int[][] slotPositions = {{190, 60}, {190, 125}};

    public static void noOp() {
    }

    public static void initStatics() {
        Class229.add(80);
        noOp();
    }

    /**
     * Centres a 240x215 panel on the screen; for example, with centerX 160 and centerY 150 the
     * panel starts at (40, 42). GameScene.localPlayer must be set before this runs.
     */
    public AvatarScreen() {
        this.panelWidth25 = 240;
        this.panelHeight25 = 215;
        this.panelX = GameCanvas.centerX - this.panelWidth25 / 2;
        this.panelY = GameCanvas.centerY - this.panelHeight25 / 2;
        if (!MainCanvas.hasPointerEvents) {
            this.panelY -= 18;
        }
        // avatarView carries the local player's id, name and owner so that ItemPager.drawPage can
        // render it.
        this.avatarView = new MessageEntry(GameScene.localPlayer.id);
        this.avatarView.name = GameScene.localPlayer.name;
        this.avatarView.owner = GameScene.localPlayer;
        // The ids -1, 1, 2 and 3 given here are the cases handled in onDrag.
        this.backButton = new Button(UiText.closeLabel, -1, this);
        this.changeButton = new Button(UiText.searchLabel, 1, this);
        this.removeButton = new Button(UiText.cancelSearchLabel, 2, this);
        this.confirmButton = new Button(UiText.openLabel, 3, this);
        // Change and remove share one spot because setSearchState shows only one of them at a
        // time. Confirm gets no position; a slot tap fires it. The early return leaves
        // selectedSlot at -1.
        if (MainCanvas.hasPointerEvents) {
            this.changeButton.configure(this.panelX + 190, this.panelY + 169, null, this.changeButton.label);
            this.removeButton.configure(this.panelX + 190, this.panelY + 169, null, this.removeButton.label);
            this.backButton.configure((this.panelX + this.panelWidth25) - 13, this.panelY + 13, InfoPanel.fontSmall, "");
            return;
        }
        // Key devices place the buttons through PanelRenderer.positionWidget and start with slot 0
        // selected.
        PanelRenderer.positionWidget(this.changeButton, 0);
        PanelRenderer.positionWidget(this.removeButton, 0);
        PanelRenderer.positionWidget(this.backButton, 2);
        PanelRenderer.positionWidget(this.confirmButton, 1);
        this.selectedSlot = 0;
    }

    public final void setButtonState(int time) {
        // Zero or negative times are ignored.
        if (time > 0 && this.changeButton != null) {
            this.changeButton.showMessage(time);
        }
    }

    public final void setSearchState(byte state) {
        // Cleared first so that each call rebuilds the button set; a state outside 0 to 3 leaves
        // it empty but keeps the old title and neighbours.
        this.widgets.clear();
        this.mode = state;
        if (state == 0) {
            // Only state 0 calls openFrom; apart from that, states 0 and 3 build the same layout.
            instance.openFrom(MainCanvas.gameState);
            instance.title = UiText.pressSearchWhenReadyLabel;
            this.widgets.add(this.changeButton);
            this.widgets.add(this.backButton);
            this.topWidget = this.changeButton;
            this.rightWidget = this.backButton;
            this.leftWidget = this.changeButton;
            this.lowerWidget = this.backButton;
            // Clearing timer and hovered lets the change button be pressed again.
            this.changeButton.timer = 0;
            this.changeButton.hovered = false;
        } else if (state == 1) {
            instance.title = UiText.searchingOpponentForYou;
            this.widgets.add(this.removeButton);
            this.widgets.add(this.backButton);
            this.topWidget = this.removeButton;
            this.rightWidget = this.backButton;
            this.leftWidget = this.removeButton;
            this.lowerWidget = this.backButton;
        } else if (state == 2) {
            // In state 2 the widget list stays empty and every neighbour is null, so nothing can
            // be reached by keys.
            instance.title = UiText.inBattleStatusLabel;
            this.topWidget = null;
            this.rightWidget = null;
            this.leftWidget = null;
            this.lowerWidget = null;
        } else if (state == 3) {
            instance.title = UiText.pressSearchWhenReadyLabel;
            this.widgets.add(this.changeButton);
            this.widgets.add(this.backButton);
            this.topWidget = this.changeButton;
            this.rightWidget = this.backButton;
            this.leftWidget = this.changeButton;
            this.lowerWidget = this.backButton;
            this.changeButton.timer = 0;
            this.changeButton.hovered = false;
        }
    }

    public final void onDrag(int action, int arg) {
        // Ids -1, 1 and 2 send the bytes -1, 1 and 3; only -1 also shows the waiting message.
        switch (action) {
            case -1:
                OutgoingPackets.getInstance().sendByteEleven((byte) -1);
                MainCanvas.showWaiting(UiText.pleaseWaitMessage, true);
                break;
            case 1:
                OutgoingPackets.getInstance().sendByteEleven((byte) 1);
                break;
            case 2:
                OutgoingPackets.getInstance().sendByteEleven((byte) 3);
                break;
            case 3:
                // Sends the id of the queue entry in the selected slot, and sends nothing if that
                // slot is empty.
                if (HeroUnit.queues[this.selectedSlot] != null) {
                    OutgoingPackets.getInstance().sendShortThirteen(HeroUnit.queues[this.selectedSlot].id);
                    break;
                }
                break;
        }

        super.onDrag(action, arg);
    }

    public final void draw(Canvas2D graphics) {
        // The parent screen is painted first so this panel lies over it.
        if (this.parent != null) {
            this.parent.draw(graphics);
        }
        MainCanvas.resetClipToScreen(graphics);
        if (!MainCanvas.smallScreen) {
            PanelRenderer.drawWindow(graphics, this.panelX, this.panelY, this.panelWidth25, this.panelHeight25);
        }
        // Low graphics mode widens the scroll frame by 6 pixels.
        if (MainCanvas.lowGraphic) {
            PanelRenderer.drawScrollFrame(graphics, this.panelX + 22, this.panelY + 30, PanelRenderer.panelWidth + 6, PanelRenderer.panelHeight, 3);
        } else {
            PanelRenderer.drawScrollFrame(graphics, this.panelX + 22, this.panelY + 30, PanelRenderer.panelWidth, PanelRenderer.panelHeight, 3);
        }
        ItemPager.drawPage(graphics, this.avatarView, this.panelX + 22, this.panelY + 30, PanelRenderer.panelWidth);
        // Status box inset 22 px on each side, 20 px tall, with its top 27 px above the panel
        // bottom; for example panelY 42 puts it at y 230.
        PanelRenderer.drawFramedBox(graphics, this.panelX + 22, (this.panelY + this.panelHeight25) - 22 - 5, this.panelWidth25 - 44, 20, (byte) 1, 1);
        String text = this.title;
        if (this.mode == 1) {
            // (tickCounter / 6) % 3 gives 0, 1 or 2 dots and changes every 6 ticks; for example
            // tick 13 gives 2 dots.
            for (int i = 0; i < (MainCanvas.tickCounter / 6) % 3; i++) {
                text = text + ".";
            }
        }
        Fonts.statusFont.drawText(graphics, text, this.panelX + (this.panelWidth25 / 2), ((this.panelY + this.panelHeight25) - 12) - 6 - 5, 2);
        for (int slot = 0; slot < HeroUnit.queues.length; slot++) {
            if (MainCanvas.lowGraphic) {
                // The 54-px frame starts 27 px left of and above the slot centre, and the 56-px
                // highlight starts 28 px away, so the highlight lies one pixel outside the frame.
                graphics.setColor(-8440780);
                graphics.drawRect((this.panelX + this.slotPositions[slot][0]) + 3 - 30, (this.panelY + this.slotPositions[slot][1]) + 3 - 30, 54, 54);
                if (slot == this.selectedSlot) {
                    graphics.setColor(-6798);
                    graphics.drawRect((this.panelX + this.slotPositions[slot][0]) + 2 - 30, (this.panelY + this.slotPositions[slot][1]) + 2 - 30, 56, 56);
                }
                if (HeroUnit.queues[slot] != null) {
                    HeroUnit.queues[slot].drawIcon(graphics, (this.panelX + this.slotPositions[slot][0]) + 1, this.panelY + this.slotPositions[slot][1], this.slotSize);
                }
            } else {
                // Sprite 0 is the slot background and sprite 1 is drawn only for an empty slot.
                graphics.drawImage(PanelRenderer.unusedSprites61[0], this.panelX + this.slotPositions[slot][0], this.panelY + this.slotPositions[slot][1], 3);
                if (HeroUnit.queues[slot] != null) {
                    HeroUnit.queues[slot].drawIcon(graphics, (this.panelX + this.slotPositions[slot][0]) + 1, this.panelY + this.slotPositions[slot][1], this.slotSize);
                } else {
                    graphics.drawImage(PanelRenderer.unusedSprites61[1], this.panelX + this.slotPositions[slot][0], this.panelY + this.slotPositions[slot][1], 3);
                }
                if (!MainCanvas.hasPointerEvents && slot == this.selectedSlot) {
                    // Sprite 4 holds two 70-px-tall frames; (tickCounter / 4) % 2 picks source row
                    // 0 or 70, swapping every 4 ticks, and only on key devices.
                    graphics.drawRegion(PanelRenderer.unusedSprites61[4], 0, 70 * ((MainCanvas.tickCounter / 4) % 2), 72, 70, 0, this.panelX + this.slotPositions[slot][0], this.panelY + this.slotPositions[slot][1], 3);
                }
            }
        }
        // Pointer devices draw their own buttons and skip super.draw; key devices rely on
        // super.draw.
        if (MainCanvas.hasPointerEvents) {
            for (int i = 0; i < this.widgets.size(); i++) {
                Button button;
                (button = (Button) this.widgets.get(i)).draw(graphics, button.posX, button.posY);
            }
            return;
        }
        super.draw(graphics);
    }

    public final void onReset() {
        // tickResult is 1 while the countdown still runs, 0 when it reached zero on this tick, and -1 when
        // it was already at zero. Cooldown is cleared only on the tick the timer runs out.
        if (this.changeButton != null && this.changeButton.timer == 0) {
            this.changeButton.hovered = false;
        }
        // Passes the reset on so the parent screen keeps updating under this panel.
        if (this.parent != null) {
            this.parent.onReset();
        }
        for (int i = 0; i < HeroUnit.queues.length; i++) {
            // Only entries whose cooldown is above zero have their timer ticked.
            if (HeroUnit.queues[i] != null && HeroUnit.queues[i].cooldown > 0) {
                CountdownTimer timer;
                int tickResult;
                if ((timer = HeroUnit.queues[i].timer).seconds > 0) {
                    timer.tick();
                    tickResult = timer.seconds > 0 ? 1 : 0;
                } else {
                    tickResult = -1;
                }
                if (tickResult == 0) {
                    HeroUnit.queues[i].cooldown = 0;
                }
            }
        }
    }

    public final void activateSelected() {
        boolean moved = false;
        // Action 1 steps left and stops at 0. Action 3 steps right only from 0 or -1, so the
        // selection stays in 0..1; from 1 it stays at 1. Each action is released so that one press
        // moves one step.
        if (MainCanvas.isActionHeld(1)) {
            if (this.selectedSlot > 0) {
                this.selectedSlot--;
            }
            MainCanvas.releaseAction(1);
            moved = true;
        } else if (MainCanvas.isActionHeld(3)) {
            if (this.selectedSlot <= 0) {
                this.selectedSlot++;
            }
            MainCanvas.releaseAction(3);
            moved = true;
        }
        // The confirm button becomes the centre and lower-alternate target only while the selected
        // slot holds an entry.
        if (moved && this.selectedSlot >= 0) {
            if (HeroUnit.queues[this.selectedSlot] != null) {
                this.centerWidget = this.confirmButton;
                this.lowerAltWidget = this.confirmButton;
            } else {
                this.centerWidget = null;
                this.lowerAltWidget = null;
            }
        }
        super.activateSelected();
    }

    public final void updateWidgets() {
        for (int i = 0; i < this.slotPositions.length; i++) {
            // Hit square of slotSize around each slot centre; with slotSize 56 and centre (190,
            // 60) it spans x 162 to 218 relative to the panel.
            if (MainCanvas.pointerTapped && MainCanvas.isPointerIn((this.panelX + this.slotPositions[i][0]) - (this.slotSize / 2), (this.panelY + this.slotPositions[i][1]) - (this.slotSize / 2), this.slotSize, this.slotSize)) {
                // Consuming the tap stops later slots and buttons in this frame from reacting to
                // it.
                MainCanvas.pointerTapped = false;
                this.selectedSlot = i;
                if (HeroUnit.queues[i] != null) {
                    // Tapping an occupied slot fires the confirm button, whose id is 3.
                    this.confirmButton.performAction();
                }
            }
        }
        for (int i = 0; i < this.widgets.size(); i++) {
            ((Button) this.widgets.get(i)).handleInput();
        }
        super.updateWidgets();
    }

    static {
        // Registration and static setup run when the class loads.
        Static.regClass(105);
        initStatics();
    }

    /**
     * Shared instance that setSearchState uses for the title and openFrom; clearStatics sets it
     * back to null.
     */
    public static AvatarScreen instance;
    public static void clearStatics() {
        instance = null;
    }
}
