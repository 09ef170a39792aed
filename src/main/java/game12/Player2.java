/*
 * Drives the locally controlled character: a per-tick update that resolves wall sliding, frees the
 * character from blocked tiles, follows tile paths, handles death, uses potions and skills on its
 * own, picks up drops and runs a short arrival routine before handing over to the parent update.
 * Keyboard and touch input go through handleInput, which turns direction keys into velocity and
 * number keys into slot actions; slot actions reach tryStartSpell, which builds an ActionEntry
 * plus a target list and starts a MoveTask. Most session state is held in static fields shared by
 * every instance, filled by resetStatics when the class loads and emptied by clears. A separate
 * lane-based routine in markDone moves the character while it has a mount. Rendering methods draw
 * the character, its pet and the other entities in a fixed layer order.
 */
package game12;

import java.util.Enumeration;

/**
 * Static fields are shared by every instance and are set up by resetStatics and wiped by clears;
 * instance fields hold per-character counters such as lane position, cast timers and the order in
 * which direction keys were pressed.
 */
public final class Player2 extends Bot {

    /**
     * Gate for keyboard movement in handleInput; reset also sets it to true on the first tick
     * without a path and records that position as spawnX/spawnY.
     */
    public static boolean started;

    /**
     * While true, triggerSlot queues and sends the key instead of acting, handleInput skips
     * movement, names are not drawn, the auto block in reset turns auto mode off and
     * updateEffectsTimer holds frameIndex at 0.
     */
    public static boolean paused;

    /**
     * Auto-play mode: 0 is off, and setAutoMode(true) copies defaultMode here; reset calls
     * seekTarget while it is above 0, passing rotateNextOnly = true when it equals 2.
     */
    public static byte autoMode;

    /**
     * Row of the slots table used by triggerSlot, autoSpell, seekTarget, useSlotIndexAlt and
     * onPressSlot; the constructor creates two rows.
     */
    public static byte slotSet;

    /**
     * When 1, reset tries the enabled entries of SettingsScreen.skillEntries in auto mode on every
     * tick where tickCounter % 5 == 1.
     */
    public static byte autoTarget;

    /**
     * Value that setAutoMode(true) gives to autoMode; resetStatics sets 1, and phase 5 of reset
     * compares autoMode with it to decide whether to retarget.
     */
    public static byte defaultMode;

    /**
     * When nonzero and hp is 0 or less, reset sends a one-byte message each time regenTimer runs
     * out, then reloads the timer to 100.
     */
    public static byte hasUpgrade;

    public static byte lastMode;

    /**
     * Counts findTarget calls in a row that found nothing; a successful search sets it back to 0.
     */
    private int searchFailures = 0;

    /** 攻击范围 */
    public static int sightRange;

    public static int maxRange;

    public static int attackCount;

    public static int score;

    /**
     * Card list scanned by findBestItem for kind-4 cards, checked against maxItems for the
     * inventory-full flag, and reported with tag 1 by sendBuffsA and sendPotionsA.
     */
    public static ObjectList itemsA;

    /**
     * Card list reported with tag 2 by sendBuffsB and sendPotionsB.
     */
    public static ObjectList itemsB;

    public static ObjectList itemsC;

    public static ObjectList itemsD;

    /**
     * Ids that isHostile treats as hostile when teamMode is 1; reset swaps in a copy of pendingIds
     * whenever that field is set.
     */
    public static short[] targetIds;

    /**
     * Staged replacement for targetIds: reset copies each element into a new array, assigns it to
     * targetIds and sets this field back to null, so a new list takes effect once per tick at
     * most.
     */
    public static short[] pendingIds;

    public static byte[] bytesA;

    public static byte[] bytesB;

    /**
     * Two rows of six SelectionSlot objects, allocated by the constructor; a row is picked by
     * slotSet and a column by the key index.
     */
    public static SelectionSlot[][] slots;

    /**
     * Touch-mode skill slots: the constructor allocates six, and resetQuickSlots fills at most six
     * from listC, leaving the rest null, which is why useSlotIndex checks for null.
     */
    public static SelectionSlot[] quickSlots;

    /**
     * Map from String keys to BadgeCounter; each tick reset lowers every counter's expireTime by
     * the milliseconds since its last update until expireTime reaches -150 or below.
     */
    public static ObjectMap effectTable;

    public static AssetLoader[] trapArray;

    public static short[] shortsB;

    /**
     * List of Item2 entries; resetQuickSlots turns its kind8 == 2 entries with a cooldownSlot of 0
     * or more into quick slots.
     */
    public static ObjectList listC;

    /**
     * List of Npc3 entries whose menus onEvent searches for kill-progress counters.
     */
    public static ObjectList listD;

    /**
     * KeyPress list filled by triggerSlot while paused; once it holds more than four entries the
     * oldest is removed, so at most the last four keys stay.
     */
    public static ObjectList queue;

    public static ObjectList listE;

    public static byte byteA1;

    public static byte byteA2;

    public static byte byteA3;

    public static byte byteA4;

    public static String logA;

    /**
     * Arrival log: phase 2 of reset appends the arrival label, the current game time and a
     * newline, then posts the whole accumulated text to the chat log.
     */
    public static String logText;

    public static boolean flagA;

    public static short shortA1;

    public static short shortA2;

    public static Npc3 chatTarget;

    public static RentalItem[] menuItems;

    /**
     * Index into Character2.spawnPoints for the route that updateAi plans; each new route tries up
     * to ten random draws to get an index that differs from the current one.
     */
    public static int rotIndex;

    /** 最大物品数量 */
    public static int maxItems;

    public static int maxSlots;

    public static int lastId;

    public static int lastId2;

    public static short bonusA;

    public static short bonusB;

    public static short bonusC;

    public static short bonusD;

    public static short bonusE;

    public static short bonusF;

    /**
     * When this list is empty, updateBonus sets bonusH to 0 before summing the cooldown bonus.
     */
    public static ObjectList listF;

    public static ObjectList listG;

    public static ObjectList listH;

    private static boolean regenTimerDone;

    /**
     * reset counts up to 61 ticks here, then sets regenTimerDone, which stops the counting.
     */
    private static int regenTimerTick;

    public static int[][] tables;

    public static String[] names;

    public static boolean flagB;

    public static boolean flagC;

    /**
     * Home point for auto play: setAutoMode(true) stores the player's position here, seekTarget
     * walks back to it, and phase 0 of reset only plans the arrival route when both coordinates
     * are nonzero.
     */
    public static int destX;

    public static int destY;

    /**
     * True while seekTarget is walking back to destX/destY; it is cleared when distanceSquaredTo
     * the home point is at most WorldMap.tileSize << 1, or when avoidTicks exceeds 200.
     */
    private static boolean avoidingFlag;

    /**
     * Base distance for the return-home bands in seekTarget (250 after resetStatics): above
     * avoidRange + 250 the character always returns, and smaller distances only return under
     * target-health conditions.
     */
    private static int avoidRange;

    public static short bonusG;

    public static short bonusH;

    /**
     * Cooldown reduction in thousandths used by onPressSkill, recomputed by updateBonus as bonusH
     * + bonusG; for example 100 shortens a 3000 cooldown by 300.
     */
    private static short bonusI;

    /**
     * Ticks left before the next one-byte message while dead with hasUpgrade set; counts down from
     * 100, so messages go out every 101 ticks.
     */
    private static short regenTimer;

    /**
     * Extra energy cost in thousandths applied by applyMarkup; 50 raises a cost of 200 to 210.
     */
    public static short markupPercent;

    /**
     * Ticks counted while leaving is true; after more than 87 of them reset calls
     * playerState.reset(false) and sends byte 3.
     */
    public int leaveTicks = 0;

    public boolean leaving = false;

    /**
     * When set, renderWithPeers draws the pet's effects, overlay and base around the character and
     * skips the character's own head shadow.
     */
    public static Player pet;

    /**
     * Lane the mounted routine in markDone is heading for; it stays within 0 to 3 because lanes 0
     * and 3 always turn inward.
     */
    public int laneTarget = 2;

    public int laneCurrent = 2;

    /**
     * Ticks left in a lane change; markDone sets 6 and moves velY by 4 each tick, which covers the
     * 24-pixel gap between lanes before snapping the y position.
     */
    private int moveDelay = 0;

    /**
     * Ticks after a lane change (50) during which markDone makes no random lane change.
     */
    private int moveCooldown = 0;

    /**
     * Ticks counted in stage 2 of markDone; more than 100, or no sprites left, moves the routine
     * to stage 12.
     */
    public int shortCounter = 0;

    /**
     * Selects the markDone branch: 0 or 2 steer around sprites in the target lane and run stages 2
     * and 12, while 1 runs stages 0 and 1; random lane changes only happen at 0.
     */
    public int waitTicks2 = 0;

    /**
     * Set when a sprite is about to reach the target lane; the next markDone call snaps y to the
     * lane and picks an adjacent lane.
     */
    public static boolean pendingTurn;

    /**
     * Progress of the markDone routine: with waitTicks2 == 1 it goes 0 to 1 to 11, and otherwise 2
     * leads to 12, which resets Particle once the character nears the right edge.
     */
    public static int stage;

    public int extraCounter = 0;

    /**
     * Card used for automatic health refills; reset picks it again with findBestItem when it is
     * null, used up, or after 500 ticks counted by idleTicks.
     */
    public Card spellA;

    /**
     * Card used for automatic energy refills, chosen again on the same rules as spellA but timed
     * by castTimerB.
     */
    public Card spellB;

    private int idleTicks = 0;

    private int castTimerB = 0;

    /**
     * Inventory-full flag, set by the 200-tick check in reset once itemsA reaches maxItems; while
     * set, the full message is shown every 200 ticks, kind-3 drops are skipped, and the pickup
     * scan does not run on those ticks.
     */
    public static boolean finished;

    /**
     * False until updateAi has planned its first route; until then updateAi tries a new route on
     * any tick with a 1-in-3 chance instead of only every 75th tick.
     */
    public boolean foundPath = false;

    /**
     * Next press-order stamp handed out in handleInput; it goes back to 0 when no direction key is
     * held.
     */
    private int slotCounter = 0;

    /**
     * Press-order stamp for each direction (0 left, 1 up, 2 right, 3 down), -1 when released; stop
     * clears all four.
     */
    private int[] slotOrder = { -1, -1, -1, -1 };

    /**
     * Entity index where updateMovement starts its scan; it is moved to the index of the last
     * chosen target so that repeated scans rotate through the list.
     */
    private int searchStart = 0;

    /**
     * Tick time of the last automatic cast; seekTarget does nothing until more than 500 ms have
     * passed since it.
     */
    private long lastActionTime = 0L;

    /**
     * Slot where seekTarget starts its round-robin scan; after a cast in the normal mode it
     * becomes the next slot.
     */
    public static int rotateStart;

    /**
     * Target of the last kind8 1 or 4 skill started by tryStartSpell; seekTarget only reconsiders
     * returning home when this differs from the current target.
     */
    public Character2 lastTarget = null;

    /**
     * Counts consecutive seekTarget calls spent returning home; reset to 0 whenever the return is
     * not in progress.
     */
    private int avoidTicks = 0;

    /**
     * Last distanceSquaredTo the home point measured by seekTarget.
     */
    private static int distToDest;

    /**
     * Displayed value that reset steps down toward minTime instead of jumping, using timeStep as
     * the per-tick decrement.
     */
    public static long timeA;

    /**
     * Per-tick decrement for timeA: a tenth of the remaining gap, at least 100, and 0 when no
     * countdown is running.
     */
    private static long timeStep;

    /**
     * Arrival routine in reset: 0 checks the map and home point, 1 plans the route, 2 waits for
     * the path to run out, 5 retargets every 200 ticks, and 4 means done.
     */
    public static byte phase;

    private static int phaseTicks;

    /**
     * Runs at class load: registers the class, then cinitclone fills every static with its
     * defaults.
     */
    static
    {
        Static.regClass(67);
        cinitclone();
    }

