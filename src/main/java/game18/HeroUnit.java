/*
 * Drives a hero agent steered by keys and pointer: its per-tick update in onReset, drawing,
 * direction and shortcut keys, target picking, skill casting, automatic fighting and retreating,
 * and a lane-dodging scene run by updateLaneRace. Most game-wide state is static, so every
 * instance shares one set of unit lists, skill slots, rally point and counters. The static
 * initializer fills that state through cinitclone and resetDefaults, and clears nulls it again.
 * Each onReset tick resolves blocked movement, death, waypoint steps and auto-play before the base
 * class update runs. castSkill is reached through castFromSlot or from the auto-play branch, and
 * stores a ChaseBehavior in currentAction for later ticks to update.
 */
package game18;

import java.util.Enumeration;

public final class HeroUnit extends Agent
{
    /**
     * Starts true after resetDefaults and false after clears. handleInput moves the hero only
     * while it is true. onReset sets it back to true on the first tick that has no waypoints, and
     * records that spot in startX and startY.
     */
    public static boolean introDone;
    /**
     * While true, direction keys are ignored and skill keys record wards instead of casting. The
     * walk frame stays at 0, auto-play is switched off on each tick, and draw skips its layer
     * pass.
     */
    public static boolean inCutscene;
    /**
     * 0 stops onReset from calling autoFight. Any positive value lets it run, and 2 makes
     * autoFight try a single slot per call. setAutoMode switches it between 0 and defaultMoveMode.
     */
    public static byte moveMode;
    /**
     * Row of skillSlots used by key presses, castFirstReady and autoFight. The constructor builds
     * two rows, so 0 and 1 are the usable values.
     */
    public static byte skillSet;
    /**
     * A value of 1 makes onReset try the skills listed in OptionsPage.items28 every fifth tick
     * while auto-fighting.
     */
    public static byte targetMode;
    public static byte defaultMoveMode;
    /**
     * While the hero has no hp and this is non-zero, onReset sends a packet once every 101 ticks,
     * paced by buyTimer.
     */
    public static byte autoBuyEnabled;
    public static byte lastAction;
    /**
     * Counts calls of targetNearestPlayer that found nothing. A successful search sets it back to
     * 0.
     */
    private int idleTicks4;
    /**
     * Radius for the auto-target scan, auto-attack queueing and cycleTarget. targetNearestPlayer
     * searches 1.5 times as far, and autoSelectTarget drops a target only beyond sightRange +
     * 29999.
     */
    public static int sightRange;
    public static int spawnRange;
    public static int attackCooldown;
    public static int kills;
    /**
     * Item lists. findSpell and autoCastSpellsA search playerUnits, the B variants search
     * enemyUnits, and auto-attack compares playerUnits.size() with maxMinions.
     */
    public static ObjectList playerUnits;
    public static ObjectList enemyUnits;
    public static ObjectList neutralUnits;
    public static ObjectList projectiles;
    /**
     * Actor ids a faction 1 hero may attack. canAttack checks them only after every other rule has
     * failed.
     */
    public static short allies[];
    /**
     * Replacement for allies. onReset copies it element by element on its next tick and then nulls
     * it, so a new list takes effect one tick after being set.
     */
    public static short pendingAllies[];
    public static byte costs[];
    public static byte levels[];
    /**
     * Indexed [skillSet][slot]. Each constructor call replaces it with two rows of six empty
     * slots.
     */
    public static TargetSlot skillSlots[][];
    /**
     * Six shortcut slots that refreshItemSlots rebuilds from traps.
     */
    public static TargetSlot itemSlots[];
    /**
     * Maps String keys to CooldownTimer values that onReset counts down in milliseconds.
     */
    public static ObjectMap floatingTexts;
    public static ImageLoader buildings[];
    public static short scores[];
    /**
     * traps feeds refreshItemSlots, and towers holds the Location entries that onEventStart
     * searches for kill objectives.
     */
    public static ObjectList traps;
    public static ObjectList towers;
    /**
     * Holds the cutscene key presses from useSkillSlot, trimmed to the newest four.
     */
    public static ObjectList wards;
    public static ObjectList shrines;
    public static byte gridX;
    public static byte gridY;
    public static byte stage;
    public static byte phase;
    /**
     * Posted in full to the chat panel each time the rally phase arrives at its destination, after
     * one more line is appended.
     */
    public static String statusText;
    public static String logText;
    public static boolean isLoaded;
    public static short bonusCount;
    public static short lastTarget;
    public static Location currentWave;
    public static Mission queues[];
    /**
     * Index into Actor.spawnPoints of the last roam destination. updateAutoRoam avoids picking the
     * same one twice in a row.
     */
    public static int lastSpellIndex;
    /**
     * Once playerUnits reaches this size, auto-attack sets baseUnderAttack at its next 200-tick
     * check.
     */
    public static int maxMinions;
    public static int maxHeroes;
    public static int homeIndex;
    public static int enemyIndex;
    public static short armorBonus;
    public static short attackBonus;
    public static short speedBonus;
    public static short hpBonus;
    public static short manaBonus;
    public static short regenBonus;
    /**
     * When empty, updateComboDamage zeroes goldBase.
     */
    public static ObjectList upgrades;
    public static ObjectList sellList;
    public static ObjectList buyList;
    private static boolean tipShown;
    private static int tipTimer;
    public static int mapLayout[][];
    public static String chatLines[];
    /**
     * Lets onReset fire the spells chosen by findSpell whenever canUse reports hp or mp at or
     * below its threshold.
     */
    public static boolean autoSpawn;
    /**
     * Lets onReset queue nearby actors for attack by packet, filtered by kind, level and
     * ChoicePanel choices.
     */
    public static boolean autoAttack;
    /**
     * Anchor for retreats and the rally phase. setAutoMode sets it to the local player's position
     * when auto mode turns on, and a retreat that times out moves it to where the hero stands.
     */
    public static int rallyX;
    public static int rallyY;
    /**
     * True while autoFight walks back to the rally point instead of casting.
     */
    private static boolean retreating;
    /**
     * Base radius around the rally point. autoFight applies stricter retreat tests beyond it,
     * beyond it plus 150 and beyond it plus 250.
     */
    private static int retreatDistance;
    /**
     * updateComboDamage adds these into costDiscount. goldBase counts only while upgrades is
     * non-empty.
     */
    public static short goldRate;
    public static short goldBase;
    /**
     * Per-mille cut that setCooldown applies to non-fixed cooldowns.
     */
    private static short costDiscount;
    private static short buyTimer;
    /**
     * Per-mille surcharge on mana costs added by scaleCost.
     */
    public static short costPercent;
    /**
     * Once isDying is set, every onReset tick raises deathTicks, and from the 88th tick on each
     * tick turns off target mode and sends a status packet.
     */
    public int deathTicks;
    public boolean isDying;
    /**
     * When set, renderAll draws its effects, frames and status in place of the hero's own sprite.
     */
    public static PlayerSprite dialog;
    /**
     * Lane the hero is heading for and the lane it last settled on, 0 to 3. updateLaneRace starts
     * a six-tick slide whenever they differ.
     */
    public int laneIndex;
    public int lastLane;
    // Var 4 of the varp packet; no copy declares it.
    public int overlayLayer;
    // No copy declares these; MapScreen reads them (the cast check and the world-war score).
    public int castState;
    public int warPoints;
    public int warScoreA;
    public int warScoreB;
    // No copy declares it; ChaseBehavior sets it when the path end is out of reach.
    public boolean blocked;
    /**
     * Ticks left in the current lane slide. When it reaches 0, y snaps onto the lane line.
     */
    private int moveTicks;
    /**
     * Set to 50 after each lane change. Random lane drift waits until it runs out.
     */
    private int laneCooldown;
    /**
     * patrolCount counts ticks spent in script step 2. patrolMode 0 and 2 dodge movers, 1 runs the
     * stop-and-exit script, and only 0 allows random lane drift.
     */
    public int patrolCount;
    public int patrolMode;
    /**
     * Set when a mover sits ahead in the hero's lane. The next updateLaneRace call moves to an
     * adjacent lane and clears it.
     */
    public static boolean laneChangeRequested;
    /**
     * Script progress for the lane scene: 0 and 1 belong to patrolMode 1, 2 and 12 to the dodging
     * modes, and 11 follows the exit packet.
     */
    public static int scriptStep;
    public int idleCount;
    public boolean progressVisible;
    public int progressValue;
    /**
     * Spells picked by findSpell for the hp and mp triggers. They are re-picked when used up or
     * once their timer reaches 500 ticks.
     */
    public Item primarySpell;
    public Item secondarySpell;
    private int primaryTimer;
    private int secondaryTimer;
    /**
     * Once set, auto-attack shows a tip and skips its scan on every 200th tick.
     */
    public static boolean baseUnderAttack;
    /**
     * False until updateAutoRoam first picks a destination, which lets that first pick skip the
     * 75-tick wait.
     */
    public boolean gotoSpawn;
    /**
     * Per-direction press stamps, -1 for a released key. keyCount is the next stamp and restarts
     * at 0 when no direction is held.
     */
    private int keyCount;
    private int keyOrder[];
    /**
     * Entity index where autoSelectTarget starts its next scan. It is set to the index of the last
     * best candidate.
     */
    private int scanIndex;
    /**
     * Time of the last autoFight cast. autoFight does nothing within 500 ms of it.
     */
    private long lastRetargetTime;
    public static int rotationIndex;
    /**
     * Target of the last type 1 or 4 skill cast. While it is still the current target, autoFight
     * skips the rally-distance retreat tests.
     */
    public Actor lastAttacker;
    /**
     * Throttled autoFight calls spent retreating. retreatDist keeps the last measured distance to
     * the rally point.
     */
    private int retreatTicks;
    private static int retreatDist;
    /**
     * Displayed counter that onReset walks down toward baseTime. timeStep is the current step
     * size, and 0 means no catch-up is running.
     */
    public static long timeCount;
    private static long timeStep;
    /**
     * Rally phase machine run by onReset: 0 decides, 1 plans a path, 2 waits for arrival, 5
     * retries targeting every 200 ticks, and 4 stops it.
     */
    public static byte phaseState;
    private static int phaseTicks;
    public int warpX;
    public int warpY;
    public long baseTime;
    /**
     * While true, onReset steps straight toward targetX and targetY, drops waypoints, and ends the
     * move within speed of the target.
     */
    public boolean forcedMoving;
    /**
     * Counts ticks with no hp outside state 4. At 40, onReset calls startDying.
     */
    public long respawnTimer;
    public int startX;
    public int startY;
    /**
     * Facing restored while a threat holds the hero and status type 1 is active.
     */
    public int defaultFacing;
    public int actionCounter;
    public int allyCounter;
    public int cooldownIndex;
    public int warpMode;
    public int touchState;
    /**
     * Set to 70 by onEventStart and counted down by updateIdleAnim.
     */
    private int flashTimer;

