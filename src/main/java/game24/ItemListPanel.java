/*
 * A grid dialog that lays out entries four per row, each cell showing an Enemy's image, a number
 * or icon, and its name. init sizes the panel from the entry count, adds a scroller once there are
 * at least twelve entries, and adds a prompt button (id 14) and a close button. When the dialog
 * type equals the static mode, a cell can be picked into rowGap by keys or pointer, and the prompt
 * asks for confirmation before sending the pick with the item's id and kind. With type 0 the
 * prompt sends its second argument as one byte instead.
 */
package game24;

public final class ItemListPanel extends Dialog {

    public final void init(byte dlgType, String titl, Enemy[] entries,
            String promptLabel, Item item) {
        itemCount = dlgType;
        this.entries = entries;
        title = titl;
        this.item = item;
        itemHeight = 46;
        headerHeight = 22;
        // Width starts at 212 and is capped at the screen width; with fewer than four entries it
        // shrinks to fit them, so 3 entries give 3*46+28 = 166.
        width = 212;
        if (width > GameScreen.screenWidth)
            width = GameScreen.screenWidth;
        if (entries.length < 4)
            width = entries.length * 46 + 28;
        // Allows one header row plus one row per four entries, 46 pixels each. Nine entries give
        // (8/4+2)*46+5 = 189, while fifteen give 235, which is capped to 200.
        height = ((entries.length - 1) / 4 + 2) * 46 + 5;
        if (height > 200)
            height = 200;
        targetWidth = width;
        x = GameScreen.centerX - width / 2;
        y = GameScreen.centerY - height / 2 - 5;
        if (entries.length / 4 >= 3) {
            // sh is the visible list height, and the scroll range is the total row height minus
            // (sh-5). With 20 entries the height is capped at 200, so sh = 200-22-11-10 = 157 and
            // the range is 5*46-152 = 78.
            int sh = height - headerHeight - headerHeight / 2
                    - 10;
            scroll = new ScrollPhysics(x, headerHeight + 10, width,
                    sh, ((entries.length - 1) / 4 + 1)
                            * itemHeight - (sh - 5), false);
        }
        // The prompt carries id 14, which onDrag handles according to the dialog type.
        ActionButton p = new ActionButton(promptLabel, 14, 0, this);
        items.add(p);
        button = new ActionButton(GameTexts.closeLabel, 10, this);
        if (dlgType == mode)
            button = new ActionButton(GameTexts.closeLabel, -1,
                    this);
        items.add(button);
        if (Game.isPointerMode()) {
            otherImages = p;
            fireImages = button;
            button = InterfaceDrawer.placeWidget(button, 2);
        }
        if (Game.touchMode)
            button.setLabel(x + width - 20, y + 19, InfoPanel.skinLeft,
                    "");
        InterfaceDrawer.placeWidget(p, 0);
        currentWidth = width;
        // Nothing is picked at first; while rowGap is -1, confirming shows noBoxItemMessage.
        rowGap = -1;
    }

    /**
     * Ids 14 and 16 are handled here and end the call; any other id goes to Dialog's onDrag.
     */
    public final void onDrag(int i, int j) {
        switch (i) {
            case 14:
                if (itemCount == 0) {
                    MessageSender.getInstance().sendByte17((byte) j);
                    return;
                }
                if (itemCount == mode) {
                    // rowGap must index an entry. The confirmation text is filled with the entry's
                    // name and the item's base name, and its button sends id 16 back to this
                    // dialog.
                    if (rowGap >= 0
                            && rowGap <= entries.length - 1) {
                        String objName[] = {
                                entries[rowGap].name, item.baseName
                        };
                        ObjectList items = new ObjectList();
                        items.add(new ActionButton(
                                GameTexts.confirmLabel, 16,
                                this));
                        Game.openPrompt(
                                DeviceInfo.formatText(GameTexts.chooseTakeMessage,
                                        objName), items, true);
                    } else {
                        Game.openMessage(GameTexts.noBoxItemMessage);
                    }
                    return;
                } else {
                    return;
                }

            case 16:
                // Sends the picked index as a byte along with the item's id and kind, then closes
                // the screen even when item is null.
                if (item != null)
                    MessageSender.getInstance().sendShortByteByte(
                            item.itemId, item.kind,
                            (byte) rowGap);
                Game.closeScreen();
                return;
        }
        super.onDrag(i, j);
    }

