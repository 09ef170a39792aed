/*
 * Shows a board of item slots described by a table of short rows, and fills a per-slot count from
 * received item ids and amounts. Once every slot reaches its required count, the board switches to
 * an active state. It then animates the active-only sprites, spawns BossAttacks particles every
 * sixth frame and draws two glow sprites. setSlots must run before paint or setCounts, because it
 * allocates slotCounts to match the table and builds the buttons. In each row, index 0 is the
 * sprite id, 1 the frame count, 2 and 3 the offset from the board center, 4 the drawRegion anchor,
 * 5 the required count, and 6 and 7 the counter text offset.
 */
package game21;

public final class ParticleBoardScreen extends Dialog {
    /**
     * Sent with every button action. Compared to defaultType in paint to choose the plain frame or
     * the tiled frame.
     */
    private byte boardType = 0;
    private short[][] slotTable;
    /**
     * Count placed into each slot, parallel to slotTable rows and capped at each row's index 5.
     */
    private byte[] slotCounts;
    private Widget prevButton;
    private Widget nextButton;
    /**
     * True only after setCounts finds every slot filled. It switches sprites, particles and glow
     * on.
     */
    private boolean active = false;
    private ObjectList particles = new ObjectList();
    /**
     * Static board type that gets the plain panel frame. It is 4 after initStatics and 0 after
     * clears.
     */
    private static byte defaultType;

    static {
        Static.regClass(5);
        initStatics();
    }

    public static void setDefaultType() {
        defaultType = 4;
    }

    public static void initStatics() {
        Loader.load(95);
        setDefaultType();
    }

    public ParticleBoardScreen() {
    }

    public ParticleBoardScreen(byte type) {
        this.boardType = type;
    }

    /**
     * Resets the screen for a new slot table: fixed 220 by 200 size centered on the canvas, new
     * zeroed counts, new buttons.
     */
    public final void setSlots(short[][] slots) {
        this.width = 220;
        this.height = 200;
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2;
        this.slotTable = slots;
        this.components.clear();
        this.slotCounts = new byte[this.slotTable.length];
        // prevButton fires action 0 and nextButton fires action 1. Both send boardType with that
        // byte. The close button fires -1.
        this.prevButton = new Widget(TextResources.DecorationLabel, 0, this);
        this.nextButton = new Widget(TextResources.ExchangeGiftLabel, 1, this);
        this.lastButton = new Widget(TextResources.CloseLabel, -1, this);
        // Pointer devices place the buttons on screen: close at the top-right, nextButton at the
        // bottom-left, prevButton at the bottom-right. Key devices map them to the left, center
        // and right soft keys instead.
        if (MainCanvas.hasPointerEvents) {
            this.lastButton.configure(this.x + this.width - 13, this.y + 11, CardPanel.titleFont, "");
            this.components.add(this.lastButton);
            if (this.nextButton != null) {
                this.nextButton.configure(MainCanvas.itemHeight - 3, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2, null, this.nextButton.text);
                this.components.add(this.nextButton);
            }

            if (this.prevButton != null) {
                this.prevButton.configure(GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2, null, this.prevButton.text);
                this.components.add(this.prevButton);
            }

            this.mainButton = this.lastButton;
            this.upperButton = this.nextButton;
            this.lowerButton = this.prevButton;
        } else {
            this.leftButton = this.prevButton;
            this.centerButton = this.nextButton;
            this.rightButton = this.lastButton;
        }

        // Clears particles and the active flag so a reused screen starts idle until setCounts
        // fills it.
        this.particles.clear();
        this.active = false;
    }

    public final void onRelease(int action, int value) {
        switch (action) {
            // Closes every dialog and returns, with no message sent.
            case -1:
                MainCanvas.closeAllDialogs();
                return;
            case 0:
                MessageSender.getInstance().sendTwoBytesAlt3(this.boardType, (byte) 0);
                break;
            case 1:
                MessageSender.getInstance().sendTwoBytesAlt3(this.boardType, (byte) 1);
        }

    }

