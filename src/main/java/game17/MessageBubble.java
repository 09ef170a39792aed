/*
 * Holds one speech bubble that setText, setIcon or setContent configures as wrapped text, an
 * animated icon or a card. Each setter sets kind, size, a starting bounce and a lifetime. paint
 * then draws a rounded frame with a tail and the content for that kind. isExpired counts the
 * lifetime down. The static sprites array supplies the corner slices and the tail image to every
 * bubble.
 */
package game17;

/**
 * Speech bubble that shows wrapped text, an animated icon or a card.
 */
public final class MessageBubble extends PanelRenderer {

    /**
     * Bubbles sit at the canvas centre until setPosition moves them.
     */
    private int posX = TouchGameCanvas.centerX;
    private int posY = TouchGameCanvas.centerY;
    private int bounce;
    private int height;
    public int width;
    private int lifetime;
    private short iconId;
    private String[] lines;
    public static Picture[] sprites;
    private boolean visible = true;
    private byte kind = 0;
    private Card content;
    /**
     * The outline colour comes first and the fill colour second.
     */
    private int[] colors = {0xff331c34, 0xffffbe6c};

    static {
        // Loading the class runs cinitclone, which creates the empty two-slot sprite array.
        Static.regClass(89);
        cinitclone();
    }

    public static void initSprites() {
        sprites = new Picture[2];
    }

    public static void cinitclone() {
        ClassInit.touch(125);
        initSprites();
    }

    public final void setText(String text, boolean passable) {
        visible = true;
        kind = 0;
        text = text.trim();
        width = Fonts.FontRenderer.stringWidth(text);
        // Width is clamped to 20..100, so text measuring 150 wraps at 100 and a one-letter text
        // still gets a 20-wide bubble.
        if (width > 100) {
            width = 100;
        } else if (width < 20) {
            width = 20;
        }
        // paint lowers bounce by 2 each call, so the bubble settles over four paints.
        bounce = 8;
        lines = Fonts.FontRenderer.splitLines(text, width);
        height = lines.length * GameCanvas2.lineHeight;
        // One or two lines stay for 100 ticks, while longer text stays for 160.
        if (lines.length <= 2) {
            lifetime = 100;
        } else {
            lifetime = 160;
        }
    }

    public final void setIcon(short iconIndex) {
        visible = true;
        kind = 1;
        width = 22;
        height = 22;
        bounce = 8;
        iconId = iconIndex;
        lifetime = 200;
    }

    public final void setContent(short id1, byte id2, short count) {
        visible = true;
        kind = 2;
        width = 22;
        height = 22;
        bounce = 8;
        content = new Card(id2, id1, id1);
        content.count = count;
        lifetime = 100;
    }

    public final void paint(GraphicsWrapper g) {
        if (bounce > 0) {
            bounce -= 2;
        }
        try {
            // The bubble's bottom edge is at posY, pushed down by the remaining bounce.
            int top = posY - height + bounce;
            int left = posX - width / 2;
            g.setColor(colors[0]);
            // These are two overlapping rectangles forming a cross, which leaves the corners open
            // for the 3x3 corner slices. The outline is 3px wide and the fill inset is 2px.
            g.fillRect(left - 3, top, width + 6, height);
            g.fillRect(left, top - 3, width, height + 6);
            g.setColor(colors[1]);
            g.fillRect(left, top - 2, width, height + 4);
            g.fillRect(left - 2, top, width + 4, height);
            // Corner slices are stacked vertically in sprite 0: y 0 top-left, 3 top-right, 9
            // bottom-left and 6 bottom-right.
            g.drawRegion(sprites[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
            g.drawRegion(sprites[0], 0, 3, 3, 3, 0, left + width, top - 3, 0);
            g.drawRegion(sprites[0], 0, 9, 3, 3, 0, left - 3, top + height, 0);
            g.drawRegion(sprites[0], 0, 6, 3, 3, 0, left + width, top + height, 0);
            g.drawImage(sprites[1], left + width / 2 - 3, top + height + 2, 0);

            if (kind != 0) {
                if (kind == 1) {
                    AnimationFrame anim = ImageCache.getAnimation(iconId, ImageCache.iconGroup, (short) 9000);
                    // Frame data is computed lazily from the vertical strip of 24px frames
                    if (anim.image != null && anim.frameCount == -1) {
                        AnimationFrame pending = anim;
                        if (anim.image != null) {
                            pending.imageHeight = (short) Picture.getHeight(pending.image.source);
                            pending.imageWidth = (short) Picture.getWidth(pending.image.source);
                            pending.frameCount = (short) (pending.imageHeight / 24);
                        }
                    }
                    // If frameCount is still -1, the sum is 0 and is forced to 1 so the modulo is
                    // valid. With 3 frames, the frame cycles 0..3 every 8 ticks and 3 is clamped
                    // to 2.
                    int frameCount = anim.frameCount + 1;
                    if (frameCount == 0) {
                        frameCount = 1;
                    }
                    int frame = (GameCanvas2.frameCounter / 8) % frameCount;
                    if (frame >= anim.frameCount) {
                        frame = anim.frameCount - 1;
                    }
                    g.drawRegion(anim.image, 0, frame * 24, 24, 24, 0, left + width / 2, top + height / 2, 3);
                    return;
                }
                if (kind == 2 && content != null) {
                    content.drawCardSmall(g, left + width / 2, top + height / 2, 22, (byte) 0);
                    return;
                }
                return;
            }

            if (lines != null) {
                int line = 0;
                while (line < lines.length) {
                    Fonts.FontRenderer.drawString(g, lines[line], left + width / 2, top + 1 + line * GameCanvas2.lineHeight, 2);
                    line++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final boolean isExpired() {
        // Each call consumes one tick, and the result is true only once the lifetime is used up
        // while the bubble is visible.
        lifetime--;
        return lifetime <= 0 && visible;
    }

    public static void clears() {
        // initSprites must run again before the next paint.
        sprites = null;
    }
}
