/*
 * A world creature, stepped once per frame through reset, wander or roam, chaseTarget, tickPath,
 * tickDeath and checkRespawn, all sharing the same state field, tick counters and velocity. Queued
 * actions arrive through onPacket, are taken one at a time by dequeuePath and are resolved by
 * finishPath, which runs a script. die moves the monster to state 4. tickDeath slides the corpse
 * and emits the death effect, and checkRespawn then restores it through respawn or marks it
 * removable. Type definitions are cached in a static map keyed by the type number, and a request
 * goes to the server whenever an entry is missing or older than 20 seconds.
 */
package game22;

public class Monster extends Creature4 {

    /**
     * Runs from the static initializer, so the type cache exists before any instance calls
     * getType.
     */
    public static void cinitclone() {
        IntList.add(19);
        Monster.initTypeCache();
    }
    public int typeId;
    public int chaseDelay;
    /**
     * Counts ticks since death, and tickDeath compares it with deathDuration.
     */
    public int deadTicks;
    public int deathDuration;
    /**
     * Used as N in one-in-N random chances in wander, so larger values make state changes rarer.
     */
    public int wanderRange = 24;
    public int aggroRange;
    public int attackRange;
    public int knockbackTimer;
    private int knockbackStrength;
    /**
     * Time of death in milliseconds, which checkRespawn measures respawnDelay from.
     */
    private long lastHitTime;
    /**
     * Ticks spent in the current idle or moving state. It is reset on each state change.
     */
    private long stateTicks;
    /**
     * While positive, wander keeps the monster idle and counts this down by one per call.
     */
    private long stunTicks;
    public static ObjectMap typeCache;
    public boolean pathQueued = false;
    public boolean isBoss = false;
    /**
     * Milliseconds after dequeuePath that chaseTarget abandons the current action.
     */
    public int giveUpTime;
    private long pathStartTime;
    public ObjectList effects = new ObjectList((byte) 0);
    private ObjectList components = new ObjectList((byte) 0);
    /**
     * Counts ticks spent with hp at or below zero but not yet in state 4.
     */
    private int idleCounter = 0;

    static {
        Static.regClass(28);
        Monster.cinitclone();
    }

    public Monster() {
    }

    /**
     * The spawn point becomes both the initial target and the origin. Faction is set to 1.
     */
    public Monster(short id, int x, int y) {
        this.id = id;
        targetX = x;
        targetY = y;
        originX = x;
        originY = y;
        faction = 1;
    }

    public static void initTypeCache() {
        new ObjectList((byte) 0);
        Monster.typeCache = new ObjectMap();
    }

    /**
     * Returns null until the server has loaded the type, so callers must retry later. A type with
     * hasOptions equal to 1 yields an Npc, and every other loaded type yields a Monster2.
     */
    public static Monster createMonster(short id, int x, int y, short typeId) {
        ItemDefinition typeHandler = null;
        typeHandler = Monster.getType(typeId);
        if (typeHandler != null && typeHandler.loaded) {
            if (typeHandler.hasOptions == 1) {
                return new Npc(id, x, y, typeHandler);
            }
            return new Monster2(id, x, y, typeHandler);
        }
        
        return null;
    }

    public final void renderStatus(Painter g, int y) {
        if (hidden || MainCanvas.lowGraphics) {
            return;
        }
        if (statusIcon == 1 || statusIcon == 2) {
            int offsetX = 0;
            if (kind == 1) {
                offsetX = 2;
                if (facing == 2) {
                    offsetX = -2;
                }
            }
            // Each icon uses a row of three frames, advancing every three frames. For example,
            // statusIcon 2 at frameCounter 7 gives (2-1)*3 + (7/3)%3 = 3 + 2 = frame 5.
            InterfaceDrawer.statusIcons.drawFrame((statusIcon - 1) * 3 + (MainCanvas.frameCounter / 3) % 3, posX + offsetX, posY + y, 0, 3, g);
        }
    }

