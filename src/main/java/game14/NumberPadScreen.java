/*
 * Shows a panel of ten item slots in two columns around a central stats box, with the character
 * portrait, HUD and a grid of stat labels below. The constructor works out all geometry once and
 * writes each slot's corner into the static buttonPositions, which drawOverlay, handleSlotClicks,
 * refreshAll and onPress read by slot index. The selected slot is kept in state (-1 for none) and
 * its item in selectedEntry, found in session.dragWidth under the slot number as a string;
 * activateSlot, handleSlotClicks and onPause keep the two in step. onPress handles the panel's
 * buttons: it opens a popup of matching items or a menu of equipment sets, or edits and saves
 * LocalPlayer.spareList.
 */
package game14;

public final class NumberPadScreen extends InfoPanel
{
	
    /**
     * A third of innerHeight: the top two thirds hold the slots and stats box, the bottom third
     * holds the stat labels.
     */
    private int sectionHeight;
    /**
     * A fifth of innerWidth: the slot columns sit in the first and last fifth and the stats box in
     * the middle three.
     */
    private int sectionWidth;
    /**
     * How many label rows of rowSpacing fit in sectionHeight; also the divisor for columnCount and
     * label placement.
     */
    private int itemsPerColumn;
    /**
     * Slots alternate between the left column (even index) and the right column (odd index), so
     * moving one row up or down changes the index by two.
     */
    private int stepSize;
    private int columnCount;
    /**
     * Shared by every instance; the drawing and hit-test loops run up to it, and clears() sets it
     * to zero so they do nothing.
     */
    public static int buttonCount;
    
    /**
     * Vertical start of the slot grid, computed so that the first eight slots are centred in the
     * top two thirds.
     */
    private int gridTop;
    private int gridLeft;
    /**
     * Top-left of the stat label grid in the bottom third; labelY sits two sectionHeights below
     * titleY.
     */
    private int labelX;
    private int labelY;
    private int rowSpacing;
    
    /**
     * Item in the selected slot, or null when the slot is empty or nothing is selected.
     */
    private Item selectedEntry;
    
    private Button primaryButton;
    private Button secondaryButton;
    private Button tertiaryButton;
    
    /**
     * Top-left x ([0]) and y ([1]) of each slot, indexed by slot number; static, so the layout of
     * the last constructed instance is the one used.
     */
    public static int[][] buttonPositions;
    
    private int lineHeight;
    
    /**
     * Lifts the slots and the stats box by a few pixels on small screens (2) and on touch layouts
     * that needed the minimum slot size (3).
     */
    private int yAdjust;
    
    /**
     * Maps slot 0..8 to the same number; onPress uses it as the refId to match when a slot has no
     * item.
     */
    private byte[] digitValues;
    
    static
    {
        Static.regClass(87);
        cinitclone();
    }
    
    public static void resetButtonCount()
    {
        NumberPadScreen.buttonCount = 10;
    }
    
    public static void cinitclone()
    {
        Loader.add(93);
        resetButtonCount();
    }
    
