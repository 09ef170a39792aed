/*
 * Shows a two-page panel: an info page listing session stats with their summed effect modifiers,
 * and a potential page listing Player.towers where unused points (Player.unusedB) are spent,
 * capped here at level 80 per tower. The inherited pendingCount picks the page (0 info, 1
 * potential) and the inherited status holds the selected tower row. open() sizes one vertical
 * Scroller2 and one scrollbar per page, and update() advances them along with a horizontal slide
 * driven by offset and targetOffset. activateSelected() and updateHover() turn keys and taps into
 * page switches, scrolling and row selection. Spending ends in onRelease, which sends the tower
 * index and the amount through PacketSender2.
 */
package game26;

public final class TogglePanel extends GameScreen
{
    /**
     * Bottom add-points button built with command 0; buildMenu rebuilds it on every page switch so
     * its focus role follows the page.
     */
    private ActionButton menu;

    /**
     * Vertical scroller for the info page; the constructor gives it a default instance and open()
     * replaces it with one sized to the session stat list.
     */
    private Scroller2 leftRow;
    /**
     * Vertical scroller for the potential page, created in open().
     */
    private Scroller2 rightRow;
    /** current scrolling position */
    private int leftScrollPos = 0;
    /**
     * Scrollbars drawn beside the inner area, fed by update() with each scroller's targetOffset
     * and maxOffset.
     */
    private ProgressBar leftEffects = new ProgressBar();
    private ProgressBar rightEffects = new ProgressBar();
    /**
     * Horizontal slide: offset moves toward targetOffset each update, and the potential page is
     * drawn at x = innerWidth, so offset innerWidth shows it and offset 0 shows the info page.
     */
    private int targetOffset;
    private int offset;
    /**
     * Slide step in pixels, reset to 20 on every page switch and grown by 10 per frame: with
     * innerWidth 100 the offset goes 20, 50, 90, then clamps to 100.
     */
    private int scrollSpeed = 20;
    /**
     * Height of one tower row on the potential page, four text lines, set in open().
     */
    private int rowHeight72;
    /**
     * Updates left to draw the tapped row's button in its pressed look; set to 5 on a tap and
     * counted down in update().
     */
    private int cooldown;
    /** point amounts offered when adding potential points */
    private int[] stepAmounts = {1, 2, 10};
    /**
     * Gates the tower loop in render; setLevels clears it while Player.towers is replaced.
     */
    private static boolean ready3;

    /**
     * Runs once at class load: registers with Static and then runs cinitclone, so ready3 starts
     * true.
     */
    static
    {
        Static.regClass(85);
        cinitclone();
    }

////////////////////////////////////////////////////////////////////////////////
    public static void markReady() {
        ready3 = true;
    }
    /**
     * Hides the tower list until markReady or setLevels sets the flag again.
     */
    public static void clears() {
    ready3 = false;}
    /**
     * Adds a value to Loader, then sets ready3.
     */
    public static void cinitclone(){Loader.addValue(101);markReady();
}
////////////////////////////////////////////////////////////////////////////////

    public TogglePanel(String label)
    {
        name = label;
        // buildMenu reads pendingCount, so the menu's focus role matches whichever page the
        // inherited state selects.
        buildMenu();
        // A default scroller keeps leftRow usable until open() replaces it with a sized one.
        leftRow = new Scroller2();
        kind = 2;
    }

    public final void open()
    {
        int statIndex = GameScene2.session.queueA.size();
        // List height minus visible height plus top and bottom padding: with 10 stats, lineHeight
        // 16, innerHeight 120 and rowCount 4 the range is 160 - 120 + 8 = 48. A negative result
        // means the list fits.
        int scrollLimit = statIndex * PirateGame.lineHeight - innerHeight + (rowCount << 1);
        leftRow = new Scroller2(startX, startY, innerWidth, innerHeight, scrollLimit, true);
        // The scrollbar sits rowCount to the right of the inner area and is shorter than it by two
        // paddings.
        leftEffects.setBounds(startX + innerWidth + rowCount, startY + rowCount / 2, innerHeight - (rowCount << 1));
        // Restoring both the target and the current offset keeps the list from springing back from
        // the top.
        leftRow.targetOffset = leftScrollPos;
        leftRow.offset = leftScrollPos;
        rowHeight72 = PirateGame.lineHeight << 2;
        // The tower range adds the 1.5-line header above the rows: with 3 towers, lineHeight 16
        // (rows of 64), innerHeight 120 and rowCount 4 it is 192 - 120 + 8 + 24 = 104.
        scrollLimit = Player.towers.length * rowHeight72 - innerHeight + (rowCount << 1) + PirateGame.lineHeight * 3 / 2;
        // Unlike the info page, the potential page starts at the top each time open() runs.
        rightRow = new Scroller2(startX, startY, innerWidth, innerHeight, scrollLimit, true);
        rightEffects.setBounds(startX + innerWidth + rowCount, startY + rowCount / 2, innerHeight - (rowCount << 1));
    }

