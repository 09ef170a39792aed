/*
 * Resource is a Gear item for materials. One constructor derives its description from its kind;
 * the other sets type 7, a count and sortOrder 1. Its kind decides equippability and whether
 * getAltItems offers the craft button. Menu lists are built per tag, and drawIcon adds the count
 * on top of the base icon.
 */
package game23;

public final class Resource extends Gear {
    
    /**
     * The level argument is stored in kind. The description is picked from enhanceOptionNames when
     * kind indexes into that array, and falls back to materialWord otherwise.
     */
    public Resource(byte itemId, String name, byte level, byte spriteId, int cost, short rank, byte category) {
        this.itemId = (short)itemId;
        baseName = name;
        this.kind = level;
        this.spriteId = spriteId;
        this.cost = cost;
        this.rank = (short)rank;
        this.category = category;
        if (enhanceLevel > 0) displayName = name + " +" + enhanceLevel;
        else displayName = name;
        if (kind >= 0 && kind < GameText.enhanceOptionNames.length) desc = GameText.enhanceOptionNames[kind];
        else desc = GameText.materialWord;
    }
    
    /**
     * Unlike the other constructor, this one sets type 7 and the current count and leaves desc
     * unset.
     */
    public Resource(byte itemId, String name, byte level, byte spriteId, short count, int cost, short rank, byte category) {
        this.type = 7;
        this.itemId = (short)itemId;
        baseName = name;
        this.kind = level;
        this.spriteId = spriteId;
        this.current = count;
        this.cost = cost;
        this.rank = (short)rank;
        this.category = category;
        sortOrder = 1;
        if (enhanceLevel > 0) displayName = name + " +" + enhanceLevel;
        else displayName = name;
    }
    
    public final SpriteInfo getSprite() { return SpriteCache.getSpriteInfo(spriteId, SpriteCache.spriteCache, (short)6500); }
    
    public final ObjectList buildShopList(byte tag) {
        ObjectList list = new ObjectList();
        // Tags 0 and 1 add one main-menu entry each, and tag 2 adds two. Tag 5 adds the special
        // entry for ids 4 and 10 or any id listed in lookupB. Other tags return an empty list.
        if (tag == 0) list.add(GameCanvas.mainMenu.menuSpeedAlt);
        else if (tag == 1) list.add(GameCanvas.mainMenu.menuEnvironment);
        else if (tag == 2) {
            list.add(GameCanvas.mainMenu.menuWindow);
            list.add(GameCanvas.mainMenu.menuReset);
        } else if (tag == 5) {
            if (itemId == 4 || itemId == 10) list.add(GameCanvas.tabMenu.menuSpecial);
            else {
                boolean found = false;
                if (lookupB != null) {
                    for (int i = 0; i < lookupB.length; i++) {
                        if (itemId == lookupB[i]) { found = true; break; }
                    }
                }
                if (found) list.add(GameCanvas.tabMenu.menuSpecial);
            }
        }
        return list;
    }

    public final ObjectList getAltItems() {
        // The result is null, not an empty list, unless the item is equippable or of kind 3 or 7.
        // Even then the list stays empty when CraftPanel.instance is null.
        if (!isEquippable() && this.kind != 3 && this.kind != 7) return null;
        ObjectList list = new ObjectList();
        if (CraftPanel.instance != null) list.add(CraftPanel.instance.primaryButton);
        return list;
    }
    
    public final ObjectList buildDefaultList(byte type) {
        ObjectList list = new ObjectList();
        list.add(Pet.dropItem);
        return list;
    }
    
    public final ObjectList getSubItems() {
        ObjectList list = new ObjectList();
        list.add(ShopPanel.sellButton);
        list.add(ShopPanel.backButton);
        return list;
    }
    
    public final void drawIcon(ScaledGraphics g, int x, int y, int selected) {
        // The count is drawn after the base icon so it sits on top.
        super.drawIcon(g, x, y, selected);
        drawWithCount(g, x, y);
    }
    
    public final boolean isEquippable() {
        // Only kinds 2 and 4 are equippable.
        return this.kind == 2 || this.kind == 4;
    }
}
