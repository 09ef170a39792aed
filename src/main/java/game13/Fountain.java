/*
 * Draws a world object as a model icon over its sprite, or as an animated placeholder frame when
 * no icon image is loaded. It also offers one context option, chosen by its subtype.
 */
package game13;

public final class Fountain extends Item {
    public Fountain(short id, short mediaId, String name, String desc) {
        this.itemId = id;
        this.modelId = mediaId;
        this.type = 107;
        this.baseName = name;
        this.description = desc;
        this.displayName = name;
    }

    public final void drawItem(GfxContext gfx, int x, int y, int mode) {
        this.drawSprite(gfx, x, y, mode);
        ImageHandle icon;
        if ((icon = Consumable.getIconInfo(this.modelId)) != null && icon.image != null) {
            this.drawModel(gfx, icon, x, y);
        } else {
            PanelPainter.widget75.draw(GameScreen3.frameCounter % PanelPainter.widget75.frameCount, x, y, 0, 3,
                    gfx);
        }
    }

    public final ObjectList getOptions(byte menu) {
        ObjectList options = new ObjectList();
        // The menu argument is ignored: subtype 1 yields only the harvest option, and every other
        // subtype yields only the drink option.
        if (this.subType == 1) {
            options.add(GameScreen3.menuSecond.harvestOption);
        } else {
            options.add(GameScreen3.menuSecond.drinkOption);
        }

        return options;
    }
}