    /**
     * Command 0 comes from the add-points button, 2 from the amount buttons it offers, and 1 from
     * a typed amount; every send pairs the selected tower index status as a byte with the amount
     * as a short.
     */
    public final void onRelease(int command, int param)
    {
        switch (command)
        {
            case 0:
                // Nothing happens unless status names a tower below level 80.
                if (status >= 0 && status < Player.towers.length)
                {
                    if (Player.towers[status].level < 80)
                    {
                        // With more than one point the player chooses from offered amounts, with
                        // exactly one it is sent at once, and with none a message is shown.
                        if (Player.unusedB > 1)
                        {
                            ObjectList points = new ObjectList();
                            // Each amount is capped by unused points and by the room left below
                            // 80, amounts equal to the last kept one are dropped, and the loop
                            // stops once a step covers all unused points. With 5 unused points at
                            // level 78: 1 stays 1, 2 stays 2, and 10 becomes 5 then 2, is dropped
                            // as a repeat, and ends the loop, leaving +1 and +2.
                            for (int i = 0, lastPoints = 0; i < stepAmounts.length; ++i)
                            {
                                int newPoints = stepAmounts[i];

                                // limit so that we can't use more than what we have
                                if (newPoints > Player.unusedB)
                                {
                                    newPoints = Player.unusedB;
                                }

                                // avoid exceeding the max
                                if (newPoints > 80 - Player.towers[status].level)
                                {
                                    newPoints = 80 - Player.towers[status].level;
                                }

                                // Command 2 with the amount as its parameter, matching case 2
                                // below.
                                ActionButton obj = new ActionButton('+' + String.valueOf(newPoints), 2, newPoints, this);
                                if (PirateGame.hasPointerEvents)
                                {
                                    obj.indentLevel = 3;
                                }

                                // avoid listing equal amounts more than once
                                if (lastPoints != newPoints)
                                {
                                    lastPoints = newPoints;
                                    points.add(obj);
                                }

                                // no points are needed for larger values than the unused points
                                if (stepAmounts[i] >= Player.unusedB)
                                {
                                    break;
                                }
                            }

                            String back = Strings.addPotentialToPrompt + Strings.statNames[status] + '?';
                            PirateGame.showOptions(back, points, Strings.potentialLabel);
                        }
                        else if (Player.unusedB == 1)
                        {
                            PacketSender2.getInstance().sendByteShort2((byte) status, (short) 1);
                        }
                        else
                        {
                            PirateGame.showMessage(Strings.noPotentialPointsMessage);
                        }
                    }
                }
                break;
            case 1:
                // Starts at 1 and falls back to 1 on a negative value or on any exception while
                // reading or parsing the input.
                int v = 1;
                try
                {
                    v = Integer.parseInt(((PromptDialog) null).inputField.getText());

                    if (v < 0)
                    {
                        v = 1;
                    }
                }
                catch (Exception e)
                {
                    v = 1;
                }

                PacketSender2.getInstance().sendByteShort2((byte) status, (short) v);
                PirateGame.closeAllDialogs();
                break;
            case 2:
                // param is the amount fixed when the option button was built, already capped by
                // unused points and the level limit.
                PacketSender2.getInstance().sendByteShort2((byte) status, (short) param);
                PirateGame.closeAllDialogs();
                break;
        }
    }

    /**
     * Centers the add-points button at the bottom of the screen. On the potential page it becomes
     * the focused and default button only on large screens; on any other page focus and default
     * are cleared.
     */
    private void buildMenu()
    {
        menu = new ActionButton(Strings.addPointsLabel, 0, this);
        menu.setLayout(LoopCanvas.centerX, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2, null, menu.label);
        if (pendingCount == 1)
        {
            if (PirateGame.isLargeScreen())
            {
                focusButton = defaultButton = menu;
            }
        }
        else
        {
            focusButton = defaultButton = null;
        }
    }

