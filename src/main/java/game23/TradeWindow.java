package game23;

// Displays and manages the player-to-player trade window
public final class TradeWindow extends CraftPanel
{
	// Local player's offer (upper rows)
	public Character2  leftOffer;
	// Other trader's offer (lower rows)
	public Character2  rightOffer;
	
	// {x,y} positions for the offer names and money amounts
	private int[][]    anchors;
	// Trade control buttons
	private Widget     rejectButton, acceptButton, acceptOfferButton, 
						quantity, declineOfferButton, menuButton;
	// Input dialog reused for money entry, item count, and chat
	private PromptDialog promptDialog;
	
	// Pixel origin of the offer-slot rows (set in layoutSlots())
	private int        originX;
	private int        originY;
	
	// Shared instance
	public static TradeWindow  instance;
	
	
	public TradeWindow()
	{
		super( (byte) 6, 1 );
	}


	// --- Setup / Layout ---

	// Lays out both offer rows, item slots, inventory columns, buttons, and panel references
	public final void layoutSlots( byte flag, int arg )
	{
		int n;
		// cellSize << 3 is eight cells, so cellSize shrinks until eight fit in panelWidth - 30.
		// For example, panelWidth 230 caps it at 25.
		if( cellSize << 3 > panelWidth - 30 )
		{
			cellSize = ( panelWidth - 30 ) / 8;
		}
		// Trim gridWidth to whole cells
		gridWidth -= gridWidth % cellSize;


		// Position offer display area
		originX = panelX + gridWidth + ( panelWidth - gridWidth ) / 2 - ( cellSize + 2 << 1 ) + 5;
		originY = gridY;

		// Positions for both offer names and money amounts
		anchors = new int[ n = 4 ][ 2 ];
		anchors[ 0 ][ 0 ] = originX;
		anchors[ 0 ][ 1 ] = originY;
		anchors[ 1 ][ 0 ] = originX;
		anchors[ 1 ][ 1 ] = originY + 18 + cellSize + 1;
		anchors[ 2 ][ 0 ] = originX;
		anchors[ 2 ][ 1 ] = originY + 18 + cellSize + 13;
		anchors[ 3 ][ 0 ] = originX;
		// This is 6 px below the bottom of the second slot row, at originY + 2*cellSize + 51. The
		// name at anchors[2] sits 14 px above that row.
		anchors[ 3 ][ 1 ] = originY + 18 + cellSize + 15 + cellSize + 18;

		// Two rows of four offer slots
		slotPositions = new int[ n = 8 ][ 2 ];
		for( n = 0; n < slotPositions.length; n++ )
		{
			// Slot n sits in column n % 4 and row n / 4, so slots 0–3 are the local offer and 4–7
			// the other trader's. For example, n = 5 gives x = originX + cellSize + 2 and y =
			// originY + 45 + cellSize.
			slotPositions[ n ][ 0 ] = originX + n % 4 * ( cellSize + 2 );
			// Rows are 30 + cellSize apart, which leaves room between them for the money line and
			// the other trader's name.
			slotPositions[ n ][ 1 ] = originY + 15 + n / 4 * ( 30 + cellSize );
		}

		// Columns of the inventory grid and its scroll range
		columns = gridWidth / cellSize;
		// Rows are rounded up, and an empty inventory still counts as one row because (-1) /
		// columns is 0 in Java. With 20 items, 5 columns and cellSize 30, the range is 120 -
		// gridHeight. gridWidth must hold at least one cell, or columns is 0 and this division
		// throws.
		n = ( ( Player2.itemCount - 1 ) / columns + 1 ) * cellSize - gridHeight;
		scrollBar = new ScrollBar( gridX, gridY, gridWidth, gridHeight, n, true );

		// Local player's offer, named after the local player
		leftOffer = new Character2();
		leftOffer.name = GameScreen2.localPlayer.name;
		// Names of 13 or more characters are cut to their first 8 plus "...", for example
		// "ABCDEFGHIJKLMN" becomes "ABCDEFGH...". Names of 9 to 12 characters stay whole.
		if( leftOffer.name.length() > 12 )
		{
			leftOffer.name = "" + GameScreen2.localPlayer.name.substring( 0, 8 ) + "...";
		}

		rightOffer = new Character2();
		promptDialog = new PromptDialog();
		// The second argument is the action code that onRelease receives: 0 put in, 1 lock, 2
		// money, 4 accept, 5 cancel, 6 chat, 8 menu, -1 close. Labels and field names do not
		// follow the codes, so match buttons by their code.
		primaryButton = new Widget( GameText.putInMaterialLabel, 0, this );
		acceptButton = new Widget( GameText.lockLabel, 1, this );
		rejectButton = new Widget( GameText.enterMoneyLabel, 2, this );
		acceptOfferButton = new Widget( GameText.tradeLabel, 4, this );
		declineOfferButton = new Widget( GameText.cancelLabel, 5, this );
		quantity = new Widget( GameText.chatTalkLabel, 6, this );
		menuButton = new Widget( GameText.menuLabel, 8, this );
		closeButton = new Widget( GameText.closeLabel, -1, this );
		if( GameCanvas.touchEnabled )
		{
			closeButton.place( panelX + panelWidth - 15, panelY - 15 + 10 + 8, ItemPanel.headerFont, "" );
			acceptButton.place( panelX + gridWidth + ( panelWidth - gridWidth ) / 2 - 4 + 
					Widget.defaultWidth / 2 + 7, 
					panelY + panelHeight - Widget.defaultHeight / 2 - 5, 
					null, acceptButton.label );
			rejectButton.place( panelX + gridWidth + ( panelWidth - gridWidth ) / 2 - 
					Widget.defaultWidth / 2 + 4 + 7, 
					panelY + panelHeight - Widget.defaultHeight / 2 - 5, 
					null, rejectButton.label );
			children.add( acceptButton );
			children.add( rejectButton );
			
			declineOfferButton.place( panelX + gridWidth + ( panelWidth - gridWidth ) / 2 + 
					Widget.defaultWidth / 2 - 4, 
					panelY + panelHeight - Widget.defaultHeight / 2 - 5, 
					null, declineOfferButton.label );
			
			acceptOfferButton.place( panelX + gridWidth + ( panelWidth - gridWidth ) / 2 - 
					Widget.defaultWidth / 2 + 4 + 5, 
					panelY + panelHeight - Widget.defaultHeight / 2 - 5, 
					null, acceptOfferButton.label );
			
			// Chat button next to the local player's name
			n = Fonts.font.measureText( leftOffer.name );
			// The frame size is the full scaled width and half the scaled height of the image.
			quantity.place( originX + n + 13, originY + 4, 
					new SpriteSheet( PvpScreen.otherImages[ 1 ], LoadedImage.scaledWidth(PvpScreen.otherImages[ 1 ].image), LoadedImage.scaledHeight(PvpScreen.otherImages[ 1 ].image) / 2 ), "" );
			children.add( quantity );
			enableButtons();
		}
		
		slots = new Gear[ slotPositions.length ];
		title = GameText.tradeLabel;
		if( !GameCanvas.touchEnabled )
		{
			fireImages = closeButton;
			moveImages = primaryButton;
		}
		pvpBars = primaryButton;
		escapeButton = menuButton;
		pvpIcons = closeButton;
	}
	
	
	// --- Input handling ---

