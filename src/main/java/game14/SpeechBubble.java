/*
 * Shows a pop-up bubble anchored by its bottom-centre at a screen point. The bubble holds wrapped
 * text, an animated item sprite or an item portrait. One of the three setters picks the content,
 * size and lifetime. drawOverlay is then called each frame: it draws a bordered box with corner
 * pieces and a pointer arrow, then the content. isExpired counts the lifetime down. The static
 * sprites array is shared by every bubble, and loadSprites only allocates its two slots empty, so
 * they must be filled elsewhere before drawing.
 */
package game14;

public final class SpeechBubble extends WidgetRenderer {

    private int centerX = GameLoopCanvas.centerX; // x position
    private int anchorY = GameLoopCanvas.centerY; // y position (bottom)
    private int slideOffset; // pop-in animation offset
    private int height; // total bubble height
    public int  width;

    private int timeToLive; // frames until auto-dismiss

    // Content
    private short itemId; // item ID for item sprite display
    private String[] lines; // wrapped text lines
    public static SpriteImage[] sprites; // [0]=box decorations, [1]=arrow

    private boolean dismissable = true; // allows isExpired to report expiry
    private byte contentType = 0; // 0=text, 1=item sprite, 2=portrait
    private Item portrait; // item drawn when contentType is 2
    private int[] colors = {0xFF331C34, 0xFFFFBE6C}; // [0]=border, [1]=fill

    static {
        Static.regClass(89);
        cinitclone();
    }

    public static void loadSprites() {
        sprites = new SpriteImage[2];
    }

    public static void cinitclone() {
        ClassInit.run(125);
        loadSprites();
    }

    public final void setText(final String text, final boolean wrap) {
        this.dismissable = true;
        this.contentType = 0;
        String trimmed = text.trim();
        // The measured width is clamped to 20..100 before wrapping, so a 150-pixel string is
        // wrapped at 100 and a 10-pixel one gets a 20-wide box.
        this.width = Fonts.FontRenderer.measureWidth(trimmed);
        if (this.width > 100) {
            this.width = 100;
        } else if (this.width < 20) {
            this.width = 20;
        }
        this.slideOffset = 8;
        this.lines = Fonts.FontRenderer.wrapText(trimmed, this.width);
        // Height is one lineHeight per wrapped line, and the lifetime is 100 isExpired calls for
        // up to two lines, 160 for more.
        this.height = this.lines.length * GameCanvas.lineHeight;
        if (this.lines.length <= 2) {
            this.timeToLive = 100;
        } else {
            this.timeToLive = 160;
        }
    }

    public final void setItem(final short id) {
        this.dismissable = true;
        this.contentType = 1;
        this.width = 22;
        this.height = 22;
        this.slideOffset = 8;
        this.itemId = id;
        this.timeToLive = 200;
    }

    public final void setPortrait(final short id, final byte slot, short count) {
        this.dismissable = true;
        this.contentType = 2;
        this.width = 22;
        this.height = 22;
        this.slideOffset = 8;
        // The same id is passed for both of Item's id arguments, and the count is shown with the
        // portrait.
        this.portrait = new Item(slot, id, id);
        this.portrait.count = count;
        this.timeToLive = 100;
    }

    public final void drawOverlay(final Painter painter) {
        // Starting from the 8 set by each setter, the offset shrinks by 2 per draw, so the box
        // slides up and settles after four frames.
        if (this.slideOffset > 0) {
            this.slideOffset -= 2;
        }

        Painter p = painter;
        try {

            // anchorY is the bottom edge, so the top is found by subtracting the height; the
            // offset pushes the box down while it animates.
            final int y = this.anchorY - this.height + this.slideOffset;
            final int x = this.centerX - this.width / 2;

            // Border
            p.setColor(this.colors[0]);
            // Two crossed rectangles, one widened by 3 and one heightened by 3, leave the 3x3
            // corners empty for the sprite corner pieces drawn below.
            p.fillRect(x - 3, y, this.width + 6, this.height);
            p.fillRect(x, y - 3, this.width, this.height + 6);

            // Fill
            p.setColor(this.colors[1]);
            // The fill repeats the cross shape one pixel inside the border, leaving a 1-pixel
            // outline.
            p.fillRect(x, y - 2, this.width, this.height + 4);
            p.fillRect(x - 2, y, this.width + 4, this.height);

            // Corner decorations + arrow
            p.drawRegion(sprites[0], 0, 0, 3, 3, 0, x - 3, y - 3, 0);
            p.drawRegion(sprites[0], 0, 3, 3, 3, 0, x + this.width, y - 3, 0);
            p.drawRegion(sprites[0], 0, 9, 3, 3, 0, x - 3, y + this.height, 0);
            p.drawRegion(sprites[0], 0, 6, 3, 3, 0, x + this.width, y + this.height, 0);
            p.drawImage(sprites[1], x + this.width / 2 - 3, y + this.height + 2, 0);

            // Content
            if (this.contentType == 0) {
                // Text lines
                if (this.lines != null) {
                    for (int i = 0; i < this.lines.length; i++) {
                        Fonts.FontRenderer.drawText(p, this.lines[i],
                                x + this.width / 2,
                                y + 1 + i * GameCanvas.lineHeight,
                                2);
                    }
                }
            } else if (this.contentType == 1) {
                // Item sprite animation
                SpriteFrame sprite;
                sprite = SpriteLoader.load(this.itemId, SpriteLoader.group, (short) 9000);
                // A scale of -1 marks a sprite whose frame count is not yet known; it becomes
                // image height / 24, the number of 24-pixel frames stacked vertically, e.g. a
                // 72-high image gives 3.
                if (sprite.image != null && sprite.scale == (short) (-1)) {
                    SpriteFrame s = sprite;
                    if (sprite.image != null) {
                        s.frameHeight = (short) SpriteImage.unscaledHeight(s.image.image);
                        s.frameWidth  = (short) SpriteImage.unscaledWidth(s.image.image);
                        s.scale = (short) (s.frameHeight / 24);
                    }
                }
                // The animation step advances every 8 game frames over scale+1 slots and is
                // clamped to scale-1, so scale 3 cycles 0,1,2,2; a frame count of zero is forced
                // to 1 to avoid dividing by zero.
                int frames = sprite.scale + 1;
                if (frames == 0) frames = 1;
                int animFrame = GameCanvas.frameCount / 8 % frames;
                if (animFrame >= sprite.scale) animFrame = sprite.scale - 1;
                p.drawRegion(sprite.image, 0, animFrame * 24, 24, 24, 0,
                        x + this.width / 2, y + this.height / 2, 3);
            } else if (this.contentType == 2 && this.portrait != null) {
                // Portrait item
                this.portrait.drawItemAt(p, x + this.width / 2, y + this.height / 2, 22, (byte) 0);
            }
        } catch (Exception ex) {
            // Any exception while drawing is printed and the rest of this bubble's frame is
            // skipped.
            ex.printStackTrace();
        }
    }

    public final void setPosition(final int x, final int y) {
        this.centerX = x;
        this.anchorY = y;
    }

    public final boolean isExpired() {
        // Lifetime drops by one on every call, and expiry is reported only while dismissable is
        // set, which each setter turns on.
        --this.timeToLive;
        if (this.timeToLive <= 0 && this.dismissable) {
            return true;
        } else {
            return false;
        }
    }

    public static void clears() {
        // Drops the shared sprite array for every bubble.
        sprites = null;
    }
}
