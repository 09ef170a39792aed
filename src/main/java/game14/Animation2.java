/*
 * Plays a keyframed sprite animation chosen by animId. Its description bytes and sprite image live
 * in a static cache that all instances share, keyed by the id as a string. On a cache miss, load
 * inserts an empty entry and sends one request for the id; loadEntry later fills that entry from
 * the reply, and draw or advance calls keep retrying load until data is present and parse has run.
 * parse turns the bytes into source rectangles, keyframes split into two part layers, and a
 * playback sequence of keyframe indices. advance moves a cursor through that sequence according to
 * playMode, and the four draw methods blit the current keyframe's first or second layer.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Animation2 {
    /**
     * Index into partGroups of the keyframe being drawn; in play mode 3 the value -1 means nothing
     * is shown.
     */
    private byte currentFrame;
    /**
     * Playback order: each entry is a keyframe index into partGroups, stepped through by
     * frameCursor.
     */
    private byte[] sequence;
    /**
     * One NodePair per keyframe; first holds the parts whose mode is 0, second holds all other
     * parts.
     */
    private ObjectList partGroups = new ObjectList();
    /**
     * Source rectangles in the sprite image, indexed by each part's z value.
     */
    private SpriteTable[] frameData;
    /**
     * Pause in seconds between repeats in play mode 3; zero or less restarts at once.
     */
    private byte loopSeconds;
    private int offsetX;
    private int offsetY;
    /**
     * Set once parse has run; until then every draw and advance call retries load.
     */
    private boolean loaded;
    /**
     * Length-prefixed byte runs that parse reads into slots 0, 1 and 3.
     */
    private byte[][] frameBytes = new byte[4][];
    private byte[] offsets = new byte[4];
    public short animId = 0;
    public static KeyedTable cache;
    /**
     * Wall-clock time in milliseconds after which play mode 2 marks the animation finished.
     */
    private long deadline;
    /**
     * Selects the advance rule: modes 0 and 1 cycle and set finished on each wrap, mode 2 cycles
     * and flags finished after deadline, mode 3 plays once per repeat and then hides.
     */
    private byte playMode = 0;
    /**
     * Position in sequence; in mode 3 it can run one or two past the end to mark a hidden gap.
     */
    private byte frameCursor;
    public byte style;
    /**
     * Time the current mode-3 repeat began; because it starts at 0, the first wait always counts
     * as elapsed.
     */
    private long loopStart;
    /**
     * Set by advance when a cycle wraps or the deadline passes; nothing in this class clears it.
     */
    public boolean finished;
    /**
     * Smallest absolute part y found by parse, or 10000 if there were no parts; draw and drawAlt
     * use it to lift tall animations.
     */
    private int level = 0;

    static {
        // Runs cinitclone so the shared cache exists before any instance calls load.
        Static.regClass(65);
        cinitclone();
    }

    public static void initCache() {
        cache = new KeyedTable();
        new KeyedTable();
    }

    public static void cinitclone() {
        ClassInit.mark(131);
        initCache();
    }

    /**
     * playType picks the play mode: -1 gives mode 3, 0 gives mode 1, and any other value gives
     * mode 2 with a deadline playType milliseconds from now. For example, 3000 ends 3 s after
     * construction, and a negative value other than -1 gives a deadline that has already passed.
     */
    public Animation2(final short animId, final int playType, final byte indexFromHide, final byte loopSeconds) {
        new ObjectList();
        this.animId = animId;
        this.style = indexFromHide;
        this.loopSeconds = loopSeconds;
        if (playType == -1) {
            this.playMode = 3;
        } else if (playType == 0) {
            this.playMode = 1;
        } else {
            this.playMode = 2;
            this.deadline = System.currentTimeMillis() + playType;
        }
        this.load();
    }

    /**
     * Fixed-position form: cycles in mode 1, and drawDefault and drawAltDefault draw at x, y.
     */
    public Animation2(final short animId, final int x, final int y) {
        new ObjectList();
        this.animId = animId;
        this.offsetX = x;
        this.offsetY = y;
        this.playMode = 1;
        this.load();
    }

    public Animation2(final short animId, final int playType) {
        new ObjectList();
        this.animId = 3;
        // Same playType mapping as the four-argument constructor.
        if (playType == -1) {
            this.playMode = 3;
        } else if (playType == 0) {
            this.playMode = 1;
        } else {
            this.playMode = 2;
            this.deadline = System.currentTimeMillis() + playType;
        }
        this.load();
    }

    /**
     * Decodes the stream in order: a signed byte frame count; five unsigned bytes per rectangle,
     * the first skipped; a short keyframe count, each keyframe a byte part count plus part
     * records; an unsigned byte sequence length with a short per entry; one skipped byte; three
     * length-prefixed byte runs; three offset bytes. A read failure ends parsing silently and
     * keeps whatever was already built; null data is ignored.
     */
    private void parse(final byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream in = null;
        try {
            // Clearing first keeps a repeated parse from appending keyframes to the old list.
            this.partGroups.removeAll();
            this.frameData = null;
            in = new DataInputStream(new ByteArrayInputStream(data));
            final byte frameCount = in.readByte();
            this.frameData = new SpriteTable[frameCount];
            for (int i = 0; i < frameCount; ++i) {
                final SpriteTable[] frameData = this.frameData;
                in.readUnsignedByte();
                final int col = in.readUnsignedByte();
                final int row = in.readUnsignedByte();
                final int width = in.readUnsignedByte();
                final int height = in.readUnsignedByte();
                frameData[i] = new SpriteTable(col, row, width, height);
            }

            int minY = 10000;
            final short keyframeCount = in.readShort();

            for (int j = 0; j < keyframeCount; ++j) {
                // Each part record is two shorts and a byte for the constructor, followed by kind
                // and mode bytes.
                final byte partCount = in.readByte();
                final ObjectList normalLayer = new ObjectList();
                final ObjectList rearLayer = new ObjectList();
                for (int k = 0; k < partCount; ++k) {
                    final Vector32 part = new Vector32((short) in.readShort(), (short) in.readShort(),
                            (byte) in.readByte());
                    part.kind = (byte) in.readByte();
                    part.mode = (byte) in.readByte();

                    // Mode 0 parts go to the layer drawn by draw and drawDefault; any other mode
                    // goes to the layer drawn by drawAlt and drawAltDefault.
                    if (part.mode == 0) {
                        normalLayer.add(part);
                    } else {
                        rearLayer.add(part);
                    }

                    // Tracks the smallest absolute y: parts at y -60 and -55 give a level of 55.
                    if (TrigMath.absValue(part.y) < minY) {
                        minY = TrigMath.absValue(part.y);
                    }
                }
                this.partGroups.add(new NodePair(normalLayer, rearLayer));
            }

            this.level = minY;
            final short seqLen = (short) in.readUnsignedByte();
            this.sequence = new byte[seqLen];

            for (int l = 0; l < seqLen; ++l) {
                // Only the low 8 bits of each short survive the cast, so a read value of 300 is
                // stored as 44.
                this.sequence[l] = (byte) in.readShort();
            }

            // unused byte in the stream
            in.readByte();

            final byte len1 = in.readByte();
            this.frameBytes[0] = new byte[len1];

            for (int m = 0; m < len1; ++m) {
                this.frameBytes[0][m] = (byte) in.readByte();
            }

            final byte len2 = in.readByte();
            this.frameBytes[1] = new byte[len2];

            for (int m = 0; m < len2; ++m) {
                this.frameBytes[1][m] = (byte) in.readByte();
            }

            final byte len4 = in.readByte();
            this.frameBytes[3] = new byte[len4];

            for (int m = 0; m < len4; ++m) {
                this.frameBytes[3][m] = (byte) in.readByte();
            }

            // loaded is set here, before the trailing offset bytes, so a stream that ends early
            // still counts as loaded.
            this.loaded = true;
            try {
                this.offsets[0] = (byte) (this.frameBytes[0].length - 7);
                this.offsets[1] = (byte) (this.frameBytes[1].length - 7);
                this.offsets[2] = (byte) (this.frameBytes[3].length - 7);
                this.offsets[3] = (byte) (this.frameBytes[3].length - 7);
            } catch (final Exception ex) {
            }
            // These three bytes replace the length-derived values computed just above; slot 3
            // copies slot 2.
            this.offsets[0] = in.readByte();
            this.offsets[1] = in.readByte();
            this.offsets[2] = in.readByte();
            this.offsets[3] = this.offsets[2];
        } catch (final Exception ex2) {
            return;
        } finally {
            try {
                in.close();
            } catch (final Exception ex4) {
            }
        }
    }

    /**
     * On a miss, inserts an empty CacheEntry and requests the id; later calls find that entry and
     * wait for loadEntry to supply data rather than sending again. When data is present, it stamps
     * lastUsed in seconds and parses.
     */
    private void load() {
        CacheEntry ani = (CacheEntry) cache.get(animId + "");
        if (ani == null) {
            ani = new CacheEntry();
            cache.put(animId + "", ani);
            PacketSender2.getInstance().sendShortZeroB(animId);
        }
        if (ani != null && ani.data != null) {
            ani.lastUsed = GameCanvas.lastFrameTime / 1000L;
            this.parse(ani.data);
            // loaded is forced to true even if parse stopped early, so this instance does not
            // retry.
            this.loaded = true;
        }
    }

    /**
     * Returns true only if the instance was loaded before the call; the call that triggers a
     * successful load still returns false, so callers skip that tick.
     */
    private boolean ensureLoaded() {
        if (this.loaded) {
            return true;
        }
        this.load();
        return false;
    }

    /**
     * Draws the current keyframe's first layer at the instance's offsetX and offsetY.
     */
    public final void drawDefault(final Painter g) {
        if (!this.ensureLoaded())
            return;
        // Mode 3 uses currentFrame -1 for the gap between repeats.
        if (this.playMode == 3 && this.currentFrame == -1)
            return;
        if (this.currentFrame < this.partGroups.size()) {
            final NodePair part = (NodePair) this.partGroups.get(this.currentFrame);
            try {
                final ObjectList lstFrame = part.first;
                for (int i = 0; i < lstFrame.size(); ++i) {
                    final Vector32 frame = (Vector32) lstFrame.get(i);
                    // frame.z picks the source rectangle; the image is fetched from the cache
                    // again for every part, which also refreshes lastUsed.
                    final SpriteTable trame2 = this.frameData[frame.z];
                    final SpriteImage img = this.currentImage();
                    if (img == null)
                        continue;
                    if (img.image == null)
                        continue;
                    final short x = frame.x;
                    int w = trame2.width;
                    int h = trame2.height;
                    short left = trame2.left;
                    short top = trame2.top;
                    // Clips the source rectangle to the image: a left or top beyond the image
                    // resets to 0, and an overhanging size is trimmed. For example, image width
                    // 100 with left 90 and width 20 gives w of 10.
                    if (left > SpriteImage.unscaledWidth(img.image))
                        left = 0;
                    if (top > SpriteImage.unscaledHeight(img.image))
                        top = 0;
                    if (left + w > SpriteImage.unscaledWidth(img.image))
                        w = SpriteImage.unscaledWidth(img.image) - left;
                    if (top + h > SpriteImage.unscaledHeight(img.image))
                        h = SpriteImage.unscaledHeight(img.image) - top;
                    // Kind 1 passes transform 2 and any other kind passes 0; the part's x and y
                    // are added to the instance offset.
                    g.drawRegion(img, left, top, w, h, (frame.kind != 1) ? 0 : 2, this.offsetX + x,
                            this.offsetY + frame.y, 0);
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
                new StringBuffer(" loi tai e  ").append(this.animId);
            }
        }
    }

    /**
     * Same as drawDefault, but draws at the caller's origin xO, yO.
     */
    public final void draw(final Painter g, final int xO, final int yO, final int type) {
        if (!this.ensureLoaded())
            return;
        if (this.playMode == 3 && this.currentFrame == -1)
            return;
        if (this.currentFrame < this.partGroups.size()) {
            final NodePair part = (NodePair) this.partGroups.get(this.currentFrame);
            try {
                final ObjectList lstFrame = part.first;
                for (int i = 0; i < lstFrame.size(); ++i) {
                    final Vector32 frame = (Vector32) lstFrame.get(i);
                    final SpriteTable trame2 = this.frameData[frame.z];
                    final SpriteImage img = this.currentImage();
                    if (img == null)
                        continue;
                    if (img.image == null)
                        continue;
                    final short x = frame.x;
                    int w = trame2.width;
                    int h = trame2.height;
                    short left = trame2.left;
                    short top = trame2.top;
                    if (left > SpriteImage.unscaledWidth(img.image))
                        left = 0;
                    if (top > SpriteImage.unscaledHeight(img.image))
                        top = 0;
                    if (left + w > SpriteImage.unscaledWidth(img.image))
                        w = SpriteImage.unscaledWidth(img.image) - left;
                    if (top + h > SpriteImage.unscaledHeight(img.image))
                        h = SpriteImage.unscaledHeight(img.image) - top;
                    final int t = 0;
                    int y = yO;
                    // For type 62, animations whose nearest part is at least 50 from the origin
                    // are drawn 8 pixels higher; for example, level 55 with yO 200 uses y 192.
                    if (type == 62 && this.level >= 50)
                        y = -8 + yO;
                    g.drawRegion(img, left, top, w, h, (frame.kind != 1) ? 0 : 2, xO + x,
                            y + frame.y + t, 0);
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
                new StringBuffer(" loi tai e  ").append(this.animId);
            }
        }
    }

    /**
     * Second-layer counterpart of drawDefault; drawing errors are discarded without a trace.
     */
    public final void drawAltDefault(final Painter g) {
        if (!this.ensureLoaded())
            return;
        if (this.playMode == 3 && this.currentFrame == -1)
            return;
        if (this.currentFrame < this.partGroups.size()) {
            final NodePair part = (NodePair) this.partGroups.get(this.currentFrame);
            try {
                final ObjectList lstFrame = part.second;
                for (int i = 0; i < lstFrame.size(); ++i) {
                    final Vector32 frame = (Vector32) lstFrame.get(i);
                    final SpriteTable trame2 = this.frameData[frame.z];
                    final SpriteImage img = this.currentImage();
                    if (img == null)
                        continue;
                    if (img.image == null)
                        continue;
                    final short x = frame.x;
                    int w = trame2.width;
                    int h = trame2.height;
                    short left = trame2.left;
                    short top = trame2.top;
                    if (left > SpriteImage.unscaledWidth(img.image))
                        left = 0;
                    if (top > SpriteImage.unscaledHeight(img.image))
                        top = 0;
                    if (left + w > SpriteImage.unscaledWidth(img.image))
                        w = SpriteImage.unscaledWidth(img.image) - left;
                    if (top + h > SpriteImage.unscaledHeight(img.image))
                        h = SpriteImage.unscaledHeight(img.image) - top;
                    g.drawRegion(img, left, top, w, h, (frame.kind != 1) ? 0 : 2, this.offsetX + x,
                            this.offsetY + frame.y, 0);
                }
            } catch (final Exception ex) {
            }
        }
    }

    /**
     * Second-layer counterpart of draw, with the same lift for type 62.
     */
    public final void drawAlt(final Painter g, final int xO, final int yO, final int type) {
        if (!this.ensureLoaded())
            return;
        if (this.playMode == 3 && this.currentFrame == -1)
            return;
        if (this.currentFrame < this.partGroups.size()) {
            final NodePair part = (NodePair) this.partGroups.get(this.currentFrame);
            try {
                final ObjectList lstFrame = part.second;
                for (int i = 0; i < lstFrame.size(); ++i) {
                    final Vector32 frame = (Vector32) lstFrame.get(i);
                    final SpriteTable trame2 = this.frameData[frame.z];
                    final SpriteImage img = this.currentImage();
                    if (img == null)
                        continue;
                    if (img.image == null)
                        continue;
                    final short x = frame.x;
                    int w = trame2.width;
                    int h = trame2.height;
                    short left = trame2.left;
                    short top = trame2.top;
                    if (left > SpriteImage.unscaledWidth(img.image))
                        left = 0;
                    if (top > SpriteImage.unscaledHeight(img.image))
                        top = 0;
                    if (left + w > SpriteImage.unscaledWidth(img.image))
                        w = SpriteImage.unscaledWidth(img.image) - left;
                    if (top + h > SpriteImage.unscaledHeight(img.image))
                        h = SpriteImage.unscaledHeight(img.image) - top;
                    final int t = 0;
                    int y = yO;
                    if (type == 62 && this.level >= 50)
                        y = -8 + yO;
                    g.drawRegion(img, left, top, w, h, (frame.kind != 1) ? 0 : 2, xO + x,
                            y + frame.y + t, 0);
                }
            } catch (final Exception ex) {
            }
        }
    }

    /**
     * Expects load to have already inserted the entry for animId; refreshes lastUsed in seconds on
     * every fetch.
     */
    private SpriteImage currentImage() {
        final CacheEntry ani = (CacheEntry) cache.get(animId + "");
        ani.lastUsed = GameCanvas.lastFrameTime / 1000L;
        return ani.image;
    }

    /**
     * Handles a data reply made of a short id, a short length, that many animation bytes, and then
     * all remaining bytes as image data. Only an entry that load already inserted gets filled, and
     * an id with no entry returns null. A failure before the lookup also returns null.
     */
    public static CacheEntry loadEntry(final byte[] data) {
        CacheEntry ani = null;
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(data);
            final DataInputStream dis = new DataInputStream(bais);
            final short id = dis.readShort();
            final byte[] dataFiles = new byte[dis.readShort()];
            dis.read(dataFiles);
            final byte[] iconData = new byte[dis.available()];
            dis.read(iconData);
            ani = (CacheEntry) cache.get(id + "");
            if (ani != null) {
                ani.data = dataFiles;
                ani.image = SpriteImage.fromBytes(iconData);
                ani.lastUsed = GameCanvas.lastFrameTime / 1000L;
            }
            try {
                // The raw reply is saved under DataSkillEff plus the id even when no entry was
                // waiting, and a save failure does not change the result.
                TrigMath.saveBytes("DataSkillEff" + id, data);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        } catch (final Exception ex2) {
        }
        return ani;
    }

    /**
     * Moves to the next sequence entry according to playMode; does nothing until loaded or while
     * no keyframes were parsed.
     */
    public final void advance() {
        if (!this.ensureLoaded())
            return;
        if (this.partGroups.size() <= 0)
            return;
        try {
            switch (this.playMode) {

                // Modes 0 and 1 behave alike: they wrap to the start and set finished on every
                // wrap.
                case 0: {
                    ++this.frameCursor;
                    if (this.frameCursor >= this.sequence.length) {
                        this.finished = true;
                        this.frameCursor = 0;
                    }
                    this.currentFrame = this.sequence[this.frameCursor];
                    return;
                }
                case 1: {
                    ++this.frameCursor;
                    if (this.frameCursor >= this.sequence.length) {
                        this.frameCursor = 0;
                        this.finished = true;
                    }
                    this.currentFrame = this.sequence[this.frameCursor];
                    return;
                }
                // Mode 2 keeps cycling after the deadline and only raises finished once the
                // current time passes it.
                case 2: {
                    ++this.frameCursor;
                    if (this.frameCursor >= this.sequence.length) {
                        this.frameCursor = 0;
                    }
                    if (this.deadline - System.currentTimeMillis() < 0L) {
                        this.finished = true;
                    }
                    this.currentFrame = this.sequence[this.frameCursor];
                    return;
                }
                // Trace with a 3-entry sequence and loopSeconds 0: cursor 0 to 2 show frames, and
                // cursor 3 gives currentFrame -1. The next call moves to 4, which is past the end,
                // so it resets to 0 and shows sequence[0]; each repeat therefore has one hidden
                // tick.
                case 3: {
                    if (this.frameCursor <= this.sequence.length) {
                        ++this.frameCursor;
                    }
                    if (this.frameCursor > this.sequence.length) {
                        // With a pause, the cursor parks at length+1 and stays hidden until
                        // loopSeconds*1000 ms have passed since loopStart; it then restarts and
                        // records the new start.
                        if (this.loopSeconds > 0) {
                            if (System.currentTimeMillis() - this.loopStart > this.loopSeconds * 1000) {
                                this.loopStart = System.currentTimeMillis();
                                this.frameCursor = 0;
                            }
                        } else {
                            this.frameCursor = 0;
                        }
                    }
                    if (this.frameCursor < this.sequence.length) {
                        this.currentFrame = this.sequence[this.frameCursor];
                    } else {
                        this.currentFrame = -1;
                    }
                    return;
                }
            }
        } catch (final Exception ex) {

        }
    }

    /**
     * Drops the shared cache; initCache must run again before load, currentImage or loadEntry,
     * since each of them dereferences it.
     */
    public static void clears() {
        cache = null;
    }
}
