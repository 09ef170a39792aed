/*
 * Builds, animates, draws and takes input for a reward popup whose behaviour is chosen by the byte
 * tag given to open or openFloating. open sizes the panel from the item lines and the wrapped
 * body, picks a caption, a reveal mode and the buttons, and centres the panel. reset then advances
 * the per-tick state: the effects, the item reveal counter, the tag 21 portrait phases and the tag
 * 22 floating scroll. drawPanel and its helpers paint whatever that state currently shows.
 * initCounts, frame and phase are the shared counters: drawItemList and drawCards show only the
 * first initCounts items, and reset raises that count by one item every ten frames for tags 1, 2,
 * 10 to 19 and 20. Tag 22 skips the panel and draws items above the anchor actor, and input is
 * ignored for it, and for tag 21 until phase 2.
 */
package game13;

/**
 * Popup dialog with a title, wrapped text lines and a list or grid of received items.
 * Tag 21 plays a portrait opening animation first; tag 22 floats item lines above an actor.
 */
public final class PopupMenu extends Dialog {

    /**
     * Number of options revealed so far; drawItemList and drawCards draw only indices below it, so
     * 0 hides every item and items.length shows them all at once.
     */
    private int initCounts = 0;
    /**
     * Caption drawn above the item rows by drawItemList; open sets it to the reward or the
     * received label.
     */
    private String title3 = "";
    /**
     * Y of the first item row, recorded by drawItemList on each draw and read by reset to place
     * the effect on the next row to be revealed; it stays 0 until the list is first drawn.
     */
    private int rowTop;
    /**
     * Actor that tag 22 items are drawn above; only openFloating sets it.
     */
    private Actor3 anchor = null;
    /**
     * Tag 21 portrait, built from the cached icon image; it stays null while that image is not
     * cached, and reset retries the lookup.
     */
    private Animation portrait;
    private Actor2[] options;
    /**
     * Pixels each floating item rises per reset call: 3, or 4 when there are five or more items.
     */
    private int scrollStep;
    /**
     * Tag 22 ticks counted once every floating item has reached posY 0 or more; at 40 the popup
     * closes.
     */
    private int settledFrames;
    /**
     * Tag 22 tick count; at 200 the popup closes whether or not the items have settled.
     */
    private int age;
    /**
     * Tick counter for the current animation stage: tag 21 phase timing, the shake row index and
     * the ten-frame reveal cycle.
     */
    private int frame;
    /**
     * open compares this with Player2.allyUnits by itemId and type to decide whether a tag 1 popup
     * offers the open-next button.
     */
    public static Item lastMessage;

    static {
        Static.regClass(3);
        cinitclone();
    }
    /**
     * Declared after the static block with no initializer, so the arrays that cinitclone fills
     * during class initialization are kept and not reset.
     */
    private static int[] tintColors, frameColors;
    // Vertical offsets of the three portrait slices, one row per shake frame.
    private int[][] offsets;

    /**
     * Icon key used by open and by reset's retry of ImageCache.find for the tag 21 portrait.
     */
    private short iconId;
    /**
     * Banner style index, with -1 for none; drawPanel reads three consecutive tintColors entries
     * starting at tint times 3, plus the matching bannerEnds frame.
     */
    private byte tint = (byte)-1;
    /**
     * Tag 21 stage: 0 slices and shakes the portrait, 1 shows it still, 2 shows the panel and
     * accepts input.
     */
    private byte phase = (byte)0;

    public static void initColors() {
        // Three colours per tint, used for the outer, middle and inner bar as tintColors[tint
        // times 3 plus 0, 1 or 2]; the 18 entries cover tints 0 to 5.
        tintColors = new int[] { -9426176, -7714290, -7714290, -10158080, -7602176, -4784128,
                -15400104, -14283131, -12574276, -9947390, -6662127, -3373778,
                -15727484, -15597386, -13035009, -16513215, -15657359, -15195190,
        };
        // Tag 20 band fills: entries 0 and 1 are the outer fill and entries 2 and 3 the inner
        // fill, alternating with row parity.
        frameColors = new int[] { -1392245, -3563155, -863583, -2968700 };
    }

