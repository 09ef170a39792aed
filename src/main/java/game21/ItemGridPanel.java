/*
 * Shows a scrollable list of Item entries in a card panel, keeps one selected item and turns
 * button actions into requests sent through MessageSender. setItems replaces the list, resizes the
 * slider range and rebuilds the buttons, while selectItem (reached from keys, taps, activate and
 * tick) clamps state, picks the item and restarts the delayed detail view. tick refreshes item
 * stats, runs the slider and, five ticks after a selection change, calls onHidden to place the
 * detail box and its level tooltip. paint draws only the rows inside the scrolled window, plus the
 * detail box once it is open. panelType fixes the tab icon and, when it is 3, a button set that
 * follows the selected item's group.
 */
package game21;

public final class ItemGridPanel extends CardPanel
{

	/**
	 * panelType picks the tab icon, and values outside 0 to 6 leave tabIcon unchanged. The list
	 * starts null, so this first slider range is computed from zero rows until setItems rebuilds
	 * it.
	 */
	public ItemGridPanel( String s, SelectionMenu screenSlots, byte byte0 )
	{
		this.buttonList = new ObjectList();
		this.detailList = new ObjectList();
		this.owner = screenSlots;
		this.label = s;
		this.items = null;
		this.panelType = byte0;
		if( this.panelType == 0 )
			this.tabIcon = 9;
		else
		if( this.panelType == 1 )
			this.tabIcon = 10;
		else
		if( this.panelType == 2 )
			this.tabIcon = 11;
		else
		if( this.panelType == 3 )
			this.tabIcon = 7;
		else
		if( this.panelType == 4 )
			this.tabIcon = 0;
		else
		if( this.panelType == 5 )
			this.tabIcon = 12;
		else
		if( this.panelType == 6 )
			this.tabIcon = 13;
		// offsetX is a static shared by every CardPanel; here it sets the item icon size and the
		// text offsets used in paint, 32 in compact layouts and 28 otherwise.
		CardPanel.offsetX = 28;
		if( compact )
			CardPanel.offsetX = 32;
		// selectedIndex is used as the row height in pixels, not as an index, in paint, scrolling
		// and tap hit testing.
		this.selectedIndex = 44;
		int i = 0;
		if( this.items != null )
			i = this.items.size();
		int j = i * this.selectedIndex - this.innerHeight + this.padding * 3;
		this.scroll = new SliderState( this.titleX, this.bottomY, this.innerWidth, this.innerHeight, j, true );
		this.titleX = screenSlots.originX + CardPanel.panelWidth40 / 2 - this.innerWidth / 2 + 10;
		this.activate();
		this.initButtons();
	}

	/**
	 * The numeric Widget argument matches the case values in onRelease. With no list, only the
	 * action 2 widget is listed. For panelType 3 the three widgets are only created here, and
	 * updateButtons decides which of them enter buttonList.
	 */
	private void initButtons()
	{
		this.tooltip = new Widget( TextResources.AddPrefix, 8, this );
		this.buttonList.clear();
		if( this.items == null )
		{
			this.closeButton = new Widget( TextResources.UpdateLabel, 2, this );
			PanelRenderer.positionComponent( this.closeButton, 0 );
			this.buttonList.add( this.closeButton );
			// The otherImages and moveImages assignments happen only on devices without pointer
			// events; defaultButton and alternateButton are set either way.
			if( !MainCanvas.hasPointerEvents )
				this.otherImages = this.closeButton;
			this.defaultButton = this.closeButton;
			return;
		}
		if( this.panelType == 3 )
		{
			this.sellButton = new Widget( TextResources.ReclaimLabel, 3, this );
			PanelRenderer.positionComponent( this.sellButton, 0 );
			this.priceButton = new Widget( TextResources.SellLabel, 6, this );
			PanelRenderer.positionComponent( this.priceButton, 1 );
			this.buyButton = new Widget( TextResources.StopSellingLabel, 5, this );
			PanelRenderer.positionComponent( this.buyButton, 1 );
		} else
		{
			this.primaryButton = new Widget( TextResources.BuyLabel, 0, this );
			PanelRenderer.positionComponent( this.primaryButton, 0 );
			this.secondaryButton = new Widget( TextResources.PageLabel, 1, this );
			PanelRenderer.positionComponent( this.secondaryButton, 1 );
			this.buttonList.add( this.primaryButton );
			this.buttonList.add( this.secondaryButton );
			if( !MainCanvas.hasPointerEvents )
			{
				this.moveImages = this.secondaryButton;
				this.otherImages = this.primaryButton;
			}
			this.alternateButton = this.secondaryButton;
			this.defaultButton = this.primaryButton;
		}
	}

