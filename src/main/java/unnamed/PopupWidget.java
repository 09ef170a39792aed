/*
 * Shows a speech-bubble popup holding wrapped text, an animated cached item icon or a rendered
 * item model, centred horizontally on a position with its tail just below it. One of the three
 * setters picks the mode, sizes the box and sets a lifetime in ticks. drawWidgets then paints the
 * frame and content each frame, sliding the box up as padding shrinks, and tick counts the
 * lifetime down. The shared sprites slots start empty and must hold the corner sheet and tail
 * image before drawing.
 */
package unnamed;

public final class PopupWidget extends InterfaceRenderer
{
    private int padding;
    private Item model;
    private String[] lines;
    private byte mode;
    private short itemId;
    public int width;
    private int height, ticks;
    private int posX = GameLoop.centerX, posY = GameLoop.centerY;
    private boolean alive;
    /**
     * The first colour paints the one-pixel outer border and the second paints the fill inset
     * inside it.
     */
    private int[] colors = { -13427660, -16788 };
    public static GameImage[] sprites;
    
    public static void cinitclone() {
        Loader.addValue(125);
        allocSprites();
    }
    
    public static void allocSprites() {
        sprites = new GameImage[2];
    }
    
    public PopupWidget() {
        this.mode = 0;
        this.alive = true;
    }
    
    public final void setText(final String s, final boolean b) {
        this.alive = true;
        this.mode = 0;
        final String s2 = s.trim();
        // Width is clamped to 20..100, so text 140 pixels wide is wrapped at 100 and gets a taller
        // box.
        final int width = FontRenderer.instance.textWidth(s2);
        this.width = width;
        if (width > 100) {
            this.width = 100;
        }
        else if (this.width < 20) {
            this.width = 20;
        }
        this.padding = 8;
        this.lines = FontRenderer.instance.wrap(s2, this.width);
        this.height = this.lines.length * MainCanvas.lineHeight;
        // Up to two lines stay 100 ticks and longer text stays 160.
        if (this.lines.length <= 2) {
            this.ticks = 100;
        }
        else {
            this.ticks = 160;
        }
    }
    
    public final void setItem(final short n) {
        this.alive = true;
        this.mode = 1;
        final int n2 = 22;
        this.width = n2;
        this.height = n2;
        this.padding = 8;
        this.itemId = n;
        this.ticks = 200;
    }
    
    public final void setModel(final short n, final byte b, final short quantity) {
        this.alive = true;
        this.mode = 2;
        final int n2 = 22;
        this.width = n2;
        this.height = n2;
        this.padding = 8;
        (this.model = new Item(b, n, n)).quantity = quantity;
        this.ticks = 100;
    }
    
    public final void drawWidgets(final Painter painter) {
        // Padding steps 8, 6, 4, 2, 0 over four frames, so a new box rises 8 pixels into place.
        if (this.padding > 0) {
            this.padding -= 2;
        }
        try {
            final int n = this.posY - this.height + this.padding;
            final int n2 = this.posX - this.width / 2;
            painter.setColor(this.colors[0]);
            // Two overlapping rectangles form a cross that leaves 3x3 gaps at the corners for the
            // corner sprites.
            painter.fillRect(n2 - 3, n, this.width + 6, this.height);
            painter.fillRect(n2, n - 3, this.width, this.height + 6);
            painter.setColor(this.colors[1]);
            painter.fillRect(n2, n - 2, this.width, this.height + 4);
            painter.fillRect(n2 - 2, n, this.width + 4, this.height);
            // Corners come from 3x3 cells stacked in the sheet: y 0 top-left, 3 top-right, 9
            // bottom-left, 6 bottom-right.
            painter.drawRegion(PopupWidget.sprites[0], 0, 0, 3, 3, 0, n2 - 3, n - 3, 0);
            painter.drawRegion(PopupWidget.sprites[0], 0, 3, 3, 3, 0, n2 + this.width, n - 3, 0);
            painter.drawRegion(PopupWidget.sprites[0], 0, 9, 3, 3, 0, n2 - 3, n + this.height, 0);
            painter.drawRegion(PopupWidget.sprites[0], 0, 6, 3, 3, 0, n2 + this.width, n + this.height, 0);
            painter.drawImage(PopupWidget.sprites[1], n2 + this.width / 2 - 3, n + this.height + 2, 0);
            if (this.mode != 0) {
                if (this.mode == 1) {
                    CachedImage imageResource;
                    // A ratio of -1 means the frame count is not yet known, so it is worked out
                    // once the image exists.
                    if ((imageResource = ImageCache.get(this.itemId, ImageCache.cacheType, (short)9000)).image != null && imageResource.ratio == -1) {
                        final CachedImage imageResource2 = imageResource;
                        if (imageResource.image != null) {
                            imageResource2.height = (short)GameImage.scaledHeight(imageResource2.image.image);
                            imageResource2.width = (short)GameImage.scaledWidth(imageResource2.image.image);
                            // frames are stacked vertically, 24 pixels each
                            imageResource2.ratio = (short)(imageResource2.height / 24);
                        }
                    }
                    int ratio;
                    // A modulus of zero would throw, so it becomes 1 in that case.
                    if ((ratio = imageResource.ratio + 1) == 0) {
                        ratio = 1;
                    }
                    int n3;
                    // Frames advance every 8 frame counts; with 3 frames the modulus is 4, and
                    // step 3 clamps to frame 2.
                    if ((n3 = MainCanvas.frameCounter / 8 % ratio) >= imageResource.ratio) {
                        n3 = imageResource.ratio - 1;
                    }
                    painter.drawRegion(imageResource.image, 0, n3 * 24, 24, 24, 0, n2 + this.width / 2, n + this.height / 2, 3);
                }
                else if (this.mode == 2 && this.model != null) {
                    this.model.drawAt(painter, n2 + this.width / 2, n + this.height / 2, 22, (byte)0);
                }
            }
            else if (this.lines != null) {
                for (int i = 0; i < this.lines.length; ++i) {
                    FontRenderer.instance.drawText(painter, this.lines[i], n2 + this.width / 2, n + 1 + i * MainCanvas.lineHeight, 2);
                }
            }
        }
        catch (Exception ex) {
            // A failure skips the rest of this bubble for the frame without stopping the caller.
            ex.printStackTrace();
        }
    }
    
    public final void setPosition(final int n, final int n2) {
        this.posX = n;
        this.posY = n2;
    }
    
    public final boolean tick() {
        // The count keeps falling on each call, and it reports true from the call that reaches
        // zero onward.
        return --this.ticks <= 0 && this.alive;
    }
    
    public static void clears() {
        PopupWidget.sprites = null;
    }
    
    static {
        Static.regClass(89);
        cinitclone();
    }
}
