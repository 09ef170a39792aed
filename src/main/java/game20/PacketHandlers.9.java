/*
 * Decodes server packets for four UI flows: equipment upgrade, equipment update, shop and trade.
 * Each handler reads a leading byte to pick a sub-case, then reads that sub-case's fields in a
 * fixed order from packet.getInput(). Results go into shared static state rather than return
 * values: UpgradePanel.instance with the static UpgradePanel.slotItems array and costMultiplier,
 * ShopData.instance with its static item lists, ActionSlot.instance, ChoiceDialog2.instance, and
 * the static pendingValue kept for confirmation dialogs. Slot entries are new Item objects copied
 * from Hero.inventory, from the shop lists or from templates in Item.cacheB. Each handler catches
 * its own exceptions, so a failed read stops that packet partway without propagating to the
 * caller.
 */
package game20;

// Handle incoming packets from the server side
public final class PacketHandlers extends PanelRenderer
{
    // Value received with the last confirmation dialog
    private static short pendingValue;


    /*****************************************************************
    * PACKET RESPONSE: Equipment
    *****************************************************************/
    public final void handleEquipMessage( Packet packet )
    {
        // Every read below advances the same input stream, so each branch must consume its fields
        // in exactly the order the server writes them. Any exception jumps to the catch, and
        // assignments already made to the panel or slots stay in place.
        try {
                        // Declared at method scope, but only the type 1 branch assigns and reads
                        // it.
                        int confirmAmount;
                        // Selects the sub-case. A value with no matching branch, such as 8, passes
                        // every else-if and the method ends after the panel-creation line below,
                        // reading nothing more.
                        byte type = packet.getInput().readByte();
                        
                        // Create the upgrade panel if it does not exist yet
            if( type != 7 && UpgradePanel.instance == null ) UpgradePanel.instance = new UpgradePanel( ( byte )15, -1 );
                        
                        // Type 0: Display message dialog immediately
            if( type == 0 ) {
                                // Type 0 never touches the panel, but the line above has still
                                // created one if none existed, because 0 is not 7.
                                String msg = packet.getInput().readUTF();
                                MainCanvas.showMessage( msg );
                                return;
                        } 
                        // Type 1: Confirmation dialog with optional amount buttons
                        else if( type == 1 ) {
                                // Four fields follow in wire order: a UTF title, an int amount, a
                                // short cost and a short value. The value goes into the static
                                // pendingValue rather than a local, so it outlives this call; the
                                // other handlers' confirmation branches overwrite the same field.
                                String title     = packet.getInput().readUTF();
                                confirmAmount    = packet.getInput().readInt();
                                short costAmount = packet.getInput().readShort();
                                pendingValue     = packet.getInput().readShort();
                                
                                // Build the dialog buttons
                                ActionButton btnYes;
                                // Buttons are appended in order: amount button, cost button, then
                                // close. Each priced button is added only when its value is
                                // greater than zero.
                                ObjectList btnList = new ObjectList();
                                
                                // A zero or negative amount omits this button. For example, 50
                                // yields a button labelled "50" built with the arguments 12 and 1.
                                if( confirmAmount > 0 ) {
                                        btnYes = new ActionButton( confirmAmount + "", 12, 1, this );
                                        // The two priced buttons share the same texture and differ
                                        // only in the third constructor argument (1 versus 2) and
                                        // this call's second offset (0 versus 1).
                                        btnYes.setIconWithOffsets( PanelRenderer.iconTexture, 1, 0, 0 );
                                        btnList.add( btnYes );
                                }

                                // The short cost follows the same rule. With cost 0 and amount 50,
                                // the dialog shows only the amount button and the close button.
                                if( costAmount > 0 ) {
                                        btnYes = new ActionButton( costAmount + "", 12, 2, this );
                                        btnYes.setIconWithOffsets( PanelRenderer.iconTexture, 1, 1, 0 );
                                        btnList.add( btnYes );
                                }

                                // The close button is appended unconditionally, so the dialog
                                // always has at least one button, even when both values are zero.
                                btnList.add( new ActionButton( GameText.closeLabel, 1, 0, this ));
                                MainCanvas.showDialog( title, btnList, false );
                                return;
                        }
                        // Type 2: Result message with state 1
                        else if( type == 2 ) {
                                // Relies on UpgradePanel.instance having been created at the top
                                // of the method, which happens for every type except 7.
                                String resultMsg = packet.getInput().readUTF();
                                UpgradePanel.instance.messageText = resultMsg;
                                UpgradePanel.instance.state = 1;
                                return;
                        }
                        // Type 3: Result message with state 2
                        else if( type == 3 ) {
                                // Identical to type 2 except that the state set is 2 instead of 1,
                                // so the panel can tell the two outcomes apart by state alone.
                                String errorMsg = packet.getInput().readUTF();
                                UpgradePanel.instance.messageText = errorMsg;
                                UpgradePanel.instance.state = 2;
                                return;
                        }
                        // Type 4: Fill the upgrade slots
                        else if( type == 4 ) {
                                // Slot 0: base equipment item
                                short baseItemId = packet.getInput().readShort();
                                // Searches Hero.inventory for category 3 and the received id. If
                                // nothing matches, slot 0 keeps whatever it held before instead of
                                // being cleared.
                                Item baseEntry = Item.findByCategoryAndId( (byte)3, baseItemId, Hero.inventory );
                                
                                if ( baseEntry != null ) {
                                        // The slot gets a new Item with the inventory entry's id,
                                        // sprite, subtype and level but a count of 1. Later
                                        // changes to the slot entry's fields therefore do not
                                        // alter the inventory entry.
                                        Item dummyEntry = new Item( (byte)3, baseEntry.itemId, baseEntry.spriteId, (short)1, baseEntry.subtype, baseEntry.level );
                                        UpgradePanel.slotItems[0] = dummyEntry;
                                }

                                // Slot 4: first required item with count
                                short parsedThb = packet.getInput().readShort();
                                short parsedCount = packet.getInput().readShort();
                                // The template cache is keyed by the id's decimal text, so id 205
                                // looks up "205". The result is cast to Npc and used as an Item,
                                // and spriteId is read from it with no null check.
                                Item base = (Npc)Item.cacheB.lookup(parsedThb + "" );
                                // The three-argument constructor takes the sprite before the id,
                                // the reverse of the six-argument form used for slot 0.
                                Item dummyCurrency = new Item( (byte)7, base.spriteId, parsedThb );
                                // The required quantity comes from the packet. A received 30 makes
                                // slot 4 show this item with count 30.
                                dummyCurrency.count = parsedCount;
                                UpgradePanel.slotItems[4] = dummyCurrency;

                                // Slot 5: second required item with count
                                short itemIdB = packet.getInput().readShort();
                                short priceB = packet.getInput().readShort();
                                // Same decoding as slot 4, with the second id and quantity pair
                                // filling slot 5. Slots 4 and 5 hold the two required items.
                                Item baseB = (Npc)Item.cacheB.lookup(itemIdB + "" );
                                Item dummyCurrencyB = new Item( (byte)7, baseB.spriteId, itemIdB );
                                dummyCurrencyB.count = priceB;
                                UpgradePanel.slotItems[5] = dummyCurrencyB;
                                return;
                        }
                        // Type 5: Material slot
                        else if( type == 5 ) {
                            // A flag byte, then a material id. The id is read even when the flag
                            // is 0 so the stream stays aligned for the next packet field.
                            byte maskId = packet.getInput().readByte();
                            short matId = packet.getInput().readShort();
                    
                            // A zero flag empties slot 1 and resets the multiplier to 1.
                            if( maskId == 0 ) {
                                UpgradePanel.slotItems[1] = null;
                                UpgradePanel.costMultiplier = 1; 
                            } else {
                                // Only category 7 entries in the inventory are considered. When
                                // none matches, neither slot 1 nor costMultiplier changes.
                                Item baseMat = Item.findByCategoryAndId( (byte)7, matId, Hero.inventory );
                                if ( baseMat != null ) {
                                    // Group 4 sets the multiplier to 10 and group 2 sets it to 20.
                                    // Any other group leaves the previous multiplier in place
                                    // while still filling slot 1.
                                    if( baseMat.group == 4 ) UpgradePanel.costMultiplier = 10;
                                    else if( baseMat.group == 2 ) UpgradePanel.costMultiplier = 20;
                                    
                                    Item dM = new Item( (byte)7, baseMat.itemId, baseMat.spriteId, (short)1, baseMat.subtype, baseMat.level );
                                    UpgradePanel.slotItems[1] = dM;
                                }
                            }
                            // Runs on every type 5 path, after the slot and multiplier are
                            // settled, so the panel re-evaluates with the new contents.
                            UpgradePanel.instance.selectItem();
                            return;
                    }

            // Type 6: Slot 2 item with count
            else if( type == 6 ) {
                                // Three fields are always read: flag, item id and a count byte.
                                // The count is consumed even when the flag clears the slot.
                                byte hasProtection = packet.getInput().readByte();
                                short shieldId = packet.getInput().readShort();
                                byte rawValueIndex = (byte) packet.getInput().readByte();
                                
                                if( hasProtection == 0 ) {
                                        UpgradePanel.slotItems[2] = null;
                                } else {
                                        Item shieldEntry = Item.findByCategoryAndId( (byte)7, shieldId, Hero.inventory );
                                        if ( shieldEntry != null ) {
                                                Item dummyShield = new Item( (byte)7, shieldEntry.itemId, shieldEntry.spriteId, (short)1, shieldEntry.subtype, shieldEntry.level );
                                                // readByte is signed, so a wire value of 200 becomes
                                                // a count of -56, while values 0 to 127 pass through
                                                // unchanged.
                                                dummyShield.count = (byte) rawValueIndex; 
                                                UpgradePanel.slotItems[2] = dummyShield;
                                        }
                                }
                                
                                // Called whether slot 2 was cleared, filled or left unchanged
                                // because the lookup found nothing.
                                UpgradePanel.instance.selectItem();
                                return;
                        }
                        // Type 14: Slot 3 item
                        else if( type == 14 ) {
                                // Type 14 carries only a flag and an id, with no count byte,
                                // unlike type 6. Slot 3 always gets count 1 when filled.
                                byte indexMarker = packet.getInput().readByte();
                                short baseThb = packet.getInput().readShort();
                                
                                if( indexMarker == 0 ) {
                                        UpgradePanel.slotItems[3] = null; 
                                } else {
                                        // Same category 7 inventory lookup as slots 1 and 2. A
                                        // missing entry leaves slot 3 as it was.
                                        Item timeEntry = Item.findByCategoryAndId( (byte)7, baseThb, Hero.inventory );
                                        if ( timeEntry != null ) {
                                                Item dTime = new Item( (byte)7, timeEntry.itemId, timeEntry.spriteId, (short)1, timeEntry.subtype, timeEntry.level );
                                                UpgradePanel.slotItems[3] = dTime;
                                        }
                                }
                                // Re-evaluates the panel after slot 3 changes, as types 5 and 6
                                // do.
                                UpgradePanel.instance.selectItem();
                                return;
                        }
                        // Type 7: Recreate and show the upgrade panel
                        else if( type == 7 ) {
                                // Always replaces any existing panel. The top-of-method guard
                                // skips type 7, so only this one panel is constructed, and it is
                                // then attached to the main canvas.
                                UpgradePanel.instance = new UpgradePanel( ( byte )15, -1 );
                                UpgradePanel.instance.attachCanvas( MainCanvas.instance );
                                return;
                        }
                }
                catch( Exception ex ) {
                        // The stack trace is printed and the method returns normally, so the
                        // caller cannot tell that the packet was only partly applied.
                        ex.printStackTrace();
                }
    } 

