/*
 * Effect item whose icon id serves as the frame index for Character.drawEffectFrame. Category 103
 * selects style 5 and all others style 0, and an icon id of -1 draws frame 0. Its reward list
 * holds one menu entry chosen by extra and tier.
 */
package game20;

public final class Effect extends Item {
    private byte effectStyle = 0;

    public Effect(short itemId, short icon, String name, byte category) {
        this.itemId = itemId;
        iconId = icon;
        this.category = category;
        baseName = name;
        displayName = name;
        if (category == 103) {
            this.effectStyle = 5;
            return;
        }
        this.effectStyle = 0;
    }

    public final void drawItem(Painter g, int x, int y, int flags) {
        offsetY = iconId;
        if (iconId == -1) {
            offsetY = 0;
        }
        Character.drawEffectFrame(g, offsetY, effectStyle, x, y);
    }

    public final ObjectList getRewards(byte v) {
        ObjectList list = new ObjectList();
        if (extra == 0 && tier == 0) {
            list.add(PetActor.sleepMenu);
        } else {
            list.add(PetActor.statusButton);
        }
        return list;
    }
}
