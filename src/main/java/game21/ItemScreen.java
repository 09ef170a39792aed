package game21;

/**
 * Panel that lists the player's skills in three groups and offers actions
 * for the selected entry: adding skill points and assigning it to a hotkey
 * slot. The class is registered under class id 86.
 */
public final class ItemScreen extends CardPanel
{

    static 
    {
        // Registration runs before the static resources are loaded.
        Static.regClass(86);
        cinitclone();
    }

    /** Currently selected skill entry, or null when nothing or a placeholder row is selected. */
    private Equipment selectedItem;
    /** Action buttons of the selected entry. */
    private ObjectList actions = new ObjectList();
    /** Button created with the hotkey label by the constructor. */
    public static Widget backButton;
    /** Input dialog asking for the number of points to add. */
    private PromptDialog quantityDialog;
    /** Scroll state of the list. */
    private SliderState scrollBar;
    /** Marquee that scrolls the selected entry's name when it does not fit its row. */
    private ScrollingText tooltip = new ScrollingText(0);
    /** Scroll indicator drawn beside the list. */
    private HealthBar header = new HealthBar();
    /** Number of entries in the first group (kinds 1, 2 and 4). */
    private static int firstGroupCount;
    /** Number of entries in the first two groups together (kinds 1 to 4). */
    private static int listedCount;
    /** Number of kind 3 skills that are learned and not flagged. */
    public static int readyCount;

    /**
     * Loads the panel's resources and resets the first group counter.
     */
    public static void cinitclone()
    {
        Loader.load(43);
        resetCounters();
    }

    /**
     * Resets the first group counter.
     */
    public static void resetCounters()
    {
        firstGroupCount = 0;
    }

    /**
     * Creates the panel's buttons and sizes the rows for the current layout.
     *
     * @param savedState text stored as the panel label
     */
    public ItemScreen(String savedState)
    {
        label = savedState;
        new Widget(TextResources.AddPointsTitle, 0, this);
        backButton = new Widget(TextResources.HotkeyLabel, 3, this);
        scrollBar = new SliderState();
        kind = 3;
        // Compact layouts use taller rows.
        itemHeight = 32;
        if(compact)
            itemHeight = 36;
        // The marquee width is the row width left after the icon column, both paddings and 3
        // pixels. With innerWidth 200, itemHeight 32 and padding 4, it is 157.
        tooltip = new ScrollingText(innerWidth - (itemHeight + (padding << 1) + 3));
    }

    /**
     * Rebuilds the scroll range and the group counts when the panel opens.
     * Selects the first entry when virtual keys are allowed, otherwise
     * clears the selection and the action buttons.
     */
    @Override
    public final void activate()
    {
        selectedItem = null;
        // The scroll range covers every entry plus the top label and the two group headers, less
        // the visible height, plus padding. With 10 entries, itemHeight 32, innerHeight 200 and
        // padding 4: 11*32 - 200 + 12 + 64 = 228.
        int rowTop = (PlayerUnit.inventory.size() + 1) * itemHeight - innerHeight + padding * 3 + (itemHeight << 1);
        scrollBar = new SliderState(titleX, bottomY, innerWidth, innerHeight, rowTop, true);
        header.setBounds(titleX + innerWidth + padding, bottomY + padding / 2, innerHeight - (padding << 1));
        firstGroupCount = 0;
        listedCount = 0;
        readyCount = 0;
        // The counts below are used as index boundaries for the header rows. They line up with the
        // groups only when the inventory holds kinds 1, 2 and 4 first, then kind 3, then the rest.
        // Other kinds are skipped and counted in neither total.
        for(int i = 0; i < PlayerUnit.inventory.size(); i++)
        {
            Equipment ge;
            if((ge = (Equipment)PlayerUnit.inventory.get(i)).kind == 1 || ge.kind == 4 || ge.kind == 2)
            {
                firstGroupCount++;
            } else
            if(ge.kind == 3)
            {
                if(ge.defense >= 0 && ge.flags8 == 0)
                    readyCount++;
            } else
            {
                continue;
            }
            listedCount++;
        }

        // The detail card stays hidden until tick finds the list at rest.
        activated = false;
        // Without virtual keys nothing is highlighted until the player taps a row.
        if(UiManager.isVirtualKeysAllowed())
        {
            selectedIndex = 0;
            selectCurrent();
        } else
        {
            selectedIndex = -1;
            setActions(null);
        }
    }

