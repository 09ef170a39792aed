/*
 * A lucky-wheel menu screen that draws on top of the screen it was opened from and runs a short
 * timed animation before showing a reward dialog. The constructor lays out a fixed 260x215 panel
 * around the canvas centre, loads the shared wheel images and builds four buttons, with touch and
 * key layouts handled separately. Each tick, reset advances the flying effects and then
 * advanceState, which steps `state` from the lead-in (1) through reveal (2), spin (3) and finish
 * (4) back to idle (0), where it opens a MenuDialog listing `items`. drawWheel reads `state`,
 * `frame`, `revealedCount` and `wheelOffset` from the same fields. The static `images`,
 * `wheelItems` and `luckyItemDirty` are shared by every instance and are cleared by clearState or
 * clears.
 */
package game22;

public class LuckyWheelScene extends MenuScreen
{

    /**
     * Resets only the shared wheel list and the lucky-item dirty flag; unlike clears, it keeps
     * `images` and `currentInstance`.
     */
    public static void clearState()
    {
        wheelItems = null;
        luckyItemDirty = false;
    }

    public LuckyWheelScene()
    {
        // Per-frame flags of the three wheel animation phases
        phaseOneFrames = (new int[] {
            0, 0, 0, 0, 0, 1, 1, 0, 0, 0,
            0, 0, 1, 1, 0, 0, 0, 1, 1, 1,
            0, 0, 1, 1, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0
        });
        // phaseTwoFrames (139 entries) and phaseThreeFrames (186 entries) are both indexed by the
        // same `frame` in state 3, which is clamped to phaseTwoFrames.length - 1, so the longer
        // table is never overrun.
        phaseTwoFrames = (new int[] {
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
        });
        phaseThreeFrames = (new int[] {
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
        });
        // Layout from the fixed panel size: rowHeight = (215 - 25) / 5 + 5 = 43, labelX = originX
        // + 220 and labelY = originY + 58, so the three wheel buttons sit at labelY + 48, + 86 and
        // + 129.
        revealedCount = 0;
        state = 0;
        panelWidth = 260;
        panelHeight = 215;
        originX = GameCanvas.centerX - panelWidth / 2;
        originY = GameCanvas.centerY - panelHeight / 2;
        centerX = originX + 100;
        centerY = originY + panelHeight / 2 + 12;
        rowHeight = (panelHeight - 25) / 5 + 5;
        labelX = (originX + panelWidth) - 40;
        labelY = (originY + 15) + rowHeight;
        images = null;
        // Must run before the configure calls below, which pass the lucky6/7/8 frame sequences
        // that this call creates.
        loadImages();
        backButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        middleButton = new ButtonWidget("", 1, this);
        // The left and right buttons share id 2 and differ only in their extra argument;
        // handleDrag reaches them through case 2.
        leftButton = new ButtonWidget("", 2, 1, this);
        rightButton = new ButtonWidget("", 2, 2, this);
        middleButton.configure(labelX, labelY + rowHeight + 5, lucky8Image, "");
        leftButton.configure(labelX, labelY + rowHeight * 2, lucky6Image, "");
        rightButton.configure(labelX, labelY + rowHeight * 3, lucky7Image, "");
        // The list order sets the index used by selectedButton: 0 middle, 1 left, 2 right, 3 back.
        // Key navigation is clamped to 0..2, so the back button is never picked by moving.
        buttons = new ObjectList();
        buttons.add(middleButton);
        buttons.add(leftButton);
        buttons.add(rightButton);
        buttons.add(backButton);
        int xx;
        if(MainCanvas.hasPointerEvents)
        {
            // The close button goes near the panel's top-right corner but is held at least 9 px
            // inside the screen; for example, with a 240-wide screen centred at 120, originX is
            // -10 and 237 is clamped to 231.
            xx = originX + panelWidth - 13;
            if(xx > GameCanvas.screenWidth - 9)
                xx = GameCanvas.screenWidth - 9;
            backButton.configure(xx, originY + 13, GamePanel.buttonA, "");            
        } else
        {
            InterfaceDrawer.positionWidget(backButton, 2);
            defaultButton = backButton;
            // Index 1 is leftButton, so its highlight is turned on to match the starting
            // selection.
            selectedButton = 1;
            leftButton.autoFrame = true;
        }
        
        checkBonusReady();
        items = null;
    }