    public final void drawWidgets(Painter g) {
        InterfaceDrawer.drawPanel(g, GameScreen.centerX - currentWidth
                / 2, y, currentWidth, height, 0);
        Game.renderFrame(g);
        int ty = y + headerHeight + 10;
        g.setColor(-805042);
        g.fillRoundRect(x + 20, y + 12, width - 40, 16);
        InterfaceDrawer.drawOutlinedText(g, title, x + width / 2, y + 15, 2,
                6, 5);
        // Uses the same formula as sh in init, so the frame matches the scroll viewport.
        int iplace = height - headerHeight - headerHeight / 2 - 10;
        InterfaceDrawer.drawSlotFrame(g, x + 10, ty,
                width - 20, iplace, (byte) 0, 4);
        g.setClip(GameScreen.centerX - currentWidth / 2, ty + 2,
                currentWidth, height - headerHeight - headerHeight / 2 - 14);
        // Content is shifted up by the scroll offset, while the cell positions below stay in
        // unscrolled coordinates.
        if (scroll != null)
            g.translate(0, -scroll.targetOffset);
        for (int i = 0; i < entries.length; i++) {
            // only rows inside the scrolled view are drawn
            if (scroll != null
                    && (i / 4 < scroll.targetOffset
                            / itemHeight || i / 4 >= (scroll.targetOffset + itemHeight
                            / 2)
                            / itemHeight + 4))
                continue;
            // Column i%4 and row i/4 give the cell centre: entry 5 sits in column 1, row 1, so tx
            // = x+14+23+46+2 = x+85 and iy = ty+23+46+5 = ty+74.
            int tx = x + 14 + itemHeight / 2 + i % 4 * itemHeight + 2;
            int iy = ty + itemHeight / 2 + i / 4 * itemHeight + 5;
            Enemy item = entries[i];
            int bright = 1;
            int ibcolor = -8628420;
            // A cell is lit when its entry has level 1, or when it is the picked cell while
            // picking is enabled.
            if (item.level == 1 || (itemCount == mode && rowGap == i)) {
                bright = 2;
                ibcolor = -14689466;
            }
            InterfaceDrawer.drawInsetTile(g, tx - itemHeight / 2,
                    iy - itemHeight / 2, itemHeight - 4,
                    itemHeight - 4, bright);
            // Entries with a negative countdown keep only the empty tile.
            if (item.countdown >= 0) {
                item.drawAt(g, tx + 3, iy - 8);
                // Level 2 shows frame 4 of cursorSprite in place of the score number.
                if (item.level == 2)
                    cursorSprite.drawFrame(4, tx - 9, iy - 8, 0, 3,
                            g);
                else
                    Fonts.smallFont.drawText(g, (new StringBuffer()).append(item.score).toString(), tx - 13,
                            iy - 12, 2);
                g.setColor(ibcolor);
                g.fillRoundRect(tx - itemHeight / 2 + 2, iy
                        + itemHeight / 2 - 15, itemHeight - 8, 10);
                Fonts.shadowFont.drawText(g, item.name, tx - 2, iy
                        + itemHeight / 2 - 16, 2);
            }
        }

        Game.renderFrame(g);
        for (int i = 0; i < items.size(); i++) {
            ActionButton p = (ActionButton) items.get(i);
            p.drawAt(g, p.posX, p.posY);
        }
    }

    /**
     * The scroller advances every tick, even while the panel is closing.
     */
    public final void reset() {
        if (scroll != null)
            scroll.step();
        if (closing) {
            shrinkWidth();
            return;
        } else {
            growWidth();
            if (Game.isPointerMode()) {
                activateSlot();
            }
            drawArrows();
            return;
        }
    }

    /**
     * Keys 1 and 3 scroll by Game.scrollStep only when a scroller exists. Keys 0 and 2 move the
     * pick only while picking is enabled, and from -1 either key lands on entry 0.
     * activateSelected runs on every call.
     */
    public final void activateSlot() {
        if (scroll != null) {
            if (Game.isHeld(1)) {
                Game.consumeInput(1);
                scroll.setOffset(scroll.offset
                        - Game.scrollStep);
            } else
            if (Game.isHeld(3)) {
                Game.consumeInput(3);
                scroll.setOffset(scroll.offset
                        + Game.scrollStep);
            }
        }
        if (itemCount == mode)
            if (Game.isHeld(0)) {
                Game.consumeInput(0);
                if (rowGap > 0)
                    rowGap--;
                if (rowGap == -1)
                    rowGap = 0;
            } else
            if (Game.isHeld(2)) {
                Game.consumeInput(2);
                if (rowGap < entries.length - 1)
                    rowGap++;
            }
        activateSelected();
    }

    /**
     * The hit box is itemHeight square at the tile's top-left corner, the same point where
     * drawWidgets draws the tile. The scroll offset is subtracted because no translate applies
     * here. The loop does not stop at a hit, so the last matching entry wins.
     */
    public final void drawArrows() {
        if (scroll != null)
            scroll.updateX();
        if (itemCount == mode) {
            int ty = y + headerHeight + 10;
            if (scroll != null)
                ty -= scroll.targetOffset;
            for (int i = 0; i < entries.length; i++)
                if (Game.hitTest(x + 14 + i % 4 * itemHeight + 2, ty
                        + i / 4 * itemHeight + 5, itemHeight,
                        itemHeight))
                    rowGap = i;

        }
        super.drawArrows();
    }

    static {
        Static.regClass(8);
        initClassData();
    }

    public static void resetStatics() {
        // Mode 1 is the dialog type that turns on picking.
        mode = 1;
    }

    public static void initClassData() {
        IntegerRegistry.register(117);
        resetStatics();
    }

    public static void clearStatics() {
        mode = 0;
    }

    /**
     * Cells shown four per row; rowGap is held within this array's range.
     */
    private Enemy entries[];
    private int headerHeight = 22;
    private Item item;
    /**
     * Static dialog type that turns on picking; it is compared with itemCount, which init sets
     * from dlgType.
     */
    private static byte mode;
}
