/*
 * A settings dialog with two bars set from 0 to 90 in steps of 10 and a two-way toggle, all kept
 * in static fields. When GameCanvas2.canUseTouch() is true, keys move the focus row in extraHeight
 * (0 to 2) and change that row's value. Pointer presses and drags on a bar set it directly, and a
 * click on the toggle picks a side. Tips combine Strings.USE_POT_RULES with the value. Action 4
 * sets Player2.soundOn, nulls soundA and soundB, calls ClientUtils.applySound and starts closing.
 */
package game16;

public final class ResourcePanel extends Dialog
{
    /**
     * Bar values range from 0 to 90. initStatics19 starts both at 30 and toggleIndex at 0.
     */
    public static int secondPercent;
    public static int firstPercent;
    public static int toggleIndex;

    public static void cinitclone()
    {
        Loader.addValue(94);
        initStatics19();
    }

    public static void initStatics19()
    {
        secondPercent = 30;
        firstPercent = 30;
        toggleIndex = 0;
    }

    /**
     * Actions other than 4 are dropped here and are not passed to Dialog.
     */
    public final void handleAction(int action, int value)
    {
        switch(action)
        {
        case 4:
            Player2.soundOn = true;
            closing = true;
            GameScene2.playerState.soundA = null;
            GameScene2.playerState.soundB = null;
            ClientUtils.applySound();
            break;

        }
    }

