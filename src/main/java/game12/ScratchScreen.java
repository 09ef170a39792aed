/*
 * Runs a scratch-card panel: a ring of reelItems slots, a cursor that circles them, and one flag
 * per slot marking it as scratched. A button release sends a scratch request and reverses the
 * cursor direction. The reply arrives through setRevealedFlags and setTargetIndex, which start a
 * state sequence in advanceState: 1 flies an effect from the pressed button, 2 plays an opening
 * animation, 3 speeds the cursor up, 4 slows it until it lands on the target, 5 reveals the prize,
 * and 0 waits. paintReels draws every state from the shared state, stateTimer, frameIndex and
 * reelOffset fields.
 */
package game12;

public final class ScratchScreen extends SlotMachine
{
    public static ScratchScreen instance20;

    private Button okButton;

    private byte targetIndex = -1;      // slot chosen by the server, -1 until one arrives
    private boolean clockwise = false;  // direction the cursor steps in
    /**
     * Both static images are fetched lazily from SpriteCache, ids 801 and 800, and are shared by
     * all instances until clears() runs.
     */
    private static GameImage coinImage;
    private static GameImage bonusImage;
    private byte[] revealedFlags;       // 1 marks a slot that is already scratched

    public String title = "";
    private int remaining = 0;          // slots not yet scratched
    /**
     * Cached player card whose quantity getJackpotValue reports.
     */
    private Card prizeCell;

    static
    {
        Static.regClass(134);
        cinitclone();
    }

    public ScratchScreen()
    {
        panelWidth = 280;
        panelHeight = 230;

        // Clamped so the panel never exceeds the screen height; every position below is derived
        // from the clamped value.
        if (panelHeight > GameScreen.screenHeight)
            panelHeight = GameScreen.screenHeight;

        panelX = GameScreen.centerX - panelWidth / 2;
        panelY = GameScreen.centerY - panelHeight / 2;

        reelCenterX = panelX + 110;
        reelCenterY = panelY + panelHeight / 2 + 6;

        // At full height this is (230 - 25) / 5 + 5 = 46, so okButton sits at labelY + 76 and
        // lucky6Button at labelY + 117.
        rowHeight = (panelHeight - 25) / 5 + 5;
        labelX = panelX + panelWidth - 50;
        labelY = panelY + 22 + rowHeight;
        images = null;
        loadImages();

        closeButton = new Button(GameStrings.closeLabel, -1, this);
        okButton = new Button("", 1, 4, this);
        lucky6Button = new Button("", 1, 3, this);

        okButton.configure(labelX, labelY + rowHeight + 30,
                           lucky8Image, "");
        lucky6Button.configure(labelX, labelY + rowHeight * 2 + 25,
                               lucky6Image, "");

        widgets = new ObjectList();
        widgets.add( okButton );
        widgets.add( lucky6Button );
        widgets.add(closeButton);

        if (MainCanvas.smallScreen)
        {
            // keep the close button inside the screen
            int x = panelX + panelWidth - 13;
            if (x > GameScreen.screenWidth - 9)
                x = GameScreen.screenWidth - 9;
            closeButton.configure( x, panelY + 13, ItemSlotPanel.fontSmall, "" );
        }
        else
        {
            InterfaceRenderer.positionWidget( closeButton, 2 );
            defaultButton = closeButton;
            selectedButton = 1;
            lucky6Button.animated = true;
        }

        SlotMachine.checkPromo();
        prizes = null;

        clockwise = false;
    }

    public final void onRelease(final int action, final int lastAction)
    {
        switch (action)
        {
        case -1: // close
            if (parent != null)
                parent.attachTo( parent.parent );
            else
                MainCanvas.playerState.returnToGame();
            break;
        case 1: // reveal
            // A lastAction of 4 sets variant 4, which makes advanceState start the flying effect
            // at okButton; any other value sets variant 3, which starts it at lucky6Button.
            MessageSender.getInstance().sendScratchRequest((byte)lastAction);
            // each request reverses the cursor's direction
            clockwise = !clockwise;
            if (lastAction == 4) {
                variant = 4;
            } else{
                variant = 3;
            }
            break;
        }
    }

