/*
 * Plays a layered sprite animation whose description and image come from a shared cache keyed by
 * resource id. Each constructor calls load, which on the first use of an id creates an empty cache
 * entry and sends a request through PacketSender; parseCacheEntry later fills that entry, and the
 * next load parses the description into sprite rectangles, groups of parts and a frame order.
 * advance steps the current group on each call according to loopMode, and the draw methods paint
 * that group's parts in separate behind and front passes, at the stored position or at one the
 * caller gives.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SpriteAnimation2
{

    /**
     * delayLoop selects the loop mode: -1 gives mode 3 (repeat with an optional gap), 0 gives mode
     * 1 (endless, flagging each wrap), and a positive value gives mode 2 with a deadline that many
     * milliseconds from now. This form always loads resource 3.
     */
    public SpriteAnimation2(short id, int delayLoop)
    {
        groupList = new ObjectList();
        new ObjectList();
        data = new byte[4][];
        subIndex = new byte[4];
        resourceId = 0;
        loopMode = 0;
        minSubmoduleLength = 0;
        resourceId = 3;
        if(delayLoop == -1)
            loopMode = 3;
        else
        if(delayLoop == 0)
        {
            loopMode = 1;
        } else
        {
            loopMode = 2;
            toDelete = System.currentTimeMillis() + (long)delayLoop;
        }
        load();
    }

    /**
     * Same mode choice as the first constructor, but loads resource id and also stores layer and
     * loopInterval, the gap in seconds between runs in mode 3.
     */
    public SpriteAnimation2(short id, int delayLoop, byte sub, byte freme)
    {
        groupList = new ObjectList();
        new ObjectList();
        data = new byte[4][];
        subIndex = new byte[4];
        resourceId = 0;
        loopMode = 0;
        minSubmoduleLength = 0;
        resourceId = id;
        layer = sub;
        loopInterval = freme;
        if(delayLoop == -1)
            loopMode = 3;
        else
        if(delayLoop == 0)
        {
            loopMode = 1;
        } else
        {
            loopMode = 2;
            toDelete = System.currentTimeMillis() + (long)delayLoop;
        }
        load();
    }

    /**
     * Places the animation at a fixed position used by draw and drawSecondary, and runs it in mode
     * 1.
     */
    public SpriteAnimation2(short id, int x, int y)
    {
        groupList = new ObjectList();
        new ObjectList();
        data = new byte[4][];
        subIndex = new byte[4];
        resourceId = 0;
        loopMode = 0;
        minSubmoduleLength = 0;
        resourceId = id;
        xPos = x;
        yPos = y;
        loopMode = 1;
        load();
    }

    /**
     * Decodes the description bytes: a sprite-rectangle table, then groups of parts, then the
     * frame order, then three length-prefixed byte blocks and a trailing index tail. Any read
     * failure, including a negative count that makes an array allocation throw, is swallowed and
     * leaves whatever was parsed so far.
     */
    private void parse(byte abyte0[])
    {
        if(abyte0 == null)
            return;
        DataInputStream dataInputStream = null;
        try {
            // Clearing first keeps a repeated parse from appending to the groups of an earlier
            // one.
            groupList.clear();
            spts = null;
            ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream(abyte0);
            dataInputStream = new DataInputStream(byteArrayInputStream2);
            int sptsCount = dataInputStream.readByte();
            spts = new Animation[sptsCount];
            for(int index = 0; index < sptsCount; index++)
            {
                // Each rectangle record starts with one byte that is read and dropped, then four
                // unsigned bytes passed to Animation.
                dataInputStream.readUnsignedByte();
                spts[index] = new Animation(dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(),
                        dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte());
            }

            short groupsCount = dataInputStream.readShort();
            // minSubLen tracks the smallest absolute spriteY over all parts; with no parts it
            // stays 10000, which still passes the >= 50 test in drawFrames.
            int minSubLen = 10000;
            for(int groupIndex = 0; groupIndex < groupsCount; groupIndex++)
            {
                byte partsCount = dataInputStream.readByte();
                ObjectList behindList = new ObjectList();
                ObjectList frontList = new ObjectList();
                for(int partIndex = 0; partIndex < partsCount; partIndex++)
                {
                    FrameCell part = new FrameCell(dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readByte());
                    part.flip = dataInputStream.readByte();
                    part.depth = dataInputStream.readByte();
                    // Depth 0 parts go to the first (behind) list and any other depth to the
                    // second, so the behind and front passes can be called with other drawing in
                    // between.
                    if(part.depth == 0)
                        behindList.add(part);
                    else
                        frontList.add(part);
                    if(MathUtil.abs(part.spriteY) < minSubLen)
                        minSubLen = MathUtil.abs(part.spriteY);
                }

                groupList.add(new NodePair(behindList, frontList));
            }

            minSubmoduleLength = minSubLen;
            // Frame order entries are stored as shorts but truncated to byte group indexes.
            short framesCount = (short)dataInputStream.readUnsignedByte();
            frameOrder = new byte[framesCount];
            for(int frameIndex = 0; frameIndex < framesCount; frameIndex++)
                frameOrder[frameIndex] = (byte)dataInputStream.readShort();

            dataInputStream.readByte();
            byte dataCount1 = dataInputStream.readByte();
            data[0] = new byte[dataCount1];
            for(int dataIndex1 = 0; dataIndex1 < dataCount1; dataIndex1++)
                data[0][dataIndex1] = dataInputStream.readByte();

            byte dataCount2 = dataInputStream.readByte();
            data[1] = new byte[dataCount2];
            for(int dataIndex2 = 0; dataIndex2 < dataCount2; dataIndex2++)
                data[1][dataIndex2] = dataInputStream.readByte();

            byte dataCount3 = dataInputStream.readByte();
            data[3] = new byte[dataCount3];
            for(int dataIndex3 = 0; dataIndex3 < dataCount3; dataIndex3++)
                data[3][dataIndex3] = dataInputStream.readByte();

            // isLoadFile is set before the tail is read, so a short tail still counts as loaded.
            isLoadFile = true;
            try {
                // The length-based values are defaults that the three tail bytes overwrite; if the
                // tail is missing the defaults remain, so a 10-byte data[0] leaves subIndex[0] at
                // 3.
                subIndex[0] = (byte)(data[0].length - 7);
                subIndex[1] = (byte)(data[1].length - 7);
                subIndex[2] = (byte)(data[3].length - 7);
                subIndex[3] = (byte)(data[3].length - 7);
            }
            catch(Exception exception) { }
            subIndex[0] = dataInputStream.readByte();
            subIndex[1] = dataInputStream.readByte();
            subIndex[2] = dataInputStream.readByte();
            subIndex[3] = subIndex[2];
        }
        catch(Exception _ex) { }
		finally {
            // If the stream was never created, close throws and this catch absorbs it.
            try
            {
                dataInputStream.close();
            }
            catch(Exception _ex) { }
        }
    }

    /**
     * Keys are the decimal string of resourceId. A miss creates an empty entry and sends one
     * request; later calls find that entry and only parse once its data has arrived, refreshing
     * its timestamp in seconds.
     */
    private void load()
    {
        CacheEntry sptca2;
        if((sptca2 = (CacheEntry)sptIDs.get(new StringBuffer().append(resourceId).toString())) == null)
        {
            sptca2 = new CacheEntry();
            sptIDs.put(new StringBuffer().append(resourceId).toString(), sptca2);
            PacketSender.getInstance().sendZeroShortG(resourceId);
        }
        if(sptca2 != null && sptca2.data != null)
        {
            sptca2.timestamp = GameState2.lastFrameTime / 1000L;
            parse(sptca2.data);
            isLoadFile = true;
        }
    }

    /**
     * Returns true once parsed; otherwise it retries load but still returns false, so drawing and
     * advancing start on the following call at the earliest.
     */
    private boolean isLoading()
    {
        if(isLoadFile)
        {
            return true;
        } else
        {
            load();
            return false;
        }
    }

    public final void draw(ScreenGraphics g)
    {
        if(!isLoading())
            return;
        // In mode 3 a submodule of -1 marks the gap after a run, when nothing is drawn.
        if(loopMode == 3 && submodule == -1)
            return;
        if(submodule < groupList.size())
        {
            NodePair group;
            group = (NodePair)groupList.get(submodule);
            try
            {
                ObjectList backgroundParts = group.first;
                for(int partIndex = 0; partIndex < backgroundParts.size(); partIndex++)
                {
                    FrameCell part = (FrameCell)backgroundParts.get(partIndex);
                    Animation spt = spts[part.spriteId];
                    ScaledImage sc;
                    if((sc = currentSprite()) != null && sc.image != null)
                    {
                        int spriteDrawX = part.spriteX;
                        int spriteDrawY = part.spriteY;
                        int spriteWidth = spt.width;
                        int spriteHeight = spt.height;
                        int spriteOffsetX = spt.offsetX;
                        int spriteOffsetY = spt.offsetY;
                        // Offsets past the scaled image fall back to 0 and sizes are cut to fit:
                        // with an image 64 wide, offsetX 50 and width 20, the region becomes 14
                        // wide.
                        if(spriteOffsetX > ScaledImage.scaledWidth(sc.image))
                            spriteOffsetX = 0;
                        if(spriteOffsetY > ScaledImage.scaledHeight(sc.image))
                            spriteOffsetY = 0;
                        if(spriteOffsetX + spriteWidth > ScaledImage.scaledWidth(sc.image))
                            spriteWidth = ScaledImage.scaledWidth(sc.image) - spriteOffsetX;
                        if(spriteOffsetY + spriteHeight > ScaledImage.scaledHeight(sc.image))
                            spriteHeight = ScaledImage.scaledHeight(sc.image) - spriteOffsetY;
                        // A flip of 1 passes transform 2 to drawRegion and any other value passes
                        // 0; parts are placed relative to xPos and yPos.
                        g.drawRegion(sc, spriteOffsetX, spriteOffsetY, spriteWidth, spriteHeight, part.flip == 1 ? 2 : 0, xPos + spriteDrawX, yPos + spriteDrawY, 0);
                    }
                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                (new StringBuffer(" loi tai e  ")).append(resourceId);
                return;
            }
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Paints the behind parts like draw, but at the caller's origin instead of xPos and yPos.
     */
    public final void drawFrames(ScreenGraphics g, int x, int y, int mapType)
    {
        if(!isLoading())
            return;
        if(loopMode == 3 && submodule == -1)
            return;
        if(submodule < groupList.size())
        {
            NodePair group;
            group = (NodePair)groupList.get(submodule);
            try
            {
                ObjectList backgroundParts = group.first;
                for(int partIndex = 0; partIndex < backgroundParts.size(); partIndex++)
                {
                    FrameCell part = (FrameCell)backgroundParts.get(partIndex);
                    Animation spt = spts[part.spriteId];
                    ScaledImage sc;
                    if((sc = currentSprite()) != null && sc.image != null)
                    {
                        int spriteDrawX = part.spriteX;
                        int spriteDrawY = part.spriteY;
                        int spriteWidth = spt.width;
                        int spriteHeight = spt.height;
                        int spriteOffsetX = spt.offsetX;
                        int spriteOffsetY = spt.offsetY;
                        if(spriteOffsetX > ScaledImage.scaledWidth(sc.image))
                            spriteOffsetX = 0;
                        if(spriteOffsetY > ScaledImage.scaledHeight(sc.image))
                            spriteOffsetY = 0;
                        if(spriteOffsetX + spriteWidth > ScaledImage.scaledWidth(sc.image))
                            spriteWidth = ScaledImage.scaledWidth(sc.image) - spriteOffsetX;
                        if(spriteOffsetY + spriteHeight > ScaledImage.scaledHeight(sc.image))
                            spriteHeight = ScaledImage.scaledHeight(sc.image) - spriteOffsetY;
                        int yOffset = 0;
                        // When mapType is 62 and every part's absolute spriteY is at least 50, the
                        // whole frame is drawn 8 pixels higher.
                        if(mapType == 62 && minSubmoduleLength >= 50)
                            yOffset = -8;
                        g.drawRegion(sc, spriteOffsetX, spriteOffsetY, spriteWidth, spriteHeight, part.flip == 1 ? 2 : 0, x + spriteDrawX, (y + spriteDrawY) + yOffset, 0);
                    }
                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                (new StringBuffer(" loi tai e  ")).append(resourceId);
                return;
            }
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Paints the current group's front parts at xPos and yPos; unlike draw, errors are ignored
     * without printing.
     */
    public final void drawSecondary(ScreenGraphics g)
    {
        if(!isLoading())
            return;
        if(loopMode == 3 && submodule == -1)
            return;
        if(submodule < groupList.size())
        {
            NodePair group;
            group = (NodePair)groupList.get(submodule);
            try
            {
                ObjectList frontParts = group.second;
                for(int partIndex = 0; partIndex < frontParts.size(); partIndex++)
                {
                    FrameCell part = (FrameCell)frontParts.get(partIndex);
                    Animation spt = spts[part.spriteId];
                    ScaledImage sc;
                    if((sc = currentSprite()) != null && sc.image != null)
                    {
                        int spriteDrawX = part.spriteX;
                        int spriteDrawY = part.spriteY;
                        int spriteWidth = spt.width;
                        int spriteHeight = spt.height;
                        int spriteOffsetX = spt.offsetX;
                        int spriteOffsetY = spt.offsetY;
                        if(spriteOffsetX > ScaledImage.scaledWidth(sc.image))
                            spriteOffsetX = 0;
                        if(spriteOffsetY > ScaledImage.scaledHeight(sc.image))
                            spriteOffsetY = 0;
                        if(spriteOffsetX + spriteWidth > ScaledImage.scaledWidth(sc.image))
                            spriteWidth = ScaledImage.scaledWidth(sc.image) - spriteOffsetX;
                        if(spriteOffsetY + spriteHeight > ScaledImage.scaledHeight(sc.image))
                            spriteHeight = ScaledImage.scaledHeight(sc.image) - spriteOffsetY;
                        g.drawRegion(sc, spriteOffsetX, spriteOffsetY, spriteWidth, spriteHeight, part.flip == 1 ? 2 : 0, xPos + spriteDrawX, yPos + spriteDrawY, 0);
                    }
                }

            }
            catch(Exception _ex) { }
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Paints the front parts at the caller's origin, with the same mapType 62 shift as drawFrames.
     */
    public final void drawSecondaryFrames(ScreenGraphics g, int x, int y, int mapType)
    {
        if(!isLoading())
            return;
        if(loopMode == 3 && submodule == -1)
            return;
        if(submodule < groupList.size())
        {
            NodePair group;
            group = (NodePair)groupList.get(submodule);
            try
            {
                ObjectList frontParts = group.second;
                for(int partIndex = 0; partIndex < frontParts.size(); partIndex++)
                {
                    FrameCell part = (FrameCell)frontParts.get(partIndex);
                    Animation spt = spts[part.spriteId];
                    ScaledImage sc;
                    if((sc = currentSprite()) != null && sc.image != null)
                    {
                        int spriteDrawX = part.spriteX;
                        int spriteDrawY = part.spriteY;
                        int spriteWidth = spt.width;
                        int spriteHeight = spt.height;
                        int spriteOffsetX = spt.offsetX;
                        int spriteOffsetY = spt.offsetY;
                        if(spriteOffsetX > ScaledImage.scaledWidth(sc.image))
                            spriteOffsetX = 0;
                        if(spriteOffsetY > ScaledImage.scaledHeight(sc.image))
                            spriteOffsetY = 0;
                        if(spriteOffsetX + spriteWidth > ScaledImage.scaledWidth(sc.image))
                            spriteWidth = ScaledImage.scaledWidth(sc.image) - spriteOffsetX;
                        if(spriteOffsetY + spriteHeight > ScaledImage.scaledHeight(sc.image))
                            spriteHeight = ScaledImage.scaledHeight(sc.image) - spriteOffsetY;
                        int yOffset = 0;
                        if(mapType == 62 && minSubmoduleLength >= 50)
                            yOffset = -8;
                        g.drawRegion(sc, spriteOffsetX, spriteOffsetY, spriteWidth, spriteHeight, part.flip == 1 ? 2 : 0, x + spriteDrawX, (y + spriteDrawY) + yOffset, 0);
                    }
                }

            }
            catch(Exception _ex) { }
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Expects load to have created the entry for resourceId already; each call refreshes that
     * entry's timestamp in seconds, and the draw methods skip a part while the returned image is
     * missing.
     */
    private ScaledImage currentSprite()
    {
        CacheEntry sptca2;
        (sptca2 = (CacheEntry)sptIDs.get(new StringBuffer().append(resourceId).toString())).timestamp = GameState2.lastFrameTime / 1000L;
        return sptca2.image;
    }

    /**
     * Reads a response: a short id, a short-length-prefixed description block, then all remaining
     * bytes as the image. Only an entry that load already created for that id is filled, otherwise
     * null is returned; either way the whole packet is then written to a file named DataSkillEff
     * plus the id. A negative length throws before that write and null is returned.
     */
    public static CacheEntry parseCacheEntry(byte abyte0[])
    {
        CacheEntry sptca2 = null;
        try
        {
            ByteArrayInputStream byteArrayInputStream = null;
            DataInputStream dataInputStream = null;
            byteArrayInputStream = new ByteArrayInputStream(abyte0);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            short id = dataInputStream.readShort();
            byte abyte1[] = new byte[dataInputStream.readShort()];
            dataInputStream.read(abyte1);
            byte bytes[] = new byte[dataInputStream.available()];
            dataInputStream.read(bytes);
            if((sptca2 = (CacheEntry)sptIDs.get(new StringBuffer().append(id).toString())) != null)
            {
                sptca2.data = abyte1;
                sptca2.image = ScaledImage.loadFromBytes(bytes);
                sptca2.timestamp = GameState2.lastFrameTime / 1000L;
            }
            try
            {
                MathUtil.writeFile((new StringBuffer()).append("DataSkillEff").append(id).toString(), abyte0);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        catch(Exception _ex) { }
        return sptca2;
    }

    /**
     * Moves to the next frame once per call; does nothing until loaded or when there are no
     * groups, and swallows errors such as an empty frame order.
     */
    public final void advance()
    {
        if(!isLoading())
            return;
        if(groupList.size() <= 0)
            return;
        try
        {
            switch(loopMode)
            {
            default:
                break;

            case 0:
                // Modes 0 and 1 loop forever, setting isNextBuff on each wrap: with three frames,
                // subLen goes 1, 2, then wraps to 0. Since subLen starts at 0, the first advance
                // shows frameOrder[1].
                subLen++;
                if(subLen >= frameOrder.length)
                {
                    isNextBuff = true;
                    subLen = 0;
                }
                submodule = frameOrder[subLen];
                break;

            case 1:
                subLen++;
                if(subLen >= frameOrder.length)
                {
                    subLen = 0;
                    isNextBuff = true;
                }
                submodule = frameOrder[subLen];
                break;

            case 2:
                // Mode 2 loops silently and sets isNextBuff once the deadline from the constructor
                // has passed; nothing here clears it.
                subLen++;
                if(subLen >= frameOrder.length)
                    subLen = 0;
                if((toDelete - System.currentTimeMillis()) < 0L)
                    isNextBuff = true;
                submodule = frameOrder[subLen];
                break;

            case 3:
                // subLen stops at length + 1 and waits there. Because startTime starts at 0, the
                // first restart happens at once, and later ones wait loopInterval seconds from the
                // last restart.
                if(subLen <= frameOrder.length)
                    subLen++;
                // Restart the loop, waiting loopInterval seconds between runs when set
                if(subLen > frameOrder.length)
                    if(loopInterval > 0)
                    {
                        if(System.currentTimeMillis() - startTime > (long)(loopInterval * 1000))
                        {
                            startTime = System.currentTimeMillis();
                            subLen = 0;
                        }
                    } else
                    {
                        subLen = 0;
                    }
                // While subLen is at or past the end, submodule is -1, so the draw methods skip
                // the gap.
                if(subLen < frameOrder.length)
                    submodule = frameOrder[subLen];
                else
                    submodule = -1;
                break;
            }

        }
        catch(Exception _ex) { }
    }

    private boolean isLoadFile;
    public short resourceId;
    private byte submodule;
    /**
     * Shared cache of CacheEntry objects keyed by decimal resource id, filled by load and
     * parseCacheEntry; it is null after clears until initStatics runs.
     */
    public static ObjectMap sptIDs;
    private ObjectList groupList;
    private Animation spts[];
    private byte data[][];
    private byte frameOrder[];
    private byte subIndex[];
    private byte loopInterval;
    /**
     * Set by advance when a run wraps or the mode 2 deadline passes, for the owner to read.
     */
    public boolean isNextBuff;
    /**
     * Position in frameOrder; in mode 3 it can run to length + 1.
     */
    private byte subLen;
    private byte loopMode;
    private long toDelete;
    private long startTime;
    private int xPos;
    private int yPos;
    public byte layer;
    /**
     * Smallest absolute spriteY found by parse, read by the mapType 62 shift.
     */
    private int minSubmoduleLength;

    public static void clears()
    {
        sptIDs = null;
    }

    public static void initStatics()
    {
        sptIDs = new ObjectMap();
        new ObjectMap();
    }

    public static void initClass()
    {
        InitTracker.mark(131);
        initStatics();
    }

    static 
    {
        Static.regClass(65);
        initClass();
    }
}