    /**
     * Handles the panel's button actions: 0 starts adding skill points,
     * 1 sends the chosen amount, 2 asks to add a single point, 3 opens the
     * hotkey picker and 4 assigns the selected skill to a hotkey slot.
     *
     * @param flag action code
     * @param equippedItemName for action 1, 0 to read the amount from the dialog;
     *                         for action 4, the hotkey slot
     */
    @Override
    public final void onRelease(int flag, int equippedItemName)
    {
        switch(flag)
        {
        case 0: // '\0'
            if(selectedItem != null)
            {
                // Skills at or above Equipment.ammo cannot be raised. The buttons are rebuilt so
                // they reflect the maxed state.
                if(PlayerUnit.skillLevels[selectedItem.index] >= Equipment.ammo)
                {
                    UiManager.showMessage(TextResources.SkillMaxLevelMessage);
                    setActions(selectedItem.buildActions());
                    return;
                } else
                if(PlayerUnit.unusedRange > 1)
                {
                    // The dialog's button re-enters onRelease with action 1 and value 0, so the
                    // amount is read from this dialog.
                    quantityDialog = UiManager.createInputDialog(TextResources.TransferAmountPrompt, new Widget(TextResources.AddPointsLabel, 1, 0, this), TextResources.AddPointsTitle);
                    UiManager.subDialog = quantityDialog;
                    return;
                } else
                if(PlayerUnit.unusedRange == 1)
                    equippedItemName = 0;
                else
                    return;
            } else
            {
                return;
            }

        case 2: // '\002'
            // This button re-enters onRelease with action 1 and value 1, which sends a single
            // point.
            UiManager.showDialogWithIcon(TextResources.AddOnePointPrompt, new Widget(TextResources.AddPointsTitle, 1, 1, this), true);
            return;

        case 1: // '\001'
            if(selectedItem != null)
            {
                if(equippedItemName == 0)
                {
                    int n;
                    try
                    {
                        // A negative amount becomes 1, and any exception while reading or parsing
                        // also yields 1. Zero is sent as is. Amounts above 32767, which the
                        // cast to short would wrap, also yield 1.
                        if((n = Integer.parseInt(quantityDialog.inputField.getText())) < 0 || n > Short.MAX_VALUE)
                            n = 1;
                    }
                    catch(Exception exception)
                    {
                        n = 1;
                    }
                    MessageSender.getInstance().sendByteShortCode23(selectedItem.index, (short)n);
                } else
                {
                    MessageSender.getInstance().sendByteShortCode23(selectedItem.index, (short)1);
                }
                UiManager.closeAllDialogs();
            }
            break;

        case 4: // '\004'
            if(selectedItem != null)
            {
                Action action;
                (action = new Action(selectedItem.id, (short)-1)).itemIndex = selectedItem.index;
                action.templateId = selectedItem.templateId;
                action.isSupport = selectedItem.kind == 2;
                PlayerUnit.setWeaponSlot(equippedItemName, action, null);
                // Schedules a refresh of the main screen after the slot change.
                MainGameScreen.nextRefreshTicks = 100;
            }
            break;

        case 3: // '\003'
            // Only skills at level 1 or above can be bound to a hotkey.
            if(selectedItem != null && selectedItem.defense > 0)
            {
                // While pathMode is 4, kind 1 skills cannot be bound. In any other mode, kind 4
                // skills cannot.
                if(selectedItem != null && (MapState.pathMode == 4 && selectedItem.kind == 1 || MapState.pathMode != 4 && selectedItem.kind == 4))
                {
                    UiManager.showMessage(TextResources.SeaOnlySkillMessage);
                    return;
                }
                ObjectList vector = new ObjectList();
                // Slot 2 is never offered, and slot 5 is only offered with pointer input. Key
                // labels are i + 1 under pointer input (1, 2, 4, 5, 6). Otherwise they are 2i + 1
                // (1, 3, 7, 9) unless skill key names are configured.
                for(int i = 0; i < 6; i++)
                {
                    if(i == 2)
                        continue;
                    if(UiManager.hasPointerEvents || i != 5)
                    {
                        Widget b;
                        if(UiManager.hasPointerEvents)
                            b = new Widget(TextResources.KeyPrefix + " " + (i + 1), 4, i, this);
                        else
                        if(Config.useSkillKeyNames)
                            b = new Widget(TextResources.KeyPrefix + " " + TextResources.SkillKeyNames[i], 4, i, this);
                        else
                            b = new Widget(TextResources.KeyPrefix + " " + ((i << 1) + 1), 4, i, this);
                        vector.add(b);
                    }
                }

                UiManager.rightPanel.showActions(vector, 2, TextResources.HotkeyLabel);
            }
            break;
        }
    }

