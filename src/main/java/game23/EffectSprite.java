/*
 * Draws and animates a short visual effect picked by a numeric kind. The constructor chooses the
 * sprite sheets, the timing and a first set of particles. update advances particles or phase once
 * per call, and render and renderAfter draw at a position the caller passes in. Most kinds either
 * cycle tiles from the global GameCanvas.frameCount or keep a list of Sprite particles positioned
 * relative to that draw point. Some effects draw one part in render and the rest in renderAfter,
 * so the caller can draw something between the two calls. update sets finished once the time given
 * to setDelay has passed.
 */
package game23;

public final class EffectSprite {
    public short kind;
    public short startX;
    /**
     * Several kinds set this to -1 at construction; only the update for kind 2017 changes it
     * afterwards.
     */
    public byte phase;
    /**
     * Time after setDelay, measured against GameCanvas.lastTimeMillis, after which update sets
     * finished.
     */
    public int delay;
    /**
     * Vertical shift added to the draw y by the tile-cycling kinds; applyBodyOffset can also set
     * it.
     */
    private int yOffset;
    private int tintColor;
    private int tick;
    /**
     * Particles at an index at or above this are removed instead of recycled when they pass the
     * top; it stays 0 for kinds that never set it.
     */
    private int spawnLimit;
    private long lastTime;
    /**
     * Number of frameCount ticks that each animation step is held; with 3 and two tiles, each tile
     * shows for 3 ticks.
     */
    private byte frameDivisor;
    private SpriteSheet sprite;
    private SpriteSheet altSprite;
    private SpriteSheet[] sprites;
    public boolean finished;
    public boolean expired;
    public ObjectList overlays;
    /**
     * Per-effect Sprite list whose fields are reused: health and damage hold a home position, and
     * scaleX picks a sheet, a tile group or a square size depending on kind.
     */
    private ObjectList particles;
    public short hitWidth;
    public short hitHeight;
    public short hitRadius;

    /**
     * Maps each animation step to a tile or sheet index, so a sequence can repeat tiles (0,1,2,1
     * swings back and forth).
     */
    private int[] frameOrder;
    /**
     * Used only by kind 2054: the last draw position, which serves as the spawn point so new
     * particles are already in screen coordinates.
     */
    private int anchorX;
    private int anchorY;
    /**
     * Horizontal drift added to anchorX each update for kind 2054; it is 0 until tick 8.
     */
    private int velocityX;
    /**
     * Set after the constructor's burst for kind 2054 has been shifted onto the first draw
     * position, so the shift happens once.
     */
    private boolean anchored;

