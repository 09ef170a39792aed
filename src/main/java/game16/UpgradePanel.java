/*
 * Shows a two-view upgrade panel. View 0 (frameCount 0) lists the player's stats with summed
 * bonuses, and view 1 lists buff slots whose level can be raised up to 80 by spending the points
 * in Player2.attackRange. Key presses in onHide and taps in onUpdate switch views, move the
 * selection or start a spend, and onOption turns the chosen amount into a sendByteShortAlt call
 * carrying the slot index and count. Each view has its own Slider and ProgressBar, and the right
 * pair exists only after open() has run. A view switch starts a horizontal slide: paint shifts
 * everything by currentOffset, which onShow moves toward targetOffset.
 */
package game16;

public final class UpgradePanel extends MenuPanel
{
    static
    {
        // Registration happens once, when the class loads, and leaves ready set through
        // cinitclone.
        Static.regClass(85);
        cinitclone();
    }

    /**
     * Sets the flag that lets paint draw the buff slots.
     */
    public static void markReady() {ready = true;}

    public static void cinitclone()
    {
        Loader.addValue(101);
        markReady();
    }
    
    private Slider leftList;
    private Widget backButton;
    private Slider rightList;
    
    /**
     * Scroll position of the left list, kept across open() calls so that reopening the panel
     * restores where the user was.
     */
    private int scrollOffset4 = 0;
    
    private ProgressBar leftScroller = new ProgressBar();
    
    private ProgressBar rightScroller = new ProgressBar();
    
    /**
     * Slide animation: currentOffset moves toward targetOffset by scrollSpeed each onShow tick,
     * and scrollSpeed grows by 10 per tick, so the slide speeds up.
     */
    private int targetOffset; 
    private int currentOffset;
    private int scrollSpeed = 20;
    
    /**
     * Height of one buff-slot row, four text lines, set in open(); rows are drawn and hit-tested
     * with it.
     */
    private int itemHeight;
    /**
     * Ticks left of the pressed arrow frame after a row is tapped, counted down in onShow.
     */
    private int selectCooldown;
    /**
     * Step sizes offered in the spend dialog, each clamped by onOption.
     */
    private int[] amounts = new int[] { 1, 2, 10 };
    
    private static boolean ready;
    
    /**
     * Only the left Slider is built here; rightList stays null until open(), so open must run
     * before view 1 is painted or ticked.
     */
    public UpgradePanel(String s)
    {
        label = s;
        createButtons();
        leftList = new Slider();
        kind = 2;
    }
    
    public final void open()
    {
        // Overflow of the stat list: one line per stat, minus the viewport height, plus
        // 2*cursorSpeed of padding. A value of 0 or less means the scroller is not drawn.
        int i = (GameScene2.playerState.stats.size() * GameCanvas2.lineHeight - buttonHeight) + (cursorSpeed << 1);
        leftList = new Slider(buttonX, buttonY, buttonWidth, buttonHeight, i, true);
        leftScroller.setBounds(buttonX + buttonWidth + cursorSpeed, buttonY + cursorSpeed / 2, buttonHeight - (cursorSpeed << 1));
        // Both target and value are restored so that the list opens at the saved position without
        // springing.
        leftList.target = scrollOffset4;
        leftList.value = scrollOffset4;
        itemHeight = GameCanvas2.lineHeight << 2;
        // Same overflow for the buff rows, plus 1.5 lines for the points-left header. For example,
        // with lineHeight 12 (itemHeight 48), 5 slots, buttonHeight 200 and cursorSpeed 8, the
        // result is 240-200+16+18 = 74.
        i = (Player2.buffSlots.length * itemHeight - buttonHeight) + (cursorSpeed << 1) + GameCanvas2.lineHeight * 3 / 2;
        rightList = new Slider(buttonX, buttonY, buttonWidth, buttonHeight, i, true);
        rightScroller.setBounds(buttonX + buttonWidth + cursorSpeed, buttonY + cursorSpeed / 2, buttonHeight - (cursorSpeed << 1));
    }
    
