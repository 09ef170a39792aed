/*
 * Shows one Character2 in a dialog: its name, title badge, two stat bars, a percentage bar, an
 * item slot grid, its info and status, and a delayed item tooltip. The constructor lays out the
 * slots and buttons once, handleInput and updateContent move the selection with direction keys or
 * pointer taps, update shows the tooltip and copies status from a matching live actor, and draw
 * paints it all. The selected slot lives in the inherited extraHeight field, where -1 means none,
 * and hoverInfo, waitTicks and tipVisible follow it. The static selectedEntry decides at
 * construction whether an accept button appears.
 */
package game16;

public final class UpgradePanel2 extends Dialog
{

    /**
     * Character whose data is drawn; its name is matched against selectedEntry and against scene
     * actors.
     */
    private Character2 owner;
    /**
     * Width of the rounded bar behind the name tag, also used to put the close button at that
     * bar's right end.
     */
    private int titleWidth = 120;
    /**
     * Counts update calls since the selection last changed; the tooltip appears once it reaches
     * 10.
     */
    private int waitTicks;
    /**
     * Top-left x,y of each slot, indexed by slot number, filled once in the constructor and read
     * by draw, update and hit testing.
     */
    private int slotPositions[][];
    /**
     * Item in the selected slot, or null when nothing is selected or the slot is empty; a null
     * value means no tooltip.
     */
    private Item hoverInfo;
    /**
     * Tooltip position, computed and clamped to the screen in update.
     */
    private int tipX;
    private int tipY;
    /**
     * Grows by 15 for each non-negative status copied in update; bonusesApplied keeps that to one
     * pass per panel.
     */
    private int pendingBonus;
    /**
     * Extra vertical pixels that push the owner's info and status down in draw.
     */
    private int bonusHeight = 0;
    private boolean tipVisible = false;
    /**
     * Set on the first update so the actor lookup runs only once per panel.
     */
    private boolean bonusesApplied = false;
    /**
     * Shared by all instances; an accept button is added only when this entry's name equals the
     * owner's name.
     */
    public static ChatEntry selectedEntry;
    private Widget confirmButton;
    
    /**
     * Badge animation state: the frameCounter value at the last frame change and the frame now
     * shown.
     */
    private int lastFrameTime = 0;
    private int frameIndex7 = 0;
    
    static
    {
        // Registration runs before initStatics, so selectedEntry is null as soon as the class is
        // loaded.
        Static.regClass(144);
        initStatics();
    }

    public static void resetSelection()
    {
        selectedEntry = null;
    }

    public static void initStatics()
    {
        Loader.addValue(109);
        resetSelection();
    }

