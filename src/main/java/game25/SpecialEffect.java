/*
 * Builds and animates one visual effect selected by a numeric type code. The constructor picks
 * sprite sheets, timing and a starting particle set for that type, update advances particles and
 * tick counters once per call, and draw and drawOverlay render at a position the caller gives.
 * drawOverlay is a second layer for types 2028, 2032, 2053 and 2059. Sheet-looping types take
 * their animation step from GameMain.frameCounter divided by frameDivisor, while particle types
 * use each particle's own fields. startTimer sets a lifetime in milliseconds, and update raises
 * expired once GameMain.lastTimeMillis has passed it, for every type.
 */
package game25;

public final class SpecialEffect
{
    /**
     * Milliseconds after startTimer before update marks the effect expired; it is 0 until
     * startTimer is called.
     */
    public int lifetime;
    /**
     * Count of update calls, kept only by types 2028, 2032, 2054 and 2059 to schedule their
     * spawns.
     */
    private int tick;
    /**
     * Drift for type 2054, 0 until tick 8 and -25 from then on; update adds it to originX and also
     * copies it into the velocityY of that type's frame-1 particle.
     */
    private int speedX;
    /**
     * Spawn centre for type 2054. Every draw sets it to the drawn position, so a shift that update
     * adds lasts only until the next draw.
     */
    private int originX;
    private int originY;
    /**
     * Set by the first 2054 draw after it has moved every existing particle by the draw position,
     * so that move happens only once.
     */
    private boolean anchored;
    /**
     * Primary sheet; types 2010 and 2054 also use secondaryFrames, chosen per particle by its
     * frame field.
     */
    private SpriteSheet mainFrames;
    private SpriteSheet secondaryFrames;
    public short type;
    /**
     * Vertical shift added to the draw position by the sheet-loop types; applyToMob can overwrite
     * it.
     */
    private int yOffset;
    public boolean expired;
    public boolean visible;
    private SpriteSheet[] layerFrames;
    /**
     * Number of GameMain.frameCounter steps each animation step is held.
     */
    private byte frameDivisor;
    public ObjectList extraParticles;
    private int tint;
    /**
     * Per-effect particles. Positions are relative to the draw position for every type except
     * 2054, whose particles hold absolute positions after the first draw.
     */
    private ObjectList particles;
    /**
     * GameMain.lastTimeMillis when startTimer ran; 0 before that.
     */
    private long startTime;
    public short anchorX;
    public short anchorY;
    /**
     * Playback order of frames (2042) or of layer sheets (2053), indexed by the counter step.
     */
    private int[] frameIndices;
    public short spacing;
    public short variant;
    /**
     * Set to -1 by several types here; only type 2017 changes it later, flipping between -1 and 0
     * in update.
     */
    public byte state;
    /**
     * How many particles are recycled rather than removed when they pass the top limit, for types
     * 1010 to 1023. The constructor makes it equal to the starting particle count.
     */
    private int spawnCount;
    
