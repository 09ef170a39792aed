/*
 * An item of type 9 drawn from the fallback sprite sheet. While its frame is not ready, the shared
 * loading animation is drawn in its place.
 */
package game22;

public final class FallbackSprite extends Item {

    public FallbackSprite(short s1, short s2, int n2) {
        // uniqueId is the id plus the offset n2. An n2 of exactly 1500 also selects style 6.
        uniqueId = (short) (s2 + n2);
        shape = (short) s1;
        id = (short) s2;
        type = 9;
        if (n2 == 1500) {
            style = 6;
        } else {
            style = 0;
        }
    }

    public final void render(Painter g, int x1, int y1, int n, int n2) {
        SpriteFrame data;
        if ((data = getIcon()) != null && data.image != null) {
            g.drawImage(data.image, x1, y1, 3);
            return;
        }
        // The loading animation's frame cycles with the global frame counter, wrapping at its
        // frame count.
        InterfaceDrawer.loadingAnim.drawFrame(MainCanvas.frameCounter % InterfaceDrawer.loadingAnim.frameCount, x1, y1, 0, 3, g);
    }

    public final SpriteFrame getIcon() {
        return ImageCache.loadFrame(shape, ImageCache.fallbackSheet, (short) 4500);
    }
}
