/*
 * Runs a lucky-wheel overlay drawn on top of the screen it was opened from. The constructor
 * centres a 260x215 panel, loads the shared wheel images and three button sprites, and builds four
 * widgets. Each tick, reset updates the effects and then calls advanceState, which steps state 1
 * through 4 on timer thresholds; state 4 opens a popup showing the array stored by setPrizes and
 * returns to state 0. drawPanel paints the previous screen, the frame, the wheel, the buttons and
 * then the effects. The static images and wheelItems are shared by every instance until clears
 * drops them.
 */
package game13;

/**
 * Lucky wheel overlay.
 *
 * <p>The {@code state} field drives the sequence:
 * 0=idle (buttons accept input), 1-3=animation phases,
 * 4=prize popup.</p>
 */
public class LuckyWheel extends Screen
{

	/**
	 * Holds centre, left, right and close widgets in that order; activateSlot indexes this list
	 * with selectedButton, so the order matters.
	 */
	public ObjectList buttons;

	public ObjectList effects;

	protected int panelX;

	protected int panelY;

	protected int panelWidth12;

	protected int panelHeight12;

	/**
	 * Index into buttons chosen by the move keys, or -1 for none; pointer devices keep it at -1.
	 */
	protected int selectedButton;

	/**
	 * Index into the cycle tables, advanced in states 2 and 3 and held at the last entry.
	 */
	protected int frame;

	protected int centerX;

	protected int centerY;

	protected int textX;

	protected int textY;

	protected int lineHeight;

	/**
	 * Wheel item shown at the centre in state 3; it wraps to 0 at wheelItems.size().
	 */
	protected int spinIndex;

	/**
	 * Ticks since the last state change; a negative start delays frame advance.
	 */
	public int timer;

	/**
	 * Selects where the state-1 effect starts: 0 from leftButton3, anything else from
	 * rightButton3.
	 */
	public int bonusFlag;

	public int state;

	protected Widget spinButton;

	protected Widget leftButton3;

	protected Widget rightButton3;

	private Widget centerButton2;

	protected Animation lucky8Image;

	protected Animation lucky6Image;

	protected Animation lucky7Image;

	public static SizedImage[] images;

	protected int[] cycleRows;

	protected int[] cycleColumns;

	protected int[] cycleRowSteps;

	public static ObjectList wheelItems;

	/**
	 * Items below this index are hidden from the ring in states 0 to 2.
	 */
	public int revealedCount;

	private Item luckyItem;

	/**
	 * Setting this true makes getBonusValue rescan allyUnits on its next call.
	 */
	public static boolean luckyItemStale;

	/**
	 * Shown by the popup that opens when state 4 ends.
	 */
	public Actor2[] prizes;

	static
	{
		Static.regClass(133);
		cinitclone();
	}


