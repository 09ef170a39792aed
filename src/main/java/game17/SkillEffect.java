/*
 * Plays a frame-based effect whose frame data and image live in a cache shared by effect id.
 * Construction calls loadFromCache, which finds or creates the Asset under the id string and sends
 * a request through PacketSender3 for a new entry. loadFromBytes later fills that entry's data and
 * image. Once data is present, parse decodes sprite rectangles, frame groups and a frame order.
 * advance then steps frameIndex according to playMode, and the draw and drawOverlay methods render
 * the current group's parts. Reads of the entry refresh its timestamp in seconds.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SkillEffect {

    /**
     * Set only by the four-argument constructor.
     */
    public byte layer;
    public boolean finished;
    public short effectId = 0;
    /**
     * 1 plays once, 2 loops until endTime, 3 loops with an optional pause. advance also handles 0,
     * but no constructor sets it.
     */
    private byte playMode = 0;
    private long lastLoopTime;
    private int offsetX;
    private int offsetY;
    /**
     * Index into frameGroups. It starts at 0, so the first group shows before any advance; in mode
     * 3, -1 hides the effect between passes.
     */
    private byte frameIndex;
    /**
     * Position within frameOrder, moved by advance.
     */
    private byte frameCounter;
    /**
     * Source rectangles in the cached image, indexed by each part's x.
     */
    private TileTable[] frameSprites;
    public static ObjectMap cache;
    private long endTime;
    /**
     * One ObjectPair per frame: first holds parts with state 0, drawn by draw, and second holds
     * the others, drawn by drawOverlay.
     */
    private ObjectList frameGroups = new ObjectList();
    private byte[] frameOffsets = new byte[4];
    private byte[] frameOrder;
    /**
     * parse fills slots 0, 1 and 3 from the stream.
     */
    private byte[][] frameSeqs = new byte[4][];
    private byte loopSeconds;
    /**
     * Smallest |z| over all parts read by parse, or 10000 when there are none. At 50 or more, and
     * with i3 equal to 62, the positioned draw methods lift the effect by 8 pixels.
     */
    private int characterLevel = 0;
    private boolean loaded;

    public SkillEffect(short i1, int i2) {
        new ObjectList();
        this.effectId = 3;
        // Duration i2: -1 selects mode 3, 0 selects mode 1, and any other value selects mode 2,
        // ending that many milliseconds from now.
        if (i2 == -1) {
            this.playMode = 3;
        } else if (i2 == 0) {
            this.playMode = 1;
        } else {
            this.playMode = 2;
            this.endTime = System.currentTimeMillis() + (long) i2;
        }
        loadFromCache();
    }

    /**
     * Same duration mapping as above, and also takes the layer and loopSeconds, which is the pause
     * between passes in mode 3.
     */
    public SkillEffect(short i1, int i2, byte b3, byte b4) {
        new ObjectList();
        this.effectId = i1;
        this.layer = b3;
        this.loopSeconds = b4;
        if (i2 == -1) {
            this.playMode = 3;
        } else if (i2 == 0) {
            this.playMode = 1;
        } else {
            this.playMode = 2;
            this.endTime = System.currentTimeMillis() + (long) i2;
        }
        loadFromCache();
    }

    /**
     * Builds an effect fixed at offsetX/offsetY that plays once; the two no-position draw methods
     * place it there.
     */
    public SkillEffect(short i1, int i2, int i3) {
        new ObjectList();
        this.effectId = i1;
        this.offsetX = i2;
        this.offsetY = i3;
        this.playMode = 1;
        loadFromCache();
    }

    /**
     * Decodes frame data in a fixed order: sprite rectangles, frame groups, frame order, three
     * length-prefixed byte sequences, then three offset bytes. Any read failure stops decoding and
     * keeps what was read so far; null input does nothing.
     */
    private void parse(byte[] bs) {
        DataInputStream iDataInputStream;
        if (bs == null) {
            return;
        }
        iDataInputStream = null;
        try {
            int i3;
            int i2;
            frameGroups.clear();
            frameSprites = null;
            iDataInputStream = new DataInputStream(new ByteArrayInputStream(bs));
            // Signed count byte, so a count above 127 reads as negative and the array allocation
            // throws.
            int i1 = iDataInputStream.readByte();
            frameSprites = new TileTable[i1];
            for (i2 = 0; i2 < i1; ++i2) {
                // each sprite record starts with a byte that is skipped
                iDataInputStream.readUnsignedByte();
                frameSprites[i2] = new TileTable(iDataInputStream.readUnsignedByte(), iDataInputStream.readUnsignedByte(), iDataInputStream.readUnsignedByte(), iDataInputStream.readUnsignedByte());
            }
            // Each group has a part count byte. Each part has two shorts and a byte passed to
            // Position, then a direction byte and a state byte. In draw, x picks the sprite
            // rectangle, y is the horizontal offset and z the vertical one.
            short s4 = iDataInputStream.readShort();
            i2 = 10000;
            for (i3 = 0; i3 < s4; ++i3) {
                byte b5 = iDataInputStream.readByte();
                ObjectList iVector = new ObjectList();
                ObjectList iVector2 = new ObjectList();
                int i4 = 0;
                while (i4 < b5) {
                    Position iFramePart = new Position(iDataInputStream.readShort(), iDataInputStream.readShort(), iDataInputStream.readByte());
                    iFramePart.direction = iDataInputStream.readByte();
                    iFramePart.state = iDataInputStream.readByte();
                    if (iFramePart.state == 0) {
                        iVector.add(iFramePart);
                    } else {
                        iVector2.add(iFramePart);
                    }
                    if (MathUtil.abs(iFramePart.z) < i2) {
                        i2 = MathUtil.abs(iFramePart.z);
                    }
                    ++i4;
                }
                frameGroups.add(new ObjectPair(iVector, iVector2));
            }
            characterLevel = i2;
            // Unsigned count byte, then one short per entry, truncated to a byte group index.
            short s2 = (short) iDataInputStream.readUnsignedByte();
            frameOrder = new byte[s2];
            for (i3 = 0; i3 < s2; ++i3) {
                frameOrder[i3] = (byte) iDataInputStream.readShort();
            }
            // One byte is skipped before the three sequences.
            iDataInputStream.readByte();
            i3 = iDataInputStream.readByte();
            frameSeqs[0] = new byte[i3];
            for (int i4 = 0; i4 < i3; ++i4) {
                frameSeqs[0][i4] = iDataInputStream.readByte();
            }
            int i4 = iDataInputStream.readByte();
            frameSeqs[1] = new byte[i4];
            for (int i5 = 0; i5 < i4; ++i5) {
                frameSeqs[1][i5] = iDataInputStream.readByte();
            }
            int i5 = iDataInputStream.readByte();
            frameSeqs[3] = new byte[i5];
            for (int i6 = 0; i6 < i5; ++i6) {
                frameSeqs[3][i6] = iDataInputStream.readByte();
            }
            // Set before the trailing offsets, so data that ends early still counts as loaded.
            loaded = true;
            try {
                // Sequence length minus 7 is a fallback that the three bytes read next overwrite
                // when present; slot 3 copies slot 2.
                frameOffsets[0] = (byte) (frameSeqs[0].length - 7);
                frameOffsets[1] = (byte) (frameSeqs[1].length - 7);
                frameOffsets[2] = (byte) (frameSeqs[3].length - 7);
                frameOffsets[3] = (byte) (frameSeqs[3].length - 7);
            } catch (Exception exception) {
            }
            frameOffsets[0] = iDataInputStream.readByte();
            frameOffsets[1] = iDataInputStream.readByte();
            frameOffsets[2] = iDataInputStream.readByte();
            frameOffsets[3] = frameOffsets[2];
        } catch (Exception exception) {
        } finally {
            try {
                iDataInputStream.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * The entry is created once per id and stays in the cache, so later calls do not resend the
     * request while data is missing. Each call that finds data parses it again.
     */
    private void loadFromCache() {
        Asset cachedItem;
        if ((cachedItem = (Asset) SkillEffect.cache.get(new StringBuffer(String.valueOf(effectId)).toString())) == null) {
            cachedItem = new Asset();
            SkillEffect.cache.put(new StringBuffer(String.valueOf(effectId)).toString(), cachedItem);
            PacketSender3.getInstance().sendZeroShort(effectId);
        }
        if (cachedItem != null && cachedItem.data != null) {
            cachedItem.timestamp = GameCanvas2.lastUpdateMillis / 1000L;
            parse(cachedItem.data);
            loaded = true;
        }
    }

    /**
     * Returns false on the call that first finds data, so drawing and advancing begin on the next
     * call.
     */
    private boolean isReady() {
        if (loaded) {
            return true;
        }
        loadFromCache();
        return false;
    }

    /**
     * Draws the current group's first list at (i1, i2), lifted 8 pixels when i3 is 62 and
     * characterLevel is at least 50. Exceptions are printed and stop the remaining parts.
     */
    public final void draw(GraphicsWrapper g, int i1, int i2, int i3) {
        if (!isReady()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        TileTable iFramePart;
        if (frameIndex < frameGroups.size()) {
            ObjectPair iPair = (ObjectPair) frameGroups.get(frameIndex);
            try {
                ObjectList iVector2 = (ObjectList) iPair.first;
                for (int i4 = 0; i4 < iVector2.size(); ++i4) {
                    Position iFrameTile = (Position) iVector2.get(i4);
                    iFramePart = frameSprites[iFrameTile.x];
                    Picture mImage;
                    if ((mImage = getImage()) != null && mImage.image != null) {
                        int i5 = iFrameTile.y;
                        int i6 = iFramePart.width;
                        int i7 = iFramePart.height;
                        int i8 = iFramePart.offsetX;
                        int i9 = iFramePart.offsetY;
                        // Clamps the source rectangle to the image: an offset beyond the image
                        // resets to 0, and the size is trimmed. Example: width 100, offsetX 90,
                        // part width 20 gives width 10.
                        if (i8 > Picture.getScaledWidth(mImage.image)) {
                            i8 = 0;
                        }
                        if (i9 > Picture.getScaledHeight(mImage.image)) {
                            i9 = 0;
                        }
                        if (i8 + i6 > Picture.getScaledWidth(mImage.image)) {
                            i6 = Picture.getScaledWidth(mImage.image) - i8;
                        }
                        if (i9 + i7 > Picture.getScaledHeight(mImage.image)) {
                            i7 = Picture.getScaledHeight(mImage.image) - i9;
                        }
                        int i10 = 0;
                        if (i3 == 62 && characterLevel >= 50) {
                            i10 = -8;
                        }
                        g.drawRegion(mImage, i8, i9, i6, i7, iFrameTile.direction == 1 ? 2 : 0, i1 + i5, i2 + iFrameTile.z + i10, 0);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                new StringBuffer(" loi tai e  ").append(effectId);
            }
        }
    }

    /**
     * Same as the positioned draw but placed at offsetX/offsetY, with no lift.
     */
    public final void draw(GraphicsWrapper g) {
        if (!isReady()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        TileTable iFramePart;
        if (frameIndex < frameGroups.size()) {
            ObjectPair iPair = (ObjectPair) frameGroups.get(frameIndex);
            try {
                ObjectList iVector = iPair.first;
                for (int i1 = 0; i1 < iVector.size(); ++i1) {
                    Position iFrameTile = (Position) iVector.get(i1);
                    iFramePart = frameSprites[iFrameTile.x];
                    Picture mImage;
                    if ((mImage = getImage()) != null && mImage.image != null) {
                        int i2 = iFrameTile.y;
                        int i3 = iFramePart.width;
                        int i4 = iFramePart.height;
                        int i5 = iFramePart.offsetX;
                        int i6 = iFramePart.offsetY;
                        if (i5 > Picture.getScaledWidth(mImage.image)) {
                            i5 = 0;
                        }
                        if (i6 > Picture.getScaledHeight(mImage.image)) {
                            i6 = 0;
                        }
                        if (i5 + i3 > Picture.getScaledWidth(mImage.image)) {
                            i3 = Picture.getScaledWidth(mImage.image) - i5;
                        }
                        if (i6 + i4 > Picture.getScaledHeight(mImage.image)) {
                            i4 = Picture.getScaledHeight(mImage.image) - i6;
                        }
                        g.drawRegion(mImage, i5, i6, i3, i4, iFrameTile.direction == 1 ? 2 : 0, offsetX + i2, offsetY + iFrameTile.z, 0);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                new StringBuffer(" loi tai e  ").append(effectId);
            }
        }
    }

    /**
     * Draws the second list at (i1, i2), with the same lift rule as draw; exceptions are dropped
     * without output.
     */
    public final void drawOverlay(GraphicsWrapper g, int i1, int i2, int i3) {
        if (!isReady()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        TileTable iFramePart;
        if (frameIndex < frameGroups.size()) {
            ObjectPair iPair = (ObjectPair) frameGroups.get(frameIndex);
            try {
                ObjectList iVector2 = (ObjectList) iPair.second;
                for (int i4 = 0; i4 < iVector2.size(); ++i4) {
                    Position iFrameTile = (Position) iVector2.get(i4);
                    iFramePart = frameSprites[iFrameTile.x];
                    Picture mImage;
                    if ((mImage = getImage()) != null && mImage.image != null) {
                        int i5 = iFrameTile.y;
                        int i6 = iFramePart.width;
                        int i7 = iFramePart.height;
                        int i8 = iFramePart.offsetX;
                        int i9 = iFramePart.offsetY;
                        if (i8 > Picture.getScaledWidth(mImage.image)) {
                            i8 = 0;
                        }
                        if (i9 > Picture.getScaledHeight(mImage.image)) {
                            i9 = 0;
                        }
                        if (i8 + i6 > Picture.getScaledWidth(mImage.image)) {
                            i6 = Picture.getScaledWidth(mImage.image) - i8;
                        }
                        if (i9 + i7 > Picture.getScaledHeight(mImage.image)) {
                            i7 = Picture.getScaledHeight(mImage.image) - i9;
                        }
                        int i10 = 0;
                        if (i3 == 62 && characterLevel >= 50) {
                            i10 = -8;
                        }
                        g.drawRegion(mImage, i8, i9, i6, i7, iFrameTile.direction == 1 ? 2 : 0, i1 + i5, i2 + iFrameTile.z + i10, 0);
                    }
                }
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Draws the second list at offsetX/offsetY; exceptions are dropped without output.
     */
    public final void drawOverlay(GraphicsWrapper g) {
        if (!isReady()) {
            return;
        }
        if (playMode == 3 && frameIndex == -1) {
            return;
        }
        TileTable iFramePart;
        if (frameIndex < frameGroups.size()) {
            ObjectPair iPair = (ObjectPair) frameGroups.get(frameIndex);
            try {
                ObjectList iVector = (ObjectList) iPair.second;
                for (int i1 = 0; i1 < iVector.size(); ++i1) {
                    Position iFrameTile = (Position) iVector.get(i1);
                    iFramePart = frameSprites[iFrameTile.x];
                    Picture mImage;
                    if ((mImage = getImage()) != null && mImage.image != null) {
                        int i2 = iFrameTile.y;
                        int i3 = iFramePart.width;
                        int i4 = iFramePart.height;
                        int i5 = iFramePart.offsetX;
                        int i6 = iFramePart.offsetY;
                        if (i5 > Picture.getScaledWidth(mImage.image)) {
                            i5 = 0;
                        }
                        if (i6 > Picture.getScaledHeight(mImage.image)) {
                            i6 = 0;
                        }
                        if (i5 + i3 > Picture.getScaledWidth(mImage.image)) {
                            i3 = Picture.getScaledWidth(mImage.image) - i5;
                        }
                        if (i6 + i4 > Picture.getScaledHeight(mImage.image)) {
                            i4 = Picture.getScaledHeight(mImage.image) - i6;
                        }
                        g.drawRegion(mImage, i5, i6, i3, i4, iFrameTile.direction == 1 ? 2 : 0, offsetX + i2, offsetY + iFrameTile.z, 0);
                    }
                }
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Relies on the entry that loadFromCache put in the cache before loaded could become true.
     */
    private Picture getImage() {
        Asset cachedItem = (Asset) SkillEffect.cache.get(new StringBuffer(String.valueOf(effectId)).toString());
        cachedItem.timestamp = GameCanvas2.lastUpdateMillis / 1000L;
        return cachedItem.image;
    }

    /**
     * Reads a short id and a short data length, then that many data bytes, and takes the remaining
     * bytes as the image. Only an entry already in the cache is filled; an unknown id returns
     * null. Both known and unknown ids are still saved under "DataSkillEff" plus the id. A failure
     * before the lookup also returns null.
     */
    public static Asset loadFromBytes(byte[] bs) {
        DataInputStream iDataInputStream;
        short address = 0;
        Asset cachedItem = null;
        try {
            ByteArrayInputStream iByteArrayInputStream = new ByteArrayInputStream(bs);
            iDataInputStream = new DataInputStream(iByteArrayInputStream);
            address = iDataInputStream.readShort();
            byte[] bs2 = new byte[iDataInputStream.readShort()];
            iDataInputStream.read(bs2);
            byte[] imageBytes = new byte[iDataInputStream.available()];
            iDataInputStream.read(imageBytes);
            if ((cachedItem = (Asset) SkillEffect.cache.get(new StringBuffer(String.valueOf(address)).toString())) != null) {
                byte[] dataBytes = bs2;
                Asset i = cachedItem;
                i.data = dataBytes;
                i.image = Picture.fromBytes(imageBytes);
                cachedItem.timestamp = GameCanvas2.lastUpdateMillis / 1000L;
            }
            // The whole input, not just the data bytes, is what gets saved.
            bs2 = bs;
            try {
                MathUtil.saveBytes("DataSkillEff".concat(String.valueOf(address)), bs2);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
        }
        return cachedItem;
    }

    /**
     * Needs loaded data and at least one group.
     */
    public final void advance() {
        if (!isReady()) {
            return;
        }
        if (frameGroups.size() <= 0) {
            return;
        }
        try {
            // Modes 0 and 1 set finished when the counter reaches the end. Mode 2 loops until
            // endTime. Mode 3 loops, waiting loopSeconds between passes.
            switch (playMode) {
                // Modes 0 and 1 wrap to 0 and set finished. With frameOrder length 3, the counter
                // goes 1, 2, then 3 becomes 0 and the first entry shows again.
                case 0: {
                    ++frameCounter;
                    if (frameCounter >= frameOrder.length) {
                        finished = true;
                        frameCounter = 0;
                    }
                    frameIndex = frameOrder[frameCounter];
                    break;
                }
                case 1: {
                    ++frameCounter;
                    if (frameCounter >= frameOrder.length) {
                        frameCounter = 0;
                        finished = true;
                    }
                    frameIndex = frameOrder[frameCounter];
                    break;
                }
                case 2: {
                    ++frameCounter;
                    if (frameCounter >= frameOrder.length) {
                        frameCounter = 0;
                    }
                    // Checked on every step, so mode 2 finishes on the first step after endTime.
                    if (endTime - System.currentTimeMillis() < 0L) {
                        finished = true;
                    }
                    frameIndex = frameOrder[frameCounter];
                    break;
                }
                case 3: {
                    // With length 3, the counter goes 1, 2, then 3, which is one hidden step
                    // (frameIndex -1), then 4. At 4 it stops growing and waits. lastLoopTime
                    // starts at 0, so the first wait ends at once; later waits last loopSeconds.
                    // loopSeconds of zero or less restarts immediately.
                    if (frameCounter <= frameOrder.length) ++frameCounter;
                    if (frameCounter > frameOrder.length) {
                        if (loopSeconds > 0) {
                            if (System.currentTimeMillis() - lastLoopTime > (long) (loopSeconds * 1000)) {
                                lastLoopTime = System.currentTimeMillis();
                                frameCounter = 0;
                            }
                        } else {
                            frameCounter = 0;
                        }
                    }
                    if (frameCounter < frameOrder.length) {
                        frameIndex = frameOrder[frameCounter];
                    } else {
                        frameIndex = -1;
                    }
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * loadFromCache and getImage dereference cache, so effects must not be built or drawn between
     * clears and resetDefaults.
     */
    public static void clears() {
        SkillEffect.cache = null;
    }

    /**
     * Installs a fresh map, dropping every cached asset.
     */
    public static void resetDefaults() {
        SkillEffect.cache = new ObjectMap();
        new ObjectMap();
    }

    public static void cinitclone() {
        Loader.addValue(131);
        resetDefaults();
    }

    static {
        Static.regClass(65);
        cinitclone();
    }
}