    /**
     * Sets static state to its starting values and allocates fresh, empty lists. skillSlots,
     * itemSlots, pendingAllies, scores, spawnRange, phase, rallyX, rallyY, timeCount and timeStep
     * are left as they are; the constructor and refreshItemSlots fill the slot arrays.
     */
    public static void resetDefaults() {
        introDone = true;
        inCutscene = false;
        moveMode = 0;
        skillSet = 0;
        targetMode = 0;
        defaultMoveMode = 1;
        autoBuyEnabled = 0;
        lastAction = -1;
        // With this range, autoSelectTarget keeps a target until it is more than 59998 away.
        sightRange = 29999;
        attackCooldown = 10;
        kills = 0;
        playerUnits = new ObjectList((byte) 0);
        enemyUnits = new ObjectList((byte) 0);
        neutralUnits = new ObjectList((byte) 0);
        projectiles = new ObjectList((byte) 0);
        allies = new short[5];
        costs = new byte[4];
        levels = new byte[4];
        floatingTexts = new ObjectMap();
        buildings = new ImageLoader[5];
        traps = new ObjectList((byte) 0);
        towers = new ObjectList((byte) 0);
        wards = new ObjectList((byte) 0);
        shrines = new ObjectList((byte) 0);
        gridX = 0;
        gridY = 10;
        stage = 0;
        statusText = "";
        logText = "";
        isLoaded = false;
        bonusCount = 0;
        lastTarget = -1;
        currentWave = null;
        queues = new Mission[2];
        lastSpellIndex = 0;
        maxMinions = 40;
        maxHeroes = 10;
        homeIndex = -1;
        enemyIndex = -1;
        armorBonus = 0;
        attackBonus = 0;
        speedBonus = 0;
        hpBonus = 0;
        manaBonus = 0;
        regenBonus = 0;
        upgrades = new ObjectList((byte) 0);
        sellList = new ObjectList((byte) 0);
        buyList = new ObjectList((byte) 0);
        // mapLayout is two rows of seven, and only the first row gets non-zero entries.
        int[][] layout = new int[2][];
        int[] firstRow = new int[7];
        firstRow[1] = 2; firstRow[2] = 3; firstRow[3] = 4;
        firstRow[4] = 10; firstRow[5] = 11; firstRow[6] = 14;
        layout[0] = firstRow;
        layout[1] = new int[7];
        mapLayout = layout;
        chatLines = new String[]{"","","","","",""};
        autoSpawn = true;
        autoAttack = true;
        retreating = false;
        retreatDistance = 250;
        goldRate = 0;
        goldBase = 0;
        costDiscount = 0;
        // Starting at 100 puts the first auto-buy packet on the 101st tick with no hp.
        buyTimer = 100;
        costPercent = 0;
        dialog = null;
        int[] costRow = new int[10];
        costRow[2] = 1; costRow[3] = 1; costRow[4] = 2; costRow[5] = 2;
        costRow[6] = 2; costRow[7] = 2; costRow[8] = 1; costRow[9] = 1;
        laneChangeRequested = false;
        scriptStep = 0;
        baseUnderAttack = false;
        rotationIndex = 0;
        retreatDist = 0;
        phaseState = 0;
        phaseTicks = 0;
    }

    /**
     * Runs from the static initializer. Being public, it can be called again to restore every
     * default set by resetDefaults at once.
     */
    public static void cinitclone()
    {
        Class229.add(27);
        resetDefaults();
    }

    /**
     * skillSlots and itemSlots are static, so every new hero replaces the whole slot set with
     * empty slots.
     */
    public HeroUnit()
    {
        idleTicks4 = 0;
        deathTicks = 0;
        isDying = false;
        laneIndex = 2;
        lastLane = 2;
        moveTicks = 0;
        laneCooldown = 0;
        patrolCount = 0;
        patrolMode = 0;
        idleCount = 0;
        primaryTimer = 0;
        secondaryTimer = 0;
        gotoSpawn = false;
        keyCount = 0;
        // -1 marks a direction key as not held. resetAnim restores this array.
        keyOrder = (new int[] {
            -1, -1, -1, -1
        });
        scanIndex = 0;
        lastRetargetTime = 0L;
        lastAttacker = null;
        retreatTicks = 0;
        // The hero starts as a 26 by 52 box at the screen centre, with hp and mp full at 100.
        height = 52;
        width = 26;
        setSpeed(7, 7);
        x = GameCanvas.screenWidth / 2;
        y = GameCanvas.screenHeight / 2;
        hp = 100;
        mp = 100;
        maxHp = 100;
        maxMp = 100;
        actionCounter = 0;
        allyCounter = 0;
        state = 0;
        skillSlots = new TargetSlot[2][];
        itemSlots = new TargetSlot[6];
        for(int i = 0; i < skillSlots.length; i++)
        {
            skillSlots[i] = new TargetSlot[6];
            for(int j = 0; j < skillSlots[i].length; j++)
                skillSlots[i][j] = new TargetSlot();

        }

        spawnTargets = (new short[] {
            4, 5, 6, 7
        });
        cooldownTicks = new int[2];
        cooldownIndex = 0;
    }

    /**
     * Nothing is drawn while GameScene.viewMode is 1. In state 4 a living hero draws Actor.sprite
     * and its body at the animated position, and a dead one draws textureSlot85 frames. Every
     * other state draws sprite 0.
     */
    public final void draw(Canvas2D g)
    {
        if(GameScene.viewMode == 1)
            return;
        if(state == 4)
        {
            if(!dead)
            {
                g.drawImage(Actor.sprite, animX + 1, animY, 3);
                drawBody(g, animX, animY - animZ);
            } else
            {
                if(TileMap.pathMode != 4)
                    drawAt(g, x);
                // Each textureSlot85 frame shows for five ticks. With animTick 23 and four frames,
                // 23 / 5 = 4 and 4 % 4 = 0, so the first frame. The drawn height is two pixels
                // less than a frame plus verticalSpeed / 10.
                g.drawRegion(PanelRenderer.textureSlot85.source, 0, animTick / 5 % PanelRenderer.textureSlot85.frameCount * PanelRenderer.textureSlot85.frameHeight,
                        PanelRenderer.textureSlot85.frameWidth, (PanelRenderer.textureSlot85.frameHeight - 2) + verticalSpeed / 10, 0, x - 4,
                        y - jumpHeight, 36);
            }
        } else
        {
            drawSprite(g, 0);
        }
        if(!inCutscene && GameScene.rainActive != 1)
            drawLayer(g, (byte)0, 0);
        // debug overlay with the hero's coordinates
        if(GameScene.hideType3)
            Fonts.smallFont.drawText(g, (new StringBuffer(String.valueOf(x))).append(" - ").append(y).toString(), x, y + 5, 2);
    }

    /**
     * Layers are drawn back to front: shadow, dialog or base sprite, rear overlays and statuses,
     * other entities, body, dialog status, then front overlays and statuses. A hidden hero keeps
     * only its shadow and any dialog.
     */
    public final void renderAll(Canvas2D g)
    {
        drawShadow(g);
        int by = y - jumpHeight;
        if(dialog != null)
        {
            dialog.drawEffects(g);
            // For a dialog on the ground, verticalSpeed / 10 lifts the anchor in place of
            // jumpHeight.
            if(jumpHeight == 0)
                by = y - verticalSpeed / 10;
            dialog.drawFrames(g);
        } else
        if(!hidden)
            drawAt(g, x - halfWidth);
        if(!hidden)
        {
            drawOverlaysBehind(g, x - halfWidth, by);
            drawStatusesBehind(g);
            // Other entities are stacked to the right in 7 px steps and given this hero's
            // drawPriority. Counting down from size(), three entities with this hero first land at
            // +21 and +14 px.
            int count = GameScene.entities.size();
            for(int i = GameScene.entities.size() - 1; i >= 0; i--)
            {
                Actor other;
                if((other = (Actor)GameScene.entities.get(i)) != this)
                {
                    other.drawPriority = drawPriority;
                    other.drawSpriteAt(g, x - halfWidth + count * 7, by);
                    count--;
                }
            }

            drawBody(g, x - halfWidth, by);
        }
        if(dialog != null)
            dialog.drawStatus(g);
        if(!hidden)
        {
            drawOverlaysFront(g, x - halfWidth, by);
            drawStatusesFront(g);
        }
    }