    /**
     * Button callback. Id -1 returns to the previous screen, or opens the chat box when there is
     * none. Id 1 always sends 4. Id 2 sends dragAmount cast to byte, so only its low 8 bits are
     * sent.
     */
    public void handleDrag(int buttonId, int dragAmount)
    {
        switch(buttonId)
        {
        case -1: 
            if(previous != null)
                previous.enterFrom(previous.previous);
             else
                MainCanvas.chatBox.open();
            break;

        case 1: 
            PacketSender3.getInstance().sendByte12((byte)4);
            break;

        case 2: 
            PacketSender3.getInstance().sendByte12((byte)dragAmount);
            break;
        }
    }

    /**
     * Walks Hero.allUnits until the first item with type 4 and subType 0; it has no result and
     * changes no state.
     */
    public static void checkBonusReady()
    {
        for(int i = 0; i < Hero.allUnits.size(); i++)
        {
            Item item = (Item)Hero.allUnits.get(i);
            if(item.type == 4 && item.subType == 0)
                return;
        }

    }

    /**
     * Places items on two rings around the hub. MathUtils cos/sin values are divided by 1000 here.
     * The first 8 items sit 66 px out at 45-degree steps; for i = 2 the angle is 90, so the item
     * lands about 66 px below the centre. Later items sit 32 px out (<< 5) at 60-degree steps plus
     * 30; for i = 8 the raw angle is 510, which goes through normalizeAngle before lookup.
     * wheelItems must be non-null.
     */
    public void layoutWheelItems()
    {
        for(int i = 0; i < wheelItems.size(); i++)
        {
            Item item = (Item)wheelItems.get(i);
            if(i < 8)
            {
                item.slotX = centerX + MathUtils.cos(MathUtils.normalizeAngle(i * 360 / 8)) * 66 / 1000;
                item.slotY = centerY + MathUtils.sin(MathUtils.normalizeAngle(i * 360 / 8)) * 66 / 1000;
            } else
            {
                item.slotX = (centerX + 1) + (MathUtils.cos(MathUtils.normalizeAngle(i * 360 / 6 + 30)) << 5) / 1000;
                item.slotY = centerY + (MathUtils.sin(MathUtils.normalizeAngle(i * 360 / 6 + 30)) << 5) / 1000;
            }
        }

    }

    /**
     * The previous screen is drawn first so this panel overlays it; the dialog frame is skipped on
     * small screens.
     */
    public void drawInfo(Painter g)
    {
        if(previous != null)
            previous.drawInfo(g);
        MainCanvas.resetClip(g);
        if(!MainCanvas.smallScreen)
            InterfaceDrawer.drawDialogFrame(g, originX, originY, panelWidth, panelHeight);
        drawWheel(g);
        for(int i = 0; i < buttons.size(); i++)
        {
            ButtonWidget button = (ButtonWidget)buttons.get(i);
            button.drawButton(g, button.posX, button.posY);
        }

        drawEffects(g);
    }

