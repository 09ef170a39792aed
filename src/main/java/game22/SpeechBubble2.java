/*
 * Shows a speech bubble above a screen point holding wrapped text, an animated item image, or an
 * item icon, framed in two colours with rounded corners and a tail. One of setText, setItem or
 * setIcon picks the mode and size and starts a countdown. Each drawInfo call raises the bubble two
 * pixels until it settles, and tick counts down and reports expiry. The shared sprites array
 * supplies corner pieces at index 0 and the tail at index 1.
 */
package game22;

public final class SpeechBubble2 extends InterfaceDrawer {

    public static Picture[] sprites;

    public static void initSprites() {
        // Two slots are created here and left empty; drawInfo reads both.
        sprites = new Picture[2];
    }

    public static void cinitclone() {
        StaticRegistry.ensureLoaded(125);
        initSprites();
    }

    public static void clears() {
        sprites = null;
    }

    private int posX;
    private int posY;
    private int timer;
    private boolean ready;
    private String lines[];
    public int width;
    private int height;
    private Item content;
    private short itemId;
    private int offset;
    /**
     * 0 draws lines, 1 draws the animated image for itemId, and 2 draws the icon of content.
     */
    private byte mode;
    private int colors[];

    public SpeechBubble2() {
        colors = (new int[] {
                0xff331c34, 0xffffbe6c
        });
        ready = true;
        mode = 0;
        posX = GameCanvas.centerX;
        posY = GameCanvas.centerY;
    }

    public final void setText(String s, boolean flag) {
        ready = true;
        mode = 0;
        s = s.trim();
        width = Fonts.FontRenderer.measure(s);
        // Text is wrapped to a width between 20 and 100 pixels, so text measuring 140 wraps at
        // 100.
        if (width > 100) {
            width = 100;
        } else if (width < 20) {
            width = 20;
        }
        // The bubble starts 8 pixels low; drawInfo subtracts 2 per call, so it reaches its final
        // place after four draws.
        offset = 8;
        lines = Fonts.FontRenderer.wrapText(s, width);
        height = lines.length * MainCanvas.rowHeight;
        // Bubbles with three or more lines stay up for 160 ticks instead of 100.
        if (lines.length <= 2) {
            timer = 100;
        } else {
            timer = 160;
        }
    }

    public final void setItem(short word0) {
        ready = true;
        mode = 1;
        width = 22;
        height = 22;
        offset = 8;
        itemId = word0;
        timer = 200;
    }

    public final void setIcon(short word0, byte byte0, short word1) {
        ready = true;
        mode = 2;
        width = 22;
        height = 22;
        offset = 8;
        content = new Item(byte0, word0, word0);
        content.quantity = word1;
        timer = 100;
    }

    public final void drawInfo(Painter painter) {
        if (offset > 0) {
            offset -= 2;
        }
        try {
            int top = posY - height + offset;
            int left = posX - width / 2;
            painter.setColor(colors[0]);
            // The dark cross shape extends 3 pixels past the box, and the light one drawn over it
            // extends 2, leaving a one-pixel outline.
            painter.fillRect(left - 3, top, width + 6, height);
            painter.fillRect(left, top - 3, width, height + 6);
            painter.setColor(colors[1]);
            painter.fillRect(left, top - 2, width, height + 4);
            painter.fillRect(left - 2, top, width + 4, height);
            // Each corner is a 3x3 piece cut from rows 0, 3, 9 and 6 of the corner strip.
            painter.drawRegion(sprites[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
            painter.drawRegion(sprites[0], 0, 3, 3, 3, 0, left + width, top - 3, 0);
            painter.drawRegion(sprites[0], 0, 9, 3, 3, 0, left - 3, top + height, 0);
            painter.drawRegion(sprites[0], 0, 6, 3, 3, 0, left + width, top + height, 0);
            painter.drawImage(sprites[1], (left + width / 2) - 3, top + height + 2, 0);
            if (mode != 0) {
                if (mode == 1) {
                    SpriteFrame clip;
                    // frame count is computed lazily from the image height (24px per frame)
                    if ((clip = ImageCache.getFrame(itemId, ImageCache.itemImages, (short) 9000)).image != null && clip.ratio == -1) {
                        SpriteFrame f = clip;
                        if (clip.image != null) {
                            f.height = (short) Picture.scaledHeight(f.image.image);
                            f.width = (short) Picture.scaledWidth(f.image.image);
                            f.ratio = (short) (f.height / 24);
                        }
                    }
                    int k3;
                    // A ratio of -1 would give zero here, so it is raised to 1 to keep the modulo
                    // below from dividing by zero.
                    if ((k3 = clip.ratio + 1) == 0) {
                        k3 = 1;
                    }
                    int k1;
                    // For ratio 3, k3 is 4 and the cycle gives 0 to 3, with 3 clamped to 2, so the
                    // last frame shows twice as long.
                    if ((k1 = MainCanvas.frameCounter / 8 % k3) >= clip.ratio) {
                        k1 = clip.ratio - 1;
                    }
                    painter.drawRegion(clip.image, 0, k1 * 24, 24, 24, 0, left + width / 2, top + height / 2, 3);
                } else if (mode == 2 && content != null) {
                    content.drawIcon(painter, left + width / 2, top + height / 2, 22, (byte) 0);
                }
            } else if (lines != null) {
                for (int i1 = 0; i1 < lines.length; i1++) {
                    Fonts.FontRenderer.drawString(painter, lines[i1], left + width / 2, top + 1 + i1 * MainCanvas.rowHeight, 2);
                }

            }
        } catch (
                final Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setPosition(final int _posX, final int _posY) {
        posX = _posX;
        posY = _posY;
    }

    public final boolean tick() {
        timer--;
        // Expiry needs both an elapsed timer and the ready flag.
        return timer <= 0 && ready;
    }

    static {
        // Class loading registers the class and creates the sprite array.
        Static.regClass(89);
        cinitclone();
    }

}