	/**
	 * i is an action code, and each case sends a request whose first byte is an opcode, followed
	 * by panelType. Cases tied to an item add the selected item's luck and type and do nothing
	 * while selected is null. Action 7 and unknown codes are ignored.
	 */
	public final void onRelease( int i, int j )
	{
		switch( i )
		{
		case 0: // '\0'
			if( this.selected == null )
			{
				return;
			} else
			{
				MessageSender.getInstance().sendTwoBytesShortByteShortAlt( ( byte )0, this.panelType, this.selected.luck, this.selected.type, ( short )1 );
				return;
			}

		case 2: // '\002'
			MessageSender.getInstance().sendTwoBytesShortByteShortAlt( ( byte )9, this.panelType, ( short )0, ( byte )0, ( short )1 );
			return;

		case 1: // '\001'
			MessageSender.getInstance().sendTwoBytesShortByteShortAlt( ( byte )8, this.panelType, ( short )0, ( byte )0, ( short )1 );
			return;

		case 3: // '\003'
			if( this.selected == null )
			{
				return;
			} else
			{
				MessageSender.getInstance().sendTwoBytesShortByteShortAlt( ( byte )5, this.panelType, this.selected.luck, this.selected.type, ( short )1 );
				return;
			}

		case 6: // '\006'
			if( this.selected == null )
			{
				return;
			}
			// Action 6 sends only for type 3 items; other types get a hint message instead.
			if( this.selected.type == 3 )
				MessageSender.getInstance().sendTwoBytesShortByteShortAlt( ( byte )11, this.panelType, this.selected.luck, this.selected.type, ( short )1 );
			else
				MainCanvas.showMessage( TextResources.MaterialsSellHintMessage );
			return;

		case 5: // '\005'
			if( this.selected == null )
			{
				return;
			} else
			{
				MessageSender.getInstance().sendTwoBytesShortByteShortAlt( ( byte )6, this.panelType, this.selected.luck, this.selected.type, ( short )1 );
				return;
			}

		case 4: // '\004'
			if( this.selected == null )
			{
				return;
			} else
			{
				MessageSender.getInstance().sendTwoBytesShortByteShortAlt( ( byte )7, this.panelType, this.selected.luck, this.selected.type, ( short )1 );
				return;
			}

		case 7: // '\007'
		default:
			return;

		case 8: // '\b'
			if( this.selected == null )
				return;
			// toggles the detail view between the selected level and the base item
			Item item = ( Item )BattleScreen.localPlayer.itemMap.get( ( new StringBuffer() ).append( this.selected.baseId ).toString() );
			// j is 0 or 1, and each branch sets tooltip.actionParam to the other value. The view
			// alternates between a comparison at the owned level (tooltip shows the selected
			// level) and a comparison against the base (tooltip shows the owned level).
			if( j == 0 )
			{
				ShopMenu.selectedValue = item.level;
				this.detailList = Item.diffAtLevel( this.selected, ShopMenu.selectedValue );
				this.tooltip.text = ( new StringBuffer( "  +" ) ).append( this.selected.level ).toString();
				this.tooltip.actionParam = 1;
			} else
			if( j == 1 )
			{
				ShopMenu.selectedValue = 0;
				this.detailList = Item.diffAgainstBase( this.selected );
				this.tooltip.text = ( new StringBuffer( "  +" ) ).append( item.level ).toString();
				this.tooltip.actionParam = 0;
			}
			return;
		}
	}

	/**
	 * With virtual keys the cursor resets to row 0 and that item is selected. Otherwise state -1
	 * leaves no row highlighted.
	 */
	public final void activate()
	{
		this.initButtons();
		if( MainCanvas.isVirtualKeysAllowed() )
		{
			this.state = 0;
			this.selectItem();
			return;
		} else
		{
			this.state = -1;
			return;
		}
	}

