/*
 * A dialog that shows a set of item slots, each described by one row of slotInfo, with the count
 * held against the count each slot requires, and sends one of two requests for its mode. setSlots
 * must run before drawPanel or applyCounts, because it fixes the geometry, sizes slotCounts and
 * builds the three buttons. applyCounts then fills slotCounts and sets effectActive once every
 * slot is full. While effectActive is set, reset spawns and advances spark actions for drawPanel
 * to paint, and slot rows with a negative required count replace the normal ones. The static
 * lastMode picks between the panel's own tiled frame and the shared drawPanelFrame.
 */
package game19;

public final class BagPanel extends DialogWidget {
    /**
     * Sent as the first byte of both requests in onRelease, and compared with lastMode to choose
     * the frame style.
     */
    private byte mode;
    /**
     * Row layout as read by drawPanel and applyCounts: [0] sprite id, [1] frames stacked
     * vertically in the sprite, [2] and [3] offset from the panel centre, [4] anchor for
     * drawRegion, [5] required count (negative rows are drawn only while effectActive), [6] and
     * [7] offset of the count label.
     */
    private short[][] slotInfo;
    /**
     * Parallel to slotInfo and reallocated by setSlots; applyCounts never stores more than a row's
     * required count here.
     */
    private byte[] slotCounts;
    private MenuItem nextButton;
    private MenuItem prevButton;
    private boolean effectActive;
    private ObjectList sparks;

    /**
     * When mode equals this value, drawPanel uses drawPanelFrame; otherwise it tiles its own
     * border. It is 4 after resetLastMode and 0 after clears.
     */
    private static byte lastMode;

    public static void resetLastMode() {
        lastMode = 4;
    }

    static {
        Static.regClass(5);
        cinitclone();
    }

    /**
     * Public so the static state can be reinitialised outside class loading; it leaves lastMode at
     * 4.
     */
    public static void cinitclone() {
        IntRegistry.addValue(95);
        resetLastMode();
    }

    public BagPanel() {
        this.mode = 0;
        this.effectActive = false;
        this.sparks = new ObjectList();
    }

    /**
     * The field defaults are applied first, then the mode is overwritten with the argument.
     */
    public BagPanel(byte initialMode) {
        this.mode = 0;
        this.effectActive = false;
        this.sparks = new ObjectList();
        this.mode = initialMode;
    }

    /**
     * Here x and y hold the panel size (220 by 200) and width and height hold its top-left corner,
     * centred on the screen: with centerX 120, width = 120 - 110 = 10. slotInfo must be stored
     * before slotCounts is sized from it. The button ids 0, 1 and -1 are the cases handled by
     * onRelease.
     */
    public final void setSlots(short[][] slots) {
        this.x = 220;
        this.y = 200;
        this.width = MainCanvas.centerX - this.x / 2;
        this.height = MainCanvas.centerY - this.y / 2;
        this.slotInfo = slots;
        this.children.clear();
        this.slotCounts = new byte[this.slotInfo.length];
        this.nextButton = new MenuItem(GameStrings.decorationLabel, 0, this);
        this.prevButton = new MenuItem(GameStrings.exchangeGiftLabel, 1, this);
        this.mainButton = new MenuItem(GameStrings.closeLabel, -1, this);
        // With a pointer, close sits at the panel's top-right, prev at the bottom-left of the
        // screen and next at the bottom-right. Each button is also stored in an inherited field, a
        // different set of three fields depending on pointer input.
        if (GameMain.hasPointer) {
            this.mainButton.setLayout(this.width + this.x - 13, this.height + 11, HudScreen.fontRegular, "");
            this.children.add(this.mainButton);
            if (this.prevButton != null) {
                this.prevButton
                        .setLayout(GameMain.lineHeight - 3,
                                MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2,
                                null, this.prevButton.label);
                this.children.add(this.prevButton);
            }
            if (this.nextButton != null) {
                this.nextButton
                        .setLayout(MainCanvas.screenWidth - GameMain.lineHeight + 3,
                                MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2,
                                null, this.nextButton.label);
                this.children.add(this.nextButton);
            }
            this.pvpIcons = this.mainButton;
            this.lowerImages = this.prevButton;
            this.pvpBars = this.nextButton;
        } else {
            this.moveImages = this.nextButton;
            this.otherImages = this.prevButton;
            this.fireImages = this.mainButton;
        }
        // A new slot set starts with no sparks and the completion effect off until applyCounts
        // says otherwise.
        this.sparks.clear();
        this.effectActive = false;
    }

    /**
     * -1 closes every screen; 0 and 1 send the mode followed by that id as a byte.
     */
    public final void onRelease(int id, int arg) {
        switch (id) {
        case -1:
            GameMain.clearScreens();
            break;
        case 0:
            PacketSender2.getInstance().sendByteGroupOp3(this.mode, (byte) 0);
            break;
        case 1:
            PacketSender2.getInstance().sendByteGroupOp3(this.mode, (byte) 1);
            break;
        default:
            break;
        }
    }

