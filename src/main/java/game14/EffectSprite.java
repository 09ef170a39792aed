/*
 * Animates one visual effect chosen by a numeric type code: the constructor picks the sprite
 * sheets, the particle set, the frame timing and the starting state for that code, and every other
 * method switches on the same code. A caller calls start to fix the lifetime, may call layout to
 * fit the effect to a character, and then each frame calls update followed by render and, for a
 * few types, renderOverlay. The only shared state is the particle list and a few counters. For
 * type 2054, render writes the draw position into originX/originY and the next update spawns
 * particles from there, so render must run before update for the first burst to land in place.
 * finished is set once lastFrameTime has moved more than lifetime past the time recorded by start;
 * without start both are zero, so any positive lastFrameTime ends the effect.
 */
package game14;

public final class EffectSprite {

    /**
     * Selects the branch taken in every switch of this class; a code with no case builds nothing
     * and draws nothing.
     */
    public short effectType;
    public short speed;
    /**
     * Starts at 0; the constructor sets it to -1 for several types, and for type 2017 update flips
     * it between -1 and 0 each time the animation reaches its blank step.
     */
    public byte state;
    /**
     * Compared against GameCanvas.lastFrameTime minus startTime, so it is in the same units as
     * that clock.
     */
    public int lifetime;
    /**
     * Added to y by the whole-sprite draw cases; the constructor or layout sets it.
     */
    private int yOffset;
    private int color;
    /**
     * Counts update calls for types 2028, 2032, 2059 and 2054, and drives their spawn schedules.
     */
    private int tick;
    /**
     * Particle indices below this value are recycled when they pass the top; any index at or above
     * it is removed instead.
     */
    private int spawnLimit = 0;
    private long startTime;
    /**
     * Number of GameCanvas frames each animation frame is held: with 3, frame counts 0-2 show
     * frame 0 and 3-5 show frame 1.
     */
    private byte frameDivisor = 1;
    private Animation sprite;
    private Animation secondarySprite;
    private Animation[] sprites;
    public boolean finished = false;
    public boolean visible = false;
    public ObjectList pendingList = new ObjectList((byte) 0);
    /**
     * Particles owned by this effect; what each MovingSprite field means differs by type, as the
     * per-case comments explain.
     */
    private ObjectList particles = new ObjectList((byte) 0);
    public short pivotX;
    public short pivotY;
    public short pivotZ;
    /**
     * Maps a position in the cycle to a frame (type 2042) or to a sheet index (type 2053), so one
     * cycle can repeat frames.
     */
    private int[] frameSequence;
    /**
     * Spawn anchor for type 2054: render copies the draw position here, and update shifts it by
     * scrollSpeed.
     */
    private int originX;
    private int originY;
    /**
     * Zero until tick 8 of type 2054, then -25; it is added to originX on each update and copied
     * into the flash particle's velocityY.
     */
    private int scrollSpeed;