    public final void layoutItems()
    {
        Card cell;
        for (int i = 0; i < reelItems.size(); ++i)
        {
            cell = (Card) reelItems.get( i );

            // first 16 slots on the outer ring, the rest on an inner ring
            if (i < 16)
            {
                // Outer slots step by 360 / 16 in integer maths at radius 66, so slot 1 sits at 22
                // degrees and slot 2 at 45.
                cell.cost = reelCenterX + MathUtil.cos( MathUtil.normalizeAngle( i * 360 / 16 ) ) * 66 / 1000;
                cell.exp = reelCenterY + MathUtil.sin( MathUtil.normalizeAngle( i * 360 / 16 ) ) * 66 / 1000;
            }
            else
            {
                // Inner slots use i * 360 / 6 without halving i, at radius 32; for i = 16 the
                // angle is 30 + 960 = 990 before normalizeAngle.
                cell.cost = reelCenterX + 1 + (MathUtil.cos( MathUtil.normalizeAngle( 30 + i * 360 / 6 ) ) << 5) / 1000;
                cell.exp = reelCenterY + (MathUtil.sin( MathUtil.normalizeAngle( 30 + i * 360 / 6 ) ) << 5) / 1000;
            }
        }
    }

    public final void loadImages()
    {
        if (images == null)
        {
            // All six slots, slot 5 included, come from resource files here.
            images = new GameImage[ 6 ];
            for (int i = 0; i < images.length; ++i)
                images[ i ] = GameImage.loadResource( "/interface/lucky" + i + ".png" );
        }
        if (lucky8Image == null)
        {
            // lucky8Image uses a separate sheet with 28 pixel wide frames and is the image for
            // okButton.
            lucky8Image = new SpriteAnimation( GameImage.loadResource( "/interface/oc_sen.png" ),  28, 27 );
            lucky6Image = new SpriteAnimation( GameImage.loadResource( "/interface/lucky6.png" ),  40, 42 );
            lucky7Image = new SpriteAnimation( GameImage.loadResource( "/interface/lucky7.png" ),  40, 42 );
        }
    }

    public final void renderWidgets( CanvasPainter painter )
    {
        // The parent screen is painted first so that this panel appears over it.
        if (parent != null)
            parent.renderWidgets( painter );

        MainCanvas.renderFrame(painter);

        if (!MainCanvas.hideFrames)
            InterfaceRenderer.drawFrame( painter, panelX, panelY, panelWidth, panelHeight, 0 );

        InterfaceRenderer.drawTextOutlined( painter, title, GameScreen.centerX, panelY - 20, 2, 6, 5 );

        paintReels( painter );

        Button b;
        for (int i = 0; i < widgets.size(); ++i)
        {
            b = (Button) widgets.get( i );
            b.draw( painter, b.x, b.y );
        }

        ItemSlotPanel.drawStatusPanel(painter, GameScreen.screenWidth - 78, 4 + GameScene2.menuOffsetY, false);

        paintEffects( painter );
    }