    /**
     * Paint order matters: frame, sparks, slots, the completion effect, then buttons, so buttons
     * stay on top.
     */
    public final void drawPanel(ScreenGraphics g) {
        GameMain.paintOverlays(g);
        // Centre point, for example height 20 + 200 / 2 = 120.
        int cy = this.height + this.y / 2;
        int cx = this.width + this.x / 2;
        if (this.mode != lastMode) {
            int ox = this.width;
            int oy = this.height;
            int w = this.x;
            int h = this.y;
            int innerW = w - 25;
            int innerH = h - 25;
            g.translate(ox, oy);
            // Edge tiles step 25 px between the corners, which are drawn afterwards. With w 220,
            // innerW is 195 and the top and bottom tiles sit at 25, 50, ..., 175.
            for (int innerX = 25; innerX < innerW; innerX += 25) {
                g.drawImage(UiRenderer.spriteSet127[6], innerX, innerH, 0);
                g.drawImage(UiRenderer.spriteSet127[1], innerX, 0, 0);
            }
            for (int innerY = 25; innerY < innerH; innerY += 25) {
                g.drawImage(UiRenderer.spriteSet127[3], 0, innerY, 0);
                g.drawImage(UiRenderer.spriteSet127[4], innerW, innerY, 0);
            }
            g.drawImage(UiRenderer.spriteSet127[7], innerW, innerH, 0);
            g.drawImage(UiRenderer.spriteSet127[5], 0, innerH, 0);
            g.drawImage(UiRenderer.spriteSet127[2], innerW, 0, 0);
            g.drawImage(UiRenderer.spriteSet127[0], 0, 0, 0);
            int clipW = w - 20;
            int clipH = h - 20;
            // Clips to the interior so the 36 px fill tiles do not paint over the border.
            g.setClip(20, 20, clipW - 20, clipH - 20);
            for (int ty = 20; ty < clipH; ty += 36) {
                for (int tx = 20; tx < clipW; tx += 36) {
                    g.drawImage(UiRenderer.spriteSet127[8], tx, ty, 0);
                }
            }
            GameMain.paintOverlays(g);
            g.translate(ox, oy);
            // A second, inset border at 25 px from the edge with a 40 px step, using sprites 9 to
            // 16.
            int endW = w - 25 - 40;
            int endH = h - 25 - 40;
            for (int ex = 65; ex < endW; ex += 40) {
                g.drawImage(UiRenderer.spriteSet127[15], ex, endH, 0);
                g.drawImage(UiRenderer.spriteSet127[10], ex, 25, 0);
            }
            for (int ey = 65; ey < endH; ey += 40) {
                g.drawImage(UiRenderer.spriteSet127[12], 25, ey, 0);
                g.drawImage(UiRenderer.spriteSet127[13], endW, ey, 0);
            }
            g.drawImage(UiRenderer.spriteSet127[16], endW, endH, 0);
            g.drawImage(UiRenderer.spriteSet127[14], 25, endH, 0);
            g.drawImage(UiRenderer.spriteSet127[11], endW, 25, 0);
            g.drawImage(UiRenderer.spriteSet127[9], 25, 25, 0);
            g.translate(-ox, -oy);
        } else {
            drawPanelFrame(g, this.width, this.height, this.x, this.y);
        }
        if (this.effectActive) {
            for (int s = 0; s < this.sparks.size(); s++) {
                ((ActorAction) this.sparks.get(s)).draw(g);
            }
        }

        // Rows are walked from last to first, so earlier rows paint over later ones.
        for (int s = this.slotInfo.length - 1; s >= 0; s--) {
            SpriteSlot slot;
            if ((slot = SpriteCache.lookup(this.slotInfo[s][0],
                    SpriteCache.itemSprites, (short) 9000)) != null &&
                    slot.sprite != null) {
                // Animated rows pick frame animFrame mod frame count: with 4 frames and animFrame
                // 10, frame 2 is drawn from source y 2 * cell.
                if (this.effectActive && this.slotInfo[s][5] < 0) {
                    int cell = slot.spriteHeight / this.slotInfo[s][1];
                    g.drawRegion(slot.sprite, 0,
                            GameMain.animFrame % this.slotInfo[s][1] * cell,
                            slot.spriteWidth, cell, 0, cx + this.slotInfo[s][2],
                            cy + this.slotInfo[s][3], this.slotInfo[s][4]);
                } else if (!this.effectActive && this.slotInfo[s][5] >= 0) {
                    // Rows with more than two frames animate continuously while the effect is off.
                    if (this.slotInfo[s][1] > 2) {
                        int cell = slot.spriteHeight / this.slotInfo[s][1];
                        g.drawRegion(slot.sprite, 0,
                                GameMain.animFrame % this.slotInfo[s][1] * cell,
                                slot.spriteWidth, cell, 0, cx + this.slotInfo[s][2],
                                cy + this.slotInfo[s][3], this.slotInfo[s][4]);
                    } else {
                        int cell = slot.spriteHeight / this.slotInfo[s][1];
                        int frame = 0;
                        // A two-frame row shows its second frame only once its count equals the
                        // requirement; a one-frame row always shows frame 0.
                        if (this.slotInfo[s][1] == 2 &&
                                this.slotCounts[s] == this.slotInfo[s][5]) {
                            frame = 1;
                        }
                        g.drawRegion(slot.sprite, 0, frame * cell, slot.spriteWidth,
                                cell, 0, cx + this.slotInfo[s][2],
                                cy + this.slotInfo[s][3], this.slotInfo[s][4]);
                        // The "held/required" label, for example "1/3", appears only for
                        // requirements above 1 that are not yet met.
                        if (this.slotInfo[s][5] > 1 &&
                                this.slotCounts[s] < this.slotInfo[s][5]) {
                            this.labelFont
                                    .drawText(g,
                                            new StringBuffer()
                                                    .append(this.slotCounts[s])
                                                    .append("/")
                                                    .append(this.slotInfo[s][5])
                                                    .toString(),
                                            cx + this.slotInfo[s][2] +
                                                    this.slotInfo[s][6],
                                            cy + this.slotInfo[s][3] +
                                                    this.slotInfo[s][7],
                                            2);
                        }
                    }
                }
            }
        }

        SpriteSlot effect;
        // The effect sprite holds two halves; animFrame / 2 % 2 gives 0, 0, 1, 1, ..., so each
        // half shows for two frames. Two copies sit left and right of the centre.
        if (this.effectActive && (effect = SpriteCache.lookup((short) 192,
                SpriteCache.effectSprites, (short) 24000)) != null &&
                effect.sprite != null) {
            int half = effect.spriteHeight / 2;
            g.drawRegion(effect.sprite, 0,
                    GameMain.animFrame / 2 % 2 * half, effect.spriteWidth,
                    half, 0, cx - 71, cy - 58,
                    3);
            g.drawRegion(effect.sprite, 0,
                    GameMain.animFrame / 2 % 2 * half, effect.spriteWidth,
                    half, 0, cx + 70, cy - 58,
                    3);
        }
        GameMain.paintOverlays(g);
        if (this.children != null) {
            for (int index = 0; index < this.children.size(); index++) {
                MenuItem menuitem;
                (menuitem = (MenuItem) this.children.get(index)).drawAt(g,
                        menuitem.posX, menuitem.posY);
            }

        }

        drawBase(g);
    }