    /**
     * Gives every static its starting value and allocates fresh lists, arrays and the effect map,
     * so stale session data from before is dropped; clears is its counterpart and sets them to
     * zero or null.
     */
    public static void resetStatics()
    {
        started = true;
        paused = false;
        autoMode = 0;
        slotSet = 0;
        autoTarget = 0;
        defaultMode = 1;
        hasUpgrade = 0;
        lastMode = -1;
        // Used as a limit on distanceSquaredTo results in the target searches; updateMovement
        // drops the current target beyond sightRange + 29999, which is 59998 with this value.
        sightRange = 29999;
        attackCount = 10;
        score = 0;
        itemsA = new ObjectList((byte) 0);
        itemsB = new ObjectList((byte) 0);
        itemsC = new ObjectList((byte) 0);
        itemsD = new ObjectList((byte) 0);
        targetIds = new short[5];
        bytesA = new byte[4];
        bytesB = new byte[4];
        effectTable = new ObjectMap();
        trapArray = new AssetLoader[5];
        listC = new ObjectList((byte) 0);
        listD = new ObjectList((byte) 0);
        queue = new ObjectList((byte) 0);
        listE = new ObjectList((byte) 0);
        byteA1 = 0;
        byteA2 = 10;
        byteA3 = 0;
        logA = "";
        logText = "";
        flagA = false;
        shortA1 = 0;
        shortA2 = -1;
        chatTarget = null;
        menuItems = new RentalItem[2];
        rotIndex = 0;
        maxItems = 40;
        maxSlots = 10;
        lastId = -1;
        lastId2 = -1;
        bonusA = 0;
        bonusB = 0;
        bonusC = 0;
        bonusD = 0;
        bonusE = 0;
        bonusF = 0;
        listF = new ObjectList((byte) 0);
        listG = new ObjectList((byte) 0);
        listH = new ObjectList((byte) 0);
        tables = new int[][] { { 0, 2, 3, 4, 10, 11, 14 },
                               { 0, 0, 0, 0, 0, 0, 0 } };
        names = new String[] { "", "", "", "", "", "" };
        flagB = true;
        flagC = true;
        avoidingFlag = false;
        avoidRange = 250;
        bonusG = 0;
        bonusH = 0;
        bonusI = 0;
        regenTimer = 100;
        markupPercent = 0;
        pet = null;
        // built here but never stored
        int[] unusedTable = new int[10];
        unusedTable[2] = 1;
        unusedTable[3] = 1;
        unusedTable[4] = 2;
        unusedTable[5] = 2;
        unusedTable[6] = 2;
        unusedTable[7] = 2;
        unusedTable[8] = 1;
        unusedTable[9] = 1;
        pendingTurn = false;
        stage = 0;
        finished = false;
        rotateStart = 0;
        distToDest = 0;
        phase = 0;
        phaseTicks = 0;
    }

    /**
     * Marks static-init slot 27, then resets all statics; the static block calls it when the class
     * loads.
     */
    public static void cinitclone()
    {
        StaticInit.mark(27);
        resetStatics();
    }

    /**
     * Sets size, hitbox, screen-centre position and 100/100 health and energy, and allocates the
     * shared slot tables, so each new instance replaces the static slots and quickSlots with empty
     * slots.
     */
    public Player2()
    {
        height = 52;
        width = 26;
        setHitbox(7, 7);
        posX = GameScreen.screenWidth / 2;
        posY = GameScreen.screenHeight / 2;
        hp = 100;
        mp = 100;
        maxHp = 100;
        maxMp = 100;
        scrollOffset = 0;
        tab = 0;
        state = 0;
        slots = new SelectionSlot[2][];
        quickSlots = new SelectionSlot[6];
        // visibleCount walks the two rows; each row gets six new SelectionSlot objects.
        for (int visibleCount = 0; visibleCount < slots.length; visibleCount++)
        {
            slots[visibleCount] = new SelectionSlot[6];
            for (int col = 0; col < slots[visibleCount].length; col++)
            {
                slots[visibleCount][col] = new SelectionSlot();
            }
        }
        spriteFrames = new short[] { 4, 5, 6, 7 };
        counters = new int[2];
        pageIndex = 0;
    }

    /**
     * Draws the character body, name and optional coordinates; nothing is drawn in viewMode 1.
     */
    public final void renderWidgets(CanvasPainter canvas)
    {
        if (GameScene2.viewMode == 1)
            return;

        // State 4 is the state for which tickTimers shows the death button; a still-visible body
        // is drawn with its sprite, and a fading one with a frame of the death texture.
        if (state == 4)
        {
            if (!fading)
            {
                canvas.drawImage(Character2.sprite, drawX + 1, drawY, 3);
                drawSprite(canvas, drawX, drawY - drawOffsetY);
            }
            else
            {
                if (WorldMap.pathMode != 4)
                {
                    drawHeadShadow(canvas, posX);
                }

                // The source row is (frameIndex / 5 % frameCount) * frameWidth, so each frame is
                // held for five frameIndex steps and then wraps; for example frameIndex 23 with 4
                // frames gives 23 / 5 = 4 and 4 % 4 = 0, the first row. The height grows by
                // animTick / 10.
                canvas.drawRegion(
                        //image
                        InterfaceRenderer.deathTexture.image,
                        //x_src
                        0,
                        //y_src
                        frameIndex / 5 % InterfaceRenderer.deathTexture.frameCount
                                * InterfaceRenderer.deathTexture.frameWidth,
                        //width
                        InterfaceRenderer.deathTexture.frameX,
                        //height
                        InterfaceRenderer.deathTexture.frameWidth - 2 + animTick
                                / 10, 0,
                        //x_dest
                        posX - 4,
                        //y_dest
                        posY - knockback, 36);
            }
        }
        else
        {
            drawStanding(canvas, 0);
        }

        // Name labels are hidden while paused or when weatherType is 1.
        if (!paused && GameScene2.weatherType != 1)
        {
            drawName(canvas, (byte) 0, 0);
        }

        // Debug aid: prints "x - y" under the character.
        if (GameScene2.debugCoords)
        {
            Fonts.smallFont.drawText(
                    canvas,
                    new StringBuffer(String.valueOf(posX)).append(" - ")
                            .append(posY).toString(), posX, posY + 5, 2);
        }
    }

    /**
     * Layer order matters: overlays, pet effects or head shadow, status, head item, the other
     * entities, the character itself, the pet base, then back items and front.
     */
    public final void renderWithPeers(CanvasPainter canvas)
    {
        drawOverlays(canvas);

        // Vertical draw position starts at posY raised by knockback.
        int viewY = posY - knockback;

        if (pet != null)
        {
            pet.paintEffects(canvas);

            // With a pet and no knockback, the body is raised by animTick / 10 instead.
            if (knockback == 0)
            {
                viewY = posY - animTick / 10;
            }

            pet.paintOverlay(canvas);
        }
        else if (!teleporting)
        {
            drawHeadShadow(canvas, posX - halfOffset);
        }

        if (!teleporting)
        {
            drawStatus(canvas, posX - halfOffset, viewY);
            drawHeadItem(canvas);

            // drawOffsetX starts at the entity count and drops by one for each entity drawn, so
            // with three entities, index 2 is drawn 21 px right and index 1 14 px right; each one
            // is also given this character's facing.
            int drawOffsetX = GameScene2.entities.size();

            for (int memberIndex = GameScene2.entities.size() - 1; memberIndex >= 0; memberIndex--)
            {
                Character2 teamMember = (Character2) GameScene2.entities.get(memberIndex);

                if (teamMember == this)
                    continue;

                teamMember.facing = facing;
                teamMember.drawMember(canvas, posX - halfOffset + (drawOffsetX * 7), viewY);
                drawOffsetX--;
            }

            //画出玩家.
            drawSprite(canvas, posX - halfOffset, viewY);
        }

        if (pet != null)
        {
            pet.paintBase(canvas);
        }

        if (!teleporting)
        {
            drawBackItems(canvas, posX - halfOffset, viewY);
            drawFront(canvas);
        }
    }

