/*
 * Builds a centered panel for one FriendEntry that shows the owner's grid, title and price on top
 * of the parent screen. The constructor picks at most one action button from kind and the
 * session's channel and visibility, always appends a close button, and places them on one row near
 * the screen bottom with layoutChildren. onMouseUp maps button ids to packet sends or to reopening
 * ItemMenu2. useQuickItem moves a hover index over the same list and calls activate on the chosen
 * widget when key 5 is pressed. paint and update handle the parent first.
 */
package game17;

public final class CalendarMenu extends RowLayout {
    private FriendEntry session;
    private Widget backButton;
    private Widget firstButton;
    private Widget secondButton;
    private Widget thirdButton;
    private Widget fourthButton;
    /**
     * Holds only the widgets that are shown, in layout order; selectedButton indexes into it, and
     * paint and updateWidgets walk it.
     */
    private ObjectList buttons;
    /**
     * Index into buttons; useQuickItem passes buttons.size() - 1 to clampIndex as its bound.
     */
    private int selectedButton;
    /**
     * Y of the owner's grid, measured from the panel's top edge because paint translates to (x, y)
     * before calling drawGrid.
     */
    private int headerY;

    static {
        Static.regClass(108);
        cinitclone();
    }

    public static void resetStatics(){

    }

    public static void cinitclone(){
        Loader.addValue(103);
        resetStatics();
    }

    public CalendarMenu(final byte kind, final FriendEntry session) {
        super(kind);
        this.buttons = new ObjectList();
        this.session = session;
        this.width = PanelRenderer.boxWidth;
        this.height = PanelRenderer.boxHeight;
        this.x = TouchGameCanvas.centerX - this.width / 2;
        this.y = TouchGameCanvas.centerY - this.height / 2;
        this.selectedButton = 0;
        // Id -1 leads to case -1 in onMouseUp; the other ids 0 to 3 match cases 0 to 3.
        this.backButton = new Widget(UiStrings.closeLabel, -1, this);
        // All four action widgets are created, but only one added to buttons below is laid out and
        // drawn.
        this.firstButton = new Widget(UiStrings.receiveLabel, 0, this);
        this.secondButton = new Widget(UiStrings.cancelLabel, 1, this);
        this.thirdButton = new Widget(UiStrings.confirmLabel, 2, this);
        this.fourthButton = new Widget(UiStrings.deleteLabel, 3, this);
        this.buttons.clear();

        // The first branch that matches wins, so at most one action button is added. For example,
        // kind 5 with channel 0 gets secondButton even when visibility is 1, because that branch
        // comes before the visibility test.
        if(kind == 1){
            this.buttons.add(this.firstButton);
        } else if((kind == 5 || kind == 4) && session.channel == 0) {
            this.buttons.add(this.secondButton);
        } else if(kind == 4 && session.channel == 1){
            this.buttons.add(this.thirdButton);
        } else if(kind == 5 && session.visibility == 1) {
            this.buttons.add(this.fourthButton);
        }

        // Close is always last, so the list is either [close] or [action, close].
        this.buttons.add(this.backButton);
        // Must run after x and width are set above, because layoutChildren centers the row on x +
        // width / 2.
        this.layoutChildren(this.buttons);
        // dayCount is computed only when it is still 0, and it has to be ready before headerY is
        // derived from it.
        if(session.owner.dayCount == 0) {
            session.owner.computeDays();
        }
        // Starts at the midpoint between 7/31 and 3/5 of the height, then moves down by half the
        // day count. For example, height 155 and dayCount 40 give 35 + (93 - 35) / 2 + 20 - 7 =
        // 77.
        this.headerY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + session.owner.dayCount / 2 - 7;
        // Counts above 52 raise the grid by another 3 pixels.
        if(session.owner.dayCount > 52){
            this.headerY -= 3;
        }
    }

