/*
 * Runs one timed visual effect, chosen by a numeric id. The constructor picks the sprites, timing
 * and starting particles for that id. update() then advances the particles once per tick, and
 * paint() and paintOverlay() draw the lower and upper layers at a given position. The particle
 * list and the per-effect tick counter are shared between update and the paint methods. For id
 * 2054, paint also records the anchor position that update spawns from. The effect is marked
 * finished once more than duration milliseconds have passed since setDuration, whatever the id.
 * Ids not matched in a switch get no sprites and draw nothing.
 */
package game20;

/**
 * Mover fields mean different things per id: damage is a square size for 1019–1023, a frame-row
 * selector for 1010–1014, a sprite selector for 2010 and 2054, and a "timed layer" marker for
 * 2028/2032/2059.
 */
public final class Effect2 {
    public short effectId;
    public short anchorSpan;
    /**
     * Set to -1 for several ids at construction; id 2017 toggles it between -1 and 0 on its blank
     * animation step.
     */
    public byte state;
    /**
     * Milliseconds after startTime beyond which update sets finished.
     */
    public int duration;
    /**
     * Vertical shift added to y by paint for sprite-based ids; set in the constructor or by
     * setScreenOffset.
     */
    private int yOffset;
    private int color;
    /**
     * Own tick counter, incremented only by update for ids 2028, 2032, 2054 and 2059; it drives
     * their spawn schedules.
     */
    private int frameCount;
    /**
     * Recycling limit for ids 1010–1023: a particle at list index >= maxCount is removed when it
     * leaves the top instead of being reseeded.
     */
    private int maxCount = 0;
    private long startTime;
    /**
     * Ticks per animation step, used as a divisor of MainCanvas.frameCounter, so it must stay
     * non-zero; the constructor resets it to 6 before any per-id value.
     */
    private byte framePeriod = 1;
    private Sprite sprite;
    private Sprite altSprite;
    private Sprite[] sprites;
    public boolean finished = false;
    public boolean flagged = false;
    public ObjectList extras = new ObjectList((byte) 0);
    private ObjectList particles = new ObjectList((byte) 0);
    public short auxX;
    public short auxY;
    public short auxFlags;
    /**
     * Sequence of frames (2042) or sprite indexes (2053) stepped through once per framePeriod
     * ticks.
     */
    private int[] frameOrder;
    /**
     * Only for id 2054: copied from the last paint position, shifted by driftSpeed each update,
     * and used as the spawn point for drops.
     */
    private int anchorX; // drop-particle x
    private int anchorY; // drop-particle y
    /**
     * Zero until tick 8 of id 2054, then -25; it is added to anchorX and copied into the velocityY
     * of the damage-1 mover.
     */
    private int driftSpeed;

