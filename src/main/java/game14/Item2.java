/*
 * Item subclass for items whose definitions arrive as binary records from a stream. load and
 * loadOne parse those records into template objects kept in the inherited imageSmall or imageLarge
 * tables, keyed by the decimal string of the id. getOrCreate hands out a placeholder for an id not
 * yet known and asks for its data. refresh later copies template fields into the objects queued in
 * items, and parks any whose text is still missing in pendingItems until renameById supplies it.
 * The remaining methods build context-dependent button lists and draw the icon, with a loading
 * animation while the sprite is absent.
 */
package game14;

import java.io.DataInputStream;

public final class Item2 extends Item {
	public short extra;
	public boolean fromCache;
	public static KeyedTable store;
	public static ObjectList items;
	public static ObjectList pendingItems;

	static {
		// Class loading registers the class and runs cinitclone, so the three shared tables exist
		// before any static method runs.
		Static.regClass( 30);
		cinitclone();
	}


	/**
	 * Replaces all three tables with empty ones. After clears they are null, and refresh or
	 * renameById would throw until this runs again.
	 */
	public static void initStore()
	{
		items = new ObjectList((byte)0);
		pendingItems = new ObjectList((byte)0);
		store = new KeyedTable();
	}

	public static void cinitclone()
	{
		Loader.add(28);
		initStore();
	}

	/**
	 * Builds a selectable entry in category 4 that is locked and pre-selected. A value of 0 sets
	 * the tag to Select, and any other value sets it to Buy.
	 */
	public Item2(final short type, final short id, final String name,final  String text, final short value) 
	{
		extra = 0;
		fromCache = false;
		typeId = type;
		this.itemId = id;
		baseName = name;
		displayName = name;
		description = text;
		rarity = value;
		category = 4;
		isLocked = true;
		addWrappedText(text);
		isSelected = true;
		if (value == 0)
			tag = TextResources.Select;
		else
			tag = TextResources.Buy;
	}

	/**
	 * Placeholder that sets only typeId. getOrCreate stores it, and fromCache stays false so
	 * refresh ignores it.
	 */
	private Item2(final short type) {
		extra = 0;
		fromCache = false;
		typeId = type;
	}

	public Item2(final byte cat,final short type,final  short count, final boolean locked) 
	{
		extra = 0;
		fromCache = false;
		category = cat;
		typeId = type;
		this.count = count;
		isLocked = locked;
	}

	public Item2(final byte cat, final short type, final short weight, final String name, final byte flag) 
	{
		super(cat, type, weight, name, flag);
		extra = 0;
		fromCache = false;
		sortKey = 0;
	}

	/**
	 * Besides storing the arguments, this derives wear as 500 + flagC, so flag 3 gives 505, and
	 * the wear argument goes to marker. It also rebuilds displayName from baseName. With
	 * enhanceLevel 2 and baseName "Ring" the result is "Ring +2".
	 */
	public final void setValues(final int duration, final short rarity, final short id, final short extra, final short wear, final byte flag, final String description) 
	{
		ticks = duration;
		this.rarity = rarity;
		ident = id;
		this.extra = extra;
		marker = wear;
		flagC = flag;
		tag = description;
		this.wear = (short)(500 + flagC);
		if (enhanceLevel > 0)
			displayName = new StringBuffer().append(baseName).append(" +").append(enhanceLevel).toString();
		else
			displayName = baseName;
	}

	/**
	 * Goes through the five-argument Item constructor with category 4, so count lands in that
	 * constructor's weight slot. Note the remapping: wear goes to marker, slot to ident, and level
	 * to extra. fromCache true marks the result as a complete template that refresh may copy.
	 */
	private static Item2 create(final short id, final short count, final String baseName, final  String description, final byte kind, final int duration, final short rarity, final byte flag, final short wear, final short slot, final short level, final String tag) {
		final Item2 item = new Item2((byte)4, id, count, baseName, kind);
		item.description = description;
		item.ticks = duration;
		item.rarity = rarity;
		item.flagC = flag;
		item.marker = wear;
		item.extra = level;
		item.ident = slot;
		item.tag = tag;
		item.fromCache = true;
		return item;
	}

