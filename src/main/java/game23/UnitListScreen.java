/*
 * Shows the player's skill list as a scrolling panel split into three sections, each under its own
 * header row. The user can pick an entry with keys or taps, spend points on it, or bind it to a
 * hotkey. activate must run before drawing or input: it counts the section sizes into static
 * counters. render, tap hit-testing, key scrolling and popup placement all use these counters to
 * convert between a list index and a screen row. Header positions come only from these counts, so
 * headers fall between sections only when Player.skillList holds types 1, 4 and 2 first, then type
 * 3, then the rest.
 */
package game23;

public final class UnitListScreen extends ItemPanel
{
    private Equipment selectedUnit;
    private ObjectList menuItems;
    public static Widget backButton;
    private PromptDialog inputDialog;
    private ScrollBar scrollBar;
    private TextBounce tooltip;
    private Streamer scrollIndicator;
    /**
     * Number of leading entries of type 1, 4 or 2. The second header row is drawn after index
     * headerRowCount - 1.
     */
    private static int headerRowCount;
    /**
     * headerRowCount plus the number of type 3 entries. The third header row is drawn after index
     * totalRowCount - 1.
     */
    private static int totalRowCount;
    /**
     * Type 3 entries with cooldown >= 0 and flags == 0, shown as the numerator of the second
     * header.
     */
    public static int readyCount;
    
    public static void resetHeaderCount()
    {
        headerRowCount = 0;
    }
    
    /**
     * Called from the static initializer, so the counters start at zero when the class loads.
     */
    public static void cinitclone()
    {
        IntCollector.add(43);
        resetHeaderCount();
    }
    
    public UnitListScreen(final String s)
    {
        menuItems = new ObjectList();
        tooltip = new TextBounce(0);
        scrollIndicator = new Streamer();
        this.title = s;
        // This widget is not stored, and its action code 0 matches the add-points branch of
        // onRelease. backButton uses code 3, the hotkey branch.
        new Widget(GameText.addPointsTitle, 0, this);
        backButton = new Widget(GameText.hotkeysLabel, 3, this);
        scrollBar = new ScrollBar();
        this.layoutStyle = 3;
        this.rowHeight = 32;
        if (this.wideLayout) {
            this.rowHeight = 36;
        }
        // Width left for the name text to the right of the icon. Example: innerWidth 200,
        // rowHeight 32, speed 4 gives 200 - (32 + 8 + 3) = 157.
        this.tooltip = new TextBounce(this.innerWidth - (this.rowHeight + (this.speed << 1) + 3));
    }
    
    public final void activate()
    {
        this.selectedUnit = null;
        // Scroll range covers every entry plus three header rows. (size + 1) counts the first
        // header and (rowHeight << 1) the other two. The viewport height is subtracted and 3 *
        // speed of padding is added.
        this.scrollBar = new ScrollBar(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight, (Player.skillList.size() + 1) * this.rowHeight - this.innerHeight + this.speed * 3 + (this.rowHeight << 1), true);
        // Places the scroll indicator just right of the list area, shortened by two speed margins.
        this.scrollIndicator.setBounds(this.buttonX + this.innerWidth + this.speed, this.buttonY + this.speed / 2,  this.innerHeight - (this.speed << 1));
        headerRowCount = 0;
        totalRowCount = 0;
        readyCount = 0;
        for (int i = 0; i <  Player.skillList.size(); ++i) {
            final Equipment equipment;
            // Types 1, 4 and 2 add to both counters and type 3 only to totalRowCount. Any other
            // type hits the continue and is counted in neither.
            if ((equipment = (Equipment) Player.skillList.get(i)).type3 == 1|| equipment.type3 == 4 || equipment.type3 == 2) {
                ++headerRowCount;
            }
            else if (equipment.type3 == 3) {
                if (equipment.cooldown >= 0 && equipment.flags == 0) {
                    ++readyCount;
                }
            }
            else {
                continue;
            }
            ++totalRowCount;
        }
        this.dirty = false;
        // With touch allowed, the first entry is selected at once. Otherwise nothing is selected
        // and loadMenu(null) empties the action menu.
        if (GameCanvas.isTouchAllowed()) {
            this.selectedIndex = 0;
            this.selectCurrent();
        }
        else {
            this.selectedIndex = -1;
            this.loadMenu((ObjectList)null);
        }
    }
    