    /**
     * Runs from the static block and can run again to restore the colour tables after clears sets
     * them to null.
     */
    public static void cinitclone() {
        StaticInit.mark(59);
        initColors();
    }

    public PopupMenu() {
        // The left and right slices always move opposite each other while the middle slice stays
        // put. The 38 rows set how long phase 0 lasts, because reset leaves phase 0 once frame
        // reaches offsets.length.
        this.offsets = new int[][] { { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 1, 0, -1 },
                { 1, 0, -1 }, { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 1, 0, -1 },
                { 1, 0, -1 }, { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 1, 0, -1 },
                { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 },
                { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 },
                { 1, 0, -1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 },
                { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, };
    }

    public final void open(byte v, String tltle, String body, Actor2[] items, short icnId) {
        this.portrait = null;
        this.tag = v;
        this.options = items;
        this.title = tltle;
        this.iconId = icnId;
        this.rowHeight = 22;
        // Effects from an earlier open are dropped, so reset and drawPanel start with only those
        // added below.
        this.spareButtons.clear();
        this.font = Fonts.FontRenderer;
        this.frame = 0;
        this.clearState();
        // Fresh button list; for tag 1 the open-next button is added before close, so it sits at
        // index 0.
        this.buttons = new ObjectList();
        switch (v) {
            // Tags 0 and 3 show every item at once.
            case 0:
            case 3:
                this.title3 = GameStrings.rewardLabel;
                this.initCounts = items.length;
                break;
            case 1:
            case 2:
            default:
                // Every tag from 10 up, including 20, 21 and 22, passes through here and gets
                // taller rows, the received caption and no revealed items, so reset can reveal
                // them one at a time.
                if (v >= 10 || v == 1 || v == 2) {
                    this.rowHeight = 26;
                    this.title3 = GameStrings.received;
                    this.initCounts = 0;
                    // Tags 10 to 19 map to tints 0 to 9; further down, the value is clamped only
                    // when graphics are not low.
                    if(v >= 10 && v < 20) {
                        this.tint = (byte)(v - 10);
                    }
                    if (v == 1) {
                        // Becomes true only when the first ally unit matching lastMessage by
                        // itemId and type has more than one charge.
                        boolean open2 = false;
                        if (lastMessage != null) {
                            for (int s = 0; s < Player2.allyUnits.size(); s++) {
                                Item iloot = (Item) Player2.allyUnits.get(s);
                                if (iloot.itemId == lastMessage.itemId && iloot.type == lastMessage.type) {
                                    open2 = iloot.charges > 1;
                                    break;
                                }
                            }
                        }
                        if (open2) {
                            Widget w = new Widget(GameStrings.openNext, 11, this);
                            this.buttons.add(w);
                            // Leaves the switch just as the break after the if would.
                            break;
                        }
                    } else if (v == 21) {
                        // Tag 21 shows all items as soon as the panel appears. The portrait is
                        // built here only if the icon image is already cached; otherwise reset
                        // retries every fifth frame.
                        this.portrait = null;
                        this.initCounts = items.length;
                        ImageHandle ih = ImageCache.find(icnId, ImageCache.iconGroup, (short) 23000);
                        if (ih != null && ih.image != null) {
                            this.portrait = new Animation(ih.image, 2);
                        }
                        // The burst is kept in spareButtons so reset ticks it and drawPanel paints
                        // it during the portrait phases.
                        Seeker sk = GameWorld.createBurst(GameScreen2.centerX, GameScreen2.centerY);
                        this.spareButtons.add(sk);
                        break;
                    }
                }
                break;
        }
        // Added for every tag, always as the last button.
        this.closeButton = new Widget(GameStrings.close, 10, this);
        this.buttons.add(this.closeButton);
        this.labels = null;
        this.posX = 160;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Same line format the drawing code uses: bonus, a space and the name, or the name
                // alone for kind 3.
                String ln = new StringBuffer(String.valueOf(items[i].bonus)).append(" ")
                        .append(items[i].name).toString();
                if (items[i].kind == 3) {
                    ln = items[i].name;
                }
                int ln_len = Fonts.mainFont.stringWidth(ln);
                if (ln_len + 60 > this.posX) {
                    this.posX = ln_len + 60;
                }
            }

        }
        // The cap is applied after the minimum, so a screen narrower than 160 still sets the
        // width.
        if (this.posX > GameScreen2.screenWidth) {
            this.posX = GameScreen2.screenWidth;
        }
        // This overrides both the width computed above and the rowHeight of 26 set in the switch.
        if (v == 20) {
            // Tag 20 uses a fixed-size grid layout.
            this.posX = 190;
            this.rowHeight = 44;
        }
        int nlines = 0;
        if (body != null && body.length() > 0) {
            // The body is wrapped to the panel width minus 20, matching drawPanel's left inset of
            // 15 for label text.
            this.labels = this.font.splitLines(body, -20 + this.posX);
            nlines = this.labels.length;
        }
        // posY holds the panel height: padding, one GameScreen3 row per body line, one rowHeight
        // for the caption row that drawItemList steps past, a button row and the header.
        this.posY = Dialog.paddingHeight + nlines * GameScreen3.rowHeight + this.rowHeight
                + Widget.defaultHeight;
        this.posY += GameScreen3.headerHeight;
        if (this.options != null) {
            if (v == 3) {
                // Tag 3 rows are 50 pixels each, the same step drawItemList uses for that tag.
                this.posY += this.options.length * 50;
                if(items != null) {
                    // Each pass overwrites tint, so the last item's templateId minus 500 picks the
                    // banner.
                    for (int i = 0; i < items.length; i++) {
                        this.tint = (byte)(items[i].templateId - 500);
                    }
                }
            } else if(v == 20) {
                // Tag 20 replaces the height outright with one 44-pixel row per three items plus
                // one more, plus the buttons; six items give 44 times 3 plus Widget.defaultHeight.
                this.posY = this.rowHeight * (1 + this.options.length / 3) + Widget.defaultHeight;
            } else {
                this.posY += this.options.length * this.rowHeight;
            }
        }
        // Keeps tint within the frames of PanelPainter.bannerEnds; in low graphics drawPanel never
        // draws the tinted banner, so no clamp is applied there.
        if(!GameScreen3.lowGraphics && this.tint >= PanelPainter.bannerEnds.frameCount) {
            this.tint = (byte)(PanelPainter.bannerEnds.frameCount - 1);
        }
        // From here on, width and height hold the panel's top-left corner centred on the screen,
        // while posX and posY keep its size. currentWidth starts at 5, and only the paper panel is
        // drawn at currentWidth.
        this.maxWidth = this.posX;
        this.currentWidth = 5;
        this.width = GameScreen2.centerX - this.posX / 2;
        this.height = GameScreen2.centerY - this.posY / 2 - 5;
        this.layoutButtons(-2, false);
    }

    /**
     * Starts a floating popup. Items are stacked 24 pixels apart at negative posY, so reset's
     * scrolling brings them into view one after another. Besides scrollStep, it leaves frame, age
     * and settledFrames as they are.
     */
    public final void openFloating(byte v, String tltle, String body, Actor2[] items, short icnId, Actor3 anchorPlayer) {
        this.portrait = null;
        this.tag = v;
        this.options = items;
        this.title = tltle;
        this.iconId = icnId;
        this.anchor = anchorPlayer;
        this.scrollStep = 3;
        if (this.options.length >= 5) {
            this.scrollStep = 4;
        }
        // Posts the body, framed by dashes, and then each item line as HUD messages.
        GameScreen3.hudLayer.addMessage(GameStrings.superBoss, "",
                new StringBuffer("-- ").append(body).append(" --").toString(), (byte) 1, false, 0);
        for (int i = 0; i < this.options.length; i++) {
            Actor2 it = this.options[i];
            // Item i starts 24 times i pixels below the visible range; at scrollStep 3, the third
            // item at -48 becomes visible after 16 ticks.
            it.posY = 0 - i * 24;
            String ln = new StringBuffer(String.valueOf(it.bonus)).append(" ").append(it.name).toString();
            if (it.kind == 3) {
                ln = it.name;
            }
            GameScreen3.hudLayer.addMessage(GameStrings.superBoss, "", ln, (byte) 1, false, 5);
        }
    }

    public final void drawPanel(GfxContext g) {
        // Tag 22 draws only the floating items, relative to anchor; each is shown while posY is 0
        // to 119 and is drawn higher as posY grows.
        if (this.tag == 22) {
            for (int i = 0; i < this.options.length; i++) {
                Actor2 it = this.options[i];
                if (it.posY >= 0 && it.posY < 120) {
                    if (it.kind == 99) {
                        g.drawImage(PanelPainter.specialItemIcon, this.anchor.posX,
                                this.anchor.posY - 52 - it.posY, 3);
                        PanelPainter.primaryFont(it.fontStyle).drawString(g,
                                new StringBuffer(" ").append(it.bonus).append(it.name).toString(),
                                this.anchor.posX + 14, this.anchor.posY - 56 - it.posY, 0);
                    } else {
                        it.drawAt(g, this.anchor.posX, this.anchor.posY - 52 - it.posY);
                        String ln = new StringBuffer(String.valueOf(it.bonus)).append(" ")
                                .append(it.name).toString();
                        if (it.kind == 3) {
                            ln = it.name;
                        }
                        PanelPainter.drawBoldText(g, ln, this.anchor.posX + 15,
                                this.anchor.posY - 56 - it.posY, 0, it.fontStyle);
                    }
                }
            }
            return;
        } else {
            GameScreen3.setupViewport(g);
            // In portrait phases 0 and 1, only burst effects whose frameIndex is -1 and the
            // portrait are drawn; the panel, title and buttons wait for phase 2.
            if (this.tag == 21 && (this.phase == 0 || this.phase == 1)) {
                for (int i = 0; i < this.spareButtons.size(); i++) {
                    Seeker pf = (Seeker) this.spareButtons.get(i);
                    if (pf.frameIndex == -1) {
                        pf.drawAt(g, 0, 0);
                    }
                }
                drawPortrait(g);
                GameScreen3.setupViewport(g);
                return;
            } else {
                // Frames: green for tag 21 with a 4-pixel margin, blue at the full maxWidth for
                // tags 2, 3 and 10 to 19, and the paper panel at the growing currentWidth for the
                // rest, with a clip that cuts its contents to the same span.
                if (this.tag == 21) {
                    PanelPainter.drawGreenFrame(g, GameScreen2.centerX - this.maxWidth / 2 - 4,
                            this.height - 4, this.maxWidth + 8, this.posY + 8);
                    GameScreen3.setupViewport(g);
                } else if (this.tag == 2 || this.tag == 3 || (this.tag >= 10 && this.tag <= 19)) {
                    PanelPainter.drawBlueFrame(g, GameScreen2.centerX - this.maxWidth / 2, this.height,
                            this.maxWidth, this.posY);
                    GameScreen3.setupViewport(g);
                } else {
                    PanelPainter.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, this.height,
                            this.currentWidth, this.posY, 0);
                    GameScreen3.setupViewport(g);
                    g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth,
                            GameScreen2.screenHeight);
                }
                // Title banner: tag 21 gets three nested bars with an ornament at each end, drawn
                // with transform 0 on the left and 2 on the right. Tag 20 gets a wider bar with
                // wheel image 0. Tint 0 or above gets the tinted banner unless graphics are low,
                // and anything else gets a plain rounded bar.
                if (this.tag == 21) {
                    g.setColor(-1267638);

                    g.fillRect(this.width + this.posX / 2 - 45, 13 + this.height, 90, 16);
                    g.setColor(-6221);

                    g.fillRect(this.width + this.posX / 2 - 45, 14 + this.height, 90, 14);
                    g.setColor(-1826);

                    g.fillRect(this.width + this.posX / 2 - 45, 17 + this.height, 90, 8);

                    g.drawRegion(PanelPainter.titleOrnament, 0, 0, 16, 16, 0,
                            this.width + this.posX / 2 - 45 - 15, this.height + 11 + 2, 0);
                    g.drawRegion(PanelPainter.titleOrnament, 0, 0, 16, 16, 2,
                            this.width + this.posX / 2 + 45 - 1, this.height + 11 + 2, 0);
                } else if(this.tag == 20) {
                    if (PanelPainter.wheelImages == null) {
                        loadButtonImages();
                    }
                    g.setColor(-6325937);

                    g.fillRect(this.width + this.posX / 2 - 60, 13 + this.height, 120, 16);
                    g.setColor(-4418715);

                    g.fillRect(this.width + this.posX / 2 - 60, 14 + this.height, 120, 14);

                    g.drawRegion(PanelPainter.wheelImages[0], 0, 0, 16, 16, 0,
                            this.width + this.posX / 2 - 60 - 15, this.height + 11 + 2, 0);
                    g.drawRegion(PanelPainter.wheelImages[0], 0, 0, 16, 16, 2,
                            this.width + this.posX / 2 + 60 - 1, this.height + 11 + 2, 0);
                }else if(this.tint >= 0 && !GameScreen3.lowGraphics) {
                    // Each rectangle is inset one pixel from the one before and uses the tint's
                    // next colour, giving a bordered bar that bannerEnds caps on both sides.
                    g.setColor(tintColors[this.tint * 3]);
                    g.fillRect(this.width + 16, 11 + this.height, this.posX - 30, 20);
                    g.setColor(tintColors[this.tint * 3 + 1]);
                    g.fillRect(this.width + 17, 12 + this.height, this.posX - 32, 18);
                    g.setColor(tintColors[this.tint * 3 + 2]);
                    g.fillRect(this.width + 18, 13 + this.height, this.posX - 34, 16);
                    PanelPainter.bannerEnds.drawFrame(this.tint, this.width + 15,
                            this.height + 11 + 10, 0, 3, g);
                    PanelPainter.bannerEnds.drawFrame(this.tint,
                            this.width + 15 + this.posX - 28, this.height + 11 + 10, 2, 3, g);
                } else {
                    g.setColor(-805042);
                    g.fillRoundRect(this.width + 10, 12 + this.height, this.posX - 20, 16);
                }
                PanelPainter.drawOutlinedText(g, this.title, this.width + this.posX / 2,
                        this.height + 15, 2, 6, 5);
                // Body lines start below the header; the first line of a tag 0 popup is centred in
                // mainFont and the rest are left aligned.
                int yPos = this.height + GameScreen3.headerHeight + 10;
                if (this.labels != null) {
                    for (int i = 0; i < this.labels.length; i++) {
                        if (i == 0 && this.tag == 0) {
                            Fonts.mainFont.drawString(g, this.labels[i], this.width + this.posX / 2, yPos, 2);
                        } else {
                            this.font.drawString(g, this.labels[i], this.width + 15, yPos, 0);
                        }
                        yPos += GameScreen3.rowHeight;
                    }
                }
                if (this.options != null) {
                    if(this.tag == 20) {
                        drawCards(g, yPos);
                    } else {
                        drawItemList(g, yPos);
                    }
                }
                // Effects whose frameIndex is not -1 are drawn over the items; those at -1 are
                // drawn only in the portrait branch above.
                for (int i = 0; i < this.spareButtons.size(); i++) {
                    Seeker pf2 = (Seeker) this.spareButtons.get(i);
                    if (pf2.frameIndex != -1) {
                        pf2.draw(g);
                        pf2.drawAt(g, 0, 0);
                    }
                }
                if (this.buttons != null) {
                    for (int i = 0; i < this.buttons.size(); i++) {
                        Widget bx = (Widget) this.buttons.get(i);
                        bx.render(g, bx.posX, bx.posY);
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * In phase 0, the region 0 to frameWidth of the sprite is cut into three vertical slices, each
     * shifted by offsets[frame]. From frame 10 all slices get a shared random jitter, with a wider
     * horizontal range from frame 24. Phase 1 draws frame 1 of the portrait centred, and nothing
     * is drawn in phase 2 or while the portrait is missing.
     */
    private void drawPortrait(GfxContext g) {
        if (this.phase == 0) {
            if (this.portrait == null || this.frame >= offsets.length) {
                return;
            }
            int xal = 0;
            int yal = 0;
            if (this.frame >= 10 && this.frame < 24) {
                xal = MathUtil.randomNonZero(2);
                yal = MathUtil.randomNonZero(2);
            } else if (this.frame >= 24) {
                xal = MathUtil.randomNonZero(3);
                yal = MathUtil.randomNonZero(2);
            }
            for (int xx = 0; xx < 3; xx++) {
                g.drawRegion(this.portrait.sprite, (xx % 3) * this.portrait.frameWidth / 3, 0,
                        this.portrait.frameWidth / 3, this.portrait.frameHeight, 0,
                        (GameScreen2.centerX - (this.portrait.frameWidth / 2)) + ((xx % 3) * (this.portrait.frameWidth / 3)) + xal,
                        (GameScreen2.centerY - (this.portrait.frameHeight / 2)) + this.offsets[this.frame][xx % 3]
                                + yal,
                        0);
                // The opening effect is drawn right after the middle slice, so it covers the left
                // and middle slices but lies under the right one.
                if (xx == 1) {
                    PanelPainter.openingEffect.drawFrame(this.frame % PanelPainter.openingEffect.frameCount,
                            GameScreen2.centerX + xal, GameScreen2.centerY + yal, 0, 3, g);
                }
            }
            return;
        } else if (this.phase == 1) {
            if (this.portrait != null) {
                this.portrait.drawFrame(1, GameScreen2.centerX, GameScreen2.centerY, 0, 3, g);
                return;
            }
            return;
        } else {
            return;
        }
    }

    /**
     * dy is the y just below the body lines. This draws the caption and a box, then only the first
     * initCounts rows.
     */
    private void drawItemList(GfxContext g, int dy) {
        this.font.drawString(g, this.title3, this.width + 15, dy, 0);
        if (this.tag != 3) {
            // The box height counts every option, so it is full size before any item is revealed.
            PanelPainter.drawTwoToneBox(g, 10 + this.width, dy + (this.rowHeight / 2) + 5,
                    -20 + this.posX, this.options.length * this.rowHeight, (byte) 0, 4);
        }
        dy += this.rowHeight;
        // Saved so reset can place the reveal effect at rowTop plus initCounts times rowHeight,
        // for example 100 plus 2 times 26 gives 152 for the third row.
        this.rowTop = dy;
        for (int i = 0; i < this.initCounts; i++) {
            if (i < this.options.length) {
                Actor2 it = this.options[i];
                if (this.tag == 3) {
                    // Tag 3 items are centred and 50 pixels apart, the step open added to the
                    // height.
                    it.drawAt(g, this.width + (this.posX / 2), dy + 16);
                    dy += 50;
                } else {
                    if (it.kind == 99) {
                        g.drawImage(PanelPainter.specialItemIcon, this.width + 28,
                                dy + (this.rowHeight / 4) + 1, 3);
                        PanelPainter.primaryFont(it.fontStyle).drawString(g,
                                new StringBuffer(" ").append(it.bonus).append(it.name).toString(),
                                this.width + 42, dy, 0);
                    } else {
                        it.drawAt(g, this.width + 28, dy + (this.rowHeight / 4));
                        String ln = new StringBuffer(String.valueOf(it.bonus)).append(" ")
                                .append(it.name).toString();
                        if (it.kind == 3) {
                            ln = it.name;
                        }
                        PanelPainter.drawBoldText(g, ln, this.width + 43, dy, 0, it.fontStyle);
                    }
                    dy += this.rowHeight;
                }
            }
        }
    }

    /**
     * Draws the tag 20 grid: one decorated band per full row of three, then a 30-pixel slot per
     * option. A slot gets its item and bonus only once revealed and only if its templateId is not
     * negative.
     */
    private void drawCards(GfxContext g, int dy) {
        if (PanelPainter.wheelImages == null) {
            loadButtonImages();
        }
        for(int i = 0; i < this.options.length / 3; i++) {
            g.setColor(frameColors[0 + (i % 2)]);

            g.fillRect(this.width + this.posX / 2 - 50, dy + i * this.rowHeight, 100, 36);
            g.setColor(frameColors[2 + (i % 2)]);

            g.fillRect(this.width + this.posX / 2 - 49, dy + i * this.rowHeight + 1, 98, 34);

            // The left and right decorations come from y 0 and y 36 of the same wheel image, and
            // wheel image 4 gives each row its own 17-pixel-high strip at i times 17.
            g.drawRegion(PanelPainter.wheelImages[1 + (i % 2)], 0, 0, 36, 36, 0,
                    this.width + this.posX / 2 - 80, dy + i * this.rowHeight, 0);
            g.drawRegion(PanelPainter.wheelImages[1 + (i % 2)], 0, 36, 36, 36, 0,
                    this.width + this.posX / 2 + 80 - 36, dy + i * this.rowHeight, 0);
            g.drawRegion(PanelPainter.wheelImages[4], 0, i * 17, 13, 17, 0,
                    this.width + this.posX / 2 - 70,
                    dy + i * this.rowHeight + this.rowHeight / 2 - 5, 3);
        }
        for(int i = 0; i < this.options.length; i++) {
            // Columns sit one rowHeight apart around the centre, so with rowHeight 44 columns 0, 1
            // and 2 fall at centre minus 44, centre and centre plus 44, and row r lies 44 times r
            // lower.
            int xx = this.width + this.posX / 2 - this.rowHeight + this.rowHeight * (i % 3);
            int yy = dy + this.rowHeight / 2 + this.rowHeight * (i / 3) - 4;

            g.drawRegion(PanelPainter.wheelImages[3], 0, 30 * ((i / 3) % 2), 30, 30, 0, xx, yy, 3);

            if(i < this.initCounts) {
                Actor2 it = this.options[i];
                // The slot background has already been drawn for these; only the item and its
                // bonus are skipped.
                if (it.templateId < 0) {
                    continue;
                }
                if (it.kind == 99) {
                    g.drawImage(PanelPainter.specialItemIcon, xx, yy - 3, 3);
                } else {
                    it.drawAt(g, xx, yy - 3);
                }
                PanelPainter.primaryFont(it.fontStyle).drawString(g,
                        new StringBuffer(String.valueOf(it.bonus)).toString(), xx - 1, yy + 3, 0);
            }
        }
    }

    /**
     * Fills PanelPainter's shared wheelImages with five numbered images; drawPanel and drawCards
     * call it only while that array is null, so it loads once.
     */
    private static void loadButtonImages() {

        PanelPainter.wheelImages = new SizedImage[5];
        for (int i = 0; i < PanelPainter.wheelImages.length; i++) {
            PanelPainter.wheelImages[i] = SizedImage.loadScaled(new StringBuffer("/interface/diavongquay").append(i).append(".png").toString());
        }
    }

    /**
     * Per-tick update: advances the effects and removes finished ones. It then scrolls tag 22
     * items, shrinks a closing panel, or grows the panel, handles input and advances the tag's
     * animation.
     */
    @Override
    public final void reset() {
        for (int i = 0; i < this.spareButtons.size(); i++) {
            Seeker pf = (Seeker) this.spareButtons.get(i);
            pf.tick();
            if (pf.done) {
                // Stepping i back keeps the element that moved into this index from being skipped.
                this.spareButtons.remove(pf);
                i--;
            }
        }
        if (this.tag == 22) {
            this.age++;
            if (this.options != null) {
                boolean ok = true;
                for (int i2 = 0; i2 < this.options.length; i2++) {
                    Actor3 it = this.options[i2];
                    it.posY += this.scrollStep;
                    // Any item still below 0 keeps the popup from counting as settled.
                    if (it.posY < 0) {
                        ok = false;
                    }
                }
                // Thanks to the short-circuit, settledFrames grows only on ticks when every item
                // has reached 0. Five items at step 4 put the last at -96; it reaches 0 on tick
                // 24, and the count hits 40 on tick 63.
                if (ok && ++this.settledFrames >= 40) {
                    GameScreen3.secondaryScene = null;
                }
            } else {
                GameScreen3.secondaryScene = null;
            }
            // A hard limit, so the floating popup ends by tick 200 at the latest.
            if (this.age >= 200) {
                GameScreen3.secondaryScene = null;
                return;
            }
            return;
        } else if (this.closing) {
            shrinkWidth();
            return;
        } else {
            growWidth();
            if (GameScreen3.isLayoutVisible()) {
                activateSlot();
            }
            drawSlotIcons();
            if (this.tag == 21) {
                this.frame++;
                // Phase 0 lasts offsets.length frames, then frame restarts at 0 for phase 1. Phase
                // 1 ends at frame 3, which lets the panel and input appear.
                if (this.phase == 0) {
                    if (this.frame >= this.offsets.length) {
                        this.phase = (byte) 1;
                        this.frame = 0;
                    }
                    // Retries the lookup every fifth frame while the portrait is missing, so an
                    // image not cached at open can still appear during phase 0.
                    if (this.frame % 5 == 0 && this.portrait == null) {
                        ImageHandle ihx = ImageCache.find(this.iconId, ImageCache.iconGroup,
                                (short) 23000);
                        if (ihx != null && ihx.image != null) {
                            this.portrait = new Animation(ihx.image, 2);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (this.phase == 1) {
                    if (this.frame >= 3) {
                        this.phase = (byte) 2;
                        return;
                    }
                    return;
                } else {
                    return;
                }
            } else if (this.tag == 1 || this.tag == 2 || (this.tag >= 10 && this.tag <= 19)) {
                // Reveals one item per ten frames. The effect spawns at frame 2 of each cycle on
                // the next row, and initCounts rises at frame 10, so frames 2 and 10 mark and
                // reveal row 0, and frames 12 and 20 row 1.
                if (this.initCounts < this.options.length) {
                    this.frame++;
                    if (this.frame % 10 == 2) {
                        Seeker pf2 = GameWorld.createEffect((short) 53, this.width + 30,
                                this.rowTop + this.initCounts * this.rowHeight, (byte) 0);

                        this.spareButtons.add(pf2);
                    }
                    if (this.frame % 10 == 0) {
                        this.initCounts++;
                        return;
                    }
                    return;
                }
                return;
            } else if(this.tag == 20) {
                if (this.initCounts < this.options.length) {
                    this.frame++;
                    if (this.frame % 10 == 2) {
                        // Same slot formula as drawCards, with y starting where the body lines
                        // begin, so the effect lands on the slot about to be revealed.
                        int xx = this.width + this.posX / 2 - this.rowHeight + this.rowHeight * (this.initCounts % 3);
                        int yy = this.height + GameScreen3.headerHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.initCounts / 3) - 4;

                        Seeker pf2 = GameWorld.createEffect((short) 53, xx, yy, (byte) 0);
                        this.spareButtons.add(pf2);
                    }
                    if (this.frame % 10 == 0) {
                        this.initCounts++;
                        return;
                    }
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public final void activateSlot() {
        if (this.tag != 22) {
            if (this.tag != 21 || this.phase == 2) {
                int previous = this.selectedButton;
                int count = this.buttons.size();
                if (GameScreen3.isMoveKeyHeld(0)) {
                    this.selectedButton--;
                    GameScreen3.clearMoveKeys(0);
                } else if (GameScreen3.isMoveKeyHeld(2)) {
                    this.selectedButton++;
                    GameScreen3.clearMoveKeys(2);
                }
                this.selectedButton = PanelPainter.clampIndex(this.selectedButton, count - 1, false);
                if (previous != this.selectedButton && GameScreen3.isLayoutVisible()) {
                    // If the newly selected button has empty text, the selection falls back to the
                    // first button; the hover flag is then set on the selected button alone.
                    if (((Widget) this.buttons.get(this.selectedButton)).text.length() <= 0) {
                        this.selectedButton = 0;
                    }
                    for (int idx = 0; idx < count; idx++) {
                        Widget button = (Widget) this.buttons.get(idx);
                        if (idx == this.selectedButton) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
                // The hold on key 5 is cleared before activating, so one press activates the
                // selected button only once.
                if (GameScreen3.keyHeld[5]) {
                    GameScreen3.clearKeyHold(5);
                    if (this.buttons != null && this.selectedButton < this.buttons.size()) {
                        ((Widget) this.buttons.get(this.selectedButton)).activate();
                    }
                }
            }
        }
    }

    @Override
    public final void drawSlotIcons() {
        if (this.tag != 22) {
            if (this.tag != 21 || this.phase == 2) {
                super.drawSlotIcons();
            }
        }
    }

    /**
     * Drops the static state. initColors must run again before a tinted banner or a tag 20 grid is
     * drawn, because drawPanel and drawCards index these tables directly.
     */
    public static void clears() {
        lastMessage = null;
        tintColors = null;
        frameColors = null;
    }
}
