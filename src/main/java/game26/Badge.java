/*
 * Shows a small pop-up box anchored above a point, holding either wrapped text, an animated item
 * icon or an inventory sprite. One of the three setters picks the content and sets the box size
 * and a countdown. setPosition moves the anchor, render draws the box, and isExpired runs the
 * countdown. The shared icons array holds two images, the corner pieces and the pointer drawn
 * under the box.
 */
package game26;

public final class Badge extends InterfaceDrawer {
    private int originX = Screen.centerX;
    private int originY = Screen.centerY;
    /**
     * Vertical offset that starts at 8 and drops by 2 before each render until it reaches 0, so
     * the box slides down through offsets 6, 4, 2 and 0.
     */
    private int padding;
    private int height;
    public int width;
    private int lifetime;
    private short itemId;
    private String[] lines;
    public static ImageHolder[] icons;
    private boolean active = true;
    /**
     * Content kind: 0 is text lines, 1 is a cached item icon, 2 is the avatar sprite.
     */
    private byte mode = 0;
    private InventoryItem avatar;
    private int[] colors = new int[] { 0xff331c34, 0xffffbe6c };

    static {
        Static.regClass(89);
        cinitclone();
    }

    public static void initStatics() {
        icons = new ImageHolder[2];
    }

    public static void cinitclone() {
        Bootstrap.require(125);
        initStatics();
    }

    public final void setText(String bubbleMsg, boolean blink) {
        active = true;
        mode = 0;
        bubbleMsg = bubbleMsg.trim();
        width = FontRenderer.defaultFont.measureWidth(bubbleMsg);
        // Width is clamped to 20..100 pixels, so a 250-pixel message becomes 100 wide and
        // wrapLines splits it onto more lines.
        if (width > 100) {
            width = 100;
        } else if (width < 20) {
            width = 20;
        }
        padding = 8;
        lines = FontRenderer.defaultFont.wrapLines(bubbleMsg, width);
        height = lines.length * PirateGame.lineHeight;
        // Countdown length in isExpired calls: 100 for up to two lines, 160 for longer text.
        if (lines.length <= 2) {
            lifetime = 100;
        } else {
            lifetime = 160;
        }
    }

    public final void setItem(short id) {
        active = true;
        mode = 1;
        width = 22;
        height = 22;
        padding = 8;
        itemId = id;
        lifetime = 200;
    }

    public final void setSprite(short spriteId, byte levelOverride, short quantity) {
        active = true;
        mode = 2;
        width = 22;
        height = 22;
        padding = 8;
        avatar = new InventoryItem(levelOverride, spriteId, spriteId);
        avatar.quantity = quantity;
        lifetime = 100;
    }

    public final void render(final GraphicsWrapper draw) {
        if (padding > 0) {
            padding -= 2;
        }
        try {
            // The box's bottom edge sits on originY, lifted by the current slide offset, and the
            // box is centred on originX.
            int y = originY - height + padding;
            int x = originX - width / 2;
            // Two overlapping dark rectangles form a cross-shaped border, and the lighter cross
            // drawn next is inset by one pixel. The 3x3 regions of icons[0], taken at source y 0,
            // 3, 9 and 6, fill the four corners.
            draw.setColor(colors[0]);
            draw.fillRect(x - 3, y, width + 6, height);
            draw.fillRect(x, y - 3, width, height + 6);
            draw.setColor(colors[1]);
            draw.fillRect(x, y - 2, width, height + 4);
            draw.fillRect(x - 2, y, width + 4, height);
            draw.drawRegion(icons[0], 0, 0, 3, 3, 0, x - 3, y - 3, 0);
            draw.drawRegion(icons[0], 0, 3, 3, 3, 0, x + width, y - 3, 0);
            draw.drawRegion(icons[0], 0, 9, 3, 3, 0, x - 3, y + height, 0);
            draw.drawRegion(icons[0], 0, 6, 3, 3, 0, x + width, y + height, 0);
            draw.drawImage(icons[1], x + width / 2 - 3, y + height + 2, 0);
            if (mode != 0) {
                if (mode == 1) {
                    ModelRef itemRef;
                    // A scale of -1 marks an unmeasured strip. The first use stores its size and
                    // sets scale to height/24, so a 72-pixel strip gets 3.
                    if ((itemRef = Cache.getModel(itemId, Cache.iconTable, (short) 9000)).model != null && itemRef.scale == -1) {
                        ModelRef r = itemRef;
                        if (itemRef.model != null) {
                            r.height = (short) ImageHolder.scaledHeight(r.model.image);
                            r.width = (short) ImageHolder.scaledWidth(r.model.image);
                            r.scale = (short) (r.height / 24);
                        }
                    }
                    int frameCount;
                    // With scale 3, frameCount is 4 and the frame steps every 8 ticks through 0,
                    // 1, 2, 3. Frame 3 is then clamped to 2.
                    if ((frameCount = itemRef.scale + 1) == 0) {
                        frameCount = 1;
                    }

                    // pick the current 24x24 frame of the vertical sprite strip
                    int frame;
                    if ((frame = PirateGame.frameCounter / 8 % frameCount) >= itemRef.scale) {
                        frame = itemRef.scale - 1;
                    }

                    draw.drawRegion(itemRef.model, 0, 24 * frame, 24, 24, 0, x + width / 2, y + height / 2, 3);
                } else if (mode == 2 && avatar != null) {
                    avatar.drawWithLevelDefault(draw, x + width / 2, y + height / 2, 22, (byte) 0);
                }
            } else if (lines != null) {
                for (int i = 0; i < lines.length; i++) {
                    FontRenderer.defaultFont.drawText(draw, lines[i], x + width / 2, y + 1 + i * PirateGame.lineHeight, 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setPosition(int bubbleX, int bubbleY) {
        originX = bubbleX;
        originY = bubbleY;
    }

    public final boolean isExpired() {
        // The countdown only advances here, one step per call.
        lifetime--;
        return lifetime <= 0 && active;
    }

    /**
     * Drops the shared images, and initStatics later allocates an empty two-slot array again.
     */
    public static void clears() {
        icons = null;
    }
}
