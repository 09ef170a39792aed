/*
 * Keeps one lazily built list panel over Player.relics, where each row shows a title with an
 * optional level, a state icon, a subtitle and an avatar. Selecting or confirming a row opens a
 * miniMap menu holding that entry's actions. The remove action sends the selected entry's id as
 * request byte 1, and the update action sends request byte 2. The buttons attached to the panel
 * depend on GameMain.touchEnabled.
 */
package game15;

public final class SelectionScreen
extends ListPanel
{
	public static boolean		initialized;
	private static SelectionScreen	instance;
	private Widget 				selectButton;
	private Widget 				updateButton;

	public static void resetFlags( )
	{
		initialized		= false;
	}
	public static void initClass( )
	{
		IntList.add( 88 );
		resetFlags( );
	}
	
	/**
	 * The list is captured only when the first instance is built; clearStatics sets instance to
	 * null, so the next call builds a new panel over whatever Player.relics holds then.
	 */
	public static SelectionScreen getInstance( )
	{
		if ( instance == null )
			return instance = new SelectionScreen( Player.relics );
		
		return instance;
	}
	
	private SelectionScreen( ObjectList entries )
	{
		super( (byte)-2, entries, GameStrings.friendListLabel, 200, 180 );
		
		selectButton			= new Widget( GameStrings.removeFriendLabel, 10, this );
		updateButton			= new Widget( GameStrings.updateLabel,		 11, this );
		
		// Change attached buttons
		buttons.clear( );
		
		// Without touch, the button row holds okButton and closeButton. With touch, it holds
		// updateButton, and closeButton becomes the secondary widget.
		if ( !GameMain.touchEnabled )
			buttons.add( okButton );
		else
			buttons.add( updateButton );
		
		// Close button
		if ( GameMain.touchEnabled )
			secondaryWidget = closeButton;
		else
			buttons.add( closeButton );
		
		// Primary buttons
		slotWidget3		= closeButton;
		// slotWidget4 and slotWidget5 both point at okButton, while slotWidget3 points at
		// closeButton.
		slotWidget4		= okButton;
		
		slotWidget5		= okButton;
		
		selectedButtonIndex = 0;
		
		// Attach buttons to list
		attachButtonsAt( 0, buttons );
	}
	
	public final void onRelease( int key, int param )
	{
		switch ( key )
		{
			// This relies on selectedItem having been set by onSelect or onConfirm. When it is
			// null, the method returns without sending a request and without calling super.
			case 10:
				if ( selectedItem == null )
					return;
				
				PacketSender2.getInstance( ).sendByteInt( (byte)1, selectedItem.entryId );
				break;
				
			case 11:
				// The update request always carries 0 as its int argument.
				PacketSender2.getInstance( ).sendByteInt( (byte)2, 0 );
				break;
				
			default:
				super.onRelease( key, param );
				break;
		}
	}
	
	public final void onSelect( )
	{
		ObjectList 	buttons = new ObjectList( );
		
		// Nothing to select in an empty list
		if ( items.size( ) == 0 )
			return;

		// Get selected entry
		if ( (selectedRow < 0) || (selectedRow >= items.size( ) ) )
			return;
		
		// Rows index the list directly with no paging, so the checks just before this line keep
		// selectedRow within 0 to size-1.
		selectedItem	= (ChatEntry)items.get( selectedRow );
		
		if ( selectedItem == null )
			return;

		// Don't open menu for yourself
		if ( selectedItem.entryId == GameScreen3.localPlayer.id )
			return;
		
		// This is reached only when the entry's id differs from the local player's id, so the
		// player's own row never opens a menu.
		buttons.add( infoButton );
		buttons.add( upButton );
		
		buttons.add( selectButton );
		buttons.add( cancelButton );
		
		GameMain.miniMap.openMenu( buttons, 2, selectedItem.title  );
	}
	
	public final void onConfirm( )
	{
		ObjectList 	menuButtons = new ObjectList( );
		String 		userName	= GameStrings.menuLabel;
		
		// Check if there is a valid item, add info button
		if ( (selectedRow >= 0) && (selectedRow < items.size( )) )
		{
			selectedItem = (ChatEntry)items.get( selectedRow );
			
			if ( selectedItem != null )
			{
				menuButtons.add( infoButton );
				menuButtons.add( upButton );
				
				menuButtons.add( selectButton );
				menuButtons.add( cancelButton );
				
				userName	= selectedItem.title;
			}
		}
		
		// updateButton is added even when no row is valid, so the menu is never empty and then
		// uses menuLabel as its title.
		menuButtons.add( updateButton );
		
		GameMain.miniMap.openMenu( menuButtons, 2, userName );
	}
	
 	public final void paintRow( Painter g, ChatEntry entry, int originX, int originY, int index, int width )
	{
 		String 	entryName;
 		
 		if ( entry == null )
	    	return;
 		
 		// Display map level if possible
 		entryName = entry.title;
 		// For title "X" and slot 5, the text becomes "X - " plus levelLabel plus " 5"; a negative
 		// slot leaves the title unchanged.
 		if ( entry.slot >= 0 )
 			entryName += (" - " + GameStrings.levelLabel + " " + entry.slot);
 		
 		// Draw quest icon
 		PanelRenderer.icon77.drawIcon( entry.state, originX + 25, originY + 5, 0, 3, g );
	    Fonts.labelFont.drawString( g, entryName, originX + 30, originY, 0 );
	    
	    // Draw time remaining
	    Fonts.FontRenderer.drawString( g, entry.subtitle, originX + 25, originY + GameMain.lineHeight, 0 );
	    
	    // Draw avatar
	    Character2.drawAvatar( g, entry.cropX, entry.cropY, entry.cropWidth, originX + 10, 
	    		originY + (this.rowHeight / 2) + 32, 0 );
 	}
 	
 	public static void clearStatics( )
	{
 		initialized		= false;
		instance		= null;
	}
 	
 	static
 	{
 		Static.regClass( 113 );
 		 initClass( );
 	}
}