    /**
     * Renders the list with its group headers, the selection frame, the
     * per-row level lines, the scroll indicator, the detail card and the
     * action buttons.
     */
    @Override
    public final void paint(Painter g)
    {
        UiManager.resetClip(g);
        DrawUtil.drawThemedBox(g, titleX, bottomY, innerWidth, innerHeight - padding, (byte)0, 4);
        paintFrame(g);
        int j = padding;
        int k = 0;
        DrawUtil.drawTextCentered(g, TextResources.ActiveSkillLabel, j, k + itemHeight / 2 - 2, 0);
        k += itemHeight;
        if(selectedIndex >= 0 && selectedIndex < PlayerUnit.inventory.size() && PanelFocus.isFlagSet())
        {
            Painter _g = g;
            int _q = itemHeight;
            // The frame's top skips the top label row, plus one row for each group header above
            // the selection. With selectedIndex 5, firstGroupCount 3 and listedCount 6, _q is 2*32
            // and the frame starts at 64 + 160 = 224.
            if(this.selectedIndex >= firstGroupCount)
                _q += this.itemHeight;
            if(this.selectedIndex >= listedCount)
                _q += this.itemHeight;
            _g.setColor(0xfffaf3d4);
            _g.fillRect(this.padding / 2, _q + this.selectedIndex * this.itemHeight, 1, this.itemHeight);
            _g.fillRect(this.innerWidth - this.padding / 2 - 1, _q + this.selectedIndex * this.itemHeight, 1, this.itemHeight);
            _g.fillRect(this.padding / 2 + 1, _q + this.selectedIndex * this.itemHeight - 1, this.innerWidth - this.padding - 1, 1);
            _g.fillRect(this.padding / 2 + 1, _q + this.selectedIndex * this.itemHeight + this.itemHeight, this.innerWidth - this.padding - 1, 1);
        }
        // Drawing is limited to two rows above the scroll position through one row past the
        // visible height. With target 320, itemHeight 32 and innerHeight 200, that is rows 8 to
        // 15.
        int k1 = scrollBar.target / itemHeight - 2;
        int l1 = innerHeight / itemHeight + 1 + k1;
        for(int i = 0; i < PlayerUnit.inventory.size(); i++)
        {
            // only rows near the visible area are drawn, but every row advances the offset
            if(i >= k1 && i <= l1)
            {
                Equipment ge;
                String s = (ge = (Equipment)PlayerUnit.inventory.get(i)).name;
                if(ge.defense == -1)
                {
                    DrawUtil.skillIcons.drawSprite(3, j + itemHeight / 2, k + itemHeight / 2, 0, 3, g);
                    s = TextResources.NewSkillLabel;
                } else
                {
                    ge.draw(g, j + itemHeight / 2, k + itemHeight / 2);
                }
                if(ge.defense == Equipment.ammo)
                    s = ge.name + TextResources.MaxLabel;
                // Placeholder and other negative-level rows are dimmed. The marquee is used only
                // for the focused selected row whose name needs scrolling.
                if(ge.defense < 0)
                    Fonts.dimFont.drawText(g, s, j + itemHeight + padding, k + padding / 2 + 1, 0);
                else
                if(selectedIndex == i && PanelFocus.isFlagSet() && tooltip.scrolling)
                {
                    g.setClip(j + itemHeight + padding, k, tooltip.visibleWidth - 1, itemHeight);
                    Fonts.textFont.drawText(g, s, (j + itemHeight + padding) - tooltip.offset, k + padding / 2 + 1, 0);
                    // Puts the list clip back after the narrower marquee clip, for the rows that
                    // follow.
                    paintFrame(g);
                } else
                {
                    Fonts.textFont.drawText(g, s, j + itemHeight + padding, k + padding / 2 + 1, 0);
                }
                if(ge.defense == -1)
                {
                    Fonts.warningFont.drawText(g, TextResources.MeetGapMessage, j + itemHeight + padding, k + padding / 2 + UiManager.rowHeight + 1, 0);
                } else
                {
                    // A flags8 value of 1 replaces the level line with the kind's evil label.
                    if(ge.flags8 == 1)
                    {
                        String s2;
                        if(ge.kind == 1)
                            s2 = TextResources.EvilActiveSkillLabel;
                        else
                        if(ge.kind == 3)
                            s2 = TextResources.EvilInnateSkillLabel;
                        else
                            s2 = TextResources.EvilSupportSkillLabel;
                        Fonts.detailFont.drawText(g, s2, j + itemHeight + padding, k + padding / 2 + UiManager.rowHeight + 1, 0);
                    } else
                    if(ge.kind == 3 || ge.kind == 2)
                    {
                        String s3;
                        switch(ge.kind)
                        {
                        case 1: // '\001'
                            s3 = TextResources.ActiveSkillLabel;
                            break;

                        case 3: // '\003'
                            s3 = TextResources.InnateSkillLabel;
                            break;

                        case 2: // '\002'
                            s3 = TextResources.SupportSkillLabel;
                            break;

                        case 4: // '\004'
                            s3 = TextResources.SeaSkillLabel;
                            break;

                        case 6: // '\006'
                            s3 = TextResources.ProfessionSkillLabel;
                            break;

                        default:
                            s3 = "";
                            break;
                        }
                        Fonts.detailFont.drawText(g, TextResources.LevelAbbrev + ": " + ge.defense + " " + s3, j + itemHeight + padding, k + padding / 2 + UiManager.rowHeight + 1, 0);
                    } else
                    if(ge.defense >= Equipment.ammo)
                        Fonts.detailFont.drawText(g, TextResources.MaxLevelLabel, j + itemHeight + padding, k + padding / 2 + UiManager.rowHeight + 1, 0);
                    else
                    if(UiManager.smallScreen)
                    {
                        Fonts.detailFont.drawText(g, TextResources.LevelAbbrev + ": " + ge.defense + "+" + Item.formatValue(ge.range, (byte)1), j + itemHeight + padding, k + padding / 2 + UiManager.rowHeight + 1, 0);
                    }
                    else
                    {
                        Fonts.detailFont.drawText(g, TextResources.LevelAbbrev + ": " + ge.defense, j + itemHeight + padding, k + padding / 2 + UiManager.rowHeight + 1, 0);
                        MainGameScreen.drawStatBar(g, (byte)3, ge.range, 100, j + (itemHeight << 1), k + padding / 2 + UiManager.rowHeight + 1, 0, padding << 1, innerWidth / 2, 1, false, 0, false, 0);
                    }
                    if(ge.tier > 0)
                    {
                        int i2;
                        // The tier gauge height is tier / 5 plus 1 below 20, and 22 from 20 up.
                        // Tier 37 gives 8 pixels, tier 99 gives 20 and tier 100 gives 22. Only the
                        // bottom i2 rows of the 22-pixel sprite are drawn.
                        if((i2 = ge.tier / 5) < 20)
                            i2++;
                        else
                        if(i2 == 20)
                            i2 += 2;
                        else
                            i2 = 22;
                        g.drawRegion(DrawUtil.spareSprite47, 0, 22 - i2, 22, i2, 0, j + itemHeight / 2, k + itemHeight / 2 + 11, 33);
                    }
                }
            }
            k += itemHeight;
            // Group headers follow the last entry of each group and take a full row.
            if(i == firstGroupCount - 1)
            {
                DrawUtil.drawTextCentered(g, TextResources.InnateSkillLabel + ": " + readyCount + "/" + PlayerUnit.unusedByteA, j, k + itemHeight / 2 - 6, 0);
                k += itemHeight;
            }
            if(i == listedCount - 1)
            {
                DrawUtil.drawTextCentered(g, TextResources.ProfessionSkillLabel, j, k + itemHeight / 2 - 6, 0);
                k += itemHeight;
            }
        }

        UiManager.resetClip(g);
        if(PanelFocus.isFlagSet())
        {
            // The scroll indicator is shown only when the list is taller than the panel.
            if(scrollBar.max > 0)
                header.draw(g);
            if(activated && selectedItem != null)
            {
                boolean drawCooldown = false;
                if(selectedItem.kind == 1 || selectedItem.kind == 4)
                    drawCooldown = true;
                drawItemCard(g, selectedItem, null, cardX, cardY, drawCooldown, null, 0);
            }
            // Action buttons are hidden while any dialog is open.
            if(actions != null && UiManager.isNoDialogOpen())
            {
                for(int i = 0; i < actions.size(); i++)
                {
                    Widget b;
                    (b = (Widget)actions.get(i)).draw(g, b.posX, b.posY);
                }

            }
            super.paint(g);
        }
    }