    public UpgradePanel2(Character2 character)
    {
        owner = character;
        confirmButton = null;
        // The inherited button list is emptied so that only this panel's buttons are drawn and
        // polled.
        buttons.clear();
        okButton = new Widget(UiText.CloseButton, 1, this);
        okButton = Draw.decorate(okButton, 2);
        // compareTo returning 0 means the two names are equal strings.
        if(selectedEntry != null && selectedEntry.name.compareTo(owner.name) == 0)
        {
            confirmButton = new Widget(UiText.AcceptButton, 2, this);
            confirmButton = Draw.decorate(confirmButton, 0);
            confirmButton = Draw.decorate(confirmButton, 1);
            moveImages = confirmButton;
        }
        fireImages = okButton;
        width = 160;
        bonusHeight = 0;
        // Only the part of bonusHeight above 15 enlarges the dialog. For example, height 60 and a
        // running safeTimer give 8 + 15 = 23, so the dialog height becomes 140 + 8 = 148.
        if(character.height > 52)
        {
            bonusHeight += character.height - 52;
        }
        if(character.safeTimer > 0)
        {
            bonusHeight += 15;
        }
        height = 140;
        if(bonusHeight > 15)
        {
            height += bonusHeight - 15;
        }
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2;
        rowHeight = 27;
        // Even slots go to the left column and odd slots to the right, one row of rowHeight per
        // pair. With width 160 the columns are 106 + 2 = 108 px apart, baseX = x + 13 and baseY =
        // y + 35.
        slotPositions = new int[DialScreen.slotCount][];
        int baseY = y + rowHeight - 7 + 15;
        int baseX = x + width / 6 - rowHeight / 2;
        for(int slot = 0; slot < slotPositions.length; slot++)
        {
            slotPositions[slot] = new int[2];

            // Slots 8 and 9 share row 4 but are raised by one row less 6 px and pulled 33 px (27 *
            // 5 / 4) toward the middle, the left one moved right and the right one moved left.
            if(slot == 8)
            {
                slotPositions[slot][0] = baseX + slot % 2 * ((width / 3 << 1) + 2) + rowHeight * 5 / 4;
                slotPositions[slot][1] = (baseY - rowHeight / 2 + (slot / 2) * rowHeight) - rowHeight + rowHeight / 4;
                continue;
            }
            if(slot == 9)
            {
                slotPositions[slot][0] = baseX + slot % 2 * ((width / 3 << 1) + 2) - rowHeight * 5 / 4;
                slotPositions[slot][1] = (baseY - rowHeight / 2 + (slot / 2) * rowHeight) - rowHeight + rowHeight / 4;
                continue;
            }
            slotPositions[slot][0] = baseX + slot % 2 * ((width / 3 << 1) + 2);
            slotPositions[slot][1] = baseY - rowHeight / 2 + (slot / 2) * rowHeight;
        
        }

        // With pointer input nothing starts selected and the buttons join the polled list;
        // otherwise the dialog grows 10 px and the tooltip item is taken from the slot already
        // held in extraHeight, using its decimal string as the map key.
        if(GameCanvas2.hasPointerEvents)
        {
            extraHeight = -1;
            okButton.configure(x + targetWidth / 2  + titleWidth / 2, y - 20 + 8, MenuPanel.fontNormal, "");
            buttons.add(okButton);
            if(confirmButton != null)
            {
                confirmButton = Draw.decorate(confirmButton, 0);
                buttons.add(confirmButton);
            }
        } else
        {
            height += 10;
            tipVisible = false;
            hoverInfo = (Item)character.itemMap.get(new StringBuffer().append(extraHeight).toString());
        }
        progress = okButton;
        bonusesApplied = false;
    }

    public final void handleAction(int action, int param)
    {
        switch(action)
        {
        // Actions 0 and 1 clear the shared entry and then still reach the base handler.
        case 0: // '\0'
            selectedEntry = null;
            break;

        case 1: // '\001'
            GameCanvas2.closeAllDialogs();
            selectedEntry = null;
            break;

        case 2: // '\002'
            // Sends the accept request and drops the entry from the tab bar's list
            if(selectedEntry != null)
            {
                // The entry's key is cast to short, so only its low 16 bits are sent.
                PacketSender.getInstance().sendByteShortByte((byte)1, (short)selectedEntry.key, (byte)0);
                if(GameCanvas2.tabBar.message != null)
                {
                    // Entries are compared by reference, and the method returns right after
                    // removing one, so the index shift after removal never matters. Action 2
                    // always returns before super.handleAction and leaves selectedEntry set.
                    for(int index = 0; index < GameCanvas2.tabBar.message.size(); index++)
                    {
                        ChatEntry entry;
                        if((entry = (ChatEntry)GameCanvas2.tabBar.message.get(index)) == selectedEntry)
                        {
                            GameCanvas2.tabBar.message.remove(entry);
                            return;
                        }
                    }
                    return;
                }
            }
            return;
        }
        super.handleAction(action, param);
    }