    public final void draw(Painter painter)
    {
        GameCanvas2.setClipToScreen(painter);
        int i = height;
        int k = width + 30;
        Draw.drawFrame(painter, GameCanvas.centerX - currentWidth / 2, i, currentWidth, y, 0);
        painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        i += 12;
        painter.setColor(0xfff3b74e);
        painter.fillRoundRect(width + 10, i, x - 20, 16);
        i += 3;
        Draw.drawHeading(painter, Strings.SETTINGS, width + x / 2, i, 2, 6, 5);
        i += rowHeight;

        if(GameCanvas2.canUseTouch())
        {
            // highlight the row that has keyboard focus
            painter.setColor(0xfffff666);
            // The focus band is rowHeight tall and moves down by one rowHeight for each focus row.
            painter.fillRect(k - rowHeight / 2 + padding / 2, (i - rowHeight / 4) - 1 + extraHeight * rowHeight, 100 + rowHeight - padding / 2, rowHeight);
        }

        // Source rows 0 and 10 pick two different 10x10 icons from the same image, one for each
        // bar.
        painter.drawRegion(GameScreen2.coinIcon, 0, 0, 10, 10, 0, k + 4, i + 6, 3);
        GameScreen2.drawPlayerCard(painter, (byte)1, firstPercent * 10, 100, k + 10, i, 0, 12, 90, 1, false, 0, false, 0);
        i += rowHeight;
        painter.drawRegion(GameScreen2.coinIcon, 0, 10, 10, 10, 0, k + 4, i + 6, 3);
        GameScreen2.drawPlayerCard(painter, (byte)2, secondPercent * 10, 100, k + 10, i, 0, 12, 90, 1, false, 0, false, 0);
        i += rowHeight;
        Fonts.labelFont.drawText(painter, Strings.PRIORITY, k, i, 0);
        // The selector sits at k+55 for toggleIndex 0 and at k+85 for 1, matching spinner frames 0
        // and 1.
        painter.drawImage(Draw.selectorImage, k + 55 + 30 * toggleIndex, i + 6, 3);

        // The sprite sheet is loaded lazily, so the frame that loads it draws no toggle icons.
        if(spinnerSprite == null)
        {
            spinnerSprite = new SpriteFrames(ScaledImage.loadScaled("/interface/automphp.png"), 20, 20);
        } else
        {
            spinnerSprite.draw(0, k + 55, i + 6, 0, 3, painter);
            spinnerSprite.draw(1, k + 85, i + 6, 0, 3, painter);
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

    /**
     * The else-if chain handles at most one key per tick, each cleared after use. refreshValues
     * then runs on every call, even when no key was pressed.
     */
    public final void handleInput()
    {
        if(GameCanvas2.isDirectionKeyHeld(1))
        {
            if(extraHeight > 0)
            {
                --extraHeight;
            }

            GameCanvas2.clearDirectionKeys(1);
        } else
        if(GameCanvas2.isDirectionKeyHeld(3))
        {
            if(extraHeight < 2)
            {
                ++extraHeight;
            }

            GameCanvas2.clearDirectionKeys(3);
        } else
        if(GameCanvas2.isDirectionKeyHeld(0))
        {
            adjustValue(-1);
            GameCanvas2.clearDirectionKeys(0);
        } else
        if(GameCanvas2.isDirectionKeyHeld(2))
        {
            adjustValue(1);
            GameCanvas2.clearDirectionKeys(2);
        } else
        if(GameCanvas2.keyHeld[5])
        {
            GameCanvas2.clearHeldKey(5);

            if(buttons != null && selectedButton < buttons.size())
            {
                ((Widget)buttons.get(selectedButton)).activate();
            }
        }

        refreshValues();
    }

    private void adjustValue(int delta)
    {
        // Bars step by 10 and are clamped to 0..90; e.g. 90 with +1 becomes 100, which is cut back
        // to 90.
        if(extraHeight == 0)
        {
            firstPercent += delta * 10;

            if(firstPercent > 90)
            {
                firstPercent = 90;
            }

            if(firstPercent < 0)
            {
                firstPercent = 0;
            }

            setTip((new StringBuffer()).append(Strings.USE_POT_RULES[0]).append(firstPercent).append("%").toString());
            return;
        }

        if(extraHeight == 1)
        {
            secondPercent += delta * 10;

            if(secondPercent > 90)
            {
                secondPercent = 90;
            }

            if(secondPercent < 0)
            {
                secondPercent = 0;
            }

            setTip((new StringBuffer()).append(Strings.USE_POT_RULES[1]).append(secondPercent).append("%").toString());
            return;
        }

        // The toggle row ignores the sign of delta, so either direction flips it 0 to 1 to 0.
        if(extraHeight == 2)
        {
            ++toggleIndex;

            if(toggleIndex > 1)
            {
                toggleIndex = 0;
            }

            setTip(Strings.USE_POT_RULES[2 + toggleIndex]);
        }
    }

    public final void updateContent()
    {
        // The first bar's hit box starts a quarter row above the row position used in draw. Each
        // following row sits rowHeight lower.
        int i = height;
        int k = width + 30;
        i += 15;
        i += rowHeight;
        i -= rowHeight / 4;

        // the pointer position on a bar maps to a percentage in steps of 10
        if(GameCanvas2.isPressStartInside(k + 10, i, 90, rowHeight))
        {
            // The value updates while the press that began inside the bar stays pressed or moves,
            // so dragging changes it continuously.
            if(GameCanvas2.pointerPressed || GameCanvas2.pointerMoved)
            {
                // For example, a pointer 40 pixels into the bar gives (40+5)/9 = 5, so 50. At 85
                // pixels it gives 100 before Draw.clamp with 90.
                firstPercent = Draw.clamp((((GameCanvas2.pointerX - (k + 10)) + 5) / 9) * 10, 90, false);
                setTip((new StringBuffer()).append(Strings.USE_POT_RULES[0]).append(firstPercent).append("%").toString());
            }
        } else
        if(GameCanvas2.isPressStartInside(k + 10, i + rowHeight, 90, rowHeight))
        {
            if(GameCanvas2.pointerPressed || GameCanvas2.pointerMoved)
            {
                secondPercent = Draw.clamp((((GameCanvas2.pointerX - (k + 10)) + 5) / 9) * 10, 90, false);
                setTip((new StringBuffer()).append(Strings.USE_POT_RULES[1]).append(secondPercent).append("%").toString());
            }
        } else
        if(GameCanvas2.isPointerInside(k + 55 - 15, i + rowHeight * 2, 60, rowHeight) && GameCanvas2.pointerClicked)
        {
            if(GameCanvas2.pointerX < k + 55 + 15)
            {
                toggleIndex = 0;
            } else
            {
                toggleIndex = 1;
            }

            GameCanvas2.pointerClicked = false;
            setTip(Strings.USE_POT_RULES[2 + toggleIndex]);
        }

        super.updateContent();
    }

    /**
     * clears sets every value to 0, not to the defaults of 30 and 30 set by initStatics19.
     */
    public static void clears()
    {
        secondPercent = 0;
        firstPercent = 0;
        toggleIndex = 0;
    }

    static
    {
        // Registers the class and runs cinitclone as soon as the class loads.
        Static.regClass(7);
        cinitclone();
    }
}
