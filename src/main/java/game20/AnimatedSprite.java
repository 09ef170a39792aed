/*
 * A map sprite that plays a frame set fetched by id, showing or hiding itself according to a play
 * mode. The constructor reads its position and settings from a semicolon-separated spec and asks
 * loadFrameSet for frames. loadFrameSet returns a cached placeholder at once and sends a request
 * when the id is missing. parseFrameSet later reads the reply and replaces that cache entry. Until
 * the placeholder's header is filled, drawAll draws nothing and tick only counts toward a fresh
 * lookup.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class AnimatedSprite extends Entity
{
    /**
     * Shared with TileMapData.cache, so sprites with the same itemId use one object.
     */
    private TileMapData frameSet;
    /**
     * Counts ticks spent on the last frame in mode 0, not whole loops.
     */
    private int loopCount;
    private boolean playing;
    private int playMode;
    /**
     * Threshold whose meaning depends on the mode: ticks for mode 0, seconds for mode 2, and the
     * 1-in-n restart chance for mode 4.
     */
    private int loopLimit;
    private long lastSwitchTime;
    private int chainIndex;
    private int chainTarget;
    private int retryCount;

    public AnimatedSprite(java.lang.String spec)
    {
        loopCount = 0;
        playing = true;
        chainIndex = -1;
        chainTarget = -1;
        type = 1;
        // The spec needs at least eight fields in this order: typeId, itemId, tile x, tile y,
        // pixel offset x, pixel offset y, play mode and loop limit. For example, a tile x of 3
        // with tileSize 16 gives posX 48.
        java.lang.String parts[] = Fonts.split(spec, ";");
        typeId = java.lang.Short.parseShort(parts[0]);
        itemId = java.lang.Short.parseShort(parts[1]);
        posX = java.lang.Integer.parseInt(parts[2]) * WorldMap.tileSize;
        posY = java.lang.Integer.parseInt(parts[3]) * WorldMap.tileSize;
        offsetX = java.lang.Integer.parseInt(parts[4]);
        offsetY = java.lang.Integer.parseInt(parts[5]);
        playMode = java.lang.Integer.parseInt(parts[6]);
        loopLimit = java.lang.Integer.parseInt(parts[7]);
        spriteWidth = 70;
        spriteHeight = 70;
        // depth tracks posY, so sprites lower on the map get a larger depth.
        depth = posY;
        frameSet = loadFrameSet(itemId);
        // Starts the mode 2 timer at creation, so the first replay waits loopLimit seconds from
        // now.
        this.lastSwitchTime = MainCanvas.lastTimeMillis;
        this.playing = true;
    }

    public final void drawAll(Painter pnt)
    {
        if (frameSet == null || frameSet.header == null || !playing)
        {
            return;
        }
        // shortValues maps the frame index to a group id, and every part of that group is drawn at
        // the sprite position plus the part's own dx, dy.
        int frameId = frameSet.shortValues[frameIndex];
        int partCount = frameSet.groups[frameId].parts.length;
        for (int i = 0; i < partCount; i++)
        {
            // A part whose key has no entry is skipped instead of failing the whole frame.
            ByteQuintuple part = (ByteQuintuple)frameSet.entries.get((new StringBuffer()).append(frameSet.groups[frameId].parts[i].key).toString());
            if (part != null)
            {
                pnt.drawRegion(frameSet.header, part.secondByte, part.thirdByte, part.fourthByte, part.fifthByte, 0, (posX + offsetX) + frameSet.groups[frameId].parts[i].dx, (posY + offsetY) + frameSet.groups[frameId].parts[i].dy, 0);
            }
        }

    }

    public final void tick()
    {
        if (frameSet != null && frameSet.header != null)
        {
            // Frames advance one per tick, and the mode only applies once the last frame is
            // reached.
            if (frameIndex < frameSet.shortValues.length - 1)
            {
                frameIndex++;
                return;
            }
            switch (playMode)
            {
            case 0: // '\0'
                // With loopLimit 3, the sprite is hidden on the first two ticks at the end and
                // restarts from frame 0 on the third.
                loopCount++;
                playing = false;
                if (loopCount >= loopLimit)
                {
                    loopCount = 0;
                    playing = true;
                    frameIndex = 0;
                }
                return;

            case 1: // '\001'
                frameIndex = 0;
                return;

            case 2: // '\002'
                playing = false;
                // Checked only on every fifth frameCounter value, and the replay starts only after
                // more than loopLimit whole seconds since the last one.
                if (MainCanvas.frameCounter % 5 == 0 && (MainCanvas.lastTimeMillis - lastSwitchTime) / 1000L > (long)loopLimit)
                {
                    lastSwitchTime = MainCanvas.lastTimeMillis;
                    frameIndex = 0;
                    playing = true;
                }
                return;

            case 3: // '\003'
                // Holds the last frame and stays visible.
                return;

            case 4: // '\004'
                // Restarts with chance 1 in loopLimit on each end tick; a loopLimit of 1 or less
                // restarts every tick.
                if (MathUtil.randomBelow(loopLimit) == 0)
                {
                    frameIndex = 0;
                    if (chainIndex >= 0 && MathUtil.randomBelow(chainTarget) == 0 && isUnderPointer())
                    {
                        return;
                    }
                }
                break;
            }
        } else
        {
            retryCount++;
            // Every 51st tick without frames repeats the lookup. While the placeholder is still
            // cached, no new request is sent.
            if (retryCount > 50)
            {
                retryCount = 0;
                frameSet = loadFrameSet(itemId);
            }
        }
    }

    private static TileMapData loadFrameSet(short id)
    {
        TileMapData ret = (TileMapData)TileMapData.cache.get(java.lang.String.valueOf(id));
        if (ret == null)
        {
            short fid = id;
            ret = new TileMapData();
            PacketSender2.getInstance().sendShortE(fid);
            // Caching the empty placeholder keeps later calls for the same id from sending the
            // request again.
            TileMapData.cache.put((new StringBuffer(java.lang.String.valueOf(id))).toString(), ret);
        }
        return ret;
    }

    public static TileMapData parseFrameSet(byte data[])
    {
        TileMapData pfs = null;
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis;
            // Layout: a short id, a short header length, that many header bytes, then all
            // remaining bytes as content.
            short id = (dis = new DataInputStream(bais)).readShort();
            int headerSize = dis.readShort();
            byte header[] = new byte[headerSize];
            dis.read(header);
            ByteArrayInputStream bais2 = new ByteArrayInputStream(header);
            DataInputStream dis2 = new DataInputStream(bais2);
            byte content[] = new byte[dis.available()];
            dis.read(content);
            pfs = new TileMapData(dis2, content);
            // Overwrites the placeholder under the same id key, so new lookups get the parsed
            // frames.
            TileMapData.cache.put((new StringBuffer(java.lang.String.valueOf(id))).toString(), pfs);
        }
        catch (java.lang.Exception ex)
        {
        }
        // Any read or parse exception leaves the result null and the cache untouched.
        return pfs;
    }

    public static void clears()
    {
    }

    public static void init()
    {
    }

    public static void cinitclone()
    {
        IdRegistry.register(106);
        AnimatedSprite.init();
    }

    static
    {
        Static.regClass(23);
        cinitclone();
    }
}
