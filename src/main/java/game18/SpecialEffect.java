/*
 * Runs one visual effect chosen by a numeric type code. The constructor picks sprite sheets,
 * timing and a starting set of particles, update moves, ages, recycles or adds particles on each
 * tick, and draw and drawOverlay paint them at a screen position given by the caller. Particles
 * are MovingEntity objects whose fields are reused in different ways by each type. Most animation
 * frames come from the shared MainCanvas.tickCounter divided by timeDivisor. Expiry is based on
 * time: setDuration records the start from MainCanvas.lastTickMillis, and update sets expired once
 * more than duration milliseconds have passed.
 */
package game18;

public final class SpecialEffect
{
    /**
     * Type code read by every switch in the class; a code with no case in a method does nothing
     * there.
     */
    public short effectType;
    public short subType;
    /**
     * Set to -1 in the constructor for several types, and toggled between 0 and -1 by type 2017 in
     * update; nothing in this class reads it.
     */
    public byte state;
    /**
     * Lifetime in milliseconds, measured from startTime.
     */
    public int duration;
    /**
     * Vertical shift added to y by the frame-cycling draw cases; set per type in the constructor
     * or from an actor's height in applyActorOffset.
     */
    private int offsetY;
    private int color;
    private int tick;
    /**
     * Particle count that types 1010-1014 and 1019-1023 keep alive: a particle at an index below
     * it is respawned when it passes the top limit, and one at or above it is removed.
     */
    private int maxCount = 0;
    /**
     * Value of MainCanvas.lastTickMillis when setDuration was called; it is 0 until then.
     */
    private long startTime;
    /**
     * Ticks of MainCanvas.tickCounter per animation step; the constructor sets it to 6 and some
     * types lower it.
     */
    private byte timeDivisor = 1;
    /**
     * For types 2010 and 2054, each particle's spriteX decides whether this sheet or
     * secondarySprites draws it.
     */
    private FrameSequence sprites;
    private FrameSequence secondarySprites;
    /**
     * Used only by type 2053: six sheets, played in the order given by frameIndices.
     */
    private FrameSequence[] spriteArray;
    public boolean expired = false;
    public boolean paused = false;
    public ObjectList extraList = new ObjectList((byte) 0);
    /**
     * Working set for the particle-based types. The MovingEntity fields are reused per type:
     * hitWidth and hitHeight as a respawn point, spriteY as a lifespan in ticks, spriteX as a
     * sheet selector, frame block or dot size, and life as a start frame or sprite row.
     */
    private ObjectList particles = new ObjectList((byte) 0);

