package game12;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Plays an effect whose frame data and atlas image live in the shared cache under the decimal
 * skillId. An instance draws nothing until loadEffect has filled that entry.
 */
public final class AnimationPlayer
{
    /** the effect data cache, keyed by effect id */
    public static ObjectMap cache;
    /** the per-frame part lists */
    private ObjectList entries = new ObjectList();
    /** the atlas source regions */
    private Effect[] frameDefs;
    /** the per-layer part data */
    private byte[][] partData;
    /** the frame sequence */
    private byte[] frameSeq;
    /** the per-layer offsets */
    private byte[] layerOffsets;
    /** the pause between loops in seconds */
    private byte loopSeconds;
    /** the animation is loaded indicator */
    private boolean loaded;
    /** the animation ID */
    public short skillId;
    /** the play mode
        0, 1 - single pass
        2 - until the expiry time
        3 - looping */
    private byte playMode;
    /** the X offset */
    private int offsetX;
    /** the Y offset */
    private int offsetY;
    /** the animation variant */
    public byte variant;
    /** the smallest absolute part Y offset */
    private int level;
    /** the animation finished indicator */
    public boolean finished;
    /** the last loop timestamp */
    private long lastLoopTime;
    /** the expiry time */
    private long expireTime;
    /** the current sequence position */
    private byte frameCursor;
    /** the current frame index */
    private byte frameIndex;
    
    /**
     * Creates a single-pass animation drawn at a fixed position and starts
     * loading its frames.
     * @param skillId skill/animation id
     * @param offsetX screen offset x
     * @param offsetY screen offset y
     */
    public AnimationPlayer(short skillId, int offsetX, int offsetY)
    {
        new ObjectList();
        // parseFrames fills slots 0, 1 and 3. Slot 2 is never assigned here.
        partData = new byte[4][];
        layerOffsets = new byte[4];
        this.skillId = skillId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // This mode draws at the stored offsets through draw(CanvasPainter) and drawLayerDefault.
        playMode = 1;
        ensureLoaded();
    }

    /**
     * Creates an animation with a display duration (-1 = looping,
     * 0 = single pass, else timed in ms) and starts loading its frames.
     * @param skillId skill/animation id
     * @param delay display duration
     * @param variant variant
     * @param loopSeconds pause between loops in seconds
     */
    public AnimationPlayer(short skillId, int delay, byte variant, byte loopSeconds)
    {
        new ObjectList();
        partData = new byte[4][];
        layerOffsets = new byte[4];
        this.skillId = skillId;
        this.variant = variant;
        this.loopSeconds = loopSeconds;
        if (delay == -1)
        {
            playMode = 3;
        } else if (delay == 0)
        {
            playMode = 1;
        } else
        {
            playMode = 2;
            // Timed mode uses an absolute wall-clock deadline, which advanceFrame checks.
            expireTime = System.currentTimeMillis() + (long)delay;
        }
        ensureLoaded();
    }
    
    /**
     * Creates an animation with a display duration (-1 = looping,
     * 0 = single pass, else timed in ms) and starts loading its frames.
     * This constructor always uses effect 3.
     * @param skillId skill/animation id
     * @param seconds display duration
     */
    public AnimationPlayer(short skillId, int seconds)
    {
        new ObjectList();
        partData = new byte[4][];
        layerOffsets = new byte[4];
        this.skillId = 3;
        if (seconds == -1)
        {
            playMode = 3;
        } else if (seconds == 0)
        {
            playMode = 1;
        } else
        {
            playMode = 2;
            // The value is added to the clock as milliseconds, so 5000 expires five seconds later.
            expireTime = System.currentTimeMillis() + (long)seconds;
        }
        ensureLoaded();
    }
    
