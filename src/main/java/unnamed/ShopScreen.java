/*
 * Builds an upgrade panel from the hero's shop entries: a scrollable list of 34-pixel rows, plus
 * two slots and a stats column. The constructor fixes the layout, fills upgradeItems and creates
 * the scroller and three buttons, whose ids -1, 0 and 1 come back through onRelease. Key input in
 * triggerWidget and pointer input in updateHover both move selectedIndex and then call
 * updateSelection, which clamps it and restarts the scrolling name. drawWidgets uses paintCursor
 * to move the painter into scrolled list space before drawing rows. update advances the scroller,
 * effects and name animation each tick.
 */
package unnamed;

public final class ShopScreen extends UpgradeScreen {
    /**
     * Filtered subset of Hero.shopList; selectedIndex, the row hit test and the drawing loop all
     * index into this list, not into the shop list.
     */
    private ObjectList upgradeItems = new ObjectList((byte) 0);
    /**
     * Pixel height of one list row; scroll targets, hit testing and row drawing all multiply or
     * divide by it, so changing it shifts all three together.
     */
    private int rowHeight = 34;
    private int padding = 5;
    /**
     * Scrolls the selected row's name within a fixed width; the constructor replaces it once
     * gridWidth is known.
     */
    private MessageBubbleAnimator descriptionBox = new MessageBubbleAnimator(0);
    public static ShopScreen instance;

    static {
        Static.regClass(129);
        cinitclone();
    }

    public ShopScreen() {
        super();
        type = 9;
        title = TextResources.textStrengthenSkill;
        state = 0;
        rowPadding = 10;
        panelWidth = 290;
        panelHeight = 180;
        gridWidth = panelWidth / 2;
        // With the default 180-pixel panel and rowPadding 10 this is 150; it is computed before
        // panelHeight is clamped to the screen below.
        gridHeight = panelHeight - rowPadding * 3;
        slotSize = 24;
        if(MainCanvas.hasPointerEvents) {
            slotSize = 28;
        }
        if(panelWidth > GameLoop.screenWidth) {
            panelWidth = GameLoop.screenWidth;
        }
        if(panelHeight > GameLoop.screenHeight - (MainCanvas.topBarHeight << 1)) {
            panelHeight = GameLoop.screenHeight - (MainCanvas.topBarHeight << 1);
        }
        panelX = GameLoop.centerX - panelWidth / 2;
        panelY = GameLoop.centerY - panelHeight / 2 + 5;
        gridX = panelX + 5;
        gridY = panelY + 20;
        statsX = gridX + gridWidth + 4;
        this.upgradeItems.clear();
        for(int i = 0; i < Hero.shopList.size(); i++) {
            Equipment entry = (Equipment) Hero.shopList.get(i);
            // Only entries with a non-negative maxDurability and type 1 are offered for upgrading.
            if(entry.maxDurability >= 0 && entry.type == 1) {
                this.upgradeItems.add(entry);
            }
        }
        // Scroll range leaves 10 spare pixels after the last row, e.g. 6 entries give 6*34 - 150 +
        // 10 = 64.
        int maxScroll = this.upgradeItems.size() * rowHeight - gridHeight + 10;
        scrollBar = new Scroller(panelX, panelY + 30, panelWidth, gridHeight, maxScroll, true);
        closeButton = new Widget(TextResources.textClose, -1, this);
        actionButton = new Widget(TextResources.textPutIn, 0, this);
        confirmButton = new Widget(TextResources.textUpgrade, 1, this);
        if(MainCanvas.hasPointerEvents) {
            confirmButton.configure(panelX + gridWidth + (panelWidth - rowPadding * 3 - gridWidth) / 2 + slotSize / 2, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, confirmButton.label);
            closeButton.configure(panelX + panelWidth - 15, panelY - 15 + 10 + 8, MenuPanel.imageSetA, "");
            actionButton = InterfaceRenderer.positionWidget(actionButton, 1);
            children.add(closeButton);
            children.add(confirmButton);
            children.add(actionButton);
            // On touch-ready UIs the same three widgets are also kept in the inherited pvp fields;
            // without pointer events they go into the fire, move and other image fields instead.
            if(MainCanvas.isTouchUiReady()) {
                this.pvpIcons = closeButton;
                pvpBars = actionButton;
                pvpOverlay = confirmButton;
            }
        }
        else {
            fireImages = closeButton;
            moveImages = actionButton;
            otherImages = confirmButton;
        }
        // The free width right of the list is split into sixths: with panelWidth 290 and gridWidth
        // 145 it is 115, so slotX sits 19 pixels in and the second slot 19 << 2 = 76 pixels
        // further right.
        int slotX = panelX + gridWidth + (panelWidth - rowPadding * 3 - gridWidth) / 6;
        int slotY = panelY + panelHeight / 2 - slotSize / 2;
        int slotCount = 2;
        slotPositions = new int[2][2];
        slotPositions[0][0] = slotX;
        slotPositions[0][1] = slotY;
        slotPositions[1][0] = slotX + ((panelWidth - rowPadding * 3 - gridWidth) / 6 << 2);
        slotPositions[1][1] = slotY;
        // Width left for a name beside the icon, 145 - 34 - 10 = 101 with the default layout.
        this.descriptionBox = new MessageBubbleAnimator(gridWidth - rowHeight - 10);
        this.initSlots();
    }

