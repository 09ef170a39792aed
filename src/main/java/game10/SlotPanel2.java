/*
 * Shows a popup for one player's equipment slots, with their stats, a level or bonus progress bar,
 * a header hint icon and the player's figure. The constructor sizes the dialog from the player's
 * height and bubbles and lays out the slot grid. Key input (activateSlot) and pointer releases
 * (updateSlotTimers) move a selection index held in extraHeight, with -1 meaning none. onTick
 * counts ticks on a slot before placing its item tooltip, which drawAllSlots then draws. The
 * static selectedEntry is shared by all instances and decides whether an accept button is added
 * and what the accept command sends.
 */
package game10;

// Popup showing a player's slots and stats
public final class SlotPanel2 extends PopupDialog
{
    private Player3 owner; // the player whose slots are being shown
    private int titleWidth; // width of the title pill
    private int openTicks; // ticks since the slot was selected
    private int[][] slotPositions; // screen positions for each slot cell
    private Item hoverIcon; // item displayed in the slot tooltip
    private int popupX, popupY; // tooltip position
    private int extraHeight2; // additional height from timer rows
    /**
     * Extra vertical space below the stats that pushes the nameplate and figure down. It is seeded
     * from the owner's height and bubbles and may later be raised to extraHeight2 once timers are
     * known.
     */
    private int extraPadding;
    private boolean popupShown; // true when the item tooltip is visible
    private boolean initialized; // true after synchronizing player state
    /**
     * Static, so it outlives any one popup; it is cleared by the close command,
     * resetSelectedEntry, clears and class initialisation.
     */
    public static SocialEntry selectedEntry;
    /**
     * Accept button, created only when selectedEntry names the shown player; otherwise it stays
     * null and is never added to buttons.
     */
    private MenuItem2 badge;
    private int lastFrameTime; // last animation tick for player headerHint
    private int frameIndex4; // current frame of the player headerHint animation

    static
    {
        // Static initialisation registers the class and resets the shared entry before any
        // instance exists.
        Static.regClass(144);
        cinitclone();
    }

    public static void resetSelectedEntry()
    {
        SlotPanel2.selectedEntry = null;
    }

    public static void cinitclone()
    {
        IntList.addValue(109);
        SlotPanel2.resetSelectedEntry();
    }

    public SlotPanel2(Player3 p)
    {
        titleWidth = 120;
        extraPadding = 0;
        popupShown = false;
        initialized = false;
        lastFrameTime = 0;
        frameIndex4 = 0;
        owner = p;
        badge = null;
        buttons.clear();
        label = new MenuItem2(GameTexts.closeLabel, 1, this);
        label = BoardPainter.placeButton(label, 2);
        // The accept button only appears when the pending social entry belongs to the player being
        // shown, compared by exact name.
        if (SlotPanel2.selectedEntry != null && SlotPanel2.selectedEntry.name.compareTo(owner.name) == 0)
        {
            badge = new MenuItem2(GameTexts.acceptLabel, 2, this);
            badge = BoardPainter.placeButton(badge, 0);
            badge = BoardPainter.placeButton(badge, 1);
            moveImages = badge;
        }
        fireImages = label;
        width = 160;
        extraPadding = 0;
        // Players taller than 52 add their excess as padding, and bubbles add 15 more. For height
        // 60 with one bubble, padding is 8 + 15 = 23, so the dialog height becomes 140 + 8 = 148.
        if (p.height > 52)
        {
            extraPadding += p.height - 52;
        }
        if (p.bubbleCount > 0)
        {
            extraPadding += 15;
        }
        height = 140;
        if (extraPadding > 15)
        {
            height += extraPadding - 15;
        }
        left = FrameCanvas.centerX - width / 2;
        top = FrameCanvas.centerY - height / 2;
        rowHeight = 27;
        slotPositions = new int[SlotMenu.slotCount][];
        // The grid has two columns, where k % 2 picks the column and k / 2 the row. With width 160
        // and rowHeight 27, column 0 sits at left + 13 and column 1 at left + 121, and rows start
        // at top + 22 and step by 27.
        int i = top + rowHeight - 7 + 15;
        int j = left + width / 6 - rowHeight / 2;
        for (int k = 0; k < slotPositions.length; ++k)
        {
            slotPositions[k] = new int[2];
            // Slots 8 and 9 are pulled inward by 33 pixels, to left + 46 and left + 88. They are
            // also lifted back one row plus a quarter, to top + 109, so they sit between the
            // columns instead of on a fifth row.
            if (k == 8)
            {
                slotPositions[k][0] = j + k % 2 * ((width / 3 << 1) + 2) + rowHeight * 5 / 4;
                slotPositions[k][1] = i - rowHeight / 2 + k / 2 * rowHeight - rowHeight + rowHeight / 4;
            }
            else if (k == 9)
            {
                slotPositions[k][0] = j + k % 2 * ((width / 3 << 1) + 2) - rowHeight * 5 / 4;
                slotPositions[k][1] = i - rowHeight / 2 + k / 2 * rowHeight - rowHeight + rowHeight / 4;
            }
            else
            {
                slotPositions[k][0] = j + k % 2 * ((width / 3 << 1) + 2);
                slotPositions[k][1] = i - rowHeight / 2 + k / 2 * rowHeight;
            }
        }
        // Touch mode starts with nothing selected and places buttons on screen. Key mode instead
        // keeps the current selection's item as the hover icon and adds 10 pixels of height.
        if (GameCanvas.touchEnabled)
        {
            extraHeight = -1;
            label.setContent(left + targetWidth / 2 + titleWidth / 2, top - 20 + 8, InfoPanel2.headerPanel, "");
            buttons.add(label);
            if (badge != null)
            {
                badge = BoardPainter.placeButton(badge, 0);
                buttons.add(badge);
            }
        }
        else
        {
            height += 10;
            popupShown = false;
            hoverIcon = (Item) p.slotItems.get(new StringBuffer().append(extraHeight).toString());
        }
        pvpIcons = label;
        initialized = false;
    }

