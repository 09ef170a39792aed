/*
 * Runs a lucky-wheel panel drawn over the previous screen. Each tick, onShow advances the effects
 * and calls updateState, which moves the public state field through a timed sequence. In state 1 a
 * projectile is launched, in state 2 wheel items are hidden one by one, in state 3 the reels spin,
 * and in state 4 the panel returns to idle and opens a dialog listing items. renderIfVisible and
 * drawWheel read the same state, timer and frame fields to pick what to draw. Button presses reach
 * onRelease, which sends a byte message. The images and wheelItems fields are static, so all
 * instances share them, and clears and clearState reset them.
 */
package game23;

public class LuckyPanel extends Screen2
{

    public static LuckyPanel instance;

    static
    {
        Static.regClass(133);
        // Runs once at class load, so the shared wheel items and the stale flag start cleared.
        cinitclone();
    }

    /**
     * i is the action id given to each Widget in the constructor: -1 for the back button, 1 for
     * button8 and 2 for button6 and button7. Those two are built with extra values 1 and 2, and
     * for action 2 the j argument is the value sent.
     */
    public void onRelease(int i, int j)
    {
        switch(i)
        {
        case -1: 
            // The previous screen is re-entered from its own predecessor, which keeps the chain
            // behind it. With no previous screen the whole state stack is reset.
            if(previous != null)
                previous.enterFrom(previous.previous);
            else
                GameCanvas.stateManager.reset();
            break;

        case 1: 
            GameMessageSender.getInstance().sendByteOnlyF((byte)4);
            break;

        case 2: 
            GameMessageSender.getInstance().sendByteOnlyF((byte)j);
            break;
        }
    }

    // The first eight items sit on the outer ring, the rest on an inner ring.
    public void layoutItems()
    {
        // Gear.bonus and baseValue hold the slot's x and y, which drawWheel later passes to
        // drawSlot. TrigMath values are divided by 1000, so the outer radius is 66 and the inner
        // one is 32. For example, i = 2 gives angle 90, so x is centerX and y is centerY + 66.
        // Inner items step by 60 degrees starting at 30, and are shifted one pixel right.
        for(int i = 0; i < wheelItems.size(); i++)
        {
            Gear j;
            (j = (Gear)wheelItems.get(i)).bonus = (i < 8 ? 
                    centerX + TrigMath.cos(TrigMath.normalizeAngle((360 * i) / 8)) * 66 / 1000 : 
                        centerX + 1 + (TrigMath.cos(TrigMath.normalizeAngle((360 * i) / 6 + 30)) << 5) / 1000) - 0;
            j.baseValue = (i < 8 ? 
                    centerY + TrigMath.sin(TrigMath.normalizeAngle((360 * i) / 8)) * 66 / 1000 : 
                        centerY + (TrigMath.sin(TrigMath.normalizeAngle((360 * i) / 6 + 30)) << 5) / 1000) - 0;
        }
    }

    public void renderIfVisible(ScaledGraphics graphics)
    {
        // The previous screen is drawn first so this panel overlays it.
        if(previous != null)
            previous.renderIfVisible(graphics);
        GameCanvas.applyCamera(graphics);
        if(!GameCanvas.smallScreen)
            PanelRenderer.drawFrameRed(graphics, left, top, width, height);
        drawWheel(graphics);
        for(int i = 0; i < buttons.size(); i++)
        {
            Widget j;
            (j = (Widget)buttons.get(i)).draw(graphics, j.x, j.y);
        }

        drawEffects(graphics);
    }

    public static void checkFreeSpin()
    {
        for(int i = 0; i < Player2.inventory.size(); i++)
        {
            Gear j;
            if((j = (Gear)Player2.inventory.get(i)).type == 4 && j.itemId == 0)
                return;
        }

    }

    public void updateSlots()
    {
        // Buttons and the base slots update only while idle, so input is frozen while the wheel
        // animates.
        if(state != 0)
        {
            return;
        } else
        {
            if(buttons != null)
            {
                for(int i = 0; i < buttons.size(); i++)
                    ((Widget)buttons.get(i)).update();

            }
            super.updateSlots();
            return;
        }
    }

    public final void drawEffects(ScaledGraphics graphics)
    {
        for(int i = 0; i < effects.size(); i++)
        {
            Steering slide;
            // Effects with speedMultiplier of zero or more, or exactly -1, are drawn. Values below
            // -1 are skipped.
            if((slide = (Steering)effects.get(i)).speedMultiplier >= 0)
            {
                slide.draw(graphics);
                continue;
            }
            if(slide.speedMultiplier == -1)
                slide.draw(graphics);
        }

    }