    /**
     * Derives every size and position from the panel's inner area and the screen mode;
     * buttonPositions exists only after this has run.
     */
    public NumberPadScreen(final String label) {
        this.selectedEntry = null;
        this.lineHeight = 0;
        this.yAdjust = 0;
        this.digitValues = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
        this.label = label;
        // On touch screens no slot starts selected; with keys the cursor starts on slot 0.
        if (GameCanvas.touchScreen) {
            this.state = -1;
        }
        else {
            this.state = 0;
        }
        this.anchorX = InfoPanel.rowHeight;
        if (GameCanvas.touchScreen) {
            if (InfoPanel.fastMode) {
                this.anchorX = 32;
            }
            else {
                this.anchorX = 28;
            }
        }
        this.sectionHeight = this.innerHeight / 3;
        this.sectionWidth = this.innerWidth / 5;
        this.lineHeight = GameCanvas.lineHeight;
        int n = InfoPanel.padding;
        // Caps the slot size so that six slots fit the inner height; with innerHeight 180 the cap
        // is 31.
        if (this.anchorX > this.innerHeight / 6 + 1) {
            this.anchorX = this.innerHeight / 6 + 1;
        }
        // Touch layouts get at least 23 pixels so a slot stays big enough to hit, and the whole
        // grid moves up 3 pixels.
        if (GameCanvas.touchScreen && this.anchorX < 23) {
            GameCanvas.isDebugMode();
            this.anchorX = 23;
            this.yAdjust = 3;
        }
        // The slot size always ends up odd here, e.g. 28 becomes 27.
        if (this.anchorX % 2 == 0) {
            --this.anchorX;
        }
        this.rowSpacing = GameCanvas.lineHeight;
        if (GameCanvas.smallScreen) {
            n = 2;
            this.rowSpacing = GameCanvas.lineHeight - 4;
            this.yAdjust = 2;
        }
        this.labelX = InfoPanel.titleX + n;
        this.labelY = InfoPanel.titleY + (this.sectionHeight << 1) + n;
        NumberPadScreen.buttonCount = 10;
        this.itemsPerColumn = this.sectionHeight / this.rowSpacing;
        // Ceiling division of the label count by itemsPerColumn: 7 labels at 3 per column give 6 /
        // 3 + 1 = 3 columns.
        this.columnCount = (LocalPlayer.menuLabels.length - 1) / this.itemsPerColumn + 1;
        if (this.columnCount <= 0) {
            this.columnCount = 1;
        }
        this.stepSize = 2;
        int n2;
        // Only the first eight slots, four rows of two, are used to centre the grid; slots 8 and 9
        // are placed relative to them.
        if ((n2 = NumberPadScreen.buttonCount) > 8) {
            n2 = 8;
        }
        // With sectionHeight 60, anchorX 27 and eight slots: (120 - 3 * 27) / 2 - 2 = 17, so the
        // grid starts 17 pixels below titleY.
        this.gridTop = InfoPanel.titleY + ((this.sectionHeight << 1) - ((n2 + 1) / 2 - 1) * this.anchorX) / 2 - 2;
        this.gridLeft = InfoPanel.titleX + this.sectionWidth / 2 - this.anchorX / 2;
        this.kind = 1;
        NumberPadScreen.buttonPositions = new int[NumberPadScreen.buttonCount][2];
        for (int i = 0; i < NumberPadScreen.buttonPositions.length; ++i) {
            // Slot 8 is moved inward and upward from the left column by anchorX * 5 / 4; with
            // anchorX 27 that is 33 pixels, which puts it 6 pixels above slot 6 and to its right.
            if (i == 8) {
                NumberPadScreen.buttonPositions[i][0] = this.gridLeft + i % 2 * ((this.sectionWidth << 2) + 3) + this.anchorX * 5 / 4;
                NumberPadScreen.buttonPositions[i][1] = this.gridTop - this.anchorX / 2 + i / 2 * this.anchorX - this.anchorX * 5 / 4 - this.yAdjust;
            }
            else if (i == 9) {
                // Slot 9 mirrors slot 8: it is pulled left from the right column by the same 5/4
                // of a slot.
                NumberPadScreen.buttonPositions[i][0] = this.gridLeft + i % 2 * ((this.sectionWidth << 2) + 3) - this.anchorX * 5 / 4;
                NumberPadScreen.buttonPositions[i][1] = this.gridTop - this.anchorX / 2 + i / 2 * this.anchorX - this.anchorX * 5 / 4 - this.yAdjust;
            }
            else {
                // Regular slots: the right column is four fifths of the width plus 3 pixels to the
                // right, and each row of two is one slot height lower.
                NumberPadScreen.buttonPositions[i][0] = this.gridLeft + i % 2 * ((this.sectionWidth << 2) + 3);
                NumberPadScreen.buttonPositions[i][1] = this.gridTop - this.anchorX / 2 + i / 2 * this.anchorX - this.yAdjust;
            }
        }
        // The ids 0, 1 and 3 passed here are the ones onPress switches on; only the first two are
        // placed as tabs.
        this.primaryButton = new Button(TextResources.ChangeLabel, 0, (InfoPanel)this);
        this.primaryButton = WidgetRenderer.positionTab(this.primaryButton, 0);
        this.secondaryButton = new Button(TextResources.QuickCheck, 1, (InfoPanel)this);
        this.secondaryButton = WidgetRenderer.positionTab(this.secondaryButton, 1);
        // Not placed as a tab; it is only shown as the last entry of the equipment set menu opened
        // by onPress case 1.
        this.tertiaryButton = new Button(TextResources.ForgetLabel, 3, (InfoPanel)this);
    }
    
