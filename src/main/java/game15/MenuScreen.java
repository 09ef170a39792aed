/*
 * Runs a two-level menu over the screen linked as next: a vertical list of ItemPanel entries and,
 * beside it, the selected panel. State 0 means keys move through the list; state 1 passes keys to
 * the selected panel, which is opened on each new selection. titleLabel, with id 0, is the close
 * or back control, and onRelease uses it to leave the menu or to return to the list. A static list
 * of floating overlays is shared by all instances; addOverlay fills it, reset advances it and
 * paint draws it last.
 */
package game15;

public final class MenuScreen extends BaseScreen {

    public ObjectList items;

    /**
     * Never set to true in this class; when it is true, the next reset clears it and calls
     * selectedItem.onShow() once.
     */
    public static boolean actionPending;

    /**
     * Shared by every MenuScreen. It is null after clearStatics until initStatics runs again, and
     * addOverlay, paint and reset all need it to be non-null.
     */
    private static ObjectList overlays;
    public ItemPanel selectedItem;
    
    public byte state; 
    
    public int selectedIndex;
    
    public boolean confirmed;
    
    private Widget titleLabel;
    
    public int offsetX;
    
    private byte phase; 
    static {
        Static.regClass(106);
        staticInit();
    }

    public static void initStatics() {
        actionPending = false;
        overlays = new ObjectList((byte) 0);
    }

    public static void staticInit() {
        InitTracker.mark(38);
        initStatics();
    }
    
    public MenuScreen(int offsetX) {
        items = new ObjectList((byte) 0);
        selectedItem = null;
        state = 0;
        selectedIndex = 0;
        confirmed = false;
        this.offsetX = 0;
        // lookup table that is built but never read
        int[] order = new int[6];
        order[1] = 1;
        order[2] = 2;
        order[3] = 5;
        order[4] = 3;
        order[5] = 4;
        this.offsetX = offsetX;
        phase = 0;
        titleLabel = new Widget(GameStrings.closeLabel, 0, this);
        // With listWidth 120 and offsetX 0 this gives 22 + 49 - 45 + 90 = 116. The position is
        // applied only in touch mode.
        int btnCenterX = offsetX + 22 + (ItemPanel.listWidth - 22) / 2 - ItemPanel.listWidth / 4 * 3 / 2 + ItemPanel.listWidth / 4 * 3;
        if (GameMain.touchEnabled) {
            titleLabel.configure(btnCenterX, ItemPanel.panelY + 7 + 8, ItemPanel.headerFont, "");
        }
        secondaryWidget = titleLabel;
        quaternaryWidget = titleLabel;
    }
    
    /**
     * items must hold selectedIndex, because updateSelection reads that entry. In touch mode the
     * selected panel is opened at once and the menu starts in state 1; otherwise it starts on the
     * list.
     */
    public final void linkTo(BaseScreen nextScreen) {
        if (!GameMain.touchEnabled) {
            state = 0;
            updateSelection();
            refreshLayout();
        } else {
            state = 1;
            updateSelection();
            selectedItem.open();
        }
        super.linkTo(nextScreen);
    }
    
    public final void resetMode() {
        GameMain.scrollOffset = 2;
    }
    
    public final void onRelease(int id, int type) {
        switch (id) {
            case 0:
                // In touch mode the button always leaves: the screen below is relinked to its own
                // next, and if GameScreen3's active command is 16, setCommand(16, 1) is called.
                if (GameMain.touchEnabled) {
                    next.linkTo(next.next);
                    if (GameScreen3.activeCommand == 16) {
                        GameScreen3.setCommand(16, 1);
                        return;
                    }
                    return;
                }
                // Without touch, id 0 leaves only from the list; from a panel it only goes back to
                // the list.
                if (state == 0) {
                    next.linkTo(next.next);
                    return;
                }
                if (state == 1) {
                    state = 0;
                    return;
                }
                break;
            default:
                break;
        }
    }
    
    public final void setItems(ObjectList items) {
        this.items = items;
        // Index 0 is picked only when nothing is selected yet and the list is non-empty; later
        // calls keep selectedItem and selectedIndex.
        if (selectedItem == null && this.items.size() > 0) {
            selectedItem = (ItemPanel)this.items.get(0);
            selectedIndex = 0;
        }
    }
    
    public final void paint(Painter g) {
        if (next != null) {
            next.paint(g);
        }
        GameMain.applyCamera(g);
        ItemPanel.drawScreen(g, offsetX, confirmed, (byte)0);
        ItemPanel.drawList(g, offsetX, items, selectedIndex);
        GameScreen.layoutForScreen(g, -GameScreen.hudOffset + 8, 0);
        super.paint(g);
        int i;
        if (selectedItem != null) {
            selectedItem.paint(g);
            // The label is drawn only for panels of kind 2 in touch mode.
            if (selectedItem.kind == 2 && GameMain.touchEnabled) {
                titleLabel.drawAt(g, titleLabel.posX, titleLabel.posY);
            }
        }
        // Overlays are drawn after everything else so that they sit on top. Entries that are null,
        // active or blocked are skipped, which is the same test reset uses before advancing them.
        for (i = 0; i < overlays.size(); i++) {
            Steering floater;
            if ((floater = (Steering)overlays.get(i)) != null && !floater.active && !floater.blocked) {
                floater.draw(g);
            }
        }
    }
    
