/*
 * Displays a character's equipment sheet in a popup dialog: a header with the character's name, an
 * optional animated tag icon, HP and MP bars, a skill value with a percentage bar, a two-column
 * grid of equipment slots, and the character's carried item and nameplate. The constructor fixes
 * the panel size and each slot's screen position once, and renderWidgets draws from those
 * positions every frame. The inherited extraHeight field holds the selected slot index, with -1
 * meaning none; handleKeyPrimary and tickWidgets change it, and reset opens the selected card's
 * detail popup after a delay. The static selectedEntry is shared by all instances and decides
 * whether an accept button is added.
 */
package game12;

public final class EquipmentPanel extends PopupDialog
{
    /**
     * The character whose equipment, stats and name are shown; the name is also matched against
     * selectedEntry and scene entities.
     */
    private Character2 player;
    /**
     * Width in pixels of the rounded pill drawn behind the name in the header.
     */
    private int labelWidth = 120;
    /**
     * Counts reset calls since the current selection was made; the detail popup opens when it
     * reaches 10.
     */
    private int delayCounter;
    /**
     * Top-left [x, y] of each equipment slot, indexed by slot number and filled once in the
     * constructor.
     */
    private int[][] slotPositions;
    /**
     * Card whose detail popup is pending or shown for the selected slot; null hides it.
     */
    private Card popupSprite;
    private int popupX;
    private int popupY;
    /**
     * Extra height from active buff and debuff timers, 15 px each, added during the first reset.
     */
    private int bonusHeight;
    /**
     * Extra vertical room below the stat bars, pushing down the carried item and the nameplate.
     */
    private int extraHeight3 = 0;
    private boolean popupVisible = false;
    /**
     * False until the first reset has copied the buff and debuff timers from the matching scene
     * entity.
     */
    private boolean initialized = false;
    /**
     * Chat entry awaiting a reply; when its sender equals the shown character's name, the
     * constructor adds an accept button that sends its uid.
     */
    public static ChatMessage selectedEntry;
    /**
     * Accept button, created only when selectedEntry's sender matches the shown character.
     */
    private MenuEntry helpWidget;
    /**
     * Tick at which the tag icon's frame last advanced, used to pace the animation in
     * renderWidgets.
     */
    private int lastAnimTick = 0;
    private int animFrame = 0;

    static 
    { 
        Static.regClass(144);
        initStatics();
    }

    /** Resets selectedEntry to null. */
    public static void resetSelection()
    {
        clearSelection();
    }    
    public static void initStatics() { Loader.addValue(109); resetSelection(); }      

