/*
 * Shows a fixed-size board of item cells, each cell a row of sprite settings, and animates it once
 * every cell has its required count. setCells must run first: it sets the size, builds the buttons
 * and sizes cellCounts to match cellData. applyCounts then fills cellCounts from item ids and
 * amounts and sets animating when every cell is satisfied. While animating, onShow spawns and ages
 * particles and renderIfVisible draws them, the effect sprite and only the cells with a negative
 * required count. The buttons send boardType with 0 or 1 through GameMessageSender, or close all
 * dialogs.
 */
package game23;

public final class ItemSlotScreen extends Dialog {
    /**
     * Compared with boardType to choose the plain frame over the tiled border; the static block
     * and resetCachedState set it to 4 and clears sets it to 0.
     */
    private static byte cachedState;
    private byte boardType;
    // per cell: sprite id, frame count, x offset, y offset, anchor, required count, label x offset, label y offset
    private short[][] cellData;
    /**
     * Parallel to cellData: how many of each cell's item is held, clamped to that cell's required
     * count.
     */
    private byte[] cellCounts;
    private Widget prevButton;
    private Widget nextButton;
    /**
     * True only after applyCounts finds every cell at or above its required count.
     */
    private boolean animating;
    private ObjectList particles;

    public static void resetCachedState() {
        cachedState = 4;
    }

    public static void cinitclone() {
        IntCollector.add(95);
        resetCachedState();
    }

    public ItemSlotScreen() {
        this.animating = false;
        this.particles = new ObjectList();
        this.boardType = 0;
    }

    public ItemSlotScreen(byte boardType) {
        this.animating = false;
        this.particles = new ObjectList();
        this.boardType = boardType;
    }

    /**
     * Rebuilds the dialog from scratch, so it also drops any particles and stops the animation.
     * The size is fixed at 220 by 200, centred on the screen.
     */
    public final void setCells(short[][] cells) {
        this.width = 220;
        this.height = 200;
        this.x = GameScreen.centerX - this.width / 2;
        this.y = GameScreen.centerY - this.height / 2;
        this.cellData = cells;
        this.widgets.clear();
        // Counts start at zero, one per cell, so a cell with a positive required count stays
        // unsatisfied until applyCounts fills it.
        this.cellCounts = new byte[this.cellData.length];
        this.prevButton = new Widget(GameText.decorateLabel, 0, this);
        this.nextButton = new Widget(GameText.exchangeGiftLabel, 1, this);
        this.closeButton = new Widget(GameText.closeLabel, -1, this);
        // Touch mode places the buttons on screen, with close at the top right and the other two
        // at the bottom corners; key mode only maps them to the left, center and right soft-key
        // slots.
        if (GameCanvas.touchEnabled) {
            this.closeButton.place(this.x + this.width - 13, this.y + 11, ItemPanel.headerFont, "");
            this.widgets.add(this.closeButton);
            if (this.nextButton != null) {
                // The button sending 1 sits at the bottom left and the one sending 0 at the bottom
                // right.
                this.nextButton.place(GameCanvas.rowHeight - 3, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2, null, this.nextButton.label);
                this.widgets.add(this.nextButton);
            }

            if (this.prevButton != null) {
                this.prevButton.place(GameScreen.screenWidth - GameCanvas.rowHeight + 3, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2, null, this.prevButton.label);
                this.widgets.add(this.prevButton);
            }

            this.lowerRightSlot = this.closeButton;
            this.topSlot = this.nextButton;
            this.lowerCenterSlot = this.prevButton;
        } else {
            this.leftSlot = this.prevButton;
            this.centerSlot = this.nextButton;
            this.rightSlot = this.closeButton;
        }

        this.particles.clear();
        this.animating = false;
    }

    /**
     * Action -1 is the close button; 0 and 1 send this board's type with that byte.
     */
    public final void onRelease(int action, int value) {
        switch (action) {
            case -1:
                GameCanvas.closeAllDialogs();
                return;
            case 0:
                GameMessageSender.getInstance().sendTwoBytesC(this.boardType, (byte) 0);
                return;
            case 1:
                GameMessageSender.getInstance().sendTwoBytesC(this.boardType, (byte) 1);
        }

    }

