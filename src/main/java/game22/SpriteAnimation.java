/*
 * Map object that plays a sprite sheet frame by frame. The constructor parses a
 * semicolon-separated record and calls loadSheet, which on a cache miss stores an empty
 * placeholder and sends a request; parseSheet later replaces that cache entry with the parsed set.
 * reset advances one frame per call and applies the loop mode at the last frame, while drawInfo
 * draws the current frame's parts; both wait until the sheet has a palette.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/*
 * Animated object drawn from a sprite sheet.
 */
public final class SpriteAnimation
    extends game22.MapObject
{

    public static /*synthetic*/ void initialize() {
    }

    public static /*synthetic*/ void initClass() {
        IntList.add(106);
        SpriteAnimation.initialize();
    }

    /**
     * Values 0 to 4 select a branch in reset; any other holds the last frame. loopLimit is a cycle
     * count, seconds or a one-in-loopLimit chance, by mode.
     */
    private int loopMode;
    private int loopLimit;
    private long lastTickTime;
    private int pendingFrame;
    private int pendingCount;
    private int idleTicks;
    private SpriteSet sheet;
    private boolean playing;
    private int loopCount2;

    /**
     * Field order: sprite id, sheet id, tile column, tile row, x offset, altitude, loop mode, loop
     * limit. Tile coordinates become pixels via tileSize, and depth copies the pixel y.
     */
    public SpriteAnimation(final String s) {
        this.loopCount2 = 0;
        this.playing = true;
        this.pendingFrame = -1;
        this.pendingCount = -1;
        this.type = 1;
        final String[] split = game22.Fonts.split(s, ";");
        this.spriteId = Short.parseShort(split[0]);
        this.defId = Short.parseShort(split[1]);
        this.posX = Integer.parseInt(split[2]) * game22.TileMap.tileSize;
        this.posY = Integer.parseInt(split[3]) * game22.TileMap.tileSize;
        this.offsetX = Integer.parseInt(split[4]);
        this.altitude = Integer.parseInt(split[5]);
        this.loopMode = Integer.parseInt(split[6]);
        this.loopLimit = Integer.parseInt(split[7]);
        this.width = 70;
        this.height = 70;
        this.depth = this.posY;
        this.sheet = loadSheet(this.defId);
        this.lastTickTime = game22.MainCanvas.lastTimeMillis;
        this.playing = true;
    }

    /**
     * indices maps the frame to a group whose parts carry flags; each flags value as a string keys
     * a ByteRecord in entries, parts without one are skipped, and each part is drawn at the object
     * position plus offsetX or altitude plus its own offset.
     */
    public final void drawInfo(final game22.Painter c) {
        if (this.sheet == null || this.sheet.palette == null) {
            return;
        }
        if (this.playing) {
            final short groupIndex = this.sheet.indices[this.frameIndex];
            for (int length = this.sheet.groups[groupIndex].parts.length, i = 0; i < length; ++i) {
                final game22.ByteRecord c2;
                if ((c2 = (game22.ByteRecord) this.sheet.entries.get(new StringBuffer().append(this.sheet.groups[groupIndex].parts[i].flags).toString())) != null) {
                    c.drawRegion(this.sheet.palette, c2.green, c2.blue, c2.alpha, c2.red, 0, this.posX + this.offsetX + this.sheet.groups[groupIndex].parts[i].x, this.posY + this.altitude + this.sheet.groups[groupIndex].parts[i].y, 0);
                }
            }
        }
    }

    public final void reset() {
        if (this.sheet == null || this.sheet.palette == null) {
            // the sheet is still loading; ask for it again every 50 ticks
            this.idleTicks++;
            // loadSheet only re-reads the cache, so this picks up a set stored by parseSheet; a
            // new request goes out only if the id is absent. Reload happens on the 51st waiting
            // call.
            if (this.idleTicks > 50) {
                this.idleTicks = 0;
                this.sheet = loadSheet(this.defId);
            }
            return;
        }
        if (this.frameIndex >= this.sheet.indices.length - 1) {
            switch (this.loopMode) {
                case 0: // wait loopLimit cycles, then restart
                    ++(this.loopCount2);
                    // With playing false, drawInfo shows nothing while cycles are counted.
                    this.playing = false;
                    if (this.loopCount2 >= this.loopLimit) {
                        this.loopCount2 = 0;
                        this.playing = true;
                        this.frameIndex = 0;
                    }
                    return;
                case 1: // loop continuously
                    this.frameIndex = 0;
                    return;
                case 2: // wait loopLimit seconds, then restart
                    this.playing = false;
                    // Checked only when frameCounter is a multiple of 5, and whole elapsed seconds
                    // must exceed loopLimit, so a limit of 2 restarts after 3 seconds.
                    if (MainCanvas.frameCounter % 5 == 0) {
                        if ((game22.MainCanvas.lastTimeMillis - this.lastTickTime) / 1000L > this.loopLimit) {
                            this.lastTickTime = game22.MainCanvas.lastTimeMillis;
                            this.frameIndex = 0;
                            this.playing = true;
                        }
                    }
                    return;
                case 3: // play once
                    return;
                case 4: // restart at random
                    // randomBelow returns 0 for limits of 1 or less, so such a limit restarts on
                    // every call.
                    if (MathUtils.randomBelow(this.loopLimit) == 0) {
                        this.frameIndex = 0;
                        if (this.pendingFrame < 0) {
                            return;
                        }
                        if (MathUtils.randomBelow(this.pendingCount) == 0 && this.isInView()) {
                            break;
                        }
                        return;
                    }
                    else {
                        return;
                    }
            }
            return;
        }
        ++this.frameIndex;
    }

    private static game22.SpriteSet loadSheet(final short id) {
        final String string = String.valueOf(id);
        game22.SpriteSet c;
        // The placeholder is cached before any reply arrives, so repeated calls for this id send
        // no further request.
        if ((c = (game22.SpriteSet)game22.SpriteSet.cache.get(string)) == null) {
            c = new game22.SpriteSet();
            game22.PacketSender3.getInstance().sendShortRaw(id);
            game22.SpriteSet.cache.put(new StringBuffer(String.valueOf(id)).toString(), c);
        }
        return c;
    }

    /**
     * Expects a short sheet id, a short header length, that many header bytes, then the rest as
     * sheet data. Any exception before the set is built returns null; success overwrites the
     * placeholder under the same id string.
     */
    public static game22.SpriteSet parseSheet(final byte[] array) {
        game22.SpriteSet m = null;
        try {
            final ByteArrayInputStream inputStream = new ByteArrayInputStream(array);
            final DataInputStream dataInputStream = new DataInputStream(inputStream);
            final short sheetId = dataInputStream.readShort();
            final byte[] array2 = new byte[dataInputStream.readShort()];
            dataInputStream.read(array2);
            final DataInputStream headerStream = new DataInputStream(new ByteArrayInputStream(array2));
            final byte[] array3 = new byte[dataInputStream.available()];
            dataInputStream.read(array3);
            m = new game22.SpriteSet(headerStream, array3);
            game22.SpriteSet.cache.put(new StringBuffer(String.valueOf(sheetId)).toString(), m);
        }
        catch (final Exception ex) {
        }
        return m;
    }

    public static /*synthetic*/ void clearStatics() {
    }

    static {
        Static.regClass(23);
        initClass();
    }
}
