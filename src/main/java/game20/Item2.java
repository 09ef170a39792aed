/*
 * Holds item entries that are filled from server data streams, drawn in slots and given
 * context-menu buttons. The static readers parse item records into Item.cacheA or Item.cacheC,
 * keyed by the item id as a string. getOrCreate puts an empty placeholder into cacheA and asks the
 * network for the record. removeLoaded copies loaded cache data into the entries waiting in items,
 * and moves those whose resolve call fails into pendingItems until resolvePending supplies a name
 * for their sid. The static lists exist only after initLists runs and are null after clears.
 */
package game20;

import java.io.DataInputStream;

public final class Item2 extends Item
{
	/**
	 * Entries waiting for server data; removeLoaded takes out each one whose cache entry has
	 * fromServer set.
	 */
	public static ObjectList items;
	/**
	 * Entries whose resolve call returned false; resolvePending matches them later by sid.
	 */
	public static ObjectList pendingItems;

	public short extra5 = 0;
	/**
	 * Set by create, so every entry decoded from a stream has it, while getOrCreate placeholders
	 * keep false; removeLoaded copies only from entries with this flag.
	 */
	public boolean fromServer = false;

	public static ObjectMap registry;

	/**
	 * Runs on class load, so the lists exist before any static method here is used.
	 */
	static
	{
		Static.regClass(30);
		cinitclone();
	}

	/**
	 * Replaces each list with a fresh empty one and drops earlier contents; it must run again
	 * after clears before the lists are used.
	 */
	public static void initLists()
	{
		Item2.items = new ObjectList((byte)0);
		Item2.pendingItems = new ObjectList((byte)0);
		Item2.registry = new ObjectMap();
	}

	public static void cinitclone()
	{
		ClassInit.mark(28);
		initLists();
	}

	/**
	 * Builds a hidden entry that is drawn by its icon only; baseName and displayName both take
	 * description and cachedName takes name.
	 */
	public Item2(short itemId, short spriteId, String description, String name, short rank)
	{
		this.itemId = itemId;
		this.spriteId = spriteId;
		this.baseName = description;
		this.displayName = description;
		this.cachedName = name;
		this.tier = rank;

		category = 4;
		isCompact = true;
		addDescription( name);

		isHidden = true;
		// A rank of 0 gives the select label; any other rank gives the buy label.
		if( rank == 0)
			this.description = GameText.selectLabel;
		else
			this.description = GameText.buyLabel;
	}

	/**
	 * Bare placeholder holding only the id, used by getOrCreate; fromServer stays false, so
	 * removeLoaded skips it until a decoded record replaces it.
	 */
	private Item2(short itemId)
	{
		this.itemId = itemId;
	}

	public Item2(byte dropCategory, short name, short sort, boolean type)
	{
		category = dropCategory;
		itemId = name;
		count = sort;
		isCompact = type;
	}

	public Item2(byte objectType, short itemId, short spriteId, String line, byte interactType)
	{
		super( objectType, itemId, spriteId, line, interactType);
		sortKey = 0;
	}

	/**
	 * Refreshes stats from a newer record and derives the cooldown, which onTick uses as the buff
	 * id to check and to start.
	 */
	public final void update(int updateCount, short tier, short y, short weight, short x, byte interactType, String info)
	{
		this.extra = updateCount;
		this.tier = tier;
		this.offsetY = y;
		this.extra5 = weight;
		this.offsetX = x;
		this.reserved = interactType;
		this.description = info;

		// For example, reserved 40 gives cooldown 540.
		this.cooldown = (short)( 500 + this.reserved);

		// level is read here but not set; level 3 gives baseName + " +3", while a level of 0 or
		// less leaves baseName unchanged.
		if( ((level > 0)))
			((displayName)) = ((baseName) + (" +") + (level));
		else
			((displayName)) = baseName;
	}

