/*
 * Plays a sprite animation placed on the map from a semicolon-separated spec. MapData.cache, keyed
 * by the decimal id, shares animation data. loadAnimation returns the cached entry; on a miss it
 * caches an empty MapData and sends one request through Out. parseAnimation later decodes the
 * received bytes and replaces that entry. onTick advances frames and applies the loop mode, while
 * drawAllSlots draws the current frame's parts once data and palette exist.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SpriteAnimation extends MapTrigger {
    private MapData data;

    static {
        Static.regClass(23);
        initStatics();
    }

    public static void initStatics() {
        IntList.addValue(106);
        init();
    }

    public static void init() {
    }
    private int repeatCount = 0;
    private boolean visible = true;
    /**
     * Values 0, 1, 2 and 4 have behaviours in onTick; any other value holds the last frame.
     */
    private int loopMode;
    private int loopParam;
    /**
     * Set at construction and at each mode-2 restart, so the wait is counted from the last start.
     */
    private long lastPlayTime;
    private int triggerId = -1;
    private int triggerChance = -1;
    private int reloadCounter;

    /**
     * Needs at least eight numeric fields: type id, source id, tile x and y multiplied by
     * tileSize, two draw offsets, loop mode and loop parameter. Fewer fields, or non-numeric ones,
     * throw.
     */
    public SpriteAnimation(String spec) {
        this.type = 1;
        String[] parts = Fonts.split(spec, ";");
        this.typeId = Short.parseShort(parts[0]);
        this.sourceId = Short.parseShort(parts[1]);
        this.x = Integer.parseInt(parts[2]) * MapRegion.tileSize;
        this.y = Integer.parseInt(parts[3]) * MapRegion.tileSize;
        this.offsetX = Integer.parseInt(parts[4]);
        this.offsetY = Integer.parseInt(parts[5]);
        this.loopMode = Integer.parseInt(parts[6]);
        this.loopParam = Integer.parseInt(parts[7]);
        this.width = 70;
        this.height = 70;
        this.depth = this.y;
        this.data = loadAnimation(this.sourceId);
        this.lastPlayTime = GameClock.lastFrameTime;
        this.visible = true;
    }

    public final void drawAllSlots(ScreenGraphics graphics) {
        if (this.data != null && this.data.palette != null) {
            if (this.visible) {
                // flags maps the frame to a layer. Each part's name looks up a partTable region,
                // and parts with no entry are skipped.
                short layer = this.data.flags[this.frame];
                int partCount = this.data.layers[layer].parts.length;
                for (int index = 0; index < partCount; ++index) {
                    MapRect rect;
                    if ((rect = (MapRect) this.data.partTable.get(new StringBuffer().append(this.data.layers[layer].parts[index].name).toString())) != null) {
                        graphics.drawRegion(this.data.palette, rect.value1, rect.value2, rect.value3, rect.value4, 0, this.x + this.offsetX + this.data.layers[layer].parts[index].offsetX, this.y + this.offsetY + this.data.layers[layer].parts[index].offsetY, 0);
                    }
                }
            }

        }
    }

    public final void onTick() {
        if (this.data != null && this.data.palette != null) {
            if (this.frame >= this.data.flags.length - 1) {
                // What happens once the last frame is reached depends on the loop mode
                switch(this.loopMode) {
                case 0:
                    // hidden for loopParam ticks, then restarted
                    ++this.repeatCount;
                    this.visible = false;
                    if (this.repeatCount >= this.loopParam) {
                        this.repeatCount = 0;
                        this.visible = true;
                        this.frame = 0;
                    }
                    break;
                case 1:
                    this.frame = 0;
                    break;
                case 2:
                    // hidden, restarted after more than loopParam seconds
                    this.visible = false;
                    // Checked on every fifth frame only, in whole seconds: with loopParam 3 the
                    // restart needs at least 4 seconds.
                    if (GameClock.frameCount % 5 == 0 && (GameClock.lastFrameTime - this.lastPlayTime) / 1000L > (long)this.loopParam) {
                        this.lastPlayTime = GameClock.lastFrameTime;
                        this.frame = 0;
                        this.visible = true;
                    }
                case 3:
                default:
                    break;
                case 4:
                    // restarted at random, one chance in loopParam per tick
                    if (MathUtil.randomBelow(this.loopParam) == 0) {
                        this.frame = 0;
                        if (this.triggerId >= 0 && MathUtil.randomBelow(this.triggerChance) == 0) {
                            this.tryTrigger();
                        }
                    }
                }
            } else {
                ++this.frame;
            }

        } else {
            // retry loading the animation every 50 ticks until it is available
            ++this.reloadCounter;
            // Re-reads the cache to pick up parsed data. A cached placeholder means no new request
            // is sent.
            if (this.reloadCounter > 50) {
                this.reloadCounter = 0;
                this.data = loadAnimation(this.sourceId);
            }

        }
    }

    private static MapData loadAnimation(short id) {
        MapData animation;
        if ((animation = (MapData)MapData.cache.get(String.valueOf(id))) == null) {
            animation = new MapData();
            Out.getInstance().requestAnimation(id);
            MapData.cache.put((new StringBuffer(String.valueOf(id))).toString(), animation);
        }

        return animation;
    }

    public static MapData parseAnimation(byte[] bytes) {
        MapData animation = null;

        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            DataInputStream dataInput;
            short id = (dataInput = new DataInputStream(input)).readShort();
            // Layout: a short id, a short header length, that many header bytes, then image data.
            // Any exception, such as a negative length, returns null and leaves the cache
            // unchanged.
            byte[] header = new byte[dataInput.readShort()];
            dataInput.read(header);
            input = new ByteArrayInputStream(header);
            DataInputStream headerInput = new DataInputStream(input);
            byte[] imageData = new byte[dataInput.available()];
            dataInput.read(imageData);
            animation = new MapData(headerInput, imageData);
            MapData.cache.put((new StringBuffer(String.valueOf(id))).toString(), animation);
        } catch (Exception e) {
        }

        return animation;
    }

    public static void clearStatics() {
    }
}