    public final void draw(Painter g)
    {
        // The backdrop and title bar are drawn with the full-screen clip; the clip is narrowed to
        // the dialog body before the content and restored before the buttons.
        GameCanvas2.setClipToScreen(g);
        int top = y + 4;
        int centerX = x + width / 2;
        drawBackdrop(g, x - 5, y - 32, targetWidth + 10, height + 44);
        g.setColor(0xfff3b74e);
        g.fillRoundRect(x +  width / 2 - titleWidth / 2, y - 20, titleWidth, 16);
        Draw.drawNameTag(g, owner.name, x + targetWidth / 2, y - 18, 2, 6, 5);
        g.setClip(GameCanvas.centerX - targetWidth / 2, y, targetWidth, height);
        top += 4;
        Sprite sprite;
        if(owner.titleBadge != null && (sprite = SpriteStore.findIcon(owner.titleBadge.iconId)) != null && sprite.image != null)
        {
            int offsetX = -Fonts.fontSmall.stringWidth(owner.titleBadge.text) / 2;
            // A ratio of -1 means the frame count has not been computed yet. Frames are stacked
            // vertically as squares of sprite.width, so frame n starts at y = n * width.
            if(sprite.ratio == -1)
            {
                sprite.updateRatio();
            }
            if(sprite.ratio <= 1)
            {
                g.drawImage(sprite.image, x + width / 2 + offsetX, top, 3);
            } else
            {
                // The last frame of the badge animation is held longer
                int frameLimit;
                if(frameIndex7 >= sprite.ratio - 1)
                {
                    frameLimit = 15;
                } else
                {
                    frameLimit = 3;
                }
                // The absolute difference is used, so a frameCounter that drops below
                // lastFrameTime still advances the frame. With 4 frames, frames 0 to 2 change
                // after more than 3 counter steps and frame 3 after more than 15, then it wraps to
                // 0.
                if(MathUtil.abs(GameCanvas2.frameCounter - lastFrameTime) > frameLimit)
                {
                    frameIndex7++;
                    if(frameIndex7 >= sprite.ratio)
                    {
                        frameIndex7 = 0;
                    }
                    lastFrameTime = GameCanvas2.frameCounter;
                }
                g.drawRegion(sprite.image, 0, frameIndex7 * sprite.width, sprite.width, sprite.width, 0, x + width / 2 + offsetX, top, 3);
            }
            Fonts.fontSmall.drawString(g, owner.titleBadge.text, x + width / 2 + 9, top - 6, 2);
        }
        top += 15;
        ScaledImage coinImage;
        // The same xpStatus test picks both the icon here and which value and rate are printed
        // below.
        if (owner.xpStatus == 100)
        {
            coinImage = GameScreen2.goldIconLarge;
        } else
        {
            coinImage = GameScreen2.coinIcon;
        }
        g.drawImage(coinImage, centerX - 47 + 7, top, 0);
        GameScreen2.drawPlayerCard(g, (byte)1, owner.currentHp, owner.maxHp, centerX - 47 + 18, top, 0, 9, 66, 0, false, 0, false, owner.bonusValue);
        top += 11;
        GameScreen2.drawPlayerCard(g, (byte)2, owner.currentPrayer, owner.maxPrayer, centerX - 47 + 18, top, 0, 9, 66, 0, false, 0, false, 0);
        top += 9;
        int barWidth;
        if (owner.xpStatus == 100)
        {
            // For example, baseBonus 3 with bonusRate10 455 prints "3 + 45,5%".
            Fonts.fontStats.drawString(g, new StringBuffer(String.valueOf(owner.baseBonus)).append(" + ").append(owner.bonusRate10 / 10).append(",").append(owner.bonusRate10 % 10).append("%").toString(), centerX - 47 + 20, top, 0);
            top += 10;
            // Only the whole percent drives the bar. For example, bonusRate10 = 455 shows "45,5%"
            // and gives 45 * 65 / 100 = 29 px.
            barWidth = owner.bonusRate10 / 10 * 65 / 100;
        } else
        {
            Fonts.fontStats.drawString(g, new StringBuffer(String.valueOf(owner.xpStatus)).append(" + ").append(owner.altRate10 / 10).append(",").append(owner.altRate10 % 10).append("%").toString(), centerX - 47 + 20, top, 0);
            top += 10;
            barWidth = owner.altRate10 / 10 * 65 / 100;
        }
        g.setColor(0xff133213);
        g.fillRect(centerX - 47 + 18, top, 65, 2);
        if(barWidth > 0)
        {
            g.setColor(0xff359f2e);
            g.fillRect(centerX - 47 + 18, top, barWidth, 2);
        }
        // White marks at 13, 26, 39 and 52 px split the 65 px bar into five 13 px parts.
        for(int tick = 1; tick < 5; tick++)
        {
            g.setColor(0xffffffff);
            g.fillRect(centerX - 47 + 18 + tick * 13, top, 1, 2);
        }

        for(int slot = 0; slot < DialScreen.slotCount; slot++)
        {
            // Only slots 0 to 7 get a frame; slots 8 and 9 show just their item, if any.
            if(slot < 8)
            {
                Draw.drawSlotFrame(g, slotPositions[slot][0] - 1, slotPositions[slot][1] - 1, rowHeight - 2, rowHeight - 2, (byte)0, 3);
            }

            Item item;
            if((item = (Item)owner.itemMap.get(String.valueOf(slot))) != null)
            {
                item.drawSprite(g, slotPositions[slot][0] + rowHeight / 2 - 1, slotPositions[slot][1] + rowHeight / 2 - 1, rowHeight - 3);
                item.drawHighlighted(g, slotPositions[slot][0] + rowHeight / 2 - 1, slotPositions[slot][1] + rowHeight / 2 - 1, rowHeight);
            }

            // The selected slot is outlined by two nested white rectangles.
            if(extraHeight == slot)
            {
                g.setColor(0xffffffff);
                g.drawRect(slotPositions[slot][0], slotPositions[slot][1], rowHeight - 4, rowHeight - 4);
                g.drawRect(slotPositions[slot][0] + 1, slotPositions[slot][1] + 1, rowHeight - 6, rowHeight - 6);
            }
        }

        owner.drawInfo(g, top + 26 + bonusHeight, x + width / 2);
        int bottom = top + (50 + bonusHeight);
        owner.drawStatus(g, x + width / 2, bottom, true);
        GameCanvas2.setClipToScreen(g);
        if(buttons != null)
        {
            for(int index = 0; index < buttons.size(); index++)
            {
                Widget widget;
                (widget = (Widget)buttons.get(index)).draw(g, widget.posX, widget.posY);

            }

        }   
        super.drawBase(g);
        // Drawn after drawBase so the tooltip sits above the dialog and its buttons.
        if(tipVisible && hoverInfo != null)
        {
            MenuPanel.drawItemCell(g, hoverInfo, null, (byte)0, tipX, tipY, hoverInfo.panelWidth, hoverInfo.panelHeight, false, owner, 0);
        }
    }

