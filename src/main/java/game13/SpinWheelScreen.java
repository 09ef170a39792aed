/*
 * Runs a lucky-wheel panel whose target slot is handed in through selectSlot. advanceState is
 * called once per tick and walks a state machine: launch (1), center animation (2), fast spin (3),
 * wind-down (4) and reveal (5), then back to idle (0). paintWheel draws whatever the current state
 * and frame call for, reading the item positions that layoutWheel stores in each item's weight and
 * flags. setMoreEntries must supply the per-slot won flags before a spin starts, because
 * advanceSlot reads them and skips won slots. onDrag handles button presses: it sends the choice
 * through MessageSender and flips the spin direction.
 */
package game13;

public final class SpinWheelScreen extends LuckyWheel
{

    public static SpinWheelScreen instance28;
    /**
     * Its position is the start point of the launch effect when bonusFlag is 4.
     */
    private Widget spinButton2;
    private byte pendingSlot; // target slot of the current spin
    /**
     * Direction used by advanceSlot: true steps forward through wheelItems, false steps backward;
     * onDrag flips it on every spin request.
     */
    private boolean clockwise;
    private static SizedImage marker; // marker image over the slot at the spin index
    private static SizedImage centerTitle; // image behind the bonus count
    private byte[] moreEntries; // per-slot flag, 1 = already won
    public String title; // panel title text
    /**
     * Raised by setMoreEntries for each zero flag and lowered by selectSlot. State 1 skips to
     * wind-down when it is not positive, and a finished reveal only moves the marker on while it
     * is positive.
     */
    private int slotsUntilSpin; // slots not yet won
    private Item spinReward; // owned item whose charges are shown as the bonus value

   public static void staticInit()
    {
    }

    public SpinWheelScreen()
    {
        // pendingSlot starts at -1 so that the first selectSlot call with any valid slot counts as
        // new.
        pendingSlot = -1;
        clockwise = false;
        title = "";
        slotsUntilSpin = 0;
        // The height is clamped to the screen before anything is derived from it. At 230,
        // lineHeight is (230 - 25) / 5 + 5 = 46, and textY sits 22 + 46 = 68 pixels below the
        // panel top.
        panelWidth12 = 280;
        panelHeight12 = 230;
        if(panelHeight12 > GameScreen2.screenHeight)
            panelHeight12 = GameScreen2.screenHeight;
        panelX = GameScreen2.centerX - panelWidth12 / 2;
        panelY = GameScreen2.centerY - panelHeight12 / 2;
        centerX = panelX + 110;
        centerY = (panelY + panelHeight12 / 2) + 6;
        lineHeight = (panelHeight12 - 25) / 5 + 5;
        textX = ((panelX + panelWidth12) - 50);
        textY = panelY + 22 + lineHeight;
        images = null;
        loadImages();
        spinButton = new Widget(GameStrings.close, -1, this); // close
        spinButton2 = new Widget("", 1, 4, this);
        leftButton3 = new Widget("", 1, 3, this);
        // Both buttons share textX and stack below the bonus count: spinButton2 one row plus 30
        // pixels down, leftButton3 two rows plus 25.
        spinButton2.configure(textX, textY + lineHeight + 30, lucky8Image, "");
        leftButton3.configure(textX, textY + (lineHeight << 1) + 25, lucky6Image, "");
        buttons = new ObjectList();
        buttons.add(spinButton2);
        buttons.add(leftButton3);
        buttons.add(spinButton);
        // With a pointer, the close button goes to the panel's top-right corner, pulled left to
        // stay at least 9 pixels inside the screen. Without one, it is bound to a key slot, and
        // selectedButton 1 is leftButton3's index in buttons.
        if(GameScreen3.hasPointerEvents)
        {
            int i = panelX + panelWidth12 - 13;
            if(i > GameScreen2.screenWidth - 9)
                i = GameScreen2.screenWidth - 9;
            spinButton.configure(i, panelY + 13, CardPanel.smallSprite, "");
        } else
        {
            PanelPainter.attachSlot(spinButton, 2);
            fireImages = spinButton;
            selectedButton = 1;
            leftButton3.animated = true;
        }
        checkBonusItem();
        prizes = null;
        clockwise = false;
    }

    public final void onDrag(int i, int j)
{
    // Action -1 relinks a stacked previous screen if there is one, otherwise it closes the client
    // screen. Action 1 sends j as a byte and reverses the direction for the next spin. It also
    // sets bonusFlag to 4 when j is 4, otherwise 3, which picks the button that advanceState
    // launches its effect from.
    switch (i) {
        case -1:
            if (previous != null) {
                previous.linkPrevious(previous.previous);
                return;
            }
            GameScreen3.clientState.closeScreen();
            return;
        case 1:
            MessageSender.getInstance().sendByteM((byte) j);
            clockwise = !clockwise;
            if (j == 4) {
                bonusFlag = 4;
                return;
            }
            bonusFlag = 3;
            break;
    }
}