    public final void paintReels(CanvasPainter painter)
    {
        // Without images nothing is drawn on this frame; the images load now and drawing resumes
        // on the next call.
        if (images == null) {
            loadImages();
            return;
        }
        SpriteHandle ss;
        if (bonusImage == null)
        {
            ss = SpriteCache.get( (short)800, SpriteCache.cacheSource, (short)23000 );
            if (ss != null)
                bonusImage = ss.sprite;
        }

        if (bonusImage != null)
        {
            painter.drawImage( bonusImage, labelX, labelY, 3 );
        }

        // The number under the bonus image is the quantity of the card that getJackpotValue finds.
        InterfaceRenderer.drawText( painter,
            "" + getJackpotValue(),
            labelX + 1, labelY + 13,
            2, 5 );

        // While the cursor runs, the current slot is drawn at the centre with its neighbours 14
        // pixels away on either side. With 20 items and reelOffset 0, i = -1 wraps to item 19,
        // which is drawn at reelCenterY + 14.
        if ((state == 3 || state == 4) && reelItems != null)
        {
            Card cel;
            int in;
            // the cursor slot and its two neighbours, wrapping around the list
            for (int i = -1; i < 2; ++i)
            {
                in = reelOffset + i;
                if (in < 0)
                    in = reelItems.size() + in;
                else if (in >= reelItems.size())
                    in -= reelItems.size();

                cel = (Card) reelItems.get( in );
                cel.drawCardFace( painter,
                    reelCenterX, reelCenterY - i * 14,
                    24, (byte)0x00 );
            }
        }

        int xOff = 0, yOff = 0; // animation frame offsets, only used in state 5
        if (state == 5)
        {
            xOff = symbolColumns[ frameIndex ];
            yOff = symbolRows[ frameIndex ];
        }
        // The backdrop is two 95 by 190 regions of images[0], placed left and right of
        // reelCenterX, with the second drawn using transform 2. xOff picks the column and yOff
        // picks the row of the images[1] centre piece.
        painter.drawRegion( images[ 0 ], xOff * 95, 0,
            95, 95 * 2, 0,
            reelCenterX - 94, reelCenterY - 94, 0 );
        painter.drawRegion( images[ 0 ], xOff * 95, 0,
            95, 95 * 2, 2,
            reelCenterX, reelCenterY - 94, 0 );
        painter.drawRegion( images[ 1 ], 0, yOff * 99,
            99, 99, 0,
            reelCenterX, reelCenterY, 3 );

        // The centre shows row 1 of images[4] in states 0 and 1. In state 2 it plays the images[2]
        // animation until stateTimer passes 23, then stacks rows 1 and 0 one pixel apart. Other
        // states show row 0.
        if (state == 1 || state == 0)
        {
            painter.drawRegion( images[ 4 ], 0, 1 * 33,
                33, 33, 0,
                reelCenterX, reelCenterY, 3 );
        }
        else if (state == 2)
        {
            int rewardY = reelCenterY;

            if (stateTimer <= 23)
            {
                painter.drawRegion( images[ 2 ], 0, spriteRows[ frameIndex ] * 33,
                    33, 33, 0,
                    reelCenterX, rewardY, 3 );
            }
            else
            {
                painter.drawRegion( images[ 4 ], 0, 1 * 33,
                        33, 33, 0,
                        reelCenterX, reelCenterY+1, 3 );

                painter.drawRegion( images[ 4 ], 0, 0 * 33,
                    33, 33, 0,
                    reelCenterX, reelCenterY, 3 );
            }
        }
        else
        {
            painter.drawRegion( images[ 4 ], 0, 0 * 33,
              33, 33, 0,
              reelCenterX, reelCenterY, 3 );
        }

        if (state != 5)
        {
            Card cell;
            for (int i = 0; i < reelItems.size(); ++i)
            {
                cell = (Card) reelItems.get( i );
                // Every odd outer slot gets a marker behind it, which is 8 of the 16 outer slots.
                if (i < 16 && i % 2 != 0)
                {
                    InterfaceRenderer.slotMarker.drawFrame( 0,
                            cell.cost, cell.exp,
                            0, 3, painter );
                }

                // cursor highlight
                if (i == reelOffset)
                {
                    if (coinImage == null)
                    {
                        ss = SpriteCache.get( (short)801, SpriteCache.cacheSource, (short)23000 );
                        if (ss != null)
                            coinImage = ss.sprite;
                    }
                    if (coinImage != null)
                    {
                        painter.drawRegion( coinImage, 0, 0*27,
                            27, 27, 0,
                            cell.cost,
                            cell.exp, 3 );
                    }
                }

                // While revealedFlags is null every card face is drawn. Once set, it is indexed by
                // reelItems position, so it needs one entry per item.
                if (revealedFlags != null && revealedFlags[i] == 1)
                {
                    painter.drawRegion( images[ 3 ], 0, 0,
                         33, 33, 0,
                         cell.cost, cell.exp,
                         3 );
                }
                else
                {
                    cell.drawCardFace( painter,
                        cell.cost, cell.exp,
                        24, (byte)0x00 );
                }
            }
        }
        else
        {
            // reveal: show the won card in the centre
            painter.drawRegion( images[ 2 ], 0, spriteRows[ frameIndex ] * 33,
                33, 33, 0,
                reelCenterX,
                reelCenterY, 3 );

            // On even frames the coin covers the centre, so it blinks as frameIndex steps every 4
            // ticks.
            if (frameIndex % 2 == 0)
            {
                if (coinImage == null)
                {
                    ss = SpriteCache.get( (short)801, SpriteCache.cacheSource, (short)23000 );
                    if (ss != null)
                        coinImage = ss.sprite;
                }
                if (coinImage != null)
                painter.drawImage( coinImage,
                    reelCenterX,
                    reelCenterY, 3 );
            }

            // State 5 is entered only when reelOffset equals targetIndex, so this is the won card.
            Card cell = (Card) reelItems.get( reelOffset );
            cell.drawCardFace( painter,
                reelCenterX, reelCenterY,
                24, (byte)0x00 );
        }
    }