    public void reset() {
        // The cooldown stops at -1, the same value respawn sets.
        if (cooldown >= 0) {
            --cooldown;
        }
        if (emitted && state != 4) {
            state = 4;
            lastHitTime = MainCanvas.lastTimeMillis;
        }
        if (trade == null) {
            dequeuePath();
        }
        // A monster left with no hp is forced into state 4 after more than 20 such ticks,
        // recording the death time as die would.
        if (hp <= 0) {
            if (state != 4) {
                ++idleCounter;
            }
            if (idleCounter > 20) {
                state = 4;
                lastHitTime = MainCanvas.lastTimeMillis;
                idleCounter = 0;
            }
        }
        posX += velX;
        posY += velY;
        // Only the horizontal position is checked, and an out-of-range posX is snapped to the
        // middle of the map width.
        if (posX < 0 || posX > MainCanvas.friendPanel.pixelWidth) {
            posX = MainCanvas.friendPanel.pixelWidth / 2;
        }
        if (!silent) {
            // Every 20th frame, once more than 5 whole seconds have passed since the last send,
            // the id is reported to the server.
            if (MainCanvas.frameCounter % 20 == 0 && (MainCanvas.lastTimeMillis - this.lastUpdate) / 1000L > 5L) {
                this.lastUpdate = MainCanvas.lastTimeMillis;
                PacketSender3.getInstance().sendShortCode(this.id);
            }
        }
        if (!this.frozen) {
            if (MainCanvas.frameCounter % 20 == 0) {
                // getType may send a load request. onNotify runs only once the definition has
                // loaded.
                ItemDefinition type = Monster.getType(this.typeId);
                if (type.loaded) {
                    this.onNotify(type);
                }
            }
        }
        tickOverlays();
        tickSprites();

        tickSpeech(speechText);
    }

    public final void updateFacing() {
        // Only idle (0) or moving (1) monsters react. Within three tiles they face the player:
        // direction 2 when the player is to the right, otherwise 0. An idle monster closer than 24
        // pixels moves its target 24 pixels away from the player.
        if (state == 1 || state == 0) {
            final int distance = Creature4.distance(posX, posY, WorldScreen.player.posX, WorldScreen.player.posY);
            if (distance < TileMap.tileSize * 3) {
                if (posX < WorldScreen.player.posX) {
                    facing = 2;
                } else {
                    facing = 0;
                }
            }
            if (distance < 24 && state == 0) {
                if (posX < WorldScreen.player.posX) {
                    targetX = posX - 24;
                } else {
                    targetX = posX + 24;
                }
            }
        }

    }

    public void randomizeSpawn() {
        int collisionDetected;
        int retries = 0;
        // Tries random points within the randomSigned(48) spread around home, repeating while the
        // walkability there is 1 or -1. On the 16th try it falls back to home itself.
        do {
            posX = homeX + MathUtils.randomSigned(48);
            posY = homeY + MathUtils.randomSigned(48);
            final int walkability = MainCanvas.friendPanel.getWalkability(posX, posY);
            collisionDetected = ((walkability == 1 || walkability == -1) ? 0 : 1);
            ++retries;
            if (retries > 15) {
                collisionDetected = 1;
                posX = homeX;
                posY = homeY;
            }
        } while (collisionDetected == 0);
    }

    /**
     * Takes the oldest queued action as the current one, and records its start time for
     * giveUpTime. Unless onPacket has set pathQueued, the action is answered at once with
     * defaultCommand through onPacketResponse.
     */
    public final void dequeuePath() {
        if (pathQueue.size() > 0) {
            trade = (MonsterAI) pathQueue.get(0);
            attackTarget = trade.target;
            clearTarget();
            pathQueue.removeAt(0);
            pathStartTime = MainCanvas.lastTimeMillis;
            if (!pathQueued) {
                trade.config = defaultCommand;
                onPacketResponse(trade.config, trade.path);
            }
        }
    }

    public final void renderComponentsLabel(Painter c) {
        c.drawImage(Creature4.sheetMain, posX, posY, 3);
    }

