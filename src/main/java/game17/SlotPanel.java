/*
 * Shows a panel for one player: a featured item portrait, HP and MP bars, a level or bonus
 * progress bar, and a grid of card slots, with a close button and, when the static activeTarget
 * has the same name, an accept button. The constructor computes the panel size and every slot
 * position once, and paint draws from those positions and the target's slotCards map, keyed by
 * slot number as a string. One selection index, extraWidth, is moved by taps in updateWidgets or
 * by direction keys in useQuickItem, and every change resets highlightTicks. update shows the
 * selected card's popup after ten ticks and, once, copies buff and debuff ticks from the matching
 * online player. onMouseUp sends the accept packet and drops the matching entry from the
 * announcement list.
 */
package game17;

public final class SlotPanel extends Dialog
{

    public SlotPanel(Player3 player)
    {
        titleWidth = 120;
        bonusHeight = 0;
        popupShown = false;
        initialized = false;
        lastFrameTime = 0;
        frameIndex = 0;
        target = player;
        moveImages = null;
        items.clear();
        // The close widget carries id 1 and the accept widget id 2, and onMouseUp switches on
        // these ids.
        mainButton = new Widget(UiStrings.closeLabel, 1, this);
        mainButton = PanelRenderer.positionWidget(mainButton, 2);
        // The accept button exists only when activeTarget is set and its name equals the shown
        // player's name exactly (compareTo returns 0).
        if(activeTarget != null && activeTarget.name.compareTo(target.name) == 0)
        {
            moveImages = new Widget(UiStrings.acceptLabel, 2, this);
            moveImages = PanelRenderer.positionWidget(moveImages, 0);
            moveImages = PanelRenderer.positionWidget(moveImages, 1);
            secondaryButton = moveImages;
        }
        fireImages = mainButton;
        maxWidth = 160;
        bonusHeight = 0;
        // Height above 52 counts pixel for pixel and a pending action adds 15, so height 60 with
        // an action gives 8 + 15 = 23.
        if(player.height > 52)
            bonusHeight += player.height - 52;
        if(player.pendingAction > 0)
            bonusHeight += 15;
        panelHeight = 140;
        // Only bonusHeight beyond the first 15 grows the panel, so 23 gives 140 + 8 = 148.
        if(bonusHeight > 15)
            panelHeight += bonusHeight - 15;
        baseX = TouchGameCanvas2.centerX - maxWidth / 2;
        baseY = TouchGameCanvas2.centerY - panelHeight / 2;
        lineSpacing = 27;
        slotPositions = new int[DialerScreen.cellCount][];
        int j = baseY + lineSpacing - 7;
        j += 15;
        int k = baseX + maxWidth / 6 - lineSpacing / 2;
        // Slots form two columns, with even indices on the left and odd on the right, two per row.
        // With maxWidth 160 and lineSpacing 27, k is baseX + 13, the right column is 108 further,
        // and row r sits at baseY + 22 + 27r, so slot 6 lands at (baseX + 13, baseY + 103).
        for(int l = 0; l < slotPositions.length; l++)
        {
            slotPositions[l] = new int[2];
            // Slots 8 and 9 leave the grid. Each moves 33 pixels toward the middle and rises by 27
            // - 6, landing at baseX + 46 and baseX + 88, both at baseY + 109, just below the
            // fourth row.
            if(l == 8)
            {
                slotPositions[l][0] = k + l % 2 * ((maxWidth / 3 << 1) + 2) + lineSpacing * 5 / 4;
                slotPositions[l][1] = j - lineSpacing / 2 + l / 2 * lineSpacing - lineSpacing + lineSpacing / 4;
            } else
            if(l == 9)
            {
                slotPositions[l][0] = k + l % 2 * ((maxWidth / 3 << 1) + 2) - lineSpacing * 5 / 4;
                slotPositions[l][1] = j - lineSpacing / 2 + l / 2 * lineSpacing - lineSpacing + lineSpacing / 4;
            } else
            {
                slotPositions[l][0] = k + l % 2 * ((maxWidth / 3 << 1) + 2);
                slotPositions[l][1] = j - lineSpacing / 2 + l / 2 * lineSpacing;
            }
        }

        if(GameCanvas2.touchEnabled)
        {
            // With touch, nothing starts selected (-1) and the close button sits at the right end
            // of the title bar.
            extraWidth = -1;
            mainButton.setup(baseX + contentWidth / 2 + titleWidth / 2, baseY - 20 + 8, HudPanel.frameTop, "");
            items.add(mainButton);
            if(moveImages != null)
            {
                moveImages = PanelRenderer.positionWidget(moveImages, 0);
                items.add(moveImages);
            }
        } else
        {
            // Without touch the panel is 10 pixels taller and the card in the currently indexed
            // slot is preselected, so update shows its popup after ten ticks.
            panelHeight += 10;
            popupShown = false;
            selectedIcon = (Card)player.slotCards.get((new StringBuffer()).append(extraWidth).toString());
        }
        pvpIcons = mainButton;
        initialized = false;
    }