    /*****************************************************************
    * PACKET RESPONSE: Equipment update
    *****************************************************************/
 public final void handleEquipUpdateMessage( Packet packet ) {
    // Follows the same layout as handleEquipMessage, but the panel is constructed with 18 instead
    // of 15, and several sub-cases carry extra trailing fields.
    try {
                // Like the equipment handler, any flag other than 7 creates a missing panel before
                // branching, including flags no branch handles.
                byte responseFlag = packet.getInput().readByte();
                
                // Create the upgrade panel if it does not exist yet
                if( responseFlag != 7 && UpgradePanel.instance == null ) 
                        UpgradePanel.instance = new UpgradePanel( ( byte)18, -1 );

                // Type 0: General status text
                if( responseFlag == 0 ) {
                        String desc = packet.getInput().readUTF();
                        // The message is shown directly. The panel created above stays as
                        // UpgradePanel.instance.
                        MainCanvas.showMessage( desc );
                        return;
                }
                // Type 7: Recreate and show the upgrade panel
                else if (responseFlag == 7) {   
                        // Discards any existing panel, builds a new one with 18 and attaches it to
                        // the main canvas.
                        UpgradePanel.instance = new UpgradePanel( ( byte)18, -1 );
                        UpgradePanel.instance.attachCanvas( MainCanvas.instance );
                        return;
                }
                
                // Type 4: Fill the slots and update the stats
                else if( responseFlag == 4 ) {
                        // Slot 0 is filled exactly as in the equipment handler: an inventory copy
                        // of category 3 with count 1, or left unchanged if the id is absent.
                        short baseItemId = packet.getInput().readShort();
                        Item baseEntry = Item.findByCategoryAndId( (byte)3, baseItemId, Hero.inventory );
                        if ( baseEntry != null ) {
                                Item dummyEntry = new Item( (byte)3, baseEntry.itemId, baseEntry.spriteId, (short)1, baseEntry.subtype, baseEntry.level );
                                UpgradePanel.slotItems[0] = dummyEntry;
                        }

                        // Required items fill the slots from the end
                        byte amount = packet.getInput().readByte();
                        // Required items fill the array backwards. With a six-slot array and
                        // amount 2, k=1 writes slot 5 and k=2 writes slot 4. An amount of 0 or a
                        // negative byte skips the loop. An amount above the array length produces
                        // a negative index, which throws into the catch.
                        for ( int k = 1; k <= amount; k++) {
                                short itemIdB = packet.getInput().readShort();
                                short priceB = packet.getInput().readShort();
                                // Same decimal-string key lookup as the equipment handler, with
                                // the result read without a null check.
                                Item baseB = (Npc)Item.cacheB.lookup(itemIdB + "" );
                                Item dummyCurrencyB = new Item( (byte)7, baseB.spriteId, itemIdB );
                                dummyCurrencyB.count = priceB;
                                // Each entry uses the three-argument constructor (category 7,
                                // sprite, id), with the received price as its count.
                                UpgradePanel.slotItems[ UpgradePanel.slotItems.length - k] = dummyCurrencyB;
                        }
                        
                        // These three ints and the level byte are read after the loop, so their
                        // stream position depends on how many item pairs preceded them.
                        int percent = packet.getInput().readInt();
                        int army = packet.getInput().readInt();
                        int defense = packet.getInput().readInt();
                        byte level = packet.getInput().readByte();
                        
                        
                        // Stores the level on the instance and zeroes both counters. Types 6 and 5
                        // later set countA and countB from their trailing bytes.
                        UpgradePanel.instance.level = level; 
                        UpgradePanel.instance.countA = 0;
                        UpgradePanel.instance.countB = 0;
                        // The arguments are passed as level, percent, army, defense, although the
                        // level is read last from the stream.
                        UpgradePanel.setPlayerStats(level, percent, army, defense);
                        // Runs only after slots and stats are both updated, so the selection sees
                        // the complete state.
                        UpgradePanel.instance.selectItem();
                        return;
                }

                // Type 1: Confirmation dialog
                else if( responseFlag == 1 ) {
                        // Unlike the equipment handler's type 1, this carries only the question
                        // text and the short value, with no amount or cost.
                        String question = packet.getInput().readUTF();
                        pendingValue = packet.getInput().readShort();

                        ObjectList actionLink = new ObjectList();
                        // Accept uses the arguments 18 and 0 with this handler as target, and
                        // close uses 1 and 0, the same close arguments as the other dialogs.
                        actionLink.add( new ActionButton( GameText.acceptLabel, 18, 0, this));
                        actionLink.add( new ActionButton( GameText.closeLabel, 1, 0, this));
                        MainCanvas.showDialog( question, actionLink, false );
                        return;
                }
                // Type 2: Result message with state 1
                else if( responseFlag == 2 ) {
                        // Relies on the panel created at the top; sets the text and state 1.
                        String story = packet.getInput().readUTF();
                        UpgradePanel.instance.messageText = story;
                        UpgradePanel.instance.state = 1;
                        return;
                }

                // Type 3: Result message with state 2
                else if( responseFlag == 3 ) {
                        // Same as flag 2 except that the state is 2.
                        String message = packet.getInput().readUTF();
                        UpgradePanel.instance.messageText = message;
                        UpgradePanel.instance.state = 2; 
                        return;
                  }

                // Type 5: Material slot
                else if( responseFlag == 5 ) {
                        // This variant reads an extra count byte after the id and never changes
                        // costMultiplier for a non-zero flag, only resetting it to 1 when the flag
                        // is 0.
                        byte maskId = packet.getInput().readByte();
                        short matId = packet.getInput().readShort();
                        byte rawValue = (byte) packet.getInput().readByte();

                        // A zero flag clears slot 1. The count byte has already been consumed, so
                        // the trailing countB byte still lines up.
                        if( maskId == 0 ) {
                                UpgradePanel.slotItems[1] = null;
                                UpgradePanel.costMultiplier = 1;
                        } else {
                                Item baseMat = Item.findByCategoryAndId( (byte)7, matId, Hero.inventory );
                                if ( baseMat != null ) {
                                    Item dM = new Item( (byte)7, baseMat.itemId, baseMat.spriteId, (short)1, baseMat.subtype, baseMat.level );
                                    // Signed conversion as elsewhere: a wire value of 255 gives a
                                    // count of -1.
                                    dM.count = (byte) rawValue;
                                    UpgradePanel.slotItems[1] = dM;
                                }
                        }
                        // This trailing byte is always the last field of flag 5 and is read on
                        // every path, including when slot 1 was cleared or the lookup failed.
                        UpgradePanel.instance.countB = packet.getInput().readByte();
                        UpgradePanel.instance.selectItem();
                        return;
                }
                // Type 6: Slot 2 item with count
                else if( responseFlag == 6 ) {
                        // Reads flag, id and count byte before branching, so the trailing countA
                        // byte stays aligned whether the slot is cleared or filled.
                        byte hasProtection = packet.getInput().readByte();
                        short shieldId = packet.getInput().readShort();    
                        byte rawValueIndex = (byte)packet.getInput().readByte();

                        if( hasProtection == 0 ) {
                                UpgradePanel.slotItems[2] = null;
                        } else {
                                Item shieldEntry = Item.findByCategoryAndId( (byte)7, shieldId, Hero.inventory );
                                if (shieldEntry != null) {
                                        Item dummyShield = new Item( (byte)7, shieldEntry.itemId, shieldEntry.spriteId, (short)1, shieldEntry.subtype, shieldEntry.level );
                                        dummyShield.count = (byte) rawValueIndex; 
                                        // Slot 2 gets a count-1 copy whose count is then
                                        // overwritten with the signed received byte.
                                        UpgradePanel.slotItems[2] = dummyShield;
                                }
                        }

                        // The final byte of flag 6 sets countA after the slot update and before
                        // selectItem, so the selection sees the new count.
                        UpgradePanel.instance.countA = packet.getInput().readByte();
                        UpgradePanel.instance.selectItem();
                        String s =" valueBaoHiem = "+UpgradePanel.instance.countA;

                        return;
                }
                // Type 14: Slot 3 item
                else if ( responseFlag == 14 ) {
                        // Flag 14 reads no trailing counter, unlike flags 5 and 6.
                        byte indexMarker = packet.getInput().readByte();
                        short baseThb = packet.getInput().readShort();
                        
                        if( indexMarker == 0 ) {
                                UpgradePanel.slotItems[3] = null;
                        } else {
                                Item timeEntry = Item.findByCategoryAndId( (byte)7, baseThb, Hero.inventory );
                                // A missing inventory entry leaves slot 3 unchanged rather than
                                // clearing it.
                                if( timeEntry != null ) {
                                        Item dTime = new Item( (byte)7, timeEntry.itemId, timeEntry.spriteId, (short)1, timeEntry.subtype, timeEntry.level );
                                        UpgradePanel.slotItems[3] = dTime;
                                }
                        }
                        // Refreshes the selection after any slot 3 outcome.
                        UpgradePanel.instance.selectItem();
                        return;
                }
        }
        catch( Exception ex ) {
                // The exception is printed and swallowed; partial slot updates made before the
                // failure remain.
                ex.printStackTrace();
        }
}