    /**
     * Command 2 returns without calling super, so accepting leaves the dialog open. Commands 0 and
     * 1 clear the shared entry and then fall through to the base handling.
     */
    @Override
    public final void onCommand(int id, int arg)
    {
        switch (id)
        {
            case 0:
                SlotPanel2.selectedEntry = null;
                break;
            case 1:
                GameCanvas.closeDialog();
                SlotPanel2.selectedEntry = null;
                break;
            case 2:
                // accept: notify and drop the entry from the pending list
                if (SlotPanel2.selectedEntry != null)
                {
                    // The entry id is narrowed to a short, so ids above 32767 wrap before sending.
                    MessageSender.getInstance().sendSocialAction((byte) 1, (short) SlotPanel2.selectedEntry.id, (byte) 0);
                    if (GameCanvas.socialPanel.requests != null)
                    {
                        for (int k = 0; k < GameCanvas.socialPanel.requests.size(); ++k)
                        {
                            SocialEntry entry;
                            // Entries are matched by reference, not by id, and only the first
                            // match is removed before returning.
                            if ((entry = (SocialEntry) GameCanvas.socialPanel.requests.get(k)) == SlotPanel2.selectedEntry)
                            {
                                GameCanvas.socialPanel.requests.remove(entry);
                                return;
                            }
                        }
                        return;
                    }
                }
                return;
            default:
                break;
        }
        super.onCommand(id, arg);
    }