    /**
     * Draws the page toggle, HUD and frame, then the active page clipped to the inner area and
     * shifted by the slide offset and by that page's scroll.
     */
    public final void render(GraphicsWrapper g)
    {
        g.setColor(0xFFD8BA89);

        // Frame index for the toggle icon: 1 on the info page and 2 on the potential page when
        // Screen.hasFlagSet() holds, otherwise 0.
        int potentialButtonLook = 0;

        // draw toolbar buttons
        if (Screen.hasFlagSet()) 
        {
            if (pendingCount == 1)
            {
                // The highlight is half of three quarters of the area width wide and ends at the
                // toggle's center.
                g.fillRoundRect(
                    areaX + 22 + ((areaWidth - 22) / 2) - (areaWidth / 4 * 3) / 2,
                    areaY + 7,
                    (areaWidth / 4 * 3) / 2,
                    16);

                potentialButtonLook = 2;

                InterfaceDrawer.drawOutlinedText(g, Strings.potentialLabel, areaX + 22 + ((areaWidth - 22) / 2) + 15, areaY + 9, 0, 6, 5);

                Fonts.smallFont.drawText(g, Strings.infoTitleLabel, areaX + 22 + ((areaWidth - 22) / 2) - 15, areaY + 9, 1);
            }
            else if (pendingCount == 0)
            {
                g.fillRoundRect(
                    areaX + 22 + ((areaWidth - 22) / 2),
                    areaY + 7, (areaWidth / 4 * 3) / 2, 16);

                potentialButtonLook = 1;

                Fonts.smallFont.drawText(g, Strings.potentialLabel, areaX + 22 + ((areaWidth - 22) / 2) + 15, areaY + 9, 0);

                InterfaceDrawer.drawOutlinedText(g, Strings.infoTitleLabel, areaX + 22 + ((areaWidth - 22) / 2) - 15, areaY + 9, 1, 6, 5);
            }
        }
        else 
        {
            Fonts.smallFont.drawText(g, Strings.potentialLabel, areaX + 22 + ((areaWidth - 22) / 2) + 15, areaY + 9, 0);
            Fonts.smallFont.drawText(g, Strings.infoTitleLabel, areaX + 22 + ((areaWidth - 22) / 2) - 15, areaY + 9, 1);
        }

        InterfaceDrawer.tabIcons.drawIndexed(potentialButtonLook, areaX + 22 + ((areaWidth - 22) / 2), areaY + 9 + 6, 0, 3, g);
        // The unspent-points flag blinks, shown in 8 of every 10 frames.
        if (Player.unusedB > 0 && PirateGame.frameCounter % 10 < 8)
        {
            g.drawImage(ItemStoragePanel.flagIcon, areaX + 22 + ((areaWidth - 22) / 2) + 9, areaY + 9, 3);
        }

        PirateGame.drawHud(g);
        InterfaceDrawer.drawFrame(g, startX, startY, innerWidth, innerHeight - rowCount, (byte) 0, 4);
        // The clip keeps scrolled rows inside the frame, trimmed by rowCount at the bottom.
        g.setClip(startX - 1, startY + 1, innerWidth + 2, innerHeight - 1 - rowCount - 1);
        g.translate(startX, startY);

        ///////////////////////////////////////////////////////////////
        // info page
        ///////////////////////////////////////////////////////////////
        if (pendingCount == 0)
        {
            // make content scroll
            g.translate(-offset, -leftRow.targetOffset);

            // The info page is drawn at x 0, so it slides out to the left as offset grows toward
            // innerWidth.
            drawItems(g);
        }
        ///////////////////////////////////////////////////////////////
        // potential page
        ///////////////////////////////////////////////////////////////
        else if (pendingCount == 1)
        {
            // make content scroll
            g.translate(-offset, -rightRow.targetOffset);

            // outline the selected row
            if (PirateGame.isLargeScreen())
            {
                // Outlines the selected row at x innerWidth, where this page is laid out; rows
                // start 1.5 lines plus half a padding below the top.
                final int linesN = PirateGame.lineHeight + PirateGame.lineHeight / 2 + rowCount / 2;
                final int lineStartX = innerWidth;
                g.setColor(0xFFFAF3D4);
                g.fillRect(lineStartX + (rowCount / 2), linesN + (status * rowHeight72), 1, rowHeight72);
                g.fillRect(lineStartX + innerWidth - (rowCount / 2) - 1, linesN + (status * rowHeight72), 1, rowHeight72);
                g.fillRect(lineStartX + (rowCount / 2) + 1, linesN + (status * rowHeight72) - 1, innerWidth - rowCount - 1, 1);
                g.fillRect(lineStartX + (rowCount / 2) + 1, linesN + (status * rowHeight72) + rowHeight72, innerWidth - rowCount - 1, 1);
            }

            // Header with the unused point count; tower rows begin 1.5 lines below it.
            Fonts.regularFont.drawText(g, Strings.potentialPointsLabel + ": " + Player.unusedB, innerWidth + rowCount, rowCount, 0);
            int levelStatN = rowCount + PirateGame.lineHeight + PirateGame.lineHeight / 2;
            // Skipped while setLevels swaps the tower array.
            if (ready3)
                for (int levelStatI = 0; levelStatI < Player.towers.length; levelStatI++)
                {
                    ImageLoader levelStat = Player.towers[levelStatI];

                    Fonts.labelFont.drawText(g, levelStat.name + ": " + levelStat.level, innerWidth + rowCount, levelStatN, 0);
                    if (levelStat.bonus > 0)
                    {
                        // The bonus is placed right after the name and level text plus a space.
                        int bonusTextW = Fonts.labelFont.getStringWidth(levelStat.name + ": " + levelStat.level + ' ');

                        Fonts.valueFont.drawText(g, '+' + String.valueOf(levelStat.bonus), innerWidth + rowCount + bonusTextW, levelStatN, 0);
                    }

                    // draw stat names below the stat info
                    int statI = 0;
                    // Each stat name gets its own line under the row title, spaced lineHeight - 2
                    // apart.
                    while (statI < levelStat.statIds.length)
                    {
                        final String statName = InventoryItem.loadDescription(levelStat.statIds[statI]);
                        Fonts.highlightFont.drawText(g, statName,
                                innerWidth + (rowCount << 1), levelStatN + (PirateGame.lineHeight - 2) * (statI + 1), 0);
                        ++statI;
                    }

                    // Button icon per row, only on screens that are not small and without low
                    // graphics: look 2 when no points remain or the tower is at 80, look 1 for the
                    // row tapped within the last 5 updates, else 0.
                    if (!PirateGame.smallScreen && !PirateGame.lowGraphic)
                    {
                        potentialButtonLook = 0;

                        if (Player.unusedB > 0 && Player.towers[levelStatI].level < 80)
                        {
                            if (cooldown > 0 && levelStatI == status)
                            {
                                potentialButtonLook = 1;
                            }
                        }
                        else
                        {
                            potentialButtonLook = 2;
                        }

                        InterfaceDrawer.statButtonIcons.drawIndexed(potentialButtonLook, innerWidth + innerWidth - InterfaceDrawer.statButtonIcons.width / 2 - (PirateGame.lineHeight * 3 - InterfaceDrawer.statButtonIcons.height / 2) / 2,
                                levelStatN + PirateGame.lineHeight * 3 / 2 - rowCount / 2, 0, 3, g);
                    }
                    levelStatN += rowHeight72;
                }

            // Superclass content and the scrollbar are drawn in the translated space; the
            // scrollbar only when the scroller has range.
            if (Screen.hasFlagSet())
            {
                renderBase(g);

                // draw scrollbar
                if (rightRow.maxOffset > 0)
                {
                    rightEffects.draw(g);
                }
            }
        }
    }