    public final void advanceState()
    {
        // The timer rises by one before any state check, so a transition that sets -10 is first
        // seen as -9.
        ++ stateTimer;

        if (state == 1)
        {
            // setTargetIndex has already decremented remaining, so on the last slot this skips the
            // flying effect, the opening animation and the fast spin. It goes straight to the slow
            // phase with the timer at 20, where the cursor steps every 6 ticks.
            if (remaining <= 0)
            {
                state = 4;
                stateTimer = 20;
                frameIndex = 0;
                return;
            }

            if (stateTimer == 5)
            {
                // Effect 78 flies from the pressed button to a point 5 pixels off the reel centre
                // on each axis.
                if (variant == 4) {
                    effects.add(GameScene2.createAction((short)78, 1, okButton.x, okButton.y, reelCenterX - 5, reelCenterY - 5));
                } else {
                    effects.add(GameScene2.createAction((short)78, 2, lucky6Button.x, lucky6Button.y, reelCenterX-5,reelCenterY - 5));
                }
            }
            // After 33 ticks the opening animation begins; the timer value of -10 holds frameIndex
            // still for about 10 ticks.
            if (stateTimer == 33)
            {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;

                effects.add( GameScene2.createAction( (short)53, 0, reelCenterX, reelCenterY, reelCenterX, reelCenterY ) );
            }

            if (stateTimer >= 100)
            {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;

                effects.add( GameScene2.createAction( (short)53, 0, reelCenterX, reelCenterY, reelCenterX, reelCenterY ) );
            }
        }
        else if (state == 2)
        {
            // frameIndex advances one per tick from timer 0 and stays on the last spriteRows
            // entry. The state ends at timer 30, so it lasts about 40 ticks from its -10 start.
            if (stateTimer >= 0)
            {
                ++ frameIndex;
            }

            if (frameIndex >= spriteRows.length)
                frameIndex = spriteRows.length - 1;

            if (stateTimer >= 30)
            {
                state = 3;
                stateTimer = -5;
                frameIndex = 0;
            }
        }
        else if (state == 3)
        {
            // cursor runs, speeding up over time
            if (stateTimer >= 0)
            {
                // After a 5-tick delay the cursor steps at timer 0 and 6, then at 12 and 16, then
                // every 3 ticks from 21 to 99, which is 27 more steps. State 4 begins at timer
                // 100.
                if (stateTimer < 12)
                {
                    if ((stateTimer % 6) == 0)
                    {
                        advanceIndex();
                    }
                }
                else if (stateTimer < 20)
                {
                    if ((stateTimer % 4) == 0)
                    {
                        advanceIndex();
                    }
                }
                else
                {
                    if ((stateTimer % 3) == 0)
                    {
                        advanceIndex();
                    }
                }
            }

            if (stateTimer >= 100)
            {
                state = 4;
                stateTimer = 0;
            }
        }
        else if (state == 4)
        {
            // cursor slows down until it stops on the target
            if (stateTimer >= 0)
            {
                // The cursor steps at timer 4 and 8, then every 6 ticks from 12. It keeps circling
                // until the timer has passed 15 and it sits on targetIndex, so it may go round
                // more than once.
                if (stateTimer < 10)
                {
                    if ((stateTimer % 4) == 0)
                    {
                        advanceIndex();
                    }
                }
                else
                {
                    if ((stateTimer % 6) == 0)
                    {
                        advanceIndex();
                    }
                }
            }

            if (stateTimer > 15 && reelOffset == targetIndex)
            {
                // Effect 53 plays on the won slot and effect 78 flies from it to the centre, then
                // the reveal starts at timer 0.
                Card cell = (Card) reelItems.get( targetIndex );
                effects.add( GameScene2.createAction( (short)53, 0, cell.cost, cell.exp, cell.cost, cell.exp ) );

                state = 5;
                effects.add( GameScene2.createAction( (short)78, 1, cell.cost, cell.exp, reelCenterX, reelCenterY ) );
                stateTimer = 0;
            }

            if (frameIndex % 15 == 0)
            {
            }
        }
        else if (state == 5)
        {
            if (stateTimer >= 0)
            {
                // frameIndex steps every 4 ticks and is held within symbolColumns' length;
                // paintReels reads both offset tables with it.
                if ((stateTimer % 4 == 0))
                    ++ frameIndex;
            }

            if (frameIndex >= symbolColumns.length)
                frameIndex = symbolColumns.length - 1;

            if (stateTimer == 24)
            {
                effects.add( GameScene2.createAction( (short)53, 0, reelCenterX, reelCenterY, reelCenterX, reelCenterY ) );
            }

            // show the prize and its amount
            if (stateTimer == 34)
            {
                // At tick 34 the won card's sprite, if it is loaded, is shown with its count. A
                // frameCount of -1 means the frames are not computed yet, so computeFrames runs
                // first.
                Card what = (Card) reelItems.get( targetIndex );
                SpriteHandle ss = what.getImage();
                if (ss != null && ss.sprite != null)
                {
                    if (ss.frameCount == -1)
                        ss.computeFrames();

                    addEffect( " x " + BattleScreen.formatNumberShort( what.count ),
                        reelCenterX, reelCenterY, (byte) 3,
                        new SpriteAnimation( ss.sprite, ss.frameCount ), 0 );
                }
            }

            if (stateTimer == 70)
            {
                // At tick 70 the target slot is marked as scratched, within the flags' bounds. If
                // any slots remain, the cursor moves on so it never rests on a scratched slot.
                state = 0;
                stateTimer = 0;

                if (targetIndex >= 0 && targetIndex < revealedFlags.length)
                    revealedFlags[ targetIndex ] = 1;
                if (remaining > 0)
                    advanceIndex();
            }
        }

        // Keeps reelOffset inside the list after any step: values past the end wrap to 0 and
        // negative values wrap to the last item.
        if (reelItems != null)
        {
            if (reelOffset >= reelItems.size() )
                reelOffset = 0;
            if (reelOffset < 0)
                reelOffset = reelItems.size() - 1;
        }
    }

