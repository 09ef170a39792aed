/*
 * Animated map decoration built from a semicolon-separated record, drawn each frame as a set of
 * image pieces cut from a shared sprite sheet. Sheets live in SpriteData.cache by template id.
 * loadSheet caches an empty SpriteData and sends one request. parseSheet later stores a parsed
 * sheet from received bytes under the id read from those bytes. onUpdate advances one frame per
 * call, applies the sprite's mode at the last frame, and keeps re-reading the cache while no
 * usable sheet is held.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class AnimatedSprite extends Entity {
    /**
     * Shared cache object, possibly the empty placeholder from loadSheet until a later re-read
     * returns a parsed sheet.
     */
    private SpriteData sheet;
    private int repeatCount = 0;
    private boolean playing = true;
    private int mode;
    /**
     * Eighth record field, read per mode: restart count in mode 0, seconds to wait in mode 2,
     * random bound in mode 4.
     */
    private int frameCount;
    /**
     * Start of the mode 2 wait; set at construction and on each mode 2 restart, so the wait
     * includes the time spent playing.
     */
    private long lastFrameTime;
    private int triggerId = -1;
    private int triggerParam = -1;
    private int reloadCounter;

    static {
        Static.regClass(23);
        cinitclone();
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        ClassInit.mark(106);
        initStatics();
    }

    public AnimatedSprite(String data) {
        this.type = 1;
        // Needs at least eight numeric fields: fewer throws ArrayIndexOutOfBoundsException, and
        // text in a number field throws NumberFormatException. Fields 2 and 3 are tile
        // coordinates, e.g. column 3 becomes 3 * MapRegion.tileSize pixels.
        String[] parts = Fonts.split(data, ";");
        this.mapId = Short.parseShort(parts[0]);
        this.templateId = Short.parseShort(parts[1]);
        this.pixelX = Integer.parseInt(parts[2]) * MapRegion.tileSize;
        this.pixelY = Integer.parseInt(parts[3]) * MapRegion.tileSize;
        this.offsetX = Integer.parseInt(parts[4]);
        this.offsetY = Integer.parseInt(parts[5]);
        this.mode = Integer.parseInt(parts[6]);
        this.frameCount = Integer.parseInt(parts[7]);
        this.frameWidth = 70;
        this.frameHeight = 70;
        this.anchorY = this.pixelY;
        this.sheet = loadSheet(this.templateId);
        this.lastFrameTime = MainCanvas.lastFrameMillis;
        this.playing = true;
    }

    @Override
    public final void draw(Painter g) {
        // Nothing is drawn while paused, so modes 0 and 2 hide the sprite between runs.
        if (this.sheet == null || this.sheet.model == null || !this.playing) {
            return;
        }
        // The current frame selects a group; each part's key, as a string, finds a piece whose
        // second to fifth fields go to drawImage, placed at sprite position plus offset plus the
        // part's own offset; keys with no piece are skipped.
        short flags = this.sheet.indices[this.currentFrame];
        int pieceCount = this.sheet.groups[flags].parts.length;
        for (int i = 0; i < pieceCount; ++i) {
            ByteQuintuple piece = (ByteQuintuple)this.sheet.entries.get(new StringBuffer(String.valueOf(this.sheet.groups[flags].parts[i].key)).toString());
            if (piece == null) continue;
            g.drawImage(this.sheet.model, piece.second, piece.third, piece.fourth, piece.fifth, 0, this.pixelX + this.offsetX + this.sheet.groups[flags].parts[i].offsetX, this.pixelY + this.offsetY + this.sheet.groups[flags].parts[i].offsetY, 0);
        }
    }

    public final void onUpdate() {
        if (this.sheet == null || this.sheet.model == null) {
            // Re-reads the cache on every 51st call until a sheet with an image is held.
            if (++this.reloadCounter > 50) {
                this.reloadCounter = 0;
                this.sheet = AnimatedSprite.loadSheet(this.templateId);
            }
            return;
        }
        if (this.currentFrame >= this.sheet.indices.length - 1) {
            // last frame reached: the mode decides whether to loop, pause, wait or restart at random
            switch (this.mode) {
                case 1: {
                    this.currentFrame = 0;
                    return;
                }
                // Each call on the last frame counts once while hidden; with frameCount 3, calls
                // one and two return hidden and the third restarts at frame 0.
                case 0: {
                    ++this.repeatCount;
                    this.playing = false;
                    if (this.repeatCount < this.frameCount) return;
                    this.repeatCount = 0;
                    this.playing = true;
                    this.currentFrame = 0;
                    return;
                }
                // Checks only on every fifth global frame; with frameCount 10 it restarts once
                // 11000 ms have passed, since whole seconds must exceed 10.
                case 2: {
                    this.playing = false;
                    if (MainCanvas.frameCounter % 5 != 0) return;
                    long elapsed = (MainCanvas.lastFrameMillis - this.lastFrameTime) / 1000L;
                    if (elapsed <= (long)this.frameCount) return;
                    this.lastFrameTime = MainCanvas.lastFrameMillis;
                    this.currentFrame = 0;
                    this.playing = true;
                    return;
                }
                // Restarts with a 1 in frameCount chance per call; a frameCount of 1 or less
                // restarts every time because nextInt then returns 0.
                case 4: {
                    if (MathUtil.nextInt(this.frameCount) != 0) return;
                    this.currentFrame = 0;
                    if (this.triggerId < 0) return;
                    if (MathUtil.nextInt(this.triggerParam) != 0) return;
                    if (!this.overlapsPlayer()) return;
                    break;
                }
                // Mode 3 holds the last frame; a mode with no case does the same.
                case 3: {
                    return;
                }
            }
        } else {
            ++this.currentFrame;
        }
    }

    private static SpriteData loadSheet(short templateId) {
        SpriteData sheetData;
        if ((sheetData = (SpriteData)SpriteData.cache.get(String.valueOf(templateId))) == null) {
            sheetData = new SpriteData();
            // The placeholder is cached before any reply, so later calls for this id send no
            // further request while it stays cached.
            CommandSender.getInstance().sendShortSix(templateId);
            SpriteData.cache.put(new StringBuffer(String.valueOf(templateId)).toString(), sheetData);
        }
        return sheetData;
    }

    public static SpriteData parseSheet(byte[] rawData) {
        SpriteData s = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
            DataInputStream dis;
            // Layout: id short, index length short, that many index bytes, then every remaining
            // byte as image data.
            short key = (dis = new DataInputStream(bais)).readShort();
            short indexLen = dis.readShort();
            byte[] indexBytes = new byte[indexLen];
            dis.read(indexBytes);
            bais = new ByteArrayInputStream(indexBytes);
            DataInputStream idis = new DataInputStream(bais);
            byte[] imgData = new byte[dis.available()];
            dis.read(imgData);
            s = new SpriteData(idis, imgData);
            // Any read error returns null before this put, leaving the cache unchanged.
            SpriteData.cache.put(new StringBuffer(String.valueOf(key)).toString(), s);
        }
        catch (Exception e) {
        }
        return s;
    }

    public static void clears() {
    }
}
