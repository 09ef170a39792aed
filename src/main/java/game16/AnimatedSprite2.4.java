/*
 * Paints one visual effect per call, choosing the drawing recipe by the numeric code in tickCount
 * and reading timing and placement from inherited state such as frame, frameDelay, duration, x, y,
 * drawX, drawY, flip, index and up to four sprites. The class's own fields add two item lists, a
 * target character and several lookup tables that individual cases index by frame or item. Most
 * recipes derive a sprite cell from the frame counter and draw it; many also walk particles and
 * draw each item at its own position and tick. The method reads this state and does not advance
 * it; the exceptions are cases 121, 140 and 167, which write this.index while painting. Any
 * exception raised while drawing is caught at the end, so one broken effect cannot stop the
 * caller's paint loop.
 */
package game16;

/**
 * Drawable effect that adds per-effect lists and tables to the SteeringAgent state; drawBackground
 * is the single entry point and reads whatever the effect's setup code has stored in these fields.
 */
public final class AnimatedSprite2 extends SteeringAgent {

    /**
     * Sub-style selector read by many cases: it picks a sprite row (16, 66, 87, 108, 110, 112,
     * 123, 132, 134, 151, 160, 161), toggles extra layers (6, 25, 27, 40, 60) or chooses a cell
     * rule (54, 127). It starts at 0, which gives the plain form of each of these cases.
     */
    private byte variant = 0;

    /**
     * Items drawn by most multi-part cases. The element class depends on the case: MovingSprite in
     * most, MovingObject in 7, 96 and 126, Hitbox in 30 and 85. A mismatched element raises
     * ClassCastException, which the method's catch absorbs.
     */
    private ItemList particles = new ItemList();

    /**
     * Second item list, read only by case 54 and only when sprite2 is set; its items are drawn
     * after particles, so they appear on top.
     */
    private ItemList bufferB = new ItemList();
    /**
     * Cell offset added to the frame-derived cell in cases 13 and 23, passed in the flip position
     * in case 20, and in case 161 it shortens the first phase by this many frames.
     */
    private int frameIndex = 0;
    /**
     * Row of frameGrid that case 161 reads during its second phase.
     */
    private int cycleIndex = 0;
    /**
     * Length in frames of case 161's second phase; together with frameIndex it fixes the frame at
     * which that phase ends.
     */
    private int paletteSize;

    /**
     * Character whose posX/posY anchor items in cases 69, 70, 83, 101, 130 and 131; only 101, 130
     * and 131 check it for null before use.
     */
    private Character2 target;

    /**
     * When false, case 22 hides the main sprite while its items keep drawing.
     */
    private boolean active = true;

