/*
 * Shows a list of HudPanel pages with the selected page painted over the dialog, plus one widget
 * that closes or goes back. In mode 0 keys move through the list; in mode 1 they go to the current
 * page. The widget's action 0 either leaves the screen or drops from mode 1 back to mode 0. All
 * instances share two statics: pendingRefresh asks the current page to rerun onLayout on the next
 * tick, and children holds floating items that are ticked and painted on top until they are
 * blocked or arrive.
 */
package game25;

public final class ItemPicker extends BaseScreen {
    public ObjectList items = new ObjectList((byte) 0);
    public HudPanel currentPage = null;
    private Widget titleLabel;
    public byte mode = 0;
    private byte phase;
    public int selectedIndex = 0;
    public boolean highlighted = false;
    public int leftX = 0;
    public static boolean pendingRefresh;
    /**
     * Created by resetStatics and set to null by clears. Since paint and onTick call size() on it,
     * resetStatics must run again after clears before this screen is drawn or ticked.
     */
    private static ObjectList children;

    public static void resetStatics() {
        pendingRefresh = false;
        children = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        ClassRegistry.require(38);
        ItemPicker.resetStatics();
    }
    public ItemPicker(int leftX) {
        this.leftX = leftX;
        this.phase = 0;
        this.titleLabel = new Widget(GameText.closeLabel, 0, this);
        // For HudPanel.width 200 this works out to leftX + 22 + 89 - 75 + 150 = leftX + 186. The
        // widget is positioned here only when pointer events exist.
        int buttonX = this.leftX + 22 + (HudPanel.width - 22) / 2 - HudPanel.width / 4 * 3 / 2 + HudPanel.width / 4 * 3;
        if (GameMain.hasPointerEvents) {
            this.titleLabel.configure(buttonX, HudPanel.originY + 7 + 8, HudPanel.normalFont, "");
        }
        this.focusWidget = this.titleLabel;
        this.defaultWidget = this.titleLabel;
    }

    @Override
    public final void onEnter(BaseScreen prevMenu) {
        // Pointer devices go straight to page mode with the page active. Key devices start in list
        // mode and get the page's menu through relink. Both paths need selectedIndex to index a
        // non-empty items list.
        if (GameMain.hasPointerEvents) {
            this.mode = 1;
            this.updateCurrentPage();
            this.currentPage.activate();
        }
        else {
            this.mode = 0;
            this.updateCurrentPage();
            this.relink();
        }
        super.onEnter(prevMenu);
    }

    @Override
    public final void markDirty() {
        GameMain.menuOffset = 2;
    }

    @Override
    public final void onRelease(int actionId, int param) {
        // Only action 0 exists, and it comes from the constructor's widget. With a pointer it
        // always returns to the parent menu. With keys, mode 0 leaves the screen and mode 1
        // returns to list mode, matching the Close or Back text set in onTick.
        switch (actionId) {
            case 0: {
                if (GameMain.hasPointerEvents) {
                    this.menuPanel.onEnter(this.menuPanel.menuPanel);
                    if (GameScreen.lastCursor == 16) {
                        GameScreen.addHitSplat(16, 1);
                    }
                    break;
                }
                if (this.mode == 0) {
                    this.menuPanel.onEnter(this.menuPanel.menuPanel);
                    break;
                }
                if (this.mode == 1) {
                    this.mode = 0;
                    break;
                }
                break;
            }
        }
    }

    public final void setItems(ObjectList items) {
        this.items = items;
        // The first page becomes current only when none is set yet. A later call keeps the
        // existing currentPage and selectedIndex, even if the new list no longer holds that page.
        if (this.currentPage == null && this.items.size() > 0) {
            this.currentPage = (HudPanel)this.items.get(0);
            this.selectedIndex = 0;
        }
    }

    @Override
    public final void paint(Painter g) {
        if (this.menuPanel != null) {
            this.menuPanel.paint(g);
        }
        GameMain.applyCameraOffset(g);
        HudPanel.drawDialog(g, this.leftX, this.highlighted, (byte)0);
        HudPanel.drawList(g, this.leftX, this.items, this.selectedIndex);
        BattleScreen.paintHint(g, -BattleScreen.menuLeftX + 8, 0);
        super.paint(g);
        if (this.currentPage != null) {
            this.currentPage.paint(g);
            if (this.currentPage.kind == 2 && GameMain.hasPointerEvents) {
                this.titleLabel.drawAtOrigin(g, this.titleLabel.originX, this.titleLabel.originY);
            }
        }
        for (int i = 0; i < ItemPicker.children.size(); ++i) {
            SteeringBody body;
            if ((body = (SteeringBody)ItemPicker.children.get(i)) != null && !body.blocked && !body.arrived) {
                body.draw(g);
            }
        }
    }
    @Override
    public final void onTick() {
        ++HudPanel.blinkFrame;
        if (this.menuPanel != null) {
            this.menuPanel.onTick();
        }
        if (!GameMain.hasPointerEvents) {
            if (this.mode == 0) {
                // The text is compared by reference and reassigned only when it differs.
                if (this.titleLabel.text != GameText.closeLabel) {
                    this.titleLabel.text = GameText.closeLabel;
                }
            }
            else if (this.mode == 1 && this.titleLabel.text != GameText.backLabel) {
                this.titleLabel.text = GameText.backLabel;
            }
        }
        if (this.currentPage != null) {
            this.currentPage.onTick();
            // A one-shot flag, cleared before onLayout so each request lays out once. It stays set
            // while no page is current.
            if (ItemPicker.pendingRefresh) {
                ItemPicker.pendingRefresh = false;
                this.currentPage.onLayout();
            }
        }
        for (int i = 0; i < ItemPicker.children.size(); ++i) {
            SteeringBody body;
            if ((body = (SteeringBody)ItemPicker.children.get(i)) != null && !body.blocked && !body.arrived) {
                body.onTick();
            }
        }
    }

