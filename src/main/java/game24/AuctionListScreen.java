/*
 * Shows a scrollable four-column table of auction entries, with bid, buy and receive buttons for
 * each row and floating effects drawn on top. The constructor derives column offsets from the
 * panel width in ninths and builds three button lists indexed by row, so bidButtons,
 * quickBidButtons, cancelButtons and wrappedDescriptions all share row indexes with items. Each
 * frame, reset counts timers down and advances effects, drawArrows routes pointer input to buttons
 * with the scroll offset and maps taps to rows, and drawWidgets paints the visible rows. Button
 * action codes reach onDrag and become messages carrying the entry key, and updateBid applies
 * incoming bid changes to the matching row.
 */
package game24;

public final class AuctionListScreen extends ListPanel2
{
    
    /**
     * One button per row with action 7; it is styled right for rows whose tier is 1.
     */
    private ObjectList bidButtons;
    
    /**
     * One button per row with action 8; it is shown and takes input only while the row has bids.
     */
    private ObjectList quickBidButtons;
    
    /**
     * One button per row with action 9, placed at the same spot as the bid button; paintRow draws
     * at most one of the two for a row.
     */
    private ObjectList cancelButtons;
    
    /**
     * Effects shared by every instance of the screen; freed slots are reused by addEffect, and
     * reset and drawWidgets skip null entries.
     */
    private static ObjectList effects;
    
    /**
     * X offsets of the four columns, measured from the row's left edge in wide layout and from
     * originX otherwise.
     */
    private int[] columnOffsets = new int[4];
    
    /**
     * Zero in wide layout and 10 in narrow layout; a nonzero value also hides the description text
     * in paintRow.
     */
    private int rowYOffset;
    
    private int iconSize;
    
    /**
     * Start of the current one-second countdown tick.
     */
    private long lastTickTime;
    
    /**
     * Wrapped description lines per row, built once for the entries present at construction.
     */
    private String[][] wrappedDescriptions;
    
    private int rowGap;
    
    public static AuctionListScreen instance;
    
    public static void initEffects()
    {
        effects = new ObjectList();
    }
    
    public static void initClass()
    {
        IntegerRegistry.register( 87 );
        initEffects();
    }
    
