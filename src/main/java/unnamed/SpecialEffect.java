/*
 * Animated visual effect whose sprites, timing and particles all depend on a numeric type code.
 * The constructor picks the sprites, frame delay, offsets and initial particles in particleList
 * for the type. Each frame, update moves or spawns particles and sets finished once lastFrameTime
 * is more than duration past the time stored by start. render then draws at a camera point; for
 * 2028, 2032, 2059 and 2053, renderOverlay draws a second layer after it. Type 2054 couples the
 * two: render stores the camera point in originX/originY, and update spawns its particles there.
 */
package unnamed;

public final class SpecialEffect {
    /**
     * Effect type code. Every switch in the constructor, adjustForScreen, render, renderOverlay
     * and update branches on it. A value with no case gets no sprites, draws nothing and only
     * expires by time.
     */
    public short type;

    /** Frame index sequence for sequenced effects. */
    private int[] frameSequence;

    /** Primary sprite model. */
    private Animation sprite;

    /** Secondary sprite model. */
    private Animation secondarySprite;

    /** Multi-sprite model array. */
    private Animation[] sprites;

    /** Lifetime of this effect, compared against the frame time. */
    public int duration;

    /** Frame time snapshot taken in {@link #start(int)}. */
    private long startTime;

    /** Sub-state within the effect's lifecycle. */
    public byte state;

    /** True when the effect has expired. */
    public boolean finished = false;

    public boolean paused = false;

    public ObjectList anchor = new ObjectList((byte)0);

    /** Per-frame tick counter. */
    private int tick;

    /** Frame delay for animation. */
    private byte frameDivisor = 1;

    public short spawnX;

    public short spawnY;

    public short spawnZ;

    /** Screen-space Y offset. */
    private int yOffset;

    public short spriteIndex;

    /** Number of particles that are recycled instead of removed. */
    private int persistentCount = 0;

    /** Drift step for type 2054. */
    private int driftX;

    /** Anchor X position (for type 2054). */
    private int originX;

    /** Anchor Y position (for type 2054). */
    private int originY;

    /** Particle color (for types 1019-1023). */
    private int color;