    public short originX;
    public short originY;
    public short originZ;
    /**
     * Sequence of frame numbers (sheet numbers for 2053) stepped through by tickCounter /
     * timeDivisor.
     */
    private int[] frameIndices;
    /**
     * Screen position passed to the last draw of type 2054; update spawns new sparks and the bolt
     * around it.
     */
    private int anchorX;
    private int anchorY;
    /**
     * Added to anchorX on each 2054 update and copied into the bolt's velY; 0 until the eighth
     * update, then -25.
     */
    private int speedX;
    /**
     * Whether the first draw has already shifted the type 2054 particles from local to screen
     * coordinates.
     */
    private boolean anchored;

    
    /**
     * Picks sheets and timing for the given type and builds its starting particles. Where a case
     * checks MainCanvas.isLowGraphic, the particle count is halved, for example from 16 to 8.
     */
    public SpecialEffect(short type)
    {
        this.effectType = type;
        this.state = 0;
        this.timeDivisor = 6;
        // Default particle count, used only by type 1002.
        int count = 12;
        switch (this.effectType)
        {
            // Type 1002: each particle gets a random start frame in life and a lifespan of
            // randomInRange(15, 20) ticks in spriteY. Its spawn point is saved in hitWidth and
            // hitHeight so update can send it back there.
            case 1002:
                this.sprites = new FrameSequence(110, 5, 5);

                if(MainCanvas.isLowGraphic())
                {
                    count = 6;
                }

                for(int i = 0; i < count; ++i)
                {
                    MovingEntity particle;
                    (particle = new MovingEntity(Trig.randomNonZero(22), 8 - Trig.randomBelow(18))).life = Trig.randomBelow(this.sprites.frameCount);
                    particle.hitWidth = particle.posX;
                    particle.hitHeight = particle.posY;
                    particle.velX = 0;
                    particle.velY = -Trig.randomInRange(2, 4);
                    particle.spriteY = Trig.randomInRange(15, 20);
                    this.particles.add(particle);
                }

                break;
            case 1003:
                this.sprites = new FrameSequence(90, 26, 19);
                break;
            // Types 1010-1014 share one sheet; initParticle gives each type its own block of five
            // frames through spriteX.
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                this.sprites = new FrameSequence(176, 3, 25, 1);
                int spawnCount = 16;

                if(MainCanvas.isLowGraphic())
                {
                    spawnCount = 8;
                }

                this.maxCount = spawnCount;
                for(int i = 0; i < spawnCount; ++i)
                {
                    MovingEntity particle = new MovingEntity();
                    this.initParticle(particle);
                    // initParticle never changes velY, so this speed of -5 per update survives
                    // every respawn in update.
                    particle.velY = -5;
                    this.particles.add(particle);
                }
                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                // dot colour depends on the effect type
                if(type == 1019) {this.color = -7886265;}
                else if(type == 1020) {this.color = -4816733;}
                else if(type == 1021) {this.color = -1992897;}
                else if(type == 1022) {this.color = -9466447;}
                else if(type == 1023) {this.color = -4970203;}
                
                int dotCount = 16;
                if(MainCanvas.isLowGraphic())
                {
                    dotCount = 8;
                }

                this.maxCount = dotCount;
                for(int i = 0; i < dotCount; ++i)
                {
                    MovingEntity particle;
                    (particle = new MovingEntity()).posX = Trig.randomNonZero(15);
                    particle.posY = 10 - Trig.randomBelow(40);
                    // Types 1019-1023 draw plain squares instead of sprites, and spriteX is reused
                    // as the side length of each square.
                    particle.spriteX = 1 + Trig.randomBelow(3);
                    particle.velY = -4;
                    this.particles.add(particle);
                }
                break;
            // Type 2008 runs two opposing streams arranged in columns.
            case 2008:
                this.sprites = new FrameSequence(105, 5, 5);

                int logoCount = 16;

                if(MainCanvas.isLowGraphic())
                {
                    logoCount = 8;
                }

                for(int i = 0; i < logoCount; ++i)
                {
                    MovingEntity particle = new MovingEntity();
                    particle.life = Trig.randomBelow(4);
                    // (i % 8 + 1) / 2 << 3 places particles in pairs of columns: for i = 0..7,
                    // posX runs -16, -8, -8, 0, 0, 8, 8, 16. In each pair, the even particle
                    // starts at 0 with velY -3 and the odd one starts at -50 with velY 3.
                    particle.posX = -16 + ((i % 8 + 1) / 2 << 3);
                    particle.posY = 0;

                    if(i % 2 == 1)
                    {
                        particle.posY = -50;
                    }

                    particle.hitWidth = particle.posX;
                    particle.hitHeight = particle.posY;
                    particle.velX = 0;

                    if(i % 2 == 1)
                    {
                        particle.velY = 3;
                    }
                    else
                    {
                        particle.velY = -3;
                    }

                    particle.spriteY = 20;

                    // The second eight repeat the columns but start at -25, with ticks already at
                    // 10, half of the 20-tick lifespan, so they run out of step with the first
                    // eight. hitHeight was saved above, so on reset they return to 0 or -50, not
                    // -25.
                    if(i >= 8)
                    {
                        particle.posY = -25;
                        particle.ticks = particle.spriteY / 2;
                    }

                    this.particles.add(particle);
                }
                break;
            // Type 2010 pairs particles from two sheets moving in opposite directions.
            case 2010:
                this.sprites = new FrameSequence(105, 5, 5);
                this.secondarySprites = new FrameSequence(110, 5, 5);
                int pairCount = 16;

                if(MainCanvas.isLowGraphic())
                {
                    pairCount = 8;
                }

                for(int i = 0; i < pairCount; ++i)
                {
                    MovingEntity particle = new MovingEntity();
                    // i / 2 makes consecutive indices share a column: posX is -16 for i = 0 and 1,
                    // -8 for i = 2 to 5, 0 for 6 to 9, 8 for 10 to 13 and 16 for 14 and 15.
                    particle.posX = -16 + ((i / 2 + 1) / 2 << 3);
                    particle.posY = 0;

                    // Odd particles use secondarySprites and start at -50 with velY 5; even ones
                    // use sprites and start at 0 with velY -5. spriteX records which sheet draw
                    // should use, and life is a random start frame within that sheet.
                    if(i % 2 == 1)
                    {
                        particle.spriteX = 1;
                        particle.posY = -50;
                        particle.life = Trig.randomBelow(this.secondarySprites.frameCount);
                    }
                    else
                    {
                        particle.spriteX = 0;
                        particle.life = Trig.randomBelow(this.sprites.frameCount);
                    }

                    particle.hitWidth = particle.posX;
                    particle.hitHeight = particle.posY;
                    particle.velX = 0;

                    if(i % 2 == 1)
                    {
                        particle.velY = 5;
                    }
                    else
                    {
                        particle.velY = -5;
                    }

                    particle.spriteY = 10;
                    this.particles.add(particle);
                }

                break;
            // Type 2017 shows its sheet, then one blank step per cycle, and update toggles state
            // at each blank step.
            case 2017:
                this.timeDivisor = 2;
                this.offsetY = 5;
                this.sprites = new FrameSequence(180, 32, 63);

                break;
            // Types 2018-2020 share one sheet; draw gives each type its own third of a 24-tick
            // cycle and its own pair of frames.
            case 2018:
            case 2019:
            case 2020:
                this.state = -1;
                this.timeDivisor = 3;
                this.sprites = new FrameSequence(203, 33, 24);

                break;
            // Types 2028, 2032 and 2059 start with no particles; update adds the rings they draw.
            case 2028:
                this.sprites = new FrameSequence(249, 42, 19);
                this.state = -1;
                break;
            case 2032:
                this.sprites = new FrameSequence(248, 40, 15);
                this.state = -1;
                break;
            case 2035:
                this.sprites = new FrameSequence(308, 43, 30);
                this.timeDivisor = 2;
                this.state = -1;
                break;
            // Type 2042 plays frames 0, 1, 2, 1, so the animation steps back through frame 1
            // instead of jumping from 2 to 0.
            case 2042:
                this.sprites = new FrameSequence(250, 57, 57);
                this.timeDivisor = 4;
                this.frameIndices = new int[]{0, 1, 2, 1};
                this.offsetY = 10;
                break;
            // Type 2053 cycles through six sheets, drawing frame 0 of the current sheet in draw
            // and frame 1 in drawOverlay.
            case 2053:
                this.spriteArray = new FrameSequence[]{new FrameSequence(360, 32, 40), new FrameSequence(361, 32, 40), new FrameSequence(362, 32, 40), new FrameSequence(363, 32, 40), new FrameSequence(364, 32, 40), new FrameSequence(365, 32, 40)};
                this.timeDivisor = 2;
                this.state = -1;
                this.frameIndices = new int[]{0, 1, 2, 3, 4, 5};
                break;
            // Type 2054 draws the bolt from sprites and the sparks from secondarySprites.
            case 2054:
                this.sprites = new FrameSequence(ScalableImage.loadResource("/eff/n2.png"), 66, 15, 55);
                this.secondarySprites = new FrameSequence(ScalableImage.loadResource("/eff/n3.png"), 67, 3, 25);
                // anchorX and anchorY are still 0 here, so this first batch is placed around the
                // origin; the first draw moves it onto the effect.
                this.spawnParticles();
                break;
            // Type 2057 has no case in draw, drawOverlay or update, so it shows nothing and only
            // runs down its duration.
            case 2057:
                break;
            case 2059:
                this.sprites = new FrameSequence(401, 46, 21);
                this.state = -1;
                break;
            // Types 2067 and 2070 cycle through every frame of their sheet, one step per 3 ticks.
            case 2067:
                this.sprites = new FrameSequence(425, 5);
                this.timeDivisor = 3;
                this.state = -1;
                break;
            case 2070:
                this.sprites = new FrameSequence(424, 3);
                this.timeDivisor = 3;
                this.state = -1;
                break;
        }
    }

