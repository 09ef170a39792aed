/*
 * Shows a paged list of ChatMessage entries, ten per page, with the title and available actions
 * chosen by the list type. Paging buttons move pageIndex within pageCount, then call updatePaging
 * and refreshList. The list buttons ask the server for another list type, and the use action sends
 * a per-mode action for the selected entry. An entry's index in items is always selectedRow +
 * pageIndex * 10, and onSelect, onConfirm and drawOverlay all use that formula. drawOverlay draws
 * the header, clips and scrolls the rows by scrollBar.target, then draws the buttons.
 */
package game14;

public final class InventoryScreen extends ListDialog {

    public InventoryScreen(byte type, ObjectList list) {
        super(type, list, "", 190, 180);
        // Only types 0 and 3 get a title; any other type keeps the empty title passed to the
        // superclass.
        if (type == 0) {
            title = TextResources.WantedList;
        } else if (type == 3) {
            title = TextResources.WantedIssued;
        }
        // pageIndex must be 0 before updatePaging, which counts the rows from the current page
        // start.
        pageIndex = 0;
        rowHeight = 42;
        emptyMessage = TextResources.EmptyList;

        updatePaging();
        // The values 0, 3 and 4 select positions 0, 1 and 2 in buttons4, matching the order in
        // which the list buttons are added below. onConfirm leaves that button out, so the menu
        // never offers the list already shown.
        switch (this.mode) {
            case 0:
                modeButtonIndex = 0;
                break;
            case 3:
                modeButtonIndex = 1;
                break;
            case 4:
                modeButtonIndex = 2;
                break;
        }

        nextPageButton = new Button(TextResources.NextPage, 12, this);
        prevPageButton = new Button(TextResources.PreviousPage, 13, this);
        // Code 20 sends use presses to this class's onPress instead of the superclass handler.
        useButton.actionCode = 20;
        infoButton = new Button(TextResources.List, 14, this);
        useButton5 = new Button(TextResources.Issued, 15, this);
        dropButton4 = new Button(TextResources.ReceivedState, 16, this);


        buttons4.add(this.infoButton);
        buttons4.add(this.useButton5);
        buttons4.add(this.dropButton4);
        // On touch screens the input field sits at the panel's top right and is drawn as
        // extraButton.
        if (GameCanvas.touchScreen) {
            inputField.setLayout(originX + 20 + panelWidth - 34, originY - 10, ButtonIcons.buttonA, "");
            extraButton = inputField;
        }
        layoutItems(buttons);
        // drawItemRow needs pvpNewImages for the mode 0 status icon, so they are loaded on first
        // use.
        if (GameScreen.pvpNewImages == null) {
            GameScreen.loadPvpImages();
        }
    }

    @Override
    public final void onPress(int a, int b) {
        boolean refresh = false;
        // If clamping leaves the index equal to oldPage, the user is already at the edge, so a
        // notice is shown instead of a refresh.
        byte oldPage = this.pageIndex;
        switch (a) {
            case 12:
                pageIndex++;
                this.pageIndex = (byte) WidgetRenderer.clampIndex(this.pageIndex, this.pageCount - 1, false);
                if (oldPage != this.pageIndex) {
                    refresh = true;
                } else {
                    GameCanvas.showDialog(TextResources.OnLastPage, new ObjectList(), true);
                }
                break;
            case 13:
                pageIndex--;
                this.pageIndex = (byte) WidgetRenderer.clampIndex(this.pageIndex, this.pageCount - 1, false);
                if (oldPage != this.pageIndex) {
                    refresh = true;
                } else {
                    GameCanvas.showDialog(TextResources.OnFirstPage, new ObjectList(), true);
                }
                break;
            case 14:
                // Type bytes 0, 3 and 4 are the same list types the constructor and mode switch
                // recognise.
                PacketSender2.getInstance().sendByteShortF((byte) 0, (short) -1);
                break;
            case 15:
                PacketSender2.getInstance().sendByteShortF((byte) 3, (short) -1);
                break;
            case 16:
                PacketSender2.getInstance().sendWantedAction((byte) 4, (short) -1, (byte) 0);
                break;
            case 20:
                // Mode 0 sends action 1 and mode 3 sends action 5, with the entry key narrowed to
                // short. Other modes send nothing, and the return keeps the press from reaching
                // the superclass.
                if (this.mode == 0) {
                    PacketSender2.getInstance().sendWantedAction((byte) 1, (short) selectedCreature.key, (byte) 0);
                } else if (this.mode == 3) {
                    PacketSender2.getInstance().sendWantedAction((byte) 5, (short) selectedCreature.key, (byte) 0);
                }
                return;
        }
        if (refresh) {
            // Selection resets to the first row because the new page may hold fewer rows.
            selectedRow = 0;
            updatePaging();
            refreshList();
            return;
        }
        super.onPress(a, b);
    }

