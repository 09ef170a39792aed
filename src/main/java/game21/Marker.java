/*
 * Marker is an item of type 107 whose display name is just its name. It draws its icon over the
 * base sprite and offers a single confirm or cancel command.
 */
package game21;

public final class Marker extends Item {
    public Marker(short id, short templateId, String name, String description) {
        this.id          = id;
        this.templateId  = templateId;
        this.type        = 107;
        this.name        = name;
        this.description = description;
        this.displayName = name;
    }

    public final void drawItem(Painter g, int x, int y, int size) {
        super.drawSprite(g, x, y, size);
        ImageRef sprite;
        // The icon comes from Item2's icon lookup. While it is missing, the shared placeholder
        // animates with the frame counter.
        if ((sprite = Item2.getIconInfo(templateId)) != null && sprite.image != null) {
            super.drawAnimated(g, sprite, x, y);
        } else {
            PanelRenderer.spareTexture75.drawTile(MainCanvas.frameCounter % PanelRenderer.spareTexture75.frameCount, x, y, 0, 3, g);
        }
    }

    /**
     * context is ignored: variant 1 gives the confirm action, and any other variant gives cancel.
     * So the list always has exactly one entry.
     */
    public final ObjectList buildOptions(byte context) {
        ObjectList list = new ObjectList();
        if (variant == 1) {
            list.add(MainCanvas.markerCommands.confirmAction);
        } else {
            list.add(MainCanvas.markerCommands.cancelAction);
        }
        return list;
    }

}