    /** Initializes an effect by type ID. */
    public SpecialEffect(short type) {
        // Defaults set before the switch are state 0, frame delay 6 and a particle count of 12.
        // Only type 1002 reads that count, halving it to 6 in low graphics mode. The other
        // particle types set their own counts.
        this.type = type;
        state = 0;
        frameDivisor = 6;
        int particleCount = 12;
        // particleList is already an empty list here even though it is declared further down,
        // because Java runs field initializers before the constructor body.
        switch (this.type) {
            case 1002:
                sprite = new Animation(110, 5, 5);
                if (MainCanvas.isLowGraphicsMode()) {
                    particleCount = 6;
                }
                for (int i = 0; i < particleCount; i++) {
                    // Each particle's spawn point is copied into accelX/accelY, and update
                    // restores it whenever stepCount reaches lifeTicks, so every particle loops
                    // from its own start. width holds a random phase that render adds to
                    // stepCount.
                    Mover particle = new Mover(MathUtil.randomNonZero(22), 8 - MathUtil.randomBelow(18));
                    particle.width = MathUtil.randomBelow(sprite.frameCount);
                    particle.accelX = particle.x;
                    particle.accelY = particle.y;
                    particle.velocityX = 0;
                    particle.velocityY = -MathUtil.randomRange(2, 4);
                    particle.lifeTicks = MathUtil.randomRange(15, 20);
                    particleList.add(particle);
                }
                return;
            case 1003:
                sprite = new Animation(90, 26, 19);
                return;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                // The rain-style types share one sheet. render draws frame width + frameCount * 5,
                // where width is a random column from initParticle and frameCount is a row fixed
                // per type. For example, type 1012 (row 3) with width 2 draws frame 17.
                sprite = new Animation(176, 3, 25, 1);
                int rainCount = 16;
                if (MainCanvas.isLowGraphicsMode()) {
                    rainCount = 8;
                }
                // persistentCount equals the number of drops made here. When these drops pass y
                // -90, update re-randomizes them through initParticle instead of removing them.
                persistentCount = rainCount;
                for (int i = 0; i < rainCount; i++) {
                    Mover drop = new Mover();
                    initParticle(drop);
                    // velocityY is set only here. initParticle does not touch it, so recycled
                    // drops keep adding -5 to y on every update.
                    drop.velocityY = -5;
                    particleList.add(drop);
                }
                return;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                // Each of the five types gets one fixed color value, which render passes to
                // setColor before filling every spark.
                if (type == 1019) {
                    color = -7886265;
                } else if (type == 1020) {
                    color = -4816733;
                } else if (type == 1021) {
                    color = -1992897;
                } else if (type == 1022) {
                    color = -9466447;
                } else if (type == 1023) {
                    color = -4970203;
                }
                int sparkCount = 16;
                if (MainCanvas.isLowGraphicsMode()) {
                    sparkCount = 8;
                }
                persistentCount = sparkCount;
                for (int i = 0; i < sparkCount; i++) {
                    Mover spark = new Mover();
                    // Sparks have no sprite. render fills a square at x,y whose side is
                    // frameCount, so this field holds a size rather than a frame row.
                    spark.x = MathUtil.randomNonZero(15);
                    spark.y = 10 - MathUtil.randomBelow(40);
                    spark.frameCount = 1 + MathUtil.randomBelow(3);
                    spark.velocityY = -4;
                    particleList.add(spark);
                }
                return;
            case 2008:
                sprite = new Animation(105, 5, 5);
                int snowCount = 16;
                if (MainCanvas.isLowGraphicsMode()) {
                    snowCount = 8;
                }
                for (int i = 0; i < snowCount; i++) {
                    Mover snowflake = new Mover();
                    int idx = i;
                    snowflake.width = MathUtil.randomBelow(4);
                    // The spawn x depends only on idx % 8, so indices 0 to 7 give -16, -8, -8, 0,
                    // 0, 8, 8, 16, and indices 8 to 15 repeat the same pattern.
                    snowflake.x = -16 + ((idx % 8 + 1) / 2 << 3);
                    snowflake.y = 0;
                    // Odd-indexed flakes start at y -50 with velocityY 3, and even ones start at 0
                    // with velocityY -3. Each x is therefore shared by particles with opposite
                    // velocities.
                    if (idx % 2 == 1) {
                        snowflake.y = -50;
                    }
                    snowflake.accelX = snowflake.x;
                    snowflake.accelY = snowflake.y;
                    snowflake.velocityX = 0;
                    if (idx % 2 == 1) {
                        snowflake.velocityY = 3;
                    } else {
                        snowflake.velocityY = -3;
                    }
                    snowflake.lifeTicks = 20;
                    // For the second eight flakes, y is moved to -25 after accelY was saved, and
                    // stepCount starts at half of lifeTicks (10). This shifts only their first
                    // cycle; at the first reset in update they return to the saved y of 0 or -50.
                    if (i >= 8) {
                        snowflake.y = -25;
                        snowflake.stepCount = snowflake.lifeTicks / 2;
                    }
                    particleList.add(snowflake);
                }
                return;
            case 2010:
                sprite = new Animation(105, 5, 5);
                secondarySprite = new Animation(110, 5, 5);
                int leafCount = 16;
                if (MainCanvas.isLowGraphicsMode()) {
                    leafCount = 8;
                }
                for (int i = 0; i < leafCount; i++) {
                    Mover leaf = new Mover();
                    int idx = i;
                    // x depends on idx / 2, so indices 0-1 give -16, 2-5 give -8, 6-9 give 0,
                    // 10-13 give 8 and 14-15 give 16. For example, idx 10 gives 10/2 = 5, (5+1)/2
                    // = 3, 3 << 3 = 24, and -16 + 24 = 8.
                    leaf.x = -16 + ((idx / 2 + 1) / 2 << 3);
                    leaf.y = 0;
                    if (idx % 2 == 1) {
                        // Here frameCount picks the sheet in render: 1 draws from secondarySprite
                        // and 0 from sprite. width is a random start frame within whichever sheet
                        // was chosen.
                        leaf.frameCount = 1;
                        leaf.y = -50;
                        leaf.width = MathUtil.randomBelow(secondarySprite.frameCount);
                    } else {
                        leaf.frameCount = 0;
                        leaf.width = MathUtil.randomBelow(sprite.frameCount);
                    }
                    leaf.accelX = leaf.x;
                    leaf.accelY = leaf.y;
                    leaf.velocityX = 0;
                    if (idx % 2 == 1) {
                        leaf.velocityY = 5;
                    } else {
                        leaf.velocityY = -5;
                    }
                    leaf.lifeTicks = 10;
                    particleList.add(leaf);
                }
                return;
            case 2017:
                // render cycles this sprite through one more slot than it has frames and draws
                // nothing on the extra slot. update watches that same blank slot to flip state.
                frameDivisor = 2;
                yOffset = 5;
                sprite = new Animation(180, 32, 63);
                return;
            case 2018:
            case 2019:
            case 2020:
                state = -1;
                frameDivisor = 3;
                sprite = new Animation(203, 33, 24);
                return;
            case 2053:
                // frameSequence is the identity 0 to 5, so the effect steps through the six models
                // in order. render draws frame 0 of the current model and renderOverlay draws
                // frame 1 of the same model.
                sprites = new Animation[]{
                        new Animation(360, 32, 40),
                        new Animation(361, 32, 40),
                        new Animation(362, 32, 40),
                        new Animation(363, 32, 40),
                        new Animation(364, 32, 40),
                        new Animation(365, 32, 40)
                };
                frameDivisor = 2;
                state = -1;
                frameSequence = new int[]{0, 1, 2, 3, 4, 5};
                return;
            case 2028:
                // No particles are created here. update adds one every second tick of a 12-tick
                // cycle, and render and renderOverlay each draw one horizontal strip of every
                // particle.
                sprite = new Animation(249, 42, 19);
                state = -1;
                return;
            // Type 2057 sets up nothing, so render, renderOverlay and update do nothing for it
            // apart from the timeout check.
            case 2057:
                return;
            case 2032:
                sprite = new Animation(248, 40, 15);
                state = -1;
                return;
            case 2059:
                sprite = new Animation(401, 46, 21);
                state = -1;
                break;
            case 2035:
                sprite = new Animation(308, 43, 30);
                frameDivisor = 2;
                state = -1;
                return;
            case 2042:
                sprite = new Animation(250, 57, 57);
                frameDivisor = 4;
                // The sequence 0, 1, 2, 1 plays the sheet forward and back. With delay 4,
                // frameCounter 13 gives 13/4 % 4 = 3, which draws frame 1.
                frameSequence = new int[]{0, 1, 2, 1};
                yOffset = 10;
                return;
            case 2054:
                // sprite animates the marker particle that update adds at tick 6, and
                // secondarySprite animates the drops. spawnDrops runs while originX and originY
                // are still 0, so the first ten drops cluster around (0, 0) until render supplies
                // a camera point.
                sprite = new Animation(GameImage.loadScaled("/eff/n2.png"), 66, 15, 55);
                secondarySprite = new Animation(GameImage.loadScaled("/eff/n3.png"), 67, 3, 25);
                spawnDrops();
                return;
            case 2067:
                sprite = new Animation(425, 5);
                frameDivisor = 3;
                state = -1;
                return;
            case 2070:
                sprite = new Animation(424, 3);
                frameDivisor = 3;
                state = -1;
                return;
        }
    }

