/*
 * Defines a pickup card whose constructor swaps code and level and derives range and kind from
 * itemType. Its image is drawn centred, with an animated fallback sheet while the image is not
 * loaded.
 */
package game17;

public final class Pickup extends Card {

    public Pickup(short code, short level, int itemType) {
        super();
        // range is level + itemType, so level 3 with itemType 1500 gives 1503. The code argument
        // becomes level, the image key, and level becomes code.
        this.range = (short) (level + itemType);
        this.level = code;
        this.code = level;
        this.type = 9;
        // itemType 1500 selects kind 6, and any other value selects kind 0.
        if (itemType == 1500) {
            kind = 6;
        } else {
            kind = 0;
        }
    }

    public final void drawWithDefaultKind(GameGraphics graphics, int x, int y, int p, int i) {
        AnimationFrame f = getFrames();
        if (f == null || f.image == null) {
            // The fallback frame cycles through the sheet as frameCounter modulo its height.
            PanelRenderer.pickupSheet.drawAt(GameCanvas2.frameCounter % PanelRenderer.pickupSheet.height, x, y, 0, 3, graphics);
        } else {
            graphics.drawImage(f.image, x, y, 3);
        }
    }

    public final AnimationFrame getFrames() {
        return ImageCache.getImage(level, ImageCache.kindMedium, (short) 4500);
    }

}
