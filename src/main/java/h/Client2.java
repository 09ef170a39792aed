/*
 * Lists equipment members, each drawn with its own action button placed beside the row. The
 * button's label and command follow the member's target.maxLevel: 0 gives a view button (code 7),
 * 1 a tinted receive button (code 8), and anything else a highlighted details button (code 9).
 * Codes 8 and 9 send the member key as one byte, and code 7 opens a Dialog3 for the member. paint
 * draws only the rows inside the scrolled list area, or an animation while showingPortrait is set.
 * release handles pointer input: soft keys, row-button hover, and tap-to-select then tap-again to
 * open options. tick updates each member's target and keeps scrollBar15 in step with the main
 * scroll bar.
 */
package h;

public final class Client2 extends BasePanel2 {

    public static Client2 instance;

    /**
     * Value shown next to the ExtolLabel in the title, taken from the constructor's startIndex.
     */
    private int selectedIndex;

    /**
     * One action button per member, in the same order as members, so row i's button is
     * rows.get(i).
     */
    private ObjectList rows;
    /**
     * Width of the first row button's box, used to leave room for the row buttons when centring
     * labels on pointer devices.
     */
    private int firstRowId;

    private ScrollBar2 scrollBar15;
    private int labelWidth;

    public Client2(ObjectList members, int startIndex) {
        super((byte) 0, members, Strings.EquipmentTitle, 200, 180);
        selectedIndex = 0;
        rows = new ObjectList();
        firstRowId = 0;
        scrollBar15 = new ScrollBar2();
        labelWidth = 93;
        selectedIndex = startIndex;
        if (!GameState2.hasPointerEvents) {
            // Without pointer events the panel is narrowed to at most 160 pixels and re-centred on
            // the screen.
            if (width > 160) {
                width = 160;
            }
            x = Screen.centerX - (width / 2);
        }
        // The list starts 55 pixels below the panel top, and rows are 53 pixels apart; a height of
        // 180 would leave a 115-pixel list.
        dragY = 55;
        rowHeight = 53;
        listHeight = (height - dragY) - 10;
        buttons.clear();
        if (!GameState2.hasPointerEvents) {
            buttons.add(confirmButton);
        }
        if (GameState2.hasPointerEvents) {
            // On pointer devices the primary button sits at the top right of the title bar instead
            // of in the button row.
            primaryButton.configure(x + 20 + width - 36, y + 16 + 8, Widget.fontNormal, "");
        }
        else {
            buttons.add(primaryButton);
        }
        // With extra -1, a press of the shared action button makes case 7 keep the current
        // selectedRow.
        actionButton.code = 7;
        actionButton.extra = -1;
        // one action button per row, its label depending on the member's level range
        for (int i = 0; i < this.members.size(); i++) {
            Item m = (Item) this.members.get(i);
            Button b;
            if (m.target.maxLevel == 0) {
                b = new Button(Strings.ViewButton, 7, i, this);
            }
            else if (m.target.maxLevel == 1) {
                b = new Button(Strings.ReceiveButton, 8, i, this);
                b.setTintedMode();
            }
            else {
                b = new Button(Strings.DetailsButton, 9, i, this);
                b.setHighlightMode();
            }
            // Row buttons sit 150 pixels in and 28 pixels into their row; for row 2 that is y + 55
            // + 106 + 28 = y + 189.
            b.configure(x + 150, y + dragY + (rowHeight * i) + 28, Draw.buttonSprite, b.text);
            rows.add(b);
            if (firstRowId == 0) {
                firstRowId = b.boxWidth;
            }
        }
        layoutRow(buttons);
        scrollBar15.setBounds(x + width - 20 + rowPadding, y + dragY - 1, listHeight - rowPadding);
    }

    /**
     * Turns an existing row button into a highlighted details button with code 9; index must be a
     * valid row.
     */
    public void setRowDisabled(byte index) {
        Button b = (Button) rows.get(index);
        b.text = Strings.DetailsButton;
        b.code = 9;
        b.setHighlightMode();
    }

    public void onCommand(int cmd, int param) {
        switch (cmd) {
            case 7: {
                // The -1 from the shared action button means "use the selected row"; row buttons
                // pass their own index.
                if (param != -1) {
                    selectedRow = param;
                }
                Item m = (Item) members.get(selectedRow);
                new Dialog3(kind, m).open(GameState2.messageBox);
                break;
            }
            case 8: {
                selectedRow = param;
                Item m2 = (Item) members.get(selectedRow);
                // Codes 8 and 9 send the same one-byte message with the member key; only the
                // button's look differs.
                Network.getInstance().sendByteOneCmd((byte) m2.key);
                break;
            }
            case 9: {
                selectedRow = param;
                Item m2 = (Item) members.get(selectedRow);
                Network.getInstance().sendByteOneCmd((byte) m2.key);
                break;
            }
            default: {
                break;
            }
        }
        // The base handler also runs for every code, including the ones handled above.
        super.onCommand(cmd, param);
    }