    /**
     * For each session stat it draws the description and, when any effect or queueB entry exists,
     * a modifier total for the same type. The total is the first matching entry in each effect's
     * extraSprites plus the first matching queueB entry. An effect entry of 5 and a queueB entry
     * of -2 show +3 in the highlight font; negative totals use the bold font and a zero total
     * shows nothing.
     */
    private void drawItems(GraphicsWrapper g)
    {
        // info page
        for (int itemsN = 0; itemsN < GameScene2.session.queueA.size(); itemsN++)
        {
            ArgsHolder argsHolder = (ArgsHolder) GameScene2.session.queueA.get(itemsN);
            byte type = argsHolder.type;
            String stat = InventoryItem.describeType(argsHolder);

            Fonts.captionFont.drawText(g, stat, rowCount, rowCount + itemsN * PirateGame.lineHeight, 0);

            // find modifiers from buffs and effects
            if (GameScene2.session.effects.size() > 0 || GameScene2.session.queueB.size() > 0)
            {
                int total = 0;

                // add modifiers from effects
                int effI = 0;
                while (effI < GameScene2.session.effects.size())
                {
                    Effect effect = (Effect) GameScene2.session.effects.get(effI);
                    if (effect.extraSprites.size() > 0)
                    {
                        int effStatI = 0;
                        while (effStatI < effect.extraSprites.size())
                        {
                            ArgsHolder effStat = (ArgsHolder) effect.extraSprites.get(effStatI);
                            if (effStat.type == type)
                            {
                                total += effStat.value;
                                // break counts only the first matching entry of each effect.
                                break;
                            }
                            ++effStatI;
                        }
                    }
                    ++effI;
                }

                int effCI = 0;

                while (effCI < GameScene2.session.queueB.size())
                {
                    ArgsHolder tmpItem;
                    if ((tmpItem = ((ArgsHolder) GameScene2.session.queueB.get(effCI))).type ==
                            type)
                    {
                        total += tmpItem.value;
                        // Only the first matching queueB entry counts.
                        break;
                    }
                    ++effCI;
                }

                if (total != 0)
                {
                    final int textW = Fonts.captionFont.getStringWidth(stat);
                    // formatValue is given the slot index of the stat's type; positive totals get
                    // a leading plus.
                    String bonus = "" + InventoryItem.formatValue(total, InventoryItem.itemTypes[type].slotIndex);
                    if (total > 0)
                    {
                        bonus = '+' + InventoryItem.formatValue(total, InventoryItem.itemTypes[type].slotIndex);
                        Fonts.highlightFont.drawText(g, bonus, textW + (rowCount << 1), rowCount + itemsN * PirateGame.lineHeight, 0);
                    }
                    else
                    {
                        Fonts.boldFont.drawText(g, bonus, textW + (rowCount << 1), rowCount + itemsN * PirateGame.lineHeight, 0);
                    }
                }
            }
        }

        // Superclass buttons and the info scrollbar are drawn here too, only when
        // Screen.hasFlagSet() holds.
        if (Screen.hasFlagSet())
        {
            renderBase(g);

            // draw scrollbar
            if (leftRow.maxOffset > 0)
            {
                leftEffects.draw(g);
            }
        }
    }

