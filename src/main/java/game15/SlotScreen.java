/*
 * Lays out and runs an equipment screen: ten item slots in two columns around a character preview,
 * a stat panel in the middle and a block of labelled values below. The constructor computes all
 * geometry once and stores slot corners in the static slotPositions, which paint, the hit tests
 * and popup placement then read. state is the selected slot index (-1 for none) and selectedEntry
 * the item in it, looked up in localPlayer.itemLookup by the slot number as a decimal string;
 * keys, pointer and onShow keep the two in step. onRelease receives the screen's widget actions:
 * picking a replacement item for the slot, or choosing or clearing a saved equipment set.
 */
package game15;

public final class SlotScreen extends ItemPanel
{
    /**
     * cellHeight and cellWidth split the inner area into a 5-by-3 grid: slots sit in the outer
     * fifths of the top two rows and the labels fill the bottom row.
     */
    private int  cellHeight;
    private int  cellWidth;
    /**
     * itemsPerColumn is how many labels stack in one column of the bottom block, and pageCount how
     * many such columns share its width.
     */
    private int  itemsPerColumn;
    /**
     * slotStep is the number of slot columns; up and down move by it.
     */
    private int  slotStep;
    private int  pageCount;

    /**
     * Static and shared with slotPositions; clears sets it to 0, and initSlotCount or the
     * constructor set it back to 10.
     */
    public static int slotCount = 0;
    private int  originY;
    private int  originX;

    private int  labelX;
    private int  labelY;
    private int  labelSpacing;

    /**
     * Item in the selected slot, or null when the slot is empty or nothing is selected.
     */
    private ItemTemplate selectedEntry = null;

    private Widget slotsTab;
    private Widget historyTab;
    private Widget backButton;

    /**
     * Top-left corner {x, y} of each slot, indexed by slot number and rebuilt by every constructor
     * call.
     */
    public static int[][] slotPositions;
    private int        statLineHeight  = 0;
    private int        rowOffset    = 0;
    /**
     * Template id used to find replacement items for empty slots 0 to 8; slot 9 has no entry.
     */
    private byte[] slotKeys = new byte[]
    {
        0, 1, 2, 3, 4, 5, 6, 7, 8
    };

    /**
     * Runs when the class loads, so slotCount is already 10 before any instance exists.
     */
    static
    {
        Static.regClass(87);
        initClassData();
    }

    public static void initSlotCount()
    {
        slotCount = 10;
    }

    public static void initClassData()
    {
        ClassTable.load(93);
        initSlotCount();
    }

