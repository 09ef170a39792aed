/*
 * Defines entries kept in the static mounts list, each with a stat detail builder, menu button
 * builders and a sprite drawer. The seven-argument constructor stores slot and, when it is
 * positive, calls setSlot with slot times 60 so the tooltip receives that value. drawSprite labels
 * the entry by slot: the tooltip when positive, the accept label at zero, and otherwise the weight
 * as hours and minutes. removeNamed drops listed entries whose lookup text is non-empty. The list
 * exists after initMounts and is null after clears.
 */
package game20;

public final class Mount extends Item
{
	public static ObjectList mounts;

	static
	{
		Static.regClass(29);
		cinitclone();
	}

	public static void initMounts()
	{
		mounts = new ObjectList((byte)0);
	}

	public static void cinitclone()
	{
		ClassInit.mark(82);
		initMounts();
	}
	
	public Mount(short itemId, short spriteId, String display, byte interactType)
	{
		super( (byte)3, itemId, spriteId, display, interactType);
		sortKey = 3;
	}

	public Mount(byte upgradeType, short itemId, short spriteId, String description, short slot, short weight, short power)
	{
		super( upgradeType, itemId, spriteId, description, (byte)0);

		this.slot = slot;
		if( slot > 0) {
			setSlot( slot * 60);
		}
		this.weight = weight;
		tier = power;
	}

	/**
	 * Rebuilds lines from scratch; the wrapped lookup text is added only when locked is 0 or more.
	 */
	public final void addDetails(Token[] newTokens, int bonusCount)
	{
		lines.clear();

		if( locked >= 0)
		{
			String det = lookupText( this);
			String lines[] = Fonts.textFont.wrap( det, width);
			for( int i = 0; i < lines.length; i++)
				addLine( lines[ i], (byte)2);
		}

		addLineTyped( GameText.infoHeader, (byte)5, FontFrame.midValue);
		// The level line is skipped when code is 10 or levelMod is 1; it uses style 4 when rank is
		// within the player's maxRank, and 3 otherwise.
		if( code != 10 && levelMod != 1)
		{
			addLineTyped( GameText.levelLabel + ": " + rank, rank <= WorldScene.localPlayer.maxRank ? (byte)4 : (byte)3, FontFrame.minValue);
		}
		addLine( GameText.craftLabel + power, (byte)0);
		if( kindFlag == 2) addLine( GameText.lockedLabel, (byte)3);

		// Levels 11 to 15 add level minus 10 bonus lines; level 13 adds bonuses 0 to 2 with tones
		// 101 to 103, and level 15 also adds bonusDescriptions[5] at i 4, giving six lines.
		if( level >= 11 && level <= 15 && levelMod != 1)
		{
			addLineTyped( GameText.fullSetHeader, (byte)5, FontFrame.midValue);
			addLineTyped( GameText.enhancePlusLabel + level, (byte)7, (byte)( 90 + level));
			for( int i = 0; i < level - 10; i++)
			{
				byte tone = (byte)( 101 + i);
				if( tone > 105)
					tone = 105;
				addLineTyped( GameText.bonusDescriptions[ i], (byte)7, tone);
				if( i == 4)
					addLineTyped( GameText.bonusDescriptions[i+1], (byte)7, tone);
			}
		}

		addLineTyped( GameText.statsHeader, (byte)5, FontFrame.lowValue);
		for( int i = 0; i < newTokens.length; i++)
		{
			addStat( newTokens[i].kind, newTokens[i].value, newTokens[i].extra);
			// The gem header follows the first bonusCount tokens when more follow; for 5 tokens
			// and bonusCount 3, it comes after the third. A bonusCount of 0 never matches.
			if( i == bonusCount - 1 && bonusCount < newTokens.length)
			{
				addLineTyped( GameText.gemHeader, (byte)5, FontFrame.midValue);
			}
		}
	}

