/*
 * Draws a speech balloon above a screen point, holding wrapped text, an animated item sprite or a
 * card face. One of setText, setItem or setPortrait picks the mode, sizes the box, resets a
 * drop-in bounce offset and sets a lifetime. renderWidgets then paints the box each frame while
 * shrinking the bounce, and isExpired counts the lifetime down. The static arrowSprites array
 * holds the images shared by every balloon for its corners and pointer.
 */
package game12;

import game.Static;
import game10.Fonts;
import game10.Loader;
import game12.MainCanvas;

public final class Balloon extends InterfaceRenderer {

    public static GameImage[] arrowSprites;
    private int originX;
    private int originY;
    private int bounce;
    private int height;
    public int width;
    private int lifetime;
    private short itemId;
    private String[] lines;
    private boolean active;
    private byte mode;
    private Card portrait;
    private int[] colors;

    static {
        Static.regClass(89);
        cinitclone();
    }

    public Balloon() {
        this.originX = GameScreen.centerX;
        this.originY = GameScreen.centerY;
        this.active = true;
        this.mode = 0;
        // colors[0] paints the outer border and colors[1] the inner fill.
        this.colors = new int[]{-13427660, -16788};
    }

    public static void initSprites() {
        arrowSprites = new GameImage[2];
    }

    public static void cinitclone() {
        Loader.addValue(125);
        initSprites();
    }

    public final void setText(String text, boolean wrap) {
        this.active = true;
        this.mode = 0;
        text = text.trim();
        // The box width is the text width clamped to 20..100, and text is wrapped to it: a text
        // measuring 150 gets a width of 100 and spans several lines, while one measuring 5 gets
        // 20.
        this.width = Fonts.defaultFont.measure(text);
        if (this.width > 100) {
            this.width = 100;
        } else if (this.width < 20) {
            this.width = 20;
        }
        this.bounce = 8;
        String[] wrapped = Fonts.defaultFont.wrap(text, this.width);
        this.lines = wrapped;
        this.height = wrapped.length * MainCanvas.lineHeight;
        // Longer texts stay up longer: one or two lines last 100 calls of isExpired, three or more
        // last 160.
        if (wrapped.length <= 2) {
            this.lifetime = 100;
        } else {
            this.lifetime = 160;
        }
    }

    public final void setItem(short id) {
        this.active = true;
        this.mode = 1;
        this.width = 22;
        this.height = 22;
        this.bounce = 8;
        this.itemId = id;
        this.lifetime = 200;
    }

    public final void setPortrait(short id, byte kind, short quantity) {
        this.active = true;
        this.mode = 2;
        this.width = 22;
        this.height = 22;
        this.bounce = 8;
        this.portrait = new Card(kind, id, id);
        this.portrait.quantity = quantity;
        this.lifetime = 100;
    }

    public final void renderWidgets(CanvasPainter painter) {
        if (this.bounce > 0) {
            // bounce starts at 8 and drops by 2 per frame (6, 4, 2, 0), so the box slides down
            // into place over four frames.
            this.bounce -= 2;
        }

        try {
            // The box's bottom edge sits at originY plus the bounce, and it is centred
            // horizontally on originX.
            int y = this.originY - this.height + this.bounce;
            int x = this.originX - this.width / 2;
            painter.setColor(this.colors[0]);
            // Two overlapping rectangles form a cross that leaves 3x3 gaps at each corner, which
            // the corner pieces below fill from a strip in arrowSprites[0] cut at 3-pixel steps.
            painter.fillRect(x - 3, y, this.width + 6, this.height);
            painter.fillRect(x, y - 3, this.width, this.height + 6);
            painter.setColor(this.colors[1]);
            painter.fillRect(x, y - 2, this.width, this.height + 4);
            painter.fillRect(x - 2, y, this.width + 4, this.height);
            // corner pieces
            painter.drawRegion(arrowSprites[0], 0, 0, 3, 3, 0, x - 3, y - 3, 0);
            painter.drawRegion(arrowSprites[0], 0, 3, 3, 3, 0, x + this.width, y - 3, 0);
            painter.drawRegion(arrowSprites[0], 0, 9, 3, 3, 0, x - 3, y + this.height, 0);
            painter.drawRegion(arrowSprites[0], 0, 6, 3, 3, 0, x + this.width, y + this.height, 0);
            painter.drawImage(arrowSprites[1], x + this.width / 2 - 3, y + this.height + 2, 0);

            if (this.mode != 0) {
                if (this.mode == 1) {
                    SpriteHandle handle = SpriteCache.get(this.itemId, SpriteCache.itemKind, (short) 9000);
                    // A frameCount of -1 marks a handle not yet measured. The strip is split into
                    // 24-pixel-high frames.
                    if (handle.sprite != null && handle.frameCount == -1) {
                        if (handle.sprite != null) {
                            handle.spriteWidth = (short) GameImage.scaledWidth(handle.sprite.image);
                            handle.spriteHeight = (short) GameImage.scaledHeight(handle.sprite.image);
                            handle.frameCount = (short) (handle.spriteHeight / 24);
                        }
                    }

                    // One extra slot is added to the frame count, and the last slot is clamped
                    // back to the final frame. For example, a sprite 72 pixels high gives
                    // frameCount 3 and cycles 0,1,2,2. The zero check avoids a zero modulus while
                    // the handle is still unmeasured.
                    int frameCount = handle.frameCount + 1;
                    if (frameCount == 0) {
                        frameCount = 1;
                    }

                    int frame = MainCanvas.tickCounter / 8 % frameCount;
                    if (frame >= handle.frameCount) {
                        frame = handle.frameCount - 1;
                    }

                    painter.drawRegion(handle.sprite, 0, frame * 24, 24, 24, 0, x + this.width / 2, y + this.height / 2,
                            3);

                } else if (this.mode == 2 && this.portrait != null) {
                    this.portrait.drawCardFace(painter, x + this.width / 2, y + this.height / 2, 22, (byte) 0);
                }
            } else if (this.lines != null) {
                for (int i = 0; i < this.lines.length; i++) {
                    // Each line is drawn at y + 1 + i * lineHeight, centred on the box.
                    Fonts.defaultFont.drawText(painter, this.lines[i], x + this.width / 2,
                            y + 1 + i * MainCanvas.lineHeight,
                            2);
                }
            }
        } catch (Exception e) {
            // A failure while drawing is printed rather than thrown, so the frame continues.
            e.printStackTrace();
        }
    }

    public final void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    public final boolean isExpired() {
        // The lifetime drops on every call, so this must be called once per frame. It returns true
        // only while the balloon is active.
        this.lifetime--;
        return this.lifetime <= 0 && this.active;
    }

    public static void clears() {
        arrowSprites = null;
    }
}
