/*
 * Defines an item that draws its small icon, or an animated loading icon while that image is
 * unavailable, and offers one action chosen by its variant.
 */
package game24;

public final class DoorItem extends ItemBase {

    public DoorItem(short itemId, short imageId, String name, String description) {
        this.itemId = itemId;
        this.imageId = imageId;
        this.kind = 107;
        this.baseName = name;
        this.description = description;
        this.displayName = name;
    }

    /**
     * Calls drawIcon first, then the small icon found by image id; if the lookup gives null or no
     * image yet, the loading animation frame is the global frame counter modulo its frame count.
     */
    public final void drawSprite(Painter painter, int x, int y, int anchor) {
        this.drawIcon(painter, x, y, anchor);
        SpriteFrame frame;
        if ((frame = Item2.getSmallIcon(this.imageId)) != null && frame.image != null) {
            this.drawImage(painter, frame, x, y);
        } else {
            Assets.loadingIcon.draw(Game.frameCounter % Assets.loadingIcon.frameCount, x, y, 0, 3, painter);
        }

    }

    /**
     * The menu argument is ignored: variant 1 yields the camera-locked entry and any other variant
     * the sidebar entry.
     */
    public final ObjectList getActions(byte menu) {
        ObjectList actions = new ObjectList();
        if (this.variant == 1) {
            actions.add(Game.doorMenu.cameraLocked);
        } else {
            actions.add(Game.doorMenu.sidebarEntry);
        }

        return actions;
    }
}
