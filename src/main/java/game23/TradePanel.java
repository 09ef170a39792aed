/*
 * Lists Gear items for one tab of a shop or storage screen, with a detail tooltip for the selected
 * item and a row of action buttons whose releases send requests through GameMessageSender. The
 * list arrives through onItemsChanged, which rebuilds the ScrollBar and buttons and, when this
 * panel is the host's current one, selects again through activate. Key and pointer input in
 * activateSlot and updateSlots change selectedIndex and call selectItem, which sets selectedItem,
 * hides the tooltip and, on tab 3, rebuilds the buttons from the item's flagF. onShow ticks item
 * timers and, through tickIdle, shows the tooltip after a short idle count; onIdleTimeout then
 * places it beside an enhance-level label that release id 8 toggles.
 */
package game23;

public final class TradePanel extends ItemPanel {

    // ---- UI component state ----
    private ObjectList activeButtons;
    /**
     * Item shown in the tooltip and used by every item request in onRelease; null means the item
     * cases do nothing.
     */
    private Gear selectedItem;
    /**
     * Preview lines from Gear.buildUpgradePreview for the tooltip; replaced on each selection and
     * by release id 8.
     */
    private ObjectList detailItems;
    private ScrollBar scroll;
    /**
     * Null until onItemsChanged supplies a list; while null the panel shows the no-data text and a
     * single button.
     */
    private ObjectList items;

    // ---- Owning screen ----
    private ListMenuScreen host;

    // ---- Widget references ----
    private Widget equipButton;
    /**
     * Created by rebuildButtons; only the widgets added to activeButtons are drawn and updated.
     */
    private Widget sellButton;
    private Widget buyButton;
    private Widget dropButton;
    private Widget upgradeButton;
    /**
     * Shows an enhance level beside the tooltip; placing it at (-50, -50) with empty text hides
     * it.
     */
    private Widget detailLabel;
    private Widget useButton;

    // ---- Constructor ----

    /** Item list panel: one row per item with icon, name, quantity and price. */
    public TradePanel(String label, ListMenuScreen host, byte tabType) {
        // activeButtons is the list of widgets drawn and updated each pass; rebuildButtons fills
        // it and, on tab 3, updateButtonsForItem does.
        activeButtons = new ObjectList();
        detailItems = new ObjectList();
        this.host = host;
        this.title = label;
        items = null;
        this.tabType = tabType;

        // Header type depends on the tab type
        if (tabType == 0) {
            // Tab types 0 to 6 each pick a header; any other value keeps the inherited headerType.
            headerType = 9;
        } else if (tabType == 1) {
            headerType = 10;
        } else if (tabType == 2) {
            headerType = 11;
        } else if (tabType == 3) {
            headerType = 7;
        } else if (tabType == 4) {
            headerType = 0;
        } else if (tabType == 5) {
            headerType = 12;
        } else if (tabType == 6) {
            headerType = 13;
        }

        // Icon size and row height
        originX = 28;
        // originX is the icon size (28, or 32 for tall rows) and anchorX the row height.
        if (tallRows) {
            originX = 32;
        }
        anchorX = 44;

        // Scroll bar sized to items list
        int ax;
        // items is still null here, so ax is 0 and the ScrollBar gets speed * 3 - innerHeight;
        // onItemsChanged builds it again from the real count.
        if (items == null) {
            ax = 0;
        } else {
            ax = items.size();
        }
        int totalH = ax * anchorX - innerHeight + speed * 3;
        this.scroll = new ScrollBar(buttonX, buttonY, innerWidth, innerHeight, totalH, true);
        // buttonX is recentred on the host after the ScrollBar was built, so the bar keeps the
        // earlier x until onItemsChanged replaces it.
        buttonX = host.baseY + panelWidth / 2 - innerWidth / 2 + 10;

        // activate also calls rebuildButtons, and its selectItem returns at once because items is
        // null.
        activate();
        rebuildButtons();
    }

    // ---- Private / Protected ----

