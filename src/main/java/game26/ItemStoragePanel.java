/*
 * Shows a scrollable list of ChatMessage entries, each drawn with its sender, its text, an icon
 * frame chosen by status and a marker when pending. Action ids 2 and 15 to 26 are dispatched in
 * onRelease; many of them send a packet built from the selected entry's messageId, then remove the
 * entry, reset the selection and close all dialogs. onOpen builds a context menu from the view
 * button plus the delete button for every row but the first, and delete goes through onSelect,
 * which removes an entry locally and closes its chat tab when the entry is type 2. The static
 * paintCard draws a single entry as a framed card, using the shared icon animation and the card
 * size that initStatic sets.
 */
package game26;

/**
 * List panel of entries whose actions are chosen from a context menu.
 */
public final class ItemStoragePanel extends ItemListScreen {

    /**
     * Default focus and the first bottom button on key devices; onConfirm activates it.
     */
    private ActionButton selectButton;
    public ActionButton takeButton;
    public ActionButton sellButton;
    public ActionButton moveUpButton;
    public ActionButton infoButton;
    public ActionButton lockButton;
    public ActionButton openButton;
    public ActionButton discardButton;
    public ActionButton renameButton;

    public ActionButton toggleButton;
    public ActionButton altToggleButton;

    public ActionButton flagButton;
    /**
     * Unlike the other buttons this one is static, so each new panel replaces it; clearStatics
     * resets it.
     */
    public static ActionButton activeButton;
    /** Icon animation for entries. */
    public static Animation itemIcon;
    /** Marker drawn beside pending entries. */
    public static ImageHolder flagIcon;

    /**
     * Card size used by paintCard, set to 120 by 40 in initStatic and reset to 0 by clearStatics.
     */
    public static int cardWidth;
    public static int cardHeight;

    public static void initStatic() {
        cardWidth = 120;
        cardHeight = 40;
    }

    public static void initClassData() {
        Loader.addValue(79);
        initStatic();
    }

    static {
        // Loading the class registers it and sets the card size through initClassData.
        Static.regClass(116);
        initClassData();
    }

    /**
     * Creates the panel for the given entries.
     *
     * @param items entries to list
     */
    public ItemStoragePanel(ObjectList items) {
        super((byte) -3, items, Strings.eventLabel, 180, 180);

        // The list fills the height below the top bar less 10, and without pointer input it also
        // gives up one button height to the bottom buttons.
        this.listHeight = this.height - PirateGame.topBarHeight - 10;

        if (!PirateGame.hasPointerEvents) {
            this.listHeight -= ActionButton.defaultHeight;
        }

        // initLayout runs once listHeight is settled and before any button exists.
        initLayout();
        selectButton = new ActionButton(Strings.viewLabel, 15, this);
        takeButton = new ActionButton(Strings.addFriendLabel, 16, this);
        sellButton = new ActionButton(Strings.acceptLabel, 17, this);
        moveUpButton = new ActionButton(Strings.deleteLabel, 18, this);
        activeButton = new ActionButton(Strings.acceptLabel, 19, this);
        infoButton = new ActionButton(Strings.acceptLabel, 20, this);
        lockButton = new ActionButton(Strings.acceptLabel, 21, this);
        openButton = new ActionButton(Strings.infoLabel, 22, this);
        discardButton = new ActionButton(Strings.viewLabel, 23, this);
        renameButton = new ActionButton(Strings.acceptLabel, 24, this);
        // Both toggles share action 25, and their param, 0 or 1, selects the first byte sent, 1 or
        // 2.
        toggleButton = new ActionButton(Strings.acceptLabel, 25, 0, this);
        altToggleButton = new ActionButton(Strings.destroyLabel, 25, 1, this);
        flagButton = new ActionButton(Strings.acceptLabel, 26, this);

        this.buttons.clear();

        if (!PirateGame.hasPointerEvents) {
            this.buttons.add(selectButton);
        }

        // With pointer events the input field is stored as fireImages rather than placed in the
        // bottom row; in both cases it is also stored as pvpIcons.
        if (PirateGame.hasPointerEvents) {
            this.fireImages = inputField;
        } else {
            this.buttons.add(inputField);
        }

        this.pvpIcons = inputField;

        this.defaultFocus = selectButton;
        this.focusIndex = 0;
        this.doubleClickMode = true;

        layoutItems(0, this.buttons);
    }

    /**
     * Restores focus after layout.
     */
    public final void onLayoutReady() {
        // Key devices always return focus to the first bottom button before the bottom row is laid
        // out again.
        if (!PirateGame.hasPointerEvents) {
            this.focusIndex = 0;
        }

        layoutItems(0, this.buttons);
    }