	public final void paint( Painter g )
	{
		MainCanvas.resetClip( g );
		PanelRenderer.drawThemedBox( g, this.titleX, this.bottomY, this.innerWidth, this.innerHeight - this.padding, ( byte )0, 4 );
		int j = this.padding;
		// Buttons are drawn only when no dialog is open and either the flag is set or the device
		// has pointer input.
		if( this.buttonList != null && MainCanvas.isNoDialogOpen() && ( BaseScreen.isFlagSet() || MainCanvas.hasPointerEvents ) )
		{
			for( int k = 0; k < this.buttonList.size(); k++ )
			{
				Widget widget = ( Widget )this.buttonList.get( k );
				widget.draw( g, widget.posX, widget.posY );
			}

		}
		if( this.items != null )
		{
			MainCanvas.resetClip( g );
			g.setClip( this.titleX + 2, this.bottomY + 1, this.innerWidth - 4, this.innerHeight - 1 - this.padding - 1 );
			g.translate( this.titleX, this.bottomY );
			g.translate( 0, -this.scroll.target );
			// Drawing starts one row above the first visible row and runs three rows past the
			// visible count, so partly visible rows at both edges appear. With target 100, row
			// height 44 and innerHeight 200, rows 1 to 7 are drawn, starting at y = padding + 44.
			// Indices outside the list still advance y.
			int l = scroll.target / selectedIndex - 1;
			int i1 = innerHeight / selectedIndex + 3 + l;
			int j1 = j + selectedIndex * l;
			for( int k1 = l; k1 < i1; k1++ )
			{
				if( k1 < 0 || k1 >= items.size() )
				{
					j1 += selectedIndex;
					continue;
				}
				g.setColor( -2701384 );
				g.drawRect( 2, j1 + 1, innerWidth - 5, selectedIndex - 2 );
				// The white inner frame marks the cursor row, and only while the flag is set.
				if( state == k1 && BaseScreen.isFlagSet() )
				{
					g.setColor( -1 );
					g.drawRect( 3, j1 + 2, innerWidth - 7, selectedIndex - 4 );
				}
				Item item = ( Item )items.get( k1 );
				item.drawAt( g, 2 + CardPanel.offsetX / 2, j1 + CardPanel.offsetX / 2 + 1, CardPanel.offsetX );
				if( item.type == 3 )
				{
					PanelRenderer.getShadowFont( item.variant ).drawText( g, item.name, 2 + CardPanel.offsetX + 2, ( j1 + CardPanel.offsetX / 2 ) - 3, 0 );
				} else
				{
					String s = ( new StringBuffer( String.valueOf( item.count ) ) ).toString();
					// Type 4 items with id 0 get an M suffix after their count.
					if( item.type == 4 && item.id == 0 )
						s = ( new StringBuffer( String.valueOf( s ) ) ).append( "M" ).toString();
					PanelRenderer.getShadowFont( item.variant ).drawText( g, ( new StringBuffer( String.valueOf( s ) ) ).append( " x " ).append( item.name ).toString(), 2 + CardPanel.offsetX + 2, ( j1 + CardPanel.offsetX / 2 ) - 3, 0 );
				}
				Fonts.regularFont.drawText( g, ( new StringBuffer( String.valueOf( TextResources.PriceLabel ) ) ).append( " " ).append( PanelRenderer.formatDecimal( ( long )item.weight ) ).toString(), 2 + this.padding, j1 + CardPanel.offsetX, 0 );
				// In panelType 3 only group 1 items show stats. Other groups show a status label
				// from TradeStatusLabels, skipped when the group falls outside that array.
				if( panelType != 3 || item.group == 1 )
					item.stats.drawStats( g, Fonts.mediumFont, ( 2 + innerWidth ) - 32, j1 + CardPanel.offsetX );
				else
				if( item.group >= 0 && item.group < TextResources.TradeStatusLabels.length )
					Fonts.regularFont.drawText( g, TextResources.TradeStatusLabels[item.group], ( 2 + innerWidth ) - 6, j1 + CardPanel.offsetX, 1 );
				j1 += selectedIndex;
			}

			MainCanvas.resetClip( g );
			// The detail box appears only after tickHide has set isOpen, five ticks after the last
			// selection change.
			if( isOpen && BaseScreen.isFlagSet() && selected != null )
			{
				drawItemDetails( g, selected, detailList, detailX, detailY, false, null, ShopMenu.selectedValue );
				if( tooltip != null )
					tooltip.drawAt( g, tooltip.posX, tooltip.posY );
			}
		} else
		{
			Fonts.smallFont.drawText( g, TextResources.NoDataMessage, 2 + innerWidth / 2, j + CardPanel.offsetX + 2, 2 );
			MainCanvas.resetClip( g );
		}
		MainGameScreen.drawBanner( g, GameCanvas.centerX - MainGameScreen.bannerWidth / 2, 0 + BattleScreen.hudOffset, false, 0 );
	}