    /**
     * The i argument selects the action: 0 starts spending on the selected slot (state), 1 reads a
     * typed count, and 2 sends j as the count.
     */
    public final void onOption(int i, int j)
    {
        MessageDialog messagedialog;
        switch(i)
        {
            case 0:
                // state is the selected slot index; out-of-range or already-maxed (80) slots do
                // nothing.
                if(state < 0 || state >= Player2.buffSlots.length)
                    return;
                if(Player2.buffSlots[state].level >= 80)
                    return;
                
                if(Player2.attackRange > 1)
                {
                    ItemList vector = new ItemList();
                    
                    var lastAmount = 0;
                    
                    // Builds one option per step. Each is clamped to the points available and to
                    // the levels left, and an option equal to the one before is dropped. With 5
                    // points at level 78: +1, then +2, then 10 clamps to 5 and then to 2, which
                    // repeats the last value and is skipped; the loop then stops because 10 >= 5.
                    for(int idx = 0; idx < amounts.length; ++idx)
                    {
                        int amount = amounts[idx];
                        
                        if(amount > Player2.attackRange)
                            amount = Player2.attackRange;
                        
                        if(amount > 80 - Player2.buffSlots[state].level)
                            amount = 80 - Player2.buffSlots[state].level;

                        // Each option is built with 2 and its amount, the same pair that case 2
                        // receives as i and j.
                        final Widget option = new Widget("+" + amount, 2, amount, this);
                        
                        if(GameCanvas2.hasPointerEvents)
                        {
                            option.shrinkLevel = 3;
                        }
                        
                        if(lastAmount != amount)
                        {
                            lastAmount = amount;
                            vector.add(option);
                        }
                        
                        // Larger steps are pointless once a step already covers all the points.
                        if(amounts[idx] >= Player2.attackRange)
                            break;
                    }
                    
                    GameCanvas2.showConfirm(UiText.AddPotentialPrompt + UiText.AttributeNames[state] + "?", vector, UiText.PotentialTitle);
                }
                else if(Player2.attackRange == 1)
                {
                    // With exactly one point there is nothing to choose, so a single level is sent
                    // without a dialog.
                    PacketSender.getInstance().sendByteShortAlt((byte)state, (short)1);
                }
                else
                {
                    GameCanvas2.showNotice(UiText.NoPotentialLeftMsg);
                }
                break;

            case 1:
                messagedialog = null;
                int k;
                try
                {
                    k = Integer.parseInt(messagedialog.inputField.getText());
                    // A negative count is replaced with 1, while 0 is passed through unchanged.
                    if(k < 0)
                        k = 1;
                }
                catch(Exception exception)
                {
                    k = 1;
                }
                PacketSender.getInstance().sendByteShortAlt((byte)state, (short)k);
                GameCanvas2.closeAllDialogs();
                break;
                
            case 2:
                PacketSender.getInstance().sendByteShortAlt((byte)state, (short)j);
                GameCanvas2.closeAllDialogs();
                break;
        }
    }
    
    private void createButtons()
    {
        backButton = new Widget(UiText.AddPointsButton, 0, this);
        backButton.configure(GameCanvas.centerX, GameCanvas.screenHeight - Widget.defaultHeight / 2, null, backButton.text);
        // The add-points button becomes the focus widget only in view 1 on touch devices; in view
        // 0 both references are cleared.
        if(frameCount == 1)
        {
            if(GameCanvas2.canUseTouch())
            {
                otherImages = backButton;
                focusWidget = otherImages;
            }
        } else
        {
            otherImages = null;
            focusWidget = null;
        }
    }
    
