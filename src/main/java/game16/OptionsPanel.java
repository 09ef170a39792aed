/*
 * A settings dialog with three rows of icon choices. options holds each row's spinner frame
 * indices, and the static selections array holds each row's chosen index. When
 * GameCanvas2.canUseTouch() is true, keys move the focus row stored in extraHeight (0 to 2) and
 * step its choice. Pointer clicks pick a choice directly. Every change shows
 * Strings.NestedStrings[row][choice] as the tip. Only action 6 is handled: it sets
 * Player2.aiEnabled, starts closing and calls ClientUtils.enableAi.
 */
package game16;

public final class OptionsPanel extends Dialog
{
    /**
     * Row lengths of 4, 4 and 2 set the upper bound for each entry of selections.
     */
    private int[][]    options;
    /**
     * Static, so choices carry over between dialog instances. initStatics18 makes three zeroed
     * entries and clears sets the array to null.
     */
    public static int[] selections;
    private int        rowHeight34;

    public static void cinitclone()
    {
        Loader.addValue(118);
        initStatics18();
    }

    public static void initStatics18()
    {
        selections = new int[3];
    }

    /**
     * Actions other than 6 are dropped here and are not passed to Dialog.
     */
    public final void handleAction(int action, int value)
    {
        switch(action)
        {
        case 6:
            Player2.aiEnabled = true;
            closing = true;
            ClientUtils.enableAi();
            break;

        }
    }

    public final void init()
    {
        options = (new int[][]
            {
                {
                    5, 7, 8, 6
                }, {5, 1, 2, 6}, {5, 6}
            });
        font = Fonts.dialogFont;
        reset();
        buttons = new ItemList();
        Widget doneButton1 = new Widget(Strings.DONE, 6, this);
        buttons.add(doneButton1);
        doneButton = doneButton1;
        // The width follows the screen but is held to 190..210; e.g. 240 becomes 210 and 176
        // becomes 190.
        x = GameCanvas.screenWidth;

        if(x > 210)
        {
            x = 210;
        }

        if(x < 190)
        {
            x = 190;
        }

        targetWidth = x;
        currentWidth = 5;
        rowHeight34 = 28;
        rowHeight = 26;

        // Dialogs narrower than 210 place icons 20 pixels apart instead of 26.
        if(x < 210)
        {
            rowHeight = 20;
        }

        y = 160;
        width = GameCanvas.centerX - x / 2;
        height = GameCanvas.centerY - y / 2 - 5;

        // With pointer events, padding 28 widens the focus highlight drawn in draw.
        if(GameCanvas2.hasPointerEvents)
        {
            padding = 28;
        }

        layoutButtons(-2, false);
    }

    public final void draw(Painter painter)
    {
        GameCanvas2.setClipToScreen(painter);
        int i = height;
        int l = width + 15;
        Draw.drawFrame(painter, GameCanvas.centerX - currentWidth / 2, i, currentWidth, y, 0);
        painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        i += 12;
        painter.setColor(0xfff3b74e);
        painter.fillRoundRect(width + 10, i, x - 20, 16);
        i += 3;
        Draw.drawHeading(painter, Strings.SETTINGS, width + x / 2, i, 2, 6, 5);
        // Rows start below the heading and are spaced rowHeight34 (28) apart. updateContent
        // repeats this geometry for hit testing, so the two must change together.
        i += rowHeight34;

        if(GameCanvas2.canUseTouch())
        {
            // highlight the row that has keyboard focus
            painter.setColor(0xfffff666);
            painter.fillRect(l + 3 - padding, (i - rowHeight34 / 4) - 1 + extraHeight * rowHeight34, (x - 36) + padding * 2, rowHeight34);
        }

        for(int j = 0; j < options.length; j++)
        {
            // Icons start 70 pixels right of the left margin, with the row label right-aligned 14
            // pixels before them.
            int k = l + 70;
            Fonts.labelFont.drawText(painter, Strings.ItemTypeNames[j], k - 14, i, 1);

            for(int i1 = 0; i1 < options[j].length; i1++)
            {
                if(i1 == selections[j])
                {
                    painter.drawImage(Draw.selectorImage, k, i + 6, 3);
                }

                // The sprite sheet is loaded lazily; the icon slot that triggers the load is
                // skipped on that frame.
                if(spinnerSprite == null)
                {
                    spinnerSprite = new SpriteFrames(ScaledImage.loadScaled("/interface/automphp.png"), 20, 20);
                } else
                {
                    spinnerSprite.draw(options[j][i1], k, i + 6, 0, 3, painter);
                }

                k += rowHeight;
            }

            i += rowHeight34;
        }

        drawTip(painter);

        if(buttons != null)
        {
            for(int j = 0; j < buttons.size(); j++)
            {
                Widget button1;
                (button1 = (Widget)buttons.get(j)).draw(painter, button1.posX, button1.posY);
            }

            return;
        }
    }

