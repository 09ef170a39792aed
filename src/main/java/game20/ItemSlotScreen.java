/*
 * Shows a centered dialog of item slots and fills them from item counts reported through
 * setSlotCounts. When every slot holds its required count, the screen switches to an animating
 * state: tick spawns BossPattern particles, and drawAll shows only the rows with a negative
 * required count plus a flashing effect sprite. setSlotTable must run before drawing or
 * setSlotCounts, because it sets the table and allocates the matching count array. The two action
 * buttons send the screen's mode with 0 or 1 through PacketSender2. The static sharedMode decides
 * whether the tiled frame or the plain backdrop is drawn.
 */
package game20;

public final class ItemSlotScreen extends Dialog {
    /**
     * Shared by every instance; class init sets it to 4 and clears() sets it to 0. A screen whose
     * mode equals it gets the plain backdrop instead of the tiled frame.
     */
    private static byte sharedMode;
    private byte mode = 0;
    private short[][] slotTable;
    /**
     * Parallel to slotTable, one count per row. setSlotTable resets every entry to zero, and
     * setSlotCounts fills them, capping each at the row's required count.
     */
    private byte[] slotCounts;
    private ActionButton prevButton;
    private ActionButton nextButton;
    /**
     * True only after setSlotCounts finds every row satisfied; it switches both which rows drawAll
     * paints and whether tick spawns particles.
     */
    private boolean animating = false;
    /**
     * Holds the BossPattern objects spawned by tick; each one is dropped once it reports itself
     * hidden.
     */
    private ObjectList particles = new ObjectList();

    static {
        Static.regClass(5);
        cinitclone();
    }

    public static void resetSharedMode() {
        sharedMode = 4;
    }

    public static void cinitclone() {
        IdRegistry.register(95);
        resetSharedMode();
    }

    public ItemSlotScreen() {
    }

    public ItemSlotScreen(byte mode) {
        this.mode = mode;
    }

    public final void setSlotTable(short[][] table) {
        // The dialog has a fixed size of 220 by 200, centered on the canvas.
        this.width = 220;
        this.height = 200;
        this.left = GameCanvas.centerX - this.width / 2;
        this.top = GameCanvas.centerY - this.height / 2;
        this.slotTable = table;
        this.children.clear();
        // A fresh array starts every count at zero, so counts from an earlier table never carry
        // over.
        this.slotCounts = new byte[this.slotTable.length];
        // The action codes 0, 1 and -1 are what onMouseUp switches on.
        this.prevButton = new ActionButton(GameText.decorationLabel, 0, this);
        this.nextButton = new ActionButton(GameText.exchangeGiftLabel, 1, this);
        this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
        // On the mobile layout, close becomes an icon at the top-right corner, the next button
        // sits at the left screen edge and the previous button at the right edge, all wired as
        // navigable widgets. Otherwise the three buttons fill the left, right and center soft-key
        // slots.
        if (MainCanvas.mobileLayout) {
            this.closeButton.setup(this.left + this.width - 13, this.top + 11, BattlePanel.popupIcon, "");
            this.children.add(this.closeButton);
            if (this.nextButton != null) {
                this.nextButton.setup(MainCanvas.sideMargin - 3, GameCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2, null, this.nextButton.label);
                this.children.add(this.nextButton);
            }

            if (this.prevButton != null) {
                this.prevButton.setup(GameCanvas.screenWidth - MainCanvas.sideMargin + 3, GameCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2, null, this.prevButton.label);
                this.children.add(this.prevButton);
            }

            this.primaryWidget = this.closeButton;
            this.leftWidget = this.nextButton;
            this.rightWidget = this.prevButton;
        } else {
            this.leftButton = this.prevButton;
            this.rightButton = this.nextButton;
            this.centerButton = this.closeButton;
        }

        // Clearing the particles and the flag makes a reused screen start idle until new counts
        // arrive.
        this.particles.clear();
        this.animating = false;
    }

    public final void onMouseUp(int action, int value) {
        switch(action) {
            case -1:
                MainCanvas.closeMenu();
                return;
            case 0:
                // The packet carries the screen's mode followed by 0 for the previous action or 1
                // for the next action.
                PacketSender2.getInstance().sendByteByteD((byte)this.mode, (byte)0);
                return;
            case 1:
                PacketSender2.getInstance().sendByteByteD((byte)this.mode, (byte)1);
            default:
        }
    }

