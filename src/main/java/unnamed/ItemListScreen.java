/*
 * Shows Hero.shopList as a scrolling list of Equipment rows in three sections, each under a
 * heading row. Headings are placed after the first primaryCount rows and after the first
 * totalCount rows, so the layout matches the data only when types 1, 2 and 4 come first, then type
 * 3, then the rest. activate fills those static counts. Drawing, keyboard scrolling and pointer
 * hit-testing each add one row per heading passed. Selection by key or pointer goes through
 * selectCurrent, which sets selectedItem, its action buttons and the scrolling name tooltip;
 * action widgets call back into onRelease to send point counts through MessageSender or bind the
 * entry to a Hero slot.
 */
package unnamed;

public final class ItemListScreen extends MenuPanel
{
    /**
     * The entry that row actions and the detail panel work on; null when nothing is selected or
     * when the selected row is a placeholder with maxDurability -1.
     */
    private Equipment selectedItem;
    /**
     * Action widgets for the selected entry; setButtons fills it only when pointer events are
     * available, and when non-null it is drawn and updated every frame.
     */
    private ObjectList menuButtons;
    /**
     * Its action id 3 opens the shortcut slot list in onRelease; clears sets it back to null.
     */
    public static Widget cancelButton;
    /**
     * Input box opened in step 0; step 1 with value 0 reads the typed quantity from it.
     */
    private PromptDialog quantityDialog;
    private Scroller scroller;
    /**
     * Scrolls the selected name when it is wider than the space; drawWidgets uses its offset and
     * maxWidth to shift and clip the text.
     */
    private MessageBubbleAnimator tooltip;
    private HpBar scrollBar;
    /**
     * Count of type 1, 2 and 4 entries from activate; the second heading follows this many rows.
     */
    private static int primaryCount;
    /**
     * primaryCount plus the type 3 entries; the third heading follows this many rows, and entries
     * of any other type are counted in neither.
     */
    private static int totalCount;
    /**
     * Type 3 entries with maxDurability of zero or more and tier10 of 0, shown against
     * Hero.wakeLevel in the second heading.
     */
    public static int readyCount;
    
    /**
     * Only primaryCount is reset here; clears resets all three counters.
     */
    public static void resetCounts() {
        ItemListScreen.primaryCount = 0;
    }
    
    /**
     * Run from the static initializer when the class loads.
     */
    public static void initStaticFields() {
        Loader.addValue(43);
        resetCounts();
    }
    
    /**
     * The tooltip is first made with width 0 and remade at the end once menuSpare is known.
     */
    public ItemListScreen(final String title) {
        this.menuButtons = new ObjectList();
        this.tooltip = new MessageBubbleAnimator(0);
        this.scrollBar = new HpBar();
        this.label = title;
        // The widget is not kept in a field; its action id 0 matches the add-point step in
        // onRelease.
        new Widget(TextResources.textAddPoint, 0, this);
        ItemListScreen.cancelButton = new Widget(TextResources.textShortcut, 3, this);
        this.scroller = new Scroller();
        this.kind = 3;
        // menuSpare serves as the row height in pixels throughout the class; compact panels use 36
        // instead of 32.
        this.menuSpare = 32;
        if (this.compact) {
            this.menuSpare = 36;
        }
        // Width left of the row icon and padding: with innerWidth 200, menuSpare 32 and
        // visibleRows 4 it is 200 - (32 + 8 + 3) = 157.
        this.tooltip = new MessageBubbleAnimator(this.innerWidth - (this.menuSpare + (this.visibleRows << 1) + 3));
    }
    