    /**
     * Adds ten drop particles near originX/originY. frameCount 0 marks them as drops for render
     * and update, and width is a random phase into secondarySprite. Each has velocityY of -2 minus
     * randomBelow(4) and a random lifeTicks, after which update removes it. secondarySprite must
     * already be set, or reading its frameCount fails.
     */
    private void spawnDrops() {
        for (int i = 0; i < 10; i++) {
            Mover drop = new Mover(originX + MathUtil.randomNonZero(20), originY - MathUtil.randomBelow(30) + 10);
            drop.velocityY = -2 - MathUtil.randomBelow(4);
            drop.frameCount = 0;
            drop.width = MathUtil.randomBelow(secondarySprite.frameCount);
            drop.lifeTicks = MathUtil.randomRange(12, 20);
            this.particleList.add(drop);
        }
    }

    /** Particle list for multi-particle effects. */
    private ObjectList particleList = new ObjectList((byte)0);

    /** Records the current frame time and sets the timeout. */
    public final void start(int duration) {
        // Call this before update. Otherwise startTime and duration stay 0, and the first update
        // after lastFrameTime becomes positive sets finished.
        startTime = MainCanvas.lastFrameTime;
        this.duration = duration;
    }

    /** Adjusts the vertical offset to the owner's body height. */
    public final void adjustForScreen(Character owner) {
        // Only types 1003 and 2053 use the owner; for example, bodyHeight 40 gives yOffset -40/2 +
        // 5 = -15. Type 1002 is reset to 0, and every other type keeps the offset set in the
        // constructor.
        switch (type) {
            case 1003:
                yOffset = -owner.bodyHeight / 2 + 5;
                break;
            case 1002:
                yOffset = 0;
                break;
            case 2053:
                yOffset = -owner.bodyHeight / 2 + 5;
                break;
        }
    }

