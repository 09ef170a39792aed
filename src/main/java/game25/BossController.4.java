/*
 * Renders one boss effect per frame: draw reads the inherited frameCounter as an effect type and
 * branches to a case that paints sprites, tiles, image regions, lines or a screen fill for that
 * type. Most cases derive a frame index from the inherited stepCount, usually divided by weight
 * and wrapped by a sprite's frameCount, and place it at posX/posY, gait/anchorY, a target's
 * position or each entry of the particles list. The mode, fillCount, table, palette and target
 * fields select variants within a type. The arrays default to null, so a case that reads one
 * before it has been set throws, and the catch around the switch absorbs it. draw only reads
 * state, except in cases 121, 140 and 167, which overwrite the inherited attempts counter.
 */
package game25;

/**
 * All positions, counters and sprites read in draw come from SteeringBody. This class adds only
 * the per-effect lists, lookup tables and variant switches declared below.
 */
public final class BossController extends SteeringBody {
    /**
     * Variant selector read by many cases: it picks a tile row, caps a frame, toggles particle
     * drawing or chooses between sub-layouts. It defaults to 0, which in most cases takes the
     * plain branch.
     */
    private byte mode = 0;
    /**
     * Per-effect entries drawn one by one. The element type depends on the case: MovingSprite in
     * most, Particle in 7, 96 and 126, Movement in 30 and 85. A case that casts to the wrong type
     * throws ClassCastException, which the catch in draw absorbs.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Second entry list, read only by case 54, where each entry is drawn with bodySprite on top of
     * the particles.
     */
    private ObjectList altItems = new ObjectList();
    /**
     * Added to the head frame index in cases 13 and 23, passed in the facing position in case 20,
     * and in case 161 it shortens the head phase by moving its end earlier.
     */
    private int fillCount = 0;
    /**
     * Row of frameTable2 that case 161 reads its body tiles from.
     */
    private int fillLimit = 0;
    /**
     * Length in steps of the body phase in case 161, which starts once the head phase ends.
     */
    private int duration;
    /**
     * Mob whose position anchors cases 69, 70, 83, 101, 130 and 131; particle coordinates there
     * are offsets from it. Only cases 101, 130 and 131 check it for null.
     */
    private Mob target9;
    /**
     * Starts true; when false, case 22 still draws its particles but omits the head sprite.
     */
    private boolean active14 = true;
    /**
     * Per-step lookup indexed by stepCount or by a particle's age. It holds frame or tile numbers
     * in most cases and colours in case 121; in cases 139 and 152 a negative entry means nothing
     * is drawn for that step.
     */
    private int[] frameTable;
    /**
     * Two-level table: in case 136 each row lists the tiles layered on one step, and in case 161
     * row fillLimit gives the body tile for each step of the body phase.
     */
    private int[][] frameTable2;
    /**
     * Vertical lift per step for case 127; steps beyond its length draw at the unmodified posY.
     */
    private int[] offsets;
    /**
     * Colours for line effects. Cases 30 and 85 take one entry per pair of lines, and cases 154
     * and 155 cycle through it by stepCount.
     */
    private int[] palette;

