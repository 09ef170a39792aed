/*
 * Building is a Gear item whose constructor fills in its identity and text fields and sets its
 * type code to 105. It draws its icon over the slot frame and builds a one-entry action list
 * chosen from its cost, rank and column.
 */
package game23;

public final class Building extends Gear {
    
    public Building(short iconId, short spriteId, String name, String desc, short[] params) {
        this.itemId = iconId;
        this.spriteId = spriteId;
        type = 105;
        baseName = name;
        this.desc = desc;
        displayName = name;
        this.params = params;
    }
    
    /**
     * The frame is drawn before the sprite so the icon sits on top. While the sprite or its image
     * is missing, an animated loading frame is drawn instead, picked by the global frame counter
     * modulo the frame total.
     */
    public final void drawIcon(ScaledGraphics g, int x, int y, int selected) {
        SpriteInfo icon = findSprite();
        drawFrame(g, x, y, selected);
        
        if (icon != null && icon.image != null) drawSprite(g, icon, x, y);
        else PanelRenderer.loadingFrames.drawFrame(GameCanvas.frameCount % PanelRenderer.loadingFrames.frameTotal, x, y, 0, 3, g);
        
        // The label is placed half of ItemPanel.originX right of and below the slot corner, then
        // shifted 2 pixels left and 11 pixels up.
        if (enhanceLevel > 0) PanelRenderer.drawOutlinedText(g, "+" + enhanceLevel, x + ItemPanel.originX / 2 - 2, y + ItemPanel.originX / 2 - 9 - 2, 1, 6, 0);
    }
    
    public final ObjectList buildDefaultList(byte param3) {
        ObjectList list = new ObjectList();
        // When param3 is 114 and cost and rank are both zero, the list stays empty. Otherwise
        // exactly one entry is added: run (column 4) or stop for a free, unranked item, and info
        // for anything else.
        if (param3 != 114 || cost != 0 || rank != 0) {
            if (cost == 0 && rank == 0) {
                if (column == 4) list.add(Pet.runItem);
                else list.add(Pet.stopItem);
            } else list.add(Pet.infoItem);
        }
        return list;
    }
}
