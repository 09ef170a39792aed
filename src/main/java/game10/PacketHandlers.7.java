/*
 * Decodes server packets from a PacketBuffer's input stream and applies them to shared static
 * client state: party and list entries in Player2, entities in GameScene, HUD chat lines, item
 * lists and action slots, and dialogs shown through GameCanvas. Each public handler reads its
 * fields in a fixed order, so any change to the reads must match the server's field layout
 * exactly, or every later field shifts. Every public handler catches any exception, and most of
 * them print it, so a short or malformed packet stops processing partway and does not propagate.
 * Private helpers build SocialEntry records for the list-style packets.
 */
package game10;

// Handlers for incoming party, speech, chat, character status, item, entity list,
// container, notice, data version and menu packets.
public final class PacketHandlers extends BoardPainter {
    /**
     * Counter that gives a slotIndex to each item newly added to Player2.shopItems in
     * handleItemUpdate2. It is incremented once per new item and is not reset anywhere in this
     * class, so indices keep growing across packets.
     */
    private static short nextSlotIndex;

    /**
     * The first byte selects a subcommand on the party list held in Player2.pendingDrops. 5
     * replaces the whole list, 1 adds or updates one member, 2 removes one, and 3 clears it. 0 and
     * 7 queue a prompt entry instead.
     */
    public static void handlePartyUpdate( PacketBuffer packetBuffer )
    {
        try
        {
            // The size is captured before the change so the market panel is refreshed only when
            // the member count differs. For example, removing one of 3 members gives 2 != 3 and
            // triggers a refresh. Updating an existing member through subcommand 1 keeps the count
            // and triggers none.
            int oldSize = Player2.pendingDrops.size();
            byte param1;
            if( ( param1 = packetBuffer.getInput().readByte() ) == 5 )
            {
                // The list is cleared before reading. If a read fails midway, the list keeps only
                // the members read so far.
                Player2.pendingDrops.clear();
                byte size = packetBuffer.getInput().readByte();
                for( int index = 0; index < size; index++ )
                {
                    // Each member record is a short id followed by a UTF name, a short, a byte and
                    // a byte. Java evaluates the setDetails arguments left to right, so the
                    // argument order is the read order.
                    short entityID = packetBuffer.getInput().readShort();
                    SocialEntry party;
                    ( party = new SocialEntry( entityID ) ).setDetails( packetBuffer.getInput().readUTF(), packetBuffer.getInput().readShort(), packetBuffer.getInput().readByte(), packetBuffer.getInput().readByte() );
                    Player2.pendingDrops.add( party );
                }
                // After the rebuild, each member whose key equals the id of an on-screen kind-0
                // entity takes that entity's red, green and blue.
                for( int i = 0; i < GameScene.entities.size(); i++ )
                {
                    Player3 player = ( Player3 )GameScene.entities.get( i );
                    for( int j = 0; j < Player2.pendingDrops.size(); j++ )
                    {
                        SocialEntry party;
                        if( ( party = ( SocialEntry )Player2.pendingDrops.get( j ) ).key == player.id && player.kind == 0 )
                        {
                            party.setRgb( player.red, player.green, player.blue );
                        }
                    }
                }
            }
            else if( param1 == 1 )
            {
                short entityID;
                SocialEntry party;
                // The member is looked up by id first. A new SocialEntry is appended only when
                // none matches, so repeated updates for one id never add duplicates.
                if( ( party = SocialEntry.findByKey( ( entityID = packetBuffer.getInput().readShort() ), Player2.pendingDrops ) ) == null )
                {
                    party = new SocialEntry( entityID );
                    Player2.pendingDrops.add( party );
                }
                party.setDetails( packetBuffer.getInput().readUTF(), packetBuffer.getInput().readShort(), packetBuffer.getInput().readByte(), packetBuffer.getInput().readByte() );
                for( int i = 0; i < GameScene.entities.size(); i++ )
                {
                    Player3 player;
                    if( entityID == ( player = ( Player3 )GameScene.entities.get( i ) ).id && player.kind == 0 )
                    {
                        party.setRgb( player.red, player.green, player.blue );
                    }
                }
            }
            else if( param1 == 2 )
            {
                SocialEntry party;
                // An id with no matching member is ignored.
                if( ( party = SocialEntry.findByKey( packetBuffer.getInput().readShort(), Player2.pendingDrops ) ) != null )
                {
                    Player2.pendingDrops.remove( party );
                }
            }
            else if( param1 == 3 )
            {
                Player2.pendingDrops.clear();
            }
            else if( param1 == 0 )
            {
                // Subcommands 0 and 7 leave the member list alone. They call SocialEntry.addEntry
                // with type byte 1 or 5 and the matching GameTexts prompt.
                SocialEntry.addEntry( packetBuffer.getInput().readShort(), ( byte )1, packetBuffer.getInput().readUTF(), GameTexts.partyInvitePrompt, 0, 0 );
            }
            else if( param1 == 7 )
            {
                SocialEntry.addEntry( packetBuffer.getInput().readShort(), ( byte )5, packetBuffer.getInput().readUTF(), GameTexts.partyJoinPrompt, 0, 0 );
            }
            // This refresh applies to every subcommand, but only when the count changed and the
            // market panel is the current screen.
            if( Player2.pendingDrops.size() != oldSize && GameCanvas.currentScreen == MarketPanel.getInstance() )
            {
                MarketPanel.getInstance().refresh();
            }
            return;
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Stores the sanitized text as the entity's speech. Only kind-0 entities also get a HUD chat
     * line of the form "name: message".
     */
    public static void handleSpeechMessage( PacketBuffer packetBuffer )
    {
        try
        {
            Player3 entity;
            // The id is read as a short and widened to int. When no entity matches, the handler
            // returns before reading the message, leaving it unread.
            if( ( entity = Player3.findByIdAndKind( ( int )packetBuffer.getInput().readShort(), packetBuffer.getInput().readByte() ) ) == null )
            {
                return;
            }
            String message = ClientInfo.sanitize( packetBuffer.getInput().readUTF() );
            entity.speech = message;
            if( entity.kind != 0 )
            {
                return;
            }
            GameCanvas.hudScreen.addChatLine( GameTexts.incomingLabel, "", new StringBuffer( String.valueOf( entity.name ) ).append( ": " ).append( message ).toString(), ( byte )1, false );
            return;
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * The tag chooses how a chat line is formatted. Text that is null or blank after sanitizing is
     * dropped.
     */
    public static void handleChatChannelMessage( PacketBuffer packetBuffer )
    {
        try
        {
            String tag = packetBuffer.getInput().readUTF();
            String text;
            if( ( text = ClientInfo.sanitize( packetBuffer.getInput().readUTF() ) ) == null || text.trim().length() == 0 )
            {
                return;
            }
            // compareTo(...) == 0 is exact, case-sensitive string equality. The incoming tag gets
            // the notice label as prefix. The events, deputy board, notice message and guild
            // master tags get no prefix and byte 1. The guild and group tags use byte 0.
            if( tag.compareTo( GameTexts.incomingLabel ) == 0 )
            {
                GameCanvas.hudScreen.addChatLine( tag, new StringBuffer( String.valueOf( GameTexts.noticeLabel ) ).append( ": " ).toString(), text, ( byte )1, false );
                return;
            }
            if( tag.compareTo( GameTexts.eventsLabel ) == 0 )
            {
                GameCanvas.hudScreen.addChatLine( tag, "", text, ( byte )1, false );
                return;
            }
            if( tag.compareTo( GameTexts.deputyBoardLabel ) == 0 )
            {
                GameCanvas.hudScreen.addChatLine( tag, "", text, ( byte )1, false );
                return;
            }
            if( tag.compareTo( GameTexts.noticeMessageLabel ) == 0 )
            {
                GameCanvas.hudScreen.addChatLine( tag, "", text, ( byte )1, false );
                return;
            }
            if( tag.compareTo( GameTexts.guildMasterLabel ) == 0 )
            {
                GameCanvas.hudScreen.addChatLine( tag, "", text, ( byte )1, false );
                return;
            }
            if( tag.compareTo( GameTexts.guildLabel ) == 0 )
            {
                GameCanvas.hudScreen.addChatLine( tag, "", text, ( byte )0, false );
                return;
            }
            if( tag.compareTo( GameTexts.groupLabel ) == 0 )
            {
                GameCanvas.hudScreen.addChatLine( tag, "", text, ( byte )0, false );
                return;
            }
            // Any tag not matched above goes to the three-argument addChatLine with "tag: " as the
            // prefix.
            GameCanvas.hudScreen.addChatLine( tag, new StringBuffer( String.valueOf( tag ) ).append( ": " ).toString(), text );
            return;
        }
        catch( Exception exception )
        {
            return;
        }
    }

    /**
     * Reads an entity id and kind, its position, a per-slot list of item ids, and up to four
     * optional trailing shorts. It applies all of them to the matching entity. Packets for an
     * unknown entity are ignored after the id and kind are read.
     */
    public static void handleCharacterStatusUpdate( PacketBuffer packetBuffer )
    {
        try
        {
            short entityID = packetBuffer.getInput().readShort();
            byte kind = packetBuffer.getInput().readByte();
            Player3 entity;
            if( ( entity = Player3.findByIdAndKind( ( int )entityID, kind ) ) != null )
            {
                String name = entity.name;
                entity.setX( packetBuffer.getInput().readShort() );
                entity.setY( packetBuffer.getInput().readShort() );
                // The count is a signed byte. A negative value makes the array allocation throw,
                // which the outer catch handles, and nothing after the position is applied.
                byte numSlots = packetBuffer.getInput().readByte();
                short[] slotIds = new short[ numSlots ];
                for( int index = 0; index < numSlots; index++ )
                {
                    slotIds[ index ] = -1;
                }
                for( int index = 0; index < numSlots; index++ )
                {
                    // Each slot starts with a flag byte. A full item record follows only when the
                    // flag is 1 and the entity is the local player, so for other entities just the
                    // flag and the short slot id are consumed.
                    if( packetBuffer.getInput().readByte() == 1 && entity == GameScene.localPlayer )
                    {
                        Item item = readEquipItem( packetBuffer );
                        // Equipment is keyed by the slot index as a string, so slot 2 is stored
                        // under "2" and replaces the previous item there.
                        GameScene.localPlayer.equipmentMap.put( String.valueOf( index ), item );
                        // An item with displayMode 1 also sets the local player's weaponLevel from
                        // its enhanceLevel.
                        if( item.displayMode == 1 )
                        {
                            GameScene.localPlayer.weaponLevel = item.enhanceLevel;
                        }
                    }
                    slotIds[ index ] = packetBuffer.getInput().readShort();
                }
                // The same slot ids become equipment for kind 1 and appearance for every other
                // kind.
                if( kind == 1 )
                {
                    entity.setEquipment( slotIds );
                }
                else
                {
                    entity.setAppearance( slotIds );
                }
                // For the local player, each InfoPanel2 on the side panel gets onPause when that
                // panel is on screen. Selection and control-group views are also flagged for
                // refresh.
                if( entity == GameScene.localPlayer )
                {
                    if( GameCanvas.currentScreen == GameCanvas.sidePanel )
                    {
                        for( int index = 0; index < GameCanvas.sidePanel.panels.size(); index++ )
                        {
                            ( ( InfoPanel2 )GameCanvas.sidePanel.panels.get( index ) ).onPause();
                        }
                    }
                    SelectionScreen.refreshPending = true;
                    ControlGroup.refreshAll( false );
                }
                short slot1;
                // Each trailing short is read in its own try block, so a packet that ends early
                // yields -1 for the missing fields. For example, with two trailing shorts present,
                // slot one and slot two get values, and slot three and slot four get -1 because
                // their reads also fail.
                try
                {
                    slot1 = packetBuffer.getInput().readShort();
                }
                catch( Exception exception )
                {
                    slot1 = -1;
                }
                entity.setSlotOne( slot1 );
                short slot2;
                try
                {
                    slot2 = packetBuffer.getInput().readShort();
                }
                catch( Exception exception )
                {
                    slot2 = -1;
                }
                entity.setSlotTwo( slot2 );
                short slot3;
                try
                {
                    slot3 = packetBuffer.getInput().readShort();
                }
                catch( Exception exception )
                {
                    slot3 = -1;
                }
                entity.setSlotThree( slot3 );
                short slot4;
                try
                {
                    slot4 = packetBuffer.getInput().readShort();
                }
                catch( Exception exception )
                {
                    slot4 = -1;
                }
                entity.setSlotFour( slot4 );
                new StringBuffer( "charWearing name = " ).append( entity.name ).append( " bay : " ).append( slot1 ).append( " " ).append( slot2 ).append( " " ).append( slot3 ).append( " " ).append( slot4 );
                return;
            }
            return;
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Reads a flag byte, a short length and that many raw bytes, then hands them to
     * DataStore.store. A length of zero or less passes null instead of an empty array.
     */
    public static void handleDataBlock( PacketBuffer packetBuffer )
    {
        try
        {
            byte flag = packetBuffer.getInput().readByte();
            short length = packetBuffer.getInput().readShort();
            byte[] bytes = null;
            if( length > 0 )
            {
                bytes = new byte[ length ];
                for( int i = 0; i < bytes.length; i++ )
                {
                    bytes[ i ] = packetBuffer.getInput().readByte();
                }
            }
            DataStore dialog = GameCanvas.friendScreen;
            DataStore.store( flag, bytes );
            return;
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * The first byte selects the operation. 0 shows an item in a popup. 1 adds or replaces it in
     * Player2.shopItems. 2 updates one item's durability2. 3 removes an item and clears the action
     * slots that point to it.
     */
    public static void handleItemUpdate2( PacketBuffer packet )
    {
        try
        {
            byte operation;
            if( ( operation = packet.getInput().readByte() ) == 0 || operation == 1 )
            {
                Item3 item;
                // When readQuest gives null, nothing else in the packet is processed.
                if( ( item = readQuest( packet ) ) == null )
                {
                    return;
                }
                if( operation == 0 )
                {
                    PopupDialog popup = new PopupDialog();
                    popup.openRecord( item );
                    GameCanvas.setOverlay( popup );
                }
                else if( operation == 1 )
                {
                    Item existing;
                    // A replacement keeps the old item's slotIndex and list position before
                    // sorting. A new item takes the next counter value.
                    if( ( existing = Item3.findById( item.itemCode ) ) != null )
                    {
                        item.slotIndex = existing.slotIndex;
                        Player2.shopItems.set( item, Player2.shopItems.indexOf( existing ) );
                    }
                    else
                    {
                        item.slotIndex = nextSlotIndex;
                        nextSlotIndex++;
                        Player2.shopItems.add( item );
                    }
                    // sortItems returns the list that is then stored, so the ordering is
                    // re-established after every add or replace.
                    Player2.shopItems = Item.sortItems( Player2.shopItems );
                }
                if( operation == 1 )
                {
                    // For category-1 items, a quantity of 1 goes into the first empty slot of the
                    // active slot set. A quantity above 1 shows a floating level-up label instead.
                    if( item.category == 1 )
                    {
                        if( item.quantity == 1 )
                        {
                            boolean placed = false;
                            // The bound is the length of set 0, while slots are taken from set
                            // Player2.slotSet. The placed flag stops at the first empty slot. If
                            // no slot is empty, the item is not placed.
                            for( int row = 0; row < Player2.actionSlots[ 0 ].length && !placed; row++ )
                            {
                                if( Player2.actionSlots[ Player2.slotSet ][ row ].mob == null )
                                {
                                    Action action = new Action( item.itemCode, ( short )-1 );
                                    action.slotIndex = item.slotIndex;
                                    action.spriteId = item.spriteId;
                                    action.quickUse = item.category == 2;
                                    Player2.setSlot( row, action, null );
                                    placed = true;
                                }
                            }
                        }
                        else if( item.quantity > 1 )
                        {
                            SpriteRef spriteRef = Item3.loadDefinition( item.spriteId );
                            TileAnimation anim = null;
                            if( spriteRef != null && spriteRef.sprite != null )
                            {
                                // The animation is built only when the sprite definition and its
                                // sprite are available. Otherwise the label is shown with a null
                                // animation.
                                anim = new TileAnimation( spriteRef.sprite, ScaledImage.scaledWidth( spriteRef.sprite.image ), ScaledImage.scaledHeight( spriteRef.sprite.image ) );
                            }
                            // The label is positioned at the player's x, and at y minus the
                            // player's height, which places it above the player.
                            GameScene.addLabel( GameTexts.levelUpLabel, GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, ( byte )2, anim, 0 );
                        }
                    }
                    Player2.refreshShopSlots();
                }
                // This block also runs for operation 0. If the flag is already set, it is
                // recomputed by scanning all items: it stays true only if some item has quantity
                // -1 and is either not category 3 or readyCount is below lives. Example: the only
                // such item is category 3 with readyCount 2 and lives 2; since 2 < 2 is false, the
                // flag ends false. If the flag is not set, it becomes true when this item's
                // quantity is -1.
                if( Player2.gameOver )
                {
                    Player2.gameOver = false;
                    for( int index = 0; index < Player2.shopItems.size(); index++ )
                    {
                        Item3 check;
                        if( ( check = ( Item3 )Player2.shopItems.get( index ) ).quantity == -1 && ( check.category != 3 || ItemMenuScreen.readyCount < Player2.lives ) )
                        {
                            Player2.gameOver = true;
                            break;
                        }
                    }
                }
                else if( item.quantity == -1 )
                {
                    Player2.gameOver = true;
                }
            }
            Item3 updated;
            // The durability short is read only when the item id is found. For an unknown id, that
            // field stays unread.
            if( operation == 2 && ( updated = Item3.findById( packet.getInput().readShort() ) ) != null )
            {
                updated.durability2 = packet.getInput().readShort();
            }
            if( operation == 3 )
            {
                short itemId = packet.getInput().readShort();
                Item3 target = Item3.findById( itemId );
                // Every slot set is scanned, not only the active one. Any slot whose mob holds the
                // removed item id is emptied before the item leaves the list.
                for( int row = 0; row < Player2.actionSlots.length; row++ )
                {
                    for( int col = 0; col < Player2.actionSlots[ row ].length; col++ )
                    {
                        SlotHolder slot;
                        if( ( slot = Player2.actionSlots[ row ][ col ] ).mob != null && slot.mob.itemId == itemId )
                        {
                            slot.mob = null;
                        }
                    }
                }
                Player2.shopItems.remove( target );
                Player2.refreshShopSlots();
                return;
            }
            return;
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * The command byte selects the action. 0 queues a prompt entry. 1 removes an entry from
     * Player2.pendingTraps by int key. 2 replaces the whole list and shows it. 3 appends one
     * entry. Other values are ignored without reading further.
     */
    public static void handleEntityListUpdate( PacketBuffer packet )
    {
        try
        {
            byte cmd;
            if( ( cmd = packet.getInput().readByte() ) == 0 )
            {
                SocialEntry.addEntry( packet.getInput().readShort(), ( byte )0, packet.getInput().readUTF(), GameTexts.counterLabel, 0, 0 );
            }
            else if( cmd == 1 )
            {
                int targetId = packet.getInput().readInt();
                // Only the first entry with the matching key is removed, because the method
                // returns right after the removal.
                for( int i = 0; i < Player2.pendingTraps.size(); i++ )
                {
                    SocialEntry entry;
                    if( ( entry = ( SocialEntry )Player2.pendingTraps.get( i ) ).key == targetId )
                    {
                        Player2.pendingTraps.remove( entry );
                        return;
                    }
                }
            }
            else if( cmd == 2 )
            {
                // The new list is built separately and swapped in at the end. Entries that come
                // back null are skipped.
                ObjectList list = new ObjectList();
                byte size = packet.getInput().readByte();
                for( int i = 0; i < size; i++ )
                {
                    SocialEntry entry;
                    if( ( entry = readEntityInfo( packet ) ) != null )
                    {
                        list.add( entry );
                    }
                }
                Player2.pendingTraps = list;
                ItemDetailScreen.listLoaded = true;
                // The detail screen is given the same list object as Player2.pendingTraps. Later
                // appends from command 3 and removals from command 1 therefore show up in it until
                // the next command 2 replaces the list.
                ItemDetailScreen.getInstance().items = Player2.pendingTraps;
                ItemDetailScreen.getInstance().refresh();
                // A set warningShown flag suppresses opening the screen once. It is reset right
                // after, so only one list packet is affected.
                if( !BlockListPanel.warningShown )
                {
                    ItemDetailScreen.getInstance().show( GameCanvas.playerInfo );
                }
                BlockListPanel.warningShown = false;
            }
            else
            {
                SocialEntry entry;
                // Command 3 returns without appending when its entry is null. Any command above 3
                // returns before any further read.
                if( cmd != 3 || ( entry = readEntityInfo( packet ) ) == null )
                {
                    return;
                }
                Player2.pendingTraps.add( entry );
            }
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
    }

    /**
     * Reads a container type, a title, an extra byte and an entry count. The entry layout depends
     * on the type: special types use the brief reader, type 9 uses the stats reader, and all
     * others use the full info reader. Type 2 opens a PlanetDialog, type 9 a CardWindow, and every
     * other type a ChoiceListPanel.
     */
    public static void handleContainerOpen( PacketBuffer packetBuffer )
    {
        try
        {
            byte containerType = packetBuffer.getInput().readByte();
            String title = packetBuffer.getInput().readUTF();
            byte param1 = packetBuffer.getInput().readByte();
            ObjectList list = new ObjectList();
            byte size = packetBuffer.getInput().readByte();
            for( int index = 0; index < size; index++ )
            {
                SocialEntry entry;
                if( ChoiceListPanel.isSpecialType( containerType ) )
                {
                    entry = readEntityBrief( packetBuffer );
                }
                else if( containerType == 9 )
                {
                    entry = readEntityStats( packetBuffer );
                }
                else
                {
                    entry = readEntityInfo( packetBuffer );
                }
                if( entry != null )
                {
                    list.add( entry );
                }
            }
            if( containerType == 2 )
            {
                PlanetDialog.instance = new PlanetDialog( containerType, list, title );
                PlanetDialog.instance.show( GameCanvas.playerInfo );
                // The flag is assigned after show, so it overrides any value show set.
                PlanetDialog.instance.animating = false;
            }
            else if( containerType == 9 )
            {
                CardWindow cardWindow = new CardWindow( list );
                cardWindow.show( GameCanvas.playerInfo );
            }
            else
            {
                // The extra header byte is passed only to ChoiceListPanel. Types 2 and 9 read it
                // but do not use it.
                ChoiceListPanel.instance = new ChoiceListPanel( containerType, list, title, param1 );
                ChoiceListPanel.instance.show( GameCanvas.playerInfo );
                ChoiceListPanel.instance.animating = false;
            }
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
    }

    /**
     * Layout: int id, UTF name, short slot, three shorts for red, green and blue, a byte link
     * index, a UTF message, and a short extra. It returns null only when reading the id fails. A
     * later failure returns a partly filled entry, and the stream is left mid-record.
     */
    private static SocialEntry readEntityInfo( PacketBuffer packetBuffer )
    {
        SocialEntry result = null;
        try
        {
            int id = packetBuffer.getInput().readInt();
            ( result = new SocialEntry( id ) ).name = packetBuffer.getInput().readUTF();
            // An entry whose name equals the local player's name is marked hidden.
            if( result.name.compareTo( GameScene.localPlayer.name ) == 0 )
            {
                result.hidden = true;
            }
            result.slot = packetBuffer.getInput().readShort();
            result.red = packetBuffer.getInput().readShort();
            result.green = packetBuffer.getInput().readShort();
            result.blue = packetBuffer.getInput().readShort();
            result.linkIndex = packetBuffer.getInput().readByte();
            result.message = packetBuffer.getInput().readUTF();
            result.extra = packetBuffer.getInput().readShort();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Layout: int id, UTF name, six shorts for x, y and body, head, hand and foot types, then two
     * ints for the coin values. These values are held in a new Player3 used only as the entry's
     * owner.
     */
    private static SocialEntry readEntityStats( PacketBuffer packetBuffer )
    {
        SocialEntry result = null;
        try
        {
            int id = packetBuffer.getInput().readInt();
            ( result = new SocialEntry( id ) ).name = packetBuffer.getInput().readUTF();
            if( result.name.compareTo( GameScene.localPlayer.name ) == 0 )
            {
                result.hidden = true;
            }
            short x = packetBuffer.getInput().readShort();
            short y = packetBuffer.getInput().readShort();
            short body = packetBuffer.getInput().readShort();
            short head = packetBuffer.getInput().readShort();
            short hand = packetBuffer.getInput().readShort();
            short foot = packetBuffer.getInput().readShort();
            result.owner = new Player3();
            result.owner.setX( x );
            result.owner.setY( y );
            result.owner.bodyType = body;
            result.owner.headType = head;
            result.owner.handType = hand;
            result.owner.footType = foot;
            result.owner.coinsA = packetBuffer.getInput().readInt();
            result.owner.coinsB = packetBuffer.getInput().readInt();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the other readers, the id here is a short. The name is sanitized, a message, a
     * levelId and an extra short follow, and no hidden check is made.
     */
    private static SocialEntry readEntityBrief( PacketBuffer packetBuffer )
    {
        SocialEntry result = null;
        try
        {
            short id = packetBuffer.getInput().readShort();
            result = new SocialEntry( id );
            result.name = ClientInfo.sanitize( packetBuffer.getInput().readUTF() );
            result.message = packetBuffer.getInput().readUTF();
            result.levelId = packetBuffer.getInput().readShort();
            result.extra = packetBuffer.getInput().readShort();
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a type, a sanitized message and a style byte. The font comes from fontForStyle for
     * type 0 and from fontForIndex for type 1; any other type leaves it null. The notice is queued
     * on BattleView.
     */
    public static void handleDialogOpen( PacketBuffer packetBuffer )
    {
        try
        {
            byte type = packetBuffer.getInput().readByte();
            String message = ClientInfo.sanitize( packetBuffer.getInput().readUTF() );
            byte style = packetBuffer.getInput().readByte();
            ChatBubble2 notice = new ChatBubble2( message, type );
            Fonts f = null;
            if( type == 0 )
            {
                f = BoardPainter.fontForStyle( style );
            }
            if( type == 1 )
            {
                f = BoardPainter.fontForIndex( style );
            }
            notice.setFont( f );
            // The trailing icon index is optional. If it is missing, the inner catch still lets
            // the notice be queued. An earlier failure drops the whole notice silently.
            try
            {
                short iconIndex = packetBuffer.getInput().readShort();
                notice.iconIndex = iconIndex;
            }
            catch( Exception exception )
            {
            }
            BattleView.queueNotice( notice );
        }
        catch( Exception exception )
        {
        }
    }

    /**
     * Reads ten version shorts. Each checked version is compared with the cached one in
     * PacketSender: a mismatch asks the server for that table through sendByteCmd7 with its own
     * code, and a match loads the local copy from DataStore. Two of the shorts are read and
     * skipped.
     */
    public static void handleDataVersionCheck( PacketBuffer packet )
    {
        try
        {
            short passportVer = packet.getInput().readShort();
            short potionVer = packet.getInput().readShort();
            // Both of the first two versions are always read. In low-graphics mode they are
            // neither requested nor loaded, and only GameScreen.loaded is set.
            if( !GameCanvas.lowGraphics )
            {
                if( passportVer != PacketSender.monsterDataVersion )
                {
                    PacketSender.getInstance().sendByteCmd7( ( byte )15 );
                }
                else
                {
                    ItemDefinition.loadAll( DataStore.open( "dataMon" ), false );
                }
                if( potionVer != PacketSender.potionDataVersion )
                {
                    PacketSender.getInstance().sendByteCmd7( ( byte )28 );
                }
                else
                {
                    Item2.loadList( DataStore.open( "dataPotion" ), false, ( byte )4 );
                }
            }
            else
            {
                GameScreen.loaded = true;
            }

            short attributeVer = packet.getInput().readShort();
            if( attributeVer != PacketSender.attributeDataVersion )
            {
                PacketSender.getInstance().sendByteCmd7( ( byte )2 );
            }
            else
            {
                Item.loadItemTypes( DataStore.open( "dataAttri" ), false );
            }

            // version field not checked by the client
            packet.getInput().readShort();
            short mapNameVer = packet.getInput().readShort();
            if( mapNameVer != PacketSender.mapNameDataVersion )
            {
                PacketSender.getInstance().sendByteCmd7( ( byte )6 );
            }
            else
            {
                MapRegion.loadNames( DataStore.open( "dataNameMap" ), false );
            }

            short gradeVer = packet.getInput().readShort();
            if( gradeVer != PacketSender.potionQuestDataVersion )
            {
                PacketSender.getInstance().sendByteCmd7( ( byte )7 );
            }
            else
            {
                Npc.readStrings( DataStore.open( "dataNamePotionquest" ), false );
            }

            // version field not checked by the client
            packet.getInput().readShort();
            short imageVer = packet.getInput().readShort();
            // A changed image version sends no request. The cache is cleared unless the stored
            // version is -1, then the new version is stored and persisted. Example: stored -1 and
            // server 4 gives no clear and a stored 4. Stored 3 and server 4 clears first, then
            // stores 4.
            if( imageVer != PacketSender.imageDataVersion )
            {
                if( PacketSender.imageDataVersion != -1 )
                {
                    ClientInfo.clearCache();
                }
                PacketSender.imageDataVersion = imageVer;
                DataStore.store( imageVer, "VerdataImageSave" );
            }

            short waveVer = packet.getInput().readShort();
            if( waveVer != PacketSender.upgradeDataVersion )
            {
                PacketSender.getInstance().sendByteCmd7( ( byte )12 );
            }
            else
            {
                SaveLoader.load( DataStore.open( "dataUpgradeSave" ), false );
            }

            short clanVer = packet.getInput().readShort();
            if( clanVer != PacketSender.clanPotionDataVersion )
            {
                PacketSender.getInstance().sendByteCmd7( ( byte )29 );
            }
            else
            {
                Item2.loadList( DataStore.open( "dataPotionClan" ), false, ( byte )8 );
            }

            // ChatInput.loaded is set even when some tables were requested rather than loaded
            // locally. Then the main menu layout is reset, or the saved user is loaded if the map
            // screen is current.
            ChatInput.loaded = true;
            GameCanvas.closeDialogs();
            if( GameCanvas.currentScreen == GameCanvas.mainMenuScreen )
            {
                ChatInput screen = GameCanvas.mainMenuScreen;
                ChatInput.setLayout( false, ( byte )0, GameCanvas.mainMenuScreen.originX.getValue(), GameCanvas.mainMenuScreen.originY.getValue() );
            }
            else if( GameCanvas.currentScreen == GameCanvas.mapScreen )
            {
                MainMenuScreen.loadSavedUser( true );
            }
        }
        catch( Exception packetEx )
        {
            packetEx.printStackTrace();
        }
    }

    /**
     * Type 21 alone carries an item id before the title. Each button record is a byte index, a UTF
     * label, a short icon, an int price and a byte requirement. The loop position becomes the
     * button's id, and the price is kept in ammo.
     */
    public static void handleMenuOpen( PacketBuffer packetBuffer )
    {
        try
        {
            byte menuType = packetBuffer.getInput().readByte();
            short itemId = -1;
            if( menuType == 21 )
            {
                itemId = packetBuffer.getInput().readShort();
            }
            boolean showMap = GameScene.showMinimap;
            String title = packetBuffer.getInput().readUTF();
            String message = packetBuffer.getInput().readUTF();
            byte buttonCount = packetBuffer.getInput().readByte();
            Missile[] buttons = new Missile[ buttonCount ];
            for( int i = 0; i < buttonCount; i++ )
            {
                byte index = packetBuffer.getInput().readByte();
                String label = packetBuffer.getInput().readUTF();
                short iconId = packetBuffer.getInput().readShort();
                int price = packetBuffer.getInput().readInt();
                byte requirePoints = packetBuffer.getInput().readByte();
                buttons[ i ] = new Missile( ( short )i, index, label, 0, 0, iconId, requirePoints );
                buttons[ i ].ammo = price;
            }
            DialogWindow dialog = new DialogWindow();
            // Types 23 and 24 open no dialog. They spawn a chest Missile at the local player's
            // position with the buttons attached as its sprites, and differ only in the short 325
            // or 326 passed.
            if( menuType == 23 )
            {
                Missile gift;
                ( gift = new Missile( ( short )-1, ( byte )4, GameTexts.giftChestLabel, GameScene.localPlayer.x, GameScene.localPlayer.y, ( short )325, ( byte )4 ) ).sprites = buttons;
                GameScene.addMissile( gift );
            }
            else if( menuType == 24 )
            {
                Missile gift2;
                ( gift2 = new Missile( ( short )-1, ( byte )4, GameTexts.giftChestLabel, GameScene.localPlayer.x, GameScene.localPlayer.y, ( short )326, ( byte )4 ) ).sprites = buttons;
                GameScene.addMissile( gift2 );
            }
            else
            {
                // Type 22 shows the dialog with the local player as owner and assigns it straight
                // to overlayDialog rather than through setOverlay.
                if( menuType == 22 )
                {
                    dialog.showWithOwner( menuType, title, message, buttons, itemId, GameScene.localPlayer );
                    GameCanvas.overlayDialog = dialog;
                    return;
                }
                // The chest count is decremented for every remaining type before autoChest is
                // checked. When autoChest is on, no dialog is shown at all.
                AutoFeatures.decrementChestQuantity();
                if( !AutoFeatures.autoChest )
                {
                    dialog.show( menuType, title, message, buttons, itemId );
                    GameCanvas.setOverlay( dialog );
                }
            }
        }
        catch( Exception packetEx )
        {
            packetEx.printStackTrace();
        }
    }


}