    /**
     * Particle types draw each particle at camX/camY plus the particle's own x,y. Type 2054
     * instead draws its particles at their own coordinates and then saves camX/camY as the origin
     * for update's next spawns.
     */
    public final void render(Painter g, int camX, int camY) {
        switch (type) {
            case 1003:
                // The frame comes from the global frame counter, not from update. With delay 6 and
                // a four-frame sheet, for example, frameCounter 30 gives 30/6 % 4 = 1.
                int frame = MainCanvas.frameCounter / frameDivisor % sprite.frameCount;
                sprite.draw(frame, camX, camY + yOffset, 0, 3, g);
                break;
            case 1002:
            case 2008:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    // Adding width gives each particle a different phase, so particles with the
                    // same stepCount still show different frames.
                    sprite.draw((p.width + p.stepCount) % sprite.frameCount, camX + p.x, camY + p.y, 0, 3, g);
                }
                break;
            case 2010:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (p.frameCount == 0) {
                        sprite.draw((p.width + p.stepCount) % sprite.frameCount, camX + p.x, camY + p.y, 0, 3, g);
                    } else {
                        secondarySprite.draw((p.width + p.stepCount) % secondarySprite.frameCount, camX + p.x, camY + p.y, 0, 3, g);
                    }
                }
                break;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    // drawFrame takes the combined index row * 5 + column built from frameCount
                    // and width.
                    sprite.drawFrame(p.width + p.frameCount * 5, camX + p.x, camY + p.y, 0, 3, g);
                }
                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                g.setColor(color);
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    // The square's side is frameCount, so sparks differ in size rather than in
                    // image.
                    g.fillRect(camX + p.x, camY + p.y, p.frameCount, p.frameCount);
                }
                break;
            case 2028:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (sprite.getModel() != null) {
                        // Draws only the first 10 rows of the particle's frame, starting at source
                        // row width * frameHeight, at p.y - 6. renderOverlay draws the next 9 rows
                        // 9 pixels lower, so anything drawn between the two calls appears between
                        // the two strips. Nothing is drawn while the model is null.
                        g.drawRegion(sprite.getModel(), 0, p.width * sprite.frameHeight, sprite.frameWidth, 10, 0, camX + p.x, camY + p.y - 9 + 3, 33);
                    }
                }
                break;
            case 2017:
                // With a five-frame sheet, for example, slots 0 to 5 cycle and slot 5 draws
                // nothing, which leaves a gap of one slot between loops.
                int f2017 = MainCanvas.frameCounter / frameDivisor % (sprite.frameCount + 1);
                if (f2017 < sprite.frameCount) {
                    sprite.draw(f2017, camX, camY + yOffset, 0, 33, g);
                }
                break;
            case 2059:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (sprite.getModel() != null) {
                        // Same split as 2028 but with an 11-row lower strip: here the 10-row upper
                        // strip sits at p.y - 5, and renderOverlay draws rows 10 to 20 at p.y + 5.
                        g.drawRegion(sprite.getModel(), 0, p.width * sprite.frameHeight, sprite.frameWidth, 10, 0, camX + p.x, camY + p.y - 5, 33);
                    }
                }
                break;
            case 2018:
                // Types 2018, 2020 and 2019 split a 24-frame cycle into thirds: frames 0-7, 8-15
                // and 16-23. Each alternates two frames of the shared sheet (0/1, 2/3 and 4/5).
                // For example, at frameCounter 30, 30 % 24 = 6, so only 2018 draws, using frame
                // 30/3 % 2 = 0.
                if (MainCanvas.frameCounter % 24 < 8) {
                    sprite.draw(MainCanvas.frameCounter / frameDivisor % 2, camX, camY + yOffset, 0, 3, g);
                }
                break;
            case 2020:
                if (MainCanvas.frameCounter % 24 >= 8 && MainCanvas.frameCounter % 24 < 16) {
                    sprite.draw(2 + MainCanvas.frameCounter / frameDivisor % 2, camX, camY + yOffset, 0, 3, g);
                }
                break;
            case 2019:
                if (MainCanvas.frameCounter % 24 >= 16) {
                    sprite.draw(4 + MainCanvas.frameCounter / frameDivisor % 2, camX, camY + yOffset, 0, 3, g);
                }
                break;
            case 2032:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (sprite.getModel() != null) {
                        // Same split as 2028 with an 8-row upper strip at p.y - 4 and a 7-row
                        // lower strip in renderOverlay.
                        g.drawRegion(sprite.getModel(), 0, p.width * sprite.frameHeight, sprite.frameWidth, 8, 0, camX + p.x, camY + p.y - 7 + 3, 33);
                    }
                }
                break;
            case 2042:
                int f2042 = MainCanvas.frameCounter / frameDivisor % frameSequence.length;
                sprite.draw(frameSequence[f2042], camX, camY + yOffset, 0, 33, g);
                break;
            case 2054:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (p.frameCount == 1) {
                        // Markers (frameCount 1) play the sheet from frame 0 at half the step
                        // rate, and drops (frameCount 0) add their width phase. Neither adds
                        // camX/camY, because their positions were spawned from originX/originY,
                        // which already hold a camera point.
                        sprite.drawFrame(p.stepCount / 2 % sprite.frameCount, p.x, p.y, 0, 33, g);
                    } else if (p.frameCount == 0) {
                        secondarySprite.drawFrame((p.width + p.stepCount / 2) % secondarySprite.frameCount, p.x, p.y, 0, 3, g);
                    }
                }
                // Saving the camera point here means the spawns and marker in the next update
                // follow the latest draw position. Before the first render, both values are 0.
                originX = camX;
                originY = camY;
                break;
            case 2053:
                int f2053 = MainCanvas.frameCounter / frameDivisor % frameSequence.length;
                // With delay 2, frameCounter 7 gives 7/2 % 6 = 3, so frame 0 of sprites[3] is
                // drawn.
                sprites[frameSequence[f2053]].draw(0, camX, camY + yOffset, 0, 3, g);
                break;
            case 2035:
            case 2067:
            case 2070:
                // Plain loops driven by the global frame counter; for these types update only
                // checks the timeout.
                sprite.draw(MainCanvas.frameCounter / frameDivisor % sprite.frameCount, camX, camY + yOffset, 0, 3, g);
                break;
        }
    }

    /** Draws the second layer of layered effects. */
    public final void renderOverlay(Painter g, int camX, int camY) {
        // Draws the second layer for 2028, 2032, 2059 and 2053 and is paired with render. It draws
        // the source rows below the upper strip drawn by render, or frame 1 of 2053's current
        // model.
        switch (type) {
            case 2028:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (sprite.getModel() != null) {
                        // Source rows start at width * frameHeight + 10 and run 9 tall, placed at
                        // p.y + 3, which is 9 pixels lower than render's upper strip.
                        g.drawRegion(sprite.getModel(), 0, p.width * sprite.frameHeight + 10, sprite.frameWidth, 9, 0, camX + p.x, camY + p.y + 3, 33);
                    }
                }
                break;
            case 2032:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (sprite.getModel() != null) {
                        g.drawRegion(sprite.getModel(), 0, p.width * sprite.frameHeight + 8, sprite.frameWidth, 7, 0, camX + p.x, camY + p.y + 3, 33);
                    }
                }
                break;
            case 2059:
                for (int i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (sprite.getModel() != null) {
                        g.drawRegion(sprite.getModel(), 0, p.width * sprite.frameHeight + 10, sprite.frameWidth, 11, 0, camX + p.x, camY + p.y + 5, 33);
                    }
                }
                break;
            case 2053:
                int f2053 = MainCanvas.frameCounter / frameDivisor % frameSequence.length;
                // Uses the same frame-counter formula as render, so within one frame both layers
                // come from the same model.
                sprites[frameSequence[f2053]].draw(1, camX, camY + yOffset, 0, 3, g);
                break;
        }
    }

    /** Advances animation and expiration each frame. */
    public final void update() {
        // Per-type stepping, followed by one timeout check that runs for every type, including
        // types with no case here.
        int i;
        switch (type) {
            case 2010:
                for (i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    // After step, once stepCount reaches lifeTicks, stepCount is cleared and x,y
                    // are restored from accelX/accelY. The leaves therefore loop until the effect
                    // expires.
                    p.step();
                    if (p.stepCount >= p.lifeTicks) {
                        p.stepCount = 0;
                        p.x = p.accelX;
                        p.y = p.accelY;
                    }
                }
                break;
            case 1002:
            case 2008:
                for (i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    p.step();
                    if (p.stepCount >= p.lifeTicks) {
                        p.stepCount = 0;
                        p.x = p.accelX;
                        p.y = p.accelY;
                    }
                }
                break;
            case 2059:
                // tick is incremented before the spawn checks, so the first particle appears at
                // tick 2. Particles added at ticks 0, 2, 4, 6, 8 and 10 of each 12-tick cycle get
                // rows 0, 0, 1, 2, 3, 3 and lifetimes 8 down to 3. For example, the particle added
                // at tick 12 reaches stepCount 8 and is removed at tick 20.
                tick++;
                for (i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (p.frameCount == 1) {
                        p.stepCount++;
                        if (p.stepCount >= p.lifeTicks) {
                            particleList.remove(p);
                            // Decrementing i makes the loop revisit the index that the removal
                            // just shifted into, so no particle is skipped.
                            i--;
                        }
                    }
                }
                if (tick % 12 == 0) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.width = 0;
                    p.frameCount = 1;
                    p.lifeTicks = 8;
                    particleList.add(p);
                } else if (tick % 12 == 2) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.width = 0;
                    p.frameCount = 1;
                    p.lifeTicks = 7;
                    particleList.add(p);
                } else if (tick % 12 == 4) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.width = 1;
                    p.frameCount = 1;
                    p.lifeTicks = 6;
                    particleList.add(p);
                } else if (tick % 12 == 6) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.width = 2;
                    p.frameCount = 1;
                    p.lifeTicks = 5;
                    particleList.add(p);
                } else if (tick % 12 == 8) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.width = 3;
                    p.frameCount = 1;
                    p.lifeTicks = 4;
                    particleList.add(p);
                } else if (tick % 12 == 10) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.width = 3;
                    p.frameCount = 1;
                    p.lifeTicks = 3;
                    particleList.add(p);
                }
                break;
            case 2017:
                int f2017 = MainCanvas.frameCounter / frameDivisor % (sprite.frameCount + 1);
                // state flips between -1 and 0 on each update whose counter value falls on the
                // blank slot that render leaves undrawn.
                if (f2017 >= sprite.frameCount) {
                    if (state != -1) {
                        state = -1;
                    } else {
                        state = 0;
                    }
                }
                break;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                // Moves particles by their velocity directly rather than through step. Once y
                // reaches -90, the first persistentCount particles are re-randomized by
                // initParticle, keeping their velocity.
                for (i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    p.x += p.velocityX;
                    p.y += p.velocityY;
                    if (p.y <= -90) {
                        if (i >= persistentCount) {
                            particleList.removeAt(i);
                            i--;
                        } else {
                            initParticle(p);
                        }
                    }
                }
                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                for (i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    p.x += p.velocityX;
                    p.y += p.velocityY;
                    // Sparks recycle at y -70. Position and square size are re-rolled, but the -4
                    // velocity is kept.
                    if (p.y <= -70) {
                        if (i >= persistentCount) {
                            particleList.removeAt(i);
                            i--;
                        } else {
                            p.x = MathUtil.randomNonZero(15);
                            p.y = 10 - MathUtil.randomBelow(40);
                            p.frameCount = 1 + MathUtil.randomBelow(3);
                        }
                    }
                }
                break;
            case 2028:
            case 2032:
                tick++;
                for (i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    if (p.frameCount == 1) {
                        p.stepCount++;
                        if (p.stepCount >= p.lifeTicks) {
                            particleList.remove(p);
                            i--;
                        }
                    }
                }
                // Same schedule as 2059, except each new particle starts 6 higher than the
                // previous one: y 4, -2, -8, -14, -20, -26.
                if (tick % 12 == 0) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.width = 0;
                    p.frameCount = 1;
                    p.lifeTicks = 8;
                    particleList.add(p);
                } else if (tick % 12 == 2) {
                    Mover p = new Mover();
                    p.y = -2;
                    p.width = 0;
                    p.frameCount = 1;
                    p.lifeTicks = 7;
                    particleList.add(p);
                } else if (tick % 12 == 4) {
                    Mover p = new Mover();
                    p.y = -8;
                    p.width = 1;
                    p.frameCount = 1;
                    p.lifeTicks = 6;
                    particleList.add(p);
                } else if (tick % 12 == 6) {
                    Mover p = new Mover();
                    p.y = -14;
                    p.width = 2;
                    p.frameCount = 1;
                    p.lifeTicks = 5;
                    particleList.add(p);
                } else if (tick % 12 == 8) {
                    Mover p = new Mover();
                    p.y = -20;
                    p.width = 3;
                    p.frameCount = 1;
                    p.lifeTicks = 4;
                    particleList.add(p);
                } else if (tick % 12 == 10) {
                    Mover p = new Mover();
                    p.y = -26;
                    p.width = 3;
                    p.frameCount = 1;
                    p.lifeTicks = 3;
                    particleList.add(p);
                }
                break;
            case 2054:
                tick++;
                // Ten drops spawn at the current origin whenever frameCounter is a multiple of 5,
                // in addition to the timed bursts below.
                if (MainCanvas.frameCounter % 5 == 0) {
                    spawnDrops();
                }
                // driftX stays 0 until it is set at tick 8, so from then on each update moves
                // originX by -25.
                originX += driftX;
                // A single marker particle (frameCount 1, lifeTicks 10) is added once, at tick 6,
                // at the current origin.
                if (tick == 6) {
                    Mover marker = new Mover(originX, originY);
                    marker.velocityY = 0;
                    marker.frameCount = 1;
                    marker.width = 0;
                    marker.lifeTicks = 10;
                    particleList.add(marker);
                }
                if (tick == 8) {
                    driftX = -25;
                }
                for (i = 0; i < particleList.size(); i++) {
                    Mover p = (Mover) particleList.get(i);
                    p.step();
                    // Markers copy driftX into velocityY after stepping, so from tick 8 on they
                    // use -25 from the following step.
                    if (p.frameCount == 1) {
                        p.velocityY = driftX;
                    }
                    if (p.stepCount >= p.lifeTicks) {
                        particleList.remove(p);
                        i--;
                    }
                }
                // Adds four extra drops at ticks 2, 5 and 8.
                if (tick < 10 && tick % 3 == 2) {
                    for (int j = 0; j < 4; j++) {
                        Mover drop = new Mover(originX + MathUtil.randomNonZero(20), originY - MathUtil.randomBelow(30) + 10);
                        drop.velocityY = -2 - MathUtil.randomBelow(4);
                        drop.frameCount = 0;
                        drop.width = MathUtil.randomBelow(secondarySprite.frameCount);
                        drop.lifeTicks = MathUtil.randomRange(12, 20);
                        particleList.add(drop);
                    }
                }
                break;
        }
        // The timeout uses the time stored by start. A duration of 0 expires on the first update
        // after lastFrameTime moves past startTime.
        if (MainCanvas.lastFrameTime - startTime > duration) {
            finished = true;
        }
    }

    /** Resets a particle to a random start position. */
    private Mover initParticle(Mover p) {
        // Re-randomizes the column (width), the position and the per-type row (frameCount) of a
        // rain particle, leaving velocity unchanged. Returns the same Mover.
        p.width = MathUtil.randomBelow(5);
        p.x = MathUtil.randomNonZero(15);
        p.y = 10 - MathUtil.randomBelow(40);

        // frame row depends on the effect type
        if (type == 1010) {
            p.frameCount = 0;
        } else if (type == 1011) {
            p.frameCount = 1;
        } else if (type == 1012) {
            p.frameCount = 3;
        } else if (type == 1013) {
            p.frameCount = 2;
        } else if (type == 1014) {
            p.frameCount = 4;
        }
        return p;
    }
}
