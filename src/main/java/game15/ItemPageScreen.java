package game15;

/**
 * Paged list panel showing ten entries per page. The page index and the row within the page
 * together pick the entry in items.
 */
public final class ItemPageScreen
extends ListPanel
{
	public static ItemPageScreen	instance;
	
	/** Current page index */
	private byte 					page;
	private int 					pageCount;
	private Widget 					nextButton;
	private Widget 					prevButton;
	private Widget 					useButton;
	private Widget 					equipButton;
	private Widget 					discardButton;
	private ObjectList pageButtons				    = new ObjectList();
	private int						pageItemCount;
	private int 					actionIndex;

	
	/**
	 * Only kinds 0 and 3 get a title here. Any other kind keeps the empty title passed to the base
	 * class.
	 */
	public ItemPageScreen( byte kind, ObjectList items )
	{
		super( kind, items, "", 190, 180 );
		
		// Set module title
		if ( kind == 0 )
			title		= GameStrings.wantedListLabel;
		else if ( kind == 3 )
			title		= GameStrings.issuedWantedLabel;
		
		// Set page size and get page count
		page			= 0;
		rowHeight		= 42;
		text			= GameStrings.emptyListLabel;
		
		// Needs page set to 0 first, because updatePaging reads it to count the rows on the
		// current page.
		updatePaging( );

		// Set action index
		switch ( this.kind )
		{
			case 0:
				actionIndex		= 0;
				break;
				
			case 3:
				actionIndex		= 1;
				break;
			
			case 4:
				actionIndex		= 2;
				break;
		}

		// Add next page button
		nextButton				= new Widget( GameStrings.nextPageLabel,		12, this );
		
		// Add previous page button
		prevButton				= new Widget( GameStrings.previousPageLabel, 	13, this );
		
		// Set info button action
		infoButton.actionCode	= 20;
		
		// Add view buttons
		useButton				= new Widget( GameStrings.listLabel,			14, this );
		equipButton				= new Widget( GameStrings.issuedLabel,			15, this );
		discardButton			= new Widget( GameStrings.claimedLabel,			16, this );
		
		// Add buttons to list
		pageButtons.add( useButton );
		pageButtons.add( equipButton );
		pageButtons.add( discardButton );
	
		// Close button for touch
		if ( GameMain.touchEnabled )
		{
			closeButton.configure( originX + 20 + width - 34, originY - 10, ItemPanel.headerFont, "" );
	        secondaryWidget = closeButton;
		}

		// Attach buttons to module
		attachButtons( buttons );
		
		// Make sure the status icons are loaded
		if ( GameScreen.statusIcons == null )
			GameScreen.paintMenuPanel( );
	}
	
	/**
	 * Codes 12 to 16 and 20 are handled here. Any other code, and any page button press that left
	 * the page unchanged, is passed to the base class.
	 */
	public final void onRelease( int code, int param )
	{
		boolean		pageChanged = false;
		int oldPage;
		
		oldPage = page;
		
		switch ( code )
		{
			case 12:
				// Next page button
				page++;
				// If the result equals the old page, the last page was already showing, and the
				// popup reports that instead of moving.
				page		= (byte)PanelRenderer.clampIndex( page, pageCount - 1, false );
				pageChanged	= (oldPage != page);
				
				if ( !pageChanged )
					GameMain.showPopup( GameStrings.lastPageMessage, new ObjectList( ), true );
				break;
				
			case 13:
				// Previous page button
				page--;
				page		= (byte)PanelRenderer.clampIndex( page, pageCount - 1, false );
				pageChanged	= (oldPage != page);
				
				if ( !pageChanged )
					GameMain.showPopup( GameStrings.firstPageMessage, new ObjectList( ) , true );
				break;
				
			case 14:
				// Open the list view
				PacketSender2.getInstance( ).sendByteShortF( (byte)0, (short)-1 );
				break;
				
			case 15:
				// Open the issued view
				PacketSender2.getInstance( ).sendByteShortF( (byte)3, (short)-1 );
				break;
				
			case 16:
				// Open the claimed view
				PacketSender2.getInstance( ).sendWanted( (byte)4, (short)-1, (byte)0 );
				break;
				
			case 20:
				// Get the wanted item description
				if ( this.kind == 0 )
					PacketSender2.getInstance( ).sendWanted( (byte)1, (short)selectedItem.entryId, (byte)0 );
						
				else if ( this.kind == 3 )
					PacketSender2.getInstance( ).sendWanted( (byte)5, (short)selectedItem.entryId, (byte)0 );
						
				// Returns so the info request neither triggers a repaging nor reaches the base
				// handler.
				return;
		}
		
		// Update page item count
		if ( pageChanged )
		{
			// Resets the row before recounting so the selection cannot point past the shorter last
			// page.
			selectedRow = 0;
			updatePaging( );
			refreshSelection( );
		}
		
		else
			super.onRelease( code, param );
	}
	
	public final void onSelect( )
	{
		ObjectList 	buttons = new ObjectList( );
		
		// Nothing to select in an empty list
		if ( items.size( ) == 0 )
			return;
		
		// Get selected entry
		selectedItem 	= (ChatEntry)this.items.get( selectedRow + (page * 10) );
		
		if ( selectedItem != null )
		{
			buttons.add( infoButton );
			
			GameMain.miniMap.openMenu( buttons, 2, selectedItem.owner.name  );
		}
	}
	
	public final void onConfirm( )
	{
		ObjectList 	buttons 	= new ObjectList( );
		String 		userName	= GameStrings.menuLabel;
		
		// Check if there is a valid item, add info button
		if ( items.size( ) > 0 )
		{
			selectedItem = (ChatEntry)items.get( selectedRow + (page * 10) );
			
			if ( selectedItem != null )
			{
				buttons.add( infoButton );
				userName	= selectedItem.owner.name;
			}
		}
		
		// Add buttons to next and previous pages to the modal
		buttons.add( nextButton );
		buttons.add( prevButton );

		// Skips the button for the view already shown, so the menu only offers the other two
		// views.
		for ( int i = 0; i < pageButtons.size( ); i++ ) { Widget obj; if ( i != actionIndex ) { obj = (Widget)pageButtons.get( i );

			
			buttons.add( obj );
		}}
		
		GameMain.miniMap.openMenu( buttons, 2, userName );
	}

	public final void paint( Painter g )
	{
		Widget	w;
		int		y;
		
		// The linked panel is painted first so this panel draws over it.
		if ( super.next != null )
			super.next.paint( g );
		
		// Don't paint on the login screen
		if ( GameMain.mainScene == GameMain.loginScene )
			return;
		
		// Adjust for camera 
		GameMain.applyCamera( g );

		// Paint module borders
		paintTitle( g );
		
		// Adjust clipping to display items between the header and the scroll bar slot
		g.setClip( originX, originY + GameMain.menuBarHeight + rowPadding, 
						width, listHeight - rowPadding );
		
		// Translate the graphics origin to account for scrolling
		g.translate( 0, -scrollBar.target );

		int x = originX + 30;
		y = originY + GameMain.menuBarHeight + 10;
		
		// Paint item entries
		if ( showingPreview )
			Popup.animation.drawFrame( (GameMain.frameCounter / 6) % Popup.animation.frameCount, originX + (width / 2), 
										y + rowHeight, 0, 3, g );
		else
		{
			if ( items.size( ) != 0 )
			{
				// Paint selected row
				if ( selectedRow >= 0 )
					paintRowBackground( g, x, (y - 2), width - 40 );
				
				// Always walks ten slots; paintRow returns early for a null entry.
				for( int i = 0; i < 10; ++i )
			 	{
			 		// Paint row if it is visible
					if ( !( (y - scrollBar.target + rowHeight) < (originY + GameMain.menuBarHeight) ||
							(y - scrollBar.target - rowHeight) > (originY + GameMain.menuBarHeight + listHeight) ) )
					{
						// Paint item entry
						paintRow( g, (ChatEntry)this.items.get( i + (page * 10) ), x, y, i, width - 60 );
					}
						
					// y advances even for skipped rows so later rows keep their positions.
					y += rowHeight;
			 	}
			}
			else
				Fonts.FontRenderer.drawString( g, this.text, originX + (width / 2), 
												originY + ( ( height - 20 ) / 2 ), 2 );
		}
		
		// Adjust for camera 
		GameMain.applyCamera( g );

		// Paint buttons
		if ( this.buttons != null )
		{
			for ( int i = 0; i < this.buttons.size( ); i++ )
			{
				w = (Widget)this.buttons.get( i );
				w.drawAt(g, w.posX, w.posY);
			}
		 }
		
		// Paint secondary widget
		if ( this.secondaryWidget != null )
			secondaryWidget.drawAt(g, secondaryWidget.posX, secondaryWidget.posY);
	}
	
	/**
	 * Text is shifted 42 pixels right of the row origin, leaving room for the avatar on the left.
	 */
	public final void paintRow( Painter g, ChatEntry entry, int originX, int originY, int index, int width )
	{
		int width2;
		
		// Check for null entries
		if ( entry == null )
			return;
		
		// Draw the option frame
		PanelRenderer.drawRoundedBox( g, originX + 1, originY, this.width - 61, 39 );
		
		// Paint player name
		originX		+= 42;
		Fonts.labelFont.drawString( g, entry.owner.name, originX, originY + 1, 0 );
		
		// Paint made by label
		if ( kind == 0 )
			Fonts.FontRenderer.drawString( g, GameStrings.byLabel + ": " + entry.title, originX, 
					originY + GameMain.lineHeight - 2, 0 );
		// Obtained from label
		else if ( kind == 3 )
			Fonts.FontRenderer.drawString( g, GameStrings.receiveLabel + ": " + entry.note, originX, 
					originY + GameMain.lineHeight - 2, 0 );
		
		// Paint gold icon
		PanelRenderer.icon80.drawIcon( 0, originX - 1, originY + (GameMain.lineHeight << 1) - 6, 0, 0, g );
		
		// Paint player gold
		Fonts.FontRenderer.drawString( g, PanelRenderer.formatFixed( (long)entry.owner.gold ), originX + 12, 
				originY + (GameMain.lineHeight << 1) - 5, 0 );

		// Row origin before the name offset
		width2		= originX - 42;
		
		// Mark entries with alignment 1 in the issued list
		if ( ( kind == 3 ) && ( entry.alignment == 1 ) )
			g.drawImage( PanelRenderer.tileImage130, width2 + (this.width - 60) / 2 - 7, originY + 1, 0 );
		
		// Wanted item
		if ( kind == 0 )
		{
			// Draw lock status
			if ( entry.state == 0 )
				g.drawRegion( GameScreen.statusIcons[3], 0, 14, 7, 7, 0, 
							  width2 + this.width - 60 - 10 - 1, originY + (GameMain.lineHeight << 1) - 3, 0 );

			// Draw the other status icon
			else
				g.drawRegion( GameScreen.statusIcons[3], 0, 7, 7, 7, 0, 
							  width2 + this.width - 60 - 10 - 1, originY + (GameMain.lineHeight << 1) - 3, 0 );
		}
		
		// Draw avatar
		Character2.drawAvatar( g, entry.owner.faceId, entry.owner.hatId, entry.owner.weaponId, width2 + 21,  
								originY + (this.rowHeight / 2) + 35 - 4, 0 );
		
		// Paint player level
		g.drawRegion( GameScreen.hudImage, 0, 22, 10, 11, 0, width2 + 11, originY + 
				(GameMain.lineHeight << 1) - 3, 0 );
		Fonts.FontRenderer.drawString( g, ((Integer)new Integer(entry.owner.skillPoints)).toString( ), 
				width2 + 24, originY + (GameMain.lineHeight << 1) - 5, 0 );
	}
	
	public final void paintTitle( Painter g )
	{
		// Paint panel background
		PanelRenderer.drawPanel( g, originX, originY - 20, width, height + 20, 1 );
		
		// Paint list title
		Fonts.titleFont.drawString( g, title, originX + width/2, originY + GameMain.menuBarHeight / 2 + 3, 2 );
		
		// Paint the page count
		Fonts.labelFont.drawString( g, (GameStrings.pagePrefix + (page+1) + "/" + pageCount), originX + width/2, 
				originY + height - GameMain.menuBarHeight / 2 - 20, 2 );
	}
	
	public final void paintRowBackground( Painter g, int i, int j, int width )
	{
		// Paint selected row
		g.setColor( 0xffb62222 );
		// The box sits selectedRow rows below the first row, one pixel in and two pixels shorter
		// than a row.
		g.drawRect( i, j + (this.selectedRow * rowHeight) + 1, (this.width - 60), rowHeight - 2 );
	}
	
	public final void handleKeys( )
	{
		super.handleKeys( );
		// Keeps the selection within the rows of the current page after the base class has moved
		// it.
		selectedRow	= PanelRenderer.clampIndex( selectedRow, pageItemCount - 1, false );
	}
	
	public final void updateHover( )
	{
		super.updateHover( );
	}
	
	public final void createScrollBar( )
	{
		int maxExtent;
		
		// With 10 rows of 42 pixels this is 420 minus the visible height plus twice the padding.
		maxExtent = pageItemCount * rowHeight - listHeight + (rowPadding << 1);
		
		scrollBar = new ScrollPhysics( originX, originY + GameMain.menuBarHeight, width, 
				listHeight, maxExtent, true );
			
		// Update scroll bar scrolling offset
		scrollBar.setOffset( ((selectedRow + 1) * rowHeight) - (listHeight / 2) );
	}
	
	private void updatePaging( )
	{
		// Update page item count
		pageItemCount		= items.size( ) - (page * 10);
		// E.g. 23 items on page 2 leaves 3 rows; on page 0 the count of 23 is held to 10.
		pageItemCount		= PanelRenderer.clampIndex( pageItemCount, ( pageItemCount >= 10 ) ? 10 : pageItemCount, false );
		
		// Get page count
		pageCount			= ( items.size( ) / 10 ) + ( ( ( items.size( ) % 10 ) != 0 ) ? 1 : 0 );
		// An empty list still shows as page 1 of 1.
		if ( pageCount == 0 )
			pageCount		= 1;
	}
	public final void attachButtonsAt( int width, ObjectList buttons )
	{
        originX = originX;
        super.attachButtonsAt( width, buttons);
        originX = originX;
	}

 	public static void initStatics( )
	{
 	}
 	
 	public static void initClass( )
	{
 		IntList.add( 122 );
 		initStatics( );
 	}
 	
 	public static void clearStatics( )
 	{
 		instance	= null;
 	}
 	
	static
	{
		// Runs once when the class is first loaded.
		Static.regClass( 112 );
		initClass( );
	}
}
