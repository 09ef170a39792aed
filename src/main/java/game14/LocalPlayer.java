/*
 * Runs the player's own character, with static state shared across the game. clearState is the
 * per-frame update: it slides movement around blocked tiles, follows the packed tile path, handles
 * death, uses HP and MP potions, auto-picks loot, picks targets, ticks cooldowns, and steps a
 * small phase machine that walks back to the anchor point and resumes auto-fighting.
 * updateMovement turns held keys into movement, skill use and menu actions. Skills reach tryCast
 * through useSkill, autoAct, autoCastSlots or castSlot; tryCast checks cooldown, mana and blocking
 * statuses, builds a target list and hands it to a MoveTask. updateRace drives a lane-dodging
 * race, and initDefaults and clears set and wipe the static state.
 */
package game14;

import java.util.Enumeration;

/**
 * Static fields are shared by the whole game and reset as one group by initDefaults and clears.
 * Instance fields belong to this character and are used by the race, auto-play and input code.
 */
public final class LocalPlayer extends Monster3 {

    /**
     * Must be true for updateMovement to take key movement. clearState sets it again on a frame
     * with no pending path and records homeX and homeY at that moment.
     */
    public static boolean started;
    public static boolean paused;
    /**
     * Zero means auto-targeting is off. setAutoTarget(true) copies defaultMode here, and autoAct
     * rotates through skills only when this is 2.
     */
    public static byte targetMode;
    /**
     * Row index into slots. The constructor builds two rows, so only 0 and 1 are valid.
     */
    public static byte activeSet;
    /**
     * When 1, clearState tries the enabled entries of AutoSkillPanel.autoList on frames where
     * frameCount % 5 == 1.
     */
    public static byte autoAim;
    /**
     * Mode that setAutoTarget(true) switches targetMode to. Phase 5 of the phase machine compares
     * targetMode with it to tell whether auto-targeting was turned off.
     */
    public static byte defaultMode;
    /**
     * When non-zero, clearState sends a packet every 101 dead frames, counted down by regenTimer.
     */
    public static byte powerMode;
    public static byte lastMode;
    private int idleTicks = 0;
    /**
     * Distance limit for target selection, loot pickup and autoTargetNext. updateTarget drops a
     * target only beyond sightRange + 29999, and retargetNearest searches out to 1.5 times this
     * value.
     */
    public static int sightRange;
    public static int scratchCount;
    public static int spawnRadius;
    public static int scoreTotal;
    /**
     * Bag item list. findEntity picks potions from it, sendBag* report from it, and clearState
     * compares its size with threatLimit.
     */
    public static ObjectList entities;
    /**
     * Second item list, reported by sendBankConsumables and sendBankPotions with the byte 2
     * marker.
     */
    public static ObjectList enemyEntities;
    public static ObjectList pendingEntities;
    public static ObjectList removedEntities;
    /**
     * Type ids that a character in combatStance 1 may attack (see canAttack). clearState replaces
     * it by copying pendingAllyIds.
     */
    public static short[] allyIds;
    /**
     * Staging array. On the next clearState it is copied element by element into a fresh allyIds
     * and then set back to null.
     */
    public static short[] pendingAllyIds;
    public static byte[] slotLevels;
    public static byte[] slotTimes;
    /**
     * Indexed [activeSet][slot]. The constructor makes two sets of six ItemSlot objects, and every
     * constructor call replaces the static grid.
     */
    public static ItemSlot[][] slots;
    /**
     * Six touch-screen skill slots. rebuildQuickSlots refills them and leaves unused entries null,
     * which useQuickSlot checks for.
     */
    public static ItemSlot[] quickSlots;
    /**
     * BuffIcon entries keyed by String. clearState counts their remaining time down every frame.
     */
    public static KeyedTable cooldowns;
    public static Effect[] effects;
    public static short[] spareIds;
    public static ObjectList shopItems;
    /**
     * Holds QuestOption entries. applyEffect scans them for kill goals to advance.
     */
    public static ObjectList skillList;
    /**
     * Slot indices pressed while paused, kept as Particle objects with at most four entries. The
     * oldest is removed first.
     */
    public static ObjectList recentActions;
    public static ObjectList spareList;
    public static byte hudState;
    public static byte speedStep;
    public static byte alertLevel;
    public static byte spareByte;
    public static String lastMessage;
    public static String logText;
    public static boolean spareFlag;
    public static short bonusScore;
    public static short targetId;
    public static QuestOption activeQuest;
    public static Voyage[] tradeOffers;
    public static int wanderIndex;
    /**
     * When the bag size reaches this, clearState sets stage, which stops auto-looting kind 3 items
     * and shows the full-bag banner.
     */
    public static int threatLimit;
    public static int spareRange;
    public static int bestTargetIdx;
    public static int lastTargetIdx;
    public static short statA;
    public static short statB;
    public static short statC;
    public static short statD;
    public static short statE;
    public static short statF;
    public static ObjectList inventory;
    public static ObjectList equipment;
    public static ObjectList bank;
    /**
     * Set after readyTimer counts past 60 clearState frames. The timer is then zeroed and stops
     * counting.
     */
    private static boolean readyFlag;
    private static int readyTimer;
    public static int[][] mapTable;
    public static String[] menuLabels;
    public static boolean autoAttack;
    public static boolean autoLoot;
    /**
     * Anchor point recorded by setAutoTarget(true). autoAct measures its leash from here, and the
     * phase machine paths back to it.
     */
    public static int targetX;
    public static int targetY;
    /**
     * While true, autoAct paths back toward targetX/targetY instead of attacking. It ends within
     * two tiles of the anchor or after 200 throttled calls.
     */
    private static boolean retreating;
    /**
     * Leash radius used by autoAct. The retreat bands are +0, +150 and +250 beyond it.
     */
    private static int aggroRange;
    public static short bonusA;
    public static short bonusB;
    /**
     * Sum of bonusA and bonusB set by recalcArmor. startCooldown uses it as a reduction in
     * thousandths.
     */
    private static short armorReduction;
    private static short regenTimer;
    /**
     * Mana surcharge in thousandths, not hundredths. scoreCost adds base * value / 1000.
     */
    public static short levelBonusPercent;
    /**
     * Counts frames while isGhost is set. After 88 frames clearState leaves the game state and
     * sends a status packet, and it keeps doing so every frame after that.
     */
    public int ghostTicks = 0;
    public boolean isGhost = false;
    public static Unit pet;
    /**
     * Race lanes run 0 to 3, and lane y is RaceTrack.baseY - 48 + lane * 24. laneCurrent is the
     * requested lane and laneTarget follows it once a slide starts.
     */
    public int laneCurrent = 2;
    public int laneTarget = 2;
    /**
     * Frames left in a lane slide. Six frames at 4 pixels per frame covers the 24-pixel lane
     * spacing.
     */
    private int moveTimer = 0;
    /**
     * Frames before updateRace may pick a random lane change again. It is set to 50 after each
     * slide starts.
     */
    private int laneCooldown = 0;
    public int waitCount = 0;
    /**
     * Race behaviour: 0 and 2 dodge obstacles, and 1 stops in front of one.
     */
    public int phase = 0;
    public static boolean dodgeRequested;
    /**
     * Race progress. The values used are 0, 1 and 11 for phase 1, and 2 and 12 for the finishing
     * run.
     */
    public static int raceStage;
    public int attackTarget = 0;
    /**
     * Cached HP potion and MP potion for auto-use. Each is looked up again when missing, used up,
     * or after 500 frames.
     */
    public Item lureNext;
    public Item secondaryTarget;
    private int targetTimer1 = 0;
    private int targetTimer2 = 0;
    /**
     * Set when the bag holds threatLimit items. While true, clearState shows a banner every 200
     * frames and skips kind 3 loot.
     */
    public static boolean stage;
    public boolean wasRoaming = false;
    private int keyCounter = 0;
    /**
     * Press order for the four direction keys, with -1 meaning not held. updateMovement moves
     * toward the key with the highest order number, which is the most recently pressed one.
     */
    private int[] keyOrder = {-1, -1, -1, -1};
    /**
     * Index where the next updateTarget scan starts, so repeated scans rotate through the entity
     * list.
     */
    private int targetCursor = 0;
    /**
     * Time of the last autoAct skill use, compared in milliseconds to throttle autoAct to one
     * skill per 500 ms.
     */
    private long lastActionTime = 0L;
    /**
     * Next slot index autoAct tries. In rotate mode it is advanced by FrameHooks.nextIndex.
     */
    public static int skillCursor;
    public Character lastTarget = null;
    /**
     * Counts throttled autoAct calls spent retreating. Past 200, the retreat is abandoned.
     */
    private int hitCounter = 0;
    private static int homeDistance;
    /**
     * Score shown on screen. It counts down toward lastTime in steps of scoreDelta, and scoreDelta
     * is zero when no count is running.
     */
    public static long displayScore;
    private static long scoreDelta;
    /**
     * Phase machine state: 0 checks, 1 starts a path, 2 waits for the path to finish, 5 re-targets
     * every 200 frames, and 4 is finished.
     */
    public static byte phaseState;
    private static int phaseTicks;

    static  {
        // Registers the class id with Static, then initialises the shared state through initClass.
        Static.regClass(67);
        initClass();
    }

    /**
     * Gives every static field its start value. Lists and arrays are freshly allocated, and
     * indices such as targetId, bestTargetIdx and lastTargetIdx start at -1, meaning none.
     */
    public static void initDefaults() {
        started = true;
        paused = false;
        targetMode = (byte)0;
        activeSet = (byte)0;
        autoAim = (byte)0;
        defaultMode = (byte)1;
        powerMode = (byte)0;
        lastMode = (byte)-1;
        sightRange = 29999;
        spawnRadius = 10;
        scoreTotal = 0;
        entities = new ObjectList((byte)0);
        enemyEntities = new ObjectList((byte)0);
        pendingEntities = new ObjectList((byte)0);
        removedEntities = new ObjectList((byte)0);
        allyIds = new short[5];
        slotLevels = new byte[4];
        slotTimes = new byte[4];
        cooldowns = new KeyedTable();
        effects = new Effect[5];
        shopItems = new ObjectList((byte)0);
        skillList = new ObjectList((byte)0);
        recentActions = new ObjectList((byte)0);
        spareList = new ObjectList((byte)0);
        hudState = (byte)0;
        speedStep = (byte)10;
        alertLevel = (byte)0;
        lastMessage = "";
        logText = "";
        spareFlag = false;
        bonusScore = (short)0;
        targetId = (short)-1;
        activeQuest = null;
        tradeOffers = new Voyage[2];
        wanderIndex = 0;
        threatLimit = 40;
        spareRange = 10;
        bestTargetIdx = -1;
        lastTargetIdx = -1;
        statA = (short)0;
        statB = (short)0;
        statC = (short)0;
        statD = (short)0;
        statE = (short)0;
        statF = (short)0;
        inventory = new ObjectList((byte)0);
        equipment = new ObjectList((byte)0);
        bank = new ObjectList((byte)0);
        mapTable = new int[][]{{0, 2, 3, 4, 10, 11, 14}, new int[7]};
        menuLabels = new String[]{"", "", "", "", "", ""};
        autoAttack = true;
        autoLoot = true;
        retreating = false;
        aggroRange = 250;
        bonusA = (short)0;
        bonusB = (short)0;
        armorReduction = (short)0;
        regenTimer = (short)100;
        levelBonusPercent = (short)0;
        pet = null;
        int[] laneWeights = new int[10];
        laneWeights[2] = 1;
        laneWeights[3] = 1;
        laneWeights[4] = 2;
        laneWeights[5] = 2;
        laneWeights[6] = 2;
        laneWeights[7] = 2;
        laneWeights[8] = 1;
        laneWeights[9] = 1;
        dodgeRequested = false;
        raceStage = 0;
        stage = false;
        skillCursor = 0;
        homeDistance = 0;
        phaseState = (byte)0;
        phaseTicks = 0;
    }

    /**
     * Registers with Loader before initDefaults, so this runs once per class load and again
     * whenever it is called after clears.
     */
    public static void initClass() {
        Loader.add(27);
        initDefaults();
    }