    public AuctionListScreen( ObjectList itemList )
    {
        super( (byte) 0, itemList, "", 320, 200 );
        this.bidButtons = new ObjectList();
        this.quickBidButtons = new ObjectList();
        this.cancelButtons = new ObjectList();
        this.rowYOffset = 0;
        this.iconSize = 29;
        this.rowGap = 2;
        // Panel width is the screen width minus 188; with a 400 pixel screen that gives 212, and
        // wide layout widens it to 250 and moves it 19 pixels left.
        this.width = GameScreen.screenWidth - 148 - 40;
        int offset = 0;
        if ( Game.wideLayout && this.width < 250 )
        {
            offset = ( 250 - this.width ) / 2;
            this.width = 250;
        }
        if ( !Game.wideLayout )
        {
            // Narrow layout uses the screen width minus 20 and pushes rows down 10 pixels.
            this.width = GameScreen.screenWidth - 20;
            this.rowYOffset = 10;
        }
        this.columnOffsets[0] = 0;
        // Columns take 3/9, 2/9 and 2/9 of the width, with the rest for time; a width of 252 gives
        // offsets 0, 84, 140 and 196.
        this.columnOffsets[1] = this.width / 9 * 3;
        this.columnOffsets[2] = this.columnOffsets[1] + ( this.width / 9 << 1 );
        this.columnOffsets[3] = this.columnOffsets[2] + ( this.width / 9 << 1 );
        this.originX = GameScreen.centerX - this.width / 2 - offset;
        this.originY += this.rowYOffset;
        this.dropY = 35;
        this.rowHeight = 38;
        this.contentHeight = this.height - this.dropY - 10;
        this.emptyText = GameTexts.emptyListLabel;
        this.lastTickTime = System.currentTimeMillis();
        // Action 10 makes onDrag open an InfoDialog for the selected row.
        this.selectButton.actionType = 10;
        this.buttons.clear();
        // Narrow layout puts the OK button and the input field in the button list, while wide
        // layout places the input field at the panel's right edge instead.
        if ( !Game.wideLayout )
        {
            this.buttons.add( this.okButton );
        }
        if ( Game.wideLayout )
        {
            this.inputField.setup( this.originX + this.width, this.originY + 11 + 8, InfoPanel.skinLeft, "" );
        }
        else
        {
            this.buttons.add( this.inputField );
        }
        onItemsChanged( this.buttons );
        this.wrappedDescriptions = new String[this.items.size()][];
        for ( int i = 0; i < this.items.size(); ++i )
        {
            final SocialEntry entry = (SocialEntry) this.items.get( i );
            ActionButton button = new ActionButton( GameTexts.startPriceLabel, 7, i, this );
            // Button top is originY + dropY + row * (rowHeight + rowGap) + 26; for row 2 that is
            // 35 + 2*40 + 26 = 141 below originY, and its x is 36 pixels into the start-price
            // column.
            button.setLabel( this.originX + this.columnOffsets[1] + 26 + 10, this.originY + this.dropY + ( this.rowHeight + this.rowGap ) * i + 26, InterfaceDrawer.buttonFrame, button.label );
            if ( entry.tier == 1 )
            {
                button.setStyleRight();
            }
            this.bidButtons.add( button );
            button = new ActionButton( GameTexts.buyLabel, 8, i, this );
            button.setLabel( this.originX + this.columnOffsets[2] + 26 + 10, this.originY + this.dropY + ( this.rowHeight + this.rowGap ) * i + 26, InterfaceDrawer.buttonFrame, button.label );
            this.quickBidButtons.add( button );
            button = new ActionButton( GameTexts.receiveLabel, 9, i, this );
            button.setLabel( this.originX + this.columnOffsets[1] + 26 + 10, this.originY + this.dropY + ( this.rowHeight + this.rowGap ) * i + 26, InterfaceDrawer.buttonFrame, button.label );
            button.setStyleCenter();
            this.cancelButtons.add( button );
            // The description is wrapped to the first column minus the icon and a 5 pixel gap.
            this.wrappedDescriptions[i] = Fonts.wrapFont.wrapText( entry.extraInfo.baseName, this.columnOffsets[1] - 5 - this.iconSize );
        }
    }
    
    /**
     * The entry is read before the switch, so index must be a valid row for every action type, and
     * the superclass handler runs after each case.
     */
    public final void onDrag( final int type, final int index )
    {
        final SocialEntry entry = (SocialEntry) this.items.get( index );
        switch ( type )
        {
            case 2:
            {
                MessageSender.getInstance().sendCmdType( (byte) -91, (byte) 4 );
                break;
            }
            case 7:
            {
                MessageSender.getInstance().sendBytePair( (byte) 1, (byte) entry.key );
                break;
            }
            case 8:
            {
                MessageSender.getInstance().sendBytePair( (byte) 3, (byte) entry.key );
                break;
            }
            case 9:
            {
                MessageSender.getInstance().sendBytePair( (byte) 2, (byte) entry.key );
                break;
            }
            // The dialog uses the selected row, not the index passed in.
            case 10:
            {
                final SocialEntry selected = (SocialEntry) this.items.get( this.selectedRow );
                final InfoDialog dialog = new InfoDialog( this.kind, selected );
                dialog.openFrom( this );
                break;
            }
        }
        super.onDrag( type, index );
    }
    
    /**
     * With no entries nothing happens; otherwise a menu holding only the select button is shown
     * for the selected row.
     */
    public final void onSelect()
    {
        if ( this.items.size() == 0 )
        {
            return;
        }
        this.selectedItem = (SocialEntry) this.items.get( this.selectedRow );
        if ( this.selectedItem != null )
        {
            final ObjectList buttons = new ObjectList();
            buttons.add( this.selectButton );
            Game.menu.showMenu( buttons, 2, GameTexts.infoLabel );
        }
    }
    