    public void drawWheel(Painter g)
    {
        // If the shared images were cleared, they are reloaded and this frame draws nothing.
        if(images == null)
        {
            loadImages();
            return;
        }
        g.drawImage(images[5], labelX, labelY, 3);
        InterfaceDrawer.drawTextBox(g, "" + getLuckyValue(), labelX, labelY + 12, 2, 5);
        if(state == 3 && wheelItems != null)
        {
            // While spinning, draws three neighbouring items with wraparound; with wheelOffset 0
            // and 10 items, i = -1 gives slot 9. Higher i is drawn higher on screen (centerY - i *
            // 14).
            for(int i = -1; i < 2; i++)
            {
                int itemSlot = wheelOffset + i;
                int wheelSize = wheelItems.size();
                if(itemSlot < 0)
                    itemSlot = wheelSize + itemSlot;
                else if(itemSlot >= wheelSize)
                    itemSlot -= wheelSize;
                ((Item)wheelItems.get(itemSlot)).drawFrame(g, centerX, centerY - i * 14, 24, (byte)0);
            }

        }
        int fy = 0;
        int pulseY = 0;
        if(state == 3)
        {
            fy = phaseTwoFrames[frame];
            pulseY = phaseThreeFrames[frame];
        }
        // The wheel is drawn as two halves from one 95x190 region, the second with transform 2
        // placed to the right of the centre; fy picks column 0 or 1 of the sheet from the state-3
        // table.
        g.drawRegion(images[0], fy * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
        g.drawRegion(images[0], fy * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
        g.drawRegion(images[1], 0, pulseY * 99, 99, 99, 0, centerX, centerY, 3);
        if(state == 1 || state == 0)
        {
            g.drawRegion(images[3], 0, 0, 33, 33, 0, centerX, centerY, 3);
        } else
        if(state == 2)
        {
            int topY = centerY;
            // During the first 24 ticks of state 2 the hub blinks by phaseOneFrames; after that
            // two images[4] rows are drawn stacked 1 px apart.
            if(stateTimer <= 23)
            {
                g.drawRegion(images[2], 0, phaseOneFrames[frame] * 33, 33, 33, 0, centerX, topY, 3);
            } else
            {
                g.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
                g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
            }
        } else
        {
            g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
        }
        // Items at indices below revealedCount are hidden, so the reveal step makes them vanish
        // one by one; wheelItems must be non-null in states 0 to 2.
        if(state == 2 || state == 0 || state == 1)
        {
            for(int i = 0; i < wheelItems.size(); i++)
            {
                Item item = (Item)wheelItems.get(i);
                if(i >= revealedCount)
                    item.drawFrame(g, item.slotX, item.slotY, 24, (byte)0);
            }

        }
    }

    /**
     * Draws effects whose frameDelay is non-negative or exactly -1; effects with lower values are
     * skipped this frame.
     */
    public final void drawEffects(Painter g)
    {
        for(int i = 0; i < effects.size(); i++)
        {
            PathSteerer effect = (PathSteerer)effects.get(i);
            if(effect.frameDelay >= 0)
                effect.draw(g);
            else
            if(effect.frameDelay == -1)
                effect.draw(g);
        }

    }

    /**
     * Fills the shared images array from lucky0.png to lucky5.png once for all instances. The
     * three button frame sequences are per instance and are created only when this instance has
     * none.
     */
    public void loadImages()
    {
        if(images == null)
        {
            images = new Picture[6];
            for(int i = 0; i < images.length; i++)
                images[i] = Picture.loadFromResource("/interface/" + "lucky".concat(String.valueOf(String.valueOf(i))) + ".png");

        }
        if(lucky8Image == null)
        {
            lucky8Image = new FrameSequence(Picture.loadFromResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new FrameSequence(Picture.loadFromResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new FrameSequence(Picture.loadFromResource("/interface/lucky7.png"), 40, 42);
        }
    }

    /**
     * Per-tick update: refreshes the screen below, ticks every effect, and drops the ones that
     * report blocked. The i-- keeps the element that shifts into the removed slot from being
     * skipped.
     */
    public void reset()
    {
        if(previous != null)
            previous.reset();
        for(int i = 0; i < effects.size(); i++)
        {
            PathSteerer effect = (PathSteerer)effects.get(i);
            effect.reset();
            if(effect.blocked)
            {
                effects.remove(effect);
                i--;
            }
        }

        advanceState();
    }

    /**
     * stateTimer is incremented before any check, so the thresholds below count ticks since the
     * last reset of the timer.
     */
    public void advanceState()
    {
        stateTimer++;
        if(state == 1)
        {
            if(stateTimer == 5)
            {
                // Five ticks into the lead-in, an effect flies from the left or right button to
                // just off the hub, chosen by bonusFlag.
                if(bonusFlag == 0)
                    effects.add(WorldScreen.createEffect((short)78, 1, leftButton.posX, leftButton.posY, centerX - 5, centerY - 5));
                else
                    effects.add(WorldScreen.createEffect((short)78, 2, rightButton.posX, rightButton.posY, centerX - 5, centerY - 5));
            }
            // Both this branch and the one below make the same move to state 2. stateTimer becomes
            // -10, which gives a 10-tick pause before frames advance or items are revealed.
            if(stateTimer == 33)
            {
                state = 2;
                stateTimer = -10;
                frame = 0;
                effects.add(WorldScreen.createEffect((short)53, 0, centerX, centerY, centerX, centerY));
                revealedCount = 0;
            }
            if(stateTimer >= 100)
            {
                state = 2;
                stateTimer = -10;
                frame = 0;
                effects.add(WorldScreen.createEffect((short)53, 0, centerX, centerY, centerX, centerY));
                revealedCount = 0;
            }
        } else
        if(state == 2)
        {
            if(stateTimer >= 0)
                frame++;
            if(frame >= phaseOneFrames.length)
                frame = phaseOneFrames.length - 1;
            // This is checked before the reveal code. On the tick that reaches 30, stateTimer
            // turns negative and no reveal happens.
            if(stateTimer >= 30)
            {
                state = 3;
                stateTimer = -5;
                frame = 0;
            }
            if(stateTimer >= 0)
            {
                // The reveal speeds up: every 5 ticks below 6, every 3 ticks from 6 to 15, then
                // every 2 ticks. That gives reveals at ticks 0, 5, 6, 9, 12, 15 and the even ticks
                // 16 to 28, which is 13 reveals in all.
                int flipTimer = revealedCount;
                if(stateTimer < 6)
                {
                    if(stateTimer % 5 == 0)
                        revealedCount++;
                } else
                if(stateTimer < 16)
                {
                    if(stateTimer % 3 == 0)
                        revealedCount++;
                } else
                if(stateTimer % 2 == 0)
                    revealedCount++;
                if(revealedCount != flipTimer)
                    return;
            }
        } else
        if(state == 3)
        {
            // The spin moves the three-item window one slot every other canvas frame and wraps at
            // the list size.
            if(MainCanvas.frameCounter % 2 == 0)
                wheelOffset++;
            if(wheelItems != null && wheelOffset >= wheelItems.size())
                wheelOffset = 0;
            if(stateTimer >= 0)
                frame++;
            if(frame >= phaseTwoFrames.length)
                frame = phaseTwoFrames.length - 1;
            if(stateTimer >= 100)
            {
                state = 4;
                stateTimer = 0;
            }
        } else
        if(state == 4)
        {
            // After 5 ticks the screen goes back to idle and replaces itself with a treasure
            // dialog built from `items`, as stored by setItems.
            revealedCount = 0;
            if(stateTimer >= 5)
            {
                state = 0;
                stateTimer = 0;
                MenuDialog s = new MenuDialog();
                s.init((byte)20, GameTextTable.treasureLabel, "", items, (short)-1);
                MainCanvas.setScreen(s);
            }
        }
    }

    /**
     * Key navigation: group 1 moves the selection down and group 3 moves it up, clamped to 0..2,
     * and key 5 activates the selected button. Highlights are refreshed only after a move, so
     * exactly the selected index shows autoFrame. With selectedButton still -1, key 5 is ignored.
     */
    public final void activateCurrent()
    {
        boolean changedDefault = false;
        if(MainCanvas.isGroupPressed(1))
        {
            if(selectedButton > 0)
                selectedButton--;
            MainCanvas.clearGroup(1);
            changedDefault = true;
        } else
        if(MainCanvas.isGroupPressed(3))
        {
            if(selectedButton < 2)
                selectedButton++;
            MainCanvas.clearGroup(3);
            changedDefault = true;
        }
        if(MainCanvas.keyPressed[5] && selectedButton != -1)
        {
            MainCanvas.clearKeyPressedAt(5);
            ((ButtonWidget)buttons.get(selectedButton)).activate();
        }
        if(changedDefault)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                ButtonWidget button = (ButtonWidget)buttons.get(i);
                if(i == selectedButton)
                    button.autoFrame = true;
                else
                    button.autoFrame = false;
            }

        }
        super.activateCurrent();
    }

    /**
     * Button input is taken only while idle, so no button can be pressed during the animation.
     */
    public void updateWidgets()
    {
        if(state != 0)
            return;
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                ButtonWidget button = (ButtonWidget)buttons.get(i);
                button.updateInput();
            }

        }
        super.updateWidgets();
    }