    /**
     * Per-tick update. The order is effects, collision, AI, death, path following, auto play,
     * returning, timers, the arrival phases, then super.reset last, so the parent sees the
     * velocities and targets settled here.
     */
    public final void reset()
    {
        AutoMoveHelper.tick();

        if (anchorMode != 0)
        {
            updateMode();
        }

        updateStatus();

        // While a kind 1 or 8 effect or a variant-1 animation is active, the character is held
        // still: velocity is zeroed, walking (state 1) drops to idle, a pending moveTask is
        // executed or discarded, and any path is cancelled.
        if (hasActiveEffect())
        {
            velX = 0;
            velY = 0;
            if (state == 1)
            {
                state = 0;
            }

            if (moveTask != null)
            {
                if (moveTask.finished)
                {
                    moveTask = null;
                }
                else
                {
                    moveTask.execute();
                    // flashTimer is restarted only when cooldown has reached zero or below;
                    // cooldown is then reloaded to 150 on every executed step.
                    if (cooldown <= 0)
                    {
                        flashTimer = 20;
                    }
                    cooldown = 150;
                }
            }

            if (path != null)
            {
                path = null;
            }

            // Status kind 1 puts moveDir back to lastDir.
            if (hasStatus((short) 1))
            {
                moveDir = lastDir;
            }
        }

        updateCounters();

        // Collision fixes apply only outside state 2 and when not returning, and the wall-slide
        // part only when anchorMode is 0.
        if (state != 2 && !returning)
        {
            if (anchorMode == 0)
            {
                // the tile ahead is blocked: try to slide around it
                if (MainCanvas.mapRenderer.getTileAt(this.posX + this.velX, this.posY + this.velY) == 1)
                {
                    WorldMap map = MainCanvas.mapRenderer;

                    // Tile coordinates of the next position; tile is the row-major tile index,
                    // whose remainder by mapWidth is the column used to keep a slide inside the
                    // map's left and right edges.
                    int x = (this.posX + this.velX) / WorldMap.tileSize;
                    int y = (this.posY + this.velY) / WorldMap.tileSize;

                    int tile = (y) * map.mapWidth + x;

                    // Moving vertically into a blocked tile: slide left if the tile one step left
                    // is free (0 or 2) both at the target row and the current row, otherwise slide
                    // right on the same test, otherwise stop the vertical motion.
                    if (this.velY != 0)
                    {
                        if ((tile) % map.mapWidth > 0
                                && (map.getTileAt(this.posX + this.velX - WorldMap.tileSize, this.posY + this.velY) == 0 || map
                                        .getTileAt(this.posX + this.velX
                                                - WorldMap.tileSize, this.posY
                                                + this.velY) == 2)
                                && (map.getTileAt(this.posX + this.velX
                                        - WorldMap.tileSize, this.posY) == 0 || map
                                        .getTileAt(this.posX + this.velX
                                                - WorldMap.tileSize, this.posY) == 2))
                        {
                            this.velX = -this.speed;
                            this.moveDir = 0;
                            this.velY = 0;
                        }
                        else if (tile % map.mapWidth < map.mapWidth - 1
                                && (map.getTileAt(this.posX + this.velX
                                        + WorldMap.tileSize, this.posY + this.velY) == 0 || map
                                        .getTileAt(this.posX + this.velX
                                                + WorldMap.tileSize, this.posY
                                                + this.velY) == 2)
                                && (map.getTileAt(this.posX + this.velX
                                        + WorldMap.tileSize, this.posY) == 0 || map
                                        .getTileAt(this.posX + this.velX
                                                + WorldMap.tileSize, this.posY) == 2))
                        {
                            this.velX = this.speed;
                            this.moveDir = 2;
                            this.velY = 0;
                        }
                        else
                        {
                            this.velY = 0;
                        }
                    }
                    else if (this.velX != 0)
                    {
                        if ((map.getTileAt(this.posX + this.velX, this.posY + this.velY
                                - WorldMap.tileSize) == 0 || map.getTileAt(
                                this.posX + this.velX, this.posY + this.velY - WorldMap.tileSize) == 2)
                                && (map.getTileAt(this.posX, this.posY + this.velY
                                        - WorldMap.tileSize) == 0 || map
                                        .getTileAt(this.posX, this.posY + this.velY
                                                - WorldMap.tileSize) == 2))
                        {
                            this.velY = -this.speed;
                            this.moveDir = 1;
                        }
                        else if ((map.getTileAt(this.posX + this.velX, this.posY + this.velY
                                + WorldMap.tileSize) == 0 || map.getTileAt(
                                this.posX + this.velX, this.posY + this.velY + WorldMap.tileSize) == 2)
                                && (map.getTileAt(this.posX, this.posY + this.velY
                                        + WorldMap.tileSize) == 0 || map
                                        .getTileAt(this.posX, this.posY + this.velY
                                                + WorldMap.tileSize) == 2))
                        {
                            this.velY = this.speed;
                            this.moveDir = 3;
                        }

                        this.velX = 0;
                    }

                    // If no slide was found, walking ends unless the character is in state 4.
                    if (this.velX == 0 && this.velY == 0)
                    {
                        if (this.state != 4)
                        {
                            this.state = 0;
                        }
                    }
                }
                else if (WorldMap.pathMode == 4)
                {
                    if (this.mount != null && this.id == this.mount.id)
                    {
                        this.mount.setDrawPosition(this.velX, this.velY);

                        for (int k = 0; k < GameScene2.entities.size(); k++)
                        {
                            Character2 other = (Character2) GameScene2.entities.get(k);

                            if (other != this && other.mount != null
                                    && other.id == other.mount.id
                                    && Character2.isNearViewport(other.posX, other.posY, 50, 50))
                            {
                                other.mount.setDrawPosition(0, 0);

                                if (MathUtil.intersects(this.mount, other.mount)
                                        && (this.velX > 0 && this.posX < other.posX
                                                || this.velX < 0 && this.posX > other.posX
                                                || this.velY > 0 && this.posY <= other.posY
                                                || this.velY < 0 && this.posY > other.posY))
                                {
                                    if (this.state != 4)
                                    {
                                        this.state = 0;
                                    }

                                    this.velX = 0;
                                    this.velY = 0;
                                    break;
                                }
                            }
                        }
                    }
                }

                // standing on a blocked tile: search outward in rings for a free one
                if (this.velX == 0
                        && this.velY == 0
                        && WorldMap.isUnitDelta(MainCanvas.mapRenderer
                                .getTileAt(this.posX, this.posY)))
                {
                    // The ring search keeps coordinates multiplied by 1000 and divides by 1000 for
                    // each tile test, adding MathUtil.cos/sin times the radius as the offset. It
                    // starts at a radius of 24 and steps the angle by 44, which gives nine samples
                    // (0 to 352) per ring before the radius grows by 24. The loop ends only when a
                    // free tile (0 or 2) is found, and negative coordinates are skipped.
                    int radius = 24;
                    int baseX = this.posX * 1000;
                    int baseY = this.posY * 1000;
                    int angle = 0;
                    boolean found;

                    do
                    {
                        found = false;
                        int nextX = baseX + MathUtil.cos(angle) * radius;
                        int nextY = baseY + MathUtil.sin(angle) * radius;
                        int tile;

                        if (nextX >= 0 && nextY >= 0
                                && ((tile = MainCanvas.mapRenderer.getTileAt(nextX / 1000, nextY / 1000)) == 0
                                        || tile == 2))
                        {
                            this.posX = nextX / 1000;
                            this.posY = nextY / 1000;
                            this.stop();
                            found = true;
                        }

                        angle += 44;
                        if (angle >= 360)
                        {
                            angle = 0;
                            radius += 24;
                        }
                    } while (!found);
                }
            }
        }

        // In pathMode 3 the AI picks routes instead of the player.
        if (WorldMap.pathMode == 3)
        {
            this.updateAi();
        }

        // At zero health: clamp hp and mp to 0, and while not yet in state 4, each tick drop the
        // pending action, finish the moveTask, drop the path, stop auto play, clear the battle
        // effect list and count deadTimer; from 40 on, follow(null) is called.
        if (this.hp <= 0)
        {
            this.hp = 0;
            this.mp = 0;

            if (this.state != 4)
            {
                if (this.pendingAction != null)
                {
                    this.pendingAction = null;
                }

                if (this.moveTask != null)
                {
                    this.moveTask.finished = true;
                }

                if (this.path != null)
                {
                    this.path = null;
                }

                setAutoMode(false);

                BattleScreen.effectList.clear();

                this.tickTimers();
                this.deadTimer += 1L;

                if (this.deadTimer >= 40L)
                {
                    this.follow((Character2) null);
                }
            }

            if (hasUpgrade != 0)
            {
                if (regenTimer <= 0)
                {
                    MessageSender.getInstance().sendByteOne();
                    regenTimer = 100;
                }
                else
                {
                    regenTimer--;
                }
            }
        }

        // Path following: once within speed pixels of the current waypoint on both axes, the next
        // entry becomes the target. Each entry packs the tile X in its high byte and the tile Y in
        // its low byte, and the target is the tile centre; for example 0x0305 with a tile size of
        // 24 gives (84, 132). When the index passes the end, the path is cleared.
        if (this.path != null)
        {

            if (MathUtil.abs(this.posX - this.moveTargetX) <= this.speed
                    && MathUtil.abs(this.posY - this.moveTargetY) <= this.speed)
            {
                if (this.pathIndex > this.path.length - 1)
                {
                    this.pathIndex = 0;
                    this.path = null;
                }
                else
                {
                    byte tileX = (byte) (this.path[this.pathIndex] >> 8);
                    byte tileY = (byte) this.path[this.pathIndex];

                    this.moveTargetX = tileX * WorldMap.tileSize + WorldMap.tileSize / 2;
                    this.moveTargetY = tileY * WorldMap.tileSize + WorldMap.tileSize / 2;
                    this.pathIndex++;
                }
            }

            this.moveTowardTarget();
        }
        else if (!started)
        {
            started = true;
            this.spawnX = this.posX;
            this.spawnY = this.posY;
        }

        AutoMoveHelper.updatePosition(this);

        if (pendingIds != null)
        {
            targetIds = new short[pendingIds.length];

            for (int k = 0; k < pendingIds.length; k++)
            {
                targetIds[k] = pendingIds[k];
            }
            pendingIds = null;
        }

        // Every 20th tick while mounted in pathMode 4, a stationary mounted entity that overlaps
        // our mount is moved: if it has drifted 48 px or more from prevX/prevY, it gets a random
        // nearby target, and otherwise it is sent back to its previous position.
        if (WorldMap.pathMode == 4 && this.mount != null
                && this.mount.id == this.id && MainCanvas.tickCounter % 20 == 0)
        {

            this.mount.setDrawPosition(0, 0);

            for (int k = 0; k < GameScene2.entities.size(); k++)
            {
                Character2 other;

                if ((other = (Character2) GameScene2.entities.get(k)) != this
                        && other.mount != null
                        && other.mount.id == other.id
                        && other.velX == 0 && other.velY == 0)
                {
                    other.mount.setDrawPosition(0, 0);

                    if (MathUtil.intersects(this.mount, other.mount))
                    {
                        if (MathUtil.abs(other.prevX - other.posX) >= 48
                                || MathUtil.abs(other.prevY - other.posY) >= 48)
                        {
                            int offsetX = 0;
                            int offsetY = 0;

                            // Up to four random offsets are tried, stopping at the first whose
                            // tile is not isUnitDelta; if all four fail, the last one is still
                            // used.
                            for (int m = 0; m < 4; m++)
                            {
                                offsetX = other.posX + MathUtil.nextSignedInRange(24, 48);
                                offsetY = other.posY + MathUtil.nextSignedInRange(24, 48);

                                if (!WorldMap.isUnitDelta(MainCanvas.mapRenderer.getTileAt(offsetX, offsetY)))
                                {
                                    break;
                                }
                            }

                            other.moveTargetX = offsetX;
                            other.moveTargetY = offsetY;
                            other.prevX = other.posX;
                            other.prevY = other.posY;
                            continue;
                        }

                        other.moveTargetX = other.prevX;
                        other.moveTargetY = other.prevY;
                        other.prevX = other.posX;
                        other.prevY = other.posY;
                    }
                }
            }
        }

        // idleTicks and castTimerB count ticks between re-selections of spellA and spellB.
        updateMovement(false);
        tickTimers();
        idleTicks++;
        castTimerB++;

        // Auto block: breaking out of this label skips the rest of the auto actions, which the
        // inventory-full branch does on its 200-tick check.
        autoActions:
        {
            // Auto actions run only while alive, not in state 4 and not paused; otherwise auto
            // mode is switched off at the else branch.
            if (state != 4 && hp > 0 && !paused)
            {
                // Automatic refills: each group checks its own threshold, refreshes its card when
                // needed, and uses the card only while it has quantity left.
                if (flagB)
                {
                    if (needsRefill((byte) 1))
                    {
                        if (spellA == null
                                || spellA.quantity <= 0
                                || idleTicks >= 500)
                        {
                            spellA = findBestItem((byte) 1);
                            idleTicks = 0;
                        }

                        if (spellA != null && spellA.quantity > 0)
                        {
                            spellA.update();
                        }
                    }

                    if (needsRefill((byte) 2))
                    {
                        if (spellB == null
                                || spellB.quantity <= 0
                                || castTimerB >= 500)
                        {
                            spellB = findBestItem((byte) 2);
                            castTimerB = 0;
                        }

                        if (spellB != null && spellB.quantity > 0)
                        {
                            spellB.update();
                        }
                    }
                }

                if (autoMode > 0 && state != 2 && BattleScreen.autoEnabled)
                {
                    seekTarget(autoMode == 2);

                    // Skill entries are [skill id, enabled flag]; the first enabled skill that
                    // exists, is affordable after applyMarkup, and whose badge reports isExhausted
                    // is cast, and a failed start moves on to the next entry.
                    if (autoTarget == 1 && SettingsScreen.skillEntries != null
                            && MainCanvas.tickCounter % 5 == 1)
                    {

                        for (int i = 0; i < SettingsScreen.skillEntries.length; i++)
                        {
                            if (SettingsScreen.skillEntries[i][1] != 1)
                                continue;
                            Item2 skill = Item2.findById(SettingsScreen.skillEntries[i][0]);

                            if (skill == null
                                    || applyMarkup(skill.durability) > this.mp
                                    || !BadgeCounter.getBadge(skill.badgeType).isExhausted())
                                continue;

                            if (this.tryStartSpell(skill))
                                break;
                        }
                    }
                }

                if (flagC)
                {

                    // Every 200 ticks: if the inventory-full flag is already set, show the message
                    // and skip pickup this tick; otherwise set the flag once itemsA holds maxItems
                    // or more. Nothing shown here ever clears the flag.
                    if ((MainCanvas.tickCounter % 200) == 0)
                    {
                        if (finished)
                        {
                            BattleScreen.setMessage(
                                    GameStrings.inventoryFullMsg,
                                    Fonts.messageFont);
                            break autoActions;
                        }

                        if (itemsA.size() >= maxItems)
                        {
                            finished = true;
                        }
                    }

                    // Pickup scan: entities that are null, already marked or holding an item are
                    // skipped.
                    for (int j = 0; j < GameScene2.entities.size(); j++)
                    {
                        Character2 drop;

                        if ((drop = (Character2) GameScene2.entities.get(j)) == null
                                || drop.marked
                                || drop.heldItem != null)
                            continue;
                        boolean pick = false;

                        if (drop.label != "")
                        {
                            pick = false;
                        }
                        else if (drop.kind == 5 || drop.kind == 7)
                        {
                            pick = true;
                        }
                        else if (drop.kind == 4 || drop.kind == 3)
                        {
                            boolean wanted;

                            // Kind 4 uses pickupFilters[1] and [2]: level 5 needs filter[2] == 0,
                            // and other levels use filter[1], where 0 takes all, 2 only level 4, 1
                            // only level 6 and 3 none. Kind 3 uses filter[0]: 3 or a full
                            // inventory takes none, 0 takes all, and another value takes levels
                            // above it, so 2 takes level 3 and up.
                            if (drop.kind == 4)
                            {
                                if (drop.level == 5)
                                {
                                    wanted = AutoSlotPanel.pickupFilters[2] == 0;
                                }
                                else if (AutoSlotPanel.pickupFilters[1] != 3)
                                {
                                    wanted = AutoSlotPanel.pickupFilters[1] == 0
                                            || drop.level == 4 && AutoSlotPanel.pickupFilters[1] == 2
                                            || drop.level == 6 && AutoSlotPanel.pickupFilters[1] == 1;
                                }
                                else
                                {
                                    wanted = false;
                                }
                            }
                            else if (!finished && AutoSlotPanel.pickupFilters[0] != 3)
                            {
                                wanted = AutoSlotPanel.pickupFilters[0] == 0
                                        || drop.level > AutoSlotPanel.pickupFilters[0];
                            }
                            else
                            {
                                wanted = false;
                            }

                            if (wanted)
                            {
                                pick = true;
                            }
                        }

                        // Wanted drops within sightRange are requested by sending their id and
                        // kind; marking them stops repeat requests on later ticks.
                        if (pick
                                && Character2.distanceSquaredTo(
                                        this.posX, this.posY,
                                        drop.posX, drop.posY) < sightRange)
                        {
                            MessageSender.getInstance().sendShortByteAlt(
                                    drop.id, drop.kind);
                            drop.marked = true;
                        }
                    }
                }
            }
            else
            {
                setAutoMode(false);
            }
        }

        // While returning, the path is dropped and returning ends once the character is within
        // speed pixels of moveTargetX/moveTargetY on both axes.
        if (returning)
        {
            updateStatusAfter();

            if (path != null)
            {
                path = null;
            }

            if (MathUtil.abs(posX - moveTargetX) < speed
                    && MathUtil.abs(posY - moveTargetY) < speed)
            {
                returning = false;
            }
        }
        else if (path == null && moveTask != null)
        {
            if (moveTask.finished)
            {
                moveTask = null;
            }
            else
            {
                moveTask.step();
            }
        }

        BadgeCounter badge;
        // Each badge stores in count the tick time of its last update; the elapsed milliseconds
        // are taken off expireTime, so expireTime 1000, count 5000 and lastTickTime 5040 leave
        // 960.
        for (Enumeration enumeration = effectTable.keys(); enumeration
                .hasMoreElements();)
        {
            String s = (String) enumeration.nextElement();

            if ((badge = (BadgeCounter) effectTable.get(s)).expireTime > -150)
            {
                badge.expireTime -= MainCanvas.lastTickTime - badge.count;
                badge.count = MainCanvas.lastTickTime;
            }
        }

        if (!regenTimerDone && ++regenTimerTick > 60)
        {
            regenTimerDone = true;
            regenTimerTick = 0;
        }

        // GameScene2.paused is cleared on any tick where the character is not in state 2.
        if (GameScene2.paused && state != 2)
        {
            GameScene2.paused = false;
        }

        // let the displayed value count down towards the real one
        if (timeA > this.minTime)
        {
            BattleScreen.scoreFlashTicks = 60;
            BattleScreen.scoreFlashFrame = 0;

            // On the first tick of a countdown the step becomes a tenth of the gap, but never less
            // than 100, and later ticks subtract it; timeA 5000 over minTime 1000 gives a step of
            // 400 and ends after ten subtractions, while a gap of 500 gives a step of 100 and ends
            // after five.
            if (timeStep == 0L)
            {
                if ((timeStep = (timeA - this.minTime) / 10L) < 100L)
                {
                    timeStep = 100L;
                }
            }
            else if ((timeA -= timeStep) <= this.minTime)
            {
                timeA = this.minTime;
                timeStep = 0L;
            }
        }
        else
        {
            timeA = this.minTime;
            timeStep = 0L;
        }

        if (phase != 4)
        {

            if (phase == 0)
            {
                phaseTicks = 0;

                // Phase 0 moves on to route planning only on an unblocked map with a nonzero home
                // point; otherwise the routine ends at phase 4.
                if (!MainCanvas.mapRenderer.isBlockedTile())
                {
                    if (destX != 0 && destY != 0)
                    {
                        phase = 1;
                    }
                    else
                    {
                        phase = 4;
                    }
                }
                else
                {
                    phase = 4;
                }
            }
            else if (phase == 1)
            {
                // Phase 1 plans a path of at most 200 steps from the current tile to destX/destY,
                // after pinning the player's move target to its own position.
                RouteAssist.ensureTask();

                Character2 player = GameScene2.player;
                player.moveTargetX = player.posX;
                player.moveTargetY = player.posY;
                this.path = MainCanvas.mapRenderer.findPath(destX
                        / WorldMap.tileSize, destY / WorldMap.tileSize,
                        this.posX / WorldMap.tileSize, this.posY
                                / WorldMap.tileSize, 200, this);

                phase = 2;
            }
            else if (phase == 2)
            {
                // Phase 2 waits until path following has cleared the path, then targets the
                // nearest kind-1 entity, turns auto play on and logs the arrival.
                if (this.path == null)
                {
                    this.findTarget();
                    setAutoMode(true);
                    phase = 5;

                    String previous = logText;
                    logText = new StringBuffer(String.valueOf(previous))
                            .append(GameStrings.arrivalLabel)
                            .append(MainCanvas.currentGameTime()).append("\n").toString();

                    MainCanvas.chatLog.addMessage(GameStrings.systemLabel, "", logText, (byte) 1, false);
                }
            }
            else if (phase == 5)
            {
                // Phase 5 checks every 200 ticks: while autoMode differs from defaultMode, it
                // retries findTarget up to ten times until the target has kind 1 and then
                // re-enables auto play; once the modes match, the routine ends.
                if (++phaseTicks % 200 == 0)
                {
                    if (autoMode != defaultMode)
                    {
                        int tries = 0;
                        do
                        {
                            tries++;
                            this.findTarget();
                        } while (tries != 10 && (GameScene2.target == null || GameScene2.target.kind != 1));

                        setAutoMode(true);

                        phaseTicks = 0;
                    }
                    else
                    {
                        phase = 4;
                    }
                }
            }
        }

        if (leaving)
        {
            leaveTicks++;

            // Runs on every tick after leaveTicks passes 87 while leaving stays true.
            if (leaveTicks > 87)
            {
                MainCanvas.playerState.reset(false);
                MessageSender.getInstance().sendByteAlt2((byte) 3);
            }
        }

        super.reset();

        // Keeps RouteAssist.spareB at 500 or more after the parent update.
        if (RouteAssist.spareB < 500)
        {
            RouteAssist.spareB = 500;
        }
    }

