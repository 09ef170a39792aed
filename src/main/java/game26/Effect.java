/*
 * Runs one visual effect picked by a numeric type. The constructor chooses sprites, timing and a
 * starting set of particles; update() advances per-type state each tick; draw() and drawOverlay()
 * render the effect at a position the caller supplies. Particle types keep MoveData entries in a
 * private list, which update() steps, recycles or removes and the draw methods read. Frame-driven
 * types instead take their frame from the shared PirateGame.frameCounter divided by period.
 * begin() stamps the start time, and update() then sets finished once the elapsed time passes
 * lifetime.
 */
package game26;

public final class Effect {
    /**
     * Effect id that every switch in this class branches on; a type missing from a switch does
     * nothing in that method.
     */
    public short type;
    public short width;
    public byte state = 0;
    /**
     * Duration in the same units as PirateGame.lastTimeMillis, measured against the time captured
     * by begin().
     */
    public int lifetime;
    /**
     * Vertical shift added to y by the frame-driven draws; set in the constructor or by
     * positionForActor.
     */
    private int offsetY;
    private int color;
    private int tick;
    /**
     * Number of particles that update() recycles; once a particle passes the top limit, any at
     * index maxSprites or above is removed instead.
     */
    private int maxSprites = 0;
    private long startTime;
    /**
     * Game frames per animation step. Every constructor path leaves it positive, which the
     * divisions of frameCounter depend on.
     */
    private byte period = 1;
    private Sprite animation;
    /**
     * Second sprite, used only by types 2010 and 2054.
     */
    private Sprite secondAnimation;
    /**
     * Used only by type 2053: one sprite per animation step, chosen through frameOrder.
     */
    private Sprite[] animations;
    public boolean finished = false;
    public boolean active = false;
    public ObjectList extraSprites = new ObjectList((byte) 0);
    /**
     * MoveData particles that update() changes and draw() and drawOverlay() read.
     */
    private ObjectList sprites = new ObjectList((byte) 0);
    public short anchorX;
    public short anchorY;
    public short anchorZ;
    /**
     * Sequence of indices to cycle through. For example {0,1,2,1} plays forward, then steps back
     * one frame before repeating.
     */
    private int[] frameOrder;
    /**
     * Type 2054 only: the position recorded by the last draw() call, used as the spawn base for
     * new drops and for the moving element.
     */
    private int baseX;
    private int baseY;
    /**
     * Type 2054 only: added to baseX on each update; it stays zero until tick 8.
     */
    private int speedX;

