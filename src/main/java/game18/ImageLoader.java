package game18;

/**
 * Two uses share this class. Its statics load interface images and sprite sheets and keep the
 * music slot the map asked for (MapLoadingScreen.pendingSound: 0 field music, 1 the slot of
 * levels 11 and 14 and the axe game). An instance is one upgrade row of HeroUnit.buildings: its
 * name, level, bonus, the points value the server sends and the attributes it lists.
 */
public final class ImageLoader {
    /** The music slot that is playing, -1 before init or while stopped. */
    public static byte playingSlot = -1;

    public String name;
    public short level;
    public short bonus;
    public int value;
    public ConfigEntry[] attributeIds;

    public ImageLoader(short level, short bonus, String name, ConfigEntry[] attributeIds) {
        this.level = level;
        this.bonus = bonus;
        this.name = name;
        this.attributeIds = attributeIds;
    }

    /**
     * Null when the image is missing; otherwise its size is already measured.
     */
    public static ScalableImage load(String path) {
        ScalableImage image;
        if ((image = ScalableImage.loadResource(path)) != null) {
            image.updateSize();
        }
        return image;
    }

    /**
     * A sheet of frameWidth x frameHeight frames stacked downwards, or null when the image is
     * missing.
     */
    public static FrameSequence load(String path, int frameWidth, int frameHeight) {
        ScalableImage image;
        if ((image = load(path)) == null) {
            return null;
        }
        return new FrameSequence(image, frameWidth, frameHeight);
    }

    /**
     * The three status icons of the match panel (25 and 27 the two sides, 26 the ready mark).
     */
    public static void loadPanelIcons() {
        PanelRenderer.iconSprite25 = load("/interface/match1.png");
        PanelRenderer.iconSprite26 = load("/interface/ready.png");
        PanelRenderer.iconSprite27 = load("/interface/match2.png");
    }

    public static void init() {
        playingSlot = -1;
    }

    /**
     * Switches to the slot the map set, so the music restarts only when the slot changes.
     */
    public static void reload() {
        playingSlot = MapLoadingScreen.pendingSound;
    }

    /**
     * The axe game's music, slot 1.
     */
    public static void load() {
        playingSlot = 1;
    }

    /**
     * Back to the field music, slot 0, on arrival on a map.
     */
    public static void playPendingSound() {
        playingSlot = 0;
    }
}
