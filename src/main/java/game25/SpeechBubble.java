/*
 * Draws a pop-up bubble above an anchor point holding either wrapped text, an animated item icon
 * or a counted item sprite. One of the three setters picks the mode, sizes the content box and
 * sets a lifetime. draw is then called once per frame, and isExpired is polled to count that
 * lifetime down. All bubbles share the static icons array: icons[0] holds four 3x3 corner pieces
 * stacked vertically, and icons[1] holds the pointer drawn under the box.
 */
package game25;

public final class SpeechBubble extends InterfacePanel
{
    private int anchorX;
    private int anchorY;
    /**
     * Starts at 8 and drops by 2 per draw until it reaches 0, so the bubble slides down over four
     * frames.
     */
    private int pointerLength;
    private int contentHeight;
    public int contentWidth;
    /**
     * Counted down by one on each isExpired call.
     */
    private int timeLeft;
    private short itemId;
    private String[] lines;
    public static GameImage[] icons;
    private boolean dismissable;
    /**
     * 0 draws lines, 1 draws the item icon for itemId, and 2 draws sprite.
     */
    private byte mode;
    private Item sprite;
    private int[] colors;
    static
    {
        Static.regClass(89);
    }

    static {
        cinitclone();
    }

    public SpeechBubble() {
        anchorX = LoopCanvas.centerX;
        anchorY = LoopCanvas.centerY;
        dismissable = true;
        mode = 0;
        colors = new int[] { -13427660, -16788 };
    }

    public static void initIcons() {
        SpeechBubble.icons = new GameImage[2];
    }

    public static void cinitclone() {
        Bootstrap.init(125);
        initIcons();
    }

    /**
     * Width is the measured text width clamped to 20..100, so a 150-pixel string wraps at 100.
     * Height is the wrapped line count times GameMain.lineHeight. Up to two lines live 100 ticks;
     * longer text lives 160.
     */
    public final void setText(final String s, final boolean dismissable) {
        this.dismissable = true;
        mode = 0;
        final String trim = s.trim();
        if ((contentWidth = Fonts.FontRenderer.measure(trim)) > 100) {
            contentWidth = 100;
        }
        else if (contentWidth < 20) {
            contentWidth = 20;
        }
        pointerLength = 8;
        contentHeight = (lines = Fonts.FontRenderer.wrap(trim, contentWidth)).length * GameMain.lineHeight;
        if (lines.length <= 2) {
            timeLeft = 100;
        }else{
            timeLeft = 160;
        }
    }

    public final void setItem(final short itemId) {
        dismissable = true;
        mode = 1;
        contentWidth = 22;
        contentHeight = 22;
        pointerLength = 8;
        this.itemId = itemId;
        timeLeft = 200;
    }

    /**
     * The Item is built with spriteId in both id arguments and then carries the count to be drawn.
     */
    public final void setSprite(final short spriteId, final byte type, final short count) {
        dismissable = true;
        mode = 2;
        contentWidth = 22;
        contentHeight = 22;
        pointerLength = 8;
        (sprite = new Item(type, spriteId, spriteId)).count = (count);
        timeLeft = 100;
    }

    public final void draw(final Painter c) {
        if (pointerLength > 0) {
            pointerLength -= 2;
        }
        try {
            // Adding pointerLength lowers the box as the pointer shrinks; once it is 0, the box
            // bottom sits contentHeight below top, at anchorY.
            final int top = anchorY - contentHeight + pointerLength;
            final int left = anchorX - contentWidth / 2;
            c.setColor(colors[0]);
            // Two overlapping rectangles, each extended 3 pixels on one axis, form a cross-shaped
            // outline. The inner pair below repeats this with a 2-pixel margin, and the corner
            // pieces then fill the gaps.
            c.fillRect(left - 3, top, contentWidth + 6, contentHeight);
            c.fillRect(left, top - 3, contentWidth, contentHeight + 6);
            c.setColor(colors[1]);
            c.fillRect(left, top - 2, contentWidth, contentHeight + 4);
            c.fillRect(left - 2, top, contentWidth + 4, contentHeight);
            c.drawRegion(SpeechBubble.icons[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
            c.drawRegion(SpeechBubble.icons[0], 0, 3, 3, 3, 0, left + contentWidth, top - 3, 0);
            c.drawRegion(SpeechBubble.icons[0], 0, 9, 3, 3, 0, left - 3, top + contentHeight, 0);
            c.drawRegion(SpeechBubble.icons[0], 0, 6, 3, 3, 0, left + contentWidth, top + contentHeight, 0);
            c.drawSprite(SpeechBubble.icons[1], left + contentWidth / 2 - 3, top + contentHeight + 2, 0);
            if (mode != 0) {
                if (mode == 1) {
                    SpriteFrame spriteFrame;
                    // A frameCount of -1 marks frame metrics not yet computed. Frames are stored
                    // as 24-pixel-tall strips, one below another.
                    if ((spriteFrame = ImageCache.getFrame(itemId, ImageCache.defaultFrame, (short)9000)).image != null && spriteFrame.frameCount == -1) {
                        // Frame metrics are computed lazily once the image has been loaded
                        final SpriteFrame target = spriteFrame;
                        if (spriteFrame.image != null) {
                            target.height = (short)GameImage.scaledHeight(target.image.image);
                            target.width = (short)GameImage.scaledWidth(target.image.image);
                            target.frameCount = (short)(target.height / 24);
                        }
                    }
                    int frameCycle;
                    if ((frameCycle = spriteFrame.frameCount + 1) == 0) {
                        frameCycle = 1;
                    }
                    int frame;
                    // With frameCount 3, frameCycle is 4 and frames run 0, 1, 2, 2, so the last
                    // frame holds for an extra step. Each step lasts 8 ticks of
                    // GameMain.frameCounter.
                    if ((frame = GameMain.frameCounter / 8 % frameCycle) >= spriteFrame.frameCount) {
                        frame = spriteFrame.frameCount - 1;
                    }
                    c.drawRegion(spriteFrame.image, 0, frame * 24, 24, 24, 0, left + contentWidth / 2, top + contentHeight / 2, 3);
                }else if (mode == 2 && sprite != null) {
                    sprite.drawSimple(c, left + contentWidth / 2, top + contentHeight / 2, 22, (byte)0);
                }
            }else{
                if (lines != null) {
                    for(int i =0;  i< lines.length;i++) {
                        Fonts.FontRenderer.draw(c, lines[i], left + contentWidth / 2, top + 1 + i * GameMain.lineHeight, 2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setAnchor(final int anchorX, final int anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public final boolean isExpired() {
        --timeLeft;
        // Both conditions must hold, so the countdown alone does not end a bubble.
        return timeLeft <= 0 && dismissable;
    }

    public static void clears() {
        SpeechBubble.icons = null;
    }

}