    public Effect(short effect) {
        this.type = effect;
        state = 0;
        // Default step length; cases that need a different pace overwrite it before returning.
        period = 6;
        // Particle count for type 1002, halved in low-graphic mode.
        int randomRange = 12;
        switch (this.type) {
            case 2017:
                this.period = (byte) 2;
                this.offsetY = 5;
                this.animation = new Sprite(180, 32, 63);
                return;
            case 2018:
            case 2019:
            case 2020:
                this.state = (short) -1;
                this.period = (byte) 3;
                this.animation = new Sprite(203, 33, 24);
                return;
            case 2028:
                this.animation = new Sprite(249, 42, 19);
                this.state = (short) -1;
                return;
            case 2032:
                this.animation = new Sprite(248, 40, 15);
                this.state = (short) -1;
                return;
            case 2035:
                this.animation = new Sprite(308, 43, 30);
                this.period = (byte) 2;
                this.state = (short) -1;
                return;
            case 2042:
                this.animation = new Sprite(250, 57, 57);
                this.period = (byte) 4;
                this.frameOrder = new int[]{0, 1, 2, 1};
                this.offsetY = 10;
                return;
            case 2053:
                this.animations = new Sprite[]{new Sprite(360, 32, 40), new Sprite(361, 32, 40), new Sprite(362, 32, 40), new Sprite(363, 32, 40), new Sprite(364, 32, 40), new Sprite(365, 32, 40)};
                this.period = (byte) 2;
                this.state = (short) -1;
                this.frameOrder = new int[]{0, 1, 2, 3, 4, 5};
                return;
            case 2054:
                // Both images come from the scale-specific resource folder; loadFromResource
                // yields null if an image cannot be created.
                this.animation = new Sprite(ImageHolder.loadFromResource("/eff/n2.png"), 66, 15, 55);
                this.secondAnimation = new Sprite(ImageHolder.loadFromResource("/eff/n3.png"), 67, 3, 25);
                // Seeds the first ten drops. baseX and baseY are still zero at this point, so
                // these drops start around the origin.
                spawnDrops();
                return;
            case 2059:
                this.animation = new Sprite(401, 46, 21);
                this.state = (short) -1;
                return;
            case 2067:
                this.animation = new Sprite(425, 5);
                this.period = (byte) 3;
                this.state = (short) -1;
                return;
            case 2070:
                this.animation = new Sprite(424, 3);
                this.period = (byte) 3;
                this.state = (short) -1;
                return;
            case 1002:
                this.animation = new Sprite(110, 5, 5);
                if (PirateGame.isLowGraphic()) {
                    randomRange = 6;
                }
                for (int i = 0; i < randomRange; i++) {
                    // Each particle starts at a random offset around the anchor. Its start is
                    // saved as the origin so update() can send it back there when its lifespan
                    // runs out.
                    MoveData data = new MoveData(RandomUtil.nonZeroRandom(22), 8 - RandomUtil.nextIntBelow(18));
                    // A random starting frame keeps the particles out of step, because draw()
                    // shows (frame + age) modulo the frame count.
                    data.frame = RandomUtil.nextIntBelow(this.animation.frameCount);
                    data.originX = data.x;
                    data.originY = data.y;
                    data.vx = 0;
                    data.vy = -RandomUtil.randomRange(2, 4);
                    data.lifespan = RandomUtil.randomRange(15, 20);
                    this.sprites.add(data);
                }
                return;
            case 1003:
                this.animation = new Sprite(90, 26, 19);
                return;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                // A single tile sheet drawn with drawTile; initParticle picks the row through
                // kind.
                this.animation = new Sprite(176, 3, 25, 1);
                randomRange = 16;
                if (PirateGame.isLowGraphic()) {
                    randomRange = 8;
                }
                this.maxSprites = randomRange;
                for (int i = 0; i < randomRange; i++) {
                    MoveData data = new MoveData();
                    initParticle(data);
                    // Fixed upward speed. initParticle never touches vy, so recycled particles
                    // keep it.
                    data.vy = -5;
                    this.sprites.add(data);
                }
                return;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                // These five types differ only in fill colour; their particles are plain squares.
                if (this.type == (short) 1019) {
                    this.color = -7886265;
                } else if (this.type == (short) 1020) {
                    this.color = -4816733;
                } else if (this.type == (short) 1021) {
                    this.color = -1992897;
                } else if (this.type == (short) 1022) {
                    this.color = -9466447;
                } else if (this.type == (short) 1023) {
                    this.color = -4970203;
                }
                randomRange = 16;
                if (PirateGame.isLowGraphic()) {
                    randomRange = 8;
                }
                this.maxSprites = randomRange;
                for (int i = 0; i < randomRange; i++) {
                    MoveData data = new MoveData();
                    data.x = RandomUtil.nonZeroRandom(15);
                    data.y = 10 - RandomUtil.nextIntBelow(40);
                    // kind also serves as the side length of the square in draw().
                    data.kind = 1 + RandomUtil.nextIntBelow(3);
                    // vy stays -4 across recycles, because update() resets only position and size.
                    data.vy = -4;
                    this.sprites.add(data);
                }
                return;
            case 2008:
                this.animation = new Sprite(105, 5, 5);
                randomRange = 16;
                if (PirateGame.isLowGraphic()) {
                    randomRange = 8;
                }
                for (int i2 = 0; i2 < randomRange; i2++) {
                    MoveData data2;
                    data2 = new MoveData();
                    int i = i2;
                    data2.frame = RandomUtil.nextIntBelow(4);
                    // Shift binds looser than division, so x = ((1 + i%8)/2)*8 - 16. i=0 gives
                    // -16, i=3 gives 0 and i=7 gives 16, which spreads the particles over five
                    // columns 8 apart.
                    data2.x = (1 + (i % 8)) / 2 << 3;
                    data2.x -= 16;
                    data2.y = 0;
                    // Odd indices start 50 higher and fall at 3 per step; even indices start at 0
                    // and rise at 3.
                    if (i % 2 == 1) {
                        data2.y = -50;
                    }
                    data2.originX = data2.x;
                    data2.originY = data2.y;
                    data2.vx = 0;
                    if (i % 2 == 1) {
                        data2.vy = 3;
                    } else {
                        data2.vy = -3;
                    }
                    data2.lifespan = 20;
                    // The second eight exist only outside low-graphic mode. They start half-way,
                    // at y -25 with age 10 of 20, forming a staggered wave. Their origin is still
                    // 0 or -50, so after the first reset they follow the first wave's paths.
                    if (i2 >= 8) {
                        data2.y = -25;
                        data2.age = data2.lifespan / 2;
                    }
                    this.sprites.add(data2);
                }
                return;
            case 2010:
                this.animation = new Sprite(105, 5, 5);
                this.secondAnimation = new Sprite(110, 5, 5);
                randomRange = 16;
                if (PirateGame.isLowGraphic()) {
                    randomRange = 8;
                }
                for (int i2 = 0; i2 < randomRange; i2++) {
                    MoveData data2;
                    data2 = new MoveData();
                    int i = i2;
                    // Here x depends on i/2, so neighbouring indices share a column. i=0,1 give
                    // -16, i=2 to 5 give -8, and i=6,7 give 0.
                    data2.x = (1 + (i / 2)) / 2 << 3;
                    data2.x -= 16;
                    data2.y = 0;
                    // kind selects the sprite in draw(). Odd indices use secondAnimation and start
                    // 50 higher; even ones use animation and start at 0.
                    if (i % 2 == 1) {
                        data2.kind = (short) 1;
                        data2.y = -50;
                        data2.frame = RandomUtil.nextIntBelow(this.secondAnimation.frameCount);
                    } else {
                        data2.kind = (short) 0;
                        data2.frame = RandomUtil.nextIntBelow(this.animation.frameCount);
                    }
                    data2.originX = data2.x;
                    data2.originY = data2.y;
                    data2.vx = 0;
                    if (i % 2 == 1) {
                        data2.vy = 5;
                    } else {
                        data2.vy = -5;
                    }
                    data2.lifespan = 10;
                    this.sprites.add(data2);
                }
                return;
            default:
                return;
        }
    }