    public void onSelect() {
        if (members.size() == 0) {
            return;
        }
        selectedMember = (Item) members.get(selectedRow);
        if (selectedMember == null) {
            return;
        }
        ObjectList op = new ObjectList();
        op.add(actionButton);
        GameState2.tooltip.showOptions(op, (byte) 2, Strings.InfoButton);
    }
    
    /**
     * The popup opens even for an empty list, with the menu header and no per-row entry.
     */
    public void onConfirm() {
        ObjectList op = new ObjectList();
        String header = Strings.MenuButton;
        if (members.size() > 0) {
            selectedMember = (Item) members.get(selectedRow);
            if (selectedMember != null && !GameState2.hasPointerEvents) {
                op.add((Button) rows.get(selectedRow));
            }
        }
        GameState2.tooltip.showOptions(op, (byte) 2, header);
    }

    public void paint(Graphics2 g) {
        if (label != null) {
            label.paint(g);
        }
        // The label is still painted when the world map is the main screen, but nothing else is.
        if (GameState2.mainScreen == GameState2.worldMap) {
            return;
        }
        GameState2.setClipToScreen(g);
        drawTitle(g);
        primaryButton.draw(g, primaryButton.posX, primaryButton.posY);
        int px = x + 20;
        int py = y + dragY;
        drawScrolled(g);
        if (!showingPortrait) {
            if (selectedRow >= 0) {
                drawRowBackground(g, px, py - 1, width - 40);
            }
            // only rows inside the visible list area are drawn
            for (int i = 0; i < members.size(); i++) {
                // A row is drawn when its scrolled position lies within one row height of the
                // visible list area, so partly visible rows are included.
                if (py - scrollBar.target + (rowHeight) >= dragY + y && py - scrollBar.target - (rowHeight) <= dragY + listHeight + y) {
                    drawMember(g, (Item) members.get(i), px, py, i, width - 40);
                }
                py += rowHeight;
            }
        }
        else {
            Sprite sp = Minimap.animation;
            // Each animation frame is held for 6 frames of frameCounter before the next is shown.
            sp.draw(GameState2.frameCounter / 6 % sp.frameCount, x + (width / 2), py + rowHeight, 0, 3, g);
        }
        GameState2.setClipToScreen(g);
        // The side bar is drawn only when the content is taller than the list.
        if (scrollBar.maxValue > 0) {
            scrollBar15.draw(g);
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Button b = (Button) buttons.get(i);
                b.draw(g, b.posX, b.posY);
            }
        }
        if (rightButton != null) {
            rightButton.draw(g, rightButton.posX, rightButton.posY);
        }
    }

    public void drawMember(Graphics2 g, Item m, int x, int y, int i, int barWidth) {
        if (m == null) {
            return;
        }
        // Each row is a 48-pixel frame with an 11-pixel header strip carrying the level text.
        g.setColor(-2573687);
        g.fillRect(x, y, barWidth, 48);
        g.setColor(-5271191);
        g.fillRect(x + 2, y + 2, barWidth - 4, 11);
        Draw.drawTextAligned(g, String.valueOf(Strings.LevelLabel) + " " + Hud.formatNumber(m.target.minLevel) + " " + Strings.ExtolLabel, x + (barWidth / 2), y + 2, 2, (byte) 5);
        if (GameState2.hasPointerEvents) {
            ((Button) rows.get(i)).draw(g);
        }
        // Centres the 93-pixel label area in the row; with pointer events it also leaves room for
        // the row button plus 5 pixels. For barWidth 120 without pointer events dx is (120 - 93) /
        // 2 = 13.
        int dx = GameState2.hasPointerEvents ? (barWidth - labelWidth - firstRowId - 5) / 2 : (barWidth - labelWidth) / 2;
        if (dx < 0) {
            dx = 0;
        }
        // The label is drawn plainly, with key false, unless the row is selected and its label
        // band, 16 to 45 pixels below the row top after scrolling, lies fully inside the list.
        if (selectedRow != i || y - scrollBar.target + 16 <= dragY + this.y || y - scrollBar.target + 16 + 29 >= dragY + this.y + listHeight - rowPadding) {
            m.target.key = false;
            m.target.paint(g, x + dx, y + 2 + 14);
        }
        else {
            // the selected, fully visible row is drawn clipped to its label area
            g.setClip(x + dx, y, labelWidth + 1, rowHeight);
            m.target.key = true;
            m.target.paint(g, x + dx, y + 2 + 14);
            drawScrolled(g);
        }
    }

    public void drawRowBackground(Graphics2 g, int x, int y, int barWidth) {
        g.setColor(-4840926);
        // The outline's offset is computed from selectedRow, so the caller passes the list's top.
        g.drawRect(x - 1, y + (selectedRow * rowHeight), barWidth + 1, 49);
    }

    public void drawTitle(Graphics2 g) {
        Draw.drawPanel(g, x, y, width, height, 0);
        g.setColor(-805042);
        g.fillRoundRect(x + 20, y + 16, width - 40, 16);
        Draw.drawTextStyled(g, caption, x + (width / 2), y + 18, 2, 6, 5);
        // Shows the ExtolLabel with selectedIndex split around the panel's centre line: the label
        // is right of centre minus 2, the number at centre plus 2.
        Draw.drawTextStyled(g, String.valueOf(Strings.ExtolLabel) + " :", (x + (width / 2)) - 2, y + 37, 1, 1, 7);
        Fonts.regularFont.drawText(g, Hud.formatNumber(selectedIndex), (x + (width / 2)) + 2, y + 38, 0);
    }

    public void tick() {
        super.tick();
        for (int i = 0; i < members.size(); i++) {
            Item m = (Item) members.get(i);
            // Every member's target is updated each frame, whether or not it is visible.
            m.target.update();
        }
        scrollBar15.setProgress(scrollBar.target, scrollBar.maxValue);
    }

    public void release() {
        // Soft keys with a screen position handle their own input; others react to a tap in a
        // bottom zone two item heights wide, placed left, right or centre.
        scrollBar.updateTick();
        if (GameState2.hasPointerEvents) {
            if (leftButton != null) {
                if (leftButton.isPositioned()) {
                    leftButton.handleInput();
                }
                else if (GameState2.isPointerClicked(0, Screen.screenHeight - GameState2.headerHeight - 5, GameState2.itemHeight << 1, GameState2.headerHeight + 10)) {
                    leftButton.activate();
                }
            }
            if (rightButton != null) {
                if (rightButton.isPositioned()) {
                    rightButton.handleInput();
                }
                else if (GameState2.isPointerClicked(Screen.screenWidth - (GameState2.itemHeight << 1), Screen.screenHeight - GameState2.headerHeight - 5, GameState2.itemHeight << 1, GameState2.headerHeight + 10)) {
                    rightButton.activate();
                }
            }
            if (centerButton != null) {
                if (centerButton.isPositioned()) {
                    centerButton.handleInput();
                }
                else if (GameState2.isPointerClicked(Screen.centerX - GameState2.itemHeight, Screen.screenHeight - GameState2.headerHeight - 5, GameState2.itemHeight << 1, GameState2.headerHeight + 10)) {
                    centerButton.activate();
                }
            }
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Button b = (Button) buttons.get(i);
                b.handleInput();
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            Button b = (Button) rows.get(i);
            int rx = x + 150;
            // The hover area follows scrolling, matching where the row button is drawn.
            int ry = y + dragY + (i * rowHeight) + 28 - scrollBar.target;
            b.handleHover(rx, ry);
        }
        if (GameState2.pointerClicked) {
            if (members.size() > 0 && GameState2.isPointerInside(x, y + dragY, width, listHeight)) {
                // Consumes the click so later handlers do not see it.
                GameState2.pointerClicked = false;
                // first tap selects a row, a second tap on it opens its options
                int which = (GameState2.pointerY - (y + dragY) + scrollBar.target) / rowHeight;
                if (which >= 0 && which < members.size()) {
                    if (selectedRow != which) {
                        selectedRow = which;
                    }
                    else {
                        onSelect();
                    }
                }
            }
        }
    }

    public void layoutScrollBar() {
        // Scroll range is the content height beyond the list plus 2; 3 rows with a 115-pixel list
        // give 159 - 115 + 2 = 46.
        int max = (members.size() * rowHeight) - listHeight + 2;
        scrollBar = new ScrollBar(x + 20, y + GameState2.headerHeight, width - 40, listHeight, max, true);
        // Starts scrolled so the bottom of the selected row sits at mid-list, bringing it into
        // view.
        scrollBar.setValue(((selectedRow + 1) * rowHeight) - (listHeight / 2));
    }

    public static void initStatic() {
    }

    public static void cinitclone() {
        Loader.addValue(114);
        initStatic();
    }

    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(118);
        cinitclone();
    }
}