    @Override
    public final void refreshState() {
        // With touch input slot 0 is selected along with its item; otherwise nothing is selected.
        this.idle = false;
        if (GameCanvas.canUseTouch()) {
            this.state = 0;
            this.selectedEntry = (Item)GameScene2.session.dragWidth.lookup(new StringBuffer().append(this.state).toString());
        }
        else {
            this.state = -1;
            this.selectedEntry = null;
        }
        this.otherImages = this.primaryButton;
        // Recomputed because the number of menu labels can change between openings.
        this.columnCount = (LocalPlayer.menuLabels.length - 1) / this.itemsPerColumn + 1;
        if (this.columnCount <= 0) {
            this.columnCount = 1;
        }
        this.moveImages = this.secondaryButton;
    }
    
    @Override
    public final void onPress(final int n, final int n2) {
        // Cases follow the button ids: 0 primary, 1 secondary, 2 the equipment set entries (n2 is
        // the set index), 3 tertiary.
        switch (n) {
            case 0: {
                // An emptied slot 9 has no digitValues entry to match by.
                if (this.state >= 0 && (this.selectedEntry != null || this.state < this.digitValues.length)) {
                    final ObjectList<Item> list;
                    final ObjectList<Item> list2 = (ObjectList<Item>)(Object)(list = new ObjectList<Item>());
                    byte selectedActionId;
                    // A filled slot matches items by its item's refId; an empty slot 0..8 matches
                    // by its own index through digitValues.
                    if (this.selectedEntry != null) {
                        selectedActionId = this.selectedEntry.refId;
                    }
                    else {
                        selectedActionId = this.digitValues[this.state];
                    }
                    for (int i = 0; i < LocalPlayer.entities.size(); ++i) {
                        final Item item;
                        // Keeps items of category 3 with the same refId whose tier is 0 or equals
                        // session.idleFrames; if none are left, a message is shown and no popup
                        // opens.
                        if ((item = (Item)LocalPlayer.entities.get(i)).category == 3 && item.refId == selectedActionId && (item.tier == 0 || item.tier == GameScene2.session.idleFrames)) {
                            list.add(item);
                        }
                    }
                    final ObjectList<Item> list3 = list;
                    if (list2.size() == 0) {
                        GameCanvas.showInfo(TextResources.NoSimilarEquipmentMessage);
                        return;
                    }
                    final ThumbnailListPanel thumbnailListPanel = new ThumbnailListPanel();
                    final ThumbnailListPanel thumbnailListPanel2;
                    (thumbnailListPanel2 = thumbnailListPanel).placement = ((this.state % 2 == 0) ? 2 : 0);
                    thumbnailListPanel2.items = (ObjectList<Item>)(Object)list3;
                    if (thumbnailListPanel2.items != null && thumbnailListPanel2.items.size() != 0) {
                        thumbnailListPanel2.closeButton = new Button(TextResources.Close, -1, (InfoPanel)thumbnailListPanel2);
                        thumbnailListPanel2.closeButton = WidgetRenderer.positionTab(thumbnailListPanel2.closeButton, 2);
                        thumbnailListPanel2.equipButton = new Button(TextResources.Equipment, 3, (InfoPanel)thumbnailListPanel2);
                        thumbnailListPanel2.equipButton = WidgetRenderer.positionTab(thumbnailListPanel2.equipButton, 0);
                        thumbnailListPanel2.width = anchorX;
                        // One row per item, at most five rows: 7 items at anchorX 27 give 189,
                        // capped to 135.
                        thumbnailListPanel2.height = thumbnailListPanel2.items.size() * anchorX;
                        if (thumbnailListPanel2.height > anchorX * 5) {
                            thumbnailListPanel2.height = anchorX * 5;
                        }
                        thumbnailListPanel2.x = buttonPositions[this.state][0] + anchorX + 2;
                        if (thumbnailListPanel2.placement == 0) {
                            thumbnailListPanel2.x = buttonPositions[this.state][0] - anchorX - 4;
                        }
                        // Centred on the slot, then clamped to stay at least 2 pixels from the top
                        // and clear of the bottom bar.
                        thumbnailListPanel2.y = buttonPositions[this.state][1] + InfoPanel.originX / 2 - thumbnailListPanel2.height / 2;
                        if (thumbnailListPanel2.y < 2) {
                            thumbnailListPanel2.y = 2;
                        }
                        if (thumbnailListPanel2.y + thumbnailListPanel2.height + 2 > GameLoopCanvas.screenHeight - GameCanvas.topBarHeight) {
                            thumbnailListPanel2.y = GameLoopCanvas.screenHeight - thumbnailListPanel2.height - 2 - GameCanvas.topBarHeight;
                        }
                        // The scroll range is the full list height minus the visible height, 189 -
                        // 135 = 54 in the example above.
                        thumbnailListPanel2.scroller = new Scroller(thumbnailListPanel2.x, thumbnailListPanel2.y, thumbnailListPanel2.width, thumbnailListPanel2.height, thumbnailListPanel2.items.size() * anchorX - thumbnailListPanel2.height, true);
                        thumbnailListPanel2.rowHeight = anchorX;
                        // Touch input gets the buttons focused and the popup positioned; with keys
                        // the list starts with scrollState -1.
                        if (GameCanvas.canUseTouch()) {
                            thumbnailListPanel2.scrollState = 0;
                            thumbnailListPanel2.positionPopup();
                            thumbnailListPanel2.pressedImages = thumbnailListPanel2.closeButton;
                            thumbnailListPanel2.otherImages = thumbnailListPanel2.equipButton;
                            thumbnailListPanel2.focusImages = thumbnailListPanel2.pressedImages;
                            thumbnailListPanel2.activeImages = thumbnailListPanel2.equipButton;
                        }
                        else {
                            thumbnailListPanel2.scrollState = -1;
                        }
                    }
                    GameCanvas.setPopup(thumbnailListPanel);
                    return;
                }
                break;
            }
            case 1: {
                final ObjectList<Button> list4 = new ObjectList<Button>();
                // Builds one button per equipment set, each carrying its index, with the tertiary
                // button as the final entry.
                for (int j = 0; j < TextResources.EquipmentSets.length; ++j) {
                    list4.add(new Button(TextResources.EquipmentSets[j], 2, j, (InfoPanel)this));
                }
                list4.add(this.tertiaryButton);
                GameCanvas.menuController.openList(list4, 2, TextResources.QuickCheck);
                return;
            }
            case 2: {
                // An existing group with the chosen index is rebound; otherwise a new group is
                // created, bound and added. Either way quick slots are refreshed and the result is
                // saved.
                for (int k = 0; k < LocalPlayer.spareList.size(); ++k) {
                    final QuickSlotGroup group;
                    if ((group = (QuickSlotGroup)LocalPlayer.spareList.get(k)).groupIndex == n2) {
                        group.bind((byte)n2);
                        QuickSlotGroup.refreshAll(false);
                        Storage.save();
                        return;
                    }
                }
                final QuickSlotGroup group2;
                (group2 = new QuickSlotGroup()).bind((byte)n2);
                LocalPlayer.spareList.add(group2);
                QuickSlotGroup.refreshAll(false);
                Storage.save();
                return;
            }
            case 3: {
                // Empties every spare group, saves, then refreshes all quick slots with true.
                LocalPlayer.spareList.removeAll();
                Storage.save();
                QuickSlotGroup.refreshAll(true);
                break;
            }
            default:
        }
    }
    
