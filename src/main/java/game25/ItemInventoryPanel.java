/*
 * Lists ChatItem entries, each drawn with a sprite frame chosen by displayMode, its name and text,
 * a flag when pending, and a separator. The constructor builds a pool of action widgets (actions
 * 15 to 26); onConfirm offers a subset through the tip panel. onRelease turns most actions into a
 * PacketSender3 message keyed by the selected item's chatId, often removing the item, clamping the
 * selection and closing all dialogs. onItemTap removes an item locally and, for type 2 items, also
 * drops the matching tab from the game map's chat tabs. drawSlot draws a standalone slot whose
 * size comes from the static slot fields.
 */
package game25;

// Subclass of SelectDialog — a dialog with an item list
public final class ItemInventoryPanel extends SelectDialog {

    /**
     * Action 15 widget; onSelect activates it, and onConfirm always lists it first.
     */
    private Widget selectButton7;
    public Widget removeButton;
    public Widget dropButton;
    public Widget moveUpButton;
    public Widget renameButton;
    public Widget lockButton;
    public Widget inspectButton;
    public Widget tradeButton;
    public Widget favoriteButton;
    public Widget equipButton;
    public Widget unequipButton;
    public Widget linkButton;
    
    /**
     * Static, so each new panel replaces it with its own action 19 widget.
     */
    public static Widget dropAllButton;
    public static SpriteSheet iconRenderer; // Sprite renderer for drawing entry icons
    public static GameImage flagImage; // Flag image drawn beside pending entries
    public static int slotWidth; // Slot width used by drawSlot
    public static int slotHeight; // Slot height used by drawSlot

    public static void initStatics() {
        // drawSlot centers on x, so a width of 120 starts the slot at x - 60.
        ItemInventoryPanel.slotWidth = 120;
        ItemInventoryPanel.slotHeight = 40;
    }

    public static void initClass() {
        // Registers 79 with IntRegistry, then sets the slot sizes.
        IntRegistry.add(79);
        initStatics();
    }

    public ItemInventoryPanel(ObjectList entryList) {
        super((byte) -3, entryList, GameText.eventLabel, 180, 180);
        // Without pointer input the list also gives up one widget height for the button row.
        this.listHeight = this.height - GameMain.headerHeight - 10;
        if (!GameMain.hasPointerEvents) {
            this.listHeight -= Widget.defaultHeight; 
        }
        // Runs after listHeight has been adjusted above.
        layoutScrollBar();
        this.selectButton7 = new Widget(GameText.viewLabel, 15, this);
        this.removeButton = new Widget(GameText.friendLabel, 16, this);
        this.dropButton = new Widget(GameText.acceptLabel, 17, this);
        this.moveUpButton = new Widget(GameText.deleteLabel, 18, this);
        ItemInventoryPanel.dropAllButton = new Widget(GameText.acceptLabel, 19, this);
        this.renameButton = new Widget(GameText.acceptLabel, 20, this);
        this.lockButton = new Widget(GameText.acceptLabel, 21, this);
        this.inspectButton = new Widget(GameText.infoLabel, 22, this); 
        this.tradeButton = new Widget(GameText.viewLabel, 23, this); 
        this.favoriteButton = new Widget(GameText.acceptLabel, 24, this);
        // Equip and unequip share action 25; param 0 or 1 tells them apart, and onRelease maps
        // these to bytes 1 and 2.
        this.equipButton = new Widget(GameText.acceptLabel, 25, 0, this);
        this.unequipButton = new Widget(GameText.destroyLabel, 25, 1, this);
        this.linkButton = new Widget(GameText.acceptLabel, 26, this);
        this.widgets.clear();
        if (!GameMain.hasPointerEvents) {
            this.widgets.add(this.selectButton7);
        }
        // With pointer input the close button becomes the right soft button
        if (GameMain.hasPointerEvents) {
            // With pointer input the close button becomes the right soft button instead of a
            // widget.
            this.rightButton = this.closeButton;
        } else {
            this.widgets.add(this.closeButton);
        }

        this.upperButton = this.closeButton;
        this.topButton = this.selectButton7;
        this.focusIndex = 0;
        this.tapOpensDetail = true;

        this.layoutWidgets(0, this.widgets);
    }

    /**
     * Without pointer input, focus returns to the first widget before the widgets are laid out
     * again.
     */
    public final void onLayout() {
        if (!GameMain.hasPointerEvents) {
            this.focusIndex = 0;
        }
        this.layoutWidgets(0, this.widgets);
    }