    public int getLuckyValue()
    {
        // A rescan runs when nothing is cached or the static dirty flag is set, and drops any
        // earlier luckyItem first. If the scan finds no matching item, the flag stays set, so the
        // next call scans again.
        if(luckyItem == null || luckyItemDirty)
        {
            luckyItem = null;
            for(int i = 0; i < Hero.allUnits.size(); i++)
            {
                Item item = (Item)Hero.allUnits.get(i);
                if(item.type == 4 && item.subType == 232)
                {
                    luckyItem = item;
                    luckyItemDirty = false;
                    break;
                }
            }

        }
        if(luckyItem != null)
            return luckyItem.quantity;
        else
            return 0;
    }

    /**
     * The array is kept by reference, not copied, and handed to the reward dialog when state 4
     * ends.
     */
    public final void setItems(Projectile allItems[])
    {
        (new StringBuffer("itemLucky ")).append(allItems.length);
        items = null;
        items = allItems;
    }

    public final void addEffect(String msg, int x, int y, byte type, FrameSequence template, int frame)
    {
        FlyingText effect2 = new FlyingText(msg, x, y, type, template, frame);
        int freeSlot;
        // A free slot equal to the list size means none was found, so the text is appended;
        // otherwise the slot index is passed to add.
        if((freeSlot = WorldScreen.findFreeSlot(effects)) == effects.size())
        {
            effects.add(effect2);
            return;
        } else
        {
            effects.add(effect2, freeSlot);
            return;
        }
    }
    