    public final void drawAll(Painter g) {
        MainCanvas.beginDraw(g);
        int centerY = this.top + this.height / 2;
        int centerX = this.left + this.width / 2;
        if (this.mode != sharedMode) {
            g.translate(this.left, this.top);
            int inset = 25;
            int right = this.width - inset;
            int bottom = this.height - inset;

            // The outer frame is built from 25-pixel edge tiles plus four corner sprites. With a
            // width of 220, right is 195, so the top and bottom rows get tiles at x = 25, 50, ...,
            // 175 (seven tiles).
            for(int x = inset; x < right; x += inset) {
                g.drawImage(PanelRenderer.frameSprites[6], x, bottom, 0);
                g.drawImage(PanelRenderer.frameSprites[1], x, 0, 0);
            }

            for(int y = inset; y < bottom; y += inset) {
                g.drawImage(PanelRenderer.frameSprites[3], 0, y, 0);
                g.drawImage(PanelRenderer.frameSprites[4], right, y, 0);
            }

            g.drawImage(PanelRenderer.frameSprites[7], right, bottom, 0);
            g.drawImage(PanelRenderer.frameSprites[5], 0, bottom, 0);
            g.drawImage(PanelRenderer.frameSprites[2], right, 0, 0);
            g.drawImage(PanelRenderer.frameSprites[0], 0, 0, 0);
            inset = 20;
            right = this.width - inset;
            bottom = this.height - inset;
            // The clip keeps the 36-pixel fill tiles inside the 20-pixel inset. A last tile that
            // would overrun the inner area is trimmed.
            g.setClipRect(inset, inset, right - inset, bottom - inset);

            int pos;
            for(pos = inset; pos < bottom; pos += 36) {
                for(int x = inset; x < right; x += 36) {
                    g.drawImage(PanelRenderer.frameSprites[8], x, pos, 0);
                }
            }

            // The inner border is drawn after a fresh beginDraw and translate, and the translate
            // at the end reverses it. It uses 40-pixel pieces inset by 25. With a width of 220,
            // right is 155, so edge tiles land at x = 65, 105 and 145.
            MainCanvas.beginDraw(g);
            g.translate(this.left, this.top);
            inset = 25;
            right = this.width - inset - 40;
            bottom = this.height - inset - 40;

            for(pos = inset + 40; pos < right; pos += 40) {
                g.drawImage(PanelRenderer.frameSprites[15], pos, bottom, 0);
                g.drawImage(PanelRenderer.frameSprites[10], pos, 25, 0);
            }

            for(pos = inset + 40; pos < bottom; pos += 40) {
                g.drawImage(PanelRenderer.frameSprites[12], 25, pos, 0);
                g.drawImage(PanelRenderer.frameSprites[13], right, pos, 0);
            }

            g.drawImage(PanelRenderer.frameSprites[16], right, bottom, 0);
            g.drawImage(PanelRenderer.frameSprites[14], 25, bottom, 0);
            g.drawImage(PanelRenderer.frameSprites[11], right, 25, 0);
            g.drawImage(PanelRenderer.frameSprites[9], 25, 25, 0);
            g.translate(-this.left, -this.top);
        } else {
            this.drawBackdrop(g, this.left, this.top, this.width, this.height);
        }

        int index;
        FrameRef frame;
        // Particles are painted before the slots, so the slot images appear over them.
        if (this.animating) {
            for(index = 0; index < this.particles.size(); ++index) {
                ((BossPattern)this.particles.get(index)).draw(g);
            }
        }

        // slot row layout: 0 image id, 1 frame count, 2 x, 3 y, 4 anchor, 5 required count, 6/7 count label offset
        for(index = this.slotTable.length - 1; index >= 0; --index) {
            // Rows are walked from last to first, so lower-indexed rows paint on top. A row whose
            // image has no frame or sprite yet is skipped.
            if ((frame = ImageLoader.getFrame(this.slotTable[index][0], ImageLoader.itemAtlas, (short)9000)) != null && frame.sprite != null) {
                int frameHeight;
                // While animating, only rows with a negative required count are shown, cycling
                // their frames. For example, 4 frames in a 160-pixel-tall image gives 40-pixel
                // frames, and slowFrameCounter 9 selects frame 9 % 4 = 1, which starts at y = 40.
                if (this.animating && this.slotTable[index][5] < 0) {
                    frameHeight = frame.height / this.slotTable[index][1];
                    g.drawRegion(frame.sprite, 0, MainCanvas.slowFrameCounter % this.slotTable[index][1] * frameHeight, frame.width, frameHeight, 0, centerX + this.slotTable[index][2], centerY + this.slotTable[index][3], this.slotTable[index][4]);
                } else if (!this.animating && this.slotTable[index][5] >= 0) {
                    // A row with more than two frames loops its animation whatever its count.
                    if (this.slotTable[index][1] > 2) {
                        frameHeight = frame.height / this.slotTable[index][1];
                        g.drawRegion(frame.sprite, 0, MainCanvas.slowFrameCounter % this.slotTable[index][1] * frameHeight, frame.width, frameHeight, 0, centerX + this.slotTable[index][2], centerY + this.slotTable[index][3], this.slotTable[index][4]);
                    } else {
                        frameHeight = frame.height / this.slotTable[index][1];
                        int frameIndex = 0;
                        // A two-frame row switches to its second frame once its count reaches the
                        // required count. A single-frame row always uses frame 0.
                        if (this.slotTable[index][1] == 2 && this.slotCounts[index] == this.slotTable[index][5]) {
                            frameIndex = 1;
                        }

                        g.drawRegion(frame.sprite, 0, frameIndex * frameHeight, frame.width, frameHeight, 0, centerX + this.slotTable[index][2], centerY + this.slotTable[index][3], this.slotTable[index][4]);
                        // A label such as "2/5" is shown only when more than one item is required
                        // and the row is still short. Columns 6 and 7 offset the label from the
                        // slot.
                        if (this.slotTable[index][5] > 1 && this.slotCounts[index] < this.slotTable[index][5]) {
                            GameFont.regularFont.drawText(g, (new StringBuffer(String.valueOf(this.slotCounts[index]))).append("/").append(this.slotTable[index][5]).toString(), centerX + this.slotTable[index][2] + this.slotTable[index][6], centerY + this.slotTable[index][3] + this.slotTable[index][7], 2);
                        }
                    }
                }
            }
        }

        // The effect image holds two stacked frames that swap every two slow ticks: counter values
        // 0–1 show the top half and 2–3 the bottom. Copies are drawn 71 pixels left and 70 pixels
        // right of center.
        if (this.animating && (frame = ImageLoader.getFrame((short)192, ImageLoader.effectAtlas, (short)24000)) != null && frame.sprite != null) {
            index = frame.height / 2;
            g.drawRegion(frame.sprite, 0, MainCanvas.slowFrameCounter / 2 % 2 * index, frame.width, index, 0, centerX - 71, centerY - 58, 3);
            g.drawRegion(frame.sprite, 0, MainCanvas.slowFrameCounter / 2 % 2 * index, frame.width, index, 0, centerX + 70, centerY - 58, 3);
        }

        MainCanvas.beginDraw(g);
        if (this.children != null) {
            for(index = 0; index < this.children.size(); ++index) {
                ActionButton button;
                (button = (ActionButton)this.children.get(index)).draw(g, button.anchorX, button.anchorY);
            }
        }

        super.drawBase(g);
    }

