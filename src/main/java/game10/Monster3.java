/*
 * Builds shared per-type animation tables and uses them to drive one kind of map creature: each
 * instance picks a table and a sprite-strip row count from its definition's type, then moves,
 * spawns effects and trails on every tick, and draws the current strip frame. Loading the class
 * registers it and fills every table through cinitclone. The constructor sets movement defaults
 * and applies the definition when it is loaded. applySpawn must run before drawAllSlots can read
 * frameTable, and clears empties the shared tables, so initFrameTables has to run again before any
 * later applySpawn.
 */
package game10;

public final class Monster3 extends Creature {

    /* ===================== frame tables ===================== */

    public static int[][] moveFramesA;

    public static int[][] moveFramesB;

    public static int[][] moveFramesC;

    private static int[][] moveFramesD;

    /**
     * Eight-frame layout with values 0 to 7. applySpawn does not pick this table for any type.
     */
    public static int[][] moveFramesE;

    public static int[][] moveFramesF;

    private static int[][] attackFramesA;

    private static int[][] attackFramesB;

    private static int[][] hurtFramesA;

    private static int[][] deathFramesA;

    private static int[][] deathFramesB;

    private static int[][] spawnFramesA; // type 11

    private static int[][] spawnFramesB; // type 14

    public static int[][] castFramesA;

    private static int[][] castFramesB;

    private static int[][] skillFramesA; // type 17

    private static int[][] skillFramesB; // type 18

    public static int[][] idleFramesA; // type 19

    private static int[][] idleFramesB; // type 20

    /**
     * The same twelve-step 1-2-3-2-1 cycle in all five states.
     */
    public static int[][] walkFramesA;

    /* ===================== fields ===================== */

    private boolean blinking = false;

    private byte specialMode = 0; // 0 = none, 1 = effect 116, 2 = effect 117

    /**
     * Tick of the last frame step of the tutorial prop sprite drawn above a type 19 creature with
     * sprite 58.
     */
    private int lastTickTime = 0;

    /**
     * Current frame of that tutorial prop. It wraps to 0 at the prop's frameCount.
     */
    private int frameIndex = 0;

    static {
        // Runs once when the class loads, so the tables exist before any instance calls
        // applySpawn.
        Static.regClass(39);
        cinitclone();
    }

    /* ===================== init ===================== */

    public static void initFrameTables() {
        // type 3
        int[][] a = new int[5][];
        // Row 0 here holds four ticks of frame 0 and then two of frame 1, so state 0 cycles every
        // six ticks.
        a[0] = new int[] { 0, 0, 0, 0, 1, 1 };
        a[1] = new int[] { 1, 1, 0, 0, 2, 2 };
        a[2] = new int[] { 3, 3, 3, 3, 2, 2, 2, 2 };
        a[3] = new int[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
        a[4] = new int[] { 4, 4, 4, 4, 4, 4 };
        moveFramesA = a;

        // type 1
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 1, 1, 1 };
        a[1] = new int[] { 2, 2, 3, 3, 4, 4 };
        a[2] = new int[] { 5, 5, 5, 5, 4, 4, 4, 4 };
        a[3] = new int[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
        a[4] = new int[] { 6, 6, 6, 6, 6, 6 };
        moveFramesB = a;

        // type 0
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1 };
        a[1] = new int[] { 1, 1, 1, 2, 2, 2 };
        a[2] = new int[] { 3, 3, 3, 3, 2, 2, 2, 2 };
        a[3] = new int[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
        a[4] = new int[] { 4, 4, 4, 4, 4, 4 };
        moveFramesC = a;

        // type 2
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 1, 1, 1 };
        a[1] = new int[] { 2, 2, 3, 3, 4, 4, 5, 5 };
        a[2] = new int[] { 6, 6, 6, 6, 5, 5, 5, 5 };
        a[3] = new int[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 };
        a[4] = new int[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 };
        moveFramesD = a;

        // Longer rows than moveFramesD but the same 0 to 7 frame range.
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 };
        a[1] = new int[] { 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5 };
        a[2] = new int[] { 6, 6, 6, 6, 5, 5, 5, 5 };
        a[3] = new int[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 };
        a[4] = new int[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 };
        moveFramesE = a;