	/**
	 * Builds a decoded entry through the type-4 constructor, so sortKey is 0; kind goes into
	 * reserved, which drives getDrops and onTick.
	 */
	private static Item2 create(short itemId, short spriteId, String description, String name, byte interactType, int updateCount, short tier, byte kind, short x, short y, short weight, String info)
	{
		Item2 item = new Item2( (byte)4, itemId, spriteId, description, interactType);
		item.cachedName = name;
		item.extra = updateCount;
		item.tier = tier;
		item.reserved = kind;
		item.offsetX = x;
		item.extra5 = weight;
		item.offsetY = y;
		item.description = info;
		item.fromServer = true;
		return item;
	}

	/**
	 * Chooses buttons by actionType; types other than 0, 1, 2, 4 and 5 give an empty list.
	 */
	public final ObjectList getDrops(byte actionType) {
		ObjectList buttons = new ObjectList();
		if( actionType == 0) {
			// The literal text "null" means there is no header option.
			if( (description.compareTo( "null") != 0)) {
				MainCanvas.topMenuButton.tradeHeaderOption.text = description;
				buttons.add( MainCanvas.topMenuButton.tradeHeaderOption);
			} if( (((reserved == 1) || (reserved == 2) || (reserved == 40) || (reserved == 84) || (reserved == 100)))) {
				buttons.add( MainCanvas.topMenuButton.lockChatOption);
			} if( (reserved == 12)) {
				buttons.add( MainCanvas.topMenuButton.defaultOption);
			} else {
				buttons.add( MainCanvas.topMenuButton.logoutOption);
			}
		} else if( actionType == 1) {
			buttons.add( MainCanvas.topMenuButton.restartOption);
		} else if( actionType == 2) {
			buttons.add( MainCanvas.topMenuButton.blockOption);
			// Ids 44 to 79 inclusive also get the cook option.
			if( ((itemId >= 44) && (itemId <= 79))) {
				buttons.add( MainCanvas.topMenuButton.cookOption);
			}
		} else if( actionType == 4) {
			buttons.add( MainCanvas.sideMenuButton.tradeHeaderOption);
		} else if( actionType == 5) {
			// Ids 310 to 315 and 339 are special without a lookup; other ids are special only if
			// found in Item.spritesA, and a null array leaves them not special.
			boolean isSpecial = (((((((itemId >= 310) && (itemId <= 315)))) || (itemId == 339))));
			if( !isSpecial) {
				if( Item.spritesA != null) {
					label0:
					{
						for( int i = 0; i < Item.spritesA.length; i++) {
							if( itemId == Item.spritesA[i]) {
								isSpecial = true;
								// Leaving the labelled block skips the reset below, so a match
								// stays true.
								break label0;
							}
						}
						isSpecial = false;
					}
				}
			}
			if( !isSpecial) {
				return buttons;
			} else {
				buttons.add( MainCanvas.extraMenuButton.defaultAltOption);
			}
		}
		return buttons;
	}
	public final ObjectList getRewards(byte roleId) {
		ObjectList buttons = new ObjectList();
		// Role 101 gets play and feed; any other role gets one button, chosen by isHidden.
		if( roleId == 101) {
			buttons.add( PetActor.playMenu);
			buttons.add( PetActor.feedMenu);
		} else {
			if( isHidden) {
				buttons.add( PetActor.inventoryButton);
			} else {
				buttons.add( PetActor.healButton);
			}
		}
		return buttons;
	}
	public final ObjectList getCosts() {
		ObjectList buttons = new ObjectList();
		buttons.add( ItemActionPanel.dropButton);
		// The drop button always comes first; ids 44 to 79 add deposit, and all others add
		// withdraw.
		if(( (itemId >= 44) && (itemId <= 79) )) {
			buttons.add( ItemActionPanel.depositButton);
		} else {
			buttons.add( ItemActionPanel.withdrawButton);
		}
		return buttons;
	}
	public final ObjectList getOptions() {
		ObjectList butts = new ObjectList();
		if( ActionSlot.instance73 != null) {
			if( ActionSlot.instance73.actionButton != null) {
				// The && binds inside the || chain: type 2 qualifies only for ids 323 or 339, type
				// 19 only for id 457, and the other listed types qualify for any id.
				if( (((ActionSlot.instance73.upgradeType == 1) || (ActionSlot.instance73.upgradeType == 4) || (ActionSlot.instance73.upgradeType == 8) || (ActionSlot.instance73.upgradeType == 10) || (ActionSlot.instance73.upgradeType == 11) || (ActionSlot.instance73.upgradeType == 13) || (ActionSlot.instance73.upgradeType == 14) || (ActionSlot.instance73.upgradeType == 2) && (((itemId == 323) || (itemId == 339)))) || (ActionSlot.instance73.upgradeType == 19 && itemId == 457) || (ActionSlot.instance73.upgradeType == 21))) {
					butts.add( ActionSlot.instance73.actionButton);
				}
			}
		}
		return butts;
	}