    /**
     * Advances only the visible page's scroller and scrollbar, counts cooldown down, and steps the
     * slide.
     */
    public final void update()
    {
        if (pendingCount == 0)
        {
            leftRow.applySpring();
            leftEffects.setValue(leftRow.targetOffset, leftRow.maxOffset);
        }
        else if (pendingCount == 1)
        {
            rightRow.applySpring();
            rightEffects.setValue(rightRow.targetOffset, rightRow.maxOffset);
        }

        if (cooldown > 0)
        {
            --cooldown;
        }

        // Each slide direction runs only on the page it leads to, and the growing step is clamped
        // so offset lands exactly on targetOffset.
        if (offset < targetOffset && pendingCount == 1)
        {
            offset += scrollSpeed;
            scrollSpeed += 10;
            if (offset > targetOffset)
            {
                offset = targetOffset;
            }
        }

        if (offset > targetOffset && pendingCount == 0)
        {
            offset -= scrollSpeed;
            scrollSpeed += 10;
            if (offset < targetOffset)
            {
                offset = targetOffset;
            }
        }
    }

    /**
     * Turns held move groups into actions, releasing each handled group so it acts once per press.
     * On the info page groups 1 and 3 scroll by panelGapX and save the position, 0 selects index 0
     * on Screen, and 2 slides to the potential page. On the potential page 1 and 3 move the
     * selected tower and 0 slides back.
     */
    public final void activateSelected()
    {
        if (pendingCount == 0)
        {
            if (PirateGame.isMoveGroupHeld(1))
            {
                PirateGame.releaseMoveGroup(1);
                leftRow.setOffset(leftRow.offset - GameScreen.panelGapX);
                leftScrollPos = leftRow.offset;
            }
            else if (PirateGame.isMoveGroupHeld(3))
            {
                leftRow.setOffset(leftRow.offset + GameScreen.panelGapX);
                leftScrollPos = leftRow.offset;
                PirateGame.releaseMoveGroup(3);
            }
            else if (PirateGame.isMoveGroupHeld(0))
            {
                Screen.setSelectedIndex((byte) 0);
                PirateGame.releaseMoveGroup(0);
            }
            else if (PirateGame.isMoveGroupHeld(2))
            {
                PirateGame.releaseMoveGroup(2);
                pendingCount = 1;
                scrollSpeed = 20;
                targetOffset = innerWidth;
                offset = 0;
                buildMenu();
            }
        }
        else if (pendingCount == 1)
        {
            boolean moved = false;
            if (PirateGame.isMoveGroupHeld(1))
            {
                PirateGame.releaseMoveGroup(1);
                moved = true;
                --status;
            }
            else if (PirateGame.isMoveGroupHeld(3))
            {
                PirateGame.releaseMoveGroup(3);
                moved = true;
                ++status;
            }
            else if (PirateGame.isMoveGroupHeld(0))
            {
                PirateGame.releaseMoveGroup(0);
                targetOffset = 0;
                scrollSpeed = 20;
                offset = innerWidth;
                pendingCount = 0;
                buildMenu();
            }
            if (moved)
            {
                // Keeps the selection within the tower list; on large screens the scroll follows
                // it, e.g. status 2, rows of 64 and innerHeight 120 give 3 * 64 - 60 = 132.
                status = InterfaceDrawer.clamp(status, Player.towers.length - 1, true);
                if (PirateGame.isLargeScreen())
                {
                    rightRow.setOffset((status + 1) * rowHeight72 - innerHeight / 2);
                }
            }
        }

        super.activateSelected();

        updateScroll();
    }

