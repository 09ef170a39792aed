/*
 * Builds kind-4 items from server data streams and turns them into usable, drawable entries with
 * their menu options. loadList and loadOne read records through fromFields into itemCache or
 * iconCache. getOrCreate puts an empty placeholder in itemCache and asks the server for that code.
 * refreshAll later copies loaded cache data into the items held in allEntries, and parks those
 * whose name is still missing in pendingEntries until onNameLoaded supplies the text. onTick sends
 * the use request, guarded by a cooldown keyed on minLevel, which applyData derives from
 * reserved1.
 */
package game10;

import java.io.DataInputStream;

public final class Item2 extends Item {

    /**
     * Items waiting for server data: refreshAll removes each one once the itemCache entry for its
     * code has fromServer set.
     */
    public static ObjectList allEntries;
    /**
     * Items whose loadName returned false; onNameLoaded fills in their text and removes every
     * entry whose cardId matches.
     */
    public static ObjectList pendingEntries;
    /**
     * Taken from the ninth value after the name in a stream record (the xHp argument of
     * fromFields) and passed on by applyData.
     */
    public short tier2 = 0;
    /**
     * Set only by fromFields and loadOne, so refreshAll can tell loaded cache entries from
     * getOrCreate placeholders, which keep false.
     */
    public boolean fromServer = false;
    public static ObjectMap registry;

    /**
     * Placeholder with only a code, used by getOrCreate until real data arrives.
     */
    private Item2(short code) {
        this.code = code;
    }
    
    static {
        Static.regClass(30);
        initClass();
    }

    /**
     * Replaces the lists with fresh empty ones; after clears this must run again before refreshAll
     * or onNameLoaded, which read the lists without null checks.
     */
    public static void initStatics() {
        allEntries = new ObjectList((byte) 0);
        pendingEntries = new ObjectList((byte) 0);
        registry = new ObjectMap();
    }
    
    public static void initClass() {
        IntList.addValue(28);
        initStatics();
    }

    /**
     * Sets kind, code, durability and hideQuantity only; sprite, names and description keep their
     * defaults.
     */
    public Item2(byte b2, short i, short i2, boolean b3) {
        this.kind = b2;
        this.code = i;
        this.durability = i2;
        this.hideQuantity = b3;
    }

    public Item2(byte kind, short code, short sprite, String name, byte value) {
        super(kind, code, sprite, name, value);
        sortOrder = 0;
    }

    /**
     * Entry for a choice list: selected is true, so drawIcon and drawAt draw the primary-sheet
     * sprite and buildHints offers pickButton; a zero i3 gets the select label, any other value
     * the buy label.
     */
    public Item2(short code, short sprite, String name, String description, short i3) {
        this.code = code;
        this.spriteId = sprite;
        this.baseName = name;
        this.displayName = name;
        this.cachedText = description;
        this.extra = i3;
    	this.kind = 4;
        this.hideQuantity = true;
        this.addWrappedText(description);
        this.selected = true;
        if (i3==0) {
        	this.description = GameTexts.selectLabel;
        } else {
        	this.description = GameTexts.buyLabel;
        }
    }
    
    /**
     * itemCache is keyed by the decimal string of the code, so a miss sends one request (byte 4
     * plus the code), and later calls get the cached placeholder until loadOne puts a new object
     * under that key.
     */
    public static Item2 getOrCreate(short canister) {
    	Item2 item;
        item = (Item2)itemCache.get(String.valueOf(canister));
        if (item==null)  {
        	item = new Item2(canister);
            itemCache.put(String.valueOf(canister), item);
        	PacketSender.getInstance().sendByteShortF((byte)4, canister);
        }
        return item;
    }
    
