/*
 * Shows the entries of Player2.shopItems as a scrolling list of rows split by three header rows,
 * lets the player move a selection with keys or the pointer, spend points on the selected item and
 * bind it to a hotkey slot. refresh() counts the group boundaries into static fields and rebuilds
 * the scroller, so it must run before drawing or hit-testing. Drawing, key scrolling, pointer
 * hit-testing and popup placement all map item index to row by adding one row for the top header
 * and one for each group header already passed. Selection lives in status (item index, -1 for
 * none) and selectedItem, which selectCurrent keeps in step. Menu choices come back through
 * onMove, keyed by the action code each MenuItem2 was built with.
 */
package game10;

public final class ItemMenuScreen extends InfoPanel2 {
    
    /**
     * Null when nothing is selected or when the row at status is a placeholder with level -1, so
     * every action in onMove checks it first.
     */
    private Item3 selectedItem;
    /**
     * Buttons drawn and polled on touch screens; setActions replaces it with the selected item's
     * menu options, and it stays empty in key mode.
     */
    private ObjectList actions = new ObjectList();
    public static MenuItem2 backButton;
    /**
     * Text box opened by action 0; action 1 with argument 0 reads the number typed into it.
     */
    private Dialog dialog;
    private Scroller2 scroll;
    private ChatBubble tooltip = new ChatBubble(0);
    private GaugeBar header = new GaugeBar();
    /**
     * Items of kind2 1, 2 or 4; the innate header is drawn after this many items, so those kinds
     * are expected first in shopItems.
     */
    private static int groupOneCount;
    /**
     * Running total of items of kind2 1 to 4, counting group one too; the job header follows this
     * many items.
     */
    private static int groupTwoCount;
    /**
     * Kind-3 items with level >= 0 and tier3 0, shown as the numerator of the innate header.
     */
    public static int readyCount;

    static {
        Static.regClass(86);
        cinitclone();
    }

    /**
     * Only groupOneCount is zeroed here; clears() resets all three counters.
     */
    public static void resetGroupCounts() {
        ItemMenuScreen.groupOneCount = 0;
    }

    public static void cinitclone() {
        IntList.addValue(43);
        ItemMenuScreen.resetGroupCounts();
    }

    public ItemMenuScreen(final String name) {
        this.name = name;
        // Action code 0 opens the add-points flow in onMove; this button is not kept in a field.
        new MenuItem2(GameTexts.addPointsTitle, 0, this);
        ItemMenuScreen.backButton = new MenuItem2(GameTexts.hotkeysLabel, 3, this);
        this.scroll = new Scroller2();
        this.kind = 3;
        // iconX is the height of one row and the size of its icon; every row offset in this class
        // is a multiple of it.
        this.iconX = 32;
        if (InfoPanel2.showHints) {
            this.iconX = 36;
        }
        // The tooltip gets the text width right of the icon: e.g. innerWidth 200, iconX 32, speed
        // 4 gives 200 - (32 + 8 + 3) = 157.
        this.tooltip = new ChatBubble(this.innerWidth - (this.iconX + (this.speed << 1) + 3));
    }

    @Override
    public final void refresh() {
        this.selectedItem = null;
        // The last argument is the list height minus the viewport: one row per item plus the top
        // header, two more rows for the group headers and 3 * speed of padding, less innerHeight.
        this.scroll = new Scroller2(this.titleX, this.titleY, this.innerWidth, this.innerHeight, (Player2.shopItems.size() + 1) * this.iconX - this.innerHeight + this.speed * 3 + (this.iconX << 1), true);
        this.header.setup(this.titleX + this.innerWidth + this.speed, this.titleY + this.speed / 2, this.innerHeight - (this.speed << 1));
        ItemMenuScreen.groupOneCount = 0;
        ItemMenuScreen.groupTwoCount = 0;
        ItemMenuScreen.readyCount = 0;
        for (int i = 0; i < Player2.shopItems.size(); ++i) {
            final Item3 item = (Item3) Player2.shopItems.get(i);
            // Group-one kinds also fall through to the groupTwoCount increment below, so
            // groupTwoCount is cumulative; kinds outside 1 to 4 skip both counters.
            if (item.kind2 == 1 || item.kind2 == 4 || item.kind2 == 2) {
                ++ItemMenuScreen.groupOneCount;
            }
            else {
                if (item.kind2 != 3) {
                    continue;
                }
                if (item.level >= 0 && item.tier3 == 0) {
                    ++ItemMenuScreen.readyCount;
                }
            }
            ++ItemMenuScreen.groupTwoCount;
        }
        this.idle = false;
        // Touch mode starts with the first item selected; key mode starts with no selection and no
        // action buttons.
        if (GameCanvas.isTouchAllowed()) {
            this.status = 0;
            this.selectCurrent();
            return;
        }
        this.status = -1;
        this.setActions(null);
    }

