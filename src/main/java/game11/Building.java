/*
 * Describes a building entry as an Item and renders its detail panel, context menus and
 * timer-aware icon. drawDetails rebuilds the item's attribute lines from scratch on each call.
 * drawIcon2 picks its badge from the state field: a positive state shows the infoPanel title with
 * an animated marker, zero shows an open label, and a negative state shows flags as an
 * hours-and-minutes duration. setState keeps state and infoPanel in step. The static instances
 * list is created by the class initializer and reset by clears.
 */
package game11;

final public class Building extends Item
{
    public static ObjectList instances;
    
    /**
     * Builds a catalogue entry with type 3 and sortOrder 3, without touching state, flags or
     * bonusId.
     */
    public Building(final short code2, final short id2, final String name, final byte subType) {
        super((byte)3, code2, id2, name, subType);
        this.sortOrder = 3;
    }
    
    /**
     * A positive state2 is scaled by 60 through setState so the infoPanel sees it too; for
     * example, 5 becomes 300. Zero or negative values are stored raw and the panel is not updated.
     */
    public Building(final byte type2, final short code2, final short id2, final String name, final short state2, final short flags2, final short bonusId2) {
        super(type2, code2, id2, name, (byte)0);
        this.state = state2;
        if (state2 > 0) {
            this.setState(state2 * 60);
        }
        this.flags = flags2;
        this.bonusId = bonusId2;
    }
    
    /**
     * Clears the attribute lines and rebuilds them in a fixed order: wrapped description, info
     * header, level requirement, author, lock note, full-set bonuses, then stats. n is how many
     * entries of attributes come before the inlay header.
     */
    public final void drawDetails(final ActionKey[] attributes, final int n) {
        this.attributes.clear();
        if (this.align >= 0) {
            final String[] wrapText = Fonts.FontRenderer.wrapText(Item.getDescription(this), cellWidth);
            for (int i = 0; i < wrapText.length; ++i) {
                this.addLine(wrapText[i], (byte)2);
            }
        }
        this.addStyledLine(GameText.infoHeader, (byte)5, ItemBound.lowBound);
        // The level line uses style 3 when rank exceeds the local player's level and style 4
        // otherwise; it is skipped for group 10 or levelMode 1.
        if (this.groupId != 10 && this.levelMode != 1) {
            this.addStyledLine(String.valueOf(GameText.levelShortLabel) + ": " + this.rank, (this.rank <= GameScene.localPlayer.level) ? ((byte)4) : ((byte)3), ItemBound.lowestBound);
        }
        this.addLine(String.valueOf(GameText.craftAuthorLabel) + this.sortKey, (byte)0);
        if (this.subType == 2) {
            this.addLine(GameText.lockedLabel, (byte)3);
        }
        // Levels 11 to 15 list level minus 10 bonus lines with bounds counting up from 101, capped
        // at 105. At the fifth bonus a sixth description is added too, so level 15 shows six lines
        // using bonusDescriptions 0 to 5.
        if (this.level >= 11 && this.level <= 15 && this.levelMode != 1) {
            this.addStyledLine(GameText.fullSetHeader, (byte)5, ItemBound.lowBound);
            this.addStyledLine(String.valueOf(GameText.enhancePlusLabel) + this.level, (byte)7, (byte)(90 + this.level));
            for (int j = 0; j < this.level - 10; ++j) {
                final byte b = (byte)(j + 101);
                final byte b2 = (b > 105) ? 105 : b;
                this.addStyledLine(GameText.bonusDescriptions[j], (byte)7, b2);
                if (j == 4) {
                    this.addStyledLine(GameText.bonusDescriptions[j + 1], (byte)7, b2);
                }
            }
        }
        this.addStyledLine(GameText.statsHeaderPrefix, (byte)5, ItemBound.midBound);
        for (int k = 0; k < attributes.length; ++k) {
            this.addAttribute(attributes[k].kind, attributes[k].code, attributes[k].slot);
            // The inlay header goes right after the n-th attribute, and only when more attributes
            // follow. For example, five attributes with n = 3 put it between the third and fourth,
            // while n = 5 or n = 0 adds none.
            if (k == n - 1 && n < attributes.length) {
                this.addStyledLine(GameText.inlayHeader, (byte)5, ItemBound.lowBound);
            }
        }
    }
    