    @Override
    public final void drawAllSlots(ScreenGraphics g)
    {
        GameCanvas.translateCamera(g);
        int i = top + 4;
        int j = left + width / 2;
        // The background and the title pill extend above top, into the 32 pixels reserved for the
        // name. The clip that follows keeps later drawing inside the content area.
        drawBackground(g, left - 5, top - 32, targetWidth + 10, height + 44);
        g.setColor(-805042);
        g.fillRoundRect(left + width / 2 - titleWidth / 2, top - 20, titleWidth, 16);
        BoardPainter.drawOutlinedText(g, owner.name, left + targetWidth / 2, top - 18, 2, 6, 5);
        g.setClip(FrameCanvas.centerX - targetWidth / 2, top, targetWidth, height);
        i += 4;
        if (owner.headerHint != null)
        {
            SpriteRef baseref = Item2.lookupPrimary(owner.headerHint.iconId);
            if (baseref != null && baseref.sprite != null)
            {
                int k = -Fonts.baseFont.stringWidth(owner.headerHint.text) / 2;
                // A frame count of -1 means frames have not been computed yet, so they are
                // refreshed before the sprite is treated as still or animated.
                if (baseref.frameCount == -1)
                {
                    baseref.refreshFrames();
                }
                if (baseref.frameCount <= 1)
                {
                    g.drawImage(baseref.sprite, left + width / 2 + k, i, 3);
                }
                else
                {
                    int l;
                    // Each frame lasts more than 3 ticks, but the last frame holds for more than
                    // 15 before wrapping to 0. This gives a pause between loops.
                    if (frameIndex4 >= baseref.frameCount - 1)
                    {
                        l = 15;
                    }
                    else
                    {
                        l = 3;
                    }
                    if (MathUtil.abs(GameCanvas.tickCounter - lastFrameTime) > l)
                    {
                        ++frameIndex4;
                        if (frameIndex4 >= baseref.frameCount)
                        {
                            frameIndex4 = 0;
                        }
                        lastFrameTime = GameCanvas.tickCounter;
                    }
                    // Frames are stacked vertically in the sprite as square cells of side width,
                    // so frame n starts at y = n * width.
                    g.drawRegion(baseref.sprite, 0, frameIndex4 * baseref.width, baseref.width, baseref.width, 0, left + width / 2 + k, i, 3);
                }
                Fonts.baseFont.draw(g, owner.headerHint.text, left + width / 2 + 9, i - 6, 2);
            }
        }
        i += 15;
        ScaledImage image;
        // At level 100 the line shows the bonus base and bonus percent instead of level and
        // experience.
        if (owner.level == 100)
        {
            image = BattleView.statusIconAlt;
        }
        else
        {
            image = BattleView.statusIcon;
        }
        g.drawImage(image, j - 47 + 7, i, 0);
        BattleView.drawInfoBar(g, (byte) 1, owner.attackValue, owner.attackBonus, j - 47 + 18, i, 0, 9, 66, 0, false, 0, false, owner.attackExtra);
        i += 11;
        BattleView.drawInfoBar(g, (byte) 2, owner.defenseValue, owner.defenseBonus, j - 47 + 18, i, 0, 9, 66, 0, false, 0, false, 0);
        i += 9;
        int i1;
        if (owner.level == 100)
        {
            // Percentages are stored in tenths. A bonusPercent of 457 prints "45,7%" and fills 45
            // * 70 / 100 = 31 pixels of the bar.
            Fonts.smallFont.draw(g, new StringBuffer().append(owner.bonusBase).append(" + ").append(owner.bonusPercent / 10).append(",").append(owner.bonusPercent % 10).append("%").toString(), j - 47 + 20, i, 0);
            i += 10;
            i1 = owner.bonusPercent / 10 * 70 / 100;
        }
        else
        {
            Fonts.smallFont.draw(g, new StringBuffer().append(owner.level).append(" + ").append(owner.expPercent / 10).append(",").append(owner.expPercent % 10).append("%").toString(), j - 47 + 20, i, 0);
            i += 10;
            // The fill uses whole percent only, and at 100% it reaches 70, which runs past the
            // 65-pixel track drawn below.
            i1 = owner.expPercent / 10 * 70 / 100;
        }
        g.setColor(-15519213);
        g.fillRect(j - 47 + 18, i, 65, 2);
        if (i1 > 0)
        {
            g.setColor(-13263058);
            g.fillRect(j - 47 + 18, i, i1, 2);
        }
        // Draws four white ticks at 13-pixel steps to split the track into fifths.
        for (int j1 = 1; j1 < 5; ++j1)
        {
            g.setColor(-1);
            g.fillRect(j - 47 + 18 + j1 * 13, i, 1, 2);
        }
        for (int k1 = 0; k1 < SlotMenu.slotCount; ++k1)
        {
            // Only slots 0 to 7 get a card frame; slots 8 and 9 show an item only when one is
            // present.
            if (k1 < 8)
            {
                BoardPainter.drawCardFrame(g, slotPositions[k1][0] - 1, slotPositions[k1][1] - 1, rowHeight - 2, rowHeight - 2, (byte) 0, 3);
            }
            Item item;
            if ((item = (Item) owner.slotItems.get(String.valueOf(k1))) != null)
            {
                item.drawGrade(g, slotPositions[k1][0] + rowHeight / 2 - 1, slotPositions[k1][1] + rowHeight / 2 - 1, rowHeight - 3);
                item.drawWithFrame(g, slotPositions[k1][0] + rowHeight / 2 - 1, slotPositions[k1][1] + rowHeight / 2 - 1, rowHeight);
            }
            // The selected slot gets a double white outline, inset by one pixel for the inner
            // rectangle.
            if (extraHeight == k1)
            {
                g.setColor(-1);
                g.drawRect(slotPositions[k1][0], slotPositions[k1][1], rowHeight - 4, rowHeight - 4);
                g.drawRect(slotPositions[k1][0] + 1, slotPositions[k1][1] + 1, rowHeight - 6, rowHeight - 6);
            }
        }
        // Both the nameplate and the figure shift down by extraPadding, so they follow any growth
        // from timer rows after the first tick.
        owner.drawNameplate(g, i + 26 + extraPadding, j);
        owner.draw(g, j, i + 50 + extraPadding, true);
        GameCanvas.translateCamera(g);
        if (buttons != null)
        {
            for (int l1 = 0; l1 < buttons.size(); ++l1)
            {
                MenuItem2 btn;
                (btn = (MenuItem2) buttons.get(l1)).draw(g, btn.centerX, btn.centerY);
            }
        }
        super.drawFrame(g);
        // The tooltip is drawn last, after the frame and buttons, so it appears on top of them.
        if (popupShown && hoverIcon != null)
        {
            InfoPanel2.drawItemDetail(g, hoverIcon, null, (byte) 0, popupX, popupY, hoverIcon.boxWidth, hoverIcon.boxHeight, false, owner, 0);
        }
    }