    /**
     * Builds the buttons, sizes the panel to the character and precomputes slot positions.
     * Example: height 60 with safeModeTimer above zero gives extraHeight3 = 8 + 15 = 23, so itemY
     * grows from 140 to 148.
     */
    public EquipmentPanel(Character2 character)
    {
        player = character;
        helpWidget = null;
        buttons.clear();
        mainButton = new MenuEntry(GameStrings.closeLabel, 1, this);
        mainButton = InterfaceRenderer.positionWidget(mainButton, 2);
        // The accept button exists only when the pending entry's sender is exactly this
        // character's name.
        if(selectedEntry != null &&
                selectedEntry.sender.compareTo(player.name) == 0)
        {
            helpWidget = new MenuEntry(GameStrings.acceptLabel, 2, this);
            helpWidget = InterfaceRenderer.positionWidget(helpWidget, 0);
            helpWidget = InterfaceRenderer.positionWidget(helpWidget, 1);
            firstWidget = helpWidget;
        }
        secondWidget = mainButton;
        itemX = 160;
        extraHeight3 = 0;
        if(character.height > 52)
        {
            extraHeight3 += character.height - 52;
        }
        if(character.safeModeTimer > 0)
        {
            extraHeight3 += 15;
        }
        itemY = 140;
        // The first 15 px of extra height fit inside the base 140 px; only the remainder enlarges
        // the panel.
        if(extraHeight3 > 15)
        {
            itemY += extraHeight3 - 15;
        }
        // itemWidth and itemHeight hold the panel's left and top edges, centring a 160-wide,
        // itemY-high box on the screen.
        itemWidth = GameScreen.centerX - itemX / 2;
        itemHeight = GameScreen.centerY - itemY / 2;
        rowHeight = 27;
        slotPositions = new int[KeypadView.slotCount][];
        // Slots start 35 px below the panel top (27 - 7 + 15); each row of two is 27 px apart.
        int startY = (itemHeight + rowHeight) - 7;
        startY += 15;
        // With itemX 160 the left column is 13 px in from the panel edge (26 - 13), and the right
        // column is (53 << 1) + 2 = 108 px further right.
        int startX = (itemWidth + itemX / 6) - rowHeight / 2;
        for(int i = 0; i < slotPositions.length; i++)
        {
            slotPositions[i] = new int[2];
            // Slots 8 and 9 are lifted 21 px (27 - 27/4) above their row and pulled 33 px (27*5/4)
            // toward each other, so they sit between the two columns.
            if(i == 8)
            {
                slotPositions[i][0] = (startX + (i % 2) * ((itemX / 3 << 1) + 2)) + rowHeight * 5 / 4;
                slotPositions[i][1] = (startY - rowHeight / 2 + (i / 2) * rowHeight) - rowHeight + rowHeight / 4;
            } else
            if(i == 9)
            {
                slotPositions[i][0] = (startX + (i % 2) * ((itemX / 3 << 1) + 2)) - rowHeight * 5 / 4;
                slotPositions[i][1] = (startY - rowHeight / 2 + (i / 2) * rowHeight) - rowHeight + rowHeight / 4;
            } else
            {
                slotPositions[i][0] = startX + (i % 2) * ((itemX / 3 << 1) + 2);
                slotPositions[i][1] = startY - rowHeight / 2 + (i / 2) * rowHeight;
            }
        }

        // On touch screens nothing starts selected and the close button is placed at the header's
        // right; otherwise the panel grows 10 px and the popup card is looked up from the current
        // extraHeight.
        if(MainCanvas.touchEnabled)
        {
            extraHeight = -1;
            mainButton.configure(itemWidth + maxWidth / 2 + labelWidth / 2, itemHeight - 20 + 8, 
                ItemSlotPanel.fontSmall, "");
            buttons.add(mainButton);
            if(helpWidget != null)
            {
                helpWidget = InterfaceRenderer.positionWidget(helpWidget, 0);
                buttons.add(helpWidget);
            }
        } else
        {
            itemY += 10;
            popupVisible = false;
            popupSprite = (Card)character.equipment.get(extraHeight + "");
        }
        thirdWidget = mainButton;
        // Leaves the timer sync for the first reset call.
        initialized = false;
    }

    /**
     * Handles button ids: 0 clears the pending entry, 1 closes the dialog and clears it, 2 sends
     * the accept message and removes the entry from the open dialog's targetItem list. Id 2
     * returns without calling super.onRelease and leaves selectedEntry set.
     */
    public final void onRelease(int id, int data)
    {
        ChatMessage entry;
        switch(id)
        {
        default:
            break;

        case 0:
            selectedEntry = null;
            break;

        case 1:
            MainCanvas.closeDialog();
            selectedEntry = null;
            break;

        case 2:
            if(selectedEntry != null)
            {
                MessageSender messageSender = MessageSender.getInstance();
                messageSender.sendByteShortByte((byte)1, (short)selectedEntry.uid, (byte)0);
                if(MainCanvas.dialog.targetItem != null)
                {
                    // Removes only the first element that is the same object as selectedEntry,
                    // then stops scanning.
                    for(int i = 0; i < MainCanvas.dialog.targetItem.size(); i++)
                    {
                        if((entry = (ChatMessage)MainCanvas.dialog.targetItem.get(i)) == selectedEntry)
                        {
                            MainCanvas.dialog.targetItem.remove(entry);
                            break;
                        }
                    }

                }
            }
            return;
        }
        super.onRelease(id, data);
    }

