/*
 * Shows the hero's skills in a scrolling panel split into three groups, and lets the player add
 * points to a skill or bind it to a hotkey. markVisible recounts the group boundaries from
 * Hero.buildings and rebuilds the scroller. Keys in activateCurrent and pointer taps in
 * updateWidgets move the highlighted row (hitState). selectCurrent turns that row into
 * selectedItem and its option buttons, and reset(int, int) runs the chosen command. drawInfo and
 * the pointer mapping add one title row plus a header row after groupOneEnd and after groupTwoEnd,
 * so the layout matches only when the list holds kinds 1, 2 and 4 first, then kind 3.
 */
package game22;

public final class InventoryMenu extends GamePanel {
    private Creature selectedItem;      // 选中的物品
    private ObjectList options = new ObjectList();    // 选项命令
    /**
     * Public and static, so it outlives the panel that created it; the constructor replaces it
     * each time and clears() sets it to null.
     */
    public static ButtonWidget backButton;
    private DialogBox dialog;    // 对话框
    private DragScroller scrollState;    // 拖动滚动状态
    private MarqueeText tooltip = new MarqueeText(0);    // 提示
    private ScrollBar scrollBar = new ScrollBar();    // 滚动条
    // 类型 1、2、4 的技能数量（第一组结束位置）
    private static int groupOneEnd;
    // 类型 1、2、3、4 的技能数量（第二组结束位置）
    private static int groupTwoEnd;
    // 类型 3 中已学会且非特殊的技能数量
    public static int readyCount;

    static {
        // Runs once when the class loads, so the group counter starts at zero before any panel is
        // built.
        Static.regClass(86);
        initStatics();
    }

    /**
     * Clears only groupOneEnd; groupTwoEnd and readyCount are cleared by markVisible and clears().
     */
    public static void resetGroupOne() {
        groupOneEnd = 0;
    }

    public static void initStatics() {
        IntList.add(43);
        resetGroupOne();
    }

    /**
     * The two buttons carry action codes 0 and 3, which are the add-points and hotkey cases
     * handled by reset(int, int).
     */
    public InventoryMenu(String text) {
        label = text;
        new ButtonWidget(GameTextTable.addPointsButton, 0, this);
        backButton = new ButtonWidget(GameTextTable.hotkeyLabel, 3, this);
        scrollState = new DragScroller();
        kind = 3;
        // marginX is the row height used by every row, header and hit-test calculation below, so
        // changing it here moves all of them together.
        marginX = 32;
        if (showHint) {
            marginX = 36;
        }

        // The marquee width is what is left after the icon column and padding, e.g. innerWidth
        // 200, marginX 32, maxLines 4 gives 200 - (32 + 8 + 3) = 157.
        tooltip = new MarqueeText(innerWidth - (marginX + (maxLines << 1) + 3));
    }

    public final void markVisible() {
        selectedItem = null;
        // The extra row and the marginX << 1 cover the title row and the two group headers. With
        // 10 skills, marginX 32, innerHeight 160 and maxLines 4, this gives 11*32 - 160 + 12 + 64
        // = 268.
        int contentHeight = (Hero.buildings.size() + 1) * marginX - innerHeight + maxLines * 3 + (marginX << 1);
        scrollState = new DragScroller(titleX, titleY, innerWidth, innerHeight, contentHeight, true);
        scrollBar.setBounds(titleX + innerWidth + maxLines, titleY + maxLines / 2, innerHeight - (maxLines << 1));
        groupOneEnd = 0;
        groupTwoEnd = 0;
        readyCount = 0;

        // Kinds 1, 2 and 4 count toward both boundaries, and kind 3 counts only toward
        // groupTwoEnd. Other kinds hit the continue and are counted in neither. For kinds [1, 2,
        // 3, 3, 6] where one kind-3 skill has amount -1, the result is groupOneEnd 2, groupTwoEnd
        // 4 and readyCount 1.
        for(int index = 0; index < Hero.buildings.size(); ++index) {
            Creature skill;
            if ((skill = (Creature)Hero.buildings.get(index)).kind == 1 || skill.kind == 4 || skill.kind == 2) {
                ++groupOneEnd;
            } else if (skill.kind != 3) {
                continue;
            } else if (skill.amount >= 0 && skill.special == 0) {
                ++readyCount;
            }

            ++groupTwoEnd;
        }

        idle = false;
        // With soft keys the first row is preselected so the keys have a target; otherwise nothing
        // is highlighted and the option buttons are cleared.
        if (MainCanvas.shouldShowSoftKeys()) {
            hitState = 0;
            selectCurrent();
        } else {
            hitState = -1;
            setOptions((ObjectList)null);
        }

    }