    public final void wander() {
        // The leash is one and a half times aggroRange. For example, aggroRange 40 gives 40 + 20 =
        // 60 pixels from home.
        if (Creature4.distance(posX, posY, homeX, homeY) > aggroRange + aggroRange / 2) {
            // When neither the monster nor its home is on screen, it is placed at home at once
            // instead of walking there.
            if ((!Creature4.isOnScreen(this)) && (!Creature4.isInView(homeX, homeY, width, height))) {
                posX = homeX;
                posY = homeY;
                targetX = homeX;
                targetY = homeY;
                return;
            }
            targetX = homeX;
            targetY = homeY;
            moveTowardTarget();
            return;
        } else {

            if ((!Creature4.isOnScreen(this)) && (!Creature4.isInView(homeX, homeY, width, height))) {
                posX = homeX;
                posY = homeY;
                targetX = homeX;
                targetY = homeY;
                return;
            }
            this.stateTicks++;

            if (state != 4) {
                if (this.stunTicks > 0L) {
                    this.stateTicks = 0L;
                    state = 0;
                    velX = 0;
                    velY = 0;
                    --this.stunTicks;
                } else if (Creature4.distance(posX + velX, posY + velY, WorldScreen.player.posX,
                        WorldScreen.player.posY) < 50) {
                    if (state == 1) {
                        // A moving monster near the player stops after a third of chaseDelay with
                        // a one-in-20 chance per tick, or when its next step would reach
                        // aggroRange minus speed from home. It then turns to face the player.
                        if (((this.stateTicks > this.chaseDelay / 3) && (MathUtils.randomBelow(20) == 0))
                                || Creature4.distance(posX + velX, posY + velY, homeX, homeY) >= aggroRange
                                - speed) {
                            this.stateTicks = 0L;
                            state = 0;
                            velX = 0;
                            velY = 0;
                            if (posX > WorldScreen.player.posX) {
                                direction = 0;
                            } else {
                                direction = 2;
                            }
                        }
                    } else if ((state == 0) || (MathUtils.randomBelow(30) == 0)) {
                        velX = 0;
                        velY = 0;
                        if (this.stateTicks > this.chaseDelay) {
                            this.stateTicks = 0L;
                            state = 1;
                            direction = MathUtils.randomBelow(4);
                            chooseDirection(speed - 2);
                        }
                        if (posX > WorldScreen.player.posX) {
                            direction = 0;
                        } else {
                            direction = 2;
                        }
                    }
                } else if (state == 1) {
                    if (((this.stateTicks > this.chaseDelay / 2) && (MathUtils.randomBelow(wanderRange) == 0))
                            || Creature4.distance(posX + velX, posY + velY, homeX, homeY) >= aggroRange
                            - speed) {
                        this.stateTicks = 0L;
                        state = 0;
                        velX = 0;
                        velY = 0;
                    }
                } else if (state == 0) {
                    velX = 0;
                    velY = 0;
                    // Away from the player an idle monster starts moving after half of chaseDelay,
                    // or by a one-in-wanderRange chance.
                    if ((this.stateTicks > this.chaseDelay / 2) || (MathUtils.randomBelow(wanderRange) == 0)) {
                        this.stateTicks = 0L;
                        state = 1;
                        direction = MathUtils.randomBelow(4);
                        chooseDirection(speed);
                    }
                }
                // Past aggroRange the direction is forced toward home along the dominant axis,
                // using the mapping in chooseDirection: 0 is -x, 2 is +x, 1 is -y and 3 is +y.
                if (Creature4.distance(posX, posY, homeX, homeY) > aggroRange) {
                    if (MathUtils.abs(posX - homeX) > MathUtils.abs(posY - homeY)) {
                        if (posX > homeX) {
                            direction = 0;
                        } else {
                            direction = 2;
                        }
                    } else if (posY > homeY) {
                        direction = 1;
                    } else {
                        direction = 3;
                    }
                    chooseDirection(speed);
                }
            }

        }
    }

