/*
 * Runs the player character each frame: movement with wall sliding and unsticking, path following,
 * automatic play (item use, attacking, picking up, fleeing, auto-login resume), target choice,
 * skill casting, input, and drawing. onUpdate is the hub. It calls DataStore, the collision and
 * path steps, chooseTarget and syncCamera, then the automation block, the timer countdown and the
 * aiState machine, and finally super.onUpdate. Much of the player state is static, shared by every
 * instance and by other screens. initStatics fills it with defaults and clears sets it back to
 * zero or null. tryStartQuest is where a casting path ends, after useSkill, autoCast, castSkill or
 * the auto-cast loop. It builds a target list and an Action, then hands both to a WalkTask held in
 * partner.
 */
package game11;

import java.util.Enumeration;

/**
 * Extends Chaser and defers to it at the end of onUpdate and in resetPath. The static fields are
 * replaced by the constructor (skillSlots, quickSlots), initStatics and clears, so a new instance
 * or a reset changes them for every caller.
 */
public final class Hero2 extends Chaser {

    /**
     * Counts findNearestTarget calls in a row that found no living actorType 1 in range. It is set
     * back to 0 on the next success.
     */
    private int idleCount = 0;
    /**
     * When iconId is 1, isHostile treats every actor whose playerId is listed here as hostile. The
     * array is created with five entries in initStatics and replaced each frame that pendingAllies
     * is non-null.
     */
    public static short[] allies;
    /**
     * Staging copy written elsewhere. onUpdate copies it element by element into a new allies
     * array and then nulls it, so each delivery is applied once.
     */
    public static short[] pendingAllies;
    /**
     * Gates the per-frame attack and heal item use in onUpdate. initStatics turns it on and clears
     * turns it off.
     */
    public static boolean autoPotionEnabled;
    public static boolean autoPickupEnabled;
    /**
     * While false and no path is active, onUpdate sets it true and records the current position as
     * the chase point. updateFollowerInput ignores movement keys until it is true.
     */
    public static boolean spawnSet;
    /**
     * The value setAutoMode(true) writes into autoMode. aiState 5 compares autoMode against it to
     * tell whether automatic play has been switched off since the last check.
     */
    public static byte defaultMode;
    public static byte lastMode;
    /**
     * BuffIcon timers keyed by string. onUpdate counts each one down by real elapsed milliseconds.
     */
    public static KeyValueTable timers;
    public static ImageLoader[] effects4;
    public static ObjectList questList;
    public static ObjectList skillQueue;
    public static Building[] mailbox;
    public static ObjectList inventory;
    public static ObjectList potionItems;
    public static ObjectList buyQueue;
    public static SpriteState vehicle;
    public static boolean paused;
    public static ObjectList shopItems;
    public static ObjectList tradeItems;
    /**
     * 0 means automatic play is off. Any positive value lets onUpdate call autoAttack, and the
     * value 2 selects the rotating single-slot mode there.
     */
    public static byte autoMode;
    public static byte activeSet;
    /**
     * When 1, onUpdate's automation also casts the first affordable, off-cooldown item flagged in
     * OptionsScreen.enabledItems, checked every fifth frame.
     */
    public static byte autoTarget;
    /**
     * Anchor for fleeing and for the auto-login walk. setAutoMode(true) records it only when
     * autoMode actually changes.
     */
    public static int homeX;
    public static int homeY;
    public static byte battleMode;
    public static ObjectList chest;
    public static ObjectList bag;
    public static String playerName;
    public static String chatLog2;
    public static boolean isDead;
    public static short[] savedAllies;
    public static short gold2;
    /**
     * sightRange bounds target choice and pickup. stage drives the lane run in updateFollower
     * through the values 0, 1, 2, 11 and 12.
     */
    public static int maxRange;
    public static int reachRange;
    public static int extraCount;
    public static boolean turnPending;
    public static int stage;
    public static int sightRange;
    /**
     * Set at a 200-frame check once inventory holds winCount or more items. From then on, type-3
     * actors are never picked up, and every later 200-frame check shows the bag-full banner and
     * skips that frame's pickup scan.
     */
    public static boolean exitReady;
    /**
     * The target the last single-target or type-4 cast was aimed at. autoAttack compares it with
     * GameScene.targetNpc to decide whether to re-evaluate fleeing.
     */
    public Actor lastTarget = null;
    public static short guildId;
    public static MenuOption guild;
    /**
     * Index into Actor.frameOffsets of the current wander destination picked by handleInput.
     */
    public static int spawnIndex;
    /**
     * Inventory size at which exitReady is raised; initStatics sets it to 40.
     */
    public static int winCount;
    public static int maxPotions;
    public static int lastRoomX;
    public static int lastRoomY;
    public static short buffAmountA;
    public static short buffAmountB;
    public static short buffAmountC;
    public static short buffAmountD;
    public static short buffAmountE;
    public static short buffAmountF;
    public static byte dailyLimit;
    public static byte slotCount;
    public static byte[] keyStates;
    public static byte[] prevKeyStates;
    public static byte spareByte;
    public static ObjectList buffItems;
    public static ObjectList hotbarItems;
    /**
     * Two rows of six slots each, built by the constructor. activeSet picks the row that useSkill,
     * autoCast, autoAttack and setSlot use.
     */
    public static ActorSlot[][] skillSlots;
    /**
     * Six slots filled by refreshQuickSlots on pointer devices and read by useQuickSlot.
     */
    public static ActorSlot[] quickSlots;
    /**
     * When non-zero, a dead player sends a one-byte command periodically. hungerTimer starts at
     * 100 and counts down, so the send repeats every 101 frames.
     */
    public static byte hungerEnabled;
    public static int[][] spawnTable2;
    public static String[] messages;
    /**
     * timeoutCounter counts frames until it passes 60. It then raises timeoutFlag and restarts at
     * 0. Only clears lowers the flag again.
     */
    private static int timeoutCounter;
    private static boolean timeoutFlag;
    public int stepCount = 0;

