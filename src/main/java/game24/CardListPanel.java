/*
 * Shows a list of SocialEntry rows and turns the ids of its action buttons into server messages
 * and local list changes. The constructor builds buttons with ids 15 to 26, and onDrag dispatches
 * on those same ids. Most cases send a message keyed by the selected entry, drop that entry from
 * items, clamp the selection and refresh. onConfirm builds a popup menu from the selected row, and
 * paintRow and drawCard draw entries. The static sizes are set once at class load through
 * cinitclone and initStatics, and clears zeroes them.
 */
package game24;

public final class CardListPanel extends ListPanel2 {

    // ---- buttons ----
    private ActionButton selectButton6;
    public ActionButton upgradeButton;
    public ActionButton removeButton;
    public ActionButton moveUpButton;
    /**
     * Static, so every constructed panel overwrites it, and clears sets it back to null.
     */
    public static ActionButton copyButton;
    public ActionButton renameButton;
    public ActionButton recycleButton;
    public ActionButton infoButton5;
    public ActionButton undoButton;
    public ActionButton detailsButton;
    public ActionButton startButton;
    public ActionButton stopButton;
    public ActionButton debugButton;

    // ---- static data ----
    public static SpriteSheet itemIcon;
    public static LoadedImage badgeImage;
    /**
     * Set to 120 by 40 by initStatics and used only by drawCard; after clears both stay 0 until
     * initStatics runs again.
     */
    public static int cardWidth;
    public static int cardHeight;

    static {
        // Runs once at class load: it registers the class, then cinitclone registers 79 and sets
        // the card sizes.
        Static.regClass(116);
        cinitclone();
    }

    // ---- statics ----
    public static void initStatics() {
        cardWidth = 120;
        cardHeight = 40;
    }

    public static void cinitclone() {
        IntegerRegistry.register(79);
        initStatics();
    }

    // ---- construction ----

    public CardListPanel(ObjectList list) {
        super((byte) -3, list, GameTexts.eventLabel, 180, 180);

        // Leaves room for the bottom button row plus a 10 pixel margin; the non-compact layout
        // also reserves one default button height.
        contentHeight = height - GameState2.buttonSize - 10;
        if (!GameState2.compactLayout) {
            contentHeight -= ActionButton.defaultHeight;
        }

        // Called after contentHeight is final, so the list layout sees the reduced height.
        layoutList();

        // These ids match the onDrag cases; startButton and stopButton share id 25 and differ only
        // in their third argument, 0 or 1.
        selectButton6 = new ActionButton(GameTexts.viewLabel, 15, this);
        upgradeButton = new ActionButton(GameTexts.addFriendLabel, 16, this);
        removeButton = new ActionButton(GameTexts.acceptLabel, 17, this);
        moveUpButton = new ActionButton(GameTexts.deleteLabel, 18, this);
        copyButton = new ActionButton(GameTexts.acceptLabel, 19, this);
        renameButton = new ActionButton(GameTexts.acceptLabel, 20, this);
        recycleButton = new ActionButton(GameTexts.acceptLabel, 21, this);
        infoButton5 = new ActionButton(GameTexts.infoLabel, 22, this);
        undoButton = new ActionButton(GameTexts.viewLabel, 23, this);
        detailsButton = new ActionButton(GameTexts.acceptLabel, 24, this);
        startButton = new ActionButton(GameTexts.acceptLabel, 25, 0, this);
        stopButton = new ActionButton(GameTexts.cancelLabel, 25, 1, this);
        debugButton = new ActionButton(GameTexts.acceptLabel, 26, this);

        // Only what is added below stays in the bottom row: selectButton6 and the input field when
        // not compact, nothing when compact.
        buttons.clear();

        if (!GameState2.compactLayout) {
            buttons.add(selectButton6);
        }
        if (GameState2.compactLayout) {
            // In compact layout the input field moves out of the row into the right-hand slot.
            rightWidget = inputField;
        } else {
            buttons.add(inputField);
        }

        secondaryWidget = inputField;
        primaryWidget = selectButton6;
        focusIndex = 0;
        doubleClickMode = true;

        layoutItemsAt(0, buttons);
    }

    // ---- show ----

    public final void onShow() {
        // Only the non-compact layout resets focus to the first button when shown.
        if (!GameState2.compactLayout) {
            focusIndex = 0;
        }
        layoutItemsAt(0, buttons);
    }

    // ---- drag dispatch ----