    /**
     * Sets up the state for one kind; a kind with no case here (and 2057) gets no sheet and no
     * particles, so render draws nothing for it, but update still runs its timer.
     */
    public EffectSprite(short type) {
        spawnLimit = 0;
        frameDivisor = 1;
        finished = false;
        expired = false;
        overlays = new ObjectList((byte) 0);
        particles = new ObjectList((byte) 0);

        kind = type;
        phase = 0;
        frameDivisor = 6;
        // Particle count used by kind 1002; the other particle kinds replace it.
        int loopCount = 12;
        switch (kind) {
        case 2008:
            sprite = new SpriteSheet(105, 5, 5);
            loopCount = 16;
            if (GameCanvas.isLowGraphics()) {
                loopCount = 8;
            }

            for (int i = 0; i < loopCount; i++) {
                Sprite p = new Sprite();
                p.frame = TrigMath.randomBelow(4);
                // Packs particles into five columns 8 apart: i from 0 to 7 gives x of -16, -8, -8,
                // 0, 0, 8, 8, 16, and i from 8 to 15 repeats that pattern.
                p.x = -16 + ((i % 8 + 1) / 2 << 3);
                p.y = 0;
                if (i % 2 == 1) {
                    p.y = -50;
                }

                // The home position is stored before the i >= 8 change below, so those particles
                // restart at 0 or -50 rather than -25 after their first life.
                p.health = p.x;
                p.damage = p.y;
                p.velocityX = 0;
                if (i % 2 == 1) {
                    p.velocityY = 3;
                } else {
                    p.velocityY = -3;
                }

                p.lifetime = 20;
                // The second eight particles start halfway through their life, which staggers them
                // against the first eight.
                if (i >= 8) {
                    p.y = -25;
                    p.age = p.lifetime / 2;
                }

                particles.add(p);
            }
            break;
        case 2010:
            sprite = new SpriteSheet(105, 5, 5);
            altSprite = new SpriteSheet(110, 5, 5);
            loopCount = 16;
            if (GameCanvas.isLowGraphics()) {
                loopCount = 8;
            }

            for (int i = 0; i < loopCount; i++) {
                Sprite p = new Sprite();
                // Pairs share a column: i of 0 and 1 give -16, i from 2 to 5 give -8, i from 6 to
                // 9 give 0, and i of 14 and 15 give 16.
                p.x = -16 + ((i / 2 + 1) / 2 << 3);
                p.y = 0;
                // An odd index uses altSprite (scaleX 1) and starts at -50 moving down at 5; an
                // even index uses sprite and moves up from 0.
                if (i % 2 == 1) {
                    p.scaleX = 1;
                    p.y = -50;
                    p.frame = TrigMath.randomBelow(altSprite.tileCount);
                } else {
                    p.scaleX = 0;
                    p.frame = TrigMath.randomBelow(sprite.tileCount);
                }

                p.health = p.x;
                p.damage = p.y;
                p.velocityX = 0;
                if (i % 2 == 1) {
                    p.velocityY = 5;
                } else {
                    p.velocityY = -5;
                }

                p.lifetime = 10;
                particles.add(p);
            }
            break;
        case 2017:
            frameDivisor = 2;
            yOffset = 5;
            sprite = new SpriteSheet(180, 32, 63);
            break;
        case 2018:
        case 2019:
        case 2020:
            phase = -1;
            frameDivisor = 3;
            sprite = new SpriteSheet(203, 33, 24);
            break;
        case 2028:
            sprite = new SpriteSheet(249, 42, 19);
            phase = -1;
            break;
        case 2032:
            sprite = new SpriteSheet(248, 40, 15);
            phase = -1;
            break;
        case 2035:
            sprite = new SpriteSheet(308, 43, 30);
            frameDivisor = 2;
            phase = -1;
            break;
        case 2042:
            sprite = new SpriteSheet(250, 57, 57);
            frameDivisor = 4;
            frameOrder = new int[] { 0, 1, 2, 1 };
            yOffset = 10;
            break;
        case 2054:
            sprite = new SpriteSheet(LoadedImage.loadResource("/eff/n2.png"), 66, 15, 55);
            altSprite = new SpriteSheet(LoadedImage.loadResource("/eff/n3.png"), 67, 3, 25);
            // anchorX and anchorY are still 0 here, so this first burst sits around the origin
            // until the first render moves it onto the effect. Later bursts follow the position
            // last passed to render.
            spawnParticles();
            break;
        case 2057:
            break;
        case 2059:
            sprite = new SpriteSheet(401, 46, 21);
            phase = -1;
            break;
        case 2067:
            sprite = new SpriteSheet(425, 5);
            frameDivisor = 3;
            phase = -1;
            break;
        case 2070:
            sprite = new SpriteSheet(424, 3);
            frameDivisor = 3;
            phase = -1;
            break;
        case 1002:
            sprite = new SpriteSheet(110, 5, 5);
            if (GameCanvas.isLowGraphics()) {
                loopCount = 6;
            }

            for (int i = 0; i < loopCount; i++) {
                // Random start offsets, which the next lines copy into health and damage so update
                // can reset each particle to them.
                Sprite p = new Sprite(TrigMath.randomNonZero(22), 8 - TrigMath.randomBelow(18));
                p.frame = TrigMath.randomBelow(sprite.tileCount);
                p.health = p.x;
                p.damage = p.y;
                p.velocityX = 0;
                p.velocityY = -TrigMath.randomInRange(2, 4);
                p.lifetime = TrigMath.randomInRange(15, 20);
                particles.add(p);
            }
            break;
        case 1019:
        case 1020:
        case 1021:
        case 1022:
        case 1023:
            // Each of the five kinds uses its own fill colour for the squares drawn by render.
            if (kind == 1019) {
                tintColor = -7886265;
            } else if (kind == 1020) {
                tintColor = -4816733;
            } else if (kind == 1021) {
                tintColor = -1992897;
            } else if (kind == 1022) {
                tintColor = -9466447;
            } else if (kind == 1023) {
                tintColor = -4970203;
            }

            loopCount = 16;
            if (GameCanvas.isLowGraphics()) {
                loopCount = 8;
            }

            // Every particle made here falls within spawnLimit, so update recycles them rather
            // than removing them.
            spawnLimit = loopCount;

            for (int i = 0; i < loopCount; i++) {
                Sprite p = new Sprite();
                p.x = TrigMath.randomNonZero(15);
                p.y = 10 - TrigMath.randomBelow(40);
                // For these kinds scaleX is the side length of the square that render fills.
                p.scaleX = 1 + TrigMath.randomBelow(3);
                p.velocityY = -4;
                particles.add(p);
            }
            break;
        case 2053:
            // Six sheets, each drawn as one animation step: render draws tile 0 of the current
            // sheet and renderAfter draws tile 1.
            sprites = new SpriteSheet[] { new SpriteSheet(360, 32, 40), new SpriteSheet(361, 32, 40),
                    new SpriteSheet(362, 32, 40), new SpriteSheet(363, 32, 40), new SpriteSheet(364, 32, 40),
                    new SpriteSheet(365, 32, 40) };

            frameDivisor = 2;
            phase = -1;
            frameOrder = new int[] { 0, 1, 2, 3, 4, 5 };

            break;
        case 1010:
        case 1011:
        case 1012:
        case 1013:
        case 1014:
            // Drawn with drawIndexed, where each kind uses its own group of five indices chosen
            // through scaleX in initParticle.
            sprite = new SpriteSheet(176, 3, 25, 1);
            loopCount = 16;
            if (GameCanvas.isLowGraphics()) {
                loopCount = 8;
            }

            spawnLimit = loopCount;

            for (int i = 0; i < loopCount; i++) {
                Sprite p = new Sprite();
                initParticle(p);
                p.velocityY = -5;
                particles.add(p);
            }
            break;
        case 1003:
            // Only loads the sheet; its vertical offset comes from applyBodyOffset.
            sprite = new SpriteSheet(90, 26, 19);
        }

    }