    /**
     * Lane routine while mounted: moves by velocity, handles lane changes that take six ticks,
     * spawns mount effects, reacts to sprites ahead, and advances the stage; the early returns
     * skip updateTimers and advanceFrame for that tick.
     */
    public final void markDone()
    {
        if (mount != null)
        {
            posY += velY;
            posX += velX;

            if (moveCooldown > 0)
            {
                moveCooldown--;
            }

            // A new lane target starts a change: velY is ±4 for 6 ticks, laneCurrent is updated at
            // once, and random changes are blocked for 50 ticks.
            if (laneTarget != laneCurrent)
            {
                moveDelay = 6;

                if (laneTarget > laneCurrent)
                {
                    velY = 4;
                }
                else
                {
                    velY = -4;
                }

                laneCurrent = laneTarget;
                moveCooldown = 50;
            }

            // A pending turn snaps y to the lane row (laneBaseY - 48 + lane * 24, so lane 0 is 48
            // above the base and lane 3 is 24 below) unless a change is under way, then picks an
            // adjacent lane: the edges turn inward and the middle lanes go up or down at random.
            if (pendingTurn)
            {
                if (moveDelay == 0)
                {
                    posY = Particle.laneBaseY - 48 + laneCurrent * 24;
                }

                if (laneTarget == 0)
                {
                    laneTarget = 1;
                }
                else if (laneTarget == 3)
                {
                    laneTarget = 2;
                }
                else if (MathUtil.nextInt(2) == 0)
                {
                    laneTarget++;
                }
                else
                {
                    laneTarget--;
                }

                pendingTurn = false;
            }

            if (mount != null)
            {
                mount.reset(posX, posY, 0, (byte) facing);
            }

            // Mount effects are cleared during vertical motion.
            if (velY != 0)
            {
                mount.clearEffects();
            }

            // When the change timer runs out, vertical motion stops and y is snapped to the new
            // lane row.
            if (moveDelay > 0)
            {
                moveDelay--;

                if (moveDelay == 0)
                {
                    velY = 0;
                    posY = Particle.laneBaseY - 48 + laneCurrent * 24;
                }
            }

            // Effects are spawned on ticks divisible by 8 and by 6, plus with a 1-in-4 chance
            // facing the other way.
            if (MainCanvas.tickCounter % 8 == 0)
            {
                mount.spawnEffect(posX, posY, -1, (byte) facing, -3);
            }

            if (MathUtil.nextInt(4) == 0)
            {
                mount.spawnEffect(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), -3);
            }

            if (MainCanvas.tickCounter % 6 == 0)
            {
                mount.spawnEffect(posX, posY, 2, (byte) facing, -3);
            }

            if (mount != null)
            {
                mount.updateEffects();
            }

            // A random lane change has a 1-in-120 chance per tick, and only when no change is
            // pending, the cooldown has run out and waitTicks2 is 0.
            if (moveCooldown <= 0 && MathUtil.nextInt(120) == 0 && laneCurrent == laneTarget
                    && waitTicks2 == 0)
            {
                if (laneTarget == 0)
                {
                    laneTarget = 1;
                }
                else if (laneTarget == 3)
                {
                    laneTarget = 2;
                }
                else if (MathUtil.nextInt(2) == 0)
                {
                    laneTarget++;
                }
                else
                {
                    laneTarget--;
                }
            }

            // Sprites carry their lane in frameCount; one whose right edge lies between scrollX +
            // 80 and scrollX + 120 in the target lane triggers a turn and ends this call.
            if (waitTicks2 == 0 || waitTicks2 == 2)
            {
                for (int i = 0; i < Particle.sprites.size(); i++)
                {
                    MovingSprite sprite;
                    if ((sprite = (MovingSprite) Particle.sprites.get(i)).frameCount == laneTarget
                            && sprite.posX + sprite.frameWidth > Particle.scrollX + 80
                            && sprite.posX + sprite.frameWidth < Particle.scrollX + 120)
                    {
                        pendingTurn = true;
                        return;
                    }
                }

                // Stage 2 ends after more than 100 ticks or when no sprites remain: scrolling
                // stops and the player runs right at 5 px per tick until within 50 px of the
                // screen edge, where stage 12 resets Particle.
                if (stage == 2)
                {
                    shortCounter++;

                    if (Particle.sprites.size() == 0 || shortCounter > 100)
                    {
                        stage = 12;
                        Particle.scrollSpeed = 0;
                        GameScene2.player.velX = 5;
                    }
                }

                if (stage == 12)
                {
                    if (posX > GameScreen.screenWidth - 50)
                    {
                        Particle.reset();
                    }
                }
            }
            else if (waitTicks2 == 1)
            {
                // Stage 0 watches a nearer window (right edge between scrollX + 50 and scrollX +
                // 65); a hit stops scrolling, backs the player left at 3 px per tick and drifts it
                // one pixel per tick toward the middle lanes.
                if (stage == 0)
                {
                    for (int i = 0; i < Particle.sprites.size(); i++)
                    {
                        MovingSprite sprite;
                        if ((sprite = (MovingSprite) Particle.sprites.get(i)).frameCount == laneTarget
                                && sprite.posX + sprite.frameWidth > Particle.scrollX + 50
                                && sprite.posX + sprite.frameWidth < Particle.scrollX + 65)
                        {
                            stage = 1;
                            Particle.scrollSpeed = 0;
                            GameScene2.player.velX = -3;

                            if (laneCurrent < 2)
                            {
                                GameScene2.player.velY = 1;
                            }
                            else
                            {
                                GameScene2.player.velY = -1;
                            }
                            return;
                        }
                    }
                }
                else if (stage == 1)
                {
                    // Once the player has moved off the left edge, the pair (1, 0) is sent and
                    // stage 11 is set, so this fires only once.
                    if (posX < 0)
                    {
                        MessageSender.getInstance().sendBytePairAlt((byte) 1, (byte) 0);
                        stage = 11;
                    }
                }
            }
        }
        updateTimers();
        advanceFrame(frameStep);
    }

    /**
     * Health and energy are compared as whole percentages against VolumePanel.musicVolume and
     * effectsVolume, which act as the thresholds here; hp 30 of 120 gives 25, which is at or below
     * a threshold of 30 and so needs a refill. Health refills are never needed on maps 985 and
     * 986.
     */
    private boolean needsRefill(byte kind)
    {
        if (kind == 1)
        {
            if (MainCanvas.mapRenderer.mapId == 986
                    || MainCanvas.mapRenderer.mapId == 985)
            {
                return false;
            }
            if ((hp * 100) / maxHp <= VolumePanel.musicVolume)
            {
                return true;
            }
        }
        else if (kind == 2 && (mp * 100) / maxMp <= VolumePanel.effectsVolume)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns the kind-4 card of the given group with quantity left, preferring the lowest slotId
     * when displayMode is 0 and the highest when it is 1; with any other mode the first match in
     * itemsA is kept, and null means none.
     */
    private static Card findBestItem(byte group)
    {
        Card card = null;

        for (int i = 0; i < itemsA.size(); i++)
        {
            Card candidate;
            if ((candidate = (Card) itemsA.get(i)).kind == 4
                    && group == candidate.group
                    && candidate.quantity > 0
                    && (card == null
                            || (VolumePanel.displayMode == 0 && candidate.slotId < card.slotId) || (VolumePanel.displayMode == 1 && candidate.slotId > card.slotId)))
            {
                card = candidate;
            }
        }

        return card;
    }

    /**
     * AI step for pathMode 3: keeps the auto soft buttons in place, sends a request every 125
     * ticks, sometimes plans a route to a random spawn point, and turns auto play back on once no
     * path remains.
     */
    public final void updateAi()
    {
        if (MainCanvas.playerState.leftButton != MainCanvas.playerState.autoLeftButton
                || MainCanvas.playerState.rightButton != MainCanvas.playerState.autoRightButton)
        {
            MainCanvas.playerState.leftButton = MainCanvas.playerState.autoLeftButton;
            MainCanvas.playerState.rightButton = MainCanvas.playerState.autoRightButton;
            statusIcon = null;
        }

        if (MainCanvas.tickCounter % 125 == 0)
        {
            MessageSender.getInstance().sendByteRequest((byte) 0);
        }

        // Re-routing runs with a 1-in-3 chance on every 75th tick, or on any tick until foundPath
        // is set, and never in state 2.
        if ((MainCanvas.tickCounter % 75 == 0 || !foundPath)
                && MathUtil.nextInt(3) == 0)
        {
            if (state != 2)
            {
                GameScene2.player.moveTargetX = GameScene2.player.posX;
                GameScene2.player.moveTargetY = GameScene2.player.posY;

                if (GameScene2.player.path != null)
                {
                    GameScene2.player.pathIndex = 1;
                }

                // Up to ten random draws look for a spawn index different from rotIndex; if every
                // draw repeats it, as it always does with a single spawn point, the same point is
                // used again.
                for (int k = 0; k < 10; k++)
                {
                    int next;
                    if ((next = MathUtil
                            .nextInt(Character2.spawnPoints.length)) != rotIndex)
                    {
                        rotIndex = next;
                        break;
                    }
                }

                // findPath takes the destination tile first and the start tile second, with a
                // limit of 200; autoMode is set to 0 so auto play waits until the route is done.
                path = MainCanvas.mapRenderer.findPath(
                        Character2.spawnPoints[rotIndex][0],
                        Character2.spawnPoints[rotIndex][1],
                        GameScene2.player.posX / WorldMap.tileSize,
                        GameScene2.player.posY / WorldMap.tileSize, 200,
                        this);

                autoMode = 0;
                foundPath = true;
            }
        }

        if (path == null)
        {
            setAutoMode(true);
        }
    }

    /**
     * 人物操作方法
     */
    public final void handleInput()
    {
        // Input is ignored in pathMode 3 and while anchored.
        if (WorldMap.pathMode == 3 || anchorMode != 0)
            return;

        if (!paused)
        {
            boolean moved = false;

            // Keyboard movement only applies when idle or walking (not states 2, 3 or 4), started,
            // not following a path, and alive.
            if (state != 4 && state != 2 && state != 3 && started
                    && path == null && hp > 0)
            {
                velX = 0;
                velY = 0;

                int slotIndex = -1;
                int slotOrderValue = -1;

                // remember the order in which direction keys went down; the latest one wins
                for (int n = 0; n < 4; n++)
                {
                    if (MainCanvas.isDirectionHeld(n))
                    {
                        if (this.slotOrder[n] == -1)
                        {
                            this.slotOrder[n] = this.slotCounter;
                            this.slotCounter++;
                        }
                    }
                    else
                    {
                        this.slotOrder[n] = -1;
                    }
                }

                // The direction with the highest stamp wins: holding left (stamp 0) then pressing
                // down (stamp 1) moves down, and releasing down moves left again.
                for (int n = 0; n < this.slotOrder.length; n++)
                {
                    if (this.slotOrder[n] > slotOrderValue)
                    {
                        slotOrderValue = this.slotOrder[n];
                        slotIndex = n;
                    }
                }

                if (slotIndex >= 0)
                {

                    switch (slotIndex)
                    {
                        case 0:
                            this.state = 1;
                            this.moveDir = 0;
                            this.velX = -this.speed;
                            this.velY = 0;
                            break;

                        case 2:
                            this.state = 1;
                            this.moveDir = 2;
                            this.velX = this.speed;
                            this.velY = 0;
                            break;

                        // Up and down use runSpeed instead of speed in pathMode 4; these two cases
                        // leave moveDir unchanged.
                        case 1:
                            this.state = 1;
                            if (WorldMap.pathMode == 4)
                            {
                                this.velY = -this.runSpeed;
                            }
                            else
                            {
                                this.velY = -this.speed;
                            }

                            this.velX = 0;
                            break;

                        case 3:
                            this.state = 1;

                            if (WorldMap.pathMode == 4)
                            {
                                this.velY = this.runSpeed;
                            }
                            else
                            {
                                this.velY = this.speed;
                            }

                            this.velX = 0;
                            break;
                    }
                }
                else
                {
                    this.slotCounter = 0;
                }

                // Any key movement resets waitTicks and stops auto play; standing still counts
                // waitTicks up unless it is -1.
                if ((velX != 0) || (velY != 0))
                {
                    waitTicks = 0;
                    moved = true;
                    setAutoMode(false);
                }
                else
                {
                    if (waitTicks != -1)
                    {
                        waitTicks++;
                    }
                }
            }

            // A key movement cancels any scripted moveTask.
            if (moved)
            {
                moveTask = null;
            }

            if (MainCanvas.isKeyPressed(6) && GameScene2.target != null)
            {
                MainCanvas.acknowledgeKey(6);
                if (!MainCanvas.mapRenderer.isBlockedTile())
                {
                    GameScene2.renderer.onTick(2);
                }
            }

            if (MainCanvas.isKeyPressed(8))
            {
                MainCanvas.acknowledgeKey(8);
                MainCanvas.playerState.hotkey8Button.onClick();
            }
        }

        // Number keys 1, 3, 5, 7 and 9 map to slots 0 to 4, and at most one of them is handled per
        // call, in that order.
        if (MainCanvas.isKeyPressed(1))
        {
            triggerSlot(0);
        }
        else if (MainCanvas.isKeyPressed(3))
        {
            triggerSlot(1);
        }
        else if (MainCanvas.isKeyPressed(5))
        {
            triggerSlot(2);
        }
        else if (MainCanvas.isKeyPressed(7))
        {
            triggerSlot(3);
        }
        else if (MainCanvas.isKeyPressed(9))
        {
            triggerSlot(4);
        }

        if (MainCanvas.isKeyPressed(10))
        {
            MainCanvas.acknowledgeKey(10);
            MainCanvas.playerState.hotkey10Button.onClick();
        }

        // Raw key 40, or 12 in touch mode, presses the default left soft button; both flags are
        // cleared so the press is handled once.
        if (MainCanvas.keyPressed[40] || MainCanvas.touchEnabled && MainCanvas.keyPressed[12])
        {
            MainCanvas.clearKeyAt(40);
            MainCanvas.clearKeyAt(12);
            MainCanvas.playerState.defaultLeftButton.onClick();
        }

        if (MainCanvas.keyPressed[41] || MainCanvas.touchEnabled && MainCanvas.keyPressed[13])
        {
            MainCanvas.clearKeyAt(41);
            MainCanvas.clearKeyAt(13);
            MainCanvas.playerState.defaultRightButton.onClick();
        }

        // Key 4 refreshes the main panel in touch mode and otherwise opens the inventory, where
        // openMenu picks the sixth tab when there are six.
        if (MainCanvas.isKeyPressed(4))
        {
            MainCanvas.acknowledgeKey(4);

            if (MainCanvas.touchEnabled)
            {
                BattleScreen.refreshMainPanel();
            }
            else
            {
                openMenu((byte) 4);
            }
        }

        // In touch mode, keys 11 to 14 and 16 open inventory tabs, and 15 presses its hotkey
        // button; at most one is handled per call.
        if (MainCanvas.isTouchMode())
        {
            if (MainCanvas.isKeyPressed(11))
            {
                MainCanvas.acknowledgeKey(11);
                openMenu((byte) 11);
            }
            else if (MainCanvas.isKeyPressed(12))
            {
                MainCanvas.acknowledgeKey(12);
                openMenu((byte) 12);
            }
            else if (MainCanvas.isKeyPressed(13))
            {
                MainCanvas.acknowledgeKey(13);
                openMenu((byte) 13);
            }
            else if (MainCanvas.isKeyPressed(14))
            {
                MainCanvas.acknowledgeKey(14);
                openMenu((byte) 14);
            }
            else if (MainCanvas.isKeyPressed(16))
            {
                MainCanvas.acknowledgeKey(16);
                openMenu((byte) 16);
            }
            else if (MainCanvas.isKeyPressed(15))
            {
                MainCanvas.acknowledgeKey(15);
                MainCanvas.playerState.hotkey15Button.onClick();
            }
        }
    }

    /**
     * 打开界面方法.
     */
    private void openMenu(byte key)
    {
        // Sends an empty message, enters the inventory scene, stops the character and clears
        // input; the tab is only chosen if the scene actually switched. Mapping: 11 to tab 0, 16
        // to 1, 13 to 2, 14 to 3, 12 to 4, and 4 to 5 when six tabs exist.
        MessageSender.getInstance().sendEmpty();
        MainCanvas.mainMenu.setCurrentValue((byte) 0);
        MainCanvas.inventoryScene.enter(MainCanvas.playerState);

        stop();

        MainCanvas.resetInput();

        if (MainCanvas.currentScene == MainCanvas.inventoryScene)
        {
            if (key == 11)
            {
                MainCanvas.inventoryScene.tabIndex = 0;
            }
            else if (key == 12)
            {
                MainCanvas.inventoryScene.tabIndex = 4;
            }
            else if (key == 13)
            {
                MainCanvas.inventoryScene.tabIndex = 2;
            }
            else if (key == 14)
            {
                MainCanvas.inventoryScene.tabIndex = 3;
            }
            else if (key == 16)
            {
                MainCanvas.inventoryScene.tabIndex = 1;
            }
            else if (key == 4 && MainCanvas.inventoryScene.tabs.size() == 6)
            {
                MainCanvas.inventoryScene.tabIndex = 5;
            }

            MainCanvas.inventoryScene.updateLayout();
            MainCanvas.inventoryScene.timer.resetTimer();
        }
    }

    /**
     * Despite its name, handles target selection: drops a dead, fading or distant target, and when
     * none remains picks the best entity within sightRange; nothing happens while RouteAssist is
     * enabled, and the search is skipped in states 2 and 4.
     */
    public final void updateMovement(boolean skipPets)
    {
        if (RouteAssist.enabled)
        {
            return;
        }

        Character2 g = GameScene2.target;
        if (g != null && ((g.kind == 1
                && (g.state == 4 || g.fading))
                || Character2.distanceSquaredTo(g.posX, g.posY, posX, posY) > sightRange + 29999))
        {
            GameScene2.target = null;
            MainCanvas.playerState.statusIcon = null;

            if (BattleScreen.followingTarget)
            {
                BattleScreen.followingTarget = false;
            }
        }

        if (state == 2 || state == 4)
        {
            return;
        }

        if (GameScene2.target == null)
        {
            int count = GameScene2.entities.size();

            // Keeps the rotating start index inside the list when the list has shrunk.
            if (searchStart > count - 1)
            {
                searchStart = count - 1;
            }

            int bestDist = 1000;
            int bestRank = -1;
            Character2 best = null;

            int start = searchStart;
            for (int j = 0; j < count; j++)
            {
                Character2 candidate = (Character2) GameScene2.entities
                        .get((j + start) % count);

                int dist;
                if ((dist = Character2.distanceSquaredTo(candidate.posX,
                        candidate.posY, posX, posY)) <= sightRange)
                {
                    int rank = -1;

                    // Rank by kind: 0 gives 0, 1 gives 1, 3 and 4 give 2, 2 gives 3, and any other
                    // kind -1. A candidate replaces the best when its rank is higher or it is
                    // closer; lower ranks are skipped, so the final pick is the highest rank, and
                    // the nearest among equals met after it.
                    switch (candidate.kind)
                    {
                        case 0:
                            rank = 0;
                            break;
                        case 1:
                            rank = 1;
                            break;
                        case 2:
                            rank = 3;
                            break;
                        case 3:
                        case 4:
                            rank = 2;
                            break;
                    }

                    if (rank < bestRank || Player2.isIgnoredTarget(candidate))
                    {
                        continue;
                    }

                    if (candidate.kind == 2 && skipPets)
                    {
                        continue;
                    }

                    if (dist < bestDist || rank > bestRank)
                    {
                        best = candidate;
                        bestDist = dist;
                        searchStart = (j + start) % count;
                        bestRank = rank;
                    }
                }
            }

            if (best != null)
            {
                GameScene2.target = best;

                if (!MainCanvas.touchEnabled)
                {
                    MainCanvas.playerState.statusIcon = GameScene2.target
                            .getStatusIcon();
                }
            }
        }
    }

    /**
     * Excludes the player itself, non-zero kinds in state 4 or fading, offscreen entities, the
     * current target and kind 10; because the current target is excluded, cycling searches never
     * pick it again.
     */
    private static boolean isIgnoredTarget(Character2 character2)
    {
        if (character2 == GameScene2.player
                || ((character2.state == 4 || character2.fading)
                        && character2.kind != 0)
                || character2.offscreen
                || GameScene2.target != null && character2 == GameScene2.target
                || character2.kind == 10)
            return true;
        return false;
    }

    /**
     * Cycles the manual target: turns auto play off, finds the current target's index, and in
     * teamMode 0 first looks for a kind-0 entity from that index on. It then takes the next other
     * valid entity after it, and finally wraps around from the start of the list. With no current
     * target, every pass covers the whole list.
     */
    public final void findTarget2()
    {
        setAutoMode(false);

        if (state == 2)
            return;

        int i = -1;

        if (GameScene2.target != null)
        {
            for (int j = 0; j < GameScene2.entities.size(); j++)
            {
                if ((Character2) GameScene2.entities.get(j) != GameScene2.target)
                    continue;
                i = j;
                break;
            }
        }

        if (teamMode == 0)
        {
            if (i >= 0)
            {
                for (int k = i; k < GameScene2.entities.size(); k++)
                {
                    Character2 character2;
                    if ((character2 = (Character2) GameScene2.entities.get(k)).kind == 0
                            && !Player2.isIgnoredTarget(character2)
                            && Character2.distanceSquaredTo(
                                    character2.posX, character2.posY, posX,
                                    posY) < sightRange)
                    {
                        GameScene2.target = character2;

                        if (!MainCanvas.touchEnabled)
                        {
                            MainCanvas.playerState.statusIcon = GameScene2.target
                                    .getStatusIcon();
                        }

                        return;
                    }
                }
            }
            else
            {
                i = GameScene2.entities.size();
            }
        }

        if (i >= 0)
        {
            for (int k = i; k < GameScene2.entities.size(); k++)
            {
                Character2 candidate = (Character2) GameScene2.entities.get(k);

                if ((Player2.isIgnoredTarget(candidate))
                        || (teamMode == 0 && candidate.kind == 0)
                        || Character2.distanceSquaredTo(
                                candidate.posX, candidate.posY, posX,
                                posY) >= sightRange)
                {
                    continue;
                }
                GameScene2.target = candidate;

                if (!MainCanvas.touchEnabled)
                {
                    MainCanvas.playerState.statusIcon = GameScene2.target
                            .getStatusIcon();
                }

                return;
            }
        }
        else
        {
            i = GameScene2.entities.size();
        }

        for (int k = 0; k < i; k++)
        {
            Character2 candidate = (Character2) GameScene2.entities.get(k);

            if ((Player2.isIgnoredTarget(candidate))
                    || (teamMode == 0 && candidate.kind == 0)
                    || Character2.distanceSquaredTo(
                            candidate.posX, candidate.posY, posX,
                            posY) >= sightRange)
            {
                continue;
            }

            GameScene2.target = candidate;

            if (MainCanvas.touchEnabled)
                break;

            MainCanvas.playerState.statusIcon = GameScene2.target
                    .getStatusIcon();

            break;
        }
    }

    /**
     * Picks the nearest live, unmarked kind-1 entity whose squared distance is below 1.5 ×
     * sightRange (44998 after resetStatics), and counts a failure when there is none.
     */
    private void findTarget()
    {
        int bestDist = sightRange * 3 / 2;
        Character2 best = null;

        for (int i = 0; i < GameScene2.entities.size(); i++)
        {
            int dist;
            Character2 candidate;

            if ((candidate = (Character2) GameScene2.entities.get(i)) == null
                    || candidate.state == 4 || candidate.marked || candidate.kind == 10
                    || candidate.kind != 1
                    || (dist = Character2.distanceSquaredTo(posX, posY,
                            candidate.posX, candidate.posY)) >= bestDist)
            {
                continue;
            }

            bestDist = dist;
            best = candidate;
        }

        if (best != null)
        {
            GameScene2.target = best;
            searchFailures = 0;
        }
        else
        {
            searchFailures++;
        }
    }

    /**
     * While paused, the key is queued (keeping the last four) and sent instead of acted on.
     * Otherwise the slot's item is used first, then a usable self or support skill, and finally
     * the target's castSlot for that index.
     */
    public final void triggerSlot(int i)
    {
        MainCanvas.resetInput();

        if (paused)
        {
            KeyPress keyPress = new KeyPress();
            keyPress.key = i;
            queue.add(keyPress);

            if (queue.size() > 4)
            {
                queue.removeAt(0);
            }

            MessageSender.getInstance().sendKey((byte) i);
            return;
        }

        if (state == 2 || state == 4 || hp <= 0)
        {
            return;
        }

        SelectionSlot selectionSlot;

        if ((selectionSlot = slots[slotSet][i]).item != null)
        {
            selectionSlot.item.update();
            return;
        }

        if (selectionSlot.target != null && selectionSlot.target.usable
                && !MainCanvas.mapRenderer.isBlockedTile() && canUseSlot(selectionSlot))
        {
            useSlot(selectionSlot);
            return;
        }

        if (GameScene2.target != null)
        {
            GameScene2.target.castSlot(i);
        }
    }

    /**
     * Quick-slot version for touch mode: empty slots, a blocked map or a skill rejected by
     * canUseSlot do nothing.
     */
    public final void useSlotIndex(int i)
    {
        MainCanvas.resetInput();

        if (state == 2 || state == 4 || hp <= 0)
        {
            return;
        }

        SelectionSlot selectionSlot;

        if ((selectionSlot = quickSlots[i]) == null)
        {
            return;
        }

        if (selectionSlot.target == null || MainCanvas.mapRenderer.isBlockedTile() || !canUseSlot(selectionSlot))
            return;
        useSlot(selectionSlot);
    }

    /**
     * Only kind8 == 2 skills pass: subKind 1 and 2 always, and subKind 3 only when the current
     * target is hostile.
     */
    private boolean canUseSlot(SelectionSlot selectionSlot)
    {
        Item2 skill;
        if ((skill = Item2.findById(selectionSlot.target.spriteId)).kind8 == 2)
        {
            if (skill.subKind == 1 || skill.subKind == 2)
                return true;
            if (skill.subKind == 3)
                return isHostile(GameScene2.target);
        }
        return false;
    }

    /**
     * Casts the first ready and affordable slot of the current row, visiting slot 2 first, then 0,
     * 1, 3, 4 and 5.
     */
    public final void autoSpell()
    {
        if (state == 4 || hp <= 0)
        {
            return;
        }

        for (int i = 0; i < slots[0].length; i++)
        {
            int slotNo = i;

            if (i == 0)
            {
                slotNo = 2;
            }
            else if (i <= 2)
            {
                slotNo = i - 1;
            }

            SelectionSlot selectionSlot;

            if ((selectionSlot = slots[slotSet][slotNo]).target != null)
            {
                Item2 skill = Item2.findById(selectionSlot.target.spriteId);

                if (BadgeCounter.getBadge(skill.badgeType).isExhausted()
                        && mp >= applyMarkup(skill.durability))
                {
                    useSlot(selectionSlot);
                    return;
                }
            }
        }
    }

    /**
     * Starts a skill: turns auto play on, requires an exhausted badge, enough energy and no busy
     * effect, gathers the targets, builds an ActionEntry and launches a MoveTask. It returns true
     * only when the task was created.
     */
    private boolean tryStartSpell(Item2 item)
    {
        if (item == null)
        {
            return false;
        }

        ItemIconTable.applyIconOverrides(item);

        setAutoMode(true);

        if (!BadgeCounter.getBadge(item.badgeType).isExhausted())
        {
            return false;
        }

        // Shows the sea-only message on a mode mismatch; the cast attempt still continues past
        // this check.
        if ((WorldMap.pathMode == 4 && item.kind8 == 1)
                || (WorldMap.pathMode != 4 && item.kind8 == 4))
        {
            BattleScreen.setMessage(GameStrings.seaOnlySkillMsg,
                    Fonts.messageFont);
        }

        if (mp < applyMarkup(item.durability))
        {
            BattleScreen.setMessage(GameStrings.notEnoughEnergyMsg,
                    Fonts.messageFont);
            return false;
        }

        // a running cast or an effect of variant 1 blocks casting
        boolean busy = false;

        for (int l = 0; l < effects.size(); l++)
        {
            EventTrigger effect = (EventTrigger) effects.get(l);

            if (effect.kind == 1 || effect.kind == 5)
            {
                busy = true;
                break;
            }
        }

        if (!busy)
        {
            for (int l = 0; l < ongoingEffects.size(); l++)
            {
                AnimationPlayer animationPlayer = (AnimationPlayer) ongoingEffects
                        .get(l);

                if (animationPlayer != null && animationPlayer.variant == 1)
                {
                    busy = true;
                    break;
                }
            }
        }

        if (busy)
        {
            return false;
        }

        ObjectList victims = new ObjectList();
        Item2 daoItem = item;
        Unit unit;
        ObjectList list2 = new ObjectList();

        // Skills other than kind8 2 need a target; nearby entities of the same kind that are
        // hostile and allowed by RouteAssist.canAct join until rank2 units are listed, using a
        // squared distance of at most 240 from the target.
        if (daoItem.kind8 != 2)
        {
            if (GameScene2.target == null)
            {
                return false;
            }
            list2.add(new Unit(GameScene2.target.id, GameScene2.target.kind));

            byte targetKind = GameScene2.target.kind;

            for (int l = 0; l < GameScene2.entities.size() && list2.size() < daoItem.rank2; l++)
            {
                Character2 character2;

                if ((character2 = (Character2) GameScene2.entities.get(l)).kind == targetKind
                        && character2 != GameScene2.target
                        && RouteAssist.canAct(character2)
                        && this.isHostile(character2)
                        && Character2.distanceSquaredTo(GameScene2.target.posX,
                                GameScene2.target.posY, character2.posX,
                                character2.posY) <= 240)
                {
                    list2.add(new Unit(character2.id, targetKind));
                }
            }
        }
        else
        {
            // Support skills target the character itself for subKind 1 or 2, and also add the
            // current target for subKind 3, or for subKind 2 when the target has kind 0.
            if (daoItem.subKind == 1
                    || daoItem.subKind == 2
                    || daoItem.subKind == 2)
            {
                list2.add(new Unit(this.id, this.kind));
            }

            if (GameScene2.target != null
                    && (daoItem.subKind == 2
                            && GameScene2.target.kind == 0 || daoItem.subKind == 3))
            {
                list2.add(new Unit(GameScene2.target.id, GameScene2.target.kind));
            }
        }

        ObjectList targets = list2;

        // In pathMode 3, each unit gets coordinates from the matching character: a tenth of maxHp
        // and hp minus that tenth, so maxHp 500 and hp 300 give 50 and 250.
        if (WorldMap.pathMode == 3)
        {
            for (int m = 0; m < targets.size(); m++)
            {
                Character2 character;

                if ((character = Character2.findByType(
                        (int) (unit = (Unit) targets.get(m)).type, unit.level)) != null)
                {
                    unit.setCoords(character.maxHp / 10, character.hp - character.maxHp / 10, 0);
                }
            }
        }

        ActionEntry action;
        {
            Item2 item2 = daoItem;

            if (item == null)
            {
                action = null;
            }
            else
            {
                // The action copies the skill's fields; the colour is offset by 100 and support
                // skills also get effect (1, 46, 0).
                ActionEntry magic = new ActionEntry(item2.itemId, item2.spriteId);
                if (item2.kind8 == 2)
                {
                    magic.setEffect((byte) 1, (short) 46, (short) 0);
                }
                magic.color = item2.effectColor + 100;
                magic.cooldown = item2.duration;
                magic.badgeType = item2.badgeType;
                magic.level = item2.durability;
                magic.itemId = item2.extra;
                magic.power = item2.power;
                action = magic;
            }
        }

        // A task needs an action and at least one target; it is stepped once at once, and finished
        // immediately when status 8 is present.
        if (action != null && targets.size() != 0)
        {
            if (item.kind8 == 1 || item.kind8 == 4)
            {
                lastTarget = GameScene2.target;
            }

            moveTask = new MoveTask(this, targets, action);
            moveTask.step();

            if (hasStatus((short) 8))
            {
                moveTask.finished = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Adds markupPercent thousandths with integer division: 200 at 50 gives 210, while 15 at 50
     * stays 15 because 750 / 1000 is 0.
     */
    public static int applyMarkup(int i)
    {
        return i + (i * markupPercent) / 1000;
    }

    public final void useSlotIndexAlt(int i)
    {
        useSlot(slots[slotSet][i]);
    }

    /**
     * Empty slots do nothing; otherwise the slot's skill is looked up by sprite id and started.
     */
    private void useSlot(SelectionSlot selectionSlot)
    {
        if (selectionSlot.target == null)
            return;
        tryStartSpell(Item2.findById(selectionSlot.target.spriteId));
    }

    /**
     * Sets the soft buttons for the current view: auto buttons in pathMode 3, the death button in
     * state 4 (except pathModes 1, 2, 10 and 11), the defaults otherwise on keyboard devices, and
     * map buttons in viewMode 1. In touch mode the death or alt icon is cleared once alive.
     */
    private void tickTimers()
    {
        if (GameScene2.viewMode == 0)
        {
            if (MainCanvas.currentScene == MainCanvas.playerState)
            {
                if (WorldMap.pathMode == 3)
                {
                    if (MainCanvas.playerState.leftButton != MainCanvas.playerState.autoLeftButton
                            || MainCanvas.playerState.rightButton != MainCanvas.playerState.autoRightButton)
                    {
                        MainCanvas.playerState.leftButton = MainCanvas.playerState.autoLeftButton;
                        MainCanvas.playerState.rightButton = MainCanvas.playerState.autoRightButton;
                        statusIcon = null;
                    }
                }
                else if (state == 4)
                {
                    boolean drawEff = WorldMap.pathMode != 1
                            && WorldMap.pathMode != 2
                            && WorldMap.pathMode != 10
                            && WorldMap.pathMode != 11;
                    if (drawEff)
                    {
                        if (!MainCanvas.touchEnabled)
                        {
                            if (MainCanvas.playerState.leftButton != MainCanvas.playerState.deathButton)
                            {
                                MainCanvas.playerState.leftButton = MainCanvas.playerState.deathButton;
                            }
                        }
                        else if (MainCanvas.playerState.statusIcon != MainCanvas.playerState.deathButton)
                        {
                            MainCanvas.playerState.statusIcon = MainCanvas.playerState.deathButton;

                            MainCanvas.playerState.deathButton = InterfaceRenderer.positionWidget(
                                    MainCanvas.playerState.deathButton, 0);
                        }
                    }
                }
                else if (!MainCanvas.touchEnabled)
                {
                    if (MainCanvas.playerState.leftButton != MainCanvas.playerState.defaultLeftButton)
                    {
                        MainCanvas.playerState.leftButton = MainCanvas.playerState.defaultLeftButton;
                    }

                    if (MainCanvas.playerState.rightButton != MainCanvas.playerState.defaultRightButton)
                    {
                        MainCanvas.playerState.rightButton = MainCanvas.playerState.defaultRightButton;
                    }
                }
                else if ((MainCanvas.playerState.statusIcon == MainCanvas.playerState.deathButton)
                        || (MainCanvas.playerState.statusIcon == MainCanvas.playerState.altButton))
                {
                    MainCanvas.playerState.statusIcon = null;
                }
            }
        }
        else if (GameScene2.viewMode == 1)
        {
            if (MainCanvas.playerState.leftButton != MainCanvas.playerState.mapLeftButton)
            {
                MainCanvas.playerState.leftButton = MainCanvas.playerState.mapLeftButton;
            }

            if (MainCanvas.playerState.rightButton != MainCanvas.playerState.mapRightButton)
            {
                MainCanvas.playerState.rightButton = MainCanvas.playerState.mapRightButton;
            }

            if (MainCanvas.playerState.statusIcon != null)
            {
                MainCanvas.playerState.statusIcon = null;
            }
        }
    }

    /**
     * Rules are checked in order: no null, stationary or state-4 entities and nothing on a blocked
     * map; kind 1 is hostile unless drawable and on the same team, and kind 2 never is. Faction
     * rules follow, then a negative threat level excludes, then team-mode rules; teamMode 1 only
     * allows the ids in targetIds.
     */
    public final boolean isHostile(Character2 character2)
    {
        if (character2 == null || character2.isStationary() || character2.state == 4)
            return false;

        if (MainCanvas.mapRenderer.isBlockedTile())
            return false;

        if (character2.kind == 1)
        {
            if (character2.isDrawable() && teamMode == character2.teamMode)
            {
                return false;
            }
            return true;
        }

        if (character2.kind == 2)
        {
            return false;
        }

        if (faction != -1)
        {
            if (character2.faction == faction
                    && character2.ownerId == id)
            {
                return false;
            }

            if ((faction == 0 || faction == 1)
                    && character2.faction == 2)
            {
                return true;
            }

            if (faction == 2
                    && character2.faction != -1)
            {
                return true;
            }
        }

        if (character2.threatLevel < 0)
        {
            return false;
        }

        if (teamMode == 0)
        {
            return true;
        }
        if (character2.teamMode == 0)
        {
            return true;
        }
        if (character2.teamMode == 1)
        {
            return true;
        }
        if (teamMode == 2 && character2.teamMode >= 0)
        {
            return true;
        }
        if (teamMode == 3)
        {
            // The nested test is 1 only when both sides have weapons with the same groupId, so in
            // teamMode 3 anyone without a shared weapon group and with a teamMode of 0 or more is
            // hostile.
            if (((weapon == null) ? 0
                    : (character2.weapon == null ? 0
                            : (weapon.groupId != character2.weapon.groupId ? 0 : 1))) == 0
                    && character2.teamMode >= 0)
            {
                return true;
            }
        }
        // Team modes 4 and up attack other non-negative teams, except ranks 2 and 3.
        if (teamMode >= 4 && character2.teamMode >= 0
                && character2.teamMode != teamMode
                && character2.rank != 2 && character2.rank != 3)
        {
            return true;
        }
        if (teamMode == 1)
        {
            for (int q = 0; q < targetIds.length; q++)
            {
                if (character2.id == targetIds[q])
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Reacts to a landed action: starts the hint timer, advances the tutorial when selectedIndex
     * is 2, updates kill counters for leading level-1 units, hands the targets to a waiting
     * matching effect, then applies damage.
     */
    public final void onEvent(ActionEntry action, ObjectList targets)
    {
        hintTimer = 70;

        if (GameScene2.selectedIndex == 2)
        {
            TutorialStep.advanceStage(false);
        }

        int j = 0;
        Unit unit;

        // The loop stops at the first unit whose level is not 1; units with posY above 0 are
        // skipped.
        for (; j < targets.size() && (unit = (Unit) targets.get(j)).level == 1; j++)
        {
            if (unit.posY > 0)
            {
                continue;
            }

            try
            {
                Monster monster;
                if ((monster = (Monster) Character2.findByType(unit.type,
                        (byte) 1)) != null)
                {
                    Npc3 npc = null;
                    boolean done = false;

                    // Looks through type-1 NPCs for a kind-1 menu entry for this monster whose
                    // width is still below y; a category-1 NPC ends the search, otherwise the last
                    // match found is used. Its first such entry's width is then raised by one.
                    // Exceptions are ignored.
                    for (int k = 0; k < listD.size() && !done; k++)
                    {
                        Npc3 candidate;
                        if ((candidate = (Npc3) listD.get(k)).type != 1)
                        {
                            continue;
                        }

                        for (int m = 0; m < candidate.menu.size(); m++)
                        {
                            MenuItem menuItem;
                            if ((menuItem = (MenuItem) candidate.menu.get(m)).kind != 1
                                    || menuItem.x != monster.definitionId
                                    || menuItem.width >= menuItem.y)
                            {
                                continue;
                            }
                            npc = candidate;

                            if (candidate.category == 1)
                            {
                                done = true;
                            }
                            break;
                        }
                    }

                    if (npc != null)
                    {
                        for (int l = 0; l < npc.menu.size(); l++)
                        {
                            MenuItem menuItem;
                            if ((menuItem = (MenuItem) npc.menu.get(l)).kind != 1
                                    || menuItem.x != monster.definitionId
                                    || menuItem.width >= menuItem.y)
                            {
                                continue;
                            }

                            menuItem.width++;
                            break;
                        }
                    }
                }
            }
            catch (Exception exception)
            {
            }
        }

        boolean notify = true;

        // The first unpaused, unlocked phase-0 effect with the same skill id, spread -1 and
        // anchored on the player takes the targets and is paused; then damage is applied without
        // notification.
        for (int i = 0; i < GameScene2.effects.size(); i++)
        {
            SteeringAgent magicEffect;
            if ((magicEffect = (SteeringAgent) GameScene2.effects.get(i)).phase == 0
                    && magicEffect.paused == false
                    && magicEffect.locked == false
                    && magicEffect.kind == action.skillId
                    && magicEffect.spread == -1
                    && magicEffect.anchorTarget != null
                    && magicEffect.anchorTarget == GameScene2.player)
            {
                magicEffect.apply(targets);
                magicEffect.arrived = false;
                magicEffect.paused = true;
                notify = false;
                break;
            }
        }

        BossBattle.applyDamage(targets, this, notify);
    }

    /**
     * An action takes priority over an item when both are given; the account is saved unless
     * pathMode is 4.
     */
    public static void onPressSlot(int i, ActionEntry action, Card item)
    {
        if (action != null)
        {
            slots[slotSet][i].setTarget(action, action.amount);
        }
        else if (item != null)
        {
            slots[slotSet][i].setItem(item);
        }

        if (WorldMap.pathMode != 4)
        {
            Account.saveAccount();
        }
    }

    /**
     * Touch mode only: clears all six quick slots, then fills them in listC order with kind8 == 2
     * entries that have a cooldownSlot of 0 or more, stopping at six.
     */
    public static void resetQuickSlots()
    {
        if (!MainCanvas.touchEnabled)
            return;

        if (listC == null)
            return;

        if (quickSlots == null)
        {
            quickSlots = new SelectionSlot[6];
        }

        for (int i = 0; i < quickSlots.length; i++)
        {
            quickSlots[i] = null;
        }

        for (int j = 0, k = 0; j < listC.size(); j++)
        {
            Item2 item;

            if ((item = (Item2) listC.get(j)).cooldownSlot >= 0
                    && item.kind8 == 2)
            {
                ActionEntry action = new ActionEntry(item.itemId, item.spriteId);
                quickSlots[k] = new SelectionSlot();
                action.badgeType = item.badgeType;
                quickSlots[k].setTarget(action, item.slotType);
                k++;
            }

            if (k == 6)
            {
                return;
            }
        }
    }

    /**
     * Starts the cooldown for badge i. Unless flag is set, status 8 adds half and bonusI takes off
     * thousandths, then the result is raised to at least 500 and 10 is added. For example 2000
     * with status 8 and bonusI 100 becomes 3000, then 2700, then 2710, and 300 becomes 510.
     */
    public static void onPressSkill(int i, int j, boolean flag, byte type)
    {
        BadgeCounter c = BadgeCounter.getBadge(i);

        if (!flag)
        {
            if (GameScene2.player.hasStatus((short) 8))
            {
                j += j / 2;
            }

            j -= (j * bonusI) / 1000;
        }

        if (j < 500)
        {
            j = 500;
        }

        c.count = MainCanvas.lastTickTime;
        c.expireTime = j + 10;
        c.maxCount = j + 10;
        c.type = type;
    }

    /**
     * Costs include the markup, matching the affordability checks elsewhere.
     */
    public final void spendEnergy(int mpExpenditure)
    {
        mp -= applyMarkup(mpExpenditure);
    }

    /**
     * 自动攻击.
     */
    public final void seekTarget(boolean rotateNextOnly)
    {
        if (RouteAssist.enabled)
        {
            return;
        }

        int tick = MainCanvas.tickCounter;
        boolean blocked = false;

        if (!blocked && MainCanvas.lastTickTime - lastActionTime > 500L && moveTask == null)
        {
            // While returning, a path of at most 80 steps home is planned whenever the character
            // is idle with no path, and longer results are dropped.
            if (avoidingFlag)
            {
                if (Character2.distanceSquaredTo(this.posX, this.posY, destX,
                        destY) <= WorldMap.tileSize << 1)
                {
                    avoidingFlag = false;
                }

                if (this.path == null && this.state == 0)
                {
                    GameScene2.player.moveTargetX = GameScene2.player.posX;
                    GameScene2.player.moveTargetY = GameScene2.player.posY;
                    this.path = MainCanvas.mapRenderer.findPath(destX
                            / WorldMap.tileSize, destY / WorldMap.tileSize, this.posX
                            / WorldMap.tileSize, this.posY / WorldMap.tileSize, 80,
                            this);

                    if (this.path != null && this.path.length > 80)
                    {
                        this.path = null;
                    }
                }
            }
            else if (this.lastTarget == null || GameScene2.target == null
                    || this.lastTarget != GameScene2.target)
            {
                // Going home is decided only when the target changed: beyond avoidRange + 250
                // always; between +150 and +250 if there is no target, it is above 10% health or
                // it has aggroLevel 0; between avoidRange and +150 on the same rule with 95%. With
                // avoidRange 250, a distance of 450 uses the 10% rule and 320 the 95% rule.
                if ((distToDest = Character2.distanceSquaredTo(this.posX, this.posY,
                        destX, destY)) <= avoidRange + 250)
                {
                    if (distToDest > avoidRange + 150
                            && (GameScene2.target == null
                                    || GameScene2.target.hp > GameScene2.target.maxHp / 10
                                    || GameScene2.target.aggroLevel == 0))
                    {
                        avoidingFlag = true;
                    }
                    else if (distToDest > avoidRange
                            && (GameScene2.target == null
                                    || GameScene2.target.hp > (GameScene2.target.maxHp - GameScene2.target.maxHp / 20)
                                    || GameScene2.target.aggroLevel == 0))
                    {
                        avoidingFlag = true;
                    }
                }
                else
                {
                    avoidingFlag = true;
                }
            }

            if (avoidingFlag)
            {
                avoidTicks++;

                // Returning home gives up after 200 calls so that an unreachable home cannot stall
                // auto play; the current position then becomes home.
                if (avoidTicks > 200)
                {
                    avoidingFlag = false;
                    destX = this.posX;
                    destY = this.posY;
                }
                else
                {
                    return;
                }
            }
            avoidTicks = 0;

            Character2 character2;
            // A kind-0 target is only kept when hostile, and otherwise auto play stops; any other
            // case needs a live kind-1 target, searching for one and sending command 24 to follow
            // it.
            if ((character2 = GameScene2.target) != null
                    && character2.kind == 0
                    && (lastTarget == null || lastTarget.kind == 0))
            {
                if (!isHostile(character2))
                {
                    autoMode = 0;
                    return;
                }
            }
            else
            {
                if (character2 == null || character2.isStationary()
                        || character2.kind != 1
                        || character2.fading
                        || character2.hp <= 0)
                {
                    findTarget();

                    if (GameScene2.target != null)
                    {
                        if (GameScene2.target.kind != 1)
                        {
                            return;
                        }

                        GameScene2.sendCommand((short) 24, 0, GameScene2.target.posX,
                                GameScene2.target.posY, GameScene2.target.id,
                                GameScene2.target.kind, (byte) 0, null);

                        BattleScreen.followingTarget = true;
                    }
                }

                character2 = GameScene2.target;

                if (character2 == null || character2.kind != 1)
                {
                    return;
                }
            }

            // Round-robin over one row: starting at rotateStart, the first ready, affordable,
            // non-support slot is cast, and rotateStart moves past it; with 6 slots and
            // rotateStart 4 the order is 4, 5, 0, 1, 2, 3. With rotateNextOnly only one slot is
            // tried and rotateStart comes from AutoMoveHelper.getModeOffset.
            final int sliceCount = slots[0].length;

            for (int j = 0; j < sliceCount; j++)
            {
                int k = (j + rotateStart) % sliceCount;

                if (rotateNextOnly)
                {
                    k = rotateStart % sliceCount;
                    rotateStart = AutoMoveHelper.getModeOffset();
                }

                SelectionSlot selectionSlot;
                Item2 skill;

                if ((selectionSlot = slots[slotSet][k]).target != null
                        && BadgeCounter.getBadge(selectionSlot.target.badgeType).isExhausted()
                        && (skill = Item2.findById(selectionSlot.target.spriteId)) != null
                        && skill.kind8 != 2
                        && applyMarkup(skill.durability) <= mp)
                {
                    GameScene2.target.castSlot(k);

                    lastActionTime = MainCanvas.lastTickTime;

                    if (!rotateNextOnly)
                    {
                        rotateStart = k + 1;
                    }
                    return;
                }

                if (rotateNextOnly)
                    return;
            }
        }
    }

    /**
     * 开启自动模式
     */
    public static void setAutoMode(boolean go)
    {
        // Enabling records the player's position as home only when the mode actually changes, so
        // enabling again keeps the old home.
        if (go)
        {
            if (autoMode != defaultMode)
            {
                autoMode = defaultMode;
                destX = GameScene2.player.posX;
                destY = GameScene2.player.posY;
            }
        }
        else if (autoMode > 0)
        {
            autoMode = 0;
        }
    }

    private boolean hasStatus(short kind)
    {
        for (int i = 0; i < effects.size(); i++)
        {
            if (((EventTrigger) effects.get(i)).kind == kind)
                return true;
        }

        return false;
    }

    /**
     * Kinds 1 and 8, or a variant-1 animation, freeze movement in reset.
     */
    public final boolean hasActiveEffect()
    {
        for (int i = 0; i < effects.size(); i++)
        {
            SteeringAgent magicEffect;

            if ((magicEffect = (EventTrigger) effects.get(i)).kind == 1 || magicEffect.kind == 8)
                return true;
        }

        for (int j = 0; j < ongoingEffects.size(); j++)
        {
            AnimationPlayer animationPlayer;

            if ((animationPlayer = (AnimationPlayer) ongoingEffects.get(j)) != null && animationPlayer.variant == 1)
                return true;
        }

        return false;
    }

    /**
     * Anchored positioning: mode 1 tries to walk to 24 left and 24 below the anchor, then 24
     * right; mode 3 uses 48 above instead. If neither path exists within 20 steps, the character
     * is placed at the left spot.
     */
    public final void syncNearbyCheck()
    {
        moveTargetX = posX;
        moveTargetY = posY;

        if (anchorMode == 1)
        {
            int x = anchorX - 24;
            int y = anchorY + 24;
            path = MainCanvas.mapRenderer.findPath(x / WorldMap.tileSize, y / WorldMap.tileSize,
                    posX / WorldMap.tileSize, posY / WorldMap.tileSize, 20, this);

            if (path == null || path.length > 20)
            {
                int altX = anchorX + 24;
                int altY = anchorY + 24;
                path = MainCanvas.mapRenderer.findPath(altX / WorldMap.tileSize,
                        altY / WorldMap.tileSize, posX / WorldMap.tileSize, posY
                                / WorldMap.tileSize, 20, this);
            }

            if (path == null || path.length > 20)
            {
                path = null;
                posX = anchorX - 24;
                posY = anchorY + 24;
            }
            return;
        }

        if (anchorMode == 3)
        {
            int x = anchorX - 24;
            int y = anchorY - 48;
            path = MainCanvas.mapRenderer.findPath(x / WorldMap.tileSize, y / WorldMap.tileSize,
                    posX / WorldMap.tileSize, posY / WorldMap.tileSize, 20, this);

            if (path == null || path.length > 20)
            {
                int altX = anchorX + 24;
                int altY = anchorY - 48;
                path = MainCanvas.mapRenderer.findPath(altX / WorldMap.tileSize,
                        altY / WorldMap.tileSize, posX / WorldMap.tileSize, posY
                                / WorldMap.tileSize, 20, this);
            }

            if (path == null || path.length > 20)
            {
                path = null;
                posX = anchorX - 24;
                posY = anchorY - 48;
            }
        }
    }

    /**
     * Walks to the anchor point in at most 20 steps, or jumps there when no short path exists.
     */
    public final void offsetTargetForMode()
    {
        moveTargetX = posX;
        moveTargetY = posY;

        int i = anchorX;
        int j = anchorY;

        path = MainCanvas.mapRenderer.findPath(i / WorldMap.tileSize, j / WorldMap.tileSize, posX
                / WorldMap.tileSize, posY / WorldMap.tileSize, 20, this);
        GameScene2.player.pathIndex = 1;

        if (path == null || path.length > 20)
        {
            path = null;
            posX = anchorX;
            posY = anchorY;
        }
    }

    public final void markDoneB()
    {
        if (Navigator.altMode)
        {
            Navigator.goAlt(MainCanvas.navigator.destX, MainCanvas.navigator.destY);
        }
        else
        {
            Navigator.go(MainCanvas.navigator.destX, MainCanvas.navigator.destY);
        }

        lastMark = 0;
    }

    /**
     * Plans a path of at most 30 steps to a pixel position; unlike the anchor methods it has no
     * jump fallback.
     */
    public final void setTarget(int x, int y)
    {
        moveTargetX = posX;
        moveTargetY = posY;
        path = MainCanvas.mapRenderer.findPath(x / WorldMap.tileSize,
                y / WorldMap.tileSize, posX / WorldMap.tileSize, posY
                        / WorldMap.tileSize, 30, this);
        GameScene2.player.pathIndex = 1;
    }

    /**
     * Reports every kind-7 card of itemsA with tag 1.
     */
    public static void sendBuffsA()
    {
        for (int i = 0; i < itemsA.size(); i++)
        {
            Card card;
            if ((card = (Card) itemsA.get(i)).kind == 7)
            {
                MessageSender.getInstance().sendFourFields((byte) 1,
                        card.itemId, card.kind, card.quantity);
            }
        }
    }

    public static void sendBuffsB()
    {
        for (int i = 0; i < itemsB.size(); i++)
        {
            Card card;

            if ((card = (Card) itemsB.get(i)).kind == 7)
            {
                MessageSender.getInstance().sendFourFields((byte) 2,
                        card.itemId, card.kind, card.quantity);
            }
        }
    }

    /**
     * Reports kind-4 cards of itemsA whose itemId is in 44 to 79 or 362 to 367.
     */
    public static void sendPotionsA()
    {
        for (int i = 0; i < itemsA.size(); i++)
        {
            Card card;

            if ((card = (Card) itemsA.get(i)).kind == 4
                    && ((card.itemId >= 44 && card.itemId <= 79) || (card.itemId >= 362 && card.itemId <= 367)))
            {
                MessageSender.getInstance().sendFourFields((byte) 1,
                        card.itemId, card.kind, card.quantity);
            }
        }
    }

    public static void sendPotionsB()
    {
        for (int i = 0; i < itemsB.size(); i++)
        {
            Card card;

            if ((card = (Card) itemsB.get(i)).kind == 4
                    && ((card.itemId >= 44 && card.itemId <= 79) || (card.itemId >= 362 && card.itemId <= 367)))
            {
                MessageSender.getInstance().sendFourFields((byte) 2,
                        card.itemId, card.kind, card.quantity);
            }
        }
    }

    /**
     * Clearing the press stamps makes keys still held count as new presses afterwards.
     */
    public final void stop()
    {
        slotOrder = new int[] { -1, -1, -1, -1 };
        super.stop();
    }

    /**
     * Wraps frameIndex past the table end and holds it at 0 while paused.
     */
    public final void updateEffectsTimer()
    {
        if (hintTimer > 0)
        {
            hintTimer--;
        }

        if (frameIndex > frameTable.length - 1)
        {
            frameIndex = 0;
        }

        if (paused)
        {
            frameIndex = 0;
        }

        currentFrame = frameTable[frameIndex];
    }

    public static void updateBonus()
    {
        if (listF.size() == 0)
        {
            bonusH = 0;
        }

        bonusI = (short) (bonusH + bonusG);
    }

    /**
     * Takes one unit off safeTime per call while more than a second has passed; adding 1000 to
     * lastSafeDecay keeps the cadence, so a 3500 ms gap from 0 yields three decrements over three
     * calls.
     */
    public final void decaySafeMode()
    {
        if (safeTime > 0
                && (int) (MainCanvas.lastTickTime - lastSafeDecay) > 1000)
        {
            safeTime--;
            lastSafeDecay += 1000L;
        }
    }

    /**
     * Finishes any pending task step, then applies an effect to the character alone, with its
     * current hp as the unit's value.
     */
    public final void sendShortSkill(byte effectType, short effectId, short effectArg)
    {
        if (moveTask != null)
        {
            moveTask.execute();
        }

        ActionEntry action;
        ObjectList targets;
        Unit unit;

        targets = new ObjectList();
        (unit = new Unit(id, kind)).setCoords(0, hp, 0);
        targets.add(unit);

        (action = new ActionEntry((short) -1, effectId)).setEffect(effectType, effectId, effectArg);
        applyAction(action, targets);
    }

    /**
     * Replacing an overlay of the same kind hides its card in the effect list, and i-- keeps the
     * scan correct after removal. The new overlay's card gets its cooldown with flag true, so no
     * status or bonus scaling applies, but the 500 minimum does.
     */
    public final void addOverlay(Effect2 effect2)
    {
        for (int i = 0; i < overlays.size(); i++)
        {
            if (((Effect2) overlays.get(i)).kind == effect2.kind)
            {
                overlays.removeAt(i);
                short overlayKind = effect2.kind;

                for (int k = 0; k < BattleScreen.effectList.size(); k++)
                {
                    Card card;

                    if ((card = (Card) BattleScreen.effectList.get(k)).kind == 9
                            && card.itemId == overlayKind)
                    {
                        card.isHidden = true;
                    }
                }

                i--;
            }
        }

        effect2.layout(this);
        overlays.add(effect2);

        Card card;
        BattleScreen.addEntry(card = new EffectCard(effect2.sprite, effect2.kind, 1000));
        onPressSkill(card.badgeType, effect2.duration, true, (byte) 0);
    }

    /**
     * Sets every static to zero, false or null, unlike resetStatics; the lists are null
     * afterwards, so methods such as findBestItem or resetQuickSlots would fail until resetStatics
     * runs again.
     */
    public static void clears()
    {
        started = false;
        paused = false;
        autoMode = 0;
        slotSet = 0;
        autoTarget = 0;
        defaultMode = 0;
        hasUpgrade = 0;
        lastMode = 0;
        sightRange = 0;
        maxRange = 0;
        attackCount = 0;
        score = 0;
        itemsA = null;
        itemsB = null;
        itemsC = null;
        itemsD = null;
        targetIds = null;
        pendingIds = null;
        bytesA = null;
        bytesB = null;
        slots = null;
        quickSlots = null;
        effectTable = null;
        trapArray = null;
        shortsB = null;
        listC = null;
        listD = null;
        queue = null;
        listE = null;
        byteA1 = 0;
        byteA2 = 0;
        byteA3 = 0;
        byteA4 = 0;
        logA = null;
        logText = null;
        flagA = false;
        shortA1 = 0;
        shortA2 = 0;
        chatTarget = null;
        menuItems = null;
        rotIndex = 0;
        maxItems = 0;
        maxSlots = 0;
        lastId = 0;
        lastId2 = 0;
        bonusA = 0;
        bonusB = 0;
        bonusC = 0;
        bonusD = 0;
        bonusE = 0;
        bonusF = 0;
        listF = null;
        listG = null;
        listH = null;
        regenTimerDone = false;
        regenTimerTick = 0;
        tables = null;
        names = null;
        flagB = false;
        flagC = false;
        destX = 0;
        destY = 0;
        avoidingFlag = false;
        avoidRange = 0;
        bonusG = 0;
        bonusH = 0;
        bonusI = 0;
        regenTimer = 0;
        markupPercent = 0;
        pet = null;
        pendingTurn = false;
        stage = 0;
        finished = false;
        rotateStart = 0;
        distToDest = 0;
        timeA = 0L;
        timeStep = 0L;
        phase = 0;
        phaseTicks = 0;
    }
}
