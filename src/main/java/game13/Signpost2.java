/*
 * Draws a placed object as its model over a sprite, with a +N label for upgrades. It builds its
 * context options from the menu id, tier, minimum level and subtype.
 */
package game13;

public final class Signpost2 extends Item {
    public Signpost2(short id, short mediaId, String name, String desc, short[] overlays) {
        this.itemId = id;
        this.modelId = mediaId;
        this.type = 105;
        this.baseName = name;
        this.description = desc;
        this.displayName = name;
        this.overlayIcons = overlays;
    }

    public final void drawItem(GfxContext gfx, int x, int y, int mode) {
        ImageHandle model = this.getModel();
        this.drawSprite(gfx, x, y, mode);
        if (model != null && model.image != null) {
            this.drawModel(gfx, model, x, y);
        } else {
            PanelPainter.widget75.draw(GameScreen3.frameCounter % PanelPainter.widget75.frameCount, x, y, 0, 3,
                    gfx);
        }

        // The label is drawn only for positive upgrade levels, offset by half the panel margin
        // from the draw point.
        if (this.upgradeLevel > 0) {
            PanelPainter.drawOutlinedText(gfx, new StringBuffer("+").append(this.upgradeLevel).toString(),
                    x + CardPanel.panelLeftMargin / 2 - 2, y + CardPanel.panelLeftMargin / 2 - 9 - 2, 1, 6, 0);
        }

    }

    public final ObjectList getMenuOptions(byte menu) {
        ObjectList options = new ObjectList();
        // Menu 114 with tier 0 and minimum level 0 yields an empty list. Otherwise, tier 0 with
        // level 0 gives release for subtype 4 and rename for other subtypes, and any other tier or
        // level gives attack.
        if (menu != 114 || this.tier != 0 || this.minLevel != 0) {
            if (this.tier == 0 && this.minLevel == 0) {
                if (this.subType == 4) {
                    options.add(Pet.optionRelease);
                } else {
                    options.add(Pet.optionRename);
                }
            } else {
                options.add(Pet.optionAttack);
            }
        }

        return options;
    }
}
