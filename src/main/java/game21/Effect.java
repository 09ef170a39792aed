/*
 * Plays one of many short visual effects chosen by a numeric type code, using either animated
 * sprites or a list of Mover particles. The constructor picks the sprites, timing and starting
 * particles for the type. Each call to update advances the particles one step, and sets finished
 * once the duration has passed. render draws the main layer at a screen anchor point, and
 * renderOverlay draws a second layer for the types that have one. Call setDuration before the
 * first update, because the finish check measures time from the start it records.
 */
package game21;

public final class Effect
{
    public short      effectType;
    public short      angle;
    /**
     * Set to 0 by default and to -1 by several types in the constructor; update toggles it between
     * -1 and 0 only for type 2017.
     */
    public byte       phase;
    /**
     * Compared against MainCanvas.lastTickTime minus startTime in update; the effect finishes once
     * that difference exceeds it.
     */
    public int        duration;
    /**
     * Vertical shift added to the anchor y in single-sprite draws; set by the constructor or by
     * setCenterOffset.
     */
    private int       offsetY;
    /**
     * Fill colour for the square particles of types 1019 to 1023, passed as is to
     * Painter.setColor.
     */
    private int       color;
    /**
     * The effect's own count of update calls for types 2054, 2028, 2032 and 2059; it is separate
     * from a sprite's frameCount.
     */
    private int       frameCount;
    /**
     * Number of particles that types 1010 to 1023 recycle when they pass the top; a particle at an
     * index at or past it is removed instead. It stays 0 for other types.
     */
    private int       poolSize       = 0;
    private long      startTime;
    /**
     * Divisor applied to MainCanvas.frameCounter, so one animation frame lasts this many counter
     * steps; the constructor sets 6 unless a type overrides it.
     */
    private byte      timeScale      = 1;
    private AnimatedSprite     sprite;
    /**
     * Second sheet used by types 2010 and 2054 for the particles whose hitLeft selects it.
     */
    private AnimatedSprite     secondarySprite;
    /**
     * Six sprites for type 2053, picked one per step through frameOrder.
     */
    private AnimatedSprite[]   sprites;
    public boolean    finished       = false;
    public boolean    paused         = false;
    public ObjectList pending        = new ObjectList((byte) 0);
    /**
     * Movers whose spare fields change meaning by type: hitRight is mostly a start frame or frame
     * row, hitLeft a sprite selector, frame row or square size, and hitTop a lifetime in ticks.
     */
    private ObjectList particles      = new ObjectList((byte) 0);
    public short      spawnX;
    public short      spawnY;
    public short      spawnRange;
    /**
     * Sequence of frame indices (type 2042) or sprite indices (type 2053) stepped through by the
     * timed counter.
     */
    private int[]     frameOrder;
    /**
     * Spawn point for type 2054 particles; render overwrites it with its anchor and update shifts
     * originX by driftSpeed.
     */
    private int       originX;
    private int       originY;
    /**
     * Zero until type 2054 reaches its eighth update, then -25; it is added to originX and copied
     * into the dy of hitLeft 1 particles.
     */
    private int       driftSpeed;
    
