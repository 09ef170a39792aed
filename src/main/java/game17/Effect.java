/*
 * Builds and runs one visual effect chosen by typeId. The constructor picks sprites, frame speed
 * and offsets, and seeds the particles list for that type. Each update call moves or ages those
 * particles, spawns new ones for some types, and sets finished once the time set by startTimer has
 * passed. draw and then drawOverlay render the effect around a caller-given point. For type 2054,
 * draw stores that point in lastX and lastY, and the next update spawns particles there.
 * startTimer should run before the first update, because startTime and duration otherwise stay 0.
 */
package game17;

public final class Effect {

    /** Effect type id.*/
    public short typeId;
    /** Effect variant.*/
    public short variant;
    /** Effect state.*/
    public byte state;
    /** Duration of the effect (ms).*/
    public int duration;
    /**
     * Vertical shift added to y by the whole-sprite draw cases. The constructor sets it for 2017
     * and 2042, and adjustForPlayer sets it for 1002, 1003 and 2053.
     */
    private int offsetY;
    /**
     * Fill colour for the square particles of types 1019 to 1023, chosen by the constructor.
     */
    private int color;
    /**
     * Counts update calls for types 2028, 2032, 2059 and 2054, and drives their spawn schedules.
     */
    private int tick;
    /**
     * Particles at an index below this are recycled when they reach the top. Particles at or
     * beyond it are removed instead.
     */
    private int maxParticles = 0;
    /**
     * Value of GameCanvas2.lastUpdateMillis captured by startTimer.
     */
    private long startTime;
    /**
     * Divisor on GameCanvas2.frameCounter, so the frame advances once every speed counts. The
     * constructor overrides this initial 1 with 6 before any type-specific value.
     */
    private byte speed = 1;
    private Sprite sprite;
    private Sprite secondarySprite;
    private Sprite[] sprites;
    /** Whether the effect has finished.*/
    public boolean finished = false;
    public boolean paused = false;
    public ObjectList effects = new ObjectList();
    /** Particles.*/
    private ObjectList particles = new ObjectList();
    public short spawnX;
    public short spawnY;
    public short spawnZ;

    /**
     * Frame sequence indexed by frameCounter / speed % length. Example for 2042 with speed 4 and
     * frameCounter 13: 13 / 4 = 3, and frames[3] is 1.
     */
    private int[] frames;

    /**
     * X of the last draw call for type 2054, shifted each update by driftX. New 2054 particles
     * spawn around it.
     */
    private int lastX;

    /**
     * Y of the last draw call for type 2054. It is 0 until the first draw.
     */
    private int lastY;

    /**
     * Amount added to lastX on each 2054 update. It is 0 until tick 8 and -25 after that, and it
     * is also copied into velocityY of the speed-1 particle.
     */
    private int driftX;