	/**
	 * Hidden entries show only their icon; while it is not loaded, a fallback frame cycles through
	 * frameCounter modulo the texture height.
	 */
	public final void drawItem(Painter g, int cx, int cy, int cw)
	{
		if( isHidden)
		{
			FrameRef frame = getIconImage( spriteId);
			if( frame == null || frame.sprite == null)
				PanelRenderer.texture75.draw( MainCanvas.frameCounter % PanelRenderer.texture75.height, cx, cy, 0, 3, g);
			else
				drawSprite(g, frame, cx, cy);
		}
		else
		{
			super.drawItem( g, cx, cy, cw);
			drawWithCount( g, cx, cy);

			// Sprites 210 to 239 and 319 to 324 get an extra overlay animated by slowFrameCounter.
			if( (( spriteId >= 210 && spriteId <= 239)) || (( spriteId >= 319 && spriteId <= 324)))
				PanelRenderer.texture115.draw( MainCanvas.slowFrameCounter % PanelRenderer.texture115.height, cx, cy, 0, 3, g);
		}
	}

	/**
	 * Same as drawItem, but with a fixed width of 32 and the count drawn inline.
	 */
	public final void render(Painter g, int x, int y)
	{
		if( isHidden)
		{
			FrameRef frame = getIconImage( spriteId);
			if( frame == null || frame.sprite == null)
				PanelRenderer.texture75.draw( MainCanvas.frameCounter % PanelRenderer.texture75.height, x, y, 0, 3, g);
			else
				drawSprite(g, frame, x, y);
		}
		else
		{
			super.drawItem( g, x, y, 32);

			short count = this.count;
			int cx = x;
			int cy = y;
			Painter painter = g;
			if( this.maxCount > 0)
			{
				painter.drawImage( PanelRenderer.tileFrames, cx + BattlePanel.panelX / 2 - 11, cy + BattlePanel.panelX / 2 - 6, 3);
				Fonts.FontRenderer font = Fonts.plainFont;
				// A count below its max is drawn in the warning font, for example 3/5.
				if( this.maxCount > this.count) font = Fonts.warnFont;
				font.draw( painter, this.count + "/" + this.maxCount, cx + BattlePanel.panelX / 2 - 11, cy + BattlePanel.panelX / 2 - 9 - 2, 2);
			}
			else
			{
				painter.drawImage( PanelRenderer.tileFrames, cx + BattlePanel.panelX / 2 - 11, cy + BattlePanel.panelX / 2 - 6, 3);
				Fonts.plainFont.draw( painter, String.valueOf( count), cx + BattlePanel.panelX / 2 - 11, cy + BattlePanel.panelX / 2 - 9 - 2, 2);
			}

			if( (( spriteId >= 210 && spriteId <= 239)) || (( spriteId >= 319 && spriteId <= 324)))
				PanelRenderer.texture115.draw( MainCanvas.slowFrameCounter % PanelRenderer.texture115.height, x, y, 0, 3, g);
		}
	}

	public static FrameRef getIconImage(short id)
	{
		// An id of -1 means no image.
		if( id == -1)
			return null;
		return ImageLoader.load( (id), ImageLoader.itemCache, (((short)7000)));
	}