    /**
     * Order matters here. Effects and collision adjust velocity before updateState and path
     * following use it. Target choice precedes the automation that reads GameScene.targetNpc.
     * Chaser's own update runs last, on the values prepared here.
     */
    public final void onUpdate() {
        DataStore.tick();
        if (inCombat != 0) {
            onLoad();
        }
        abortIfStuck();
        Hero2 actor = this;

        // An active kind-1 or kind-8 animation, or a layer-1 particle, freezes the player.
        // Velocity is zeroed, walking falls back to state 0, any path is dropped, and the partner
        // task is finished.
        if (actor.hasPendingEffects()) {
            actor.velX = 0;
            actor.velY = 0;

            if (actor.state == 1) {
                actor.state = 0;
            }

            if (partner != null) {
                if (partner.finished) {
                    partner = null;
                } else {
                    partner.finish();

                    // animOverride is only set when the flash has run out, so a long freeze does
                    // not restart the override every frame. The flash is always topped up to 150.
                    if (flashTimer <= 0) {
                        animOverride = 20;
                    }

                    flashTimer = 150;
                }
            }

            if (actor.pathNodes != null) {
                actor.pathNodes = null;
            }

            if (actor.hasEffect((short) 1)) {
                // While a kind-1 effect is active, the facing is taken from hitCount.
                actor.moveMode = actor.hitCount;
            }
        }

        actor.updateState();

        // Collision is resolved only while not in state 2, not moving directly (flagJ) and not in
        // combat.
        if (actor.state != 2 && !actor.flagJ) {

            if (this.inCombat == 0) {
                // walkableAt gives 1 for a blocked spot, and 0 or 2 for passable ones. k is the
                // tile index row*sizeX+column, so k % sizeX is the column. For example, with sizeX
                // 50 and the next point in column 0, k % 50 is 0 and the left sidestep is not
                // probed.
                if (MainCanvas.worldMap.walkableAt(this.posX + this.velX, this.posY + this.velY) == 1) {

                    MapRegion level = MainCanvas.worldMap;

                    int i = this.posX + this.velX;
                    int j = this.posY + this.velY;
                    int k = j / MapRegion.tileSize * level.sizeX + i / MapRegion.tileSize;

                    if (this.velY != 0) {
                        // Vertical move blocked: slide left if the tile one step to the left is
                        // passable at both the next and the current Y. Otherwise try the same to
                        // the right. If neither works, only the vertical speed is dropped.
                        if ((k % MainCanvas.worldMap.sizeX > 0) && ((MainCanvas.worldMap.walkableAt(this.posX + this.velX - MapRegion.tileSize, this.posY + this.velY) == 0) || (MainCanvas.worldMap.walkableAt(this.posX + this.velX - MapRegion.tileSize, this.posY + this.velY) == 2)) && ((MainCanvas.worldMap.walkableAt(this.posX + this.velX - MapRegion.tileSize, this.posY) == 0) || (MainCanvas.worldMap.walkableAt(this.posX + this.velX - MapRegion.tileSize, this.posY) == 2))) {
                            this.velX = -this.walkSpeed;
                            this.moveMode = 0;
                            this.velY = 0;
                        } else if ((k % MainCanvas.worldMap.sizeX < MainCanvas.worldMap.sizeX - 1) && ((MainCanvas.worldMap.walkableAt(this.posX + this.velX + MapRegion.tileSize, this.posY + this.velY) == 0) || (MainCanvas.worldMap.walkableAt(this.posX + this.velX + MapRegion.tileSize, this.posY + this.velY) == 2)) && ((MainCanvas.worldMap.walkableAt(this.posX + this.velX + MapRegion.tileSize, this.posY) == 0) || (MainCanvas.worldMap.walkableAt(this.posX + this.velX + MapRegion.tileSize, this.posY) == 2))) {
                            this.velX = this.walkSpeed;
                            this.moveMode = 2;
                            this.velY = 0;
                        } else {
                            this.velY = 0;
                        }
                    } else if (this.velX != 0) {
                        // Horizontal move blocked: prefer sliding up, then down, using the same
                        // two-point test. Horizontal speed is cleared either way, so a blocked
                        // sideways move never pushes into the wall.
                        if (((MainCanvas.worldMap.walkableAt(this.posX + this.velX, this.posY + this.velY - MapRegion.tileSize) == 0) || (MainCanvas.worldMap.walkableAt(this.posX + this.velX, this.posY + this.velY - MapRegion.tileSize) == 2)) && ((MainCanvas.worldMap.walkableAt(this.posX, this.posY + this.velY - MapRegion.tileSize) == 0) || (MainCanvas.worldMap.walkableAt(this.posX, this.posY + this.velY - MapRegion.tileSize) == 2))) {
                            this.velY = -this.walkSpeed;
                            this.moveMode = 1;
                        } else if (((MainCanvas.worldMap.walkableAt(this.posX + this.velX, this.posY + this.velY + MapRegion.tileSize) == 0) || (MainCanvas.worldMap.walkableAt(this.posX + this.velX, this.posY + this.velY + MapRegion.tileSize) == 2)) && ((MainCanvas.worldMap.walkableAt(this.posX, this.posY + this.velY + MapRegion.tileSize) == 0) || (MainCanvas.worldMap.walkableAt(this.posX, this.posY + this.velY + MapRegion.tileSize) == 2))) {
                            this.velY = this.walkSpeed;
                            this.moveMode = 3;
                        }

                        this.velX = 0;
                    }

                    // No velocity left after sliding means the walk ends, except in state 4, which
                    // is kept.
                    if ((this.velX == 0) && (this.velY == 0) && (this.state != 4)) {
                        this.state = 0;
                    }
                } else if (MapRegion.pathMode == 4) {

                    // Stop when another mounted actor blocks the way in the same lane
                    if ((this.mount != null) && (this.playerId == this.mount.playerId)) {
                        // Other on-screen mounted actors are steered to rest first. Then the first
                        // one in the same lane that lies ahead in the direction of travel stops
                        // this player. Moving down counts an equal Y as ahead, and moving up does
                        // not.
                        this.mount.steerTo(this.velX, this.velY);
                        for (int l = 0; l < GameScene.entities.size(); l++) {
                            Actor actor9 = (Actor) GameScene.entities.get(l);

                            if ((actor9 != this) && (actor9.mount != null) && (actor9.playerId == actor9.mount.playerId) && (Actor.isOnScreen(actor9.posX, actor9.posY, 50, 50))) {
                                actor9.mount.steerTo(0, 0);
                                if ((MathUtil.sameLane(this.mount, actor9.mount)) &&
                                        (((this.velX > 0) && (this.posX < actor9.posX)) || ((this.velX < 0) && (this.posX > actor9.posX)) || ((this.velY > 0) && (this.posY <= actor9.posY)) || ((this.velY < 0) && (this.posY > actor9.posY)))) {
                                    if (this.state != 4) {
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

                // Standing on a blocked tile: search outward in a spiral for a free one
                if ((this.velX == 0) && (this.velY == 0) && (MapRegion.isUnitStep(MainCanvas.worldMap.walkableAt(this.posX, this.posY)))) {
                    // Positions are scaled by 1000 before the cosOf/sinOf products are added and
                    // divided back out. The angle advances 44 per probe, giving 9 probes per ring
                    // (0 to 352). After each ring the radius grows by 24, starting at 24. Probes
                    // at negative coordinates are skipped.
                    int i = 24;
                    int j = this.posX * 1000;
                    int k = this.posY * 1000;
                    int k3 = 0;
                    int j2;
                    do {
                        j2 = 0;
                        int j1 = j + (MathUtil.cosOf(k3) * i);
                        int k1 = k + (MathUtil.sinOf(k3) * i);
                        int i2;
                        if ((j1 >= 0) && (k1 >= 0) && (((i2 = MainCanvas.worldMap.walkableAt(j1 / 1000, k1 / 1000)) == 0) || (i2 == 2))) {
                            this.posX = (j1 / 1000);
                            this.posY = (k1 / 1000);
                            this.resetPath();
                            j2 = 1;
                        }
                        k3 += 44;
                        if (k3 >= 360) {
                            k3 = 0;
                            i += 24;
                        }
                    } while (j2 == 0);
                }
            }
        }

        actor = this;

        // In pathMode 3 the player is driven by handleInput's wandering rather than by keys.
        if (MapRegion.pathMode == 3) {
            actor.handleInput();
        }
        // Death handling: both level values are clamped to 0. While not yet in state 4, paths, the
        // partner task, automatic play and HUD shop items are dropped. After 40 such frames
        // onKilled(null) runs.
        if (actor.baseLevel <= 0) {
            actor.baseLevel = 0;
            actor.lastLevel = 0;

            if (actor.state != 4) {
                if (actor.path != null) {
                    actor.path = null;
                }
                if (actor.partner != null) {
                    actor.partner.finished = true;
                }
                if (actor.pathNodes != null) {
                    actor.pathNodes = null;
                }

                setAutoMode(false);

                GameHud.shopItems.clear();
                actor.syncCamera();

                actor.deathTicks += 1L;
                if (actor.deathTicks >= 40L) {
                    actor.onKilled((Actor) null);
                }
            }

            if (hungerEnabled != 0) {
                if (hungerTimer <= 0) {
                    CommandSender.getInstance().sendOneByte();

                    hungerTimer = 100;
                } else {
                    hungerTimer -= 1;
                }
            }
        }

        if (actor.pathNodes != null) {
            // A path node is taken only when the current target point is within walkSpeed on both
            // axes. Setting target to the current position therefore makes the next node apply at
            // once.
            if ((MathUtil.absValue(actor.posX - actor.targetX) <= actor.walkSpeed) && (MathUtil.absValue(actor.posY - actor.targetY) <= actor.walkSpeed)) {
                if (actor.turnCount2 > actor.pathNodes.length - 1) {
                    actor.turnCount2 = 0;
                    actor.pathNodes = null;
                } else {
                    // Each node packs tile X in the high byte and tile Y in the low byte, both
                    // read as signed bytes. The target is the tile centre. For example, node
                    // 0x0305 with a tile size of 24 gives targetX 3*24+12 = 84 and targetY 5*24+12
                    // = 132.
                    byte i = (byte) (actor.pathNodes[actor.turnCount2] >> 8);
                    byte j = (byte) actor.pathNodes[actor.turnCount2];
                    actor.targetX = (i * MapRegion.tileSize + MapRegion.tileSize / 2);
                    actor.targetY = (j * MapRegion.tileSize + MapRegion.tileSize / 2);

                    actor.turnCount2 += 1;
                }
            }

            actor.moveTowardTarget();
        } else if (!spawnSet) {
            spawnSet = true;

            actor.chaseX = actor.posX;
            actor.chaseY = actor.posY;
        }

        DataStore.updateMovement(this);

        if (pendingAllies != null) {
            allies = new short[pendingAllies.length];
            for (int i = 0; i < pendingAllies.length; i++) {
                allies[i] = pendingAllies[i];
            }

            pendingAllies = null;
        }

        Hero2 actor3 = this;

        // Every 20 frames, move idle mounted actors that share a lane apart
        if ((MapRegion.pathMode == 4) && (actor3.mount != null) && (actor3.mount.playerId == actor3.playerId) && (MainCanvas.frameCounter % 20 == 0)) {
            actor3.mount.steerTo(0, 0);
            for (int j = 0; j < GameScene.entities.size(); j++) {
                Actor actor4 = (Actor) GameScene.entities.get(j);

                if ((actor4 != actor3) && (actor4.mount != null) && (actor4.mount.playerId == actor4.playerId) && (actor4.velX == 0) && (actor4.velY == 0)) {
                    actor4.mount.steerTo(0, 0);
                    if (MathUtil.sameLane(actor3.mount, actor4.mount)) {
                        // hitHeight and hitWidth hold each idle mounted actor's last rest point.
                        // If it has drifted 48 or more from it, it gets a random target 24 to 48
                        // down and right. Otherwise it is sent back to the stored point. Either
                        // way the stored point becomes its current position, so idle actors
                        // shuttle back and forth every 20 frames.
                        if ((MathUtil.absValue(actor4.hitHeight - actor4.posX) >= 48) || (MathUtil.absValue(actor4.hitWidth - actor4.posY) >= 48)) {
                            int newX = 0;
                            int newY = 0;
                            // Up to four random spots are tried. The loop stops at the first one
                            // that is not a unit step, but the last spot drawn is used even if all
                            // four were.
                            for (int k = 0; k < 4; k++) {
                                newX = actor4.posX + MathUtil.randomRange(24, 48);
                                newY = actor4.posY + MathUtil.randomRange(24, 48);
                                if (!MapRegion.isUnitStep(MainCanvas.worldMap.walkableAt(newX, newY))) {
                                    break;
                                }
                            }
                            actor4.targetX = newX;
                            actor4.targetY = newY;
                            actor4.hitHeight = actor4.posX;
                            actor4.hitWidth = actor4.posY;
                        } else {
                            actor4.targetX = actor4.hitHeight;
                            actor4.targetY = actor4.hitWidth;
                            actor4.hitHeight = actor4.posX;
                            actor4.hitWidth = actor4.posY;
                        }
                    }
                }
            }
        }

        chooseTarget(false);

        syncCamera();

        Hero2 actor11 = this;

        // Frame counters since the attack and heal items were last chosen. After 500 frames the
        // best item is picked again even if the old one still has stock.
        this.attackSkillTimer += 1;
        actor11.healSkillTimer += 1;

        // A loop that always exits after one pass, so that break can skip the rest of the
        // automation for this frame.
        while (true) {
            // Automation only runs while alive, not in state 4 and not paused. Otherwise automatic
            // play is switched off.
            if ((actor11.state != 4) && (actor11.baseLevel > 0) && (!paused)) {
                if (autoPotionEnabled) {
                    // Item kind 1 is used when canUseSkill(1) says the baseLevel ratio has dropped
                    // to its slider threshold. Kind 2 works the same way with lastLevel. A stored
                    // item is re-chosen when missing, used up, or 500 frames old.
                    if (actor11.canUseSkill((byte) 1)) {
                        if ((actor11.attackSkill == null) || (actor11.attackSkill.count <= 0) || (actor11.attackSkillTimer >= 500)) {
                            actor11.attackSkill = findBestItem((byte) 1);
                            actor11.attackSkillTimer = 0;
                        }

                        if ((actor11.attackSkill != null) && (actor11.attackSkill.count > 0)) {
                            actor11.attackSkill.update();
                        }
                    }

                    if (actor11.canUseSkill((byte) 2)) {
                        if ((actor11.healSkill == null) || (actor11.healSkill.count <= 0) || (actor11.healSkillTimer >= 500)) {
                            actor11.healSkill = findBestItem((byte) 2);
                            actor11.healSkillTimer = 0;
                        }

                        if ((actor11.healSkill != null) && (actor11.healSkill.count > 0)) {
                            actor11.healSkill.update();
                        }
                    }
                }

                // Auto-attacking also needs GameHud.chatOpen and a state other than 2. autoMode 2
                // selects the single rotating slot.
                if ((autoMode > 0) && (actor11.state != 2) && (GameHud.chatOpen)) {
                    actor11.autoAttack(autoMode == 2);

                    // enabledItems rows are pairs of item id and enabled flag. Every fifth frame,
                    // the first enabled item whose boosted cost fits lastLevel, whose buff timer
                    // has expired and that casts successfully ends the scan.
                    if ((autoTarget == 1) && (OptionsScreen.enabledItems != null) && (MainCanvas.frameCounter % 5 == 1)) {
                        actor11 = this;

                        for (int i = 0; i < OptionsScreen.enabledItems.length; i++) {
                            if (OptionsScreen.enabledItems[i][1] == 1) {
                                Item3 localItem3 = Item3.findById(OptionsScreen.enabledItems[i][0]);
                                if (localItem3 != null) {
                                    int i2 = applyBonus(localItem3.costValue);

                                    if (i2 <= actor11.lastLevel) {
                                        BuffIcon localBuff = BuffIcon.getOrCreate(localItem3.buffType);
                                        if (localBuff.isExpired()) {
                                            if (actor11.tryStartQuest(localItem3)) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                if (autoPickupEnabled) {
                    actor3 = this;

                    // Every 200 frames: if exitReady was already set, a banner is shown and the
                    // pickup scan is skipped for this frame. Otherwise the bag size is compared
                    // with winCount.
                    if (MainCanvas.frameCounter % 200 == 0) {
                        if (exitReady) {
                            GameHud.setBannerText(GameText.bagFullMessage, Fonts.bannerFont);
                            break;
                        }
                        if (inventory.size() >= winCount) {
                            exitReady = true;
                        }
                    }

                    for (int l = 0; l < GameScene.entities.size(); l++) {
                        Actor actor1 = (Actor) GameScene.entities.get(l);

                        // Only actors with no leader and an empty title qualify. Types 5 and 7
                        // always do. Type 4 and type 3 are filtered by ChoicePanel choices and
                        // nameColor. Every other type never does.
                        if ((actor1 != null) && (!actor1.removed)) {
                            if (actor1.leader == null) {
                                boolean flag3 = false;

                                if (!"".equals(actor1.title)) {
                                    flag3 = false;
                                } else if ((actor1.actorType != 5) && (actor1.actorType != 7)) {
                                    if ((actor1.actorType == 4) || (actor1.actorType == 3)) {
                                        Actor actor13 = actor1;
                                        boolean flag9;
                                        if (actor1.actorType == 4) {
                                            // Type 4 with nameColor 5 follows choice 2, and 0
                                            // means take. Otherwise choice 1 applies: 0 takes all,
                                            // 2 takes only nameColor 4, 1 only nameColor 6, and 3
                                            // none.
                                            if (actor13.nameColor == 5) {
                                                if (ChoicePanel.selectedIndices[2] == 0) {
                                                    flag9 = true;
                                                } else {
                                                    flag9 = false;
                                                }
                                            } else if (ChoicePanel.selectedIndices[1] != 3) {
                                                if (ChoicePanel.selectedIndices[1] == 0) {
                                                    flag9 = true;
                                                } else if ((actor13.nameColor == 4) && (ChoicePanel.selectedIndices[1] == 2)) {
                                                    flag9 = true;
                                                } else if ((actor13.nameColor == 6) && (ChoicePanel.selectedIndices[1] == 1)) {
                                                    flag9 = true;
                                                } else {
                                                    flag9 = false;
                                                }
                                            } else {
                                                flag9 = false;
                                            }
                                        } else {
                                            // Type 3 follows choice 0: 3 takes none, 0 takes all,
                                            // and any other value takes only nameColor strictly
                                            // above it. For example, choice 1 takes nameColor 2
                                            // and higher. Nothing is taken once exitReady is set.
                                            if ((actor13.actorType != 3) || (exitReady)) {
                                                flag9 = false;
                                            } else {
                                                if (ChoicePanel.selectedIndices[0] != 3) {
                                                    if (ChoicePanel.selectedIndices[0] == 0) {
                                                        flag9 = true;
                                                    } else {
                                                        if (actor13.nameColor > ChoicePanel.selectedIndices[0]) {
                                                            flag9 = true;
                                                        } else {
                                                            flag9 = false;
                                                        }
                                                    }
                                                } else
                                                    flag9 = false;
                                            }
                                        }

                                        if (flag9)
                                            flag3 = true;
                                    }
                                } else flag3 = true;

                                // Within sightRange, the pickup request carries the actor's id and
                                // type. The actor is marked removed at once so it is not requested
                                // again on later frames.
                                if ((flag3) && (Actor.distanceBetween(actor3.posX, actor3.posY, actor1.posX, actor1.posY) < sightRange)) {
                                    CommandSender.getInstance().sendShortByteAlt(actor1.playerId, actor1.actorType);

                                    actor1.removed = true;
                                }
                            }
                        }
                    }
                }
            } else {
                setAutoMode(false);
                break;
            }
            break;
        }
        // Direct movement ignores paths and ends once both axes are strictly closer than walkSpeed
        // to the target.
        if (flagJ) {
            moveDirect();

            if (pathNodes != null)
                pathNodes = null;

            if ((MathUtil.absValue(posX - targetX) < walkSpeed) && (MathUtil.absValue(posY - targetY) < walkSpeed)) {
                flagJ = false;
            }
        } else if (pathNodes == null) {
            if (partner != null) {
                if (partner.finished) {
                    partner = null;
                } else {
                    partner.step();
                }

            }

        }

      // Each timer loses the milliseconds since its startTime, and startTime moves to the current
      // frame. For example, remaining 1000 with startTime 5000 at frame time 5040 becomes 960 with
      // startTime 5040. A timer at -150 or below is left alone.
      for (Enumeration localEnumeration = timers.keys(); localEnumeration.hasMoreElements(); ) {
        String str = (String)localEnumeration.nextElement();
        BuffIcon ti = (BuffIcon)timers.get(str);

        if (ti.remaining > -150) {
          ti.remaining = ((int)(ti.remaining - (MainCanvas.lastFrameMillis - ti.startTime)));
          ti.startTime = MainCanvas.lastFrameMillis;
        }
      }

      if (!timeoutFlag) {
        timeoutCounter += 1;

        if (timeoutCounter > 60) {
          timeoutFlag = true;
          timeoutCounter = 0;
        }
      }

      if ((GameScene.cameraLocked) && (state != 2)) {
        GameScene.cameraLocked = false;
      }

      Hero2 actor12 = this;

      // Let the shown value run down towards the actual one
      if (lastSeenTime > actor12.lastActionTime) {
        GameHud.barShakeTimer = 60;
        GameHud.spareCounter = 0;
        if (lastSeenDelta == 0L) {
          lastSeenDelta = ((lastSeenTime - actor12.lastActionTime) / 10L);

          if (lastSeenDelta < 100L)
            lastSeenDelta = 100L;
        }
        else {
          lastSeenTime -= lastSeenDelta;

          if (lastSeenTime <= actor12.lastActionTime) {
            lastSeenTime = actor12.lastActionTime;
            lastSeenDelta = 0L;
          }
        }
      }
      else {
        lastSeenTime = actor12.lastActionTime;
        lastSeenDelta = 0L;
      }

      // aiState 0 decides, 1 plans the walk home, 2 waits for the walk to end, 5 keeps automatic
      // play alive, and 4 stops the machine.
      if (aiState != 4) {
        actor12 = this;

        if (aiState == 0) {
          aiCounter = 0;

          // The walk home only starts on a map where isValidId is false and both home coordinates
          // are non-zero. A home at X or Y 0 counts as unset.
          if (!MainCanvas.worldMap.isValidId()) {
            if ((homeX != 0) && (homeY != 0)) {
              aiState = 1;
            } else {
              aiState = 4;
            }
          } else {
            aiState = 4;
          }
        } else if (aiState == 1) {
          AutoRoute.update();

          // Pointing the target at the current position lets the first frame of path following
          // take node turnCount2 immediately. The first coordinate pair passed to findPath is the
          // destination and the second is the start.
          GameScene.localPlayer.targetX = GameScene.localPlayer.posX;
          GameScene.localPlayer.targetY = GameScene.localPlayer.posY;

          actor12.pathNodes = MainCanvas.worldMap.findPath(homeX / MapRegion.tileSize, homeY / MapRegion.tileSize, actor12.posX / MapRegion.tileSize, actor12.posY / MapRegion.tileSize, 200, actor12);

          aiState = 2;
        } else if (aiState == 2) {
          // Once the path has been used up, the nearest living type-1 actor is targeted and
          // automatic play resumes with home reset to here. A timestamped line is appended to
          // chatLog2 and shown in a dialog.
          if (actor12.pathNodes == null) {
            actor12.findNearestTarget();

            setAutoMode(true);

            aiState = 5;

            String str = chatLog2;
            chatLog2 = new StringBuffer(String.valueOf(str)).append(GameText.disconnectedAutoLoginMessage).append(MainCanvas.getClockText()).append("\n").toString();

            MainCanvas.background.showDialog(GameText.systemLabel, "", chatLog2, (byte) 1, false);
          }
        }
        else if (aiState == 5) {
          aiCounter += 1;

          // Every 200 frames: if autoMode no longer equals defaultMode, up to 10 searches try to
          // land on a type-1 target before automatic play is switched back on. If it is still on,
          // the machine stops.
          if (aiCounter % 200 == 0) {
            if (autoMode != defaultMode) {
              int tries = 0;

              do {
                tries += 1;

                actor12.findNearestTarget();
              }
              while ((tries != 10) && ((GameScene.targetNpc == null) || (GameScene.targetNpc.actorType != 1)));

              setAutoMode(true);
              aiCounter = 0;
            } else {
              aiState = 4;
            }
          }
        }

      }

        // After 87 flagged frames, every further frame turns the camera off and sends status 3
        // again, because gameOverTicks keeps rising.
        if (gameOverFlag) {
            gameOverTicks += 1;
            if (gameOverTicks > 87) {
                MainCanvas.gameState.setCamera(false);

                CommandSender.getInstance().sendBreadStatus((byte) 3);
            }
        }

      super.onUpdate();

      // hoverDelay is raised to at least 500 each frame.
      if (AutoRoute.hoverDelay < 500) {
        AutoRoute.hoverDelay = 500;
      }
    }

    /**
     * Wandering used in pathMode 3. It pings the server every 125 frames, and now and then picks a
     * new frameOffsets destination and paths there from the local player's tile. If no path
     * results, automatic play is switched on.
     */
    public final void handleInput()
    {

        if ((MainCanvas.gameState.activeLeft != MainCanvas.gameState.defaultLeft) || (MainCanvas.gameState.activeRight != MainCanvas.gameState.defaultRight))
        {
            MainCanvas.gameState.activeLeft = MainCanvas.gameState.defaultLeft;
            MainCanvas.gameState.activeRight = MainCanvas.gameState.defaultRight;

            cursorTarget = null;
        }

        if (MainCanvas.frameCounter % 125 == 0) {
            CommandSender.getInstance().sendByteNine((byte) 0);
        }

        // A new destination is drawn with a 1-in-3 chance, either on every 75th frame or on any
        // frame before seekingHome is set, and never in state 2.
        if (((MainCanvas.frameCounter % 75 == 0) || (!this.seekingHome)) && (MathUtil.randomBelow(3) == 0) && (this.state != 2)) {
            GameScene.localPlayer.targetX = GameScene.localPlayer.posX;
            GameScene.localPlayer.targetY = GameScene.localPlayer.posY;

            if (GameScene.localPlayer.pathNodes != null) {
                GameScene.localPlayer.turnCount2 = 1;
            }

            // Up to 10 random draws look for an index other than the current one. If all match,
            // the old destination is reused.
            for (int i = 0; i < 10; i++) {
                int j = MathUtil.randomBelow(Actor.frameOffsets.length);
                if (j != spawnIndex) {
                    spawnIndex = j;
                    break;
                }
            }

            this.pathNodes = MainCanvas.worldMap.findPath(Actor.frameOffsets[spawnIndex][0], Actor.frameOffsets[spawnIndex][1], GameScene.localPlayer.posX / MapRegion.tileSize, GameScene.localPlayer.posY / MapRegion.tileSize, 200, this);

            autoMode = 0;
            this.seekingHome = true;
        }

        if (this.pathNodes == null) {
            setAutoMode(true);
        }
    }

    /**
     * Lane numbers 0 to 3. A lane's Y is floorY - 48 + lane*24, so lane 0 sits 48 above the floor
     * and lane 3 sits 24 below it.
     */
    public int laneTarget = 2;

    public int laneCurrent = 2;

    /**
     * Frames left in a lane change. Six frames at 4 pixels a frame cover exactly the 24 pixels
     * between lanes.
     */
    private int laneMoveTicks = 0;

    /**
     * Frames before another random lane drift is allowed. It is set to 50 on each change.
     */
    private int laneCooldown = 0;

    /**
     * stallCounter counts frames spent in stage 2. followMode selects the run style: 0 and 2 dodge
     * obstacles, and 1 stops at the first one.
     */
    public int stallCounter = 0;

    public int followMode = 0;

    /**
     * Lane runner used while mounted. It moves by velocity, animates lane changes, steers and
     * decorates the mount, and watches PlayField.spawnQueue for obstacles in the target lane. The
     * early returns skip advanceAnimation and handleInput2 for that frame.
     */
    public final void updateFollower() {
        if (mount != null) {
            posY += velY;
            posX += velX;

            if (laneCooldown > 0) {
                laneCooldown -= 1;
            }

            // A new target lane starts a six-frame move at 4 pixels a frame toward it. laneCurrent
            // is updated right away, so the check fires only once per change.
            if (laneTarget != laneCurrent) {
                laneMoveTicks = 6;
                if (laneTarget > laneCurrent)
                    velY = 4;
                else {
                    velY = -4;
                }
                laneCurrent = laneTarget;
                laneCooldown = 50;
            }

            // An obstacle ahead asks for a turn. Lanes 0 and 3 can only turn inward, and the
            // middle lanes pick a neighbour at random. The Y is snapped to the lane first unless a
            // move is in progress.
            if (turnPending) {
                if (laneMoveTicks == 0) {
                    posY = (PlayField.floorY - 48 + laneCurrent * 24);
                }

                if (laneTarget == 0) {
                    laneTarget = 1;
                } else if (laneTarget == 3) {
                    laneTarget = 2;
                } else if (MathUtil.randomBelow(2) == 0) {
                    laneTarget += 1;
                } else {
                    laneTarget -= 1;
                }

                turnPending = false;
            }

            if (mount != null) {
                mount.placeAt(posX, posY, 0, (byte) direction);
            }

            if (velY != 0) {
                mount.steerToTimed();
            }

            if (laneMoveTicks > 0) {
                laneMoveTicks -= 1;
                // At the end of a move the Y is snapped to the exact lane line, so rounding never
                // leaves the runner between lanes.
                if (laneMoveTicks == 0) {
                    velY = 0;

                    posY = (PlayField.floorY - 48 + laneCurrent * 24);
                }

            }

            // Trail particles come every 8 frames, at random one frame in 4 facing the other way,
            // and every 6 frames at a third offset.
            if (MainCanvas.frameCounter % 8 == 0) {
                mount.emitTrail(posX, posY, -1, (byte) direction, -3);
            }

            if (MathUtil.randomBelow(4) == 0) {
                mount.emitTrail(posX, posY, 0, (byte) (direction == 0 ? 2 : 0), -3);
            }

            if (MainCanvas.frameCounter % 6 == 0) {
                mount.emitTrail(posX, posY, 2, (byte) direction, -3);
            }

            if (mount != null) {
                mount.moveToTarget();
            }

            // Random drift to a neighbouring lane has a 1-in-120 chance per frame. It needs
            // followMode 0, no move in progress and an expired cooldown.
            if ((laneCooldown <= 0) && (MathUtil.randomBelow(120) == 0) && (laneCurrent == laneTarget) && (followMode == 0)) {
                if (laneTarget == 0)
                    laneTarget = 1;
                else if (laneTarget == 3)
                    laneTarget = 2;
                else if (MathUtil.randomBelow(2) == 0)
                    laneTarget += 1;
                else {
                    laneTarget -= 1;
                }
            }

            int i;

            LaneObject sprite;
            if ((followMode == 0) || (followMode == 2)) {
                for (i = 0; i < PlayField.spawnQueue.size(); i++) {
                    sprite = (LaneObject) PlayField.spawnQueue.get(i);

                    if (sprite.hitPoints == laneTarget) {
                        // An obstacle whose right edge (x + tileX) lies between 80 and 120 beyond
                        // PlayField.columns in the target lane triggers a turn.
                        if ((sprite.x + sprite.tileX > PlayField.columns + 80) && (sprite.x + sprite.tileX < PlayField.columns + 120)) {
                            turnPending = true;
                            return;
                        }
                    }

                }

                if (stage == 2) {
                    // In stage 2 the run ends once the queue is empty or 100 frames have passed.
                    // It then becomes stage 12, the scroll stops, and the player drives right at 5
                    // until within 50 of the screen edge, where triggerHit fires every frame.
                    stallCounter += 1;
                    if ((PlayField.spawnQueue.size() == 0) || (stallCounter > 100)) {
                        stage = 12;
                        PlayField.scrollSpeed = 0;

                        GameScene.localPlayer.velX = 5;
                    }
                }

                if (stage == 12) {
                    if (posX > GameView.screenWidth - 50) {
                        PlayField.triggerHit();
                    }
                }

            } else if (followMode == 1) {
                if (stage == 0) {
                    for (i = 0; i < PlayField.spawnQueue.size(); i++) {
                        sprite = (LaneObject) PlayField.spawnQueue.get(i);

                        if (sprite.hitPoints == laneTarget) {
                            // In followMode 1 the first obstacle between 50 and 65 ahead in the
                            // target lane stops the scroll. The player backs off left at 3 and
                            // drifts toward the middle: down from lanes 0 and 1, up otherwise.
                            if ((sprite.x + sprite.tileX > PlayField.columns + 50) && (sprite.x + sprite.tileX < PlayField.columns + 65)) {
                                stage = 1;

                                PlayField.scrollSpeed = 0;

                                GameScene.localPlayer.velX = -3;
                                if (laneCurrent < 2) {
                                    GameScene.localPlayer.velY = 1;
                                    return;
                                }
                                GameScene.localPlayer.velY = -1;
                                return;
                            }
                        }
                    }

                } else if (stage == 1) {
                    // Once off the left edge, a two-byte command is sent and stage 11 ends the
                    // sequence.
                    if (posX < 0) {
                        CommandSender.getInstance().sendTwoBytes((byte) 1, (byte) 0);

                        stage = 11;
                    }
                }

            }

        }

        advanceAnimation();

        handleInput2(stepValue);
    }

    /**
     * Percent checks against SliderPanel thresholds. Kind 1 compares baseLevel*100/levelTarget
     * with firstValue and is refused on two map ids. Kind 2 compares lastLevel*100/levelStart with
     * secondValue. For example, baseLevel 30 of 100 gives 30, which passes a threshold of 40.
     */
    private boolean canUseSkill(byte paramByte) {
        if (paramByte == 1) {
            if ((MainCanvas.worldMap.currentId == 986) || (MainCanvas.worldMap.currentId == 985))
                return false;
            if (baseLevel * 100 / levelTarget <= SliderPanel.firstValue)
                return true;
        }
        else if ((paramByte == 2) && (lastLevel * 100 / levelStart <= SliderPanel.secondValue)) {
            return true;
        }
        return false;
    }

    /**
     * Among inventory items of type 4 whose spare2 equals the kind and that have stock,
     * toggleIndex 0 keeps the cheapest and 1 the most expensive. On ties or other toggle values
     * the first match stays. It returns null when none qualify.
     */
    private static Item findBestItem(byte paramByte)
    {
        Item localItem1 = null;

        for (int i = 0; i < inventory.size(); i++) {
            Item localItem2 = (Item)inventory.get(i);

            if ((localItem2.type == 4) && (paramByte == localItem2.spare2) && (localItem2.count > 0) && ((localItem1 == null) || ((SliderPanel.toggleIndex == 0) && (localItem2.price < localItem1.price)) || ((SliderPanel.toggleIndex == 1) && (localItem2.price > localItem1.price))))
            {
                localItem1 = localItem2;
            }
        }

        return localItem1;
    }

    /**
     * Keyboard play, skipped in pathMode 3 and during combat. Movement keys need spawnSet, no
     * path, life, and a state other than 2, 3 or 4. Skill, menu and touch buttons are still read
     * while paused.
     */
    public final void updateFollowerInput()
    {
        if ((MapRegion.pathMode == 3) || (inCombat != 0)) {
            return;
        }
        if (!paused) {
            int i = 0;

            if ((state != 4) && (state != 2) && (state != 3) && (spawnSet) && (pathNodes == null) && (baseLevel > 0)) {
                velX = 0;
                velY = 0;

                // slotOrder numbers each held direction in press order and -1 marks released ones.
                // The highest number wins. For example, holding left (0) then up (1) moves up, and
                // releasing up lets left take over.
                for (int k = 0; k < 4; k++) {
                    if (MainCanvas.isKeyGroupHeld(k)) {
                        if (this.slotOrder[k] == -1) {
                            this.slotOrder[k] = this.nextSlotOrder;
                            this.nextSlotOrder += 1;
                        }
                    } else {
                        this.slotOrder[k] = -1;
                    }
                }

                int n = -1;
                int i1 = -1;

                for (int i2 = 0; i2 < this.slotOrder.length; i2++) {
                    if (this.slotOrder[i2] > n) {
                        n = this.slotOrder[i2];
                        i1 = i2;
                    }
                }

                if (i1 >= 0) {
                    int direction = i1;


                    // Direction 0 is left, 1 up, 2 right and 3 down. In pathMode 4 vertical moves
                    // use runSpeed. Only the horizontal cases set moveMode.
                    switch (direction) {
                        case 0:
                            this.state = 1;
                            this.moveMode = 0;
                            this.velX = -this.walkSpeed;
                            this.velY = 0;
                            break;
                        case 2:
                            this.state = 1;
                            this.moveMode = 2;
                            this.velX = this.walkSpeed;
                            this.velY = 0;
                            break;
                        case 1:
                            this.state = 1;

                            if (MapRegion.pathMode == 4)
                                this.velY = (-this.runSpeed);
                            else {
                                this.velY = (-this.walkSpeed);
                            }
                            this.velX = 0;
                            break;
                        case 3:
                            this.state = 1;

                            if (MapRegion.pathMode == 4)
                                this.velY = this.runSpeed;
                            else {
                                this.velY = this.walkSpeed;
                            }
                            this.velX = 0;
                    }
                } else {
                    this.nextSlotOrder = 0;
                }
                // Any key movement cancels automatic play and resets hitCount2. Otherwise
                // hitCount2 counts idle frames unless it is -1.
                if ((velX != 0) || (velY != 0)) {
                    i = 1;
                    this.hitCount2 = 0;

                    setAutoMode(false);
                } else if (this.hitCount2 != -1) {
                    this.hitCount2 += 1;
                }
            }

            if (i != 0) {
                this.partner = null;
            }

            // Action 6 is consumed only when there is a target, and it opens the NPC panel's page
            // 2 off valid-id maps.
            if (MainCanvas.isActionHeld(6)) {
                if (GameScene.targetNpc != null) {
                    MainCanvas.clearAction(6);
                    if (!MainCanvas.worldMap.isValidId()) {
                        GameScene.npcPanel.setPage(2);
                    }
                }
            }

            if (MainCanvas.isActionHeld(8)) {
                MainCanvas.clearAction(8);

                MainCanvas.gameState.shopButton.press();
            }

        }

        // Only the first held of actions 1, 3, 5, 7 and 9 fires, mapping to slots 0 to 4. They are
        // not cleared here, because useSkill resets input itself.
        if (MainCanvas.isActionHeld(1))
            useSkill(0);
        else if (MainCanvas.isActionHeld(3))
            useSkill(1);
        else if (MainCanvas.isActionHeld(5))
            useSkill(2);
        else if (MainCanvas.isActionHeld(7))
            useSkill(3);
        else if (MainCanvas.isActionHeld(9)) {
            useSkill(4);
        }

        if (MainCanvas.isActionHeld(10)) {
            MainCanvas.clearAction(10);

            MainCanvas.gameState.shopButton2.press();
        }

        // Keys 40 and 41, or 12 and 13 on pointer devices, press the skill and chat buttons. Both
        // codes are released so one press does not fire twice.
        if ((MainCanvas.keyDown[40]) || ((MainCanvas.hasPointerEvents) && (MainCanvas.keyDown[12]))) {
            MainCanvas.releaseKeyDown(40);
            MainCanvas.releaseKeyDown(12);

            MainCanvas.gameState.skillButton.press();
        }

        if ((MainCanvas.keyDown[41]) || ((MainCanvas.hasPointerEvents) && (MainCanvas.keyDown[13]))) {
            MainCanvas.releaseKeyDown(41);
            MainCanvas.releaseKeyDown(13);

            MainCanvas.gameState.chatButton.press();
        }

        if (MainCanvas.isActionHeld(4)) {
            MainCanvas.clearAction(4);

            if (MainCanvas.hasPointerEvents)
                GameHud.handleButton();
            else {
                handleInput2Button((byte) 4);
            }
        }

        // With the touch UI, at most one of actions 11 to 14 and 16 is handled per frame, since
        // each returns after opening its menu page.
        if (MainCanvas.canShowTouchUi()) {
            if (MainCanvas.isActionHeld(11)) {
                MainCanvas.clearAction(11);

                handleInput2Button((byte)11); return;
            }

            if (MainCanvas.isActionHeld(12)) {
                MainCanvas.clearAction(12);

                handleInput2Button((byte)12); return;
            }

            if (MainCanvas.isActionHeld(13)) {
                MainCanvas.clearAction(13);

                handleInput2Button((byte)13); return;
            }

            if (MainCanvas.isActionHeld(14)) {
                MainCanvas.clearAction(14);

                handleInput2Button((byte)14); return;
            }

            if (MainCanvas.isActionHeld(16)) {
                MainCanvas.clearAction(16);

                handleInput2Button((byte)16); return;
            }

            if (MainCanvas.isActionHeld(15)) {
                MainCanvas.clearAction(15);

                MainCanvas.gameState.menuButton.press();
            }
        }
    }

    /**
     * Sends a notice, opens the menu bar from the game screen and drops the path. If the menu bar
     * became current, the pressed button picks menuMode: 11 gives 0, 12 gives 4, 13 gives 2, 14
     * gives 3, 16 gives 1, and 4 gives 5 only when the bar has six items.
     */
    private void handleInput2Button(byte paramByte)
    {
        CommandSender.getInstance().sendOneByteAlt();

        MainCanvas.mainMenu.setActiveTab((byte)0);
        MainCanvas.menuBar.activateFrom(MainCanvas.gameState);
        resetPath();
        MainCanvas.resetInput();

        if (MainCanvas.currentScreen == MainCanvas.menuBar) {
            if (paramByte == 11)
                MainCanvas.menuBar.menuMode = 0;
            else if (paramByte == 12)
                MainCanvas.menuBar.menuMode = 4;
            else if (paramByte == 13)
                MainCanvas.menuBar.menuMode = 2;
            else if (paramByte == 14)
                MainCanvas.menuBar.menuMode = 3;
            else if (paramByte == 16)
                MainCanvas.menuBar.menuMode = 1;
            else if ((paramByte == 4) && (MainCanvas.menuBar.menuItems.size() == 6)) {
                MainCanvas.menuBar.menuMode = 5;
            }

            MainCanvas.menuBar.refresh();
            MainCanvas.menuBar.menuPanel.reset();
        }
    }

    /**
     * Entity index where the last target search settled. The next scan starts there, so equal
     * candidates are taken in turn.
     */
    private int targetCursor = 0;

    /**
     * Drops the current target if it is a type-1 actor that is dead or launched, or is more than
     * sightRange+29999 away. With no target and not in state 2 or 4, it scans entities within
     * sightRange and picks one.
     */
    public final void chooseTarget(boolean flag)
    {
        if (AutoRoute.enabled) {
            return;
        }
        if ((GameScene.targetNpc != null) && ((GameScene.targetNpc.actorType == 1) && (GameScene.targetNpc.state == 4 || GameScene.targetNpc.launchDone) || (Actor.distanceBetween(GameScene.targetNpc.posX, GameScene.targetNpc.posY, posX, posY) > sightRange + 29999)))
        {
            GameScene.targetNpc = null;
            MainCanvas.gameState.activeTooltip = null;

            if (GameHud.needsRefresh) {
                GameHud.needsRefresh = false;
            }

        }

        if ((state == 2) || (state == 4)) {
            return;
        }
        if (GameScene.targetNpc == null) {
            // The scan starts at targetCursor and wraps around. For example, with 5 entities and
            // cursor 3 the order is 3, 4, 0, 1, 2.
            int i = GameScene.entities.size();

            if (targetCursor > i - 1) {
                targetCursor = (i - 1);
            }

            int j = 1000;
            int k = -1;
            int cursor = targetCursor;

            Actor actor = null;
            for (int i1 = 0; i1 < i; i1++) {
                Actor actor2 = (Actor) GameScene.entities.get((i1 + targetCursor) % i);

                int n = Actor.distanceBetween(actor2.posX, actor2.posY, posX, posY);

                if (n <= sightRange) {
                    int i2 = -1;
                    // Target class: type 0 ranks 0, type 1 ranks 1, types 3 and 4 rank 2, and type
                    // 2 ranks 3. When flag is true, type 2 is skipped.
                    switch (actor2.actorType) {
                        case 0:
                            i2 = 0;
                            break;
                        case 2:
                            i2 = 3;
                            break;
                        case 1:
                            i2 = 1;
                            break;
                        case 4:
                        case 3:
                            i2 = 2;
                            break;
                    }

                    if ((i2 >= k) && (!isBlocked(actor2)) && ((actor2.actorType != 2) || (!flag))) {
                        // Prefer a higher target class, then the closer target
                        if ((n < j) || (i2 > k)) {
                            actor = actor2;
                            j = n;
                            cursor = (i1 + targetCursor) % i;
                            k = i2;
                        }

                    }
                }

            }

            targetCursor = cursor;

            if (actor != null) {
                GameScene.targetNpc = actor;

                if (!MainCanvas.hasPointerEvents) {
                    MainCanvas.gameState.activeTooltip = GameScene.targetNpc.getOwnerInfo();
                }
            }
        }
    }

    /**
     * An actor is targetable only if it is not the local player, not the current target and not
     * type 10, is not untargetable, and is either a type-0 actor or alive and not launched.
     * Counting the current target as blocked lets cycling move past it.
     */
    private static boolean isBlocked(Actor actor)
    {
        if ((actor != GameScene.localPlayer) && (((actor.state != 4) && (!actor.launchDone)) || (actor.actorType == 0)) && (!actor.untargetable) && ((GameScene.targetNpc == null) || (actor != GameScene.targetNpc)) && (actor.actorType != 10)) {
            return false;
        }
        return true;
    }

    /**
     * Cycles the target by hand and stops automatic play. The scan starts after the current
     * target's index and wraps to the start. With iconId 0, type-0 actors are looked for first and
     * excluded from the later passes.
     */
    public final void selectNextTarget() {
        setAutoMode(false);

        if (state == 2) {
            return;
        }

        int i = -1;

        if (GameScene.targetNpc != null) {
            for (int j = 0; j < GameScene.entities.size(); j++) {
                Actor actor = (Actor) GameScene.entities.get(j);
                if (actor == GameScene.targetNpc) {
                    i = j;
                    break;
                }

            }

        }

        if (iconId == 0) {
            if (i >= 0) {
                for (int j = i; j < GameScene.entities.size(); j++) {
                    Actor actor = (Actor) GameScene.entities.get(j);

                    if (actor.actorType == 0) {
                        if ((!isBlocked(actor)) && (Actor.distanceBetween(actor.posX, actor.posY, posX, posY) < sightRange)) {
                            GameScene.targetNpc = actor;

                            if (!MainCanvas.hasPointerEvents) {
                                MainCanvas.gameState.activeTooltip = GameScene.targetNpc.getOwnerInfo();
                            }
                            return;
                        }
                    }
                }
            } else {
                // Without a current target, the index is set to the list size, so the forward pass
                // finds nothing and the wrap pass covers every entity.
                i = GameScene.entities.size();
            }

        }

        if (i >= 0) {
            for (int j = i; j < GameScene.entities.size(); j++) {
                Actor actor = (Actor) GameScene.entities.get(j);

                if ((!isBlocked(actor)) && ((iconId != 0) || (actor.actorType != 0))) {
                    if (Actor.distanceBetween(actor.posX, actor.posY, posX, posY) < sightRange) {
                        GameScene.targetNpc = actor;

                        if (!MainCanvas.hasPointerEvents) {
                            MainCanvas.gameState.activeTooltip = GameScene.targetNpc.getOwnerInfo();
                        }
                        return;
                    }
                }
            }
        } else {
            i = GameScene.entities.size();
        }

        for (int j = 0; j < i; j++) {
            Actor actor = (Actor) GameScene.entities.get(j);

            if ((!isBlocked(actor)) && ((iconId != 0) || (actor.actorType != 0))) {
                if (Actor.distanceBetween(actor.posX, actor.posY, posX, posY) < sightRange) {
                    GameScene.targetNpc = actor;

                    if (!MainCanvas.hasPointerEvents) {
                        MainCanvas.gameState.activeTooltip = GameScene.targetNpc.getOwnerInfo();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Targets the nearest living, not removed actor of type 1 within 1.5 times sightRange. For
     * example, a sightRange of 200 gives 300. If none is found the old target stays and idleCount
     * grows.
     */
    private void findNearestTarget()
    {
        int i = sightRange * 3 / 2;
        Actor actor = null;

        for (int j = 0; j < GameScene.entities.size(); j++) {
            Actor actor2 = (Actor) GameScene.entities.get(j);
            if ((actor2 != null) && (actor2.state != 4) && (!actor2.removed) && (actor2.actorType != 10) && (actor2.actorType == 1)) {
                int k = Actor.distanceBetween(posX, posY, actor2.posX, actor2.posY);

                if (k < i) {
                    i = k;
                    actor = actor2;
                }
            }
        }

        if (actor != null) {
            GameScene.targetNpc = actor;
            idleCount = 0;
        } else {
            idleCount += 1;
        }
    }

    /**
     * While paused, the slot number is queued in a Mover's targetX (only the last four are kept)
     * and sent to the server. Otherwise the slot's item is used, its skill is cast if ready and
     * allowed, or else the target is attacked with the slot index.
     */
    public final void useSkill(int i)
    {
        MainCanvas.resetInput();

        if (paused) {
            Mover localMover = new Mover();

            localMover.targetX = i;

            skillQueue.add(localMover);

            if (skillQueue.size() > 4) {
                skillQueue.removeAt(0);
            }

            CommandSender.getInstance().sendByteSix((byte)i);
            return;
        }

        if ((state == 2) || (state == 4) || (baseLevel <= 0)) {
            return;
        }

        ActorSlot localActorSlot = skillSlots[activeSet][i];

        if (localActorSlot.actor != null) {
            localActorSlot.actor.update();
        }
        else if ((localActorSlot.npc != null) && (localActorSlot.npc.ready) && (!MainCanvas.worldMap.isValidId()) && (canCast(localActorSlot)))
        {
            castSkill(localActorSlot);
        } else {
            if (GameScene.targetNpc != null) {
                GameScene.targetNpc.onAttack(i);
            }
        }
    }

    public final void useQuickSlot(int i)
    {
        MainCanvas.resetInput();

        if ((state == 2) || (state == 4) || (baseLevel <= 0)) {
            return;
        }

        ActorSlot localActorSlot = quickSlots[i];

        if (localActorSlot == null) {
            return;
        }

        if ((localActorSlot.npc != null) && (!MainCanvas.worldMap.isValidId()) &&
                (canCast(localActorSlot))) {
            castSkill(localActorSlot);
        }
    }

    /**
     * Only usageType 2 items pass. Target modes 1 and 2 always pass, and mode 3 needs a hostile
     * current target.
     */
    private boolean canCast(ActorSlot localActorSlot)
    {
        Item3 localItem3 = Item3.findById(localActorSlot.npc.itemId);

        if (localItem3.usageType == 2) {
            if ((localItem3.targetMode == 1) || (localItem3.targetMode == 2)) {
                return true;
            }
            if (localItem3.targetMode == 3) {
                return isHostile(GameScene.targetNpc);
            }
        }

        return false;
    }

    /**
     * Tries slots in the order 2, 0, 1, 3, 4, 5 and casts the first skill whose buff timer has
     * expired and whose boosted cost fits lastLevel. At most one cast happens per call.
     */
    public final void autoCast()
    {
        if ((state == 4) || (baseLevel <= 0)) {
            return;
        }

        for (int i = 0; i < skillSlots[0].length; i++) {
            int j = i;
            if (i == 0)
                j = 2;
            else if (i <= 2)
                j = i - 1;
            ActorSlot slot;
            if ((slot = skillSlots[activeSet][j]).npc != null) {
                Item3 localItem3 = Item3.findById(slot.npc.itemId);
                BuffIcon localBuff = BuffIcon.getOrCreate(localItem3.buffType);

                if (localBuff.isExpired()) {
                    int i2 = applyBonus(localItem3.costValue);

                    if (lastLevel >= i2) {
                        castSkill(slot);
                        return;
                    }
                }
            }
        }
    }

    private boolean tryStartQuest(Item3 localItem3)
    {
        if (localItem3 == null)
        {
            return false;
        }
        // Automatic play is switched on before any check, so it stays on even when the cast is
        // refused below.
        ItemIdTable.remapIds(localItem3);

        setAutoMode(true);

        BuffIcon localBuffIcon = BuffIcon.getOrCreate(localItem3.buffType);

        if (!localBuffIcon.isExpired()) {
            return false;
        }
        // A map-mode mismatch only shows a banner. The cast still goes on.
        if (((MapRegion.pathMode == 4) && (localItem3.usageType == 1)) || ((MapRegion.pathMode != 4) && (localItem3.usageType == 4)))
        {
            GameHud.setBannerText(GameText.seaOnlySkillMessage, Fonts.bannerFont);
        }

        int i = applyBonus(localItem3.costValue);

        if (lastLevel < i) {
            GameHud.setBannerText(GameText.insufficientEnergyMessage, Fonts.bannerFont);
            return false;
        }

        Hero2 actor = this;
        boolean bool1 = false;

        // Refused while an animation of kind 1 or 5, or a layer-1 particle, is active on the
        // player.
        for (int j = 0; j < actor.skills.size(); j++) {
            AnimationEvent localActorEvent = (AnimationEvent)actor.skills.get(j);

            if ((localActorEvent.kind == 1) || (localActorEvent.kind == 5)) {
                bool1 = true;
                break;
            }
        }
        if (!bool1) {
            for (int j = 0; j < actor.particles.size(); j++) {
                SkillEffect localSkillEffect = (SkillEffect)actor.particles.get(j);

                if ((localSkillEffect != null) && (localSkillEffect.layer == 1)) {
                    bool1 = true;
                    break;
                }
            }
        }
        if (bool1) {
            return false;
        }

        new ObjectList();

        Item3 localItem32 = localItem3;
        actor = this;
        ObjectList localObjectList2 = new ObjectList();

        // Non-self skills need a target. It is listed first, followed by same-type, visible,
        // hostile actors within 240 of it, until maxTargets entries are listed.
        if (localItem32.usageType != 2) {
            if (GameScene.targetNpc == null) {
                return false;
            }
            localObjectList2.add(new FrameData(GameScene.targetNpc.playerId, GameScene.targetNpc.actorType));
            byte k = GameScene.targetNpc.actorType;

            for (int i1 = 0; (i1 < GameScene.entities.size()) && (localObjectList2.size() < localItem32.maxTargets); i1++) {
                Actor localActor = (Actor)GameScene.entities.get(i1);

                if ((localActor.actorType == k) && (localActor != GameScene.targetNpc) && (AutoRoute.isAllyVisible(localActor)) && (actor.isHostile(localActor)) && (Actor.distanceBetween(GameScene.targetNpc.posX, GameScene.targetNpc.posY, localActor.posX, localActor.posY) <= 240))
                {
                    localObjectList2.add(new FrameData(localActor.playerId, k));
                }
            }
        }

        // Self skills list the player for target modes 1 and 2. They also list the target for mode
        // 3, or for mode 2 when the target is a type-0 actor.
        if (localItem32.usageType == 2) {
            if ((localItem32.targetMode == 1) || (localItem32.targetMode == 2) || (localItem32.targetMode == 2)) {
                localObjectList2.add(new FrameData(actor.playerId, actor.actorType));

            }

            if ((GameScene.targetNpc != null) && (((localItem32.targetMode == 2) && (GameScene.targetNpc.actorType == 0)) || (localItem32.targetMode == 3)))
            {
                localObjectList2.add(new FrameData(GameScene.targetNpc.playerId, GameScene.targetNpc.actorType));
            }

        }

        ObjectList localObjectList = localObjectList2;

        // In pathMode 3, each listed actor's offset is set from a tenth of its levelTarget and its
        // remaining baseLevel beyond that.
        if (MapRegion.pathMode == 3)
            for (int m = 0; m < localObjectList.size(); m++) {
                FrameData localFrameData = (FrameData)localObjectList.get(m);
                Actor localActor = Actor.findById((int) localFrameData.width, localFrameData.kind);

                if (localActor != null)
                    localFrameData.setOffset(localActor.levelTarget / 10, localActor.baseLevel - localActor.levelTarget / 10, 0);
            }
        Item3 localItem33 = localItem3;
        Action localActionEvent = localItem33 == null ? null : new Action(localItem33.itemCode, localItem33.frameId);

        if (localActionEvent != null) {
            if (localItem33.usageType == 2) {
                localActionEvent.setAnimation((byte)1, (short)46, (short)0);
            }
            // The Action copies timing, buff, cost, damage and effect from the item. Its displayed
            // price is price2 plus 100.
            localActionEvent.displayPrice = (localItem33.price2 + 100);

            localActionEvent.castTime = localItem33.castTime;
            localActionEvent.buffType = localItem33.buffType;

            localActionEvent.costValue = localItem33.costValue;
            localActionEvent.damage = localItem33.damage;
            localActionEvent.effectId = localItem33.effectId;
        }

        if ((localActionEvent == null) || (localObjectList.size() == 0))
        {
            return false;
        }
        if ((localItem3.usageType == 1) || (localItem3.usageType == 4)) {
            lastTarget = GameScene.targetNpc;
        }

        // The WalkTask takes the first step at once. Under effect 8 it is marked finished
        // immediately.
        partner = new WalkTask(this, localObjectList, localActionEvent);
        partner.step();

        if (hasEffect((short) 8)) {
            partner.finished = true;
        }
        return true;
    }

    /**
     * Adds bonusPercent in tenths of a percent, truncated. For example, 50 with 200 gives 50 + 10
     * = 60, while 7 with 100 stays 7.
     */
    public static int applyBonus(int n)
    {
        return n + n * bonusPercent / 1000;
    }

    public final void useSlot(int paramInt) {
        castSkill(skillSlots[activeSet][paramInt]);
    }

    /**
     * Empty slots are ignored, and whether the cast started is not reported.
     */
    private void castSkill(ActorSlot localActorSlot) {
        if (localActorSlot.npc == null) {
            return;
        }

        tryStartQuest(Item3.findById(localActorSlot.npc.itemId));
    }

    /**
     * Sets soft keys and the tooltip for the current mode. cameraMode 0 acts only while the game
     * screen is current: defaults in pathMode 3, skill and chat keys while alive, and a back
     * button when dead outside pathModes 1, 2, 10 and 11. cameraMode 1 shows the menu keys with no
     * tooltip.
     */
    private void syncCamera()
    {
        if (GameScene.cameraMode == 0) {
            if (MainCanvas.currentScreen != MainCanvas.gameState) {
                return;
            }

            if (MapRegion.pathMode == 3) {
                if ((MainCanvas.gameState.activeLeft != MainCanvas.gameState.defaultLeft) ||
                        (MainCanvas.gameState.activeRight != MainCanvas.gameState.defaultRight))
                {
                    MainCanvas.gameState.activeLeft = MainCanvas.gameState.defaultLeft;
                    MainCanvas.gameState.activeRight = MainCanvas.gameState.defaultRight;

                    cursorTarget = null;
                }
            }
            else if (state != 4)
            {
                if (!MainCanvas.hasPointerEvents) {
                    if (MainCanvas.gameState.activeLeft != MainCanvas.gameState.skillButton) {
                        MainCanvas.gameState.activeLeft = MainCanvas.gameState.skillButton;
                    }
                    if (MainCanvas.gameState.activeRight != MainCanvas.gameState.chatButton) {
                        MainCanvas.gameState.activeRight = MainCanvas.gameState.chatButton;
                    }
                }
                else if ((MainCanvas.gameState.activeTooltip == MainCanvas.gameState.backButtonDefault) || (MainCanvas.gameState.activeTooltip == MainCanvas.gameState.closeButton))
                {
                    MainCanvas.gameState.activeTooltip = null;
                }
            }
            else
            {
                boolean bool = (MapRegion.pathMode != 1) && (MapRegion.pathMode != 2) && (MapRegion.pathMode != 10) && (MapRegion.pathMode != 11);

                if (bool) {
                    if (!MainCanvas.hasPointerEvents) {
                        if (MainCanvas.gameState.activeLeft != MainCanvas.gameState.backButtonDefault) {
                            MainCanvas.gameState.activeLeft = MainCanvas.gameState.backButtonDefault;
                        }
                    }
                    else if (MainCanvas.gameState.activeTooltip != MainCanvas.gameState.backButtonDefault) {
                        MainCanvas.gameState.activeTooltip = MainCanvas.gameState.backButtonDefault;
                        MainCanvas.gameState.backButtonDefault = SpriteBank.positionOption(MainCanvas.gameState.backButtonDefault, 0);
                    }

                }

            }

        }
        else if (GameScene.cameraMode == 1) {
            if (MainCanvas.gameState.activeLeft != MainCanvas.gameState.menuLeft) {
                MainCanvas.gameState.activeLeft = MainCanvas.gameState.menuLeft;
            }
            if (MainCanvas.gameState.activeRight != MainCanvas.gameState.menuRight) {
                MainCanvas.gameState.activeRight = MainCanvas.gameState.menuRight;
            }
            if (MainCanvas.gameState.activeTooltip != null)
                MainCanvas.gameState.activeTooltip = null;
        }
    }

    /**
     * Rules are checked in order and the first match decides. Dead, invalid or null actors,
     * valid-id maps and type 2 are never hostile. Type 1 is hostile unless it is in a safe zone
     * with the same iconId. Team, karma and then iconId rules follow.
     */
    public final boolean isHostile(Actor actor)
    {
        if ((actor != null) && (!actor.isInvalid()) && (actor.state != 4)) {
            if (MainCanvas.worldMap.isValidId()) {
                return false;
            }
            if (actor.actorType == 1) {
                if ((actor.inSafeZone()) && (iconId == actor.iconId)) {
                    return false;
                }
                return true;
            }
            if (actor.actorType == 2) {
                return false;
            }
            if (team != -1) {
                if ((actor.team == team) && (actor.ownerId == playerId)) {
                    return false;
                }
                if (((team == 0) || (team == 1)) && (actor.team == 2)) {
                    return true;
                }
                if ((team == 2) && (actor.team != -1)) {
                    return true;
                }
            }
            if (actor.karma < 0) {
                return false;
            }
            if (iconId == 0) {
                return true;
            }
            if (actor.iconId == 0) {
                return true;
            }
            if (actor.iconId == 1) {
                return true;
            }
            if ((iconId == 2) && (actor.iconId >= 0)) {
                return true;
            }
            if (iconId == 3) {
                Actor other = actor;
                // Members of the same clan are not attacked
                if ((clan == null ? 0 : other.clan == null ? 0 : clan.clanId != other.clan.clanId ? 0 : 1) == 0 && (actor.iconId >= 0)) {
                    return true;
                }
            }
            if ((iconId >= 4) && (actor.iconId >= 0) && (actor.iconId != iconId) && (actor.status != 2) && (actor.status != 3)) {
                return true;
            }
            // Reached only when the other actor's iconId is negative or 2 and above, because
            // iconIds 0 and 1 already returned true above.
            if (iconId == 1) {
                for (int i = 0; i < allies.length; i++) {
                    if (actor.playerId == allies[i]) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Nothing is drawn in cameraMode 1. When dead, the body is drawn raised by launchArc until
     * launchDone, then an animated marker whose frame changes every 5 ticks (animCounter/5 modulo
     * offsetX).
     */
    public final void draw(Painter paramGraphics)
    {
        if (GameScene.cameraMode == 1) {
            return;
        }
        if (state == 4) {
            if (!launchDone) {
                paramGraphics.drawImage(Actor.shadowImage, launchX + 1, launchY, 3);
                drawCharacter(paramGraphics, launchX, launchY - launchArc);
            } else {
                if (MapRegion.pathMode != 4) {
                    drawAt(paramGraphics, posX);
                }

                paramGraphics.drawImageRegion(SpriteBank.cachedFontR.frameIds, 0, (animCounter / 5 % SpriteBank.cachedFontR.offsetX) * SpriteBank.cachedFontR.kind, SpriteBank.cachedFontR.width, SpriteBank.cachedFontR.kind - 2 + bounce / 10, 0, posX - 4, posY - jumpVelocity, 36);
            }
        }
        else {
            drawFull(paramGraphics, 0);
        }

        if ((!paused) && (GameScene.showPathMarkers != 1)) {
            drawNameTag(paramGraphics, (byte) 0, 0);
        }

        if (GameScene.showCoords) {
            Fonts.debugFont.drawText(paramGraphics, new StringBuffer().append(posX).append(" - ").append(posY).toString(), posX, posY + 5, 2);
        }
    }

    /**
     * Layers are drawn back to front: shadow, vehicle back, vehicle middle or body, base, aura,
     * followers, character, vehicle front, then overlay and status.
     */
    public final void render(Painter paramGraphics)
    {
        drawShadow(paramGraphics);
        int drawY = posY - jumpVelocity;
        if (vehicle != null) {
            vehicle.drawBack(paramGraphics);
            if (jumpVelocity == 0) {
                drawY = posY - bounce / 10;
            }
            vehicle.drawMiddle(paramGraphics);
        } else if (!invisible) {
            drawAt(paramGraphics, posX - drawOffsetX);
        }
        if (!invisible) {
            drawBase(paramGraphics, posX - drawOffsetX, drawY);
            drawAura(paramGraphics);
            // Every other entity is drawn as a follower, copying this actor's facing. X offsets
            // shrink by 7 per follower. For example, with three entities and self at index 0,
            // index 2 is drawn at +21 and index 1 at +14.
            int slot = GameScene.entities.size();
            for (int i = GameScene.entities.size() - 1; i >= 0; i--) {
                Actor follower;
                if ((follower = (Actor) GameScene.entities.get(i)) != this) {
                    follower.direction = direction;
                    follower.drawFollower(paramGraphics, posX - drawOffsetX + slot * 7, drawY);
                    slot--;
                }
            }
            drawCharacter(paramGraphics, posX - drawOffsetX, drawY);
        }
        if (vehicle != null) {
            vehicle.drawFront(paramGraphics);
        }
        if (!invisible) {
            drawOverlay(paramGraphics, posX - drawOffsetX, drawY);
            drawStatus(paramGraphics);
        }
    }

    /**
     * An Action takes precedence over an Item. The change is saved except in pathMode 4.
     */
    public static void setSlot(int paramByte1, Action paramByte3, Item paramInt1) {
        if (paramByte3 != null) {
            skillSlots[activeSet][paramByte1].setNpc(paramByte3, paramByte3.duration);
        } else if (paramInt1 != null) {
            skillSlots[activeSet][paramByte1].setActor(paramInt1);
        }

        if (MapRegion.pathMode != 4) {
            SaveManager.save();
        }
    }

    /**
     * Pointer devices only. All six slots are cleared, then filled in list order from shop items
     * with a slot index and usageType 2. Filling stops at six.
     */
    public static void refreshQuickSlots() {
        if (!MainCanvas.hasPointerEvents) {
            return;
        }
        if (shopItems == null) {
            return;
        }
        if (quickSlots == null) {
            quickSlots = new ActorSlot[6];
        }

        for (int i = 0; i < quickSlots.length; i++) {
            quickSlots[i] = null;
        }

        int j = 0;

        for (int i = 0; i < shopItems.size(); i++) {
            Item3 localObject = (Item3)shopItems.get(i);

            if ((localObject.slotIndex >= 0) && (localObject.usageType == 2)) {
                Action localObject2 = new Action(localObject.itemCode, localObject.frameId);
                quickSlots[j] = new ActorSlot();
                localObject2.buffType = localObject.buffType;
                quickSlots[j].setNpc(localObject2, localObject.slotTime);
                j++;
            }

            if (j == 6)
                return;
        }
    }

    /**
     * Unless non is set, the duration grows by half under effect 8 and is then cut by bonusPenalty
     * tenths of a percent. It is raised to at least 500 and stored plus 10. For example, 2000
     * becomes 3000, then 2700 with penalty 100, stored as 2710.
     */
    public static void addBuff(int value, int tickElapsed, boolean non, byte buffType)
    {
        BuffIcon buff = BuffIcon.getOrCreate(value);
        int duration = tickElapsed;

        if (!non) {
            if (GameScene.localPlayer.hasEffect((short)8)) {
                duration += duration / 2;
            }
            duration -= duration * bonusPenalty / 1000;
        }
        if (duration < 500) {
            duration = 500;
        }
        buff.startTime = MainCanvas.lastFrameMillis;
        buff.remaining = duration + 10;
        buff.maxTime = (duration + 10);
        buff.buffType = buffType;
    }

    public final void loseHp(int value) {
        lastLevel -= applyBonus(value);
    }

    public final void applyAction(Action action, ObjectList targets)
    {
        // Blocks further actions for 70 updateAnimation calls.
        actionCooldown = 70;
        if (GameScene.gameMode == 2) {
            ScreenFx.flash(false);
        }

        // Count kills towards the progress of matching quests
        FrameData frameData;
        // Only the leading run of targets with kind 1 is counted, since the loop stops at the
        // first other kind. Among active quests, a kind-1 quest with a matching open goal wins at
        // once. Otherwise the last matching quest gets one goal step.
        for (int i = 0; i < targets.size() && (frameData = (FrameData) targets.get(i)).kind == 1; i++) {
            if (frameData.value <= 0) {
                try {
                    Monster monster;
                    if ((monster = (Monster) Actor.findById(frameData.width, (byte) 1)) != null) {
                        MenuOption quest = null;
                        boolean found = false;
                        for (int j = 0; j < questList.size() && !found; j++) {
                            MenuOption candidate;
                            if ((candidate = (MenuOption) questList.get(j)).state == 1) {
                                for (int k = 0; k < candidate.goals.size(); k++) {
                                    QuestGoal goal;
                                    if ((goal = (QuestGoal) candidate.goals.get(k)).type == 1
                                            && goal.targetId == monster.monsterId && goal.progress < goal.required) {
                                        quest = candidate;
                                        if (candidate.kind == 1) {
                                            found = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (quest != null) {
                            for (int j = 0; j < quest.goals.size(); j++) {
                                QuestGoal goal;
                                if ((goal = (QuestGoal) quest.goals.get(j)).type == 1 && goal.targetId == monster.monsterId
                                        && goal.progress < goal.required) {
                                    goal.progress++;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        boolean notify = true;
        int i = 0;
        // The first unresolved event of the same code from the local player with no target index
        // takes the targets. In that case the dispatcher is told not to notify.
        while (i < GameScene.events.size()) {
            ActorEvent event;
            if ((event = (ActorEvent) GameScene.events.get(i)).phase != 0 || event.consumed || event.cancelled
                    || event.kind != action.code || event.targetIndex != -1 || event.source == null
                    || event.source != GameScene.localPlayer) {
                i++;
                continue;
            }
            event.setTargets(targets);
            event.pending = false;
            event.consumed = true;
            notify = false;
            break;
        }
        ActionDispatcher.dispatch(targets, this, notify);
    }

    public final void addEffect(Effect paramd)
    {
        // Every existing effect with the same id is removed (i-- rechecks the shifted slot), and
        // HUD items of type 9 with that code are flagged selected. The new effect is then added
        // with a HUD item and an unscaled timer.
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect)effects.get(i)).effectId == paramd.effectId) {
                effects.removeAt(i);

                short s = paramd.effectId;

                for (int j = 0; j < GameHud.shopItems.size(); j++) {
                    Item localObject = (Item)GameHud.shopItems.get(j);

                    if ((localObject.type == 9) && (localObject.code == s)) {
                        localObject.selected = true;
                    }
                }

                i--;
            }
        }

        paramd.setOffset(this);
        effects.add(paramd);

        Item localObject = new SkillItem(paramd.particleKind, paramd.effectId, 1000);

        GameHud.addShopItem(localObject);

        addBuff(localObject.weight, paramd.duration, true, (byte)0);
    }

    /**
     * State of the auto-login machine run from onUpdate, and its frame counter, which fires every
     * 200 frames in state 5.
     */
    public static byte aiState;
    private static int aiCounter;

    /**
     * lastSeenDelta is the per-frame step of the lastSeenTime run-down, and 0 means no step has
     * been chosen yet.
     */
    private static long lastSeenDelta;

    public static long lastSeenTime;

    private static int homeDistance;

    /**
     * Frames spent fleeing. Fleeing is cancelled after 200 so the player does not flee forever.
     */
    private int fleeTicks = 0;

    /**
     * One automatic combat step. It is throttled to once per 500 ms, skipped while a task runs,
     * and first decides whether to flee home.
     */
    public final void autoAttack(boolean paramBoolean) {
        if (AutoRoute.enabled) {
            return;
        }

        boolean bool = false;
        int i = MainCanvas.frameCounter;
        if ((bool) || (MainCanvas.lastFrameMillis - lastUseTime <= 500L) ||
                (partner != null))
        {
            return;
        }

        if (fleeing) {
            // Fleeing ends within two tiles of home. While idle it paths home, and paths longer
            // than 80 nodes are discarded.
            if (Actor.distanceBetween(posX, posY, homeX, homeY) <= (MapRegion.tileSize << 1))
            {
                fleeing = false;
            }

            if ((pathNodes == null) && (state == 0)) {
                GameScene.localPlayer.targetX = GameScene.localPlayer.posX;
                GameScene.localPlayer.targetY = GameScene.localPlayer.posY;
                pathNodes = MainCanvas.worldMap.findPath(homeX / MapRegion.tileSize, homeY / MapRegion.tileSize, posX / MapRegion.tileSize, posY / MapRegion.tileSize, 80, this);
                if ((pathNodes != null) && (pathNodes.length > 80))
                {
                    pathNodes = null;
                }

            }

        }
        else if ((lastTarget == null) || (GameScene.targetNpc == null) || (lastTarget != GameScene.targetNpc))
        {
            // Distance tiers from home, with fleeDistance as D: beyond D+250 always flee. Between
            // D+150 and D+250, flee unless the target is at or below a tenth of its levelTarget.
            // Between D and D+150, the bar is 95 percent. For example, with D 250 and the target
            // at 50 of 100, flee at 450 but stay at 350.
            homeDistance = Actor.distanceBetween(posX, posY, homeX, homeY);
            if (homeDistance <= fleeDistance + 250) {
                if ((homeDistance > fleeDistance + 150) && ((GameScene.targetNpc == null) || (GameScene.targetNpc.baseLevel > GameScene.targetNpc.levelTarget / 10) || (GameScene.targetNpc.flagE == 0)))
                {
                    fleeing = true;
                } else if ((homeDistance > fleeDistance) && ((GameScene.targetNpc == null) || (GameScene.targetNpc.baseLevel > GameScene.targetNpc.levelTarget - GameScene.targetNpc.levelTarget / 20) || (GameScene.targetNpc.flagE == 0)))
                {
                    fleeing = true;
                }
            } else {
                fleeing = true;
            }
        }

        if (fleeing) {
            fleeTicks += 1;
            if (fleeTicks > 200) {
                fleeing = false;
            }
            return;
        }
        fleeTicks = 0;

        Actor target;
        // A type-0 target is kept only while hostile, and losing hostility turns automatic play
        // off. Otherwise a living type-1 target is needed and re-found if missing, and action 24
        // is sent toward a newly found one.
        if (((target = GameScene.targetNpc) != null) && (target.actorType == 0)
                && ((lastTarget == null) || (lastTarget.actorType == 0)))
        {
            if (!isHostile(target)) {
                autoMode = 0;
                return;
            }
        } else {
            if ((target == null) || (target.isInvalid()) || (target.actorType != 1) || (target.launchDone) || (target.baseLevel <= 0))
            {
                findNearestTarget();

                if (GameScene.targetNpc != null) {
                    if (GameScene.targetNpc.actorType != 1) {
                        return;
                    }

                    GameScene.performAction((short)24, 0, GameScene.targetNpc.posX, GameScene.targetNpc.posY, GameScene.targetNpc.playerId, GameScene.targetNpc.actorType, (byte)0, null);
                    GameHud.needsRefresh = true;
                }
            }

            if ((GameScene.targetNpc == null) || (GameScene.targetNpc.actorType != 1)) {
                return;
            }

        }

        int j = skillSlots[0].length;

        // Normal mode tries every slot round-robin from nextSlotIndex and resumes after the one
        // used. Rotating mode tries only one slot and takes the next index from
        // DataStore.rotateIndex. A slot qualifies with an expired timer, an item that is not
        // self-use, and an affordable boosted cost.
        for (int info = 0; info < j; info++) {
            int k = (info + nextSlotIndex) % j;

            if (paramBoolean) {
                k = nextSlotIndex % j;
                nextSlotIndex = DataStore.rotateIndex();
            }
            ActorSlot localActorSlot;
            Item3 localItem3;
            if (((localActorSlot = skillSlots[activeSet][k]).npc != null) && (BuffIcon.getOrCreate(localActorSlot.npc.buffType).isExpired())
                    && ((localItem3 = Item3.findById(localActorSlot.npc.itemId)) != null) && (localItem3.usageType != 2)
                    && (applyBonus(localItem3.costValue) <= lastLevel))
            {
                GameScene.targetNpc.onAttack(k);

                lastUseTime = MainCanvas.lastFrameMillis;

                if (!paramBoolean) {
                    nextSlotIndex = (k + 1);
                }
                return;
            }
            if (paramBoolean) {
                return;
            }
        }
    }

    /**
     * Removes one second per call once more than 1000 ms have passed. safeStart moves by exactly
     * 1000, so a long gap drains over several calls.
     */
    public final void expireSafety()
    {
        if (safeTimer > 0) {
            int i = (int)(MainCanvas.lastFrameMillis - safeStart);
            if (i > 1000) {
                safeTimer -= 1;
                safeStart += 1000L;
            }
        }
    }

    /**
     * Finishes the running task, then sends an Action with code -1 aimed at the player, carrying
     * the current baseLevel as offset.
     */
    public final void sendAction(byte castTime, short animId, short damage)
    {
        if (partner != null) {
            partner.finish();
        }

        ObjectList localObjectList = new ObjectList();
        FrameData framedata = new FrameData(playerId, actorType);
        framedata.setOffset(0, baseLevel, 0);
        localObjectList.add(framedata);

        Action localActionEvent = new Action((short) -1, animId);
        localActionEvent.setAnimation(castTime, animId, damage);
        chooseTargetAction(localActionEvent, localObjectList);
    }

    public final void updateAnimation()
    {
      if (actionCooldown > 0) {
        actionCooldown -= 1;
      }
      // Wraps the frame index into animFrames. While paused, the first frame is always shown.
      if (animCounter > animFrames.length - 1) {
        animCounter = 0;
      }
      if (paused) {
        animCounter = 0;
      }
      frame = animFrames[animCounter];
    }

    /**
     * bonusExtra is cleared when no buff items remain. bonusPenalty is the sum used by addBuff.
     */
    public static void updateCombo()
    {
      if (buffItems.size() == 0) {
        bonusExtra = 0;
      }
      bonusPenalty = ((short) (bonusExtra + bonusBase));
    }

    /**
     * Sends every type-7 item: container 1 for inventory and 2 for the chest in dropChest.
     */
    public static void dropInventory() {
        for (int i = 0; i < inventory.size(); i++) {
            Item localObject;
            if ((localObject = (Item) inventory.get(i)).type == 7) {
                CommandSender.getInstance().sendByteShortByteInt((byte) 1,
                        localObject.code, localObject.type, localObject.count);
            }
        }
    }

    public static void dropChest() {
        for (int i = 0; i < chest.size(); i++) {
            Item localObject;
            if ((localObject = (Item) chest.get(i)).type == 7) {
                CommandSender.getInstance().sendByteShortByteInt((byte) 2,
                        localObject.code, localObject.type, localObject.count);
            }
        }
    }


    /**
     * Sends type-4 items whose codes fall in 44 to 79 or 362 to 367, using container 1 here and 2
     * in showChestPotions.
     */
    public static void showInventoryPotions() {
        for (int i = 0; i < inventory.size(); i++) {
            Item localObject;
            if ((((localObject = (Item) inventory.get(i)).type == 4)
                    && (((localObject.code >= 44) && (localObject.code <= 79))
                    || ((localObject.code >= 362) && (localObject.code <= 367)))))
                CommandSender.getInstance().sendByteShortByteInt((byte) 1,
                        localObject.code, localObject.type, localObject.count);
        }
    }

    public static void showChestPotions() {
        for (int i = 0; i < chest.size(); i++) {
            Item localObject;
            if ((((localObject = (Item) chest.get(i)).type == 4)
                    && (((localObject.code >= 44) && (localObject.code <= 79))
                    || ((localObject.code >= 362) && (localObject.code <= 367)))))
                CommandSender.getInstance().sendByteShortByteInt((byte) 2,
                        localObject.code, localObject.type, localObject.count);
        }
    }

    /**
     * Home is captured only when the mode actually changes, so repeated enabling does not move the
     * anchor.
     */
    public static void setAutoMode(boolean paramBoolean) {
        if (paramBoolean) {
            if (autoMode != defaultMode) {
                autoMode = defaultMode;
                homeX = GameScene.localPlayer.posX;
                homeY = GameScene.localPlayer.posY;
            }
        } else if (autoMode > 0) {
            autoMode = 0;
        }
    }

    /**
     * Clears the key press order, so keys still held are renumbered after the path reset.
     */
    public final void resetPath()
    {
        slotOrder = new int[]{-1, -1, -1, -1};

        super.resetPath();
    }

    /**
     * Looks for an animation in skills with the given kind.
     */
    private boolean hasEffect(short kind) {
        for (int i = 0; i < skills.size(); i++) {
            if (((AnimationEvent)skills.get(i)).kind == kind) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for kind 1 or 8 animations, or a layer-1 particle. This set differs from
     * tryStartQuest's check, which uses kinds 1 and 5.
     */
    public final boolean hasPendingEffects()
    {
        for (int i = 0; i < skills.size(); i++) {
            AnimationEvent localActorEvent;
            if (((localActorEvent = (AnimationEvent)skills.get(i)).kind == 1) || (localActorEvent.kind == 8))
            {
                return true;
            }
        }

        SkillEffect localObject3;
        for (int i = 0; i < particles.size(); i++) {
            localObject3 = (SkillEffect)particles.get(i);
            if ((localObject3 != null) && (localObject3.layer == 1))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * inCombat 1 paths to 24 left of and 24 below the anchor, then 24 right. inCombat 3 uses 48
     * above instead. Paths that are null or longer than 20 nodes are dropped and the player is
     * placed at the first spot.
     */
    public final void moveToGoal() {
        targetX = posX;
        targetY = posY;
        if (inCombat == 1) {
            int i = anchorX - 24;
            int j = anchorY + 24;
            pathNodes = MainCanvas.worldMap.findPath(i / MapRegion.tileSize, j / MapRegion.tileSize, posX / MapRegion.tileSize, posY / MapRegion.tileSize, 20, this);
            if ((pathNodes == null) || (pathNodes.length > 20)) {
                int k = anchorX + 24;
                int m = anchorY + 24;
                pathNodes = MainCanvas.worldMap.findPath(k / MapRegion.tileSize, m / MapRegion.tileSize, posX / MapRegion.tileSize, posY / MapRegion.tileSize, 20, this);
            }
            if ((pathNodes == null) || (pathNodes.length > 20)) {
                pathNodes = null;
                posX = (anchorX - 24);
                posY = (anchorY + 24);
            }
        } else {
            if (inCombat == 3) {
                int i = anchorX - 24;
                int j = anchorY - 48;
                pathNodes = MainCanvas.worldMap.findPath(i / MapRegion.tileSize, j / MapRegion.tileSize, posX / MapRegion.tileSize, posY / MapRegion.tileSize, 20, this);
                if ((pathNodes == null) || (pathNodes.length > 20)) {
                    int k = anchorX + 24;
                    int m = anchorY - 48;
                    pathNodes = MainCanvas.worldMap.findPath(k / MapRegion.tileSize, m / MapRegion.tileSize, posX / MapRegion.tileSize, posY / MapRegion.tileSize, 20, this);
                }
                if ((pathNodes == null) || (pathNodes.length > 20)) {
                    pathNodes = null;
                    posX = (anchorX - 24);
                    posY = (anchorY - 48);
                }
            }
        }
    }

    /**
     * Paths to the anchor tile, or jumps there if no path of 20 nodes or fewer exists.
     */
    public final void moveHome() {
        targetX = posX;
        targetY = posY;
        int i = anchorX;
        int j = anchorY;
        pathNodes = MainCanvas.worldMap.findPath(i / MapRegion.tileSize, j / MapRegion.tileSize, posX / MapRegion.tileSize, posY / MapRegion.tileSize, 20, this);
        GameScene.localPlayer.turnCount2 = 1;
        if ((pathNodes == null) || (pathNodes.length > 20)) {
            pathNodes = null;
            posX = anchorX;
            posY = anchorY;
        }
    }

    public final void playMusic()
    {
        if (InputManager.flagX) {
            InputManager.playAlternate(MainCanvas.inputManager.pendingReader, MainCanvas.inputManager.pendingCode);
        } else {
            InputManager.play(MainCanvas.inputManager.pendingReader, MainCanvas.inputManager.pendingCode);
        }
        musicState = 0;
    }

    /**
     * Paths from the current tile to the tile holding the given point. Setting the target to the
     * current position makes following start at once.
     */
    public final void setPosition(int paramInt1, int paramInt2)
    {
        targetX = posX;
        targetY = posY;
        pathNodes = MainCanvas.worldMap.findPath(paramInt1 / MapRegion.tileSize, paramInt2 / MapRegion.tileSize, posX / MapRegion.tileSize, posY / MapRegion.tileSize, 30, this);

        GameScene.localPlayer.turnCount2 = 1;
    }

    /**
     * Zeroes or nulls the shared state. Several values differ from initStatics: sightRange 0
     * versus 29999, spawnSet false versus true, and lists null versus empty.
     */
    public static void clears()
    {
        spawnSet = false;
        paused = false;
        autoMode = 0;
        activeSet = 0;
        autoTarget = 0;
        defaultMode = 0;
        hungerEnabled = 0;
        lastMode = 0;
        sightRange = 0;
        maxRange = 0;
        reachRange = 0;
        extraCount = 0;
        inventory = null;
        chest = null;
        bag = null;
        tradeItems = null;
        allies = null;
        pendingAllies = null;
        keyStates = null;
        prevKeyStates = null;
        skillSlots = null;
        quickSlots = null;
        timers = null;
        effects4 = null;
        savedAllies = null;
        shopItems = null;
        questList = null;
        skillQueue = null;
        buyQueue = null;
        dailyLimit = 0;
        slotCount = 0;
        battleMode = 0;
        spareByte = 0;
        playerName = null;
        chatLog2 = null;
        isDead = false;
        gold2 = 0;
        guildId = 0;
        guild = null;
        mailbox = null;
        spawnIndex = 0;
        winCount = 0;
        maxPotions = 0;
        lastRoomX = 0;
        lastRoomY = 0;
        buffAmountA = 0;
        buffAmountB = 0;
        buffAmountC = 0;
        buffAmountD = 0;
        buffAmountE = 0;
        buffAmountF = 0;
        buffItems = null;
        hotbarItems = null;
        potionItems = null;
        timeoutFlag = false;
        timeoutCounter = 0;
        spawnTable2 = null;
        messages = null;
        autoPotionEnabled = false;
        autoPickupEnabled = false;
        homeX = 0;
        homeY = 0;
        fleeing = false;
        fleeDistance = 0;
        bonusBase = 0;
        bonusExtra = 0;
        bonusPenalty = 0;
        hungerTimer = 0;
        bonusPercent = 0;
        vehicle = null;
        turnPending = false;
        stage = 0;
        exitReady = false;
        nextSlotIndex = 0;
        homeDistance = 0;
        lastSeenTime = 0L;
        lastSeenDelta = 0L;
        aiState = 0;
        aiCounter = 0;
    }

    private static boolean fleeing;

    /**
     * Base home distance for autoAttack's flee tiers, 250 after initStatics.
     */
    private static int fleeDistance;

    public int gameOverTicks = 0;
    public boolean gameOverFlag = false;

    /**
     * Press order per direction group, -1 for released. nextSlotOrder is the next number to hand
     * out.
     */
    private int[] slotOrder = { -1, -1, -1, -1 };

    private int nextSlotOrder = 0;

    private int attackSkillTimer = 0;
    private int healSkillTimer = 0;

    public boolean seekingHome = false;

    /**
     * Start slot for autoAttack's round-robin. It can equal the slot count, which the modulo
     * wraps.
     */
    public static int nextSlotIndex;
    /**
     * Frame time of the last automatic attack, used for the 500 ms throttle.
     */
    private long lastUseTime = 0L;

    public Item attackSkill;

    public Item healSkill;

    private static short hungerTimer;

    /**
     * bonusBase plus bonusExtra give bonusPenalty, which shortens buffs in addBuff. bonusPercent
     * raises costs and losses through applyBonus.
     */
    public static short bonusBase;

    public static short bonusExtra;

    private static short bonusPenalty;

    public static short bonusPercent;

    static {
        // Registers the class and fills the shared defaults when the class loads.
        Static.regClass(67);
        initAll();
    }

    public static void initStatics()
    {
        spawnSet = true;
        paused = false;
        autoMode = 0;
        activeSet = 0;
        autoTarget = 0;
        defaultMode = 1;
        hungerEnabled = 0;
        lastMode = -1;

        // With 29999, chooseTarget drops a held target only beyond 59998.
        sightRange = 29999;
        reachRange = 10;
        extraCount = 0;

        inventory = new ObjectList((byte) 0);
        chest = new ObjectList((byte) 0);
        bag = new ObjectList((byte) 0);
        tradeItems = new ObjectList((byte) 0);

        allies = new short[5];

        keyStates = new byte[4];
        prevKeyStates = new byte[4];

        timers = new KeyValueTable();
        effects4 = new ImageLoader[5];

        shopItems = new ObjectList((byte) 0);
        questList = new ObjectList((byte) 0);
        skillQueue = new ObjectList((byte) 0);
        buyQueue = new ObjectList((byte) 0);

        dailyLimit = 0;
        slotCount = 10;
        battleMode = 0;

        playerName = "";
        chatLog2 = "";
        isDead = false;

        gold2 = 0;
        guildId = -1;
        guild = null;

        mailbox = new Building[2];
        spawnIndex = 0;
        winCount = 40;
        maxPotions = 10;
        lastRoomX = -1;
        lastRoomY = -1;

        buffAmountA = 0;
        buffAmountB = 0;
        buffAmountC = 0;
        buffAmountD = 0;
        buffAmountE = 0;
        buffAmountF = 0;

        buffItems = new ObjectList((byte) 0);
        hotbarItems = new ObjectList((byte) 0);
        potionItems = new ObjectList((byte) 0);

        // Two rows of seven. The first row holds the listed values with slot 0 left at 0, and the
        // second row is all zeros.
        int[][] table = new int[2][];
        int[] firstRow = new int[7];
        firstRow[1] = 2;
        firstRow[2] = 3;
        firstRow[3] = 4;
        firstRow[4] = 10;
        firstRow[5] = 11;
        firstRow[6] = 14;
        table[0] = firstRow;
        table[1] = new int[7];
        spawnTable2 = table;

        messages = new String[] { "", "", "", "", "", "" };

        autoPotionEnabled = true;
        autoPickupEnabled = true;

        fleeing = false;
        fleeDistance = 250;

        bonusBase = 0;
        bonusExtra = 0;
        bonusPenalty = 0;
        hungerTimer = 100;
        bonusPercent = 0;
        vehicle = null;
        int[] xArray = new int[10];

        xArray[2] = 1;
        xArray[3] = 1;
        xArray[4] = 2;
        xArray[5] = 2;
        xArray[6] = 2;
        xArray[7] = 2;
        xArray[8] = 1;
        xArray[9] = 1;

        turnPending = false;
        stage = 0;

        exitReady = false;

        nextSlotIndex = 0;
        homeDistance = 0;

        aiState = 0;
        aiCounter = 0;
    }

    /**
     * Starts at the screen centre with all four level values at 100. It replaces the shared
     * skillSlots (two rows of six empty slots) and quickSlots each time an instance is built.
     */
    public Hero2() {
        level = 52;
        spawnTime = 26;
        setSpriteSize(7, 7);

        posX = (GameView.screenWidth / 2);
        posY = (GameView.screenHeight / 2);

        baseLevel = 100;
        lastLevel = 100;

        levelTarget = 100;
        levelStart = 100;

        env = 0;
        hasPath = 0;

        state = 0;

        skillSlots = new ActorSlot[2][];
        quickSlots = new ActorSlot[6];

        for (int i = 0; i < skillSlots.length; i++) {
            skillSlots[i] = new ActorSlot[6];
            for (int j = 0; j < skillSlots[i].length; j++) {
                skillSlots[i][j] = new ActorSlot();
            }
        }

        standFrames = new short[] { 4, 5, 6, 7 };
        walkFrames = new int[2];

        strength = 0;
    }

    /**
     * Queues delayed load 27, then resets the shared defaults.
     */
    public static void initAll() {
        Loader.addDelayed(27);
        initStatics();
    }
}