    public final SpriteRef getIcon() {
        SpriteRef sprRef = null;
    	try {
    		// A sprite id of -1 means no icon; a loader exception is printed and null is returned.
    		if (this.spriteId==-1) 
    			return null;
	        sprRef = SpriteLoader.loadSprite(this.spriteId, SpriteLoader.smallIconSheet, (short)2000);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return sprRef;
    }
    
    public final void drawDefault(ScreenGraphics g, int x, int y, int size, int offset) {
        super.drawIcon(g, x, y, size);
        // A negative durability hides the badge and its number.
        if (this.durability>=0) {
        	g.drawImage(BoardPainter.image29, x, y+18+offset, 3);
        	FontRenderer.numberFont.drawText(g, new StringBuffer().append(this.durability).toString(), x, y+13+offset, 2);
        }
    }
    
    public final void onTick() {
        // Kind 8 only sends command 14 with an empty string and returns without touching any
        // cooldown.
        if (this.kind == 8) {
            PacketSender.getInstance().sendMixedCommand((byte) 14, "", this.code, this.kind);
            return;
        }
        // Type 40 needs a target: with none nearby a hint is shown, yet the cooldown below is
        // still started either way.
        if (this.reserved1 == 40 && BuffTimer.obtain(this.minLevel).isExpired()) {
            short targetID;
            if ((targetID = GameScene.findNearestTargetId()) == -1) {
                GameCanvas.showNotice(GameTexts.noMonsterHint);
            } else {
                PacketSender.getInstance().sendTwoShortsB(this.code, targetID);
            }
            Player2.setCooldown(this.minLevel, this.offsetX, true, (byte)0);
            return;
        }
        // Types 1 and 2 are refused while the player state is 4; every type here also needs the
        // cooldown under minLevel to have expired.
        if ((GameScene.player.state != 4 || this.reserved1 != 1 && this.reserved1 != 2) && BuffTimer.obtain(this.minLevel).isExpired()) {
            // A full bar returns before sending, so no cooldown is spent; for example type 1 at hp
            // 100 of 100 only shows the notice.
            if (this.reserved1 == 1 && GameScene.player.hp == GameScene.player.maxHp) {
                BattleView.setNoticeText(GameTexts.fullHpNotice, FontRenderer.infoFont);
                return;
            }
            if (this.reserved1 == 2 && GameScene.player.energy == GameScene.player.maxEnergy) {
                BattleView.setNoticeText(GameTexts.fullEnergyNotice, FontRenderer.infoFont);
                return;
            }
            PacketSender.getInstance().sendShortC(this.code);
            if (this.reserved1 == 3 || this.reserved1 == 4) {
                // Types 3 and 4 stay remembered in DialogWindow.lastChoice after the request is
                // sent.
                DialogWindow.lastChoice = this;
            }
            Player2.setCooldown(this.minLevel, this.offsetX, true, (byte)0);
        }
    }
    
    public static void loadList(DataInputStream dis, boolean find, byte availibility) {
        // A null stream means the list is missing, so it is requested instead: command 28 for the
        // kind-4 list, 29 for the kind-8 list.
        if (dis==null) {
            if (availibility==4) { PacketSender.getInstance().sendByteCmd7((byte)28); }
            if (availibility==8) { PacketSender.getInstance().sendByteCmd7((byte)29); }
            return;
        }
        try {
            Item2 item;
            short count = dis.readShort();
            for (int i=0; i<count; i++) {
                short templateId = dis.readShort();
                short spriteID = dis.readShort();
                String name = dis.readUTF();
                short bPowder = -1;
                String bJp = "";
                // The two lists differ in one field: the kind-4 list carries a card id short, the
                // other a UTF text.
                if (availibility == 4) {
                    bPowder = dis.readShort();
                } else {
                    bJp = dis.readUTF();
                }
                int dataid = dis.readInt();
                short extraType = dis.readShort();
                // Java evaluates arguments left to right, so the reads happen in parameter order
                // (byte, then three shorts, then UTF); reordering these arguments would shift the
                // stream layout.
                item = fromFields(templateId, spriteID, name, bJp, dis.readByte(), dataid, extraType, dis.readByte(), dis.readShort(), dis.readShort(), dis.readShort(), dis.readUTF());
                // Stays -1 for lists other than kind 4, since the short is only read there.
                item.cardId = bPowder;
                // Lists with any availability other than 4 or 8 are parsed but stored nowhere.
                if (availibility==4) {
                    itemCache.put(String.valueOf(templateId), item);
                }
                else if (availibility==8) {
                    iconCache.put(String.valueOf(templateId), item);
                }
            }
            // When find is set, the record list is followed by one short version number, saved to
            // the account under a per-list key.
            if (find) {
                if (availibility==4) {
                	PacketSender.stateShortSix = dis.readShort();
                	Account.save(PacketSender.stateShortSix, "VerdataPotion");
                }
                if (availibility==8) {
                	PacketSender.stateShortFourteen = dis.readShort();
                	Account.save(PacketSender.stateShortFourteen, "VerdataPotionClan");
                	
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads a single record in the kind-4 layout, with empty text, and replaces the itemCache
     * entry, so a placeholder from getOrCreate is not updated in place; refreshAll copies the data
     * over instead.
     */
    public static void loadOne(DataInputStream dataInput) {
    	   try {
               Item2 item2;
               short short2 = dataInput.readShort();
               short sprite = dataInput.readShort();
               String name = dataInput.readUTF();
               short bPowder = dataInput.readShort();
               int dataid = dataInput.readInt();
               short extraType = dataInput.readShort();
               item2 = fromFields(short2, sprite, name, "", dataInput.readByte(), dataid, extraType, dataInput.readByte(), dataInput.readShort(), dataInput.readShort(), dataInput.readShort(), dataInput.readUTF());
               item2.cardId = bPowder;
               item2.fromServer = true;
               itemCache.put(String.valueOf(short2), item2);
               dataInput.close();
           }
           catch (Exception exception) {
               exception.printStackTrace();
           }
    	
    }
    
    /**
     * Every item built here is kind 4; note the crossed mapping, where itemLevel goes to offsetX
     * and minimumLevel to offsetY.
     */
    private static Item2 fromFields(short code, short spriteInt, String name, String text, byte value, int requestedFor, short extraValue, byte aItemHint, short itemLevel, short minimumLevel, short xHp, String description) {
        Item2 item = new Item2((byte)4, code, spriteInt, name, value);
        item.cachedText = text;
        item.count = requestedFor;
        item.extra = extraValue;
        item.reserved1 = aItemHint;
        item.offsetX = itemLevel;
        item.tier2 = xHp;
        item.offsetY = minimumLevel;
        item.description = description;
        item.fromServer = true;
        return item;
    }
    
    // copies loaded data into entries waiting for it
    public static void refreshAll() {
        Item2 item2;
        Item2 lvl;
        for (int i=0; i<allEntries.size(); i++) {
            item2 = (Item2)allEntries.get(i);
            lvl = (Item2)itemCache.get(item2.code + "");
            // Entries whose cache item is still a placeholder stay in allEntries for a later call.
            if (lvl.fromServer) {
                item2.spriteId = lvl.spriteId;
                item2.baseName = lvl.baseName;
                item2.extraType = lvl.extraType;
                item2.applyData(lvl.count, lvl.extra, lvl.offsetY, lvl.tier2, lvl.offsetX, lvl.reserved1, lvl.description);
                // When the name for cardId is not yet available, the entry waits in pendingEntries
                // for onNameLoaded.
                if ( !item2.loadName(lvl.cardId) ) {
                    pendingEntries.add(item2);
                }
                allEntries.removeAt(i);
                // Stepping back keeps the element that moved into slot i from being skipped.
                i--;
            }
        }
    }
    
    // sets the text of pending entries with the given card id
    public static void onNameLoaded(short cardId, String text) {
        Item item;
        for (int i=0; i<pendingEntries.size(); i++) {
            if ((item = (Item2)pendingEntries.get(i)).cardId == cardId) {
                item.cachedText = text;
                item.addWrappedText(text);
                // Removal by object followed by the index step back lets several entries with the
                // same cardId be filled in one pass.
                pendingEntries.remove(item);
                i--;
            }
        }
    }
    
    public final void applyData(int length, short bGuard, short spriteInt, short c, short itemLevel, byte aItemHint, String text) {
        this.count = length;
        this.extra = bGuard;
        this.offsetY = spriteInt;
        this.tier2 = c;
        this.offsetX = itemLevel;
        this.reserved1 = aItemHint;
        this.description = text;
        // The cooldown key used by onTick: reserved1 1 gives 501, so items of the same type pass
        // the same key to BuffTimer and Player2.
        minLevel = ((short)(500+reserved1));
        // For example baseName "Potion" with enhanceLevel 3 shows as "Potion +3"; level 0 shows
        // the bare name.
        if (this.enhanceLevel>0) {
        	this.displayName = this.baseName+" +"+this.enhanceLevel;
        } else {
        	this.displayName = this.baseName;
        }
    }
    
    public final void drawIcon(ScreenGraphics g, int x, int y, int wsq) {
        SpriteRef sprRef;
        // Selected entries draw only the primary-sheet sprite, or a loading animation frame
        // (tickCounter modulo frame count) while the sprite is not ready.
        if ( this.selected ) {
            sprRef = lookupPrimary(this.spriteId);
            if (sprRef!=null && sprRef.sprite!=null) {
            	drawFrame(g, sprRef, x, y);
            	return;
            }
            BoardPainter.font75.drawAnimation(GameCanvas.tickCounter%BoardPainter.font75.frameTotal, x, y, 0, 3, g);
            return;
        }
    	super.drawIcon(g, x, y, wsq);
        this.drawDetails(g, x, y);
        // Sprite ids 210 to 239 and 319 to 324 get an extra animated overlay on top of the icon.
        if ((this.spriteId>=210 && this.spriteId<=239) || (this.spriteId>=319 && this.spriteId<=324) ) {
        	BoardPainter.font115.drawAnimation(GameCanvas.tickQuarter%BoardPainter.font115.frameTotal, x, y, 0, 3, g);
        }
    }

    /**
     * Like drawIcon at a fixed size of 32, but shows durability next to the icon, with positions
     * offset by half of InfoPanel2.panelLeft.
     */
    public final void drawAt(ScreenGraphics g, int x, int y) {
        SpriteRef sprRef;
        if ( this.selected ) {
            sprRef = lookupPrimary(this.spriteId);
            if (sprRef!=null && sprRef.sprite!=null) {
            	drawFrame(g, sprRef, x, y);
            	return;
            }
            BoardPainter.font75.drawAnimation(GameCanvas.tickCounter%BoardPainter.font75.frameTotal, x, y, 0, 3, g);
            return;
        }
        super.drawIcon(g, x, y, 32);
    	g.drawImage(BoardPainter.image29, x+InfoPanel2.panelLeft/2-11, y+InfoPanel2.panelLeft/2-6, 3);
    	if (this.maxDurability>0) {
    		// Below the maximum the warning font is used: 3/5 draws warned, 5/5 normally.
    		FontRenderer fToUse = (this.maxDurability>this.durability) ? FontRenderer.warnFont : FontRenderer.numberFont;
    		fToUse.drawText(g, String.valueOf(this.durability)+"/"+this.maxDurability, x+InfoPanel2.panelLeft/2-11, y+InfoPanel2.panelLeft/2-9-2, 2);
    	} else {
    		FontRenderer.numberFont.drawText(g, String.valueOf(this.durability), x+InfoPanel2.panelLeft/2-11, y+InfoPanel2.panelLeft/2-9-2, 2);
    	}
        if ((this.spriteId>=210 && this.spriteId<=239) || (this.spriteId>=319 && this.spriteId<=324) ) {
        	BoardPainter.font115.drawAnimation(GameCanvas.tickQuarter%BoardPainter.font115.frameTotal, x, y, 0, 3, g);
        }
    }

    public final ObjectList buildExtras(byte b) {
        ObjectList res = new ObjectList();

        // The option set depends on the menu type b; any value other than 0, 1, 2, 4 or 5 gives an
        // empty list.
        if ( b==0 ) {
            // A description equal to the text "null" hides the drop option.
            if ( this.description.compareTo("null")!=0 ) {
            	// The shared button keeps the label of the last item built here.
            	GameCanvas.topMenu.dropButton.text = this.description;
            	res.add(GameCanvas.topMenu.dropButton);
            }
            if (this.reserved1==1 ||this.reserved1==2 || this.reserved1==40 || this.reserved1==84 || this.reserved1==100) {
            	res.add(GameCanvas.topMenu.lockChatButton);
            }
            if (this.reserved1==12) {
            	res.add(GameCanvas.topMenu.defaultButton);
            } else {
            	res.add(GameCanvas.topMenu.trackButton);
            }
        } else if ( b==1 ) {
        	res.add(GameCanvas.topMenu.cursorBinding);
        } else if ( b==2 ) {
        	res.add(GameCanvas.topMenu.tradeNoticeButton);
        	// Codes 44 to 79 also get the logout option; getSubItems treats the same range as
        	// openable.
        	if (this.code>=44 && this.code<=79) {
        		res.add(GameCanvas.topMenu.logoutButton);
        	}
        } else if ( b==4 ) {
        	res.add(GameCanvas.subMenuA.dropButton);
        } else if ( b==5 ) {
        	// Codes 310 to 315 and 339 are always examinable; with spriteTableA null no other code
        	// is.
        	if ( (this.code<310 || this.code>315) && this.code!=339 ) {
        		// other items are only examinable when listed
        		boolean listed = false;
        		if (Item.spriteTableA!=null) {
        			for (int i=0; i<Item.spriteTableA.length; i++) {
        				if (this.code==Item.spriteTableA[i]) {
        					listed = true;
        					break;
        				}
        			}
        		}
        		if (!listed) {
        			return res;
        		}
        	}
        	res.add(GameCanvas.subMenuB.examineOption);
        }

        return res;
    }
    
    public final ObjectList buildHints(byte b) {
        ObjectList res = new ObjectList();
        // Type 101 asks for a confirm and cancel pair, whatever the selection.
        if (b==101) {
            res.add(Shop.confirmButton);
            res.add(Shop.cancelButton);
        } else if (this.selected) {
            res.add(Shop.pickButton);
        } else {
            res.add(Shop.itemButton);
        }
        return res;
    }
    
    public final ObjectList getSubItems() {
        ObjectList lResult = new ObjectList();
        lResult.add(InventoryPanel.extraButton);
        if (this.code>=44 && this.code<=79) {
            lResult.add(InventoryPanel.openButton);
        } else {
            lResult.add(InventoryPanel.useButton);
        }
        return lResult;
   	}
    
    public final ObjectList getSetItems() {
        ObjectList lResult = new ObjectList();
        // Nothing is offered unless the craft panel and its button exist; types 2 and 19 accept
        // only the listed codes.
        if (CraftPanel.instance3!=null && CraftPanel.instance3.useButton!=null) {
	        if ( CraftPanel.instance3.panelType==1 || CraftPanel.instance3.panelType==4 || CraftPanel.instance3.panelType==8
	        	|| CraftPanel.instance3.panelType==10 || CraftPanel.instance3.panelType==11 || CraftPanel.instance3.panelType==13 || CraftPanel.instance3.panelType==14
	        	|| ( (CraftPanel.instance3.panelType==2) && (this.code==323 || this.code==339) ) 
	        	|| ( (CraftPanel.instance3.panelType==19) && this.code==457 ) 
	        	|| CraftPanel.instance3.panelType==21 ) { 
	            lResult.add(CraftPanel.instance3.useButton);
	        }
        } 
        return lResult;
    }
    
	public static SpriteRef lookupPrimary(short _id) {
		// Id -1 means no sprite, so nothing is loaded.
		if (_id==-1 ) return null;
        return SpriteLoader.loadSprite(_id, SpriteLoader.primarySheet, (short)7000);
    }

    public static SpriteRef lookupSecondary(short _id) {
        if (_id==-1 ) return null;
    	return SpriteLoader.loadSprite(_id, SpriteLoader.secondarySheet, (short)22000);
    }
    
	/**
	 * Drops the lists; initStatics must run before the item lists are used again.
	 */
	public static void clears() {
		allEntries = null;
		pendingEntries = null;
		registry = null;
	}

}