    /**
     * n is the speed along the chosen axis, and n2 is a random sideways drift. A drift larger than
     * 1 lowers n by one. For example, direction 3 with n 4 and n2 -2 gives velX -2 and velY 3, and
     * direction then becomes 0.
     */
    private void chooseDirection(int n) {
        int n2 = MathUtils.randomSigned(3);
        if (MathUtils.abs(n2) > 1) {
            n--;
        }
        switch (direction) {
            case 2: {
                velX = n;
                velY = n2;
                break;
            }
            case 0: {
                velX = -n;
                velY = n2;
                break;
            }
            case 3: {
                velX = n2;
                velY = n;
                break;
            }
            case 1: {
                velX = n2;
                velY = -n;
            }
        }
        // With no horizontal motion, there is a one-in-three chance of going idle instead.
        if (velX == 0) {
            if (MathUtils.randomBelow(3) == 0) {
                this.stateTicks = 0L;
                state = 0;
                velX = 0;
                velY = 0;
            }
        }
        // On return, direction holds only the sprite facing, 0 or 2, not the travel axis.
        if (velX > 0) {
            direction = 2;
        } else {
            direction = 0;
        }
    }

    /**
     * A simpler cycle than wander. Moving stops after chaseDelay ticks or with a one-in-16 chance,
     * then faces attackTarget if there is one. Idle starts moving after half of chaseDelay or with
     * a one-in-12 chance, along a single axis at full speed. Here direction keeps its 0 to 3
     * value.
     */
    public final void roam() {
        stateTicks++;
        if (state != 4) {
            if (state == 1) {
                if ((stateTicks > chaseDelay) || (MathUtils.randomBelow(16) == 0)) {
                    stateTicks = 0L;
                    state = 0;
                    velX = 0;
                    velY = 0;
                    if (attackTarget != null) {
                        if (posX > attackTarget.posX) {
                            direction = 0;
                            return;
                        }
                        direction = 2;
                        return;
                    }
                }
            } else if (state == 0) {
                velX = 0;
                velY = 0;
                if ((stateTicks > chaseDelay / 2) || (MathUtils.randomBelow(12) == 0)) {
                    stateTicks = 0L;
                    state = 1;
                    direction = MathUtils.randomBelow(4);
                    int n = speed;
                    switch (direction) {
                        case 2: {
                            velY = 0;
                            velX = n;
                            return;
                        }
                        case 0: {
                            velY = 0;
                            velX = -n;
                            return;
                        }
                        case 3: {
                            velY = n;
                            velX = 0;
                            return;
                        }
                        case 1: {
                            velY = -n;
                            velX = 0;
                            return;
                        }
                    }
                }
            }
        }
    }

    public final void chaseTarget() {
        if (trade == null) {
            return;
        }
        // After giveUpTime milliseconds the action's command is replaced by defaultCommand and
        // resolved.
        if (MainCanvas.lastTimeMillis - pathStartTime > giveUpTime) {
            trade.config = defaultCommand;
            onPacketResponse(trade.config, trade.path);
        } else {
            if (trade.target == null) {
                trade = null;
                return;
            }
            targetX = trade.target.posX;
            targetY = trade.target.posY;
            final int distance = Creature4.distance(posX + velX, posY + velY, trade.target.posX, trade.target.posY);
            // In range, the action's own command is resolved. Otherwise the monster only steers
            // when the target is 4 or more pixels away on either axis.
            if (distance <= attackRange) {
                onPacketResponse(trade.config, trade.path);
            } else if (MathUtils.abs(posX - targetX) >= 4 || MathUtils.abs(posY - targetY) >= 4) {
                chooseMove();
            }
        }
    }

    public final void tickPath() {
        if (pathFollower != null) {
            // A step of -1 ends the path. The next queued action is then taken, and the monster
            // goes idle only if no action remains.
            final int step = pathFollower.nextStep();
            if (step != -1) {
                pathNode = step;
                return;
            }
            pathFollower = null;
            if (trade == null) {
                dequeuePath();
            }
            if (trade != null) {
                return;
            }
        }
        state = 0;
        stopMoving();
    }

    public final void respawn() {
        // Subtype 19 respawns where it stands. Every other subtype gets a new random point near
        // home.
        if (subtype != 19) {
            randomizeSpawn();
        }
        pathQueued = false;

        attackTarget = null;
        engaged = false;
        pathQueue.clear();
        actionQueue.clear();
        eventQueue.clear();
        resetAppearance();
        if (kind == 0) {
            resetTarget();
        }
        deadTicks = 0;
        // Clears everything die and the action queue left behind, so the monster comes back idle
        // with full hp and no knockback.
        cooldown = -1;
        attackCount = 0;
        deathDuration = 10;
        idleCounter = 0;
        actionTicks = 0;
        state = 0;
        stateTicks = 0L;
        emitted = false;
        animVelX = 0;
        animVelY = 0;
        hp = maxHp;
        knockbackStrength = 0;
        knockbackTimer = 0;
    }

