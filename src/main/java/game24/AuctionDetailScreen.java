/*
 * Shows a centred detail panel for one SocialEntry: a header, an amount line, a scrollable list of
 * the entry's line labels, and one close button. The constructor sizes the panel from
 * SlotPanel.instance, wraps each label as "count baseName", and builds a ScrollPhysics and a
 * ScrollBar for the same list rectangle. Each frame, reset steps the scroll physics and syncs the
 * slider thumb, activateSlot handles keys, and drawWidgets paints the parent screen first and then
 * this panel. Button actions arrive in onDrag by action code.
 */
package game24;

public final class AuctionDetailScreen extends ItemRowScreen
{
    
    /**
     * Scroll state for the line list; drawWidgets translates by its targetOffset, and a positive
     * maxOffset makes the slider visible.
     */
    private ScrollPhysics scrollBar;
    
    private SocialEntry item;
    
    private ActionButton closeButton;
    
    private ObjectList buttons;
    
    /**
     * Index into buttons that keys 0 and 2 move and key 5 activates.
     */
    private int selectedIndex;
    
    private ScrollBar slider;
    
    /**
     * Line that up/down key scrolling keeps near the middle of the list.
     */
    private int scrollIndex;
    
    /**
     * Visible list height; for example a height of 300 and a default button height of 30 leave 300
     * - 80 - 30 = 190.
     */
    private int listHeight;
    
    /**
     * Left inset of each line; it is also taken off the list width, and twice its value is added
     * to the scroll extent as padding.
     */
    private int indent;
    
    public static void resetStatics()
    {
    }
    
    public static void initClass()
    {
        IntegerRegistry.register( 73 );
        resetStatics();
    }
    
    public AuctionDetailScreen( final byte id, final SocialEntry entry )
    {
        super( id );
        this.buttons = new ObjectList();
        this.scrollIndex = 0;
        this.slider = new ScrollBar();
        this.item = entry;
        // Wide panels keep a 10 pixel margin on each side, so a width of 240 becomes 220, while
        // narrower panels take the full width.
        if ( SlotPanel.instance.width > 180 )
        {
            this.width = SlotPanel.instance.width - 20;
        }
        else
        {
            this.width = SlotPanel.instance.width;
        }
        this.height = SlotPanel.instance.height;
        this.originX = GameScreen.centerX - this.width / 2;
        this.originY = GameScreen.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.scrollIndex = 0;
        this.rowHeight = 29;
        this.indent = 5;
        this.listHeight = this.height - 80 - ActionButton.defaultHeight;
        this.closeButton = new ActionButton( GameTexts.closeLabel, -1, this );
        this.buttons.clear();
        this.buttons.add( this.closeButton );
        this.layoutItemsAt( 0, this.buttons );
        // Scroll extent is the full line height minus the visible height plus padding, e.g. 10
        // lines give 10*29 - 190 + 10 = 110.
        final int totalHeight = this.item.source.lineCount * this.rowHeight - this.listHeight + ( this.indent << 1 );
        this.scrollBar = new ScrollPhysics( this.originX + 10, this.originY + 68, this.width - 20 - this.indent, this.listHeight, totalHeight, true );
        // The slider sits at the right edge, one pixel below the list top used by the scroll
        // physics.
        this.slider.setup( this.originX + this.width - 10, this.originY + 69, this.listHeight );
        for ( int i = 0; i < this.item.source.lines.size(); ++i )
        {
            final MultiLineLabel label = (MultiLineLabel) this.item.source.lines.get( i );
            final Item item = label;
            // Wrap width leaves 70 pixels of the panel width for the frame and slider.
            label.labels = Fonts.labelFont.wrapText( new StringBuffer().append( item.count ).append( " " ).append( item.baseName ).toString(), this.width - 70 );
        }
    }
    
    /**
     * Dispatches button actions; type -1 is the action code given to the close button.
     */
    public final void onDrag( final int type, final int index )
    {
        switch ( type )
        {
            case 0:
            {
                // The entry key is narrowed to a byte before sending.
                MessageSender.getInstance().sendItemKey( (byte) this.item.key );
                break;
            }
            case -1:
            {
                // Returns the slot panel to the state stored in Game.returnState.
                SlotPanel.instance.setActiveValue( Game.returnState );
                break;
            }
        }
    }
    