    public final void onRelease(final int n, final int n2)
    {
        // n is an action code and n2 its argument. Code 0 starts adding points, 1 sends them, 2
        // asks to confirm a single point, 3 opens the hotkey chooser and 4 binds to the slot in
        // n2.
        switch (n) {
            case 0: {
                if (this.selectedUnit != null) {
                    // Once the stored count reaches Equipment.delay, no input is offered. A notice
                    // is shown and the menu is rebuilt for the same skill.
                    if (Player.itemCounts[this.selectedUnit.attackPower] >= Equipment.delay) {
                        GameCanvas.showNotice(GameText.skillMaxLevelMsg);
                        this.loadMenu(this.selectedUnit.collectActions());
                        break;
                    }
                    if (Player.availableCount > 1) {
                        // The widget carries 1 and 0, the same code and argument that case 1 reads
                        // to take the typed amount.
                        this.inputDialog = GameCanvas.createInputBox(GameText.enterPointsPrompt, new Widget(GameText.addPointsLabel, 1, 0, this), GameText.addPointsTitle);
                        GameCanvas.overlay = this.inputDialog;
                        break;
                    }
                    // With exactly one point available, the input box is skipped and the flow goes
                    // straight to the confirmation in case 2.
                    if (Player.availableCount == 1) {
                        this.onRelease(2, 0);
                        break;
                    }
                }
                break;
            }
            case 1: {
                if (this.selectedUnit != null) {
                    if (n2 == 0) {
                        int points;
                        try {
                            // A negative or unparsable entry falls back to 1 point. The (short)
                            // cast keeps only the low 16 bits, so 70000 would be sent as 4464.
                            if ((points = Integer.parseInt(this.inputDialog.textField.getText())) < 0) {
                                points = 1;
                            }
                        }
                        catch (Exception ex) {
                            points = 1;
                        }
                        GameMessageSender2.getInstance().sendTwoShorts(this.selectedUnit.attackPower, (short)points);
                        GameCanvas.closeAllDialogs();
                        break;
                    }
                    // Any nonzero n2, such as the argument 1 from the case 2 confirmation widget,
                    // always sends a single point.
                    GameMessageSender2.getInstance().sendTwoShorts(this.selectedUnit.attackPower, (short)1);
                    GameCanvas.closeAllDialogs();
                }
                break;
            }
            case 2: {
                GameCanvas.showDialogPanel(GameText.addOnePointPrompt, new Widget(GameText.addPointsTitle, 1, 1, this), true);
                break;
            }
            case 3:
                // Only unlocked skills with a level above zero can be bound.
                if (this.selectedUnit == null || this.selectedUnit.cooldown <= 0) {
                    break;
                }
                if (this.selectedUnit != null) {
                    // Under path mode 4 only type 4 skills may be bound, and in other modes type 1
                    // skills; the other combination shows a notice.
                    if ((TileMap.pathMode == 4 && this.selectedUnit.type3 == 1) || (TileMap.pathMode != 4 && this.selectedUnit.type3 == 4)) {
                        GameCanvas.showNotice(GameText.seaOnlySkillMsg);
                        return;
                    }
                }
                final ObjectList tipBox = new ObjectList();
                // Builds a slot choice for i = 0..5. Slot 2 is always left out, and slot 5 appears
                // only when touch is enabled.
                for (int i = 0; i < 6; ++i) {
                    if (i != 2) {
                        if (GameCanvas.touchEnabled || i != 5) {
                            Widget e;
                            if (GameCanvas.touchEnabled) {
                                e = new Widget(new StringBuffer(String.valueOf(GameText.keyPrefix)).append(" ").append(i + 1).toString(), 4, i, this);
                            }
                            else if (Config.useKeyNames) {
                                e = new Widget(new StringBuffer(String.valueOf(GameText.keyPrefix)).append(" ").append(GameText.keyNames[i]).toString(), 4, i, this);
                            }
                            else {
                                // Without key names, labels use 2i + 1, so i = 0, 1, 3, 4 show 1,
                                // 3, 7, 9.
                                e = new Widget(new StringBuffer(String.valueOf(GameText.keyPrefix)).append(" ").append((i << 1) + 1).toString(), 4, i, this);
                            }
                            tipBox.add(e);
                        }
                    }
                }
                GameCanvas.tipBox.show(tipBox, 2, GameText.hotkeysLabel);
                break;
            case 4:
                if (this.selectedUnit != null) {
                    final Shortcut shortcut;
                    (shortcut = new Shortcut(this.selectedUnit.templateId, (short)-1)).refId = this.selectedUnit.attackPower;
                    shortcut.extra = this.selectedUnit.extraValue;
                    shortcut.support = this.selectedUnit.type3 == 2;
                    Player.assignShortcut(n2, shortcut, null);
                    PvpScreen.countdown = 100;
                }
                break;
        }
    }
    
