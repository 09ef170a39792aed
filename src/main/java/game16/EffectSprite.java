/*
 * Holds and animates one visual effect chosen by a numeric effect id. The constructor picks the
 * sprite strips, frame timing and starting particles for that id. update() advances particles and
 * counters once per tick, and draw() and drawOverlay() render that state in two layers around the
 * caller's anchor point. Every behaviour is a switch on effectId, so an id with no case in a
 * method does nothing there. Frame choice reads the shared GameCanvas2.frameCounter, and expiry
 * compares GameCanvas2.lastTimeMillis against the window set by startTimer(); without that call
 * startTime and duration stay 0 and the first update with a positive clock marks the effect
 * finished.
 */
package game16;

public final class EffectSprite {
    /**
     * Selects the branch taken in the constructor, draw(), drawOverlay(), update(),
     * adjustYOffset() and initParticle().
     */
    public short effectId;
    public short secondaryId;
    /**
     * Set to -1 by several constructor branches and flipped between -1 and 0 by update() for id
     * 2017; no method of this class reads it.
     */
    public byte state;
    /**
     * Length in milliseconds of the window measured from startTime; update() sets finished once
     * the elapsed time exceeds it.
     */
    public int duration;
    /**
     * Vertical shift added to y by the whole-sprite draws; set by the constructor for 2042 (10)
     * and 2017 (5), or from a character's height by adjustYOffset().
     */
    private int yOffset;
    /**
     * Fill colour for ids 1019 to 1023, handed unchanged to Painter.setColor().
     */
    private int color;
    /**
     * Per-instance tick count, separate from GameCanvas2.frameCounter; only update() for ids 2028,
     * 2032, 2059 and 2054 increments it, and it drives their spawn schedules.
     */
    private int frameCounter;
    
    // number of particles that are recycled instead of removed
    private int keepCount = 0;
    /**
     * GameCanvas2.lastTimeMillis captured by startTimer().
     */
    private long startTime;
    /**
     * Number of global frames each animation frame is held; the constructor overwrites it with 6
     * before applying per-id values.
     */
    private byte frameInterval = 1;
    private SpriteFrames sprite;
    private SpriteFrames secondarySprite;
    /**
     * Used only by id 2053, which keeps one SpriteFrames per animation step instead of one strip.
     */
    private SpriteFrames[] sprites;
    public boolean finished = false;
    public boolean flagged = false;
    

    public ItemList particlePool = new ItemList((byte)0);
    /**
     * MovingSprite objects whose positions are relative to the draw anchor, except for id 2054,
     * which stores absolute positions.
     */
    private ItemList particles = new ItemList((byte)0);
    

    public short originX;
    public short originY;
    public short extent;

    /**
     * Order in which frames (2042) or strips (2053) are shown; {0, 1, 2, 1} gives a back-and-forth
     * loop of four steps.
     */
    private int[] frameSequence;
    /**
     * Anchor x from the last draw() of id 2054; update() and spawnParticles() place new particles
     * around it and shift it by driftSpeed. It is 0 until the first draw.
     */
    private int lastX;
    private int lastY;
    /**
     * Stays 0 until id 2054's eighth update, then -25; update() adds it to lastX and copies it
     * into the velocityY of kind-1 particles.
     */
    private int driftSpeed;
    