	// Sets all children to indent=1
	private void enableButtons()
	{
		for( int i = 0; i < children.size(); i++ )
		{
			( (Widget) children.get( i ) ).indent = 1;
		}
	}


	// Handles all trade window button actions (put up, lock, money, accept, cancel, chat, menu, close)
	public final void onRelease( int action, int amountTarget )
	{
		// Close button
		if( action == -1 )
		{
			if( parentMenu != null )
			{
				parentMenu.enterFrom( parentMenu.parentMenu );
			}
			else
			{
				GameCanvas.stateManager.goBack();
			}
			// This sends the same message as the cancel action 5, but after navigating back rather
			// than before.
			Network.getInstance().sendItemOrText( (byte) 5, (short) 0, (byte) 0, 1, "" );
		}
		
		// Put item up for trade
		else if( action == 0 )
		{
			if( selectedItem != null )
			{
				// Items of type 3 and items already in the offer skip the count prompt and are
				// sent with count 1. The same message also serves the take-out label that
				// refreshSelection sets for offered items.
				if( selectedItem.type == 3 || containsItem( selectedItem ) )
				{
					Network.getInstance().sendItemOrText( (byte) 1, selectedItem.itemId, selectedItem.type, 1, "" );
				}
				else
				{
					// Otherwise ask how many
					promptDialog.showTextInput( GameText.enterTradeAmountMsg, 
							new Widget( GameText.confirmLabel, 3, 1, this ), 
							true, GameText.itemWord );
					GameCanvas.dialog = promptDialog;
				}
			}
		}
		
		// Lock trade
		else if( action == 1 )
		{
			Network.getInstance().sendItemOrText( (byte) 3, (short) 0, (byte) 0, 1, "" );
		}
		
		// Enter money amount
		else if( action == 2 )
		{
			promptDialog.showTextInput( GameText.enterTransferAmountMsg, 
					new Widget( GameText.confirmLabel, 3, 0, this ), 
					true, GameText.enterMoneyLabel );
			GameCanvas.dialog = promptDialog;
		}
		
		// Confirm button of the amount dialog (0 = money, 1 = item count)
		else if( action == 3 )
		{
			int amount;
			try
			{
				// Parse the entered amount
				if( ( amount = Integer.parseInt( promptDialog.textField.getText() ) ) < 0 )
				{
					amount = 0;
				}
			}
			catch( Exception exc )
			{
				amount = 0;
			}
			
			if( amountTarget == 0 )
			{
				// Set money amount
				Network.getInstance().sendItemOrText( (byte) 1, (short) 0, (byte) 6, amount, "" );
			}
			else if( amountTarget == 1 )
			{
				// Item count
				Network.getInstance().sendItemOrText( (byte) 1, selectedItem.itemId, selectedItem.type, amount, "" );
			}
			
			// Close dialog
			GameCanvas.closeAllDialogs();
			// A new dialog replaces the closed one, so the next prompt does not reuse this
			// instance.
			promptDialog = new PromptDialog();
		}
		
		// Accept trade
		else if( action == 4 )
		{
			Network.getInstance().sendItemOrText( (byte) 4, (short) 0, (byte) 0, 1, "" );
		}
		
		// Exit trade
		else if( action == 5 )
		{
			Network.getInstance().sendItemOrText( (byte) 5, (short) 0, (byte) 0, 1, "" );
			if( parentMenu != null )
			{
				parentMenu.enterFrom( parentMenu.parentMenu );
			}
			else
			{
				GameCanvas.stateManager.goBack();
			}
		}
		
		// Show chat dialog
		else if( action == 6 )
		{
			promptDialog.showTextInput( GameText.enterContentLabel, 
					new Widget( GameText.chatLabel, 7, this ), false, 
					GameText.chatTalkLabel );
			GameCanvas.dialog = promptDialog;
		}
		
		// Send chat message
		else if( action == 7 )
		{
			String text;
			// Empty text sends nothing, but the dialog still closes.
			if( ( text = promptDialog.textField.getText() ) != null && text.length() > 0 )
			{
				Network.getInstance().sendItemOrText( (byte) 2, (short) 0, (byte) 0, 1, text );
				// The bubble is built from this text on the next onShow, through updateOfferLabel.
				leftOffer.pendingText = text;
			}
			
			// Close dialog
			GameCanvas.closeAllDialogs();
			promptDialog = new PromptDialog();
		}

		// Function menu with the buttons for the current mode
		else if( action == 8 )
		{
			ObjectList list = new ObjectList();
			Widget chatButton;
			( chatButton = quantity ).label = GameText.chatTalkLabel;
			list.add( chatButton );
			// Mode 0 offers money and lock, mode 1 accept and cancel, and mode 2 only cancel. Any
			// other mode lists only chat.
			if( leftOffer.mode == 0 )
			{
				list.add( rejectButton );
				list.add( acceptButton );
			}
			else if( leftOffer.mode == 1 )
			{
				list.add( acceptOfferButton );
				list.add( declineOfferButton );
			}
			else if( leftOffer.mode == 2 )
			{
				list.add( declineOfferButton );
			}
			GameCanvas.tipBox.showMenu( list, 2, GameText.functionsLabel );
		}
	}
	
	
	// --- Rendering: labels, items ---

