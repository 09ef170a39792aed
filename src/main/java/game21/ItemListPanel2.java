/*
 * Lists the entries of PlayerUnit.buffList as MapLocation rows with an icon, a title and a note,
 * and opens a Dialog for an entry when it is confirmed. Keys and taps move state, and selectEntry
 * turns it into selectedEntry and restarts the two ScrollingText bars with that entry's texts.
 * tick advances the slider and both bars, and paint draws the cursor row with its texts shifted by
 * the bars' offsets inside a clipped strip. The list is read live from PlayerUnit.buffList rather
 * than stored here, so activate recomputes the slider range from its current size.
 */
package game21;

public final class ItemListPanel2 extends CardPanel
{

	/**
	 * Row height is 32, or 36 in compact layouts. The text bars are recreated once innerWidth and
	 * padding are known, so their widths leave room for the icon and margins. visibleRows adds one
	 * row to cover a partly shown row.
	 */
	public ItemListPanel2( String title ) {
		nameBar = new ScrollingText( 0 );
		priceBar = new ScrollingText( 0 );
		scrollBar = new HealthBar();
		visibleRows = 0;
		
		this.label = title;
		this.scroll = new SliderState();
		tabIcon = 4;
		selectedIndex = 32;
		if( compact )
		{
			selectedIndex = 36;
		}
		// backButton is static, so each new panel replaces the widget shared by all instances.
		backButton = new Widget( TextResources.DisplayLabel, 0, this );
		nameBar = new ScrollingText( innerWidth - ( padding + 16 + 14 ) );
		priceBar = new ScrollingText( innerWidth - ( padding + 16 + 20 ) );
		visibleRows = ( innerHeight / selectedIndex ) + 1;
	}

	/**
	 * defaultButton ends as the selected entry's icon, or null when the list is empty; the scroll
	 * bar sits just right of the panel.
	 */
	public final void activate()
	{
		int j = PlayerUnit.buffList.size() * selectedIndex - innerHeight + padding * 3;
		scroll = new SliderState( titleX, bottomY, innerWidth, innerHeight, j, true );
		scrollBar.setBounds( titleX + innerWidth + padding, bottomY + padding / 2, innerHeight - ( padding << 1 ) );
		if( MainCanvas.isVirtualKeysAllowed() )
		{
			state = 0;
			if( PlayerUnit.buffList.size() > 0  )
			{
				selectEntry( state );
				if ( selectedEntry != null )
				{
					otherImages = selectedEntry.getIcon();
				}
			}
			else
			{
				otherImages = null;
			}
			defaultButton = otherImages;
			return;
		} else
		{
			state = -1;
			return;
		}
	}

	/**
	 * Action 0 opens the selected entry in a dialog; other codes are ignored.
	 */
	public final void onRelease( int f, int key )
	{
		switch( f )
		{
			case 0: // '\0'
				if( selectedEntry == null )
				{
					return;
				}
				openEntry();
				break;
		}
	}

	public final void paint( Painter g )
	{
		MainCanvas.resetClip( g );
		PanelRenderer.drawThemedBox( g, titleX, bottomY, innerWidth, innerHeight - padding, ( byte )0, 4 );
		setClip( g );
		int pad2 = ( padding << 1 );
		int x = padding + 16;
		int row;
		// Rows run from the one at the scroll offset through visibleRows more. For example, target
		// 70 and row height 32 start at row 2 with y = 2 * padding + 64.
		int endRow = ( row = scroll.target / selectedIndex ) + visibleRows;
		int y = pad2 + selectedIndex * row;
		for( ; row < endRow; row++ )
		{
			if( row >= 0 && row < PlayerUnit.buffList.size() )
			{
				MapLocation entry = (MapLocation)PlayerUnit.buffList.get( row );
				PanelRenderer.spareTexture69.draw( entry.category + 1, x + 6, y + selectedIndex / 4, 0, 3, g );
				// Plain text is drawn unless this is the cursor row, the flag is set, a bar is
				// active and the slider has settled (target equals position).
				if( !nameBar.active && !priceBar.active || state != row || !BaseScreen.isFlagSet() || scroll.target != scroll.position )
				{
					if( entry.category == 0 )
					{
						Fonts.headerFont.drawText( g, ( new StringBuffer( String.valueOf( TextResources.NewQuestLabel ) ) ).append( entry.type == 0 ? entry.getTypeName() : "" ).toString(), x + 14, y - 2, 0 );
					}
					else
					{
						Fonts.smallFont.drawText( g, ( new StringBuffer( String.valueOf( entry.title ) ) ).append( entry.getTypeName() ).toString(), x + 14, y - 2, 0 );
					}
					Fonts.mediumFont.drawText( g, entry.note, x + 20, ( y + MainCanvas.rowHeight - 2 ) - 2, 0 );
				} else
				{
					// the selected row scrolls its texts inside a clipped area
					g.setClip( x + 14, y - 2, nameBar.clipWidth, selectedIndex );
					if( entry.category == 0 )
					{
						Fonts.headerFont.drawText( g, ( new StringBuffer( String.valueOf( TextResources.NewQuestLabel ) ) ).append( entry.type == 0 ? entry.getTypeName() : "" ).toString(), ( x + 14 ) - nameBar.offset, y - 2, 0 );
					}
					else
					{
						Fonts.smallFont.drawText( g, ( new StringBuffer( String.valueOf( entry.title ) ) ).append( entry.getTypeName() ).toString(), ( x + 14 ) - nameBar.offset, y - 2, 0 );
					}
					Fonts.mediumFont.drawText( g, entry.note, ( x + 20 ) - priceBar.offset, ( y + MainCanvas.rowHeight - 2 ) - 2, 0 );
					// Restores the full panel clip and scroll translation for the following rows.
					setClip( g );
				}
				if( state == row && BaseScreen.isFlagSet() )
				{
					// The cursor arrow shifts left by 0, 1 or 2 pixels, stepping every two frames.
					g.drawRegion( PanelRenderer.spareSprite8, 0, 0, 12, 16, 4, x - ( MainCanvas.frameCounter / 2 ) % 3, y + 4, 10 );
				}
			}
			y += selectedIndex;
		}

		if( BaseScreen.isFlagSet() )
		{
			super.paint( g );
			if( scroll.maxPosition > 0 )
			{
				scrollBar.draw( g );
			}
		}
	}