    public final void onDrag(int buttonId, int state) {
        // Cases that return bypass the superclass; cases 22, 24, 25 and 26 break and also reach
        // super.onDrag, as do unknown ids.
        switch (buttonId) {
            case 15: {
                // Reloads selectedItem from selectedRow only when the row is in range; otherwise
                // the previous selectedItem is used.
                if (selectedRow >= 0 && selectedRow < items.size()) {
                    selectedItem = (SocialEntry) items.get(selectedRow);
                }
                if (selectedItem != null) {
                    selectedItem.openMenu();
                }
                return;
            }
            case 16: {
                if (selectedItem != null) {
                    // Cases 16, 17, 19, 20 and 21 share one shape: send, remove the entry locally,
                    // clamp the selection, refresh.
                    MessageSender.getInstance().sendByteInt((byte) 0x03, selectedItem.key);
                    items.remove(selectedItem);
                    clampSelection();
                    GameState2.refresh();
                }
                return;
            }
            case 17: {
                if (selectedItem != null) {
                    MessageSender.getInstance().sendOptionalShort((byte) 0x04, (short) selectedItem.key);
                    items.remove(selectedItem);
                    clampSelection();
                    GameState2.refresh();
                }
                return;
            }
            case 18: {
                // Runs without a null check here because onItemClicked returns early on null.
                onItemClicked(selectedItem);
                GameState2.refresh();
                return;
            }
            case 19: {
                if (selectedItem != null) {
                    MessageSender.getInstance().sendByteShortByte((byte) 0x01, (short) selectedItem.key, selectedItem.subType);
                    items.remove(selectedItem);
                    clampSelection();
                    GameState2.refresh();
                }
                return;
            }
            case 20: {
                if (selectedItem != null) {
                    MessageSender.getInstance().sendTypedAction((byte) 6, (short) selectedItem.key, (byte) 0, 1, "");
                    items.remove(selectedItem);
                    clampSelection();
                    GameState2.refresh();
                }
                return;
            }
            case 21: {
                if (selectedItem != null) {
                    MessageSender.getInstance().sendOptionalShort((byte) 0x06, (short) selectedItem.key);
                    items.remove(selectedItem);
                    clampSelection();
                    GameState2.refresh();
                }
                return;
            }
            case 22: {
                if (selectedItem != null) {
                    // Also records the entry in ShopPanel3.selectedUnit, then falls through to
                    // super.onDrag.
                    GameScene.sendCommand(selectedItem.name);
                    ShopPanel3.selectedUnit = selectedItem;
                }
                break;
            }
            case 23: {
                // Skipped when the chat panel is already current; otherwise it adds a tab named
                // after the entry and opens chat from the current screen.
                if (selectedItem != null && GameState2.currentScreen != GameState2.chatPanel) {
                    GameState2.chatPanel.addTab(selectedItem.name, "", "", (byte) 0, true);
                    GameState2.chatPanel.openFrom(GameState2.currentScreen);
                }
                return;
            }
            case 24: {
                if (selectedItem != null) {
                    MessageSender.getInstance().sendMultiField((byte) 12, "", (short) selectedItem.key, (byte) 0);
                }
                break;
            }
            case 25: {
                if (selectedItem != null) {
                    // A state of 0 sends message type 1 and any other state sends 2, so stopButton
                    // (third argument 1) would give 2.
                    MessageSender.getInstance().sendByteShortByte4((byte) (state == 0 ? 1 : 2),
                            (short) selectedItem.key, selectedItem.subType);
                    GameState2.refresh();
                }
                break;
            }
            case 26: {
                if (selectedItem != null) {
                    MessageSender.getInstance().sendSudoCmd((byte) 0x12, selectedItem.name, (short) selectedItem.key);
                }
                break;
            }
            case 2: {
                // Returns to the parent panel, opened from its own parent, or to
                // GameState2.parentScreen when there is no parent.
                GameScene.countSelectedItems();
                if (parent != null) {
                    parent.openFrom(parent.parent);
                } else {
                    GameState2.parentScreen.activate();
                }
                return;
            }
        }

        super.onDrag(buttonId, state);
    }

    // ---- choice/select ----

    public final void onSelect() {
        selectButton6.activate();
    }

