/*
 * Shows a list of projectiles as a grid of 46-pixel cells, four per row, with a scroller when
 * there are enough rows. setup must run before render or update because it stores the items and
 * builds the buttons. In select mode, keys or pointer store the chosen cell index in extraHeight.
 * The action button (event 14) then either sends a byte at once (kind 0) or opens a confirmation.
 * That confirmation's button (event 16) sends the source's id and type with the chosen index and
 * closes all dialogs. The static selectMode is set to 1 by the class initializer and set to 0 by
 * clears().
 */
package game26;

public final class ItemListDialog extends Dialog {

    private int margin2;
    private Projectile[] items;
    private InventoryItem source;
    /**
     * Compared with the dialog kind held in selected to turn on cell selection; it also makes the
     * close button's event -1.
     */
    private static byte selectMode;

    public static void initStatics() {
        selectMode = 1;
    }

    public static void cinitclone() {
        Loader.addValue(117);
        initStatics();
    }

    public ItemListDialog() {
        margin2 = 22;
    }

    /**
     * Lays out size, position, scroller and buttons from the item count. extraHeight is reused as
     * the selected cell index, starting at -1 for none.
     */
    public void setup(byte kind, String title, Projectile projectiles[], String actionLabel, InventoryItem src) {
        selected = kind;
        items = projectiles;
        super.title = title;
        source = src;
        rowHeight = 46;
        margin2 = 22;
        width = 212;
        if (width > LoopCanvas.screenWidth)
            width = LoopCanvas.screenWidth;
        // With fewer than four items the panel shrinks to fit one row: 2 items give 2*46+28 = 120
        // pixels.
        if (projectiles.length < 4)
            width = projectiles.length * 46 + 28;
        // (length-1)/4+1 item rows plus one row for the header, at 46 pixels each plus 5. For
        // example, 5 items give 3*46+5 = 143, and 13 items give 235, capped to 200.
        height = ((projectiles.length - 1) / 4 + 2) * 46 + 5;
        if (height > 200)
            height = 200;
        targetWidth = width;
        super.posX = LoopCanvas.centerX - width / 2;
        super.posY = LoopCanvas.centerY - height / 2 - 5;
        // A scroller appears from 12 items on. Its range is the content height minus the visible
        // list height less 5. For 13 items: height 200, visible 157, content 4*46 = 184, range
        // 184-152 = 32.
        if (projectiles.length / 4 >= 3) {
            scrollBar = new Scroller2(posX, margin2 + 10, width, (height - margin2 - margin2 / 2 - 10), ((projectiles.length - 1) / 4 + 1) * rowHeight - (height - margin2 - margin2 / 2 - 10 - 5), false);
        }

        // The action button raises event 14 in onRelease. The close button raises 10, or -1 in
        // select mode.
        ActionButton actionButton = new ActionButton(actionLabel, 14, 0, this);
        widgets.add(actionButton);
        super.actionButton = new ActionButton(Strings.closeLabel, 10, this);
        if (kind == selectMode)
            super.actionButton = new ActionButton(Strings.closeLabel, -1, this);
        widgets.add(super.actionButton);
        // With key input active, the two buttons become the confirm and alternate buttons, and the
        // close button is repositioned.
        if (PirateGame.isInputActive()) {
            confirmButton = actionButton;
            altButton = super.actionButton;
            super.actionButton = InterfaceDrawer.positionWidget(super.actionButton, 2);
        }
        // On pointer devices the close button sits near the panel's top-right corner.
        if (PirateGame.hasPointerEvents)
            super.actionButton.setLayout(posX + width - 20, posY + 19, GameScreen.fontSmall, "");
        InterfaceDrawer.positionWidget(actionButton, 0);
        currentWidth = width;
        // -1 means no cell is selected yet.
        extraHeight = -1;
    }