    /**
     * Configures the clip rectangle and translation origin so subsequent
     * draw calls land inside the panel's interior, minus the scroll offset.
     */
    private void paintFrame(Painter g)
    {
        UiManager.resetClip(g);
        g.setClip(titleX + 2, bottomY + 1, innerWidth - 4, (innerHeight - 1 - padding) - 1);
        g.translate(titleX, bottomY);
        g.translate(0, -scrollBar.target);
    }

    /**
     * Advances scroll animation, updates the scroll indicator, and
     * ticks {@code tooltip} for the focused-row marquee.
     */
    @Override
    public final void tick()
    {
        int _s = scrollBar.target;
        scrollBar.applyVelocity();
        header.setRatio(scrollBar.target, scrollBar.max);
        // The detail card stays hidden while the list is moving or being dragged. tickHide runs
        // only once scrolling has settled on a selection.
        if(scrollBar.target != _s || scrollBar.active)
            activated = false;
        else
        if(selectedItem != null)
            tickHide();
        tooltip.tick();
    }

    /**
     * Moves {@link #selectedIndex} with the up and down keys and scrolls the
     * selection into view; the left and right keys reset the focus flag.
     */
    @Override
    public final void handleKeyPress()
    {
        boolean flag = false;
        if(UiManager.isGroupPressed(1))
        {
            selectedIndex--;
            UiManager.clearGroup(1);
            flag = true;
        } else
        if(UiManager.isGroupPressed(3))
        {
            selectedIndex++;
            UiManager.clearGroup(3);
            flag = true;
        }
        if(UiManager.isGroupPressed(0) || UiManager.isGroupPressed(2))
        {
            PanelFocus.setFlag((byte)0);
            UiManager.clearGroup(0);
            UiManager.clearGroup(2);
        }
        if(flag)
        {
            // A negative result, as with an empty list, clears the selection.
            selectedIndex = DrawUtil.clamp(selectedIndex, PlayerUnit.inventory.size() - 1, false);
            if(selectedIndex >= 0)
            {
                if(UiManager.isVirtualKeysAllowed())
                {
                    // This centres the selected row, adding one row for each header passed. With
                    // selectedIndex 4, itemHeight 32, innerHeight 200 and firstGroupCount 3: 6*32
                    // - 100 + 32 = 124.
                    int k = (selectedIndex + 2) * itemHeight - innerHeight / 2;
                    if(selectedIndex >= firstGroupCount)
                        k += itemHeight;
                    if(selectedIndex >= listedCount)
                        k += itemHeight;
                    scrollBar.setPosition(k);
                }
                selectCurrent();
                activated = false;
            } else
            {
                selectedItem = null;
            }
        }
        super.handleKeyPress();
        fillParts();
    }