    /**
     * Narrow layout fills the menu for the selected row with select, receive when tier is 1, then
     * bid and buy; in wide layout or with an empty list the menu is shown with no buttons.
     */
    public final void onConfirm()
    {
        final ObjectList buttons = new ObjectList();
        String title = GameTexts.menuLabel;
        if ( this.items.size() > 0 )
        {
            this.selectedItem = (SocialEntry) this.items.get( this.selectedRow );
            if ( this.selectedItem != null && !Game.wideLayout )
            {
                buttons.add( this.selectButton );
                if ( this.selectedItem.tier == 1 )
                {
                    buttons.add( (ActionButton) this.cancelButtons.get( this.selectedRow ) );
                }
                final ActionButton b1 = (ActionButton) this.bidButtons.get( this.selectedRow );
                final ActionButton b2 = (ActionButton) this.quickBidButtons.get( this.selectedRow );
                buttons.add( b1 );
                buttons.add( b2 );
            }
        }
        Game.menu.showMenu( buttons, 2, title );
    }
    
    public final void drawWidgets( final Painter c )
    {
        if ( this.parent != null )
        {
            this.parent.drawWidgets( c );
        }
        Game.drawBackground( c );
        this.paintHeader( c );
        this.inputField.drawAt( c, this.inputField.posX, this.inputField.posY );
        final int btnOx = this.originX + 10;
        // Running top of each row before scrolling, advanced by rowHeight + rowGap per row.
        int temp = this.originY + this.dropY;
        this.paintSelectionBar( c );
        if ( this.items.size() != 0 )
        {
            if ( this.selectedRow >= 0 )
            {
                this.paintCursor( c, btnOx, temp - 1, this.width - 20 );
            }
            for ( int i = 0; i < this.items.size(); ++i )
            {
                // Only rows inside the visible scroll window are painted
                if ( temp - this.scrollBar.targetOffset + this.rowHeight >= this.dropY + this.originY )
                {
                    // The test keeps rows that come within one rowHeight of the visible window on
                    // either side, so partly visible rows are still painted.
                    if ( temp - this.scrollBar.targetOffset - this.rowHeight <= this.dropY + this.contentHeight + this.originY )
                    {
                        this.paintRow( c, (SocialEntry) this.items.get( i ), btnOx, temp, i, this.width - 20 );
                    }
                }
                temp += this.rowHeight + this.rowGap;
            }
        }
        else
        {
            Fonts.FontRenderer.drawText( c, this.emptyText, this.originX + this.width / 2, this.originY + ( this.height - 20 ) / 2, 2 );
        }
        Game.drawBackground( c );
        if ( this.buttons != null )
        {
            for ( int j = 0; j < this.buttons.size(); ++j )
            {
                final ActionButton btn = (ActionButton) this.buttons.get( j );
                btn.drawAt( c, btn.posX, btn.posY );
            }
        }
        if ( this.rightButton != null )
        {
            this.rightButton.drawAt( c, this.rightButton.posX, this.rightButton.posY );
        }
        InfoPanel.drawCompactStatsMenu( c, GameScreen.screenWidth - 78, 4 + GameScene.panelOffsetY );
        // Only effects that have neither reached their target nor been blocked are drawn, the same
        // filter reset uses to advance them.
        for ( int k = 0; k < AuctionListScreen.effects.size(); ++k )
        {
            final Steering effect = (Steering) AuctionListScreen.effects.get( k );
            if ( effect != null )
            {
                if ( !effect.reached )
                {
                    if ( !effect.blocked )
                    {
                        effect.draw( c );
                    }
                }
            }
        }
    }
    
