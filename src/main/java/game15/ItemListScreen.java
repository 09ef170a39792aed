/*
 * Shows Player.shopList as a scrollable list of Gear entries split into sections by header rows,
 * and lets the user pick an entry to send a point amount for it or bind it to a hotkey slot.
 * open() counts the section sizes into static counters. paint(), handleKeys(), updateHover() and
 * onRelease() then use those counters to convert between list indices and screen rows, since the
 * rows include the headers. Keys or taps change state (the selected index), and selectCurrent()
 * turns it into selectedItem plus that entry's option widgets. reset() runs each tick to advance
 * the scroller and the name marquee. Widget presses arrive in onRelease(), where command codes
 * chain through dialogs and end in a short-pair packet or a Player.setSlot call.
 */
package game15;

public final class ItemListScreen
        extends ItemPanel {
    /**
     * Entry the menus and commands act on; null when nothing is selected or when the chosen row
     * has maxLevel -1.
     */
    private Gear selectedItem;
    /**
     * On touch devices this holds the selected entry's option widgets, which paint() draws and
     * updateHover() feeds input to; without touch it stays empty.
     */
    private ObjectList menuItems = new ObjectList();
    /**
     * Widget created with 3, the value case 3 of onRelease() handles; it is static, so only the
     * latest screen's widget is kept until clears().
     */
    public static Widget backButton;
    /**
     * Input box opened in case 0; case 1 reads its text field, so this must be set before a
     * command 1 with arg 0 arrives.
     */
    private PromptDialog dialog;
    private ScrollPhysics scroller;
    private TextScroller tooltip = new TextScroller(0);
    /**
     * Used as the vertical scrollbar: open() places it along the right edge, reset() feeds it the
     * scroll position, and paint() draws it only when there is something to scroll.
     */
    private HpBar titleBar = new HpBar();
    /**
     * Entries of kinds 1, 2 and 4, i.e. the rows before the first section break.
     */
    private static int primaryCount;
    /**
     * primaryCount plus the kind 3 entries, i.e. the rows before the second section break; entries
     * of other kinds are not counted.
     */
    private static int visibleCount;
    /**
     * Kind 3 entries with maxLevel >= 0 and rarity2 == 0, shown against Player.tier in the second
     * header.
     */
    public static int readyCount;

    static {
        Static.regClass(86);
        cinitclone();
    }

    public static void resetPrimaryCount() {
        primaryCount = 0;
    }

    public static void cinitclone() {
        IntList.add(43);
        resetPrimaryCount();
    }

    public ItemListScreen(String str) {
        label = str;
        new Widget(GameStrings.addPointsTitle, 0, this);
        backButton = new Widget(GameStrings.hotkeysLabel, 3, this);
        scroller = new ScrollPhysics();
        kind = 3;
        // Row height in pixels; every row, header rows included, is this tall.
        cursor = 32;
        if (largeScreen) cursor = 36;
        // Marquee width is the row width minus the icon column and margins, e.g. innerWidth 240,
        // cursor 32, maxItems 4 gives 240 - (32 + 8 + 3) = 197.
        tooltip = new TextScroller(innerWidth - (cursor + (maxItems << 1) + 3));
    }

    public final void open() {
        selectedItem = null;
        // Scrollable extent: the list rows plus the three header rows ((size + 1) + 2 rows of
        // cursor) minus the visible height, plus margin; e.g. 10 entries, cursor 32, innerHeight
        // 200, maxItems 4 gives 352 - 200 + 12 + 64 = 228.
        int n = (Player.shopList.size() + 1) * cursor - innerHeight + maxItems * 3 + (cursor << 1);
        scroller = new ScrollPhysics(titleX, buttonY, innerWidth, innerHeight, n, true);
        titleBar.setup(titleX + innerWidth + maxItems, buttonY + maxItems / 2, innerHeight - (maxItems << 1));
        primaryCount = 0;
        visibleCount = 0;
        readyCount = 0;
        // Count entries per section: kinds 1, 2 and 4 first, then kind 3
        for (int i = 0; i < Player.shopList.size(); ++i) {
            Gear gear;
            // Only entries counted in one of these two branches reach ++visibleCount; the continue
            // skips other kinds.
            if ((gear = (Gear) Player.shopList.get(i)).kind == 1 || gear.kind == 4 || gear.kind == 2) {
                ++primaryCount;
            } else if (gear.kind == 3) {
                if (gear.maxLevel >= 0 && gear.rarity2 == 0) ++readyCount;
            } else {
                continue;
            }
            ++visibleCount;
        }
        // Hides the detail popup until the auto-close tick in reset() shows it again.
        open = false;
        // Touch devices start with the first row selected; otherwise nothing is selected and the
        // option widgets are cleared.
        if (GameMain.canUseTouch()) {
            state = 0;
            selectCurrent();
        } else {
            state = -1;
            setMenuItems(null);
        }
    }

    /**
     * Dispatches widget commands: n is the command and arg its value. The loop lets case 0 fall
     * into case 2 by rewriting n and continuing.
     */
    public final void onRelease(int n, int arg) {
        while (true)
            switch (n) {
                case 0:
                    if (selectedItem != null) {
                        // When the stored level for this entry has reached Gear.pendingCount, no
                        // dialog opens; only the message shows and the menu is rebuilt.
                        if (Player.hotkeyState[selectedItem.durability] >= Gear.pendingCount) {
                            GameMain.showMessage(GameStrings.skillMaxLevelMessage);
                            menuItems = selectedItem.getOptions2();
                        } else if (Player.maxRange > 1) {
                            dialog = GameMain.createInputBox(GameStrings.addPointsPrompt, new Widget(GameStrings.addPointsLabel, 1, 0, this), GameStrings.addPointsTitle);
                            GameMain.subPopup = dialog;
                        } else if (Player.maxRange == 1) {
                            arg = 0;
                            n = 2;
                            continue;
                        }
                    }
                    return;
                case 1:
                    if (selectedItem != null) {
                        if (arg == 0) {
                            int n2;
                            try {
                                // A negative or unparsable entry becomes 1; the cast to short then
                                // keeps only the low 16 bits of larger values.
                                if ((n2 = Integer.parseInt(dialog.textField.getText())) < 0) n2 = 1;
                            } catch (Exception ex) {
                                n2 = 1;
                            }
                            PacketSender.getInstance().sendShortPair(selectedItem.durability, (short) n2);
                            GameMain.closeAllPopups();
                        } else {
                            // Any nonzero arg comes from the single-point confirmation in case 2
                            // and always sends 1.
                            PacketSender.getInstance().sendShortPair(selectedItem.durability, (short) 1);
                            GameMain.closeAllPopups();
                        }
                    }
                    return;
                case 2:
                    GameMain.showPopupWithCommand(GameStrings.addOnePointPrompt, new Widget(GameStrings.addPointsTitle, 1, 1, this), true);
                    return;
                case 3:
                    if (selectedItem != null && selectedItem.maxLevel > 0) {
                        // Kind 1 entries are refused on map type 4, and kind 4 entries everywhere
                        // else.
                        if (selectedItem != null && ((WorldMap.mapType == 4 && selectedItem.kind == 1) || (WorldMap.mapType != 4 && selectedItem.kind == 4))) {
                            GameMain.showMessage(GameStrings.seaOnlySkillMessage);
                            return;
                        }
                        ObjectList vector = new ObjectList();
                        // Builds one key widget per index except 2: indices 0,1,3,4, plus 5 on
                        // touch. Without touch or key names, the label number is 2i+1, e.g. i = 3
                        // gives 7; with touch it is i+1.
                        for (int i = 0; i < (GameMain.touchEnabled ? 6 : 5); ++i) {
                            if (i != 2) {
                                Widget widget;
                                if (GameMain.touchEnabled) {
                                    widget = new Widget(new StringBuffer().append(GameStrings.keyPrefix).append(" ").append(i + 1).toString(), 4, i, this);
                                } else if (Scrollbar.useSkillKeyNames) {
                                    widget = new Widget(new StringBuffer().append(GameStrings.keyPrefix).append(" ").append(GameStrings.skillKeyNames[i]).toString(), 4, i, this);
                                } else {
                                    widget = new Widget(new StringBuffer().append(GameStrings.keyPrefix).append(" ").append((i << 1) + 1).toString(), 4, i, this);
                                }
                                vector.add(widget);
                            }
                        }
                        GameMain.miniMap.openList(vector, 2, GameStrings.hotkeysLabel);
                    }
                    return;
                case 4:
                    if (selectedItem != null) {
                        SkillSlot packet;
                        (packet = new SkillSlot(selectedItem.typeId, (short) -1)).slot = selectedItem.durability;
                        packet.itemId = selectedItem.itemId;
                        packet.secondary = selectedItem.kind == 2;
                        Player.setSlot(arg, packet, null);
                        GameScreen.pendingValue = 100;
                    }
                    return;
                default:
                    return;
            }
    }

    public final void paint(Painter g) {
        GameMain.applyCamera(g);
        // paintFrame() below then clips and translates to the list area, so everything up to the
        // next applyCamera() is in scrolled list coordinates.
        PanelRenderer.drawFrame(g, titleX, buttonY, innerWidth, innerHeight - maxItems, (byte) 0, 4);
        paintFrame(g);
        int n = maxItems;
        PanelRenderer.drawShadowText(g, GameStrings.activeSkillLabel, n, 0 + cursor / 2 - 2, 0);
        int y = 0 + cursor;
        if (state >= 0 && state < Player.shopList.size() && BaseScreen.isCurrentSet()) {
            // Adds one header row for the top header, and one more for each section break the
            // selected index has passed.
            int y2 = cursor;
            if (state >= primaryCount) y2 += cursor;
            if (state >= visibleCount) y2 += cursor;
            g.setColor(-330796);
            // Four 1-pixel rectangles form the outline of the highlighted row.
            g.fillRect(maxItems / 2, y2 + state * cursor, 1, cursor);
            g.fillRect(innerWidth - maxItems / 2 - 1, y2 + state * cursor, 1, cursor);
            g.fillRect(maxItems / 2 + 1, y2 + state * cursor - 1, innerWidth - maxItems - 1, 1);
            g.fillRect(maxItems / 2 + 1, y2 + state * cursor + cursor, innerWidth - maxItems - 1, 1);
        }
        // Only entries near the viewport are drawn: two rows before it up to one past its height,
        // e.g. target 320, cursor 32, innerHeight 200 gives indices 8 to 15; y still advances for
        // skipped rows.
        int n4 = scroller.target / cursor - 2;
        int n5 = innerHeight / cursor + 1 + n4;
        for (int i = 0; i < Player.shopList.size(); ++i) {
            if (i >= n4 && i <= n5) {
                Gear gear3;
                String s = (gear3 = (Gear) Player.shopList.get(i)).baseName;
                if (gear3.maxLevel == -1) {
                    PanelRenderer.iconSheet.drawIcon(3, n + cursor / 2, y + cursor / 2, 0, 3, g);
                    s = GameStrings.newSkillLabel;
                } else {
                    gear3.drawSprite(g, n + cursor / 2, y + cursor / 2);
                }
                if (gear3.maxLevel == Gear.pendingCount) {
                    s = new StringBuffer().append(gear3.baseName).append(GameStrings.maxLabel).toString();
                }
                if (gear3.maxLevel < 0) {
                    Fonts.labelFont.drawString(g, s, n + cursor + maxItems, y + maxItems / 2 + 1, 0);
                } else if (state == i && BaseScreen.isCurrentSet() && tooltip.scrolling) {
                    // The selected name scrolls when too long: it is clipped to the marquee width
                    // and shifted left by tooltip.offset, and paintFrame() restores the list clip
                    // afterwards.
                    g.setClip(n + cursor + maxItems, y, tooltip.maxWidth - 1, cursor);
                    Fonts.nameFont.drawString(g, s, n + cursor + maxItems - tooltip.offset, y + maxItems / 2 + 1, 0);
                    paintFrame(g);
                } else {
                    Fonts.nameFont.drawString(g, s, n + cursor + maxItems, y + maxItems / 2 + 1, 0);
                }
                if (gear3.maxLevel == -1) {
                    Fonts.hintFont.drawString(g, GameStrings.meetGapMessage, n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                } else {
                    String str;
                    if (gear3.rarity2 == 1) {
                        if (gear3.kind == 1) {
                            str = GameStrings.activeDevilSkillLabel;
                        } else if (gear3.kind == 3) {
                            str = GameStrings.innateDevilSkillLabel;
                        } else {
                            str = GameStrings.supportDevilSkillLabel;
                        }
                        Fonts.valueFont.drawString(g, str, n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                    } else if (gear3.kind == 3 || gear3.kind == 2) {
                        Fonts valueFont = Fonts.valueFont;
                        StringBuffer append = new StringBuffer().append(GameStrings.levelLabel).append(": ").append(gear3.maxLevel).append(" ");
                        Gear gear4 = gear3;
                        switch (gear3.kind) {
                            case 1:
                                str = GameStrings.activeSkillLabel;
                                valueFont.drawString(g, append.append(str).toString(), n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                                break;
                            case 2:
                                str = GameStrings.supportSkillLabel;
                                valueFont.drawString(g, append.append(str).toString(), n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                                break;
                            case 3:
                                str = GameStrings.innateSkillLabel;
                                valueFont.drawString(g, append.append(str).toString(), n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                                break;
                            case 4:
                                str = GameStrings.seaSkillLabel;
                                valueFont.drawString(g, append.append(str).toString(), n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                                break;
                            case 6:
                                str = GameStrings.professionSkillLabel;
                                valueFont.drawString(g, append.append(str).toString(), n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                                break;
                            default:
                                str = "";
                                valueFont.drawString(g, append.append(str).toString(), n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                                break;
                        }
                    } else if (gear3.maxLevel >= Gear.pendingCount) {
                        Fonts.valueFont.drawString(g, GameStrings.maxLevelLabel, n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                    } else if (GameMain.smallScreen) {
                        Fonts.valueFont.drawString(g, new StringBuffer().append(GameStrings.levelLabel).append(": ").append(gear3.maxLevel).append("+").append(ItemTemplate.formatValue(gear3.cost3, (byte) 1)).toString(), n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                    } else {
                        Fonts.valueFont.drawString(g, new StringBuffer().append(GameStrings.levelLabel).append(": ").append(gear3.maxLevel).toString(), n + cursor + maxItems, y + maxItems / 2 + GameMain.lineHeight + 1, 0);
                        // Remaining entries show their level plus a bar of cost3 out of 100; on
                        // small screens the value is appended to the text instead.
                        GameScreen.drawStatBar(g, (byte) 3, gear3.cost3, 100, n + (cursor << 1), y + maxItems / 2 + GameMain.lineHeight + 1, 0, maxItems << 1, innerWidth / 2, 1, false, 0, false, 0);
                    }
                    if (gear3.padding3 > 0) {
                        int n6;
                        // Overlay height in pixels from padding3, capped at 22: e.g. 50 gives 10 +
                        // 1 = 11, 99 gives 20, and 100 or more gives 22.
                        if ((n6 = gear3.padding3 / 5) < 20) {
                            ++n6;
                        } else if (n6 == 20) {
                            n6 += 2;
                        } else {
                            n6 = 22;
                        }
                        g.drawRegion(PanelRenderer.cooldownOverlay, 0, 22 - n6, 22, n6, 0, n + cursor / 2, y + cursor / 2 + 11, 33);
                    }
                }
            }
            y += cursor;
            // Header rows are drawn after the last entry of a section and take a full row, which
            // is why every index-to-row mapping adds one row per break passed.
            if (i == primaryCount - 1) {
                PanelRenderer.drawShadowText(g, new StringBuffer().append(GameStrings.innateSkillLabel).append(": ").append(readyCount).append("/").append(Player.tier).toString(), n, y + cursor / 2 - 6, 0);
                y += cursor;
            }
            if (i == visibleCount - 1) {
                PanelRenderer.drawShadowText(g, GameStrings.professionSkillLabel, n, y + cursor / 2 - 6, 0);
                y += cursor;
            }
        }
        // Resets to screen coordinates, so the scrollbar, detail popup and widgets draw
        // unscrolled.
        GameMain.applyCamera(g);
        if (BaseScreen.isCurrentSet()) {
            if (scroller.maxOffset > 0) titleBar.draw(g);
            if (open && selectedItem != null) {
                drawItem(g, selectedItem, null, menuX, menuY, selectedItem.kind == 1 || selectedItem.kind == 4, null, 0);
            }
            // The option widgets are drawn only while GameMain reports idle.
            if (menuItems != null && GameMain.isIdle()) {
                for (int i = 0; i < menuItems.size(); ++i) {
                    final Widget imageWidget;
                    (imageWidget = (Widget) menuItems.get(i)).drawAt(g, imageWidget.posX, imageWidget.posY);
                }
            }
            super.paint(g);
        }
    }

    /**
     * Clips to the list interior and translates so that y = 0 is the top of the list content,
     * scrolled by scroller.target.
     */
    private void paintFrame(Painter g) {
        GameMain.applyCamera(g);
        g.setClip(titleX + 2, buttonY + 1, innerWidth - 4, innerHeight - 1 - maxItems - 1);
        g.translate(titleX, buttonY);
        g.translate(0, -scroller.target);
    }

    /**
     * Per-tick update: details auto-close only while the scroller is still and not being dragged;
     * any scroll movement hides them.
     */
    public final void reset() {
        int target = scroller.target;
        scroller.step();
        titleBar.updateFill(scroller.target, scroller.maxOffset);
        if (scroller.target == target && !scroller.dragging) {
            if (selectedItem != null) {
                tickAutoClose();
            }
        } else {
            open = false;
        }
        tooltip.update();
    }

    public final void handleKeys() {
        boolean b = false;
        if (GameMain.isDirectionHeld(1)) {
            --state;
            GameMain.releaseDirection(1);
            b = true;
        } else if (GameMain.isDirectionHeld(3)) {
            ++state;
            GameMain.releaseDirection(3);
            b = true;
        }
        // Left or right also resets the BaseScreen current byte to 0 and consumes both directions.
        if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2)) {
            BaseScreen.setCurrentByte((byte) 0);
            GameMain.releaseDirection(0);
            GameMain.releaseDirection(2);
        }
        if (b) {
            // PanelRenderer.clampIndex() keeps the index inside the list; a negative result clears
            // the selection.
            state = PanelRenderer.clampIndex(state, Player.shopList.size() - 1, false);
            if (state >= 0) {
                if (GameMain.canUseTouch()) {
                    // On touch devices the selected row is scrolled to mid-view, including header
                    // rows passed; e.g. state 5, cursor 32, innerHeight 200 gives 224 - 100 = 124,
                    // plus 32 past the first break.
                    int offset = (state + 2) * cursor - innerHeight / 2;
                    if (state >= primaryCount) offset += cursor;
                    if (state >= visibleCount) offset += cursor;
                    scroller.setOffset(offset);
                }
                selectCurrent();
                open = false;
            } else {
                selectedItem = null;
            }
        }
        super.handleKeys();
        handleMouse();
    }

    public final void updateHover() {
        scroller.updateVertical();
        if (GameMain.pointerReleased && Player.shopList.size() > 0 && GameMain.isPointerAt(titleX, buttonY, innerWidth, innerHeight)) {
            int n;
            // Skip the section header rows when mapping a tapped row to a list index
            if ((n = (GameMain.pointerY - buttonY + scroller.target) / cursor) != 0 && n != primaryCount + 1 && n != visibleCount + 2) {
                if (n > visibleCount + 1) {
                    n -= 3;
                } else if (n > primaryCount) {
                    n -= 2;
                } else {
                    --n;
                }
                if (n != state && n >= 0 && n < Player.shopList.size()) {
                    state = n;
                    selectCurrent();
                }
            }
            // Consumes the release so the same tap is not handled twice.
            GameMain.pointerReleased = false;
        }
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); ++i) {
                ((Widget) menuItems.get(i)).updateInput();
            }
        }
        super.updateHover();
    }

    /**
     * Does nothing for an out-of-range state. Reselecting the same entry keeps its menu and
     * marquee; a row with maxLevel -1 clears the selection.
     */
    private void selectCurrent() {
        if (state < 0 || state >= Player.shopList.size()) {
            return;
        }
        Gear skill = (Gear) Player.shopList.get(state);
        if (skill.maxLevel == -1) {
            selectedItem = null;
            return;
        }
        if (selectedItem == null || selectedItem != skill) {
            selectedItem = skill;
            if (selectedItem != null) {
                setMenuItems(selectedItem.getOptions2());
            }
            tooltip.start(skill.baseName, Fonts.tooltipFont);
        }
    }

    public final void onClosed() {
        if (selectedItem.maxLevel == -1) return;
        if (selectedItem != null) {
            selectedItem.buildDescription(selectedItem.width);
        }
        // Places the detail popup beside the selected row in screen coordinates, using (state + 1)
        // rows below the top minus the scroll offset.
        this.positionAt(selectedItem, titleX + ItemPanel.popupOffsetX, buttonY + (state + 1) * cursor - scroller.target + 1 + (maxItems << 1));
    }

    /**
     * On touch, the given list becomes menuItems, with each widget laid out by index and the first
     * two kept as otherBars and pvpBars. Otherwise only the first two are kept, as otherImages and
     * moveImages. A null list just clears both sets.
     */
    private void setMenuItems(final ObjectList vector) {
        moveImages = null;
        otherImages = null;
        menuItems.clear();
        if (vector == null) {
            return;
        }
        if (GameMain.touchEnabled) {
            menuItems = vector;
            for (int i = 0; i < menuItems.size(); ++i) {
                final Widget imageWidget = PanelRenderer.placeWidget((Widget) menuItems.get(i), i);
                if (i == 0) {
                    otherBars = imageWidget;
                }
                if (i == 1) {
                    pvpBars = imageWidget;
                }
            }
        } else {
            for (int i = 0; i < vector.size(); ++i) {
                final Widget imageWidget = (Widget) vector.get(i);
                if (i == 0) {
                    otherImages = imageWidget;
                }
                if (i == 1) {
                    moveImages = imageWidget;
                }
            }
        }
    }

    /**
     * Clears the static state shared by all instances: the widget reference and the three section
     * counters.
     */
    public static void clears() {
        backButton = null;
        primaryCount = 0;
        visibleCount = 0;
        readyCount = 0;
    }
}
