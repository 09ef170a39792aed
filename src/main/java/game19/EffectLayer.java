/*
 * Builds, animates and draws one visual effect chosen by a numeric type code. The constructor
 * picks sprite sheets, frame timing and a starting set of Mover2 particles for that type. update()
 * advances the particles once per call and sets expired once lifetime milliseconds have passed
 * since setLifetime(). draw() and drawOverlay() render the effect at a screen point the caller
 * passes in. The constructor, update, draw and drawOverlay all switch on type, so a new type needs
 * matching cases in each of them. Mover2 fields take a meaning that depends on the type, such as a
 * start frame, a sprite row, a spawn point or a tick limit.
 */
package game19;

public final class EffectLayer {

    /**
     * Selects the behaviour in every switch. A value with no case gets no sprite and no particles,
     * and only the expiry check in update applies to it.
     */
    public short type;
    public short variant;
    /**
     * Set to -1 by many types and toggled by type 2017 in update; this class never reads it.
     */
    public byte phase;
    /**
     * Milliseconds after startTime before update() sets expired. The test is strict, so an effect
     * is still live at exactly lifetime ms.
     */
    public int lifetime;
    private int offsetY;  // default 0
    private int color;    // default 0
    /**
     * Tick count owned by this effect, distinct from the global GameMain.frameCounter. Only
     * update() increments it, and only for types 2028, 2032, 2054 and 2059, where it drives their
     * spawn schedules.
     */
    private int frameCounter;
    /**
     * Particle count for types 1010 to 1023. Particles at an index at or past it are removed when
     * they leave the top instead of being recycled.
     */
    private int maxCount = 0;
    private long startTime;
    /**
     * Number of global frames each animation frame is held. It is used as a divisor, so it must
     * stay nonzero; the constructor defaults it to 6.
     */
    private byte frameDivisor = 1;
    private SpriteFrames sprite;
    private SpriteFrames secondarySprite;
    /**
     * Used only by type 2053, one sheet per step of frameSequence.
     */
    private SpriteFrames[] sprites;
    public boolean expired = false;
    public boolean looping = false;
    public ObjectList items = new ObjectList((byte) 0);
    /**
     * Holds only Mover2 objects; the casts in draw and update depend on this.
     */
    private ObjectList particles = new ObjectList((byte) 0);
    public short pivotX;
    public short pivotY;
    public short pivotZ;
    /**
     * Frame order cycled by types 2042 and 2053, one entry per step of frameDivisor global frames.
     */
    private int[] frameSequence;
    /**
     * For type 2054, the last position passed to draw(). Particles spawn around it and are stored
     * in absolute screen coordinates; it is 0 until the first draw.
     */
    private int originX; // default 0
    private int originY; // default 0
    /**
     * For type 2054 this is 0 until frameCounter reaches 8, then -25. update() adds it to originX
     * each tick and copies it into stepY of level-1 particles.
     */
    private int driftX;  // default 0

