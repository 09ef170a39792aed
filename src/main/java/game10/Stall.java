/*
 * Item of kind 107 whose icon is its grade plus the primary sprite from Item2, or the animated
 * font75 placeholder when that sprite is missing, after which drawing stops.
 */
package game10;

public final class Stall extends Item {

    public Stall(short code_, short spriteId_, String initialString_, String desc_) {
        this.kind = (byte) 107;
        this.code = code_;
        this.spriteId = spriteId_;
        this.baseName = initialString_;
        this.cachedText = desc_;
        this.displayName = initialString_;
    }

    public final void drawIcon(ScreenGraphics g, int x, int y, int z) {
        drawGrade(g, x, y, z);
        SpriteRef _img = Item2.lookupPrimary(this.spriteId);
        if (_img == null || _img.sprite == null) {
            BoardPainter.font75.draw(GameCanvas.tickCounter % BoardPainter.font75.count, x, y, 0, 3, g);
            return;
        }
        drawFrame(g, _img, x, y);
    }

    public final ObjectList buildExtras(byte subId_) {
        ObjectList subMenu_ = new ObjectList();
        // Grade 1 offers subMenuA's paused entry, and any other grade gets its drop button.
        if (this.grade == 1) {
            subMenu_.add(GameCanvas.subMenuA.paused);
        } else {
            subMenu_.add(GameCanvas.subMenuA.dropButton);
        }
        return subMenu_;
    }
}