	// Draws offer names, money amounts, and highlight outlines for both sides
	public final void drawBackground( ScaledGraphics g )
	{
		// Draw local player name
		Fonts.font.drawText( g, leftOffer.name, anchors[ 0 ][ 0 ], anchors[ 0 ][ 1 ], 0 );
		
		// Draw local money offer
		PanelRenderer.priceIcons.drawTile( 0, anchors[ 1 ][ 0 ] + 
				PanelRenderer.priceIcons.tileWidth / 2, anchors[ 1 ][ 1 ] + 5, 0, 3, g );
		Fonts.FontRenderer.drawText( g,
				PanelRenderer.formatScaled(leftOffer.price ), 
				anchors[ 1 ][ 0 ] + PanelRenderer.priceIcons.tileWidth + 1, 
				anchors[ 1 ][ 1 ], 0 );
		
		// Draw other trader's name
		Fonts.font.drawText( g, rightOffer.name, anchors[ 2 ][ 0 ], anchors[ 2 ][ 1 ], 0 );
		
		// Draw other trader's money offer
		PanelRenderer.priceIcons.drawTile( 0, anchors[ 3 ][ 0 ] + 
				PanelRenderer.priceIcons.tileWidth / 2, anchors[ 3 ][ 1 ] + 5, 0, 3, g );
		Fonts.FontRenderer.drawText( g,
				PanelRenderer.formatScaled(rightOffer.price ), 
				anchors[ 3 ][ 0 ] + PanelRenderer.priceIcons.tileWidth + 1, 
				anchors[ 3 ][ 1 ], 0 );
		
		// Highlight local offer by mode
		if( leftOffer.mode > 0 )
		{
			// -65536 is opaque red as an ARGB int, -16776961 is opaque blue and -1 is white. Mode
			// 2 adds the blue outline 1 px outside the red one.
			g.setColor( -65536 );
			// Precedence makes cellSize + 2 << 2 equal 4 * (cellSize + 2), the width of one
			// four-slot row. originY + 15 is that row's top, and the outline sits 2 px outside it.
			g.drawRect( originX - 2, originY - 2 + 15, 
					( cellSize + 2 << 2 ) + 4, cellSize + 4 );
		}
		if( leftOffer.mode == 2 )
		{
			g.setColor( -16776961 );
			g.drawRect( originX - 3, originY - 3 + 15, 
					( cellSize + 2 << 2 ) + 6, cellSize + 6 );
		}
		
		// Highlight other trader's offer by mode
		if( rightOffer.mode > 0 )
		{
			g.setColor( -65536 );
			// 45 + cellSize is 15 + 30 + cellSize, the top of the second slot row.
			g.drawRect( originX - 2, originY - 2 + ( 45 + cellSize ), 
					( cellSize + 2 << 2 ) + 4, cellSize + 4 );
		}
		if( rightOffer.mode == 2 )
		{
			g.setColor( -16776961 );
			g.drawRect( originX - 3, originY - 3 + ( 45 + cellSize ), 
					( cellSize + 2 << 2 ) + 6, cellSize + 6 );
		}
	}

	
	// Draws offer slots, offered items, and selection cursor
	public final void drawSlots( ScaledGraphics g )
	{
		int i;
		
		// Draw all slot backgrounds
		for( i = 0; i < slotPositions.length; i++ )
		{
			PanelRenderer.drawCornerFrame( g,
				slotPositions[ i ][ 0 ], 
				slotPositions[ i ][ 1 ], 
				cellSize, cellSize, (byte) 1, 3 );
		}
		
		// Draw local player's items
		Gear gear;
		// Entry i of this list goes to slot i. A fifth item would land in the other trader's row,
		// so each side is drawn for at most four items.
		for( i = 0; i < leftOffer.items.size(); i++ )
		{
			if( ( gear = (Gear) leftOffer.items.get( i ) ).type == 3 )
			{
				gear.drawFrame( g,
					slotPositions[ i ][ 0 ] + cellSize / 2, 
					slotPositions[ i ][ 1 ] + cellSize / 2, 
					cellSize );
			}
			gear.drawIcon( g, 
					slotPositions[ i ][ 0 ] + cellSize / 2, 
					slotPositions[ i ][ 1 ] + cellSize / 2, 
					cellSize );
		}
		
		// Draw other trader's items
		for( i = 0; i < rightOffer.items.size(); i++ )
		{
			if( ( gear = (Gear) rightOffer.items.get( i ) ).type == 3 )
			{
				gear.drawFrame( g,
					slotPositions[ i + 4 ][ 0 ] + cellSize / 2, 
					slotPositions[ i + 4 ][ 1 ] + cellSize / 2, 
					cellSize );
			}
			gear.drawIcon( g, 
					slotPositions[ i + 4 ][ 0 ] + cellSize / 2, 
					slotPositions[ i + 4 ][ 1 ] + cellSize / 2, 
					cellSize );
		}
		
		// Draw selection cursor when the offer slots have focus
		if( counter == 1 )
		{
			for( i = 0; i < slotPositions.length; i++ )
			{
				if( selectedIndex == i )
				{
					g.setColor( -1 );
					g.drawRect( slotPositions[ i ][ 0 ] + 1, 
							slotPositions[ i ][ 1 ] + 1, 
							cellSize - 2, cellSize - 2 );
					// On larger screens a second inner rectangle makes the cursor 2 px thick.
					if( !GameCanvas.smallScreen )
					{
						g.drawRect( slotPositions[ i ][ 0 ] + 2, 
								slotPositions[ i ][ 1 ] + 2, 
								cellSize - 4, cellSize - 4 );
					}
				}
			}
		}
	}
	