	/**
	 * Group 1 items whose stats report nothing left move to group 3. This switches their row to a
	 * status label and, in panelType 3, changes the buttons updateButtons offers.
	 */
	public final void tick()
	{
		if( this.items != null )
		{
			for( int i = 0; i < this.items.size(); i++ )
			{
				Item item = ( Item )this.items.get( i );
				item.stats.initScale();
				if( item.stats.left <= 0 && item.group == 1 )
					item.group = 3;
			}

		}
		this.scroll.applyVelocity();
		if( this.selected != null )
		{
			this.tickHide();
			// A selected item that reports itself usable is dropped, and the entry at the current
			// state is selected again, which also restarts the detail delay.
			if( this.selected.isUsable )
			{
				this.selected = null;
				this.selectItem();
			}
		}
	}

	/**
	 * Counts ticks while isOpen is false and, on the fifth, sets isOpen and calls onHidden once.
	 * Any tick with isOpen true resets the counter. selectItem and cursor moves clear isOpen, so
	 * the count restarts after each change.
	 */
	public final void tickHide()
	{
		if( !isOpen )
		{
			hideTicks++;
			if( hideTicks >= 5 )
			{
				isOpen = true;
				onHidden();
			}
		} else
		{
			hideTicks = 0;
		}
	}

	public final void handleKeyPress()
	{
label0:
		{
			// Key groups 0 and 2 only set the flag. Groups 1 and 3 move the cursor up or down one
			// row, and group 1 wins if both are pressed.
			if( !MainCanvas.isGroupPressed( 0 ) && !MainCanvas.isGroupPressed( 2 ) )
				break label0;
			BaseScreen.setFlag( ( byte )0 );
			MainCanvas.clearGroup( 0 );
			MainCanvas.clearGroup( 2 );
		}
		int i = 0;
		int j = state;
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
		if( items == null )
			state = -1;
		else
		if( i != 0 )
		{
			state = PanelRenderer.clamp( state, items.size() - 1, false );
			if( j != state && state >= 0 )
			{
				if( MainCanvas.isVirtualKeysAllowed() )
				{
					// Centers the new row in the view. For example, state 3, row height 44 and
					// innerHeight 200 give 132 - 100 + 22 = 54.
					int k = state * selectedIndex - innerHeight / 2;
					if( state > 0 )
						k += selectedIndex / 2;
					scroll.setPosition( k );
				}
				selectItem();
				isOpen = false;
			}
		}
		super.handleKeyPress();
		refreshState();
	}

	public final void handleHover()
	{
		scroll.sampleMain();
		if( MainCanvas.pointerTapped && items != null && items.size() > 0 && MainCanvas.isPointerInArea( titleX, bottomY, innerWidth, innerHeight ) )
		{
			int i;
			// The tap's y, shifted by the scroll offset, becomes a row number. For example, 60
			// pixels below bottomY with target 30 gives row 2. A tap on the current row changes
			// nothing. Other rows go through selectItem, which passes the index through
			// PanelRenderer.clamp before reading the list.
			if( ( i = ( MainCanvas.pointerY - bottomY + scroll.target ) / selectedIndex ) == state )
				state = i;
			else
			{
				state = i;
				selectItem();
			}
			// The tap is consumed here, so handlers that run later do not see it again.
			MainCanvas.pointerTapped = false;
		}
		if( buttonList != null )
		{
			for( int j = 0; j < buttonList.size(); j++ )
				( ( Widget )buttonList.get( j ) ).updateInput();

		}
		// The tooltip takes input only while the detail box is open.
		if( isOpen && tooltip != null )
			tooltip.updateInput();
		super.handleHover();
	}

	/**
	 * Runs when the detail delay expires. It places the selected item's detail box right of the
	 * list and, on pointer devices, decides the level tooltip. The tooltip is parked off screen
	 * unless the item is type 3 and either unbound (boundType 0 or less) or bound to the local
	 * player's marker.
	 */
	public final void onHidden()
	{
		placeAt( selected, titleX + CardPanel.panelWidth40 + 24, bottomY + 2 );
		if( MainCanvas.hasPointerEvents )
		{
			ShopMenu.selectedValue = 0;
			if( this.selected == null || this.selected.type != 3 || this.selected.boundType != BattleScreen.localPlayer.boundMarker && this.selected.boundType > 0 )
			{
				if( this.tooltip != null )
					this.tooltip.configure( -50, -50, PanelRenderer.spareTexture116, "" );
				return;
			}
			Item item = ( Item )BattleScreen.localPlayer.itemMap.get( ( new StringBuffer() ).append( this.selected.baseId ).toString() );
			// A tooltip is offered only when the selected level differs from the owned copy's
			// level. It sits at the detail origin, offset by the item's text width and by its
			// height minus overflowHeight.
			if( this.selected.level != item.level )
			{
				this.tooltip = new Widget( TextResources.AddPrefix, 8, 0, this );
				int i = this.selected.height - this.selected.overflowHeight;
				this.tooltip.configure( this.detailX + this.selected.textWidth - 10, this.detailY + i - 10, PanelRenderer.spareTexture116, ( new StringBuffer( "  +" ) ).append( item.level ).toString() );
			} else
			{
				// tooltip is moved off screen when there is nothing to show
				this.tooltip.configure( -50, -50, PanelRenderer.spareTexture116, "" );
			}
		}
	}