    /**
     * Chooses sheets, timing and starting particles for the type; a type with no case keeps only
     * the defaults set before the switch.
     */
    public SpecialEffect(final short type) {
        this.spawnCount = 0;
        this.expired = false;
        this.visible = false;
        this.extraParticles = new ObjectList((byte)0);
        this.particles = new ObjectList((byte)0);
        this.frameDivisor = 1;
        this.type = type;
        this.state = 0;
        // Overrides the 1 above, so 6 is the hold for every type that sets no value of its own.
        this.frameDivisor = 6;
        // Particle count for type 1002, cut to 6 when GameMain.isLowGraphicMode is true.
        int max = 12;
        switch (this.type) {
            case 2067: {
                this.mainFrames = new SpriteSheet(425, 5);
                this.frameDivisor = 3;
                this.state = -1;
                break;
            }
            case 2070: {
                this.mainFrames = new SpriteSheet(424, 3);
                this.frameDivisor = 3;
                this.state = -1;
                break;
            }
            case 2053: {
                // Each of the six sheets is one animation step. draw shows frame 0 and drawOverlay
                // frame 1 of whichever sheet is current.
                this.layerFrames = new SpriteSheet[] { new SpriteSheet(360, 32, 40), new SpriteSheet(361, 32, 40), new SpriteSheet(362, 32, 40), new SpriteSheet(363, 32, 40), new SpriteSheet(364, 32, 40), new SpriteSheet(365, 32, 40) };
                this.frameDivisor = 2;
                this.state = -1;
                this.frameIndices = new int[] { 0, 1, 2, 3, 4, 5 };
                break;
            }
            case 2054: {
                this.mainFrames = new SpriteSheet(GameImage.loadScaled("/eff/n2.png"), 66, 15, 55);
                this.secondaryFrames = new SpriteSheet(GameImage.loadScaled("/eff/n3.png"), 67, 3, 25);
                // spawnParticles reads secondaryFrames.frameCount, so both sheets must be set
                // before this call. originX and originY are still 0 here, so the first burst is
                // placed around the origin until the first draw moves it onto the effect.
                this.spawnParticles();
                break;
            }
            // Type 2057 gets no sheets or particles, so only the expiry check in update does
            // anything for it.
            case 2057: {
                break;
            }
            case 2035: {
                this.mainFrames = new SpriteSheet(308, 43, 30);
                this.frameDivisor = 2;
                this.state = -1;
                break;
            }
            case 2017: {
                this.frameDivisor = 2;
                this.yOffset = 5;
                this.mainFrames = new SpriteSheet(180, 32, 63);
                break;
            }
            // The three types share one sheet. Their draw cases split a 24-step cycle of
            // GameMain.frameCounter into thirds, so instances of the three show in turn.
            case 2018:
            case 2019:
            case 2020: {
                this.state = -1;
                this.frameDivisor = 3;
                this.mainFrames = new SpriteSheet(203, 33, 24);
                break;
            }
            case 1002: {
                this.mainFrames = new SpriteSheet(110, 5, 5);
                if (GameMain.isLowGraphicMode()) {
                    max = 6;
                }
                for (int i = 0; i < max; ++i) {
                    final MovingSprite movingSprite = new MovingSprite(MathUtil.randomNonZero(22), 8 - MathUtil.randomInt(18));
                    // damage serves as a random start frame, which draw adds to age so the
                    // particles animate out of step.
                    movingSprite.damage = MathUtil.randomInt(this.mainFrames.frameCount);
                    // ticksLeft and maxSpeed keep the start position; update moves the particle
                    // back there when its age reaches hitPoints.
                    movingSprite.ticksLeft = movingSprite.x;
                    movingSprite.maxSpeed = movingSprite.y;
                    movingSprite.velocityX = 0;
                    movingSprite.velocityY = -MathUtil.randomRange(2, 4);
                    movingSprite.hitPoints = MathUtil.randomRange(15, 20);
                    this.particles.add(movingSprite);
                }
                break;
            }
            case 2010: {
                this.mainFrames = new SpriteSheet(105, 5, 5);
                this.secondaryFrames = new SpriteSheet(110, 5, 5);
                int max2 = 16;
                if (GameMain.isLowGraphicMode()) {
                    max2 = 8;
                }
                for (int j = 0; j < max2; ++j) {
                    final MovingSprite movingSprite2 = new MovingSprite();
                    final int n = j;
                    // Neighbouring indices share a column: n 0 and 1 give x -16, 2 to 5 give -8, 6
                    // to 9 give 0, 10 to 13 give 8, and 14 and 15 give 16. In low graphic mode
                    // only n 0 to 7 run, covering -16 to 0.
                    movingSprite2.x = -16 + ((n / 2 + 1) / 2 << 3);
                    movingSprite2.y = 0;
                    // Odd indices start at y -50 with velocityY 5 and draw from the secondary
                    // sheet; even ones start at 0 with velocityY -5 and draw from the main sheet.
                    if (n % 2 == 1) {
                        movingSprite2.frame = 1;
                        movingSprite2.y = -50;
                        movingSprite2.damage = MathUtil.randomInt(this.secondaryFrames.frameCount);
                    }
                    else {
                        movingSprite2.frame = 0;
                        movingSprite2.damage = MathUtil.randomInt(this.mainFrames.frameCount);
                    }
                    movingSprite2.ticksLeft = movingSprite2.x;
                    movingSprite2.maxSpeed = movingSprite2.y;
                    movingSprite2.velocityX = 0;
                    if (n % 2 == 1) {
                        movingSprite2.velocityY = 5;
                    }
                    else {
                        movingSprite2.velocityY = -5;
                    }
                    movingSprite2.hitPoints = 10;
                    this.particles.add(movingSprite2);
                }
                break;
            }
            case 2008: {
                this.mainFrames = new SpriteSheet(105, 5, 5);
                int max3 = 16;
                if (GameMain.isLowGraphicMode()) {
                    max3 = 8;
                }
                for (int k = 0; k < max3; ++k) {
                    final MovingSprite movingSprite3 = new MovingSprite();
                    final int n2 = k;
                    movingSprite3.damage = MathUtil.randomInt(4);
                    // Uses n2 % 8, so indices 8 to 15 repeat the columns of 0 to 7: -16, -8, -8,
                    // 0, 0, 8, 8, 16.
                    movingSprite3.x = -16 + ((n2 % 8 + 1) / 2 << 3);
                    movingSprite3.y = 0;
                    if (n2 % 2 == 1) {
                        movingSprite3.y = -50;
                    }
                    movingSprite3.ticksLeft = movingSprite3.x;
                    movingSprite3.maxSpeed = movingSprite3.y;
                    movingSprite3.velocityX = 0;
                    if (n2 % 2 == 1) {
                        movingSprite3.velocityY = 3;
                    }
                    else {
                        movingSprite3.velocityY = -3;
                    }
                    movingSprite3.hitPoints = 20;
                    // The second eight start at y -25 with half their life already spent. Their
                    // restart position was stored above, before this override, so after their
                    // first reset they start from y 0 or -50 like the first eight.
                    if (k >= 8) {
                        movingSprite3.y = -25;
                        movingSprite3.age = movingSprite3.hitPoints / 2;
                    }
                    this.particles.add(movingSprite3);
                }
                break;
            }
            case 1003: {
                this.mainFrames = new SpriteSheet(90, 26, 19);
                break;
            }
            case 2042: {
                this.mainFrames = new SpriteSheet(250, 57, 57);
                this.frameDivisor = 4;
                this.frameIndices = new int[] { 0, 1, 2, 1 };
                this.yOffset = 10;
                break;
            }
            case 2028: {
                this.mainFrames = new SpriteSheet(249, 42, 19);
                this.state = -1;
                break;
            }
            case 2032: {
                this.mainFrames = new SpriteSheet(248, 40, 15);
                this.state = -1;
                break;
            }
            case 2059: {
                this.mainFrames = new SpriteSheet(401, 46, 21);
                this.state = -1;
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                this.mainFrames = new SpriteSheet(176, 3, 25, 1);
                int n5 = 16;
                if (GameMain.isLowGraphicMode()) {
                    n5 = 8;
                }
                this.spawnCount = n5;
                for (int n6 = 0; n6 < n5; ++n6) {
                    final MovingSprite initParticle = this.initParticle(new MovingSprite());
                    // initParticle never touches velocities, so the speed set once here stays when
                    // update recycles a particle.
                    initParticle.velocityY = -5;
                    this.particles.add(initParticle);
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                if (this.type == 1019) {
                    this.tint = -7886265;
                }
                else if (this.type == 1020) {
                    this.tint = -4816733;
                }
                else if (this.type == 1021) {
                    this.tint = -1992897;
                }
                else if (this.type == 1022) {
                    this.tint = -9466447;
                }
                else if (this.type == 1023) {
                    this.tint = -4970203;
                }
                int n2 = 16;
                if (GameMain.isLowGraphicMode()) {
                    n2 = 8;
                }
                this.spawnCount = n2;
                for (int n7 = 0; n7 < n2; ++n7) {
                    final MovingSprite movingSprite = new MovingSprite();
                    movingSprite.x = MathUtil.randomNonZero(15);
                    movingSprite.y = 10 - MathUtil.randomInt(40);
                    // frame is used as the side length of the filled square that draw paints for
                    // this particle.
                    movingSprite.frame = 1 + MathUtil.randomInt(3);
                    movingSprite.velocityY = -4;
                    this.particles.add(movingSprite);
                }
                break;
            }
        }
    }
    
    /**
     * Adds ten secondary-sheet particles scattered around the current origin, each with a random
     * start frame and a lifetime in hitPoints. It reads secondaryFrames, which must already be
     * set.
     */
    private void spawnParticles() {
        for (int i = 0; i < 10; ++i) {
            final MovingSprite movingSprite = new MovingSprite(this.originX + MathUtil.randomNonZero(20), this.originY - MathUtil.randomInt(30) + 10);
            movingSprite.velocityY = -2 - MathUtil.randomInt(4);
            movingSprite.frame = 0;
            movingSprite.damage = MathUtil.randomInt(this.secondaryFrames.frameCount);
            movingSprite.hitPoints = MathUtil.randomRange(12, 20);
            this.particles.add(movingSprite);
        }
    }
    
    /**
     * Without this call startTime and lifetime stay 0, so the first update with a positive
     * GameMain.lastTimeMillis sets expired.
     */
    public final void startTimer(final int lifetime) {
        this.startTime = GameMain.lastTimeMillis;
        this.lifetime = lifetime;
    }
    
    /**
     * For types 1003 and 2053, raises the drawing point by half the mob's height less 5; a mob 40
     * high gives yOffset -15. Type 1002 is reset to 0, and other types keep their constructor
     * value.
     */
    public final void applyToMob(final Mob mob) {
        switch (this.type) {
            case 1003: {
                this.yOffset = -mob.height / 2 + 5;
                break;
            }
            case 1002: {
                this.yOffset = 0;
                break;
            }
            case 2053: {
                this.yOffset = -mob.height / 2 + 5;
                break;
            }
        }
    }
    
    /**
     * Draws the base layer with n and n2 as the anchor. Sheet-loop types pick their step from
     * GameMain.frameCounter, and most particle types add n and n2 to each particle's position.
     */
    public final void draw(final Painter painter, final int n, final int n2) {
        switch (this.type) {
            case 2059: {
                // The third argument is damage * frameWidth here, and drawOverlay passes that
                // value plus the 10 given here as the fifth. The same pairing holds for 2032, with
                // 8, and for 2028, with 10.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final MovingSprite movingSprite = (MovingSprite)this.particles.get(i);
                    if (this.mainFrames.getImage() != null) {
                        painter.drawRegion(this.mainFrames.getImage(), 0, movingSprite.damage * this.mainFrames.frameWidth, this.mainFrames.frameHeight, 10, 0, n + movingSprite.x, n2 + movingSprite.y - 6, 33);
                    }
                }
                break;
            }
            case 2054: {
                // Runs only on the first draw. Particles made so far, in the constructor or in
                // updates before this draw, were placed around origin 0,0, and adding the draw
                // position moves them onto the effect.
                for (int j = 0; !this.anchored && j < this.particles.size(); ++j) {
                    ((MovingSprite)this.particles.get(j)).x += n;
                    ((MovingSprite)this.particles.get(j)).y += n2;
                }
                this.anchored = true;
                for (int j = 0; j < this.particles.size(); ++j) {
                    final MovingSprite movingSprite2 = (MovingSprite)this.particles.get(j);
                    if (movingSprite2.frame == 1) {
                        // The frame-1 particle steps through the main sheet once every two ages.
                        // Frame-0 particles use the secondary sheet offset by their random start
                        // frame.
                        this.mainFrames.drawFrameFlipped(movingSprite2.age / 2 % this.mainFrames.frameCount, movingSprite2.x, movingSprite2.y, 0, 33, painter);
                    }
                    else if (movingSprite2.frame == 0) {
                        this.secondaryFrames.drawFrameFlipped((movingSprite2.damage + movingSprite2.age / 2) % this.secondaryFrames.frameCount, movingSprite2.x, movingSprite2.y, 0, 3, painter);
                    }
                }
                // Later spawns in update use this position, which is absolute like the particle
                // coordinates.
                this.originX = n;
                this.originY = n2;
                break;
            }
            case 2070:
            case 2067:
            case 2035: {
                // Plain loop; with frameDivisor 3, each sheet frame is held for three counter
                // steps.
                this.mainFrames.drawFrame(GameMain.frameCounter / this.frameDivisor % this.mainFrames.frameCount, n, n2 + this.yOffset, 0, 3, painter);
                break;
            }
            case 2053: {
                // With six entries and frameDivisor 2, counter values 0 and 1 use sheet 0, 2 and 3
                // use sheet 1, and 12 wraps back to sheet 0.
                final int n3 = GameMain.frameCounter / this.frameDivisor % this.frameIndices.length;
                this.layerFrames[this.frameIndices[n3]].drawFrame(0, n, n2 + this.yOffset, 0, 3, painter);
                break;
            }
            case 2042: {
                // With order 0,1,2,1 and frameDivisor 4, counter 0-3 shows frame 0, 4-7 frame 1,
                // 8-11 frame 2 and 12-15 frame 1. At 16 it starts over, so the animation swings
                // back and forth.
                final int n4 = GameMain.frameCounter / this.frameDivisor % this.frameIndices.length;
                this.mainFrames.drawFrame(this.frameIndices[n4], n, n2 + this.yOffset, 0, 33, painter);
                break;
            }
            case 2032: {
                for (int k = 0; k < this.particles.size(); ++k) {
                    final MovingSprite movingSprite3 = (MovingSprite)this.particles.get(k);
                    if (this.mainFrames.getImage() != null) {
                        painter.drawRegion(this.mainFrames.getImage(), 0, movingSprite3.damage * this.mainFrames.frameWidth, this.mainFrames.frameHeight, 8, 0, n + movingSprite3.x, n2 + movingSprite3.y - 7 + 3, 33);
                    }
                }
                break;
            }
            case 2028: {
                for (int l = 0; l < this.particles.size(); ++l) {
                    final MovingSprite movingSprite4 = (MovingSprite)this.particles.get(l);
                    if (this.mainFrames.getImage() != null) {
                        painter.drawRegion(this.mainFrames.getImage(), 0, movingSprite4.damage * this.mainFrames.frameWidth, this.mainFrames.frameHeight, 10, 0, n + movingSprite4.x, n2 + movingSprite4.y - 9 + 3, 33);
                    }
                }
                break;
            }
            case 2020: {
                // Middle third of the 24-step cycle, alternating frames 2 and 3 every three
                // counter steps.
                if (GameMain.frameCounter % 24 >= 8 && GameMain.frameCounter % 24 < 16) {
                    this.mainFrames.drawFrame(2 + GameMain.frameCounter / this.frameDivisor % 2, n, n2 + this.yOffset, 0, 3, painter);
                }
                break;
            }
            case 2019: {
                // Last third of the cycle, alternating frames 4 and 5.
                if (GameMain.frameCounter % 24 >= 16) {
                    this.mainFrames.drawFrame(4 + GameMain.frameCounter / this.frameDivisor % 2, n, n2 + this.yOffset, 0, 3, painter);
                }
                break;
            }
            case 2018: {
                // First third of the cycle, alternating frames 0 and 1.
                if (GameMain.frameCounter % 24 < 8) {
                    this.mainFrames.drawFrame(GameMain.frameCounter / this.frameDivisor % 2, n, n2 + this.yOffset, 0, 3, painter);
                }
                break;
            }
            case 2017: {
                // one extra step in the cycle leaves the effect blank for a moment
                final int n5 = GameMain.frameCounter / this.frameDivisor % (this.mainFrames.frameCount + 1);
                if (n5 < this.mainFrames.frameCount) {
                    this.mainFrames.drawFrame(n5, n, n2 + this.yOffset, 0, 33, painter);
                }
                break;
            }
            case 2008:
            case 1002: {
                for (int n6 = 0; n6 < this.particles.size(); ++n6) {
                    final MovingSprite movingSprite5 = (MovingSprite)this.particles.get(n6);
                    // Adding the random start frame to age keeps the particles out of step, and
                    // the modulo wraps past the sheet's last frame.
                    this.mainFrames.drawFrame((movingSprite5.damage + movingSprite5.age) % this.mainFrames.frameCount, n + movingSprite5.x, n2 + movingSprite5.y, 0, 3, painter);
                }
                break;
            }
            case 2010: {
                for (int n9 = 0; n9 < this.particles.size(); ++n9) {
                    final MovingSprite movingSprite8 = (MovingSprite)this.particles.get(n9);
                    if (movingSprite8.frame == 0) {
                        this.mainFrames.drawFrame((movingSprite8.damage + movingSprite8.age) % this.mainFrames.frameCount, n + movingSprite8.x, n2 + movingSprite8.y, 0, 3, painter);
                    }
                    else {
                        this.secondaryFrames.drawFrame((movingSprite8.damage + movingSprite8.age) % this.secondaryFrames.frameCount, n + movingSprite8.x, n2 + movingSprite8.y, 0, 3, painter);
                    }
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                painter.setColor(this.tint);
                for (int n7 = 0; n7 < this.particles.size(); ++n7) {
                    final MovingSprite movingSprite6 = (MovingSprite)this.particles.get(n7);
                    // Each particle is a square whose side is its frame value, painted in the tint
                    // set above.
                    painter.fillRect(n + movingSprite6.x, n2 + movingSprite6.y, movingSprite6.frame, movingSprite6.frame);
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (int n8 = 0; n8 < this.particles.size(); ++n8) {
                    final MovingSprite movingSprite7 = (MovingSprite)this.particles.get(n8);
                    // frame picks the type's block of five frames and damage the frame within it;
                    // type 1012 (frame 3) with damage 2 draws frame 17.
                    this.mainFrames.drawFrameFlipped(movingSprite7.damage + movingSprite7.frame * 5, n + movingSprite7.x, n2 + movingSprite7.y, 0, 3, painter);
                }
                break;
            }
            case 1003: {
                this.mainFrames.drawFrame(GameMain.frameCounter / this.frameDivisor % this.mainFrames.frameCount, n, n2 + this.yOffset, 0, 3, painter);
                break;
            }
        }
    }
    
    /**
     * Second layer for four types, drawn at the same n and n2. For the particle types the y shift
     * is positive here and negative in draw.
     */
    public final void drawOverlay(final Painter painter, final int n, final int n2) {
        switch (this.type) {
            case 2059: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final MovingSprite movingSprite = (MovingSprite)this.particles.get(i);
                    if (this.mainFrames.getImage() != null) {
                        painter.drawRegion(this.mainFrames.getImage(), 0, movingSprite.damage * this.mainFrames.frameWidth + 10, this.mainFrames.frameHeight, 11, 0, n + movingSprite.x, n2 + movingSprite.y + 5, 33);
                    }
                }
                break;
            }
            case 2053: {
                final int n3 = GameMain.frameCounter / this.frameDivisor % this.frameIndices.length;
                // Same sheet choice as draw at the same counter value, but frame 1 instead of 0.
                this.layerFrames[this.frameIndices[n3]].drawFrame(1, n, n2 + this.yOffset, 0, 3, painter);
                break;
            }
            case 2032: {
                for (int j = 0; j < this.particles.size(); ++j) {
                    final MovingSprite movingSprite2 = (MovingSprite)this.particles.get(j);
                    if (this.mainFrames.getImage() != null) {
                        painter.drawRegion(this.mainFrames.getImage(), 0, movingSprite2.damage * this.mainFrames.frameWidth + 8, this.mainFrames.frameHeight, 7, 0, n + movingSprite2.x, n2 + movingSprite2.y + 3, 33);
                    }
                }
                break;
            }
            case 2028: {
                for (int k = 0; k < this.particles.size(); ++k) {
                    final MovingSprite movingSprite3 = (MovingSprite)this.particles.get(k);
                    if (this.mainFrames.getImage() != null) {
                        painter.drawRegion(this.mainFrames.getImage(), 0, movingSprite3.damage * this.mainFrames.frameWidth + 10, this.mainFrames.frameHeight, 9, 0, n + movingSprite3.x, n2 + movingSprite3.y + 3, 33);
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Advances the effect by one step, then checks expiry for every type, including types with no
     * case here.
     */
    public final void update() {
        switch (this.type) {
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                int n = 0;
                while (n < this.particles.size()) {
                    final MovingSprite movingSprite = (MovingSprite)this.particles.get(n);
                    final MovingSprite movingSprite2 = movingSprite;
                    movingSprite.x += movingSprite2.velocityX;
                    movingSprite2.y += movingSprite2.velocityY;
                    // A particle moving at -4 from y 10 reaches -70 after 20 updates. Indices
                    // below spawnCount are then given a new random start; any beyond are removed,
                    // and n is stepped back so the particle shifted into that slot is not skipped.
                    if (movingSprite2.y <= -70) {
                        if (n >= this.spawnCount) {
                            this.particles.removeAt(n);
                            --n;
                        }
                        else {
                            movingSprite2.x = MathUtil.randomNonZero(15);
                            movingSprite2.y = 10 - MathUtil.randomInt(40);
                            movingSprite2.frame = 1 + MathUtil.randomInt(3);
                        }
                    }
                    ++n;
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                int i = 0;
                while (i < this.particles.size()) {
                    final MovingSprite movingSprite3 = (MovingSprite)this.particles.get(i);
                    final MovingSprite movingSprite4 = movingSprite3;
                    movingSprite3.x += movingSprite4.velocityX;
                    movingSprite4.y += movingSprite4.velocityY;
                    // Moving at -5, a particle starting at y 10 crosses -90 after 20 updates.
                    if (movingSprite4.y <= -90) {
                        if (i >= this.spawnCount) {
                            this.particles.removeAt(i);
                            --i;
                        }
                        else {
                            // initParticle keeps velocityY at -5, so the particle climbs again
                            // from a new start.
                            this.initParticle(movingSprite4);
                        }
                    }
                    ++i;
                }
                break;
            }
            case 2028:
            case 2032: {
                // tick counts updates of this type. In each twelve-tick cycle the even ticks add
                // one particle each, placed higher each time (y 4 up to -26), with an equal or
                // larger frame offset and one less hitPoints, from 8 down to 3.
                ++this.tick;
                for (int j = 0; j < this.particles.size(); ++j) {
                    final MovingSprite movingSprite5 = (MovingSprite)this.particles.get(j);
                    // Every particle this type creates has frame 1, so each one ages here.
                    if (movingSprite5.frame == 1) {
                        final MovingSprite movingSprite6 = movingSprite5;
                        ++movingSprite6.age;
                        if (movingSprite5.age >= movingSprite5.hitPoints) {
                            this.particles.remove(movingSprite5);
                            // Removing by object and stepping j back keeps the scan from skipping
                            // the element that moved into this slot.
                            --j;
                        }
                    }
                }
                if (this.tick % 12 == 0) {
                    final MovingSprite movingSprite7 = new MovingSprite();
                    movingSprite7.y = 4;
                    movingSprite7.damage = 0;
                    movingSprite7.frame = 1;
                    movingSprite7.hitPoints = 8;
                    this.particles.add(movingSprite7);
                }
                else if (this.tick % 12 == 2) {
                    final MovingSprite movingSprite8 = new MovingSprite();
                    movingSprite8.y = -2;
                    movingSprite8.damage = 0;
                    movingSprite8.frame = 1;
                    movingSprite8.hitPoints = 7;
                    this.particles.add(movingSprite8);
                }
                else if (this.tick % 12 == 4) {
                    final MovingSprite movingSprite9 = new MovingSprite();
                    movingSprite9.y = -8;
                    movingSprite9.damage = 1;
                    movingSprite9.frame = 1;
                    movingSprite9.hitPoints = 6;
                    this.particles.add(movingSprite9);
                }
                else if (this.tick % 12 == 6) {
                    final MovingSprite movingSprite10 = new MovingSprite();
                    movingSprite10.y = -14;
                    movingSprite10.damage = 2;
                    movingSprite10.frame = 1;
                    movingSprite10.hitPoints = 5;
                    this.particles.add(movingSprite10);
                }
                else if (this.tick % 12 == 8) {
                    final MovingSprite movingSprite11 = new MovingSprite();
                    movingSprite11.y = -20;
                    movingSprite11.damage = 3;
                    movingSprite11.frame = 1;
                    movingSprite11.hitPoints = 4;
                    this.particles.add(movingSprite11);
                }
                else if (this.tick % 12 == 10) {
                    final MovingSprite movingSprite12 = new MovingSprite();
                    movingSprite12.y = -26;
                    movingSprite12.damage = 3;
                    movingSprite12.frame = 1;
                    movingSprite12.hitPoints = 3;
                    this.particles.add(movingSprite12);
                }
                break;
            }
            case 2017: {
                // Flips state on each update that falls on the blank step draw leaves after the
                // last frame. That step spans frameDivisor counter values, so with frameDivisor 2
                // it flips once per update made in either of them.
                if (GameMain.frameCounter / this.frameDivisor % (this.mainFrames.frameCount + 1) == this.mainFrames.frameCount) {
                    if (this.state == -1) {
                        this.state = 0;
                    }
                    else {
                        this.state = -1;
                    }
                }
                break;
            }
            case 1002:
            case 2008:
            case 2010: {
                // particles that have lived out their time start again from their origin
                for (int k = 0; k < this.particles.size(); ++k) {
                    final MovingSprite movingSprite13 = (MovingSprite)this.particles.get(k);
                    movingSprite13.step();
                    if (movingSprite13.age >= movingSprite13.hitPoints) {
                        movingSprite13.age = 0;
                        movingSprite13.x = movingSprite13.ticksLeft;
                        movingSprite13.y = movingSprite13.maxSpeed;
                    }
                }
                break;
            }
            case 2054: {
                ++this.tick;
                // Every fifth counter value adds a burst of ten around the origin, on top of the
                // four-particle bursts below.
                if (GameMain.frameCounter % 5 == 0) {
                    this.spawnParticles();
                }
                this.originX += this.speedX;
                // Tick 6 adds the single main-sheet particle at the origin. From tick 8 on, speedX
                // is -25: it shifts originX and becomes that particle's velocityY.
                if (this.tick == 6) {
                    final MovingSprite movingSprite14 = new MovingSprite(this.originX, this.originY);
                    movingSprite14.velocityY = 0;
                    movingSprite14.frame = 1;
                    movingSprite14.damage = 0;
                    movingSprite14.hitPoints = 10;
                    this.particles.add(movingSprite14);
                }
                if (this.tick == 8) {
                    this.speedX = -25;
                }
                for (int l = 0; l < this.particles.size(); ++l) {
                    final MovingSprite movingSprite15 = (MovingSprite)this.particles.get(l);
                    movingSprite15.step();
                    if (movingSprite15.frame == 1) {
                        // Set after step, so the new speed takes effect from the next update.
                        movingSprite15.velocityY = this.speedX;
                    }
                    // Removal here covers both kinds once their age reaches hitPoints, and l is
                    // stepped back so no particle is skipped.
                    if (movingSprite15.age >= movingSprite15.hitPoints) {
                        this.particles.remove(movingSprite15);
                        --l;
                    }
                }
                // Ticks 2, 5 and 8 each add four more particles, built like those of
                // spawnParticles.
                if (this.tick < 10 && this.tick % 3 == 2) {
                    for (int n = 0; n < 4; ++n) {
                        final MovingSprite movingSprite16 = new MovingSprite(this.originX + MathUtil.randomNonZero(20), this.originY - MathUtil.randomInt(30) + 10);
                        movingSprite16.velocityY = -2 - MathUtil.randomInt(4);
                        movingSprite16.frame = 0;
                        movingSprite16.damage = MathUtil.randomInt(this.secondaryFrames.frameCount);
                        movingSprite16.hitPoints = MathUtil.randomRange(12, 20);
                        this.particles.add(movingSprite16);
                    }
                }
                break;
            }
            case 2059: {
                // Same schedule as 2028 and 2032, except that every particle starts at y 4 instead
                // of climbing.
                ++this.tick;
                for (int n2 = 0; n2 < this.particles.size(); ++n2) {
                    final MovingSprite movingSprite17 = (MovingSprite)this.particles.get(n2);
                    if (movingSprite17.frame == 1) {
                        final MovingSprite movingSprite18 = movingSprite17;
                        ++movingSprite18.age;
                        if (movingSprite17.age >= movingSprite17.hitPoints) {
                            this.particles.remove(movingSprite17);
                            --n2;
                        }
                    }
                }
                if (this.tick % 12 == 0) {
                    final MovingSprite movingSprite19 = new MovingSprite();
                    movingSprite19.y = 4;
                    movingSprite19.damage = 0;
                    movingSprite19.frame = 1;
                    movingSprite19.hitPoints = 8;
                    this.particles.add(movingSprite19);
                }
                else if (this.tick % 12 == 2) {
                    final MovingSprite movingSprite20 = new MovingSprite();
                    movingSprite20.y = 4;
                    movingSprite20.damage = 0;
                    movingSprite20.frame = 1;
                    movingSprite20.hitPoints = 7;
                    this.particles.add(movingSprite20);
                }
                else if (this.tick % 12 == 4) {
                    final MovingSprite movingSprite21 = new MovingSprite();
                    movingSprite21.y = 4;
                    movingSprite21.damage = 1;
                    movingSprite21.frame = 1;
                    movingSprite21.hitPoints = 6;
                    this.particles.add(movingSprite21);
                }
                else if (this.tick % 12 == 6) {
                    final MovingSprite movingSprite22 = new MovingSprite();
                    movingSprite22.y = 4;
                    movingSprite22.damage = 2;
                    movingSprite22.frame = 1;
                    movingSprite22.hitPoints = 5;
                    this.particles.add(movingSprite22);
                }
                else if (this.tick % 12 == 8) {
                    final MovingSprite movingSprite23 = new MovingSprite();
                    movingSprite23.y = 4;
                    movingSprite23.damage = 3;
                    movingSprite23.frame = 1;
                    movingSprite23.hitPoints = 4;
                    this.particles.add(movingSprite23);
                }
                else {
                    // This break only leaves the switch; the expiry check below still runs.
                    if (this.tick % 12 != 10) {
                        break;
                    }
                    final MovingSprite movingSprite24 = new MovingSprite();
                    movingSprite24.y = 4;
                    movingSprite24.damage = 3;
                    movingSprite24.frame = 1;
                    movingSprite24.hitPoints = 3;
                    this.particles.add(movingSprite24);
                }
                break;
            }
        }
        // The comparison is strict: with lifetime 500 started at 1000 ms, expired is set from 1501
        // ms on.
        if (GameMain.lastTimeMillis - this.startTime > this.lifetime) {
            this.expired = true;
        }
    }
    
    /**
     * Gives a particle a random frame offset and start position, plus the block index for the
     * effect's type (1010 gives 0, 1011 gives 1, 1012 gives 3, 1013 gives 2, 1014 gives 4).
     * Velocities are left as they are, and the same object is returned so the constructor can use
     * the result directly.
     */
    private MovingSprite initParticle(final MovingSprite movingSprite) {
        movingSprite.damage = MathUtil.randomInt(5);
        movingSprite.x = MathUtil.randomNonZero(15);
        movingSprite.y = 10 - MathUtil.randomInt(40);
        if (this.type == 1010) {
            movingSprite.frame = 0;
        }
        else if (this.type == 1011) {
            movingSprite.frame = 1;
        }
        else if (this.type == 1012) {
            movingSprite.frame = 3;
        }
        else if (this.type == 1013) {
            movingSprite.frame = 2;
        }
        else if (this.type == 1014) {
            movingSprite.frame = 4;
        }
        return movingSprite;
    }
}