    public final void renderIfVisible(ScaledGraphics graphics) {
        GameCanvas.applyCamera(graphics);
        // With the default cachedState of 4, a board of type 4 gets the plain frame and every
        // other type gets the tiled frame.
        if (this.boardType == cachedState) {
            this.drawFrame(graphics, this.x, this.y, this.width, this.height);
        } else {
            // tiled border: outer edges and corners, background tiles, then inner trim
            int left = this.x;
            int top = this.y;
            int frameWidth = this.width;
            int frameHeight = this.height;
            graphics.translate(left, top);
            // Edges use 25-pixel tiles; for the 220 by 200 size, edgeRight is 195 and edgeBottom
            // 175, so the top and bottom edges get tiles at 25, 50 up to 175.
            int edgeRight = frameWidth - 25;
            int edgeBottom = frameHeight - 25;

            for (int pos = 25; pos < edgeRight; pos += 25) {
                graphics.drawImage(PanelRenderer.frameSprites[6], pos, edgeBottom, 0);
                graphics.drawImage(PanelRenderer.frameSprites[1], pos, 0, 0);
            }

            for (int pos = 25; pos < edgeBottom; pos += 25) {
                graphics.drawImage(PanelRenderer.frameSprites[3], 0, pos, 0);
                graphics.drawImage(PanelRenderer.frameSprites[4], edgeRight, pos, 0);
            }

            graphics.drawImage(PanelRenderer.frameSprites[7], edgeRight, edgeBottom, 0);
            graphics.drawImage(PanelRenderer.frameSprites[5], 0, edgeBottom, 0);
            graphics.drawImage(PanelRenderer.frameSprites[2], edgeRight, 0, 0);
            graphics.drawImage(PanelRenderer.frameSprites[0], 0, 0, 0);
            int fillRight = frameWidth - 20;
            int fillBottom = frameHeight - 20;
            // The background uses 36-pixel tiles that can overrun the inner area, so they are
            // clipped to the rectangle from 20 to size minus 20.
            graphics.setClip(20, 20, fillRight - 20, fillBottom - 20);

            for (int row = 20; row < fillBottom; row += 36) {
                for (int col = 20; col < fillRight; col += 36) {
                    graphics.drawImage(PanelRenderer.frameSprites[8], col, row, 0);
                }
            }

            // The trim pass starts again from the camera and the frame origin, after the fill pass
            // has left a clip on the graphics.
            GameCanvas.applyCamera(graphics);
            graphics.translate(left, top);
            // The inner trim is inset by 25 and uses 40-pixel tiles; for 220 by 200 this gives
            // innerRight 155 and innerBottom 135, with trim tiles at 65, 105 and 145 across.
            int innerRight = frameWidth - 25 - 40;
            int innerBottom = frameHeight - 25 - 40;

            for (int pos = 65; pos < innerRight; pos += 40) {
                graphics.drawImage(PanelRenderer.frameSprites[15], pos, innerBottom, 0);
                graphics.drawImage(PanelRenderer.frameSprites[10], pos, 25, 0);
            }

            for (int pos = 65; pos < innerBottom; pos += 40) {
                graphics.drawImage(PanelRenderer.frameSprites[12], 25, pos, 0);
                graphics.drawImage(PanelRenderer.frameSprites[13], innerRight, pos, 0);
            }

            graphics.drawImage(PanelRenderer.frameSprites[16], innerRight, innerBottom, 0);
            graphics.drawImage(PanelRenderer.frameSprites[14], 25, innerBottom, 0);
            graphics.drawImage(PanelRenderer.frameSprites[11], innerRight, 25, 0);
            graphics.drawImage(PanelRenderer.frameSprites[9], 25, 25, 0);
            graphics.translate(-left, -top);
        }

        int centerY = this.y + this.height / 2;
        int centerX = this.x + this.width / 2;
        SpriteInfo sprite;
        int frameHeight;
        int i;
        if (this.animating) {
            for (i = 0; i < this.particles.size(); ++i) {
                ((ActorBehavior) this.particles.get(i)).render(graphics);
            }
        }

        // Cells are drawn from last to first, so earlier cells end up on top where they overlap.
        for (i = this.cellData.length - 1; i >= 0; --i) {
            if ((sprite = SpriteCache.get(this.cellData[i][0], SpriteCache.itemSprites, (short) 9000)) != null && sprite.image != null) {
                int frame;
                // A cell's sprite sheet is split evenly into column 1 frames stacked vertically;
                // animated cells cycle through them with GameCanvas.animFrame.
                if (this.animating && this.cellData[i][5] < 0) {
                    frameHeight = sprite.imageHeight / this.cellData[i][1];
                    graphics.drawRegion(sprite.image, 0, GameCanvas.animFrame % this.cellData[i][1] * frameHeight, sprite.width, frameHeight, 0, centerX + this.cellData[i][2], centerY + this.cellData[i][3], this.cellData[i][4]);
                } else if (!this.animating && this.cellData[i][5] >= 0) {
                    if (this.cellData[i][1] > 2) {
                        frameHeight = sprite.imageHeight / this.cellData[i][1];
                        graphics.drawRegion(sprite.image, 0, GameCanvas.animFrame % this.cellData[i][1] * frameHeight, sprite.width, frameHeight, 0, centerX + this.cellData[i][2], centerY + this.cellData[i][3], this.cellData[i][4]);
                    } else {
                        frameHeight = sprite.imageHeight / this.cellData[i][1];
                        frame = 0;
                        // A two-frame cell shows frame 1 only when its count equals the required
                        // count, such as 3 of 3, and frame 0 otherwise.
                        if (this.cellData[i][1] == 2 && this.cellCounts[i] == this.cellData[i][5]) {
                            frame = 1;
                        }

                        graphics.drawRegion(sprite.image, 0, frame * frameHeight, sprite.width, frameHeight, 0, centerX + this.cellData[i][2], centerY + this.cellData[i][3], this.cellData[i][4]);
                        // A progress label such as "1/3" appears only when more than one item is
                        // needed and the cell is still short.
                        if (this.cellData[i][5] > 1 && this.cellCounts[i] < this.cellData[i][5]) {
                            Fonts.regular.draw(graphics, new StringBuffer(String.valueOf(this.cellCounts[i])).append("/").append(this.cellData[i][5]).toString(), centerX + this.cellData[i][2] + this.cellData[i][6], centerY + this.cellData[i][3] + this.cellData[i][7], 2);
                        }
                    }
                }
            }
        }

        // The effect sprite has two frames and switches every two animFrame ticks, drawn on both
        // sides of the board.
        if (this.animating && (sprite = SpriteCache.get((short) 192, SpriteCache.effectSprites, (short) 24000)) != null && sprite.image != null) {
            frameHeight = sprite.imageHeight / 2;
            graphics.drawRegion(sprite.image, 0, GameCanvas.animFrame / 2 % 2 * frameHeight, sprite.width, frameHeight, 0, centerX - 71, centerY - 58, 3);
            graphics.drawRegion(sprite.image, 0, GameCanvas.animFrame / 2 % 2 * frameHeight, sprite.width, frameHeight, 0, centerX + 70, centerY - 58, 3);
        }

        GameCanvas.applyCamera(graphics);
        if (this.widgets != null) {
            for (i = 0; i < this.widgets.size(); ++i) {
                Widget widget;
                (widget = (Widget) this.widgets.get(i)).draw(graphics, widget.x, widget.y);
            }
        }

        this.drawBase(graphics);
    }