	/**
	 * If the entry under the cursor differs from the current selection, it becomes selected and
	 * the detail delay restarts. Nothing happens while nothing is selected yet.
	 */
	public final void onShow()
	{
		if( this.items == null )
			return;
		Item item;
		if( ( item = ( Item )this.items.get( this.state ) ) != null && this.selected != null && item != this.selected )
		{
			this.selected = item;
			this.isOpen = false;
			return;
		}
	}

	private void selectItem()
	{
		if( this.items == null )
			return;
		this.isOpen = false;
		this.state = PanelRenderer.clamp( this.state, this.items.size() - 1, false );
		this.selected = ( Item )this.items.get( this.state );
		if( this.panelType == 3 )
			this.updateButtons();
		// The detail list always starts as the comparison against the base item, matching the j =
		// 1 branch of action 8.
		this.detailList = Item.diffAgainstBase( this.selected );
	}

	/**
	 * Only for panelType 3, it rebuilds buttonList from the selected item's group. Group 1 gets
	 * action 5. Groups 0, 3 and 4 get action 3, plus action 6 for type 3 items. Group 2 gets
	 * action 3 alone. Other groups, or no selection, leave the list empty.
	 */
	private void updateButtons()
	{
		if( this.panelType != 3 )
			return;
		this.buttonList.clear();
		// Soft-key images are cleared first, so widgets chosen for the previous item do not
		// linger.
		if( !MainCanvas.hasPointerEvents )
			moveImages = otherImages = fireImages = null;
		if( this.selected == null )
			return;
		if( this.selected.group == 1 )
		{
			this.buttonList.add( this.buyButton );
			if( !MainCanvas.hasPointerEvents )
				this.moveImages = this.buyButton;
			this.alternateButton = this.buyButton;
		}
		if( this.selected.group == 0 || this.selected.group == 3 || this.selected.group == 4 )
		{
			this.buttonList.add( this.sellButton );
			if( this.selected.type == 3 )
				this.buttonList.add( this.priceButton );
			if( !MainCanvas.hasPointerEvents )
			{
				if( this.selected.type == 3 )
					this.moveImages = this.priceButton;
				this.otherImages = this.sellButton;
			}
			if( this.selected.type == 3 )
				this.alternateButton = this.priceButton;
			this.defaultButton = this.sellButton;
		}
		if( this.selected.group == 2 )
		{
			this.buttonList.add( this.sellButton );
			if( !MainCanvas.hasPointerEvents )
				this.otherImages = this.sellButton;
			this.defaultButton = this.sellButton;
		}
	}

	/**
	 * A null list makes paint show the no-data message. The cursor is reset and the panelType 3
	 * buttons rebuilt only when this panel is the owner's current selection.
	 */
	public final void setItems( ObjectList objectlist )
	{
		this.items = objectlist;
		int i = 0;
		if( this.items != null )
			i = this.items.size();
		// Slider range is rows times row height, minus the visible height, plus three paddings.
		// For example, 5 rows, innerHeight 200 and padding 4 give 220 - 200 + 12 = 32.
		int j = i * this.selectedIndex - this.innerHeight + this.padding * 3;
		this.scroll = new SliderState( this.titleX, this.bottomY, this.innerWidth, this.innerHeight, j, true );
		this.initButtons();
		if( this == this.owner.selectedItem )
		{
			this.activate();
			this.updateButtons();
			return;
		}
	}

	private ObjectList items;
	private SliderState scroll;
	/**
	 * The item whose details and buttons are shown, or null before any selection.
	 */
	private Item selected;
	private ObjectList buttonList;
	private ObjectList detailList;
	private Widget primaryButton;
	private Widget secondaryButton;
	private Widget priceButton;
	private Widget buyButton;
	private Widget closeButton;
	private Widget sellButton;
	/**
	 * Recreated by initButtons and by onHidden; action 8 toggles the comparison mode.
	 */
	private Widget tooltip;
	private SelectionMenu owner;
}