    /**
     * Rows are laid out in scrolled content coordinates, starting at y = 0 with the first header.
     * n tracks the top of the next row, including inserted headers.
     */
    public final void renderIfVisible(final ScaledGraphics scaledGraphics) {
        GameCanvas.applyCamera(scaledGraphics);
        PanelRenderer.drawCornerFrame(scaledGraphics, this.buttonX, this.buttonY, this.innerWidth, this.innerHeight - this.speed, (byte)0, 4);
        this.paintFrame(scaledGraphics);
        final int speed = this.speed;
        int n = 0;
        PanelRenderer.drawShadowedText(scaledGraphics, GameText.activeSkillLabel, speed, n + this.rowHeight / 2 - 2, 0);
        n += this.rowHeight;
        // The highlight offset starts one row down for the first header and adds a row for each
        // later header the index has passed. Example: headerRowCount 3, totalRowCount 5, index 4
        // gives n2 = 2 * rowHeight, so y = 6 * rowHeight.
        if (this.selectedIndex >= 0 && this.selectedIndex < Player.skillList.size() && Screen2.hasActiveFlag()) {
            final ScaledGraphics scaledGraphics2 = scaledGraphics;
            int n2 = this.rowHeight;
            if (this.selectedIndex >= headerRowCount) {
                n2 += this.rowHeight;
            }
            if (this.selectedIndex >= totalRowCount) {
                n2 += this.rowHeight;
            }
            // The four one-pixel rectangles below outline the selected row as a box.
            scaledGraphics2.setColor(-330796);
            scaledGraphics2.fillRect(this.speed / 2, n2 + this.selectedIndex * this.rowHeight, 1, this.rowHeight);
            scaledGraphics2.fillRect(this.innerWidth - this.speed / 2 - 1, n2 + this.selectedIndex * this.rowHeight, 1, this.rowHeight);
            scaledGraphics2.fillRect(this.speed / 2 + 1, n2 + this.selectedIndex * this.rowHeight - 1, this.innerWidth - this.speed - 1, 1);
            scaledGraphics2.fillRect(this.speed / 2 + 1, n2 + this.selectedIndex * this.rowHeight + this.rowHeight, this.innerWidth - this.speed - 1, 1);
        }
        // Only rows from two above the scroll top to one past the viewport are drawn. Example:
        // rowHeight 32, target 320, innerHeight 200 gives rows 8 to 15. n still advances for
        // skipped rows so later ones keep their positions.
        final int n3 = this.scrollBar.target / this.rowHeight - 2;
        final int n4 = this.innerHeight / this.rowHeight + 1 + n3;
        for (int i = 0; i < Player.skillList.size(); ++i) {
            if (i >= n3 && i <= n4) {
                Equipment equipment;
                final String s = (equipment = (Equipment)Player.skillList.get(i)).baseName;
                String s2;
                // Cooldown -1 marks a locked entry. It gets a fixed icon frame and the new-skill
                // label instead of its own name, and a hint line below.
                if (equipment.cooldown == -1) {
                    PanelRenderer.iconSprite.drawFrame(3, this.speed + this.rowHeight / 2, n + this.rowHeight / 2, 0, 3, scaledGraphics);
                    s2 = GameText.newSkillLabel;
                }
                else {
                    s2 = s;
                    equipment.drawIcon(scaledGraphics, this.speed + this.rowHeight / 2, n + this.rowHeight / 2);
                }
                if (equipment.cooldown == Equipment.delay) {
                    final StringBuffer sb = new StringBuffer(String.valueOf(equipment.baseName));
                    s2 = sb.append(GameText.maxLabel).toString();
                }
                if (equipment.cooldown < 0) {
                    Fonts.disabledFont.drawString(scaledGraphics, s2, this.speed + this.rowHeight + this.speed, n + this.speed / 2 + 1, 0);
                }
                else if (this.selectedIndex == i && Screen2.hasActiveFlag() && this.tooltip.scrolling) {
                    scaledGraphics.setClip(this.speed + this.rowHeight + this.speed, n, this.tooltip.maxWidth - 1, this.rowHeight);
                    Fonts.bodyFont.drawString(scaledGraphics, s2, this.speed + this.rowHeight + this.speed - this.tooltip.offset, n + this.speed / 2 + 1, 0);
                    this.paintFrame(scaledGraphics);
                }
                else {
                    Fonts.bodyFont.drawString(scaledGraphics, s2, this.speed + this.rowHeight + this.speed, n + this.speed / 2 + 1, 0);
                }
                if (equipment.cooldown == -1) {
                    Fonts.hintFont.drawString(scaledGraphics, GameText.meetGapMsg, this.speed + this.rowHeight + this.speed, n + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                }
                else {
                    // flags == 1 picks one of three labels by type. Any type other than 1 or 3
                    // gets the support label.
                    if (equipment.flags == 1) {
                        String s3;
                        if (equipment.type3 == 1) {
                            s3 = GameText.devilActiveSkillLabel;
                        }
                        else if (equipment.type3 == 3) {
                            s3 = GameText.devilInnateSkillLabel;
                        }
                        else {
                            s3 = GameText.devilSupportSkillLabel;
                        }
                        Fonts.detailFont.drawString(scaledGraphics, s3, this.speed + this.rowHeight + this.speed, n + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                    }
                    else if (equipment.type3 != 3 && equipment.type3 != 2) {
                        if (equipment.cooldown >= Equipment.delay) {
                            Fonts.detailFont.drawString(scaledGraphics, GameText.maxLevelLabel, this.speed + this.rowHeight + this.speed, n + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                        }
                        else if (GameCanvas.smallScreen) {
                            Fonts.detailFont.drawString(scaledGraphics, new StringBuffer(String.valueOf(GameText.levelAbbrLabel)).append(": ").append(equipment.cooldown).append("+").append(Gear.formatValue(equipment.cost5, (byte)1)).toString(), this.speed + this.rowHeight + this.speed, n + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                        }
                        else {
                            Fonts.detailFont.drawString(scaledGraphics, new StringBuffer(String.valueOf(GameText.levelAbbrLabel)).append(": ").append(equipment.cooldown).toString(), this.speed + this.rowHeight + this.speed, n + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                            PvpScreen.drawProgressBar(scaledGraphics, (byte)3, equipment.cost5, 100, this.speed + (this.rowHeight << 1), n + this.speed / 2 + GameCanvas.lineHeight + 1, 0, this.speed << 1, this.innerWidth / 2, 1, false, 0, false, 0);
                        }
                    }
                    else {
                        // Only types 3 and 2 reach this branch, and they show their level followed
                        // by a type label.
                        final Fonts detailFont = Fonts.detailFont;
                        final StringBuffer sb2 = new StringBuffer(String.valueOf(GameText.levelAbbrLabel)).append(": ").append(equipment.cooldown).append(" ");
                        String s4 = "";
                        switch (equipment.type3) {
                            case 1: {
                                s4 = GameText.activeSkillLabel;
                                break;
                            }
                            case 4: {
                                s4 = GameText.seaSkillLabel;
                                break;
                            }
                            case 2: {
                                s4 = GameText.supportSkillLabel;
                                break;
                            }
                            case 3: {
                                s4 = GameText.innateSkillLabel;
                                break;
                            }
                            case 6: {
                                s4 = GameText.professionSkillLabel;
                                break;
                            }
                        }
                        detailFont.drawString(scaledGraphics, sb2.append(s4).toString(), this.speed + this.rowHeight + this.speed, n + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                    }
                    if (equipment.flagC > 0) {
                        int n2;
                        // Overlay height is flagC / 5 plus 1, capped at 22. Example: 37 gives 8,
                        // 100 gives 22 and 150 gives 22. The bottom n2 rows of the 22-pixel sprite
                        // region are drawn, so the fill grows upward with flagC.
                        if ((n2 = equipment.flagC / 5) < 20) {
                            ++n2;
                        }
                        else if (n2 == 20) {
                            n2 += 2;
                        }
                        else {
                            n2 = 22;
                        }
                        scaledGraphics.drawRegion(PanelRenderer.overlaySprite, 0, 22 - n2, 22, n2, 0, this.speed + this.rowHeight / 2, n + this.rowHeight / 2 + 11, 33);
                    }
                }
            }
            n += this.rowHeight;
            // Headers are inserted right after the last entry of a section, even when that entry
            // was outside the visible range, so later rows stay aligned.
            if (i == headerRowCount - 1) {
                PanelRenderer.drawShadowedText(scaledGraphics, new StringBuffer(String.valueOf(GameText.innateSkillLabel)).append(": ").append(readyCount).append("/").append(Player.maxCount).toString(), this.speed, n + this.rowHeight / 2 - 6, 0);
                n += this.rowHeight;
            }
            if (i == totalRowCount - 1) {
                PanelRenderer.drawShadowedText(scaledGraphics, GameText.professionSkillLabel, this.speed, n + this.rowHeight / 2 - 6, 0);
                n += this.rowHeight;
            }
        }
        // Resets the camera so the indicator, popup and menu widgets draw in screen space instead
        // of scrolled list space.
        GameCanvas.applyCamera(scaledGraphics);
        if (Screen2.hasActiveFlag()) {
            if (this.scrollBar.maxPosition > 0) {
                this.scrollIndicator.draw(scaledGraphics);
            }
            if (this.dirty && this.selectedUnit != null) {
                boolean b = false;
                // The detail popup gets true for types 1 and 4, the same types that can be bound
                // as sea or land hotkeys.
                if (this.selectedUnit.type3 == 1 || this.selectedUnit.type3 == 4) {
                    b = true;
                }
                this.drawItem(scaledGraphics, this.selectedUnit, null, this.posX, this.posY, b, null, 0);
            }
            if (this.menuItems != null && GameCanvas.isIdle()) {
                for (int j = 0; j < this.menuItems.size(); ++j) {
                    final Widget widget;
                    (widget = (Widget)this.menuItems.get(j)).draw(scaledGraphics, widget.x, widget.y);
                }
            }
            super.renderIfVisible(scaledGraphics);
        }
    }
    
    /**
     * Sets the clip to the list interior and translates by the panel origin and the scroll offset.
     * It is called before rows are drawn and again to undo the narrowed clip of a scrolling name.
     */
    private void paintFrame(final ScaledGraphics scaledGraphics) {
        GameCanvas.applyCamera(scaledGraphics);
        scaledGraphics.setClip(this.buttonX + 2, this.buttonY + 1, this.innerWidth - 4, this.innerHeight - 1 - this.speed - 1);
        scaledGraphics.translate(this.buttonX, this.buttonY);
        scaledGraphics.translate(0, -this.scrollBar.target);
    }
    
    /**
     * Runs momentum and compares the scroll target before and after. A still list lets tickIdle
     * run for the current selection, while any movement or drag clears dirty and hides the detail
     * popup.
     */
    public final void onShow() {
        final int target = this.scrollBar.target;
        this.scrollBar.applyMomentum();
        this.scrollIndicator.update(this.scrollBar.target, this.scrollBar.maxPosition);
        if (this.scrollBar.target == target && !this.scrollBar.dragging) {
            if (this.selectedUnit != null) {
                this.tickIdle();
            }
        }
        else {
            this.dirty = false;
        }
        this.tooltip.update();
    }
    
    public final void activateSlot() {
        boolean b = false;
        if (GameCanvas.isMoveKeyDown(1)) {
            --this.selectedIndex;
            GameCanvas.releaseMoveKey(1);
            b = true;
        }
        else if (GameCanvas.isMoveKeyDown(3)) {
            ++this.selectedIndex;
            GameCanvas.releaseMoveKey(3);
            b = true;
        }
        // Horizontal keys do not move the selection. They clear the selected flag through Screen2
        // and are released so they do not repeat.
        if (GameCanvas.isMoveKeyDown(0) || GameCanvas.isMoveKeyDown(2)) {
            Screen2.setSelectedFlag((byte)0);
            GameCanvas.releaseMoveKey(0);
            GameCanvas.releaseMoveKey(2);
        }
        if (b) {
            this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex,  Player.skillList.size() - 1, false);
            if (this.selectedIndex >= 0) {
                if (GameCanvas.isTouchAllowed()) {
                    // Scrolls so the selected row sits near the middle of the viewport, adding a
                    // row for each header above it. Example: index 4, rowHeight 32, innerHeight
                    // 200, headerRowCount 3, totalRowCount 5 gives 6 * 32 - 100 + 32 = 124.
                    int n = (this.selectedIndex + 2) * this.rowHeight - this.innerHeight / 2;
                    if (this.selectedIndex >= headerRowCount) {
                        n += this.rowHeight;
                    }
                    if (this.selectedIndex >= totalRowCount) {
                        n += this.rowHeight;
                    }
                    this.scrollBar.setPosition(n);
                }
                this.selectCurrent();
                this.dirty = false;
            }
            else {
                // A negative index after clamping leaves nothing selected.
                this.selectedUnit = null;
            }
        }
        super.activateSlot();
        refreshLayout();
    }
    
    public final void updateSlots()
    {
        this.scrollBar.updateDrag();
        if (GameCanvas.releaseActive && Player.skillList.size() > 0 && GameCanvas.isPointerInside(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight)) {
            final int n;
            // rows 0, headerRowCount + 1 and totalRowCount + 2 are section headers
            if ((n = (GameCanvas.pointerY - this.buttonY + this.scrollBar.target) / this.rowHeight) != 0 && n != headerRowCount + 1 && n != totalRowCount + 2) {
                int n2;
                if (n > totalRowCount + 1) {
                    n2 = n - 3;
                }
                else if (n > headerRowCount) {
                    n2 = n - 2;
                }
                else {
                    n2 = n - 1;
                }
                // Tapping the already selected entry, or a row past the end, changes nothing.
                if (n2 != this.selectedIndex && n2 >= 0 && n2 < Player.skillList.size()) {
                    this.selectedIndex = n2;
                    this.selectCurrent();
                }
            }
            // Clearing the flag makes one release produce at most one selection.
            GameCanvas.releaseActive = false;
        }
        if (this.menuItems != null) {
            for (int i = 0; i < this.menuItems.size(); ++i) {
                ((Widget)this.menuItems.get(i)).update();
            }
        }
        super.updateSlots();
    }
    
    /**
     * Locked entries with cooldown -1 clear the selection instead of being kept. Reselecting the
     * same object returns early, so the menu and name scroll are not restarted.
     */
    private void selectCurrent() {
        if (this.selectedIndex >= 0 && this.selectedIndex < Player.skillList.size()) {
            final Equipment selectedUnit;
            if ((selectedUnit = (Equipment) Player.skillList.get(this.selectedIndex)).cooldown == -1) {
                this.selectedUnit = null;
                return;
            }
            if (this.selectedUnit != null && this.selectedUnit == selectedUnit) {
                return;
            }
            this.selectedUnit = selectedUnit;
            if (this.selectedUnit != null) {
                this.loadMenu(this.selectedUnit.collectActions());
            }
            this.tooltip.start(selectedUnit.baseName, Fonts.defaultFont);
        }
    }
    
    public final void onIdleTimeout() {
        if (this.selectedUnit.cooldown == -1) {
            return;
        }
        if (this.selectedUnit != null) {
            this.selectedUnit.chatZ(this.selectedUnit.panelWidth);
        }
        // Places the detail popup to the right of the panel, level with the selected row on
        // screen. Its row number counts the first header and any later headers passed, minus the
        // scroll offset.
        this.positionAt(this.selectedUnit, this.buttonX + ItemPanel.panelWidth, this.buttonY + (this.selectedIndex + 1 + (this.selectedIndex >= headerRowCount ? 1 : 0) + (this.selectedIndex >= totalRowCount ? 1 : 0)) * this.rowHeight - this.scrollBar.target + 1 + (this.speed << 1));
    }
    
    /**
     * Always clears both softkey slots and the current widget list first, so a null argument
     * leaves the screen with no actions.
     */
    private void loadMenu(final ObjectList menuItems) {
        this.moveImages = null;
        this.otherImages = null;
        this.menuItems.clear();
        if (menuItems == null) {
            return;
        }
        if (GameCanvas.touchEnabled) {
            // On touch, the given list becomes the drawn and updated menu. Its first two
            // positioned widgets are also kept as wideFirst and pvpBars.
            this.menuItems = menuItems;
            for (int i = 0; i < this.menuItems.size(); ++i) {
                final Widget positionSlot = PanelRenderer.positionSlot((Widget)this.menuItems.get(i), i);
                if (i == 0) {
                    this.wideFirst = positionSlot;
                }
                if (i == 1) {
                    this.pvpBars = positionSlot;
                }
            }
        }
        else {
            // Without touch, menuItems stays empty, and the first two actions are kept only as
            // otherImages and moveImages.
            for (int j = 0; j < menuItems.size(); ++j) {
                final Widget widget = (Widget)menuItems.get(j);
                if (j == 0) {
                    this.otherImages = widget;
                }
                if (j == 1) {
                    this.moveImages = widget;
                }
            }
        }
    }
    
    /**
     * Drops the shared back button and zeroes the counters. activate must run again before drawing
     * relies on them.
     */
    public static void clears() {
        UnitListScreen.backButton = null;
        UnitListScreen.headerRowCount = 0;
        UnitListScreen.totalRowCount = 0;
        UnitListScreen.readyCount = 0;
    }
    
    static {
        Static.regClass(86);
        cinitclone();
    }
}
