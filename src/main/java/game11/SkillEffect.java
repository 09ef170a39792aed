/*
 * Plays an animated effect whose data is fetched by id. loadEffect finds the id in the static
 * cache; when it is absent it creates an empty entry and asks the server for it. The entry's data
 * is parsed once cacheEffectData has filled it in. The parsed data gives frame rectangles,
 * sequences of cells split by layer into two lists, and an order of sequence indices. advanceFrame
 * steps through that order according to the play mode. The draw methods paint the current
 * sequence's first list and the overlay methods its second, from the entry's tile sheet, either at
 * a given point or at the stored offset. Until data arrives, every draw or advance call retries
 * the load and does nothing else.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SkillEffect {
    /**
     * Index into sequences of the sequence to draw. In mode 3 it is -1 during the pause between
     * loops, and nothing is drawn then.
     */
    private byte frameIndex;
    /**
     * Position within frameSequence, moved on by advanceFrame.
     */
    private byte frameTick;
    /**
     * One LinkedPair per sequence: onSuccess holds the layer-0 cells and onFailure holds the rest.
     */
    private ObjectList sequences = new ObjectList();
    private FramePart[] frames;
    private byte[][] frameData = new byte[4][];
    /**
     * Order in which sequence indices are shown.
     */
    private byte[] frameSequence;
    private byte[] frameOffsets = new byte[4];
    /**
     * Seconds to wait between loops in mode 3; zero or less restarts at once.
     */
    private byte loopDelay;
    private boolean loaded;
    public short effectId = 0;
    public static KeyValueTable cache;
    /**
     * Play mode: 1 plays once and sets finished, 2 loops until expireTime, 3 loops forever with
     * optional pauses; 0 steps the same way as 1.
     */
    private byte playMode = 0;
    private int offsetX;
    private int offsetY;
    public byte layer;
    /**
     * Smallest MathUtil.tableLookup value over every cell's z; the mode-62 draws lift the effect
     * by 8 when it is at least 50.
     */
    private int casterLevel = 0;
    public boolean finished;
    private long lastLoopTime;
    /**
     * Wall-clock millisecond time after which mode 2 reports finished.
     */
    private long expireTime;

    static {
        Static.regClass(65);
        initStatics();
    }

    public static void initCache() {
        cache = new KeyValueTable();
        // Only the first table is kept; the second is built and discarded.
        new KeyValueTable();
    }

    public static void initStatics() {
        IntList.add(131);
        initCache();
    }

    /**
     * A duration of -1 loops forever, 0 plays once, and a positive value plays for that many
     * milliseconds. Loading starts at once and sends a request if the id is not cached yet.
     */
    public SkillEffect(short effectId, int duration) {
        new ObjectList();
        this.effectId = effectId;
        if (duration == -1) {
            playMode = 3;
        } else if (duration == 0) {
            playMode = 1;
        } else {
            playMode = 2;
            expireTime = System.currentTimeMillis() + (long) duration;
        }
        loadEffect();
    }

    public SkillEffect(short effectId, int duration, byte layer, byte loopDelay) {
        new ObjectList();
        this.effectId = effectId;
        this.layer = layer;
        this.loopDelay = loopDelay;
        if (duration == -1) {
            playMode = 3;
        } else if (duration == 0) {
            playMode = 1;
        } else {
            playMode = 2;
            expireTime = System.currentTimeMillis() + (long) duration;
        }
        loadEffect();
    }

    /**
     * Effect for the draw and drawOverlay overloads that take no position; it plays once at the
     * given offset.
     */
    public SkillEffect(short effectId, int offsetX, int offsetY) {
        new ObjectList();
        this.effectId = effectId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        playMode = 1;
        loadEffect();
    }

    /**
     * Layout: a byte frame count, and for each frame a skipped byte then four unsigned bytes for
     * FramePart. Next comes a short sequence count; each sequence has a byte cell count, and each
     * cell two shorts and a byte, then flip and layer bytes. Then an unsigned-byte order length,
     * three byte-length-prefixed arrays and three offset bytes. A read error stops parsing there
     * and is swallowed, leaving what was read so far.
     */
    private void parseData(byte[] bs) {
        if (bs == null) {
            return;
        }
        DataInputStream stream = null;
        try {
            // Cleared first so a re-parse does not append to earlier sequences.
            sequences.clear();
            frames = null;
            stream = new DataInputStream(new ByteArrayInputStream(bs));
            byte b = stream.readByte();
            frames = new FramePart[(int) b];
            for (int i = 0; i < b; i++) {
                FramePart[] frameDefs = frames;
                stream.readUnsignedByte();
                frameDefs[i] = new FramePart(stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte());
            }
            int minDepth = 10000;
            short sequenceCount = stream.readShort();
            for (int q = 0; q < sequenceCount; q++) {
                byte cellCount = stream.readByte();
                ObjectList list1 = new ObjectList();
                ObjectList list2 = new ObjectList();
                for (int c = 0; c < cellCount; c++) {
                    Position cell = new Position(stream.readShort(), stream.readShort(), stream.readByte());
                    cell.flip = stream.readByte();
                    cell.layer = stream.readByte();
                    if (cell.layer == 0) {
                        list1.add(cell);
                    } else {
                        list2.add(cell);
                    }
                    // Tracks the lowest lookup value over all cells, kept in casterLevel after the
                    // loop.
                    if (MathUtil.tableLookup(cell.z) < minDepth) {
                        minDepth = MathUtil.tableLookup(cell.z);
                    }
                }
                sequences.add(new LinkedPair(list1, list2));
            }
            casterLevel = minDepth;
            short seqLen = (short) stream.readUnsignedByte();
            frameSequence = new byte[seqLen];
            for (int i = 0; i < seqLen; i++) {
                // Each order entry is read as a short but kept as a byte.
                frameSequence[i] = (byte) stream.readShort();
            }
            // One byte of the stream is skipped here.
            stream.readByte();
            byte len0 = stream.readByte();
            frameData[0] = new byte[len0];
            for (int k = 0; k < len0; k++) {
                frameData[0][k] = stream.readByte();
            }
            byte len1 = stream.readByte();
            frameData[1] = new byte[len1];
            for (int k = 0; k < len1; k++) {
                frameData[1][k] = stream.readByte();
            }
            // The third length-prefixed array goes into slot 3; slot 2 is never filled here.
            byte len3 = stream.readByte();
            frameData[3] = new byte[len3];
            for (int k = 0; k < len3; k++) {
                frameData[3][k] = stream.readByte();
            }
            loaded = true;
            // These length-derived offsets only remain if the three reads below fail; otherwise
            // they are overwritten, and the fourth copies the third.
            try {
                frameOffsets[0] = (byte) (frameData[0].length - 7);
                frameOffsets[1] = (byte) (frameData[1].length - 7);
                frameOffsets[2] = (byte) (frameData[3].length - 7);
                frameOffsets[3] = (byte) (frameData[3].length - 7);
            } catch (Exception e) {
            }
            frameOffsets[0] = stream.readByte();
            frameOffsets[1] = stream.readByte();
            frameOffsets[2] = stream.readByte();
            frameOffsets[3] = frameOffsets[2];
        } catch (Exception e) {
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    private void loadEffect() {
        CacheEntry entry;
        // Cache keys are the decimal string of effectId, matching getCurrentImage and
        // cacheEffectData.
        if ((entry = (CacheEntry) cache.get(new StringBuffer(String.valueOf(effectId)).toString())) == null) {
            entry = new CacheEntry();
            cache.put(new StringBuffer(String.valueOf(effectId)).toString(), entry);
            // The empty entry is cached before the request is sent, so each id is requested only
            // once. Later calls find the entry and wait for its data.
            CommandSender.getInstance().sendZeroShortSeven(effectId);
        }
        // Stamp is in whole seconds of the frame clock.
        if (entry != null && entry.data != null) {
            entry.stamp = MainCanvas.lastFrameMillis / 1000L;
            parseData(entry.data);
            loaded = true;
        }
    }

    /**
     * Returns false on the call that performs the load, even if parsing succeeds, so callers skip
     * that one frame.
     */
    private boolean ensureLoaded() {
        if (loaded) {
            return true;
        }
        loadEffect();
        return false;
    }

    public final void draw(Painter painter, int x, int y, int mode) {
        if (!ensureLoaded()) {
            return;
        }
        // In mode 3 a frameIndex of -1 marks the loop pause, and nothing is drawn.
        if (playMode != 3 || frameIndex != -1) {
            // An index past the parsed sequences also draws nothing.
            if (frameIndex >= sequences.size()) {
                return;
            }
            LinkedPair pair = (LinkedPair) sequences.get(frameIndex);
            try {
                ObjectList cells = pair.onSuccess;
                for (int k = 0; k < cells.size(); k++) {
                    Position cell = (Position) cells.get(k);
                    // cell.x picks the frame rectangle, while cell.y shifts the tile horizontally
                    // and cell.z vertically.
                    FramePart frame = frames[cell.x];
                    TileSheet sheet;
                    if ((sheet = getCurrentImage()) == null || sheet.image == null) {
                        continue;
                    }
                    short cellShift = cell.y;
                    int w = frame.width;
                    int h = frame.height;
                    short srcX = frame.srcX;
                    short srcY = frame.srcY;
                    // Clamps the source rectangle to the sheet: a start beyond the edge resets to
                    // 0, and the size is trimmed to fit. Example: 64 columns, srcX 50 and width 20
                    // gives width 14.
                    if (srcX > TileSheet.tileColumns(sheet.image)) {
                        srcX = 0;
                    }
                    if (srcY > TileSheet.tileRows(sheet.image)) {
                        srcY = 0;
                    }
                    if (srcX + w > TileSheet.tileColumns(sheet.image)) {
                        w = TileSheet.tileColumns(sheet.image) - srcX;
                    }
                    if (srcY + h > TileSheet.tileRows(sheet.image)) {
                        h = TileSheet.tileRows(sheet.image) - srcY;
                    }
                    int yShift = 0;
                    // Mode 62 lifts the effect 8 pixels when casterLevel is 50 or more.
                    if (mode == 62 && casterLevel >= 50) {
                        yShift = -8;
                    }
                    // Flip value 1 maps to drawTile transform 2; any other value draws unflipped.
                    painter.drawTile(sheet, srcX, srcY, w, h, cell.flip == 1 ? 2 : 0, x + cellShift, y + cell.z + yShift, 0);
                }
            } catch (Exception e) {
                // An error ends drawing for the rest of this sequence; the built string is not
                // used.
                e.printStackTrace();
                new StringBuffer(" loi tai e  ").append(effectId);
            }
        }
    }

    /**
     * Same as the positioned draw, but at the stored offsets and without the mode-62 lift.
     */
    public final void draw(Painter painter) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode != 3 || frameIndex != -1) {
            if (frameIndex >= sequences.size()) {
                return;
            }
            LinkedPair pair = (LinkedPair) sequences.get(frameIndex);
            try {
                ObjectList cells = pair.onSuccess;
                for (int i = 0; i < cells.size(); i++) {
                    Position cell = (Position) cells.get(i);
                    FramePart frame = frames[cell.x];
                    TileSheet sheet;
                    if ((sheet = getCurrentImage()) == null || sheet.image == null) {
                        continue;
                    }
                    short cellShift = cell.y;
                    int w = frame.width;
                    int h = frame.height;
                    short srcX = frame.srcX;
                    short srcY = frame.srcY;
                    if (srcX > TileSheet.tileColumns(sheet.image)) {
                        srcX = 0;
                    }
                    if (srcY > TileSheet.tileRows(sheet.image)) {
                        srcY = 0;
                    }
                    if (srcX + w > TileSheet.tileColumns(sheet.image)) {
                        w = TileSheet.tileColumns(sheet.image) - srcX;
                    }
                    if (srcY + h > TileSheet.tileRows(sheet.image)) {
                        h = TileSheet.tileRows(sheet.image) - srcY;
                    }
                    painter.drawTile(sheet, srcX, srcY, w, h, cell.flip == 1 ? 2 : 0, offsetX + cellShift, offsetY + cell.z, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuffer(" loi tai e  ").append(effectId);
            }
        }
    }

    /**
     * Paints the second list of cells (non-zero layers) at the given point, with the same clamping
     * and mode-62 lift; errors are dropped silently.
     */
    public final void drawOverlayAt(Painter painter, int x, int y, int mode) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode != 3 || frameIndex != -1) {
            if (frameIndex >= sequences.size()) {
                return;
            }
            LinkedPair pair = (LinkedPair) sequences.get(frameIndex);
            try {
                ObjectList cells = pair.onFailure;
                for (int k = 0; k < cells.size(); k++) {
                    Position cell = (Position) cells.get(k);
                    FramePart frame = frames[cell.x];
                    TileSheet sheet;
                    if ((sheet = getCurrentImage()) == null || sheet.image == null) {
                        continue;
                    }
                    short cellShift = cell.y;
                    int w = frame.width;
                    int h = frame.height;
                    short srcX = frame.srcX;
                    short srcY = frame.srcY;
                    if (srcX > TileSheet.tileColumns(sheet.image)) {
                        srcX = 0;
                    }
                    if (srcY > TileSheet.tileRows(sheet.image)) {
                        srcY = 0;
                    }
                    if (srcX + w > TileSheet.tileColumns(sheet.image)) {
                        w = TileSheet.tileColumns(sheet.image) - srcX;
                    }
                    if (srcY + h > TileSheet.tileRows(sheet.image)) {
                        h = TileSheet.tileRows(sheet.image) - srcY;
                    }
                    int yShift = 0;
                    if (mode == 62 && casterLevel >= 50) {
                        yShift = -8;
                    }
                    painter.drawTile(sheet, srcX, srcY, w, h, cell.flip == 1 ? 2 : 0, x + cellShift, y + cell.z + yShift, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Paints the second list at the stored offsets; errors are dropped silently.
     */
    public final void drawOverlay(Painter painter) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode != 3 || frameIndex != -1) {
            if (frameIndex >= sequences.size()) {
                return;
            }
            LinkedPair pair = (LinkedPair) sequences.get(frameIndex);
            try {
                ObjectList cells = pair.onFailure;
                for (int i = 0; i < cells.size(); i++) {
                    Position cell = (Position) cells.get(i);
                    FramePart frame = frames[cell.x];
                    TileSheet sheet;
                    if ((sheet = getCurrentImage()) == null || sheet.image == null) {
                        continue;
                    }
                    short cellShift = cell.y;
                    int w = frame.width;
                    int h = frame.height;
                    short srcX = frame.srcX;
                    short srcY = frame.srcY;
                    if (srcX > TileSheet.tileColumns(sheet.image)) {
                        srcX = 0;
                    }
                    if (srcY > TileSheet.tileRows(sheet.image)) {
                        srcY = 0;
                    }
                    if (srcX + w > TileSheet.tileColumns(sheet.image)) {
                        w = TileSheet.tileColumns(sheet.image) - srcX;
                    }
                    if (srcY + h > TileSheet.tileRows(sheet.image)) {
                        h = TileSheet.tileRows(sheet.image) - srcY;
                    }
                    painter.drawTile(sheet, srcX, srcY, w, h, cell.flip == 1 ? 2 : 0, offsetX + cellShift, offsetY + cell.z, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Refreshes the entry's stamp and returns its sheet. It relies on loadEffect having already
     * cached an entry for effectId.
     */
    private TileSheet getCurrentImage() {
        CacheEntry entry;
        (entry = (CacheEntry) cache.get(new StringBuffer(String.valueOf(effectId)).toString())).stamp = MainCanvas.lastFrameMillis / 1000L;
        return entry.image;
    }

    /**
     * Layout: a short id, a short data length, that many data bytes, and the rest as image bytes
     * decoded by TileSheet.fromBytes. Only an entry already created by loadEffect is updated; for
     * any other id it returns null. The raw bytes are still stored under "DataSkillEff" plus the
     * id. A read error before that returns whatever entry was found.
     */
    public static CacheEntry cacheEffectData(byte[] bs) {
        CacheEntry entry = null;
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream reader = new DataInputStream(stream);
            short id = reader.readShort();
            byte[] data = new byte[reader.readShort()];
            reader.read(data);
            byte[] image = new byte[reader.available()];
            reader.read(image);
            if ((entry = (CacheEntry) cache.get(new StringBuffer(String.valueOf(id)).toString())) != null) {
                entry.data = data;
                entry.image = TileSheet.fromBytes(image);
                entry.stamp = MainCanvas.lastFrameMillis / 1000L;
            }
            try {
                MathUtil.storeData("DataSkillEff".concat(String.valueOf(id)), bs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return entry;
    }

    public final void advanceFrame() {
        if (!ensureLoaded()) {
            return;
        }
        // With no sequences there is nothing to step through.
        if (sequences.size() <= 0) {
            return;
        }
        try {
            switch (playMode) {
                // Example with an order of length 3: ticks go 1, 2, then 3 wraps to 0 and sets
                // finished, and the order keeps playing from the start.
                case 0:
                    frameTick++;
                    if (frameTick >= frameSequence.length) {
                        finished = true;
                        frameTick = 0;
                    }
                    frameIndex = frameSequence[frameTick];
                    return;
                case 1:
                    frameTick++;
                    if (frameTick >= frameSequence.length) {
                        frameTick = 0;
                        finished = true;
                    }
                    frameIndex = frameSequence[frameTick];
                    return;
                // Loops through the order; finished is set on the first advance after expireTime,
                // independent of where the loop is.
                case 2:
                    frameTick++;
                    if (frameTick >= frameSequence.length) {
                        frameTick = 0;
                    }
                    if (expireTime - System.currentTimeMillis() < 0L) {
                        finished = true;
                    }
                    frameIndex = frameSequence[frameTick];
                    return;
                // The tick may reach the order length, where frameIndex becomes -1 for a blank
                // step. On the next step the loop restarts, or with a positive loopDelay it holds
                // until more than loopDelay seconds have passed since lastLoopTime. Because
                // lastLoopTime starts at 0, the first restart happens at once.
                case 3:
                    frameTick++;
                    if (frameTick > frameSequence.length) {
                        if (loopDelay > 0) {
                            if (System.currentTimeMillis() - lastLoopTime > (long) (loopDelay * 1000)) {
                                lastLoopTime = System.currentTimeMillis();
                                frameTick = 0;
                            } else {
                                frameTick = (byte) frameSequence.length;
                            }
                        } else {
                            frameTick = 0;
                        }
                    }
                    if (frameTick < frameSequence.length) {
                        frameIndex = frameSequence[frameTick];
                        return;
                    }
                    frameIndex = -1;
                    return;
                default:
                    break;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * After this, any load needs initCache to run again.
     */
    public static void clearStatics() {
        cache = null;
    }
}