	public static FrameRef getBadgeImage(short id) {
		if( id == -1)
			return null;
		return ImageLoader.load( (id), ImageLoader.badgeCache, (((short)22000)));
	}

	/**
	 * The first miss for an id stores a placeholder and sends one request; later calls find the
	 * placeholder, so no request repeats. readItem later replaces it under the same key.
	 */
	public static Item2 getOrCreate(short id) {
		Item2 item = (Item2)cacheA.get( ( String.valueOf( id)));
		if( item == null) {
			item = new Item2( id);
			cacheA.put( ( String.valueOf( id)), item);
			Network.getInstance().sendByteShortE( ((byte)(4)), ( (id)));
		}
		return item;
	}

	public final FrameRef getIcon()
	{
		FrameRef frame = null;
		try {
			if( spriteId == -1) {
				return null;
			} else {
				// Load exceptions are printed, and null is returned.
				frame = ImageLoader.load( (spriteId), ImageLoader.shopCache, ((short)2000));
			}
		} catch( Exception e) {
			e.printStackTrace();
		}
		return frame;
	}

	public final void drawAtSize(Painter g, int cx, int cy, int dy, int ch)
	{
		super.drawItem(g, cx, cy, dy);

		// A negative count hides the label, and ch shifts the label down.
		if( count >= 0) {
			g.drawImage( PanelRenderer.tileFrames, cx, cy + 18 + ch, 3);
			Fonts.plainFont.draw( g, count + "", cx, cy + 13 + ch, 2);
		}
	}

	public final void onTick()
	{
		// Category 8 sends its request and returns before any cooldown check.
		if( (category == 8))
		{
			Network.getInstance().sendByteString( ((byte)( 14)), ( ""), itemId, category);
			return;
		}
		// Reserved 40 needs a target; with none, only a message shows, but the cooldown still
		// starts.
		if( reserved == 40 && ((BuffIcon.getById( cooldown)).isExpired()))
		{
			short target = WorldScene.findTargetId();
			if( target == -1) MainCanvas.showMessage( GameText.noNearbyMonsterMessage);
			else {
				Network.getInstance().sendTwoShortsB( ( itemId), ( (target)));
			}
			Hero.startCooldown( cooldown, offsetX, true, (byte)0);
		} else if( (WorldScene.localPlayer.mode != 4 || (reserved != 1 && reserved != 2)) && ((BuffIcon.getById( cooldown)).isExpired()))
		{
			// Full hp, or full energy for reserved 2, shows a tooltip and returns without sending
			// or starting the cooldown.
			if( reserved == 1 && WorldScene.localPlayer.hp == WorldScene.localPlayer.maxHp)
			{
				BattleScreen.setTooltip( GameText.equippedLabel, Fonts.normalFont);
				return;
			}
			if( reserved == 2 && WorldScene.localPlayer.energy == WorldScene.localPlayer.maxEnergy)
			{
				BattleScreen.setTooltip( GameText.newSkillLabel, Fonts.normalFont);
				return;
			}
			Network.getInstance().sendShortC( itemId);

			if( reserved == 3 || reserved == 4)
				ChoiceDialog.lastOwner = this;
			Hero.startCooldown( cooldown, this.offsetX, true, (byte)0);
		}
	}