    public Effect2(short id) {
        this.effectId = id;
        this.state = 0;
        this.framePeriod = 6;
        // Default particle count; ids 1002 and 1010–1023 halve their count in low-graphics mode.
        int n = 12;
        switch (this.effectId) {
            case 1002:
                this.sprite = new Sprite(110, 5, 5);
                if (MainCanvas.isLowGraphic()) n = 6;
                for (int i = 0; i < n; i++) {
                    // Spawn offset relative to the paint origin; the same values are saved into
                    // radius and speed just below.
                    Mover p = new Mover(MathUtil.randomNonZero(22), 8 - MathUtil.randomBelow(18));
                    p.index = MathUtil.randomBelow(this.sprite.frameCount);
                    // radius and speed keep the spawn point so update can snap the particle back
                    // there when its life ends.
                    p.radius = p.x;
                    p.speed = p.y;
                    p.velocityX = 0;
                    p.velocityY = -MathUtil.randomRange(2, 4);
                    // Life in ticks: update resets the particle once its frameCount reaches this
                    // level.
                    p.level = MathUtil.randomRange(15, 20);
                    this.particles.add(p);
                }
                return;
            case 1003:
                this.sprite = new Sprite(90, 26, 19);
                return;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                this.sprite = new Sprite(176, 3, 25, 1);
                n = 16;
                if (MainCanvas.isLowGraphic()) n = 8;
                // Keeping maxCount equal to the seeded count means every original particle is
                // reseeded rather than removed.
                this.maxCount = n;
                for (int i = 0; i < n; i++) {
                    Mover p = new Mover();
                    initParticle(p);
                    // y drops by 5 per update until it reaches -90; a particle starting at y = 0
                    // is recycled after 18 updates.
                    p.velocityY = -5;
                    this.particles.add(p);
                }
                return;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                // Each id in this range gets its own fill colour; the shape and motion are the
                // same for all of them.
                if (id == 1019) this.color = -7886265;
                else if (id == 1020) this.color = -4816733;
                else if (id == 1021) this.color = -1992897;
                else if (id == 1022) this.color = -9466447;
                else if (id == 1023) this.color = -4970203;
                n = 16;
                if (MainCanvas.isLowGraphic()) n = 8;
                this.maxCount = n;
                for (int i = 0; i < n; i++) {
                    Mover p = new Mover();
                    p.x = MathUtil.randomNonZero(15);
                    p.y = 10 - MathUtil.randomBelow(40);
                    // damage is used as the side length of the filled square drawn by paint.
                    p.damage = 1 + MathUtil.randomBelow(3);
                    // Moves 4 per update and is reseeded at y <= -70.
                    p.velocityY = -4;
                    this.particles.add(p);
                }
                return;
            case 2008:
                this.sprite = new Sprite(105, 5, 5);
                n = 16;
                if (MainCanvas.isLowGraphic()) n = 8;
                for (int i = 0; i < n; i++) {
                    Mover p = new Mover();
                    int rowIndex = i;
                    p.index = MathUtil.randomBelow(4);
                    // Column pairs spaced 8 apart: i=0 gives -16, i=1 and i=2 give -8, i=3 and i=4
                    // give 0, and i=7 gives 16.
                    int cx = -16 + ((rowIndex % 8 + 1) / 2 << 3);
                    p.x = cx;
                    p.y = 0;
                    // Odd rows start 50 higher and move with +3; even rows start at 0 and move
                    // with -3, so the two rows travel towards each other.
                    if (rowIndex % 2 == 1) p.y = -50;
                    p.radius = p.x;
                    p.speed = p.y;
                    p.velocityX = 0;
                    if (rowIndex % 2 == 1) p.velocityY = 3;
                    else p.velocityY = -3;
                    p.level = 20;
                    // The second eight start at y = -25 with frameCount at half their level (10 of
                    // 20), so their reset cycle runs half a life out of phase with the first
                    // eight.
                    if (i >= 8) {
                        p.y = -25;
                        p.frameCount = p.level / 2;
                    }
                    this.particles.add(p);
                }
                return;
            case 2010:
                this.sprite = new Sprite(105, 5, 5);
                this.altSprite = new Sprite(110, 5, 5);
                n = 16;
                if (MainCanvas.isLowGraphic()) n = 8;
                for (int i = 0; i < n; i++) {
                    Mover p = new Mover();
                    int rowIndex = i;
                    // Pairs share a column: i=0,1 give -16; i=2..5 give -8; i=6,7 give 0; i=14,15
                    // give 16.
                    p.x = -16 + ((rowIndex / 2 + 1) / 2 << 3);
                    p.y = 0;
                    // damage 1 marks odd rows, which paint draws with altSprite; they start at -50
                    // and move with +5.
                    if (rowIndex % 2 == 1) {
                        p.damage = 1;
                        p.y = -50;
                        p.index = MathUtil.randomBelow(this.altSprite.frameCount);
                    } else {
                        p.damage = 0;
                        p.index = MathUtil.randomBelow(this.sprite.frameCount);
                    }
                    p.radius = p.x;
                    p.speed = p.y;
                    p.velocityX = 0;
                    if (rowIndex % 2 == 1) p.velocityY = 5;
                    else p.velocityY = -5;
                    p.level = 10;
                    this.particles.add(p);
                }
                return;
            case 2017:
                this.framePeriod = 2;
                this.yOffset = 5;
                this.sprite = new Sprite(180, 32, 63);
                return;
            case 2018:
            case 2019:
            case 2020:
                this.state = -1;
                this.framePeriod = 3;
                this.sprite = new Sprite(203, 33, 24);
                return;
            case 2028:
                this.sprite = new Sprite(249, 42, 19);
                this.state = -1;
                return;
            case 2032:
                this.sprite = new Sprite(248, 40, 15);
                this.state = -1;
                return;
            case 2035:
                this.sprite = new Sprite(308, 43, 30);
                this.framePeriod = 2;
                this.state = -1;
                return;
            case 2042:
                this.sprite = new Sprite(250, 57, 57);
                this.framePeriod = 4;
                // A ping-pong loop of three frames, each held for 4 ticks, which repeats every 16
                // ticks.
                this.frameOrder = new int[]{0, 1, 2, 1};
                this.yOffset = 10;
                return;
            case 2053:
                // Each step shows a different Sprite: paint draws its frame 0 and paintOverlay its
                // frame 1.
                this.sprites = new Sprite[]{
                        new Sprite(360, 32, 40),
                        new Sprite(361, 32, 40),
                        new Sprite(362, 32, 40),
                        new Sprite(363, 32, 40),
                        new Sprite(364, 32, 40),
                        new Sprite(365, 32, 40)
                };
                this.framePeriod = 2;
                this.state = -1;
                this.frameOrder = new int[]{0, 1, 2, 3, 4, 5};
                return;
            case 2054:
                this.sprite = new Sprite(Picture.loadResource("/eff/n2.png"), 66, 15, 55);
                this.altSprite = new Sprite(Picture.loadResource("/eff/n3.png"), 67, 3, 25);
                // The anchor is still zero here, so these first ten drops are placed around the
                // origin until paint supplies a position.
                spawnDrops();
                return;
            case 2059:
                this.sprite = new Sprite(401, 46, 21);
                this.state = -1;
                return;
            // Creates nothing; only the duration timer in update applies to this id.
            case 2057:
                return;
            case 2067:
                this.sprite = new Sprite(425, 5);
                this.framePeriod = 3;
                this.state = -1;
                return;
            case 2070:
                this.sprite = new Sprite(424, 3);
                this.framePeriod = 3;
                this.state = -1;
                return;
        }
    }