    private void rebuildButtons() {
        // Creates the widgets for the current state: the tooltip label, then either one button for
        // a missing list, or the tab-3 set, or the two list buttons.
        this.detailLabel = new Widget(GameText.addPrefix, 8, this);
        activeButtons.clear();
        if (items == null) {
            // Empty list: a single button
            useButton = new Widget(GameText.updateLabel, 2, this);
            PanelRenderer.positionSlot(useButton, 0);
            activeButtons.add(useButton);
            // Soft keys are bound only without touch; topSlot is set either way.
            if (!GameCanvas.touchEnabled) {
                softKeyLeft = useButton;
            }
            topSlot = useButton;
            return;
        }
        if (tabType == 3) {
            // Tab 3: the buttons are added per selected item
            equipButton = new Widget(GameText.retrieveLabel, 3, this);
            // These three are created but not added here; updateButtonsForItem adds them according
            // to the selected item's flagF. The last two share slot 1, but no flagF value adds
            // both.
            PanelRenderer.positionSlot(equipButton, 0);
            upgradeButton = new Widget(GameText.sellLabel, 6, this);
            PanelRenderer.positionSlot(upgradeButton, 1);
            dropButton = new Widget(GameText.stopSellLabel, 5, this);
            PanelRenderer.positionSlot(dropButton, 1);
        } else {
            buyButton = new Widget(GameText.buyLabel, 0, this);
            PanelRenderer.positionSlot(buyButton, 0);
            sellButton = new Widget(GameText.pageLabel, 1, this);
            PanelRenderer.positionSlot(sellButton, 1);
            // For tabs other than 3, both buttons stay listed whatever item is selected.
            activeButtons.add(buyButton);
            activeButtons.add(sellButton);
            if (!GameCanvas.touchEnabled) {
                softKeyRight = sellButton;
                softKeyLeft = buyButton;
            }
            lowerCenterSlot = sellButton;
            topSlot = buyButton;
        }
    }

    // ---- Public / Package ----

    @Override
    public final void onRelease(int btnId, int armorInfo) {
        // Each request carries an opcode, tabType, the item's hitPoints and type, and a count of
        // 1. Cases that need an item stop when none is selected.
        switch (btnId) {
            case 0:
                if (selectedItem == null) {
                    break;
                }
                GameMessageSender.getInstance().sendFiveFieldsB((byte) 0, tabType, selectedItem.hitPoints, selectedItem.type, (short) 1);
                break;
            case 1:
                // Cases 1 and 2 send opcodes 8 and 9, which do not depend on an item, with zero
                // item fields.
                GameMessageSender.getInstance().sendFiveFieldsB((byte) 8, tabType, (short) 0, (byte) 0, (short) 1);
                break;
            case 2:
                GameMessageSender.getInstance().sendFiveFieldsB((byte) 9, tabType, (short) 0, (byte) 0, (short) 1);
                break;
            case 6:
                if (selectedItem == null) {
                    return;
                }
                // Case 6 sends opcode 11 only for type-3 items; other types get a notice instead.
                if (selectedItem.type == 3) {
                    GameMessageSender.getInstance().sendFiveFieldsB((byte) 11, tabType, selectedItem.hitPoints, selectedItem.type, (short) 1);
                } else {
                    GameCanvas.showNotice(GameText.sellMaterialsHintMsg);
                }
                break;
            case 3:
                if (selectedItem == null) {
                    return;
                }
                GameMessageSender.getInstance().sendFiveFieldsB((byte) 5, tabType, selectedItem.hitPoints, selectedItem.type, (short) 1);
                break;
            case 4:
                if (selectedItem == null) {
                    return;
                }
                GameMessageSender.getInstance().sendFiveFieldsB((byte) 7, tabType, selectedItem.hitPoints, selectedItem.type, (short) 1);
                break;
            case 5:
                if (selectedItem == null) {
                    return;
                }
                GameMessageSender.getInstance().sendFiveFieldsB((byte) 6, tabType, selectedItem.hitPoints, selectedItem.type, (short) 1);
                break;
            case 8: // view different enhance level
                if (selectedItem != null) {
                    // Finds the player's own gear of the same group, keyed by groupId written as a
                    // decimal string.
                    Gear equipped = (Gear) GameScreen2.localPlayer.clipWidth
                            .lookup(new StringBuffer().append(selectedItem.groupId).toString());
                    // The two branches mirror each other: the preview uses one level while the
                    // label names the other, and param flips between 1 and 0. Example: with
                    // armorInfo 0 the preview shows the equipped level and the label shows the
                    // selected item's level.
                    if (armorInfo == 0) {
                        ShopTab.selectedSlot = equipped.enhanceLevel;
                        detailItems = Gear.buildUpgradePreview(selectedItem, ShopTab.selectedSlot);
                        detailLabel.label = new StringBuffer("  +").append(selectedItem.enhanceLevel).toString();
                        detailLabel.param = 1;
                    } else if (armorInfo == 1) {
                        ShopTab.selectedSlot = 0;
                        detailItems = Gear.buildUpgradePreview(selectedItem);
                        detailLabel.label = new StringBuffer("  +").append(equipped.enhanceLevel).toString();
                        detailLabel.param = 0;
                    }
                }
                break;
        }
    }

