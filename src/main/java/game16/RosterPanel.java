/*
 * Lists the shared entries as 48 px cards showing a note, a name, a preview figure, a stage icon
 * and a slot number, scrolled by a slider built in layout. Tapping a card, or the open widget,
 * shows a MemberInfoPanel for the selected entry. The close widget, reached by key or by pulling
 * the list down past one row, sends byte command 2 and shows a loading animation for 40 ticks.
 * flashTicks is static, so the countdown and resetCounter affect every panel at once.
 */
package game16;

public final class RosterPanel extends ChatLine
{

    private Widget openButton;

    private Widget closeButton;

    /**
     * Shared across instances; set by initEntries and cleared by clears.
     */
    public static ItemList entries;

    /**
     * Ticks left of the loading animation; while positive, paint shows only the animation and
     * pulls do nothing.
     */
    private static int flashTicks;

    public static void initEntries() {
        RosterPanel.entries = new ItemList();
        RosterPanel.flashTicks = 0;
    }

    public RosterPanel(final String s) {
        super(s, (byte)4);
    }

    @Override
    public final void layout(final int left, final int top, final int width, final int height, final int padding, final int margin) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.margin = margin;
        this.rowStep = 48;
        this.scrollBar = new Slider(this.left, this.top, this.width, this.height, RosterPanel.entries.size() * this.rowStep - this.height, true);
        this.openButton = new Widget(UiText.ViewButton, 0, this);
        this.closeButton = new Widget(UiText.UpdateButton, 1, this);
        if (!GameCanvas2.hasPointerEvents) {
            super.focusWidget = this.openButton;
            super.secondaryWidget = this.closeButton;
        }
        super.defaultWidget = this.openButton;
    }

    @Override
    public final void resetCounter() {
        RosterPanel.flashTicks = 0;
    }

    @Override
    public final void onOption(final int n, final int n2) {
        switch (n) {
            case 0: {
                // Opens details only for a selected index that lies inside entries.
                if (this.selected >= 0 && this.selected < RosterPanel.entries.size()) {
                    GameCanvas2.setSecondaryDialog(new MemberInfoPanel((ChatEntry)RosterPanel.entries.get(this.selected)));
                    break;
                }
                break;
            }
            case 1: {
                PacketSender.getInstance().sendByteCmdL((byte)2);
                // Starts the 40-tick countdown that onTick runs down.
                RosterPanel.flashTicks = 40;
                break;
            }
        }
    }

    @Override
    public final void paint(final Painter painter) {
        painter.setClip(this.left - this.padding, this.top - 2, this.width + (this.padding << 1), this.height + 2);
        painter.translate(0, -this.scrollBar.target);
        if (RosterPanel.entries != null) {
            RosterPanel.entries.size();
        }
        // while a refresh is pending only the loading animation is shown
        if (RosterPanel.flashTicks > 0) {
            Animations.loading.drawFrame(GameCanvas2.frameCounter / 6 % Animations.loading.frameCount, this.left + this.width / 2, this.top + this.height / 2, 0, 3, painter);
            return;
        }
        // Each card is 40 px tall within its 48 px row, with its text column starting 45 px in.
        for (int i = 0; i < RosterPanel.entries.size(); ++i) {
            final int n = this.top + i * this.rowStep;
            final int n2 = this.left - 2;
            final int n3 = this.width + 4;
            final ChatEntry chatEntry;
            if ((chatEntry = (ChatEntry)RosterPanel.entries.get(i)) != null) {
                Draw.drawPanel(painter, n2, n, n3 - 1, 40, (byte)1, 3);
                Draw.drawPanel(painter, n2 + 45, n + 2, n3 - 42 - 10, 14, (byte)1, 1);
                Fonts.labelFont.drawText(painter, chatEntry.note, n2 + 45 + (n3 - 52) / 2, n + 3, 2);
                Fonts.smallFont.drawText(painter, chatEntry.name, n2 + 45 + (n3 - 52) / 2, n + 22, 2);
                painter.drawImage(ChatLine.frameIcon, n2 + 20, n + 20, 3);
                Character2.drawPreview(painter, chatEntry.anchorX, chatEntry.anchorY, chatEntry.anchorZ, n2 + 18, n + 54, 0);
                ChatLine.stageIcons.drawFrame(chatEntry.stage, n2 + 45 + (n3 - 52) / 10, n + 22 + 6, 0, 3, painter);
                painter.drawImage(ChatLine.arrowIcon, n2 + 45 + ((n3 - 52) / 5 << 2) + 5, n + 22 - 5, 0);
                Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(chatEntry.slot)).toString(), n2 + 45 + ((n3 - 52) / 5 << 2) + 18, n + 22 + 2, 2);
            }
        }
        super.paint(painter);
    }

    @Override
    public final void onTick() {
        this.scrollBar.applySpring();
        if (RosterPanel.flashTicks > 0) {
            --RosterPanel.flashTicks;
        }
    }

    @Override
    public final void onUpdate() {
        final int selected = this.selected;
        if (GameCanvas2.keyHeld[2]) {
            GameCanvas2.clearHeldKey(2);
            if (this.selected > 0) {
                --this.selected;
            }
        }
        else if (GameCanvas2.keyHeld[8]) {
            GameCanvas2.clearHeldKey(8);
            if (this.selected < RosterPanel.entries.size() - 1) {
                ++this.selected;
            }
        }
        if (selected != this.selected) {
            this.scrollBar.setValue(this.selected * this.rowStep - this.height / 4);
        }
        super.onUpdate();
        this.updateSelection();
    }

    @Override
    public final void onEnter() {
        this.scrollBar.updateTick();
        if (GameCanvas2.pointerClicked && RosterPanel.entries.size() > 0 && GameCanvas2.isPointerInside(this.left, this.top, this.width, this.height)) {
            GameCanvas2.pointerClicked = false;
            final int n;
            // Row from the tap is (pointerY - top + target) / 48: a tap 100 px below the top with
            // target 20 selects row 2.
            if ((n = (GameCanvas2.pointerY - this.top + this.scrollBar.target) / this.rowStep) >= 0 && n < RosterPanel.entries.size()) {
                this.selected = n;
                this.openButton.activate();
            }
        }
        // Pulling the list more than one row above its start while no countdown runs triggers the
        // close widget and consumes the drag.
        if (GameCanvas2.pointerDragged && this.scrollBar.target < -this.rowStep && RosterPanel.flashTicks <= 0) {
            this.closeButton.activate();
            GameCanvas2.pointerDragged = false;
        }
    }

    public static void clears() {
        RosterPanel.entries = null;
        RosterPanel.flashTicks = 0;
    }

    static {
        // Runs on first class load and creates the entries list through cinitclone.
        Static.regClass(92);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(133);
        initEntries();
    }
}