    public final void onConfirm() {
        // No menu for an empty list, an out-of-range row, or the entry whose key equals the
        // session's player id.
        if (items.size() == 0) {
            return;
        }

        if (selectedRow >= 0 && selectedRow < items.size()) {
            selectedItem = (SocialEntry) items.get(selectedRow);
            if (selectedItem != null && selectedItem.key != GameScene.session.playerId) {
                ObjectList menuItems = new ObjectList();
                menuItems.add(selectButton6);
                // The first row's menu leaves out moveUpButton, whose id 18 removes the entry
                // through onItemClicked.
                if (selectedRow != 0) {
                    menuItems.add(moveUpButton);
                }
                GameState2.menuHost.showMenu(menuItems, 2, selectedItem.name);
            }
        }
    }

    // ---- static card draw ----

    public static void drawCard(Painter g, int cx, int cy, SocialEntry entry) {
        if (entry == null) {
            return;
        }

        // Centres the card on cx: with cardWidth 120 and cx 200, x is 140; the icon sits at x+15
        // and at half the card height (cy+20).
        int x = cx - cardWidth / 2;
        InterfaceDrawer.drawSlotFrame(g, x, cy, cardWidth, cardHeight, (byte) 1, 2);
        itemIcon.drawFrame(entry.status, x + 15, cy + cardHeight / 2, 0, 3, g);
        Fonts.font.drawText(g, entry.name, x + 30, cy + GameState2.lineHeight / 2, 0);
        // Integer division comes first, so a lineHeight of 15 places the short name 7*3 = 21
        // pixels below cy.
        Fonts.smallFont.drawText(g, entry.shortName, x + 35, cy + GameState2.lineHeight / 2 * 3, 0);
    }

    // ---- row drawing ----

    public final void paintRow(Painter g, SocialEntry entry, int x, int y, int index, int rowWidth) {
        if (entry == null) {
            return;
        }

        String name = entry.name;
        Fonts.font.drawText(g, name, x + 25, y, 0);
        Fonts.smallFont.drawText(g, entry.shortName, x + 30, y + GameState2.lineHeight, 0);
        // The status icon is centred at half a row height; the badge below is drawn 8 pixels right
        // of and above that centre.
        itemIcon.drawFrame(entry.status, x + 10, y + padding / 2, 0, 3, g);

        if (entry.active) {
            g.drawImage(badgeImage, x + 10 + 8, y + padding / 2 - 8, 3);
        }

        // No divider after the last row; a 2 pixel line plus a 4 pixel band, inset 1 pixel on each
        // side, are drawn near the bottom of the row.
        if (index < items.size() - 1) {
            // divider between this row and the next
            g.setColor(InterfaceDrawer.palette[4]);
            g.fillRect(x + 4, y - 6 + 3 + padding - 1, rowWidth - 8, 2);
            g.fillRect(x + 4 + 1, y - 6 + 3 + padding - 2, rowWidth - 8 - 2, 4);
        }

        // In compact layout every row except the first gets an arrow at its right edge.
        if (index != 0 && GameState2.compactLayout) {
            g.drawImage(InterfaceDrawer.arrowIcon, x + rowWidth, y + padding / 2, 3);
        }
    }

    // ---- card removal ----

    public final void onItemClicked(SocialEntry item) {
        if (item == null) {
            return;
        }

        if (item.active) {
            item.active = false;
        }

        // Type 2 entries also close the first chat tab whose title equals the entry's name, then
        // the active tab index is re-clamped against the new last tab.
        if (item.type == 2) {
            ChatPanel chatPanel = GameState2.chatPanel;
            String key = item.name;
            ChatPanel panel = chatPanel;
            for (int i = 0; i < panel.tabs.size(); i++) {
                MenuEntry2 entry = (MenuEntry2) panel.tabs.get(i);
                if (entry.title.compareTo(key) == 0) {
                    panel.tabs.removeAt(i);
                    break;
                }
            }

            panel.activeTabIndex = InterfaceDrawer.clampIndex(panel.activeTabIndex, panel.tabs.size() - 1, false);
        }

        // The entry leaves the list before the selection is clamped; multi-select mode also bounds
        // selectedRow by the new last index.
        items.remove(item);
        clampSelection();

        if (GameState2.isMultiSelect()) {
            selectedRow = InterfaceDrawer.clampIndex(selectedRow, items.size() - 1, false);
        }

        GameScene.countSelectedItems();
    }

    /**
     * Resets all statics; the sizes return to 120 by 40 only if initStatics is called again.
     */
    public static void clears() {
        copyButton = null;
        itemIcon = null;
        badgeImage = null;
        cardWidth = 0;
        cardHeight = 0;
    }
}