    @Override
    public final void activate() {
        // Buttons are rebuilt first, so selectItem on tab 3 can add the buttons for the selected
        // item.
        rebuildButtons();
        if (GameCanvas.isTouchAllowed()) {
            selectedIndex = 0;
            selectItem();
        } else {
            selectedIndex = -1;
        }
    }

    @Override
    public final void renderIfVisible(ScaledGraphics g) {
        int slotH;
        int rowY;
        GameCanvas.applyCamera(g);

        // Panel frame
        PanelRenderer.drawCornerFrame(g, buttonX, buttonY, innerWidth, innerHeight - speed, (byte) 0, 4);

        // The first row sits speed pixels below the panel top.
        slotH = speed;

        // Bottom buttons
        if (activeButtons != null && GameCanvas.isIdle() && (Screen2.hasActiveFlag() || GameCanvas.touchEnabled)) {
            // Buttons are drawn only while the canvas is idle, and only when the panel flag is
            // active or touch is enabled.
            for (int i = 0; i < activeButtons.size(); i++) {
                Widget btn = (Widget) activeButtons.elementAt(i);
                btn.draw(g, btn.x, btn.y);
            }
        }

        // Items
        if (items != null) {
            GameCanvas.applyCamera(g);
            g.setClip(buttonX + 2, buttonY + 1, innerWidth - 4, innerHeight - 1 - speed - 1);
            g.translate(buttonX, buttonY);
            g.translate(0, -scroll.target);
            // Draws from one row above the view to three rows past it. Example: scroll.target 100,
            // anchorX 44 and innerHeight 200 give rows 1 to 7, starting at rowY = speed + 44.
            int row = scroll.target / anchorX - 1;
            int lastRow = innerHeight / anchorX + 3 + row;
            rowY = slotH + anchorX * row;
            for (; row < lastRow; row++) {
                if (row >= 0 && row < items.size()) {
                    // Row background, highlighted when selected
                    g.setColor(-2701384);
                    // Every row gets a background fill, and the selected row gets an inset fill
                    // over it while the panel flag is active.
                    g.fillRect(2, rowY + 1, innerWidth - 5, anchorX - 2);
                    if (selectedIndex == row && Screen2.hasActiveFlag()) {
                        g.setColor(-1);
                        g.fillRect(3, rowY + 2, innerWidth - 7, anchorX - 4);
                    }
                    Gear item = (Gear) items.elementAt(row);
                    // The icon is centred in an originX square at the left of the row.
                    item.drawIcon(g, 2 + originX / 2, rowY + originX / 2 + 1, originX);
                    // Type-3 items show only their name; other items put their quantity before the
                    // name, with an M suffix for type 4 and unitType 0.
                    if (item.type == 3) {
                        PanelRenderer.getFont(item.fontStyle)
                                .drawString(g, item.name, 2 + originX + 2, rowY + originX / 2 - 3, 0);
                    } else {
                        String text = new StringBuffer(String.valueOf(item.quantity)).toString();
                        if (item.type == 4 && item.unitType == 0) {
                            text = new StringBuffer(String.valueOf(text)).append("M").toString();
                        }
                        PanelRenderer.getFont(item.fontStyle)
                                .drawString(g,
                                new StringBuffer(String.valueOf(text)).append(" x ").append(item.name).toString(),
                                2 + originX + 2, rowY + originX / 2 - 3, 0);
                    }
                    // The price line sits below the icon, using formatNumber.
                    Fonts.infoFont.drawString(g,
                            new StringBuffer(String.valueOf(GameText.priceLabel)).append(" ")
                            .append(PanelRenderer.formatNumber((long) item.price)).toString(), 2 + speed, rowY + originX,
                            0);
                    // On tab 3, rows not in state 1 show a status label indexed by flagF, skipped
                    // when flagF is out of range; all other rows draw their stats at the right.
                    if (tabType == 3 && item.flagF != 1) {
                        if (item.flagF >= 0 && item.flagF < GameText.statusLabels.length) {
                            Fonts.infoFont.drawString(g, GameText.statusLabels[item.flagF], 2 + innerWidth - 6,
                                    rowY + originX, 1);
                        }
                    } else {
                        item.stats.draw(g, Fonts.labelFont, 2 + innerWidth - 32, rowY + originX);
                    }
                }
                rowY += anchorX;
            }

            // Restores the camera transform, undoing the row translation before the tooltip is
            // drawn at posX and posY.
            GameCanvas.applyCamera(g);

            // Detail tooltip
            if (detailShown && Screen2.hasActiveFlag() && selectedItem != null) {
                drawItem(g, selectedItem, detailItems, posX, posY, false, null, ShopTab.selectedSlot);
                if (detailLabel != null) {
                    detailLabel.drawAt(g, detailLabel.x, detailLabel.y);
                }
            }
        } else {
            // "No data" view
            Fonts.smallFont.drawString(g, GameText.noDataMsg, 2 + innerWidth / 2, slotH + originX + 2, 2);
            // Keeps the transform the same as in the list branch before the title panel is drawn.
            GameCanvas.applyCamera(g);
        }

        // Title panel
        PvpScreen.render(g, Viewport.centerX - PvpScreen.panelWidth / 2, 0 + GameScreen2.menuYOffset, false, 0);
    }