    /**
     * The loop exists only so case 0 can switch to case 2 with continue; every other path returns.
     */
    public final void reset(int action, int arg) {
        while(true) {
            switch (action) {
                case 0:
                    if (selectedItem == null) {
                        return;
                    }

                    // The hero's point count for this skill is checked against Creature.baseRate
                    // as the cap. At the cap only an alert is shown and the option buttons are
                    // rebuilt.
                    if (Hero.slotFlags[selectedItem.itemId] >= Creature.baseRate) {
                        MainCanvas.showAlert(GameTextTable.skillMaxMessage);
                        setOptions(selectedItem.buildItems());
                        return;
                    }

                    // More than one spare point opens a number prompt whose button re-enters here
                    // as action 1, arg 0. Exactly one point goes straight to the confirm prompt in
                    // case 2. Zero or fewer does nothing.
                    if (Hero.rangeBonus > 1) {
                        dialog = MainCanvas.createInputDialog(GameTextTable.addPointsPrompt, new ButtonWidget(GameTextTable.addPointsLabel, 1, 0, this), GameTextTable.addPointsButton);
                        MainCanvas.overlayScreen = dialog;
                        return;
                    }

                    if (Hero.rangeBonus == 1) {
                        action = 2;
                        arg = 0;
                        continue;
                    }

                    return;
                case 1:
                    if (selectedItem != null) {
                        short points;
                        int count;
                        int value;
                        // arg 0 comes from the number prompt. A negative entry becomes 1, and text
                        // that does not parse leaves count at its default of 1.
                        if (arg == 0) {
                            count = 1;

                            try {
                                if ((value = Integer.parseInt(dialog.inputField.getText())) < 0) {
                                    value = 1;
                                }

                                count = value;
                            } catch (Exception e) {
                            }

                            points = (short)count;
                            PacketSender3.getInstance().sendShortPair(selectedItem.itemId, points);
                            MainCanvas.closeAllScreens();
                            return;
                        }

                        // arg 1 comes from the confirm prompt in case 2 and always sends a single
                        // point.
                        points = 1;
                        PacketSender3.getInstance().sendShortPair(selectedItem.itemId, points);
                        MainCanvas.closeAllScreens();
                    }

                    return;
                case 2:
                    // The confirm button re-enters as action 1 with arg 1.
                    MainCanvas.showItemDialog(GameTextTable.addOnePointPrompt, new ButtonWidget(GameTextTable.addPointsButton, 1, 1, this), true);
                    return;
                case 3:
                    // Only skills with at least one point can be bound. Kind 1 is refused while
                    // pathMode is 4, and kind 4 is refused in any other pathMode.
                    if (selectedItem != null && selectedItem.amount > 0) {
                        if (selectedItem != null && (TileMap.pathMode == 4 && selectedItem.kind == 1 || TileMap.pathMode != 4 && selectedItem.kind == 4)) {
                            MainCanvas.showAlert(GameTextTable.skillSeaOnlyMessage);
                            return;
                        }

                        ObjectList keyButtons = new ObjectList();

                        // Key 2 is always skipped and key 5 is offered only with pointer input.
                        // Pointer labels are key + 1 (1, 2, 4, 5, 6). Otherwise labels come from
                        // named keys or (key << 1) + 1 (1, 3, 7, 9). Each button re-enters as
                        // action 4 with the key index as arg.
                        for(int key = 0; key < 6; ++key) {
                            if (key != 2 && (MainCanvas.hasPointerEvents || key != 5)) {
                                ButtonWidget button;
                                if (MainCanvas.hasPointerEvents) {
                                    button = new ButtonWidget((new StringBuffer(String.valueOf(GameTextTable.keyPrefix))).append(" ").append(key + 1).toString(), 4, key, this);
                                } else if (KeypadConfig.useKeyNames) {
                                    button = new ButtonWidget((new StringBuffer(String.valueOf(GameTextTable.keyPrefix))).append(" ").append(GameTextTable.skillKeyNames[key]).toString(), 4, key, this);
                                } else {
                                    button = new ButtonWidget((new StringBuffer(String.valueOf(GameTextTable.keyPrefix))).append(" ").append((key << 1) + 1).toString(), 4, key, this);
                                }

                                keyButtons.add(button);
                            }
                        }

                        MainCanvas.popupMenuSub.open(keyButtons, 2, GameTextTable.hotkeyLabel);
                    }

                    return;
                case 4:
                    // Builds a hotkey command from the selected skill and stores it in slot arg.
                    // Kind 2 skills are flagged as special.
                    if (selectedItem != null) {
                        Command2 command;
                        (command = new Command2(selectedItem.commandId, (short)-1)).itemId = selectedItem.itemId;
                        command.param = selectedItem.param;
                        command.isSpecial = selectedItem.kind == 2;
                        Hero.setSlot(arg, command, (Command2)null);
                        GameMapScreen.maxBarValue = 100;
                    }
            }

            return;
        }
    }

