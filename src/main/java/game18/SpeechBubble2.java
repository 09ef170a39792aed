/*
 * Draws a speech bubble above a point holding wrapped text, an animated icon, or an item avatar,
 * and counts down its display time. Exactly one of setText, setIcon or setAvatar picks the mode
 * and box size and restarts the timer. draw then paints the rounded box and tail from the shared
 * sprites array before the content. isExpired is expected once per frame to count down. sprites
 * must be loaded before draw, since allocateSprites only creates an empty two-slot array.
 */
package game18;

public final class SpeechBubble2 extends PanelRenderer {

    private int posX = GameCanvas.centerX;
    private int posY = GameCanvas.centerY;
    private int padding;
    private int height;
    public int width;
    private int timer;
    private short iconId;
    private String[] lines;
    public static ScalableImage[] sprites;
    private boolean active = true;
    private byte mode = 0;
    private Item avatar;
    /**
     * colors[0] is the outer border and colors[1] the fill painted one pixel inside it.
     */
    private int[] colors = new int[]{-13427660, -16788};

    public static void allocateSprites() {
        sprites = new ScalableImage[2];
    }

    public static void cinitclone() {
        Class229.add(125);
        allocateSprites();
    }

    public final void setText(String text, boolean flag) {
        active = true;
        mode = 0;
        width = Fonts.FontRenderer.measure(text.trim());
        // The wrap width is clamped to 20..100, so text measuring 150 wraps at 100 and a
        // two-letter word still gets a 20-wide box.
        if (width > 100) {
            width = 100;
        } else if (width < 20) {
            width = 20;
        }
        padding = 8;
        lines = Fonts.FontRenderer.wrapText(text.trim(), width);
        height = lines.length * MainCanvas.lineHeight;
        // Up to two lines last 100 isExpired calls and longer text lasts 160.
        timer = lines.length <= 2 ? 100 : 160;
    }

    public final void setIcon(short icon) {
        active = true;
        mode = 1;
        width = 22;
        height = 22;
        padding = 8;
        iconId = icon;
        timer = 200;
    }

    public final void setAvatar(short avatarType, byte itemType, short index) {
        active = true;
        mode = 2;
        width = 22;
        height = 22;
        padding = 8;
        avatar = new Item(itemType, avatarType, avatarType);
        avatar.stack = index;
        timer = 100;
    }

    @Override
    public final void draw(Canvas2D canvas) {
        // padding starts at 8 and falls by 2 before y is computed, so the box sits 6, 4, 2, then 0
        // pixels lower over the first four draws and appears to rise into place.
        if (padding > 0) {
            padding -= 2;
        }

        try {
            int y = posY - height + padding;
            int x = posX - width / 2;
            canvas.setColor(colors[0]);
            // Two overlapping rectangles form a cross that leaves 3x3 notches at each corner for
            // the corner sprites drawn below.
            canvas.fillRect(x - 3, y, width + 6, height);
            canvas.fillRect(x, y - 3, width, height + 6);
            canvas.setColor(colors[1]);
            canvas.fillRect(x, y - 2, width, height + 4);
            canvas.fillRect(x - 2, y, width + 4, height);
            // The corner cells sit stacked in sprites[0] at source y 0, 3, 6 and 9. Here they go
            // to top-left, top-right, bottom-right and bottom-left.
            canvas.drawRegion(sprites[0], 0, 0, 3, 3, 0, x - 3, y - 3, 0);
            canvas.drawRegion(sprites[0], 0, 3, 3, 3, 0, x + width, y - 3, 0);
            canvas.drawRegion(sprites[0], 0, 9, 3, 3, 0, x - 3, y + height, 0);
            canvas.drawRegion(sprites[0], 0, 6, 3, 3, 0, x + width, y + height, 0);
            canvas.drawImage(sprites[1], x + width / 2 - 3, y + height + 2, 0);
            SpriteFrame bitmap;
            if (mode == 0) {
                if (lines != null) {
                    for (int i = 0; i < lines.length; i++) {
                        Fonts.FontRenderer.drawText(canvas, lines[i], x + width / 2, y + 1 + i * MainCanvas.lineHeight, 2);
                    }
                }
            } else if (mode == 1) {
                // A frameCount of -1 marks a sprite whose frame metrics are not yet computed. They
                // are filled in once, with one 24px frame per 24 pixels of height.
                if ((bitmap = SpriteCache.getSprite(iconId, SpriteCache.sprites9000, (short) 9000)).image != null && bitmap.frameCount == -1) {
                    // Frame metrics are derived lazily from the sprite sheet (24px per frame)
                    SpriteFrame frame = bitmap;
                    if (bitmap.image != null) {
                        frame.height = (short) ScalableImage.getScaledHeight(frame.image.image);
                        frame.frameWidth = (short) ScalableImage.getScaledWidth(frame.image.image);
                        frame.frameCount = (short) (frame.height / 24);
                    }
                }

                int stateCount = (bitmap.frameCount + 1);
                int state;
                // If frameCount is still -1 the count would be 0, and this guard keeps the modulo
                // from dividing by zero.
                if (stateCount == 0) {
                    stateCount = 1;
                }
                // With frameCount 3 the cycle has 4 steps, 0..3. Step 3 is clamped to 2, so the
                // last frame shows for twice as long.
                if ((state = MainCanvas.tickCounter / 8 % stateCount) >= bitmap.frameCount) {
                    state = bitmap.frameCount - 1;
                }

                canvas.drawRegion(bitmap.image, 0, state * 24, 24, 24, 0, x + width / 2, y + height / 2, 3);
            } else if (mode == 2) {
                if (avatar != null) {
                    avatar.drawItemLevel(canvas, x + width / 2, y + height / 2, 22, (byte) 0);
                }
            }
        } catch (Exception e) {
            // Any failure, such as sprites not yet loaded, is printed and that frame's bubble is
            // skipped.
            e.printStackTrace();
        }
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final boolean isExpired() {
        // The countdown runs on every call, so this is also what advances the bubble's lifetime.
        --timer;
        return timer <= 0 && active;
    }

    public static void clears() {
        sprites = null;
    }

    static {
        Static.regClass(89);
        cinitclone();
    }
}
