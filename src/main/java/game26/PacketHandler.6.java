/*
 * Turns server messages, read in order from a DataBuffer's input stream, into client objects and
 * screens. readShopInfo reads a shop header and a list of entries whose layout depends on an
 * item-type byte, gives each entry a price or ownership line, and then rebuilds
 * PirateGame.menuPanel around the list. readTradeWindow builds the option buttons for a dialog.
 * readQuestUpdate keeps Player.formations current through three private quest readers, and
 * readItemUpdate2 spawns an effect at a new character. Each reader must consume fields in exact
 * wire order, because one missing or extra read shifts every later value.
 */
package game26;

public final class PacketHandler extends InterfaceDrawer {

    /**
     * Reads the shop header, then parses the entries, then builds the menu. Any exception prints
     * its stack trace and stops the method. PirateGame fields that were already reassigned by then
     * keep their new values.
     */
    public static void readShopInfo(DataBuffer dataBuffer) {
        try
        {
            // Header fields in order: shop type b, shop name s, item type byte0 and entry count
            // ushort. The count is signed, so a negative value runs no loop at all.
            byte b = dataBuffer.getInput().readByte();
            String s = dataBuffer.getInput().readUTF();
            byte byte0 = dataBuffer.getInput().readByte();
            short ushort = dataBuffer.getInput().readShort();
            // debug text, built but never shown
            new StringBuffer("nhan shop day typeShop=").append(b).append(" nameshop=").append(s)
                    .append(" typeitem=").append(byte0).append("  size=").append(ushort);
            // Collects the parsed entries in wire order. Later they go to MapSprite and
            // AutoShopper unless the shop type is 99.
            ObjectList objectList = new ObjectList();
            // Item types 4 and 8 share one reader, and byte0 is passed through so readItem can
            // tell them apart.
            if(byte0 == 4 || byte0 == 8)
            {
                for(int i2 = 0; i2 < ushort; i2++)
                {
                    InventoryItem inventoryItem;
                    // A null result adds nothing to the list. The loop still moves on to the next
                    // entry.
                    if((inventoryItem = readItem(dataBuffer, true, byte0)) == null)
                        continue;
                    // The beri price is held in cooldown and is tested first, so it wins over
                    // sellPrice. Example: cooldown 0 and sellPrice 30 gives "priceLabel 30
                    // rubyLabel". If both are 0, no price line is added.
                    if(inventoryItem.cooldown > 0)
                        inventoryItem.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(inventoryItem.cooldown).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                    else
                    if(inventoryItem.sellPrice > 0)
                        inventoryItem.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(inventoryItem.sellPrice).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                    objectList.add(inventoryItem);
                }

            } else
            if(byte0 == 3)
            {
                for(int j2 = 0; j2 < ushort; j2++)
                {
                    InventoryItem inventoryItem1 = readEquipment(dataBuffer);
                    // The currency byte and the price are read before the null check, so the
                    // stream stays aligned even when the equipment entry is skipped.
                    byte byte1 = dataBuffer.getInput().readByte();
                    int i1 = dataBuffer.getInput().readInt();
                    if(inventoryItem1 == null)
                        continue;
                    // The price is stored in cooldown, so type 3 entries carry their price in the
                    // same field as the other types.
                    inventoryItem1.cooldown = i1;
                    // byte1 selects the currency: 0 = beri, otherwise ruby
                    inventoryItem1.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(inventoryItem1.cooldown).append(" ").append(byte1 == 0 ? Strings.beriLabel : Strings.rubyLabel).toString(), (byte)5);
                    objectList.add(inventoryItem1);
                }

            } else
            if(byte0 == 7)
            {
                for(int k2 = 0; k2 < ushort; k2++)
                {
                    InventoryItem pack;
                    if((pack = readSimpleItem(dataBuffer, true)) == null)
                        continue;
                    // Unlike types 4 and 8, the else branch here always adds a ruby line, even
                    // when sellPrice is 0.
                    if(pack.cooldown > 0)
                        pack.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(pack.cooldown).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                    else
                        pack.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(pack.sellPrice).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                    objectList.add(pack);
                }

            } else
            if(byte0 == 102)
            {
                for(int l2 = 0; l2 < ushort; l2++)
                {
                    InventoryItem cat = readItemInfo(dataBuffer);
                    // In the wire format, a beri price (int) and a ruby price (short) follow each
                    // item-info record.
                    cat.cooldown = dataBuffer.getInput().readInt();
                    cat.sellPrice = dataBuffer.getInput().readShort();
                    if(cat == null)
                        continue;
                    if(cat.cooldown > 0)
                        cat.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(cat.cooldown).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                    else
                    if(cat.sellPrice > 0)
                    {
                        cat.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(cat.sellPrice).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                    } else
                    {
                        // Records whether the loop below found a matching equipped slot, so that
                        // the owned label is added only when none matched.
                        int i3 = 0;
                        if(GameScene2.session.particleList != null)
                        {
                            // Uses durabilityBonus as an index into particleList and compares rank
                            // with the value at that index. Example: durabilityBonus 2 with
                            // particleList[2] equal to rank marks the entry equipped. Either way
                            // subtype becomes 1.
                            for(int l1 = 0; l1 < GameScene2.session.particleList.length; l1++)
                                if(l1 == cat.durabilityBonus && cat.rank == GameScene2.session.particleList[l1])
                                {
                                    cat.addDisplayLine(Strings.equippedLabel, (byte)4);
                                    cat.subtype = 1;
                                    i3 = 1;
                                }

                        }
                        if(i3 == 0)
                        {
                            cat.addDisplayLine(Strings.ownedLabel, (byte)1);
                            cat.subtype = 1;
                        }
                    }
                    objectList.add(cat);
                }

                // Once all type 102 entries are parsed, a message with command byte -62 is sent.
                // initBuffer is called and flush follows with no body written.
                PacketHolder net = PacketSender2.getInstance();
                net.initBuffer((byte) -62);
                net.flush();
            } else
            if(byte0 == 103 || byte0 == 108)
            {
                for(int i3 = 0; i3 < ushort; i3++)
                {
                    // The sprite that counts as equipped comes from session.buttonAttack for type
                    // 103 and from session.fallbackEntity for type 108.
                    short word1 = GameScene2.session.buttonAttack;
                    if(byte0 == 108)
                        word1 = GameScene2.session.fallbackEntity;
                    InventoryItem inventoryItem2;
                    // Entries whose spriteId is 772 are marked selected and get a wrapped text
                    // message before the price fields are read.
                    if((inventoryItem2 = readItemTemplate(dataBuffer, byte0)).spriteId == 772)
                    {
                        inventoryItem2.selected = true;
                        inventoryItem2.addWrappedText(Strings.strengthenStatsMessage);
                    }
                    // The beri and ruby prices follow the template record, as they do for type
                    // 102.
                    inventoryItem2.cooldown = dataBuffer.getInput().readInt();
                    inventoryItem2.sellPrice = dataBuffer.getInput().readShort();
                    if(inventoryItem2 == null)
                        continue;
                    if(inventoryItem2.cooldown > 0)
                        inventoryItem2.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(inventoryItem2.cooldown).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                    else
                    if(inventoryItem2.sellPrice > 0)
                    {
                        inventoryItem2.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(inventoryItem2.sellPrice).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                    } else
                    if(inventoryItem2.spriteId == word1)
                    {
                        inventoryItem2.addDisplayLine(Strings.equippedLabel, (byte)4);
                        inventoryItem2.subtype = 4;
                    } else
                    {
                        inventoryItem2.addDisplayLine(Strings.ownedLabel, (byte)1);
                        inventoryItem2.subtype = 1;
                    }
                    objectList.add(inventoryItem2);
                }

            } else
            if(byte0 == 105)
            {
                for(int j3 = 0; j3 < ushort; j3++)
                {
                    InventoryItem structure;
                    (structure = readRecipeInfo(dataBuffer)).cooldown = dataBuffer.getInput().readInt();
                    structure.sellPrice = dataBuffer.getInput().readShort();
                    structure.enchantLevel = dataBuffer.getInput().readByte();
                    if(structure == null)
                        continue;
                    if(structure.cooldown > 0)
                        structure.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(structure.cooldown).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                    else
                    if(structure.sellPrice > 0)
                    {
                        structure.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(structure.sellPrice).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                    } else
                    if(structure.cooldown == -2)
                        structure.addDisplayLine(Strings.presentLabel, (byte)5);
                    else
                    if(structure.cooldown == -1)
                    {
                        structure.addDisplayLine(Strings.notSoldLabel, (byte)6);
                        structure.subtype = 6;
                    } else
                    if(structure.id != Player.equippedItemId || b == 114)
                    {
                        structure.addDisplayLine(Strings.ownedLabel, (byte)1);
                        structure.subtype = 1;
                    } else
                    {
                        structure.addDisplayLine(Strings.equippedLabel, (byte)4);
                        structure.subtype = 4;
                    }
                    objectList.add(structure);
                }

            } else
            if(byte0 == 107)
            {
                for(int k3 = 0; k3 < ushort; k3++)
                {
                    // A type 107 entry is two shorts, two strings and a short passed straight to
                    // the Item constructor. The label then depends on the cooldown and sellPrice
                    // that the constructor sets.
                    short word2 = dataBuffer.getInput().readShort();
                    short word4 = dataBuffer.getInput().readShort();
                    String s6 = dataBuffer.getInput().readUTF();
                    String s7 = dataBuffer.getInput().readUTF();
                    short word5 = dataBuffer.getInput().readShort();
                    Item item;
                    if((item = new Item(word2, word4, s6, s7, word5)).cooldown > 0)
                        item.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(item.cooldown).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                    else
                    if(item.sellPrice > 0)
                        item.addDisplayLine((new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(item.sellPrice).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                    objectList.add(item);
                }

            } else
            if(byte0 == 11)
            {
                // A type 11 entry carries a description instead of a price: id, type, name, sprite
                // and text, with the text wrapped onto a selected item.
                for(int l3 = 0; l3 < ushort; l3++)
                {
                    InventoryItem texture;
                    texture = new InventoryItem();
                    texture.id = dataBuffer.getInput().readShort();
                    texture.type = dataBuffer.getInput().readByte();
                    texture.displayName = dataBuffer.getInput().readUTF();
                    texture.spriteId = dataBuffer.getInput().readShort();
                    String s8 = dataBuffer.getInput().readUTF();
                    texture.selected = true;
                    texture.addWrappedText(s8);
                    objectList.add(texture);
                }

            }
            // area stays null when the shop type is 99. The open() check at the end relies on
            // this.
            Shop area = null;
            // Each shop message replaces PirateGame.menuPanel with a new MenuPanel2 instance.
            PirateGame.menuPanel = new MenuPanel2(GameScreen.areaX);
            // This local, named ObjectList, holds the panels for the menu. The lower-case
            // objectList holds the shop entries.
            ObjectList ObjectList = new ObjectList();
            // Shop type 110 adds an inventory tab built from Player.enemies. Otherwise
            // mainMenuItem is added as the leading tab, except for item type 107, which gets no
            // tab and sets highlighted instead.
            if(b == 110)
            {
                PirateGame.menuPanel.highlighted = true;
                PirateGame.shopTabPanel = new ShopTabPanel(Strings.inventoryLabel, Player.enemies, (byte)4, GameScreen.areaX);
                PirateGame.shopTabPanel.initButtons();
                ObjectList.add(PirateGame.shopTabPanel);
            } else
            if(byte0 != 107)
                ObjectList.add(PirateGame.mainMenuItem);
            else
                PirateGame.menuPanel.highlighted = true;
            // Shop type 99 builds an ItemActionGrid from Player.allies. Its buttons are stored in
            // static ItemActionGrid fields and in primaryButton.
            if(b == 99)
            {
                PirateGame.mainMenuItem.setTabType((byte)2);
                ItemActionGrid closeButt = new ItemActionGrid(s, Player.allies, GameScreen.areaX);
                new ActionButton(Strings.deleteLabel, 2, closeButt);
                ItemActionGrid.closeButton = new ActionButton(Strings.pickUpLabel, 4, closeButt);
                ItemActionGrid.dropButton = new ActionButton(Strings.pickUpLabel, 11, closeButt);
                ItemActionGrid.splitButton = new ActionButton(Strings.takeAllMaterialsLabel, 7, closeButt);
                ItemActionGrid.extraButton = new ActionButton(Strings.functionLabel, 9, closeButt);
                closeButt.primaryButton = new ActionButton(Strings.chooseLabel, 10, closeButt);
                ItemActionGrid.moveButton = new ActionButton(Strings.takeAllStonesLabel, 13, closeButt);
                ObjectList.add(closeButt);
            } else
            {
                PirateGame.mainMenuItem.setTabType((byte)1);
                // All other shop types show the parsed entries in a MapSprite. The same name,
                // entries and shop type are then handed to AutoShopper.buyNeededItems.
                area = new MapSprite(s, objectList, b, GameScreen.areaX);
                ObjectList.add(area);
                AutoShopper.buyNeededItems(s, objectList, b);
            }
            // The panel list is set first, then selected, then the menu is entered. Selected is 0
            // only for item type 107, where no leading mainMenuItem tab was added.
            PirateGame.menuPanel.setEntries(ObjectList);
            if(byte0 != 107)
                PirateGame.menuPanel.selected = 1;
            else
                PirateGame.menuPanel.selected = 0;
            PirateGame.menuPanel.enter(PirateGame.menuScene);
            // Mode 0 is used only with the ItemActionGrid of shop type 99.
            if(b == 99)
                PirateGame.menuPanel.mode = 0;
            else
                PirateGame.menuPanel.mode = 1;
            // loadCurrent runs only after the entries, selected and mode have all been set.
            PirateGame.menuPanel.loadCurrent();
            // Only shop type 101 opens its MapSprite right away. area is non-null whenever the
            // shop type isn't 99.
            if(b == 101 && area != null)
                area.open();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the dialog kind b, a short word0, a byte b1, a string s and an option count. Each
     * option then has a label string plus fields that depend on b. Kind 2 opens one dialog form;
     * every other kind opens another.
     */
    public static void readTradeWindow(DataBuffer dataBuffer) {
         try
         {
            byte b = dataBuffer.getInput().readByte();
            short word0 = dataBuffer.getInput().readShort();
            byte b1 = dataBuffer.getInput().readByte();
            String s = dataBuffer.getInput().readUTF();
            byte byte0 = dataBuffer.getInput().readByte();
            ObjectList chainLength = new ObjectList();
            // The count is a signed byte, so a value above 127 arrives as negative and creates no
            // options.
            for(int i = 0; i < byte0; i++)
            {
                ActionButton button = new ActionButton(dataBuffer.getInput().readUTF());
                if(b == 1)
                {
                    // Kind 1 sends two bytes per option. A style byte below 0 leaves the button's
                    // style as it is; the second byte always selects an outline font.
                    byte byte1 = dataBuffer.getInput().readByte();
                    byte byte2 = dataBuffer.getInput().readByte();
                    ActionButton button1 = button;
                    byte byte3 = byte1;
                    if(b == 1 && byte3 >= 0)
                        button1.setFontWithStyle(InterfaceDrawer.textFont, 1, byte3, 0);
                    button = button1;
                    button1.setFont(InterfaceDrawer.outlineFontByIndex(byte2));
                } else
                if(b == 3)
                {
                    short word1 = dataBuffer.getInput().readShort();
                    byte byte4;
                    // Kind 3 sends an id and an item type. Type 7 looks up a Tool in
                    // InventoryItem.images by the id's string form, and type 4 needs a loaded
                    // Item. Any other type, or a failed lookup, leaves the button with no sprite.
                    if((byte4 = dataBuffer.getInput().readByte()) == 7)
                    {
                        InventoryItem tool;
                        if((tool = (Tool)InventoryItem.images.get(String.valueOf(word1))) != null)
                            button.setSprite(new InventoryItem(byte4, tool.spriteId, (short)0));
                    } else
                    {
                        Item item;
                        if(byte4 == 4 && (item = Item.getItem(word1)) != null && item.loaded)
                            button.setSprite(new InventoryItem(byte4, item.spriteId, (short)0));
                    }
                } else
                if(b == 4)
                {
                    short word2 = dataBuffer.getInput().readShort();
                    // Kind 4 turns the short into a sprite of item type 104.
                    button.setSprite(new InventoryItem((byte)104, word2, (short)0));
                } else
                if(b == 5)
                {
                    short word3 = dataBuffer.getInput().readShort();
                    // Kinds 5 and 6 build a type 100 item whose second argument is the option's
                    // index i. Kind 6 also reads an outline-font byte.
                    InventoryItem nSkill = new InventoryItem((byte)100, (short)i, word3, (short)0, (byte)0, (byte)0);
                    button.setSprite(nSkill);
                } else
                if(b == 6)
                {
                    short word4 = dataBuffer.getInput().readShort();
                    byte byte5 = dataBuffer.getInput().readByte();
                    InventoryItem skill = new InventoryItem((byte)100, (short)i, word4, (short)0, (byte)0, (byte)0);
                    button.setSprite(skill);
                    button.setFont(InterfaceDrawer.outlineFontByIndex(byte5));
                }
                chainLength.add(button);
            }
            // Kind 2 uses the seven-argument openDialog with empty text and then sets the title
            // from b1. The other kinds pass a layout of 4 for kind 1 and 2 otherwise.
            if(b == 2)
            {
                PirateGame.dialogBox.openDialog(chainLength, "", word0, (byte)2, false, 0, true);
                PirateGame.dialogBox.title = b1;
                // The AutoShopper call comes only after the dialog has been opened.
                AutoShopper.clickTrongLang();
            }
            else
            {
                int dialogItemLayout = 2;

                if(b == 1)
                {
                    dialogItemLayout = 4;
                }
                PirateGame.dialogBox.openDialog(chainLength, dialogItemLayout, b1, word0, s);
                AutoShopper.clickQuanAn();
            }

         }
         catch(Exception ex)
         {
            ex.printStackTrace();
         }
    }
    
    /**
     * Reads a subtype byte and changes Player.formations to match. Every subtype then refreshes
     * type 2 entities and recomputes QuestStatus.pendingOpen.
     */
    public static void readQuestUpdate(DataBuffer dataBuffer) {
        try
        {
           ObjectList holder = new ObjectList();
           byte data1 = dataBuffer.getInput().readByte();
           // 0: full quest list, 1: add or replace one quest, 2: remove a quest, 5: open a quest dialog
           if(data1 == 0)
           {
               // The three counts are signed bytes. Offers, progress entries and completed entries
               // are read in that order, and the new list replaces Player.formations as a whole.
               int l = dataBuffer.getInput().readByte();
               for(int i = 0; i < l; i++)
               {  
                    holder.add(readQuestOffer(dataBuffer));
               }
               int j = dataBuffer.getInput().readByte();
               for(int j1 = 0; j1 < j; j1++)
               {                    
                    holder.add(readQuestProgress(dataBuffer));
               }
               int k = dataBuffer.getInput().readByte();
               for(int k1 = 0; k1 < k; k1++)
               {   
                    holder.add(readQuestComplete(dataBuffer));
               }
               Player.formations = holder;
           } else
           if(data1 == 1)
           { 
               // data3 picks the reader: 0 offer, 1 progress, 2 complete.
               byte data3 = dataBuffer.getInput().readByte();
               DialogOption currQ = null;
               if(data3 == 0)
               {
                   // An offer of type 2 still goes into formations, but it is not stored as
                   // Player.currentQuestOffer.
                   if((currQ = readQuestOffer(dataBuffer)).type != 2)
                       Player.currentQuestOffer = currQ;
                           
               } else
               if(data3 == 1)
               {
                   currQ = readQuestProgress(dataBuffer);
                   // When GameScene2.selectedIndex is 14, releaseAssets(14, 1) is called after a
                   // progress or complete record.
                   if(GameScene2.selectedIndex == 14)
                   {
                       GameScene2.releaseAssets(14, 1);
                   }
               } 
               else if(data3 == 2)
               {
                   currQ = readQuestComplete(dataBuffer);
                   if(GameScene2.selectedIndex == 14)
                   {
                       GameScene2.releaseAssets(14, 1);
                   }
               }
               // Any entry with the same key is removed before the new one is added, so an update
               // replaces a quest and does not duplicate it.
               DialogOption Q = currQ != null ? DialogOption.findById(currQ.key) : null;
               if(Q != null)
                   Player.formations.remove(Q);
               if(currQ != null)
                   Player.formations.add(currQ);
           } else
           if(data1 == 2)
           {
                // Removal reads only the quest id as a short. An unknown id changes nothing.
                DialogOption Q = DialogOption.findById(dataBuffer.getInput().readShort());
                if(Q != null)
                  Player.formations.remove(Q);
           } else 
            if(data1 == 5)
            {
                // Closes every open dialog before showing the quest in a new Dialog.
                DialogOption Q = DialogOption.findById(dataBuffer.getInput().readShort());
                if(Q != null)
                {
                    PirateGame.closeAllDialogs();
                    Dialog q = new Dialog();
                    q.openItem(Q, true);
                    PirateGame.showDialog(q);                    
                }
            }            
            // Runs after every subtype, including ones that match none of the branches above.
            for(int i1 = 0; i1 < GameScene2.entities.size(); i1++)
            {
                Character2 e;
                if((e = ((Character2)GameScene2.entities.get(i1))).type == 2)
                {
                    e.updateFriendStatus();
                }            
            }
            // flag set when any quest is new or ready to turn in
            QuestStatus.pendingOpen = false;
            // Stops at the first entry of kind 0 or 2. An empty list leaves the flag false.
            for(int i = 0; i < Player.formations.size(); i++)
            { 
              DialogOption Q = (DialogOption)Player.formations.get(i);
              if(Q.kind == 0 || Q.kind == 2)
              {
                  QuestStatus.pendingOpen = true;
                  break;
              }
            }    
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Builds a kind 2 entry. The fields are key, type, one discarded byte, name, id, targetId,
     * text, a marker byte, label, hint and target. After a failed read it returns the partly
     * filled entry, or null if the key read failed.
     */
    private static DialogOption readQuestComplete(DataBuffer dataBuffer)
    {
        DialogOption Q = null;
        try
        {
            short arrayCAWithID = dataBuffer.getInput().readShort();
            Q = new DialogOption(arrayCAWithID);
            Q.kind = 2;
            Q.type = dataBuffer.getInput().readByte();
            // This byte is read only to keep the stream aligned; its value is discarded.
            dataBuffer.getInput().readByte();
            Q.name = dataBuffer.getInput().readUTF();
            Q.id = dataBuffer.getInput().readShort();
            Q.targetId = dataBuffer.getInput().readShort();
            Q.text = dataBuffer.getInput().readUTF();
            byte size = dataBuffer.getInput().readByte();
            // Completed quests carry a single Marker built from one byte, with no position fields.
            Marker m = new Marker(size);
            Q.panel.add(m);
            Q.label = dataBuffer.getInput().readUTF();
            Q.hint = dataBuffer.getInput().readUTF();
            Q.target = dataBuffer.getInput().readUTF();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return Q;
    }
    
    /**
     * Builds a kind 1 entry with one Marker per objective. Only markers of type 1 and 2 carry
     * position data.
     */
    private static DialogOption readQuestProgress(DataBuffer dataBuffer)
    {
        DialogOption Q = null;
        try
        {
            short arrayCAWithID = dataBuffer.getInput().readShort();
            Q = new DialogOption(arrayCAWithID);
            Q.kind = 1;
            Q.type = dataBuffer.getInput().readByte();
            dataBuffer.getInput().readByte();
            Q.name = dataBuffer.getInput().readUTF();
            Q.id = dataBuffer.getInput().readShort();
            Q.target = dataBuffer.getInput().readUTF();
            Q.label = dataBuffer.getInput().readUTF();
            byte size = dataBuffer.getInput().readByte();
            for(int i = 0; i < size; i++) 
            {
                byte type =  dataBuffer.getInput().readByte();
                Marker m = new Marker(type);
                // Other marker types have no further fields, so no further bytes are read for
                // them.
                if(type == 2 || type == 1)
                { 
                    short x = dataBuffer.getInput().readShort();
                    short y = dataBuffer.getInput().readShort();
                    short size2 = dataBuffer.getInput().readShort();
                    m.posX = x;
                    m.posY = y;    
                    m.size = size2;
                    // Caps size at posY. Example: posY 3 with size 5 leaves size 3.
                    if(m.size > m.posY) m.size = m.posY;    
                    // The label depends on the kind that the Marker constructor set. Kind 1 takes
                    // otherSizes from the mob definition for x, and kind 2 indexes Marker.names by
                    // x. An x outside that array throws, and the entry is returned only partly
                    // filled.
                    if(m.kind == 1)
                    {
                        Mob mob = Mob.getDefinition(x);
                        m.label = mob.otherSizes;
                    }
                    else if(m.kind == 2)
                    {
                        m.label = Marker.names[x];
                    }
                }
                Q.panel.add(m);
            }
            Q.hint = dataBuffer.getInput().readUTF();
            Q.rank = dataBuffer.getInput().readShort();
            // The same Q is returned here and after the catch, so a read failure still returns
            // whatever had been set.
            return Q;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return Q;
    }
    
     /**
      * Builds a kind 0 entry. The fields are key, type, one discarded byte, name, id, text, a
      * marker byte, label, hint and required level, in that order.
      */
     private static DialogOption readQuestOffer(DataBuffer dataBuffer)
    {
        DialogOption Q = null;
        try
        {
            short arrayCAWithID = dataBuffer.getInput().readShort();
            Q = new DialogOption(arrayCAWithID);
            Q.kind = 0;
            Q.type = dataBuffer.getInput().readByte();
            dataBuffer.getInput().readByte();
            Q.name = dataBuffer.getInput().readUTF();
            Q.id = dataBuffer.getInput().readShort();
            Q.text = dataBuffer.getInput().readUTF();
            
            byte size = dataBuffer.getInput().readByte();
            Q.label = dataBuffer.getInput().readUTF();
            // As with completed quests, the single byte becomes one Marker without positions.
            Marker m = new Marker(size);
            Q.panel.add(m);

            Q.hint = dataBuffer.getInput().readUTF();
            Q.requiredLevel = dataBuffer.getInput().readShort();
            
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return Q;
    }

    /**
     * Creates a type 2 character from a short id, then sets its extraId and title. An effect
     * chosen by two bytes is spawned at the character's x and y. Unlike the other readers, this
     * one ignores exceptions without printing them.
     */
    public static void readItemUpdate2(DataBuffer dataBuffer)
    {
        try
        {
            Character2 character = Character2.create(dataBuffer.getInput().readShort(), (byte)2);
            character.extraId = dataBuffer.getInput().readShort();
            character.title = dataBuffer.getInput().readUTF();
            byte b = dataBuffer.getInput().readByte();
            byte b1 = dataBuffer.getInput().readByte();
            PirateGame.effectLayer.spawnEffect(character.x, character.y, b, b1);
        }
        catch(Exception ex) {
        }
    }
}