	// --- Rendering: overlay (speech bubbles) ---

	// Draws chat bubbles for both traders
	public final void drawOverlay( ScaledGraphics g )
	{
		if( leftOffer.speechBubble != null )
		{
			leftOffer.speechBubble.renderIfVisible( g );
		}

		if( rightOffer.speechBubble != null )
		{
			rightOffer.speechBubble.renderIfVisible( g );
		}
	}

	
	// Draws the trade icon on inventory items that are already in the local offer
	public final void drawOfferedIcon( ScaledGraphics g, int x, int y, Gear gear )
	{
		if( containsItem( gear ) )
		{
			// Load the icon on first use; it is drawn from the next frame on
			if( PanelRenderer.tradeIcon == null )
			{
				PanelRenderer.tradeIcon = LoadedImage.loadResource( "/interface/icontrade2.png" );
				return;
			}
			g.drawImage( PanelRenderer.tradeIcon, x, y, 36 );
		}
	}

	
	// --- Trade actions ---

	// On panel show, updates both speech bubbles and clears the chat button's label while the menu is hidden
	public final void onShow()
	{
		super.onShow();

		// Update both speech bubbles
		updateOfferLabel( leftOffer );
		updateOfferLabel( rightOffer );
		
		// Touch only: this undoes the chat label that action 8 sets for the menu, once the menu is
		// gone.
		if( GameCanvas.touchEnabled && !GameCanvas.tipBox.visible && quantity.label.length() > 0 )
		{
			quantity.label = "";
		}
	}

	
	// Handles D-pad navigation for the inventory grid or the offer slots in the trade window
	public final void activateSlot()
	{
		boolean moved = false;
		if( counter == 0 )
		{
			if( moved = GameCanvas.isMoveKeyDown( 0 ) )
			{
				// There is no lower bound here; selectItem clamps the index in grid mode.
				selectedIndex--;
				GameCanvas.releaseMoveKey( 0 );
			}
			else if( GameCanvas.isMoveKeyDown( 2 ) )
			{
				// Right moves to offer slot 0 at the end of a row or on the last item.
				if( selectedIndex % columns != columns - 1 && 
						selectedIndex < Player2.inventory.size() - 1 )
				{
					selectedIndex++;
				}
				else
				{
					// Right at end of row: jump to offer slots
					counter = 1;
					selectedIndex = 0;
				}
				GameCanvas.releaseMoveKey( 2 );
				moved = true;
			}
			else if( GameCanvas.isMoveKeyDown( 1 ) )
			{
				if( selectedIndex >= columns )
				{
					selectedIndex -= columns;
				}
				GameCanvas.releaseMoveKey( 1 );
				moved = true;
			}
			else if( GameCanvas.isMoveKeyDown( 3 ) )
			{
				// Down is allowed only if the target index exists. For example, with 10 items and
				// 4 columns, 5 may go to 9 but 6 may not.
				if( selectedIndex < Player2.inventory.size() - columns )
				{
					selectedIndex += columns;
				}
				GameCanvas.releaseMoveKey( 3 );
				moved = true;
			}
		}
		else if( counter == 1 )
		{
			if( GameCanvas.isMoveKeyDown( 0 ) )
			{
				// Left from the first column of either offer row (index 0 or 4) returns to
				// inventory index 0.
				if( selectedIndex % 4 == 0 )
				{
					counter = 0;
					selectedIndex = 0;
				}
				else
				{
					selectedIndex--;
				}
				GameCanvas.releaseMoveKey( 0 );
				moved = true;
			}
			else if( GameCanvas.isMoveKeyDown( 2 ) )
			{
				// At column 3, moved stays false, so selectItem is not called.
				if( selectedIndex % 4 < 3 )
				{
					selectedIndex++;
					moved = true;
				}
				GameCanvas.releaseMoveKey( 2 );
			}
			else if( GameCanvas.isMoveKeyDown( 1 ) )
			{
				if( selectedIndex >= 4 )
				{
					selectedIndex -= 4;
				}
				GameCanvas.releaseMoveKey( 1 );
				moved = true;
			}
			else if( GameCanvas.isMoveKeyDown( 3 ) )
			{
				if( selectedIndex < 4 )
				{
					selectedIndex += 4;
				}
				GameCanvas.releaseMoveKey( 3 );
				moved = true;
			}
		}
		if(moved)
		{
			selectItem();
		}
		super.activateSlot();
		refreshView();
	}