    public final void onRelease(int actionId, int value) {
        switch (actionId) {
            // Returns to the back dialog, or to the chat panel if there is none; both paths return
            // before the superclass handler.
            case 2:
                GameScreen.countSelected();
                if (this.backDialog != null) {
                    this.backDialog.onItemTap(this.backTarget);
                    return;
                }
                GameMain.chatPanel.onBack();
                return;
            case 15:
                // selectedUnit is refreshed only for an in-range row and otherwise keeps its
                // earlier value.
                if (this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
                    this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
                }
                if (this.selectedUnit != null) {
                    this.selectedUnit.show();
                }
                return;
            case 16:
                if (this.selectedUnit != null) {
                    // Sends chatId as a full int, unlike the short-based cases below.
                    PacketSender3.getInstance().sendByteInt((byte) 3, this.selectedUnit.chatId);
                    // Removal comes before clampSelection, so the selection is bounded by the
                    // shortened list.
                    this.items.remove(this.selectedUnit);
                    this.clampSelection();
                    GameMain.closeAllDialogs();
                }
                return;
            case 17:
                if (this.selectedUnit != null) {
                    // The short cast wraps chatIds above 32767; 40000 is sent as -25536.
                    PacketSender3.getInstance().sendByteOptShort((byte) 4, (short) this.selectedUnit.chatId);
                    this.items.remove(this.selectedUnit);
                    this.clampSelection();
                    GameMain.closeAllDialogs();
                }
                return;
            case 18:
                // Removes the selected item locally through onItemTap, with no packet sent.
                this.onItemTap(this.selectedUnit);
                GameMain.closeAllDialogs();
                return;
            case 19:
                if (this.selectedUnit != null) {
                    // Sends chatId as a short together with the item's variant byte.
                    PacketSender3.getInstance().sendByteShortByte((byte) 1, (short) this.selectedUnit.chatId, this.selectedUnit.variant);
                    this.items.remove(this.selectedUnit);
                    this.clampSelection();
                    GameMain.closeAllDialogs();
                }
                return;
            case 20:
                if (this.selectedUnit != null) {
                    // Same removal sequence as the other cases, with the message built by
                    // sendMixed.
                    PacketSender3.getInstance().sendMixed((byte) 6, (short) this.selectedUnit.chatId, (byte) 0, 1, "");
                    this.items.remove(this.selectedUnit);
                    this.clampSelection();
                    GameMain.closeAllDialogs();
                }
                return;
            case 21:
                if (this.selectedUnit != null) {
                    PacketSender3.getInstance().sendByteOptShort((byte) 6, (short) this.selectedUnit.chatId);
                    this.items.remove(this.selectedUnit);
                    this.clampSelection();
                    GameMain.closeAllDialogs();
                }
                return;
            case 22:
                if (this.selectedUnit != null) {
                    // Sends a chat with the item's name and stores the item in
                    // TeamPanel2.selectedMonster.
                    GameScreen.sendChat(this.selectedUnit.name);
                    TeamPanel2.selectedMonster = this.selectedUnit;
                }
                break;
            case 23:
                // Only acts when the game map is not already the screen manager: it adds a tab
                // named for the item, then calls detach with the current manager.
                if (this.selectedUnit != null && GameMain.screenManager != GameMain.gameMap) {
                    GameMain.gameMap.addTab(this.selectedUnit.name, "", "", (byte) 0, true);
                    GameMain.gameMap.detach(GameMain.screenManager);
                }
                return;
            case 24:
                if (this.selectedUnit != null) {
                    PacketSender3.getInstance().sendTypedData((byte) 12, "", (short) this.selectedUnit.chatId, (byte) 0);
                }
                break;
            case 25:
                if (this.selectedUnit != null) {
                    // Param 0 sends byte 1 and any other param sends byte 2; the dialogs close but
                    // the item stays in the list.
                    PacketSender3.getInstance().sendByteShortByteD(value == 0 ? (byte) 1 : (byte) 2, (short) this.selectedUnit.chatId, this.selectedUnit.variant);
                    GameMain.closeAllDialogs();
                }
                break;
            case 26:
                if (this.selectedUnit != null) {
                    PacketSender3.getInstance().sendSudoCmd((byte) 18, this.selectedUnit.name, (short) this.selectedUnit.chatId);
                }
                break;
        }
        // Reached only by actions 22, 24, 25, 26 and ids not matched above; every other case
        // returns first.
        super.onRelease(actionId, value);
    }

    public final void onSelect() {
        this.selectButton7.activate();
    }

    public final void onConfirm() {
        // Nothing to do on an empty list
        if (this.items.size() == 0) {
            return;
        }
        // Ignore an out-of-range selection
        if (this.selectedRow < 0 || this.selectedRow >= this.items.size()) {
            return;
        }
        //显示按钮
        this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
        // No option menu opens for the local player's own entry.
        if (this.selectedUnit == null || this.selectedUnit.chatId == GameScreen.session.localPlayerId) {
            return;
        }
        ObjectList options = new ObjectList();
        options.add(this.selectButton7);
        // The first row gets no move-up option.
        if (this.selectedRow != 0) {
            options.add(this.moveUpButton);
        }
        GameMain.tipPanel.openOptions(options, 2, this.selectedUnit.name);
    }

