/*
 * Places a looping animation on the tile map and steps it one frame per clearState call. Frame
 * data is cached by object id: loadFrame stores an empty MapData placeholder and sends a request,
 * then parseFrame replaces that cache entry with the decoded reply. clearState reads the cache
 * again every 50 ticks until the entry holds a frame with a table. drawOverlay paints the parts of
 * the current block only while frameReady is set; some end-of-animation modes clear that flag to
 * hide the object between cycles.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class PageCycler extends CollidableObject {

    private int cycleCount = 0;
    private boolean frameReady = true;
    private int cycleMode;
    private int cycleDelay;

    private long lastCycleTime;
    private int chainIndex = -1;
    private int chainLimit = -1;
    private MapData currentFrame;
    private int retryCounter;
    
    /**
     * Expects at least eight semicolon-separated fields: type, object id, tile column, tile row,
     * pixel offsets x and y, cycle mode and cycle delay. Tile coordinates are scaled by the tile
     * size, so column 3 with 16-pixel tiles gives posX 48.
     */
    public PageCycler(String data) {
        kind10 = 1;
        String[] parts = Fonts.split(data, ";");
        typeId2 = Short.parseShort(parts[0]);
        objectId = Short.parseShort(parts[1]);
        posX = Integer.parseInt(parts[2]) * TileMap.tileSize;
        posY = Integer.parseInt(parts[3]) * TileMap.tileSize;
        offsetX = Integer.parseInt(parts[4]);
        offsetY = Integer.parseInt(parts[5]);
        cycleMode = Integer.parseInt(parts[6]);
        cycleDelay = Integer.parseInt(parts[7]);
        hitBoxWidth = 70;
        hitBoxHeight = 70;
        depth = posY;
        currentFrame = loadFrame(objectId);
        lastCycleTime = GameCanvas.lastFrameTime;
        frameReady = true;
    }

    /**
     * Looks up each part of the block selected by the current frame index. The part's key, as a
     * string, finds a PackedBytes record whose second to fifth values are passed to drawRegion
     * with the frame's table. The object position, the object offset and the part offset are
     * summed to place each part. Parts whose key has no record are skipped.
     */
    public final void drawOverlay(Painter painter) {
        if (currentFrame != null && currentFrame.table != null && frameReady) {
            short index = currentFrame.indices[frameIndex];
            int length = currentFrame.blocks[index].parts.length;
            for (int i = 0; i < length; i++) {
                PackedBytes packed;
                if ((packed = (PackedBytes) currentFrame.records.get(new StringBuffer().append(currentFrame.blocks[index].parts[i].key).toString())) != null) {
                    painter.drawRegion(currentFrame.table, packed.second, packed.third, packed.fourth, packed.fifth, 0, posX + offsetX + currentFrame.blocks[index].parts[i].offsetX, posY + offsetY + currentFrame.blocks[index].parts[i].offsetY, 0);
                }
            }
        }
    }

    /**
     * Advances one frame per call and decides at the last frame what happens next, according to
     * cycleMode. Until frame data with a table is present, nothing advances.
     */
    public final void clearState() {

        // Frame data not available yet: ask for it again every 50 ticks.
        if (currentFrame == null || currentFrame.table == null) {
            retryCounter++;
            if (retryCounter > 50) {
                retryCounter = 0;
                currentFrame = loadFrame(objectId);
            }
            return;
        }
        // Mode 0 hides the object for cycleDelay calls before restarting; a delay of 3 keeps it
        // hidden for three calls. Mode 1 restarts at once, and mode 4 restarts with a
        // one-in-cycleDelay chance on each call. Mode 2 hides the object until a time check
        // passes, and mode 3 holds the last frame.
        if (frameIndex >= currentFrame.indices.length - 1) {
            switch (cycleMode) {
                case 0:
                    cycleCount++;
                    frameReady = false;
                    if (cycleCount >= cycleDelay) {
                        cycleCount = 0;
                        frameReady = true;
                        frameIndex = 0;
                    }
                    break;
                case 1:
                    frameIndex = 0;
                    break;
                case 4:
                    if (TrigMath.randomBelow(cycleDelay) == 0) {
                        frameIndex = 0;
                        // With chainIndex at its initial -1, only the restart happens.
                        if (chainIndex >= 0) {
                            if (TrigMath.randomBelow(chainLimit) == 0) {
                                if (overlapsPlayer()) {
                                    return;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    frameReady = false;
                    // Elapsed time is cut to whole seconds and must exceed the delay, checked only
                    // on every fifth frame. With cycleDelay 2, 2999 ms gives 2 and waits, while
                    // 3000 ms gives 3 and restarts.
                    if (GameCanvas.frameCount % 5 == 0 && (GameCanvas.lastFrameTime - lastCycleTime) / 1000L > cycleDelay) {
                        lastCycleTime = GameCanvas.lastFrameTime;
                        frameIndex = 0;
                        frameReady = true;
                    }
                    break;
                case 3:
                    break;
            }
        } else {
            frameIndex++;
        }
        return;
    }

    /**
     * A cache miss stores a fresh empty MapData under the id's string form and sends one request,
     * so later calls return that placeholder without sending again.
     */
    private static MapData loadFrame(short id) {
        MapData frame;
        if ((frame = (MapData) MapData.cache.get(String.valueOf(id))) == null) {
            short idCopy = id;
            MapData newFrame = new MapData();
            Network.getInstance().sendShortF(idCopy);
            MapData.cache.put(new StringBuffer(String.valueOf(id)).toString(), frame = newFrame);
        }
        return frame;
    }

    /**
     * Reads a short frame id, then a short byte length and that many bytes for the block stream;
     * all remaining bytes go to MapData as a second argument. On any exception the cache is left
     * untouched and null is returned.
     */
    public static MapData parseFrame(byte[] bs) {
        MapData frame = null;
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bs);
            DataInputStream dataIn;
            short frameId = (dataIn = new DataInputStream(input)).readShort();
            byte[] block = new byte[dataIn.readShort()];
            dataIn.read(block);
            ByteArrayInputStream blockIn = new ByteArrayInputStream(block);
            DataInputStream blockData = new DataInputStream(blockIn);
            byte[] rest = new byte[dataIn.available()];
            dataIn.read(rest);
            frame = new MapData(blockData, rest);
            // Replaces the placeholder stored under the same key; objects still holding the empty
            // placeholder pick up this frame on their next 50-tick retry.
            MapData.cache.put(new StringBuffer(String.valueOf(frameId)).toString(), frame);
        } catch (Exception e) {
        }
        return frame;
    }

    public static void clears() {
    }

    static {
        Static.regClass(23);
        cinitclone();
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        InitRegistry.mark(106);
        initStatics();
    }
}
