/*
 * Plays a cell-based sprite animation whose frame data and image are fetched by id and held in a
 * static cache shared by all instances. Construction calls loadSkill. That either parses cached
 * bytes or leaves an empty cache entry and sends a request. loadSkillData later fills that entry
 * from the response, and the next isLoaded call picks it up. Each frame set splits its cells into
 * two lists: drawAt draws the first, drawAtOrigin and drawFrameOffset the second. advanceFrame
 * moves through the frame sequence according to a play mode chosen from the duration argument, and
 * every draw method reads the resulting currentFrame.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class AnimatedSprite2 {
    /**
     * Index into frameSet taken from frameSequence. In mode 3 it is -1 while the sequence is past
     * its end, which makes every draw method return early.
     */
    private byte currentFrame;
    /**
     * Position within frameSequence. It starts at 0, but each advance increments before reading,
     * so index 0 is first shown only after a wrap.
     */
    private short frameIndex;
    /**
     * One ListPair per frame set: the first list holds cells whose flags byte was 0, the second
     * holds all others.
     */
    private ObjectList frameSet = new ObjectList();
    /**
     * Source rectangles indexed by a cell's depth value; an out-of-range depth throws inside the
     * draw loops and is caught there.
     */
    private FrameTable[] cells;
    /**
     * parseData fills only slots 0, 1 and 3; slot 2 stays null.
     */
    private byte[][] pixelData;
    private byte[] frameSequence;
    /**
     * Filled at the end of parseData from three stream bytes, with slot 3 copying slot 2.
     */
    private byte[] cellOffsets = new byte[4];
    /**
     * In mode 3, the minimum pause in seconds before the sequence restarts after its end; 0 or
     * less restarts at once.
     */
    private byte loopSeconds;
    private boolean loaded;
    public short skillId = 0;
    /**
     * Keyed by the decimal string of the skill id. Holds a CacheEntry with frame bytes, image and
     * last-use time in seconds.
     */
    public static ObjectMap skillCache;
    /**
     * Mode 1 wraps and sets finished at each end of the sequence, 2 loops until playUntil, and 3
     * plays, hides, then restarts. advanceFrame handles 0 like 1.
     */
    private byte playMode = 0;
    private int originX;
    private int originY;
    public byte group;
    /**
     * Smallest absolute cell top across all frame sets, or 10000 if there are no cells. The offset
     * draw methods lift the sprite 8 pixels in mode 62 when it is 50 or more.
     */
    private int level = 0;
    public boolean finished;
    /**
     * Zero until the first timed restart. With loopSeconds set, the first pass past the end
     * therefore restarts at once, because the elapsed time is huge.
     */
    private long loopStart;
    /**
     * Wall-clock deadline in milliseconds used by mode 2.
     */
    private long playUntil;

    static {
        Static.regClass(65);
        initStatics();
    }

    /**
     * Replaces the cache, dropping all loaded data. It must have run before any instance is built,
     * since loadSkill dereferences skillCache.
     */
    public static void resetCache() {
        skillCache = new ObjectMap();
        new ObjectMap();
    }

    public static void initStatics() {
        Class229.add(131);
        resetCache();
    }

    /**
     * Duration -1 selects looping mode 3, 0 selects mode 1, and any other value selects mode 2,
     * timed from now. The origin stays at 0, 0.
     */
    public AnimatedSprite2(short skillId, int duration) {
        new ObjectList();
        this.pixelData = new byte[4][];
        this.skillId = 3;
        if (duration == -1) {
            this.playMode = 3;
        } else if (duration == 0) {
            this.playMode = 1;
        } else {
            this.playMode = 2;
            // A duration of 1500 at time T makes advanceFrame set finished on its first call after
            // T + 1500.
            this.playUntil = System.currentTimeMillis() + duration;
        }
        this.loadSkill();
    }

    /**
     * Uses the same duration mapping as the two-argument form, and also stores the group tag and
     * the mode-3 pause length.
     */
    public AnimatedSprite2(short skillId, int duration, byte group, byte loopSeconds) {
        new ObjectList();
        this.pixelData = new byte[4][];
        this.skillId = skillId;
        this.group = group;
        this.loopSeconds = loopSeconds;
        if (duration == -1) {
            this.playMode = 3;
        } else if (duration == 0) {
            this.playMode = 1;
        } else {
            this.playMode = 2;
            this.playUntil = System.currentTimeMillis() + duration;
        }
        this.loadSkill();
    }

    /**
     * Always uses mode 1 and is drawn relative to the given origin by drawAt(Canvas2D) and
     * drawAtOrigin.
     */
    public AnimatedSprite2(short skillId, int originX, int originY) {
        new ObjectList();
        this.pixelData = new byte[4][];
        this.skillId = skillId;
        this.originX = originX;
        this.originY = originY;
        this.playMode = 1;
        this.loadSkill();
    }

    /**
     * Reads, in order: a frame table, the frame sets with their cells, the frame sequence, three
     * byte arrays and three offset bytes. Any read failure ends parsing silently and keeps
     * whatever was filled so far. loaded is set once the byte arrays are read, so a stream that
     * runs short only in the trailing offsets still counts as loaded.
     */
    private void parseData(byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream stream = null;
        try {
            // Clearing first makes a second parse replace the frame sets rather than append to
            // them.
            this.frameSet.clear();
            this.cells = null;
            stream = new DataInputStream(new ByteArrayInputStream(data));
            // Counts are signed bytes. A frame count of 128 or more reads as negative, and the
            // array allocation then throws, which stops parsing.
            byte frameCount = stream.readByte();
            this.cells = new FrameTable[frameCount];
            for (int f = 0; f < frameCount; f++) {
                FrameTable[] table = this.cells;
                // leading byte of each entry is skipped
                stream.readUnsignedByte();
                table[f] = new FrameTable(stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte());
            }
            // Starting high means the first cell always replaces it.
            int minDepth = 10000;
            short setCount = stream.readShort();
            for (int s = 0; s < setCount; s++) {
                byte cellCount = stream.readByte();
                ObjectList leftCells = new ObjectList();
                ObjectList topCells = new ObjectList();
                for (int c = 0; c < cellCount; c++) {
                    Area cell = new Area(stream.readShort(), stream.readShort(), stream.readByte());
                    cell.kind = stream.readByte();
                    cell.flags = stream.readByte();
                    // Flags 0 sends the cell to the list drawn by drawAt; any other value sends it
                    // to the list drawn by drawAtOrigin and drawFrameOffset.
                    if (cell.flags == 0) {
                        leftCells.add(cell);
                    } else {
                        topCells.add(cell);
                    }
                    if (Trig.abs(cell.top) < minDepth) {
                        minDepth = Trig.abs(cell.top);
                    }
                }
                this.frameSet.add(new ListPair(leftCells, topCells));
            }
            this.level = minDepth;
            // The length is an unsigned byte (0 to 255). Each entry is stored as a short and
            // narrowed to a byte here, which keeps only its low 8 bits.
            short len = (short) stream.readUnsignedByte();
            this.frameSequence = new byte[len];
            for (int k = 0; k < len; k++) {
                this.frameSequence[k] = (byte) stream.readShort();
            }
            // One byte between the sequence and the byte arrays is read and discarded so the
            // following reads stay aligned.
            stream.readByte();
            byte count0 = stream.readByte();
            this.pixelData[0] = new byte[count0];
            for (int i = 0; i < count0; i++) {
                this.pixelData[0][i] = stream.readByte();
            }
            byte count1 = stream.readByte();
            this.pixelData[1] = new byte[count1];
            for (int i = 0; i < count1; i++) {
                this.pixelData[1][i] = stream.readByte();
            }
            byte count3 = stream.readByte();
            this.pixelData[3] = new byte[count3];
            for (int i = 0; i < count3; i++) {
                this.pixelData[3][i] = stream.readByte();
            }
            this.loaded = true;
            try {
                // These defaults are overwritten just below by bytes from the stream. They remain
                // only where the stream ends before the matching byte.
                this.cellOffsets[0] = (byte) (this.pixelData[0].length - 7);
                this.cellOffsets[1] = (byte) (this.pixelData[1].length - 7);
                this.cellOffsets[2] = (byte) (this.pixelData[3].length - 7);
                this.cellOffsets[3] = (byte) (this.pixelData[3].length - 7);
            } catch (Exception e) {
            }
            this.cellOffsets[0] = stream.readByte();
            this.cellOffsets[1] = stream.readByte();
            this.cellOffsets[2] = stream.readByte();
            // Slot 3 has no byte of its own and mirrors slot 2.
            this.cellOffsets[3] = this.cellOffsets[2];
        } catch (Exception e) {
        } finally {
            try {
                // Failures while closing are ignored.
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A missing entry is created empty and the id is requested once; later calls find the empty
     * entry and send nothing more, so loading waits for loadSkillData to fill entry.data. When
     * data is present it is parsed, and loaded is set even if parsing stopped early.
     */
    private void loadSkill() {
        CacheEntry entry;
        if ((entry = (CacheEntry) skillCache.get(new StringBuffer(String.valueOf(this.skillId)).toString())) == null) {
            entry = new CacheEntry();
            skillCache.put(new StringBuffer(String.valueOf(this.skillId)).toString(), entry);
            OutgoingPackets.getInstance().sendShortZeroPrefix(this.skillId);
        }
        if (entry != null && entry.data != null) {
            // lastUsed is kept in whole seconds of the tick clock.
            entry.lastUsed = MainCanvas.lastTickMillis / 1000L;
            this.parseData(entry.data);
            this.loaded = true;
        }
    }

    /**
     * Returns false on the call that performs the load, even when it succeeds, so drawing and
     * advancing start on the next call.
     */
    private boolean isLoaded() {
        if (this.loaded) {
            return true;
        }
        this.loadSkill();
        return false;
    }

    /**
     * Draws the first cell list of the current frame at originX, originY plus each cell's left and
     * top. On an error the stack trace is printed and the rest of the frame is skipped.
     */
    public final void drawAt(Canvas2D c) {
        if (!this.isLoaded()) {
            return;
        }
        if (this.playMode == 3 && this.currentFrame == -1) {
            return;
        }
        if (this.currentFrame < this.frameSet.size()) {
            ListPair pair = (ListPair) this.frameSet.get(this.currentFrame);
            try {
                ObjectList cellList = pair.first;
                for (int i = 0; i < cellList.size(); i++) {
                    Area cell = (Area) cellList.get(i);
                    FrameTable table = this.cells[cell.depth];
                    ScalableImage image;
                    if ((image = this.currentRenderData()) != null && image.image != null) {
                        short left = cell.left;
                        int width = table.width;
                        int height = table.height;
                        short srcX = table.offsetX;
                        short srcY = table.offsetY;
                        // An offset past the image edge falls back to 0, then width and height are
                        // trimmed to fit. With a scaled width of 64, offsetX 50 and width 20, the
                        // drawn width becomes 14.
                        if (srcX > ScalableImage.getScaledWidth(image.image)) {
                            srcX = 0;
                        }
                        if (srcY > ScalableImage.getScaledHeight(image.image)) {
                            srcY = 0;
                        }
                        if (srcX + width > ScalableImage.getScaledWidth(image.image)) {
                            width = ScalableImage.getScaledWidth(image.image) - srcX;
                        }
                        if (srcY + height > ScalableImage.getScaledHeight(image.image)) {
                            height = ScalableImage.getScaledHeight(image.image) - srcY;
                        }
                        // Cell kind 1 passes transform 2 to drawRegion; any other kind passes 0.
                        c.drawRegion(image, srcX, srcY, width, height, cell.kind == 1 ? 2 : 0, this.originX + left, this.originY + cell.top, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The built string is discarded; only the stack trace is output.
                new StringBuffer(" loi tai e  ").append(this.skillId);
            }
        }
    }

    /**
     * Works like drawAt(Canvas2D) but anchors at x, y instead of the stored origin.
     */
    public final void drawAt(Canvas2D c, int x, int y, int mode) {
        if (!this.isLoaded()) {
            return;
        }
        if (this.playMode == 3 && this.currentFrame == -1) {
            return;
        }
        if (this.currentFrame < this.frameSet.size()) {
            ListPair pair = (ListPair) this.frameSet.get(this.currentFrame);
            try {
                ObjectList cellList = pair.first;
                for (int i = 0; i < cellList.size(); i++) {
                    Area cell = (Area) cellList.get(i);
                    FrameTable table = this.cells[cell.depth];
                    ScalableImage image;
                    if ((image = this.currentRenderData()) != null && image.image != null) {
                        short left = cell.left;
                        int width = table.width;
                        int height = table.height;
                        short srcX = table.offsetX;
                        short srcY = table.offsetY;
                        if (srcX > ScalableImage.getScaledWidth(image.image)) {
                            srcX = 0;
                        }
                        if (srcY > ScalableImage.getScaledHeight(image.image)) {
                            srcY = 0;
                        }
                        if (srcX + width > ScalableImage.getScaledWidth(image.image)) {
                            width = ScalableImage.getScaledWidth(image.image) - srcX;
                        }
                        if (srcY + height > ScalableImage.getScaledHeight(image.image)) {
                            height = ScalableImage.getScaledHeight(image.image) - srcY;
                        }
                        int dy = 0;
                        // For example, with mode 62 and a smallest cell offset of 50, every cell
                        // is drawn 8 pixels higher.
                        if (mode == 62 && this.level >= 50) {
                            dy = -8;
                        }
                        c.drawRegion(image, srcX, srcY, width, height, cell.kind == 1 ? 2 : 0, x + left, y + cell.top + dy, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuffer(" loi tai e  ").append(this.skillId);
            }
        }
    }

    /**
     * Draws the second cell list at the stored origin. Unlike drawAt, it swallows failures without
     * output.
     */
    public final void drawAtOrigin(Canvas2D c) {
        if (!this.isLoaded()) {
            return;
        }
        if (this.playMode == 3 && this.currentFrame == -1) {
            return;
        }
        if (this.currentFrame < this.frameSet.size()) {
            ListPair pair = (ListPair) this.frameSet.get(this.currentFrame);
            try {
                ObjectList cellList = pair.second;
                for (int i = 0; i < cellList.size(); i++) {
                    Area cell = (Area) cellList.get(i);
                    FrameTable table = this.cells[cell.depth];
                    ScalableImage image;
                    if ((image = this.currentRenderData()) != null && image.image != null) {
                        short left = cell.left;
                        int width = table.width;
                        int height = table.height;
                        short srcX = table.offsetX;
                        short srcY = table.offsetY;
                        if (srcX > ScalableImage.getScaledWidth(image.image)) {
                            srcX = 0;
                        }
                        if (srcY > ScalableImage.getScaledHeight(image.image)) {
                            srcY = 0;
                        }
                        if (srcX + width > ScalableImage.getScaledWidth(image.image)) {
                            width = ScalableImage.getScaledWidth(image.image) - srcX;
                        }
                        if (srcY + height > ScalableImage.getScaledHeight(image.image)) {
                            height = ScalableImage.getScaledHeight(image.image) - srcY;
                        }
                        c.drawRegion(image, srcX, srcY, width, height, cell.kind == 1 ? 2 : 0, this.originX + left, this.originY + cell.top, 0);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws the second cell list at x, y, with the same mode 62 lift as the four-argument drawAt.
     * Failures are swallowed.
     */
    public final void drawFrameOffset(Canvas2D c, int x, int y, int mode) {
        if (!this.isLoaded()) {
            return;
        }
        if (this.playMode == 3 && this.currentFrame == -1) {
            return;
        }
        if (this.currentFrame < this.frameSet.size()) {
            ListPair pair = (ListPair) this.frameSet.get(this.currentFrame);
            try {
                ObjectList cellList = pair.second;
                for (int i = 0; i < cellList.size(); i++) {
                    Area cell = (Area) cellList.get(i);
                    FrameTable table = this.cells[cell.depth];
                    ScalableImage image;
                    if ((image = this.currentRenderData()) != null && image.image != null) {
                        short left = cell.left;
                        int width = table.width;
                        int height = table.height;
                        short srcX = table.offsetX;
                        short srcY = table.offsetY;
                        if (srcX > ScalableImage.getScaledWidth(image.image)) {
                            srcX = 0;
                        }
                        if (srcY > ScalableImage.getScaledHeight(image.image)) {
                            srcY = 0;
                        }
                        if (srcX + width > ScalableImage.getScaledWidth(image.image)) {
                            width = ScalableImage.getScaledWidth(image.image) - srcX;
                        }
                        if (srcY + height > ScalableImage.getScaledHeight(image.image)) {
                            height = ScalableImage.getScaledHeight(image.image) - srcY;
                        }
                        int dy = 0;
                        if (mode == 62 && this.level >= 50) {
                            dy = -8;
                        }
                        c.drawRegion(image, srcX, srcY, width, height, cell.kind == 1 ? 2 : 0, x + left, y + cell.top + dy, 0);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Refreshes the entry's last-use time on each call, so every drawn cell counts as a use. It
     * relies on the entry that loadSkill placed in the cache still being there.
     */
    private ScalableImage currentRenderData() {
        CacheEntry entry;
        (entry = (CacheEntry) skillCache.get(new StringBuffer(String.valueOf(this.skillId)).toString())).lastUsed = MainCanvas.lastTickMillis / 1000L;
        return entry.image;
    }

    /**
     * The layout is a short skill id, a short length, that many frame bytes, then every remaining
     * byte as image data. The entry is filled only if loadSkill already created one for that id;
     * otherwise null is returned, but the whole buffer is still written to a file named after the
     * id. A failure before the lookup returns null.
     */
    public static CacheEntry loadSkillData(byte[] data) {
        CacheEntry entry = null;
        try {
            ByteArrayInputStream raw = new ByteArrayInputStream(data);
            DataInputStream input;
            short skillId = (input = new DataInputStream(raw)).readShort();
            byte[] frameBytes = new byte[input.readShort()];
            input.read(frameBytes);
            byte[] imageBytes = new byte[input.available()];
            input.read(imageBytes);
            if ((entry = (CacheEntry) skillCache.get(new StringBuffer(String.valueOf(skillId)).toString())) != null) {
                entry.data = frameBytes;
                entry.image = ScalableImage.fromBytes(imageBytes);
                entry.lastUsed = MainCanvas.lastTickMillis / 1000L;
            }
            try {
                Trig.writeFile("DataSkillEff".concat(String.valueOf(skillId)), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return entry;
    }

    /**
     * With an empty frameSet nothing moves. A failed index read, such as one on an empty sequence,
     * is swallowed.
     */
    public final void advanceFrame() {
        if (!this.isLoaded()) {
            return;
        }
        if (this.frameSet.size() > 0) {
            try {
                switch (this.playMode) {
                    case 0:
                        // With a sequence of length 3, successive calls use indices 1 and 2; then
                        // 3 wraps to 0 and sets finished.
                        ++this.frameIndex;
                        if (this.frameIndex >= this.frameSequence.length) {
                            this.finished = true;
                            this.frameIndex = 0;
                        }
                        this.currentFrame = this.frameSequence[this.frameIndex];
                        break;
                    case 1:
                        ++this.frameIndex;
                        if (this.frameIndex >= this.frameSequence.length) {
                            this.frameIndex = 0;
                            this.finished = true;
                        }
                        this.currentFrame = this.frameSequence[this.frameIndex];
                        break;
                    case 2:
                        // The animation keeps looping past the deadline; finished only signals
                        // that the deadline has passed.
                        ++this.frameIndex;
                        if (this.frameIndex >= this.frameSequence.length) {
                            this.frameIndex = 0;
                        }
                        if (this.playUntil - System.currentTimeMillis() < 0L) {
                            this.finished = true;
                        }
                        this.currentFrame = this.frameSequence[this.frameIndex];
                        break;
                    case 3:
                        // With length 4 and no pause, indices 1 to 3 show frames and 4 hides the
                        // sprite (currentFrame -1). Then 5 exceeds the length and resets to 0,
                        // which shows the first frame. With loopSeconds set, the index stays at 5
                        // and the sprite stays hidden until the pause has passed since the last
                        // restart.
                        if (this.frameIndex <= this.frameSequence.length) {
                            ++this.frameIndex;
                        }
                        if (this.frameIndex > this.frameSequence.length) {
                            if (this.loopSeconds > 0) {
                                if (System.currentTimeMillis() - this.loopStart > this.loopSeconds * 1000) {
                                    this.loopStart = System.currentTimeMillis();
                                    this.frameIndex = 0;
                                }
                            } else {
                                this.frameIndex = 0;
                            }
                        }
                        if (this.frameIndex < this.frameSequence.length) {
                            this.currentFrame = this.frameSequence[this.frameIndex];
                            break;
                        }
                        this.currentFrame = -1;
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * After this, loadSkill and currentRenderData fail until resetCache runs again.
     */
    public static void clearStatics() {
        skillCache = null;
    }
}