    /**
     * Rebuilds the scroll range and section counts each time it runs, so changes to Hero.shopList
     * show up; then selects row 0 in touch UI mode or leaves no selection.
     */
    public final void activate() {
        this.selectedItem = null;
        // Covers every entry plus three heading rows, minus the visible height, plus padding: 10
        // entries, menuSpare 32, innerHeight 200 and visibleRows 4 give 11 * 32 - 200 + 12 + 64 =
        // 228.
        final int scrollHeight = (Hero.shopList.size() + 1) * this.menuSpare - this.innerHeight + this.visibleRows * 3 + (this.menuSpare << 1);
        this.scroller = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, scrollHeight, true);
        this.scrollBar.setBounds(this.titleX + this.innerWidth + this.visibleRows, this.titleY + this.visibleRows / 2, this.innerHeight - (this.visibleRows << 1));
        ItemListScreen.primaryCount = 0;
        ItemListScreen.totalCount = 0;
        ItemListScreen.readyCount = 0;
        // Types 1, 2 and 4 fall through to the shared totalCount increment; type 3 skips
        // primaryCount; any other type hits continue and is counted nowhere.
        for (int idx = 0; idx < Hero.shopList.size(); ++idx) {
            final Equipment eq;
            if ((eq = (Equipment)Hero.shopList.get(idx)).type == 1 || eq.type == 4 || eq.type == 2) {
                ++ItemListScreen.primaryCount;
            }
            else if (eq.type != 3) {
                continue;
            }
            else if (eq.maxDurability >= 0 && eq.tier10 == 0) {
                ++ItemListScreen.readyCount;
            }
            ++ItemListScreen.totalCount;
        }
        this.idle = false;
        if (MainCanvas.isTouchUiReady()) {
            this.status = 0;
            this.selectCurrent();
        }
        else {
            // status -1 means no row is selected; setButtons(null) clears both the pointer buttons
            // and the key images.
            this.status = -1;
            this.setButtons((ObjectList)null);
        }
    }
    
    /**
     * Widgets built in this class pass step values 0 to 4 as their second argument and a value as
     * their third, matching the cases below. The loop repeats only when a case changes step and
     * continues, as step 0 does to reach step 2.
     */
    public final void onRelease(int step, int val) {
        while (true) {
            switch (step) {
                case 0: {
                    if (this.selectedItem != null) {
                        // keyBuffer is indexed by the entry's level field; at or above
                        // Equipment.maxLevelSeen no points are offered, and the actions go
                        // straight into menuButtons without repositioning.
                        if (Hero.keyBuffer[this.selectedItem.level] >= Equipment.maxLevelSeen) {
                            MainCanvas.showMessage(TextResources.msgSkillMaxed);
                            this.menuButtons = this.selectedItem.getActions();
                            return;
                        }
                        // More than one reserved point asks for a quantity; the box's confirm
                        // widget comes back as step 1 with value 0.
                        if (Hero.reservedCounter > 1) {
                            this.quantityDialog = MainCanvas.createInputBox(TextResources.msgEnterPoints, new Widget(TextResources.textAddPoints, 1, 0, this), TextResources.textAddPoint);
                            MainCanvas.popupDialog = this.quantityDialog;
                            return;
                        }
                        if (Hero.reservedCounter == 1) {
                            // a single point left: ask for confirmation instead of a quantity
                            val = 0;
                            step = 2;
                            continue;
                        }
                    }
                    // With no selection, or reservedCounter of 0 or less, nothing happens.
                    break;
                }
                case 1: {
                    if (this.selectedItem != null) {
                        // Value 0 comes from the quantity box; any other value comes from the
                        // single-point confirmation, which always sends 1.
                        if (val == 0) {
                            int c;
                            try {
                                // Negative or unparseable text, including numbers outside int
                                // range, becomes 1, while zero is sent as typed. The cast to short
                                // keeps only 0 to 32767 unchanged.
                                if ((c = Integer.parseInt(this.quantityDialog.inputField.getText())) < 0) {
                                    c = 1;
                                }
                            }
                            catch (Exception ex) {
                                c = 1;
                            }
                            MessageSender.getInstance().sendMoveItem(this.selectedItem.level, (short)c);
                            MainCanvas.closeDialogs();
                            return;
                        }
                        MessageSender.getInstance().sendMoveItem(this.selectedItem.level, (short)1);
                        MainCanvas.closeDialogs();
                        return;
                    }
                    break;
                }
                case 2: {
                    // Its button comes back as step 1 with value 1, which sends a single point.
                    MainCanvas.showDialogWithButton(TextResources.msgAddOnePoint, new Widget(TextResources.textAddPoint, 1, 1, this), true);
                    return;
                }
                case 3: {
                    // Shortcuts need an entry with maxDurability above 0; placeholders and level-0
                    // entries are ignored.
                    if (this.selectedItem == null || this.selectedItem.maxDurability <= 0) {
                        return;
                    }
                    // Type 1 entries are refused while GameMap.pathMode is 4, and type 4 entries
                    // while it is not, both with the same message.
                    if (this.selectedItem == null || (GameMap.pathMode == 4 && this.selectedItem.type == 1) || (GameMap.pathMode != 4 && this.selectedItem.type == 4)) {
                        MainCanvas.showMessage(TextResources.msgSkillSeaOnly);
                        return;
                    }
                    final ObjectList list = new ObjectList();
                    Widget w = null;
                    // Offers slots 0 to 5 except 2, with slot 5 only when there are pointer
                    // events. Pointer mode labels show i + 1, text-label mode uses
                    // arrayKeyLabels[i], and otherwise 2i + 1, so slots 0, 1, 3 and 4 read 1, 3, 7
                    // and 9. Each widget comes back as step 4 with its slot index.
                    for (int i = 0; i < 6; ++i) {
                        if (i != 2) {
                            if (MainCanvas.hasPointerEvents || i != 5) {
                                if (MainCanvas.hasPointerEvents) {
                                    w = new Widget(TextResources.textKeyPrefix + " " + (i + 1), 4, i, this);
                                }
                                else if (TextField2.useTextLabels) {
                                    w = new Widget(TextResources.textKeyPrefix + " " + TextResources.arrayKeyLabels[i], 4, i, this);
                                }
                                else {
                                    w = new Widget(TextResources.textKeyPrefix + " " + ((i << 1) + 1), 4, i, this);
                                }
                                list.add(w);
                            }
                        }
                    }
                    MainCanvas.partyMenu.showList(list, 2, TextResources.textShortcut);
                    return;
                }
                case 4: {
                    if (this.selectedItem != null) {
                        // The effect copies the entry's id, level and typeId; hasTarget is set
                        // only for type 2. Hero.setSlot then stores it in slot val.
                        final EffectData effect = new EffectData(this.selectedItem.itemId, (short)(-1));
                        effect.level = this.selectedItem.level;
                        effect.typeId = this.selectedItem.typeId;
                        effect.hasTarget = (this.selectedItem.type == 2);
                        Hero.setSlot(val, effect, null);
                        GameScreen.countdown = 100;
                    }
                    break;
                }
                default:
                    break;
            }
            return;
        }
    }
    
    /**
     * Rows are drawn in the scrolled, clipped list area that drawSelectionBox sets up. After that
     * the scroll bar, detail panel, buttons and MenuPanel's own widgets are drawn.
     */
    public final void drawWidgets(final Painter g) {
        MainCanvas.translateView(g);
        InterfaceRenderer.drawSlotFrame(g, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.visibleRows, (byte)0, 4);
        this.drawSelectionBox(g);
        final int x = this.visibleRows;
        InterfaceRenderer.drawText(g, TextResources.textActiveSkill, x, 0 + this.menuSpare / 2 - 2, 0);
        // y tracks the top of the next row in list coordinates, below the top heading.
        int y = 0 + this.menuSpare;
        if (this.status >= 0 && this.status < Hero.shopList.size() && MenuPanel2.isActiveSet()) {
            int rowTop = this.menuSpare;
            // each section header above the selected row shifts it down by one row
            if (this.status >= ItemListScreen.primaryCount) {
                rowTop += this.menuSpare;
            }
            if (this.status >= ItemListScreen.totalCount) {
                rowTop += this.menuSpare;
            }
            // Four one-pixel strips outline the selected row: left edge, right edge, a line just
            // above it and a line just below it.
            g.setColor(-330796);
            g.fillRect(this.visibleRows / 2, rowTop + this.status * this.menuSpare, 1, this.menuSpare);
            g.fillRect(this.innerWidth - this.visibleRows / 2 - 1, rowTop + this.status * this.menuSpare, 1, this.menuSpare);
            g.fillRect(this.visibleRows / 2 + 1, rowTop + this.status * this.menuSpare - 1, this.innerWidth - this.visibleRows - 1, 1);
            g.fillRect(this.visibleRows / 2 + 1, rowTop + this.status * this.menuSpare + this.menuSpare, this.innerWidth - this.visibleRows - 1, 1);
        }
        // Draws from two indices above the scroll position to one past the visible height:
        // displayValue 320, menuSpare 32 and innerHeight 200 give indices 8 to 15. Skipped rows
        // still advance y, so headings stay in place.
        final int firstRow = this.scroller.displayValue / this.menuSpare - 2;
        final int lastRow = this.innerHeight / this.menuSpare + 1 + firstRow;
        for (int idx = 0; idx < Hero.shopList.size(); ++idx) {
            // only rows near the visible area are drawn
            if (idx >= firstRow && idx <= lastRow) {
                final Equipment eq;
                String s = (eq = (Equipment)Hero.shopList.get(idx)).baseName;
                // maxDurability -1 marks a placeholder row, drawn with a fixed glyph, the
                // new-skill text and the learn-gap line below.
                if (eq.maxDurability == -1) {
                    InterfaceRenderer.glyphSet69.drawGlyph(3, x + this.menuSpare / 2, y + this.menuSpare / 2, 0, 3, g);
                    s = TextResources.textNewSkill;
                }
                else {
                    eq.draw(g, x + this.menuSpare / 2, y + this.menuSpare / 2);
                }
                if (eq.maxDurability == Equipment.maxLevelSeen) {
                    s = eq.baseName + TextResources.textMaxLabel;
                }
                if (eq.maxDurability < 0) {
                    Fonts.smallFont.drawText(g, s, x + this.menuSpare + this.visibleRows, y + this.visibleRows / 2 + 1, 0);
                }
                else if (this.status == idx && MenuPanel2.isActiveSet() && this.tooltip.active) {
                    g.setClip(x + this.menuSpare + this.visibleRows, y, this.tooltip.maxWidth - 1, this.menuSpare);
                    Fonts.bodyFont.drawText(g, s, x + this.menuSpare + this.visibleRows - this.tooltip.offset, y + this.visibleRows / 2 + 1, 0);
                    this.drawSelectionBox(g);
                }
                else {
                    Fonts.bodyFont.drawText(g, s, x + this.menuSpare + this.visibleRows, y + this.visibleRows / 2 + 1, 0);
                }
                if (eq.maxDurability == -1) {
                    Fonts.labelFont.drawText(g, TextResources.msgLearnGap, x + this.menuSpare + this.visibleRows, y + this.visibleRows / 2 + MainCanvas.lineHeight + 1, 0);
                }
                else {
                    // The second line shows the tier10 variant label when tier10 is 1. Otherwise,
                    // types other than 2 and 3 show the level, max-level text or a speed bar out
                    // of 100, and types 2 and 3 show the level with a label chosen by type.
                    if (eq.tier10 == 1) {
                        String s2;
                        if (eq.type == 1) {
                            s2 = TextResources.textEvilActive;
                        }
                        else if (eq.type == 3) {
                            s2 = TextResources.textEvilInternal;
                        }
                        else {
                            s2 = TextResources.textEvilSupport;
                        }
                        Fonts.valueFont.drawText(g, s2, x + this.menuSpare + this.visibleRows, y + this.visibleRows / 2 + MainCanvas.lineHeight + 1, 0);
                    }
                    else if (eq.type != 3 && eq.type != 2) {
                        if (eq.maxDurability >= Equipment.maxLevelSeen) {
                            Fonts.valueFont.drawText(g, TextResources.textMaxLevel, x + this.menuSpare + this.visibleRows, y + this.visibleRows / 2 + MainCanvas.lineHeight + 1, 0);
                        }
                        else if (MainCanvas.smallScreen) {
                            Fonts.valueFont.drawText(g, TextResources.textLevelShort + ": " + eq.maxDurability + "+" + Item.formatValue(eq.speed, (byte)1), x + this.menuSpare + this.visibleRows, y + this.visibleRows / 2 + MainCanvas.lineHeight + 1, 0);
                        }
                        else {
                            Fonts.valueFont.drawText(g, TextResources.textLevelShort + ": " + eq.maxDurability, x + this.menuSpare + this.visibleRows, y + this.visibleRows / 2 + MainCanvas.lineHeight + 1, 0);
                            GameScreen.drawValueBox(g, (byte)3, eq.speed, 100, x + (this.menuSpare << 1), y + this.visibleRows / 2 + MainCanvas.lineHeight + 1, 0, this.visibleRows << 1, this.innerWidth / 2, 1, false, 0, false, 0);
                        }
                    }
                    else {
                        final Fonts valueFont = Fonts.valueFont;
                        final String s3 = TextResources.textLevelShort + ": " + eq.maxDurability + " ";
                        String extra;
                        switch (eq.type) {
                            case 1: {
                                extra = TextResources.textActiveSkill;
                                break;
                            }
                            case 2: {
                                extra = TextResources.textSupportSkill;
                                break;
                            }
                            case 3: {
                                extra = TextResources.textInternalSkill;
                                break;
                            }
                            case 4: {
                                extra = TextResources.textSeaSkill;
                                break;
                            }
                            case 6: {
                                extra = TextResources.textJobSkill;
                                break;
                            }
                            default: {
                                extra = "";
                                break;
                            }
                        }
                        valueFont.drawText(g, s3 + extra, x + this.menuSpare + this.visibleRows, y + this.visibleRows / 2 + MainCanvas.lineHeight + 1, 0);
                    }
                    if (eq.tier > 0) {
                        // Height grows by one pixel per 5 tier points, plus 1, capped at 22: tier
                        // 37 gives 7 + 1 = 8, tier 99 gives 20, and tier 100 or more gives 22. The
                        // bottom _ico rows of the 22-pixel strip are drawn.
                        int _ico = eq.tier / 5;
                        if (_ico < 20) {
                            ++_ico;
                        }
                        else if (_ico == 20) {
                            _ico += 2;
                        }
                        else {
                            _ico = 22;
                        }
                        g.drawRegion(InterfaceRenderer.uiSprite47, 0, 22 - _ico, 22, _ico, 0, x + this.menuSpare / 2, y + this.menuSpare / 2 + 11, 33);
                    }
                }
            }
            y += this.menuSpare;
            // After the last primary row comes the heading with readyCount out of Hero.wakeLevel,
            // and after the last type 3 row the final heading; each heading takes one row of
            // height.
            if (idx == ItemListScreen.primaryCount - 1) {
                InterfaceRenderer.drawText(g, TextResources.textInternalSkill + ": " + ItemListScreen.readyCount + "/" + Hero.wakeLevel, x, y + this.menuSpare / 2 - 6, 0);
                y += this.menuSpare;
            }
            if (idx == ItemListScreen.totalCount - 1) {
                InterfaceRenderer.drawText(g, TextResources.textJobSkill, x, y + this.menuSpare / 2 - 6, 0);
                y += this.menuSpare;
            }
        }
        MainCanvas.translateView(g);
        if (MenuPanel2.isActiveSet()) {
            if (this.scroller.maxValue > 0) {
                this.scrollBar.draw(g);
            }
            // idle is cleared whenever the list scrolls or the selection moves, so the detail
            // panel stays hidden during movement; type 1 and 4 entries get highlight set.
            if (this.idle && this.selectedItem != null) {
                boolean highlight = false;
                if (this.selectedItem.type == 1 || this.selectedItem.type == 4) {
                    highlight = true;
                }
                this.drawDetailPanel(g, this.selectedItem, null, this.menuX, this.menuY, highlight, null, 0);
            }
            // Buttons draw only when MainCanvas.isNoUiOpen is true, at each widget's own x and y
            // as placed by setButtons.
            if (this.menuButtons != null && MainCanvas.isNoUiOpen()) {
                for (int i2 = 0; i2 < this.menuButtons.size(); ++i2) {
                    final Widget b;
                    (b = (Widget)this.menuButtons.get(i2)).draw(g, b.x, b.y);
                }
            }
            super.drawWidgets(g);
        }
    }
    
    /**
     * Despite its name this draws nothing. It resets the view, clips to the list area inside the
     * frame, and translates by the panel origin and the current scroll offset, so rows draw in
     * list coordinates.
     */
    private void drawSelectionBox(final Painter g) {
        MainCanvas.translateView(g);
        g.setClip(this.titleX + 2, this.titleY + 1, this.innerWidth - 4, this.innerHeight - 1 - this.visibleRows - 1);
        g.translate(this.titleX, this.titleY);
        g.translate(0, -this.scroller.displayValue);
    }
    
    /**
     * Steps the scroll spring each frame. While the position is changing or being dragged, idle is
     * cleared; once it rests, tick runs for a selected entry.
     */
    public final void update() {
        final int prev = this.scroller.displayValue;
        this.scroller.applySpring();
        this.scrollBar.setValue(this.scroller.displayValue, this.scroller.maxValue);
        if (this.scroller.displayValue == prev && !this.scroller.tracking) {
            if (this.selectedItem != null) {
                this.tick();
            }
        }
        else {
            this.idle = false;
        }
        this.tooltip.update();
    }
    
    /**
     * Keys 1 and 3 move the selection up and down one row, and keys 0 and 2 set MenuPanel2's
     * active value to 0; each handled key is cleared so it is not read twice.
     */
    public final void triggerWidget() {
        int moved = 0;
        if (MainCanvas.isSkillKeyHeld(1)) {
            --this.status;
            MainCanvas.clearSkillKeys(1);
            moved = 1;
        }
        else if (MainCanvas.isSkillKeyHeld(3)) {
            ++this.status;
            MainCanvas.clearSkillKeys(3);
            moved = 1;
        }
        if (MainCanvas.isSkillKeyHeld(0) || MainCanvas.isSkillKeyHeld(2)) {
            MenuPanel2.setActiveValue((byte)0);
            MainCanvas.clearSkillKeys(0);
            MainCanvas.clearSkillKeys(2);
        }
        if (moved != 0) {
            this.status = InterfaceRenderer.clampIndex(this.status, Hero.shopList.size() - 1, false);
            if (this.status >= 0) {
                if (MainCanvas.isTouchUiReady()) {
                    // Scrolls the selection toward the middle, adding a row per heading passed:
                    // status 5, menuSpare 32, innerHeight 200 and primaryCount 3 give 7 * 32 - 100
                    // + 32 = 156.
                    int offset = (this.status + 2) * this.menuSpare - this.innerHeight / 2;
                    if (this.status >= ItemListScreen.primaryCount) {
                        offset += this.menuSpare;
                    }
                    if (this.status >= ItemListScreen.totalCount) {
                        offset += this.menuSpare;
                    }
                    this.scroller.setValue(offset);
                }
                this.selectCurrent();
                this.idle = false;
            }
            else {
                // A negative index leaves no entry selected.
                this.selectedItem = null;
            }
        }
        super.triggerWidget();
        this.updateScroller();
    }
    
    /**
     * Handles taps on the list, then updates the action buttons and MenuPanel's own hover logic.
     */
    public final void updateHover() {
        this.scroller.update();
        if (MainCanvas.pointerClicked && Hero.shopList.size() > 0 && MainCanvas.isPointerWithin(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
            // Row under the pointer in list coordinates, with headings counted as rows.
            int row = (MainCanvas.pointerY - this.titleY + this.scroller.displayValue) / this.menuSpare;
            // header rows are not selectable; the rest map back to list indices
            if (row != 0 && row != ItemListScreen.primaryCount + 1 && row != ItemListScreen.totalCount + 2) {
                // With primaryCount 3 and totalCount 5, rows 1 to 3 become indices 0 to 2, row 4
                // is a heading, rows 5 and 6 become 3 and 4, row 7 is a heading, and row 8 becomes
                // 5.
                if (row > ItemListScreen.totalCount + 1) {
                    row -= 3;
                }
                else if (row > ItemListScreen.primaryCount) {
                    row -= 2;
                }
                else {
                    --row;
                }
                if (row != this.status && row >= 0 && row < Hero.shopList.size()) {
                    this.status = row;
                    this.selectCurrent();
                }
            }
            // A click anywhere inside the list is consumed, even on a heading, so later handlers
            // do not see it.
            MainCanvas.pointerClicked = false;
        }
        if (this.menuButtons != null) {
            for (int i = 0; i < this.menuButtons.size(); ++i) {
                ((Widget)this.menuButtons.get(i)).update();
            }
        }
        super.updateHover();
    }
    
    /**
     * Acts only on a changed selection, so repeated taps on the same row do not restart the
     * tooltip or rebuild the buttons.
     */
    private void selectCurrent() {
        if (this.status >= 0 && this.status < Hero.shopList.size()) {
            final Equipment eq;
            if ((eq = (Equipment)Hero.shopList.get(this.status)).maxDurability == -1) {
                this.selectedItem = null;
                return;
            }
            if (this.selectedItem == null || this.selectedItem != eq) {
                this.selectedItem = eq;
                if (this.selectedItem != null) {
                    this.setButtons(this.selectedItem.getActions());
                }
                this.tooltip.start(eq.baseName, Fonts.defaultFont);
            }
        }
    }
    
    /**
     * Placeholders get no popup. Otherwise the popup goes right of the list, at the row's height
     * minus the scroll offset plus padding.
     */
    public final void onClose() {
        if (this.selectedItem.maxDurability == -1) {
            return;
        }
        if (this.selectedItem != null) {
            // Rebuilds the description at the entry's tooltipWidth before it is shown.
            this.selectedItem.buildDescription(this.selectedItem.tooltipWidth);
        }
        this.showDetailAt(this.selectedItem, this.titleX + MenuPanel.panelWidth53, this.titleY + (this.status + 1) * this.menuSpare - this.scroller.displayValue + 1 + (this.visibleRows << 1));
    }
    
    /**
     * With pointer events, the actions become on-screen widgets positioned by index, and the first
     * two are also kept as firstWidget and pvpBars. With keys only, the first two become
     * otherImages and moveImages, and menuButtons stays empty.
     */
    private void setButtons(final ObjectList array) {
        this.moveImages = null;
        this.otherImages = null;
        // The current list is emptied before any replacement, so a null argument leaves no actions
        // at all.
        this.menuButtons.clear();
        if (array == null) {
            return;
        }
        if (MainCanvas.hasPointerEvents) {
            this.menuButtons = array;
            for (int i = 0; i < this.menuButtons.size(); ++i) {
                final Widget w = InterfaceRenderer.positionWidget((Widget)this.menuButtons.get(i), i);
                if (i == 0) {
                    this.firstWidget = w;
                }
                if (i == 1) {
                    this.pvpBars = w;
                }
            }
        }
        else {
            for (int i = 0; i < array.size(); ++i) {
                final Widget w = (Widget)array.get(i);
                if (i == 0) {
                    this.otherImages = w;
                }
                if (i == 1) {
                    this.moveImages = w;
                }
            }
        }
    }
    
    /**
     * Resets all static state, including the shared cancel widget.
     */
    public static void clears() {
        ItemListScreen.cancelButton = null;
        ItemListScreen.primaryCount = 0;
        ItemListScreen.totalCount = 0;
        ItemListScreen.readyCount = 0;
    }
    
    static {
        // Runs once when the class loads, before any instance exists.
        Static.regClass(86);
        initStaticFields();
    }
}