    @Override
    public final void onShow() {
        // Expire items whose duration ran out
        if (items != null) {
            // Ticks every item's timer. A state-1 item whose time runs out moves to state 3, but
            // the tab-3 buttons follow the new state only when updateButtonsForItem runs again.
            for (int i = 0; i < items.size(); i++) {
                Gear item = (Gear) items.elementAt(i);
                item.stats.tick();
                if (item.stats.remaining <= 0 && item.flagF == 1) {
                    item.flagF = 3;
                }
            }
        }

        // Scroll physics
        scroll.applyMomentum();

        // Recalculate detail tooltip
        if (selectedItem != null) {
            // If the selected item has become hidden, the selection is cleared and the item now at
            // the clamped index is chosen.
            tickIdle();
            if (selectedItem.hidden) {
                selectedItem = null;
                selectItem();
            }
        }
    }

    /** Advances the idle-detail counter; shows the tooltip after five calls while it is hidden. */
    @Override
    public final void tickIdle() {
        // The count is cleared only by a later call made while the tooltip is shown.
        if (!detailShown) {
            idleTicks++;
            if (idleTicks >= 5) {
                detailShown = true;
                onIdleTimeout();
            }
        } else {
            idleTicks = 0;
        }
    }

    /** Vertical item-list key handling; extends {@link ItemPanel} to add scrolling and item selection. */
    @Override
    public final void activateSlot() {

        // Exit on left/right
        if (GameCanvas.isMoveKeyDown(0) || GameCanvas.isMoveKeyDown(2)) {
            // Keys 0 and 2 clear the selected flag, handing focus away from the list.
            Screen2.setSelectedFlag((byte) 0);
            GameCanvas.releaseMoveKey(0);
            GameCanvas.releaseMoveKey(2);
        }

        // Vertical navigation
        boolean moved = false;
        // Kept so the tooltip is reset only when the selection really changes.
        int prevSlot = selectedIndex;

        if (GameCanvas.isMoveKeyDown(1)) {
            selectedIndex--;
            GameCanvas.releaseMoveKey(1);
            moved = true;
        } else if (GameCanvas.isMoveKeyDown(3)) {
            selectedIndex++;
            GameCanvas.releaseMoveKey(3);
            moved = true;
        }

        // With no list there is nothing to select, so the index becomes -1.
        if (items == null) {
            selectedIndex = -1;
        } else if (moved) {
            // The bound passed is the last index of the list.
            selectedIndex = PanelRenderer.clampIndex(selectedIndex, (items.size() - 1), false);
            if (prevSlot != selectedIndex && selectedIndex >= 0) {
                // Auto-scroll on touch to center the active row.
                if (GameCanvas.isTouchAllowed()) {
                    // Centres the row. Example: index 3, anchorX 44 and innerHeight 200 give 132 -
                    // 100 + 22 = 54; index 0 gets no half-row shift.
                    int r = ((selectedIndex * anchorX) - (innerHeight / 2));
                    if (selectedIndex > 0) {
                        r += anchorX / 2;
                    }
                    scroll.setPosition(r);
                }
                // Reset tooltip timer
                selectItem();
                detailShown = false;
            }
        }

        // The base key handling runs after the selection has changed, and the layout is updated
        // last.
        super.activateSlot();
        updateLayout();
    }

