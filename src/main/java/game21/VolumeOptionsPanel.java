/*
 * Shows a settings dialog with two volume bars and a two-way choice, all held in static fields so
 * they last between openings. Rows 0 and 1 step effectVolume and musicVolume in tens from 0 to 90,
 * and row 2 toggles difficulty between 0 and 1. Keys change the values through adjustValue, and
 * the pointer changes them through handleHover. Each change posts a message built from
 * PotionUsageOptions. Closing through button 4 sets the sound flag and clears the local player's
 * two sound references.
 */
package game21;

public final class VolumeOptionsPanel extends Dialog
{

    /**
     * Stays between 0 and 90 in steps of 10 when changed here; starts at 30.
     */
    public static int musicVolume;
    public static int effectVolume;
    /**
     * Stays 0 or 1 when changed here, and decides which of the two icons carries the marker.
     */
    public static int difficulty;

    public VolumeOptionsPanel()
    {
    }

    public void onRelease(int buttonId, int arg)
    {
        switch(buttonId)
        {
        default:
            break;

        // Only button id 4 acts here; other ids are dropped rather than passed to Dialog.
        case 4: // '\004'
            PlayerUnit.soundEnabled = true;
            closing = true;
            BattleScreen.localPlayer.sfxA = null;
            BattleScreen.localPlayer.sfxB = null;
            Logger.onPotionPanelClosed();
            break;
        }
    }

    static 
    {
        Static.regClass(7);
        cinitclone();
    }
    public static void initStatics()
    {
        musicVolume = 30;
        effectVolume = 30;
        difficulty = 0;
    }
    public static void cinitclone()
    {
        Loader.load(94);
        initStatics();
    }

