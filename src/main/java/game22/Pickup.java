/*
 * A type-102 item with an amount and durability. Its icon comes from the pickup sheet, and its
 * static helper draws held figures in four poses from the same sheet or from a separate animated
 * sheet.
 */
package game22;

public final class Pickup extends Item {

    public Pickup(short itemId, short shapeId, short amount, String name, byte durability) {
        id = itemId;
        // Pickup icons sit 500 places after the given shape id in the pickup sheet.
        shape = (short) ((short) shapeId + (short) 500);
        this.amount = amount;
        type = 102;
        this.name = name;
        description = name;
        this.durability = durability;
    }

    public static void drawFigure(Painter g, short item, int i, int x, int y, int offset, int direction) {
        // Poses of 100 or more use two alternating frames from reserve sheet B, switching every 6
        // frames. For example, i 103 at frameCounter 8 gives (3 << 1) + 1 = frame 7, nudged 4
        // pixels toward the facing side.
        if (i >= 100) {
            final int n4 = (MainCanvas.frameCounter / 6) % 2;
            int t = direction == 2 ? 4 : -4;
            PlayerSprite.reserveSheetB.drawFrame(((i - 100) << 1) + n4, x + t, y + PlayerSprite.baseOffsetY - 57 - offset, direction, 33, g);
            return;
        }
        SpriteFrame spriteFrame = ImageCache.loadFrame(item, ImageCache.pickupSheet, (short) 8000);
        // Nothing is drawn until the pickup frame and its image are loaded.
        if (spriteFrame == null || spriteFrame.image == null) {
            return;
        }
        int side = direction == 2 ? 11 : -11;
        // Poses 0 and 3 draw the full image at the body base, with its height extended by offset.
        // Pose 1 draws it 11 pixels to the facing side and raised by 15.
        if (i == 0) {
            g.drawRegion(spriteFrame.image, 0, 0, spriteFrame.width, spriteFrame.height + offset, direction, x, y + PlayerSprite.baseOffsetY, 33);
        }
        if (i == 1) {
            g.drawRegion(spriteFrame.image, 0, 0, spriteFrame.width, spriteFrame.height, direction, x + side, y + PlayerSprite.baseOffsetY - 15 - offset, 33);
        }
        if (i == 2) {
            // Pose 2 treats the image as two half-height frames, alternating every 6 frames and
            // raised by 23. Any pose from 4 to 99 draws nothing.
            final int n5 = (MainCanvas.frameCounter / 6) % 2;
            g.drawRegion(spriteFrame.image, 0, spriteFrame.height / 2 * n5, spriteFrame.width, spriteFrame.height / 2, direction, x + side, y + PlayerSprite.baseOffsetY - 23 - offset, 33);
        }
        if (i == 3) {
            g.drawRegion(spriteFrame.image, 0, 0, spriteFrame.width, spriteFrame.height + offset, direction, x, y + PlayerSprite.baseOffsetY, 33);
        }
    }

    public final SpriteFrame getIcon() {
        return ImageCache.loadFrame(shape, ImageCache.pickupSheet, (short) 8000);
    }

    public final ObjectList buildFrames(byte b) {
        ObjectList l = new ObjectList();
        // An owned pickup offers only the trade button. An unowned one offers the heal button.
        if (ownerId != 0 || ownerType != 0) {
            
            l.add(Character2.tradeButton);
            return l;
        }
        l.add(Character2.healButton);
        return l;
    }
}