    public final void drawWidgets( final Painter c )
    {
        if ( this.parent != null )
        {
            this.parent.drawWidgets( c );
        }
        Game.drawBackground( c );
        final int textX = this.originX + 10;
        final int textY = this.originY + 38;
        InterfaceDrawer.drawPanel( c, this.originX, this.originY, this.width, this.height, 0 );
        c.setColor( -805042 );
        c.fillRoundRect( this.originX + 10, this.originY + 16, this.width - 20, 16 );
        InterfaceDrawer.drawOutlinedText( c, GameTexts.rewardColon, this.originX + this.width / 2, this.originY + 18, 2, 6, 5 );
        Fonts.FontRenderer.drawText( c, new StringBuffer().append( GameTexts.rubyConsumeLabel ).append( " " ).append( MapScreen.formatCount( this.item.source.amount ) ).append( " " ).toString(), textX, textY, 0 );
        Fonts.FontRenderer.drawText( c, GameTexts.receivedColon, textX, textY + 14, 0 );
        // textY + 30 equals originY + 68, so the frame lines up with the clip and scroll rectangle
        // below.
        InterfaceDrawer.drawSlotFrame( c, textX, textY + 30, this.width - 20 - this.indent, this.listHeight, (byte) 0, 4 );
        Game.drawBackground( c );
        // The line list is clipped and shifted by the scroll offset
        c.setClip( this.originX + 10, this.originY + 68, this.width - 20 - this.indent, this.listHeight );
        c.translate( 0, -this.scrollBar.targetOffset );
        this.paintBids( c, this.originX + 10, this.originY + 73 );
        Game.drawBackground( c );
        Game.drawBackground( c );
        // With nothing to scroll the slider is not drawn.
        if ( this.scrollBar.maxOffset > 0 )
        {
            this.slider.draw( c );
        }
        if ( this.buttons != null )
        {
            for ( int i = 0; i < this.buttons.size(); ++i )
            {
                final ActionButton btn = (ActionButton) this.buttons.get( i );
                btn.drawAt( c, btn.posX, btn.posY );
            }
        }
    }
    
    /**
     * Draws lineCount labels stacked rowHeight apart from y; a null item draws nothing.
     */
    private void paintBids( final Painter c, final int x, int y )
    {
        if ( this.item == null )
        {
            return;
        }
        for ( int j = 0; j < this.item.source.lineCount; ++j )
        {
            final MultiLineLabel line = (MultiLineLabel) this.item.source.lines.get( j );
            line.drawLabel( c, x + this.indent, y );
            y += this.rowHeight;
        }
    }
    
    /**
     * Per-frame update; the scroll step runs before updateThumb so the thumb shows this frame's
     * offset.
     */
    public final void reset()
    {
        if ( this.parent != null )
        {
            this.parent.reset();
        }
        super.reset();
        this.scrollBar.step();
        this.slider.updateThumb( this.scrollBar.targetOffset, this.scrollBar.maxOffset );
    }
    
    public final void activateSlot()
    {
        if ( this.buttons != null )
        {
            final int maxBtnIndex = this.buttons.size();
            if ( Game.isNavigating() && maxBtnIndex > 0 )
            {
                // The previous index is kept so hover flags are rewritten only when the selection
                // actually changes.
                final int tmpIndex = this.selectedIndex;
                if ( Game.isKeyPressed( 0 ) )
                {
                    --this.selectedIndex;
                    Game.consumeKey( 0 );
                }
                else if ( Game.isKeyPressed( 2 ) )
                {
                    ++this.selectedIndex;
                    Game.consumeKey( 2 );
                }
                this.selectedIndex = InterfaceDrawer.clampIndex( this.selectedIndex, maxBtnIndex - 1, false );
                if ( tmpIndex != this.selectedIndex && Game.isNavigating() )
                {
                    for ( int i = 0; i < maxBtnIndex; ++i )
                    {
                        final ActionButton btn = (ActionButton) this.buttons.get( i );
                        if ( i == this.selectedIndex )
                        {
                            btn.hovered = true;
                        }
                        else
                        {
                            btn.hovered = false;
                        }
                    }
                }
            }
        }
        boolean r = false;
        if ( Game.isKeyPressed( 1 ) )
        {
            --this.scrollIndex;
            Game.consumeKey( 1 );
            r = true;
        }
        else if ( Game.isKeyPressed( 3 ) )
        {
            ++this.scrollIndex;
            Game.consumeKey( 3 );
            r = true;
        }
        if ( r )
        {
            this.scrollIndex = InterfaceDrawer.clampIndex( this.scrollIndex, this.item.source.lineCount - 1, false );
            // Scrolls so the chosen line sits mid-list: scrollIndex 4 with listHeight 190 gives
            // 5*29 - 95 = 50.
            this.scrollBar.setOffset( ( this.scrollIndex + 1 ) * this.rowHeight - this.listHeight / 2 );
        }
        if ( Game.keyStates[5] )
        {
            // The confirm key is cleared before the button acts, so it is handled only once.
            Game.clearKey( 5 );
            if ( this.buttons != null )
            {
                if ( this.selectedIndex < this.buttons.size() )
                {
                    ( (ActionButton) this.buttons.get( this.selectedIndex ) ).activate();
                }
            }
        }
        this.handleExtraInput();
    }
    
    /**
     * Runs after the superclass handler and lets the scroll physics and each button react to
     * pointer input.
     */
    public final void drawArrows()
    {
        super.drawArrows();
        this.scrollBar.updateX();
        if ( this.buttons != null )
        {
            for ( int i = 0; i < this.buttons.size(); ++i )
            {
                ( (ActionButton) this.buttons.get( i ) ).updateInput();
            }
        }
    }
    
    public static void clearStatics()
    {
    }
    
    static
    {
        Static.regClass( 123 );
        initClass();
    }
}
