/*
 * Shows the hero's skill list as a scrolling panel and turns selections into commands. open()
 * counts Hero2.shopItems into sections, and draw, updateHover and triggerOption all use the two
 * static section ends to push item rows down past the title row and the two header rows. Picking a
 * row by key or pointer goes through selectCurrent, which builds that item's option buttons. Those
 * buttons call back into onClick with a command number, which either raises skill points (prompt
 * or confirm, then a short sent through CommandSender) or binds the skill to a hotkey slot. The
 * section counts and usedCount are static, so every instance shares them, and clears() resets
 * them.
 */
package game11;

public final class MenuPanel extends InfoPanel {

    /**
     * Item whose options and popup are shown; stays null when nothing is selected or the selected
     * row is a level -1 placeholder.
     */
    private Item3 selectedItem;
    /**
     * Option buttons drawn in draw and fed input in updateHover; setButtons fills it only when
     * pointer events are available.
     */
    private ObjectList buttons;
    /**
     * Static handle to the command 3 (hotkey) button made in the constructor.
     */
    public static Button closeButton;
    /**
     * Kept so command 1 can read the number typed into the prompt opened by command 0.
     */
    private Dialog inputDialog;
    /**
     * Its target is the scroll offset in pixels; draw, updateHover and onClosed subtract it to map
     * between content and screen rows.
     */
    private Scrollbar scroller;
    /**
     * Scrolls the selected item's label when it is wider than the space beside the icon.
     */
    private ScrollingText tooltip;
    private ScrollBar scrollBar;
    /**
     * Number of items before the innate-section header row; the header is drawn after item index
     * firstSectionEnd - 1.
     */
    private static int firstSectionEnd;
    /**
     * Number of items before the profession-section header row, counting both earlier sections.
     */
    private static int secondSectionEnd;
    /**
     * Learned, non-evil kind 3 items, shown as usedCount/maxSlots in the innate header.
     */
    public static int usedCount;

    static {
        Static.regClass(86);
        cinitclone();

    }
    public static void resetFirstSectionEnd() {
      firstSectionEnd = 0;
    }

    public static void cinitclone() {
        ClassPreloader.preload(43);
        resetFirstSectionEnd();
    }

    public MenuPanel(String title) {
        buttons = new ObjectList();
        tooltip = new ScrollingText(0);
        scrollBar = new ScrollBar();
        name = title;
        new Button(GameText.addPointsTitle, 0, this);
        Button button = new Button(GameText.hotkeyLabel, 3, this);
        // Each new MenuPanel overwrites this static field.
        closeButton = button;
        scroller = new Scrollbar();
        kind = 3;
        // titleX serves as the height of every row (title, headers and items): 32 px, or 36 with
        // wideLayout.
        titleX = 32;
        if(wideLayout) 
        	titleX += 4;

        // The marquee gets the inner width minus the icon column, two slide margins and 3 px; with
        // innerWidth 240, titleX 32 and slideSpeed 4, that is 240 - 43 = 197 px.
        tooltip = new ScrollingText(innerWidth - (titleX + (slideSpeed << 1) + 3));
    }

    public final void open() {
        selectedItem = null;
        // Height of n items plus the title row, minus the viewport, plus margins; the next line
        // adds the two header rows. With 5 items, titleX 32, innerHeight 200 and slideSpeed 4: 192
        // - 200 + 12 + 64 = 68.
        int value = (Hero2.shopItems.size() + 1) * titleX - innerHeight + slideSpeed * 3;
        value += titleX * 2;
        scroller = new Scrollbar(buttonX, buttonY, innerWidth, innerHeight, value, true);
        scrollBar.setBounds(buttonX + innerWidth + slideSpeed, buttonY + slideSpeed / 2, innerHeight - (slideSpeed << 1));
        // The counters are static and keep values from an earlier open, so they are zeroed before
        // recounting.
        firstSectionEnd = 0;
        secondSectionEnd = 0;
        usedCount = 0;
        
        for (int index = 0; index < Hero2.shopItems.size(); ++index) {
            final Item3 item = (Item3)Hero2.shopItems.get(index);
            // Kinds 1, 4 and 2 count toward both section ends; kind 3 counts only toward the
            // second.
            if (item.kind == 1 || item.kind == 4 || item.kind == 2) {
                ++firstSectionEnd;
            }
            else {
                // Items of any other kind raise neither counter, so they fall after the profession
                // header.
                if (item.kind != 3) {
                    continue;
                }
                if (item.level >= 0 && item.evil == 0) {
                    ++usedCount;
                }
            }
            ++secondSectionEnd;
        }
        closed = false;
        // With touch UI the first row is preselected; otherwise status -1 means no selection and
        // the option buttons are emptied.
        if (MainCanvas.canShowTouchUi()) {
            status = 0;
            selectCurrent();
        }
        else {
            status = -1;
            setButtons(null);
        }
    }