    public final void onMouseUp(int buttonId, int state) {
        switch(buttonId) {
            case -1:
                ItemMenu2.instance.open(GameCanvas2.gameState);
            break;
            case 0:
                // Case 0 sends a fixed first byte of 2 plus the slot, then calls
                // gameState.activate, as cases 1 and 2 do.
                PacketSender3.getInstance().sendByteShortF((byte)2, (short)this.session.slot);
                GameCanvas2.gameState.activate();
            break;
            case 1:
                // Cases 1 and 2 pass this.kind. Case 3 passes a literal 5, which equals kind
                // anyway, because fourthButton is only added when kind is 5.
                PacketSender3.getInstance().sendWantedAction(this.kind, (short)this.session.slot, (byte)1);
                GameCanvas2.gameState.activate();
            break;
            case 2:
                PacketSender3.getInstance().sendWantedAction(this.kind, (short)this.session.slot, (byte)2);
                GameCanvas2.gameState.activate();
            break;
            case 3:
                // Unlike the other actions, case 3 does not call gameState.activate after sending.
                PacketSender3.getInstance().sendWantedAction((byte)5, (short)this.session.slot, (byte)3);
            break;
        }
    }

    public final void paint(GraphicsWrapper g) {
        // The parent is painted first, so this panel appears over it.
        if(this.parent != null) {
            this.parent.paint(g);
        }

        GameCanvas2.resetTranslation(g);

        int left = this.x;
        int top = this.y;

        // On keypad devices the frame is tiled from image sets; on touch devices the single
        // image129 is drawn at the panel origin instead.
        if(!GameCanvas2.touchEnabled) {
            int index;
            int px;
            int right;
            int bottom;
            int py;

            g.translate(this.x, this.y);
            // drawing background
            for (right = this.width - 30, bottom = this.height - 30, index = 0, py = 30; py < bottom; py += 30) {
                for (px = 30; px < right; px += 30) {
                    g.drawImage(PanelRenderer.imageSet122[index], px, py, 0);
                    ++index;
                    if (index >= PanelRenderer.imageSet122.length) {
                        index = 0;
                    }
                }
            }

            // drawing top and bottom edges
            index = 0;
            px = 30;
            // Top and bottom edges step by the scaled width of each imageSet125 tile, so tiles of
            // different widths still butt together.
            while (px < right) {
                g.drawImage(PanelRenderer.imageSet120[index], px, bottom, 0);
                g.drawImage(PanelRenderer.imageSet125[index], px, 0, 0);
                px += Picture.getScaledWidth(PanelRenderer.imageSet125[index].javax_microedition_lcdui_Image);
                ++index;
                if (index >= PanelRenderer.imageSet125.length) {
                    index = 0;
                }
            }

            // drawing left and right edges
            index = 0;
            py = 30;
            // Side edges step by the scaled height of each imageSet124 tile.
            while (py < bottom) {
                g.drawImage(PanelRenderer.imageSet124[index], 0, py, 0);
                g.drawImage(PanelRenderer.imageSet123[index], right, py, 0);
                py += Picture.getScaledHeight(PanelRenderer.imageSet124[index].javax_microedition_lcdui_Image);
                ++index;
                if (index >= PanelRenderer.imageSet124.length) {
                    index = 0;
                }
            }

            // drawing corners
            g.drawImage(PanelRenderer.imageSet121[3], right, bottom, 0);
            g.drawImage(PanelRenderer.imageSet121[2], 0, bottom, 0);
            g.drawImage(PanelRenderer.imageSet121[1], right, 0, 0);
            g.drawImage(PanelRenderer.imageSet121[0], 0, 0, 0);

            g.translate(-this.x, -this.y);

            g.translate(left, top);
            g.drawImage(PanelRenderer.image128, this.width / 2, this.height * 4 / 31, 3);

            g.setColor(-3757444);
            // Each strip is drawn twice: a larger rect in the first color, then one inset by one
            // pixel in the second color, which leaves a one-pixel outline.
            g.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
            g.fillRect(15, 100, this.width - 32, 16);
            g.setColor(-5995930);
            g.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
            g.fillRect(16, 101, this.width - 32, 14);

            g.drawImage(PanelRenderer.frameImages[13], this.width / 2, 94, 3);
            g.drawImage(PanelRenderer.frameImages[14], 23, 130, 3);
            g.drawImage(PanelRenderer.frameImages[16], 7, 93, 0);
            // Draws the same 6 by 46 piece as the line above at the right side (x = width - 13),
            // with transform argument 2.
            g.drawRegion(PanelRenderer.frameImages[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
            g.drawImage(PanelRenderer.frameImages[15], 102, 145, 3);
            g.drawImage(PanelRenderer.frameImages[17], 48, 144, 3);

            g.translate(-left, -top);
        } else {
            g.drawImage(PanelRenderer.image129, left, top, 0);
        }

        Widget button;
        if(this.buttons != null) {
            // Widgets are drawn at the anchors set by layoutChildren, which are absolute screen
            // coordinates, so this runs while the translation is reset.
            for(int i = 0; i < this.buttons.size(); ++i) {
                (button = (Widget)this.buttons.get(i)).draw(g, button.anchorX, button.anchorY);
            }
        }

        // The owner details are drawn in panel-relative coordinates, matching headerY.
        if(this.session != null && this.session.owner != null) {

            g.translate(this.x, this.y);
            session.owner.drawGrid(g, this.width / 2, this.headerY, false);
            PanelRenderer.drawOutlinedText(g, this.session.owner.title, this.width / 2, 103, 2, 0, 8);
            ItemDef.drawPrice(g, this.session.owner.price, this.width / 2 + 4);
            g.translate(-this.x, -this.y);
        }
    }

    public final void update(){
        if(this.parent != null) {
            // The parent is updated before super.update, so the screen underneath keeps running
            // while this panel is open.
            this.parent.update();
        }
        super.update();
    }

    public final void useQuickItem() {
        if(this.buttons != null){
            int count = this.buttons.size();
            // Selection only moves when isTouchControlOn returns true. Direction 0 moves back and
            // direction 2 moves forward, and each press is cleared so it counts once.
            if(GameCanvas2.isTouchControlOn()){
                if(count > 0){
                    int previous = this.selectedButton;
                    if(GameCanvas2.isDirectionPressed(0)){
                        --this.selectedButton;
                        GameCanvas2.clearDirection(0);
                    } else if(GameCanvas2.isDirectionPressed(2)){
                        ++this.selectedButton;
                        GameCanvas2.clearDirection(2);
                    }

                    this.selectedButton = PanelRenderer.clampIndex(this.selectedButton, count - 1, false);
                    // Hover flags are rewritten only when the index changes, which leaves exactly
                    // the selected button hovered.
                    if(previous != this.selectedButton && GameCanvas2.isTouchControlOn()){
                        int i;
                        Widget button;
                        for(i = 0; i < count; ++i) {
                            button = (Widget) this.buttons.get(i);
                            if(i == this.selectedButton) {
                                button.hovered = true;
                            } else {
                                button.hovered = false;
                            }
                        }
                    }
                }
            }
        }

        // Key 5 is consumed before activating. The size check keeps a stale index from reaching
        // get.
        if(GameCanvas2.keyJustPressed[5]){
            GameCanvas2.clearKeyJustPressed(5);
            if(this.buttons != null && this.selectedButton < this.buttons.size()) {
                ((Widget)this.buttons.get(this.selectedButton)).activate();
            }
        }

        // updateLayout runs on every call, whether or not any input was handled.
        this.updateLayout();
    }

    public final void updateWidgets() {
        super.updateWidgets();
        if (this.buttons != null) {

            // Hover state is refreshed for each button after the base class update.
            for(int i = 0; i < this.buttons.size(); ++i) {
                ((Widget)this.buttons.get(i)).updateHover();
            }

        }
    }

    public static void clears(){

    }

}
