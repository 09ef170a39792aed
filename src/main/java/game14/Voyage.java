/*
 * Item subclass for voyage entries, shared through the static voyages list, whose gridIndex either
 * holds a remaining time or marks the entry as open or not started. drawSchedule rebuilds the
 * entry's detail text from its level, enhancement and stat entries. drawIcon4 draws the sprite
 * together with a timer, an "open" label or the duration. The get*List methods return the buttons
 * for each menu context.
 */
package game14;

public final class Voyage extends Item {
	public static ObjectList voyages;

	static {
		Static.regClass(29);
		cinitclone();
	}
	
	public static void initVoyages() {
		voyages = new ObjectList((byte)0);
	}
	
	public static void cinitclone()
	{
		Loader.add(82);
		initVoyages();
	}
	
	/**
	 * Fixes the category at 3 and sortKey at 3.
	 */
	public Voyage(final short count, final short weight, final String name, final byte type) 
	{
		super((byte)3, count, weight, name, type);
		sortKey = 3;
	}

	public Voyage(final byte cat, final short id, final short itemId, final String label, final short duration, final short value, final short rarity) 
	{
		super(cat, id, itemId, label, (byte)0);
		// A positive duration is treated as minutes and stored times 60 through setGridIndex, so 5
		// becomes 300 and statBlock is updated. A zero or negative duration is kept raw without
		// touching statBlock.
		gridIndex = duration;
		if (duration > 0)
			setGridIndex(duration * 60);
		sellPrice = value;
		this.rarity = rarity;
	}

	public final void drawSchedule(final CommandEntry[] entries, final int splitPos) 
	{
		// Clears the previous lines so each call rebuilds the text from scratch.
		lines.removeAll();
		if (sub >= 0)
		{
			final String shortName = getLocalizedName(this);
			final String[] array = Fonts.plainFont.wrapText(shortName, width);
			for (int i = 0; i < array.length; ++i)
				addLine(array[i], (byte)2);
		}
		addStyledLine(TextResources.InfoHeader, (byte)5, ItemProperty.levelMinNext);
		// The level line is skipped when refId is 10 or displayMode is 1. Otherwise it takes style
		// 3 when the level exceeds the session's carryLimit, and style 4 when it does not.
		if (refId != 10 && displayMode != 1)
		{
			String restrictionLabel = new StringBuffer().append(TextResources.Level).append(": ").append(weight).toString();
			byte styleType;

			styleType = (byte)4;
			if(weight > GameScene2.session.carryLimit) {
				styleType = (byte)3;
			}
			addStyledLine(restrictionLabel, styleType , ItemProperty.levelMin);
		}
		addLine(new StringBuffer().append(TextResources.AuthorLabel).append(bonus).toString(), (byte)0);
		if (subtype == 2)
			addLine(TextResources.Locked, (byte)3);
		// Enhance levels 11–15 list enhanceLevel - 10 ability lines. At level 15 the i == 4 step
		// adds one more description, so six lines are shown.
		if (enhanceLevel >= 11 && enhanceLevel <= 15 && displayMode != 1)
		{
			addStyledLine(TextResources.FullSetHeader, (byte)5, ItemProperty.levelMinNext);
			addStyledLine(new StringBuffer().append(TextResources.EnhancePlus).append(enhanceLevel).toString(), (byte)7, (byte)(90 + enhanceLevel));
			for (int i = 0; i < enhanceLevel - 10; ++i) {
				byte textColor = (byte)(101 + i);
				if (textColor > 105)
					textColor = 105;
				addStyledLine(TextResources.AbilityDescriptions[i], (byte)7, textColor);
				if (i == 4)
					addStyledLine(TextResources.AbilityDescriptions[i + 1], (byte)7, textColor);
			}
		}
		addStyledLine(TextResources.StatsPrefix, (byte)5, ItemProperty.levelMinPrev);
		for (int j = 0; j < entries.length; ++j)
		{
			addStyledLine(entries[j].kind, entries[j].code, entries[j].subKind);
			// The inlay header follows entry splitPos - 1 only when entries remain after it. With
			// 5 entries and splitPos 3 it appears after the third, and a splitPos of 0 or of at
			// least 5 adds none.
			if (j == splitPos - 1 && splitPos < entries.length)
				addStyledLine(TextResources.InlayHeader, (byte)5, ItemProperty.levelMinNext);
		}
	}