	// Moves the focus to the offer slot under the pointer, or back to the inventory grid
	public final void handlePointer()
	{
		// A pointer outside both the grid and the slots leaves the focus unchanged.
		if( !GameCanvas.isPointerInRect( gridX, gridY, gridWidth, gridHeight ) )
		{
			for( int i = 0; i < slotPositions.length; i++ )
			{
				if( GameCanvas.isPointerInRect( slotPositions[ i ][ 0 ], slotPositions[ i ][ 1 ], cellSize, cellSize ) )
				{
					counter = 1;
					selectedIndex = i;
					selectItem();
					break;
				}
			}
		}
		else
		{
			counter = 0;
		}
		super.handlePointer();
	}

	
	// Updates selected slot, tooltip, and available action buttons
	public final void selectItem()
	{
		tooltipShown = false;
		ObjectList list = null;
		if( counter == 0 )
		{
			// Inventory grid: clamp the index and scroll to it
			selectedIndex = PanelRenderer.clampIndex( selectedIndex, Player2.inventory.size() - 1, false );
			if( !GameCanvas.touchEnabled )
			{
				// This scrolls so the bottom of the selected row is half a panel height from the
				// top. For example, index 9, 4 columns, cellSize 30 and panelHeight 200 give 90 -
				// 100 = -10.
				scrollBar.setPosition( ( selectedIndex / columns + 1 ) * cellSize - panelHeight / 2 );
			}
		}
		// A negative index builds no buttons and leaves children as they were.
		if( selectedIndex >= 0 )
		{
			// Build action buttons for selected item
			list = refreshSelection();
			setChildren( list );
		}
	}

	
	// Resolves the currently selected slot item and picks matching action buttons
	public final ObjectList refreshSelection()
	{
		ObjectList list = null;
		if( counter == 0 )
		{
			// Local inventory item
			Gear gear;
			// There is no bound check here; it relies on the clamp in selectItem. A null entry
			// keeps the previous selectedItem.
			if( ( gear = (Gear) Player2.inventory.get( selectedIndex ) ) != null )
			{
				selectedItem = gear;
			}
			if( selectedItem != null )
			{
				primaryButton.label = GameText.putInMaterialLabel;
				if( containsItem( selectedItem ) )
				{
					primaryButton.label = GameText.takeOutMaterialLabel;
				}
				list = Gear.collectEquipped();
			}
		}
		else if( counter == 1 )
		{
			// Offer slot item
			selectedItem = null;
			if( selectedIndex < 4 )
			{
				// Local player's items
				Gear gear;
				if( selectedIndex < leftOffer.items.size() )
				{
					if( ( gear = (Gear) leftOffer.items.get( selectedIndex ) ) != null )
					{
						selectedItem = gear;
					}
				}
			}
			else if( selectedIndex < 8 )
			{
				// Other trader's items
				Gear gear;
				if( selectedIndex - 4 < rightOffer.items.size() )
				{
					if( ( gear = (Gear) rightOffer.items.get( selectedIndex - 4 ) ) != null )
					{
						selectedItem = gear;
					}
				}
			}
		}
		return list;
	}
	