    // Slides the corpse with decaying knockback, then spawns the death effect once.
    public final void tickDeath() {
        if (state == 4) {
            deadTicks++;
            if (!emitted) {
                posX += animVelX;
                posY += animVelY;
                // While the timer is positive it falls by 3 per tick. When it runs out with
                // strength above 2, the strength drops by 2 and becomes the new timer, and each
                // velocity component with magnitude above 1 steps one unit toward zero.
                if (knockbackTimer > 0) {
                    knockbackTimer -= 3;
                    if (knockbackTimer <= 0 && knockbackStrength > 2) {
                        knockbackStrength -= 2;
                        knockbackTimer = knockbackStrength;
                        if (MathUtils.abs(animVelX) > 1) {
                            animVelX -= animVelX / MathUtils.abs(animVelX);
                        }
                        if (MathUtils.abs(animVelY) > 1) {
                            animVelY -= animVelY / MathUtils.abs(animVelY);
                        }
                    }
                } else {
                    // With no timer running, each velocity component is halved per tick by
                    // arithmetic shift. For example, 6 becomes 3, then 1, then 0.
                    animVelX >>= 1;
                    animVelY >>= 1;
                }
                if (deadTicks >= deathDuration) {
                    WorldScreen.spawnEffect((short) 92, 0, posX, posY - height / 2, (byte) direction, this);
                    emitted = true;
                }
            }
        }
    }

    public final void checkRespawn() {
        if (state == 4) {
            // Checked every 10th frame. A respawnDelay of -2 keeps the corpse indefinitely. A
            // positive delay respawns once the death effect is out and more than that many whole
            // seconds have passed. Any other value marks the monster for removal.
            if (MainCanvas.frameCounter % 10 == 0 && respawnDelay != -2) {
                if (respawnDelay > 0) {
                    if (emitted && (MainCanvas.lastTimeMillis - lastHitTime) / 1000L > respawnDelay) {
                        respawn();
                    }
                } else {
                    removable = true;
                }
            }
            if (interactTarget != null) {
                interactTarget = null;
            }
        }
    }

    public void finishPath() {
        // Needs a current action with both a command and a path. It runs the script with this
        // monster as the actor, enters state 2 and clears the action.
        if (trade == null || trade.config == null || trade.path == null) {
            return;
        }
        WorldScreen.runScript(trade.config, this, trade.path);
        state = 2;
        actionTicks = 0;
        trade = null;
    }

    public final void die(Creature4 killer) {
        deathDuration = 10;
        hp = 0;
        state = 4;
        lastHitTime = MainCanvas.lastTimeMillis;
        resetTarget();
        // The current action and every queued action with a path are answered with defaultCommand
        // before the queue is emptied.
        if (trade != null && trade.path != null) {
            if (defaultCommand != null) {
                WorldScreen.runScript(defaultCommand, this, trade.path);
            }
        }
        while (0 < pathQueue.size()) {
            trade = (MonsterAI) pathQueue.get(0);
            if (trade != null && trade.path != null) {
                if (defaultCommand != null) {
                    WorldScreen.runScript(defaultCommand, this, trade.path);
                }
            }
            pathQueue.remove(trade);
        }
        trade = null;
        // Subtype 19 emits two effects at once and counts as already emitted, so tickDeath does
        // not slide it.
        if (subtype == 19) {
            WorldScreen.spawnEffect((short) 110, 0, posX, posY - 30, (byte) direction, this);
            WorldScreen.spawnEffect((short) 110, 0, posX, posY - 45, (byte) direction, this);
            emitted = true;
            removeTime = 0L;
            return;
        }
        // Without a killer there is no knockback. Non-zero kinds use Creature4's death handling
        // instead.
        if (killer == null) {
            return;
        }
        if (kind != 0) {
            super.die(killer);
            return;
        }
        short index = killer.id;
        Creature4 sprite = null;
        if ((sprite = Creature4.findByIdAndType(index, (byte) 0)) == null) {
            return;
        }
        if (this == null) {
            return;
        }
        int n8 = 0;
        int n9 = 0;
        if (sprite != null) {
            // The knockback starts at twice the offset from the killer. Each pass scales it by two
            // thirds with integer division, for example 20 to 13 to 8 to 5, until
            // Creature4.distanceSq reports at most 20.
            n8 = this.posX - sprite.posX << 1;
            n9 = this.posY - sprite.posY << 1;
            while (Creature4.distanceSq(n8, n9) > 20) {
                n8 = (n8 << 1) / 3;
                n9 = (n9 << 1) / 3;
            }
        }
        this.lastHitTime = MainCanvas.lastTimeMillis;
        this.state = 4;
        this.velX = 0;
        this.velY = 0;
        this.animVelX = n8;
        this.animVelY = n9;
        this.knockbackTimer = 0;
        this.knockbackStrength = 0;
        this.deathDuration = 10;
        this.emitted = false;
    }