    /**
     * Touch devices start with no slot selected, keys on slot 0; cursor is then reused as the side
     * length of one slot square.
     */
    public SlotScreen(String title)
    {
        label = title;
        if (GameMain.touchEnabled)
        {
            state = -1;
        }
        else
        {
            state = 0;
        }
        cursor = ItemPanel.rowHeight;
        if (GameMain.touchEnabled)
        {
            if (largeScreen)
            {
                cursor = 32;
            }
            else
            {
                cursor = 28;
            }
        }
        cellHeight = innerHeight / 3;
        cellWidth = innerWidth / 5;
        statLineHeight = GameMain.lineHeight;
        int horizontalPadding = maxItems;
        // Caps the slot size at about half a grid cell so four slot rows fit in the top two cells.
        if (cursor > innerHeight / 6 + 1)
        {
            cursor = innerHeight / 6 + 1;
        }
        // Touch enforces a minimum of 23 pixels and lifts the slots by 3.
        if (GameMain.touchEnabled && cursor < 23)
        {
            GameMain.isDebugMode();
            cursor = 23;
            rowOffset = 3;
        }
        // Forces an odd size: 28 becomes 27, while 23 stays 23.
        if (cursor % 2 == 0)
        {
            --cursor;
        }
        labelSpacing = GameMain.lineHeight;
        // Small screens use tighter padding and label spacing and lift the slots by 2.
        if (GameMain.smallScreen)
        {
            horizontalPadding = 2;
            labelSpacing = GameMain.lineHeight - 4;
            rowOffset = 2;
        }
        labelX = titleX + horizontalPadding;
        // The label block starts at the top of the third grid row.
        labelY = buttonY + (cellHeight << 1) + horizontalPadding;
        slotCount = 10;
        itemsPerColumn = cellHeight / labelSpacing;
        // Columns needed for all names, rounded up: 7 names at 3 per column give 6 / 3 + 1 = 3.
        // With no names, -1 / itemsPerColumn truncates to 0, or to -1 when itemsPerColumn is 1,
        // and the check below raises the resulting 0 to 1.
        pageCount = (Player.names.length - 1) / itemsPerColumn + 1;
        if (pageCount <= 0)
        {
            pageCount = 1;
        }
        slotStep = 2;
        // Only eight slots count toward the vertical centring, since slots 8 and 9 are placed
        // between the others.
        int maxRows = slotCount;
        if (maxRows > 8)
        {
            maxRows = 8;
        }
        // Centres the slot rows in the top two cells: cellHeight 60, cursor 27 and maxRows 8 give
        // (120 - 3 * 27) / 2 - 2 = 17 pixels below buttonY.
        originY = buttonY + ((cellHeight << 1) - ((maxRows + 1) / 2 - 1) * cursor) / 2 - 2;
        // Centres a slot horizontally in the first fifth.
        originX = titleX + cellWidth / 2 - cursor / 2;
        kind = 1;
        slotPositions = new int[slotCount][2];
        // Even slots go in the left column and odd slots in the right one, 4 * cellWidth + 3
        // further over, with one row per pair.
        for (int i = 0; i < slotPositions.length; ++i)
        {
            // Slots 8 and 9 would form a fifth row; instead they move 1.25 slot sizes up and
            // inward, so with cursor 27 they shift 33 pixels each way and sit beside slots 6 and
            // 7, toward the middle.
            if (i == 8)
            {
                slotPositions[i][0] = originX + i % 2 * ((cellWidth << 2) + 3) + cursor * 5 / 4;
                slotPositions[i][1] = originY - cursor / 2 + i / 2 * cursor - cursor * 5 / 4 - rowOffset;
            }
            else if (i == 9)
            {
                slotPositions[i][0] = originX + i % 2 * ((cellWidth << 2) + 3) - cursor * 5 / 4;
                slotPositions[i][1] = originY - cursor / 2 + i / 2 * cursor - cursor * 5 / 4 - rowOffset;
            }
            else
            {
                slotPositions[i][0] = originX + i % 2 * ((cellWidth << 2) + 3);
                slotPositions[i][1] = originY - cursor / 2 + i / 2 * cursor - rowOffset;
            }
        }
        // The numbers 0, 1 and 3 given to these widgets match the cases of onRelease.
        this.slotsTab = new Widget(GameStrings.changeLabel, 0, this);
        this.slotsTab = PanelRenderer.placeWidget(this.slotsTab, 0);
        this.historyTab = new Widget(GameStrings.quickInspectLabel, 1, this);
        this.historyTab = PanelRenderer.placeWidget(this.historyTab, 1);
        this.backButton = new Widget(GameStrings.clearMemoLabel, 3, this);
    }

    /**
     * Resets the selection each time the screen opens: slot 0 and its item when touch can be used,
     * otherwise none.
     */
    public final void open()
    {
        open = false;
        if (GameMain.canUseTouch())
        {
            state = 0;
            selectedEntry = (ItemTemplate)GameScreen3.localPlayer.itemLookup.get(new StringBuffer().append(state).toString());
        }
        else
        {
            state = -1;
            selectedEntry = null;
        }
        // otherImages and moveImages are pointed at the slots tab and the history tab.
        otherImages = slotsTab;
        pageCount = (Player.names.length - 1) / itemsPerColumn + 1;
        if (pageCount <= 0)
        {
            pageCount = 1;
        }
        moveImages = historyTab;
    }