    @Override
    public final void drawOverlay(final Painter painter) {
        // On small screens the stats box, portrait and HUD shift 3 pixels left.
        int n = 0;
        if (GameCanvas.smallScreen) {
            n = 3;
        }
        // Stats box in the middle three fifths of the top two thirds; the five lines below start
        // 17 pixels in from its left edge, each with its icon 8 pixels left of the text.
        WidgetRenderer.drawBorderedBox(painter, InfoPanel.titleX + InfoPanel.innerWidth / 2 - this.sectionWidth * 3 / 2 - n, InfoPanel.titleY + InfoPanel.padding - this.yAdjust, this.sectionWidth * 3, (this.sectionHeight << 1) - (InfoPanel.padding << 1) + this.yAdjust, (byte)0, 3);
        final int n2 = InfoPanel.titleX + InfoPanel.innerWidth / 2 - this.sectionWidth * 3 / 2 - n + 3 + 14;
        final int n3 = InfoPanel.titleY + InfoPanel.padding + 4 - this.yAdjust;
        WidgetRenderer.statIcons.draw(2, n2 - 8, n3 + 5, 0, 3, painter);
        // While a cached change is pending and flashCounter is 60 or more, the cached value is
        // shown in the highlight font; otherwise the current/maximum pair is shown as "a/b".
        if (InfoPanel.cacheA.count > 0 && InfoPanel.flashCounter >= 60) {
            InfoPanel.cacheA.drawValue(painter, Fonts.highlightFont, n2, n3);
        }
        else {
            Fonts.secondaryFont.drawText(painter, new StringBuffer().append(LocalPlayer.statA).append("/").append(LocalPlayer.statD).toString(), n2, n3, 0);
        }
        WidgetRenderer.statIcons.draw(4, n2 - 8, n3 + this.lineHeight + 5, 0, 3, painter);
        if (InfoPanel.cacheB.count > 0 && InfoPanel.flashCounter >= 60) {
            InfoPanel.cacheB.drawValue(painter, Fonts.highlightFont, n2, n3 + this.lineHeight);
        }
        else {
            Fonts.secondaryFont.drawText(painter, new StringBuffer().append(LocalPlayer.statC).append("/").append(LocalPlayer.statF).toString(), n2, n3 + this.lineHeight, 0);
        }
        WidgetRenderer.statIcons.draw(3, n2 - 8, n3 + (this.lineHeight << 1) + 5, 0, 3, painter);
        if (InfoPanel.cacheC.count > 0 && InfoPanel.flashCounter >= 60) {
            InfoPanel.cacheC.drawValue(painter, Fonts.highlightFont, n2, n3 + (this.lineHeight << 1));
        }
        else {
            Fonts.secondaryFont.drawText(painter, new StringBuffer().append(LocalPlayer.statB).append("/").append(LocalPlayer.statE).toString(), n2, n3 + (this.lineHeight << 1), 0);
        }
        WidgetRenderer.statIcons.draw(6, n2 - 8, n3 + this.lineHeight * 3 + 5, 0, 3, painter);
        // With nothing cached, the fourth line shows "00:00".
        if (InfoPanel.cacheD.count <= 0) {
            Fonts.secondaryFont.drawText(painter, "00:00", n2, n3 + this.lineHeight * 3, 0);
        }
        else {
            InfoPanel.cacheD.drawValue(painter, Fonts.highlightFont, n2, n3 + this.lineHeight * 3);
        }
        WidgetRenderer.statIcons.draw(5, n2 - 8, n3 + 5 + (this.lineHeight << 2), 0, 3, painter);
        Fonts.secondaryFont.drawText(painter, new StringBuffer().append(GameScene2.session.dishCount).toString(), n2, n3 + (this.lineHeight << 2), 0);
        for (int i = 0; i < NumberPadScreen.buttonCount; ++i) {
            // Only slots 0..7 get a frame; slots 8 and 9 show just their item or icon.
            if (i < 8) {
                WidgetRenderer.drawBorderedBox(painter, NumberPadScreen.buttonPositions[i][0] - 1, NumberPadScreen.buttonPositions[i][1] - 1, this.anchorX - 2, this.anchorX - 2, (byte)0, 3);
            }
            final Item item;
            // A filled slot draws its item sprite and highlight; an empty one draws the default
            // icon with the same index, if icons are loaded.
            if ((item = (Item)GameScene2.session.dragWidth.lookup(String.valueOf(i))) != null) {
                item.drawSprite(painter, NumberPadScreen.buttonPositions[i][0] + this.anchorX / 2 - 1, NumberPadScreen.buttonPositions[i][1] + this.anchorX / 2 - 1, this.anchorX - 3);
                item.drawIconHighlight(painter, NumberPadScreen.buttonPositions[i][0] + this.anchorX / 2 - 1, NumberPadScreen.buttonPositions[i][1] + this.anchorX / 2 - 1, this.anchorX);
            }
            else if (WidgetRenderer.slotIcons != null) {
                WidgetRenderer.slotIcons.draw(i, NumberPadScreen.buttonPositions[i][0] + this.anchorX / 2 - 1, NumberPadScreen.buttonPositions[i][1] + this.anchorX / 2 - 1, 0, 3, painter);
            }
            // The selected slot is outlined by two white rectangles, one inset by a pixel, only
            // while MenuScreen reports a mark.
            if (this.state == i && MenuScreen.isAnyMarked()) {
                painter.setColor(-1);
                painter.drawRect(NumberPadScreen.buttonPositions[i][0], NumberPadScreen.buttonPositions[i][1], this.anchorX - 4, this.anchorX - 4);
                painter.drawRect(NumberPadScreen.buttonPositions[i][0] + 1, NumberPadScreen.buttonPositions[i][1] + 1, this.anchorX - 6, this.anchorX - 6);
            }
        }
        // Portrait and HUD are centred around three fifths of the width, one sectionHeight below
        // the title.
        painter.drawImage(Character.portrait, InfoPanel.titleX + InfoPanel.innerWidth / 5 * 3 + 1 - n, InfoPanel.titleY + this.sectionHeight + GameScene2.session.ySpacing / 4, 3);
        GameScene2.session.drawHud(painter, InfoPanel.titleX + InfoPanel.innerWidth / 5 * 3 - n, InfoPanel.titleY + this.sectionHeight + GameScene2.session.ySpacing / 4, true);
        WidgetRenderer.drawBorderedBox(painter, InfoPanel.titleX, InfoPanel.titleY + (this.sectionHeight << 1), InfoPanel.innerWidth, this.sectionHeight - InfoPanel.padding, (byte)0, 4);
        // Names and values are drawn side by side, the value 25 pixels right of its name, only
        // when the screen is not small and more than two rows fit; otherwise each entry alternates
        // as noted below.
        if (!GameCanvas.smallScreen && this.itemsPerColumn != 2) {
            for (int j = 0; j < LocalPlayer.menuLabels.length; ++j) {
                // Label j goes to column j / itemsPerColumn and row j % itemsPerColumn: with 3
                // rows, innerWidth 200 and 3 columns, label 4 lands 66 pixels right and one
                // rowSpacing down.
                Fonts.FontRenderer.drawText(painter, TextResources.StatKeys[j], this.labelX + j / this.itemsPerColumn * InfoPanel.innerWidth / this.columnCount, this.labelY + j % this.itemsPerColumn * this.rowSpacing, 0);
                Fonts.secondaryFont.drawText(painter, new StringBuffer().append(LocalPlayer.menuLabels[j]).toString(), this.labelX + j / this.itemsPerColumn * InfoPanel.innerWidth / this.columnCount + 25, this.labelY + j % this.itemsPerColumn * this.rowSpacing, 0);
            }
        }
        else {
            if (!GameCanvas.smallScreen) {
                GameCanvas.isDebugMode();
            }
            // Without room for both, the stat names and their values take turns
            for (int k = 0; k < LocalPlayer.menuLabels.length; ++k) {
                // Names show for 20 of every 60 frames and values for the remaining 40.
                if (GameCanvas.frameCount % 60 < 20) {
                    Fonts.secondaryFont.drawText(painter, TextResources.StatKeys[k], this.labelX + k / this.itemsPerColumn * InfoPanel.innerWidth / this.columnCount, this.labelY + k % this.itemsPerColumn * this.rowSpacing, 0);
                }
                else {
                    Fonts.secondaryFont.drawText(painter, new StringBuffer().append(LocalPlayer.menuLabels[k]).toString(), this.labelX + k / this.itemsPerColumn * InfoPanel.innerWidth / this.columnCount, this.labelY + k % this.itemsPerColumn * this.rowSpacing, 0);
                }
            }
        }
        GameCanvas.applyCamera(painter);
        // The item card and the base overlay are drawn only with a valid selection and no menu or
        // popup on screen; the card also needs idle to be set.
        if (MenuScreen.isAnyMarked() && !GameCanvas.menuController.visible && GameCanvas.popup == null && this.state >= 0) {
            if (this.idle && this.selectedEntry != null) {
                InfoPanel.drawCard(painter, this.selectedEntry, null, InfoPanel.posX, InfoPanel.posY, false, GameScene2.session, 0);
            }
            super.drawOverlay(painter);
        }
    }
    