    public final void update()
    {
        // The tip keeps updating even while the dialog shrinks.
        updateTip();

        if(closing)
        {
            shrink();
            return;
        }

        grow();

        if(GameCanvas2.canUseTouch())
        {
            handleInput();
        }
        
        updateContent();
    }

    public final void handleInput()
    {
        // Each branch clears its key and returns, so at most one key takes effect per tick. The
        // focus stays within rows 0 to 2.
        if(GameCanvas2.isDirectionKeyHeld(1))
        {
            if(extraHeight > 0)
            {
                --extraHeight;
            }

            GameCanvas2.clearDirectionKeys(1);
            return;
        }

        if(GameCanvas2.isDirectionKeyHeld(3))
        {
            if(extraHeight < 2)
            {
                ++extraHeight;
            }

            GameCanvas2.clearDirectionKeys(3);
            return;
        }

        if(GameCanvas2.isDirectionKeyHeld(0))
        {
            adjustSelected(-1);
            GameCanvas2.clearDirectionKeys(0);
            return;
        }

        if(GameCanvas2.isDirectionKeyHeld(2))
        {
            adjustSelected(1);
            GameCanvas2.clearDirectionKeys(2);
            return;
        }

        // Key 5 activates the selected button only if its index is inside the button list.
        if(GameCanvas2.keyHeld[5])
        {
            GameCanvas2.clearHeldKey(5);

            if(buttons != null && selectedButton < buttons.size())
            {
                ((Widget)buttons.get(selectedButton)).activate();
            }
        }
    }

    /**
     * The choice is clamped without wrapping. For example, in row 2, which has two options, 1+1 =
     * 2 is clamped back to 1.
     */
    private void adjustSelected(int delta)
    {
        selections[extraHeight] += delta;

        if(selections[extraHeight] > options[extraHeight].length - 1)
        {
            selections[extraHeight] = options[extraHeight].length - 1;
        }

        if(selections[extraHeight] < 0)
        {
            selections[extraHeight] = 0;
        }

        setTip(Strings.NestedStrings[extraHeight][selections[extraHeight]]);
    }

    public final void updateContent()
    {
        // The start height+15+28 matches draw's height+12+3+28. Each hit box is rowHeight wide and
        // rowHeight34 tall, centred on its icon.
        int i = height;
        int k = width + 15;
        i += 15;
        i += rowHeight34;

        for(int l = 0; l < options.length; l++)
        {
            int j1 = k + 70;

            for(int i1 = 0; i1 < options[l].length; i1++)
            {
                if(GameCanvas2.isPointerClicked(j1 - rowHeight / 2, i + 6 - rowHeight34 / 2, rowHeight, rowHeight34))
                {
                    selections[l] = i1;
                    // The click is consumed and the method returns at once, so Dialog's
                    // updateContent is skipped on that tick.
                    GameCanvas2.pointerClicked = false;
                    setTip(Strings.NestedStrings[l][i1]);
                    return;
                }

                j1 += rowHeight;
            }

            i += rowHeight34;
        }

        super.updateContent();
    }

    public static void clears()
    {
        selections = null;
    }

    static
    {
        // Registers the class and runs cinitclone as soon as the class loads.
        Static.regClass(6);
        cinitclone();
    }
}