    /**
     * One hero tick, in a fixed order: status checks, animation, wall sliding and unsticking,
     * auto-roam, death, waypoint steps, ally sync, mount separation, targeting, auto-play, the
     * current action, timers, the counter, the rally phase and dying. The base class update runs
     * last, so it sees the dx, dy and state set here.
     */
    public final void onReset()
    {
        HudOverlay.tick();
        // A non-zero mode also disables the wall checks below and makes handleInput ignore keys.
        if(mode != 0)
            onTickHook();
        checkTimeout();
        // While hasThreat holds, the hero cannot move: motion and waypoints are dropped and
        // walking state 1 falls back to 0. A running action keeps attacking.
        if(hasThreat())
        {
            dx = 0;
            dy = 0;
            if(state == 1)
                state = 0;
            if(currentAction != null)
                if(currentAction.finished)
                    currentAction = null;
                else
                {
                    currentAction.attack();
                    // speechTimer starts only when alertTimer had already run out, and each
                    // threatened tick puts alertTimer back to 150, so speech fires once per alert.
                    if(alertTimer <= 0)
                        speechTimer = 20;
                    alertTimer = 150;
                }
            if(pathWaypoints != null)
                pathWaypoints = null;
            if(hasStatus((short)1))
                facing = defaultFacing;
        }
        playAnimation();
        // Wall handling runs only when the hero is not in state 2, not force-moving and in mode 0.
        if(state != 2 && !forcedMoving && mode == 0)
        {
            // Walk flag 1 at the next position blocks the step. Flags 0 and 2 count as walkable in
            // the slide tests below.
            if(MainCanvas.tileMap.getWalkFlag(x + dx, y + dy) == 1)
            {
                // blocked: try to slide around the obstacle
                int nextX = x + dx;
                // tileIndex is row * mapWidth + column, so tileIndex % mapWidth gives back the
                // column and keeps sideways slides inside the map. With tile size 24 and mapWidth
                // 50, position (100, 60) is row 2, column 4, index 104, and 104 % 50 = 4.
                int tileIndex = (y + dy) / TileMap.tileSize * MainCanvas.tileMap.mapWidth + nextX / TileMap.tileSize;
                // A blocked vertical step turns into a sideways slide. Left is tried first, then
                // right, and each side needs both the tile beside the target and the tile beside
                // the current row free. If neither is free, vertical motion stops.
                if(dy != 0)
                {
                    if(tileIndex % MainCanvas.tileMap.mapWidth > 0 && (MainCanvas.tileMap.getWalkFlag(x + dx - TileMap.tileSize, y + dy) == 0 || MainCanvas.tileMap.getWalkFlag(x + dx - TileMap.tileSize, y + dy) == 2) && (MainCanvas.tileMap.getWalkFlag(x + dx - TileMap.tileSize, y) == 0 || MainCanvas.tileMap.getWalkFlag(x + dx - TileMap.tileSize, y) == 2))
                    {
                        dx = -speed;
                        facing = 0;
                        dy = 0;
                    } else
                    if(tileIndex % MainCanvas.tileMap.mapWidth < MainCanvas.tileMap.mapWidth - 1 && (MainCanvas.tileMap.getWalkFlag(x + dx + TileMap.tileSize, y + dy) == 0 || MainCanvas.tileMap.getWalkFlag(x + dx + TileMap.tileSize, y + dy) == 2) && (MainCanvas.tileMap.getWalkFlag(x + dx + TileMap.tileSize, y) == 0 || MainCanvas.tileMap.getWalkFlag(x + dx + TileMap.tileSize, y) == 2))
                    {
                        dx = speed;
                        facing = 2;
                        dy = 0;
                    } else
                    {
                        dy = 0;
                    }
                } else
                if(dx != 0)
                {
                    // A blocked horizontal step turns into a vertical slide. If the tile above the
                    // target or above the hero is not walkable, the hero moves down only when both
                    // tiles below are free; otherwise it moves up. dx is always cleared.
                    if(MainCanvas.tileMap.getWalkFlag(x + dx, (y + dy) - TileMap.tileSize) != 0 && MainCanvas.tileMap.getWalkFlag(x + dx, (y + dy) - TileMap.tileSize) != 2 || MainCanvas.tileMap.getWalkFlag(x, (y + dy) - TileMap.tileSize) != 0 && MainCanvas.tileMap.getWalkFlag(x, (y + dy) - TileMap.tileSize) != 2)
                    {
                        if((MainCanvas.tileMap.getWalkFlag(x + dx, y + dy + TileMap.tileSize) == 0 || MainCanvas.tileMap.getWalkFlag(x + dx, y + dy + TileMap.tileSize) == 2) && (MainCanvas.tileMap.getWalkFlag(x, y + dy + TileMap.tileSize) == 0 || MainCanvas.tileMap.getWalkFlag(x, y + dy + TileMap.tileSize) == 2))
                        {
                            dy = speed;
                            facing = 3;
                        }
                    } else
                    {
                        dy = -speed;
                        facing = 1;
                    }
                    dx = 0;
                }
                // A slide that found no way out leaves the hero standing, unless it is in state 4.
                if(dx == 0 && dy == 0 && state != 4)
                    state = 0;
            } else
            if(TileMap.pathMode == 4)
            {
                // On pathMode 4, a hero riding its own mount stops when it overlaps another
                // on-screen rider's mount in the direction it moves. Riders beside or behind it do
                // not block it.
                if(mount != null && id == mount.id)
                {
                    mount.setBounce(dx, dy);
                    for(int k = 0; k < GameScene.entities.size(); k++)
                    {
                        Actor f;
                        if((f = (Actor)GameScene.entities.get(k)) == this || f.mount == null || f.id != f.mount.id || !Actor.isNearViewport(f.x, f.y, 50, 50))
                            continue;
                        f.mount.setBounce(0, 0);
                        if(Trig.rectsOverlap(mount, f.mount) && (dx > 0 && x < f.x || dx < 0 && x > f.x || dy > 0 && y <= f.y || dy < 0 && y > f.y))
                        {
                            if(state != 4)
                                state = 0;
                            dx = 0;
                            dy = 0;
                            break;
                        }
                    }

                }
            }
            if(dx == 0 && dy == 0 && TileMap.isUnitDelta(MainCanvas.tileMap.getWalkFlag(x, y)))
            {
                // standing inside a blocked tile: search outward in rings for a free spot
                int offset = 24;
                // Coordinates are scaled by 1000 here, so the Trig.cos and Trig.sin results times
                // offset land on the same scale before dividing back. Negative candidates are
                // skipped.
                int originX = x * 1000;
                int originY = y * 1000;
                int angle = 0;
                boolean found;
                do
                {
                    found = false;
                    int candidateX = originX + Trig.cos(angle) * offset;
                    int candidateY = originY + Trig.sin(angle) * offset;
                    int flag;
                    if(candidateX >= 0 && candidateY >= 0 && ((flag = MainCanvas.tileMap.getWalkFlag(candidateX / 1000, candidateY / 1000)) == 0 || flag == 2))
                    {
                        x = candidateX / 1000;
                        y = candidateY / 1000;
                        resetAnim();
                        found = true;
                    }
                    // A 44 degree step gives nine probes per ring (0 to 352) before the radius
                    // grows by 24. The loop ends only when a free spot is found.
                    angle += 44;
                    if(angle >= 360)
                    {
                        angle = 0;
                        offset += 24;
                    }
                } while(!found);
            }
        }
        // On path mode 3, updateAutoRoam takes over movement and the command keys each tick.
        if(TileMap.pathMode == 3)
            updateAutoRoam();
        // At 0 hp, mp is zeroed as well. Until state 4, each tick drops paths, the action, auto
        // mode and the pvp list, and respawnTimer counts toward startDying at 40.
        if(hp <= 0)
        {
            hp = 0;
            mp = 0;
            if(state != 4)
            {
                if(path != null)
                    path = null;
                if(currentAction != null)
                    currentAction.finished = true;
                if(pathWaypoints != null)
                    pathWaypoints = null;
                setAutoMode(false);
                MapScreen.pvpList.clear();
                updateCommands();
                respawnTimer += 1L;
                if(respawnTimer >= 40L)
                    startDying((Actor)null);
            }
            if(autoBuyEnabled != 0)
            {
                if(buyTimer <= 0)
                {
                    OutgoingPackets.getInstance().sendOne();
                    buyTimer = 100;
                } else
                {
                    buyTimer--;
                }
            }
        }
        // retries is the index of the next waypoint. A new one is loaded when the hero comes
        // within speed of the current target on both axes, and the path is dropped once all have
        // been used.
        if(pathWaypoints != null)
        {
            if(Trig.abs(x - targetX) <= speed && Trig.abs(y - targetY) <= speed)
                if(retries > pathWaypoints.length - 1)
                {
                    retries = 0;
                    pathWaypoints = null;
                } else
                {
                    // waypoint packs the tile column in the high byte and the row in the low byte
                    byte xc = (byte)(pathWaypoints[retries] >> 8);
                    byte yc = (byte)pathWaypoints[retries];
                    // Waypoints aim at tile centres. With tile size 16, column 10 and row 5 give
                    // (168, 88).
                    targetX = xc * TileMap.tileSize + TileMap.tileSize / 2;
                    targetY = yc * TileMap.tileSize + TileMap.tileSize / 2;
                    retries++;
                }
            moveToTarget();
        } else
        if(!introDone)
        {
            // The first tick with no waypoints records the current spot as the start position.
            introDone = true;
            startX = x;
            startY = y;
        }
        HudOverlay.syncPosition(this);
        // allies is replaced here, between ticks, rather than wherever pendingAllies is set.
        if(pendingAllies != null)
        {
            allies = new short[pendingAllies.length];
            for(int i = 0; i < pendingAllies.length; i++)
                allies[i] = pendingAllies[i];

            pendingAllies = null;
        }
        // Every 20th tick on pathMode 4, other riders that stand still and overlap this hero's
        // mount are moved apart. facingBias and facingBiasY store each rider's last settled spot.
        if(TileMap.pathMode == 4 && mount != null && mount.id == id && MainCanvas.tickCounter % 20 == 0)
        {
            mount.setBounce(0, 0);
            for(int k = 0; k < GameScene.entities.size(); k++)
            {
                Actor f;
                if((f = (Actor)GameScene.entities.get(k)) == this || f.mount == null || f.mount.id != f.id || f.dx != 0 || f.dy != 0)
                    continue;
                f.mount.setBounce(0, 0);
                if(Trig.rectsOverlap(mount, f.mount))
                {
                    // A rider 48 px or more from its stored spot gets a random nearby target.
                    // Otherwise it is sent back to the stored spot. Either way, its current spot
                    // is stored.
                    if(Trig.abs(f.facingBias - f.x) >= 48 || Trig.abs(f.facingBiasY - f.y) >= 48)
                    {
                        int xc = 0;
                        int yc = 0;
                        for(int attempt = 0; attempt < 4; attempt++)
                        {
                            // Up to four random offsets are tried until one is not blocked. If all
                            // four are blocked, the last one is still used.
                            xc = f.x + Trig.randomSignedInRange(24, 48);
                            yc = f.y + Trig.randomSignedInRange(24, 48);
                            if(!TileMap.isUnitDelta(MainCanvas.tileMap.getWalkFlag(xc, yc)))
                                break;
                        }

                        f.targetX = xc;
                        f.targetY = yc;
                        f.facingBias = f.x;
                        f.facingBiasY = f.y;
                        continue;
                    }
                    f.targetX = f.facingBias;
                    f.targetY = f.facingBiasY;
                    f.facingBias = f.x;
                    f.facingBiasY = f.y;
                }
            }

        }
        // Targeting runs before updateCommands so the soft keys match the target chosen on this
        // tick.
        autoSelectTarget(false);
        updateCommands();
        primaryTimer++;
        secondaryTimer++;
        // break autoPlay leaves this block early, and the rest of the tick still runs.
        autoPlay:
        {
            // Auto-play needs a living hero outside state 4 and outside cutscenes. Otherwise auto
            // mode is switched off on every tick.
            if(state != 4 && hp > 0 && !inCutscene)
            {
                if(autoSpawn)
                {
                    // canUse compares the hp or mp percentage with a threshold. For example, hp 30
                    // of 100 against a threshold of 40 passes, since 30 <= 40.
                    if(canUse((byte)1))
                    {
                        // The chosen spell is kept between ticks and searched again only when it
                        // is gone, used up or 500 ticks old.
                        if(primarySpell == null || primarySpell.stack <= 0 || primaryTimer >= 500)
                        {
                            primarySpell = findSpell((byte)1);
                            primaryTimer = 0;
                        }
                        if(primarySpell != null && primarySpell.stack > 0)
                            primarySpell.onRefresh();
                    }
                    if(canUse((byte)2))
                    {
                        if(secondarySpell == null || secondarySpell.stack <= 0 || secondaryTimer >= 500)
                        {
                            secondarySpell = findSpell((byte)2);
                            secondaryTimer = 0;
                        }
                        if(secondarySpell != null && secondarySpell.stack > 0)
                            secondarySpell.onRefresh();
                    }
                }
                if(moveMode > 0 && state != 2 && MapScreen.toggleOn)
                {
                    autoFight(moveMode == 2);
                    // On every fifth tick, each listed skill marked 1 is tried in order while mana
                    // and cooldown allow. The loop stops at the first cast castSkill accepts.
                    // castSkill also switches auto mode on.
                    if(targetMode == 1 && OptionsPage.items28 != null && MainCanvas.tickCounter % 5 == 1)
                    {
                        for(int k = 0; k < OptionsPage.items28.length; k++)
                        {
                            if(OptionsPage.items28[k][1] != 1)
                                continue;
                            Building skill;
                            if((skill = Building.findById(OptionsPage.items28[k][0])) != null && scaleCost(skill.range) <= mp && CooldownTimer.getTimer(skill.minLevel).isExhausted() && castSkill(skill))
                                break;
                        }

                    }
                }
                if(autoAttack)
                {
                    // Every 200th tick, a set baseUnderAttack shows a tip and skips the scan. A
                    // full playerUnits list only raises the flag, so it first takes effect at the
                    // next check.
                    if(MainCanvas.tickCounter % 200 == 0)
                    {
                        if(baseUnderAttack)
                        {
                            MapScreen.showTip(UiText.inventoryFullMessage, Fonts.statusFont);
                            break autoPlay;
                        }
                        if(playerUnits.size() >= maxMinions)
                            baseUnderAttack = true;
                    }
                    // Each unowned actor not yet queued is judged once. Kinds 5 and 7 are always
                    // attacked, and kinds 3 and 4 depend on the ChoicePanel.selected entries.
                    for(int k = 0; k < GameScene.entities.size(); k++)
                    {
                        Actor f;
                        if((f = (Actor)GameScene.entities.get(k)) != null && !f.queued && f.owner == null)
                        {
                            boolean attack = false;
                            if(f.tag != "")
                                attack = false;
                            else if(f.kind == 5 || f.kind == 7)
                                attack = true;
                            else
                            if(f.kind == 4 || f.kind == 3)
                            {
                                // Kind 4 at level 5 is attacked when selected[2] is 0. Other kind
                                // 4 levels use selected[1]: 3 none, 0 all, 2 level 4 only, 1 level
                                // 6 only. Kind 3 uses selected[0]: 3 none, 0 all, otherwise only
                                // higher levels, so 2 takes levels 3 and up. Kind 3 is skipped
                                // while baseUnderAttack is set.
                                boolean a = false;
                                if(f.kind == 4)
                                {
                                    if(f.level == 5)
                                    {
                                        if(ChoicePanel.selected[2] == 0)
                                            a = true;
                                    } else
                                    if(ChoicePanel.selected[1] != 3)
                                        if(ChoicePanel.selected[1] == 0)
                                            a = true;
                                        else
                                        if(f.level == 4 && ChoicePanel.selected[1] == 2)
                                            a = true;
                                        else
                                        if(f.level == 6 && ChoicePanel.selected[1] == 1)
                                            a = true;
                                } else
                                if(f.kind == 3 && !baseUnderAttack && ChoicePanel.selected[0] != 3)
                                    if(ChoicePanel.selected[0] == 0)
                                        a = true;
                                    else
                                    if(f.level > ChoicePanel.selected[0])
                                        a = true;
                                if(a)
                                    attack = true;
                            }
                            // queued makes sure each actor's attack packet goes out only once.
                            if(attack && Actor.distanceBetween(x, y, f.x, f.y) < sightRange)
                            {
                                OutgoingPackets.getInstance().sendShortByteAlt(f.id, f.kind);
                                f.queued = true;
                            }
                        }
                    }

                }
            } else
            {
                setAutoMode(false);
            }
        }
        // A forced move ignores waypoints and the current action until it arrives.
        if(forcedMoving)
        {
            stepTowardTarget();
            if(pathWaypoints != null)
                pathWaypoints = null;
            if(Trig.abs(x - targetX) < speed && Trig.abs(y - targetY) < speed)
                forcedMoving = false;
        } else
        if(pathWaypoints == null && currentAction != null)
            if(currentAction.finished)
                currentAction = null;
            else
                currentAction.update();
        // Each timer loses the milliseconds elapsed since its startTime, until it drops to -150 or
        // below. For example, remaining 100 with startTime 1000 at tick time 1300 becomes -200 and
        // then stays there.
        for(Enumeration e = floatingTexts.keys(); e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            CooldownTimer co;
            if((co = (CooldownTimer)floatingTexts.get(key)).remaining > -150)
            {
                co.remaining = (int)(co.remaining - (MainCanvas.lastTickMillis - co.startTime));
                co.startTime = MainCanvas.lastTickMillis;
            }
        }

        if(!tipShown && ++tipTimer > 60)
        {
            tipShown = true;
            tipTimer = 0;
        }
        // A pause flag left set is cleared on any tick the hero is not in state 2.
        if(GameScene.paused && state != 2)
            GameScene.paused = false;
        // let the displayed counter catch up with the real value in steps
        if(timeCount > baseTime)
        {
            MapScreen.infoHideDelay = 60;
            MapScreen.spareCount = 0;
            // The first catch-up tick only sizes the step: one tenth of the gap, but at least 100.
            // For example, timeCount 5000 with baseTime 1000 gets step 400. Later ticks subtract
            // it, 4600, 4200 and so on, until the counter snaps to baseTime and the step resets.
            if(timeStep == 0L)
            {
                if((timeStep = (timeCount - baseTime) / 10L) < 100L)
                    timeStep = 100L;
            } else
            if((timeCount -= timeStep) <= baseTime)
            {
                timeCount = baseTime;
                timeStep = 0L;
            }
        } else
        {
            timeCount = baseTime;
            timeStep = 0L;
        }
        // State 0 goes to 1 only on a map that is not blocked-id and with a non-zero rally point.
        // Otherwise it goes to 4, which ends the machine.
        if(phaseState != 4)
            if(phaseState == 0)
            {
                phaseTicks = 0;
                if(!MainCanvas.tileMap.isBlockedId())
                {
                    if(rallyX != 0 && rallyY != 0)
                        phaseState = 1;
                    else
                        phaseState = 4;
                } else
                {
                    phaseState = 4;
                }
            } else
            if(phaseState == 1)
            {
                AutoTarget.reset();
                // The local player's target is reset to its own position so the waypoint step
                // treats it as arrived and loads the first waypoint at once. The path runs from
                // the hero's tile to the rally tile, limited to 200.
                GameScene.localPlayer.targetX = GameScene.localPlayer.x;
                GameScene.localPlayer.targetY = GameScene.localPlayer.y;
                pathWaypoints = MainCanvas.tileMap.findPath(rallyX / TileMap.tileSize, rallyY / TileMap.tileSize, x / TileMap.tileSize, y / TileMap.tileSize, 200, this);
                phaseState = 2;
            } else
            if(phaseState == 2)
            {
                // A null path also counts as arrival, so a failed path search moves on at once on
                // the next tick.
                if(pathWaypoints == null)
                {
                    targetNearestPlayer();
                    setAutoMode(true);
                    phaseState = 5;
                    String s = logText;
                    logText = (new StringBuffer(String.valueOf(s))).append(UiText.disconnectedAutoLoginMessage).append(MainCanvas.currentGameTime()).append("\n").toString();
                    MainCanvas.chatPanel.addMessage(UiText.systemLabel, "", logText, (byte)1, false);
                }
            } else
            if(phaseState == 5 && ++phaseTicks % 200 == 0)
            {
                // Every 200 ticks in state 5, if auto mode is off, targeting is retried up to 10
                // times until a kind 1 target is held, then auto mode is turned back on. If auto
                // mode is still on, the machine ends in state 4.
                if(moveMode != defaultMoveMode)
                {
                    int i = 0;
                    do
                    {
                        i++;
                        targetNearestPlayer();
                    } while(i != 10 && (GameScene.target == null || GameScene.target.kind != 1));
                    setAutoMode(true);
                    phaseTicks = 0;
                } else
                {
                    phaseState = 4;
                }
            }
        if(isDying)
        {
            deathTicks++;
            if(deathTicks > 87)
            {
                MainCanvas.gameState.setTargetMode(false);
                OutgoingPackets.getInstance().sendBreadStatus((byte)3);
            }
        }
        super.onReset();
        // Runs after the base update, so sweepStep leaves each tick at 500 or more.
        if(AutoTarget.sweepStep < 500)
            AutoTarget.sweepStep = 500;
    }

