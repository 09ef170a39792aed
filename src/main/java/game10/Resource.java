/*
 * Item of kind 105 holding an array of alternate effect ids; it draws its grade, then its sprite
 * or an animated placeholder, then a "+level" badge, and offers one shop button chosen by price
 * and grade.
 */
package game10;

public final class Resource extends Item {

    public Resource(short shadowId_, short itemId_, String type_, String desc_, short[] isThrowable_) {
        this.kind = (byte) 105;
        this.code = shadowId_;
        this.spriteId = itemId_;
        this.baseName = type_;
        this.cachedText = desc_;
        this.displayName = type_;
        this.altEffectIds = isThrowable_;
    }

    public final void drawIcon(ScreenGraphics g, int x, int y, int z) {
        SpriteRef img2_ = lookupImage();
        drawGrade(g, x, y, z);
        if (img2_ == null || img2_.sprite == null) {
            BoardPainter.font75.draw(GameCanvas.tickCounter % BoardPainter.font75.count, x, y, 0, 3, g);
        } else {
            drawFrame(g, img2_, x, y);
        }
        if (this.enhanceLevel > 0) {
            // The badge sits half of panelLeft right of and below x, y, then moves 2 left and 11
            // up.
            BoardPainter.drawOutlinedText(g, new StringBuffer("+").append(this.enhanceLevel).toString(), (x + (InfoPanel2.panelLeft / 2)) - 2, ((y + (InfoPanel2.panelLeft / 2)) - 9) - 2, 1, 6, 0);
        }
    }

    public final ObjectList buildHints(byte subId_) {
        ObjectList subMenu_ = new ObjectList();
        // Menu 114 with zero cost and zero extra gets an empty list; otherwise a nonzero cost or
        // extra gives the quantity button, grade 4 the info button, and anything else the help
        // button.
        if (subId_ != 114 || this.cost != 0 || this.extra != 0) {
            if (this.cost != 0 || this.extra != 0) {
                subMenu_.add(Shop.quantityButton);
            } else if (this.grade == 4) {
                subMenu_.add(Shop.infoButton);
            } else {
                subMenu_.add(Shop.helpButton);
            }
        }
        return subMenu_;
    }
}