    /**
     * While animating, every sixth frame adds a random number of particles from
     * TrigMath.randomBelow(5), placed at least 50 pixels inside the dialog. Each particle is
     * advanced once per call.
     */
    public final void onShow() {
        super.onShow();
        if (this.animating && GameCanvas.frameCount % 6 == 0) {
            int count = TrigMath.randomBelow(5);

            for (int n = 0; n < count; ++n) {
                int px = TrigMath.randomInRange(this.x + 50, this.x + this.width - 50);
                int py = TrigMath.randomInRange(this.y + 50, this.y + this.height - 50);
                this.particles.add(new ActorBehavior(px, py));
            }
        }

        for (int i = 0; i < this.particles.size(); ++i) {
            ActorBehavior particle;
            (particle = (ActorBehavior) this.particles.get(i)).advance();
            // A particle is dropped once it reports paused; the index steps back so the next one
            // is not skipped.
            if (particle.paused) {
                this.particles.remove(particle);
                --i;
            }
        }

    }

    /**
     * Writes the clamped counts into cellCounts and decides whether the board is complete. An
     * empty itemIds array only stops the animation.
     */
    public final void applyCounts(short[] itemIds, byte[] amounts) {
        if (itemIds.length == 0) {
            this.animating = false;
        } else {
            int i;
            for (i = 0; i < itemIds.length; ++i) {
                for (int j = 0; j < this.cellData.length; ++j) {
                    // An amount spreads over every cell with the same item id. For example, 5
                    // items with cells needing 3 and 4 give counts 3 and 2.
                    if (this.cellData[j][0] == itemIds[i]) {
                        if (amounts[i] > this.cellData[j][5]) {
                            this.cellCounts[j] = (byte) this.cellData[j][5];
                        } else {
                            this.cellCounts[j] = amounts[i];
                        }

                        // The caller's amounts array is reduced in place by what each cell took.
                        amounts[i] -= this.cellCounts[j];
                        if (amounts[i] == 0) {
                            break;
                        }
                    }
                }
            }

            boolean complete = true;

            for (i = 0; i < this.cellData.length; ++i) {
                // A cell with a negative required count always passes this test, so only cells
                // with non-negative required counts can hold back completion.
                if (this.cellCounts[i] < this.cellData[i][5]) {
                    complete = false;
                    break;
                }
            }

            this.animating = complete;
        }
    }

    public static void clears() {
        cachedState = 0;
    }

    static {
        Static.regClass(5);
        cinitclone();
    }
}
