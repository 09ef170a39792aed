package game18;

public final class Signpost extends Item {
    /**
     * Sets category 107. The name doubles as the display name.
     */
    public Signpost(short typeIdValue, short itemIdValue, String name, String text) {
        this.code = typeIdValue;
        this.id = itemIdValue;
        this.category = 107;
        this.baseName = name;
        this.description = text;
        this.displayName = name;
    }

    public final void drawIcon(Canvas2D screen, int x, int y, int size) {
        this.drawFrame(screen, x, y, size);
        SpriteFrame sprite;
        // The icon comes from GameItem, not the sprite cache. It falls back to the loading glyph.
        if ((sprite = GameItem.loadImage(this.id)) != null && sprite.image != null) {
            this.drawTexture(screen, sprite, x, y);
        } else {
            PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, screen);
        }
    }

    public final ObjectList getUseOptions(byte kind) {
        ObjectList list = new ObjectList();
        // Only variant 1 gets the primary action.
        if (this.variant == 1) {
            list.add(MainCanvas.shopPanel.discardButton);
        } else {
            list.add(MainCanvas.shopPanel.itemButton);
        }
        return list;
    }
}
