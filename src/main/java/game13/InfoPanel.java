/*
 * Shows a fixed 160 by 120 dialog describing one ChatEntry's sender, with a close widget as its
 * only button. The constructor wraps the sender's id and name and stores the result on the sender.
 * drawPanel paints the covered screen first. It then draws a paper panel with a title bar and a
 * two-tone box, and asks the sender to draw its details inside that box. activateSlot handles
 * keyboard selection and activation, and onDrag with the close id -1 opens the list panel holder.
 */
package game13;

public final class InfoPanel extends LayoutPanel {
    private ChatEntry screen;
    private Widget closeButton;
    private ObjectList buttons;
    private int selectedButton;

    // registers the class and sets up its static state
    static {
        Static.regClass(109);
        cinitclone();
    }

    public InfoPanel(byte kind, ChatEntry entry) {
        super(kind);
        this.buttons = new ObjectList();
        this.screen = entry;
        // 0xA0 by 0x78 is 160 by 120 pixels, centred on the screen centre.
        this.width = 0xA0;
        this.height = 0x78;
        this.originX = GameScreen2.centerX - this.width / 2;
        this.originY = GameScreen2.centerY - this.height / 2;
        this.selectedButton = 0;
        this.closeButton = new Widget(GameStrings.close, -1, this);
        this.buttons.add(this.closeButton);
        // The two-argument layout puts the button against the panel's bottom edge rather than the
        // screen's.
        this.layoutItems(0, this.buttons);
        // The wrap width is 160 - 20 - 32 - 15 = 93 pixels. The id and name are joined with a
        // space.
        entry.sender.wrappedName = Fonts.defaultFont.wrapText(String.valueOf(entry.sender.senderId) + " " + entry.sender.senderName, this.width - 20 - 32 - 15);
    }

    public final void onDrag(int buttonId, int arg) {
        switch (buttonId) {
            case -1:
                // Falls through to the empty default.
                ListPanelHolder.instance.openWith(GameScreen3.clientState);
            default:
        }
    }

    public final void drawPanel(GfxContext gfx) {
        if (this.previous != null) {
            this.previous.drawPanel(gfx);
        }

        GfxContext g = gfx;
        GameScreen3.setupViewport(g);
        // Everything here uses absolute coordinates built from the origin, so no translate is
        // needed.
        PanelPainter.drawPaperPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        PanelPainter.drawOutlinedText(g, GameStrings.info, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        // The box and the sender's details share the same top-left corner, originX + 10 and
        // originY + 40.
        PanelPainter.drawTwoToneBox(g, this.originX + 10, this.originY + 40, this.width - 20, 32, (byte) 0, 4);
        if (this.screen != null) {
            GameScreen3.setupViewport(g);
            this.screen.sender.drawInfo(g, this.originX + 10, this.originY + 40);
        }

        GameScreen3.setupViewport(gfx);
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                Widget btn;
                (btn = (Widget) this.buttons.get(i)).render(gfx, btn.posX, btn.posY);
            }
        }

    }

    public final void drawSlotIcons() {
        super.drawSlotIcons();
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget) this.buttons.get(i)).updateInput();
            }
        }

    }

    /**
     * Same steps as CalendarPanel's navigation. With one button, clampIndex is given a top index
     * of 0.
     */
    public final void activateSlot() {
        if (this.buttons != null) {
            int n = this.buttons.size();
            if (GameScreen3.isLayoutVisible() && n > 0) {
                int old = this.selectedButton;

                if (GameScreen3.isMoveKeyHeld(0)) {
                    --this.selectedButton;
                    GameScreen3.clearMoveKeys(0);
                } else if (GameScreen3.isMoveKeyHeld(2)) {
                    ++this.selectedButton;
                    GameScreen3.clearMoveKeys(2);
                }

                // Clamp selection
                this.selectedButton = PanelPainter.clampIndex(this.selectedButton, n - 1, false);

                // Update hover states
                if (old != this.selectedButton && GameScreen3.isLayoutVisible()) {
                    for (int i = 0; i < n; ++i) {
                        Widget b = (Widget) this.buttons.get(i);
                        if (i == this.selectedButton) {
                            b.hovered = true;
                        } else {
                            b.hovered = false;
                        }
                    }
                }
            }
        }

        if (GameScreen3.keyPressed[5]) {
            GameScreen3.clearKeyHold(5);
            if (this.buttons != null) {
                if (this.selectedButton < this.buttons.size()) {
                    Widget b = (Widget) this.buttons.get(this.selectedButton);
                    b.activate();
                }
            }
        }

        this.updateInputState();
    }

    /**
     * The base reset runs before the screen underneath is stepped, the reverse of CalendarPanel's
     * order.
     */
    public final void reset() {
        super.reset();
        if (this.previous != null) {
            this.previous.reset();
        }

    }

    public static void initStatics() {}

    public static void cinitclone() {
        ClassInit.enter(116);
        initStatics();
    }

    public static void clears() {}
}