    public Effect(final short type)
    {
        typeId = type;
        state = 0;
        speed = 6;
        // Particle count used only by type 1002.
        int count = 12;
        switch (typeId) {

            // One looping sprite with no particles. draw animates it from frameCounter.
            case 1003:
                this.sprite = new Sprite(90, 26, 19);
                break;
            // Twelve particles, or six on low graphics. Each one remembers its start point so
            // update can send it back there after lastX steps.
            case 1002:
                this.sprite = new Sprite(110, 5, 5);
                if (GameCanvas2.isLowGraphic()) {
                    count = 6;
                }
                int particlesCount10 = 0;
                while (particlesCount10 < count) {
                    final Mover2 f = new Mover2(MathUtil.randomNonZero(22), 8 - MathUtil.randomBelow(18));
                    // Random starting frame, so the particles do not animate in step. draw adds
                    // stepCount to it.
                    f.lastY = MathUtil.randomBelow(this.sprite.frameCount);
                    // startTime and tick are reused here as the particle's home x and y. update
                    // copies them back when stepCount reaches lastX.
                    f.startTime = f.x;
                    f.tick = f.y;
                    f.velocityX = 0;
                    f.velocityY = -MathUtil.randomRange(2, 4);
                    // Life of the particle in steps, from randomRange(15, 20).
                    f.lastX = MathUtil.randomRange(15, 20);
                    this.particles.add(f);
                    ++particlesCount10;
                }
                break;
            // Shares one sprite. initParticle gives each type its own speed, and draw shows frame
            // lastY + speed * 5, so speed selects a block of frames. Example for 1012: speed is 3,
            // so lastY 2 gives frame 17.
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                this.sprite = new Sprite(176, 3, 25, 1);
                int particlesCount11 = 16;
                if (GameCanvas2.isLowGraphic()) {
                    particlesCount11 = 8;
                }
                this.maxParticles = particlesCount11;
                for (int particlesCount12 = 0; particlesCount12 < particlesCount11; ++particlesCount12) {
                    final Mover2 f2 = new Mover2();
                    this.initParticle(f2);
                    // update moves the particle up 5 per call and recycles it once y is at or
                    // above -90. initParticle leaves velocity untouched, so recycled particles
                    // keep this -5.
                    f2.velocityY = -5;
                    this.particles.add(f2);
                }
                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                // These types draw plain coloured squares and have no sprite. Only the colour
                // differs between them.
                if (typeId == 1019) {
                    this.color = -7886265;
                }
                else if (typeId == 1020) {
                    this.color = -4816733;
                }
                else if (typeId == 1021) {
                    this.color = -1992897;
                }
                else if (typeId == 1022) {
                    this.color = -9466447;
                }
                else if (typeId == 1023) {
                    this.color = -4970203;
                }
                int particlesCount12 = 16;
                if (GameCanvas2.isLowGraphic()) {
                    particlesCount12 = 8;
                }
                this.maxParticles = particlesCount12;
                for (int particlesCount13 = 0; particlesCount13 < particlesCount12; ++particlesCount13) {
                    final Mover2 f3 = new Mover2();
                    f3.x = MathUtil.randomNonZero(15);
                    f3.y = 10 - MathUtil.randomBelow(40);
                    // speed is reused as the side length of the square that draw fills.
                    f3.speed = 1 + MathUtil.randomBelow(3);
                    // Rises 4 per update, and update respawns the particle at y <= -70.
                    f3.velocityY = -4;
                    this.particles.add(f3);
                }
                break;
            // Sixteen particles, or eight on low graphics, in five columns from x = -16 to 16. For
            // n = 3: (3 % 8 + 1) / 2 = 2, and 2 << 3 = 16, so x = 0. Even indices start at y 0 and
            // rise by 3; odd indices start at -50 and fall by 3.
            case 2008:
                this.sprite = new Sprite(105, 5, 5);
                int particlesCount13 = 16;
                if (GameCanvas2.isLowGraphic()) {
                    particlesCount13 = 8;
                }
                for (int particlesCount14 = 0; particlesCount14 < particlesCount13; ++particlesCount14) {
                    final Mover2 f4 = new Mover2();
                    final int n2 = particlesCount14;
                    f4.lastY = MathUtil.randomBelow(4);
                    f4.x = -16 + ((n2 % 8 + 1) / 2 << 3);
                    f4.y = 0;
                    if (n2 % 2 == 1) {
                        f4.y = -50;
                    }
                    f4.startTime = f4.x;
                    // The home y is saved before the later override, so particles 8 and up start
                    // their first pass at -25 and afterwards return to 0 or -50.
                    f4.tick = f4.y;
                    f4.velocityX = 0;
                    if (n2 % 2 == 1) {
                        f4.velocityY = 3;
                    }
                    else {
                        f4.velocityY = -3;
                    }
                    f4.lastX = 20;
                    if (particlesCount14 >= 8) {
                        f4.y = -25;
                        // Starting half-way through their 20-step life staggers the second eight
                        // against the first eight.
                        f4.stepCount = f4.lastX / 2;
                    }
                    this.particles.add(f4);
                }
                break;
            // Pairs of particles share a column. For n = 4 or 5: (4 / 2 + 1) / 2 = 1, so x = -8.
            // Even particles use sprite and rise from y 0; odd particles use secondarySprite and
            // fall from -50. Each lives 10 steps.
            case 2010:
                this.sprite = new Sprite(105, 5, 5);
                this.secondarySprite = new Sprite(110, 5, 5);
                int particlesCount14 = 16;
                if (GameCanvas2.isLowGraphic()) {
                    particlesCount14 = 8;
                }
                for (int particlesCount15 = 0; particlesCount15 < particlesCount14; ++particlesCount15) {
                    final Mover2 f5 = new Mover2();
                    final int n3 = particlesCount15;
                    f5.x = -16 + ((n3 / 2 + 1) / 2 << 3);
                    f5.y = 0;
                    if (n3 % 2 == 1) {
                        // Here speed is only a flag: draw uses secondarySprite when it is
                        // non-zero.
                        f5.speed = 1;
                        f5.y = -50;
                        f5.lastY = MathUtil.randomBelow(this.secondarySprite.frameCount);
                    }
                    else {
                        f5.speed = 0;
                        f5.lastY = MathUtil.randomBelow(this.sprite.frameCount);
                    }
                    f5.startTime = f5.x;
                    f5.tick = f5.y;
                    f5.velocityX = 0;
                    if (n3 % 2 == 1) {
                        f5.velocityY = 5;
                    }
                    else {
                        f5.velocityY = -5;
                    }
                    f5.lastX = 10;
                    this.particles.add(f5);
                }
                break;
            case 2017:
                // draw adds a blank slot after the last frame, and update toggles state each time
                // the animation sits on that slot.
                this.speed = 2;
                this.offsetY = 5;
                this.sprite = new Sprite(180, 32, 63);
                break;
            case 2018:
            case 2019:
            case 2020:
                // The three types share one sprite. draw shows a different pair of frames for
                // each, in its own third of a 24-count cycle.
                this.state = -1;
                this.speed = 3;
                this.sprite = new Sprite(203, 33, 24);
                break;
            case 2059:
                this.sprite = new Sprite(401, 46, 21);
                this.state = -1;
                break;
            case 2028:
                this.sprite = new Sprite(249, 42, 19);
                this.state = -1;
                break;
            case 2032:
                this.sprite = new Sprite(248, 40, 15);
                this.state = -1;
                break;
            case 2035:
                this.sprite = new Sprite(308, 43, 30);
                this.speed = 2;
                this.state = -1;
                break;
            case 2042:
                this.sprite = new Sprite(250, 57, 57);
                this.speed = 4;
                // Ping-pong order 0, 1, 2, 1.
                this.frames = new int[] { 0, 1, 2, 1 };
                this.offsetY = 10;
                break;
            case 2053:
                // Six sprites shown in order. draw uses frame 0 of the current one and drawOverlay
                // uses frame 1.
                this.sprites = new Sprite[] { new Sprite(360, 32, 40), new Sprite(361, 32, 40), new Sprite(362, 32, 40), new Sprite(363, 32, 40), new Sprite(364, 32, 40), new Sprite(365, 32, 40) };
                this.speed = 2;
                this.state = -1;
                this.frames = new int[] { 0, 1, 2, 3, 4, 5 };
                break;
            case 2054:
                this.sprite = new Sprite(Picture.loadFromResource("/eff/n2.png"), 66, 15, 55);
                this.secondarySprite = new Sprite(Picture.loadFromResource("/eff/n3.png"), 67, 3, 25);
                // Seeds the first ten drops. lastX and lastY are still 0 here, so these drops
                // surround the origin.
                this.spawnDrops();
                break;
            case 2067:
                this.sprite = new Sprite(425, 5);
                this.speed = 3;
                this.state = -1;
                break;
            case 2070:
                this.sprite = new Sprite(424, 3);
                this.speed = 3;
                this.state = -1;
                break;
            // Neither draw nor update has a case for this type, so it only runs its timer.
            case 2057: {
                break;
            }
        }
    }