    /**
     * Adds ten sparks around anchorX and anchorY. Each is marked for secondarySprites by spriteX
     * 0, starts at a random frame, and is removed by update once its ticks reach spriteY,
     * randomInRange(12, 20). secondarySprites must already be set; only the 2010 and 2054 cases
     * set it.
     */
    private void spawnParticles()
    {
        int i;

        for(i = 0;
                i < 10;
                ++i)
        {
            MovingEntity particle;

            (particle = new MovingEntity(this.anchorX + Trig.randomNonZero(20), this.anchorY - Trig.randomBelow(30) + 10)).velY = -(2 + Trig.randomBelow(4));
            particle.spriteX = 0;
            particle.life = Trig.randomBelow(this.secondarySprites.frameCount);
            particle.spriteY = Trig.randomInRange(12, 20);
            this.particles.add(particle);
        }
    }

    /**
     * Restarts the expiry clock: update compares MainCanvas.lastTickMillis - startTime with this
     * duration.
     */
    public final void setDuration(int durationMillis)
    {
        this.startTime = MainCanvas.lastTickMillis;
        this.duration = durationMillis;
    }

    /**
     * Only types 1002, 1003 and 2053 react. Types 1003 and 2053 set offsetY to minus half the
     * actor's height plus 5, so an actor 40 high gives -15.
     */
    public final void applyActorOffset(Actor actor)
    {
        switch (this.effectType)
        {
            case 1002:
                this.offsetY = 0;
                break;
            case 1003:
                this.offsetY = -actor.height / 2 + 5;

                break;
            case 2053:
                this.offsetY = -actor.height / 2 + 5;

                break;
        }
    }