    /**
     * Commands: 0 add points, 1 send points, 2 confirm a single point, 3 choose a hotkey slot, 4
     * bind to that slot.
     */
    public final void onClick(int command, int option) {
        switch (command) {
            case 0: {
                if (selectedItem == null) {
                    break;
                }
                // At max level only a message is shown and the options are rebuilt into buttons
                // directly, without setButtons.
                if (Hero2.keyStates[selectedItem.itemId] >= Item3.maxLevel) {
                    MainCanvas.showInfo(GameText.skillMaxMessage);
                    buttons = selectedItem.buildOptions();
                    break;
                }
                // More than one assignable point opens a number prompt whose button sends command
                // 1 with option 0; exactly one goes to a confirm instead; zero or less does
                // nothing.
                if (Hero2.maxRange > 1) {
                    inputDialog = MainCanvas.showPrompt(GameText.addPointsPrompt, new Button(GameText.addPointsLabel, 1, 0, this), GameText.addPointsTitle);
                    MainCanvas.overlay = inputDialog;
                    break;
                }
                if (Hero2.maxRange == 1) {
                    onClick(2, 0);
                    break;
                }
                break;
            }
            case 1: {
                if (selectedItem == null) {
                    break;
                }
                // Option 0 comes from the prompt and reads the typed amount; option 1 comes from
                // the confirm and always sends 1.
                if (option == 0) {
                    int points = 1;
                    try {
                        // Text that is not a number or is negative becomes 1; 0 is passed through
                        // unchanged.
                        if ((points = Integer.parseInt(inputDialog.textField.getText())) < 0) {
                            points = 1;
                        }
                    }
                    catch (Exception ex) {
                        points = 1;
                    }
                    // The cast to short keeps only the low 16 bits, so an entry of 40000 is sent
                    // as -25536.
                    CommandSender.getInstance().sendShortShort(selectedItem.itemId, (short)points);
                    MainCanvas.closeAllScreens();
                    break;
                }
                CommandSender.getInstance().sendShortShort(selectedItem.itemId, (short)1);
                MainCanvas.closeAllScreens();
                break;
            }
            case 2: {
                // The confirm button carries command 1 with option 1, which sends exactly one
                // point.
                MainCanvas.showConfirm(GameText.addOnePointMessage, new Button(GameText.addPointsTitle, 1, 1, this), true);
                break;
            }
            case 3: {
                // Only learned items with level above 0 can be bound to a hotkey.
                if (selectedItem == null || selectedItem.level <= 0) {
                    break;
                }
                // Kind 1 items are refused while pathMode is 4 and kind 4 items whenever it is
                // not.
                if (selectedItem != null && ((MapRegion.pathMode == 4 && selectedItem.kind == 1) || (MapRegion.pathMode != 4 && selectedItem.kind == 4))) {
                    MainCanvas.showInfo(GameText.seaOnlySkillMessage);
                    break;
                }
                final ObjectList list = new ObjectList();
                // Slot 2 is never offered, and slot 5 only with pointer events, so key mode offers
                // slots 0, 1, 3, 4.
                for (int i = 0; i < 6; ++i) {
                    if (i != 2) {
                        if (MainCanvas.hasPointerEvents || i != 5) {
                            Button button;
                            if (MainCanvas.hasPointerEvents) {
                                button = new Button(GameText.keyPrefix + " " + (i + 1), 4, i, this);
                            }
                            else if (Settings.skillKeyNamesEnabled) {
                                button = new Button(GameText.keyPrefix + " " + GameText.skillKeyNames[i], 4, i, this);
                            }
                            else {
                                // Labels follow 2i + 1, so slots 0, 1, 3, 4 show 1, 3, 7, 9.
                                button = new Button(GameText.keyPrefix + " " + ((i << 1) + 1), 4, i, this);
                            }
                            list.add(button);
                        }
                    }
                }
                MainCanvas.tutorialPanel.showList(list, 2, GameText.hotkeyLabel);
                break;
            }
            case 4: {
                if (selectedItem == null) {
                    break;
                }
                // The action takes the item's code, id and itemId; kind 2 items are flagged as
                // ranged.
                final Action action = new Action(selectedItem.code, (short)(-1));
                action.targetId = selectedItem.itemId;
                action.param = selectedItem.id;
                action.ranged = (selectedItem.kind == 2);
                Hero2.setSlot(option, action, null);
                // Sets GameHud.tradeCooldown to 100 after every binding.
                GameHud.tradeCooldown = 100;
                break;
            }
        }
    }