    /**
     * Adds ten damage-0 drops in absolute coordinates near the anchor. Each gets a random
     * altSprite start frame and a life from randomRange(12, 20); update removes a drop once its
     * frameCount reaches that level.
     */
    private void spawnDrops() {
        for (int i = 0; i < 10; i++) {
            Mover p = new Mover(this.anchorX + MathUtil.randomNonZero(20),
                    this.anchorY - MathUtil.randomBelow(30) + 10);
            p.velocityY = -2 - MathUtil.randomBelow(4);
            p.damage = 0;
            p.index = MathUtil.randomBelow(this.altSprite.frameCount);
            p.level = MathUtil.randomRange(12, 20);
            this.particles.add(p);
        }
    }

    /**
     * Starts the timer from the canvas clock. For example, with ms = 500 and a start at 1000, the
     * first update after the clock passes 1500 sets finished.
     */
    public final void setDuration(int ms) {
        this.startTime = MainCanvas.lastTimeMillis;
        this.duration = ms;
    }

    /**
     * Only ids 1002, 1003 and 2053 are changed. For 1003 and 2053 a character of height 40 gives
     * yOffset = -20 + 5 = -15.
     */
    public final void setScreenOffset(Character chara) {
        switch (this.effectId) {
            case 1002:
                this.yOffset = 0;
                break;
            case 1003:
            case 2053:
                this.yOffset = -chara.height / 2 + 5;
                break;
        }
    }