    /**
     * Paints the base layer at screen position x, y. Most cases add x and y to each particle's
     * local offset, but type 2054 keeps its particles in screen coordinates.
     */
    public final void draw(Canvas2D canvas, int x, int y)
    {

        switch (this.effectType)
        {
            case 1002:
            case 2008:

                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    // life shifts each particle's animation phase: life 3, ticks 4 and a 5-frame
                    // sheet give frame (3 + 4) % 5 = 2.
                    this.sprites.drawFrame((particle.life + particle.ticks) % this.sprites.frameCount, x + particle.posX, y + particle.posY, 0, 3, canvas);
                }

                break;
            case 1003:
                // The frame follows the shared counter: with timeDivisor 6, tickCounter 40 gives
                // step 6, and the frame is 6 % frameCount.
                this.sprites.drawFrame((MainCanvas.tickCounter / this.timeDivisor) % this.sprites.frameCount, x, y + this.offsetY, 0, 3, canvas);

                break;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    // life picks one of five frames and spriteX picks the block, so type 1012
                    // (spriteX 3) with life 2 draws index 17.
                    this.sprites.drawIndexed(particle.life + particle.spriteX * 5, x + particle.posX, y + particle.posY, 0, 3, canvas);
                }
                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                canvas.setColor(this.color);
                
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    canvas.fillRect(x + particle.posX, y + particle.posY, particle.spriteX, particle.spriteX);
                }
                break;
            case 2010:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle;

                    // spriteX chooses the sheet, matching the split made in the constructor.
                    if((particle = (MovingEntity) this.particles.get(i)).spriteX == 0)
                    {
                        this.sprites.drawFrame((particle.life + particle.ticks) % this.sprites.frameCount, x + particle.posX, y + particle.posY, 0, 3, canvas);
                    }
                    else
                    {
                        this.secondarySprites.drawFrame((particle.life + particle.ticks) % this.secondarySprites.frameCount, x + particle.posX, y + particle.posY, 0, 3, canvas);
                    }
                }

                break;
            case 2017:
                // With a 4-frame sheet and timeDivisor 2, tickCounter 16 gives 8 % 5 = 3, which is
                // drawn, and tickCounter 18 gives 9 % 5 = 4, the blank step.
                int frame;

                // one extra step in the cycle leaves the effect blank
                if((frame = (MainCanvas.tickCounter / this.timeDivisor) % (this.sprites.frameCount + 1)) < this.sprites.frameCount)
                {
                    this.sprites.drawFrame(frame, x, y + this.offsetY, 0, 33, canvas);
                }
                break;
            case 2018:
                // Within each 24-tick cycle, 2018 shows on ticks 0-7, 2020 on ticks 8-15 and 2019
                // on ticks 16-23. Each switches between its two frames (0-1, 2-3 and 4-5) every
                // timeDivisor ticks, which is 3.
                if(MainCanvas.tickCounter % 24 < 8)
                {
                    this.sprites.drawFrame((MainCanvas.tickCounter / this.timeDivisor) % 2, x, y + this.offsetY, 0, 3, canvas);
                }
                break;
            case 2019:
                if(MainCanvas.tickCounter % 24 >= 16)
                {
                    this.sprites.drawFrame(4 + (MainCanvas.tickCounter / this.timeDivisor) % 2, x, y + this.offsetY, 0, 3, canvas);
                }
                break;
            case 2020:
                if(MainCanvas.tickCounter % 24 >= 8 && MainCanvas.tickCounter % 24 < 16)
                {
                    this.sprites.drawFrame(2 + (MainCanvas.tickCounter / this.timeDivisor) % 2, x, y + this.offsetY, 0, 3, canvas);
                }
                break;
            // Draws the top 10 rows of the frame row chosen by life, and drawOverlay adds the next
            // 9. If anchor 33 is bottom-centre as in LCDUI, this part ends at posY - 6, and the
            // 9-row overlay part ending at posY + 3 starts there, so the two halves meet.
            case 2028:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    if(this.sprites.getSource() != null)
                    {
                        canvas.drawRegion(this.sprites.getSource(), 0, particle.life * this.sprites.frameHeight, this.sprites.frameWidth, 10, 0, x + particle.posX, y + particle.posY - 9 + 3, 33);
                    }
                }
                break;
            // The same split with 8 and 7 rows: the top part ends at posY - 4, where the 7-row
            // overlay part ending at posY + 3 begins.
            case 2032:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    if(this.sprites.getSource() != null)
                    {
                        canvas.drawRegion(this.sprites.getSource(), 0, particle.life * this.sprites.frameHeight, this.sprites.frameWidth, 8, 0, x + particle.posX, y + particle.posY - 7 + 3, 33);
                    }
                }
                break;
            case 2035:
            case 2067:
            case 2070:
                this.sprites.drawFrame((MainCanvas.tickCounter / this.timeDivisor) % this.sprites.frameCount, x, y + this.offsetY, 0, 3, canvas);
                break;
            case 2042:
                // frameIndices maps the step to a frame: tickCounter 13 with timeDivisor 4 is step
                // 3, which draws frame 1.
                int step = (MainCanvas.tickCounter / this.timeDivisor) % this.frameIndices.length;
                this.sprites.drawFrame(this.frameIndices[step], x, y + this.offsetY, 0, 33, canvas);

                break;
            case 2053:
                int index = (MainCanvas.tickCounter / this.timeDivisor) % this.frameIndices.length;
                // The step selects a whole sheet, and only its frame 0 is drawn here.
                this.spriteArray[this.frameIndices[index]].drawFrame(0, x, y + this.offsetY, 0, 3, canvas);

                break;
            case 2054:
                // On the first call, the particles spawned around the origin are moved by x, y
                // into screen coordinates; anchored stops this from happening again.
                for(int i = 0; !this.anchored && i < this.particles.size(); ++i)
                {
                    ((MovingEntity) this.particles.get(i)).posX += x;
                    ((MovingEntity) this.particles.get(i)).posY += y;
                }
                this.anchored = true;
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle;

                    // Bolts (spriteX 1) advance one frame every two ticks from frame 0, and sparks
                    // (spriteX 0) do the same from their random start frame.
                    if((particle = (MovingEntity) this.particles.get(i)).spriteX == 1)
                    {
                        this.sprites.drawIndexed((particle.ticks / 2) % this.sprites.frameCount, particle.posX, particle.posY, 0, 33, canvas);
                    }
                    else if(particle.spriteX == 0)
                    {
                        this.secondarySprites.drawIndexed((particle.life + particle.ticks / 2) % this.secondarySprites.frameCount, particle.posX, particle.posY, 0, 3, canvas);
                    }
                }

                // Saved so that update spawns new sparks and the bolt at the effect's current
                // screen position.
                this.anchorX = x;
                this.anchorY = y;

                break;
            case 2059:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    if(this.sprites.getSource() != null)
                    {
                        // The same split with 10 and 11 rows: the top part ends at posY - 6, and
                        // the 11-row overlay part ending at posY + 5 starts there.
                        canvas.drawRegion(this.sprites.getSource(), 0, particle.life * this.sprites.frameHeight, this.sprites.frameWidth, 10, 0, x + particle.posX, y + particle.posY - 11 + 5, 33);
                    }
                }
                break;
        }

    }

    /**
     * Paints a second layer for types 2028, 2032, 2053 and 2059, using the same x, y and particles
     * as draw; other types draw nothing here.
     */
    public final void drawOverlay(Canvas2D canvas, int x, int y)
    {

        switch (this.effectType)
        {
            case 2028:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    if(this.sprites.getSource() != null)
                    {
                        // Skips the 10 rows painted by draw and paints the next 9 of the same
                        // frame row.
                        canvas.drawRegion(this.sprites.getSource(), 0, particle.life * this.sprites.frameHeight + 10, this.sprites.frameWidth, 9, 0, x + particle.posX, y + particle.posY + 3, 33);
                    }
                }
                break;
            case 2032:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    if(this.sprites.getSource() != null)
                    {
                        canvas.drawRegion(this.sprites.getSource(), 0, particle.life * this.sprites.frameHeight + 8, this.sprites.frameWidth, 7, 0, x + particle.posX, y + particle.posY + 3, 33);
                    }
                }
                break;
            case 2053:
                int index = (MainCanvas.tickCounter / this.timeDivisor) % this.frameIndices.length;
                // The same sheet as in draw is chosen, but its frame 1 is drawn.
                this.spriteArray[this.frameIndices[index]].drawFrame(1, x, y + this.offsetY, 0, 3, canvas);

                break;
            case 2059:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    if(this.sprites.getSource() != null)
                    {
                        canvas.drawRegion(this.sprites.getSource(), 0, particle.life * this.sprites.frameHeight + 10, this.sprites.frameWidth, 11, 0, x + particle.posX, y + particle.posY + 5, 33);
                    }
                }
                break;
        }

    }

    /**
     * Advances one tick. Depending on the type, it moves, ages, recycles or removes particles, or
     * spawns new ones. It then checks expiry for every type.
     */
    public final void update()
    {

        switch (this.effectType)
        {
            case 1002:
            case 2008:
            case 2010:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle;
                    (particle = (MovingEntity) this.particles.get(i)).advance();

                    // Once a particle has lived spriteY ticks, it restarts from its saved spawn
                    // point, so the stream loops for as long as the effect lives.
                    if(particle.ticks >= particle.spriteY)
                    {
                        particle.ticks = 0;
                        particle.posX = particle.hitWidth;
                        particle.posY = particle.hitHeight;
                    }
                }

                break;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    particle.posX += particle.velX;
                    particle.posY += particle.velY;

                    // A particle that reaches -90 is respawned by initParticle, unless its index
                    // is at or beyond maxCount.
                    if(particle.posY <= -90)
                    {
                        if(i >= this.maxCount)
                        {
                            // i-- makes the loop visit the element that moves into this index.
                            this.particles.removeAt(i--);
                        }
                        else
                        {
                            this.initParticle(particle);
                        }
                    }
                }

                break;
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle = (MovingEntity) this.particles.get(i);
                    particle.posX += particle.velX;
                    particle.posY += particle.velY;

                    // Dots respawn at -70 with a new position and size; velY stays -4.
                    if(particle.posY <= -70)
                    {
                        if(i >= this.maxCount)
                        {
                            this.particles.removeAt(i--);
                        }
                        else
                        {
                            particle.posX = Trig.randomNonZero(15);
                            particle.posY = 10 - Trig.randomBelow(40);
                            particle.spriteX = 1 + Trig.randomBelow(3);
                        }
                    }
                }
                break;
            case 2017:
                // The blank step lasts timeDivisor consecutive counter values, and state flips only
                // on the first update within it.
                if((MainCanvas.tickCounter / this.timeDivisor) % (this.sprites.frameCount + 1) == this.sprites.frameCount
                        && MainCanvas.tickCounter % this.timeDivisor == 0)
                {
                    if(this.state != -1)
                    {
                        this.state = -1;
                    }
                    else
                    {
                        this.state = 0;
                    }
                }
                break;
            // Rings: tick is incremented before the checks, so the first ring appears at tick 2.
            // Each 12-tick cycle adds six rings at even ticks, at posY 4, -2, -8, -14, -20 and
            // -26, with sprite rows 0, 0, 1, 2, 3, 3 and lifespans from 8 down to 3.
            case 2028:
            case 2032:
                this.tick++;

                // Ageing runs before spawning, so a ring added in this update is not aged until
                // the next one.
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle;
                    if((particle = (MovingEntity) this.particles.get(i)).spriteX == 1)
                    {
                        particle.ticks++;
                        if(particle.ticks >= particle.spriteY)
                        {
                            // Removing by object plus i-- keeps the index on the next particle.
                            this.particles.remove(particle);
                            i--;
                        }
                    }
                }
                
                
                if(this.tick % 12 == 0)
                {
                    MovingEntity ring;

                    (ring = new MovingEntity()).posY = 4;
                    ring.life = 0;
                    ring.spriteX = 1;
                    ring.spriteY = 8;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 2)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = -2;
                    ring.life = 0;
                    ring.spriteX = 1;
                    ring.spriteY = 7;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 4)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = -8;
                    ring.life = 1;
                    ring.spriteX = 1;
                    ring.spriteY = 6;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 6)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = -14;
                    ring.life = 2;
                    ring.spriteX = 1;
                    ring.spriteY = 5;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 8)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = -20;
                    ring.life = 3;
                    ring.spriteX = 1;
                    ring.spriteY = 4;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 10)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = -26;
                    ring.life = 3;
                    ring.spriteX = 1;
                    ring.spriteY = 3;
                    this.particles.add(ring);
                }

                break;
            // Type 2054: every fifth counter value adds ten sparks at the anchor, and the bolt
            // appears on the sixth update.
            case 2054:
                this.tick++;
                if(MainCanvas.tickCounter % 5 == 0)
                {
                    this.spawnParticles();
                }

                // anchorX is shifted by speedX before any spawning, but draw resets it to x on its
                // next call.
                this.anchorX += this.speedX;
                if(this.tick == 6)
                {
                    MovingEntity bolt;
                    (bolt = new MovingEntity(this.anchorX, this.anchorY)).velY = 0;
                    bolt.spriteX = 1;
                    bolt.life = 0;
                    bolt.spriteY = 10;
                    this.particles.add(bolt);
                }
                if(this.tick == 8)
                {
                    // Set on the eighth update, after anchorX was shifted, so anchorX first moves
                    // by -25 on the ninth update while the bolt's velY picks it up in the loop
                    // below.
                    this.speedX = -25;
                }
                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle;
                    
                    (particle = (MovingEntity) this.particles.get(i)).advance();

                    if(particle.spriteX == 1)
                    {
                        // Bolts take speedX as velY after advance, so the new speed applies from
                        // the next advance.
                        particle.velY = this.speedX;
                    }

                    // Sparks and the bolt are removed once their ticks reach spriteY, which is 10
                    // for the bolt.
                    if(particle.ticks >= particle.spriteY)
                    {
                        this.particles.remove(particle);
                        i--;
                    }
                }

                // On ticks 2, 5 and 8, four more sparks are added.
                if(this.tick < 10 && this.tick % 3 == 2)
                {
                    for(int i = 0; i < 4; ++i)
                    {
                        MovingEntity particle;

                        (particle = new MovingEntity(this.anchorX + Trig.randomNonZero(20), this.anchorY - Trig.randomBelow(30) + 10)).velY = -(2 + Trig.randomBelow(4));
                        particle.spriteX = 0;
                        particle.life = Trig.randomBelow(this.secondarySprites.frameCount);
                        particle.spriteY = Trig.randomInRange(12, 20);
                        this.particles.add(particle);
                    }
                }

                break;
            case 2059:
                // Same ageing and ring schedule as 2028 and 2032, but every ring is placed at posY
                // 4.
                this.tick++;

                for(int i = 0; i < this.particles.size(); ++i)
                {
                    MovingEntity particle;
                    if((particle = (MovingEntity) this.particles.get(i)).spriteX == 1)
                    {
                        particle.ticks++;
                        if(particle.ticks >= particle.spriteY)
                        {
                            this.particles.remove(particle);
                            i--;
                        }
                    }
                }
                
                
                if(this.tick % 12 == 0)
                {
                    MovingEntity ring;

                    (ring = new MovingEntity()).posY = 4;
                    ring.life = 0;
                    ring.spriteX = 1;
                    ring.spriteY = 8;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 2)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = 4;
                    ring.life = 0;
                    ring.spriteX = 1;
                    ring.spriteY = 7;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 4)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = 4;
                    ring.life = 1;
                    ring.spriteX = 1;
                    ring.spriteY = 6;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 6)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = 4;
                    ring.life = 2;
                    ring.spriteX = 1;
                    ring.spriteY = 5;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 8)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = 4;
                    ring.life = 3;
                    ring.spriteX = 1;
                    ring.spriteY = 4;
                    this.particles.add(ring);
                }
                else if(this.tick % 12 == 10)
                {
                    MovingEntity ring;
                    (ring = new MovingEntity()).posY = 4;
                    ring.life = 3;
                    ring.spriteX = 1;
                    ring.spriteY = 3;
                    this.particles.add(ring);
                }

                break;
        }

        // Runs for every type, including those with no case above. With startTime 1000 and
        // duration 500, the effect expires on the first update after lastTickMillis passes 1500.
        if(MainCanvas.lastTickMillis - this.startTime > (long) this.duration)
        {
            this.expired = true;
        }

    }

    /**
     * Gives a 1010-1014 particle a random start frame and position, and sets spriteX to its type's
     * frame block: 1010 gives 0, 1011 gives 1, 1012 gives 3, 1013 gives 2 and 1014 gives 4. Other
     * types leave spriteX unchanged. Returns the same particle.
     */
    private MovingEntity initParticle(MovingEntity particle)
    {
        particle.life = Trig.randomBelow(5);
        particle.posX = Trig.randomNonZero(15);
        particle.posY = 10 - Trig.randomBelow(40);
        if(this.effectType == 1010)
        {
            particle.spriteX = 0;
        }
        else if(this.effectType == 1011)
        {
            particle.spriteX = 1;
        }
        else if(this.effectType == 1012)
        {
            particle.spriteX = 3;
        }
        else if(this.effectType == 1013)
        {
            particle.spriteX = 2;
        }
        else if(this.effectType == 1014)
        {
            particle.spriteX = 4;
        }

        return particle;
    }
}