    public void paint(Painter g)
    {
        MainCanvas.resetClip(g);
        int l = y;
        int i1 = x + 30;
        PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - currentWidth / 2, l, currentWidth, height, 0);
        g.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        l += 12;
        g.setColor(-805042);
        g.fillRoundRect(x + 10, l, width - 20, 16);
        l += 3;
        PanelRenderer.drawOutlinedText(g, TextResources.SettingsLabel, x + width / 2, l, 2, 6, 5);
        int j1 = l + rowHeight;
        // Highlights the row in extraHeight, inset by half of margin.
        if (MainCanvas.isVirtualKeysAllowed())
        {
            int l2 = j1 - rowHeight / 4 - 1;
            int k1 = 100 + rowHeight;
            int i2 = (i1 + 0) - rowHeight / 2;
            i2 += margin / 2;
            k1 -= margin / 2;
            g.setColor(-2458);
            g.fillRect(i2, l2 + extraHeight * rowHeight, k1, rowHeight);
        }
        g.drawRegion(MainGameScreen.barIcons, 0, 0, 10, 10, 0, i1 + 4, j1 + 6, 3);
        MainGameScreen.drawBar(g, (byte)1, effectVolume * 10, 100, i1 + 10, j1, 0, 12, 90, 1, false, 0, false, 0);
        j1 += rowHeight;
        g.drawRegion(MainGameScreen.barIcons, 0, 10, 10, 10, 0, i1 + 4, j1 + 6, 3);
        MainGameScreen.drawBar(g, (byte)2, musicVolume * 10, 100, i1 + 10, j1, 0, 12, 90, 1, false, 0, false, 0);
        j1 += rowHeight;
        Fonts.labelFont.drawString(g, TextResources.PriorityLabel, i1, j1, 0);
        // The marker moves 30 pixels right, over the second icon, when difficulty is 1.
        g.drawImage(PanelRenderer.infoIconImage, i1 + 55 + 30 * difficulty, j1 + 6, 3);
        // The first paint only loads the sprite, so the two icons appear from the next paint on.
        if (cursorSprite == null)
        {
            cursorSprite = new AnimatedSprite(SpriteImage.loadFromResource("/interface/automphp.png"), 20, 20);
        } else
        {
            cursorSprite.draw(0, i1 + 55, j1 + 6, 0, 3, g);
            cursorSprite.draw(1, i1 + 55 + 30, j1 + 6, 0, 3, g);
        }
        drawMessage(g);
        if (components != null)
        {
            for (int i = 0; i < components.size(); i++)
            {
                Widget widget = (Widget)components.get(i);
                widget.draw(g, widget.posX, widget.posY);
            }

        }
    }

    public void tick()
    {
        tickMessage();
        if (closing)
        {
            shrink();
            return;
        }
        grow();
        if (MainCanvas.isVirtualKeysAllowed())
            handleKeyPress();
        handleHover();
    }

    public void handleKeyPress()
    {
        if (MainCanvas.isGroupPressed(1))
        {
            if (extraHeight > 0)
                extraHeight--;
            MainCanvas.clearGroup(1);
        } else
        if (MainCanvas.isGroupPressed(3))
        {
            if (extraHeight < 2)
                extraHeight++;
            MainCanvas.clearGroup(3);
        } else
        if (MainCanvas.isGroupPressed(0))
        {
            adjustValue(-1);
            MainCanvas.clearGroup(0);
        } else
        if (MainCanvas.isGroupPressed(2))
        {
            adjustValue(1);
            MainCanvas.clearGroup(2);
        } else
        if (MainCanvas.keyPressed[5])
        {
            MainCanvas.clearKeyAt(5);
            if (components != null && selected < components.size())
                ((Widget)components.get(selected)).activate();
        }
        // Runs after every key check, whether or not a key was pressed.
        refreshFocus();
    }

    /**
     * Acts on the row in extraHeight. Row 2 ignores the direction and flips the value, so both
     * left and right toggle between 0 and 1.
     */
    private void adjustValue(int i)
    {
        if (extraHeight == 0)
        {
            effectVolume += 10 * i;
            if (effectVolume > 90)
                effectVolume = 90;
            if (effectVolume < 0)
                effectVolume = 0;
            // The message is the row's label followed by the value and a percent sign, e.g. the
            // label then 60%.
            setMessage((new StringBuffer()).append(TextResources.PotionUsageOptions[0]).append(effectVolume).append("%").toString());
        } else
        if (extraHeight == 1)
        {
            musicVolume += 10 * i;
            if (musicVolume > 90)
                musicVolume = 90;
            if (musicVolume < 0)
                musicVolume = 0;
            setMessage((new StringBuffer()).append(TextResources.PotionUsageOptions[1]).append(musicVolume).append("%").toString());
        } else
        if (extraHeight == 2)
        {
            difficulty++;
            if (difficulty > 1)
                difficulty = 0;
            setMessage(TextResources.PotionUsageOptions[2 + difficulty]);
        }
    }

    public void handleHover()
    {
        int i = y;
        int j = x + 30;
        i += 15;
        // Only the first matching row is handled. The bars follow a pressed or dragging pointer,
        // while the choice row needs a tap.
        if (MainCanvas.isStartInArea(j + 10, i + rowHeight - rowHeight / 4, 90, rowHeight))
        {
            if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging)
            {
                // Maps pointer x to a step of ten at 9 pixels per step, with +5 for rounding, e.g.
                // 50 pixels past the bar start gives (55 / 9) * 10 = 60, which is then clamped
                // against 90.
                effectVolume = PanelRenderer.clamp((((MainCanvas.pointerX - (j + 10)) + 5) / 9) * 10, 90, false);
                setMessage((new StringBuffer()).append(TextResources.PotionUsageOptions[0]).append(effectVolume).append("%").toString());
            }
        } else
        if (MainCanvas.isStartInArea(j + 10, (i + rowHeight) - rowHeight / 4 + rowHeight, 90, rowHeight))
        {
            if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging)
            {
                musicVolume = PanelRenderer.clamp((((MainCanvas.pointerX - (j + 10)) + 5) / 9) * 10, 90, false);
                setMessage((new StringBuffer()).append(TextResources.PotionUsageOptions[1]).append(musicVolume).append("%").toString());
            }
        } else
        if (MainCanvas.isPointerInArea(j + 55 - 15, i + rowHeight - rowHeight / 4 + (rowHeight << 1), 60, rowHeight) && MainCanvas.pointerTapped)
        {
            // Left of the midpoint between the two icons picks 0, otherwise 1; pointerTapped is
            // then cleared.
            if (MainCanvas.pointerX < j + 55 + 15)
                difficulty = 0;
            else
                difficulty = 1;
            MainCanvas.pointerTapped = false;
            setMessage(TextResources.PotionUsageOptions[2 + difficulty]);
        }
        super.handleHover();
    }

    /**
     * Zeroes all three settings.
     */
    public static void clears()
    {
        musicVolume = 0;
        effectVolume = 0;
        difficulty = 0;
    }
}