	/**
	 * Tabs not handled below (3, or anything above 5) get an empty list.
	 */
	public final ObjectList getRewards(final byte tab) 
	{
		final ObjectList list = new ObjectList();
		if (tab == 0)
		{
			// The tag is compared with the literal text "null", not with a null reference.
			if (tag.compareTo("null") != 0) {
				// The menu's shared name button is relabelled in place, so whichever item built
				// its list last sets the text.
				GameCanvas.mainMenuItem.nameButton.text = tag;
				list.add(GameCanvas.mainMenuItem.nameButton);
			}
			if (flagC == 1 || flagC == 2 || flagC == 40 || flagC == 84 || flagC == 100)
				list.add(GameCanvas.mainMenuItem.extraButton);
			if (flagC == 12)
				list.add(GameCanvas.mainMenuItem.discardButton);
			else
				list.add(GameCanvas.mainMenuItem.secondaryButton);
		}
		else if (tab == 1)
		{
			list.add(GameCanvas.mainMenuItem.useButton);
		}
		else if (tab == 2)
		{
			list.add(GameCanvas.mainMenuItem.infoButton);
			if (typeId >= 44 && typeId <= 79)
			list.add(GameCanvas.mainMenuItem.upgradeButton);
		}
		else if (tab == 4)
		{
			list.add(GameCanvas.mainMenuItemB.listButton);
		}
		else if (tab == 5) {
			// Types 310–315 and 339 always get the cycle button. Any other type, such as 400, gets
			// it only when it appears in Item.cycleTypeIds. A null array counts as not listed, and
			// the list is then returned empty.
			if ((typeId < 310 || typeId > 315) && typeId != 339) {
				// other types only cycle when listed
				boolean listed = false;
				if (Item.cycleTypeIds != null) {
					for (int i = 0; i < Item.cycleTypeIds.length; ++i) {
						if (typeId == Item.cycleTypeIds[i]) {
							listed = true;
							break;
						}
					}
				}
				if (!listed) {
					return list;
				}
			}
			list.add(GameCanvas.mainMenuItemC.cycleButton);
		}
		return list;
	}

	public final ObjectList getSellList(final  byte type) 
	{
		final ObjectList list = new ObjectList();
		// Type 101 gives the down/up pair regardless of selection. Otherwise a selected item gets
		// close and an unselected one gets cancel.
		if (type == 101) {
			list.add(ShopWidget.downButton);
			list.add(ShopWidget.upButton);
		}
		else if(isSelected){
			list.add(ShopWidget.closeButton);
		}
		else {
			list.add(ShopWidget.cancelButton);
		}

		return list;
	}

	public final ObjectList getBuyList()
	{
		final ObjectList list = new ObjectList();
		list.add(ItemGridMenu.detailsButton);
		if (typeId >= 44 && typeId <= 79)
			list.add(ItemGridMenu.spareButton);
		else
			list.add(ItemGridMenu.backButton);
		return list;
	}

	public final ObjectList getRepairList() 
	{
		final ObjectList list = new ObjectList();
		// The action button is offered only when the panel and its button both exist and the panel
		// type allows this item. Types 2 and 19 also need specific typeIds: panel type 2 with
		// typeId 323 adds it, and with typeId 100 the list stays empty.
		if ((CombinePanel.instance != null) && (CombinePanel.instance.actionButton != null))
	{
		if ((CombinePanel.instance.panelType == 1) || (CombinePanel.instance.panelType == 4) || (CombinePanel.instance.panelType == 8) || (CombinePanel.instance.panelType == 10) || (CombinePanel.instance.panelType == 11) || (CombinePanel.instance.panelType == 13) || (CombinePanel.instance.panelType == 14) || ((CombinePanel.instance.panelType == 2) && ((typeId == 323) || (typeId == 339))) || ((CombinePanel.instance.panelType == 19) && (typeId == 457)) || (CombinePanel.instance.panelType == 21))
	{
			list.add(CombinePanel.instance.actionButton);
		}
	}
		return list;
	}