    @Override
    public final void clearState() {
        if (this.selectedEntry != null) {
            this.updateIdle();
        }
        // Keeps the flash phase in 0..119; drawOverlay shows cached values only in the upper half
        // of that range.
        InfoPanel.flashCounter = GameCanvas.frameCount % 120;
        InfoPanel.cacheA.clear();
        InfoPanel.cacheB.clear();
        InfoPanel.cacheC.clear();
        InfoPanel.cacheD.clear();
    }
    
    @Override
    public final void activateSlot() {
        boolean b = false;
        final int state = this.state;
        // Direction 0 lowers the index: slot 8 goes to 6, a left-column slot hands focus back
        // through setSelectedValue, and any other slot moves to its left neighbour.
        if (GameCanvas.isDirectionHeld(0)) {
            if (this.state == 8) {
                this.state = 6;
            }
            else if (this.state % this.stepSize == 0) {
                MenuScreen.setSelectedValue((byte)0);
            }
            else {
                --this.state;
            }
            GameCanvas.clearDirectionKeys(0);
            b = true;
        }
        else if (GameCanvas.isDirectionHeld(2)) {
            if (this.state == 9) {
                this.state = 7;
            }
            else {
                ++this.state;
            }
            GameCanvas.clearDirectionKeys(2);
            b = true;
        }
        else if (GameCanvas.isDirectionHeld(1)) {
            // Directions 1 and 3 move a whole row (stepSize) and leave the state unchanged at the
            // top row or when the next row would pass the last slot.
            if (this.state >= this.stepSize) {
                this.state -= this.stepSize;
            }
            GameCanvas.clearDirectionKeys(1);
            b = true;
        }
        else if (GameCanvas.isDirectionHeld(3)) {
            if (this.state < NumberPadScreen.buttonCount - this.stepSize) {
                this.state += this.stepSize;
            }
            GameCanvas.clearDirectionKeys(3);
            b = true;
        }
        if (b) {
            this.idle = false;
            // After a move the index is bounded by the last slot, buttonCount - 1, before slots 8
            // and 9 are checked.
            this.state = WidgetRenderer.clampIndex(this.state, NumberPadScreen.buttonCount - 1, false);
            // Slots 8 and 9 can only be selected while they hold an item
            if (this.state == 8) {
                // Moving down from slot 6 lands on 8; if 8 is empty it goes to 9 when 9 holds an
                // item, and otherwise reverts to 6 and returns without calling the base method.
                if ((Item)GameScene2.session.dragWidth.lookup(new StringBuffer().append(this.state).toString()) == null) {
                    if ((Item)GameScene2.session.dragWidth.lookup("9") == null) {
                        this.state = state;
                        return;
                    }
                    this.state = 9;
                }
            }
            else if (this.state == 9 && (Item)GameScene2.session.dragWidth.lookup(new StringBuffer().append(this.state).toString()) == null) {
                if ((Item)GameScene2.session.dragWidth.lookup("8") == null) {
                    this.state = state;
                    return;
                }
                this.state = 8;
            }
            this.selectedEntry = (Item)GameScene2.session.dragWidth.lookup(new StringBuffer().append(this.state).toString());
        }
        super.activateSlot();
    }
    