    public final void paint(Painter g) {
        MainCanvas.resetClip(g);
        int centerY = this.y + this.height / 2;
        int centerX = this.x + this.width / 2;
        // Any type other than defaultType gets a tiled frame drawn in local coordinates. Edge
        // tiles come every 25 pixels, then the corners, then background tiles every 36 pixels
        // clipped inside a 20-pixel border, then trim every 40 pixels.
        if (this.boardType != defaultType) {
            int left = this.x;
            int top = this.y;
            int frameWidth = this.width;
            int frameHeight = this.height;
            g.translate(left, top);
            // With width 220, right is 195, so the top and bottom edge tiles land at 25, 50 and so
            // on up to 175, and the corner sits at 195.
            int right = frameWidth - 25;
            int bottom = frameHeight - 25;

            // Outer border
            for (int pos = 25; pos < right; pos += 25) {
                g.drawImage(PanelRenderer.spareImageSet127[6], pos, bottom, 0);
                g.drawImage(PanelRenderer.spareImageSet127[1], pos, 0, 0);
            }

            for (int pos = 25; pos < bottom; pos += 25) {
                g.drawImage(PanelRenderer.spareImageSet127[3], 0, pos, 0);
                g.drawImage(PanelRenderer.spareImageSet127[4], right, pos, 0);
            }

            g.drawImage(PanelRenderer.spareImageSet127[7], right, bottom, 0);
            g.drawImage(PanelRenderer.spareImageSet127[5], 0, bottom, 0);
            g.drawImage(PanelRenderer.spareImageSet127[2], right, 0, 0);
            g.drawImage(PanelRenderer.spareImageSet127[0], 0, 0, 0);

            // Tiled background
            int innerRight = frameWidth - 20;
            int innerBottom = frameHeight - 20;
            g.setClip(20, 20, innerRight - 20, innerBottom - 20);

            for (int row = 20; row < innerBottom; row += 36) {
                for (int col = 20; col < innerRight; col += 36) {
                    g.drawImage(PanelRenderer.spareImageSet127[8], col, row, 0);
                }
            }

            MainCanvas.resetClip(g);
            g.translate(left, top);

            // Inner trim
            int trimRight = frameWidth - 25 - 40;
            int trimBottom = frameHeight - 25 - 40;

            for (int pos = 65; pos < trimRight; pos += 40) {
                g.drawImage(PanelRenderer.spareImageSet127[15], pos, trimBottom, 0);
                g.drawImage(PanelRenderer.spareImageSet127[10], pos, 25, 0);
            }

            for (int pos = 65; pos < trimBottom; pos += 40) {
                g.drawImage(PanelRenderer.spareImageSet127[12], 25, pos, 0);
                g.drawImage(PanelRenderer.spareImageSet127[13], trimRight, pos, 0);
            }

            g.drawImage(PanelRenderer.spareImageSet127[16], trimRight, trimBottom, 0);
            g.drawImage(PanelRenderer.spareImageSet127[14], 25, trimBottom, 0);
            g.drawImage(PanelRenderer.spareImageSet127[11], trimRight, 25, 0);
            g.drawImage(PanelRenderer.spareImageSet127[9], 25, 25, 0);
            g.translate(-left, -top);
        } else {
            this.drawPanelFrame(g, this.x, this.y, this.width, this.height);
        }

        // Particles are drawn before the slots, so slot sprites cover them.
        if (this.active) {
            for (int index = 0; index < this.particles.size(); ++index) {
                ((BossAttacks) this.particles.get(index)).draw(g);
            }
        }

        // Slots are drawn from last to first, so earlier table rows end up on top.
        for (int slot = this.slotTable.length - 1; slot >= 0; --slot) {
            ImageRef sprite;
            if ((sprite = SpriteCache.getSprite(this.slotTable[slot][0], SpriteCache.slotSheet, (short) 9000)) != null && sprite.image != null) {
                // A negative required count marks a sprite that appears only while active. It
                // cycles through its frames with frameStep modulo the frame count.
                if (this.active && this.slotTable[slot][5] < 0) {
                    int cellHeight = sprite.height / this.slotTable[slot][1];
                    g.drawRegion(sprite.image, 0, MainCanvas.frameStep % this.slotTable[slot][1] * cellHeight, sprite.width, cellHeight, 0, centerX + this.slotTable[slot][2], centerY + this.slotTable[slot][3], this.slotTable[slot][4]);
                } else if (!this.active && this.slotTable[slot][5] >= 0) {
                    // Idle sprites with more than two frames keep cycling. Two-frame sprites show
                    // frame 1 only when their count equals the requirement, for example 3 of 3.
                    if (this.slotTable[slot][1] > 2) {
                        int cellHeight = sprite.height / this.slotTable[slot][1];
                        g.drawRegion(sprite.image, 0, MainCanvas.frameStep % this.slotTable[slot][1] * cellHeight, sprite.width, cellHeight, 0, centerX + this.slotTable[slot][2], centerY + this.slotTable[slot][3], this.slotTable[slot][4]);
                    } else {
                        int cellHeight = sprite.height / this.slotTable[slot][1];
                        int frame = 0;
                        if (this.slotTable[slot][1] == 2) {
                            if (this.slotCounts[slot] == this.slotTable[slot][5]) {
                                frame = 1;
                            }
                        }

                        g.drawRegion(sprite.image, 0, frame * cellHeight, sprite.width, cellHeight, 0, centerX + this.slotTable[slot][2], centerY + this.slotTable[slot][3], this.slotTable[slot][4]);
                        // A count label such as 1/3 is shown only when more than one item is
                        // required and the slot is not yet full.
                        if (this.slotTable[slot][5] > 1) {
                            if (this.slotCounts[slot] < this.slotTable[slot][5]) {
                                Fonts.labelFont.drawText(g, (new StringBuffer(String.valueOf(this.slotCounts[slot]))).append("/").append(this.slotTable[slot][5]).toString(), centerX + this.slotTable[slot][2] + this.slotTable[slot][6], centerY + this.slotTable[slot][3] + this.slotTable[slot][7], 2);
                            }
                        }
                    }
                }
            }
        }

        ImageRef glow;
        // The glow sheet has two frames that alternate every two frame steps. They are drawn at 71
        // pixels left and 70 pixels right of center, 58 pixels above it.
        if (this.active && (glow = SpriteCache.getSprite((short) 192, SpriteCache.glowSheet, (short) 24000)) != null && glow.image != null) {
            int cellHeight = glow.height / 2;
            g.drawRegion(glow.image, 0, MainCanvas.frameStep / 2 % 2 * cellHeight, glow.width, cellHeight, 0, centerX - 71, centerY - 58, 3);
            g.drawRegion(glow.image, 0, MainCanvas.frameStep / 2 % 2 * cellHeight, glow.width, cellHeight, 0, centerX + 70, centerY - 58, 3);
        }

        MainCanvas.resetClip(g);
        if (this.components != null) {
            for (int index = 0; index < this.components.size(); ++index) {
                Widget widget;
                (widget = (Widget) this.components.get(index)).draw(g, widget.posX, widget.posY);
            }

        }

        // Base dialog drawing runs last, after the widgets.
        super.drawBase(g);
    }