    /**
     * Centres the character on screen and starts it at 100 HP and MP. Because slots and quickSlots
     * are static, constructing another LocalPlayer throws away the existing slot assignments.
     */
    public LocalPlayer() {
        this.bodyHeight = 52;
        this.bodyWidth = 26;
        this.setPosition(7, 7);
        this.posX = Graphics2Size.screenWidth / 2;
        this.posY = Graphics2Size.screenHeight / 2;
        this.hp = 100;
        this.mp = 100;
        this.maxHp = 100;
        this.maxMp = 100;
        this.xpBonus = 0;
        this.level = 0;
        this.state = 0;
        slots = new ItemSlot[2][];
        quickSlots = new ItemSlot[6];
        for(int i = 0; i < slots.length; ++i) {
            slots[i] = new ItemSlot[6];

            for(int j = 0; j < slots[i].length; ++j) {
                slots[i][j] = new ItemSlot();
            }
        }

        this.skills = new short[]{(short)4, (short)5, (short)6, (short)7};
        this.spareSlots = new int[2];
        this.spareIndex = 0;
    }

    /**
     * Draws the overlay layer: nothing in viewMode 1, the death visuals in state 4, otherwise the
     * normal frame, then status bars and an optional coordinate readout.
     */
    public final void drawOverlay(Painter p) {
        if(GameScene2.viewMode == 1) {
            return;
        }

        if(this.state == 4) {
            if(!this.inSpecialState) {
                p.drawImage(Character.auraSprite, this.drawX + 1, this.drawY, 3);
                this.drawBodyParts(p, this.drawX, this.drawY - this.drawOffsetY);
            } else {
                if(TileMap.pathMode != 4) {
                    this.drawAura(p, this.posX);
                }

                // The sprite row is animFrame / 5 % frameCount times frameHeight. For example,
                // animFrame 12 with frameCount 4 and frameHeight 30 gives 2 * 30 = 60. The drawn
                // height shrinks by 2 pixels and grows again with bobTimer / 10.
                p.drawRegion(SpriteAssets.spriteSheet.image, 0, this.animFrame / 5 % SpriteAssets.spriteSheet.frameCount * SpriteAssets.spriteSheet.frameHeight, SpriteAssets.spriteSheet.frameWidth, SpriteAssets.spriteSheet.frameHeight - 2 + this.bobTimer / 10, 0, this.posX - 4, this.posY - this.bodyOffsetY, 36);
            }
        } else {
            this.drawFrame(p, 0);
        }

        if(!paused && GameScene2.weatherOn != 1) {
            this.drawStatusBars(p, (byte)0, 0);
        }

        if(GameScene2.showCoords) {
            Fonts.smallFont.drawText(p, (new StringBuffer(String.valueOf(this.posX))).append(" - ").append(this.posY).toString(), this.posX, this.posY + 5, 2);
        }
    }

    /**
     * Paint order sets the layering: shadow, the pet's lower effects, aura, base, name tag, every
     * other scene entity, this character's body, the pet's body, and finally effects and overlay.
     */
    public final void render(Painter p) {
        this.drawShadow(p);
        int y = this.posY - this.bodyOffsetY;
        if(pet != null) {
            pet.paintEffectsBelow(p);
            if(this.bodyOffsetY == 0) {
                // With a pet and no body offset, the figure bobs with bobTimer instead of sitting
                // at bodyOffsetY.
                y = this.posY - this.bobTimer / 10;
            }

            pet.paintOverlay(p);
        } else if(!this.isHidden) {
            this.drawAura(p, this.posX - this.flashTicks);
        }

        if(!this.isHidden) {
            this.drawBase(p, this.posX - this.flashTicks, y);
            this.drawNameTag(p);
            int count = GameScene2.entities.size();

            // Draws each other entity beside this one and copies this character's facing onto it.
            // Offsets shrink by 7 per entity from count * 7, so with self plus two others they
            // land at +21 and +14.
            for(int i = GameScene2.entities.size() - 1; i >= 0; --i) {
                Character other;
                if((other = (Character)GameScene2.entities.get(i)) != this) {
                    other.facing = this.facing;
                    other.draw(p, this.posX - this.flashTicks + count * 7, y);
                    --count;
                }
            }

            this.drawBodyParts(p, this.posX - this.flashTicks, y);
        }

        if(pet != null) {
            pet.paintBody(p);
        }

        if(!this.isHidden) {
            this.drawEffects(p, this.posX - this.flashTicks, y);
            this.drawOverlayLayer(p);
        }
    }