    /*****************************************************************
    * PACKET RESPONSE: Shop management
    *****************************************************************/
    public final void handleShopMessage( Packet packet )
    {
        // No panel is created up front in this handler, so flags 1, 3, 4 and 6 rely on a
        // ShopData.instance already created by flag 0.
        try {
                        // The flags handled are 0, 1, 3, 4, 5 and 6. Any other value reads nothing
                        // further.
                        byte responseFlag = packet.getInput().readByte();
                        
                        // Type 0: Open the shop with both item lists
            if( responseFlag == 0 ) {
                               // A leading byte is read and discarded to keep the stream aligned
                               // with the item count that follows.
                               packet.getInput().readByte();
                                // Signed count: a wire value of 200 becomes -56, and the loop then
                                // runs zero times.
                                byte storeItemCount = packet.getInput().readByte();
                                ObjectList storePrimary = new ObjectList();

                                // Each primary entry has five fields: short id, two UTF strings,
                                // short price and a byte stored as the level.
                                for( int i = 0; i < storeItemCount; i++ ) {
                                        short parsedThb    = packet.getInput().readShort();
                                        String extraHead    = packet.getInput().readUTF();
                                        String tailDisplay = packet.getInput().readUTF();
                                        short dynPrice     = packet.getInput().readShort();
                                        byte dynOwned     = packet.getInput().readByte();

                                        //DEBUG
                                        String str = parsedThb + " " + extraHead + " " + dynPrice + " " + dynOwned;
                                        // The entry is built as a Plant2 and held as an Item, with
                                        // the received id, price and both strings.
                                        Item item = new Plant2( parsedThb, dynPrice, extraHead, tailDisplay, null);
                                        item.isCompact = false; 
                                        // The received byte becomes the level. It is not consulted
                                        // when choosing between the two label branches below.
                                        item.level = dynOwned;

                                        // Mark the item as equipped or owned
                                        item.addDescription(item.cachedName);
                                        // Only the entry whose id equals Hero.targetId takes the
                                        // equipped label with 4 and subtype 4. Every other entry
                                        // takes the owned label with 1 and subtype 1, whatever its
                                        // received byte.
                                        if( item.itemId == Hero.targetId ) {
                                                item.removeLine(GameText.equippedLabel, (byte)4);
                                                item.subtype = 0x04;
                                        } else {
                                                item.removeLine(GameText.ownedLabel, (byte)1);
                                                item.subtype = 0x01;
                                        }

                                        // Entries keep wire order in the list.
                                        storePrimary.add( item );
                                }
                                
                                // A second signed count starts the secondary list, read only after
                                // all primary entries are consumed.
                                byte storeSecondCount = packet.getInput().readByte();
                                ObjectList storeSecondary = new ObjectList();
                                for (int i = 0; i < storeSecondCount; i++) {
                                        // Each secondary entry always has five fields (byte
                                        // category, short id, short price, UTF text, short level),
                                        // whichever category it turns out to be.
                                        byte catKey   = packet.getInput().readByte();
                                        short thbKey = packet.getInput().readShort();    
                                        short priceThb = packet.getInput().readShort();
                                        String infoAt = packet.getInput().readUTF();
                                        short levelAt     = packet.getInput().readShort();
                                        //DEBUG
                                        String str = catKey + " " + thbKey + " " + priceThb + " " + infoAt + " " + levelAt;
                                        
                                        // Only categories 4 and 7 add entries. Any other category
                                        // consumes its fields but adds nothing, so the list can
                                        // end up shorter than the received count.
                                        if(  catKey == 0x04 ) {
                                                Item2 vip = new Item2( catKey, thbKey, levelAt, infoAt, (byte)0);
                                                // For category 4 the price is kept in the count
                                                // field of the Item2.
                                                vip.count = priceThb;
                                                storeSecondary.add( vip );
                                        }
                                        else if(  catKey == 0x07 ) {
                                                // Category 7 entries take name, group, value, bonus
                                                // and effect from the cached template. The id and
                                                // sprite are narrowed to byte, so id 200 becomes -56
                                                // in the new Npc.
                                                Item base = (Npc)Item.cacheB.lookup(thbKey + "" );
                                                Npc sheet = new Npc( (byte)thbKey, base.name, base.group, (byte)base.spriteId, priceThb, base.value, base.bonus, base.effect );
                                                storeSecondary.add( sheet );
                                        }
                                }

                                // Builds a fresh shop from both lists and attaches it, replacing
                                // any previous ShopData.instance.
                                ShopData.instance = new ShopData(storePrimary, storeSecondary);
                                ShopData.instance.attachCanvas(MainCanvas.instance);
                                return;
                        }
                        // Type 1: Upgrade slot update and money
            else if( responseFlag == 1 ) {
                                // Flag 1 reads five fields in order: category byte, short id,
                                // upgrade-level byte, slot position byte and a presence byte. An
                                // int, a short and an int follow after the slot update.
                                byte slotFlag = packet.getInput().readByte();
                                short parsedItem;
                                byte rawValue;
                                
                                parsedItem = packet.getInput().readShort();
                                rawValue = packet.getInput().readByte();
                                byte posItem = packet.getInput().readByte();
                                byte hasItem = packet.getInput().readByte();

                                //DEBUG
                                String str = "nhan upgrade skin "+ slotFlag + " " + parsedItem + " " + rawValue + " posItem " + posItem + " "+hasItem;
                                
                                // A zero presence byte clears the slot at the received position. A
                                // position outside the slot array throws into the catch before the
                                // money fields are read.
                                if( hasItem == 0) {
                                        UpgradePanel.slotItems[posItem] = null;
                                } else {
                                        Item details = null;
                                        // Only category 0x69 is searched in ShopData.primaryItems;
                                        // every other category is searched in secondaryItems.
                                        if( slotFlag == 0x69 ) {
                                                details = Item.findByCategoryAndId( slotFlag, parsedItem, ShopData.primaryItems );
                                        } else {
                                                details = Item.findByCategoryAndId( slotFlag, parsedItem, ShopData.secondaryItems );
                                        }

                                        if( details != null ) {
                                                // The slot copy keeps the found entry's id, sprite,
                                                // subtype and level with count 1, and takes its
                                                // upgrade level from the received byte.
                                                Item item = new Item( slotFlag, details.itemId, details.spriteId, (short)1, details.subtype, details.level );
                                                item.upgradeLevel = rawValue; 
                                                UpgradePanel.slotItems[posItem] = item;
                                        }
                                }
                                // These trailing fields are read on every path, even when the
                                // lookup found nothing. parsedItem is reused for the middle short.
                                int tempThb = packet.getInput().readInt();
                                parsedItem = packet.getInput().readShort();
                                int playerMoney = packet.getInput().readInt();
                                
                                //DEBUG
                                str = "set money "+ tempThb + " " + parsedItem + " " + playerMoney;
                                
                                // Passes the two ints and the short in the order they were read.
                                ShopData.setMoney( tempThb, parsedItem, playerMoney );
                                // Selection is recomputed first, then the view redrawn, so the
                                // redraw reflects the updated slot and money.
                                ShopData.instance.selectItem();
                                ShopData.instance.refreshView();
                                
                        }
                        // Type 3: Action result message
            else if( responseFlag == 3 ) {
                                // Four fields are read in order, but only the first byte and the
                                // text affect the shop. The short and the second byte are consumed
                                // to keep the stream aligned.
                                byte actionFlag = packet.getInput().readByte();
                                short statusNum = packet.getInput().readShort();
                                byte stateMarker = packet.getInput().readByte();
                                String story = packet.getInput().readUTF();

                                String str = "ACTION_SUCC " +actionFlag + " " + statusNum + " " +stateMarker + " " +story;
                                ShopData.instance.messageText = story;
                                // An action byte of 0 sets state 1; any other value, such as 1 or
                                // -1, sets state 2.
                                if( actionFlag == 0 ) {
                                        ShopData.instance.state = 1;
                                }
                                else { 
                                        ShopData.instance.state = 2;
                                }
                        }
                        // Type 5: Reload both shop item lists
            else
            if( responseFlag == 5 ) {
                                // Same wire format as flag 0, but the result replaces only the
                                // static lists, keeping the current ShopData.instance and not
                                // re-attaching it.
                                packet.getInput().readByte();
                                // Signed count as in flag 0; negative values yield an empty
                                // primary list.
                                byte storeItemCount = packet.getInput().readByte();
                                ObjectList storePrimary = new ObjectList();

                                // Each entry is labelled by the same Hero.targetId rule as in flag
                                // 0.
                                for( int i = 0; i < storeItemCount; i++ ) {
                                        short parsedThb    = packet.getInput().readShort();
                                        String extraHead    = packet.getInput().readUTF();
                                        String tailDisplay = packet.getInput().readUTF();
                                        short dynPrice     = packet.getInput().readShort();
                                        byte dynOwned     = packet.getInput().readByte();

                                        //DEBUG
                                        String str = parsedThb + " " + extraHead + " " + dynPrice + " " + dynOwned;
                                        Item item = new Plant2( parsedThb, dynPrice, extraHead, tailDisplay, null);
                                        item.isCompact = false;
                                        item.level = dynOwned;

                                        item.addDescription(item.cachedName);
                                        if( item.itemId == Hero.targetId ) {
                                                item.removeLine(GameText.equippedLabel, (byte)4);
                                                item.subtype = 0x04;
                                        } else {
                                                item.removeLine(GameText.ownedLabel, (byte)1);
                                                item.subtype = 0x01;
                                        }
                                        storePrimary.add( item );
                                }
                            
                                // Secondary entries use the same five-field layout. Only
                                // categories 4 and 7 are kept.
                                byte storeSecondCount = packet.getInput().readByte();
                                ObjectList storeSecondary = new ObjectList();
                                for( int i = 0; i < storeSecondCount; i++ ) {
                                        byte catKey = packet.getInput().readByte();
                                        short thbKey = packet.getInput().readShort();
                                        short priceThb = packet.getInput().readShort();
                                        String infoAt = packet.getInput().readUTF();
                                        short levelAt = packet.getInput().readShort();

                                        //DEBUG
                                        String str = thbKey + " " + priceThb + " " + infoAt + " " + levelAt;
                                        if( catKey == 0x04 ) {
                                                Item2 vip = new Item2( catKey, thbKey, levelAt, infoAt, (byte)0);
                                                vip.count = priceThb;
                                                storeSecondary.add( vip );
                                        }
                                        else if( catKey == 0x07 ) {
                                                // Template fields are copied with the same narrowing
                                                // of id and sprite to byte as in flag 0.
                                                Item base = (Npc)Item.cacheB.lookup(thbKey + "" );
                                                Npc sheet = new Npc( (byte)thbKey, base.name, base.group, (byte)base.spriteId, priceThb, base.value, base.bonus, base.effect );
                                                storeSecondary.add( sheet );
                                        }
                                }
                                // Both lists are swapped in directly. Flag 1 searches these same
                                // static lists on later packets.
                                ShopData.primaryItems = storePrimary;
                                ShopData.secondaryItems = storeSecondary;
                        }
                        // Type 4: Confirmation dialog
            else
            if( responseFlag == 4 ) {
                                // The text is followed by a short stored in the shared static
                                // pendingValue, overwriting any value left by earlier dialogs.
                                String localized = packet.getInput().readUTF();
                                pendingValue = packet.getInput().readShort();

                                String str = pendingValue + " " + localized;
                                ObjectList actionList = new ObjectList();
                                // The accept button targets ShopData.instance with 15, not this
                                // handler. The close button uses this handler with 1 and 0, like
                                // the other dialogs.
                                actionList.add(new ActionButton( GameText.acceptLabel, 15, 0, ShopData.instance));
                                actionList.add(new ActionButton( GameText.closeLabel, 1, 0, this));
                                MainCanvas.showDialog( localized, actionList, false );
                        }
            else
                        if (responseFlag == 6) {
                                // Flag 6 carries a single byte, stored on the current shop
                                // instance.
                                ShopData.instance.mayManValue = packet.getInput().readByte();
                                //DEBUG
                                String string3 = "valueMayMan " + ShopData.instance.mayManValue;
                        }
                }
        catch (Exception ex) {
                // The stack trace is printed; any lists or slots set before the failure remain.
                ex.printStackTrace();
        }
    }