    /**
     * Adds ten drop particles near lastX and lastY for type 2054. speed 0 makes draw show them
     * from secondarySprite, at a random starting frame, moving by velocityY -2 - randomBelow(4)
     * and living 12 to 20 steps. secondarySprite must already be set.
     */
    private void spawnDrops()
    {
        for (int particlesCount13 = 0; particlesCount13 < 10; ++particlesCount13) {
            final Mover2 f4 = new Mover2(this.lastX + MathUtil.randomNonZero(20), this.lastY - MathUtil.randomBelow(30) + 10);
            f4.velocityY = -2 - MathUtil.randomBelow(4);
            f4.speed = 0;
            f4.lastY = MathUtil.randomBelow(this.secondarySprite.frameCount);
            f4.lastX = MathUtil.randomRange(12, 20);
            this.particles.add(f4);
        }
    }

    /**
     * update sets finished once lastUpdateMillis - startTime exceeds ms. Example: startTimer(500)
     * at 10000 finishes on the first update after 10500.
     */
    public final void startTimer(final int ms) {
        this.startTime = GameCanvas2.lastUpdateMillis;
        this.duration = ms;
    }

    /**
     * For 1003 and 2053, lifts the drawing by half the player height less 5. Example: a player of
     * height 40 gives offsetY -20 + 5 = -15.
     */
    public final void adjustForPlayer(final Player3 player) {
        switch (this.typeId) {
            case 1002: {
                this.offsetY = 0;
                break;
            }
            case 1003:
            case 2053: {
                this.offsetY = -player.height / 2 + 5;
                break;
            }
        }
    }