    /**
     * Draws the lower layer. Particle offsets are relative to (x, y), except for id 2054, whose
     * movers hold absolute positions.
     */
    public final void paint(Painter g, int x, int y) {
        switch (this.effectId) {
            case 1002:
            case 2008:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    // The frame is the particle's random start frame plus its age, wrapped to the
                    // sprite's frame count. For example, start 3 and age 4 with 5 frames gives
                    // frame 2.
                    this.sprite.draw(
                            (p.index + p.frameCount) % this.sprite.frameCount,
                            x + p.x, y + p.y, 0, 3, g);
                }
                return;
            case 1003:
                // Time-driven frame: with framePeriod 6 the frame advances every 6 global ticks
                // and wraps at the sprite's frame count.
                this.sprite.draw(
                        (MainCanvas.frameCounter / this.framePeriod) % this.sprite.frameCount,
                        x, y + this.yOffset, 0, 3, g);
                return;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    // Each id uses its own block of five frames: damage comes from initParticle,
                    // so 1012 (damage 3) with index 2 draws frame 17.
                    this.sprite.drawFrame(p.index + p.damage * 5, x + p.x, y + p.y, 0, 3, g);
                }
                return;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                // The colour is set once, and every particle square is filled with it.
                g.setColor(this.color);
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    g.fillRect(x + p.x, y + p.y, p.damage, p.damage);
                }
                return;
            case 2010:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    if (p.damage == 0) {
                        this.sprite.draw(
                                (p.index + p.frameCount) % this.sprite.frameCount,
                                x + p.x, y + p.y, 0, 3, g);
                    } else {
                        this.altSprite.draw(
                                (p.index + p.frameCount) % this.altSprite.frameCount,
                                x + p.x, y + p.y, 0, 3, g);
                    }
                }
                return;
            case 2017:
                // The cycle has one step more than the sprite has frames. On that extra step j
                // equals frameCount, nothing is drawn, and update toggles state.
                int j = (MainCanvas.frameCounter / this.framePeriod) % (this.sprite.frameCount + 1);
                if (j < this.sprite.frameCount) {
                    this.sprite.draw(j, x, y + this.yOffset, 0, 33, g);
                }
                return;
            case 2018:
                // 2018, 2020 and 2019 share a 24-tick cycle and take turns. 2018 shows on ticks
                // 0–7 with frames 0/1, 2020 on ticks 8–15 with frames 2/3, and 2019 on ticks 16–23
                // with frames 4/5, each swapping frames every 3 ticks.
                if (MainCanvas.frameCounter % 24 < 8) {
                    this.sprite.draw(
                            (MainCanvas.frameCounter / this.framePeriod) % 2,
                            x, y + this.yOffset, 0, 3, g);
                }
                return;
            case 2019:
                if (MainCanvas.frameCounter % 24 >= 16) {
                    this.sprite.draw(
                            4 + (MainCanvas.frameCounter / this.framePeriod) % 2,
                            x, y + this.yOffset, 0, 3, g);
                }
                return;
            case 2020:
                if (MainCanvas.frameCounter % 24 >= 8 && MainCanvas.frameCounter % 24 < 16) {
                    this.sprite.draw(
                            2 + (MainCanvas.frameCounter / this.framePeriod) % 2,
                            x, y + this.yOffset, 0, 3, g);
                }
                return;
            case 2028:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    // Draws only the upper 10-pixel slice of row p.index. paintOverlay draws the
                    // following 9 rows, and the lift of 9 matches that lower slice's height, so
                    // whatever is painted between the two calls sits between the slices.
                    if (this.sprite.getImage() != null) {
                        g.drawRegion(this.sprite.getImage(),
                                0, p.index * this.sprite.height, this.sprite.width, 10,
                                0, x + p.x, y + p.y - 9 + 3, 33);
                    }
                }
                return;
            case 2032:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    if (this.sprite.getImage() != null) {
                        // Same split as 2028 with slices of 8 and 7 rows; the upper slice is
                        // lifted by 7, the height of the lower one.
                        g.drawRegion(this.sprite.getImage(),
                                0, p.index * this.sprite.height, this.sprite.width, 8,
                                0, x + p.x, y + p.y - 7 + 3, 33);
                    }
                }
                return;
            case 2035:
            case 2067:
            case 2070:
                this.sprite.draw(
                        (MainCanvas.frameCounter / this.framePeriod) % this.sprite.frameCount,
                        x, y + this.yOffset, 0, 3, g);
                return;
            case 2042:
                // framePeriod 4 over the four entries {0,1,2,1} repeats every 16 ticks.
                int k = (MainCanvas.frameCounter / this.framePeriod) % this.frameOrder.length;
                this.sprite.draw(this.frameOrder[k], x, y + this.yOffset, 0, 33, g);
                return;
            case 2053:
                int m = (MainCanvas.frameCounter / this.framePeriod) % this.frameOrder.length;
                // paintOverlay computes the same m from frameCounter, so both layers show the same
                // sprite while the counter has not changed between the two calls.
                this.sprites[this.frameOrder[m]].draw(0, x, y + this.yOffset, 0, 3, g);
                return;
            case 2054:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    // Drawn at absolute mover positions. The damage-1 mover animates at half rate
                    // by its age, and drops add half their age to a random start frame.
                    if (p.damage == 1) {
                        this.sprite.drawFrame(
                                (p.frameCount / 2) % this.sprite.frameCount,
                                p.x, p.y, 0, 33, g);
                    } else if (p.damage == 0) {
                        this.altSprite.drawFrame(
                                (p.index + p.frameCount / 2) % this.altSprite.frameCount,
                                p.x, p.y, 0, 3, g);
                    }
                }
                // Stored after drawing so the next update spawns and drifts from this position.
                this.anchorX = x;
                this.anchorY = y;
                return;
            case 2059:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    if (this.sprite.getImage() != null) {
                        // Upper slice of 10 rows for 2059; paintOverlay draws the next 11 rows.
                        g.drawRegion(this.sprite.getImage(),
                                0, p.index * this.sprite.height, this.sprite.width, 10,
                                0, x + p.x, y + p.y - 5, 33);
                    }
                }
                return;
        }
    }

    /**
     * Second pass, only for ids that split their drawing into two layers; the others draw nothing
     * here.
     */
    public final void paintOverlay(Painter g, int x, int y) {
        switch (this.effectId) {
            case 2028:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    if (this.sprite.getImage() != null) {
                        g.drawRegion(this.sprite.getImage(),
                                0, p.index * this.sprite.height + 10, this.sprite.width, 9,
                                0, x + p.x, y + p.y + 3, 33);
                    }
                }
                return;
            case 2032:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    if (this.sprite.getImage() != null) {
                        g.drawRegion(this.sprite.getImage(),
                                0, p.index * this.sprite.height + 8, this.sprite.width, 7,
                                0, x + p.x, y + p.y + 3, 33);
                    }
                }
                return;
            case 2053:
                int k = (MainCanvas.frameCounter / this.framePeriod) % this.frameOrder.length;
                this.sprites[this.frameOrder[k]].draw(1, x, y + this.yOffset, 0, 3, g);
                return;
            case 2059:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    if (this.sprite.getImage() != null) {
                        g.drawRegion(this.sprite.getImage(),
                                0, 10 + p.index * this.sprite.height, this.sprite.width, 11,
                                0, x + p.x, y + p.y + 5, 33);
                    }
                }
                return;
        }
    }

    /**
     * Advances one tick for the effect's id, then always runs the duration check at the end.
     */
    public final void update() {
        switch (this.effectId) {
            case 1002:
            case 2008:
            case 2010:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    p.step();
                    // When life is used up, age restarts at 0 and the particle returns to its
                    // saved spawn point, so these effects loop until finished.
                    if (p.frameCount >= p.level) {
                        p.frameCount = 0;
                        p.x = p.radius;
                        p.y = p.speed;
                    }
                }
                break;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    p.x += p.velocityX;
                    p.y += p.velocityY;
                    // Past y = -90 a particle is either removed or reseeded. When removed, i is
                    // stepped back so the element shifted into slot i is not skipped; a reseeded
                    // particle keeps its velocity of -5.
                    if (p.y <= -90) {
                        if (i >= this.maxCount) {
                            this.particles.removeAt(i);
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
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    p.x += p.velocityX;
                    p.y += p.velocityY;
                    // Same recycling as 1010–1014, but the threshold is -70 and the reseed is done
                    // inline.
                    if (p.y <= -70) {
                        if (i >= this.maxCount) {
                            this.particles.removeAt(i);
                            i--;
                        } else {
                            p.x = MathUtil.randomNonZero(15);
                            p.y = 10 - MathUtil.randomBelow(40);
                            p.damage = 1 + MathUtil.randomBelow(3);
                        }
                    }
                }
                break;
            case 2017:
                // Checks the same blank step that paint skips drawing.
                if ((MainCanvas.frameCounter / this.framePeriod) % (this.sprite.frameCount + 1) == this.sprite.frameCount) {
                    if (this.state == -1) this.state = 0;
                    else this.state = -1;
                }
                break;
            case 2028:
                // Counter for the 12-tick spawn cycle below.
                this.frameCount++;
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover inst = (Mover) this.particles.get(i);
                    if (inst.damage == 1) {
                        inst.frameCount++;
                        // A timed layer is removed once its age reaches its level; the i-- keeps
                        // the loop from skipping the next element.
                        if (inst.frameCount >= inst.level) {
                            this.particles.remove(inst);
                            i--;
                        }
                    }
                }
                // On each even tick of the 12-tick cycle one layer is added, 6 higher than the
                // last (y 4 down to -26), with a shorter life (8 down to 3) and sheet rows
                // 0,0,1,2,3,3. For example, the layer added on tick 12 is removed on tick 20.
                if (this.frameCount % 12 == 0) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.index = 0;
                    p.damage = 1;
                    p.level = 8;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 2) {
                    Mover p = new Mover();
                    p.y = -2;
                    p.index = 0;
                    p.damage = 1;
                    p.level = 7;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 4) {
                    Mover p = new Mover();
                    p.y = -8;
                    p.index = 1;
                    p.damage = 1;
                    p.level = 6;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 6) {
                    Mover p = new Mover();
                    p.y = -14;
                    p.index = 2;
                    p.damage = 1;
                    p.level = 5;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 8) {
                    Mover p = new Mover();
                    p.y = -20;
                    p.index = 3;
                    p.damage = 1;
                    p.level = 4;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 10) {
                    Mover p = new Mover();
                    p.y = -26;
                    p.index = 3;
                    p.damage = 1;
                    p.level = 3;
                    this.particles.add(p);
                }
                break;
            case 2032:
                // Same schedule as 2028; only the sprite and the slice sizes used in paint differ.
                this.frameCount++;
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover inst = (Mover) this.particles.get(i);
                    if (inst.damage == 1) {
                        inst.frameCount++;
                        if (inst.frameCount >= inst.level) {
                            this.particles.remove(inst);
                            i--;
                        }
                    }
                }
                if (this.frameCount % 12 == 0) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.index = 0;
                    p.damage = 1;
                    p.level = 8;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 2) {
                    Mover p = new Mover();
                    p.y = -2;
                    p.index = 0;
                    p.damage = 1;
                    p.level = 7;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 4) {
                    Mover p = new Mover();
                    p.y = -8;
                    p.index = 1;
                    p.damage = 1;
                    p.level = 6;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 6) {
                    Mover p = new Mover();
                    p.y = -14;
                    p.index = 2;
                    p.damage = 1;
                    p.level = 5;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 8) {
                    Mover p = new Mover();
                    p.y = -20;
                    p.index = 3;
                    p.damage = 1;
                    p.level = 4;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 10) {
                    Mover p = new Mover();
                    p.y = -26;
                    p.index = 3;
                    p.damage = 1;
                    p.level = 3;
                    this.particles.add(p);
                }
                break;
            case 2054:
                this.frameCount++;
                // Ten drops are added every 5 global ticks; this uses MainCanvas.frameCounter, not
                // the effect's own counter.
                if (MainCanvas.frameCounter % 5 == 0) {
                    spawnDrops();
                }
                this.anchorX += this.driftSpeed;
                // Tick 6 adds the single damage-1 mover at the anchor with a life of 10 ticks,
                // which paint draws with the main sprite.
                if (this.frameCount == 6) {
                    Mover p = new Mover(this.anchorX, this.anchorY);
                    p.velocityY = 0;
                    p.damage = 1; // special mover (uses sprite)
                    p.index = 0;
                    p.level = 10;
                    this.particles.add(p);
                }
                // From tick 8, anchorX moves 25 left per tick, and the damage-1 mover is given the
                // same value below.
                if (this.frameCount == 8) {
                    this.driftSpeed = -25;
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover p = (Mover) this.particles.get(i);
                    p.step();
                    if (p.damage == 1) {
                        // The velocity is set after step(), so the new value is applied on the
                        // following tick.
                        p.velocityY = this.driftSpeed;
                    }
                    // Every mover, drops and the damage-1 mover alike, is removed when its age
                    // reaches its level.
                    if (p.frameCount >= p.level) {
                        this.particles.remove(p);
                        i--;
                    }
                }
                // Extra bursts of four drops on ticks 2, 5 and 8.
                if (this.frameCount < 10 && this.frameCount % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        Mover p = new Mover(
                                this.anchorX + MathUtil.randomNonZero(20),
                                this.anchorY - MathUtil.randomBelow(30) + 10);
                        p.velocityY = -2 - MathUtil.randomBelow(4);
                        p.damage = 0;
                        p.index = MathUtil.randomBelow(this.altSprite.frameCount);
                        p.level = MathUtil.randomRange(12, 20);
                        this.particles.add(p);
                    }
                }
                break;
            case 2059:
                this.frameCount++;
                for (int i = 0; i < this.particles.size(); i++) {
                    Mover inst = (Mover) this.particles.get(i);
                    if (inst.damage == 1) {
                        inst.frameCount++;
                        if (inst.frameCount >= inst.level) {
                            this.particles.remove(inst);
                            i--;
                        }
                    }
                }
                // Same cycle as 2028, but every layer starts at y = 4; only the life and the sheet
                // row change.
                if (this.frameCount % 12 == 0) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.index = 0;
                    p.damage = 1;
                    p.level = 8;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 2) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.index = 0;
                    p.damage = 1;
                    p.level = 7;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 4) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.index = 1;
                    p.damage = 1;
                    p.level = 6;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 6) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.index = 2;
                    p.damage = 1;
                    p.level = 5;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 8) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.index = 3;
                    p.damage = 1;
                    p.level = 4;
                    this.particles.add(p);
                } else if (this.frameCount % 12 == 10) {
                    Mover p = new Mover();
                    p.y = 4;
                    p.index = 3;
                    p.damage = 1;
                    p.level = 3;
                    this.particles.add(p);
                }
                break;
        }
        // The check is strictly greater than duration. Nothing here clears finished, so once set
        // it stays true.
        if (MainCanvas.lastTimeMillis - this.startTime > this.duration) {
            this.finished = true;
        }
    }

    /**
     * Reseeds the frame and position and picks the frame row per id; the ids do not map in order
     * (1012 gives 3, 1013 gives 2). It returns the same mover it was given.
     */
    private Mover initParticle(Mover p) {
        p.index = MathUtil.randomBelow(5);
        p.x = MathUtil.randomNonZero(15);
        p.y = 10 - MathUtil.randomBelow(40);
        if (this.effectId == 1010) p.damage = 0;
        else if (this.effectId == 1011) p.damage = 1;
        else if (this.effectId == 1012) p.damage = 3;
        else if (this.effectId == 1013) p.damage = 2;
        else if (this.effectId == 1014) p.damage = 4;
        return p;
    }
}