    public static void resetActiveTarget()
    {
        activeTarget = null;
    }

    public static void cinitclone()
    {
        Preloader.init(109);
        resetActiveTarget();
    }

    /**
     * val is the id of the released widget. Ids 0 and 1 clear activeTarget (1 also closes all
     * popups) and then reach the base handler, while id 2 always returns before it.
     */
    public final void onMouseUp(int val, int val2)
    {
        switch(val)
        {
        case 0:
            activeTarget = null;
            break;

        case 1:
            GameCanvas2.closeAllPopups();
            activeTarget = null;
            break;

        case 2:
            if(activeTarget != null)
            {
                // Sends 1, the target's slot as a short, and 0.
                PacketSender3.getInstance().sendByteShortByte((byte)1, (short)activeTarget.slot, (byte)0);
                if(GameCanvas2.announcementView.card != null)
                {
                    // Removes only the first entry identical (==) to activeTarget and returns;
                    // activeTarget itself stays set.
                    for(int i = 0; i < GameCanvas2.announcementView.card.size(); i++)
                    {
                        FriendEntry entry;
                        if((entry = (FriendEntry)GameCanvas2.announcementView.card.get(i)) == activeTarget)
                        {
                            GameCanvas2.announcementView.card.remove(entry);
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
        super.onMouseUp(val, val2);
    }

    public final void paint(GraphicsWrapper graphics)
    {
        GameCanvas2.resetTranslation(graphics);
        // j is the running y cursor for the rows stacked below.
        int j = 4 + baseY; 
        int k = maxWidth / 2 + baseX;
        drawBackground(graphics, baseX - 5, baseY - 32, contentWidth + 10, 44 + panelHeight);
        graphics.setColor(0xfff3b74e);
        graphics.fillRoundRect(maxWidth / 2 + baseX - titleWidth / 2, baseY - 20, titleWidth, 16);
        PanelRenderer.drawOutlinedText(graphics, target.name, contentWidth / 2 + baseX, baseY - 18, 2, 6, 5);
        // Clips drawing to the panel body.
        graphics.setClipArea(TouchGameCanvas2.centerX - contentWidth / 2, baseY, contentWidth, panelHeight);
        j += 4;
        Picture picture;
        int l;
        if(target.featuredItem != null && (picture = Consumable.lookupPortrait(target.featuredItem.itemId)) != null && picture.image != null)
        {
            l = -Fonts.bodyFont.stringWidth(target.featuredItem.itemName) / 2;
            // A frame count of -1 means it is not yet known and is computed on first use.
            if(picture.frameCount == -1)
                picture.computeFrameCount();
            if(picture.frameCount <= 1)
            {
                graphics.drawImage(picture.image, k + l, j, 3);
            } else
            {
                int i1;
                // Each frame waits more than 3 counter ticks, but the last frame waits more than
                // 15, so the loop pauses before wrapping to 0. abs keeps it advancing even if
                // frameCounter moves backward.
                if(frameIndex >= picture.frameCount - 1)
                    i1 = 15;
                else
                    i1 = 3;
                if(MathUtil.abs(GameCanvas2.frameCounter - lastFrameTime) > i1)
                {
                    if(++frameIndex >= picture.frameCount)
                        frameIndex = 0;
                    lastFrameTime = GameCanvas2.frameCounter;
                }
                // Frames are squares of picture.width on each side, stacked vertically in the
                // image.
                graphics.drawRegion(picture.image, 0, frameIndex * picture.width, picture.width, picture.width, 0, k + l, j, 3);
            }
            Fonts.bodyFont.drawText(graphics, target.featuredItem.itemName, k + 9, j - 6, 2);
        }
        j += 15;
        GameImage levelIcon;
        if(target.level == 100)
            levelIcon = PvpScreen.iconSpecial;
        else
            levelIcon = PvpScreen.iconNormal;
        graphics.drawImage(levelIcon, k - 47 + 7, j, 0);
        PvpScreen.drawPanelBox(graphics, (byte)1, target.hpCurrent, target.hpMax, k - 47 + 18, j, 0, 9, 66, 0, false, 0, false, target.bonusValue);
        j += 11;
        PvpScreen.drawPanelBox(graphics, (byte)2, target.mpCurrent, target.mpMax, k - 47 + 18, j, 0, 9, 66, 0, false, 0, false, 0);
        j += 9;
        if(target.level == 100)
        {
            // Percentages are held in tenths, so bonusPercent 123 prints as "+ 12,3%".
            Fonts.FontRenderer.drawText(graphics, (new StringBuffer()).append(target.baseBonus).append(" + ").append(target.bonusPercent / 10).append(",").append(target.bonusPercent % 10).append("%").toString(), k - 47 + 20, j, 0);
            j += 10;
            // The fill uses whole percent scaled to 70 pixels: 555 tenths gives 55, and 70 * 55 /
            // 100 = 38.
            l = (70 * (target.bonusPercent / 10)) / 100;
        } else
        {
            Fonts.FontRenderer.drawText(graphics, (new StringBuffer()).append(target.level).append(" + ").append(target.levelPercent / 10).append(",").append(target.levelPercent % 10).append("%").toString(), k - 47 + 20, j, 0);
            j += 10;
            l = (70 * (target.levelPercent / 10)) / 100;
        }
        graphics.setColor(0xff133213);
        graphics.fillRect(k - 47 + 18, j, 65, 2);
        if(l > 0)
        {
            graphics.setColor(0xff359f2e);
            graphics.fillRect(k - 47 + 18, j, l, 2);
        }
        // Four one-pixel white ticks split the 65-pixel track at 13-pixel steps.
        for(int j1 = 1; j1 < 5; j1++)
        {
            graphics.setColor(0xffffffff);
            graphics.fillRect(k - 47 + 18 + j1 * 13, j, 1, 2);
        }

        for(int k1 = 0; k1 < DialerScreen.cellCount; k1++)
        {
            // Slots 8 and 9 get no frame and show only when they hold a card.
            if(k1 < 8)
                PanelRenderer.drawSlotFrame(graphics, slotPositions[k1][0] - 1, slotPositions[k1][1] - 1, lineSpacing - 2, lineSpacing - 2, (byte)0, 3);
            Card card;
            if((card = (Card)target.slotCards.get(String.valueOf(k1))) != null)
            {
                card.drawFrame(graphics, slotPositions[k1][0] + lineSpacing / 2 - 1, slotPositions[k1][1] + lineSpacing / 2 - 1, lineSpacing - 3);
                card.drawSelected(graphics, slotPositions[k1][0] + lineSpacing / 2 - 1, slotPositions[k1][1] + lineSpacing / 2 - 1, lineSpacing);
            }
            // The selected slot gets a double white outline.
            if(extraWidth == k1)
            {
                graphics.setColor(0xffffffff);
                graphics.drawRect(slotPositions[k1][0], slotPositions[k1][1], lineSpacing - 4, lineSpacing - 4);
                graphics.drawRect(slotPositions[k1][0] + 1, slotPositions[k1][1] + 1, lineSpacing - 6, lineSpacing - 6);
            }
        }

        // The health bar and name sit below the grid, pushed down by bonusHeight.
        target.drawHealthBar(graphics, j + 26 + bonusHeight, k);
        j += 50 + bonusHeight;
        target.drawName(graphics, k, j, true);
        GameCanvas2.resetTranslation(graphics);
        if(items != null)
        {
            for(int l1 = 0; l1 < items.size(); l1++)
            {
                Widget widget;
                (widget = (Widget)items.get(l1)).draw(graphics, widget.anchorX, widget.anchorY);
            }

        }
        super.drawBase(graphics);
        // The card popup is drawn last, so it covers everything else.
        if(popupShown && selectedIcon != null)
            HudPanel.drawCell(graphics, selectedIcon, null, (byte)0, popupX, popupY, selectedIcon.cellWidth, selectedIcon.cellHeight, false, target, 0);
    }

    /**
     * The selected card's popup appears after 10 update calls without a change of selection.
     */
    public final void update()
    {
        if(selectedIcon != null && !popupShown)
        {
            highlightTicks++;
            if(highlightTicks >= 10)
            {
                popupShown = true;
                Card card = selectedIcon;
                // The popup is centred under the selected slot, with its top at the slot's lower
                // edge.
                int i = slotPositions[extraWidth][0] + lineSpacing / 2;
                int j = slotPositions[extraWidth][1] + lineSpacing;
                int k = i;
                Card card1 = card;
                int i1 = 100;
                int j1 = 40;
                if(card1 != null)
                {
                    i1 = card1.cellWidth;
                    j1 = card1.cellHeight;
                }
                this.popupX = k - i1 / 2;
                // Keeps 8 pixels from the screen edges. The left clamp runs last, so it wins when
                // the popup is wider than the screen, and the bottom edge also stays clear of
                // screenMargin.
                if(this.popupX + i1 > TouchGameCanvas2.screenWidth - 8)
                    this.popupX = TouchGameCanvas2.screenWidth - i1 - 8;
                if(this.popupX < 8)
                    this.popupX = 8;
                this.popupY = j;
                if(this.popupY + j1 > TouchGameCanvas2.screenHeight - GameCanvas2.screenMargin - 8)
                    this.popupY = TouchGameCanvas2.screenHeight - GameCanvas2.screenMargin - j1 - 8;
                if(this.popupY < 8)
                    this.popupY = 8;
            }
        }
        // Runs once, on the first update: finds the online type-0 player with the same name.
        if(!initialized)
        {
            initialized = true;
            for(int k = 0; k < GameScreen.players.size(); k++)
            {
                Player3 player;
                if((player = (Player3)GameScreen.players.get(k)) == null || player.offline || player.type != 0 || player.name.compareTo(target.name) != 0)
                    continue;
                target.debuffTicks = player.debuffTicks;
                target.buffTicks = player.buffTicks;
                // Each status with ticks >= 0 adds a 15-pixel line, and bonusHeight only grows to
                // statusHeight, never shrinks.
                if(target.debuffTicks >= 0)
                    statusHeight += 15;
                if(target.buffTicks >= 0)
                    statusHeight += 15;
                if(statusHeight > bonusHeight)
                    bonusHeight = statusHeight;
                // On a match the base update is skipped for this call.
                return;
            }
        }
        super.update();
    }

    /**
     * Keys 0 and 2 step the selection by one slot and keys 1 and 3 by a row of two. Left and right
     * have no bound, so stepping below 0 or past the last slot clears the selection.
     */
    public final void useQuickItem()
    {
        boolean flag = false;
        // i keeps the previous index, both to restore it and to detect a change.
        int i = extraWidth;
        if(extraWidth == -1 && (GameCanvas2.isDirectionPressed(0) || GameCanvas2.isDirectionPressed(2) || GameCanvas2.isDirectionPressed(1) || GameCanvas2.isDirectionPressed(3)))
        {
            // From no selection, any direction press selects slot 0, and all just-pressed keys are
            // cleared before the direction checks below run.
            extraWidth = 0;
            GameCanvas2.clearAllKeyJustPressed();
            flag = true;
        }
        if(GameCanvas2.isDirectionPressed(0))
        {
            extraWidth--;
            GameCanvas2.clearDirection(0);
            flag = true;
        } else
        if(GameCanvas2.isDirectionPressed(2))
        {
            extraWidth++;
            GameCanvas2.clearDirection(2);
            flag = true;
        } else
        if(GameCanvas2.isDirectionPressed(1))
        {
            // Up from row 0 (slots 0 or 1) leaves the index unchanged.
            if(extraWidth >= 2)
                extraWidth -= 2;
            GameCanvas2.clearDirection(1);
            flag = true;
        } else
        if(GameCanvas2.isDirectionPressed(3))
        {
            if(extraWidth < DialerScreen.cellCount - 2)
                extraWidth += 2;
            GameCanvas2.clearDirection(3);
            flag = true;
        }
        if(flag)
        {
            // Slots 8 and 9 are optional: move to the other one, or stay put when both are empty
            if(extraWidth == 8)
            {
                // For example, moving right from 7 onto an empty slot 8 jumps to 9 if slot 9 holds
                // a card. If both are empty the old index is restored and the method returns
                // before the base call.
                if((Card)target.slotCards.get((new StringBuffer()).append(extraWidth).toString()) == null)
                {
                    if((Card)target.slotCards.get("9") == null)
                    {
                        extraWidth = i;
                        return;
                    }
                    extraWidth = 9;
                }
            } else
            if(extraWidth == 9 && (Card)target.slotCards.get((new StringBuffer()).append(extraWidth).toString()) == null)
            {
                if((Card)target.slotCards.get("8") == null)
                {
                    extraWidth = i;
                    return;
                }
                extraWidth = 8;
            }
            // Only a real change resets the popup timer and reselects the card, which is null for
            // an empty slot.
            if(extraWidth >= 0 && extraWidth < DialerScreen.cellCount)
            {
                if(i != extraWidth)
                {
                    popupShown = false;
                    highlightTicks = 0;
                    selectedIcon = (Card)target.slotCards.get((new StringBuffer()).append(extraWidth).toString());
                }
            } else
            {
                extraWidth = -1;
                popupShown = false;
                selectedIcon = null;
            }
        }
        super.useQuickItem();
    }

    public final void updateWidgets()
    {
        if(items != null)
        {
            for(int i = 0; i < items.size(); i++)
                ((Widget)items.get(i)).updateHover();

        }
        // Hit boxes are lineSpacing pixels square, starting 2 pixels up and left of each slot
        // position.
        if(GameCanvas2.pointerTapped)
        {
            boolean flag = true;
            for(int k = 0; k < DialerScreen.cellCount; k++)
            {
                // The tap scan skips slot 8 or 9 when that slot is empty for the shown player.
                if((k == 8 || k == 9) && (Card)target.slotCards.get(String.valueOf(k)) == null)
                {
                    continue;
                }
                if(GameCanvas2.wasPointerTappedIn(slotPositions[k][0] - 2, slotPositions[k][1] - 2, lineSpacing, lineSpacing))
                {
                    flag = false;
                    if(k != extraWidth)
                    {
                        extraWidth = k;
                        selectedIcon = (Card)target.slotCards.get((new StringBuffer()).append(extraWidth).toString());
                        popupShown = false;
                        highlightTicks = 0;
                    }
                    // The tap is consumed only when it hits a slot, so other handlers still see
                    // taps outside the grid.
                    GameCanvas2.pointerTapped = false;
                    break;
                }
            }

            // A tap that hits no slot clears the selection.
            if(flag)
            {
                selectedIcon = null;
                popupShown = false;
                extraWidth = -1;
            }
        }
        super.updateWidgets();
    }

    /**
     * Has the same effect as resetActiveTarget.
     */
    public static void clears()
    {
        activeTarget = null;
    }

    private int titleWidth;
    /**
     * Player whose slots and stats are shown.
     */
    private Player3 target;
    /**
     * Height of the buff and debuff lines found by update, 15 per active status.
     */
    private int statusHeight;
    /**
     * Extra height below the grid: the larger of the value from height and pending action, and
     * statusHeight.
     */
    private int bonusHeight;
    /**
     * Top-left corner of each slot, indexed by slot number and set only in the constructor.
     */
    private int[][] slotPositions;
    /**
     * Card in the selected slot, or null.
     */
    private Card selectedIcon;
    private boolean popupShown;
    private int popupX;
    private int popupY;
    private boolean initialized;
    /**
     * Shared by all instances: its name decides whether the accept button exists, and the accept
     * handler sends its slot.
     */
    public static FriendEntry activeTarget;
    /**
     * Update calls since the selection last changed.
     */
    private int highlightTicks;
    /**
     * Accept widget, null when it is not shown.
     */
    private Widget moveImages;
    /**
     * frameCounter value at the last frame advance.
     */
    private int lastFrameTime;
    private int frameIndex;

    static 
    {
        // Registers the class, then runs cinitclone, which clears activeTarget.
        Static.regClass(144);
        cinitclone();
    }
}