    /*****************************************************************
    * PACKET RESPONSE: Trade
    *****************************************************************/
    public static void handleTradeMessage( Packet packet )
    {
        // Static, unlike the other handlers, so its dialog and slot updates go through the static
        // instances only. This outer catch swallows exceptions without printing them.
        try {
                        // Only headers 0 and 1 are handled. Any other header reads nothing further
                        // and returns silently.
                        byte tradeHeader = packet.getInput().readByte();
                        
                        // Header 0: Action slot messages
            if( tradeHeader == 0 ) {
                                // This inner try also swallows exceptions without printing, and
                                // the return below runs afterwards.
                                try {
                                        byte type = packet.getInput().readByte();
                                        // An ActionSlot is created for every type except 3, which
                                        // builds and attaches its own.
                                        if( type != 3 && ActionSlot.instance == null ) ActionSlot.instance = new ActionSlot((byte)0);

                                        // Put the source item into slot 0 and clear slot 1
                                        if( type == 0 ) {
                                                // Type 0 reads a short used as the item id in the
                                                // lookup, then a category byte and a short count.
                                                short itemPrice = packet.getInput().readShort();
                                                byte itemType    = packet.getInput().readByte();
                                                short count       = packet.getInput().readShort();

                                                // The category comes from the packet here, not a
                                                // fixed value, so any inventory category can be
                                                // selected.
                                                Item srcItem = Item.findByCategoryAndId( itemType, itemPrice, Hero.inventory );
                                                if( srcItem != null ) {
                                                        byte adv = srcItem.subtype;
                                                        // Only category 3 keeps its own subtype; every other
                                                        // category gets subtype 5. For example, a category 7
                                                        // item gets 5.
                                                        if( itemType != 0x03 ) adv = 0x05;

                                                        // Unlike the upgrade handlers, the copy takes its
                                                        // count from the packet rather than 1.
                                                        Item dummy = new Item( itemType,  srcItem.itemId, srcItem.spriteId, count, adv, srcItem.level );
                                                        UpgradePanel.slotItems[0] = dummy;
                                                        // Clearing slot 1 drops the previous result item
                                                        // whenever a new source item is placed. Both writes
                                                        // happen only when the item was found.
                                                        UpgradePanel.slotItems[1] = null;
                                                }
                                                return;
                                        }
                                        // Show the result item in slot 1 with a message
                                        else if ( type == 1 ) {
                                                // The message text is set before the lookup, so it
                                                // is stored even when no inventory item matches,
                                                // while the state only changes on a match.
                                                String label = packet.getInput().readUTF();
                                                ActionSlot.instance.messageText = label;
                                                short itemShp = packet.getInput().readShort();
                                                byte itemType    = packet.getInput().readByte();
                                                short count       = packet.getInput().readShort();

                                                Item srcItem = Item.findByCategoryAndId( itemType, itemShp, Hero.inventory );
                                                if ( srcItem != null ) {
                                                        byte baseModdint = srcItem.subtype;
                                                        if( itemType != 0x03 ) baseModdint = 0x05;

                                                        // Uses the found item's own category rather than the
                                                        // received byte, and the same rule that forces non-3
                                                        // categories to subtype 5.
                                                        Item dummy = new Item( srcItem.category, srcItem.itemId, srcItem.spriteId, count, baseModdint, srcItem.level );
                                                        UpgradePanel.slotItems[1] = dummy;
                                                        // The new slot 1 entry is made visible before the
                                                        // state is set to 1.
                                                        UpgradePanel.slotItems[1].visible = true;
                                                        ActionSlot.instance.state = 1;
                                                }
                                                return;
                                        }
                                        // Recreate and show the action slot panel
                                        else if( type == 3 ) {
                                                // Replaces any existing ActionSlot with a new one
                                                // and attaches it to the main canvas.
                                                ActionSlot.instance = new ActionSlot((byte)0);
                                                ActionSlot.instance.attachCanvas( MainCanvas.instance );
                                                return;
                                        }
                                        // Only type 2 carries a message
                                        else if( type != 2 ) return;

                                        // Only type 2 reaches this line; types 0, 1 and 3 have
                                        // returned, and any other type returned on the line above.
                                        String stateMsg = packet.getInput().readUTF();
                                        MainCanvas.showMessage( stateMsg );
                                }
                                catch( Exception exception ) {
                                }
                                // Reached after header 0, including when the inner catch swallowed
                                // an exception.
                                return;
                        }
                        // Header 1: Item choice dialog
            else if( tradeHeader == 1 ) {
                                try {
                                        // Type 0 opens the choice dialog, type 1 passes one chosen
                                        // item to it, and type 2 shows a message. Any other value
                                        // returns without further reads.
                                        byte typeCheck = packet.getInput().readByte();
                                        if( typeCheck == 0 ) {
                                                String title = packet.getInput().readUTF();
                                                // The array length is the signed count byte. A
                                                // negative value throws NegativeArraySizeException,
                                                // which the inner catch prints.
                                                Item[] immsqArr = new Item[ packet.getInput().readByte() ];
                                                
                                                for( int i = 0; i < immsqArr.length; i++ ) {
                                                        // Each position is pre-filled with a default Item,
                                                        // so no entry stays null even when no template is
                                                        // found.
                                                        immsqArr[i] = new Item();
                                                        // Three fields per entry: short id, category byte
                                                        // and short count. They are read before the template
                                                        // check so the stream stays aligned for skipped
                                                        // entries.
                                                        short metaOne = packet.getInput().readShort();
                                                        byte metaTwo    = packet.getInput().readByte();
                                                        short metaThr = packet.getInput().readShort();
                                                        Item template = null;

                                                        // Only category 7 looks up a template. Other
                                                        // categories keep the default Item placed above.
                                                        if ( metaTwo == 0x07 ) {
                                                                template = (Npc)Item.cacheB.lookup(metaOne + "");
                                                        }

                                                        if( template != null ) {
                                                                byte derivedSub = template.subtype;
                                                                // Category 7 is never 3, so every entry built from a
                                                                // template here gets subtype 5.
                                                                if( metaTwo != 0x03  ) derivedSub = 0x05;
                                                                // The entry takes the template's id, sprite and
                                                                // level with the received count.
                                                                immsqArr[i] = new Item( metaTwo, template.itemId, template.spriteId, metaThr, derivedSub, template.level );
                                                        }
                                                }

                                                // The dialog is created once and then reused across
                                                // packets.
                                                if( ChoiceDialog2.instance == null ) ChoiceDialog2.instance = new ChoiceDialog2();
                                                // The array is opened first and the dialog attached
                                                // afterwards.
                                                ChoiceDialog2.instance.open( title, immsqArr );
                                                ChoiceDialog2.instance.attachCanvas( MainCanvas.instance );
                                                return;
                                        }
                                        // Pass the chosen item to the dialog
                                        else if( typeCheck == 1 ) {
                                                // Clears the canvas panels before any fields of this
                                                // type are read.
                                                MainCanvas.clearPanels();
                                                byte imm = 0;

                                                // A UTF field precedes the item data and is read
                                                // only to advance the stream.
                                                packet.getInput().readUTF();
                                                short metaOne = packet.getInput().readShort();
                                                byte metaTwo    = packet.getInput().readByte();
                                                // The flag passed to the dialog becomes 1 only when
                                                // the category is 7 and the id is 8, and stays 0
                                                // otherwise.
                                                if( metaTwo == 0x07 && metaOne == 0x08 ) imm = 1;
                                                short metaThr = packet.getInput().readShort();
                                                
                                                Item template = null;
                                                Item fullItem  = null;

                                                if ( metaTwo == 0x07 ) {
                                                        template = (Npc)Item.cacheB.lookup( metaOne + "" );
                                                }
                                                
                                                // As in type 0, a template exists only for category
                                                // 7, so other categories leave fullItem null.
                                                if(template != null ) {
                                                        byte derivedSub = template.subtype;
                                                        if( metaTwo != 0x03 ) derivedSub = 0x05;
                                                        fullItem = new Item( metaTwo, template.itemId, template.spriteId, metaThr, derivedSub, template.level );
                                                }

                                                if( ChoiceDialog2.instance == null ) ChoiceDialog2.instance = new ChoiceDialog2();
                                                // The dialog is ensured to exist, but the chosen
                                                // item is passed only when a template was found.
                                                if( fullItem != null ) ChoiceDialog2.instance.chooseOption( fullItem, imm );
                                                return;
                                        }
                                        // Only type 2 carries a message
                                        else if ( typeCheck != 2 ) return;

                                        // Only type 2 reaches this line; the message is shown
                                        // directly without touching the choice dialog.
                                        String finalMsg = packet.getInput().readUTF();
                                        MainCanvas.showMessage( finalMsg );
                                }
                                catch( Exception exc ) {
                                        // Unlike header 0, failures in header 1 are printed. The
                                        // method then ends without reading further.
                                        exc.printStackTrace();
                                }
                        }
        }
        catch( Exception ex ) {
        }
    }
}
