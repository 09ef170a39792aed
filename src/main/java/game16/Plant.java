/*
 * Defines a category-102 item whose image id is its index plus 500, and a static drawFrame that
 * places a plant-sheet sprite relative to a character body. Frame values from 100 up draw animated
 * cells from the character's auxiliary sheet; values 0 to 3 crop the loaded sprite in one of four
 * layouts. getRewards reports one colour chosen by whether bonus or range is set.
 */
package game16;

public final class Plant extends Item {
    public Plant(short key, short imageIndex, short defense, String name, byte tier) {
        this.key = key;
        // Index 3 is stored as image id 503.
        this.imageId = (short)(imageIndex + 500);
        this.defense = defense;
        this.category = 102;
        this.name = name;
        this.displayName = name;
        this.tier = tier;
    }

    public final Sprite resolveSprite() {
        return ImageLoader.load(this.imageId, ImageLoader.plantSheet, (short)8000);
    }

    public static void drawFrame(Painter painter, short spriteId, int frame, int x, int y, int transform, int lift) {
        Sprite sprite;
        if (frame >= 100) {
            short frameDelay = 6;
            byte anchor = 33;
            // Each frame value from 100 owns two adjacent sheet cells that alternate every 6
            // ticks; frame 102 uses cells 4 and 5.
            int frameIndex = GameCanvas2.frameCounter / frameDelay % 2 + (frame - 100 << 1);
            // Transform 2 moves the drawing right of x, any other value moves it left.
            int shiftX = transform == 2 ? 4 : -4;
            Character.auxSheet.draw(frameIndex, x + shiftX, y + Character.bodyHeight - 57 - lift, transform, anchor, painter);
        } else if ((sprite = ImageLoader.load(spriteId, ImageLoader.plantSheet, (short)8000)) != null && sprite.image != null) {
            int shiftX = transform == 2 ? 11 : -11;
            byte anchor = 33;
            // Frames 0 and 3 draw the whole sprite at x with no sideways shift, adding lift to the
            // cropped height instead of to the position.
            if (frame == 0) {
                short srcX = 0;
                short srcY = 0;
                int regionWidth = sprite.width;
                int regionHeight = sprite.height + lift;
                int drawTransform = transform;
                int drawX = x;
                int drawY = y + Character.bodyHeight;
                int drawAnchor = anchor;
                painter.drawRegion(sprite.image, srcX, srcY, regionWidth, regionHeight, drawTransform, drawX, drawY, drawAnchor);
            }

            if (frame == 1) {
                short srcX = 0;
                short srcY = 0;
                int regionWidth = sprite.width;
                int regionHeight = sprite.height;
                int drawTransform = transform;
                int drawX = x + shiftX;
                // Frame 1 is shifted 11 pixels sideways and raised by 15 plus lift.
                int drawY = y + Character.bodyHeight - 15 - lift;
                int drawAnchor = anchor;
                painter.drawRegion(sprite.image, srcX, srcY, regionWidth, regionHeight, drawTransform, drawX, drawY, drawAnchor);
            }

            if (frame == 2) {
                // alternate between the two halves of the sprite
                int half = GameCanvas2.frameCounter / 6 % 2;
                short srcX = 0;
                // srcY is 0 or half the height, so a 40-pixel sprite shows rows 0 to 19, then 20
                // to 39, switching every 6 ticks.
                int srcY = sprite.height / 2 * half;
                int regionWidth = sprite.width;
                int regionHeight = sprite.height / 2;
                int drawTransform = transform;
                int drawX = x + shiftX;
                int drawY = y + Character.bodyHeight - 23 - lift;
                int drawAnchor = anchor;
                painter.drawRegion(sprite.image, srcX, srcY, regionWidth, regionHeight, drawTransform, drawX, drawY, drawAnchor);
            }

            if (frame == 3) {
                short srcX = 0;
                short srcY = 0;
                int regionWidth = sprite.width;
                int regionHeight = sprite.height + lift;
                int drawTransform = transform;
                int drawX = x;
                int drawY = y + Character.bodyHeight;
                int drawAnchor = anchor;
                painter.drawRegion(sprite.image, srcX, srcY, regionWidth, regionHeight, drawTransform, drawX, drawY, drawAnchor);
            }
        }

    }

    public final ItemList getRewards(byte mode) {
        ItemList rewards = new ItemList();
        if (this.bonus == 0 && this.range == 0) {
            rewards.add(Colors.colorNone);
        } else {
            rewards.add(Colors.colorWarn);
        }

        return rewards;
    }
}
