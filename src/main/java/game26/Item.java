/*
 * Builds type-4 inventory entries from server data and keeps them in InventoryItem.sprites, keyed
 * by the id as a string. getItem hands out a stored entry, or stores a bare placeholder and
 * requests its data. loadEntries and loadOne put fully built entries marked loaded into that
 * table. refresh copies loaded data onto the entries listed in instances and moves any whose
 * description is not ready to pending, which resolvePending completes by matching ids. The
 * get*Items methods pick shared buttons for each context, and the draw methods show a sprite, a
 * loading animation, or the inherited icon with a count badge.
 */
package game26;

import java.io.DataInputStream;

public final class Item extends InventoryItem {
	/**
	 * Entries waiting for definition data; refresh drops each one once the table holds a loaded
	 * entry for its id.
	 */
	public static ObjectList instances;
	/**
	 * Entries whose loadDescription call returned false; resolvePending clears them by matching
	 * lastSeenId.
	 */
	public static ObjectList pending;
	public short slot = 0;
	/**
	 * Set by create; refresh copies only from table entries with this flag, so getItem's
	 * placeholders, which leave it false, are skipped.
	 */
	public boolean loaded = false;
	public static ObjectTable cache;

	// registers the class so its statics can be reset and rebuilt
	static {
		Static.regClass(30);
		cinitclone();
	}

	public static void initFields() {
		instances = new ObjectList((byte) 0);
		pending = new ObjectList((byte) 0);
		cache = new ObjectTable();
	}

	public static void cinitclone() {
		InitTracker.mark(28);
		initFields();
	}

	/**
	 * Shop-style entry: a sellPrice of 0 gives the choose label and anything else gives the buy
	 * label, and hovered is set so the draw methods take the sprite path.
	 */
	public Item(short id, short spriteId, String name, String description, short sellPrice) {
		this.id = id;
		this.spriteId = spriteId;
		this.baseName = name;
		this.displayName = name;
		this.description = description;
		this.sellPrice = sellPrice;
		this.type = 4;
		this.selected = true;
		addWrappedText(description);
		this.hovered = true;
		if (sellPrice == 0)
			this.tooltip = Strings.chooseLabel;
		else
			this.tooltip = Strings.buyLabel;
	}
	
	/**
	 * Placeholder used by getItem: only the id is set and loaded stays false until a real entry
	 * replaces it in the table.
	 */
	private Item(short id) {
		this.id = id;
	}
	
	public Item(byte type, short id, short quantity, boolean selected) {
		this.type = type;
		this.id = id;
		this.quantity = quantity;
		this.selected = selected;
	}
	
	public Item(byte type, short id, short spriteId, String name, byte quality) {
		super(type, id, spriteId, name, quality);
		sortOrder = 0;
	}

	/**
	 * level is derived as 500 + category, so category 40 gives 540, the key onTick passes to
	 * BuffIcon.obtain; with enchantLevel 3 a baseName of "Axe" becomes "Axe +3".
	 */
	public final void setStats(int cooldown, short sellPrice, short offset, short slot, short extraWidth, byte category, String tooltip) {
		this.cooldown = cooldown;
		this.sellPrice = sellPrice;
		this.offset = offset;
		this.slot = slot;
		this.extraWidth = extraWidth;
		this.category = category;
		this.tooltip = tooltip;
		this.level = (short) (500 + category);
		if (enchantLevel > 0)
			displayName = baseName + " +" + enchantLevel;
		else
			displayName = baseName;
		
	}

	/**
	 * The stream's level value is stored in extraWidth, which onTick later passes to
	 * Player.showDamage.
	 */
	private static Item create(short id, short spriteId, String name, String description, byte quality, int cooldown, short sellPrice, byte category, short level, short offset, short slot, String tooltip) {
		Item item = new Item((byte) 4, id, spriteId, name, quality);
		item.description = description;
		item.cooldown = cooldown;
		item.sellPrice = sellPrice;
		item.category = category;
		item.extraWidth =level;
		item.slot = slot;
		item.offset = offset;
		item.tooltip = tooltip;
		item.loaded = true;
		return item;
	}