    /**
     * Parses the frame data: the atlas regions, the per-frame part lists
     * (split by their flags), the frame sequence, the layer part data and
     * the layer offsets.
     * @param raw the raw animation data
     */
    private void parseFrames(byte[] raw)
    {
        // Without data nothing is reset, and loaded is left as it was.
        if (raw == null) return;
        DataInputStream in = null;
        try
        {
            // Previous frames are cleared first so a second parse does not append to them.
            entries.clear();
            frameDefs = null;
            // The region count is a signed byte. Each region record is one skipped byte followed
            // by four unsigned bytes.
            byte defCount = (in = new DataInputStream(new ByteArrayInputStream(raw)))
                .readByte();
            frameDefs = new Effect[defCount];
            int n = 0;
            while (n < defCount)
            {
                in.readUnsignedByte();
                frameDefs[n] = new Effect(
                    in.readUnsignedByte(),
                    in.readUnsignedByte(),
                    in.readUnsignedByte(),
                    in.readUnsignedByte());
                
                n++;
            }
            // 10000 is a sentinel. level ends as the smallest absolute tileY over all markers, or
            // 10000 when there are none.
            int _min = 10000;
            short entryCount = in.readShort();
            n = 0;
            while (n < entryCount)
            {
                // Per frame: a marker count, then per marker two shorts and a byte for Marker2,
                // then kind and flags. Flags 0 go to the first list, used by draw. Any other value
                // goes to the second list, used by drawLayer and drawLayerDefault.
                byte _vec = in.readByte();
                ObjectList part = new ObjectList();
                ObjectList _vec2 = new ObjectList();
                int _idx = 0;
                while (_idx < _vec)
                {
                    Marker2 m = new Marker2(
                        in.readShort(),
                        in.readShort(),
                        in.readByte());
                    m.kind = in.readByte();
                    m.flags = in.readByte();
                    if (m.flags == 0)
                    {
                        part.add(m);
                    } else
                    {
                        _vec2.add(m);
                    }
                    if (MathUtil.abs(m.tileY) < _min)
                    {
                        _min = MathUtil.abs(m.tileY);
                    }
                    
                    _idx++;
                }
                entries.add(new EntryPair(part, _vec2));
                
                n++;
            }
            level = _min;
            // The sequence length is an unsigned byte, 0 to 255. Each entry is read as a short but
            // kept as its low byte, an index into entries.
            short seqLen = (short)in.readUnsignedByte();
            frameSeq = new byte[seqLen];
            n = 0;
            while (n < seqLen)
            {
                frameSeq[n] = (byte)in.readShort();
                
                n++;
            }
            // One byte before the layer blocks is skipped.
            in.readByte();
            // Three length-prefixed byte blocks follow, filling slots 0, 1 and 3 in that order.
            byte len0 = in.readByte();
            partData[0] = new byte[len0];
            n = 0;
            while (n < len0)
            {
                partData[0][n] = in.readByte();
                
                n++;
            }
            byte len1 = in.readByte();
            partData[1] = new byte[len1];
            n = 0;
            while (n < len1)
            {
                partData[1][n] = in.readByte();
                
                n++;
            }
            byte len3 = in.readByte();
            partData[3] = new byte[len3];
            n = 0;
            while (n < len3)
            {
                partData[3][n] = in.readByte();
                
                n++;
            }
            // This is set before the trailing offsets are read, so a stream that ends here still
            // counts as loaded.
            loaded = true;
            try
            {
                // Provisional offsets come from block lengths minus 7, so a 10-byte block gives 3.
                // The three bytes read next replace them when present.
                layerOffsets[0] = (byte)(partData[0].length - 7);
                layerOffsets[1] = (byte)(partData[1].length - 7);
                layerOffsets[2] = (byte)(partData[3].length - 7);
                layerOffsets[3] = (byte)(partData[3].length - 7);
            } catch (Exception e) { }
            layerOffsets[0] = in.readByte();
            layerOffsets[1] = in.readByte();
            layerOffsets[2] = in.readByte();
            // Slot 3 mirrors slot 2.
            layerOffsets[3] = layerOffsets[2];
        }
        catch (Exception e)
        {
        }
        finally
        {
            // A failed close is ignored, and the parsed state is kept.
            try
            {
                in.close();
            }
            catch (Exception e) { }
        }
    }
    
    static
    {
        Static.regClass(65);
        initClass();
    }
    
    public static void initCache()
    {
        cache = new ObjectMap();
        
        new ObjectMap();
    }
    
    public static void initClass()
    {
        Loader.addValue(131);
        initCache();
    }
    
    public static void clearStatics()
    {
        cache = null;
    }
    
