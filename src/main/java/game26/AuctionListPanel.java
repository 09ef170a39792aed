/*
 * Shows auction entries as rows with an icon, a wrapped name, a price, a bid count and the time
 * left, and turns button presses on a row into network commands for that row's messageId. The
 * constructor builds three per-row button lists and the rowLabels cache, all sized from entries at
 * that moment, and drawEntry, updateHover and onOpen index them by row, so they must stay aligned
 * with entries. update counts timeLeft down once per second and moves popups, updateHover routes
 * pointer input, and render draws everything in a fixed layering order. The popups list is static:
 * cinitclone creates it, addPopup fills it and clears nulls it.
 */
package game26;

/***
 * The Auction House item list panel.
 */
public final class AuctionListPanel extends ItemListScreen {
    /**
     * Holds Unit popups that render and update walk each frame; slots may be null, and addPopup
     * reuses a free slot before growing the list.
     */
    private static ObjectList popups;  // List of floating popup messages
    public static AuctionListPanel instance;

    static {
        Static.regClass(122);
        // Running cinitclone here creates popups when the class loads, so the static addPopup
        // works before any panel is built.
        cinitclone();
    }

    /**
     * Replaces the list with a new empty one, so any popups already queued are dropped.
     */
    public static void initPopups() {
        popups = new ObjectList();
    }

    public static void cinitclone() {
        Loader.addValue(87);
        initPopups();
    }

    // Per-row buttons
    private ObjectList actionButtons = new ObjectList();
    /**
     * Holds one buyLabel button (action 8) per row; actionButtons holds the priceColumnLabel
     * buttons (action 7).
     */
    private ObjectList infoButtons = new ObjectList();
    /**
     * Holds one receiveLabel button (action 9) per row.
     */
    private ObjectList detailButtons = new ObjectList();

    // Column layout
    private int[] columnOffsets = new int[4];  // Column offsets

    // Display state
    private int rowShift = 0;  // Vertical shift for regular rendering

    // Item icon parameters
    private int iconSize = 29;  // Item icon size

    /**
     * update advances this by exactly 1000 instead of setting it to the current time, so seconds
     * missed during a stall are caught up one per frame.
     */
    private long lastTickTime;  // Last tick time in milliseconds

    // Row labels cache
    private String[][] rowLabels;  // Cached wrapped label lines per row

    // Layout constants
    private int rowGap = 2;  // Gap between rows