    public EffectLayer(short type) {
        this.type = type;
        this.phase = 0;
        this.frameDivisor = (byte)6;
        // Default particle count, used by type 1002 and halved to 6 when GameMain.isLowGraphics()
        // is true.
        int res = 12;

        switch (this.type) {
            case 1002: {
                this.sprite = new SpriteFrames(110, 5, 5);
                if (GameMain.isLowGraphics()) {
                    res = 6;
                }

                int i = 0;
                while (i < res) {
                    // Spawns at a random nonzero x and at a y of 8 minus a random amount.
                    Mover2 part = new Mover2(MathUtil.randomNonZero(22),
                            8 - MathUtil.randomBelow(18));

                    // maxHealth serves as a random start frame. frames and maxFrames keep the
                    // spawn point, which update() restores when ticks reaches health.
                    part.maxHealth = MathUtil.randomBelow(this.sprite.frameCount);
                    part.frames = part.posX;
                    part.maxFrames = part.posY;
                    part.stepX = 0;
                    part.stepY = -MathUtil.randomRange(2, 4);
                    part.health = MathUtil.randomRange(15, 20);
                    this.particles.add(part);
                    i++;
                }
                break;
            }

            case 2070: {
                this.sprite = new SpriteFrames(424, 3);
                this.frameDivisor = (byte)3;
                this.phase = (byte)-1;
                break;
            }

            case 2067: {
                this.sprite = new SpriteFrames(425, 5);
                this.frameDivisor = (byte)3;
                this.phase = (byte)-1;
                break;
            }

            case 2018:
            case 2019:
            case 2020: {
                this.phase = (byte)-1;
                this.frameDivisor = (byte)3;
                this.sprite = new SpriteFrames(203, 33, 24);
                break;
            }

            case 2057: {
                break;
            }

            case 2008: {
                this.sprite = new SpriteFrames(105, 5, 5);
                res = 16;
                if (GameMain.isLowGraphics()) {
                    res = 8;
                }

                int i = 0;
                while (i < res) {
                    Mover2 part = new Mover2();
                    int index = i;

                    part.maxHealth = MathUtil.randomBelow(4);
                    // Places the particles in five columns 8 apart. For example, index 0 gives
                    // (1/2)<<3 = 0, so x is -16; index 3 gives (4/2)<<3 = 16, so x is 0; index 7
                    // gives x = 16. Index 8 wraps to column -16 through the % 8.
                    part.posX = -16 + ((index % 8 + 1) / 2 << 3);
                    part.posY = 0;
                    // Odd indices start 50 above and fall at +3 per step; even indices start at 0
                    // and rise at -3.
                    if (index % 2 == 1) {
                        part.posY = -50;
                    }

                    part.frames = part.posX;
                    part.maxFrames = part.posY;
                    part.stepX = 0;
                    if (index % 2 == 1) {
                        part.stepY = 3;
                    } else {
                        part.stepY = -3;
                    }

                    part.health = 20;
                    // The second half starts at -25 with ticks at half its health, so its first
                    // cycle runs out of phase with the first half. The saved reset point in frames
                    // and maxFrames was taken earlier, so later cycles restart from 0 or -50.
                    if (i >= 8) {
                        part.posY = -25;
                        part.ticks = part.health / 2;
                    }

                    this.particles.add(part);
                    i++;
                }
                break;
            }

            case 1003: {
                this.sprite = new SpriteFrames(90, 26, 19);
                // return ends the constructor; it acts like break because nothing follows the
                // switch.
                return;
            }

            case 2010: {
                this.sprite = new SpriteFrames(105, 5, 5);
                this.secondarySprite = new SpriteFrames(110, 5, 5);
                res = 16;
                if (GameMain.isLowGraphics()) {
                    res = 8;
                }

                int i = 0;
                while (i < res) {
                    Mover2 part = new Mover2();
                    int index = i;

                    // Each pair of indices shares a column. For example, indices 0 and 1 give
                    // (0+1)/2 = 0, so x is -16; indices 2 and 3 give x = -8; indices 6 and 7 give
                    // x = 0. With the low-graphics count of 8, the columns stop at 0.
                    part.posX = -16 + ((index / 2 + 1) / 2 << 3);
                    part.posY = 0;
                    if (index % 2 == 1) {
                        // level decides in draw() whether a particle uses secondarySprite (1) or
                        // sprite (0). Its start frame is drawn from that same sheet's frame count.
                        part.level = 1;
                        part.posY = -50;
                        part.maxHealth = MathUtil.randomBelow(this.secondarySprite.frameCount);
                    } else {
                        part.level = 0;
                        part.maxHealth = MathUtil.randomBelow(this.sprite.frameCount);
                    }

                    part.frames = part.posX;
                    part.maxFrames = part.posY;
                    part.stepX = 0;
                    if (index % 2 == 1) {
                        part.stepY = 5;
                    } else {
                        part.stepY = -5;
                    }

                    part.health = 10;
                    this.particles.add(part);
                    i++;
                }
                break;
            }

            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                this.sprite = new SpriteFrames(176, 3, 25, 1);
                res = 16;
                if (GameMain.isLowGraphics()) {
                    res = 8;
                }

                // Records the count in maxCount, then counts res down to 0, adding one particle
                // per step.
                for (this.maxCount = res; res > 0; res--) {
                    Mover2 part = new Mover2();
                    initParticle(part);
                    // initParticle() never touches stepY, so this rise of 5 per tick survives
                    // every recycle in update().
                    part.stepY = -5;
                    this.particles.add(part);
                }
                break;
            }

            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                if (this.type == 1019) {
                    // Each type fills its particles with its own colour, which draw() passes to
                    // g.setColor.
                    this.color = -7886265;
                } else if (this.type == 1020) {
                    this.color = -4816733;
                } else if (this.type == 1021) {
                    this.color = -1992897;
                } else if (this.type == 1022) {
                    this.color = -9466447;
                } else if (this.type == 1023) {
                    this.color = -4970203;
                }

                res = 16;
                if (GameMain.isLowGraphics()) {
                    res = 8;
                }

                for (this.maxCount = res; res > 0; res--) {
                    Mover2 part = new Mover2();
                    part.posX = MathUtil.randomNonZero(15);
                    part.posY = 10 - MathUtil.randomBelow(40);
                    // level becomes the width and height of the square that draw() fills.
                    part.level = 1 + MathUtil.randomBelow(3);
                    part.stepY = -4;
                    this.particles.add(part);
                }
                break;
            }