    /**
     * Defaults for every type are state 0, frameDivisor 6 and 12 particles; a case changes only
     * the values it needs.
     */
    public EffectSprite(short effectId) {
        effectType = effectId;
        state = 0;
        frameDivisor = 6;
        int count = 12;

        switch (effectType) {
            case 1003:
                sprite = new Animation(90, 26, 19);
                break;
            case 1002:
                sprite = new Animation(110, 5, 5);
                // Low graphics halves the swirl from 12 particles to 6.
                if (GameCanvas.isLowGraphic()) count = 6;
                for (int i = 0; i < count; i++) {
                    MovingSprite particle = new MovingSprite(TrigMath.randomNonZero(22), 8 - TrigMath.randomBelow(18));
                    // fadeLimit is a random phase: render draws frame (fadeLimit + frameCount) mod
                    // the sheet's frame count, so the particles are not in step.
                    particle.fadeLimit = TrigMath.randomBelow(sprite.frameCount);
                    // The spawn point is saved so that update can return the particle there each
                    // time its frameCount reaches fadeStep.
                    particle.originX = particle.posX;
                    particle.originY = particle.posY;
                    particle.velocityX = 0;
                    particle.velocityY = -TrigMath.randomRange(2, 4);
                    particle.fadeStep = TrigMath.randomRange(15, 20);
                    particles.add(particle);
                }
                break;
            case 2008:
                sprite = new Animation(105, 5, 5);
                count = 16;
                if (GameCanvas.isLowGraphic()) count = 8;
                for (int i = 0; i < count; i++) {
                    MovingSprite particle = new MovingSprite();
                    int idx = i;
                    particle.fadeLimit = TrigMath.randomBelow(4);
                    // Gives the first eight indices the columns -16, -8, -8, 0, 0, 8, 8 and 16
                    // (e.g. idx 3: (3+1)/2 = 2, 2<<3 = 16, -16+16 = 0), so each column below the
                    // ends holds one rising and one falling particle.
                    particle.posX = -16 + (((idx % 8 + 1) / 2) << 3);
                    particle.posY = 0;
                    // Odd indices start 50 above and move with velocityY 3; even indices start at
                    // 0 and move with -3.
                    if (idx % 2 == 1) particle.posY = -50;
                    particle.originX = particle.posX;
                    particle.originY = particle.posY;
                    particle.velocityX = 0;
                    if (idx % 2 == 1) particle.velocityY = 3;
                    else particle.velocityY = -3;
                    particle.fadeStep = 20;
                    // The second eight start midway at -25 with frameCount already at half of
                    // fadeStep (10 of 20); originY was recorded before this, so after the first
                    // reset they return to 0 or -50 like the first eight.
                    if (i >= 8) {
                        particle.posY = -25;
                        particle.frameCount = particle.fadeStep / 2;
                    }
                    particles.add(particle);
                }
                break;

            case 2010:
                sprite = new Animation(105, 5, 5);
                secondarySprite = new Animation(110, 5, 5);
                count = 16;
                if (GameCanvas.isLowGraphic()) count = 8;
                for (int i = 0; i < count; i++) {
                    MovingSprite particle = new MovingSprite();
                    int idx = i;
                    // Columns come from idx/2, so both indices of each pair share an x: idx 0-1
                    // get -16, idx 2-5 get -8, idx 6-9 get 0, and so on up to 16 for idx 14-15;
                    // with 8 particles the columns stop at 0.
                    particle.posX = -16 + (((idx / 2 + 1) / 2) << 3);
                    particle.posY = 0;
                    // spriteFrame here picks a sheet: odd indices use secondarySprite and fall
                    // from -50, even indices use sprite and rise from 0; each phase is taken from
                    // its own sheet's frame count.
                    if (idx % 2 == 1) {
                        particle.spriteFrame = 1;
                        particle.posY = -50;
                        particle.fadeLimit = TrigMath.randomBelow(secondarySprite.frameCount);
                    } else {
                        particle.spriteFrame = 0;
                        particle.fadeLimit = TrigMath.randomBelow(sprite.frameCount);
                    }
                    particle.originX = particle.posX;
                    particle.originY = particle.posY;
                    particle.velocityX = 0;
                    if (idx % 2 == 1) particle.velocityY = 5;
                    else particle.velocityY = -5;
                    particle.fadeStep = 10;
                    particles.add(particle);
                }
                break;

            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                // All five types share one sheet; initParticle gives each type its own spriteFrame
                // and render draws frame fadeLimit + 5 * spriteFrame, so each type uses its own
                // block of five frames.
                sprite = new Animation(176, 3, 25, 1);
                count = 16;
                if (GameCanvas.isLowGraphic()) count = 8;
                // Every particle made here is below spawnLimit, so update recycles it and does not
                // remove it.
                spawnLimit = count;
                for (int i = 0; i < count; i++) {
                    MovingSprite particle = new MovingSprite();
                    initParticle(particle);
                    particle.velocityY = -5;
                    particles.add(particle);
                }
                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                // These five types draw plain squares, and each code fixes the fill color that
                // render passes to setColor.
                if (effectId == 1019) color = -7886265;
                else if (effectId == 1020) color = -4816733;
                else if (effectId == 1021) color = -1992897;
                else if (effectId == 1022) color = -9466447;
                else if (effectId == 1023) color = -4970203;
                count = 16;
                if (GameCanvas.isLowGraphic()) count = 8;
                spawnLimit = count;
                for (int i = 0; i < count; i++) {
                    MovingSprite particle = new MovingSprite();
                    particle.posX = TrigMath.randomNonZero(15);
                    particle.posY = 10 - TrigMath.randomBelow(40);
                    // In these types spriteFrame is the side of the square that render fills, not
                    // a frame index.
                    particle.spriteFrame = 1 + TrigMath.randomBelow(3);
                    particle.velocityY = -4;
                    particles.add(particle);
                }
                break;
            // Gets no sheet or particles; render and update have no case for it, so it only waits
            // for its lifetime to pass.
            case 2057:
                break;
            case 2067:
                sprite = new Animation(425, 5);
                frameDivisor = 3;
                state = -1;
                break;
            case 2070:
                sprite = new Animation(424, 3);
                frameDivisor = 3;
                state = -1;
                break;
            case 2018:
            case 2019:
            case 2020:
                state = -1;
                frameDivisor = 3;
                // The three types share one sheet; render shows each in a different third of a
                // 24-frame cycle, using two frames each.
                sprite = new Animation(203, 33, 24);
                break;
            case 2059:
                sprite = new Animation(401, 46, 21);
                state = -1;
                break;
            case 2028:
                sprite = new Animation(249, 42, 19);
                state = -1;
                break;
            case 2032:
                sprite = new Animation(248, 40, 15);
                state = -1;
                break;
            case 2017:
                frameDivisor = 2;
                // Held for 2 frames per step; render adds one blank step to each cycle, and update
                // flips state on that step.
                yOffset = 5;
                sprite = new Animation(180, 32, 63);
                break;
            case 2035:
                sprite = new Animation(308, 43, 30);
                frameDivisor = 2;
                state = -1;
                break;
            case 2042:
                sprite = new Animation(250, 57, 57);
                frameDivisor = 4;
                // Sequence 0, 1, 2, 1 plays the sheet forward and back, so the cycle loops without
                // a jump from the last frame to the first.
                frameSequence = new int[4];
                frameSequence[1] = 1;
                frameSequence[2] = 2;
                frameSequence[3] = 1;
                yOffset = 10;
                break;
            case 2053:
                // Six sheets with an identity sequence: render draws frame 0 of the current sheet
                // and renderOverlay draws frame 1, so the two layers change together.
                sprites = new Animation[6];
                sprites[0] = new Animation(360, 32, 40);
                sprites[1] = new Animation(361, 32, 40);
                sprites[2] = new Animation(362, 32, 40);
                sprites[3] = new Animation(363, 32, 40);
                sprites[4] = new Animation(364, 32, 40);
                sprites[5] = new Animation(365, 32, 40);
                frameDivisor = 2;
                state = -1;
                frameSequence = new int[6];

                frameSequence[1] = 1;
                frameSequence[2] = 2;
                frameSequence[3] = 3;
                frameSequence[4] = 4;
                frameSequence[5] = 5;
                break;
            case 2054:
                sprite = new Animation(SpriteImage.loadResource("/eff/n2.png"), 66, 15, 55);
                // secondarySprite must be assigned before spawnParticles, which reads its frame
                // count; originX and originY are still 0 here, so this first burst is placed
                // around the local origin.
                secondarySprite = new Animation(SpriteImage.loadResource("/eff/n3.png"), 67, 3, 25);
                spawnParticles();
                break;
            default:
                break;
        }
    }