    /**
     * Draws the panel top to bottom, moving y down as each section is placed, then the buttons,
     * the base dialog and last the detail popup so it lies over everything else.
     */
    public final void renderWidgets(CanvasPainter painter) {
        MainCanvas.renderFrame(painter);
        int y = itemHeight + 4;
        int centerX = itemWidth + itemX / 2;
        drawBackdrop(painter, itemWidth - 5, itemHeight - 32, maxWidth + 10, itemY + 44);
        painter.setColor(-805042);
        painter.fillRoundRect(itemWidth + itemX / 2 - labelWidth / 2, itemHeight - 20, labelWidth, 16);
        InterfaceRenderer.drawTextOutlined(painter, player.name, itemWidth + maxWidth / 2, itemHeight - 18, 2, 6, 5);
        painter.setClip(GameScreen.centerX - maxWidth / 2, itemHeight, maxWidth, itemY);
        y += 4;
        if(player.tagInfo != null)
        {
            SpriteHandle handle = InventoryItem.getIconSprite(player.tagInfo.spriteId);
            if(handle != null && handle.sprite != null)
            {
                int offsetX = -Fonts.smallFont.stringWidth(player.tagInfo.text) / 2;
                // A frame count of -1 means frames have not been computed yet for this handle.
                if(handle.frameCount == -1)
                {
                    handle.computeFrames();
                }
                if(handle.frameCount <= 1)
                {
                    painter.drawImage(handle.sprite, (itemWidth + itemX / 2) + (offsetX), y, 3);
                } else
                {
                    // Frames are square tiles stacked vertically in the sprite; each advances
                    // after more than 3 ticks, but the last frame is held for more than 15 before
                    // wrapping to frame 0.
                    int animSpeed = animFrame >= handle.frameCount - 1 ? 15 : 3;
                    if(MathUtil.abs(MainCanvas.tickCounter - lastAnimTick) > animSpeed)
                    {
                        animFrame++;
                        if(animFrame >= handle.frameCount)
                        {
                            animFrame = 0;
                        }
                        lastAnimTick = MainCanvas.tickCounter;
                    }
                    painter.drawRegion(handle.sprite, 0, animFrame * handle.spriteWidth, handle.spriteWidth, handle.spriteWidth, 0, (itemWidth + itemX / 2) + (offsetX), y, 3);
                }
                Fonts.smallFont.drawText(painter, player.tagInfo.text, itemWidth + itemX / 2 + 9, y - 6, 2);
            }
        }
        y += 15;
        GameImage pipImage = BattleScreen.normalIcon;
        // A base skill of exactly 100 switches both the icon and the figures shown to the bonus
        // values.
        if(player.baseSkill == 100)
        {
            pipImage = BattleScreen.specialIcon;
        }
        painter.drawImage(pipImage, (centerX - 47) + 7, y, 0);
        BattleScreen.drawStatBox(painter, (byte)1, player.hp, player.maxHp, (centerX - 47) + 18, y, 0, 9, 66, 0, false, 0, false, player.extraValue);
        y += 11;
        BattleScreen.drawStatBox(painter, (byte)2, player.mp, player.maxMp, (centerX - 47) + 18, y, 0, 9, 66, 0, false, 0, false, 0);
        y += 9;
        int skillOffset = 0;
        if(player.baseSkill == 100)
        {
            // Percent values are in tenths: 457 prints as "45,7%" and gives a bar of 45 * 65 / 100
            // = 29 px out of 65.
            Fonts.FontRenderer.drawText(painter, player.bonusSkill + " + " + player.bonusPercent / 10 + "," + player.bonusPercent % 10 + "%", (centerX - 47) + 20, y, 0);
            y += 10;
            skillOffset = player.bonusPercent / 10 * 65 / 100;
        } else
        {
            Fonts.FontRenderer.drawText(painter, player.baseSkill + " + " + player.skillPercent / 10 + "," + player.skillPercent % 10 + "%", (centerX - 47) + 20, y, 0);
            y += 10;
            skillOffset = player.skillPercent / 10 * 65 / 100;
        }
        painter.setColor(-15519213);
        painter.fillRect((centerX - 47) + 18, y, 65, 2);
        if(skillOffset > 0)
        {
            painter.setColor(-13263058);
            painter.fillRect((centerX - 47) + 18, y, skillOffset, 2);
        }
        // White 1 px marks at 13, 26, 39 and 52 px split the 65 px bar into five equal parts.
        for(int i = 1; i < 5; i++)
        {
            painter.setColor(-1);
            painter.fillRect((centerX - 47) + 18 + i * 13, y, 1, 2);
        }

        for(int i = 0; i < KeypadView.slotCount; i++)
        {
            // Only slots 0 to 7 get a frame; slots 8 and 9 show nothing unless a card is equipped
            // there.
            if(i < 8)
            {
                InterfaceRenderer.drawLevelBox(painter, slotPositions[i][0] - 1, slotPositions[i][1] - 1, rowHeight - 2, rowHeight - 2, (byte)0, 3);
            }
            Card card;
            if((card = (Card)player.equipment.get(String.valueOf(i))) != null)
            {
                card.drawIcon(painter, slotPositions[i][0] + rowHeight / 2 - 1, slotPositions[i][1] + rowHeight / 2 - 1, rowHeight - 3);
                card.drawSelected(painter, slotPositions[i][0] + rowHeight / 2 - 1, slotPositions[i][1] + rowHeight / 2 - 1, rowHeight);
            }
            // The selected slot is outlined by two nested white rectangles.
            if(extraHeight == i)
            {
                painter.setColor(-1);
                painter.drawRect(slotPositions[i][0], slotPositions[i][1], rowHeight - 4, rowHeight - 4);
                painter.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, rowHeight - 6, rowHeight - 6);
            }
        }

