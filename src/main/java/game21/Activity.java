/*
 * An Item subtype whose instances are kept in the shared static list entries10, which resetEntries
 * creates when the class loads and clears drops. Each activity builds its own detail lines and
 * option, menu and button lists from shared UI objects. It draws an icon whose overlay depends on
 * position: the stats label when positive, an open label at zero, or an hours-and-minutes label
 * built from attack when negative. removeCompleted prunes list entries whose cached text is
 * non-empty.
 */
package game21;

public final class Activity extends Item
{
    /**
     * Null after clears until resetEntries runs again, and removeCompleted needs it non-null.
     */
    public static ObjectList entries10;
    
    public static void resetEntries() {
    	entries10 = new ObjectList((byte)0);
    }
    
    /**
     * Runs once when the class loads: it registers with Static, then initStatics registers with
     * Loader and creates an empty list.
     */
    static 
	{
    	Static.regClass(29);
        initStatics();
    }
    
    public static void initStatics() {
    	Loader.registerClass(82);
    	resetEntries();
    }
    
    /**
     * Always passes type 3 to Item and sorts activities with sortOrder 3.
     */
    public Activity(final short id2, final short n, final String name, final byte b5) {
        super((byte)3, id2, n, name, b5);
        super.sortOrder = 3;
    }
    
    /**
     * A positive position is stored, then replaced through setPosition by position times 60 so
     * stats shows the same value; position 5 ends as 300 in both. Zero or negative positions stay
     * raw, because drawIcon picks its label from that sign.
     */
    public Activity(final byte b, final short id2, final short n, final String label, final short position, final short n2, final short n3) {
        super(b, id2, n, label, (byte)0);
        this.position = position;
        if (position > 0) {
            this.setPosition(position * 60);
        }
        this.attack = n2;
        this.damage = n3;
    }
    
    /**
     * Rebuilds the shared entries list on each call, in this order: wrapped cached text (only when
     * state is at least 0), info header, level line, crafted-by line, locked line, full-set block,
     * stats header, then one scaled line per token.
     */
    public final void renderDetails(final Token[] tokens, final int n) {
        entries.clear();
        if (this.state >= 0) {
            final String cachedText = Item.getCachedText(this);
            final String[] wrapText = Fonts.FontRenderer.wrapText(cachedText, this.textWidth);
            for (int i = 0; i < wrapText.length; ++i) {
                this.addLine(wrapText[i], (byte)2);
            }
        }
        this.addStyledLine(TextResources.InfoHeader, (byte)5, MenuItem.rangeLow);
        // The level line is omitted for baseId 10 or displayMode 1; it uses style 4 when defense
        // is at most the local player's defense, otherwise style 3.
        if (this.baseId != 10 && this.displayMode != 1) {
            this.addStyledLine(String.valueOf(TextResources.LevelAbbrev) + ": " + this.defense, (this.defense <= BattleScreen.localPlayer.defense) ? (byte)4 : (byte)3, MenuItem.rangeMin);
        }
        this.addLine(String.valueOf(TextResources.CraftedByPrefix) + this.speed, (byte)0);
        if (this.category == 2) {
            this.addLine(TextResources.LockedLabel, (byte)3);
        }
        // Levels 11 to 15 add level minus 10 bonus lines with styles 101 upward, capped at 105.
        // Level 13 gives three lines with styles 101, 102 and 103.
        if (this.level >= 11 && this.level <= 15 && this.displayMode != 1) {
            this.addStyledLine(TextResources.FullSetHeader, (byte)5, MenuItem.rangeLow);
            // The style byte is 90 plus level, so level 12 uses 102.
            this.addStyledLine(String.valueOf(TextResources.PlusEnhanceLabel) + this.level, (byte)7, (byte)(90 + this.level));
            for (int j = 0; j < this.level - 10; ++j) {
                byte b;
                if ((b = (byte)(j + 101)) > 105) {
                    b = 105;
                }
                this.addStyledLine(TextResources.EventBonusTexts[j], (byte)7, b);
                // Only at level 15 does j reach 4, where a sixth text (index 5) is added with the
                // same style, so EventBonusTexts needs at least six entries.
                if (j == 4) {
                    this.addStyledLine(TextResources.EventBonusTexts[j + 1], (byte)7, b);
                }
            }
        }
        this.addStyledLine(TextResources.StatsHeader, (byte)5, MenuItem.rangeMid);
        for (int k = 0; k < tokens.length; ++k) {
            this.scaleByLevel(tokens[k].kind, tokens[k].count, tokens[k].slot);
            // The socket header is placed after token n-1, splitting the first n tokens from the
            // rest; if n is 0 or at least the token count, no header appears.
            if (k == n - 1 && n < tokens.length) {
                this.addStyledLine(TextResources.SocketHeader, (byte)5, MenuItem.rangeLow);
            }
        }
    }
    
