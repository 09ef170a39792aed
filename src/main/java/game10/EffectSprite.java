/*
 * Effect item whose level is code plus offset. An offset of exactly 1500 sets grade 6 and any
 * other offset sets grade 0, so code 20 with offset 1500 gives level 1520 at grade 6. Until its
 * sprite has loaded from the effect sheet, drawing shows an animated placeholder.
 */
package game10;

public final class EffectSprite extends Item {
    public EffectSprite(short spriteId, short code, int offset) {
        this.minLevel = (short) (code + offset);
        this.spriteId = spriteId;
        this.code = code;
        this.kind = 9;
        if (offset == 1500) {
            this.grade = 6;
        } else {
            this.grade = 0;
        }
    }

    public final void drawDefault(ScreenGraphics g, int x, int y, int mode, int extra) {
        SpriteRef icon = getIcon();
        if (icon == null || icon.sprite == null) {
            // fall back to the animated placeholder while the sprite is not loaded
            BoardPainter.font75.drawFrame(GameCanvas.tickCounter % BoardPainter.font75.height, x, y, 0, 3, g);
        } else {
            g.drawImage(icon.sprite, x, y, 3);
        }
    }

    /**
     * Called on every draw, so the loader is asked again each frame until the sprite arrives.
     */
    public final SpriteRef getIcon() {
        return SpriteLoader.loadSprite(this.spriteId, SpriteLoader.effectSheet, (short) 4500);
    }
}
