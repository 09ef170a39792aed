/*
 * Decodes and plays a cell-based animation whose description and image come from the static cache,
 * keyed by the id as a decimal string. Construction calls load, which creates an empty cache entry
 * and sends one request when the id is missing. loadEffect later fills that entry from a received
 * packet, and every draw or advance call retries load through ensureLoaded until data is present.
 * parse turns the data into frame rectangles, groups of cells and a frame sequence. advance walks
 * the sequence according to the mode, and the four draw methods render the current group's base or
 * overlay cells from the entry's image.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Animation {
    /**
     * Index into groups of the group being drawn; advance sets it only from the sequence, and -1
     * in mode 3 means nothing is drawn.
     */
    private byte frame;
    /**
     * Position in sequence; advance increments it before reading, so sequence[0] is shown only
     * after the first wrap.
     */
    private byte cursor;
    /**
     * One ObjectPair per parsed group: first holds cells whose flags byte was 0, and second holds
     * the other cells, which only the overlay methods draw.
     */
    private ObjectList groups = new ObjectList();
    private FrameTable[] frameInfos;
    /**
     * parse fills indexes 0, 1 and 3 from the data; index 2 is never read into.
     */
    private byte[][] frameLists = new byte[4][];
    private byte[] sequence;
    private byte[] offsets = new byte[4];
    /**
     * Pause in seconds between passes in mode 3; 0 or less restarts at once.
     */
    private byte loopSeconds;
    private boolean loaded;
    public short id = 0;
    public static KeyValueStore cache;
    /**
     * Playback mode chosen by the constructors from the duration: -1 gives 3 (repeat), 0 gives 1
     * (one pass, then finished), and a positive value gives 2 (loop until expireAt).
     */
    private byte mode = 0;
    private int offsetX;
    private int offsetY;
    public byte sheetId;
    /**
     * Smallest absolute cell y found by parse, starting from 10000; drawAt and drawOverlayAt use
     * it to lift cells by 8.
     */
    private int level = 0;
    /**
     * advance sets this when a pass in mode 0 or 1 wraps, or when mode 2 time runs out; it is
     * never cleared here.
     */
    public boolean finished;
    /**
     * Time of the last restart in mode 3; because it starts at 0, the first wait after a pass ends
     * at once.
     */
    private long loopStart;
    private long expireAt;

    public static void initCache() {
        cache = new KeyValueStore();
        new KeyValueStore();
    }

    static { Static.regClass(65); cinitclone(); }

    public static void cinitclone() {
        IntCollector.add(131);

        initCache();
    }

    public Animation(short id, int duration) {
        new ObjectList();
        this.id = 3;
        if (duration == -1) {
            this.mode = 3;
        } else if (duration == 0) {
            this.mode = 1;
        } else {
            this.mode = 2;
            // Wall-clock deadline: a duration of 3000 sets it three seconds from now, and advance
            // flags finished on the first step after it.
            this.expireAt = System.currentTimeMillis() + duration;
        }
        load();
    }

    /**
     * Same duration rules as the mode field, plus the sheet id and the pause used between mode-3
     * passes.
     */
    public Animation(short id, int duration, byte sheetId, byte loopSeconds) {
        new ObjectList();
        this.id = id;
        this.sheetId = sheetId;
        this.loopSeconds = loopSeconds;
        if (duration == -1) {
            this.mode = 3;
        } else if (duration == 0) {
            this.mode = 1;
        } else {
            this.mode = 2;
            this.expireAt = System.currentTimeMillis() + duration;
        }
        load();
    }

    /**
     * Places the animation at a fixed offset for drawAll and drawOverlay and plays it as a single
     * pass (mode 1).
     */
    public Animation(short id, int x, int y) {
        new ObjectList();
        this.id = id;
        this.offsetX = x;
        this.offsetY = y;
        this.mode = 1;
        load();
    }

    /**
     * Reads, in order: a byte count of frame rectangles, a short count of groups with their cells,
     * a byte-length frame sequence, one unused byte, three counted byte lists and three offset
     * bytes. Any read or size failure is swallowed, leaving whatever was parsed so far.
     */
    private void parse(byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream stream = null;
        try {
            this.groups.clear();
            this.frameInfos = null;
            byte frameInfoCount;
            // The count is a signed byte, so a value above 127 reads as negative and aborts the
            // parse when the array is created.
            this.frameInfos = new FrameTable[frameInfoCount = (stream = new DataInputStream(new ByteArrayInputStream(data))).readByte()];
            for (int entryIndex = 0; entryIndex < frameInfoCount; ++entryIndex) {
                // leading byte of each entry is skipped
                stream.readUnsignedByte();
                // The remaining four unsigned bytes become the FrameTable, whose frameX, frameY,
                // frameWidth and frameHeight give the source rectangle in the draw methods.
                this.frameInfos[entryIndex] = new FrameTable(stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte());
            }

            int maxExtent = 10000;
            short groupCount = stream.readShort();
            for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                byte cellCount = stream.readByte();
                ObjectList firstList = new ObjectList();
                ObjectList overlayList = new ObjectList();
                for (int cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
                    // Each cell is two shorts (x, y) and a byte z that indexes frameInfos,
                    // followed by a kind byte and a flags byte.
                    Position3D cell = new Position3D(stream.readShort(), stream.readShort(), stream.readByte());
                    cell.kind = stream.readByte();
                    // flags 0 puts the cell in the base list drawn by drawAll and drawAt; any
                    // other value puts it in the overlay list.
                    if ((cell.flags = stream.readByte()) == 0) {
                        firstList.add(cell);
                    } else {
                        overlayList.add(cell);
                    }
                    if (TrigMath.abs(cell.y) < maxExtent) {
                        maxExtent = TrigMath.abs(cell.y);
                    }
                }
                this.groups.add(new ObjectPair(firstList, overlayList));
            }
            // For example, cells with y values -70, -55 and 40 leave level at 40.
            this.level = maxExtent;
            // The sequence length is an unsigned byte, but each entry is read as a short and cast
            // to byte, keeping only its low 8 bits.
            short sequenceLength = (short)(stream.readUnsignedByte());
            this.sequence = new byte[sequenceLength];
            for (int seqIndex = 0; seqIndex < sequenceLength; ++seqIndex) {
                this.sequence[seqIndex] = (byte) stream.readShort();
            }

            // This byte is read and discarded so the list counts that follow line up.
            stream.readByte();
            byte count;
            this.frameLists[0] = new byte[count = stream.readByte()];
            for (int listIndex = 0; listIndex < count; ++listIndex) {
                this.frameLists[0][listIndex] = stream.readByte();
            }

            this.frameLists[1] = new byte[count = stream.readByte()];
            for (int listIndex = 0; listIndex < count; ++listIndex) {
                this.frameLists[1][listIndex] = stream.readByte();
            }

            // The third list in the data goes to index 3.
            this.frameLists[3] = new byte[count = stream.readByte()];
            for (int listIndex = 0; listIndex < count; ++listIndex) {
                this.frameLists[3][listIndex] = stream.readByte();
            }

            // Marked loaded here, before the offsets are read, so data with a truncated tail still
            // counts as loaded.
            this.loaded = true;
            try {
                // Fallback offsets of each list length minus 7. They remain only when the stream
                // ends before the three offset bytes below, because an end-of-stream there jumps
                // to the outer catch.
                this.offsets[0] = (byte)(this.frameLists[0].length - 7);
                this.offsets[1] = (byte)(this.frameLists[1].length - 7);
                this.offsets[2] = (byte)(this.frameLists[3].length - 7);
                this.offsets[3] = (byte)(this.frameLists[3].length - 7);
            } catch (Exception exception) 
            {

            }
     
            this.offsets[0] = stream.readByte();
            this.offsets[1] = stream.readByte();
            this.offsets[2] = stream.readByte();
            // Offsets 2 and 3 both refer to the third list, matching the fallback above.
            this.offsets[3] = this.offsets[2];
        
        
        } catch (Exception exception) {
            
       } finally {
            // stream is assigned before any read can fail, so it is non-null here.
            try {
                stream.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Looks up the entry for this id. A miss stores an empty entry first, so the request goes out
     * only once per id while that entry stays cached; later calls just wait for loadEffect to fill
     * its data.
     */
    private void load() {
        CacheEntry entry;
        if ((entry = (CacheEntry) cache.get(new StringBuffer(String.valueOf(this.id)).toString())) == null) {
            entry = new CacheEntry();
            cache.put(new StringBuffer(String.valueOf(this.id)).toString(), entry);
            GameMessageSender.getInstance().sendZeroShortAlt(this.id);
        }
        if (entry != null && entry.data != null) {
            // Refreshes the entry's last-use time, in seconds.
            entry.expiry = GameCanvas.lastTimeMillis / 1000L;
            parse(entry.data);
            // loaded is set even if parse failed partway, so a bad entry is not parsed again.
            this.loaded = true;
        }
    }

    /**
     * Returns true only when data was already loaded before this call. The call that first loads
     * successfully still returns false, so that frame is skipped.
     */
    private boolean ensureLoaded() {
        if (this.loaded) {
            return true;
        }
        load();
        return false;
    }

    public final void drawAll(ScaledGraphics g) {
        if (!ensureLoaded()) {
            return;
        }
        // In mode 3, frame -1 marks the gap between passes, when nothing is drawn.
        if (this.mode == 3 && this.frame == -1) {
            return;
        }
        if (this.frame >= this.groups.size()) {
            return;
        }
        ObjectPair pair = (ObjectPair) this.groups.get(this.frame);
        try {
            ObjectList items = pair.first;
            for (int i = 0; i < items.size(); ++i) {
                Position3D cell = (Position3D) items.get(i);
                // The cell's z byte selects its source rectangle in the shared image.
                FrameTable frameTable = this.frameInfos[cell.z];
                LoadedImage img;
                if ((img = currentImage()) != null && img.image != null) {
                    short posX = cell.x;
                    int w = frameTable.frameWidth;
                    int h = frameTable.frameHeight;
                    short sx = frameTable.frameX;
                    short sy = frameTable.frameY;
                    // The source rectangle is clamped to the image: an origin past the edge falls
                    // back to 0, and the size is cut to fit. For example, with an image 100 wide,
                    // frameX 90 and frameWidth 20, w becomes 10.
                    if (sx > LoadedImage.scaledWidth(img.image)) {
                        sx = 0;
                    }
                    if (sy > LoadedImage.scaledHeight(img.image)) {
                        sy = 0;
                    }
                    if (sx + w > LoadedImage.scaledWidth(img.image)) {
                        w = LoadedImage.scaledWidth(img.image) - sx;
                    }
                    if (sy + h > LoadedImage.scaledHeight(img.image)) {
                        h = LoadedImage.scaledHeight(img.image) - sy;
                    }
                    // kind 1 selects transform value 2 and any other kind selects 0; cells are
                    // placed at the fixed offsets plus their own x and y.
                    g.drawRegion(img, sx, sy, w, h, cell.kind == 1 ? 2 : 0, this.offsetX + posX, this.offsetY + cell.y, 0);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            new StringBuffer(" loi tai e  ").append(this.id);
        }
    }

    /**
     * Same drawing as drawAll, but positioned at x, y instead of the stored offsets.
     */
    public final void drawAt(ScaledGraphics g, int x, int y, int level) {
        if (!ensureLoaded()) {
            return;
        }
        if (this.mode == 3 && this.frame == -1) {
            return;
        }
        if (this.frame >= this.groups.size()) {
            return;
        }
        ObjectPair pair = (ObjectPair) this.groups.get(this.frame);
        try {
            ObjectList items = pair.first;
            for (int i = 0; i < items.size(); ++i) {
                Position3D cell = (Position3D) items.get(i);
                FrameTable frameTable = this.frameInfos[cell.z];
                LoadedImage img;
                if ((img = currentImage()) != null && img.image != null) {
                    short posX = cell.x;
                    int w = frameTable.frameWidth;
                    int h = frameTable.frameHeight;
                    short sx = frameTable.frameX;
                    short sy = frameTable.frameY;
                    if (sx > LoadedImage.scaledWidth(img.image)) {
                        sx = 0;
                    }
                    if (sy > LoadedImage.scaledHeight(img.image)) {
                        sy = 0;
                    }
                    if (sx + w > LoadedImage.scaledWidth(img.image)) {
                        w = LoadedImage.scaledWidth(img.image) - sx;
                    }
                    if (sy + h > LoadedImage.scaledHeight(img.image)) {
                        h = LoadedImage.scaledHeight(img.image) - sy;
                    }
                    int extraY = 0;
                    // When the caller's level is 62 and every cell's absolute y is at least 50,
                    // the cells are drawn 8 higher.
                    if (level == 62 && this.level >= 50) {
                        extraY = -8;
                    }
                    g.drawRegion(img, sx, sy, w, h, cell.kind == 1 ? 2 : 0, x + posX, y + cell.y + extraY, 0);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            new StringBuffer(" loi tai e  ").append(this.id);
        }
    }

    /**
     * Draws the overlay cells (non-zero flags) of the current group at the stored offsets; errors
     * are ignored silently.
     */
    public final void drawOverlay(ScaledGraphics g) {
        if (!ensureLoaded()) {
            return;
        }
        if (this.mode == 3 && this.frame == -1) {
            return;
        }
        if (this.frame >= this.groups.size()) {
            return;
        }
        ObjectPair pair = (ObjectPair) this.groups.get(this.frame);
        try {
            ObjectList overlayList = pair.second;
            for (int i = 0; i < overlayList.size(); ++i) {
                Position3D cell = (Position3D) overlayList.get(i);
                FrameTable frameTable = this.frameInfos[cell.z];
                LoadedImage img;
                if ((img = currentImage()) != null && img.image != null) {
                    short posX = cell.x;
                    int w = frameTable.frameWidth;
                    int h = frameTable.frameHeight;
                    short sx = frameTable.frameX;
                    short sy = frameTable.frameY;
                    if (sx > LoadedImage.scaledWidth(img.image)) {
                        sx = 0;
                    }
                    if (sy > LoadedImage.scaledHeight(img.image)) {
                        sy = 0;
                    }
                    if (sx + w > LoadedImage.scaledWidth(img.image)) {
                        w = LoadedImage.scaledWidth(img.image) - sx;
                    }
                    if (sy + h > LoadedImage.scaledHeight(img.image)) {
                        h = LoadedImage.scaledHeight(img.image) - sy;
                    }
                    g.drawRegion(img, sx, sy, w, h, cell.kind == 1 ? 2 : 0, this.offsetX + posX, this.offsetY + cell.y, 0);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Overlay counterpart of drawAt, with the same lift for level 62.
     */
    public final void drawOverlayAt(ScaledGraphics g, int x, int y, int level) {
        if (!ensureLoaded()) {
            return;
        }
        if (this.mode == 3 && this.frame == -1) {
            return;
        }
        if (this.frame >= this.groups.size()) {
            return;
        }
        ObjectPair pair = (ObjectPair) this.groups.get(this.frame);
        try {
            ObjectList overlayList = pair.second;
            for (int i = 0; i < overlayList.size(); ++i) {
                Position3D cell = (Position3D) overlayList.get(i);
                FrameTable frameTable = this.frameInfos[cell.z];
                LoadedImage img;
                if ((img = currentImage()) != null && img.image != null) {
                    short posX = cell.x;
                    int w = frameTable.frameWidth;
                    int h = frameTable.frameHeight;
                    short sx = frameTable.frameX;
                    short sy = frameTable.frameY;
                    if (sx > LoadedImage.scaledWidth(img.image)) {
                        sx = 0;
                    }
                    if (sy > LoadedImage.scaledHeight(img.image)) {
                        sy = 0;
                    }
                    if (sx + w > LoadedImage.scaledWidth(img.image)) {
                        w = LoadedImage.scaledWidth(img.image) - sx;
                    }
                    if (sy + h > LoadedImage.scaledHeight(img.image)) {
                        h = LoadedImage.scaledHeight(img.image) - sy;
                    }
                    int extraY = 0;
                    if (level == 62 && this.level >= 50) {
                        extraY = -8;
                    }
                    g.drawRegion(img, sx, sy, w, h, cell.kind == 1 ? 2 : 0, x + posX, y + cell.y + extraY, 0);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Parses a received packet: a short id, a short data length, that many data bytes, and the
     * rest as image bytes. It fills only an entry that load has already created for that id. The
     * raw packet is saved under DataSkillEff plus the id either way, and the return is that entry
     * or null.
     */
    public static CacheEntry loadEffect(byte[] header) {
        CacheEntry entry = null;
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(header);
            DataInputStream input;
            short id = (input = new DataInputStream(stream)).readShort();
            byte[] dataBytes = new byte[input.readShort()];
            input.read(dataBytes);
            byte[] imageBytes = new byte[input.available()];
            input.read(imageBytes);
            if ((entry = (CacheEntry) cache.get(new StringBuffer(String.valueOf(id)).toString())) != null) {
                // Once data and image are filled here, the next ensureLoaded call of each
                // Animation with this id parses it.
                entry.data = dataBytes;
                entry.image = LoadedImage.loadBytes(imageBytes);
                entry.expiry = GameCanvas.lastTimeMillis / 1000L;
            }
            try {
                TrigMath.saveResource("DataSkillEff".concat(String.valueOf(id)), header);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
        }
        return entry;
    }

    /**
     * Assumes load already stored an entry for this id; refreshes its last-use time and returns
     * its image, which may still be null.
     */
    private LoadedImage currentImage() {
        CacheEntry entry;
        (entry = (CacheEntry) cache.get(new StringBuffer(String.valueOf(this.id)).toString())).expiry = GameCanvas.lastTimeMillis / 1000L;
        return entry.image;
    }

    /**
     * Steps the cursor once and sets frame from the sequence; does nothing until data is loaded
     * and at least one group exists.
     */
    public final void advance() {
        if (!ensureLoaded()) {
            return;
        }
        if (this.groups.size() <= 0) {
            return;
        }
        try {
            switch (this.mode) {
                // Modes 0 and 1 behave alike: on passing the end the cursor wraps to 0 and
                // finished is set, while playback continues.
                case 0: {
                    ++this.cursor;
                    if (this.cursor >= this.sequence.length) {
                        this.finished = true;
                        this.cursor = 0;
                    }
                    this.frame = this.sequence[this.cursor];
                    break;
                }
                case 1: {
                    ++this.cursor;
                    if (this.cursor >= this.sequence.length) {
                        this.cursor = 0;
                        this.finished = true;
                    }
                    this.frame = this.sequence[this.cursor];
                    break;
                }
                // Mode 2 keeps looping and sets finished on every step once expireAt has passed.
                case 2: {
                    ++this.cursor;
                    if (this.cursor >= this.sequence.length) {
                        this.cursor = 0;
                    }
                    if (this.expireAt - System.currentTimeMillis() < 0L) {
                        this.finished = true;
                    }
                    this.frame = this.sequence[this.cursor];
                    break;
                }
                // Mode 3 runs the cursor one past the end, hides the animation while waiting, then
                // restarts. With 4 entries and loopSeconds 0, cursor 4 gives frame -1, and the
                // next step goes to 5, wraps to 0 and shows sequence[0].
                case 3: {
                    if (this.cursor <= this.sequence.length) {
                        ++this.cursor;
                    }
                    if (this.cursor > this.sequence.length) {
                        // With a pause set, the cursor stays at length + 1 until loopSeconds
                        // seconds have passed since loopStart.
                        if (this.loopSeconds > 0) {
                            if (System.currentTimeMillis() - this.loopStart > this.loopSeconds * 1000) {
                                this.loopStart = System.currentTimeMillis();
                                this.cursor = 0;
                            }
                        } else {
                            this.cursor = 0;
                        }
                    }
                    if (this.cursor < this.sequence.length) {
                        this.frame = this.sequence[this.cursor];
                        break;
                    }
                    this.frame = -1;
                    break;
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * initCache must run again before any Animation is built or loaded, since every lookup goes
     * through cache.
     */
    public static void clears() {
        cache = null;
    }
}
