/*
 * An Item for mounts whose ids are offset by 500 and whose icons come from the 8000 sprite set.
 * The static drawEffect paints a mount relative to a body position. Modes from 100 up use frames
 * from a shared sheet, and modes 0 to 3 each place the mount sprite differently. The secondary
 * menu offers talk when cost and rarity are both zero, and move otherwise.
 */
package game18;

public final class Mount extends Item {

    public Mount(short spriteId, short baseId, short maxLevel, String name, byte hasSocket) {
        this.code = spriteId;
        // The stored id is baseId plus 500, so base 12 becomes 512, and getIcon looks up that
        // offset id.
        this.id = (short) (baseId + 500);
        this.maxLevel = maxLevel;
        this.category = 102;
        this.baseName = name;
        this.displayName = name;
        this.hasSocket = hasSocket;
    }

    public final SpriteFrame getIcon() {
        return SpriteCache.getSprite(this.id, SpriteCache.sprites8000, (short) 8000);
    }

    public static void drawEffect(Canvas2D drawer, short spriteId, int mode, int x, int y, int lift, int transform) {
        // Modes from 100 up own two frames each in extraSheet2, with blink switching every 6
        // ticks. Mode 101 with blink 1 uses frame (1 << 1) + 1 = 3.
        if (mode >= 100) {
            int blink = MainCanvas.tickCounter / 6 % 2;
            // The horizontal shift follows the transform: 2 moves right, and any other value moves
            // left.
            int shiftX = transform == 2 ? 4 : -4;
            PlayerSprite.extraSheet2.drawFrame((mode - 100 << 1) + blink, x + shiftX, y + PlayerSprite.bodyOffsetY - 57 - lift, transform, 33, drawer);
        } else {
            SpriteFrame sprite = SpriteCache.getSprite(spriteId, SpriteCache.sprites8000, (short) 8000);
            if (sprite != null && sprite.image != null) {
                int shiftX = transform == 2 ? 11 : -11;
                if (mode == 0) {
                    // Modes 0 and 3 draw the frame at x with no shift. lift adds to the source
                    // height instead of raising the sprite.
                    drawer.drawRegion(sprite.image, 0, 0, sprite.frameWidth, sprite.height + lift, transform, x, y + PlayerSprite.bodyOffsetY, 33);
                }

                if (mode == 1) {
                    // Mode 1 draws the full frame shifted 11 pixels sideways and raised 15 plus
                    // lift.
                    drawer.drawRegion(sprite.image, 0, 0, sprite.frameWidth, sprite.height, transform, x + shiftX, y + PlayerSprite.bodyOffsetY - 15 - lift, 33);
                }

                if (mode == 2) {
                    // Mode 2 treats the sprite as two stacked halves and switches between them
                    // every 6 ticks.
                    int frame = MainCanvas.tickCounter / 6 % 2;
                    drawer.drawRegion(sprite.image, 0, sprite.height / 2 * frame, sprite.frameWidth, sprite.height / 2, transform, x + shiftX, y + PlayerSprite.bodyOffsetY - 23 - lift, 33);
                }

                if (mode == 3) {
                    drawer.drawRegion(sprite.image, 0, 0, sprite.frameWidth, sprite.height + lift, transform, x, y + PlayerSprite.bodyOffsetY, 33);
                }

            }
        }
    }

    public final ObjectList getSecondaryOptions(byte slot) {
        ObjectList list = new ObjectList();
        if (this.cost == 0 && this.rarity == 0) {
            list.add(ToolbarSprite.talkOption);
        } else {
            list.add(ToolbarSprite.moveOption);
        }

        return list;
    }


}