    /**
     * The hero runs along lanes 0 to 3, whose y is spawnBaseX - 48 + lane * 24, so lane 2 sits at
     * spawnBaseX. A lane change slides 4 px for 6 ticks, exactly one 24 px lane. The mount and its
     * trail effects follow the hero, and the patrol and script branches drive dodging and the
     * scripted exit.
     */
    public final void updateLaneRace()
    {
        if(mount != null)
        {
            // Position is advanced here directly rather than by the base movement code.
            y += dy;
            x += dx;
            if(laneCooldown > 0)
                laneCooldown--;
            if(laneIndex != lastLane)
            {
                moveTicks = 6;
                if(laneIndex > lastLane)
                    dy = 4;
                else
                    dy = -4;
                lastLane = laneIndex;
                laneCooldown = 50;
            }
            // A requested change first snaps y to the current lane line if no slide is running,
            // then picks an adjacent lane. Lanes 0 and 3 can only move inward; middle lanes choose
            // up or down at random.
            if(laneChangeRequested)
            {
                if(moveTicks == 0)
                    y = (RedlineScene.spawnBaseX - 48) + lastLane * 24;
                if(laneIndex == 0)
                    laneIndex = 1;
                else
                if(laneIndex == 3)
                    laneIndex = 2;
                else
                if(Trig.randomBelow(2) == 0)
                    laneIndex++;
                else
                    laneIndex--;
                laneChangeRequested = false;
            }
            if(mount != null)
                mount.respawn(x, y, 0, (byte)facing);
            if(dy != 0)
                mount.clearEffectFlags();
            if(moveTicks > 0)
            {
                moveTicks--;
                if(moveTicks == 0)
                {
                    dy = 0;
                    y = (RedlineScene.spawnBaseX - 48) + lastLane * 24;
                }
            }
            // Trail effects: one every 8 ticks, one every 6 ticks, and a random one on about a
            // quarter of ticks facing the other way.
            if(MainCanvas.tickCounter % 8 == 0)
                mount.spawnEffect(x, y, -1, (byte)facing, -3);
            if(Trig.randomBelow(4) == 0)
                mount.spawnEffect(x, y, 0, (byte)(facing == 0 ? 2 : 0), -3);
            if(MainCanvas.tickCounter % 6 == 0)
                mount.spawnEffect(x, y, 2, (byte)facing, -3);
            if(mount != null)
                mount.moveToTarget();
            // Random drift needs patrolMode 0, no cooldown, no slide in progress, and a 1 in 120
            // chance.
            if(laneCooldown <= 0 && Trig.randomBelow(120) == 0 && lastLane == laneIndex && patrolMode == 0)
                if(laneIndex == 0)
                    laneIndex = 1;
                else
                if(laneIndex == 3)
                    laneIndex = 2;
                else
                if(Trig.randomBelow(2) == 0)
                    laneIndex++;
                else
                    laneIndex--;
            if(patrolMode == 0 || patrolMode == 2)
            {
                // A mover in the hero's lane whose front edge (posX + hitWidth) lies between baseY
                // + 80 and baseY + 120 requests a dodge. The early return also skips the script
                // checks, blinking and speech for this tick.
                for(int i = 0; i < RedlineScene.movers.size(); i++)
                {
                    MovingEntity o;
                    if((o = (MovingEntity)RedlineScene.movers.get(i)).level == laneIndex && o.posX + o.hitWidth > RedlineScene.baseY + 80 && o.posX + o.hitWidth < RedlineScene.baseY + 120)
                    {
                        laneChangeRequested = true;
                        return;
                    }
                }

                // Script step 2 ends once no movers remain or after 100 ticks. Scrolling stops and
                // the local player drives right until, in step 12, it passes screenWidth - 50 and
                // the game pauses.
                if(scriptStep == 2)
                {
                    patrolCount++;
                    if(RedlineScene.movers.size() == 0 || patrolCount > 100)
                    {
                        scriptStep = 12;
                        RedlineScene.scrollSpeed = 0;
                        GameScene.localPlayer.dx = 5;
                    }
                }
                if(scriptStep == 12 && x > GameCanvas.screenWidth - 50)
                    RedlineScene.pauseGame();
            } else
            if(patrolMode == 1)
                if(scriptStep == 0)
                {
                    // In patrolMode 1 the first mover reaching 50 to 65 px past baseY in the
                    // hero's lane stops scrolling. The local player then backs off left, drifting
                    // down from lanes 0 and 1 or up from lanes 2 and 3.
                    for(int i = 0; i < RedlineScene.movers.size(); i++)
                    {
                        MovingEntity o;
                        if((o = (MovingEntity)RedlineScene.movers.get(i)).level == laneIndex && o.posX + o.hitWidth > RedlineScene.baseY + 50 && o.posX + o.hitWidth < RedlineScene.baseY + 65)
                        {
                            scriptStep = 1;
                            RedlineScene.scrollSpeed = 0;
                            GameScene.localPlayer.dx = -3;
                            if(lastLane < 2)
                            {
                                GameScene.localPlayer.dy = 1;
                                return;
                            }
                            GameScene.localPlayer.dy = -1;
                            return;
                        }
                    }

                } else
                if(scriptStep == 1 && x < 0)
                {
                    // Once the hero is off the left edge, a single packet is sent and the script
                    // moves to step 11, so it is not sent again.
                    OutgoingPackets.getInstance().sendTwoBytesAlt((byte)1, (byte)0);
                    scriptStep = 11;
                }
        }
        updateBlink();
        updateSpeech(speechTicks);
    }

    /**
     * Trigger test for findSpell's two kinds. Kind 1 fires at hp percent at or below
     * VolumePanel.musicVolume, except on map ids 985 and 986. Kind 2 fires at mp percent at or
     * below VolumePanel.sfxVolume. Percentages use integer division, so hp 29 of 60 is 48.
     */
    private boolean canUse(byte skill)
    {
        if(skill == 1)
        {
            if(MainCanvas.tileMap.currentId == 986 || MainCanvas.tileMap.currentId == 985)
                return false;
            if(hp * 100 / maxHp <= VolumePanel.musicVolume)
                return true;
        } else
        if(skill == 2 && mp * 100 / maxMp <= VolumePanel.sfxVolume)
            return true;
        return false;
    }

    /**
     * Scans playerUnits for category 4 items with a matching flag41 and stock left. soundToggle 0
     * keeps the lowest cooldown, 1 the highest, and any other value keeps the first match. Ties
     * keep the earlier item. Returns null when nothing matches.
     */
    private static Item findSpell(byte kind)
    {
        Item spell = null;
        for(int i = 0; i < playerUnits.size(); i++)
        {
            Item s;
            if((s = (Item)playerUnits.get(i)).category == 4 && kind == ((GameItem)s).flag41 && s.stack > 0 && (spell == null || VolumePanel.soundToggle == 0 && s.cooldown < spell.cooldown || VolumePanel.soundToggle == 1 && s.cooldown > spell.cooldown))
                spell = s;
        }

        return spell;
    }

    /**
     * Roaming for path mode 3. The auto command keys are forced on the soft keys, a mode packet
     * goes out every 125 ticks, and the hero walks between random spawn points. When it has no
     * path, auto mode turns back on so autoFight can take over once moveMode is set.
     */
    public final void updateAutoRoam()
    {
        if(MainCanvas.gameState.leftWidget != MainCanvas.gameState.autoLeftCommand || MainCanvas.gameState.rightWidget != MainCanvas.gameState.autoRightCommand)
        {
            MainCanvas.gameState.leftWidget = MainCanvas.gameState.autoLeftCommand;
            MainCanvas.gameState.rightWidget = MainCanvas.gameState.autoRightCommand;
            pendingAction = null;
        }
        if(MainCanvas.tickCounter % 125 == 0)
            OutgoingPackets.getInstance().sendModeByte((byte)0);
        // A new roam point is drawn with a 1 in 3 chance on each 75th tick, or on any tick before
        // the first pick. It can replace a path that is still being walked.
        if((MainCanvas.tickCounter % 75 == 0 || !gotoSpawn) && Trig.randomBelow(3) == 0 && state != 2)
        {
            GameScene.localPlayer.targetX = GameScene.localPlayer.x;
            GameScene.localPlayer.targetY = GameScene.localPlayer.y;
            if(GameScene.localPlayer.pathWaypoints != null)
                GameScene.localPlayer.retries = 1;
            // pick a roam point different from the previous one
            for(int i = 0; i < 10; i++)
            {
                int next;
                if((next = Trig.randomBelow(Actor.spawnPoints.length)) != lastSpellIndex)
                {
                    lastSpellIndex = next;
                    break;
                }
            }

            // The path limit is 200. moveMode is set to 0 so auto-fighting stops while walking.
            pathWaypoints = MainCanvas.tileMap.findPath(Actor.spawnPoints[lastSpellIndex][0], Actor.spawnPoints[lastSpellIndex][1], GameScene.localPlayer.x / TileMap.tileSize, GameScene.localPlayer.y / TileMap.tileSize, 200, this);
            moveMode = 0;
            gotoSpawn = true;
        }
        if(pathWaypoints == null)
            setAutoMode(true);
    }