    public final void drawInfo(Painter painter) {
        MainCanvas.resetClip(painter);
        InterfaceDrawer.drawSlotFrame(painter, titleX, titleY, innerWidth, innerHeight - maxLines, (byte)0, 4);
        drawSelectionFrame(painter);
        // textX serves as the left padding for icons, names and headers.
        int textX = maxLines;
        InterfaceDrawer.drawShadowText(painter, GameTextTable.activeSkillLabel, textX, 0 + marginX / 2 - 2, 0);
        int rowY = 0 + marginX;
        // frameTop moves down one row for each group header above the highlighted row. With
        // marginX 32, groupOneEnd 3, groupTwoEnd 5 and hitState 4, frameTop is 64 and the box top
        // is 64 + 4*32 = 192. The four 1-pixel rectangles draw its outline.
        if (hitState >= 0 && hitState < Hero.buildings.size() && MenuScreen.isFlagSet()) {
            Painter target = painter;
            int frameTop = this.marginX;
            if (this.hitState >= groupOneEnd) {
                frameTop += this.marginX;
            }

            if (this.hitState >= groupTwoEnd) {
                frameTop += this.marginX;
            }

            target.setColor(-330796);
            target.fillRect(this.maxLines / 2, frameTop + this.hitState * this.marginX, 1, this.marginX);
            target.fillRect(this.innerWidth - this.maxLines / 2 - 1, frameTop + this.hitState * this.marginX, 1, this.marginX);
            target.fillRect(this.maxLines / 2 + 1, frameTop + this.hitState * this.marginX - 1, this.innerWidth - this.maxLines - 1, 1);
            target.fillRect(this.maxLines / 2 + 1, frameTop + this.hitState * this.marginX + this.marginX, this.innerWidth - this.maxLines - 1, 1);
        }

        // The visible window is counted in skill indexes without the header rows, with two spare
        // rows above. For targetOffset 320, marginX 32 and innerHeight 160, rows 8 to 14 are
        // drawn.
        int firstVisible = scrollState.targetOffset / marginX - 2;
        int lastVisible = innerHeight / marginX + 1 + firstVisible;

        for(int index = 0; index < Hero.buildings.size(); ++index) {
            if (index >= firstVisible && index <= lastVisible) {
                Creature skill;
                String title = (skill = (Creature)Hero.buildings.get(index)).name;
                // amount -1 marks an unlearned skill, which gets a generic icon and the learn text
                // instead of its own icon and name.
                if (skill.amount == -1) {
                    InterfaceDrawer.statusIconSet.draw(3, textX + marginX / 2, rowY + marginX / 2, 0, 3, painter);
                    title = GameTextTable.learnWithGapMessage;
                } else {
                    skill.drawAt(painter, textX + marginX / 2, rowY + marginX / 2);
                }

                if (skill.amount == Creature.baseRate) {
                    title = (new StringBuffer(String.valueOf(skill.name))).append(GameTextTable.maxLabel).toString();
                }

                if (skill.amount < 0) {
                    Fonts.smallFont.drawText(painter, title, textX + marginX + maxLines, rowY + maxLines / 2 + 1, 0);
                } else if (hitState == index && MenuScreen.isFlagSet() && tooltip.running) {
                    painter.setClip(textX + marginX + maxLines, rowY, tooltip.threshold - 1, marginX);
                    Fonts.mediumFont.drawText(painter, title, textX + marginX + maxLines - tooltip.offset, rowY + maxLines / 2 + 1, 0);
                    drawSelectionFrame(painter);
                } else {
                    Fonts.mediumFont.drawText(painter, title, textX + marginX + maxLines, rowY + maxLines / 2 + 1, 0);
                }

                if (skill.amount == -1) {
                    Fonts.hintFont.drawText(painter, GameTextTable.unlearnedHint, textX + marginX + maxLines, rowY + maxLines / 2 + MainCanvas.rowHeight + 1, 0);
                } else {
                    // The second text line shows one of three special labels by kind when special
                    // is 1. Kinds other than 2 and 3 show their level: the max label at the cap,
                    // level plus value on small screens, or level plus a bar of value out of 100.
                    // Kinds 2 and 3 show their level and kind name.
                    if (skill.special == 1) {
                        String status;
                        if (skill.kind == 1) {
                            status = GameTextTable.evilActiveSkillLabel;
                        } else if (skill.kind == 3) {
                            status = GameTextTable.evilInternalSkillLabel;
                        } else {
                            status = GameTextTable.evilSupportSkillLabel;
                        }

                        Fonts.boldFont.drawText(painter, status, textX + marginX + maxLines, rowY + maxLines / 2 + MainCanvas.rowHeight + 1, 0);
                    } else if (skill.kind != 3 && skill.kind != 2) {
                        if (skill.amount >= Creature.baseRate) {
                            Fonts.boldFont.drawText(painter, GameTextTable.maxLevelLabel, textX + marginX + maxLines, rowY + maxLines / 2 + MainCanvas.rowHeight + 1, 0);
                        } else if (MainCanvas.smallScreen) {
                            Fonts.boldFont.drawText(painter, (new StringBuffer(String.valueOf(GameTextTable.levelAbbrev))).append(": ").append(skill.amount).append("+").append(Item.addLine(skill.value, (byte)1)).toString(), textX + marginX + maxLines, rowY + maxLines / 2 + MainCanvas.rowHeight + 1, 0);
                        } else {
                            Fonts.boldFont.drawText(painter, (new StringBuffer(String.valueOf(GameTextTable.levelAbbrev))).append(": ").append(skill.amount).toString(), textX + marginX + maxLines, rowY + maxLines / 2 + MainCanvas.rowHeight + 1, 0);
                            GameMapScreen.drawPanelBar(painter, (byte)3, skill.value, 100, textX + (marginX << 1), rowY + maxLines / 2 + MainCanvas.rowHeight + 1, 0, maxLines << 1, innerWidth / 2, 1, false, 0, false, 0);
                        }
                    } else {
                        Fonts font = Fonts.boldFont;
                        StringBuffer buffer = new StringBuffer(String.valueOf(GameTextTable.levelAbbrev));
                        Creature shown = skill;
                        font.drawText(painter, buffer.append(": ").append(skill.amount).append(" ").append((shown = skill).kind == 1 ? GameTextTable.activeSkillLabel : (shown.kind == 3 ? GameTextTable.internalChiLabel : (shown.kind == 2 ? GameTextTable.supportSkillLabel : (shown.kind == 4 ? GameTextTable.seaSkillLabel : (shown.kind == 6 ? GameTextTable.professionSkillLabel : ""))))).toString(), textX + marginX + maxLines, rowY + maxLines / 2 + MainCanvas.rowHeight + 1, 0);
                    }

                    if (skill.cooldownTimer > 0) {
                        // 冷却遮罩高度，最大 22
                        int maskHeight;
                        // The cooldown mask height is cooldownTimer / 5 + 1 below 20, jumps to the
                        // full 22 at 20, and stays 22 above that. Timer 50 gives 11, 99 gives 20
                        // and 100 gives 22.
                        if ((maskHeight = skill.cooldownTimer / 5) < 20) {
                            ++maskHeight;
                        } else if (maskHeight == 20) {
                            maskHeight += 2;
                        } else {
                            maskHeight = 22;
                        }

                        // The source region starts 22 - maskHeight down the mask, so only its
                        // lower part is copied.
                        painter.drawRegion(InterfaceDrawer.cooldownMask, 0, 22 - maskHeight, 22, maskHeight, 0, textX + marginX / 2, rowY + marginX / 2 + 11, 33);
                    }
                }
            }

            // rowY advances for every index, including rows skipped as off-screen, so the rows
            // after them keep their positions.
            rowY += marginX;
            // The header after the first group shows readyCount against Hero.gold, and its extra
            // row is what the group offsets in the frame, scroll and pointer code account for.
            if (index == groupOneEnd - 1) {
                InterfaceDrawer.drawShadowText(painter, (new StringBuffer(String.valueOf(GameTextTable.internalChiLabel))).append(": ").append(readyCount).append("/").append(Hero.gold).toString(), textX, rowY + marginX / 2 - 6, 0);
                rowY += marginX;
            }

            if (index == groupTwoEnd - 1) {
                InterfaceDrawer.drawShadowText(painter, GameTextTable.professionSkillLabel, textX, rowY + marginX / 2 - 6, 0);
                rowY += marginX;
            }
        }

        MainCanvas.resetClip(painter);
        // The scrollbar, popup, option buttons and the base panel are drawn only while the
        // MenuScreen flag is set.
        if (MenuScreen.isFlagSet()) {
            if (scrollState.maxOffset > 0) {
                scrollBar.draw(painter);
            }

            // The detail popup appears only after the list has stayed still long enough for idle
            // to be set.
            if (idle && selectedItem != null) {
                boolean isActive = false;
                if (selectedItem.kind == 1 || selectedItem.kind == 4) {
                    isActive = true;
                }

                drawItemPopup(painter, selectedItem, null, popupX, popupY, isActive, (String)null, 0);
            }

            if (options != null && MainCanvas.noScreenOpen()) {
                for(int i = 0; i < options.size(); ++i) {
                    ButtonWidget button;
                    (button = (ButtonWidget)options.get(i)).drawButton(painter, button.posX, button.posY);
                }
            }

            super.drawInfo(painter);
        }
    }