    public final void onRelease(int action, int value)
    {
        switch (action)
        {
            case 0:
            {
                // With no slot selected there is nothing to pick for, nor in an emptied slot 9, which
                // has no slotKeys entry.
                if (state < 0 || selectedEntry == null && state >= slotKeys.length)
                {
                    return;
                }
                ObjectList slotItems = new ObjectList();
                // The slot's item decides the template id when present; an empty slot falls back
                // to slotKeys.
                byte slotType = this.selectedEntry != null ? this.selectedEntry.templateId : this.slotKeys[this.state];
                if (this.selectedEntry != null)
                {
                    slotType = this.selectedEntry.templateId;
                }
                // Candidates are inventory entries of type 3 with the same template id whose
                // expiry is 0 or equals localPlayer.idleFrames.
                for (int i = 0; i < Player.inventory.size(); ++i)
                {
                    final ItemTemplate entry;
                    if ((entry = (ItemTemplate)Player.inventory.get(i)).type == 3 && entry.templateId == slotType && (entry.expiry == 0 || entry.expiry == GameScreen3.localPlayer.idleFrames))
                    {
                        slotItems.add(entry);
                    }
                }
                final ObjectList itemList = slotItems;
                // With no candidate only the message is shown and no popup opens.
                if (itemList.size() == 0)
                {
                    GameMain.showMessage(GameStrings.noSimilarEquipmentMessage);
                    return;
                }
                final ItemGridPanel popup = new ItemGridPanel();
                final ItemGridPanel itemGridPanel = popup;
                int anchorX = this.slotPositions[this.state][0];
                int anchorY = this.slotPositions[this.state][1];
                anchorY += ItemPanel.offsetX / 2;
                final int anchorX2 = anchorX;
                final int anchorY2 = anchorY;
                final int cursorSize = this.cursor;
                // side 2, for left-column slots, opens the list to the right of the slot; side 0,
                // for right-column slots, opens it to the left.
                final int side = (this.state % 2 == 0) ? 2 : 0;
                final int itemSize = cursorSize;
                final int anchorY3 = anchorY2;
                anchorX = anchorX2;
                final ObjectList items = itemList;
                final ItemGridPanel itemGridPanel2 = popup;
                itemGridPanel2.side = side;
                itemGridPanel2.items11 = items;
                if (itemGridPanel2.items11 != null && itemGridPanel2.items11.size() != 0)
                {
                    itemGridPanel2.closeButton = new Widget(GameStrings.closeLabel, -1, itemGridPanel2);
                    itemGridPanel2.closeButton = PanelRenderer.placeWidget(itemGridPanel2.closeButton, 2);
                    itemGridPanel2.equipmentButton = new Widget(GameStrings.equipmentLabel, 3, itemGridPanel2);
                    itemGridPanel2.equipmentButton = PanelRenderer.placeWidget(itemGridPanel2.equipmentButton, 0);
                    itemGridPanel2.itemHeight = itemSize;
                    // The visible height holds at most five rows: seven candidates at 27 pixels
                    // give 189, cut to 135, and the scroll range passed below is 189 - 135 = 54.
                    itemGridPanel2.contentHeight = itemGridPanel2.items11.size() * itemSize;
                    if (itemGridPanel2.contentHeight > itemSize * 5)
                    {
                        itemGridPanel2.contentHeight = itemSize * 5;
                    }
                    itemGridPanel2.listX = anchorX + itemSize + 2;
                    if (side == 0)
                    {
                        itemGridPanel2.listX = anchorX - itemSize - 4;
                    }
                    // Centres the list on the slot, then keeps it 2 pixels below the top and above
                    // the menu bar.
                    itemGridPanel2.listY = anchorY3 - itemGridPanel2.contentHeight / 2;
                    if (itemGridPanel2.listY < 2)
                    {
                        itemGridPanel2.listY = 2;
                    }
                    if (itemGridPanel2.listY + itemGridPanel2.contentHeight + 2 > GameScreen2.screenHeight - GameMain.menuBarHeight)
                    {
                        itemGridPanel2.listY = GameScreen2.screenHeight - itemGridPanel2.contentHeight - 2 - GameMain.menuBarHeight;
                    }
                    itemGridPanel2.scrollBar = new ScrollPhysics(itemGridPanel2.listX, itemGridPanel2.listY, itemGridPanel2.itemHeight, itemGridPanel2.contentHeight, itemGridPanel2.items11.size() * itemSize - itemGridPanel2.contentHeight, true);
                    itemGridPanel2.rowHeight = itemSize;
                    // With touch the popup starts in scroll state 0 with its buttons wired for
                    // focus; otherwise scrollState is -1.
                    if (GameMain.canUseTouch())
                    {
                        itemGridPanel2.scrollState = 0;
                        itemGridPanel2.layoutPopup();
                        itemGridPanel2.primaryButton = itemGridPanel2.closeButton;
                        itemGridPanel2.secondaryButton = itemGridPanel2.equipmentButton;
                        itemGridPanel2.focusedButton = itemGridPanel2.primaryButton;
                        itemGridPanel2.hoverButton = itemGridPanel2.equipmentButton;
                    }
                    else
                    {
                        itemGridPanel2.scrollState = -1;
                    }
                }
                GameMain.setPopup(itemGridPanel);
                return;
            }
            case 1:
            {
                // Builds one entry per equipment set name, each sending action 2 with its index as
                // value, followed by the back button, which sends action 3.
                final ObjectList clearMenu = new ObjectList();
                for (int j = 0; j < GameStrings.equipmentSetNames.length; ++j)
                {
                    clearMenu.add(new Widget(GameStrings.equipmentSetNames[j], 2, j, this));
                }
                clearMenu.add(this.backButton);
                GameMain.mapOverlay.openMenu(clearMenu, 2, GameStrings.quickInspectLabel);
                break;
            }
            case 2:
            {
                // Selects the saved loadout whose index matches, or creates one for that index and
                // appends it; either way all loadouts refresh with false and the data is
                // persisted.
                for (int k = 0; k < Player.archive.size(); ++k)
                {
                    Loadout archiveEntry;
                    if ((archiveEntry = (Loadout)Player.archive.get(k)).index == value)
                    {
                        archiveEntry.select((byte)value);
                        Loadout.refreshAll(false);
                        AssetManager.persist();
                        return;
                    }
                }
                Loadout archiveEntry;
                (archiveEntry = new Loadout()).select((byte)value);
                Player.archive.add(archiveEntry);
                Loadout.refreshAll(false);
                AssetManager.persist();
                break;
            }
            case 3:
            {
                // Drops every saved loadout, persists the empty archive and refreshes with true,
                // where case 2 passes false.
                Player.archive.clear();
                AssetManager.persist();
                Loadout.refreshAll(true);
                break;
            }
        }
    }