    public final void update()
    {
        if(hoverInfo != null && !tipVisible)
        {
            waitTicks++;
            if(waitTicks >= 10)
            {
                // Place the item tooltip below the selected slot, kept inside the screen
                tipVisible = true;
                Item item = hoverInfo;
                // hoverInfo is set only together with a valid extraHeight, so the index is in
                // range here.
                int slotCenterX = slotPositions[extraHeight][0] + rowHeight / 2;
                int slotBottom = slotPositions[extraHeight][1] + rowHeight;
                int anchorX = slotCenterX;
                Item anchorItem = item;
                int width = 100;
                int height = 40;
                if(anchorItem != null)
                {
                    width = anchorItem.panelWidth;
                    height = anchorItem.panelHeight;
                }
                // The tooltip is centred under the slot and pushed back inside an 8 px margin. For
                // example, screenWidth 240, width 120 and slotCenterX 220 give 160, and 160 + 120
                // > 232 makes it 112. The left and top clamps run last, so they win when the
                // tooltip is larger than the screen.
                this.tipX = anchorX - width / 2;
                if(this.tipX + width > GameCanvas.screenWidth - 8)
                {
                    this.tipX = GameCanvas.screenWidth - width - 8;
                }
                if(this.tipX < 8)
                {
                    this.tipX = 8;
                }
                this.tipY = slotBottom;
                // The bottom limit also leaves room for the header height.
                if(this.tipY + height > GameCanvas.screenHeight - GameCanvas2.headerHeight - 8)
                {
                    this.tipY = GameCanvas.screenHeight - GameCanvas2.headerHeight - height - 8;
                }
                if(this.tipY < 8)
                {
                    this.tipY = 8;
                }
            }
        }
        if(!bonusesApplied)
        {
            bonusesApplied = true;
            // The first live actor of type 0 with the owner's name supplies both statuses. Each
            // non-negative one adds 15 px, and bonusHeight only ever grows. Finding a match
            // returns early, skipping super.update for that call; with no match the flag stays set
            // and nothing is copied.
            for(int index = 0; index < GameScene2.actors.size(); index++)
            {
                Character2 actor;
                if((actor = (Character2)GameScene2.actors.get(index)) != null && !actor.dead && actor.type == 0 && actor.name.compareTo(owner.name) == 0)
                {
                    owner.statusA = actor.statusA;
                    owner.statusB = actor.statusB;
                    if(owner.statusA >= 0)
                    {
                        pendingBonus += 15;
                    }
                    if(owner.statusB >= 0)
                    {
                        pendingBonus += 15;
                    }
                    if(pendingBonus > bonusHeight)
                    {
                        bonusHeight = pendingBonus;
                    }
                    return;
                }
            }

        }
        super.update();
    }