    @Override
    public final void handleSlotClicks() {
        // Slot hit boxes start 2 pixels up and left of the slot corner and are anchorX square.
        if (GameCanvas.isPointerClickedIn(InfoPanel.titleX, InfoPanel.titleY, InfoPanel.innerWidth, InfoPanel.innerHeight)) {
            for (int i = 0; i < NumberPadScreen.buttonCount; ++i) {
                if (GameCanvas.isPointerClickedIn(NumberPadScreen.buttonPositions[i][0] - 2, NumberPadScreen.buttonPositions[i][1] - 2, this.anchorX, this.anchorX)) {
                    // A tap on an empty slot 8 or 9 is consumed without changing the selection.
                    if (i == 8 || i == 9) {
                        if ((Item)GameScene2.session.dragWidth.lookup(String.valueOf(i)) == null) {
                            GameCanvas.pointerMoved = false;
                            break;
                        }
                    }
                    // The first tap selects a slot and makes the primary button the active
                    // control; a second tap on the same slot activates the primary button.
                    if (i != this.state) {
                        this.state = i;
                        this.selectedEntry = (Item)GameScene2.session.dragWidth.lookup(new StringBuffer().append(this.state).toString());
                        this.otherImages = this.primaryButton;
                        this.activeImages = this.otherImages;
                        this.idle = false;
                    }
                    else {
                        this.primaryButton.activate();
                    }
                    GameCanvas.pointerMoved = false;
                    break;
                }
            }
        }
        super.handleSlotClicks();
    }
    