    /**
     * Reads keys once per tick. Path mode 3 or a non-zero mode ignores all of them. Direction keys
     * steer only a living hero outside states 2, 3 and 4 with no waypoints. Skill and menu
     * shortcuts follow, and each menu key opens the menu and ends the method.
     */
    public final void handleInput()
    {
        if(TileMap.pathMode == 3 || mode != 0)
            return;
        if(!inCutscene)
        {
            boolean moved = false;
            if(state != 4 && state != 2 && state != 3 && introDone && pathWaypoints == null && hp > 0)
            {
                dx = 0;
                dy = 0;
                // remember the order in which direction keys went down; the newest wins
                for(int k = 0; k < 4; k++)
                    if(MainCanvas.isActionHeld(k))
                    {
                        if(keyOrder[k] == -1)
                        {
                            keyOrder[k] = keyCount;
                            keyCount++;
                        }
                    } else
                    {
                        keyOrder[k] = -1;
                    }

                // The highest stamp wins. Holding left (stamp 0) and then pressing right (stamp 1)
                // moves right; releasing right returns to left, since left keeps its stamp.
                int latest = -1;
                int dir = -1;
                for(int k = 0; k < keyOrder.length; k++)
                    if(keyOrder[k] > latest)
                    {
                        latest = keyOrder[k];
                        dir = k;
                    }

                if(dir >= 0)
                {
                    switch(dir)
                    {
                    case 0:
                        state = 1;
                        facing = 0;
                        dx = -speed;
                        dy = 0;
                        break;

                    case 1:
                        state = 1;
                        // Vertical moves keep the current facing, and on pathMode 4 they use
                        // climbSpeed.
                        if(TileMap.pathMode == 4)
                            dy = -climbSpeed;
                        else
                            dy = -speed;
                        dx = 0;
                        break;

                    case 2:
                        state = 1;
                        facing = 2;
                        dx = speed;
                        dy = 0;
                        break;

                    case 3:
                        state = 1;
                        if(TileMap.pathMode == 4)
                            dy = climbSpeed;
                        else
                            dy = speed;
                        dx = 0;
                        break;
                    }
                } else
                {
                    keyCount = 0;
                }
                // idleTicks3 counts idle ticks unless it is -1. Any movement resets it, cancels
                // auto mode and drops the current action.
                if(dx == 0 && dy == 0)
                {
                    if(idleTicks3 != -1)
                        idleTicks3++;
                } else
                {
                    moved = true;
                    idleTicks3 = 0;
                    setAutoMode(false);
                }
            }
            if(moved)
                currentAction = null;
            if(MainCanvas.isKeyGroupHeld(6) && GameScene.target != null)
            {
                MainCanvas.releaseKeyGroup(6);
                if(!MainCanvas.tileMap.isBlockedId())
                    GameScene.hud.onMenuButton(2);
            }
            if(MainCanvas.isKeyGroupHeld(8))
            {
                MainCanvas.releaseKeyGroup(8);
                MainCanvas.gameState.menuMap.performAction();
            }
        }
        // Only one skill key acts per tick, checked in the order 1, 3, 5, 7, 9 for slots 0 to 4.
        // useSkillSlot clears the input, so a held key does not repeat.
        if(MainCanvas.isKeyGroupHeld(1))
            useSkillSlot(0);
        else
        if(MainCanvas.isKeyGroupHeld(3))
            useSkillSlot(1);
        else
        if(MainCanvas.isKeyGroupHeld(5))
            useSkillSlot(2);
        else
        if(MainCanvas.isKeyGroupHeld(7))
            useSkillSlot(3);
        else
        if(MainCanvas.isKeyGroupHeld(9))
            useSkillSlot(4);
        if(MainCanvas.isKeyGroupHeld(10))
        {
            MainCanvas.releaseKeyGroup(10);
            MainCanvas.gameState.mapCommand.performAction();
        }
        // Keys 40 and 41 work on every device. Keys 12 and 13 act as menu and back only when
        // pointer events exist.
        if(MainCanvas.keyHeld[40] || MainCanvas.hasPointerEvents && MainCanvas.keyHeld[12])
        {
            MainCanvas.releaseKey(40);
            MainCanvas.releaseKey(12);
            MainCanvas.gameState.menuCommand.performAction();
        }
        if(MainCanvas.keyHeld[41] || MainCanvas.hasPointerEvents && MainCanvas.keyHeld[13])
        {
            MainCanvas.releaseKey(41);
            MainCanvas.releaseKey(13);
            MainCanvas.gameState.backCommand.performAction();
        }
        if(MainCanvas.isKeyGroupHeld(4))
        {
            MainCanvas.releaseKeyGroup(4);
            if(MainCanvas.hasPointerEvents)
                MapScreen.openQuickMenu();
            else
                openMenu((byte)4);
        }
        // Shortcuts that need a physical keyboard. Each one releases its group so it fires once.
        if(MainCanvas.keyboardAvailable())
        {
            if(MainCanvas.isKeyGroupHeld(11))
            {
                MainCanvas.releaseKeyGroup(11);
                openMenu((byte)11);
                return;
            }
            if(MainCanvas.isKeyGroupHeld(12))
            {
                MainCanvas.releaseKeyGroup(12);
                openMenu((byte)12);
                return;
            }
            if(MainCanvas.isKeyGroupHeld(13))
            {
                MainCanvas.releaseKeyGroup(13);
                openMenu((byte)13);
                return;
            }
            if(MainCanvas.isKeyGroupHeld(14))
            {
                MainCanvas.releaseKeyGroup(14);
                openMenu((byte)14);
                return;
            }
            if(MainCanvas.isKeyGroupHeld(16))
            {
                MainCanvas.releaseKeyGroup(16);
                openMenu((byte)16);
                return;
            }
            if(MainCanvas.isKeyGroupHeld(15))
            {
                MainCanvas.releaseKeyGroup(15);
                MainCanvas.gameState.teamCommand.performAction();
            }
        }
    }

    /**
     * Sends a packet, opens the screen menu from the game screen, and clears animation and input
     * so no key stays held. If the menu actually became the current screen, the key picks the tab
     * and it is activated at once. Key 4 picks tab 5 only when six items exist; otherwise the
     * current selection is kept.
     */
    private void openMenu(byte key)
    {
        OutgoingPackets.getInstance().sendEmptyTwo();
        MainCanvas.mainMenu.setTabType((byte)0);
        MainCanvas.screenMenu.openFrom(MainCanvas.gameState);
        resetAnim();
        MainCanvas.resetInput();
        if(MainCanvas.currentScreen == MainCanvas.screenMenu)
        {
            // the shortcut key decides which tab the menu opens on
            if(key == 11)
                MainCanvas.screenMenu.selectedIndex = 0;
            else
            if(key == 12)
                MainCanvas.screenMenu.selectedIndex = 4;
            else
            if(key == 13)
                MainCanvas.screenMenu.selectedIndex = 2;
            else
            if(key == 14)
                MainCanvas.screenMenu.selectedIndex = 3;
            else
            if(key == 16)
                MainCanvas.screenMenu.selectedIndex = 1;
            else
            if(key == 4 && MainCanvas.screenMenu.items.size() == 6)
                MainCanvas.screenMenu.selectedIndex = 5;
            MainCanvas.screenMenu.selectCurrent();
            MainCanvas.screenMenu.currentItem.activate();
        }
    }

    /**
     * Does nothing while AutoTarget.enabled. It first drops a dead or far kind 1 target. With no
     * target and the hero outside states 2 and 4, it scans every entity once, starting at
     * scanIndex and wrapping, and takes the best match in sightRange.
     */
    public final void autoSelectTarget(boolean skipNpc)
    {
        if(AutoTarget.enabled)
            return;
        if(GameScene.target != null && (GameScene.target.kind == 1 && (GameScene.target.state == 4 || GameScene.target.dead) || Actor.distanceBetween(GameScene.target.x, GameScene.target.y, x, y) > sightRange + 29999))
        {
            GameScene.target = null;
            MainCanvas.gameState.centerWidget = null;
            if(MapScreen.targetLocked)
                MapScreen.targetLocked = false;
        }
        if(state != 2 && state != 4 && GameScene.target == null)
        {
            // An empty entity list clamps scanIndex to 0 and skips the loop, so the modulo below
            // never divides by 0.
            int count = GameScene.entities.size();
            if(scanIndex > count - 1)
                scanIndex = count - 1;
            if(scanIndex < 0)
                scanIndex = 0;
            int bestDistance = 1000;
            int bestPriority = -1;
            Actor best = null;
            int start = scanIndex;
            for(int i = 0; i < count; i++)
            {
                Actor a;
                int dist;
                if((dist = Actor.distanceBetween((a = (Actor)GameScene.entities.get((i + start) % count)).x, a.y, x, y)) <= sightRange)
                {
                    byte kind = a.kind;
                    int priority = -1;
                    switch(kind)
                    {
                    case 0:
                        priority = 0;
                        break;

                    case 1:
                        priority = 1;
                        break;

                    case 2:
                        priority = 3;
                        break;

                    case 3:
                    case 4:
                        priority = 2;
                        break;
                    }
                    // Kind 2 ranks 3, kinds 3 and 4 rank 2, kind 1 ranks 1, kind 0 ranks 0, and
                    // others -1. A higher rank always wins and equal ranks prefer the closer one,
                    // so kind 2 at 300 beats kind 1 at 100. A first candidate of rank -1 must be
                    // under 1000 away.
                    if(priority >= bestPriority && !isExcluded(a) && (a.kind != 2 || !skipNpc) && (dist < bestDistance || priority > bestPriority))
                    {
                        best = a;
                        bestDistance = dist;
                        scanIndex = (i + start) % count;
                        bestPriority = priority;
                    }
                }
            }

            if(best != null)
            {
                GameScene.target = best;
                if(!MainCanvas.hasPointerEvents)
                    MainCanvas.gameState.centerWidget = GameScene.target.getTargetCommand();
            }
        }
    }

    /**
     * Rejects the local player, the current target, offscreen actors, kind 10, and dead or state 4
     * actors other than kind 0.
     */
    private static boolean isExcluded(Actor a)
    {
        return a == GameScene.localPlayer || (a.state == 4 || a.dead) && a.kind != 0 || a.offScreen || GameScene.target != null && a == GameScene.target || a.kind == 10;
    }

    /**
     * Picks the next target after the current one in entity order, within sightRange, and wraps to
     * the start. A faction 0 hero first looks for kind 0 actors after the current target without
     * wrapping, then takes only kinds other than 0. Does nothing in state 2, but auto mode is
     * switched off first.
     */
    public final void cycleTarget()
    {
        setAutoMode(false);
        if(state == 2)
            return;
        int start = -1;
        if(GameScene.target != null)
        {
            for(int i = 0; i < GameScene.entities.size(); i++)
                if((Actor)GameScene.entities.get(i) == GameScene.target)
                {
                    start = i;
                    break;
                }

        }
        // With no current target, start becomes size(), so the forward scans find nothing and the
        // final loop searches the whole list.
        if(faction == 0)
            if(start >= 0)
            {
                for(int i = start; i < GameScene.entities.size(); i++)
                {
                    Actor a;
                    if((a = (Actor)GameScene.entities.get(i)).kind == 0 && !isExcluded(a) && Actor.distanceBetween(a.x, a.y, x, y) < sightRange)
                    {
                        GameScene.target = a;
                        if(!MainCanvas.hasPointerEvents)
                            MainCanvas.gameState.centerWidget = GameScene.target.getTargetCommand();
                        return;
                    }
                }

            } else
            {
                start = GameScene.entities.size();
            }
        if(start >= 0)
        {
            for(int i = start; i < GameScene.entities.size(); i++)
            {
                Actor a;
                if(!isExcluded(a = (Actor)GameScene.entities.get(i)) && (faction != 0 || a.kind != 0) && Actor.distanceBetween(a.x, a.y, x, y) < sightRange)
                {
                    GameScene.target = a;
                    if(!MainCanvas.hasPointerEvents)
                        MainCanvas.gameState.centerWidget = GameScene.target.getTargetCommand();
                    return;
                }
            }

        } else
        {
            start = GameScene.entities.size();
        }
        // Wraps around to the entries before the current target. isExcluded keeps the current
        // target itself from being picked again.
        for(int i = 0; i < start; i++)
        {
            Actor a;
            if(!isExcluded(a = (Actor)GameScene.entities.get(i)) && (faction != 0 || a.kind != 0) && Actor.distanceBetween(a.x, a.y, x, y) < sightRange)
            {
                GameScene.target = a;
                if(!MainCanvas.hasPointerEvents)
                    MainCanvas.gameState.centerWidget = GameScene.target.getTargetCommand();
                return;
            }
        }

    }