    public final void paint(Painter c)
    {
        c.setColor(0xFFD8BA89);
        int icon = 0;

        // When a selection is active, the tab of the current view gets a rounded highlight and a
        // matching icon index (1 or 2); otherwise icon 0 is drawn with plain labels.
        if(Screen2.hasActiveSelection())
        {
            if(frameCount == 1)
            {
                c.fillRoundRect((screenX + 22 + ((panelWidth - 22) / 2 - (panelWidth / 4 * 3) / 2)), panelY + 7, panelWidth / 4 * 3 / 2, 16);
                icon = 2;
                Draw.drawLabel(c, UiText.PotentialTitle, screenX + 22 + (panelWidth - 22) / 2 + 15, panelY + 9, 0, 6, 5);
                Fonts.boldFont.draw(c, UiText.PotentialPointsLabel, screenX + 22 + (panelWidth - 22) / 2 - 15, panelY + 9, 1);
            }
            else if(frameCount == 0)
            {
                c.fillRoundRect((screenX + 22 + (panelWidth - 22) / 2), panelY + 7, panelWidth / 4 * 3 / 2, 16);
                icon = 1;
                Fonts.boldFont.draw(c, UiText.PotentialTitle, screenX + 22 + (panelWidth - 22) / 2 + 15, panelY + 9, 0);
                Draw.drawLabel(c, UiText.PotentialPointsLabel, screenX + 22 + (panelWidth - 22) / 2 - 15, panelY + 9, 1, 6, 5);
            }
        }
        else
        {
            Fonts.boldFont.draw(c, UiText.PotentialTitle, screenX + 22 + (panelWidth - 22) / 2 + 15, panelY + 9, 0);
            Fonts.boldFont.draw(c, UiText.PotentialPointsLabel, screenX + 22 + (panelWidth - 22) / 2 - 15, panelY + 9, 1);
        }
        
        Draw.iconSet.drawIcon(icon, screenX + 22 + (panelWidth - 22) / 2, panelY + 9 + 6, 0, 3, c);
        // A blinking marker shows while points remain: it is drawn on 8 of every 10 frames.
        if(Player2.attackRange > 0 && GameCanvas2.frameCounter % 10 < 8)
            c.drawImage(ManagePanel.favoriteIcon, screenX + 22 + (panelWidth - 22) / 2 + 9, panelY + 9, 3);

        GameCanvas2.setClipToScreen(c);
        Draw.drawPanel(c, buttonX, buttonY, buttonWidth, buttonHeight - cursorSpeed, (byte)0, 4);
        
        // The clip keeps scrolled rows inside the panel body, and the translate makes
        // buttonX,buttonY the origin for both views.
        c.setClip(buttonX - 1, buttonY + 1, buttonWidth + 2, (buttonHeight - 1) - cursorSpeed - 1);
        c.translate(buttonX, buttonY);
        
        if(frameCount == 1)
        {
            // View 1 is drawn starting at x = buttonWidth, so subtracting currentOffset, which
            // slides toward buttonWidth, brings it in from the right; the list scroll is applied
            // vertically.
            c.translate(-currentOffset, -rightList.target);
            
            Painter g = c;
            
            // Top of the first row, below the points-left header; the highlight uses it as its
            // origin.
            int rowTop = cursorSpeed / 2 + GameCanvas2.lineHeight * 3 / 2;
            int left = buttonWidth;

            int y;
            int x;

            // highlight frame around the selected row
            if(GameCanvas2.canUseTouch())
            {
                g.setColor(0xFFFAF3D4);
                // Four one-pixel rects draw a frame around row state: left and right edges, then
                // top and bottom.
                g.fillRect(left + cursorSpeed / 2, rowTop + state * itemHeight, 1, itemHeight);
                g.fillRect(left + buttonWidth - cursorSpeed / 2 - 1, rowTop + state * itemHeight, 1, itemHeight);
                g.fillRect(left + cursorSpeed / 2 + 1, rowTop + state * itemHeight - 1, buttonWidth - cursorSpeed - 1, 1);
                g.fillRect(left + cursorSpeed / 2 + 1, rowTop + state * itemHeight + itemHeight, buttonWidth - cursorSpeed - 1, 1);
            }

            int top = cursorSpeed;
            Fonts.headerFont.draw(g, UiText.PointsLeftLabel + ": " + Player2.attackRange, left + cursorSpeed, top, 0);
        
            // Rows start 1.5 lines below the header line.
            y = top + (GameCanvas2.lineHeight + GameCanvas2.lineHeight / 2);
        
            int i = 0;

            // The slot rows are skipped while setItems is swapping buffSlots.
            if(ready)
            {
                while(i < Player2.buffSlots.length) 
                {
                    ImageLoader2 slot = Player2.buffSlots[i];
                    x = left + cursorSpeed;
                    Fonts.regularFont.draw(g, slot.name + ": " + slot.level, x, y, 0);

                    if(slot.bonus > 0)
                    {
                        int textWidth = Fonts.regularFont.stringWidth(slot.name + ": " + slot.level + " ");
                        Fonts.labelFont.draw(g, "+" + slot.bonus, left + cursorSpeed + textWidth, y, 0);
                    }

                    int line = 0;

                    while(line < slot.entries.length)
                    {
                        String text = Item.describeType(slot.entries[line]);
                        // Each entry line sits under the slot name at a spacing of lineHeight-2.
                        Fonts.greenFont.draw(g, text, left + (cursorSpeed << 1), y + (GameCanvas2.lineHeight - 2) * (line + 1), 0);
                        ++line;
                    }

                    if(!GameCanvas2.smallScreen && !GameCanvas2.lowGraphic)
                    {
                        int frame = 0;
                        int halfWidth = Draw.arrowSprite.width / 2;
                        int cellWidth = GameCanvas2.lineHeight * 3;
                        int halfHeight = Draw.arrowSprite.height / 2;

                        // Arrow frame 2 marks slots that cannot be raised (no points, or level
                        // 80), frame 1 shows the pressed look on the just-tapped row, and frame 0
                        // is the normal state.
                        if(Player2.attackRange <= 0 || Player2.buffSlots[i].level >= 80)
                        {
                            frame = 2;
                        }
                        else if(selectCooldown > 0 && i == state)
                        {
                            frame = 1;
                        }

                        Draw.arrowSprite.drawIcon(frame, left + buttonWidth - halfWidth - (cellWidth - halfHeight) / 2, y + GameCanvas2.lineHeight * 3 / 2 - cursorSpeed / 2, 0, 3, g);
                    }

                    // Advancing by itemHeight keeps the drawn rows aligned with the hit test in
                    // onUpdate.
                    y += itemHeight;
                    ++i;
                }
            }

            if(Screen2.hasActiveSelection())
            {
                super.paint(c);

                if(rightList.maxValue > 0)
                {
                    rightScroller.draw(g);
                }
            }
        }
        else if(frameCount == 0)
        {
            // View 0 is drawn at x 0 and slides back into place as currentOffset falls to 0.
            c.translate(-currentOffset, -leftList.target);
            drawItems(c);
        }
    }
    