        player.drawCarried(painter, y + 26 + extraHeight3, itemWidth + itemX / 2);
        int nameplateY = y + (50 + extraHeight3);
        player.drawNameplate(painter, itemWidth + itemX / 2, nameplateY, true);
        MainCanvas.renderFrame(painter);
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                MenuEntry button = (MenuEntry)buttons.get(i);
                button.draw(painter, button.x, button.y);
            }
        }
        super.renderBase(painter);
        if(popupVisible && popupSprite != null)
        {
            ItemSlotPanel.drawEntryDetail(painter, popupSprite, null, (byte)0, popupX, popupY, popupSprite.lineWidth, popupSprite.height, false, player, 0);
        }
    }

    /**
     * Per-tick update: after 10 calls with a pending card the popup opens under the selected slot,
     * clamped to 8 px from the screen edges and above the header. Example: anchor x 150 and width
     * 120 give popupX 90; on a 176-wide screen 90 + 120 > 168, so popupX becomes 176 - 120 - 8 =
     * 48.
     */
    public final void reset()
    {
        if(popupSprite != null && !popupVisible)
        {
            delayCounter++;
            if(delayCounter >= 10)
            {
                popupVisible = true;
                Card source = popupSprite;
                int x = slotPositions[extraHeight][0] + rowHeight / 2;
                int y = slotPositions[extraHeight][1] + rowHeight;
                int anchorX = x;
                int width = 100;
                int height = 40;
                if(source != null)
                {
                    width = source.lineWidth;
                    height = source.height;
                }
                this.popupX = anchorX - width / 2;
                if(this.popupX + width > GameScreen.screenWidth - 8)
                {
                    this.popupX = GameScreen.screenWidth - width - 8;
                }
                if(this.popupX < 8)
                {
                    this.popupX = 8;
                }
                this.popupY = y;
                if(this.popupY + height > GameScreen.screenHeight - MainCanvas.headerHeight - 8)
                {
                    this.popupY = GameScreen.screenHeight - MainCanvas.headerHeight - height - 8;
                }
                if(this.popupY < 8)
                {
                    this.popupY = 8;
                }
            }
        }
        // Runs once: copies buff and debuff timers from the on-screen kind 0 entity with the same
        // name; timers of 0 or more each reserve 15 px. When a match is found, this call skips
        // super.reset.
        if(!initialized)
        {
            initialized = true;
            for(int i = 0; i < GameScene2.entities.size(); i++)
            {
                Character2 other;
                if((other = (Character2)GameScene2.entities.get(i)) != null &&
                        !other.offscreen &&
                        other.kind == 0 &&
                        other.name.compareTo(player.name) == 0)
                {
                    player.buffTimer = other.buffTimer;
                    player.debuffTimer = other.debuffTimer;
                    if(player.buffTimer >= 0)
                    {
                        bonusHeight += 15;
                    }
                    if(player.debuffTimer >= 0)
                    {
                        bonusHeight += 15;
                    }
                    // This only lowers the carried item and nameplate; itemY and slot positions
                    // keep their constructor values.
                    if(bonusHeight > extraHeight3)
                    {
                        extraHeight3 = bonusHeight;
                    }
                    return;
                }
            }
        }
        super.reset();
    }

    /**
     * Moves the selection across the row-major two-column grid: keys 0 and 2 step one slot, keys 1
     * and 3 step one row. With nothing selected, any of these keys first selects slot 0.
     */
    public final void handleKeyPrimary() {
        boolean shouldUpdate = false;
        int oldExtraHeight = extraHeight;
        if(extraHeight == -1 && 
           (MainCanvas.isKeyHeld(0) || MainCanvas.isKeyHeld(2) || 
            MainCanvas.isKeyHeld(1) || MainCanvas.isKeyHeld(3)))
        {
            extraHeight = 0;
            MainCanvas.clearAllKeys();
            shouldUpdate = true;
        }
        if(MainCanvas.isKeyHeld(0))
        {
            extraHeight--;
            MainCanvas.consumeKey(0);
            shouldUpdate = true;
        } else
        if(MainCanvas.isKeyHeld(2))
        {
            extraHeight++;
            MainCanvas.consumeKey(2);
            shouldUpdate = true;
        } else
        if(MainCanvas.isKeyHeld(1))
        {
            // Up and down are ignored at the first or last row, while left and right may step out
            // of range, which clears the selection.
            if(extraHeight >= 2)
            {
                extraHeight -= 2;
            }
            MainCanvas.consumeKey(1);
            shouldUpdate = true;
        } else
        if(MainCanvas.isKeyHeld(3))
        {
            if(extraHeight < KeypadView.slotCount - 2)
            {
                extraHeight += 2;
            }
            MainCanvas.consumeKey(3);
            shouldUpdate = true;
        }
        if(shouldUpdate)
        {
            // Empty slots 8 or 9 are skipped over to the other one; if both are empty the
            // selection reverts and the method returns without calling super.handleKeyPrimary.
            // Example: from 7, key 2 reaches 8; if 8 is empty and 9 holds a card, slot 9 is
            // selected.
            if(extraHeight == 8)
            {
                if((Card)player.equipment.get(String.valueOf(extraHeight)) == null)
                {
                    if((Card)player.equipment.get("9") == null)
                    {
                        extraHeight = oldExtraHeight;
                        return;
                    }
                    extraHeight = 9;
                }
            } else
            if(extraHeight == 9 && (Card)player.equipment.get(String.valueOf(extraHeight)) == null)
            {
                if((Card)player.equipment.get("8") == null)
                {
                    extraHeight = oldExtraHeight;
                    return;
                }
                extraHeight = 8;
            }
            if(extraHeight >= 0 && extraHeight < KeypadView.slotCount)
            {
                // Only a real change restarts the popup delay, so repeating the same slot keeps an
                // open popup.
                if(oldExtraHeight != extraHeight)
                {
                    popupVisible = false;
                    delayCounter = 0;
                    popupSprite = (Card)player.equipment.get(String.valueOf(extraHeight));
                }
            } else
            {
                extraHeight = -1;
                popupVisible = false;
                popupSprite = null;
            }
        }
        super.handleKeyPrimary();
    }

    /**
     * Updates buttons, then hit-tests a tap against each slot's rowHeight square shifted 2 px up
     * and left. A hit selects that slot and consumes the tap so later handlers don't see it;
     * allClicked stays true when no slot is hit, and then the selection and popup are cleared.
     */
    public final void tickWidgets()
    {
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                ((MenuEntry)buttons.get(i)).update();
            }
        }
        if(MainCanvas.pointerClicked)
        {
            boolean allClicked = true;
            for(int i = 0; i < KeypadView.slotCount; i++)
            {
                // An empty slot 8 or 9 in the shown character's equipment is skipped.
                if(((i == 8) || (i == 9)) && (Card)player.equipment.get(String.valueOf(i)) == null)
                {
                    continue;
                }
                if(MainCanvas.hitTest(slotPositions[i][0] - 2, slotPositions[i][1] - 2, rowHeight, rowHeight))
                {
                    allClicked = false;
                    if(i != extraHeight)
                    {
                        extraHeight = i;
                        popupSprite = (Card)player.equipment.get(extraHeight + "");
                        popupVisible = false;
                        delayCounter = 0;
                    }
                    MainCanvas.pointerClicked = false;
                    break;
                }
            }
            if(allClicked)
            {
                popupSprite = null;
                popupVisible = false;
                extraHeight = -1;
            }
        }
        super.tickWidgets();
    }

    /**
     * Shared by resetSelection and the static initialiser through initStatics.
     */
    public static void clearSelection()
    {
        selectedEntry = null;
    }


}