	/**
	 * A null stream sends a request byte for action code 4 or 8 and parses nothing.
	 */
	public static void getDrops(DataInputStream ds, boolean flag, byte actionCode)
	{
		if( ds == null)
		{
			if( actionCode == 4)
				Network.getInstance().sendByte( ((byte)(28)));
			if( actionCode == 8)
				Network.getInstance().sendByte( ((byte)(29)));
			return;
		}

		try
		{
			// Fields must be read in this order; code-4 records carry a sid short where other
			// codes carry a description string, and the sid stays -1 for those.
			short size = ds.readShort();
			for( int i = 0; i < size; i++)
			{
				short vId = ds.readShort();
				short sprId = ds.readShort();
				String baseName = ds.readUTF();
				short servSid = -1;
				String desc = "";
				if( actionCode == 4) {
					servSid = ds.readShort();
				} else {
					desc = ds.readUTF();
				}
				int upgrades = ds.readInt();
				short tier = ds.readShort();
				byte interactType = ds.readByte();
				byte reserved = ds.readByte();
				short cooldown = ds.readShort();
				short offX = ds.readShort();
				short offY = ds.readShort();
				String desc2 = ds.readUTF();

				Item2 item = create(
					(vId),
					(sprId),
					(baseName),
					(desc),
					interactType,
					(upgrades),
					(tier),
					reserved,
					(cooldown),
					(offX),
					(offY),
					(desc2)
				);
				item.sid = servSid;
				// Code 4 stores into cacheA and code 8 into cacheC; any other code parses the
				// records but stores none.
				if( actionCode == 4)
					cacheA.put( ( String.valueOf( vId)), item);
				if( actionCode == 8)
					cacheC.put( ( String.valueOf( vId)), item);
			}

			// When flag is set, a trailing version short follows the records; it is kept in the
			// Network counter and persisted.
			if( flag)
			{
				if( actionCode == 4)
					ConfigLoader.store( Network.counterB = ds.readShort(), "VerdataPotion");
				if( actionCode == 8)
					ConfigLoader.store( Network.counterJ = ds.readShort(), "VerdataPotionClan");
			}
			// The stream is closed only on success; on an exception, records parsed so far remain
			// cached.
			ds.close();
		}
		catch( Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Reads one record in the code-4 layout, with an empty description, and replaces any cacheA
	 * entry under that id, including a placeholder.
	 */
	public static void readItem(DataInputStream ds)
	{
		try
		{
			short vId = ds.readShort();
			short sprId = ds.readShort();
			String newName = ds.readUTF();
			String desc = "";
			short servSid = ds.readShort();

			int upgrades = ds.readInt();
			short tier = ds.readShort();
			byte interactType = ds.readByte();
			byte kind = ds.readByte();
			short sort = ds.readShort();
			short offX = ds.readShort();
			short offY = ds.readShort();
			String desc2 = ds.readUTF();

			Item2 item = create(
				(vId),
				(sprId),
				(newName),
				(desc),
				interactType,
				(upgrades),
				(tier),
				kind,
				(sort),
				(offX),
				(offY),
				(desc2)
			);
			item.sid = servSid;
			item.fromServer = true;
			cacheA.put( ( String.valueOf( vId)), item);

			ds.close();
		}
		catch( Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static void removeLoaded()
	{
		// i is decremented after each removal so the entry shifted into slot i is not skipped;
		// entries whose cache entry lacks fromServer stay for a later pass.
		for( int i = 0; i < items.size(); i++)
		{
			Item2 item = (Item2)items.get( i);
			Item2 itemF = (Item2)Item.cacheA.get( ( ( item.itemId + "")));

			if( itemF.fromServer)
			{
				item.spriteId = itemF.spriteId;
				item.baseName = itemF.baseName;
				item.kindFlag = itemF.kindFlag;

				item.update(
					itemF.extra,
					itemF.tier,
					itemF.offsetY,
					itemF.extra5,
					itemF.offsetX,
					itemF.reserved,
					itemF.description
				);

				// Entries that do not resolve wait in pendingItems for resolvePending.
				if( !item.resolve( itemF.sid))
					pendingItems.add( item);
				items.removeAt( i);
				i--;
			}
		}
	}

	public static void resolvePending(short sid, String name)
	{
		// Every entry with the matching sid gets the name; removal shifts the list, so i is
		// decremented.
		for( int i = 0; i < pendingItems.size(); i++)
		{
			Item2 item = (Item2)pendingItems.get( i);
			if( item.sid == sid)
			{
				item.cachedName = name;
				item.addDescription( name);
				pendingItems.remove( item);
				i--;
			}
		}
	}

	/**
	 * After this, every list is null until initLists runs again.
	 */
	public static void clears()
	{
		Item2.items = null;
		Item2.pendingItems = null;
		Item2.registry = null;
	}

}