    @Override
    public final void onTick()
    {
        // A tooltip appears only after the selection has rested for 10 ticks. Selection changes
        // reset openTicks and popupShown, which restarts the delay.
        if (hoverIcon != null && !popupShown)
        {
            ++openTicks;
            if (openTicks >= 10)
            {
                popupShown = true;
                Item hover = hoverIcon;
                int centerX = slotPositions[extraHeight][0] + rowHeight / 2;
                int bottom = slotPositions[extraHeight][1] + rowHeight;
                int centerX2 = centerX;
                Item item = hover;
                int w = 100;
                int h = 40;
                if (item != null)
                {
                    w = item.boxWidth;
                    h = item.boxHeight;
                }
                // The tooltip is centred under the slot, then clamped to an 8-pixel margin on both
                // sides. Vertically it is kept above the bottom bar, and the final lower bound of
                // 8 wins if the box is taller than the space.
                this.popupX = centerX2 - w / 2;
                if (this.popupX + w > FrameCanvas.screenWidth - 8)
                {
                    this.popupX = FrameCanvas.screenWidth - w - 8;
                }
                if (this.popupX < 8)
                {
                    this.popupX = 8;
                }
                this.popupY = bottom;
                if (this.popupY + h > FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 8)
                {
                    this.popupY = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - h - 8;
                }
                if (this.popupY < 8)
                {
                    this.popupY = 8;
                }
            }
        }
        // This runs once per popup. It copies both timers from the first visible scene entity of
        // kind 0 with the same name. Each non-negative timer adds a 15-pixel row, and when a match
        // is found super.onTick is skipped for that tick.
        if (!initialized)
        {
            initialized = true;
            for (int j = 0; j < GameScene.entities.size(); ++j)
            {
                Player3 p;
                if ((p = (Player3) GameScene.entities.get(j)) != null && !p.offscreen && p.kind == 0 && p.name.compareTo(owner.name) == 0)
                {
                    // Timer values are copied into the owner object, so the change is visible to
                    // anything else holding the same Player3.
                    owner.timerB = p.timerB;
                    owner.timerA = p.timerA;
                    if (owner.timerB >= 0)
                    {
                        extraHeight2 += 15;
                    }
                    if (owner.timerA >= 0)
                    {
                        extraHeight2 += 15;
                    }
                    if (extraHeight2 > extraPadding)
                    {
                        extraPadding = extraHeight2;
                    }
                    return;
                }
            }
        }
        super.onTick();
    }