    /**
     * Paints one table row; a null entry is skipped.
     */
    public final void paintRow( final Painter painter, final SocialEntry entry, final int x, final int y, final int row, final int width )
    {
        if ( entry == null )
        {
            return;
        }
        painter.setColor( -2573687 );
        InterfaceDrawer.drawCornerFrame( painter, x, y, width, this.rowHeight );
        // The icon is centred in an iconSize square 4 pixels inside the row corner.
        entry.extraInfo.drawSprite( painter, x + 4 + this.iconSize / 2, y + 4 + this.iconSize / 2, this.iconSize );
        if ( this.rowYOffset == 0 && this.wrappedDescriptions[row] != null )
        {
            int wrapOffset = y + 5;
            for ( int i = 0; i < this.wrappedDescriptions[row].length; ++i )
            {
                Fonts.wrapFont.drawText( painter, this.wrappedDescriptions[row][i], x + 2 + 33, wrapOffset, 0 );
                wrapOffset += 12;
            }
        }
        // In narrow layout the columns are measured from originX rather than from the row's x,
        // which is 10 pixels further right.
        int colX = x;
        if ( !Game.wideLayout )
        {
            colX = this.originX;
        }
        InterfaceDrawer.statIcons.drawFrame( 8, colX + this.columnOffsets[1] + 2, y + 2 + this.rowYOffset, 0, 0, painter );
        InterfaceDrawer.drawTextFont( painter, new StringBuffer().append( entry.extraInfo.currentBid ).toString(), colX + this.columnOffsets[1] + 15, y + 3 + this.rowYOffset, 0, (byte) 5 );
        Fonts font = Fonts.defaultFont;
        if ( Game.useLargeFont )
        {
            font = Fonts.FontRenderer;
        }
        // A timeLeft of -1 shows the not-opened label instead of a time.
        if ( entry.extraInfo.timeLeft == -1 )
        {
            Fonts.dimFont.drawText( painter, GameTexts.notOpenedLabel, colX + this.columnOffsets[3] + ( width - this.columnOffsets[3] ) / 2, y + 13, 2 );
        }
        else
        {
            font.drawText( painter, MapScreen.formatTime( entry.extraInfo.timeLeft ), colX + this.columnOffsets[3] + ( width - this.columnOffsets[3] ) / 2, y + 13, 2 );
        }
        if ( entry.extraInfo.bidCount > 0 )
        {
            InterfaceDrawer.statIcons.drawFrame( 8, colX + this.columnOffsets[2] + 2, y + 2 + this.rowYOffset, 0, 0, painter );
            InterfaceDrawer.drawTextFont( painter, new StringBuffer().append( entry.extraInfo.bidCount ).toString(), colX + this.columnOffsets[2] + 15, y + 3 + this.rowYOffset, 0, (byte) 5 );
        }
        else
        {
            // Rows without bids show a centred placeholder in the buyout column.
            Fonts.FontRenderer.drawText( painter, "---", colX + this.columnOffsets[2] + 26, y + 13, 2 );
        }
        if ( Game.wideLayout )
        {
            // The bid button shows while the timer runs or the tier is 0; otherwise a tier 1 row
            // shows the receive button.
            if ( entry.extraInfo.timeLeft > 0 || entry.tier == 0 )
            {
                final ActionButton btn1 = (ActionButton) this.bidButtons.get( row );
                btn1.drawAnimated( painter );
            }
            else if ( entry.tier == 1 )
            {
                final ActionButton btn2 = (ActionButton) this.cancelButtons.get( row );
                btn2.drawAnimated( painter );
            }
            if ( entry.extraInfo.bidCount > 0 )
            {
                final ActionButton btn3 = (ActionButton) this.quickBidButtons.get( row );
                btn3.drawAnimated( painter );
            }
        }
        // Mark entries whose timer has run out
        if ( entry.extraInfo.timeLeft <= 0 && entry.extraInfo.timeLeft != -1 )
        {
            painter.drawImage( InterfaceDrawer.expiredMark, x + this.iconSize + 8, y + 1, 0 );
        }
    }
    
    public final void paintCursor( final Painter painter, final int x, final int y, final int width )
    {
        painter.setColor( -4840926 );
        // The cursor is offset from y by selectedRow row pitches and is one pixel larger than the
        // row on each side.
        painter.drawRect( x - 1, y + this.selectedRow * ( this.rowHeight + this.rowGap ), width + 1, this.rowHeight + 1 );
    }
    
