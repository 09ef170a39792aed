/*
 * Renders one frame of a visual effect attached to a game actor, choosing the drawing recipe from
 * the inherited counter value. Most cases derive a frame index from the inherited stepCount, which
 * works as the animation clock, usually divided by facing and wrapped by a sprite's frameCount or
 * columns. Positions come from the inherited posX/posY, from a second anchor held in
 * accumY/spreadX or lastX/lastY, from the target or goal character, or from the entries of the
 * particles and bufferB lists. A few cases read the per-instance tables (frameSequence,
 * frameTable6, offsets, colors), and cases 121, 140 and 167 also overwrite the inherited scale
 * field while drawing. Any exception thrown while drawing is caught inside draw and printed, so
 * draw itself returns normally.
 */
package game19;

/**
 * Adds to the movement and timing state inherited from Pursuit the per-effect lists and lookup
 * tables that draw reads; this class only draws and does not advance stepCount.
 */
public final class ActorAction extends Pursuit {
    /**
     * Sub-type selector for several effect types: case 54 picks a row layout from it, cases 66,
     * 87, 108, 110, 112, 123, 132, 151, 160 and 161 multiply it into a sprite row or cell offset,
     * and cases 6, 25, 27, 40 and 60 branch on it.
     */
    private byte variant = 0;
    /**
     * Primary entity list; depending on the effect type its entries are read as Mover2, Particle
     * or Mover, so the type stored must match the cast used by that case.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Second list read only by case 54, whose entries are drawn with rightSprite when that sprite
     * is present.
     */
    private ObjectList bufferB = new ObjectList();
    /**
     * Frame offset added to the step-derived frame in cases 13 and 23; case 20 passes it as the
     * direction argument, and case 161 subtracts it from 20 to move the start of its second phase
     * earlier.
     */
    private int frameIndex = 0;
    /**
     * Row index into frameTable6 used only by case 161's second phase.
     */
    private int shapeIndex = 0;
    /**
     * Length in steps of case 161's second phase.
     */
    private int count;
    /**
     * Character the effect follows; cases 69, 70, 83, 101, 130 and 131 draw relative to its x and
     * y, and only cases 101, 130 and 131 check it for null first.
     */
    private Character target;
    /**
     * When false, case 22 draws only its particles and skips the main sprite.
     */
    private boolean enabled = true;
    /**
     * Per-step lookup table: entries are sprite frame indices in most cases, colors in case 121,
     * and a negative entry in cases 139 and 152 means nothing is drawn for that step.
     */
    private int[] frameSequence;
    /**
     * Jagged table of cell indices: in case 136 each row lists the cells layered on one step, and
     * in case 161 the row shapeIndex supplies the frames of the second phase.
     */
    private int[][] frameTable6;
    /**
     * Vertical lift per step for case 127, subtracted from posY while stepCount is inside the
     * array.
     */
    private int[] offsets;
    /**
     * Line colors: cases 30 and 85 index it by particle index divided by two, while cases 154 and
     * 155 cycle through it by stepCount.
     */
    private int[] colors;