    @Override
    public final void refreshAll() {
        // Needs state in 0..9; on screens 400 or more wide the card sits at a fixed x beside the
        // selected slot's row.
        if (GameLoopCanvas.screenWidth >= 400) {
            this.placeAt(this.selectedEntry, InfoPanel.titleX + InfoPanel.cardOffsetX, NumberPadScreen.buttonPositions[this.state][1] + 1);
            return;
        }
        // On narrow screens the card goes right of a left-column slot and left of a right-column
        // slot, one slot height lower; this reads selectedEntry.width, so an item must be
        // selected.
        if (this.state % 2 == 0) {
            this.placeAt(this.selectedEntry, NumberPadScreen.buttonPositions[this.state][0] + this.anchorX + this.selectedEntry.width / 2 + 2, NumberPadScreen.buttonPositions[this.state][1] + this.anchorX);
            return;
        }
        this.placeAt(this.selectedEntry, NumberPadScreen.buttonPositions[this.state][0] - this.selectedEntry.width / 2 - 6, NumberPadScreen.buttonPositions[this.state][1] + this.anchorX);
    }
    
    @Override
    public final void onPause() {
        final Item selectedEntry;
        // The selection follows a changed item in the current slot, including a slot that was
        // emptied or newly filled.
        if ((selectedEntry = (Item)GameScene2.session.dragWidth.lookup(new StringBuffer().append(this.state).toString())) != this.selectedEntry) {
            this.selectedEntry = selectedEntry;
            // drawOverlay shows the card only while idle is set, so clearing it hides the card of
            // the old item.
            this.idle = false;
        }
    }
    
    /**
     * Empties the shared slot count and positions; the next constructor call rebuilds both.
     */
    public static void clears() {
        NumberPadScreen.buttonCount = 0;
        NumberPadScreen.buttonPositions = null;
    }
}
