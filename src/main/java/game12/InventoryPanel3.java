/*
 * Shows a list of ChatMessage entries and turns button presses on them into outgoing messages and
 * local list edits. The constructor creates one MenuEntry per action, with action ids 15 to 26,
 * and onRelease dispatches on those ids. Most actions send the selected entry's uid through
 * MessageSender, drop the entry from items and refresh the list and the other panels. onConfirm
 * picks the row under the cursor and opens a popup menu of actions for it. The drawing methods lay
 * out a row's icon, sender and text, and the static slot size used by drawItemSlot is shared by
 * every instance.
 */
package game12;

public final class InventoryPanel3 extends ListMenu {
    private MenuEntry selectButton;
    
    public MenuEntry removeButton;
    public MenuEntry sellButton;
    public MenuEntry backButton;
    public MenuEntry equipButton;
    public MenuEntry unequipButton;
    public MenuEntry inspectButton;
    
    public MenuEntry tradeButton;
    public MenuEntry repairButton;
    public MenuEntry upgradeButton;
    public MenuEntry sortButton;

    public MenuEntry shareButton;
    /**
     * Static, so each new panel replaces the entry built by the previous one; clears resets it to
     * null.
     */
    public static MenuEntry dropButton3;
    public static SpriteAnimation itemIcons;
    public static GameImage newBadge;
    
    /**
     * Slot dimensions for drawItemSlot, set to 120 by 40 by initStatics and to 0 by clears.
     */
    public static int slotWidth;
    public static int slotHeight;

    static {
        Static.regClass(116);
        cinitclone();
    }

    public static void initStatics() {
        slotWidth = 120;
        slotHeight = 40;
    }

    public static void cinitclone() {
        ClassInit.ensure(79);
        initStatics();
    }
    
    public InventoryPanel3(ObjectList events) {
        super((byte) -3, events, GameStrings.eventsLabel, 180, 180);
        // The list area is the panel height less the header and a 10-pixel margin; without touch
        // it also loses one button row for the soft-key buttons. For example, a height of 180, a
        // header of 20 and a box height of 20 give 150, then 130.
        listHeight = height - MainCanvas.headerHeight - 10;
        
        if (!MainCanvas.touchEnabled) {
            listHeight -= MenuEntry.defaultBoxHeight;
        }
        
        // Called only after listHeight is final, because the scroll extent is derived from it.
        updateScrollBar();
        selectButton = new MenuEntry(GameStrings.viewLabel, 15, this);
        removeButton = new MenuEntry(GameStrings.addFriendLabel, 16, this);
        sellButton = new MenuEntry(GameStrings.acceptLabel, 17, this);
        backButton = new MenuEntry(GameStrings.deleteLabel, 18, this);
        dropButton3 = new MenuEntry(GameStrings.acceptLabel, 19, this);
        equipButton = new MenuEntry(GameStrings.acceptLabel, 20, this);
        unequipButton = new MenuEntry(GameStrings.acceptLabel, 21, this);
        inspectButton = new MenuEntry(GameStrings.infoLabel, 22, this);
        tradeButton = new MenuEntry(GameStrings.viewLabel, 23, this);
        repairButton = new MenuEntry(GameStrings.acceptLabel, 24, this);
        
        // upgradeButton and sortButton share action id 25; their actionParam of 0 or 1 is what
        // case 25 in onRelease uses to pick the message byte.
        upgradeButton = new MenuEntry(GameStrings.acceptLabel, 25, 0, this);
        sortButton = new MenuEntry(GameStrings.cancelLabel, 25, 1, this);
        shareButton = new MenuEntry(GameStrings.acceptLabel, 26, this);
        
        // Without touch, the button row holds select and close, in that order. With touch, close
        // becomes the right widget and the row stays empty.
        buttons.clear();
        
        if (!MainCanvas.touchEnabled) {
            buttons.add(selectButton);
        }
        
        if (MainCanvas.touchEnabled) {
            rightWidget = closeButton;
        } else {
            buttons.add(closeButton);
        }
        
        lowerWidget = closeButton;
        topWidget = selectButton;
        
        selectedButton = 0;
        hasDetails = true;
        layoutButtons(0, buttons);
    }
    
    /**
     * Without touch, moves focus back to the first button before the layout is redone.
     */
    public void prepareItems() {
        if ((!MainCanvas.touchEnabled)) {
            selectedButton = 0;
        } 
        
        layoutButtons(0, buttons);
    }
    