            case 2028: {
                this.sprite = new SpriteFrames(249, 42, 19);
                this.phase = (byte)-1;
                break;
            }

            case 2032: {
                this.sprite = new SpriteFrames(248, 40, 15);
                this.phase = (byte)-1;
                break;
            }

            case 2042: {
                this.sprite = new SpriteFrames(250, 57, 57);
                this.frameDivisor = (byte)4;
                // Plays frames forward and then back: 0, 1, 2, 1.
                this.frameSequence = new int[] {0, 1, 2, 1};
                this.offsetY = 10;
                break;
            }

            case 2054: {
                this.sprite = new SpriteFrames(GameImage.loadResource("/eff/n2.png"), 66, 15, 55);
                this.secondarySprite = new SpriteFrames(GameImage.loadResource("/eff/n3.png"), 67, 3, 25);
                // originX and originY are still 0 here, so the first batch sits around the screen
                // origin until draw() records a real position.
                this.spawnParticles();
                break;
            }

            case 2035: {
                this.sprite = new SpriteFrames(308, 43, 30);
                this.frameDivisor = (byte)2;
                this.phase = (byte)-1;
                break;
            }

            case 2053: {
                // Six sheets; frameSequence steps through them. draw() uses frame 0 of the current
                // sheet and drawOverlay() uses frame 1.
                this.sprites = new SpriteFrames[] {
                    new SpriteFrames(360, 32, 40),
                    new SpriteFrames(361, 32, 40),
                    new SpriteFrames(362, 32, 40),
                    new SpriteFrames(363, 32, 40),
                    new SpriteFrames(364, 32, 40),
                    new SpriteFrames(365, 32, 40)
                };
                this.frameDivisor = (byte)2;
                this.phase = (byte)-1;
                this.frameSequence = new int[] {0, 1, 2, 3, 4, 5};
                break;
            }

            case 2017: {
                this.frameDivisor = (byte)2;
                this.offsetY = 5;
                this.sprite = new SpriteFrames(180, 32, 63);
                break;
            }