    @Override
    public final void onMove(int n, int n2) {
        // The loop only lets case 0 jump into case 2 by rewriting n and continuing; every other
        // path returns.
        while (true) {
            switch (n) {
                case 0: {
                    if (this.selectedItem != null) {
                        // Player2.slotCooldowns at the item's slot is compared to the
                        // Item3.cooldown cap; at or over it only a notice is shown and the item's
                        // options are restored.
                        if (Player2.slotCooldowns[this.selectedItem.slotIndex] >= Item3.cooldown) {
                            GameCanvas.showNotice(GameTexts.maxSkillLevelMessage);
                            this.setActions(this.selectedItem.getMenuOptions());
                            return;
                        }
                        // maxRange above 1 asks for an amount in a text box; exactly 1 goes
                        // straight to the one-point confirm menu; 0 or less does nothing.
                        if (Player2.maxRange > 1) {
                            this.dialog = GameCanvas.createTextBox(GameTexts.enterPointsPrompt, new MenuItem2(GameTexts.addPointsLabel, 1, 0, this), GameTexts.addPointsTitle);
                            GameCanvas.subDialog = this.dialog;
                            return;
                        }
                        if (Player2.maxRange == 1) {
                            n2 = 0;
                            n = 2;
                            continue;
                        }
                        return;
                    }
                    else {
                        return;
                    }
                }
                case 1: {
                    if (this.selectedItem != null) {
                        // n2 is 0 only for the text-box button; the confirm menu from case 2
                        // passes 1 and always sends one point.
                        if (n2 == 0) {
                            int n3;
                            try {
                                // A negative or unparsable entry is sent as 1, so "abc" or "-5"
                                // both add one point.
                                if ((n3 = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                                    n3 = 1;
                                }
                            }
                            catch (Exception ex) {
                                n3 = 1;
                            }
                            PacketSender.getInstance().sendTwoShorts(this.selectedItem.slotIndex, (short)n3);
                            GameCanvas.closeDialogs();
                            return;
                        }
                        PacketSender.getInstance().sendTwoShorts(this.selectedItem.slotIndex, (short)1);
                        GameCanvas.closeDialogs();
                        return;
                    }
                    return;
                }
                case 2: {
                    GameCanvas.showMenu(GameTexts.addOnePointPrompt, new MenuItem2(GameTexts.addPointsTitle, 1, 1, this), true);
                    return;
                }
                case 3: {
                    // Placeholders (level -1) and level-0 items cannot be bound to a hotkey.
                    if (this.selectedItem != null && this.selectedItem.level > 0) {
                        // With pathMode 4, kind2 1 items are refused; with any other pathMode,
                        // kind2 4 items are refused; both cases show the same notice.
                        if (this.selectedItem != null && ((MapRegion.pathMode == 4 && this.selectedItem.kind2 == 1) || (MapRegion.pathMode != 4 && this.selectedItem.kind2 == 4))) {
                            GameCanvas.showNotice(GameTexts.seaOnlySkillNotice);
                            return;
                        }
                        final ObjectList menuOptions = new ObjectList();
                        // Slot 2 is never offered and slot 5 only on touch screens, so key mode
                        // lists slots 0, 1, 3 and 4.
                        for (int i = 0; i < 6; ++i) {
                            if (i != 2) {
                                if (GameCanvas.touchEnabled || i != 5) {
                                    MenuItem2 menuItem2;
                                    if (GameCanvas.touchEnabled) {
                                        menuItem2 = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.keyPrefix)).append(" ").append(i + 1).toString(), 4, i, this);
                                    }
                                    else if (Scrollbar.useKeyLabels) {
                                        menuItem2 = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.keyPrefix)).append(" ").append(GameTexts.keyLabels[i]).toString(), 4, i, this);
                                    }
                                    else {
                                        // Without key labels the shown number is 2i+1, so slots 0,
                                        // 1, 3, 4 read 1, 3, 7, 9.
                                        menuItem2 = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.keyPrefix)).append(" ").append((i << 1) + 1).toString(), 4, i, this);
                                    }
                                    menuOptions.add(menuItem2);
                                }
                            }
                        }
                        GameCanvas.menuOverlay.open(menuOptions, 2, GameTexts.hotkeysLabel);
                        return;
                    }
                    return;
                }
                case 4: {
                    if (this.selectedItem != null) {
                        final Action action;
                        (action = new Action(this.selectedItem.code, (short)(-1))).slot = this.selectedItem.slotIndex;
                        action.spriteId = this.selectedItem.iconId;
                        action.active = (this.selectedItem.kind2 == 2);
                        Player2.setSlot(n2, action, null);
                        BattleView.cooldown = 100;
                    }
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }

    @Override
    public final void drawAllSlots(final ScreenGraphics screenGraphics) {
        // From here until paintFrame, drawing is in panel coordinates; paintFrame then clips to
        // the list and shifts by the scroll offset, so rows are drawn in list coordinates.
        GameCanvas.translateCamera(screenGraphics);
        BoardPainter.drawCardFrame(screenGraphics, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.speed, (byte)0, 4);
        this.paintFrame(screenGraphics);
        final int n = this.speed;
        BoardPainter.drawShadowText(screenGraphics, GameTexts.activeSkillLabel, n, 0 + this.iconX / 2 - 2, 0);
        // Running top y of the current row, starting one row down because row 0 holds the first
        // header.
        int iconX = 0 + this.iconX;
        // The highlight is drawn only for a real item index; status -1 in key mode skips it.
        if (this.status >= 0 && this.status < Player2.shopItems.size() && MenuScreen.isEnabled()) {
            ScreenGraphics screenGraphics2 = screenGraphics;
            int n2 = this.iconX;
            if (this.status >= ItemMenuScreen.groupOneCount) {
                n2 += this.iconX;
            }
            if (this.status >= ItemMenuScreen.groupTwoCount) {
                n2 += this.iconX;
            }
            screenGraphics2.setColor(-330796);
            // Example with iconX 32, groupOneCount 3, groupTwoCount 5 and status 4: 32 + 32 + 4 *
            // 32 = 192, the top of row 6.
            final int n3 = n2 + this.status * this.iconX;
            // Four one-pixel rectangles draw the left, right, top and bottom edges of the
            // selection outline.
            screenGraphics2.fillRect(this.speed / 2, n3, 1, this.iconX);
            screenGraphics2.fillRect(this.innerWidth - this.speed / 2 - 1, n3, 1, this.iconX);
            screenGraphics2.fillRect(this.speed / 2 + 1, n3 - 1, this.innerWidth - this.speed - 1, 1);
            screenGraphics2.fillRect(this.speed / 2 + 1, n3 + this.iconX, this.innerWidth - this.speed - 1, 1);
        }
        // First index drawn, two rows above the scroll row to allow for header rows; the window is
        // n5 rows long.
        final int n4 = this.scroll.targetPosition / this.iconX - 2;
        final int n5 = this.innerHeight / this.iconX + 1;
        for (int i = 0; i < Player2.shopItems.size(); ++i) {
            if (i >= n4) {
                if (i <= n5 + n4) {
                    final Item3 item3;
                    String s = (item3 = (Item3) Player2.shopItems.get(i)).label;
                    if (item3.level == -1) {
                        BoardPainter.skillIcons.drawFrame(3, n + this.iconX / 2, iconX + this.iconX / 2, 0, 3, screenGraphics);
                        s = GameTexts.newSkillLabel;
                    }
                    else {
                        item3.drawAt2(screenGraphics, n + this.iconX / 2, iconX + this.iconX / 2);
                    }
                    if (item3.level == Item3.cooldown) {
                        s = new StringBuffer(String.valueOf(item3.label)).append(GameTexts.maxLabel).toString();
                    }
                    if (item3.level < 0) {
                        Fonts.labelFont.drawString(screenGraphics, s, n + this.iconX + this.speed, iconX + this.speed / 2 + 1, 0);
                    }
                    else if (this.status == i && MenuScreen.isEnabled() && this.tooltip.visible) {
                        screenGraphics.setClip(n + this.iconX + this.speed, iconX, this.tooltip.maxWidth - 1, this.iconX);
                        Fonts.textFont.drawString(screenGraphics, s, n + this.iconX + this.speed - this.tooltip.offsetY, iconX + this.speed / 2 + 1, 0);
                        this.paintFrame(screenGraphics);
                    }
                    else {
                        Fonts.textFont.drawString(screenGraphics, s, n + this.iconX + this.speed, iconX + this.speed / 2 + 1, 0);
                    }
                    if (item3.level == -1) {
                        Fonts.hintFont.drawString(screenGraphics, GameTexts.meetGapMessage, n + this.iconX + this.speed, iconX + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                    }
                    else {
                        // tier3 1 replaces the level line with a label picked by kind2: 1 and 3
                        // have their own, any other kind uses the support label.
                        if (item3.tier3 == 1) {
                            String s2;
                            if (item3.kind2 == 1) {
                                s2 = GameTexts.evilActiveLabel;
                            }
                            else if (item3.kind2 == 3) {
                                s2 = GameTexts.evilInnateLabel;
                            }
                            else {
                                s2 = GameTexts.evilSupportLabel;
                            }
                            Fonts.valueFont.drawString(screenGraphics, s2, n + this.iconX + this.speed, iconX + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                        }
                        else if (item3.kind2 == 3 || item3.kind2 == 2) {
                            final Fonts valueFont = Fonts.valueFont;
                            final StringBuffer sb = new StringBuffer(String.valueOf(GameTexts.levelAbbrev));
                            final int n6 = n;
                            final Item3 item4 = item3;
                            String s5 = "";
                            switch (item4.kind2) {
                                case 1: {
                                    s5 = GameTexts.activeSkillLabel;
                                    break;
                                }
                                case 2: {
                                    s5 = GameTexts.supportSkillLabel;
                                    break;
                                }
                                case 3: {
                                    s5 = GameTexts.innateSkillLabel;
                                    break;
                                }
                                case 4: {
                                    s5 = GameTexts.seaSkillLabel;
                                    break;
                                }
                                case 6: {
                                    s5 = GameTexts.jobSkillLabel;
                                    break;
                                }
                            }
                            valueFont.drawString(screenGraphics, new StringBuffer(String.valueOf(sb.append(": ").append(item3.level).append(" ").toString())).append(s5).toString(), n6 + this.iconX + this.speed, iconX + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                        }
                        else if (item3.level >= Item3.cooldown) {
                            Fonts.valueFont.drawString(screenGraphics, GameTexts.maxLevelLabel, n + this.iconX + this.speed, iconX + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                        }
                        else if (GameCanvas.smallScreen) {
                            // Small screens print durability2 as text after the level; larger ones
                            // draw it as a bar out of 100 instead.
                            Fonts.valueFont.drawString(screenGraphics, new StringBuffer(String.valueOf(GameTexts.levelAbbrev)).append(": ").append(item3.level).append("+").append(Item.formatValue(item3.durability2, (byte)1)).toString(), n + this.iconX + this.speed, iconX + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                        }
                        else {
                            Fonts.valueFont.drawString(screenGraphics, new StringBuffer(String.valueOf(GameTexts.levelAbbrev)).append(": ").append(item3.level).toString(), n + this.iconX + this.speed, iconX + this.speed / 2 + GameCanvas.lineHeight + 1, 0);
                            BattleView.drawInfoBar(screenGraphics, (byte)3, item3.durability2, 100, n + (this.iconX << 1), iconX + this.speed / 2 + GameCanvas.lineHeight + 1, 0, this.speed << 1, this.innerWidth / 2, 1, false, 0, false, 0);
                        }
                        if (item3.cooldownLeft > 0) {
                            int n8;
                            // Mask height in pixels from cooldownLeft / 5: below 20 add one, 20 or
                            // more use the full 22. E.g. cooldownLeft 37 gives 7, then 8 rows
                            // taken from row 14 of the mask.
                            if ((n8 = item3.cooldownLeft / 5) < 20) {
                                ++n8;
                            }
                            else {
                                n8 = ((n8 == 20) ? (n8 + 2) : 22);
                            }
                            screenGraphics.drawRegion(BoardPainter.cooldownMask, 0, 22 - n8, 22, n8, 0, n + this.iconX / 2, iconX + this.iconX / 2 + 11, 33);
                        }
                    }
                }
            }
            // The y advance sits outside the visibility test so rows past the window still keep
            // later rows and headers in place.
            iconX += this.iconX;
            // After the last group-one item the innate header is drawn with readyCount over
            // Player2.lives and takes one row.
            if (i == ItemMenuScreen.groupOneCount - 1) {
                BoardPainter.drawShadowText(screenGraphics, new StringBuffer(String.valueOf(GameTexts.innateSkillLabel)).append(": ").append(ItemMenuScreen.readyCount).append("/").append(Player2.lives).toString(), n, iconX + this.iconX / 2 - 6, 0);
                iconX += this.iconX;
            }
            if (i == ItemMenuScreen.groupTwoCount - 1) {
                BoardPainter.drawShadowText(screenGraphics, GameTexts.jobSkillLabel, n, iconX + this.iconX / 2 - 6, 0);
                iconX += this.iconX;
            }
        }
        // Resets the translation from paintFrame so the gauge, popup and buttons are drawn in
        // screen coordinates.
        GameCanvas.translateCamera(screenGraphics);
        if (MenuScreen.isEnabled()) {
            if (this.scroll.maxPosition > 0) {
                this.header.draw(screenGraphics);
            }
            // idle is cleared on refresh and whenever the list scrolls, so the detail popup only
            // shows while the list rests.
            if (this.idle && this.selectedItem != null) {
                boolean b = false;
                if (this.selectedItem.kind2 == 1 || this.selectedItem.kind2 == 4) {
                    b = true;
                }
                this.drawItem(screenGraphics, this.selectedItem, null, this.drawX, this.drawY, b, null, 0);
            }
            if (this.actions != null && GameCanvas.isNoDialog()) {
                for (int j = 0; j < this.actions.size(); ++j) {
                    final MenuItem2 menuItem2;
                    (menuItem2 = (MenuItem2) this.actions.get(j)).draw(screenGraphics, menuItem2.centerX, menuItem2.centerY);
                }
            }
            super.drawAllSlots(screenGraphics);
        }
    }

    /**
     * Leaves the list clip and a translation of (titleX, titleY - scroll) in place; callers draw
     * in list coordinates afterwards.
     */
    private void paintFrame(final ScreenGraphics screenGraphics) {
        GameCanvas.translateCamera(screenGraphics);
        screenGraphics.setClip(this.titleX + 2, this.titleY + 1, this.innerWidth - 4, this.innerHeight - 1 - this.speed - 1);
        screenGraphics.translate(this.titleX, this.titleY);
        screenGraphics.translate(0, -this.scroll.targetPosition);
    }

    @Override
    public final void onTick() {
        final int targetPosition = this.scroll.targetPosition;
        this.scroll.settle();
        this.header.updateFill(this.scroll.targetPosition, this.scroll.maxPosition);
        // Only when the scroll did not move this tick and is not being dragged does the idle blink
        // advance; any movement hides the popup.
        if (this.scroll.targetPosition == targetPosition && !this.scroll.dragging) {
            if (this.selectedItem != null) {
                this.tickBlink();
            }
        }
        else {
            this.idle = false;
        }
        this.tooltip.update();
    }

    @Override
    public final void activateSlot() {
        int n = 0;
        // Skill key 1 moves the selection up and 3 moves it down; n records that a move happened.
        if (GameCanvas.isSkillHeld(1)) {
            --this.status;
            GameCanvas.clearSkillKeys(1);
            n = 1;
        }
        else if (GameCanvas.isSkillHeld(3)) {
            ++this.status;
            GameCanvas.clearSkillKeys(3);
            n = 1;
        }
        // Keys 0 and 2 hand control back by setting MenuScreen mode 0.
        if (GameCanvas.isSkillHeld(0) || GameCanvas.isSkillHeld(2)) {
            MenuScreen.setMode((byte)0);
            GameCanvas.clearSkillKeys(0);
            GameCanvas.clearSkillKeys(2);
        }
        if (n != 0) {
            this.status = BoardPainter.clampIndex(this.status, Player2.shopItems.size() - 1, false);
            if (this.status >= 0) {
                if (GameCanvas.isTouchAllowed()) {
                    // Scroll target that puts the selected row near mid-view, plus one row per
                    // group header passed; e.g. status 0, iconX 32, innerHeight 160 gives 2 * 32 -
                    // 80 = -16.
                    int status = (this.status + 2) * this.iconX - this.innerHeight / 2;
                    if (this.status >= ItemMenuScreen.groupOneCount) {
                        status += this.iconX;
                    }
                    if (this.status >= ItemMenuScreen.groupTwoCount) {
                        status += this.iconX;
                    }
                    this.scroll.setPosition(status);
                }
                this.selectCurrent();
                this.idle = false;
            }
            else {
                // A clamp result below zero, e.g. an empty list, clears the selection.
                this.selectedItem = null;
            }
        }
        super.activateSlot();
        this.updateButtons();
    }

    @Override
    public final void updateSlotTimers() {
        this.scroll.update();
        if (GameCanvas.pointerReleased && Player2.shopItems.size() > 0 && GameCanvas.isPointerAt(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
            int n;
            // rows 0 and the two group header rows are not items
            if ((n = (GameCanvas.pointerY - this.titleY + this.scroll.targetPosition) / this.iconX) != 0 && n != ItemMenuScreen.groupOneCount + 1 && n != ItemMenuScreen.groupTwoCount + 2) {
                if (n > ItemMenuScreen.groupTwoCount + 1) {
                    n -= 3;
                }
                else if (n > ItemMenuScreen.groupOneCount) {
                    n -= 2;
                }
                else {
                    --n;
                }
                // Tapping the row already selected does nothing; indices out of range are ignored.
                if (n != this.status && n >= 0 && n < Player2.shopItems.size()) {
                    this.status = n;
                    this.selectCurrent();
                }
            }
            // The release is consumed whether or not it hit an item, so it is handled once.
            GameCanvas.pointerReleased = false;
        }
        if (this.actions != null) {
            for (int i = 0; i < this.actions.size(); ++i) {
                ((MenuItem2) this.actions.get(i)).updateInput();
            }
        }
        super.updateSlotTimers();
    }

    private void selectCurrent() {
        if (this.status >= 0 && this.status < Player2.shopItems.size()) {
            final Item3 item3;
            // Placeholder rows can be highlighted but never selected, so no actions or tooltip
            // appear for them.
            if ((item3 = (Item3) Player2.shopItems.get(this.status)).level == -1) {
                this.selectedItem = null;
                return;
            }
            // Actions and tooltip are rebuilt only when the item changes, so re-selecting the same
            // item keeps the tooltip's scroll.
            if (this.selectedItem == null || this.selectedItem != item3) {
                this.selectedItem = item3;
                if (this.selectedItem != null) {
                    this.setActions(this.selectedItem.getMenuOptions());
                }
                this.tooltip.show(item3.label, Fonts.tooltipFont);
            }
        }
    }

    @Override
    public final void onBlinkEnd() {
        if (this.selectedItem.level == -1) {
            return;
        }
        if (this.selectedItem != null) {
            this.selectedItem.appendDescription(this.selectedItem.extraInfo);
        }
        // Screen y just below the selected row: its list row (status + 1 plus headers passed)
        // minus the scroll, plus 1 + 2 * speed.
        int rowY = this.titleY + (this.status + 1) * this.iconX - this.scroll.targetPosition + 1 + (this.speed << 1);
        if (this.status >= ItemMenuScreen.groupOneCount) {
            rowY += this.iconX;
        }
        if (this.status >= ItemMenuScreen.groupTwoCount) {
            rowY += this.iconX;
        }
        // The popup is placed panelWidth to the right of the list's left edge.
        this.placeAt(this.selectedItem, this.titleX + InfoPanel2.panelWidth, rowY);
    }

    private void setActions(final ObjectList objectList) {
        this.moveImages = null;
        this.otherImages = null;
        // Both button modes are cleared first, so a null list leaves no actions shown.
        this.actions.clear();
        if (objectList == null) {
            return;
        }
        // Touch screens adopt the list as on-screen buttons, keeping the first two as altButton
        // and pvpBars; key mode keeps only the first two as otherImages and moveImages.
        if (GameCanvas.touchEnabled) {
            this.actions = objectList;
            for (int i = 0; i < this.actions.size(); ++i) {
                final MenuItem2 placeButton = BoardPainter.placeButton((MenuItem2) this.actions.get(i), i);
                if (i == 0) {
                    this.altButton = placeButton;
                }
                if (i == 1) {
                    this.pvpBars = placeButton;
                }
            }
            return;
        }
        for (int j = 0; j < objectList.size(); ++j) {
            final MenuItem2 menuItem2 = (MenuItem2) objectList.get(j);
            if (j == 0) {
                this.otherImages = menuItem2;
            }
            if (j == 1) {
                this.moveImages = menuItem2;
            }
        }
    }

    /**
     * Clears all static state, including the shared back button, so no counts survive into a new
     * screen.
     */
    public static void clears() {
        ItemMenuScreen.backButton = null;
        ItemMenuScreen.groupOneCount = 0;
        ItemMenuScreen.groupTwoCount = 0;
        ItemMenuScreen.readyCount = 0;
    }
}