    /**
     * Ids 2, 15 to 21 and 23 return early and are handled only here; ids 22, 24, 25, 26 and any
     * other id also reach super.onRelease.
     */
    public void onRelease(int id, int actionParam) {
        switch (id) {
        case 2:
            GameScene2.countSelected();
            
            // Closing reattaches the parent under its own parent, or falls back to the player
            // state when the panel has no parent.
            if (parent != null) {
                parent.attachTo(parent.parent);
            } else {
                MainCanvas.playerState.activate();
            }
            
            return;
        case 15:
            // The selection is refreshed only when selectedRow is in range; otherwise the
            // previously selected entry is viewed.
            if (selectedRow >= 0 && selectedRow < items.size()) {
                selectedItem = (ChatMessage) items.get(selectedRow);
            }
            
            if (selectedItem != null) {
                selectedItem.display();
            }
            
            return;
        case 16:
            if (selectedItem != null) {
                MessageSender.getInstance().sendByteInt((byte) 3, selectedItem.uid);
                // Cases 16, 17, 19, 20 and 21 share this pattern: send the message, remove the
                // entry locally, refresh this list, then refresh the other panels.
                items.remove(selectedItem);
                refresh();
                MainCanvas.refreshPanels();
            }
            
            return;
        case 17:
            if (selectedItem != null) {
                MessageSender.getInstance().sendByteShortOptional((byte) 4, (short) selectedItem.uid);
                items.remove(selectedItem);
                refresh();
                MainCanvas.refreshPanels();
            }
            
            return;
        case 18:
            // Removal goes through onItemClick, which ignores a null entry and also handles tab
            // cleanup.
            onItemClick(selectedItem);
            MainCanvas.refreshPanels();
            
            return;
        case 19:
            if (selectedItem != null) {
                MessageSender.getInstance().sendByteShortByte((byte) 1, 
                                        (short) selectedItem.uid, 
                                        selectedItem.variant);
                items.remove(selectedItem);
                refresh();
                MainCanvas.refreshPanels();
            }
            
            return;
        case 20:
            if (selectedItem != null) {
                MessageSender.getInstance().sendItemData((byte) 6, (short) selectedItem.uid, (byte) 0, 1, "");
                items.remove(selectedItem);
                refresh();
                MainCanvas.refreshPanels();
            }
            
            return;
        case 21:
            if (selectedItem != null) {
                MessageSender.getInstance().sendByteShortOptional((byte) 6, (short) selectedItem.uid);
                items.remove(selectedItem);
                refresh();
                MainCanvas.refreshPanels();
            }
            
            return;
        case 22:
            if (selectedItem != null) {
                GameScene2.sendCommand(selectedItem.sender);
                // Keeps the entry in EquipmentPanel.selectedEntry, then falls through to
                // super.onRelease.
                EquipmentPanel.selectedEntry = selectedItem;
            }
            
            break;
        case 23:
            // Only acts when the world scene is not already current; it adds an entry for the
            // sender and attaches the world scene on top of the current scene.
            if (selectedItem != null && MainCanvas.currentScene != MainCanvas.worldScene) {
                MainCanvas.worldScene.addEntry(selectedItem.sender, "", "", (byte) 0, true);
                MainCanvas.worldScene.attachTo(MainCanvas.currentScene);
            }
            
            return;
        case 24:
            if (selectedItem != null) {
                MessageSender.getInstance().sendStringShortByte((byte) 12, "", (short) selectedItem.uid, (byte) 0);
            }
            
            break;
        case 25:
            if (selectedItem != null) {
                // An actionParam of 0 sends 1 and any other value sends 2. Unlike the removal
                // cases, the entry stays in the list.
                MessageSender.getInstance().sendByteShortByteC((actionParam == 0) ? (byte) 1 : (byte) 2, (short) selectedItem.uid, selectedItem.variant);
                MainCanvas.refreshPanels();
            }
            
            break;
        case 26:
            if (selectedItem != null) {
                MessageSender.getInstance().sendByteStringShort((byte) 18, selectedItem.sender, (short) selectedItem.uid);
            }
            
            break;
        }
        
        super.onRelease(id, actionParam);
    }
    
    public void onSelect() {
        selectButton.activate();
    }

    /**
     * Does nothing when the list is empty, the row is out of range, the entry is null or the
     * entry's uid matches the local player. Otherwise the menu always offers view, and offers
     * delete (id 18) except on row 0.
     */
    public void onConfirm() {
        if (items.size() == 0) {
            return;
        }
        
        if (selectedRow < 0 || selectedRow >= items.size()) {
            return;
        }
        
        selectedItem = (ChatMessage) items.get(selectedRow);
        if (selectedItem == null) {
            return;
        }
        
        if (selectedItem.uid == GameScene2.player.uid) {
            return;
        }
        
        ObjectList entries = new ObjectList();
        entries.add(selectButton);
        
        if (selectedRow != 0) {
            entries.add(backButton);
        }
        
        MainCanvas.menuPanelAlt.openMenu(entries, 2, selectedItem.sender);
    }