	/**
	 * An itemId of -1 means no sprite. Any exception while loading is printed and null is
	 * returned.
	 */
	public final SpriteFrame getSprite() 
	{
		SpriteFrame frame = null;
		try {
			if (itemId == -1)
				return null;
			frame = SpriteLoader.loadFrame(itemId, SpriteLoader.itemSheetB, (short)2000);
		} catch (Exception exr) {
			exr.printStackTrace();
		}

		return frame;

	}

	/**
	 * A selected item draws only its record frame, or else the loading animation, whose frame
	 * index is frameCount modulo frameHeight, and then stops. Other items draw the base icon and
	 * the default overlay, and itemIds 210–239 or 319–324 add the glow animation.
	 */
	public final void drawIcon(final Painter g, final  int x, final int y, final  int w) 
	{
		if (isSelected)
		{
			final SpriteFrame record = findRecord(itemId);
			if ((record!= null) && (record.image != null))
				drawSpriteFrame(g, record, x, y);
			else
				WidgetRenderer.loadingAnimation.drawFrame(GameCanvas.frameCount % WidgetRenderer.loadingAnimation.frameHeight, x, y, 0, 3, g);
			return;
		}
		super.drawIcon(g, x, y, w);
		drawDefault(g, x, y);
		if ((itemId >= 210 && itemId <= 239) || (itemId >= 319 && itemId <= 324))
			WidgetRenderer.glowAnimation.drawFrame(GameCanvas.frameTick % WidgetRenderer.glowAnimation.frameHeight, x, y, 0, 3, g);
	}

	/**
	 * Follows the same selected and unselected split as drawIcon, but uses a fixed width of 32 and
	 * adds a count label centred on the grid cell.
	 */
	public final void paintBackground(final Painter g, final int x, final int y) 
	{
		if (isSelected)
		{
			final SpriteFrame record = findRecord(itemId);
			if ((record!= null) && (record.image != null))
				drawSpriteFrame(g, record, x, y);
			else
				WidgetRenderer.loadingAnimation.drawFrame(GameCanvas.frameCount % WidgetRenderer.loadingAnimation.frameHeight, x, y, 0, 3, g);
			return;
		}
		super.drawIcon(g, x, y, 32);
		// count label, shown as "count/required" when a required count is set
		if (requiredCount > 0) {
			g.drawImage(WidgetRenderer.countBackground, x + GridView.cellSize / 2 - 11, y + GridView.cellSize / 2 - 6, 3);
			Fonts countFont = Fonts.smallFont;
			// Having fewer than required switches to the alert font, so 3/5 is drawn in alertFont
			// and 5/5 in smallFont.
			if (requiredCount > count)
				countFont = Fonts.alertFont;
			countFont.drawText(g, new StringBuffer().append(count).append("/").append(requiredCount).toString(), x + GridView.cellSize / 2 - 11, y + GridView.cellSize / 2 - 9 - 2, 2);
		} else {
			g.drawImage(WidgetRenderer.countBackground, x + GridView.cellSize / 2 - 11, y + GridView.cellSize / 2 - 6, 3);
			Fonts.smallFont.drawText(g, String.valueOf(count), x + GridView.cellSize / 2 - 11, y + GridView.cellSize / 2 - 9 - 2, 2);
		}
		if ((itemId >= 210 && itemId <= 239) || (itemId >= 319 && itemId <= 324))
			WidgetRenderer.glowAnimation.drawFrame(GameCanvas.frameTick % WidgetRenderer.glowAnimation.frameHeight, x, y, 0, 3, g);
	}

	/**
	 * An id of -1 yields null without touching the sprite loader.
	 */
	public static SpriteFrame findRecord(final  short id) 
	{
		if (id == -1)
			return null;
		return SpriteLoader.loadFrame(id, SpriteLoader.itemSheet, (short)7000);
	}

	public static SpriteFrame findSlot(final short id) 
	{
		if (id == -1)
			return null;
		return SpriteLoader.loadFrame(id, SpriteLoader.itemIconSheet, (short)22000);
	}