	// Maps action buttons into the slot/special-button system for display
	public final void setChildren( ObjectList list )
	{
		Widget button;
		moveImages = null;
		otherImages = null;
		children.clear();
		if( list != null )
		{
			if( GameCanvas.touchEnabled )
			{
				// On touch, children becomes the list object itself, so the fixed buttons added
				// below go into that same list.
				children = list;
				for( int i = 0; i < children.size(); i++ )
				{
					button = (Widget) children.get( i );
					if( i == 0 )
					{
						button = PanelRenderer.positionSlot( button, 1 );
					}
					if( i == 1 )
					{
						PanelRenderer.positionSlot( button, 2 );
					}
				}
			}
			else
			{
				for( int i = 0; i < list.size(); i++ )
				{
					button = (Widget) list.get( i );
					if( i == 0 )
					{
						otherImages = button;
					}
					if( i == 1 )
					{
						moveImages = button;
					}
				}
			}
		}
		if( GameCanvas.touchEnabled )
		{
			children.add( closeButton );
			children.add( quantity );
			// These are the same per-mode buttons that action 8 lists in the menu.
			if( leftOffer.mode == 0 )
			{
				children.add( acceptButton );
				children.add( rejectButton );
			}
			else if( leftOffer.mode == 1 )
			{
				children.add( acceptOfferButton );
				children.add( declineOfferButton );
			}
			else if( leftOffer.mode == 2 )
			{
				children.add( declineOfferButton );
			}
		}
		else
		{
			fireImages = closeButton;
			moveImages = menuButton;
		}
		enableButtons();
	}