    /**
     * Finds the nearest kind 1 actor not in state 4 and not queued, within 1.5 times sightRange.
     * With the default 29999, the limit is 44998. If none is found, the old target is kept.
     */
    private void targetNearestPlayer()
    {
        int best = (sightRange * 3) / 2;
        Actor found = null;
        for(int i = 0; i < GameScene.entities.size(); i++)
        {
            Actor a;
            int dist;
            if((a = (Actor)GameScene.entities.get(i)) != null && a.state != 4 && !a.queued && a.kind != 10 && a.kind == 1 && (dist = Actor.distanceBetween(x, y, a.x, a.y)) < best)
            {
                best = dist;
                found = a;
            }
        }

        if(found != null)
        {
            GameScene.target = found;
            idleTicks4 = 0;
            return;
        }
        idleTicks4++;
    }

    /**
     * Input is cleared first, so one press gives one use. In a cutscene the slot number is stored
     * in a ward and sent as a byte. Otherwise a slot item is used, then a repeatable castable
     * skill is cast, and failing both the slot goes to the current target's onInt.
     */
    public final void useSkillSlot(int slot)
    {
        MainCanvas.resetInput();
        if(inCutscene)
        {
            Particle r;
            (r = new Particle()).targetX = slot;
            wards.add(r);
            if(wards.size() > 4)
                wards.removeAt(0);
            OutgoingPackets.getInstance().sendByteF((byte)slot);
            return;
        }
        if(state != 2 && state != 4 && hp > 0)
        {
            TargetSlot s;
            if((s = skillSlots[skillSet][slot]).item != null)
            {
                s.item.onRefresh();
                return;
            }
            if(s.npc != null && s.npc.repeatable && !MainCanvas.tileMap.isBlockedId() && canAutoCast(s))
            {
                castFromSlot(s);
                return;
            }
            if(GameScene.target != null)
                GameScene.target.onInt(slot);
        }
    }

    /**
     * Slots run 0 to 5. An empty slot or a skill that canAutoCast refuses does nothing, with no
     * fallback to the target.
     */
    public final void useItemSlot(int slot)
    {
        MainCanvas.resetInput();
        if(state != 2 && state != 4 && hp > 0)
        {
            TargetSlot s;
            if((s = itemSlots[slot]) == null)
                return;
            if(s.npc != null && !MainCanvas.tileMap.isBlockedId() && canAutoCast(s))
                castFromSlot(s);
        }
    }

    /**
     * Only type 2 skills qualify. subType2 1 and 2 always do, and 3 only when canAttack accepts
     * the current target.
     */
    private boolean canAutoCast(TargetSlot s)
    {
        Building skill;
        if((skill = Building.findById(s.npc.id)).type == 2)
        {
            if(skill.subType2 == 1 || skill.subType2 == 2)
                return true;
            if(skill.subType2 == 3)
                return canAttack(GameScene.target);
        }
        return false;
    }

    /**
     * Casts the first slot of the active row whose cooldown has run out and whose scaled cost fits
     * in mp. The search stops at that slot even if castSkill then refuses.
     */
    public final void castFirstReady()
    {
        if(state != 4 && hp > 0)
        {
            for(int i = 0; i < skillSlots[0].length; i++)
            {
                // slot 2 is tried first, then slots 0 and 1, then the rest in order
                int slot = i;
                if(i == 0)
                    slot = 2;
                else
                if(i <= 2)
                    slot = i - 1;
                TargetSlot s;
                Building skill;
                if((s = skillSlots[skillSet][slot]).npc != null && CooldownTimer.getTimer((skill = Building.findById(s.npc.id)).minLevel).isExhausted() && mp >= scaleCost(skill.range))
                {
                    castFromSlot(s);
                    return;
                }
            }

        }
    }

    /**
     * Auto mode is switched on before any check, so a refused cast still leaves it on. A target
     * type that does not suit the path mode shows a warning and refuses the cast, as do cooldown,
     * mana and silencing.
     */
    private boolean castSkill(Building skill)
    {
        if(skill == null)
            return false;
        // The skill's id is remapped before any check reads it.
        IdRemapTable.remapItemId(skill);
        setAutoMode(true);
        if(!CooldownTimer.getTimer(skill.minLevel).isExhausted())
            return false;
        if(TileMap.pathMode == 4 && skill.type == 1 || TileMap.pathMode != 4 && skill.type == 4)
        {
            MapScreen.showTip(UiText.seaOnlySkillMessage, Fonts.statusFont);
            return false;
        }
        if(mp < scaleCost(skill.range))
        {
            MapScreen.showTip(UiText.notEnoughEnergyMessage, Fonts.statusFont);
            return false;
        }
        // Timer types 1 and 5 or an overlay in group 1 refuse the cast. The energy and cooldown
        // tips above are shown first, but a silenced cast is refused without a tip.
        boolean silenced = false;
        for(int i = 0; i < timers.size(); i++)
        {
            HitEffect s;
            if((s = (HitEffect)timers.get(i)).type == 1 || s.type == 5)
            {
                silenced = true;
                break;
            }
        }

        if(!silenced)
        {
            for(int i = 0; i < overlays.size(); i++)
            {
                AnimatedSprite2 an;
                if((an = (AnimatedSprite2)overlays.get(i)) != null && an.group == 1)
                {
                    silenced = true;
                    break;
                }
            }

        }
        if(silenced)
            return false;
        new ObjectList();
        ObjectList targets = new ObjectList();
        // Other target types need GameScene.target set, and are refused without it. It goes
        // first, followed by visible, attackable actors of the same kind within 240 px of it, up
        // to maxTargets in all.
        if(skill.type != 2)
        {
            if(GameScene.target == null)
                return false;
            targets.add(new MovementData(GameScene.target.id, GameScene.target.kind));
            byte kind = GameScene.target.kind;
            for(int i = 0; i < GameScene.entities.size() && targets.size() < skill.targetCount; i++)
            {
                Actor a;
                if((a = (Actor)GameScene.entities.get(i)).kind == kind && a != GameScene.target && AutoTarget.canAutoTarget(a) && canAttack(a) && Actor.distanceBetween(GameScene.target.x, GameScene.target.y, a.x, a.y) <= 240)
                    targets.add(new MovementData(a.id, kind));
            }

        } else
        {
            if(skill.subType2 == 1 || skill.subType2 == 2 || skill.subType2 == 2)
                targets.add(new MovementData(id, kind));
            // A type 2 skill also adds the current target when subType2 is 3, or when it is 2 and
            // the target is kind 0. A type 2 skill that adds nobody is refused below.
            if(GameScene.target != null && (skill.subType2 == 2 && GameScene.target.kind == 0 || skill.subType2 == 3))
                targets.add(new MovementData(GameScene.target.id, GameScene.target.kind));
        }
        // On path mode 3 each target gets a position built from its hp. With maxHp 500 and hp 300,
        // that is (50, 250, 0).
        if(TileMap.pathMode == 3)
        {
            for(int i = 0; i < targets.size(); i++)
            {
                MovementData m;
                Actor a;
                if((a = Actor.findActorAt((m = (MovementData)targets.get(i)).itemId, m.kind)) != null)
                    m.setPosition(a.maxHp / 10, a.hp - a.maxHp / 10, 0);
            }

        }
        Action action;
        if(skill == null)
        {
            action = null;
        } else
        {
            // The action carries the skill's effect, cooldown, mana cost and area fields, and its
            // duration is cost + 100. Type 2 skills get an extra configure step.
            Action a = new Action(skill.code, skill.iconId);
            if(skill.type == 2)
                a.configure((byte)1, (short)46, (short)0);
            a.duration = skill.cost + 100;
            a.effectId = (short)skill.buildTime;
            a.cooldownId = skill.minLevel;
            a.manaCost = skill.range;
            a.areaType = skill.tier6;
            a.animId = (short)skill.param;
            action = a;
        }
        if(action != null && targets.size() != 0)
        {
            if(skill.type == 1 || skill.type == 4)
                lastAttacker = GameScene.target;
            // The behaviour is updated once right away. With status 8 active it is marked finished
            // at once, yet the cast still reports success.
            currentAction = new ChaseBehavior(this, targets, action);
            currentAction.update();
            if(hasStatus((short)8))
                currentAction.finished = true;
            return true;
        }
        return false;
    }

    /**
     * Adds costPercent per mille, truncating. Cost 40 at 250 gives 40 + 10000 / 1000 = 50, while
     * cost 3 at 250 stays 3. A negative costPercent lowers the cost.
     */
    public static int scaleCost(int cost)
    {
        return cost + (cost * costPercent) / 1000;
    }

    /**
     * Uses the active skillSet row. Empty slots are ignored by castFromSlot.
     */
    public final void castSlot(int slot)
    {
        castFromSlot(skillSlots[skillSet][slot]);
    }

    private void castFromSlot(TargetSlot s)
    {
        if(s.npc == null)
            return;
        castSkill(Building.findById(s.npc.id));
    }

    /**
     * Keeps the soft-key widgets in line with the view and hero state. Each widget is written only
     * when it differs, and nothing changes in view mode 0 unless the game screen is showing. Path
     * mode 3 shows the auto commands. In state 4, keys get examine on the left and pointers in the
     * centre, except on path modes 1, 2, 10 and 11. Otherwise the menu and back keys are shown.
     */
    private void updateCommands()
    {
        if(GameScene.viewMode == 0)
        {
            if(MainCanvas.currentScreen == MainCanvas.gameState)
                if(TileMap.pathMode == 3)
                {
                    if(MainCanvas.gameState.leftWidget != MainCanvas.gameState.autoLeftCommand || MainCanvas.gameState.rightWidget != MainCanvas.gameState.autoRightCommand)
                    {
                        MainCanvas.gameState.leftWidget = MainCanvas.gameState.autoLeftCommand;
                        MainCanvas.gameState.rightWidget = MainCanvas.gameState.autoRightCommand;
                        pendingAction = null;
                    }
                } else
                if(state == 4)
                {
                    if(TileMap.pathMode != 1 && TileMap.pathMode != 2 && TileMap.pathMode != 10 && TileMap.pathMode != 11)
                        if(!MainCanvas.hasPointerEvents)
                        {
                            if(MainCanvas.gameState.leftWidget != MainCanvas.gameState.menuExamine)
                                MainCanvas.gameState.leftWidget = MainCanvas.gameState.menuExamine;
                        } else
                        if(MainCanvas.gameState.centerWidget != MainCanvas.gameState.menuExamine)
                        {
                            MainCanvas.gameState.centerWidget = MainCanvas.gameState.menuExamine;
                            MainCanvas.gameState.menuExamine = PanelRenderer.positionWidget(MainCanvas.gameState.menuExamine, 0);
                        }
                } else
                if(!MainCanvas.hasPointerEvents)
                {
                    if(MainCanvas.gameState.leftWidget != MainCanvas.gameState.menuCommand)
                        MainCanvas.gameState.leftWidget = MainCanvas.gameState.menuCommand;
                    if(MainCanvas.gameState.rightWidget != MainCanvas.gameState.backCommand)
                        MainCanvas.gameState.rightWidget = MainCanvas.gameState.backCommand;
                } else
                if(MainCanvas.gameState.centerWidget == MainCanvas.gameState.menuExamine || MainCanvas.gameState.centerWidget == MainCanvas.gameState.menuDefault)
                    MainCanvas.gameState.centerWidget = null;
        } else
        if(GameScene.viewMode == 1)
        {
            if(MainCanvas.gameState.leftWidget != MainCanvas.gameState.menuRunToggle)
                MainCanvas.gameState.leftWidget = MainCanvas.gameState.menuRunToggle;
            if(MainCanvas.gameState.rightWidget != MainCanvas.gameState.menuRunAlt)
                MainCanvas.gameState.rightWidget = MainCanvas.gameState.menuRunAlt;
            if(MainCanvas.gameState.centerWidget != null)
                MainCanvas.gameState.centerWidget = null;
        }
    }

