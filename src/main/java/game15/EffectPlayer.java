package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 特效播放器 — packed sprite effect animator.
 *
 * Loads an effect's data from {@link #cache}, decodes the frame format into
 * Frame2 parts + an ObjectList of frames, and draws the current frame.
 *
 * Field-level shapes:
 *   frames[]      — frame indices into frame list (the keyframes)
 *   frameList     — ObjectList of NodePair (each NodePair = one animation frame
 *                   with Position objects placed at sprite coordinates)
 *   parts         — sprite slice metadata
 *   partData      — byte tables read from the file (slots 0, 1 and 3 are filled)
 */
public final class EffectPlayer {

    // ------------------------------------------------------------------
    // Static cache — keyed by effectId string.
    // ------------------------------------------------------------------
    public static KeyedTable cache;

    static {
        Static.regClass(65);
        cinitclone();
    }

    public static void initCache() {
        cache = new KeyedTable();
        // a second table is built and discarded
        new KeyedTable();
    }

    public static void cinitclone() {
        InitTrace.mark(131);
        initCache();
    }

    /**
     * The constructors and getSprite read cache, so initCache must run again before any of them
     * are used.
     */
    public static void clears() {
        cache = null;
    }

    // ------------------------------------------------------------------
    // Effect playback instance fields.
    //
    /** Parsed frames: one NodePair per frame, holding the Position objects to draw. */
    private ObjectList frameList = new ObjectList();
    /** Decoded sprite parts, indexed by a node's posZ. */
    private Frame2[] parts;
    /** Byte tables read after the keyframes. */
    private byte[][] partData = new byte[4][];
    /** Four offset bytes read at the end of the file. */
    private byte[] offsets = new byte[4];
    /** Frame indices into frameList (the actual keyframes). */
    private byte[] frames;
    /** Effect id, used as cache key and to request data. */
    public short effectId = 0;
    /** Play mode (0 and 1 = play once, 2 = play until expireTime, 3 = loop). */
    private byte playMode = 0;
    /** Current frame index into frameList. */
    private byte currentFrame;
    /** Current keyframe index into frames[]. */
    private byte frameIndex;
    public byte layer;
    /** Smallest absolute node y found while parsing. */
    private int level = 0;
    /** Draw origin used by the origin-based draw methods. */
    private int originX;
    private int originY;
    /** Has data been fully loaded from cache? */
    private boolean loaded;
    /** Finished playing (set by advance). */
    public boolean finished;
    /** Wall-clock millis at which mode 2 finishes. */
    private long expireTime;
    /** Wall-clock millis when looping last restarted (mode 3). */
    private long loopStart;
    /** Seconds to wait before restarting the loop in mode 3 (0 = restart at once). */
    private byte loopSeconds;

    // ========================================================================
    // CONSTRUCTORS
    // ========================================================================

    /**
     * Plays effect 3 for the given lifetime; the passed id is not used.
     *
     * @param lifetime millis; -1 means loop, 0 means play once
     */
    public EffectPlayer(short effectId, int lifetime) {
        new ObjectList();
        this.effectId = 3;
        if (lifetime == -1) {
            playMode = 3; // forever
        } else if (lifetime == 0) {
            playMode = 1; // play once
        } else {
            playMode = 2; // play until lifetime
            // An absolute wall-clock deadline, checked by advanceFrame in mode 2.
            expireTime = System.currentTimeMillis() + (long) lifetime;
        }
        // If the data is not cached yet, loaded stays false and the draw methods retry through
        // ensureLoaded.
        loadFromCache();
    }

    /**
     * @param effectId id to playback
     * @param lifetime millis; -1 means loop, 0 means play once
     * @param layer    z-order bucket
     * @param loopHint for mode==3, seconds to wait between loops
     */
    public EffectPlayer(short effectId, int lifetime, byte layer, byte loopHint) {
        new ObjectList();
        this.effectId = effectId;
        this.layer = layer;
        // Only mode 3 reads this.
        loopSeconds = loopHint;
        if (lifetime == -1) {
            playMode = 3; // forever
        } else if (lifetime == 0) {
            playMode = 1; // play once
        } else {
            playMode = 2; // play until lifetime
            expireTime = System.currentTimeMillis() + (long) lifetime;
        }
        loadFromCache();
    }