    // Draws the effect according to its type.
    public final void draw(Painter painter) {
        // Every case ends in return or break; since nothing follows the switch, both simply end
        // the call. A break taken because a step window has passed therefore means nothing more is
        // drawn this frame.
        try {
            // The type codes are not contiguous, so several cases share one body; any code not
            // listed reaches default and draws nothing.
            switch (this.frameCounter) {
            // Plain looping animation shared by these types. The frame is stepCount / weight
            // wrapped by frameCount; with weight 2 and four frames, step 5 gives 2 and step 9
            // gives 4 % 4 = 0. A zero weight throws ArithmeticException, which the catch absorbs.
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
                this.headSprite.draw(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY, this.facing,
                        3, painter);
                return;
            case 2:
                // For the first four steps the head plays frames 0, 0, 1, 1 five pixels above the
                // anchor, using integer halving of stepCount.
                if (this.stepCount < 4) {
                    this.headSprite.draw(this.stepCount / 2, this.posX, this.posY - 5, 0, 3, painter);
                }
                // The body frame is stepCount itself with no wrap, so the body sprite must have at
                // least as many frames as the effect has steps.
                this.bodySprite.draw(this.stepCount, this.posX, this.posY, 0, 33, painter);
                return;
            case 6:
                // Mode 3 adds a trail of particles, drawn before the head so the head lands on
                // top.
                if (this.mode == 3) {
                    for (int i = 0; i < this.particles.size(); i++) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Tiles are addressed as row * frameWidth + column: elapsed picks the row
                        // and the particle's age wrapped by frameWidth picks the column. Particle
                        // coordinates are kept a hundred times larger and divided down here.
                        this.leftSprite.drawTile(this.elapsed * this.headSprite.frameWidth + item.age % this.headSprite.frameWidth,
                                item.x / 100, item.y / 100, 0, 3, painter);
                    }
                }
                // Same row addressing for the head, with posX and posY also stored at a
                // hundredfold scale in this case.
                this.headSprite.drawTile(this.elapsed * this.headSprite.frameWidth + this.stepCount / this.weight % this.headSprite
                        .frameWidth, this.posX / 100, this.posY / 100, this.facing, 3, painter);
                // bodySprite is optional in this case; when present, a random frame is drawn each
                // frame to make it flicker.
                if (this.bodySprite != null) {
                    this.bodySprite.draw(MathUtil.randomInt(this.bodySprite.frameCount), this.posX / 100, this.posY / 100,
                            this.facing, 3, painter);
                    return;
                }
                break;
            case 7:
                // Each Particle hands its ageLimit and position to drawParticle together with the
                // head sprite.
                for (int i = 0; i < this.particles.size(); i++) {
                    Particle item = (Particle) this.particles.get(i);
                    drawParticle(painter, this.headSprite, item.ageLimit, item.positionX, item.positionY);
                }
                return;
            // Same looping frame formula as the shared group above, but with 33 instead of 3 as
            // the last placement argument.
            case 9:
            case 45:
            case 52:
            case 58:
            case 65:
            case 68:
            case 170:
                this.headSprite.draw(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY, this.facing,
                        33, painter);
                return;
            case 11:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Each particle carries its own sprite and age, so particles in one effect may
                    // animate different sprites at their own rates.
                    item.sprite.draw(item.age / this.weight % item.sprite.frameCount, item.x, item.y, 0, 3, painter);
                }
                return;
            // Particles come first so the head, drawn afterwards, overlaps them. bodySprite is
            // optional and guarded here.
            case 13:
                if (this.bodySprite != null) {
                    for (int i = 0; i < this.particles.size(); i++) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.bodySprite.draw(item.age % this.bodySprite.frameCount, item.x, item.y, this.facing, 3, painter);
                    }
                }
                // The head, offset by fillCount frames, and the optional leftSprite overlay are
                // drawn only while stepCount has not passed maxSteps.
                if (this.stepCount <= this.maxSteps) {
                    this.headSprite.draw((this.stepCount / this.weight + this.fillCount) % this.headSprite.frameCount, this.posX,
                            this.posY, this.facing, 3, painter);
                    if (this.leftSprite != null) {
                        this.leftSprite.draw(this.stepCount % this.leftSprite.frameCount, this.posX, this.posY, this.facing, 3,
                                painter);
                        return;
                    }
                }
                break;
            case 14:
                // The head plays only during the first four steps; from step 4 on the effect draws
                // nothing.
                if (this.stepCount < 4) {
                    this.headSprite.draw(this.stepCount / this.weight, this.posX, this.posY, 0,
                            33, painter);
                    return;
                }
                break;
            case 16:
                // The tile row is elapsed and the column is the absolute value of mode, so a
                // negative mode selects the same column as its positive value.
                this.headSprite.drawTile(this.elapsed * this.headSprite.frameWidth + MathUtil.abs(this.mode), this.posX, this.posY,
                        this.facing, 3, painter);
                return;
            // Plays frames 0, 1, 2 and holds frame 2 until maxSteps, then counts back down every
            // three steps. With maxSteps 6, steps 6 to 8 draw frame 2, steps 9 to 11 frame 1 and
            // steps 12 to 14 frame 0.
            case 17: {
                int frame = this.stepCount;
                if (this.stepCount >= this.maxSteps) {
                    frame = 2 - (this.stepCount - this.maxSteps) / 3;
                } else if (frame > 2) {
                    frame = 2;
                }
                this.headSprite.draw(frame, this.posX, this.posY, 0, 3, painter);
                return;
            }
            // The head covers steps 0 to 5 and the body starts at step 2, so the two overlap on
            // steps 2 to 5.
            case 19:
                if (this.stepCount < 6) {
                    this.headSprite.draw(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY,
                            this.facing, 3, painter);
                }
                if (this.stepCount > 1) {
                    this.bodySprite.draw((this.stepCount - 2) / this.weight % this.bodySprite.frameCount, this.posX, this.posY,
                            this.facing, 3, painter);
                    return;
                }
                break;
            // fillCount is passed where other cases pass facing, so this type's orientation comes
            // from that field.
            case 20:
                this.headSprite.draw(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY,
                        this.fillCount, 3, painter);
                return;
            case 21:
                // Each particle's frame is its damage value taken directly, with no animation.
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.damage, item.x, item.y, 0, 3, painter);
                }
                // The body shows only during the first six steps; the particles keep drawing after
                // that.
                if (this.stepCount < 6) {
                    this.bodySprite.draw(this.stepCount / this.weight % this.bodySprite.frameCount, this.posX, this.posY,
                            this.facing, 3, painter);
                    return;
                }
                break;
            case 22:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.bodySprite.draw(item.age / this.weight % this.bodySprite.frameCount, item.x, item.y, this.facing, 3,
                            painter);
                }
                // The head appears only while active14 is set; the particles are drawn either way.
                if (this.active14) {
                    this.headSprite.draw(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY,
                            this.facing, 3, painter);
                    return;
                }
                break;
            case 23:
                if (this.stepCount < 6) {
                    // This leftSprite layer is anchored at gait/anchorY rather than posX/posY and
                    // shows only for the first six steps.
                    this.leftSprite.draw((this.stepCount / this.weight + this.fillCount) % this.leftSprite.frameCount, this.gait,
                            this.anchorY, this.facing, 3, painter);
                }
                if (this.stepCount <= this.maxSteps) {
                    this.headSprite.draw((this.stepCount / this.weight + this.fillCount) % this.headSprite.frameCount, this.posX,
                            this.posY, this.facing, 3, painter);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.bodySprite.draw(item.age / this.weight % this.bodySprite.frameCount, item.x, item.y, this.facing, 3,
                            painter);
                }
                return;
            // The head always loops. Modes 1 to 3 add a short body burst at (gait, posY) for four
            // steps, and mode 2 alone also draws particles.
            case 25:
                this.headSprite.draw(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY, this.facing,
                        3, painter);
                if (this.mode != 1 && this.mode != 2 && this.mode != 3) {
                    break;
                }
                if (this.stepCount < 4) {
                    this.bodySprite.draw(this.stepCount % this.bodySprite.frameCount, this.gait, this.posY, this.facing, 3,
                            painter);
                }
                if (this.mode == 2) {
                    for (int i = 0; i < this.particles.size(); i++) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.leftSprite.draw(item.age % this.leftSprite.frameCount, item.x, item.y, this.facing, 3, painter);
                    }
                    return;
                }
                break;
            case 26:
                // Draws the frameTable entry for this step, then the previous step's entry
                // mirrored, so each frame shows once normally and once flipped on the following
                // step. With a table of length 4, step 0 draws only table[0], steps 1 to 3 draw
                // two frames, and step 4 draws only mirrored table[3].
                if (this.stepCount < this.frameTable.length) {
                    this.headSprite.draw(this.frameTable[this.stepCount], this.posX, this.posY, this.facing, 33, painter);
                }
                if (this.stepCount > 0 && this.stepCount < this.frameTable.length + 1) {
                    // The mirror maps facing 0 to 2 and any other facing to 0.
                    this.headSprite.draw(this.frameTable[this.stepCount - 1], this.posX, this.posY, this.facing == 0 ? 2 : 0, 33,
                            painter);
                    return;
                }
                break;
            case 27:
                if (this.stepCount <= this.maxSteps) {
                    // The frame advances every two steps but never passes mode; with mode 2, steps
                    // 0 to 1 draw 0, steps 2 to 3 draw 1 and from step 4 on frame 2 is held.
                    int frame = this.stepCount / 2;
                    if (frame > this.mode) {
                        frame = this.mode;
                    }
                    this.headSprite.draw(frame, this.posX, this.posY, this.facing, 3, painter);
                }
                // Only mode 2 draws the particle layer.
                if (this.mode == 2) {
                    for (int i = 0; i < this.particles.size(); i++) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.bodySprite.draw(item.age % this.bodySprite.frameCount, item.x, item.y, this.facing, 3, painter);
                    }
                    return;
                }
                break;
            case 29:
                // Launch frames at gait/anchorY for steps 0 to 3, a static body at posX/posY
                // between steps 2 and maxSteps - 1, and particles throughout.
                if (this.stepCount >= 0 && this.stepCount < 4) {
                    this.headSprite.draw(this.stepCount / 2, this.gait, this.anchorY, this.facing, 3, painter);
                }
                if (this.stepCount < this.maxSteps && this.stepCount > 1) {
                    this.bodySprite.draw(0, this.posX, this.posY, this.facing, 3, painter);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.leftSprite.draw(item.age % this.leftSprite.frameCount, item.x, item.y, this.facing, 3, painter);
                }
                return;
            // Each Movement is a line segment whose endpoints are stored a thousand times larger.
            // Null entries are skipped.
            case 30:
                for (int i = 0; i < this.particles.size(); i++) {
                    Movement item = (Movement) this.particles.get(i);
                    if (item != null) {
                        int color = 0;
                        // Lines are coloured in pairs: entries 4 and 5 both use palette[2]. Lines
                        // past twice the palette length fall back to colour 0.
                        if (i / 2 < this.palette.length) {
                            color = this.palette[i / 2];
                        }

                        painter.setColor(color);
                        painter.drawLine(item.posX / 1000, item.posY / 1000, item.targetX / 1000, item.targetY / 1000);
                        // A reversed entry gets a second line shifted one pixel right, doubling
                        // its width.
                        if (item.reversed) {
                            painter.drawLine(item.posX / 1000 + 1, item.posY / 1000, item.targetX / 1000 + 1, item.targetY / 1000);
                        }
                    }
                }
                return;
            case 31:
                // item.frame chooses the sprite here rather than a frame: 1 draws the head, 0 the
                // body, and any other value draws nothing.
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    if (item.frame == 1) {
                        this.headSprite.drawTile(item.age / 2 % this.headSprite.frameCount, item.x, item.y, 0, 33, painter);
                    } else if (item.frame == 0) {
                        // The body frame starts at the particle's damage and advances every two
                        // ticks of age.
                        this.bodySprite.drawTile((item.damage + item.age / 2) % this.bodySprite.frameCount, item.x, item.y, 0, 3,
                                painter);
                    }
                }
                return;
            case 32:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Guards the modulo below against a zero frameCount; if the head has no
                    // frames, no particle is drawn at all.
                    if (this.headSprite.frameCount != 0) {
                        if (item.frame == 1) {
                            // Runs the head frames in descending order by subtracting the wrapped
                            // age from frameCount.
                            this.headSprite.drawTile((this.headSprite.frameCount - item.age / 2 % this.headSprite.frameCount) % this.headSprite.frameCount, item.x,
                                    item.y, 0, 33, painter);
                        } else if (item.frame == 0) {
                            this.bodySprite.drawTile((item.damage + item.age / 2) % this.bodySprite.frameCount, item.x, item.y, 0,
                                    3, painter);
                        }
                    }
                }
                return;
            case 35:
                this.headSprite.draw(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY, this.facing,
                        3, painter);
                return;
            case 37:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.leftSprite.draw(item.age % this.leftSprite.frameCount, item.x, item.y, this.facing, 3, painter);
                }
                // Launch frames at gait/anchorY for steps 0 to 5, then a body frame capped at 2
                // between step 2 and maxSteps - 1.
                if (this.stepCount >= 0 && this.stepCount < 6) {
                    this.headSprite.draw(this.stepCount / 2, this.gait, this.anchorY, this.facing, 3, painter);
                }
                if (this.stepCount < this.maxSteps && this.stepCount > 1) {
                    int frame = this.stepCount / 2;
                    if (frame > 2) {
                        frame = 2;
                    }
                    this.bodySprite.draw(frame, this.posX, this.posY, this.facing, 3, painter);
                    return;
                }
                break;
            case 38:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.age % this.headSprite.frameCount, item.x, item.y, this.facing, 3, painter);
                }
                return;
            // Steps 0 to 2 play frames 0 to 2; after that a random offset is added to 2 every
            // frame, giving a flickering hold.
            case 39: {
                int frame = this.stepCount;
                if (frame > 2) {
                    frame = 2 + MathUtil.randomInt(2);
                }
                this.headSprite.draw(frame, this.posX, this.posY, this.facing, 3, painter);
                return;
            }
            case 40:
                // Only on even steps: the body and a column of leftSprite tiles appear, so the
                // effect blinks step by step.
                if (this.stepCount % 2 == 0) {
                    this.bodySprite.draw(0, this.posX, this.posY + 12, this.facing, 3, painter);
                }
                this.headSprite.draw(3, this.posX, this.posY, this.facing, 3, painter);
                if (this.stepCount % 2 == 0) {
                    if (this.mode != 1 && this.mode != 2) {
                        // The column descends 14 pixels per step: at step 4 it sits 12 + 56 = 68
                        // below posY. Modes 1 and 2 split it into two columns 12 pixels either
                        // side of posX.
                        this.leftSprite.drawTile(0, this.posX, this.posY + 12 + this.stepCount * 14, this.facing, 33, painter);
                        return;
                    }
                    this.leftSprite.drawTile(0, this.posX - 12, this.posY + 12 + this.stepCount * 14, this.facing, 33, painter);
                    if (this.mode == 2) {
                        // Mode 2 uses tile 1 for the right-hand column, while mode 1 repeats tile
                        // 0.
                        this.leftSprite.drawTile(1, this.posX + 12, this.posY + 12 + this.stepCount * 14, this.facing, 33, painter);
                        return;
                    }
                    this.leftSprite.drawTile(0, this.posX + 12, this.posY + 12 + this.stepCount * 14, this.facing, 33, painter);
                    return;
                }
                break;
            case 46:
            case 159:
                // The head is hidden on steps 2 and 5 and shown on every other step, which makes
                // it blink once in each of the first two triples.
                if (this.stepCount % 3 <= 1 || this.stepCount >= 6) {
                    this.headSprite.draw(0, this.posX, this.posY, this.facing, 33, painter);
                }
                // From step 2 to step 7 the body plays (stepCount - 2) / 3: frame 0 on steps 2 to
                // 4, frame 1 on steps 5 to 7.
                if (this.stepCount >= 2 && this.stepCount <= 7) {
                    this.bodySprite.draw((this.stepCount - 2) / 3, this.posX, this.posY + 5, this.facing, 33, painter);
                    return;
                }
                break;
            case 47:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.age / this.weight % this.headSprite.frameCount, item.x, item.y, 0, 3, painter);
                }
                return;
            case 48:
            case 50:
                // The head plays frames 0 to 4 over the first ten steps. After that only the
                // particles remain.
                if (this.stepCount < 10) {
                    this.headSprite.draw(this.stepCount / 2, this.posX, this.posY, this.facing, 3, painter);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Particles with damage below 2 use bodySprite, all others leftSprite, each
                    // animating at half their age.
                    if (item.damage < 2) {
                        this.bodySprite.draw(item.age / 2 % this.bodySprite.frameCount, item.x, item.y, 0, 3, painter);
                    } else {
                        this.leftSprite.draw(item.age / 2 % this.leftSprite.frameCount, item.x, item.y, 0, 3, painter);
                    }
                }
                return;
            case 49:
                drawParticle(painter, this.headSprite, this.attempts, this.posX, this.posY);
                return;
            case 51:
                // Until maxSteps the body loops and, if a head sprite is set, a random head frame
                // is overlaid each frame.
                if (this.stepCount < this.maxSteps) {
                    this.bodySprite.draw(this.stepCount % this.bodySprite.frameCount, this.posX, this.posY, this.facing, 3,
                            painter);
                    if (this.headSprite != null) {
                        this.headSprite.draw(MathUtil.randomInt(this.headSprite.frameCount), this.posX, this.posY, this.facing, 3,
                                painter);
                        return;
                    }
                }
                break;
            case 54:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Modes 1, 3, 10, 11 and 12 draw a fixed frame 3 for every particle. The other
                    // modes use tile rows, and unmatched modes fall back to a plain loop on age.
                    if (this.mode != 1 && this.mode != 3 && this.mode != 10 && this.mode != 11 && this.mode != 12) {
                        if (this.mode >= 4 && this.mode <= 7) {
                            // Modes 4 to 7 read the row from attempts, with the column from the
                            // particle's age wrapped by frameWidth.
                            this.headSprite.drawTile(this.attempts * this.headSprite.frameWidth + item.age
                                    % this.headSprite.frameWidth, item.x, item.y, this.facing, 3, painter);
                        } else if (this.mode == 8) {
                            // Mode 8 alternates rows 2 and 3 by particle parity, so neighbouring
                            // particles differ.
                            this.headSprite.drawTile((2 + i % 2) * this.headSprite.frameWidth + item.age
                                    % this.headSprite.frameWidth, item.x, item.y, this.facing, 3, painter);
                        } else if (this.mode == 9) {
                            // Mode 9 alternates between rows attempts and attempts + 1 by particle
                            // parity.
                            this.headSprite.drawTile((this.attempts + i % 2) * this.headSprite.frameWidth + item.age
                                    % this.headSprite.frameWidth, item.x, item.y, this.facing, 3, painter);
                        } else {
                            this.headSprite.draw(item.age % this.headSprite.frameCount, item.x, item.y, this.facing, 3, painter);
                        }
                    } else {
                        this.headSprite.draw(3, item.x, item.y, this.facing, 3, painter);
                    }
                }
                // The secondary list is drawn only when a body sprite exists, at half its age
                // rate.
                if (this.bodySprite != null) {
                    for (int i = 0; i < this.altItems.size(); i++) {
                        MovingSprite item = (MovingSprite) this.altItems.get(i);
                        this.bodySprite.draw(item.age / 2 % this.bodySprite.frameCount, item.x, item.y, this.facing, 33, painter);
                    }
                    return;
                }
                break;
            case 56:
                if (this.stepCount < 3) {
                    // For the first three steps turnRate and turnLimit serve as the draw position.
                    // From step 3 the frame counts back, 5 - stepCount, at posX/posY: step 3 draws
                    // 2 and step 5 draws 0.
                    this.headSprite.draw(this.stepCount, this.turnRate, this.turnLimit, this.facing, 33, painter);
                    return;
                }
                this.headSprite.draw(5 - this.stepCount, this.posX, this.posY, this.facing, 33, painter);
                return;
            case 59:
            case 107:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.damage, item.x, item.y, 0, 3, painter);
                }
                return;
            case 60:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.damage, item.x, item.y, 0, 3, painter);
                }

                // Mode 2 plays the body once, for as many steps as it has frames. Other modes play
                // it for six steps.
                if (this.mode == 2) {
                    if (this.stepCount < this.bodySprite.frameCount) {
                        this.bodySprite.draw(this.stepCount / this.weight % this.bodySprite.frameCount, this.posX, this.posY,
                                this.facing, 3, painter);
                        return;
                    }
                    break;
                }
                if (this.stepCount < 6) {
                    this.bodySprite.draw(this.stepCount / this.weight % this.bodySprite.frameCount, this.posX, this.posY,
                            this.facing, 3, painter);
                    return;
                }
                break;
            case 62:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    int frame = item.damage;
                    // During the last three steps, where stepCount exceeds maxSteps - 4, each
                    // particle switches to the frame three above its damage value; with maxSteps
                    // 12 that is steps 9 onward.
                    if (this.stepCount > this.maxSteps - 4) {
                        frame += 3;
                    }
                    this.headSprite.draw(frame, item.x, item.y, this.facing, 3, painter);
                }
                return;
            case 63:
                this.drawIndicator(painter);
                return;
            case 64:
                this.headSprite.draw(this.stepCount / this.weight, this.posX, this.posY, 0, 3, painter);
                this.headSprite.draw(this.stepCount / this.weight, this.posX, this.posY, 2, 3, painter);
                return;
            // Frame 1 on steps 0 and 1, frame 0 in the middle, and near the end 2 - (maxSteps -
            // stepCount) / 2. With maxSteps 20: steps 17 and 18 draw 1, and steps 19 and 20 draw
            // 2.
            case 66: {
                int frame = 0;
                if (this.stepCount < 2) {
                    frame = 1;
                } else if (this.stepCount > this.maxSteps - 4) {
                    frame = 2 - (this.maxSteps - this.stepCount) / 2;
                }
                // Each mode owns three consecutive tiles, so mode 2 uses tiles 6 to 8.
                this.headSprite.drawTile(this.mode * 3 + frame, this.posX, this.posY, this.facing, 3, painter);
                return;
            }
            case 69:
            case 70:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Particles follow target9 horizontally exactly, and their own y is an offset
                    // from the target's posY.
                    this.headSprite.draw(item.damage, this.target9.posX, this.target9.posY + item.y, this.facing, 33, painter);
                }
                return;
            case 72:
                // The frame is the absolute value of mode and stays fixed for the whole effect.
                this.headSprite.draw(MathUtil.abs(this.mode), this.posX, this.posY, this.facing, 3, painter);
                return;
            case 73:
                // Cases 73 and 74 draw the same segment, from the effect's position to (turnRate,
                // turnLimit), differing only in colour.
                painter.setColor(0);
                painter.drawLine(this.posX, this.posY, this.turnRate, this.turnLimit);
                return;
            case 74:
                painter.setColor(0xffffffff);
                painter.drawLine(this.posX, this.posY, this.turnRate, this.turnLimit);
                return;
            case 75:
            case 78:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // A damage value of 0 selects bodySprite and any other value leftSprite.
                    if (item.damage == 0) {
                        this.bodySprite.draw(item.age % this.bodySprite.frameCount, item.x, item.y, 0, 3, painter);
                    } else {
                        this.leftSprite.draw(item.age % this.leftSprite.frameCount, item.x, item.y, 0, 3, painter);
                    }
                }
                if (this.stepCount < this.maxSteps + 10) {
                    // The head alternates frames 0 and 1 every two steps, and stays ten steps
                    // longer than maxSteps.
                    this.headSprite.draw(this.stepCount / 2 % 2, this.posX, this.posY, 0, 3, painter);
                    return;
                }
                break;
            case 76:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    if (item.damage == 0) {
                        this.headSprite.draw(item.age % this.headSprite.frameCount, item.x, item.y, 0, 3, painter);
                    } else {
                        this.bodySprite.draw(item.age % this.bodySprite.frameCount, item.x, item.y, 0, 3, painter);
                    }
                }
                return;
            case 79:
                // Odd steps up to 6 draw nothing, so the fixed frame given by attempts blinks
                // three times before holding steady.
                if (this.stepCount <= 6 && this.stepCount % 2 != 0) {
                    break;
                }
                this.headSprite.draw(this.attempts, this.posX, this.posY, 0, 3, painter);
                return;
            case 82:
                // The body loop starts three frames in, so it is out of phase with the head drawn
                // over it for the first four steps.
                this.bodySprite.draw((this.stepCount / this.weight + 3) % this.bodySprite.frameCount, this.posX, this.posY,
                        this.facing, 33, painter);
                if (this.stepCount < 4) {
                    this.headSprite.draw(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY,
                            this.facing, 33, painter);
                    return;
                }
                break;
            case 83:
                if (this.stepCount < 6) {
                    // The body is centred vertically on target9 by subtracting half its height
                    // from its posY, for the first six steps.
                    this.bodySprite.draw(this.stepCount, this.target9.posX, this.target9.posY - this.target9.height / 2,
                            this.facing, 3, painter);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.damage, this.target9.posX, this.target9.posY + item.y, this.facing, 33, painter);
                }
                return;
            case 84:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.damage, item.x, item.y, item.frame, 3, painter);
                }
                return;
            case 85:
                for (int i = 0; i < this.particles.size(); i++) {
                    Movement item = (Movement) this.particles.get(i);
                    if (item != null) {
                        // A Movement's elapsed value picks its look: the head sprite for the first
                        // four, the body sprite for the next four, and a coloured line from then
                        // on.
                        if (item.elapsed < 4) {
                            this.headSprite.draw(item.steps % this.headSprite.frameCount, item.posX / 1000, item.posY / 1000, 0, 3,
                                    painter);
                        } else if (item.elapsed < 8) {
                            this.bodySprite.draw(item.steps % this.bodySprite.frameCount, item.posX / 1000, item.posY / 1000, 0, 3,
                                    painter);
                        } else {
                            int color = 0;
                            if (i / 2 < this.palette.length) {
                                color = this.palette[i / 2];
                            }

                            painter.setColor(color);
                            painter.drawLine(item.posX / 1000, item.posY / 1000, item.targetX / 1000, item.targetY / 1000);
                            if (item.reversed) {
                                painter.drawLine(item.posX / 1000 + 1, item.posY / 1000, item.targetX / 1000 + 1, item.targetY / 1000);
                            }
                        }
                    }
                }
                return;
            case 87:
                this.headSprite.draw(this.mode * 3 + 2, this.posX / 100, this.posY / 100, this.facing, 3, painter);
                return;
            case 88:
                if (this.stepCount < this.frameTable.length && this.headSprite.getImage() != null) {
                    // The source region starts frameTable[stepCount] frame widths into the head
                    // image, so frames are expected side by side in one row. A null image skips
                    // drawing.
                    painter.drawRegion(this.headSprite.getImage(), this.frameTable[this.stepCount] * this.headSprite.width, 0,
                            this.headSprite.width, this.headSprite.height, 0, this.posX, this.posY, 33);
                    return;
                }
                break;
            case 91:
            case 92:
                // Frames come only from the table, and drawing stops once stepCount passes its
                // end.
                if (this.stepCount < this.frameTable.length) {
                    this.headSprite.draw(this.frameTable[this.stepCount], this.posX, this.posY, this.facing, 3, painter);
                    return;
                }
                break;
            case 93:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.damage, item.x, item.y, 0, 3, painter);
                }
                return;
            case 96:
                for (int i = 0; i < this.particles.size(); i++) {
                    Particle item = (Particle) this.particles.get(i);
                    // All particles share one frame, which cycles 0, 1, 2 every three steps.
                    this.headSprite.draw(this.stepCount / 3 % 3, item.positionX, item.positionY, 0, 3, painter);
                }
                return;
            case 97:
                // Alternates the body on odd steps with the head on even steps.
                if (this.stepCount % 2 == 1) {
                    this.bodySprite.draw(0, this.posX, this.posY, this.facing, 33, painter);
                    return;
                }
                this.headSprite.draw(0, this.posX, this.posY, this.facing, 33, painter);
                return;
            case 98:
                // The head tile advances every three steps for the first twelve steps; the
                // particle frames loop over age % 5.
                if (this.stepCount < 12) {
                    this.headSprite.drawTile(this.stepCount / 3, this.posX, this.posY, 0, 33, painter);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.bodySprite.draw(item.age % 5, item.x, item.y, 0, 3, painter);
                }
                return;
            case 99:
                if (this.stepCount < 8) {
                    // Body tile and head frame advance together every two steps for the first
                    // eight steps.
                    this.bodySprite.drawTile(this.stepCount / 2, this.posX, this.posY, 0, 33, painter);
                    this.headSprite.draw(this.stepCount / 2, this.posX, this.posY, 0, 33, painter);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.leftSprite.draw(item.age % 5, item.x, item.y, 0, 3, painter);
                }
                return;
            case 101:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    if (this.target9 != null) {
                        // Particle x and y are offsets from target9; with no target nothing is
                        // drawn.
                        this.headSprite.draw(item.age, this.target9.posX + item.x, this.target9.posY + item.y, 0, 3, painter);
                    }
                }
                return;
            case 102:
                // Three phases: steps 0 to 9 play the head, steps 10 to 25 loop body frames 0 to
                // 2, and from step 26 the body alternates frames 3 and 4.
                if (this.stepCount < 10) {
                    this.headSprite.draw(this.stepCount / 2 % this.headSprite.frameCount, this.posX, this.posY, 0, 3, painter);
                    return;
                }
                if (this.stepCount < 26) {
                    this.bodySprite.draw(this.stepCount / 2 % 3, this.posX, this.posY, 0, 3, painter);
                    return;
                }
                this.bodySprite.draw(3 + this.stepCount / 2 % 2, this.posX, this.posY, 0, 3, painter);
                return;
            case 103:
                // Unlike cases 91 and 92, this lookup also rejects a negative stepCount.
                if (this.stepCount < this.frameTable.length && this.stepCount >= 0) {
                    this.headSprite.draw(this.frameTable[this.stepCount], this.posX, this.posY, this.facing, 33, painter);
                    return;
                }
                break;
            case 104:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Particle x is an offset from BaseScreen.focus.x, so the particles move
                    // horizontally with the focus, while y is absolute.
                    this.headSprite.draw(item.age, BaseScreen.focus.x + item.x, item.y, 0, 3, painter);
                }
                return;
            case 105:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.damage, BaseScreen.focus.x + item.x, item.y, 0, 3, painter);
                }
                return;
            case 106:
                this.headSprite.draw(this.stepCount / 2 % this.headSprite.frameCount, this.posX, this.posY, 0, 33, painter);
                return;
            case 108:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    if (item.frame != 0) {
                        // item.frame chooses the sprite, and mode << 2 picks a group of four
                        // tiles: mode 2 with damage 1 gives tile 9.
                        this.bodySprite.drawTile(item.damage + (this.mode << 2), item.x, item.y, 0, 3, painter);
                    } else {
                        this.headSprite.drawTile(item.damage + (this.mode << 2), item.x, item.y, 0, 3, painter);
                    }
                }
                return;
            case 109:
                this.headSprite.draw(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY, this.facing,
                        0, painter);
                return;
            case 110:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // spriteId 1 uses bodySprite with three tiles per mode; otherwise the head is
                    // used with four. Mode 2 with damage 1 gives body tile 7 or head tile 9.
                    if (item.spriteId == 1) {
                        this.bodySprite.drawTile(this.mode * 3 + item.damage, item.x, item.y, 0, 3, painter);
                    } else {
                        this.headSprite.drawTile((this.mode << 2) + item.damage, item.x, item.y, 0, 3, painter);
                    }
                }
                return;
            case 111:
                for (int i = 0; i < 5; i++) {
                    // Stacks five copies of head frame 0 upward, one sprite height apart, each
                    // randomly mirrored between facing 0 and 2.
                    this.headSprite.draw(0, this.posX, this.posY - i * this.headSprite.height + 5, MathUtil.randomInt(2) << 1, 33,
                            painter);
                }
                this.leftSprite.draw(this.stepCount / 2 % this.leftSprite.frameCount, this.posX, this.posY + 9, 0, 33, painter);
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Particle coordinates here are offsets from posX/posY rather than absolute
                    // positions.
                    this.bodySprite.drawTile(item.damage, this.posX + item.x, this.posY + item.y, this.facing, 33, painter);
                }
                return;
            case 112:
                this.headSprite.drawTile(4 * this.mode + this.attempts, this.posX, this.posY, this.facing, 3, painter);
                return;
            case 113:
                // Walks the list backwards, so the first particle is drawn last and ends up on
                // top.
                for (int i = this.particles.size() - 1; i >= 0; i--) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Row damage, column age / 3 wrapped by frameWidth. Coordinates are stored at
                    // a thousandfold scale.
                    this.bodySprite.drawTile(item.damage * this.bodySprite.frameWidth + item.age / 3 % this.bodySprite.frameWidth,
                            item.x / 1000, item.y / 1000, 0, 33, painter);
                }

                // The head plays once at a third of the step rate and disappears after its last
                // frame.
                if (this.stepCount / 3 < this.headSprite.frameCount) {
                    this.headSprite.draw(this.stepCount / 3, this.posX, this.posY, this.facing, 33, painter);
                    return;
                }
                break;
            case 115:
                this.bodySprite.draw(0, this.posX, this.posY, 0, 33, painter);
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.damage, item.x, item.y, 0, 3, painter);
                }
                return;
            case 116:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(item.age % this.headSprite.frameCount, item.x, item.y, 0, 3, painter);
                }
                return;
            case 117:
                // Frame 0 is held except for the two steps just before and at maxSteps: with
                // maxSteps 10, step 9 draws frame 1 and step 10 frame 0.
                if (this.stepCount > this.maxSteps - 2 && this.stepCount <= this.maxSteps) {
                    this.headSprite.draw(this.maxSteps - this.stepCount, this.posX, this.posY, 0, 3, painter);
                    return;
                }
                this.headSprite.draw(0, this.posX, this.posY, 0, 3, painter);
                return;
            case 119:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Each particle indexes the table by its own age and vanishes once it outlives
                    // the table.
                    if (item.age < this.frameTable.length) {
                        this.headSprite.drawTile(this.frameTable[item.age], item.x, item.y, 0, 3, painter);
                    }
                }
                return;
            case 120:
                if (this.stepCount < 10) {
                    this.headSprite.draw(this.stepCount / 2, this.posX, this.posY, this.facing, 3, painter);
                }

                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    if (item.damage < 2) {
                        // Particles with damage below 2 use bodySprite, others leftSprite;
                        // colorIndex picks the tile row and half the age picks the column.
                        this.bodySprite.drawTile(item.colorIndex * this.bodySprite.frameWidth + item.age / 2
                                % this.bodySprite.frameWidth, item.x, item.y, 0, 3, painter);
                    } else {
                        this.leftSprite.drawTile(item.colorIndex * this.leftSprite.frameWidth + item.age / 2
                                % this.leftSprite.frameWidth, item.x, item.y, 0, 3, painter);
                    }
                }
                return;
            case 121:
                // Writes the inherited attempts field: the colour index advances every two steps
                // and is held at the table's last entry. With a table of length 4, step 7 gives 3
                // and step 20 also gives 3.
                this.attempts = this.stepCount / 2;
                if (this.attempts >= this.frameTable.length) {
                    this.attempts = this.frameTable.length - 1;
                }
                // From step 10 on, odd steps skip the fill, so the final colour flashes.
                if (this.stepCount >= 10 && this.stepCount % 2 != 0) {
                    break;
                }
                painter.setColor(this.frameTable[this.attempts]);
                // The fill covers one full screen from the focus point, so the whole view is
                // tinted with the table colour.
                painter.fillRect(BaseScreen.focus.x, BaseScreen.focus.y, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
                return;
            case 122:
                this.headSprite.drawTile(this.stepCount / this.weight, this.posX, this.posY, this.facing, 3, painter);
                return;
            case 123:
                this.headSprite.drawTile(this.mode * this.headSprite.frameWidth + this.stepCount / this.weight, this.posX,
                        this.posY, this.facing, 3, painter);
                return;
            case 124:
                // A table entry of 5 draws two 30 by 21 regions of the head image, taken at x 0
                // and x 19 and placed 15 pixels either side of posX; any other entry is drawn as a
                // tile. A null image leaves that step blank.
                if (this.frameTable[this.stepCount] == 5) {
                    if (this.headSprite.getImage() != null) {
                        painter.drawRegion(this.headSprite.getImage(), 0, 0, 30, 21, 0, this.posX - 15, this.posY, 3);
                        painter.drawRegion(this.headSprite.getImage(), 19, 0, 30, 21, 0, this.posX + 15, this.posY, 3);
                        return;
                    }
                    break;
                }
                this.headSprite.drawTile(this.frameTable[this.stepCount], this.posX, this.posY, 0, 3, painter);
                return;
            case 125: {
                int x = this.posX;
                // The x position jitters during steps 0 to 2 and 11 to 13 by a random non-zero
                // offset.
                if (this.stepCount < 3 || this.stepCount > 10 && this.stepCount < 14) {
                    x += MathUtil.randomNonZero(3);
                }

                this.headSprite.drawTile(this.frameTable[this.stepCount], x, this.posY, 0, 33, painter);
                return;
            }
            case 126:
                // Stances other than 0 and 3 select the odd frame of the pair given by attempts;
                // stances 0 and 3 select the even one.
                if (this.stance != 0 && this.stance != 3) {
                    this.headSprite.draw((this.attempts << 1) + 1, this.posX / 100, this.posY / 100, this.facing, 3, painter);
                } else {
                    this.headSprite.draw(this.attempts << 1, this.posX / 100, this.posY / 100, this.facing, 3, painter);
                }

                if (this.attempts == 1) {
                    this.bodySprite.draw(this.attempts / 2 % this.bodySprite.frameCount, this.gait, this.anchorY, this.facing, 3,
                            painter);
                }

                for (int i = 0; i < this.particles.size(); i++) {
                    Particle item = (Particle) this.particles.get(i);
                    // A Particle's ageLimit selects its look here: 0 animates bodySprite by ticks,
                    // 1 draws leftSprite frame 0, other values draw nothing.
                    if (item.ageLimit == 0) {
                        this.bodySprite.draw(item.ticks / 2 % this.bodySprite.frameCount, item.positionX, item.positionY,
                                this.facing, 3, painter);
                    }

                    if (item.ageLimit == 1) {
                        this.leftSprite.draw(0, item.positionX, item.positionY, this.facing, 3, painter);
                    }
                }
                return;
            case 127: {
                int y = this.posY;
                // The tile is lifted by offsets[stepCount] while the table lasts.
                if (this.stepCount < this.offsets.length) {
                    y -= this.offsets[this.stepCount];
                }

                // When the last digit of mode is above 3 and not 7 (for example mode 14), the tile
                // alternates between 2 * attempts and the next tile every three steps; otherwise
                // it stays still.
                if (this.mode % 10 > 3 && this.mode % 10 != 7) {
                    this.headSprite.drawTile(2 * this.attempts + this.stepCount / 3 % 2, this.posX, y, 0, 3, painter);
                    return;
                }
                this.headSprite.drawTile(2 * this.attempts, this.posX, y, 0, 3, painter);
                return;
            }
            case 128:
                // Always the even frame of the attempts pair, with coordinates at a hundredfold
                // scale.
                this.headSprite.draw(this.attempts << 1, this.posX / 100, this.posY / 100, this.facing, 3, painter);
                return;
            case 130:
                if (this.target9 != null) {
                    for (int i = 0; i < this.particles.size(); i++) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Particle offsets are relative to target9; without a target the case
                        // breaks and draws nothing.
                        this.headSprite.drawTile(item.damage, this.target9.posX + item.x, this.target9.posY + item.y, 0, 33, painter);
                    }
                    return;
                }
                break;
            case 131:
                if (this.target9 != null) {
                    // The tile cycles from 3 upward every two steps, wrapped by frameWidth, just
                    // below target9's position.
                    this.headSprite.drawTile(3 + this.stepCount / 2 % this.headSprite.frameWidth, this.target9.posX,
                            this.target9.posY + 4, 0, 33, painter);
                    return;
                }
                break;
            case 132:
                if (this.mode == 1) {
                    // Mode 1 flickers among three random columns of its row; other modes count
                    // down the column as 3 - stepCount.
                    this.headSprite.drawTile(this.mode * this.headSprite.frameWidth + MathUtil.randomInt(3), this.posX, this.posY, 0,
                            3, painter);
                    return;
                }
                this.headSprite.drawTile(this.mode * this.headSprite.frameWidth + (3 - this.stepCount), this.posX, this.posY, 0,
                        3, painter);
                return;
            case 133: {
                int frame = 1;
                // Frame 0 shows during the first two steps and from maxSteps - 2 on, frame 1 in
                // between. With maxSteps 10: steps 0, 1 and 8 to 10 draw frame 0.
                if (this.stepCount < 2 || this.stepCount > this.maxSteps - 3) {
                    frame = 0;
                }
                this.headSprite.draw(frame, this.posX, this.posY, 0, 3, painter);
                return;
            }
            case 134:
                // Uses the same window as case 133 and adds a random body tile from the mode's row
                // during it, drawn 38 pixels left and 40 above.
                if (this.stepCount >= 2 && this.stepCount <= this.maxSteps - 3) {
                    this.headSprite.draw(1, this.posX, this.posY, 0, 3, painter);
                    this.bodySprite.drawTile(this.mode * this.bodySprite.frameWidth + MathUtil.randomInt(3), this.posX - 38,
                            this.posY - 40, 0, 0, painter);
                    return;
                }
                this.headSprite.draw(0, this.posX, this.posY, 0, 3, painter);
                return;
            case 136:
                if (this.stepCount < this.frameTable2.length) {
                    // Every tile listed for this step is layered at the same position, so one step
                    // can combine several tiles.
                    for (int i = 0; i < this.frameTable2[this.stepCount].length; i++) {
                        this.headSprite.drawTile(this.frameTable2[this.stepCount][i], this.posX, this.posY, 0, 3, painter);
                    }
                    return;
                }
                break;
            case 137:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // A slow loop that advances the frame every four ticks of particle age.
                    this.headSprite.draw(item.age / 4 % this.headSprite.frameCount, item.x, item.y, this.facing, 33, painter);
                }
                return;
            case 138:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Each damage value owns four tiles, and age moves within them.
                    this.headSprite.drawTile(4 * item.damage + item.age % this.headSprite.frameCount, item.x, item.y, this.facing, 3,
                            painter);
                }
                return;
            case 139:
                // A negative entry leaves that step blank. The table has no bounds check here, so
                // it must cover every step the effect reaches.
                if (this.frameTable[this.stepCount] >= 0) {
                    this.headSprite.drawTile(this.frameTable[this.stepCount], this.posX, this.posY, 0, 33, painter);
                    return;
                }
                break;
            case 140:
            case 167: {
                // Rotates the draw order by a random start so the overlap order changes from frame
                // to frame. With start 1 and three particles, the order is 1, 2, 0; with more
                // particles, the single out-of-range index maps to 0, which then draws twice.
                int start = MathUtil.randomInt(2);

                for (int i = 0; i < this.particles.size(); i++) {
                    int index = i + start;
                    if (index >= this.particles.size()) {
                        index = 0;
                    }

                    MovingSprite item = (MovingSprite) this.particles.get(index);
                    if (item.damage == 1) {
                        if (this.stepCount > this.maxSteps - 2) {
                            // Writes the inherited attempts field: random tiles for most of the
                            // effect, fixed tile 3 from maxSteps - 1 on.
                            this.attempts = 3;
                        } else {
                            this.attempts = MathUtil.randomInt(3);
                        }

                        // Damage-1 particles are drawn only in type 140; in type 167 they update
                        // attempts but stay invisible.
                        if (this.frameCounter == 140) {
                            this.headSprite.drawTile(this.attempts, item.x, item.y, 0, 33, painter);
                        }
                    } else {
                        if (this.stepCount > this.maxSteps - 2) {
                            this.attempts = 3;
                        } else {
                            this.attempts = MathUtil.randomInt(3);
                        }

                        int offsetX = 0;
                        int offsetY = 0;
                        // Type 167 shifts the other particles 10 pixels down and 10 toward the
                        // facing side: right for facing 0, left for facing 2.
                        if (this.frameCounter == 167) {
                            if (this.facing == 0) {
                                offsetX = 10;
                            } else if (this.facing == 2) {
                                offsetX = -10;
                            }

                            offsetY = 10;
                        }

                        this.bodySprite.drawTile(this.attempts, item.x + offsetX, item.y + offsetY, 0, 33, painter);
                    }
                }
                return;
            }
            case 141:
                // The step phase runs 0 to 3: phases 2 and 3 draw as tiles, 0 and 1 through
                // drawFlipped. With weight 2, steps 0 to 3 are flipped and steps 4 to 7 plain.
                if (this.stepCount / this.weight % 4 > 1) {
                    this.headSprite.drawTile(this.stepCount / this.weight % 4, this.posX, this.posY, this.facing, 33, painter);
                    return;
                }
                this.headSprite.drawFlipped(this.stepCount / this.weight % 4, this.posX, this.posY, this.facing, 33, painter);
                return;
            case 142:
                if (this.stepCount < this.frameTable.length && this.headSprite.getImage() != null) {
                    // Entry 4 draws only the lower half of its column: with a height of 21 the
                    // source starts at y 11 and is 10 high. Other entries draw the full frame.
                    if (this.frameTable[this.stepCount] == 4) {
                        painter.drawRegion(this.headSprite.getImage(), this.frameTable[this.stepCount] * this.headSprite.width,
                                this.headSprite.height - this.headSprite.height / 2, this.headSprite.width,
                                this.headSprite.height / 2, 0, this.posX, this.posY, 33);
                        return;
                    }
                    painter.drawRegion(this.headSprite.getImage(), this.frameTable[this.stepCount] * this.headSprite.width, 0,
                            this.headSprite.width, this.headSprite.height, 0, this.posX, this.posY, 33);
                    return;
                }
                break;
            case 146:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    this.headSprite.draw(3 + item.age % 3, item.x / 1000, item.y / 1000, this.facing, 3, painter);
                }
                return;
            case 147:
                spawnTrail(painter);
                return;
            case 148:
                this.headSprite.drawTile(0, this.posX, this.posY, 0, 3, painter);
                return;
            case 149:
                this.headSprite.drawTile(this.stepCount / this.weight % this.headSprite.frameCount, this.posX, this.posY,
                        this.facing, 33, painter);
                return;
            case 151:
                this.headSprite.drawTile(this.mode * this.headSprite.frameWidth + this.stepCount / this.weight
                        % this.headSprite.frameWidth, this.posX, this.posY, this.facing, 3, painter);
                return;
            case 152:
                // The table loops by stepCount modulo its length, and negative entries leave that
                // step blank.
                if (this.frameTable[this.stepCount % this.frameTable.length] >= 0) {
                    this.headSprite.draw(this.frameTable[this.stepCount % this.frameTable.length], this.posX, this.posY,
                            this.facing, 33, painter);
                    return;
                }
                break;
            case 153:
                this.headSprite.draw(this.attempts, this.posX, this.posY, 0, 33, painter);
                this.bodySprite.draw(MathUtil.randomInt(4), this.posX, this.posY - 4, 0, 33, painter);
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    if (MathUtil.randomInt(2) == 0) {
                        this.leftSprite.drawTile(MathUtil.randomInt(4) + 4 * item.damage, item.x, item.y, this.facing, 3, painter);
                    }
                }
                return;
            case 154:
                // The colour cycles through the palette once per step.
                painter.setColor(this.palette[this.stepCount % this.palette.length]);

                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    MovingSprite next;
                    // Each particle joins the next one, and the last one joins the first, forming
                    // a closed outline.
                    if (i < this.particles.size() - 1) {
                        next = (MovingSprite) this.particles.get(i + 1);
                    } else {
                        next = (MovingSprite) this.particles.get(0);
                    }
                    painter.drawLine(item.x, item.y, next.x, next.y);
                }
                return;
            case 155:
                painter.setColor(this.palette[this.stepCount % this.palette.length]);
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Each particle's tile combines its age modulo 9 with the effect step wrapped
                    // by frameCount, so particles of different ages stay out of step.
                    this.headSprite.drawTile(item.age % 9 + this.stepCount % this.headSprite.frameCount, item.x, item.y, 0, 3,
                            painter);
                }
                return;
            case 156:
                // The frame index comes from GameMain.serverVariant rather than from this effect's
                // counters.
                this.headSprite.draw(GameMain.serverVariant, this.posX, this.posY + this.anchorY, this.facing, 33, painter);
                return;
            case 157:
                if (this.stepCount >= 10) {
                    // The first ten steps loop tiles 0 to 2; after that the tile climbs from 3,
                    // one every two steps: step 10 draws 3 and step 12 draws 4.
                    this.headSprite.drawTile(3 + (this.stepCount - 10) / 2, this.posX, this.posY, this.facing, 33, painter);
                    return;
                }
                this.headSprite.drawTile(this.stepCount / 2 % 3, this.posX, this.posY, this.facing, 33, painter);
                return;
            case 158:
                if (this.stepCount < 35) {
                    // Body and rightSprite sit at gait offset by phase, scaled 3 and 13, and the
                    // right sprite rises one pixel every eight steps.
                    this.bodySprite.draw(0, this.gait - this.phase * 3, this.anchorY + 12, this.facing, 33, painter);
                }
                this.headSprite.draw(this.stepCount / 3 % this.headSprite.frameCount, this.posX, this.posY + 5, this.facing, 33,
                        painter);
                if (this.stepCount < 30) {
                    this.rightSprite.draw(MathUtil.randomInt(4), this.gait - this.phase * 13, this.anchorY + 6 - this.stepCount / 8,
                            this.facing, 3, painter);
                }

                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Each particle is drawn on roughly half the frames at random, with a random
                    // tile from the group of four given by its damage.
                    if (MathUtil.randomInt(2) == 0) {
                        this.leftSprite.drawTile(MathUtil.randomInt(4) + 4 * item.damage, item.x, item.y, this.facing, 3, painter);
                    }
                }
                return;
            case 160:
                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    if (!item.visible) {
                        this.headSprite.drawTile(this.mode * this.headSprite.frameWidth + item.damage, item.x, item.y, item.frame,
                                3, painter);
                    }
                }
                return;
            case 161:
                // Two phases: the head tile shows until step 20 - fillCount, then the body plays
                // frameTable2[fillLimit] for duration steps. With fillCount 5 and duration 8,
                // steps 0 to 14 show the head and steps 15 to 22 read columns 0 to 7.
                if (this.stepCount < 20 - this.fillCount) {
                    this.headSprite.drawTile(this.mode * this.headSprite.frameWidth + this.attempts, this.posX, this.posY, 0, 3,
                            painter);
                } else if (this.stepCount < 20 + this.duration - this.fillCount) {
                    this.bodySprite.drawTile(this.mode * this.bodySprite.frameWidth
                            + this.frameTable2[this.fillLimit][this.stepCount - (20 - this.fillCount)], this.posX, this.posY, 0, 3,
                            painter);
                }

                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    // Particle tiles come from the mode's row at their damage column, with
                    // coordinates at a hundredfold scale.
                    this.headSprite.drawTile(this.mode * this.headSprite.frameWidth + item.damage, item.x / 100, item.y / 100, 0, 3,
                            painter);
                }
                return;
            case 162:
                // The head appears only between steps 116 and 164.
                if (this.stepCount > 115 && this.stepCount < 165) {
                    this.headSprite.draw(this.stepCount / 3 % this.headSprite.frameWidth, this.posX / 100, this.posY / 100,
                            this.facing, 3, painter);
                }
                if (this.stepCount >= 20 && this.stepCount < 25) {
                    if (this.bodySprite.getImage() != null) {
                        // The body image grows downward 15 pixels per step: a 30 pixel strip at
                        // step 20, 90 pixels at step 24, held at 90 from step 25.
                        painter.drawRegion(this.bodySprite.getImage(), 0, 0, this.bodySprite.width, 30 + (this.stepCount - 20) * 15,
                                0, this.gait, this.anchorY, 33);
                    }
                } else if (this.stepCount >= 25 && this.bodySprite.getImage() != null) {
                    painter.drawRegion(this.bodySprite.getImage(), 0, 0, this.bodySprite.width, 90, 0, this.gait, this.anchorY, 33);
                }
                this.leftSprite.draw(this.stepCount / 3 % this.leftSprite.frameWidth, this.gait, this.anchorY + 5, this.facing, 33,
                        painter);
                if (this.stepCount < 60) {
                    // For the first 60 steps rightSprite shakes horizontally by a random non-zero
                    // offset.
                    this.rightSprite.draw(0, this.posX + MathUtil.randomNonZero(2), this.posY, this.facing, 3, painter);
                    return;
                }
                break;
            case 163:
                this.headSprite.draw(this.stepCount / 3 % this.headSprite.frameWidth, this.gait, this.anchorY - 6, this.facing, 33,
                        painter);
                return;
            case 164:
                return;
            case 165:
                // Drawn on the inherited lastTarget, centred halfway up its height, with the frame
                // taken from effectFrame.
                this.headSprite.draw(this.effectFrame, this.lastTarget.posX, this.lastTarget.posY - this.lastTarget.height / 2, 0,
                        3, painter);
                return;
            case 166:
                return;
            case 168:
                if (this.stepCount < 10) {
                    this.headSprite.draw(this.stepCount / 2, this.posX, this.posY, this.facing, 3, painter);
                }

                for (int i = 0; i < this.particles.size(); i++) {
                    MovingSprite item = (MovingSprite) this.particles.get(i);
                    if (item.damage < 2) {
                        this.bodySprite.drawTile(item.colorIndex * this.bodySprite.frameWidth + item.age / 2
                                % this.bodySprite.frameWidth, item.x, item.y, 0, 3, painter);
                    } else {
                        this.leftSprite.drawTile(item.colorIndex * this.leftSprite.frameWidth + item.age / 2
                                % this.leftSprite.frameWidth, item.x, item.y, 0, 3, painter);
                    }
                }
                return;
            case 169:
                if (this.stepCount < 10) {
                    this.headSprite.draw(this.stepCount / 2, this.posX, this.posY, this.facing, 3, painter);
                    return;
                }
                break;
            case 172:
                this.headSprite.drawTile(this.stepCount / 3, this.posX, this.posY, 0, 33, painter);
                return;
            case 173:
                this.headSprite.draw(this.stepCount / 2, this.posX, this.posY, this.facing, 3, painter);
                return;
            case 174:
                this.headSprite.draw(this.stepCount / 2 % this.headSprite.frameCount, this.lastTarget.posX, this.lastTarget.posY,
                        0, 33, painter);
                return;
            case 175:
                // rightSprite sits 83 pixels below posY; it and leftSprite are randomly mirrored
                // every frame.
                this.rightSprite.draw(this.stepCount / 2 % this.rightSprite.frameCount, this.posX, this.posY + 73 + 10,
                        2 * MathUtil.randomInt(2), 33, painter);
                this.leftSprite.draw(0, this.posX, this.posY, 2 * MathUtil.randomInt(2), 17, painter);
                if (this.stepCount % 2 == 0) {
                    this.bodySprite.draw(0, this.posX, this.posY + 12, this.facing, 3, painter);
                }
                this.headSprite.draw(3, this.posX, this.posY, this.facing, 3, painter);
                return;
            case 176:
                // The frame is stepCount itself with no wrap, so the sprite needs a frame for
                // every step.
                this.headSprite.draw(this.stepCount, this.posX, this.posY, this.facing, 3, painter);
                return;
            case 177:
                if (this.stepCount <= 6 && this.stepCount % 2 != 0) {
                    break;
                }
                this.headSprite.draw(this.attempts, this.posX, this.posY, 0, 3, painter);
                return;
            case 178:
                // After step 15 a looping head is added 50 pixels above the (turnRate, turnLimit)
                // point, where leftSprite is also drawn.
                if (this.stepCount > 15) {
                    this.headSprite.draw(this.stepCount % this.headSprite.frameCount, this.turnRate, this.turnLimit - 50, 0, 3,
                            painter);
                }

                this.leftSprite.draw(0, this.turnRate, this.turnLimit, 0, 3, painter);
                this.bodySprite.draw(this.stepCount % this.bodySprite.frameCount, this.posX, this.posY, 0, 3, painter);
                return;
            default:
                return;
            }
        } catch (Exception e) {
            new StringBuffer("loi End typeeff=").append(this.frameCounter);
            // The only handling is printing the stack trace. Drawing stops at the failing call for
            // this frame, and draw returns normally to its caller.
            e.printStackTrace();
        }
    }
}