    /**
     * Configures the effect for the given id. Ids with no case keep state 0, frameInterval 6 and
     * no sprite. The 2057 case returns with nothing loaded, and draw() and update() do nothing for
     * it.
     */
    public EffectSprite(short id) {

        effectId = id;
        state = 0;
        frameInterval = 6;
        // Only the 1002 branch uses this count, halving it to 6 in low-graphics mode.
        int particleCount = 12;
        switch (effectId) {
            case 2053: {
                // Each step of 2053 is its own SpriteFrames; draw() shows frame 0 of the current
                // one and drawOverlay() frame 1. Six steps held 2 global frames each make a
                // 12-frame loop.
                sprites = new SpriteFrames[] { new SpriteFrames(360, 32, 40), new SpriteFrames(361, 32, 40), new SpriteFrames(362, 32, 40), new SpriteFrames(363, 32, 40), new SpriteFrames(364, 32, 40), new SpriteFrames(365, 32, 40) };
                frameInterval = 2;
                state = -1;
                frameSequence = new int[] { 0, 1, 2, 3, 4, 5 };
                return;
            }
            case 2057: {
                return;
            }
            case 1002: {
                sprite = new SpriteFrames(110, 5, 5);
                if (GameCanvas2.isLowGraphic()) {
                    particleCount = 6;
                }
                int i = 0;
                while (i < particleCount) {
                    // The acceleration fields record the spawn point; update() copies them back
                    // into posX/posY when ticks reach lifetime, so each particle loops from where
                    // it started.
                    final MovingSprite movingSprite = new MovingSprite(MathUtil.nextNonZero(22), 8 - MathUtil.nextInt(18));
                    // A random starting frame keeps the particles from animating in step.
                    movingSprite.frameOffset = MathUtil.nextInt(sprite.frameCount);
                    movingSprite.accelerationX = movingSprite.posX;
                    movingSprite.accelerationY = movingSprite.posY;
                    movingSprite.velocityX = 0;
                    movingSprite.velocityY = -MathUtil.nextRange(2, 4);
                    movingSprite.lifetime = MathUtil.nextRange(15, 20);
                    particles.add(movingSprite);
                    ++i;
                }
                break;
            }
            case 1003: {
                sprite = new SpriteFrames(90, 26, 19);
                break;
            }
            case 2008: {
                sprite = new SpriteFrames(105, 5, 5);
                int count = 16;
                if (GameCanvas2.isLowGraphic()) {
                    count = 8;
                }
                int j = 0;
                while (j < count) {
                    final MovingSprite movingSprite2 = new MovingSprite();
                    final int slot = j;
                    movingSprite2.frameOffset = MathUtil.nextInt(4);
                    // Gives eight column positions. For slots 0 to 7 the formula yields -16, -8,
                    // -8, 0, 0, 8, 8, 16; for example slot 5 gives (6/2)*8 - 16 = 8. Odd slots
                    // start at -50 moving down, even slots at 0 moving up.
                    movingSprite2.posX = -16 + (slot % 8 + 1) / 2 * 8;
                    movingSprite2.posY = 0;
                    if (slot % 2 == 1) {
                        movingSprite2.posY = -50;
                    }
                    movingSprite2.accelerationX = movingSprite2.posX;
                    movingSprite2.accelerationY = movingSprite2.posY;
                    movingSprite2.velocityX = 0;
                    if (slot % 2 == 1) {
                        movingSprite2.velocityY = 3;
                    }
                    else {
                        movingSprite2.velocityY = -3;
                    }
                    movingSprite2.lifetime = 20;
                    // The second eight particles start at posY -25 with ticks at half their
                    // 20-tick lifetime, half a cycle ahead of the first eight.
                    if (j >= 8) {
                        movingSprite2.posY = -25;
                        movingSprite2.ticks = movingSprite2.lifetime / 2;
                    }
                    particles.add(movingSprite2);
                    ++j;
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                // In draw(), a particle's kind picks a block of five frames (kind * 5) and
                // frameOffset picks the frame within that block.
                sprite = new SpriteFrames(176, 3, 25, 1);
                int index = 16;
                if (GameCanvas2.isLowGraphic()) {
                    index = 8;
                }
                // Equal to the number created, so every starting particle is recycled rather than
                // removed.
                keepCount = index;
                for (int i = 0; i < index; ++i) {
                    final MovingSprite particle = new MovingSprite();
                    initParticle(particle);
                    // initParticle() leaves velocity untouched, so this upward speed of 5 per tick
                    // lasts through every recycle.
                    particle.velocityY = -5;
                    particles.add(particle);
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                if (id == 1019) {
                    color = -7886265;
                }
                else if (id == 1020) {
                    color = -4816733;
                }
                else if (id == 1021) {
                    color = -1992897;
                }
                else if (id == 1022) {
                    color = -9466447;
                }
                else if (id == 1023) {
                    color = -4970203;
                }
                int index2 = 16;
                if (GameCanvas2.isLowGraphic()) {
                    index2 = 8;
                }
                keepCount = index2;
                for (int k = 0; k < index2; ++k) {
                    final MovingSprite particle2 = new MovingSprite();
                    // kind doubles as the side length of the square that draw() fills for each
                    // particle.
                    particle2.posX = MathUtil.nextNonZero(15);
                    particle2.posY = 10 - MathUtil.nextInt(40);
                    particle2.kind = 1 + MathUtil.nextInt(3);
                    particle2.velocityY = -4;
                    particles.add(particle2);
                }
                break;
            }
            case 2010: {
                sprite = new SpriteFrames(105, 5, 5);
                // Kind-0 particles use the first strip and kind-1 particles the second. Each
                // even/odd pair shares an x: slot 6 gives (3+1)/2*8 - 16 = 0.
                secondarySprite = new SpriteFrames(110, 5, 5);
                int index3 = 16;
                if (GameCanvas2.isLowGraphic()) {
                    index3 = 8;
                }
                for (int l = 0; l < index3; ++l) {
                    final MovingSprite particle3 = new MovingSprite();
                    final int slot = l;
                    particle3.posX = -16 + (slot / 2 + 1) / 2 * 8;
                    particle3.posY = 0;
                    // Odd slots start at -50 and fall at 5 per tick; even slots start at 0 and
                    // rise at 5, and both return home after 10 ticks.
                    if (slot % 2 == 1) {
                        particle3.kind = 1;
                        particle3.posY = -50;
                        particle3.frameOffset = MathUtil.nextInt(secondarySprite.frameCount);
                    }
                    else {
                        particle3.kind = 0;
                        particle3.frameOffset = MathUtil.nextInt(sprite.frameCount);
                    }
                    particle3.accelerationX = particle3.posX;
                    particle3.accelerationY = particle3.posY;
                    particle3.velocityX = 0;
                    if (slot % 2 == 1) {
                        particle3.velocityY = 5;
                    }
                    else {
                        particle3.velocityY = -5;
                    }
                    particle3.lifetime = 10;
                    particles.add(particle3);
                }
                break;
            }
            case 2042: {
                sprite = new SpriteFrames(250, 57, 57);
                frameInterval = 4;
                frameSequence = new int[] { 0, 1, 2, 1 };
                yOffset = 10;
                break;
            }
            case 2032: {
                // Ids 2032, 2028 and 2059 create no particles here; update() spawns them on a
                // 12-tick schedule, and draw() and drawOverlay() each render one slice of every
                // frame.
                sprite = new SpriteFrames(248, 40, 15);
                state = -1;
                break;
            }
            case 2028: {
                sprite = new SpriteFrames(249, 42, 19);
                state = -1;
                break;
            }
            case 2059: {
                sprite = new SpriteFrames(401, 46, 21);
                state = -1;
                break;
            }
            case 2054: {
                // If loadScaled() cannot create the image it returns null, and that null is passed
                // straight to SpriteFrames.
                sprite = new SpriteFrames(ScaledImage.loadScaled("/eff/n2.png"), 66, 15, 55);
                secondarySprite = new SpriteFrames(ScaledImage.loadScaled("/eff/n3.png"), 67, 3, 25);
                // Runs before any draw, so this first batch is placed around (0, 0), because lastX
                // and lastY are still zero.
                spawnParticles();
                return;
            }
            case 2067: {
                sprite = new SpriteFrames(425, 5);
                frameInterval = 3;
                state = -1;
                return;
            }
            case 2070: {
                sprite = new SpriteFrames(424, 3);
                frameInterval = 3;
                state = -1;
                return;
            }
            case 2035: {
                sprite = new SpriteFrames(308, 43, 30);
                frameInterval = 2;
                state = -1;
                return;
            }
            case 2017: {
                frameInterval = 2;
                yOffset = 5;
                sprite = new SpriteFrames(180, 32, 63);
                return;
            }
            case 2019: {
                state = -1;
                frameInterval = 3;
                sprite = new SpriteFrames(203, 33, 24);
                return;
            }
            case 2018: {
                state = -1;
                frameInterval = 3;
                sprite = new SpriteFrames(203, 33, 24);
                return;
            }
            case 2020: {
                state = -1;
                frameInterval = 3;
                sprite = new SpriteFrames(203, 33, 24);
                return;
            }
        }
    }
    
    /**
     * Adds ten kind-0 particles scattered around (lastX, lastY), each moving upward at 2 or more
     * per tick, with a start frame in secondarySprite and a lifetime from MathUtil.nextRange(12,
     * 20). It needs secondarySprite, which only the 2054 path both sets and calls this for.
     */
    private void spawnParticles() {
        for (int i = 0; i < 10; ++i) {
            final MovingSprite particle = new MovingSprite(lastX + MathUtil.nextNonZero(20), lastY - MathUtil.nextInt(30) + 10);
            particle.velocityY = -2 - MathUtil.nextInt(4);
            particle.kind = 0;
            particle.frameOffset = MathUtil.nextInt(secondarySprite.frameCount);
            particle.lifetime = MathUtil.nextRange(12, 20);
            particles.add(particle);
        }
    }
    
    /**
     * Opens the expiry window. For example, with duration 1000 started at 5000 ms, the first
     * update() after 6000 ms sets finished.
     */
    public final void startTimer(final int duration) {
        startTime = GameCanvas2.lastTimeMillis;
        this.duration = duration;
    }
    
    /**
     * Sets yOffset from the character only for ids 1002, 2053 and 1003; other ids keep their
     * value. For a height of 40, 2053 and 1003 get -40/2 + 5 = -15.
     */
    public final void adjustYOffset(final Character2 character2) {
        switch (effectId) {
            case 1002: {
                yOffset = 0;
                break;
            }
            case 2053: {
                yOffset = -character2.height / 2 + 5;
                break;
            }
            case 1003: {
                yOffset = -character2.height / 2 + 5;
                break;
            }
        }
    }
    
    /**
     * Draws the base layer at anchor (x, y). Most ids draw relative to it, but 2054 draws absolute
     * particle positions and then stores (x, y) for update() to use.
     */
    public final void draw(final Painter painter, final int x, final int y) {
        switch (effectId) {
            case 2017: {
                // The loop has one slot more than the strip, and nothing is drawn in that extra
                // slot. With 4 frames held 2 ticks each, counters 0 to 7 show frames 0 to 3 and
                // counters 8 to 9 show nothing.
                final int frame = GameCanvas2.frameCounter / frameInterval % (sprite.frameCount + 1);
                if (frame < sprite.frameCount) {
                    sprite.draw(frame, x, y + yOffset, 0, 33, painter);
                    break;
                }
                break;
            }
            case 2018: {
                // Ids 2018, 2020 and 2019 split a 24-tick cycle into thirds (0 to 7, 8 to 15, 16
                // to 23). Each draws its own pair of frames, 0/1, 2/3 or 4/5, from the same strip,
                // alternating every 3 ticks.
                if (GameCanvas2.frameCounter % 24 < 8) {
                    sprite.draw(GameCanvas2.frameCounter / frameInterval % 2, x, y + yOffset, 0, 3, painter);
                }
                break;
            }
            case 2019: {
                if (GameCanvas2.frameCounter % 24 >= 16) {
                    sprite.draw(4 + GameCanvas2.frameCounter / frameInterval % 2, x, y + yOffset, 0, 3, painter);
                }
                break;
            }
            case 2020: {
                if (GameCanvas2.frameCounter % 24 >= 8 && GameCanvas2.frameCounter % 24 < 16) {
                    sprite.draw(2 + GameCanvas2.frameCounter / frameInterval % 2, x, y + yOffset, 0, 3, painter);
                }
                break;
            }
            case 2067:
            case 2070:
            case 2035: {
                sprite.draw(GameCanvas2.frameCounter / frameInterval % sprite.frameCount, x, y + yOffset, 0, 3, painter);
                break;
            }
            case 2053: {
                final int step = GameCanvas2.frameCounter / frameInterval % frameSequence.length;
                sprites[frameSequence[step]].draw(0, x, y + yOffset, 0, 3, painter);
                break;
            }
            case 2057: {
                break;
            }
            case 2042: {
                final int step = GameCanvas2.frameCounter / frameInterval % frameSequence.length;
                sprite.draw(frameSequence[step], x, y + yOffset, 0, 33, painter);
                break;
            }
            case 1003: {
                sprite.draw(GameCanvas2.frameCounter / frameInterval % sprite.frameCount, x, y + yOffset, 0, 3, painter);
                break;
            }
            case 1002:
            case 2008: {
                for (int i = 0; i < particles.size(); ++i) {
                    final MovingSprite movingSprite = (MovingSprite)particles.get(i);
                    // The shown frame is the particle's age plus its random offset, wrapped to the
                    // strip length.
                    sprite.draw((movingSprite.ticks + movingSprite.frameOffset) % sprite.frameCount, x + movingSprite.posX, y + movingSprite.posY, 0, 3, painter);
                }
                break;
            }
            case 2010: {
                for (int j = 0; j < particles.size(); ++j) {
                    final MovingSprite movingSprite2 = (MovingSprite)particles.get(j);
                    if (movingSprite2.kind == 0) {
                        sprite.draw((movingSprite2.ticks + movingSprite2.frameOffset) % sprite.frameCount, x + movingSprite2.posX, y + movingSprite2.posY, 0, 3, painter);
                    }
                    else {
                        secondarySprite.draw((movingSprite2.ticks + movingSprite2.frameOffset) % secondarySprite.frameCount, x + movingSprite2.posX, y + movingSprite2.posY, 0, 3, painter);
                    }
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (int k = 0; k < particles.size(); ++k) {
                    final MovingSprite movingSprite3 = (MovingSprite)particles.get(k);
                    // kind * 5 picks the per-id block that initParticle() assigned.
                    sprite.drawSequence(movingSprite3.frameOffset + movingSprite3.kind * 5, x + movingSprite3.posX, y + movingSprite3.posY, 0, 3, painter);
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                painter.setColor(color);
                for (int l = 0; l < particles.size(); ++l) {
                    final MovingSprite movingSprite4 = (MovingSprite)particles.get(l);
                    // Each particle becomes a square of side kind in the single colour set just
                    // above.
                    painter.fillRect(x + movingSprite4.posX, y + movingSprite4.posY, movingSprite4.kind, movingSprite4.kind);
                }
                break;
            }
            case 2028: {
                for (int i = 0; i < particles.size(); ++i) {
                    final MovingSprite movingSprite5 = (MovingSprite)particles.get(i);
                    // Skips drawing while the strip has no texture.
                    if (sprite.getTexture() != null) {
                        // Cuts only the top 10 rows of the particle's frame and raises it by 9 -
                        // 3. drawOverlay() draws the other 9 rows, and 10 + 9 equals this strip's
                        // frame height of 19.
                        painter.drawRegion(sprite.getTexture(), 0, movingSprite5.frameOffset * sprite.frameHeight, sprite.frameWidth, 10, 0, x + movingSprite5.posX, y + movingSprite5.posY - 9 + 3, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int i = 0; i < particles.size(); ++i) {
                    final MovingSprite movingSprite6 = (MovingSprite)particles.get(i);
                    if (sprite.getTexture() != null) {
                        // Same slicing with 8 rows here and 7 in drawOverlay(), matching the frame
                        // height of 15.
                        painter.drawRegion(sprite.getTexture(), 0, movingSprite6.frameOffset * sprite.frameHeight, sprite.frameWidth, 8, 0, x + movingSprite6.posX, y + movingSprite6.posY - 7 + 3, 33);
                    }
                }
                break;
            }
            case 2059: {
                for (int i = 0; i < particles.size(); ++i) {
                    final MovingSprite movingSprite7 = (MovingSprite)particles.get(i);
                    if (sprite.getTexture() != null) {
                        // Ten rows here and 11 in drawOverlay() make up the frame height of 21.
                        painter.drawRegion(sprite.getTexture(), 0, movingSprite7.frameOffset * sprite.frameHeight, sprite.frameWidth, 10, 0, x + movingSprite7.posX, y + movingSprite7.posY - 11 + 5, 33);
                    }
                }
                break;
            }
            case 2054: {
                for (int i = 0; i < particles.size(); ++i) {
                    final MovingSprite movingSprite8 = (MovingSprite)particles.get(i);
                    if (movingSprite8.kind == 1) {
                        // The large kind-1 particle advances one frame per two ticks from frame 0,
                        // while kind-0 particles add their random offset.
                        sprite.drawSequence(movingSprite8.ticks / 2 % sprite.frameCount, movingSprite8.posX, movingSprite8.posY, 0, 33, painter);
                    }
                    else if (movingSprite8.kind == 0) {
                        secondarySprite.drawSequence((movingSprite8.ticks / 2 + movingSprite8.frameOffset) % secondarySprite.frameCount, movingSprite8.posX, movingSprite8.posY, 0, 3, painter);
                    }
                }
                // Stored after drawing, so the next update() spawns and drifts relative to this
                // anchor.
                lastX = x;
                lastY = y;
                break;
            }
        }
    }
    
    /**
     * Draws the second layer. Only ids 2028, 2032, 2053 and 2059 have one: the lower frame slices,
     * or frame 1 of 2053's current strip.
     */
    public final void drawOverlay(final Painter painter, final int x, final int y) {
        switch (effectId) {
            case 2028: {
                for (int i = 0; i < particles.size(); ++i) {
                    final MovingSprite movingSprite = (MovingSprite)particles.get(i);
                    if (sprite.getTexture() != null) {
                        painter.drawRegion(sprite.getTexture(), 0, 10 + movingSprite.frameOffset * sprite.frameHeight, sprite.frameWidth, 9, 0, x + movingSprite.posX, y + movingSprite.posY + 3, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int j = 0; j < particles.size(); ++j) {
                    final MovingSprite movingSprite2 = (MovingSprite)particles.get(j);
                    if (sprite.getTexture() != null) {
                        painter.drawRegion(sprite.getTexture(), 0, 8 + movingSprite2.frameOffset * sprite.frameHeight, sprite.frameWidth, 7, 0, x + movingSprite2.posX, y + movingSprite2.posY + 3, 33);
                    }
                }
                break;
            }
            case 2053: {
                final int step = GameCanvas2.frameCounter / frameInterval % frameSequence.length;
                sprites[frameSequence[step]].draw(1, x, y + yOffset, 0, 3, painter);
                break;
            }
            case 2059: {
                for (int k = 0; k < particles.size(); ++k) {
                    final MovingSprite movingSprite3 = (MovingSprite)particles.get(k);
                    if (sprite.getTexture() != null) {
                        painter.drawRegion(sprite.getTexture(), 0, 10 + movingSprite3.frameOffset * sprite.frameHeight, sprite.frameWidth, 11, 0, x + movingSprite3.posX, y + movingSprite3.posY + 5, 33);
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Advances the effect by one tick and then checks the expiry window for every id, including
     * those with no case here.
     */
    public final void update() {
        switch (effectId) {
            case 2059:
            case 2032:
            case 2028: {
                ++frameCounter;
                for (int i = 0; i < particles.size(); ++i) {
                    final MovingSprite movingSprite = (MovingSprite)particles.get(i);
                    if (movingSprite.kind == 1) {
                        // Only kind-1 particles age here, and none of these particles move. After
                        // a removal the index steps back so that the same position is checked
                        // again.
                        ++movingSprite.ticks;
                        if (movingSprite.ticks >= movingSprite.lifetime) {
                            particles.remove(movingSprite);
                            --i;
                        }
                    }
                }
                // Spawns on even phases of a 12-tick cycle. Later spawns sit 6 higher in posY (4,
                // -2 and on to -26, or all at 4 for 2059), use later frames and live shorter, from
                // 8 down to 3 ticks. Tracing it, the phase-0 particle is removed at phase 8 and
                // the phase-10 one at phase 1 of the next cycle.
                if (frameCounter % 12 == 0) {
                    final MovingSprite movingSprite5 = new MovingSprite();
                    movingSprite5.posY = 4;
                    movingSprite5.frameOffset = 0;
                    movingSprite5.kind = 1;
                    movingSprite5.lifetime = 8;
                    particles.add(movingSprite5);
                }
                else if (frameCounter % 12 == 2) {
                    final MovingSprite movingSprite6 = new MovingSprite();
                    if (effectId == 2059) {
                        movingSprite6.posY = 4;
                    }
                    else {
                        movingSprite6.posY = -2;
                    }
                    movingSprite6.frameOffset = 0;
                    movingSprite6.kind = 1;
                    movingSprite6.lifetime = 7;
                    particles.add(movingSprite6);
                }
                else if (frameCounter % 12 == 4) {
                    final MovingSprite movingSprite7 = new MovingSprite();
                    if (effectId == 2059) {
                        movingSprite7.posY = 4;
                    }
                    else {
                        movingSprite7.posY = -8;
                    }
                    movingSprite7.frameOffset = 1;
                    movingSprite7.kind = 1;
                    movingSprite7.lifetime = 6;
                    particles.add(movingSprite7);
                }
                else if (frameCounter % 12 == 6) {
                    final MovingSprite movingSprite8 = new MovingSprite();
                    if (effectId == 2059) {
                        movingSprite8.posY = 4;
                    }
                    else {
                        movingSprite8.posY = -14;
                    }
                    movingSprite8.frameOffset = 2;
                    movingSprite8.kind = 1;
                    movingSprite8.lifetime = 5;
                    particles.add(movingSprite8);
                }
                else if (frameCounter % 12 == 8) {
                    final MovingSprite movingSprite9 = new MovingSprite();
                    if (effectId == 2059) {
                        movingSprite9.posY = 4;
                    }
                    else {
                        movingSprite9.posY = -20;
                    }
                    movingSprite9.frameOffset = 3;
                    movingSprite9.kind = 1;
                    movingSprite9.lifetime = 4;
                    particles.add(movingSprite9);
                }
                else if (frameCounter % 12 == 10) {
                    final MovingSprite movingSprite10 = new MovingSprite();
                    if (effectId == 2059) {
                        movingSprite10.posY = 4;
                    }
                    else {
                        movingSprite10.posY = -26;
                    }
                    movingSprite10.frameOffset = 3;
                    movingSprite10.kind = 1;
                    movingSprite10.lifetime = 3;
                    particles.add(movingSprite10);
                }
                break;
            }
            case 2054: {
                ++frameCounter;
                // Uses the global counter, so ash spawns every 5 global frames no matter how old
                // this effect is.
                if (GameCanvas2.frameCounter % 5 == 0) {
                    spawnParticles();
                }
                lastX += driftSpeed;
                // On its sixth update, id 2054 adds the large kind-1 particle at the current
                // anchor with a 10-tick life.
                if (frameCounter == 6) {
                    final MovingSprite movingSprite2 = new MovingSprite(lastX, lastY);
                    movingSprite2.velocityY = 0;
                    movingSprite2.kind = 1;
                    movingSprite2.frameOffset = 0;
                    movingSprite2.lifetime = 10;
                    particles.add(movingSprite2);
                }
                if (frameCounter == 8) {
                    driftSpeed = -25;
                }
                for (int j = 0; j < particles.size(); ++j) {
                    final MovingSprite movingSprite3 = (MovingSprite)particles.get(j);
                    // After step(), kind-1 particles take driftSpeed as their vertical speed, and
                    // any particle whose ticks have reached lifetime is removed.
                    movingSprite3.step();
                    if (movingSprite3.kind == 1) {
                        movingSprite3.velocityY = driftSpeed;
                    }
                    if (movingSprite3.ticks >= movingSprite3.lifetime) {
                        particles.remove(movingSprite3);
                        --j;
                    }
                }
                // On updates 2, 5 and 8, four extra ash particles are added on top of the periodic
                // spawns.
                if (frameCounter < 10 && frameCounter % 3 == 2) {
                    final int burst = 4;
                    for (int b = 0; b < burst; ++b) {
                        final MovingSprite movingSprite4 = new MovingSprite(lastX + MathUtil.nextNonZero(20), lastY - MathUtil.nextInt(30) + 10);
                        movingSprite4.velocityY = -2 - MathUtil.nextInt(4);
                        movingSprite4.kind = 0;
                        movingSprite4.frameOffset = MathUtil.nextInt(secondarySprite.frameCount);
                        movingSprite4.lifetime = MathUtil.nextRange(12, 20);
                        particles.add(movingSprite4);
                    }
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (int k = 0; k < particles.size(); ++k) {
                    final MovingSprite particle = (MovingSprite)particles.get(k);
                    particle.posX += particle.velocityX;
                    particle.posY += particle.velocityY;
                    // From a start posY of 10, moving 5 per tick reaches -90 after 20 updates. A
                    // particle below keepCount is then re-initialised in place instead of being
                    // removed.
                    if (particle.posY <= -90) {
                        if (k >= keepCount) {
                            particles.removeAt(k);
                            --k;
                        }
                        else {
                            initParticle(particle);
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
                for (int l = 0; l < particles.size(); ++l) {
                    final MovingSprite particle2 = (MovingSprite)particles.get(l);
                    particle2.posX += particle2.velocityX;
                    particle2.posY += particle2.velocityY;
                    // Same recycling with a limit of -70: from posY 10 at 4 per tick that takes 20
                    // updates. The size is re-rolled together with the position.
                    if (particle2.posY <= -70) {
                        if (l >= keepCount) {
                            particles.removeAt(l);
                            --l;
                        }
                        else {
                            particle2.posX = MathUtil.nextNonZero(15);
                            particle2.posY = 10 - MathUtil.nextInt(40);
                            particle2.kind = 1 + MathUtil.nextInt(3);
                        }
                    }
                }
                break;
            }
            case 2017: {
                final int frame = GameCanvas2.frameCounter / frameInterval % (sprite.frameCount + 1);
                // state flips on every update during which the blank slot of the loop is current.
                if (frame == sprite.frameCount) {
                    if (state == -1) {
                        state = 0;
                        break;
                    }
                    state = -1;
                    break;
                }
                break;
            }
            case 1002:
            case 2008:
            case 2010: {
                for (int p = 0; p < particles.size(); ++p) {
                    final MovingSprite particle3 = (MovingSprite)particles.get(p);
                    particle3.step();
                    // When a particle's life ends it returns to the home point stored in its
                    // acceleration fields and restarts at age 0, so these effects loop until they
                    // expire.
                    if (particle3.ticks >= particle3.lifetime) {
                        particle3.ticks = 0;
                        particle3.posX = particle3.accelerationX;
                        particle3.posY = particle3.accelerationY;
                    }
                }
                break;
            }
        }
        // A gap equal to duration does not yet count as finished; it must be exceeded.
        if (GameCanvas2.lastTimeMillis - startTime > duration) {
            finished = true;
        }
    }
    
    /**
     * Gives the particle a new start frame and position and a kind based on the id, and returns
     * the same object. Kinds go 1010 to 0, 1011 to 1, 1012 to 3, 1013 to 2 and 1014 to 4; draw()
     * multiplies the kind by 5 to pick the frame block.
     */
    private MovingSprite initParticle(final MovingSprite movingSprite) {
        movingSprite.frameOffset = MathUtil.nextInt(5);
        movingSprite.posX = MathUtil.nextNonZero(15);
        movingSprite.posY = 10 - MathUtil.nextInt(40);
        if (effectId == 1010) {
            movingSprite.kind = 0;
        }
        else if (effectId == 1011) {
            movingSprite.kind = 1;
        }
        else if (effectId == 1012) {
            movingSprite.kind = 3;
        }
        else if (effectId == 1013) {
            movingSprite.kind = 2;
        }
        else if (effectId == 1014) {
            movingSprite.kind = 4;
        }
        return movingSprite;
    }
}