    /**
     * Also clears the shared images and the current instance, so the next drawWheel reloads the
     * pictures first.
     */
    public static void clears()
    {
    	currentInstance = null;
        images = null;
        wheelItems = null;
        luckyItemDirty = false;
    }
    public static LuckyWheelScene currentInstance;
    public ObjectList buttons = new ObjectList();
    public ObjectList effects = new ObjectList((byte)0);
    protected int originX;
    protected int originY;
    protected int panelWidth;
    protected int panelHeight;
    /**
     * -1 means nothing is selected; the constructor sets 1 when there are no pointer events.
     */
    protected int selectedButton = -1;
    protected int frame;
    protected int centerX;
    protected int centerY;
    protected int labelX;
    protected int labelY;
    protected int rowHeight;
    protected int wheelOffset = 0;
    /**
     * Phase states are 0 idle, 1 lead-in, 2 reveal, 3 spin and 4 finish. stateTimer is set to a
     * negative value on some changes to delay frame advance.
     */
    public int stateTimer;
    public int bonusFlag;
    public int state;
    protected ButtonWidget backButton;
    protected ButtonWidget leftButton;
    protected ButtonWidget rightButton;
    private ButtonWidget middleButton;
    protected FrameSequence lucky8Image;
    protected FrameSequence lucky6Image;
    protected FrameSequence lucky7Image;
    /**
     * Static and shared by every instance; loaded lazily by loadImages.
     */
    public static Picture images[];
    protected int phaseOneFrames[];
    protected int phaseTwoFrames[];
    protected int phaseThreeFrames[];
    public static ObjectList wheelItems;
    /**
     * Count of wheelItems hidden from the front of the list during the reveal; reset to 0 when
     * leaving state 1 and during state 4.
     */
    public int revealedCount;
    private Item luckyItem;
    /**
     * Set from outside to force getLuckyValue to rescan Hero.allUnits on its next call.
     */
    public static boolean luckyItemDirty;
    public Projectile items[];

    /**
     * Runs registration first, then the same reset of shared state that cinitclone performs.
     */
    static 
    {
    	Static.regClass(133);
        
        cinitclone();
    }
    
    /**
     * Adds 96 to IntList, then clears the shared wheel list and dirty flag.
     */
    public static void cinitclone()
    {
        IntList.add(96);
        clearState();
    }
}