    /**
     * Renders the effect around (x, y). Particle offsets are added to that point, except for 2054,
     * which draws particles at their own coordinates and records (x, y) for update.
     */
    public final void draw(final GraphicsWrapper g, final int x, final int y) {
        switch (this.typeId) {
            case 1002:
            case 2008: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f3 = (Mover2)this.particles.get(index);
                    // Each particle animates from its own random offset. With 5 frames, lastY 3
                    // and stepCount 4, it shows frame 2.
                    this.sprite.draw((f3.lastY + f3.stepCount) % this.sprite.frameCount, x + f3.x, y + f3.y, 0, 3, g);
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (int j = 0, j3 = this.particles.size(); j < j3; ++j) {
                    final Mover2 f2 = (Mover2)this.particles.get(j);
                    // lastY picks a frame inside the block that speed chooses; see the
                    // constructor.
                    this.sprite.drawFrame(f2.lastY + f2.speed * 5, x + f2.x, y + f2.y, 0, 3, g);
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                // Set the colour once, then draw each particle as a speed-by-speed square.
                g.setColor(this.color);
                for (int k = 0, k3 = this.particles.size(); k < k3; ++k) {
                    final Mover2 f4 = (Mover2)this.particles.get(k);
                    g.fillRect(x + f4.x, y + f4.y, f4.speed, f4.speed);
                }
                break;
            }
            case 1003: {
                // With speed 6, the frame changes every six counts and wraps at frameCount.
                this.sprite.draw(GameCanvas2.frameCounter / this.speed % this.sprite.frameCount, x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 2054: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f5 = (Mover2)this.particles.get(index);
                    // The speed-1 particle plays the main sprite at half step rate. The drops
                    // (speed 0) play secondarySprite from their own offset.
                    if (f5.speed == 1) {
                        this.sprite.drawFrame(f5.stepCount / 2 % this.sprite.frameCount, f5.x, f5.y, 0, 33, g);
                    }
                    else if (f5.speed == 0) {
                        this.secondarySprite.drawFrame((f5.lastY + f5.stepCount / 2) % this.secondarySprite.frameCount, f5.x, f5.y, 0, 3, g);
                    }
                }
                // Stored for the next update. Particles spawned there will appear at the position
                // of this draw, shifted by driftX.
                this.lastX = x;
                this.lastY = y;
                break;
            }
            case 2010: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f3 = (Mover2)this.particles.get(index);
                    if (f3.speed == 0) {
                        this.sprite.draw((f3.lastY + f3.stepCount) % this.sprite.frameCount, x + f3.x, y + f3.y, 0, 3, g);
                    }
                    else {
                        this.secondarySprite.draw((f3.lastY + f3.stepCount) % this.secondarySprite.frameCount, x + f3.x, y + f3.y, 0, 3, g);
                    }
                }
                break;
            }
            case 2067:
            case 2070:
            case 2035: {
                this.sprite.draw(GameCanvas2.frameCounter / this.speed % this.sprite.frameCount, x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 2017: {
                // The modulo is frameCount + 1, so one slot in each loop draws nothing. Example
                // with 4 frames and speed 2: frameCounter 8 or 9 gives 4, so nothing is drawn.
                final int frame1 = GameCanvas2.frameCounter / this.speed % (this.sprite.frameCount + 1);
                if (frame1 < this.sprite.frameCount) {
                    this.sprite.draw(frame1, x, y + this.offsetY, 0, 33, g);
                    break;
                }
                break;
            }
            case 2018: {
                // The 24-count cycle is split into thirds: 2018 shows frames 0 and 1 during counts
                // 0 to 7, 2020 frames 2 and 3 during 8 to 15, and 2019 frames 4 and 5 during 16 to
                // 23. Example: frameCounter 30 gives 30 % 24 = 6, so 2018 shows frame 30 / 3 % 2 =
                // 0.
                if (GameCanvas2.frameCounter % 24 < 8) {
                    this.sprite.draw(GameCanvas2.frameCounter / this.speed % 2, x, y + this.offsetY, 0, 3, g);
                    break;
                }
                break;
            }
            case 2019: {
                if (GameCanvas2.frameCounter % 24 >= 16) {
                    this.sprite.draw(4 + GameCanvas2.frameCounter / this.speed % 2, x, y + this.offsetY, 0, 3, g);
                    break;
                }
                break;
            }
            case 2020: {
                if (GameCanvas2.frameCounter % 24 >= 8 && GameCanvas2.frameCounter % 24 < 16) {
                    this.sprite.draw(2 + GameCanvas2.frameCounter / this.speed % 2, x, y + this.offsetY, 0, 3, g);
                    break;
                }
                break;
            }
            case 2028: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f4 = (Mover2)this.particles.get(index);
                    if (this.sprite.getImage() != null) {
                        // Draws only the top 10 rows of the frame row chosen by lastY. drawOverlay
                        // draws the next 9 rows, so anything drawn between the two calls appears
                        // between the halves.
                        g.drawRegion(this.sprite.getImage(), 0, f4.lastY * this.sprite.height, this.sprite.width, 10, 0, x + f4.x, y + f4.y - 9 + 3, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f4 = (Mover2)this.particles.get(index);
                    if (this.sprite.getImage() != null) {
                        // The same split with 8 top rows here and 7 rows in drawOverlay.
                        g.drawRegion(this.sprite.getImage(), 0, f4.lastY * this.sprite.height, this.sprite.width, 8, 0, x + f4.x, y + f4.y - 7 + 3, 33);
                    }
                }
                break;
            }
            case 2042: {
                final int frame1 = GameCanvas2.frameCounter / this.speed % this.frames.length;
                // The sequence index maps through frames, so with speed 4 the frames go 0, 1, 2, 1
                // for four counts each.
                this.sprite.draw(this.frames[frame1], x, y + this.offsetY, 0, 33, g);
                break;
            }
            case 2053: {
                final int frame1 = GameCanvas2.frameCounter / this.speed % this.frames.length;
                // Uses the same sequence position as drawOverlay, so the two frames of one sprite
                // always match.
                this.sprites[this.frames[frame1]].draw(0, x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 2059: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f4 = (Mover2)this.particles.get(index);
                    if (this.sprite.getImage() != null) {
                        // The top 10 rows here, and 11 rows from row 10 in drawOverlay.
                        g.drawRegion(this.sprite.getImage(), 0, f4.lastY * this.sprite.height, this.sprite.width, 10, 0, x + f4.x, y + f4.y - 5, 33);
                    }
                }
                break;
            }
        }
    }