    /**
     * Adds ten altSprite particles (scaleX 0) scattered around the anchor, each rising with a
     * random speed, frame and lifetime; update uses the same formula for its extra bursts.
     */
    private void spawnParticles() {
        for (int i = 0; i < 10; i++) {
            int spawnX = anchorX + TrigMath.randomNonZero(20);
            int spawnY = anchorY - TrigMath.randomBelow(30) + 10;
            Sprite p;
            (p = new Sprite(spawnX, spawnY)).velocityY = -2 - TrigMath.randomBelow(4);
            p.scaleX = 0;
            p.frame = TrigMath.randomBelow(altSprite.tileCount);
            p.lifetime = TrigMath.randomInRange(12, 20);
            particles.add(p);
        }
    }

    /**
     * Starts the countdown from the current frame time; until this runs, lastTime is 0 and update
     * measures from that.
     */
    public final void setDelay(int delay) {
        lastTime = GameCanvas.lastTimeMillis;
        this.delay = delay;
    }

    /**
     * For kinds 1003 and 2053 this raises the effect toward the middle of the entity's body; for
     * example, bodyHeight 40 gives -40/2+5 = -15. Kind 1002 goes back to 0 and other kinds keep
     * their offset.
     */
    public final void applyBodyOffset(Character2 entity) {
        switch (kind) {
        case 1002:
            yOffset = 0;
            break;
        case 1003:
            yOffset = -entity.bodyHeight / 2 + 5;
            break;
        case 2053:
            yOffset = -entity.bodyHeight / 2 + 5;
        }

    }