            case 2059: {
                this.sprite = new SpriteFrames(401, 46, 21);
                this.phase = (byte)-1;
                break;
            }
        }
    }

    /**
     * Adds 10 level-0 particles scattered around originX and originY. Each rises by 2 or more per
     * step, starts on a random secondarySprite frame and lives 12 to 20 ticks. It reads
     * secondarySprite, so only type 2054, which sets it, may call this.
     */
    private void spawnParticles() {
        int i = 0;
        while (i < 10) {
            Mover2 part = new Mover2(this.originX + MathUtil.randomNonZero(20),
                    this.originY - MathUtil.randomBelow(30) + 10);

            part.stepY = -2 - MathUtil.randomBelow(4);
            part.level = 0;
            part.maxHealth = MathUtil.randomBelow(this.secondarySprite.frameCount);
            part.health = MathUtil.randomRange(12, 20);
            this.particles.add(part);
            i++;
        }
    }

    public final void setLifetime(int ms) {
        // Stamps the current tick time. update() measures lifetime from this moment, so calling it
        // again restarts the countdown.
        this.startTime = GameMain.lastTickMillis;
        this.lifetime = ms;
    }

    /**
     * Shifts the drawing of types 2053 and 1003 by half the character's hitHeight, less 5. For
     * example, hitHeight 41 gives -41/2 = -20 with truncation, and -20 + 5 = -15. Type 1002 resets
     * the shift to 0; other types are left unchanged.
     */
    public final void adjustOffset(Character character) {
        switch (this.type) {
            case 2053: {
                this.offsetY = -character.hitHeight / 2 + 5;
                break;
            }
            case 1002: {
                this.offsetY = 0;
                break;
            }
            case 1003: {
                this.offsetY = -character.hitHeight / 2 + 5;
                break;
            }
        }
    }

    /**
     * Draws at anchor x, y. Most particle types add their particle offsets to it, but type 2054
     * draws particles at their stored absolute positions.
     */
    public final void draw(ScreenGraphics g, int x, int y) {
        int i = 0;
        Mover2 part;
        switch (this.type) {
            case 2059: {
                for (int i2 = 0; i2 < this.particles.size(); i2++) {
                    part = (Mover2)this.particles.get(i2);
                    if (this.sprite.getModel() != null) {
                        // Draws only the top 10 pixel rows of sheet row maxHealth. drawOverlay()
                        // draws the remaining 11 rows, which sum to the sheet height of 21, so
                        // other drawing can fall between the two passes.
                        g.drawRegion(this.sprite.getModel(), 0,
                                part.maxHealth * this.sprite.height,
                                this.sprite.width, 10, 0,
                                x + part.posX, y + part.posY - 6, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int i2 = 0; i2 < this.particles.size(); i2++) {
                    part = (Mover2)this.particles.get(i2);
                    if (this.sprite.getModel() != null) {
                        // Draws the top 8 rows here; drawOverlay() adds the other 7, matching the
                        // height of 15.
                        g.drawRegion(this.sprite.getModel(), 0,
                                part.maxHealth * this.sprite.height,
                                this.sprite.width, 8, 0,
                                x + part.posX, y + part.posY - 7 + 3, 33);
                    }
                }
                break;
            }
            case 1002:
            case 2008: {
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    // The frame advances with ticks from a random start. For example, a start of 3
                    // at tick 4 on a 5-frame sheet gives 7 % 5 = 2.
                    this.sprite.draw((part.maxHealth + part.ticks) % this.sprite.frameCount,
                            x + part.posX, y + part.posY, 0, 3, g);
                }
                break;
            }
            case 1003: {
                this.sprite.draw(GameMain.frameCounter / this.frameDivisor % this.sprite.frameCount,
                        x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    // level picks a block of 5 frames and maxHealth the frame within it. For
                    // example, type 1012 sets level 3, so maxHealth 2 draws index 17.
                    this.sprite.drawIndex(part.maxHealth + part.level * 5,
                            x + part.posX, y + part.posY, 0, 3, g);
                }
                break;
            }
            case 2018: {
                // Types 2018, 2019 and 2020 split a 24-frame cycle into thirds. 2018 shows frames
                // 0 and 1 in steps 0–7, 2020 shows frames 2 and 3 in steps 8–15, and 2019 shows
                // frames 4 and 5 in steps 16–23.
                if (GameMain.frameCounter % 24 < 8) {
                    this.sprite.draw(GameMain.frameCounter / this.frameDivisor % 2,
                            x, y + this.offsetY, 0, 3, g);
                }
                break;
            }
            case 2019: {
                if (GameMain.frameCounter % 24 >= 16) {
                    this.sprite.draw(4 + GameMain.frameCounter / this.frameDivisor % 2,
                            x, y + this.offsetY, 0, 3, g);
                }
                break;
            }
            case 2020: {
                if (GameMain.frameCounter % 24 < 8 || GameMain.frameCounter % 24 >= 16) {
                    return;
                }
                // For example, at global frame 10, 10 % 24 = 10 falls in the middle third, so the
                // frame is 2 + (10/3) % 2 = 3.
                this.sprite.draw(2 + GameMain.frameCounter / this.frameDivisor % 2,
                        x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                g.setColor(this.color);
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    g.fillRect(x + part.posX, y + part.posY, part.level, part.level);
                }
                break;
            }
            case 2010: {
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    if (part.level == 0) {
                        this.sprite.draw((part.maxHealth + part.ticks) % this.sprite.frameCount,
                                x + part.posX, y + part.posY, 0, 3, g);
                    } else {
                        this.secondarySprite.draw((part.maxHealth + part.ticks) % this.secondarySprite.frameCount,
                                x + part.posX, y + part.posY, 0, 3, g);
                    }
                }
                break;
            }
            case 2028: {
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    if (this.sprite.getModel() != null) {
                        // Top 10 of 19 rows; drawOverlay() draws the lower 9.
                        g.drawRegion(this.sprite.getModel(), 0,
                                part.maxHealth * this.sprite.height,
                                this.sprite.width, 10, 0,
                                x + part.posX, y + part.posY - 9 + 3, 33);
                    }
                }
                break;
            }
            case 2017: {
                // one extra blank step per cycle makes the effect blink
                int pattern = GameMain.frameCounter / this.frameDivisor % (this.sprite.frameCount + 1);
                // For example, a 4-frame sheet gives patterns 0 to 4, and pattern 4 draws nothing.
                if (pattern >= this.sprite.frameCount) {
                    return;
                }
                this.sprite.draw(pattern, x, y + this.offsetY, 0, 33, g);
                break;
            }
            case 2067:
            case 2070:
            case 2035: {
                this.sprite.draw(GameMain.frameCounter / this.frameDivisor % this.sprite.frameCount,
                        x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 2042: {
                // With frameDivisor 4 the pattern steps every 4 global frames through the 4
                // entries of frameSequence.
                int pattern = GameMain.frameCounter / this.frameDivisor % this.frameSequence.length;
                this.sprite.draw(this.frameSequence[pattern], x, y + this.offsetY, 0, 33, g);
                break;
            }
            case 2054: {
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    if (part.level == 1) {
                        // Level-1 particles play sprite at half speed from frame 0. Level-0
                        // particles play secondarySprite at half speed from their random start.
                        this.sprite.drawIndex((part.ticks / 2) % this.sprite.frameCount,
                                part.posX, part.posY, 0, 33, g);
                    } else if (part.level == 0) {
                        this.secondarySprite.drawIndex((part.maxHealth + part.ticks / 2) % this.secondarySprite.frameCount,
                                part.posX, part.posY, 0, 3, g);
                    }
                }
                // Saves the anchor so the next update() spawns around where the effect was last
                // drawn.
                this.originX = x;
                this.originY = y;
                break;
            }
            case 2053: {
                int pattern = GameMain.frameCounter / this.frameDivisor % this.frameSequence.length;
                this.sprites[this.frameSequence[pattern]].draw(0, x, y + this.offsetY, 0, 3, g);
                break;
            }
        }
    }

    /**
     * Second pass for types whose rows draw() splits: it draws the lower rows of the same sheet
     * rows, or frame 1 for type 2053. Types without a case here draw nothing.
     */
    public final void drawOverlay(ScreenGraphics g, int x, int y) {
        Mover2 part;
        switch (this.type) {
            case 2059: {
                for (int i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    if (this.sprite.getModel() != null) {
                        g.drawRegion(this.sprite.getModel(), 0,
                                part.maxHealth * this.sprite.height + 10,
                                this.sprite.width, 11, 0,
                                x + part.posX, y + part.posY + 5, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    if (this.sprite.getModel() != null) {
                        g.drawRegion(this.sprite.getModel(), 0,
                                part.maxHealth * this.sprite.height + 8,
                                this.sprite.width, 7, 0,
                                x + part.posX, y + part.posY + 3, 33);
                    }
                }
                break;
            }
            case 2028: {
                for (int i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    if (this.sprite.getModel() != null) {
                        g.drawRegion(this.sprite.getModel(), 0,
                                part.maxHealth * this.sprite.height + 10,
                                this.sprite.width, 9, 0,
                                x + part.posX, y + part.posY + 3, 33);
                    }
                }
                break;
            }
            case 2053: {
                int pattern = GameMain.frameCounter / this.frameDivisor % this.frameSequence.length;
                this.sprites[this.frameSequence[pattern]].draw(1, x, y + this.offsetY, 0, 3, g);
                break;
            }
        }
    }

    /**
     * Advances one tick for the current type, then checks for expiry for every type.
     */
    public final void update() {
        int pattern;
        int i;
        Mover2 part;
        switch (this.type) {
            case 1002:
            case 2008:
            case 2010: {
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    part.advance();
                    // Sends the particle back to its saved spawn point and restarts its ticks, so
                    // these effects loop until they expire.
                    if (part.ticks >= part.health) {
                        part.ticks = 0;
                        part.posX = part.frames;
                        part.posY = part.maxFrames;
                    }
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    part.posX += part.stepX;
                    part.posY += part.stepY;
                    // Once a particle rises to y -90 it is recycled in place through initParticle.
                    // The i-- after a removal keeps the next particle from being skipped.
                    if (part.posY <= -90) {
                        if (i >= this.maxCount) {
                            this.particles.removeAt(i);
                            i--;
                        } else {
                            initParticle(part);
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
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    part.posX += part.stepX;
                    part.posY += part.stepY;
                    // Same recycling as the types above at a -70 ceiling, re-rolled inline; stepY
                    // stays -4.
                    if (part.posY <= -70) {
                        if (i >= this.maxCount) {
                            this.particles.removeAt(i);
                            i--;
                        } else {
                            part.posX = MathUtil.randomNonZero(15);
                            part.posY = 10 - MathUtil.randomBelow(40);
                            part.level = 1 + MathUtil.randomBelow(3);
                        }
                    }
                }
                break;
            }
            case 2017: {
                pattern = GameMain.frameCounter / this.frameDivisor % (this.sprite.frameCount + 1);
                if (pattern == this.sprite.frameCount) {
                    if (this.phase == -1) {
                        this.phase = 0;
                    } else {
                        this.phase = -1;
                    }
                }
                break;
            }
            case 2032:
            case 2028: {
                // Only level-1 particles age, and each is removed once ticks reaches health.
                this.frameCounter++;
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    if (part.level == 1) {
                        part.ticks++;
                        if (part.ticks >= part.health) {
                            this.particles.remove(part);
                            i--;
                        }
                    }
                }
                // Spawns on every even value mod 12, each one 6 pixels higher, with a shorter life
                // and a later sheet row. For example, frameCounter 14 gives 14 % 12 = 2, so the
                // particle spawns at y -2 on row 0 and lives 7 ticks. Odd counts spawn nothing.
                if (this.frameCounter % 12 == 0) {
                    part = new Mover2();
                    part.posY = 4;
                    part.maxHealth = 0;
                    part.level = 1;
                    part.health = 8;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 2) {
                    part = new Mover2();
                    part.posY = -2;
                    part.maxHealth = 0;
                    part.level = 1;
                    part.health = 7;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 4) {
                    part = new Mover2();
                    part.posY = -8;
                    part.maxHealth = 1;
                    part.level = 1;
                    part.health = 6;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 6) {
                    part = new Mover2();
                    part.posY = -14;
                    part.maxHealth = 2;
                    part.level = 1;
                    part.health = 5;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 8) {
                    part = new Mover2();
                    part.posY = -20;
                    part.maxHealth = 3;
                    part.level = 1;
                    part.health = 4;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 10) {
                    part = new Mover2();
                    part.posY = -26;
                    part.maxHealth = 3;
                    part.level = 1;
                    part.health = 3;
                    this.particles.add(part);
                }
                break;
            }
            case 2054: {
                this.frameCounter++;
                // Keyed to the global frame counter, so a fresh batch of 10 arrives every fifth
                // global frame however often update runs.
                if (GameMain.frameCounter % 5 == 0) {
                    this.spawnParticles();
                }
                this.originX += this.driftX;
                // The single level-1 particle on sprite appears at tick 6. From tick 8 the origin,
                // and through stepY each level-1 particle, shifts by driftX every tick.
                if (this.frameCounter == 6) {
                    part = new Mover2(this.originX, this.originY);
                    part.stepY = 0;
                    part.level = 1;
                    part.maxHealth = 0;
                    part.health = 10;
                    this.particles.add(part);
                }
                if (this.frameCounter == 8) {
                    this.driftX = -25;
                }
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    part.advance();
                    if (part.level == 1) {
                        part.stepY = this.driftX;
                    }
                    if (part.ticks >= part.health) {
                        this.particles.remove(part);
                        i--;
                    }
                }
                // Adds 4 extra sparks on ticks 2, 5 and 8 only.
                if (this.frameCounter < 10 && this.frameCounter % 3 == 2) {
                    for (i = 0; i < 4; i++) {
                        part = new Mover2(this.originX + MathUtil.randomNonZero(20),
                                this.originY - MathUtil.randomBelow(30) + 10);
                        part.stepY = -2 - MathUtil.randomBelow(4);
                        part.level = 0;
                        part.maxHealth = MathUtil.randomBelow(this.secondarySprite.frameCount);
                        part.health = MathUtil.randomRange(12, 20);
                        this.particles.add(part);
                    }
                }
                break;
            }
            case 2059: {
                this.frameCounter++;
                for (i = 0; i < this.particles.size(); i++) {
                    part = (Mover2)this.particles.get(i);
                    if (part.level == 1) {
                        part.ticks++;
                        if (part.ticks >= part.health) {
                            this.particles.remove(part);
                            i--;
                        }
                    }
                }
                // Same schedule as types 2028 and 2032, but every particle starts at y 4.
                if (this.frameCounter % 12 == 0) {
                    part = new Mover2();
                    part.posY = 4;
                    part.maxHealth = 0;
                    part.level = 1;
                    part.health = 8;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 2) {
                    part = new Mover2();
                    part.posY = 4;
                    part.maxHealth = 0;
                    part.level = 1;
                    part.health = 7;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 4) {
                    part = new Mover2();
                    part.posY = 4;
                    part.maxHealth = 1;
                    part.level = 1;
                    part.health = 6;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 6) {
                    part = new Mover2();
                    part.posY = 4;
                    part.maxHealth = 2;
                    part.level = 1;
                    part.health = 5;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 8) {
                    part = new Mover2();
                    part.posY = 4;
                    part.maxHealth = 3;
                    part.level = 1;
                    part.health = 4;
                    this.particles.add(part);
                } else if (this.frameCounter % 12 == 10) {
                    part = new Mover2();
                    part.posY = 4;
                    part.maxHealth = 3;
                    part.level = 1;
                    part.health = 3;
                    this.particles.add(part);
                }
                break;
            }
        }

        // Runs after the switch, so it applies to types with no case as well.
        if (GameMain.lastTickMillis - this.startTime > this.lifetime) {
            this.expired = true;
        }
    }

    /**
     * Re-rolls a particle: random start frame 0–4 and a random position. It sets level from the
     * type, which picks the 5-frame block that draw() uses (1010→0, 1011→1, 1012→3, 1013→2,
     * 1014→4). stepX and stepY are left as they were.
     */
    private Mover2 initParticle(Mover2 part) {
        part.maxHealth = MathUtil.randomBelow(5);
        part.posX = MathUtil.randomNonZero(15);
        part.posY = 10 - MathUtil.randomBelow(40);
        if (this.type == 1010) {
            part.level = 0;
        } else if (this.type == 1011) {
            part.level = 1;
        } else if (this.type == 1012) {
            part.level = 3;
        } else if (this.type == 1013) {
            part.level = 2;
        } else if (this.type == 1014) {
            part.level = 4;
        }
        return part;
    }
}