    private void spawnDrops() {
        int i = 0;
        // Adds ten kind-0 drops around baseX/baseY, each with a random upward speed and lifespan;
        // kind 0 makes draw() use secondAnimation.
        while (i < 10) {
            MoveData data = new MoveData(this.baseX + RandomUtil.nonZeroRandom(20), (this.baseY - RandomUtil.nextIntBelow(30)) + 10);
            data.vy = -2 - RandomUtil.nextIntBelow(4);
            data.kind = 0;
            data.frame = RandomUtil.nextIntBelow(this.secondAnimation.frameCount);
            data.lifespan = RandomUtil.randomRange(12, 20);
            this.sprites.add(data);
            i++;
        }
    }

    public final void begin(int lifetime) {
        // update() measures lifetime from this stamp, so an effect that was never begun is
        // measured from a start time of zero.
        this.startTime = PirateGame.lastTimeMillis;
        this.lifetime = lifetime;
    }

    public final void positionForActor(Character2 actor) {
        switch (this.type) {
            case 1002:
                // Type 1002 particles carry their own offsets, so no shift is applied.
                this.offsetY = 0;
                return;
            case 1003:
                // Lifts the effect to the actor's middle, then moves it 5 back down. A height of
                // 40 gives -20 + 5 = -15; a height of 41 also gives -20, because integer division
                // truncates toward zero.
                this.offsetY = (-actor.height) / 2;
                this.offsetY += 5;
                return;
            case 2053:
                this.offsetY = (-actor.height) / 2;
                this.offsetY += 5;
                return;
            default:
                return;
        }
    }

