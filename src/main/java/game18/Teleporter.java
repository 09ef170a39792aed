/*
 * An item of category 105, the kind Shop.onDrag places in the upgrade window's centre slot;
 * drawIcon paints its frame, texture or loading glyph and an enchant badge, and
 * getSecondaryOptions picks at most one option from kind, cost, rarity and variant.
 */
package game18;

public final class Teleporter extends Item {
    /**
     * Sets category 105 and keeps the given sub-icon array.
     */
    public Teleporter(short typeIdValue, short itemIdValue, String name, String text, short[] icons) {
        this.code = typeIdValue;
        this.id = itemIdValue;
        this.category = 105;
        this.baseName = name;
        this.description = text;
        this.displayName = name;
        this.appearanceData = icons;
    }

    public final void drawIcon(Canvas2D screen, int x, int y, int size) {
        SpriteFrame sprite = this.getIconTexture();
        // The frame goes down before the texture so the texture lands on top; with no image yet
        // the loading glyph animates by tickCounter modulo frameCount, e.g. tick 10 over 4 frames
        // shows frame 2.
        this.drawFrame(screen, x, y, size);
        if (sprite != null && sprite.image != null) {
            this.drawTexture(screen, sprite, x, y);
        } else {
            PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, screen);
        }
        // Only a positive enchant gets the badge: enchant 3 draws "+3", moved right by half of
        // InfoPanel.baseX less 2 and down by half less 11.
        if (this.enchant > 0) {
            PanelRenderer.drawGlowText(screen, 
                    new StringBuffer("+").append(this.enchant).toString(), 
                    x + InfoPanel.baseX / 2 - 2, 
                    y + InfoPanel.baseX / 2 - 9 - 2, 1, 6, 0);
        }
    }

    public final ObjectList getSecondaryOptions(byte kind) {
        ObjectList list = new ObjectList();
        // Kind 114 with cost and rarity both 0 yields an empty list. A nonzero cost or rarity
        // offers water. Otherwise variant 4 offers remove and the rest offer plant.
        if (kind != 114 || this.cost != 0 || this.rarity != 0) {
            if (this.cost == 0 && this.rarity == 0) {
                if (this.variant == 4) {
                    list.add(ToolbarSprite.examineOption);
                } else {
                    list.add(ToolbarSprite.takeOption);
                }
            } else {
                list.add(ToolbarSprite.itemOption);
            }
        }
        return list;
    }
}