	// Always false in the trade window
	public final boolean hasItem( short itemId, byte type )
	{
		return false;
	}


	// Refreshes the current selection
	public final void consumeCharges()
	{
		tooltipShown = false;
		selectItem();
	}

	
	// Nothing to update in the trade window
	public final void updateProgress()
	{
	}


	// --- Helpers ---

	// Returns whether the item is currently in the local player's offer list
	private boolean containsItem( Gear gear )
	{
		for( int i = 0; i < leftOffer.items.size(); i++ )
		{
			Gear item;
			if( ( item = (Gear) leftOffer.items.get( i ) ).itemId == gear.itemId && item.type == gear.type )
			{
				return true;
			}
		}
		return false;
	}
	
	
	// Removes all buttons except close, then adds accept/decline and chat
	public final void showMainButtons()
	{
		for( int i = 0; i < children.size(); i++ )
		{
			Widget button;
			// i-- keeps the index in step after a removal, so no entry is skipped. Only
			// closeButton survives the loop.
			if( ( button = (Widget) children.get( i ) ) != closeButton )
			{
				children.remove( button );
				i--;
			}
		}
		children.add( acceptOfferButton );
		children.add( declineOfferButton );
		if( GameCanvas.touchEnabled )
		{
			children.add( quantity );
		}
		enableButtons();
	}


