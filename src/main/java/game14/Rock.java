/*
 * Defines a rock item that is drawn from a record sprite and offers one gather-type action. The
 * constructor sets category 107 and uses the plain name as the display name. drawIcon draws the
 * base sprite, then the image found by Item2.findRecord, or an animated placeholder when there is
 * none.
 */
package game14;

public final class Rock extends Item {

    public Rock(short typeId, short spriteId, String name, String desc) {
        this.typeId = typeId;
        this.itemId = spriteId;
        this.category = 107;
        this.baseName = name;
        this.description = desc;
        this.displayName = name;
    }

    public final void drawIcon(Painter g, int x, int y, int payment) {
        this.drawSprite(g, x, y, payment);
        SpriteFrame icon;
        if ((icon = Item2.findRecord(this.itemId)) != null && icon.image != null) {
            this.drawSpriteFrame(g, icon, x, y);
        } else {
            WidgetRenderer.resource75.drawFrame(GameState2.frameCount % WidgetRenderer.resource75.frameCount, x, y, 0, 3, g);
        }

    }

    /**
     * The mode is ignored; subKind 1 gives the drop button and any other subKind gives gather.
     */
    public final ObjectList getRewards(byte mode) {
        ObjectList list;
        (list = new ObjectList()).add(this.subKind == 1 ? GameState2.mainMenuItemB.dropButton : GameState2.mainMenuItemB.gatherButton);
        return list;
    }
}