    public final void draw(final Painter g) {
        MainCanvas.beginDraw(g);

        InterfaceDrawer.drawTab(g, buttonX, buttonY, innerWidth, innerHeight - slideSpeed, (byte)0, 4);
        // From here on coordinates are content coordinates inside the scrolled, clipped tab.
        this.setupScrollClip(g);
        
        int drawX = slideSpeed;
        int drawY = 0;
        InterfaceDrawer.drawShadowText(g, GameText.activeSkillLabel, drawX, drawY + titleX / 2 - 2, 0);
        drawY += titleX;

        // The highlight row is shifted down one row for each header above it, matching the header
        // rows inserted in the loop below.
        if (status >= 0 && status < Hero2.shopItems.size() && BaseScreen2.isTabActive()) {
        	int yPos = titleX;
            if (status >= firstSectionEnd) {
                yPos += titleX;
            }
            if (status >= secondSectionEnd) {
                yPos += titleX;
            }
            // Four 1 px rectangles form a frame around the selected row: left and right edges,
            // then top and bottom.
            g.setColor(-330796);
            g.fillRect(slideSpeed / 2, yPos + status * titleX, 1, titleX);
            g.fillRect(innerWidth - slideSpeed / 2 - 1, yPos + status * titleX, 1, titleX);
            g.fillRect(slideSpeed / 2 + 1, yPos + status * titleX - 1, innerWidth - slideSpeed - 1, 1);
            g.fillRect(slideSpeed / 2 + 1, yPos + status * titleX + titleX, innerWidth - slideSpeed - 1, 1);
        }
        
        // Culling is by item index, while items sit up to three rows below their index. The
        // three-row slack and the +2 keep rows near both edges drawn.
        final int firstVisible = scroller.target / titleX - 3;
        final int lastVisible = innerHeight / titleX + 2 + firstVisible;
        // drawY advances for culled items too, so visible rows keep their positions.
        for (int i = 0; i < Hero2.shopItems.size(); ++i) {
            if (i >= firstVisible && i <= lastVisible) {
                final Item3 item = (Item3)Hero2.shopItems.get(i);
                String s = item.label;
                // Level -1 marks a skill that can still be learned: a placeholder icon and the
                // new-skill text replace the item's own.
                if (item.level == -1) {
                    InterfaceDrawer.cachedFontD.drawIconAt(3, drawX + titleX / 2, drawY + titleX / 2, 0, 3, g);
                    s = GameText.newSkillLabel;
                }
                else {
                    item.draw(g, drawX + titleX / 2, drawY + titleX / 2);
                }
                if (item.level == Item3.maxLevel) {
                    s = item.label + GameText.maxLabel;
                }
                if (item.level < 0) {
                    Fonts.plainFont.drawText(g, s, drawX + titleX + slideSpeed, drawY + slideSpeed / 2 + 1, 0);
                }
                else if (status == i && BaseScreen2.isTabActive() && tooltip.scrolling) {
                    g.setClip(drawX + titleX + slideSpeed, drawY, tooltip.threshold - 1, titleX);
                    Fonts.selectedFont.drawText(g, s, drawX + titleX + slideSpeed - tooltip.offset, drawY + slideSpeed / 2 + 1, 0);
                    this.setupScrollClip(g);
                }
                else {
                    Fonts.selectedFont.drawText(g, s, drawX + titleX + slideSpeed, drawY + slideSpeed / 2 + 1, 0);
                }
                if (item.level == -1) {
                    Fonts.hintFont.drawText(g, GameText.learnGapMessage, drawX + titleX + slideSpeed, drawY + slideSpeed / 2 + MainCanvas.lineHeight + 1, 0);
                }
                else if (item.evil == 1) {
                    String evilLabel;
                    if (item.kind == 1) {
                        evilLabel = GameText.activeEvilSkillLabel;
                    }
                    else if (item.kind == 3) {
                        evilLabel = GameText.innateEvilSkillLabel;
                    }
                    else {
                        evilLabel = GameText.supportEvilSkillLabel;
                    }
                    Fonts.labelFont.drawText(g, evilLabel, drawX + titleX + slideSpeed, drawY + slideSpeed / 2 + MainCanvas.lineHeight + 1, 0);
                }
                else if (item.kind == 3 || item.kind == 2) {
                    final Fonts labelFont = Fonts.labelFont;
                    final StringBuffer sb = new StringBuffer(String.valueOf(GameText.levelShortLabel));
                    sb.append(": ").append(item.level).append(" ");
                    String kindLabel = "";
                    switch (item.kind) {
                        case 1: {
                            kindLabel = GameText.activeSkillLabel;
                            break;
                        }
                        case 2: {
                            kindLabel = GameText.supportSkillLabel;
                            break;
                        }
                        case 3: {
                            kindLabel = GameText.innateSkillLabel;
                            break;
                        }
                        case 4: {
                            kindLabel = GameText.seaSkillLabel;
                            break;
                        }
                        case 6: {
                            kindLabel = GameText.professionSkillLabel;
                            break;
                        }
                    }
                    labelFont.drawText(g, sb.append(kindLabel).toString(), drawX + titleX + slideSpeed, drawY + slideSpeed / 2 + MainCanvas.lineHeight + 1, 0);
                }
                else if (item.level >= Item3.maxLevel) {
                    Fonts.labelFont.drawText(g, GameText.maxLevelLabel, drawX + titleX + slideSpeed, drawY + slideSpeed / 2 + MainCanvas.lineHeight + 1, 0);
                }
                else if (MainCanvas.smallScreen) {
                    Fonts.labelFont.drawText(g, GameText.levelShortLabel + ": " + item.level + "+" + Item.formatValue(item.gauge, (byte)1), drawX + titleX + slideSpeed, drawY + slideSpeed / 2 + MainCanvas.lineHeight + 1, 0);
                }
                else {
                    Fonts.labelFont.drawText(g, GameText.levelShortLabel + ": " + item.level, drawX + titleX + slideSpeed, drawY + slideSpeed / 2 + MainCanvas.lineHeight + 1, 0);
                    // The bar is drawn with item.gauge out of 100.
                    GameHud.paintStatBox(g, (byte)3, item.gauge, 100, drawX + (titleX << 1), drawY + slideSpeed / 2 + MainCanvas.lineHeight + 1, 0, slideSpeed << 1, innerWidth / 2, 1, false, 0, false, 0);
                }
                if (item.level != -1) {
                    if (item.cooldown > 0) {
                        // height of the cooldown overlay, capped at the 22px icon
                        int coverHeight = item.cooldown / 5;
                        // Cooldown 50 gives 10, drawn as 11 px; 99 gives 19, drawn as 20; 100 or
                        // more fills all 22 px.
                        if (coverHeight < 20) {
                            ++coverHeight;
                        }
                        else if (coverHeight == 20) {
                            coverHeight += 2;
                        }
                        else {
                            coverHeight = 22;
                        }
                        // The source region is taken from the bottom of the image, so the overlay
                        // grows upward as coverHeight rises.
                        g.drawImageRegion(InterfaceDrawer.headerIconE, 0, 22 - coverHeight, 22, coverHeight, 0, drawX + titleX / 2, drawY + titleX / 2 + 11, 33);
                    }
                }
            }
            drawY += titleX;
            // A header row is inserted after the last item of each section, adding a titleX to
            // drawY.
            if (i == firstSectionEnd - 1) {
                InterfaceDrawer.drawShadowText(g, GameText.innateSkillLabel + ": " + usedCount + "/" + Hero2.maxSlots, drawX, drawY + titleX / 2 - 6, 0);
                drawY += titleX;
            }
            if (i == secondSectionEnd - 1) {
                InterfaceDrawer.drawShadowText(g, GameText.professionSkillLabel, drawX, drawY + titleX / 2 - 6, 0);
                drawY += titleX;
            }
        }
        MainCanvas.beginDraw(g);
        if (BaseScreen2.isTabActive()) {
            // The scroll bar is drawn only when the content is taller than the view.
            if (scroller.maxPosition > 0) {
                scrollBar.draw(g);
            }
            // The detail popup is drawn only once closed has been set, which onUpdate undoes
            // whenever the list scrolls or is dragged.
            if (closed && selectedItem != null) {
                boolean autoUse = false;
                if (selectedItem.kind == 1) {
                    autoUse = true;
                }
                else if (selectedItem.kind == 4) {
                    autoUse = true;
                }
                // Kinds 1 and 4 are drawn with the autoUse flag set.
                this.drawUnit(g, selectedItem, null, this.popupX, this.popupY, autoUse, null, 0);
            }
            // Option buttons are drawn only while the canvas is idle.
            if (buttons != null && MainCanvas.isIdle()) {
                for (int j = 0; j < buttons.size(); ++j) {
                    final Button button = (Button)buttons.get(j);
                    button.drawAt(g, button.posX, button.posY);
                }
            }
            super.draw(g);
        }
    }

