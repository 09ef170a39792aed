/*
 * Plays a layered sprite animation for a skill effect from data held in a shared cache keyed by
 * the skill id's decimal string. On construction each instance looks up its entry; a missing entry
 * is stored empty and requested through MessageSender, and loadEffect later fills its data and
 * image. Until parse has run, ensureLoaded keeps retrying the lookup, and the draw and advance
 * methods do nothing. advanceFrame picks the current layer from the frame sequence by play mode.
 * The four draw methods paint either the first or the second location list of that layer, at the
 * stored origin or at a caller's position.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SkillEffect {
    /**
     * Holds one SlotPair per layer: locations with flag 0 go in first and all others in second.
     * currentFrame indexes this list.
     */
    private ObjectList layers = new ObjectList();
    /**
     * Holds source rectangles within the effect image, indexed by each location's plane.
     */
    private SpriteFrame[] parts;
    private byte[][] pieceData;
    /**
     * Gives the order in which layers are shown; advanceFrame walks it with frameIndex.
     */
    private byte[] frameSequence;
    private byte[] offsets;
    public short skillId;
    /**
     * Modes 0 and 1 play the sequence and set finished at its end. Mode 2 loops until expireTime
     * passes. Mode 3 loops without end, with an optional pause of loopDelay seconds between
     * passes.
     */
    private byte playMode;
    private int originX;
    private int originY;
    private byte frameIndex;
    private byte currentFrame;
    /**
     * Shared by every instance and by loadEffect. Its values are CacheEntry objects keyed by the
     * skill id as a string.
     */
    public static ObjectTable cache;
    public byte variant;
    private boolean loaded;
    /**
     * Holds the smallest absolute Y offset of any location, set by parse. drawAt and drawSecondary
     * lift skill 62 by 8 pixels when it is 50 or more.
     */
    private int power;
    /**
     * Only ever set to true, by advanceFrame in modes 0, 1 and 2.
     */
    public boolean finished;
    /**
     * Starts at 0, so the first mode-3 restart after a pass happens at once.
     */
    private long lastLoopTime;
    private byte loopDelay;
    /**
     * Holds the wall-clock deadline for mode 2: the construction time from
     * System.currentTimeMillis plus the duration.
     */
    private long expireTime;

    static {
        Static.regClass(65);
        cinitclone();
    }

    public static void setDefaults() {
        cache = new ObjectTable();
        new ObjectTable();
    }

    public static void cinitclone() {
        Loader.addValue(131);
        setDefaults();
    }

    /**
     * durationMs selects the play mode: -1 gives mode 3, 0 gives mode 1, and any other value gives
     * mode 2. A negative value other than -1 puts expireTime in the past, so finished is set on
     * the first advance after loading.
     */
    public SkillEffect(short skillId, int durationMs) {
        new ObjectList();
        pieceData = new byte[4][];
        offsets = new byte[4];
        this.skillId = 0;
        playMode = 0;
        power = 0;
        this.skillId = 3;
        if (durationMs == -1) {
            playMode = 3;
        } else if (durationMs == 0) {
            playMode = 1;
        } else {
            playMode = 2;
            expireTime = System.currentTimeMillis() + (long) durationMs;
        }
        loadFromCache();
    }

    /**
     * Uses the same mode rule as the two-argument constructor. variant is only stored, and
     * loopDelay is the pause in seconds between passes in mode 3.
     */
    public SkillEffect(short skillId, int durationMs, byte variant, byte loopDelay) {
        new ObjectList();
        pieceData = new byte[4][];
        offsets = new byte[4];
        this.skillId = 0;
        playMode = 0;
        power = 0;
        this.skillId = skillId;
        this.variant = variant;
        this.loopDelay = loopDelay;
        if (durationMs == -1) {
            playMode = 3;
        } else if (durationMs == 0) {
            playMode = 1;
        } else {
            playMode = 2;
            expireTime = System.currentTimeMillis() + (long) durationMs;
        }
        // Called last so the cache lookup uses the skillId just assigned.
        loadFromCache();
    }

    /**
     * Fixes the origin used by drawAtOrigin and drawSecondaryAtOrigin and always plays in mode 1.
     */
    public SkillEffect(short skillId, int originX, int originY) {
        new ObjectList();
        pieceData = new byte[4][];
        offsets = new byte[4];
        this.skillId = 0;
        playMode = 0;
        power = 0;
        this.skillId = skillId;
        this.originX = originX;
        this.originY = originY;
        playMode = 1;
        loadFromCache();
    }

    /**
     * Reads, in order, a part table, the layers of locations, the frame sequence, three byte blobs
     * and three offset bytes. Any exception stops parsing where it occurred, leaves the fields
     * filled up to that point, and closes the stream.
     */
    private void parse(byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream dis = null;
        try {
            // Clearing first makes a repeated parse replace the layers rather than append to them.
            layers.clear();
            parts = null;
            dis = new DataInputStream(new ByteArrayInputStream(data));
            // Counts read with readByte are limited to 0..127; a larger byte reads as negative,
            // the allocation throws, and the outer catch absorbs it.
            int partCount = dis.readByte();
            parts = new SpriteFrame[partCount];
            for (int i = 0; i < partCount; i++) {
                // first byte of each part record is skipped
                dis.readUnsignedByte();
                parts[i] = new SpriteFrame(dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte());
            }
            int minY = 10000;
            int layerCount = dis.readShort();
            // In each layer, flag 0 sends a location to the first list, drawn by drawAt and
            // drawAtOrigin. Any other flag sends it to the second list, drawn by the secondary
            // methods.
            for (int layer = 0; layer < layerCount; layer++) {
                int locCount = dis.readByte();
                ObjectList list0 = new ObjectList();
                ObjectList list1 = new ObjectList();
                for (int l = 0; l < locCount; l++) {
                    Location loc = new Location(dis.readShort(), dis.readShort(), dis.readByte());
                    loc.kind = dis.readByte();
                    loc.flag = dis.readByte();
                    if (loc.flag == 0) {
                        list0.add(loc);
                    } else {
                        list1.add(loc);
                    }
                    // Tracks the smallest absolute Y. Locations at posY -30, 12 and 45 give power
                    // 12; if there are no locations at all, power stays 10000.
                    if (MathUtil.abs(loc.posY) < minY) {
                        minY = MathUtil.abs(loc.posY);
                    }
                }
                layers.add(new SlotPair(list0, list1));
            }
            power = minY;
            // The sequence length is unsigned (0..255), and each entry is read as a short and cut
            // to a byte layer index.
            short seqLen = (short) dis.readUnsignedByte();
            frameSequence = new byte[seqLen];
            for (int i = 0; i < seqLen; i++) {
                frameSequence[i] = (byte) dis.readShort();
            }
            dis.readByte();
            int blob0Len = dis.readByte();
            pieceData[0] = new byte[blob0Len];
            for (int i = 0; i < blob0Len; i++) {
                pieceData[0][i] = dis.readByte();
            }
            int blob1Len = dis.readByte();
            pieceData[1] = new byte[blob1Len];
            for (int i = 0; i < blob1Len; i++) {
                pieceData[1][i] = dis.readByte();
            }
            int blob2Len = dis.readByte();
            pieceData[3] = new byte[blob2Len];
            for (int i = 0; i < blob2Len; i++) {
                pieceData[3][i] = dis.readByte();
            }
            // loaded is set before the trailing offset bytes are read, so data that ends here
            // still counts as loaded.
            loaded = true;
            try {
                offsets[0] = (byte) (pieceData[0].length - 7);
                offsets[1] = (byte) (pieceData[1].length - 7);
                offsets[2] = (byte) (pieceData[3].length - 7);
                offsets[3] = (byte) (pieceData[3].length - 7);
            } catch (Exception e) {}
            offsets[0] = dis.readByte();
            offsets[1] = dis.readByte();
            offsets[2] = dis.readByte();
            offsets[3] = offsets[2];
            try {
                dis.close();
            } catch (Exception e) {}
        } catch (Exception e) {
            try {
                dis.close();
            } catch (Exception e1) {}
        } catch (Throwable t) {
            try {
                dis.close();
            } catch (Exception e) {}
            throw t;
        }
    }

    /**
     * On a miss it stores an empty entry before sending the request through sendSlotSwap. The
     * request is therefore sent once per id while the entry stays cached. When the entry has data,
     * it stamps the access time in seconds and parses the data.
     */
    private void loadFromCache() {
        CacheEntry entry = (CacheEntry) cache.get(new StringBuffer(String.valueOf(skillId)).toString());
        if (entry == null) {
            entry = new CacheEntry();
            cache.put(new StringBuffer(String.valueOf(skillId)).toString(), entry);
            MessageSender.getInstance().sendSlotSwap(skillId);
        }
        // entry.data stays null until loadEffect fills it, so earlier calls only register the
        // request.
        if (entry != null && entry.data != null) {
            entry.sortKey = MainCanvas.lastFrameTime / 1000L;
            parse(entry.data);
            loaded = true;
        }
    }

    /**
     * Returns false on the call that triggers a load, even when that load succeeds. Callers
     * therefore skip that one call and proceed from the next.
     */
    private boolean ensureLoaded() {
        if (loaded) {
            return true;
        }
        loadFromCache();
        return false;
    }

    /**
     * Draws each location in the current layer's first list at the origin plus its offset, using
     * the part rectangle named by its plane. Kind 1 draws with transform 2, and other kinds draw
     * untransformed. Mode 3 sets currentFrame to -1 during the pause between passes, which skips
     * drawing.
     */
    public final void drawAtOrigin(Painter g) {
        if (ensureLoaded()) {
            if (playMode == 3 && currentFrame == -1) {
                return;
            }
            if (currentFrame >= layers.size()) {
                return;
            }
            SlotPair pair = (SlotPair) layers.get(currentFrame);
            try {
                ObjectList list = pair.first;
                for (int i = 0; i < list.size(); i++) {
                    Location loc = (Location) list.get(i);
                    SpriteFrame part = parts[loc.plane];
                    GameImage img = getImage();
                    if (img != null && img.image != null) {
                        short x = loc.posX;
                        int w = part.frameWidth;
                        int h = part.frameHeight;
                        short srcX = part.frameX;
                        short srcY = part.frameY;
                        // The source rectangle is clipped to the scaled image: an origin beyond
                        // the image resets to 0, and the width or height is cut to what remains.
                        // For an image 64 wide, srcX 50 with width 20 gives width 14.
                        if (srcX > GameImage.scaledWidth(img.image)) {
                            srcX = 0;
                        }
                        if (srcY > GameImage.scaledHeight(img.image)) {
                            srcY = 0;
                        }
                        if (srcX + w > GameImage.scaledWidth(img.image)) {
                            w = GameImage.scaledWidth(img.image) - srcX;
                        }
                        if (srcY + h > GameImage.scaledHeight(img.image)) {
                            h = GameImage.scaledHeight(img.image) - srcY;
                        }
                        g.drawRegion(img, srcX, srcY, w, h, loc.kind == 1 ? 2 : 0, originX + x, originY + loc.posY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuffer(" loi tai e  ").append(skillId);
            }
        }
    }

    /**
     * Works like drawAtOrigin but at the caller's x and y. The skillId parameter is separate from
     * the field and only triggers the 8-pixel lift for skill 62 when power is at least 50.
     */
    public final void drawAt(Painter g, int x, int y, int skillId) {
        if (ensureLoaded()) {
            if (playMode == 3 && currentFrame == -1) {
                return;
            }
            if (currentFrame >= layers.size()) {
                return;
            }
            SlotPair pair = (SlotPair) layers.get(currentFrame);
            try {
                ObjectList list = pair.first;
                for (int i = 0; i < list.size(); i++) {
                    Location loc = (Location) list.get(i);
                    SpriteFrame part = parts[loc.plane];
                    GameImage img = getImage();
                    if (img != null && img.image != null) {
                        short x2 = loc.posX;
                        int w = part.frameWidth;
                        int h = part.frameHeight;
                        short srcX = part.frameX;
                        short srcY = part.frameY;
                        if (srcX > GameImage.scaledWidth(img.image)) {
                            srcX = 0;
                        }
                        if (srcY > GameImage.scaledHeight(img.image)) {
                            srcY = 0;
                        }
                        if (srcX + w > GameImage.scaledWidth(img.image)) {
                            w = GameImage.scaledWidth(img.image) - srcX;
                        }
                        if (srcY + h > GameImage.scaledHeight(img.image)) {
                            h = GameImage.scaledHeight(img.image) - srcY;
                        }
                        int heightOff = 0;
                        if (skillId == 62 && power >= 50) {
                            heightOff = -8;
                        }
                        g.drawRegion(img, srcX, srcY, w, h, loc.kind == 1 ? 2 : 0, x + x2, y + loc.posY + heightOff, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuffer(" loi tai e  ").append(this.skillId);
            }
        }
    }

    /**
     * Same as drawAtOrigin but for the second location list, and exceptions are dropped without
     * output.
     */
    public final void drawSecondaryAtOrigin(Painter g) {
        if (ensureLoaded()) {
            if (playMode == 3 && currentFrame == -1) {
                return;
            }
            if (currentFrame >= layers.size()) {
                return;
            }
            SlotPair pair = (SlotPair) layers.get(currentFrame);
            try {
                ObjectList list = pair.second;
                for (int i = 0; i < list.size(); i++) {
                    Location loc = (Location) list.get(i);
                    SpriteFrame part = parts[loc.plane];
                    GameImage img = getImage();
                    if (img != null && img.image != null) {
                        short x = loc.posX;
                        int w = part.frameWidth;
                        int h = part.frameHeight;
                        short srcX = part.frameX;
                        short srcY = part.frameY;
                        if (srcX > GameImage.scaledWidth(img.image)) {
                            srcX = 0;
                        }
                        if (srcY > GameImage.scaledHeight(img.image)) {
                            srcY = 0;
                        }
                        if (srcX + w > GameImage.scaledWidth(img.image)) {
                            w = GameImage.scaledWidth(img.image) - srcX;
                        }
                        if (srcY + h > GameImage.scaledHeight(img.image)) {
                            h = GameImage.scaledHeight(img.image) - srcY;
                        }
                        g.drawRegion(img, srcX, srcY, w, h, loc.kind == 1 ? 2 : 0, originX + x, originY + loc.posY, 0);
                    }
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Same as drawAt but for the second location list, with the same skill-62 lift and exceptions
     * dropped.
     */
    public final void drawSecondary(Painter g, int x, int y, int skillId) {
        if (ensureLoaded()) {
            if (playMode == 3 && currentFrame == -1) {
                return;
            }
            if (currentFrame >= layers.size()) {
                return;
            }
            SlotPair pair = (SlotPair) layers.get(currentFrame);
            try {
                ObjectList list = pair.second;
                for (int i = 0; i < list.size(); i++) {
                    Location loc = (Location) list.get(i);
                    SpriteFrame part = parts[loc.plane];
                    GameImage img = getImage();
                    if (img != null && img.image != null) {
                        short x2 = loc.posX;
                        int w = part.frameWidth;
                        int h = part.frameHeight;
                        short srcX = part.frameX;
                        short srcY = part.frameY;
                        if (srcX > GameImage.scaledWidth(img.image)) {
                            srcX = 0;
                        }
                        if (srcY > GameImage.scaledHeight(img.image)) {
                            srcY = 0;
                        }
                        if (srcX + w > GameImage.scaledWidth(img.image)) {
                            w = GameImage.scaledWidth(img.image) - srcX;
                        }
                        if (srcY + h > GameImage.scaledHeight(img.image)) {
                            h = GameImage.scaledHeight(img.image) - srcY;
                        }
                        int heightOff = 0;
                        if (skillId == 62 && power >= 50) {
                            heightOff = -8;
                        }
                        g.drawRegion(img, srcX, srcY, w, h, loc.kind == 1 ? 2 : 0, x + x2, y + loc.posY + heightOff, 0);
                    }
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Stamps the entry's access time in seconds on every draw. The draw methods reach this only
     * after loadFromCache has stored the entry.
     */
    private GameImage getImage() {
        CacheEntry entry = (CacheEntry) cache.get(new StringBuffer(String.valueOf(skillId)).toString());
        entry.sortKey = MainCanvas.lastFrameTime / 1000L;
        return entry.image;
    }

    /**
     * Reads the skill id as a short, a blob length as a short, the blob, and the remaining bytes
     * as image data. It fills only an entry that already exists in the cache; for other ids the
     * bytes are still written to a file named after the id, and null is returned.
     */
    public static CacheEntry loadEffect(byte[] data) {
        CacheEntry entry = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            short skillId = dis.readShort();
            byte[] blob = new byte[dis.readShort()];
            dis.read(blob);
            byte[] imgData = new byte[dis.available()];
            dis.read(imgData);
            entry = (CacheEntry) cache.get(new StringBuffer(String.valueOf(skillId)).toString());
            if (entry != null) {
                entry.data = blob;
                entry.image = GameImage.fromBytes(imgData);
                entry.sortKey = MainCanvas.lastFrameTime / 1000L;
            }
            try {
                byte[] changed = data;
                MathUtil.writeFile("DataSkillEff" + skillId, changed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {}
        return entry;
    }

    /**
     * Steps frameIndex once per call and maps it through frameSequence to the layer drawn next.
     */
    public final void advanceFrame() {
        if (ensureLoaded()) {
            if (layers.size() <= 0) {
                return;
            }
            try {
                switch (playMode) {
                    case 0:
                        // Modes 0 and 1 wrap to the start and set finished. Because frameIndex
                        // starts at 0 and is incremented first, a 3-entry sequence shows indices 1
                        // and 2, then wraps to 0 with finished set.
                        if (++frameIndex >= frameSequence.length) {
                            finished = true;
                            frameIndex = 0;
                        }
                        currentFrame = (byte) frameSequence[frameIndex];
                        break;
                    case 1:
                        if (++frameIndex >= frameSequence.length) {
                            frameIndex = 0;
                            finished = true;
                        }
                        currentFrame = (byte) frameSequence[frameIndex];
                        break;
                    case 2:
                        if (++frameIndex >= frameSequence.length) {
                            frameIndex = 0;
                        }
                        // Mode 2 keeps looping and sets finished once the deadline has passed.
                        if (expireTime - System.currentTimeMillis() < 0) {
                            finished = true;
                        }
                        currentFrame = (byte) frameSequence[frameIndex];
                        break;
                    case 3:
                        // Mode 3 lets frameIndex reach the length, one past the last entry, which
                        // gives currentFrame -1 for a blank step. With loopDelay 2, it holds there
                        // until 2000 ms have passed since the last restart; with no delay, the
                        // next call restarts at 0.
                        if (++frameIndex > frameSequence.length) {
                            if (loopDelay > 0) {
                                if (System.currentTimeMillis() - lastLoopTime > (loopDelay * 1000)) {
                                    lastLoopTime = System.currentTimeMillis();
                                    frameIndex = 0;
                                } else {
                                    frameIndex = (byte) frameSequence.length;
                                }
                            } else {
                                frameIndex = 0;
                            }
                        }
                        if (frameIndex < frameSequence.length) {
                            currentFrame = (byte) frameSequence[frameIndex];
                            break;
                        } else {
                            currentFrame = -1;
                            break;
                        }
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Drops the shared cache; setDefaults must run again before any constructor or loadEffect uses
     * it.
     */
    public static void clears() {
        cache = null;
    }
}