    public final void handleInput()
    {
        int moved = 0;
        int previous = extraHeight;
        // Any direction key with nothing selected picks slot 0; the held keys are cleared before
        // the movement checks below.
        if(extraHeight == -1)
        {
            if(GameCanvas2.isDirectionKeyHeld(0) || GameCanvas2.isDirectionKeyHeld(2) || GameCanvas2.isDirectionKeyHeld(1) || GameCanvas2.isDirectionKeyHeld(3))
            {
                extraHeight = 0;
                GameCanvas2.clearHeldKeys();
                moved = 1;
            }
        }
        
        // Keys 0 and 2 step one slot back or forward and may leave the valid range. Keys 1 and 3
        // move a whole row and are ignored when that would cross the first or last row.
        if(GameCanvas2.isDirectionKeyHeld(0))
        {
            extraHeight--;
            GameCanvas2.clearDirectionKeys(0);
            moved = 1;
        } else if(GameCanvas2.isDirectionKeyHeld(2))
        {
            extraHeight++;
            GameCanvas2.clearDirectionKeys(2);
            moved = 1;
        } else if(GameCanvas2.isDirectionKeyHeld(1))
        {
            if(extraHeight >= 2)
            {
                extraHeight -= 2;
            }
            GameCanvas2.clearDirectionKeys(1);
            moved = 1;
        } else if(GameCanvas2.isDirectionKeyHeld(3))
        {
            if(extraHeight < DialScreen.slotCount - 2)
            {
                extraHeight += 2;
            }
            GameCanvas2.clearDirectionKeys(3);
            moved = 1;
        }
        if(moved != 0)
        {
            // Slots 8 and 9 are only selectable when they hold an item
            if(extraHeight == 8)
            {
                // An empty slot 8 passes the selection to slot 9 if that holds an item, and slot 9
                // likewise to slot 8. When both are empty the previous slot is restored and the
                // method returns without calling super.handleInput.
                if((Item)owner.itemMap.get(new StringBuffer().append(extraHeight).toString()) == null)
                {
                    if((Item)owner.itemMap.get("9") == null)
                    {
                        extraHeight = previous;
                        return;
                    }
                    extraHeight = 9;
                }
            } else if(extraHeight == 9 && (Item)owner.itemMap.get(new StringBuffer().append(extraHeight).toString()) == null)
            {
                if((Item)owner.itemMap.get("8") == null)
                {
                    extraHeight = previous;
                    return;
                }
                extraHeight = 8;
            }
            // Stepping past either end, for example pressing key 0 on slot 0, drops the selection
            // to -1 and hides the tooltip.
            if(extraHeight < 0 || extraHeight >= DialScreen.slotCount)
            {
                extraHeight = -1;
                tipVisible = false;
                hoverInfo = null;
            } else
            if(previous != extraHeight)
            {
                // A real change restarts the tooltip wait; landing on the same slot keeps the
                // current tooltip.
                waitTicks = 0;
                tipVisible = false;
                hoverInfo = (Item)owner.itemMap.get(new StringBuffer().append(extraHeight).toString());
            }
        }
        super.handleInput();
    }

    public final void updateContent()
    {
        if(buttons != null)
        {
            for(int index = 0; index < buttons.size(); index++)
            {
                ((Widget)buttons.get(index)).handleInput();
            }

        }
        if(GameCanvas2.pointerClicked)
        {
            // index stays 1 until a slot is hit; a tap that misses every slot clears the selection
            // and tooltip.
            int index = 1;
            int slot = 0;
            do
            {
                if(slot >= DialScreen.slotCount)
                {
                    break;
                }
                // Slots 8 and 9 are skipped when they are empty in the owner's map; the other
                // slots are still hit-tested.
                if((slot == 8 || slot == 9) && (Item)owner.itemMap.get(String.valueOf(slot)) == null)
                {
                    slot++;
                    continue;
                }
                // Each hit box starts 2 px up and left of the slot and is rowHeight square. The
                // first hit wins and consumes the click, and tapping the slot already selected
                // keeps the tooltip state.
                if(GameCanvas2.isPointerClicked(slotPositions[slot][0] - 2, slotPositions[slot][1] - 2, rowHeight, rowHeight))
                {
                    index = 0;
                    if(slot != extraHeight)
                    {
                        extraHeight = slot;
                        waitTicks = 0;
                        hoverInfo = (Item)owner.itemMap.get(new StringBuffer().append(extraHeight).toString());
                        tipVisible = false;
                    }
                    GameCanvas2.pointerClicked = false;
                    break;
                }
                slot++;
            } while(true);
            if(index != 0)
            {
                hoverInfo = null;
                tipVisible = false;
                extraHeight = -1;
            }
        }
        super.updateContent();
    }



    /**
     * Same effect as resetSelection.
     */
    public static void clearSelectedEntry()
    {
        selectedEntry = null;
    }

}