    /**
     * Clips to the inside of the list frame, then translates to the panel origin and up by the
     * scroll offset, so rows can be drawn in list coordinates.
     */
    private void drawSelectionFrame(Painter painter) {
        MainCanvas.resetClip(painter);
        painter.setClip(titleX + 2, titleY + 1, innerWidth - 4, innerHeight - 1 - maxLines - 1);
        painter.translate(titleX, titleY);
        painter.translate(0, -scrollState.targetOffset);
    }

    /**
     * Runs once per frame. While the list is neither moving nor dragged, the idle timer advances
     * toward the popup; any movement clears idle so the popup hides.
     */
    public final void reset() {
        int previousOffset = scrollState.targetOffset;
        scrollState.applyMomentum();
        scrollBar.setValue(scrollState.targetOffset, scrollState.maxOffset);
        if (scrollState.targetOffset == previousOffset && !scrollState.dragging) {
            if (selectedItem != null) {
                tickIdle();
            }
        } else {
            idle = false;
        }

        tooltip.reset();
    }

    /**
     * Group 1 moves the highlight up and group 3 moves it down. Groups 0 and 2 only reset the
     * MenuScreen flag. Each handled group is cleared so it acts once per press.
     */
    public final void activateCurrent() {
        boolean moved = false;
        if (MainCanvas.isGroupPressed(1)) {
            --hitState;
            MainCanvas.clearGroup(1);
            moved = true;
        } else if (MainCanvas.isGroupPressed(3)) {
            ++hitState;
            MainCanvas.clearGroup(3);
            moved = true;
        }

        if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2)) {
            MenuScreen.setFlagForCurrent((byte)0);
            MainCanvas.clearGroup(0);
            MainCanvas.clearGroup(2);
        }

        if (moved) {
            // After clamping, an empty list leaves hitState below zero and clears the selection.
            hitState = InterfaceDrawer.clamp(hitState, Hero.buildings.size() - 1, false);
            if (hitState >= 0) {
                int scrollTarget;
                if (MainCanvas.shouldShowSoftKeys()) {
                    // Centers the row in the view, adding one row for each header above it. With
                    // hitState 4, marginX 32, innerHeight 160, groupOneEnd 3 and groupTwoEnd 5,
                    // this gives 6*32 - 80 + 32 = 144.
                    scrollTarget = (hitState + 2) * marginX - innerHeight / 2;
                    if (hitState >= groupOneEnd) {
                        scrollTarget += marginX;
                    }

                    if (hitState >= groupTwoEnd) {
                        scrollTarget += marginX;
                    }

                    scrollState.setOffset(scrollTarget);
                }

                selectCurrent();
                idle = false;
            } else {
                selectedItem = null;
            }
        }

        super.activateCurrent();
        refreshSelection();
    }

    public final void updateWidgets() {
        scrollState.updateDragPrimary();
        if (MainCanvas.pointerClicked && Hero.buildings.size() > 0 && MainCanvas.pointerIn(titleX, titleY, innerWidth, innerHeight)) {
            int row;
            // 跳过标题行和两个分组标题行
            if ((row = (MainCanvas.pointerY - titleY + scrollState.targetOffset) / marginX) != 0 && row != groupOneEnd + 1 && row != groupTwoEnd + 2) {
                // Maps the screen row to a skill index. With groupOneEnd 3 and groupTwoEnd 5, rows
                // 1–3 give indexes 0–2, rows 5–6 give 3–4, and row 8 gives 5. Rows 0, 4 and 7 are
                // headers and are ignored.
                if (row > groupTwoEnd + 1) {
                    row -= 3;
                } else if (row > groupOneEnd) {
                    row -= 2;
                } else {
                    --row;
                }

                if (row != hitState && row >= 0 && row < Hero.buildings.size()) {
                    hitState = row;
                    selectCurrent();
                }
            }

            // The click is consumed here even when it lands on a header, so it is not handled
            // again elsewhere.
            MainCanvas.pointerClicked = false;
        }

        if (options != null) {
            for(int i = 0; i < options.size(); ++i) {
                ((ButtonWidget)options.get(i)).updateInput();
            }
        }

        super.updateWidgets();
    }

    /**
     * An unlearned row clears the selection. A newly picked skill rebuilds the option buttons and
     * restarts the marquee. Picking the same skill again changes nothing, so its marquee keeps
     * running.
     */
    private void selectCurrent() {
        if (hitState >= 0 && hitState < Hero.buildings.size()) {
            Creature skill;
            if ((skill = (Creature)Hero.buildings.get(hitState)).amount == -1) {
                selectedItem = null;
            } else {
                if (selectedItem == null || selectedItem != skill) {
                    selectedItem = skill;
                    if (selectedItem != null) {
                        setOptions(selectedItem.buildItems());
                    }

                    tooltip.start(skill.name, Fonts.defaultFont);
                }

            }
        }
    }

    public final void onIdleTimeout() {
        if (selectedItem.amount != -1) {
            if (selectedItem != null) {
                selectedItem.drawInfo(selectedItem.infoIndex);
            }

            // Places the popup to the right of the panel, level with the highlighted row after
            // subtracting the scroll offset.
            placeItemPopup(selectedItem, titleX + GamePanel.panelWidth, titleY + (hitState + 1) * marginX - scrollState.targetOffset + 1 + (maxLines << 1));
        }
    }

    /**
     * With pointer input, the given list itself becomes options and each button is positioned,
     * with the first two kept as pvpBarAlt and pvpBar. Without pointer input, options stays empty
     * and the first two buttons go to otherImages and moveImages.
     */
    private void setOptions(ObjectList items) {
        moveImages = null;
        otherImages = null;
        options.clear();
        if (items == null) {
            return;
        }

        int i;
        ButtonWidget button;
        if (MainCanvas.hasPointerEvents) {
            options = items;

            for(i = 0; i < options.size(); ++i) {
                button = InterfaceDrawer.positionWidget((ButtonWidget)options.get(i), i);
                if (i == 0) {
                    pvpBarAlt = button;
                }

                if (i == 1) {
                    pvpBar = button;
                }
            }
        } else {
            for(i = 0; i < items.size(); ++i) {
                button = (ButtonWidget)items.get(i);
                if (i == 0) {
                    otherImages = button;
                }

                if (i == 1) {
                    moveImages = button;
                }
            }
        }
    }

    /**
     * Resets all static state, which survives between panel instances.
     */
    public static void clears() {
        backButton = null;
        groupOneEnd = 0;
        groupTwoEnd = 0;
        readyCount = 0;
    }
}