    /**
     * Adds ten smoke particles around originX/originY with negative velocityY, a random phase
     * within secondarySprite and a random fadeStep; update removes each one when its frameCount
     * reaches that fadeStep.
     */
    private void spawnParticles() {
        for (int i = 0; i < 10; i++) {
            MovingSprite particle = new MovingSprite(originX + TrigMath.randomNonZero(20), originY - TrigMath.randomBelow(30) + 10);
            particle.velocityY = -2 - TrigMath.randomBelow(4);
            particle.spriteFrame = 0;
            particle.fadeLimit = TrigMath.randomBelow(secondarySprite.frameCount);
            particle.fadeStep = TrigMath.randomRange(12, 20);
            particles.add(particle);
        }
    }

    /**
     * Records the current frame time; update measures lifetime from this point, so calling start
     * again restarts the countdown.
     */
    public final void start(int duration) {
        startTime = GameCanvas.lastFrameTime;
        lifetime = duration;
    }

    /**
     * Only types 1003 and 2053 depend on the target: they move up by half its height less 5, e.g.
     * height 40 gives yOffset -15; type 1002 is reset to 0 and every other type keeps its offset.
     */
    public final void layout(Character target) {
        switch (effectType) {
            case 1002:
                yOffset = 0;
                break;
            case 1003:
            case 2053:
                yOffset = -(target.height / 2) + 5;
                break;
        }
    }