    public void onPacketResponse(Command2 command, ObjectList args) {
        finishPath();
    }

    /**
     * Marks the current action as engaged and queues a new one. Setting pathQueued stops
     * dequeuePath from answering it at once with defaultCommand.
     */
    public final void onPacket(Command2 config, ObjectList path) {
        if (trade != null) {
            trade.engage();
        }
        pathQueue.add(new MonsterAI(this, path, config));
        pathQueued = true;
    }

    /**
     * Ignored for dead monsters, for a blocked current tile, and for draggable monsters sharing
     * the player's rank icon. Otherwise the player's tick is run.
     */
    public final void onSelected() {
        if (state == 4) {
            return;
        }
        if (MainCanvas.friendPanel.isCurrentTileBlocked()) {
            return;
        }
        if (canDrag()) {
            if (WorldScreen.player.rankIcon == rankIcon) {
                return;
            }
        }
        WorldScreen.player.tick();
    }

    /**
     * Same guards as onSelected, but it forwards n to the player's tickLevel.
     */
    public final void onLevel(final int n) {
        if (state == 4) {
            return;
        }
        if (MainCanvas.friendPanel.isCurrentTileBlocked()) {
            return;
        }
        if (canDrag()) {
            if (WorldScreen.player.rankIcon == rankIcon) {
                return;
            }
        }
        WorldScreen.player.tickLevel(n);
    }

    public final int getSubtype() {
        return subtype;
    }

    public final void tick() {
        // Aura type 1 emits effect 111 at the monster every 300 frames.
        if (auraType == 1) {
            if (MainCanvas.frameCounter % 300 == 0) {
                WorldScreen.spawnEffectFull((short) 111, 0, posX, posY, id, faction, (byte) direction, this, 0);
            }
        }
        for (int i = 0; i < components.size(); i++) {
            PathSteerer component = (PathSteerer) components.get(i);
            component.step();
        }
    }

    public final void renderComponents(Painter g) {
        for (int i = 0; i < components.size(); i++) {
            PathSteerer component = (PathSteerer) components.get(i);
            component.drawAt(g, posX, posY);
        }

    }

    /**
     * The map key is the decimal string of the type number. A missing entry is cached unloaded,
     * stamped with the current time and requested from the server, so every caller gets a non-null
     * definition. This requires initTypeCache to have run since any call to clears.
     */
    public static ItemDefinition getType(int key) {
        ItemDefinition definitionData;
        if ((definitionData = (ItemDefinition) Monster.typeCache.get(String.valueOf(key))) == null) {
            (definitionData = new ItemDefinition(key)).requestTime = MainCanvas.lastTimeMillis;
            Monster.typeCache.put(String.valueOf(key), definitionData);
            PacketSender3.getInstance().requestTypeLoad((byte) 1, (short) key);
        }
        // Re-request the type if the last request is older than 20 seconds.
        if ((MainCanvas.lastTimeMillis - definitionData.requestTime) / 1000L > 20L) {
            PacketSender3.getInstance().requestTypeLoad((byte) 1, (short) key);
        }
        return definitionData;
    }

    public static void clears() {
        Monster.typeCache = null;
    }
}
