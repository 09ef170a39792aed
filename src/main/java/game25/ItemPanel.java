/*
 * Shows the player's inventory entries as a scrollable list in three sections, driven by keys or
 * pointer, and turns the selected entry into point-adding and hotkey-assignment requests. activate
 * counts the section sizes and sizes the scroll bar. paint, updateButtons, pressKeyButton and
 * onIdleTimeout all map an item index to its display row, which is the index plus one header row
 * for each section boundary already passed. Selection lives in status (the index) and
 * selectedItem; selectCurrent keeps the two in step and rebuilds the option widgets through
 * setOptions. onRelease carries out the numbered actions, and action 0 can re-dispatch itself as
 * action 2.
 */
package game25;

public final class ItemPanel extends HudPanel {
    /**
     * Item whose options are shown; stays null while a row with range -1 is highlighted or nothing
     * is selected.
     */
    private InventoryItem selectedItem;
    private ObjectList menuOptions;
    public static Widget popup;
    /**
     * Kept after creation so action 1 can read the typed amount from its text field.
     */
    private PromptDialog dialog;
    private Scrollbar scrollBar;
    /**
     * Scrolls the selected row's name sideways when it is wider than the text column.
     */
    private TextScroller tooltip;
    /**
     * Drawn at the list's right edge and fed the scroll position and maximum each tick, so it
     * works as a scroll indicator.
     */
    private HpBar header;
    /**
     * Number of entries of type 1, 4 or 2; the first section header follows index equipCount - 1.
     */
    private static int equipCount;
    /**
     * equipCount plus the entries of type 3, so the second section header follows index listCount
     * - 1.
     */
    private static int listCount;
    /**
     * Type-3 entries with range >= 0 and flag 0, shown against Player.totalCount in the second
     * header.
     */
    public static int readyCount;

    static {
        Static.regClass(86);
        cinitclone();
    }

    public static void resetEquipCount() {
        equipCount = 0;
    }

    public static void cinitclone() {
        ClassRegistry.init(43);
        resetEquipCount();
    }