    /**
     * A press on the top toggle flips pages and restarts the slide; on the potential page a
     * released tap inside the list selects the row under it.
     */
    public final void updateHover()
    {
        // did we tap on the top toggle button?
        if (PirateGame.isPointerHeldIn(areaX + 22 + ((areaWidth - 22) / 2) - (areaWidth / 4 * 3) / 2 - 6,
                areaY + 7,
                (areaWidth / 4 * 3) - 20,
                28))
        {
            // Clearing pointerReleased consumes the tap so the row check below does not also act
            // on it.
            PirateGame.pointerReleased = false;
            if (pendingCount == 0)
            {
                pendingCount = 1;
                targetOffset = innerWidth;
                offset = 0;
            }
            else if (pendingCount == 1)
            {
                pendingCount = 0;
                targetOffset = 0;
                offset = innerWidth;
            }
            scrollSpeed = 20;
            buildMenu();
        }

        if (pendingCount == 0)
        {
            // Only the visible page's scroller tracks the pointer.
            leftRow.updateTrackingPrimary();
        }
        // add potential points to stat upgrades
        else if (pendingCount == 1)
        {
            rightRow.updateTrackingPrimary();
            if (PirateGame.pointerReleased && PirateGame.isPointerAt(startX, startY, innerWidth, innerHeight))
            {
                // Maps the tap to a row: header height (rowCount + 1.5 lines) removed, scroll
                // added, then divided by row height. With 100 px below the header, scroll 44 and
                // rows of 48, the row is 144 / 48 = 3. A tap above the first row gives -1 and
                // selects nothing.
                int offsetI = PirateGame.pointerY - (startY + rowCount + PirateGame.lineHeight * 3 / 2);
                offsetI = offsetI + rightRow.targetOffset < 0 ? -1 : (offsetI + rightRow.targetOffset) / rowHeight72;

                if (offsetI >= 0 && offsetI < Player.towers.length)
                {
                    status = offsetI;
                    // cooldown 5 shows the pressed button look for five updates.
                    cooldown = 5;
                    if (Player.unusedB > 0)
                    {
                        // menu was built with command 0, the add-points flow in onRelease, which
                        // now acts on the tapped row.
                        menu.activate();
                    }
                }
                // The tap is consumed even when it falls outside the rows.
                PirateGame.pointerReleased = false;
            }
        }

        super.updateHover();
    }

    /**
     * ready3 is false while Player.towers is replaced, so render skips the tower loop during the
     * swap.
     */
    public static void setLevels(ImageLoader[] _levels)
    {
    ready3 = false;
    Player.towers = _levels;
    ready3 = true;
    }

    /**
     * Flips between the two pages, restarting the slide at speed 20 and rebuilding the menu for
     * the new page.
     */
    public final void onStop()
    {
        if (pendingCount == 0)
        {
            pendingCount = 1;
        }
        else
        {
            pendingCount = 0;
        }

        targetOffset = innerWidth;
        scrollSpeed = 20;
        offset = 0;
        buildMenu();
    }
    
    /** Draws the base screen content (buttons) through the superclass render. */
    private void renderBase( GraphicsWrapper i0 )
    {
        // Calling super.render directly lets render and drawItems reuse the base drawing even
        // though render itself is overridden.
        super.render( i0 );
    }
}
