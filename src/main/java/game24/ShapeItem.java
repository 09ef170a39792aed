/*
 * Defines an item that carries an array of shape data, draws an icon with its image or the loading
 * animation plus a plus-level label, and builds a one-entry menu chosen from its primary,
 * secondary and variant values.
 */
package game24;

public final class ShapeItem extends ItemBase {

    public ShapeItem(short itemId, short imageId, String name, String description, short[] shapeData) {
        this.itemId = itemId;
        this.imageId = imageId;
        this.kind = 105;
        this.baseName = name;
        this.description = description;
        this.displayName = name;
        this.shapeData = shapeData;
    }

    /**
     * The image is fetched before drawIcon runs and then drawn over it; the level label is added
     * only for a positive level.
     */
    public final void drawSprite(Painter painter, int x, int y, int anchor) {
        SpriteFrame frame = this.getImage();
        this.drawIcon(painter, x, y, anchor);
        if (frame != null && frame.image != null) {
            this.drawImage(painter, frame, x, y);
        } else {
            Assets.loadingIcon.draw(Game.frameCounter % Assets.loadingIcon.frameCount, x, y, 0, 3, painter);
        }

        if (this.level > 0) {
            // The label sits half a frame width right of and below x and y, less 2 pixels
            // horizontally and 11 vertically.
            Assets.drawOutlinedText(painter, new StringBuffer("+").append(this.level).toString(), x + Layout.frameX / 2 - 2, y + Layout.frameX / 2 - 9 - 2, 1, 6, 0);
        }

    }

    public final ObjectList getMenu(byte menu) {
        ObjectList entries = new ObjectList();
        // Menu 114 with both values zero returns an empty list; otherwise any nonzero value gives
        // the tertiary button, variant 4 the stop button, and anything else the move button.
        if (menu != 114 || this.primary != 0 || this.secondary != 0) {
            if (this.primary != 0 || this.secondary != 0) {
                entries.add(PlayerActions.tertiaryButton);
            } else if (this.variant == 4) {
                entries.add(PlayerActions.stopButton);
            } else {
                entries.add(PlayerActions.moveButton);
            }
        }

        return entries;
    }
}