	/**
	 * Picks context buttons by type; for type 0 the shared social button is relabelled with this
	 * tooltip, so its label reflects whichever entry asked last.
	 */
	public final ObjectList getTradeItems(byte type) {
		ObjectList items = new ObjectList();
		if (type == 0) {
			// Compares against the text "null" as sent in the stream, not against a null
			// reference.
			if (tooltip.compareTo("null") != 0) {
				PirateGame.mainMenuItem.buttonSocial.label = tooltip;
				items.add(PirateGame.mainMenuItem.buttonSocial);
			}
			
			if (category == 1 || category == 2 || category == 40 || category == 84 || category == 100)
				items.add(PirateGame.mainMenuItem.buttonLockChat);
			
			if (category == 12)
				items.add(PirateGame.mainMenuItem.homeButton);
			else
				items.add(PirateGame.mainMenuItem.buttonChatLog);
			
		} else if (type == 1)
			items.add(PirateGame.mainMenuItem.selectButton);
		else if (type == 2) {
			items.add(PirateGame.mainMenuItem.buttonScreenShake);
			// Ids 44 to 79 inclusive get the extra button here and in getDropItems.
			if (id >= 44 && id <= 79)
				items.add(PirateGame.mainMenuItem.buttonExtra);
		} else if (type == 4)
			items.add(PirateGame.mapSprite.secondarySkill);
		else if (type == 5) {
			// outside 310-315 and 339 only ids in the action list get the primary button
			if ((id < 310 || id > 315) && id != 339) {
				// Linear search of actionItemIds; when that array is null, found stays false and
				// the list comes back without the primary button, so id 320 gets nothing unless
				// listed, while 312 skips the search.
				boolean found = false;
				if (InventoryItem.actionItemIds != null) {
					for (int i = 0; i < InventoryItem.actionItemIds.length; i++) {
						if (id == InventoryItem.actionItemIds[i]) {
							found = true;
							break;
						}
					}
				}
				if (!found)
					return items;
			}
			items.add(PirateGame.gameScene.primaryButton);
		}
		
		return items;
	}

	public final ObjectList getDefaultItems(byte type) {
		ObjectList items = new ObjectList();
		if (type == 101) {
			items.add(MapSprite.defendSkill);
			items.add(MapSprite.attackSkill);
		} else if (hovered)
			items.add(MapSprite.itemSkill);
		else
			items.add(MapSprite.secondarySkill);
		
		return items;
	}

	public final ObjectList getDropItems() {
		ObjectList items = new ObjectList();
		items.add(ItemActionGrid.dropButton);
		if (id >= 44 && id <= 79)
			items.add(ItemActionGrid.extraButton);
		else
			items.add(ItemActionGrid.infoButton);
		return items;
	}

	public final ObjectList getSocketItems() {
		ObjectList items = new ObjectList();
		// Only the listed panel kinds get the action button; kind 2 requires id 323 or 339 and
		// kind 19 requires id 457.
		if (CraftPanel2.instance != null && CraftPanel2.instance.actionButton != null) {
			if ((CraftPanel2.instance.kind == 1 || CraftPanel2.instance.kind == 4 || CraftPanel2.instance.kind == 8 || CraftPanel2.instance.kind == 10 || CraftPanel2.instance.kind == 11 || CraftPanel2.instance.kind == 13 || CraftPanel2.instance.kind == 14 || (CraftPanel2.instance.kind == 2 && (id == 323 || id == 339)) || (CraftPanel2.instance.kind == 19 && id == 457) || CraftPanel2.instance.kind == 21))
				items.add(CraftPanel2.instance.actionButton);
			
		}
		return items;
	}

	/**
	 * Hovered entries draw their own sprite, or a loading frame (counter modulo frame count, so it
	 * wraps) until the sprite is ready; others draw the inherited icon plus a glow for sprite ids
	 * 210-239 or 319-324.
	 */
	public final void drawIcon(GraphicsWrapper g, int x, int y, int width) {
		if (hovered) {
			ModelRef s = findSprite(spriteId);
			if (s == null || s.model == null)
				InterfaceDrawer.loadingAnimation.drawFrame(PirateGame.frameCounter % InterfaceDrawer.loadingAnimation.frameCount, x, y, 0, 3, g);
			else
				drawSprite(g, s, x, y);
		} else {
			super.drawIcon(g, x, y, width);
			drawDefault(g, x, y);
			if (spriteId >= 210 && spriteId <= 239 || spriteId >= 319 && spriteId <= 324)
				InterfaceDrawer.glowAnimation.drawFrame(PirateGame.frameTick % InterfaceDrawer.glowAnimation.frameCount, x, y, 0, 3, g);
		}
	}

