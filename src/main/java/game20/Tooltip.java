/*
 * Shows a pop-up bubble above a point, holding wrapped text, an animated icon strip or an item.
 * One of setText, setIcon or setItem picks the mode and sets the size, the lifetime and a starting
 * padding of 8. The owner then calls isExpired once per tick and drawAll once per frame. The
 * sprites array is static and shared by every tooltip.
 */
package game20;

public final class Tooltip extends PanelRenderer {

    private int x = GameCanvas.centerX, y = GameCanvas.centerY, padding, height;
    public int width;
    private int lifetime;
    private short iconId;
    private String[] lines;
    public static Picture[] sprites;
    private boolean autoClose = true;
    private byte mode = 0;
    private Item item;
    private int[] colors = new int[]{0xFF331C34, 0xFFFFBE6C};

    static {
        Static.regClass(89);
        cinitclone();
    }

    public static void loadSprites() {
        sprites = new Picture[2];
    }

    public static void cinitclone() {
        Dependencies.require(125);
        loadSprites();
    }

    public static void clears() {
        sprites = null;
    }

    public final void setText(String text, boolean autoClose) {
        this.autoClose = true;
        mode = 0;
        text = text.trim();
        width = FontRenderer.defaultFont.measureWidth(text);
        // Width is clamped to 20..100, so text measuring 140 pixels wraps into lines no wider than
        // 100.
        if (width > 100) {
            width = 100;
        } else if (width < 20) {
            width = 20;
        }
        padding = 8;
        lines = FontRenderer.defaultFont.wrap(text, width);
        height = lines.length * MainCanvas.lineHeight;
        // One or two lines stay up for 100 ticks; longer text stays up for 160.
        if (lines.length <= 2) {
            lifetime = 100;
        } else {
            lifetime = 160;
        }
    }

    public final void setIcon(short iconId) {
        this.autoClose = true;
        mode = 1;
        width = 22;
        height = 22;
        padding = 8;
        this.iconId = iconId;
        lifetime = 200;
    }

    public final void setItem(short typeId, byte category, short count) {
        this.autoClose = true;
        mode = 2;
        width = 22;
        height = 22;
        padding = 8;
        item = new Item(category, typeId, typeId);
        item.count = count;
        lifetime = 100;
    }

    public final void drawAll(Painter g) {
        try {
            // Padding drops by 2 each frame from 8 to 0, so the bubble slides up 8 pixels over
            // four frames and then rests.
            if (this.padding > 0) {
                this.padding -= 2;
            }
            this.drawAllDetail(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isExpired() {
        // Each call uses up one tick, so this must be called once per update. Once lifetime
        // reaches zero it keeps returning true while autoClose is set.
        this.lifetime--;
        return this.lifetime <= 0 && this.autoClose;
    }

    public Tooltip() {
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private void drawAllDetail(Painter painter) {
        // The bubble's bottom edge sits at y plus the current padding, and its body extends height
        // pixels upward from there.
        int drawY = this.y - this.height + padding;
        int drawX = this.x - this.width / 2;
        // Set the current color and draw the rounded rectangle with shadow
        painter.setColor(this.colors[0]);
        // These two overlapping dark rectangles make a cross 3 pixels wider than the body on every
        // side. The lighter pair below is inset by one pixel, which leaves a dark border.
        painter.fillRect(drawX - 3, drawY, this.width + 6, this.height);
        painter.fillRect(drawX, drawY - 3, this.width, this.height + 6);
        painter.setColor(this.colors[1]);
        painter.fillRect(drawX, drawY - 2, this.width, this.height + 4);
        painter.fillRect(drawX - 2, drawY, this.width + 4, this.height);
        // The 3x3 corner pieces are stacked vertically in sprites[0] at offsets 0, 3, 6 and 9.
        // They fill the notches the cross leaves at the corners.
        painter.drawRegion(sprites[0], 0, 0, 3, 3, 0, drawX - 3, drawY - 3, 0);
        painter.drawRegion(sprites[0], 0, 3, 3, 3, 0, drawX + this.width, drawY - 3, 0);
        painter.drawRegion(sprites[0], 0, 9, 3, 3, 0, drawX - 3, drawY + this.height, 0);
        painter.drawRegion(sprites[0], 0, 6, 3, 3, 0, drawX + this.width, drawY + this.height, 0);
        // The pointer sprite is centred under the bubble, just below its bottom edge.
        painter.drawImage(sprites[1], drawX + this.width / 2 - 3, drawY + this.height + 2, 0);

        if (mode == 0) {
            if (lines != null) {
                for (int lineIndex = 0; lineIndex < this.lines.length; lineIndex++) {
                    FontRenderer.defaultFont.drawText(painter, this.lines[lineIndex], drawX + this.width / 2, drawY + 1 + lineIndex * MainCanvas.lineHeight, 2);
                }
            }
        } else if (mode == 1) {
            FrameRef sframe = ImageLoader.getFrame(iconId, ImageLoader.cacheType, (short) 9000);
            if (sframe.sprite != null) {
                // A ratio of -1 means the frame count is not yet known. The first draw measures
                // the image and caches height/24 in the shared frame; for example, a 72-pixel
                // strip gives 3 frames.
                if (sframe.ratio == -1) {
                    // Frames are stacked vertically, 24 pixels each
                    sframe.height = (short) Picture.imageHeight(sframe.sprite.image);
                    sframe.width = (short) Picture.imageWidth(sframe.sprite.image);
                    sframe.ratio = (short) (sframe.height / 24);
                }
            }
            int frame = sframe.ratio + 1;
            // A ratio of -1 would make the modulus zero, so the divisor is forced to 1.
            if (frame == 0) {
                frame = 1;
            }
            frame = MainCanvas.frameCounter / 8 % frame;
            // With ratio 3, frameCounter/8 % 4 yields 0..3. Step 3 is clamped to 2, so the last
            // frame shows for two steps.
            if (frame >= sframe.ratio) {
                frame = sframe.ratio - 1;
            }
            painter.drawRegion(sframe.sprite, 0, frame * 24, 24, 24, 0, drawX + this.width / 2, drawY + this.height / 2, 3);
        } else if (mode == 2 && item != null) {
            item.drawFrameDefault(painter, drawX + width / 2, drawY + height / 2, 22, (byte) 0);
        }
    }
}