    public final void layoutWheel()
    {
        // The first 16 items sit on a 66-pixel ring at i * 360 / 16 degrees, truncated by integer
        // division (item 1 at 22, item 4 at 90). Any further items sit on a 32-pixel ring (the
        // shift by 5) at 30 + i * 60 degrees. The sin and cos results are multiplied by the radius
        // and divided by 1000.
        for(int i = 0; i < wheelItems.size(); i++)
        {
            Item item = (Item)wheelItems.get(i);
            if(i < 16)
            {
                item.weight = centerX + ((MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 16)) * 66) / 1000);
                item.flags = centerY + ((MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 16)) * 66) / 1000);
                continue;
            }
            item.weight = centerX + 1 + ((MathUtil.cos(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000);
            item.flags = centerY + ((MathUtil.sin(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000);
        }

    }

    public final void loadImages()
    {
        // Each group loads only while its guard is null, so repeated calls do nothing; images
        // holds lucky0 to lucky5 in the order paintWheel indexes them.
        if(images == null)
        {
            images = new SizedImage[6];
            for(int i = 0; i < images.length; i++)
                images[i] = SizedImage.loadScaled((new StringBuffer()).append("/interface/lucky").append(i).append(".png").toString());

        }
        if(lucky8Image == null)
        {
            lucky8Image = new Animation(SizedImage.loadScaled("/interface/oc_sen.png"), 28, 27);
            lucky6Image = new Animation(SizedImage.loadScaled("/interface/lucky6.png"), 40, 42);
            lucky7Image = new Animation(SizedImage.loadScaled("/interface/lucky7.png"), 40, 42);
        }
    }

    public final void drawPanel(GfxContext g)
    {
        // The previous screen is painted first so this panel overlays it; on small screens the
        // tiled background is skipped.
        if(previous != null)
            previous.drawPanel(g);
        GameScreen3.setupViewport(g);
        if(!GameScreen3.smallScreen)
            PanelPainter.drawTiledPanel(g, panelX, panelY, panelWidth12, panelHeight12, 0);
        PanelPainter.drawOutlinedText(g, title, GameScreen2.centerX, panelY - 20, 2, 6, 5);
        paintWheel(g);
        for(int i = 0; i < buttons.size(); i++)
        {
            Widget widget = (Widget)buttons.get(i);
            widget.render(g, widget.posX, widget.posY);
        }

        CardPanel.drawMenu(g, GameScreen2.screenWidth - 78, 4 + GameWorld.topOffset, false);
        paintEffects(g);
    }

    public final void paintWheel(GfxContext g)
{
    // Until images exist, this frame only starts loading and draws nothing.
    if (images == null) {
        loadImages();
        return;
    }

    // --- 1. Title image and bonus count ---
    if (centerTitle == null) {
        // The title image is fetched lazily and retried every frame until the cache returns a
        // handle; until then only the number is drawn.
        ImageHandle handle = ImageCache.getImageHandle((short) 800, ImageCache.archive, (short) 23000);
        if (handle != null)
            centerTitle = handle.image;
    }
    if (centerTitle != null)
        g.drawImage(centerTitle, textX, textY, 3);
    PanelPainter.drawBoldText(g, (new StringBuffer()).append(getBonusValue()).toString(),
                              textX + 1, textY + 13, 2, 5);

    // --- 2. Items around the spin index, states 3 and 4 only ---
    if ((state == 3 || state == 4) && wheelItems != null) {
        // Shows the slot at the spin index with its two neighbours stacked through the center,
        // wrapping at both ends. With 20 items and spinIndex 0, the indices are 19, 0 and 1, drawn
        // at centerY + 14, centerY and centerY - 14.
        for (int offset = -1; offset < 2; offset++) {
            int index = spinIndex + offset;
            int count = wheelItems.size();
            if (index < 0)
                index += count;
            else if (index >= count)
                index -= count;
            Item neighbour = (Item) wheelItems.get(index);
            neighbour.drawFull(g, centerX, centerY - (offset * 14), 24, (byte) 0);
        }
    }

    // --- 3. Wheel base and inner ring ---
    int column = 0;
    int row = 0;
    if (state == 5) { // reveal: animated frames of the base and ring
        column = cycleColumns[frame];
        row = cycleRowSteps[frame];
    }

    // The base is one 95 by 190 column of images[0] drawn twice, the first copy ending at centerX
    // and the second starting there.
    g.drawRegion(images[0], column * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
    g.drawRegion(images[0], column * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
    g.drawRegion(images[1], 0, row * 99, 99, 99, 0, centerX, centerY, 3);

    // --- 4. Center image ---
    if (state == 1 || state == 0) {
        g.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY, 3);
    }
    else if (state == 2) {
        int y = centerY;
        // timer runs from -10 to 29 in state 2: the animated frame shows up to tick 23, then the
        // two rows of images[4] are stacked one pixel apart.
        if (timer <= 23) {
            g.drawRegion(images[2], 0, cycleRows[frame] * 33, 33, 33, 0, centerX, y, 3);
        } else {
            g.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
            g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
        }
    }
    else {
        g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
    }

    // --- 5. Wheel items, drawn over the background ---
    if (state != 5) { // hidden while the reveal plays
        for (int i = 0; i < wheelItems.size(); i++) {
            Item item = (Item) wheelItems.get(i);
            // Only odd slots among the first 16 get a tile behind them.
            if (i < 16 && i % 2 != 0)
                PanelPainter.tileSet.drawTile(0, item.weight, item.flags, 0, 3, g);
            if (i == spinIndex) {
                // marker under the slot at the spin index
                if (marker == null) {
                    ImageHandle handle = ImageCache.getImageHandle((short) 801, ImageCache.archive, (short) 23000);
                    if (handle != null)
                        marker = handle.image;
                }
                if (marker != null)
                    g.drawRegion(marker, 0, 0, 27, 27, 0, item.weight, item.flags, 3);
            }
            // Once moreEntries is set, it must be at least as long as wheelItems.
            if (moreEntries != null && moreEntries[i] == 1)
                g.drawRegion(images[3], 0, 0, 33, 33, 0, item.weight, item.flags, 3); // slot already won
            else
                item.drawFull(g, item.weight, item.flags, 24, (byte) 0);
        }
    }

    // --- 6. Reveal: center animation, blinking marker and the won item ---
    if (state == 5) {
        g.drawRegion(images[2], 0, cycleRows[frame] * 33, 33, 33, 0, centerX, centerY, 3);
        // The marker shows on even frames only. spinIndex equals pendingSlot when state 5 begins,
        // so the center shows the won item.
        if (frame % 2 == 0) {
            if (marker == null) {
                ImageHandle handle = ImageCache.getImageHandle((short) 801, ImageCache.archive, (short) 23000);
                if (handle != null)
                    marker = handle.image;
            }
            if (marker != null)
                g.drawImage(marker, centerX, centerY, 3);
        }
        ((Item) wheelItems.get(spinIndex)).drawFull(g, centerX, centerY, 24, (byte) 0);
    }
}

    public final void advanceState()
{
    // timer counts ticks within the current state; negative start values act as a pause before
    // that state's work begins.
    timer++;

    if (state == 1) {
        // launch animation; nothing left to win goes straight to wind-down
        if (slotsUntilSpin <= 0) {
            // Timer 20 is already past the wind-down's 15-tick guard, so the reveal starts as soon
            // as the spin index reaches pendingSlot.
            state = 4;
            timer = 20;
            return;
        }

        // At tick 5, the launch effect flies from the chosen button to the hub; at tick 33, the
        // center animation starts after a 10-tick pause.
        if (timer == 5) {
            if (bonusFlag == 4) {
                effects.add(GameWorld.createEffect((short) 78, 1, spinButton2.posX, spinButton2.posY, centerX - 5, centerY - 5));
            } else {
                effects.add(GameWorld.createEffect((short) 78, 2, leftButton3.posX, leftButton3.posY, centerX - 5, centerY - 5));
            }
        }

        if (timer == 33) {
            state = 2;
            timer = -10;
            frame = 0;
            effects.add(GameWorld.createEffect((short) 53, 0, centerX, centerY, centerX, centerY));
        }

        if (timer >= 100) {
            state = 2;
            timer = -10;
            frame = 0;
            effects.add(GameWorld.createEffect((short) 53, 0, centerX, centerY, centerX, centerY));
        }

    } else if (state == 2) {
        // center animation frames
        if (timer >= 0) {
            frame++;
        }
        if (frame >= cycleRows.length) {
            frame = cycleRows.length - 1;
        }
        if (timer >= 30) {
            state = 3;
            timer = -5;
            frame = 0;
        }

    } else if (state == 3) {
        // fast spin, stepping more often as time goes on
        if (timer >= 0) {
            if (timer < 12) {
                if (timer % 6 == 0) {
                    advanceSlot();
                }
            } else if (timer < 20) {
                if (timer % 4 == 0) {
                    advanceSlot();
                }
            } else if (timer % 3 == 0) {
                advanceSlot();
            }
        }
        // switch to wind-down after 100 ticks
        if (timer >= 100) {
            state = 4;
            timer = 0;
        }

    } else if (state == 4) {
        // wind-down until reaching the target slot
        if (timer >= 0) {
            if (timer < 10) {
                if (timer % 4 == 0) {
                    advanceSlot();
                }
            } else if (timer % 6 == 0) {
                advanceSlot();
            }
        }
        if (timer > 15 && spinIndex == pendingSlot) {
            Item item = (Item) wheelItems.get(pendingSlot);
            effects.add(GameWorld.createEffect((short) 53, 0, item.weight, item.flags, item.weight, item.flags));
            state = 5;
            effects.add(GameWorld.createEffect((short) 78, 1, item.weight, item.flags, centerX, centerY));
            timer = 0;
        }
        if (frame % 15 == 0) {}

    } else if (state == 5) {
        // win reveal animation
        if (timer >= 0 && timer % 4 == 0) {
            frame++;
        }
        if (frame >= cycleColumns.length) {
            frame = cycleColumns.length - 1;
        }
        if (timer == 24) {
            effects.add(GameWorld.createEffect((short) 53, 0, centerX, centerY, centerX, centerY));
        }
        if (timer == 34) {
            Item item = (Item) wheelItems.get(pendingSlot);
            ImageHandle handle = item.getDisplayModel();
            if (handle != null && handle.image != null) {
                if (handle.scale == -1) {
                    handle.updateScale();
                }
                addEffect(
                    (new StringBuffer()).append(" x ").append(BattleScreen.formatNumber(item.count)).toString(),
                    centerX, centerY, (byte) 3,
                    new Animation(handle.image, handle.scale),
                    0
                );
            }
        }
        // The advanceSlot call needs the slotsUntilSpin guard because advanceSlot's loop only ends
        // on an unwon slot.
        if (timer == 70) {
            state = 0;
            timer = 0;
            if (pendingSlot >= 0 && pendingSlot < moreEntries.length) {
                moreEntries[pendingSlot] = 1;
            }
            if (slotsUntilSpin > 0) {
                advanceSlot();
            }
        }
    }

    // wrap spin index
    if (wheelItems != null) {
        if (spinIndex >= wheelItems.size()) {
            spinIndex = 0;
        }
        if (spinIndex < 0) {
            spinIndex = wheelItems.size() - 1;
        }
    }
}

    public final void setMoreEntries(byte[] entries)
    {
        // Keeps the caller's array itself, not a copy, and adds to slotsUntilSpin without
        // resetting it first; entries must not be null.
        moreEntries = entries;
        for(int i = 0; i < moreEntries.length; i++)
            if(moreEntries[i] == 0)
                slotsUntilSpin++;

    }

    public final void selectSlot(byte slot)
    {
        // A repeat of the pending slot is ignored, so a duplicate request neither restarts the
        // spin nor lowers the count.
        if(pendingSlot == slot)
        {
            return;
        } else
        {
            pendingSlot = slot;
            slotsUntilSpin--;
            state = 1;
            timer = 0;
            return;
        }
    }

    private void advanceSlot()
    {
        do
        {
            // moreEntries must be set and must hold at least one unwon slot within wheelItems'
            // range.
            spinIndex += clockwise ? 1 : -1;
            if(spinIndex >= wheelItems.size())
                spinIndex = 0;
            if(spinIndex < 0)
                spinIndex = wheelItems.size() - 1;
        } while(moreEntries[spinIndex] == 1);
    }

    public final int getBonusValue()
    {
        // The cached item is reused until LuckyWheel.luckyItemStale is set; otherwise allyUnits is
        // scanned for type 4 with itemId 441. The flag clears only on a match, so with no match
        // every call rescans and returns 0.
        if(spinReward != null && !LuckyWheel.luckyItemStale)
        {
            
        } else
        {
            spinReward = null;
            for(int i = 0; i < Player2.allyUnits.size(); i++)
            {
                Item item = (Item)Player2.allyUnits.get(i);
                if(item.type != 4 || item.itemId != 441)
                    continue;
                spinReward = item;
                LuckyWheel.luckyItemStale = false;
                break;
            }

        }
        if(spinReward != null)
            return spinReward.charges;
        else
            return 0;
    }

    public static void cinitclone()
    {
        IntValueHolder.addValue(126);
        staticInit();
    }

    public static void clears()
    {
        // Dropping the cached marker and title images makes paintWheel fetch them again.
        instance28 = null;
        marker = null;
        centerTitle = null;
    }

    static
    {
        Static.regClass(134);
        cinitclone();
    }
}