    /**
     * Rules are tried in order and the first that applies decides. Gone, state 4 and blocked-id
     * cases are refused, kind 2 is never attackable, and kind 1 is handled on its own line. For
     * the rest, frameFlag teams come first, then negative levels are refused, then faction rules
     * follow. For example, a faction 1 hero may hit a faction 2 actor only if its id is in allies.
     */
    public final boolean canAttack(Actor other)
    {
        if(other != null && !other.isGone() && other.state != 4)
        {
            if(MainCanvas.tileMap.isBlockedId())
                return false;
            if(other.kind == 1)
                return !other.isAttackable() || faction != other.faction;
            if(other.kind == 2)
                return false;
            // With a frameFlag set: the same flag on an actor whose serverId is this hero's id is
            // refused; flags 0 and 1 may hit flag 2; flag 2 may hit any flagged actor.
            if(frameFlag != -1)
            {
                if(other.frameFlag == frameFlag && other.serverId == id)
                    return false;
                if((frameFlag == 0 || frameFlag == 1) && other.frameFlag == 2)
                    return true;
                if(frameFlag == 2 && other.frameFlag != -1)
                    return true;
            }
            if(other.level < 0)
                return false;
            // Faction 0 heroes, and targets in factions 0 or 1, are always attackable here.
            // Factions 2, 3 and 4 and up follow in turn, and a faction 1 hero falls through to the
            // allies list.
            if(faction == 0)
                return true;
            if(other.faction == 0)
                return true;
            if(other.faction == 1)
                return true;
            if(faction == 2 && other.faction >= 0)
                return true;
            if(faction == 3)
            {
                boolean sameGuild = displayItem != null && other.displayItem != null && displayItem.code == other.displayItem.code;
                if(!sameGuild && other.faction >= 0)
                    return true;
            }
            if(faction >= 4 && other.faction >= 0 && other.faction != faction && other.npcType != 2 && other.npcType != 3)
                return true;
            if(faction == 1)
            {
                for(int i = 0; i < allies.length; i++)
                    if(other.id == allies[i])
                        return true;

                return false;
            }
        }
        return false;
    }

    /**
     * Handles a finished action's hit list. Kind 1 kills are credited to quest objectives, the
     * first matching idle missile aimed at the local player is attached and started, and
     * BossStage.applyDamage receives the list along with whether any missile took it.
     */
    public final void onEventStart(Action c, ObjectList effects)
    {
        flashTimer = 70;
        if(GameScene.mapType == 2)
            TutorialStep.resumeStep(false);
        MovementData tile;
        // The loop stops at the first entry that is not kind 1, so later kind 1 entries are not
        // credited. Entries with gridY above 0 are skipped.
        for(int i = 0; i < effects.size() && (tile = (MovementData)effects.get(i)).kind == 1; i++)
        {
            if(tile.gridY > 0)
                continue;
            // Any exception while crediting an entry, such as a ClassCastException when the actor
            // is not a Mob, skips that entry only.
            try
            {
                Mob mob;
                if((mob = (Mob)Actor.findActorAt(tile.itemId, (byte)1)) != null)
                {
                    // count the kill towards the first matching quest objective
                    Location sub = null;
                    boolean found = false;
                    // Among type 1 towers with an objective for this mob type that is not yet full
                    // (depth < height), a tower of kind 1 stops the search. Otherwise the last
                    // matching tower is kept.
                    for(int towerIndex = 0; towerIndex < towers.size() && !found; towerIndex++)
                    {
                        Location s;
                        if((s = (Location)towers.get(towerIndex)).type == 1)
                        {
                            for(int objectiveIndex = 0; objectiveIndex < s.menu.size(); objectiveIndex++)
                            {
                                Record pi;
                                if((pi = (Record)s.menu.get(objectiveIndex)).kind == 1 && pi.width == mob.typeId && pi.depth < pi.height)
                                {
                                    sub = s;
                                    if(s.kind == 1)
                                        found = true;
                                    break;
                                }
                            }

                        }
                    }

                    if(sub != null)
                    {
                        // Only the first unfinished matching objective in the chosen tower is
                        // advanced by one.
                        for(int objectiveIndex = 0; objectiveIndex < sub.menu.size(); objectiveIndex++)
                        {
                            Record pi;
                            if((pi = (Record)sub.menu.get(objectiveIndex)).kind == 1 && pi.width == mob.typeId && pi.depth < pi.height)
                            {
                                pi.depth++;
                                break;
                            }
                        }

                    }
                }
            }
            catch(Exception e) { }
        }

        boolean unclaimed = true;
        // A missile matches when it has baseWidth 0, boundsLeft -1, the action's code as its skin,
        // the local player as its target, and is neither alive nor arrived.
        for(int i = 0; i < GameScene.effects.size(); i++)
        {
            SteeringAgent missile;
            if((missile = (SteeringAgent)GameScene.effects.get(i)).baseWidth == 0 && !missile.alive && !missile.arrived && missile.skin == c.code && missile.boundsLeft == -1 && missile.targetEntity != null && missile.targetEntity == GameScene.localPlayer)
            {
                missile.attach(effects);
                missile.reversed = false;
                missile.alive = true;
                unclaimed = false;
                break;
            }
        }

        BossStage.applyDamage(effects, this, unclaimed);
    }

    /**
     * An action takes precedence over an item, and with both null the slot is left as it is. The
     * slots are saved through Credentials except on pathMode 4.
     */
    public static void applyOrderSlot(int slot, Action a, Item item)
    {
        if(a != null)
            skillSlots[skillSet][slot].setNpc(a, a.cost);
        else
        if(item != null)
            skillSlots[skillSet][slot].setItem(item);
        if(TileMap.pathMode != 4)
            Credentials.save();
    }

    /**
     * Only with pointer events. All six slots are cleared, then filled in list order with type 2
     * traps whose slot is 0 or more, stopping at six.
     */
    public static void refreshItemSlots()
    {
        if(!MainCanvas.hasPointerEvents)
            return;
        if(traps == null)
            return;
        if(itemSlots == null)
            itemSlots = new TargetSlot[6];
        for(int i = 0; i < itemSlots.length; i++)
            itemSlots[i] = null;

        int index = 0;
        for(int i = 0; i < traps.size(); i++)
        {
            Building s;
            if((s = (Building)traps.get(i)).slot >= 0 && s.type == 2)
            {
                Action a = new Action(s.code, s.iconId);
                itemSlots[index] = new TargetSlot();
                a.cooldownId = s.minLevel;
                itemSlots[index].setNpc(a, s.cooldown);
                index++;
            }
            if(index == 6)
                return;
        }

    }

    /**
     * Non-fixed durations grow by half under status 8 and then lose costDiscount per mille. For
     * example, 2000 becomes 3000, and with costDiscount 100 it becomes 2700, stored as 2710. Every
     * duration is raised to at least 500 before the extra 10 is added, so a fixed 300 is stored as
     * 510.
     */
    public static void setCooldown(int timerId, int duration, boolean fixed, byte kind)
    {
        CooldownTimer co = CooldownTimer.getTimer(timerId);
        if(!fixed)
        {
            if(GameScene.localPlayer.hasStatus((short)8))
                duration += duration / 2;
            duration -= duration * costDiscount / 1000;
        }
        if(duration < 500)
            duration = 500;
        co.startTime = MainCanvas.lastTickMillis;
        co.remaining = duration + 10;
        co.total = duration + 10;
        co.kind = kind;
    }

    /**
     * Deducts the same scaled amount that castSkill checks against mp.
     */
    public final void spendGold(int amount)
    {
        mp -= scaleCost(amount);
    }

    /**
     * Throttled auto-fight, run only 500 ms after the last cast and with no action running. It
     * first decides whether to retreat to the rally point. If not, it makes sure a target is held
     * and fires skill slots in round-robin order through the target's onInt.
     */
    public final void autoFight(boolean singleStep)
    {
        if(AutoTarget.enabled)
            return;
        int tick = MainCanvas.tickCounter;
        if(MainCanvas.lastTickMillis - lastRetargetTime > 500L && currentAction == null)
        {
            if(retreating)
            {
                // A retreat ends within two tiles of the rally point. While idle it paths there
                // with a limit of 80 steps.
                if(Actor.distanceBetween(x, y, rallyX, rallyY) <= TileMap.tileSize << 1)
                    retreating = false;
                if(pathWaypoints == null && state == 0)
                {
                    GameScene.localPlayer.targetX = GameScene.localPlayer.x;
                    GameScene.localPlayer.targetY = GameScene.localPlayer.y;
                    pathWaypoints = MainCanvas.tileMap.findPath(rallyX / TileMap.tileSize, rallyY / TileMap.tileSize, x / TileMap.tileSize, y / TileMap.tileSize, 80, this);
                    if(pathWaypoints != null && pathWaypoints.length > 80)
                        pathWaypoints = null;
                }
            } else
            if(lastAttacker == null || GameScene.target == null || lastAttacker != GameScene.target)
                if((retreatDist = Actor.distanceBetween(x, y, rallyX, rallyY)) <= retreatDistance + 250)
                {
                    // With retreatDistance 250: beyond 500 the hero always retreats. From 401 to
                    // 500 it retreats unless the target is at 10% hp or less and in combat. From
                    // 251 to 400 it retreats unless the target has lost more than 5% and is in
                    // combat.
                    if(retreatDist > retreatDistance + 150 && (GameScene.target == null || GameScene.target.hp > GameScene.target.maxHp / 10 || GameScene.target.combatFlag == 0))
                        retreating = true;
                    else
                    if(retreatDist > retreatDistance && (GameScene.target == null || GameScene.target.hp > GameScene.target.maxHp - GameScene.target.maxHp / 20 || GameScene.target.combatFlag == 0))
                        retreating = true;
                } else
                {
                    retreating = true;
                }
            // A retreat gives up after 200 of these throttled calls, and the spot reached becomes
            // the rally point. Every call made while retreating returns without casting.
            if(retreating)
            {
                retreatTicks++;
                if(retreatTicks > 200)
                {
                    retreating = false;
                    rallyX = x;
                    rallyY = y;
                }
                return;
            }
            retreatTicks = 0;
            Actor current;
            // A kind 0 target, with no other-kind attacker on record, ends auto mode if it cannot
            // be attacked. Otherwise a dead or missing kind 1 target is replaced by the nearest
            // one, which gets effect 24 and a target lock.
            if((current = GameScene.target) != null && current.kind == 0 && (lastAttacker == null || lastAttacker.kind == 0))
            {
                if(!canAttack(current))
                {
                    moveMode = 0;
                    return;
                }
            } else
            {
                if(current == null || current.isGone() || current.kind != 1 || current.dead || current.hp <= 0)
                {
                    targetNearestPlayer();
                    if(GameScene.target != null)
                    {
                        if(GameScene.target.kind != 1)
                            return;
                        GameScene.createEffectCopy((short)24, 0, GameScene.target.x, GameScene.target.y, GameScene.target.id, GameScene.target.kind, (byte)0, null);
                        MapScreen.targetLocked = true;
                    }
                }
                Actor chosen;
                if((chosen = GameScene.target) == null || chosen.kind != 1)
                    return;
            }
            // In round-robin mode, slots are tried from rotationIndex and rotationIndex moves past
            // the cast slot. In single-step mode only the slot at the old rotationIndex is tried,
            // rotationIndex is taken from HudOverlay.getModeIndex, and the call ends after that
            // one try.
            int length = skillSlots[0].length;
            for(int i = 0; i < length; i++)
            {
                int slot = (i + rotationIndex) % length;
                if(singleStep)
                {
                    slot = rotationIndex % length;
                    rotationIndex = HudOverlay.getModeIndex();
                }
                TargetSlot s;
                Building skill;
                if((s = skillSlots[skillSet][slot]).npc != null && CooldownTimer.getTimer(s.npc.cooldownId).isExhausted() && (skill = Building.findById(s.npc.id)) != null && skill.type != 2 && scaleCost(skill.range) <= mp)
                {
                    GameScene.target.onInt(slot);
                    lastRetargetTime = MainCanvas.lastTickMillis;
                    if(!singleStep)
                        rotationIndex = slot + 1;
                    return;
                }
                if(singleStep)
                    return;
            }

        }
    }