    @Override
    public final void activateSlot()
    {
        boolean moved = false;
        int oldHeight = extraHeight;
        // With no selection, any of the four keys first selects slot 0 and clears all keys.
        if (extraHeight == -1 && (GameCanvas.isSkillHeld(0) || GameCanvas.isSkillHeld(2) || GameCanvas.isSkillHeld(1) || GameCanvas.isSkillHeld(3)))
        {
            extraHeight = 0;
            GameCanvas.clearAllKeys();
            moved = true;
        }
        // Keys 0 and 2 step by one slot without bounds checks, while keys 1 and 3 step by two only
        // when the result stays inside the grid. Overshooting with keys 0 or 2 is caught by the
        // range check below.
        if (GameCanvas.isSkillHeld(0))
        {
            --extraHeight;
            GameCanvas.clearSkillKeys(0);
            moved = true;
        }
        else if (GameCanvas.isSkillHeld(2))
        {
            ++extraHeight;
            GameCanvas.clearSkillKeys(2);
            moved = true;
        }
        else if (GameCanvas.isSkillHeld(1))
        {
            if (extraHeight >= 2)
            {
                extraHeight -= 2;
            }
            GameCanvas.clearSkillKeys(1);
            moved = true;
        }
        else if (GameCanvas.isSkillHeld(3))
        {
            if (extraHeight < SlotMenu.slotCount - 2)
            {
                extraHeight += 2;
            }
            GameCanvas.clearSkillKeys(3);
            moved = true;
        }
        if (moved)
        {
            // Landing on an empty slot 8 or 9 jumps to its partner when the partner holds an item;
            // otherwise the move is undone. For example, from slot 7, key 2 reaches 8, then goes
            // to 9 if only 9 is filled, or stays at 7 if both are empty.
            if (extraHeight == 8)
            {
                if ((Item) owner.slotItems.get(new StringBuffer().append(extraHeight).toString()) == null)
                {
                    if ((Item) owner.slotItems.get("9") == null)
                    {
                        extraHeight = oldHeight;
                        return;
                    }
                    extraHeight = 9;
                }
            }
            else if (extraHeight == 9 && (Item) owner.slotItems.get(new StringBuffer().append(extraHeight).toString()) == null)
            {
                if ((Item) owner.slotItems.get("8") == null)
                {
                    extraHeight = oldHeight;
                    return;
                }
                extraHeight = 8;
            }
            // Stepping outside the grid, for example key 0 from slot 0, clears the selection and
            // the tooltip. A real change of slot restarts the tooltip delay for the new item.
            if (extraHeight < 0 || extraHeight >= SlotMenu.slotCount)
            {
                extraHeight = -1;
                popupShown = false;
                hoverIcon = null;
            }
            else if (oldHeight != extraHeight)
            {
                popupShown = false;
                openTicks = 0;
                hoverIcon = (Item) owner.slotItems.get(new StringBuffer().append(extraHeight).toString());
            }
        }
        super.activateSlot();
    }

    @Override
    public final void updateSlotTimers()
    {
        // Buttons are activated before the slot hit test, on every call.
        if (buttons != null)
        {
            for (int i = 0; i < buttons.size(); ++i)
            {
                MenuItem2 btn;
                (btn = (MenuItem2) buttons.get(i)).activate();
            }
        }
        if (GameCanvas.pointerReleased)
        {
            boolean outside = true;
            for (int j = 0; j < SlotMenu.slotCount; ++j)
            {
                // When the shown player has no item in slot 8 or 9, that slot is skipped.
                if ((j == 8 || j == 9) && (Item) owner.slotItems.get(String.valueOf(j)) == null)
                {
                    continue;
                }
                // The hit box is offset by 2 pixels up and left from the drawn cell and is
                // rowHeight square. A hit consumes the release so later handlers do not see it.
                if (GameCanvas.isPointerReleasedIn(slotPositions[j][0] - 2, slotPositions[j][1] - 2, rowHeight, rowHeight))
                {
                    outside = false;
                    if (j != extraHeight)
                    {
                        extraHeight = j;
                        hoverIcon = (Item) owner.slotItems.get(new StringBuffer().append(extraHeight).toString());
                        popupShown = false;
                        openTicks = 0;
                    }
                    GameCanvas.pointerReleased = false;
                    break;
                }
            }
            // A release that hits no slot clears the selection, including releases on the buttons
            // handled above.
            if (outside)
            {
                hoverIcon = null;
                popupShown = false;
                extraHeight = -1;
            }
        }
        super.updateSlotTimers();
    }

    /**
     * Does the same as resetSelectedEntry.
     */
    public static void clears()
    {
        SlotPanel2.selectedEntry = null;
    }
}