    /**
     * Defaults are timeScale 6 and phase 0, and each case overrides what its type needs. Type 2057
     * and any type without a case get no sprite and no particles, so render draws nothing for
     * them. When MainCanvas.isLowGraphic() holds, particle counts are halved.
     */
    public Effect(final short type) {
        this.effectType = type;
        this.phase = 0;
        this.timeScale = 6;
        final short effectType = this.effectType;
        switch (effectType) {
            case 1002: {
                this.sprite = new AnimatedSprite(110, 5, 5);
                int n2;
                final int n = n2 = 12;
                if (MainCanvas.isLowGraphic()) {
                    n2 = n / 2;
                }
                for (int n3 = 0; n3 < n2; ++n3) {
                    // Each particle starts at a random spot around the anchor and records it in
                    // startX/startY, so update can send it back there when its lifetime hitTop
                    // runs out. hitRight offsets its animation frame, so the particles do not
                    // animate in step.
                    final Mover mover = new Mover(MathUtil.randomNonZero(22), 8 - MathUtil.randomInt(18));
                    mover.hitRight = MathUtil.randomInt(this.sprite.frameCount);
                    mover.startX = mover.x;
                    mover.startY = mover.y;
                    mover.dx = 0;
                    mover.dy = -MathUtil.randomRange(2, 4);
                    mover.hitTop = MathUtil.randomRange(15, 20);
                    this.particles.add(mover);
                }
                break;
            }
            case 2008: {
                this.sprite = new AnimatedSprite(105, 5, 5);
                int n4;
                final int n = n4 = 16;
                if (MainCanvas.isLowGraphic()) {
                    n4 = n / 2;
                }
                for (int n5 = 0; n5 < n4; ++n5) {
                    final Mover mover = new Mover();
                    // n5 % 8 maps the first and second eight particles onto the same columns: (n6
                    // + 1) / 2 gives 0,1,1,2,2,3,3,4, so x runs -16,-8,-8,0,0,8,8,16. Odd indices
                    // start at y -50 with dy 3, even ones at 0 with dy -3.
                    final int n6 = n5 % 8;
                    mover.hitRight = MathUtil.randomInt(4);
                    mover.x = -16 + ((n6 + 1) / 2 << 3);
                    mover.y = 0;
                    if (n5 % 2 == 1) {
                        mover.y = -50;
                    }
                    mover.startX = mover.x;
                    mover.startY = mover.y;
                    mover.dx = 0;
                    if (n5 % 2 == 1) {
                        mover.dy = 3;
                    }
                    else {
                        mover.dy = -3;
                    }
                    mover.hitTop = 20;
                    // The second eight start at y -25 with tickCount already at half the lifetime,
                    // which staggers them against the first eight. startY was copied before this
                    // override, so after their first reset they return to 0 or -50. In low
                    // graphics mode only eight particles exist, and none take this branch.
                    if (n5 >= 8) {
                        mover.y = -25;
                        mover.tickCount = mover.hitTop / 2;
                    }
                    this.particles.add(mover);
                }
                break;
            }
            case 2010: {
                this.sprite = new AnimatedSprite(105, 5, 5);
                this.secondarySprite = new AnimatedSprite(110, 5, 5);
                int n7;
                final int n = n7 = 16;
                if (MainCanvas.isLowGraphic()) {
                    n7 = n / 2;
                }
                for (int n8 = 0; n8 < n7; ++n8) {
                    final Mover mover = new Mover();
                    // n8 / 2 keeps each odd/even pair in one column, so pairs 0 to 7 get x
                    // -16,-8,-8,0,0,8,8,16. The odd member uses secondarySprite (hitLeft 1),
                    // starts at y -50 with dy 5; the even member uses sprite (hitLeft 0), starts
                    // at 0 with dy -5.
                    final int n9 = n8 / 2;
                    mover.x = -16 + ((n9 + 1) / 2 << 3);
                    mover.y = 0;
                    if (n8 % 2 == 1) {
                        mover.hitLeft = 1;
                        mover.y = -50;
                        // The start frame is drawn from the frame count of the sheet that will
                        // draw this particle.
                        mover.hitRight = MathUtil.randomInt(this.secondarySprite.frameCount);
                    }
                    else {
                        mover.hitLeft = 0;
                        mover.hitRight = MathUtil.randomInt(this.sprite.frameCount);
                    }
                    mover.startX = mover.x;
                    mover.startY = mover.y;
                    mover.dx = 0;
                    if (n8 % 2 == 1) {
                        mover.dy = 5;
                    }
                    else {
                        mover.dy = -5;
                    }
                    mover.hitTop = 10;
                    this.particles.add(mover);
                }
                break;
            }
            case 1003: {
                this.sprite = new AnimatedSprite(90, 26, 19);
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                // These particles are recycled rather than looped: poolSize records how many there
                // are, and initParticle gives each one a fresh position and frame. dy is set once
                // here because initParticle never touches it, so the speed of -5 survives
                // recycling.
                this.sprite = new AnimatedSprite(176, 3, 25, 1);
                int n10 = 16;
                if (MainCanvas.isLowGraphic()) {
                    n10 = 8;
                }
                this.poolSize = n10;
                for (int n11 = 0; n11 < n10; ++n11) {
                    final Mover p = new Mover();
                    this.initParticle(p);
                    p.dy = -5;
                    this.particles.add(p);
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                // The colour chosen here is the only thing that differs among these five types.
                if (type == 1019) {
                    this.color = -7886265;
                }
                else if (type == 1020) {
                    this.color = -4816733;
                }
                else if (type == 1021) {
                    this.color = -1992897;
                }
                else if (type == 1022) {
                    this.color = -9466447;
                }
                else if (type == 1023) {
                    this.color = -4970203;
                }
                int n12 = 16;
                if (MainCanvas.isLowGraphic()) {
                    n12 = 8;
                }
                this.poolSize = n12;
                for (int n13 = 0; n13 < n12; ++n13) {
                    final Mover p2 = new Mover();
                    p2.x = MathUtil.randomNonZero(15);
                    p2.y = 10 - MathUtil.randomInt(40);
                    // hitLeft holds the side length of the square that render fills.
                    p2.hitLeft = 1 + MathUtil.randomInt(3);
                    p2.dy = -4;
                    this.particles.add(p2);
                }
                break;
            }
            case 2017: {
                // This type uses a short timeScale of 2, an extra blank step in each cycle, and an
                // offsetY of 5.
                this.timeScale = 2;
                this.offsetY = 5;
                this.sprite = new AnimatedSprite(180, 32, 63);
                break;
            }
            case 2018:
            case 2019:
            case 2020: {
                // 2018, 2019 and 2020 share one sheet and differ only in which third of a 24-count
                // cycle they draw (see render).
                this.phase = -1;
                this.timeScale = 3;
                this.sprite = new AnimatedSprite(203, 33, 24);
                break;
            }
            case 2028: {
                this.sprite = new AnimatedSprite(249, 42, 19);
                this.phase = -1;
                break;
            }
            case 2032: {
                this.sprite = new AnimatedSprite(248, 40, 15);
                this.phase = -1;
                break;
            }
            case 2035: {
                this.sprite = new AnimatedSprite(308, 43, 30);
                this.timeScale = 2;
                this.phase = -1;
                break;
            }
            case 2042: {
                this.sprite = new AnimatedSprite(250, 57, 57);
                this.timeScale = 4;
                // The order 0,1,2,1 plays the three frames forward and then back.
                this.frameOrder = new int[] { 0, 1, 2, 1 };
                this.offsetY = 10;
                break;
            }
            case 2053: {
                // Each step of frameOrder picks a whole sprite, not a frame; render draws that
                // sprite's frame 0 and renderOverlay its frame 1.
                this.sprites = new AnimatedSprite[] { new AnimatedSprite(360, 32, 40), new AnimatedSprite(361, 32, 40), new AnimatedSprite(362, 32, 40), new AnimatedSprite(363, 32, 40), new AnimatedSprite(364, 32, 40), new AnimatedSprite(365, 32, 40) };
                this.timeScale = 2;
                this.phase = -1;
                this.frameOrder = new int[] { 0, 1, 2, 3, 4, 5 };
                break;
            }
            case 2054: {
                // spawnParticles must run after secondarySprite is set, because it reads that
                // sprite's frameCount.
                this.sprite = new AnimatedSprite(SpriteImage.loadFromResource("/eff/n2.png"), 66, 15, 55);
                this.secondarySprite = new AnimatedSprite(SpriteImage.loadFromResource("/eff/n3.png"), 67, 3, 25);
                this.spawnParticles();
                break;
            }
            case 2067: {
                this.sprite = new AnimatedSprite(425, 5);
                this.timeScale = 3;
                this.phase = -1;
                break;
            }
            case 2070: {
                this.sprite = new AnimatedSprite(424, 3);
                this.timeScale = 3;
                this.phase = -1;
                break;
            }
            // No sprite or particles; only the finish check in update applies to this type.
            case 2057: {
                break;
            }
            case 2059: {
                this.sprite = new AnimatedSprite(401, 46, 21);
                this.phase = -1;
                break;
            }
        }
    }
    
    /**
     * Adds ten secondarySprite particles for type 2054. Each is offset by randomNonZero(20) in x
     * and 10 - randomInt(30) in y from originX/originY, gets dy -2 - randomInt(4), a random start
     * frame, and a lifetime from randomRange(12, 20). When called from the constructor the origin
     * is still 0,0.
     */
    private void spawnParticles() {
        for (int i = 0; i < 10; ++i) {
            final Mover mover = new Mover(this.originX + MathUtil.randomNonZero(20), this.originY - MathUtil.randomInt(30) + 10);
            mover.dy = -2 - MathUtil.randomInt(4);
            mover.hitLeft = 0;
            mover.hitRight = MathUtil.randomInt(this.secondarySprite.frameCount);
            mover.hitTop = MathUtil.randomRange(12, 20);
            this.particles.add(mover);
        }
    }
    
    /**
     * Starts the clock for the finish check in update. Without this call, startTime and duration
     * stay 0, so update marks the effect finished as soon as lastTickTime exceeds 0.
     */
    public final void setDuration(final int duration) {
        this.startTime = MainCanvas.lastTickTime;
        this.duration = duration;
    }
    
    /**
     * Moves the draw point of types 2053 and 1003 to about the middle of the character's body.
     * With bodyHeight 40, offsetY = -40 / 2 + 5 = -15. Type 1002 is reset to 0, and other types
     * keep their constructor offset.
     */
    public final void setCenterOffset(final Character character) {
        final short effectType = this.effectType;
        switch (effectType) {
            case 2053: {
                this.offsetY = -character.bodyHeight / 2 + 5;
                break;
            }
            case 1003: {
                this.offsetY = -character.bodyHeight / 2 + 5;
                break;
            }
            case 1002: {
                this.offsetY = 0;
                break;
            }
        }
    }
    
    /**
     * Timed single-sprite types take their frame from MainCanvas.frameCounter / timeScale, so
     * every effect of a type animates in step with the global counter rather than with its own
     * age. Particle types draw each Mover at the anchor plus its offset.
     */
    public final void render(final Painter painter, final int n, final int n2) {
        final short effectType = this.effectType;
        switch (effectType) {
            case 2054: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Mover mover = (Mover)this.particles.get(i);
                    if (mover.hitLeft == 1) {
                        // Type 2054 draws particles at their own coordinates, not offset by the
                        // anchor, because they were spawned around originX/originY. hitLeft 1 uses
                        // the main sprite with frame tickCount / 2; hitLeft 0 uses
                        // secondarySprite, with its random start frame hitRight added.
                        this.sprite.drawIndexed(mover.tickCount / 2 % this.sprite.frameCount, mover.x, mover.y, 0, 33, painter);
                    }
                    else if (mover.hitLeft == 0) {
                        this.secondarySprite.drawIndexed((mover.hitRight + mover.tickCount / 2) % this.secondarySprite.frameCount, mover.x, mover.y, 0, 3, painter);
                    }
                }
                // The anchor is stored only after drawing, so the next spawns in update use the
                // point of this render.
                this.originX = n;
                this.originY = n2;
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (int j = 0; j < this.particles.size(); ++j) {
                    final Mover mover2 = (Mover)this.particles.get(j);
                    // Frame hitRight + hitLeft * 5 picks column hitRight in row hitLeft: type 1012
                    // has hitLeft 3, so its frames are 15 to 19.
                    this.sprite.drawIndexed(mover2.hitRight + mover2.hitLeft * 5, n + mover2.x, n2 + mover2.y, 0, 3, painter);
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                painter.setColor(this.color);
                for (int k = 0; k < this.particles.size(); ++k) {
                    final Mover mover3 = (Mover)this.particles.get(k);
                    painter.fillRect(n + mover3.x, n2 + mover3.y, mover3.hitLeft, mover3.hitLeft);
                }
                break;
            }
            case 1002:
            case 2008: {
                for (int l = 0; l < this.particles.size(); ++l) {
                    final Mover mover4 = (Mover)this.particles.get(l);
                    // Adding tickCount to the random start frame hitRight animates each particle
                    // from its own offset, wrapped by the sprite's frameCount.
                    this.sprite.draw((mover4.hitRight + mover4.tickCount) % this.sprite.frameCount, n + mover4.x, n2 + mover4.y, 0, 3, painter);
                }
                break;
            }
            case 2010: {
                for (int l = 0; l < this.particles.size(); ++l) {
                    final Mover mover4 = (Mover)this.particles.get(l);
                    if (mover4.hitLeft == 0) {
                        // hitLeft, fixed in the constructor, chooses which sheet draws the
                        // particle.
                        this.sprite.draw((mover4.hitRight + mover4.tickCount) % this.sprite.frameCount, n + mover4.x, n2 + mover4.y, 0, 3, painter);
                    }
                    else {
                        this.secondarySprite.draw((mover4.hitRight + mover4.tickCount) % this.secondarySprite.frameCount, n + mover4.x, n2 + mover4.y, 0, 3, painter);
                    }
                }
                break;
            }
            case 1003: {
                this.sprite.draw(MainCanvas.frameCounter / this.timeScale % this.sprite.frameCount, n, n2 + this.offsetY, 0, 3, painter);
                break;
            }
            case 2017: {
                // one extra blank step after the last frame
                final int n3 = MainCanvas.frameCounter / this.timeScale % (this.sprite.frameCount + 1);
                if (n3 < this.sprite.frameCount) {
                    this.sprite.draw(n3, n, n2 + this.offsetY, 0, 33, painter);
                    break;
                }
                break;
            }
            case 2018: {
                // Types 2018 to 2020 split frameCounter % 24 into thirds: 2018 shows frames 0 and
                // 1 during 0 to 7, 2020 frames 2 and 3 during 8 to 15, and 2019 frames 4 and 5
                // during 16 to 23. With frameCounter 30 and timeScale 3, 30 % 24 = 6, so 2018
                // draws frame 30 / 3 % 2 = 0.
                if (MainCanvas.frameCounter % 24 < 8) {
                    this.sprite.draw(MainCanvas.frameCounter / this.timeScale % 2, n, n2 + this.offsetY, 0, 3, painter);
                    break;
                }
                break;
            }
            case 2019: {
                if (MainCanvas.frameCounter % 24 >= 16) {
                    this.sprite.draw(4 + MainCanvas.frameCounter / this.timeScale % 2, n, n2 + this.offsetY, 0, 3, painter);
                    break;
                }
                break;
            }
            case 2020: {
                if (MainCanvas.frameCounter % 24 >= 8 && MainCanvas.frameCounter % 24 < 16) {
                    this.sprite.draw(2 + MainCanvas.frameCounter / this.timeScale % 2, n, n2 + this.offsetY, 0, 3, painter);
                    break;
                }
                break;
            }
            case 2028: {
                for (int n4 = 0; n4 < this.particles.size(); ++n4) {
                    final Mover mover5 = (Mover)this.particles.get(n4);
                    if (this.sprite.getImage() != null) {
                        // Only the first 10 rows of frame row hitRight are drawn here, placed 9
                        // higher than renderOverlay places the remaining 9 rows. 10 + 9 equals the
                        // 19 passed when the sprite was built. Nothing is drawn while the sprite
                        // has no image.
                        painter.drawRegion(this.sprite.getImage(), 0, mover5.hitRight * this.sprite.frameHeight, this.sprite.frameWidth, 10, 0, n + mover5.x, n2 + mover5.y - 9 + 3, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int n5 = 0; n5 < this.particles.size(); ++n5) {
                    final Mover mover6 = (Mover)this.particles.get(n5);
                    if (this.sprite.getImage() != null) {
                        // This is the same split as 2028, with 8 rows here and 7 in renderOverlay,
                        // 15 in all.
                        painter.drawRegion(this.sprite.getImage(), 0, mover6.hitRight * this.sprite.frameHeight, this.sprite.frameWidth, 8, 0, n + mover6.x, n2 + mover6.y - 7 + 3, 33);
                    }
                }
                break;
            }
            case 2059: {
                for (int n6 = 0; n6 < this.particles.size(); ++n6) {
                    final Mover mover7 = (Mover)this.particles.get(n6);
                    if (this.sprite.getImage() != null) {
                        // This is the same split, with 10 rows here and 11 in renderOverlay; this
                        // piece sits 11 higher than that one.
                        painter.drawRegion(this.sprite.getImage(), 0, mover7.hitRight * this.sprite.frameHeight, this.sprite.frameWidth, 10, 0, n + mover7.x, n2 + mover7.y - 11 + 5, 33);
                    }
                }
                break;
            }
            case 2035:
            case 2067:
            case 2070: {
                this.sprite.draw(MainCanvas.frameCounter / this.timeScale % this.sprite.frameCount, n, n2 + this.offsetY, 0, 3, painter);
                break;
            }
            case 2042: {
                // With frameCounter 12 and timeScale 4, 12 / 4 % 4 = 3, so frameOrder[3] shows
                // frame 1.
                final int n7 = MainCanvas.frameCounter / this.timeScale % this.frameOrder.length;
                this.sprite.draw(this.frameOrder[n7], n, n2 + this.offsetY, 0, 33, painter);
                break;
            }
            case 2053: {
                final int n8 = MainCanvas.frameCounter / this.timeScale % this.frameOrder.length;
                // Frame 0 of the chosen sprite is the lower layer; renderOverlay draws frame 1 of
                // the same sprite at the same step.
                this.sprites[this.frameOrder[n8]].draw(0, n, n2 + this.offsetY, 0, 3, painter);
                break;
            }
        }
    }
    
    /**
     * Draws the second layer for types 2053, 2028, 2032 and 2059 at the same anchor as render;
     * other types draw nothing here.
     */
    public final void renderOverlay(final Painter painter, final int n, final int n2) {
        final short effectType = this.effectType;
        switch (effectType) {
            case 2053: {
                final int n3 = MainCanvas.frameCounter / this.timeScale % this.frameOrder.length;
                // Uses the same step formula as render, so both layers show the same sprite.
                this.sprites[this.frameOrder[n3]].draw(1, n, n2 + this.offsetY, 0, 3, painter);
                break;
            }
            case 2028: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Mover mover = (Mover)this.particles.get(i);
                    if (this.sprite.getImage() != null) {
                        // The + 10 skips the rows of frame row hitRight that render already drew.
                        painter.drawRegion(this.sprite.getImage(), 0, mover.hitRight * this.sprite.frameHeight + 10, this.sprite.frameWidth, 9, 0, n + mover.x, n2 + mover.y + 3, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int j = 0; j < this.particles.size(); ++j) {
                    final Mover mover2 = (Mover)this.particles.get(j);
                    if (this.sprite.getImage() != null) {
                        painter.drawRegion(this.sprite.getImage(), 0, mover2.hitRight * this.sprite.frameHeight + 8, this.sprite.frameWidth, 7, 0, n + mover2.x, n2 + mover2.y + 3, 33);
                    }
                }
                break;
            }
            case 2059: {
                for (int k = 0; k < this.particles.size(); ++k) {
                    final Mover mover3 = (Mover)this.particles.get(k);
                    if (this.sprite.getImage() != null) {
                        painter.drawRegion(this.sprite.getImage(), 0, mover3.hitRight * this.sprite.frameHeight + 10, this.sprite.frameWidth, 11, 0, n + mover3.x, n2 + mover3.y + 5, 33);
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Advances the type's particles by one step, then applies the finish check for every type.
     * Loops that remove a particle step the index back, so the element that slides into the freed
     * slot is not skipped.
     */
    public final void update() {
        final short effectType = this.effectType;
        switch (effectType) {
            case 2054: {
                // Type 2054 runs on its own counter. Every 5 counts of the global frameCounter add
                // ten particles, the sixth update adds one main-sprite particle at the origin, and
                // from the eighth update driftSpeed is -25.
                ++this.frameCount;
                if (MainCanvas.frameCounter % 5 == 0) {
                    this.spawnParticles();
                }
                this.originX += this.driftSpeed;
                // This single hitLeft 1 particle lives 10 ticks, and each update overwrites its dy
                // with driftSpeed, so it stays still until the eighth update and then moves by
                // -25.
                if (this.frameCount == 6) {
                    final Mover mover = new Mover(this.originX, this.originY);
                    mover.dy = 0;
                    mover.hitLeft = 1;
                    mover.hitRight = 0;
                    mover.hitTop = 10;
                    this.particles.add(mover);
                }
                if (this.frameCount == 8) {
                    this.driftSpeed = -25;
                }
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Mover mover2 = (Mover)this.particles.get(i);
                    mover2.advance();
                    if (mover2.hitLeft == 1) {
                        mover2.dy = this.driftSpeed;
                    }
                    if (mover2.tickCount >= mover2.hitTop) {
                        this.particles.remove(mover2);
                        --i;
                    }
                }
                // Updates 2, 5 and 8 add four more secondary particles, built the same way as in
                // spawnParticles.
                if (this.frameCount < 10 && this.frameCount % 3 == 2) {
                    for (int j = 0; j < 4; ++j) {
                        final Mover mover3 = new Mover(this.originX + MathUtil.randomNonZero(20), this.originY - MathUtil.randomInt(30) + 10);
                        mover3.dy = -2 - MathUtil.randomInt(4);
                        mover3.hitLeft = 0;
                        mover3.hitRight = MathUtil.randomInt(this.secondarySprite.frameCount);
                        mover3.hitTop = MathUtil.randomRange(12, 20);
                        this.particles.add(mover3);
                    }
                    break;
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (int k = 0; k < this.particles.size(); ++k) {
                    final Mover mover4 = (Mover)this.particles.get(k);
                    final Mover mover5 = mover4;
                    mover5.x += mover4.dx;
                    final Mover mover6 = mover4;
                    mover6.y += mover4.dy;
                    // Rising by dy -5, a particle starting at y 0 reaches -90 after 18 updates.
                    if (mover4.y <= -90) {
                        // particles beyond the pool size are dropped, the rest are recycled
                        if (k >= this.poolSize) {
                            this.particles.removeAt(k);
                            --k;
                        }
                        else {
                            this.initParticle(mover4);
                        }
                    }
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                for (int l = 0; l < this.particles.size(); ++l) {
                    final Mover mover7 = (Mover)this.particles.get(l);
                    final Mover mover8 = mover7;
                    mover8.x += mover7.dx;
                    final Mover mover9 = mover7;
                    mover9.y += mover7.dy;
                    // Recycling here resets position and size inline instead of calling
                    // initParticle; a particle starting at y 10 with dy -4 reaches -70 after 20
                    // updates.
                    if (mover7.y <= -70) {
                        if (l >= this.poolSize) {
                            this.particles.removeAt(l);
                            --l;
                        }
                        else {
                            mover7.x = MathUtil.randomNonZero(15);
                            mover7.y = 10 - MathUtil.randomInt(40);
                            mover7.hitLeft = 1 + MathUtil.randomInt(3);
                        }
                    }
                }
                break;
            }
            case 1002:
            case 2008:
            case 2010: {
                for (int n = 0; n < this.particles.size(); ++n) {
                    final Mover mover10 = (Mover)this.particles.get(n);
                    mover10.advance();
                    // These looping types send a particle back to its recorded start once
                    // tickCount reaches the lifetime hitTop, so the number of particles never
                    // changes.
                    if (mover10.tickCount >= mover10.hitTop) {
                        mover10.tickCount = 0;
                        mover10.x = mover10.startX;
                        mover10.y = mover10.startY;
                    }
                }
                break;
            }
            case 2017: {
                // phase flips between -1 and 0 while the counter is on the blank step at the end
                // of each cycle.
                if (MainCanvas.frameCounter / this.timeScale % (this.sprite.frameCount + 1) == this.sprite.frameCount) {
                    if (this.phase != -1) {
                        this.phase = -1;
                        break;
                    }
                    this.phase = 0;
                    break;
                }
                break;
            }
            case 2028:
            case 2032: {
                // Only hitLeft 1 particles age and expire here, and every particle this branch
                // adds has hitLeft 1.
                ++this.frameCount;
                for (int n2 = 0; n2 < this.particles.size(); ++n2) {
                    final Mover mover11 = (Mover)this.particles.get(n2);
                    if (mover11.hitLeft == 1) {
                        ++mover11.tickCount;
                        if (mover11.tickCount >= mover11.hitTop) {
                            this.particles.remove(mover11);
                            --n2;
                        }
                    }
                }
                // Every 12 counts a column of six pieces builds up. At offsets 0,2,4,6,8,10 a
                // particle is added 6 higher than the last (y 4 up to -26), with frame rows
                // 0,0,1,2,3,3 and lifetimes 8 down to 3, so each expires one count after the
                // previous. The first piece appears at count 12, because frameCount is incremented
                // before the test. For example, count 14 gives 14 % 12 = 2: a piece at y -2 living
                // 7 ticks.
                if (this.frameCount % 12 == 0) {
                    final Mover mover12 = new Mover();
                    mover12.y = 4;
                    mover12.hitRight = 0;
                    mover12.hitLeft = 1;
                    mover12.hitTop = 8;
                    this.particles.add(mover12);
                    break;
                }
                if (this.frameCount % 12 == 2) {
                    final Mover mover13 = new Mover();
                    mover13.y = -2;
                    mover13.hitRight = 0;
                    mover13.hitLeft = 1;
                    mover13.hitTop = 7;
                    this.particles.add(mover13);
                    break;
                }
                if (this.frameCount % 12 == 4) {
                    final Mover mover14 = new Mover();
                    mover14.y = -8;
                    mover14.hitRight = 1;
                    mover14.hitLeft = 1;
                    mover14.hitTop = 6;
                    this.particles.add(mover14);
                    break;
                }
                if (this.frameCount % 12 == 6) {
                    final Mover mover15 = new Mover();
                    mover15.y = -14;
                    mover15.hitRight = 2;
                    mover15.hitLeft = 1;
                    mover15.hitTop = 5;
                    this.particles.add(mover15);
                    break;
                }
                if (this.frameCount % 12 == 8) {
                    final Mover mover16 = new Mover();
                    mover16.y = -20;
                    mover16.hitRight = 3;
                    mover16.hitLeft = 1;
                    mover16.hitTop = 4;
                    this.particles.add(mover16);
                    break;
                }
                if (this.frameCount % 12 == 10) {
                    final Mover mover17 = new Mover();
                    mover17.y = -26;
                    mover17.hitRight = 3;
                    mover17.hitLeft = 1;
                    mover17.hitTop = 3;
                    this.particles.add(mover17);
                    break;
                }
                break;
            }
            case 2059: {
                ++this.frameCount;
                for (int n3 = 0; n3 < this.particles.size(); ++n3) {
                    final Mover mover18 = (Mover)this.particles.get(n3);
                    if (mover18.hitLeft == 1) {
                        ++mover18.tickCount;
                        if (mover18.tickCount >= mover18.hitTop) {
                            this.particles.remove(mover18);
                            --n3;
                        }
                    }
                }
                // This is the same schedule, with the same lifetimes and frame rows as 2028, but
                // every piece sits at y 4 instead of stacking upward.
                if (this.frameCount % 12 == 0) {
                    final Mover mover19 = new Mover();
                    mover19.y = 4;
                    mover19.hitRight = 0;
                    mover19.hitLeft = 1;
                    mover19.hitTop = 8;
                    this.particles.add(mover19);
                    break;
                }
                if (this.frameCount % 12 == 2) {
                    final Mover mover20 = new Mover();
                    mover20.y = 4;
                    mover20.hitRight = 0;
                    mover20.hitLeft = 1;
                    mover20.hitTop = 7;
                    this.particles.add(mover20);
                    break;
                }
                if (this.frameCount % 12 == 4) {
                    final Mover mover21 = new Mover();
                    mover21.y = 4;
                    mover21.hitRight = 1;
                    mover21.hitLeft = 1;
                    mover21.hitTop = 6;
                    this.particles.add(mover21);
                    break;
                }
                if (this.frameCount % 12 == 6) {
                    final Mover mover22 = new Mover();
                    mover22.y = 4;
                    mover22.hitRight = 2;
                    mover22.hitLeft = 1;
                    mover22.hitTop = 5;
                    this.particles.add(mover22);
                    break;
                }
                if (this.frameCount % 12 == 8) {
                    final Mover mover23 = new Mover();
                    mover23.y = 4;
                    mover23.hitRight = 3;
                    mover23.hitLeft = 1;
                    mover23.hitTop = 4;
                    this.particles.add(mover23);
                    break;
                }
                if (this.frameCount % 12 == 10) {
                    final Mover mover24 = new Mover();
                    mover24.y = 4;
                    mover24.hitRight = 3;
                    mover24.hitLeft = 1;
                    mover24.hitTop = 3;
                    this.particles.add(mover24);
                    break;
                }
                break;
            }
        }
        // Runs after every type's step, including types with no case above.
        if (MainCanvas.lastTickTime - this.startTime > this.duration) {
            this.finished = true;
        }
    }
    
    /**
     * Gives a particle of types 1010 to 1014 a random frame column hitRight and a fresh position,
     * and sets hitLeft to the type's frame row: 1010 row 0, 1011 row 1, 1012 row 3, 1013 row 2,
     * 1014 row 4. dx and dy are left as they were, and the same Mover is returned.
     */
    private Mover initParticle(final Mover mover) {
        mover.hitRight = MathUtil.randomInt(5);
        mover.x = MathUtil.randomNonZero(15);
        mover.y = 10 - MathUtil.randomInt(40);
        if (this.effectType == 1010) {
            mover.hitLeft = 0;
        }
        else if (this.effectType == 1011) {
            mover.hitLeft = 1;
        }
        else if (this.effectType == 1012) {
            mover.hitLeft = 3;
        }
        else if (this.effectType == 1013) {
            mover.hitLeft = 2;
        }
        else if (this.effectType == 1014) {
            mover.hitLeft = 4;
        }
        return mover;
    }
}
