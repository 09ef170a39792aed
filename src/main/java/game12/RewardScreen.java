/*
 * Builds a reward spin panel on top of SlotMachine. The constructor centres a 260 by 215 panel,
 * loads its images and puts two image buttons and a close button into widgets. A button release
 * either closes the panel or sends a spin request through MessageSender. layoutItems places
 * reelItems on rings around the reel centre. renderWidgets draws the spin counter over the
 * inherited drawing and retries the bonus image load on every frame.
 */
package game12;

public final class RewardScreen extends SlotMachine
{
    public static RewardScreen instance21;

    /**
     * -1 means there is no bonus image; loadBonusImage looks a sprite up only once this holds
     * another id.
     */
    public short bonusImageId = -1;
    public short spinCount = 0;
    public short selectedSlot = 0;

    static
    {
        Static.regClass(135);
        cinitclone();
    }

    public RewardScreen()
    {
        state = 0;
        panelWidth = 260;
        panelHeight = 215;

        panelX = GameScreen.centerX - panelWidth / 2;
        panelY = GameScreen.centerY - panelHeight / 2;

        reelCenterX = panelX + 100;
        reelCenterY = panelY + panelHeight / 2 + 12;

        // With a panel height of 215 this is (215 - 25) / 5 + 5 = 43, so the two image buttons sit
        // 86 and 129 pixels below labelY.
        rowHeight = (panelHeight - 25) / 5 + 5;
        labelX = panelX + panelWidth - 40;
        labelY = panelY + 15 + rowHeight;
        images = null;
        loadImages();
        // Field initializers run before this body, so bonusImageId is still -1 here and this call
        // loads nothing; renderWidgets repeats the call on each frame.
        loadBonusImage();

        closeButton = new Button(GameStrings.closeLabel, -1, this);
        lucky6Button = new Button( "", 2, 1, this);
        lucky7Button = new Button( "", 2, 2, this);

        lucky6Button.configure(labelX, labelY + rowHeight * 2,
                               lucky6Image, "");
        lucky7Button.configure(labelX, labelY + rowHeight * 3,
                               lucky7Image, "");

        widgets = new ObjectList();
        widgets.add( lucky6Button );
        widgets.add( lucky7Button );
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
        // Case 1 always requests spin type 4, while case 2 passes the button's lastAction on as
        // the type.
        case 1:
            MessageSender.getInstance().sendSpinRequest((byte)4);
            break;
        case 2:
            MessageSender.getInstance().sendSpinRequest((byte)lastAction);
            break;
        }
    }

    public final void layoutItems()
    {
        Card cell;
        for (int i = 0; i < reelItems.size(); ++i)
        {
            cell = (Card) reelItems.get( i );

            // first 8 slots on the outer ring, the rest alternate between two inner arcs
            if (i < 8)
            {
                // Outer slots are 45 degrees apart at radius 66: the cos and sin results are
                // scaled by 66 and divided by 1000, and cost and exp hold the x and y. For i = 2
                // the angle is 90.
                cell.cost = reelCenterX + MathUtil.cos( MathUtil.normalizeAngle( i * 360 / 8 ) ) * 66 / 1000;
                cell.exp = reelCenterY + MathUtil.sin( MathUtil.normalizeAngle( i * 360 / 8 ) ) * 66 / 1000;
            }
            else
            {
                // i / 2 is evaluated first, so i = 8 and i = 9 share step 4: even 8 gets 30 + 240
                // = 270 degrees, and odd 9 gets 210 + 240 = 450 before normalizeAngle. The shift
                // by 5 gives a radius of 32.
                if (i % 2 == 0)
                {
                    cell.cost = reelCenterX + 1 + (MathUtil.cos( MathUtil.normalizeAngle( 30 + i / 2 * 360 / 6 ) ) << 5) / 1000;
                    cell.exp = reelCenterY + (MathUtil.sin( MathUtil.normalizeAngle( 30 + i / 2 * 360 / 6 ) ) << 5) / 1000;
                }
                else
                {
                    cell.cost = reelCenterX + 1 + (MathUtil.cos( MathUtil.normalizeAngle( 210 + i / 2 * 360 / 6 ) ) << 5) / 1000;
                    cell.exp = reelCenterY + (MathUtil.sin( MathUtil.normalizeAngle( 210 + i / 2 * 360 / 6 ) ) << 5) / 1000;
                }
            }
        }
    }

    public final void loadImages()
    {
        if (images == null)
        {
            images = new GameImage[ 6 ];
            for (int i = 0; i < images.length; ++i)
            {
                // slot 5 holds the bonus image from the sprite cache
                if (i != 5)
                    images[ i ] = GameImage.loadResource( "/interface/lucky" + i + ".png" );
            }
        }
        // The three animations are created together, so checking lucky8Image alone decides whether
        // all three need loading.
        if (lucky8Image == null)
        {
            lucky8Image = new SpriteAnimation( GameImage.loadResource( "/interface/lucky8.png" ),  37, 27 );
            lucky6Image = new SpriteAnimation( GameImage.loadResource( "/interface/lucky6.png" ),  40, 42 );
            lucky7Image = new SpriteAnimation( GameImage.loadResource( "/interface/lucky7.png" ),  40, 42 );
        }
    }

    private void loadBonusImage()
    {
        SpriteHandle ss;
        // Keeps trying until the sprite arrives: a null from SpriteCache leaves images[5] empty,
        // so the next call asks again.
        if (images[5] == null && bonusImageId != -1)
        {
            ss = SpriteCache.get( bonusImageId, SpriteCache.cacheSource, (short)23000 );
            if (ss != null)
                images[5] = ss.sprite;
        }
    }

    public final void renderWidgets( CanvasPainter painter )
    {
        loadBonusImage();

        super.renderWidgets( painter );
        // The label is drawn 12 pixels above the spin count, with both at labelX.
        Fonts.bigFont.drawString(painter, "QUAY", labelX, labelY+rowHeight+5 - 12, 2 );
        InterfaceRenderer.drawText(painter, spinCount + "", labelX, labelY+rowHeight+5, 2, 4 );
    }

    public final int getJackpotValue()
    {
        // On this screen the jackpot value is simply selectedSlot.
        return selectedSlot;
    }

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        InitTracker.register(84);
        initStatics();
    }

    public static void clears()
    {
        // Drops the static instance reference.
        instance21 = null;
    }
}