    public final void paint(final Painter painter)
    {
        // inset shifts the middle column and the preview left by 3 on small screens.
        int inset = 0;
        if (GameMain.smallScreen)
        {
            inset = 3;
        }
        // Frame around the three middle fifths of the top two cells, which holds the stat rows.
        PanelRenderer.drawFrame(painter, titleX + innerWidth / 2 - cellWidth * 3 / 2 - inset, buttonY + maxItems - rowOffset, cellWidth * 3, (cellHeight << 1) - (maxItems << 1) + rowOffset, (byte)0, 3);
        final int buttonPanelX = titleX + innerWidth / 2 - cellWidth * 3 / 2 - inset + 3 + 14;
        int rowY = buttonY + maxItems + 4 - rowOffset;
        PanelRenderer.icon80.drawIcon(2, buttonPanelX - 8, rowY + 5, 0, 3, painter);
        // Each of the first three rows shows its slot button only while the button's count is
        // positive and tickCount is at least 60; tickCount is frameCounter % 120 as of the last
        // reset. Otherwise the two stats are written as a/b.
        if (ItemPanel.slotButton1.count > 0 && ItemPanel.tickCount >= 60)
        {
            ItemPanel.slotButton1.drawWithFont(painter, Fonts.buttonFont, buttonPanelX, rowY);
        }
        else
        {
            Fonts.textFont.drawText(painter, new StringBuffer().append(Player.statAtk).append("/").append(Player.statLuck).toString(), buttonPanelX, rowY, 0);
        }
        rowY += statLineHeight;
        PanelRenderer.icon80.drawIcon(4, buttonPanelX - 8, rowY + 5, 0, 3, painter);
        if (ItemPanel.slotButton2.count > 0 && ItemPanel.tickCount >= 60)
        {
            ItemPanel.slotButton2.drawWithFont(painter, Fonts.buttonFont, buttonPanelX, rowY);
        }
        else
        {
            Fonts.textFont.drawText(painter, new StringBuffer().append(Player.statSpeed).append("/").append(Player.statMagic).toString(), buttonPanelX, rowY, 0);
        }
        rowY += statLineHeight;
        PanelRenderer.icon80.drawIcon(3, buttonPanelX - 8, rowY + 5, 0, 3, painter);
        if (ItemPanel.slotButton3.count > 0 && ItemPanel.tickCount >= 60)
        {
            ItemPanel.slotButton3.drawWithFont(painter, Fonts.buttonFont, buttonPanelX, rowY);
        }
        else
        {
            Fonts.textFont.drawText(painter, new StringBuffer().append(Player.statDef).append("/").append(Player.statRegen).toString(), buttonPanelX, rowY, 0);
        }
        rowY += statLineHeight;
        PanelRenderer.icon80.drawIcon(6, buttonPanelX - 8, rowY + 5, 0, 3, painter);
        // The fourth row has no tick check: it shows the button whenever its count is positive and
        // 00:00 otherwise.
        if (ItemPanel.slotButton4.count <= 0)
        {
            Fonts.textFont.drawText(painter, "00:00", buttonPanelX, rowY, 0);
        }
        else
        {
            ItemPanel.slotButton4.drawWithFont(painter, Fonts.buttonFont, buttonPanelX, rowY);
        }
        rowY += statLineHeight;
        PanelRenderer.icon80.drawIcon(5, buttonPanelX - 8, rowY + 5, 0, 3, painter);
        Fonts.textFont.drawText(painter, new StringBuffer().append(GameScreen3.localPlayer.gold).toString(), buttonPanelX, rowY, 0);
        // Only slots 0 to 7 get a frame; every slot draws its item centred in the square, or icon
        // i from icon87 when empty and that icon set is loaded.
        for (int i = 0; i < slotCount; ++i)
        {
            if (i < 8)
            {
                PanelRenderer.drawFrame(painter, slotPositions[i][0] - 1, slotPositions[i][1] - 1, cursor - 2, cursor - 2, (byte)0, 3);
            }
            ItemTemplate template;
            if ((template = (ItemTemplate)GameScreen3.localPlayer.itemLookup.get(String.valueOf(i))) != null)
            {
                ((ItemTemplate)template).drawTile(painter, slotPositions[i][0] + cursor / 2 - 1, slotPositions[i][1] + cursor / 2 - 1, cursor - 3);
                ((ItemTemplate)template).drawMarked(painter, slotPositions[i][0] + cursor / 2 - 1, slotPositions[i][1] + cursor / 2 - 1, cursor);
            }
            else if (PanelRenderer.icon87 != null)
            {
                PanelRenderer.icon87.drawIcon(i, slotPositions[i][0] + cursor / 2 - 1, slotPositions[i][1] + cursor / 2 - 1, 0, 3, painter);
            }
            // The selected slot gets a two-pixel white outline (colour -1) while the screen is
            // current.
            if (state == i && BaseScreen.isCurrentSet())
            {
                painter.setColor(-1);
                painter.drawRect(slotPositions[i][0], slotPositions[i][1], cursor - 4, cursor - 4);
                painter.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, cursor - 6, cursor - 6);
            }
        }
        // The character preview sits at three fifths of the width, level with the middle of the
        // top two cells.
        painter.drawImage(Character2.cursorIcon, titleX + innerWidth / 5 * 3 + 1 - inset, buttonY + cellHeight + GameScreen3.localPlayer.padding / 4, 3);
        GameScreen3.localPlayer.drawLocal(painter, titleX + innerWidth / 5 * 3 - inset, buttonY + cellHeight + GameScreen3.localPlayer.padding / 4, true);
        PanelRenderer.drawFrame(painter, titleX, buttonY + (cellHeight << 1), innerWidth, cellHeight - maxItems, (byte)0, 4);
        final boolean small;
        if (!(small = GameMain.smallScreen) && itemsPerColumn == 2)
        {
            GameMain.isDebugMode();
        }
        // On small screens or with two labels per column, each spot shows the key for 20 of every
        // 60 frames and the value for the other 40.
        if (small || itemsPerColumn == 2)
        {
            // alternate between stat keys and their values
            for (int j = 0; j < Player.names.length; ++j)
            {
                if (GameMain.frameCounter % 60 < 20)
                {
                    // Label j goes in column j / itemsPerColumn and row j % itemsPerColumn: with
                    // itemsPerColumn 2, pageCount 4 and innerWidth 200, j = 5 lands at labelX +
                    // 100, one labelSpacing down.
                    Fonts.textFont.drawText(painter, GameStrings.combatStatKeys[j], labelX + j / itemsPerColumn * innerWidth / pageCount, labelY + j % itemsPerColumn * labelSpacing, 0);
                }
                else
                {
                    Fonts.textFont.drawText(painter, new StringBuffer().append(Player.names[j]).toString(), labelX + j / itemsPerColumn * innerWidth / pageCount, labelY + j % itemsPerColumn * labelSpacing, 0);
                }
            }
        }
        else
        {
            for (int k = 0; k < Player.names.length; ++k)
            {
                Fonts.FontRenderer.drawText(painter, GameStrings.combatStatKeys[k], labelX + k / itemsPerColumn * innerWidth / pageCount, labelY + k % itemsPerColumn * labelSpacing, 0);
                // The value follows its key 25 pixels to the right.
                Fonts.textFont.drawText(painter, new StringBuffer().append(Player.names[k]).toString(), labelX + k / itemsPerColumn * innerWidth / pageCount + 25, labelY + k % itemsPerColumn * labelSpacing, 0);
            }
        }
        GameMain.applyCamera(painter);
        // The item card and the base panel are drawn only when this screen is current, no overlay
        // menu or popup is up and a slot is selected.
        if (BaseScreen.isCurrentSet() && !GameMain.mapOverlay.active && GameMain.popup == null && state >= 0)
        {
            if (open && this.selectedEntry != null)
            {
                drawItem(painter, this.selectedEntry, null, menuX, menuY, false, GameScreen3.localPlayer, 0);
            }
            super.paint(painter);
        }
    }

    public final void reset()
    {
        // tickAutoClose runs only while the selected slot holds an item; the tick and button
        // resets follow every time.
        if (this.selectedEntry != null)
        {
            this.tickAutoClose();
        }
        ItemPanel.tickCount = GameMain.frameCounter % 120;
        ItemPanel.slotButton1.reset();
        ItemPanel.slotButton2.reset();
        ItemPanel.slotButton3.reset();
        ItemPanel.slotButton4.reset();

    }

    public final void handleKeys()
    {
        boolean handled = false;
        final int previousState = this.state;
        // Direction 0 moves left: from slot 8 to 6; from a left-column slot it sets BaseScreen's
        // current byte to 0 instead of moving; otherwise it goes down one index.
        if (GameMain.isDirectionHeld(0))
        {
            if (this.state == 8)
            {
                this.state = 6;
            }
            else if (this.state % this.slotStep == 0)
            {
                BaseScreen.setCurrentByte((byte)0);
            }
            else
            {
                --this.state;
            }
            GameMain.releaseDirection(0);
            handled = true;
        }
        else if (GameMain.isDirectionHeld(2))
        {
            // Direction 2 moves up one index, so slot 7 leads to 8, 8 to 9 and -1 to 0; from 9 it
            // goes back to 7.
            if (this.state == 9)
            {
                this.state = 7;
            }
            else
            {
                ++this.state;
            }
            GameMain.releaseDirection(2);
            handled = true;
        }
        else if (GameMain.isDirectionHeld(1))
        {
            // Up and down move a whole row and stop at the edges; up from 8 or 9 reaches 6 or 7,
            // and down from 6 or 7 reaches 8 or 9.
            if (this.state >= this.slotStep)
            {
                this.state -= this.slotStep;
            }
            GameMain.releaseDirection(1);
            handled = true;
        }
        else if (GameMain.isDirectionHeld(3))
        {
            if (this.state < slotCount - this.slotStep)
            {
                this.state += this.slotStep;
            }
            GameMain.releaseDirection(3);
            handled = true;
        }
        if (handled)
        {
            open = false;
            // Any move closes the card and passes the index through clampIndex with slotCount - 1.
            this.state = PanelRenderer.clampIndex(this.state, slotCount - 1, false);
            // slots 8 and 9 can only be selected while occupied
            if (this.state == 8)
            {
                // Landing on an empty 8 tries 9, and an empty 9 tries 8; if both are empty the
                // move is undone and the method returns early, also skipping super.handleKeys.
                if ((ItemTemplate)GameScreen3.localPlayer.itemLookup.get(new StringBuffer().append(this.state).toString()) == null)
                {
                    if ((ItemTemplate)GameScreen3.localPlayer.itemLookup.get("9") == null)
                    {
                        this.state = previousState;
                        return;
                    }
                    this.state = 9;
                }
            }
            else if (this.state == 9 && (ItemTemplate)GameScreen3.localPlayer.itemLookup.get(new StringBuffer().append(this.state).toString()) == null)
            {
                if ((ItemTemplate)GameScreen3.localPlayer.itemLookup.get("8") == null)
                {
                    this.state = previousState;
                    return;
                }
                this.state = 8;
            }
            // The selection and its item are updated together.
            this.selectedEntry = (ItemTemplate)GameScreen3.localPlayer.itemLookup.get(new StringBuffer().append(this.state).toString());
        }
        super.handleKeys();
    }

    public final void updateHover()
    {
        // Hit-tests each slot square, grown 2 pixels up and left, only while the pointer is held
        // inside the panel.
        if (GameMain.isPointerHeldInRect(titleX, buttonY, innerWidth, innerHeight))
        {
            for (int i = 0; i < slotCount; ++i)
            {
                if (GameMain.isPointerHeldInRect(slotPositions[i][0] - 2, slotPositions[i][1] - 2, cursor, cursor))
                {
                    // An empty slot 8 or 9 consumes the press without selecting it.
                    if ((i == 8 || i == 9) && (ItemTemplate)GameScreen3.localPlayer.itemLookup.get(String.valueOf(i)) == null)
                    {
                        GameMain.pointerReleased = false;
                        break;
                    }
                    // A first tap selects the slot and closes the card; a tap on the already
                    // selected slot activates the slots tab.
                    if (i != this.state)
                    {
                        this.state = i;
                        this.selectedEntry = (ItemTemplate)GameScreen3.localPlayer.itemLookup.get(new StringBuffer().append(this.state).toString());
                        this.otherImages = this.slotsTab;
                        this.pressedWidget = this.otherImages;
                        this.open = false;
                    }
                    else
                    {
                        this.slotsTab.activate();
                    }
                    GameMain.pointerReleased = false;
                    break;
                }
            }
        }
        super.updateHover();
    }

    public final void onClosed()
    {
        // Places the item card for the selected slot: at a fixed x beside the slots when the
        // screen is at least 400 wide, otherwise right of a left-column slot or left of a
        // right-column one, a slot size lower. Every branch reads slotPositions[state] and the
        // narrow ones read selectedEntry.width, so a slot holding an item must be selected.
        if (GameScreen2.screenWidth >= 400)
        {
            positionAt(this.selectedEntry, titleX + ItemPanel.panelWidth18, this.slotPositions[this.state][1] + 1);
        }
        else if (this.state % 2 == 0)
        {
            positionAt(this.selectedEntry, this.slotPositions[this.state][0] + cursor + this.selectedEntry.width / 2 + 2, this.slotPositions[this.state][1] + cursor);
        }
        else
        {
            positionAt(this.selectedEntry, this.slotPositions[this.state][0] - this.selectedEntry.width / 2 - 6, this.slotPositions[this.state][1] + cursor);
        }
    }

    /**
     * If the item in the selected slot was swapped, removed or newly added, the card follows
     * the slot's item and closes.
     */
    public final void onShow()
    {
        final ItemTemplate template;
        // Compared by reference, so any different instance counts as a change.
        if ((template = (ItemTemplate)GameScreen3.localPlayer.itemLookup.get(new StringBuffer().append(this.state).toString())) != this.selectedEntry)
        {
            this.selectedEntry = template;
            this.open = false;
        }
    }

    public static void clears()
    {
        // Empties the shared slot table; the next constructor call rebuilds it and sets slotCount
        // to 10 again.
        slotCount = 0;
        slotPositions = null;
    }
}