    /**
     * Each column title is centred over its column span, and the last one is centred in the space
     * left and moved 5 pixels left; narrow layout uses short labels.
     */
    public final void paintHeader( final Painter c )
    {
        InterfaceDrawer.drawPanel( c, this.originX, this.originY, this.width, this.height, 0 );
        c.setColor( -805042 );
        c.fillRoundRect( this.originX + 5, this.originY + 12, this.width - 10, 16 );
        InterfaceDrawer.drawOutlinedText( c, Game.wideLayout ? GameTexts.itemNameLabel : GameTexts.itemNameShortLabel, this.originX + this.columnOffsets[0] + ( this.columnOffsets[1] - this.columnOffsets[0] ) / 2, this.originY + 14, 2, 6, 5 );
        InterfaceDrawer.drawOutlinedText( c, Game.wideLayout ? GameTexts.startPriceLabel : GameTexts.startPriceShortLabel, this.originX + this.columnOffsets[1] + ( this.columnOffsets[2] - this.columnOffsets[1] ) / 2, this.originY + 14, 2, 6, 5 );
        InterfaceDrawer.drawOutlinedText( c, Game.wideLayout ? GameTexts.buyoutPriceLabel : GameTexts.buyoutShortLabel, this.originX + this.columnOffsets[2] + ( this.columnOffsets[3] - this.columnOffsets[2] ) / 2, this.originY + 14, 2, 6, 5 );
        InterfaceDrawer.drawOutlinedText( c, Game.wideLayout ? GameTexts.timeRemainingLabel : GameTexts.timeShortLabel, this.originX + this.columnOffsets[3] + ( this.width - this.columnOffsets[3] ) / 2 - 5, this.originY + 14, 2, 6, 5 );
    }
    
    /**
     * Handles pointer input for the frame; in wide layout an unpositioned soft button responds to
     * a press in a zone at the bottom left, right or centre, 2 * buttonUnit wide and buttonHeight
     * + 10 tall.
     */
    public final void drawArrows()
    {
        this.scrollBar.updateX();
        if ( Game.wideLayout )
        {
            if ( this.leftButton != null )
            {
                if ( this.leftButton.isPositioned() )
                {
                    this.leftButton.updateInput();
                }
                else if ( Game.isPressedIn( 0, GameScreen.screenHeight - Game.buttonHeight - 5, Game.buttonUnit << 1, Game.buttonHeight + 10 ) )
                {
                    this.leftButton.activate();
                }
            }
            if ( this.rightButton != null )
            {
                if ( this.rightButton.isPositioned() )
                {
                    this.rightButton.updateInput();
                }
                else if ( Game.isPressedIn( GameScreen.screenWidth - ( Game.buttonUnit << 1 ), GameScreen.screenHeight - Game.buttonHeight - 5, Game.buttonUnit << 1, Game.buttonHeight + 10 ) )
                {
                    this.rightButton.activate();
                }
            }
            if ( this.centerButton != null )
            {
                if ( this.centerButton.isPositioned() )
                {
                    this.centerButton.updateInput();
                }
                else if ( Game.isPressedIn( GameScreen.centerX - Game.buttonUnit, GameScreen.screenHeight - Game.buttonHeight - 5, Game.buttonUnit << 1, Game.buttonHeight + 10 ) )
                {
                    this.centerButton.activate();
                }
            }
        }
        if ( this.buttons != null )
        {
            for ( int i = 0; i < this.buttons.size(); ++i )
            {
                ( (ActionButton) this.buttons.get( i ) ).updateInput();
            }
        }
        // Row buttons get input only in the states listed here, and the scroll offset is passed so
        // that hit tests match the scrolled positions.
        for ( int i = 0; i < this.items.size(); ++i )
        {
            final SocialEntry entry = (SocialEntry) this.items.get( i );
            if ( entry.extraInfo.timeLeft > 0 )
            {
                ( (ActionButton) this.bidButtons.get( i ) ).handleInputOffset( this.scrollBar.targetOffset );
                if ( entry.extraInfo.bidCount > 0 )
                {
                    ( (ActionButton) this.quickBidButtons.get( i ) ).handleInputOffset( this.scrollBar.targetOffset );
                }
            }
            else if ( entry.tier == 1 )
            {
                ( (ActionButton) this.cancelButtons.get( i ) ).handleInputOffset( this.scrollBar.targetOffset );
            }
        }
        // A tap selects a row; tapping the selected row again opens its menu
        if ( Game.pointerClicked && this.items.size() > 0 )
        {
            if ( Game.wasClickedIn( this.originX, this.originY + this.dropY, this.width, this.contentHeight ) )
            {
                Game.pointerClicked = false;
                // Converts the pointer to a row: 100 pixels below the list top with an offset of
                // 20 and a pitch of 40 gives (100 + 20) / 40 = 3.
                final int row = ( Game.pointerY - ( this.originY + this.dropY ) + this.scrollBar.targetOffset ) / ( this.rowHeight + this.rowGap );
                if ( row >= 0 && row < this.items.size() )
                {
                    if ( this.selectedRow != row )
                    {
                        this.selectedRow = row;
                    }
                    else
                    {
                        this.onSelect();
                    }
                }
            }
        }
    }
    
