/*
 * Builds type-3 inventory entries that carry a countdown held in index and mirrored in position.
 * drawIcon8 shows the countdown when index is positive, an open label at zero, and socketCount
 * formatted as hours otherwise; drawSegments rebuilds the tooltip lines from name, level, lock
 * state, enchant set bonuses and stat options. refresh drops listed timers once their names
 * resolve, and clears nulls the list until initFields rebuilds it.
 */
package game26;

public final class Timer extends InventoryItem {
	public static ObjectList instances;

	// registers the class so its statics can be reset and rebuilt
	static {
		Static.regClass(29);
		cinitclone();
	}

	public static void initFields() {
		instances = new ObjectList((byte) 0);
	}

	public static void cinitclone() {
		InitTracker.mark(82);
		initFields();
	}

	/**
	 * Type 3 entry with sortOrder 3.
	 */
	public Timer(short sprite, short quality, String name, byte grade) {
		super((byte) 3, sprite, quality, name, grade);
		sortOrder = 3;
	}

	/**
	 * index first takes spriteId raw; only a positive value is scaled through setIndex, so 5
	 * becomes 300, while 0 or a negative stays as is and selects the open label or hours text in
	 * drawIcon8.
	 */
	public Timer(byte id, short quantity, short level, String name, short spriteId, short socketCount, short sellPrice) {
		super(id, quantity, level, name, (byte) 0);
		index = spriteId;
		if (spriteId > 0)
			setIndex(spriteId * 60);
		this.socketCount = socketCount;
		this.sellPrice = sellPrice;
	}

	/**
	 * Starts by clearing attributes, so each call rebuilds the whole tooltip. The level line is
	 * colour 4 when buyPrice is at most session.dragStartY, otherwise 3; enchant levels 11-15 add
	 * enchantLevel - 10 bonus lines coloured 101 + i.
	 */
	public final void drawSegments(ArgsHolder[] options, int i5) {
		attributes.clear();
		if (flagA >= 0) {
			String name = InventoryItem.resolveName(this);
			String[] lines = Fonts.textFont.splitLines(name, width);
			for (int i = 0; i < lines.length; i++)
				addLine(lines[i], (byte) 2);
		}

		addLineWithColor(Strings.infoSectionLabel, (byte) 5, StatInfo.HIGHEST);
		if (templateId != 10 && displayMode != 1)
			addLineWithColor(Strings.levelShortLabel + ": " + buyPrice, buyPrice <= GameScene2.session.dragStartY ? (byte) 4 : (byte) 3, StatInfo.AUTOEXIT);

		addLine(Strings.authorPrefix + flags, (byte) 0);
		if (quality == 2)
			addLine(Strings.lockedLabel, (byte) 3);
		if (enchantLevel >= 11 && enchantLevel <= 15 && displayMode != 1) {
			addLineWithColor(Strings.fullSetSectionLabel, (byte) 5, StatInfo.HIGHEST);
			addLineWithColor(Strings.strengthenPlusLabel + enchantLevel, (byte) 7, (byte) (90 + enchantLevel));
			for (int i = 0; i < enchantLevel - 10; i++) {
				byte color;
				if ((color = (byte) (i + 101)) > 105)
					color = 105;
				
				addLineWithColor(Strings.skillBonusDescriptions[i], (byte) 7, color);
				// At enchantLevel 15 the loop runs i = 0..4 and adds one more description here,
				// giving six bonus lines.
				if (i == 4)
					addLineWithColor(Strings.skillBonusDescriptions[i + 1], (byte) 7, color);
			}
		}

		addLineWithColor(Strings.indexSectionLabel, (byte) 5, StatInfo.AUTORESTART);
		for (int i = 0; i < options.length; i++) {
			addStat(options[i].key, options[i].value, options[i].mode);
			// The examined-stone header goes after option i5 - 1 only while i5 < options.length;
			// with 5 options and i5 = 2 it follows the second.
			if (i == i5 - 1 && i5 < options.length)
				addLineWithColor(Strings.examinedStoneSectionLabel, (byte) 5, StatInfo.HIGHEST);
		}

	}