    /**
     * Position-bound: play once at (x, y).
     */
    public EffectPlayer(short effectId, int x, int y) {
        new ObjectList();
        this.effectId = effectId;
        // Only this constructor sets the origin; the others leave it at 0 for drawAtOrigin and
        // drawBackAtOrigin.
        originX = x;
        originY = y;
        playMode = 1; // play once
        loadFromCache();
    }

    // ========================================================================
    // PARSING
    // ========================================================================

    /**
     * Decode an effect data block.
     *
     * Format (big-endian):
     *   byte  partCount, then per part one skipped byte and four unsigned bytes
     *   short frameCount, then per frame a byte nodeCount and per node
     *         short, short, byte, byte kind, byte flags
     *   ubyte keyframeCount, then one short per keyframe
     *   byte  (skipped)
     *   three length-prefixed byte tables (partData[0], [1], [3])
     *   three offset bytes
     */
    private void parseData(byte[] data) {
        // The data has not arrived yet, so the current state is kept.
        if (data == null) return;
        DataInputStream dis = null;
        try {
            // Cleared first so that a second parse replaces the frames instead of appending to
            // them.
            frameList.clear();
            parts = null;
            dis = new DataInputStream(new ByteArrayInputStream(data));

            // Counts are signed bytes, so at most 127 parts. A negative count throws, and the
            // outer catch ends parsing with parts left null.
            int partCount = dis.readByte();
            parts = new Frame2[partCount];
            for (int i = 0; i < partCount; i++) {
                // Each part is one skipped byte followed by four bytes passed to Frame2 in read
                // order. The draw methods read spriteId as clip x, offsetX as clip y, offsetY as
                // width and duration as height.
                dis.readUnsignedByte(); // unused high byte
                int ox = dis.readUnsignedByte();
                int oy = dis.readUnsignedByte();
                int duration = dis.readUnsignedByte();
                int spriteId = dis.readUnsignedByte();
                parts[i] = new Frame2(ox, oy, duration, spriteId);
            }

            // Starts high so the first node lowers it. An effect with no nodes keeps 10000 as its
            // level.
            int minLevel = 10000;
            int frameCount = dis.readShort();
            for (int fi = 0; fi < frameCount; fi++) {
                // A signed byte, so a frame holds at most 127 nodes.
                int nodeCount = dis.readByte();
                ObjectList l0 = new ObjectList();
                ObjectList l1 = new ObjectList();
                for (int ni = 0; ni < nodeCount; ni++) {
                    int sx = dis.readShort();
                    int sy = dis.readShort();
                    int partId = dis.readByte();
                    Position node = new Position(sx, sy, partId);
                    node.kind = dis.readByte();
                    node.flags = dis.readByte();
                    // flags 0 puts the node in the front list, which drawAt and drawAtOrigin draw.
                    // Any other value puts it in the back list, which drawBackAt and
                    // drawBackAtOrigin draw.
                    if (node.flags == 0) {
                        l0.add(node);
                    } else {
                        l1.add(node);
                    }
                    // level is the smallest absolute y over all frames; the draw methods compare
                    // it with 50.
                    if (MathUtil.abs(node.posY) < minLevel) {
                        minLevel = MathUtil.abs(node.posY);
                    }
                }
                frameList.add(new NodePair(l0, l1));
            }
            level = minLevel;

            // Up to 255 keyframes. Each short is cast to byte, so only its low 8 bits are kept;
            // frame numbers above 127 turn negative and the draw methods skip them.
            short torsoCount = (short) dis.readUnsignedByte();
            frames = new byte[torsoCount];
            for (int fi = 0; fi < torsoCount; fi++) {
                frames[fi] = (byte) dis.readShort();
            }

            // One byte between the keyframes and the tables is read and ignored.
            dis.readByte();
            // Each table is prefixed by a signed length byte; slot 2 is never filled.
            partData[0] = new byte[(dis.readByte())];
            for (int i = 0; i < partData[0].length; i++) {
                partData[0][i] = dis.readByte();
            }
            partData[1] = new byte[(dis.readByte())];
            for (int i = 0; i < partData[1].length; i++) {
                partData[1][i] = dis.readByte();
            }
            partData[3] = new byte[(dis.readByte())];
            for (int i = 0; i < partData[3].length; i++) {
                partData[3][i] = dis.readByte();
            }
            // Set before the trailing bytes, so the effect counts as loaded even if the data ends
            // before the offset bytes.
            loaded = true;
            try {
                // Fallback offsets of table length minus 7 (a 10-byte table gives 3). They are
                // overwritten below when the offset bytes are present.
                offsets[0] = (byte) (partData[0].length - 7);
                offsets[1] = (byte) (partData[1].length - 7);
                offsets[2] = (byte) (partData[3].length - 7);
                offsets[3] = (byte) (partData[3].length - 7);
            } catch (Exception e) {
            }
            offsets[0] = dis.readByte();
            offsets[1] = dis.readByte();
            offsets[2] = dis.readByte();
            // Only three offset bytes are read; the fourth copies the third.
            offsets[3] = offsets[2];
        } catch (Exception e) {
        } finally {
            try {
                dis.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pull this effect's parse data out of {@link #cache}. Issues a fresh
     * request if not yet cached.
     */
    private void loadFromCache() {
        CacheEntry held = (CacheEntry) cache.get(String.valueOf(effectId));
        // The first miss stores an empty entry and sends one request. Later calls find that entry
        // and wait for parseEffectFile to fill its data, without sending again.
        if (held == null) {
            held = new CacheEntry();
            cache.put(String.valueOf(effectId), held);
            PacketSender2.getInstance().sendZeroShortSeven(effectId);
        }
        if (held != null && held.data != null) {
            // Refreshes the entry's deadline, in seconds.
            held.deadline = GameMain.lastTickMillis / 1000L;
            // Each player builds its own frame tables from the shared cached bytes.
            parseData(held.data);
            loaded = true;
        }
    }

    /**
     * Lazy-reload guard. False if data not ready this frame.
     */
    private boolean ensureLoaded() {
        // Returns false on the call that does the load, so that frame is skipped even when loading
        // succeeds.
        if (loaded) return true;
        loadFromCache();
        return false;
    }

    // ========================================================================
    // RENDERING
    // ========================================================================

    /**
     * Draw the first node list of the current frame at (x, y).
     *
     * @param tileWidth when 62 and level >= 50, nodes are drawn 8 pixels higher
     */
    public final void drawAt(Painter c, int x, int y, int tileWidth) {
        if (!ensureLoaded()) return;
        if (playMode == 3 && currentFrame == -1) return;
        // Before the first advanceFrame, currentFrame is 0, so the first parsed frame is shown.
        // Negative or out-of-range frames draw nothing.
        if (currentFrame < 0 || currentFrame >= frameList.size()) return;

        NodePair np = (NodePair) frameList.get(currentFrame);
        try {
            ScaledImage s;
            ObjectList visible = np.first;
            for (int i = 0; i < visible.size(); i++) {
                Position node = (Position) visible.get(i);
                Frame2 part = parts[node.posZ];
                // Every node uses the one image cached for this effect id; the part only picks a
                // clip rectangle.
                if ((s = getSprite()) == null) continue;
                if (s.image == null) continue;
                short posX = node.posX;
                int partW = part.offsetY;
                int partH = part.duration;
                short clipX = part.spriteId;
                short clipY = part.offsetX;
                // A clip start outside the image falls back to 0, then width and height are cut to
                // fit. An image 64 wide with clip x 50 and width 20 gives 14.
                if (clipX > ScaledImage.scaledWidth(s.image)) clipX = 0;
                if (clipY > ScaledImage.scaledHeight(s.image)) clipY = 0;
                if (clipX + partW > ScaledImage.scaledWidth(s.image)) {
                    partW = ScaledImage.scaledWidth(s.image) - clipX;
                }
                if (clipY + partH > ScaledImage.scaledHeight(s.image)) {
                    partH = ScaledImage.scaledHeight(s.image) - clipY;
                }
                int yOffset = 0;
                // Raises nodes 8 pixels only for tile width 62 when level is at least 50, which
                // includes effects with no nodes.
                if ((tileWidth == 62) && (level >= 50)) yOffset = -8;
                // kind 1 selects transform 2; any other kind draws with transform 0.
                c.drawRegion(s,
                        clipX, clipY,
                        partW, partH,
                        (node.kind == 1) ? 2 : 0,
                        x + posX,
                        y + node.posY + yOffset,
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuffer(" loi tai e  ").append(effectId);
        }
    }

    /**
     * Draw the first node list at the stored origin, with no y offset.
     */
    public final void drawAtOrigin(Painter c) {
        // Draws at the constructor's (x, y) with no level-based offset.
        if (!ensureLoaded()) return;
        if (playMode == 3 && currentFrame == -1) return;
        if (currentFrame < 0 || currentFrame >= frameList.size()) return;

        NodePair np = (NodePair) frameList.get(currentFrame);
        try {
            ScaledImage s;
            ObjectList visible = np.first;
            for (int i = 0; i < visible.size(); i++) {
                Position node = (Position) visible.get(i);
                Frame2 part = parts[node.posZ];
                if ((s = getSprite()) == null) continue;
                if (s.image == null) continue;
                short posX = node.posX;
                int partW = part.offsetY;
                int partH = part.duration;
                short clipX = part.spriteId;
                short clipY = part.offsetX;
                if (clipX > ScaledImage.scaledWidth(s.image)) clipX = 0;
                if (clipY > ScaledImage.scaledHeight(s.image)) clipY = 0;
                if (clipX + partW > ScaledImage.scaledWidth(s.image)) {
                    partW = ScaledImage.scaledWidth(s.image) - clipX;
                }
                if (clipY + partH > ScaledImage.scaledHeight(s.image)) {
                    partH = ScaledImage.scaledHeight(s.image) - clipY;
                }
                c.drawRegion(s,
                        clipX, clipY,
                        partW, partH,
                        (node.kind == 1) ? 2 : 0,
                        originX + posX,
                        originY + node.posY,
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuffer(" loi tai e  ").append(effectId);
        }
    }

    /**
     * Same as {@link #drawAt} but draws the *second* node list
     * (the "back" layer).
     */
    public final void drawBackAt(Painter c, int x, int y, int tileWidth) {
        // Same checks as drawAt, but exceptions here are swallowed without a stack trace.
        if (!ensureLoaded()) return;
        if (playMode == 3 && currentFrame == -1) return;
        if (currentFrame < 0 || currentFrame >= frameList.size()) return;

        NodePair np = (NodePair) frameList.get(currentFrame);
        try {
            ScaledImage s;
            ObjectList back = np.second;
            // The back list holds the nodes whose flags byte was nonzero.
            for (int i = 0; i < back.size(); i++) {
                Position node = (Position) back.get(i);
                Frame2 part = parts[node.posZ];
                if ((s = getSprite()) == null) continue;
                if (s.image == null) continue;
                short posX = node.posX;
                int partW = part.offsetY;
                int partH = part.duration;
                short clipX = part.spriteId;
                short clipY = part.offsetX;
                if (clipX > ScaledImage.scaledWidth(s.image)) clipX = 0;
                if (clipY > ScaledImage.scaledHeight(s.image)) clipY = 0;
                if (clipX + partW > ScaledImage.scaledWidth(s.image)) {
                    partW = ScaledImage.scaledWidth(s.image) - clipX;
                }
                if (clipY + partH > ScaledImage.scaledHeight(s.image)) {
                    partH = ScaledImage.scaledHeight(s.image) - clipY;
                }
                int yOffset = 0;
                if ((tileWidth == 62) && (level >= 50)) yOffset = -8;
                c.drawRegion(s,
                        clipX, clipY,
                        partW, partH,
                        (node.kind == 1) ? 2 : 0,
                        x + posX,
                        y + node.posY + yOffset,
                        0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * {@link #drawBackAt} at the stored origin.
     */
    public final void drawBackAtOrigin(Painter c) {
        if (!ensureLoaded()) return;
        if (playMode == 3 && currentFrame == -1) return;
        if (currentFrame < 0 || currentFrame >= frameList.size()) return;

        NodePair np = (NodePair) frameList.get(currentFrame);
        try {
            ScaledImage s;
            ObjectList back = np.second;
            for (int i = 0; i < back.size(); i++) {
                Position node = (Position) back.get(i);
                Frame2 part = parts[node.posZ];
                if ((s = getSprite()) == null) continue;
                if (s.image == null) continue;
                short posX = node.posX;
                int partW = part.offsetY;
                int partH = part.duration;
                short clipX = part.spriteId;
                short clipY = part.offsetX;
                if (clipX > ScaledImage.scaledWidth(s.image)) clipX = 0;
                if (clipY > ScaledImage.scaledHeight(s.image)) clipY = 0;
                if (clipX + partW > ScaledImage.scaledWidth(s.image)) {
                    partW = ScaledImage.scaledWidth(s.image) - clipX;
                }
                if (clipY + partH > ScaledImage.scaledHeight(s.image)) {
                    partH = ScaledImage.scaledHeight(s.image) - clipY;
                }
                c.drawRegion(s,
                        clipX, clipY,
                        partW, partH,
                        (node.kind == 1) ? 2 : 0,
                        originX + posX,
                        originY + node.posY,
                        0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Image fetcher — pull sprite image (and reset its expiry stamp).
     */
    private ScaledImage getSprite() {
        CacheEntry held = (CacheEntry) cache.get(String.valueOf(effectId));
        // Relies on loadFromCache having already stored an entry for this id. Touching the
        // deadline on every draw keeps the entry marked as in use.
        held.deadline = GameMain.lastTickMillis / 1000L;
        return held.image;
    }

    /**
     * Parse a server-supplied effect file into the already cached
     * {@link CacheEntry} for its id and store the raw file. Returns that
     * entry, or null when none is cached.
     */
    public static CacheEntry parseEffectFile(byte[] raw) {
        CacheEntry out = null;
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(raw));
            // Layout: short id, short data length, that many data bytes, then the rest as image
            // bytes.
            short id = dis.readShort();
            // A length above 32767 reads as negative; the array allocation throws and null is
            // returned.
            int dataLen = dis.readShort();
            byte[] data = new byte[dataLen];
            dis.read(data);
            int imageLen = dis.available();
            byte[] imageRaw = new byte[imageLen];
            dis.read(imageRaw);
            CacheEntry held = (CacheEntry) cache.get(String.valueOf(id));
            // Only ids already requested through loadFromCache are filled. Other ids are still
            // saved to file, but null is returned.
            if (held != null) {
                held.data = data;
                held.image = ScaledImage.fromBytes(imageRaw);
                held.deadline = GameMain.lastTickMillis / 1000L;
                out = held;
            }
            try {
                // Saves the whole raw file under "DataSkillEff" plus the id. A save failure is
                // printed and does not change the result.
                MathUtil.saveFile(new StringBuffer("DataSkillEff").append(id).toString(), raw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return out;
    }

    /**
     * Advance one keyframe. Loops/stops depending on play mode.
     */
    public final void advanceFrame() {
        if (!ensureLoaded()) return;
        // With no parsed frames there is nothing to advance.
        if (frameList.size() <= 0) return;
        try {
            switch (playMode) {
                case 0:
                    // Mode 0: advance; on past-end set finished
                    frameIndex++;
                    // Modes 0 and 1 behave the same: finished is set once the index passes the
                    // end, and the index wraps to 0. The animation keeps cycling unless the caller
                    // acts on finished.
                    if (frameIndex >= frames.length) {
                        finished = true;
                        frameIndex = 0;
                    }
                    currentFrame = frames[frameIndex];
                    return;

                case 1:
                    // Mode 1: advance; wrap to 0 setting finished past-end
                    frameIndex++;
                    if (frameIndex >= frames.length) {
                        frameIndex = 0;
                        finished = true;
                    }
                    currentFrame = frames[frameIndex];
                    return;

                case 2:
                    // Mode 2: advance; wrap; finished when wall-clock past lifetime
                    frameIndex++;
                    if (frameIndex >= frames.length) {
                        frameIndex = 0;
                    }
                    // Mode 2 keeps cycling frames and sets finished only once expireTime has
                    // passed.
                    if (expireTime - System.currentTimeMillis() < 0L) {
                        finished = true;
                    }
                    currentFrame = frames[frameIndex];
                    return;

                case 3:
                    // Mode 3: looping
                    if (frameIndex <= frames.length) frameIndex++;
                    if (frameIndex > frames.length) {
                        // With a pause set, the index waits just past the end until more than
                        // loopSeconds * 1000 ms have passed since loopStart. loopStart starts at
                        // 0, so the first wrap restarts at once.
                        if (loopSeconds > 0) {
                            if (System.currentTimeMillis() - loopStart > loopSeconds * 1000) {
                                loopStart = System.currentTimeMillis();
                                frameIndex = 0;
                            }
                        } else {
                            frameIndex = 0;
                        }
                    }
                    // Past the end, currentFrame is -1, which hides the effect in every draw
                    // method during the pause.
                    if (frameIndex >= frames.length) {
                        currentFrame = -1;
                    } else {
                        currentFrame = frames[frameIndex];
                    }
                    return;
            }
        } catch (Exception e) {
        }
    }
}