    /**
     * Looks up this animation's CacheEntry; if missing, creates an empty
     * entry and requests the effect from the server. Once the entry has
     * data, stamps its timestamp, parses the frames and marks the
     * animation loaded.
     */
    private void ensureLoaded()
    {
        CacheEntry data;
        // Uses the same key as loadEffect and currentFrame: the id as a decimal string.
        if ((data = (CacheEntry)cache.get(
            new StringBuffer(String.valueOf(skillId))
                .toString())) == null)
        {
            // The empty entry is stored before the request, so later calls find it and send no
            // further request while it stays cached.
            data = new CacheEntry();
            cache.put(
                new StringBuffer(String.valueOf(skillId))
                    .toString(),
                data);
            MessageSender.getInstance()
                .sendShortZeroAlt(skillId);
        }
        if (data != null && data.data != null)
        {
            // Marks the entry as used, in seconds of tick time.
            data.timestamp = MainCanvas.lastTickTime / 1000L;
            parseFrames(data.data);
            loaded = true;
        }
    }
    
    /**
     * True once the animation's frame data has arrived; otherwise retries
     * ensureLoaded() and returns false so the caller skips this cycle.
     * @return true if loaded
     */
    private boolean isLoaded()
    {
        // Until data arrives, every draw and advance call retries the lookup and does nothing
        // else.
        if (loaded) return true;
        ensureLoaded();
        return false;
    }
    
    /**
     * Draws the first part list of the current frame at the stored offsets.
     * @param dst target painter
     */
    public final void draw(CanvasPainter dst)
    {
        if (!isLoaded()) return;
        // A looping animation waiting between passes has frameIndex -1 and draws nothing.
        if (playMode == 3 && frameIndex == -1) return;
        if (frameIndex < entries.size())
        {
            EntryPair preFrame = (EntryPair)entries.get(
                frameIndex);
            try
            {
                ObjectList ent = preFrame.first;
                int i = 0;
                while (i < ent.size())
                {
                    Marker2 effect = (Marker2)ent.get(i);
                    // A marker's level selects its atlas region.
                    Effect frame = frameDefs[effect.level];
                    
                    // This also refreshes the cache entry's timestamp, once per marker drawn.
                    GameImage img = currentFrame();
                    if (img != null && img.image != null)
                    {
                        short x = effect.tileX;
                        int frW = frame.width;
                        int frH = frame.height;
                        int frX = frame.srcX;
                        int frY = frame.srcY;
                        
                        // Clamps the source rectangle to the atlas: with atlas width 64, srcX 50
                        // and width 20 become width 14. A start beyond the image restarts at 0.
                        if (frX > GameImage.getWidth(img.image)) { frX = 0; }
                        if (frY > GameImage.getHeight(img.image)) { frY = 0; }
                        if (frX + frW > GameImage.getWidth(img.image)) { frW = GameImage.getWidth(img.image) - frX; }
                        if (frY + frH > GameImage.getHeight(img.image)) { frH = GameImage.getHeight(img.image) - frY; }
                        
                        dst.drawRegion(
                            img,
                            frX,
                            frY,
                            frW,
                            frH,
                            effect.kind == 1 ? 2 : 0,
                            offsetX + x,
                            offsetY + effect.tileY,
                            0);
                    }
                    
                    i++;
                }
            } catch (Exception e)
            {
                // A failure is printed, and the remaining markers of that frame are not drawn.
                e.printStackTrace();
                new StringBuffer(" loi tai e  ").append(skillId);
            }
        }
    }
    