    /**
     * Handles the panel's button actions on the selected entry.
     */
    public final void onRelease(int actionId, int actionParam) {
        switch (actionId) {
            // Action 2 counts the selected entities, then returns to the screen below this one, or
            // activates the game screen when there is none, and skips the base handler.
            case 2: {
                GameScene2.countSelectedEntities();

                if (previousScreen != null) {
                    previousScreen.enter(previousScreen.previousScreen);
                } else {
                    PirateGame.gameScreen.activate();
                }
                return;
        }
            case 15: {
                // The entry is taken from selectedRow only while the row is in range; otherwise
                // the earlier selectedEntry is the one opened.
                if (selectedRow >= 0 && selectedRow < entries.size()) {
                    selectedEntry = (ChatMessage) entries.get(selectedRow);
                }

                if (selectedEntry != null) {
                    selectedEntry.open();
                }
                return;
        }
            case 16: {
                // Sends request 3 with the full id as an int, then removes the entry, resets the
                // selection and closes all dialogs; nothing happens when the selection is null.
                if (selectedEntry != null) {
                    PacketSender2.getInstance().sendByteInt((byte) 3, selectedEntry.messageId);

                    entries.remove(selectedEntry);
                    resetSelection();

                    PirateGame.closeAllDialogs();
                }
                return;
        }
            case 17: {
                if (selectedEntry != null) {
                    // The short cast keeps the low 16 bits, so an id of 70000 is sent as 4464.
                    PacketSender2.getInstance().sendByteShortOptional((byte) 4, (short) selectedEntry.messageId);

                    entries.remove(selectedEntry);
                    resetSelection();

                    PirateGame.closeAllDialogs();
                }
                return;
        }
            case 18: {
                // Delete goes through onSelect, which removes the entry without sending anything
                // and ignores null.
                onSelect(selectedEntry);
                PirateGame.closeAllDialogs();
                return;
        }
            case 19: {
                if (selectedEntry != null) {
                    // Sends the entry's subtype as a trailing byte in addition to the id.
                    PacketSender2.getInstance().sendByteShortByte((byte) 1, (short) selectedEntry.messageId, selectedEntry.subtype);

                    entries.remove(selectedEntry);
                    resetSelection();

                    PirateGame.closeAllDialogs();
                }
                return;
        }
            case 20: {
                if (selectedEntry != null) {
                    PacketSender2.getInstance().sendTypedRequest((byte) 6, (short) selectedEntry.messageId, (byte) 0, 1, "");

                    entries.remove(selectedEntry);
                    resetSelection();

                    PirateGame.closeAllDialogs();
                }
                return;
        }
            case 21: {
                if (selectedEntry != null) {
                    PacketSender2.getInstance().sendByteShortOptional((byte) 6, (short) selectedEntry.messageId);

                    entries.remove(selectedEntry);
                    resetSelection();

                    PirateGame.closeAllDialogs();
                }
                return;
        }
            case 22: {
                if (selectedEntry != null) {
                    // Sends a command for the sender and records the entry in SlotMenuPanel; as
                    // with actions 24 to 26, the base handler runs afterwards.
                    GameScene2.sendCommand(selectedEntry.sender);
                    SlotMenuPanel.selectedAnimal = selectedEntry;
                }
                break;
        }
            case 23: {
                // Opens a chat tab for the sender and enters the chat panel over the current main
                // screen, unless the chat panel already is the main screen.
                if (selectedEntry != null && PirateGame.mainScreen != PirateGame.chatPanel) {
                    PirateGame.chatPanel.addTab(selectedEntry.sender, "", "", (byte) 0, true);
                    PirateGame.chatPanel.enter(PirateGame.mainScreen);
                }

                return;
        }
            case 24: {
                if (selectedEntry != null) {
                    PacketSender2.getInstance().sendCommand((byte) 12, "", (short) selectedEntry.messageId, (byte) 0);
                }
                break;
        }
            case 25: {
                if (selectedEntry != null) {
                    // Param 0 sends 1 and param 1 sends 2; unlike the other send actions, this one
                    // keeps the entry in the list.
                    PacketSender2.getInstance().sendByteShortByte4(actionParam == 0 ? (byte) 1 : (byte) 2, (short) selectedEntry.messageId, selectedEntry.subtype);

                    PirateGame.closeAllDialogs();
                }
                break;
        }
            case 26: {
                if (selectedEntry != null) {
                    PacketSender2.getInstance().sendSudoCommand((byte) 18, selectedEntry.sender, (short) selectedEntry.messageId);
                }
                break;
        }
        }
        super.onRelease(actionId, actionParam);
    }