    /**
     * Maps pointer taps onto the list rows (accounting for group header
     * offsets) and forwards button input into every {@link #actions} entry.
     */
    @Override
    public final void handleHover()
    {
        scrollBar.sampleMain();
        if(UiManager.pointerTapped && PlayerUnit.inventory.size() > 0 && UiManager.isPointerInArea(titleX, bottomY, innerWidth, innerHeight))
        {
            int index;
            // Display row 0 holds the top label and row firstGroupCount + 1 the first group
            // header, so taps on them select nothing. Lower rows are shifted back by the headers
            // above them: with firstGroupCount 3, a tap on display row 5 selects entry 3.
            if((index = (UiManager.pointerY - bottomY + scrollBar.target) / itemHeight) != 0 && index != firstGroupCount + 1 && index != listedCount + 2)
            {
                if(index > listedCount + 1)
                    index -= 3;
                else
                if(index > firstGroupCount)
                    index -= 2;
                else
                    index--;
                if(index != selectedIndex && index >= 0 && index < PlayerUnit.inventory.size())
                {
                    selectedIndex = index;
                    selectCurrent();
                }
            }
            UiManager.pointerTapped = false;
        }
        if(actions != null)
        {
            for(int i = 0; i < actions.size(); i++)
                ((Widget)actions.get(i)).updateInput();

        }
        super.handleHover();
    }

