/*
 * Resource is an item of type 105 that also carries an array of extra codes. It draws an icon over
 * the base sprite, adds a "+level" tag when leveled, and picks one menu label from its context,
 * rarity, damage and variant.
 */
package game21;

public final class Resource extends Item {

    public Resource(short id, short templateId, String name, String description, short[] toppings) {
        this.id          = id;
        this.templateId  = templateId;
        this.type        = 105;
        this.name        = name;
        this.description = description;
        this.displayName = name;
        // The array reference itself is kept, so later changes by the caller show through here.
        this.extraCodes  = toppings;
    }

    public final void drawItem(Painter g, int x, int y, int size) {
        // The frame is looked up before the base sprite is drawn, and then animated on top of it.
        ImageRef frame = findSprite();
        super.drawSprite(g, x, y, size);
        if (frame != null && frame.image != null) {
            super.drawAnimated(g, frame, x, y);
        } else {
            PanelRenderer.spareTexture75
                    .drawTile(MainCanvas.frameCounter % PanelRenderer.spareTexture75.frameCount, x, y, 0, 3, g);
        }
        // The level tag is offset from x, y by half of CardPanel.offsetX minus small fixed
        // margins.
        if (level > 0) {
            PanelRenderer.drawOutlinedText(g, new StringBuffer("+").append(level).toString(),
                    x + CardPanel.offsetX / 2 - 2, y + CardPanel.offsetX / 2 - 9 - 2, 1, 6, 0);
        }
    }

    public final ObjectList buildMenu(byte context) {
        ObjectList list = new ObjectList();
        // Context 114 with zero rarity and zero damage gives an empty list. With rarity 0 and
        // damage 0 in another context, variant 4 gets the quaternary label and other variants the
        // tertiary one. Any nonzero rarity or damage gives the main label.
        if (context != 114 || rarity != 0 || damage != 0) {
            if (rarity == 0 && damage == 0) {
                if (variant == 4) {
                    list.add(PetSprite.labelQuaternary);
                } else {
                    list.add(PetSprite.labelTertiary);
                }
            } else {
                list.add(PetSprite.labelMain);
            }
        }
        return list;
    }
}