    public void drawWheel(ScaledGraphics graphics)
    {
        if(images == null)
        {
            // The first call with no images only loads them, and drawing resumes on the next
            // frame.
            loadImages();
            return;
        }
        graphics.drawRegion(images[5], textX, textY, 3);
        PanelRenderer.drawBoxedText(graphics, "" + getWinAmount(), textX, textY + 12, 2, 5);
        if(state == 3 && wheelItems != null)
        {
            // While spinning, three consecutive items are stacked 14 pixels apart, wrapping at
            // both ends. With 14 items and wheelOffset 0, index -1 wraps to 13 and is drawn at
            // centerY + 14.
            for(int i = -1; i < 2; i++)
            {
                int j = wheelOffset + i;
                int k = wheelItems.size();
                if(j < 0)
                    j = k + j;
                else
                if(j >= k)
                    j -= k;
                ((Gear)wheelItems.get(j)).drawSlot(graphics, centerX, centerY - i * 14, 24, (byte)0);
            }

        }
        int moditem = 0;
        int i_spincycle = 0;
        if(state == 3)
        {
            // Outside state 3 both indices stay 0, so the frame tables are read only while
            // spinning.
            moditem = reelColumns[frame];
            i_spincycle = reelRows[frame];
        }
        graphics.drawRegion(images[0], moditem * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
        // The same 95-pixel column is drawn twice, the second copy mirrored by transform 2, to
        // form the right half.
        graphics.drawRegion(images[0], moditem * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
        graphics.drawRegion(images[1], 0, i_spincycle * 99, 99, 99, 0, centerX, centerY, 3);
        if(state == 1 || state == 0)
        {
            graphics.drawRegion(images[3], 0, 0, 33, 33, 0, centerX, centerY, 3);
        } else
        if(state == 2)
        {
            int i = centerY;
            // For the first 23 ticks of state 2 (timer starts at -10) the centre follows
            // spriteRows. After that it switches to two stacked layers, one pixel apart.
            if(timer <= 23)
            {
                graphics.drawRegion(images[2], 0, spriteRows[frame] * 33, 33, 33, 0, centerX, i, 3);
            } else
            {
                graphics.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
                graphics.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
            }
        } else
        {
            graphics.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
        }
        if(state == 2 || state == 0 || state == 1)
        {
            for(int j = 0; j < wheelItems.size(); j++)
            {
                Gear obj1 = (Gear)wheelItems.get(j);
                // Items whose index is below revealedCount are not drawn, so each increment in
                // state 2 removes one more slot from view.
                if(j >= revealedCount)
                    obj1.drawSlot(graphics, obj1.bonus, obj1.baseValue, 24, (byte)0);
            }

        }
    }

    public void loadImages()
    {
        if(images == null)
        {
            images = new LoadedImage[6];
            for(int i = 0; i < images.length; i++)
                images[i] = LoadedImage.loadResource("/interface/lucky" + i + ".png");
        }

        // The three sprite sheets are guarded by image8 alone, and they are per instance, unlike
        // the static images array.
        if(image8 == null)
        {
            image8 = new SpriteSheet(LoadedImage.loadResource("/interface/lucky8.png"), 37, 27);
            image6 = new SpriteSheet(LoadedImage.loadResource("/interface/lucky6.png"), 40, 42);
            image7 = new SpriteSheet(LoadedImage.loadResource("/interface/lucky7.png"), 40, 42);
            return;
        }
    }

    public void onShow()
    {
        if(previous != null)
            previous.onShow();
        for(int i = 0; i < effects.size(); i++)
        {
            Steering slide;
            (slide = (Steering)effects.get(i)).advance();
            if(slide.paused)
            {
                effects.remove(slide);
                // Stepping back keeps the element that shifted into the removed slot from being
                // skipped.
                i--;
            }
        }
        updateState();
    }

    public void updateState()
    {
        // The timer increments before any state check, so the thresholds below count ticks spent
        // in the current state.
        timer = 1 + timer;
        if(state == 1)
        {
            if(timer == 5)
            {
                // mode 0 launches the projectile from button6, and any other mode launches it from
                // button7.
                if(mode == 0)
                    effects.add(GameScreen2.createProjectileAt((short)78, 1, button6.x, button6.y, centerX - 5, centerY - 5));
                else
                    effects.add(GameScreen2.createProjectileAt((short)78, 2, button7.x, button7.y, centerX - 5, centerY - 5));
            }
            if(timer == 33)
            {
                state = 2;
                // The negative timer gives a 10-tick pause before frames advance.
                timer = -10;
                frame = 0;
                effects.add(GameScreen2.createProjectileAt((short)53, 0, centerX, centerY, centerX, centerY));
                revealedCount = 0;
            }
            // This also moves to state 2 when the timer was already past 33 on entry, where the
            // exact match above can never fire.
            if(timer >= 100)
            {
                state = 2;
                timer = -10;
                frame = 0;
                effects.add(GameScreen2.createProjectileAt((short)53, 0, centerX, centerY, centerX, centerY));
                revealedCount = 0;
            }
        } else
        if(state == 2)
        {
            if(timer >= 0)
                frame = 1 + frame;
            // The frame is clamped, so the animation holds on its last entry.
            if(frame >= spriteRows.length)
                frame = spriteRows.length - 1;
            if(timer >= 30)
            {
                state = 3;
                timer = -5;
                frame = 0;
            }
            if(timer >= 0)
            {
                int i = revealedCount;
                // Hiding speeds up over time. Timers 0 and 5 give 2 steps, then 6, 9, 12 and 15
                // give 4, then the even values 16 to 28 give 7, for 13 in total before state 3.
                if(timer < 6)
                {
                    if(timer % 5 == 0)
                        revealedCount = 1 + revealedCount;
                } else
                if(timer < 16)
                {
                    if(timer % 3 == 0)
                        revealedCount = 1 + revealedCount;
                } else
                if(timer % 2 == 0)
                    revealedCount = 1 + revealedCount;
                if(revealedCount != i)
                    return;
            }
        } else
        if(state == 3)
        {
            // The reel advances on every other global frame and wraps at the list size, matching
            // the wrap in drawWheel.
            if(GameCanvas.frameCount % 2 == 0)
                wheelOffset = 1 + wheelOffset;
            if(wheelItems != null && wheelOffset >= wheelItems.size())
                wheelOffset = 0;
            if(timer >= 0)
                frame = 1 + frame;
            if(frame >= reelColumns.length)
                frame = reelColumns.length - 1;
            if(timer >= 100)
            {
                state = 4;
                timer = 0;
            }
        } else
        if(state == 4)
        {
            // Resetting the count makes every wheel item drawable again once idle.
            revealedCount = 0;
            if(timer >= 5)
            {
                state = 0;
                timer = 0;
                DialogBox dialog;
                (dialog = new DialogBox()).open((byte)20, GameText.treasureLabel, "", items, (short)-1);
                GameCanvas.setDialog(dialog);
            }
        }
    }

    public final void activateSlot()
    {
        boolean flag = false;
        // Up and down move the selection among indices 0 to 2 (button8, button6 and button7), so
        // the back button at index 3 can't be reached this way. From -1, down selects 0. Releasing
        // the key makes a held key move the selection only once.
        if(GameCanvas.isMoveKeyDown(1))
        {
            if(selected > 0)
                selected--;
            GameCanvas.releaseMoveKey(1);
            flag = true;
        } else
        if(GameCanvas.isMoveKeyDown(3))
        {
            if(selected < 2)
                selected++;
            GameCanvas.releaseMoveKey(3);
            flag = true;
        }
        if(GameCanvas.keyTyped[5] && selected != -1)
        {
            GameCanvas.clearKeyTyped(5);
            ((Widget)buttons.get(selected)).activate();
        }
        // Highlight flags are refreshed only when the selection moved, so exactly one button is
        // active afterwards.
        if(flag)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                Widget widget;
                if(i == selected)
                    (widget = (Widget)buttons.get(i)).active = true;
                else
                    (widget = (Widget)buttons.get(i)).active = false;
            }

        }
        super.activateSlot();
    }