    public void render(GraphicsWrapper g) {
        // The panel is centred using currentWidth, so it follows the current animated width rather
        // than the final width.
        InterfaceDrawer.drawFramedPanel(g, LoopCanvas.centerX - currentWidth / 2, posY, currentWidth, height, 0);
        PirateGame.translateGraphics(g);
        int lineY = posY + margin2 + 10;
        g.setColor(-805042);
        g.fillRoundRect(posX + 20, posY + 12, width - 40, 16);
        InterfaceDrawer.drawOutlinedText(g, super.title, posX + width / 2, posY + 15, 2, 6, 5);
        InterfaceDrawer.drawFrame(g, posX + 10, lineY, width - 20, (height - margin2 - margin2 / 2 - 10), (byte)0, 4);
        // Items are clipped to the framed list area. The translate shifts them up by the scroll
        // offset.
        g.setClip(LoopCanvas.centerX - currentWidth / 2, lineY + 2, currentWidth, (height - margin2 - margin2 / 2 - 14));
        if (scrollBar != null)
            g.translate(0, -scrollBar.targetOffset);

        for (int index = 0; index < items.length; index++) {
            // Only rows inside the scrolled view are drawn
            if (scrollBar != null && (index / 4 < scrollBar.targetOffset / rowHeight || index / 4 >= (scrollBar.targetOffset + rowHeight / 2) / rowHeight + 4))
                continue;
            // The column is index%4 and the row is index/4. For example, index 5 is column 1, row
            // 1, so cellX = posX+14+23+46+2 = posX+85.
            int cellX = posX + 14 + rowHeight / 2 + (index % 4) * rowHeight + 2;
            int centerY = lineY + rowHeight / 2 + (index / 4) * rowHeight + 5;
            Projectile item = items[index];
            int frame = 1;
            int color = -8628420;
            // A cell is highlighted when its item kind is 1, or when it is the chosen cell in
            // select mode.
            if (item.kind == 1 || selected == selectMode && extraHeight == index) {
                frame = 2;
                color = -14689466;
            }
            InterfaceDrawer.drawCard(g, cellX - rowHeight / 2, centerY - rowHeight / 2, rowHeight - 4, rowHeight - 4, frame);
            // Items with negative shots show only the empty card.
            if (item.shots >= 0) {
                item.drawAt(g, cellX + 3, centerY - 8);
                // Kind 2 shows sprite frame 4 in the corner; other kinds show their bonus number
                // there.
                if (item.kind == 2)
                    frameSprite.drawFrame(4, cellX - 9, centerY - 8, 0, 3, g);
                else
                    Fonts.fontCount.drawText(g, new StringBuffer(String.valueOf(item.bonus)).toString(), cellX - 13, centerY - 12, 2);
                g.setColor(color);
                g.fillRoundRect(cellX - rowHeight / 2 + 2, centerY + rowHeight / 2 - 15, rowHeight - 8, 10);
                Fonts.fontLabel.drawText(g, item.name, cellX - 2, centerY + rowHeight / 2 - 16, 2);
            }
        }

        PirateGame.translateGraphics(g);
        // Buttons are drawn after the list, so they sit on top of it.
        for (int i = 0; i < widgets.size(); i++) {
            ActionButton component;
            (component = (ActionButton)widgets.get(i)).draw(g, component.x, component.y);
        }
    }

    public void update() {
        // The scroller spring advances every frame, even while the dialog is closing.
        if (scrollBar != null)
            scrollBar.applySpring();
        // While closing, only the slide animation runs and input is ignored.
        if (closing) {
            slideClose();
            return;
        }
        slideOpen();
        if (PirateGame.isInputActive())
            activateSelected();
        updateHover();
    }

    public void activateSelected() {
        // Move groups 1 and 3 scroll by one line height. Each press is released so it acts only
        // once.
        if (scrollBar != null)
            if (PirateGame.isMoveGroupHeld(1)) {
                PirateGame.releaseMoveGroup(1);
                scrollBar.setOffset(scrollBar.offset - PirateGame.lineHeight);
            } else if (PirateGame.isMoveGroupHeld(3)) {
                PirateGame.releaseMoveGroup(3);
                scrollBar.setOffset(scrollBar.offset + PirateGame.lineHeight);
            }
        // Move groups 0 and 2 step the selected cell within 0..length-1. From -1, either direction
        // lands on cell 0.
        if (selected == selectMode) {
            if (PirateGame.isMoveGroupHeld(0)) {
                PirateGame.releaseMoveGroup(0);
                if (extraHeight > 0)
                    extraHeight--;
                if (extraHeight == -1)
                    extraHeight = 0;
            } else
            if (PirateGame.isMoveGroupHeld(2)) {
                PirateGame.releaseMoveGroup(2);
                if (extraHeight < items.length - 1)
                    extraHeight++;
            }
        }
        handleInputBase();
    }

    public void updateHover() {
        if (scrollBar != null)
            scrollBar.updateTrackingPrimary();
        if (selected == selectMode) {
            // y starts at the top of the list area, shifted by the scroll offset so hit boxes
            // match the drawn cells.
            int y = posY;
            y += margin2 + 10;
            if (scrollBar != null)
                y -= scrollBar.targetOffset;
            for (int index = 0; index < items.length; index++) {
                // Hit boxes use the same column and row layout as render, covering a whole 46x46
                // cell.
                if (PirateGame.isPointerHeldIn(posX + 14 + (index % 4) * rowHeight + 2, y + (index / 4) * rowHeight + 5, rowHeight, rowHeight))
                    extraHeight = index;
            }

        }
        super.updateHover();
    }

    public void onRelease(int event, int i) {
        switch (event) {
            default:
                super.onRelease(event, i);
                break;

            case 14:
                // Kind 0 sends the button's value directly and opens no confirmation.
                if (selected == 0) {
                    PacketSender2.getInstance().sendByte7((byte)i);
                    return;
                }
                if (selected == selectMode)
                    if (extraHeight >= 0 && extraHeight <= items.length - 1) {
                        String amount[] = {
                                items[extraHeight].name, source.baseName
                        };
                        ObjectList buttons = new ObjectList();
                        buttons.add(new ActionButton(Strings.confirmLabel, 16, this));
                        PirateGame.openDialog(StringUtil.format(Strings.takeFromQuestion, amount), buttons, true);
                    } else {
                        PirateGame.showMessage(Strings.noGiftItemMessage);
                    }
                break;

            case 16:
                // The packet is skipped when there is no source, but the dialogs still close.
                if (source != null)
                    PacketSender2.getInstance().sendShortByteByte2(source.id, source.type, (byte)extraHeight);
                PirateGame.closeAllDialogs();
                break;
        }
    }

    /**
     * Sets selectMode to 0.
     */
    public static void clears() {
        selectMode = 0;
    }

    static {
        // Registers the class and sets the statics when the class is first loaded.
        Static.regClass(8);
        cinitclone();
    }
}
