/*
 * Saves which item ids sit in the local player's eight equip slots as a numbered set, and later
 * sends a request for each saved id. setBar takes the snapshot, marks this set as the dirty one
 * among those in PlayerUnit.unusedList and shows a completion message. refresh sends one message
 * per saved id that is still found among type-3 entities. updateSlots tags items with the set that
 * holds them, so every set in the list must have had setBar called first, or its slotIds is still
 * null.
 */
package game21;

public final class ActionBar {
	/**
	 * Stays -1 until setBar runs. It is used both as the badge value in updateSlots and as the
	 * index into TextResources.EquipSetNames.
	 */
	public byte		barIndex	= -1;
	public byte		dirty;
	public short[]	slotIds;
	
	public final void setBar ( byte idx )
	{
		barIndex = idx;
		slotIds = new short[ 8 ];
		for ( int j = 0 ; j < slotIds.length ; j++ )
		{
			Item item;
			// Slot keys are the strings "0" to "7", and an empty slot is stored as -1, which
			// refresh skips because it only handles ids of 0 or more.
			if ( (item = (Item)BattleScreen.localPlayer.equipSlots.get ( String.valueOf ( j ) )) != null )
				slotIds[ j ] = item.id;
			else slotIds[ j ] = -1;
		}
		// Clears dirty on every listed set before setting this one to 1, so after the call this
		// set is the one marked, even when it is itself in the list.
		for ( int j = 0 ; j < PlayerUnit.unusedList.size() ; j++ )
		{
			((ActionBar)PlayerUnit.unusedList.get ( j )).dirty = 0;
		}
		dirty = 1;
		MainGameScreen.showText ( String.valueOf ( new StringBuffer().append
				        ( TextResources.EquipSetNames[ idx ] ).append ( TextResources.SetupCompleteSuffix ) ), Fonts.bodyFont );
	}
	
	public final void refresh()
	{
		for ( int i = 0 ; i < slotIds.length ; i++ )
			if ( slotIds[ i ] >= 0 )
			{
				boolean flag = false;
				// The flag ends the search at the first match, so each saved id sends at most one
				// message even if several type-3 entities share that id.
				for ( int k = 0 ; k < PlayerUnit.allEntities.size() && !flag ; k++ )
				{
					Item item;
					if ( (item = (Item)PlayerUnit.allEntities.get ( k )).type == 3 && item.id == slotIds[ i ] )
					{
						MessageSender.getInstance().sendShortByteCode22 ( (short)( slotIds[ i ] ), (byte)3 );
						flag = true;
					}
				}
			}
		dirty = 1;
		MainGameScreen.showText ( String.valueOf ( new StringBuffer().append
				( TextResources.EquipSetNames[ barIndex ] ).append ( TextResources.ChangeCompleteSuffix ) ),Fonts.bodyFont );
	}

	public static void updateSlots ( boolean flush )
	{
		// With no saved sets and no flush there is nothing to tag, so the existing badges are left
		// untouched.
		if( PlayerUnit.unusedList.size() == 0 && !flush )
			return;
		for ( int i = 0 ; i < PlayerUnit.allEntities.size() ; i++ )
		{
			Item item = (Item)PlayerUnit.allEntities.get ( i );
			// Each badge is reset first, and flush leaves them all at -1. An id found in one slot
			// keeps that set's barIndex, and any second hit sets it to 2: an item in set 0 and set
			// 1 gets 0, then 2.
			item.badgeType = -1;
			if( flush || item.type != 3 )
				continue;
			for ( int j = 0 ; j < PlayerUnit.unusedList.size() ; j++ )
			{
				ActionBar setup = (ActionBar)PlayerUnit.unusedList.get ( j );
				for ( int k = 0 ; k < setup.slotIds.length ; k++ )
					if ( item.id == setup.slotIds[ k ] )
						if ( item.badgeType == -1 )
							item.badgeType = setup.barIndex;
						else
							item.badgeType = 2;
			}
		}
		// The same tagging is repeated for whatever items currently sit in the eight equip slots.
		for ( int i = 0 ; i < 8 ; i++ )
		{
			Item slotItem;
			if ( (slotItem = (Item)BattleScreen.localPlayer.equipSlots.get ( String.valueOf ( i ) )) != null )
			{
				slotItem.badgeType = -1;
				if ( flush || slotItem.type != 3 )
					continue;
				for ( int i2 = 0 ; i2 < PlayerUnit.unusedList.size() ; i2++ )
				{
					ActionBar setup = (ActionBar)PlayerUnit.unusedList.get ( i2 );
					for ( int j2 = 0 ; j2 < setup.slotIds.length ; j2++ )
						if ( slotItem.id == setup.slotIds[ j2 ] )
							if ( slotItem.badgeType == -1 )
								slotItem.badgeType = setup.barIndex;
							else
								slotItem.badgeType = 2;
				}

			}
		}
	}
}