    private void drawItems(Painter c)
    {
        // For each stat, one bonus is added from every buff (its first particlePool entry with the
        // same type) and from the first matching equipped entry, using the id field as the amount.
        for(int i = 0; i < GameScene2.playerState.stats.size(); i++)
        {
            MenuEntry equipment1 = (MenuEntry)GameScene2.playerState.stats.get(i);
            String s = Item.describeType(equipment1);
            String s1 = s;
            int j = equipment1.type;
            Fonts.plainFont.draw(c, s1, cursorSpeed, cursorSpeed + i * GameCanvas2.lineHeight, 0);
            // Bonuses are summed when at least one buff or equipped entry exists.
            if(GameScene2.playerState.buffs.size() > 0 || GameScene2.playerState.equipped.size() > 0)
            {
                int k = j;
                int l = cursorSpeed + i * GameCanvas2.lineHeight;
                int i1 = 0;
                for(int k1 = 0; k1 < GameScene2.playerState.buffs.size(); k1++)
                {
                    EffectSprite equipset1 = (EffectSprite)GameScene2.playerState.buffs.get(k1);
                    if(equipset1.particlePool.size() > 0)
                    {
                        for(int l1 = 0; l1 < equipset1.particlePool.size(); l1++)
                        {
                            MenuEntry equipment2 = (MenuEntry)equipset1.particlePool.get(l1);
                            if(equipment2.type == k)
                            {
                                i1 += equipment2.id;
                                break;
                            }
                        }

                    }
                }

                for(int l1 = 0; l1 < GameScene2.playerState.equipped.size(); l1++)
                {
                    MenuEntry equipment3 = (MenuEntry)GameScene2.playerState.equipped.get(l1);
                    if(equipment3.type == k)
                    {
                        i1 += equipment3.id;
                        break;
                    }
                }

                // A total of zero draws nothing; a positive total is drawn in green with a "+",
                // and a negative one in red.
                if(i1 != 0)
                {
                    int i2 = Fonts.plainFont.stringWidth(s1);
                        String s2 = "" + Item.formatValue(i1, Item.itemTypes[k].maxLevel);
                        if(i1 > 0)
                        {
                            String s3 = "+" + Item.formatValue(i1, Item.itemTypes[k].maxLevel);
                            Fonts.greenFont.draw(c, s3, (cursorSpeed << 1) + i2, l, 0);
                        } else
                        {
                            Fonts.redFont.draw(c, s2, (cursorSpeed << 1) + i2, l, 0);
                        }
                }
            }
        }

        if(Screen2.hasActiveSelection())
        {
            super.paint(c);

            if(leftList.maxValue > 0)
            {
                leftScroller.draw(c);
            }
        }
    }
    
