/*
 * Shows a fixed 160 by 120 info card for one ChatMessage, centered on the canvas over the screen
 * that opened it. The card holds the message's rank text in a framed box and a single Close
 * button. The constructor lays out the button and pre-wraps the rank line. render draws the screen
 * beneath, then the frame, title bar, rank and button. Close returns to PlayerListScreen, and key
 * input only moves among the buttons and activates the selected one.
 */
package game26;

public final class PlayerCard
extends LayoutPanel {

    /**
     * This supplies the rank drawn in the info box. The constructor dereferences it, so it must be
     * non-null.
     */
    private ChatMessage match;
    private ActionButton closeButton;
    private ObjectList buttons;
    private int selectedIndex;

    static {
        Static.regClass(109);
        cinitclone();
    }

    public PlayerCard(byte by, ChatMessage chatMessage) {
        super(by);
        this.buttons = new ObjectList();
        this.match = chatMessage;
        this.width = 160;
        this.height = 120;
        this.x = LoopCanvas.centerX - this.width / 2;
        this.y = LoopCanvas.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.closeButton = new ActionButton(Strings.closeLabel, -1, this);
        this.buttons.add(this.closeButton);
        // With one button and offset 0, layoutItems puts Close at x + 80 and y + 120 -
        // defaultHeight / 2 - 3.
        this.layoutItems(0, this.buttons);
        // The wrap width is 160 - 20 - 32 - 15 = 93 px, narrower than the 140 px box the rank is
        // drawn into.
        chatMessage.rank.wrappedText = Fonts.wrapFont.wrap(chatMessage.rank.level + " " + chatMessage.rank.title, this.width - 20 - 32 - 15);
    }

    @Override
    public final void onRelease(int n, int n2) {
        // Only the Close id, -1, is handled; it enters PlayerListScreen on the dialog stack.
        switch (n) {
            case -1: {
                PlayerListScreen.instance.enter(PirateGame.dialogStack);
            }
        }
    }

    @Override
    public final void render(GraphicsWrapper graphicsWrapper) {
        if (this.previousScreen != null) {
            this.previousScreen.render(graphicsWrapper);
        }
        GraphicsWrapper graphicsWrapper2 = graphicsWrapper;
        PirateGame.translateGraphics(graphicsWrapper2);
        InterfaceDrawer.drawFramedPanel(graphicsWrapper2, this.x, this.y, this.width, this.height, 0);
        graphicsWrapper2.setColor(-805042);
        // The title bar spans the card width less 10 px on each side and is 16 px high, 16 px
        // below the top. The info label sits centered in it.
        graphicsWrapper2.fillRoundRect(this.x + 10, this.y + 16, this.width - 20, 16);
        InterfaceDrawer.drawOutlinedText(graphicsWrapper2, Strings.infoLabel, this.x + this.width / 2, this.y + 18, 2, 6, 5);
        // The 32 px high frame at y + 40 is the box the rank is drawn into, from the same top-left
        // corner.
        InterfaceDrawer.drawFrame(graphicsWrapper2, this.x + 10, this.y + 40, this.width - 20, 32, (byte)0, 4);
        if (this.match != null) {
            PirateGame.translateGraphics(graphicsWrapper2);
            this.match.rank.draw(graphicsWrapper2, this.x + 10, this.y + 40);
        }
        PirateGame.translateGraphics(graphicsWrapper);
        if (this.buttons != null) {
            int n = 0;
            while (n < this.buttons.size()) {
                ActionButton actionButton;
                (actionButton = (ActionButton)this.buttons.get(n)).draw(graphicsWrapper, actionButton.x, actionButton.y);
                ++n;
            }
        }
    }

    @Override
    public final void updateHover() {
        super.updateHover();
        if (this.buttons != null) {
            int n = 0;
            while (n < this.buttons.size()) {
                ((ActionButton)this.buttons.get(n)).update();
                ++n;
            }
        }
    }

    @Override
    public final void activateSelected() {
        if (this.buttons != null) {
            int n = this.buttons.size();
            if (PirateGame.isInputEnabled() && n > 0) {
                int n2 = this.selectedIndex;
                if (PirateGame.isMoveGroupHeld(0)) {
                    --this.selectedIndex;
                    PirateGame.releaseMoveGroup(0);
                } else if (PirateGame.isMoveGroupHeld(2)) {
                    ++this.selectedIndex;
                    PirateGame.releaseMoveGroup(2);
                }
                // This clamps the same way BoardScreen does; with only Close present, the upper
                // bound is 0.
                this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, n - 1, false);
                if (n2 != this.selectedIndex && PirateGame.isInputEnabled()) {
                    int n3 = 0;
                    while (n3 < n) {
                        ActionButton actionButton = (ActionButton)this.buttons.get(n3);
                        if (n3 == this.selectedIndex) {
                            actionButton.hovered = true;
                        } else {
                            actionButton.hovered = false;
                        }
                        ++n3;
                    }
                }
            }
        }
        // Key 5 is cleared and then activates the selected button.
        if (PirateGame.keyHit[5]) {
            PirateGame.clearKeyHit(5);
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((ActionButton)this.buttons.get(this.selectedIndex)).activate();
            }
        }
        this.clearInput();
    }

    @Override
    public final void update() {
        // Its own update runs before the screen beneath, the reverse of BoardScreen's order.
        super.update();
        if (this.previousScreen != null) {
            this.previousScreen.update();
        }
    }

    public static void resetStatics() {
    }

    public static void cinitclone() {
        // Runs ClassInit with this class's id and then the empty resetStatics.
        ClassInit.run(116);
        resetStatics();
    }

    public static void clears() {
    }
}