    /**
     * Rebuilds the scroll physics; with 10 rows at a 40 pixel pitch, a content height of 155 and
     * the padding, the extent is 400 - 155 + itemPadding.
     */
    public final void layoutList()
    {
        final int totalHeight = this.items.size() * ( this.rowHeight + this.rowGap ) - this.contentHeight + this.itemPadding;
        ( this.scrollBar = new ScrollPhysics( this.originX + 10, this.originY + this.dropY, this.width - 20, this.contentHeight, totalHeight, true ) ).setOffset( ( this.selectedRow + 1 ) * ( this.rowHeight + this.rowGap ) - this.contentHeight / 2 );
    }
    
    public final void reset()
    {
        super.reset();
        // Count every running timer down once per second
        if ( Game.currentTime - this.lastTickTime >= 1000L )
        {
            // The tick moves forward by exactly one second rather than to the current time, so if
            // a long frame skips seconds the timers catch up one second per frame afterwards.
            this.lastTickTime += 1000L;
            for ( int i = 0; i < this.items.size(); ++i )
            {
                final SocialEntry entry = (SocialEntry) this.items.get( i );
                if ( entry.extraInfo.timeLeft > 0 )
                {
                    final AuctionListEntry info = entry.extraInfo;
                    // Timers stop at zero; values at or below zero, including -1, are left as they
                    // are.
                    --info.timeLeft;
                }
            }
        }
        for ( int j = 0; j < AuctionListScreen.effects.size(); ++j )
        {
            final Steering effect = (Steering) AuctionListScreen.effects.get( j );
            if ( effect != null )
            {
                if ( !effect.reached )
                {
                    if ( !effect.blocked )
                    {
                        effect.advance();
                    }
                }
            }
        }
    }
    
    /**
     * Applies a bid update to the first entry whose key equals id; if no entry matches, nothing
     * changes.
     */
    public final void updateBid( final byte id, final short user, final int value, final int time )
    {
        // Debug text is built but never used
        new StringBuffer().append( "id = " ).append( id ).append( " Set new value dau gia = " ).append( value ).append( " time = " ).append( time );
        for ( int i = 0; i < this.items.size(); ++i )
        {
            final SocialEntry entry = (SocialEntry) this.items.get( i );
            if ( entry.key == id )
            {
                // If the bidder is the local player, the row gets tier 1 and the right-styled bid
                // button; any other bidder gives tier 0 and resets the style.
                if ( user == GameScene.session.playerId )
                {
                    entry.tier = 1;
                    ( (ActionButton) this.bidButtons.get( i ) ).setStyleRight();
                }
                else
                {
                    entry.tier = 0;
                    ( (ActionButton) this.bidButtons.get( i ) ).resetStyle( (byte) 0 );
                }
                entry.extraInfo.currentBid = value;
                entry.extraInfo.timeLeft = time;
                break;
            }
        }
    }
    
    /**
     * Creates a falling effect and stores it in the first free slot, appending it when
     * findFreeSlot returns the list size.
     */
    public static void addEffect( final String message, final int startX, final int startY, final SpriteSheet icon )
    {
        final FallingItem effect = new FallingItem( message, startX, startY, 10, icon, 8 );
        final int slot = GameScene.findFreeSlot( AuctionListScreen.effects );
        if ( slot == AuctionListScreen.effects.size() )
        {
            AuctionListScreen.effects.add( effect );
        }
        else
        {
            AuctionListScreen.effects.set( effect, slot );
        }
    }
    
    /**
     * After this call the effect list is null, so initEffects must run again before reset,
     * drawWidgets or addEffect use it.
     */
    public static void clearStatics()
    {
        instance = null;
        AuctionListScreen.effects = null;
    }
    
    static
    {
        Static.regClass( 122 );
        initClass();
    }
}