	public final void draw(GraphicsWrapper g, int x, int y) {
		if (hovered) {
			ModelRef s = findSprite(spriteId);
			if (s == null || s.model == null)
				InterfaceDrawer.loadingAnimation.drawFrame(PirateGame.frameCounter % InterfaceDrawer.loadingAnimation.frameCount, x, y, 0, 3, g);
			else
				drawSprite(g, s, x, y);
		} else {
			super.drawIcon(g, x, y, 32);
			short quantity = this.quantity;
			// With a positive maxQuantity the badge shows "quantity/max", switching to the
			// alternate font while below max: 3/5 uses numberFontAlt and 5/5 uses numberFont.
			if (this.maxQuantity > 0) {
				g.drawImage(InterfaceDrawer.countBackground, x + GameScreen.panelGapX / 2 - 11, y + GameScreen.panelGapX / 2 - 13 + 7, 3);			
				Fonts font = Fonts.numberFont;
				if (this.maxQuantity > this.quantity)
					font = Fonts.numberFontAlt;
				
				font.drawString(g, new StringBuffer().append(this.quantity).append("/").append(this.maxQuantity).toString(), x + GameScreen.panelGapX / 2 - 11, y + GameScreen.panelGapX / 2 - 9 - 2, 2);
			} else {
				g.drawImage(InterfaceDrawer.countBackground, x + GameScreen.panelGapX / 2 - 11, y + GameScreen.panelGapX / 2 - 13 + 7, 3);
				Fonts.numberFont.drawString(g, String.valueOf(quantity), x + GameScreen.panelGapX / 2 - 11, y + GameScreen.panelGapX / 2 - 9 - 2, 2);
			}

			if (spriteId >= 210 && spriteId <= 239 || spriteId >= 319 && spriteId <= 324)
				InterfaceDrawer.glowAnimation.drawFrame(PirateGame.frameTick % InterfaceDrawer.glowAnimation.frameCount, x, y, 0, 3, g);
		}
	}

	/**
	 * A spriteId of -1 means no sprite; callers then fall back to the loading animation.
	 */
	public static ModelRef findSprite(short spriteId) {
		if (spriteId == -1)
			return null;
		
		return ImageCache.getImage(spriteId, ImageCache.spriteSheet, (short) 7000);
	}
	
	public static ModelRef findAltSprite(short spriteId) {
		if (spriteId == -1)
			return null;
		
		return ImageCache.getImage(spriteId, ImageCache.altSpriteSheet, (short) 22000);
	}
	
	/**
	 * Storing the placeholder before requesting means later calls with the same id return it
	 * instead of sending another request.
	 */
	public static Item getItem(short id) {
		Item item;
		if ((item = (Item) InventoryItem.sprites.get(String.valueOf(id))) == null) {
			item = new Item(id);
			InventoryItem.sprites.put(String.valueOf(id), item);
			PacketSender2.getInstance().requestInfo((byte) 4, id);
		}
		
		return item;
	}