    /**
     * Draws the first part list of the current frame at the given position.
     * @param dst the target painter
     * @param dstX the target X coordinate
     * @param dstY the target Y coordinate
     * @param a0 the caller's kind; 62 lifts tall effects by 8 px
     */
    public final void draw(CanvasPainter dst, int dstX, int dstY, int a0)
    {
        if (!isLoaded()) return;
        if (playMode == 3 && frameIndex == -1) return;
        if (frameIndex < entries.size())
        {
            EntryPair preFrame = (EntryPair)entries.get(
                frameIndex);
            try
            {
                ObjectList ent = preFrame.first;
                int i = 0;
                while (i < ent.size())
                {
                    Marker2 effect = (Marker2)ent.get(i);
                    Effect frame = frameDefs[effect.level];
                    
                    GameImage image = currentFrame();
                    
                    if (image != null && image.image != null)
                    {
                        short x = effect.tileX;
                        int frW = frame.width;
                        int frH = frame.height;
                        int frX = frame.srcX;
                        int frY = frame.srcY;
                        if (frX > GameImage.getWidth(image.image))
                            frX = 0;
                        if (frY > GameImage.getHeight(image.image))
                            frY = 0;
                        if (frX + frW > GameImage.getWidth(image.image))
                            frW = GameImage.getWidth(image.image) - frX;
                        if (frY + frH > GameImage.getHeight(image.image))
                            frH = GameImage.getHeight(image.image) - frY;
                        int yShift = 0;
                        // Because level is the minimum, the lift applies only when every marker
                        // sits at least 50 px from the origin vertically.
                        if (a0 == 62 && level >= 50)
                        {
                            yShift = -8;
                        }
                        dst.drawRegion(
                            image,
                            frX,
                            frY,
                            frW,
                            frH,
                            effect.kind == 1 ? 2 : 0,
                            dstX + x,
                            dstY + effect.tileY + yShift,
                            0);
                    }
                    i++;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                new StringBuffer(" loi tai e  ").append(skillId);
            }
        }
    }
    
    
    /**
     * Like draw(CanvasPainter,int,int,int), but for the second part list.
     * @param dst the target painter
     * @param a0 the X coordinate
     * @param a1 the Y coordinate
     * @param a2 the caller's kind; 62 lifts tall effects by 8 px
     */
    public final void drawLayer(CanvasPainter dst, int a0, int a1, int a2)
    {
        EntryPair preFrame;
        if (!isLoaded()) return;
        if (playMode == 3 && frameIndex == -1) return;
        if (frameIndex < entries.size())
        {
            preFrame = (EntryPair)entries.get(frameIndex);
            // Exceptions here are dropped without being printed, unlike in draw.
            try
            {
                ObjectList ent = preFrame.second;
                int i = 0;
                while (i < ent.size())
                {
                    Marker2 effect = (Marker2)ent.get(i);
                    Effect frame = frameDefs[effect.level];
                    
                    GameImage image = currentFrame();
                    
                    if (image != null && image.image != null)
                    {
                        short x = effect.tileX;
                        int frW = frame.width;
                        int frH = frame.height;
                        int frX = frame.srcX;
                        int frY = frame.srcY;
                        if (frX > GameImage.getWidth(image.image))
                            frX = 0;
                        if (frY > GameImage.getHeight(image.image))
                            frY = 0;
                        if (frX + frW > GameImage.getWidth(image.image))
                            frW = GameImage.getWidth(image.image) - frX;
                        if (frY + frH > GameImage.getHeight(image.image))
                            frH = GameImage.getHeight(image.image) - frY;
                        int yShift = 0;
                        if (a2 == 62 && level >= 50)
                        {
                            yShift = -8;
                        }
                        dst.drawRegion(
                            image,
                            frX,
                            frY,
                            frW,
                            frH,
                            effect.kind == 1 ? 2 : 0,
                            a0 + x,
                            a1 + effect.tileY + yShift,
                            0);
                    }
                    i++;
                }
            } catch (Exception e)
            { }
        }
    }
    
    /**
     * Draws the second part list of the current frame at the stored offsets.
     * @param dst the target painter
     */
    public final void drawLayerDefault(CanvasPainter dst)
    {
        EntryPair preFrame;
        if (!isLoaded()) return;
        if (playMode == 3 && frameIndex == -1) return;
        if (frameIndex < entries.size())
        {
            preFrame = (EntryPair)entries.get(frameIndex);
            try
            {
                ObjectList ent = preFrame.second;
                int i = 0;
                while (i < ent.size())
                {
                    Marker2 effect = (Marker2)ent.get(i);
                    Effect frame = frameDefs[effect.level];
                    
                    GameImage image = currentFrame();
                    
                    if (image != null && image.image != null)
                    {
                        short x = effect.tileX;
                        int frW = frame.width;
                        int frH = frame.height;
                        int frX = frame.srcX;
                        int frY = frame.srcY;
                        if (frX > GameImage.getWidth(image.image))
                            frX = 0;
                        if (frY > GameImage.getHeight(image.image))
                            frY = 0;
                        if (frX + frW > GameImage.getWidth(image.image))
                            frW = GameImage.getWidth(image.image) - frX;
                        if (frY + frH > GameImage.getHeight(image.image))
                            frH = GameImage.getHeight(image.image) - frY;
                        dst.drawRegion(
                            image,
                            frX,
                            frY,
                            frW,
                            frH,
                            effect.kind == 1 ? 2 : 0,
                            offsetX + x,
                            offsetY + effect.tileY,
                            0);
                    }
                    i++;
                }
            } catch (Exception e)
            { }
        }
    }
    
    /**
     * Returns the atlas image of this animation's CacheEntry and stamps the
     * entry as recently used.
     * @return atlas image
     */
    private GameImage currentFrame()
    {
        // ensureLoaded always inserts this entry first. If it has been removed since, the
        // resulting exception is caught by the calling draw method.
        CacheEntry entry = (CacheEntry)cache.get(
            new StringBuffer(String.valueOf(skillId))
            .toString());
        entry.timestamp = MainCanvas.lastTickTime / 1000L;
        return entry.image;
    }
    
    /**
     * Parses one incoming effect blob: the effect id (short), the frame data
     * (short length then data) and the atlas image (the rest). Fills the
     * existing CacheEntry, if any, then saves the raw bytes under
     * "DataSkillEff"+id.
     * @param bytes raw effect blob
     * @return entry, or null if none
     */
    public static CacheEntry loadEffect(byte[] bytes)
    {
        CacheEntry data = null;
        try
        {
            ByteArrayInputStream in =
                new ByteArrayInputStream(bytes);
            DataInputStream dataIn;
            dataIn = new DataInputStream(in);
            // Layout: id short, frame length short, frame bytes, then the image up to the end of
            // the blob.
            short effectId = (short)dataIn.readShort();
            // A signed short, so the frame data is at most 32767 bytes.
            int frLen =
                dataIn.readShort();
            byte[] fr = new byte[frLen];
            dataIn.read(fr);
            byte[] imageBytes = new byte[dataIn.available()];
            dataIn.read(imageBytes);
            // Only an entry already requested through ensureLoaded is filled. Other ids are only
            // saved to file, and null is returned.
            if ((data = (CacheEntry)cache
                .get(new StringBuffer(String.valueOf(effectId))
                    .toString())) != null)
            {
                // Frame data is replaced before the image is decoded. If decoding throws, the
                // entry is returned with the new frame data and the old image and timestamp.
                data.data = fr;
                data.image = GameImage.fromBytes(imageBytes);
                data.timestamp = MainCanvas.lastTickTime / 1000L;
            }
            
            try
            {
                // The whole blob, header included, is saved. A failed save does not change the
                // return value.
                MathUtil.saveFile(new StringBuffer(
                    "DataSkillEff")
                    .append(effectId).toString(), bytes);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return data;
            
        } catch (Exception e)
        {
            return data;
        }
    }
    
    /**
     * Steps the frame sequence according to the play mode.
     */
    public final void advanceFrame()
    {
        if (!isLoaded()) return;
        // With no frames the sequence is not stepped.
        if (entries.size() <= 0) return;
        try
        {
            switch (playMode)
            {
            case 1:
                // The cursor wraps on reaching the sequence length. Modes 0 and 1 then set
                // finished but keep cycling from the start.
                frameCursor++;
                if (frameCursor >= frameSeq.length)
                {
                    frameCursor = 0;
                    finished = true;
                }
                frameIndex = frameSeq[frameCursor];
                break;
            case 0:
                frameCursor++;
                if (frameCursor >= frameSeq.length)
                {
                    finished = true;
                    frameCursor = 0;
                }
                frameIndex = frameSeq[frameCursor];
                break;
                
            case 2:
                frameCursor++;
                if (frameCursor >= frameSeq.length)
                {
                    frameCursor = 0;
                }
                // The deadline ends a timed animation wherever the sequence is.
                if (expireTime - System.currentTimeMillis()
                    < 0L)
                {
                    finished = true;
                }
                frameIndex = frameSeq[frameCursor];
                break;
            // looping, optionally pausing loopSeconds between passes
            case 3:
                if (frameCursor <= frameSeq.length) frameCursor++;
                if (frameCursor > frameSeq.length)
                {
                    if (loopSeconds <= 0)
                    {
                        frameCursor = 0;
                    }
                    else
                    {
                        // At the end of a pass the cursor waits beyond the sequence, with
                        // frameIndex -1, until loopSeconds*1000 ms have passed since the last
                        // restart. lastLoopTime starts at 0, so the first restart is immediate.
                        // loopSeconds 3 gives a 3000 ms pause.
                        if (System.currentTimeMillis() - lastLoopTime
                            > (long)(loopSeconds * 1000))
                        {
                            lastLoopTime = System.currentTimeMillis();
                            frameCursor = 0;
                        }
                    }
                }
                if (frameCursor < frameSeq.length) {
                    frameIndex = frameSeq[frameCursor];
                } else {
                    frameIndex = -1;
                }
                break;
            default:
                break;
            }
        } catch (Exception e)
        { }
    }
}