    public int getWinAmount()
    {
        // Caches the first inventory Gear with type 4 and itemId 232. Set winItemStale to force a
        // new search. If none is found, 0 is shown.
        if(winItem == null || winItemStale)
        {
            // winItemStale is cleared only on a match. If nothing matches, the inventory is
            // searched again on every call.
            winItem = null;
            for(int i = 0; i < Player2.inventory.size(); i++)
            {
                Gear obj1;
                if((obj1 = (Gear)Player2.inventory.get(i)).type == 4 && obj1.itemId == 232)
                {
                    winItem = obj1;
                    winItemStale = false;
                    break;
                }
            }

        }
        if(winItem != null)
            return winItem.current;
        else
            return 0;
    }

    public final void setItems(Monster3[] newItems)
    {
        new StringBuffer("itemLucky ").append(newItems.length);
        items = null;
        // newItems must not be null, because its length is read above.
        items = newItems;
    }

    public final void addEffect(String s, int i, int j, byte byte0, SpriteSheet font, int k)
    {
        Mob2 effect = new Mob2(s, i, j, byte0, font, k);
        int l;
        // When the returned index equals the list size, no inactive slot exists and the effect is
        // appended. Otherwise it reuses that slot.
        if((l = GameScreen2.indexOfFirstInactive(effects)) == effects.size())
            effects.add(effect);
        else
            effects.set(effect, l);
    }