    /**
     * Sizes the slot array to the number of slot positions (two), leaving every slot empty.
     */
    public final void initSlots() {
        slots = new Item[slotPositions.length];
    }

    /**
     * Id -1 closes by returning to the overlay's parent menu, or to the chat panel when no overlay
     * is shown; ids 0 and 1 send a request for the selected row or for the item in slot 0.
     */
    public final void onRelease(int id, int value) {
        switch(id) {
            case -1:
                if(overlay != null) {
                    overlay.activateFrom(overlay.parentMenu);
                    return;
                }
                MainCanvas.chatPanel.enter();
                return;
            case 0:
                // Without a valid selection, case 0 sends nothing.
                if((selectedIndex >= 0) && (selectedIndex < this.upgradeItems.size())) {
                    Item selected = (Equipment) this.upgradeItems.get(selectedIndex);
                    MessageSender.getInstance().sendPairWithShorts((byte) 9, selected.itemId, (byte) 104, (short) 0);
                    return;
                }
                break;
            case 1:
                // Upgrading needs an item in the first slot; the request carries its itemId and
                // category2.
                if(slots[0] != null) {
                    MessageSender.getInstance().sendPairWithShorts((byte) 12, slots[0].itemId, slots[0].category2, (short) 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rows are drawn in list space set up by paintCursor, then the view is reset for the backdrop,
     * slots, stats, buttons and effects.
     */
    public final void drawWidgets(Painter painter) {
        if(overlay != null) {
            overlay.drawWidgets(painter);
        }
        MainCanvas.translateView(painter);
        drawFrame(painter);
        paintCursor(painter);
        int x = padding;
        int y = 0;
        // Only rows near the scrolled viewport are drawn
        int firstRow = scrollBar.displayValue / rowHeight - 1;
        // Example: displayValue 70 and gridHeight 150 give firstRow 70/34 - 1 = 1 and lastRow
        // 150/34 + 2 + 1 = 7.
        int lastRow = gridHeight / rowHeight + 2 + firstRow;
        if(selectedIndex >= 0 && selectedIndex < upgradeItems.size()) {
            painter.setColor(-2047864);
            painter.fillRect(padding + 2, selectedIndex * rowHeight + 2, gridWidth - 3, rowHeight - 4);
            painter.fillRect(padding + gridWidth - 1, selectedIndex * rowHeight + 3, 1, rowHeight - 5);
        }
        // y grows for every row, skipped or not, so drawn rows keep their true list position.
        for(int row = 0; row < upgradeItems.size(); row++) {
            if(row >= firstRow && row <= lastRow) {
                Equipment entry = (Equipment) upgradeItems.get(row);
                String name = entry.baseName;
                entry.drawIcon(painter, x + rowHeight / 2, y + rowHeight / 2);
                if(row == 0) {
                    painter.setColor(-2243683);
                    painter.fillRect(x + 1, y - 1, gridWidth - 1, 2);
                    painter.fillRect(x + 1 + gridWidth - 1, y, 1, 2);
                }
                painter.setColor(-2243683);
                painter.fillRect(x + 1, y + rowHeight - 1, gridWidth - 1, 2);
                painter.fillRect(x + 1 + gridWidth - 1, y + rowHeight, 1, 2);
                // While the selected name scrolls, it is clipped to the box width and shifted left
                // by its offset; paintCursor then restores the list clip and translation for the
                // following rows.
                if(selectedIndex == row && descriptionBox.scrolling) {
                    painter.setClip(x + rowHeight + padding, y, descriptionBox.visibleWidth, rowHeight);
                    Fonts.itemFont.drawString(painter, name, x + rowHeight + padding - descriptionBox.offset,
                            y + padding / 2 + 1, 0);
                    paintCursor(painter);
                }
                else {
                    Fonts.itemFont.drawString(painter, name, x + rowHeight + padding, y + padding / 2 + 1, 0);
                }
                Fonts.infoFont.drawString(painter,
                        new StringBuffer(String.valueOf(TextResources.textBonus)).append(entry.subCategory).append(" + ")
                        .append(entry.tier).append("%").toString(), x + rowHeight + padding,
                        y + padding / 2 + MainCanvas.fontHeight + 1, 0);
            }
            y += rowHeight;
        }
        MainCanvas.translateView(painter);
        GameScreen.drawBackdrop(painter, -GameScreen.backdropWidth + 8, -GameScreen.backdropHeight + 3);
        drawEffects(painter, -1);
        drawSlots(painter);
        drawStats(painter);
        // Buttons are drawn only while no other UI is open.
        if(children != null && (MainCanvas.isNoUiOpen())) {
            for(int i = 0; i < children.size(); i++) {
                Widget child = (Widget) children.get(i);
                child.draw(painter, child.x, child.y);
            }
        }
        drawBase(painter);
        GameScreen.drawSlide(painter, GameLoop.centerX - GameScreen.barMaxWidth / 2, 0 + GameWorld.scrollOffset, true, 0);
        drawEffects(painter, 0);
    }

    public final void drawStats(Painter painter) {
        Fonts.statFont.drawString(painter, new StringBuffer(String.valueOf(TextResources.textRatio)).append("50%").toString(), statsX, gridY, 0);
    }

    /**
     * Clips to the list area and moves the origin to the panel's top-left, 25 pixels down, then up
     * by the scroll value, so row y values are list coordinates.
     */
    private void paintCursor(Painter painter) {
        MainCanvas.translateView(painter);
        painter.setClip(panelX + 2, panelY + 20 + 2, gridWidth + 4, gridHeight - 1 - padding - 1 + 5);
        painter.translate(panelX, panelY + 25);
        painter.translate(0, -scrollBar.displayValue);
    }

    public final void update() {
        if(overlay != null) {
            overlay.update();
        }
        scrollBar.applySpring();
        // Effects flagged locked are removed; decrementing i keeps the element shifted into this
        // index from being skipped.
        for(int i = 0; i < effects.size(); i++) {
            Chaser effect = (Chaser) effects.get(i);
            effect.advance();
            if(effect.locked) {
                effects.remove(effect);
                --i;
            }
        }
        updateResult();
        descriptionBox.update();
    }

    public final void refreshAll() {
        updateResult();
    }

    /**
     * Keys 1 and 3 move the selection only in state 0; the scroll target is set from the unclamped
     * index before updateSelection clamps it.
     */
    public final void triggerWidget() {
        if(state != 0) {
            return;
        }
        int moved = 0;
        if(MainCanvas.isSkillKeyHeld(1)) {
            --selectedIndex;
            MainCanvas.clearSkillKeys(1);
            moved = 1;
        }
        else if(MainCanvas.isSkillKeyHeld(3)) {
            ++selectedIndex;
            MainCanvas.clearSkillKeys(3);
            moved = 1;
        }
        if(moved != 0) {
            // Centers the selected row: index 4 gives 4*34 - 75 + 17 = 78.
            int target = selectedIndex * rowHeight - gridHeight / 2;
            if(selectedIndex > 0) {
                target = target + rowHeight / 2;
            }
            scrollBar.setValue(target);
            updateSelection();
        }
        updateBase();
        refreshLayout();
    }

    public final void updateSelection() {
        // Upper bound is the last index in upgradeItems; the name animation restarts only for a
        // valid selection.
        selectedIndex = InterfaceRenderer.clampIndex(selectedIndex, this.upgradeItems.size() - 1, false);
        if((selectedIndex >= 0) && (selectedIndex < this.upgradeItems.size())) {
            Item selected = (Equipment) this.upgradeItems.get(selectedIndex);
            descriptionBox.start(selected.baseName, Fonts.statFont);
        }
    }

    /**
     * A click inside the list consumes the click and selects the row under it; clicking the
     * already selected row activates the put-in button (id 0).
     */
    public final void updateHover() {
        if(state != 0) {
            return;
        }
        scrollBar.update();
        if(MainCanvas.isClickedIn(panelX, gridY, gridWidth, gridHeight) && MainCanvas.pointerY >= gridY + padding) {
            // Example: a pointer 45 pixels below gridY with displayValue 30 gives (45 - 5 + 30) /
            // 34 = row 2.
            int row = (MainCanvas.pointerY - gridY - padding + scrollBar.displayValue) / rowHeight;
            int count = this.upgradeItems.size();
            if((row >= 0) && (row < count)) {
                MainCanvas.pointerClicked = false;
                if(row == selectedIndex) {
                    actionButton.activate();
                }
                else {
                    popupShown = false;
                    selectedIndex = row;
                    updateSelection();
                }
            }
            else {
                popupShown = false;
                selectedIndex = -1;
            }
        }
        if(children != null) {
            for(int i = 0; i < children.size(); i++) {
                ((Widget) children.get(i)).update();
            }
        }
        updateBaseInput();
    }

    /**
     * Copies subCategory and tier from the shop entry matching slot 0's itemId onto the first list
     * row with that id; nothing changes if the slot is empty or no shop entry matches.
     */
    public final void syncSelected() {
        if(slots[0] == null) {
            return;
        }
        Item source = null;
        for(int i = 0; i < Hero.shopList.size(); i++) {
            Item candidate = (Equipment) Hero.shopList.get(i);
            if(candidate.itemId == slots[0].itemId) {
                source = candidate;
                break;
            }
        }
        if(source == null) {
            return;
        }
        for(int i = 0; i < this.upgradeItems.size(); i++) {
            Item candidate = (Equipment) this.upgradeItems.get(i);
            if(candidate.itemId == slots[0].itemId) {
                candidate.subCategory = source.subCategory;
                candidate.tier = source.tier;
                return;
            }
        }
    }

    public static void initDefaults() {
    }

    /**
     * Run once by the static block after class registration; initDefaults has no body.
     */
    public static void cinitclone() {
        Loader.addValue(51);
        initDefaults();
    }

    public static void clears() {
        instance = null;
    }
}
