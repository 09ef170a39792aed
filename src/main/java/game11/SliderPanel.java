/*
 * Settings panel with two percentage rows and a two-way toggle row, its values in public statics
 * so they persist after the panel closes. When MainCanvas.canShowTouchUi is true, keys move the
 * focused row gap2 and step its value; pointer presses or drags on a bar set a percentage
 * directly, and taps pick the toggle. Keys keep percentages in steps of 10 from 0 to 90, and both
 * paths post potionUseOptions text as a notice. Action 4 sets Hero2.sliderConfirmed, starts
 * closing, clears the local player's attack and heal skills and calls Account.resetSettings.
 */
package game11;

public final class SliderPanel extends MessagePanel2
{

    /**
     * Percentage for the second bar; initValues sets 30.
     */
    public static int secondValue;
    public static int firstValue;
    /**
     * 0 or 1, picking one of the two icons in the third row.
     */
    public static int toggleIndex;

    static
    {
        Static.regClass(7);
        initClass();
    }

    public static void initValues()
    {
        secondValue = 30;
        firstValue = 30;
        toggleIndex = 0;
    }

    public static void initClass()
    {
        IntList.add(94);
        initValues();
    }

    public final void onClick(int actionId, int value)
    {
        switch(actionId)
        {
        default:
            break;

        case 4: // '\004'
            Hero2.sliderConfirmed = true;
            closing = true;
            GameScene.localPlayer.attackSkill = null;
            GameScene.localPlayer.healSkill = null;
            Account.resetSettings();
            break;
        }
    }

    public final void draw(Painter g)
    {
        MainCanvas.beginDraw(g);
        int rowY = ((height));
        int labelX = width + 30;
        InterfaceDrawer.drawPanelBorder(g, GameView.centerX - panelWidth / 2, rowY, panelWidth, y, 0);
        g.setClip(GameView.centerX - panelWidth / 2, 0, panelWidth, GameView.screenHeight);
        rowY += 12;
        g.setColor(0xfff3b74e);
        g.fillRoundRect(width + 10, rowY, x - 20, 16);
        rowY += 3;
        InterfaceDrawer.drawOutlinedText(g, GameText.settingsLabel, width + x / 2, rowY, 2, 6, 5);
        // Rows are rowHeight apart; updateHover measures its hit areas from this same height + 15
        // + rowHeight origin.
        rowY += rowHeight;
        if(MainCanvas.canShowTouchUi())
        {
            // highlight bar behind the selected row
            int labelY = rowY - rowHeight / 4 - 1;
            g.setColor(-2458);
            // The bar moves down gap2 rows to mark the row keys act on.
            g.fillRect(labelX - rowHeight / 2 + margin / 2, labelY + gap2 * rowHeight, 100 + rowHeight - margin / 2, rowHeight);
        }
        // Each bar's label is a 10 by 10 cut of tradeIconNormal, top half for the first bar and
        // bottom half for the second.
        g.drawRegion(GameHud.tradeIconNormal, 0, 0, 10, 10, 0, labelX + 4, rowY + 6, 3);
        GameHud.paintStatBox(g, (byte)1, firstValue * 10, 100, labelX + 10, rowY, 0, 12, 90, 1, false, 0, false, 0);
        rowY += rowHeight;
        g.drawRegion(GameHud.tradeIconNormal, 0, 10, 10, 10, 0, labelX + 4, rowY + 6, 3);
        GameHud.paintStatBox(g, (byte)2, secondValue * 10, 100, labelX + 10, rowY, 0, 12, 90, 1, false, 0, false, 0);
        rowY += rowHeight;
        Fonts.labelFont.drawText(g, GameText.priorityLabel, labelX, rowY, 0);
        // The marker sits under the chosen icon: toggleIndex 0 puts it at labelX + 55, 1 at labelX
        // + 85, matching the two icons drawn below.
        g.drawImage(InterfaceDrawer.infoIcon, labelX + 55 + 30 * toggleIndex, rowY + 6, 3);
        // The first call only loads the sheet; the toggle icons appear from the next frame.
        if(MessagePanel2.cursorSprite == null)
            MessagePanel2.cursorSprite = new Animation(TileSheet.loadScaled("/interface/automphp.png"), 20, 20);
        else
        {
            MessagePanel2.cursorSprite.draw(0, labelX + 55, rowY + 6, 0, 3, g);
            MessagePanel2.cursorSprite.draw(1, labelX + 85, rowY + 6, 0, 3, g);
        }

        drawNotice(g);
        if(items != null)
        {
            for(int iconCol = 0; iconCol < items.size(); iconCol++)
            {
                Button buttonWidget = (Button)items.get(iconCol);
                buttonWidget.draw(g, buttonWidget.posX, buttonWidget.posY);
            }

        }
    }