        // type 4
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1 };
        a[1] = new int[] { 2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1 };
        a[2] = new int[] { 5, 5, 5, 5, 4, 4, 4, 4 };
        a[3] = new int[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
        a[4] = new int[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
        moveFramesF = a;

        // types 5 and 12
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1 };
        a[1] = new int[] { 3, 3, 3, 3, 2, 2, 2, 2 };
        a[2] = new int[] { 3, 3, 3, 3, 4, 4, 4, 4 };
        a[3] = new int[] { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
        a[4] = new int[] { 5, 5, 5, 5, 5, 5 };
        attackFramesA = a;

        // type 6
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 1, 1 };
        a[1] = new int[] { 3, 3, 2, 2, 1, 1 };
        a[2] = new int[] { 3, 3, 3, 3, 4, 4, 4, 4 };
        a[3] = new int[] { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
        a[4] = new int[] { 5, 5, 5, 5, 5, 5 };
        attackFramesB = a;

        // type 9
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1 };
        a[1] = new int[] { 0, 0, 0, 0, 1, 1 };
        a[2] = new int[] { 2, 2, 2, 3, 3, 3, 3 };
        a[3] = new int[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
        a[4] = new int[] { 4, 4, 4, 4, 4, 4 };
        hurtFramesA = a;

        // type 8
        a = new int[5][];
        // Two-frame strip: states 0 to 2 show frame 0, and states 3 and 4 show frame 1.
        a[0] = new int[] { 0, 0, 0, 0, 0, 0 };
        a[1] = new int[] { 0, 0, 0, 0, 0, 0 };
        a[2] = new int[] { 0, 0, 0, 0, 0, 0 };
        a[3] = new int[] { 1, 1, 1, 1, 1, 1 };
        a[4] = new int[] { 1, 1, 1, 1, 1, 1 };
        deathFramesA = a;

        // type 10
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 0 };
        a[1] = new int[] { 0, 0, 0, 0, 1, 1 };
        a[2] = new int[] { 1, 1, 1, 2, 2, 2 };
        a[3] = new int[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
        a[4] = new int[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
        deathFramesB = a;

        // type 11
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 1, 1, 1 };
        a[1] = new int[] { 2, 2, 3, 3, 4, 4, 3, 3 };
        a[2] = new int[] { 5, 5, 5, 5, 4, 4, 4, 4 };
        a[3] = new int[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
        a[4] = new int[] { 6, 6, 6, 6, 6, 6 };
        spawnFramesA = a;

        // type 14
        a = new int[5][];
        // All five states share one 16-tick loop that goes 0-1-2-3 and back, so the state has no
        // effect on what this type shows.
        a[0] = new int[] {
            0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1
        };
        a[1] = new int[] {
            0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1
        };
        a[2] = new int[] {
            0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1
        };
        a[3] = new int[] {
            0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1
        };
        a[4] = new int[] {
            0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1
        };
        spawnFramesB = a;

        // type 15
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 1, 1, 1 };
        a[1] = new int[] { 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2 };
        a[2] = new int[] { 4, 4, 5, 5, 5, 6, 6, 7, 7, 7 };
        a[3] = new int[] { 8, 8, 8, 8, 8, 8, 8, 8, 8 };
        a[4] = new int[] { 8, 8, 8, 8, 8, 8, 8, 8, 8 };
        castFramesA = a;

        // type 16
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        a[1] = new int[] { 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2 };
        a[2] = new int[] { 3, 3, 3, 4, 4, 4, 4, 4 };
        a[3] = new int[] { 5, 5, 5, 5, 5, 5, 5, 5 };
        a[4] = new int[] { 5, 5, 5, 5, 5, 5, 5, 5 };
        castFramesB = a;

        // type 17
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 2, 2, 2, 2 };
        a[1] = new int[] { 1, 1, 1, 2, 2, 3, 3, 3, 2, 2 };
        a[2] = new int[] { 1, 1, 1, 2, 2, 3, 3, 3, 2, 2 };
        a[3] = new int[] { 1, 1, 1, 2, 2, 3, 3, 3, 2, 2 };
        a[4] = new int[] { 1, 1, 1, 2, 2, 3, 3, 3, 2, 2 };
        skillFramesA = a;

        // type 18
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0, 1, 1, 1, 1 };
        a[1] = new int[] { 1, 1, 2, 2, 1, 1, 3, 3 };
        a[2] = new int[] { 1, 1, 2, 2, 1, 1, 3, 3 };
        a[3] = new int[] { 1, 1, 2, 2, 1, 1, 3, 3 };
        a[4] = new int[] { 1, 1, 2, 2, 1, 1, 3, 3 };
        skillFramesB = a;

        // type 19
        a = new int[5][];
        // Only state 4 switches to frame 1. Every other state holds frame 0.
        a[0] = new int[] { 0, 0, 0, 0 };
        a[1] = new int[] { 0, 0, 0, 0 };
        a[2] = new int[] { 0, 0, 0, 0 };
        a[3] = new int[] { 0, 0, 0, 0 };
        a[4] = new int[] { 1, 1, 1, 1 };
        idleFramesA = a;

        // type 20
        a = new int[5][];
        a[0] = new int[] { 0, 0, 0, 0 };
        a[1] = new int[] { 0, 0, 0, 0 };
        a[2] = new int[] { 0, 0, 0, 0 };
        a[3] = new int[] { 0, 0, 0, 0 };
        a[4] = new int[] { 0, 0, 0, 0 };
        idleFramesB = a;

        a = new int[5][];
        // Frame 0 never appears here, unlike in the other tables.
        a[0] = new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 };
        a[1] = new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 };
        a[2] = new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 };
        a[3] = new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 };
        a[4] = new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 };
        walkFramesA = a;
    }

    /**
     * Public so the tables can be rebuilt the same way after clears has nulled them.
     */
    public static void cinitclone() {
        IntList.addValue(48);
        initFrameTables();
    }

    /* ===================== lifecycle ===================== */

    public Monster3(short id, int x, int y, ItemDefinition def) {
        // Starts from the spawn point. roamRadius, chaseRange and the other AI limits below are
        // fixed for every instance, whatever its definition.
        super(id, x, y);
        this.lastFrameTime = GameCanvas.lastFrameTime;
        this.kind = 1;
        this.idleFrames = 6;
        this.targetId = def.itemId;
        this.id = id;
        this.spawnX = x;
        this.spawnY = y;
        this.x = x;
        this.y = y;
        this.facing = 0;
        // -1 marks the frame size as unknown. drawFrame fills in width and height from the first
        // sprite it draws.
        this.height = -1;
        this.width = -1;
        this.hitSize = 5;
        this.offsetY = 0;
        // Under path mode 4 the collision box is one unit smaller and the drawing is raised by 12.
        if (MapRegion.pathMode == 4) {
            setSize(3, 3);
            this.offsetY = -12;
        } else {
            setSize(4, 4);
        }
        this.roamRadius = 60;
        // A random delay between 100 and 150. onTick also adds it to the tick counter, which
        // offsets each creature's effect timing.
        this.moveDelay = MathUtil.randomRange(100, 150);
        this.wanderChance = 80;
        this.pathTimeout = 2000;
        this.chaseRange = 30;
        // With an unloaded definition, type, sprite and frameTable stay unset, and drawAllSlots
        // keeps drawing the placeholder until applySpawn marks the creature initialized.
        if (def.loaded) {
            applySpawn(def);
        }
        // Runs after the definition is applied, so it sees the type-specific values.
        initDefaults();
    }

    /* ===================== render ===================== */

    public final void drawAllSlots(ScreenGraphics g) {
        // an uninitialized monster draws a placeholder image.
        if (!this.initialized) {
            // Anchored at the creature's position. Nothing else is drawn for it.
            g.drawImage(game10.Images.placeholderImage, this.x, this.y, 33);
            return;
        }

        int state = this.state;

        // A state past the end of the table falls back to row 0. State 4 is exempt and is always
        // indexed directly.
        if (state > this.frameTable.length - 1 && state != 4) {
            state = 0;
        }
        // The animation loops: a tick past the row's end restarts at 0, so rows of different
        // lengths each wrap on their own.
        if (this.frameTick > this.frameTable[state].length - 1) {
            this.frameTick = 0;
        }
        // A type 19 creature in state 4 draws its label and frame here, before the hidden check,
        // so it still shows while hidden.
        if (this.type == 19) {
            if (this.state == 4) {
                if (this.playerNameColor >= 0) {
                    drawLabel(g, this.x, this.playerNameY, this.playerNameColor);
                }
                SpriteRef monster;
                if ((monster = game10.SpriteLoader.lookup(this.spriteId,
                                game10.SpriteLoader.placeholder, (short) 1000)) != null && monster.sprite != null) {
                    drawFrame(g, monster, state);
                }
            }

            // Type 19 always draws at ground level. This also undoes any lift that blinking set on
            // an earlier frame.
            this.airHeight = 0;
        }
        // A hidden creature skips status, trails, body and extras.
        if (this.hidden) return;
        drawStatus(g, -4);
        // Trail sprites age through frames 0 to 2, taken as frameCount/2. onTick drops each one
        // once it passes that range.
        if (MapRegion.pathMode == 4 && !GameCanvas.lowGraphics) {
            int i = 0;
            for(; i < this.actions.size(); ++i) {
                MovingSprite trail = (MovingSprite)this.actions.get(i);
                Player.auxSheetA.drawFrame(trail.frameCount / 2, trail.x,
                        trail.y, trail.style, 3, g);
            }
        }

        SpriteRef monster = game10.SpriteLoader.lookup(this.spriteId,
                game10.SpriteLoader.placeholder, (short) 1000);
        // Only type 12 sets blinking. It draws that creature 30 pixels higher on every frame.
        if (this.blinking) {
            this.airHeight = 30;
        }
        if (this.playerNameColor >= 0) {
            drawLabel(g, this.x, this.playerNameY, this.playerNameColor);
        }
        SpriteRef monster2;
        // The body draws only once the sprite strip has loaded.
        if (monster.sprite != null) {
            drawFrame(g, monster, state);
            if (this.type == 19 && this.spriteId == 58
                    && GameScene.tutorial != null
                    && (monster2 = Item2.lookupPrimary(
                            GameScene.tutorial.code)) != null && monster2.sprite != null) {
                // A frameCount of -1 means the prop's frame data has not been computed yet.
                if (monster2.frameCount == -1) {
                    monster2.refreshFrames();
                }
                if (monster2.frameCount <= 1) {
                    g.drawImage(monster2.sprite, this.x, this.y - 30, 3);
                } else {// animate the tutorial prop sprite.
                    // The last frame holds for more than 15 ticks and every other frame for more
                    // than 3. For example, with frameCount 4, frames 0, 1 and 2 each advance after
                    // 4 ticks, and frame 3 waits 16 ticks before wrapping to 0.
                    int dt = this.frameIndex >= monster2.frameCount - 1 ? 15 : 3;
                    if (MathUtil.abs(
                            GameCanvas.tickCounter - this.lastTickTime)
                                    > dt) {
                        this.frameIndex++;
                        if (this.frameIndex >= monster2.frameCount) {
                            this.frameIndex = 0;
                        }
                        this.lastTickTime = GameCanvas.tickCounter;
                    }
                    // Prop frames are square and stacked vertically. With width 16, frame 2 starts
                    // at source y 32 and is drawn 30 pixels above the creature.
                    g.drawRegion(monster2.sprite, 0, this.frameIndex * monster2.width, monster2.width, monster2.width, 0, this.x, this.y - 30, 3);
                }
            }
        }

        drawExtras(g);
    }

    // draws the current animation frame from the sprite strip.
    private void drawFrame(ScreenGraphics g, SpriteRef ref, int state) {
        if (this.width < 0) {// lazy: resolve the frame size once.
            // The strip splits evenly into rowCount frames. For example, a 140-pixel-tall image
            // with rowCount 7 gives 20-pixel frames, and frame 3 starts at source y 60.
            this.height = ScaledImage.scaledHeight(ref.sprite.image) / this.rowCount;
            this.width = ScaledImage.scaledWidth(ref.sprite.image);
        }
        // frameTick has already been wrapped by drawAllSlots, so it indexes inside this row.
        int frame = this.frameTable[state][this.frameTick];

        // Transform 2 is used when facing is 2. Stationary creatures always use transform 0.
        int flip = this.facing == 2 ? 2 : 0;
        if (isStationary()) {
            flip = 0;
        }
        // a dying monster blinks off on odd ticks near the end of its death.
        if (this.state != 4 || this.deathTicks < this.deathDuration - 6
                || this.deathTicks % 2 == 0 || isStationary()) {
            // During death (state 4) with deathDuration 20, ticks 14 and above are in the blink
            // window, and the odd ticks 15, 17 and 19 are skipped, except for stationary
            // creatures. The frame is drawn raised by airHeight and knockbackTicks, anchored at
            // the creature's feet.
            g.drawRegion(ref.sprite, 0, frame * this.height, this.width, this.height, flip, this.x, this.y - this.airHeight - this.knockbackTicks, 33);
        }
    }

    /* ===================== update ===================== */

    public final void onTick() {
        // Physics and timers run before the AI step, so movement below sees this tick's gravity,
        // knockback and expiry.
        super.onTick();
        applyGravity();
        applyKnockback();
        expire();
        updateKnockback();
        setActive(false);

        // A creature in state 4 neither spawns effects nor moves, but the spawn snapping below
        // still applies.
        if (this.state != 4) {
            if (this.specialMode > 0) {
                if (this.specialMode == 1) {
                    // spawn effect 116 every 15 ticks, alternating variants 0 and 1.
                    int tokens = this.moveDelay + GameCanvas.tickCounter;
                    // For example, with moveDelay 110, tick 10 gives 120, so variant 0 fires, and
                    // tick 25 gives 135, so variant 1 fires. Both are placed at half the
                    // creature's height.
                    if (tokens % 30 == 0) {
                        GameScene.addEffect((short) 116, 0, this.x, this.y
                                - this.height / 2, (byte) this.facing, this);
                    }
                    if (tokens % 30 == 15) {
                        GameScene.addEffect((short) 116, 1, this.x, this.y
                                - this.height / 2, (byte) this.facing, this);
                    }
                } else if (this.specialMode == 2) {
                    // spawn effect 117 at a random horizontal offset.
                    if (this.state == 1 || MathUtil.randomBelow(4) == 0) {
                        // Effect 117 is placed at the creature's foot level, shifted sideways by
                        // randomNonZero(10). Outside state 1 it is gated by two random checks
                        // instead of one.
                        if (MathUtil.randomBelow(2) == 0) {
                            GameScene.addEffect((short) 117, 0, this.x
                                    + MathUtil.randomNonZero(10), this.y,
                                    (byte) this.facing, this);
                        }
                    }
                }
            }
            if (this.state == 3 || this.state == 2) {
                // states 2 and 3 do not move.
            } else if (this.freezeTicks > 0) {
                // freeze timer decrements; stand still.
                this.freezeTicks--;
                this.velocityX = 0;
                this.velocityY = 0;
            } else if (this.type == 9 || this.type == 8 || this.type == 14
                    || this.type == 20) {
                // these types follow their next step and fall back to the spawn point.
                if (this.nextStep != null) {
                    // These types have no chase logic and only walk toward nextStep when one is
                    // set.
                    moveTo(this.nextStep.x, this.nextStep.y);
                }
                // Returns the creature to its spawn point when isBlocked and isFree both report
                // false for it.
                if (!Player3.isBlocked(this)
                        && !Player3.isFree(this.spawnX, this.spawnY, this.width, this.height)) {
                    this.x = this.spawnX;
                    this.y = this.spawnY;
                }
            } else {
                // A pending target leads to chasing, except that the creature wanders while
                // knockbackTimer is running. Without a target it uses moveTowardTarget2.
                if (this.hasPendingTarget) {
                    if (this.knockbackTimer > 0) {
                        wander();
                    } else {
                        chase();
                    }
                } else {
                    moveTowardTarget2();
                }
            }
        }
        // Leashing: type 19 is pinned to its spawn point every tick, types 9, 8, 14 and 20 may
        // drift up to 50 before snapping back, and all other types are never snapped.
        if (this.type != 9 && this.type != 8
                && this.type != 14 && this.type != 20) {
            if (this.type == 19) {
                // type 19 stays at its spawn point.
                if (Player3.distance(this.x, this.y,
                        this.spawnX, this.spawnY) != 0) {
                    this.x = this.spawnX;
                    this.y = this.spawnY;
                }
            }
        } else if (Player3.distance(this.x, this.y, this.spawnX,
                this.spawnY) > 50) {
            this.x = this.spawnX; // return to spawn after moving more than 50 away
            this.y = this.spawnY;
        }

        // track terrain under our feet.
        setTerrain(
                GameCanvas.worldScreen.tileAt(this.x + this.velocityX, this.y + this.velocityY));
        // Ages each trail by one tick and removes it when frameCount reaches 6, since 6/2 is
        // greater than 2.
        for(int i = 0; i < this.actions.size(); ++i) {
            MovingSprite trail;
            ++(trail = (MovingSprite)this.actions.get(i)).frameCount;
            if (trail.frameCount / 2 > 2) {
                this.actions.remove(trail);
                // Steps back so the element that shifted into slot i after the removal is not
                // skipped.
                --i;
            }
        }

        // While walking under path mode 4, a trail is left every third frameTick at the position
        // the creature is moving to. Its style matches the draw transform.
        if (MapRegion.pathMode == 4 && !GameCanvas.lowGraphics
                && this.state == 1 && this.frameTick % 3 == 0) {
            MovingSprite d = new MovingSprite(this.x + this.velocityX, this.y + this.velocityY);
            d.style = this.facing == 2 ? 2 : 0;
            this.actions.add(d);
        }

        aimAtPlayer();
    }

    /* ===================== apply definition ===================== */

    public final void applySpawn(ItemDefinition def) {
        // The definition's membersOnly value is used as the creature type for every switch in this
        // class, and fallbackValue is used as the sprite id.
        this.type = def.membersOnly;
        this.spriteId = def.fallbackValue;
        this.name = def.name;
        this.weight = def.weight;
        this.hasCustomStats = def.hasCustomStats;
        this.cost = def.cost;
        this.equipSlot = def.equipSlot;
        // These id checks run before the type switch, so any label or offset the switch sets
        // replaces them. targetId comes from the constructor's definition, while the 75 check
        // reads def directly.
        if (def.itemId == 75) {
            this.playerNameColor = 2;
            this.playerNameY = -12;
            this.offsetY = -4;
        } else if ((this.targetId >= 115 && this.targetId <= 119)
                || (this.targetId >= 128 && this.targetId <= 131)
                || (this.targetId >= 168 && this.targetId <= 170)
                || this.targetId == 172) {
            this.variant = 1;
        } else if (this.targetId == 121) {
            this.variant = 2;
        } else if (this.targetId == 114) {
            this.playerNameY = -2;
            this.playerNameColor = 0;
        }
        // rowCount must equal the highest frame index in the chosen table plus one, or drawFrame
        // would slice the strip into the wrong frame heights. Types 7, 13 and any type above 21
        // leave rowCount and frameTable unchanged.
        switch (def.membersOnly) {
        case 0:
            this.rowCount = 5;
            this.frameTable = moveFramesC;
            break;
        case 1:
            this.rowCount = 7;
            this.frameTable = moveFramesB;
            break;
        case 2:
            this.rowCount = 8;
            this.frameTable = moveFramesD;
            break;
        case 3:
            this.rowCount = 5;
            this.frameTable = moveFramesA;
            break;
        case 4:
            this.rowCount = 7;
            this.frameTable = moveFramesF;
            // Sprite 35 of type 4 switches on the periodic effect 116.
            if (this.spriteId == 35) {
                this.playerNameColor = 2;
                this.playerNameY = -5;
                this.specialMode = 1;
            }
            break;
        case 5:
            this.rowCount = 6;
            this.frameTable = attackFramesA;
            break;
        case 6:
            this.rowCount = 6;
            this.frameTable = attackFramesB;
            break;
        case 8:
            this.rowCount = 2;
            this.frameTable = deathFramesA;
            break;
        case 9:
            this.rowCount = 5;
            this.frameTable = hurtFramesA;
            break;
        case 10:
            this.rowCount = 4;
            this.frameTable = deathFramesB;
            break;
        case 11:
            this.rowCount = 7;
            this.frameTable = spawnFramesA;
            break;
        case 12:
            this.rowCount = 6;
            this.frameTable = attackFramesA;
            // Shares type 5's table but is drawn raised through blinking.
            this.blinking = true;
            this.playerNameColor = 0;
            break;
        case 14:
            this.rowCount = 4;
            this.frameTable = spawnFramesB;
            this.playerNameColor = 2;
            this.playerNameY = -12;
            this.offsetY = -4;
            // Sprite 34 drops the generic type 14 offset and switches on the random effect 117.
            if (this.spriteId == 34) {
                this.offsetY = 0;
                this.playerNameColor = 2;
                this.playerNameY = -5;
                this.specialMode = 2;
            } else if (this.spriteId == 59) {
                this.playerNameColor = 1;
                this.playerNameY = -1;
            }
            break;
        case 15:
            this.rowCount = 9;
            this.frameTable = castFramesA;
            this.playerNameY = -1;
            this.playerNameColor = 1;
            break;
        case 16:
            this.rowCount = 6;
            this.frameTable = castFramesB;
            this.playerNameColor = 3;
            this.offsetY = -5;
            break;
        case 17:
            this.rowCount = 4;
            this.frameTable = skillFramesA;
            this.playerNameColor = 0;
            this.playerNameY = -1;
            // Checks targetId, which comes from the constructor's definition, not the def passed
            // in here.
            if (this.targetId == 98) {
                this.specialMode = 2;
            }
            break;
        case 18:
            this.rowCount = 4;
            this.frameTable = skillFramesB;
            this.playerNameColor = 0;
            this.playerNameY = -1;
            // With targetId 121, the earlier check has already set variant 2, and this case also
            // moves the label to -6 with color 2.
            if (this.targetId == 121) {
                this.playerNameY = -6;
                this.playerNameColor = 2;
            }
            break;
        case 19:
            this.rowCount = 2;
            this.frameTable = idleFramesA;
            this.playerNameColor = 0;
            this.playerNameY = -1;
            if (this.spriteId == 58) {
                this.playerNameColor = 2;
                this.playerNameY = -3;
            }
            break;
        case 20:
            this.rowCount = 1;
            this.frameTable = idleFramesB;
            this.playerNameColor = 2;
            this.playerNameY = -12;
            this.offsetY = -4;
            break;
        case 21:
            // Uses frame timing from Follower and a larger 6 by 6 size. Sprites 55 and 56 use a
            // seven-frame strip, and every other sprite uses five.
            setSize(6, 6);
            this.frameTable = Follower.attackTiming;
            this.firstFrames = Follower.attackTiming[0];
            this.playerNameColor = 1;
            if (this.spriteId == 55 || this.spriteId == 56) {
                this.rowCount = 7;
                this.firstFrames = Follower.deathTiming;
                if (this.spriteId == 56) {
                    this.playerNameColor = 0;
                }
            } else {
                this.rowCount = 5;
                this.playerNameY = -2;
            }
            break;
        }
        // Set for every type, including those the switch did not handle. drawAllSlots stops using
        // the placeholder from here on.
        this.initialized = true;
        new StringBuffer("monster ").append(this.name).append(" nFrame ").append(this.rowCount).append(" type ")
                .append(this.type);
    }

    public final boolean isStationary() {
        // Only type 19 counts as stationary. For it, drawFrame never applies the transform and
        // never blinks during death.
        if (this.type == 19) {
            return true;
        }
        return false;
    }

    /* ===================== unload ===================== */

    public static void clears() {
        // Instances that already hold a table through frameTable keep their own reference. Any
        // applySpawn called after this, before initFrameTables runs again, would assign null.
        moveFramesA = null;
        moveFramesB = null;
        moveFramesC = null;
        moveFramesD = null;
        moveFramesE = null;
        moveFramesF = null;
        attackFramesA = null;
        attackFramesB = null;
        hurtFramesA = null;
        deathFramesA = null;
        deathFramesB = null;
        spawnFramesA = null;
        spawnFramesB = null;
        castFramesA = null;
        castFramesB = null;
        skillFramesA = null;
        skillFramesB = null;
        idleFramesA = null;
        idleFramesB = null;
        walkFramesA = null;
    }
}
