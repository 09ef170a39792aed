/*
 * An Item that draws itself through Actor.drawImage, keyed by its id and by a mode chosen from its
 * category. Its secondary menu holds one option: talk when cost and rarity are both zero, drop
 * otherwise.
 */
package game18;

public final class Marker extends Item {

    private byte mode;

    public Marker(short spriteId, short unlockKey, String name, byte category) {
        this.mode = 0;
        this.code = spriteId;
        this.id = unlockKey;
        this.category = category;
        this.baseName = name;
        this.displayName = name;
        // Category 103 selects mode 5, and every other category uses mode 0.
        if (category == 103) {
            this.mode = 5;
        } else {
            this.mode = 0;
        }

    }

    public final void drawIcon(Canvas2D drawer, int x, int y, int extra) {
        // cooldown carries the image key here: it copies the id, and an id of -1 maps to 0.
        this.cooldown = this.id;
        if (this.id == -1) {
            this.cooldown = 0;
        }

        Actor.drawImage(drawer, this.cooldown, this.mode, x, y);
    }

    public final ObjectList getSecondaryOptions(byte slot) {
        ObjectList list = new ObjectList();
        if (this.cost == 0 && this.rarity == 0) {
            list.add(ToolbarSprite.talkOption);
        } else {
            list.add(ToolbarSprite.dropOption);
        }

        return list;
    }


}