    @Override
    public final void onSelect() {
        if (items.size() == 0) {
            return;
        }
        // With page 2 and row 3 selected, this reads items index 23.
        selectedCreature = (ChatMessage) (items.get(selectedRow + pageIndex * 10));
        if (selectedCreature != null) {
            ObjectList list;
            list = new ObjectList();
            list.add(useButton);
            GameCanvas.menuControllerAlt.openMenu(list, 2, selectedCreature.target.name);
        }
    }

    @Override
    public final void onConfirm() {
        ObjectList list;
        list = new ObjectList();
        String menuTitle;
        menuTitle = TextResources.Menu;
        if (items.size() > 0) {
            selectedCreature = (ChatMessage) (items.get(selectedRow + pageIndex * 10));
            if (selectedCreature != null) {
                list.add(useButton);
                menuTitle = selectedCreature.target.name;
            }
        }
        list.add(nextPageButton);
        list.add(prevPageButton);
        // The button at modeButtonIndex is skipped, so exactly two of the three list buttons are
        // offered.
        for (int i = 0; i < buttons4.size(); i++) {
            if (i != modeButtonIndex) {
                list.add(buttons4.get(i));
            }
        }
        GameCanvas.menuControllerAlt.openMenu(list, 2, menuTitle);
    }

    //drawOverlay
    @Override
    public final void drawOverlay(Painter g) {

        if (background != null) {
            background.drawOverlay(g);
        }
        if (GameCanvas.currentScreen == GameCanvas.loginScreen) {
            return;
        }
        GameCanvas.applyCamera(g);
        drawHeader(g);
        // Drawing is clipped to the list area below the header, and the translate scrolls the
        // rows. applyCamera afterwards restores the frame for the buttons.
        g.setClip(this.originX, this.originY + GameCanvas.topBarHeight + gap3, panelWidth, listHeight - gap3);
        g.translate(0, -scrollBar.target);
        int dx = originX + 30;
        int dy = originY + GameCanvas.topBarHeight + 10;

        if (showingAnimation) {
            CachedSprite s = LoadingAnimation.animatedSprite;
            // Each animation frame is held for 6 ticks: with 8 frames, frameCount 45 gives 7 % 8,
            // which is frame 7.
            s.drawFrame((GameCanvas.frameCount / 6) % s.frameCount, originX + panelWidth / 2, dy + rowHeight, 0, 3, g);
        } else if (items.size() == 0) {
            Fonts.FontRenderer.drawText(g, emptyMessage, originX + panelWidth / 2, originY + (panelHeight - 20) / 2, 2);
        } else {
            if (selectedRow >= 0) {
                drawSelection(g, dx, dy - 2, panelWidth - 40);
            }
            for (int i = 0; i < 10; i++) {
                // The test undoes the scroll translate and draws a row only if it lies within one
                // rowHeight of the visible band. Null entries are skipped by drawItemRow's early
                // return.
                if (dy - scrollBar.target + rowHeight >= GameCanvas.topBarHeight + originY && dy - scrollBar.target - rowHeight <= GameCanvas.topBarHeight + listHeight + originY) {
                    drawItemRow(g, (ChatMessage) (items.get(i + pageIndex * 10)), dx, dy, i, panelWidth - 60);
                }
                dy += rowHeight;
            }
        }
        GameCanvas.applyCamera(g);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Button b = (Button) (buttons.get(i));
                b.draw(g, b.x, b.y);
            }
        }
        if (extraButton != null) {
            extraButton.draw(g, extraButton.x, extraButton.y);
        }
    }

    //drawItemRow
    public final void drawItemRow(Painter g, ChatMessage s, int x, int y, int index, int width) {
        if (s == null) {
            return;
        }

        // The 39-pixel frame fits inside the 42-pixel row set in the constructor.
        WidgetRenderer.drawCornerFrame(g, x + 1, y, panelWidth - 61, 39);
        // Text starts 42 pixels in; offset below restores the row's left edge for the avatar and
        // icons.
        x += 42;
        Fonts.smallFont.drawText(g, s.target.name, x, y + 1, 0);

        // The second line shows the author for mode 0 and the extra text for mode 3.
        if (mode == 0) {
            Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(TextResources.ByWord)).append(": ").append(s.name).toString(), x, y + GameCanvas.lineHeight - 2, 0);
        } else if (mode == 3) {
            Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(TextResources.Receive)).append(": ").append(s.extraText).toString(), x, y + GameCanvas.lineHeight - 2, 0);
        }

        // lineHeight << 1 places the price icon and amount on the third text line.
        WidgetRenderer.resource80.drawFrame(0, x - 1, y + (GameCanvas.lineHeight << 1) - 6, 0, 0, g);
        Fonts.FontRenderer.drawText(g, WidgetRenderer.formatDecimal((long) s.target.price), x + 12, y + (GameCanvas.lineHeight << 1) - 5, 0);
        int offset = x - 42;

        if (mode == 3 && s.priority == 1) {
            g.drawImage(WidgetRenderer.sprite130, offset + (panelWidth - 60) / 2 - 7, y + 1, 0);
        }
        if (mode == 0) {
            // Category 0 uses the 7x7 cell at y 14 of pvpNewImages[3]; any other value uses the
            // cell at y 7.
            if (s.lastCategory == 0) {
                g.drawRegion(GameScreen.pvpNewImages[3], 0, 14, 7, 7, 0, offset + panelWidth - 60 - 10 - 1, y + (GameCanvas.lineHeight << 1) - 3, 0);
            } else {
                g.drawRegion(GameScreen.pvpNewImages[3], 0, 7, 7, 7, 0, offset + panelWidth - 60 - 10 - 1, y + (GameCanvas.lineHeight << 1) - 3, 0);
            }
        }

        Character.drawAvatar(g, s.target.partA, s.target.partB, s.target.partC, offset + 21, y + rowHeight / 2 + 35 - 4, 0);
        g.drawRegion(GameScreen.levelIcon, 0, 22, 10, 11, 0, offset + 11, y + (GameCanvas.lineHeight << 1) - 3, 0);
        Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(s.target.count)).toString(), offset + 24, y + (GameCanvas.lineHeight << 1) - 5, 0);

    }

    //drawHeader
    public final void drawHeader(Painter g) {
        WidgetRenderer.drawDialogFrame(g, originX, originY - 20, panelWidth, panelHeight + 20, 1);
        Fonts.titleFont.drawText(g, title, originX + panelWidth / 2, originY + GameCanvas.topBarHeight / 2 + 3, 2);
        // The page number is shown 1-based, so pageIndex 1 of 3 pages displays as 2/3.
        Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(TextResources.PageLabel)).append(pageIndex + 1).append("/").append(pageCount).toString(), originX + panelWidth / 2, originY + panelHeight - GameCanvas.topBarHeight / 2 - 20, 2);
    }

    //drawSelection
    public final void drawSelection(Painter g, int x, int y, int width) {
        g.setColor(-4840926);
        // The outline is moved down by selectedRow rows from the top row passed in.
        g.drawRect(x, y + selectedRow * rowHeight + 1, panelWidth - 60, rowHeight - 2);
    }

    //activateSlot
    public final void activateSlot() {
        super.activateSlot();
        // Keeps the selection within the rows actually present on the current page.
        selectedRow = WidgetRenderer.clampIndex(selectedRow, itemsOnPage - 1, false);
    }

    //handleSlotClicks
    public final void handleSlotClicks() {
        super.handleSlotClicks();
    }

    public final void layoutRowsAt(int startY, ObjectList buttons) {
        originX = originX;
        super.layoutRowsAt(startY, buttons);
        originX = originX;
    }

    //rebuildList
    public final void rebuildList() {
        // The scroll range covers all rows plus two gaps: 10 rows of 42 with listHeight 300 and
        // gap3 5 gives 420 - 300 + 10 = 130.
        int maxScroll = itemsOnPage * rowHeight - listHeight + (gap3 << 1);
        scrollBar = new Scroller(originX, originY + GameCanvas.topBarHeight, panelWidth, listHeight, maxScroll, true);
        // Places the bottom of the selected row at mid-height in the list.
        scrollBar.setPosition((selectedRow + 1) * rowHeight - listHeight / 2);
    }

    private void updatePaging() {
        // This is the count of entries from the current page's start: 23 items on page 2 leave 3.
        itemsOnPage = items.size() - (pageIndex * 10);
        itemsOnPage = WidgetRenderer.clampIndex(itemsOnPage, (itemsOnPage >= 10 ? 10 : itemsOnPage), false);

        // Rounds up: 23 items give 3 pages and 20 give 2. An empty list gives 0, which is raised
        // to 1 so the header shows 1/1 and page clamps have a bound of 0.
        this.pageCount = items.size() / 10 + (items.size() % 10 != 0 ? 1 : 0);
        if (this.pageCount == 0) {
            this.pageCount = 1;
        }
    }

    /**
     * Stored as a byte, so the page index is bounded by the byte range.
     */
    private byte pageIndex;
    private int pageCount;
    private int itemsOnPage;
    private Button nextPageButton;
    private Button prevPageButton;
    private Button infoButton;
    private Button useButton5;
    private Button dropButton4;
    private int modeButtonIndex;
    /**
     * The order here sets which index each mode hides in onConfirm.
     */
    private ObjectList buttons4 = new ObjectList();
    public static InventoryScreen instance;

    public static void resetDefaults() {
    }

    //initStatics
    public static void initStatics() {
        Loader.add(122);
        resetDefaults();
    }

    //clearStatics
    public static void clearStatics() {
        InventoryScreen.instance = null;
    }

    static {
        Static.regClass(112);
        initStatics();
    }
}