    @Override
    public final void updateSlots() {
        scroll.updateDrag();

        // Click to select a row
        if (GameCanvas.releaseActive && (items != null) && items.size() > 0 && GameCanvas.isPointerInside(buttonX, buttonY, innerWidth, innerHeight)) {
            // Maps the pointer to a row with no top offset. Example: 120 pixels below buttonY with
            // scroll.target 40 gives 160 / 44 = row 3. There is no range check here; selectItem
            // clamps the index.
            int i = (((GameCanvas.pointerY - buttonY) + scroll.target) / anchorX);
            // Only a click on a new row selects it.
            if (i == selectedIndex) {
                // Clicking the selected row again keeps the current tooltip, because selectItem is
                // not called.
                selectedIndex = i;
            } else {
                selectedIndex = i;
                selectItem();
            }
            GameCanvas.releaseActive = false;
        }
        // Update all bottom buttons
        if (activeButtons != null) {
            for (int i = 0; i < activeButtons.size(); i++) {
                Widget btn = (Widget) activeButtons.elementAt(i);
                btn.update();
            }
        }
        // The label takes input only while the tooltip is shown.
        if (detailShown) {
            if (detailLabel != null) {
                detailLabel.update();
            }
        }
        super.updateSlots();
    }

    @Override
    public final void onIdleTimeout() {
        // Place the item detail beside the panel.
        placeItemDetail(selectedItem, buttonX + panelWidth + 24, buttonY + 2);
        // The enhance label is handled only on touch devices, and the preview level is reset to 0.
        if (GameCanvas.touchEnabled) {
            ShopTab.selectedSlot = 0;
            // The enhance label is only shown for type-3 items of the player's region (or of none).
            if ((selectedItem == null || selectedItem.type != 3 || (selectedItem.region != GameScreen2.localPlayer.idleFrames 
                    && selectedItem.region > 0))) {
                if (detailLabel != null) {
                    // Moves the label out of view with empty text.
                    detailLabel.place(-50, (-50), PanelRenderer.labelStyle, "");
                }
                return;
            }
            Gear equipped = ((Gear) GameScreen2.localPlayer.clipWidth
                    .lookup(new StringBuffer().append(selectedItem.groupId).toString()));
            // A new id-8 label is created only when the equipped piece's level differs from the
            // selected item's level.
            if ((equipped != null && selectedItem.enhanceLevel != equipped.enhanceLevel)) {
                detailLabel = new Widget(GameText.addPrefix, 8, 0, this);
                // The label goes 10 pixels inside the tooltip's bottom-right corner. Example:
                // panelHeight 120 and overflow 20 put it at posY + 90.
                int heightCut = selectedItem.panelHeight - selectedItem.overflow;
                detailLabel.place((posX + selectedItem.panelWidth  - 10), (posY  + heightCut - 10), 
                        PanelRenderer.labelStyle, (new StringBuffer().append("  +").append(equipped.enhanceLevel).toString()));
                return;
            }
            detailLabel.place(-50, -50, PanelRenderer.labelStyle, "");
        }
    }