    @Override
    public final void pressKeyButton() {
        if (this.mode == 0) {
            // Directions 1 and 3 move the selection by one, and directions 0 and 2 switch to page
            // mode. Both checks run on the same press, so the page activated by the mode switch
            // can be replaced straight away by the newly selected page.
            int selectionCopy = this.selectedIndex;
            if (GameMain.isDirectionHeld(1)) {
                --this.selectedIndex;
                GameMain.clearDirectionKeys(1);
            }
            else if (GameMain.isDirectionHeld(3)) {
                ++this.selectedIndex;
                GameMain.clearDirectionKeys(3);
            }
            if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2)) {
                this.mode = 1;
                this.currentPage.activate();
                GameMain.clearDirectionKeys(0);
                GameMain.clearDirectionKeys(2);
            }
            if (selectionCopy != this.selectedIndex) {
                HudPanel.blinkFrame = 0;
                this.selectedIndex = InterfacePanel.clampIndex(this.selectedIndex, this.items.size() - 1, true);
                this.updateCurrentPage();
                this.relink();
                this.currentPage.activate();
            }
        }
        else {
            // In page mode keys go to the page. That call can return to mode 0 (onRelease does
            // this for action 0), in which case the menu is rebuilt for list mode.
            if (this.currentPage != null) {
                this.currentPage.pressKeyButton();
            }
            if (this.mode == 0) {
                this.relink();
            }
        }
        super.pressKeyButton();
        super.pressSideButtons();
    }

    @Override
    public final void updateButtons() {
        // The hit box is one rowHeight wide, centred on x = leftX + 22, and starts rowHeight/2
        // above originY + 36. If the rows would pass the panel bottom they are centred instead:
        // with rowHeight 20, originY 0, height 100 and 5 items, 26 + 100 > 100, so rowY becomes 50
        // - 50 = 0.
        int changed = this.leftX + 22 - HudPanel.rowHeight / 2;
        int rowY;
        if ((rowY = HudPanel.originY + 36 - HudPanel.rowHeight / 2) + this.items.size() * HudPanel.rowHeight > HudPanel.originY + HudPanel.height) {
            rowY = HudPanel.originY + HudPanel.height / 2 - this.items.size() * HudPanel.rowHeight / 2;
        }
        int rowHeight = HudPanel.rowHeight;
        if (GameMain.isPointerClicked(changed, rowY, rowHeight, rowHeight * this.items.size())) {
            // A hit consumes the click by clearing pointerClicked. It switches page only when the
            // row differs, and opens menu 1 when no menu is open.
            int clicked = (GameMain.pointerY - rowY) / HudPanel.rowHeight;
            int count = this.items.size();
            if (clicked >= 0 && clicked < count) {
                GameMain.pointerClicked = false;
                if (clicked != this.selectedIndex) {
                    this.selectedIndex = clicked;
                    this.updateCurrentPage();
                    this.currentPage.activate();
                }
                if (!BaseScreen.isMenuOpen()) {
                    BaseScreen.openMenu((byte)1);
                }
            }
        }
        if (this.currentPage != null) {
            this.currentPage.updateButtons();
        }
        super.updateButtons();
    }

    public final void updateCurrentPage() {
        // selectedIndex must be a valid index into items.
        this.currentPage = (HudPanel)this.items.get(this.selectedIndex);
    }

    private void relink() {
        this.currentMenu = null;
        this.extraWidget = null;
        this.focusWidget = this.titleLabel;
        if (this.currentPage != null) {
            this.currentMenu = this.currentPage.createMenu();
        }
    }

    public static void addFloatingItem(String text, int x, int y, Sprite image, int value) {
        FloatingItem item = new FloatingItem(text, x, y, 10, image, value);
        int slot;
        // createList returns a slot in children. A slot equal to the size means append; any other
        // slot is overwritten.
        if ((slot = GameScreen.createList(ItemPicker.children)) == ItemPicker.children.size()) {
            ItemPicker.children.add(item);
            return;
        }
        ItemPicker.children.set(item, slot);
    }

    public final void setItemsFor(byte selectedIndex, ObjectList items) {
        // The argument is matched against each page's own selectedIndex field, yet it is
        // range-checked against the page count first. Only the first matching page receives the
        // list.
        if (selectedIndex < 0 || selectedIndex >= this.items.size()) {
            return;
        }
        for (int i = 0; i < this.items.size(); ++i) {
            final HudPanel h;
            if ((h = (HudPanel)this.items.get(i)).selectedIndex == selectedIndex) {
                h.setItems(items);
                break;
            }
        }
    }
    public static void clears() {
        ItemPicker.pendingRefresh = false;
        ItemPicker.children = null;
    }
    static {
        Static.regClass(106);
        cinitclone();
    }
}
