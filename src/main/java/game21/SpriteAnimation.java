/*
 * Map entity that plays a frame animation whose frames are shared through SpriteData.cache. The
 * constructor parses a spec string and calls loadFrameSet, which returns the cached set or caches
 * an empty one and sends a request through MessageSender. readFrameSet later decodes the reply and
 * replaces that cache entry. tick advances frameIndex and applies one of five play modes at the
 * last frame, or re-reads the cache while frames are missing, and paint draws the current frame's
 * cells.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SpriteAnimation extends Entity {
    public SpriteAnimation( String spec) {
        state21 = 1;

        // The spec has eight semicolon-separated fields: type id, sprite id, tile column, tile
        // row, x and y pixel offsets, play mode and loop limit. The tile coordinates become pixels
        // through MapRegion.tileSize.
        String[] parts= Fonts.split( spec, ";");

        typeId = Short.parseShort( parts[ 0]);
        targetId = Short.parseShort( parts[ 1]);
        posX = Integer.parseInt( parts[ 2]) * MapRegion.tileSize;
        posY = Integer.parseInt( parts[ 3]) * MapRegion.tileSize;
        offsetX = Integer.parseInt( parts[ 4]);
        offsetY = Integer.parseInt( parts[ 5]);
        playMode = Integer.parseInt( parts[ 6]);
        loopLimit = Integer.parseInt( parts[ 7]);
        hitWidth = 70;
        hitHeight = 70;
        sortY = posY;
        frameSet = loadFrameSet( targetId);
        lastSwitchTime = MainCanvas.lastTickTime;
        active = true;
    }

    public static void init() {
    }

    public static void initStatics() {
        InitTracker.onClassInit( 106);
        init();
    }

    public final void paint( Painter painter) {
        if( frameSet == null || frameSet.decoder == null || !active) {
            return;
        }

        // Each cell's dy, turned into a string, selects a source region in entriesByKey, and the
        // cell's frameIndex and dx are added to the x and y positions; cells with no entry are
        // skipped.
        short frame= frameSet.indices[ frameIndex];
        int count= frameSet.frames[ frame].cells.length;
        for( int cellIndex= 0; cellIndex < count; cellIndex++) {
            ByteQuintet entry;
            if(( entry= ( ByteQuintet)frameSet.entriesByKey.get( frameSet.frames[
                    frame].cells[ cellIndex].dy + "")) != null) {
                painter.drawRegion( frameSet.decoder, entry.second, entry.third,
                        entry.fourth, entry.fifth, 0,
                        posX + offsetX + frameSet.frames[ frame].cells[ cellIndex].frameIndex,
                        posY + offsetY + frameSet.frames[ frame].cells[ cellIndex].dx, 0);
            }
        }
    }

    public final void tick() {
        if( frameSet != null && frameSet.decoder != null) {
            // loopLimit is a tick count in mode 0, a number of seconds in mode 2 and a one-in-N
            // chance per tick in mode 4. Mode 0 hides the sprite on its last frame and restarts
            // when loopCount reaches loopLimit, so a limit of 3 restarts on the third tick there;
            // mode 1 loops at once, and mode 3 holds the last frame.
            if( frameIndex >= frameSet.indices.length - 1) {
                switch( playMode) {
                case 0:
                    loopCount++;
                    active = false;
                    if( loopCount >= loopLimit) {
                        loopCount = 0;
                        active = true;
                        frameIndex = 0;
                    }
                    break;
                case 1:
                    frameIndex = 0;
                    break;
                case 2:
                    active = false;
                    // Checked only when the frame counter is a multiple of 5, and only after more
                    // than loopLimit whole seconds since lastSwitchTime.
                    if( MainCanvas.frameCounter % 5 == 0
                            && ( MainCanvas.lastTickTime - lastSwitchTime) / 1000L > loopLimit) {
                        lastSwitchTime = MainCanvas.lastTickTime;
                        frameIndex = 0;
                        active = true;
                    }
                    break;
                case 3:
                    break;
                case 4:
                    if( MathUtil.randomInt( loopLimit) == 0) {
                        frameIndex = 0;
                        if( triggerIndex >= 0
                                && MathUtil.randomInt( triggerChance) == 0
                                && collidesWithPlayer()) {
                            break;
                        }
                    }
                    break;
                }
            } else {
                frameIndex++;
            }
        } else {
            // frame data not loaded yet: request it again from time to time
            retryCounter++;
            // Fires on every 51st tick without frames; the cached entry is re-read, so the decoded
            // set shows up here once readFrameSet has stored it.
            if( retryCounter > 50) {
                retryCounter = 0;
                frameSet = loadFrameSet( targetId);
            }
        }
    }

    public static void clearStatics() {
    }

    /**
     * The empty SpriteData is cached before any reply arrives, so later calls for the same id
     * return it and send no further request until readFrameSet stores the decoded set under the
     * same string key.
     */
    private static SpriteData loadFrameSet( short spriteId) {
        SpriteData frameSet;
        if(( frameSet = ( SpriteData)SpriteData.cache.get( spriteId
                + "")) == null) {
            short key = spriteId;
            SpriteData spriteData = new SpriteData();
            MessageSender.getInstance().sendShortCode44( key);
            frameSet = spriteData;
            SpriteData.cache.put( spriteId + "", spriteData);
        }
        return frameSet;
    }

    // layout: sprite id, descriptor length, descriptor bytes, then the image data
    public static SpriteData readFrameSet( byte[] raw) {
        // The key is stored in string form, matching loadFrameSet, so the decoded set replaces the
        // cached empty one. Any read or decode failure is swallowed, and null is returned.
        SpriteData frameSet = null;
        try {
            ByteArrayInputStream byteStream;
            DataInputStream stream;
            short key = ( stream = new DataInputStream( byteStream = new ByteArrayInputStream( raw))).readShort();
            byte[] descriptor = new byte[stream.readShort()];
            stream.read( descriptor);
            ByteArrayInputStream streamBuffer = new ByteArrayInputStream( descriptor);
            DataInputStream dataStream = new DataInputStream( streamBuffer);
            byte[] payload = new byte[ stream.available()];
            stream.read( payload);
            frameSet = new SpriteData( dataStream, payload);
            SpriteData.cache.put( key + "", frameSet);
        } catch( Exception exception ) {

        }

        return frameSet;
    }

    private SpriteData frameSet;

    private int loopCount= 0;

    private boolean active= true;

    private int playMode;

    private int loopLimit;

    private long lastSwitchTime;

    private int triggerIndex= -1;

    private int triggerChance= -1;

    private int retryCounter;

    static {
        Static.regClass( 23);
        initStatics();
    }
}