    /**
     * Per-frame table indexed by frame: most cases read its entries as sprite cell numbers (26,
     * 88, 91, 92, 103, 119, 124, 125, 139, 142, 152), while case 121 passes them to setColor.
     * Cases 124, 125 and 139 index it without a length check, so their frame must stay below its
     * length.
     */
    private int[] frameDelays;
    /**
     * Two-level table: case 136 draws every cell listed in the row for the current frame, stacked
     * in place; case 161 reads a single row chosen by cycleIndex.
     */
    private int[][] frameGrid;
    /**
     * Per-frame vertical lift, subtracted from y in case 127 while frame is within the table.
     */
    private int[] offsets;
    /**
     * Color values passed to painter.setColor: cases 30 and 85 pick one per pair of hitboxes,
     * cases 154 and 155 cycle through it by frame.
     */
    private int[] angles;
    /**
     * Draws the current state of this effect with the given painter; the caller is expected to
     * have advanced frame and item state before calling, since nothing here steps time.
     * Coordinates are used as given except where a case divides them by 100 or 1000, which marks
     * those effects as storing scaled positions.
     */
    public final void drawBackground(Painter painter) {
        try {
            // Each case below is a self-contained recipe; cases listed together share one body,
            // and codes with no case (for example 15 or 43) draw nothing.
            switch (this.tickCount) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 8:
                case 10:
                case 12:
                case 18:
                case 24:
                case 28:
                case 34:
                case 36:
                case 41:
                case 42:
                case 53:
                case 55:
                case 57:
                case 61:
                case 71:
                case 77:
                case 80:
                case 81:
                case 86:
                case 89:
                case 90:
                case 114:
                case 118:
                case 135:
                case 143:
                case 150:
                case 171:
                    // Shared looping playback: each cell is held for frameDelay frames and the
                    // sequence wraps. With frameDelay 2, frameCount 4 and frame 9, the cell is 9 /
                    // 2 % 4 = 0, back to the first cell. A frameDelay of 0 throws
                    // ArithmeticException, which the catch absorbs.
                    this.sprite.draw(this.frame / this.frameDelay % this.sprite.frameCount, this.x, this.y, this.flip,
                            3, painter);
                    break;
                case 2:
                    // The burst on sprite shows only for frames 0 to 3, as cells 0, 0, 1, 1, drawn
                    // 5 pixels above y; sprite2 uses frame as its cell with no wrap, so the setup
                    // must keep frame within sprite2's cells.
                    if (this.frame < 4)
                        this.sprite.draw(this.frame / 2, this.x, (this.y - 5), 0, 3, painter);
                    this.sprite2.draw(this.frame, this.x, (this.y), 0, 33, painter);
                    break;
                case 6:
                    // Positions in this case are stored scaled by 100, as the divisions show. With
                    // variant 3 the trail items are drawn first, so the body appears over them.
                    if (this.variant == 3) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.particles.get(i);
                            // Cell = start of the row given by column plus a column that advances
                            // with the item's ticks. With column 2, columns 4 and ticks 6, this is
                            // 2 * 4 + 6 % 4 = 10.
                            this.sprite3.drawAlt(this.column * this.sprite.columns + item.ticks % this.sprite.columns,
                                    item.posX / 100, item.posY / 100, 0, 3, painter);
                        }
                    }
                    this.sprite.drawAlt(this.column * this.sprite.columns + this.frame / this.frameDelay % this.sprite.columns, this.x / 100,
                            (this.y / 100), this.flip, 3, painter);
                    if (this.sprite2 != null) {
                        // The overlay picks a random cell on each paint, so it flickers instead of
                        // playing in order.
                        this.sprite2.draw(MathUtil.nextInt(this.sprite2.frameCount), this.x / 100,
                                (this.y / 100), this.flip, 3, painter);
                    }
                    break;
                case 7:
                    // MovingObject items go through drawSprite, with each item's lifetime passed
                    // as the cell.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingObject item = (MovingObject) this.particles.get(i);
                        this.drawSprite(painter, this.sprite, item.lifetime, item.x, item.y);
                    }
                    break;
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    // Same looping playback as the first group, but with 33 in place of 3 as the
                    // fifth draw argument.
                    this.sprite.draw(this.frame / this.frameDelay % this.sprite.frameCount, this.x, this.y, this.flip,
                            33, painter);
                    break;
                case 11:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Each item carries its own model sprite, so items in one effect may use
                        // different art while sharing this.frameDelay.
                        item.model.draw(item.ticks / this.frameDelay % item.model.frameCount, item.posX,
                                (item.posY), 0, 3, painter);
                    }
                    break;
                case 13:
                    // Items are drawn on sprite2 when it is set; the body and its sprite3 overlay
                    // show only while frame <= duration. frameIndex shifts the start cell: frame
                    // 5, frameDelay 2, frameIndex 1 and frameCount 4 give (2 + 1) % 4 = 3.
                    if (this.sprite2 != null) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.particles.get(i);
                            this.sprite2.draw(item.ticks % this.sprite2.frameCount, item.posX, (item.posY),
                                    this.flip, 3, painter);
                        }
                    }
                    if (this.frame <= this.duration) {
                        this.sprite.draw((this.frame / this.frameDelay + this.frameIndex) % this.sprite.frameCount, this.x,
                                (this.y), this.flip, 3, painter);
                        if (this.sprite3 != null) {
                            this.sprite3.draw(this.frame % this.sprite3.frameCount, this.x, (this.y),
                                    this.flip, 3, painter);
                        }
                    }
                    break;
                case 14:
                    // Plays only during frames 0 to 3, and the cell frame / frameDelay is not
                    // wrapped, so sprite needs at least 4 / frameDelay cells.
                    if (this.frame < 4)
                        this.sprite.draw(this.frame / this.frameDelay, this.x, (this.y), 0,
                                33, painter);
                    break;
                case 16:
                    // Fixed cell in the row given by column; abs makes a negative variant pick the
                    // same column as its positive value.
                    this.sprite.drawAlt(this.column * this.sprite.columns + MathUtil.abs(this.variant), this.x, this.y,
                            this.flip, 3, painter);
                    break;
                case 17: {
                    // Cell rises 0, 1, 2, holds at 2 until duration, then steps down once every 3
                    // frames. With duration 8: frame 8 gives 2, frame 11 gives 1, frame 14 gives
                    // 0.
                    int i = this.frame;
                    if (this.frame >= this.duration) {
                        i = 2 - (this.frame - this.duration) / 3;
                    } else if (i > 2) {
                        i = 2;
                    }
                    this.sprite.draw(i, this.x, (this.y), 0, 3, painter);
                    break;
                }
                case 19:
                    // sprite plays during frames 0 to 5, and sprite2 starts two frames later at
                    // its own cell 0, so the two phases overlap.
                    if (this.frame < 6) {
                        this.sprite.draw(this.frame / this.frameDelay % this.sprite.frameCount, this.x,
                                this.y, this.flip, 3, painter);
                    }
                    if (this.frame > 1) {
                        this.sprite2.draw((this.frame - 2) / this.frameDelay % this.sprite2.frameCount, this.x,
                                this.y, this.flip, 3, painter);
                    }
                    break;
                case 20:
                    // Looping playback with frameIndex passed where other cases pass flip, so the
                    // setup controls orientation through that field.
                    this.sprite.draw(this.frame / this.frameDelay % this.sprite.frameCount, this.x, this.y,
                            this.frameIndex, 3, painter);
                    break;
                case 21:
                    // Items are drawn by a fixed cell taken from their index, while the sprite2
                    // overlay plays during frames 0 to 5 at the effect origin.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.index, item.posX, (item.posY), 0, 3, painter);
                    }
                    if (this.frame < 6) {
                        this.sprite2.draw(this.frame / this.frameDelay % this.sprite2.frameCount, this.x,
                                (this.y), this.flip, 3, painter);
                    }
                    break;
                case 22:
                    // Items animate with the same frameDelay as the body but from their own tick
                    // counters, so they can be out of phase with it.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite2.draw(item.ticks / this.frameDelay % this.sprite2.frameCount,
                                item.posX, (item.posY), this.flip, 3, painter);
                    }
                    // The active flag lets the body vanish while already-launched items keep
                    // drawing.
                    if (this.active) {
                        this.sprite.draw(this.frame / this.frameDelay % this.sprite.frameCount, this.x,
                                (this.y), this.flip, 3, painter);
                    }
                    break;
                case 23:
                    // The sprite3 flash sits at drawX/drawY during frames 0 to 5, separate from
                    // the body at x/y; both add frameIndex to their cell.
                    if (this.frame < 6) {
                        this.sprite3.draw((this.frame / this.frameDelay + this.frameIndex) % this.sprite3.frameCount, this.drawX,
                                this.drawY, this.flip, 3, painter);
                    }
                    if (this.frame <= this.duration) {
                        this.sprite.draw((this.frame / this.frameDelay + this.frameIndex) % this.sprite.frameCount, this.x,
                                (this.y), this.flip, 3, painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite2.draw(item.ticks / this.frameDelay % this.sprite2.frameCount, item.posX, (item.posY),
                                this.flip, 3, painter);
                    }
                    break;
                case 25:
                    this.sprite.draw(this.frame / this.frameDelay % this.sprite.frameCount, this.x,
                            (this.y), this.flip, 3, painter);
                    // Variants 1, 2 and 3 add a sprite2 flash at drawX but at the body's y, during
                    // frames 0 to 3; only variant 2 also draws items on sprite3. Other variants
                    // show the body alone.
                    if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
                        if (this.frame < 4) {
                            this.sprite2.draw(this.frame % this.sprite2.frameCount, this.drawX,
                                    (this.y), this.flip, 3, painter);
                        }
                        if (this.variant == 2) {
                            for (int i = 0; i < this.particles.size(); ++i) {
                                MovingSprite item = (MovingSprite) this.particles.get(i);
                                this.sprite3.draw(item.ticks % this.sprite3.frameCount, item.posX,
                                        (item.posY), this.flip, 3, painter);
                            }
                            break;
                        }
                    }
                    break;
                case 26:
                    // Each table entry is shown twice: at its own frame, and one frame later
                    // mirrored. With a table of length 3: frame 0 draws entry 0; frame 1 draws
                    // entry 1 plus entry 0 mirrored; frame 3 draws only entry 2 mirrored; from
                    // frame 4 nothing is drawn.
                    if (this.frame < this.frameDelays.length) {
                        this.sprite.draw(this.frameDelays[this.frame], this.x, (this.y),
                                this.flip, 33, painter);
                    }
                    if (this.frame > 0 && this.frame < this.frameDelays.length + 1) {
                        this.sprite.draw(this.frameDelays[this.frame - 1], this.x, (this.y),
                                (this.flip == 0) ? 2 : 0, 33, painter);
                        break;
                    }
                    break;
                case 27: {
                    // While frame <= duration, the cell climbs every two frames and is capped at
                    // variant. With variant 2, frames 0 to 5 give cells 0, 0, 1, 1, 2, 2 and the
                    // cell then stays at 2.
                    if (this.frame <= this.duration) {
                        int i = this.frame / 2;
                        if (i > this.variant) {
                            i = this.variant;
                        }
                        this.sprite.draw(i, this.x, (this.y), this.flip, 3, painter);
                    }
                    if (this.variant == 2) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.particles.get(i);
                            this.sprite2.draw(item.ticks % this.sprite2.frameCount, item.posX, (item.posY),
                                    this.flip, 3, painter);
                        }
                        break;
                    }
                    break;
                }
                case 29:
                    // The start flash plays at drawX/drawY for frames 0 to 3 as cells 0, 0, 1, 1;
                    // the still sprite2 image at x/y shows from frame 2 until just before
                    // duration.
                    if (this.frame >= 0 && this.frame < 4) {
                        this.sprite.draw(this.frame / 2, this.drawX, (this.drawY), this.flip,
                                3, painter);
                    }
                    if (this.frame < this.duration && this.frame > 1) {
                        this.sprite2.draw(0, this.x, (this.y), this.flip, 3, painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite3.draw(item.ticks % this.sprite3.frameCount, item.posX, (item.posY),
                                this.flip, 3, painter);
                    }
                    break;
                case 30:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        // Hitbox edges are stored scaled by 1000. The color comes from angles[i /
                        // 2], so boxes 0 and 1 share a color, as do 2 and 3; boxes past the table
                        // use color 0.
                        Hitbox box;
                        if ((box = (Hitbox) this.particles.get(i)) != null) {
                            int j = 0;
                            if (i / 2 < this.angles.length) {
                                j = this.angles[i / 2];
                            }
                            painter.setColor(j);
                            painter.drawLine(box.left / 1000, box.top / 1000, box.right / 1000,
                                    box.bottom / 1000);
                            // An active box gets a second line one pixel to the right, doubling
                            // its width.
                            if (box.active) {
                                painter.drawLine(box.left / 1000 + 1, box.top / 1000, box.right / 1000 + 1,
                                        box.bottom / 1000);
                            }
                        }
                    }
                    break;
                case 31:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // kind 1 items animate on sprite at half speed; kind 0 items on sprite2,
                        // starting at their own index; items of any other kind are not drawn.
                        if (item.kind == 1) {
                            this.sprite.drawAlt(item.ticks / 2 % this.sprite.frameCount, item.posX, (item.posY),
                                    0, 33, painter);
                        } else if (item.kind == 0) {
                            this.sprite2.drawAlt((item.index + item.ticks / 2) % this.sprite2.frameCount, item.posX, (item.posY),
                                    0, 3, painter);
                        }
                    }
                    break;
                case 32:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // The frameCount check avoids a modulo by zero. kind 1 items run backward:
                        // with frameCount 4, ticks 2 gives (4 - 1) % 4 = 3, and ticks 0 gives 4 %
                        // 4 = 0.
                        if (this.sprite.frameCount != 0) {
                            if (item.kind == 1) {
                                this.sprite.drawAlt((this.sprite.frameCount - item.ticks / 2 % this.sprite.frameCount) % this.sprite.frameCount, item.posX,
                                        (item.posY), 0, 33, painter);
                            } else if (item.kind == 0) {
                                this.sprite2.drawAlt((item.index + item.ticks / 2) % this.sprite2.frameCount, item.posX,
                                        (item.posY), 0, 3, painter);
                            }
                        }
                    }
                    break;
                case 35:
                    // Plain looping playback of the body, identical in form to the first group.
                    this.sprite.draw(this.frame / this.frameDelay % this.sprite.frameCount, this.x, this.y,
                            this.flip, 3, painter);
                    break;
                case 37:
                    // Items are drawn first, so the start flash and the body lie over them.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite3.draw(item.ticks % this.sprite3.frameCount, item.posX, (item.posY),
                                this.flip, 3, painter);
                    }
                    if (this.frame >= 0 && this.frame < 6) {
                        this.sprite.draw(this.frame / 2, this.drawX, (this.drawY), this.flip,
                                3, painter);
                    }
                    if (this.frame < this.duration && this.frame > 1) {
                        // During frames 2 up to duration - 1, the body cell climbs every two
                        // frames and holds at 2.
                        int i = this.frame / 2;
                        if (i > 2) {
                            i = 2;
                        }
                        this.sprite2.draw(i, this.x, (this.y), this.flip, 3, painter);
                        break;
                    }
                    break;
                case 38:
                    // Items only, each cycling through sprite's cells one per tick.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.ticks % this.sprite.frameCount, item.posX, (item.posY),
                                this.flip, 3, painter);
                    }
                    break;
                case 39: {
                    // The first three frames play cells 0 to 2; after that the cell is 2 or 3 at
                    // random on each paint.
                    int i = this.frame;
                    if (i > 2) {
                        i = 2 + MathUtil.nextInt(2);
                    }
                    this.sprite.draw(i, this.x, (this.y), this.flip, 3, painter);
                    break;
                }
                case 40:
                    // sprite2 and the sprite3 drops are drawn on even frames only; the body is a
                    // fixed cell 3. The drops move down 14 pixels per frame: at frame 4 they sit
                    // at y + 12 + 56 = y + 68.
                    if (this.frame % 2 == 0) {
                        this.sprite2.draw(0, this.x, (this.y + 12), this.flip, 3, painter);
                    }
                    this.sprite.draw(3, this.x, (this.y), this.flip, 3, painter);
                    if (this.frame % 2 == 0) {
                        // Variants 1 and 2 draw two drops at x - 12 and x + 12; variant 2 uses
                        // cell 1 for the right-hand drop; other variants draw one drop at x.
                        if (this.variant == 1 || this.variant == 2) {
                            this.sprite3.drawAlt(0, this.x - 12, (this.y + 12 + this.frame * 14), this.flip,
                                    33, painter);
                            if (this.variant == 2) {
                                this.sprite3.drawAlt(1, this.x + 12, (this.y + 12 + this.frame * 14), this.flip,
                                        33, painter);
                                break;
                            }
                            this.sprite3.drawAlt(0, this.x + 12, (this.y + 12 + this.frame * 14), this.flip,
                                    33, painter);
                            break;
                        } else {
                            this.sprite3.drawAlt(0, this.x, (this.y + 12 + this.frame * 14), this.flip,
                                    33, painter);
                            break;
                        }
                    }
                    break;
                case 46:
                case 159:
                    // The body blinks: visible on frames 0, 1, 3 and 4, hidden on 2 and 5, steady
                    // from frame 6. sprite2 shows during frames 2 to 7 as cells 0, 0, 0, 1, 1, 1,
                    // drawn 5 pixels below y.
                    if (this.frame % 3 <= 1 || this.frame >= 6) {
                        this.sprite.draw(0, this.x, (this.y), this.flip, 33, painter);
                    }
                    if (this.frame >= 2 && this.frame <= 7) {
                        this.sprite2.draw((this.frame - 2) / 3, this.x, (this.y + 5),
                                this.flip, 33, painter);
                        break;
                    }
                    break;
                case 47:
                    // Items only, each animating on sprite with this.frameDelay applied to its own
                    // ticks.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.ticks / this.frameDelay % this.sprite.frameCount, item.posX,
                                (item.posY), 0, 3, painter);
                    }
                    break;
                case 48:
                case 50:
                    // The body plays cells 0 to 4 during the first 10 frames. Items with index 0
                    // or 1 use sprite2 and all others sprite3, both at half speed.
                    if (this.frame < 10) {
                        this.sprite.draw(this.frame / 2, this.x, (this.y), this.flip, 3, painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (item.index < 2) {
                            this.sprite2.draw(item.ticks / 2 % this.sprite2.frameCount, item.posX, (item.posY),
                                    0, 3, painter);
                        } else {
                            this.sprite3.draw(item.ticks / 2 % this.sprite3.frameCount, item.posX, (item.posY),
                                    0, 3, painter);
                        }
                    }
                    break;
                case 49:
                    // Draws a single cell taken from this.index through the shared drawSprite
                    // helper.
                    this.drawSprite(painter, this.sprite, this.index, this.x, this.y);
                    break;
                case 51:
                    // Until duration, sprite2 loops one cell per frame, and sprite, when set, adds
                    // a random cell on top on each paint.
                    if (this.frame < this.duration) {
                        this.sprite2.draw(this.frame % this.sprite2.frameCount, this.x,
                                this.y, this.flip, 3, painter);
                        if (this.sprite != null) {
                            this.sprite.draw(MathUtil.nextInt(this.sprite.frameCount), this.x, this.y,
                                    this.flip, 3, painter);
                        }
                    }
                    break;
                case 54:
                    // Cell choice per variant: 1, 3, 10, 11 and 12 use fixed cell 3; 4 to 7
                    // animate in row index; 8 alternates rows 2 and 3 by item parity; 9 alternates
                    // rows index and index + 1; any other variant loops through all of sprite's
                    // cells.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (this.variant == 1 || this.variant == 3 || this.variant == 10 || this.variant == 11
                                || this.variant == 12) {
                            this.sprite.draw(3, item.posX, (item.posY), this.flip, 3, painter);
                        } else if (this.variant >= 4 && this.variant <= 7) {
                            this.sprite.drawAlt(this.index * this.sprite.columns + item.ticks % this.sprite.columns,
                                    item.posX, (item.posY), this.flip, 3, painter);
                        } else if (this.variant == 8) {
                            this.sprite.drawAlt((2 + i % 2) * this.sprite.columns + item.ticks % this.sprite.columns,
                                    item.posX, (item.posY), this.flip, 3, painter);
                        } else if (this.variant == 9) {
                            this.sprite.drawAlt((this.index + i % 2) * this.sprite.columns + item.ticks % this.sprite.columns,
                                    item.posX, (item.posY), this.flip, 3, painter);
                        } else {
                            this.sprite.draw(item.ticks % this.sprite.frameCount, item.posX, (item.posY),
                                    this.flip, 3, painter);
                        }
                    }
                    // The second list is drawn only when sprite2 is set, after the first list and
                    // with 33 as the fifth argument.
                    if (this.sprite2 != null) {
                        for (int i = 0; i < this.bufferB.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.bufferB.get(i);
                            this.sprite2.draw(item.ticks / 2 % this.sprite2.frameCount, item.posX,
                                    (item.posY), this.flip, 33, painter);
                        }
                    }
                    break;
                case 56:
                    // Frames 0 to 2 play cells 0 to 2 at width/height used as a position; from
                    // frame 3 the cell counts down at x/y: frame 3 gives 2, frame 4 gives 1, frame
                    // 5 gives 0.
                    if (this.frame < 3) {
                        this.sprite.draw(this.frame, this.width, (this.height), this.flip,
                                33, painter);
                    } else {
                        this.sprite.draw(5 - this.frame, this.x, (this.y), this.flip,
                                33, painter);
                    }
                    break;
                case 59:
                case 107:
                    // Items only, each drawn at the fixed cell given by its index.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.index, item.posX, (item.posY), 0, 3, painter);
                    }
                    break;
                case 60:
                    // After the items, variant 2 plays sprite2 while frame is below sprite2's cell
                    // count; other variants play it during frames 0 to 5.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.index, item.posX, (item.posY), 0, 3, painter);
                    }
                    if (this.variant == 2) {
                        if (this.frame < this.sprite2.frameCount) {
                            this.sprite2.draw(this.frame / this.frameDelay % this.sprite2.frameCount, this.x,
                                    (this.y), this.flip, 3, painter);
                            break;
                        }
                    } else if (this.frame < 6) {
                        this.sprite2.draw(this.frame / this.frameDelay % this.sprite2.frameCount, this.x,
                                (this.y), this.flip, 3, painter);
                        break;
                    }
                    break;
                case 62:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        // During the last four frames before duration, every item jumps 3 cells
                        // ahead. With duration 20, frames 17 onward use index + 3.
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        int j = item.index;
                        if (this.frame > this.duration - 4) {
                            j += 3;
                        }
                        this.sprite.draw(j, item.posX, (item.posY), this.flip, 3, painter);
                    }
                    break;
                case 63:
                    // Painting is delegated entirely to paintFrame.
                    this.paintFrame(painter);
                    break;
                case 64:
                    // The same cell is drawn with flip 0 and again with flip 2, forming a mirrored
                    // pair on one spot.
                    this.sprite.draw(this.frame / this.frameDelay, this.x, (this.y), 0, 3, painter);
                    this.sprite.draw(this.frame / this.frameDelay, this.x, (this.y), 2, 3, painter);
                    break;
                case 66: {
                    // Cell within row variant * 3: 1 for frames 0 and 1, 0 in the middle, then
                    // rising near the end. With duration 10: frame 6 gives 0, frames 7 and 8 give
                    // 1, frames 9 and 10 give 2.
                    int i = 0;
                    if (this.frame < 2) {
                        i = 1;
                    } else if (this.frame > this.duration - 4) {
                        i = 2 - (this.duration - this.frame) / 2;
                    }
                    this.sprite.drawAlt(this.variant * 3 + i, this.x, (this.y), this.flip, 3, painter);
                    break;
                }
                case 69:
                case 70:
                    // Items follow the target: x is the target's posX and the item's posY is a
                    // vertical offset from the target's posY; the item's posX is not used.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.index, this.target.posX, (this.target.posY + item.posY),
                                this.flip, 33, painter);
                    }
                    break;
                case 72:
                    // Fixed cell from the absolute value of variant.
                    this.sprite.draw(MathUtil.abs(this.variant), this.x, (this.y), this.flip,
                            3, painter);
                    break;
                case 73:
                    // Line from (x, y) to (width, height), with width and height read as the end
                    // point; case 73 uses color 0 and case 74 color -1.
                    painter.setColor(0);
                    painter.drawLine(this.x, (this.y), this.width, (this.height));
                    break;
                case 74:
                    painter.setColor(-1);
                    painter.drawLine(this.x, (this.y), this.width, (this.height));
                    break;
                case 75:
                case 78:
                    // Items with index 0 use sprite2 and the rest sprite3. The body alternates
                    // cells 0 and 1 every two frames and disappears at frame duration + 10.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (item.index == 0) {
                            this.sprite2.draw(item.ticks % this.sprite2.frameCount, item.posX, (item.posY), 0,
                                    3, painter);
                        } else {
                            this.sprite3.draw(item.ticks % this.sprite3.frameCount, item.posX, (item.posY), 0,
                                    3, painter);
                        }
                    }
                    if (this.frame < this.duration + 10) {
                        this.sprite.draw(this.frame / 2 % 2, this.x, (this.y), 0, 3, painter);
                        break;
                    }
                    break;
                case 76:
                    // As case 75, but index 0 items use sprite, the rest sprite2, and no body is
                    // drawn.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (item.index == 0) {
                            this.sprite.draw(item.ticks % this.sprite.frameCount, item.posX, (item.posY), 0,
                                    3, painter);
                        } else {
                            this.sprite2.draw(item.ticks % this.sprite2.frameCount, item.posX, (item.posY), 0,
                                    3, painter);
                        }
                    }
                    break;
                case 79:
                    // Blinks for the first seven frames, drawn on even frames only, then steady
                    // from frame 7.
                    if (this.frame > 6 || this.frame % 2 == 0) {
                        this.sprite.draw(this.index, this.x, (this.y), 0, 3, painter);
                        break;
                    }
                    break;
                case 82:
                    // sprite2 loops starting three cells in; sprite overlays it during frames 0 to
                    // 3.
                    this.sprite2.draw((this.frame / this.frameDelay + 3) % this.sprite2.frameCount, this.x,
                            (this.y), this.flip, 33, painter);
                    if (this.frame < 4) {
                        this.sprite.draw(this.frame / this.frameDelay % this.sprite.frameCount, this.x,
                                (this.y), this.flip, 33, painter);
                        break;
                    }
                    break;
                case 83:
                    // During frames 0 to 5, the sprite2 burst sits at the target's middle height,
                    // posY minus half its height.
                    if (this.frame < 6) {
                        this.sprite2.draw(this.frame, this.target.posX,
                                (this.target.posY - this.target.height / 2), this.flip,
                                3, painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.index, this.target.posX, (this.target.posY + item.posY),
                                this.flip, 33, painter);
                    }
                    break;
                case 84:
                    // Each item supplies its own cell (index) and its own flip (kind).
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.index, item.posX, (item.posY), item.kind,
                                3, painter);
                    }
                    break;
                case 85:
                    // Hitboxes with extra below 4 are drawn on sprite and those below 8 on
                    // sprite2, both at their scaled top-left corner; larger values draw the
                    // colored line exactly as case 30 does.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        Hitbox box;
                        if ((box = (Hitbox) this.particles.get(i)) != null) {
                            if (box.extra < 4) {
                                this.sprite.draw(box.ticks % this.sprite.frameCount, box.left / 1000,
                                        box.top / 1000, 0, 3, painter);
                            } else if (box.extra < 8) {
                                this.sprite2.draw(box.ticks % this.sprite2.frameCount, box.left / 1000, box.top / 1000,
                                        0, 3, painter);
                            } else {
                                int j = 0;
                                if (i / 2 < this.angles.length) {
                                    j = this.angles[i / 2];
                                }
                                painter.setColor(j);
                                painter.drawLine(box.left / 1000, box.top / 1000, box.right / 1000, box.bottom / 1000);
                                if (box.active) {
                                    painter.drawLine(box.left / 1000 + 1, box.top / 1000, box.right / 1000 + 1,
                                            box.bottom / 1000);
                                }
                            }
                        }
                    }
                    break;
                case 87:
                    // Fixed cell variant * 3 + 2, at positions stored scaled by 100.
                    this.sprite.draw(this.variant * 3 + 2, this.x / 100, (this.y / 100), this.flip,
                            3, painter);
                    break;
                case 88:
                    // The sprite's image is cut directly: the source x is the table entry times
                    // cellWidth from the top row. For entry 2 and cellWidth 16, the region starts
                    // at x 32.
                    if (this.frame < this.frameDelays.length && this.sprite.getImage() != null) {
                        painter.drawRegion(this.sprite.getImage(), this.frameDelays[this.frame] * this.sprite.cellWidth,
                                0, this.sprite.cellWidth, this.sprite.cellHeight, 0, this.x, (this.y),
                                33);
                    }
                    break;
                case 91:
                case 92:
                    // The table entry for each frame is the cell; once frame passes the table,
                    // nothing is drawn.
                    if (this.frame < this.frameDelays.length) {
                        this.sprite.draw(this.frameDelays[this.frame], this.x, (this.y), this.flip,
                                3, painter);
                    }
                    break;
                case 93:
                    // Items only, each drawn at the fixed cell given by its index.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.index, item.posX, (item.posY), 0, 3, painter);
                    }
                    break;
                case 96:
                    // Every item shows the same cell, cycling 0, 1, 2 with each held for three
                    // frames, regardless of the item's own state.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingObject item = (MovingObject) this.particles.get(i);
                        this.sprite.draw(this.frame / 3 % 3, item.x, (item.y), 0, 3, painter);
                    }
                    break;
                case 97:
                    // Swaps between sprite2 on odd frames and sprite on even frames, same spot.
                    if (this.frame % 2 == 1) {
                        this.sprite2.draw(0, this.x, (this.y), this.flip, 33, painter);
                    } else {
                        this.sprite.draw(0, this.x, (this.y), this.flip, 33, painter);
                    }
                    break;
                case 98:
                    // The body plays cells 0 to 3 during the first 12 frames; items cycle through
                    // exactly 5 cells of sprite2 regardless of its frameCount.
                    if (this.frame < 12) {
                        this.sprite.drawAlt(this.frame / 3, this.x, (this.y), 0, 33,
                                painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite2.draw(item.ticks % 5, item.posX, (item.posY), 0,
                                3, painter);
                    }
                    break;
                case 99:
                    // For the first 8 frames sprite2 and sprite play cells 0 to 3 together; items
                    // cycle 5 cells of sprite3.
                    if (this.frame < 8) {
                        this.sprite2.drawAlt(this.frame / 2, this.x, (this.y), 0, 33,
                                painter);
                        this.sprite.draw(this.frame / 2, this.x, (this.y), 0, 33, painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite3.draw(item.ticks % 5, item.posX, (item.posY), 0, 3, painter);
                    }
                    break;
                case 101:
                    // Item positions are offsets from the target, and the item's ticks is used
                    // directly as the cell; with no target, nothing is drawn.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (this.target != null) {
                            this.sprite.draw(item.ticks, this.target.posX + item.posX, this.target.posY + item.posY,
                                    0, 3, painter);
                        }
                    }
                    break;
                case 102:
                    // Three phases: frames 0 to 9 play sprite cells 0 to 4; frames 10 to 25 loop
                    // sprite2 cells 0, 1, 2; from frame 26 on, sprite2 alternates cells 3 and 4,
                    // each held two frames.
                    if (this.frame < 10) {
                        this.sprite.draw(this.frame / 2 % this.sprite.frameCount, this.x, (this.y),
                                0, 3, painter);
                        break;
                    } else if (this.frame < 26) {
                        this.sprite2.draw(this.frame / 2 % 3, this.x, (this.y), 0, 3, painter);
                        break;
                    } else {
                        this.sprite2.draw(3 + this.frame / 2 % 2, this.x, (this.y), 0,
                                3, painter);
                        break;
                    }
                case 103:
                    // As case 91 but also skips negative frames and uses 33 as the fifth argument.
                    if (this.frame < this.frameDelays.length && this.frame >= 0) {
                        this.sprite.draw(this.frameDelays[this.frame], this.x, (this.y),
                                this.flip, 33, painter);
                    }
                    break;
                case 104:
                    // Item x is an offset from Screen2.cache.x while y is used as stored; ticks is
                    // used directly as the cell.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.ticks, Screen2.cache.x + item.posX, (item.posY), 0,
                                3, painter);
                    }
                    break;
                case 105:
                    // As case 104, but with the item's index as the cell.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.index, Screen2.cache.x + item.posX, (item.posY), 0,
                                3, painter);
                    }
                    break;
                case 106:
                    // Loops sprite at half speed, ignoring flip.
                    this.sprite.draw(this.frame / 2 % this.sprite.frameCount, this.x, (this.y), 0,
                            33, painter);
                    break;
                case 108:
                    // Row is variant * 4 (variant << 2); items with nonzero kind use sprite2, kind
                    // 0 uses sprite.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (item.kind != 0) {
                            this.sprite2.drawAlt(item.index + (this.variant << 2), item.posX, (item.posY), 0,
                                    3, painter);
                        } else {
                            this.sprite.drawAlt(item.index + (this.variant << 2), item.posX, (item.posY), 0,
                                    3, painter);
                        }
                    }
                    break;
                case 109:
                    // Looping playback with 0 as the fifth argument.
                    this.sprite.draw(this.frame / this.frameDelay % this.sprite.frameCount, this.x, (this.y),
                            this.flip, 0, painter);
                    break;
                case 110:
                    // group 1 items use sprite2 with rows of 3 cells; all others use sprite with
                    // rows of 4.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (item.group == 1) {
                            this.sprite2.drawAlt(this.variant * 3 + item.index, item.posX, (item.posY), 0,
                                    3, painter);
                        } else {
                            this.sprite.drawAlt((this.variant << 2) + item.index, item.posX, (item.posY), 0,
                                    3, painter);
                        }
                    }
                    break;
                case 111:
                    // Five copies of cell 0 are stacked upward one cellHeight apart, each with a
                    // random flip of 0 or 2. With cellHeight 10 they sit at y + 5, y - 5, y - 15,
                    // y - 25 and y - 35.
                    for (int i = 0; i < 5; ++i) {
                        this.sprite.draw(0, this.x, this.y - i * this.sprite.cellHeight + 5,
                                MathUtil.nextInt(2) << 1, 33, painter);
                    }
                    this.sprite3.draw(this.frame / 2 % this.sprite3.frameCount, this.x, this.y + 9, 0,
                            33, painter);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite2.drawAlt(item.index, this.x + item.posX, this.y + item.posY, this.flip,
                                33, painter);
                    }
                    break;
                case 112:
                    this.sprite.drawAlt((this.variant << 2) + this.index, this.x, this.y, this.flip, 3,
                            painter);
                    break;
                case 113:
                    // Items are walked from last to first, so the first item ends up on top.
                    // Positions are scaled by 1000, the row comes from index, and the column
                    // advances every three ticks.
                    for (int i = this.particles.size() - 1; i >= 0; --i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite2.drawAlt(item.index * this.sprite2.columns + item.ticks / 3 % this.sprite2.columns,
                                item.posX / 1000, (item.posY / 1000), 0, 33, painter);
                    }
                    // The body stops drawing once frame / 3 runs past its cells, that is after
                    // frameCount * 3 frames.
                    if (this.frame / 3 >= this.sprite.frameCount) {
                        break;
                    }
                    this.sprite.draw(this.frame / 3, this.x, (this.y), this.flip, 33, painter);
                    break;
                case 115:
                    // sprite2 cell 0 is drawn first as a base, then each item at its index cell on
                    // sprite.
                    this.sprite2.draw(0, this.x, (this.y), 0, 33, painter);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.index, item.posX, (item.posY), 0, 3, painter);
                    }
                    break;
                case 116:
                    // Items only, each cycling sprite's cells one per tick.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.ticks % this.sprite.frameCount, item.posX, (item.posY), 0,
                                3, painter);
                    }
                    break;
                case 117:
                    // Cell 0 at all times except frames duration - 1 and duration, which show
                    // cells 1 and 0 through duration - frame.
                    if (this.frame <= this.duration - 2 || this.frame > this.duration) {
                        this.sprite.draw(0, this.x, (this.y), 0, 3, painter);
                        break;
                    } else {
                        this.sprite.draw(this.duration - this.frame, this.x, (this.y), 0,
                                3, painter);
                        break;
                    }
                case 119:
                    // An item's ticks indexes the table for its cell; items whose ticks run past
                    // the table stop being drawn.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (item.ticks < this.frameDelays.length) {
                            this.sprite.drawAlt(this.frameDelays[item.ticks], item.posX, (item.posY), 0,
                                    3, painter);
                        }
                    }
                    break;
                case 120:
                    // As case 48, but each item's row comes from tileIndex and the column advances
                    // every two ticks.
                    if (this.frame < 10) {
                        this.sprite.draw(this.frame / 2, this.x, (this.y), this.flip, 3, painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (item.index < 2) {
                            this.sprite2.drawAlt(item.tileIndex * this.sprite2.columns + item.ticks / 2 % this.sprite2.columns,
                                    item.posX, (item.posY), 0, 3, painter);
                        } else {
                            this.sprite3.drawAlt(item.tileIndex * this.sprite3.columns + item.ticks / 2 % this.sprite3.columns,
                                    item.posX, (item.posY), 0, 3, painter);
                        }
                    }
                    break;
                case 121:
                    // Writes this.index: the table position frame / 2, clamped to the last entry.
                    // With a table of length 3, frames 0 and 1 use entry 0, frames 2 and 3 entry
                    // 1, and frame 4 on entry 2.
                    this.index = this.frame / 2;
                    if (this.index >= this.frameDelays.length) {
                        this.index = this.frameDelays.length - 1;
                    }
                    // The fill covers the screen from Screen2.cache.x, y; it paints on every frame
                    // below 10 and on even frames after, so the end of the effect flickers.
                    if (this.frame < 10 || this.frame % 2 == 0) {
                        painter.setColor(this.frameDelays[this.index]);
                        painter.fillRect(Screen2.cache.x, Screen2.cache.y, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    }
                    break;
                case 122:
                    // The cell is frame / frameDelay with no wrap, so the setup must keep frame
                    // within sprite's cells times frameDelay.
                    this.sprite.drawAlt(this.frame / this.frameDelay, this.x, (this.y), this.flip,
                            3, painter);
                    break;
                case 123:
                    // As case 122, but within the row chosen by variant.
                    this.sprite.drawAlt(this.variant * this.sprite.columns + this.frame / this.frameDelay, this.x, (this.y),
                            this.flip, 3, painter);
                    break;
                case 124:
                    // A table entry of 5 draws two fixed 30 by 21 regions taken from x 0 and x 19
                    // of the image, placed at x - 15 and x + 15; any other entry is drawn as a
                    // cell.
                    if (this.frameDelays[this.frame] == 5) {
                        if (this.sprite.getImage() != null) {
                            painter.drawRegion(this.sprite.getImage(), 0, 0, 30, 21, 0, this.x - 15, (this.y),
                                    3);
                            painter.drawRegion(this.sprite.getImage(), 19, 0, 30, 21, 0, this.x + 15, (this.y),
                                    3);
                            break;
                        }
                        break;
                    } else {
                        this.sprite.drawAlt(this.frameDelays[this.frame], this.x, (this.y), 0, 3,
                                painter);
                        break;
                    }
                case 125: {
                    // During frames 0 to 2 and 11 to 13 the image is shifted sideways by
                    // MathUtil.nextNonZero(3), giving a shake.
                    int i = this.x;
                    if (this.frame < 3 || this.frame > 10 && this.frame < 14) {
                        i += MathUtil.nextNonZero(3);
                    }
                    this.sprite.drawAlt(this.frameDelays[this.frame], i, (this.y), 0, 33,
                            painter);
                    break;
                }
                case 126:
                    // Cells come in pairs per index: mode 0 or 3 uses the even cell index * 2, any
                    // other mode the odd cell after it. Positions are scaled by 100.
                    if (this.mode == 0 || this.mode == 3) {
                        this.sprite.draw(this.index << 1, this.x / 100, (this.y / 100), this.flip,
                                3, painter);
                    } else {
                        this.sprite.draw((this.index << 1) + 1, this.x / 100, (this.y / 100), this.flip,
                                3, painter);
                    }
                    // With index 1, an extra sprite2 image is drawn at drawX/drawY; its cell is
                    // index / 2, which is 0.
                    if (this.index == 1) {
                        this.sprite2.draw(this.index / 2 % this.sprite2.frameCount, this.drawX, (this.drawY),
                                this.flip, 3, painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingObject item = (MovingObject) this.particles.get(i);
                        // MovingObject items with lifetime 0 animate on sprite2 and those with
                        // lifetime 1 show sprite3 cell 0; any other lifetime is not drawn.
                        if (item.lifetime == 0) {
                            this.sprite2.draw(item.frame / 2 % this.sprite2.frameCount, item.x, (item.y),
                                    this.flip, 3, painter);
                        }
                        if (item.lifetime == 1) {
                            this.sprite3.draw(0, item.x, (item.y), this.flip, 3, painter);
                        }
                    }
                    break;
                case 127: {
                    // y is lifted by offsets[frame] while the table lasts; afterward the sprite
                    // stays at y.
                    int i = this.y;
                    if (this.frame < this.offsets.length) {
                        i -= this.offsets[this.frame];
                    }
                    // When variant's last digit is 0 to 3 or 7, the even cell index * 2 is still;
                    // otherwise it alternates with the odd cell every three frames. Variant 15
                    // with index 2 gives cells 4, 4, 4, 5, 5, 5.
                    if (this.variant % 10 <= 3 || this.variant % 10 == 7) {
                        this.sprite.drawAlt(this.index << 1, this.x, i, 0, 3, painter);
                        break;
                    } else {
                        this.sprite.drawAlt((this.index << 1) + this.frame / 3 % 2, this.x, i, 0, 3, painter);
                        break;
                    }
                }
                case 128:
                    // Even cell index * 2 at positions scaled by 100.
                    this.sprite.draw(this.index << 1, this.x / 100, (this.y / 100), this.flip,
                            3, painter);
                    break;
                case 130:
                    // Items are placed relative to the target; with no target, nothing is drawn.
                    if (this.target != null) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.particles.get(i);
                            this.sprite.drawAlt(item.index, this.target.posX + item.posX,
                                    this.target.posY + item.posY, 0, 33, painter);
                        }
                        break;
                    }
                    break;
                case 131:
                    // Cells start at 3 and advance every two frames, wrapping within the column
                    // count, drawn 4 pixels below the target.
                    if (this.target != null) {
                        this.sprite.drawAlt(3 + this.frame / 2 % this.sprite.columns, this.target.posX,
                                this.target.posY + 4, 0, 33, painter);
                    }
                    break;
                case 132:
                    // Variant 1 picks a random cell from the row's first three; other variants
                    // count down 3, 2, 1, 0 over frames 0 to 3.
                    if (this.variant == 1) {
                        this.sprite.drawAlt(this.variant * this.sprite.columns + MathUtil.nextInt(3), this.x, this.y,
                                0, 3, painter);
                    } else {
                        this.sprite.drawAlt(this.variant * this.sprite.columns + (3 - this.frame), this.x, this.y,
                                0, 3, painter);
                    }
                    break;
                case 133: {
                    // Cell 0 at both ends and 1 in between. With duration 10: cell 0 on frames 0,
                    // 1 and 8 on, cell 1 on frames 2 to 7.
                    int i = 1;
                    if (this.frame < 2 || this.frame > this.duration - 3) {
                        i = 0;
                    }
                    this.sprite.draw(i, this.x, (this.y), 0, 3, painter);
                    break;
                }
                case 134:
                    // Same ends as case 133; in between, a sprite2 cell chosen at random from row
                    // variant is added at x - 38, y - 40.
                    if (this.frame < 2 || this.frame > this.duration - 3) {
                        this.sprite.draw(0, this.x, (this.y), 0, 3, painter);
                        break;
                    } else {
                        this.sprite.draw(1, this.x, (this.y), 0, 3, painter);
                        this.sprite2.drawAlt(this.variant * this.sprite2.columns + MathUtil.nextInt(3), this.x - 38,
                                this.y - 40, 0, 0, painter);
                        break;
                    }
                case 136:
                    // Every cell listed for the current frame is drawn at one spot, building the
                    // image in layers; past the table nothing is drawn.
                    if (this.frame < this.frameGrid.length) {
                        for (int i = 0; i < this.frameGrid[this.frame].length; ++i) {
                            this.sprite.drawAlt(this.frameGrid[this.frame][i], this.x, (this.y),
                                    0, 3, painter);
                        }
                        break;
                    }
                    break;
                case 137:
                    // Items only, each cycling at quarter speed with their own ticks.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(item.ticks / 4 % this.sprite.frameCount, item.posX, (item.posY),
                                this.flip, 33, painter);
                    }
                    break;
                case 138:
                    // Row index * 4 plus ticks wrapped by the total cell count, not by the column
                    // count.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.drawAlt((item.index << 2) + item.ticks % this.sprite.frameCount, item.posX, (item.posY),
                                this.flip, 3, painter);
                    }
                    break;
                case 139:
                    // A negative table entry means nothing is drawn on that frame.
                    if (this.frameDelays[this.frame] >= 0) {
                        this.sprite.drawAlt(this.frameDelays[this.frame], this.x, (this.y), 0,
                                33, painter);
                        break;
                    }
                    break;
                case 140:
                case 167: {
                    // A random start of 0 or 1 rotates the drawing order. With start 1 and n items
                    // the loop visits 1, 2, …, n - 1 and then wraps k to 0, so each item is still
                    // drawn exactly once.
                    int i = MathUtil.nextInt(2);
                    for (int j = 0; j < this.particles.size(); ++j) {
                        int k = j + i;
                        if (k >= this.particles.size()) {
                            k = 0;
                        }
                        MovingSprite item = (MovingSprite) this.particles.get(k);
                        // Each item rewrites this.index: cell 3 from frame duration - 1 on,
                        // otherwise a fresh random cell 0 to 2. index 1 items are drawn on sprite
                        // only in case 140; case 167 skips them.
                        if (item.index == 1) {
                            if (this.frame > this.duration - 2) {
                                this.index = 3;
                            } else {
                                this.index = MathUtil.nextInt(3);
                            }
                            if (this.tickCount == 140) {
                                this.sprite.drawAlt(this.index, item.posX, (item.posY), 0,
                                        33, painter);
                            }
                        } else {
                            if (this.frame > this.duration - 2) {
                                this.index = 3;
                            } else {
                                this.index = MathUtil.nextInt(3);
                            }

                            // In case 167 the other items shift 10 pixels down and 10 pixels
                            // sideways: right when flip is 0, left when flip is 2.
                            int offsetX = 0;
                            int offsetY = 0;
                            if (this.tickCount == 167) {
                                if (this.flip == 0) {
                                    offsetX = 10;
                                } else if (this.flip == 2) {
                                    offsetX = -10;
                                }
                                offsetY = 10;
                            }
                            this.sprite2.drawAlt(this.index, item.posX + offsetX, (item.posY + offsetY), 0,
                                    33, painter);
                        }
                    }
                    break;
                }
                case 141:
                    // Cells 0 to 3 loop, each held frameDelay frames; cells 2 and 3 go through
                    // drawAlt and cells 0 and 1 through drawCentered.
                    if ((this.frame / this.frameDelay) % 4 > 1) {
                        this.sprite.drawAlt((this.frame / this.frameDelay) % 4, this.x, (this.y), this.flip,
                                33, painter);
                    } else {
                        this.sprite.drawCentered((this.frame / this.frameDelay) % 4, this.x, (this.y), this.flip,
                                33, painter);
                    }
                    break;
                case 142:
                    // A table entry of 4 draws only the lower half of its cell, starting at
                    // cellHeight - cellHeight / 2. For cellHeight 15 that starts at row 8 and is 7
                    // rows tall.
                    if (this.frame < this.frameDelays.length && this.sprite.getImage() != null) {
                        if (this.frameDelays[this.frame] == 4) {
                            painter.drawRegion(this.sprite.getImage(),
                                    this.frameDelays[this.frame] * this.sprite.cellWidth,
                                    this.sprite.cellHeight - this.sprite.cellHeight / 2, this.sprite.cellWidth,
                                    this.sprite.cellHeight / 2, 0, this.x, (this.y), 33);
                        } else {
                            painter.drawRegion(this.sprite.getImage(),
                                    this.frameDelays[this.frame] * this.sprite.cellWidth, 0,
                                    this.sprite.cellWidth, this.sprite.cellHeight, 0, this.x, (this.y),
                                    33);
                        }
                    }
                    break;
                case 146:
                    // Items cycle cells 3, 4 and 5 at positions scaled by 1000.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.draw(3 + item.ticks % 3, item.posX / 1000, (item.posY / 1000), this.flip,
                                3, painter);
                    }
                    break;
                case 147:
                    // Painting is delegated entirely to paintLayers.
                    this.paintLayers(painter);
                    break;
                case 148:
                    // Still cell 0 with no flip.
                    this.sprite.drawAlt(0, this.x, this.y, 0, 3, painter);
                    break;
                case 149:
                    // Looping playback through drawAlt with 33 as the fifth argument.
                    this.sprite.drawAlt(this.frame / this.frameDelay % this.sprite.frameCount, this.x, this.y, this.flip,
                            33, painter);
                    break;
                case 151:
                    // Loops within row variant, wrapping by the column count.
                    this.sprite.drawAlt(this.variant * this.sprite.columns + this.frame / this.frameDelay % this.sprite.columns,
                            this.x, this.y, this.flip, 3, painter);
                    break;
                case 152:
                    // The table is replayed cyclically by frame; negative entries skip drawing on
                    // that frame.
                    if (this.frameDelays[this.frame % this.frameDelays.length] >= 0) {
                        this.sprite.draw(this.frameDelays[this.frame % this.frameDelays.length], this.x,
                                this.y, this.flip, 33, painter);
                    }
                    break;
                case 153:
                    // The body is a fixed cell, with a random sprite2 cell 4 pixels above it. Each
                    // item is drawn on about half of the paints, with a random column in row index
                    // * 4.
                    this.sprite.draw(this.index, this.x, this.y, 0, 33, painter);
                    this.sprite2.draw(MathUtil.nextInt(4), this.x, this.y - 4, 0,
                            33, painter);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (MathUtil.nextInt(2) == 0) {
                            this.sprite3.drawAlt(MathUtil.nextInt(4) + (item.index << 2), item.posX, item.posY,
                                    this.flip, 3, painter);
                        }
                    }
                    break;
                case 154:
                    // Lines link each item to the next and the last back to the first, closing the
                    // shape; the color cycles through the table by frame. A single item yields a
                    // zero-length line to itself.
                    painter.setColor(this.angles[this.frame % this.angles.length]);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        MovingSprite nextItem;
                        if (i < this.particles.size() - 1) {
                            nextItem = (MovingSprite) this.particles.get(i + 1);
                        } else {
                            nextItem = (MovingSprite) this.particles.get(0);
                        }
                        painter.drawLine(item.posX, item.posY, nextItem.posX, nextItem.posY);
                    }
                    break;
                case 155:
                    // Sets a color, then draws each item on sprite at cell ticks % 9 plus frame
                    // wrapped by frameCount.
                    painter.setColor(this.angles[this.frame % this.angles.length]);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.drawAlt(item.ticks % 9 + this.frame % this.sprite.frameCount, item.posX, item.posY, 0,
                                3, painter);
                    }
                    break;
                case 156:
                    // The cell comes from GameCanvas2.worldType; drawY is added to y as an offset
                    // here, not used as a position.
                    this.sprite.draw(GameCanvas2.worldType, this.x, this.y + this.drawY, this.flip,
                            33, painter);
                    break;
                case 157:
                    // Frames 0 to 9 loop cells 0 to 2, each held two frames; from frame 10 the
                    // cell climbs from 3, one step every two frames, with no wrap.
                    if (this.frame >= 10) {
                        this.sprite.drawAlt(3 + (this.frame - 10) / 2, this.x, (this.y), this.flip,
                                33, painter);
                        break;
                    } else {
                        this.sprite.drawAlt(this.frame / 2 % 3, this.x, (this.y), this.flip, 33,
                                painter);
                        break;
                    }
                case 158:
                    // The sprite2 image shows until frame 35 and the sprite4 image until frame 30,
                    // at offsets of spacing * 3 and spacing * 13 left of drawX; the sprite4 image
                    // rises one pixel every 8 frames.
                    if (this.frame < 35) {
                        this.sprite2.draw(0, this.drawX - this.spacing * 3, this.drawY + 12, this.flip,
                                33, painter);
                    }
                    this.sprite.draw(this.frame / 3 % this.sprite.frameCount, this.x, (this.y + 5),
                            this.flip, 33, painter);
                    if (this.frame < 30) {
                        this.sprite4.draw(MathUtil.nextInt(4), this.drawX - this.spacing * 13,
                                this.drawY + 6 - this.frame / 8, this.flip, 3, painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (MathUtil.nextInt(2) == 0) {
                            this.sprite3.drawAlt(MathUtil.nextInt(4) + (item.index << 2), item.posX, item.posY,
                                    this.flip, 3, painter);
                        }
                    }
                    break;
                case 160:
                    // Only items whose visible flag is false are drawn, each with its own kind as
                    // the flip.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (!item.visible) {
                            this.sprite.drawAlt(this.variant * this.sprite.columns + item.index, item.posX,
                                    (item.posY), item.kind, 3, painter);
                        }
                    }
                    break;
                case 161:
                    // Two phases: a still cell for the first 20 - frameIndex frames, then
                    // paletteSize frames taken from frameGrid[cycleIndex]. With frameIndex 5 and
                    // paletteSize 4: frames 0 to 14 are still, frames 15 to 18 use row entries 0
                    // to 3, and after that the body is not drawn.
                    if (this.frame < 20 - this.frameIndex) {
                        this.sprite.drawAlt(this.variant * this.sprite.columns + this.index, this.x,
                                (this.y), 0, 3, painter);
                    } else if (this.frame < 20 + this.paletteSize - this.frameIndex) {
                        this.sprite2.drawAlt(this.variant * this.sprite2.columns +
                                        this.frameGrid[this.cycleIndex][this.frame - (20 - this.frameIndex)], this.x,
                                (this.y), 0, 3, painter);
                    }
                    // Items use row variant at positions scaled by 100, independent of the body's
                    // phase.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.sprite.drawAlt(this.variant * this.sprite.columns + item.index,
                                item.posX / 100, (item.posY / 100), 0, 3, painter);
                    }
                    break;
                case 162:
                    // Several timed layers: sprite at positions scaled by 100 during frames 116 to
                    // 164 only; below, sprite2's visible height grows.
                    if (this.frame > 115 && this.frame < 165) {
                        this.sprite.draw(this.frame / 3 % this.sprite.columns, this.x / 100, (this.y / 100),
                                this.flip, 3, painter);
                    }
                    // The sprite2 region grows by 15 rows per frame, 30 at frame 20 to 90 at frame
                    // 24, and stays at 90 from frame 25; before frame 20 it is not drawn.
                    if (this.frame >= 20 && this.frame < 25) {
                        if (this.sprite2.getImage() != null) {
                            painter.drawRegion(this.sprite2.getImage(), 0, 0, this.sprite2.cellWidth, 30 + (this.frame - 20) * 15, 0,
                                    this.drawX, (this.drawY), 33);
                        }
                    } else if (this.frame >= 25 && this.sprite2.getImage() != null) {
                        painter.drawRegion(this.sprite2.getImage(), 0, 0, this.sprite2.cellWidth, 90, 0, this.drawX,
                                (this.drawY), 33);
                    }
                    // sprite3 loops on every frame at drawX, 5 pixels below drawY.
                    this.sprite3.draw(this.frame / 3 % this.sprite3.columns, this.drawX, (this.drawY + 5), this.flip,
                            33, painter);

                    // sprite4 shakes sideways by MathUtil.nextNonZero(2) during the first 60
                    // frames.
                    if (this.frame < 60) {
                        this.sprite4.draw(0, this.x + MathUtil.nextNonZero(2), (this.y), this.flip,
                                3, painter);
                    }
                    break;
                case 163:
                    // Loops within the column count at drawX, 6 pixels above drawY.
                    this.sprite.draw(this.frame / 3 % this.sprite.columns, this.drawX, (this.drawY - 6),
                            this.flip, 33, painter);
                    break;
                case 164:
                    // Codes 164 and 166 draw nothing.
                    break;
                case 165:
                    // Cell frameValue at the middle height of anchor, posY minus half its height.
                    this.sprite.draw(this.frameValue, this.anchor.posX, (this.anchor.posY - this.anchor.height / 2),
                            0, 3, painter);
                    break;
                case 166:
                    break;
                case 168:
                    // Same recipe as case 120.
                    if (this.frame < 10) {
                        this.sprite.draw(this.frame / 2, this.x, (this.y), this.flip, 3, painter);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (item.index < 2) {
                            this.sprite2.drawAlt(item.tileIndex * this.sprite2.columns + item.ticks / 2 % this.sprite2.columns,
                                    item.posX, (item.posY), 0, 3, painter);
                        } else {
                            this.sprite3.drawAlt(item.tileIndex * this.sprite3.columns + item.ticks / 2 % this.sprite3.columns,
                                    item.posX, (item.posY), 0, 3, painter);
                        }
                    }
                    break;
                case 169:
                    // Plays cells 0 to 4 over the first 10 frames, then draws nothing.
                    if (this.frame < 10) {
                        this.sprite.draw(this.frame / 2, this.x, (this.y), this.flip, 3, painter);
                        break;
                    }
                    break;
                case 172:
                    // Unwrapped cell frame / 3, so the effect must end before the cells run out.
                    this.sprite.drawAlt(this.frame / 3, this.x, (this.y), 0, 33, painter);
                    break;
                case 173:
                    // Unwrapped cell frame / 2.
                    this.sprite.draw(this.frame / 2, this.x, (this.y), this.flip, 3, painter);
                    break;
                case 174:
                    // Loops at half speed on the anchor's position.
                    this.sprite.draw(this.frame / 2 % this.sprite.frameCount, this.anchor.posX, this.anchor.posY, 0,
                            33, painter);
                    break;
                case 175:
                    // sprite4 is drawn 83 pixels below y and sprite3 at y with 17 as the fifth
                    // argument, both with random flips; sprite2 is added on even frames, and the
                    // body is fixed cell 3.
                    this.sprite4.draw(this.frame / 2 % this.sprite4.frameCount, this.x, (this.y + 73 + 10),
                            MathUtil.nextInt(2) << 1, 33, painter);
                    this.sprite3.draw(0, this.x, (this.y), MathUtil.nextInt(2) << 1, 17,
                            painter);
                    if (this.frame % 2 == 0) {
                        this.sprite2.draw(0, this.x, (this.y + 12), this.flip, 3, painter);
                    }
                    this.sprite.draw(3, this.x, (this.y), this.flip, 3, painter);
                    break;
                case 176:
                    // frame is used directly as the cell.
                    this.sprite.draw(this.frame, this.x, (this.y), this.flip, 3, painter);
                    break;
                case 177:
                    // Same blink as case 79.
                    if (this.frame > 6 || this.frame % 2 == 0) {
                        this.sprite.draw(this.index, this.x, (this.y), 0, 3, painter);
                        break;
                    }
                    break;
                case 178:
                    // width and height serve as a second position: sprite3 sits there, and from
                    // frame 16 sprite loops 50 pixels above it, while sprite2 loops at x/y.
                    if (this.frame > 15) {
                        this.sprite.draw(this.frame % this.sprite.frameCount, this.width, this.height - 50, 0,
                                3, painter);
                    }
                    this.sprite3.draw(0, this.width, this.height, 0, 3, painter);
                    this.sprite2.draw(this.frame % this.sprite2.frameCount, this.x, this.y, 0, 3,
                            painter);
                    break;
            }
        } catch (Exception e) {
            // Catching here keeps a failure in one effect's drawing, such as a null sprite or an
            // index out of range, from leaving this method; the stack trace is printed and the
            // effect simply skips this paint.
            new StringBuffer("loi End typeeff=").append(this.tickCount);
            e.printStackTrace();
        }
    }
}
