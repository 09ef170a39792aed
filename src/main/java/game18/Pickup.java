/*
 * An Item in category 9 that draws its icon from the 4500 sprite set. Until that sprite has an
 * image, it shows an animated placeholder.
 */
package game18;

public final class Pickup extends Item {

    public Pickup(short itemId, short spriteId, int levelOffset) {
        // minLevel holds spriteId plus levelOffset, so 300 and 1500 give 1800. An offset of
        // exactly 1500 also selects variant 6.
        this.minLevel = (short) (spriteId + levelOffset);
        this.id = itemId;
        this.code = spriteId;
        this.category = 9;
        if (levelOffset == 1500) {
            this.variant = 6;
        } else {
            this.variant = 0;
        }

    }

    public final void drawAt(Canvas2D drawer, int x1, int y1, int extra, int frame) {
        SpriteFrame f;
        if ((f = getIcon()) != null && f.image != null) {
            drawer.drawImage(f.image, x1, y1, 3);
        } else {
            // The placeholder frame is tickCounter modulo the sheet's frame count, so it loops
            // while the icon is missing.
            PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x1, y1, 0, 3, drawer);
        }

    }

    public final SpriteFrame getIcon() {
        SpriteFrame icon = SpriteCache.getSprite(this.id, SpriteCache.sprites4500, (short) 4500);
        return icon;
    }


}
