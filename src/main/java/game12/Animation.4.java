/*
 * Renders one frame of a timed visual effect: paint switches on the inherited phase code and, for
 * each code, draws some mix of up to four sprite layers, a list of child sprites, lines or a
 * filled rectangle onto the given CanvasPainter. Most branches turn the inherited elasticity
 * counter into a frame number, often by dividing it by bounceSpeed and wrapping it by a layer's
 * element count, and compare it with totalTime to decide which parts still appear. Within paint,
 * the per-effect fields declared below (variant, pattern, grid, heights, colors, the two sprite
 * lists and someTarget) are only read. Branches 121, 140 and 167 also rewrite the inherited
 * trailCount while painting. Exceptions thrown inside any branch are caught and printed, so they
 * do not leave paint.
 */
package game12;

/**
 * The position, timing and layer fields that paint reads are inherited: velocityX and velocityY,
 * currentX and currentY, dx and dy, elasticity, totalTime, bounceSpeed, direction, and layer1 to
 * layer4. This class adds the per-effect data that individual phase branches consume.
 */
public final class Animation extends SteeringAgent {
    /**
     * variant picks a sub-style inside a branch. It selects the sprite group row in 16, 66, 87,
     * 108, 110, 112, 123, 132, 151, 160 and 161, caps the frame in 27, and switches extra drawing
     * on in 6, 25, 40, 54, 60 and 127. Being a byte it stays within -128..127, and branches 16 and
     * 72 take its absolute value before using it as an index.
     */
    private byte variant = 0;
    /**
     * particles holds the child items that list-driven branches walk on every paint. Most branches
     * cast them to MovingSprite, branches 7, 96 and 126 to Particle, and branches 30 and 85 to
     * Motion. A list filled with one type but painted under a phase expecting another throws
     * ClassCastException, which the catch at the end of paint absorbs.
     */
    private ObjectList particles = new ObjectList();
    /**
     * extraSprites is a second MovingSprite list drawn only by branch 54, on layer2, and only when
     * layer2 is not null.
     */
    private ObjectList extraSprites = new ObjectList();
    /**
     * delay shifts timing. It is added to the frame number in 13 and 23, passed as the direction
     * argument in 20, and in 161 makes the layer1 cell give way to the grid row that many ticks
     * earlier.
     */
    private int delay = 0;
    /**
     * offsetY2 is read only by branch 161, as the row index into grid.
     */
    private int offsetY2 = 0;
    /**
     * rowCount is how many ticks branch 161 spends stepping through grid[offsetY2]. It must not
     * exceed that row's length, or the lookup throws.
     */
    private int rowCount;
    /**
     * someTarget is the actor whose position anchors the children in branches 69, 70, 83, 101, 130
     * and 131. Of these, 101, 130 and 131 check it for null first, while 69, 70 and 83 dereference
     * it directly.
     */
    private Actor someTarget;
    /**
     * visible gates only the main layer1 sprite of branch 22; that branch's child sprites are
     * drawn either way.
     */
    private boolean visible = true;
    /**
     * pattern is a per-tick lookup table indexed by elasticity. It holds frame or cell numbers in
     * 26, 88, 91, 92, 103, 119, 124, 125, 139, 142 and 152, and colour values in 121. In 139 and
     * 152 a negative entry means nothing is drawn that tick.
     */
    private int[] pattern;
    /**
     * grid is a table of cell lists. Branch 136 draws every cell of row elasticity at one point,
     * and branch 161 walks row offsetY2 one column per tick.
     */
    private int[][] grid;
    /**
     * heights gives a per-tick upward offset for branch 127, subtracted from velocityY while
     * elasticity is still inside the array.
     */
    private int[] heights;
    /**
     * colors feeds canvas.setColor. Branches 30 and 85 give each pair of Motion items one entry
     * and fall back to 0 past the end of the array. Branches 154 and 155 cycle through it by
     * elasticity, so for them an empty array makes the modulo throw ArithmeticException.
     */
    private int[] colors;