    /**
     * Resolves the currently highlighted row into {@link #selectedItem},
     * rebuilds {@link #actions} and starts the name marquee.
     */
    private void selectCurrent()
    {
        if(selectedIndex >= 0 && selectedIndex < PlayerUnit.inventory.size())
        {
            Equipment ge;
            // A level of -1 marks the placeholder row. It leaves no selection, and the previous
            // buttons are kept.
            if((ge = (Equipment)PlayerUnit.inventory.get(selectedIndex)).defense == -1)
            {
                selectedItem = null;
                return;
            }
            // Buttons and marquee are rebuilt only when the entry actually changes, so reselecting
            // the same row keeps the marquee position.
            if(selectedItem == null || selectedItem != ge)
            {
                selectedItem = ge;
                if(selectedItem != null)
                    setActions(selectedItem.buildActions());
                tooltip.start(ge.name, Fonts.headerFont);
            }
        }
    }

    /**
     * Places the detail card of the selected entry beside its row.
     */
    @Override
    public final void onHidden()
    {
        if(selectedItem.defense == -1)
            return;
        if(selectedItem != null)
            selectedItem.describe(selectedItem.textWidth);
        placeAt(selectedItem, titleX + CardPanel.panelWidth40, (bottomY + (selectedIndex + 1) * itemHeight) - scrollBar.target + 1 + (padding << 1));
    }

    /**
     * Clears the current buttons and installs the supplied ones, either as
     * on-screen buttons or as soft keys.
     *
     * @param p new list of action buttons, or {@code null} to only clear
     */
    private void setActions(ObjectList p)
    {
        moveImages = null;
        otherImages = null;
        actions.clear();
        if(p == null)
            return;
        // With pointer input the buttons are positioned on screen, and the first two are kept as
        // secondaryBars and pvpBars. Otherwise the first two become soft keys and actions stays
        // empty.
        if(UiManager.hasPointerEvents)
        {
            actions = p;
            for(int i = 0; i < actions.size(); i++)
            {
                Widget b = DrawUtil.positionComponent((Widget)actions.get(i), i);
                if(i == 0)
                    secondaryBars = b;
                if(i == 1)
                    pvpBars = b;
            }

        } else
        {
            for(int i = 0; i < p.size(); i++)
            {
                Widget b = (Widget)p.get(i);
                if(i == 0)
                    otherImages = b;
                if(i == 1)
                    moveImages = b;
            }

        }
    }

    /**
     * Releases the cached button and zeros the group counters.
     */
    public static void clears()
    {
        // Static state outlives instances, so it is reset here.
        backButton = null;
        firstGroupCount = 0;
        listedCount = 0;
        readyCount = 0;
    }
}