    private void setupScrollClip(final Painter g) {
        MainCanvas.beginDraw(g);
        // Clips to the tab's inner area minus a small border, then translates so content y 0 sits
        // at the current scroll offset.
        g.setClip(buttonX + 2, buttonY + 1, innerWidth - 4, innerHeight - 1 - slideSpeed - 1);
        g.translate(buttonX, buttonY);
        g.translate(0, -scroller.target);
    }

    public final void onUpdate() {
        // The target is saved before step() so that scrolling can be detected and the popup
        // hidden.
        final int target = scroller.target;
        scroller.step();
        scrollBar.updateThumb(scroller.target, scroller.maxPosition);
        // Any scroll movement or drag clears closed; only a still list with a selection lets
        // updateTimer run.
        if (scroller.target != target || scroller.dragging) {
            closed = false;
        }
        else if (selectedItem != null) {
            this.updateTimer();
        }
        tooltip.update();
    }

    public final void triggerOption() {
        boolean moved = false;
        // Key group 1 moves the selection up and key group 3 moves it down; each group is cleared
        // so a single press moves one row.
        if (MainCanvas.isKeyGroupHeld(1)) {
            --status;
            MainCanvas.clearKeyGroup(1);
            moved = true;
        }
        else if (MainCanvas.isKeyGroupHeld(3)) {
            ++status;
            MainCanvas.clearKeyGroup(3);
            moved = true;
        }
        // Key groups 0 and 2 hand focus to tab 0.
        if (MainCanvas.isKeyGroupHeld(0) || MainCanvas.isKeyGroupHeld(2)) {
            BaseScreen2.setActiveTab((byte)0);
            MainCanvas.clearKeyGroup(0);
            MainCanvas.clearKeyGroup(2);
        }
        if (moved) {
            // The new index is passed through wrapClamp against the last item index; a result
            // below 0 clears the selection.
            status = InterfaceDrawer.wrapClamp(status, Hero2.shopItems.size() - 1, false);
            if (status >= 0) {
                if (MainCanvas.canShowTouchUi()) {
                    // Scrolls so the selected row sits near mid-view, adding a row for each header
                    // above it; status 0 with titleX 32 and innerHeight 200 gives -36.
                    int value = (status + 2) * titleX - innerHeight / 2;
                    if (status >= firstSectionEnd) {
                        value += titleX;
                    }
                    if (status >= secondSectionEnd) {
                        value += titleX;
                    }
                    scroller.setPosition(value);
                }
                this.selectCurrent();
                closed = false;
            }
            else {
                selectedItem = null;
            }
        }
        super.triggerOption();
        this.updateSelection();
    }