	public LuckyWheel()
	{
		buttons = new ObjectList();
		effects = new ObjectList( (byte)0 );
		selectedButton = -1;
		spinIndex = 0;
		cycleRows = new int[] { 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		cycleColumns = new int[] { 0, 0, 0, 1,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1, 0, 0, 0,
				1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
				1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
				1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
				1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
				1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
				1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
				1, 0 };
		cycleRowSteps = new int[] { 0, 0, 0, 1,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
				1, 1 };
		revealedCount = 0;
		state = 0;
		panelWidth12 = 260;
		panelHeight12 = 215;
		// With GameScreen2.centerX 160, panelX is 160 - 130 = 30, and the wheel centre sits 100 px
		// in from the panel's left edge.
		panelX = GameScreen2.centerX - panelWidth12 / 2;
		panelY = GameScreen2.centerY - panelHeight12 / 2;
		centerX = panelX + 100;
		centerY = panelY + panelHeight12 / 2 + 12;
		// (215 - 25) / 5 + 5 = 43 px between rows, so textY is panelY + 58.
		lineHeight = (panelHeight12 - 25) / 5 + 5;
		textX = panelX + panelWidth12 - 40;
		textY = panelY + 15 + lineHeight;
		// images is static, so nulling it here makes loadImages read the six wheel images again
		// for each new instance.
		images = null;
		loadImages();
		// Action -1 is the close case in onDrag.
		spinButton = new Widget( GameStrings.close, -1, this );
		centerButton2 = new Widget( "", 1, this );
		leftButton3 = new Widget( "", 2, 1, this );
		rightButton3 = new Widget( "", 2, 2, this );
		// The three sprite buttons stack down the text column below the bonus counter, one
		// lineHeight apart.
		centerButton2.configure( textX, textY + lineHeight + 5, lucky8Image, "" );
		leftButton3.configure( textX, textY + ( lineHeight << 1 ), lucky6Image, "" );
		rightButton3.configure( textX, textY + lineHeight * 3, lucky7Image, "" );
		buttons = new ObjectList();
		buttons.add( centerButton2 );
		buttons.add( leftButton3 );
		buttons.add( rightButton3 );
		buttons.add( spinButton );
		// Pointer devices place the close button at the panel's top-right corner; keyboard devices
		// attach it to slot 2 and preselect index 1, leftButton3, which is why that button is
		// highlighted.
		if ( GameScreen3.hasPointerEvents )
		{
			int buttonX;
			// With a screen width of 240 and panelX 30, 30 + 260 - 13 = 277 exceeds 231, so the
			// button moves to x 231.
			if ( ( buttonX = panelX + panelWidth12 - 13 ) > GameScreen2.screenWidth - 9 )
			{
				buttonX = GameScreen2.screenWidth - 9;
			}
			spinButton.configure( buttonX, panelY + 13, CardPanel.smallSprite, "" );
		}
		else
		{
			PanelPainter.attachSlot( spinButton, 2 );
			defaultButton = spinButton;
			selectedButton = 1;
			leftButton3.animated = true;
		}
		checkBonusItem();
		prizes = null;
	}

	/**
	 * Case -1 goes back to the linked previous screen, or to the client state when there is none.
	 * Case 1 sends byte 4. Case 2 sends the value, cast to a byte, so only its low 8 bits are
	 * sent.
	 */
	public void onDrag( int action, int value )
	{
		switch ( action )
		{
			case -1:
			{
				if ( previous != null )
				{
					previous.linkPrevious( previous.previous );
					break;
				}
				GameScreen3.clientState.enter();
				break;
			}
			case 1:
			{
				MessageSender.getInstance().sendByteK( (byte)4 );
				break;
			}
			case 2:
			{
				MessageSender.getInstance().sendByteK( (byte)value );
				break;
			}
		}
	}

	/**
	 * Scans allyUnits in order for an item of type 4 with id 0 and stops at the first match.
	 */
	public static void checkBonusItem()
	{
		for ( int index = 0; index < Player2.allyUnits.size(); ++index )
		{
			Item item;
			if ( ( item = (Item)Player2.allyUnits.get( index ) ).type == 4 && item.itemId == 0 )
			{
				return;
			}
		}
	}

	/**
	 * Stores each item's screen position in weight (x) and flags (y); dividing by 1000 means
	 * MathUtil trig results are scaled by 1000. The first eight items sit on a 66 px ring at
	 * 45-degree steps. The rest sit on a 32 px ring at 60-degree steps offset by 30 degrees. For
	 * example, index 8 uses 30 + 480 = 510, which is normalized before the lookup.
	 */
	public void layoutWheel()
	{
		for ( int index = 0; index < wheelItems.size(); ++index )
		{
			Item item = (Item)wheelItems.get( index );
			if ( index < 8 )
			{
				item.weight = centerX + MathUtil.cos( MathUtil.normalizeAngle( index * 360 / 8 ) ) * 66 / 1000;
				item.flags = centerY + MathUtil.sin( MathUtil.normalizeAngle( index * 360 / 8 ) ) * 66 / 1000;
			}
			else
			{
				item.weight = centerX + 1 + ( MathUtil.cos( MathUtil.normalizeAngle( 30 + index * 360 / 6 ) ) << 5 ) / 1000;
				item.flags = centerY + ( MathUtil.sin( MathUtil.normalizeAngle( 30 + index * 360 / 6 ) ) << 5 ) / 1000;
			}
		}
	}

	public void drawPanel( GfxContext gfx )
	{
		if ( previous != null )
		{
			previous.drawPanel( gfx );
		}
		GameScreen3.setupViewport( gfx );
		if ( !GameScreen3.smallScreen )
		{
			PanelPainter.drawWideFrame( gfx, panelX, panelY, panelWidth12, panelHeight12 );
		}
		paintWheel( gfx );
		for ( int index = 0; index < buttons.size(); ++index )
		{
			Widget widget;
			( widget = (Widget)buttons.get( index ) ).render( gfx, widget.posX, widget.posY );
		}
		paintEffects( gfx );
	}

	/**
	 * The first call after images is cleared only loads them and draws nothing. In state 3 it
	 * draws the items at spinIndex - 1, spinIndex and spinIndex + 1 in a column, wrapping at both
	 * ends. With 10 items and spinIndex 0, slots 9, 0 and 1 are drawn.
	 */
	public void paintWheel( GfxContext gfx )
	{
		if ( images == null )
		{
			loadImages();
			return;
		}
		gfx.drawImage( images[5], textX, textY, 3 );
		PanelPainter.drawBoldText( gfx, "" + getBonusValue(), textX, textY + 12, 2, 5 );
		if ( state == 3 && wheelItems != null )
		{
			for ( int offset = -1; offset < 2; ++offset )
			{
				int slot = spinIndex + offset;
				int count = wheelItems.size();
				if ( slot < 0 )
				{
					slot = count + slot;
				}
				else if ( slot >= count )
				{
					slot -= count;
				}
				( (Item)wheelItems.get( slot ) ).drawFull( gfx, centerX, centerY - offset * 14, 24, (byte)0 );
			}
		}
		int column = 0;
		int row = 0;
		// Outside state 3, column and row stay 0, so the first region of each image is drawn.
		if ( state == 3 )
		{
			column = cycleColumns[ frame ];
			row = cycleRowSteps[ frame ];
		}
		// The same 95x190 half is drawn twice, the second time with transform 2 at centerX, to
		// form the whole rim.
		gfx.drawRegion( images[ 0 ], column * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0 );
		gfx.drawRegion( images[ 0 ], column * 95, 0, 95, 190, 2, centerX, centerY - 94, 0 );
		gfx.drawRegion( images[ 1 ], 0, row * 99, 99, 99, 0, centerX, centerY, 3 );
		// The hub uses images[3] in states 0 and 1. In state 2 it follows the cycleRows frame
		// until timer 23, then shows two layers of images[4]. States 3 and 4 use images[4].
		if ( state != 1 && state != 0 )
		{
			if ( state == 2 )
			{
				int y = centerY;
				if ( timer <= 23 )
				{
					gfx.drawRegion( images[ 2 ], 0, cycleRows[ frame ] * 33, 33, 33, 0, centerX, y, 3 );
				}
				else
				{
					gfx.drawRegion( images[ 4 ], 0, 33, 33, 33, 0, centerX, centerY + 1, 3 );
					gfx.drawRegion( images[ 4 ], 0, 0, 33, 33, 0, centerX, centerY, 3 );
				}
			}
			else
			{
				gfx.drawRegion( images[ 4 ], 0, 0, 33, 33, 0, centerX, centerY, 3 );
			}
		}
		else
		{
			gfx.drawRegion( images[ 3 ], 0, 0, 33, 33, 0, centerX, centerY, 3 );
		}
		// Ring items are drawn only in states 0 to 2; from state 3 on, the centre column replaces
		// them.
		if ( state == 2 || state == 0 || state == 1 )
		{
			for ( int index = 0; index < wheelItems.size(); ++index )
			{
				Item item = (Item)wheelItems.get( index );
				if ( index >= revealedCount )
				{
					item.drawFull( gfx, item.weight, item.flags, 24, (byte)0 );
				}
			}
			return;
		}
	}

	/**
	 * Effects whose frameIndex is below -1 are skipped.
	 */
	public final void paintEffects( GfxContext gfx )
	{
		for ( int index = 0; index < effects.size(); ++index )
		{
			Seeker effect;
			if ( ( effect = (Seeker)effects.get( index ) ).frameIndex >= 0 )
			{
				effect.draw( gfx );
			}
			else if ( effect.frameIndex == -1 )
			{
				effect.draw( gfx );
			}
		}
	}

	/**
	 * Loads lucky0 to lucky5 into the static array. It also wraps lucky8, lucky6 and lucky7 as
	 * animations with fixed frame sizes; all three load only when lucky8Image is null.
	 */
	public void loadImages()
	{
		if ( images == null )
		{
			images = new SizedImage[ 6 ];
			for ( int index = 0; index < images.length; ++index )
			{
				images[ index ] = SizedImage.loadScaled( "/interface/lucky" + index + ".png" );
			}
		}
		if ( lucky8Image == null )
		{
			lucky8Image = new Animation( SizedImage.loadScaled( "/interface/lucky8.png" ), 37, 27 );
			lucky6Image = new Animation( SizedImage.loadScaled( "/interface/lucky6.png" ), 40, 42 );
			lucky7Image = new Animation( SizedImage.loadScaled( "/interface/lucky7.png" ), 40, 42 );
		}
	}

	/**
	 * Ticks every effect first; after a removal the index steps back so the next effect is not
	 * skipped.
	 */
	public void reset()
	{
		if ( previous != null )
		{
			previous.reset();
		}
		for ( int index = 0; index < effects.size(); ++index )
		{
			Seeker effect;
			( effect = (Seeker)effects.get( index ) ).tick();
			if ( effect.done )
			{
				effects.remove( effect );
				--index;
			}
		}
		advanceState();
	}

	/**
	 * In state 1, an effect flies from the chosen button to the centre at tick 5, and state 2
	 * starts at tick 33 with timer -10. In state 2, items are revealed at ticks 0 and 5, then at
	 * 6, 9, 12 and 15, then on even ticks 16 to 28, 13 in all, before state 3 starts at tick 30.
	 * State 3 spins until tick 100. State 4 waits 5 ticks, then opens the prize popup and returns
	 * to state 0.
	 */
	public void advanceState()
	{
		++timer;
		if ( state == 1 )
		{
			if ( timer == 5 )
			{
				if ( bonusFlag == 0 )
				{
					effects.add( GameWorld.createEffect( (short)78, 1, leftButton3.posX, leftButton3.posY, centerX - 5, centerY - 5 ) );
				}
				else
				{
					effects.add( GameWorld.createEffect( (short)78, 2, rightButton3.posX, rightButton3.posY, centerX - 5, centerY - 5 ) );
				}
			}
			if ( timer == 33 )
			{
				state = 2;
				timer = -10;
				frame = 0;
				effects.add( GameWorld.createEffect( (short)53, 0, centerX, centerY, centerX, centerY ) );
				revealedCount = 0;
			}
			if ( timer >= 100 )
			{
				state = 2;
				timer = -10;
				frame = 0;
				effects.add( GameWorld.createEffect( (short)53, 0, centerX, centerY, centerX, centerY ) );
				revealedCount = 0;
				return;
			}
		}
		else if ( state == 2 )
		{
			if ( timer >= 0 )
			{
				++frame;
			}
			if ( frame >= cycleRows.length )
			{
				frame = cycleRows.length - 1;
			}
			if ( timer >= 30 )
			{
				state = 3;
				timer = -5;
				frame = 0;
			}
			if ( timer >= 0 )
			{
				int revealedBefore = revealedCount;
				if ( timer < 6 )
				{
					if ( timer % 5 == 0 )
					{
						++revealedCount;
					}
				}
				else if ( timer < 16 )
				{
					if ( timer % 3 == 0 )
					{
						++revealedCount;
					}
				}
				else if ( timer % 2 == 0 )
				{
					++revealedCount;
				}
				if ( revealedCount != revealedBefore )
				{
					return;
				}
			}
		}
		else if ( state == 3 )
		{
			// The spin steps on every other global frame, so it runs at half the tick rate.
			if ( GameScreen3.frameCounter % 2 == 0 )
			{
				++spinIndex;
			}
			if ( wheelItems != null && spinIndex >= wheelItems.size() )
			{
				spinIndex = 0;
			}
			if ( timer >= 0 )
			{
				++frame;
			}
			if ( frame >= cycleColumns.length )
			{
				frame = cycleColumns.length - 1;
			}
			if ( timer >= 100 )
			{
				state = 4;
				timer = 0;
				return;
			}
		}
		else if ( state == 4 )
		{
			revealedCount = 0;
			if ( timer >= 5 )
			{
				state = 0;
				timer = 0;
				PopupMenu popup;
				( popup = new PopupMenu() ).open( (byte)20, GameStrings.treasure, "", prizes, (short)-1 );
				GameScreen3.setActiveDialog( popup );
			}
		}
	}

	/**
	 * Move key 1 lowers selectedButton to no less than 0, and key 3 raises it to no more than 2,
	 * so the close button at index 3 is never reached this way. Key 5 activates the selected
	 * widget. Highlights change only after a move.
	 */
	public final void activateSlot()
	{
		int moved = 0;
		if ( GameScreen3.isMoveKeyHeld( 1 ) )
		{
			if ( selectedButton > 0 )
			{
				--selectedButton;
			}
			GameScreen3.clearMoveKeys( 1 );
			moved = 1;
		}
		else if ( GameScreen3.isMoveKeyHeld( 3 ) )
		{
			if ( selectedButton < 2 )
			{
				++selectedButton;
			}
			GameScreen3.clearMoveKeys( 3 );
			moved = 1;
		}
		if ( GameScreen3.keyHeld[ 5 ] && selectedButton != -1 )
		{
			GameScreen3.clearKeyHold( 5 );
			( (Widget)buttons.get( selectedButton ) ).activate();
		}
		if ( moved != 0 )
		{
			for ( int index = 0; index < buttons.size(); ++index )
			{
				Widget widget = (Widget)buttons.get( index );
				if ( index == selectedButton )
				{
					widget.animated = true;
				}
				else
				{
					widget.animated = false;
				}
			}
		}
		super.activateSlot();
	}

	/**
	 * Buttons take input only while idle in state 0.
	 */
	public void drawSlotIcons()
	{
		if ( state != 0 )
		{
			return;
		}
		if ( buttons != null )
		{
			for ( int index = 0; index < buttons.size(); ++index )
			{
				((Widget)buttons.get( index )).updateInput();
			}
		}
		super.drawSlotIcons();
	}

	/**
	 * Returns the charges of a cached type-4 item.
	 */
	public int getBonusValue()
	{
		// The first item of type 4 with id 232 is cached. A stale flag forces a rescan, which
		// drops the old item first. With no match, it returns 0 and rescans on every call.
		if ( luckyItem == null || luckyItemStale )
		{
			luckyItem = null;
			for ( int index = 0; index < Player2.allyUnits.size(); ++index )
			{
				Item item;
				if ( ( item = (Item)Player2.allyUnits.get( index ) ).type == 4 && item.itemId == 232 )
				{
					luckyItem = item;
					luckyItemStale = false;
					break;
				}
			}
		}
		if ( luckyItem != null )
		{
			return luckyItem.charges;
		}
		return 0;
	}

	/**
	 * Keeps the caller's array reference for the popup.
	 */
	public final void setPrizes( Actor2[] items )
	{
		new StringBuffer( "itemLucky " ).append( items.length );
		prizes = null;
		prizes = items;
	}

	/**
	 * Fills the slot index returned by GameWorld.firstBlockedIndex; when that index equals the
	 * list size, it appends instead.
	 */
	public final void addEffect( String text, int x, int y, byte style, Animation sprite, int lifetime )
	{
		ItemSprite effect = new ItemSprite( text, x, y, style, sprite, lifetime );
		int slot;
		if ( ( slot = GameWorld.firstBlockedIndex( effects ) ) == effects.size() )
		{
			effects.add( effect );
			return;
		}
		effects.set( effect, slot );
	}

	/**
	 * Drops the instance and the shared images and items, so the next wheel reloads them.
	 */
	public static void clears()
	{
		instance = null;
		images = null;
		wheelItems = null;
		luckyItemStale = false;
	}

	public static LuckyWheel instance;

	public static void cinitclone()
	{
		IntValueHolder.addValue( 96 );
		resetStatics();
	}

	/**
	 * Clears the shared wheel items and the stale flag; images is left as it is.
	 */
	public static void resetStatics()
	{
		wheelItems = null;
		luckyItemStale = false;
	}

}