    /**
     * Second pass for 2028, 2032, 2053 and 2059, completing what draw drew. It must use the same x
     * and y as draw so the halves line up.
     */
    public final void drawOverlay(final GraphicsWrapper g, final int x, final int y) {
        switch (this.typeId) {
            case 2028: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f3 = (Mover2)this.particles.get(index);
                    if (this.sprite.getImage() != null) {
                        // Source rows start 10 below the particle's frame row, just past the part
                        // draw already drew.
                        g.drawRegion(this.sprite.getImage(), 0, f3.lastY * this.sprite.height + 10, this.sprite.width, 9, 0, x + f3.x, y + f3.y + 3, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f3 = (Mover2)this.particles.get(index);
                    if (this.sprite.getImage() != null) {
                        g.drawRegion(this.sprite.getImage(), 0, f3.lastY * this.sprite.height + 8, this.sprite.width, 7, 0, x + f3.x, y + f3.y + 3, 33);
                    }
                }
                break;
            }
            case 2053: {
                final int frame1 = GameCanvas2.frameCounter / this.speed % this.frames.length;
                // Frame 1 of the sprite that draw used, at the same sequence position.
                this.sprites[this.frames[frame1]].draw(1, x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 2059: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f3 = (Mover2)this.particles.get(index);
                    if (this.sprite.getImage() != null) {
                        g.drawRegion(this.sprite.getImage(), 0, f3.lastY * this.sprite.height + 10, this.sprite.width, 11, 0, x + f3.x, y + f3.y + 5, 33);
                    }
                }
                break;
            }
        }
    }

