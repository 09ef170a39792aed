/*
 * Plays a frame-based effect whose description and sprite sheet are fetched by id and kept in the
 * shared skillCache as ImageEntry records. loadEffect finds or creates the entry and sends a
 * request on a miss. loadFromBytes later fills that entry, and the next ensureLoaded call parses
 * the description into source rectangles, per-frame tile lists and a frame sequence. advanceFrame
 * steps through the sequence according to playMode. draw paints the first tile list of the current
 * frame and drawOverlay the second, either at a given point or at the stored offsets.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class EffectPlayer {

    /**
     * Index into layers of the frame to paint. In mode 3, -1 marks the blank gap between passes.
     */
    private byte frameIndex;
    /**
     * Position within frameSequence. advanceFrame increments it before reading, so the first
     * advance shows entry 1.
     */
    private byte frameCursor;
    /**
     * One NodePair per frame: tiles with flag 0 go in first, all others in second.
     */
    private ItemList layers;
    /**
     * Source rectangles in the sprite sheet, indexed by each tile's depth.
     */
    private SpriteFrame[] frameInfos;
    private byte[][] partData;
    private byte[] frameSequence;
    private byte[] offsets;
    /**
     * Used in mode 3 only: the minimum number of seconds between the end of one pass and the start
     * of the next. A value of 0 restarts at once.
     */
    private byte loopSeconds;
    /**
     * Set once description bytes have been handed to parseData, even if parsing stopped early.
     */
    private boolean loaded;
    public short effectId;
    /**
     * Shared by every player: maps an effect id string to an ImageEntry holding description bytes,
     * image and last-use time in seconds.
     */
    public static ObjectTable skillCache;
    /**
     * Modes 0 and 1 wrap and set finished on each pass, mode 2 loops until endTime, and mode 3
     * loops with a blank gap and an optional pause.
     */
    private byte playMode;
    private int offsetX;
    private int offsetY;
    public byte effectType;
    /**
     * Smallest absolute tile y seen while parsing. It stays 10000 when the effect has no tiles.
     */
    private int levelThreshold;
    public boolean finished;
    private long lastLoopTime;
    private long endTime;

    static {
        Static.regClass(65);
        cinitclone();
    }

    public static void initStatics() {
        skillCache = new ObjectTable();
        new ObjectTable();
    }

    public static void cinitclone() {
        Loader.addValue(131);
        initStatics();
    }

    /**
     * Duration -1 selects mode 3 and 0 selects mode 1. Any other value selects mode 2, ending that
     * many milliseconds from now.
     */
    public EffectPlayer(short effectId, int duration) {
        layers = new ItemList();
        partData = new byte[4][];
        offsets = new byte[4];
        this.effectId = 0;
        playMode = 0;
        levelThreshold = 0;
        this.effectId = 3;
        if (duration == -1) {
            playMode = 3;
        } else if (duration == 0) {
            playMode = 1;
        } else {
            playMode = 2;
            endTime = System.currentTimeMillis() + duration;
        }
        loadEffect();
    }

    /**
     * Same duration rules as above. Also stores the effect type and the pause that mode 3 uses
     * between passes.
     */
    public EffectPlayer(short effectId, int duration, byte effectType, byte loopFlag) {
        layers = new ItemList();
        partData = new byte[4][];
        offsets = new byte[4];
        this.effectId = 0;
        playMode = 0;
        levelThreshold = 0;
        this.effectId = effectId;
        this.effectType = effectType;
        loopSeconds = loopFlag;
        if (duration == -1) {
            playMode = 3;
        } else if (duration == 0) {
            playMode = 1;
        } else {
            playMode = 2;
            endTime = System.currentTimeMillis() + duration;
        }
        loadEffect();
    }

    /**
     * Plays in mode 1 at a fixed offset, which the one-argument draw and drawOverlay use.
     */
    public EffectPlayer(short effectId, int offsetX, int offsetY) {
        layers = new ItemList();
        partData = new byte[4][];
        offsets = new byte[4];
        this.effectId = 0;
        playMode = 0;
        levelThreshold = 0;
        this.effectId = effectId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        playMode = 1;
        loadEffect();
    }

    /**
     * Reads, in order: the rectangle count and rectangles, the layer count and tiles, the frame
     * sequence, three length-prefixed byte blocks and three trailing bytes. Any read error ends
     * parsing silently and keeps whatever was filled in so far.
     */
    private void parseData(byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream dis = null;
        try {
            byte count;
            SpriteFrame[] frames;
            layers.clear();
            frameInfos = null;
            frames = (frameInfos = new SpriteFrame[count = (dis = new DataInputStream(new ByteArrayInputStream(data))).readByte()]);
            for (int i = 0; i < count; i++) {
                // Each rectangle record has one leading byte, which is skipped before the four
                // values are read.
                dis.readUnsignedByte();
                frames[i] = new SpriteFrame(dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte());
            }

            int minLevel = 10000;
            short layerCount = dis.readShort();
            // Each layer is a tile count followed by tiles of two shorts and three bytes. Flag 0
            // puts a tile in the low list.
            for (int cmdCount = 0; cmdCount < layerCount; cmdCount++) {
                byte tileCount = dis.readByte();
                ItemList lowLayer = new ItemList();
                ItemList highLayer = new ItemList();
                for (int i = 0; i < tileCount; i++) {
                    Tile tile = new Tile(dis.readShort(), dis.readShort(), dis.readByte());
                    tile.kind = dis.readByte();
                    tile.flag = dis.readByte();
                    if (tile.flag == 0) {
                        lowLayer.add(tile);
                    } else {
                        highLayer.add(tile);
                    }
                    if (MathUtil.abs(tile.y) < minLevel) {
                        minLevel = MathUtil.abs(tile.y);
                    }
                }
                layers.add(new NodePair(lowLayer, highLayer));
            }
            // With tiles at y -60 and 20 this becomes 20. draw only applies its -8 shift when the
            // value is 50 or more.
            levelThreshold = minLevel;
            short frameCount = (short) dis.readUnsignedByte();
            frameSequence = new byte[frameCount];
            for (int i = 0; i < frameCount; i++) {
                // Each entry is read as a short, but only its low byte is kept as the layer index.
                frameSequence[i] = (byte) dis.readShort();
            }

            // One byte is skipped. The three blocks then fill partData slots 0, 1 and 3, leaving
            // slot 2 null.
            dis.readByte();
            byte partLen = dis.readByte();
            partData[0] = new byte[partLen];
            for (int i = 0; i < partLen; i++) {
                partData[0][i] = dis.readByte();
            }

            partLen = dis.readByte();
            partData[1] = new byte[partLen];
            for (int i = 0; i < partLen; i++) {
                partData[1][i] = dis.readByte();
            }

            partLen = dis.readByte();
            partData[3] = new byte[partLen];
            int i = 0;
            do {
                if (i >= partLen) {
                    break;
                }
                partData[3][i] = dis.readByte();
                i++;
            } while (true);
            // loaded is set before the trailing bytes are read, so a description that ends here
            // still counts as loaded.
            loaded = true;
            try {
                offsets[0] = (byte) (partData[0].length - 8 + 1);
                offsets[1] = (byte) (partData[1].length - 8 + 1);
                offsets[2] = (byte) ((partData[3].length - 8) + 1);
                offsets[3] = (byte) ((partData[3].length - 8) + 1);
            } catch (Exception ex) {
            }
            // The bytes read from the stream replace the length-based values just computed, and
            // slot 3 copies slot 2.
            offsets[0] = dis.readByte();
            offsets[1] = dis.readByte();
            offsets[2] = dis.readByte();
            offsets[3] = offsets[2];
        } catch (Exception ex) {
        } finally {
            try {
                dis.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * A miss stores an empty ImageEntry before sending the request, so later calls find that entry
     * and do not request again. Until loadFromBytes supplies data, this returns with loaded still
     * false, and each ensureLoaded call tries again.
     */
    private void loadEffect() {
        ImageEntry effEntry;
        if ((effEntry = (ImageEntry) skillCache.get((new StringBuffer(String.valueOf(effectId))).toString())) == null) {
            effEntry = new ImageEntry();
            skillCache.put((new StringBuffer(String.valueOf(effectId))).toString(), effEntry);
            PacketSender.getInstance().sendZeroShortAlt(effectId);
        }
        if (effEntry == null || effEntry.data == null) {
            return;
        }
        // Refreshes the entry's last-use time in whole seconds.
        effEntry.timestamp = GameCanvas2.lastTimeMillis / 1000L;
        parseData(effEntry.data);
        loaded = true;
    }

    /**
     * Returns false on the call that does the loading, even when it succeeds. The first draw or
     * advance after data arrives therefore does nothing.
     */
    private boolean ensureLoaded() {
        if (loaded) {
            return true;
        } else {
            loadEffect();
            return false;
        }
    }

    /**
     * Paints the low tiles of the current frame relative to (x, y). Nothing is drawn before
     * loading, during the mode 3 gap, or when frameIndex is past the layer count.
     */
    public final void draw(Painter painter, int x, int y, int depth) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        if (frameIndex >= layers.size()) {
            return;
        }
        NodePair layer = (NodePair) layers.get(frameIndex);
        try {
            ItemList items = layer.first;
            for (int i = 0; i < items.size(); i++) {
                Tile tile = (Tile) items.get(i);
                SpriteFrame info = frameInfos[tile.depth];
                ScaledImage img;
                if ((img = getRenderInfo()) != null && img.image != null) {
                    short srcX = tile.x;
                    int srcW = info.width;
                    int srcH = info.height;
                    short srcPartX = info.srcX;
                    short srcPartY = info.srcY;
                    // Clips each source rectangle to the scaled image. An origin past the edge
                    // resets to 0. A width of 20 at x 90 on a 100-wide image shrinks to 10.
                    if (srcPartX > ScaledImage.getScaledWidth(img.image)) {
                        srcPartX = 0;
                    }
                    if (srcPartY > ScaledImage.getScaledHeight(img.image)) {
                        srcPartY = 0;
                    }
                    if (srcPartX + srcW > ScaledImage.getScaledWidth(img.image)) {
                        srcW = ScaledImage.getScaledWidth(img.image) - srcPartX;
                    }
                    if (srcPartY + srcH > ScaledImage.getScaledHeight(img.image)) {
                        srcH = ScaledImage.getScaledHeight(img.image) - srcPartY;
                    }
                    int yBias = 0;
                    // At depth 62 the effect is lifted 8 pixels when levelThreshold is at least
                    // 50.
                    if (depth == 62 && levelThreshold >= 50) {
                        yBias = -8;
                    }
                    // Tiles of kind 1 pass transform 2 to drawRegion; all others pass 0.
                    painter.drawRegion(img, srcPartX, srcPartY, srcW, srcH, tile.kind == 1 ? 2 : 0, x + srcX, (y + tile.y) + yBias, 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new StringBuffer(" loi tai e  ").append(effectId);
        }
    }

    /**
     * Same as the positioned draw, but anchored at offsetX and offsetY and with no depth shift.
     */
    public final void draw(Painter painter) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        if (frameIndex >= layers.size()) {
            return;
        }
        NodePair layer = (NodePair) layers.get(frameIndex);
        try {
            ItemList items = layer.first;
            for (int i = 0; i < items.size(); i++) {
                Tile tile = (Tile) items.get(i);
                SpriteFrame info = frameInfos[tile.depth];
                ScaledImage img;
                if ((img = getRenderInfo()) != null && img.image != null) {
                    short srcX = tile.x;
                    int srcW = info.width;
                    int srcH = info.height;
                    short srcPartX = info.srcX;
                    short srcPartY = info.srcY;
                    if (srcPartX > ScaledImage.getScaledWidth(img.image)) {
                        srcPartX = 0;
                    }
                    if (srcPartY > ScaledImage.getScaledHeight(img.image)) {
                        srcPartY = 0;
                    }
                    if (srcPartX + srcW > ScaledImage.getScaledWidth(img.image)) {
                        srcW = ScaledImage.getScaledWidth(img.image) - srcPartX;
                    }
                    if (srcPartY + srcH > ScaledImage.getScaledHeight(img.image)) {
                        srcH = ScaledImage.getScaledHeight(img.image) - srcPartY;
                    }
                    painter.drawRegion(img, srcPartX, srcPartY, srcW, srcH, tile.kind == 1 ? 2 : 0, offsetX + srcX, offsetY + tile.y, 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new StringBuffer(" loi tai e  ").append(effectId);
        }
    }

    /**
     * Paints the second tile list with the same clipping and depth shift as draw. Exceptions end
     * the call silently.
     */
    public final void drawOverlay(Painter painter, int x, int y, int depth) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        if (frameIndex >= layers.size()) {
            return;
        }
        NodePair layer = (NodePair) layers.get(frameIndex);
        try {
            ItemList items = layer.second;
            for (int i = 0; i < items.size(); i++) {
                Tile tile = (Tile) items.get(i);
                SpriteFrame info = frameInfos[tile.depth];
                ScaledImage img;
                if ((img = getRenderInfo()) != null && img.image != null) {
                    short srcX = tile.x;
                    int srcW = info.width;
                    int srcH = info.height;
                    short srcPartX = info.srcX;
                    short srcPartY = info.srcY;
                    if (srcPartX > ScaledImage.getScaledWidth(img.image)) {
                        srcPartX = 0;
                    }
                    if (srcPartY > ScaledImage.getScaledHeight(img.image)) {
                        srcPartY = 0;
                    }
                    if (srcPartX + srcW > ScaledImage.getScaledWidth(img.image)) {
                        srcW = ScaledImage.getScaledWidth(img.image) - srcPartX;
                    }
                    if (srcPartY + srcH > ScaledImage.getScaledHeight(img.image)) {
                        srcH = ScaledImage.getScaledHeight(img.image) - srcPartY;
                    }
                    int yBias = 0;
                    if (depth == 62 && levelThreshold >= 50) {
                        yBias = -8;
                    }
                    painter.drawRegion(img, srcPartX, srcPartY, srcW, srcH, tile.kind == 1 ? 2 : 0, x + srcX, (y + tile.y) + yBias, 0);
                }
            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Paints the second tile list at the stored offsets, matching draw(Painter).
     */
    public final void drawOverlay(Painter painter) {
        if (!ensureLoaded()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        if (frameIndex >= layers.size()) {
            return;
        }
        NodePair layer = (NodePair) layers.get(frameIndex);
        try {
            ItemList items = layer.second;
            for (int i = 0; i < items.size(); i++) {
                Tile tile = (Tile) items.get(i);
                SpriteFrame info = frameInfos[tile.depth];
                ScaledImage img;
                if ((img = getRenderInfo()) != null && img.image != null) {
                    short srcX = tile.x;
                    int srcW = info.width;
                    int srcH = info.height;
                    short srcPartX = info.srcX;
                    short srcPartY = info.srcY;
                    if (srcPartX > ScaledImage.getScaledWidth(img.image)) {
                        srcPartX = 0;
                    }
                    if (srcPartY > ScaledImage.getScaledHeight(img.image)) {
                        srcPartY = 0;
                    }
                    if (srcPartX + srcW > ScaledImage.getScaledWidth(img.image)) {
                        srcW = ScaledImage.getScaledWidth(img.image) - srcPartX;
                    }
                    if (srcPartY + srcH > ScaledImage.getScaledHeight(img.image)) {
                        srcH = ScaledImage.getScaledHeight(img.image) - srcPartY;
                    }
                    painter.drawRegion(img, srcPartX, srcPartY, srcW, srcH, tile.kind == 1 ? 2 : 0, offsetX + srcX, offsetY + tile.y, 0);
                }
            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Each call refreshes the entry's last-use time. The entry must already be in skillCache,
     * which loadEffect puts there.
     */
    private ScaledImage getRenderInfo() {
        ImageEntry effEntry;
        (effEntry = (ImageEntry) skillCache.get((new StringBuffer(String.valueOf(effectId))).toString())).timestamp = GameCanvas2.lastTimeMillis / 1000L;
        return effEntry.image;
    }

    /**
     * Packet layout: an effect id short, a description length short, the description bytes, then
     * the rest as image bytes. Only an entry already created by loadEffect is filled; otherwise
     * this returns null. The whole packet is written to a file named DataSkillEff plus the id in
     * both cases.
     */
    public static ImageEntry loadFromBytes(byte[] data) {
        ImageEntry readData = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis;
            short effectId = (dis = new DataInputStream(bais)).readShort();
            short len1 = dis.readShort();
            byte[] buf1 = new byte[len1];
            dis.read(buf1);
            int len2 = dis.available();
            byte[] buf2 = new byte[len2];
            dis.read(buf2);
            if ((readData = (ImageEntry) skillCache.get((new StringBuffer(String.valueOf(effectId))).toString())) != null) {
                readData.data = buf1;
                readData.image = ScaledImage.fromBytes(buf2);
                readData.timestamp = GameCanvas2.lastTimeMillis / 1000L;
            }
            try {
                MathUtil.writeFile((new StringBuffer("DataSkillEff")).append(effectId).toString(), data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
        }
        return readData;
    }

    /**
     * Moves frameCursor one step and maps it through frameSequence to frameIndex. Does nothing
     * before loading or when there are no layers, and swallows errors such as an empty sequence.
     */
    public final void advanceFrame() {
        if (!ensureLoaded()) {
            return;
        }
        if (layers.size() <= 0) {
            return;
        }
        try {
            switch (playMode) {
                // Modes 0 and 1 behave alike: at the end of each pass they wrap to the start and
                // set finished.
                case 1: // '\001'
                    frameCursor++;
                    if (frameCursor >= frameSequence.length) {
                        frameCursor = 0;
                        finished = true;
                    }
                    frameIndex = frameSequence[frameCursor];
                    break;

                case 0: // '\0'
                    frameCursor++;
                    if (frameCursor >= frameSequence.length) {
                        finished = true;
                        frameCursor = 0;
                    }
                    frameIndex = frameSequence[frameCursor];
                    break;

                // Keeps looping past the end of the sequence. finished is set only once the clock
                // passes endTime.
                case 2: // '\002'
                    frameCursor++;
                    if (frameCursor >= frameSequence.length) {
                        frameCursor = 0;
                    }
                    if (endTime - System.currentTimeMillis() < 0L) {
                        finished = true;
                    }
                    frameIndex = frameSequence[frameCursor];
                    break;

                // The cursor may rest one past the last entry, which shows nothing. With 4
                // entries, cursors 1 to 3 show frames and 4 is blank. At 5 it restarts at 0 if
                // loopSeconds is 0 or the pause has passed, and otherwise stays at 4. lastLoopTime
                // starts at 0, so the first pause passes at once.
                case 3: // '\003'
                    frameCursor++;
                    if (frameCursor > frameSequence.length) {
                        if (loopSeconds > 0) {
                            if (System.currentTimeMillis() - lastLoopTime > loopSeconds * 1000) {
                                lastLoopTime = System.currentTimeMillis();
                                frameCursor = 0;
                            } else {
                                frameCursor = (byte) frameSequence.length;
                            }
                        } else {
                            frameCursor = 0;
                        }
                    }
                    if (frameCursor < frameSequence.length) {
                        frameIndex = frameSequence[frameCursor];
                    } else {
                        frameIndex = -1;
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Drops the shared cache. initStatics must run again before any effect is loaded, drawn or
     * filled, because each of those reads skillCache.
     */
    public static void clears() {
        skillCache = null;
    }
}
