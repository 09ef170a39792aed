package game19;

public final class Gate extends Item {
    /**
     * Sets kind 107. The name doubles as the display name.
     */
    public Gate(short typeIdValue, short itemIdValue, String name, String text) {
        this.typeId = typeIdValue;
        this.itemId = itemIdValue;
        this.kind = 107;
        this.baseName = name;
        this.description = text;
        this.displayName = name;
    }

    public final void drawIcon(ScreenGraphics screen, int x, int y, int size) {
        this.drawSprite(screen, x, y, size);
        SpriteSlot sprite;
        // The icon comes from ItemIcons, not the sprite cache. It falls back to the loading glyph.
        if ((sprite = ItemIcons.findIcon(this.itemId)) != null && sprite.sprite != null) {
            this.drawTexture(screen, sprite, x, y);
        } else {
            UiRenderer.loadingFrames.drawGlyph(GameMain.frameCounter % UiRenderer.loadingFrames.glyphCount, x, y, 0, 3, screen);
        }
    }

    public final ObjectList getSkillList(byte kind) {
        ObjectList list = new ObjectList();
        // Only category 1 gets the primary action.
        if (this.category == 1) {
            list.add(GameMain.buttonA.primaryAction);
        } else {
            list.add(GameMain.buttonA.secondaryAction);
        }
        return list;
    }
}
