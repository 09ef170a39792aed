/*
 * Decodes server packets into client state. Each public handler reads fields from the packet's
 * input stream in a fixed order and then updates shared static state: the lists on Player, actors
 * and screens reached through GameState2 and GameState3, and cached data versions on Network.
 * Every read consumes bytes, so each branch must read exactly the fields the sender wrote for that
 * event or the later reads misalign. The private readers build one MessageEntry each for the list
 * handlers. Each handler catches exceptions itself, so a short or malformed packet ends that
 * handler without propagating; changes made before the failure stay in place.
 */
package unnamed;

public final class BankState extends Draw
{
    /**
     * The next slotIndex handed to an entry that handleItemUpdate2 appends with update 1 when no
     * entry with that itemId exists yet. It rises by one per appended entry and, being a short,
     * wraps to negative after 32767.
     */
    private static short packetCount;

    /**
     * The first byte picks the action: 5 rebuilds the whole list, 1 inserts or updates one entry,
     * 2 removes one, 3 clears it, and 0 and 7 add an invite through MessageEntry.addEntry. Any
     * other value reads nothing more. The size check at the end refreshes the Clan2 screen only
     * when the entry count changed; for example, updating an existing entry through event 1 keeps
     * the size, so no refresh happens.
     */
    public static void handleObjectList2( Packet c )
    {
        try
        {
            // Captured before any branch runs so the final comparison sees the size change this
            // packet caused.
            int oldsize = Player.equipList.size();
            MessageEntry entry;
            byte event = c.getInput().readByte();

            if( event == 5 )
            {
                Player.equipList.clear();
                // Read as a signed byte, so a count above 127 comes out negative and the loop runs
                // zero times, leaving the list empty after the clear.
                byte count = c.getInput().readByte();

                for( int i = 0; i < count; i++ )
                {
                    entry = new MessageEntry( c.getInput().readShort() );
                    // Java evaluates arguments left to right, so the fields are consumed as UTF
                    // string, short, byte, byte; the sender must write them in that order.
                    entry.setValues( c.getInput().readUTF(), c.getInput().readShort(),
                        c.getInput().readByte(), c.getInput().readByte() );
                    Player.equipList.add( entry );
                }

                // After the rebuild, each entry whose key matches the id of a loaded actor of kind
                // 0 takes that actor's map coordinates; entries with no such actor keep the
                // position set when they were constructed.
                for( int j = 0; j < GameState3.players.size(); j++ )
                {
                    Actor2 player = (Actor2)GameState3.players.get( j );

                    for( int k = 0; k < Player.equipList.size(); k++ )
                    {
                        if( (entry = (MessageEntry)Player.equipList.get( k ) ).key == player.id &&
                            player.kind == 0 )
                        {
                            entry.setPosition( player.mapX, player.mapY, player.mapZ );
                        }
                    }
                }
            }
            else if( event == 1 )
            {
                short charid = c.getInput().readShort();

                // Reusing the existing entry with the same key means repeated event 1 packets
                // update one record in place instead of adding duplicates.
                if( (entry = MessageEntry.findByKey( charid, Player.equipList )) == null )
                {
                    entry = new MessageEntry( charid );
                    Player.equipList.add( entry );
                }

                entry.setValues( c.getInput().readUTF(), c.getInput().readShort(),
                    c.getInput().readByte(), c.getInput().readByte() );

                for( int j = 0; j < GameState3.players.size(); j++ )
                {
                    Actor2 player = (Actor2)GameState3.players.get( j );

                    if( charid == player.id && player.kind == 0 )
                    {
                        entry.setPosition( player.mapX, player.mapY, player.mapZ );
                    }
                }
            }
            else if( event == 2 )
            {
                // An id with no matching entry is ignored; the id short is still consumed.
                entry = MessageEntry.findByKey( c.getInput().readShort(), Player.equipList );

                if( entry != null )
                {
                    Player.equipList.remove( entry );
                }
            }
            else if( event == 3 )
            {
                Player.equipList.clear();
            }
            else if( event == 0 )
            {
                // The short is read before the UTF string because arguments are evaluated left to
                // right; events 0 and 7 differ only in the kind byte and the message text passed
                // on.
                MessageEntry.addEntry( c.getInput().readShort(), (byte)1, c.getInput().readUTF(),
                    TextResources.textInviteGroupAgain, 0, 0 );
            }
            else if( event == 7 )
            {
                MessageEntry.addEntry( c.getInput().readShort(), (byte)5, c.getInput().readUTF(),
                    TextResources.msgWantJoinParty, 0, 0 );
            }

            // The refresh runs only when the list count changed and Clan2 is the current main
            // screen, so a hidden screen is not redrawn.
            if( Player.equipList.size() != oldsize &&
                GameState2.mainScreen == Clan2.getInstance() )
            {
                Clan2.getInstance().refresh();
            }
        }
        catch( Exception e )
        {
            // A failure partway through event 5 leaves the list cleared and only partly refilled.
            e.printStackTrace();
        }
    }