	public final ObjectList getTradeItems(byte index) {
		ObjectList items = new ObjectList();
		if (index == 0) {
			items.add(PirateGame.mainMenuItem.buttonAutoRetaliate);
			items.add(PirateGame.mainMenuItem.buttonChatLog);
		} else if (index == 1) {
			items.add(PirateGame.mainMenuItem.buttonFlags);
			items.add(PirateGame.mainMenuItem.buttonCameraLock);
		} else if (index == 2)
			items.add(PirateGame.mainMenuItem.buttonMinimap);
		else if (index == 5)
			items.add(PirateGame.gameScene.primaryButton);
					
		return items;
	}
	
	public final ObjectList getDefaultItems(byte index) {
		ObjectList items = new ObjectList();
		items.add(MapSprite.primarySkill);
		return items;
	}

	public final ObjectList getDropItems() {
		ObjectList items = new ObjectList();
		items.add(ItemActionGrid.closeButton);
		items.add(ItemActionGrid.infoButton);
		return items;
	}

	public final ObjectList getCraftItems() {
		ObjectList items = new ObjectList();
		if (CraftPanel.instance != null)
			items.add(CraftPanel.instance.actionButton);
		return items;
	}

	public final ObjectList getSocketItems() {
		ObjectList items = new ObjectList();
		if (CraftPanel2.instance != null)
			items.add(CraftPanel2.instance.actionButton);
		return items;
	}

	
	public final ModelRef getSprite() {
		return ImageCache.getImage(spriteId, ImageCache.timerSprites, (short) 3000);
	}
	
	public final void drawIcon(GraphicsWrapper g, int x, int y, int width) {
		super.drawIcon(g, x, y, width);
	}
	
	public final void drawIcon8(GraphicsWrapper g, int x, int y, int width) {
		ModelRef s = ImageCache.getImage(spriteId, ImageCache.extraSprites, (short) 23000);
		if (s == null || s.model == null)
			InterfaceDrawer.loadingAnimation.drawFrame(PirateGame.frameCounter % InterfaceDrawer.loadingAnimation.frameCount, x, y, 0, 3, g);
		else
			g.drawImage(s.model, x, y, 3);

		if (!PirateGame.lowGraphic) {
			g.drawImage(InterfaceDrawer.overlaySprites[3], x, y - width / 2, 3);
		}
		
		if (index > 0) {
			if (!PirateGame.lowGraphic) {
				// The overlay is a strip of 11-pixel frames advancing every 12 ticks over 4
				// frames; frameCounter 30 gives frame 2 at offset 22.
				g.drawRegion(InterfaceDrawer.overlaySprites[2], 0, PirateGame.frameCounter / 12 % 4 * 11, 11, 11, 0, x - 11 * 2, y - width / 2, 3);
			}
			
			position.draw(g, Fonts.messageFont, x - 6, y - width / 2 - 5);
		} else if (index == 0)
			Fonts.smallFont.drawString(g, Strings.openLabel, x, y - width / 2 - 5, 2);
		else {
			// socketCount 90 gives "1h30'" and 120 gives "2h".
			String time = socketCount / 60 + "h";
			if (socketCount % 60 != 0)
				time = time + socketCount % 60 + "'";
			
			Fonts.hourFont.drawString(g, time, x, y - width / 2 - 5, 2);
		}
		
		
		
	}
	
	/**
	 * Keeps index and the position display in step; the constructor relies on this for positive
	 * starts.
	 */
	public final void setIndex(int socketCount) {
		index = socketCount;
		position.setTime(socketCount);
	}
	
	/**
	 * A non-empty resolved name ends a timer's wait; stepping i back keeps the next element from
	 * being skipped.
	 */
	public static void refresh() {
		for (int i = 0; i < instances.size(); i++) {
			Timer timer = (Timer) instances.get(i);
			String name = InventoryItem.resolveName(timer);
			if (name.length() > 0) {
				instances.remove(timer);
				i--;
			}
		}
	}
	
	/**
	 * Nulls the list; initFields must run again before refresh.
	 */
	public static void clears() {
		instances = null;
	}
	
}
