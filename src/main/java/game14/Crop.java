/*
 * Defines a crop item that carries a list of extra effect ids and draws its own icon. The
 * constructor sets category 105 and uses the plain name as the display name. drawIcon layers a
 * base sprite, the crop image or an animated placeholder, and an enhancement label. getSellList
 * chooses one shop button from the mode, the ticks and rarity fields and subKind.
 */
package game14;

public final class Crop extends Item {

    public Crop(short typeId, short spriteId, String name, String desc, short[] effects) {
        this.typeId = typeId;
        this.itemId = spriteId;
        this.category = 105;
        this.baseName = name;
        this.description = desc;
        this.displayName = name;
        this.extraEffects = effects;
    }

    public final void drawIcon(Painter g, int x, int y, int payment) {
        // The sprite is looked up before the base sprite is drawn, but it is only painted
        // afterwards, so the crop image sits on top.
        SpriteFrame icon = this.findSprite();

        this.drawSprite(g, x, y, payment);
        if (icon != null && icon.image != null) {
            this.drawSpriteFrame(g, icon, x, y);
        } else {
            // With no image available, a placeholder animation is shown; frameCount modulo the
            // frame total makes it cycle forever.
            WidgetRenderer.resource75.drawFrame(GameState2.frameCount % WidgetRenderer.resource75.frameCount, x, y, 0, 3, g);
        }

        if (enhanceLevel > 0) {
            // The "+N" label is offset from the icon position by half of InfoPanel.originX, with
            // extra upward shifts, so it lands near the icon's lower corner.
            WidgetRenderer.drawOutlinedText(g, new StringBuffer("+").append(enhanceLevel).toString(), x + InfoPanel.originX / 2 - 2, y + InfoPanel.originX / 2 - 9 - 2, 1, 6, 0);
        }
    }

    public final ObjectList getSellList(byte mode) {
        ObjectList list = new ObjectList();
        // Mode 114 with ticks and rarity both zero gives an empty list; for example ticks 0,
        // rarity 0 and subKind 4 in mode 3 gives the buy button.
        if (mode != 114 || this.ticks != 0 || this.rarity != 0) {
            if (this.ticks == 0 && this.rarity == 0) {
                if (this.subKind == 4) {
                    list.add(ShopWidget.buyButton);
                } else {
                    list.add(ShopWidget.sellButton);
                }
            } else {
                list.add(ShopWidget.confirmButton);
            }
        }

        return list;
    }
}