	/**
	 * Action types 3, 4 and any unlisted type give an empty list.
	 */
	public final ObjectList getDrops(byte actionType)
	{
		ObjectList butts = new ObjectList();
		if( actionType == 0) {
			butts.add( MainCanvas.topMenuButton.chatLockOption);
			butts.add( MainCanvas.topMenuButton.logoutOption);
		} else if( actionType == 1) {
			butts.add( MainCanvas.topMenuButton.helpOption);
			butts.add( MainCanvas.topMenuButton.muteOption);
		} else if( actionType == 2) {
			butts.add( MainCanvas.topMenuButton.reportOption);
		} else if( actionType == 5) {
			butts.add( MainCanvas.extraMenuButton.defaultAltOption);
		}
		return butts;
	}
	public final ObjectList getRewards(byte actionType)
	{
		ObjectList buttons = new ObjectList();
		buttons.add( PetActor.foodButton);
		return buttons;
	}
	public final ObjectList getCosts()
	{
		ObjectList buttons = new ObjectList();
		buttons.add( ItemActionPanel.equipButton);
		buttons.add( ItemActionPanel.withdrawButton);
		return buttons;
	}
	public final ObjectList getRequirements()
	{
		ObjectList butts = new ObjectList();
		if( UpgradePanel.instance != null)
			butts.add( UpgradePanel.instance.actionButton);
		return butts;
	}
	public final ObjectList getOptions()
	{
		ObjectList buttons = new ObjectList();
		if( ActionSlot.instance73 != null)
		buttons.add( ActionSlot.instance73.actionButton);
		return buttons;
	}
	public final FrameRef getIcon()
	{
		return ImageLoader.load( spriteId, ImageLoader.iconCache, (short)3000);
	}

	public final void drawItem(Painter g, int cx, int cy, int cw)
	{
		super.drawItem(g, cx, cy, cw);
	}

	/**
	 * An unloaded sprite falls back to a frame cycling through frameCounter.
	 */
	public final void drawSprite(Painter g, int cx, int cy, int ch)
	{
		FrameRef frameRef = ImageLoader.load( spriteId, ImageLoader.effectCache, (short)23000);

		if( frameRef == null || frameRef.sprite == null)
			PanelRenderer.texture75.draw( MainCanvas.frameCounter % PanelRenderer.texture75.height, cx, cy, 0, 3, g);
		else
			g.drawImage( frameRef.sprite, cx, cy, 3);

		if( !MainCanvas.lowVersion)
			g.drawImage( PanelRenderer.spriteSet61[3], cx, cy - ch/2, 3);
		if( slot > 0)
		{
			if( !MainCanvas.lowVersion)
				g.drawRegion( PanelRenderer.spriteSet61[2], 0, 11 * (MainCanvas.frameCounter / 12 % 4), 11, 11, 0, cx - 22, cy - ch/2, 3);

			tooltip.draw( g, Fonts.normalFont, cx - 6, cy - ch/2 - 5);
		}
		else if( slot == 0)
			Fonts.smallFont.draw( g, GameText.acceptLabel, cx, cy - ch/2 - 5, 2);
		else
		{
			// For example, weight 135 gives "2h15'" and weight 120 gives "2h".
			String str = (weight / 60) + "h";
			if( (weight % 60) != 0)
				str += (weight % 60) + "'";
			Fonts.boldFont.draw( g, str, cx, cy - ch/2 - 5, 2);
		}
	}

	/**
	 * Keeps the field and the tooltip in step.
	 */
	public final void setSlot( int slot)
	{
		this.slot = slot;
		tooltip.setSlot( slot);
	}

	public static void removeNamed()
	{
		// i is decremented after each removal so the shifted entry is still checked.
		for( int i = 0; i < mounts.size(); i++)
		{
			Mount m = (Mount)mounts.get( i);
			String name = lookupText( m);
			if( name.length() > 0) {
				mounts.remove( m);
				i--;
			}
		}
	}

	public static void clears()
	{
		mounts = null;
	}
}