    public AuctionListPanel(ObjectList items) {
        // Call item list screen constructor
        super((byte) 0, items, "", 320, 200);

        // Calculate panel width
        width = LoopCanvas.screenWidth - 148 - 40;
        int savedX = 0;

        // Ensure minimum width on touch devices
        if (PirateGame.hasPointerEvents && width < 250) {
            // On touch devices a narrow panel is widened to 250, and half the added width is later
            // subtracted from x. Example: screenWidth 400 gives width 212, savedX 19, width 250,
            // so x = centerX - 125 - 19.
            savedX = (250 - width) / 2;
            width = 250;
        } else if (!PirateGame.hasPointerEvents) {
            // Full width on non-touch devices
            width = LoopCanvas.screenWidth - 20;
            // Without pointer support, rowShift moves the price and bid frames down 10 px, and
            // drawEntry then skips the wrapped names, since it draws them only when rowShift is 0.
            rowShift = 10;  // Vertical shift for regular rendering
            y += 10;        // Adjust vertical position
        }

        // Calculate column offsets
        columnOffsets[0] = 0;
        // Columns split the width in ninths: name 3, price 2, bid 2, time takes the rest. Example:
        // width 250 gives 250/9 = 27 and offsets 0, 81, 135, 189, leaving 61 px for time.
        columnOffsets[1] = width / 9 * 3;
        columnOffsets[2] = columnOffsets[1] + (width / 9 * 2);
        columnOffsets[3] = columnOffsets[2] + (width / 9 * 2);

        // Adjust X position for centering, considering previous X offset
        x = LoopCanvas.centerX - width / 2 - savedX;  // Center HORZ

        // Set row offset and padding
        rowOffset = 35;                    // Initial vertical offset
        // Rows step by padding + rowGap = 40 px in layout, drawing, the cursor and hit testing.
        padding = 38;                      // Row padding

        // Calculate list height
        listHeight = height - rowOffset - 10;  // Adjust height for frame margins
        // title is reused by render as the text shown when there are no entries.
        title = Strings.emptyListMessage;  // Message shown when the list is empty
        lastTickTime = System.currentTimeMillis();  // Initialize last tick time

        // Initialize buttons list
        actionButton.actionId = 10;  // Set action button ID
        // Without pointer support the OK button and the input field join the key-navigable buttons
        // list; with it, the input field is only placed at the panel's top right.
        buttons.clear();  // Clear existing buttons
        if (!PirateGame.hasPointerEvents) {
            buttons.add(okButton);  // Add OK button
        }

        // Add input field
        if (PirateGame.hasPointerEvents) {
            inputField.setLayout(x + width, y + 11 + 8, GameScreen.fontSmall, "");  // Position input field
        } else {
            buttons.add(inputField);  // Add input field to buttons
        }

        setItems(buttons);  // Set items to panel
        // One cached array of wrapped lines per entry, indexed like the button lists.
        rowLabels = new String[entries.size()][];  // Initialize row labels array
        for (int i = 0; i < entries.size(); i++) {  // Iterate over entries
            ChatMessage entry = (ChatMessage) entries.get(i);  // Get current entry
            ActionButton btn;
            (btn = new ActionButton(Strings.priceColumnLabel, 7, i, this)).setLayout(x + columnOffsets[1] + 26 + 10, y + rowOffset + (padding + rowGap) * i + 26, InterfaceDrawer.buttonFont, btn.label);
            // tintC == 1 gives the price button its right-aligned style; updateItem switches this
            // style when a new bid arrives.
            if (entry.tintC == 1) {
                // Right align this button
                btn.setRightAligned();
            }
            actionButtons.add(btn);  // Add button to panel

            ActionButton pb1;
            (pb1 = new ActionButton(Strings.buyLabel, 8, i, this)).setLayout(x + columnOffsets[2] + 26 + 10, y + rowOffset + (padding + rowGap) * i + 26, InterfaceDrawer.buttonFont, pb1.label);
            infoButtons.add(pb1);  // Add buy button to panel

            // Create receive button
            ActionButton receiveBtn;
            (receiveBtn = new ActionButton(Strings.receiveLabel, 9, i, this)).setLayout(x + columnOffsets[1] + 26 + 10, y + rowOffset + (padding + rowGap) * i + 26, InterfaceDrawer.buttonFont, receiveBtn.label);
            // The receive button takes the same spot as the price button; drawEntry shows at most
            // one of the two for a row.
            receiveBtn.setLeftAligned();  // Align button to the left
            detailButtons.add(receiveBtn);  // Add receive button to panel

            // Names wrap to the name column minus the icon and a 5 px gap.
            rowLabels[i] = Fonts.fontSmall.wrapText(entry.rank.baseName, columnOffsets[1] - 5 - iconSize);  // Wrap row labels based on column width
        }
    }

    @Override
    public final void onRelease(int actionId, int row) {
        // The entry is fetched before the switch, so row must be a valid index for every actionId,
        // including 2 and 10, which don't use it.
        ChatMessage entry = (ChatMessage) entries.get(row);
        switch (actionId) {
            case 2:
                // Action 2 sends a fixed command pair; actions 7, 9 and 8 send subcommands 1, 2
                // and 3 with the entry's messageId cast to a byte, which keeps only its low 8
                // bits.
                Network.getInstance().sendCmdType((byte) -91, (byte) 4);
                break;
            case 7:
                Network.getInstance().sendBytePair((byte) 1, (byte) entry.messageId);
                break;
            case 8:
                Network.getInstance().sendBytePair((byte) 3, (byte) entry.messageId);
                break;
            case 9:
                Network.getInstance().sendBytePair((byte) 2, (byte) entry.messageId);
                break;
            case 10:
                // Action 10 ignores row and uses selectedRow, opening the info panel on top of
                // this screen.
                ChatMessage selectedEntry = (ChatMessage) entries.get(selectedRow);
                new EntryInfoPanel(kind, selectedEntry).enter(this);
                break;
        }
        // The parent handler runs after every action, whether or not it matched a case.
        super.onRelease(actionId, row);
    }

