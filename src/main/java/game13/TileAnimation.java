/*
 * Each animation takes its position from tile coordinates times GameMap.tileSize and shares frame
 * data with others through SpriteSheet.cache. reset advances one frame per call, and drawPanel
 * draws the parts of the current frame. When a sheet is not yet known, loadTileSet caches an empty
 * placeholder and requests the data. parseTileSet later stores the real sheet under the same key,
 * and reset picks it up on its next periodic retry.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// Map decoration animations built from a ';'-separated spec; after the last frame
// they loop, pause, wait or restart at random depending on their mode.
public final class TileAnimation extends MapObject {

    private SpriteSheet tileSet;
    private int loopCount = 0;
    private boolean playing = true;
    private int playMode;
    /**
     * Its meaning depends on playMode: a count of calls for mode 0, seconds for mode 2, and
     * 1-in-loopLimit odds for mode 4.
     */
    private int loopLimit;
    /**
     * Time of the last mode 2 restart, starting at construction.
     */
    private long lastTickTime;
    private int linkedIndex = -1;
    private int linkedTarget = -1;
    /**
     * Counts calls made while the sheet has no palette, and after 51 of them the cache is looked
     * up again.
     */
    private int idleTicks;

    static {
        Static.regClass(23);
        staticInit();
    }

    public static void initFields() {
    }

    public static void staticInit() {
        InitTrace.mark(106);
        initFields();
    }

    /**
     * Spec fields in order are type id, sprite id, tile x, tile y, draw offset x and y, play mode
     * and loop limit; fewer than eight parts or non-numeric text throws.
     */
    public TileAnimation(String spec) {
        this.mode = 1;
        String[] parts = Fonts.split(spec, ";");
        this.typeId = Short.parseShort(parts[0]);
        this.spriteId = Short.parseShort(parts[1]);
        this.originX = Integer.parseInt(parts[2]) * GameMap.tileSize;
        this.originY = Integer.parseInt(parts[3]) * GameMap.tileSize;
        this.drawOffsetX = Integer.parseInt(parts[4]);
        this.drawOffsetY = Integer.parseInt(parts[5]);
        this.playMode = Integer.parseInt(parts[6]);
        this.loopLimit = Integer.parseInt(parts[7]);
        this.widthHint = 70;
        this.heightHint = 70;
        this.depth = this.originY;
        this.tileSet = loadTileSet(this.spriteId);
        this.lastTickTime = GameScreen3.lastClockMillis;
        this.playing = true;
    }

    /**
     * Draws nothing while the sheet is a placeholder without a palette or while a pause mode has
     * hidden it. indices maps frameIndex to a frame, and each of that frame's parts is looked up
     * in entries by its key as a string. Parts with no entry are skipped, and the rest are placed
     * at origin plus draw offset plus the part's own dx and dy.
     */
    public void drawPanel(GfxContext g) {
        if (this.tileSet == null || this.tileSet.palette == null || !this.playing) {
            return;
        }
        short frame = this.tileSet.indices[this.frameIndex];
        int elements = this.tileSet.frames[frame].parts.length;
        for (int e = 0; e < elements; e++) {
            Attributes seg = (Attributes) this.tileSet.entries.get(
                this.tileSet.frames[frame].parts[e].key + "");
            if (seg != null) {
                g.drawRegion(this.tileSet.palette,
                    seg.second, seg.third, seg.fourth, seg.fifth, 0,
                    this.originX + this.drawOffsetX + this.tileSet.frames[frame].parts[e].dx,
                    this.originY + this.drawOffsetY + this.tileSet.frames[frame].parts[e].dy, 0);
            }
        }
    }

    /**
     * Only at the last frame does playMode decide what happens next; before that each call just
     * steps forward.
     */
    public void reset() {
        if (this.tileSet == null || this.tileSet.palette == null) {
            this.idleTicks++;
            if (this.idleTicks > 50) {
                this.idleTicks = 0;
                this.tileSet = loadTileSet(this.spriteId);
            }
            return;
        }
        if (this.frameIndex < this.tileSet.indices.length - 1) {
            this.frameIndex++;
            return;
        }
        switch (this.playMode) {
            case 0: // pause for loopLimit ticks, then restart
                this.loopCount++;
                this.playing = false;
                // With loopLimit 3 the animation is hidden after the first two calls and restarts
                // at frame 0 on the third.
                if (this.loopCount >= this.loopLimit) {
                    this.loopCount = 0;
                    this.playing = true;
                    this.frameIndex = 0;
                }
                break;
            case 1: // loop forever
                this.frameIndex = 0;
                break;
            case 2: { // pause a number of seconds between runs
                this.playing = false;
                long elapsedSec = (GameScreen3.lastClockMillis - this.lastTickTime) / 1000L;
                // The restart is tested only when frameCounter is a multiple of 5, and only after
                // more than loopLimit whole seconds since the last restart.
                if (GameScreen3.frameCounter % 5 == 0 && elapsedSec > (long) this.loopLimit) {
                    this.lastTickTime = GameScreen3.lastClockMillis;
                    this.frameIndex = 0;
                    this.playing = true;
                }
                break;
            }
            case 3: // hold the last frame
                break;
            case 4: // restart at random
                // A loopLimit of 1 or less makes randomBelow return 0, so the animation then
                // restarts on every call.
                if (MathUtil.randomBelow(this.loopLimit) == 0) {
                    this.frameIndex = 0;
                    if (this.linkedIndex >= 0 && MathUtil.randomBelow(this.linkedTarget) == 0 && overlapsPlayer()) {
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Cache keys are the sheet id as a decimal string; only the first lookup of an id sends the
     * request, since later lookups find the placeholder.
     */
    private static SpriteSheet loadTileSet(short sheetId) {
        SpriteSheet item = (SpriteSheet) SpriteSheet.cache.get(sheetId + "");
        if (item == null) {
            // an empty sheet is cached until the requested data arrives
            item = new SpriteSheet();
            MessageSender.getInstance().sendShortC(sheetId);
            SpriteSheet.cache.put(sheetId + "", item);
        }
        return item;
    }

    /**
     * Byte layout is a short id, a short length, that many bytes of tile info, and then every
     * remaining byte as image data. On any exception it returns null without storing anything in
     * the cache.
     */
    public static SpriteSheet parseTileSet(byte[] data) {
        SpriteSheet item = null;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            String id = in.readShort() + "";
            int infoLen = in.readShort();
            byte[] tileInfo = new byte[infoLen];
            in.read(tileInfo);

            DataInputStream tileInfoIn = new DataInputStream(new ByteArrayInputStream(tileInfo));
            byte[] imageInfo = new byte[in.available()];
            in.read(imageInfo);

            item = new SpriteSheet(tileInfoIn, imageInfo);
            SpriteSheet.cache.put(id, item);
        } catch (Exception e) {
        }
        return item;
    }

    public static void clearStatics() {
    }
}