    /**
     * Draws at (x, y) plus each particle's or the effect's offset, except kind 2054, whose
     * particles hold screen coordinates.
     */
    public final void render(ScaledGraphics g, int x, int y) {
        switch (kind) {
        case 1002:
        case 2008:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p = (Sprite) particles.get(i);
                // Adding age to the start frame animates each particle; frame 3, age 6 and 5 tiles
                // give tile 4.
                sprite.drawTile((p.frame + p.age) % sprite.tileCount, x + p.x, y + p.y, 0, 3, g);
            }

            return;
        case 1003:
            sprite.drawTile(GameCanvas.frameCount / frameDivisor % sprite.tileCount, x, y + yOffset, 0, 3, g);
            break;
        case 1010:
        case 1011:
        case 1012:
        case 1013:
        case 1014:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p;
                // The index is the frame plus five times the group; kind 1012 (scaleX 3) with
                // frame 2 draws index 17.
                sprite.drawIndexed((p = ((Sprite) particles.get(i))).frame + 5 * p.scaleX, x + p.x, y + p.y,
                        0, 3, g);
            }

            return;
        case 1019:
        case 1020:
        case 1021:
        case 1022:
        case 1023:
            g.setColor(tintColor);

            for (int i = 0; i < particles.size(); i++) {
                Sprite p;
                g.fillRect(x + (p = (Sprite) particles.get(i)).x, y + p.y, p.scaleX, p.scaleX);
            }

