/*
 * Defines a building card whose constructor derives the card's image key from its size, so the
 * large image is looked up under that key. drawBuilding draws the card in one of several modes:
 * sprite-sheet frames for mode 100 and above, and regions of the cached image for modes 0 to 3.
 * createDefaultAttributes gives a one-entry action list that depends on experience and slot.
 */
package game17;

public final class Building extends Card {
    public Building(short code, short size, short level, String gridY, byte gridXx) {
        super();
        this.code = code;
        // The image key is the size shifted by 500, so size 3 is looked up as level 503. The level
        // argument is stored in speed, not level.
        this.level = (short) (size + 500);
        this.speed = level;
        this.type = 102;
        this.name = gridY;
        this.label = gridY;
        this.gridX = gridXx;
    }

    public final AnimationFrame getFrames() {
        return ImageCache.getImage(level, ImageCache.kindLarge, (short) 8000);
    }

    public static void drawBuilding(GameGraphics graphics, short level, int mode, int x, int y, int p, int i) {
        AnimationFrame f;
        int i3;
        int i2;
        // Modes 100 and above use Player.auxSheetB. The frame is (mode - 100) * 2 plus a toggle
        // that flips every 6 frames, so mode 101 alternates frames 2 and 3, nudged 4 px toward the
        // side given by i.
        if (mode >= 100) {
            i3 = GameCanvas2.frameCounter / 6 % 2;
            i2 = (i == 2 ? 4 : -4);
            Player.auxSheetB.drawAt((mode - 100 << 1) + i3, x + i2, y + Player.heightOffset - 57 - p, i, 33, graphics);
            return;
        } else {
            // The remaining modes need the cached image and draw nothing until it is loaded.
            if ((f = ImageCache.getImage(level, ImageCache.kindLarge, (short) 8000)) == null || f.image == null) return;
            // When i is 2 the horizontal offset is +11, otherwise -11. Modes 1 and 2 use it.
            i2 = (i == 2 ? 11 : -11);
            if (mode == 0) {
                graphics.drawRegion(f.image, 0, 0, f.width, f.height + p, i, x, y + Player.heightOffset, 33);
            }
            if (mode == 1) {
                graphics.drawRegion(f.image, 0, 0, f.width, f.height, i, x + i2, y + Player.heightOffset - 15 - p, 33);
            }
            if (mode == 2) {
                i3 = GameCanvas2.frameCounter / 6 % 2;
                // The image is treated as two stacked halves, and the top or bottom half is shown
                // alternately every 6 frames.
                graphics.drawRegion(f.image, 0, f.height / 2 * i3, f.width, f.height / 2, i, x + i2, y + Player.heightOffset - 23 - p, 33);
            }
            // Mode 3 draws the same full region as mode 0. Modes 4 to 99 draw nothing.
            if (mode != 3) return;
            graphics.drawRegion(f.image, 0, 0, f.width, f.height + p, i, x, y + Player.heightOffset, 33);
        }
    }

    public final ObjectList createDefaultAttributes(byte index) {
        ObjectList v = new ObjectList();
        // useItem is offered only when experience and slot are both zero. Otherwise infoItem is
        // offered.
        if (experience == 0 && slot == 0) {
            v.add(Pet.useItem);
        } else {
            v.add(Pet.infoItem);
        }
        return v;
    }
}