    /**
     * Thuc hien ve effect nay.
     */
    public final void paint(CanvasPainter canvas) {
        // The whole switch runs in one try, so a bad array index, a null layer or a zero divisor
        // in any branch is printed and skipped instead of escaping paint.
        try {
            // Each case either returns after drawing or breaks. A break leaves the switch, which
            // also ends the method, so both forms mean the frame is finished.
            switch (this.phase) {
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
                    // The shared codes above draw one looping animation whose frame is elasticity
                    // / bounceSpeed wrapped by layer1.elements. With bounceSpeed 2 and 4 elements,
                    // elasticity 5 gives 5 / 2 = 2, then 2 % 4 = 2, so each frame is held for
                    // bounceSpeed ticks. Coordinates are plain pixels here, unlike the 100-scaled
                    // ones in branch 6.
                    this.layer1.drawFrame(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 2:
                    // The layer1 burst covers ticks 0 to 3 through elasticity / 2, giving frames
                    // 0, 0, 1, 1, drawn 5 pixels above the anchor.
                    if (this.elasticity < 4) {
                        this.layer1.drawFrame(this.elasticity / 2, this.velocityX, this.velocityY - 5, 0, 3, canvas);
                    }

                    // layer2 is indexed by the raw elasticity with no wrap, so it needs one frame
                    // for every tick the effect is painted.
                    this.layer2.drawFrame(this.elasticity, this.velocityX, this.velocityY, 0, 33, canvas);
                    return;
                case 6:
                    // In branch 6 positions are stored at 100 times pixel scale and divided by 100
                    // when drawn. Variant 3 first draws each child on layer3, with the cell taken
                    // from group row rank plus the child's own tick.
                    if (this.variant == 3) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.particles.get(i);
                            this.layer3.drawCell(this.rank * this.layer1.framesPerGroup + item.elasticity % this.layer1.framesPerGroup, item.velocityX / 100, item.velocityY / 100, 0, 3, canvas);
                        }
                    }

                    // The main sprite's cell is rank * framesPerGroup plus the looping frame. With
                    // framesPerGroup 4, rank 2 and loop frame 1, it draws cell 9. It is drawn
                    // after the children so that it sits on top of them.
                    this.layer1.drawCell(this.rank * this.layer1.framesPerGroup + this.elasticity / this.bounceSpeed % this.layer1.framesPerGroup, this.velocityX / 100, this.velocityY / 100, this.direction, 3, canvas);
                    if (this.layer2 != null) {
                        // The optional layer2 overlay takes a random frame on each paint, so it
                        // flickers instead of animating in order.
                        this.layer2.drawFrame(MathUtil.nextInt(this.layer2.elements), this.velocityX / 100, this.velocityY / 100, this.direction, 3, canvas);
                        return;
                    }
                    break;
                case 7:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        Particle particle = (Particle) this.particles.get(i);
                        // Each Particle is drawn through drawLayer on layer1, passing its lifetime
                        // as the frame argument and its own x, y as the position.
                        this.drawLayer(canvas, this.layer1, particle.lifetime, particle.x, particle.y);
                    }

                    return;
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    // Uses the same looping frame as the shared group at the top, but passes 33
                    // instead of 3 as the fifth argument.
                    this.layer1.drawFrame(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 33, canvas);
                    return;
                case 11:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        (item = (MovingSprite) this.particles.get(i)).sprite.drawFrame(item.elasticity / this.bounceSpeed % item.sprite.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 13:
                    // Children on layer2 are drawn first so the main sprite covers them. When
                    // layer2 is null only the main sprite and its layer3 overlay appear.
                    if (this.layer2 != null) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.particles.get(i);
                            this.layer2.drawFrame(item.elasticity % this.layer2.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                        }
                    }

                    // The main sprite and its layer3 overlay stop once elasticity passes
                    // totalTime, leaving only the children. delay starts the loop that many frames
                    // further on.
                    if (this.elasticity <= this.totalTime) {
                        this.layer1.drawFrame((this.elasticity / this.bounceSpeed + this.delay) % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                        if (this.layer3 != null) {
                            this.layer3.drawFrame(this.elasticity % this.layer3.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                            return;
                        }
                    }
                    break;
                case 14:
                    // A four-tick one-shot. With bounceSpeed 2 it shows frames 0, 0, 1, 1 and then
                    // nothing; the frame is not wrapped.
                    if (this.elasticity < 4) {
                        this.layer1.drawFrame(this.elasticity / this.bounceSpeed, this.velocityX, this.velocityY, 0, 33, canvas);
                        return;
                    }
                    break;
                case 16:
                    // The cell is rank's group row plus the absolute value of variant, so the
                    // variant picks a fixed cell inside the row instead of animating.
                    this.layer1.drawCell(this.rank * this.layer1.framesPerGroup + MathUtil.abs(this.variant), this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 17: {
                    // The frame climbs with elasticity and holds at 2 until totalTime, then counts
                    // down one step every three ticks. With totalTime 10, elasticity 13 gives 2 -
                    // 3 / 3 = 1 and elasticity 16 gives 0.
                    int frame = this.elasticity;
                    if (this.elasticity >= this.totalTime) {
                        frame = 2 - (this.elasticity - this.totalTime) / 3;
                    } else if (frame > 2) {
                        frame = 2;
                    }

                    this.layer1.drawFrame(frame, this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                }
                case 19:
                    // layer1 plays for the first six ticks while layer2 starts at tick 2 from its
                    // frame 0, so the two overlap on ticks 2 to 5.
                    if (this.elasticity < 6) {
                        this.layer1.drawFrame(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    }

                    if (this.elasticity > 1) {
                        this.layer2.drawFrame((this.elasticity - 2) / this.bounceSpeed % this.layer2.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                        return;
                    }
                    break;
                case 20:
                    // delay is passed where the other branches pass direction, so this branch
                    // ignores direction entirely.
                    this.layer1.drawFrame(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.delay, 3, canvas);
                    return;
                case 21:
                    // Children show a fixed frame chosen by their referenceX, while layer2 plays a
                    // six-tick burst on top of them.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer1.drawFrame(item.referenceX, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    if (this.elasticity < 6) {
                        this.layer2.drawFrame(this.elasticity / this.bounceSpeed % this.layer2.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                        return;
                    }
                    break;
                case 22:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer2.drawFrame(item.elasticity / this.bounceSpeed % this.layer2.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                    }

                    // visible hides only the main sprite; the children keep looping through layer2
                    // regardless.
                    if (this.visible) {
                        this.layer1.drawFrame(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                        return;
                    }
                    break;
                case 23:
                    // layer3 plays at a second point, currentX and currentY, for the first six
                    // ticks. The main sprite at velocityX and velocityY lasts until totalTime.
                    // Children on layer2 are drawn last, over both.
                    if (this.elasticity < 6) {
                        this.layer3.drawFrame((this.elasticity / this.bounceSpeed + this.delay) % this.layer3.elements, this.currentX, this.currentY, this.direction, 3, canvas);
                    }

                    if (this.elasticity <= this.totalTime) {
                        this.layer1.drawFrame((this.elasticity / this.bounceSpeed + this.delay) % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer2.drawFrame(item.elasticity / this.bounceSpeed % this.layer2.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                    }

                    return;
                case 25:
                    this.layer1.drawFrame(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    // The main loop is always drawn. Variants 1, 2 and 3 add a four-tick layer2
                    // burst placed at currentX with velocityY, and variant 2 also draws its
                    // children on layer3.
                    if (this.variant != 1 && this.variant != 2 && this.variant != 3) {
                        break;
                    }

                    if (this.elasticity < 4) {
                        this.layer2.drawFrame(this.elasticity % this.layer2.elements, this.currentX, this.velocityY, this.direction, 3, canvas);
                    }

                    if (this.variant == 2) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.particles.get(i);
                            this.layer3.drawFrame(item.elasticity % this.layer3.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                        }

                        return;
                    }
                    break;
                case 26:
                    // Two copies step through pattern. The lead copy uses pattern[elasticity]. A
                    // second copy runs one tick behind on pattern[elasticity - 1], with direction
                    // 0 swapped for 2 and any other direction turned into 0. With a 3-entry
                    // pattern the lead copy shows on ticks 0 to 2 and the trailing copy on ticks 1
                    // to 3.
                    if (this.elasticity < this.pattern.length) {
                        this.layer1.drawFrame(this.pattern[this.elasticity], this.velocityX, this.velocityY, this.direction, 33, canvas);
                    }

                    if (this.elasticity > 0 && this.elasticity < this.pattern.length + 1) {
                        this.layer1.drawFrame(this.pattern[this.elasticity - 1], this.velocityX, this.velocityY, this.direction == 0 ? 2 : 0, 33, canvas);
                        return;
                    }
                    break;
                case 27:
                    if (this.elasticity <= this.totalTime) {
                        int frame;
                        // The frame rises by one every two ticks but never beyond variant, so
                        // variant is the last frame, held until totalTime. Variant 2 gives frames
                        // 0, 0, 1, 1, 2, 2, 2 and so on.
                        if ((frame = this.elasticity / 2) > this.variant) {
                            frame = this.variant;
                        }

                        this.layer1.drawFrame(frame, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    }

                    // Only variant 2 adds the layer2 children.
                    if (this.variant == 2) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.particles.get(i);
                            this.layer2.drawFrame(item.elasticity % this.layer2.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                        }
                        return;
                    }
                    break;
                case 29:
                    // layer1 bursts at currentX and currentY on ticks 0 to 3. layer2 frame 0 stays
                    // at the main position from tick 2 until just before totalTime. layer3
                    // children are drawn on every tick.
                    if (this.elasticity >= 0 && this.elasticity < 4) {
                        this.layer1.drawFrame(this.elasticity / 2, this.currentX, this.currentY, this.direction, 3, canvas);
                    }

                    if (this.elasticity < this.totalTime && this.elasticity > 1) {
                        this.layer2.drawFrame(0, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer3.drawFrame(item.elasticity % this.layer3.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                    }

                    return;
                case 30:
                    // Each Motion is drawn as a line from (velocityX, velocityY) to (acceleration,
                    // wallRestitution), all stored at 1000 times pixel scale. Null entries are
                    // skipped.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        Motion motion;
                        if ((motion = (Motion) this.particles.get(i)) != null) {
                            int color = 0;
                            // Items share colours in pairs: items 0 and 1 take colors[0], items 2
                            // and 3 take colors[1]. Once i / 2 runs past the array, the colour
                            // stays 0.
                            if (i / 2 < this.colors.length) {
                                color = this.colors[i / 2];
                            }

                            canvas.setColor(color);
                            canvas.drawLine(motion.velocityX / 1000, motion.velocityY / 1000, motion.acceleration / 1000, motion.wallRestitution / 1000);
                            // collisionEnabled adds a second line one pixel to the right, making
                            // the stroke two pixels wide.
                            if (motion.collisionEnabled) {
                                canvas.drawLine(motion.velocityX / 1000 + 1, motion.velocityY / 1000, motion.acceleration / 1000 + 1, motion.wallRestitution / 1000);
                            }
                        }
                    }

                    return;
                case 31:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        // hoverAmplitude chooses the layer. A value of 1 draws a layer1 cell that
                        // steps every two ticks, and 0 draws a layer2 cell offset by referenceX.
                        // Any other value draws nothing for that child.
                        if ((item = (MovingSprite) this.particles.get(i)).hoverAmplitude == 1) {
                            this.layer1.drawCell(item.elasticity / 2 % this.layer1.elements, item.velocityX, item.velocityY, 0, 33, canvas);
                        } else if (item.hoverAmplitude == 0) {
                            this.layer2.drawCell((item.referenceX + item.elasticity / 2) % this.layer2.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                        }
                    }

                    return;
                case 32:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // This branch skips every child when layer1 has no elements, since its
                        // frame formula takes a modulo by elements. The check also suppresses the
                        // layer2 children.
                        if (this.layer1.elements != 0) {
                            if (item.hoverAmplitude == 1) {
                                // Plays layer1 backwards. With 4 elements, elasticity / 2 values
                                // of 0, 1, 2, 3 give frames 0, 3, 2, 1; the outer % keeps the 0
                                // case from becoming 4.
                                this.layer1.drawCell((this.layer1.elements - item.elasticity / 2 % this.layer1.elements) % this.layer1.elements, item.velocityX, item.velocityY, 0, 33, canvas);
                            } else if (item.hoverAmplitude == 0) {
                                this.layer2.drawCell((item.referenceX + item.elasticity / 2) % this.layer2.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                            }
                        }
                    }

                    return;
                case 35:
                    // Same looping frame and fifth argument as the shared group at the top.
                    this.layer1.drawFrame(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 37:
                    // Children are drawn first. A layer1 burst follows at currentX and currentY
                    // for ticks 0 to 5, with frames 0, 0, 1, 1, 2, 2. Then layer2 is drawn at the
                    // main position from tick 2 until before totalTime, its frame capped at 2.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer3.drawFrame(item.elasticity % this.layer3.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                    }

                    if (this.elasticity >= 0 && this.elasticity < 6) {
                        this.layer1.drawFrame(this.elasticity / 2, this.currentX, this.currentY, this.direction, 3, canvas);
                    }

                    if (this.elasticity < this.totalTime && this.elasticity > 1) {
                        int frame;
                        if ((frame = this.elasticity / 2) > 2) {
                            frame = 2;
                        }

                        this.layer2.drawFrame(frame, this.velocityX, this.velocityY, this.direction, 3, canvas);
                        return;
                    }
                    break;
                case 38:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer1.drawFrame(item.elasticity % this.layer1.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                    }

                    return;
                case 39: {
                    int frame;
                    // Frames 0, 1 and 2 play once. After that, each paint picks frame 2 plus a
                    // random value from MathUtil.nextInt(2), giving a flickering hold.
                    if ((frame = this.elasticity) > 2) {
                        frame = 2 + MathUtil.nextInt(2);
                    }

                    this.layer1.drawFrame(frame, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                }
                case 40:
                    // On even ticks only, layer2 frame 0 is drawn 12 pixels below the anchor;
                    // layer1 frame 3 is drawn on every tick.
                    if (this.elasticity % 2 == 0) {
                        this.layer2.drawFrame(0, this.velocityX, this.velocityY + 12, this.direction, 3, canvas);
                    }

                    this.layer1.drawFrame(3, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    if (this.elasticity % 2 == 0) {
                        // The layer3 cells start 12 pixels below the anchor and move a further 14
                        // pixels per tick, on even ticks only. Variants other than 1 and 2 draw
                        // one centred cell. Variant 1 draws cell 0 both 12 pixels left and 12
                        // pixels right. Variant 2 draws cell 0 on the left and cell 1 on the
                        // right.
                        if (this.variant != 1 && this.variant != 2) {
                            this.layer3.drawCell(0, this.velocityX, this.velocityY + 12 + this.elasticity * 14, this.direction, 33, canvas);
                            return;
                        }

                        this.layer3.drawCell(0, this.velocityX - 12, this.velocityY + 12 + this.elasticity * 14, this.direction, 33, canvas);
                        if (this.variant == 2) {
                            this.layer3.drawCell(1, this.velocityX + 12, this.velocityY + 12 + this.elasticity * 14, this.direction, 33, canvas);
                            return;
                        }

                        this.layer3.drawCell(0, this.velocityX + 12, this.velocityY + 12 + this.elasticity * 14, this.direction, 33, canvas);
                        return;
                    }
                    break;
                case 46:
                case 159:
                    // layer1 blinks during the first six ticks: elasticity % 3 of 2, that is ticks
                    // 2 and 5, hides it, and from tick 6 on it stays visible. layer2 runs over
                    // ticks 2 to 7, 5 pixels lower, showing frame 0 for three ticks and then frame
                    // 1 for three.
                    if (this.elasticity % 3 <= 1 || this.elasticity >= 6) {
                        this.layer1.drawFrame(0, this.velocityX, this.velocityY, this.direction, 33, canvas);
                    }

                    if (this.elasticity >= 2 && this.elasticity <= 7) {
                        this.layer2.drawFrame((this.elasticity - 2) / 3, this.velocityX, this.velocityY + 5, this.direction, 33, canvas);
                        return;
                    }
                    break;
                case 47:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Children loop through layer1 at this effect's bounceSpeed, all drawn
                        // with direction 0.
                        this.layer1.drawFrame(item.elasticity / this.bounceSpeed % this.layer1.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 48:
                case 50:
                    // layer1 plays frames 0 to 4 over the first ten ticks. Each child with
                    // referenceX below 2 loops on layer2 and every other child loops on layer3,
                    // changing frame every two ticks.
                    if (this.elasticity < 10) {
                        this.layer1.drawFrame(this.elasticity / 2, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        if ((item = (MovingSprite) this.particles.get(i)).referenceX < 2) {
                            this.layer2.drawFrame(item.elasticity / 2 % this.layer2.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                        } else {
                            this.layer3.drawFrame(item.elasticity / 2 % this.layer3.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                        }
                    }

                    return;
                case 49:
                    // drawLayer receives trailCount as its frame argument and the effect's own
                    // position.
                    this.drawLayer(canvas, this.layer1, this.trailCount, this.velocityX, this.velocityY);
                    return;
                case 51:
                    // Until totalTime, layer2 loops by tick, and an optional layer1 adds a random
                    // frame on top of it on each paint.
                    if (this.elasticity < this.totalTime) {
                        this.layer2.drawFrame(this.elasticity % this.layer2.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                        if (this.layer1 != null) {
                            this.layer1.drawFrame(MathUtil.nextInt(this.layer1.elements), this.velocityX, this.velocityY, this.direction, 3, canvas);
                            return;
                        }
                    }
                    break;
                case 54:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // variant picks each child's frame rule. Variants 1, 3, 10, 11 and 12 show
                        // fixed frame 3, and 4 to 7 loop inside group row trailCount. Variant 8
                        // alternates children between rows 2 and 3 by index parity, and 9
                        // alternates between rows trailCount and trailCount + 1. Every other
                        // variant loops over all of layer1.
                        if (this.variant != 1 && this.variant != 3 && this.variant != 10 && this.variant != 11 && this.variant != 12) {
                            if (this.variant >= 4 && this.variant <= 7) {
                                this.layer1.drawCell(this.trailCount * this.layer1.framesPerGroup + item.elasticity % this.layer1.framesPerGroup, item.velocityX, item.velocityY, this.direction, 3, canvas);
                            } else if (this.variant == 8) {
                                this.layer1.drawCell((2 + i % 2) * this.layer1.framesPerGroup + item.elasticity % this.layer1.framesPerGroup, item.velocityX, item.velocityY, this.direction, 3, canvas);
                            } else if (this.variant == 9) {
                                this.layer1.drawCell((this.trailCount + i % 2) * this.layer1.framesPerGroup + item.elasticity % this.layer1.framesPerGroup, item.velocityX, item.velocityY, this.direction, 3, canvas);
                            } else {
                                this.layer1.drawFrame(item.elasticity % this.layer1.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                            }
                        } else {
                            this.layer1.drawFrame(3, item.velocityX, item.velocityY, this.direction, 3, canvas);
                        }
                    }

                    // extraSprites are drawn after the main children, and only when layer2 exists;
                    // with layer2 null the branch breaks out instead.
                    if (this.layer2 != null) {
                        for (int i = 0; i < this.extraSprites.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.extraSprites.get(i);
                            this.layer2.drawFrame(item.elasticity / 2 % this.layer2.elements, item.velocityX, item.velocityY, this.direction, 33, canvas);
                        }
                        return;
                    }
                    break;
                case 56:
                    // Ticks 0 to 2 play frames 0, 1, 2 at (dx, dy). From tick 3 it switches to
                    // velocityX and velocityY and plays backwards: 5 - elasticity gives frames 2,
                    // 1, 0 on ticks 3, 4, 5.
                    if (this.elasticity < 3) {
                        this.layer1.drawFrame(this.elasticity, this.dx, this.dy, this.direction, 33, canvas);
                        return;
                    }

                    this.layer1.drawFrame(5 - this.elasticity, this.velocityX, this.velocityY, this.direction, 33, canvas);
                    return;
                case 59:
                case 107:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Each child shows the fixed frame stored in its referenceX.
                        this.layer1.drawFrame(item.referenceX, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 60:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer1.drawFrame(item.referenceX, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    // Variant 2 lets layer2 run for as many ticks as it has elements; other
                    // variants stop it after six ticks.
                    if (this.variant == 2) {
                        if (this.elasticity < this.layer2.elements) {
                            this.layer2.drawFrame(this.elasticity / this.bounceSpeed % this.layer2.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                            return;
                        }
                        break;
                    }

                    if (this.elasticity < 6) {
                        this.layer2.drawFrame(this.elasticity / this.bounceSpeed % this.layer2.elements, this.velocityX, this.velocityY, this.direction, 3, canvas);
                        return;
                    }
                    break;
                case 62:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        int frame = (item = (MovingSprite) this.particles.get(i)).referenceX;
                        // For the last ticks before totalTime, each child's frame jumps by 3. With
                        // totalTime 20 and referenceX 1, ticks 17 onward show frame 4.
                        if (this.elasticity > this.totalTime - 4) {
                            frame += 3;
                        }

                        this.layer1.drawFrame(frame, item.velocityX, item.velocityY, this.direction, 3, canvas);
                    }

                    return;
                case 63:
                    this.drawFrameState(canvas);
                    return;
                case 64:
                    // Draws the same frame twice at one position, with direction 0 and direction
                    // 2. The frame is not wrapped, so layer1 needs a frame for each value of
                    // elasticity / bounceSpeed reached.
                    this.layer1.drawFrame(this.elasticity / this.bounceSpeed, this.velocityX, this.velocityY, 0, 3, canvas);
                    this.layer1.drawFrame(this.elasticity / this.bounceSpeed, this.velocityX, this.velocityY, 2, 3, canvas);
                    return;
                case 66: {
                    // Within the block at variant * 3, cell 1 shows on ticks 0 and 1 and cell 0 in
                    // the middle. Over the last four ticks the frame is 2 - (totalTime -
                    // elasticity) / 2. With totalTime 20, ticks 17 and 18 give frame 1 and ticks
                    // 19 and 20 give frame 2.
                    int frame = 0;
                    if (this.elasticity < 2) {
                        frame = 1;
                    } else if (this.elasticity > this.totalTime - 4) {
                        frame = 2 - (this.totalTime - this.elasticity) / 2;
                    }

                    this.layer1.drawCell(this.variant * 3 + frame, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                }
                case 69:
                case 70:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Children keep only a vertical offset: x comes from someTarget, and y is
                        // someTarget's y plus the child's velocityY.
                        this.layer1.drawFrame(item.referenceX, this.someTarget.velocityX, this.someTarget.velocityY + item.velocityY, this.direction, 33, canvas);
                    }

                    return;
                case 72:
                    // The absolute value of variant is the fixed frame shown.
                    this.layer1.drawFrame(MathUtil.abs(this.variant), this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 73:
                    // Branches 73 and 74 each draw a straight line from the effect's position to
                    // (dx, dy), differing only in the value passed to setColor.
                    canvas.setColor(0);
                    canvas.drawLine(this.velocityX, this.velocityY, this.dx, this.dy);
                    return;
                case 74:
                    canvas.setColor(-1);
                    canvas.drawLine(this.velocityX, this.velocityY, this.dx, this.dy);
                    return;
                case 75:
                case 78:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        // Children with referenceX 0 loop on layer2 and the rest loop on layer3.
                        // The main sprite alternates frames 0 and 1 every two ticks and keeps
                        // going until ten ticks past totalTime.
                        if ((item = (MovingSprite) this.particles.get(i)).referenceX == 0) {
                            this.layer2.drawFrame(item.elasticity % this.layer2.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                        } else {
                            this.layer3.drawFrame(item.elasticity % this.layer3.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                        }
                    }

                    if (this.elasticity < this.totalTime + 10) {
                        this.layer1.drawFrame(this.elasticity / 2 % 2, this.velocityX, this.velocityY, 0, 3, canvas);
                        return;
                    }
                    break;
                case 76:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        // Same split as 75, but between layer1 and layer2, and with no main
                        // sprite.
                        if ((item = (MovingSprite) this.particles.get(i)).referenceX == 0) {
                            this.layer1.drawFrame(item.elasticity % this.layer1.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                        } else {
                            this.layer2.drawFrame(item.elasticity % this.layer2.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                        }
                    }

                    return;
                case 79:
                    // Blinks on odd ticks up to tick 6, so ticks 1, 3 and 5 draw nothing, then
                    // shows frame trailCount steadily. Branch 177 behaves the same way.
                    if (this.elasticity <= 6 && this.elasticity % 2 != 0) {
                        break;
                    }

                    this.layer1.drawFrame(this.trailCount, this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                case 82:
                    // layer2 loops three frames ahead of the tick-based frame, and layer1 adds a
                    // burst on top for the first four ticks.
                    this.layer2.drawFrame((this.elasticity / this.bounceSpeed + 3) % this.layer2.elements, this.velocityX, this.velocityY, this.direction, 33, canvas);
                    if (this.elasticity < 4) {
                        this.layer1.drawFrame(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 33, canvas);
                        return;
                    }
                    break;
                case 83:
                    if (this.elasticity < 6) {
                        // For six ticks a layer2 frame is drawn at someTarget's position, raised
                        // by half its height. The children then follow someTarget as in 69.
                        this.layer2.drawFrame(this.elasticity, this.someTarget.velocityX, this.someTarget.velocityY - this.someTarget.height / 2, this.direction, 3, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer1.drawFrame(item.referenceX, this.someTarget.velocityX, this.someTarget.velocityY + item.velocityY, this.direction, 33, canvas);
                    }

                    return;
                case 84:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Each child's hoverAmplitude is used as its direction argument.
                        this.layer1.drawFrame(item.referenceX, item.velocityX, item.velocityY, item.hoverAmplitude, 3, canvas);
                    }

                    return;
                case 85:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        Motion motion;
                        if ((motion = (Motion) this.particles.get(i)) != null) {
                            // Each Motion's lifetime picks its look. Below 4 it draws a layer1
                            // frame and below 8 a layer2 frame, both chosen by targetX and placed
                            // at the 1000-scaled position. From 8 on it draws the same coloured
                            // line as branch 30.
                            if (motion.lifetime < 4) {
                                this.layer1.drawFrame(motion.targetX % this.layer1.elements, motion.velocityX / 1000, motion.velocityY / 1000, 0, 3, canvas);
                            } else if (motion.lifetime < 8) {
                                this.layer2.drawFrame(motion.targetX % this.layer2.elements, motion.velocityX / 1000, motion.velocityY / 1000, 0, 3, canvas);
                            } else {
                                int color = 0;
                                if (i / 2 < this.colors.length) {
                                    color = this.colors[i / 2];
                                }

                                canvas.setColor(color);
                                canvas.drawLine(motion.velocityX / 1000, motion.velocityY / 1000, motion.acceleration / 1000, motion.wallRestitution / 1000);
                                if (motion.collisionEnabled) {
                                    canvas.drawLine(motion.velocityX / 1000 + 1, motion.velocityY / 1000, motion.acceleration / 1000 + 1, motion.wallRestitution / 1000);
                                }
                            }
                        }
                    }

                    return;
                case 87:
                    // Always cell 2 of the variant's block of three, drawn at 100-scaled
                    // coordinates.
                    this.layer1.drawFrame(this.variant * 3 + 2, this.velocityX / 100, this.velocityY / 100, this.direction, 3, canvas);
                    return;
                case 88:
                    // Instead of drawFrame, this cuts frame pattern[elasticity] straight out of
                    // layer1's image, treating the image as frames of width pixels laid side by
                    // side. The draw is skipped when the image is null.
                    if (this.elasticity < this.pattern.length && this.layer1.getImage() != null) {
                        canvas.drawRegion(this.layer1.getImage(), this.pattern[this.elasticity] * this.layer1.width, 0, this.layer1.width, this.layer1.height, 0, this.velocityX, this.velocityY, 33);
                        return;
                    }
                    break;
                case 91:
                case 92:
                    // Plays the pattern table once and draws nothing after elasticity reaches its
                    // length.
                    if (this.elasticity < this.pattern.length) {
                        this.layer1.drawFrame(this.pattern[this.elasticity], this.velocityX, this.velocityY, this.direction, 3, canvas);
                        return;
                    }
                    break;
                case 93:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer1.drawFrame(item.referenceX, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 96:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        Particle particle = (Particle) this.particles.get(i);
                        // All particles share one frame taken from the effect's tick, changing
                        // every three ticks over frames 0 to 2.
                        this.layer1.drawFrame(this.elasticity / 3 % 3, particle.x, particle.y, 0, 3, canvas);
                    }

                    return;
                case 97:
                    // Odd ticks show layer2 and even ticks show layer1, so the two alternate on
                    // every paint.
                    if (this.elasticity % 2 == 1) {
                        this.layer2.drawFrame(0, this.velocityX, this.velocityY, this.direction, 33, canvas);
                        return;
                    }

                    this.layer1.drawFrame(0, this.velocityX, this.velocityY, this.direction, 33, canvas);
                    return;
                case 98:
                    // layer1 cells 0 to 3 each hold for three ticks over the first twelve ticks,
                    // while children loop over five layer2 frames.
                    if (this.elasticity < 12) {
                        this.layer1.drawCell(this.elasticity / 3, this.velocityX, this.velocityY, 0, 33, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer2.drawFrame(item.elasticity % 5, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 99:
                    // The layer2 cell and the layer1 frame advance together, one step every two
                    // ticks, for eight ticks; after that only the layer3 children remain.
                    if (this.elasticity < 8) {
                        this.layer2.drawCell(this.elasticity / 2, this.velocityX, this.velocityY, 0, 33, canvas);
                        this.layer1.drawFrame(this.elasticity / 2, this.velocityX, this.velocityY, 0, 33, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer3.drawFrame(item.elasticity % 5, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 101:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Children are offset from someTarget. If someTarget is null nothing is
                        // drawn, though the loop still runs.
                        if (this.someTarget != null) {
                            this.layer1.drawFrame(item.elasticity, this.someTarget.velocityX + item.velocityX, this.someTarget.velocityY + item.velocityY, 0, 3, canvas);
                        }
                    }

                    return;
                case 102:
                    // Three stages, each step lasting two ticks. Ticks 0 to 9 loop layer1 and
                    // ticks 10 to 25 cycle layer2 frames 0 to 2. From tick 26 on, layer2 frames 3
                    // and 4 alternate.
                    if (this.elasticity < 10) {
                        this.layer1.drawFrame(this.elasticity / 2 % this.layer1.elements, this.velocityX, this.velocityY, 0, 3, canvas);
                        return;
                    }

                    if (this.elasticity < 26) {
                        this.layer2.drawFrame(this.elasticity / 2 % 3, this.velocityX, this.velocityY, 0, 3, canvas);
                        return;
                    }

                    this.layer2.drawFrame(3 + this.elasticity / 2 % 2, this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                case 103:
                    // Unlike 91, this also requires elasticity to be non-negative before indexing
                    // pattern.
                    if (this.elasticity < this.pattern.length && this.elasticity >= 0) {
                        this.layer1.drawFrame(this.pattern[this.elasticity], this.velocityX, this.velocityY, this.direction, 33, canvas);
                        return;
                    }
                    break;
                case 104:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // x is relative to Screen2.pendingDialog's velocityX while y stays
                        // absolute. Branch 104 takes each child's frame from its elasticity, and
                        // 105 takes it from its referenceX.
                        this.layer1.drawFrame(item.elasticity, Screen2.pendingDialog.velocityX + item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 105:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer1.drawFrame(item.referenceX, Screen2.pendingDialog.velocityX + item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 106:
                    // A plain loop stepping every two ticks, drawn with the fifth argument 33.
                    this.layer1.drawFrame(this.elasticity / 2 % this.layer1.elements, this.velocityX, this.velocityY, 0, 33, canvas);
                    return;
                case 108:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        // variant << 2 equals variant * 4, so each variant owns a block of four
                        // cells and referenceX picks within it. A non-zero hoverAmplitude sends
                        // the child to layer2.
                        if ((item = (MovingSprite) this.particles.get(i)).hoverAmplitude != 0) {
                            this.layer2.drawCell(item.referenceX + (this.variant << 2), item.velocityX, item.velocityY, 0, 3, canvas);
                        } else {
                            this.layer1.drawCell(item.referenceX + (this.variant << 2), item.velocityX, item.velocityY, 0, 3, canvas);
                        }
                    }

                    return;
                case 109:
                    this.layer1.drawFrame(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 0, canvas);
                    return;
                case 110:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        // Children with subIndex 1 use layer2 with blocks of three cells per
                        // variant; the rest use layer1 with blocks of four. Variant 2 with
                        // referenceX 1 gives cell 7 on layer2, or cell 9 on layer1.
                        if ((item = (MovingSprite) this.particles.get(i)).subIndex == 1) {
                            this.layer2.drawCell(this.variant * 3 + item.referenceX, item.velocityX, item.velocityY, 0, 3, canvas);
                        } else {
                            this.layer1.drawCell((this.variant << 2) + item.referenceX, item.velocityX, item.velocityY, 0, 3, canvas);
                        }
                    }

                    return;
                case 111:
                    // Five copies of layer1 frame 0 are stacked upward, each layer1.height higher
                    // than the last and starting 5 pixels below the anchor. Each copy's direction
                    // is twice a fresh random value, so the copies are flipped independently.
                    for (int i = 0; i < 5; ++i) {
                        this.layer1.drawFrame(0, this.velocityX, this.velocityY - i * this.layer1.height + 5, MathUtil.nextInt(2) << 1, 33, canvas);
                    }

                    // layer3 animates 9 pixels below the anchor. Children are then drawn on layer2
                    // at offsets from the effect's position, not at absolute positions.
                    this.layer3.drawFrame(this.elasticity / 2 % this.layer3.elements, this.velocityX, this.velocityY + 9, 0, 33, canvas);

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer2.drawCell(item.referenceX, this.velocityX + item.velocityX, this.velocityY + item.velocityY, this.direction, 33, canvas);
                    }

                    return;
                case 112:
                    // The cell is trailCount within the variant's block of four.
                    this.layer1.drawCell((this.variant << 2) + this.trailCount, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 113:
                    // Children are drawn from last to first, so earlier items end up on top. Their
                    // positions are at 1000 times pixel scale, and each cell comes from group row
                    // referenceX, stepping every three ticks.
                    for (int i = this.particles.size() - 1; i >= 0; --i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer2.drawCell(item.referenceX * this.layer2.framesPerGroup + item.elasticity / 3 % this.layer2.framesPerGroup, item.velocityX / 1000, item.velocityY / 1000, 0, 33, canvas);
                    }

                    // The main layer1 frame steps every three ticks and stops once it runs past
                    // the layer's frames.
                    if (this.elasticity / 3 < this.layer1.elements) {
                        this.layer1.drawFrame(this.elasticity / 3, this.velocityX, this.velocityY, this.direction, 33, canvas);
                        return;
                    }
                    break;
                case 115:
                    // layer2 frame 0 is drawn first, as a backdrop under the children.
                    this.layer2.drawFrame(0, this.velocityX, this.velocityY, 0, 33, canvas);

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer1.drawFrame(item.referenceX, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 116:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer1.drawFrame(item.elasticity % this.layer1.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 117:
                    // Frame 0 except on the last two ticks: tick totalTime - 1 shows frame 1 and
                    // tick totalTime shows frame 0.
                    if (this.elasticity > this.totalTime - 2 && this.elasticity <= this.totalTime) {
                        this.layer1.drawFrame(this.totalTime - this.elasticity, this.velocityX, this.velocityY, 0, 3, canvas);
                        return;
                    }

                    this.layer1.drawFrame(0, this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                case 119:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        // Each child looks up its cell in pattern by its own elasticity and
                        // disappears once it runs past the table.
                        if ((item = (MovingSprite) this.particles.get(i)).elasticity < this.pattern.length) {
                            this.layer1.drawCell(this.pattern[item.elasticity], item.velocityX, item.velocityY, 0, 3, canvas);
                        }
                    }

                    return;
                case 120:
                    if (this.elasticity < 10) {
                        this.layer1.drawFrame(this.elasticity / 2, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        // As in 48, but with group rows: startY picks the row, and the frame loops
                        // inside it every two ticks.
                        if ((item = (MovingSprite) this.particles.get(i)).referenceX < 2) {
                            this.layer2.drawCell(item.startY * this.layer2.framesPerGroup + item.elasticity / 2 % this.layer2.framesPerGroup, item.velocityX, item.velocityY, 0, 3, canvas);
                        } else {
                            this.layer3.drawCell(item.startY * this.layer3.framesPerGroup + item.elasticity / 2 % this.layer3.framesPerGroup, item.velocityX, item.velocityY, 0, 3, canvas);
                        }
                    }

                    return;
                case 121:
                    // Here pattern holds colours. trailCount follows elasticity / 2, clamped to
                    // the last entry, so with 7 colours the last is reached at tick 12 and held
                    // afterwards. Painting writes trailCount, so later readers see the value set
                    // here.
                    this.trailCount = this.elasticity / 2;
                    if (this.trailCount >= this.pattern.length) {
                        this.trailCount = this.pattern.length - 1;
                    }

                    // From tick 10 on, odd ticks skip the fill, so the colour flashes.
                    if (this.elasticity >= 10 && this.elasticity % 2 != 0) {
                        break;
                    }

                    canvas.setColor(this.pattern[this.trailCount]);
                    // Fills a rectangle of the screen's size starting at pendingDialog's position.
                    canvas.fillRect(Screen2.pendingDialog.velocityX, Screen2.pendingDialog.velocityY, GameScreen.screenWidth, GameScreen.screenHeight);
                    return;
                case 122:
                    // The cell index is not wrapped, so layer1 needs a cell for each value of
                    // elasticity / bounceSpeed reached.
                    this.layer1.drawCell(this.elasticity / this.bounceSpeed, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 123:
                    this.layer1.drawCell(this.variant * this.layer1.framesPerGroup + this.elasticity / this.bounceSpeed, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 124:
                    // Entry 5 is not drawn as a cell; it draws two 30 by 21 regions of layer1's
                    // image, 15 pixels left and right of the anchor. Other entries are drawn as
                    // cells. There is no range check, so pattern must cover every tick painted.
                    if (this.pattern[this.elasticity] == 5) {
                        if (this.layer1.getImage() != null) {
                            canvas.drawRegion(this.layer1.getImage(), 0, 0, 30, 21, 0, this.velocityX - 15, this.velocityY, 3);
                            canvas.drawRegion(this.layer1.getImage(), 19, 0, 30, 21, 0, this.velocityX + 15, this.velocityY, 3);
                            return;
                        }
                        break;
                    }

                    this.layer1.drawCell(this.pattern[this.elasticity], this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                case 125: {
                    int x = this.velocityX;
                    // During ticks 0 to 2 and 11 to 13, x gets a random signed offset from
                    // MathUtil.nextSignedInt(3), which makes the sprite shake.
                    if (this.elasticity < 3 || this.elasticity > 10 && this.elasticity < 14) {
                        x += MathUtil.nextSignedInt(3);
                    }

                    this.layer1.drawCell(this.pattern[this.elasticity], x, this.velocityY, 0, 33, canvas);
                    return;
                }
                case 126:
                    // currentFlags of 0 or 3 draws frame trailCount * 2; any other value draws the
                    // odd frame after it.
                    if (this.currentFlags != 0 && this.currentFlags != 3) {
                        this.layer1.drawFrame((this.trailCount << 1) + 1, this.velocityX / 100, this.velocityY / 100, this.direction, 3, canvas);
                    } else {
                        this.layer1.drawFrame(this.trailCount << 1, this.velocityX / 100, this.velocityY / 100, this.direction, 3, canvas);
                    }

                    // Only when trailCount is 1 is a layer2 frame drawn at currentX and currentY.
                    // trailCount / 2 is 0 in that case, so the frame is always layer2's frame 0.
                    if (this.trailCount == 1) {
                        this.layer2.drawFrame(this.trailCount / 2 % this.layer2.elements, this.currentX, this.currentY, this.direction, 3, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        Particle particle;
                        // Particles with lifetime 0 animate on layer2 by their age, and those with
                        // lifetime 1 show layer3 frame 0. Particles with any other lifetime are
                        // not drawn.
                        if ((particle = (Particle) this.particles.get(i)).lifetime == 0) {
                            this.layer2.drawFrame(particle.age / 2 % this.layer2.elements, particle.x, particle.y, this.direction, 3, canvas);
                        }

                        if (particle.lifetime == 1) {
                            this.layer3.drawFrame(0, particle.x, particle.y, this.direction, 3, canvas);
                        }
                    }

                    return;
                case 127: {
                    int y = this.velocityY;
                    // heights lifts the sprite by a per-tick amount while the table lasts; after
                    // that it sits at velocityY.
                    if (this.elasticity < this.heights.length) {
                        y -= this.heights[this.elasticity];
                    }

                    // When variant % 10 is 4, 5, 6, 8 or 9, the sprite alternates every three
                    // ticks between cell trailCount * 2 and the cell after it; other values hold
                    // the even cell. With variant 14, trailCount 1 and tick 4, the cell is 2 + (4
                    // / 3) % 2 = 3.
                    if (this.variant % 10 > 3 && this.variant % 10 != 7) {
                        this.layer1.drawCell((this.trailCount << 1) + this.elasticity / 3 % 2, this.velocityX, y, 0, 3, canvas);
                        return;
                    }

                    this.layer1.drawCell(this.trailCount << 1, this.velocityX, y, 0, 3, canvas);
                    return;
                }
                case 128:
                    // Even frame trailCount * 2, drawn at 100-scaled coordinates.
                    this.layer1.drawFrame(this.trailCount << 1, this.velocityX / 100, this.velocityY / 100, this.direction, 3, canvas);
                    return;
                case 130:
                    // Branches 130 and 131 both follow someTarget and draw nothing when it is
                    // null. Branch 131 loops cells from 3 onward, 4 pixels below the target.
                    if (this.someTarget != null) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MovingSprite item = (MovingSprite) this.particles.get(i);
                            this.layer1.drawCell(item.referenceX, this.someTarget.velocityX + item.velocityX, this.someTarget.velocityY + item.velocityY, 0, 33, canvas);
                        }

                        return;
                    }
                    break;
                case 131:
                    if (this.someTarget != null) {
                        this.layer1.drawCell(3 + this.elasticity / 2 % this.layer1.framesPerGroup, this.someTarget.velocityX, this.someTarget.velocityY + 4, 0, 33, canvas);
                        return;
                    }
                    break;
                case 132:
                    // Variant 1 flickers at random among the first three cells of its row; other
                    // variants count down cells 3, 2, 1, 0 over ticks 0 to 3.
                    if (this.variant == 1) {
                        this.layer1.drawCell(this.variant * this.layer1.framesPerGroup + MathUtil.nextInt(3), this.velocityX, this.velocityY, 0, 3, canvas);
                        return;
                    }

                    this.layer1.drawCell(this.variant * this.layer1.framesPerGroup + (3 - this.elasticity), this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                case 133: {
                    // Frame 0 for the first two ticks and from tick totalTime - 2 on, and frame 1
                    // in between. With totalTime 10, ticks 2 to 7 show frame 1.
                    int frame = 1;
                    if (this.elasticity < 2 || this.elasticity > this.totalTime - 3) {
                        frame = 0;
                    }

                    this.layer1.drawFrame(frame, this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                }
                case 134:
                    // Same window as 133. Inside it, layer2 adds a random cell from the variant's
                    // row, offset 38 pixels left and 40 up, drawn with fifth argument 0.
                    if (this.elasticity >= 2 && this.elasticity <= this.totalTime - 3) {
                        this.layer1.drawFrame(1, this.velocityX, this.velocityY, 0, 3, canvas);
                        this.layer2.drawCell(this.variant * this.layer2.framesPerGroup + MathUtil.nextInt(3), this.velocityX - 38, this.velocityY - 40, 0, 0, canvas);
                        return;
                    }

                    this.layer1.drawFrame(0, this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                case 136:
                    // Each tick draws every cell listed in grid[elasticity] at the same point, one
                    // over another. Once elasticity passes the end of grid, nothing is drawn.
                    if (this.elasticity < this.grid.length) {
                        for (int i = 0; i < this.grid[this.elasticity].length; ++i) {
                            this.layer1.drawCell(this.grid[this.elasticity][i], this.velocityX, this.velocityY, 0, 3, canvas);
                        }

                        return;
                    }
                    break;
                case 137:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Children change frame every four ticks.
                        this.layer1.drawFrame(item.elasticity / 4 % this.layer1.elements, item.velocityX, item.velocityY, this.direction, 33, canvas);
                    }

                    return;
                case 138:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // referenceX * 4 picks a block of cells, and the child's elasticity
                        // wrapped by all of layer1's elements is added to it.
                        this.layer1.drawCell((item.referenceX << 2) + item.elasticity % this.layer1.elements, item.velocityX, item.velocityY, this.direction, 3, canvas);
                    }

                    return;
                case 139:
                    // There is no bounds check, so pattern must cover every painted tick; negative
                    // entries draw nothing.
                    if (this.pattern[this.elasticity] >= 0) {
                        this.layer1.drawCell(this.pattern[this.elasticity], this.velocityX, this.velocityY, 0, 33, canvas);
                        return;
                    }
                    break;
                case 140:
                case 167: {
                    // start from a random item so the drawing order varies between frames
                    int start = MathUtil.nextInt(2);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        int index;
                        // Rotates the order by start: with three items and start 1, the order is
                        // 1, 2, 0. This single wrap to 0 gives a full rotation when start is 0 or
                        // 1.
                        if ((index = i + start) >= this.particles.size()) {
                            index = 0;
                        }

                        MovingSprite item;
                        // Children with referenceX 1 draw a random cell from 0 to 2 on layer1, but
                        // only in phase 140; in phase 167 they are hidden. From tick totalTime - 1
                        // on, the cell is fixed at 3. trailCount is overwritten for every child.
                        if ((item = (MovingSprite) this.particles.get(index)).referenceX == 1) {
                            if (this.elasticity > this.totalTime - 2) {
                                this.trailCount = 3;
                            } else {
                                this.trailCount = MathUtil.nextInt(3);
                            }

                            if (this.phase == 140) {
                                this.layer1.drawCell(this.trailCount, item.velocityX, item.velocityY, 0, 33, canvas);
                            }
                        } else {
                            if (this.elasticity > this.totalTime - 2) {
                                this.trailCount = 3;
                            } else {
                                this.trailCount = MathUtil.nextInt(3);
                            }

                            int offsetX = 0;
                            int offsetY = 0;
                            // Phase 167 moves the layer2 children 10 pixels down and 10 pixels
                            // sideways: right for direction 0, left for direction 2, and not at
                            // all for other directions.
                            if (this.phase == 167) {
                                if (this.direction == 0) {
                                    offsetX = 10;
                                } else if (this.direction == 2) {
                                    offsetX = -10;
                                }

                                offsetY = 10;
                            }

                            this.layer2.drawCell(this.trailCount, item.velocityX + offsetX, item.velocityY + offsetY, 0, 33, canvas);
                        }
                    }

                    return;
                }
                case 141:
                    // The four-step loop draws steps 2 and 3 through drawCell and steps 0 and 1
                    // through drawFrameRaw.
                    if (this.elasticity / this.bounceSpeed % 4 > 1) {
                        this.layer1.drawCell(this.elasticity / this.bounceSpeed % 4, this.velocityX, this.velocityY, this.direction, 33, canvas);
                        return;
                    }

                    this.layer1.drawFrameRaw(this.elasticity / this.bounceSpeed % 4, this.velocityX, this.velocityY, this.direction, 33, canvas);
                    return;
                case 142:
                    if (this.elasticity < this.pattern.length && this.layer1.getImage() != null) {
                        // Like 88, but entry 4 draws only the bottom half of that frame. With
                        // height 21 the region starts 11 pixels down (21 - 10) and is 10 pixels
                        // high.
                        if (this.pattern[this.elasticity] == 4) {
                            canvas.drawRegion(this.layer1.getImage(), this.pattern[this.elasticity] * this.layer1.width, this.layer1.height - this.layer1.height / 2, this.layer1.width, this.layer1.height / 2, 0, this.velocityX, this.velocityY, 33);
                            return;
                        }

                        canvas.drawRegion(this.layer1.getImage(), this.pattern[this.elasticity] * this.layer1.width, 0, this.layer1.width, this.layer1.height, 0, this.velocityX, this.velocityY, 33);
                        return;
                    }
                    break;
                case 146:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Children cycle frames 3, 4, 5 at 1000-scaled coordinates.
                        this.layer1.drawFrame(3 + item.elasticity % 3, item.velocityX / 1000, item.velocityY / 1000, this.direction, 3, canvas);
                    }

                    return;
                case 147:
                    this.drawLayers(canvas);
                    return;
                case 148:
                    this.layer1.drawCell(0, this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                case 149:
                    // Loops like the shared group at the top, but through drawCell and with fifth
                    // argument 33.
                    this.layer1.drawCell(this.elasticity / this.bounceSpeed % this.layer1.elements, this.velocityX, this.velocityY, this.direction, 33, canvas);
                    return;
                case 151:
                    // Loops inside the variant's group row.
                    this.layer1.drawCell(this.variant * this.layer1.framesPerGroup + this.elasticity / this.bounceSpeed % this.layer1.framesPerGroup, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 152:
                    // The modulo makes pattern repeat for as long as the effect lives; negative
                    // entries leave a gap on that tick.
                    if (this.pattern[this.elasticity % this.pattern.length] >= 0) {
                        this.layer1.drawFrame(this.pattern[this.elasticity % this.pattern.length], this.velocityX, this.velocityY, this.direction, 33, canvas);
                        return;
                    }
                    break;
                case 153:
                    // Draws layer1 frame trailCount, then a random layer2 frame 4 pixels higher.
                    // Each child is then drawn only when nextInt(2) returns 0, using a random cell
                    // from the block of four picked by its referenceX.
                    this.layer1.drawFrame(this.trailCount, this.velocityX, this.velocityY, 0, 33, canvas);
                    this.layer2.drawFrame(MathUtil.nextInt(4), this.velocityX, this.velocityY - 4, 0, 33, canvas);

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (MathUtil.nextInt(2) == 0) {
                            this.layer3.drawCell(MathUtil.nextInt(4) + (item.referenceX << 2), item.velocityX, item.velocityY, this.direction, 3, canvas);
                        }
                    }

                    return;
                case 154:
                    // The colour advances one entry per tick. Each child is then joined to the
                    // next and the last back to the first, drawing a closed outline; with a single
                    // child the line starts and ends at the same point.
                    canvas.setColor(this.colors[this.elasticity % this.colors.length]);

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite current = (MovingSprite) this.particles.get(i);
                        MovingSprite next;
                        if (i < this.particles.size() - 1) {
                            next = (MovingSprite) this.particles.get(i + 1);
                        } else {
                            next = (MovingSprite) this.particles.get(0);
                        }

                        canvas.drawLine(current.velocityX, current.velocityY, next.velocityX, next.velocityY);
                    }

                    return;
                case 155:
                    // Sets the colour as in 154, then draws cells instead of lines. Each cell is
                    // the child's elasticity modulo 9 plus the effect tick wrapped by layer1's
                    // elements.
                    canvas.setColor(this.colors[this.elasticity % this.colors.length]);

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        this.layer1.drawCell(item.elasticity % 9 + this.elasticity % this.layer1.elements, item.velocityX, item.velocityY, 0, 3, canvas);
                    }

                    return;
                case 156:
                    // MainCanvas.worldMode is used as the frame, drawn currentY pixels below the
                    // effect's position.
                    this.layer1.drawFrame(MainCanvas.worldMode, this.velocityX, this.velocityY + this.currentY, this.direction, 33, canvas);
                    return;
                case 157:
                    // Ticks 0 to 9 loop cells 0 to 2, two ticks each. From tick 10 it advances one
                    // cell every two ticks starting at cell 3, so tick 12 shows cell 4.
                    if (this.elasticity >= 10) {
                        this.layer1.drawCell(3 + (this.elasticity - 10) / 2, this.velocityX, this.velocityY, this.direction, 33, canvas);
                        return;
                    }

                    this.layer1.drawCell(this.elasticity / 2 % 3, this.velocityX, this.velocityY, this.direction, 33, canvas);
                    return;
                case 158:
                    // Up to tick 34, a layer2 frame sits at currentX and currentY, shifted by -3
                    // times facing. layer1 loops every three ticks, 5 pixels down. Until tick 29,
                    // layer4 flickers through random frames, shifted by -13 times facing and
                    // rising one pixel every eight ticks. Children then draw as in 153.
                    if (this.elasticity < 35) {
                        this.layer2.drawFrame(0, this.currentX - this.facing * 3, this.currentY + 12, this.direction, 33, canvas);
                    }

                    this.layer1.drawFrame(this.elasticity / 3 % this.layer1.elements, this.velocityX, this.velocityY + 5, this.direction, 33, canvas);
                    if (this.elasticity < 30) {
                        this.layer4.drawFrame(MathUtil.nextInt(4), this.currentX - this.facing * 13, this.currentY + 6 - this.elasticity / 8, this.direction, 3, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        if (MathUtil.nextInt(2) == 0) {
                            this.layer3.drawCell(MathUtil.nextInt(4) + (item.referenceX << 2), item.velocityX, item.velocityY, this.direction, 3, canvas);
                        }
                    }

                    return;
                case 160:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        // Destroyed children are skipped, and each live child's hoverAmplitude is
                        // used as its direction.
                        if (!(item = (MovingSprite) this.particles.get(i)).destroyed) {
                            this.layer1.drawCell(this.variant * this.layer1.framesPerGroup + item.referenceX, item.velocityX, item.velocityY, item.hoverAmplitude, 3, canvas);
                        }
                    }

                    return;
                case 161:
                    // Before tick 20 - delay, a layer1 cell shows. For the next rowCount ticks the
                    // layer2 cell comes from grid[offsetY2] at column elasticity - (20 - delay),
                    // and after that neither is drawn. With delay 4 and rowCount 3, ticks 0 to 15
                    // show layer1 and ticks 16, 17, 18 show columns 0, 1, 2.
                    if (this.elasticity < 20 - this.delay) {
                        this.layer1.drawCell(this.variant * this.layer1.framesPerGroup + this.trailCount, this.velocityX, this.velocityY, 0, 3, canvas);
                    } else if (this.elasticity < 20 + this.rowCount - this.delay) {
                        this.layer2.drawCell(this.variant * this.layer2.framesPerGroup + this.grid[this.offsetY2][this.elasticity - (20 - this.delay)], this.velocityX, this.velocityY, 0, 3, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item = (MovingSprite) this.particles.get(i);
                        // Children use 100-scaled coordinates and fixed cells from referenceX
                        // within the variant's row.
                        this.layer1.drawCell(this.variant * this.layer1.framesPerGroup + item.referenceX, item.velocityX / 100, item.velocityY / 100, 0, 3, canvas);
                    }

                    return;
                case 162:
                    // layer1 loops only between ticks 116 and 164, at the 100-scaled position.
                    if (this.elasticity > 115 && this.elasticity < 165) {
                        this.layer1.drawFrame(this.elasticity / 3 % this.layer1.framesPerGroup, this.velocityX / 100, this.velocityY / 100, this.direction, 3, canvas);
                    }

                    // From tick 20, a region of layer2's image grows downward by 15 pixels a tick
                    // from 30 pixels tall, reaching 90 at tick 24. It then stays 90 pixels tall
                    // from tick 25 on.
                    if (this.elasticity >= 20 && this.elasticity < 25) {
                        if (this.layer2.getImage() != null) {
                            canvas.drawRegion(this.layer2.getImage(), 0, 0, this.layer2.width, 30 + (this.elasticity - 20) * 15, 0, this.currentX, this.currentY, 33);
                        }
                    } else if (this.elasticity >= 25 && this.layer2.getImage() != null) {
                        canvas.drawRegion(this.layer2.getImage(), 0, 0, this.layer2.width, 90, 0, this.currentX, this.currentY, 33);
                    }

                    // layer3 loops at currentX and currentY on every paint. Until tick 59, layer4
                    // frame 0 jitters horizontally by nextSignedInt(2).
                    this.layer3.drawFrame(this.elasticity / 3 % this.layer3.framesPerGroup, this.currentX, this.currentY + 5, this.direction, 33, canvas);
                    if (this.elasticity < 60) {
                        this.layer4.drawFrame(0, this.velocityX + MathUtil.nextSignedInt(2), this.velocityY, this.direction, 3, canvas);
                        return;
                    }
                    break;
                case 163:
                    // Loops every three ticks, 6 pixels above currentX and currentY.
                    this.layer1.drawFrame(this.elasticity / 3 % this.layer1.framesPerGroup, this.currentX, this.currentY - 6, this.direction, 33, canvas);
                    return;
                // Phases 164 and 166 are listed but draw nothing.
                case 164:
                    return;
                case 165:
                    // Draws frame targetFrame at owner's position, raised by half the owner's
                    // height, so owner must be set for this phase.
                    this.layer1.drawFrame(this.targetFrame, this.owner.velocityX, this.owner.velocityY - this.owner.height / 2, 0, 3, canvas);
                    return;
                case 166:
                    return;
                case 168:
                    if (this.elasticity < 10) {
                        this.layer1.drawFrame(this.elasticity / 2, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    }

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MovingSprite item;
                        if ((item = (MovingSprite) this.particles.get(i)).referenceX < 2) {
                            this.layer2.drawCell(item.startY * this.layer2.framesPerGroup + item.elasticity / 2 % this.layer2.framesPerGroup, item.velocityX, item.velocityY, 0, 3, canvas);
                        } else {
                            this.layer3.drawCell(item.startY * this.layer3.framesPerGroup + item.elasticity / 2 % this.layer3.framesPerGroup, item.velocityX, item.velocityY, 0, 3, canvas);
                        }
                    }

                    return;
                case 169:
                    if (this.elasticity < 10) {
                        this.layer1.drawFrame(this.elasticity / 2, this.velocityX, this.velocityY, this.direction, 3, canvas);
                        return;
                    }
                    break;
                case 172:
                    // The cell steps every three ticks without wrapping, so layer1 needs enough
                    // cells for the effect's whole life.
                    this.layer1.drawCell(this.elasticity / 3, this.velocityX, this.velocityY, 0, 33, canvas);
                    return;
                case 173:
                    this.layer1.drawFrame(this.elasticity / 2, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 174:
                    // Loops at the owner's position instead of the effect's own.
                    this.layer1.drawFrame(this.elasticity / 2 % this.layer1.elements, this.owner.velocityX, this.owner.velocityY, 0, 33, canvas);
                    return;
                case 175:
                    // Drawn back to front. First layer4 animates 83 pixels below with random
                    // flipping, then layer3 frame 0 with random flipping and fifth argument 17. On
                    // even ticks layer2 follows 12 pixels down, and layer1 frame 3 goes last, on
                    // top.
                    this.layer4.drawFrame(this.elasticity / 2 % this.layer4.elements, this.velocityX, this.velocityY + 73 + 10, MathUtil.nextInt(2) << 1, 33, canvas);
                    this.layer3.drawFrame(0, this.velocityX, this.velocityY, MathUtil.nextInt(2) << 1, 17, canvas);
                    if (this.elasticity % 2 == 0) {
                        this.layer2.drawFrame(0, this.velocityX, this.velocityY + 12, this.direction, 3, canvas);
                    }

                    this.layer1.drawFrame(3, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 176:
                    // The raw elasticity is the frame, one frame per tick.
                    this.layer1.drawFrame(this.elasticity, this.velocityX, this.velocityY, this.direction, 3, canvas);
                    return;
                case 177:
                    if (this.elasticity <= 6 && this.elasticity % 2 != 0) {
                        break;
                    }

                    this.layer1.drawFrame(this.trailCount, this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                case 178:
                    // After tick 15, layer1 loops 50 pixels above (dx, dy). layer3 frame 0 marks
                    // (dx, dy) on every tick, and layer2 loops at the effect's own position.
                    if (this.elasticity > 15) {
                        this.layer1.drawFrame(this.elasticity % this.layer1.elements, this.dx, this.dy - 50, 0, 3, canvas);
                    }

                    this.layer3.drawFrame(0, this.dx, this.dy, 0, 3, canvas);
                    this.layer2.drawFrame(this.elasticity % this.layer2.elements, this.velocityX, this.velocityY, 0, 3, canvas);
                    return;
                // Phases without a case draw nothing.
                default:
                    return;
            }
        } catch (Exception ex) {
            new StringBuffer("loi End typeeff=").append(this.phase);
            // The stack trace is printed and paint returns, so the exception does not reach the
            // caller.
            ex.printStackTrace();
        }
    }

}