	// Removes all buttons except close, then adds decline and chat
	public final void showOfferButtons()
	{
		for( int i = 0; i < children.size(); i++ )
		{
			Widget button;
			if( ( button = (Widget) children.get( i ) ) != closeButton )
			{
				children.remove( button );
				i--;
			}
		}
		// Decline is placed again at the centre because it is the only trade button left.
		declineOfferButton.place( panelX + gridWidth + ( panelWidth - gridWidth ) / 2, 
				panelY + panelHeight - Widget.defaultHeight / 2 - 5, 
				null, declineOfferButton.label );
		children.add( declineOfferButton );
		if( GameCanvas.touchEnabled )
		{
			children.add( quantity );
		}
		enableButtons();
	}


	// Creates or refreshes the speech bubble for a trader
	private void updateOfferLabel( Character2 offer )
	{
		// Pending text is used once and then cleared. An existing bubble is reused rather than
		// replaced.
		if( offer.pendingText != null )
		{
			String text = offer.pendingText;
			Character2 character = offer;
			String text2 = text;
			// Create bubble if needed, then set text
			if( character.speechBubble == null )
			{
				character.speechBubble = new MessageBubble();
			}
			character.speechBubble.setText( text2, true );
			// This is an identity check. The local offer's bubble goes above its name at
			// anchors[0], the other one above anchors[2].
			if( character == this.leftOffer )
			{
				character.speechBubble.setPosition( 
						this.originX + character.speechBubble.width / 2, 
						this.anchors[ 0 ][ 1 ] - 5 );
			}
			else
			{
				character.speechBubble.setPosition( 
						this.originX + character.speechBubble.width / 2, 
						this.anchors[ 2 ][ 1 ] - 5 );
			}
			offer.pendingText = null;
		}
		// This runs after any new text is set, so a bubble is kept until it reports itself
		// expired.
		if( offer.speechBubble != null && offer.speechBubble.isExpired() )
		{
			offer.speechBubble = null;
		}
	}


	// --- Overrides ---

	// Positions the item tooltip relative to the inventory grid or offer slot currently selected
	public final void scrollToSelected()
	{
		if( counter == 0 )
		{
			// Tooltip for local inventory item
			setTooltipPos( selectedItem, gridX, 
					gridY + ( selectedIndex / columns + 1 ) * cellSize - scrollBar.target + 4 );
			return;
		}
		if( counter == 1 )
		{
			// Tooltip for offer slot item
			setTooltipPos( selectedItem, gridX + gridWidth - selectedItem.panelWidth, 
					gridY + 15 + selectedIndex / 4 * ( 30 + cellSize ) + 4 );
		}
	}


	// Stamps the overlay sprite on items whose category is set
	public final void drawItemExtra( ScaledGraphics g, Gear gear, int x, int y )
	{
		if( gear.category != 0 )
		{
			g.drawRegion( PanelRenderer.itemOverlay, 0, 0, cellSize, cellSize, 0, x, y, 3 );
		}
	}


	// --- Static ---

	public static void initStatics()
	{
	}

	
	public static void initStaticFields()
	{
		IntCollector.add( 121 );
		initStatics();
	}
	
	
	public static void resetStatics()
	{
		instance = null;
	}

	static
	{
		// This static block runs when the class loads, registering it and then running
		// initStaticFields.
		Static.regClass( 127 );
		initStaticFields();
	}
}