    public final void reset() {
        int i;
        Steering floater;
        ItemPanel.animFrame++;
        if (next != null) {
            next.reset();
        }
        if (!GameMain.touchEnabled) {
            if (state == 0) {
                // Label text is compared by reference against the GameStrings constants and
                // replaced only when it differs; touch mode leaves the label alone.
                if (titleLabel.text != GameStrings.closeLabel) {
                    titleLabel.text = GameStrings.closeLabel;
                }
            } else if (state == 1 && titleLabel.text != GameStrings.backLabel) {
                titleLabel.text = GameStrings.backLabel;
            }
        }
        if (selectedItem != null) {
            selectedItem.reset();
            if (actionPending) {
                actionPending = false;
                selectedItem.onShow();
            }
        }
        for (i = 0; i < overlays.size(); i++) {
            if ((floater = (Steering)overlays.get(i)) != null && !floater.active && !floater.blocked) {
                floater.advance();
            }
        }
    }
    
    public final void handleKeys() {
        int previousIndex;
        // Directions 1 and 3 step through the list, and 0 or 2 enter the selected panel; each is
        // released so that a hold acts once.
        if (state == 0) {
            previousIndex = selectedIndex;
            if (GameMain.isDirectionHeld(1)) {
                selectedIndex--;
                GameMain.releaseDirection(1);
            } else if (GameMain.isDirectionHeld(3)) {
                selectedIndex++;
                GameMain.releaseDirection(3);
            }
            if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2)) {
                state = 1;
                selectedItem.open();
                GameMain.releaseDirection(0);
                GameMain.releaseDirection(2);
            }
            // On a change the animation frame restarts, the index passes through clampIndex with
            // true, and the new panel is made current and opened.
            if (previousIndex != selectedIndex) {
                ItemPanel.animFrame = 0;
                selectedIndex = PanelRenderer.clampIndex(selectedIndex, items.size() - 1, true);
                updateSelection();
                refreshLayout();
                selectedItem.open();
            }
        } else {
            if (selectedItem != null) {
                selectedItem.handleKeys();
            }
            // If state is 0 after the panel has handled its keys, the layout is rebuilt for the
            // list.
            if (state == 0) {
                refreshLayout();
            }
        }
        super.handleKeys();
        processInput();
    }
    
    public final void updateHover() {
        // The hit area is a single column rowHeight wide at the list x, one row per item. If the
        // rows would run past listHeight they are centred on it: panelY 20, rowHeight 24,
        // listHeight 100 and 5 items give 44 + 120 > 120, so startY becomes 20 + 50 - 60 = 10, and
        // a pointer at y 60 picks row (60 - 10) / 24 = 2.
        int startX = offsetX + 22 - ItemPanel.rowHeight / 2;
        int startY = ItemPanel.panelY + 36 - ItemPanel.rowHeight / 2;
        if (startY + items.size() * ItemPanel.rowHeight > ItemPanel.panelY + ItemPanel.listHeight) {
            startY = ItemPanel.panelY + ItemPanel.listHeight / 2 - items.size() * ItemPanel.rowHeight / 2;
        }
        if (GameMain.isPointerHeldInRect(startX, startY, ItemPanel.rowHeight, ItemPanel.rowHeight * items.size())) {
            int hoverIndex = (GameMain.pointerY - startY) / ItemPanel.rowHeight;
            int count = items.size();
            if (hoverIndex >= 0 && hoverIndex < count) {
                // pointerReleased is cleared whenever the pointer is on a valid row, and the panel
                // is reopened only when the row changes.
                GameMain.pointerReleased = false;
                if (hoverIndex != selectedIndex) {
                    selectedIndex = hoverIndex;
                    updateSelection();
                    selectedItem.open();
                }
                if (!BaseScreen.isCurrentSet()) {
                    BaseScreen.setCurrentByte((byte)1);
                }
            }
        }
        if (selectedItem != null) {
            selectedItem.updateHover();
        }
        super.updateHover();
    }
    
    public final void updateSelection() {
        selectedItem = (ItemPanel)items.get(selectedIndex);
    }
    
    private void refreshLayout() {
        // primaryWidget comes from the selected panel's sub menu, tertiaryWidget is cleared, and
        // secondaryWidget points back to titleLabel.
        primaryWidget = null;
        tertiaryWidget = null;
        secondaryWidget = titleLabel;
        if (selectedItem != null) {
            primaryWidget = selectedItem.getSubMenu();
        }
    }
    
    public static void addOverlay(String text, int x, int y, TileSprite sprite, int value) {
        FloatingItem floater = new FloatingItem(text, x, y, 10, sprite, value);
        int slot;
        // A slot equal to the list size is appended; any smaller slot is overwritten with the new
        // floater.
        if ((slot = GameScreen3.findFreeSlot(overlays)) == overlays.size()) {
            overlays.add(floater);
        } else {
            overlays.set(floater, slot);
        }
    }

    public final void setItemContents(byte panelId, ObjectList contents) {
        int j;
        // The range check uses the item count, but the match below is on pendingAction, not on
        // position. With 3 items, panelId 2 fills the first panel whose pendingAction is 2, while
        // panelId 3 returns at once; only the first match is filled.
        if (panelId < 0 || panelId >= items.size()) {
            return;
        }
        for (j = 0; j < items.size(); j++) {
            ItemPanel panel;
            if ((panel = (ItemPanel)items.get(j)).pendingAction == panelId) {
                panel.setItems(contents);
                break;
            }
        }
    }
    
    public static void clearStatics() {
        actionPending = false;
        overlays = null;
    }
    
}
