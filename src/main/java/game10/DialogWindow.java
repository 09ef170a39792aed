/*
 * Popup that shows lists of rewarded or received items in several modes chosen by a style byte
 * kept in spacing: a static list, a list revealed one row per ten ticks, a three-column grid, a
 * portrait opening animation followed by a panel, and lines rising above a player. show or
 * showWithOwner fills the shared state (items, sizes, wrapped labels, buttons, tier index). After
 * that, onTick advances effects, reveal counters and animation phase, and drawAllSlots paints from
 * that same state. Input goes through activateSlot, and only once any opening animation has
 * reached phase 2. The color tables and lastChoice are static and shared by all instances; clears
 * nulls them and cinitclone rebuilds the tables.
 */
package game10;

public final class DialogWindow extends PopupDialog {
    /**
     * Items being shown; in style 22 each item's y is reused as its rise offset above the owner.
     */
    private Missile[] items;
    /**
     * Heading above the item rows, set to the reward or received text by show.
     */
    private String title2 = "";
    private Player3 owner = null;
    /**
     * Number of items revealed so far; the painters draw only indices below it.
     */
    private int itemCount = 0;
    /**
     * Ticks counted within the current reveal step or animation phase.
     */
    private int tickCount;
    /**
     * Y of the first list row, recorded by paintItems and read by onTick to place reveal effects;
     * stays 0 until the first paint.
     */
    private int itemsTop;
    /**
     * Pixels per tick that style-22 lines rise: 3, or 4 with five or more items.
     */
    private int rowStep;
    /**
     * Ticks since every style-22 item reached y >= 0; the dialog closes at 40.
     */
    private int closeTicks;
    /**
     * Total style-22 ticks; the dialog closes at 200 regardless of item positions.
     */
    private int ageTicks;
    /**
     * Sprite id for the portrait, kept so onTick can retry the load.
     */
    private short iconId;
    private TileAnimation portrait;
    public static Item lastChoice;
    /**
     * Tier used to pick banner shades and icons; -1 selects the plain rounded banner.
     */
    private byte selectedIndex = -1;
    /**
     * Style-21 stage: 0 shaking slices, 1 still portrait, 2 panel shown and input accepted.
     */
    private byte phase = 0;
    private static int[] frameColors;
    private static int[] gridColors;
    private int[][] offsets;

    public static void initTables() {
        // Three shades per tier (outer, middle, inner band of the title banner), so these 18
        // entries cover tiers 0 to 5, indexed by selectedIndex * 3.
        frameColors = new int[] {
            -9426176,
            -7714290,
            -7714290,
            -10158080,
            -7602176,
            -4784128,
            -15400104,
            -14283131,
            -12574276,
            -9947390,
            -6662127,
            -3373778,
            -15727484,
            -15597386,
            -13035009,
            -16513215,
            -15657359,
            -15195190
        };
        // Entries 0 and 1 are the outer fills of alternating grid rows; entries 2 and 3 are the
        // matching inner fills.
        gridColors = new int[] {
            -1392245,
            -3563155,
            -863583,
            -2968700
        };
    }
    static {
        Static.regClass(3);
        // Running cinitclone here fills the color tables before any instance can paint.
        cinitclone();
    }

    /**
     * Can be called again after clears to rebuild the static tables.
     */
    public static void cinitclone() {
        IntList.addValue(59);
        initTables();
    }

    { initOffsets(); }