	/**
	 * The stub is stored before the request is sent, so later calls for the same id return it
	 * without sending again. load then replaces it under the same key with a full template.
	 */
	public static Item2 getOrCreate(final short id) 
	{
		Item2 item;
		if ((item = (Item2)Item2.imageSmall.get(String.valueOf(id))) == null) {
			item = new Item2(id);
			Item2.imageSmall.put(String.valueOf(id), item);
			PacketSender2.getInstance().sendByteShortE((byte)4, id);
		}
		return item;
	}

	public final void drawItemFrame(final Painter g, final int x, final int y, final int w, final int offset) 
	{
		super.drawIcon(g, x, y, w);
		// A negative count suppresses the label. offset shifts the background and the text down
		// together.
		if (count >= 0) {
			g.drawImage(WidgetRenderer.countBackground, x, y + 18 + offset, 3);
			Fonts.smallFont.drawText(g, new StringBuffer().append(count).toString(), x, y + 13 + offset, 2);
		}
	}

	/**
	 * Category 8 only sends a packet. Otherwise an item acts only when BuffIcon reports its wear
	 * icon exhausted. Flag 40 sends a request aimed at the nearest target, or shows a message when
	 * none is found, and applies the buff in both cases.
	 */
	public final void reset() 
	{
		if (category == 8) {
			PacketSender2.getInstance().sendMixed((byte)14, "", typeId, category);
		} else if (flagC == 40 && BuffIcon.getIcon(wear).isExhausted()) {
			final short targetId = GameScene2.nearestTargetId();
			if (targetId == -1) {
				GameCanvas.showInfo(TextResources.NoMonstersNearbyMessage);
			} else {
				PacketSender2.getInstance().sendTwoShortsB(typeId, targetId);
			}
			LocalPlayer.addBuff(wear, marker, true, (byte)0);
		} else if ((GameScene2.session.state != 4 || (flagC != 1 && flagC != 2)) && BuffIcon.getIcon(wear).isExhausted()) {
			if (flagC == 1 && GameScene2.session.bloodCount == GameScene2.session.bloodMax) {
				GameScreen.setBanner(TextResources.BloodFullMessage, Fonts.bannerFont);
				return;
			}
			if (flagC == 2 && GameScene2.session.energyCount == GameScene2.session.energyMax) {
				GameScreen.setBanner(TextResources.EnergyFullMessage, Fonts.bannerFont);
				return;
			}
			PacketSender2.getInstance().sendShortC(typeId);
			// Flags 3 and 4 remember this item as the dialog's last selection after the packet is
			// sent.
			if (flagC == 3 || flagC == 4)
				ChoiceDialog.lastSelected = this;
			LocalPlayer.addBuff(wear, marker, true, (byte)0);
		}
	}

	/**
	 * A null stream means the data is absent. It sends a request byte, 28 for drop type 4 or 29
	 * for drop type 8, and stops. Otherwise it reads a record count followed by the records. Only
	 * type 4 records carry an extra short, and every other type reads a description string in its
	 * place.
	 */
	public static void load(final DataInputStream dataInputStream, final boolean hasVersion, final byte dropType) 
	{
		if (dataInputStream == null) {
			if (dropType == 4)
				PacketSender2.getInstance().sendByte((byte)28);
			if (dropType == 8)
				PacketSender2.getInstance().sendByte((byte)29);
			return;
		}
		try {
			final short short1 = dataInputStream.readShort();
			for (int i = 0; i < short1; ++i) {
				final short id = dataInputStream.readShort();
				final short count = dataInputStream.readShort();
				final String baseName = dataInputStream.readUTF();
				short extra = -1;
				String description = "";
				if (dropType == 4)
					extra = dataInputStream.readShort();
				else
					description = dataInputStream.readUTF();
				final int duration = dataInputStream.readInt();
				final short rarity = dataInputStream.readShort();
				final byte kind = dataInputStream.readByte();
				final byte flag = dataInputStream.readByte();
				final short wear = dataInputStream.readShort();
				final short slot = dataInputStream.readShort();
				final short level = dataInputStream.readShort();
				final String tag = dataInputStream.readUTF();
				final Item2 item = create(id, count, baseName, description, kind, duration, rarity, flag, wear, slot, level, tag);
				// For drop types other than 4, itemCode keeps the default -1.
				item.itemCode = extra;
				// Drop type 4 stores into imageSmall and 8 into imageLarge. Any other type parses
				// every record but keeps none.
				if (dropType == 4)
					imageSmall.put(String.valueOf(id), item);
				if (dropType == 8)
					imageLarge.put(String.valueOf(id), item);
			}
			// A version short follows the records only when hasVersion is set, and it is saved
			// under the storage key for its drop type.
			if (hasVersion) {
				if (dropType == 4)
					PacketSender2.potionDataVersion = dataInputStream.readShort();
				if (dropType == 8)
					PacketSender2.clanPotionDataVersion = dataInputStream.readShort();
				if (dropType == 4)
					Storage.save(PacketSender2.potionDataVersion, "VerdataPotion");
				if (dropType == 8)
					Storage.save(PacketSender2.clanPotionDataVersion, "VerdataPotionClan");
			}
			// The stream is closed only when parsing succeeds. On an exception the trace is
			// printed and any records already stored remain.
			dataInputStream.close();
		} catch (Exception cx) {
			cx.printStackTrace();
		}
	}