	private void setClip( Painter g )
	{
		MainCanvas.resetClip( g );
		g.setClip( titleX - 1, bottomY + 1, innerWidth + 2, innerHeight - 1 - padding - 1 );
		g.translate( titleX, bottomY );
		g.translate( 0, -scroll.target );
	}
	/**
	 * priceBar is advanced inline. After a ten-tick pause its offset grows by bounceSpeed each
	 * tick, and once it reaches overflow it snaps back to 0 and the pause restarts. With speed 1
	 * and overflow 30, it reaches the end at frame 40.
	 */
	public final void tick()
	{
		scroll.applyVelocity();
		scrollBar.setRatio( scroll.target, scroll.maxPosition );
		nameBar.tick();
		ScrollingText scroller;
		if( !( scroller = priceBar ).active )
		{
			scroller.offset = 0;
			scroller.frames = 0;
			return;
		}
		scroller.frames++;
		if( scroller.frames > 10 )
		{
			scroller.offset += scroller.bounceSpeed;
		}
		if( scroller.offset < scroller.overflow )
		{
			return;
		} else
		{
			scroller.offset = 0;
			scroller.frames = 0;
			return;
		}
	}
	public final void handleKeyPress()
	{
		int i = 0;
		if( MainCanvas.isGroupPressed( 1 ) )
		{
			state--;
			MainCanvas.clearGroup( 1 );
			i = 1;
		} else
			if( MainCanvas.isGroupPressed( 3 ) )
			{
				state++;
				MainCanvas.clearGroup( 3 );
				i = 1;
			}
		if( MainCanvas.isGroupPressed( 0 ) || MainCanvas.isGroupPressed( 2 ) )
		{
			BaseScreen.setFlag( ( byte )0 );
			MainCanvas.clearGroup( 0 );
			MainCanvas.clearGroup( 2 );
		}
		if( i != 0 )
		{
			state = PanelRenderer.clamp( state, PlayerUnit.buffList.size() - 1, false );
			selectEntry( state );
			if ( selectedEntry != null )
			{
				otherImages = selectedEntry.getIcon();
				defaultButton = otherImages;
			}
			if( MainCanvas.isVirtualKeysAllowed() )
			{
				// Centers the cursor row. For example, state 4, row height 32 and innerHeight 160
				// give 160 - 80 = 80.
				scroll.setPosition( ( state + 1 ) * selectedIndex - innerHeight / 2 );
			}
		}
		super.handleKeyPress();
	}
	public final void handleHover()
	{
		int j;
		
		scroll.sampleMain();
		if( MainCanvas.pointerTapped && PlayerUnit.buffList.size() > 0 && MainCanvas.isPointerInArea( titleX, bottomY, innerWidth, innerHeight ) )
		{
			// The row index subtracts the same 2 * padding that paint's first row starts at. Taps
			// outside the list are consumed without effect. Tapping the current row opens it, and
			// any other row only moves the cursor.
			if( ( j = ( MainCanvas.pointerY - bottomY + scroll.target - ( padding << 1 ) ) / selectedIndex ) >= 0 && j < PlayerUnit.buffList.size() )
			{
				if( j == state )
				{
					openEntry();
				} else
				{
					state = j;
				}
				selectEntry( state );
				otherImages = selectedEntry.getIcon();
			}
			MainCanvas.pointerTapped = false;
		}
		super.handleHover();
	}

	private void selectEntry( int i )
	{
		String s;
		selectedEntry = (MapLocation)PlayerUnit.buffList.get( i );
		if( selectedEntry != null )
		{
			s = ( new StringBuffer( String.valueOf( selectedEntry.title ) ) ).append( selectedEntry.getTypeName() ).toString();
			// Category 0 entries scroll NewQuestLabel alone as their name, while other entries use
			// the title followed by the type name.
			if( selectedEntry.category == 0 )
			{
				s = TextResources.NewQuestLabel;
			}
			nameBar.start( s, Fonts.nameFont );
			priceBar.start( selectedEntry.note, Fonts.captionFont );
		}
	}

	private void openEntry()
	{
		Dialog dialog;
		( dialog = new Dialog() ).openItem( selectedEntry, false );
		MainCanvas.setDialog( dialog );
	}

	private ScrollingText nameBar;
	private ScrollingText priceBar;
	private SliderState scroll;
	private HealthBar scrollBar;
	private MapLocation selectedEntry;
	private int visibleRows;

	public static boolean dirty;
	public static Widget backButton;

	public static void resetDirty()
	{
		dirty = false;
	}
	
	/**
	 * Runs from the static initializer after Static.regClass, registering with Loader before
	 * clearing dirty.
	 */
	public static void cinitclone()
	{
		Loader.register( 70 );
		ItemListPanel2.resetDirty();
	}

	/**
	 * Besides clearing dirty, it drops the shared back button, which the next constructor call
	 * recreates.
	 */
	public static void clears()
	{
		backButton = null;
		dirty = false;
	}

	static
	{
		Static.regClass( 79 );
		cinitclone();
	}

}