    /**
     * Note that lineHeight / 2 * 3 divides before multiplying: a lineHeight of 15 puts the text at
     * y + 21, not y + 22.
     */
    public static void drawSlot(Painter g, int x, int y, ChatItem item) {
        if (item == null) {
            return;
        }
        int left = x - ItemInventoryPanel.slotWidth / 2;
        InterfacePanel.drawFrame(g, left, y, ItemInventoryPanel.slotWidth, ItemInventoryPanel.slotHeight, (byte) 1, 2);
        ItemInventoryPanel.iconRenderer.drawFrame(item.displayMode, left + 15, y + ItemInventoryPanel.slotHeight / 2, 0, 3, g);
        Fonts.nameFont.drawText(g, item.name, left + 30, y + GameMain.lineHeight / 2, 0);
        Fonts.FontRenderer.drawText(g, item.text, left + 35, y + GameMain.lineHeight / 2 * 3, 0);
    }

    public final void paintItem(Painter g, ChatItem item, int rowX, int rowY, int index, int rowWidth) {
        if (item == null) {
            return;
        }
        String unitMsgString = item.name;
        // Name and text lines are indented 25 and 30 pixels to clear the icon drawn at rowX + 10.
        Fonts.nameFont.drawText(g, unitMsgString, rowX + 25, rowY, 0);
        //msg
        Fonts.FontRenderer.drawText(g, item.text, rowX + 30, rowY + GameMain.lineHeight, 0);
        
        ItemInventoryPanel.iconRenderer.drawFrame(item.displayMode, rowX + 10, rowY + this.padding / 2, 0, 3, g);
        
        //旗帜
        if (item.pending) {
            // The flag sits 8 pixels right of and 8 pixels above the icon center.
            g.drawSprite(ItemInventoryPanel.flagImage, rowX + 10 + 8, rowY + this.padding / 2 - 8, 3);
        }
        
        //分割线
        if (index < this.items.size() - 1) {
            
            // Every row but the last gets a separator: a 2-pixel full-width bar at rowY + padding
            // - 4 over a 4-pixel bar inset by 1 at rowY + padding - 5.
            int _y = rowY - 6;
            Painter g2 = g;
            int _x = rowX + 4;
            int width = (rowWidth) - 8;
            int innerWidth = width - 2;
            g2.setColor(InterfacePanel.backColors[4]);
            g2.fillRect(_x, _y + 3 + this.padding - 1, width, 2);
            g2.fillRect(_x + 1, _y + 3 + this.padding - 2, innerWidth, 4);
        }
        //❯
        if (index != 0 && GameMain.hasPointerEvents) {
            // With pointer input, rows after the first get an arrow sprite at the right edge.
            g.drawSprite(InterfacePanel.slotImage10, rowX + rowWidth, rowY + this.padding / 2, 3);
        }
    }

    public final void onItemTap(ChatItem item) {
        if (item != null) {
            // Clears the pending flag before the item is removed.
            if (item.pending) {
                item.pending = false;
            }

            if (item.type == 2) {
                ChatTabsPanel cd = GameMain.gameMap;
                String tabName = item.name;
                ChatTabsPanel cd1 = cd;
                int i = 0;

                while (i < cd1.tabs.size()) {
                    // compareTo of 0 means the names are equal; the break removes only the first
                    // matching tab.
                    if (((ChatBubble2) cd1.tabs.get(i)).speaker.compareTo(tabName) == 0) {
                        cd1.tabs.removeAt(i);
                        break;
                    }

                    ++i;
                }
                
                // Keeps the active tab index within the shortened tab list.
                cd1.activeIndex = InterfacePanel.clampIndex(cd1.activeIndex, cd1.tabs.size() - 1, false);
            }

            this.items.remove(item);
            this.clampSelection();


            if (GameMain.canShowTouchUi()) {
                // Touch UI clamps selectedRow again, to the last remaining row.
                this.selectedRow = InterfacePanel.clampIndex(this.selectedRow, this.items.size() - 1, false);
            }
            GameScreen.countSelected();
        }
    }

    /**
     * Resets every static to null or 0, so initStatics must run again before drawSlot can use the
     * slot sizes.
     */
    public static void clearStatics() {
        ItemInventoryPanel.dropAllButton = null;
        ItemInventoryPanel.iconRenderer = null;
        ItemInventoryPanel.flagImage = null;
        ItemInventoryPanel.slotWidth = 0;
        ItemInventoryPanel.slotHeight = 0;
    }

    static {
        // Runs once when the class loads: registers 116 with Static, then runs initClass.
        Static.regClass(116);
        initClass();
    }
}