    public final void updateHover() {
        scroller.updatePrimary();
        if (MainCanvas.pointerClicked && Hero2.shopItems.size() > 0 && MainCanvas.isPointerAt(buttonX, buttonY, innerWidth, innerHeight)) {
            // Converts the pointer's screen y into a content row index, with row 0 being the
            // title.
            final int row = (MainCanvas.pointerY - buttonY + scroller.target) / titleX;
            // the title row and the two section header rows hold no item
            if (row != 0 && row != firstSectionEnd + 1 && row != secondSectionEnd + 2) {
                int status = row;
                // With firstSectionEnd 3 and secondSectionEnd 5, rows 1-3 map to items 0-2, row 4
                // is a header, rows 5-6 map to items 3-4, row 7 is a header, and row 8 maps to
                // item 5.
                if (row > secondSectionEnd + 1) {
                    status -= 3;
                }
                else if (row > firstSectionEnd) {
                    status -= 2;
                }
                else {
                    --status;
                }
                // A click below the last item maps past the list and is ignored, as is a click on
                // the current row.
                if (status != this.status && status >= 0 && status < Hero2.shopItems.size()) {
                    this.status = status;
                    this.selectCurrent();
                }
            }
            // The click is consumed inside the panel so nothing else handles it.
            MainCanvas.pointerClicked = false;
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); ++i) {
                ((Button)buttons.get(i)).updateInput();
            }
        }
        super.updateHover();
    }

    private void selectCurrent() {
        if (status >= 0 && status < Hero2.shopItems.size()) {
            final Item3 item = (Item3)Hero2.shopItems.get(status);
            // Placeholder rows clear the selection but keep the previous option buttons.
            if (item.level == -1) {
                selectedItem = null;
                return;
            }
            // Buttons and marquee are rebuilt only when the item changes, so reselecting the same
            // row keeps the marquee position.
            if (selectedItem == null || selectedItem != item) {
                selectedItem = item;
                if (selectedItem != null) {
                    this.setButtons(this.selectedItem.buildOptions());
                }
                tooltip.start(item.label, Fonts.scrollFont);
            }
        }
    }

    public final void onClosed() {
        if (this.selectedItem.level == -1) {
            return;
        }
        if (this.selectedItem != null) {
            // Refreshes the item's description at its detailLevel before the popup is placed.
            this.selectedItem.describe(this.selectedItem.detailLevel);
        }
        // The popup goes right of the panel, level with row status + 1 converted to screen y by
        // subtracting the scroll offset.
        this.placePopup(this.selectedItem, this.buttonX + InfoPanel.panelWidth, (status + 1) * titleX - scroller.target + this.buttonY + 1 + (slideSpeed << 1));
    }

    private void setButtons(final ObjectList list) {
        firstButton = null;
        secondButton = null;
        // The previous list is emptied first, so with null input the panel ends with no options at
        // all.
        buttons.clear();
        if (list == null) {
            return;
        }
        // In pointer mode the given list becomes the drawn list, and positionOption places each
        // button by its index.
        if (MainCanvas.hasPointerEvents) {
            buttons = list;
            for (int i = 0; i < buttons.size(); ++i) {
                final Button positionOption = InterfaceDrawer.positionOption((Button)buttons.get(i), i);
                if (i == 0) {
                    firstTouchButton = positionOption;
                }
                if (i == 1) {
                    secondTouchButton = positionOption;
                }
            }
        }
        else {
            // In key mode only the first two entries are kept, as firstButton and secondButton,
            // and nothing is drawn from buttons.
            for (int j = 0; j < list.size(); ++j) {
                final Button button = (Button)list.get(j);
                if (j == 0) {
                    firstButton = button;
                }
                if (j == 1) {
                    secondButton = button;
                }
            }
        }
    }

    /**
     * Resets every static field of the class, including the shared closeButton handle.
     */
    public static void clears() {
        closeButton = null;
        firstSectionEnd = 0;
        secondSectionEnd = 0;
        usedCount = 0;
    }
}