    /**
     * Centres a slot on centerX: with slotWidth 120 and centerX 100, left is 40. The icon sits at
     * left+15 at half the slot height, the sender at left+30 and the text at left+35, one and a
     * half line heights down. itemIcons must be set before this is called.
     */
    public static void drawItemSlot(CanvasPainter painter, int centerX, int top, ChatMessage item) {
        if (item == null)
            return;
        
        int left = centerX - slotWidth / 2;

        InterfaceRenderer.drawLevelBox(painter, left, top, slotWidth, slotHeight, (byte) 1, 2);
        itemIcons.drawFrame(item.displayType, left + 15, top + slotHeight / 2, 0, 3, painter);
        Fonts.fontRegular.drawText(painter, item.sender, left + 30, top + MainCanvas.lineHeight / 2, 0);
        Fonts.FontRenderer.drawText(painter, item.text, left + 35, top + MainCanvas.lineHeight / 2 * 3, 0);
    }

    /**
     * The sender goes on the first line and the text one lineHeight below. The icon is centred
     * vertically in the row, and a pending entry gets the badge 8 pixels right of and above the
     * icon centre.
     */
    public void drawItem(CanvasPainter painter, ChatMessage item, int x, int y, int index, int width) {
        if (item == null)
            return;
        
        String line1 = item.sender;
        Fonts.fontRegular.drawText(painter, line1, x + 25, y, 0);
        Fonts.FontRenderer.drawText(painter, item.text, x + 30, y + MainCanvas.lineHeight, 0);
        itemIcons.drawFrame(item.displayType, x + 10, y + spacing / 2, 0, 3, painter);
        
        if (item.pending) {
            painter.drawImage(newBadge, x + 10 + 8, y + spacing / 2 - 8, 3);
        }
        
        // The separator is skipped under the last row.
        if (index < items.size() - 1) {
            // separator below the row
            painter.setColor(InterfaceRenderer.paletteColors[4]);
            // The two rectangles overlap into a separator with trimmed ends. With spacing 40, the
            // first covers y+36 to y+37 and the second y+35 to y+38, one pixel narrower on each
            // side.
            painter.fillRect(x + 4, y - 6 + 3 + spacing - 1, width - 8, 2);
            painter.fillRect(x + 4 + 1, y - 6 + 3 + spacing - 2, width - 8 - 2, 4);
        }
        
        // Only on touch, and never on row 0, a sprite is drawn at the row's right edge.
        if (index != 0) {
            if (MainCanvas.touchEnabled) {
                painter.drawImage(InterfaceRenderer.spareSprite10, x + width, y + spacing / 2, 3);
            }
        }
    }

    /**
     * Clears the pending flag, and for type 2 entries removes the world scene tab whose title
     * exactly equals the sender. It then removes the entry, refreshes the list and passes
     * selectedRow through clampValue against the new last index in touch mode.
     */
    public void onItemClick(ChatMessage item) {
        if (item != null) {
            if (item.pending) {
                item.pending = false;
            }
            
            if (item.type == 2) {
                TabbedPanel panel = MainCanvas.worldScene;
                String nickname = item.sender;
                TabbedPanel tabPanel = panel;

                for (int i = 0; i < tabPanel.tabs.size(); i++) {
                    // compareTo returning 0 means an exact string match, and the break stops after
                    // the first matching tab.
                    if (((ChatTab) tabPanel.tabs.get(i)).title.compareTo(nickname) == 0) {
                        tabPanel.tabs.removeAt(i);
                        break;
                    }
                }
                
                // Uses the new tab count so that selectedIndex is recomputed after the removal.
                tabPanel.selectedIndex = InterfaceRenderer.clampValue(tabPanel.selectedIndex, tabPanel.tabs.size()-1, false);
            }
            
            items.remove(item);
            refresh();
            
            if (MainCanvas.isTouchMode()) {
                selectedRow = InterfaceRenderer.clampValue(selectedRow, items.size()-1, false);
            }
            
            GameScene2.countSelected();
        }
    }

    /**
     * After this, slot sizes are 0 and the images are null until initStatics runs and the images
     * are assigned again.
     */
    public static void clears() {
        dropButton3 = null;
        itemIcons = null;
        newBadge = null;
        slotWidth = 0;
        slotHeight = 0;
    }
}