    public final void onUpdate()
    {
        tickNotice();
        if(closing)
        {
            slideOut();
            return;
        }
        slideIn();
        if(MainCanvas.canShowTouchUi())
            triggerOption();
        updateHover();
    }

    public final void triggerOption()
    {
        // Only one input is handled per update, checked in this order; applyChanges runs after
        // every call whatever was pressed.
        if(MainCanvas.isKeyGroupHeld(1))
        {
            if(gap2 > 0)
                gap2--;
            MainCanvas.clearKeyGroup(1);
        } else
        if(MainCanvas.isKeyGroupHeld(3))
        {
            if(gap2 < 2)
                gap2++;
            MainCanvas.clearKeyGroup(3);
        } else
        if(MainCanvas.isKeyGroupHeld(0))
        {
            adjustValue(-1);
            MainCanvas.clearKeyGroup(0);
        } else
        if(MainCanvas.isKeyGroupHeld(2))
        {
            adjustValue(1);
            MainCanvas.clearKeyGroup(2);
        } else
        if(MainCanvas.keyDown[5])
        {
            MainCanvas.releaseKeyDown(5);
            if(items != null)
            {
                if(selection < items.size())
                    ((Button)items.get(selection)).activate();
            }
        }
        applyChanges();
    }

    private void adjustValue(int delta)
    {
        // Each step moves 10 and clamps to 0..90, so 90 plus a step stays 90 and 0 minus a step
        // stays 0.
        if(gap2 == 0)
        {
            firstValue += delta * 10;
            if(firstValue > 90)
                firstValue = 90;
            if(firstValue < 0)
                firstValue = 0;
            setNotice((new StringBuffer()).append(GameText.potionUseOptions[0]).append(firstValue).append("%").toString());
        } else
        if(gap2 == 1)
        {
            secondValue += delta * 10;
            if(secondValue > 90)
                secondValue = 90;
            if(secondValue < 0)
                secondValue = 0;
            setNotice((new StringBuffer()).append(GameText.potionUseOptions[1]).append(secondValue).append("%").toString());
        } else
        if(gap2 == 2)
        {
            // The toggle row flips on either direction, since delta is ignored here.
            toggleIndex += 1;
            if(toggleIndex > 1)
                toggleIndex = 0;
            setNotice(GameText.potionUseOptions[2 + toggleIndex]);
        }
    }

    public final void updateHover()
    {
        int rowY = ((height));
        int labelX = width + 30;
        rowY += 15;
        // The press must have started inside the bar, so a drag keeps updating the value as the
        // pointer moves; the box spans 90 pixels from labelX + 10.
        if(MainCanvas.wasPointerStartIn(labelX + 10, rowY + rowHeight - rowHeight / 4, 90, rowHeight))
        {
            if(MainCanvas.pointerPressed || MainCanvas.dragging)
            {
                // Nine pixels per step of 10, rounded by +5: a pointer 40 pixels into the bar
                // gives (40 + 5) / 9 = 5, so 50 before wrapClamp.
                firstValue = InterfaceDrawer.wrapClamp(10 * ((MainCanvas.pointerX - (labelX + 10) + 5) / 9), 90, false);
                setNotice((new StringBuffer()).append(GameText.potionUseOptions[0]).append(firstValue).append("%").toString());
            }
        } else
        if(MainCanvas.wasPointerStartIn(labelX + 10, rowY + rowHeight + rowHeight - rowHeight / 4, 90, rowHeight))
        {
            if(MainCanvas.pointerPressed || MainCanvas.dragging)
            {
                secondValue = InterfaceDrawer.wrapClamp(10 * ((MainCanvas.pointerX - (labelX + 10) + 5) / 9), 90, false);
                setNotice((new StringBuffer()).append(GameText.potionUseOptions[1]).append(secondValue).append("%").toString());
            }
        } else
        if(MainCanvas.isPointerAt(labelX + 55 - 15, rowY + rowHeight - rowHeight / 4 + (rowHeight + rowHeight), 60, rowHeight))
        {
            // The toggle area is 60 wide from labelX + 40, two rows below the first bar; taps left
            // of labelX + 70, midway between the two icons, pick 0.
            if(MainCanvas.pointerClicked)
            {
                if(MainCanvas.pointerX < labelX + 55 + 15)
                    toggleIndex = 0;
                else
                    toggleIndex = 1;
                // Only toggle taps clear pointerClicked; slider presses leave pointer state for
                // super.updateHover.
                MainCanvas.pointerClicked = false;
                setNotice(GameText.potionUseOptions[2+toggleIndex]);
            }
        }
        super.updateHover();
    }

    public static void clearStatics()
    {
        // Zeroed rather than set to the defaults; initValues restores 30, 30 and 0.
        secondValue = 0;
        firstValue = 0;
        toggleIndex = 0;
    }
}
