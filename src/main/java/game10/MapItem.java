/*
 * Items shown on the game board, with tooltip text, menu options and a state overlay drawn over
 * their position. The overlay depends on index: a positive value draws the stats label, zero an
 * open label, and a negative value a time built from attack. A constructor index above zero is
 * scaled by 60 and pushed into stats through setIndex. addInfoLines rebuilds the tooltip lines
 * from the item and a list of bonus bindings, and removeExpired prunes the shared allInstances
 * list.
 */
package game10;

// Item shown on the map.
public final class MapItem extends Item {
	
	/**
	 * Shared board list, pruned by removeExpired.
	 */
	public static ObjectList allInstances;

	static {
		Static.regClass(29);
		initClass();
	}
	
	public static void initStatics() {
		allInstances = new ObjectList((byte)0);
	}
	
	public static void initClass() {
		IntList.addValue(82);
		initStatics();
	}
	
	// removes every instance that has a text
	public static void removeExpired() {
		int i;
		MapItem item;
		// After a removal the index steps back so the next element is not skipped.
		for ( i=0; i<allInstances.size(); i++) {
			item = (MapItem)allInstances.get(i);
			if ( getTextFor(item).length()>0 ) {
				allInstances.remove(item);
				i--;
			}
		}
	}
	
	/**
	 * Kind 3 with sort order 3.
	 */
	public MapItem(short code, short sprite, String name, byte value) {
		super((byte)3, code, sprite, name, value);
		sortOrder = 3;
	}
	
	public MapItem(byte kind, short code, short sprite, String name, short index, short attack, short extra) {
		super(kind, code, sprite, name, (byte)0);
		this.index = index;
		// A positive index is scaled by 60 and passed to stats: 2 becomes 120; zero or negative
		// values stay as given.
		if (index > 0) {
			setIndex(index * 60);
		}
		this.attack = attack;
		this.extra = extra;
	}
	
	public final void addInfoLines(ItemBinding[] itbs, int itbsLen) {

		lines.clear();
		
		String text;
		String[] str;
		int i;
			
		// A negative viewMode leaves out the wrapped item text.
		if (viewMode>=0) {
			text = getTextFor(this);
			str = FontRenderer.bodyFont.wrapText(text, boxWidth);
			for ( i=0; i<str.length; i++) {
				addLine(str[i], (byte)2); 
			}
		}
		
		this.addStyledLine(GameTexts.infoHeader, (byte)5, ItemInfo.lowerMid);
		// Template 10 and display mode 1 skip the level line; it is colored 4 when the player
		// level reaches slot, otherwise 3.
		if ( templateId!=10 && displayMode!=1 ) {
			this.addStyledLine(GameTexts.levelAbbrev+": "+this.slot, (slot<=GameScene.player.level) ? (byte) 4 : (byte) 3, ItemInfo.lowerLimit);
		}
		
		this.addLine(GameTexts.craftLabel+this.defense, (byte)0);
		if (this.extraType==2) {
			this.addLine(GameTexts.lockedLabel, (byte)3);
		}

		// Levels 11 to 15 add one buff line per level above 10; at 15 the fifth step also adds
		// bossBuffs[5], giving six lines, and level 11 gives just bossBuffs[0] in color 101.
		if (enhanceLevel>=11 && enhanceLevel<=15 && displayMode!=1) { 
           this.addStyledLine(GameTexts.enhanceHeader, (byte)5, ItemInfo.lowerMid);
           this.addStyledLine(GameTexts.enhancePlusLabel + enhanceLevel, (byte)7, (byte)(90+enhanceLevel));
           for ( i=0; i<(enhanceLevel-10); i++ ) {
               byte colorIdx = (byte)(i+101);
               if (colorIdx > 105) colorIdx = 105;
               
               this.addStyledLine(GameTexts.bossBuffs[i], (byte)7, colorIdx);
               if (i==4) { // the fifth step also shows the following buff
            	   this.addStyledLine(GameTexts.bossBuffs[i+1], (byte)7, colorIdx); 
               }
           }
           
		}
		
		// Stats
		this.addStyledLine(GameTexts.statsHeader, (byte)5, ItemInfo.lowerEdge);
		i = 0;
		// The gem header goes after exactly itbsLen bindings and only if more follow: five
		// bindings with itbsLen 3 give three bonuses, the header, then two more.
		while( i<itbs.length ) {
			this.applyBonus(itbs[i].kind, itbs[i].value, itbs[i].slot);
			i++;
			if ( itbsLen==i && i<itbs.length ) {
				// header before the remaining bindings
				this.addStyledLine(GameTexts.gemHeader, (byte)5, ItemInfo.lowerMid);
			}
		}
		
	}