    // Draws the effect according to its effect type.
    public final void draw(ScreenGraphics g) {
        // The whole switch runs inside this try, so an out-of-range frame table lookup, a null
        // sprite or target, or a zero facing divisor ends only this call; the catch below prints
        // the stack trace and draw returns normally.
        try {
            // Each case either returns or breaks out of the switch; a counter value with no case
            // draws nothing.
            switch (this.counter) {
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
                    // Shared single-sprite recipe: facing is the number of steps each frame is
                    // held, so with facing 2 and frameCount 4, stepCount 5 gives 5 / 2 = 2 and
                    // frame 2, while stepCount 9 gives 4 % 4 = 0 and the loop starts again.
                    this.leftSprite.paint(this.stepCount / this.facing % this.leftSprite.frameCount, this.posX,
                            this.posY, this.direction, 3, g);
                    return;
                case 2:
                    // The leftSprite burst appears only during steps 0 to 3, showing frames 0, 0,
                    // 1, 1, raised 5 pixels above the base position.
                    if (this.stepCount < 4) {
                        this.leftSprite.paint(this.stepCount / 2, this.posX, this.posY - 5, 0, 3, g);
                    }
                    // stepCount is passed without a modulo, so rightSprite must have at least as
                    // many frames as the steps for which this effect is drawn.
                    this.rightSprite.paint(this.stepCount, this.posX, this.posY, 0, 33, g);
                    return;
                case 6:
                    // Positions in this case are stored in hundredths of a pixel, which is why
                    // every coordinate below is divided by 100.
                    if (this.variant == 3) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            final Mover2 particle = (Mover2) this.particles.get(i);
                            // Cell index is spriteRow times the column count plus the particle's
                            // own tick wrapped to the row width, so each particle animates within
                            // the same row as the main sprite; it is the leftSprite column count
                            // that wraps these upSprite cells.
                            this.upSprite.paintGrid(this.spriteRow * this.leftSprite.columns + particle.ticks % this.leftSprite.columns, particle.posX / 100, particle.posY / 100, 0, 3, g);
                        }
                    }
                    // Same row-and-column scheme for the main sprite, with stepCount / facing
                    // supplying the column.
                    this.leftSprite.paintGrid(this.spriteRow * this.leftSprite.columns + this.stepCount / this.facing % this.leftSprite.columns, this.posX / 100, this.posY / 100, this.direction, 3, g);
                    if (this.rightSprite != null) {
                        // The overlay frame is chosen at random on each draw rather than from the
                        // step count.
                        this.rightSprite.paint(MathUtil.randomBelow(this.rightSprite.frameCount), this.posX / 100, this.posY / 100, this.direction, 3, g);
                    }
                    return;
                case 7:
                    // Each Particle carries its own frame in phase, and drawFrame draws it at the
                    // particle's x and y.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Particle particle2 = (Particle) this.particles.get(i);
                        this.drawFrame(g, this.leftSprite, particle2.phase, particle2.x, particle2.y);
                    }
                    return;
                case 9:
                case 45:
                case 52:
				case 58:
                case 65:
                case 68:
                case 170:
                    this.leftSprite.paint(this.stepCount / this.facing % this.leftSprite.frameCount, this.posX, this.posY, this.direction, 33, g);
                    return;
                case 11:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 particle3 = (Mover2) this.particles.get(i);
                        // Each Mover2 here carries its own sprite, so particles of one effect may
                        // use different sheets while sharing the facing pace.
                        particle3.sprite.paint(particle3.ticks / this.facing % particle3.sprite.frameCount, particle3.posX, particle3.posY, 0, 3, g);
                    }
                    return;
				case 13:
                    // Trail particles are drawn first so the main sprite painted afterwards
                    // appears above them.
                    if (this.rightSprite != null) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            final Mover2 particle4 = (Mover2) this.particles.get(i);
                            this.rightSprite.paint(particle4.ticks % this.rightSprite.frameCount, particle4.posX, particle4.posY, this.direction, 3, g);
                        }
                    }
                    // The main sprite and its upSprite overlay stop after maxIter steps, while the
                    // trail particles keep drawing for as long as the list holds them.
                    if (this.stepCount <= this.maxIter) {
                        // frameIndex shifts the starting frame: with frameIndex 2, facing 1 and
                        // frameCount 4, step 0 shows frame 2 and step 2 shows frame 0.
                        this.leftSprite.paint((this.stepCount / this.facing + this.frameIndex) % this.leftSprite.frameCount, this.posX, this.posY, this.direction, 3, g);
                        if (this.upSprite != null) {
                            this.upSprite.paint(this.stepCount % this.upSprite.frameCount, this.posX, this.posY, this.direction, 3, g);
                        }
                    }
                    return;
                case 14:
                    // Only steps 0 to 3 draw; no modulo is applied, so frameCount must cover 3 /
                    // facing.
                    if (this.stepCount < 4) {
                        this.leftSprite.paint(this.stepCount / this.facing, this.posX, this.posY, 0, 33, g);
                    }
                    return;
				case 16:
                    // The column is the absolute value of variant, which lets a negative variant
                    // select the same column as its positive counterpart.
                    this.leftSprite.paintGrid(this.spriteRow * this.leftSprite.columns + MathUtil.abs(this.variant), this.posX, this.posY, this.direction, 3, g);
                    return;
				case 17:
                    int stepCount;
                    // Three phases: rise through frames 0, 1, 2 during the first three steps, hold
                    // frame 2 until maxIter, then count down by one frame every 3 steps. With
                    // maxIter 10: steps 0, 1, 2 give 0, 1, 2; steps 3 to 12 give 2; steps 13 to 15
                    // give 1; steps 16 to 18 give 0.
                    if (this.stepCount >= this.maxIter) {
                        stepCount = 2 - (this.stepCount - this.maxIter) / 3;
                    }
                    else {
                        stepCount = this.stepCount;
                        if (this.stepCount > 2) {
                            stepCount = 2;
                        }
                    }
                    this.leftSprite.paint(stepCount, this.posX, this.posY, 0, 3, g);
                    return;
				case 19:
                    // The first layer is visible only for steps 0 to 5.
                    if (this.stepCount < 6) {
                        this.leftSprite.paint(this.stepCount/this.facing % this.leftSprite.frameCount, this.posX, this.posY, this.direction, 3, g);
                    }
                    if (this.stepCount > 1) {
                        // The overlay starts 2 steps late and advances at the same pace as the
                        // first layer.
                        this.rightSprite.paint((this.stepCount - 2)/this.facing % this.rightSprite.frameCount, this.posX, this.posY, this.direction, 3, g);
                    }
                    return;
				case 20:
					this.leftSprite.paint(this.stepCount / this.facing % this.leftSprite.frameCount, this.posX, this.posY, this.frameIndex, 3, g);
					return;
				case 21:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 particle3 = (Mover2) this.particles.get(i);
						// maxHealth is reused as a fixed frame index per particle rather than
						// derived from time.
						this.leftSprite.paint(particle3.maxHealth, particle3.posX, particle3.posY, 0, 3, g);
                    }
                    // The rightSprite layer plays only during steps 0 to 5, over the particles
                    // drawn before it.
                    if (this.stepCount < 6) {
                        this.rightSprite.paint(this.stepCount / this.facing % this.rightSprite.frameCount, this.posX, this.posY, this.direction, 3, g);
					}
					return;
				case 22:
					for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 particle3 = (Mover2) this.particles.get(i);
						// Particles are drawn behind the main sprite, and all of them share the
						// facing pace through their own ticks.
						this.rightSprite.paint(particle3.ticks / this.facing % this.rightSprite.frameCount, particle3.posX, particle3.posY, this.direction, 3, g);
					}
					// The main sprite can be switched off through enabled while the particles
					// continue.
					if (this.enabled) {
                        this.leftSprite.paint(this.stepCount / this.facing % this.leftSprite.frameCount, this.posX, this.posY, this.direction, 3, g);
					}
					return;
				case 23:
					// During the first six steps the upSprite layer is drawn at the second anchor
					// held in accumY (x) and spreadX (y), not at posX/posY.
					if (this.stepCount < 6) {
						this.upSprite.paint((this.stepCount / this.facing + this.frameIndex) % this.upSprite.frameCount, this.accumY, this.spreadX,this.direction, 3, g);
					}
                    if (this.stepCount <= this.maxIter) {
						this.leftSprite.paint((this.stepCount / this.facing + this.frameIndex) % this.leftSprite.frameCount, this.posX, this.posY,this.direction, 3, g);
					}
					for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 particle3 = (Mover2) this.particles.get(i);
						this.rightSprite.paint(particle3.ticks / this.facing % this.rightSprite.frameCount, particle3.posX, particle3.posY,this.direction, 3, g);
					}
					return;
                case 25:
                    this.leftSprite.paint(this.stepCount / this.facing % this.leftSprite.frameCount, this.posX, this.posY,this.direction, 3, g);
					// Variant 0 or any value other than 1, 2 or 3 draws only the main sprite;
					// variants 1 to 3 add an overlay whose x comes from accumY while y stays posY.
					if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
						if (this.stepCount < 4) {
							this.rightSprite.paint(this.stepCount % this.rightSprite.frameCount, this.accumY, this.posY,this.direction, 3, g);
						}
						// Only variant 2 also draws its particles.
						if (this.variant == 2) {
                            for (int i = 0; i < this.particles.size(); ++i) {
                                final Mover2 particle3 = (Mover2) this.particles.get(i);
								this.upSprite.paint(particle3.ticks % this.upSprite.frameCount, particle3.posX, particle3.posY,this.direction, 3, g);
							}
						}
					}
					return;
                case 26:
                    // frameSequence drives two copies: the current entry in the normal direction
                    // and the previous entry with the direction swapped between 0 and 2. With a
                    // length-4 sequence, step 0 draws entry 0 only, step 1 draws entry 1 plus the
                    // swapped entry 0, and step 4 draws only the swapped entry 3; from step 5 on
                    // nothing is drawn.
                    if (this.stepCount < this.frameSequence.length) {
                        this.leftSprite.paint(this.frameSequence[this.stepCount], this.posX, this.posY, this.direction,33, g);
                    }
                    if (this.stepCount > 0 && this.stepCount < this.frameSequence.length + 1) {
                        this.leftSprite.paint(this.frameSequence[this.stepCount - 1], this.posX, this.posY,this.direction == 0 ? 2 : 0, 33, g);
                    }
                    return;
                case 27:
                    if (this.stepCount <= this.maxIter) {
                        // Frame advances every 2 steps but is capped at variant, so with variant 2
                        // steps 0 to 3 show frames 0 and 1 and every later step up to maxIter
                        // holds frame 2.
                        int stepCount3 = this.stepCount / 2;
                        if (stepCount3 > this.variant) {
                            stepCount3 = this.variant;
                        }
                        this.leftSprite.paint(stepCount3, this.posX, this.posY, this.direction, 3, g);
                    }
                    if (this.variant == 2) {
                        for (int j = 0; j < this.particles.size(); ++j) {
                            final Mover2 p = (Mover2) this.particles.get(j);
                            this.rightSprite.paint(p.ticks % this.rightSprite.frameCount, p.posX, p.posY,this.direction, 3, g);
                        }
                    }
					return;
                case 29:
					// First layer at the accumY/spreadX anchor shows frames 0 and 1 during steps 0
					// to 3; the second layer holds frame 0 from step 2 until one step before
					// maxIter.
					if (this.stepCount >= 0 && this.stepCount < 4) {
						this.leftSprite.paint(this.stepCount / 2, this.accumY, this.spreadX,this.direction, 3, g);
					}
					if (this.stepCount < this.maxIter && this.stepCount > 1) {
						this.rightSprite.paint(0, this.posX, this.posY,this.direction, 3, g);
					}
					for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
						this.upSprite.paint(p.ticks % this.upSprite.frameCount, p.posX,p.posY,this.direction,3,g);
					}
					return;
                case 30:
                    // Each Mover is a line segment whose endpoints are kept in thousandths of a
                    // pixel; null entries are skipped.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover a = (Mover) this.particles.get(i);
                        if (a != null) {
                            int n = 0;
                            // Consecutive pairs of segments share a color: segments 0 and 1 use
                            // colors[0], 2 and 3 use colors[1], and any segment past the end of
                            // colors falls back to color 0.
                            if (i / 2 < this.colors.length) {
                                n = this.colors[i / 2];
                            }
                            g.setColor(n);
                            g.drawLine(a.x1 / 1000, a.y1 / 1000, a.x2 / 1000, a.y2 / 1000);
                            // A mirrored segment is drawn a second time one pixel to the right,
                            // doubling its width.
                            if (a.mirrored) {
                                g.drawLine(a.x1 / 1000 + 1, a.y1 / 1000, a.x2 / 1000 + 1, a.y2 / 1000);
                            }
                        }
                    }
                    return;
                case 31:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // level selects the sheet: level 1 uses leftSprite with frames advancing
                        // every 2 ticks, level 0 uses rightSprite with maxHealth as a per-particle
                        // frame offset, and any other level is not drawn.
                        if (p.level == 1) {
                            this.leftSprite.paintGrid(p.ticks / 2 % this.leftSprite.frameCount, p.posX, p.posY, 0, 33, g);
                        }
                        else if (p.level == 0) {
                            this.rightSprite.paintGrid((p.maxHealth + p.ticks / 2) % this.rightSprite.frameCount, p.posX, p.posY, 0, 3, g);
                        }
                    }
                    return;
                case 32:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // A leftSprite with zero frames skips all particles in this case, which
                        // keeps the modulo below from dividing by zero.
                        if (this.leftSprite.frameCount != 0) {
                            if (p.level == 1) {
                                // Plays the case 31 animation in reverse: ticks / 2 of 0 gives
                                // frame 0 and 1 gives frameCount - 1.
                                this.leftSprite.paintGrid((this.leftSprite.frameCount - p.ticks / 2 % this.leftSprite.frameCount) % this.leftSprite.frameCount, p.posX, p.posY, 0, 33, g);
                            }
                            else if (p.level == 0) {
                                this.rightSprite.paintGrid((p.maxHealth + p.ticks / 2) % this.rightSprite.frameCount, p.posX, p.posY, 0, 3, g);
                            }
                        }
                    }
                    return;
                case 35:
                    this.leftSprite.paint(this.stepCount / this.facing % this.leftSprite.frameCount, this.posX, this.posY,this.direction, 3, g);
                    return;
                case 37:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 mover = (Mover2) this.particles.get(i);
                        this.upSprite.paint(mover.ticks % this.upSprite.frameCount, mover.posX, mover.posY, this.direction, 3, g);
                    }
                    // The burst at the accumY/spreadX anchor shows frames 0 to 2 over steps 0 to
                    // 5.
                    if (this.stepCount >= 0 && this.stepCount < 6) {
                        this.leftSprite.paint(this.stepCount / 2, this.accumY, this.spreadX, this.direction, 3, g);
                    }
                    if (this.stepCount < this.maxIter && this.stepCount > 1) {
                        // The main frame advances every 2 steps and is capped at 2, so step 3
                        // shows 1 and steps 4 onward show 2 until one step before maxIter.
                        int n2 = this.stepCount / 2;
                        if (n2 > 2) {
                            n2 = 2;
                        }
                        this.rightSprite.paint(n2, this.posX, this.posY, this.direction, 3, g);
                    }
                    return;
                case 38:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        this.leftSprite.paint(p.ticks % this.leftSprite.frameCount, p.posX, p.posY, this.direction, 3, g);
                    }
                    return;
                case 39:
                    // Steps 0, 1 and 2 show those frames directly; from step 3 on the frame is 2
                    // plus the value of MathUtil.randomBelow(2), redrawn on every call.
                    int stepCount4 = this.stepCount;
                    if (stepCount4 > 2) {
                        stepCount4 = 2 + MathUtil.randomBelow(2);
                    }
                    this.leftSprite.paint(stepCount4, this.posX, this.posY, this.direction, 3, g);
                    return;
                case 40:
                    // On even steps a rightSprite frame is drawn 12 pixels below the anchor, and
                    // leftSprite frame 3 is drawn on every step.
                    if (this.stepCount % 2 == 0) {
                        this.rightSprite.paint(0, this.posX, this.posY + 12, this.direction, 3, g);
                    }
                    this.leftSprite.paint(3, this.posX, this.posY, this.direction, 3, g);
					if (this.stepCount % 2 == 0) {
						// The upSprite cells move down 14 pixels per step from 12 below posY, so
						// step 2 puts them at posY + 40; variants 1 and 2 draw two columns 12
						// pixels either side of posX, and only variant 2 uses cell 1 for the right
						// column.
						if (this.variant == 1 || this.variant == 2) {
                            this.upSprite.paintGrid(0, this.posX - 12, this.posY + 12 + this.stepCount * 14, this.direction, 33, g);
							if (this.variant == 2) {
								this.upSprite.paintGrid(1, this.posX + 12, this.posY + 12 + this.stepCount * 14, this.direction, 33, g);
							} else {
                                this.upSprite.paintGrid(0, this.posX + 12, this.posY + 12 + this.stepCount * 14, this.direction, 33, g);
							}
						} else {
                            this.upSprite.paintGrid(0, this.posX, this.posY + 12 + this.stepCount * 14, this.direction, 33, g);
						}
					}
					return;
                case 46:
                case 159:
                    // leftSprite frame 0 is skipped on steps 2 and 5 and drawn on every other
                    // step.
                    if (this.stepCount % 3 <= 1 || this.stepCount >= 6) {
                        this.leftSprite.paint(0, this.posX, this.posY, this.direction, 33, g);
                    }
                    // The overlay runs over steps 2 to 7, 5 pixels lower: steps 2 to 4 show frame
                    // 0 and steps 5 to 7 show frame 1.
                    if (this.stepCount >= 2 && this.stepCount <= 7) {
                        this.rightSprite.paint((this.stepCount - 2) / 3, this.posX, this.posY + 5, this.direction, 33, g);
                    }
                    return;
                case 47:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 particle6 = (Mover2) this.particles.get(i);
                        this.leftSprite.paint(particle6.ticks / this.facing % this.leftSprite.frameCount, particle6.posX, particle6.posY, 0, 3, g);
                    }
                    return;
                case 48:
                case 50:
                    // The opening burst shows frames 0 to 4 over steps 0 to 9.
                    if (this.stepCount < 10) {
                        this.leftSprite.paint(this.stepCount / 2, this.posX, this.posY, this.direction, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 particle6 = (Mover2) this.particles.get(i);
                        // maxHealth below 2 picks rightSprite and 2 or more picks upSprite; both
                        // advance every 2 ticks.
                        if (particle6.maxHealth < 2) {
                            this.rightSprite.paint(particle6.ticks / 2 % this.rightSprite.frameCount, particle6.posX, particle6.posY, 0, 3, g);
                        }
                        else {
                            this.upSprite.paint(particle6.ticks / 2 % this.upSprite.frameCount, particle6.posX, particle6.posY, 0, 3, g);
                        }
                    }
                    return;
                case 49:
					// The frame comes from the inherited scale field rather than from stepCount.
					this.drawFrame(g, this.leftSprite, this.scale, this.posX, this.posY);
					return;
                case 51:
					// Both layers stop at maxIter; the leftSprite layer is optional and picks a
					// random frame on each draw.
					if (this.stepCount < this.maxIter) {
                        this.rightSprite.paint(this.stepCount % this.rightSprite.frameCount, this.posX, this.posY,this.direction, 3, g);
						if (this.leftSprite != null) {
                            this.leftSprite.paint(MathUtil.randomBelow(this.leftSprite.frameCount), this.posX,
                                    this.posY, this.direction, 3, g);
						}
					}
					return;
				case 54:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // Variants 1, 3, 10, 11 and 12 draw every particle with fixed frame 3.
                        // Variants 4 to 7 animate in row scale, variant 8 alternates rows 2 and 3
                        // by particle index, variant 9 alternates rows scale and scale + 1, and
                        // every other value animates across the whole sheet.
                        if (this.variant != 1 && this.variant != 3 && this.variant != 10 && this.variant != 11 && this.variant != 12) {
                            if (this.variant >= 4 && this.variant <= 7) {
                                this.leftSprite.paintGrid(this.scale * this.leftSprite.columns + p.ticks % this.leftSprite.columns, p.posX, p.posY, this.direction, 3, g);
                            }
                            else if (this.variant == 8) {
                                // With 6 columns, particle 3 at tick 8 uses row 2 + 1 = 3 and cell
                                // 3 * 6 + 8 % 6 = 20.
                                this.leftSprite.paintGrid((2 + i % 2) * this.leftSprite.columns + p.ticks % this.leftSprite.columns, p.posX, p.posY, this.direction, 3, g);
                            }
                            else if (this.variant == 9) {
                                this.leftSprite.paintGrid((this.scale + i % 2) * this.leftSprite.columns + p.ticks % this.leftSprite.columns, p.posX, p.posY, this.direction, 3, g);
                            }
                            else {
                                this.leftSprite.paint(p.ticks % this.leftSprite.frameCount, p.posX, p.posY, this.direction, 3, g);
                            }
                        }
                        else {
                            this.leftSprite.paint(3, p.posX, p.posY, this.direction, 3, g);
                        }
                    }
                    // bufferB particles are drawn after the particles list, above them, and only
                    // when rightSprite is present.
                    if (this.rightSprite != null) {
                        for (int i = 0; i < this.bufferB.size(); ++i) {
                            final Mover2 particle7 = (Mover2) this.bufferB.get(i);
                            this.rightSprite.paint(particle7.ticks / 2 % this.rightSprite.frameCount, particle7.posX, particle7.posY, this.direction, 33, g);
                        }
                    }
                    return;
                case 56:
					// Steps 0 to 2 play frames 0 to 2 at lastX/lastY; from step 3 the frame is 5 -
					// stepCount at posX/posY, so steps 3, 4, 5 show 2, 1, 0 and reverse the
					// opening.
					if (this.stepCount < 3) {
						this.leftSprite.paint(this.stepCount, this.lastX, this.lastY, this.direction, 33, g);
					}
					else {
                        this.leftSprite.paint(5 - this.stepCount, this.posX, this.posY, this.direction, 33, g);
					}
					return;
                case 59,107:
					for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        this.leftSprite.paint(p.maxHealth, p.posX, p.posY, 0, 3, g);
                    }
                    return;
                case 60:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        this.leftSprite.paint(p.maxHealth, p.posX, p.posY, 0, 3, g);
					}
					// Variant 2 plays the rightSprite overlay for as many steps as it has frames;
					// other variants stop it after step 5.
					if (this.variant == 2) {
						if (this.stepCount < this.rightSprite.frameCount) {
							this.rightSprite.paint(this.stepCount / this.facing % this.rightSprite.frameCount, this.posX, this.posY,this.direction, 3, g);
						}
					}
					else if (this.stepCount < 6) {
						this.rightSprite.paint(this.stepCount / this.facing % this.rightSprite.frameCount, this.posX, this.posY,this.direction, 3, g);
					}
					return;
                case 62:
					for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        int maxHealth = p.maxHealth;
                        // During the last four steps before maxIter each particle's frame is
                        // shifted by 3: with maxIter 20, steps 17 and later use maxHealth + 3.
                        if (this.stepCount > this.maxIter - 4) {
                            maxHealth += 3;
                        }
                        this.leftSprite.paint(maxHealth, p.posX, p.posY, this.direction, 3, g);
                    }
                    return;
				case 63:
					this.paintFrame(g);
					return;
				case 64:
					// The same frame is drawn twice, with direction values 0 and 2, layering both
					// orientations at one point.
					this.leftSprite.paint(this.stepCount / this.facing, this.posX, this.posY, 0, 3, g);
                    this.leftSprite.paint(this.stepCount / this.facing, this.posX, this.posY, 2, 3, g);
					return;
				case 66:
					// Row is variant * 3; the column is 1 for steps 0 and 1, 0 in the middle, and
					// rises for the last steps. With maxIter 20: steps 2 to 16 give 0, steps 17
					// and 18 give 2 - 1 = 1, and steps 19 and 20 give 2.
					int stepCount6 = 0;
					if (this.stepCount < 2) {
						stepCount6 = 1;
					}
					else if (this.stepCount > this.maxIter - 4) {
						stepCount6 = 2 - (this.maxIter - this.stepCount) / 2;
					}
                    this.leftSprite.paintGrid(this.variant * 3 + stepCount6, this.posX, this.posY, this.direction, 3, g);
					return;
				case 69,70:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // Particle posY is an offset from the target, while x follows the target's
                        // x directly, so the stack moves with the target.
                        this.leftSprite.paint(p.maxHealth, this.target.x, this.target.y + p.posY, this.direction, 33, g);
                    }
					return;
				case 72:
                    // Same absolute-value lookup as case 16, using a whole-sheet frame index
                    // instead of a grid cell.
                    this.leftSprite.paint(MathUtil.abs(this.variant), this.posX, this.posY, this.direction, 3, g);
					return;
				case 73:
					// Draws a single line from the current position to lastX/lastY in color 0;
					// case 74 does the same with color -1.
					g.setColor(0);
					g.drawLine(this.posX, this.posY, this.lastX, this.lastY);
					return;
				case 74:
					g.setColor(-1);
					g.drawLine(this.posX, this.posY, this.lastX, this.lastY);
					return;
                case 75,78:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // maxHealth 0 picks rightSprite and any other value picks upSprite.
                        if (p.maxHealth == 0) {
                            this.rightSprite.paint(p.ticks % this.rightSprite.frameCount, p.posX, p.posY, 0, 3, g);
                        }
                        else {
                            this.upSprite.paint(p.ticks % this.upSprite.frameCount, p.posX, p.posY, 0, 3, g);
                        }
                    }
                    // The main sprite stays visible for 10 steps past maxIter, alternating frames
                    // 0 and 1 every 2 steps.
                    if (this.stepCount < this.maxIter + 10) {
                        this.leftSprite.paint(this.stepCount / 2 % 2, this.posX, this.posY, 0, 3, g);
                    }
					return;
				case 76:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // Same per-particle sheet selection as the previous case, with leftSprite
                        // for maxHealth 0 and rightSprite otherwise, and no main sprite.
                        if (p.maxHealth == 0) {
                            this.leftSprite.paint(p.ticks % this.leftSprite.frameCount, p.posX, p.posY, 0, 3, g);
                        }
                        else {
                            this.rightSprite.paint(p.ticks % this.rightSprite.frameCount, p.posX, p.posY, 0, 3, g);
                        }
                    }
                    return;
                case 79:
                    // Steps 0 to 6 draw only on even steps, making the sprite blink; from step 7
                    // it is drawn every step, with scale as the frame.
                    if (this.stepCount > 6 || this.stepCount % 2 == 0) {
                        this.leftSprite.paint(this.scale, this.posX, this.posY, 0, 3, g);
                    }
					return;
				case 82:
                    // The rightSprite frame is the leftSprite frame plus 3, so the two layers
                    // start three frames apart; leftSprite shows only during steps 0 to 3.
                    this.rightSprite.paint((this.stepCount / this.facing + 3) % this.rightSprite.frameCount, this.posX, this.posY, this.direction, 33, g);
					if (this.stepCount < 4) {
                        this.leftSprite.paint(this.stepCount / this.facing % this.leftSprite.frameCount, this.posX, this.posY, this.direction, 33, g);
					}
					return;
				case 83:
                    if (this.stepCount < 6) {
                        // The rightSprite burst is centered half the target's hitHeight above its
                        // y, and stepCount is used as the frame without a modulo.
                        this.rightSprite.paint(this.stepCount, this.target.x, this.target.y - this.target.hitHeight / 2, this.direction, 3, g);
					}
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        this.leftSprite.paint(p.maxHealth, this.target.x, this.target.y + p.posY, this.direction, 33, g);
                    }
                    return;
				case 84:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // The particle's level is passed as its direction, so each particle can
                        // face its own way.
                        this.leftSprite.paint(p.maxHealth, p.posX, p.posY, p.level, 3, g);
                    }
                    return;
				case 85:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover a2 = (Mover) this.particles.get(i);
                        if (a2 != null) {
                            // speed chooses the look: below 4 a leftSprite frame, 4 to 7 a
                            // rightSprite frame, both at the first endpoint; 8 and above a colored
                            // line like case 30.
                            if (a2.speed < 4) {
                                this.leftSprite.paint(a2.steps % this.leftSprite.frameCount, a2.x1 / 1000, a2.y1 / 1000, 0, 3, g);
                            }
                            else if (a2.speed < 8) {
                                this.rightSprite.paint(a2.steps % this.rightSprite.frameCount, a2.x1 / 1000, a2.y1 / 1000, 0, 3, g);
                            }
                            else {
                                int n3 = 0;
                                if (i / 2 < this.colors.length) {
                                    n3 = this.colors[i / 2];
                                }
                                g.setColor(n3);
                                g.drawLine(a2.x1 / 1000, a2.y1 / 1000, a2.x2 / 1000, a2.y2 / 1000);
                                if (a2.mirrored) {
                                    g.drawLine(a2.x1 / 1000 + 1, a2.y1 / 1000, a2.x2 / 1000 + 1, a2.y2 / 1000);
                                }
                            }
                        }
                    }
					return;
				case 87:
                    // Frame is variant * 3 + 2, with position stored in hundredths of a pixel.
                    this.leftSprite.paint(this.variant * 3 + 2, this.posX / 100, this.posY / 100, this.direction, 3, g);
                    return;
				case 88:
                    // Copies one frame straight from the sprite image, treating it as a horizontal
                    // strip: the source x is the sequence entry times the frame width, at full
                    // height.
                    if (this.stepCount < this.frameSequence.length && this.leftSprite.getImage() != null) {
                        g.drawRegion(this.leftSprite.getImage(), this.frameSequence[this.stepCount] * this.leftSprite.width, 0, this.leftSprite.width, this.leftSprite.height, 0, this.posX, this.posY, 33);
                    }
                    return;
				case 91,92:
                    // Plays frameSequence once and draws nothing after the last entry.
                    if (this.stepCount < this.frameSequence.length) {
                        this.leftSprite.paint(this.frameSequence[this.stepCount], this.posX, this.posY,this.direction, 3, g);
                    }
                    return;
				case 93:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        this.leftSprite.paint(p.maxHealth, p.posX, p.posY, 0, 3, g);
                    }
					return;
				case 96:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Particle particle2 = (Particle) this.particles.get(i);
                        // All particles share the same frame, cycling 0, 1, 2 and holding each for
                        // 3 steps.
                        this.leftSprite.paint(this.stepCount / 3 % 3, particle2.x, particle2.y, 0, 3, g);
                    }
					return;
				case 97:
                    // Alternates between the two sprites on odd and even steps, frame 0 of each.
                    if (this.stepCount % 2 == 1) {
                        this.rightSprite.paint(0, this.posX, this.posY, this.direction, 33, g);
                    }
                    else {
                        this.leftSprite.paint(0, this.posX, this.posY, this.direction, 33, g);
                    }
					return;
				case 98:
                    // leftSprite shows cells 0 to 3 over steps 0 to 11; the particles cycle
                    // through rightSprite frames 0 to 4 whatever its frameCount.
                    if (this.stepCount < 12) {
                        this.leftSprite.paintGrid(this.stepCount / 3, this.posX, this.posY, 0, 33, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        this.rightSprite.paint(p.ticks % 5, p.posX, p.posY, 0, 3, g);
                    }
                    return;
				case 99:
					// Steps 0 to 7 layer frame stepCount / 2 of both sprites at one point,
					// rightSprite as a grid cell and leftSprite as a frame.
					if (this.stepCount < 8) {
                        this.rightSprite.paintGrid(this.stepCount / 2, this.posX, this.posY, 0, 33, g);
                        this.leftSprite.paint(this.stepCount / 2, this.posX, this.posY, 0, 33, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        this.upSprite.paint(p.ticks % 5, p.posX, p.posY, 0, 3, g);
                    }
                    return;
                case 101:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // Particle positions are offsets from the target, and the particle's ticks
                        // are used as the frame without a modulo.
                        if (this.target != null) {
                            this.leftSprite.paint(p.ticks, this.target.x + p.posX, this.target.y + p.posY, 0, 3, g);
                        }
                    }
					return;
				case 102:
                    // Three phases: steps 0 to 9 advance leftSprite every 2 steps; steps 10 to 25
                    // loop rightSprite frames 0 to 2; from step 26 rightSprite alternates frames 3
                    // and 4.
                    if (this.stepCount < 10) {
                        this.leftSprite.paint(this.stepCount / 2 % this.leftSprite.frameCount, this.posX, this.posY, 0, 3, g);
                    }
					else if (this.stepCount < 26) {
                        this.rightSprite.paint(this.stepCount / 2 % 3, this.posX, this.posY, 0, 3, g);
                    }
					else {
                        this.rightSprite.paint(3 + this.stepCount / 2 % 2, this.posX, this.posY, 0, 3, g);
                    }
					return;
				case 103:
                    // Like cases 91 and 92, but also skips negative step counts.
                    if (this.stepCount < this.frameSequence.length && this.stepCount >= 0) {
                        this.leftSprite.paint(this.frameSequence[this.stepCount], this.posX, this.posY,this.direction, 33, g);
                    }
                    return;
				case 104:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // Particle x is an offset from the hero's cached x, while y stays
                        // absolute.
                        this.leftSprite.paint(p.ticks, Hero.cachedState.x + p.posX, p.posY, 0, 3, g);
                    }
					return;
                case 105:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 mover = (Mover2) this.particles.get(i);
                        this.leftSprite.paint(mover.maxHealth, Hero.cachedState.x + mover.posX, mover.posY, 0, 3, g);
                    }
                    return;
                case 106:
                    this.leftSprite.paint(this.stepCount / 2 % this.leftSprite.frameCount, this.posX, this.posY, 0, 33, g);
					return;
				case 108:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 mover2 = (Mover2) this.particles.get(i);
                        if (mover2.level != 0) {
                            // Cell is maxHealth plus variant shifted left by 2, so each variant
                            // owns a block of four cells; any non-zero level picks rightSprite.
                            this.rightSprite.paintGrid(mover2.maxHealth + (this.variant << 2),
                                    mover2.posX, mover2.posY, 0, 3, g);
                        }
                        else {
                            this.leftSprite.paintGrid(mover2.maxHealth + (this.variant << 2),
                                    mover2.posX, mover2.posY, 0, 3, g);
                        }
                    }
                    return;
				case 109:
					this.leftSprite.paint(this.stepCount / this.facing % this.leftSprite.frameCount, this.posX, this.posY,this.direction, 0, g);
					return;
				case 110:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // cooldown 1 picks rightSprite with blocks of 3 per variant; other values
                        // pick leftSprite with blocks of 4.
                        if (p.cooldown == 1) {
                            this.rightSprite.paintGrid(this.variant * 3 + p.maxHealth, p.posX, p.posY, 0, 3, g);
                        }
                        else {
                            this.leftSprite.paintGrid((this.variant << 2) + p.maxHealth, p.posX, p.posY, 0, 3, g);
                        }
                    }
                    return;
				case 111:
                    // Stacks five copies of frame 0 upward, one sprite height apart starting 5
                    // pixels below posY, each with a direction from MathUtil.randomBelow(2)
                    // shifted left by one.
                    for (int i = 0; i < 5; ++i) {
                        this.leftSprite.paint(0, this.posX, this.posY - i * this.leftSprite.height + 5, MathUtil.randomBelow(2) << 1, 33, g);
                    }
                    this.upSprite.paint(this.stepCount / 2 % this.upSprite.frameCount, this.posX, this.posY + 9, 0, 33, g);
					for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // Particle positions are offsets from the effect's own position.
                        this.rightSprite.paintGrid(p.maxHealth, this.posX + p.posX, this.posY + p.posY, this.direction, 33, g);
                    }
                    return;
				case 112:
                    this.leftSprite.paintGrid((this.variant << 2) + this.scale, this.posX, this.posY,this.direction,3, g);
					return;
				case 113:
                    // Walks the list backwards, so the particle at index 0 is painted last and
                    // ends up on top.
                    for (int i = this.particles.size() - 1; i >= 0; --i) {
                        final Mover2 particle8 = (Mover2) this.particles.get(i);
                        // Positions are in thousandths of a pixel; the row is maxHealth and the
                        // column advances every 3 ticks, wrapped to the row width.
                        this.rightSprite.paintGrid(particle8.maxHealth * this.rightSprite.columns + particle8.ticks / 3 % this.rightSprite.columns, particle8.posX / 1000, particle8.posY / 1000, 0, 33, g);
                    }
                    // The leftSprite burst advances every 3 steps and stops once stepCount / 3
                    // reaches frameCount.
                    if (this.stepCount / 3 < this.leftSprite.frameCount) {
                        this.leftSprite.paint(this.stepCount / 3, this.posX, this.posY, this.direction, 33, g);
                    }
                    return;
				case 115:
                    // rightSprite frame 0 is drawn first as a base under the particles.
                    this.rightSprite.paint(0, this.posX, this.posY, 0, 33, g);
					for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        this.leftSprite.paint(p.maxHealth, p.posX, p.posY, 0, 3, g);
                    }
                    return;
				case 116:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        this.leftSprite.paint(p.ticks % this.leftSprite.frameCount, p.posX, p.posY, 0, 3, g);
                    }
                    return;
				case 117:
					// Only the last two steps up to maxIter use maxIter - stepCount as the frame:
					// with maxIter 10, step 9 shows frame 1 and step 10 shows frame 0; every other
					// step shows frame 0.
					if (this.stepCount > this.maxIter - 2 && this.stepCount <= this.maxIter) {
						this.leftSprite.paint(this.maxIter - this.stepCount, this.posX, this.posY, 0, 3, g);
					} else {
						this.leftSprite.paint(0, this.posX, this.posY, 0, 3, g);
					}
					return;
				case 119:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 mover3 = (Mover2) this.particles.get(i);
                        // Each particle plays frameSequence by its own ticks and is skipped once
                        // ticks reaches the end of the table.
                        if (mover3.ticks < this.frameSequence.length) {
                            this.leftSprite.paintGrid(this.frameSequence[mover3.ticks], mover3.posX, mover3.posY, 0, 3, g);
                        }
                    }
                    return;
				case 120:
					// Steps 0 to 9 show leftSprite frames 0 to 4; afterwards only the particles
					// remain.
					if (this.stepCount < 10) {
                        this.leftSprite.paint(this.stepCount / 2, this.posX, this.posY, this.direction, 3, g);
					}
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // maxHealth below 2 picks rightSprite; armor selects the row and ticks / 2
                        // the column, wrapped to the row width.
                        if (p.maxHealth < 2) {
                            this.rightSprite.paintGrid(p.armor * this.rightSprite.columns + p.ticks / 2 % this.rightSprite.columns, p.posX, p.posY, 0, 3, g);
                        }
                        else {
                            this.upSprite.paintGrid(p.armor * this.upSprite.columns + p.ticks / 2 % this.upSprite.columns, p.posX, p.posY, 0, 3, g);
                        }
                    }
					return;
				case 121:
                    // Writes the inherited scale field as a side effect: stepCount / 2 clamped to
                    // the last index of frameSequence, whose entries are colors here. With 3
                    // entries, step 7 gives 3, clamped to 2.
                    this.scale = this.stepCount / 2;
                    if (this.scale >= this.frameSequence.length) {
                        this.scale = this.frameSequence.length - 1;
                    }
                    // Fills a screen-sized rectangle at the hero's cached position; after step 9
                    // only even steps fill, so the flash flickers before it ends.
                    if (this.stepCount < 10 || this.stepCount % 2 == 0) {
                        g.setColor(this.frameSequence[this.scale]);
                        g.fillRect(Hero.cachedState.x, Hero.cachedState.y, Screen.width, Screen.height);
                    }
					return;
				case 122:
                    // stepCount / facing is used as the cell with no wrap, so the sheet must hold
                    // every cell reached.
                    this.leftSprite.paintGrid(this.stepCount / this.facing, this.posX, this.posY, this.direction, 3, g);
					return;
				case 123:
                    // Row variant, with the column advancing every facing steps and no wrap.
                    this.leftSprite.paintGrid(this.variant * this.leftSprite.columns + this.stepCount / this.facing, this.posX, this.posY, this.direction, 3, g);
					return;
				case 124:
                    // A sequence entry of 5 draws two 30 by 21 regions of the image, from source x
                    // 0 and 19, centered 15 pixels left and right of posX; any other entry draws
                    // that grid cell. stepCount indexes frameSequence without a bounds check.
                    if (this.frameSequence[this.stepCount] == 5) {
                        if (this.leftSprite.getImage() != null) {
                            g.drawRegion(this.leftSprite.getImage(), 0, 0, 30, 21, 0, this.posX - 15, this.posY, 3);
                            g.drawRegion(this.leftSprite.getImage(), 19, 0, 30, 21, 0, this.posX + 15, this.posY, 3);
                        }
                    }
                    else {
                        this.leftSprite.paintGrid(this.frameSequence[this.stepCount], this.posX, this.posY, 0, 3, g);
                    }
                    return;
				case 125:
					int posX3 = this.posX;
					// Jitters x by MathUtil.randomNonZero(3) during steps 0 to 2 and 11 to 13.
					if (this.stepCount < 3 || (this.stepCount > 10 && this.stepCount < 14)) {
						posX3 += MathUtil.randomNonZero(3);
                    }
                    this.leftSprite.paintGrid(this.frameSequence[this.stepCount], posX3, this.posY, 0, 33, g);
					return;
				case 126:
					// Each pair of frames belongs to one scale value: spreadY 0 or 3 picks frame
					// scale * 2, any other spreadY picks scale * 2 + 1. Position is in hundredths.
					if (this.spreadY == 0 || this.spreadY == 3) {
                        this.leftSprite.paint(this.scale << 1, this.posX / 100, this.posY / 100, this.direction, 3, g);
					}
					else {
                        this.leftSprite.paint((this.scale << 1) + 1, this.posX / 100, this.posY / 100, this.direction, 3, g);
					}
					// The rightSprite overlay at the accumY/spreadX anchor shows only while scale
					// is 1, always with frame 0 since 1 / 2 is 0.
					if (this.scale == 1) {
						this.rightSprite.paint(this.scale / 2 % this.rightSprite.frameCount, this.accumY,this.spreadX, this.direction, 3, g);
					}
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Particle particle2 = (Particle) this.particles.get(i);
						// Particle phase 0 animates with rightSprite by age; phase 1 draws a still
						// upSprite frame; other phases are not drawn.
						if (particle2.phase == 0) {
							this.rightSprite.paint(particle2.age / 2 % this.rightSprite.frameCount, particle2.x, particle2.y, this.direction, 3, g);
                        }
						if (particle2.phase == 1) {
                            this.upSprite.paint(0, particle2.x, particle2.y, this.direction, 3, g);
						}
					}
					return;
				case 127: {
					int i = this.posY;
					// offsets lift the sprite step by step while stepCount is inside the array,
					// then it rests at posY.
					if (this.stepCount < this.offsets.length) {
                        i -= this.offsets[this.stepCount];
					}
					// The last decimal digit of variant decides animation: digits 4, 5, 6, 8 and 9
					// alternate cells scale * 2 and scale * 2 + 1 every 3 steps; other digits hold
					// cell scale * 2.
					if (this.variant % 10 > 3 && this.variant % 10 != 7) {
                        this.leftSprite.paintGrid((this.scale << 1) + this.stepCount / 3 % 2, this.posX, i, 0, 3, g);
                    }
                    else {
                        this.leftSprite.paintGrid(this.scale << 1, this.posX, i, 0, 3, g);
                    }
                    return;
				}
				case 128:
                    // Frame scale * 2 at a position in hundredths, with no second frame as in case
                    // 126.
                    this.leftSprite.paint(this.scale << 1, this.posX / 100, this.posY / 100, this.direction, 3, g);
					return;
				case 130:
                    // Nothing is drawn without a target; particle positions are offsets from it.
                    if (this.target != null) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            final Mover2 p = (Mover2) this.particles.get(i);
                            this.leftSprite.paintGrid(p.maxHealth, this.target.x + p.posX, this.target.y + p.posY, 0, 33, g);
                        }
                    }
					return;
				case 131:
					if (this.target != null) {
						// Columns start at 3 and advance every 2 steps, wrapped to the column
						// count, 4 pixels below the target's y.
						this.leftSprite.paintGrid(3 + this.stepCount / 2 % this.leftSprite.columns, this.target.x, this.target.y + 4, 0, 33, g);
                    }
					return;
				case 132:
					// Variant 1 picks a random column among the first three of its row; other
					// variants count down with 3 - stepCount, so step 0 shows column 3 and step 3
					// column 0.
					if (this.variant == 1) {
						this.leftSprite.paintGrid(this.variant * this.leftSprite.columns + MathUtil.randomBelow(3), this.posX, this.posY, 0, 3, g);
					} else {
						this.leftSprite.paintGrid(this.variant * this.leftSprite.columns + (3 - this.stepCount), this.posX, this.posY, 0, 3, g);
                    }
					return;
				case 133:
					// Frame 0 at both ends and frame 1 in the middle: with maxIter 10, steps 0, 1
					// and 8 to 10 show 0.
					if (this.stepCount < 2 || this.stepCount > this.maxIter - 3) {
						this.leftSprite.paint(0, this.posX, this.posY, 0, 3, g);
                    }
					else {
						this.leftSprite.paint(1, this.posX, this.posY, 0, 3, g);
                    }
					return;
				case 134:
					// The ends draw only frame 0; the middle steps add a random column of row
					// variant, drawn 38 pixels left of and 40 pixels above posX/posY.
					if (this.stepCount < 2 || this.stepCount > this.maxIter - 3) {
						this.leftSprite.paint(0, this.posX, this.posY, 0, 3, g);
						break;
					}
                    this.leftSprite.paint(1, this.posX, this.posY, 0, 3, g);
                    this.rightSprite.paintGrid(this.variant * this.rightSprite.columns + MathUtil.randomBelow(3), this.posX - 38, this.posY - 40, 0, 0, g);
                    break;
				case 136:
					// Each step layers every cell listed in its frameTable6 row; past the last row
					// nothing is drawn.
					if (this.stepCount < this.frameTable6.length) {
						for (int i = 0; i < this.frameTable6[this.stepCount].length; ++i) {
                            this.leftSprite.paintGrid(this.frameTable6[this.stepCount][i], this.posX, this.posY, 0, 3, g);
                        }
                    }
					return;
				case 137:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 particle10 = (Mover2) this.particles.get(i);
                        // Each particle advances one frame every 4 of its own ticks.
                        this.leftSprite.paint(particle10.ticks / 4 % this.leftSprite.frameCount, particle10.posX, particle10.posY, this.direction, 33, g);
                    }
					return;
				case 138:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        // Row block maxHealth * 4, plus ticks wrapped by frameCount rather than by
                        // the block size.
                        this.leftSprite.paintGrid((p.maxHealth << 2)
                                + p.ticks % this.leftSprite.frameCount, p.posX, p.posY, this.direction, 3, g);
                    }
                    return;
				case 139:
                    // A negative entry skips the step; stepCount indexes frameSequence without a
                    // bounds check.
                    if (this.frameSequence[this.stepCount] >= 0) {
                        this.leftSprite.paintGrid(this.frameSequence[this.stepCount], this.posX, this.posY,0,33,g);
                    }
                    return;
				case 167:
                case 140:
                    // j rotates the draw order by zero or one: with 3 particles and j 1, indices
                    // visit 1, 2, 0, because only the index equal to size wraps to 0.
                    for (int j = MathUtil.randomBelow(2), k = 0; k < this.particles.size(); ++k) {
                        int n5 = k + j;
                        if (n5 >= this.particles.size()) {
                            n5 = 0;
                        }
                        final Mover2 particle9 = (Mover2) this.particles.get(n5);
                        // Both branches write scale: 3 in the last two steps before maxIter,
                        // otherwise a random cell 0 to 2. Particles with maxHealth 1 are drawn
                        // only for type 140.
                        if (particle9.maxHealth == 1) {
                            if (this.stepCount > this.maxIter - 2) {
                                this.scale = 3;
                            }
                            else {
                                this.scale = MathUtil.randomBelow(3);
                            }
                            if (this.counter == 140) {
                                this.leftSprite.paintGrid(this.scale, particle9.posX, particle9.posY, 0, 33, g);
                            }
                        }
                        else {
                            if (this.stepCount > this.maxIter - 2) {
                                this.scale = 3;
                            }
                            else {
                                this.scale = MathUtil.randomBelow(3);
                            }
                            int n6 = 0;
                            int n7 = 0;
                            // Type 167 moves the other particles 10 pixels down and 10 pixels
                            // sideways, right for direction 0 and left for direction 2.
                            if (this.counter == 167) {
                                if (this.direction == 0) {
                                    n6 = 10;
                                }
                                else if (this.direction == 2) {
                                    n6 = -10;
                                }
                                n7 = 10;
                            }
                            this.rightSprite.paintGrid(this.scale, particle9.posX + n6, particle9.posY + n7, 0, 33, g);
                        }
                    }
                    return;
                case 141:
                    // Cycles four frames every facing steps: frames 2 and 3 go through paintGrid
                    // and frames 0 and 1 through paintCell.
                    if (this.stepCount / this.facing % 4 > 1) {
                        this.leftSprite.paintGrid(this.stepCount / this.facing % 4, this.posX, this.posY, this.direction, 33, g);
                    }
                    else {
                        this.leftSprite.paintCell(this.stepCount / this.facing % 4, this.posX, this.posY, this.direction, 33, g);
                    }
                    return;
				case 142:
                    if (this.stepCount < this.frameSequence.length && this.leftSprite.getImage() != null) {
                        // Entry 4 copies only the lower half of its strip frame: with height 21
                        // the source starts at 21 - 10 = 11 and spans 10 rows; other entries copy
                        // the full frame.
                        if (this.frameSequence[this.stepCount] == 4) {
                            g.drawRegion(this.leftSprite.getImage(), this.frameSequence[this.stepCount] * this.leftSprite.width, this.leftSprite.height - this.leftSprite.height / 2, this.leftSprite.width, this.leftSprite.height / 2, 0, this.posX, this.posY, 33);
                        }
                        else {
                            g.drawRegion(this.leftSprite.getImage(), this.frameSequence[this.stepCount] * this.leftSprite.width, 0, this.leftSprite.width, this.leftSprite.height, 0, this.posX, this.posY, 33);
                        }
                    }
                    return;
                case 146:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 particle10 = (Mover2) this.particles.get(i);
                        // Frames 3 to 5 follow each particle's ticks, at positions in thousandths.
                        this.leftSprite.paint(3 + particle10.ticks % 3, particle10.posX / 1000, particle10.posY / 1000, this.direction, 3, g);
                    }
                    return;
                case 147:
                    this.paintItems(g);
                    return;
                case 148:
                    this.leftSprite.paintGrid(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 149:
                    this.leftSprite.paintGrid(this.stepCount / this.facing % this.leftSprite.frameCount, this.posX, this.posY, this.direction, 33, g);
                    return;
                case 151:
                    this.leftSprite.paintGrid(this.variant * this.leftSprite.columns + this.stepCount / this.facing % this.leftSprite.columns, this.posX, this.posY, this.direction, 3, g);
                    return;
				case 152:
                    // Loops frameSequence endlessly by taking stepCount modulo its length;
                    // negative entries skip the step.
                    if (this.frameSequence[this.stepCount % this.frameSequence.length] >= 0) {
                        this.leftSprite.paint(this.frameSequence[this.stepCount % this.frameSequence.length], this.posX, this.posY, this.direction, 33, g);
                    }
                    return;
				case 153:
                    // Frame scale as a base with a random rightSprite frame 4 pixels above; each
                    // particle is drawn on roughly half the calls, as a random cell in its
                    // maxHealth block of four.
                    this.leftSprite.paint(this.scale, this.posX, this.posY, 0, 33, g);
                    this.rightSprite.paint(MathUtil.randomBelow(4), this.posX, this.posY - 4, 0, 33, g);
					for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 mover4 = (Mover2) this.particles.get(i);
                        if (MathUtil.randomBelow(2) == 0) {
                            this.upSprite.paintGrid(MathUtil.randomBelow(4) + (mover4.maxHealth << 2), mover4.posX, mover4.posY, this.direction, 3, g);
                        }
                    }
                    return;
                case 154:
                    // Joins the particles into a closed outline, the last one linked back to the
                    // first, in a color that changes with each step; a single particle draws a
                    // zero-length line to itself.
                    g.setColor(this.colors[this.stepCount % this.colors.length]);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 mover5 = (Mover2) this.particles.get(i);
                        Mover2 mover6;
                        if (i < this.particles.size() - 1) {
                            mover6 = (Mover2) this.particles.get(i + 1);
                        }
                        else {
                            mover6 = (Mover2) this.particles.get(0);
                        }
                        g.drawLine(mover5.posX, mover5.posY, mover6.posX, mover6.posY);
                    }
                    return;
                case 155:
					g.setColor(this.colors[this.stepCount % this.colors.length]);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 mover = (Mover2) this.particles.get(i);
                        // Cell is the particle's ticks wrapped to 9 plus the step wrapped to
                        // frameCount, so all particles shift together each step.
                        this.leftSprite.paintGrid(mover.ticks % 9 + this.stepCount % this.leftSprite.frameCount, mover.posX, mover.posY, 0, 3, g);
                    }
                    return;
				case 156:
                    this.leftSprite.paint(GameMain.serverMode, this.posX, this.posY + this.spreadX,this.direction, 33, g);
					return;
				case 157:
					// Steps 0 to 9 loop cells 0 to 2 every 2 steps; from step 10 the cell runs on
					// from 3, advancing every 2 steps.
					if (this.stepCount >= 10) {
						this.leftSprite.paintGrid(3 + (this.stepCount - 10) / 2, this.posX, this.posY, this.direction, 33, g);
                    }
					else {
						this.leftSprite.paintGrid(this.stepCount / 2 % 3, this.posX, this.posY, this.direction, 33, g);
                    }
					return;
				case 158:
					if (this.stepCount < 35) {
                        // The rightSprite piece trails the accumY anchor by heading * 3 and stops
                        // after step 34.
                        this.rightSprite.paint(0, this.accumY - this.heading * 3, this.spreadX + 12, this.direction, 33, g);
                    }
                    this.leftSprite.paint(this.stepCount / 3 % this.leftSprite.frameCount, this.posX, this.posY + 5, this.direction, 33, g);
                    if (this.stepCount < 30) {
                        // The downSprite piece picks a random frame and rises one pixel every 8
                        // steps until step 29.
                        this.downSprite.paint(MathUtil.randomBelow(4), this.accumY - this.heading * 13, this.spreadX + 6 - this.stepCount / 8, this.direction, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 mover = (Mover2) this.particles.get(i);
                        if (MathUtil.randomBelow(2) == 0) {
                            this.upSprite.paintGrid(MathUtil.randomBelow(4) + (mover.maxHealth << 2), mover.posX, mover.posY, this.direction, 3, g);
                        }
                    }
                    return;
				case 160:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        if (!p.visible) {
                            // Only particles whose visible flag is false are drawn, using level as
                            // direction.
                            this.leftSprite.paintGrid(this.variant * this.leftSprite.columns + p.maxHealth, p.posX, p.posY, p.level, 3, g);
                        }
                    }
					return;
				case 161:
					// Three phases set by frameIndex and count. With frameIndex 5 and count 4,
					// steps 0 to 14 show leftSprite cell scale, steps 15 to 18 show rightSprite
					// cells from frameTable6 row shapeIndex at indices 0 to 3, and later steps
					// show neither.
					if (this.stepCount < 20 - this.frameIndex) {
						this.leftSprite.paintGrid(this.variant * this.leftSprite.columns + this.scale, this.posX, this.posY, 0, 3, g);
                    }
					else if (this.stepCount < 20 + this.count - this.frameIndex) {
						this.rightSprite.paintGrid(this.variant * this.rightSprite.columns + this.frameTable6[this.shapeIndex][this.stepCount - (20 - this.frameIndex)], this.posX, this.posY, 0, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 mover8 = (Mover2) this.particles.get(i);
                        // Particles use leftSprite's row variant, with positions in hundredths.
                        this.leftSprite.paintGrid(this.variant * this.leftSprite.columns + mover8.maxHealth, mover8.posX / 100, mover8.posY / 100, 0, 3, g);
                    }
					return;
				case 162:
					// leftSprite appears only during steps 116 to 164, at a position in
					// hundredths.
					if (this.stepCount > 115 && this.stepCount < 165) {
                        this.leftSprite.paint(this.stepCount / 3 % this.leftSprite.columns, this.posX / 100, this.posY / 100, this.direction, 3, g);
                    }
                    // The rightSprite image is revealed downward: steps 20 to 24 copy 30, 45, 60,
                    // 75 and 90 rows, and from step 25 the full 90 rows are copied.
                    if (this.stepCount >= 20 && this.stepCount < 25) {
                        if (this.rightSprite.getImage() != null) {
                            g.drawRegion(this.rightSprite.getImage(), 0, 0, this.rightSprite.width, 30 + (this.stepCount - 20) * 15, 0, this.accumY, this.spreadX, 33);
                        }
                    }
                    else if (this.stepCount >= 25 && this.rightSprite.getImage() != null) {
                        g.drawRegion(this.rightSprite.getImage(), 0, 0, this.rightSprite.width, 90, 0, this.accumY, this.spreadX, 33);
                    }
                    this.upSprite.paint(this.stepCount / 3 % this.upSprite.columns, this.accumY, this.spreadX + 5, this.direction, 33, g);
					// downSprite shakes by MathUtil.randomNonZero(2) and disappears from step 60.
					if (this.stepCount < 60) {
                        this.downSprite.paint(0, this.posX + MathUtil.randomNonZero(2), this.posY, this.direction, 3, g);
                    }
					return;
				case 163:
					// Single sprite 6 pixels above the accumY/spreadX anchor, advancing every 3
					// steps.
					this.leftSprite.paint(this.stepCount / 3 % this.leftSprite.columns, this.accumY, this.spreadX - 6, this.direction, 33, g);
					return;
				// Types 164 and 166 draw nothing.
				case 164:
					return;
				case 165:
					// turnLimit is the frame, drawn half the goal's hitHeight above its y.
					this.leftSprite.paint(this.turnLimit, this.goal.x, this.goal.y - this.goal.hitHeight / 2, 0, 3,g);
					return;
				case 166:
					return;
                case 168:
                    // Same layering as case 120.
                    if (this.stepCount < 10) {
                        this.leftSprite.paint(this.stepCount / 2, this.posX, this.posY, this.direction, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Mover2 p = (Mover2) this.particles.get(i);
                        if (p.maxHealth < 2) {
                            this.rightSprite.paintGrid(p.armor * this.rightSprite.columns + p.ticks / 2 % this.rightSprite.columns, p.posX, p.posY, 0, 3, g);
                        }
                        else {
                            this.upSprite.paintGrid(p.armor * this.upSprite.columns + p.ticks / 2 % this.upSprite.columns, p.posX, p.posY, 0, 3, g);
                        }
                    }
                    return;
				case 169:
					if (this.stepCount < 10) {
                        this.leftSprite.paint(this.stepCount / 2, this.posX, this.posY, this.direction, 3, g);
					}
					return;
				case 172:
					// Advances one cell every 3 steps with no wrap.
					this.leftSprite.paintGrid(this.stepCount / 3, this.posX, this.posY, 0, 33, g);
					return;
				case 173:
					this.leftSprite.paint(this.stepCount / 2, this.posX, this.posY, this.direction, 3, g);
					return;
				case 174:
					this.leftSprite.paint(this.stepCount / 2 % this.leftSprite.frameCount, this.goal.x, this.goal.y, 0, 33, g);
					return;
				case 175:
					// downSprite sits 83 pixels below posY and upSprite at posY, each with a
					// random direction from MathUtil.randomBelow(2) shifted left by one.
					this.downSprite.paint(this.stepCount / 2 % this.downSprite.frameCount, this.posX, this.posY + 73 + 10, MathUtil.randomBelow(2) << 1, 33, g);
					this.upSprite.paint(0, this.posX, this.posY, MathUtil.randomBelow(2) << 1, 17, g);
					// Same even-step rightSprite and fixed leftSprite frame 3 as case 40, without
					// the falling cells.
					if (this.stepCount % 2 == 0) {
                        this.rightSprite.paint(0, this.posX, this.posY + 12, this.direction, 3, g);
                    }
					this.leftSprite.paint(3, this.posX, this.posY, this.direction, 3, g);
					return;
				case 176:
					// stepCount is the frame with no wrap, so the sheet must cover every step
					// drawn.
					this.leftSprite.paint(this.stepCount, this.posX, this.posY,this.direction,3,g);
					return;
				case 177:
					// Same blink pattern as case 79.
					if (this.stepCount > 6 || this.stepCount % 2 == 0) {
                        this.leftSprite.paint(this.scale, this.posX, this.posY, 0, 3, g);
                    }
					return;
				case 178:
					// After step 15 a looping leftSprite frame appears 50 pixels above
					// lastX/lastY, over the upSprite base drawn there every step.
					if (this.stepCount > 15) {
                        this.leftSprite.paint(this.stepCount % this.leftSprite.frameCount, this.lastX, this.lastY - 50, 0, 3, g);
                    }
					this.upSprite.paint(0, this.lastX, this.lastY, 0, 3, g);
					this.rightSprite.paint(this.stepCount % this.rightSprite.frameCount, this.posX, this.posY, 0, 3, g);
					return;
            }
        }
        catch (Exception ex) {
            new StringBuffer().append("loi End typeeff=").append(this.counter);
            ex.printStackTrace();
        }
    }
}