	/**
	 * Reads one record without a description. The short read after the name becomes itemCode, the
	 * key refresh passes to loadDescription. The record always goes into imageSmall.
	 */
	public static void loadOne(final DataInputStream dataInputStream) 
	{
		try {
			final short typeId = dataInputStream.readShort();
			final short itemId = dataInputStream.readShort();
			final String baseName = dataInputStream.readUTF();
			final String description = "";
			final short skipCount = dataInputStream.readShort();
			final int duration = dataInputStream.readInt();
			final short rarity = dataInputStream.readShort();
			final byte kind = dataInputStream.readByte();
			final byte flag = dataInputStream.readByte();
			final short wear = dataInputStream.readShort();
			final short slot = dataInputStream.readShort();
			final short level = dataInputStream.readShort();
			final String tag = dataInputStream.readUTF();
			final Item2 item = create(typeId, itemId, baseName, description, kind, duration, rarity, flag, wear, slot, level, tag);
			item.itemCode = skipCount;
			item.fromCache = true;
			imageSmall.put(String.valueOf(typeId), item);
			dataInputStream.close();
		} catch (Exception cx) {
			cx.printStackTrace();
		}
	}

	/**
	 * Queued items whose template is not yet marked fromCache stay in items for a later call.
	 */
	public static void refresh() 
	{
		for (int i = 0; i < items.size(); ++i) {
			final Item2 item = (Item2)items.get(i);
			final Item2 itemB = (Item2)Item2.imageSmall.get(new StringBuffer().append(item.typeId).toString());
			if (itemB.fromCache) {
				item.itemId = itemB.itemId;
				// baseName is copied before setValues because setValues rebuilds displayName from
				// it.
				item.baseName = itemB.baseName;
				item.subtype = itemB.subtype;
				item.setValues(itemB.ticks, itemB.rarity, itemB.ident, itemB.extra, itemB.marker, itemB.flagC, itemB.tag);
				// When loadDescription reports false, the item waits in pendingItems until
				// renameById supplies its text.
				if (!item.loadDescription(itemB.itemCode))
					Item2.pendingItems.add(item);
				items.removeAt(i);
				// Steps back after removing so the element that shifts into slot i is not skipped.
				--i;
			}
		}
	}

	/**
	 * Every pending item with a matching itemCode gets the text and leaves the list, so duplicates
	 * are all filled in one call.
	 */
	public static void renameById(final short code, final String name) 
	{
		for (int i = 0; i < Item2.pendingItems.size(); ++i) {
			final Item2 item;
			if ((item = (Item2)Item2.pendingItems.get(i)).itemCode == code) {
				item.description = name;
				item.addWrappedText(name);
				Item2.pendingItems.remove(item);
				--i;
			}
		}
	}

	public static void clears()
	{
		items = null;
		pendingItems = null;
		store = null;
	}
}