    /**
     * The per-frame update, called once per frame. Its order matters: freezes and collision first,
     * then death, path stepping, auto-actions, tasks, timers and phases, and finally the Monster3
     * update.
     */
    public final void clearState() {
        FrameHooks.beginFrame();
        if(this.pendingFlag != 0) {
            this.tickAnimation();
        }

        this.checkTimeout();
        // A freezing status or style-1 animation cancels movement and any tile path. An unfinished
        // pendingMove is poked with interact and its path timer is reset to 150; bannerTimer is
        // set only when that timer had already run out.
        if(this.isBlockedStatus()) {
            this.moveDx = 0;
            this.moveDy = 0;
            if(this.state == 1) {
                this.state = 0;
            }

            if(this.pendingMove != null) {
                if(this.pendingMove.done) {
                    this.pendingMove = null;
                } else {
                    this.pendingMove.interact();
                    if(this.pendingPathTicks <= 0) {
                        this.bannerTimer = 20;
                    }

                    this.pendingPathTicks = 150;
                }
            }

            if(this.pendingPath != null) {
                this.pendingPath = null;
            }

            // Status kind 1 also pins the facing to restDirection.
            if(this.hasStatus((short)1)) {
                this.direction = this.restDirection;
            }
        }

        this.updateTimers();
        // Collision sliding runs only when not in state 2, not returning home, and with
        // pendingFlag 0.
        if(this.state != 2 && !this.returning) {
            if(this.pendingFlag == 0) {
                // walkableAt values 0 and 2 are passable (see the free-spot search below). A 1 at
                // the next position starts a slide around the obstacle.
                if(GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx, this.posY + this.moveDy) == 1) {
                    int k;
                    if(this.moveDy != 0) {
                        // k is the tile index, row * mapWidth + column, so k % mapWidth is the
                        // column. For example, x 60, y 100, tileSize 24 and mapWidth 50 give row
                        // 4, column 2, k 202 and column 202 % 50 = 2.
                        k = (this.posY + this.moveDy) / TileMap.tileSize * GameCanvas.ruleSet.mapWidth + (this.posX + this.moveDx) / TileMap.tileSize;
                        // A blocked vertical move becomes a horizontal step. It goes left when the
                        // neighbouring column is passable at both the target row and the current
                        // row, otherwise right under the same test; if neither side is open,
                        // vertical motion stops.
                        if(k % GameCanvas.ruleSet.mapWidth > 0 && (GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx - TileMap.tileSize, this.posY + this.moveDy) == 0 || GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx - TileMap.tileSize, this.posY + this.moveDy) == 2) && (GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx - TileMap.tileSize, this.posY) == 0 || GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx - TileMap.tileSize, this.posY) == 2)) {
                            this.moveDx = -this.moveStep;
                            this.direction = 0;
                            this.moveDy = 0;
                        } else if(k % GameCanvas.ruleSet.mapWidth < GameCanvas.ruleSet.mapWidth - 1 && (GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx + TileMap.tileSize, this.posY + this.moveDy) == 0 || GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx + TileMap.tileSize, this.posY + this.moveDy) == 2) && (GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx + TileMap.tileSize, this.posY) == 0 || GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx + TileMap.tileSize, this.posY) == 2)) {
                            this.moveDx = this.moveStep;
                            this.direction = 2;
                            this.moveDy = 0;
                        } else {
                            this.moveDy = 0;
                        }
                    } else if(this.moveDx != 0) {
                        // A blocked horizontal move tries to slide up, then down, using the same
                        // two-row test. moveDx is then zeroed even when neither side is open.
                        if((GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx, this.posY + this.moveDy - TileMap.tileSize) == 0 || GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx, this.posY + this.moveDy - TileMap.tileSize) == 2) && (GameCanvas.ruleSet.walkableAt(this.posX, this.posY + this.moveDy - TileMap.tileSize) == 0 || GameCanvas.ruleSet.walkableAt(this.posX, this.posY + this.moveDy - TileMap.tileSize) == 2)) {
                            this.moveDy = -this.moveStep;
                            this.direction = 1;
                        } else if((GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx, this.posY + this.moveDy + TileMap.tileSize) == 0 || GameCanvas.ruleSet.walkableAt(this.posX + this.moveDx, this.posY + this.moveDy + TileMap.tileSize) == 2) && (GameCanvas.ruleSet.walkableAt(this.posX, this.posY + this.moveDy + TileMap.tileSize) == 0 || GameCanvas.ruleSet.walkableAt(this.posX, this.posY + this.moveDy + TileMap.tileSize) == 2)) {
                            this.moveDy = this.moveStep;
                            this.direction = 3;
                        }

                        this.moveDx = 0;
                    }

                    // If the slide left no motion, the walking state is dropped, unless the
                    // character is dead (state 4).
                    if(this.moveDx == 0 && this.moveDy == 0 && this.state != 4) {
                        this.state = 0;
                    }
                } else if(TileMap.pathMode == 4 && this.unit != null && this.typeId == this.unit.typeId) {
                    // In pathMode 4 the unit is moved first. Any other unit within the 50x50
                    // bounds that overlaps it, and lies ahead in the direction of travel, stops
                    // this move; only the first blocker is acted on.
                    this.unit.startPopup(this.moveDx, this.moveDy);

                    for(int i = 0; i < GameScene2.entities.size(); ++i) {
                        Character c3;
                        if((c3 = (Character)GameScene2.entities.get(i)) != this && c3.unit != null && c3.typeId == c3.unit.typeId && Character.withinBounds(c3.posX, c3.posY, 50, 50)) {
                            c3.unit.startPopup(0, 0);
                            if(TrigMath.rectsOverlap(this.unit, c3.unit) && (this.moveDx > 0 && this.posX < c3.posX || this.moveDx < 0 && this.posX > c3.posX || this.moveDy > 0 && this.posY <= c3.posY || this.moveDy < 0 && this.posY > c3.posY)) {
                                if(this.state != 4) {
                                    this.state = 0;
                                }

                                this.moveDx = 0;
                                this.moveDy = 0;
                                break;
                            }
                        }
                    }
                }

                // standing on a blocking tile: probe outward in growing circles for a free spot
                if(this.moveDx == 0 && this.moveDy == 0 && TileMap.isUnitStep(GameCanvas.ruleSet.walkableAt(this.posX, this.posY))) {
                    // Positions are kept multiplied by 1000 to match the TrigMath.cos/sin
                    // products, and divided back by 1000 to get pixels. Negative probes are
                    // skipped.
                    int radius = 24;
                    int baseX = this.posX * 1000;
                    int baseY = this.posY * 1000;
                    int angle = 0;
                    boolean placed;

                    do {
                        placed = false;
                        int tx = baseX + TrigMath.cos(angle) * radius;
                        int ty = baseY + TrigMath.sin(angle) * radius;
                        int tile;
                        if(tx >= 0 && ty >= 0 && ((tile = GameCanvas.ruleSet.walkableAt(tx / 1000, ty / 1000)) == 0 || tile == 2)) {
                            this.posX = tx / 1000;
                            this.posY = ty / 1000;
                            this.resetMotion();
                            placed = true;
                        }

                        // The angle goes 0, 44 and so on up to 352, which is nine probes per ring.
                        // After that the radius grows by 24, and the search keeps widening until a
                        // passable tile is found.
                        angle += 44;
                        if(angle >= 360) {
                            angle = 0;
                            radius += 24;
                        }
                    } while(!placed);
                }
            }
        }

        // pathMode 3 is driven by think instead of keys.
        if(TileMap.pathMode == 3) {
            this.think();
        }

        // At zero HP, HP and MP are clamped to 0. While the state is not yet 4, each frame cancels
        // tasks and auto-targeting and clears pvpRecords, and onDeath(null) runs once deathTicks
        // reaches 40.
        if(this.hp <= 0) {
            this.hp = 0;
            this.mp = 0;
            if(this.state != 4) {
                if(this.pendingEntityRef != null) {
                    this.pendingEntityRef = null;
                }

                if(this.pendingMove != null) {
                    this.pendingMove.done = true;
                }

                if(this.pendingPath != null) {
                    this.pendingPath = null;
                }

                setAutoTarget(false);
                GameScreen.pvpRecords.removeAll();
                this.syncCamera();
                ++this.deathTicks;
                if(this.deathTicks >= 40L) {
                    this.onDeath((Character)null);
                }
            }

            // Only while dead: with powerMode set, one packet goes out each time regenTimer counts
            // down from 100 to 0.
            if(powerMode != 0) {
                if(regenTimer <= 0) {
                    PacketSender2.getInstance().sendOne();
                    regenTimer = 100;
                } else {
                    --regenTimer;
                }
            }
        }

        if(this.pendingPath != null) {
            // A new waypoint is popped only once the character is within moveStep of the current
            // one on both axes. Stepping past the last index clears the path.
            if(TrigMath.absValue(this.posX - this.moveTargetX) <= this.moveStep && TrigMath.absValue(this.posY - this.moveTargetY) <= this.moveStep) {
                if(this.tickCount > this.pendingPath.length - 1) {
                    this.tickCount = 0;
                    this.pendingPath = null;
                } else {
                    // Each entry packs the tile x in the high byte and the tile y in the low byte,
                    // and the target is the tile centre. For example, 0x0305 with tileSize 24
                    // gives (3*24+12, 5*24+12) = (84, 132).
                    byte px = (byte)(this.pendingPath[this.tickCount] >> 8);
                    byte py = (byte)this.pendingPath[this.tickCount];
                    this.moveTargetX = px * TileMap.tileSize + TileMap.tileSize / 2;
                    this.moveTargetY = py * TileMap.tileSize + TileMap.tileSize / 2;
                    ++this.tickCount;
                }
            }

            this.stepPath();
        } else if(!started) {
            // The first frame after initDefaults or clears with no path marks the current position
            // as home.
            started = true;
            this.homeX = this.posX;
            this.homeY = this.posY;
        }

        FrameHooks.syncStatus(this);
        // Copies the staged ally list into a new array, so readers of allyIds never see a
        // half-filled array.
        if(pendingAllyIds != null) {
            allyIds = new short[pendingAllyIds.length];

            for(int i = 0; i < pendingAllyIds.length; ++i) {
                allyIds[i] = pendingAllyIds[i];
            }

            pendingAllyIds = null;
        }

        // Every 20 frames in pathMode 4, stationary units overlapping this one are nudged apart.
        if(TileMap.pathMode == 4 && this.unit != null && this.unit.typeId == this.typeId && GameCanvas.frameCount % 20 == 0) {
            this.unit.startPopup(0, 0);

            for(int i = 0; i < GameScene2.entities.size(); ++i) {
                Character other;
                if((other = (Character)GameScene2.entities.get(i)) != this && other.unit != null && other.unit.typeId == other.typeId && other.moveDx == 0 && other.moveDy == 0) {
                    other.unit.startPopup(0, 0);
                    if(TrigMath.rectsOverlap(this.unit, other.unit)) {
                        // An overlapped unit that has drifted 48 or more pixels from prevX/prevY
                        // is sent to a random spot 24 to 48 pixels away. It gets up to four tries
                        // to avoid a unit-step tile, and the last try is used even if all four
                        // fail. Otherwise it returns to prevX/prevY.
                        if(TrigMath.absValue(other.prevX - other.posX) >= 48 || TrigMath.absValue(other.prevY - other.posY) >= 48) {
                            int mx = 0;
                            int my = 0;

                            for(int k = 0; k < 4; ++k) {
                                mx = other.posX + TrigMath.randomSigned(24, 48);
                                my = other.posY + TrigMath.randomSigned(24, 48);
                                if(!TileMap.isUnitStep(GameCanvas.ruleSet.walkableAt(mx, my))) {
                                    break;
                                }
                            }

                            other.moveTargetX = mx;
                            other.moveTargetY = my;
                            other.prevX = other.posX;
                            other.prevY = other.posY;
                        } else {
                            other.moveTargetX = other.prevX;
                            other.moveTargetY = other.prevY;
                            other.prevX = other.posX;
                            other.prevY = other.posY;
                        }
                    }
                }
            }
        }

        // updateTarget runs before the auto-actions so that autoAct and loot see this frame's
        // target.
        this.updateTarget(false);
        this.syncCamera();
        ++this.targetTimer1;
        ++this.targetTimer2;
        // The label lets the full-bag case end the auto-action section for that frame without
        // skipping the task, cooldown and phase updates below it.
        autoActions: {
            if(this.state != 4 && this.hp > 0 && !paused) {
                if(autoAttack) {
                    // Kind 1 uses the HP threshold and kind 2 the MP threshold from canAutoUse.
                    // The potion found is cached so findEntity is not run every frame.
                    if(this.canAutoUse((byte)1)) {
                        if(this.lureNext == null || this.lureNext.count <= 0 || this.targetTimer1 >= 500) {
                            this.lureNext = findEntity((byte)1);
                            this.targetTimer1 = 0;
                        }

                        if(this.lureNext != null && this.lureNext.count > 0) {
                            this.lureNext.use();
                        }
                    }

                    if(this.canAutoUse((byte)2)) {
                        if(this.secondaryTarget == null || this.secondaryTarget.count <= 0 || this.targetTimer2 >= 500) {
                            this.secondaryTarget = findEntity((byte)2);
                            this.targetTimer2 = 0;
                        }

                        if(this.secondaryTarget != null && this.secondaryTarget.count > 0) {
                            this.secondaryTarget.use();
                        }
                    }
                }

                // autoAct needs targetMode above 0, not state 2, and GameScreen.autoUseFlag.
                // Passing targetMode == 2 selects its one-slot rotate mode.
                if(targetMode > 0 && this.state != 2 && GameScreen.autoUseFlag) {
                    this.autoAct(targetMode == 2);
                    if(autoAim == 1 && AutoSkillPanel.autoList != null && GameCanvas.frameCount % 5 == 1) {
                        for(int i2 = 0; i2 < AutoSkillPanel.autoList.length; ++i2) {
                            if(AutoSkillPanel.autoList[i2][1] == 1) {
                                Equipment eq;
                                // An entry fires only if its equipment exists, its mana cost after
                                // scoreCost is affordable, its icon cooldown is exhausted, and
                                // tryCast succeeds. The first success ends the pass.
                                if((eq = Equipment.findById(AutoSkillPanel.autoList[i2][0])) != null && scoreCost(eq.power) <= this.mp && BuffIcon.getIcon(eq.iconKey).isExhausted() && this.tryCast(eq)) {
                                    break;
                                }
                            }
                        }
                    }
                }

                if(autoLoot) {
                    // The full-bag check runs once every 200 frames. On those frames a full bag
                    // shows the banner and ends the section, so nothing is looted on that frame.
                    if(GameCanvas.frameCount % 200 == 0) {
                        if(stage) {
                            GameScreen.setBanner(TextResources.inventoryFullMessage, Fonts.uiFont);
                            break autoActions;
                        }

                        if(entities.size() >= threatLimit) {
                            stage = true;
                        }
                    }

                    for(int i2 = 0; i2 < GameScene2.entities.size(); ++i2) {
                        Character entity;
                        // Entities already requested (pendingRemove) or carrying effects are
                        // skipped. Kinds 5 and 7 are always wanted, while kinds 3 and 4 go through
                        // the picker settings below.
                        if((entity = (Character)GameScene2.entities.get(i2)) != null && !entity.pendingRemove && entity.effectsList == null) {
                            boolean bl = false;
                            if(entity.pendingText != "") {
                                bl = false;
                            } else if(entity.kind != 5 && entity.kind != 7) {
                                if(entity.kind == 4 || entity.kind == 3) {
                                    boolean addItem = false;
                                    Character lootEntity = entity;
                                    if(entity.kind == 4) {
                                        // For kind 4, subKind 5 is controlled by picker column 2,
                                        // where 0 means take. The other subKinds use column 1: 3
                                        // takes none, 0 takes all, 2 takes subKind 4 and 1 takes
                                        // subKind 6.
                                        if(lootEntity.subKind == 5) {
                                            if(GridPickerPanel.selectedIndices[2] == 0) {
                                                addItem = true;
                                            }
                                        } else if(GridPickerPanel.selectedIndices[1] != 3) {
                                            if(GridPickerPanel.selectedIndices[1] == 0) {
                                                addItem = true;
                                            } else if(lootEntity.subKind == 4 && GridPickerPanel.selectedIndices[1] == 2) {
                                                addItem = true;
                                            } else if(lootEntity.subKind == 6 && GridPickerPanel.selectedIndices[1] == 1) {
                                                addItem = true;
                                            }
                                        }
                                    } else if(lootEntity.kind == 3 && !stage) {
                                        // For kind 3, column 0 value 3 takes none and 0 takes all.
                                        // Any other value takes a subKind strictly above it, so a
                                        // setting of 1 takes subKind 2 and up.
                                        if(GridPickerPanel.selectedIndices[0] != 3) {
                                            if(GridPickerPanel.selectedIndices[0] == 0) {
                                                addItem = true;
                                            } else if(lootEntity.subKind > GridPickerPanel.selectedIndices[0]) {
                                                addItem = true;
                                            }
                                        }
                                    }

                                    if(addItem) {
                                        bl = true;
                                    }
                                }
                            } else {
                                bl = true;
                            }

                            // One pickup request is sent per wanted entity in range. Marking it
                            // pendingRemove stops the same entity being requested again on later
                            // frames.
                            if(bl && Character.distanceBetween(this.posX, this.posY, entity.posX, entity.posY) < sightRange) {
                                PacketSender2.getInstance().sendShortByteAlt(entity.typeId, entity.kind);
                                entity.pendingRemove = true;
                            }
                        }
                    }
                }
            } else {
                // Dead, paused, or zero HP turns auto-targeting off.
                setAutoTarget(false);
            }
        }

        // Returning home overrides any tile path. It ends once the character is strictly within
        // moveStep of moveTargetX/Y.
        if(this.returning) {
            this.returnHome();
            if(this.pendingPath != null) {
                this.pendingPath = null;
            }

            if(TrigMath.absValue(this.posX - this.moveTargetX) < this.moveStep && TrigMath.absValue(this.posY - this.moveTargetY) < this.moveStep) {
                this.returning = false;
            }
        } else if(this.pendingPath == null && this.pendingMove != null) {
            // A pending skill task advances only when there is no tile path. A finished task is
            // released here.
            if(this.pendingMove.done) {
                this.pendingMove = null;
            } else {
                this.pendingMove.pursue();
            }
        }

        // Counts each cooldown down by the real time since its startTime, then moves startTime to
        // now so the next frame subtracts only the new gap. For example, 1000 left at time 5000,
        // then a frame at 5040, leaves 960. Counting stops once remaining drops to -150 or below.
        Enumeration keys = cooldowns.keys();

        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            BuffIcon cd;
            if((cd = (BuffIcon)cooldowns.get(key)).remaining > -150) {
                cd.remaining = (int)((long)cd.remaining - (GameCanvas.lastFrameTime - cd.startTime));
                cd.startTime = GameCanvas.lastFrameTime;
            }
        }

        if(!readyFlag && ++readyTimer > 60) {
            readyFlag = true;
            readyTimer = 0;
        }

        if(GameScene2.cameraLocked && this.state != 2) {
            GameScene2.cameraLocked = false;
        }

        // When displayScore is above lastTime, the first frame only sets the step, a tenth of the
        // gap with a minimum of 100; later frames subtract it. A 3000 gap counts down in 10 frames
        // of 300, and a 500 gap in 5 frames of 100. A score below lastTime snaps up at once.
        if(displayScore > this.lastTime) {
            GameScreen.flashTimer = 60;
            GameScreen.spareValue = 0;
            if(scoreDelta == 0L) {
                if((scoreDelta = (displayScore - this.lastTime) / 10L) < 100L) {
                    scoreDelta = 100L;
                }
            } else if((displayScore -= scoreDelta) <= this.lastTime) {
                displayScore = this.lastTime;
                scoreDelta = 0L;
            }
        } else {
            displayScore = this.lastTime;
            scoreDelta = 0L;
        }

        // Phase machine, run once per frame until it reaches state 4.
        if(phaseState != 4) {
            if(phaseState == 0) {
                phaseTicks = 0;
                // It starts only when the rule set does not contain the current id and a non-zero
                // anchor (targetX, targetY) exists; otherwise it finishes at once.
                if(!GameCanvas.ruleSet.containsCurrentId()) {
                    if(targetX != 0 && targetY != 0) {
                        phaseState = 1;
                    } else {
                        phaseState = 4;
                    }
                } else {
                    phaseState = 4;
                }
            } else if(phaseState == 1) {
                // The script is reset and the session's move target pinned to its position, so the
                // new path starts stepping from where the character stands. The path search is
                // limited to 200.
                AutoAttacker.resetScript();
                GameScene2.session.moveTargetX = GameScene2.session.posX;
                GameScene2.session.moveTargetY = GameScene2.session.posY;
                this.pendingPath = GameCanvas.ruleSet.findPath(targetX / TileMap.tileSize, targetY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 200, this);
                phaseState = 2;
            } else if(phaseState == 2) {
                // A null path means it finished or none was found. Either way the nearest kind 1
                // is targeted, auto-targeting is enabled, and a timestamped line is appended to
                // logText and shown.
                if(this.pendingPath == null) {
                    this.retargetNearest();
                    setAutoTarget(true);
                    phaseState = 5;
                    logText = (new StringBuffer(String.valueOf(logText))).append(TextResources.DisconnectAutoRelogin).append(GameCanvas.getGameTimeText()).append("\n").toString();
                    GameCanvas.loginScreen.showPrompt(TextResources.System, "", logText, (byte)1, false);
                }
            } else if(phaseState == 5 && ++phaseTicks % 200 == 0) {
                // Every 200 frames, if auto-targeting has been turned off, up to ten
                // retargetNearest calls try for a kind 1 target before it is switched back on.
                // Once it is still on, the machine finishes.
                if(targetMode != defaultMode) {
                    int i2 = 0;

                    do {
                        ++i2;
                        this.retargetNearest();
                    } while(i2 != 10 && (GameScene2.target == null || GameScene2.target.kind != 1));

                    setAutoTarget(true);
                    phaseTicks = 0;
                } else {
                    phaseState = 4;
                }
            }
        }

        if(this.isGhost) {
            ++this.ghostTicks;
            if(this.ghostTicks > 87) {
                GameCanvas.gameState.onLeave(false);
                PacketSender2.getInstance().sendBreadStatus((byte)3);
            }
        }

        // The Monster3 update runs after all player logic. AutoAttacker.minDelay is then held to
        // at least 500.
        super.clearState();
        if(AutoAttacker.minDelay < 500) {
            AutoAttacker.minDelay = 500;
        }
    }

    /**
     * Race frame. It applies motion, runs lane slides and dodges, places the unit and spawns trail
     * effects, then applies the phase rules. An obstacle return skips the animation update for
     * that frame.
     */
    public final void updateRace() {
        if(this.unit != null) {
            this.posY += this.moveDy;
            this.posX += this.moveDx;
            if(this.laneCooldown > 0) {
                --this.laneCooldown;
            }

            // A lane request starts a 6-frame slide at 4 pixels per frame. A higher lane index is
            // lower on screen, so moving to a higher lane gives a positive moveDy. laneTarget
            // catches up at once and laneCooldown is set to 50.
            if(this.laneCurrent != this.laneTarget) {
                this.moveTimer = 6;
                if(this.laneCurrent > this.laneTarget) {
                    this.moveDy = 4;
                } else {
                    this.moveDy = -4;
                }

                this.laneTarget = this.laneCurrent;
                this.laneCooldown = 50;
            }

            if(dodgeRequested) {
                // A dodge outside a slide snaps y to the settled lane before choosing a new one.
                if(this.moveTimer == 0) {
                    this.posY = RaceTrack.baseY - 48 + this.laneTarget * 24;
                }

                // Lane choice bounces at the edges: 0 goes to 1, 3 goes to 2, and any other lane
                // moves one up or down at random.
                if(this.laneCurrent == 0) {
                    this.laneCurrent = 1;
                } else if(this.laneCurrent == 3) {
                    this.laneCurrent = 2;
                } else if(TrigMath.randomBelow(2) == 0) {
                    ++this.laneCurrent;
                } else {
                    --this.laneCurrent;
                }

                dodgeRequested = false;
            }

            if(this.unit != null) {
                this.unit.place(this.posX, this.posY, 0, (byte)this.facing);
            }

            if(this.moveDy != 0) {
                this.unit.walkBesideAnchor();
            }

            // When a slide ends, y is snapped to the exact lane line so rounding never drifts.
            if(this.moveTimer > 0) {
                --this.moveTimer;
                if(this.moveTimer == 0) {
                    this.moveDy = 0;
                    this.posY = RaceTrack.baseY - 48 + this.laneTarget * 24;
                }
            }

            // Three trail layers are spawned: one every 8 frames, one with a 1 in 4 chance each
            // frame, and one every 6 frames.
            if(GameCanvas.frameCount % 8 == 0) {
                this.unit.spawnTrail(this.posX, this.posY, -1, (byte)this.facing, -3);
            }

            if(TrigMath.randomBelow(4) == 0) {
                this.unit.spawnTrail(this.posX, this.posY, 0, (byte)(this.facing == 0 ? 2 : 0), -3);
            }

            if(GameCanvas.frameCount % 6 == 0) {
                this.unit.spawnTrail(this.posX, this.posY, 2, (byte)this.facing, -3);
            }

            if(this.unit != null) {
                this.unit.walkToAnchor();
            }

            // A spontaneous lane change has a 1 in 120 chance per frame. It needs the cooldown
            // expired, no slide under way, and phase 0.
            if(this.laneCooldown <= 0 && TrigMath.randomBelow(120) == 0 && this.laneTarget == this.laneCurrent && this.phase == 0) {
                if(this.laneCurrent == 0) {
                    this.laneCurrent = 1;
                } else if(this.laneCurrent == 3) {
                    this.laneCurrent = 2;
                } else if(TrigMath.randomBelow(2) == 0) {
                    ++this.laneCurrent;
                } else {
                    --this.laneCurrent;
                }
            }

            if(this.phase == 0 || this.phase == 2) {
                for(int i = 0; i < RaceTrack.obstacles.size(); ++i) {
                    Obstacle obstacle;
                    // An obstacle in the current lane whose right edge lies between scrollX + 80
                    // and scrollX + 120 requests a dodge, which is applied on the next frame.
                    if((obstacle = (Obstacle)RaceTrack.obstacles.get(i)).lane == this.laneCurrent && obstacle.x + obstacle.width > RaceTrack.scrollX + 80 && obstacle.x + obstacle.width < RaceTrack.scrollX + 120) {
                        dodgeRequested = true;
                        return;
                    }
                }

                // In stage 2 the run ends when the track is empty or after 101 waiting frames. The
                // track then stops and the session walks right at 5 pixels per frame.
                if(raceStage == 2) {
                    ++this.waitCount;
                    if(RaceTrack.obstacles.size() == 0 || this.waitCount > 100) {
                        raceStage = 12;
                        RaceTrack.speed = 0;
                        GameScene2.session.moveDx = 5;
                    }
                }

                // The race finishes once the character passes 50 pixels before the right screen
                // edge.
                if(raceStage == 12 && this.posX > Graphics2Size.screenWidth - 50) {
                    RaceTrack.finish();
                }
            } else if(this.phase == 1) {
                if(raceStage == 0) {
                    for(int i = 0; i < RaceTrack.obstacles.size(); ++i) {
                        Obstacle obstacle;
                        // Phase 1 reacts to an obstacle between scrollX + 50 and scrollX + 65. It
                        // stops the track and walks the session left, drifting down from lanes 0
                        // and 1 and up from lanes 2 and 3.
                        if((obstacle = (Obstacle)RaceTrack.obstacles.get(i)).lane == this.laneCurrent && obstacle.x + obstacle.width > RaceTrack.scrollX + 50 && obstacle.x + obstacle.width < RaceTrack.scrollX + 65) {
                            raceStage = 1;
                            RaceTrack.speed = 0;
                            GameScene2.session.moveDx = -3;
                            if(this.laneTarget < 2) {
                                GameScene2.session.moveDy = 1;
                                return;
                            }

                            GameScene2.session.moveDy = -1;
                            return;
                        }
                    }
                } else if(raceStage == 1 && this.posX < 0) {
                    // After walking off the left edge it reports once and moves to stage 11, so
                    // the packet is not repeated.
                    PacketSender2.getInstance().sendShortByteAlt((byte)1, (byte)0);
                    raceStage = 11;
                }
            }
        }

        // Only reached when no obstacle check returned early.
        this.updateAnimation();
        this.advanceAnimation(this.animSpeed);
    }

    /**
     * Kind 1 compares HP as a whole percentage with firstPercent, and kind 2 compares MP with
     * secondPercent. For example, 30 of 200 HP is 15, so it fires when firstPercent is 15 or more.
     * Kind 1 is refused on map types 986 and 985, and any other kind returns false.
     */
    private boolean canAutoUse(byte kind) {
        if(kind == 1) {
            if(GameCanvas.ruleSet.mapTypeId != 986 && GameCanvas.ruleSet.mapTypeId != 985) {
                if(this.hp * 100 / this.maxHp <= PercentSettingsPanel.firstPercent) {
                    return true;
                }
            } else {
                return false;
            }
        } else if(kind == 2 && this.mp * 100 / this.maxMp <= PercentSettingsPanel.secondPercent) {
            return true;
        }

        return false;
    }

    /**
     * Among category 4 bag items whose flagC matches and that still have count, toggleIndex 0
     * picks the lowest ident and 1 the highest. Other values keep the first one found. Returns
     * null when none matches.
     */
    private static Item findEntity(byte id) {
        Item best = null;

        for(int i = 0; i < entities.size(); ++i) {
            Item item;
            if((item = (Item)entities.get(i)).category == 4 && id == item.flagC && item.count > 0) {
                if(best == null || PercentSettingsPanel.toggleIndex == 0 && item.ident < best.ident || PercentSettingsPanel.toggleIndex == 1 && item.ident > best.ident) {
                    best = item;
                }
            }
        }

        return best;
    }

    /**
     * Auto-play step for pathMode 3. It forces the inventory and chat tabs, sends a packet every
     * 125 frames, and sometimes walks to a new wander point.
     */
    public final void think() {
        if(GameCanvas.gameState.primaryTab != GameCanvas.gameState.inventoryButtonTab || GameCanvas.gameState.secondaryTab != GameCanvas.gameState.chatButtonTab) {
            GameScene2 gs = GameCanvas.gameState;
            gs.primaryTab = gs.inventoryButtonTab;
            gs = GameCanvas.gameState;
            gs.secondaryTab = gs.chatButtonTab;
            this.activeInfo = null;
        }

        if(GameCanvas.frameCount % 125 == 0) {
            PacketSender2.getInstance().sendByteD((byte)0);
        }

        // A new wander trip needs a 1 in 3 roll, on frames divisible by 75 or on the very first
        // call. The character must not be in state 2. Each trip turns targetMode off.
        if((GameCanvas.frameCount % 75 == 0 || !this.wasRoaming) && TrigMath.randomBelow(3) == 0 && this.state != 2) {
            GameScene2.session.moveTargetX = GameScene2.session.posX;
            GameScene2.session.moveTargetY = GameScene2.session.posY;
            if(GameScene2.session.pendingPath != null) {
                GameScene2.session.tickCount = 1;
            }

            // Up to ten random picks look for a wander point different from the last one; if all
            // ten repeat it, the old index is kept.
            for(int i = 0; i < 10; ++i) {
                int idx;
                if((idx = TrigMath.randomBelow(Character.wanderPoints.length)) != wanderIndex) {
                    wanderIndex = idx;
                    break;
                }
            }

            this.pendingPath = GameCanvas.ruleSet.findPath(Character.wanderPoints[wanderIndex][0], Character.wanderPoints[wanderIndex][1], GameScene2.session.posX / TileMap.tileSize, GameScene2.session.posY / TileMap.tileSize, 200, this);
            targetMode = 0;
            this.wasRoaming = true;
        }

        // With no path left, auto-targeting is switched back on.
        if(this.pendingPath == null) {
            setAutoTarget(true);
        }
    }

    /**
     * Key handling; it does nothing in pathMode 3 or while pendingFlag is non-zero. Paused skips
     * movement and the target and trade keys, but skill, menu and touch keys still work.
     */
    public final void updateMovement() {
        if(TileMap.pathMode != 3 && this.pendingFlag == 0) {
            if(!paused) {
                boolean moved = false;
                // Key movement only applies when alive, in a free state, started, and not
                // following a tile path. Motion is cleared first so a released key stops at once.
                if(this.state != 4 && this.state != 2 && this.state != 3 && started && this.pendingPath == null && this.hp > 0) {
                    this.moveDx = 0;
                    this.moveDy = 0;

                    // A newly held direction gets the next counter value, and a released one goes
                    // back to -1. Hold left and then up, giving [0, 1, -1, -1], and up wins;
                    // release up and left takes over again.
                    for(int i = 0; i < 4; ++i) {
                        if(GameCanvas.isDirectionHeld(i)) {
                            if(this.keyOrder[i] == -1) {
                                this.keyOrder[i] = this.keyCounter;
                                ++this.keyCounter;
                            }
                        } else {
                            this.keyOrder[i] = -1;
                        }
                    }

                    int bestOrder = -1;
                    int bestIndex = -1;

                    for(int i = 0; i < this.keyOrder.length; ++i) {
                        if(this.keyOrder[i] > bestOrder) {
                            bestOrder = this.keyOrder[i];
                            bestIndex = i;
                        }
                    }

                    if(bestIndex >= 0) {
                        int dir = bestIndex;
                        // Indices 0 to 3 are left, up, right and down. Only left and right change
                        // direction. In pathMode 4 vertical moves use diagStep instead of
                        // moveStep.
                        switch(dir) {
                            case 0:
                                this.state = 1;
                                this.direction = 0;
                                this.moveDx = -this.moveStep;
                                this.moveDy = 0;
                                break;
                            case 1:
                                this.state = 1;
                                if(TileMap.pathMode == 4) {
                                    this.moveDy = -this.diagStep;
                                } else {
                                    this.moveDy = -this.moveStep;
                                }

                                this.moveDx = 0;
                                break;
                            case 2:
                                this.state = 1;
                                this.direction = 2;
                                this.moveDx = this.moveStep;
                                this.moveDy = 0;
                                break;
                            case 3:
                                this.state = 1;
                                if(TileMap.pathMode == 4) {
                                    this.moveDy = this.diagStep;
                                } else {
                                    this.moveDy = this.moveStep;
                                }

                                this.moveDx = 0;
                                break;
                            default:
                                break;
                        }
                    } else {
                        // With no key held the counter restarts from 0, so order numbers stay
                        // small.
                        this.keyCounter = 0;
                    }

                    // moveCounter counts idle frames, unless it was set to -1. Any key movement
                    // resets it and turns auto-targeting off.
                    if(this.moveDx == 0 && this.moveDy == 0) {
                        if(this.moveCounter != -1) {
                            ++this.moveCounter;
                        }
                    } else {
                        moved = true;
                        this.moveCounter = 0;
                        setAutoTarget(false);
                    }
                }

                // Manual movement drops the queued skill task.
                if(moved) {
                    this.pendingMove = null;
                }

                if(GameCanvas.isActionHeld(6) && GameScene2.target != null) {
                    GameCanvas.clearActionKeys(6);
                    if(!GameCanvas.ruleSet.containsCurrentId()) {
                        GameScene2.hud.pressButton(2);
                    }
                }

                if(GameCanvas.isActionHeld(8)) {
                    GameCanvas.clearActionKeys(8);
                    GameCanvas.gameState.tradeButton.press();
                }
            }

            // Only one skill key acts per frame, taken in the order 1, 3, 5, 7, 9 for slots 0 to
            // 4. useSkill resets input itself.
            if(GameCanvas.isActionHeld(1)) {
                this.useSkill(0);
            } else if(GameCanvas.isActionHeld(3)) {
                this.useSkill(1);
            } else if(GameCanvas.isActionHeld(5)) {
                this.useSkill(2);
            } else if(GameCanvas.isActionHeld(7)) {
                this.useSkill(3);
            } else if(GameCanvas.isActionHeld(9)) {
                this.useSkill(4);
            }

            if(GameCanvas.isActionHeld(10)) {
                GameCanvas.clearActionKeys(10);
                GameCanvas.gameState.skillsButton.press();
            }

            // Key 40, or key 12 on touch screens, opens the menu; key 41 or 13 works the home
            // button the same way.
            if(GameCanvas.keyStates[40] || GameCanvas.touchScreen && GameCanvas.keyStates[12]) {
                GameCanvas.clearKeyState(40);
                GameCanvas.clearKeyState(12);
                GameCanvas.gameState.menuButton.press();
            }

            if(GameCanvas.keyStates[41] || GameCanvas.touchScreen && GameCanvas.keyStates[13]) {
                GameCanvas.clearKeyState(41);
                GameCanvas.clearKeyState(13);
                GameCanvas.gameState.homeButton.press();
            }

            // On touch screens action 4 resets the panel; elsewhere it opens the menu on tab 5.
            if(GameCanvas.isActionHeld(4)) {
                GameCanvas.clearActionKeys(4);
                if(GameCanvas.touchScreen) {
                    GameScreen.resetPanel();
                } else {
                    this.performAction((byte)4);
                }
            }

            // Only the first held touch shortcut among 11 to 14 and 16 is handled, and it returns
            // at once. Action 15 is reached only when none of those is held.
            if(GameCanvas.canUseTouch()) {
                if(GameCanvas.isActionHeld(11)) {
                    GameCanvas.clearActionKeys(11);
                    this.performAction((byte)11);
                    return;
                }

                if(GameCanvas.isActionHeld(12)) {
                    GameCanvas.clearActionKeys(12);
                    this.performAction((byte)12);
                    return;
                }

                if(GameCanvas.isActionHeld(13)) {
                    GameCanvas.clearActionKeys(13);
                    this.performAction((byte)13);
                    return;
                }

                if(GameCanvas.isActionHeld(14)) {
                    GameCanvas.clearActionKeys(14);
                    this.performAction((byte)14);
                    return;
                }

                if(GameCanvas.isActionHeld(16)) {
                    GameCanvas.clearActionKeys(16);
                    this.performAction((byte)16);
                    return;
                }

                if(GameCanvas.isActionHeld(15)) {
                    GameCanvas.clearActionKeys(15);
                    GameCanvas.gameState.optionsButton.press();
                }
            }

            return;
        }
    }

    /**
     * Sends a packet, opens the main menu over the game state and clears motion and input. If the
     * menu is now the current screen, the flag picks its tab: 11 goes to 0, 12 to 4, 13 to 2, 14
     * to 3, 16 to 1, and 4 to 5 only when the menu has six tabs.
     */
    private void performAction(byte flag) {
        PacketSender2.getInstance().sendEmptyC();
        GameCanvas.menuGroup.onSelect((byte)0);
        GameCanvas.mainMenuItem.open(GameCanvas.gameState);
        this.resetMotion();
        GameCanvas.resetInput();
        if(GameCanvas.currentScreen == GameCanvas.mainMenuItem) {
            if(flag == 11) {
                GameCanvas.mainMenuItem.state = 0;
            } else if(flag == 12) {
                GameCanvas.mainMenuItem.state = 4;
            } else if(flag == 13) {
                GameCanvas.mainMenuItem.state = 2;
            } else if(flag == 14) {
                GameCanvas.mainMenuItem.state = 3;
            } else if(flag == 16) {
                GameCanvas.mainMenuItem.state = 1;
            } else if(flag == 4 && GameCanvas.mainMenuItem.tabList.size() == 6) {
                GameCanvas.mainMenuItem.state = 5;
            }

            GameCanvas.mainMenuItem.enter();
            GameCanvas.mainMenuItem.playerSlot.setState();
        }
    }

    /**
     * Drops a target that is no longer usable and, if none is left, picks a new one. It does
     * nothing while AutoAttacker.autoAttack is on. The flag excludes kind 2 candidates.
     */
    public final void updateTarget(boolean flag) {
        if(AutoAttacker.autoAttack) {
            return;
        }
        boolean lost = false;
        if(GameScene2.target != null) {
            // A kind 1 target is lost when dead or in its special state. Any target is lost beyond
            // sightRange + 29999.
            if(GameScene2.target.kind == 1 && (GameScene2.target.state == 4 || GameScene2.target.inSpecialState)) {
                lost = true;
            } else if(Character.distanceBetween(GameScene2.target.posX, GameScene2.target.posY, this.posX, this.posY) > sightRange + 29999) {
                lost = true;
            }
        }

        if(lost) {
            GameScene2.target = null;
            GameCanvas.gameState.activeInfo = null;
            if(GameScreen.tradeOpen) {
                GameScreen.tradeOpen = false;
            }
        }

        if(this.state != 2 && this.state != 4) {
            if(GameScene2.target == null) {
                int count = GameScene2.entities.size();
                // Clamps the cursor after the entity list shrinks.
                if(this.targetCursor > count - 1) {
                    this.targetCursor = count - 1;
                }

                // The best candidate has the highest class first (kind 2 gives 3, kinds 3 and 4
                // give 2, kind 1 gives 1, kind 0 gives 0, others -1), then the shortest distance.
                // A higher class wins at any distance within sightRange, while a same-class rival
                // must be strictly closer and under 1000.
                int bestDist = 1000;
                int bestPriority = -1;
                Character best = null;

                // The scan starts at targetCursor and wraps modulo count, so among equal
                // candidates the first one after the last pick wins. For example, a kind 1 at 50
                // loses to a kind 2 at 300.
                int start = this.targetCursor;
                for(int i = 0; i < count; ++i) {
                    Character candidate;
                    int dist = Character.distanceBetween((candidate = (Character)GameScene2.entities.get((i + start) % count)).posX, candidate.posY, this.posX, this.posY);
                    if(dist <= sightRange) {
                        int candidatePriority = -1;

                        switch(candidate.kind) {
                            case 0:
                                candidatePriority = 0;
                                break;
                            case 1:
                                candidatePriority = 1;
                                break;
                            case 2:
                                candidatePriority = 3;
                                break;
                            case 3:
                            case 4:
                                candidatePriority = 2;
                                break;
                            default:
                                break;
                        }

                        if(candidatePriority >= bestPriority && !isIgnoredTarget(candidate) && (candidate.kind != 2 || !flag) && (dist < bestDist || candidatePriority > bestPriority)) {
                            best = candidate;
                            bestDist = dist;
                            this.targetCursor = (i + start) % count;
                            bestPriority = candidatePriority;
                        }
                    }
                }

                // The HUD info entry is refreshed only on non-touch screens.
                if(best != null) {
                    GameScene2.target = best;
                    if(!GameCanvas.touchScreen) {
                        GameCanvas.gameState.activeInfo = GameScene2.target.getHudEntry();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Excludes self, anything other than kind 0 that is dead or in its special state, entities
     * flagged for removal, the current target, and kind 10.
     */
    private static boolean isIgnoredTarget(Character c) {
        return c == GameScene2.session || (c.state == 4 || c.inSpecialState) && c.kind != 0 || c.pendingRemoveFlag || GameScene2.target != null && c == GameScene2.target || c.kind == 10;
    }

    /**
     * Cycles the target forward through the entity list, wrapping to the start, and turns
     * auto-targeting off. Because the current target counts as ignored, each search really begins
     * just after it.
     */
    public final void autoTargetNext() {
        setAutoTarget(false);
        if(this.state == 2) {
            return;
        }
        // startIdx stays -1 when there is no current target or it has left the list.
        int startIdx = -1;
        if(GameScene2.target != null) {
            for(int i = 0; i < GameScene2.entities.size(); ++i) {
                if((Character)GameScene2.entities.get(i) == GameScene2.target) {
                    startIdx = i;
                    break;
                }
            }
        }

        Character c;
        // In stance 0, the next kind 0 in range is preferred. With no current target this pass is
        // skipped and startIdx becomes the list size, so the wrap pass scans the whole list.
        if(this.combatStance == 0) {
            if(startIdx >= 0) {
                for(int i = startIdx; i < GameScene2.entities.size(); ++i) {
                    if((c = (Character)GameScene2.entities.get(i)).kind == 0 && !isIgnoredTarget(c) && Character.distanceBetween(c.posX, c.posY, this.posX, this.posY) < sightRange) {
                        GameScene2.target = c;
                        if(!GameCanvas.touchScreen) {
                            GameCanvas.gameState.activeInfo = GameScene2.target.getHudEntry();
                        }

                        return;
                    }
                }
            } else {
                startIdx = GameScene2.entities.size();
            }
        }

        // The forward pass leaves out kind 0 in stance 0, since the pass above already handled
        // those.
        if(startIdx >= 0) {
            for(int i = startIdx; i < GameScene2.entities.size(); ++i) {
                if(!isIgnoredTarget(c = (Character)GameScene2.entities.get(i)) && (this.combatStance != 0 || c.kind != 0) && Character.distanceBetween(c.posX, c.posY, this.posX, this.posY) < sightRange) {
                    GameScene2.target = c;
                    if(!GameCanvas.touchScreen) {
                        GameCanvas.gameState.activeInfo = GameScene2.target.getHudEntry();
                    }

                    return;
                }
            }
        } else {
            startIdx = GameScene2.entities.size();
        }

        // The wrap pass covers the entries before startIdx with the same rules.
        for(int i = 0; i < startIdx; ++i) {
            if(!isIgnoredTarget(c = (Character)GameScene2.entities.get(i)) && (this.combatStance != 0 || c.kind != 0) && Character.distanceBetween(c.posX, c.posY, this.posX, this.posY) < sightRange) {
                GameScene2.target = c;
                if(!GameCanvas.touchScreen) {
                    GameCanvas.gameState.activeInfo = GameScene2.target.getHudEntry();
                }

                return;
            }
        }
    }

    /**
     * Picks the closest live kind 1 not flagged for removal, out to 1.5 times sightRange; for
     * example, 300 for a range of 200. idleTicks counts consecutive calls that found nothing.
     */
    private void retargetNearest() {
        int best = sightRange * 3 / 2;
        Character nearest = null;

        for(int i = 0; i < GameScene2.entities.size(); ++i) {
            Character c;
            if((c = (Character)GameScene2.entities.get(i)) != null && c.state != 4 && !c.pendingRemove && c.kind != 10 && c.kind == 1) {
                int dist;
                if((dist = Character.distanceBetween(this.posX, this.posY, c.posX, c.posY)) < best) {
                    best = dist;
                    nearest = c;
                }
            }
        }

        if(nearest != null) {
            GameScene2.target = nearest;
            this.idleTicks = 0;
        } else {
            ++this.idleTicks;
        }
    }

    /**
     * The slot is looked up in the active set. An item is used, a ready castable skill is cast,
     * and any other case calls hasStatusDamage on the current target with the slot index.
     */
    public final void useSkill(int slotIdx) {
        GameCanvas.resetInput();
        // While paused, the press is only recorded and sent as a packet.
        if(paused) {
            Particle p;
            (p = new Particle()).originX = slotIdx;
            recentActions.add(p);
            if(recentActions.size() > 4) {
                recentActions.removeAt(0);
            }

            PacketSender2.getInstance().sendByteF((byte)slotIdx);
        } else if(this.state != 2 && this.state != 4 && this.hp > 0) {
            ItemSlot slot;
            // Requires not state 2 or 4 and HP above 0.
            if((slot = slots[activeSet][slotIdx]).item != null) {
                slot.item.use();
            } else if(slot.npc != null && slot.npc.ready && !GameCanvas.ruleSet.containsCurrentId() && this.canCast(slot)) {
                this.castSlot(slot);
            } else {
                if(GameScene2.target != null) {
                    GameScene2.target.hasStatusDamage(slotIdx);
                }
            }
        }
    }

    /**
     * Same gating as useSkill, but only skills are handled and an empty quick slot does nothing.
     */
    public final void useQuickSlot(int idx) {
        GameCanvas.resetInput();
        if(this.state != 2 && this.state != 4 && this.hp > 0) {
            ItemSlot slot;
            if((slot = quickSlots[idx]) == null) {
                return;
            }

            if(slot.npc != null && !GameCanvas.ruleSet.containsCurrentId() && this.canCast(slot)) {
                this.castSlot(slot);
            }
        }
    }

    /**
     * True only for usageType 2 skills. subKind2 1 or 2 always qualifies, 3 needs an attackable
     * current target, and anything else is false.
     */
    private boolean canCast(ItemSlot slot) {
        Equipment info;
        if((info = Equipment.findById(slot.npc.equipCode)).usageType == 2) {
            if(info.subKind2 != 1 && info.subKind2 != 2) {
                if(info.subKind2 == 3) {
                    return this.canAttack(GameScene2.target);
                }
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Casts the first ready, affordable skill in the active set. The order is slot 2, then 0, 1,
     * 3, 4 and 5, and it stops after one cast.
     */
    public final void autoCastSlots() {
        if(this.state != 4 && this.hp > 0) {
            for(int i2 = 0; i2 < slots[0].length; ++i2) {
                int slotIdx = i2;
                if(i2 == 0) {
                    slotIdx = 2;
                } else if(i2 <= 2) {
                    slotIdx = i2 - 1;
                }

                ItemSlot slot;
                Equipment skill;
                if((slot = slots[activeSet][slotIdx]).npc != null && BuffIcon.getIcon((skill = Equipment.findById(slot.npc.equipCode)).iconKey).isExhausted() && this.mp >= scoreCost(skill.power)) {
                    this.castSlot(slot);
                    return;
                }
            }
        }
    }

    private boolean tryCast(Equipment skillDef) {
        if(skillDef == null) {
            return false;
        }
        // Auto-targeting is switched on before the checks, so it stays on even when the cast is
        // refused.
        ItemVariants.applyVariant(skillDef);
        setAutoTarget(true);
        // Refused while the skill's icon cooldown is still running.
        if(!BuffIcon.getIcon(skillDef.iconKey).isExhausted()) {
            return false;
        }

        // In pathMode 4, usageType 1 skills are refused; in any other mode, usageType 4 skills
        // are. Both show the same banner.
        if(TileMap.pathMode == 4 && skillDef.usageType == 1 || TileMap.pathMode != 4 && skillDef.usageType == 4) {
            GameScreen.setBanner(TextResources.SkillSeaOnlyMessage, Fonts.uiFont);
            return false;
        }

        // Mana is checked against the surcharged cost from scoreCost, the same amount spendMana
        // takes.
        if(this.mp < scoreCost(skillDef.power)) {
            GameScreen.setBanner(TextResources.NotEnoughEnergy, Fonts.uiFont);
            return false;
        }

        // Status kinds 1 and 5, or a style-1 animation, block casting. This differs from
        // isBlockedStatus, which blocks movement on kinds 1 and 8.
        boolean blocked = false;

        for(int i = 0; i < this.statuses.size(); ++i) {
            Status st;
            if((st = (Status)this.statuses.get(i)).kind == 1 || st.kind == 5) {
                blocked = true;
                break;
            }
        }

        if(!blocked) {
            for(int j = 0; j < this.animations.size(); ++j) {
                Animation2 anim;
                if((anim = (Animation2)this.animations.get(j)) != null && anim.style == 1) {
                    blocked = true;
                    break;
                }
            }
        }

        if(blocked) {
            return false;
        } else {
            ObjectList targets = new ObjectList();
            Equipment eq = skillDef;
            ObjectList targetsList = new ObjectList();

            // Other skills need a current target. Up to maxTargets entries are filled with
            // same-kind characters within 240 of that target that both AutoAttacker.canAttack and
            // canAttack allow.
            if(eq.usageType != 2) {
                if(GameScene2.target == null) {
                    return false;
                }
                targetsList.add(new ObjectInfo(GameScene2.target.typeId, GameScene2.target.kind));
                byte targetKind = GameScene2.target.kind;

                for(int i = 0; i < GameScene2.entities.size() && targetsList.size() < eq.maxTargets; ++i) {
                    Character c5;
                    if((c5 = (Character)GameScene2.entities.get(i)).kind == targetKind && c5 != GameScene2.target && AutoAttacker.canAttack(c5) && this.canAttack(c5) && Character.distanceBetween(GameScene2.target.posX, GameScene2.target.posY, c5.posX, c5.posY) <= 240) {
                        targetsList.add(new ObjectInfo(c5.typeId, targetKind));
                    }
                }
            } else {
                // usageType 2: subKind2 1 or 2 adds self; the target is added for subKind2 2 when
                // it is kind 0, or for any target with subKind2 3.
                if(eq.subKind2 == 1 || eq.subKind2 == 2 || eq.subKind2 == 2) {
                    targetsList.add(new ObjectInfo(this.typeId, this.kind));
                }

                if(GameScene2.target != null && (eq.subKind2 == 2 && GameScene2.target.kind == 0 || eq.subKind2 == 3)) {
                    targetsList.add(new ObjectInfo(GameScene2.target.typeId, GameScene2.target.kind));
                }
            }

            targets = targetsList;
            // In pathMode 3 each target's info is filled from its actor: a tenth of maxHp, and hp
            // minus that tenth. For example, maxHp 500 and hp 300 give 50 and 250.
            if(TileMap.pathMode == 3) {
                for(int i = 0; i < targets.size(); ++i) {
                    ObjectInfo info;
                    Character hit;
                    if((hit = Character.findActor((int)(info = (ObjectInfo)targets.get(i)).posX, info.posY)) != null) {
                        info.setPosition(hit.maxHp / 10, hit.hp - hit.maxHp / 10, 0);
                    }
                }
            }

            Equipment eq2 = skillDef;
            Action actionObj;
            if(skillDef == null) {
                actionObj = null;
            } else {
                Action action = new Action(eq2.actionCode, eq2.iconId);
                if(eq2.usageType == 2) {
                    action.setParams((byte)1, (short)46, (short)0);
                }

                // castRange is the equipment's weight5 plus 100; the remaining fields are copied
                // straight from the equipment.
                action.castRange = eq2.weight5 + 100;
                action.durationTicks = eq2.durationTicks;
                action.iconKey = eq2.iconKey;
                action.power = eq2.power;
                action.flags = eq2.flags3;
                action.effectIdx = eq2.spriteCol;
                actionObj = action;
            }

            if(actionObj != null && targets.size() != 0) {
                // usageType 1 and 4 casts record the target, so autoAct can tell a new target from
                // the one last attacked.
                if(skillDef.usageType == 1 || skillDef.usageType == 4) {
                    this.lastTarget = GameScene2.target;
                }

                // The task is pursued at once. Status kind 8 finishes it straight away, and
                // clearState then drops it.
                this.pendingMove = new MoveTask(this, targets, actionObj);
                this.pendingMove.pursue();
                if(this.hasStatus((short)8)) {
                    this.pendingMove.done = true;
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Adds levelBonusPercent thousandths, rounded down: base 40 with 250 gives 40 + 10 = 50, and
     * base 3 with 250 gives 3.
     */
    public static int scoreCost(int base) {
        return base + base * levelBonusPercent / 1000;
    }

    public final void castSlotAt(int idx) {
        this.castSlot(slots[activeSet][idx]);
    }

    /**
     * Empty slots are ignored and the result of tryCast is discarded.
     */
    private void castSlot(ItemSlot slot) {
        if(slot.npc == null) {
            return;
        }

        this.tryCast(Equipment.findById(slot.npc.equipCode));
    }

    /**
     * Despite its name, it only switches HUD tab buttons to match the view mode, pathMode and
     * whether the character is dead.
     */
    private void syncCamera() {
        if(GameScene2.viewMode == 0) {
            if(GameCanvas.currentScreen == GameCanvas.gameState) {
                if(TileMap.pathMode != 3) {
                    if(this.state == 4) {
                        // A dead character shows the alternate button, except in pathModes 1, 2,
                        // 10 and 11.
                        boolean dead = TileMap.pathMode != 1 && TileMap.pathMode != 2 && TileMap.pathMode != 10 && TileMap.pathMode != 11;
                        if(dead) {
                            if(!GameCanvas.touchScreen) {
                                if(GameCanvas.gameState.primaryTab != GameCanvas.gameState.alternateButton) {
                                    GameScene2 gs = GameCanvas.gameState;
                                    gs.primaryTab = gs.alternateButton;
                                }
                            } else if(GameCanvas.gameState.activeInfo != GameCanvas.gameState.alternateButton) {
                                GameScene2 gs = GameCanvas.gameState;
                                gs.activeInfo = gs.alternateButton;
                                gs = GameCanvas.gameState;
                                gs.alternateButton = SpriteAssets.positionTab(gs.alternateButton, 0);
                            }
                        }
                    } else if(!GameCanvas.touchScreen) {
                        if(GameCanvas.gameState.primaryTab != GameCanvas.gameState.menuButton) {
                            GameScene2 gs = GameCanvas.gameState;
                            gs.primaryTab = gs.menuButton;
                        }

                        if(GameCanvas.gameState.secondaryTab != GameCanvas.gameState.homeButton) {
                            GameScene2 gs = GameCanvas.gameState;
                            gs.secondaryTab = gs.homeButton;
                        }
                    } else if(GameCanvas.gameState.activeInfo == GameCanvas.gameState.alternateButton || GameCanvas.gameState.activeInfo == GameCanvas.gameState.alternateButtonB) {
                        // On touch screens, a living character clears any alternate-button info
                        // still on show.
                        GameCanvas.gameState.activeInfo = null;
                    }
                } else if(GameCanvas.gameState.primaryTab != GameCanvas.gameState.inventoryButtonTab || GameCanvas.gameState.secondaryTab != GameCanvas.gameState.chatButtonTab) {
                    GameScene2 gs = GameCanvas.gameState;
                    gs.primaryTab = gs.inventoryButtonTab;
                    gs = GameCanvas.gameState;
                    gs.secondaryTab = gs.chatButtonTab;
                    this.activeInfo = null;
                }
            }
        } else if(GameScene2.viewMode == 1) {
            // viewMode 1 shows the lock buttons and clears the info panel.
            if(GameCanvas.gameState.primaryTab != GameCanvas.gameState.lockButton) {
                GameScene2 gs = GameCanvas.gameState;
                gs.primaryTab = gs.lockButton;
            }

            if(GameCanvas.gameState.secondaryTab != GameCanvas.gameState.lockButtonB) {
                GameScene2 gs = GameCanvas.gameState;
                gs.secondaryTab = gs.lockButtonB;
            }

            if(GameCanvas.gameState.activeInfo != null) {
                GameCanvas.gameState.activeInfo = null;
            }
        }
    }

    /**
     * Rules are checked in order and the first match decides. Invalid targets and the rule-set id
     * come first, then kind-specific rules, then team rules, then combat stances.
     */
    public final boolean canAttack(Character target) {
        if(target == null || target.isDead() || target.state == 4) {
            return false;
        } else if(GameCanvas.ruleSet.containsCurrentId()) {
            return false;
        } else if(target.kind == 1) {
            // Kind 1 targets are refused only when engaged and sharing this character's stance.
            // Kind 2 targets are never attackable.
            if(target.isEngaged() && this.combatStance == target.combatStance) {
                return false;
            } else {
                return true;
            }
        } else if(target.kind == 2) {
            return false;
        } else if(this.teamId != -1) {
            // Team rules apply only when this character has a team. Its own same-team entities are
            // off limits, teams 0 and 1 may hit team 2, and team 2 may hit anyone on any team.
            // Other team pairs fall through to the stance rules.
            if(target.teamId == this.teamId && target.ownerId == this.typeId) {
                return false;
            }

            if((this.teamId == 0 || this.teamId == 1) && target.teamId == 2) {
                return true;
            }

            if(this.teamId == 2 && target.teamId != -1) {
                return true;
            }
        }

        // A negative cooldownLeft protects the target.
        if(target.cooldownLeft < 0) {
            return false;
        } else if(this.combatStance == 0) {
            return true;
        } else if(target.combatStance == 0) {
            return true;
        } else if(target.combatStance == 1) {
            return true;
        } else if(this.combatStance == 2 && target.combatStance >= 0) {
            return true;
        } else {
            // Stance 3 allows any target with a stance of 0 or more outside its own group, where a
            // missing group on either side counts as outside.
            if(this.combatStance == 3) {
                boolean flag = this.group == null ? false : (target.group == null ? false : this.group.ownerId == target.group.ownerId);
                if(!flag && target.combatStance >= 0) {
                    return true;
                }
            }

            // Stance 4 and above allows a different non-negative stance unless the target's
            // alliance is 2 or 3. Stance 1 allows only ids listed in allyIds.
            if(this.combatStance >= 4 && target.combatStance >= 0 && target.combatStance != this.combatStance && target.alliance != 2 && target.alliance != 3) {
                return true;
            } else if(this.combatStance == 1) {
                for(int i = 0; i < allyIds.length; ++i) {
                    if(target.typeId == allyIds[i]) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Applies a finished action. It marks combat for 70 frames, advances kill quest goals for
     * monsters whose amount reached 0 or below, then hands the targets to one waiting timed effect
     * before SkillExecutor runs.
     */
    public final void applyEffect(Action eff, ObjectList targets) {
        this.combatTimer = 70;
        if(GameScene2.feedbackMode == 2) {
            Feedback.setActive(false);
        }

        ObjectInfo info;
        // The loop stops at the first target whose posY is not 1, so later entries are not checked
        // even if they qualify.
        for(int i = 0; i < targets.size() && (info = (ObjectInfo)targets.get(i)).posY == 1; ++i) {
            if(info.amount <= 0) {
                try {
                    Monster monster;
                    if((monster = (Monster)Character.findActor(info.posX, (byte)1)) != null) {
                        QuestOption quest = null;
                        boolean found = false;

                        // The search finds an active quest (state 1) with an unfinished kill goal
                        // for this monster. A mode 1 quest ends the search; otherwise a later
                        // matching quest replaces the earlier one.
                        for(int j = 0; j < skillList.size() && !found; ++j) {
                            QuestOption option;
                            if((option = (QuestOption)skillList.get(j)).state == 1) {
                                for(int k = 0; k < option.goals.size(); ++k) {
                                    QuestGoal goal;
                                    if((goal = (QuestGoal)option.goals.get(k)).kind == 1 && goal.targetId == monster.monsterId && goal.progress < goal.required) {
                                        quest = option;
                                        if(option.mode == 1) {
                                            found = true;
                                        }

                                        break;
                                    }
                                }
                            }
                        }

                        // Only one goal of the chosen quest advances, by one, per kill.
                        if(quest != null) {
                            for(int j = 0; j < quest.goals.size(); ++j) {
                                QuestGoal goal;
                                if((goal = (QuestGoal)quest.goals.get(j)).kind == 1 && goal.targetId == monster.monsterId && goal.progress < goal.required) {
                                    ++goal.progress;
                                    break;
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                }
            }
        }

        // Picks the first timed effect this session cast with the same action code that is still
        // untargeted, unapplied and unexpired. Claiming it tells SkillExecutor the action was
        // already queued.
        boolean notQueued = true;
        int i = 0;

        while(i < GameScene2.timedEffects.size()) {
            TimedEffect effect;
            if((effect = (TimedEffect)GameScene2.timedEffects.get(i)).ownerKind != 0 || effect.applied || effect.expired || effect.kind != eff.actionCode || effect.targetId != -1 || effect.caster == null || effect.caster != GameScene2.session) {
                ++i;
                continue;
            }

            effect.setTargets(targets);
            effect.pending = false;
            effect.applied = true;
            notQueued = false;
            break;
        }

        SkillExecutor.execute(targets, this, notQueued);
    }

    /**
     * A skill takes precedence over an item. The slot bar is refreshed except in pathMode 4.
     */
    public static void assignSlot(int idx, Action action, Item item) {
        if(action != null) {
            slots[activeSet][idx].assignSkill(action, action.level);
        } else if(item != null) {
            slots[activeSet][idx].assignItem(item);
        }

        if(TileMap.pathMode != 4) {
            SlotBar.refresh();
        }
    }

    /**
     * Touch screens only. Clears all six quick slots, then fills them in shopItems order with
     * learned usageType 2 skills, stopping at six.
     */
    public static void rebuildQuickSlots() {
        if(!GameCanvas.touchScreen) {
            return;
        }

        if(shopItems == null) {
            return;
        }

        if(quickSlots == null) {
            quickSlots = new ItemSlot[6];
        }

        for(int i = 0; i < quickSlots.length; ++i) {
            quickSlots[i] = null;
        }

        int count = 0;

        for(int i = 0; i < shopItems.size(); ++i) {
            Equipment skill;
            if((skill = (Equipment)shopItems.get(i)).learnedLevel >= 0 && skill.usageType == 2) {
                Action action = new Action(skill.actionCode, skill.iconId);
                quickSlots[count] = new ItemSlot();
                action.iconKey = skill.iconKey;
                quickSlots[count].assignSkill(action, skill.skillLevel);
                ++count;
            }

            if(count == 6) {
                return;
            }
        }
    }

    /**
     * A non-fixed duration is raised by half under status 8, then cut by armorReduction
     * thousandths. The result is held to at least 500 and stored plus 10. For example, 2000
     * becomes 3000, then 2700 with a 100 reduction, and is stored as 2710; a fixed 300 is stored
     * as 510.
     */
    public static void startCooldown(int key, int duration, boolean fixed, byte kind) {
        BuffIcon icon = BuffIcon.getIcon(key);
        if(!fixed) {
            if(GameScene2.session.hasStatus((short)8)) {
                duration += duration / 2;
            }

            duration -= duration * armorReduction / 1000;
        }

        if(duration < 500) {
            duration = 500;
        }

        icon.startTime = GameCanvas.lastFrameTime;
        icon.remaining = duration + 10;
        icon.total = duration + 10;
        icon.kind = kind;
    }

    /**
     * Deducts the same surcharged cost that tryCast checks.
     */
    public final void spendMana(int amount) {
        this.mp -= scoreCost(amount);
    }

    /**
     * Auto-fight step, skipped while AutoAttacker.autoAttack is on. It uses at most one skill per
     * 500 ms and only when no skill task is pending, leashing the character to the anchor point
     * (targetX, targetY).
     */
    public final void autoAct(boolean rotate) {
        if(!AutoAttacker.autoAttack) {
            int frame = GameCanvas.frameCount;
            if(GameCanvas.lastFrameTime - this.lastActionTime > 500L && this.pendingMove == null) {
                if(retreating) {
                    // A retreat ends within two tiles of the anchor. While idle, it paths home,
                    // and a path over 80 steps is dropped.
                    if(Character.distanceBetween(this.posX, this.posY, targetX, targetY) <= TileMap.tileSize << 1) {
                        retreating = false;
                    }

                    if(this.pendingPath == null && this.state == 0) {
                        GameScene2.session.moveTargetX = GameScene2.session.posX;
                        GameScene2.session.moveTargetY = GameScene2.session.posY;
                        this.pendingPath = GameCanvas.ruleSet.findPath(targetX / TileMap.tileSize, targetY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 80, this);
                        if(this.pendingPath != null && this.pendingPath.length > 80) {
                            this.pendingPath = null;
                        }
                    }
                } else if(this.lastTarget == null || GameScene2.target == null || this.lastTarget != GameScene2.target) {
                    // With aggroRange 250: within 250, keep fighting. From 251 to 400, retreat if
                    // the target is above 95% HP or has no aggro. From 401 to 500, retreat unless
                    // the target is at 10% HP or less and has aggro. Beyond 500, always retreat.
                    if((homeDistance = Character.distanceBetween(this.posX, this.posY, targetX, targetY)) <= aggroRange + 250) {
                        if(homeDistance > aggroRange + 150 && (GameScene2.target == null || GameScene2.target.hp > GameScene2.target.maxHp / 10 || GameScene2.target.aggro == 0)) {
                            retreating = true;
                        } else if(homeDistance > aggroRange && (GameScene2.target == null || GameScene2.target.hp > GameScene2.target.maxHp - GameScene2.target.maxHp / 20 || GameScene2.target.aggro == 0)) {
                            retreating = true;
                        }
                    } else {
                        retreating = true;
                    }
                }

                // A retreat gives up after 200 throttled calls, so a blocked path cannot stall
                // auto-fight forever.
                if(retreating) {
                    ++this.hitCounter;
                    if(this.hitCounter > 200) {
                        retreating = false;
                    }

                    return;
                }

                this.hitCounter = 0;
                Character current;
                // A kind 0 target is kept only while attackable, and losing it switches
                // auto-targeting off. Otherwise the nearest kind 1 is sought, posting an event and
                // setting tradeOpen when one is found.
                if((current = GameScene2.target) != null && current.kind == 0 && (this.lastTarget == null || this.lastTarget.kind == 0)) {
                    if(!this.canAttack(current)) {
                        targetMode = 0;
                        return;
                    }
                } else {
                    if(current == null || current.isDead() || current.kind != 1 || current.inSpecialState || current.hp <= 0) {
                        this.retargetNearest();
                        if(GameScene2.target != null) {
                            if(GameScene2.target.kind != 1) {
                                return;
                            }

                            GameScene2.postEvent((short)24, 0, GameScene2.target.posX, GameScene2.target.posY, GameScene2.target.typeId, GameScene2.target.kind, (byte)0, null);
                            GameScreen.tradeOpen = true;
                        }
                    }

                    Character picked;
                    if((picked = GameScene2.target) == null || picked.kind != 1) {
                        return;
                    }
                }

                // Normal mode scans every slot from skillCursor and continues after the slot used.
                // Rotate mode tries only the slot at skillCursor, advances the cursor through
                // FrameHooks.nextIndex, and stops after that one try.
                int length = slots[0].length;

                for(int i = 0; i < length; ++i) {
                    int slotIdx = (i + skillCursor) % length;
                    if(rotate) {
                        slotIdx = skillCursor % length;
                        skillCursor = FrameHooks.nextIndex();
                    }

                    ItemSlot slot;
                    Equipment skill;
                    // A slot qualifies with a skill whose icon cooldown is exhausted, that is not
                    // a usageType 2 self skill, and whose surcharged cost is affordable. The skill
                    // is then fired through the target's hasStatusDamage.
                    if((slot = slots[activeSet][slotIdx]).npc != null && BuffIcon.getIcon(slot.npc.iconKey).isExhausted() && (skill = Equipment.findById(slot.npc.equipCode)) != null && skill.usageType != 2 && scoreCost(skill.power) <= this.mp) {
                        GameScene2.target.hasStatusDamage(slotIdx);
                        this.lastActionTime = GameCanvas.lastFrameTime;
                        if(!rotate) {
                            skillCursor = slotIdx + 1;
                        }

                        return;
                    }

                    if(rotate) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Switching on records the session position as the anchor, but only when targetMode differs
     * from defaultMode, so repeated calls keep the first anchor. Switching off zeroes any positive
     * targetMode.
     */
    public static void setAutoTarget(boolean on) {
        if(on) {
            if(targetMode != defaultMode) {
                targetMode = defaultMode;
                targetX = GameScene2.session.posX;
                targetY = GameScene2.session.posY;
                return;
            }
        } else if(targetMode > 0) {
            targetMode = 0;
        }
    }

    private boolean hasStatus(short kind) {
        for(int i = 0; i < this.statuses.size(); ++i) {
            if(((Status)this.statuses.get(i)).kind == kind) {
                return true;
            }
        }

        return false;
    }

    /**
     * Statuses of kind 1 or 8, or a style-1 animation, freeze movement in clearState.
     */
    public final boolean isBlockedStatus() {
        for(int i = 0; i < this.statuses.size(); ++i) {
            Status st;
            if((st = (Status)this.statuses.get(i)).kind == 1 || st.kind == 8) {
                return true;
            }
        }

        for(int i = 0; i < this.animations.size(); ++i) {
            Animation2 anim;
            if((anim = (Animation2)this.animations.get(i)) != null && anim.style == 1) {
                return true;
            }
        }

        return false;
    }

    public final void walkBesideAnchor() {
        // Pinning the move target to the current position lets clearState pop the first waypoint
        // on the next frame.
        this.moveTargetX = this.posX;
        this.moveTargetY = this.posY;
        // pendingFlag 1 stands 24 left of and 24 below the anchor, falling back to 24 to the
        // right. Paths over 20 steps are refused and the character is placed directly instead.
        if(this.pendingFlag == 1) {
            int x = this.anchorX - 24;
            int y = this.anchorY + 24;
            this.pendingPath = GameCanvas.ruleSet.findPath(x / TileMap.tileSize, y / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
            if(this.pendingPath == null || this.pendingPath.length > 20) {
                int altX = this.anchorX + 24;
                int altY = this.anchorY + 24;
                this.pendingPath = GameCanvas.ruleSet.findPath(altX / TileMap.tileSize, altY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
            }

            if(this.pendingPath == null || this.pendingPath.length > 20) {
                this.pendingPath = null;
                this.posX = this.anchorX - 24;
                this.posY = this.anchorY + 24;
                return;
            }
        } else if(this.pendingFlag == 3) {
            int x = this.anchorX - 24;
            int y = this.anchorY - 48;
            this.pendingPath = GameCanvas.ruleSet.findPath(x / TileMap.tileSize, y / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
            if(this.pendingPath == null || this.pendingPath.length > 20) {
                int altX = this.anchorX + 24;
                int altY = this.anchorY - 48;
                this.pendingPath = GameCanvas.ruleSet.findPath(altX / TileMap.tileSize, altY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
            }

            // pendingFlag 3 uses the spots 48 above the anchor, with the same fallback, limit and
            // direct placement.
            if(this.pendingPath == null || this.pendingPath.length > 20) {
                this.pendingPath = null;
                this.posX = this.anchorX - 24;
                this.posY = this.anchorY - 48;
            }
        }
    }

    public final void walkToAnchor() {
        this.moveTargetX = this.posX;
        this.moveTargetY = this.posY;
        int x = this.anchorX;
        int y = this.anchorY;
        this.pendingPath = GameCanvas.ruleSet.findPath(x / TileMap.tileSize, y / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
        // Path stepping starts at index 1. With no path, or one longer than 20 steps, the
        // character jumps onto the anchor.
        GameScene2.session.tickCount = 1;
        if(this.pendingPath == null || this.pendingPath.length > 20) {
            this.pendingPath = null;
            this.posX = this.anchorX;
            this.posY = this.anchorY;
        }
    }

    /**
     * Opens the expanded or compact mini map at the current view position and restarts its timer.
     */
    public final void showMiniMap() {
        if(MiniMap.expanded) {
            MiniMap map = GameCanvas.miniMap;
            MiniMap.openExpanded(GameCanvas.miniMap.viewX, GameCanvas.miniMap.viewY);
        } else {
            MiniMap map = GameCanvas.miniMap;
            MiniMap.open(GameCanvas.miniMap.viewX, GameCanvas.miniMap.viewY);
        }

        this.miniMapTimer = 0;
    }

    /**
     * Paths to the given pixel point with a 30-step limit and starts stepping at index 1.
     */
    public final void startPopup(int x, int y) {
        this.moveTargetX = this.posX;
        this.moveTargetY = this.posY;
        this.pendingPath = GameCanvas.ruleSet.findPath(x / TileMap.tileSize, y / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 30, this);
        GameScene2.session.tickCount = 1;
    }

    /**
     * Reports every category 7 bag item, tagged with the byte 1 marker.
     */
    public static void sendBagConsumables() {
        for(int i = 0; i < entities.size(); ++i) {
            Item item;
            if((item = (Item)entities.get(i)).category == 7) {
                PacketSender2.getInstance().sendItem((byte)1, item.itemId, item.category, item.count);
            }
        }
    }

    public static void sendBankConsumables() {
        for(int i = 0; i < enemyEntities.size(); ++i) {
            Item item;
            if((item = (Item)enemyEntities.get(i)).category == 7) {
                PacketSender2.getInstance().sendItem((byte)2, item.itemId, item.category, item.count);
            }
        }
    }

    /**
     * Reports category 4 bag items whose itemId lies in 44 to 79 or 362 to 367, tagged with 1;
     * sendBankPotions does the same for the second list with 2.
     */
    public static void sendBagPotions() {
        for(int i = 0; i < entities.size(); ++i) {
            Item item;
            if((item = (Item)entities.get(i)).category == 4 && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
                PacketSender2.getInstance().sendItem((byte)1, item.itemId, item.category, item.count);
            }
        }
    }

    public static void sendBankPotions() {
        for(int i = 0; i < enemyEntities.size(); ++i) {
            Item item;
            if((item = (Item)enemyEntities.get(i)).category == 4 && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
                PacketSender2.getInstance().sendItem((byte)2, item.itemId, item.category, item.count);
            }
        }
    }

    /**
     * Clearing keyOrder makes keys that are still held count as newly pressed again.
     */
    public final void resetMotion() {
        this.keyOrder = new int[]{-1, -1, -1, -1};
        super.resetMotion();
    }

    /**
     * Wraps an out-of-range frame to 0, and pauses hold frame 0.
     */
    public final void updateFrame() {
        if(this.combatTimer > 0) {
            --this.combatTimer;
        }

        if(this.animFrame > this.frames.length - 1) {
            this.animFrame = 0;
        }

        if(paused) {
            this.animFrame = 0;
        }

        this.currentFrame = this.frames[this.animFrame];
    }

    /**
     * An empty inventory drops bonusB before the sum is taken.
     */
    public static void recalcArmor() {
        if(inventory.size() == 0) {
            bonusB = 0;
        }

        armorReduction = (short)(bonusB + bonusA);
    }

    /**
     * Removes at most one charge per frame, once more than 1000 ms has passed. chargeTime advances
     * by 1000 rather than to the current time, so a backlog catches up one per frame: from 0 at
     * time 3500 with 5 charges, the count falls to 2 over three frames.
     */
    public final void tickCharges() {
        if(this.charges > 0 && (int)(GameCanvas.lastFrameTime - this.chargeTime) > 1000) {
            --this.charges;
            this.chargeTime += 1000L;
        }
    }

    /**
     * Pokes any pending task, then queues an action with code -1 aimed at this character, passing
     * its current HP in the target info.
     */
    public final void castOnSelf(byte kind, short iconId, short param) {
        if(this.pendingMove != null) {
            this.pendingMove.interact();
        }

        ObjectList targets = new ObjectList();
        ObjectInfo info;
        (info = new ObjectInfo(this.typeId, this.kind)).setPosition(0, this.hp, 0);
        targets.add(info);
        Action action;
        (action = new Action((short)-1, iconId)).setParams(kind, iconId, param);
        this.queueAction(action, targets);
    }

    /**
     * Any buff with the same id is removed first, and its category 9 records are marked stale.
     * Stepping i back rechecks the entry that shifted into place.
     */
    public final void applyBuff(Buff buff) {
        for(int i = 0; i < this.buffs.size(); ++i) {
            if(((Buff)this.buffs.get(i)).id == buff.id) {
                this.buffs.removeAt(i);
                short id = buff.id;

                for(int j = 0; j < GameScreen.pvpRecords.size(); ++j) {
                    Item record;
                    if((record = (Item)GameScreen.pvpRecords.get(j)).category == 9 && record.itemId == id) {
                        record.stale = true;
                    }
                }

                --i;
            }
        }

        buff.attach(this);
        this.buffs.add(buff);
        Item record;
        GameScreen.addRecord(record = new BuffItem(buff.iconId, buff.id, 1000));
        // The record's cooldown uses the buff's own duration as fixed, so status 8 and armor do
        // not change it.
        startCooldown(record.cooldownKey, buff.duration, true, (byte)0);
    }

    /**
     * Zeroes or nulls every static field. clearState and findEntity use entities, slots and
     * cooldowns, so initDefaults has to run again before the class is used.
     */
    public static void clears() {
        started = false;
        paused = false;
        targetMode = 0;
        activeSet = 0;
        autoAim = 0;
        defaultMode = 0;
        powerMode = 0;
        lastMode = 0;
        sightRange = 0;
        scratchCount = 0;
        spawnRadius = 0;
        scoreTotal = 0;
        entities = null;
        enemyEntities = null;
        pendingEntities = null;
        removedEntities = null;
        allyIds = null;
        pendingAllyIds = null;
        slotLevels = null;
        slotTimes = null;
        slots = null;
        quickSlots = null;
        cooldowns = null;
        effects = null;
        spareIds = null;
        shopItems = null;
        skillList = null;
        recentActions = null;
        spareList = null;
        hudState = 0;
        speedStep = 0;
        alertLevel = 0;
        spareByte = 0;
        lastMessage = null;
        logText = null;
        spareFlag = false;
        bonusScore = 0;
        targetId = 0;
        activeQuest = null;
        tradeOffers = null;
        wanderIndex = 0;
        threatLimit = 0;
        spareRange = 0;
        bestTargetIdx = 0;
        lastTargetIdx = 0;
        statA = 0;
        statB = 0;
        statC = 0;
        statD = 0;
        statE = 0;
        statF = 0;
        inventory = null;
        equipment = null;
        bank = null;
        readyFlag = false;
        readyTimer = 0;
        mapTable = null;
        menuLabels = null;
        autoAttack = false;
        autoLoot = false;
        targetX = 0;
        targetY = 0;
        retreating = false;
        aggroRange = 0;
        bonusA = 0;
        bonusB = 0;
        armorReduction = 0;
        regenTimer = 0;
        levelBonusPercent = 0;
        pet = null;
        dodgeRequested = false;
        raceStage = 0;
        stage = false;
        skillCursor = 0;
        homeDistance = 0;
        displayScore = 0L;
        scoreDelta = 0L;
        phaseState = 0;
        phaseTicks = 0;
    }
}