    /**
     * Each context byte maps to a fixed set of main-menu entries; any value other than 0, 1, 2 or
     * 5 yields an empty list.
     */
    public final ObjectList getOptions(final byte b) {
        final ObjectList list = new ObjectList();
        if (b == 0) {
            list.add(MainCanvas.mainMenu.menuBottom);
            list.add(MainCanvas.mainMenu.menuSpecial);
        }
        else if (b == 1) {
            list.add(MainCanvas.mainMenu.menuExtra);
            list.add(MainCanvas.mainMenu.weaponSlot);
        }
        else if (b == 2) {
            list.add(MainCanvas.mainMenu.menuCenter);
        }
        else if (b == 5) {
            list.add(MainCanvas.contextMenu.frameStep);
        }
        return list;
    }
    
    public final ObjectList getMenuItems(final byte b) {
        final ObjectList list = new ObjectList();
        list.add(Creature4.menuLeft);
        return list;
    }
    
    public final ObjectList getSubmenu() {
        final ObjectList list = new ObjectList();
        list.add(ShopGrid.mainButton);
        list.add(ShopGrid.useButton);
        return list;
    }
    
    public final ObjectList getTooltipLines() {
        final ObjectList list = new ObjectList();
        // The building window's action button is offered only while that window exists.
        if (BuildingWindow.instance != null) {
            list.add(BuildingWindow.instance.actionButton);
        }
        return list;
    }
    
    public final ObjectList getBadges() {
        final ObjectList list = new ObjectList();
        if (ActionSlot.instance10 != null) {
            list.add(ActionSlot.instance10.actionButton);
        }
        return list;
    }
    
    public final FrameInfo getIconImage() {
        return ImageCache.loadImage(this.id, ImageCache.mainCache, (short)3000);
    }
    
    public final void drawIcon(final Painter painter, final int n, final int n2, final int n3) {
        super.drawIcon(painter, n, n2, n3);
    }
    
    /**
     * Draws the cached icon or, when it is missing, an animated placeholder frame chosen from the
     * global frame counter; the overlay and timer marker are skipped in low-graphics mode.
     */
    public final void drawIcon2(final Painter painter, final int n, final int n2, final int n3) {
        final FrameInfo image;
        if ((image = ImageCache.loadImage(this.id, ImageCache.iconCache, (short)23000)) != null && image.frame != null) {
            painter.drawImage(image.frame, n, n2, 3);
        }
        else {
            InterfaceDrawer.cachedFontH.drawFrame(MainCanvas.frameCounter % InterfaceDrawer.cachedFontH.frameCount, n, n2, 0, 3, painter);
        }
        if (!MainCanvas.lowGraphic) {
            painter.drawImage(InterfaceDrawer.frameDParts[3], n, n2 - n3 / 2, 3);
        }
        if (this.state > 0) {
            if (!MainCanvas.lowGraphic) {
                // The marker strip holds four 11-pixel rows and the row advances every 12 frames,
                // so the cycle repeats every 48 frames.
                painter.drawRegion(InterfaceDrawer.frameDParts[2], 0, MainCanvas.frameCounter / 12 % 4 * 11, 11, 11, 0, n - 22, n2 - n3 / 2, 3);
            }
            this.infoPanel.drawTitle(painter, Fonts.fontTitle, n - 6, n2 - n3 / 2 - 5);
            return;
        }
        if (this.state == 0) {
            Fonts.fontSmall.drawText(painter, GameText.openLabel, n, n2 - n3 / 2 - 5, 2);
        }
        else {
            // duration in minutes, shown as hours and remaining minutes
            String string = String.valueOf(this.flags / 60) + "h";
            // For example, flags 90 gives "1h30'", while 120 gives just "2h".
            if (this.flags % 60 != 0) {
                string = String.valueOf(string) + this.flags % 60 + "'";
            }
            Fonts.fontLarge.drawText(painter, string, n, n2 - n3 / 2 - 5, 2);
        }
    }
    
    /**
     * Stores the value and passes it to the infoPanel so the drawn title stays in step with state.
     */
    public final void setState(final int n) {
        this.state = n;
        this.infoPanel.setSelected(n);
    }
    
    /**
     * Drops every instance whose description is non-empty; the index steps back after each removal
     * because later entries shift down one place.
     */
    public static void removeUnnamed() {
        for (int i = 0; i < Building.instances.size(); ++i) {
            final Building building = (Building)Building.instances.get(i);
            if (Item.getDescription(building).length() > 0) {
                Building.instances.remove(building);
                --i;
            }
        }
    }
    
    static {
        // Registers the class and builds instances as soon as the class loads.
        Static.regClass(29);
        cinitclone();
    }
    
    public static void initStatics() {
        Building.instances = new ObjectList((byte)0);
    }
    
    public static void cinitclone() {
        IntList.add(82);
        initStatics();
    }
    
    /**
     * After this, instances stays null until initStatics runs again.
     */
    public static void clears() {
        Building.instances = null;
    }
}