    /**
     * On every sixth frame while the effect is on, randomBelow(5) new sparks are added at random
     * points inside the panel, inset by 50 px.
     */
    public final void reset() {
        super.reset();
        if (this.effectActive && GameMain.frameCounter % 6 == 0) {
            int count = MathUtil.randomBelow(5);
            for (int k = 0; k < count; k++) {
                int sx = MathUtil.randomRange(this.width + 50, this.width +
                        this.x - 50);
                int sy = MathUtil.randomRange(this.height + 50, this.height +
                        this.x - 50);
                this.sparks.add(new ActorAction(sx, sy));
            }

        }

        // Each spark is stepped and is removed once it reports paused; i is stepped back so the
        // element shifted into slot i is not skipped.
        for (int i = 0; i < this.sparks.size(); i++) {
            ActorAction spark = (ActorAction) this.sparks.get(i);
            Pursuit mover = spark;
            spark.step();
            if (mover.paused) {
                this.sparks.remove(mover);
                i--;
            }
        }
    }

    /**
     * For each id, the matching slots are filled in row order, each capped at its required count.
     * The amount used is subtracted from counts[i], so the caller's array is changed and the
     * remainder flows to the next slot with the same id. Example: slots requiring 2 and 3 with a
     * count of 4 get 2, leaving 2, then 2. Slots whose id is absent keep their earlier counts. An
     * empty ids array only turns the effect off.
     */
    public final void applyCounts(short[] ids, byte[] counts) {
        if (ids.length == 0) {
            this.effectActive = false;
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < this.slotInfo.length; j++) {
                if (this.slotInfo[j][0] == ids[i]) {
                    if (counts[i] > this.slotInfo[j][5]) {
                        this.slotCounts[j] = (byte) this.slotInfo[j][5];
                    } else {
                        this.slotCounts[j] = counts[i];
                    }
                    counts[i] = (byte) (counts[i] - this.slotCounts[j]);
                    if (counts[i] == 0)
                        break;
                }
            }
        }
        // The effect turns on only when every slot has reached its requirement.
        boolean complete = true;
        for (int i = 0; i < this.slotInfo.length; i++) {
            if (this.slotCounts[i] < this.slotInfo[i][5]) {
                complete = false;
                break;
            }
        }
        this.effectActive = complete;
    }

    /**
     * After this call, panels whose mode is 0 use drawPanelFrame.
     */
    public static void clears() {
        lastMode = 0;
    }
}
