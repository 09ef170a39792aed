/*
 * Item drawn from the item sheet. The constructor adds 500 to the given sprite id; drawItem paints
 * a held item in a pose, and buildHints offers sell or help.
 */
package game10;

public final class ItemSprite extends Item {
    public ItemSprite(short code, short spriteId, short maxLevel, String name, byte sockets) {
        this.code = code;
        // For example, a given sprite id of 12 is stored as 512.
        this.spriteId = (short) (spriteId + 500);
        this.maxLevel = maxLevel;
        this.kind = 102;
        this.baseName = name;
        this.displayName = name;
        this.sockets = sockets;
    }

    public final SpriteRef getIcon() {
        return SpriteLoader.loadSprite(this.spriteId, SpriteLoader.itemSheet, (short) 8000);
    }

    /**
     * Poses of 100 and above use two-frame animations from auxSheetB that switch every 6 ticks.
     * The frame index is (pose - 100) * 2 plus the current frame, so pose 103 at tick 14 gives 6 +
     * (2 % 2) = 6. Lower poses draw the loaded sprite instead. lift extends the drawn height for
     * poses 0 and 3 and raises the sprite for poses 1 and 2. A transform of 2 mirrors the
     * horizontal shift.
     */
    public static void drawItem(ScreenGraphics g, short spriteId, int pose, int x, int y, int lift, int transform) {
        if (pose >= 100) {
            int frame = (GameCanvas.tickCounter / 6) % 2;
            int shiftX = 4;
            if (transform != 2) {
                shiftX = -4;
            }
            Player.auxSheetB.drawFrame(((pose - 100) << 1) + frame, x + shiftX, ((y + Player.labelOffset) - 57) - lift, transform, 33, g);
            return;
        }
        SpriteRef loadSprite = SpriteLoader.loadSprite(spriteId, SpriteLoader.itemSheet, (short) 8000);
        if (loadSprite != null && loadSprite.sprite != null) {
            int shiftX = 11;
            if (transform != 2) {
                shiftX = -11;
            }
            if (pose == 0) {
                g.drawRegion(loadSprite.sprite, 0, 0, loadSprite.width, loadSprite.height + lift, transform, x, y + Player.labelOffset, 33);
            }
            if (pose == 1) {
                g.drawRegion(loadSprite.sprite, 0, 0, loadSprite.width, loadSprite.height, transform, x + shiftX, ((y + Player.labelOffset) - 15) - lift, 33);
            }
            if (pose == 2) {
                // Pose 2 shows the top and bottom halves of the sprite in turn, switching every 6
                // ticks.
                g.drawRegion(loadSprite.sprite, 0, (loadSprite.height / 2) * ((GameCanvas.tickCounter / 6) % 2), loadSprite.width, loadSprite.height / 2, transform, x + shiftX, ((y + Player.labelOffset) - 23) - lift, 33);
            }
            if (pose == 3) {
                g.drawRegion(loadSprite.sprite, 0, 0, loadSprite.width, loadSprite.height + lift, transform, x, y + Player.labelOffset, 33);
            }
        }
    }

    /**
     * Items with zero cost and zero extra offer help; all others offer the sell button.
     */
    public final ObjectList buildHints(byte b) {
        ObjectList hints = new ObjectList();
        if (this.cost == 0 && this.extra == 0) {
            hints.add(Shop.helpButton);
        } else {
            hints.add(Shop.sellButton);
        }
        return hints;
    }
}
