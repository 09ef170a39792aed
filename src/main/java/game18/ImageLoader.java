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
        // The shared interface images that no other code loads.
        PanelRenderer.bevelSprites = load("/interface/bevel.png", 6, 6);
        PanelRenderer.cornerSprites = load("/interface/corner.png", 6, 6);
        PanelRenderer.frameSprites = new ScalableImage[8];
        for (int i = 0; i < 8; i++) PanelRenderer.frameSprites[i] = load("/interface/frame" + i + ".png");
        PanelRenderer.iconSprite8 = load("/interface/icon8.png");
        PanelRenderer.iconSprite29 = load("/interface/icon29.png");
        PanelRenderer.textureSlot69 = load("/interface/texture69.png", 16, 16);
        PanelRenderer.textureSlot75 = load("/interface/texture75.png", 24, 24);
        // The cursor over the character list's chosen slot, three frames played back and forth.
        PanelRenderer.textureSlot76 = load("/interface/texture76.png", 16, 16);
        PanelRenderer.textureSlot80 = load("/interface/texture80.png", 12, 12);
        PanelRenderer.textureSlot111 = load("/interface/texture111.png", 24, 24);
        PanelRenderer.textureSlot101 = load("/interface/texture101.png", 24, 24);
        PanelRenderer.pulseSprite = load("/interface/pulse.png", 12, 12);
        PanelRenderer.sparkSheet = load("/interface/spark.png", 16, 16);
        PlayerSprite.extraSheet2 = load("/interface/extra2.png", 24, 24);
        PlayerSprite.normalBar = load("/interface/normalbar.png");
        PlayerSprite.dangerBar = load("/interface/dangerbar.png");
        SpeechBubble2.sprites[0] = load("/interface/bubble0.png");
        SpeechBubble2.sprites[1] = load("/interface/bubble1.png");
        PanelRenderer.panelSprite30 = load("/interface/panel30.png");
        PanelRenderer.mailIcon = load("/interface/mail.png");
        InfoPanel.sprites = new ScalableImage[]{load("/interface/side0.png"), load("/interface/side1.png")};
        MapScreen.top = load("/interface/top.png");
        MapScreen.panelTile = load("/interface/paneltile.png");
        MapScreen.goldIcon = load("/interface/gold.png");
        MapScreen.ratingIcon = load("/interface/rating.png");
        DialogPanel.iconSheet = load("/interface/iconsheet.png", 16, 16);
        MarketPanel.itemIcon = load("/interface/marketicon.png", 20, 20);
        PanelRenderer.iconSprite33 = load("/interface/tab33.png");
        Item.sprites = load("/interface/itemframe.png");
        PanelRenderer.textureSlot83 = load("/interface/texture83.png", 32, 32);
        PanelRenderer.textureSlot84 = load("/interface/texture84.png", 24, 24);
        PanelRenderer.iconSprite11 = load("/interface/emptycell.png");
        PanelRenderer.textureSlot77 = load("/interface/texture77.png", 16, 16);
        MarketPanel.markerImage = load("/interface/marker.png");
        MapScreen.barBackground = load("/interface/bar.png");
        PanelRenderer.textureSlot91 = load("/interface/texture91.png", 16, 16);
        PanelRenderer.iconSprite35 = load("/interface/icon35.png");
        PanelRenderer.iconSprite36 = load("/interface/icon36.png");
        // The eyes drawn over a head: 5x5 cells, a column per eye layer (0..4), rows open and closed.
        PanelRenderer.iconSprite14 = load("/interface/eyes.png");
        // The HUD toggle (22x22, its tap box) and its label above it: frames off, blink, on.
        PanelRenderer.textureSlot102 = load("/interface/toggle.png", 22, 22);
        PanelRenderer.toggleLabelSprite = load("/interface/togglelabel.png", 16, 30);
        // The ends of a window's coloured title strip, one 16x24 frame per colour (0..5).
        PanelRenderer.textureSlot105 = load("/interface/titleends.png", 16, 24);
        // The marker at the right end of a notice row and over a character's slot.
        PanelRenderer.iconSprite10 = load("/interface/rowarrow.png");
        // The corners of a list row's or tab's frame, four 4x4 frames per style (0..10).
        PanelRenderer.textureSlot92 = load("/interface/tabcorners.png", 4, 4);
        // The frame drawn over a skill slot and under the chosen mark of the auto potion panel.
        PanelRenderer.infoSprite9 = load("/interface/slotframe.png");
        // The check box of the option panels (a 20x20 region) and its marks, 16x16 frames: off 1, on 2.
        PanelRenderer.iconSprite31 = load("/interface/checkbox.png");
        PanelRenderer.textureSlot74 = load("/interface/checkmark.png", 16, 16);
        // The auction's rows: their 10x10 corner, the backdrop under an item's icon, the ended mark, and the
        // rows' buttons (one 52x20 frame).
        PanelRenderer.cornerSprite = load("/interface/rowcorner.png");
        PanelRenderer.spriteSlot131 = load("/interface/iconback.png");
        PanelRenderer.spriteSlot130 = load("/interface/ended.png");
        PanelRenderer.textureSlot117 = load("/interface/rowbutton.png", 52, 20);
        // The Sư đồ window's row icon.
        PanelRenderer.iconSprite41 = load("/interface/icon41.png");
        // Three 51x20 section titles (the Sư đồ info tab); the clan Info tab's stat marks (12x12: plain, then
        // with the "+n" bonus) are sliced from its top left.
        PanelRenderer.iconSprite38 = load("/interface/sectiontitle.png");
        // The switch between the info panel's two tab labels (30 px apart, on a 16 px bar): frames 0..2.
        PanelRenderer.textureSlot79 = load("/interface/infotab.png", 30, 16);
        // The clan Info tab's section headers, two mirrored 51x20 halves; rows 0..2 by section.
        PanelRenderer.iconSprite37 = load("/interface/clanbars.png");
        // The arrows beside a clan chat line's frame (7x7: right, then left); the social (Sư đồ) chat's tabs
        // slice their two 25x19 rows (off, on) from the same image.
        PanelRenderer.iconSprite34 = load("/interface/tabarrows.png");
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