    @Override
    public final void onPause() {
        if (items == null) {
            return;
        }
        // Takes the item at the current index; if it differs from an existing selection, it
        // becomes the selection and the tooltip is hidden.
        Gear tip = (Gear) items.elementAt(selectedIndex);
        if (tip != null && selectedItem != null && tip != selectedItem) {
            selectedItem = tip;
            detailShown = false;
        }
    }

    // ---- Action Methods ----

    /** Updates {@code selectedItem} from current slot and rebuilds the context button row. */
    private void selectItem() {
        if (items == null) {
            return;
        }
        // Hiding the tooltip lets tickIdle count again before it reappears.
        detailShown = false;
        selectedIndex = PanelRenderer.clampIndex(selectedIndex, (items.size() - 1), false);
        selectedItem = (Gear) items.elementAt(selectedIndex);
        if (tabType == 3) {
            updateButtonsForItem();
        }
        // The default preview uses the one-argument form; release id 8 asks for a given level.
        detailItems = Gear.buildUpgradePreview(selectedItem);
    }

    /** Rebuilds the bottom soft-key row based on {@code selectedItem.flagF} state
     *  and the item's type. */
    private void updateButtonsForItem() {
        // Only tab 3 has per-item buttons. flagF 1 gives the drop button; 0, 3 and 4 give equip,
        // plus upgrade for type 3; 2 gives equip alone; any other value leaves the row empty.
        if (tabType != 3) {
            return;
        }
        activeButtons.clear();
        // Soft keys are cleared only without touch; the slot fields keep their values until a
        // later branch sets them.
        if (!GameCanvas.touchEnabled) {
            softKeyLeft = null;
            softKeyRight = null;
            softKeyCenter = null;
        }
        if (selectedItem == null) {
            return;
        }
        if (selectedItem.flagF == 1) {
            activeButtons.add(dropButton);
            if (!GameCanvas.touchEnabled) {
                softKeyRight = dropButton;
            }
            lowerCenterSlot = dropButton;
        }
        if (selectedItem.flagF == 0 || selectedItem.flagF == 3 || selectedItem.flagF == 4) {
            activeButtons.add(equipButton);
            if (selectedItem.type == 3) {
                activeButtons.add(upgradeButton);
            }
            if (!GameCanvas.touchEnabled) {
                if (selectedItem.type == 3) {
                    softKeyRight = upgradeButton;
                }
                softKeyLeft = equipButton;
            }
            if (selectedItem.type == 3) {
                lowerCenterSlot = upgradeButton;
            }
            topSlot = equipButton;
        }
        if (selectedItem.flagF == 2) {
            activeButtons.add(equipButton);
            if (!GameCanvas.touchEnabled) {
                softKeyLeft = equipButton;
            }
            topSlot = equipButton;
        }
    }

    /** Replaces the underlying item list and rebuilds everything. */
    public final void onItemsChanged(ObjectList list) {
        items = list;
        int ax;
        if (items == null) {
            ax = 0;
        } else {
            ax = items.size();
        }
        // Example: 6 items, anchorX 44, innerHeight 200 and speed 8 give 264 - 200 + 24 = 88.
        int totalH = ax * anchorX - innerHeight + speed * 3;
        this.scroll = new ScrollBar(this.buttonX, this.buttonY, innerWidth, innerHeight, totalH, true);
        rebuildButtons();
        // Only the host's current panel selects again, so other tabs keep their state until they
        // are shown.
        if (this == this.host.currentItem) {
            activate();
            updateButtonsForItem();
        }
    }

}