    public final void tick() {
        super.tick();
        // While active, every sixth frame adds MathUtil.randomInt(5) particles. Each lands at
        // least 50 pixels inside every edge.
        if (this.active && MainCanvas.frameCounter % 6 == 0) {
            int count = MathUtil.randomInt(5);

            for (int n = 0; n < count; ++n) {
                int particleX = MathUtil.randomRange(this.x + 50, this.x + this.width - 50);
                int particleY = MathUtil.randomRange(this.y + 50, this.y + this.height - 50);
                this.particles.add(new BossAttacks(particleX, particleY));
            }
        }

        // Finished particles are removed, and the index steps back so the entry that shifts into
        // this position is not skipped.
        for (int index = 0; index < this.particles.size(); ++index) {
            BossAttacks particle;
            (particle = (BossAttacks) this.particles.get(index)).step();
            if (particle.blocked) {
                this.particles.remove(particle);
                --index;
            }
        }
    }

    /**
     * Distributes each received amount over the slots with a matching id, in table order. Each
     * slot takes at most its requirement, and the rest goes to later slots with the same id. For
     * example, amount 4 over two slots needing 2 and 3 gives 2 and 2. The caller's amounts array
     * is changed in place.
     */
    public final void setCounts(short[] ids, byte[] amounts) {
        // An empty id list turns the board inactive and leaves the existing counts unchanged.
        if (ids.length == 0) {
            this.active = false;
        } else {
            for (int entry = 0; entry < ids.length; ++entry) {
                for (int slot = 0; slot < this.slotTable.length; ++slot) {
                    if (this.slotTable[slot][0] == ids[entry]) {
                        if (amounts[entry] > this.slotTable[slot][5]) {
                            this.slotCounts[slot] = (byte) this.slotTable[slot][5];
                        } else {
                            this.slotCounts[slot] = amounts[entry];
                        }

                        amounts[entry] = (byte) (amounts[entry] - this.slotCounts[slot]);
                        // Once the amount is used up, later slots with the same id are not
                        // overwritten.
                        if (amounts[entry] == 0) {
                            break;
                        }
                    }
                }
            }

            // Active only once every slot is filled
            boolean complete = true;
            for (int slot = 0; slot < this.slotTable.length; ++slot) {
                if (this.slotCounts[slot] < this.slotTable[slot][5]) {
                    complete = false;
                    break;
                }
            }

            this.active = complete;
        }
    }

    /**
     * Resets the plain-frame type to 0. initStatics sets it back to 4.
     */
    public static void clears() {
        defaultType = 0;
    }
}