    /**
     * Runs the per-tick work: spring and scroller updates for the active list only, the cooldown
     * countdown, and the slide step.
     */
    public final void onShow()
    {
        if(frameCount == 0)
        {
            leftList.applySpring();
            leftScroller.setProgress(leftList.target, leftList.maxValue);
        }
        else if(frameCount == 1)
        {
            rightList.applySpring();
            rightScroller.setProgress(rightList.target, rightList.maxValue);

        }

        if(selectCooldown > 0)
            selectCooldown--;
        // Forward slide only in view 1 and backward slide only in view 0, each clamped so that it
        // never overshoots. For a target of 240 the steps are 20, 50, 90, 140, 200, then 270
        // clamped to 240.
        if(currentOffset < targetOffset && frameCount == 1)
        {
            currentOffset += scrollSpeed;
            scrollSpeed += 10;

            if(currentOffset > targetOffset)
                currentOffset = targetOffset;
        }
        if(currentOffset > targetOffset && frameCount == 0)
        {
            currentOffset -= scrollSpeed;
            scrollSpeed += 10;

            if(currentOffset < targetOffset)
                currentOffset = targetOffset;
        }

    }
    
    public final void onHide()
    {
        // Key handling for view 0: keys 1 and 3 scroll by panelX and save the position, key 0
        // hands the selection back through Screen2, and key 2 starts the slide into view 1.
        if(frameCount == 0)
        {
            if(GameCanvas2.isDirectionKeyHeld(1))
            {
                GameCanvas2.clearDirectionKeys(1);
                leftList.setValue(leftList.value - panelX);
                scrollOffset4 = leftList.value;
            }
            else if(GameCanvas2.isDirectionKeyHeld(3))
            {
                leftList.setValue(leftList.value + panelX);
                scrollOffset4 = leftList.value;
                GameCanvas2.clearDirectionKeys(3);
            }
            else if(GameCanvas2.isDirectionKeyHeld(0))
            {
                Screen2.setSelectedValue((byte)0);
                GameCanvas2.clearDirectionKeys(0);
            }
            else if(GameCanvas2.isDirectionKeyHeld(2))
            {
                GameCanvas2.clearDirectionKeys(2);
                frameCount = 1;
                // The slide restarts from 0 at the base speed so that onShow animates the full
                // width.
                targetOffset = buttonWidth;
                scrollSpeed = 20;
                currentOffset = 0;
                createButtons();
            }
        }
        else if(frameCount == 1)
        {
            boolean flag = false;
            if(GameCanvas2.isDirectionKeyHeld(1))
            {
                GameCanvas2.clearDirectionKeys(1);
                // In view 1, keys 1 and 3 move the selected slot, and key 0 slides back to view 0.
                state--;
                flag = true;
            }
            else if(GameCanvas2.isDirectionKeyHeld(3))
            {
                GameCanvas2.clearDirectionKeys(3);
                state++;
                flag = true;
            }
            else if(GameCanvas2.isDirectionKeyHeld(0))
            {
                GameCanvas2.clearDirectionKeys(0);
                targetOffset = 0;
                scrollSpeed = 20;
                currentOffset = buttonWidth;
                frameCount = 0;
                createButtons();
            }
            
            if(flag)
            {
                // Draw.wrapIndex receives the new index and the last valid index.
                state = Draw.wrapIndex(state, Player2.buffSlots.length - 1, true);
                
                if(GameCanvas2.canUseTouch())
                {
                    // On touch devices, scrolls so that the bottom of the selected row sits at the
                    // middle of the viewport: with itemHeight 48, state 2 and buttonHeight 200,
                    // the value is 144-100 = 44.
                    rightList.setValue((state + 1) * itemHeight - buttonHeight/2);
                }
            }
        }
        
        super.onHide();
        updateScroll();
    }
    