    @Override
    public final void onConfirm() {
        // With no entries, entries.get(selectedRow) would fail, so nothing is shown.
        if (entries.size() == 0) {
            return;
        }
        // Handle confirm action
        selectedEntry = (ChatMessage) entries.get(selectedRow);
        if (selectedEntry != null) {
            ObjectList menuBtns = new ObjectList();
            menuBtns.add(actionButton);
            // The confirm menu offers only the info button (action 10).
            PirateGame.contextMenu.showMenu(menuBtns, 2, Strings.infoLabel);
        }
    }

    @Override  
    public final void onOpen() {
        // With pointer support the menu gets only the title, because row buttons are added only
        // for key input.
        ObjectList btns = new ObjectList();
        String title = Strings.menuLabel;
        if (entries.size() > 0) {
            selectedEntry = (ChatMessage) entries.get(selectedRow);
            // Row buttons are only added to the menu without pointer support
            if (selectedEntry != null && !PirateGame.hasPointerEvents) {
                // Add action button
                btns.add(actionButton);

                // Order in the menu: info, then receive when tintC is 1, then price, then buy.
                if (selectedEntry.tintC == 1) {
                    btns.add((ActionButton) detailButtons.get(selectedRow)); // Add receive button
                }

                // Add action buttons        
                ActionButton pb5 = (ActionButton) actionButtons.get(selectedRow);
                ActionButton pb6 = (ActionButton) infoButtons.get(selectedRow);
                btns.add(pb5);
                btns.add(pb6);
            }
        }
        PirateGame.contextMenu.showMenu(btns, 2, title);
    }