    /**
     * Advances one tick. The switch ends with break, so the timer check below it runs for every
     * type.
     */
    public final void update() {
        switch (this.typeId) {
            case 1002:
            case 2008:
            case 2010: {
                for (int index = 0, n = this.particles.size(); index < n; ++index) {
                    final Mover2 f3;
                    ((Mover2)(f3 = (Mover2)this.particles.get(index))).step();
                    // Once the particle has stepped lastX times, it restarts its loop from its
                    // home point.
                    if (f3.stepCount >= f3.lastX) {
                        f3.stepCount = 0;
                        f3.x = f3.startTime;
                        f3.y = f3.tick;
                    }
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (int k = 0; k < this.particles.size(); ++k) {
                    final Mover2 v2 = (Mover2)this.particles.get(k);
                    final Mover2 f4;
                    ((Mover2)(f4 = v2)).x += f4.velocityX;
                    f4.y += f4.velocityY;
                    if (f4.y <= -90) {
                        if (k >= this.maxParticles) {
                            // k-- offsets the loop increment, so the element that slides into slot
                            // k after removal is not skipped.
                            this.particles.removeAt(k--);
                        }
                        else {
                            // Reuses the particle at a new random spot, with lastY and speed
                            // picked again for its type.
                            this.initParticle(f4);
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
                for (int k = 0; k < this.particles.size(); ++k) {
                    final Mover2 v2 = (Mover2)this.particles.get(k);
                    final Mover2 f4;
                    ((Mover2)(f4 = v2)).x += f4.velocityX;
                    f4.y += f4.velocityY;
                    if (f4.y <= -70) {
                        if (k >= this.maxParticles) {
                            this.particles.removeAt(k--);
                        }
                        else {
                            // Respawns the square at a new random spot and a size of 1 to 3.
                            f4.x = MathUtil.randomNonZero(15);
                            f4.y = 10 - MathUtil.randomBelow(40);
                            f4.speed = 1 + MathUtil.randomBelow(3);
                        }
                    }
                }
                break;
            }
            case 2017: {
                // While the animation is on its blank slot, each update flips state between -1 and
                // 0.
                if (GameCanvas2.frameCounter / this.speed % (this.sprite.frameCount + 1) == this.sprite.frameCount) {
                    if (this.state != -1) {
                        this.state = -1;
                        break;
                    }
                    this.state = 0;
                    break;
                }
                break;
            }
            case 2059:
            case 2028:
            case 2032: {
                ++this.tick;
                for (int k = 0; k < this.particles.size(); ++k) {
                    final Mover2 particle;
                    // Only speed-1 particles age, and each is removed after lastX updates. --k
                    // keeps the loop from skipping the next element.
                    if ((particle = (Mover2)this.particles.get(k)).speed == 1) {
                        final Mover2 mover2 = particle;
                        ++mover2.stepCount;
                        if (particle.stepCount >= particle.lastX) {
                            this.particles.remove(particle);
                            --k;
                        }
                    }
                }
                // Each 12-tick cycle spawns one particle at ticks 0, 2, 4, 6, 8 and 10. Their rows
                // (lastY) are 0, 0, 1, 2, 3, 3 and their lives are 8, 7, 6, 5, 4, 3. For 2028 and
                // 2032 the particles climb from y 4 to -26; for 2059 they all stay at y 4.
                // Example: tick 14 gives 2, so row 0, y -2, life 7.
                if (this.tick % 12 == 0) {
                    final Mover2 particle2 = new Mover2();
                    if (this.typeId == 2059) {
                        particle2.y = 4;
                    }
                    else {
                        particle2.y = 4;
                    }
                    particle2.lastY = 0;
                    particle2.speed = 1;
                    particle2.lastX = 8;
                    this.particles.add(particle2);
                    break;
                }
                if (this.tick % 12 == 2) {
                    final Mover2 particle2 = new Mover2();
                    if (this.typeId == 2059) {
                        particle2.y = 4;
                    }
                    else {
                        particle2.y = -2;
                    }
                    particle2.lastY = 0;
                    particle2.speed = 1;
                    particle2.lastX = 7;
                    this.particles.add(particle2);
                    break;
                }
                if (this.tick % 12 == 4) {
                    final Mover2 mover3 = new Mover2();
                    if (this.typeId == 2059) {
                        mover3.y = 4;
                    }
                    else {
                        mover3.y = -8;
                    }
                    mover3.lastY = 1;
                    mover3.speed = 1;
                    mover3.lastX = 6;
                    this.particles.add(mover3);
                    break;
                }
                if (this.tick % 12 == 6) {
                    final Mover2 mover4 = new Mover2();
                    if (this.typeId == 2059) {
                        mover4.y = 4;
                    }
                    else {
                        mover4.y = -14;
                    }
                    mover4.lastY = 2;
                    mover4.speed = 1;
                    mover4.lastX = 5;
                    this.particles.add(mover4);
                    break;
                }
                if (this.tick % 12 == 8) {
                    final Mover2 mover5 = new Mover2();
                    if (this.typeId == 2059) {
                        mover5.y = 4;
                    }
                    else {
                        mover5.y = -20;
                    }
                    mover5.lastY = 3;
                    mover5.speed = 1;
                    mover5.lastX = 4;
                    this.particles.add(mover5);
                    break;
                }
                if (this.tick % 12 == 10) {
                    final Mover2 mover6 = new Mover2();
                    if (this.typeId == 2059) {
                        mover6.y = 4;
                    }
                    else {
                        mover6.y = -26;
                    }
                    mover6.lastY = 3;
                    mover6.speed = 1;
                    mover6.lastX = 3;
                    this.particles.add(mover6);
                    break;
                }
                break;
            }
            case 2054: {
                ++this.tick;
                // Every fifth frame count adds ten more drops around the current lastX and lastY.
                if (GameCanvas2.frameCounter % 5 == 0) {
                    this.spawnDrops();
                }
                this.lastX += this.driftX;
                // A single speed-1 particle appears at tick 6 and lives 10 steps. draw shows it
                // from the main sprite.
                if (this.tick == 6) {
                    final Mover2 f5;
                    (f5 = new Mover2(this.lastX, this.lastY)).velocityY = 0;
                    f5.speed = 1;
                    f5.lastY = 0;
                    f5.lastX = 10;
                    this.particles.add(f5);
                }
                if (this.tick == 8) {
                    // From tick 8 onward, lastX moves left 25 per update.
                    this.driftX = -25;
                }
                for (int k = 0; k < this.particles.size(); ++k) {
                    final Mover2 particle3;
                    ((Mover2)(particle3 = (Mover2)this.particles.get(k))).step();
                    if (particle3.speed == 1) {
                        // The speed-1 particle takes the drift as its velocityY each update.
                        particle3.velocityY = this.driftX;
                    }
                    if (particle3.stepCount >= particle3.lastX) {
                        this.particles.remove(particle3);
                        --k;
                    }
                }
                // Ticks 2, 5 and 8 each add four extra drops.
                if (this.tick < 10 && this.tick % 3 == 2) {
                    for (int particlesCount13 = 0; particlesCount13 < 4; ++particlesCount13) {
                        final Mover2 f6 = new Mover2(this.lastX + MathUtil.randomNonZero(20), this.lastY - MathUtil.randomBelow(30) + 10);
                        f6.velocityY = -2 - MathUtil.randomBelow(4);
                        f6.speed = 0;
                        f6.lastY = MathUtil.randomBelow(this.secondarySprite.frameCount);
                        f6.lastX = MathUtil.randomRange(12, 20);
                        this.particles.add(f6);
                    }
                    break;
                }
                break;
            }
        }
        // Strictly greater: with duration 0, the effect finishes on the first update after the
        // start time.
        if (GameCanvas2.lastUpdateMillis - this.startTime > this.duration) {
            this.finished = true;
        }
    }

    /**
     * Puts a 1010 to 1014 particle at a random spot with a random frame offset from
     * randomBelow(5), sets speed from typeId, and returns the same object. Velocity is left as it
     * was.
     */
    private Mover2 initParticle(final Mover2 f2) {
        f2.lastY = MathUtil.randomBelow(5);
        f2.x = MathUtil.randomNonZero(15);
        f2.y = 10 - MathUtil.randomBelow(40);
        if (this.typeId == 1010) {
            f2.speed = 0;
        }
        else if (this.typeId == 1011) {
            f2.speed = 1;
        }
        else if (this.typeId == 1012) {
            f2.speed = 3;
        }
        else if (this.typeId == 1013) {
            f2.speed = 2;
        }
        else if (this.typeId == 1014) {
            f2.speed = 4;
        }
        return f2;
    }
}
