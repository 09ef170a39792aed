/*
 * Plays a sprite effect identified by effectId, whose bytes and image live in the shared static
 * cache under the id's decimal string. load() finds or creates that cache entry and, on a miss,
 * sends a request through PacketSender2; loadEffect later fills the same entry when the reply
 * bytes arrive. parse turns the entry's data into frame rectangles, per-step waypoint groups split
 * into front and back lists, and a step sequence. advance() walks frameCounter through the
 * sequence according to playMode and sets frameIndex, which draw and drawBack use to pick the
 * group to paint; every public instance method first calls ensureLoaded, so nothing plays until
 * the data exists.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Animation2 {

    /**
     * Index into groups of the group drawn now; starts at 0, and looping mode sets it to -1
     * between loops so the draw methods paint nothing.
     */
    private byte frameIndex;
    /**
     * Position in sequence; advance() moves it and then copies the sequence entry at that position
     * into frameIndex.
     */
    private byte frameCounter;
    /**
     * One NodePair per group: first holds waypoints with dir 0 (painted by draw), second holds the
     * rest (painted by drawBack).
     */
    private ObjectList groups = new ObjectList();
    /**
     * Source rectangles, selected by each waypoint's z value.
     */
    private FrameTable[] frames;
    private byte[][] partData;
    private byte[] sequence;
    private byte[] offsets;
    private byte loopDelay;            // seconds between loops in looping mode
    /**
     * Set by parse and load once data has been decoded; ensureLoaded keeps calling load() until it
     * is true.
     */
    private boolean loaded;
    public short effectId;
    /**
     * Shared by every instance and by loadEffect, keyed by the effect id as a decimal string and
     * holding FrameData entries; null after clearStatics.
     */
    public static ObjectTable cache;
    private byte playMode;             // 0 and 1 play once, 2 plays until endTime, 3 loops
    private int offsetX;
    private int offsetY;
    public byte layer;
    /**
     * Smallest absolute waypoint y found by parse, or 10000 when there are no waypoints; the
     * positioned draw methods compare it with 50 to decide on a vertical shift.
     */
    private int userLevel;
    /**
     * Set by advance(): at the end of the sequence in modes 0 and 1, and once endTime has passed
     * in mode 2; mode 3 never sets it.
     */
    public boolean finished;
    private long lastLoopTime;
    /**
     * Absolute time in milliseconds after which mode 2 reports finished.
     */
    private long endTime;

    static {
        // Runs when the class loads, so cache already exists before any constructor calls load().
        Static.regClass(65);
        initStatics();
    }

    /**
     * clearStatics nulls cache, so this must run again before any instance loads after a reset.
     */
    public static void initCache() {
        cache = new ObjectTable();
        new ObjectTable();
    }

    public static void initStatics() {
        IntRegistry.addValue(131);
        initCache();
    }

    /**
     * A duration of -1 selects looping mode 3, 0 selects play-once mode 1, and any other value
     * selects timed mode 2 ending that many milliseconds from now.
     */
    public Animation2(short effectId, int duration) {
        new ObjectList();
        partData = new byte[4][];
        offsets = new byte[4];
        this.effectId = 0;
        playMode = 0;
        userLevel = 0;
        this.effectId = 3;
        if (duration == -1) {
            playMode = 3;
        } else if (duration == 0) {
            playMode = 1;
        } else {
            playMode = 2;
            // For example a duration of 3000 gives endTime = now + 3000, and the first advance()
            // after that moment sets finished.
            endTime = System.currentTimeMillis() + duration;
        }
        load();
    }

    /**
     * Same duration rules as the other timed constructor, and also stores the layer and the loop
     * pause used by mode 3.
     */
    public Animation2(short effectId, int duration, byte layer, byte loopDelay) {
        new ObjectList();
        partData = new byte[4][];
        offsets = new byte[4];
        this.effectId = 0;
        playMode = 0;
        userLevel = 0;
        this.effectId = effectId;
        this.layer = layer;
        this.loopDelay = loopDelay;
        if (duration == -1) {
            playMode = 3;
        } else if (duration == 0) {
            playMode = 1;
        } else {
            playMode = 2;
            endTime = System.currentTimeMillis() + duration;
        }
        load();
    }

    /**
     * Plays once and fixes the drawing position, which only the parameterless draw and drawBack
     * use.
     */
    public Animation2(short effectId, int offsetX, int offsetY) {
        new ObjectList();
        partData = new byte[4][];
        offsets = new byte[4];
        this.effectId = 0;
        playMode = 0;
        userLevel = 0;
        this.effectId = effectId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        playMode = 1;
        load();
    }

    /**
     * Reads big-endian values in this order: a frame count byte; per frame one skipped byte and
     * four unsigned bytes; a short group count; per group a byte waypoint count and per waypoint
     * short, short, byte, layer byte and dir byte; a sequence length byte and its short entries;
     * one skipped byte; three length-prefixed byte arrays; and three offset bytes. Any exception
     * stops reading and is swallowed, keeping whatever was built up to that point.
     */
    private void parse(byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream stream = null;
        try {
            // Old groups and frames are dropped first, so a reparse never mixes old and new data.
            groups.clear();
            frames = null;
            // The count is a signed byte, so usable counts are 0 to 127; a negative value makes
            // the array allocation throw and ends the parse.
            byte frameCount = (stream = new DataInputStream(new ByteArrayInputStream(data))).readByte();
            frames = new FrameTable[frameCount];
            for (int fi = 0; fi < frameCount; fi++) {
                stream.readUnsignedByte();          // skipped
                // Each of the four values lies in 0..255; draw reads them back as srcX, srcY,
                // width and height.
                frames[fi] = new FrameTable(
                        stream.readUnsignedByte(),
                        stream.readUnsignedByte(),
                        stream.readUnsignedByte(),
                        stream.readUnsignedByte()
                );
            }
            // Sentinel larger than any expected offset, so the first waypoint always replaces it.
            int minOffset = 10000;
            short groupCount = stream.readShort();
            for (int gi = 0; gi < groupCount; gi++) {
                byte waypointCount = stream.readByte();
                ObjectList drawList = new ObjectList();
                ObjectList backList = new ObjectList();
                for (int wi = 0; wi < waypointCount; wi++) {
                    Waypoint point = new Waypoint(stream.readShort(), stream.readShort(), stream.readByte());
                    point.layer = stream.readByte();
                    point.dir = stream.readByte();
                    // dir 0 sends the waypoint to the front list painted by draw; any other value
                    // sends it to the back list painted by drawBack.
                    if (point.dir == 0) {
                        drawList.add(point);
                    } else {
                        backList.add(point);
                    }
                    // Tracks the smallest absolute y over all groups; for waypoints at y = -30 and
                    // y = 12 the result is 12.
                    if (MathUtil.abs(point.y) < minOffset) {
                        minOffset = MathUtil.abs(point.y);
                    }
                }
                groups.add(new NodePair(drawList, backList));
            }
            userLevel = minOffset;
            // The length is unsigned, 0..255, while each entry is read as a short and truncated to
            // a byte, so a stored 300 becomes 44.
            short sequenceLength = (short) stream.readUnsignedByte();
            sequence = new byte[sequenceLength];
            for (int si = 0; si < sequenceLength; si++) {
                sequence[si] = (byte) stream.readShort();
            }
            stream.readByte();
            // The three arrays are read in the order slot 0, slot 1, slot 3, each preceded by its
            // signed length byte.
            byte len0 = stream.readByte();
            partData[0] = new byte[len0];
            for (int pi = 0; pi < len0; pi++) {
                partData[0][pi] = stream.readByte();
            }
            byte len1 = stream.readByte();
            partData[1] = new byte[len1];
            for (int qi = 0; qi < len1; qi++) {
                partData[1][qi] = stream.readByte();
            }
            byte len3 = stream.readByte();
            partData[3] = new byte[len3];
            for (int ri = 0; ri < len3; ri++) {
                partData[3][ri] = stream.readByte();
            }
            loaded = true;
            try {
                offsets[0] = (byte) (partData[0].length - 7);
                offsets[1] = (byte) (partData[1].length - 7);
                offsets[2] = (byte) (partData[3].length - 7);
                offsets[3] = (byte) (partData[3].length - 7);
            } catch (Exception ex) {
                // ignore
            }
            // The last three bytes set offsets 0 to 2, and offsets[3] copies offsets[2].
            offsets[0] = stream.readByte();
            offsets[1] = stream.readByte();
            offsets[2] = stream.readByte();
            offsets[3] = offsets[2];
        } catch (Exception ex) {
            // ignore
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * On a cache miss a placeholder FrameData is stored before the request is sent, so later calls
     * find the placeholder and do not send it again; loadEffect fills that same object when the
     * reply arrives.
     */
    private void load() {
        FrameData entry;
        if ((entry = (FrameData) cache.get(new StringBuffer(String.valueOf(effectId)).toString())) == null) {
            entry = new FrameData();
            cache.put(new StringBuffer(String.valueOf(effectId)).toString(), entry);
            PacketSender2.getInstance().sendShortWithZeroAlt(effectId);
        }
        // Parsing happens only once the entry holds data; lastUsed records the current tick in
        // whole seconds.
        if (entry != null && entry.data != null) {
            entry.lastUsed = GameMain.lastTickMillis / 1000L;
            parse(entry.data);
            // Set even if parse stopped early, so later calls use whatever state parse left.
            loaded = true;
        }
    }

    /**
     * Returns false on the call that performs the load, even when loading succeeds, so the first
     * draw or advance after data arrives does nothing and play starts on the next call.
     */
    private boolean ensureLoaded() {
        if (loaded) {
            return true;
        }
        load();
        return false;
    }

    /**
     * Paints the front waypoints of the current group relative to (x, y).
     */
    public final void draw(ScreenGraphics g, int x, int y, int mode) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        // Before the first advance() frameIndex is 0, so group 0 is painted.
        if (frameIndex < groups.size()) {
            NodePair pair = (NodePair) groups.get(frameIndex);
            try {
                ObjectList list = pair.first;
                for (int wi = 0; wi < list.size(); wi++) {
                    Waypoint point = (Waypoint) list.get(wi);
                    // The waypoint's z value selects the source rectangle.
                    FrameTable table = frames[point.z];
                    GameImage image;
                    // The image is looked up again for each waypoint and stays null until
                    // loadEffect has decoded it; waypoints are skipped until then.
                    if ((image = getFrameImage()) != null && image.image != null) {
                        short wx = point.x;
                        int w = table.width;
                        int h = table.height;
                        short srcX = table.srcX;
                        short srcY = table.srcY;
                        // The source rectangle is clipped to the scaled image: a start past the
                        // edge resets to 0, and an overhang is trimmed, so srcX 40 and width 32 on
                        // a 64-wide image give width 24.
                        if (srcX > GameImage.scaledWidth(image.image)) {
                            srcX = 0;
                        }
                        if (srcY > GameImage.scaledHeight(image.image)) {
                            srcY = 0;
                        }
                        if (srcX + w > GameImage.scaledWidth(image.image)) {
                            w = GameImage.scaledWidth(image.image) - srcX;
                        }
                        if (srcY + h > GameImage.scaledHeight(image.image)) {
                            h = GameImage.scaledHeight(image.image) - srcY;
                        }
                        int shift = 0;
                        // With mode 62, every waypoint at least 50 away from y = 0 moves the whole
                        // effect up 8 pixels.
                        if (mode == 62 && userLevel >= 50) {
                            shift = -8;
                        }
                        // A waypoint with layer 1 passes transform value 2 to drawRegion; any
                        // other layer passes 0.
                        g.drawRegion(image, srcX, srcY, w, h, point.layer == 1 ? 2 : 0, x + wx, y + point.y + shift, 0);
                    }
                }
            } catch (Exception e) {
                // Exceptions are printed and painting of this group stops for this call.
                e.printStackTrace();
                new StringBuffer(" loi tai e  ").append(effectId);
            }
        }
    }

    /**
     * Same clipping as the positioned draw, but placed at the stored offsetX and offsetY with no
     * mode shift.
     */
    public final void draw(ScreenGraphics g) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        if (frameIndex < groups.size()) {
            NodePair pair = (NodePair) groups.get(frameIndex);
            try {
                ObjectList list = pair.first;
                for (int idx = 0; idx < list.size(); idx++) {
                    Waypoint point = (Waypoint) list.get(idx);
                    FrameTable table = frames[point.z];
                    GameImage image;
                    if ((image = getFrameImage()) != null && image.image != null) {
                        short wx = point.x;
                        int w = table.width;
                        int h = table.height;
                        short srcX = table.srcX;
                        short srcY = table.srcY;
                        if (srcX > GameImage.scaledWidth(image.image)) {
                            srcX = 0;
                        }
                        if (srcY > GameImage.scaledHeight(image.image)) {
                            srcY = 0;
                        }
                        if (srcX + w > GameImage.scaledWidth(image.image)) {
                            w = GameImage.scaledWidth(image.image) - srcX;
                        }
                        if (srcY + h > GameImage.scaledHeight(image.image)) {
                            h = GameImage.scaledHeight(image.image) - srcY;
                        }
                        g.drawRegion(image, srcX, srcY, w, h, point.layer == 1 ? 2 : 0, offsetX + wx, offsetY + point.y, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuffer(" loi tai e  ").append(effectId);
            }
        }
    }

    /**
     * Paints the back waypoints (dir not 0) with the same clipping and shift rules as draw;
     * exceptions are swallowed silently.
     */
    public final void drawBack(ScreenGraphics g, int x, int y, int mode) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        if (frameIndex < groups.size()) {
            NodePair pair = (NodePair) groups.get(frameIndex);
            try {
                ObjectList list = pair.second;
                for (int wi = 0; wi < list.size(); wi++) {
                    Waypoint point = (Waypoint) list.get(wi);
                    FrameTable table = frames[point.z];
                    GameImage image;
                    if ((image = getFrameImage()) != null && image.image != null) {
                        short wx = point.x;
                        int w = table.width;
                        int h = table.height;
                        short srcX = table.srcX;
                        short srcY = table.srcY;
                        if (srcX > GameImage.scaledWidth(image.image)) {
                            srcX = 0;
                        }
                        if (srcY > GameImage.scaledHeight(image.image)) {
                            srcY = 0;
                        }
                        if (srcX + w > GameImage.scaledWidth(image.image)) {
                            w = GameImage.scaledWidth(image.image) - srcX;
                        }
                        if (srcY + h > GameImage.scaledHeight(image.image)) {
                            h = GameImage.scaledHeight(image.image) - srcY;
                        }
                        int shift = 0;
                        if (mode == 62 && userLevel >= 50) {
                            shift = -8;
                        }
                        g.drawRegion(image, srcX, srcY, w, h, point.layer == 1 ? 2 : 0, x + wx, y + point.y + shift, 0);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Back-list counterpart of the parameterless draw, placed at offsetX and offsetY.
     */
    public final void drawBack(ScreenGraphics g) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        if (frameIndex < groups.size()) {
            NodePair pair = (NodePair) groups.get(frameIndex);
            try {
                ObjectList list = pair.second;
                for (int idx = 0; idx < list.size(); idx++) {
                    Waypoint point = (Waypoint) list.get(idx);
                    FrameTable table = frames[point.z];
                    GameImage image;
                    if ((image = getFrameImage()) != null && image.image != null) {
                        short wx = point.x;
                        int w = table.width;
                        int h = table.height;
                        short srcX = table.srcX;
                        short srcY = table.srcY;
                        if (srcX > GameImage.scaledWidth(image.image)) {
                            srcX = 0;
                        }
                        if (srcY > GameImage.scaledHeight(image.image)) {
                            srcY = 0;
                        }
                        if (srcX + w > GameImage.scaledWidth(image.image)) {
                            w = GameImage.scaledWidth(image.image) - srcX;
                        }
                        if (srcY + h > GameImage.scaledHeight(image.image)) {
                            h = GameImage.scaledHeight(image.image) - srcY;
                        }
                        g.drawRegion(image, srcX, srcY, w, h, point.layer == 1 ? 2 : 0, offsetX + wx, offsetY + point.y, 0);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Relies on the cache entry that load() created under the same key, and refreshes its lastUsed
     * time on each lookup.
     */
    private GameImage getFrameImage() {
        FrameData entry;
        (entry = (FrameData) cache.get(new StringBuffer(String.valueOf(effectId)).toString())).lastUsed = GameMain.lastTickMillis / 1000L;
        return entry.image;
    }

    /**
     * Reads a short effect id, a short data length, that many data bytes, and treats all remaining
     * bytes as the image. It only fills an entry that load() already placed in the cache, so an id
     * nobody asked for returns null; the whole packet is written to a file named after the id in
     * either case.
     */
    public static FrameData loadEffect(byte[] bs) {
        FrameData entry = null;
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bs);
            DataInputStream stream;
            short id = (stream = new DataInputStream(byteStream)).readShort();
            byte[] data = new byte[stream.readShort()];
            // A ByteArrayInputStream read returns as many of the requested bytes as remain, and
            // available() then gives the exact size of the image part.
            stream.read(data);
            byte[] image = new byte[stream.available()];
            stream.read(image);
            if ((entry = (FrameData) cache.get(new StringBuffer(String.valueOf(id)).toString())) != null) {
                byte[] dataCopy = data;
                FrameData entryCopy = entry;
                entry.data = dataCopy;
                // Filling the shared entry in place lets every instance waiting on this id pick up
                // the data on its next ensureLoaded.
                entryCopy.image = GameImage.loadFromBytes(image);
                entry.lastUsed = GameMain.lastTickMillis / 1000L;
            }
            byte[] whole = bs;
            try {
                MathUtil.writeFile("DataSkillEff".concat(String.valueOf(id)), whole);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return entry;
    }

    /**
     * Moves one step per call; all exceptions are swallowed.
     */
    public final void advance() {
        if (!ensureLoaded()) {
            return;
        }
        // With no groups the counter stays put, so finished is never set.
        if (groups.size() <= 0) {
            return;
        }
        try {
            switch (playMode) {
                default:
                    break;
                // Modes 0 and 1 behave the same: on reaching the sequence end the counter wraps to
                // 0 and finished is set. For a length of 4 the counter runs 1, 2, 3, then 4
                // becomes 0.
                case 0:
                    frameCounter++;
                    if (frameCounter >= sequence.length) {
                        finished = true;
                        frameCounter = 0;
                    }
                    frameIndex = sequence[frameCounter];
                    break;
                case 1:
                    frameCounter++;
                    if (frameCounter >= sequence.length) {
                        frameCounter = 0;
                        finished = true;
                    }
                    frameIndex = sequence[frameCounter];
                    break;
                // The sequence repeats without finishing on its own; finished depends only on the
                // clock passing endTime.
                case 2:
                    frameCounter++;
                    if (frameCounter >= sequence.length) {
                        frameCounter = 0;
                    }
                    if (endTime - System.currentTimeMillis() < 0L) {
                        finished = true;
                    }
                    frameIndex = sequence[frameCounter];
                    break;
                // The counter climbs to length + 1 and waits there. Without a loop pause it resets
                // at once; with one it resets only once more than loopDelay seconds have passed
                // since lastLoopTime. lastLoopTime starts at 0, so the first wait ends at once.
                // For a length of 3 the counter runs 1, 2, 3, 4, then 0; positions 3 and 4 give
                // frameIndex -1, which hides the effect during the pause.
                case 3:
                    if (frameCounter <= sequence.length) {
                        frameCounter++;
                    }
                    if (frameCounter > sequence.length) {
                        if (loopDelay > 0) {
                            if (System.currentTimeMillis() - lastLoopTime > loopDelay * 1000) {
                                lastLoopTime = System.currentTimeMillis();
                                frameCounter = 0;
                            }
                        } else {
                            frameCounter = 0;
                        }
                    }
                    if (frameCounter < sequence.length) {
                        frameIndex = sequence[frameCounter];
                        break;
                    } else {
                        frameIndex = -1;
                        break;
                    }
            }
        } catch (Exception e) {
        }
    }

    /**
     * After this, load() cannot work until initCache runs again.
     */
    public static void clearStatics() {
        cache = null;
    }
}