    @Override
    public final void render(GraphicsWrapper gfx) {
        // Drawing order sets layering: previous screen, frame, input field, highlight, cursor,
        // rows, buttons, fire images, info panel, and popups last so they cover the rest.
        if (previousScreen != null) {
            previousScreen.render(gfx);
        }
        PirateGame.translateGraphics(gfx);
        drawFrame(gfx);
        inputField.draw(gfx, inputField.x, inputField.y);
        int panelX = x + 10;
        int currentY = y + rowOffset;
        drawHighlight(gfx);
        // A row is drawn only if its scrolled top is within one row height of the list area: top +
        // padding at or below the list top, and top - padding at or above the list bottom.
        if (entries.size() != 0) {
            // Draw selection indicator
            if (selectedRow >= 0) {
                // The cursor is given row 0's y and adds selectedRow * 40 itself.
                drawCursor(gfx, panelX, currentY - 1, width - 20);
            }

            // Iterate through entries
            for(int i = 0; i < entries.size(); i++) {
                // Check if entry is visible
                if (currentY - scrollBar.targetOffset + padding >= rowOffset + y && currentY - scrollBar.targetOffset - padding <= rowOffset + listHeight + y) {
                    // Draw entry
                    drawEntry(gfx, (ChatMessage) entries.get(i), panelX, currentY, i, width - 20);
                }
                // Increment Y position
                currentY += padding + rowGap;
            }
        } else {
            // Draw empty message
            Fonts.FontRenderer.drawText(gfx, title, x + width / 2, y + (height - 20) / 2, 2);
        }
        // Resets the translation before the buttons are drawn.
        PirateGame.translateGraphics(gfx);

        // Draw buttons
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton btn = (ActionButton) buttons.get(i);
                btn.draw(gfx, btn.x, btn.y);
            }
        }

        // Draw additional UI elements
        if (fireImages != null) {
            fireImages.draw(gfx, fireImages.x, fireImages.y);
        }

        // Draw info panel
        GameScreen.drawInfoPanel(gfx, LoopCanvas.screenWidth - 78, 4 + GameState3.panelOffset);

        // Render popups
        for (int i = 0; i < popups.size(); i++) {
            // Null slots and popups that are hidden or disabled are skipped.
            Unit popup;  
            if ((popup = (Unit) popups.get(i)) != null) {
                if (!popup.hidden && !popup.disabled) {
                    popup.paint(gfx);
                }
            }
        }
    }

    public final void drawEntry(GraphicsWrapper gfx, ChatMessage entry, int x, int y, int index, int width) {
        if (entry == null) {
            return;
        }
        // Draw row frame
        gfx.setColor(-2573687);
        // The row frame is padding (38) tall, leaving the 2 px rowGap empty below it.
        InterfaceDrawer.drawCornerFrame(gfx, x, y, width, padding);

        // Draw item icon
        entry.rank.drawIcon(gfx, x + 4 + iconSize / 2, y + 4 + iconSize / 2, iconSize);

        // Draw row labels
        if (rowShift == 0) {
            // Wrapped name lines are drawn 12 px apart, starting 5 px below the row top.
            if (rowLabels[index] != null) {
                int labelY = y + 5;
                for (int i = 0; i < rowLabels[index].length; i++) {
                    Fonts.fontSmall.drawText(gfx, rowLabels[index][i], x + 2 + 33, labelY, 0);
                    labelY += 12;
                }
            }
        }

        // Calculate column X positions
        int colX = x;
        // Without pointer support the columns are measured from the panel's x rather than the
        // row's x, which is 10 px further right, matching the header columns in drawFrame.
        if (!PirateGame.hasPointerEvents) {
            colX = this.x;
        }

        // Draw price frame
        InterfaceDrawer.iconSheet.drawFrame(8, colX + columnOffsets[1] + 2, y + 2 + rowShift, 0, 0, gfx);

        // Draw price text
        InterfaceDrawer.drawShadowTextStyled(gfx, new StringBuffer(String.valueOf(entry.rank.bidAmount)).toString(), colX + columnOffsets[1] + 15, y + 3 + rowShift, 0, (byte) 5);

        // Choose font based on screen size
        Fonts fontChoice = Fonts.fontDefault;
        // Small screens use FontRenderer for the time text.
        if (PirateGame.smallScreen) {
            fontChoice = Fonts.FontRenderer;
        }

        // Draw time text
        if (entry.rank.timeLeft == -1) {
            // A timeLeft of -1 shows the not-opened label; any other value is formatted as time.
            Fonts.fontBold.drawText(gfx, Strings.notOpenedLabel, colX + columnOffsets[3] + (width - columnOffsets[3]) / 2, y + 13, 2); 
        } else {
            fontChoice.drawText(gfx, PlayScreen.formatTime(entry.rank.timeLeft), colX + columnOffsets[3] + (width - columnOffsets[3]) / 2, y + 13, 2);
        }

        // Draw quantity text
        if (entry.rank.bidCount > 0) {
            // Draw quantity text frame
            InterfaceDrawer.iconSheet.drawFrame(8, colX + columnOffsets[2] + 2, y + 2 + rowShift, 0, 0, gfx);
            // Draw quantity text
            InterfaceDrawer.drawShadowTextStyled(gfx, new StringBuffer(String.valueOf(entry.rank.bidCount)).toString(), colX + columnOffsets[2] + 15, y + 3 + rowShift, 0, (byte) 5);
        } else {
            // With no bids the bid column shows a centred dash marker in place of the count frame.
            Fonts.FontRenderer.drawText(gfx, "---", colX + columnOffsets[2] + 26 , y + 13, 2);
        }

        // Draw action buttons if pointer events exist
        if (PirateGame.hasPointerEvents) {
            // Check if entry is expired or has no bids
            if (entry.rank.timeLeft <= 0 && entry.tintC != 0) {
                // On touch devices a row with timeLeft 0 or less and a nonzero tintC shows the
                // receive button only when tintC is 1; every other row shows the price button. The
                // buy button also needs at least one bid.
                if (entry.tintC == 1) {
                    ((ActionButton) detailButtons.get(index)).drawAtPosition(gfx);
                }            
            } else {
                ((ActionButton) actionButtons.get(index)).drawAtPosition(gfx);
            }
            // Check if there are bids
            if (entry.rank.bidCount > 0) {
                ((ActionButton) infoButtons.get(index)).drawAtPosition(gfx);
            }
        }

        // Draw expired label
        if (entry.rank.timeLeft <= 0 && entry.rank.timeLeft != -1) {
            // The expired icon appears once timeLeft reaches 0 or less, except for -1, which means
            // not opened.
            gfx.drawImage(InterfaceDrawer.expiredIcon, x + iconSize + 8, y + 1, 0);
        }
    }

    public final void drawCursor(GraphicsWrapper gfx, int x, int y, int width) {
        gfx.setColor(-4840926);
        // The outline sits 1 px outside the row on each side. Example: selectedRow 3 puts its top
        // at y + 120.
        gfx.drawRect(x - 1, y + selectedRow * (padding + rowGap), width + 1, padding + 1);
    }

    public final void drawFrame(GraphicsWrapper gfx) {
        InterfaceDrawer.drawFramedPanel(gfx, x, y, width, height, 0);

        gfx.setColor(-805042);

        // Draw title bar
        gfx.fillRoundRect(x + 5, y + 12, width - 10, 16);

        // Draw column headers
        InterfaceDrawer.drawOutlinedText(gfx, PirateGame.hasPointerEvents ? Strings.itemNameLabel : Strings.itemShortLabel, x + columnOffsets[0] + (columnOffsets[1] - columnOffsets[0]) / 2, y + 14, 2, 6, 5);
        // Each header is centred in its column; the time header is moved 5 px left.
        InterfaceDrawer.drawOutlinedText(gfx, PirateGame.hasPointerEvents ? Strings.priceColumnLabel : Strings.priceShortLabel, x + columnOffsets[1] + (columnOffsets[2] - columnOffsets[1]) / 2, y + 14, 2, 6, 5);
        InterfaceDrawer.drawOutlinedText(gfx, PirateGame.hasPointerEvents ? Strings.bidPriceLabel : Strings.bidShortLabel, x + columnOffsets[2] + (columnOffsets[3] - columnOffsets[2]) / 2, y + 14, 2, 6, 5);
        InterfaceDrawer.drawOutlinedText(gfx, PirateGame.hasPointerEvents ? Strings.timeLeftLabel : Strings.timeShortLabel, x + columnOffsets[3] + (width - columnOffsets[3]) / 2 - 5, y + 14, 2, 6, 5);
    } 

    /**
     * Each of the three image controls is updated once positioned; otherwise a pointer held in its
     * bottom strip activates it: the left corner, the right corner or the centre, each strip
     * 2*rowHeight wide.
     */
    public final void updateHover() {
        scrollBar.updateTrackingPrimary();
        if (PirateGame.hasPointerEvents) {
            if (moveImages != null) {
                if (moveImages.isPositioned()) {
                    moveImages.update();
                } else if (PirateGame.isPointerHeldIn(0, LoopCanvas.screenHeight - PirateGame.topBarHeight - 5, PirateGame.rowHeight << 1, PirateGame.topBarHeight + 10)) {
                    moveImages.activate();
                }
            }
            if (fireImages != null) {
                if (fireImages.isPositioned()) {
                    fireImages.update();
                } else if (PirateGame.isPointerHeldIn(LoopCanvas.screenWidth - (PirateGame.rowHeight << 1), LoopCanvas.screenHeight - PirateGame.topBarHeight - 5, PirateGame.rowHeight << 1, PirateGame.topBarHeight + 10)) {
                    fireImages.activate();
                }
            }
            if (otherImages != null) {
                if (otherImages.isPositioned()) {
                    otherImages.update();
                } else if (PirateGame.isPointerHeldIn(LoopCanvas.centerX - PirateGame.rowHeight, LoopCanvas.screenHeight - PirateGame.topBarHeight - 5, PirateGame.rowHeight << 1, PirateGame.topBarHeight + 10)) {
                    otherImages.activate();
                }
            }
        }
        // update buttons
        if (buttons != null) {
            for(int i = 0; i < buttons.size(); i++) {
                ((ActionButton) buttons.get(i)).update();
            }
        }
        // Only the buttons that match a row's state take input: price and, when there are bids,
        // buy while time is left; receive after expiry when tintC is 1.
        for(int i = 0; i < entries.size(); i++) {
            ChatMessage entry = (ChatMessage) entries.get(i);
            // Check expiry
            if (entry.rank.timeLeft > 0) {
                ((ActionButton) actionButtons.get(i)).updateWithOffset(scrollBar.targetOffset);
                if (entry.rank.bidCount > 0) {
                    ((ActionButton) infoButtons.get(i)).updateWithOffset(scrollBar.targetOffset);
                }
            } else if (entry.tintC == 1) {
                ((ActionButton) detailButtons.get(i)).updateWithOffset(scrollBar.targetOffset);
            }
        }
        // Clearing pointerReleased consumes the tap so later handlers don't act on it again.
        if(PirateGame.pointerReleased) {
            if (entries.size() > 0 && PirateGame.isPointerAt(x, y + rowOffset, width, listHeight)) {
                PirateGame.pointerReleased = false;
                // Maps the tap to a row using the scroll offset. Example: a tap 85 px below the
                // list top with offset 0 gives 85/40 = 2, so row 2.
                int selectedIndex = (PirateGame.pointerY - (y + rowOffset) + scrollBar.targetOffset) / (padding + rowGap);
                if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                    // The first tap selects a row; a second tap on the same row opens the confirm
                    // menu.
                    if (selectedRow != selectedIndex) {
                        selectedRow = selectedIndex;
                    } else {
                        onConfirm();
                    }
                }
            }
        }
    }

    public final void initLayout() {
        // Calculate total height for scroll bar
        int scrollBarHeight = entries.size() * (padding + rowGap) - listHeight + contentPadding;
        scrollBar = new Scroller2(x + 10, y + rowOffset, width - 20, listHeight, scrollBarHeight, true);
        // Centres the selected row's bottom edge in the list: (selectedRow + 1) * 40 - listHeight
        // / 2.
        scrollBar.setOffset((selectedRow + 1) * (padding + rowGap) - listHeight / 2);
    }

    public final void update() {
        super.update();
        // At most one second is counted per call, even after a long gap.
        if (PirateGame.lastTimeMillis - lastTickTime >= 1000) {
            lastTickTime += 1000;
            for (int i = 0; i < entries.size(); i++) {
                ChatMessage entry = (ChatMessage) entries.get(i);
                if (entry.rank.timeLeft > 0) {
                    // Only positive values count down, so a timer stops at 0 and -1 stays -1.
                    entry.rank.timeLeft--;
                }
            }
        }
        for (int i = 0; i < popups.size(); i++) {
            Unit popup;  
            if ((popup = (Unit) popups.get(i)) != null) {
                if (!popup.hidden && !popup.disabled) {
                    popup.move();
                }
            }
        }
    }

    public final void updateItem(byte itemId, short value, int value1, int value2) {
        new StringBuffer("id = ").append(itemId).append(" Set new value dau gia = ").append(value1).append(" time = ").append(value2);
        // Only the first entry whose messageId equals itemId is updated; if none match, nothing
        // changes.
        for (int i = 0; i < entries.size(); i++) {
            ChatMessage entry = (ChatMessage) entries.get(i);
            if (entry.messageId == itemId) {
                // A value equal to the session's rosterList sets tintC to 1 and right-aligns the
                // price button; any other value sets tintC to 0 and resets its style.
                if (value == GameState3.session.rosterList) {
                    entry.tintC = 1;
                    // Right align this button
                    ((ActionButton) actionButtons.get(i)).setRightAligned();
                } else {
                    entry.tintC = 0;
                    ((ActionButton) actionButtons.get(i)).resetStyle((byte) 0);
                }
                entry.rank.bidAmount = value1;
                entry.rank.timeLeft = value2;  
                return;
            }
        }
    }

    /**
     * Builds a status bubble and places it in the first free slot that findFreeSlot reports.
     */
    public static void addPopup(String text, int chainB, int chainC, Animation imageElement) {
        StatusBubble unit = new StatusBubble(text, chainB, chainC, 10, imageElement, 8);
        int emptySlot = GameState3.findFreeSlot(popups);
        // A result equal to the list size means no free slot, so the list grows; otherwise the
        // slot is overwritten.
        if (emptySlot == popups.size()) {
            popups.add(unit);
        } else {
            popups.set(unit, emptySlot);
        }
    }

    /**
     * Until initPopups runs again, popups is null, which render, update and addPopup all read.
     */
    public static void clears() {
        AuctionListPanel.instance = null;
        AuctionListPanel.popups = null;
    }
}