    /**
     * Draws the main layer at (x, y); the whole-sprite types take their frame from the global
     * GameCanvas.frameCount, so copies of one effect animate in step.
     */
    public final void render(Painter graphics, int x, int y) {
        int frame;
        switch (effectType) {
            case 1002:
            case 2008:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    // Each particle shows frame (fadeLimit + frameCount) mod frame count at its
                    // own offset; e.g. phase 3 and frameCount 4 on a 5-frame sheet gives frame 2.
                    sprite.draw((p.fadeLimit + p.frameCount) % sprite.frameCount, x + p.posX, y + p.posY, 0, 3, graphics);
                }
                break;
            case 1003:
                frame = (GameCanvas.frameCount / frameDivisor) % sprite.frameCount;
                sprite.draw(frame, x, y + yOffset, 0, 3, graphics);
                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                graphics.setColor(color);
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    // Fills a square spriteFrame pixels wide at each particle's offset, in the
                    // color chosen by the constructor.
                    graphics.fillRect(x + p.posX, y + p.posY, p.spriteFrame, p.spriteFrame);
                }
                break;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    // drawSequence indexes across the whole sheet, so spriteFrame chooses the
                    // five-frame block and fadeLimit the frame inside it.
                    sprite.drawSequence(p.fadeLimit + 5 * p.spriteFrame, x + p.posX, y + p.posY, 0, 3, graphics);
                }
                break;
            case 2010:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    // spriteFrame 0 selects the rising set on sprite and any other value the
                    // falling set on secondarySprite; each wraps its frame on its own sheet's
                    // count.
                    if (p.spriteFrame == 0) {
                        sprite.draw((p.fadeLimit + p.frameCount) % sprite.frameCount, x + p.posX, y + p.posY, 0, 3, graphics);
                    } else {
                        secondarySprite.draw((p.fadeLimit + p.frameCount) % secondarySprite.frameCount, x + p.posX, y + p.posY, 0, 3, graphics);
                    }
                }
                break;
            case 2067:
                frame = (GameCanvas.frameCount / frameDivisor) % sprite.frameCount;
                sprite.draw(frame, x, y + yOffset, 0, 3, graphics);
                break;
            case 2070:
                frame = (GameCanvas.frameCount / frameDivisor) % sprite.frameCount;
                sprite.draw(frame, x, y + yOffset, 0, 3, graphics);
                break;
            case 2018:
                frame = GameCanvas.frameCount;
                // Drawn only in the first third of each 24-frame cycle, alternating frames 0 and 1
                // every frameDivisor frames.
                if (frame % 24 < 8) {
                    frame = (GameCanvas.frameCount / frameDivisor) % 2;
                    sprite.draw(frame, x, y + yOffset, 0, 3, graphics);
                }
                break;
            case 2019:
                frame = GameCanvas.frameCount;
                // Drawn only in the last third, alternating frames 4 and 5.
                if (frame % 24 >= 16) {
                    frame = 4 + (GameCanvas.frameCount / frameDivisor) % 2;
                    sprite.draw(frame, x, y + yOffset, 0, 3, graphics);
                }
                break;
            case 2020:
                frame = GameCanvas.frameCount;
                // Drawn only in the middle third, alternating frames 2 and 3, so the three types
                // take turns.
                if (frame % 24 >= 8 && GameCanvas.frameCount % 24 < 16) {
                    frame = 2 + (GameCanvas.frameCount / frameDivisor) % 2;
                    sprite.draw(frame, x, y + yOffset, 0, 3, graphics);
                }
                break;
            case 2028:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    if (sprite.getBitmap() != null) {
                        // Draws only the top 10 pixel rows of row fadeLimit of the sheet;
                        // renderOverlay draws the rows below, so anything drawn between the two
                        // calls appears between the two halves.
                        graphics.drawRegion(sprite.getBitmap(), 0, p.fadeLimit * sprite.height, sprite.width, 10, 0, x + p.posX, y + p.posY - 9 + 3, 33);
                    }
                }
                break;
            case 2032:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    if (sprite.getBitmap() != null) {
                        // The same split with an 8-row top strip; renderOverlay starts its strip
                        // at row offset 8.
                        graphics.drawRegion(sprite.getBitmap(), 0, p.fadeLimit * sprite.height, sprite.width, 8, 0, x + p.posX, y + p.posY - 7 + 3, 33);
                    }
                }
                break;
            case 2017:
                // Taking the count modulo frameCount + 1 adds one step per cycle with nothing
                // drawn: with 3 frames, steps 0-2 draw and step 3 is blank.
                frame = (GameCanvas.frameCount / frameDivisor) % (sprite.frameCount + 1);
                if (frame < sprite.frameCount) {
                    sprite.draw(frame, x, y + yOffset, 0, 33, graphics);
                }
                break;
            case 2059:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    if (sprite.getBitmap() != null) {
                        graphics.drawRegion(sprite.getBitmap(), 0, p.fadeLimit * sprite.height, sprite.width, 10, 0, x + p.posX, y + p.posY - 5, 33);
                    }
                }
                break;
            case 2035:
                frame = (GameCanvas.frameCount / frameDivisor) % (sprite.frameCount);
                sprite.draw(frame, x, y + yOffset, 0, 3, graphics);
                break;
            case 2042:
                // The sequence decides the frame; with length 4 and frameDivisor 4 one full cycle
                // takes 16 GameCanvas frames.
                frame = (GameCanvas.frameCount / frameDivisor) % frameSequence.length;
                sprite.draw(frameSequence[frame], x, y + yOffset, 0, 33, graphics);
                break;
            case 2053:
                frame = (GameCanvas.frameCount / frameDivisor) % frameSequence.length;
                // The sequence picks the sheet, and frame 0 is the lower layer; renderOverlay
                // draws frame 1 of the same sheet.
                sprites[frameSequence[frame]].draw(0, x, y + yOffset, 0, 3, graphics);
                break;
            case 2054:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    // Particles hold absolute positions because they were spawned from
                    // originX/originY, which store an earlier x and y, so x and y are not added
                    // here.
                    if (p.spriteFrame == 1) {
                        // The flash halves its speed by using frameCount / 2 and starts at frame
                        // 0; smoke adds its random phase.
                        sprite.drawSequence((p.frameCount / 2) % sprite.frameCount, p.posX, p.posY, 0, 33, graphics);
                    } else if (p.spriteFrame == 0) {
                        secondarySprite.drawSequence((p.fadeLimit + p.frameCount / 2) % secondarySprite.frameCount, p.posX, p.posY, 0, 3, graphics);
                    }
                }
                // Stores this call's position for the next update, which moves it by scrollSpeed
                // and spawns new particles from it.
                originX = x;
                originY = y;
                break;
        }
    }

    /**
     * Draws the upper layer for the split types; the other types draw nothing here.
     */
    public final void renderOverlay(Painter graphics, int x, int y) {
        int frame;
        switch (effectType) {
            case 2053:
                frame = (GameCanvas.frameCount / frameDivisor) % frameSequence.length;
                sprites[frameSequence[frame]].draw(1, x, y + yOffset, 0, 3, graphics);
                break;
            case 2059:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    if (sprite.getBitmap() != null) {
                        // Picks up at row offset 10 of the particle's sheet row and draws the next
                        // 11 rows, 5 below the particle position.
                        graphics.drawRegion(sprite.getBitmap(), 0, p.fadeLimit * sprite.height + 10, sprite.width, 11, 0, x + p.posX, y + p.posY + 5, 33);
                    }
                }
                break;
            case 2028:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    if (sprite.getBitmap() != null) {
                        // Draws the lower 9 rows, starting where render's 10-row strip ended.
                        graphics.drawRegion(sprite.getBitmap(), 0, p.fadeLimit * sprite.height + 10, sprite.width, 9, 0, x + p.posX, y + p.posY + 3, 33);
                    }
                }
                break;
            case 2032:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    if (sprite.getBitmap() != null) {
                        // Draws the lower 7 rows, starting where render's 8-row strip ended.
                        graphics.drawRegion(sprite.getBitmap(), 0, p.fadeLimit * sprite.height + 8, sprite.width, 7, 0, x + p.posX, y + p.posY + 3, 33);
                    }
                }
                break;
        }
    }

    /**
     * Advances the particles once for the current type and then checks the lifetime; update keeps
     * working after finished is set, so the caller must check that flag and drop the effect.
     */
    public final void update() {
        switch (effectType) {
            case 1002:
            case 2008:
            case 2010:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    p.advanceFrame();
                    // Once frameCount reaches fadeStep the particle goes back to its saved origin
                    // with frameCount 0, so these types repeat until their lifetime ends.
                    if (p.frameCount >= p.fadeStep) {
                        p.frameCount = 0;
                        p.posX = p.originX;
                        p.posY = p.originY;
                    }
                }
                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    p.posX += p.velocityX;
                    p.posY += p.velocityY;
                    // At -70 a recycled particle gets a new random position and square size; i is
                    // decremented after a removal so the element shifted into slot i is not
                    // skipped.
                    if (p.posY <= -70) {
                        if (i >= spawnLimit) {
                            particles.removeAt(i);
                            i--;
                        } else {
                            p.posX = TrigMath.randomNonZero(15);
                            p.posY = 10 - TrigMath.randomBelow(40);
                            p.spriteFrame = 1 + TrigMath.randomBelow(3);
                        }
                    }
                }
                break;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    p.posX += p.velocityX;
                    p.posY += p.velocityY;
                    // The same recycling with a -90 limit, using initParticle so the particle
                    // keeps its type's frame block.
                    if (p.posY <= -90) {
                        if (i >= spawnLimit) {
                            particles.removeAt(i);
                            i--;
                        } else {
                            initParticle(p);
                        }
                    }
                }
                break;
            case 2028:
                tick++;
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    // Only spriteFrame 1 particles age; each is removed after fadeStep updates,
                    // and i-- revisits the slot that removal refilled.
                    if (p.spriteFrame == 1) {
                        p.frameCount++;
                        if (p.frameCount >= p.fadeStep) {
                            particles.remove(p);
                            i--;
                        }
                    }
                }
                // Over every 12 ticks a new particle is added on each even tick, climbing 4, -2,
                // -8, -14, -20, -26 with rows 0, 0, 1, 2, 3, 3 and lives of 8 down to 3 updates,
                // so the higher ones fade sooner; it is added after the aging loop and so first
                // ages on the next update.
                if (tick % 12 == 0) {
                    MovingSprite p = new MovingSprite();
                    p.posY = 4;
                    p.fadeLimit = 0;
                    p.spriteFrame = 1;
                    p.fadeStep = 8;
                    particles.add(p);
                } else if (tick % 12 == 2) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -2;
                    p.fadeLimit = 0;
                    p.spriteFrame = 1;
                    p.fadeStep = 7;
                    particles.add(p);
                } else if (tick % 12 == 4) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -8;
                    p.fadeLimit = 1;
                    p.spriteFrame = 1;
                    p.fadeStep = 6;
                    particles.add(p);
                } else if (tick % 12 == 6) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -14;
                    p.fadeLimit = 2;
                    p.spriteFrame = 1;
                    p.fadeStep = 5;
                    particles.add(p);
                } else if (tick % 12 == 8) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -20;
                    p.fadeLimit = 3;
                    p.spriteFrame = 1;
                    p.fadeStep = 4;
                    particles.add(p);
                } else if (tick % 12 == 10) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -26;
                    p.fadeLimit = 3;
                    p.spriteFrame = 1;
                    p.fadeStep = 3;
                    particles.add(p);
                }
                break;
            case 2032:
                tick++;
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    if (p.spriteFrame == 1) {
                        p.frameCount++;
                        if (p.frameCount >= p.fadeStep) {
                            particles.remove(p);
                            i--;
                        }
                    }
                }
                // Same 12-tick schedule as type 2028; only the strip heights drawn by render and
                // renderOverlay differ.
                if (tick % 12 == 0) {
                    MovingSprite p = new MovingSprite();
                    p.posY = 4;
                    p.fadeLimit = 0;
                    p.spriteFrame = 1;
                    p.fadeStep = 8;
                    particles.add(p);
                } else if (tick % 12 == 2) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -2;
                    p.fadeLimit = 0;
                    p.spriteFrame = 1;
                    p.fadeStep = 7;
                    particles.add(p);
                } else if (tick % 12 == 4) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -8;
                    p.fadeLimit = 1;
                    p.spriteFrame = 1;
                    p.fadeStep = 6;
                    particles.add(p);
                } else if (tick % 12 == 6) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -14;
                    p.fadeLimit = 2;
                    p.spriteFrame = 1;
                    p.fadeStep = 5;
                    particles.add(p);
                } else if (tick % 12 == 8) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -20;
                    p.fadeLimit = 3;
                    p.spriteFrame = 1;
                    p.fadeStep = 4;
                    particles.add(p);
                } else if (tick % 12 == 10) {
                    MovingSprite p = new MovingSprite();
                    p.posY = -26;
                    p.fadeLimit = 3;
                    p.spriteFrame = 1;
                    p.fadeStep = 3;
                    particles.add(p);
                }
                break;
            case 2017:
                int frame = (GameCanvas.frameCount / frameDivisor) % (sprite.frameCount + 1);
                // Flips state whenever the cycle is on render's blank step, so state marks
                // alternate passes through the animation.
                if (frame == sprite.frameCount) {
                    if (state != -1) {
                        state = -1;
                    } else {
                        state = 0;
                    }
                }
                break;
            case 2059:
                tick++;
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    if (p.spriteFrame == 1) {
                        p.frameCount++;
                        if (p.frameCount >= p.fadeStep) {
                            particles.remove(p);
                            i--;
                        }
                    }
                }
                // Same timing, rows and lives as type 2028, but every particle appears at y 4, so
                // they stack in one spot instead of climbing.
                if (tick % 12 == 0) {
                    MovingSprite p = new MovingSprite();
                    p.posY = 4;
                    p.fadeLimit = 0;
                    p.spriteFrame = 1;
                    p.fadeStep = 8;
                    particles.add(p);
                } else if (tick % 12 == 2) {
                    MovingSprite p = new MovingSprite();
                    p.posY = 4;
                    p.fadeLimit = 0;
                    p.spriteFrame = 1;
                    p.fadeStep = 7;
                    particles.add(p);
                } else if (tick % 12 == 4) {
                    MovingSprite p = new MovingSprite();
                    p.posY = 4;
                    p.fadeLimit = 1;
                    p.spriteFrame = 1;
                    p.fadeStep = 6;
                    particles.add(p);
                } else if (tick % 12 == 6) {
                    MovingSprite p = new MovingSprite();
                    p.posY = 4;
                    p.fadeLimit = 2;
                    p.spriteFrame = 1;
                    p.fadeStep = 5;
                    particles.add(p);
                } else if (tick % 12 == 8) {
                    MovingSprite p = new MovingSprite();
                    p.posY = 4;
                    p.fadeLimit = 3;
                    p.spriteFrame = 1;
                    p.fadeStep = 4;
                    particles.add(p);
                } else if (tick % 12 == 10) {
                    MovingSprite p = new MovingSprite();
                    p.posY = 4;
                    p.fadeLimit = 3;
                    p.spriteFrame = 1;
                    p.fadeStep = 3;
                    particles.add(p);
                }
                break;
            case 2054:
                tick++;
                // A burst of ten smoke particles comes every 5 GameCanvas frames for as long as
                // the effect lives.
                if (GameCanvas.frameCount % 5 == 0) {
                    spawnParticles();
                }
                // Does nothing until tick 8; after that the anchor moves 25 left on each update.
                originX += scrollSpeed;
                // Tick 6 adds the single flash particle at the anchor with 10 updates to live;
                // tick 8 starts the leftward scroll.
                if (tick == 6) {
                    MovingSprite p = new MovingSprite(originX, originY);
                    p.velocityY = 0;
                    p.spriteFrame = 1;
                    p.fadeLimit = 0;
                    p.fadeStep = 10;
                    particles.add(p);
                } else if (tick == 8) {
                    scrollSpeed = -25;
                }
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite p = (MovingSprite) particles.get(i);
                    p.advanceFrame();
                    if (p.spriteFrame == 1) {
                        // The flash takes the current scrollSpeed on each update, 0 before tick 8
                        // and -25 afterwards.
                        p.velocityY = scrollSpeed;
                    }
                    if (p.frameCount >= p.fadeStep) {
                        particles.remove(p);
                        i--;
                    }
                }
                // Ticks 2, 5 and 8 add four more smoke particles each, built the same way as in
                // spawnParticles.
                if (tick < 10 && tick % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        MovingSprite p = new MovingSprite(originX + TrigMath.randomNonZero(20), originY - TrigMath.randomBelow(30) + 10);
                        p.velocityY = -2 - TrigMath.randomBelow(4);
                        p.spriteFrame = 0;
                        p.fadeLimit = TrigMath.randomBelow(secondarySprite.frameCount);
                        p.fadeStep = TrigMath.randomRange(12, 20);
                        particles.add(p);
                    }
                }
                break;
            default:
                break;
        }
        // Strictly greater, so the effect still runs on the update where exactly lifetime has
        // passed.
        if (GameCanvas.lastFrameTime - startTime > lifetime) {
            finished = true;
        }
    }

    /**
     * Gives a particle a random phase and start position, and sets the spriteFrame of its type's
     * frame block: 1010→0, 1011→1, 1012→3, 1013→2, 1014→4; any other type keeps the old value.
     * Returns the same object.
     */
    private MovingSprite initParticle(MovingSprite particle) {
        particle.fadeLimit = TrigMath.randomBelow(5);
        particle.posX = TrigMath.randomNonZero(15);
        particle.posY = 10 - TrigMath.randomBelow(40);
        if (effectType == 1010) {
            particle.spriteFrame = 0;
        } else if (effectType == 1011) {
            particle.spriteFrame = 1;
        } else if (effectType == 1012) {
            particle.spriteFrame = 3;
        } else if (effectType == 1013) {
            particle.spriteFrame = 2;
        } else if (effectType == 1014) {
            particle.spriteFrame = 4;
        }
        return particle;
    }
}