    public final void tick() {
        super.tick();
        // Every sixth frame, a random count below 5 of particles is spawned inside a box inset 50
        // pixels from each dialog edge.
        if (this.animating && MainCanvas.frameCounter % 6 == 0) {
            int count = MathUtil.randomBelow(5);

            for(int j = 0; j < count; ++j) {
                int x = MathUtil.randomRange(this.left + 50, this.left + this.width - 50);
                int y = MathUtil.randomRange(this.top + 50, this.top + this.height - 50);
                this.particles.add(new BossPattern(x, y));
            }
        }

        for(int i = 0; i < this.particles.size(); ++i) {
            BossPattern particle;
            (particle = (BossPattern)this.particles.get(i)).advance();
            // After a removal, stepping i back keeps the scan at the same index for the next
            // element.
            if (particle.hidden) {
                this.particles.remove(particle);
                --i;
            }
        }

    }

    /**
     * For each reported id, the count is shared out over matching rows in table order. Each row
     * takes at most its required count, and sharing stops once nothing is left. Example: two rows
     * with the same id requiring 3 and 2, and a reported count of 4, give counts 3 and 1. Rows
     * with no reported id keep their previous counts.
     */
    public final void setSlotCounts(short[] itemIds, byte[] counts) {
        if (itemIds.length == 0) {
            this.animating = false;
        } else {
            for(int i = 0; i < itemIds.length; ++i) {
                for(int j = 0; j < this.slotTable.length; ++j) {
                    if (this.slotTable[j][0] == itemIds[i]) {
                        if (counts[i] > this.slotTable[j][5]) {
                            this.slotCounts[j] = (byte)this.slotTable[j][5];
                        } else {
                            this.slotCounts[j] = counts[i];
                        }

                        // The subtraction writes into the caller's counts array, so that array is
                        // changed by this call.
                        counts[i] -= this.slotCounts[j];
                        if (counts[i] == 0) {
                            break;
                        }
                    }
                }
            }

            boolean complete = true;

            // A row with a negative required count passes whenever its stored count is zero or
            // more. Animation can therefore start once every positive requirement is met.
            for(int k = 0; k < this.slotTable.length; ++k) {
                if (this.slotCounts[k] < this.slotTable[k][5]) {
                    complete = false;
                    break;
                }
            }

            this.animating = complete;
        }
    }

    /**
     * After this reset, only screens with mode 0 use the plain backdrop.
     */
    public static void clears() {
        sharedMode = 0;
    }
}
