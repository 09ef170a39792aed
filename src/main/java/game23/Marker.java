/*
 * Marker is a Gear item with type code 107 that draws its icon through Item.lookupIcon over the
 * slot frame, and offers one sub-menu entry chosen by its column.
 */
package game23;

public final class Marker extends Gear {
    public Marker(short itemId, short spriteId, String name, String desc) {
        this.itemId = itemId;
        this.spriteId = spriteId;
        type = 107;
        baseName = name;
        this.desc = desc;
        displayName = name;
    }
    
    public final void drawIcon(ScaledGraphics g, int x, int y, int selected) {
        drawFrame(g, x, y, selected);
        SpriteInfo icon = Item.lookupIcon(spriteId);
        if (icon != null && icon.image != null) {
            drawSprite(g, icon, x, y);
        } else PanelRenderer.loadingFrames.drawFrame(GameCanvas.frameCount % PanelRenderer.loadingFrames.frameTotal, x, y, 0, 3, g);
    }
    
    public final ObjectList buildShopList(byte param3) {
        ObjectList list = new ObjectList();
        // Column 1 gets the paused entry; every other column gets menuGroup.
        if (column == 1) list.add(GameCanvas.subMenu.paused);
        else list.add(GameCanvas.subMenu.menuGroup);
        return list;
    }
}
