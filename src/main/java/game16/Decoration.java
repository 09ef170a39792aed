/*
 * Defines an item drawn as a character part rather than a sprite, with one reward colour chosen by
 * whether it has any bonus or range.
 */
package game16;

public final class Decoration extends Item {
    private byte tileType = 0;

    public Decoration(short key, short imageId, String name, byte category) {
        this.key = key;
        this.imageId = imageId;
        this.category = category;
        this.name = name;
        this.displayName=name;
        // Category 103 gives tile type 5 for drawing; every other category uses 0.
        if (category == 103) {
            this.tileType = 5;
        } else {
            this.tileType = 0;
        }

    }

    public final void drawIcon(Painter painter, int x, int y, int style) {
        this.sortIndex = this.imageId;
        // An imageId of -1 is drawn as part 0 instead.
        if (this.imageId == -1) {
            this.sortIndex = 0;
        }

        Character2.drawPart(painter, this.sortIndex, this.tileType, x, y);
    }

    public final ItemList getRewards(byte mode) {
        ItemList rewards = new ItemList();
        if (this.bonus == 0 && this.range == 0) {
            rewards.add(Colors.colorNone);
        } else {
            rewards.add(Colors.colorBonus);
        }

        return rewards;
    }
}