    /**
     * The tooltip is replaced at the end, once anchorX is final, because its width depends on the
     * row height.
     */
    public ItemPanel(String text) {
        menuOptions = new ObjectList();
        tooltip = new TextScroller(0);
        header = new HpBar();
        label = text;
        new Widget(GameText.addPointsTitle, 0, this);
        popup = new Widget(GameText.hotkeyLabel, 3, this);
        scrollBar = new Scrollbar();
        // anchorX is the row height: 32, or 36 on a full screen.
        kind = 3;
        anchorX = 32;
        if (fullScreen) {
            anchorX = 36;
        }
        // Text column width is the panel width minus the icon cell (anchorX), two gaps and 3
        // pixels; with innerWidth 200, anchorX 32 and gap 4 that gives 157.
        tooltip = new TextScroller(innerWidth - (anchorX + (gap << 1) + 3));
    }
    @Override
    public final void activate() {
        // Prepares the list each time the panel opens, recounting the sections because the
        // inventory may have changed since the last opening.
        selectedItem = null;
        // Content height is one row per item plus three header rows, minus the visible height,
        // plus padding; with 10 items, anchorX 32, innerHeight 200 and gap 4: 11*32 - 200 + 12 +
        // 64 = 228.
        int scrollHeight = (Player.inventory.size() + 1) * anchorX - innerHeight + gap * 3 + (anchorX << 1);
        scrollBar = new Scrollbar(titleX, titleY, innerWidth, innerHeight, scrollHeight, true);
        // Places the scroll indicator just right of the list, two gaps shorter than the viewport.
        header.init(titleX + innerWidth + gap, titleY + gap / 2, innerHeight - (gap << 1));
        equipCount = 0;
        listCount = 0;
        readyCount = 0;
        for (int i = 0; i < Player.inventory.size(); ++i) {
            InventoryItem item;
            // Types 1, 4 and 2 count toward both equipCount and listCount, type 3 only toward
            // listCount, and any other type is skipped by the continue.
            if ((item = (InventoryItem) Player.inventory.get(i)).type == 1 || item.type == 4 || item.type == 2) {
                ++equipCount;
            }
            else {
                if (item.type != 3) {
                    continue;
                }
                if (item.range >= 0 && item.flag == 0) {
                    ++readyCount;
                }
            }
            ++listCount;
        }
        idle = false;
        // With a touch UI the first row is preselected; otherwise nothing is selected and the
        // option widgets are cleared.
        if (GameMain.canShowTouchUi()) {
            status = 0;
            this.selectCurrent();
        }
        else {
            status = -1;
            this.setOptions(null);
        }
    }
    @Override
    public final void onRelease(int action, int arg) {
        // The loop lets a case change action and arg and continue, so one release can be handled
        // as another action.
        while (true) {
            switch (action) {
                case 0: {
                    if (selectedItem != null) {
                        // When the counter for this item's value has reached
                        // InventoryItem.counter, no points are asked for; the message is shown and
                        // the options are rebuilt instead.
                        if (Player.counts[selectedItem.value] >= InventoryItem.counter) {
                            GameMain.showMessage(GameText.skillMaxMessage);
                            this.setOptions(selectedItem.buildActions());
                            break;
                        }
                        if (Player.ownedCount > 1) {
                            // More than one owned: a text prompt opens whose confirm widget
                            // carries action 1 with arg 0, so the amount is read from the field.
                            dialog = GameMain.createTextInput(GameText.enterPointsPrompt, new Widget(GameText.addPointsLabel, 1, 0, this), GameText.addPointsTitle);
                            GameMain.overlayDialog = dialog;
                            break;
                        }
                        if (Player.ownedCount == 1) {
                            // Exactly one owned: handled as action 2, which asks to confirm a
                            // single point.
                            action = 2;
                            arg = 0;
                            continue;
                        }
                        break;
                    }
                    break;
                }
                case 1: {
                    if (selectedItem != null) {
                        // arg 0 comes from the text prompt, and any other arg from the
                        // single-point confirmation, which always sends 1.
                        if (arg == 0) {
                            int parseInt = 1;
                            try {
                                // A negative or non-numeric entry falls back to 1; for example
                                // "abc" or "-5" sends 1 and "7" sends 7. The result is narrowed to
                                // a short when sent.
                                if ((parseInt = Integer.parseInt(dialog.textField.getText())) < 0) {
                                    parseInt = 1;
                                }
                            }
                            catch (Exception e) {
                                parseInt = 1;
                            }
                            PacketSender3.getInstance().sendShortPairB(selectedItem.value, (short)parseInt);
                            GameMain.closeAllDialogs();
                            break;
                        }
                        PacketSender3.getInstance().sendShortPairB(selectedItem.value, (short)1);
                        GameMain.closeAllDialogs();
                        break;
                    }
                    break;
                }
                case 2: {
                    // Confirmation widget carries action 1 with arg 1, so accepting it sends
                    // exactly one point.
                    GameMain.showDialogWithButton(GameText.addOnePointMessage, new Widget(GameText.addPointsTitle, 1, 1, this), true);
                    break;
                }
                case 3: {
                    // Hotkeys can only be set for an item with range above 0.
                    if (selectedItem != null && selectedItem.range > 0) {
                        // Type 1 is refused while TileMap.modeFlag is 4, and type 4 is refused in
                        // any other mode; both show the same message.
                        if (selectedItem != null && ((TileMap.modeFlag == 4 && selectedItem.type == 1) || (TileMap.modeFlag != 4 && selectedItem.type == 4))) {
                            GameMain.showMessage(GameText.skillSeaOnlyMessage);
                        }
                        else {
                            ObjectList options = new ObjectList();
                            // Builds hotkey choices for slots 0 to 5, leaving out slot 2, and slot
                            // 5 too unless pointer events exist; each widget carries action 4 with
                            // its slot as arg.
                            for (int i = 0; i < 6; ++i) {
                                if (i != 2) {
                                    if (GameMain.hasPointerEvents || i != 5) {
                                        Widget option;
                                        if (GameMain.hasPointerEvents) {
                                            option = new Widget(GameText.keyPrefix + " " + (i + 1), 4, i, this);
                                        }
                                        else if (ScrollBar.useKeyLabels) {
                                            option = new Widget(GameText.keyPrefix + " " + GameText.hotkeyNames[i], 4, i, this);
                                        }
                                        else {
                                            // Without pointer or key labels the slot is shown as
                                            // an odd number: slots 0, 1, 3 and 4 read 1, 3, 7 and
                                            // 9.
                                            option = new Widget(GameText.keyPrefix + " " + ((i << 1) + 1), 4, i, this);
                                        }
                                        options.add(option);
                                    }
                                }
                            }
                            GameMain.tipPanel.openList(options, 2, GameText.hotkeyLabel);
                        }
                        break;
                    }
                    break;
                }
                case 4: {
                    if (selectedItem != null) {
                        // Action 4 binds the selected item to slot arg; type 2 items are marked
                        // special.
                        final EffectData effectData = new EffectData(selectedItem.itemId, (short)(-1));
                        effectData.value = selectedItem.value;
                        effectData.subId = selectedItem.subId;
                        effectData.isSpecial = (selectedItem.type == 2);
                        Player.castSpell(arg, effectData, null);
                        // Sets a 100-frame cooldown right after the cast request.
                        BattleScreen.cooldownFrames = 100;
                        break;
                    }
                    break;
                }
            }
            break;
        }
    }
    @Override
    public final void paint(final Painter g) {
        GameMain.applyCameraOffset(g);
        // drawFrame follows so that every list drawing below is clipped to the viewport and
        // shifted by the scroll position.
        InterfacePanel.drawPanelFrame(g, titleX, titleY, innerWidth, innerHeight - gap, (byte)0, 4);
        drawFrame(g);
        int pad = gap;
        InterfacePanel.drawLabel(g, GameText.activeSkillLabel, pad, 0 + anchorX / 2 - 2, 0);
        int lineY = 0 + anchorX;
        // The highlight is drawn only for a valid index while the screen is active.
        if (status >= 0 && status < Player.inventory.size() && BaseScreen.isActive()) {
            // Row top equals (status + 1 + headers passed) * anchorX; with equipCount 3, listCount
            // 5, status 4 and anchorX 32: 64 + 128 = 192.
            final int n = this.anchorX + ((this.status >= equipCount) ? (this.anchorX + ((this.status >= listCount) ? this.anchorX : 0)) : 0);
            g.setColor(-330796);
            // Four 1-pixel rectangles form the outline: the left and right edges, then the top and
            // bottom lines.
            g.fillRect(this.gap / 2, n + this.status * this.anchorX, 1, this.anchorX);
            g.fillRect(this.innerWidth - this.gap / 2 - 1, n + this.status * this.anchorX, 1, this.anchorX);
            g.fillRect(this.gap / 2 + 1, n + this.status * this.anchorX - 1, this.innerWidth - this.gap - 1, 1);
            g.fillRect(this.gap / 2 + 1, n + this.status * this.anchorX + this.anchorX, this.innerWidth - this.gap - 1, 1);
        }
        // Visible index window with a two-row margin above; with scroll 320, anchorX 32 and
        // innerHeight 200 it covers indices 8 to 15.
        int firstVisible = scrollBar.targetPosition / anchorX - 2;
        int lastVisible = firstVisible + (innerHeight / anchorX + 1);
        // Every index still advances lineY, even when skipped, so rows below keep their correct
        // positions.
        for (int index = 0; index < Player.inventory.size(); ++index) {
            if (index >= firstVisible && index <= lastVisible) {
                InventoryItem item;
                String text = (item = (InventoryItem) Player.inventory.get(index)).baseName;
                // Range -1 marks an entry not yet learned: it gets a fixed sheet icon, the
                // new-skill label and the meetGapLabel caption.
                if (item.range == -1) {
                    InterfacePanel.iconSheet.drawIcon(3, pad + anchorX / 2, lineY + anchorX / 2, 0, 3, g);
                    text = GameText.newSkillLabel;
                }
                else {
                    item.draw(g, pad + anchorX / 2, lineY + anchorX / 2);
                }
                if (item.range == InventoryItem.counter) {
                    text = item.baseName + GameText.maxLabel;
                }
                if (item.range < 0) {
                    Fonts.plainFont.drawText(g, text, pad + anchorX + gap, lineY + gap / 2 + 1, 0);
                }
                else if (status == index && BaseScreen.isActive() && tooltip.scrolling) {
                    g.setClip(pad + anchorX + gap, lineY, tooltip.maxWidth - 1, anchorX);
                    Fonts.nameFont.drawText(g, text, pad + anchorX + gap - tooltip.offset, lineY + gap / 2 + 1, 0);
                    drawFrame(g);
                }
                else {
                    Fonts.nameFont.drawText(g, text, pad + anchorX + gap, lineY + gap / 2 + 1, 0);
                }
                if (item.range == -1) {
                    Fonts.captionFont.drawText(g, GameText.meetGapLabel, pad + anchorX + gap, lineY + gap / 2 + GameMain.lineHeight + 1, 0);
                }
                else {
                    if (item.flag == 1) {
                        String tag;
                        if (item.type == 1) {
                            tag = GameText.activeEvilSkillLabel;
                        }
                        else if (item.type == 3) {
                            tag = GameText.innerEvilSkillLabel;
                        }
                        else {
                            tag = GameText.supportEvilSkillLabel;
                        }
                        Fonts.infoFont.drawText(g, tag, pad + anchorX + gap, lineY + gap / 2 + GameMain.lineHeight + 1, 0);
                    }
                    else if (item.type == 3 || item.type == 2) {
                        Fonts font = Fonts.infoFont;
                        StringBuffer buffer = new StringBuffer(String.valueOf(GameText.levelAbbrev)).append(": ").append(item.range).append(" ");
                        InventoryItem copy = item;
                        String tag;
                        switch (item.type) {
                            case 1: {
                                tag = GameText.activeSkillLabel;
                                break;
                            }
                            case 4: {
                                tag = GameText.seaSkillLabel;
                                break;
                            }
                            case 3: {
                                tag = GameText.internalAttackLabel;
                                break;
                            }
                            case 2: {
                                tag = GameText.supportSkillLabel;
                                break;
                            }
                            case 6: {
                                tag = GameText.professionSkillLabel;
                                break;
                            }
                            default: {
                                tag = "";
                                break;
                            }
                        }
                        font.drawText(g, buffer.append(tag).toString(), pad + anchorX + gap, lineY + gap / 2 + GameMain.lineHeight + 1, 0);
                    }
                    else if (item.range >= InventoryItem.counter) {
                        Fonts.infoFont.drawText(g, GameText.maxLevelLabel, pad + anchorX + gap, lineY + gap / 2 + GameMain.lineHeight + 1, 0);
                    }
                    else if (GameMain.smallScreen) {
                        Fonts.infoFont.drawText(g, GameText.levelAbbrev + ": " + item.range + "+" + Item.formatValue(item.progress, (byte)1), pad + anchorX + gap, lineY + gap / 2 + GameMain.lineHeight + 1, 0);
                    }
                    else {
                        Fonts.infoFont.drawText(g, GameText.levelAbbrev + ": " + item.range, pad + anchorX + gap, lineY + gap / 2 + GameMain.lineHeight + 1, 0);
                        BattleScreen.paintStatBox(g, (byte)3, item.progress, 100, pad + (anchorX << 1), lineY + gap / 2 + GameMain.lineHeight + 1, 0, gap << 1, innerWidth / 2, 1, false, 0, false, 0);
                    }
                    if (item.intellect > 0) {
                        int index2;
                        // Gauge height in pixels is intellect / 5 + 1 up to 20, then 22; for
                        // example 37 gives 8 and 100 gives 22. The image is cut from its bottom so
                        // it fills upward.
                        if ((index2 = item.intellect / 5) < 20) {
                            ++index2;
                        }
                        else if (index2 == 20) {
                            index2 += 2;
                        }
                        else {
                            index2 = 22;
                        }
                        g.drawRegion(InterfacePanel.gaugeImage, 0, 22 - index2, 22, index2, 0, pad + anchorX / 2, lineY + anchorX / 2 + 11, 33);
                    }
                }
            }
            lineY += anchorX;
            // Section headers are drawn right after the last index of each section, taking one row
            // each; if a section is empty its index is never matched.
            if (index == equipCount - 1) {
                InterfacePanel.drawLabel(g, GameText.internalAttackLabel + ": " + readyCount + "/" + Player.totalCount, pad, lineY + anchorX / 2 - 6, 0);
                lineY += anchorX;
            }
            if (index == listCount - 1) {
                InterfacePanel.drawLabel(g, GameText.professionSkillLabel, pad, lineY + anchorX / 2 - 6, 0);
                lineY += anchorX;
            }
        }
        // Resets the list translation so overlays are drawn in panel coordinates.
        GameMain.applyCameraOffset(g);
        if (BaseScreen.isActive()) {
            // The scroll indicator appears only when the content is taller than the viewport.
            if (this.scrollBar.maxPosition > 0) {
                this.header.draw(g);
            }
            // The detail popup shows only after the selection has rested long enough (idle) and is
            // not drawn while scrolling; types 1 and 4 pass true to drawItem.
            if (idle && this.selectedItem != null) {
                boolean b = false;
                if (this.selectedItem.type == 1 || this.selectedItem.type == 4) {
                    b = true;
                }
                this.drawItem(g, this.selectedItem, null, this.posX, this.posY, b, null, 0);
            }
            if (this.menuOptions != null && GameMain.isNoDialogOpen()) {
                for (int k = 0; k < this.menuOptions.size(); ++k) {
                    Widget widget;
                    (widget = (Widget) this.menuOptions.get(k)).drawAtOrigin(g, widget.originX, widget.originY);
                }
            }
            super.paint(g);
        }
    }
    private void drawFrame(final Painter g) {
        // Camera offset first, so the two relative translations start from the panel origin rather
        // than stacking on an earlier shift.
        GameMain.applyCameraOffset(g);
        g.setClip(titleX + 2, titleY + 1, innerWidth - 4, innerHeight - 1 - gap - 1);
        g.translate(titleX, titleY);
        g.translate(0, -scrollBar.targetPosition);
    }
    @Override
    public final void onTick() {
        // Any scroll movement or an active drag clears idle, hiding the detail popup; only a still
        // list lets tickIdle advance toward the timeout.
        int before = scrollBar.targetPosition;
        scrollBar.applyMomentum();
        header.update(scrollBar.targetPosition, scrollBar.maxPosition);
        if (scrollBar.targetPosition != before || scrollBar.dragging) {
            idle = false;
        }
        else if (selectedItem != null) {
            this.tickIdle();
        }
        tooltip.advance();
    }
    @Override
    public final void pressKeyButton() {
        boolean pressed = false;
        // Direction 1 moves the selection up and direction 3 down; each key is cleared so one
        // press moves one row.
        if (GameMain.isDirectionHeld(1)) {
            --status;
            GameMain.clearDirectionKeys(1);
            pressed = true;
        }
        else if (GameMain.isDirectionHeld(3)) {
            ++status;
            GameMain.clearDirectionKeys(3);
            pressed = true;
        }
        if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2)) {
            BaseScreen.resetPhase((byte)0);
            GameMain.clearDirectionKeys(0);
            GameMain.clearDirectionKeys(2);
        }
        if (pressed) {
            // Clamped to the last index; a result below 0 clears selectedItem instead of
            // selecting.
            status = InterfacePanel.clampIndex(status, Player.inventory.size() - 1, false);
            if (status >= 0) {
                if (GameMain.canShowTouchUi()) {
                    // Scrolls so the selected row sits near the middle, adding a row for each
                    // header above it; with status 4, equipCount 3, anchorX 32 and innerHeight
                    // 200: 6*32 - 100 + 32 = 124.
                    int scrollY = (status + 2) * anchorX - innerHeight / 2;
                    if (status >= equipCount) {
                        scrollY += anchorX;
                    }
                    if (status >= listCount) {
                        scrollY += anchorX;
                    }
                    scrollBar.setPosition(scrollY);
                }
                selectCurrent();
                idle = false;
            }
            else {
                selectedItem = null;
            }
        }
        super.pressKeyButton();
        this.updateScroll();
    }
    @Override
    public final void updateButtons() {
        scrollBar.updateOnTick();
        if (GameMain.pointerClicked && Player.inventory.size() > 0 && GameMain.isPointerInside(titleX, titleY, innerWidth, innerHeight)) {
            int row;
            // rows 0, equipCount + 1 and listCount + 2 are section headers
            if ((row = (GameMain.pointerY - titleY + scrollBar.targetPosition) / anchorX) != 0 && row != equipCount + 1 && row != listCount + 2) {
                if (row > listCount + 1) {
                    row -= 3;
                }
                else if (row > equipCount) {
                    row -= 2;
                }
                else {
                    --row;
                }
                // Clicking the row already selected does nothing; out-of-range rows below the last
                // item are ignored.
                if (row != status && row >= 0 && row < Player.inventory.size()) {
                    status = row;
                    this.selectCurrent();
                }
            }
            // The click is consumed even when it lands on a header, so later handlers do not see
            // it again.
            GameMain.pointerClicked = false;
        }
        if (menuOptions != null) {
            for (int i = 0; i < menuOptions.size(); ++i) {
                ((Widget) menuOptions.get(i)).updateInput();
            }
        }
        super.updateButtons();
    }
    /**
     * Rebuilds options and restarts the name scroller only when the highlighted item actually
     * changes, so repeated calls for the same row keep the scroll state.
     */
    private void selectCurrent() {
        if (status >= 0 && status < Player.inventory.size()) {
            InventoryItem item;
            // Unlearned entries leave nothing selected, but the previous option widgets are not
            // cleared here.
            if ((item = (InventoryItem) Player.inventory.get(status)).range == -1) {
                selectedItem = null;
                return;
            }
            if (selectedItem == null || selectedItem != item) {
                selectedItem = item;
                if (selectedItem != null) {
                    this.setOptions(selectedItem.buildActions());
                }
                tooltip.startScroll(item.baseName, Fonts.scrollFont);
            }
        }
    }
    @Override
    public final void onIdleTimeout() {
        if (selectedItem.range == -1) {
            return;
        }
        if (selectedItem != null) {
            // Lays the description out to the item's line width before it is placed.
            selectedItem.buildDescription(selectedItem.lineWidth);
        }
        // The popup sits on the selected row, counting the headers above it, moved by the scroll.
        this.placeAt(selectedItem, titleX + HudPanel.width, titleY + 1 + (status + 1 + (status >= equipCount ? 1 : 0) + (status >= listCount ? 1 : 0)) * anchorX - scrollBar.targetPosition + (gap << 1));
    }
    /**
     * Empties all option slots first, so a null list simply leaves the panel without options.
     */
    private void setOptions(final ObjectList list) {
        moveImages = null;
        otherImages = null;
        menuOptions.clear();
        if (list == null) {
            return;
        }
        // With pointer input the given list itself becomes menuOptions and its widgets are laid
        // out by position; the next call clears that same list. The first two are also kept as
        // pvpBarAlt and pvpBars.
        if (GameMain.hasPointerEvents) {
            menuOptions = list;
            for (int i = 0; i < menuOptions.size(); ++i) {
                Widget layoutWidget = InterfacePanel.layoutWidget((Widget)menuOptions.get(i), i);
                if (i == 0) {
                    pvpBarAlt = layoutWidget;
                }
                if (i == 1) {
                    pvpBars = layoutWidget;
                }
            }
        }
        else {
            for (int i = 0; i < list.size(); ++i) {
                Widget widget = (Widget) list.get(i);
                if (i == 0) {
                    otherImages = widget;
                }
                if (i == 1) {
                    moveImages = widget;
                }
            }
        }
    }
    /**
     * Resets the shared static state so a later activate starts from empty counts and no popup.
     */
    public static void clears() {
        popup = null;
        equipCount = 0;
        listCount = 0;
        readyCount = 0;
    }
    
}