	public final ObjectList getRewards(final byte tab) 
	{
		final ObjectList list = new ObjectList();
		if (tab == 0) {
			list.add(GameCanvas.mainMenuItem.primaryButton);
			list.add(GameCanvas.mainMenuItem.secondaryButton);
		} else if (tab == 1) {
			list.add(GameCanvas.mainMenuItem.tradeButton);
			list.add(GameCanvas.mainMenuItem.equipButton);
		} else if (tab == 2) {
			list.add(GameCanvas.mainMenuItem.repairButton);
		} else if (tab == 5) {
			list.add(GameCanvas.mainMenuItemC.cycleButton);
		}
		return list;
	}

	public final ObjectList getSellList(final byte type) 
	{
		final ObjectList list = new ObjectList();
		list.add(ShopWidget.resetButton);
		return list;
	}

	public final ObjectList getBuyList() 
	{
		final ObjectList list = new ObjectList();
		list.add(ItemGridMenu.firstButton);
		list.add(ItemGridMenu.backButton);
		return list;
	}

	public final ObjectList getUpgradeList() 
	{
		final ObjectList list = new ObjectList();
		if (BuildingPanel.current != null)
			list.add(BuildingPanel.current.actionButton);
		return list;
	}

	public final ObjectList getRepairList() 
	{
		final ObjectList list = new ObjectList();
		// Only the panel instance is checked before its button is added.
		if (CombinePanel.instance != null)
			list.add(CombinePanel.instance.actionButton);
		return list;
	}

	public final SpriteFrame getSprite() 
	{
		return SpriteLoader.loadFrame(itemId, SpriteLoader.voyageSheet, (short)3000);
	}

	public final void drawIcon(final Painter g, final int x, final int y, final int w) 
	{
		super.drawIcon(g, x, y, w);
	}

	public final void drawIcon4(final Painter g, final int x, final int y, final int w) 
	{
		final SpriteFrame record = SpriteLoader.loadFrame(itemId, SpriteLoader.iconSheet, (short)23000);
		if (record != null && record.image != null)
			g.drawImage(record.image, x, y, 3);
		else
			WidgetRenderer.loadingAnimation.drawFrame(GameCanvas.frameCount % WidgetRenderer.loadingAnimation.frameHeight, x, y, 0, 3, g);
		if (!GameCanvas.lowGraphic)
			g.drawImage(WidgetRenderer.timerSprites[3], x, y - w / 2, 3);
		// A positive gridIndex draws the animated timer and the statBlock label. The timer
		// region's top is frameCount / 12 % 4 * 11, so each of the 4 frames of 11 pixels shows for
		// 12 ticks. Zero shows the Open text.
		if (gridIndex > 0) {
			if (!GameCanvas.lowGraphic)
				g.drawRegion(WidgetRenderer.timerSprites[2], 0, GameCanvas.frameCount / 12 % 4 * 11, 11, 11, 0, x - 22, y - w / 2, 3);
			statBlock.drawLabel(g, Fonts.bannerFont, x - 6, y - w / 2 - 5);
		} else if (gridIndex == 0) {
			Fonts.textFont.drawText(g, TextResources.Open, x, y - w / 2 - 5, 2);
		} else {
			// A negative gridIndex shows sellPrice as hours and minutes. 150 gives "2h30'", and
			// 120 gives "2h" because the minute part is omitted when it is 0.
			String timelabel = new StringBuffer().append(sellPrice / 60).append("h").toString();
			if (sellPrice % 60 != 0)
				timelabel = new StringBuffer().append(timelabel).append(sellPrice % 60).append("'").toString();
			Fonts.boldFont.drawText(g, timelabel, x, y - w / 2 - 5, 2);
		}
	}

	/**
	 * Keeps the field and the statBlock display in step.
	 */
	public final void setGridIndex(final int gridIndex) 
	{
		this.gridIndex = gridIndex;
		statBlock.setValue(gridIndex);
	}

	/**
	 * Removes every voyage whose localized name is non-empty, leaving only those with an empty
	 * name. The index steps back after each removal so no entry is skipped.
	 */
	public static void removeEmpty()
	{
		for (int i = 0; i < voyages.size(); ++i)
		{
			Voyage groupBox = (Voyage)voyages.get(i);
			if(Item.getLocalizedName(groupBox).length()>0) {
				voyages.remove(groupBox);
				i--;
			}
		}
	}

	public static void clears()
	{
		voyages = null;
	}
}
