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
        // The mount's puffs (PlayerSprite.drawEffects: the lane runs and the sea) and the sky run's own.
        PlayerSprite.spriteSheet = load("/interface/mountsmoke.png", 24, 24);
        PlayerSprite.spriteSheetAlt = load("/interface/mountsmoke2.png", 24, 24);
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
        // The bounty board's backdrop on pointer devices (BoardScreen), panel-sized.
        PanelRenderer.spriteSlot129 = load("/interface/boardframe.png");
        // The proficiency window's two counter marks, either side of its title (ItemListPanel3): 16x16 frames 0 and 1.
        PanelRenderer.textureSlot104 = load("/interface/counters.png", 16, 16);
        // A reward row's icon, and a Sư đồ row's.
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
        // The gold mark before a prize row's amount (kind 99).
        PanelRenderer.iconSprite15 = load("/interface/icon15.png");
        // The mark over an inventory cell already placed in the craft slots.
        PanelRenderer.iconSprite18 = load("/interface/icon18.png");
        // Shadow style 1 under a body.
        PanelRenderer.iconSprite20 = load("/interface/icon20.png");
        // A name plate (caps and middle cut from 51x13 at y 2) and a path bar's three 17 px cells (left cap, middle, right cap).
        PanelRenderer.iconSprite22 = load("/interface/icon22.png");
        // The marker after the last reached cell of a path bar, and an option row's mark.
        PanelRenderer.iconSprite23 = load("/interface/icon23.png");
        // A reward row's state, 28x15 each: to receive, received, none.
        PanelRenderer.iconSprite42 = load("/interface/icon42.png");
        // The mark in an item cell's top right corner.
        PanelRenderer.iconSprite45 = load("/interface/icon45.png");
        // The figure standing in for a body whose sprite is not there yet.
        PanelRenderer.iconSprite46 = load("/interface/icon46.png");
        // A skill slot's cooldown fill, cut from the bottom up.
        PanelRenderer.iconSprite47 = load("/interface/icon47.png");
        // The wanted window's picture when it has no window sprites.
        PanelRenderer.iconSprite48 = load("/interface/icon48.png");
        // An item's name row: the mark before it,
        PanelRenderer.iconSprite50 = load("/interface/icon50.png");
        // its bonus stars after it (15x15, bonus 1..5),
        PanelRenderer.iconSprite51 = load("/interface/icon51.png");
        // and the bound mark under it.
        PanelRenderer.iconSprite52 = load("/interface/icon52.png");
        // The ends of a type 21 window's title bar.
        PanelRenderer.iconSprite53 = load("/interface/icon53.png");
        // Rank icons over a head, 3 frames per rank 0..10.
        PanelRenderer.textureSlot66 = load("/interface/texture66.png", 16, 16);
        // The badge over a head, frames 0..2.
        PanelRenderer.textureSlot68 = load("/interface/texture68.png", 16, 16);
        // The add button of a potential row: can add, pressed, none.
        PanelRenderer.textureSlot78 = load("/interface/texture78.png", 20, 20);
        // The death sheet, three frames (the rest of the sheet takes the drop of a falling body).
        PanelRenderer.textureSlot85 = load("/interface/texture85.png", 24, 24);
        // The icon over an NPC's head.
        PanelRenderer.textureSlot88 = load("/interface/texture88.png", 16, 16);
        // A mob's mark, types 1 and 2 with 3 frames each.
        PanelRenderer.textureSlot90 = load("/interface/texture90.png", 16, 16);
        // The halo around a clan icon.
        PanelRenderer.textureSlot93 = load("/interface/texture93.png", 24, 24);
        // An item's effect dots and a body's charge bar, frame pairs (plain, lit);
        PanelRenderer.textureSlot96 = load("/interface/texture96.png", 8, 8);
        // the second set of effect dots.
        PanelRenderer.textureSlot97 = load("/interface/texture97.png", 8, 8);
        // An NPC's overlay, 3 frames for each of the 5 kinds of the animation table.
        PanelRenderer.textureSlot99 = load("/interface/texture99.png", 12, 12);
        // Emotes over a head, frames 0..9.
        PanelRenderer.textureSlot106 = load("/interface/texture106.png", 16, 16);
        // An item's gem, slots 0..2.
        PanelRenderer.textureSlot109 = load("/interface/texture109.png", 8, 8);
        // The effect over a dialog's portrait.
        PanelRenderer.textureSlot114 = load("/interface/texture114.png", 32, 32);
        // The glow over the icons of items 210..239 and 319..324.
        PanelRenderer.textureSlot115 = load("/interface/texture115.png", 24, 24);
        // The mark over the progress NPC's head (frame 2).
        PanelRenderer.textureSlot118 = load("/interface/texture118.png", 16, 16);
        // The marks around another player's head, frames 0..2.
        PanelRenderer.textureSlot119 = load("/interface/texture119.png", 16, 16);
        // The flash over a path bar's reached cell, four 17 px frames.
        PanelRenderer.flashAnim = load("/interface/flash.png", 17, 17);
        // The menu hint beside the mail button, drawn on a phone without a touch screen.
        PanelRenderer.menuHintIcon = load("/interface/menuhint.png");
        // The server's mark in the chat window's first tab: frame by server index (from 3 on shifted by one), 3 for the
        // other server variant.
        MapScreen.frameSprite = load("/interface/chattab.png", 16, 16);
        // The mark at the left end of a HUD message bar: 0, server index + 1 or 6 on the top bar, 4 and 5 by bar.
        MapScreen.buttonSheet = load("/interface/barmarks.png", 16, 16);
        // The marker under the target's feet, its frames played in turn.
        PanelRenderer.textureSlot89 = load("/interface/texture89.png", 24, 12);
        // A mount's trail (effects of type 2), its frames played in turn.
        PlayerSprite.effectSheet = load("/interface/trail.png", 16, 16);
        // The puff a walking monster leaves in path mode 4, frames 0..2.
        PlayerSprite.extraSheet1 = load("/interface/extra1.png", 16, 16);
        // An item grid cell's frame (drawInsetBox): four 5x5 corners per colour (20 px rows), then two 15x6 accents
        // per colour (12 px rows).
        PanelRenderer.iconSprites = new ScalableImage[]{load("/interface/insetcorners.png"), load("/interface/insetaccents.png")};
        // The PvP search's slots (AvatarScreen: a slot's frame 0, an empty slot's mark 1, the key focus ring 4, two 72x70
        // frames) and a timed row's icon (Mission: its backdrop 3, its clock 2, four 11x11 frames); no copy loads them.
        PanelRenderer.unusedSprites61 = new ScalableImage[5];
        for (int i = 0; i < 5; i++) PanelRenderer.unusedSprites61[i] = load("/interface/slot61_" + i + ".png");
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