            return;
        case 2010:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p;
                if ((p = (Sprite) particles.get(i)).scaleX == 0) {
                    sprite.drawTile((p.frame + p.age) % sprite.tileCount, x + p.x, y + p.y, 0, 3, g);
                } else {
                    altSprite.drawTile((p.frame + p.age) % altSprite.tileCount, x + p.x, y + p.y, 0, 3, g);
                }
            }

            return;
        case 2017: {
            // one extra slot in the cycle leaves a blank frame
            int frame;
            // With 4 tiles and frameDivisor 2, frameCount 9 gives 4 % 5 = 4, which is the blank
            // slot, so nothing is drawn.
            if ((frame = GameCanvas.frameCount / frameDivisor % (sprite.tileCount + 1)) < sprite.tileCount) {
                sprite.drawTile(frame, x, y + yOffset, 0, 33, g);
                return;
            }
            break;
        }
        case 2018:
            // Kinds 2018, 2020 and 2019 share a 24-tick cycle split into thirds and use tiles 0-1,
            // 2-3 and 4-5, so three such effects take turns; for example, frameCount 10 shows kind
            // 2020 with tile 2 + 10/3 % 2 = 3.
            if (GameCanvas.frameCount % 24 < 8) {
                sprite.drawTile(GameCanvas.frameCount / frameDivisor % 2, x, y + yOffset, 0, 3, g);
                return;
            }
            break;
        case 2019:
            if (GameCanvas.frameCount % 24 >= 16) {
                sprite.drawTile(4 + GameCanvas.frameCount / frameDivisor % 2, x, y + yOffset, 0, 3, g);
                return;
            }
            break;
        case 2020:
            if (GameCanvas.frameCount % 24 >= 8 && GameCanvas.frameCount % 24 < 16) {
                sprite.drawTile(2 + GameCanvas.frameCount / frameDivisor % 2, x, y + yOffset, 0, 3, g);
                return;
            }
            break;
        case 2028:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p = (Sprite) particles.get(i);
                if (sprite.getSprite() != null) {
                    // Draws only the first 10 rows of the particle's tile, taken from row p.frame
                    // of the sheet; renderAfter draws the rows below.
                    g.drawRegion(sprite.getSprite(), 0, p.frame * sprite.tileHeight, sprite.tileWidth, 10, 0,
                            x + p.x, y + p.y - 9 + 3, 33);
                }
            }

            return;
        case 2032:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p = (Sprite) particles.get(i);
                if (sprite.getSprite() != null) {
                    g.drawRegion(sprite.getSprite(), 0, p.frame * sprite.tileHeight, sprite.tileWidth, 8, 0,
                            x + p.x, y + p.y - 7 + 3, 33);
                }
            }

            return;
        case 2035:
        case 2067:
        case 2070:
            sprite.drawTile(GameCanvas.frameCount / frameDivisor % sprite.tileCount, x, y + yOffset, 0, 3, g);
            return;
        case 2042: {
            // frameCount 13 with frameDivisor 4 gives step 3 % 4 = 3, which draws tile
            // frameOrder[3] = 1.
            int orderIndex = GameCanvas.frameCount / frameDivisor % frameOrder.length;
            sprite.drawTile(frameOrder[orderIndex], x, y + yOffset, 0, 33, g);
            return;
        }
        case 2053: {
            int orderIndex = GameCanvas.frameCount / frameDivisor % frameOrder.length;
            sprites[frameOrder[orderIndex]].drawTile(0, x, y + yOffset, 0, 3, g);
            return;
        }
        case 2054:
            // The constructor burst was made around (0, 0), so on the first render its particles
            // are moved to the draw position once; after that no x or y is added.
            for (int i = 0; !anchored && i < particles.size(); i++) {
                ((Sprite) particles.get(i)).x += x;
                ((Sprite) particles.get(i)).y += y;
            }
            anchored = true;
            for (int i = 0; i < particles.size(); i++) {
                Sprite p;
                if ((p = (Sprite) particles.get(i)).scaleX == 1) {
                    // scaleX 1 particles come from the first sheet and scaleX 0 from the second;
                    // dividing age by 2 advances the tiles at half rate.
                    sprite.drawIndexed(p.age / 2 % sprite.tileCount, p.x, p.y, 0, 33, g);
                } else if (p.scaleX == 0) {
                    altSprite.drawIndexed((p.frame + p.age / 2) % altSprite.tileCount, p.x, p.y, 0, 3, g);
                }
            }

            // Records the draw position so particles spawned later by update start in screen
            // coordinates.
            anchorX = x;
            anchorY = y;
            return;
        case 2059:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p = (Sprite) particles.get(i);
                if (sprite.getSprite() != null) {
                    // Same split as kind 2028, but the upper part is drawn 6 above the particle.
                    g.drawRegion(sprite.getSprite(), 0, p.frame * sprite.tileHeight, sprite.tileWidth, 10, 0,
                            x + p.x, y + p.y - 6, 33);
                }
            }
        }

    }

    /**
     * Second drawing pass for the split kinds; it must use the same frame and position as the
     * render call before it so the two parts line up.
     */
    public final void renderAfter(ScaledGraphics g, int x, int y) {
        switch (kind) {
        case 2028:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p = (Sprite) particles.get(i);
                if (sprite.getSprite() != null) {
                    // The rows from 10 down, nine of them, so together with render's 10 rows the
                    // tile is drawn once.
                    g.drawRegion(sprite.getSprite(), 0, p.frame * sprite.tileHeight + 10, sprite.tileWidth, 9, 0,
                            x + p.x, y + p.y + 3, 33);
                }
            }

            return;
        case 2032:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p = (Sprite) particles.get(i);
                if (sprite.getSprite() != null) {
                    g.drawRegion(sprite.getSprite(), 0, p.frame * sprite.tileHeight + 8, sprite.tileWidth, 7, 0,
                            x + p.x, y + p.y + 3, 33);
                }
            }

            return;
        case 2053: {
            int orderIndex = GameCanvas.frameCount / frameDivisor % frameOrder.length;
            // Uses the same step calculation as render, so in a given frame both tiles come from
            // the same sheet.
            sprites[frameOrder[orderIndex]].drawTile(1, x, y + yOffset, 0, 3, g);
            return;
        }
        case 2059:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p = (Sprite) particles.get(i);
                if (sprite.getSprite() != null) {
                    g.drawRegion(sprite.getSprite(), 0, p.frame * sprite.tileHeight + 10, sprite.tileWidth, 11, 0,
                            x + p.x, y + p.y + 5, 33);
                }
            }
        }

    }

    /**
     * Advances particles or animation state by one tick for the current kind, then checks the
     * timer for every kind.
     */
    public final void update() {
        switch (kind) {
        case 1002:
        case 2008:
        case 2010:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p;
                (p = (Sprite) particles.get(i)).step();
                // Once step has brought age to the lifetime, the particle returns to its home
                // position in health and damage, so these effects loop until finished.
                if (p.age >= p.lifetime) {
                    p.age = 0;
                    p.x = p.health;
                    p.y = p.damage;
                }
            }
            break;
        case 1010:
        case 1011:
        case 1012:
        case 1013:
        case 1014:
            for (int i = 0; i < particles.size(); i++) {
                Sprite p = (Sprite) particles.get(i);
                p.x += p.velocityX;
                p.y += p.velocityY;
                // A particle that passes y -90 is recycled with new random values by initParticle,
                // or dropped if its index is beyond spawnLimit; the loop index steps back after a
                // removal so no particle is skipped.
                if (p.y <= -90) {
                    if (i >= spawnLimit) {
                        particles.removeAt(i);
                        --i;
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
            for (int i = 0; i < particles.size(); i++) {
                Sprite p = (Sprite) particles.get(i);
                p.x += p.velocityX;
                p.y += p.velocityY;
                // Same recycling as kinds 1010 to 1014, with a -70 limit and new random position
                // and square size.
                if (p.y <= -70) {
                    if (i >= spawnLimit) {
                        particles.removeAt(i);
                        --i;
                    } else {
                        p.x = TrigMath.randomNonZero(15);
                        p.y = 10 - TrigMath.randomBelow(40);
                        p.scaleX = 1 + TrigMath.randomBelow(3);
                    }
                }
            }
            break;
        case 2017:
            // While the animation sits in its blank slot, each update flips phase between -1 and
            // 0.
            if (GameCanvas.frameCount / frameDivisor % (sprite.tileCount + 1) == sprite.tileCount) {
                if (phase != -1) {
                    phase = -1;
                    break;
                }

                phase = 0;
            }
            break;
        case 2028:
        case 2032: {
            // Particles with scaleX 1 age here without moving and are removed at the end of their
            // life.
            ++tick;

            for (int i = 0; i < particles.size(); i++) {
                Sprite p;
                if ((p = (Sprite) particles.get(i)).scaleX == 1) {
                    ++p.age;
                    if (p.age >= p.lifetime) {
                        particles.remove(p);
                        --i;
                    }
                }
            }

            Sprite p;
            // On each even tick of a 12-tick cycle, one particle is added higher up with a shorter
            // lifetime: y goes 4, -2, -8, -14, -20, -26 and lifetime goes 8 down to 3.
            if (tick % 12 == 0) {
                (p = new Sprite()).y = 4;
                p.frame = 0;
                p.scaleX = 1;
                p.lifetime = 8;
                particles.add(p);
            } else if (tick % 12 == 2) {
                (p = new Sprite()).y = -2;
                p.frame = 0;
                p.scaleX = 1;
                p.lifetime = 7;
                particles.add(p);
            } else if (tick % 12 == 4) {
                (p = new Sprite()).y = -8;
                p.frame = 1;
                p.scaleX = 1;
                p.lifetime = 6;
                particles.add(p);
            } else if (tick % 12 == 6) {
                (p = new Sprite()).y = -14;
                p.frame = 2;
                p.scaleX = 1;
                p.lifetime = 5;
                particles.add(p);
            } else if (tick % 12 == 8) {
                (p = new Sprite()).y = -20;
                p.frame = 3;
                p.scaleX = 1;
                p.lifetime = 4;
                particles.add(p);
            } else if (tick % 12 == 10) {
                (p = new Sprite()).y = -26;
                p.frame = 3;
                p.scaleX = 1;
                p.lifetime = 3;
                particles.add(p);
            }
            break;
        }
        case 2054: {
            ++tick;
            // Adds a burst of ten particles every fifth frameCount, around the anchor position.
            if (GameCanvas.frameCount % 5 == 0) {
                this.spawnParticles();
            }

            // render resets anchorX to the draw position each time, so this drift only moves
            // spawns made within this update.
            anchorX += velocityX;
            // On tick 6 a single scaleX 1 particle appears at the anchor and is drawn from the
            // first sheet.
            if (tick == 6) {
                Sprite p;
                (p = new Sprite(anchorX, anchorY)).velocityY = 0;
                p.scaleX = 1;
                p.frame = 0;
                p.lifetime = 10;
                particles.add(p);
            }

            // From tick 8 the drift is -25 per update.
            if (tick == 8) {
                velocityX = -25;
            }

            for (int i = 0; i < particles.size(); i++) {
                Sprite p;
                (p = (Sprite) particles.get(i)).step();
                // scaleX 1 particles take velocityX as their velocityY after stepping, so the new
                // value applies from the next step.
                if (p.scaleX == 1) {
                    p.velocityY = velocityX;
                }

                if (p.age >= p.lifetime) {
                    particles.remove(p);
                    --i;
                }
            }

            // Ticks 2, 5 and 8 each add four more altSprite particles around the anchor.
            if (tick < 10 && tick % 3 == 2) {
                for (int n = 0; n < 4; n++) {
                    int spawnX = anchorX + TrigMath.randomNonZero(20);
                    int spawnY = anchorY - TrigMath.randomBelow(30) + 10;
                    Sprite p;
                    (p = new Sprite(spawnX, spawnY)).velocityY = -2 - TrigMath.randomBelow(4);
                    p.scaleX = 0;
                    p.frame = TrigMath.randomBelow(altSprite.tileCount);
                    p.lifetime = TrigMath.randomInRange(12, 20);
                    particles.add(p);
                }
            }
            break;
        }
        // Same schedule as kinds 2028 and 2032, but every new particle starts at y 4.
        case 2059: {
            ++tick;

            for (int i = 0; i < particles.size(); i++) {
                Sprite p;
                if ((p = (Sprite) particles.get(i)).scaleX == 1) {
                    ++p.age;
                    if (p.age >= p.lifetime) {
                        particles.remove(p);
                        --i;
                    }
                }
            }

            Sprite p;
            if (tick % 12 == 0) {
                (p = new Sprite()).y = 4;
                p.frame = 0;
                p.scaleX = 1;
                p.lifetime = 8;
                particles.add(p);
            } else if (tick % 12 == 2) {
                (p = new Sprite()).y = 4;
                p.frame = 0;
                p.scaleX = 1;
                p.lifetime = 7;
                particles.add(p);
            } else if (tick % 12 == 4) {
                (p = new Sprite()).y = 4;
                p.frame = 1;
                p.scaleX = 1;
                p.lifetime = 6;
                particles.add(p);
            } else if (tick % 12 == 6) {
                (p = new Sprite()).y = 4;
                p.frame = 2;
                p.scaleX = 1;
                p.lifetime = 5;
                particles.add(p);
            } else if (tick % 12 == 8) {
                (p = new Sprite()).y = 4;
                p.frame = 3;
                p.scaleX = 1;
                p.lifetime = 4;
                particles.add(p);
            } else if (tick % 12 == 10) {
                (p = new Sprite()).y = 4;
                p.frame = 3;
                p.scaleX = 1;
                p.lifetime = 3;
                particles.add(p);
            }
        }
        }

        // the effect ends once its delay has elapsed
        if (GameCanvas.lastTimeMillis - lastTime > delay) {
            finished = true;
        }

    }

    /**
     * Randomizes the frame and start offset, then sets scaleX to the kind's group for drawIndexed:
     * 1010 gives 0, 1011 gives 1, 1013 gives 2, 1012 gives 3 and 1014 gives 4.
     */
    private Sprite initParticle(Sprite p) {
        p.frame = TrigMath.randomBelow(5);
        p.x = TrigMath.randomNonZero(15);
        p.y = 10 - TrigMath.randomBelow(40);
        if (kind == 1010) {
            p.scaleX = 0;
        } else if (kind == 1011) {
            p.scaleX = 1;
        } else if (kind == 1012) {
            p.scaleX = 3;
        } else if (kind == 1013) {
            p.scaleX = 2;
        } else if (kind == 1014) {
            p.scaleX = 4;
        }

        return p;
    }
}