    /**
     * Returns a new list on each call; context bytes other than 0, 1, 2 and 5 give an empty list.
     */
    public final ObjectList buildOptions(final byte b) {
        final ObjectList list = new ObjectList();
        if (b == 0) {
            list.add(MainCanvas.inventoryButton.menuItem43);
            list.add(MainCanvas.inventoryButton.menuItem44);
        }
        else if (b == 1) {
            list.add(MainCanvas.inventoryButton.menuItem45);
            list.add(MainCanvas.inventoryButton.menuItem48);
        }
        else if (b == 2) {
            list.add(MainCanvas.inventoryButton.menuItem46);
        }
        else if (b == 5) {
            list.add(MainCanvas.buttonC.sharedMenuItem2);
        }
        return list;
    }
    
    public final ObjectList buildMenu(final byte b) {
        final ObjectList list = new ObjectList();
        list.add(PetSprite.iconLeft);
        return list;
    }
    
    public final ObjectList getPrimaryOptions() {
        final ObjectList list = new ObjectList();
        list.add(InventoryMenu.sellButton);
        list.add(InventoryMenu.infoButton);
        return list;
    }
    
    /**
     * The button is offered only while the upgrade panel exists; otherwise the list is empty.
     */
    public final ObjectList getSecondaryOptions() {
        final ObjectList list = new ObjectList();
        if (UpgradePanel2.instance != null) {
            list.add(UpgradePanel2.instance.primaryButton);
        }
        return list;
    }
    
    /**
     * Likewise empty unless the craft panel exists.
     */
    public final ObjectList getTertiaryOptions() {
        final ObjectList list = new ObjectList();
        if (CraftPanel.instance80 != null) {
            list.add(CraftPanel.instance80.primaryButton);
        }
        return list;
    }
    
    public final ImageRef getSprite() {
        return SpriteCache.load(this.templateId, SpriteCache.itemIcons, (short)3000);
    }
    
    public final void drawItem(final Painter painter, final int n, final int n2, final int n3) {
        super.drawItem(painter, n, n2, n3);
    }
    
    /**
     * Draws the effect icon if loaded, else a placeholder animation whose frame is frameCounter
     * modulo its frame count.
     */
    public final void drawIcon(final Painter painter, final int n, final int n2, final int n3) {
        final ImageRef load;
        if ((load = SpriteCache.load(this.templateId, SpriteCache.effectIcons, (short)23000)) != null && load.image != null) {
            painter.drawImage(load.image, n, n2, 3);
        }
        else {
            PanelRenderer.spareTexture75.drawFrame(MainCanvas.frameCounter % PanelRenderer.spareTexture75.frameCount, n, n2, 0, 3, painter);
        }
        if (!MainCanvas.lowGraphic) {
            painter.drawImage(PanelRenderer.spareImages61[3], n, n2 - n3 / 2, 3);
        }
        if (this.position > 0) {
            if (!MainCanvas.lowGraphic) {
                // frameCounter / 12 % 4 selects one of four 11-pixel rows and advances every 12
                // frames; frameCounter 30 gives row 2, offset 22.
                painter.drawRegion(PanelRenderer.spareImages61[2], 0, MainCanvas.frameCounter / 12 % 4 * 11, 11, 11, 0, n - 22, n2 - n3 / 2, 3);
            }
            this.stats.drawLabel(painter, Fonts.defaultFont, n - 6, n2 - n3 / 2 - 5);
        }
        else if (this.position == 0) {
            Fonts.titleFont.drawText(painter, TextResources.OpenLabel, n, n2 - n3 / 2 - 5, 2);
        }
        else {
            // duration in minutes shown as hours and remaining minutes
            String s = String.valueOf(this.attack / 60) + "h";
            // Minutes are shown as hours plus leftover minutes: 135 gives 2h15' and 120 gives just
            // 2h.
            if (this.attack % 60 != 0) {
                s = String.valueOf(s) + this.attack % 60 + "'";
            }
            Fonts.timeFont.drawText(painter, s, n, n2 - n3 / 2 - 5, 2);
        }
    }
    
    /**
     * Keeps position and the stats value equal; the constructor relies on this.
     */
    public final void setPosition(final int n) {
        this.position = n;
        this.stats.setValue(n);
    }
    
    /**
     * After a removal, i is stepped back so the element that shifts into slot i is still checked.
     */
    public static void removeCompleted() {
        for (int i = 0; i < entries10.size(); ++i) {
            final Activity c;
            if (Item.getCachedText(c = (Activity)entries10.get(i)).length() > 0) {
                entries10.remove(c);
                --i;
            }
        }
    }
    
    /**
     * Leaves entries10 null; resetEntries must run before the list is used again.
     */
    public static void clears() {
    	entries10 = null;
    }
}
