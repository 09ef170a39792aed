package game19;

public final class Wall extends Item {
    /**
     * Sets kind 105 and keeps the given sub-icon array.
     */
    public Wall(short typeIdValue, short itemIdValue, String name, String text, short[] icons) {
        this.typeId = typeIdValue;
        this.itemId = itemIdValue;
        this.kind = 105;
        this.baseName = name;
        this.description = text;
        this.displayName = name;
        this.subIcons = icons;
    }

    public final void drawIcon(ScreenGraphics screen, int x, int y, int size) {
        SpriteSlot sprite = this.findTexture();
        // The base sprite goes down before the texture so the texture overlays it.
        this.drawSprite(screen, x, y, size);
        if (sprite != null && sprite.sprite != null) {
            this.drawTexture(screen, sprite, x, y);
        } else {
            UiRenderer.loadingFrames.drawGlyph(GameMain.frameCounter % UiRenderer.loadingFrames.glyphCount, x, y, 0, 3, screen);
        }
        if (this.enhanceLevel > 0) {
            UiRenderer.drawTextEdged(screen, 
                    new StringBuffer("+").append(this.enhanceLevel).toString(), 
                    x + HudScreen.cursorX / 2 - 2, 
                    y + HudScreen.cursorX / 2 - 9 - 2, 1, 6, 0);
        }
    }

    public final ObjectList getDefaultList(byte kind) {
        ObjectList list = new ObjectList();
        // Kind 114 with x and weight both 0 yields an empty list. A nonzero x or weight offers
        // water. Otherwise category 4 offers remove and the rest offer plant.
        if (kind != 114 || this.x != 0 || this.weight != 0) {
            if (this.x == 0 && this.weight == 0) {
                if (this.category == 4) {
                    list.add(Crop.removeButton);
                } else {
                    list.add(Crop.plantButton);
                }
            } else {
                list.add(Crop.waterButton);
            }
        }
        return list;
    }
}
