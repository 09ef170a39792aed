/*
 * A fixed 160×120 box, centred on screen, that shows a SocialEntry's extra info (an amount and a
 * unit) with a single close button. The constructor wraps the amount text once. drawWidgets paints
 * the parent, a titled panel, a slot frame holding the info, and the button. activateSlot and
 * drawArrows handle key and pointer input the same way as the other item-row boxes. The close id
 * -1 reopens AuctionListScreen from Game.activeMenu.
 */
package game24;

public final class InfoDialog
extends ItemRowScreen {
    private SocialEntry game;
    private ActionButton closeButton;
    private ObjectList buttons = new ObjectList();
    private int selectedIndex;

    public InfoDialog(byte by, SocialEntry socialEntry) {
        super(by);
        this.game = socialEntry;
        // The size is fixed rather than taken from InterfaceDrawer, so the button layout and wrap
        // width below depend on these numbers.
        this.width = 160;
        this.height = 120;
        this.originX = GameScreen.centerX - this.width / 2;
        this.originY = GameScreen.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.closeButton = new ActionButton(GameTexts.closeLabel, -1, this);
        this.buttons.add(this.closeButton);
        // layoutItemsAt places the close button relative to this box's bottom edge, with no extra
        // offset.
        this.layoutItemsAt(0, this.buttons);
        // The text is "amount unit", e.g. amount 5 and unit "gold" give "5 gold". It is wrapped to
        // 160 - 20 - 32 - 15 = 93 pixels. This runs once here, so later changes to amount or unit
        // don't rewrap it.
        socialEntry.extraInfo.wrappedText = Fonts.font.wrapText(new StringBuffer(String.valueOf(socialEntry.extraInfo.amount)).append(" ").append(socialEntry.extraInfo.unit).toString(), this.width - 20 - 32 - 15);
    }

    @Override
    public final void reset(int n2, int n3) {
        // Only the close id -1 is handled, because that is the only button created.
        switch (n2) {
            case -1: {
                AuctionListScreen.instance.openFrom(Game.activeMenu);
                break;
            }
        }
    }

    @Override
    public final void drawWidgets(Painter painter) {
        Painter painter2;
        if (this.parent != null) {
            this.parent.drawWidgets(painter);
        }
        // painter2 is the same object as painter.
        Game.drawBackground(painter2 = painter);
        InterfaceDrawer.drawPanel(painter2, this.originX, this.originY, this.width, this.height, 0);
        painter2.setColor(-805042);
        // Title strip: a rounded bar 16 high at y 16 with the label drawn 2 pixels lower.
        painter2.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        InterfaceDrawer.drawOutlinedText(painter2, GameTexts.infoLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        // The slot frame and extraInfo.drawInfo share the same top-left corner, 10 and 40 in from
        // the box origin.
        InterfaceDrawer.drawSlotFrame(painter2, this.originX + 10, this.originY + 40, this.width - 20, 32, (byte)0, 4);
        if (this.game != null) {
            Game.drawBackground(painter2);
            this.game.extraInfo.drawInfo(painter2, this.originX + 10, this.originY + 40);
        }
        Game.drawBackground(painter);
        if (this.buttons != null) {
            int n2 = 0;
            while (n2 < this.buttons.size()) {
                ActionButton actionButton;
                actionButton = (ActionButton)this.buttons.get(n2);
                actionButton.drawAt(painter, actionButton.posX, actionButton.posY);
                ++n2;
            }
        }
    }

    @Override
    public final void drawArrows() {
        super.drawArrows();
        if (this.buttons != null) {
            int n2 = 0;
            while (n2 < this.buttons.size()) {
                ActionButton actionButton;
                actionButton = (ActionButton)this.buttons.get(n2);
                actionButton.updateInput();
                ++n2;
            }
        }
    }

    @Override
    public final void activateSlot() {
        if (this.buttons != null) {
            int n2;
            int n3;
            n3 = this.buttons.size();
            // Key 0 moves left and key 2 moves right. With only the close button, n3 - 1 is 0, so
            // the index stays 0.
            if (Game.isInputEnabled() && n3 > 0) {
                n2 = this.selectedIndex;
                if (Game.wasPressed(0)) {
                    --this.selectedIndex;
                    Game.consumeKey(0);
                } else if (Game.wasPressed(2)) {
                    ++this.selectedIndex;
                    Game.consumeKey(2);
                }
                this.selectedIndex = InterfaceDrawer.clampIndex(this.selectedIndex, n3 - 1, false);
                if (n2 != this.selectedIndex && Game.isInputEnabled()) {
                    n2 = 0;
                    while (n2 < n3) {
                        ActionButton actionButton = (ActionButton)this.buttons.get(n2);
                        if (n2 == this.selectedIndex) {
                            actionButton.hovered = true;
                        } else {
                            actionButton.hovered = false;
                        }
                        ++n2;
                    }
                }
            }
        }
        // Key 5 is cleared, then the selected button is activated.
        if (Game.keyDown[5]) {
            Game.clearKey(5);
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((ActionButton)this.buttons.get(this.selectedIndex)).activate();
            }
        }
        this.updateScroll();
    }

    @Override
    public final void reset() {
        // The order is the reverse of GameBoardScreen: this screen is advanced before its parent.
        super.reset();
        if (this.parent != null) {
            this.parent.reset();
        }
    }

    public static void clears() {
    }

    static {
        // Registers the class ids; resetStatics is empty.
        Static.regClass(109);
        InfoDialog.cinitclone();
    }

    public static void resetStatics() {
    }

    public static void cinitclone() {
        IntegerRegistry.register(116);
        InfoDialog.resetStatics();
    }
}
