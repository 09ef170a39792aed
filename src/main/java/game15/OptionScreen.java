/*
 * Shows a list panel whose two buttons send a single-byte request through
 * PacketSender2.sendByteWithMapId: 1 for the first button, 2 for the second. The second button
 * also calls GameMain.hud.paintTarget(). Each row shows an entry's title, a state icon and a name
 * looked up from the entry's nickColor. The static fields are reset by resetFields when the class
 * loads and again by clearStatics.
 */
package game15;

public final class OptionScreen
extends ListPanel
{
	public static ObjectList 	items15;
	
	public static boolean		showWarning;
	
	private Widget 				firstButton;
	private Widget 				secondButton;
	
	public static OptionScreen	instance;
	
	public static void resetFields( )
	{
		items15		= new ObjectList( (byte)0 );
		showWarning	= false;
	}
	public static void initClass( )
	{
		IntList.add( 98 );
		resetFields( );
	}
	
	public OptionScreen( ObjectList items, String title )
	{
		super( (byte)-4, items, title, 180, 180 );

		firstButton			= new Widget( GameStrings.readyLabel,  0, this );
		secondButton		= new Widget( GameStrings.cancelLabel, 1, this );
		
		// The inherited buttons are cleared so the panel attaches only the two created here.
		buttons.clear( );
		
		// showWarning is read only here, so changing it later does not relabel a screen that
		// already exists.
		if ( showWarning )
			firstButton.text	= GameStrings.startLabel;
		secondaryWidget		= null;
	    
		buttons.add( firstButton );
		buttons.add( secondButton );
		
		// Attach buttons to list
		attachButtonsAt( 0, buttons );
	}
	
	/**
	 * Keys 0 and 1 are the action codes given to firstButton and secondButton; any other code goes
	 * to ListPanel.
	 */
	public final void onRelease( int key, int param )
	{
		switch ( key )
		{
			case 0:
				PacketSender2.getInstance( ).sendByteWithMapId( (byte)1 );
				break;
				
			case 1:
				PacketSender2.getInstance( ).sendByteWithMapId( (byte)2 );
				GameMain.hud.paintTarget( );
				break;
				
			default:
				super.onRelease( key, param );
				break;
		}
	}
	
 	public final void paintRow( Painter g, ChatEntry entry, int originX, int originY, int index, int width )
	{
 		String 	entryName;
 		
 		// Display map level if possible
 		entryName	= entry.title;
 		// A negative slot adds no suffix; title "A" with slot 3 becomes "A - 3".
 		if ( entry.slot >= 0 )
 			entryName += (" - " + entry.slot);
 		
 		g.drawImage( PanelRenderer.panelImage23, originX + 8, originY + 6, 3 );
 		
 		// State 1 draws icon frame 2 and state 2 draws frame 1; any other state shows only the
 		// base image.
 		if ( entry.state == 1 )
 			PanelRenderer.icon74.drawIcon( 2, originX + 8, originY + 6, 0, 3, g );
 		if ( entry.state == 2 )
 			PanelRenderer.icon74.drawIcon( 1, originX + 8, originY + 6, 0, 3, g );
 		
 		PanelRenderer.drawText( g, entryName, originX + 20, originY );
 		
 		Fonts.FontRenderer.drawString( g, TileMap.getName( entry.nickColor ), originX + rowPadding, originY + 17, 0 );
 	}
 	
  	public static void clearStatics( )
	{
 		items15			= null;
 		showWarning		= false;
 		
 		instance		= null;
	}
 	
 	static
 	{
 		Static.regClass( 114 );
 		 initClass( );
 	}
}