    public final void onUpdate()
    {
        // The tap area covers the two tab labels; a tap there toggles the view and starts the
        // matching slide.
        if(GameCanvas2.isPointerClicked(screenX + 22 + (panelWidth - 22) / 2 - (panelWidth / 4 * 3) / 2 - 6, panelY + 7, panelWidth / 4 * 3 - 20, 28))
        {
            // The click is consumed so that the row hit test below does not also handle it.
            GameCanvas2.pointerClicked = false;
            if(frameCount == 0)
            {
                frameCount = 1;
                targetOffset = buttonWidth;
                currentOffset = 0;

            }
            else if(frameCount == 1)
            {
                frameCount = 0;
                targetOffset = 0;
                currentOffset = buttonWidth;
            }
            
            scrollSpeed = 20;
            createButtons();
        }

        if(frameCount == 0)
        {
            leftList.updateTick();
        }
        else if(frameCount == 1)
        {
            rightList.updateTick();

            if(GameCanvas2.pointerClicked && GameCanvas2.isPointerInside(buttonX, buttonY, buttonWidth, buttonHeight))
            {
                // Converts the tap to a content y by subtracting the first row's screen top and
                // adding the scroll. For example, with buttonY 40, cursorSpeed 8 and lineHeight
                // 12, the origin is 66; pointerY 130 with scroll 20 gives 84, which is row 1.
                int i= GameCanvas2.pointerY - (buttonY + cursorSpeed + GameCanvas2.lineHeight * 3/2)+rightList.target;
                // Negative offsets are mapped to -1 explicitly, because integer division would
                // turn -10/48 into row 0.
                i = i < 0 ? -1 : i / itemHeight;
                if(i >= 0 && i < Player2.buffSlots.length)
                {
                    state = i;
                    selectCooldown = 5;

                    // Tapping a row also activates the add-points button, but only while points
                    // remain.
                    if(Player2.attackRange > 0)
                    {
                        backButton.activate();
                    }
                } 
                
                GameCanvas2.pointerClicked = false;
                
            }
        }
        
        super.onUpdate();
    }
    
    public static void setItems(ImageLoader2[] slots)
    {
        // ready is dropped around the swap so that paint does not iterate the slot array while it
        // is being replaced.
        ready = false;
        Player2.buffSlots = slots;
        ready = true;
    }
    
    /**
     * Toggles the view and resets the slide to start from 0. After switching to view 0, onShow's
     * backward slide needs the offset to exceed the target, so the offset stays at 0.
     */
    public final void onResume()
    {
        if(frameCount == 0)
        {
            frameCount = 1;
        } else
        {
            frameCount = 0;
        }
        
        targetOffset = buttonWidth;
        scrollSpeed = 20;
        currentOffset = 0;
        createButtons();
    }
    
    /**
     * Stops paint from drawing buff slots until ready is set again.
     */
    public static void clears() { ready = false; }
}