    /**
     * Particle types add each particle's offset to (x, y). Type 2054 instead draws at the stored
     * positions directly and then records (x, y) for update().
     */
    public final void draw(GraphicsWrapper g, int x, int y) {
        int i;
        switch (this.type) {
            case 1002:
            case 2008:
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data = (MoveData) this.sprites.get(i);
                    // The frame advances with the particle's age from its random start and wraps
                    // through the modulo.
                    this.animation.drawFrame((data.frame + data.age) % this.animation.frameCount, data.x + x, data.y + y, 0, 3, g);
                }
                return;
            case 1003:
                // All effects of one type animate in step, because the frame comes from the shared
                // counter rather than from state held by this effect.
                this.animation.drawFrame(((PirateGame.frameCounter / this.period) % this.animation.frameCount), x, this.offsetY + y, 0, 3, g);
                return;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data2 = (MoveData) this.sprites.get(i);
                    // each kind owns a row of five tiles
                    this.animation.drawTile(data2.frame + (data2.kind * 5), data2.x + x, data2.y + y, 0, 3, g);
                }
                return;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                g.setColor(this.color);
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data3 = (MoveData) this.sprites.get(i);
                    g.fillRect(data3.x + x, data3.y + y, data3.kind, data3.kind);
                }
                return;
            case 2010:
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data = (MoveData) this.sprites.get(i);
                    if (data.kind == 0) {
                        this.animation.drawFrame((data.frame + data.age) % this.animation.frameCount, data.x + x, data.y + y, 0, 3, g);
                    } else {
                        this.secondAnimation.drawFrame((data.frame + data.age) % this.secondAnimation.frameCount, data.x + x, data.y + y, 0, 3, g);
                    }
                }
                return;
            case 2017:
                // The cycle has one more step than there are frames, and the extra step draws
                // nothing. With 4 frames, steps 0 to 3 draw and step 4 is blank.
                i = (PirateGame.frameCounter / this.period) % (this.animation.frameCount + 1);
                if (i < this.animation.frameCount) {
                    this.animation.drawFrame(i, x, this.offsetY + y, 0, 33, g);
                    return;
                }
                return;
            case 2018:
                // Types 2018, 2019 and 2020 share a 24-frame cycle split into thirds. 2018 shows
                // frames 0-1 in the first third, 2020 frames 2-3 in the middle, and 2019 frames
                // 4-5 in the last. At counter 10 only 2020 draws, showing frame 2 + (10/3)%2 = 3.
                if (PirateGame.frameCounter % 24 < 8) {
                    this.animation.drawFrame((PirateGame.frameCounter / this.period) % 2, x, this.offsetY + y, 0, 3, g);
                    return;
                }
                return;
            case 2019:
                if (PirateGame.frameCounter % 24 >= 16) {
                    this.animation.drawFrame(4 + ((PirateGame.frameCounter / this.period) % 2), x, this.offsetY + y, 0, 3, g);
                    return;
                }
                return;
            case 2020:
                if (PirateGame.frameCounter % 24 < 8 || PirateGame.frameCounter % 24 >= 16) {
                    return;
                }
                this.animation.drawFrame(2 + ((PirateGame.frameCounter / this.period) % 2), x, this.offsetY + y, 0, 3, g);
                return;
            case 2028:
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data2 = (MoveData) this.sprites.get(i);
                    if (this.animation.getImage() != null) {
                        // draw() takes a slice 10 long starting at width*frame, and drawOverlay()
                        // takes the next 9 starting at width*frame + 10, so the two calls cover
                        // adjoining slices of one frame. Type 2032 uses 8 and 7; type 2059 uses 10
                        // and 11.
                        g.drawRegion(this.animation.getImage(), 0, this.animation.width * data2.frame, this.animation.height, 10, 0, data2.x + x, ((data2.y + y) - 9) + 3, 33);
                    }
                }
                return;
            case 2032:
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data3 = (MoveData) this.sprites.get(i);
                    if (this.animation.getImage() != null) {
                        g.drawRegion(this.animation.getImage(), 0, this.animation.width * data3.frame, this.animation.height, 8, 0, data3.x + x, ((data3.y + y) - 7) + 3, 33);
                    }
                }
                return;
            case 2035:
            case 2067:
            case 2070:
                this.animation.drawFrame(((PirateGame.frameCounter / this.period) % this.animation.frameCount), x, this.offsetY + y, 0, 3, g);
                return;
            case 2042:
                // The index walks frameOrder rather than the sheet itself. With period 4, counter
                // 12 gives step 3, which shows frame 1.
                i = (PirateGame.frameCounter / this.period) % this.frameOrder.length;
                this.animation.drawFrame(this.frameOrder[i], x, this.offsetY + y, 0, 33, g);
                return;
            case 2053:
                i = (PirateGame.frameCounter / this.period) % this.frameOrder.length;
                // Shows frame 0 of the chosen sprite. drawOverlay() shows frame 1 of the same
                // sprite using the same step formula, so the two layers match within a game frame.
                this.animations[this.frameOrder[i]].drawFrame(0, x, this.offsetY + y, 0, 3, g);
                return;
            case 2054:
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data4 = (MoveData) this.sprites.get(i);
                    if (data4.kind == 1) {
                        // Positions are absolute for this type, not offsets. The kind-1 element
                        // changes frame every second age step.
                        this.animation.drawTile((data4.age / 2) % this.animation.frameCount, data4.x, data4.y, 0, 33, g);
                    } else if (data4.kind == 0) {
                        this.secondAnimation.drawTile((data4.frame + (data4.age / 2)) % this.secondAnimation.frameCount, data4.x, data4.y, 0, 3, g);
                    }
                }
                // Saved for update(), whose new spawns use this as their base.
                this.baseX = x;
                this.baseY = y;
                return;
            case 2059:
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data5 = (MoveData) this.sprites.get(i);
                    if (this.animation.getImage() != null) {
                        g.drawRegion(this.animation.getImage(), 0, this.animation.width * data5.frame, this.animation.height, 10, 0, data5.x + x, (data5.y + y) - 5, 33);
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Draws the second layer for types 2028, 2032, 2053 and 2059 at the same (x, y) as draw(); all
     * other types draw nothing here.
     */
    public final void drawOverlay(GraphicsWrapper g, int x, int y) {
        switch (this.type) {
            case 2028:
                for (int i = 0; i < this.sprites.size(); i++) {
                    MoveData data = (MoveData) this.sprites.get(i);
                    if (this.animation.getImage() != null) {
                        g.drawRegion(this.animation.getImage(), 0, (this.animation.width * data.frame) + 10, this.animation.height, 9, 0, data.x + x, (data.y + y) + 3, 33);
                    }
                }
                return;
            case 2032:
                for (int i2 = 0; i2 < this.sprites.size(); i2++) {
                    MoveData data3 = (MoveData) this.sprites.get(i2);
                    if (this.animation.getImage() != null) {
                        g.drawRegion(this.animation.getImage(), 0, (this.animation.width * data3.frame) + 8, this.animation.height, 7, 0, data3.x + x, (data3.y + y) + 3, 33);
                    }
                }
                return;
            case 2053:
                int n = (PirateGame.frameCounter / this.period) % this.frameOrder.length;
                this.animations[this.frameOrder[n]].drawFrame(1, x, this.offsetY + y, 0, 3, g);
                return;
            case 2059:
                for (int i3 = 0; i3 < this.sprites.size(); i3++) {
                    MoveData data5 = (MoveData) this.sprites.get(i3);
                    if (this.animation.getImage() != null) {
                        g.drawRegion(this.animation.getImage(), 0, (this.animation.width * data5.frame) + 10, this.animation.height, 11, 0, data5.x + x, (data5.y + y) + 5, 33);
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Advances one tick: type-specific motion, spawns and state changes first, then the shared
     * lifetime check.
     */
    public final void update() {
        int i;
        MoveData data;
        switch (this.type) {
            case 1002:
            case 2008:
            case 2010:
                i = 0;
                while (i < this.sprites.size()) {
                    MoveData data3 = (MoveData) this.sprites.get(i);
                    data3.step();
                    // Looping particles: when age reaches lifespan, the particle returns to its
                    // origin with age 0, so the particle count never changes.
                    if (data3.age >= data3.lifespan) {
                        data3.age = 0;
                        data3.x = data3.originX;
                        data3.y = data3.originY;
                    }
                    i++;
                }
                break;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                for (i = 0; i < this.sprites.size(); i++) {
                    data = (MoveData) this.sprites.get(i);
                    data.x += data.vx;
                    data.y += data.vy;
                    // Past the top limit, a particle is either recycled through initParticle or,
                    // if its index is maxSprites or beyond, removed. i is decremented after a
                    // removal so the element that shifts into slot i is not skipped.
                    if (data.y <= -90) {
                        if (i >= this.maxSprites) {
                            this.sprites.removeAt(i);
                            i--;
                        } else {
                            initParticle(data);
                        }
                    }
                }
                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                for (i = 0; i < this.sprites.size(); i++) {
                    data = (MoveData) this.sprites.get(i);
                    data.x += data.vx;
                    data.y += data.vy;
                    // Same scheme with a limit of -70. Recycling re-randomises position and size
                    // but keeps vy.
                    if (data.y <= -70) {
                        if (i >= this.maxSprites) {
                            this.sprites.removeAt(i);
                            i--;
                        } else {
                            data.x = RandomUtil.nonZeroRandom(15);
                            data.y = 10 - RandomUtil.nextIntBelow(40);
                            data.kind = 1 + RandomUtil.nextIntBelow(3);
                        }
                    }
                }
                break;
            case 2017:
                // toggles the state on the blank step after the last frame
                if ((PirateGame.frameCounter / this.period) % (this.animation.frameCount + 1) == this.animation.frameCount) {
                    if (this.state != (short) -1) {
                        this.state = (byte) -1;
                        break;
                    }
                    this.state = (byte) 0;
                    break;
                }
                break;
            case 2028:
            case 2032:
                // tick counts updates and paces a spawn script that repeats every 12 ticks.
                this.tick++;
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data2 = (MoveData) this.sprites.get(i);
                    // Only kind-1 entries age and expire, and every entry this case adds is kind
                    // 1.
                    if (data2.kind == 1) {
                        data2.age++;
                        if (data2.age >= data2.lifespan) {
                            this.sprites.remove(data2);
                            i--;
                        }
                    }
                }
                // Each even tick in the cycle adds one entry. Each later entry starts higher (y
                // from 4 down to -26 in steps of 6), uses a later frame, and has a shorter
                // lifespan (8 down to 3).
                if (this.tick % 12 == 0) {
                    MoveData data2 = new MoveData();
                    data2.y = 4;
                    data2.frame = 0;
                    data2.kind = 1;
                    data2.lifespan = 8;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 2) {
                    MoveData data2 = new MoveData();
                    data2.y = -2;
                    data2.frame = 0;
                    data2.kind = 1;
                    data2.lifespan = 7;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 4) {
                    MoveData data2 = new MoveData();
                    data2.y = -8;
                    data2.frame = 1;
                    data2.kind = 1;
                    data2.lifespan = 6;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 6) {
                    MoveData data2 = new MoveData();
                    data2.y = -14;
                    data2.frame = 2;
                    data2.kind = 1;
                    data2.lifespan = 5;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 8) {
                    MoveData data2 = new MoveData();
                    data2.y = -20;
                    data2.frame = 3;
                    data2.kind = 1;
                    data2.lifespan = 4;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 10) {
                    MoveData data2 = new MoveData();
                    data2.y = -26;
                    data2.frame = 3;
                    data2.kind = 1;
                    data2.lifespan = 3;
                    this.sprites.add(data2);
                    break;
                } else {
                    break;
                }
            case 2054:
                this.tick++;
                // Drops are added on every fifth game frame, following the shared counter rather
                // than tick.
                if (PirateGame.frameCounter % 5 == 0) {
                    spawnDrops();
                }
                this.baseX += this.speedX;
                // Scripted by tick: at tick 6 the kind-1 element is added at the base, and from
                // tick 8 the base moves by -25 per update.
                if (this.tick == 6) {
                    MoveData data4 = new MoveData(this.baseX, this.baseY);
                    data4.vy = 0;
                    data4.kind = 1;
                    data4.frame = 0;
                    data4.lifespan = 10;
                    this.sprites.add(data4);
                }
                if (this.tick == 8) {
                    this.speedX = -25;
                }
                i = 0;
                while (i < this.sprites.size()) {
                    MoveData data3 = (MoveData) this.sprites.get(i);
                    data3.step();
                    if (data3.kind == 1) {
                        data3.vy = this.speedX;
                    }
                    // Expired entries are removed and i is stepped back, so the entry that shifts
                    // into the slot is still visited.
                    if (data3.age >= data3.lifespan) {
                        this.sprites.remove(data3);
                        i--;
                    }
                    i++;
                }
                // Extra bursts of four drops at ticks 2, 5 and 8.
                if (this.tick < 10 && this.tick % 3 == 2) {
                    for (i = 0; i < 4; i++) {
                        MoveData data5 = new MoveData(this.baseX + RandomUtil.nonZeroRandom(20), (this.baseY - RandomUtil.nextIntBelow(30)) + 10);
                        data5.vy = (-2) - RandomUtil.nextIntBelow(4);
                        data5.kind = 0;
                        data5.frame = RandomUtil.nextIntBelow(this.secondAnimation.frameCount);
                        data5.lifespan = RandomUtil.randomRange(12, 20);
                        this.sprites.add(data5);
                    }
                    break;
                }
                break;
            case 2059:
                this.tick++;
                for (i = 0; i < this.sprites.size(); i++) {
                    MoveData data2 = (MoveData) this.sprites.get(i);
                    if (data2.kind == 1) {
                        data2.age++;
                        if (data2.age >= data2.lifespan) {
                            this.sprites.remove(data2);
                            i--;
                        }
                    }
                }
                // Same 12-tick script as 2028/2032, except every entry starts at y 4; only frame
                // and lifespan vary.
                if (this.tick % 12 == 0) {
                    MoveData data2 = new MoveData();
                    data2.y = 4;
                    data2.frame = 0;
                    data2.kind = 1;
                    data2.lifespan = 8;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 2) {
                    MoveData data2 = new MoveData();
                    data2.y = 4;
                    data2.frame = 0;
                    data2.kind = 1;
                    data2.lifespan = 7;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 4) {
                    MoveData data2 = new MoveData();
                    data2.y = 4;
                    data2.frame = 1;
                    data2.kind = 1;
                    data2.lifespan = 6;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 6) {
                    MoveData data2 = new MoveData();
                    data2.y = 4;
                    data2.frame = 2;
                    data2.kind = 1;
                    data2.lifespan = 5;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 8) {
                    MoveData data2 = new MoveData();
                    data2.y = 4;
                    data2.frame = 3;
                    data2.kind = 1;
                    data2.lifespan = 4;
                    this.sprites.add(data2);
                    break;
                } else if (this.tick % 12 == 10) {
                    MoveData data2 = new MoveData();
                    data2.y = 4;
                    data2.frame = 3;
                    data2.kind = 1;
                    data2.lifespan = 3;
                    this.sprites.add(data2);
                    break;
                } else {
                    break;
                }
        }
        // Runs for every type, including those with no case above.
        if (PirateGame.lastTimeMillis - this.startTime > this.lifetime) {
            this.finished = true;
        }
    }

    // places a particle at a random start point and picks its tile row by effect type
    private MoveData initParticle(MoveData particle) {
        particle.frame = RandomUtil.nextIntBelow(5);
        particle.x = RandomUtil.nonZeroRandom(15);
        particle.y = 10 - RandomUtil.nextIntBelow(40);
        // Rows are not in type order: 1012 takes row 3 and 1013 takes row 2. Any other type leaves
        // kind unchanged.
        if (this.type == (short) 1010) {
            particle.kind = (short) 0;
        } else if (this.type == (short) 1011) {
            particle.kind = (short) 1;
        } else if (this.type == (short) 1012) {
            particle.kind = (short) 3;
        } else if (this.type == (short) 1013) {
            particle.kind = (short) 2;
        } else if (this.type == (short) 1014) {
            particle.kind = (short) 4;
        }
        return particle;
    }
}
