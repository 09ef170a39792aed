/*
 * Item shown as a status icon: draw passes subId, or 0 when subId is -1, to Mob.drawStatusIcon
 * along with a variant that is 5 for kind 103 and 0 otherwise.
 */
package game25;

//状态图标
public final class StatusSprite extends Item {
    private byte variant = 0;

    public StatusSprite(short itemId, short subId, String name, byte kind) {
        this.itemId = itemId;
        this.subId = subId;
        this.kind = kind;
        this.baseName = name;
        this.displayName = name;
        if (this.kind == 103) {
            this.variant = 5;
            return;
        }
        this.variant = 0;
    }

    public final void draw(Painter g, int drawX, int drawY, int itemType) {
        this.offset = subId;
        if (this.subId == -1) {
            this.offset = 0;
        }
        Mob.drawStatusIcon(g, this.offset, this.variant, drawX, drawY);
    }

    /**
     * Items with no experience and no weight get the sleep button, and others get the train
     * button.
     */
    public final ObjectList getDefaultOptions(byte ignored) {
        ObjectList options = new ObjectList();
        if (this.experience == 0 && this.weight == 0) {
            options.add(Pet.sleepButton);
            return options;
        }
        options.add(Pet.trainButton);
        return options;
    }
}