	public final ObjectList buildExtras(byte hintType) {
		ObjectList res = new ObjectList();
		// Any other hint type gives an empty list.
		if (hintType==0) {
			res.add(GameCanvas.topMenu.pickUpButton);
			res.add(GameCanvas.topMenu.trackButton);
		} else if (hintType==1) {
			res.add(GameCanvas.topMenu.moveButton);
			res.add(GameCanvas.topMenu.discardButton);
		} else if (hintType==2) {
			res.add(GameCanvas.topMenu.sortButton);
		} else if (hintType==5) {
			res.add(GameCanvas.subMenuB.examineOption);
		}
		return res;
	}
	
	public final ObjectList buildHints(
			byte b) {
		ObjectList hints = new ObjectList();
		hints.add(Shop.sellButton);
		return hints;
		
	}
	
	public final ObjectList getSubItems() {
		ObjectList res = new ObjectList();
		res.add(InventoryPanel.infoButton);
		res.add(InventoryPanel.useButton);
		return res;
	}
		
	public final ObjectList getExtraRows() {
		ObjectList res = new ObjectList();
		if (UpgradePanel.instance!=null) {
			res.add(UpgradePanel.instance.useButton);
		}
		return res;
	}
	
	public final ObjectList getSetItems() {
		ObjectList res = new ObjectList();
		if (CraftPanel.instance3!=null) {
			res.add(CraftPanel.instance3.useButton);
		}
		return res;
	}
	
	/**
	 * Keeps the stored index and the stats display value equal.
	 */
	public final void setIndex(int idx) {
		this.index = idx;
		this.stats.setValue(idx);
	}
	
	public final SpriteRef getIcon() {
		return SpriteLoader.loadSprite(this.spriteId, SpriteLoader.iconSheet, (short)3000);
	}
	
	public final void drawIcon(ScreenGraphics g, int x, int y, int size) {
		super.drawIcon(g, x, y, size); 
	}
	
	// x, y is the center of the board entity
	public final void paintOverlay(ScreenGraphics g, int x, int y, int wsq) {
		SpriteRef sprRef;
		String timer;
        sprRef = SpriteLoader.loadSprite(this.spriteId, SpriteLoader.overlaySheet, (short)23000);
        if (sprRef!=null && sprRef.sprite!=null) 
            g.drawImage(sprRef.sprite, x, y, 3);
        else 
        	BoardPainter.font75.drawAnimation(GameCanvas.tickCounter%BoardPainter.font75.frameTotal, x, y, 0, 3, g); // loading animation
        
        // Low graphics mode skips the decorative frame here and the animation below.
        if (!GameCanvas.lowGraphics) g.drawImage(BoardPainter.imageSet61[3], x, y-wsq/2, 3);

		if (this.index>0) {
			if (!GameCanvas.lowGraphics) {
				// A four-frame strip of 11-pixel rows that advances every 12 ticks: tickCounter 30
				// selects row 2, offset 22.
				g.drawRegion(BoardPainter.imageSet61[2], 0, GameCanvas.tickCounter/12%4*11, 11, 11, 0, x-22, y-wsq/2, 3);
			}
			
			this.stats.drawLabel(g, FontRenderer.infoFont, x-6, y-wsq/2-5);
			return;
		} else if (this.index==0) {
			FontRenderer.labelFont.drawText(g, GameTexts.openLabel, x, y-wsq/2-5, 2);
			return;
		}
		
		// negative index: show the time as hours and minutes
		timer = ""+this.attack/60+"h";
		// attack counts minutes: 125 gives "2h5'", while 120 gives only "2h".
		if ( (this.attack%60)!=0) {
			timer += (this.attack%60)+"'";
		}
		FontRenderer.timeFont.drawText(g, timer, x, y-wsq/2-5, 2);
		
	}
	
	/**
	 * Drops the list; initStatics must run before removeExpired is called again.
	 */
	public static void clears() {
		allInstances = null;
	}
	
}