    public final void setRevealedFlags( byte[] flags )
    {
        // Each 0 flag is added onto whatever remaining already holds; the flags {1, 0, 0, 1} raise
        // it by 2.
        revealedFlags = flags;

        for (int i = 0; i < revealedFlags.length; ++i)
            if (revealedFlags[ i ] == 0)
                ++ remaining;
    }

    public final void setTargetIndex( byte index )
    {
        // A repeated target is ignored, so resending the same index neither decrements remaining
        // twice nor restarts the animation.
        if (targetIndex == index)
            return;
        targetIndex = index;

        -- remaining;

        state = 1;
        stateTimer = 0;
    }

    // moves the cursor to the next slot that is not yet scratched
    private void advanceIndex()
    {
        do
        {
            // Moves one slot in the direction given by clockwise, wrapping at both ends, and keeps
            // going past flags of 1. The loop ends only on a slot whose flag is not 1.
            reelOffset += (clockwise ? 1 : -1);
            if (reelOffset >= reelItems.size() )
                reelOffset = 0;
            if (reelOffset < 0)
                reelOffset = reelItems.size() - 1;
        }
        while (revealedFlags[ reelOffset ] == 1);
    }

    public final int getJackpotValue()
    {
        // Player2.itemsA is scanned for the card with kind 4 and index 441 when none is cached or
        // jackpotCached is set. A match clears that flag; with no match the result is 0.
        if (prizeCell == null || jackpotCached)
        {
            Card cell;
            for (int i = 0; i < Player2.itemsA.size(); ++i)
            {
                cell = (Card) Player2.itemsA.get( i );
                if (cell.kind == 4 && cell.index == 441)
                {
                    prizeCell = cell;
                    jackpotCached = false;
                    break;
                }
            }
        }

        if (prizeCell != null)
            return prizeCell.quantity;
        return 0;
    }

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        InitTracker.register(126);
        initStatics();
    }

    public static void clears()
    {
        // Resets the instance and both static images so that the next paint fetches them again
        // from SpriteCache.
        instance20 = null;
        coinImage = null;
        bonusImage = null;
    }
}