    public final void onConfirm() {
        selectButton.activate();
    }

    public final void onOpen() {
        // No menu opens for an empty list, an out-of-range row, a null entry, or an entry whose
        // messageId equals the player's own id.
        if (entries.size() == 0) {
            return;
        }

        if (selectedRow >= 0 && selectedRow < entries.size()) {
            selectedEntry = (ChatMessage) entries.get(selectedRow);
        } else {
            return;
        }

        if (selectedEntry == null) {
            return;
        }

        if (selectedEntry.messageId == GameScene2.session.playerId) {
            return;
        }

        ObjectList items = new ObjectList();

        items.add(selectButton);

        // Delete is offered for every row but the first.
        if (selectedRow != 0) {
            items.add(moveUpButton);
        }

        PirateGame.contextMenu.open(items, 2, selectedEntry.sender);
    }

    /**
     * Removes the given entry, closing its chat tab when it has one.
     */
    public final void onSelect(ChatMessage c) {
        if (c != null) {
            if (c.pending) {
                c.pending = false;
            }

            // A type 2 entry has a chat tab named after its sender, and that tab is closed along
            // with the entry.
            if (c.type == 2) {
                PirateGame.chatPanel.removeTab(c.sender);
            }

            entries.remove(c);
            resetSelection();

            // With wrap selection on, selectedRow is passed through clamp against the new last
            // index.
            if (PirateGame.isWrapSelection()) {
                selectedRow = InterfaceDrawer.clamp(selectedRow, entries.size() - 1, false);
            }

            GameScene2.countSelectedEntities();
        }
    }

    /**
     * Draws one entry row with its icon and divider.
     */
    public final void drawEntry(GraphicsWrapper graphics, final ChatMessage e, int x, int y, int index, int width) {
        if (e == null) {
            return;
        }

        // Sender goes at x + 25 and text one line height lower at x + 30, leaving room for the
        // icon at x + 10.
        Fonts.font.drawString(graphics, e.sender, x + 25, y, 0);
        Fonts.FontRenderer.drawString(graphics, e.text, x + 30, y + PirateGame.lineHeight, 0);

        // The entry's status selects the icon frame, which is centred vertically in the row.
        itemIcon.drawFrame(e.status, x + 10, y + this.padding / 2, 0, 3, graphics);

        if (e.pending) {
            // The pending marker sits 8 right of and 8 above the icon centre.
            graphics.drawImage(ItemStoragePanel.flagIcon, x + 10 + 8, y + this.padding / 2 - 8, 3);
        }

        // Every row but the last gets a divider starting 6 above the row top.
        if (index < entries.size() - 1) {
            final int lineWidth = width;
            final int lineY = y - 6;
            final int lineX = x;

            MailListPanel.drawInboxDivider(graphics, lineX, lineY, lineWidth, this.padding);
        }

        // On touch devices every row but the first also shows a sprite at the right edge, matching
        // the rows for which onOpen offers delete.
        if (index != 0 && PirateGame.hasPointerEvents) {
            graphics.drawImage(InterfaceDrawer.uiSprite10, x + width, y + this.padding / 2, 3);
        }
    }

    /**
     * The card is centred horizontally on cardX with its top at cardY, and a null entry draws
     * nothing; for example, a cardX of 100 gives a 120-wide frame starting at x 40.
     */
    public static void paintCard(GraphicsWrapper graphics, int cardX, int cardY, ChatMessage entry) {
        if (entry == null) {
            return;
        }

        int x = cardX - cardWidth / 2;

        InterfaceDrawer.drawFrame(graphics, x, cardY, cardWidth, cardHeight, (byte) 1, 2);

        ItemStoragePanel.itemIcon.drawFrame(entry.status, x + 15, cardY + cardHeight / 2, 0, 3, graphics);

        Fonts.font.drawString(graphics, entry.sender, x + 30, cardY + PirateGame.lineHeight / 2, 0);
        // Halving happens before multiplying, so with a lineHeight of 15 the sender is drawn at
        // cardY + 7 and the text at cardY + 21.
        Fonts.FontRenderer.drawString(graphics, entry.text, x + 35, cardY + PirateGame.lineHeight / 2 * 3, 0);
    }

    /**
     * Resets every static field, including the card size that initStatic sets.
     */
    public static void clearStatics() {
        activeButton = null;
        itemIcon = null;
        flagIcon = null;
        cardWidth = 0;
        cardHeight = 0;
    }

}