    /**
     * Reads the actor id and type, then the speech text. When no actor matches, the handler
     * returns before reading the text. Speech is set on any matched actor, but only actors of kind
     * 0 also echo it into chat as "name: message" under the textMessageTo channel.
     */
    public static void handleChatBubble( Packet c )
    {
        try
        {
            // The id short is read before the type byte because arguments are evaluated left to
            // right.
            Actor2 player = Actor2.findById( c.getInput().readShort(), c.getInput().readByte() );

            if( player == null )
            {
                return;
            }

            String msg = TextUtil.normalize( c.getInput().readUTF() );
            player.speech = msg;

            if( player.kind != 0 )
            {
                return;
            }

            // String.valueOf turns a null name into the text "null" instead of throwing.
            GameState2.registerScreen.addChatLine( TextResources.textMessageTo, "",
                new StringBuffer( String.valueOf( player.name ) ).append( ": " ).append( msg )
                    .toString(), (byte)1, false );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Routes one message to the chat panel by channel name. Blank messages are dropped. Each known
     * channel passes its name with a flag of 1, except guild and group, which pass 0. Any other
     * channel uses the three-argument overload with "channel: " as the prefix. Unlike most
     * handlers here, exceptions are swallowed without printing.
     */
    public static void handleChannelMessage2( Packet c )
    {
        try
        {
            String channel = c.getInput().readUTF();
            String msg = TextUtil.normalize( c.getInput().readUTF() );

            // Guards both a null result from normalization and text made only of whitespace, so no
            // empty chat lines are added.
            if( msg == null || msg.trim().length() == 0 )
            {
                return;
            }

            // compareTo returning 0 means exact, case-sensitive equality with the resource text.
            if( channel.compareTo( TextResources.textMessageTo ) == 0 )
            {
                // Only this channel gets a prefix, made of textNotice followed by ": ".
                GameState2.registerScreen.addChatLine(
                    channel,
                    new StringBuffer( String.valueOf( TextResources.textNotice ) ).append( ": " ).toString(),
                    msg, (byte)1, false );
            }
            else if( channel.compareTo( TextResources.textEvents ) == 0 )
            {
                GameState2.registerScreen.addChatLine( channel, "", msg, (byte)1, false );
            }
            else if( channel.compareTo( TextResources.textTopRank ) == 0 )
            {
                GameState2.registerScreen.addChatLine( channel, "", msg, (byte)1, false );
            }
            else if( channel.compareTo( TextResources.textNotification ) == 0 )
            {
                GameState2.registerScreen.addChatLine( channel, "", msg, (byte)1, false );
            }
            else if( channel.compareTo( TextResources.textGuildLeader ) == 0 )
            {
                GameState2.registerScreen.addChatLine( channel, "", msg, (byte)1, false );
            }
            else if( channel.compareTo( TextResources.textGuild ) == 0 )
            {
                // Guild and group lines pass flag 0 where the other named channels pass 1.
                GameState2.registerScreen.addChatLine( channel, "", msg, (byte)0, false );
            }
            else if( channel.compareTo( TextResources.textGroup ) == 0 )
            {
                GameState2.registerScreen.addChatLine( channel, "", msg, (byte)0, false );
            }
            else
            {
                GameState2.registerScreen.addChatLine( channel,
                    new StringBuffer( String.valueOf( channel ) ).append( ": " ).toString(), msg );
            }
        }
        catch( Exception e )
        {
        }
    }

    /**
     * Reads the actor's two base appearance shorts, then a slot count. Each slot carries a
     * presence byte, optional item details and an appearance short. Item details are read only
     * when the actor is the local player, so the sender must include them only in that case or
     * every later read shifts. Four optional trailing wearing shorts follow.
     */
    public static void handleCharacterAppearance( Packet c )
    {
        try
        {
            short objId = c.getInput().readShort();
            byte objType = c.getInput().readByte();
            Actor2 player = Actor2.findById( objId, objType );

            if( player == null )
            {
                return;
            }

            String name = player.name;
            player.setAppearanceA( c.getInput().readShort() );
            player.setAppearanceB( c.getInput().readShort() );
            byte equippedSize = c.getInput().readByte();
            // A count above 127 reads as negative; the array allocation then throws, and the outer
            // catch ends the handler.
            short[] appearance = new short[equippedSize];

            for( int i = 0; i < equippedSize; i++ )
            {
                appearance[i] = -1;
            }

            for( int i = 0; i < equippedSize; i++ )
            {
                byte exist = c.getInput().readByte();

                if( exist == 1 )
                {
                    if( player == GameState3.localPlayer )
                    {
                        Item2 eItem = readDetailedItem( c );
                        // The slot index becomes the map key as text; for example, slot 3 is
                        // stored under "3", replacing any earlier item there.
                        GameState3.localPlayer.equipMap.put( String.valueOf( i ), eItem );

                        // Slots are visited in order, so when several items have display mode 1,
                        // the last one sets enhanceTier.
                        if( eItem.enhanceDisplayMode == 1 )
                        {
                            GameState3.localPlayer.enhanceTier = eItem.enhanceLevel;
                        }
                    }
                }

                appearance[i] = c.getInput().readShort();
            }

            // The array goes to setAppearanceB for type 1 actors and to setAppearanceA for all
            // others. These are the array overloads, separate from the short versions called
            // earlier.
            if( objType == 1 )
            {
                player.setAppearanceB( appearance );
            }
            else
            {
                player.setAppearanceA( appearance );
            }

            if( player == GameState3.localPlayer )
            {
                if( GameState2.mainScreen == GameState2.subMenuA )
                {
                    // While submenu A is on screen, each of its widgets gets onFocusLost before
                    // the reload is flagged, so none keeps focus across the equipment change.
                    for( int i = 0; i < GameState2.subMenuA.widgets.size(); i++ )
                    {
                        Widget item = (Widget)GameState2.subMenuA.widgets.get( i );
                        item.onFocusLost();
                    }
                }

                // Only the local player's changes mark the dialog stack for reload and refresh the
                // action states.
                DialogStack.pendingReload = true;
                Action3.refreshStates( false );
            }

            // The trailing wearing values are optional; a missing one reads as -1.
            short wearing3;

            try
            {
                wearing3 = c.getInput().readShort();
            }
            catch( Exception e )
            {
                wearing3 = -1;
            }

            player.setWearing3( wearing3 );
            short wearing4;

            try
            {
                wearing4 = c.getInput().readShort();
            }
            catch( Exception e )
            {
                wearing4 = -1;
            }

            player.setWearing4( wearing4 );
            short wearing5;

            try
            {
                wearing5 = c.getInput().readShort();
            }
            catch( Exception e )
            {
                wearing5 = -1;
            }

            player.setWearing5( wearing5 );
            short wearing6;

            try
            {
                wearing6 = c.getInput().readShort();
            }
            catch( Exception e )
            {
                wearing6 = -1;
            }

            player.setWearing6( wearing6 );
            new StringBuffer( "charWearing name = " ).append( player.name ).append( " bay : " )
                .append( wearing3 ).append( " " ).append( wearing4 ).append( " " ).append( wearing5 )
                .append( " " ).append( wearing6 );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads a key byte, a length short and then that many bytes, and passes both to
     * DataStore.store. A length of zero or below stores null and consumes no payload bytes; for
     * example, a length of 4 reads four bytes into a new array.
     */
    public static void handleDataBlock( Packet c )
    {
        try
        {
            byte stateKey = c.getInput().readByte();
            short stateLen = c.getInput().readShort();
            byte[] stateVal = null;

            if( stateLen > 0 )
            {
                stateVal = new byte[stateLen];

                for( int i = 0; i < stateVal.length; i++ )
                {
                    stateVal[i] = c.getInput().readByte();
                }
            }

            DataStore store = GameState2.hudOverlay;
            DataStore.store( stateKey, stateVal );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * The first byte selects the action. Updates 0 and 1 read a full entry: 0 opens a trade dialog
     * for it, and 1 inserts or replaces it in shopList and then updates quick slots or shows a
     * level-up effect. Update 2 changes one item's speed, and 3 removes an item together with
     * every quick slot that points to it. The gameOver check runs for both 0 and 1.
     */
    public static void handleItemUpdate2( Packet c )
    {
        try
        {
            byte update = 0;
            update = c.getInput().readByte();

            if( update == 0 || update == 1 )
            {
                Item3 itemEntry = readEntry( c );

                // A null entry ends the handler before any list or flag changes.
                if( itemEntry == null )
                {
                    return;
                }

                if( update == 0 )
                {
                    Minimap dialog = new Minimap();
                    dialog.openTrade( itemEntry );
                    GameState2.setDialog( dialog );
                }
                else if( update == 1 )
                {
                    // When an entry with the same itemId already exists, the new entry takes its
                    // place in the list, and its slotIndex is taken from the old item's level
                    // field.
                    Item2 oldItem = Item3.findById( itemEntry.itemId );

                    if( oldItem != null )
                    {
                        itemEntry.slotIndex = oldItem.level;
                        Player.shopList.set( itemEntry, Player.shopList.indexOf( oldItem ) );
                    }
                    else
                    {
                        itemEntry.slotIndex = packetCount;
                        ++packetCount;
                        Player.shopList.add( itemEntry );
                    }

                    // shopList is reassigned to the sorted result after every update 1, so the
                    // order is rebuilt after each insert or replace.
                    Player.shopList = Item2.sortedCopy( Player.shopList );
                }

                if( update == 1 )
                {
                    if( itemEntry.type == 1 )
                    {
                        Action2 action;

                        // State 1 places the item in the first empty slot of the current slot set.
                        // The poss flag stops the loop after one placement, and nothing is placed
                        // when every slot is filled.
                        if( itemEntry.state == 1 )
                        {
                            boolean poss = false;

                            for( int i = 0; i < Player.actionSlots[0].length && !poss; i++ )
                            {
                                if( Player.actionSlots[Player.currentSlotSet][i].entity == null )
                                {
                                    action = new Action2( itemEntry.itemId, (short)-1 );
                                    action.slotIndex = itemEntry.slotIndex;
                                    action.spriteId = itemEntry.spriteId;
                                    action.bound = itemEntry.type == 2;
                                    Player.setSlot( i, action, null );
                                    poss = true;
                                }
                            }
                        }
                        else if( itemEntry.state > 1 )
                        {
                            // State above 1 shows floating level-up text above the local player's
                            // head, at posY minus bodyHeight. The text uses the item's sprite
                            // scaled to screen size when it can be loaded, and no image otherwise.
                            Sprite img = null;
                            ImageData data = Item3.loadSprite( itemEntry.spriteId );

                            if( data != null && data.image != null )
                            {
                                img = new Sprite( data.image, Image2.scaledWidth( data.image.image ),
                                    Image2.scaledHeight( data.image.image ) );
                            }

                            GameState3.addEffectText( TextResources.textLevelUp,
                                GameState3.localPlayer.posX,
                                GameState3.localPlayer.posY - GameState3.localPlayer.bodyHeight,
                                (byte)2, img, 0 );
                        }
                    }

                    // Quick slots are refreshed after every update 1, whether or not a slot or
                    // effect changed.
                    Player.refreshQuickSlots();
                }

                // When gameOver is already set, it is recomputed over the whole list and stays
                // true only if some item has state -1 and is either not type 3 or
                // Clock2.readyCount is below Player.wakeLevel. For example, if the only state -1
                // item is type 3, readyCount is 5 and wakeLevel is 3, the flag clears. When the
                // flag is not set, it is set only if this entry has state -1.
                if( Player.gameOver )
                {
                    Player.gameOver = false;

                    for( int i = 0; i < Player.shopList.size(); i++ )
                    {
                        Item3 st = (Item3)Player.shopList.get( i );

                        if( st.state == -1 && (st.type != 3 || Clock2.readyCount < Player.wakeLevel) )
                        {
                            Player.gameOver = true;
                            break;
                        }
                    }
                }
                else if( itemEntry.state == -1 )
                {
                    Player.gameOver = true;
                }
            }

            if( update == 2 )
            {
                short id = c.getInput().readShort();
                Item3 item = Item3.findById( id );

                // The speed short is read only when an item with that id is found; otherwise it
                // stays unread in the stream.
                if( item != null )
                {
                    item.speed = c.getInput().readShort();
                }
            }

            if( update == 3 )
            {
                short id = c.getInput().readShort();
                Item3 item = Item3.findById( id );

                // Every slot set is scanned, not only the current one, so no slot is left pointing
                // at the removed item.
                for( int i = 0; i < Player.actionSlots.length; i++ )
                {
                    for( int j = 0; j < Player.actionSlots[i].length; j++ )
                    {
                        Slot2 aslot = Player.actionSlots[i][j];

                        if( aslot.entity != null && aslot.entity.itemId == id )
                        {
                            aslot.entity = null;
                        }
                    }
                }

                Player.shopList.remove( item );
                Player.refreshQuickSlots();
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Event 0 adds an invite, 1 removes the first request whose key matches an int id, 2 replaces
     * the whole request list and shows it, and 3 appends one request. Entries that fail to read as
     * null are skipped.
     */
    public static void handleRequestList( Packet c )
    {
        try
        {
            byte event = c.getInput().readByte();

            if( event == 0 )
            {
                MessageEntry.addEntry( c.getInput().readShort(), (byte)0, c.getInput().readUTF(),
                    TextResources.textInviteRequest, 0, 0 );
                return;
            }

            if( event == 1 )
            {
                int id = c.getInput().readInt();

                for( int i = 0; i < Player.requestList.size(); i++ )
                {
                    MessageEntry entry = (MessageEntry)Player.requestList.get( i );

                    if( entry.key == id )
                    {
                        Player.requestList.remove( entry );
                        return;
                    }
                }

                return;
            }

            if( event == 2 )
            {
                ObjectList list = new ObjectList();
                byte count = c.getInput().readByte();

                for( int i = 0; i < count; i++ )
                {
                    MessageEntry entry = readPlayerEntry3( c );

                    if( entry != null )
                    {
                        list.add( entry );
                    }
                }

                // RequestScreen's entries field points at the same list object, so later appends
                // and removals through events 1 and 3 also reach the screen's entries.
                Player.requestList = list;
                RequestScreen.updated = true;
                RequestScreen.getInstance().entries = Player.requestList;
                RequestScreen.getInstance().refresh();

                // keepClosed stops the screen from opening for one list only, because it is reset
                // to false right after.
                if( !RequestFlags.keepClosed )
                {
                    RequestScreen.getInstance().show( GameState2.chatPanel );
                }

                RequestFlags.keepClosed = false;
                return;
            }

            if( event == 3 )
            {
                MessageEntry entry = readPlayerEntry3( c );

                if( entry != null )
                {
                    Player.requestList.add( entry );
                }
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads a header of type, label, font style and entry count. The type picks the reader: badge
     * types use readNpcEntry, 9 uses readStatusEntry and all others use readPlayerEntry3. The same
     * type then picks the window: 2 opens a ListWindow, 9 a CardWindow, and any other an
     * ImageCache2. Null entries are left out of the list.
     */
    public static void handleNpcMenuOpen( Packet c )
    {
        try
        {
            byte type = 0;
            String label = "";
            byte fontstyle = 0;
            type = c.getInput().readByte();
            label = c.getInput().readUTF();
            fontstyle = c.getInput().readByte();
            ObjectList list = new ObjectList();
            byte size = c.getInput().readByte();
            MessageEntry entry;

            for( int i = 0; i < size; i++ )
            {
                if( ImageCache2.isBadgeType( type ) )
                {
                    entry = readNpcEntry( c );
                }
                else if( type == 9 )
                {
                    entry = readStatusEntry( c );
                }
                else
                {
                    entry = readPlayerEntry3( c );
                }

                if( entry != null )
                {
                    list.add( entry );
                }
            }

            // The ListWindow and ImageCache2 windows are kept in static instance fields, and
            // showingPreview is reset to false after each show.
            if( type == 2 )
            {
                (ListWindow.instance = new ListWindow( type, list, label )).show(
                    GameState2.chatPanel );
                ListWindow.instance.showingPreview = false;
            }
            else if( type == 9 )
            {
                new CardWindow( list ).show( GameState2.chatPanel );
            }
            else
            {
                (ImageCache2.instance = new ImageCache2( type, list, label, fontstyle )).show(
                    GameState2.chatPanel );
                ImageCache2.instance.showingPreview = false;
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads an int id, name, slot, three offsets, a state byte, label and timer, in that order.
     * The entry is created right after the id, so a failure later returns a partly filled entry,
     * while a failure on the id returns null.
     */
    private static MessageEntry readPlayerEntry3( Packet c )
    {
        MessageEntry entry = null;

        try
        {
            int id = c.getInput().readInt();
            entry = new MessageEntry( id );
            entry.name = c.getInput().readUTF();

            // The row carrying the local player's own name is marked muted.
            if( entry.name.compareTo( GameState3.localPlayer.name ) == 0 )
            {
                entry.muted = true;
            }

            entry.slot = c.getInput().readShort();
            entry.offsetX = c.getInput().readShort();
            entry.offsetY = c.getInput().readShort();
            entry.offsetZ = c.getInput().readShort();
            entry.state = c.getInput().readByte();
            entry.label = c.getInput().readUTF();
            entry.timer = c.getInput().readShort();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Reads an int id and name, then six appearance shorts that go onto a fresh Actor2 held as the
     * entry's owner, then two ints for sendMode and sendSpeed. A failure after the id returns a
     * partly filled entry.
     */
    private static MessageEntry readStatusEntry( Packet c )
    {
        MessageEntry entry = null;

        try
        {
            int id = c.getInput().readInt();
            entry = new MessageEntry( id );
            entry.name = c.getInput().readUTF();

            if( entry.name.compareTo( GameState3.localPlayer.name ) == 0 )
            {
                entry.muted = true;
            }

            short sprA = c.getInput().readShort();
            short sprB = c.getInput().readShort();
            short partC = c.getInput().readShort();
            short partD = c.getInput().readShort();
            short partE = c.getInput().readShort();
            short partF = c.getInput().readShort();
            // The six shorts are all read before the actor is created, so the first two go through
            // the setters and the last four are assigned to fields directly.
            entry.owner = new Actor2();
            entry.owner.setAppearanceA( sprA );
            entry.owner.setAppearanceB( sprB );
            entry.owner.appearanceC = partC;
            entry.owner.appearanceD = partD;
            entry.owner.appearanceE = partE;
            entry.owner.appearanceF = partF;
            entry.owner.sendMode = c.getInput().readInt();
            entry.owner.sendSpeed = c.getInput().readInt();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Keys the entry by a short index and reads a normalized name, a label, a rank and a timer. A
     * failure after the index returns a partly filled entry.
     */
    private static MessageEntry readNpcEntry( Packet c )
    {
        MessageEntry entry = null;

        try
        {
            short npcIndex = c.getInput().readShort();
            entry = new MessageEntry( npcIndex );
            entry.name = TextUtil.normalize( c.getInput().readUTF() );
            entry.label = c.getInput().readUTF();
            entry.rank = c.getInput().readShort();
            entry.timer = c.getInput().readShort();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * The mode byte picks how the font byte is looked up: 0 treats it as a style, 1 as an index,
     * and any other value passes null to chooseFont. The wrap width is an optional trailing short;
     * when it is missing, the notice keeps its default and is still added.
     */
    public static void handleDialogOption( Packet c )
    {
        try
        {
            byte exist = c.getInput().readByte();
            String msg = TextUtil.normalize( c.getInput().readUTF() );
            byte fontstyle = c.getInput().readByte();
            Message2 notice = new Message2( msg, exist );
            Fonts f = null;

            if( exist == 0 )
            {
                f = Draw.fontForStyle( fontstyle );
            }

            if( exist == 1 )
            {
                f = Draw.fontForIndex( fontstyle );
            }

            notice.chooseFont( f );

            try
            {
                notice.wrapWidth = c.getInput().readShort();
            }
            catch( Exception e )
            {
            }

            Hud.addNotice( notice );
        }
        catch( Exception e )
        {
        }
    }

    /**
     * Reads a series of version shorts in a fixed order and compares each one with the cached
     * value on Network. A mismatch sends a byte code to request fresh data, while a match loads
     * the local copy from DataStore. For example, if the dataAttri version is 7 and the cached
     * value is 7, "dataAttri" is loaded; if it is 8, code 2 is sent. Some versions are read but
     * never compared, and all of them are still read so the stream stays aligned.
     */
    public static void handleDataVersionCheck( Packet c )
    {
        try
        {
            short dataMonVersion = 0;
            short dataPotionVersion = 0;
            dataMonVersion = c.getInput().readShort();
            dataPotionVersion = c.getInput().readShort();

            // In low-graphics mode the monster and potion data are neither loaded nor requested,
            // and Config4.started is set instead; both versions have already been read.
            if( !GameState2.lowGraphic )
            {
                if( dataMonVersion != Network.pendingShort5 )
                {
                    Network.getInstance().sendByteCode( (byte)15 );
                }
                else
                {
                    MonsterDef.readItemDefinitions( DataStore.openStream( "dataMon" ), false );
                }

                if( dataPotionVersion != Network.pendingShort6 )
                {
                    Network.getInstance().sendByteCode( (byte)28 );
                }
                else
                {
                    ShopItem.readItems( DataStore.openStream( "dataPotion" ), false, (byte)4 );
                }
            }
            else
            {
                Config4.started = true;
            }

            short dataAttriVersion = c.getInput().readShort();

            if( dataAttriVersion != Network.pendingShort7 )
            {
                Network.getInstance().sendByteCode( (byte)2 );
            }
            else
            {
                Item2.loadItemTypes( DataStore.openStream( "dataAttri" ), false );
            }

            short dataImageAttriVersion = c.getInput().readShort();
            short dataNammeMapVersion = c.getInput().readShort();

            if( dataNammeMapVersion != Network.pendingShort8 )
            {
                Network.getInstance().sendByteCode( (byte)6 );
            }
            else
            {
                Config.loadNames( DataStore.openStream( "dataNameMap" ), false );
            }

            short dataNamePotionquestVersion = c.getInput().readShort();

            if( dataNamePotionquestVersion != Network.pendingShort10 )
            {
                Network.getInstance().sendByteCode( (byte)7 );
            }
            else
            {
                Quest2.loadNames( DataStore.openStream( "dataNamePotionquest" ), false );
            }

            short dataSkillVersion = c.getInput().readShort();
            short dataImageVersion = c.getInput().readShort();

            // When the image version changes, the text cache is cleared unless the cached value is
            // -1. The new version is then kept in memory and stored under "VerdataImageSave".
            if( dataImageVersion != Network.pendingShort12 )
            {
                if( Network.pendingShort12 != -1 )
                {
                    TextUtil.clearCache();
                }

                Network.pendingShort12 = dataImageVersion;
                DataStore.store( dataImageVersion, "VerdataImageSave" );
            }

            short dataBuffVersion = c.getInput().readShort();

            if( dataBuffVersion != Network.pendingShort13 )
            {
                Network.getInstance().sendByteCode( (byte)12 );
            }
            else
            {
                Recipe.readLevels( DataStore.openStream( "dataUpgradeSave" ), false );
            }

            short dataPotionClanVersion = c.getInput().readShort();

            if( dataPotionClanVersion != Network.pendingShort14 )
            {
                Network.getInstance().sendByteCode( (byte)29 );
            }
            else
            {
                ShopItem.readItems( DataStore.openStream( "dataPotionClan" ), false, (byte)8 );
            }

            // After all versions are handled, the data is marked loaded and dialogs close. If the
            // friends panel is on screen, its layout is reapplied with the current slider values;
            // if the map screen is, first-login data is loaded.
            Background2.loaded = true;
            GameState2.closeDialogs();

            if( GameState2.mainScreen == GameState2.friendsPanel )
            {
                Background2 panel = GameState2.friendsPanel;
                Background2.applyLayout( false, (byte)0, GameState2.friendsPanel.sliderX.getValue(),
                    GameState2.friendsPanel.sliderY.getValue() );
            }
            else if( GameState2.mainScreen == GameState2.mapScreen )
            {
                Flag3.loadFirstLogin( true );
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Type 21 adds a map id short before the title. Each option then carries a slot byte, text, an
     * enhance short, an int and a state byte. Types 23 and 24 show a gift banner at the local
     * player's position and differ only in the short passed. Type 22 builds an anchored message
     * kept as the reserved screen. Any other type decrements the dialog count and shows the
     * message only when auto-open is off.
     */
    public static void handleNpcDialog( Packet c )
    {
        try
        {
            Item4 item;
            byte dtype = c.getInput().readByte();
            short mapid = -1;

            if( dtype == 21 )
            {
                mapid = c.getInput().readShort();
            }

            boolean flag = GameState3.pendingFlag;
            String title = c.getInput().readUTF();
            String body = c.getInput().readUTF();
            byte optionCount = c.getInput().readByte();
            Item4[] options = new Item4[optionCount];

            for( int i = 0; i < optionCount; i++ )
            {
                byte slotIndex = c.getInput().readByte();
                String rand = c.getInput().readUTF();
                short enhance = c.getInput().readShort();
                int viptime = c.getInput().readInt();
                byte stateId = c.getInput().readByte();
                // The option's position becomes its id, and the int read for it is stored in bonus
                // after construction.
                options[i] = new Item4( (short)i, slotIndex, rand, 0, 0, enhance, stateId );
                options[i].bonus = viptime;
            }

            Message message = new Message();

            if( dtype == 23 )
            {
                item = new Item4( (short)-1, (byte)4, TextResources.textGiftBox, GameState3.localPlayer.posX, GameState3.localPlayer.posY, (short)325, (byte)4 );
                item.children = options;
                GameState3.showBanner( item );
            }
            else if( dtype == 24 )
            {
                item = new Item4( (short)-1, (byte)4, TextResources.textGiftBox, GameState3.localPlayer.posX, GameState3.localPlayer.posY, (short)326, (byte)4 );
                item.children = options;
                GameState3.showBanner( item );
            }
            else if( dtype == 22 )
            {
                message.setupAnchored( dtype, title, body, options, mapid, GameState3.localPlayer );
                GameState2.reserveScreen = message;
            }
            else
            {
                // The count is decremented before the auto-open check, so it drops even when no
                // dialog is shown.
                Dialog2.decrementCount();

                if( !Dialog2.autoOpenEnabled )
                {
                    message.setup( dtype, title, body, options, mapid );
                    GameState2.setDialog( message );
                }
            }
            
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