    public static void clears()
    {
        instance = null;
        // Dropping the shared images makes the next constructor load them again.
        images = null;
        wheelItems = null;
        winItemStale = false;
    }

    
    public static void cinitclone()
    {
    	IntCollector.add(96);
        clearState();
    }

    public static void clearState()
    {
        wheelItems = null;
        winItemStale = false;
    }
    
    public LuckyPanel()
    {
        buttons = new ObjectList();
        effects = new ObjectList((byte)0);
        selected = -1;
        wheelOffset = 0;
        // Each entry is a row index into images[2] for one frame of state 2.
        spriteRows = new int[] {
            0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 
            0, 0, 1, 1, 0, 0, 0, 1, 1, 1, 
            0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 
            0, 0, 0, 0, 0, 0, 0, 0
        };
        // reelColumns picks the 95-pixel column of images[0] and reelRows the 99-pixel row of
        // images[1], both indexed by frame during state 3.
        reelColumns = new int[] {
            0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1, 0, 0, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
            0, 1, 0, 1, 0, 1, 0, 1, 0
        };
        reelRows = new int[] {
            0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
            0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
            1, 1, 0, 0, 1, 1
        };
        revealedCount = 0;
        state = 0;
        width = 260;
        height = 215;
        // This centres the panel on screen. With a screen centre of (cx, cy): left = cx - 130, top
        // = cy - 107, centerX = cx - 30 and centerY = cy + 12. rowHeight = 190 / 5 + 5 = 43, so
        // textX = cx + 90 and textY = cy - 49.
        left = ScreenHolder.screenCenterX - width / 2;
        top = ScreenHolder.screenCenterY - height / 2;
        centerX = left + 100;
        centerY = top + height / 2 + 12;
        rowHeight = (height - 25) / 5 + 5;
        textX = (left + width) - 40;
        textY = top + 15 + rowHeight;
        // Clearing the static array first means every construction reloads the six images.
        images = null;
        loadImages();
        backButton = new Widget(GameText.closeLabel, -1, this);
        button8 = new Widget("", 1, this);
        button6 = new Widget("", 2, 1, this);
        button7 = new Widget("", 2, 2, this);
        button8.place(textX, textY + rowHeight + 5, image8, "");
        button6.place(textX, textY + (rowHeight << 1), image6, "");
        button7.place(textX, textY + rowHeight * 3, image7, "");
        // The list from the top of the constructor is replaced. Its order sets the key indices
        // used by activateSlot.
        buttons = new ObjectList();
        buttons.add(button8);
        buttons.add(button6);
        buttons.add(button7);
        buttons.add(backButton);
        if(GameCanvas.touchScreen)
        {
            int i1;
            // The back button sits near the top-right corner but is kept at least 9 pixels inside
            // the screen width.
            if((i1 = (left + width) - 13) > ScreenHolder.screenWidth - 9)
                i1 = ScreenHolder.screenWidth - 9;
            backButton.place(i1, top + 13, ItemPanel.headerFont, "");
        } else
        {
            PanelRenderer.positionSlot(backButton, 2);
            fireImages = backButton;
            // Without touch, button6 starts selected and highlighted.
            selected = 1;
            button6.active = true;
        }
        checkFreeSpin();
        items = null;
    }

    protected int left;
    protected int top;
    protected int width;
    protected int height;
    protected int textX;
    protected int textY;
    /**
     * Index into buttons, where -1 means nothing is selected.
     */
    protected int selected;
    protected int centerX;
    protected int centerY;
    protected int rowHeight;
    protected int wheelOffset;

    protected int[] spriteRows;
    protected int[] reelColumns;
    protected int[] reelRows;
    /**
     * Animation index shared by the state 2 and state 3 tables, reset on each transition.
     */
    protected int frame;

    protected Widget backButton;
    protected Widget button6;
    protected Widget button7;

    public static LoadedImage images[];

    public static ObjectList wheelItems;
    public int revealedCount;
    public ObjectList buttons;
    /**
     * 0 is idle, 1 is launch, 2 is hiding, 3 is spinning and 4 is finishing. Values 1 to 4 are
     * timed by updateState.
     */
    public int state;
    public ObjectList effects;
    public int mode;
    public int timer;
    public Monster3[] items;
    protected SpriteSheet image6;
    protected SpriteSheet image7;
    private Widget button8;
    protected SpriteSheet image8;
    private Gear winItem;
    /**
     * Set to true to force getWinAmount to search the inventory again.
     */
    public static boolean winItemStale;

}