    // Per-frame vertical offsets of the three portrait slices while the opening animation shakes.
    private void initOffsets() {
        // 38 rows, one per phase-0 tick; columns are the left, middle and right slice, where left
        // and right always move in opposite directions and the middle never moves.
        this.offsets = new int[][] {
            new int[] {-1, 0, 1}, new int[] {-1, 0, 1}, new int[] {0, 0, 0}, new int[] {0, 0, 0},
            new int[] {1, 0, -1}, new int[] {1, 0, -1}, new int[] {-1, 0, 1}, new int[] {-1, 0, 1},
            new int[] {0, 0, 0}, new int[] {0, 0, 0}, new int[] {1, 0, -1}, new int[] {1, 0, -1},
            new int[] {-1, 0, 1}, new int[] {-1, 0, 1}, new int[] {0, 0, 0}, new int[] {0, 0, 0},
            new int[] {1, 0, -1}, new int[] {1, 0, -1}, new int[] {-1, 0, 1}, new int[] {0, 0, 0},
            new int[] {1, 0, -1}, new int[] {-1, 0, 1}, new int[] {0, 0, 0}, new int[] {1, 0, -1},
            new int[] {-1, 0, 1}, new int[] {0, 0, 0}, new int[] {1, 0, -1}, new int[] {-1, 0, 1},
            new int[] {0, 0, 0}, new int[] {1, 0, -1}, new int[] {0, 0, 0}, new int[] {1, 0, -1},
            new int[] {-1, 0, 1}, new int[] {0, 0, 0}, new int[] {1, 0, -1}, new int[] {-1, 0, 1},
            new int[] {0, 0, 0}, new int[] {1, 0, -1}
        };
    }

/**
 * Configures the dialog for a style and computes its box. The width field holds the panel's left x
 * and height its top y, while left holds the panel width and top its total height. Width starts at
 * 160, grows to the widest item line plus 60, and is capped at the screen width.
 */
public final void show(byte style, String str, String str2, Missile[] itemArr, short s) {
        this.portrait = null;
        this.spacing = style;
        this.items = itemArr;
        this.title = str;
        this.iconId = s;
        this.rowHeight = 22;
        this.emptyList.clear();
        this.font = Fonts.FontRenderer;
        this.tickCount = 0;
        clearButtons();
        this.buttons = new ObjectList();
        // Styles 0 and 3 show every item at once; the other styles start with itemCount 0 so that
        // onTick reveals rows over time.
        if (style == 0 || style == 3) {
            this.title2 = GameTexts.rewardLabel;
            this.itemCount = itemArr.length;
        } else if (style == 1 || style == 2 || style >= 10) {
            this.rowHeight = 26;
            this.title2 = GameTexts.receivedLabel;
            this.itemCount = 0;
            // Styles 20 and 21 also reach this branch because they are at least 10, but only 10 to
            // 19 map to a tier, for example style 12 gives tier 2.
            if (style >= 10 && style < 20) {
                this.selectedIndex = (byte) (style - 10);
            }
            // Open next is offered only when the inventory holds an item matching lastChoice by
            // both code and kind with durability above 1; the search stops at the first match, so
            // a later duplicate is never checked.
            if (style == 1) {
                boolean canUseAgain = false;
                if (lastChoice != null) {
                    int i = 0;
                    while (true) {
                        if (i >= Player2.inventory.size()) {
                            break;
                        }
                        Item item = (Item) Player2.inventory.get(i);
                        if (item.code == lastChoice.code && item.kind == lastChoice.kind) {
                            canUseAgain = item.durability > 1;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                if (canUseAgain) {
                    MenuItem2 c = new MenuItem2(GameTexts.openNextLabel, (byte) 11, this);
                    this.buttons.add(c);
                }
            } else if (style == 21) {
                // Style 21 lists all items at once but hides the panel until the opening animation
                // ends. If the sprite is not ready yet, portrait stays null and onTick retries the
                // load.
                this.portrait = null;
                this.itemCount = itemArr.length;
                SpriteRef ref = SpriteLoader.load(s, SpriteLoader.spriteTableId, (short) 23000);
                if (ref != null && ref.sprite != null) {
                    this.portrait = new TileAnimation(ref.sprite, 2);
                }
                SteeringAgent eff = GameScene.makeOpenEffect(FrameCanvas.centerX, FrameCanvas.centerY);
                this.emptyList.add(eff);
            }
        }
        // The close button (id 10) is added after the optional open-next button (id 11); label
        // keeps a reference to it.
        this.label = new MenuItem2(GameTexts.closeLabel, (byte) 10, this);
        this.buttons.add(this.label);
        this.labels = null;
        this.left = 160;
        if (itemArr != null) {
            for (int i2 = 0; i2 < itemArr.length; i2++) {
                // A line reads ammo, a space, then the name; kind 3 shows the name alone. For
                // example, a 130-pixel line widens left from 160 to 190.
                String txt = new StringBuffer(String.valueOf(itemArr[i2].ammo)).append(" ").append(itemArr[i2].name).toString();
                if (itemArr[i2].kind == 3) {
                    txt = itemArr[i2].name;
                }
                int w = Fonts.smallFont.stringWidth(txt);
                if (w + 60 > this.left) {
                    this.left = w + 60;
                }
            }
        }
        if (this.left > FrameCanvas.screenWidth) {
            this.left = FrameCanvas.screenWidth;
        }
        // Style 20 overrides the measured width after the cap: a fixed 190 wide, with 44-pixel
        // rows sized for grid cells.
        if (style == 20) {
            this.left = 190;
            this.rowHeight = 44;
        }
        int labelCount = 0;
        if (str2 != null && str2.length() > 0) {
            // Wrap width is the panel width minus 20; labelCount stays 0 when str2 is null or
            // empty.
            this.labels = this.font.wrap(str2, this.left - 20);
            labelCount = this.labels.length;
        }
        // Base height is one line height per wrapped label, plus padding, button height, one row
        // for the heading and the bottom bar.
        this.top = (GameCanvas.lineHeight * labelCount) + PopupDialog.padding + MenuItem2.defaultHeight + this.rowHeight;
        this.top += GameCanvas.bottomBarHeight;
        if (this.items != null) {
            // Style 3 gives each item 50 pixels. Each pass overwrites selectedIndex, so the last
            // item's slot minus 500 wins; slot 502 gives tier 2.
            if (style == 3) {
                this.top += this.items.length * 50;
                if (itemArr != null) {
                    for (int i3 = 0; i3 < itemArr.length; i3++) {
                        this.selectedIndex = (byte) (itemArr[i3].slot - 500);
                    }
                }
            } else if (style == 20) {
                // Style 20 replaces the whole height with the button height plus one row per three
                // items plus one; for example, 6 items give 3 rows of 44.
                this.top = (MenuItem2.defaultHeight + (this.rowHeight * (1 + (this.items.length / 3))));
            } else {
                this.top += this.items.length * this.rowHeight;
            }
        }
        // Clamps the tier to the last tier-icon frame; this runs only with full graphics, the only
        // case where the tier banner is drawn.
        if (!GameCanvas.lowGraphics && this.selectedIndex >= BoardPainter.tierIcons.frameCount) {
            this.selectedIndex = (byte) (BoardPainter.tierIcons.frameCount - 1);
        }
        // currentWidth starts at 5 while targetWidth keeps the full width; the card-border branch
        // of drawAllSlots draws and clips at currentWidth.
        this.targetWidth = this.left;
        this.currentWidth = 5;
        this.width = FrameCanvas.centerX - (this.left / 2);
        this.height = (FrameCanvas.centerY - (this.top / 2)) - 5;
        layoutButtons(-2, false);
    }

    /**
     * Sets up the style-22 floating lines instead of a panel: it computes no size and adds no
     * buttons, and posts the headline and each item line to the HUD. itemArr must be non-null
     * because its length is read at once. The rise path in onTick and drawAllSlots runs only when
     * style is 22.
     */
    public final void showWithOwner(byte style, String str, String str2, Missile[] itemArr, short s, Player3 player) {
        this.portrait = null;
        this.spacing = style;
        this.items = itemArr;
        this.title = str;
        this.iconId = s;
        this.owner = player;
        this.rowStep = 3;
        if (this.items.length >= 5) {
            this.rowStep = 4;
        }
        // The headline is str2 framed as "-- text --".
        GameCanvas.hudScreen.addLine(GameTexts.superBossLabel, "", new StringBuffer("-- ").append(str2).append(" --").toString(), (byte) 1, false, 0);
        for (int i = 0; i < this.items.length; i++) {
            Missile ds = this.items[i];
            // Items start 24 pixels apart below zero, so with rowStep 3 each one becomes visible 8
            // ticks after the previous one, and 6 ticks apart at rowStep 4.
            ds.y = 0 - (i * 24);
            String txt = String.valueOf(String.valueOf(ds.ammo)) + " " + ds.name;
            if (ds.kind == 3) {
                txt = ds.name;
            }
            GameCanvas.hudScreen.addLine(GameTexts.superBossLabel, "", txt, (byte) 1, false, 5);
        }
    }

    public final void drawAllSlots(ScreenGraphics g) {
        // Style 22 draws each item only while its y is in 0 to 119, lifted y pixels above a point
        // 52 above the owner, with its text 4 pixels higher and 14 or 15 to the right.
        if (this.spacing == 22) {
            for (int i = 0; i < this.items.length; i++) {
                Missile d = this.items[i];
                if (d.y >= 0 && d.y < 120) {
                    if (d.kind == 99) {
                        g.drawImage(BoardPainter.specialItemIcon, this.owner.x, (this.owner.y - 52) - d.y, 3);
                        BoardPainter.fontForStyle(d.fontStyle).drawString(g, " " + d.ammo + d.name, this.owner.x + 14, (this.owner.y - 56) - d.y, 0);
                    } else {
                        d.drawAt(g, this.owner.x, (this.owner.y - 52) - d.y);
                        String s = String.valueOf(d.ammo) + " " + d.name;
                        if (d.kind == 3) {
                            s = d.name;
                        }
                        BoardPainter.drawShadowTextStyled(g, s, this.owner.x + 15, (this.owner.y - 56) - d.y, 0, d.fontStyle);
                    }
                }
            }
            return;
        } else {
            GameCanvas.translateCamera(g);
            // During style-21 phases 0 and 1, only layer -1 effects and the portrait animation are
            // drawn; the panel first appears in phase 2.
            if (this.spacing == 21 && (this.phase == 0 || this.phase == 1)) {
                for (int i2 = 0; i2 < this.emptyList.size(); i2++) {
                    SteeringAgent e = (SteeringAgent) this.emptyList.get(i2);
                    if (e.layer == -1) {
                        e.paintAt(g, 0, 0);
                    }
                }
                paintAnimation(g);
                GameCanvas.translateCamera(g);
                return;
            }
            if (this.spacing == 21) {
                // Style 21 uses a panel with a 4-pixel margin on every side of the full target
                // size.
                BoardPainter.drawBackPanelC(g, (FrameCanvas.centerX - (this.targetWidth / 2)) - 4, this.height - 4, this.targetWidth + 8, this.top + 8);
                GameCanvas.translateCamera(g);
            } else if (this.spacing == 2 || this.spacing == 3 || (this.spacing >= 10 && this.spacing <= 19)) {
                BoardPainter.drawBackPanel(g, (FrameCanvas.centerX - (this.targetWidth / 2)) - 0, this.height, this.targetWidth, this.top);
                GameCanvas.translateCamera(g);
            } else {
                // Other styles draw a card at currentWidth and clip to its column, so the contents
                // are cut to the card as it widens.
                BoardPainter.drawCardBorderTall(g, (FrameCanvas.centerX - (this.currentWidth / 2)) - 0, this.height, this.currentWidth, this.top, 0);
                GameCanvas.translateCamera(g);
                g.setClip((FrameCanvas.centerX - (this.currentWidth / 2)) - 0, 0, this.currentWidth, FrameCanvas.screenHeight);
            }
            ScreenGraphics g2 = g;
            if (this.spacing == 21) {
                // Style-21 banner: three nested bands 90 wide, centered on the panel, with the
                // same 16x16 cap drawn at each end using transform 0 on the left and 2 on the
                // right.
                g2.setColor(-1267638);
                g2.fillRect(((this.width + (this.left / 2)) - 45) + 0, this.height + 13, 90, 16);
                g2.setColor(-6221);
                g2.fillRect(((this.width + (this.left / 2)) - 45) + 0, this.height + 14, 90, 14);
                g2.setColor(-1826);
                g2.fillRect(((this.width + (this.left / 2)) - 45) + 0, this.height + 17, 90, 8);
                g2.drawRegion(BoardPainter.bannerCapImage, 0, 0, 16, 16, 0, (((this.width + (this.left / 2)) - 45) - 15) + 0, this.height + 11 + 2, 0);
                g2.drawRegion(BoardPainter.bannerCapImage, 0, 0, 16, 16, 2, (((this.width + (this.left / 2)) + 45) - 1) + 0, this.height + 11 + 2, 0);
            } else if (this.spacing == 20) {
                // Style 20 can reach this before paintGrid, so the wheel images are loaded here
                // too if still missing.
                if (BoardPainter.wheelImages == null) {
                    loadButtonImages();
                }
                g2.setColor(-6325937);
                g2.fillRect(((this.width + (this.left / 2)) - 60) + 0, this.height + 13, 120, 16);
                g2.setColor(-4418715);
                g2.fillRect(((this.width + (this.left / 2)) - 60) + 0, this.height + 14, 120, 14);
                g2.drawRegion(BoardPainter.wheelImages[0], 0, 0, 16, 16, 0, (((this.width + (this.left / 2)) - 60) - 15) + 0, this.height + 11 + 2, 0);
                g2.drawRegion(BoardPainter.wheelImages[0], 0, 0, 16, 16, 2, (((this.width + (this.left / 2)) + 60) - 1) + 0, this.height + 11 + 2, 0);
            } else if (this.selectedIndex < 0 || GameCanvas.lowGraphics) {
                g2.setColor(-805042);
                g2.fillRoundRect((this.width + 10) - 0, this.height + 12, (this.left - 10) - 10, 16);
            } else {
                // Tier banner: three shades at selectedIndex * 3, so tier 2 uses entries 6, 7 and
                // 8; each band is inset one pixel on every side of the previous one.
                g2.setColor(frameColors[this.selectedIndex * 3]);
                g2.fillRect(((this.width + 15) + 1) - 0, (this.height + 12) - 1, this.left - 30, 20);
                g2.setColor(frameColors[(this.selectedIndex * 3) + 1]);
                g2.fillRect(((this.width + 15) + 2) - 0, (this.height + 12) - 0, this.left - 32, 18);
                g2.setColor(frameColors[(this.selectedIndex * 3) + 2]);
                g2.fillRect(((this.width + 15) + 3) - 0, (this.height + 12) + 1, this.left - 34, 16);
                BoardPainter.tierIcons.draw(this.selectedIndex, ((this.width + 15) - 0) + 0, this.height + 11 + 10, 0, 3, g2);
                BoardPainter.tierIcons.draw(this.selectedIndex, (this.width + 15) + (this.left - 28), this.height + 11 + 10, 2, 3, g2);
            }
            BoardPainter.drawOutlinedText(g, this.title, this.width + (this.left / 2), this.height + 15, 2, 6, 5);
            // Text starts 10 pixels below the bottom-bar height; dy moves down one line per label
            // and ends as the top of the item area.
            int dy = this.height + GameCanvas.bottomBarHeight + 10;
            if (this.labels != null) {
                for (int i3 = 0; i3 < this.labels.length; i3++) {
                    // In style 0 the first wrapped line is centered in the small font; every other
                    // line is left-aligned at a 15-pixel margin.
                    if (i3 == 0 && this.spacing == 0) {
                        Fonts.smallFont.drawString(g, this.labels[i3], this.width + (this.left / 2), dy, 2);
                    } else {
                        this.font.drawString(g, this.labels[i3], this.width + 15, dy, 0);
                    }
                    dy += GameCanvas.lineHeight;
                }
            }
            if (this.items != null) {
                if (this.spacing == 20) {
                    paintGrid(g, dy);
                } else {
                    paintItems(g, dy);
                }
            }
            // Effects not on layer -1 are drawn over the items; layer -1 effects are drawn only in
            // the style-21 animation branch.
            for (int i4 = 0; i4 < this.emptyList.size(); i4++) {
                SteeringAgent e2 = (SteeringAgent) this.emptyList.get(i4);
                if (e2.layer != -1) {
                    e2.paint(g);
                    e2.paintAt(g, 0, 0);
                }
            }
            // Buttons are drawn last so they sit above the items and effects.
            if (this.buttons != null) {
                for (int i5 = 0; i5 < this.buttons.size(); i5++) {
                    MenuItem2 b = (MenuItem2) this.buttons.get(i5);
                    b.draw(g, b.centerX, b.centerY);
                }
                return;
            }
        }
    }

    /**
     * Draws the style-21 opening: in phase 0 the portrait is cut into three vertical slices that
     * shake, and in phase 1 a single still frame is shown.
     */
    private void paintAnimation(ScreenGraphics g) {
        if (this.phase == 0) {
            if (this.portrait != null && this.tickCount < this.offsets.length) {
                int shakeX = 0;
                int shakeY = 0;
                // No shake for ticks 0 to 9; ticks 10 to 23 jitter up to 2 on both axes; from tick
                // 24, x jitter uses 3.
                if (this.tickCount < 10 || this.tickCount >= 24) {
                    if (this.tickCount >= 24) {
                        shakeX = MathUtil.randomNonZero(3);
                        shakeY = MathUtil.randomNonZero(2);
                    }
                } else {
                    shakeX = MathUtil.randomNonZero(2);
                    shakeY = MathUtil.randomNonZero(2);
                }
                // Slice d is taken from the left frameWidth columns of the image at d thirds
                // across and drawn at the same place within the centered frame, moved by that
                // tick's offset row.
                for (int d = 0; d < 3; d++) {
                    g.drawRegion(this.portrait.image,
                            ((d % 3) * this.portrait.frameWidth) / 3, 0,
                            this.portrait.frameWidth / 3, this.portrait.frameHeight, 0,
                            ((FrameCanvas.centerX - (this.portrait.frameWidth / 2)) + ((d % 3) * (this.portrait.frameWidth / 3))) + shakeX,
                            ((FrameCanvas.centerY - (this.portrait.frameHeight / 2)) + this.offsets[this.tickCount][d % 3]) + shakeY, 0);
                    // The burst is drawn after the middle slice, so it covers the left and middle
                    // slices but lies under the right one.
                    if (d == 1) {
                        BoardPainter.burstFrames.draw(this.tickCount % BoardPainter.burstFrames.frameCount,
                                FrameCanvas.centerX + shakeX, FrameCanvas.centerY + shakeY, 0, 3, g);
                    }
                }
            }
        } else if (this.phase == 1 && this.portrait != null) {
            // Phase 1 shows frame 1 of the portrait centered on screen.
            this.portrait.draw(1, FrameCanvas.centerX, FrameCanvas.centerY, 0, 3, g);
        }
    }

    /**
     * Draws the heading and the revealed rows; the row y advances by rowHeight, or by 50 in style
     * 3.
     */
    private void paintItems(ScreenGraphics g, int top) {
        this.font.drawString(g, this.title2, this.width + 15, top, 0);
        // The frame spans all items, including unrevealed ones, so the box does not resize during
        // the reveal; style 3 draws large icons without a frame.
        if (this.spacing != 3) {
            BoardPainter.drawCardFrame(g, this.width + 10, top + (this.rowHeight / 2) + 5, this.left - 20, this.items.length * this.rowHeight, (byte) 0, 4);
        }
        int rowY = this.rowHeight + top;
        this.itemsTop = rowY;
        // Only the first itemCount items are drawn; the extra bound check guards against itemCount
        // running past the array.
        for (int i = 0; i < this.itemCount; i++) {
            if (i < this.items.length) {
                Missile d = this.items[i];
                if (this.spacing == 3) {
                    d.drawAt(g, this.width + (this.left / 2), rowY + 16);
                    rowY += 50;
                } else {
                    // Kind 99 uses the shared special icon with its text drawn beside it.
                    if (d.kind == 99) {
                        g.drawImage(BoardPainter.specialItemIcon, this.width + 28, (this.rowHeight / 4) + rowY + 1, 3);
                        BoardPainter.fontForStyle(d.fontStyle).drawString(g, " " + d.ammo + d.name, this.width + 42, rowY, 0);
                    } else {
                        d.drawAt(g, this.width + 28, rowY + (this.rowHeight / 4));
                        String s = String.valueOf(d.ammo) + " " + d.name;
                        if (d.kind == 3) {
                            s = d.name;
                        }
                        BoardPainter.drawShadowTextStyled(g, s, this.width + 43, rowY, 0, d.fontStyle);
                    }
                    rowY += this.rowHeight;
                }
            }
        }
    }

    /**
     * Draws the style-20 grid of three cells per row with decorated row backgrounds, then the
     * revealed items in their cells.
     */
    private void paintGrid(ScreenGraphics g, int top) {
        if (BoardPainter.wheelImages == null) {
            loadButtonImages();
        }
        // Background rows use integer division: 7 items give 2 rows, so the seventh item's cell
        // falls below them.
        for (int i = 0; i < this.items.length / 3; i++) {
            g.setColor(gridColors[0 + (i % 2)]);
            g.fillRect(this.width + (this.left / 2) - 50, top + (i * this.rowHeight), 100, 36);
            g.setColor(gridColors[2 + (i % 2)]);
            g.fillRect(this.width + (this.left / 2) - 49, top + (i * this.rowHeight) + 1, 98, 34);
            // Row side pieces alternate between wheel images 1 and 2; the left piece comes from
            // source y 0 and the right from y 36.
            g.drawRegion(BoardPainter.wheelImages[1 + (i % 2)], 0, 0, 36, 36, 0,
                    (this.width + (this.left / 2)) - 80, top + (i * this.rowHeight), 0);
            g.drawRegion(BoardPainter.wheelImages[1 + (i % 2)], 0, 36, 36, 36, 0,
                    ((this.width + (this.left / 2)) + 80) - 36, top + (i * this.rowHeight), 0);
            // Row marker i is cut from a vertical strip in wheel image 4, 17 pixels per row.
            g.drawRegion(BoardPainter.wheelImages[4], 0, 17 * i, 13, 17, 0,
                    (this.width + (this.left / 2)) - 70,
                    (top + (i * this.rowHeight) + (this.rowHeight / 2)) - 5, 3);
        }
        for (int i2 = 0; i2 < this.items.length; i2++) {
            // Columns sit at -rowHeight, 0 and +rowHeight from the panel center; with center 160
            // and rowHeight 44, the cells are at x 116, 160 and 204.
            int ix = (this.width + (this.left / 2)) - this.rowHeight + ((i2 % 3) * this.rowHeight);
            int iy = (top + (this.rowHeight / 2) + ((i2 / 3) * this.rowHeight)) - 4;
            g.drawRegion(BoardPainter.wheelImages[3], 0, (i2 / 3) % 2 * 30, 30, 30, 0,
                    ix, iy, 3);
            // Cells beyond itemCount, or holding an item with a negative slot, stay empty; filled
            // cells show the icon and the ammo count but no name.
            if (i2 < this.itemCount) {
                Missile m = this.items[i2];
                if (m.slot >= 0) {
                    if (m.kind == 99) {
                        g.drawImage(BoardPainter.specialItemIcon, ix, iy - 3, 3);
                    } else {
                        m.drawAt(g, ix, iy - 3);
                    }
                    BoardPainter.fontForStyle(m.fontStyle).drawString(g, new StringBuffer(String.valueOf(m.ammo)).toString(),
                            ix - 1, iy + 3, 0);
                }
            }
        }
    }

    /**
     * Fills the shared wheel-image array on first use: image 0 for banner caps, 1 and 2 for row
     * sides, 3 for cell backgrounds and 4 for row markers.
     */
    private static void loadButtonImages() {
        BoardPainter.wheelImages = new ScaledImage[5];
        for (int i = 0; i < BoardPainter.wheelImages.length; i++) {
            BoardPainter.wheelImages[i] = ScaledImage.loadFromResource(
                    new StringBuffer("/interface/diavongquay").append(i).append(".png").toString());
        }
    }

    @Override
    public final void onTick() {
        // Advances every effect and drops finished ones; i is stepped back after a removal so the
        // next element is not skipped.
        for (int i = 0; i < this.emptyList.size(); i++) {
            SteeringAgent e = (SteeringAgent) this.emptyList.get(i);
            e.advance();
            if (e.done) {
                this.emptyList.remove(e);
                i--;
            }
        }
        if (this.spacing == 22) {
            this.ageTicks++;
            if (this.items != null) {
                boolean settled = true;
                for (int i2 = 0; i2 < this.items.length; i2++) {
                    Player3 m = this.items[i2];
                    m.y += this.rowStep;
                    // The rise counts as settled only once every item has reached y >= 0.
                    if (m.y < 0) {
                        settled = false;
                    }
                }
                if (settled) {
                    this.closeTicks++;
                    // With rowStep 3, the last item is at y 0 to 2 when settled, so 40 more ticks
                    // carry it to at least 120, just out of view. Null items close the dialog at
                    // once.
                    if (this.closeTicks >= 40) {
                        GameCanvas.overlayDialog = null;
                    }
                }
            } else {
                GameCanvas.overlayDialog = null;
            }
            if (this.ageTicks >= 200) {
                GameCanvas.overlayDialog = null;
            }
            return;
        } else if (this.closing) {
            shrink();
            return;
        } else {
            grow();
            if (GameCanvas.isTouchAllowed()) {
                activateSlot();
            }
            updateSlotTimers();
            if (this.spacing == 21) {
                this.tickCount++;
                if (this.phase == 0) {
                    // Phase 0 lasts one tick per offsets row, 38 ticks, then tickCount restarts
                    // for phase 1.
                    if (this.tickCount >= this.offsets.length) {
                        this.phase = 1;
                        this.tickCount = 0;
                    }
                    // While the portrait is missing, the sprite load is retried every fifth tick,
                    // including the tick on which phase 1 begins.
                    if (this.tickCount % 5 == 0 && this.portrait == null) {
                        SpriteRef ref = SpriteLoader.load(this.iconId, SpriteLoader.spriteTableId, (short) 23000);
                        if (ref != null && ref.sprite != null) {
                            this.portrait = new TileAnimation(ref.sprite, 2);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (this.phase == 1 && this.tickCount >= 3) {
                    this.phase = 2;
                    return;
                } else {
                    return;
                }
            } else if ((this.spacing == 1 || this.spacing == 2 || (this.spacing >= 10 && this.spacing <= 19)) && this.itemCount < this.items.length) {
                this.tickCount++;
                if (this.tickCount % 10 == 2) {
                    SteeringAgent eff = GameScene.makeEffect((short) 53, this.width + 30, this.itemsTop + (this.itemCount * this.rowHeight), (byte) 0);
                    this.emptyList.add(eff);
                }
                if (this.tickCount % 10 == 0) {
                    this.itemCount++;
                    return;
                }
                return;
            } else if (this.spacing == 20 && this.itemCount < this.items.length) {
                this.tickCount++;
                if (this.tickCount % 10 == 2) {
                    // Uses the same cell formula as paintGrid, with the grid top taken as height +
                    // bottomBarHeight + 10.
                    int x = this.width + (this.left / 2) - this.rowHeight + ((this.itemCount % 3) * this.rowHeight);
                    int y = (this.height + GameCanvas.bottomBarHeight + 10 + (this.rowHeight / 2) + ((this.itemCount / 3) * this.rowHeight)) - 4;
                    SteeringAgent eff2 = GameScene.makeEffect((short) 53, x, y, (byte) 0);
                    this.emptyList.add(eff2);
                }
                if (this.tickCount % 10 == 0) {
                    this.itemCount++;
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Moves the hovered button with skill keys 0 and 2 and activates it with key 5; it does
     * nothing in style 22 or before style-21 phase 2.
     */
    public final void activateSlot() {
        if (this.spacing == 22) {
            return;
        }
        if (this.spacing == 21 && this.phase != 2) {
            return;
        }
        // The old index is kept so that hover flags are rewritten only when the selection actually
        // changed.
        int oldHovered = this.selectedOption;
        int count = this.buttons.size();
        if (GameCanvas.isSkillHeld(0)) {
            this.selectedOption--;
            GameCanvas.clearSkillKeys(0);
        } else if (GameCanvas.isSkillHeld(2)) {
            this.selectedOption++;
            GameCanvas.clearSkillKeys(2);
        }
        this.selectedOption = BoardPainter.clampIndex(this.selectedOption, count - 1, false);
        if (oldHovered != this.selectedOption && GameCanvas.isTouchAllowed()) {
            // A button with empty text cannot hold the hover, so the selection falls back to the
            // first button.
            if (((MenuItem2) this.buttons.get(this.selectedOption)).text.length() <= 0) {
                this.selectedOption = 0;
            }
            for (int i2 = 0; i2 < count; i2++) {
                MenuItem2 opt = (MenuItem2) this.buttons.get(i2);
                if (i2 == this.selectedOption) {
                    opt.hovered = true;
                } else {
                    opt.hovered = false;
                }
            }
        }
        if (GameCanvas.keyState[5]) {
            // The key is cleared before activating, so one press triggers one activation.
            GameCanvas.clearKey(5);
            if (this.buttons != null && this.selectedOption < this.buttons.size()) {
                ((MenuItem2) this.buttons.get(this.selectedOption)).activate();
            }
        }
    }

    /**
     * Same gating as activateSlot: superclass timers do not run for style 22 or during the
     * style-21 opening.
     */
    public final void updateSlotTimers() {
        if (this.spacing == 22) {
            return;
        }
        if (this.spacing == 21 && this.phase != 2) {
            return;
        }
        super.updateSlotTimers();
    }

    /**
     * Resets the shared state: with lastChoice null the open-next button is not offered, and the
     * color tables must be rebuilt with cinitclone before a tier banner or grid is drawn.
     */
    public static void clears() {
        lastChoice = null;
        frameColors = null;
        gridColors = null;
    }
}