    /**
     * Turning auto mode on sets moveMode to defaultMoveMode and saves the local player's position
     * as the rally point, but only when moveMode differs. Otherwise nothing changes, not even the
     * rally point.
     */
    public static void setAutoMode(boolean enabled)
    {
        if(enabled)
        {
            if(moveMode != defaultMoveMode)
            {
                moveMode = defaultMoveMode;
                rallyX = GameScene.localPlayer.x;
                rallyY = GameScene.localPlayer.y;
                return;
            }
        } else
        if(moveMode > 0)
        {
            moveMode = 0;
            return;
        }
    }

    private boolean hasStatus(short id)
    {
        for(int i = 0; i < timers.size(); i++)
            if(((HitEffect)timers.get(i)).type == id)
                return true;

        return false;
    }

    /**
     * Timer types 1 or 8, or a group 1 overlay, count as a threat. onReset then freezes movement
     * and keeps any action attacking.
     */
    public final boolean hasThreat()
    {
        int i = 0;
        while(i < timers.size()) 
        {
            HitEffect s;
            if((s = (HitEffect)timers.get(i)).type == 1 || s.type == 8)
                return true;
            i++;
        }
        i = 0;
        while(i < overlays.size()) 
        {
            AnimatedSprite2 an;
            if((an = (AnimatedSprite2)overlays.get(i)) != null && an.group == 1)
                return true;
            i++;
        }
        return false;
    }

    /**
     * Warp mode 1 tries to walk to (homeX - 24, homeY + 24), then (homeX + 24, homeY + 24). Mode 3
     * uses homeY - 48. Paths are limited to 20 steps, and if both fail the hero is placed on the
     * first spot. targetX and targetY are set to the current position so the path step in onReset
     * loads the first waypoint at once.
     */
    public final void applyOffset()
    {
        targetX = x;
        targetY = y;
        if(mode == 1)
        {
            int newX = homeX - 24;
            int newY = homeY + 24;
            pathWaypoints = MainCanvas.tileMap.findPath(newX / TileMap.tileSize, newY / TileMap.tileSize, x / TileMap.tileSize, y / TileMap.tileSize, 20, this);
            if(pathWaypoints != null && pathWaypoints.length <= 20)
                return;
            newX = homeX + 24;
            newY = homeY + 24;
            pathWaypoints = MainCanvas.tileMap.findPath(newX / TileMap.tileSize, newY / TileMap.tileSize, x / TileMap.tileSize, y / TileMap.tileSize, 20, this);
            if(pathWaypoints != null && pathWaypoints.length <= 20)
            {
                return;
            } else
            {
                pathWaypoints = null;
                x = homeX - 24;
                y = homeY + 24;
                return;
            }
        }
        if(mode == 3)
        {
            int newX = homeX - 24;
            int newY = homeY - 48;
            pathWaypoints = MainCanvas.tileMap.findPath(newX / TileMap.tileSize, newY / TileMap.tileSize, x / TileMap.tileSize, y / TileMap.tileSize, 20, this);
            if(pathWaypoints != null && pathWaypoints.length <= 20)
                return;
            newX = homeX + 24;
            newY = homeY - 48;
            pathWaypoints = MainCanvas.tileMap.findPath(newX / TileMap.tileSize, newY / TileMap.tileSize, x / TileMap.tileSize, y / TileMap.tileSize, 20, this);
            if(pathWaypoints != null && pathWaypoints.length <= 20)
            {
                return;
            } else
            {
                pathWaypoints = null;
                x = homeX - 24;
                y = homeY - 48;
                return;
            }
        } else
        {
            return;
        }
    }

    /**
     * Paths to the home point with a limit of 20. If no such path exists, the hero is placed on
     * the home point directly.
     */
    public final void snapToGoal()
    {
        targetX = x;
        targetY = y;
        pathWaypoints = MainCanvas.tileMap.findPath(homeX / TileMap.tileSize, homeY / TileMap.tileSize, x / TileMap.tileSize, y / TileMap.tileSize, 20, this);
        GameScene.localPlayer.retries = 1;
        if(pathWaypoints == null || pathWaypoints.length > 20)
        {
            pathWaypoints = null;
            x = homeX;
            y = homeY;
        }
    }

    /**
     * Reads pending player state if any exists, otherwise the world state, then clears touchState.
     */
    public final void onIdle()
    {
        if(PacketHandlers.hasPending)
            PacketHandlers.applyPlayerState(MainCanvas.packetHandlers.connection, MainCanvas.packetHandlers.mapId);
        else
            PacketHandlers.readWorldState(MainCanvas.packetHandlers.connection, MainCanvas.packetHandlers.mapId);
        touchState = 0;
    }

    /**
     * Only plans a path of up to 30 steps toward the point. A failed search leaves pathWaypoints
     * null and does not move the hero.
     */
    public final void setPosition(int destX, int destY)
    {
        targetX = x;
        targetY = y;
        pathWaypoints = MainCanvas.tileMap.findPath(destX / TileMap.tileSize, destY / TileMap.tileSize, x / TileMap.tileSize, y / TileMap.tileSize, 30, this);
        GameScene.localPlayer.retries = 1;
    }

    /**
     * Sends one packet per category 7 item, tagged 1 for playerUnits. autoCastUnitsB sends the
     * same for enemyUnits, tagged 2.
     */
    public static void autoCastUnitsA()
    {
        for(int i = 0; i < playerUnits.size(); i++)
        {
            Item item;
            if((item = (Item)playerUnits.get(i)).category == 7)
                OutgoingPackets.getInstance().sendByteShortByteShort((byte)1, item.code, item.category, item.stack);
        }

    }

    public static void autoCastUnitsB()
    {
        for(int i = 0; i < enemyUnits.size(); i++)
        {
            Item item;
            if((item = (Item)enemyUnits.get(i)).category == 7)
                OutgoingPackets.getInstance().sendByteShortByteShort((byte)2, item.code, item.category, item.stack);
        }

    }

    /**
     * Like autoCastUnitsA, but for category 4 items with codes 44 to 79 or 362 to 367.
     */
    public static void autoCastSpellsA()
    {
        for(int i = 0; i < playerUnits.size(); i++)
        {
            Item item;
            if((item = (Item)playerUnits.get(i)).category == 4 && (item.code >= 44 && item.code <= 79 || item.code >= 362 && item.code <= 367))
                OutgoingPackets.getInstance().sendByteShortByteShort((byte)1, item.code, item.category, item.stack);
        }

    }

    public static void autoCastSpellsB()
    {
        for(int i = 0; i < enemyUnits.size(); i++)
        {
            Item item;
            if((item = (Item)enemyUnits.get(i)).category == 4 && (item.code >= 44 && item.code <= 79 || item.code >= 362 && item.code <= 367))
                OutgoingPackets.getInstance().sendByteShortByteShort((byte)2, item.code, item.category, item.stack);
        }

    }

    /**
     * Clears the key press stamps, so keys still held must be pressed again before they steer.
     */
    public final void resetAnim()
    {
        keyOrder = (new int[] {
            -1, -1, -1, -1
        });
        super.resetAnim();
    }

    /**
     * animTick wraps to 0 past the last walk frame, and stays at 0 during cutscenes.
     */
    public final void updateIdleAnim()
    {
        if(flashTimer > 0)
            flashTimer--;
        if(animTick > walkFrames.length - 1)
            animTick = 0;
        if(inCutscene)
            animTick = 0;
        frame = walkFrames[animTick];
    }

    /**
     * With goldRate 50, goldBase 30 and no upgrades, costDiscount becomes 50.
     */
    public static void updateComboDamage()
    {
        if(upgrades.size() == 0)
            goldBase = 0;
        costDiscount = (short)(goldBase + goldRate);
    }

    /**
     * Takes one second off safeTimer per call at most. safeStart advances by exactly 1000, so
     * after a 3500 ms gap the next calls catch up one second at a time.
     */
    public final void expireSafe()
    {
        if(safeTimer > 0 && (int)(MainCanvas.lastTickMillis - safeStart) > 1000)
        {
            safeTimer--;
            safeStart += 1000L;
        }
    }

    /**
     * Wraps the hero's own hp in a one-entry hit list and an action with code -1, so it goes
     * through the same onEventStart path as a real hit.
     */
    public final void sendTimerEvent(byte actionKind, short code, short value)
    {
        if(currentAction != null)
            currentAction.attack();
        ObjectList effects = new ObjectList();
        MovementData md;
        (md = new MovementData(id, kind)).setPosition(0, hp, 0);
        effects.add(md);
        Action a;
        (a = new Action((short)-1, code)).configure(actionKind, code, value);
        onEventStart(a, effects);
    }

    /**
     * Any buff with the same effectType is removed first, and matching category 9 pvp items are
     * marked dirty. The new buff is then added, shown as a pickup, and timed with a fixed
     * cooldown, which setCooldown still raises to at least 500.
     */
    public final void addBuff(SpecialEffect effect)
    {
        for(int i = 0; i < buffs.size(); i++)
        {
            if(((SpecialEffect)buffs.get(i)).effectType != effect.effectType)
                continue;
            buffs.removeAt(i);
            short type = effect.effectType;
            for(int itemIndex = 0; itemIndex < MapScreen.pvpList.size(); itemIndex++)
            {
                Item item;
                if((item = (Item)MapScreen.pvpList.get(itemIndex)).category == 9 && item.code == type)
                    item.dirty = true;
            }

            // Steps back so the entry moved into the removed position is checked too.
            i--;
        }

        effect.applyActorOffset(this);
        buffs.add(effect);
        Item pk;
        MapScreen.addBuff(pk = new Pickup(effect.subType, effect.effectType, 1000));
        setCooldown(pk.minLevel, effect.duration, true, (byte)0);
    }

    /**
     * Nulls every static list and zeroes the counters, including introDone. resetDefaults or
     * cinitclone must run again before any instance uses the static state.
     */
    public static void clears()
    {
        introDone = false;
        inCutscene = false;
        moveMode = 0;
        skillSet = 0;
        targetMode = 0;
        defaultMoveMode = 0;
        autoBuyEnabled = 0;
        lastAction = 0;
        sightRange = 0;
        spawnRange = 0;
        attackCooldown = 0;
        kills = 0;
        playerUnits = null;
        enemyUnits = null;
        neutralUnits = null;
        projectiles = null;
        allies = null;
        pendingAllies = null;
        costs = null;
        levels = null;
        skillSlots = null;
        itemSlots = null;
        floatingTexts = null;
        buildings = null;
        scores = null;
        traps = null;
        towers = null;
        wards = null;
        shrines = null;
        gridX = 0;
        gridY = 0;
        stage = 0;
        phase = 0;
        statusText = null;
        logText = null;
        isLoaded = false;
        bonusCount = 0;
        lastTarget = 0;
        currentWave = null;
        queues = null;
        lastSpellIndex = 0;
        maxMinions = 0;
        maxHeroes = 0;
        homeIndex = 0;
        enemyIndex = 0;
        armorBonus = 0;
        attackBonus = 0;
        speedBonus = 0;
        hpBonus = 0;
        manaBonus = 0;
        regenBonus = 0;
        upgrades = null;
        sellList = null;
        buyList = null;
        tipShown = false;
        tipTimer = 0;
        mapLayout = null;
        chatLines = null;
        autoSpawn = false;
        autoAttack = false;
        rallyX = 0;
        rallyY = 0;
        retreating = false;
        retreatDistance = 0;
        goldRate = 0;
        goldBase = 0;
        costDiscount = 0;
        buyTimer = 0;
        costPercent = 0;
        dialog = null;
        laneChangeRequested = false;
        scriptStep = 0;
        baseUnderAttack = false;
        rotationIndex = 0;
        retreatDist = 0;
        timeCount = 0L;
        timeStep = 0L;
        phaseState = 0;
        phaseTicks = 0;
    }

    /**
     * Runs once at class load, so the defaults are in place before the first hero is constructed.
     */
    static
    {
        Static.regClass(67);
        cinitclone();
    }
}