	public final ModelRef getSprite() {
		ModelRef s;
		s = null;
		// Any exception is printed and null is returned, the same as for spriteId -1.
		try {
			if (this.spriteId == -1)
				return null;
			
			s = ImageCache.getImage(this.spriteId, ImageCache.itemSprites, (short) 2000);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return s;
	}

	public final void drawCompact(GraphicsWrapper g, int x, int y, int width, int height) {
		super.drawIcon(g, x, y, width);
		if (quantity >= 0) {
			g.drawImage(InterfaceDrawer.countBackground, x, y + 18 + height, 3);
			Fonts.numberFont.drawString(g, new StringBuffer().append(quantity).toString(), x, y + 18 - 5 + height, 2);
		}
		
		
	}

	/**
	 * Type 8 only sends command 14. Category 40 targets the nearest monster. Categories 1 and 2
	 * are skipped entirely when session.flagA is 4, and are refused with a notice when the
	 * compared session values are equal; a use sends useItem and remembers categories 3 and 4 in
	 * Popup.lastRecord.
	 */
	public final void onTick() {
		if (this.type == 8) {
			PacketSender2.getInstance().sendCommand((byte) 14, "", this.id, this.type);
			return;
		} else if (category == 40 && BuffIcon.obtain(level).isFinished()) {
			short target = GameScene2.findNearestTarget();
			if (target == -1)
				PirateGame.showMessage(Strings.noNearbyMonsterMessage);
			else
				PacketSender2.getInstance().useItemOn(id, target);
			Player.showDamage(this.level, this.extraWidth, true, (byte) 0);
			return;
		} else if (!(((GameScene2.session.flagA == 4) && (category == 1 || category == 2)))) {
			if (BuffIcon.obtain(level).isFinished()) {
				if (category == 1 && (GameScene2.session.paused == GameScene2.session.dragOffsetY)) {
					PlayScreen.showNotice(Strings.bloodFullMessage, Fonts.messageFont);
					return;
				}
					
				
				if (category == 2 && (GameScene2.session.dragOffsetX == GameScene2.session.dragStartX)) {
					PlayScreen.showNotice(Strings.energyFullMessage, Fonts.messageFont);
					return;
				}
					
				PacketSender2.getInstance().useItem(id);
				if (category == 3 || category == 4)
					Popup.lastRecord = this;
				
				Player.showDamage(this.level, this.extraWidth, true, (byte) 0);
			}
		}
		
	}
	
	/**
	 * A null stream only sends request byte 28 for type 4 or 29 for type 8. Each record holds id,
	 * sprite, name, then lastSeenId (type 4) or description (others), cooldown, price, quality,
	 * category, level, offset, slot and tooltip. Type 4 goes to sprites, type 8 to textCache, and
	 * other types are built but not stored. On an exception the trace is printed and the stream is
	 * not closed.
	 */
	public static void loadEntries(DataInputStream dis, boolean completed, byte type) {
		try {
			if (dis == null) {
				if (type == 4)
					PacketSender2.getInstance().sendByte((byte) 28);
				
				if (type == 8)
					PacketSender2.getInstance().sendByte((byte) 29);
				
				return;
			}
		
			short count = dis.readShort();
			for (int i = 0; i < count; i++) {
				short id = dis.readShort();
				short spriteId = dis.readShort();
				String name = dis.readUTF();
				short lastSeenId = -1;
				String description = "";
				if (type == 4)
					lastSeenId = dis.readShort();
				else
					description = dis.readUTF();
					
				
				int cooldown = dis.readInt();
				short sellPrice = dis.readShort();
				byte quality = dis.readByte();
				byte category = dis.readByte();
				short level = dis.readShort();
				short offset = dis.readShort();
				short slot = dis.readShort();
				String tooltip = dis.readUTF();
				Item item = create(id, spriteId, name, description, quality, cooldown, sellPrice, category, level, offset, slot, tooltip);
				item.lastSeenId = lastSeenId;
				if (type == 4)
					InventoryItem.sprites.put(String.valueOf(id), item);
				
				if (type == 8)
					InventoryItem.textCache.put(String.valueOf(id), item);
			}
		
			// Only a completed batch ends with a version short, which is saved under a per-type
			// key.
			if (completed) {
				if (type == 4)
					PacketSender.saveVersion(PacketSender2.potionVersion = dis.readShort(), "VerdataPotion");
				
				if (type == 8)
					PacketSender.saveVersion(PacketSender2.clanPotionVersion = dis.readShort(), "VerdataPotionClan");
				
			}
		
			dis.close();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Reads one type-4 record with no count and an empty description; it replaces any placeholder
	 * in the table, and holders of the old object see the data only after refresh.
	 */
	public static void loadOne(DataInputStream dis) {
		try {
			short id = dis.readShort();
			short spriteId = dis.readShort();
			String baseName = dis.readUTF();
			String desc = "";
			short lastSeenId = dis.readShort();
			int cooldown = dis.readInt();
			short sellPrice = dis.readShort();
			byte quality = dis.readByte();
			byte category = dis.readByte();
			short level = dis.readShort();
			short offset = dis.readShort();
			short slot  = dis.readShort();
			String tooltip  = dis.readUTF();
			Item newItem = create(id, spriteId, baseName, desc, quality, cooldown, sellPrice, category, level, offset, slot, tooltip);
			
	
			newItem.lastSeenId = lastSeenId;
			newItem.loaded = true;
			
			InventoryItem.sprites.put(String.valueOf(id), newItem);
			dis.close();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each matched entry has its fields overwritten and is removed; the index is stepped back so
	 * the element that slides into slot i is not skipped.
	 */
	public static void refresh() {
		for (int i = 0; i < instances.size(); i++) {
			Item oldItem = (Item) instances.get(i);
			Item newItem = (Item) InventoryItem.sprites.get(oldItem.id + "");
			if (newItem.loaded) {
				
				oldItem.spriteId = newItem.spriteId;
				oldItem.baseName = newItem.baseName;
				oldItem.quality = newItem.quality;
				oldItem.setStats(newItem.cooldown, newItem.sellPrice, newItem.offset, newItem.slot, newItem.extraWidth, newItem.category, newItem.tooltip);
				if (!oldItem.loadDescription(newItem.lastSeenId)) {
					pending.add(oldItem);
				}

				instances.removeAt(i);
				i--;
			}

		}
	}
	
	/**
	 * Every pending entry with this id is resolved in one call, each getting the description and
	 * rewrapped text.
	 */
	public static void resolvePending(short id, String description) {
		for (int i = 0; i < pending.size(); i++) {
			Item item = (Item) pending.get(i);
			
			if (item.lastSeenId == id) {
				item.description = description;
				item.addWrappedText(description);
				pending.remove(item);
				i--;
			}

		}
	}
	
	/**
	 * Nulls all three statics; initFields must run again before refresh or resolvePending.
	 */
	public static void clears() {
		instances = null;
		pending = null;
		cache = null;
	}
	
	
}
