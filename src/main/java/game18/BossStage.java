/*
 * Sets up a steering agent that travels from a start point to an end point, either toward the
 * first entry of a drop list or toward a character built from the first entry of an action list.
 * Each constructor first resets spawnIndex and stepSize and stops there when GameScreen2.loaded is
 * false. Otherwise it fills the inherited position, target and timing fields from its arguments.
 */
package game18;

public final class BossStage extends SteeringAgent {

    {
        // Offset table that is built but never stored.
        int[][][] unusedOffsets = {
                {{4, -26, -23}, {1, -10, 20}},
                {{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}},
                {{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}},
                {{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}},
        };
    }

    private int[][] dropOffsets = {{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20},};
    private int effectParam;
    private int spawnIndex;
    private int indexA;
    private int angle;
    private int[][] frameOffsets;
    private int[][] offsets;
    private int limit;
    private FrameSequence[] sprites;

    private boolean active5;

    private Actor target2;

    private ObjectList projectiles = new ObjectList();
    private ObjectList particles = new ObjectList();
    private ObjectList dropList = new ObjectList();

    {
        new ObjectList();
    }

    private short[] offsets2 = {0, 50, 75, 100, 20, 110, 30};

    private int savedX;
    private int savedY;

    private int savedX2;
    private int savedY2;
    private boolean movedBeside;

    private int dx;
    private int dy;

    private int[] angles = {0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};

    private int radius = 15;

    private int currentAngle2;
    private int anchor;
    private int frame;
    private int burstCount;

    private Particle markerB;

    private Particle leftPoint;

    private int sweepStep;
    private int pauseTicks3;
    private int hitCount;

    /**
     * Start comes from fromCol/fromRow, timing and images from act, and arrived begins true with
     * speedScale 1.
     */
    public BossStage(Action act, Actor to, int fromCol, int fromRow, ObjectList drops) {
        spawnIndex = 0;
        baseWidth = 0;
        // With GameScreen2.loaded false, every other field keeps its declared default.
        if (!MapLoadingScreen.ready) {
            return;
        }
        posX = fromCol;
        posY = fromRow;
        dropList = drops;
        facing = act.heading;
        // The first drop point, if any, is where the effect ends.
        if (dropList != null && dropList.size() > 0) {
            Particle fp = (Particle) dropList.get(0);
            minX = fp.positionX;
            minY = fp.positionY;
        } else {
            // A null or empty drop list makes the end equal the start, so the path has zero
            // length.
            minX = fromCol;
            minY = fromRow;
        }
        boundsLeft = -1;
        this.target2 = to;
        arrived = false;
        alive = false;
        stepCounter = -1;
        tickCount = act.tickStart;
        effectParam = act.weight;
        seed = act.updateTime;
        phase = act.mode;
        targetEntity = to;
        reversed = true;
        speedTier = 1;
    }

    /**
     * Only the field initializers run here, with no GameScreen2.loaded check, so radius is 15 and
     * the lists exist but no target or positions are set.
     */
    public BossStage() {
    }

    /**
     * Takes the pet as mover and the first action's Target as destination, starting from the pet's
     * vertical centre.
     */
    public BossStage(int id, int posY, Actor pet, ObjectList actions) {
        spawnIndex = 0;
        baseWidth = 0;
        if (!MapLoadingScreen.ready) {
            return;
        }
        boundsLeft = -1;
        target2 = null;
        effectParam = 0;
        arrived = false;
        alive = false;
        // Returning here leaves effect, target and arrived unset.
        if ((actions == null) || (actions.size() == 0)) {
            return;
        }
        owner = actions;
        stepCounter = -1;
        tickCount = id;
        // Stamps the start time from the current frame.
        seed = MainCanvas.lastTickMillis;
        targetEntity = pet;

        MovementData ts;
        // Only the first action is read, and it must be a Target for the cast to succeed.
        if ((ts = (MovementData) owner.get(0)) != null) {
            target2 = Actor.findActorAt((int) ts.itemId, ts.kind);
        }

        // If the destination can't be created or pet is null, setup ends with arrived still at its
        // default.
        if ((target2 == null) || (targetEntity == null)) {
            return;
        }
        reversed = false;
        // For the local player, arrived starts true unless TileMap.pathMode is 3.
        if ((targetEntity == GameScene.localPlayer) && (TileMap.pathMode != 3)) {
            reversed = true;
        }
        speedTier = 1;
        posX = targetEntity.x;
        // Aims at mid-body: posY 200 with height 40 gives 180.
        posY = targetEntity.y - targetEntity.height / 2;
        minX = target2.x;
        minY = target2.y - target2.height / 2;
        // Facing is only turned and copied onto target when the two characters differ, so
        // updateFacing never runs for a self-targeted action.
        if (targetEntity != target2) {
            updateFlags();
            targetEntity.facing = facing;
            targetEntity.direction = facing;
        }
    }

    /**
     * Same as the previous constructor, except the start point is given explicitly; actions is
     * read without a null check, so callers must pass a list.
     */
    public BossStage(int unusedId, Actor pet, ObjectList actions, int fromX, int fromY) {
        spawnIndex = 0;
        baseWidth = 0;
        if (!MapLoadingScreen.ready) {
            return;
        }
        boundsLeft = -1;
        target2 = null;
        effectParam = 0;
        arrived = false;
        alive = false;
        if (actions.size() == 0) {
            return;
        }
        owner = actions;
        stepCounter = -1;
        // -1 marks that no id was supplied.
        tickCount = -1;
        seed = MainCanvas.lastTickMillis;
        targetEntity = pet;

        MovementData ts;
        if ((ts = (MovementData) owner.get(0)) != null) {
            target2 = Actor.findActorAt((int) ts.itemId, ts.kind);
        }

        if ((target2 == null) || (targetEntity == null)) {
            return;
        }
        reversed = false;
        if ((targetEntity == GameScene.localPlayer) && (TileMap.pathMode != 3)) {
            reversed = true;
        }
        speedTier = 1;
        posX = fromX;
        posY = fromY;
        minX = target2.x;
        minY = target2.y - target2.height / 2;
        if (targetEntity != target2) {
            updateFlags();
            targetEntity.facing = facing;
            targetEntity.direction = facing;
        }
    }

   /**
    * Rows of three ints, set only by skills 245/251 and 249/252. Each has twelve rows whose first
    * value runs 0, 1, 2, 3 in groups of three rows. Elements that are never assigned stay 0 by
    * Java array defaults.
    */
   private int[][] burstOffsets;

   /**
    * Set only by skill 23, to that skill's lifetime before it is raised to its minimum, so it
    * keeps 3 while lifeTime becomes 5.
    */
   private int savedLifeTime;

   /**
    * Set to true in isActive() for every cast by the player, and for other casters only when
    * TrigMath.randomBelow(3) returns 0. Nothing in isActive() resets it to false.
    */
   private boolean highlight;

   /**
    * MovingSprite markers, one per target resolved in skills 400 and 402. Skill 402 allocates a
    * new list before filling it.
    */
   private ObjectList hitMarks;

   /**
    * Pool of horizontal offsets that skill 10028 adds to the target's x for each projectile it
    * spawns.
    */
   private short[] spreadOffsets;

   /**
    * Only input to pickVariant for skill -1.
    */
   private int presetValue;

   /**
    * Returns false without touching any state when either character is missing or dead. It also
    * returns false, after setting finished, when a non-instant effect is left with no targets
    * after damage. It returns true when the effect was set up, including effects dropped early by
    * finish() under low graphics and the instant skills that return before the damage step.
    */
   public final boolean isActive() {
      if (targetEntity != null && target2 != null && !targetEntity.isGone() && !target2.isGone()) {
         // The player's own casts are always highlighted; for other casters this is a one-in-three
         // roll.
         if (targetEntity == GameScene.localPlayer || Trig.randomBelow(3) == 0) {
            highlight = true;
         }
         // Set before the switch because many branches pass source to spawnEffect, so sub-effects
         // are attributed to the caster.
         anchorEntity = targetEntity;
         pauseTicks = -1;
         // With low graphics, effects cast by others are dropped when far away or when too many are running
         if (MainCanvas.lowGraphic && targetEntity != GameScene.localPlayer) {
            // Measured from the player to the caster, not to the effect. For example, a player at
            // (0, 0) and a caster at (150, 0) exceed 120, so the effect ends at once.
            if (Actor.distanceBetween(GameScene.localPlayer.x, GameScene.localPlayer.y, targetEntity.x,
                    targetEntity.y) > 120) {
               // finish() is followed by return true, so a dropped effect skips setup, the monster
               // push and damage, yet still counts as started.
               onStart();
               return true;
            }
            // Checked only after the distance test; with 31 or more effects already in the scene
            // list, a non-player effect is dropped the same way.
            if (GameScene.incomingPackets.size() > 30) {
               onStart();
               return true;
            }
         }
         // dirSign stays -1 for every dir except 2. Branches that later change dir do not update
         // it unless they recompute it, as skill 200 does.
         if (facing == 2) {
            pauseTicks = 1;
         }
         // Several ids share one setup branch. Branches that only set lifeTime leave the sprites
         // and speed at whatever the instance already holds; ids with no case fall to default and
         // still reach the push and damage steps.
         switch (tickCount) {
            case -1:
               // The only branch that loads images by path and uses so large a speed. Both sprites
               // come from the same image and frame size.
               turnLimit = 60;
               nodeNorth = new FrameSequence(ScalableImage.loadResource("/eff/n1.png"), 14, 15);
               nodeEast = new FrameSequence(ScalableImage.loadResource("/eff/n1.png"), 14, 15);
               scaleDivisor = 16000;
               initRotation();
               // Assigned after setupDefault(), so any variant that call sets is replaced by the
               // one derived from presetValue.
               spanX = lookupSpeed(angle);
               break;
            case 0:
               initIdle2();
               break;
            case 1:
            case 37:
               initWalk2();
               break;
            case 2:
            case 228:
            case 259:
            case 260:
            case 261:
               startCastState();
               break;
            case 3:
            case 229:
            case 262:
            case 263:
            case 264:
               setupFramesByLevel();
               break;
            case 4:
            case 230:
               setupFrameTable();
               break;
            case 5:
            case 231:
               setupOffsetTargets();
               break;
            case 6:
            case 232:
               setupStrikeFrames();
               break;
            case 7:
               strikeLunge();
               break;
            case 9:
            case 53:
            case 163:
               initRetreat();
               break;
            case 10:
            case 234:
               setupBlastFrames();
               break;
            case 11:
               // Skill 139 calls the same helper after setting lifeTime to 20 instead of 15.
               turnLimit = 15;
               initPounce();
               break;
            case 12:
            case 49:
            case 50:
            case 188:
            case 220:
            case 293:
               initDodge();
               break;
            case 13:
            case 258:
               setupChargeFrames();
               break;
            case 14:
            case 44:
               // Skills 14 and 44 only get a lifetime of 9; everything else is left as the
               // instance already holds it.
               turnLimit = 9;
               break;
            case 15:
            case 38:
               initCooldown();
               break;
            case 16:
            case 51:
               initHop();
               break;
            case 17:
               // Instant skills return from inside the switch, so they skip both the player push
               // and applyDamage. The caster's anchor is pinned to where it stands at cast time.
               reversed = true;
               facing = (byte) targetEntity.facing;
               posY = targetEntity.y;
               targetEntity.targetX = targetEntity.x;
               targetEntity.targetY = targetEntity.y;
               nodeNorth = new FrameSequence(101, 40, 47);
               turnLimit = 20;
               return true;
            case 18:
               setupFlashFrames();
               break;
            case 19:
               initBlock();
               break;
            case 20:
               turnLimit = 24;
               pauseTicks = -1;
               nodeNorth = new FrameSequence(171, 153, 84, 100, 54);
               // The sub-effect spawns at half the caster's height, and only afterwards is the
               // effect's own y moved 20 below the caster's feet.
               GameScene.createSpawnEffect((short) 30, 0, posX, targetEntity.y - targetEntity.height / 2, 600, facing,
                       anchorEntity);
               posY = targetEntity.y + 20;
               break;
            case 21:
            case 33:
            case 176:
               turnLimit = 8;
               break;
            case 22:
            case 98:
               startLungeState();
               break;
            case 23:
               {
                  // The lifetime of 3 is kept in savedLifeTime and then raised to the floor of 5
                  // further down, so this branch always ends with lifeTime 5 and savedLifeTime 3.
                  turnLimit = 3;
                  nodeNorth = new FrameSequence(20, 10, 10);
                  scaleDivisor = 18;
                  posY -= 5;
                  // Uses dir == 0 rather than dirSign: dir 0 moves 10 left, any other dir moves 10
                  // right.
                  if (facing == 0) {
                     posX -= 10;
                  } else {
                     posX += 10;
                  }
                  // The velocity is computed after the 5-up and 10-sideways shift, so it aims from
                  // the shifted start point at (destX, destY).
                  fillScaleInfo(minX - posX, minY - posY, null);
                  // Sub-effect 3 appears at the shifted start point, not at the caster.
                  GameScene.createEffect((short) 3, 0, posX, posY, facing, anchorEntity);
                  savedLifeTime = turnLimit;
                  if (turnLimit < 5) {
                     turnLimit = 5;
                  }
                  break;
               }
            case 24:
            case 80:
               turnLimit = 14;
               break;
            case 25:
            case 235:
               initSpecial();
               break;
            case 26:
            case 236:
               // The four arguments are passed through unchanged; this branch then fixes a
               // 20-frame lifetime and puts y at the caster's feet.
               setTimedRandomValue(10, 5, 10, true);
               turnLimit = 20;
               nodeNorth = new FrameSequence(99, 32, 32);
               posY = targetEntity.y;
               if (highlight) {}
               break;
            case 27:
               fireAtTarget();
               break;
            case 28:
               stepAndAimTarget();
               break;
            case 29:
               chaseTarget();
               break;
            case 30:
               startJumpStart();
               break;
            case 31:
            case 55:
            case 56:
            case 191:
            case 223:
            case 313:
               startShootAttack();
               break;
            case 32:
               aimAtTarget();
               break;
            case 34:
            case 35:
               initGrab();
               break;
            case 36:
               stepDownward();
               break;
            case 39:
               stepSidewaysNarrow();
               break;
            case 40:
               stepSidewaysWide();
               break;
            case 41:
               setDurationShort();
               break;
            case 42:
               turnLimit = 15;
               initReset();
               break;
            case 43:
               turnLimit = 20;
               initReset();
               break;
            case 45:
               setupRingFrames();
               break;
            case 46:
               // Anchors the caster in place, clears any locked target, spawns one sub-effect and
               // returns as an instant one-frame effect.
               targetEntity.targetX = targetEntity.x;
               targetEntity.targetY = targetEntity.y;
               if (targetEntity.lockedTarget != null) {
                  targetEntity.lockedTarget = null;
               }
               GameScene.createSpawnEffect((short) 85, 0, posX, posY, 500, facing, anchorEntity);
               reversed = true;
               turnLimit = 1;
               return true;
            case 47:
            case 48:
               initRest();
               break;
            case 52:
            case 189:
            case 221:
            case 311:
               initSpawnPair();
               break;
            case 54:
               setupSweepFrames();
               break;
            case 57:
            case 64:
            case 66:
            case 206:
            case 207:
               fireBolt();
               break;
            case 58:
               shootShot();
               break;
            case 59:
            case 60:
               setupIdleFrames();
               break;
            case 61:
               initHurt();
               break;
            case 62:
               initJump();
               break;
            case 63:
            case 190:
            case 222:
            case 312:
               initLeap();
               break;
            case 65:
            case 70:
            case 107:
               startLeapState();
               break;
            case 67:
            case 68:
            case 69:
            case 194:
            case 226:
               strikeLow();
               break;
            case 71:
            case 145:
            case 146:
            case 147:
            case 148:
               initDefend();
               break;
            case 72:
            case 92:
               initSlam();
               break;
            case 73:
            case 74:
               initHeavy();
               break;
            case 75:
               initRanged();
               break;
            case 76:
               initSlash();
               break;
            case 77:
               strikeMultiple();
               break;
            case 78:
               turnLimit = 6;
               break;
            case 79:
               turnLimit = 8;
               break;
            case 81:
            case 143:
            case 149:
               startSlideStage();
               break;
            case 82:
            case 144:
               startDashAttack();
               break;
            case 83:
               turnLimit = 16;
               // Normalises dir to 0 or 2 from the caster's facing; any non-zero caster dir
               // becomes 2. dirSign keeps the value computed earlier from the old dir.
               if (targetEntity.facing == 0) {
                  facing = 0;
                  break;
               }
               facing = 2;
               break;
            case 84:
            case 181:
            case 213:
            case 272:
               startCrouchAttack();
               break;
            case 85:
            case 182:
            case 214:
            case 273:
               initFinal();
               break;
            case 86:
            case 183:
            case 215:
               initFlank();
               break;
            case 87:
            case 184:
            case 216:
               initLunge();
               break;
            case 88:
               // The sub-effect is placed 30 above the effect's y.
               GameScene.createSpawnEffect((short) 30, 0, posX, posY - 30, 300, facing, anchorEntity);
               turnLimit = 8;
               break;
            case 89:
               startShieldBash();
               break;
            case 90:
            case 91:
               turnLimit = 1;
               break;
            case 93:
               // Only the vertical destination is taken from the target; destX stays as the
               // instance holds it.
               minY = target2.y;
               turnLimit = 32;
               nodeNorth = new FrameSequence(8, 40, 47, 40, 47);
               break;
            case 94:
               startRecoilState();
               break;
            case 95:
               startFlinchState();
               break;
            case 96:
               startHoverState();
               break;
            case 97:
               startKneelState();
               break;
            case 99:
               startStepBack();
               break;
            case 100:
               startApproachState();
               break;
            case 101:
               startChargeState();
               break;
            case 102:
               startBlockStance();
               break;
            case 103:
               startGrabState();
               break;
            case 104:
               startPursuitState();
               break;
            case 105:
               startBackstepState();
               break;
            case 106:
               startSpreadShotState();
               break;
            case 108:
               startDoubleShotState();
               break;
            case 109:
               startDiveState();
               break;
            case 110:
               startRollState();
               break;
            case 111:
               startFireballState();
               break;
            case 112:
               speedTier = 2;
               nodeNorth = new FrameSequence(140, 70, 70);
               if (facing == 0) {
                  posX -= 20;
               } else {
                  posX += 20;
               }
               turnLimit = 15;
               break;
            case 113:
            case 150:
            case 151:
            case 152:
            case 153:
               startSpecialState();
               break;
            case 114:
               startPunchState();
               break;
            case 115:
               startKickState();
               break;
            case 116:
               startThrowState();
               break;
            case 117:
               startChargeDashState();
               break;
            case 118:
               startScanAttack();
               break;
            case 119:
               startTauntState();
               break;
            case 120:
               startSweepAttack();
               break;
            case 121:
               startStabState();
               break;
            case 122:
               startSlashState();
               break;
            case 123:
            case 185:
            case 217:
            case 283:
               setupLaunch();
               break;
            case 124:
            case 186:
            case 218:
               startStunState();
               break;
            case 125:
            case 187:
               startIdleRecover();
               break;
            case 126:
            case 192:
               startBombThrowState();
               break;
            case 127:
            case 193:
            case 225:
            case 302:
               startSummonState();
               break;
            case 128:
               turnLimit = 10;
               break;
            case 129:
            case 130:
               turnLimit = 16;
               break;
            case 131:
               turnLimit = 6;
               break;
            case 132:
               turnLimit = 10;
               break;
            case 133:
               nodeNorth = new FrameSequence(193, 25, 15);
               nodeEast = new FrameSequence(68, 28, 44);
               turnLimit = 15;
               scaleDivisor = 18;
               break;
            case 134:
            case 135:
               nodeNorth = new FrameSequence(193, 25, 15);
               nodeEast = new FrameSequence(68, 28, 44);
               nodeSouth = new FrameSequence(194, 48, 34, 1);
               // Skills 134 and 135 share every setting except sprite4, which only 135 gets.
               if (tickCount == 135) {
                  nodeWest = new FrameSequence(30, 38, 38);
               }
               turnLimit = 20;
               scaleDivisor = 18;
               break;
            case 136:
               nodeNorth = new FrameSequence(183, 20, 54);
               nodeEast = new FrameSequence(8, 40, 47, 40, 47);
               turnLimit = 15;
               posY = targetEntity.y;
               break;
            case 137:
            case 138:
               nodeNorth = new FrameSequence(183, 20, 54);
               nodeEast = new FrameSequence(8, 40, 47, 40, 47);
               turnLimit = 20;
               posY = targetEntity.y;
               break;
            case 139:
               turnLimit = 20;
               initPounce();
               break;
            case 140:
               turnLimit = 40;
               initCharge();
               break;
            case 141:
               startVolleyState();
               break;
            case 142:
               startFallState();
               break;
            case 154:
               chooseApproach();
               break;
            case 155:
               engageTarget();
               break;
            case 156:
               turnLimit = 33;
               break;
            case 157:
               initTurn();
               break;
            case 158:
            case 177:
               startHurtState();
               break;
            case 159:
               startLandState();
               break;
            case 160:
               startDeathState();
               break;
            case 161:
               setupHold();
               break;
            case 162:
               initStand();
               break;
            case 164:
            case 227:
               // Skills 164 and 227 share one helper.
               startBurstAttack();
               break;
            case 165:
               reversed = true;
               facing = (byte) targetEntity.facing;
               // Spawns sub-effect 85 twice at the same spot before anchoring the caster, then
               // returns as instant like skill 17, with a 40-frame lifetime.
               GameScene.createSpawnEffect((short) 85, 0, posX, posY, 900, facing, anchorEntity);
               GameScene.createSpawnEffect((short) 85, 0, posX, posY, 900, facing, anchorEntity);
               posY = targetEntity.y;
               targetEntity.targetX = targetEntity.x;
               targetEntity.targetY = targetEntity.y;
               nodeNorth = new FrameSequence(101, 40, 47);
               turnLimit = 40;
               return true;
            case 166:
               reversed = true;
               facing = (byte) targetEntity.facing;
               posY = targetEntity.y;
               targetEntity.targetX = targetEntity.x;
               targetEntity.targetY = targetEntity.y;
               nodeNorth = new FrameSequence(101, 40, 47);
               turnLimit = 20;
               return true;
            case 167:
               nodeNorth = new FrameSequence(152, 25, 21);
               nodeEast = new FrameSequence(201, 64, 50, 45, 35);
               nodeSouth = new FrameSequence(217, 39, 18);
               nodeWest = new FrameSequence(92, 64, 126, 45, 89, 1);
               nodeCenter = new FrameSequence(218, 64, 64);
               // Starts from the caster at 10 below its feet; that start is kept in
               // savedX2/savedY2 for later frames, and drawLayer -1 is set.
               posX = targetEntity.x;
               posY = targetEntity.y + 10;
               turnLimit = 30;
               savedX2 = posX;
               savedY2 = posY;
               pauseTicks = -1;
               break;
            case 168:
               turnLimit = 10;
               nodeNorth = new FrameSequence(255, 42, 50, 3);
               posY = targetEntity.y;
               break;
            case 169:
            case 237:
               nodeNorth = new FrameSequence(240, 30, 73, 1);
               nodeEast = new FrameSequence(241, 40, 27, 2);
               nodeSouth = new FrameSequence(104, 30, 30);
               nodeWest = new FrameSequence(242, 49, 28, 2);
               nodeCenter = new FrameSequence(243, 36, 39);
               turnLimit = 33;
               // Centred on the target rather than the caster. savedY2 is given the fixed value
               // 240, which skill 10028 also uses.
               posX = target2.x;
               posY = target2.y;
               savedY2 = 240;
               break;
            case 170:
            case 238:
               nodeNorth = new FrameSequence(244, 20, 37, 3);
               nodeEast = new FrameSequence(152, 25, 21);
               nodeCenter = new FrameSequence(243, 36, 39);
               nodeSouth = new FrameSequence(240, 30, 73, 1);
               nodeWest = new FrameSequence(241, 40, 27, 2);
               turnLimit = 43;
               scaleDivisor = 30;
               if (highlight) {}
               break;
            case 171:
            case 239:
               // Also centred on the second target, with four sprites and speed 16.
               posY = target2.y;
               posX = target2.x;
               nodeNorth = new FrameSequence(118, 62, 64, 47, 48);
               nodeEast = new FrameSequence(174, 40, 40);
               nodeSouth = new FrameSequence(247, 49, 28);
               nodeWest = new FrameSequence(254, 30, 40);
               scaleDivisor = 16;
               turnLimit = 24;
               break;
            case 172:
            case 240:
               turnLimit = 24;
               nodeNorth = new FrameSequence(254, 30, 40);
               if (highlight) {}
               break;
            case 173:
               turnLimit = 8;
               nodeNorth = new FrameSequence(257, 15, 51);
               nodeEast = new FrameSequence(3, 30, 50);
               scaleDivisor = 12;
               // dirSign turns the 30-pixel shift into +30 when dir is 2 and -30 otherwise.
               posX += pauseTicks * 30;
               break;
            case 174:
               turnLimit = 12;
               nodeNorth = new FrameSequence(219, 47, 7);
               scaleDivisor = 7;
               break;
            case 175:
               pauseTicks = -1;
               turnLimit = 8;
               nodeNorth = new FrameSequence(258, 35, 28);
               break;
            case 178:
               nodeNorth = new FrameSequence(266, 80, 100, 64, 80, 2);
               nodeEast = new FrameSequence(201, 64, 50, 45, 35);
               turnLimit = 35;
               GameScene.createSpawnEffect((short) 30, 0, posX, targetEntity.y - targetEntity.height, 200, facing, anchorEntity);
               // The sub-effect is spawned at the unshifted x; only then is the effect moved 15
               // pixels opposite its facing and put at the caster's feet.
               posX -= pauseTicks * 15;
               posY = targetEntity.y;
               scaleDivisor = 10;
               spanX = -1;
               break;
            case 179:
            case 241:
               turnLimit = 26;
               // Scans the caster's item options for id 2037. The first match picks the four
               // alternate sprites and variant 1, and break ends the scan, so duplicate matches
               // change nothing.
               if (targetEntity.timers != null) {
                  for (int i = 0; i < targetEntity.timers.size(); i++) {
                     if (((SpecialEffect) targetEntity.timers.get(i)).effectType == 2037) {
                        nodeNorth = new FrameSequence(267, 46, 53);
                        nodeEast = new FrameSequence(270, 80, 47);
                        nodeSouth = new FrameSequence(271, 130, 80, 3);
                        nodeWest = new FrameSequence(272, 50, 24);
                        if (tickCount == 241) {
                           nodeCenter = new FrameSequence(224, 22, 28);
                        }
                        spanX = 1;
                        break;
                     }
                  }
               }
               // Works as a fallback only because nothing earlier in this branch assigns sprite1.
               // With no options list or no match, the default pair and variant 0 are used.
               if (nodeNorth == null) {
                  nodeNorth = new FrameSequence(10, 40, 47);
                  nodeEast = new FrameSequence(260, 54, 54, 1);
                  spanX = 0;
               }
               // Skill 241 is marked enhanced on both paths, but only the option path gives it
               // sprite5.
               if (tickCount == 241) {
                  cooldown = 1;
               }
               break;
            case 180:
            case 212:
               turnLimit = 20;
               // Same 0-or-2 normalisation as skill 83; skill 212 additionally gets sprite1.
               if (targetEntity.facing == 0) {
                  facing = 0;
               } else {
                  facing = 2;
               }
               if (tickCount == 212) {
                  nodeNorth = new FrameSequence(61, 24, 30);
               }
               break;
            case 195:
               nodeNorth = new FrameSequence(238, 30, 73);
               nodeEast = new FrameSequence(195, 40, 27);
               turnLimit = 20;
               // x - dirSign * 20 puts the sub-effect 20 pixels behind the facing side, 5 above
               // the caster's mid-height.
               GameScene.createSpawnEffect((short) 30, 0, posX - pauseTicks * 20, targetEntity.y - targetEntity.height / 2 - 5,
                       300, facing, anchorEntity);
               break;
            case 196:
               nodeNorth = new FrameSequence(225, 24, 32);
               nodeEast = new FrameSequence(286, 50, 100);
               nodeSouth = new FrameSequence(98, 78, 70);
               GameScene.createSpawnEffect((short) 30, 0, posX, targetEntity.y - targetEntity.height / 2, 800, facing,
                       anchorEntity);
               turnLimit = 25;
               break;
            case 197:
               nodeNorth = new FrameSequence(287, 76, 27);
               turnLimit = 8;
               posX += pauseTicks * 20;
               posY -= 10;
               break;
            case 198:
               nodeNorth = new FrameSequence(288, 30, 30);
               turnLimit = 20;
               scaleDivisor = 12;
               posX += pauseTicks * 25;
               break;
            case 199:
               nodeNorth = new FrameSequence(291, 47, 48);
               turnLimit = 16;
               // source was set to caster above, so this is the caster's foot line.
               posY = anchorEntity.y;
               break;
            case 200:
               // The only branch that recomputes dirSign, because it replaces dir with the
               // caster's facing after the earlier computation. For example, a caster with dir 2
               // gives dirSign 1 and moves x 30 to the right.
               facing = (byte) targetEntity.facing;
               pauseTicks = -1;
               if (facing == 2) {
                  pauseTicks = 1;
               }
               nodeNorth = new FrameSequence(292, 78, 24);
               nodeEast = new FrameSequence(293, 50, 14);
               turnLimit = 16;
               scaleDivisor = 10;
               // The caster is made immobile while this effect starts.
               targetEntity.movable = false;
               posX += pauseTicks * 30;
               posY -= 5;
               // Spawned after the 30-forward and 5-up shift, so the sub-effect appears at the
               // effect's new position.
               GameScene.createSpawnEffect((short) 30, 0, posX, posY, 800, facing, anchorEntity);
               break;
            case 201:
               turnLimit = 16;
               scaleDivisor = 10;
               // The sub-effect uses the original y; y is moved to the caster's feet only after
               // the spawn.
               GameScene.createSpawnEffect((short) 30, 0, posX, posY, 400, facing, anchorEntity);
               posY = targetEntity.y;
               break;
            case 202:
               nodeNorth = new FrameSequence(295, 34, 24);
               scaleDivisor = 12;
               // Placed 10 above the top of the caster, since posY minus height is the caster's
               // top edge.
               GameScene.createSpawnEffect((short) 30, 0, posX, targetEntity.y - targetEntity.height - 10, 400, facing,
                       anchorEntity);
               turnLimit = 16;
               break;
            case 203:
               nodeNorth = new FrameSequence(296, 36, 63);
               turnLimit = 16;
               posY = anchorEntity.y;
               break;
            case 204:
               turnLimit = 26;
               nodeEast = new FrameSequence(297, 83, 47);
               nodeSouth = new FrameSequence(272, 50, 24);
               break;
            case 205:
               nodeNorth = new FrameSequence(224, 22, 28);
               nodeEast = new FrameSequence(32, 45, 45);
               turnLimit = 60;
               break;
            case 208:
               initSummon();
               break;
            case 209:
            case 242:
               initFrameTable();
               break;
            case 210:
            case 243:
               initWalk();
               break;
            case 211:
            case 244:
               initShoot();
               break;
            case 219:
               {
                  nodeNorth = new FrameSequence(323, 92, 64);
                  nodeEast = new FrameSequence(183, 20, 54);
                  turnLimit = 26;
                  GameScene.createSpawnEffect((short) 30, 0, posX + pauseTicks * 15, posY, 200, facing, anchorEntity);
                  // Twenty-two frames. Indices 5 and 6 are never assigned and stay 0 by array
                  // defaults, so the sequence reads -1 five times, then 0, 0, 1, 1, -1, 2, 2, 2
                  // and onward.
                  int[] frames = new int[22];
                  frames[0] = -1;
                  frames[1] = -1;
                  frames[2] = -1;
                  frames[3] = -1;
                  frames[4] = -1;
                  frames[7] = 1;
                  frames[8] = 1;
                  frames[9] = -1;
                  frames[10] = 2;
                  frames[11] = 2;
                  frames[12] = 2;
                  frames[13] = 4;
                  frames[14] = 4;
                  frames[15] = 5;
                  frames[16] = 5;
                  frames[17] = -1;
                  frames[18] = 6;
                  frames[19] = 6;
                  frames[20] = 7;
                  frames[21] = -1;
                  routeSteps = frames;
                  // The caster's position at cast time, kept for later frames.
                  savedX2 = targetEntity.x;
                  savedY2 = targetEntity.y;
                  break;
               }
            case 224:
            case 301:
               initPositions();
               break;
            case 233:
               nodeNorth = new FrameSequence(107, 50, 54);
               turnLimit = 20;
               break;
            case 245:
            case 251:
               {
                  nodeNorth = new FrameSequence(357, 100, 100, 2);
                  nodeEast = new FrameSequence(358, 51, 22);
                  turnLimit = 22;
                  posX += pauseTicks * 30;
                  // Twelve rows of three values; rows not filled by literals keep zeros. For
                  // example, row 3 is {1, 0, -15} and row 9 is {3, 0, 0}.
                  int[][] offsets = new int[12][];
                  offsets[0] = new int[3];
                  int[] row1 = new int[3];
                  row1[1] = 10;
                  offsets[1] = row1;
                  int[] row2 = new int[3];
                  row2[1] = 25;
                  offsets[2] = row2;
                  int[] row3 = new int[3];
                  row3[0] = 1;
                  row3[2] = -15;
                  offsets[3] = row3;
                  offsets[4] = new int[]{1, 10, -5};
                  offsets[5] = new int[]{1, 20, 5};
                  int[] row4 = new int[3];
                  row4[0] = 2;
                  row4[1] = 10;
                  offsets[6] = row4;
                  offsets[7] = new int[]{2, 15, 5};
                  offsets[8] = new int[]{2, 30, 15};
                  int[] row5 = new int[3];
                  row5[0] = 3;
                  offsets[9] = row5;
                  int[] row6 = new int[3];
                  row6[0] = 3;
                  row6[1] = 10;
                  offsets[10] = row6;
                  int[] row7 = new int[3];
                  row7[0] = 3;
                  row7[1] = 30;
                  offsets[11] = row7;
                  burstOffsets = offsets;
                  break;
               }
            case 246:
            case 253:
               nodeNorth = new FrameSequence(351, 35, 62);
               nodeEast = new FrameSequence(354, 40, 47);
               turnLimit = 26;
               GameScene.createSpawnEffect((short) 30, 0, posX, posY, 400, facing, anchorEntity);
               break;
            case 247:
            case 254:
               // The effect starts 8 below the caster's top edge.
               posY = targetEntity.y - targetEntity.height + 8;
               nodeNorth = new FrameSequence(352, 52, 15);
               nodeEast = new FrameSequence(353, 9, 7);
               nodeSouth = new FrameSequence(355, 9, 10);
               nodeWest = new FrameSequence(224, 22, 28);
               turnLimit = 24;
               GameScene.createSpawnEffect((short) 30, 0, posX, posY, 400, facing, anchorEntity);
               scaleDivisor = 140;
               // dirSign << 5 equals dirSign * 32. A caster standing within 32 pixels of the
               // target is pushed 32 pixels opposite its facing; with dirSign 1, posX 100 becomes
               // 68. The sub-effect above was already spawned before this move.
               if (Trig.abs(targetEntity.x - target2.x) < 32) {
                  targetEntity.x -= pauseTicks << 5;
               }
               break;
            case 248:
            case 255:
               initSprites();
               break;
            case 249:
            case 252:
               {
                  nodeNorth = new FrameSequence(357, 100, 100, 2);
                  nodeEast = new FrameSequence(359, 64, 64);
                  nodeSouth = new FrameSequence(183, 20, 54);
                  turnLimit = 22;
                  posX += pauseTicks * 30;
                  // Same layout as skills 245/251 except the larger second values in rows 2, 5, 8
                  // and 11 (35 and 40 instead of 25, 20 and 30), with a third sprite added.
                  int[][] offsets = new int[12][];
                  offsets[0] = new int[3];
                  int[] row1 = new int[3];
                  row1[1] = 10;
                  offsets[1] = row1;
                  int[] row2 = new int[3];
                  row2[1] = 35;
                  offsets[2] = row2;
                  int[] row3 = new int[3];
                  row3[0] = 1;
                  row3[2] = -15;
                  offsets[3] = row3;
                  offsets[4] = new int[]{1, 10, -5};
                  offsets[5] = new int[]{1, 30, 5};
                  int[] row4 = new int[3];
                  row4[0] = 2;
                  row4[1] = 10;
                  offsets[6] = row4;
                  offsets[7] = new int[]{2, 15, 5};
                  offsets[8] = new int[]{2, 40, 15};
                  int[] row5 = new int[3];
                  row5[0] = 3;
                  offsets[9] = row5;
                  int[] row6 = new int[3];
                  row6[0] = 3;
                  row6[1] = 10;
                  offsets[10] = row6;
                  int[] row7 = new int[3];
                  row7[0] = 3;
                  row7[1] = 40;
                  offsets[11] = row7;
                  burstOffsets = offsets;
                  break;
               }
            case 250:
               addItemMarkers();
               break;
            case 266:
               fireRing();
               break;
            case 267:
               fireSpread2();
               break;
            case 268:
            case 269:
               initWait();
               break;
            case 270:
               speedTier = 2;
               nodeNorth = new FrameSequence(427, 4);
               // Same sideways shift rule as skill 112: dir 0 moves left, any other dir moves
               // right.
               if (facing == 0) {
                  posX -= 20;
               } else {
                  posX += 20;
               }
               turnLimit = 15;
               break;
            case 271:
               turnLimit = 15;
               if (targetEntity.facing == 0) {
                  facing = 0;
               } else {
                  facing = 2;
               }
               nodeNorth = new FrameSequence(61, 24, 30);
               break;
            case 274:
            case 275:
               turnLimit = 15;
               nodeNorth = new FrameSequence(431, 2);
               break;
            case 276:
            case 277:
               initHover();
               break;
            case 278:
            case 279:
               spawnBurst2();
               break;
            case 280:
               {
                  // The two sprites are built from images loaded by path, like skill -1, rather
                  // than by numeric id.
                  nodeNorth = new FrameSequence(ScalableImage.loadResource("/eff/khungthanh.png"), 1);
                  nodeEast = new FrameSequence(ScalableImage.loadResource("/eff/ball.png"), 4);
                  posX = targetEntity.x;
                  posY = targetEntity.y;
                  // The destination is 200 to the right and 30 above the caster. The velocity aims
                  // at it minus a random extra rise from randomBelow(20), so each cast climbs a
                  // little differently.
                  minX = posX + 200;
                  minY = posY - 30;
                  velX = 5;
                  velY = -1;
                  scaleDivisor = 10;
                  fillScaleInfo(minX - posX, minY - posY - Trig.randomBelow(20), null);
                  turnLimit = 40;
                  // The caster is turned to face 2 whatever its previous facing.
                  targetEntity.facing = 2;
                  break;
               }
            case 281:
               initBarrage();
               break;
            case 282:
               turnLimit = 34;
               scaleDivisor = 12;
               nodeNorth = new FrameSequence(413, 91, 73);
               GameScene.createSpawnEffect((short) 30, 0, posX, posY, 300, facing, anchorEntity);
               nodeEast = new FrameSequence(415, 3);
               break;
            case 291:
               nodeNorth = new FrameSequence(323, 92, 64);
               nodeEast = new FrameSequence(183, 20, 54);
               turnLimit = 18;
               GameScene.createSpawnEffect((short) 30, 0, posX + pauseTicks * 15, posY, 200, facing, anchorEntity);
               // Twenty fixed frames alternating 4 and 5, ending with 6, 6, 6, -1; the lifetime
               // here is 18 rather than 26.
               routeSteps = new int[]{4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6, 6, 6, -1};
               savedX2 = targetEntity.x;
               savedY2 = targetEntity.y;
               break;
            case 292:
               {
                  nodeNorth = new FrameSequence(323, 92, 64);
                  nodeEast = new FrameSequence(183, 20, 54);
                  turnLimit = 26;
                  GameScene.createSpawnEffect((short) 30, 0, posX + pauseTicks * 15, posY, 200, facing, anchorEntity);
                  // Twenty-six frames. Indices 14 to 19 are never assigned and stay 0, so the
                  // sequence goes 4/5 pairs, 6, 6, six zeros, then six 1s.
                  int[] frames = new int[26];
                  frames[0] = 4;
                  frames[1] = 4;
                  frames[2] = 5;
                  frames[3] = 5;
                  frames[4] = 4;
                  frames[5] = 4;
                  frames[6] = 5;
                  frames[7] = 5;
                  frames[8] = 4;
                  frames[9] = 4;
                  frames[10] = 5;
                  frames[11] = 5;
                  frames[12] = 6;
                  frames[13] = 6;
                  frames[20] = 1;
                  frames[21] = 1;
                  frames[22] = 1;
                  frames[23] = 1;
                  frames[24] = 1;
                  frames[25] = 1;
                  routeSteps = frames;
                  savedX2 = targetEntity.x;
                  savedY2 = targetEntity.y;
                  break;
               }
            case 303:
               initGuard();
               break;
            case 400:
               // Each non-null target that findByType resolves gets a death mark, sub-effect 112
               // and a marker in hitMarks. TileMap.lastX is re-rolled between 6 and 20 on every
               // hit, so the last hit's roll is the one kept.
               if (hitMarks == null) {
                  hitMarks = new ObjectList();
               }
               for (int i = 0; i < owner.size(); i++) {
                  MovementData info;
                  Actor hit;
                  if ((info = (MovementData) owner.get(i)) != null
                          && (hit = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
                     GameScene.addSpellWidget((short) 2, hit.x, hit.y);
                     TileMap.unusedIndexA = Trig.randomInRange(6, 20);
                     GameScene.createEffect((short) 112, 0, hit.x, hit.y, facing, anchorEntity);
                     hitMarks.add(new MovingEntity(hit.x, hit.y));
                  }
               }
               break;
            case 401:
               // Skills 401 and 403 differ only in the death mark kind (4 and 8). finish() is
               // called here but the branch breaks instead of returning, so the push and damage
               // steps below still run.
               pauseTicks = 1;
               posX = target2.x;
               posY = target2.y;
               GameScene.addSpellWidget((short) 4, posX, posY);
               GameScene.createEffect((short) 63, 0, posX, posY, facing, anchorEntity);
               GameScene.createEffect((short) 110, 0, posX, posY, facing, anchorEntity);
               TileMap.unusedIndexA = Trig.randomInRange(1, 5);
               onStart();
               break;
            case 402:
               // A new list replaces any previous hitMarks before the same per-target loop as
               // skill 400 fills it.
               hitMarks = new ObjectList();
               for (int i = 0; i < owner.size(); i++) {
                  MovementData info;
                  Actor hit;
                  if ((info = (MovementData) owner.get(i)) != null
                          && (hit = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
                     GameScene.addSpellWidget((short) 2, hit.x, hit.y);
                     TileMap.unusedIndexA = Trig.randomInRange(6, 20);
                     GameScene.createEffect((short) 112, 0, hit.x, hit.y, facing, anchorEntity);
                     hitMarks.add(new MovingEntity(hit.x, hit.y));
                  }
               }
               // frameCount is set before the sprite is built because it is passed into the
               // EffectSprite constructor.
               phase = 4;
               nodeNorth = new FrameSequence(32, 45, 45, (byte) 5, phase);
               turnLimit = 30;
               scaleDivisor = 12;
               posY = targetEntity.y;
               break;
            case 403:
               pauseTicks = 1;
               posX = target2.x;
               posY = target2.y;
               GameScene.addSpellWidget((short) 8, posX, posY);
               GameScene.createEffect((short) 63, 0, posX, posY, facing, anchorEntity);
               GameScene.createEffect((short) 110, 0, posX, posY, facing, anchorEntity);
               TileMap.unusedIndexA = Trig.randomInRange(1, 5);
               onStart();
               break;
            case 10001:
               nodeNorth = new FrameSequence(173, 70, 42, 50, 30);
               nodeEast = new FrameSequence(172, 60, 43);
               posX = targetEntity.x;
               // For a caster with posY 200 and height 60, y becomes 170, half-way up the body;
               // the later caster-anchored branches use the same rule.
               posY = targetEntity.y - targetEntity.height / 2;
               pauseTicks = -1;
               break;
            case 10002:
               nodeNorth = new FrameSequence(76, 32, 70);
               nodeEast = new FrameSequence(129, 40, 80);
               posX = targetEntity.x;
               posY = targetEntity.y;
               turnLimit = 22;
               break;
            case 10003:
               nodeNorth = new FrameSequence(77, 64, 75, 43, 50);
               posX = targetEntity.x;
               // A quarter of the height instead of a half: with posY 200 and height 60, y is 185.
               posY = targetEntity.y - targetEntity.height / 4;
               break;
            case 10004:
               nodeNorth = new FrameSequence(174, 40, 40);
               nodeEast = new FrameSequence(26, 40, 40);
               posX = targetEntity.x;
               posY = targetEntity.y;
               turnLimit = 30;
               break;
            case 10005:
               // These branches turn the caster to the effect's dir before positioning on it.
               targetEntity.facing = facing;
               posX = targetEntity.x;
               posY = targetEntity.y - targetEntity.height / 2;
               break;
            case 10006:
            case 10011:
               nodeEast = new FrameSequence(172, 60, 43);
               pauseTicks = -1;
               break;
            case 10007:
               nodeNorth = new FrameSequence(118, 62, 64, 47, 48);
               nodeEast = new FrameSequence(173, 70, 42, 50, 30);
               break;
            case 10008:
               pauseTicks = -1;
               nodeNorth = new FrameSequence(175, 13, 11);
               targetEntity.facing = facing;
               posX = targetEntity.x;
               posY = targetEntity.y - targetEntity.height / 2;
               break;
            case 10009:
               targetEntity.facing = facing;
               turnLimit = 30;
               break;
            case 10010:
            case 10013:
               posX = targetEntity.x;
               posY = targetEntity.y - targetEntity.height / 2;
               nodeNorth = new FrameSequence(178, 70, 65);
               speedTier = 2;
               break;
            case 10012:
               startBombToss();
               break;
            case 10015:
               strikeDouble();
               break;
            case 10017:
               targetEntity.facing = facing;
               posX = targetEntity.x;
               posY = targetEntity.y - targetEntity.height / 4;
               nodeNorth = new FrameSequence(180, 32, 63);
               speedTier = 3;
               break;
            case 10018:
               targetEntity.facing = facing;
               posX = targetEntity.x;
               posY = targetEntity.y;
               nodeNorth = new FrameSequence(8, 40, 47, 40, 47);
               break;
            case 10019:
               targetEntity.facing = facing;
               posX = targetEntity.x;
               posY = targetEntity.y;
               turnLimit = 8;
               break;
            case 10020:
               targetEntity.facing = facing;
               posX = targetEntity.x;
               posY = targetEntity.y - targetEntity.height / 2;
               nodeNorth = new FrameSequence(189, 37, 62);
               speedTier = 3;
               pauseTicks = -1;
               break;
            case 10021:
            case 10022:
               targetEntity.facing = facing;
               posX = targetEntity.x;
               posY = targetEntity.y - targetEntity.height / 2;
               nodeNorth = new FrameSequence(181, 47, 63, 38, 51);
               speedTier = 3;
               pauseTicks = -1;
               break;
            case 10023:
               turnLimit = 4;
               break;
            case 10024:
               // resetState() runs first, so the facing, position, sprites and draw settings
               // assigned after it are the ones kept.
               updateFlags();
               targetEntity.facing = facing;
               posX = targetEntity.x;
               posY = targetEntity.y - targetEntity.height / 2;
               nodeNorth = new FrameSequence(181, 47, 63, 38, 51);
               nodeEast = new FrameSequence(172, 60, 43);
               speedTier = 3;
               pauseTicks = -1;
               break;
            case 10025:
               // Reset before the facing is set and before the helper runs, in the same order as
               // skill 10024.
               updateFlags();
               targetEntity.facing = facing;
               initIdle();
               break;
            case 10026:
               posX = targetEntity.x;
               posY = targetEntity.y - targetEntity.height / 2;
               nodeNorth = new FrameSequence(182, 56, 80, 40, 57);
               speedTier = 2;
               pauseTicks = -1;
               break;
            case 10027:
               // Every entry of dropList must be a Particle. Each one spawns sub-effect 22 thirty
               // pixels above it, carrying the caster's id, type and facing.
               for (int i = 0; i < dropList.size(); i++) {
                  Particle particle = (Particle) dropList.get(i);
                  GameScene.createEffectCopy((short) 22, 0, particle.positionX, particle.positionY - 30, targetEntity.id,
                          targetEntity.kind, (byte) targetEntity.facing, anchorEntity);
               }
               turnLimit = 10;
               break;
            case 10028:
               nodeWest = new FrameSequence(242, 49, 28, 2);
               turnLimit = 33;
               // Centred on the second target, and savedY2 takes the same fixed 240 as skills
               // 169/237.
               posX = target2.x;
               posY = target2.y;
               savedY2 = 240;
               // Each non-null target gets three projectiles. Each starts 200 above the target,
               // nudged by randomSigned(-10, 10), with x shifted by an entry drawn from
               // spreadOffsets through randomBelow(spreadOffsets.length - 1).
               for (int i = 0; i < owner.size(); i++) {
                  MovementData info;
                  if ((info = (MovementData) owner.get(i)) != null) {
                     GameScene.addAnimationSet(targetEntity, info,
                             posX + spreadOffsets[Trig.randomBelow(spreadOffsets.length - 1)],
                             posY - 200 + Trig.randomSignedInRange(-10, 10));
                     GameScene.addAnimationSet(targetEntity, info,
                             posX + spreadOffsets[Trig.randomBelow(spreadOffsets.length - 1)],
                             posY - 200 + Trig.randomSignedInRange(-10, 10));
                     GameScene.addAnimationSet(targetEntity, info,
                             posX + spreadOffsets[Trig.randomBelow(spreadOffsets.length - 1)],
                             posY - 200 + Trig.randomSignedInRange(-10, 10));
                  }
               }
               // One impact sub-effect 10 below the target point after all projectiles are queued.
               GameScene.createEffect((short) 112, 0, posX, posY + 10, facing, anchorEntity);
               break;
            case 10030:
               alignToTargetPosition();
               break;
            // Unknown ids keep whatever the instance already holds and still reach the push and
            // damage steps below.
            default:
               break;
         }
         // Player casts push nearby monsters away, or just mark them as moving
         if (targetEntity == GameScene.localPlayer) {
            for (int i = 0; i < owner.size(); i++) {
               MovementData info;
               if ((info = (MovementData) owner.get(i)) != null) {
                  // With weatherOn equal to 1, targets are only flagged as moving and never
                  // shoved.
                  if (GameScene.rainActive == 1) {
                     Actor hit;
                     if ((hit = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
                        hit.isMoving = true;
                     }
                  } else {
                     Actor hit;
                     int distance;
                     // Only characters of type 1 standing less than 32 pixels away horizontally
                     // are shoved.
                     if ((hit = Actor.findActorAt((int) info.itemId, info.kind)) != null && hit.kind == 1
                             && (distance = Trig.abs(targetEntity.x - hit.x)) < 32) {
                        // The shift is dirSign * (distance - 22), which changes sign at 22. With
                        // dirSign 1, distance 30 moves the monster 8 right, while distance 10
                        // moves it 12 left.
                        hit.x += pauseTicks * (distance - 32 + 10);
                        // The knock-back speed shrinks with distance: distance 10 gives (54 - 10)
                        // / 2 = 22 and distance 30 gives 12, signed by dirSign.
                        hit.velocity = (54 - distance) / 2 * pauseTicks;
                        // A monster that is not in state 4 or 2 and has positive inputDirection is
                        // switched to state 3 with timers reset. Otherwise the velocity just set
                        // is cancelled and priority cleared, so the monster keeps only the
                        // position shift.
                        if (hit.state != 4 && hit.state != 2 && hit.stunTicks > 0) {
                           hit.state = 3;
                           hit.animTick = 0;
                           hit.resetAnim();
                        } else {
                           hit.velocity = 0;
                           hit.priority = 0;
                        }
                     }
                  }
               }
            }
         }
         if (!reversed) {
            // Damage is applied before the emptiness check, so every branch's setup and
            // sub-effects have already run even when the effect ends here.
            applyDamage(owner, targetEntity, false);
            // An empty target list marks the effect finished, and isActive() then reports false.
            if (owner.size() == 0) {
               alive = true;
               return false;
            }
         }
         return true;
      }
      // Reached only when the caster or the second target is missing or dead; no field has been
      // changed.
      return false;
   }

   private ObjectList markers;

 // movement direction in degrees

   /**
    * Picks one of four axis-aligned directions at random, for example randomBelow(4) returning 2
    * gives 180 degrees, then derives dx and dy from it.
    */
   private void initRotation() {
      switch(Trig.randomBelow(4)) {
         case 0 :
            this.angle = 90;
            break;
         case 1 :
            this.angle = 270;
            break;
         case 2 :
            this.angle = 180;
            break;
         case 3 :
            this.angle = 0;
      }

      // currentSpeed must be set before the two lines below, which scale it by the sine and
      // cosine.
      this.speed = 4096;
      this.velX = 0; // clear X velocity
      this.velY = 0; // clear Y velocity
      this.stuckCount = 0; // reset step counter
      this.dx = this.speed * Trig.cos(this.angle) >> 10; // fixed-point, 10 fractional bits
      this.dy = this.speed * Trig.sin(this.angle) >> 10;
   }

 // END initRotation()

   
   private void addItemMarkers() { // spawn a marker towards each listed object
      this.nodeNorth = new FrameSequence(100, 15, 20);
      this.posY = this.targetEntity.y - 55; // displayed above the target's head
      if (this.targetEntity.effects12 == 58) { // bigger version for effect 58
         this.nodeNorth = new FrameSequence(366, 15, 20);
         this.posY = this.targetEntity.y - 80;
      }

      this.scaleDivisor = 20;
      // Entries that are null, or whose lookup finds no character, are skipped, so markers can
      // hold fewer entries than effect.
      for (int i = 0; i < this.owner.size(); ++i) {
         MovementData c;
         Actor target;
         if ((c = (MovementData)this.owner.get(i)) != null && (target = Actor.findActorAt((int)c.itemId, c.kind)) != null
         ) {
            Particle marker = new Particle(this.posX, this.posY);
            // For an object at posX 150, posY 200 with height 40, the particle is aimed at (150,
            // 180).
            fillParticle(target.x - this.posX, target.y - target.height / 2 - this.posY, marker, this.posX, this.posY, // aim at the middle of the object's body
                  target.x, target.y - target.height / 2);
            marker.targetX = 0;
            // Direction stays 0 when the object is level with or left of the actor, and becomes 2
            // only when it lies strictly to the right.
            if (target.x > this.posX) {
               marker.targetX = 2;
            }

            this.projectiles.add(marker);
         }
      }

   }

 // END addItemMarkers()

   
   private void initSprites() {
      this.nodeNorth = new FrameSequence(356, 40, 80);
      this.nodeEast = new FrameSequence(183, 20, 54);
      this.minY = this.target2.y; // maxX = target Y to fall to
      this.turnLimit = 22;
   }

 // END initSprites()

   private void initSpecial() {
      this.turnLimit = 20;
      this.posY = this.targetEntity.y; // spawns at the same height as the target
      this.nodeNorth = new FrameSequence(200, 54, 70, 40, 52);
      this.targetEntity.held = true;
      // Only tickCount 235 gets the larger scale and a second animation; other callers keep
      // imageEast unchanged.
      if (this.tickCount == 235) {
         this.scaleDivisor = 120;
         this.nodeEast = new FrameSequence(118, 62, 64);
      }

   }

 // END initSpecial()

   private void initPositions() {
      this.nodeNorth = new FrameSequence(183, 20, 54);
      this.nodeEast = new FrameSequence(330, 46, 49);
      this.dropOffsets = new int[][]{{-5, -15}, {5, 15}, {15, -5}, {-15, 5}, {-10, -10}, {10, 10}}; // spread for each of the 6 drops
      this.posY = this.targetEntity.y;
      this.turnLimit = 18;
      this.scaleDivisor = 24;
      if (this.tickCount == 301) {
         // With x 100 and active 1, savedX2 is 130 and i below is 30.
         this.savedX2 = this.posX + 30 * this.maxX; // X shifted forward based on which way the actor is facing
         this.nodeSouth = new FrameSequence(416, 4);
         int i = this.savedX2 - this.posX; // horizontal distance to the shifted X

         // The two particles travel the same horizontal distance, started at three quarters and
         // half of the target's height above its feet; height / 4 * 3 uses integer division, so
         // height 42 gives 30.
         this.particles.add(fillParticle(i, 0, new Particle(), this.posX, this.posY - this.targetEntity.height / 4 * 3, this.minX, this.minY));
         this.particles.add(fillParticle(i, 0, new Particle(), this.posX, this.posY - this.targetEntity.height / 2, this.minX, this.minY));
      }

   }

 // END initPositions()

   private void initShoot() {
      this.nodeNorth = new FrameSequence(118, 62, 64);
      if (this.tickCount == 244) {
         this.nodeEast = new FrameSequence(138, 62, 64);
      }

      this.turnLimit = 30;
      // Two effects are spawned 20 pixels apart, centred on x at the target's mid-height.
      GameScene.createSpawnEffect((short)30, 0, this.posX + 10, this.targetEntity.y - this.targetEntity.height / 2, 600, this.facing, this.anchorEntity);
      GameScene.createSpawnEffect((short)30, 0, this.posX - 10, this.targetEntity.y - this.targetEntity.height / 2, 600, this.facing, this.anchorEntity);
      this.posY = this.targetEntity.y;
   }

   private void initWalk() {
      this.nodeNorth = new FrameSequence(310, 73, 59);
      this.nodeEast = new FrameSequence(311, 149, 179);
      GameScene.createSpawnEffect((short)30, 0, this.posX + 10, this.targetEntity.y - this.targetEntity.height / 2, 400, this.facing, this.anchorEntity);
      GameScene.createSpawnEffect((short)30, 0, this.posX - 10, this.targetEntity.y - this.targetEntity.height / 2, 400, this.facing, this.anchorEntity);
      this.turnLimit = 50;
      // The action lasts 70 steps instead of 50 when the target is GameScene2.session.
      if (this.targetEntity == GameScene.localPlayer) {
         this.turnLimit = 70;
      }

   }

   private void initFrameTable() {
      this.nodeNorth = new FrameSequence(274, 23, 74, 3);
      this.spanX = 0;
      this.velX = this.maxX * 12;
      // x is saved before the spawn so the effect uses the original position; with x 200 and
      // active 1 the effect lands at 220 and x becomes 176.
      this.savedX2 = this.posX; // store base X
      GameScene.createSpawnEffect((short) 30, 0, this.posX + this.maxX * 20, this.targetEntity.y - this.targetEntity.height / 2, 400, this.facing, this.anchorEntity);
      this.posX = this.savedX2 - this.maxX * 24; // shift X back by 24px
      this.turnLimit = 20;
      // The first matching status effect wins because of the break; unusedLimit stays 0 when the
      // list is null or has no match.
      if (this.targetEntity.timers != null) {
         for (int i = 0; i < this.targetEntity.timers.size(); i++) {
            SpecialEffect c;
            if ((c = (SpecialEffect) this.targetEntity.timers.get(i)).effectType == 2040
               || c.effectType == 2064) {
               this.nodeEast = new FrameSequence(273, 24, 24, 4);
               this.spanX = 1;
               break;
            }

            if (c.effectType == 2061) {
               this.nodeEast = new FrameSequence(273, 24, 24, 4);
               this.spanX = 3;
               break;
            }
         }
      }

      // The frame sequence is 23 entries long with no status match and 20 entries long otherwise,
      // reaching index 4 only in the second case.
      if (this.spanX == 0) {
         this.routeSteps = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
      } else {
         this.routeSteps = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
      }

      if (this.tickCount == 242) {
         // This uses the already shifted x, so with the numbers above the effect appears at 176 +
         // 120 = 296.
         GameScene.createSpawnEffect((short) 147, (byte) this.spanX, this.posX + this.maxX * 120, this.targetEntity.y - this.targetEntity.height / 2, 400, this.facing, this.anchorEntity);
      }
   }

   private void initIdle() {
      this.nodeNorth = new FrameSequence(100, 15, 20);
      this.scaleDivisor = 20;
      this.posY = this.targetEntity.y - 55; // placed above head
      // Passes the offset from the current position to the point held in minY and maxX.
      this.fillScaleInfo(this.minX - this.posX, this.minY - this.posY, null);
   }

   private void initJump() {
      this.nodeNorth = new FrameSequence(118, 62, 64, 47, 48);
      this.minY = this.target2.y + 5; // target Y plus 5px
      // Combined with only 8 steps, this gives the shortest action in this class.
      this.speedTier = 2;
      this.turnLimit = 8;
   }

   private void initHurt() {
      this.scaleDivisor = 16;
      this.nodeNorth = new FrameSequence(213, 15, 15);
      this.fillScaleInfo(this.minX - this.posX, this.minY - this.posY, null);
   }

    // Draws the current effect; which sprites and lists are drawn depends on the effect id.
    public final void paint(Canvas2D painter) {
        // Every branch runs inside this try, so an exception thrown while drawing is caught and
        // dropped. This covers a ClassCastException from a list entry of the other type, an
        // ArrayIndexOutOfBoundsException from an offset table or waypoints, an ArithmeticException
        // from a zero divisor, and a NullPointerException from an absent target. The rest of the
        // branch is skipped for that call and nothing reaches the caller.
        try {
            // Ids with no case label fall to default and draw nothing. Cases 233, 401 and 10030
            // break out of the switch and reach the end with the same result.
            switch (tickCount) {
                // Each projectile is drawn with imageEast at its own position. Halving frameCount
                // advances the animation every second tick: a frameCount of 7 gives 3 before the
                // remainder against imageEast.frameCount.
                case -1:
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount, mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                // One looping imageNorth animation at the actor position. Dividing steps by
                // speedScale slows it, so with speedScale 2, steps 9 gives frame 4 modulo
                // frameCount. A speedScale of 0 would throw, and the catch would swallow it.
                case 0:
                case 36:
                case 61:
                case 71:
                case 76:
                case 81:
                case 143:
                case 145:
                case 146:
                case 148: {
                    nodeNorth.drawFrame(stepCounter / speedTier % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                    return;
                }
                // Same actor animation as the previous group, plus every projectile on imageEast
                // at its full frameCount rate (no halving). facing is passed as the fourth
                // argument, so the projectiles use the actor's setting.
                case 1:
                case 37: {
                    nodeNorth.drawFrame(stepCounter / speedTier % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeEast.drawFrame(mover.ticks % nodeEast.frameCount, mover.posX, mover.posY, facing, 3, painter);
                    }
                    return;
                }
                // The projectile's fadeLimit is passed directly as the sequence index, so each
                // projectile keeps one fixed frame no matter how many steps have run.
                case 2: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawIndexed(mover.life, mover.posX, mover.posY, 0, 33, painter);
                    }
                    return;
                }
                // Projectile positions in this group are divided by 1000 before drawing, while the
                // particle positions below are used as they are. The fadeLimit of each projectile
                // chooses between the imageEast and imageNorth grids.
                case 3:
                case 229:
                case 262:
                case 263:
                case 264: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        int spriteIndex;
                        if (mover.life == 0) {
                            // While frameCount is below fadeStep - 3, the first two columns
                            // alternate. In the last ticks the index counts up to the final
                            // column: with fadeStep 20 and 4 columns, frameCount 17, 18 and 19
                            // give 1, 2 and 3.
                            if (mover.ticks < mover.spriteY - 3)
                                spriteIndex = mover.ticks % 2;
                            else
                                spriteIndex = nodeEast.columns - (mover.spriteY - mover.ticks);
                            nodeEast.drawWrapped(spriteIndex, mover.posX / 1000, mover.posY / 1000,
                                    0, 3, painter);
                        } else {
                            // Same closing rule on imageNorth, but the three-frame loop is shifted
                            // by maxHitPoints. Two projectiles at the same frameCount with
                            // maxHitPoints 0 and 1 therefore show frames one apart.
                            if (mover.ticks < mover.spriteY - 3)
                                spriteIndex = (mover.ticks + mover.speed) % 3;
                            else
                                spriteIndex = nodeNorth.columns - (mover.spriteY - mover.ticks);
                            nodeNorth.drawWrapped(spriteIndex, mover.posX / 1000, mover.posY / 1000,
                                    0, 3, painter);
                        }
                    }
                    // A particle with fadeLimit 0 loops through every imageEast column. With
                    // fadeLimit 1 it uses three imageSouth columns at half speed, and any other
                    // fadeLimit value draws nothing.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        if (mover.life == 0)
                            nodeEast.drawWrapped(mover.ticks % nodeEast.columns, mover.posX, mover.posY,
                                    0, 3, painter);
                        else if (mover.life == 1)
                            nodeSouth.drawWrapped(mover.ticks / 2 % 3, mover.posX, mover.posY,
                                    0, 33, painter);
                    }
                    // The two windows do not overlap. Steps 13 to 23 draw imageWest 8 below the
                    // actor (steps 16 gives 16 / 2 % 3 = 2). Steps 8 to 12 and 24 to 28 draw
                    // imageNorth 3 below (steps 10 gives column 0).
                    if (stepCounter >= 13 && stepCounter <= 23)
                        nodeWest.drawWrapped(stepCounter / 2 % 3, posX, posY + 8, 0, 33, painter);
                    else if (stepCounter >= 8 && stepCounter <= 28)
                        nodeNorth.drawWrapped(stepCounter % 5, posX, posY + 3, 0, 33, painter);
                    return;
                }
                // Actor frames come from the waypoints table indexed by steps. The bounds check
                // skips the draw once steps runs past the table, so the table length sets how long
                // this part shows.
                case 4:
                case 230: {
                    if (stepCounter >= 0 && stepCounter < routeSteps.length)
                        nodeSouth.drawFrame(routeSteps[stepCounter], posX, posY + 4, 0, 33, painter);
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeWest.drawFrame(mover.ticks / 2 % nodeWest.frameCount, mover.posX, mover.posY,
                                0, 3, painter);
                    }
                    // A projectile stays hidden until its frameCount reaches maxHitPoints. After
                    // that, fadeLimit 0 draws the whole first frame, and fadeLimit 1 draws the
                    // bitmap trimmed from the bottom by spriteFrame rows: height 40 with
                    // spriteFrame 10 shows the top 30 rows.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        if (mover.ticks >= mover.speed) {
                            if (mover.life == 0)
                                nodeNorth.drawFrame(0, mover.posX, mover.posY, 0, 3, painter);
                            else if (mover.life == 1 && nodeNorth.getSource() != null)
                                painter.drawRegion(nodeNorth.getSource(), 0, 0,
                                        nodeNorth.frameWidth, nodeNorth.frameHeight - mover.spriteX,
                                        0, mover.posX, mover.posY, 33);
                        }
                    }
                    return;
                }
                // Three phases placed with the offsets table, with x mirrored by direction. Steps
                // 10 to 15 draw imageNorth frame 0 at row 0, steps 16 and 17 draw frame 1 at row
                // 1, and steps 18 to 26 draw imageEast frames (steps - 18) / 3 at row 2, so steps
                // 24 shows frame 2.
                case 5:
                case 231: {
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeWest.drawFrame(mover.ticks / 2 % nodeWest.frameCount, mover.posX, mover.posY,
                                0, 3, painter);
                    }
                    if (stepCounter >= 10 && stepCounter <= 15)
                        nodeNorth.drawFrame(0, posX + offsets[0][0] * pauseTicks,
                                posY + offsets[0][1], facing, 3, painter);
                    if (stepCounter > 15 && stepCounter <= 17)
                        nodeNorth.drawFrame(1, posX + offsets[1][0] * pauseTicks,
                                posY + offsets[1][1], facing, 3, painter);
                    if (stepCounter > 17 && stepCounter <= 26)
                        nodeEast.drawFrame((stepCounter - 18) / 3, posX + offsets[2][0] * pauseTicks,
                                posY + offsets[2][1], facing, 3, painter);
                    return;
                }
                case 6:
                case 232: {
                    if (stepCounter >= 20 && stepCounter <= 24)
                        nodeNorth.drawFrame((stepCounter - 30) / 2, posX, posY, facing, 3, painter);
                    // A particle with fadeLimit 1 loops through imageWest frames 3 to 5. Every
                    // other particle loops through all imageSouth frames.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        if (mover.life == 1)
                            nodeWest.drawFrame(3 + mover.ticks % 3, mover.posX, mover.posY, 0, 3, painter);
                        else
                            nodeSouth.drawFrame(mover.ticks % nodeSouth.frameCount,
                                    mover.posX, mover.posY, 0, 3, painter);
                    }
                    // In this group projectiles are read as Particle, and half their lifetime is
                    // the frame index, so a projectile's frame follows its lifetime rather than
                    // the shared steps.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeEast.drawFrame(particle.lifetime / 2, particle.positionX,
                                particle.positionY, facing, 3, painter);
                    }
                    return;
                }
                // Each projectile is drawn by drawFrame, with its lifetime as the frame argument
                // and its own position.
                case 7:
                case 141: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        drawFrame(painter, nodeNorth, particle.lifetime,
                                particle.positionX, particle.positionY);
                    }
                    return;
                }
                // The first three steps draw imageNorth frames 0 to 2 at the actor. After that
                // each projectile plays row pathIndex of the imageEast sheet: with 4 columns,
                // pathIndex 2 and ticks 7, the index is 8 + 3 = 11.
                case 9:
                case 53:
                case 163: {
                    if (stepCounter < 3)
                        nodeNorth.drawFrame(stepCounter, posX, posY, facing, 3, painter);
                    else {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            nodeEast.drawIndexed(pathIndex * nodeEast.columns + particle.stepCount % nodeEast.columns,
                                    particle.positionX, particle.positionY, 0, 3, painter);
                            // Ids 53 and 163, but not 9, add a random imageSouth frame over each
                            // projectile. This draw picks a new frame on every call.
                            if (tickCount != 9) {
                                nodeSouth.drawFrame(Trig.randomBelow(nodeSouth.frameCount),
                                        particle.positionX, particle.positionY, 0, 3, painter);
                            }
                        }
                    }
                    return;
                }
                case 10:
                case 234: {
                    // The target layers are skipped once isActorGone(1) reports the target gone.
                    // imageNorth has no upper step bound here and runs (steps - 7) / 2, so steps 7
                    // and 8 give 0 and steps 9 and 10 give 1.
                    if (!isActorGone(1)) {
                        if (stepCounter >= 7)
                            nodeNorth.drawFrame((stepCounter - 7) / 2, targetEntity.x, targetEntity.y,
                                    facing, 33, painter);
                        // Drawn at the target's head height (posY - labelOffset + 5) during steps
                        // 7 to 16.
                        if (stepCounter >= 7 && stepCounter <= 16)
                            nodeEast.drawFrame((stepCounter - 11) / 2 % nodeEast.frameCount,
                                    targetEntity.x, targetEntity.y - targetEntity.jumpHeight + 5,
                                    facing, 33, painter);
                        // The second head window, steps 24 to 29, uses a formula that shrinks as
                        // steps grows: steps 24 gives (2 + 10) / 2 = 6 and steps 29 gives 3,
                        // before the remainder against imageEast.frameCount.
                        if (stepCounter >= 24 && stepCounter <= 29)
                            nodeEast.drawFrame((2 - (stepCounter - 34)) / 2 % nodeEast.frameCount,
                                    targetEntity.x, targetEntity.y - targetEntity.jumpHeight + 5,
                                    facing, 33, painter);
                    }
                    // A particle with fadeLimit 1 takes imageIdle frames 3 to 5. Every other
                    // particle loops through imageWest at full speed.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        if (mover.life == 1)
                            nodeCenter.drawFrame(3 + mover.ticks % 3, mover.posX, mover.posY, 0, 3, painter);
                        else
                            nodeWest.drawFrame(mover.ticks % nodeWest.frameCount, mover.posX, mover.posY, 0, 3, painter);
                    }
                    // Projectiles are read as Particle and animated from their own ticks at half
                    // speed.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeSouth.drawFrame(particle.stepCount / 2 % nodeSouth.frameCount,
                                particle.positionX, particle.positionY, facing, 3, painter);
                    }
                    return;
                }
                // During steps 4 to 11, the inherited targetHeading and sweepAngle are passed in
                // the coordinate slots for the imageSouth row and a random imageWest frame, while
                // imageEast plays at the actor itself.
                case 11: {
                    if (stepCounter > 3 && stepCounter < 12) {
                        nodeSouth.drawIndexed(pathIndex * nodeSouth.columns + stepCounter % nodeSouth.columns,
                                scaleDivisor, velX, facing, 3, painter);
                        nodeWest.drawFrame(Trig.randomBelow(nodeWest.frameCount),
                                scaleDivisor, velX, facing, 3, painter);
                        nodeEast.drawFrame(stepCounter % nodeEast.frameCount, posX, posY, 0, 33, painter);
                    }
                    // Every projectile loops imageNorth from its own ticks, at its own position.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(particle.stepCount % nodeNorth.frameCount,
                                particle.positionX, particle.positionY, 0, 33, painter);
                    }
                    return;
                }
                // These ids share one routine, drawTrail, which paints the whole effect.
                case 12:
                case 49:
                case 50:
                case 188:
                case 220:
                case 293: {
                    drawTrail(painter);
                    return;
                }
                // The target frames run in three windows: imageNorth during steps 7 to 12,
                // imageEast 9 to 11 forward, and imageEast 18 to 20 backward (steps 18, 19, 20
                // give 2, 1, 0).
                case 13:
                case 258: {
                    if (!isActorGone(1)) {
                        if (stepCounter >= 7 && stepCounter <= 12)
                            nodeNorth.drawFrame((stepCounter - 7) / 2, targetEntity.x, targetEntity.y,
                                    facing, 33, painter);
                        if (stepCounter >= 9 && stepCounter <= 11)
                            nodeEast.drawFrame((stepCounter - 9) % nodeEast.frameCount,
                                    targetEntity.x, targetEntity.y - targetEntity.jumpHeight + 5,
                                    facing, 33, painter);
                        if (stepCounter >= 18 && stepCounter <= 20)
                            nodeEast.drawFrame((2 - (stepCounter - 18)) % nodeEast.frameCount,
                                    targetEntity.x, targetEntity.y - targetEntity.jumpHeight + 5,
                                    facing, 33, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Id 13 draws frame 0 for each projectile. Id 258 copies only the top 62
                        // rows of imageSouth's bitmap, and only when that bitmap is present.
                        if (tickCount == 13)
                            nodeSouth.drawFrame(0, particle.positionX, particle.positionY,
                                    facing, 3, painter);
                        else if (nodeSouth.getSource() != null)
                            painter.drawRegion(nodeSouth.getSource(), 0, 0,
                                    nodeSouth.frameWidth, 62, 0, particle.positionX,
                                    particle.positionY, 33);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeWest.drawFrame(mover.ticks % nodeWest.frameCount, mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                }
                case 16:
                case 51: {
                    // Until steps reaches maxSteps, row pathIndex of imageEast loops by steps. A
                    // random column of the same imageNorth row is laid over it, and that overlay
                    // is skipped when imageNorth is null.
                    if (stepCounter < turnLimit) {
                        nodeEast.drawIndexed(pathIndex * nodeEast.columns + stepCounter % nodeEast.columns,
                                posX, posY, facing, 3, painter);
                        if (nodeNorth != null)
                            nodeNorth.drawIndexed(pathIndex * nodeNorth.columns + Trig.randomBelow(nodeNorth.columns),
                                    posX, posY, facing, 3, painter);
                    }
                    return;
                }
                case 18: {
                    // Particles loop imageEast at half speed. Projectiles show frame 0 with
                    // unusedLimit as the fourth argument, where other branches pass facing.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount, mover.posX, mover.posY, facing, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(0, particle.positionX, particle.positionY,
                                spanX, 3, painter);
                    }
                    return;
                }
                // Only during steps 1 to 12, and only while the target exists, imageNorth plays at
                // half speed at the target position.
                case 19: {
                    if (!isActorGone(1) && stepCounter > 0 && stepCounter <= 12)
                        nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount, targetEntity.x, targetEntity.y, 0, 33, painter);
                    return;
                }
                case 20: {
                    // Steps 17 to 24 map to frames 0 to 3, two steps per frame.
                    if (stepCounter >= 17 && stepCounter <= 24) {
                        nodeNorth.drawFrame((stepCounter - 17) / 2, posX, posY, facing, 33, painter);
                    }
                    return;
                }
                // Both layers sit at the target's head height. imageEast shows during steps 0 to 4
                // and imageNorth during steps 10 to 14, both indexed by steps modulo their frame
                // count.
                case 22:
                case 98: {
                    if (!isActorGone(1)) {
                        if (stepCounter < 5)
                            nodeEast.drawFrame(stepCounter % nodeEast.frameCount, targetEntity.x,
                                    targetEntity.y - targetEntity.jumpHeight, 0, 33, painter);
                        if (stepCounter >= 10 && stepCounter <= 14)
                            nodeNorth.drawFrame(stepCounter % nodeNorth.frameCount, targetEntity.x,
                                    targetEntity.y - targetEntity.jumpHeight, 0, 33, painter);
                    }
                    return;
                }
                // Frame 3 is held at the actor until steps reaches limit.
                case 23: {
                    if (stepCounter < limit)
                        nodeNorth.drawFrame(3, posX, posY, 0, 3, painter);
                    return;
                }
                // These ids share drawDigits, which paints the whole effect.
                case 25:
                case 235: {
                    drawDigits(painter);
                    return;
                }
                // These ids share drawAnimatedSprites, which paints the whole effect.
                case 26:
                case 236: {
                    drawAnimatedSprites(painter);
                    return;
                }
                // The two animations swap every two steps: steps 0 and 1 use imageNorth, steps 2
                // and 3 use imageEast, and the pattern repeats, each with unusedLimit as the frame
                // argument of drawFrame.
                case 27: {
                    if (stepCounter % 4 < 2)
                        drawFrame(painter, nodeNorth, spanX, posX, posY);
                    else
                        drawFrame(painter, nodeEast, spanX, posX, posY);
                    return;
                }
                // Half-speed loop at the actor, with 0 as the fourth argument in place of
                // facing.
                case 28: {
                    nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount, posX, posY, 0, 3, painter);
                    return;
                }
                // Loops at full speed 5 below the target, so a target must be present for this id.
                case 29: {
                    nodeNorth.drawFrame(stepCounter % nodeNorth.frameCount, targetEntity.x, targetEntity.y + 5,
                            facing, 33, painter);
                    return;
                }
                // During the first three steps the actor animation plays. After that only
                // imageEast frame 0 at the saved point remains.
                case 30: {
                    if (stepCounter < 3)
                        nodeNorth.drawFrame(stepCounter / speedTier % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                    else
                        nodeEast.drawFrame(0, savedX2, savedY2, facing, 3, painter);
                    return;
                }
                case 31:
                case 55:
                case 56:
                case 191:
                case 223:
                case 313: {
                    if (stepCounter < turnLimit) {
                        nodeEast.drawIndexed(pathIndex * nodeEast.columns + stepCounter % nodeEast.columns,
                                posX, posY, facing, 3, painter);
                        if (nodeSouth != null)
                            nodeSouth.drawFrame(stepCounter % nodeEast.frameCount, posX, posY, facing, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(particle.stepCount % nodeNorth.frameCount,
                                particle.positionX, particle.positionY, facing, 3, painter);
                        if (nodeSouth != null)
                            nodeSouth.drawFrame(particle.stepCount % nodeSouth.frameCount,
                                    particle.positionX, particle.positionY, facing, 3, painter);
                    }
                    return;
                }
                case 32: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        if (mover.life == 0)
                            nodeNorth.drawFrame(0, mover.posX, mover.posY, facing, 33, painter);
                        else
                            nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount,
                                    mover.posX, mover.posY, facing, 33, painter);
                    }
                    return;
                }
                case 34: {
                    // Step 0 draws imageEast frame 0 at the actor, lowered by half the target
                    // height. Step 1 draws frame 1 at the target itself. Both need a non-null
                    // target.
                    if (stepCounter <= 1 && targetEntity != null) {
                        if (stepCounter == 0)
                            nodeEast.drawFrame(stepCounter, posX, posY + targetEntity.height / 2, facing, 33, painter);
                        else
                            nodeEast.drawFrame(stepCounter, targetEntity.x, targetEntity.y, facing, 33, painter);
                    }
                    // From step 7 on, imageNorth frame 2 is placed 16 units to one side of the
                    // target, 2 below its upper half: facing 0 turns the offset into -16,
                    // and any other value keeps +16.
                    if (stepCounter >= 7 && targetEntity != null) {
                        int offsetX = 16;
                        if (facing == 0)
                            offsetX = -offsetX;
                        nodeNorth.drawFrame(2, targetEntity.x + offsetX, targetEntity.y - targetEntity.height / 2 + 2,
                                facing, 3, painter);
                    }
                    return;
                }
                case 35: {
                    // Like case 34, but the opening frame shows only at step 0 and the side marker
                    // from step 5. Each projectile then uses half its frameCount with no
                    // remainder, so its frameCount must stay under twice the frame total.
                    if (stepCounter == 0 && targetEntity != null)
                        nodeEast.drawFrame(0, posX, posY + targetEntity.height / 2, facing, 33, painter);
                    if (stepCounter >= 5 && targetEntity != null) {
                        int offsetX = 16;
                        if (facing == 0)
                            offsetX = -offsetX;
                        nodeNorth.drawFrame(2, targetEntity.x + offsetX, targetEntity.y - targetEntity.height / 2 + 2,
                                facing, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeEast.drawFrame(mover.ticks / 2, mover.posX, mover.posY,
                                facing, 33, painter);
                    }
                    return;
                }
                // Every projectile shows imageNorth frame 2 at its position.
                case 39: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(2, particle.positionX, particle.positionY, facing, 33, painter);
                    }
                    return;
                }
                case 40: {
                    // Three fills of heights 6, 4 and 2 centred on y, each drawn over the last, so
                    // the thinnest band ends up on top. In this branch each fill starts at x and
                    // has width savedX2 - x.
                    if (facing == 0) {
                        painter.setColor(-820712);
                        painter.fillRect(posX, posY - 3, savedX2 - posX, 6);
                        painter.setColor(-791797);
                        painter.fillRect(posX, posY - 2, savedX2 - posX, 4);
                        painter.setColor(-1);
                        painter.fillRect(posX, posY - 1, savedX2 - posX, 2);
                    } else {
                        painter.setColor(-820712);
                        painter.fillRect(savedX2, posY - 3, posX - savedX2, 6);
                        painter.setColor(-791797);
                        painter.fillRect(savedX2, posY - 2, posX - savedX2, 4);
                        painter.setColor(-1);
                        painter.fillRect(savedX2, posY - 1, posX - savedX2, 2);
                    }
                    return;
                }
                // Each projectile shows frame 1, with its own originX as the fourth argument.
                case 45: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(1, particle.positionX, particle.positionY, particle.targetX, 3, painter);
                    }
                    return;
                }
                case 52:
                case 189:
                case 221:
                case 311: {
                    // While steps is below maxSteps, the actor plays row pathIndex of imageEast,
                    // with a random imageNorth sequence index on top starting at 12. For ids 221
                    // and 311 that index is lowered by 4 half the time: with 4 columns, the range
                    // is 12 to 15 or 8 to 11.
                    if (stepCounter < turnLimit) {
                        nodeEast.drawIndexed(pathIndex * nodeEast.columns + stepCounter % nodeEast.columns,
                                posX, posY, facing, 3, painter);
                        int frame = 12 + Trig.randomBelow(nodeNorth.columns);
                        if ((tickCount == 221 || tickCount == 311) && Trig.randomBelow(2) == 0)
                            frame -= 4;
                        nodeNorth.drawIndexed(frame, posX, posY, facing, 3, painter);
                    }
                    // The projectile index is 12 minus four times fadeLimit plus frameCount, so
                    // fadeLimit 1 with frameCount 2 gives 10.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawIndexed(12 - (mover.life << 2) + mover.ticks, mover.posX, mover.posY, facing, 3, painter);
                    }
                    return;
                }
                case 54: {
                    // A projectile with lifetime 0 shows imageNorth frame 0. Any other lifetime
                    // cycles three imageSouth frames from ticks at half speed. Both use originX as
                    // the fourth argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.lifetime == 0)
                            nodeNorth.drawFrame(0, particle.positionX, particle.positionY, particle.targetX, 3, painter);
                        else
                            nodeSouth.drawFrame(particle.stepCount / 2 % 3, particle.positionX,
                                    particle.positionY, particle.targetX, 3, painter);
                    }
                    // Each particle follows its owner rather than its own position, and is skipped
                    // when the owner is null or removed. fadeLimit 0 draws at the owner's
                    // mid-height and fadeLimit 1 draws 5 lower; both pass spriteFrame as the
                    // fourth argument.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        if (mover.target == null || mover.target.isGone())
                            continue;
                        if (mover.life == 0)
                            nodeNorth.drawFrame(2, mover.target.x, mover.target.y - mover.target.height / 2,
                                    mover.spriteX, 3, painter);
                        else if (mover.life == 1)
                            nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount, mover.target.x,
                                    mover.target.y - mover.target.height / 2 + 5, mover.spriteX,
                                    33, painter);
                    }
                    return;
                }
                // Frame 0 is held at the actor until steps reaches limit.
                case 57:
                case 64:
                case 66: {
                    if (stepCounter < limit)
                        nodeNorth.drawFrame(0, posX, posY, 0, 3, painter);
                    return;
                }
                // Frame 2 is always drawn at the actor, with no step condition.
                case 58: {
                    nodeNorth.drawFrame(2, posX, posY, 0, 3, painter);
                    return;
                }
                // Needs target2 present. Steps 0 to 5 show frames 0 to 2 at its mid-height. After
                // that frame 3 blinks, shown when steps % 4 is 0 or 1, so steps 6 and 7 are hidden
                // and 8 and 9 shown.
                case 59: {
                    if (!isActorGone(2)) {
                        if (stepCounter < 6)
                            nodeNorth.drawFrame(stepCounter / 2, target2.x, target2.y - target2.height / 2, 0, 3, painter);
                        else if (stepCounter % 4 < 2)
                            nodeNorth.drawFrame(3, target2.x, target2.y - target2.height / 2, 0, 3, painter);
                    }
                    return;
                }
                // Steps 0 to 8 show frames 4 to 6, three steps each. After that frame 7 is shown
                // three steps out of every four, hidden only when steps % 4 is 3.
                case 60: {
                    if (!isActorGone(2)) {
                        if (stepCounter < 9)
                            nodeNorth.drawFrame(4 + stepCounter / 3, target2.x, target2.y - target2.height / 2,
                                    0, 3, painter);
                        else if (stepCounter % 4 < 3)
                            nodeNorth.drawFrame(7, target2.x, target2.y - target2.height / 2, 0, 3, painter);
                    }
                    return;
                }
                // Plays at the inherited targetX/targetY instead of the actor position, slowed by
                // speedScale.
                case 62: {
                    nodeNorth.drawFrame(stepCounter / speedTier % nodeNorth.frameCount, minX, minY, 0, 33, painter);
                    return;
                }
                case 63:
                case 190:
                case 222:
                case 312: {
                    // Both windows take steps % 10, so steps 10 to 12 and 20 to 22 each show
                    // frames 0, 1 and 2.
                    if ((stepCounter >= 20 && stepCounter < 23) || (stepCounter >= 10 && stepCounter < 13))
                        nodeNorth.drawFrame(stepCounter % 10, posX, posY, facing, 3, painter);
                    // Only ids 222 and 312 draw the particles, at half their frameCount with no
                    // remainder.
                    if (tickCount == 222 || tickCount == 312) {
                        for (int i = 0; i < particles.size(); i++) {
                            MovingEntity mover = (MovingEntity) particles.get(i);
                            nodeWest.drawFrame(mover.ticks / 2, mover.posX, mover.posY, 0, 3, painter);
                        }
                    }
                    // Each projectile plays its row pathIndex of imageEast from its ticks, with a
                    // random imageSouth frame picked anew on every call.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeEast.drawIndexed(pathIndex * nodeEast.columns + particle.stepCount % nodeEast.columns,
                                particle.positionX, particle.positionY, 0, 3, painter);
                        nodeSouth.drawFrame(Trig.randomBelow(nodeSouth.frameCount),
                                particle.positionX, particle.positionY, 0, 3, painter);
                    }
                    return;
                }
                // During steps 0 to 3, frames 0, 0, 1, 1.
                case 65:
                case 107: {
                    if (stepCounter < 4)
                        nodeNorth.drawFrame(stepCounter / 2, posX, posY, facing, 33, painter);
                    return;
                }
                // drawFrame with unusedLimit runs from step 10 up to and including maxSteps.
                case 67:
                case 68:
                case 69:
                case 194:
                case 226: {
                    if (stepCounter >= 10 && stepCounter <= turnLimit)
                        drawFrame(painter, nodeNorth, spanX, posX, posY);
                    return;
                }
                // Steps 0 to 3 show imageNorth frames 0, 0, 1, 1. From step 4 on, imageEast loops
                // by steps.
                case 70: {
                    if (stepCounter < 4)
                        nodeNorth.drawFrame(stepCounter / 2, posX, posY, facing, 33, painter);
                    else
                        nodeEast.drawFrame(stepCounter % nodeEast.frameCount, posX, posY, facing, 33, painter);
                    return;
                }
                // Frame 3 is always drawn at the actor.
                case 72:
                case 92: {
                    nodeNorth.drawFrame(3, posX, posY, facing, 3, painter);
                    return;
                }
                // Frame 0 shows for steps 0 and 1 only.
                case 73:
                case 74: {
                    if (stepCounter < 2)
                        nodeNorth.drawFrame(0, posX, posY, facing, 3, painter);
                    return;
                }
                // imageEast sits at the saved point for the first two steps. imageNorth is drawn
                // on every call, with unusedLimit as its frame index.
                case 75: {
                    if (stepCounter < 2)
                        nodeEast.drawFrame(0, savedX2, savedY2, facing, 3, painter);
                    nodeNorth.drawFrame(spanX, posX, posY, facing, 3, painter);
                    return;
                }
                // After step 7 two frames are stacked, with imageEast 15 below imageNorth.
                case 77: {
                    int drawX = posX;
                    int drawY = posY;
                    if (stepCounter > 7) {
                        nodeNorth.drawFrame(0, drawX, drawY, facing, 3, painter);
                        drawY += 15;
                        nodeEast.drawFrame(0, drawX, drawY, facing, 3, painter);
                    }
                    return;
                }
                // The actor loop runs up to and including maxSteps.
                case 82:
                case 144: {
                    if (stepCounter <= turnLimit)
                        nodeNorth.drawFrame(stepCounter / speedTier % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                    return;
                }
                // These ids share drawSpecialEffects, which paints the whole effect.
                case 84:
                case 181:
                case 213:
                case 272: {
                    drawSpecialEffects(painter);
                    return;
                }
                // These ids share drawMarkers, which paints the whole effect.
                case 85:
                case 182:
                case 214:
                case 273: {
                    drawMarkers(painter);
                    return;
                }
                case 86:
                case 157:
                case 183:
                case 215: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // The revealed height grows by a third of the frame height per tick and is
                        // capped at the full height. With height 30, ticks 0, 1 and 2 give 10, 20
                        // and 30, and ticks 3 gives 40, capped to 30.
                        int height = particle.stepCount * nodeNorth.frameHeight / 3 + nodeNorth.frameHeight / 3;
                        if (height > nodeNorth.frameHeight)
                            height = nodeNorth.frameHeight;
                        // The source y treats the bitmap as frames stacked in rows of
                        // imageNorth.height. It picks row ticks % frameCount and copies only the
                        // bottom `height` rows of that row, so each element is revealed from its
                        // base upward.
                        if (nodeNorth.getSource() != null)
                            painter.drawRegion(nodeNorth.getSource(), 0, nodeNorth.frameHeight - height +
                                    particle.stepCount % nodeNorth.frameCount * nodeNorth.frameHeight,
                                    nodeNorth.frameWidth, height, 0, particle.positionX,
                                    particle.positionY, 33);
                    }
                    return;
                }
                case 87:
                case 184:
                case 216: {
                    // Four two-step windows each play frames 0 and 1 just above the target: steps
                    // 13–14, 23–24, 29–30 and 35–36. Steps outside them draw nothing.
                    if (stepCounter > 12 && stepCounter < 15)
                        nodeNorth.drawFrame(stepCounter - 13, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    else if (stepCounter > 22 && stepCounter < 25)
                        nodeNorth.drawFrame(stepCounter - 23, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    else if (stepCounter > 28 && stepCounter < 31)
                        nodeNorth.drawFrame(stepCounter - 29, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    else if (stepCounter > 34 && stepCounter < 37)
                        nodeNorth.drawFrame(stepCounter - 35, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    return;
                }
                case 93: {
                    // Steps 3 to 5 play frames 0 to 2 forward, steps 9 to 11 play them backward
                    // (11 - steps gives 2, 1, 0), and steps 27 and 28 show frames 0 and 1.
                    if (stepCounter > 2 && stepCounter < 6)
                        nodeNorth.drawFrame(stepCounter - 3, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    if (stepCounter > 8 && stepCounter < 12)
                        nodeNorth.drawFrame(11 - stepCounter, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    if (stepCounter > 26 && stepCounter < 29)
                        nodeNorth.drawFrame(stepCounter - 27, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    return;
                }
                case 94: {
                    // Steps 0 to 3 show frames 0, 0, 1, 1. Steps 4 to 7 repeat them with the
                    // fourth argument swapped: facing 0 becomes 2, and any other value
                    // becomes 0.
                    if (stepCounter <= 3)
                        nodeNorth.drawFrame(stepCounter / 2, posX, posY, facing, 33, painter);
                    if (stepCounter > 3 && stepCounter <= 7)
                        nodeNorth.drawFrame((stepCounter - 4) / 2, posX, posY,
                                facing == 0 ? 2 : 0, 33, painter);
                    return;
                }
                case 95: {
                    // The actor shows frames 0 and 1 for the first two steps, 3 below. Each
                    // projectile then uses its lifetime as the frame.
                    if (stepCounter < 2)
                        nodeNorth.drawFrame(stepCounter, posX, posY + 3, facing, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(particle.lifetime, particle.positionX, particle.positionY, facing, 3, painter);
                    }
                    return;
                }
                case 96: {
                    drawHealthBars(painter);
                    return;
                }
                case 97: {
                    // imageSouth shows frame `steps` for steps 0 to 3. Projectiles choose
                    // imageNorth when lifetime is 0 and imageEast otherwise, but both use the
                    // shared steps for their frame, so all projectiles of a kind stay in step.
                    if (stepCounter < 4)
                        nodeSouth.drawFrame(stepCounter, posX, posY, facing, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.lifetime == 0)
                            nodeNorth.drawFrame(stepCounter % nodeNorth.frameCount, particle.positionX,
                                    particle.positionY, facing, 3, painter);
                        else
                            nodeEast.drawFrame(stepCounter % nodeEast.frameCount, particle.positionX,
                                    particle.positionY, facing, 3, painter);
                    }
                    return;
                }
                case 99: {
                    // Only steps below 8 draw. offset = steps % 4 raises the pair by two per step:
                    // steps 6 gives offset 2, so the copies sit at y + 1 and y - 19.
                    if ((stepCounter % 4) < 4 && stepCounter < 8) {
                        int offset = stepCounter % 4;
                        nodeNorth.drawFrame(offset, posX, posY - (offset << 1) + 5, facing, 3, painter);
                        int mirror = 1;
                        // The upper copy passes 1 as its fourth argument, or 3 when facing
                        // is 2.
                        if (facing == 2)
                            mirror = 3;
                        nodeNorth.drawFrame(offset, posX, posY - (offset << 1) - 15, mirror, 3, painter);
                    }
                    return;
                }
                case 100: {
                    // imageNorth frame 0 shows at the target during steps 5 to 11.
                    if (stepCounter >= 5 && stepCounter <= 11) {
                        nodeNorth.drawFrame(0, targetEntity.x, targetEntity.y, facing, 33, painter);
                    }
                    return;
                }
                case 101: {
                    // Like case 99, but placed at the target's upper half, shifted sideways by
                    // savedX2, for steps 6 to 15. (steps - 2) % 4 makes steps 6 give offset 0 and
                    // steps 9 give offset 3.
                    if (stepCounter >= 6 && stepCounter <= 15) {
                        int offset = (stepCounter - 2) % 4;
                        nodeNorth.drawFrame(offset, targetEntity.x + savedX2,
                                targetEntity.y - targetEntity.height / 2 - (offset << 1) + 5,
                                facing, 3, painter);
                        int mirror = 1;
                        if (facing == 2)
                            mirror = 3;
                        nodeNorth.drawFrame(offset, targetEntity.x + savedX2,
                                targetEntity.y - targetEntity.height / 2 - (offset << 1) - 15,
                                mirror, 3, painter);
                    }
                    return;
                }
                case 102: {
                    // imageSouth shows frame `steps` for steps 0 to 3. Projectiles loop from their
                    // ticks, and particles loop from frameCount shifted by fadeLimit.
                    if (stepCounter < 4)
                        nodeSouth.drawFrame(stepCounter, posX, posY, facing, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(particle.stepCount % nodeNorth.frameCount,
                                particle.positionX, particle.positionY, facing, 3, painter);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeEast.drawFrame((mover.ticks + mover.life) % nodeEast.frameCount,
                                mover.posX, mover.posY, facing, 3, painter);
                    }
                    return;
                }
                case 103: {
                    // imageEast frame 0 shows at the actor for steps 0 to 3. Each projectile's
                    // fadeLimit is its frame index, and fadeLimit 2 also replaces the fourth
                    // argument with 5.
                    if (stepCounter < 4)
                        nodeEast.drawFrame(0, posX, posY, facing, 33, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        byte mirror = facing;
                        if (mover.life == 2)
                            mirror = 5;
                        nodeNorth.drawFrame(mover.life, mover.posX, mover.posY, mirror, 3, painter);
                    }
                    return;
                }
                case 104: {
                    // The actor frame shows only on odd steps below 8: 1, 3, 5 and 7.
                    if (stepCounter < 8 && stepCounter % 2 == 1)
                        nodeEast.drawFrame(0, posX, posY, facing, 33, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        // fadeLimit 4 draws imageEast frame 0. The other values draw imageNorth
                        // with fadeLimit as the frame and spriteFrame as the fourth argument,
                        // except that 2 passes 5 instead and 3 reuses frame 2.
                        if (mover.life == 4)
                            nodeEast.drawFrame(0, mover.posX, mover.posY, facing, 33, painter);
                        else {
                            int mirror = mover.spriteX;
                            int spriteIndex = mover.life;
                            if (mover.life == 2)
                                mirror = 5;
                            else if (mover.life == 3)
                                spriteIndex = 2;
                            nodeNorth.drawFrame(spriteIndex, mover.posX, mover.posY, mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 106: {
                    // Projectiles show steadily for the first 10 steps, then only when steps % 4
                    // is 2 or 3. Their frame (steps / 2 + fadeLimit) % 3 staggers neighbours by
                    // fadeLimit.
                    if (stepCounter < 10 || stepCounter % 4 > 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingEntity mover = (MovingEntity) projectiles.get(i);
                            nodeNorth.drawFrame((stepCounter / 2 + mover.life) % 3, mover.posX,
                                    mover.posY, facing, 3, painter);
                        }
                    }
                    // Particles are read as Particle in this id. Each draws imageNorth 4 above its
                    // point, and on even ticks also imageEast frame 0 4 below.
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        nodeNorth.drawFrame((stepCounter + particle.lifetime) % 3, particle.positionX,
                                particle.positionY - 4, facing, 3, painter);
                        if (particle.stepCount % 2 == 0)
                            nodeEast.drawFrame(0, particle.positionX, particle.positionY + 4,
                                    facing, 3, painter);
                    }
                    return;
                }
                case 108: {
                    // spriteFrame divides steps, so each projectile's speed is set by its own
                    // spriteFrame: with spriteFrame 3, steps 10 and fadeLimit 1, the frame is 1 +
                    // 3 = 4 modulo the frame total. A spriteFrame of 0 throws and the catch ends
                    // the call.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawFrame((mover.life + stepCounter / mover.spriteX) % nodeNorth.frameCount,
                                mover.posX, mover.posY, facing, 3, painter);
                    }
                    return;
                }
                // drawTargetEffects paints the whole effect.
                case 109: {
                    drawTargetEffects(painter);
                    return;
                }
                // drawEffects paints the whole effect.
                case 110: {
                    drawEffects(painter);
                    return;
                }
                // drawSideEffect paints the whole effect.
                case 111: {
                    drawSideEffect(painter);
                    return;
                }
                // The actor animation is slowed by speedScale and drawn with no step condition.
                case 112:
                case 270: {
                    nodeNorth.drawFrame(stepCounter / speedTier % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                    return;
                }
                // All projectiles share frame steps % frameCount, so they animate together.
                case 113:
                case 150: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(stepCounter % nodeNorth.frameCount, particle.positionX,
                                particle.positionY, facing, 3, painter);
                    }
                    return;
                }
                // Each projectile shows frame 4.
                case 114:
                case 115: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(4, particle.positionX, particle.positionY,
                                facing, 3, painter);
                    }
                    return;
                }
                case 116: {
                    // Two windows each show frames 0 and 1 for three steps apiece, at x + savedX2:
                    // steps 11 to 13 give 0 and 14 to 16 give 1, and likewise 26 to 31.
                    if (stepCounter >= 11 && stepCounter <= 16) {
                        nodeNorth.drawFrame((stepCounter - 11) / 3, posX + savedX2, posY, facing, 3, painter);
                        return;
                    }
                    if (stepCounter >= 26 && stepCounter <= 31) {
                        nodeNorth.drawFrame((stepCounter - 26) / 3, posX + savedX2, posY, facing, 3, painter);
                        return;
                    }
                    return;
                }
                case 117: {
                    drawBodyFrames(painter);
                    return;
                }
                case 118: {
                    // When the inherited effect list holds more than one entry, only the
                    // projectiles draw, at half their frameCount with spriteFrame as the fourth
                    // argument. Otherwise the actor shows steps / 2 with no remainder.
                    if (owner.size() > 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingEntity mover = (MovingEntity) projectiles.get(i);
                            nodeNorth.drawFrame(mover.ticks / 2, mover.posX, mover.posY, mover.spriteX, 3, painter);
                        }
                    } else {
                        nodeNorth.drawFrame(stepCounter / 2, posX, posY, facing, 3, painter);
                    }
                    return;
                }
                case 119: {
                    // Each projectile stacks imageNorth and imageEast, the latter 30 below, both
                    // with originX as the fourth argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(0, particle.positionX, particle.positionY,
                                particle.targetX, 3, painter);
                        nodeEast.drawFrame(0, particle.positionX, particle.positionY + 30,
                                particle.targetX, 3, painter);
                        // On even steps, one of the first two imageSouth frames is drawn at
                        // random, 25 to the left when originX is 0 or 25 to the right with fourth
                        // argument 2 when originX is 2. Other originX values skip it.
                        if (stepCounter % 2 == 0) {
                            if (particle.targetX == 0)
                                nodeSouth.drawFrame(Trig.randomBelow(2), particle.positionX - 25,
                                        particle.positionY, 0, 3, painter);
                            else if (particle.targetX == 2)
                                nodeSouth.drawFrame(Trig.randomBelow(2), particle.positionX + 25,
                                        particle.positionY, 2, 3, painter);
                        }
                    }
                    return;
                }
                case 120: {
                    // The actor pieces change by step range. Steps 0 to 9 show imageEast 0 at row
                    // 2. Steps 10 and 11 show imageNorth 0 at row 0 plus imageEast 1 at row 3.
                    // Steps 12 and 13 show imageNorth 1 at row 1 plus imageEast 2 at row 4. After
                    // step 13 only the projectiles remain.
                    if (stepCounter <= 9)
                        nodeEast.drawFrame(0, posX + offsets[2][0],
                                posY + offsets[2][1], facing, 3, painter);
                    else if (stepCounter >= 10 && stepCounter <= 11) {
                        nodeNorth.drawFrame(0, posX + offsets[0][0],
                                posY + offsets[0][1], facing, 3, painter);
                        nodeEast.drawFrame(1, posX + offsets[3][0],
                                posY + offsets[3][1], facing, 3, painter);
                    } else if (stepCounter >= 12 && stepCounter <= 13) {
                        nodeNorth.drawFrame(1, posX + offsets[1][0],
                                posY + offsets[1][1], facing, 3, painter);
                        nodeEast.drawFrame(2, posX + offsets[4][0],
                                posY + offsets[4][1], facing, 3, painter);
                    }
                    // Each projectile's fadeLimit picks its imageSouth frame.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeSouth.drawFrame(mover.life, mover.posX, mover.posY,
                                facing, 33, painter);
                    }
                    return;
                }
                case 121: {
                    // The actor animation appears only from step 13 on, at half speed.
                    if (stepCounter >= 13) {
                        nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                        return;
                    }
                    return;
                }
                case 122: {
                    // From step 16, the actor loops at half speed and the saved point swaps
                    // between imageEast frames 0 and 1 every two steps. Projectiles loop
                    // imageSouth from ticks at all times.
                    if (stepCounter >= 16) {
                        nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                        nodeEast.drawFrame(stepCounter / 2 % 2, savedX2, savedY2, facing, 0, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeSouth.drawFrame(particle.stepCount % nodeSouth.frameCount,
                                particle.positionX, particle.positionY, facing, 33, painter);
                    }
                    return;
                }
                case 123:
                case 185:
                case 217:
                case 283: {
                    // imageIdle frame 0 flashes at the target during steps 9 to 11 and 24 to 26.
                    if ((stepCounter >= 9 && stepCounter <= 11) || (stepCounter >= 24 && stepCounter <= 26))
                        nodeCenter.drawFrame(0, targetEntity.x, targetEntity.y, facing, 33, painter);
                    // The actor layer is hidden for steps 12 to 25. Ids 185, 217 and 283 use
                    // drawSequence 5 units ahead in direction, and 217 and 283 add 2 to the index:
                    // with 4 frames, steps 6 gives 3 and then 5.
                    if (stepCounter <= 11 || stepCounter >= 26) {
                        if (tickCount == 185 || tickCount == 217 || tickCount == 283) {
                            int index = stepCounter / 2 % nodeNorth.frameCount;
                            if (tickCount == 217 || tickCount == 283)
                                index += 2;
                            nodeNorth.drawIndexed(index, posX + pauseTicks * 5, posY, facing, 3, painter);
                        } else
                            nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                        nodeEast.drawFrame(stepCounter / 2 % 2, savedX2, savedY2, facing, 0, painter);
                    }
                    // Only id 283 reads projectiles as Particle. The other ids read them as
                    // MovingSprite.
                    if (tickCount == 283) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            nodeSouth.drawFrame(particle.stepCount % nodeSouth.frameCount, particle.positionX, particle.positionY, facing, 33, painter);
                        }
                    } else {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingEntity mover = (MovingEntity) projectiles.get(i);
                            // Two staggered three-frame runs per projectile. imageWest shows
                            // frameCount / 2 for frameCount 0 to 5, and imageSouth shows
                            // (frameCount - 3) / 2 for frameCount 3 to 8. At frameCount 4 they
                            // show imageSouth 0 and imageWest 2.
                            if (mover.ticks >= 3 && (mover.ticks - 3) / 2 < 3)
                                nodeSouth.drawFrame((mover.ticks - 3) / 2, mover.posX, mover.posY, facing, 3, painter);
                            if (mover.ticks / 2 < 3)
                                nodeWest.drawFrame(mover.ticks / 2, mover.posX, mover.posY, facing, 3, painter);
                        }
                    }
                    return;
                }
                case 124:
                case 186:
                case 218: {
                    // Frame 0 shows at the target's head height for steps 0 to 5.
                    if (stepCounter >= 0 && stepCounter <= 5)
                        nodeNorth.drawFrame(0, targetEntity.x, targetEntity.y - targetEntity.jumpHeight, facing, 33, painter);
                    return;
                }
                case 125:
                case 162:
                case 187: {
                    // Shown while the target is visible. There is no isActorGone check, so target
                    // must be non-null for these ids.
                    if (targetEntity.canBeSeen)
                        nodeNorth.drawFrame(0, targetEntity.x, targetEntity.y - targetEntity.jumpHeight, facing, 33, painter);
                    return;
                }
                case 126:
                case 159:
                case 192: {
                    // Frame 2 is drawn once for each projectile, all at the actor's x,y. The
                    // target's head marker is added while the target is visible.
                    for (int i = 0; i < projectiles.size(); i++) {
                        nodeNorth.drawFrame(2, posX, posY,
                                0, 3, painter);
                    }
                    if (targetEntity.canBeSeen)
                        nodeEast.drawFrame(0, targetEntity.x, targetEntity.y - targetEntity.jumpHeight, facing, 33, painter);
                    return;
                }
                case 127:
                case 193:
                case 225:
                case 302: {
                    // Only id 302, for steps 3 to 14, draws imageWest at the first projectile, so
                    // that list needs at least one entry. The frame steps / 3 is capped at the
                    // last frame: with 3 frames, steps 9 gives 3, capped to 2. facing ^ 2
                    // swaps 0 and 2 in the fourth argument.
                    if (tickCount == 302) {
                        if (stepCounter > 2 && stepCounter < 15) {
                            Particle particle = (Particle) projectiles.get(0);
                            nodeWest.drawFrame(stepCounter / 3 < nodeWest.frameCount ? stepCounter / 3 :
                                            nodeWest.frameCount - 1, particle.positionX,
                                    particle.positionY, facing ^ 2, 3, painter);
                        }
                    }
                    // During steps 7 to 15, imageNorth plays 40 units ahead of the target in
                    // direction and 10 above its mid-height.
                    if (stepCounter >= 7 && stepCounter <= 15)
                        nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount,
                                targetEntity.x + pauseTicks * 40, targetEntity.y - targetEntity.height / 2 - 10,
                                facing, 3, painter);
                    // From step 15, imageSouth sits 50 below the actor. imageEast takes its frame
                    // from waypoints at (steps / 2) % waypoints.length, so the table repeats.
                    if (stepCounter >= 15) {
                        nodeSouth.drawFrame(0, posX, posY + 50, facing, 3, painter);
                        nodeEast.drawFrame(routeSteps[stepCounter / 2 % routeSteps.length], posX, posY, facing, 3, painter);
                    }
                    return;
                }
                case 133: {
                    // Every call jitters each projectile by TrigMath.randomNonZero(3) on each
                    // axis. The frame is lifetime plus half of ticks, and originX is the fourth
                    // argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame((particle.lifetime + particle.stepCount / 2) % nodeNorth.frameCount,
                                particle.positionX + Trig.randomNonZero(3),
                                particle.positionY + Trig.randomNonZero(3),
                                particle.targetX, 3, painter);
                    }
                    // Both windows draw 17 units ahead with the fourth argument swapped (2 becomes
                    // 0, anything else becomes 2). Steps 2 and 10 give the same index, as do 3 and
                    // 11, and 4 and 12.
                    if (stepCounter >= 2 && stepCounter <= 4)
                        nodeEast.drawFrame(stepCounter - 7, posX + pauseTicks * 17, posY,
                                facing == 2 ? 0 : 2, 3, painter);
                    if (stepCounter >= 10 && stepCounter <= 12)
                        nodeEast.drawFrame(stepCounter - 15, posX + pauseTicks * 17, posY,
                                facing == 2 ? 0 : 2, 3, painter);
                    return;
                }
                case 134:
                case 135: {
                    // The particle layer is skipped when imageWest is null. Otherwise particles
                    // start at frame 1 and advance every two ticks.
                    if (nodeWest != null) {
                        for (int i = 0; i < particles.size(); i++) {
                            MovingEntity mover = (MovingEntity) particles.get(i);
                            nodeWest.drawFrame(1 + mover.ticks / 2, mover.posX, mover.posY, 0, 3, painter);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // A projectile with endX 1 plays imageSouth by lifetime. Other projectiles
                        // loop imageNorth from lifetime plus half of ticks. Both are jittered by
                        // TrigMath.randomNonZero(5) on every call.
                        if (particle.hitboxWidth == 1)
                            nodeSouth.drawIndexed(particle.lifetime % nodeSouth.frameCount,
                                    particle.positionX + Trig.randomNonZero(5),
                                    particle.positionY + Trig.randomNonZero(5), particle.targetX, 3, painter);
                        else
                            nodeNorth.drawFrame((particle.lifetime + particle.stepCount / 2) % nodeNorth.frameCount,
                                    particle.positionX + Trig.randomNonZero(5),
                                    particle.positionY + Trig.randomNonZero(5), particle.targetX, 3, painter);
                    }
                    if (stepCounter >= 2 && stepCounter <= 4)
                        nodeEast.drawFrame(stepCounter - 7, posX + pauseTicks * 17, posY,
                                facing == 2 ? 0 : 2, 3, painter);
                    if (stepCounter >= 5 && stepCounter <= 7)
                        nodeEast.drawFrame(stepCounter - 15, posX + pauseTicks * 17, posY,
                                facing == 2 ? 0 : 2, 3, painter);
                    // This third window reuses the actor x but lifts y by the target's
                    // labelOffset, so it needs the target present.
                    if (!isActorGone(1) && stepCounter >= 10 && stepCounter <= 13) {
                        nodeEast.drawFrame(stepCounter - 15, posX + pauseTicks * 17,
                                posY - targetEntity.jumpHeight,
                                facing == 2 ? 0 : 2, 3, painter);
                    }
                    return;
                }
                case 136: {
                    // imageEast flashes at the target on steps 4, 10 and 14, and imageNorth on
                    // steps 1, 3, 11 and 13.
                    if (stepCounter == 4 || stepCounter == 10 || stepCounter == 14)
                        nodeEast.drawFrame(0, targetEntity.x, targetEntity.y, facing, 33, painter);
                    if (stepCounter == 1 || stepCounter == 3 || stepCounter == 11 || stepCounter == 13)
                        nodeNorth.drawFrame(0, targetEntity.x, targetEntity.y, 0, 33, painter);
                    return;
                }
                case 137:
                case 138: {
                    // imageEast flashes on steps 2, 13 and 18, and imageNorth on steps 3, 12 and
                    // 19, both at the target.
                    if (stepCounter == 2 || stepCounter == 13 || stepCounter == 18)
                        nodeEast.drawFrame(0, targetEntity.x, targetEntity.y, facing, 33, painter);
                    if (stepCounter == 3 || stepCounter == 12 || stepCounter == 19)
                        nodeNorth.drawFrame(0, targetEntity.x, targetEntity.y, 0, 33, painter);
                    return;
                }
                case 139: {
                    // Like case 11, but over steps 3 to 15. Each projectile also gets a random
                    // imageWest frame, offset by TrigMath.randomNonZero(10) sideways and raised by
                    // TrigMath.randomBelow(10).
                    if (stepCounter > 2 && stepCounter < 16) {
                        nodeSouth.drawIndexed(pathIndex * nodeSouth.columns + stepCounter % nodeSouth.columns,
                                scaleDivisor, velX, facing, 3, painter);
                        nodeWest.drawFrame(Trig.randomBelow(nodeWest.frameCount),
                                scaleDivisor, velX, facing, 3, painter);
                        nodeEast.drawFrame(stepCounter % nodeEast.frameCount, posX, posY, 0, 33, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(particle.stepCount % nodeNorth.frameCount,
                                particle.positionX, particle.positionY, 0, 33, painter);
                        nodeWest.drawFrame(Trig.randomBelow(nodeWest.frameCount),
                                particle.positionX + Trig.randomNonZero(10),
                                particle.positionY - Trig.randomBelow(10),
                                0, 33, painter);
                    }
                    return;
                }
                case 140: {
                    // During steps 3 to 17, the imageSouth row and a random imageWest frame are
                    // drawn at targetHeading, sweepAngle. Projectiles use sprites[2], looped from
                    // their ticks.
                    if (stepCounter > 2 && stepCounter < 18) {
                        nodeSouth.drawIndexed(pathIndex * nodeSouth.columns + stepCounter % nodeSouth.columns,
                                scaleDivisor, velX, facing, 3, painter);
                        nodeWest.drawFrame(Trig.randomBelow(nodeWest.frameCount),
                                scaleDivisor, velX, facing, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        sprites[2].drawFrame(particle.stepCount % sprites[2].frameCount,
                                particle.positionX, particle.positionY, 0, 3, painter);
                    }
                    // During steps 32 to 36, while target2 exists and TrigMath.randomBelow(4) is
                    // not 0, TrigMath.randomRange(1, 5) copies of a random sprites[1] frame are
                    // drawn 70 above target2 at randomly spread x positions.
                    if (stepCounter >= 32 && stepCounter <= 36 && !isActorGone(2) &&
                            Trig.randomBelow(4) != 0) {
                        int drops = Trig.randomInRange(1, 5);
                        for (int i = 0; i < drops; i++) {
                            int drawX = Trig.randomSignedInRange(0, 25) + target2.x;
                            sprites[1].drawFrame(Trig.randomBelow(sprites[1].frameCount), drawX,
                                    target2.y - 70, 0, 0, painter);
                        }
                    }
                    // From step 20 to 38, sprites[0] sits 60 above target2: frame 0 for steps 20
                    // to 23 and 36 to 38, frame 1 for 24 to 27, and frame 2 for 28 to 35.
                    if (stepCounter >= 20 && stepCounter <= 38) {
                        if (stepCounter >= 24 && stepCounter < 36) {
                            if (stepCounter < 28)
                                sprites[0].drawFrame(1, target2.x, target2.y - 60, 0, 33, painter);
                            else if (stepCounter < 36)
                                sprites[0].drawFrame(2, target2.x, target2.y - 60, 0, 33, painter);
                        } else
                            sprites[0].drawFrame(0, target2.x, target2.y - 60, 0, 33, painter);
                    }
                    return;
                }
                case 142: {
                    // Projectile positions are divided by 10 before drawing. The frame adds the
                    // shared steps to each lifetime, so each projectile keeps its phase while all
                    // advance together.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame((particle.lifetime + stepCounter) % nodeNorth.frameCount,
                                particle.positionX / 10, particle.positionY / 10,
                                particle.targetX, 3, painter);
                    }
                    return;
                }
                // Frame 5 is always drawn at the actor.
                case 147: {
                    nodeNorth.drawFrame(5, posX, posY, facing, 3, painter);
                    return;
                }
                case 149: {
                    // The index follows steps and stops at 2: steps 0, 1, 2, 3 give frames 0, 1,
                    // 2, 2.
                    int index = stepCounter > 2 ? 2 : stepCounter;
                    nodeNorth.drawFrame(index, posX, posY, facing, 3, painter);
                    return;
                }
                case 151:
                case 152:
                case 153: {
                    // unusedLimit picks a group of three frames, and the two-step alternation
                    // picks the first or second of that group. With unusedLimit 2, steps 5 gives 6
                    // and steps 6 gives 7.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(spanX * 3 + stepCounter / 2 % 2,
                                particle.positionX, particle.positionY, facing, 3, painter);
                    }
                    return;
                }
                case 154: {
                    nodeNorth.drawFrame(stepCounter % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                    return;
                }
                case 155: {
                    // Both layers sit at x + targetHeading. imageNorth is hidden for steps 2 to 5,
                    // while imageEast shows then. Its index (steps + (steps > 3 ? 1 : 0)) % 2
                    // gives 0, 1, 1, 0 for steps 2 to 5.
                    if (stepCounter < 2 || stepCounter > 5)
                        nodeNorth.drawFrame(stepCounter % nodeNorth.frameCount, posX + scaleDivisor,
                                posY, facing, 3, painter);
                    if (stepCounter < 6 && stepCounter > 1) {
                        nodeEast.drawFrame((stepCounter + (stepCounter > 3 ? 1 : 0)) % 2, posX + scaleDivisor, posY, 0, 3, painter);
                    }
                    return;
                }
                case 158:
                case 177: {
                    // Frame 0 shows at the target's head height for steps 20 to 25.
                    if (stepCounter >= 20 && stepCounter <= 25)
                        nodeNorth.drawFrame(0, targetEntity.x, targetEntity.y - targetEntity.jumpHeight, facing, 33, painter);
                    return;
                }
                // drawProjectiles paints the whole effect.
                case 160: {
                    drawProjectiles(painter);
                    return;
                }
                // drawLabels paints the whole effect.
                case 161: {
                    drawFrame(painter);
                    return;
                }
                case 164:
                case 227: {
                    // A projectile's spriteFrame chooses the animation (0 picks imageNorth,
                    // anything else imageEast), and its fadeLimit is the frame.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        if (mover.spriteX == 0)
                            nodeNorth.drawFrame(mover.life, mover.posX, mover.posY, facing, 3, painter);
                        else
                            nodeEast.drawFrame(mover.life, mover.posX, mover.posY, facing, 3, painter);
                    }
                    return;
                }
                case 165:
                case 166: {
                    // steps / 2 % 6 repeats every 12 steps, and only index 0 or 1 draws, so steps
                    // 0 to 3 of each 12 show frames 0, 0, 1, 1 and the other eight steps show
                    // nothing.
                    int index = stepCounter / 2 % 6;
                    if (index < 2)
                        nodeNorth.drawFrame(index, posX, posY, facing, 33, painter);
                    return;
                }
                case 167: {
                    // Particles show a fixed imageSouth frame from fadeLimit. Projectiles advance
                    // through imageWest one sequence index every three ticks.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeSouth.drawFrame(mover.life, mover.posX, mover.posY, 0, 33, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeWest.drawIndexed(mover.ticks / 3, mover.posX, mover.posY, 0, 33, painter);
                    }
                    // At steps 4 and 5, the imageIdle bitmap is copied at the saved point with
                    // height imageIdle.height / (steps - 3): the full height at step 4 and half at
                    // step 5.
                    if (stepCounter >= 4 && stepCounter <= 5)
                        painter.drawRegion(nodeCenter.getSource(), 0, 0, nodeCenter.frameWidth,
                                nodeCenter.frameHeight / (stepCounter - 3), 0, savedX2, savedY2, 33);
                    // From step 5, imageSouth holds frame 3 at the saved point, then counts down
                    // over the last steps. With maxSteps 30, steps 27, 28, 29 and 30 give 3, 2, 1
                    // and 0.
                    if (stepCounter > 4) {
                        if (stepCounter > turnLimit - 4)
                            nodeSouth.drawFrame(turnLimit - stepCounter, savedX2, savedY2, 0, 33, painter);
                        else
                            nodeSouth.drawFrame(3, savedX2, savedY2, 0, 33, painter);
                    }
                    // imageEast frames 0 to 3 play at the saved point during the first 8 steps,
                    // two steps per frame.
                    if (stepCounter < 8)
                        nodeEast.drawFrame(stepCounter / 2, savedX2, savedY2, 0, 33, painter);
                    return;
                }
                case 168: {
                    // Steps 0 to 11 read frameOffsets rows 0 to 5; steps 7 reads row 3. When the
                    // target exists and its mode is 2, the x offset is negated and 2 is passed as
                    // the fourth argument, mirroring the placement.
                    if (stepCounter < 12) {
                        int drawX = frameOffsets[stepCounter / 2][1];
                        int drawY = frameOffsets[stepCounter / 2][2];
                        int mirror = 0;
                        if (!isActorGone(1) && targetEntity.mode == 2) {
                            mirror = 2;
                            drawX = -frameOffsets[stepCounter / 2][1];
                        }
                        nodeNorth.drawIndexed(stepCounter / 2 % nodeNorth.frameCount, posX + drawX, posY + drawY, mirror, 3, painter);
                    }
                    return;
                }
                case 169:
                case 237: {
                    // For steps 0 to 20, while the target exists, a random imageIdle frame is
                    // drawn 3 below its mid-height.
                    if (stepCounter <= 20 && !isActorGone(1)) {
                        nodeCenter.drawFrame(Trig.randomBelow(nodeCenter.frameCount), targetEntity.x,
                                targetEntity.y - targetEntity.height / 2 + 3, 0, 3, painter);
                    }
                    // Only odd-indexed particles draw in this first pass. Even ones draw in the
                    // last pass after the column and projectiles, so each later draw covers the
                    // earlier ones. Each particle loops row fadeLimit of imageEast from
                    // GameCanvas.frameCount rather than steps, and stacks four imageNorth copies
                    // 73 apart, each randomly given 0 or 2 as its fourth argument.
                    for (int i = 0; i < particles.size(); i++) {
                        if (i % 2 == 1) {
                            MovingEntity mover = (MovingEntity) particles.get(i);
                            nodeEast.drawIndexed(mover.life * nodeEast.columns +
                                            MainCanvas.tickCounter / 2 % nodeEast.columns,
                                    mover.posX / 10, mover.posY / 10, 0, 3, painter);
                            for (int j = 0; j < 4; j++) {
                                nodeNorth.drawIndexed(mover.life * nodeNorth.columns,
                                        mover.posX / 10, mover.posY / 10 - j * 73,
                                        Trig.randomBelow(2) == 0 ? 0 : 2, 33, painter);
                            }
                        }
                    }
                    // After step 16, six fills form a column 360 tall, starting 350 above y and
                    // raised further by savedY2. The double minus adds 4, so the outer band spans
                    // x - 16 to x + 16 and every band is centred on x. offset alternates between 0
                    // and 2 with GameCanvas.frameCount, narrowing the inner three bands by 4 on
                    // alternate frames.
                    if (stepCounter > 16) {
                        int offset = (MainCanvas.tickCounter % 2) << 1;
                        // The base sprite at y + 7 is drawn only while savedY2 is 0, that is,
                        // before the column has been lifted.
                        if (savedY2 == 0)
                            nodeWest.drawIndexed(MainCanvas.tickCounter / 3 % nodeWest.frameCount,
                                    posX, posY + 7, 0, 3, painter);
                        painter.setColor(-16369695);
                        painter.fillRect(posX - 20 - -4, posY - 350 - savedY2, 32, 360);
                        painter.setColor(-16745233);
                        painter.fillRect(posX - 18 - -4, posY - 350 - savedY2, 28, 360);
                        painter.setColor(-5116164);
                        painter.fillRect(posX - 16 - -4, posY - 350 - savedY2, 24, 360);
                        painter.setColor(-16745233);
                        painter.fillRect(posX - 14 - -4 + offset, posY - 350 - savedY2, 20 - (offset << 1), 360);
                        painter.setColor(-5116164);
                        painter.fillRect(posX - 12 - -4 + offset, posY - 350 - savedY2, 16 - (offset << 1), 360);
                        painter.setColor(-262402);
                        painter.fillRect(posX - 10 - -4 + offset, posY - 350 - savedY2, 12 - (offset << 1), 360);
                    }
                    // Projectiles are drawn between the column and the even-indexed particles, at
                    // half their frameCount with no remainder.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeSouth.drawFrame(mover.ticks / 2, mover.posX, mover.posY, 0, 3, painter);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        if (i % 2 == 0) {
                            MovingEntity mover = (MovingEntity) particles.get(i);
                            nodeEast.drawIndexed(mover.life * nodeEast.columns +
                                            MainCanvas.tickCounter / 2 % nodeEast.columns,
                                    mover.posX / 10, mover.posY / 10, 0, 3, painter);
                            for (int j = 0; j < 4; j++) {
                                nodeNorth.drawIndexed(mover.life * nodeNorth.columns,
                                        mover.posX / 10, mover.posY / 10 - j * 73,
                                        Trig.randomBelow(2) == 0 ? 0 : 2, 33, painter);
                            }
                        }
                    }
                    return;
                }
                case 170:
                case 238: {
                    // For steps 0 to 20, while the target exists, a random imageIdle frame is
                    // drawn 3 below its mid-height.
                    if (stepCounter <= 20 && !isActorGone(1)) {
                        nodeCenter.drawFrame(Trig.randomBelow(nodeCenter.frameCount), targetEntity.x,
                                targetEntity.y - targetEntity.height / 2 + 3, 0, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        int mirror = 0;
                        if (facing == 2)
                            mirror = 2;
                        // Before a projectile's ticks reach originY, it plays sequence index stage
                        // * columns + lifetime. For the next 8 ticks, a cropped region is copied
                        // instead, at column stage and row lifetime of the bitmap with endX as its
                        // height. After that nothing is drawn. Both phases skip ticks where ticks
                        // % 5 is 2, which makes the element blink.
                        if (particle.stepCount >= particle.targetY) {
                            if (nodeNorth.getSource() != null && particle.stepCount % 5 != 2 &&
                                    particle.stepCount < particle.targetY + 8) {
                                painter.drawRegion(nodeNorth.getSource(), particle.hitboxHeight *
                                        nodeNorth.frameWidth, particle.lifetime * nodeNorth.frameHeight,
                                        nodeNorth.frameWidth, particle.hitboxWidth, mirror,
                                        particle.positionX, particle.positionY, 33);
                            }
                        } else if (particle.stepCount % 5 != 2) {
                            nodeNorth.drawIndexed(particle.hitboxHeight * nodeNorth.columns + particle.lifetime,
                                    particle.positionX, particle.positionY, mirror, 3, painter);
                        }
                    }
                    // As in case 169, each particle loops a sheet row from GameCanvas.frameCount
                    // and stacks four copies 73 apart, here using imageWest and imageSouth.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeWest.drawIndexed(mover.life * nodeWest.columns +
                                        MainCanvas.tickCounter / 2 % nodeWest.columns,
                                mover.posX / 10, mover.posY / 10, 0, 3, painter);
                        for (int j = 0; j < 4; j++) {
                            nodeSouth.drawIndexed(mover.life * nodeSouth.columns,
                                    mover.posX / 10, mover.posY / 10 - j * 73,
                                    Trig.randomBelow(2) == 0 ? 0 : 2, 33, painter);
                        }
                    }
                    return;
                }
                case 171:
                case 239: {
                    // Below step 20, while the target exists, imageWest plays below its label line
                    // except during steps 9 to 12.
                    if (stepCounter < 20 && !isActorGone(1)) {
                        if (stepCounter <= 8 || stepCounter >= 13)
                            nodeWest.drawFrame(stepCounter / 2 % nodeWest.frameCount, targetEntity.x,
                                    targetEntity.y + targetEntity.jumpHeight, facing, 33, painter);
                    }
                    // Projectiles are drawn in two passes, in reverse list order, around the
                    // column. This first pass, behind it, covers fadeLimit 0 with maxHitPoints of
                    // at least 2 and fadeLimit 1 with maxHitPoints exactly 3. Positions are
                    // divided by 1000.
                    for (int i = projectiles.size() - 1; i >= 0; i--) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        if (mover.life == 0 && mover.speed >= 2)
                            nodeNorth.drawFrame(mover.ticks / 2 % nodeNorth.frameCount,
                                    mover.posX / 1000, mover.posY / 1000, 0, 33, painter);
                        else if (mover.life == 1 && mover.speed == 3)
                            nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount,
                                    mover.posX / 1000, mover.posY / 1000, 0, 33, painter);
                    }
                    // From step 7 until maxSteps, a column grows upward from y with height
                    // savedY2, using the same centred band layout and alternating inner offset as
                    // case 169, over an imageSouth loop at its base.
                    if (stepCounter > 6 && stepCounter < turnLimit) {
                        int offset = (MainCanvas.tickCounter % 2) << 1;
                        nodeSouth.drawFrame(MainCanvas.tickCounter / 3 % nodeSouth.frameCount,
                                posX, posY - 3, 0, 3, painter);
                        painter.setColor(-54784);
                        painter.fillRect(posX - 20 - -4, posY - savedY2, 32, savedY2);
                        painter.setColor(-31744);
                        painter.fillRect(posX - 18 - -4, posY - savedY2, 28, savedY2);
                        painter.setColor(-12032);
                        painter.fillRect(posX - 16 - -4, posY - savedY2, 24, savedY2);
                        painter.setColor(-31744);
                        painter.fillRect(posX - 14 - -4 + offset, posY - savedY2, 20 - (offset << 1), savedY2);
                        painter.setColor(-12032);
                        painter.fillRect(posX - 12 - -4 + offset, posY - savedY2, 16 - (offset << 1), savedY2);
                        painter.setColor(-131);
                        painter.fillRect(posX - 10 - -4 + offset, posY - savedY2, 12 - (offset << 1), savedY2);
                    }
                    // The second pass, drawn over the column, covers the complementary
                    // projectiles: fadeLimit 0 with maxHitPoints below 2 and fadeLimit 1 with any
                    // maxHitPoints other than 3. Other fadeLimit values appear in neither pass.
                    for (int i = projectiles.size() - 1; i >= 0; i--) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        if (mover.life == 0 && mover.speed < 2)
                            nodeNorth.drawFrame(mover.ticks / 2 % nodeNorth.frameCount,
                                    mover.posX / 1000, mover.posY / 1000, 0, 33, painter);
                        else if (mover.life == 1 && mover.speed != 3)
                            nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount,
                                    mover.posX / 1000, mover.posY / 1000, 0, 33, painter);
                    }
                    return;
                }
                case 172:
                case 240: {
                    // Like the target layer of case 171, but on imageNorth and without any
                    // projectiles.
                    if (stepCounter < 20 && !isActorGone(1)) {
                        if (stepCounter <= 8 || stepCounter >= 13)
                            nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount, targetEntity.x,
                                    targetEntity.y + targetEntity.jumpHeight, facing, 33, painter);
                    }
                    return;
                }
                // drawCounters paints the whole effect.
                case 173: {
                    drawCounters(painter);
                    return;
                }
                case 174: {
                    // From step 4 to maxSteps, while the target exists, a marker sits 36 units
                    // ahead of it and 25 above, with the target's facing as the fourth argument:
                    // frame 0 for steps 4 and 5, then frame 1.
                    if (stepCounter >= 4 && stepCounter <= turnLimit && !isActorGone(1)) {
                        int index = 1;
                        if (stepCounter < 6)
                            index = 0;
                        nodeNorth.drawFrame(index, targetEntity.x + pauseTicks * 36,
                                targetEntity.y - 25, targetEntity.facing, 3, painter);
                    }
                    // drawReversedBackSprites paints the whole effect.
                    return;
                }
                case 175: {
                    drawReversedBackSprites(painter);
                    return;
                }
                // drawDecorations paints the whole effect.
                case 178: {
                    drawDecorations(painter);
                    return;
                }
                case 179:
                case 241: {
                    // Frame 0 flashes 5 units ahead of the actor on steps 1 and 2 and again on 24
                    // and 25.
                    if ((stepCounter > 0 && stepCounter <= 2) || (stepCounter >= 24 && stepCounter <= 25)) {
                        nodeNorth.drawFrame(0, posX + pauseTicks * 5, posY, facing, 3, painter);
                    }
                    // The draw order layers the elements: particles with fadeLimit 0 first, then
                    // projectiles, then particles with fadeLimit 1 on top. With unusedLimit 1 the
                    // particles use imageIdle at half speed. Otherwise fadeLimit 0 particles use
                    // imageEast and fadeLimit 1 particles draw nothing.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        if (mover.life == 0) {
                            if (spanX == 1)
                                nodeCenter.drawIndexed(mover.ticks / 2 % nodeCenter.frameCount, mover.posX, mover.posY, mover.spriteX, 3, painter);
                            else
                                nodeEast.drawIndexed((mover.ticks + mover.life) %
                                        nodeEast.frameCount, mover.posX, mover.posY, mover.spriteX, 3, painter);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        // With unusedLimit 1, each projectile draws imageEast, imageWest frame 0
                        // 60 below, and, on even frameCount, an imageSouth column from row
                        // lifetimeValue, 10 ahead in direction and 5 down. Otherwise only an
                        // imageEast sequence is drawn.
                        if (spanX == 1) {
                            nodeEast.drawFrame(mover.ticks % nodeEast.frameCount, mover.posX, mover.posY, mover.spriteX, 3, painter);
                            nodeWest.drawFrame(0, mover.posX, mover.posY + 60, mover.spriteX, 3, painter);
                            if (mover.ticks % 2 == 0)
                                nodeSouth.drawIndexed(cooldown *
                                                nodeSouth.columns + mover.ticks / 3 % nodeSouth.columns,
                                        mover.posX + pauseTicks * 10, mover.posY + 5,
                                        mover.spriteX, 3, painter);
                        } else {
                            nodeEast.drawIndexed(mover.ticks % nodeEast.frameCount, mover.posX, mover.posY,
                                    mover.spriteX, 3, painter);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        if (mover.life == 1) {
                            if (spanX == 1)
                                nodeCenter.drawIndexed(mover.ticks / 2 % nodeCenter.frameCount, mover.posX, mover.posY, mover.spriteX, 3, painter);
                        }
                    }
                    return;
                }
                case 195: {
                    // Each projectile's position is divided by 10. Four imageNorth copies are
                    // stacked 73 apart, starting 73 above it, and each gets a random fourth
                    // argument of 0 or 2 from randomBelow(2) << 1, so every call changes them.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        for (int j = 0; j < 4; j++) {
                            nodeNorth.drawFrame(0, mover.posX / 10, mover.posY / 10 - 73 - j * 73,
                                    Trig.randomBelow(2) << 1, 0, painter);
                        }
                        // An imageEast frame follows 15 to the right and 4 down, also randomly 0
                        // or 2 in the fourth argument.
                        nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount, mover.posX / 10 + 15,
                                mover.posY / 10 + 4, Trig.randomBelow(2) << 1, 33, painter);
                    }
                    return;
                }
                case 196: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawFrame(mover.ticks % nodeNorth.frameCount,
                                mover.posX, mover.posY, facing, 3, painter);
                    }
                    // Particles with fadeLimit 0 loop imageSouth at their point. The others draw
                    // two imageEast copies 50 above: one 50 to the left with fourth argument 0,
                    // and one at posX with fourth argument 2.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        if (mover.life == 0)
                            nodeSouth.drawFrame(mover.ticks % nodeSouth.frameCount,
                                    mover.posX, mover.posY, facing, 3, painter);
                        else {
                            nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount,
                                    mover.posX - 50, mover.posY - 50, 0, 0, painter);
                            nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount,
                                    mover.posX, mover.posY - 50, 2, 0, painter);
                        }
                    }
                    return;
                }
                case 197: {
                    // The copied width grows by 15 every two steps from 30 and is capped at 76:
                    // steps 0, 2, 4 and 6 give 30, 45, 60 and 75, and steps 8 would give 90,
                    // capped to 76.
                    int width = 30 + stepCounter / 2 * 15;
                    int offsetX = 0;
                    if (width > 76)
                        width = 76;
                    // With facing 0, the region ends at x, because its left edge moves left
                    // by the width. Otherwise it starts at x.
                    if (facing == 0)
                        offsetX = width;
                    if (nodeNorth.getSource() != null)
                        painter.drawRegion(nodeNorth.getSource(), 0, 0, width, 27,
                                facing, posX - offsetX, posY - 13, 0);
                    return;
                }
                case 198: {
                    // Steps 0 to 7 show frames 0 and 1, four steps each. Each projectile uses its
                    // lifetime as the frame.
                    if (stepCounter < 8)
                        nodeNorth.drawFrame(stepCounter / 4, posX, posY, facing, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(particle.lifetime, particle.positionX, particle.positionY, 0, 3, painter);
                    }
                    return;
                }
                case 199: {
                    // Frame 0 shows at the actor only while the target exists and is visible.
                    if (!isActorGone(1) && targetEntity.canBeSeen) {
                        nodeNorth.drawFrame(0, posX, posY, facing, 33, painter);
                    }
                    return;
                }
                case 200: {
                    // For the first 20 steps, imageEast sits 4 ahead in direction and bobs: (steps
                    // % 4) / 2 * 3 is 0 or 3, so y alternates between y + 2 and y - 1 every two
                    // steps.
                    if (stepCounter < 20) {
                        nodeEast.drawFrame((stepCounter / 2 % nodeEast.frameCount),
                                posX + 4 * pauseTicks, posY - (stepCounter % 4) / 2 * 3 + 2,
                                facing, 3, painter);
                    }
                    // Each projectile loops from lifetime plus ticks.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(((particle.lifetime + particle.stepCount) %
                                        nodeNorth.frameCount), particle.positionX,
                                particle.positionY, facing, 3, painter);
                    }
                    return;
                }
                case 202: {
                    // Projectiles alternate frames 0 and 1 every two ticks.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame(particle.stepCount / 2 % 2, particle.positionX,
                                particle.positionY, 0, 3, painter);
                    }
                    // While the target exists, steps 0 to 9 show frames 0 to 4 at the actor's x,
                    // 15 above the top of the target. Steps 10 and 11 show frame 2, 20 ahead and
                    // 20 above its mid-height.
                    if (!isActorGone(1)) {
                        if (stepCounter < 10) {
                            nodeNorth.drawFrame(stepCounter / 2, posX, targetEntity.y - targetEntity.height - 15,
                                    0, 3, painter);
                        } else if (stepCounter < 12) {
                            nodeNorth.drawFrame(2, posX + pauseTicks * 20,
                                    targetEntity.y - targetEntity.height / 2 - 20, 0, 3, painter);
                        }
                    }
                    return;
                }
                // Frame 0 shows at the actor only while the target exists and is visible.
                case 203: {
                    if (!isActorGone(1) && targetEntity.canBeSeen)
                        nodeNorth.drawFrame(0, posX, posY, facing, 33, painter);
                    return;
                }
                case 204: {
                    // Each projectile draws imageEast, plus imageSouth frame 0 60 below it, both
                    // with its spriteFrame as the fourth argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeEast.drawFrame(mover.ticks % nodeEast.frameCount, mover.posX,
                                mover.posY, mover.spriteX, 3, painter);
                        nodeSouth.drawFrame(0, mover.posX, mover.posY + 60,
                                mover.spriteX, 3, painter);
                    }
                    return;
                }
                case 205: {
                    // From step 11 to maxSteps, the saved point is divided by 1000 and added to
                    // the actor position, so savedX2 2500 moves the frame 2 units. Projectile
                    // frames run 1 + frameCount / 3, so frameCount 0 to 2 show 1 and 3 to 5 show
                    // 2.
                    if (stepCounter > 10 && stepCounter <= turnLimit)
                        nodeNorth.drawFrame(0, posX + savedX2 / 1000, posY + savedY2 / 1000, 0, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity bolt = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawFrame(1 + bolt.ticks / 3, bolt.posX, bolt.posY, 0, 3, painter);
                    }
                    return;
                }
                case 206: {
                    // drawFrame with unusedLimit shows until steps reaches limit. Projectiles loop
                    // imageEast at half speed.
                    if (stepCounter < limit)
                        drawFrame(painter, nodeNorth, spanX, posX, posY);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount,
                                mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                }
                case 207: {
                    // Frame 3 holds until steps reaches limit. Projectiles loop imageEast at half
                    // speed.
                    if (stepCounter < limit) {
                        nodeNorth.drawFrame(3, posX, posY, 0, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount,
                                mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                }
                // drawShadows paints the whole effect.
                case 208: {
                    drawShadows(painter);
                    return;
                }
                case 209:
                case 242: {
                    // For id 242, during the first 11 steps, the target actor is drawn again 120
                    // units ahead in direction, with facing 0 swapped to 2 and any other facing
                    // swapped to 0.
                    if (tickCount == 242) {
                        if (targetEntity != null && stepCounter < 11)
                            targetEntity.drawPart(painter, targetEntity.x + pauseTicks * 120, targetEntity.y,
                                    targetEntity.frame, targetEntity.facing == 0 ? 2 : 0,
                                    true);
                    }
                    // With unusedLimit 1, each projectile first gets a random imageEast column,
                    // skipped when imageEast or its sprite is null. Every projectile then shows
                    // imageNorth at sequence index 6 + fadeLimit.
                    if (spanX == 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingEntity mover = (MovingEntity) projectiles.get(i);
                            if (nodeEast != null && nodeEast.source != null)
                                nodeEast.drawIndexed(Trig.randomBelow(nodeEast.columns),
                                        mover.posX, mover.posY, 0, 3, painter);
                            nodeNorth.drawIndexed(6 + mover.life, mover.posX, mover.posY,
                                    0, 3, painter);
                        }
                    } else {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingEntity mover = (MovingEntity) projectiles.get(i);
                            nodeNorth.drawIndexed(6 + mover.life, mover.posX, mover.posY,
                                    0, 3, painter);
                        }
                    }
                    // The actor's sequence index is 6 plus waypoints[steps], so waypoints must
                    // hold at least maxSteps entries.
                    if (stepCounter < turnLimit)
                        nodeNorth.drawIndexed(6 + routeSteps[stepCounter], posX, posY, facing, 3, painter);
                    return;
                }
                case 210:
                case 243: {
                    drawBanners(painter);
                    return;
                }
                case 211:
                case 244: {
                    drawFrontSprites(painter);
                    return;
                }
                // Every particle loops imageNorth from its frameCount at its position.
                case 212:
                case 271:
                case 274:
                case 275: {
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeNorth.drawFrame(mover.ticks % nodeNorth.frameCount,
                                mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                }
                case 219:
                case 292: {
                    // Single-step flashes: imageEast at the actor on step 4 and at the saved point
                    // on step 24. A negative waypoints entry hides the imageNorth frame for that
                    // step.
                    if (stepCounter == 4)
                        nodeEast.drawFrame(0, posX, posY, facing, 3, painter);
                    if (stepCounter == 24)
                        nodeEast.drawFrame(0, savedX2, savedY2, facing, 33, painter);
                    if (routeSteps[stepCounter] >= 0)
                        nodeNorth.drawFrame(routeSteps[stepCounter], posX, posY + 5, facing, 33, painter);
                    return;
                }
                case 224: {
                    // imageNorth flashes on steps 1 and 15. While the target is visible, imageEast
                    // follows dropOffsets row (steps - 2) / 2, so steps 2 and 3 read row 0 and
                    // steps 4 and 5 read row 1.
                    if (stepCounter == 1 || stepCounter == 15)
                        nodeNorth.drawFrame(0, posX, posY, 0, 33, painter);
                    if (targetEntity.canBeSeen)
                        nodeEast.drawFrame(stepCounter / 2 % nodeEast.frameCount,
                                posX + dropOffsets[(stepCounter - 2) / 2][0],
                                posY + dropOffsets[(stepCounter - 2) / 2][1], facing, 33, painter);
                    return;
                }
                case 228:
                case 259:
                case 260:
                case 261: {
                    // Particles use their frameCount as the imageSouth grid index and projectiles
                    // use their fadeLimit on imageNorth. Neither takes a remainder, so the grids
                    // must be large enough for those values.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeSouth.drawWrapped(mover.ticks, mover.posX, mover.posY, 0, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawWrapped(mover.life, mover.posX, mover.posY, 0, 33, painter);
                    }
                    // During steps 4 to 12, while the target exists, imageEast plays 20 units
                    // behind it in direction and 15 above its label line, with the target's facing
                    // as the fourth argument.
                    if (!isActorGone(1)) {
                        if (stepCounter >= 4 && stepCounter <= 12)
                            nodeEast.drawWrapped(stepCounter % nodeEast.columns,
                                    targetEntity.x - pauseTicks * 20,
                                    targetEntity.y - targetEntity.jumpHeight - 15,
                                    targetEntity.facing, 3, painter);
                    }
                    return;
                }
                case 233: {
                    // This id draws nothing.
                    break;
                }
                case 245:
                case 251: {
                    if (!isActorGone(1)) {
                        // During steps 8 to 19, within dropOffsets' length, row steps - 8 supplies
                        // the sequence index (column 0), the distance ahead of the target (column
                        // 1 plus 20) and the lift (column 2), measured from the target's
                        // mid-height less labelOffset.
                        if (stepCounter >= 8 && stepCounter <= 19 && stepCounter - 8 < dropOffsets.length) {
                            nodeNorth.drawIndexed(dropOffsets[stepCounter - 8][0],
                                    targetEntity.x + pauseTicks * (dropOffsets[stepCounter - 8][1] + 20),
                                    targetEntity.y - targetEntity.height / 2 - dropOffsets[stepCounter - 8][2] - targetEntity.jumpHeight,
                                    targetEntity.facing, 3, painter);
                        }
                    }
                    // Each projectile loops imageEast at half speed, with its spriteFrame as the
                    // fourth argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeEast.drawFrame(mover.ticks / 2 % nodeEast.frameCount,
                                mover.posX, mover.posY, mover.spriteX, 3, painter);
                    }
                    return;
                }
                case 246:
                case 253: {
                    // From step 10 until four steps before maxSteps, imageEast shows 3 below the
                    // actor, skipped whenever steps % 3 is 2, so it flickers.
                    if (stepCounter >= 10 && stepCounter <= turnLimit - 4 && stepCounter % 3 != 2)
                        nodeEast.drawFrame(stepCounter / 2 % nodeEast.frameCount, posX, posY + 3,
                                facing, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        // fadeLimit 0 draws frame 0. Values 1 to 3 copy rows from the stacked
                        // bitmap, starting at row fadeLimit - 1 (for 2 and 3) or at the top (for
                        // 1), each trimmed from the bottom by spriteFrame rows.
                        if (mover.life == 0)
                            nodeNorth.drawFrame(0, mover.posX, mover.posY, 0, 3, painter);
                        else if (mover.life == 1) {
                            if (nodeNorth.getSource() != null)
                                painter.drawRegion(nodeNorth.getSource(), 0, 0, nodeNorth.frameWidth, nodeNorth.frameHeight - mover.spriteX, 0, mover.posX, mover.posY, 33);
                        } else if (mover.life == 2 || mover.life == 3) {
                            if (nodeNorth.getSource() != null)
                                painter.drawRegion(nodeNorth.getSource(), 0, (mover.life - 1) * nodeNorth.frameHeight, nodeNorth.frameWidth, nodeNorth.frameHeight - mover.spriteX, 0, mover.posX, mover.posY, 33);
                        }
                    }
                    return;
                }
                case 247:
                case 254: {
                    // During steps 5 to 7, the copied width grows in quarters of imageNorth.width:
                    // with width 80, it is 20, 40 and 60. imageSouth is added 10 behind in
                    // direction near the target's top.
                    if (stepCounter >= 5 && stepCounter <= 7) {
                        if (nodeNorth.getSource() != null)
                            painter.drawRegion(nodeNorth.getSource(), 0, 0,
                                    nodeNorth.frameWidth / 4 * (stepCounter - 4), nodeNorth.frameHeight,
                                    facing, posX, posY, 3);
                        if (!isActorGone(1))
                            nodeSouth.drawFrame(0, posX - pauseTicks * 10, targetEntity.y - targetEntity.height + 10, facing, 3, painter);
                    }
                    // imageNorth shows 14 behind the actor on steps 7, 8, 14 and 15, and on the
                    // same steps imageSouth is added near the target's top.
                    if (stepCounter == 7 || stepCounter == 8 || stepCounter == 14 || stepCounter == 15) {
                        nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount,
                                posX - pauseTicks * 14, posY, facing, 3, painter);
                        if (!isActorGone(1))
                            nodeSouth.drawFrame(0, posX - pauseTicks * 10, targetEntity.y - targetEntity.height + 10,
                                    facing, 3, painter);
                    }
                    // Projectile positions are divided by 10, and flipMode is their fourth
                    // argument. For id 254, each projectile may also get a random spark before and
                    // after its frame, each with a one-in-two chance per call, 5 or 20 ahead in
                    // direction.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (tickCount == 254 && Trig.randomBelow(2) == 0)
                            nodeWest.drawFrame(Trig.randomBelow(5),
                                    particle.positionX / 10 + Trig.randomNonZero(5) +
                                            pauseTicks * 5, particle.positionY / 10 - 8,
                                    particle.targetX, 3, painter);
                        nodeNorth.drawFrame(particle.stepCount / 2 % nodeNorth.frameCount,
                                particle.positionX / 10, particle.positionY / 10,
                                particle.targetX, 3, painter);
                        if (tickCount == 254 && Trig.randomBelow(2) == 0)
                            nodeWest.drawFrame(Trig.randomBelow(5),
                                    particle.positionX / 10 + Trig.randomNonZero(5) +
                                            pauseTicks * 20, particle.positionY / 10 - 8,
                                    particle.targetX, 3, painter);
                    }
                    // Particles with fadeStep 5 loop imageWest and all others loop imageEast.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity particle = (MovingEntity) particles.get(i);
                        if (particle.spriteY == 5) {
                            nodeWest.drawFrame(particle.ticks % nodeWest.frameCount,
                                    particle.posX, particle.posY, 0, 3, painter);
                        } else
                            nodeEast.drawFrame(particle.ticks % nodeEast.frameCount,
                                    particle.posX, particle.posY, 0, 3, painter);
                    }
                    return;
                }
                case 248:
                case 255: {
                    if (!isActorGone(1)) {
                        // While the target exists, imageEast flashes at its label line on steps 5,
                        // 6, 10, 11 and 14, and imageNorth plays there during steps 15 to 19.
                        if (stepCounter == 5 || stepCounter == 6 || stepCounter == 10 || stepCounter == 11 || stepCounter == 14)
                            nodeEast.drawFrame(0, targetEntity.x, targetEntity.y - targetEntity.jumpHeight, 0, 33, painter);
                        if (stepCounter >= 15 && stepCounter <= 19)
                            nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount,
                                    targetEntity.x, targetEntity.y - targetEntity.jumpHeight, 0, 33, painter);
                    }
                    return;
                }
                case 249:
                case 252: {
                    // imageSouth flashes at the target on steps 6, 8, 19 and 21, while it exists.
                    if (!isActorGone(1) && (stepCounter == 6 || stepCounter == 8 || stepCounter == 19 || stepCounter == 21))
                        nodeSouth.drawFrame(0, targetEntity.x, targetEntity.y, 0, 33, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        // Each projectile steps through the dropOffsets rows from frameCount plus
                        // fadeLimit: frameCount 5, fadeLimit 2 and 4 rows give row 3. maxHitPoints
                        // multiplies the horizontal distance, and heightOffset lifts both layers.
                        int drop = (mover.ticks + mover.life) % dropOffsets.length;
                        nodeEast.drawIndexed(mover.ticks % nodeEast.frameCount,
                                mover.posX, mover.posY - mover.hitHeight, mover.spriteX, 3, painter);
                        nodeNorth.drawIndexed(dropOffsets[drop][0],
                                mover.posX + mover.speed * (dropOffsets[drop][1] + 20),
                                mover.posY - dropOffsets[drop][2] - mover.hitHeight, mover.spriteX, 3, painter);
                    }
                    return;
                }
                // drawBackSprites paints the whole effect.
                case 250: {
                    drawBackSprites(painter);
                    return;
                }
                case 266: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        // Projectiles appear one by one: entry i draws once steps exceeds 3 + 4i,
                        // so entry 0 shows from step 4 and entry 1 from step 8. The fourth
                        // argument is 2 when facing is 2 and 0 otherwise.
                        if (stepCounter > 3 + (i << 2)) {
                            Particle particle = (Particle) projectiles.get(i);
                            int mirror = 0;
                            if (facing == 2)
                                mirror = 2;
                            nodeNorth.drawFrame(0, particle.positionX, particle.positionY,
                                    mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 267: {
                    // After step 2, every projectile shows frame 0, 5 above its point, with 2 as
                    // the fourth argument only when facing is 2.
                    if (stepCounter > 2) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            int mirror = 0;
                            if (facing == 2)
                                mirror = 2;
                            nodeNorth.drawFrame(0, particle.positionX, particle.positionY - 5,
                                    mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 268: {
                    // During steps 2 to 11 and 16 to 25, frames 0 and 1 alternate with the parity
                    // of GameCanvas.frameTick, at savedX2 and y + 3.
                    if ((stepCounter >= 2 && stepCounter <= 11) || (stepCounter >= 16 && stepCounter <= 25))
                        nodeNorth.drawFrame((MainCanvas.tickSlow % 2), savedX2, posY + 3, 0, 3, painter);
                    return;
                }
                case 269: {
                    // Every projectile alternates frames 0 and 1 with GameCanvas.frameTick.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawFrame((MainCanvas.tickSlow % 2), mover.posX, mover.posY, facing, 3, painter);
                    }
                    return;
                }
                case 276:
                case 277: {
                    // Each projectile loops from lifetime plus ticks.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        nodeNorth.drawFrame((particle.lifetime + particle.stepCount) %
                                nodeNorth.frameCount, particle.positionX, particle.positionY,
                                facing, 3, painter);
                    }
                    return;
                }
                case 278:
                case 279: {
                    // Element positions here are offsets from target2's x and the actor's y.
                    // Projectiles use sequence index fadeLimit + spriteFrame * 5, and particles
                    // use fadeLimit + spriteFrame * 4.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawIndexed(mover.life + mover.spriteX * 5, target2.x +
                                mover.posX, posY + mover.posY, 0, 3, painter);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeEast.drawIndexed(mover.life + (mover.spriteX << 2),
                                target2.x + mover.posX, posY + mover.posY, 0, 3, painter);
                    }
                    return;
                }
                case 280: {
                    // imageEast loops at the actor, and imageNorth frame 0 marks targetX, targetY.
                    nodeEast.drawFrame(stepCounter % nodeEast.frameCount, posX, posY, 0, 3, painter);
                    nodeNorth.drawFrame(0, minX, minY, 0, 3, painter);
                    return;
                }
                case 281: {
                    // Projectiles use the same bottom-up reveal as case 86.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        int height = particle.stepCount * nodeNorth.frameHeight / 3 + nodeNorth.frameHeight / 3;
                        if (height > nodeNorth.frameHeight)
                            height = nodeNorth.frameHeight;
                        if (nodeNorth.getSource() != null)
                            painter.drawRegion(nodeNorth.getSource(), 0, nodeNorth.frameHeight -
                                            height + particle.stepCount % nodeNorth.frameCount * nodeNorth.frameHeight,
                                    nodeNorth.frameWidth, height, 0, particle.positionX,
                                    particle.positionY, 33);
                    }
                    // Particles, read as Particle, appear one by one: entry i draws once steps
                    // exceeds 8 + 4i, so entry 0 shows from step 9 and entry 1 from step 13.
                    for (int i = 0; i < particles.size(); i++) {
                        if (stepCounter > 8 + (i << 2)) {
                            Particle particle = (Particle) particles.get(i);
                            int mirror = 0;
                            if (facing == 2)
                                mirror = 2;
                            nodeSouth.drawFrame(stepCounter % nodeSouth.frameCount, particle.positionX,
                                    particle.positionY, mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 282: {
                    // The target frames use the same four two-step windows as case 87.
                    if (stepCounter > 12 && stepCounter < 15)
                        nodeNorth.drawFrame(stepCounter - 13, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    else if (stepCounter > 22 && stepCounter < 25)
                        nodeNorth.drawFrame(stepCounter - 23, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    else if (stepCounter > 28 && stepCounter < 31)
                        nodeNorth.drawFrame(stepCounter - 29, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    else if (stepCounter > 34 && stepCounter < 37)
                        nodeNorth.drawFrame(stepCounter - 35, targetEntity.x, targetEntity.y - 10, facing, 33, painter);
                    // Projectiles follow case 104's choice of frame and fourth argument, except
                    // that they are drawn on imageEast.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        int mirror = mover.spriteX;
                        int spriteIndex = mover.life;
                        if (mover.life == 2) {
                            mirror = 5;
                        } else if (mover.life == 3) {
                            spriteIndex = 2;
                        }
                        nodeEast.drawFrame(spriteIndex, mover.posX, mover.posY, mirror, 3, painter);
                    }
                    return;
                }
                case 291: {
                    // imageEast flashes at the saved point on step 4. A non-negative waypoints
                    // entry draws that imageNorth frame 30 behind target2 in direction and 5 below
                    // it.
                    if (stepCounter == 4)
                        nodeEast.drawFrame(0, savedX2, savedY2, facing, 33, painter);
                    if (routeSteps[stepCounter] >= 0)
                        nodeNorth.drawFrame(routeSteps[stepCounter], target2.x - pauseTicks *
                                30, target2.y + 5, facing, 33, painter);
                    return;
                }
                case 301: {
                    // The first two layers match case 224. Particles then appear one by one, entry
                    // i once steps exceeds 4i, with 2 as the fourth argument when facing is
                    // 0, the reverse of cases 266 and 281.
                    if (stepCounter == 1 || stepCounter == 15)
                        nodeNorth.drawFrame(0, posX, posY, 0, 33, painter);
                    if (targetEntity.canBeSeen)
                        nodeEast.drawFrame(stepCounter / 2 % nodeEast.frameCount,
                                posX + dropOffsets[(stepCounter - 2) / 2][0],
                                posY + dropOffsets[(stepCounter - 2) / 2][1], facing, 33, painter);
                    for (int i = 0; i < particles.size(); i++) {
                        if (stepCounter > (i << 2)) {
                            Particle particle = (Particle) particles.get(i);
                            int mirror = 0;
                            if (facing == 0)
                                mirror = 2;
                            nodeSouth.drawFrame(stepCounter % nodeSouth.frameCount,
                                    particle.positionX, particle.positionY, mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 303: {
                    // From step 10 to maxSteps, three copies are drawn: at the actor with
                    // unusedLimit, at leftPoint with indexA and at markerB with currentAngle2, so
                    // both particles must be set.
                    if (stepCounter >= 10 && stepCounter <= turnLimit) {
                        drawFrame(painter, nodeNorth, spanX, posX, posY);
                        drawFrame(painter, nodeNorth, indexA, leftPoint.positionX, leftPoint.positionY);
                        drawFrame(painter, nodeNorth, currentAngle2, markerB.positionX, markerB.positionY);
                    }
                    return;
                }
                case 401: {
                    // This id draws nothing.
                    break;
                }
                case 402: {
                    // Only projectiles with a non-zero fadeLimit draw, using the imageNorth
                    // closing rule from case 3 and positions divided by 1000.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        if (mover.life != 0) {
                            int spriteIndex;
                            if (mover.ticks < mover.spriteY - 3)
                                spriteIndex = (mover.ticks + mover.speed) % 3;
                            else
                                spriteIndex = nodeNorth.columns - (mover.spriteY - mover.ticks);
                            nodeNorth.drawWrapped(spriteIndex, mover.posX / 1000, mover.posY / 1000, 0, 3, painter);
                        }
                    }
                    return;
                }
                case 10001: {
                    // drawOverlays paints the whole effect.
                    drawOverlays(painter);
                    return;
                }
                case 10002: {
                    // For the first 6 steps, imageNorth plays at the actor's x, with y raised by
                    // the target's labelOffset. During steps 13 to 18, imageEast plays at the
                    // target's label line.
                    if (stepCounter < 6)
                        nodeNorth.drawFrame(stepCounter % nodeNorth.frameCount, posX, posY - targetEntity.jumpHeight,
                                facing, 33, painter);
                    if (stepCounter >= 13 && stepCounter <= 18)
                        nodeEast.drawFrame(stepCounter % nodeEast.frameCount, targetEntity.x,
                                targetEntity.y - targetEntity.jumpHeight, facing, 33, painter);
                    return;
                }
                case 10003: {
                    // drawCasting paints the whole effect.
                    drawCasting(painter);
                    return;
                }
                case 10004: {
                    // imageEast plays at the actor for steps 0 to 3. Projectiles loop imageNorth
                    // at half speed.
                    if (stepCounter < 4)
                        nodeEast.drawFrame(stepCounter / 2 % nodeEast.frameCount, posX, posY, facing, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawFrame(mover.ticks / 2 % nodeNorth.frameCount,
                                mover.posX, mover.posY, facing, 33, painter);
                    }
                    return;
                }
                case 10011:
                case 10006: {
                    // The frame is lifetime plus (ticks / 3) % 2, so it alternates between
                    // lifetime and lifetime + 1 every three ticks. It is drawn four times at the
                    // same point with fourth arguments 0, 2, 1 and 3, and then a 3 by 3 fill in
                    // colour 0 is centred on the point.
                    for (int i = 0; i < dropList.size(); i++) {
                        Particle particle = (Particle) dropList.get(i);
                        nodeEast.drawFrame(particle.lifetime + particle.stepCount / 3 % 2,
                                particle.positionX, particle.positionY, 0, 40, painter);
                        nodeEast.drawFrame(particle.lifetime + particle.stepCount / 3 % 2,
                                particle.positionX, particle.positionY, 2, 36, painter);
                        nodeEast.drawFrame(particle.lifetime + particle.stepCount / 3 % 2,
                                particle.positionX, particle.positionY, 1, 24, painter);
                        nodeEast.drawFrame(particle.lifetime + particle.stepCount / 3 % 2,
                                particle.positionX, particle.positionY, 3, 0, painter);
                        painter.setColor(0);
                        painter.fillRect(particle.positionX - 1, particle.positionY - 1, 3, 3);
                    }
                    return;
                }
                case 10007: {
                    // Every drop shows imageNorth and imageEast, both at half speed from its
                    // ticks.
                    for (int i = 0; i < dropList.size(); i++) {
                        Particle particle = (Particle) dropList.get(i);
                        nodeNorth.drawFrame(particle.stepCount / 2 % nodeNorth.frameCount, particle.positionX,
                                particle.positionY, facing, 33, painter);
                        nodeEast.drawFrame(particle.stepCount / 2 % nodeEast.frameCount, particle.positionX,
                                particle.positionY, facing, 3, painter);
                    }
                    return;
                }
                case 10008: {
                    // Every particle uses its fadeLimit as the frame.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity mover = (MovingEntity) particles.get(i);
                        nodeNorth.drawFrame(mover.life, mover.posX, mover.posY,
                                facing, 3, painter);
                    }
                    return;
                }
                case 10010:
                case 10013: {
                    // The clock here is the global GameCanvas.frameCount rather than steps, so the
                    // loop keeps running at the target's mid-height regardless of the effect's
                    // progress.
                    nodeNorth.drawFrame(MainCanvas.tickCounter / speedTier % nodeNorth.frameCount,
                            targetEntity.x, targetEntity.y - targetEntity.height / 2,
                            facing, 3, painter);
                    return;
                }
                case 10012: {
                    // Up to maxSteps, frame 1 is drawn at savedX2 / 1000 across and savedY2
                    // unscaled down. Each projectile is drawn with its own sprite rather than the
                    // shared animations.
                    if (stepCounter <= turnLimit)
                        nodeNorth.drawFrame(1, savedX2 / 1000, savedY2, facing, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        mover.sprite.drawFrame(mover.ticks / 2, mover.posX, mover.posY,
                                facing, 3, painter);
                    }
                    return;
                }
                case 10015: {
                    // Every projectile is drawn at the target's x, with its posY used as a
                    // vertical offset from the target and its fadeLimit as the frame.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawFrame(mover.life, targetEntity.x,
                                targetEntity.y + mover.posY, facing, 33, painter);
                    }
                    return;
                }
                case 10017: {
                    // Like case 10010, but placed a quarter of the target's height above its base.
                    nodeNorth.drawFrame(MainCanvas.tickCounter / speedTier % nodeNorth.frameCount,
                            targetEntity.x, targetEntity.y - targetEntity.height / 4,
                            facing, 3, painter);
                    return;
                }
                case 10018: {
                    // Every projectile uses its fadeLimit as the frame.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingEntity mover = (MovingEntity) projectiles.get(i);
                        nodeNorth.drawFrame(mover.life, mover.posX, mover.posY,
                                facing, 33, painter);
                    }
                    return;
                }
                case 10020:
                case 10021:
                case 10022:
                case 10026: {
                    // Global-clock loop at the target's mid-height, as in case 10010.
                    nodeNorth.drawFrame(MainCanvas.tickCounter / speedTier % nodeNorth.frameCount,
                            targetEntity.x, targetEntity.y - targetEntity.height / 2, facing, 3, painter);
                    return;
                }
                case 10024: {
                    // Combines the target loop of case 10010 with the four-way drop drawing of
                    // case 10006, without the small centre fill.
                    nodeNorth.drawFrame(MainCanvas.tickCounter / speedTier % nodeNorth.frameCount,
                            targetEntity.x, targetEntity.y - targetEntity.height / 2,
                            facing, 3, painter);
                    for (int i = 0; i < dropList.size(); i++) {
                        Particle particle = (Particle) dropList.get(i);
                        nodeEast.drawFrame(particle.lifetime + particle.stepCount / 3 % 2,
                                particle.positionX, particle.positionY, 0, 40, painter);
                        nodeEast.drawFrame(particle.lifetime + particle.stepCount / 3 % 2,
                                particle.positionX, particle.positionY, 2, 36, painter);
                        nodeEast.drawFrame(particle.lifetime + particle.stepCount / 3 % 2,
                                particle.positionX, particle.positionY, 1, 24, painter);
                        nodeEast.drawFrame(particle.lifetime + particle.stepCount / 3 % 2,
                                particle.positionX, particle.positionY, 3, 0, painter);
                    }
                    return;
                }
                case 10025: {
                    // The actor loops at half speed.
                    nodeNorth.drawFrame(stepCounter / 2 % nodeNorth.frameCount, posX, posY, facing, 3, painter);
                    return;
                }
                case 10028: {
                    // The same centred column as case 169, with its own colours and with no
                    // particles or projectiles.
                    if (stepCounter > 16) {
                        int offset = (MainCanvas.tickCounter % 2) << 1;
                        if (savedY2 == 0)
                            nodeWest.drawIndexed(MainCanvas.tickCounter / 3 % nodeWest.frameCount,
                                    posX, posY + 7, 0, 3, painter);
                        painter.setColor(-15263716);
                        painter.fillRect(posX - 20 - -4, posY - 350 - savedY2, 32, 360);
                        painter.setColor(-14868960);
                        painter.fillRect(posX - 18 - -4, posY - 350 - savedY2, 28, 360);
                        painter.setColor(-9736336);
                        painter.fillRect(posX - 16 - -4, posY - 350 - savedY2, 24, 360);
                        painter.setColor(-14276565);
                        painter.fillRect(posX - 14 - -4 + offset, posY - 350 - savedY2, 20 - (offset << 1), 360);
                        painter.setColor(-7236459);
                        painter.fillRect(posX - 12 - -4 + offset, posY - 350 - savedY2, 16 - (offset << 1), 360);
                        painter.setColor(-262402);
                        painter.fillRect(posX - 10 - -4 + offset, posY - 350 - savedY2, 12 - (offset << 1), 360);
                    }
                    return;
                }
                case 10030: {
                    // This id draws nothing.
                    break;
                }
                // Any id without a case label draws nothing.
                default:
                    return;
            }
        } catch (Exception ignored) {
        }
    }

    private void drawBackSprites(Canvas2D painter) {
        for (int i = 0; i < this.projectiles.size(); i++) {
            Particle particle =(Particle)this.projectiles.get(i);
            // Every projectile uses frame 0, so the projectiles show no animation here.
            this.nodeNorth.drawFrame(0, particle.positionX, particle.positionY, 0, 3, painter);
        }
        for (int i = 0; i < this.particles.size(); i++) {
            MovingEntity sprite =(MovingEntity)this.particles.get(i);
            this.nodeNorth.drawFrame(sprite.ticks, sprite.posX, sprite.posY, 0, 3, painter);
        }
    }

    private void drawFrontSprites(Canvas2D painter) {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingEntity sprite =(MovingEntity)this.particles.get(i);
            // The east image replaces the north one only for particles whose fadeLimit is zero,
            // and only on tick 244.
            if (sprite.life == 0 && this.tickCount == 244) {
                // Dividing by three holds each frame for three ticks; for example, frameCount 7
                // gives 7 / 3 = 2, and with four frames that wraps to frame 2.
                this.nodeEast.drawFrame(sprite.ticks / 3 % this.nodeEast.frameCount, sprite.posX, sprite.posY, this.facing, 33, painter);
            } else {
                this.nodeNorth.drawFrame(sprite.ticks / 3 % this.nodeNorth.frameCount, sprite.posX, sprite.posY, this.facing, 33, painter);
            }
        }
    }

    /**
     * Draws the centre part of both images, widening it as the steps go on.
     */
    private void drawBanners(Canvas2D painter) {
        // Nothing is drawn through step 20 or before the north image is available.
        if (this.stepCounter > 20 && this.nodeNorth.getSource() != null) {
            int i = 1;
            int width1, x1;
            if (this.stepCounter < 24) {
                i = 3;
                // With width 90 this takes a 30-pixel strip starting at 45 - 15 = 30, centred in
                // the image.
                width1 = this.nodeNorth.frameWidth / 3;
                x1 = this.nodeNorth.frameWidth / 2 - width1 / 2;
            } else if (this.stepCounter < 27) {
                i = 2;
                width1 = this.nodeNorth.frameWidth / 2;
                x1 = this.nodeNorth.frameWidth / 2 - width1 / 2;
            } else {
                width1 = this.nodeNorth.frameWidth;
                x1 = 0;
            }
            painter.drawRegion(this.nodeNorth.getSource() , x1, 0, width1, this.nodeNorth.frameHeight, 0,
                   Screen.cache.curX + this.posX, Screen.cache.curY + this.posY, 3);
            // The east strip reuses the divisor i picked above, so both images widen in step: a
            // third, then half, then the full width from step 27.
            if (this.stepCounter < 24) {
                width1 = this.nodeEast.frameWidth / i;
                x1 = this.nodeEast.frameWidth / 2 - width1 / 2;
            } else if (this.stepCounter < 27) {
                width1 = this.nodeEast.frameWidth / i;
                x1 = this.nodeEast.frameWidth / 2 - width1 / 2;
            } else {
                width1 = this.nodeEast.frameWidth;
                x1 = 0;
            }
            painter.drawRegion(this.nodeEast.getSource() , x1, 0, width1, this.nodeEast.frameHeight, 0,
            Screen.cache.curX + this.savedX2, Screen.cache.curY + this.savedY2, 3);
        }
    }

    private void drawShadows(Canvas2D painter) {
        // The actor's own frame is drawn only while steps have not passed maxSteps; projectiles
        // keep being drawn after that.
        if (this.stepCounter <= this.turnLimit) {
            this.nodeNorth.drawFrame(0, this.posX, this.posY, 0, 3, painter);
        }
        for (int i = 0; i < this.projectiles.size(); i++) {
            MovingEntity sprite =(MovingEntity)this.projectiles.get(i);
            this.nodeNorth.drawFrame(sprite.ticks, sprite.posX, sprite.posY, 0, 3, painter);
        }
    }

    private void drawDecorations(Canvas2D painter) {
        // unusedLimit chooses one of three four-piece layouts; any other value draws none.
        if (this.spanX == 0) {
            // Horizontal offsets are multiples of active, so a negative value mirrors the layout;
            // with active 1 the pieces sit at x-4, x+4, x+8 and x+12.
            this.nodeNorth.drawFrame(4, this.posX - (this.maxX << 2), this.posY + 14 - 4 - 8, this.facing, 33, painter);
            this.nodeNorth.drawFrame(4, this.posX + (this.maxX << 2), this.posY + 14 - 2 - 8, this.facing, 33, painter);
            this.nodeNorth.drawFrame(5, this.posX + (this.maxX << 3), this.posY + 14 - 8, this.facing, 33, painter);
            this.nodeNorth.drawFrame(5, this.posX + this.maxX * 12, this.posY + 14 + 2 - 8, this.facing, 33, painter);
        } else if (this.spanX == 1) {
            this.nodeNorth.drawFrame(2, this.posX - this.maxX * 5, this.posY - 6 - 24, this.facing, 33, painter);
            this.nodeNorth.drawFrame(2, this.posX + this.maxX * 5, this.posY - 3 - 16, this.facing, 33, painter);
            this.nodeNorth.drawFrame(3, this.posX + this.maxX * 15, this.posY + 2 - 10, this.facing, 33, painter);
            this.nodeNorth.drawFrame(3, this.posX + this.maxX * 25, this.posY + 13 - 10, this.facing, 33, painter);
        } else if (this.spanX == 2) {
            this.nodeNorth.drawFrame(0, this.posX - this.maxX * 5, this.posY - 6 - 24, this.facing, 33, painter);
            this.nodeNorth.drawFrame(0, this.posX + this.maxX * 5, this.posY - 3 - 6 - 10, this.facing, 33, painter);
            this.nodeNorth.drawFrame(0, this.posX + this.maxX * 15, this.posY + 2 - 10, this.facing, 33, painter);
            this.nodeNorth.drawFrame(0, this.posX + this.maxX * 25, this.posY + 13 - 10, this.facing, 33, painter);
        }
        // Across steps 10 to 13 the marker above the target shows frames 2, 2, 3, 3, placed 20
        // pixels times active to the side and 50 pixels up.
        if (this.stepCounter >= 10 && this.stepCounter < 14) {
            if (!isActorGone(1)) {
                this.nodeEast.drawFrame(2 + (this.stepCounter - 10) / 2, this.targetEntity.x + this.maxX * 20, this.targetEntity.y - 50, this.facing, 3, painter);
            }
        }
    }

    private void drawReversedBackSprites(Canvas2D painter) {
        // Walking backwards paints earlier entries last, so they end up on top.
        for (int i = this.projectiles.size() - 1; i >= 0; i--) {
            MovingEntity sprite =(MovingEntity)this.projectiles.get(i);
            this.nodeNorth.drawFrame(sprite.life, sprite.posX, sprite.posY, this.facing, 33, painter);
        }
    }

    private void drawCounters(Canvas2D painter) {
        int trans = 0;
        if (!isActorGone(1)) {
            // The transform changes only when the target is still present and in state 2.
            if (this.targetEntity.state == 2) {
                trans = 2;
            }
        }
        // Steps 0 to 5 show frames 0, 0, 1, 1, 2, 2, wrapped by the east image's frame count.
        if (this.stepCounter < 6) {
            this.nodeEast.drawFrame(this.stepCounter / 2 % this.nodeEast.frameCount, this.posX - 10 * this.maxX, this.posY, trans, 3, painter);
        }
        for (int i = this.projectiles.size() - 1; i >= 0; i--) {
            Particle particle =(Particle)this.projectiles.get(i);
            this.nodeNorth.drawFrame(particle.stepCount / 2 % this.nodeNorth.frameCount, particle.positionX, particle.positionY, this.facing, 3, painter);
        }
    }

    private void drawAnimatedSprites(Canvas2D painter) {
        for (int i = 0; i < this.projectiles.size(); i++) {
            MovingEntity sprite =(MovingEntity)this.projectiles.get(i);
            // Frames cycle through 2, 3 and 4, whatever the sprite's counter reaches.
            this.nodeNorth.drawFrame(2 + sprite.ticks % 3, sprite.posX, sprite.posY, this.facing, 33, painter);
        }
    }

    private void drawDigits(Canvas2D painter) {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingEntity sprite =(MovingEntity)this.particles.get(i);
            // Positions are divided by ten, so a stored posX of 1234 paints at 123.
            this.nodeEast.drawFrame(sprite.ticks % this.nodeEast.frameCount, sprite.posX / 10, sprite.posY / 10, 0, 33, painter);
        }
        if (this.stepCounter <= 2) {
            this.nodeNorth.drawFrame(this.stepCounter, this.posX, this.posY, 0, 33, painter);
        }
        // Steps 10 to 12 show frames 2, 1 and 0, the reverse of the opening frames drawn at steps
        // 0 to 2.
        if (this.stepCounter >= 10 && this.stepCounter <= 12) {
            this.nodeNorth.drawFrame(12 - this.stepCounter, this.posX, this.posY, 0, 33, painter);
        }
    }

    private void drawFrame(Canvas2D painter) {
        // Labels appear above the target in three windows, steps 3 to 4, 13 to 14 and 19 to 20,
        // with the frame index moving up by one each step.
        if (this.stepCounter > 2 && this.stepCounter < 5) {
            this.nodeNorth.drawFrame(this.stepCounter - 3, this.targetEntity.x, this.targetEntity.y - 10, this.facing, 33, painter);
        } else if (this.stepCounter > 12 && this.stepCounter < 15) {
            this.nodeNorth.drawFrame(this.stepCounter - 13, this.targetEntity.x, this.targetEntity.y - 10, this.facing, 33, painter);
        } else if (this.stepCounter > 18 && this.stepCounter < 21) {
            this.nodeNorth.drawFrame(this.stepCounter - 19, this.targetEntity.x, this.targetEntity.y - 10, this.facing, 33, painter);
        }
    }

    /**
     * MovingSprite trail pieces used by actions 247 and 254. Each piece is aged by one frame per
     * tick and dropped once its frameCount reaches its fadeStep.
     */
    private ObjectList   trails;

    /**
     * Steps the script once. Branches that return right after onStart() skip the rest of their
     * branch for that tick. Actions 219, 291 and 292 call onStart() without returning, so the rest
     * of their branch still runs in that tick.
     */
    public final void step() {
        // the script ends at once when its actor is active again or in state 4
        if (targetEntity != null
                && (targetEntity.isGone() || targetEntity.kind == 4)) {
            onStart();
            return;
        }
        // Runs only when the script was not ended above, and runs before the dispatch, so every
        // branch reads the state it leaves for this tick.
        super.step();
        // dispatch on the current action id
        switch (tickCount) {
        // Steering action. It steers while steps is below maxSteps. It ends only once steps has
        // gone past maxSteps and every particle has aged out, so leftover particles keep it alive
        // for extra ticks.
        case -1:
            if (stepCounter < turnLimit) {
                steerTowardTarget();
                // The frame is derived from the stored angle on every steering tick.
                spanX = lookupSpeed(angle);
            }
            if (particles.size() == 0
                    && stepCounter > turnLimit)
                onStart();
            // Particles are indexed, and removal shifts later entries down.
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingEntity sprite;
                MovingEntity current = sprite = (MovingEntity) particles.get(i);
                sprite.ticks++;
                // Integer division keeps a particle while frameCount is 7 or less (7 / 2 = 3). It
                // is removed on the tick frameCount becomes 8 (8 / 2 = 4 > 3).
                if (current.ticks / 2 > 3) {
                    particles.remove(current);
                    // Stepping back one index makes the entry that moved into slot i get checked
                    // this tick as well.
                    i--;
                }
            }
            // Fires once, only on the tick where steps equals maxSteps exactly, 10 pixels below
            // the script's y.
            if (stepCounter == turnLimit)
                GameScene.createEffect((short) 108,
                        0,
                        posX,
                        posY + 10,
                        facing,
                        anchorEntity);
            break;

        // Steers toward target2 every tick. No end check is made here.
        case 0:
            advanceToward(target2);
            break;

        case 1: // '\001'
        case 37: // '%'
            updateProjectiles();
            break;

        case 2: // '\002'
            updateWave1();
            break;

        // Five ids share this helper, so a change to it affects all of them.
        case 3: // '\003'
        case 229: // '\345'
        case 262: // '\u0106'
        case 263: // '\u0107'
        case 264: // '\u0108'
            updateWave3();
            break;

        case 4: // '\004'
        case 230: // '\346'
            updateWave5();
            break;

        case 5: // '\005'
        case 231: // '\347'
            updateBulletsPhaseA();
            break;

        case 6: // '\006'
        case 232: // '\350'
            updateBulletsPhaseB();
            break;

        case 7: // '\007'
            updateArrowVolley();
            break;

        case 9: // '\t'
        case 53: // '5'
        case 163: // '\243'
            updateHomingHits();
            break;

        case 10: // '\n'
        case 234: // '\352'
            updateBossPhaseA();
            break;

        case 11: // '\013'
            updateTrackingShots();
            break;

        case 12: // '\f'
        case 188: // '\274'
        case 220: // '\334'
        case 293: // '\u0125'
            updateSpawnWave();
            break;

        case 13: // '\r'
        case 258: // '\u0102'
            updateBossPhaseB();
            break;

        case 14: // '\016'
        case 44: // ','
            updateSmokeEffects();
            break;

        case 15: // '\017'
        case 38: // '&'
            playPhaseTwo();
            break;

        case 16: // '\020'
        case 51: // '3'
            castSpells();
            break;

        // Does nothing until steps reaches maxSteps. It then frees target from busy, if target is
        // still present, and ends.
        case 17: // '\021'
        case 165: // '\245'
        case 166: // '\246'
            if (stepCounter >= turnLimit) {
                // In this method, isActorGone(1) precedes reads of target, isActorGone(2) precedes
                // reads of target2, and isActorGone(3) precedes code that uses both.
                if (!isActorGone(1))
                    targetEntity.busy = false;
                onStart();
                return;
            }
            break;

        case 18: // '\022'
            updateHomingShots();
            break;

        case 19: // '\023'
            updateSwipeAttack();
            break;

        case 20: // '\024'
            updateDeathBlast();
            break;

        case 21: // '\025'
        case 33: // '!'
        case 176: // '\260'
            playTargetEffects();
            break;

        case 22: // '\026'
        case 98: // 'b'
            updateCharge();
            break;

        case 23: // '\027'
            updateExplosions2();
            break;

        case 24: // '\030'
        case 80: // 'P'
            // Hits land on three fixed steps, 2, 7 and 12. Each hit marks target as attacking and
            // plays effect 1 at (minY, maxX), each coordinate moved by randomNonZero(15).
            if (stepCounter == 7
                    || stepCounter == 2
                    || stepCounter == 12) {
                if (!isActorGone(1))
                    targetEntity.attacking = true;
                GameScene.createEffect((short) 1,
                        0,
                        minX + Trig.randomNonZero(15),
                        minY + Trig.randomNonZero(15),
                        facing,
                        anchorEntity);
                // Only id 24, not 80, adds effect 4 on target2. Its height is target2.posY minus a
                // random value up to three quarters of the height, minus 10. For height 42, 42 / 4
                // * 3 = 30, so randomRange(0, 30) is subtracted before the extra 10.
                if (tickCount == 24
                        && !isActorGone(2))
                    GameScene.createEffect((short) 4,
                            0,
                            target2.x + Trig.randomNonZero(15),
                            target2.y - Trig.randomInRange(0,
                                    target2.height / 4 * 3) - 10,
                            facing,
                            anchorEntity);
            }
            // The end check comes after the hit block, so a hit at step 12 still fires on the
            // final tick when maxSteps is 12.
            if (stepCounter >= turnLimit) {
                onStart();
                return;
            }
            break;

        case 25: // '\031'
        case 235: // '\353'
            updateLaserSweep();
            break;

        case 26: // '\032'
        case 236: // '\354'
            updateDiveAttack();
            break;

        case 27: // '\033'
            // At the end it switches target2 to movement mode 0 and plays effect 36 at target2's
            // mid-height, both only if target2 is present. It then ends.
            if (stepCounter >= turnLimit) {
                if (!isActorGone(2)) {
                    applyAction(0,
                            target2);
                    GameScene.createEffect((short) 36,
                            0,
                            target2.x,
                            target2.y - target2.height / 2,
                            facing,
                            anchorEntity);
                }
                onStart();
                return;
            }
            break;

        case 28: // '\034'
            // At the end it plays effect 102 through the longer playEffect overload. That overload
            // takes target2's typeId and kind plus effectParam, with null as the last argument.
            if (stepCounter >= turnLimit) {
                if (!isActorGone(2)) {
                    applyAction(0,
                            target2);
                    short effectType3 = 102;
                    Actor source3 = target2;
                    byte paletteIndex3 = target2.kind;
                    GameScene.createEffectCopy(effectType3,
                            effectParam,
                            minX,
                            minY,
                            source3.id,
                            paletteIndex3,
                            facing,
                            null);
                }
                onStart();
                return;
            }
            break;

        case 29: // '\035'
            updateMoveAndShoot();
            break;

        case 30: // '\036'
            // Ends with effect 3 placed at the script's own x/y rather than at minY/maxX.
            if (stepCounter >= turnLimit) {
                GameScene.createEffect((short) 3,
                        0,
                        posX,
                        posY,
                        facing,
                        anchorEntity);
                onStart();
                return;
            }
            break;

        case 31: // '\037'
        case 55: // '7'
        case 56: // '8'
        case 191: // '\277'
        case 223: // '\337'
            updateAimedShots();
            break;

        case 32: // ' '
            updateTrail();
            break;

        case 34: // '"'
            playPhaseThree();
            break;

        case 35: // '#'
            playPhaseFour();
            break;

        case 36: // '$'
            // At the end it puts target2 into movement mode 1 and finishes.
            if (stepCounter >= turnLimit) {
                applyAction(1,
                        target2);
                onStart();
                return;
            }
            break;

        case 39: // '\''
            updateBalls();
            break;

        case 40: // '('
            updateEndingFlash();
            break;

        case 41: // ')'
            drawPhaseEffects();
            break;

        case 42: // '*'
            updateDashAttack();
            break;

        case 43: // '+'
            playPhaseOne();
            break;

        case 45: // '-'
            updateWaves2();
            break;

        case 46: // '.'
            // A plain timer action that only waits for maxSteps.
            if (stepCounter >= turnLimit) {
                onStart();
                return;
            }
            break;

        case 47: // '/'
        case 48: // '0'
            updateStartPhase();
            break;

        case 49: // '1'
        case 50: // '2'
            spawnEnemyShots();
            break;

        case 52: // '4'
        case 189: // '\275'
        case 221: // '\335'
        case 311: // '\u0137'
            updateHitSparks();
            break;

        case 54: // '6'
            updateEffects();
            break;

        case 57: // '9'
            updateTripleBurst();
            break;

        case 58: // ':'
            updateEffectsA();
            break;

        case 59: // ';'
        // Three ids that only wait out maxSteps.
        case 60: // '<'
        case 62: // '>'
            if (stepCounter >= turnLimit) {
                onStart();
                return;
            }
            break;

        case 61: // '='
            // Ends with effect 60 using parameter 2 at (minY, maxX).
            if (stepCounter >= turnLimit) {
                GameScene.createEffect((short) 60,
                        2,
                        minX,
                        minY,
                        facing,
                        anchorEntity);
                onStart();
                return;
            }
            break;

        case 63: // '?'
        case 190: // '\276'
        case 222: // '\336'
        case 312: // '\u0138'
            updateShots();
            break;

        case 64: // '@'
        case 66: // 'B'
            updateFinalBlast();
            break;

        case 65: // 'A'
            // On the final tick it sets a timed random value, stacks effects 35, 21 and 107 on the
            // same point, puts target2 into movement mode 2, and ends.
            if (stepCounter >= turnLimit) {
                setTimedRandomValue(3,
                        5,
                        10,
                        false);
                GameScene.createEffect((short) 35,
                        0,
                        minX,
                        minY,
                        facing,
                        anchorEntity);
                GameScene.createEffect((short) 21,
                        0,
                        minX,
                        minY,
                        facing,
                        anchorEntity);
                GameScene.createEffect((short) 107,
                        0,
                        minX,
                        minY,
                        facing,
                        anchorEntity);
                applyAction(2,
                        target2);
                onStart();
                return;
            }
            break;

        case 67: // 'C'
        case 68: // 'D'
        case 69: // 'E'
        case 194: // '\302'
            runBurstPattern();
            break;

        case 70: // 'F'
            // At step 4 the script moves 20 pixels along active and 10 up, recomputes its scaled
            // size from the new offset to (minY, maxX), and extends the action by 4 steps. With
            // active = -1 and x = 100, x becomes 80. Because the test is steps == 4, the extension
            // happens once.
            if (stepCounter == 4) {
                posX += maxX * 20;
                posY -= 10;
                fillScaleInfo(minX - posX,
                        minY - posY,
                        null);
                turnLimit += 4;
            }
            if (stepCounter >= turnLimit) {
                GameScene.createEffect((short) 4,
                        0,
                        minX + Trig.randomNonZero(15),
                        minY + Trig.randomNonZero(15),
                        facing,
                        anchorEntity);
                onStart();
                return;
            }
            break;

        case 71: // 'G'
        case 72: // 'H'
        case 75: // 'K'
        case 92: // '\\'
        case 145: // '\221'
        case 146: // '\222'
        case 147: // '\223'
        case 148: // '\224'
            // Eight ids share one ending: one hit on target's behalf with a jittered effect 1,
            // then the action ends.
            if (stepCounter >= turnLimit) {
                if (!isActorGone(1))
                    targetEntity.attacking = true;
                GameScene.createEffect((short) 1,
                        0,
                        minX + Trig.randomNonZero(15),
                        minY + Trig.randomNonZero(15),
                        facing,
                        anchorEntity);
                onStart();
                return;
            }
            break;

        case 73: // 'I'
        case 78: // 'N'
            // Hits at steps 0 and 5 only, then the action waits for maxSteps.
            if (stepCounter == 5
                    || stepCounter == 0) {
                if (!isActorGone(1))
                    targetEntity.attacking = true;
                GameScene.createEffect((short) 1,
                        0,
                        minX + Trig.randomNonZero(15),
                        minY + Trig.randomNonZero(15),
                        facing,
                        anchorEntity);
            }
            if (stepCounter >= turnLimit) {
                onStart();
                return;
            }
            break;

        case 74: // 'J'
            updateFinalBurst();
            break;

        case 76: // 'L'
            if (stepCounter >= turnLimit) {
                GameScene.createEffect((short) 8,
                        0,
                        minX,
                        minY,
                        facing,
                        anchorEntity);
                onStart();
                return;
            }
            break;

        case 77: // 'M'
            finishSequence();
            break;

        case 79: // 'O'
            // Same pattern as 73 and 78, but the second hit comes at step 6.
            if (stepCounter == 6
                    || stepCounter == 0) {
                if (!isActorGone(1))
                    targetEntity.attacking = true;
                GameScene.createEffect((short) 1,
                        0,
                        minX + Trig.randomNonZero(15),
                        minY + Trig.randomNonZero(15),
                        facing,
                        anchorEntity);
            }
            if (stepCounter >= turnLimit) {
                onStart();
                return;
            }
            break;

        case 81: // 'Q'
        case 143: // '\217'
        case 149: // '\225'
            walkRight();
            break;

        case 82: // 'R'
        case 144: // '\220'
            walkLeft();
            break;

        case 83: // 'S'
        case 180: // '\264'
        case 212: // '\324'
            playCastEffects();
            break;

        case 84: // 'T'
        case 181: // '\265'
        case 213: // '\325'
        case 272: // '\u0110'
            rollDive();
            break;

        case 85: // 'U'
        case 182: // '\266'
            fireBullets();
            break;

        case 86: // 'V'
        case 183: // '\267'
        case 215: // '\327'
            animateBombThrow();
            break;

        case 87: // 'W'
        case 184: // '\270'
        case 216: // '\330'
            animateSpecialA();
            break;

        case 88: // 'X'
            playFinalBlastEffects();
            break;

        case 89: // 'Y'
            playRetreatEffects();
            break;

        case 90: // 'Z'
        case 91: // '['
            // The test is strictly greater, so these ids run one tick longer than the >= timers
            // before effect 3 and the end.
            if (stepCounter > turnLimit) {
                GameScene.createEffect((short) 3,
                        0,
                        minX,
                        minY,
                        facing,
                        anchorEntity);
                onStart();
                return;
            }
            break;

        case 93: // ']'
            updateFollower();
            break;

        case 94: // '^'
            runFlashPattern();
            break;

        case 95: // '_'
            runBouncingShots();
            break;

        case 96: // '`'
            runDropPattern();
            break;

        case 97: // 'a'
            runHomingSpawn();
            break;

        case 99: // 'c'
            // Plays effect 3 at steps 2 and 8. It ends one tick after maxSteps, resetting target2
            // to movement mode 0.
            if (stepCounter == 2
                    || stepCounter == 8)
                GameScene.createEffect((short) 3,
                        0,
                        minX,
                        minY,
                        facing,
                        anchorEntity);
            if (stepCounter > turnLimit) {
                applyAction(0,
                        target2);
                onStart();
                return;
            }
            break;

        case 100: // 'd'
            updateFirstWave();
            break;

        case 101: // 'e'
            updateSecondWave();
            break;

        case 102: // 'f'
            updateTargeting();
            break;

        case 103: // 'g'
            updateEntrance();
            break;

        case 104: // 'h'
            runChasePattern();
            break;

        case 105: // 'i'
        case 107: // 'k'
            // Like action 65, but with a single effect 35 at the script's own x/y, and target2 is
            // set to movement mode 1.
            if (stepCounter >= turnLimit) {
                setTimedRandomValue(3,
                        5,
                        10,
                        false);
                GameScene.createEffect((short) 35,
                        0,
                        posX,
                        posY,
                        facing,
                        anchorEntity);
                applyAction(1,
                        target2);
                onStart();
                return;
            }
            break;

        case 106: // 'j'
            updateMissiles();
            break;

        case 108: // 'l'
            updateFormation();
            break;

        case 109: // 'm'
            runScatterPattern();
            break;

        case 110: // 'n'
            runHomingVolley();
            break;

        case 111: // 'o'
            runCirclePattern();
            break;

        case 112: // 'p'
        case 270: // '\u010E'
            updateCooldown();
            break;

        case 113: // 'q'
        case 150: // '\226'
        case 151: // '\227'
        case 152: // '\230'
        case 153: // '\231'
            updateSpread();
            break;

        case 114: // 'r'
            updateHoming();
            break;

        case 115: // 's'
            updateSwarm();
            break;

        case 116: // 't'
            updateClimax();
            break;

        case 117: // 'u'
            updateFinale();
            break;

        case 118: // 'v'
            updateReinforce();
            break;

        case 119: // 'w'
            updateBossFight();
            break;

        case 120: // 'x'
            updateBarrage();
            break;

        case 121: // 'y'
            updateEntityDrawing();
            break;

        case 122: // 'z'
            updateRingHoming();
            break;

        case 123: // '{'
        case 185: // '\271'
        case 217: // '\331'
            updateShootingPhase();
            break;

        case 124: // '|'
        case 186: // '\272'
        case 218: // '\332'
            playFrame();
            break;

        case 125: // '}'
        case 187: // '\273'
            updateFlurryStrikes();
            break;

        case 126: // '~'
        case 192: // '\300'
            updateEffectsC();
            break;

        case 127: // '\177'
        case 193: // '\301'
        case 225: // '\341'
            updateChargedShot();
            break;

        case 128:
            // Jittered effect 8 at steps 0 and 8.
            if (stepCounter == 0
                    || stepCounter == 8)
                GameScene.createEffect((short) 8,
                        0,
                        minX + Trig.randomNonZero(15),
                        minY + Trig.randomNonZero(15),
                        facing,
                        anchorEntity);
            if (stepCounter >= turnLimit) {
                onStart();
                return;
            }
            break;

        case 129:
        case 130:
            // Three jittered effect 8 hits, at steps 0, 8 and 14.
            if (stepCounter == 0
                    || stepCounter == 8
                    || stepCounter == 14)
                GameScene.createEffect((short) 8,
                        0,
                        minX + Trig.randomNonZero(15),
                        minY + Trig.randomNonZero(15),
                        facing,
                        anchorEntity);
            if (stepCounter >= turnLimit) {
                onStart();
                return;
            }
            break;

        case 131:
        case 132:
            updateScreenShake();
            break;

        case 133:
            updateProjectiles2();
            break;

        case 134:
        case 135:
            updateProjectilesAndParticles();
            break;

        case 136:
            updateDashStrike();
            break;

        case 137:
        case 138:
            updateDoubleDashStrike();
            break;

        case 139:
            updateSweepShots();
            break;

        case 140:
            updateBurstShots();
            break;

        case 141:
            updateMultiShot();
            break;

        case 142:
            updateBurstParticles();
            break;

        case 154:
            updateFinishPhase();
            break;

        case 155:
            updateRetreat();
            break;

        case 156:
            playEarlyAttackEffects();
            break;

        case 157:
            animateProjectile();
            break;

        case 158:
        case 177:
            updateLiftAndSlam();
            break;

        case 159:
            updateEffectsB();
            break;

        case 160:
            turnAround();
            break;

        case 161:
            animateSpecialC();
            break;

        case 162:
            updateComboStrikes();
            break;

        case 164:
        // Animated particle stream. Each sprite advances, cycles an animation index kept in
        // fadeLimit, and is dropped once frameCount reaches its fadeStep. The action ends only
        // after maxSteps is reached and every sprite is gone.
        case 227:
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingEntity sprite;
                (sprite = (MovingEntity) particles.get(i)).advance();
                // fadeLimit serves as the animation frame index here. It wraps to 0 at the frame
                // count of imageNorth for spriteFrame 0 and of imageEast otherwise.
                sprite.life++;
                if (sprite.spriteX == 0) {
                    if (sprite.life >= nodeNorth.frameCount)
                        sprite.life = 0;
                } else if (sprite.life >= nodeEast.frameCount)
                    sprite.life = 0;
                // On a sprite's last frame there is a random chance, decided by randomBelow(2),
                // that target2 is put into movement mode 0.
                if (sprite.ticks >= sprite.spriteY) {
                    if (Trig.randomBelow(2) == 1)
                        applyAction(0,
                                target2);
                    particles.remove(sprite);
                    i--;
                }
            }

            // Spawns on every third step while at least 5 steps remain. With maxSteps 20 that
            // means steps 0, 3, 6, 9, 12 and 15, six sprites in all.
            if (stepCounter <= turnLimit - 5
                    && stepCounter % 3 == 0) {
                MovingEntity sprite;
                (sprite = new MovingEntity()).posX = posX + maxX * 15;
                sprite.posY = posY;
                sprite.velX = maxX * (5 + Trig.randomBelow(2));
                if (tickCount == 227)
                    sprite.velX = maxX * (5 + Trig.randomBelow(2));
                sprite.velY = Trig.randomNonZero(2);
                // The lifetime is 6 plus randomBelow(3) frames. spriteFrame is 0 when
                // randomBelow(3) returns 0 and 1 otherwise, which picks the image set.
                sprite.spriteY = 6 + Trig.randomBelow(3);
                sprite.spriteX = Trig.randomBelow(3) == 0 ? 0 : 1;
                particles.add(sprite);
                // Spawn ticks also have a random chance of effect 108 on target2's mid-height,
                // only if target2 is present.
                if (Trig.randomBelow(2) == 0
                        && !isActorGone(2))
                    GameScene.createEffect((short) 108,
                            1,
                            target2.x,
                            target2.y - target2.height / 2,
                            facing,
                            anchorEntity);
            }

            if (stepCounter >= turnLimit
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 167:
            updatePhase2();
            break;

        case 168:
            drawTargets();
            break;

        case 169:
        case 237:
            updateExplosions4();
            break;

        case 170:
        case 238:
            updateShots4();
            break;

        case 171:
        case 239:
            updateRain();
            break;

        case 172:
        case 240:
            updateShots2();
            break;

        case 173:
            updateProjectiles3();
            break;

        case 174:
            updateHud();
            break;

        case 175:
            updateSparks();
            break;

        case 178:
            updatePhase();
            break;

        case 179:
        case 241:
            updateDebris();
            break;

        case 195:
            updateBursts();
            break;

        case 196:
            updateRings();
            break;

        case 197:
            updateLaser();
            break;

        case 198:
            updateMissiles2();
            break;

        case 199:
            updateViewport();
            break;

        case 200:
            updateExplosions3();
            break;

        case 201:
            updateStrikes();
            break;

        case 202:
            updateLinks();
            break;

        case 203:
            updateCursor();
            break;

        case 204:
            updateBombs3();
            break;

        case 205:
            updateWaves();
            break;

        case 206:
        case 207:
            updateSparks2();
            break;

        case 208:
            updateRings2();
            break;

        case 209:
        case 242:
            updateShots3();
            break;

        case 210:
        case 243:
            updateIntro();
            break;

        case 211:
        case 244:
            spawnRing();
            break;

        case 214:
        case 273:
            fireSpread();
            break;

        case 219:
            // Hit sequence on target2. Any step at or past maxSteps, or a missing actor, frees
            // target and calls onStart(), and the rest of this branch still runs in that tick.
            if (stepCounter >= turnLimit
                    || isActorGone(3)) {
                targetEntity.busy = false;
                onStart();
            }
            // At steps 5 and 14, target jumps onto target2 when they are less than 160 apart. The
            // script is then placed 30 pixels to one side of target2.
            if (stepCounter == 5
                || stepCounter == 14) {
                if (Actor.distanceBetween(targetEntity.x,
                         targetEntity.y,
                         target2.x,
                         target2.y)
                        < 160) {
                    targetEntity.x = target2.x;
                    targetEntity.y = target2.y;
                }
                targetEntity.busy = true;
                toggleDirection();
                // active becomes +1 when facing is 2 and -1 otherwise, and the script's x is
                // offset by it. With target2.posX = 200 and facing 2, x becomes 230.
                maxX = -1;
                if (facing == 2)
                    maxX = 1;
                targetEntity.facing = facing;
                posX = target2.x + maxX * 30;
                posY = target2.y;
            }
            // Repositions at steps 9 and 19 the same way, but without the jump onto target2.
            if (stepCounter == 9
                    || stepCounter == 19) {
                targetEntity.busy = true;
                toggleDirection();
                maxX = -1;
                if (facing == 2)
                    maxX = 1;
                targetEntity.facing = facing;
                posX = target2.x + maxX * 30;
                posY = target2.y;
            }
            // The four hit steps. Each plays effects 108, 36 and 25 near target2's mid-height and
            // pushes target2 into movement mode 1.
            if (stepCounter == 6
                    || stepCounter == 11
                    || stepCounter == 15
                    || stepCounter == 20) {
                // Effect 36 gets parameter 1 on steps 6 and 15 and 0 on steps 11 and 20.
                int variant = 0;
                if (stepCounter == 6
                        || stepCounter == 15)
                    variant = 1;
                GameScene.createEffect((short) 108,
                        7,
                        target2.x - maxX * 5,
                        (target2.y - target2.height / 2) + Trig.randomNonZero(10),
                        facing,
                        anchorEntity);
                setTimedRandomValue(5,
                        5,
                        10,
                        true);
                GameScene.createEffect((short) 36,
                        variant,
                        target2.x - maxX * 5,
                        (target2.y - target2.height / 2) + Trig.randomNonZero(10),
                        facing,
                        anchorEntity);
                GameScene.createEffect((short) 25,
                        4,
                        target2.x - maxX * 5,
                        (target2.y - target2.height / 2) + Trig.randomNonZero(10),
                        facing,
                        anchorEntity);
                applyAction(1,
                        target2);
            }
            // At step 24, target gets back the position held in savedX2/savedY2 and is freed.
            // Neither field is set in this method.
            if (stepCounter == 24) {
                targetEntity.busy = false;
                targetEntity.x = savedX2;
                targetEntity.y = savedY2;
                break;
            }
            break;

        case 224:
        case 301:
            updateAttackSequence();
            break;

        case 226:
            runWavePattern();
            break;

        case 228:
        case 259:
        case 260:
        case 261:
            updateWave2();
            break;

        case 233:
            break;

        case 245:
        // Afterimage and teleport action. Sprites are afterimages that last fadeStep frames. They
        // are removed by index, with the index stepped back so the next entry is not skipped.
        case 251:
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingEntity sprite;
                MovingEntity current = sprite = (MovingEntity) particles.get(i);
                sprite.ticks++;
                if (current.ticks >= current.spriteY) {
                    particles.removeAt(i);
                    i--;
                }
            }

            // At step 6, target becomes busy and an afterimage is left 30 pixels ahead of it,
            // facing the way target faces.
            if (stepCounter == 6
                    && !isActorGone(1)) {
                targetEntity.busy = true;
                MovingEntity sprite;
                (sprite = new MovingEntity(targetEntity.x + maxX * 30,
                        targetEntity.y - targetEntity.height / 2)).spriteY = 6;
                sprite.spriteX = targetEntity.facing;
                particles.add(sprite);
            }
            // At step 7, target is moved 30 pixels behind target2 along active, and a second
            // afterimage is left 30 pixels further back. This happens only if previousTarget is
            // within 260 of target2. The distance is measured from previousTarget, not from
            // target.
            if (stepCounter == 7
                    && Actor.distanceBetween(anchorEntity.x,
                             anchorEntity.y,
                             target2.x,
                             target2.y) < 260
                    && !isActorGone(3)) {
                targetEntity.x = target2.x - maxX * 30;
                targetEntity.y = target2.y;
                MovingEntity sprite;
                (sprite = new MovingEntity(targetEntity.x - maxX * 30,
                        targetEntity.y - targetEntity.height / 2)).spriteY = 6;
                sprite.spriteX = targetEntity.facing;
                particles.add(sprite);
            }
            if (stepCounter == 8
                    && !isActorGone(1))
                targetEntity.busy = false;
            // For id 251 between steps 8 and 20, both characters share a rising lift of (steps -
            // 8) / 3 * 12. That gives 0 at steps 8 to 10, 12 at 11 to 13, and so on, up to 48 at
            // step 20.
            if (tickCount == 251
                    && stepCounter >= 8
                    && stepCounter <= 20
                    && !isActorGone(3)) {
                targetEntity.jumpHeight = (stepCounter - 8) / 3 * 12;
                target2.jumpHeight = targetEntity.jumpHeight;
            }
            // Effect 10 is placed at target2's raised mid-point, so it follows the lift. Only
            // steps 9 and 15 also push target2 into movement mode 1.
            if (!isActorGone(2)
                    && (stepCounter == 9
                        || stepCounter == 12
                        || stepCounter == 15
                        || stepCounter == 18)) {
                GameScene.createEffect((short) 10,
                        0,
                        target2.x,
                        (target2.y - target2.jumpHeight) - target2.height / 2,
                        facing,
                        anchorEntity);
                if (stepCounter == 9
                        || stepCounter == 15)
                    applyAction(1,
                            target2);
            }
            if (stepCounter >= turnLimit
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 246:
        // Falling bolts driven by a state in fadeLimit. State 0 falls until frameCount equals
        // fadeStep. State 1 rests for maxHitPoints frames. State 2 lasts 4 frames and state 3
        // lasts 2, after which the bolt is removed. The equality tests mean frameCount must pass
        // through each exact value.
        case 253:
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingEntity sprite;
                (sprite = (MovingEntity) particles.get(i)).advance();
                if (sprite.life == 0
                        && sprite.ticks == sprite.spriteY) {
                    // On landing, the bolt stops and borrows maxHitPoints as a random rest length
                    // of 16 to 24. It plays its impact effects, and hits its owner when it has
                    // one. The random extra bolts have no owner.
                    sprite.life = 1;
                    sprite.velX = 0;
                    sprite.velY = 0;
                    sprite.speed = Trig.randomInRange(16, 24);
                    GameScene.createEffect((short) 133,
                            1,
                            sprite.posX,
                            sprite.posY,
                            facing,
                            anchorEntity);
                    GameScene.createEffect((short) 59,
                            0,
                            sprite.posX,
                            sprite.posY + 5,
                            facing,
                            anchorEntity);
                    if (sprite.target != null)
                        applyAction(1,
                                sprite.target);
                }
                if (sprite.life == 1
                        && sprite.ticks
                           == sprite.spriteY + sprite.speed) {
                    // frameCount is reset at each later state change, so the 4 and 2 frame counts
                    // start from zero.
                    sprite.life = 2;
                    sprite.ticks = 0;
                }
                if (sprite.life == 2
                        && sprite.ticks == 4) {
                    sprite.life = 3;
                    sprite.ticks = 0;
                }
                if (sprite.life == 3
                        && sprite.ticks == 2) {
                    particles.remove(sprite);
                    i--;
                }
            }

            // All bolts are spawned at once at step 12: one per victim in the effect list that can
            // still be found, plus a few random ones near target2.
            if (stepCounter == 12) {
                for (int i = 0;
                        i < owner.size();
                        i++) {
                    MovementData info;
                    Actor victim;
                    if ((info = (MovementData) owner.get(i)) != null
                            && (victim = Actor.findActorAt((int) info.itemId,
                                    info.kind)) != null) {
                        MovingEntity bolt;
                        (bolt = new MovingEntity()).velY = Trig.randomInRange(30,
                                40);
                        bolt.spriteX = Trig.randomInRange(14, 26);
                        // Victim i's bolt stops at frame i + 4, so the landings are staggered one
                        // frame apart.
                        bolt.spriteY = i + 4;
                        bolt.posX = victim.x;
                        bolt.posY = victim.y + Trig.randomBelow(5);
                        if (tickCount == 253) {
                            // Id 253 adds two side bolts at 25 pixels to the left (k = 0) and to
                            // the right (k = 1). They stop at frames i + 5 and i + 6 and use
                            // spriteFrame 10 higher.
                            for (int k = 0;
                                    k < 2;
                                    k++) {
                                MovingEntity sideBolt;
                                (sideBolt = new MovingEntity()).velY = Trig.randomInRange(30,
                                        40);
                                sideBolt.spriteX = bolt.spriteX + 10;
                                sideBolt.spriteY = i + 5 + k;
                                sideBolt.posX = victim.x - 25 + k * 50;
                                sideBolt.posY = bolt.posY - sideBolt.velY * sideBolt.spriteY;
                                sideBolt.life = 0;
                                particles.add(sideBolt);
                            }

                        }
                        // The bolt starts velocityY × fadeStep above its landing point. With
                        // velocityY 35 and fadeStep 4, that is 140 pixels up.
                        bolt.posY += -bolt.velY * bolt.spriteY;
                        bolt.life = 0;
                        bolt.target = victim;
                        particles.add(bolt);
                    }
                }

                // One to three extra bolts land within randomNonZero ranges of target2. They stop
                // after every victim bolt, at frame 4 + effect.size() + j.
                if (!isActorGone(1)) {
                    int count = Trig.randomInRange(1,
                            3);
                    for (int j = 0;
                            j < count;
                            j++) {
                        MovingEntity bolt;
                        (bolt = new MovingEntity()).velY = Trig.randomInRange(30,
                                40);
                        bolt.spriteX = Trig.randomInRange(14, 26);
                        bolt.spriteY = 4
                                     + owner.size()
                                     + j;
                        bolt.posX = target2.x + Trig.randomNonZero(100);
                        bolt.posY = target2.y + Trig.randomNonZero(80);
                        bolt.life = 0;
                        // An extra bolt is kept only when the ruleSet cell at its landing point is
                        // 0. Otherwise it is dropped without being added.
                        if (MainCanvas.tileMap.getWalkFlag(bolt.posX,
                                bolt.posY) == 0) {
                            bolt.posY += -(bolt.velY * bolt.spriteY) + Trig.randomBelow(5);
                            particles.add(bolt);
                        }
                    }

                }
            }
            if (stepCounter >= turnLimit
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 247:
        // Aimed shots with smoke trails. The trails list ages MovingSprite pieces, and particles
        // holds Particle shots whose positions and velocities are in tenths of a pixel.
        case 254:
            for (int i = 0;
                    i < trails.size();
                    i++) {
                MovingEntity sprite;
                MovingEntity current = sprite = (MovingEntity) trails.get(i);
                sprite.ticks++;
                if (current.ticks >= current.spriteY) {
                    trails.remove(current);
                    i--;
                }
            }

            for (int i = 0;
                    i < particles.size();
                    i++) {
                Particle shot;
                (shot = (Particle) particles.get(i)).step();
                // A shot emits 1 to 4 trail pieces per tick for 10 ticks past its lifetime and is
                // removed after that. Each piece is set one velocity step behind the shot, divided
                // back to pixels, with ±4 jitter.
                if (shot.stepCount < shot.lifetime + 10) {
                    int pieces = Trig.randomInRange(1,
                            4);
                    for (int k = 0;
                            k < pieces;
                            k++) {
                        MovingEntity trail;
                        (trail = new MovingEntity(shot.positionX / 10
                                               + Trig.randomNonZero(4)
                                               - shot.velocityX / 10,
                                shot.positionY / 10
                                + Trig.randomNonZero(4)
                                - shot.velocityY / 10)).spriteY = 4;
                        // For id 254, the first piece sometimes lives 5 frames instead of 4.
                        if (tickCount == 254)
                            if (k == 0
                                    && Trig.randomBelow(3) == 0)
                                trail.spriteY = 5;
                        trails.add(trail);
                    }

                } else {
                    particles.remove(shot);
                    i--;
                }
                // The hit happens on the one tick where ticks equals lifetime. It pushes target2
                // and plays effect 8 at the shot's pixel position.
                if (shot.stepCount == shot.lifetime
                        && !isActorGone(2)) {
                    applyAction(1,
                            target2);
                    GameScene.createEffect((short) 8,
                            0,
                            shot.positionX / 10,
                            shot.positionY / 10,
                            facing,
                            anchorEntity);
                    if (tickCount == 254)
                        GameScene.createEffect((short) 108,
                                1,
                                shot.positionX / 10,
                                shot.positionY / 10 + Trig.randomNonZero(10),
                                facing,
                                anchorEntity);
                }
            }

            // Two shots are fired, at steps 10 and 15, from the script toward target2's
            // mid-height. All coordinates are scaled by 10 to match Particle's fixed-point units.
            if (stepCounter == 10
                    || stepCounter == 15) {
                Particle origin = new Particle(posX * 10,
                        posY * 10);
                if (!isActorGone(2)) {
                    int dx = target2.x - posX;
                    Particle shot;
                    (shot = fillParticle(dx * 10,
                            ((target2.y - target2.height / 2) - posY) * 10,
                            origin,
                            posX * 10,
                            posY * 10,
                            target2.x * 10,
                            (target2.y - target2.height / 2) * 10)).type = 0;
                    // type is 2 when target2 is to the right of the script and 0 otherwise. With x
                    // = 100 and target2.posX = 160, dx = 60, so the offset passed is 600 and type
                    // is 2.
                    if (dx > 0)
                        shot.type = 2;
                    particles.add(shot);
                }
            }
            if (stepCounter >= turnLimit
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 248:
        case 255:
            // Leap and slam by target, run only while target is present. It is busy at step 6,
            // free at 7, and busy again at 11.
            if (!isActorGone(1)) {
                if (stepCounter == 6
                        || stepCounter == 11)
                    targetEntity.busy = true;
                if (stepCounter == 7)
                    targetEntity.busy = false;
                // At step 12, target lands 5 pixels below target2 with a lift of 400, but only if
                // they are less than 260 apart.
                if (stepCounter == 12
                        && Actor.distanceBetween(targetEntity.x,
                                 targetEntity.y,
                                 target2.x,
                                 target2.y)
                        < 260) {
                    targetEntity.x = target2.x;
                    targetEntity.y = target2.y + 5;
                    targetEntity.jumpHeight = 400;
                }
                if (stepCounter == 14) {
                    targetEntity.busy = false;
                    targetEntity.jumpHeight = 400;
                }
                // Lift drops by 80 on each of steps 15 to 19: 320, 240, 160, 80, then 0. Id 255's
                // paired effects are drawn at the lift value before each drop.
                if (stepCounter >= 15
                        && stepCounter <= 19) {
                    if (tickCount == 255) {
                        GameScene.createEffect((short) 108,
                                5,
                                targetEntity.x,
                                targetEntity.y - targetEntity.jumpHeight,
                                facing,
                                anchorEntity);
                        GameScene.createEffect((short) 108,
                                5,
                                targetEntity.x,
                                (targetEntity.y - targetEntity.jumpHeight) + 40,
                                facing,
                                anchorEntity);
                    }
                    if (targetEntity.jumpHeight >= 0)
                        targetEntity.jumpHeight -= 80;
                }
                // On landing at step 19, lift is forced to 0, target2 is pushed, and the impact
                // effects play. Effect 45 is drawn 25 pixels lower, and id 255 adds effect 54.
                if (stepCounter == 19) {
                    targetEntity.jumpHeight = 0;
                    applyAction(1,
                            target2);
                    GameScene.createEffect((short) 148,
                            0,
                            targetEntity.x,
                            targetEntity.y,
                            facing,
                            anchorEntity);
                    if (tickCount == 255)
                        GameScene.createEffect((short) 54,
                                12,
                                targetEntity.x,
                                targetEntity.y,
                                facing,
                                anchorEntity);
                    GameScene.createEffect((short) 45,
                            0,
                            targetEntity.x,
                            targetEntity.y + 25,
                            facing,
                            anchorEntity);
                }
            }

            // Ends one tick after maxSteps.
            if (stepCounter > turnLimit) {
                onStart();
                return;
            }
            break;

        case 249:
        // Slash sprites. Each is bound to a victim through owner and lives for dropOffsets.length
        // frames.
        case 252:
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingEntity sprite;
                MovingEntity current = sprite = (MovingEntity) particles.get(i);
                sprite.ticks++;
                // For id 252, the owner is lifted by (frameCount - 1) / 3 * 12. targetX holds that
                // value, which gives 0 on frames 1 to 3 and 12 on frames 4 to 6.
                if (tickCount == 252) {
                    current.hitHeight = (current.ticks - 1)
                                 / 3
                                 * 12;
                    current.target.jumpHeight = current.hitHeight;
                }
                // Effect 10 plays on the owner's raised mid-point on frames 1, 4, 7 and 10. Only
                // frames 1 and 7 push the owner into movement mode 1.
                if (current.ticks == 1
                        || current.ticks == 4
                        || current.ticks == 7
                        || current.ticks == 10) {
                    GameScene.createEffect((short) 10,
                            0,
                            current.target.x,
                            (current.target.y - current.target.jumpHeight) - current.target.height / 2,
                            facing,
                            anchorEntity);
                    if (current.ticks == 1
                            || current.ticks == 7)
                        applyAction(1,
                                current.target);
                }
                if (current.ticks >= current.spriteY) {
                    particles.removeAt(i);
                    i--;
                }
            }

            if (stepCounter == 7
                    && !isActorGone(1))
                targetEntity.busy = true;
            // At step 8, one slash is made per victim that can be found. spriteFrame is 0 or 2,
            // and maxHitPoints holds the side as -1 or +1.
            if (stepCounter == 8) {
                for (int i = 0;
                        i < owner.size();
                        i++) {
                    MovementData info;
                    Actor victim;
                    if ((info = (MovementData) owner.get(i)) != null
                            && (victim = Actor.findActorAt((int) info.itemId,
                                    info.kind)) != null) {
                        MovingEntity slash;
                        (slash = new MovingEntity()).spriteX = Trig.randomBelow(2)
                                                                << 1;
                        slash.speed = -1;
                        if (slash.spriteX == 2)
                            slash.speed = 1;
                        // The slash starts 30 pixels off the victim. With spriteFrame 2,
                        // maxHitPoints is 1 and posX is victim.posX - 30. With spriteFrame 0, posX
                        // is victim.posX + 30.
                        int offset = 30
                                 * slash.speed;
                        slash.posX = victim.x - offset;
                        slash.spriteY = dropOffsets.length;
                        slash.posY = victim.y - victim.height / 2;
                        // fadeLimit gets a random start of 0, 3, 6 or 9.
                        slash.life = Trig.randomBelow(4)
                                       * 3;
                        slash.target = victim;
                        particles.add(slash);
                    }
                }
            }
            if (!isActorGone(2)
                    && (stepCounter == 9
                        || stepCounter == 12
                        || stepCounter == 15
                        || stepCounter == 18))
                Trig.randomBelow(2);
            // target stays busy from step 7 to step 20.
            if (stepCounter == 20
                    && !isActorGone(1))
                targetEntity.busy = false;
            if (stepCounter >= turnLimit
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 250:
            updateParticles();
            break;

        case 266:
            updateChainShots();
            break;

        case 267:
            updateRingShots();
            break;

        case 268:
            updatePhaseMove();
            break;

        case 269:
            updatePathShots();
            break;

        case 271:
            playChargeEffects();
            break;

        case 274:
        case 275:
            playBurstEffects();
            break;

        case 276:
            updateDropShots();
            break;

        case 277:
            updateSpreadShots();
            break;

        case 278:
        case 279:
            updateDebrisFall();
            break;

        case 280:
            // The script is held at x = minY and drifts down 5 pixels per tick while y is less
            // than maxX + 20.
            if (posX > minX) {
                posX = minX;
                if (posY < minY + 20)
                    posY += 5;
            }
            // Effect 178 plays 55 pixels above maxX at step 15, and effect 119 plays on target at
            // step 10.
            if (stepCounter == 15)
                GameScene.createEffect((short) 178,
                        0,
                        minX,
                        minY - 55,
                        facing,
                        anchorEntity);
            if (stepCounter == 10)
                GameScene.createEffect((short) 119,
                        4,
                        targetEntity.x + 20,
                        targetEntity.y - targetEntity.height / 2 + 2,
                        facing,
                        anchorEntity);
            if (stepCounter >= turnLimit) {
                onStart();
                return;
            }
            break;

        case 281:
            runChargePhase();
            break;

        case 282:
            animateSpecialB();
            break;

        case 283:
            updateHomingPhase();
            break;

        case 291:
            // Variant of action 219. It repositions at steps 0, 8, 15 and 25 without the jump onto
            // target2 or toggleDirection, and the reaching step check and onStart() do not return.
            if (stepCounter >= turnLimit
                    || isActorGone(3)) {
                targetEntity.busy = false;
                onStart();
            }
            if (stepCounter == 0
                    || stepCounter == 8
                    || stepCounter == 15
                    || stepCounter == 25) {
                targetEntity.busy = true;
                maxX = -1;
                if (facing == 2)
                    maxX = 1;
                targetEntity.facing = facing;
                posX = target2.x + maxX * 30;
                posY = target2.y;
                // Steps 8 and 15 add effect 119 just above target2's mid-height, 10 pixels along
                // active.
                if (stepCounter == 8
                        || stepCounter == 15)
                    GameScene.createEffect((short) 119,
                            4,
                            target2.x + maxX * 10,
                            target2.y - target2.height / 2 - 5,
                            facing,
                            anchorEntity);
            }
            // The same four hit steps as action 219, with effect 36's parameter 1 on steps 6 and
            // 15.
            if (stepCounter == 6
                    || stepCounter == 11
                    || stepCounter == 15
                    || stepCounter == 20) {
                int variant = 0;
                if (stepCounter == 6
                        || stepCounter == 15)
                    variant = 1;
                GameScene.createEffect((short) 108,
                        7,
                        target2.x - maxX * 5,
                        (target2.y - target2.height / 2) + Trig.randomNonZero(10),
                        facing,
                        anchorEntity);
                setTimedRandomValue(5,
                        5,
                        10,
                        true);
                GameScene.createEffect((short) 36,
                        variant,
                        target2.x - maxX * 5,
                        (target2.y - target2.height / 2) + Trig.randomNonZero(10),
                        facing,
                        anchorEntity);
                GameScene.createEffect((short) 25,
                        4,
                        target2.x - maxX * 5,
                        (target2.y - target2.height / 2) + Trig.randomNonZero(10),
                        facing,
                        anchorEntity);
                applyAction(1,
                        target2);
            }
            break;

        case 292:
            // Variant with an aerial arc. Repositioning at steps 0, 8, 15 and 25 includes the jump
            // onto target2 within 160 and a direction toggle.
            if (stepCounter >= turnLimit
                    || isActorGone(3)) {
                targetEntity.busy = false;
                onStart();
            }
            if (stepCounter == 0
                    || stepCounter == 8
                    || stepCounter == 15
                    || stepCounter == 25) {
                if (Actor.distanceBetween(targetEntity.x,
                         targetEntity.y,
                         target2.x,
                         target2.y)
                        < 160) {
                    targetEntity.x = target2.x;
                    targetEntity.y = target2.y;
                }
                targetEntity.busy = true;
                toggleDirection();
                maxX = -1;
                if (facing == 2)
                    maxX = 1;
                targetEntity.facing = facing;
                posX = target2.x + maxX * 30;
                posY = target2.y;
            }
            // The arc runs after the step 15 reposition has set y to target2.posY. It rises 12,
            // 24, 36, 48 and 60 pixels on steps 15 to 19, 180 in all.
            if (stepCounter >= 15
                    && stepCounter <= 19) {
                posY -= 12 * (stepCounter - 14);
                targetEntity.busy = true;
            }
            // It falls by the same amounts on steps 20 to 24, so y is back at target2.posY by step
            // 24, before the step 25 reposition.
            if (stepCounter >= 20
                    && stepCounter <= 24) {
                posY += 12 * (stepCounter - 19);
                targetEntity.busy = true;
            }
            // Landing effect 172 plays 5 pixels below the script's y, at target2's x.
            if (stepCounter == 25)
                GameScene.createEffect((short) 172,
                        0,
                        target2.x,
                        posY + 5,
                        facing,
                        anchorEntity);
            // The same hit steps and effects as actions 219 and 291.
            if (stepCounter == 6
                    || stepCounter == 11
                    || stepCounter == 15
                    || stepCounter == 20) {
                int variant = 0;
                if (stepCounter == 6
                        || stepCounter == 15)
                    variant = 1;
                GameScene.createEffect((short) 108,
                        7,
                        target2.x - maxX * 5,
                        (target2.y - target2.height / 2) + Trig.randomNonZero(10),
                        facing,
                        anchorEntity);
                setTimedRandomValue(5,
                        5,
                        10,
                        true);
                GameScene.createEffect((short) 36,
                        variant,
                        target2.x - maxX * 5,
                        (target2.y - target2.height / 2) + Trig.randomNonZero(10),
                        facing,
                        anchorEntity);
                GameScene.createEffect((short) 25,
                        4,
                        target2.x - maxX * 5,
                        (target2.y - target2.height / 2) + Trig.randomNonZero(10),
                        facing,
                        anchorEntity);
                applyAction(1,
                        target2);
            }
            break;

        case 302:
            updateGuidedShot();
            break;

        case 303:
            runFanPattern();
            break;

        case 313:
            updateRingShots2();
            break;

        case 401:
            break;

        case 402:
            updateWave4();
            break;

        // The ids from 10001 on use the same dispatch. Most go to helpers. The inline ones end on
        // elapsed time or on maxSteps.
        case 10001:
            updateBonusItems();
            break;

        case 10002:
            updatePlayerState();
            break;

        case 10003: // '\u2713'
        case 10017: // '\u2721'
        case 10020: // '\u2724'
        case 10021: // '\u2725'
        case 10022: // '\u2726'
        case 10026: // '\u272A'
            // These ids end on frame time rather than steps. The script finishes once
            // GameCanvas.lastFrameTime is at least turnSpeed past lastMoveTime.
            if (MainCanvas.lastTickMillis - seed >= skin)
                onStart();
            break;

        case 10004: // '\u2714'
            spawnRings();
            break;

        case 10005: // '\u2715'
            updateTargeting2();
            break;

        case 10006: // '\u2716'
            updateHitEffects();
            break;

        case 10007: // '\u2717'
            updateExplosions();
            break;

        case 10008: // '\u2718'
            updateBombs();
            break;

        case 10009: // '\u2719'
            spawnBurst();
            break;

        case 10010: // '\u271A'
        case 10013: // '\u271D'
            updateStartBanner();
            break;

        case 10011: // '\u271B'
        case 10024: // '\u2728'
            updateEffectTimers();
            break;

        case 10012: // '\u271C'
            updateWave();
            break;

        case 10015: // '\u271F'
            moveBullets();
            break;

        case 10018: // '\u2722'
            updateParticles2();
            break;

        case 10019: // '\u2723'
            // target is held 15 pixels off along active for the whole action, and its offset is
            // reset to 0 just before the end.
            if (!isActorGone(1))
                targetEntity.x = maxX * 15;
            if (stepCounter >= turnLimit) {
                if (!isActorGone(1))
                    targetEntity.x = 0;
                onStart();
                return;
            }
            break;

        case 10023: // '\u2727'
            updateAreaBurst();
            break;

        case 10025: // '\u2729'
            // Ends with effect 57 at (minY, maxX).
            if (stepCounter >= turnLimit) {
                GameScene.createEffect((short) 57,
                        0,
                        minX,
                        minY,
                        facing,
                        anchorEntity);
                onStart();
                return;
            }
            break;

        case 10027: // '\u272B'
            // A plain wait for maxSteps.
            if (stepCounter >= turnLimit) {
                onStart();
                return;
            }
            break;

        case 10028: // '\u272C'
            updateSparks3();
            break;

        // Ids with no case, and 233 and 401, do nothing in this method, including no end check.
        case 10030:
            drawSpiral();
            break;
        }
    }

    /**
     * Moves the actor toward target2's vertical middle with a limited turn rate and a growing
     * speed, dropping a trail sprite into projectiles. Finishing is signalled only by forcing
     * steps up to maxSteps.
     */
    private void steerTowardTarget() {
        // With tickCount -1 a trail sprite is added on every call, at the position before the move
        // and even after homing has finished.
        if (tickCount == -1) {
            MovingEntity sprite = new MovingEntity();
            sprite.posX = posX;
            sprite.posY = posY;

            projectiles.add(sprite);
        }

        // A missing or dead target ends homing at once by pinning steps to maxSteps.
        if (target2 == null || target2.dead || stepCounter >= turnLimit) {
            stepCounter = turnLimit;
        } else {
            int deltaX = target2.x - posX;
            // Aims at half the target's height above its base point.
            int deltaY = (target2.y - (target2.height >> 1)) - posY;

            stuckCount++;

            // Stops within 16 pixels on both axes, or after more than maxSteps steering ticks as a
            // guard when the target is never reached.
            if ((Trig.abs(deltaX) < 16 && Trig.abs(deltaY) < 16) || stuckCount > turnLimit) {
                stepCounter = turnLimit;
            } else {
                int deltaAngle = Trig.atan2Degrees(deltaX, deltaY);
                // Turning is skipped when the target is 90 or more degrees off the heading and
                // within 64 pixels (4096 is 64 squared), so a close target behind the actor is
                // passed rather than circled.
                if (Trig.abs(deltaAngle - angle) < 90 || (deltaX * deltaX) + (deltaY * deltaY) > 4096) {
                    if (Trig.abs(deltaAngle - angle) < 15) {
                        angle = deltaAngle;
                    } else if ((deltaAngle - angle >= 0 && deltaAngle - angle < 180) || deltaAngle - angle < -180) {
                        angle = Trig.normalizeAngle(angle + 15);
                    } else {
                        angle = Trig.normalizeAngle(angle - 15);
                    }
                }

                // Speed ramps 0, 3096, 6192, 9288 and then stays, because the check only runs
                // while below 8192.
                if (speed < 8192) {
                    speed += 3096;
                }

                dx = (speed * Trig.cos(angle)) >> 10;
                dy = (speed * Trig.sin(angle)) >> 10;
                // The step adds the raw remaining distance to the velocity before the shift, so a
                // distant target pulls harder; >> 10 rounds toward negative infinity.
                int moveX = (deltaX + dx) >> 10;

                posX += moveX;

                int moveY = (deltaY + dy) >> 10;

                posY += moveY;
                // Otherwise the trail sprite marks the position after the move.
                if (tickCount != -1) {
                    MovingEntity sprite = new MovingEntity();
                    sprite.posX = posX;
                    sprite.posY = posY;

                    projectiles.add(sprite);
                }
            }
        }
    }

    /**
     * Runs the bullet attack: projectiles are stepped as Particle objects, each leaves a
     * short-lived trail sprite in particles, and each spawns an impact effect when it expires.
     */
    private void updateParticles() {
        for (int index = 0; index < particles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)particles.get(index));

            sprite.ticks++;

            // Trail sprites are dropped once frameCount reaches fadeStep; index is decremented so
            // the element shifted into this slot is not skipped.
            if (sprite.ticks >= sprite.spriteY) {
                particles.removeAt(index);
                index--;
            }
        }

        for (int index = 0; index < projectiles.size(); index++) {
            Particle bullet = (Particle)projectiles.get(index);
            bullet.step();

            // A bullet ends when its ticks reach originY; its originX is passed as the effect's
            // facing byte.
            if (bullet.stepCount >= bullet.targetY) {
                GameScene.createEffect((short)25, 4, bullet.positionX, bullet.positionY, (byte)bullet.targetX, anchorEntity);
                projectiles.removeAt(index);
                index--;
            } else {
                // Trail sprites are given fadeStep 5.
                MovingEntity sprite = new MovingEntity(bullet.positionX, bullet.positionY);
                sprite.spriteY = 5;

                particles.add(sprite);
            }
        }

        // Only the particles list is checked here, so finishing waits for the last trail sprite to
        // fade.
        if (stepCounter >= turnLimit && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Spawns alternating arcs of ground sprites around the actor on even steps 12 to 30, each arc
     * wider and farther out than the last, and ages the sprites in particles.
     */
    private void spawnRing() {
        int ringRadius;
        for (int index = 0; index < particles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)particles.get(index));

            sprite.ticks++;
            // A fadeLimit of 1 marks a delayed sprite: it holds for 6 frames, then restarts from
            // frame 0 as a normal one.
            if (sprite.life == 1 && sprite.ticks >= 6) {
                sprite.life = 0;
                sprite.ticks = 0;
            }

            // Sprites last 12 frames (frameCount / 3 reaching 4).
            if (sprite.ticks / 3 >= 4) {
                particles.remove(sprite);
                index--;
            }
        }

        if (stepCounter >= 12 && stepCounter % 2 == 0 && stepCounter <= 30) {
            // wave is 0 for steps 12 and 14, 1 for steps 16 and 18, and up to 4 for steps 28 and
            // 30. Example: at step 16, ringCount 5, distance 65 and spacing 20.
            int wave = (stepCounter - 12) / 4;
            int ringCount = 4 + wave;
            int ringRadius2 = 30 + (wave * 35);
            int spacing = 100 / ringCount;
            int index;
            if (stepCounter % 4 == 0) {
                // Arc to the left side: at step 16 the angles run 230, 210, 190, 170, 150.
                ringRadius = 180 + (ringCount * spacing / 2);
                for (index = 0; index < ringCount; index++) {
                    MovingEntity sprite = new MovingEntity();
                    // The cosine is multiplied by the distance before dividing by 1000, so integer
                    // precision is kept.
                    sprite.posX = posX + Trig.cos(Trig.normalizeAngle(ringRadius)) * ringRadius2 / 1000;
                    sprite.posY = posY + Trig.sin(Trig.normalizeAngle(ringRadius)) * ringRadius2 / 1000;

                    // On tickCount 244, arc sprites start delayed by 6 frames through the
                    // fadeLimit rule above.
                    if (tickCount == 244) {
                        sprite.life = 1;
                    }

                    // Only points on tile types 0 or 2 get a sprite and effects; other points are
                    // skipped but still advance the angle.
                    int t = MainCanvas.tileMap.getWalkFlag(sprite.posX, sprite.posY);
                    if (t == 0 || t == 2) {
                        particles.add(sprite);
                        if (index % 2 == 0) {
                            GameScene.createEffect((short)110, 0, sprite.posX, sprite.posY, facing, anchorEntity);
                        }

                        GameScene.createEffect((short)63, 0, sprite.posX, sprite.posY + 5, facing, anchorEntity);
                    }

                    ringRadius -= spacing;
                }
            }

            if (stepCounter % 4 == 2) {
                ringRadius2 += 15;
                // Arc to the other side, 15 pixels farther out. At step 14: ringCount 4, spacing
                // 25, distance 45, angles 310, 335, 360, 385 before normalizing.
                ringRadius = 360 - (ringCount * spacing / 2);
                for (index = 0; index < ringCount; index++) {
                    MovingEntity sprite = new MovingEntity();
                    sprite.posX = posX + Trig.cos(Trig.normalizeAngle(ringRadius)) * ringRadius2 / 1000;
                    sprite.posY = posY + Trig.sin(Trig.normalizeAngle(ringRadius)) * ringRadius2 / 1000;

                    if (tickCount == 244) {
                        sprite.life = 1;
                    }

                    int t = MainCanvas.tileMap.getWalkFlag(sprite.posX, sprite.posY);
                    if (t == 0 || t == 2) {
                        particles.add(sprite);
                        if (index % 2 == 0) {
                            GameScene.createEffect((short)110, 0, sprite.posX, sprite.posY, facing, anchorEntity);
                        }

                        GameScene.createEffect((short)63, 0, sprite.posX, sprite.posY + 5, facing, anchorEntity);
                    }

                    ringRadius += spacing;
                }
            }
        }

        if (stepCounter >= turnLimit && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Runs a falling-barrage attack. The target's meter climbs on steps 7 to 12, the target is
     * locked on steps 14 to 26 while shots drop around target2's captured position, and then the
     * meter drains and the lock is released.
     */
    private void updateWave1() {
        int count;
        int shotIndex;
        for (int index = 0; index < projectiles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)projectiles.get(index));

            sprite.advance();

            if (sprite.ticks >= sprite.spriteY) {
                // result unused; the call only advances the random sequence
                Trig.randomBelow(2);

                projectiles.remove(sprite);
                GameScene.createEffect((short)2, 0, sprite.posX, sprite.posY, facing, anchorEntity);

                // One chance in four adds the extra pair of effects at the landing point.
                if (Trig.randomBelow(4) == 0) {
                    GameScene.createEffect((short)110, 1, sprite.posX, sprite.posY, facing, anchorEntity);
                    GameScene.createEffect((short)63, 0, sprite.posX, sprite.posY + 5, facing, anchorEntity);
                }

                index--;
            }
        }

        // Meter rises 30, 60, up to 180 on steps 7 to 12.
        if (stepCounter >= 7 && stepCounter <= 12 && !isActorGone(1)) {
            targetEntity.meter = (stepCounter - 6) * 30;
        }

        if (stepCounter >= 14 && stepCounter <= 26) {
            if (stepCounter == 14 && !isActorGone(3)) {
                // The captured point is stored crosswise: maxX takes target2.posY and minY takes
                // target2.posX, and the shot placement below reads them the same way.
                minY = target2.y;
                minX = target2.x;
                savedX2 = targetEntity.x;
                savedY2 = targetEntity.y;
            }

            if (!isActorGone(1)) {
                targetEntity.locked = true;
            }

            // Shot volleys fire on odd steps 17 to 25.
            if (stepCounter > 15 && stepCounter % 2 == 1 && stepCounter <= 25) {
                count = Trig.randomInRange(2, 4);

                for (shotIndex = 0; shotIndex < count; shotIndex++) {
                    MovingEntity sprite = new MovingEntity();
                    sprite.velY = Trig.randomInRange(25, 35);
                    sprite.posX = minX + Trig.randomSignedInRange(0, 50);
                    // Starts the shot three velocity steps above the impact row (velocityY 30
                    // gives 90), the same 3 as fadeStep, plus the random offset and 5.
                    sprite.posY = minY - (sprite.velY * 3) + Trig.randomSignedInRange(0, 20) + 5;
                    // Here fadeLimit holds a random imageNorth variant, not a fade flag.
                    sprite.life = Trig.randomBelow(nodeNorth.frameCount);
                    sprite.spriteY = 3;

                    projectiles.add(sprite);
                }
            }

            // On steps 19 and 25, the movement mode toward target2 and the timed random value are
            // set.
            if (stepCounter % 6 == 1) {
                applyAction(0, target2);
                setTimedRandomValue(1, 6, 12, false);
            }
        }

        if (stepCounter == 27 && !isActorGone(1)) {
            targetEntity.meter = 80;
            targetEntity.locked = false;
        }

        // Meter drains 60, 40, 20 on steps 28 to 30.
        if (stepCounter > 27 && stepCounter <= 30 && !isActorGone(1)) {
            targetEntity.meter = 80 - (stepCounter - 27) * 20;
        }

        // Finishing does not wait for shots still falling in projectiles.
        if (stepCounter >= turnLimit) {
            if (!isActorGone(1)) {
                targetEntity.locked = false;
            }

            onStart();
        }
    }

    /**
     * Same timeline as updateWave1, but with a faster meter rise, the target unshielded during the
     * attack, rising trail puffs from each shot, and a mode-dependent impact effect.
     */
    private void updateWave2() {
        int count;
        int shotIndex;
        for (int index = 0; index < particles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)particles.get(index));

            sprite.ticks++;
            // Puffs move by velocityY each tick (-4, so upward) and are removed after one frame
            // per imageSouth variant.
            sprite.posY += sprite.velY;

            if (sprite.ticks >= nodeSouth.frameCount) {
                particles.removeAt(index);
                index--;
            }
        }

        for (int index = 0; index < projectiles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)projectiles.get(index));
            // Every shot emits a new puff 30 pixels above itself each tick.
            MovingEntity particle = new MovingEntity(sprite.posX, sprite.posY - 30);

            particle.velY = -4;

            particles.add(particle);
            sprite.advance();

            if (sprite.ticks >= sprite.spriteY) {
                // result unused; the call only advances the random sequence
                Trig.randomBelow(2);

                projectiles.remove(sprite);
                if (Trig.randomBelow(2) == 0) {
                    // Impact animation is mode + 1, or 0 when tickCount is 228.
                    byte animationId = (byte)(phase + 1);

                    if (tickCount == 228) {
                        animationId = 0;
                    }

                    GameScene.createEffect((short)141, animationId, sprite.posX, sprite.posY, facing, anchorEntity);
                } else {
                    GameScene.createEffect((short)2, 0, sprite.posX, sprite.posY, facing, anchorEntity);
                }

                if (Trig.randomBelow(2) == 0) {
                    GameScene.createEffect((short)110, 1, sprite.posX, sprite.posY, facing, anchorEntity);
                    GameScene.createEffect((short)63, 0, sprite.posX, sprite.posY + 5, facing, anchorEntity);
                }

                index--;
            }
        }

        // Reapplied on every step from 4 to 26 without the isActorGone(1) guard; step 27 sets
        // shielded back to true.
        if (stepCounter >= 4 && stepCounter <= 26) {
            targetEntity.hidden = false;
        }

        if (stepCounter >= 7 && stepCounter <= 12 && !isActorGone(1)) {
            // Meter rises 40, 80, up to 240.
            targetEntity.meter = (stepCounter - 6) * 40;
        }

        if (stepCounter >= 14 && stepCounter <= 26) {
            if (stepCounter == 14 && !isActorGone(3)) {
                minY = target2.y;
                minX = target2.x;
                savedX2 = targetEntity.x;
                savedY2 = targetEntity.y;
            }

            if (!isActorGone(1)) {
                targetEntity.locked = true;
            }

            if (stepCounter > 15 && stepCounter % 2 == 1 && stepCounter <= 25) {
                count = Trig.randomInRange(2, 4);

                for (shotIndex = 0; shotIndex < count; shotIndex++) {
                    MovingEntity sprite = new MovingEntity();
                    sprite.velY = Trig.randomInRange(25, 35);
                    sprite.posX = minX + Trig.randomSignedInRange(0, 50);
                    sprite.posY = minY - (sprite.velY * 3) + Trig.randomSignedInRange(0, 20) + 5;
                    sprite.life = Trig.randomBelow(nodeNorth.frameCount);
                    sprite.spriteY = 3;

                    projectiles.add(sprite);
                }
            }

            if (stepCounter % 6 == 1) {
                applyAction(0, target2);
                setTimedRandomValue(1, 6, 12, false);
            }
        }

        if (stepCounter == 27 && !isActorGone(1)) {
            targetEntity.meter = 80;
            targetEntity.locked = false;
            targetEntity.hidden = true;
        }

        if (stepCounter > 27 && stepCounter <= 30 && !isActorGone(1)) {
            targetEntity.meter = 80 - (stepCounter - 27) * 20;
        }

        if (stepCounter >= turnLimit) {
            if (!isActorGone(1)) {
                targetEntity.locked = false;
            }

            onStart();
        }
    }

    /**
     * Runs a radial-burst attack: rising sparks on steps 0 to 10, then rings of shots fired
     * outward from the actor on steps 15, 20 and, unless tickCount is 3, 23, then a movement-mode
     * change for each listed character on step 26.
     */
    private void updateWave3() {
        int count;
        int baseAngle;
        int shotIndex;
        int angle;
        for (int index = 0; index < particles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)particles.get(index));

            sprite.advance();
            // Sparks with fadeLimit 0 last 10 frames; trail sparks (fadeLimit 1) use their own
            // fadeStep.
            if (sprite.life == 0) {
                if (sprite.ticks / 2 >= 5) {
                    particles.remove(sprite);
                    index--;
                }
            } else if (sprite.ticks >= sprite.spriteY) {
                particles.remove(sprite);
                index--;
            }
        }

        for (int index = 0; index < projectiles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)projectiles.get(index));

            sprite.advance();
            // Ring shots with fadeLimit 1 drop a trail spark on steps divisible by 4.
            if (sprite.life == 1 && stepCounter % 4 == 0) {
                MovingEntity particle = new MovingEntity();
                // Shot positions are kept multiplied by 1000; dividing converts back to pixels.
                particle.posX = sprite.posX / 1000;
                particle.posY = sprite.posY / 1000;
                particle.life = 1;
                // A random starting frame of 0 to 2 is added to fadeStep as well, so the remaining
                // life stays 8 to 10 frames.
                particle.spriteY = Trig.randomInRange(8, 10);
                particle.ticks = Trig.randomBelow(3);
                particle.spriteY += particle.ticks;

                particles.add(particle);
            }

            if (sprite.ticks >= sprite.spriteY) {
                projectiles.remove(sprite);
                index--;
            }
        }

        // Half of the calls on steps up to 10 add a rising spark near the actor.
        if (stepCounter <= 10 && Trig.randomBelow(2) == 0) {
            MovingEntity sprite = new MovingEntity();
            sprite.posX = posX + Trig.randomNonZero(10);
            sprite.posY = (posY - 10) - Trig.randomBelow(20);
            sprite.velX = Trig.randomNonZero(3);
            sprite.velY = -Trig.randomInRange(3, 7);

            particles.add(sprite);
        }

        // Ring size: 12 shots when tickCount is 3, otherwise 16.
        if (stepCounter == 15) {
            count = 12;

            if (tickCount != 3) {
                count = 16;
            }

            baseAngle = 0;

            for (shotIndex = 0; shotIndex < count; shotIndex++) {
                // Spacing is integer 360 / count: 30 for 12 shots, but 22 for 16, so the 16-shot
                // ring ends at 330 and leaves a wider last gap.
                angle = baseAngle % 360;

                MovingEntity sprite = new MovingEntity(posX * 1000, posY * 1000);
                // Vertical speed uses half the scale, which flattens the ring into an ellipse.
                sprite.velX = Trig.cos(angle) * scaleDivisor;
                sprite.velY = Trig.sin(angle) * (scaleDivisor / 2);
                sprite.spriteY = 7;
                sprite.life = 0;

                projectiles.add(sprite);

                baseAngle = angle + 360 / count;
            }
        }

        if (stepCounter == 20) {
            setTimedRandomValue(1, 6, 12, true);

            baseAngle = 15;
            count = 16;

            if (tickCount != 3) {
                count = 20;
            }

            for (shotIndex = 0; shotIndex < count; shotIndex++) {
                angle = baseAngle % 360;

                MovingEntity sprite = new MovingEntity(posX * 1000, posY * 1000);
                sprite.velX = Trig.cos(angle) * scaleDivisor;
                sprite.velY = Trig.sin(angle) * (scaleDivisor / 2);
                sprite.spriteY = 12;
                sprite.speed = Trig.randomBelow(nodeNorth.frameCount);
                sprite.life = 1;

                projectiles.add(sprite);

                baseAngle = angle + 360 / count;
            }
        }

        // A 24-shot ring starting at 30 and stepping 15 covers the full circle exactly.
        if (tickCount != 3 && stepCounter == 23) {
            setTimedRandomValue(1, 6, 12, true);

            baseAngle = 30;
            count = 24;

            for (shotIndex = 0; shotIndex < count; shotIndex++) {
                baseAngle = baseAngle % 360;

                MovingEntity sprite = new MovingEntity(posX * 1000, posY * 1000);
                sprite.velX = Trig.cos(baseAngle) * scaleDivisor;
                sprite.velY = Trig.sin(baseAngle) * (scaleDivisor / 2);
                sprite.spriteY = 16;
                sprite.speed = Trig.randomBelow(nodeNorth.frameCount);
                sprite.life = 1;

                projectiles.add(sprite);

                baseAngle += 15;
            }
        }

        // Each listed character, looked up by itemId and kind, is passed to setMovementMode(1,
        // ...); null lookups are passed through as they are.
        if (stepCounter == 26) {
            MovementData info;
            for (shotIndex = 0; shotIndex < owner.size(); shotIndex++) {
                if ((info = ((MovementData)owner.get(shotIndex))) != null) {
                    applyAction(1, Actor.findActorAt((int)info.itemId, info.kind));
                }
            }
        }

        // Waits for both lists to empty, so every shot and spark finishes before onStart.
        if (stepCounter >= turnLimit && projectiles.size() == 0 && particles.size() == 0) {
            if (!isActorGone(1)) {
                targetEntity.locked = false;
            }

            onStart();
        }
    }

    /**
     * Like updateWave3's rings, but each burst fires from every sprite already in particles, which
     * this method only reads and never ages.
     */
    private void updateWave4() {
        int count;
        int baseAngle;
        int shotIndex;
        int angle;
        for (int index = 0; index < projectiles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)projectiles.get(index));

            sprite.advance();
            if (sprite.ticks >= sprite.spriteY) {
                projectiles.remove(sprite);
                index--;
            }
        }

        int spawnIndex;
        if (stepCounter == 7) {
            count = 12;

            if (tickCount != 3) {
                count = 16;
            }

            baseAngle = 0;

            // baseAngle is not reset between origins. With 16 shots (22 apart) the second origin's
            // ring starts at 352, rotated against the first; with 12 shots (30 apart) every ring
            // restarts at 0.
            for (shotIndex = 0; shotIndex < particles.size(); shotIndex++) {
                MovingEntity sprite = ((MovingEntity)particles.get(shotIndex));
                for (spawnIndex = 0; spawnIndex < count; spawnIndex++) {
                    angle = baseAngle % 360;

                    MovingEntity particle = new MovingEntity(sprite.posX * 1000, sprite.posY * 1000);
                    particle.velX = Trig.cos(angle) * scaleDivisor;
                    particle.velY = Trig.sin(angle) * (scaleDivisor / 2);
                    particle.spriteY = 7;
                    particle.life = 0;

                    projectiles.add(particle);

                    baseAngle = angle + 360 / count;
                }
            }
        }

        if (stepCounter == 12) {
            setTimedRandomValue(1, 6, 12, true);

            baseAngle = 15;
            count = 16;

            if (tickCount != 3) {
                count = 20;
            }

            for (shotIndex = 0; shotIndex < particles.size(); shotIndex++) {
                MovingEntity particle = ((MovingEntity)particles.get(shotIndex));
                for (spawnIndex = 0; spawnIndex < count; spawnIndex++) {
                    angle = baseAngle % 360;

                    MovingEntity spaceParticle = new MovingEntity(particle.posX * 1000, particle.posY * 1000);
                    spaceParticle.velX = Trig.cos(angle) * scaleDivisor;
                    spaceParticle.velY = Trig.sin(angle) * (scaleDivisor / 2);
                    spaceParticle.spriteY = 12;
                    spaceParticle.speed = Trig.randomBelow(nodeNorth.frameCount);
                    spaceParticle.life = 1;

                    projectiles.add(spaceParticle);

                    baseAngle = angle + 360 / count;
                }
            }
        }

        if (stepCounter == 26) {
            MovementData info;
            for (shotIndex = 0; shotIndex < owner.size(); shotIndex++) {
                if ((info = ((MovementData)owner.get(shotIndex))) != null) {
                    applyAction(1, Actor.findActorAt((int)info.itemId, info.kind));
                }
            }
        }

        // Only projectiles must be empty for this attack to finish.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            if (!isActorGone(1)) {
                targetEntity.locked = false;
            }

            onStart();
        }
    }

    /**
     * Emits effect 166 along spiral arms that expand by 5 per call, twice as wide horizontally as
     * vertically, and calls onStart every fifth call.
     */
    private void drawSpiral() {
        radius += 5;
        pauseTicks3++;
        if (pauseTicks3 % 2 == 0) {
            // Each arm's effect is placed at the current radius, and then the arm's angle is
            // advanced.
            for (int index = 0; index < angles.length; index++) {
                GameScene.createEffect((short)166, 0, posX + ((2 * (Trig.cos(angles[index]) * radius)) / 1024), posY + (Trig.sin(angles[index]) * radius) / 1024, facing, anchorEntity);
                angles[index] += 15;

                // Arms stop turning at 360 while the radius keeps growing, so they end as straight
                // rays.
                if (angles[index] > 360){
                    angles[index] = 360;
                    angles[index] = 360;
                }
            }
        }

        frame++;

        if (frame % 5 == 0) {
            onStart();
        }
    }

    /**
     * Runs a falling-strike attack. Shots fall during phase 0 after an optional delay, burst on
     * landing and enter phase 1, then vanish with a final effect; ambient sparks rise from the
     * actor meanwhile.
     */
    private void updateWave5() {
        int spawnCount;
        for (int index = 0; index < particles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)particles.get(index));

            sprite.advance();
            if (sprite.ticks >= sprite.spriteY) {
                particles.remove(sprite);
                index--;
            }
        }

        for (int index = 0; index < projectiles.size(); index++) {
            MovingEntity sprite = ((MovingEntity)projectiles.get(index));

            // maxHitPoints works as a start delay here: until frameCount reaches it, only the
            // counter moves and advanceFrame is not called.
            if (sprite.ticks >= sprite.speed) {
                if (tickCount == 230) {
                    MovingEntity particle = new MovingEntity(sprite.posX, sprite.posY - 25);

                    particle.velY = -4;
                    particle.ticks = Trig.randomBelow(2);
                    particle.spriteY = 6;

                    particles.add(particle);
                }

                sprite.advance();
            } else {
                sprite.ticks++;
            }

            // Phase 0 ends at fadeStep: vertical motion stops, a landing effect with a random 20
            // to 30 parameter is spawned, and a phase-1 timer of 10 to 12 frames starts from 0.
            if (sprite.life == 0) {
                if (sprite.ticks >= sprite.spriteY) {
                    sprite.velY = 0;
                    sprite.life = 1;
                    sprite.spriteY = Trig.randomInRange(10, 12);
                    sprite.ticks = 0;

                    GameScene.createEffect((short)17, Trig.randomInRange(20, 30), sprite.posX, sprite.posY, facing, anchorEntity);
                    if (Trig.randomBelow(2) == 0) {
                        GameScene.createEffect((short)110, 2, sprite.posX, sprite.posY, facing, anchorEntity);
                    }
                }
            } else if (sprite.life == 1 && sprite.ticks == sprite.spriteY) {
                // Exact equality is used here, so the shot is removed only on the frame where
                // frameCount equals fadeStep.
                GameScene.createEffect((short)14, 0, sprite.posX, sprite.posY, facing, anchorEntity);

                projectiles.remove(sprite);
                index--;
            }
        }

        // A random one-in-four chance on steps up to 25 adds a rising spark.
        if (stepCounter <= 25 && Trig.randomBelow(4) == 0) {
            MovingEntity sprite = new MovingEntity();
            sprite.posX = posX + Trig.randomNonZero(15);
            sprite.posY = posY - Trig.randomBelow(20);
            sprite.velX = Trig.randomNonZero(3);
            sprite.velY = -Trig.randomInRange(3, 7);
            sprite.spriteY = 10;

            particles.add(sprite);
        }

        // With tickCount 230, steps 16 to 19 each add one strike within half a screen width of the
        // target, delayed 10 frames.
        if (tickCount == 230 && stepCounter >= 16 && stepCounter < 20) {
            MovingEntity sprite = new MovingEntity();
            sprite.velY = Trig.randomInRange(30, 40);
            sprite.speed = Trig.randomInRange(25, 35);
            sprite.speed = 10;
            sprite.posX = targetEntity.x + Trig.randomNonZero(GameCanvas.screenWidth / 2);
            // Start height is four velocity steps plus 60 above the target; velocityY 30 gives
            // 180.
            sprite.posY = targetEntity.y - (sprite.velY << 2) - 60;
            sprite.life = 0;
            sprite.spriteY = 5 + sprite.speed + Trig.randomBelow(3);

            projectiles.add(sprite);
        }

        // Step 20 drops one undelayed strike onto each listed character that can be found, and
        // five staggered strikes around the target.
        if (stepCounter == 20) {
            for (spawnCount = 0; spawnCount < owner.size(); spawnCount++) {
                MovementData info;
                Actor rain;
                if ((info = ((MovementData)owner.get(spawnCount))) != null && (rain = Actor.findActorAt((int)info.itemId, info.kind)) != null) {
                    MovingEntity sprite = new MovingEntity();
                    sprite.velY = Trig.randomInRange(30, 40);
                    sprite.speed = Trig.randomInRange(25, 35);
                    sprite.spriteY = 4;
                    sprite.posX = rain.x;
                    // Raised by velocityY * fadeStep (4 steps) plus randomBelow(5) above the
                    // character, so it lands as phase 0 ends.
                    sprite.posY = rain.y - sprite.velY * sprite.spriteY + Trig.randomBelow(5);
                    sprite.life = 0;

                    projectiles.add(sprite);
                }
            }

            if (!isActorGone(1)) {
                for (spawnCount = 0; spawnCount < 5; spawnCount++) {
                    MovingEntity sprite = new MovingEntity();
                    sprite.velY = Trig.randomInRange(30, 40);
                    sprite.speed = Trig.randomInRange(25, 35);
                    // Delays of 0, 3, 6, 9 and 12 frames stagger the five strikes; fadeStep adds
                    // the same delay on top of 5 plus randomBelow(3).
                    sprite.speed = spawnCount * 3;
                    sprite.posX = targetEntity.x + Trig.randomNonZero(GameCanvas.screenWidth / 2);
                    sprite.posY = targetEntity.y - (sprite.velY << 2) - 60;
                    sprite.life = 0;
                    sprite.spriteY = 5 + sprite.speed + Trig.randomBelow(3);

                    projectiles.add(sprite);
                }
            }
        }

        // Step 24 sets the timed random value and switches each listed character to movement mode
        // 1.
        if (stepCounter == 24) {

            setTimedRandomValue(1, 6, 12, true);

            MovementData info;
            for (spawnCount = 0; spawnCount < owner.size(); spawnCount++) {
                if ((info = ((MovementData)owner.get(spawnCount))) != null) {
                    applyAction(1, Actor.findActorAt((int)info.itemId, info.kind));
                }
            }
        }

        // Sparks left in particles do not hold back finishing.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Launches one shot from 75 px ahead of the actor on the active side toward target2 at step
     * 18, with rising sparks around the actor before that. The move finishes once steps reaches
     * maxSteps and the spark list has drained.
     */
    private void updateBulletsPhaseA() {
        int sparkFrame;
        MovingEntity vfx;
        Particle cbt;
        // Each loop removes by object and then decrements i, so the element that shifts into slot
        // i is still visited on this pass.
        for (int i = 0; i < particles.size(); i++) {
            vfx = (MovingEntity) particles.get(i);
            vfx.advance();
            // Integer halving means a spark lives 10 frames: frameCount 9 gives 4 and stays, while
            // frameCount 10 gives 5 and is removed.
            sparkFrame = vfx.ticks / 2;
            if (sparkFrame >= 5) {
                particles.remove(vfx);
                i--;
            }
        }
        for (int i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            // Every live shot drops one spark per tick at its current position, and the spark gets
            // a random upward velocity.
            vfx = new MovingEntity(cbt.positionX, cbt.positionY);
            vfx.velX = Trig.randomNonZero(3);
            vfx.velY = -Trig.randomInRange(3, 7);
            particles.add(vfx);
            // Arrival is detected by exact equality of ticks with originY, so the shot is handled
            // on that one tick only.
            if (cbt.stepCount == cbt.targetY) {
                // target2 is touched only if actor slot 2 is still present.
                if (!isActorGone(2)) {
                    applyAction(1, target2);
                }
                // The extra impact sprites are added only when tickCount is 231.
                if (tickCount == 215 + 16) {
                    // If actor 3 is present and target is within 60 px of target2, two sprites are
                    // placed symmetrically 30 px either side of the impact point. Otherwise two
                    // sprites trail behind the shot.
                    if (!isActorGone(3) && Actor.distanceBetween(targetEntity.x, targetEntity.y, target2.x, target2.y) < 60) {
                        GameScene.createEffect((short) 142, 1, cbt.positionX - 30, cbt.positionY + 8, facing, anchorEntity);
                        GameScene.createEffect((short) 142, 1, cbt.positionX + 30, cbt.positionY + 8, facing, anchorEntity);
                    } else {
                        // verticalSign is the sign of the shot's vertical velocity: -1 moving up, 0 level, 1
                        // moving down. It tilts the trailing sprites along the flight line.
                        int verticalSign = 1;
                        if (cbt.velocityY < 0) {
                            verticalSign = -1;
                        }
                        if (cbt.velocityY == 0) {
                            verticalSign = 0;
                        }
                        // Example: with active = 1 and velocityY = 5, verticalSign is 1. The sprites land at
                        // (px - 40, py - 7) and (px - 20, py + 1), which places them behind the
                        // shot and above it.
                        GameScene.createEffect((short) 142, 0, cbt.positionX - 40 * maxX, cbt.positionY + 8 - verticalSign * 15, facing, anchorEntity);
                        GameScene.createEffect((short) 142, 1, cbt.positionX - 20 * maxX, cbt.positionY + 8 - verticalSign * 7, facing, anchorEntity);
                    }
                }
                // This impact sprite and the timed value are applied on every arrival, whatever
                // tickCount is.
                GameScene.createEffect((short) 88, 0, cbt.positionX, cbt.positionY + 8, facing, anchorEntity);
                setTimedRandomValue(2, 6, 12, true);
                projectiles.remove(cbt);
                i--;
            }
        }
        // Through step 15, each tick has a chance of one ambient spark near the actor. The spark
        // is made when randomBelow(4) returns 0.
        if (stepCounter <= 15 && Trig.randomBelow(4) == 0) {
            vfx = new MovingEntity();
            vfx.posX = posX + Trig.randomNonZero(15);
            vfx.posY = posY - Trig.randomBelow(20);
            vfx.velX = Trig.randomNonZero(3);
            vfx.velY = -Trig.randomInRange(3, 7);
            particles.add(vfx);
        }
        // minY and maxX hold the aim point's x and y here. If actor 2 is gone, the point stored
        // earlier is reused.
        if (stepCounter == 18) {
            if (!isActorGone(2)) {
                minX = target2.x;
                minY = target2.y;
            }
            cbt = new Particle();
            // The start point is x + active * 75, and the first two arguments are the deltas from
            // that start to the aim point. The Particle returned is the one kept.
            cbt = fillParticle(minX - (posX + maxX * 75), minY - posY, cbt, posX + maxX * 75, posY, minX, minY);
            projectiles.add(cbt);
            setTimedRandomValue(2, 6, 12, true);
            GameScene.createEffect((short) 110, 2, cbt.positionX, cbt.positionY, facing, anchorEntity);
            GameScene.createEffect((short) 110, 2, cbt.positionX, cbt.positionY, facing, anchorEntity);
        }
        // Only the spark list is checked before finishing, not projectiles.
        if (stepCounter >= turnLimit && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Fires one shot at target2's mid-height at step 24. The shot's lifetime drives an animation
     * that stops on its last frame. On impact the shot lingers until the animation has played,
     * then bursts.
     */
    private void updateBulletsPhaseB() {
        int i;
        Particle cbt;
        MovingEntity vfx;
        for (i = 0; i < particles.size(); i++) {
            vfx = (MovingEntity) particles.get(i);
            vfx.advance();
            if (vfx.ticks >= vfx.spriteY) {
                particles.remove(vfx);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            // When tickCount is 232 and graphics are not reduced, a stationary echo sprite is
            // dropped every second step (fadeStep 7, fadeLimit 1).
            if (tickCount == 232 && stepCounter % 2 == 0 && !MainCanvas.lowGraphic) {
                vfx = new MovingEntity();
                vfx.posX = cbt.positionX;
                vfx.posY = cbt.positionY;
                vfx.spriteY = 7;
                vfx.life = 1;
                particles.add(vfx);
            }
            // Every tick also adds a rising ember with a small random x jitter and a random fade
            // length.
            vfx = new MovingEntity();
            vfx.posX = cbt.positionX + Trig.randomNonZero(5);
            vfx.posY = cbt.positionY;
            vfx.velX = 0;
            vfx.velY = -Trig.randomInRange(1, 4);
            vfx.spriteY = Trig.randomInRange(4, 7);
            particles.add(vfx);
            // lifetime counts ticks for the shot's animation frame, which is read as lifetime / 2.
            cbt.lifetime++;
            // Once arrived, the shot is frozen and moved to startX and startY. lifetime keeps
            // counting here because the clamp below is skipped.
            if (cbt.stepCount >= cbt.targetY) {
                cbt.velocityX = 0;
                cbt.velocityY = 0;
                cbt.positionX = cbt.accelX;
                cbt.positionY = cbt.accelY;
            } else if (cbt.lifetime / 2 > nodeEast.frameCount - 1) {
                // hold on the last frame while still in flight
                cbt.lifetime = (nodeEast.frameCount - 1) << 1;
            }
            // Removal needs both arrival and lifetime >= imageEast.frameCount. Example: with 4
            // frames, in-flight lifetime is capped at 6, so a late arrival is removed at once. A
            // shot that arrives with lifetime 2 waits two more ticks.
            if (cbt.stepCount >= cbt.targetY && cbt.lifetime >= nodeEast.frameCount) {
                if (!isActorGone(2)) {
                    applyAction(2, target2);
                }
                GameScene.createEffect((short) 18, 0, cbt.positionX, cbt.positionY, facing, anchorEntity);
                GameScene.createEffect((short) 108, 4, cbt.positionX, cbt.positionY, facing, anchorEntity);
                // These sprites go at the aim point stored in minY and maxX, not at the shot's
                // position.
                GameScene.createEffect((short) 54, 3, minX, minY, facing, anchorEntity);
                if (tickCount == 232) {
                    GameScene.createEffect((short) 146, 0, minX, minY, facing, anchorEntity);
                }
                projectiles.remove(cbt);
                i--;
            }
        }
        // Ambient schedule: on steps 11–20, a larger ember appears when randomBelow(2) returns 0,
        // shifted 10 px against active. Steps 26 and later add nothing. Steps up to 10 and steps
        // 21–25 fall to the else branch and use randomBelow(4).
        if (stepCounter > 10 && !(stepCounter > 20 && stepCounter < 26)) {
            if (stepCounter <= 20 && Trig.randomBelow(2) == 0) {
                vfx = new MovingEntity();
                vfx.posX = (posX + Trig.randomNonZero(15)) - maxX * 10;
                vfx.posY = posY + Trig.randomBelow(20);
                vfx.velX = Trig.randomNonZero(4);
                vfx.velY = -Trig.randomInRange(4, 8);
                vfx.spriteY = Trig.randomInRange(8, 14);
                particles.add(vfx);
            }
        } else if (Trig.randomBelow(4) == 0) {
            vfx = new MovingEntity();
            vfx.posX = posX + Trig.randomNonZero(15);
            vfx.posY = posY + Trig.randomBelow(20);
            vfx.velX = Trig.randomNonZero(3);
            vfx.velY = -Trig.randomInRange(3, 7);
            vfx.spriteY = Trig.randomInRange(6, 10);
            particles.add(vfx);
        }

        // The aim y is raised by half of target2's height so the shot meets its middle.
        if (stepCounter == 24) {
            if (!isActorGone(2)) {
                minX = target2.x;
                minY = target2.y - target2.height / 2;
            }
            cbt = new Particle();
            cbt = fillParticle(minX - posX, minY - posY, cbt, posX, posY, minX, minY);
            projectiles.add(cbt);
            setTimedRandomValue(5, 6, 12, true);
        }
        // This move waits for both lists to empty before restarting.
        if (stepCounter >= turnLimit && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * A boss volley. The target is hidden at step 8 and shielded at step 10. Shots fall from high
     * above onto every listed actor, and the target is restored at step 26.
     */
    private void updateBossPhaseA() {
        int i;
        Particle cbt;
        MovingEntity vfx;
        Actor f;
        for (i = 0; i < particles.size(); i++) {
            vfx = (MovingEntity) particles.get(i);
            vfx.advance();
            if (vfx.ticks >= vfx.spriteY) {
                particles.remove(vfx);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            if (tickCount == 234 && !MainCanvas.lowGraphic) {
                vfx = new MovingEntity();
                vfx.posX = cbt.positionX;
                vfx.posY = cbt.positionY;
                vfx.spriteY = 3;
                vfx.life = 1;
                particles.add(vfx);
            }
            vfx = new MovingEntity();
            vfx.posX = cbt.positionX;
            vfx.posY = cbt.positionY;
            vfx.velX = 0;
            vfx.velY = -Trig.randomInRange(1, 3);
            vfx.spriteY = Trig.randomInRange(3, 6);
            particles.add(vfx);
            // Arrival uses >=, so a shot whose ticks passes originY is still removed. Each impact
            // also sets TileMap.lastX to a random value from randomRange(6, 12).
            if (cbt.stepCount >= cbt.targetY) {
                setTimedRandomValue(5, 6, 12, true);
                TileMap.unusedIndexA = Trig.randomInRange(6, 12);
                GameScene.createEffect((short) 18, 0, cbt.positionX, cbt.positionY, facing, anchorEntity);
                GameScene.createEffect((short) 63, 0, cbt.positionX, cbt.positionY, facing, anchorEntity);
                GameScene.createEffect((short) 110, 0, cbt.positionX, cbt.positionY, facing, anchorEntity);
                projectiles.remove(cbt);
                i--;
            }
        }
        if (stepCounter <= 5 && Trig.randomBelow(3) == 0) {
            vfx = new MovingEntity();
            vfx.posX = posX + Trig.randomNonZero(15);
            vfx.posY = posY + Trig.randomBelow(20);
            vfx.velX = Trig.randomNonZero(3);
            vfx.velY = -Trig.randomInRange(3, 7);
            vfx.spriteY = Trig.randomInRange(6, 10);
            particles.add(vfx);
        }
        if (stepCounter == 8 && !isActorGone(1)) {
            targetEntity.canBeSeen = false;
        }
        if (stepCounter == 10 && !isActorGone(1)) {
            targetEntity.spareAK = true;
        }
        // Volleys go at steps 15 and 20, plus steps 12 and 17 when tickCount is 234 and graphics
        // are not reduced.
        if (stepCounter == 15 || stepCounter == 20 || ((stepCounter == 12 || stepCounter == 17) && tickCount == 234 && !MainCanvas.lowGraphic)) {
            // Example: with x = 100, active = 1 and y = 300, the volley starts near (60, 140)
            // before jitter. The start is shared by all shots in this volley.
            int worldX = (posX - maxX * 40) + Trig.randomNonZero(30);
            int worldY = (posY - 160) + Trig.randomNonZero(20);
            i = 0;
            while (i < owner.size()) {
                MovementData dual = (MovementData) owner.get(i);
                // Entries that are null, or whose actor cannot be found, are skipped without a
                // shot.
                if (!(dual == null || (f = Actor.findActorAt((int) dual.itemId, dual.kind)) == null)) {
                    cbt = new Particle();
                    int worldOffsetX = Trig.randomNonZero(15);
                    int worldOffsetY = Trig.randomNonZero(10);
                    // Each shot aims at the actor plus a random offset, and the deltas are
                    // measured from the shared start.
                    cbt = fillParticle(((f.x + worldOffsetX) - worldX), ((f.y + worldOffsetY) - worldY), cbt, worldX, worldY, f.x + worldOffsetX, f.y + worldOffsetY);
                    projectiles.add(cbt);
                }
                i++;
            }
        }
        if (stepCounter == 26 && !isActorGone(1)) {
            targetEntity.actionCooldown = 0;
            targetEntity.spareAK = false;
            targetEntity.canBeSeen = true;
        }
        if (stepCounter >= turnLimit && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Like updateBossPhaseB's sibling above, but with a single volley at step 15, earlier hide,
     * shield and restore steps (9, 11, 18), and a lighter impact.
     */
    private void updateBossPhaseB() {
        int i;
        Particle cbt;
        MovingEntity vfx;
        Actor f;
        for (i = 0; i < particles.size(); i++) {
            vfx = (MovingEntity) particles.get(i);
            vfx.advance();
            if (vfx.ticks >= vfx.spriteY) {
                particles.remove(vfx);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            vfx = new MovingEntity();
            vfx.posX = cbt.positionX;
            vfx.posY = cbt.positionY;
            vfx.velX = 0;
            vfx.velY = -Trig.randomInRange(1, 3);
            vfx.spriteY = Trig.randomInRange(3, 6);
            particles.add(vfx);
            if (cbt.stepCount >= cbt.targetY) {
                setTimedRandomValue(5, 5, 10, false);
                GameScene.createEffect((short) 18, 0, cbt.positionX, cbt.positionY, facing, anchorEntity);
                projectiles.remove(cbt);
                i--;
            }
        }
        if (stepCounter <= 7 && Trig.randomBelow(4) == 0) {
            vfx = new MovingEntity();
            vfx.posX = posX + Trig.randomNonZero(15);
            vfx.posY = posY + Trig.randomBelow(20);
            vfx.velX = Trig.randomNonZero(3);
            vfx.velY = -Trig.randomInRange(3, 7);
            vfx.spriteY = Trig.randomInRange(6, 10);
            particles.add(vfx);
        }
        if (stepCounter == 9 && !isActorGone(1)) {
            targetEntity.canBeSeen = false;
        }
        if (stepCounter == 11 && !isActorGone(1)) {
            targetEntity.spareAK = true;
        }
        if (stepCounter == 15) {
            // Only the height is shared. Each shot starts directly above its own actor.
            int worldY = (posY - 160) + Trig.randomNonZero(20);
            i = 0;
            while (i < owner.size()) {
                MovementData dual = (MovementData) owner.get(i);
                if (!(dual == null || (f = Actor.findActorAt((int) dual.itemId, dual.kind)) == null)) {
                    cbt = new Particle();
                    int worldOffsetX = Trig.randomNonZero(15);
                    int worldOffsetY = Trig.randomNonZero(10);
                    // The horizontal delta reduces to worldOffsetX, so every shot drops nearly
                    // straight down onto its actor.
                    cbt = fillParticle(((f.x + worldOffsetX) - f.x), ((f.y + worldOffsetY) - worldY), cbt, f.x, worldY, f.x + worldOffsetX, f.y + worldOffsetY);
                    projectiles.add(cbt);
                }
                i++;
            }
        }
        if (stepCounter == 18 && !isActorGone(1)) {
            targetEntity.actionCooldown = 0;
            targetEntity.spareAK = false;
            targetEntity.canBeSeen = true;
        }
        if (stepCounter >= turnLimit && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Fires one shot per listed actor from the actor's own position at step 8, each aimed at that
     * actor's mid-height.
     */
    private void updateHomingShots() {
        int i;
        MovementData dual;
        Particle cbt;
        MovingEntity vfx;
        Actor f;
        for (i = 0; i < particles.size(); i++) {
            MovingEntity vfx2 = (MovingEntity) particles.get(i);
            // frameCount is bumped directly rather than through advanceFrame. A sprite is removed
            // when frameCount / 2 reaches imageEast.frameCount; for example, 4 frames removes it
            // at frameCount 8.
            vfx2.ticks++;
            if (vfx2.ticks / 2 >= nodeEast.frameCount) {
                particles.remove(vfx2);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            // Trail sprites are laid only on even steps, which halves their density.
            if (stepCounter % 2 == 0) {
                vfx = new MovingEntity();
                vfx.posX = cbt.positionX;
                vfx.posY = cbt.positionY;
                particles.add(vfx);
            }
            if (cbt.stepCount == cbt.targetY) {
                GameScene.createEffect((short) 18, 0, cbt.positionX, cbt.positionY, facing, anchorEntity);
                projectiles.remove(cbt);
                i--;
            }
        }
        if (stepCounter == 8) {
            i = 0;
            while (i < owner.size()) {
                dual = (MovementData) owner.get(i);
                if (!(dual == null || (f = Actor.findActorAt((int) dual.itemId, dual.kind)) == null)) {
                    cbt = new Particle();
                    // The aim y is posY minus half of heightPx, so the shot hits the actor's
                    // middle rather than its feet.
                    cbt = fillParticle(f.x - posX, (f.y - f.height / 2) - posY, cbt, posX, posY, f.x, f.y - f.height / 2);
                    projectiles.add(cbt);
                }
                i++;
            }
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Places one sprite beside the target at step 3. At the end it marks the target finished and
     * bursts at the stored aim point.
     */
    private void updateFinalBurst() {
        if (stepCounter == 3 && !isActorGone(1)) {
            int xOffset = 20;
            // The sprite goes 20 px to the right, or to the left when facing is 0.
            if (facing == 0) {
                xOffset = -20;
            }
            GameScene.createEffect((short) 72, 2, posX + xOffset, targetEntity.y - targetEntity.height / 2, facing, anchorEntity);
        }
        if (stepCounter >= turnLimit) {
            if (!isActorGone(1)) {
                targetEntity.finished = true;
            }
            // The aim point in minY and maxX gets independent random jitter on each axis.
            GameScene.createEffect((short) 1, 0, minX + Trig.randomNonZero(15), minY + Trig.randomNonZero(15), facing, anchorEntity);
            onStart();
        }
    }

    /**
     * At step 16 hits every listed actor at once and nudges the target down 4 px. The move ends at
     * maxSteps without waiting on any list.
     */
    private void updateDeathBlast() {
        Actor f;
        if (stepCounter == 16) {
            int i = 0;
            while (i < owner.size()) {
                MovementData dual = (MovementData) owner.get(i);
                if (!(dual == null || (f = Actor.findActorAt((int) dual.itemId, dual.kind)) == null)) {
                    GameScene.createEffect((short) 63, 0, f.x, f.y, facing, anchorEntity);
                    GameScene.createEffect((short) 59, 0, f.x, f.y, facing, anchorEntity);
                    applyAction(1, f);
                }
                i++;
            }
            // TileMap.lastX gets the fixed value 10 here, where the boss volley uses a random
            // value from 6 to 12.
            TileMap.unusedIndexA = 10;
            if (!isActorGone(1)) {
                targetEntity.y += 4;
            }
        }
        if (stepCounter >= turnLimit) {
            onStart();
        }
    }

    /**
     * Does nothing until steps reaches maxSteps. It then restarts and, on that same tick, places
     * one sprite on each listed actor.
     */
    private void updateExplosions2() {
        Actor f;
        if (stepCounter >= turnLimit) {
            // onStart() runs before the actor loop, so the loop reads effect as onStart leaves it.
            onStart();
            int i = 0;
            while (i < owner.size()) {
                MovementData dual = (MovementData) owner.get(i);
                if (!(dual == null || (f = Actor.findActorAt((int) dual.itemId, dual.kind)) == null)) {
                    // The sprite height is random within the actor's upper body. Example: heightPx
                    // 40 gives (40 / 4) * 3 = 30, so y falls between posY - 40 and posY - 10.
                    GameScene.createEffect((short) 4, 0, (f.x + Trig.randomNonZero(15)), (f.y - Trig.randomInRange(0, (f.height / 4) * 3)) - 10, facing, anchorEntity);
                    applyAction(1, f);
                }
                i++;
            }
        }
    }

    /**
     * Moves the target next to target2 at step 9, optionally leaving a scaled trail behind it. It
     * strikes at step 15, using per-actor hits when several actors are listed and a cluster on
     * target2 otherwise.
     */
    private void updateLaserSweep() {
        int i;
        Particle cbt;
        MovingEntity vfx;
        Actor f;
        MovementData dual;
        for (i = 0; i < particles.size(); i++) {
            vfx = (MovingEntity) particles.get(i);
            vfx.advance();
            if (vfx.ticks >= vfx.spriteY) {
                // Removal is by index here, with the same i-- so the shifted element is not
                // skipped.
                particles.removeAt(i);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            // A trail sprite is dropped on every even tick of the shot, and each one fades after 4
            // frames.
            if (cbt.stepCount % 2 == 0) {
                vfx = new MovingEntity(cbt.positionX, cbt.positionY);
                vfx.spriteY = 4;
                particles.add(vfx);
            }
            if (cbt.stepCount >= cbt.targetY) {
                projectiles.removeAt(i);
                i--;
            }
        }
        if (stepCounter == 9 && !isActorGone(2)) {
            if (tickCount == 235 && !MainCanvas.lowGraphic) {
                int cx2 = (target2.x - maxX * 48) - targetEntity.x;
                int cy2 = target2.y - targetEntity.y;
                // This shot works in tenfold coordinates. It is added itself, and the return value
                // of computeScaledSizeTo is not kept.
                Particle cbt2 = new Particle(targetEntity.x * 10, targetEntity.y * 10);
                fillParticle(cx2 * 10, cy2 * 10, cbt2, targetEntity.x * 10, targetEntity.y * 10, (target2.x - maxX * 48) * 10, target2.y);
                projectiles.add(cbt2);
            }
            // Example: target2 at x 200 with active = 1 puts the target at x 152, which is 48 px
            // on the near side.
            targetEntity.x = target2.x - maxX * 48;
            targetEntity.y = target2.y;
        }
        if (stepCounter == 12 && !isActorGone(1)) {
            targetEntity.spareAK = false;
        }
        // The strike runs only if actor 2 is present. The movement-mode change after it is applied
        // either way.
        if (stepCounter == 15) {
            if (!isActorGone(2)) {
                setTimedRandomValue(10, 5, 10, true);
                // With more than one entry, each found actor gets its own hit sprites, passed that
                // actor as the last argument. With one entry or none, a fixed cluster is placed on
                // target2 instead.
                if (owner.size() > 1) {
                    i = 0;
                    while (i < owner.size()) {
                        dual = (MovementData) owner.get(i);
                        if (!(dual == null || (f = Actor.findActorAt((int) dual.itemId, dual.kind)) == null)) {
                            GameScene.createEffect((short) 63, 0, f.x + 10, f.y, facing, f);
                            GameScene.createEffect((short) 98, 0, f.x, f.y + 5, facing, f);
                            GameScene.createEffect((short) 110, 0, f.x, f.y + 5, facing, f);
                            GameScene.createEffect((short) 108, 5, f.x, f.y - f.height / 2, facing, f);
                            applyAction(1, f);
                        }
                        i++;
                    }
                } else {
                    GameScene.createEffect((short) 63, 0, target2.x, target2.y, facing, anchorEntity);
                    GameScene.createEffect((short) 63, 0, target2.x - 10, target2.y, facing, anchorEntity);
                    GameScene.createEffect((short) 63, 0, target2.x + 10, target2.y, facing, anchorEntity);
                    GameScene.createEffect((short) 98, 0, target2.x, target2.y + 5, facing, anchorEntity);
                    GameScene.createEffect((short) 59, 0, target2.x, target2.y + 5, facing, anchorEntity);
                    GameScene.createEffect((short) 110, 0, target2.x, target2.y + 5, facing, anchorEntity);
                    GameScene.createEffect((short) 108, 5, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
                }
                if (tickCount == 235 && !MainCanvas.lowGraphic) {
                    GameScene.createEffect((short) 54, 10, target2.x, target2.y, facing, anchorEntity);
                }
            }
            applyAction(2, target2);
        }
        // The shield is cleared again at the end in case step 12 was skipped while actor 1 was
        // gone.
        if (stepCounter >= turnLimit) {
            if (!isActorGone(1)) {
                targetEntity.spareAK = false;
            }
            onStart();
        }
    }

    /**
     * Sends embers up from below the actor on even steps. A flash on the target comes at step 13
     * and hits on every listed actor at step 15. Here projectiles holds MovingSprite embers.
     */
    private void updateDiveAttack() {
        MovingEntity vfx;
        int i;
        MovementData dual;
        Actor f;
        // Embers stop 3 steps before the end so the list can drain by maxSteps.
        if (stepCounter % 2 == 0 && stepCounter <= turnLimit - 3) {
            vfx = new MovingEntity(posX + Trig.randomNonZero(10), (posY + 10) + Trig.randomNonZero(10));
            vfx.velX = Trig.randomNonZero(3);
            vfx.velY = -Trig.randomInRange(3, 5);
            vfx.spriteY = Trig.randomInRange(10, 14);
            projectiles.add(vfx);
        }
        // The finish check runs before this tick's cull, so the restart happens on the tick after
        // the last ember is removed.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
        for (i = 0; i < projectiles.size(); i++) {
            vfx = (MovingEntity) projectiles.get(i);
            vfx.advance();
            if (vfx.ticks >= vfx.spriteY) {
                projectiles.remove(vfx);
                i--;
            }
        }
        if (stepCounter == 13 && !isActorGone(1)) {
            i = 1;
            if (tickCount == 236 && !MainCanvas.lowGraphic) {
                // The flash variant is 1, or 11 when tickCount is 236 and graphics are not
                // reduced. The variable i is reused to hold it.
                i = 11;
            }
            GameScene.createEffect((short) 54, i, targetEntity.x, targetEntity.y - targetEntity.height / 2, facing, anchorEntity);
        }
        if (stepCounter == 15) {
            int j = 0;
            while (j < owner.size()) {
                dual = (MovementData) owner.get(j);
                if (!(dual == null || (f = Actor.findActorAt((int) dual.itemId, dual.kind)) == null)) {
                    // This first sprite is placed on target2 once per found actor, so three listed
                    // actors stack three of them on target2.
                    GameScene.createEffect((short) 63, 0, target2.x, target2.y, facing, anchorEntity);
                    GameScene.createEffect((short) 99, 0, f.x, f.y, facing, anchorEntity);
                    GameScene.createEffect((short) 59, 0, f.x, f.y, facing, anchorEntity);
                    applyAction(1, f);
                }
                j++;
            }
        }
    }

    /**
     * A short finisher: a flash and a movement-mode change on target2 at step 5, then horizontal
     * speed stops at step 8.
     */
    private void updateEndingFlash() {
        if (stepCounter == 5 && !isActorGone(2)) {
            GameScene.createEffect((short) 57, 0, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
            applyAction(1, target2);
        }
        // speedX is zeroed here, three steps after the flash.
        if (stepCounter == 8) {
            velX = 0;
        }

        // Nothing is pooled in this move, so it restarts as soon as steps reaches maxSteps.
        if (stepCounter >= turnLimit) {
            onStart();
        }
    }

  /** Spawns ring effects on each target in turn, then at random around the main target. */
  private void updateShots2() {
    // Spawns only on every third step after step 10, for example 12, 15, 18 and so on.
    if(this.stepCounter > 10 && this.stepCounter % 3 == 0) {
      int a;
      a = 0;
      // The second playEffect argument is 1 only on a call where tickCount is exactly 240,
      // otherwise 0.
      if(this.tickCount == 240) {
        a = 1;
      }

      // One entry is used per spawn, so three entries go out on steps 12, 15 and 18. The index
      // advances before the null check, so a null entry still uses up a spawn slot.
      if(this.spawnIndex < this.owner.size()) {
        MovementData block;
        Actor target2;

        block = (MovementData)this.owner.get(this.spawnIndex);
        this.spawnIndex++;
        if(block != null) {
          target2 = Actor.findActorAt(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            GameScene
            .createEffect(
              (short)113,
              a,
              target2.x,
              target2.y,
              this.facing,
              this.anchorEntity);
            this.applyAction(2, target2);
          }

        }
      } else if(Trig.randomBelow(2) == 0) {
        GameScene
        .createEffect(
          (short)113,
          a,
          this.target2.x
          + Trig.randomNonZero(160),
          this.target2.y
          + Trig.randomNonZero(80),
          this.facing,
          this.anchorEntity);
      }

      // Runs on every spawning step, whichever branch was taken and even when no effect played.
      this.setTimedRandomValue(3, 5, 10,
        false);
    }

    // The end check comes after spawning, so the step that reaches maxSteps can still spawn if it
    // passes the step test above.
    if(this.stepCounter >= this.turnLimit) {
      this.onStart();
    }
  }

  /** Every fourth step, hits each effect target and plays an effect on it. */
  private void drawTargets() {
    // On the final step nothing is drawn; the routine only ends.
    if(this.stepCounter >= this.turnLimit) {
      this.onStart();

    } else {
      // Every fourth step loops over all entries, so each target is hit repeatedly for the whole
      // run rather than once.
      if(this.stepCounter % 4 == 0) {
        for(int i = 0; i < this.owner.size(); i++) {
          MovementData block;

          block = (MovementData)this.owner.get(i);
          if(block != null) {
            Actor target2;

            target2 = Actor.findActorAt(
              (int)block.itemId, block.kind);
            if(target2 != null) {
              int id;

              // Mode 1 is applied to each target even when isActorGone(2) holds back the effect.
              this.applyAction(1, target2);
              if(!this.isActorGone(2)) {
                id = 1;
                // The effect is centred on the target's mid-body, posY minus half of heightPx,
                // with a small jitter on both axes.
                GameScene
                .createEffect(
                  (short)id,
                  0,
                  target2.x
                  + Trig.randomNonZero(10),
                  target2.y - target2.height / 2
                  + Trig.randomNonZero(10),
                  this.facing,
                  this.anchorEntity);
              }
            }
          }
        }

      }
    }
  }

  /** Moves projectiles towards the effect targets and hits them on arrival. */
  private void updateProjectiles3() {
    // Each Particle steps once per call. When ticks equals originY it plays the hit and applies
    // mode 1, then stays six more ticks, so an originY of 5 hits at tick 5 and is removed at tick
    // 11.
    for(int i = 0; i < this.projectiles.size(); i++) {
      Particle a;

      a = (Particle)this.projectiles.get(i);
      a.step();
      if(a.stepCount != a.targetY) {

      } else {
        GameScene
        .createEffect(
          (short)1,
          0,
          a.positionX
          + Trig.randomNonZero(10),
          a.positionY
          + Trig.randomNonZero(10),
          this.facing,
          this.anchorEntity);
        this.applyAction(1, a.owner);
      }

      if(a.stepCount >= a.targetY + 6) {
        // Decrementing i keeps the element that shifted into slot i from being skipped.
        this.projectiles.remove(a);
        i--;
      }
    }

    // Projectiles are created only on step 2, one per resolved target, all starting from this
    // actor's x and y.
    if(this.stepCounter == 2) {
      for(int j = 0; j < this.owner.size(); j++) {
        MovementData block;

        block = (MovementData)this.owner.get(j);
        if(block != null) {
          Actor target2;

          target2 = Actor.findActorAt(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            Particle a;

            a = new Particle();
            a.positionX = this.posX;
            a.positionY = this.posY;
            // computeScaledSize gets the offset from the start to the target's mid-body and
            // returns the Particle to keep, so target and originX are set on that returned object.
            a = this.fillScaleInfo(
              target2.x - a.positionX,
              target2.y
              - target2.height / 2 - a.positionY,
              a);
            a.owner = target2;
            a.targetX = 0;
            // originX becomes 2 when the target lies to the right of this actor, otherwise it
            // stays 0.
            if(this.posX < target2.x) {
              a.targetX = 2;
            }

            this.projectiles.add(a);
          }
        }
      }
    }

    // The run can pass maxSteps and end only once the last projectile has been removed.
    if(this.stepCounter >= this.turnLimit
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Sets the target's glow during the early steps and plays a final hit effect. */
  private void updateHud() {
    // While actor 1 remains, glowLevel is scale * active on steps 4 to 10 inclusive and is reset
    // to 0 on every other step.
    if(!this.isActorGone(1)) {
      if(this.stepCounter >= 4 && this.stepCounter <= 10) {
        this.targetEntity.dx = this.scaleDivisor * this.maxX;

      } else {
        this.targetEntity.dx = 0;
      }
    }

    if(this.stepCounter >= this.turnLimit) {
      // The final hit sits at the main target's mid-body, raised further by its lift.
      if(!this.isActorGone(2)) {
        GameScene
        .createEffect(
          (short)10,
          0,
          this.target2.x,
          this.target2.y
          - this.target2.jumpHeight
          - this.target2.height / 2,
          this.facing,
          this.anchorEntity);
      }

      // Ends whether or not the final effect played.
      this.onStart();
    }
  }

  /** Updates fading sparks spawned on each target and around the main target. */
  private void updateSparks() {
    // fadeLimit ramps up, holds and ramps down: with fadeStep 34, frameCount 0 to 3 gives 0, 0, 1,
    // 1, frames 4 to 32 give 2, frame 33 gives 1, and at 34 the sprite is removed.
    for(int i = 0; i < this.projectiles.size(); i++) {
      MovingEntity a;

      a = (MovingEntity)this.projectiles.get(i);
      a.advance();
      if(a.ticks < 4) {
        a.life = a.ticks / 2;

      } else if(a.ticks >= 4
      && a.ticks <= a.spriteY - 2) {
        a.life = 2;

      } else {
        a.life = a.spriteY - a.ticks;
      }

      if(a.ticks >= a.spriteY) {
        this.projectiles.removeAt(i);
        i--;
      }
    }

    // On step 2 each resolved target gets a spark at posY + 4 lasting 30 plus randomBelow(12)
    // frames, together with a hit effect at its raised mid-body.
    if(this.stepCounter == 2) {
      for(int j = 0; j < this.owner.size(); j++) {
        MovementData block;

        block = (MovementData)this.owner.get(j);
        if(block != null) {
          Actor target2;

          target2 = Actor.findActorAt(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            MovingEntity a;

            a = new MovingEntity();
            a.posX = target2.x;
            a.posY = target2.y + 4;
            a.spriteY = 30 + Trig.randomBelow(12);
            GameScene
            .createEffect(
              (short)10,
              0,
              target2.x,
              target2.y
              - target2.jumpHeight
              - target2.height / 2,
              this.facing,
              this.anchorEntity);
            this.projectiles.add(a);
          }
        }
      }

      // Four more sparks are scattered around the main target, which is skipped when target2 is
      // null.
      if(this.target2 != null) {
        for(int k = 0; k < 4; k++) {
          MovingEntity a;

          a = new MovingEntity();
          a.posX = this.target2.x
            + Trig.randomNonZero(160);
          a.posY = this.target2.y + 4
            + Trig.randomNonZero(80);
          a.spriteY = 30 + Trig.randomBelow(12);
          this.projectiles.add(a);
        }
      }
    }

    if(this.stepCounter >= this.turnLimit
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Fires four beams, steps the animation phase and hits all targets at the end. */
  private void updatePhase() {
    // speedX is fixed at step 10; if isActorGone(2) holds then, it keeps its earlier value.
    if(this.stepCounter == 10 && !this.isActorGone(2)) {
      this.velX = this.maxX * this.scaleDivisor;
    }

    // At step 15 four beams start on a diagonal, each 10 * active further along and 10 pixels
    // lower, and all end at x + speedX * 20 on their own row; with active 1 and scale 2 they end
    // 40 pixels to the right.
    if(this.stepCounter == 15) {
      int a;

      a = 62;
      GameScene
      .createEffectCopy(
        (short)a,
        0,
        this.posX,
        this.posY - 30,
        this.posX + this.velX * 20,
        this.posY - 30,
        this.facing,
        this.anchorEntity);
      GameScene
      .createEffectCopy(
        (short)a,
        0,
        this.posX + 10 * this.maxX,
        this.posY - 20,
        this.posX + this.velX * 20,
        this.posY - 20,
        this.facing,
        this.anchorEntity);
      GameScene
      .createEffectCopy(
        (short)a,
        0,
        this.posX + 20 * this.maxX,
        this.posY - 10,
        this.posX + this.velX * 20,
        this.posY - 10,
        this.facing,
        this.anchorEntity);
      GameScene
      .createEffectCopy(
        (short)a,
        0,
        this.posX + 30 * this.maxX,
        this.posY,
        this.posX + this.velX * 20,
        this.posY,
        this.facing,
        this.anchorEntity);
    }

    // unusedLimit is -1 before step 10, 0 for steps 10 to 13, 1 for 14 to 29 and 2 for 30 to 34,
    // and it keeps the value 2 from step 35 on.
    if(this.stepCounter < 10) {
      this.spanX = -1;

    } else if(this.stepCounter < 14) {
      this.spanX = 0;

    } else if(this.stepCounter < 30) {
      this.spanX = 1;

    } else if(this.stepCounter < 35) {
      this.spanX = 2;
    }

    // On the final step onStart runs first, then every resolved target is hit with mode 2 at once.
    if(this.stepCounter >= this.turnLimit) {
      this.onStart();

      for(int i = 0; i < this.owner.size(); i++) {
        MovementData block;

        block = (MovementData)this.owner.get(i);
        if(block != null) {
          Actor target2;

          target2 = Actor.findActorAt(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            this.applyAction(2, target2);
          }
        }
      }

    }
  }

  /** Moves a falling sprite onto the main target, leaving a trail of particles. */
  private void updateDebris() {
    // The main target's body is hidden on steps 2 to 25.
    if(this.stepCounter > 1 && this.stepCounter < 26) {
      this.targetEntity.hideBody = true;

    } else {
      this.targetEntity.hideBody = false;
    }

    for(int i = 0; i < this.particles.size(); i++) {
      MovingEntity a;

      a = (MovingEntity)this.particles.get(i);
      a.advance();
      // Only while unusedLimit is 1 is each trail sprite's fadeLimit rolled again on every call;
      // otherwise it keeps its spawn value.
      switch(this.spanX) {
        case 1:
          a.life = Trig.randomBelow(2);
          break;
      }

      if(a.ticks >= a.spriteY) {
        this.particles.remove(a);
        i--;
      }
    }

    // The single falling sprite is created at step 4; each call it drops velocityY by 1, or by 2
    // after frame 10, and it strikes at frame 10.
    for(int j = 0; j < this.projectiles.size(); j++) {
      MovingEntity a;

      a = (MovingEntity)this.projectiles.get(j);
      a.advance();
      // Trail sprites spawn only on a call where tickCount is exactly 241. With unusedLimit 1 two
      // sprites with fadeStep 10 appear near the sprite's next position; otherwise one sprite with
      // fadeStep 3 appears at its current position.
      if(this.tickCount != 241) {

      } else {
        MovingEntity trail;

        trail = new MovingEntity(a.posX, a.posY);
        switch(this.spanX) {
          case 1:
            trail.posX = a.posX + a.velX
              + Trig.randomNonZero(5);
            trail.posY = a.posY + a.velY + 5
              + Trig.randomNonZero(15);
            trail.spriteY = 10;
            trail.velX = Trig.randomNonZero(2);
            // velocityY is the negated result of randomSigned(2, 5), with a small randomNonZero
            // horizontal drift.
            trail.velY = -Trig.randomSignedInRange(2, 5);
            MovingEntity secondTrail;

            secondTrail = new MovingEntity(
              a.posX + a.velX
                + Trig.randomNonZero(5),
              a.posY + a.velY + 5
                + Trig.randomNonZero(15));
            secondTrail.spriteY = 10;
            secondTrail.velX = Trig.randomNonZero(2);
            secondTrail.velY = -Trig.randomSignedInRange(2, 5);
            this.particles.add(secondTrail);
            break;

          default:
            trail.spriteY = 3;
            trail.life = Trig.randomBelow(3);
            break;
        }

        this.particles.add(trail);
      }

      if(a.ticks > 10) {
        a.velY -= 2;

      } else {
        a.velY--;
      }

      // At frame 10, when actor 2 is present, unusedLimit 1 plays effects 118 and 54 and any other
      // value plays effect 1; mode 2 is applied in both cases.
      if(a.ticks == 10 && !this.isActorGone(2)) {
        switch(this.spanX) {
          case 1:
            GameScene
            .createEffect(
              (short)118,
              0,
              this.target2.x,
              this.target2.y
              - this.target2.height / 2,
              this.facing,
              this.anchorEntity);
            GameScene
            .createEffect(
              (short)54,
              0,
              this.target2.x,
              this.target2.y
              - this.target2.height / 2,
              this.facing,
              this.anchorEntity);
            break;

          default:
            GameScene
            .createEffect(
              (short)1,
              0,
              this.target2.x,
              this.target2.y
              - this.target2.height / 2,
              this.facing,
              this.anchorEntity);
            break;
        }

        this.applyAction(2, this.target2);
      }

      if(a.ticks >= a.spriteY) {
        this.projectiles.remove(a);
        j--;
      }
    }

    if(this.stepCounter == 4) {
      MovingEntity a;

      a = new MovingEntity();
      int r;
      int b;

      // destX and destY are the fallback aim when actor 2 is gone.
      r = this.minX;
      b = this.minY;
      if(!this.isActorGone(2)) {
        r = this.target2.x;
        b = this.target2.y
          - this.target2.height / 2;
      }

      // Starts 240 * active pixels behind the aim and 55 above it; a target at (500, 300) with
      // heightPx 40 and active 1 gives a start at (260, 225).
      a.posX = r - this.maxX * 240;
      a.velX = 24 * this.maxX;
      a.posY = b - 55;
      a.velY = 9;
      a.spriteX = this.facing;
      a.spriteY = 20;
      this.projectiles.add(a);
    }

    if(this.stepCounter >= this.turnLimit
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Spawns bursts on each target in turn, then at random around the main target. */
  private void updateBursts() {
    for(int i = 0; i < this.projectiles.size(); i++) {
      MovingEntity a;

      a = (MovingEntity)this.projectiles.get(i);
      a.advance();
      if(a.ticks >= a.spriteY) {
        this.projectiles.removeAt(i);
        i--;
      }
    }

    // Spawns on even steps after step 10 and before maxSteps.
    if(this.stepCounter > 10 && this.stepCounter < this.turnLimit
    && this.stepCounter % 2 == 0) {
      if(this.spawnIndex < this.owner.size()) {
        // The inner pass advances spawnIndex once per entry, so starting from 0 every entry bursts
        // on the first spawning step, step 12, and later steps take the random branch.
        for(int j = 0; j < this.owner.size(); j++) {
          MovementData block;

          block = (MovementData)this.owner.get(this.spawnIndex);
          if(block != null) {
            Actor target2;

            target2 = Actor.findActorAt(
              (int)block.itemId, block.kind);
            if(target2 != null) {
              MovingEntity a;

              a = new MovingEntity();
              // Positions here are stored at ten times the pixel coordinate, so a target at (120,
              // 80) gives (1200, 840).
              a.posX = target2.x * 10;
              a.posY = (target2.y + 4) * 10;
              a.velX = Trig.randomNonZero(30);
              a.velY = Trig.randomNonZero(30);
              a.spriteY = 15
                + Trig.randomBelow(6);
              GameScene
              .createEffect(
                (short)10,
                0,
                target2.x,
                target2.y
                - target2.jumpHeight
                - target2.height / 2,
                this.facing,
                this.anchorEntity);
              this.applyAction(2, target2);
              this.projectiles.add(a);
            }
          }
          this.spawnIndex++;
        }

      } else {
        MovingEntity a;

        a = new MovingEntity();
        a.posX = (this.target2.x
          + Trig.randomNonZero(100)) * 10;
        a.posY = (this.target2.y
          + Trig.randomNonZero(80)) * 10;
        a.velX = Trig.randomNonZero(30);
        a.velY = Trig.randomNonZero(30);
        // Random scatter bursts live 10 plus randomBelow(6) frames, five fewer than bursts on
        // targets.
        a.spriteY = 10 + Trig.randomBelow(6);
        this.projectiles.add(a);
      }
    }

    if(this.stepCounter >= this.turnLimit
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Updates expanding rings around a focal actor. */
  private void updateRings() {
    // onStart is checked before the lists are updated and does not wait for them to empty.
    if(this.stepCounter >= this.turnLimit) {
      this.onStart();
    }

    for(int i = 0; i < this.projectiles.size(); i++) {
      MovingEntity a;

      a = ((MovingEntity)this.projectiles.get(i));
      // frameCount is raised directly rather than through advanceFrame, so each ring point lasts
      // three calls.
      a.ticks++;
      if(a.ticks >= 3) {
        this.projectiles.remove(a);
        i--;
      }
    }

    for(int j = 0; j < this.particles.size(); j++) {
      MovingEntity a;

      a = (MovingEntity)this.particles.get(j);
      a.ticks++;
      if(a.ticks >= a.spriteY) {
        this.particles.remove(a);
        j--;
      }
    }

    int a;

    // Builds elliptical rings: the angle steps 45 for 8 points, 30 for 12 and 22 for 16 (covering
    // 352), with TrigMath.cos and sin results scaled by the radius and divided by 1000.
    if(this.stepCounter == 0 || this.stepCounter == 9) {
      a = 0;
      for(int oY = 0; oY < 8; oY++) {
        MovingEntity ringPoint;

        ringPoint = new MovingEntity(this.posX
          + ((1 * Trig.cos(a) * 30) / 1000),
          this.posY + ((1 * Trig.sin(a) * 25) / 1000));
        this.projectiles.add(ringPoint);
        a += 45;
      }
    }

    if(this.stepCounter == 3 || this.stepCounter == 12) {
      a = 0;
      for(int oY = 0; oY < 12; oY++) {
        MovingEntity ringPoint;

        ringPoint = new MovingEntity(this.posX
          + ((1 * Trig.cos(a) * 40) / 1000),
          this.posY + ((1 * Trig.sin(a) * 30) / 1000));
        this.projectiles.add(ringPoint);
        a += 30;
      }
    }

    if(this.stepCounter == 15) {
      a = 0;
      for(int oY = 0; oY < 16; oY++) {
        MovingEntity ringPoint;

        ringPoint = new MovingEntity(this.posX
          + ((1 * Trig.cos(a) * 55) / 1000),
          this.posY + ((1 * Trig.sin(a) * 35) / 1000));
        this.projectiles.add(ringPoint);
        a += 22;
      }

      // Steps 15 and 18 each add a centre flash lasting 4 calls, with fadeLimit 0 and then 1.
      MovingEntity flash;

      flash = new MovingEntity(
        this.posX, this.posY);
      flash.life = 0;
      flash.spriteY = 4;
      this.particles.add(flash);
    }

    if(this.stepCounter == 18) {
      MovingEntity flash;

      flash = new MovingEntity(
        this.posX, this.posY);
      flash.life = 1;
      flash.spriteY = 4;
      this.particles.add(flash);
    }

    // At step 22 every entry's character is passed to mode 2 and effect 121 plays at this actor.
    if(this.stepCounter == 22) {
      for(int j = 0; j < this.owner.size(); j++) {
        MovementData block;

        block = (MovementData)this.owner.get(j);
        if(block != null) {
          Actor target2;

          target2 = Actor.findActorAt(
            (int)block.itemId, block.kind);
          this.applyAction(2, target2);
        }
      }

      GameScene
      .createEffect(
        (short)121,
        0,
        this.posX,
        this.posY,
        this.facing,
        this.anchorEntity);
    }
  }

  /** Hits every target with a beam effect at step 4. */
  private void updateLaser() {
    if(this.stepCounter == 4) {
      // speedX becomes active shifted left by 3, that is active * 8.
      this.velX = this.maxX << 3;
      for(int i = 0; i < this.owner.size(); i++) {
        MovementData block;

        block = (MovementData)this.owner.get(i);
        if(block != null) {
          Actor target2;

          target2 = Actor.findActorAt(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            this.applyAction(2, target2);
            // Unlike the other routines, the hit character itself is passed as the last playEffect
            // argument.
            GameScene
            .createEffect(
              (short)42,
              0,
              target2.x,
              target2.y,
              this.facing,
              target2);
          }
        }
      }
    }

    if(this.stepCounter >= this.turnLimit) {
      this.onStart();
    }
  }

  /** Fires projectiles at each target and fills up to five with random shots. */
  private void updateMissiles2() {
    for(int i = 0; i < this.projectiles.size(); i++) {
      Particle a;

      a = (Particle)this.projectiles.get(i);
      a.step();
      // lifetime alternates between 2 and 3 with the parity of ticks; on reaching originY the
      // projectile plays effect 122 and is removed in the same call.
      a.lifetime = 2 + (a.stepCount % 2);
      if(a.stepCount < a.targetY) {

      } else {
        GameScene
        .createEffect(
          (short)122,
          0,
          a.positionX,
          a.positionY,
          this.facing,
          this.anchorEntity);
        this.projectiles.removeAt(i);
        i--;
      }
    }

    // At step 8 one projectile flies to each resolved target, and spawnIndex counts every entry,
    // null ones included.
    if(this.stepCounter == 8) {
      for(int j = 0; j < this.owner.size(); j++) {
        MovementData block;

        block = (MovementData)this.owner.get(j);
        if(block != null) {
          Actor target2;

          target2 = Actor.findActorAt(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            Particle a;

            a = new Particle();
            a.positionX = this.posX;
            a.positionY = this.posY;
            a = this.fillScaleInfo(
              target2.x - a.positionX,
              target2.y
              - target2.height / 2 - a.positionY,
              a);
            a.owner = target2;
            a.lifetime = 1;
            // Travel time is raised to at least 3 ticks, so even a target right beside this actor
            // is reached no sooner.
            if(a.targetY < 3) {
              a.targetY = 3;
            }

            this.projectiles.add(a);
          }
        }

        this.spawnIndex++;
      }

      // Fills up to five shots in total, so three entries leave two random shots aimed 110 *
      // active ahead; when spawnIndex is already 5 or more, none are added.
      for(int j = this.spawnIndex; j < 5; j++) {
        Particle a;

        a = new Particle();
        a.positionX = this.posX;
        a.positionY = this.posY;
        a = this.fillScaleInfo(
          110
            * this.maxX
            + Trig.randomNonZero(50),
          Trig.randomNonZero(40),
          a);
        a.owner = null;
        a.lifetime = 1;
        if(a.targetY < 3) {
          a.targetY = 3;
        }

        this.projectiles.add(a);
      }
    }

    if(this.stepCounter >= this.turnLimit
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Moves the main actor beside the target for the strike and back afterwards. */
  private void updateViewport() {
    // The body shows on steps 4 to 8 and from step 13 on, and is hidden on steps 0 to 3 and 9 to
    // 12.
    if(this.stepCounter >= 4 && this.stepCounter < 9 || this.stepCounter >= 13) {
      this.targetEntity.hideBody = false;

    } else {
      this.targetEntity.hideBody = true;
    }

    // At step 2 the main target is moved 30 pixels on the near side of target2 and this actor
    // follows it; step 11 puts both back at the saved position.
    if(this.stepCounter == 2 && !this.isActorGone(3)) {
      this.movedBeside = true;
      this.savedX2 = this.targetEntity.x;
      this.savedY2 = this.targetEntity.y;
      this.targetEntity.x = this.target2.x
        - this.maxX * 30;
      this.targetEntity.y = this.target2.y;
      this.posX = this.targetEntity.x;
      this.posY = this.targetEntity.y;
    }

    if(this.stepCounter == 11 && this.movedBeside) {
      this.movedBeside = false;
      this.targetEntity.x = this.savedX2;
      this.targetEntity.y = this.savedY2;
      this.posX = this.targetEntity.x;
      this.posY = this.targetEntity.y;
    }

    // The step 7 strike lands 10 pixels above target2's mid-body, with jitter, and applies mode 2.
    if(this.stepCounter == 7) {
      GameScene
      .createEffect(
        (short)123,
        1,
        this.target2.x
        + Trig.randomNonZero(15),
        this.target2.y
        - this.target2.height / 2 - 10
        + Trig.randomNonZero(15),
        this.facing,
        this.anchorEntity);
      this.applyAction(2, this.target2);
    }

    if(this.stepCounter >= this.turnLimit) {
      this.onStart();
    }
  }

  /** Fires timed missiles at the targets and explodes them on arrival. */
  private void updateExplosions3() {
    for(int i = 0; i < this.projectiles.size(); i++) {
      Particle a;

      a = (Particle)this.projectiles.get(i);
      a.step();
      // Only aimed projectiles explode on arrival; filler shots with no target simply expire 3
      // ticks after originY.
      if(a.stepCount == a.targetY && a.owner != null) {
        GameScene
        .createEffect(
          (short)123,
          3,
          a.positionX,
          a.positionY,
          this.facing,
          this.anchorEntity);
        this.applyAction(2, a.owner);
      }

      if(a.stepCount >= a.targetY + 3) {
        this.projectiles.removeAt(i);
        i--;
      }
    }

    // Spawns on even steps 10 to 18, and step 20 then marks the main target's scriptDone.
    if(this.stepCounter >= 10
    && this.stepCounter % 2 == 0 && this.stepCounter < 20) {
      if(this.spawnIndex < this.owner.size()) {
        for(int j = 0; j < this.owner.size(); j++) {
          MovementData block;

          block = (MovementData)this.owner.get(j);
          // spawnIndex counts only non-null entries, so a list containing a null is fired again in
          // full on the next spawning step.
          if(block != null) {
            Actor target2;

            target2 = Actor.findActorAt(
              (int)block.itemId, block.kind);
            if(target2 != null) {
              Particle a;

              a = new Particle();
              a.positionX = this.posX;
              a.positionY = this.posY;
              a = this.fillScaleInfo(
                target2.x - a.positionX,
                target2.y
                - target2.height / 2 - a.positionY,
                a);
              a.owner = target2;
              a.lifetime = Trig.randomBelow(4);
              this.projectiles.add(a);
            }
            this.spawnIndex++;
          }
        }

      } else {
        Particle a;

        a = new Particle();
        a.positionX = this.posX;
        a.positionY = this.posY;
        a = this.fillScaleInfo(
          150
            * this.maxX
            + Trig.randomNonZero(50),
          Trig.randomNonZero(40),
          a);
        a.owner = null;
        a.lifetime = Trig.randomBelow(4);
        // Filler missiles arrive five ticks later than the computed travel time.
        a.targetY += 5;
        this.projectiles.add(a);
      }
    }

    if(this.stepCounter == 20) {
      this.targetEntity.spareAK = true;
    }

    if(this.stepCounter >= this.turnLimit
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Drops strikes on the targets; on ground tiles 0 and 2 they leave impact effects. */
  private void updateStrikes() {
    for(int i = 0; i < this.projectiles.size(); i++) {
      Particle a;

      a = (Particle)this.projectiles.get(i);
      a.step();
      // A trail effect plays on every odd tick while the projectile is in flight.
      if(a.stepCount % 2 == 1) {
        GameScene
        .createEffect(
          (short)66,
          0,
          a.positionX,
          a.positionY,
          this.facing,
          this.anchorEntity);
      }

      if(a.stepCount == a.targetY) {
        int tile;

        // On arrival the terrain tile under the point decides the impact; only tiles 0 and 2 get
        // effect 124 there and effect 125 eight pixels lower.
        tile = MainCanvas.tileMap.getWalkFlag(a.positionX, a.positionY);
        if(tile == 0 || tile == 2) {
          GameScene
          .createEffect(
            (short)124,
            0,
            a.positionX,
            a.positionY,
            this.facing,
            this.anchorEntity);
          GameScene
          .createEffect(
            (short)125,
            0,
            a.positionX,
            a.positionY + 8,
            this.facing,
            this.anchorEntity);
        }

        // Filler strikes carry no target, so only aimed ones apply mode 2; every strike is removed
        // on arrival.
        if(a.owner != null) {
          this.applyAction(2, a.owner);
        }

        this.projectiles.removeAt(i);
        i--;
      }
    }

    // At step 10 one strike per resolved target is created, then filler strikes bring the total up
    // to five, spread by randomSigned(60, 140) horizontally and randomNonZero(60) vertically.
    if(this.stepCounter == 10) {
      for(int j = 0; j < this.owner.size(); j++) {
        MovementData block;

        block = (MovementData)this.owner.get(j);
        if(block != null) {
          Actor target2;

          target2 = Actor.findActorAt(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            Particle a;

            a = new Particle();
            a.positionX = this.posX;
            a.positionY = this.posY;
            a = this.fillScaleInfo(
              target2.x - a.positionX,
              target2.y
              - target2.height / 2 - a.positionY,
              a);
            a.owner = target2;
            a.lifetime = 1;
            if(a.targetY < 3) {
              a.targetY = 3;
            }

            this.projectiles.add(a);
          }
        }

        this.spawnIndex++;
      }

      for(int j = this.spawnIndex; j < 5; j++) {
        Particle a;

        a = new Particle();
        a.positionX = this.posX;
        a.positionY = this.posY;
        a = this.fillScaleInfo(
          Trig.randomSignedInRange(60, 140),
          Trig.randomNonZero(60),
          a);
        a.owner = null;
        a.lifetime = 1;
        if(a.targetY < 3) {
          a.targetY = 3;
        }

        this.projectiles.add(a);
      }
    }

    if(this.stepCounter >= this.turnLimit
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

    /**
     * Chain strike: at step 11 it launches up to five particles, homing ones at the characters in
     * effect and random ones for the rest. Each particle is stepped and bursts a few ticks after
     * its arrival tick.
     */
    private void updateLinks() {
        for (int i = 0; i < projectiles.size(); i++) {
            final Particle n = (Particle) projectiles.get(i);

            n.step();

            // originY is used here as the arrival tick; after it, a targeted particle rides its
            // target at chest height (posY minus half of heightPx).
            if (n.stepCount > n.targetY) {
                if (n.owner != null) {
                    n.positionX = n.owner.x;
                    n.positionY = n.owner.y - (n.owner.height / 2);
                }
            }

            // Five ticks after arrival the particle bursts with effect 123 and applies movement
            // mode 2 to its target; i-- keeps the index on the element that shifted into slot i.
            if (n.stepCount > n.targetY + 5) {
                GameScene.createEffect((short) 123, 0, n.positionX, n.positionY, facing, anchorEntity);
                applyAction(2, n.owner);
                projectiles.removeAt(i);
                i--;
            }

            // On exactly the arrival tick, an untargeted particle bursts and is removed at once,
            // while a targeted one stops and snaps onto the target.
            if (n.stepCount == n.targetY) {
                if (n.owner == null) {
                    GameScene.createEffect((short) 123, 0, n.positionX, n.positionY, facing, anchorEntity);
                    projectiles.removeAt(i);
                    i--;
                } else {
                    n.velocityY = 0;
                    n.velocityX = 0;
                    n.positionX = n.owner.x;
                    n.positionY = n.owner.y - (n.owner.height / 2);
                }
            }
        }

        // One homing particle per effect entry, launched 30px in front of target (active gives the
        // sign) and 10px above its chest. spawnIndex counts every entry, resolved or not.
        if (stepCounter == 11 && !isActorGone(1)) {
            for (int j = 0; j < owner.size(); j++) {
                MovementData ob = (MovementData) owner.get(j);
                Actor tp;
                if (ob != null && (tp = Actor.findActorAt((int) ob.itemId, ob.kind)) != null) {
                    final Particle n = new Particle();
                    n.positionX = targetEntity.x + maxX * 30;
                    n.positionY = targetEntity.y - (targetEntity.height / 2) - 10;

                    Particle p = fillScaleInfo(tp.x - n.positionX, tp.y - (tp.height / 2) - n.positionY, n);
                    p.owner = tp;
                    p.lifetime = 1;
                    projectiles.add(p);
                }
                spawnIndex++;
            }

            // Tops the volley up to five: with two effect entries, three random particles are
            // added; with five or more, none.
            for (int j = spawnIndex; j < 5; j++) {
                final Particle n = new Particle();
                n.positionX = targetEntity.x + maxX * 30;
                n.positionY = targetEntity.y - (targetEntity.height / 2) - 10;

                Particle p = fillScaleInfo(Trig.randomSignedInRange(60, 140), Trig.randomNonZero(60), n);
                p.owner = null;

                p.lifetime = 0;

                // Random particles get an arrival tick of at least 3, so none bursts before its
                // third step.
                if (p.targetY < 3) {
                    p.targetY = 3;
                }
                projectiles.add(p);
            }
        }

        // Waits for the last particle to burst so no projectile is dropped mid-flight.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Blink strike: target stays hidden for steps 0–3. At step 2 it is teleported beside target2,
     * and at step 14 the hit lands. This routine ends at turnLimit without waiting for projectiles.
     */
    private void updateCursor() {
        if (stepCounter < 4) {
            targetEntity.dead = true;
        } else {
            targetEntity.dead = false;
        }

        if (stepCounter == 2 && !isActorGone(3)) {
            // Remembers where target stood before the teleport.
            savedX2 = targetEntity.x;
            savedY2 = targetEntity.y;

            if (!isActorGone(2)) {
                // Places target 30px on the near side of target2 (opposite to active) and moves
                // this agent along with it.
                targetEntity.x = target2.x - maxX * 30;
                targetEntity.y = target2.y;
                posX = targetEntity.x;
                posY = targetEntity.y;
            }

            GameScene.createSpawnEffect((short) 30, 0, posX, posY - targetEntity.height / 2 - 10, 140, facing, anchorEntity);
        }

        if (stepCounter == 14) {
            // Hit effect jittered by up to 15px around target2's chest, then movement mode 2 on
            // target2.
            GameScene.createEffect((short) 123, 0, target2.x + Trig.randomNonZero(15), target2.y - target2.height / 2 - 15 + Trig.randomNonZero(15), facing, anchorEntity);
            applyAction(2, target2);
        }

        if (stepCounter >= turnLimit) {
            onStart();
        }
    }

    /**
     * Lob: one sprite launched at step 10 that accelerates downward and hits target2 on its tenth
     * frame.
     */
    private void updateBombs3() {
        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity n = (MovingEntity) projectiles.get(i);
            n.advance();

            // Gravity is 1 per frame through frame 10 and 2 per frame after, so the starting
            // velocityY of 9 reverses by the hit frame.
            if (n.ticks > 10) {
                n.velY -= 2;
            } else {
                n.velY--;
            }

            if (n.ticks == 10 && !isActorGone(2)) {
                GameScene.createEffect((short) 123, 0, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
                applyAction(2, target2);
            }

            if (n.ticks >= n.spriteY) {
                projectiles.remove(n);
                i--;
            }
        }

        if (stepCounter == 10) {
            MovingEntity s = new MovingEntity();
            int m = minX;
            int n = minY;
            if (!isActorGone(2)) {
                m = target2.x;
                n = target2.y - (target2.height / 2);
            }
            // Starts 240px behind the aim point, which is ten frames of the 24px horizontal speed
            // set below, matching the frame-10 hit check. minY and maxX are the fallback aim when
            // actor 2 is gone.
            s.posX = m - maxX * 240;
            s.velX = maxX * 24;
            s.posY = n - 55;
            s.velY = 9;
            s.spriteX = facing;
            s.spriteY = 20;
            projectiles.add(s);

        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Spiral: from step 11 a sprite is dropped each tick on a widening elliptical spiral around
     * the agent, and at step 20 movement mode 1 is applied to every resolved effect target.
     */
    private void updateWaves() {
        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity n = (MovingEntity) projectiles.get(i);
            n.ticks++;
            if (n.ticks >= n.spriteY) {
                projectiles.removeAt(i);
                i--;
            }
        }

        if (stepCounter == 10) {
            // Shifts the origin 20px forward, plus 30px back when facing is 0, and starts drifting
            // at 5 per tick in the active direction.
            posX += maxX * 20;
            if (facing == 0) {
                posX -= 30;
            }
            scaleDivisor = 5;
            velX = maxX * scaleDivisor;
        }
        if (stepCounter > 10) {
            // The angle steps back 30° per tick and wraps every 12 steps. The radius grows 3 every
            // four steps; for example, at step 12 deg is 360 and n is 26 + 3*3 = 35.
            int deg = 360 - (stepCounter % 12) * 30;
            int n = 26 + (stepCounter / 4 * 3);

            // The horizontal radius is two thirds of n (35 gives 23). Both offsets are divided by
            // 1000 when placed, so they are kept in thousandths here.
            savedX2 = (2 * n / 3) * Trig.cos(Trig.normalizeAngle(deg));
            savedY2 = (n * Trig.sin(Trig.normalizeAngle(deg)));

            if (stepCounter < turnLimit) {
                MovingEntity s = new MovingEntity(posX + (savedX2 / 1000), posY + (savedY2 / 1000));
                s.spriteY = 12;
                projectiles.add(s);
            }
        }

        if (stepCounter == 20) {
            for (int i = 0; i < owner.size(); i++) {
                MovementData ob = (MovementData) owner.get(i);
                Actor tp;
                if (ob != null && (tp = Actor.findActorAt((int) ob.itemId, ob.kind)) != null) {
                    applyAction(1, tp);
                }
            }
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Dash trail: a 6-frame sprite is laid at the agent's position each step before limit, and the
     * impact effect lands at step limit.
     */
    private void updateSparks2() {
        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity n = (MovingEntity) projectiles.get(i);
            n.advance();
            if (n.ticks >= n.spriteY) {
                projectiles.removeAt(i);
                i--;
            }
        }

        if (stepCounter == limit) {
            // Impact is jittered by up to 12px around minY, maxX as they stand.
            GameScene.createEffect((short) 1, 0, minX + Trig.randomNonZero(12), minY + Trig.randomNonZero(12), facing, anchorEntity);
        } else if (stepCounter < limit) {
            MovingEntity n = new MovingEntity();
            n.posX = posX;
            n.posY = posY;
            n.spriteY = 6;
            projectiles.add(n);
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Pulsing ring: a 5-tick sprite each step until turnLimit, then effect 25 at minY, maxX.
     * Because of the drain check, the routine ends about five ticks after turnLimit.
     */
    private void updateRings2() {

        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity n = (MovingEntity) projectiles.get(i);
            n.ticks++;
            if (n.ticks >= n.spriteY) {
                projectiles.removeAt(i);
                i--;
            }
        }

        if (stepCounter < turnLimit) {
            MovingEntity n = new MovingEntity(posX, posY);
            n.spriteY = 5;
            projectiles.add(n);
        }

        if (stepCounter == turnLimit) {
            GameScene.createEffect((short) 25, 4, minX, minY, facing, anchorEntity);
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }

    }

    /**
     * Slash combo: the agent snaps near savedX2 on steps 2, 4 and 6, then accelerates and strikes
     * target2 at step 8. Meanwhile, each step draws sprites whose shape comes from
     * waypoints[steps].
     */
    private void updateShots3() {

        if (stepCounter == 2 || stepCounter == 4 || stepCounter == 6) {
            // Keeps the agent 24px behind savedX2 against the active direction during the wind-up.
            posX = savedX2 - (maxX * 24);
        }

        if (stepCounter >= 7 && velX <= 20) {
            velX += maxX * 2;
        }

        if (stepCounter == 8) {
            applyAction(2, target2);

            GameScene.createSpawnEffect((short) 132, (byte) spanX,
                    posX + (maxX * 10),
                    targetEntity.y
                    - (targetEntity.height / 2) - 5, 0, facing, anchorEntity);
        }

        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity n = (MovingEntity) projectiles.get(i);
            n.advance();

            // For variant 0, sprites are spawned with fadeLimit 1 and drop to 0 on their second
            // frame.
            if (spanX == 0 && n.ticks == 2) {
                n.life = 0;
            }

            if (n.ticks >= n.spriteY) {
                projectiles.remove(n);
                i--;
            }
        }

        // waypoints is indexed by steps for every step below turnLimit, so it needs at least
        // turnLimit entries.
        if (stepCounter < turnLimit) {

            if (spanX == 1) {
                // Variant 1 draws a vertical column of waypoints[steps]+1 sprites spaced 20px and
                // centred on y. With a value of 2, the sprites sit at y-20, y and y+20.
                for (int f = 0; f <= routeSteps[stepCounter]; f++) {
                    MovingEntity n = new MovingEntity();
                    n.posX = posX;
                    n.posY = posY - routeSteps[stepCounter] * 10 + f * 20;

                    // Inner sprites of the column live longer than the ends. At 2 the middle gets
                    // 4; at 3 the two middles get 4; above 3 the centre (f 2) gets 6 and its
                    // neighbours get 4. Everything else lasts 2.
                    if (routeSteps[stepCounter] >= 2) {
                        if (routeSteps[stepCounter] == 2) {
                            if (f == 1) {
                                n.spriteY = 4;
                            } else {
                                n.spriteY = 2;
                            }
                        } else if (routeSteps[stepCounter] == 3) {
                            if (f == 1 || f == 2) {
                                n.spriteY = 4;
                            } else {
                                n.spriteY = 2;
                            }
                        } else {
                            if (f == 2) {
                                n.spriteY = 6;
                            } else if (f == 1 || f == 3) {
                                n.spriteY = 4;
                            } else {
                                n.spriteY = 2;
                            }
                        }
                    } else {
                        n.spriteY = 2;
                    }

                    projectiles.add(n);
                }
            } else {
                // Variant 0 only emits a single 4-frame sprite on steps whose waypoint value is 2.
                if (routeSteps[stepCounter] == 2) {
                    MovingEntity n = new MovingEntity();
                    n.posX = posX;
                    n.posY = posY;
                    n.life = 1;
                    n.spriteY = 4;
                    projectiles.add(n);
                }
            }
        }
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Summoned strike: the agent is positioned on screen at step 15, the blow lands at step 22,
     * then every even step up to 32 hits the remaining effect targets or scatters effect 134
     * randomly.
     */
    private void updateIntro() {

        if (stepCounter >= 2 && stepCounter <= 22) {
            setTimedRandomValue(2, 5, 12, true);
        }

        if (stepCounter == 15) {
            // Converts target's map position into a screen offset, halving the vertical part, and
            // places the agent about 30px right of screen centre plus that offset. savedX2 and
            // savedY2 sit about 90px left of it.
            final int xo = targetEntity.x - GameScene.localPlayer.x;
            final int yo = ((targetEntity.y - GameScene.localPlayer.y) / 2);

            posX = GameCanvas.centerX + 30 + Trig.randomNonZero(10) + xo;
            posY = GameCanvas.centerY + Trig.randomNonZero(10) + yo;

            savedX2 = posX - 90 + Trig.randomNonZero(10);
            savedY2 = posY + Trig.randomNonZero(10);
        }

        if (stepCounter == 22) {
            GameScene.createEffect((short) 133, 0, targetEntity.x, targetEntity.y, facing, anchorEntity);

            // tickCount 243 selects the stronger form, which adds effect 113 here and can raise
            // the level of the later hits.
            if (tickCount == 243) {
                GameScene.createEffect((short) 113, 2, targetEntity.x, targetEntity.y, facing, anchorEntity);
            }
            targetEntity.y += 3;
        }

        int level = 0;

        if (stepCounter >= 22 && stepCounter % 2 == 0 && stepCounter <= 32) {
            // Once every effect entry has been consumed, the hits fall on random points around
            // target instead.
            if (spawnIndex >= owner.size()) {
                if (tickCount == 243 && Trig.randomBelow(2) == 0) {
                    level = 1;
                }
                GameScene.createEffect(
                        (short) 134,
                        level,
                        targetEntity.x + Trig.randomSignedInRange(110, 140),
                        targetEntity.y + Trig.randomSignedInRange(10, 40),
                        facing, anchorEntity);
            } else {
                // Entries are read from spawnIndex onward, advancing it each pass. Once level
                // becomes 1, it stays 1 for the rest of that tick's hits.
                for (int i = 0; i < owner.size(); i++) {
                    MovementData ob = (MovementData) owner.get(spawnIndex);
                    if (tickCount == 243 && Trig.randomBelow(2) == 0) {
                        level = 1;
                    }
                    Actor tp;
                    if (ob != null && (tp = Actor.findActorAt((int) ob.itemId, ob.kind)) != null) {
                        applyAction(2, tp);
                        GameScene.createEffect(
                                (short) 134,
                                level,
                                tp.x,
                                tp.y,
                                facing, anchorEntity);
                    }
                    spawnIndex++;
                }
            }
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Rain: for steps 0–6, four drops converge on the agent; for steps 7–19, rings of four drops
     * expand outward while effects fall from above. Drop positions are in thousandths of a pixel,
     * hence the /1000 when they are read.
     */
    private void updateRain() {
        for (int t = 0; t < projectiles.size(); t++) {
            MovingEntity s = (MovingEntity) projectiles.get(t);
            s.ticks++;

            // On its first frame a frame-0 drop probes the terrain. Terrain other than 0 and 2
            // marks it selected, so it is removed below; otherwise it splashes effect 63, variant
            // 0 or 3 by fadeLimit.
            if (s.ticks == 1) {
                if (s.spriteX == 0) {
                    final int ter;
                    if ((ter = MainCanvas.tileMap.getWalkFlag(s.posX / 1000, s.posY / 1000)) != 0 && ter != 2) {
                        s.visible = true;
                    } else {
                        if (s.life == 0) {
                            GameScene.createEffect((short) 63, 0, s.posX / 1000, s.posY / 1000, facing, anchorEntity);
                        }
                        if (s.life == 1) {
                            GameScene.createEffect((short) 63, 3, s.posX / 1000, s.posY / 1000, facing, anchorEntity);
                        }
                    }
                }

                if (Trig.randomBelow(6) == 0) {
                    GameScene.createEffect((short) 110, s.life, s.posX / 1000, s.posY / 1000, facing, anchorEntity);
                }
            }

            // A drop lives for twice imageNorth.lifeLimit frames unless it was marked selected by
            // the terrain check.
            if ((s.ticks / 2) >= nodeNorth.frameCount || s.visible) {
                projectiles.remove(s);
                t--;
            }
        }

        if (stepCounter < 7)
        {
            // tickCount 239 rotates the pattern by 10° per step.
            int ag = 0;

            if (tickCount == 239) {
                ag = stepCounter * 10;
            }

            MovingEntity a = new MovingEntity();
            // Radius shrinks as (6 - steps): six units at step 0 and zero at step 6. scale widens
            // it horizontally and scale - 4 flattens it vertically. maxHitPoints 0–3 tags the four
            // diagonals.
            a.posX = posX * 1000 + (6 - stepCounter) * Trig.cos(35 + ag) * scaleDivisor;
            a.posY = posY * 1000 + (6 - stepCounter) * (Trig.sin(35 + ag) * (scaleDivisor - 4));
            a.spriteX = stepCounter % 2;
            a.speed = 0;
            projectiles.add(a);

            MovingEntity b = new MovingEntity();
            b.posX = posX * 1000 + (6 - stepCounter) * Trig.cos(145 + ag) * scaleDivisor;
            b.posY = posY * 1000 + (6 - stepCounter) * (Trig.sin(145 + ag) * (scaleDivisor - 4));
            b.spriteX = stepCounter % 2;
            b.speed = 1;
            projectiles.add(b);

            MovingEntity c = new MovingEntity();
            c.posX = posX * 1000 + (6 - stepCounter) * Trig.cos(215 + ag) * scaleDivisor;
            c.posY = posY * 1000 + (6 - stepCounter) * (Trig.sin(215 + ag) * (scaleDivisor - 4));
            c.spriteX = stepCounter % 2;
            c.speed = 2;
            projectiles.add(c);

            MovingEntity d = new MovingEntity();
            d.posX = posX * 1000 + (6 - stepCounter) * Trig.cos(Trig.normalizeAngle(325 + ag)) * scaleDivisor;
            d.posY = posY * 1000 + (6 - stepCounter) * (Trig.sin(Trig.normalizeAngle(325 + ag)) * (scaleDivisor - 4));
            d.spriteX = stepCounter % 2;
            d.speed = 3;
            projectiles.add(d);

            final int ter;

            if (a.ticks % 2 == 1 && ((ter = MainCanvas.tileMap.getWalkFlag(a.posX / 10, a.posY / 10)) == 0 || ter == 2)) {
                GameScene.createEffect((short) 63, 0, a.posX / 10, a.posY / 10, facing, anchorEntity);
            }

            if (stepCounter % 4 == 2) {
                if (active5) {
                }
            }
        }
        else if (stepCounter < 20) {
            if (stepCounter == 7 && !isActorGone(2)) {
                applyAction(2, target2);
            }

            // Each tick of the second phase drops effect 108 at a random height up to 240px above
            // the agent.
            GameScene.createEffect((short) 108, 7, posX, posY - Trig.randomBelow(240), facing, anchorEntity);

            if (Trig.randomBelow(3) == 0) {
                GameScene.createEffect((short) 110, 1, posX, posY, facing, anchorEntity);
            }

            // savedY2 climbs 60 per tick and is clamped at 480.
            savedY2 += 60;
            if (savedY2 > 480) {
                savedY2 = 480;
            }

            if (stepCounter % 2 == 1) {
                int ag = 0;

                if (tickCount == 239) {
                    // With tickCount 239, each ring turns 5° further than the last.
                    ag = ((stepCounter - 7) / 2) * 5;
                }

                hitCount++;

                MovingEntity a = new MovingEntity();
                // Ring radius grows by one unit every two steps: (steps-5)/2 gives 1 at step 7 and
                // 7 at step 19. fadeLimit 1 makes these drops splash with variant 3.
                a.posX = posX * 1000 + Trig.cos(Trig.normalizeAngle(ag)) * ((stepCounter - 5) / 2) * scaleDivisor;
                a.posY = posY * 1000 + Trig.sin(Trig.normalizeAngle(ag)) * ((stepCounter - 5) / 2) * (scaleDivisor - 4);
                a.life = 1;
                a.spriteX = hitCount % 2;
                a.speed = 0;
                projectiles.add(a);

                MovingEntity b = new MovingEntity();
                b.posX = posX * 1000 + Trig.cos(90 + ag) * ((stepCounter - 5) / 2) * scaleDivisor;
                b.posY = posY * 1000 + Trig.sin(90 + ag) * ((stepCounter - 5) / 2) * (scaleDivisor - 4);
                b.life = 1;
                b.speed = 1;
                b.spriteX = hitCount % 2;
                projectiles.add(b);

                MovingEntity c = new MovingEntity();
                c.posX = posX * 1000 + Trig.cos(180 + ag) * ((stepCounter - 5) / 2) * scaleDivisor;
                c.posY = posY * 1000 + Trig.sin(180 + ag) * ((stepCounter - 5) / 2) * (scaleDivisor - 4);
                c.life = 1;
                c.spriteX = hitCount % 2;
                c.speed = 2;
                projectiles.add(c);

                MovingEntity d = new MovingEntity();
                d.posX = posX * 1000 + Trig.cos(Trig.normalizeAngle(270 + ag)) * ((stepCounter - 5) / 2) * scaleDivisor;
                d.posY = posY * 1000 + Trig.sin(Trig.normalizeAngle(270 + ag)) * ((stepCounter - 5) / 2) * (scaleDivisor - 4);
                d.life = 1;
                d.speed = 3;
                d.spriteX = hitCount % 2;
                projectiles.add(d);
            }
        }

        // Final blow on target2 five steps before the end.
        if (stepCounter == turnLimit - 5) {
            applyAction(2, target2);
            GameScene.createEffect((short) 112, 1, posX, posY, facing, anchorEntity);
        }

        // This routine ends at turnLimit without waiting for drops; until then every fourth step
        // sets TileMap.lastX to 105 and adds effect 59.
        if (stepCounter >= turnLimit) {
            onStart();
        } else {
            if (stepCounter % 4 == 0) {
                TileMap.unusedIndexA = 105;
                GameScene.createEffect((short) 59, 0, posX + Trig.randomNonZero(15), posY + 5 + Trig.randomNonZero(5), facing, anchorEntity);
            }
        }
    }

    /**
     * Carry: while running, target is pinned to the agent in moveState 4 and short-lived sprites
     * trail every odd step. At turnLimit target is released and a landing sprite is placed 24px
     * above minY, maxX.
     */
    private void updateTrail() {

        if (stepCounter < turnLimit) {

            if (!isActorGone(1)) {
                targetEntity.x = posX;
                targetEntity.y = posY;
                targetEntity.moveState = 4;
            }

            if (stepCounter % 2 == 1) {
                MovingEntity n = new MovingEntity(posX, posY);
                n.life = 0;
                projectiles.add(n);
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity n = (MovingEntity) projectiles.get(i);
            n.ticks++;
            // Trail sprites last four ticks regardless of their fadeStep.
            if (n.ticks >= 4) {
                projectiles.remove(n);
                i--;
            }
        }

        if (stepCounter == turnLimit) {
            // Releases target: clears its drag state, stops the agent, and returns moveState to 0.
            targetEntity.fighter.setState((byte) 0);
            velX = velY = 0;
            if (!isActorGone(1)) {
                targetEntity.moveState = 0;
            }

            MovingEntity n = new MovingEntity(minX, minY - 24);
            n.life = 1;
            projectiles.add(n);
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Volley: from step 9, every third step up to turnLimit fires one particle. Each is aimed at
     * the next effect target's chest, or thrown randomly once targets run out, and bursts with
     * effect 57 on arrival.
     */
    private void updateBalls() {
        if (stepCounter == 4) {
            GameScene.createSpawnEffect((short) 30, 0, posX, posY, 200, facing, anchorEntity);
        }

        if (stepCounter >= 9 && stepCounter <= turnLimit && stepCounter % 3 == 0) {
            if (spawnIndex < owner.size()) {
                MovementData ob = (MovementData) owner.get(spawnIndex);
                // The index advances even when the entry does not resolve, so that step fires
                // nothing.
                spawnIndex++;
                Actor tp;
                if (ob != null && (tp = Actor.findActorAt((int) ob.itemId, ob.kind)) != null) {
                    final Particle n = new Particle();
                    Particle p = fillScaleInfo(tp.x - posX, tp.y - (tp.height / 2) - posY, n);

                    projectiles.add(p);
                }
            } else {
                final Particle n = new Particle();
                // Random throw is 120±30px forward (negated when facing is 0) and ±50px
                // vertically.
                int xd = 120 + Trig.randomNonZero(30);
                int yd = Trig.randomNonZero(50);

                if (facing == 0) {
                    xd = -xd;
                }

                Particle p = fillScaleInfo(xd, yd, n);

                projectiles.add(p);
            }
        }

        for (int l = 0; l < projectiles.size(); l++) {
            final Particle n = (Particle) projectiles.get(l);
            // New particles are stepped in the same tick they are spawned, because spawning runs
            // before this loop.
            n.step();

            if (n.stepCount >= n.targetY) {
                GameScene.createEffect((short) 57, 0, n.positionX, n.positionY, facing, anchorEntity);
                projectiles.remove(n);
                l--;
            }
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Steps travelling particles and plays an impact when each one finishes. At step 9 it launches
     * one particle per effect target, or a single one at target2. It ends by calling onStart when
     * steps reaches maxSteps, without waiting for particles still in flight.
     */
    private void updateWaves2() {
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Particle particle;
            (particle = (Particle) this.projectiles.get(i)).step();
            // originY is read as the tick on which a particle finishes; it is only set by the
            // computeScaledSize helpers, so it stays whatever they produced.
            if (particle.stepCount >= particle.targetY) {
                GameScene.createEffect((short) 103, 0, particle.accelX, particle.accelY, this.facing, this.anchorEntity);
                if (particle.owner != null) {
                    this.applyAction(2, particle.owner);
                    GameScene.createEffect((short) 8, 0, particle.owner.x, particle.owner.y - particle.owner.height / 2, this.facing, particle.owner);
                }

                this.projectiles.remove(particle);
                // Stepping i back after a removal keeps the loop on the same slot, so the entry
                // that moves into it when the list closes the gap is still visited.
                --i;
            }
        }

        // The launch happens only on exactly step 9 and is skipped entirely if actor 2 is gone, in
        // which case only the maxSteps check below can end the script.
        if (this.stepCounter == 9 && !this.isActorGone(2)) {
            if (this.owner.size() > 1) {
                this.turnLimit = 25;

                for (int i = 0; i < this.owner.size(); ++i) {
                    MovementData info;
                    Actor character;
                    if ((info = (MovementData) this.owner.get(i)) != null
                            && (character = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
                        // Each multi-target particle runs from the actor's own position to the
                        // character's feet, and the total length is fixed at 25 steps whatever the
                        // particles' travel times.
                        Particle particle = this.fillParticle(character.x - this.posX, character.y - this.posY, new Particle(), this.posX, this.posY, character.x, character.y);
                        particle.targetX = this.facing;
                        particle.owner = character;
                        this.projectiles.add(particle);
                    }
                }
            } else {
                // The aim point sits 10 px beside target2 and 5 px below it, and the side depends
                // on facing. For example, with facing 0 and target2 at (200, 150), minY becomes
                // 210 and maxX becomes 155.
                if (this.facing == 0) {
                    this.minX = this.target2.x + 10;
                } else {
                    this.minX = this.target2.x - 10;
                }

                this.minY = this.target2.y + 5;
                Particle particle = this.fillScaleInfo(this.minX - this.posX, this.minY - this.posY, new Particle());
                particle.targetX = this.facing;
                particle.owner = this.target2;
                this.projectiles.add(particle);
                // The script lasts 15 steps beyond the particle's travel time; a particle with
                // originY 12 gives maxSteps 27.
                this.turnLimit = 15 + particle.targetY;
            }
        }

        if (this.stepCounter >= this.turnLimit) {
            this.onStart();
        }
    }

    /**
     * Fires two rounds of particles at every target's mid-body, on step 1 and step 10. When each
     * particle lands it becomes a sprite attached to the target. The script finishes only after
     * maxSteps has passed and both lists are empty, so it can run beyond maxSteps while animations
     * drain.
     */
    private void updateEffects() {
        if (this.stepCounter == 1 || this.stepCounter == 10) {
            for (int i = 0; i < this.owner.size(); ++i) {
                MovementData info;
                Actor character;
                if ((info = (MovementData) this.owner.get(i)) != null
                        && (character = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
                    Particle particle = new Particle();
                    particle.owner = character;
                    // The aim point is raised by half the body height so particles meet the
                    // character's middle rather than its feet.
                    particle = this.fillScaleInfo(character.x - this.posX, character.y - character.height / 2 - this.posY, particle);
                    // lifetime is used here only as a round tag, 0 for the first volley and 1 for
                    // the second; it is copied to the landing sprite's duration below.
                    if (this.stepCounter == 1) {
                        particle.lifetime = 0;
                    }

                    if (this.stepCounter == 10) {
                        particle.lifetime = 1;
                    }

                    this.projectiles.add(particle);
                }
            }
        }

        if (this.stepCounter == 6 && !this.isActorGone(1)) {
            this.targetEntity.say(UiText.haHaLabel);
        }

        // Finished projectiles turn into sprites on their targets
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Particle p;
            (p = (Particle) this.projectiles.get(i)).step();
            if (p.stepCount >= p.targetY) {
                // First-round landings linger for twice the travel time plus 10 frames; for
                // example, originY 8 gives fadeStep 26. Second-round landings use a random 12 to
                // 20.
                if (p.lifetime == 0) {
                    MovingEntity sprite;
                    (sprite = new MovingEntity()).life = p.lifetime;
                    sprite.spriteY = (p.targetY << 1) + 10;
                    sprite.target = p.owner;
                    this.particles.add(sprite);
                } else {
                    MovingEntity sprite;
                    (sprite = new MovingEntity()).life = p.lifetime;
                    sprite.spriteY = Trig.randomInRange(12, 20);
                    sprite.target = p.owner;
                    this.particles.add(sprite);
                }

                this.projectiles.remove(p);
                --i;
            }
        }

        for (int i = 0; i < this.particles.size(); ++i) {
            MovingEntity sprite;
            (sprite = (MovingEntity) this.particles.get(i)).advance();
            if (sprite.ticks >= sprite.spriteY) {
                this.particles.remove(sprite);
                --i;
            }
        }

        // Both lists must be empty before onStart runs, so a long-lived landing sprite delays the
        // hit resolution past maxSteps.
        if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0 && this.particles.size() == 0) {
            this.onStart();
        }
    }

    /**
     * Makes the actor hop over steps 30 to 33 and holds isCaptain on from steps 2 to 29. Every
     * fifth step from step 10 it takes the next effect target, marks it with two sprites, moves
     * toward it and shakes the screen. It ends at maxSteps after clearing isCaptain.
     */
    private void updatePhase2() {
        // jumpOffset runs through -20, -10, 10 and 20 on steps 30 to 33, and isCrewmate switches
        // on halfway; steps past 33 change nothing here.
        if (this.stepCounter >= 30) {
            if (!this.isActorGone(1) && this.stepCounter == 30) {
                this.targetEntity.isCaptain = false;
                this.targetEntity.isCrewmate = false;
                this.targetEntity.bodyOffsetY = -20;
            }
            if (!this.isActorGone(1) && this.stepCounter == 31) {
                this.targetEntity.isCaptain = false;
                this.targetEntity.isCrewmate = false;
                this.targetEntity.bodyOffsetY = -10;
            }
            if (!this.isActorGone(1) && this.stepCounter == 32) {
                this.targetEntity.isCaptain = false;
                this.targetEntity.isCrewmate = true;
                this.targetEntity.bodyOffsetY = 10;
            }
            if (!this.isActorGone(1) && this.stepCounter == 33) {
                this.targetEntity.isCaptain = false;
                this.targetEntity.isCrewmate = true;
                this.targetEntity.bodyOffsetY = 20;
            }
        } else if (this.stepCounter >= 2 && this.stepCounter < 30 && !this.isActorGone(1)) {
            this.targetEntity.isCaptain = true;
        }

        // Because of the >= 8 and multiple-of-5 test, targets are taken on steps 10, 15, 20 and so
        // on, one per slot, until the effect list runs out.
        if (this.stepCounter >= 8 && this.stepCounter % 5 == 0 && this.spawnIndex < this.owner.size()) {
            MovementData info = (MovementData) this.owner.get(this.spawnIndex);
            // The index advances before the null and lookup checks, so an entry whose character
            // cannot be found is skipped for good rather than retried.
            ++this.spawnIndex;
            Actor character;
            if (info != null && (character = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
                MovingEntity track;
                (track = new MovingEntity()).posX = character.x;
                track.posY = character.y;
                track.spriteY = 12;
                this.projectiles.add(track);
                MovingEntity trail;
                (trail = new MovingEntity()).posX = character.x;
                trail.posY = character.y + 10;
                trail.spriteY = 20;
                this.particles.add(trail);
                this.applyAction(2, character);
            }

            // The shake fires for every consumed slot, even when the target lookup failed.
            this.setTimedRandomValue(3, 5, 10, false);
        }

        for (int i = 0; i < this.projectiles.size(); ++i) {
            MovingEntity sprite = (MovingEntity) this.projectiles.get(i);
            sprite.advance();
            if (sprite.ticks >= sprite.spriteY) {
                this.projectiles.remove(sprite);
                --i;
            }
        }

        for (int i = 0; i < this.particles.size(); ++i) {
            MovingEntity sprite = (MovingEntity) this.particles.get(i);
            sprite.advance();
            // The trail fades in and out through duration: it rises 0, 1, 2 over the first frames,
            // and near the end counts down. With fadeStep 20, frame 18 gives 2 and frame 19 gives
            // 1.
            if (sprite.ticks < 3) {
                sprite.life = sprite.ticks;
            }

            if (sprite.ticks > sprite.spriteY - 3) {
                sprite.life = sprite.spriteY - sprite.ticks;
            }

            if (sprite.ticks >= sprite.spriteY) {
                this.particles.remove(sprite);
                --i;
            }
        }

        // isCaptain is cleared here because the step range above would otherwise leave it set when
        // the script ends before step 30.
        if (this.stepCounter >= this.turnLimit) {
            if (!this.isActorGone(1)) {
                this.targetEntity.isCaptain = false;
            }

            this.onStart();
        }
    }

    /**
     * Showers sparks over the effect targets and launches two crossing bursts of four sprites on
     * steps 10 and 16. After step 16, once savedY2 has drained, it spawns small sprites near the
     * actor. It ends when steps reaches maxSteps and the projectiles list is empty.
     */
    private void updateSparks3() {
        // This timer uses the global GameCanvas.frameCount rather than steps, so spark timing
        // depends on how many frames the whole canvas has drawn.
        if (MainCanvas.tickCounter % 20 == 0) {
            for (int i = 0; i < this.owner.size(); ++i) {
                MovementData info;
                if ((info = (MovementData) this.owner.get(i)) != null) {
                    GameScene.addAnimationSet(this.targetEntity, info, this.posX + this.offsets2[Trig.randomBelow(this.offsets2.length - 1)], this.posY - 200 + Trig.randomSignedInRange(-10, 10));
                    GameScene.addAnimationSet(this.targetEntity, info, this.posX + this.offsets2[Trig.randomBelow(this.offsets2.length - 1)], this.posY - 200 + Trig.randomSignedInRange(-10, 10));
                }
            }
        }

        // Step 16 can occur on more than one call if steps is held, and burstCount caps the effect
        // at two plays.
        if (this.stepCounter == 16 && this.burstCount <= 1) {
            ++this.burstCount;
            GameScene.createEffect((short) 164, 0, this.posX, this.posY, this.facing, this.anchorEntity);
        }

        // The four sprites start 80 px left, 40 px above, 40 px below and 80 px right of the
        // actor, each with velocity signs pointing back across the centre.
        if (this.stepCounter == 10 || this.stepCounter == 16) {
            for (int i = 0; i < 4; ++i) {
                MovingEntity sprite = new MovingEntity();
                if (i == 0) {
                    // Sprite coordinates are stored scaled by 10, matching the divide-by-10
                    // applied before tile lookups elsewhere in this class.
                    sprite.posX = 10 * (this.posX - 80);
                    sprite.posY = this.posY * 10;
                    sprite.velX = Trig.randomInRange(30, 50);
                    sprite.velY = Trig.randomInRange(30, 50);
                } else if (i == 1) {
                    sprite.posX = this.posX * 10;
                    sprite.posY = 10 * (this.posY - 40);
                    sprite.velX = -Trig.randomInRange(40, 60);
                    sprite.velY = Trig.randomInRange(20, 40);
                } else if (i == 2) {
                    sprite.posX = this.posX * 10;
                    sprite.posY = 10 * (this.posY + 40);
                    sprite.velX = Trig.randomInRange(40, 60);
                    sprite.velY = -Trig.randomInRange(25, 45);
                } else if (i == 3) {
                    sprite.posX = 10 * (this.posX + 80);
                    sprite.posY = this.posY * 10;
                    sprite.velX = -Trig.randomInRange(30, 50);
                    sprite.velY = -Trig.randomInRange(30, 50);
                }

                // The flag alternates between bursts: odd-indexed sprites get duration 1 on step
                // 10, and even-indexed sprites get it on step 16.
                if (i % 2 == 1 && this.stepCounter == 10 || i % 2 == 0 && this.stepCounter == 16) {
                    sprite.life = 1;
                }

                sprite.spriteY = 22;
                this.particles.add(sprite);
            }
        }

        // Only the projectiles list must be empty here, because onStart clears whatever remains in
        // particles.
        if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
            this.onStart();
        }

        for (int i = 0; i < this.projectiles.size(); ++i) {
            MovingEntity sprite = (MovingEntity) this.projectiles.get(i);
            // These sprites are counted up by hand rather than advanced with advanceFrame, and
            // each lasts exactly 6 calls.
            ++sprite.ticks;
            if (sprite.ticks >= 6) {
                this.projectiles.remove(sprite);
                --i;
            }
        }

        // Drains savedY2 by 120 per step, clamped at zero. For example, 300 becomes 180, then 60,
        // then 0, so spawning starts on the third step after step 16.
        if (this.stepCounter > 16) {
            if (this.savedY2 > 0) {
                this.savedY2 -= 120;
                if (this.savedY2 < 0) {
                    this.savedY2 = 0;
                }
            }

            if (this.savedY2 == 0 && this.stepCounter < this.turnLimit) {
                if (Trig.randomBelow(2) == 0) {
                    MovingEntity sprite = new MovingEntity(this.posX + Trig.randomNonZero(20), this.posY + 5 + Trig.randomNonZero(10));
                    this.projectiles.add(sprite);
                }

                if (this.stepCounter % 4 == 0) {
                    // Every fourth step while spawning, the shared static TileMap.lastX is set to
                    // 105.
                    TileMap.unusedIndexA = 105;
                }
            }
        }
    }

    /**
     * Launches the four-sprite burst, moves toward target2 five steps before the end, and spawns
     * sprites and effects near the actor after step 16 once savedY2 has drained. It ends when
     * steps reaches maxSteps and the projectiles list is empty.
     */
    private void updateExplosions4() {
        // && binds tighter than ||, so the burst fires on step 10 for every id but on step 16 only
        // when id is 237.
        if (this.stepCounter == 10 || this.stepCounter == 16 && this.tickCount == 237) {
            for (int i = 0; i < 4; ++i) {
                MovingEntity sprite = new MovingEntity();
                if (i == 0) {
                    sprite.posX = 10 * (this.posX - 80);
                    sprite.posY = this.posY * 10;
                    sprite.velX = Trig.randomInRange(30, 50);
                    sprite.velY = Trig.randomInRange(30, 50);
                } else if (i == 1) {
                    sprite.posX = this.posX * 10;
                    sprite.posY = 10 * (this.posY - 40);
                    sprite.velX = -Trig.randomInRange(40, 60);
                    sprite.velY = Trig.randomInRange(20, 40);
                } else if (i == 2) {
                    sprite.posX = this.posX * 10;
                    sprite.posY = 10 * (this.posY + 40);
                    sprite.velX = Trig.randomInRange(40, 60);
                    sprite.velY = -Trig.randomInRange(25, 45);
                } else if (i == 3) {
                    sprite.posX = 10 * (this.posX + 80);
                    sprite.posY = this.posY * 10;
                    sprite.velX = -Trig.randomInRange(30, 50);
                    sprite.velY = -Trig.randomInRange(30, 50);
                }

                // Only id 237 gets the alternating duration flag; for other ids every sprite keeps
                // its default duration.
                if (this.tickCount == 237 && (i % 2 == 1 && this.stepCounter == 10 || i % 2 == 0 && this.stepCounter == 16)) {
                    sprite.life = 1;
                }

                sprite.spriteY = 22;
                this.particles.add(sprite);
            }
        }

        // If maxSteps is below 5 this step is never reached, and the movement toward target2 does
        // not happen.
        if (this.stepCounter == this.turnLimit - 5) {
            this.applyAction(2, this.target2);
            GameScene.createEffect((short) 112, 0, this.posX, this.posY + 10, this.facing, this.anchorEntity);
        }

        if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
            this.onStart();
        }

        for (int i = 0; i < this.projectiles.size(); ++i) {
            MovingEntity sprite = (MovingEntity) this.projectiles.get(i);
            ++sprite.ticks;
            // Each near-actor sprite lives for twice the hit animation's frame count; for example,
            // 4 frames keeps it for 8 calls.
            if (sprite.ticks >= this.nodeSouth.frameCount << 1) {
                this.projectiles.remove(sprite);
                --i;
            }
        }

        for (int i = 0; i < this.particles.size(); ++i) {
            MovingEntity sprite;
            (sprite = (MovingEntity) this.particles.get(i)).advance();
            int cell;
            // Every fifth frame, a sprite whose scaled-down position lands on a cell value of 0 or
            // 2 plays effect 63 there.
            if (sprite.ticks % 5 == 0 && ((cell = MainCanvas.tileMap.getWalkFlag(sprite.posX / 10, sprite.posY / 10)) == 0 || cell == 2)) {
                GameScene.createEffect((short) 63, 0, sprite.posX / 10, sprite.posY / 10, this.facing, this.anchorEntity);
            }

            if (sprite.ticks >= sprite.spriteY) {
                this.particles.remove(sprite);
                --i;
            }
        }

        if (this.stepCounter > 16) {
            if (this.savedY2 > 0) {
                this.savedY2 -= 120;
                if (this.savedY2 < 0) {
                    this.savedY2 = 0;
                }
            }

            if (this.savedY2 == 0 && this.stepCounter < this.turnLimit) {
                // The effect height is randomised upward from the actor by up to the range passed
                // to randomBelow.
                GameScene.createEffect((short) 108, 6, this.posX, this.posY - Trig.randomBelow(240), this.facing, this.anchorEntity);
                if (Trig.randomBelow(2) == 0) {
                    MovingEntity sprite = new MovingEntity(this.posX + Trig.randomNonZero(20), this.posY + 5 + Trig.randomNonZero(10));
                    this.projectiles.add(sprite);
                }

                if (this.stepCounter % 4 == 0) {
                    TileMap.unusedIndexA = 105;
                    GameScene.createEffect((short) 110, 0, this.posX + Trig.randomNonZero(15), this.posY + 5 + Trig.randomNonZero(5), this.facing, this.anchorEntity);
                }
            }
        }
    }

    /**
     * On steps 10 to 20 it rains shots from high to one side onto effect targets, taking one
     * target per step. Once the targets run out, it drops shots around target2 instead. Each shot
     * stops at its aim point, may leave a debris sprite, lingers, and is removed. The script ends
     * only when both lists are empty after maxSteps.
     */
    private void updateShots4() {
        if (this.stepCounter >= 10 && this.stepCounter <= 20) {
            // One effect entry is consumed per step in the window, so at most 11 targets are
            // covered; after that the else branch supplies the remaining shots.
            if (this.spawnIndex < this.owner.size()) {
                MovementData info = (MovementData) this.owner.get(this.spawnIndex);
                ++this.spawnIndex;
                Actor character;
                if (info != null && (character = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
                    int count = 1 + Trig.randomBelow(2);

                    for (int j = 0; j < count; ++j) {
                        Particle shot = new Particle();
                        // Each shot starts 300 px to the side and 400 px above the target; the
                        // side flips when facing is 2.
                        shot.positionX = character.x + 300;
                        if (this.facing == 2) {
                            shot.positionX = character.x - 300;
                        }
                        shot.positionY = character.y - 400;
                        shot.accelX = character.x + Trig.randomNonZero(20);
                        shot.accelY = character.y + Trig.randomNonZero(10);
                        // The aim point is the target's position with small random offsets, and
                        // the path is computed from the start to that point.
                        shot = this.fillParticle(shot.accelX - shot.positionX, shot.accelY - shot.positionY, shot, shot.positionX, shot.positionY, shot.accelX, shot.accelY);
                        // originX is the number of ticks the shot lingers after arriving, drawn
                        // from 16 to 30.
                        shot.targetX = Trig.randomInRange(16, 30);
                        shot.hitboxWidth = Trig.randomInRange(10, 25);
                        // lifetime is used as the shot's animation frame, starting at a random
                        // frame so that shots do not animate in step.
                        shot.lifetime = Trig.randomBelow(this.nodeSouth.frameCount);
                        // The first shot for each target gets duration 1, which forces a debris
                        // sprite when it lands.
                        if (j == 0) {
                            shot.frameIndex = 1;
                        }
                        // For id 238, half the shots carry stage 1, which is passed on to their
                        // debris sprite's duration.
                        if (this.tickCount == 238 && Trig.randomBelow(2) == 0) {
                            shot.hitboxHeight = 1;
                        }

                        this.projectiles.add(shot);
                    }
                }
            } else if (!this.isActorGone(2)) {
                // The integer division adds a second shot only when randomBelow(4) returns 3 or
                // more.
                int count = 1 + Trig.randomBelow(4) / 3;

                for (int j = 0; j < count; ++j) {
                    Particle shot = new Particle();
                    shot.positionX = this.target2.x + 300;
                    if (this.facing == 2) {
                        shot.positionX = this.target2.x - 300;
                    }

                    shot.positionY = this.target2.y - 400;
                    // Shots around target2 spread much wider, up to 160 px across and 80 px down,
                    // than the per-target shots above.
                    shot.accelX = this.target2.x + Trig.randomNonZero(160);
                    shot.accelY = this.target2.y + Trig.randomNonZero(80);
                    shot = this.fillParticle(shot.accelX - shot.positionX, shot.accelY - shot.positionY, shot, shot.positionX, shot.positionY, shot.accelX, shot.accelY);
                    shot.targetX = Trig.randomInRange(16, 30);
                    shot.hitboxWidth = Trig.randomInRange(10, 25);
                    shot.lifetime = Trig.randomBelow(this.nodeSouth.frameCount);
                    if (this.tickCount == 238 && Trig.randomBelow(2) == 0) {
                        shot.hitboxHeight = 1;
                    }

                    this.projectiles.add(shot);
                }
            }
        }

        for (int i = 0; i < this.projectiles.size(); ++i) {
            Particle shot;
            (shot = (Particle) this.projectiles.get(i)).step();
            // The equality test makes the arrival logic run exactly once per shot, on the tick it
            // finishes travelling; after that the shot is pinned to its aim point.
            if (shot.stepCount == shot.targetY) {
                shot.velocityX = 0;
                shot.velocityY = 0;
                shot.positionX = shot.accelX;
                shot.positionY = shot.accelY;
                // Besides the forced first shot, roughly one arrival in three spawns a debris
                // sprite, scaled by 10 like the other sprites.
                if (Trig.randomBelow(3) == 0 || shot.frameIndex == 1) {
                    MovingEntity sprite;
                    (sprite = new MovingEntity()).posX = shot.positionX * 10;
                    sprite.posY = shot.positionY * 10;
                    sprite.velX = Trig.randomNonZero(30);
                    sprite.velY = Trig.randomNonZero(30);
                    sprite.spriteY = 14 + Trig.randomBelow(6);
                    sprite.life = shot.hitboxHeight;
                    this.particles.add(sprite);
                    GameScene.createEffect((short) 59, 0, shot.positionX, shot.positionY, this.facing, this.anchorEntity);
                }

                // A cell value of -1 at the aim point marks the shot active, which removes it
                // below on the same call, with no effect 63 and no lingering.
                if (MainCanvas.tileMap.getWalkFlag(shot.positionX, shot.positionY) == -1) {
                    shot.active = true;
                } else {
                    GameScene.createEffect((short) 63, 0, shot.positionX, shot.positionY, this.facing, this.anchorEntity);
                }
            }

            // The animation frame advances every second tick and wraps to 0 at
            // shotAnimation.cycle.
            if (shot.stepCount % 2 == 0) {
                ++shot.lifetime;
                if (shot.lifetime >= this.nodeSouth.frameCount) {
                    shot.lifetime = 0;
                }
            }

            // A shot is removed after its travel ticks plus its linger ticks; originY 12 and
            // originX 20 remove it on tick 32.
            if (shot.stepCount >= shot.targetY + shot.targetX || shot.active) {
                this.projectiles.remove(shot);
                --i;
            }
        }

        for (int i = 0; i < this.particles.size(); ++i) {
            MovingEntity sprite;
            (sprite = (MovingEntity) this.particles.get(i)).advance();
            int cell;
            // Debris checks its tile every eighth frame, less often than the explosion sprites,
            // which check every fifth.
            if (sprite.ticks % 8 == 0 && ((cell = MainCanvas.tileMap.getWalkFlag(sprite.posX / 10, sprite.posY / 10)) == 0 || cell == 2)) {
                GameScene.createEffect((short) 63, 0, sprite.posX / 10, sprite.posY / 10, this.facing, this.anchorEntity);
            }

            if (sprite.ticks >= sprite.spriteY) {
                this.particles.remove(sprite);
                --i;
            }
        }

        // Requiring both lists to be empty lets every shot and every piece of debris finish before
        // hits resolve.
        if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0 && this.particles.size() == 0) {
            this.onStart();
        }
    }

    /**
     * Plays a fixed sequence of effects on steps 1, 2, 4 and 5, alternating between the actor's
     * body centre and target2's feet. It ends at maxSteps.
     */
    private void drawPhaseEffects()
    {
        if (this.stepCounter == 1) {
            // Subtracting jumpOffset keeps the effect on the actor while it is raised or lowered
            // by updatePhase2.
            GameScene.createEffect((short) 16, 0, this.targetEntity.x, this.targetEntity.y - this.targetEntity.bodyOffsetY - this.targetEntity.height / 2, this.facing, this.anchorEntity);
        }

        if (this.stepCounter == 2) {
            GameScene.createEffect((short) 26, 1, this.target2.x, this.target2.y, (byte) 0, this.anchorEntity);
        }

        if (this.stepCounter == 4) {
            // The second actor effect shifts 10 px to the side that facing selects: -10 when
            // facing is 0, and +10 otherwise.
            int offset = 10;
            if (this.facing == 0) {
                offset = -10;
            }

            GameScene.createEffect((short) 16, 1, this.targetEntity.x + offset, this.targetEntity.y - this.targetEntity.bodyOffsetY - this.targetEntity.height / 2, this.facing, this.anchorEntity);
        }

        if (this.stepCounter == 5) {
            GameScene.createEffect((short) 26, 1, this.target2.x, this.target2.y, (byte) 2, this.anchorEntity);
        }

        if (this.stepCounter >= this.turnLimit) {
            this.onStart();
        }
    }

    /**
     * Stopping resolves the script exactly as finishing does, so hits are still applied if it is
     * cut short.
     */
    public final void onStop() {
        this.onStart();
    }

    /**
     * Resolves the script: unless arrived is set, each effect entry is applied to its character
     * with a hit effect, then both lists are emptied and the step counter is reset. Every update
     * method ends by calling this.
     */
    public final void onStart() {
        // Snow is cleared only when the acting character is the session character and weatherOn is
        // 1.
        if (this.targetEntity == GameScene.localPlayer && GameScene.rainActive == 1) {
            GameScene.clearWeather();
        }

        // When arrived is true the whole hit pass is skipped, but the cleanup after it still runs.
        if (!this.reversed) {
            ObjectList targets = this.owner;
            if (targets != null && targets.size() != 0) {
                for (int i = 0; i < targets.size(); ++i) {
                    MovementData info;
                    Actor character;
                    // Entries whose character is not found, or is already defeated, get no
                    // commands and no numbers.
                    if ((character = Actor.findActorAt((int) (info = (MovementData) targets.get(i)).itemId, info.kind)) != null
                            && !character.isGone()) {
                        // applyEffectCommands runs before the hit reaction, and its result picks
                        // the critical hit type below.
                        boolean critical = this.applyEffectCommands(info, character, this.targetEntity, this.anchorEntity);
                        // The hit reaction is skipped for characters still stunned or in state 4.
                        if (character.stunTicks <= 0 && character.state != 4) {
                            character.startDying(this.targetEntity);
                        }

                        // hitType starts at 15 and becomes 13 when the actor is the session
                        // character. An actor of kind 1 overrides both with 14 and a negated
                        // amount; for example, info.posX 40 shows as -40 with type 14.
                        int hitType = 15;
                        if (!this.isActorGone(1) && this.targetEntity == GameScene.localPlayer) {
                            hitType = 13;
                        }

                        int amount = info.gridX;
                        if (this.targetEntity.kind == 1) {
                            hitType = 14;
                            amount = -amount;
                        }

                        // With low graphics on, numbers appear only for hits that involve the
                        // session character, as actor or as target.
                        if (this.targetEntity == GameScene.localPlayer || character == GameScene.localPlayer || !MainCanvas.lowGraphic) {
                            // A zero amount always uses type 17, ignoring the actor kind and the
                            // critical flag.
                            if (info.gridX == 0) {
                                GameScene.queueBox(amount, info.level, character.x, character.y - character.height, (byte) 17);
                            } else {
                                // A critical hit replaces type 13, 14 or 15 with 16, but the
                                // negated amount for kind 1 stays.
                                if (critical) {
                                    hitType = 16;
                                }

                                GameScene.queueBox(amount, info.level, character.x, character.y - character.height, (byte) hitType);
                            }

                            // The first command 1058 plays an effect on the target and selects the extra amount
                            int commandIndex = -1;
                            if (info != null && character != null && this.targetEntity != null) {
                                // Only the first 1058 in pathXs counts; its index selects the
                                // matching extraAmounts entry, so the two arrays are read as
                                // parallel.
                                for (int j = 0; j < info.pathXs.length; ++j) {
                                    if (info.pathXs[j] == 1058) {
                                        GameScene.createEffect((short) 20, 0, character.x, character.y - character.height / 2, (byte) character.facing, this.anchorEntity);
                                        commandIndex = j;
                                        break;
                                    }
                                }
                            }

                            // An extra number of type 25 appears only when that command's amount
                            // is positive.
                            if (commandIndex >= 0 && info.pathYs[commandIndex] > 0) {
                                GameScene.queueBox(info.pathYs[commandIndex], info.level, character.x, character.y - character.height, (byte) 25);
                            }
                        }
                    }
                }

                // After all targets, a non-session actor that is not stunned and not in state 4
                // also gets the hit reaction, with itself as the source.
                if (this.targetEntity != GameScene.localPlayer && this.targetEntity.stunTicks <= 0 && this.targetEntity.state != 4) {
                    this.targetEntity.startDying(this.targetEntity);
                }
            }
        }

        // This cleanup runs whether or not hits were applied, so no sprite from a finished script
        // carries into the next one.
        this.projectiles.clear();
        this.particles.clear();
        this.arrived = true;
        // Setting steps to -1 puts it below every step number the scripts test, and blocked is set
        // alongside.
        this.stepCounter = -1;
    }

    /**
     * Copy of maxSteps taken in fireBolt before the minimum of 5 is enforced.
     */
    private int flightSteps;

    /**
     * Three extra animations, assigned only by initCharge.
     */
    private Sprite[] image;

    /**
     * Second character whose position is the reference point in chooseApproach, engageTarget,
     * chaseTarget and initGrab.
     */
    private Actor obj2;

    /**
     * Receives Particle and MovingSprite objects from the shot, ring, spread, burst and pair
     * setups.
     */
    private ObjectList pool;

    /**
     * Separate particle list, filled only by initBarrage.
     */
    private ObjectList pool2;

    /**
     * Particle count for spawnBurst2.
     */
    private int param2;

    /**
     * Sets up straight-line flight, and is the only setup that tolerates a null target (the angle
     * then falls back to 0). Target directions 0, 1, 2 and 3 map to angles 180, 270, 0 and 90.
     */
    private void initIdle2() {
        this.turnLimit = 60;
        switch (effectParam) {
            case 0: {
                this.nodeNorth = new FrameSequence(0, 14, 14);
                break;
            }
        }
        scaleDivisor = 8000;
        speedTier = 2;
        if (targetEntity != null) {
            switch (targetEntity.showNames) {
                case 0: {
                    heading = 180;
                    break;
                }
                case 1: {
                    heading = 270;
                    break;
                }
                case 2: {
                    heading = 0;
                    break;
                }
                case 3: {
                    heading = 90;
                    break;
                }
            }
        } else {
            heading = 0;
        }
        speed = 4096;
        velX = 0;
        velY = 0;
        stuckCount = 0;
        // 4096 * v >> 10 is exactly 4 * v, because 4096 is divisible by 1024; so each delta is
        // four times the trig value.
        dx = speed * Trig.cos(heading) >> 10;
        dy = speed * Trig.sin(heading) >> 10;
    }

    /**
     * Raises the effect 6 units and pushes it 30 units to the facing side before spawning effect
     * 30 just above target's mid-height.
     */
    private void strikeLow() {
        posY -= 6;
        if (facing == 0) {
            posX -= 30;
        } else {
            posX += 30;
        }
        this.turnLimit = 20;
        scaleDivisor = 10;
        speedTier = 2;
        this.nodeNorth = new FrameSequence(111, 40, 30, 40, 30);
        GameScene.createSpawnEffect((short)30, 0, posX, targetEntity.y - targetEntity.height / 2 - 3, 300, facing, anchorEntity);
    }

    private void strikeDouble() {
        posY -= 6;
        // Scales the 30-unit push by active instead of branching on facing; both effects spawn at
        // the same point.
        posX += 30 * maxX;
        this.turnLimit = 20;
        scaleDivisor = 10;
        speedTier = 2;
        this.nodeNorth = new FrameSequence(418, 6);
        GameScene.createSpawnEffect((short)53, 0, posX, targetEntity.y - targetEntity.height / 2 - 3, 300, facing, anchorEntity);
        GameScene.createSpawnEffect((short)30, 0, posX, targetEntity.y - targetEntity.height / 2 - 3, 300, facing, anchorEntity);
    }

    private void initWalk2() {
        // Random duration with a floor of 12: a roll of 1 gives 9, which is raised to 12, and a
        // roll of 3 gives 15, which is kept.
        this.turnLimit = owner.size() * 3 + 6;
        if (this.turnLimit < 12) {
            this.turnLimit = 12;
        }
        this.nodeNorth = new FrameSequence(1, 80, 40);
        if (tickCount == 37) {
            this.nodeEast = new FrameSequence(27, 24, 32);
        }
        if (facing == 0) {
            posX -= 20;
        } else {
            posX += 20;
        }
    }

    private void initRest() {
        // Snaps the effect to target's ground line.
        posY = targetEntity.y;
        this.turnLimit = 12;
    }

    /**
     * Chooses a step count and speed that close the horizontal gap to within 24 units.
     */
    private void chooseApproach() {
        this.nodeNorth = new FrameSequence(10, 40, 47);
        int n;
        // Gap above 50: five steps at (|n| - 24) / 5 each; for example, n = 124 gives speed 20,
        // covering 100 units and stopping 24 short.
        if (Trig.abs(n = targetEntity.x - obj2.x) > 50) {
            this.turnLimit = 5;
            velX = (Trig.abs(n) - 24) / 5;
        } else if (Trig.abs(n) > 24) {
            velX = 5;
            this.turnLimit = (Trig.abs(n) - 24) / 5;
        } else {
            // Already within 24: one step with no movement, so maxSteps is never 0 here.
            this.turnLimit = 1;
            velX = 0;
        }
        if (facing == 0) {
            scaleDivisor = 20;
            // The speed computed above is always non-negative, so its sign is applied here from
            // facing.
            velX = -velX;
        } else {
            scaleDivisor = -20;
        }
    }

    private void engageTarget() {
        this.nodeNorth = new FrameSequence(10, 40, 47);
        this.nodeEast = new FrameSequence(11, 40, 50);
        this.turnLimit = 7;
        // Sweep amount is half of obj2's height.
        velX = obj2.height / 2;
        if (targetEntity != null) {
            // Marks target engaged and posts action 1 only when target has an action queue.
            targetEntity.engaged = true;
            if (targetEntity.fighter != null) {
                targetEntity.fighter.setState((byte)1);
            }
        }
        if (facing == 0) {
            // targetX shifts against the facing side, the opposite direction to the x shifts used
            // elsewhere.
            minX += 30;
        } else {
            minX -= 30;
        }
    }

    private void strikeLunge() {
        this.nodeNorth = new FrameSequence(12, 15, 15);
        scaleDivisor = 24;
        this.turnLimit = 15;
        posY -= 6;
        if (facing == 0) {
            posX -= 20;
        } else {
            posX += 20;
        }
        // Same push as strikeLow but 20 units, with the effect spawned at exact mid-height and no
        // extra 3-unit lift.
        GameScene.createSpawnEffect((short)30, 0, posX, targetEntity.y - targetEntity.height / 2, 300, facing, anchorEntity);
    }

    private void initGuard() {
        this.nodeNorth = new FrameSequence(196, 15, 15);
        scaleDivisor = 24;
        this.turnLimit = 20;
        posY -= 6;
        if (facing == 0) {
            posX -= 20;
        } else {
            posX += 20;
        }
    }

    private void initTurn() {
        this.nodeNorth = new FrameSequence(197, 15, 10);
        // Facing is copied from target before the offset, so the 20-unit push follows target's
        // facing.
        facing = (byte) targetEntity.facing;
        scaleDivisor = 12;
        this.turnLimit = 20;
        posY -= 6;
        if (facing == 0) {
            posX -= 20;
        } else {
            posX += 20;
        }
        GameScene.createSpawnEffect((short)30, 0, posX, targetEntity.y - targetEntity.height / 2, 600, facing, anchorEntity);
    }

    /**
     * Launches a bolt toward (targetX, targetY); ticks 206 and 207 call resetState, then choose
     * their own art and a shorter limit2 of 16.
     */
    private void fireBolt() {
        this.nodeNorth = new FrameSequence(20, 10, 10);
        scaleDivisor = 24;
        if (tickCount == 206) {
            updateFlags();
            this.nodeNorth = new FrameSequence(305, 16, 12);
            this.nodeEast = new FrameSequence(304, 10, 7);
            scaleDivisor = 16;
        } else if (tickCount == 207) {
            updateFlags();
            this.nodeNorth = new FrameSequence(20, 10, 10);
            this.nodeEast = new FrameSequence(304, 10, 7);
            scaleDivisor = 16;
        }
        this.turnLimit = 5;
        posY -= 6;
        if (facing == 0) {
            posX -= 30;
        } else {
            posX += 30;
        }
        // The aim vector is taken after the 30-unit muzzle push, so it starts from the shifted
        // point.
        int dx = minX - posX;
        int dy = minY - posY;
        fillScaleInfo(dx, dy, null);
        if (tickCount == 206) {
            // Only tick 206 stores the flight direction as a frame index in param3.
            spanX = lookupSpeed(Trig.atan2Degrees(dx, dy));
        }
        GameScene.createEffect((short)3, 0, posX, posY, facing, anchorEntity);
        // Remember the computed flight length before enforcing the minimum.
        flightSteps = this.turnLimit;
        // maxSteps is raised to at least 5 only after flightSteps has been copied, so flightSteps
        // keeps any smaller value.
        if (this.turnLimit < 5) {
            this.turnLimit = 5;
        }
    }

    private void shootShot() {
        this.nodeNorth = new FrameSequence(53, 9, 9);
        this.nodeEast = new FrameSequence(20, 10, 10);
        scaleDivisor = 24;
        this.turnLimit = 5;
        posY -= 6;
        if (facing == 0) {
            posX -= 30;
        } else {
            posX += 30;
        }
        final Particle particle;
        (particle = fillScaleInfo(minX - posX, minY - posY, new Particle())).frameIndex = 1;
        GameScene.createEffect((short)1, 0, posX, posY, facing, anchorEntity);
        pool.add(particle);
    }

    private void initRetreat() {
        this.nodeNorth = new FrameSequence(22, 70, 50);
        this.nodeEast = new FrameSequence(298, 24, 24, 6);
        this.turnLimit = 10;
        if (tickCount == 53 || tickCount == 163) {
            this.nodeSouth = new FrameSequence(27, 24, 24);
        }
        // Follows target's path position.
        pauseTicks = targetEntity.pathIndex;
        scaleDivisor = 12;
        posY += 5;
        final Particle particle;
        (particle = fillScaleInfo(minX - posX, minY - posY, new Particle())).frameIndex = 0;
        pool.add(particle);
    }

    private void initLeap() {
        this.nodeNorth = new FrameSequence(22, 70, 50);
        this.nodeEast = new FrameSequence(298, 24, 24, 6);
        if (tickCount == 190 || tickCount == 222 || tickCount == 312) {
            this.nodeEast = new FrameSequence(299, 26, 26, 2);
            if (tickCount == 222 || tickCount == 312) {
                this.nodeNorth = new FrameSequence(324, 70, 50);
                this.nodeWest = new FrameSequence(326, 26, 26, 3);
            }
        }
        pauseTicks = targetEntity.pathIndex;
        this.turnLimit = 24;
        this.nodeSouth = new FrameSequence(27, 24, 24);
        scaleDivisor = 12;
        int n;
        // The effect offset here is +15 for facing 0 and -15 otherwise, the reverse sign of the x
        // pushes in other setups.
        if (facing == 0) {
            n = 15;
        } else {
            n = -15;
        }
        GameScene.createSpawnEffect((short)30, 0, posX + n, targetEntity.y - targetEntity.height / 2, 500, facing, anchorEntity);
    }

    private void initPounce() {
        // sweepAngle keeps the pre-drop y before the effect sinks by half the target height.
        velX = posY;
        posY += targetEntity.height / 2;
        scaleDivisor = 12;
        this.nodeNorth = new FrameSequence(28, 46, 50, 46, 50);
        this.nodeEast = new FrameSequence(29, 28, 30, 28, 30);
        this.nodeSouth = new FrameSequence(298, 24, 24, 6);
        pauseTicks = targetEntity.pathIndex;
        if (facing == 0) {
            // targetHeading is taken from x before the 30-unit push: for facing 0 and x = 100,
            // targetHeading is 80 and x becomes 70.
            scaleDivisor = posX - 20;
        } else {
            scaleDivisor = posX + 20;
        }
        if (facing == 0) {
            posX -= 30;
        } else {
            posX += 30;
        }
        // Tick 139 uses different trailing art and a stronger effect parameter (500 instead of
        // 300).
        if (tickCount == 139) {
            this.nodeWest = new FrameSequence(27, 24, 24);
            GameScene.createSpawnEffect((short)30, 0, posX, targetEntity.y - targetEntity.height / 2, 500, facing, anchorEntity);
        } else {
            this.nodeWest = new FrameSequence(13, 24, 24);
            GameScene.createSpawnEffect((short)30, 0, posX, targetEntity.y - targetEntity.height / 2, 300, facing, anchorEntity);
        }
    }

    /**
     * Same placement as initPounce, always with the 500 effect, and it adds three extra animations
     * in image.
     */
    private void initCharge() {
        velX = posY;
        posY += targetEntity.height / 2;
        scaleDivisor = 12;
        this.nodeSouth = new FrameSequence(298, 24, 24, 6);
        pauseTicks = targetEntity.pathIndex;
        if (facing == 0) {
            scaleDivisor = posX - 20;
        } else {
            scaleDivisor = posX + 20;
        }
        if (facing == 0) {
            posX -= 30;
        } else {
            posX += 30;
        }
        this.nodeWest = new FrameSequence(27, 24, 24);
        GameScene.createSpawnEffect((short)30, 0, posX, targetEntity.y - targetEntity.height / 2, 500, facing, anchorEntity);
        this.sprites = new FrameSequence[] { new FrameSequence(25, 80, 40, 60, 30), new FrameSequence(24, 15, 60), new FrameSequence(81, 24, 24) };
    }

    private void initSummon() {
        speedTier = 2;
        scaleDivisor = 16;
        this.turnLimit = 16;
        this.nodeNorth = new FrameSequence(31, 70, 70);
        facing = (byte) targetEntity.facing;
        // Effect parameter, raised from 300 to 600 for the long 24-step variants.
        int n = 300;
        if (tickCount == 12) {
            this.nodeEast = new FrameSequence(77, 64, 75, 43, 50);
            this.nodeSouth = new FrameSequence(224, 22, 28);
            this.nodeWest = new FrameSequence(78, 22, 28);
            this.turnLimit = 24;
            n = 600;
        } else if (tickCount == 188 || tickCount == 220 || tickCount == 293) {
            this.nodeEast = new FrameSequence(282, 64, 75);
            if (tickCount == 293) {
                this.nodeSouth = new FrameSequence(406, 42, 34);
                this.nodeNorth = new FrameSequence(283, 22, 28);
                this.nodeEast = new FrameSequence(412, 64, 75);
            } else if (tickCount == 220) {
                this.nodeSouth = new FrameSequence(325, 32, 31);
                this.nodeNorth = new FrameSequence(224, 22, 28);
            } else {
                this.nodeSouth = new FrameSequence(224, 22, 28);
            }
            this.nodeWest = new FrameSequence(283, 22, 28);
            this.nodeNorth = new FrameSequence(284, 70, 70);
            this.turnLimit = 24;
            n = 600;
        } else if (tickCount == 49) {
            this.nodeEast = new FrameSequence(78, 22, 28);
            this.nodeSouth = new FrameSequence(102, 35, 19);
        } else if (tickCount == 50) {
            this.nodeSouth = new FrameSequence(103, 35, 19, 35, 19);
            this.nodeEast = new FrameSequence(78, 22, 28);
        }
        // Records the pre-push x and target's ground line.
        this.savedX2 = posX;
        this.savedY2 = targetEntity.y;
        if (facing == 0) {
            posX -= 16;
        } else {
            posX += 16;
        }
        // (height / 3) << 1 places the effect at two thirds of the target height; for example,
        // height 60 gives 40.
        GameScene.createSpawnEffect((short)30, 0, posX, targetEntity.y - (targetEntity.height / 3 << 1), n, facing, anchorEntity);
    }

    private void fireRing() {
        scaleDivisor = 16;
        this.turnLimit = 22;
        facing = (byte) targetEntity.facing;
        this.nodeNorth = new FrameSequence(428, 1);
        this.savedX2 = posX + 30 * maxX;
        // n equals 30 * active, the horizontal component shared by all three particles.
        final int n = this.savedX2 - posX;
        // The three particles differ only in their vertical offset (0, -7 and +7), giving a narrow
        // fan aimed at (targetX, targetY).
        pool.add(fillParticle(n, 0, new Particle(), posX, posY, minX, minY));
        pool.add(fillParticle(n, -7, new Particle(), posX, posY, minX, minY));
        pool.add(fillParticle(n, 7, new Particle(), posX, posY, minX, minY));
    }

    private void initHover() {
        scaleDivisor = 12;
        this.turnLimit = 20;
        facing = (byte) targetEntity.facing;
        this.nodeNorth = new FrameSequence(429, 4);
        if (tickCount == 277) {
            this.nodeNorth = new FrameSequence(430, 4);
        }
    }

    private void fireSpread2() {
        scaleDivisor = 17;
        this.turnLimit = 14;
        facing = (byte) targetEntity.facing;
        this.nodeNorth = new FrameSequence(75, 1);
        // Single-particle version of fireRing; the effect spawns half as far out (15 * active)
        // with parameter 200.
        this.savedX2 = posX + 30 * maxX;
        final int n = this.savedX2 - posX;
        pool.add(fillParticle(n, 0, new Particle(), posX, posY, minX, minY));
        GameScene.createSpawnEffect((short)30, 0, posX + 15 * maxX, targetEntity.y - (targetEntity.height / 3 << 1), 200, facing, anchorEntity);
    }

    private void initWait() {
        this.turnLimit = 26;
        this.nodeNorth = new FrameSequence(426, 2);
        // The same -1 path length that initFinal uses as its default.
        this.pauseTicks = -1;
    }

    private void spawnBurst2() {
        this.turnLimit = 20;
        this.nodeNorth = new FrameSequence(176, 3, 25, 1);
        this.nodeEast = new FrameSequence(220, 9, 9, 4);
        // Particle count: 30 normally, 60 on tick 279, and low graphics overrides both to 10.
        this.param2 = 30;
        if (tickCount == 279) {
            this.param2 = 60;
        }
        if (MainCanvas.isLowGraphic()) {
            this.param2 = 10;
        }
        for (int i = 0; i < this.param2; ++i) {
            final MovingEntity movingSprite = new MovingEntity();
            this.randomizeParticle(movingSprite);
            // Set after randomizing, so every burst particle shares the same vertical velocity.
            movingSprite.velY = 20;
            pool.add(movingSprite);
        }
    }

    /**
     * Scatters a sprite above its origin and returns the same object for chaining.
     */
    private MovingEntity randomizeParticle(final MovingEntity movingSprite) {
        movingSprite.life = Trig.randomBelow(5);
        // Tick 279 spreads wider horizontally (60 instead of 40) and uses a random frame instead
        // of frame 2.
        if (tickCount == 279) {
            movingSprite.posX = Trig.randomNonZero(60);
            // posY is -10 minus a random value, so it never starts above the effect's own row.
            movingSprite.posY = -10 - Trig.randomBelow(60);
            movingSprite.spriteX = Trig.randomBelow(6);
        } else {
            movingSprite.posX = Trig.randomNonZero(40);
            movingSprite.posY = -10 - Trig.randomBelow(60);
            movingSprite.spriteX = 2;
        }
        return movingSprite;
    }

    private void initCooldown() {
        this.turnLimit = 12;
        // Tick 15 holds the cooldown 3 steps longer.
        if (tickCount == 15) {
            this.turnLimit = 15;
        }
    }

    private void initBlock() {
        this.nodeSouth = new FrameSequence(71, 64, 25);
        this.nodeNorth = new FrameSequence(88, 32, 70);
        this.turnLimit = 20;
        scaleDivisor = 12;
    }

    private void initReset() {
        scaleDivisor = 12;
        // Resets to 5 units below target's ground line.
        posY = targetEntity.y + 5;
    }

    /**
     * Starts at target and plans a straight dash 90 units toward obj2, split into steps of about
     * limit2 units.
     */
    private void chaseTarget() {
        this.nodeNorth = new FrameSequence(8, 40, 47, 40, 47);
        // As in engageTarget, posts action 1 only when target has a queue.
        targetEntity.engaged = true;
        if (targetEntity.fighter != null) {
            targetEntity.fighter.setState((byte)1);
        }
        posX = targetEntity.x;
        posY = targetEntity.y;
        minX = obj2.x;
        minY = obj2.y;
        scaleDivisor = 20;
        // Aim at a point 90 units away in the direction of obj2.
        final int atan2 = Trig.atan2Degrees(minX - posX, minY - posY);
        // Replaces the aim point with one 90 units out along the angle to obj2.
        minX = posX + 90 * Trig.cos(atan2) / 1000;
        minY = posY + 90 * Trig.sin(atan2) / 1000;
        int deltaX = minX - posX;
        int deltaY;
        // Zero components are forced to 1 so that the distance calculation has a nonzero vector to
        // measure.
        if ((deltaY = minY - posY) == 0) {
            deltaY = 1;
        }
        if (deltaX == 0) {
            deltaX = 1;
        }
        int distanceApprox;
        // The step count is at least 1 to avoid dividing by zero below; for example, a distance
        // result of 90 with limit2 20 gives 4 steps, and a 90-unit offset gives 22 per step.
        if ((distanceApprox = Actor.distance(deltaX, deltaY) / scaleDivisor) == 0) {
            distanceApprox = 1;
        }
        int speedX = deltaX / distanceApprox;
        int speedY = deltaY / distanceApprox;
        // The per-step speed is capped at the whole offset, so a single step never overshoots the
        // aim point.
        if (Trig.abs(speedX) > Trig.abs(deltaX)) {
            speedX = deltaX;
        }
        if (Trig.abs(speedY) > Trig.abs(deltaY)) {
            speedY = deltaY;
        }
        // The local speedX and speedY shadow the fields; these lines store them.
        this.velX = speedX;
        this.velY = speedY;
        if ((this.turnLimit = distanceApprox) > 0) {
            // heading is set to half the step count, narrowed to a byte.
            posY = (byte)(this.turnLimit / 2);
        }
    }

    private void initGrab() {
        // Locks the camera only when the target is GameScene2.session.
        if (targetEntity == GameScene.localPlayer) {
            GameScene.setPaused(true);
        }
        this.turnLimit = 11;
        if (!this.isActorGone(3)) {
            // Unless isActorGone(3) is true, the target is placed target.speed * 21 units from
            // obj2; the distance is mirrored when facing is 2, a different value from the 0
            // checked elsewhere.
            targetEntity.x = obj2.x + targetEntity.speed * 3 * 7;
            if (facing == 2) {
                targetEntity.x = obj2.x - targetEntity.speed * 3 * 7;
            }
            targetEntity.y = obj2.y;
        }
        this.nodeNorth = new FrameSequence(4, 20, 20);
        this.nodeEast = new FrameSequence(8, 40, 47, 40, 47);
    }

    private void initSpawnPair() {
        facing = (byte) targetEntity.facing;
        for (int i = 0; i < 2; ++i) {
            // Vertical scatter is half the target height when the height exceeds 1, otherwise 25.
            int n = 25;
            if (targetEntity.height > 1) {
                n = targetEntity.height / 2;
            }
            final MovingEntity movingSprite = new MovingEntity(posX + Trig.randomNonZero(20), posY + Trig.randomNonZero(n));
            pool.add(movingSprite);
        }
        this.turnLimit = 16;
        if (facing == 0) {
            posX -= 20;
        } else {
            posX += 20;
        }
        this.nodeEast = new FrameSequence(299, 26, 26, 2);
        this.nodeNorth = new FrameSequence(273, 24, 24, 4);
        pauseTicks = targetEntity.pathIndex;
    }

    private void initDodge() {
        this.turnLimit = 20;
        scaleDivisor = 10;
        this.savedX2 = posX;
        // The push follows target.direction rather than facing.
        if (targetEntity.showNames == 0) {
            posX -= 20;
        } else {
            posX += 20;
        }
        pauseTicks = targetEntity.pathIndex;
        if (tickCount == 31) {
            this.nodeNorth = new FrameSequence(83, 14, 14);
            this.nodeEast = new FrameSequence(298, 24, 24, 6);
        } else if (tickCount == 55 || tickCount == 56 || tickCount == 191 || tickCount == 223 || tickCount == 313) {
            this.nodeNorth = new FrameSequence(81, 24, 24);
            this.nodeEast = new FrameSequence(299, 26, 26, 2);
            this.nodeSouth = new FrameSequence(27, 24, 24);
            // These ticks also spawn a strong effect (parameter 1000) and extend the dodge to 26
            // steps.
            if (tickCount == 56 || tickCount == 191 || tickCount == 223 || tickCount == 313) {
                GameScene.createSpawnEffect((short)30, 0, posX, targetEntity.y - (targetEntity.height / 3 << 1), 1000, facing, anchorEntity);
                this.turnLimit = 26;
            }
        }
    }

    private void initHop() {
        this.turnLimit = 16;
        if (facing == 0) {
            posX -= 20;
        } else {
            posX += 20;
        }
        pauseTicks = targetEntity.pathIndex;
        this.nodeEast = new FrameSequence(298, 24, 24, 6);
        if (tickCount == 51) {
            this.nodeNorth = new FrameSequence(299, 26, 26, 2);
        }
    }

    private void strikeMultiple() {
        if (facing == 0) {
            posX -= 30;
        } else {
            posX += 30;
        }
        posY -= 15;
        this.nodeNorth = new FrameSequence(116, 38, 53);
        this.nodeEast = new FrameSequence(117, 38, 22);
        this.turnLimit = 10;
        // The effect point sits 45 units back against the push and 30 above: for facing 0 and x =
        // 100, x becomes 70 and the effect is at 115.
        int n = posX;
        if (facing == 0) {
            n += 45;
        } else {
            n -= 45;
        }
        GameScene.createSpawnEffect((short)30, 0, n, posY - 30, 300, facing, anchorEntity);
    }

    private void initSlash() {
        if (facing == 0) {
            posX -= 26;
        } else {
            posX += 26;
        }
        posY -= 15;
        this.nodeNorth = new FrameSequence(116, 38, 53);
        this.turnLimit = 2;
    }

    private void initHeavy() {
        if (facing == 0) {
            posX -= 14;
        } else {
            posX += 14;
        }
        posY -= 10;
        this.turnLimit = 6;
        // Tick 73 swaps only the base art.
        if (tickCount == 73) {
            this.nodeNorth = new FrameSequence(115, 34, 27);
        } else {
            this.nodeNorth = new FrameSequence(35, 34, 27);
        }
    }

    private void initRanged() {
        if (facing == 0) {
            posX -= 14;
        } else {
            posX += 14;
        }
        // Stores the pushed x and a point 10 units above y.
        this.savedX2 = posX;
        this.savedY2 = posY - 10;
        scaleDivisor = 14;
        this.nodeNorth = new FrameSequence(47, 41, 14);
        this.nodeEast = new FrameSequence(35, 34, 27);
        fillScaleInfo(minX - posX, minY - posY, null);
        // Picks a random starting frame within imageEast's frame count.
        this.spanX = Trig.randomBelow(this.nodeEast.frameCount);
    }

    private void initSlam() {
        if (facing == 0) {
            posX -= 25;
        } else {
            posX += 25;
        }
        scaleDivisor = 14;
        this.nodeNorth = new FrameSequence(20, 10, 10);
        fillScaleInfo(minX - posX, minY - posY, null);
        // Spawns effect 3 from the pushed point, as fireBolt does.
        GameScene.createEffect((short)3, 0, posX, posY, facing, anchorEntity);
    }

    private void initDefend() {
        scaleDivisor = 12;
        // Ticks 145 to 148 each pick their own art; 148 also doubles speedScale and lengthens
        // limit2.
        if (tickCount == 145) {
            this.nodeNorth = new FrameSequence(60, 15, 15);
        } else if (tickCount == 146) {
            this.nodeNorth = new FrameSequence(59, 23, 23);
        } else if (tickCount == 147) {
            this.nodeNorth = new FrameSequence(20, 10, 10);
        } else if (tickCount == 148) {
            this.nodeNorth = new FrameSequence(73, 20, 20);
            speedTier = 2;
            scaleDivisor = 14;
        } else {
            this.nodeNorth = new FrameSequence(114, 21, 14);
        }
        fillScaleInfo(minX - posX, minY - posY, null);
        // Clears the target's attacking flag.
        targetEntity.selected = false;
    }

    private void initLunge() {
        this.turnLimit = 44;
        scaleDivisor = 12;
        this.nodeNorth = new FrameSequence(8, 40, 47, 40, 47);
        GameScene.createSpawnEffect((short)30, 0, posX, posY, 300, facing, anchorEntity);
    }

    private void initStand() {
        this.turnLimit = 50;
        scaleDivisor = 12;
        this.nodeNorth = new FrameSequence(88, 32, 70);
        posY = targetEntity.y;
    }

    private void initFlank() {
        this.turnLimit = 16;
        if (tickCount == 183 || tickCount == 215) {
            this.turnLimit = 18;
        }
        scaleDivisor = 12;
        this.nodeNorth = new FrameSequence(88, 32, 70);
        if (tickCount == 215) {
            this.nodeNorth = new FrameSequence(319, 32, 70);
        }
        posY = targetEntity.y;
    }

    private void initBarrage() {
        this.turnLimit = 20;
        scaleDivisor = 18;
        this.nodeNorth = new FrameSequence(422, 32, 70);
        // y is first set to target's ground, so both particles start target.height + 20 and
        // target.height + 15 above it.
        posY = targetEntity.y;
        this.savedX2 = posX + 30 * maxX;
        this.nodeSouth = new FrameSequence(417, 3);
        final int n = this.savedX2 - posX;
        // Only this setup writes to pool2.
        pool2.add(fillParticle(n, 0, new Particle(), posX, posY - targetEntity.height - 20, minX, minY));
        pool2.add(fillParticle(n, 0, new Particle(), posX, posY - targetEntity.height - 15, minX, minY));
    }

    private void initFinal() {
        // Default path length is -1; ticks 214 and 273 set it to 0.
        this.pauseTicks = -1;
        this.turnLimit = 30;
        if (tickCount == 182) {
            this.nodeNorth = new FrameSequence(276, 90, 50);
        } else if (tickCount == 214 || tickCount == 273) {
            this.nodeNorth = new FrameSequence(317, 90, 50);
            this.pauseTicks = 0;
        } else {
            this.nodeNorth = new FrameSequence(1, 80, 40);
        }
        this.nodeEast = new FrameSequence(27, 24, 32);
        this.nodeSouth = new FrameSequence(8, 40, 47, 40, 47);
        // Facing follows target.
        facing = (byte) targetEntity.facing;
    }

    private void startShootAttack()
    {
        // This compares references, so the camera is locked only when target is the very object
        // held in GameScene2.session. No shown method unlocks it.
        if (targetEntity == GameScene.localPlayer)
        {
            GameScene.setPaused(true);
        }
        // The target is repositioned only when both characters are alive; otherwise it stays put
        // and the shot below still spawns. Example: with target2.posX = 100, target goes to 130,
        // or to 70 when facing is 2.
        if (!isActorGone(3))
        {
            targetEntity.x = target2.x + 30;
            if (facing == 2)
            {
                targetEntity.x = target2.x - 30;
            }
            targetEntity.y = target2.y;
        }
        // The shot spawns 15 past x only when facing is 0, and 15 before x for every other facing
        // value.
        int offset = -15;
        if (facing == 0)
        {
            offset = 15;
        }
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX + offset, posY, 300, facing, anchorEntity);
        nodeNorth = new FrameSequence(4, 20, 20);
        nodeEast = new FrameSequence(8, 40, 47, 40, 47);
        nodeSouth = new FrameSequence(11, 40, 50);
        turnLimit = 34;
    }

    private void startCrouchAttack()
    {
        if (targetEntity == GameScene.localPlayer)
        {
            GameScene.setPaused(true);
        }
        // Same target placement as the shoot attack, but no shot is spawned.
        if (!isActorGone(3))
        {
            targetEntity.x = target2.x + 30;
            if (facing == 2)
            {
                targetEntity.x = target2.x - 30;
            }
            targetEntity.y = target2.y;
        }
        nodeNorth = new FrameSequence(4, 20, 20);
        nodeEast = new FrameSequence(8, 40, 47, 40, 47);
        nodeSouth = new FrameSequence(11, 40, 50);
        // Only ticks 213 and 272 assign imageWest; on other ticks it keeps the previous phase's
        // animation.
        if (tickCount == 213 || tickCount == 272)
        {
            nodeWest = new FrameSequence(316, 44, 47);
        }
        turnLimit = 24;
    }

    private void startJumpStart()
    {
        // savedX2 records a point half as far out as the move. Example with facing 0 and x = 100:
        // savedX2 becomes 90 and x becomes 80. savedY2 is always 12 above y.
        if (facing == 0)
        {
            savedX2 = posX - 10;
            posX = posX - 20;
        }
        else
        {
            savedX2 = posX + 10;
            posX = posX + 20;
        }
        savedY2 = posY - 12;
        nodeNorth = new FrameSequence(114, 16, 13);
        nodeEast = new FrameSequence(35, 34, 27);
        turnLimit = 6;
        // The sign of speedX follows active, not facing.
        velX = 3 * maxX;
    }

    private void startSlideStage()
    {
        turnLimit = 5;
        nodeNorth = new FrameSequence(120, 50, 25);
        // Ticks 143 and 149 replace the default image; the two ticks are distinct, so at most one
        // override applies.
        if (tickCount == 143)
        {
            nodeNorth = new FrameSequence(2, 53, 29);
        }
        if (tickCount == 149)
        {
            nodeNorth = new FrameSequence(68, 28, 44);
        }
        speedTier = 1;
        // The 10-unit shift and speedX of ±8 always point the same way: negative when facing is 0,
        // positive otherwise.
        if (facing == 0)
        {
            posX -= 10;
        }
        else
        {
            posX += 10;
        }
        if (facing == 0)
        {
            velX = -8;
            return;
        }
        velX = 8;
    }

    private void startDashAttack()
    {
        speedTier = 1;
        if (facing == 0)
        {
            posX -= 10;
        }
        else
        {
            posX += 10;
        }
        // deltaX takes the same sign as the position shift just applied.
        if (facing == 0)
        {
            dx = -12;
        }
        else
        {
            dx = 12;
        }
        scaleDivisor = 12;
        nodeNorth = new FrameSequence(120, 50, 25);
        if (tickCount == 144)
        {
            nodeNorth = new FrameSequence(2, 53, 29);
        }
        // Receives the horizontal distance minY - x and the vertical distance maxX - y, both
        // measured after the shift. Null is passed instead of a Particle and the return value is
        // dropped.
        fillScaleInfo(minX - posX, minY - posY, null);
    }

    private void startBurstAttack()
    {
        turnLimit = 26;
        // Tick 227 selects the alternate image pair; every other tick uses the default pair.
        if (tickCount == 227)
        {
            nodeNorth = new FrameSequence(317, 90, 50);
            nodeEast = new FrameSequence(334, 75, 42);
        }
        else
        {
            nodeNorth = new FrameSequence(1, 80, 40);
            nodeEast = new FrameSequence(62, 48, 34);
        }
        // With both characters alive, target is placed 48 units from target2 on the side opposite
        // active's sign, and the actor moves onto it at half its height. Example: target2.posX =
        // 200 and active = 1 give target.posX = 152, x = 152, y = target.posY - target.height / 2.
        if (!isActorGone(3))
        {
            targetEntity.x = target2.x - (maxX * 48);
            targetEntity.y = target2.y;
            posX = targetEntity.x;
            posY = targetEntity.y - (targetEntity.height / 2);
        }
        // The two sprites start 15 units past the possibly updated x in active's direction. Their
        // x velocity has active's sign, and fade rate and frame are randomised per sprite.
        for (int i = 0; i < 2; i++)
        {
            MovingEntity p = new MovingEntity();
            p.posX = posX + (maxX * 15);
            p.posY = posY;
            p.velX = maxX * (5 + Trig.randomBelow(2));
            p.velY = Trig.randomNonZero(2);
            p.spriteY = 6 + Trig.randomBelow(3);
            p.spriteX = Trig.randomBelow(3) == 0 ? 0 : 1;
            projectiles.add(p);
        }
    }

    private void startShieldBash()
    {
        // The shot goes 20 ahead of x, or 20 behind when facing is 2. No image slot is set here,
        // so the previous phase's animations stay.
        int offset = 20;
        if (facing == 2)
        {
            offset = -20;
        }
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX + offset, posY, 300, facing, anchorEntity);
        turnLimit = 8;
    }

    private void startKneelState()
    {
        turnLimit = 5;
        nodeNorth = new FrameSequence(186, 19, 22);
        nodeEast = new FrameSequence(187, 20, 20);
        nodeSouth = new FrameSequence(120, 50, 25);
        scaleDivisor = 14;
        // The shift is -14 unless facing is 2. Block stance and step back apply the same rule.
        int offset = -14;
        if (facing == 2)
        {
            offset = 14;
        }
        posX += offset;
    }

    private void startHoverState()
    {
        nodeNorth = new FrameSequence(125, 60, 44, 60, 44);
        nodeEast = new FrameSequence(126, 45, 45);
        nodeSouth = new FrameSequence(3, 30, 50);
        nodeWest = new FrameSequence(128, 16, 16);
        scaleDivisor = 24;
        // Hover does not move the actor; it stores the shifted point, plus 14 in y, in
        // savedX2/savedY2.
        int offset = -14;
        if (facing == 2)
        {
            offset = 14;
        }
        savedX2 = posX + offset;
        savedY2 = posY + 14;
        turnLimit = 49;
    }

    private void startFlinchState()
    {
        turnLimit = 5;
        // Same rule as kneel, but with a 25-unit shift.
        int offset = -25;
        if (facing == 2)
        {
            offset = 25;
        }
        posX += offset;
        nodeNorth = new FrameSequence(124, 27, 22);
        scaleDivisor = 10;
    }

    private void startRecoilState()
    {
        turnLimit = 8;
        nodeNorth = new FrameSequence(120, 50, 25);
        int offset = -25;
        if (facing == 2)
        {
            offset = 25;
        }
        posX += offset;
        // Recoil also moves y by +10 after the 25-unit horizontal shift.
        posY += 10;
    }

    private void startGrabState()
    {
        nodeNorth = new FrameSequence(45, 80, 25);
        nodeEast = new FrameSequence(8, 40, 47, 40, 47);
        turnLimit = 18;
        // busy is set here; sweep, taunt and scan are the shown methods that clear it.
        targetEntity.holdFrame = true;
        // maxX takes target2's vertical position, then the actor's y snaps to target's posY.
        minY = target2.y;
        posY = targetEntity.y;
    }

    private void startBlockStance()
    {
        turnLimit = 5;
        nodeNorth = new FrameSequence(131, 20, 10);
        nodeEast = new FrameSequence(27, 12, 12);
        nodeSouth = new FrameSequence(120, 50, 25);
        scaleDivisor = 14;
        int offset = -14;
        if (facing == 2)
        {
            offset = 14;
        }
        posX += offset;
    }

    private void startChargeState()
    {
        nodeNorth = new FrameSequence(120, 50, 25);
        turnLimit = 27;
        savedX2 = -15;
        if (facing == 2)
        {
            savedX2 = 15;
        }
        // Integer division truncates. Example: minY = 200, x = 100, facing 0 gives savedX2 = -15
        // and speedX = (200 - 85) / 5 = 23.
        velX = (minX - (posX + savedX2)) / 5;
    }

    private void startApproachState()
    {
        nodeNorth = new FrameSequence(130, 48, 39);
        turnLimit = 12;
        // No offset is used here. Example: minY = 150 and x = 100 give speedX 10.
        velX = (minX - posX) / 5;
    }

    private void startStepBack()
    {
        turnLimit = 10;
        nodeNorth = new FrameSequence(120, 50, 25);
        int offset = -14;
        if (facing == 2)
        {
            offset = 14;
        }
        posX += offset;
    }

    private void startLungeState()
    {
        nodeNorth = new FrameSequence(129, 40, 80);
        nodeEast = new FrameSequence(76, 32, 70);
        minY = target2.y;
        turnLimit = 15;
    }

    private void startThrowState()
    {
        turnLimit = 32;
        nodeNorth = new FrameSequence(144, 37, 55);
        // The ±30 offset is only stored; x is unchanged. y is raised before the spawn, so the shot
        // uses the new y.
        savedX2 = -30;
        if (facing == 2)
        {
            savedX2 = 30;
        }
        posY -= 5;
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX, posY, 300, facing, anchorEntity);
    }

    private void startKickState()
    {
        scaleDivisor = 14;
        nodeNorth = new FrameSequence(20, 10, 10);
        turnLimit = 40;
        posY -= 5;
        int offset = 10;
        if (facing == 2)
        {
            offset = -10;
        }
        posX += offset;
        // The shot uses the already shifted x and y. Punch performs the same shift without a shot.
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX, posY, 300, facing, anchorEntity);
    }

    private void startPunchState()
    {
        scaleDivisor = 14;
        nodeNorth = new FrameSequence(20, 10, 10);
        turnLimit = 20;
        posY -= 5;
        int offset = 10;
        if (facing == 2)
        {
            offset = -10;
        }
        posX += offset;
    }

    private void startSpecialState()
    {
        scaleDivisor = 14;
        nodeNorth = new FrameSequence(81, 24, 24);
        // Ticks 150 to 153 pick the image, and 151, 152 and 153 also set unusedLimit to 0, 1 and
        // 2.
        if (tickCount == 150)
        {
            nodeNorth = new FrameSequence(83, 14, 14);
        }
        else if (tickCount == 151)
        {
            nodeNorth = new FrameSequence(80, 30, 15);
            spanX = 0;
        }
        else if (tickCount == 152)
        {
            nodeNorth = new FrameSequence(80, 30, 15);
            spanX = 1;
        }
        else if (tickCount == 153)
        {
            nodeNorth = new FrameSequence(80, 30, 15);
            spanX = 2;
        }
        turnLimit = 24;
        posY -= 10;
        int offset = 10;
        if (facing == 2)
        {
            offset = -10;
        }
        // Only tick 113 spawns a shot, passing 600 and keeping maxSteps at 24. Every other tick
        // shortens the phase to 8 steps with scale 16. The spawn sees the raised y but not the x
        // shift, which is applied afterwards.
        if (tickCount == 113)
        {
            GameScene.createSpawnEffect((short)30, 0, 
                                       posX, posY, 600, facing, anchorEntity);
        }
        else
        {
            turnLimit = 8;
            scaleDivisor = 16;
        }
        posX += offset;
    }

    private void startFireballState()
    {
        turnLimit = 30;
        nodeNorth = new FrameSequence(137, 75, 65);
        offsets = new int[2][];
        offsets[0] = new int[2];
        offsets[1] = new int[2];
        offsets[0][0] = 0;
        offsets[0][1] = -37;
        offsets[1][0] = -28;
        offsets[1][1] = -28;
        // Only row 1's x is flipped for facing 2; row 0 has x 0, so it needs no flip.
        int offset = 25;
        if (facing == 2)
        {
            offsets[1][0] = 28;
            offset = -25;
        }
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX + offset, posY, 300, facing, anchorEntity);
    }

    private void startDiveState()
    {
        nodeNorth = new FrameSequence(134, 30, 42);
        nodeEast = new FrameSequence(135, 20, 20);
        scaleDivisor = 12;
        int offset = 10;
        savedX2 = 15;
        scaleDivisor = -10;
        // When facing is 0 the three values become -10, -15 and +10, otherwise +10, +15 and -10.
        // targetHeading always has the opposite sign to the shift.
        if (facing == 0)
        {
            offset = -10;
            savedX2 = -15;
            scaleDivisor = 10;
        }
        posX += offset;
        posY -= 5;
        turnLimit = 22;
    }

    private void startRollState()
    {
        nodeNorth = new FrameSequence(134, 30, 42);
        nodeEast = new FrameSequence(136, 16, 12);
        nodeSouth = new FrameSequence(131, 20, 10);
        scaleDivisor = 8;
        int offset = 10;
        savedX2 = 15;
        scaleDivisor = -10;
        if (facing == 0)
        {
            offset = -10;
            savedX2 = -15;
            scaleDivisor = 10;
        }
        posX += offset;
        posY -= 5;
        turnLimit = 22;
        // Saved after the shift and the rise, so savedX and savedY equal the new position.
        savedX = posX;
        savedY = posY;
    }

    private void startDoubleShotState()
    {
        targetEntity.invulnerable = false;
        turnLimit = 30;
        nodeNorth = new FrameSequence(133, 36, 44);
        // The two sprites sit 15 on either side of x, with y offsets of opposite sign. lifetime 0
        // and 1 tell them apart. speedX is -8 unless facing is 2.
        int offset = 3;
        velX = -8;
        if (facing == 2)
        {
            offset = -3;
            velX = 8;
        }
        MovingEntity leftSprite = new MovingEntity(posX - 15, posY + offset);
        leftSprite.spriteY = 0;
        leftSprite.spriteX = 4;
        projectiles.add(leftSprite);
        MovingEntity rightSprite = new MovingEntity(posX + 15, posY - offset);
        rightSprite.spriteY = 1;
        rightSprite.spriteX = 4;
        projectiles.add(rightSprite);
    }

    private void startLeapState()
    {
        nodeNorth = new FrameSequence(132, 60, 35);
        int dx = 25;
        int dy = 10;
        if (facing == 0)
        {
            dx = -25;
        }
        // Ticks 65 and 70 use a displacement of 28 and 13 instead of 25 and 10 and set pathLength
        // to -1; tick 70 also sets scale 16 and imageEast. Example for a default tick with facing
        // 0: x decreases by 25 and y increases by 10.
        if (tickCount == 65 || tickCount == 70)
        {
            nodeNorth = new FrameSequence(215, 60, 35);
            if (tickCount == 70)
            {
                scaleDivisor = 16;
                nodeEast = new FrameSequence(216, 18, 18);
            }
            dx = 28;
            if (facing == 0)
            {
                dx = -28;
            }
            dy = 13;
            pauseTicks = -1;
        }
        turnLimit = 6;
        posX += dx;
        posY += dy;
    }

    private void startSpreadShotState()
    {
        turnLimit = 34;
        scaleDivisor = 12;
        nodeNorth = new FrameSequence(78, 22, 28);
        nodeEast = new FrameSequence(20, 10, 10);
        // Two sprites 18 on either side of x and 10 above y, each with its own random lifetime.
        MovingEntity leftSprite = new MovingEntity(posX - 18, posY - 10);
        leftSprite.spriteY = Trig.randomBelow(3);
        projectiles.add(leftSprite);
        MovingEntity rightSprite = new MovingEntity(posX + 18, posY - 10);
        rightSprite.spriteY = Trig.randomBelow(3);
        projectiles.add(rightSprite);
    }

    private void startBackstepState()
    {
        turnLimit = 10;
        int offset = 15;
        if (facing == 0)
        {
            offset = -15;
        }
        // The shot lands on the side opposite the step. Example with facing 0 and x = 100: offset
        // is -15, the shot spawns at 115, and x becomes 85.
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX - offset, posY, 300, facing, anchorEntity);
        posX += offset;
    }

    private void startPursuitState()
    {
        nodeNorth = new FrameSequence(45, 80, 25);
        nodeEast = new FrameSequence(8, 40, 47, 40, 47);
        turnLimit = 38;
        // y snaps to the target first, so savedX2/savedY2 record the snapped start point.
        posY = targetEntity.y;
        savedX2 = posX;
        savedY2 = posY;
    }

    private void startSweepAttack()
    {
        nodeNorth = new FrameSequence(148, 104, 85);
        nodeEast = new FrameSequence(149, 73, 73);
        nodeSouth = new FrameSequence(150, 66, 70, 42, 45);
        targetEntity.holdFrame = false;
        offsets = new int[5][];
        offsets[0] = new int[2];
        offsets[1] = new int[2];
        offsets[2] = new int[2];
        offsets[3] = new int[2];
        offsets[4] = new int[2];
        offsets[0][0] = -15;
        offsets[0][1] = -30;
        offsets[1][0] = -30;
        offsets[1][1] = 10;
        offsets[2][0] = 38;
        offsets[2][1] = -30;
        offsets[3][0] = -30;
        offsets[3][1] = -20;
        offsets[4][0] = -20;
        offsets[4][1] = 20;
        if (facing == 2)
        {
            // Mirrors every x component for facing 2. Example: row 2 becomes {-38, -30}, so the
            // shot spawns at x - 38, y - 30.
            for (int i = 0; i < offsets.length; i++)
            {
                offsets[i][0] = -offsets[i][0];
            }
        }
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX + offsets[2][0], posY + offsets[2][1], 
                                   350, facing, anchorEntity);
        turnLimit = 20;
    }

    private void startTauntState()
    {
        nodeNorth = new FrameSequence(146, 96, 24);
        nodeEast = new FrameSequence(147, 48, 12);
        nodeSouth = new FrameSequence(256, 80, 40);
        targetEntity.holdFrame = false;
        turnLimit = 40;
        scaleDivisor = 30;
    }

    private void startScanAttack()
    {
        nodeNorth = new FrameSequence(145, 80, 80, 60, 60);
        turnLimit = 12;
        targetEntity.holdFrame = false;
        // Sprites are created only when effect holds more than one entry. Null entries and
        // unresolved characters are skipped. Each sprite sits at the character's mid-height and
        // gets frame 2 when the actor's x is less than the sprite's posX, otherwise frame 0. With
        // one entry or none, the actor is shifted instead.
        if (owner.size() > 1)
        {
            for (int i = 0; i < owner.size(); i++)
            {
                MovementData info = (MovementData)owner.get(i);
                if (info != null)
                {
                    Actor c = Actor.findActorAt((int)info.itemId, info.kind);
                    if (c != null)
                    {
                        MovingEntity sprite = new MovingEntity(c.x, c.y - 
                                                           (c.height / 2));
                        if (posX < sprite.posX)
                        {
                            sprite.spriteX = 2;
                        }
                        else
                        {
                            sprite.spriteX = 0;
                        }
                        projectiles.add(sprite);
                    }
                }
            }
        }
        else
        {
            int scanOffset = -15;
            if (facing == 2)
            {
                scanOffset = 15;
            }
            posX += scanOffset;
            posY -= 10;
        }
    }

    private void startChargeDashState()
    {
        nodeNorth = new FrameSequence(144, 37, 55);
        turnLimit = 30;
        // savedY2 is -25 for every facing, and x is never shifted, so the shot spawns at the
        // current position.
        savedX2 = -25;
        savedY2 = -25;
        if (facing == 2)
        {
            savedX2 = 25;
        }
        velX = (minX - (posX + savedX2)) / 5;
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX, posY, 300, facing, anchorEntity);
    }

    private void startVolleyState()
    {
        turnLimit = 40;
        nodeNorth = new FrameSequence(179, 54, 25);
        // Five sprites with only y, vertical velocity and lifetime set; posX is whatever the
        // no-argument constructor gives.
        for (int i = 0; i < 5; i++)
        {
            MovingEntity p = new MovingEntity();
            p.posY = -Trig.randomBelow(30);
            p.velY = Trig.randomSignedInRange(3, 8);
            p.spriteY = Trig.randomBelow(3);
            projectiles.add(p);
        }
    }

    private void startFallState()
    {
        scaleDivisor = 4;
        velX = 6;
        int total = 0;
        // total = -4 * (1 + 2 + ... + 6) = -84.
        for (int i = 1; i <= velX; i++)
        {
            total -= i * scaleDivisor;
        }
        nodeNorth = new FrameSequence(83, 14, 14);
        nodeEast = new FrameSequence(51, 9, 9);
        nodeSouth = new FrameSequence(52, 5, 5);
        posX = targetEntity.x;
        posY = targetEntity.y - (targetEntity.height / 2);
        // horizontal position and speed are kept in thousandths
        savedX2 = posX * 1000;
        savedY2 = posY;
        // Example: maxX - y = 20 gives remaining = -104. Adding 4, 8, ... 28 reaches +8 at j = 7,
        // so stepsNeeded = 5 + 7 = 12. If 59 rounds never reach zero, stepsNeeded stays 5.
        int remaining = total - (minY - posY);
        int stepsNeeded = velX - 1;
        if (remaining < 0)
        {
            int j;
            for (j = 1; j < 60; j++)
            {
                remaining += j * scaleDivisor;
                if (remaining >= 0)
                {
                    stepsNeeded += j;
                    break;
                }
            }
        }
        dy = -(scaleDivisor * velX);
        // stepsNeeded is at least 5, so this never divides by zero. Example: minY - x = 60 with 12
        // steps gives deltaX = 5000, which is 5 units per step in thousandths.
        dx = (minX - posX) * 1000 / stepsNeeded;
        turnLimit = stepsNeeded;
    }

    private void startSlashState()
    {
        nodeNorth = new FrameSequence(165, 27, 50);
        nodeEast = new FrameSequence(167, 78, 22);
        nodeSouth = new FrameSequence(166, 50, 60);
        turnLimit = 36;
        scaleDivisor = 12;
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX, posY, 500, facing, anchorEntity);
        int offset = -15;
        // savedX2 is taken from x before the shift: x + 15, or x - 63 when facing is 2. savedY2
        // sits 22 above target's posY.
        savedX2 = posX + 15;
        savedY2 = targetEntity.y - 22;
        if (facing == 2)
        {
            offset = 15;
            savedX2 = posX - 63;
        }
        posX += offset;
        posY -= 5;
    }

    private void startStabState()
    {
        nodeNorth = new FrameSequence(165, 27, 50);
        turnLimit = 30;
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX, posY, 400, facing, anchorEntity);
        int offset = -15;
        if (facing == 2)
        {
            offset = 15;
        }
        posX += offset;
        posY -= 5;
    }

    private void startLandState()
    {
        nodeNorth = new FrameSequence(188, 9, 16);
        scaleDivisor = 12;
        // Uses target's posY but target2's height.
        posY = targetEntity.y - target2.height / 2;
        if (facing == 0)
        {
            posX -= 15;
        }
        else
        {
            posX += 15;
        }
        // Same distance rule as the dash attack, measured after the 15-unit shift.
        fillScaleInfo(minX - posX, minY - posY, null);
    }

    private void startSummonState()
    {
        scaleDivisor = 12;
        turnLimit = 34;
        // The shot spawns 25 units along active's sign and 5 above y, before the tick-dependent
        // images are chosen.
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX + maxX * 25, posY - 5, 400, 
                                   facing, anchorEntity);
        nodeNorth = new FrameSequence(185, 55, 25);
        if (tickCount == 193)
        {
            nodeEast = new FrameSequence(285, 111, 90);
            // Index 0 of each waypoints array is left at its default 0.
            routeSteps = new int[4];
            routeSteps[1] = 1;
            routeSteps[2] = 2;
            routeSteps[3] = 1;
        }
        else if (tickCount == 225)
        {
            turnLimit = 40;
            nodeNorth = new FrameSequence(333, 55, 25);
            nodeEast = new FrameSequence(332, 111, 90);
            routeSteps = new int[4];
            routeSteps[1] = 1;
            routeSteps[2] = 2;
            routeSteps[3] = 1;
        }
        else if (tickCount == 302)
        {
            nodeNorth = new FrameSequence(419, 2);
            nodeEast = new FrameSequence(404, 3);
            routeSteps = new int[4];
            routeSteps[1] = 1;
            routeSteps[2] = 2;
            routeSteps[3] = 1;
            nodeWest = new FrameSequence(405, 3);
            // Example: active = 1 and x = 100 give mx = 50 and mnx = -50.
            int mx = posX - 50 * maxX;
            int mnx = mx - posX;
            projectiles.add(fillParticle(mnx, 0, new Particle(), posX, posY, mx, posY));
        }
        else
        {
            nodeEast = new FrameSequence(184, 111, 70, 79, 50);
            routeSteps = new int[2];
            routeSteps[1] = 1;
        }
        nodeSouth = new FrameSequence(251, 52, 21);
    }

    private void startBombThrowState()
    {
        nodeNorth = new FrameSequence(53, 9, 9);
        nodeEast = new FrameSequence(183, 20, 54);
        scaleDivisor = 24;
        turnLimit = 25;
        posY -= 6;
        if (facing == 0)
        {
            posX -= 30;
        }
        else
        {
            posX += 30;
        }
        // Distances are measured from the shifted position, and the same shifted x and y are
        // passed to spawnShot. savedX/savedY then record the target's position. Bomb toss repeats
        // this with 16 steps instead of 25.
        Particle p = fillScaleInfo(minX - posX, minY - posY, new Particle());
        p.lifetime = 1;
        GameScene.createEffect((short)1, 0, posX, posY, facing, 
                             anchorEntity);
        projectiles.add(p);
        savedX = targetEntity.x;
        savedY = targetEntity.y;
    }

    private void startBombToss()
    {
        nodeNorth = new FrameSequence(53, 9, 9);
        nodeEast = new FrameSequence(183, 20, 54);
        scaleDivisor = 24;
        turnLimit = 16;
        posY -= 6;
        if (facing == 0)
        {
            posX -= 30;
        }
        else
        {
            posX += 30;
        }
        Particle p = fillScaleInfo(minX - posX, minY - posY, new Particle());
        p.lifetime = 1;
        GameScene.createEffect((short)1, 0, posX, posY, facing, 
                             anchorEntity);
        projectiles.add(p);
        savedX = targetEntity.x;
        savedY = targetEntity.y;
    }

    private void startHurtState()
    {
        // The shot spawns half the target's height above the snapped y.
        posY = targetEntity.y;
        nodeNorth = new FrameSequence(183, 20, 54);
        turnLimit = 44;
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX, posY - targetEntity.height / 2, 300, facing, 
                                   anchorEntity);
    }

    private void startIdleRecover()
    {
        posY = targetEntity.y;
        nodeNorth = new FrameSequence(183, 20, 54);
        turnLimit = 24;
    }

    private void startDeathState()
    {
        nodeNorth = new FrameSequence(183, 20, 54);
        // Tick 177 selects the alternate image.
        if (tickCount == 177)
        {
            nodeNorth = new FrameSequence(265, 20, 54);
        }
        turnLimit = 50;
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX, posY, 300, facing, anchorEntity);
    }

    private void startStunState()
    {
        nodeNorth = new FrameSequence(183, 20, 54);
        turnLimit = 16;
    }

    // who: 1 checks target, 2 checks target2, 3 checks both
    private boolean isActorGone(int who)
    {
        // Any value other than 1, 2 or 3 falls through and returns false.
        if (who == 1)
        {
            if (targetEntity == null || targetEntity.isGone())
            {
                return true;
            }
        }
        else if (who == 2)
        {
            if (target2 == null || target2.isGone())
            {
                return true;
            }
        }
        else if (who == 3)
        {
            if (targetEntity == null || targetEntity.isGone() || target2 == null || target2.isGone())
            {
                return true;
            }
        }
        return false;
    }

    private void startCastState()
    {
        // Ticks 259 to 261 map to mode 1 to 3, which goes to the five-argument Animation
        // constructor. Other ticks use the four-argument form, and only tick 228 also sets
        // imageEast and imageSouth.
        if (tickCount == 259 || tickCount == 260 || tickCount == 261)
        {
            if (tickCount == 259)
            {
                phase = 1;
            }
            else if (tickCount == 260)
            {
                phase = 2;
            }
            else if (tickCount == 261)
            {
                phase = 3;
            }
            nodeEast = new FrameSequence(336, 74, 30, (byte)3, phase);
            nodeSouth = new FrameSequence(78, 22, 28, (byte)5, phase);
            nodeNorth = new FrameSequence(7, 34, 64, (byte)2, phase);
        }
        else
        {
            nodeNorth = new FrameSequence(7, 34, 64, 2);
            if (tickCount == 228)
            {
                nodeEast = new FrameSequence(336, 74, 30, 3);
                nodeSouth = new FrameSequence(78, 22, 28, 5);
            }
        }
        turnLimit = 30;
        GameScene.createSpawnEffect((short)30, 0, 
                                   posX, posY, 250, facing, anchorEntity);
        // maxX is copied from target2 after the shot is spawned.
        minY = target2.y;
    }

private void setupFramesByLevel()
    {
        // mode defaults to 0; only the three tickCount values below pick 1, 2 or 3. The same mode
        // goes to all four animations.
        phase = 0;
        if(tickCount == 0x106)
        {
            phase = 1;
        } else
        if(tickCount == 0x107)
        {
            phase = 2;
        } else
        if(tickCount == 0x108)
        {
            phase = 3;
        }
        nodeNorth = new FrameSequence(32, 45, 45, (byte)5, phase);
        nodeEast = new FrameSequence(78, 22, 28, (byte)5, phase);
        nodeSouth = new FrameSequence(224, 22, 28, (byte)5, phase);
        nodeWest = new FrameSequence(38, 50, 80, (byte)3, phase);
        turnLimit = 30;
        scaleDivisor = 12;
        // Snaps to the target's ground line so the opening effect below appears half a body height
        // above it.
        posY = targetEntity.y;
        GameScene.createSpawnEffect((short)30, 0, posX, posY - targetEntity.height / 2, 1200, facing, anchorEntity);
    }

    private void alignToTargetPosition()
    {
        Actor character = null;
        MovementData objectinfo;
        // Moves the actor only when the first effect entry exists and resolves to a character;
        // otherwise x and y keep their values.
        if((objectinfo = (MovementData)owner.get(0)) != null && (character = Actor.findActorAt((int)objectinfo.itemId, objectinfo.kind)) != null)
        {
            posX = character.x;
            posY = character.y;
        }
        for(int i = 0; i < angles.length; i++)
        {
            // Places effect 166 on an oval twice as wide as it is tall, with the results of cos
            // and sin divided by 1024. For example, if radius is 20 and cos returns 1024, the
            // effect sits 40 to the right of x.
            GameScene.createEffect((short)166, 0, (radius * 2 * Trig.cos(angles[i])) / 1024 + posX, (Trig.sin(angles[i]) * radius) / 1024 + posY, facing, anchorEntity);
        }

    }

    private void setupFrameTable()
    {
        nodeNorth = new FrameSequence(37, 31, 74);
        nodeSouth = new FrameSequence(40, 63, 20);
        nodeWest = new FrameSequence(41, 40, 40);
        posY = targetEntity.y;
        GameScene.createSpawnEffect((short)30, 0, posX, posY - targetEntity.height / 2, 1200, facing, anchorEntity);
        // The 41 entries become waypoints. Indices 4 to 7 and 38 to 40 are never set and stay 0 by
        // array default. The values run -1 ×4, 0 ×4, 1 ×4, 2 ×4, 3 ×15, 2 ×4, 1 ×3, 0 ×3.
        int ai[] = new int[41];
        ai[0] = -1;
        ai[1] = -1;
        ai[2] = -1;
        ai[3] = -1;
        ai[8] = 1;
        ai[9] = 1;
        ai[10] = 1;
        ai[11] = 1;
        ai[12] = 2;
        ai[13] = 2;
        ai[14] = 2;
        ai[15] = 2;
        ai[16] = 3;
        ai[17] = 3;
        ai[18] = 3;
        ai[19] = 3;
        ai[20] = 3;
        ai[21] = 3;
        ai[22] = 3;
        ai[23] = 3;
        ai[24] = 3;
        ai[25] = 3;
        ai[26] = 3;
        ai[27] = 3;
        ai[28] = 3;
        ai[29] = 3;
        ai[30] = 3;
        ai[31] = 2;
        ai[32] = 2;
        ai[33] = 2;
        ai[34] = 2;
        ai[35] = 1;
        ai[36] = 1;
        ai[37] = 1;
        routeSteps = ai;
        turnLimit = 30;
    }

    private void setupOffsetTargets()
    {
        nodeNorth = new FrameSequence(5, 80, 50);
        nodeWest = new FrameSequence(41, 40, 40);
        nodeEast = new FrameSequence(43, 84, 110);
        // Each row is an {x, y} pair relative to the target; rows 0 and 2 add the target's current
        // bobOffset, so they only hold the value at setup time.
        offsets = new int[3][];
        offsets[0] = new int[2];
        offsets[1] = new int[2];
        offsets[2] = new int[2];
        offsets[0][0] = -40;
        offsets[0][1] = -35 + targetEntity.verticalSpeed;
        offsets[1][0] = 20;
        offsets[1][1] = -67;
        offsets[2][0] = 47;
        offsets[2][1] = -50 + targetEntity.verticalSpeed;
        turnLimit = 30;
        scaleDivisor = 10;
        posY = targetEntity.y;
        GameScene.createSpawnEffect((short)30, 0, posX, posY - targetEntity.height / 2, 1200, facing, anchorEntity);
    }

    private void setupStrikeFrames()
    {
        nodeNorth = new FrameSequence(58, 40, 27);
        nodeEast = new FrameSequence(57, 42, 50, 32, 38);
        nodeSouth = new FrameSequence(61, 24, 30);
        // imageWest is replaced only for this tickCount; any other value keeps whatever imageWest
        // already held.
        if(tickCount == 232)
        {
            nodeWest = new FrameSequence(85, 34, 34, 28, 28);
        }
        turnLimit = 30;
        scaleDivisor = 12;
    }

    private void setupBlastFrames()
    {
        nodeNorth = new FrameSequence(64, 50, 45);
        nodeEast = new FrameSequence(63, 71, 60, 50, 40);
        nodeSouth = new FrameSequence(65, 59, 65);
        nodeWest = new FrameSequence(61, 24, 30);
        // Same pattern as setupStrikeFrames, but here only imageIdle depends on tickCount.
        if(tickCount == 234)
        {
            nodeNorth = new FrameSequence(85, 34, 34, 28, 28);
        }
        turnLimit = 30;
        scaleDivisor = 26;
    }

    private void setupChargeFrames()
    {
        nodeNorth = new FrameSequence(64, 50, 45);
        nodeEast = new FrameSequence(63, 71, 60, 51, 43);
        nodeSouth = new FrameSequence(86, 32, 79);
        nodeWest = new FrameSequence(61, 24, 30);
        GameScene.createSpawnEffect((short)30, 0, posX, posY, 100, facing, anchorEntity);
        turnLimit = 20;
        scaleDivisor = 26;
    }

    private void setupFlashFrames()
    {
        nodeNorth = new FrameSequence(86, 32, 79);
        nodeEast = new FrameSequence(87, 35, 35, 28, 28);
        GameScene.createSpawnEffect((short)30, 0, posX, posY, 100, facing, anchorEntity);
        // unusedLimit is 5, or 6 when facing is 2.
        spanX = 5;
        if(facing == 2)
        {
            spanX = 6;
        }
        turnLimit = 20;
        scaleDivisor = 14;
    }

    private void setDurationShort()
    {
        turnLimit = 6;
    }

    private void setupIdleFrames()
    {
        nodeNorth = new FrameSequence(212, 33, 24);
        turnLimit = 24;
    }

    private void setupSweepFrames()
    {
        nodeNorth = new FrameSequence(211, 35, 22);
        nodeEast = new FrameSequence(32, 45, 45, 34, 34);
        nodeSouth = new FrameSequence(160, 9, 14);
        turnLimit = 20;
        scaleDivisor = 16;
    }

    private void setupRingFrames()
    {
        nodeNorth = new FrameSequence(211, 35, 22);
        GameScene.createSpawnEffect((short)30, 0, posX, posY, 300, facing, anchorEntity);
        turnLimit = 20;
        scaleDivisor = 16;
    }

    private void stepSidewaysWide()
    {
        nodeNorth = new FrameSequence(20, 10, 10);
        // Facing 0 moves left; every other facing value moves right. speedX takes the matching
        // sign.
        if(facing == 0)
        {
            posX -= 25;
            velX = -48;
        } else
        {
            posX += 25;
            velX = 48;
        }
        posY += 7;
        // Records the shifted x, after the 25-pixel step.
        savedX2 = posX;
        turnLimit = 20;
    }

    private void stepSidewaysNarrow()
    {
        nodeNorth = new FrameSequence(20, 10, 10);
        if(facing == 0)
        {
            posX -= 5;
        } else
        {
            posX += 5;
        }
        posY += 7;
        turnLimit = 25;
        scaleDivisor = 14;
    }

    private void stepDownward()
    {
        nodeNorth = new FrameSequence(209, 32, 46);
        if(facing == 0)
        {
            posX -= 10;
        } else
        {
            posX += 10;
        }
        posY -= 5;
        speedTier = 2;
        velY = -3;
        turnLimit = 4;
    }

    private void aimAtTarget()
    {
        // Dereferences target and target2 without an isActorGone check, so both must be present
        // when this setup runs.
        pauseTicks = -1;
        nodeNorth = new FrameSequence(208, 50, 57);
        nodeEast = new FrameSequence(144, 37, 55);
        scaleDivisor = 14;
        posY = targetEntity.y;
        minY = target2.y;
        if(targetEntity.fighter != null)
        {
            // Puts the target's action handler into action 1; updateRetreat sets it back to 0 when
            // it finishes.
            targetEntity.fighter.setState((byte)1);
        }
        // Passes the vector from the actor (x, y) to the aim point (minY, maxX).
        fillScaleInfo(minX - posX, minY - posY, null);
    }

    private void stepAndAimTarget()
    {
        nodeNorth = new FrameSequence(207, 14, 14);
        scaleDivisor = 14;
        if(facing == 0)
        {
            posX -= 5;
        } else
        {
            posX += 5;
        }
        posY -= 20;
        // A coin flip nudges the aim x by 6 either way, and effectParam records which way it went.
        if(Trig.randomBelow(2) == 0)
        {
            effectParam = 0;
            minX += 6;
        } else
        {
            effectParam = 1;
            minX -= 6;
        }
        // If target2 is gone, maxX keeps its old value but still gets the +14 below. For example,
        // target2 at posY 100 with bodyHeight 40 gives 80 + 14 = 94.
        if(!isActorGone(2))
        {
            minY = target2.y - target2.height / 2;
        }
        minY += 14;
        fillScaleInfo(minX - posX, minY - posY, null);
    }

    private void fireAtTarget()
    {
        nodeNorth = new FrameSequence(205, 20, 20);
        nodeEast = new FrameSequence(206, 20, 20);
        scaleDivisor = 18;
        if(facing == 0)
        {
            posX -= 10;
        } else
        {
            posX += 10;
        }
        posY -= 10;
        int i = minX - posX;
        int j = minY - posY;
        // The same deltas give the aim angle, and frameForAngle turns it into the value stored in
        // unusedLimit.
        int k = Trig.atan2Degrees(i, j);
        fillScaleInfo(i, j, null);
        spanX = lookupSpeed(k);
    }

    private void setupLaunch()
    {
        // Facing is copied from the target before the facing-based offsets below use it.
        facing = (byte)targetEntity.facing;
        if(tickCount == 185 || tickCount == 217)
        {
            nodeNorth = new FrameSequence(280, 50, 74, 2);
        } else
        {
            nodeNorth = new FrameSequence(165, 27, 50);
        }
        nodeEast = new FrameSequence(167, 78, 22);
        nodeSouth = new FrameSequence(16, 55, 55);
        nodeWest = new FrameSequence(17, 55, 55);
        nodeNorth = new FrameSequence(8, 40, 47, 40, 47);
        turnLimit = 30;
        scaleDivisor = 12;
        // Comes after the common assignments so that for tickCount 283 it overrides imageNorth and
        // imageSouth.
        if(tickCount == 283)
        {
            nodeNorth = new FrameSequence(421, 50, 74, 2);
            nodeSouth = new FrameSequence(409, 4);
        }
        int xOffset = -15;
        savedX = targetEntity.x;
        savedY = targetEntity.y;
        // savedX2 is taken from x before the shift below. With x = 100: facing 2 gives savedX2 27
        // and x 115; any other facing gives savedX2 95 and x 85.
        savedX2 = posX - 5;
        savedY2 = targetEntity.y - 22;
        targetEntity.jumpHeight = 0;
        if(facing == 2)
        {
            xOffset = 15;
            savedX2 = posX - 73;
        }
        posX += xOffset;
        posY -= 5;
    }

    private void setupHold()
    {
        turnLimit = 24;
        scaleDivisor = 12;
        nodeNorth = new FrameSequence(8, 40, 47, 40, 47);
    }

    private void updateProjectiles()
    {
        // On every third step, one entry of the effect list is handled, until all entries have
        // been used.
        if(target2 != null && stepCounter % 3 == 0 && spawnIndex < owner.size())
        {
            Actor character = null;
            MovementData objectinfo;
            if((objectinfo = (MovementData)owner.get(spawnIndex)) != null && (character = Actor.findActorAt((int)objectinfo.itemId, objectinfo.kind)) != null)
            {
                int i = 0;
                // The direction byte is 2 when the character is to the right of the target, else
                // 0.
                if(targetEntity.x < character.x)
                {
                    i = 2;
                }
                int j = 12;
                if(facing == 0)
                {
                    j = -12;
                }
                int k = 0;
                if(tickCount == 37)
                {
                    k = 2;
                }
                // The start y is (posY - hopHeight) - (bodyHeight / 3) * 2 + 10, because << 1
                // applies after the division. bodyHeight 60 gives posY - hopHeight - 30.
                GameScene.createEffectCopy((short)13, k, targetEntity.x + j, (targetEntity.y - targetEntity.jumpHeight) - (targetEntity.height / 3 << 1) + 10, character.id, character.kind, (byte)i, anchorEntity);
            }
            spawnIndex++;
        }
        // After the step budget runs out, the move stays active until every sprite has expired.
        if(stepCounter >= turnLimit)
        {
            if(projectiles.size() == 0)
            {
                onStart();
            }
        } else
          if(tickCount == 37 && stepCounter % 2 == 0)
          {
              // Only tickCount 37 adds sprites, on even steps, near the actor with random offsets.
              MovingEntity c = new MovingEntity(posX + Trig.randomNonZero(15), posY + Trig.randomNonZero(20));
              projectiles.add(c);
          }
        for(int l = 0; l < projectiles.size(); l++)
        {
            MovingEntity c;
            (c = (MovingEntity)projectiles.get(l)).ticks++;
            // Each sprite lasts three calls. The l-- after removal makes sure the element that
            // shifted into slot l is not skipped.
            if(c.ticks >= 3) {
                projectiles.remove(c);
                l--;
            }
        }

    }

    private void updateStartPhase()
    {
        if(stepCounter == 1)
        {
            // Places the opening effect 15 pixels ahead in the facing direction.
            int i = 15;
            if(facing == 0)
            {
                i = -15;
            }
            GameScene.createSpawnEffect((short)30, 0, posX + i, posY - targetEntity.height / 2, 300, facing, anchorEntity);
        }
        if(stepCounter == 8)
        {
            if(targetEntity != null)
            {
                int j = 27;
                if(facing == 0)
                {
                    j = -27;
                }
                // Only tickCounts 47 and 48 fire on step 8; they pick effect variant 0 or 1 and
                // pass target2's typeId and kind.
                if(tickCount == 47 || tickCount == 48)
                {
                    int k = 0;
                    if(tickCount == 48)
                    {
                        k = 1;
                    }
                    if(!isActorGone(2))
                    {
                        GameScene.createEffectCopy((short)37, k, posX + j, posY - targetEntity.height / 2, target2.id, target2.kind, facing, anchorEntity);
                    }
                }
            }
        }
        if(stepCounter >= turnLimit)
        {
            // Clears the target's hopTicks before handing control back through onStart.
            targetEntity.spareL = 0;
            onStart();
        }
    }

    private void updateFinishPhase()
    {
        if(!isActorGone(1))
        {
            // Re-applied on every step so that the target stays frozen in state 2 with the actor's
            // speedX until the move ends.
            targetEntity.spareAK = true;
            targetEntity.state = 2;
            targetEntity.dx = velX;
        }
        if(stepCounter >= turnLimit)
        {
            if(!isActorGone(1))
            {
                targetEntity.spareAK = false;
                targetEntity.state = 0;
            }
            // The effect sits 20 pixels behind the facing direction: -20 when facing is not 0, +20
            // when it is 0.
            GameScene.createEffect((short)86, 0, posX + (facing != 0 ? -20 : 20), posY, facing, anchorEntity);
            GameScene.createEffect((short)9, 0, minX, minY + 25, facing, anchorEntity);
            onStart();
        }
    }

    private void updateRetreat()
    {
        if(stepCounter < 2)
        {
            // Heading is -3 on step 0 and 0 on step 1.
            scaleDivisor = -3 + stepCounter * 3;
        }
        if(stepCounter == 4)
        {
            // Moves the player-controlled actor to the destination point
            if(!isActorGone(1) && targetEntity == GameScene.localPlayer)
            {
                int startX = posX;
                int endX = minX;
                int startY = posY;
                // The target ends at (minY, maxX + imageNorth.height / 2) on every path through
                // this block. For example, maxX 100 and height 46 give posY 123. imageNorth must
                // be set.
                int endY = minY + nodeNorth.frameHeight / 2;
                if(targetEntity == GameScene.localPlayer)
                {
                    if(Actor.distanceBetween(startX, startY, startX, startY) <= 30)
                    {
                        this.targetEntity.x = endX;
                        this.targetEntity.y = endY;
                    }
                    int maxDelta;
                    if((maxDelta = Trig.abs(startX - endX)) < Trig.abs(startY - endY))
                    {
                        maxDelta = Trig.abs(startY - endY);
                    }
                    int steps;
                    // The step count is the larger of |dx| and |dy| divided by 20, and at least 1.
                    // For example, dx 50 and dy 30 give 2 steps.
                    if((steps = maxDelta / 20) == 0)
                    {
                        steps = 1;
                    }
                    int stepX = (endX - startX) / steps;
                    int stepY = (endX - startX) / steps;
                    for(int step = 0; step < steps; step++)
                    {
                        this.targetEntity.x += stepX;
                        this.targetEntity.y += stepY;
                    }

                    this.targetEntity.x = endX;
                    this.targetEntity.y = endY;
                } else
                {
                    this.targetEntity.x = endX;
                    this.targetEntity.y = endY;
                }
            }
            scaleDivisor = 0;
            // The actor itself jumps to the aim point on step 4.
            posX = minX;
            posY = minY;
        }
        if(stepCounter > 5)
        {
            int elapsed = stepCounter - 5;
            // From step 6 on, heading falls by 3 per step: step 6 gives 0, step 7 gives -3, step 8
            // gives -6.
            scaleDivisor = 3 - elapsed * 3;
        }
        if(stepCounter >= turnLimit)
        {
            if(!isActorGone(1))
            {
                // Releases the freeze and puts the handler back to action 0, undoing what
                // aimAtTarget and earlier phases set.
                targetEntity.spareAK = false;
                if(targetEntity.fighter != null)
                {
                    targetEntity.fighter.setState((byte)0);
                }
            }
            if(!isActorGone(2))
            {
                GameScene.createEffect((short)9, 0, target2.x, target2.y + 25, facing, anchorEntity);
            }
            GameScene.createEffect((short)86, 0, posX + (facing != 0 ? 10 : -10), posY - 25, facing, anchorEntity);
            onStart();
        }
    }

    private void updateArrowVolley()
    {
        for(int i = 0; i < projectiles.size(); i++)
        {
            Particle c;
            (c = (Particle)projectiles.get(i)).step();
            // originY serves as the particle's lifetime: once ticks reaches it, the particle is
            // dropped and an impact effect plays where it is.
            if(c.stepCount >= c.targetY)
            {
                projectiles.remove(c);
                GameScene.createEffect((short)1, 0, c.accelX, c.accelY, facing, anchorEntity);
                i--;
            }
        }

        // Three arrows in total, each aimed fresh at target2 with a random vertical offset.
        if(stepCounter == 10 || stepCounter == 13 || stepCounter == 15)
        {
            if(!isActorGone(2))
            {
                minX = target2.x;
                minY = (target2.y - target2.height / 2) + Trig.randomNonZero(8);
            }
            updateFlags();
            if(!isActorGone(1))
            {
                // The target takes the actor's updated facing so the two stay turned the same way.
                targetEntity.mode = facing;
            }
            int j = minX - posX;
            int k = minY - posY;
            int l = Trig.atan2Degrees(j, k);
            Particle c;
            (c = fillScaleInfo(j, k, new Particle())).lifetime = lookupSpeed(l);
            projectiles.add(c);
            GameScene.createEffect((short)3, 0, posX, posY, facing, anchorEntity);
            GameScene.createEffect((short)93, 2, posX, posY, facing, anchorEntity);
        }
        if(stepCounter >= turnLimit)
        {
            if(projectiles.size() == 0)
            {
                onStart();
            }
        }
    }

    private void updateMultiShot()
    {
        for(int i = 0; i < projectiles.size(); i++)
        {
            Particle c;
            (c = (Particle)projectiles.get(i)).step();
            if(c.stepCount >= c.targetY)
            {
                GameScene.createEffect((short)81, 0, c.accelX, c.accelY, facing, anchorEntity);
                GameScene.createEffect((short)1, 0, c.accelX, c.accelY, facing, anchorEntity);
                projectiles.remove(c);
                i--;
            }
        }

        // Four volleys; steps 9 and 19 fire two shots each, so six particles in all.
        if(stepCounter == 4 || stepCounter == 9 || stepCounter == 14 || stepCounter == 19)
        {
            // isActorGone(3) guards both the aim refresh and the move to 22 pixels beside the
            // target, 6 above its middle. If it returns true, the old aim and position are reused.
            if(!isActorGone(3))
            {
                minX = target2.x;
                minY = target2.y - target2.height / 2 + Trig.randomNonZero(8);
                posY = targetEntity.y - targetEntity.height / 2 - 6;
                if(facing == 0)
                {
                    posX = targetEntity.x - 22;
                } else
                {
                    posX = targetEntity.x + 22;
                }
            }
            GameScene.createEffect((short)3, 0, posX, posY, facing, anchorEntity);
            updateFlags();
            if(!isActorGone(1))
            {
                targetEntity.mode = facing;
            }
            int j = 1;
            if(stepCounter == 9 || stepCounter == 19)
            {
                j = 2;
            }
            for(int k = 0; k < j; k++)
            {
                if(k == 1)
                {
                    // The second shot starts 10 pixels higher. y stays raised until the next
                    // volley resets it.
                    posY -= 10;
                }
                int deltaX = minX - posX;
                int deltaY = minY - posY;
                int shotAngle = Trig.atan2Degrees(deltaX, deltaY);
                Particle c;
                (c = fillScaleInfo(deltaX, deltaY, new Particle())).lifetime = lookupSpeed(shotAngle);
                projectiles.add(c);
            }

        }
        if(stepCounter >= turnLimit)
        {
            if(projectiles.size() == 0)
            {
                onStart();
            }
        }
    }

    private void updateBurstParticles()
    {
        if(stepCounter == 10)
        {
            if(!isActorGone(2))
            {
                GameScene.createEffect((short)108, 1, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
            }
        }
        for(int i = 0; i < projectiles.size(); i++)
        {
            Particle c;
            (c = (Particle)projectiles.get(i)).step();
            if(c.stepCount >= c.targetY)
            {
                projectiles.remove(c);
                i--;
            }
        }

        // Bursts fire on steps 6, 9, 12, 15 and 18.
        if(stepCounter > 4 && stepCounter % 3 == 0 && stepCounter <= 19)
        {
            GameScene.createEffect((short)3, 0, posX, posY, facing, anchorEntity);
            int j = Trig.randomInRange(6, 9);
            for(int k = 0; k < j; k++)
            {
                Particle c = new Particle();
                // Positions are kept in tenths of a pixel.
                c.positionX = posX * 10;
                c.positionY = posY * 10;
                c.velocityX = scaleDivisor * 10 * maxX + Trig.randomNonZero(7);
                // Spreads the burst evenly around 0. With j = 6, velocityY runs -39, -26, -13, 0,
                // 13, 26.
                c.velocityY = (-(j * 13) / 2 + k * 13);
                c.lifetime = 0;
                // Each particle lives 16 ticks; originX carries the facing.
                c.targetY = 16;
                c.targetX = facing;
                projectiles.add(c);
            }

            setTimedRandomValue(5, 5, 10, true);
        }
        if(stepCounter >= turnLimit)
        {
            if(projectiles.size() == 0)
            {
                onStart();
            }
        }
    }

    private void updateTripleBurst()
    {
        if(stepCounter == 3)
        {
            GameScene.createEffect((short)3, 0, posX, posY, facing, anchorEntity);
        }
        // Two steps before the end and again at the end, effects 1 and 93 play at points jittered
        // separately around the aim point.
        if(stepCounter == turnLimit - 2)
        {
            GameScene.createEffect((short)1, 0, minX + Trig.randomNonZero(12), minY + Trig.randomNonZero(12), facing, anchorEntity);
            GameScene.createEffect((short)93, 1, minX + Trig.randomNonZero(12), minY + Trig.randomNonZero(12), facing, anchorEntity);
        }
        if(stepCounter >= turnLimit)
        {
            GameScene.createEffect((short)1, 0, minX + Trig.randomNonZero(12), minY + Trig.randomNonZero(12), facing, anchorEntity);
            GameScene.createEffect((short)93, 1, minX + Trig.randomNonZero(12), minY + Trig.randomNonZero(12), facing, anchorEntity);
            onStart();
        }
    }

    private void updateFinalBlast()
    {
        if(stepCounter == 1)
        {
            GameScene.createEffect((short)5, 0, posX, posY, facing, anchorEntity);
        }
        if(stepCounter >= turnLimit)
        {
            GameScene.createEffect((short)1, 0, minX + Trig.randomNonZero(12), minY + Trig.randomNonZero(12), facing, anchorEntity);
            // tickCount 64 adds effect 12; tickCount 66 also calls hitTarget on target2 before its
            // effect. Any other value plays only effects 1 and 93.
            if(tickCount == 64)
            {
                GameScene.createEffect((short)12, 1, minX + Trig.randomNonZero(12), minY + Trig.randomNonZero(12), facing, anchorEntity);
            } else
            if(tickCount == 66)
            {
                applyAction(1, target2);
                GameScene.createEffect((short)4, 2, minX + Trig.randomNonZero(12), minY + Trig.randomNonZero(12), facing, anchorEntity);
            }
            GameScene.createEffect((short)93, 2, minX + Trig.randomNonZero(12), minY + Trig.randomNonZero(12), facing, anchorEntity);
            onStart();
        }
    }

    private void updateHomingHits()
    {
        // Nothing happens on steps 0 and 1. After that, the move ends as soon as the list is
        // empty, without checking maxSteps.
        if(stepCounter > 1)
        {
            for(int i = 0; i < projectiles.size(); i++)
            {
                Particle c;
                (c = (Particle)projectiles.get(i)).step();
                if(c.stepCount >= c.targetY)
                {
                    // Every particle that lands hits target2 once. Its extra effect and the
                    // variant of effect 6 depend on tickCount: 53 and 163 use variant 1.
                    applyAction(1, target2);
                    int j = 0;
                    if(tickCount == 9)
                    {
                        GameScene.createEffect((short)3, 0, minX, minY, facing, anchorEntity);
                    } else
                    if(tickCount == 53)
                    {
                        GameScene.createEffect((short)38, 1, minX, minY, facing, anchorEntity);
                        j = 1;
                    } else
                    if(tickCount == 163)
                    {
                        setTimedRandomValue(5, 5, 10, true);
                        GameScene.createEffect((short)42, 0, minX, minY, facing, anchorEntity);
                        j = 1;
                    }
                    GameScene.createEffect((short)6, j, minX, minY, facing, anchorEntity);
                    GameScene.createEffect((short)93, 1, minX, minY, facing, anchorEntity);
                    projectiles.remove(c);
                    i--;
                }
            }

            if(projectiles.size() == 0)
            {
                onStart();
            }
            return;
        }
    }

   /**
    * Horizontal destination point. Drop and spread shots recompute it every step as x + 30 *
    * stage, so with stage 1 it is x + 30.
    */
   private int destX;

   /**
    * Launches a shot toward (aimX, aimY) at steps 12 and 22 and moves shots from step 2 on. On
    * landing it fires effects sized by tickCount.
    */
   private void updateShots() {
      if (this.stepCounter == 12 || this.stepCounter == 22) {
         // y grows by 5 at each launch and is never restored here, so by step 22 it is 10 more
         // than before step 12.
         this.posY += 5;
         Particle p = this.fillScaleInfo(this.minX - this.posX,
            this.minY - this.posY,
            new Particle());
         // Only the step-22 shot gets lifetime 1, which chooses the heavier effect branch when it
         // lands.
         if (this.stepCounter == 22) {
            p.lifetime = 1;
         }

         this.projectiles.add(p);
      }

      int s;
      MovingEntity move;
      // Trails age only under tickCount 222 or 312. Dividing by 2 keeps each trail for twice
      // imageWest.frameLimit steps: a limit of 4 removes it when frameCount reaches 8.
      if (this.tickCount == 222 || this.tickCount == 312) {
         for (s = 0; s < this.particles.size(); ++s) {
            move = (MovingEntity)this.particles.get(s);
            ++move.ticks;
            if (move.ticks / 2 >= this.nodeWest.frameCount) {
               this.particles.removeAt(s);
               // Stepping back after removeAt keeps the element that shifted into slot s from
               // being skipped.
               --s;
            }
         }
      }

      int basePower;
      Particle shot;
      if (this.stepCounter > 1) {
         for (s = 0; s < this.projectiles.size(); ++s) {
            shot = (Particle)this.projectiles.get(s);
            // A trail sprite is dropped at the shot's position before it steps, and only when
            // lowGraphic is off.
            if ((this.tickCount == 222 || this.tickCount == 312) && !MainCanvas.lowGraphic) {
               move = new MovingEntity(shot.positionX, shot.positionY);
               this.particles.add(move);
            }

            shot.step();
            // Landing here uses a strict greater-than, unlike the other routines' >=, so a shot
            // lands one tick later than there.
            if (shot.stepCount > shot.targetY) {
               this.applyAction(1, this.target2);
               // Power is 1 by default, 2 for tickCount 190 and 3 for 222 or 312. It is passed as
               // the variant of effect 6 below.
               basePower = 1;
               if (this.tickCount == 190) {
                  basePower = 2;
               } else if (this.tickCount == 222 || this.tickCount == 312) {
                  basePower = 3;
               }

               this.setTimedRandomValue(5, 5, 10, true);
               if (shot.lifetime == 1) {
                  // For the lifetime-1 shot the amount goes from 2 to 8 under the three listed
                  // tickCounts, which also add an extra effect.
                  int amount = 2;
                  if (this.tickCount == 190 || this.tickCount == 222 || this.tickCount == 312) {
                     amount = 8;
                     GameScene.createEffect((short)108, 3, this.minX, this.minY, this.facing, this.anchorEntity);
                  }

                  GameScene.createEffect((short)54, amount, this.minX, this.minY, this.facing, this.anchorEntity);
               } else if (!MainCanvas.lowGraphic) {
                  if (this.tickCount == 222) {
                     GameScene.createEffect((short)139, 0, this.minX, this.minY, this.facing, this.anchorEntity);
                  }

                  if (this.tickCount == 312) {
                     GameScene.createEffect((short)139, 1, this.target2.x, this.target2.y, this.facing, this.anchorEntity);
                  }
               }

               GameScene.createEffect((short)42, 0, this.minX, this.minY, this.facing, this.anchorEntity);
               GameScene.createEffect((short)6, basePower, this.minX, this.minY, this.facing, this.anchorEntity);
               GameScene.createEffect((short)108, 8, this.minX, this.minY, this.facing, this.anchorEntity);
               this.projectiles.remove(shot);
               // The shot was removed by reference, so the index steps back to revisit the slot it
               // left.
               --s;
            }
         }
      }

      // Ending waits for every shot to land, so the routine may run past maxSteps while a shot is
      // still in the air.
      if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
         this.onStart();
      }

   }

   /**
    * Fires one shot at step 10 toward target2's position at that moment, if actor 2 is present.
    * Once all shots land it plays effects at target2's mid-height: posY 100 with height 40 gives
    * 80.
    */
   private void updateTrackingShots() {
      int i;
      if (this.stepCounter == 10 && !this.isActorGone(2)) {
         Particle shot = this.fillScaleInfo(this.target2.x - this.posX,
            this.target2.y - this.posY,
            new Particle());
         this.projectiles.add(shot);
      }

      for (i = 0; i < this.projectiles.size(); ++i) {
         Particle shot = (Particle)this.projectiles.get(i);
         shot.step();
         // A shot is removed on the tick its ticks reaches originY, with no linger.
         if (shot.stepCount >= shot.targetY) {
            this.projectiles.remove(shot);
            --i;
         }
      }

      if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
         if (!this.isActorGone(2)) {
            GameScene.createEffect((short)8, 0, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
            GameScene.createEffect((short)93, 1, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
         }

         this.onStart();
      }

   }

   /**
    * Hides the target from step 2 to step 16 inclusive and shows it on every other step. One shot
    * leaves at step 14, and finishing effects play at target2's mid-height.
    */
   private void updateSweepShots() {
      int i;
      if (this.stepCounter >= 2 && this.stepCounter <= 16) {
         if (!this.isActorGone(1)) {
            this.targetEntity.selected = false;
         }
      } else {
         this.targetEntity.selected = true;
      }

      if (this.stepCounter == 14 && !this.isActorGone(2)) {
         Particle shot = this.fillScaleInfo(this.target2.x - this.posX,
            this.target2.y - this.posY,
            new Particle());
         this.projectiles.add(shot);
      }

      for (i = 0; i < this.projectiles.size(); ++i) {
         Particle shot = (Particle)this.projectiles.get(i);
         shot.step();
         if (shot.stepCount >= shot.targetY) {
            this.projectiles.remove(shot);
            --i;
         }
      }

      if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
         if (!this.isActorGone(2)) {
            GameScene.createEffect((short)41, 0, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
            GameScene.createEffect((short)8, 0, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
         }

         this.onStart();
      }

   }

   /**
    * Hides the target during steps 2 to 16, scatters impact effects near target2 during steps 24
    * to 34, and arcs shots at steps 10 and 16. Finishing effects play only once no shot remains.
    */
   private void updateBurstShots() {
      int i;
      if (this.stepCounter >= 2 && this.stepCounter <= 16) {
         if (!this.isActorGone(1)) {
            this.targetEntity.selected = false;
         }
      } else {
         this.targetEntity.selected = true;
      }

      // Fires on a step only when randomBelow(4) is non-zero. It emits randomRange(1, 3) copies of
      // effect 90, each shifted sideways by randomSigned(0, 25), at target2's posY - 10.
      if (this.stepCounter >= 24 && this.stepCounter <= 34 && !this.isActorGone(2) && Trig.randomBelow(4) != 0) {
         i = Trig.randomInRange(1, 3);

         for (int power = 0; power < i; ++power) {
            GameScene.createEffect((short)90, 1, Trig.randomSignedInRange(0, 25) + this.target2.x, this.target2.y - 10, this.facing, this.anchorEntity);
         }
      }

      // i is reused from the burst count above; the loop resets it to 0.
      for (i = 0; i < this.projectiles.size(); ++i) {
         Particle shot = (Particle)this.projectiles.get(i);
         shot.step();
         if (shot.stepCount >= shot.targetY) {
            this.projectiles.remove(shot);
            --i;
         }
      }

      // These shots are added after the stepping loop, so a shot made at step 10 first moves at
      // step 11. Each starts at the actor's x at the target's mid-height and ends 70 above
      // target2's posY.
      if ((this.stepCounter == 10 || this.stepCounter == 16) && !this.isActorGone(3)) {
         Particle shot = this.fillParticle(this.target2.x - this.posX,
            this.target2.y - 60 - this.posY,
            new Particle(), this.posX, this.targetEntity.y - this.targetEntity.height / 2,
            this.target2.x, this.target2.y - 70);
         shot.lifetime = 1;
         this.projectiles.add(shot);
      }

      if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
         if (!this.isActorGone(2)) {
            // Finishing effects and the timed random value apply only if target2 is still present.
            // onStart runs either way.
            this.setTimedRandomValue(5, 5, 10, true);
            GameScene.createEffect((short)41, 0, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
            GameScene.createEffect((short)8, 0, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
            GameScene.createEffect((short)108, 8, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
         }

         this.onStart();
      }

   }

   /**
    * After the timed value is set at step 4, it fires every third step from step 6 to maxSteps. It
    * takes one character from `effect` per volley, then adds extra shots to random points. Each
    * shot leaves a trail every step, and ending waits for the trails.
    */
   private void updateSpawnWave() {
      int baseX;
      int baseY;
      if (this.stepCounter == 4) {
         this.setTimedRandomValue(5, 5, 10, true);
      }

      Particle shot;
      if (this.stepCounter >= 6 && this.stepCounter <= this.turnLimit) {
         // On about half of the steps, when randomBelow(2) is 0, the target's turnRate is set to
         // randomNonZero(2) and copied into targetHeading.
         if (!this.isActorGone(1) && Trig.randomBelow(2) == 0) {
            this.targetEntity.actionType = (byte) Trig.randomNonZero(2);
            this.scaleDivisor = this.targetEntity.actionType;
         }

         // With maxSteps of 15 this fires at steps 6, 9, 12 and 15.
         if (this.stepCounter % 3 == 0) {
            if (this.spawnIndex < this.owner.size()) {
               MovementData info = (MovementData)this.owner.get(this.spawnIndex);
               ++this.spawnIndex;
               // A null entry or an unfound character still uses up its index, so that volley
               // fires no shot.
               if (info != null) {
                  Actor found = Actor.findActorAt((int)info.itemId, info.kind);
                  if (found != null) {
                     baseX = found.x - this.posX;
                     // The vertical aim subtracts half of this actor's target height, not the
                     // found character's height.
                     baseY = found.y - this.targetEntity.height / 2 - this.posY;
                     Particle blank = new Particle();
                     int savedY = this.posY;
                     // jitter the launch height for this one shot only
                     this.posY += Trig.randomNonZero(15);
                     shot = this.fillScaleInfo(baseX, baseY, blank);
                     // Restoring y right after plotting means the random jitter moves only this
                     // shot's launch point.
                     this.posY = savedY;
                     // originX 1 marks a shot aimed at a character; only those fire impact effects
                     // below. endX is the number of extra ticks a shot lingers after originY,
                     // either 0 or 5.
                     shot.targetX = 1;
                     shot.hitboxWidth = 0;
                     if (this.tickCount == 220 || this.tickCount == 293) {
                        shot.hitboxWidth = 5;
                     }

                     // Parity is taken after the increment, so the first shot (index 1) gets
                     // lifetime 1 and the second gets 0.
                     shot.lifetime = this.spawnIndex % 2;
                     this.projectiles.add(shot);
                  }
               }
            } else if (!MainCanvas.lowGraphic) {
               ++this.spawnIndex;
               baseX = this.pauseTicks * 140 + Trig.randomNonZero(20);
               baseY = Trig.randomNonZero(80);
               Particle blank = new Particle();
               int savedY = this.posY;
               this.posY += Trig.randomNonZero(15);
               shot = this.fillScaleInfo(baseX, baseY, blank);
               this.posY = savedY;
               shot.targetX = 0;
               if (this.tickCount == 220 || this.tickCount == 293) {
                  shot.hitboxWidth = 5;
               }

               shot.lifetime = this.spawnIndex % 2;
               this.projectiles.add(shot);
            }
         }
      }

      // The end test reads `particles`, not `projectiles`, and runs before this step's ageing and
      // stepping loops. Those loops still run once after onStart is called.
      if (this.stepCounter >= this.turnLimit && this.particles.size() == 0) {
         if (!this.isActorGone(1)) {
            this.targetEntity.actionType = 0;
         }

         this.onStart();
      }

      int i;
      for (i = 0; i < this.particles.size(); ++i) {
         MovingEntity sprite = (MovingEntity)this.particles.get(i);
         ++sprite.ticks;
         // Unlike updateShots, frameCount is compared to frameLimit without halving.
         if (sprite.ticks >= this.nodeWest.frameCount) {
            this.particles.remove(sprite);
            --i;
         }
      }

      for (i = 0; i < this.projectiles.size(); ++i) {
         Particle current = (Particle)this.projectiles.get(i);
         current.step();
         MovingEntity trail;
         (trail = new MovingEntity(current.positionX, current.positionY)).life = current.lifetime;
         this.particles.add(trail);
         // Equality makes the impact fire exactly once, on the landing tick. The variant is 7, or
         // 0 under tickCount 293.
         if (current.stepCount == current.targetY && current.targetX == 1) {
            GameScene.createEffect((short)35, 0, current.positionX, current.positionY, this.facing, this.anchorEntity);
            int variant = 7;
            if (this.tickCount == 293) {
               variant = 0;
            }

            GameScene.createEffect((short)108, variant, current.positionX, current.positionY, this.facing, this.anchorEntity);
         }

         // A shot with originY 12 and endX 5 stays in the list until ticks reaches 17.
         if (current.stepCount >= current.targetY + current.hitboxWidth) {
            this.projectiles.remove(current);
            --i;
         }
      }

   }

   /**
    * Adds no shots; it moves whatever `projectiles` already holds. The shot at index s starts only
    * once steps passes 3 + 4s: index 0 after step 3, index 1 after step 7, index 2 after step 11.
    */
   private void updateChainShots() {
      for (int s = 0; s < this.projectiles.size(); ++s) {
         if (this.stepCounter > 3 + (s << 2)) {
            Particle shot = (Particle)this.projectiles.get(s);
            shot.step();
            // The impact effects play only for the shot at list index 0 at that moment, on the
            // tick it reaches originY, at its startX and startY.
            boolean hitX = s == 0;
            boolean hitY = shot.stepCount == shot.targetY;
            if (hitX & hitY) {
               GameScene.createEffect((short)19, 0, shot.accelX, shot.accelY, this.facing, this.anchorEntity);
               GameScene.createEffect((short)108, 8, shot.accelX, shot.accelY, this.facing, this.anchorEntity);
            }

            // A shot lingers 15 ticks after landing before it is removed.
            if (shot.stepCount >= shot.targetY + 15) {
               this.projectiles.removeAt(s);
               --s;
            }
         }
      }

      if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
         GameScene.createEffect((short)1, 0, this.minX, this.minY, this.facing, this.anchorEntity);
         this.onStart();
      }

   }

   /**
    * dt is always 30 * stage because destX is rebuilt from x every step. At step 2 two shots leave
    * with vertical offsets -8 and 8, and at step 4 one leaves at 0. All pass through (destX, y) on
    * their way to the aim point.
    */
   private void updateDropShots() {
      this.destX = this.posX + 30 * this.pauseTicks;
      int dt = this.destX - this.posX;
      if (this.stepCounter == 2) {
         this.projectiles.add(this.fillParticle(dt, -8, new Particle(), this.destX, this.posY, this.minX, this.minY));
         this.projectiles.add(this.fillParticle(dt, 8, new Particle(), this.destX, this.posY, this.minX, this.minY));
      }

      if (this.stepCounter == 4) {
         this.projectiles.add(this.fillParticle(dt, 0, new Particle(), this.destX, this.posY, this.minX, this.minY));
      }

      for (int s = 0; s < this.projectiles.size(); ++s) {
         Particle shot = (Particle)this.projectiles.get(s);
         shot.step();
         boolean hitX = s == 0;
         boolean hitY = shot.stepCount == shot.targetY;
         if (hitX & hitY) {
            GameScene.createEffect((short)123, 3, shot.accelX, shot.accelY, this.facing, this.anchorEntity);
            GameScene.createEffect((short)108, 3, shot.accelX, shot.accelY, this.facing, this.anchorEntity);
         }

         // A shot lingers 25 ticks past originY. The impact effects follow whichever shot is first
         // in the list.
         if (shot.stepCount >= shot.targetY + 25) {
            this.projectiles.removeAt(s);
            --s;
         }
      }

      if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
         GameScene.createEffect((short)1, 0, this.minX, this.minY, this.facing, this.anchorEntity);
         this.onStart();
      }

   }

   /**
    * Builds a five-shot fan: offsets ±14 at step 2, ±8 at step 4 and 0 at step 6. Shots pass
    * through (destX, y) toward the aim point and linger 25 ticks after landing.
    */
   private void updateSpreadShots() {
      this.destX = this.posX + 30 * this.pauseTicks;
      int dt = this.destX - this.posX;
      if (this.stepCounter == 2) {
         this.projectiles.add(this.fillParticle(dt, -14, new Particle(), this.destX, this.posY, this.minX, this.minY));
         this.projectiles.add(this.fillParticle(dt, 14, new Particle(), this.destX, this.posY, this.minX, this.minY));
      }

      if (this.stepCounter == 4) {
         this.projectiles.add(this.fillParticle(dt, -8, new Particle(), this.destX, this.posY, this.minX, this.minY));
         this.projectiles.add(this.fillParticle(dt, 8, new Particle(), this.destX, this.posY, this.minX, this.minY));
      }

      if (this.stepCounter == 6) {
         this.projectiles.add(this.fillParticle(dt, 0, new Particle(), this.destX, this.posY, this.minX, this.minY));
      }

      for (int s = 0; s < this.projectiles.size(); ++s) {
         Particle shot = (Particle)this.projectiles.get(s);
         shot.step();
         boolean hitX = s == 0;
         boolean hitY = shot.stepCount == shot.targetY;
         if (hitX & hitY) {
            GameScene.createEffect((short)19, 0, shot.accelX, shot.accelY, this.facing, this.anchorEntity);
            GameScene.createEffect((short)108, 7, shot.accelX, shot.accelY, this.facing, this.anchorEntity);
         }

         if (shot.stepCount >= shot.targetY + 25) {
            this.projectiles.removeAt(s);
            --s;
         }
      }

      if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
         GameScene.createEffect((short)1, 0, this.minX, this.minY, this.facing, this.anchorEntity);
         this.onStart();
      }

   }

   /**
    * Here `projectiles` holds debris moved by its own velocityX and velocityY, not Particles. A
    * posY of 40 or more counts as landing.
    */
   private void updateDebrisFall() {
      if (this.stepCounter == 5) {
         GameScene.createEffect((short)19, 0, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
      }

      for (int i = 0; i < this.projectiles.size(); ++i) {
         MovingEntity debris = (MovingEntity)this.projectiles.get(i);
         debris.posX += debris.velX;
         debris.posY += debris.velY;
         if (debris.posY >= 40) {
            // Debris at an index below burstCount is re-randomized and sends up a spark; other
            // debris is removed, so only the first burstCount pieces keep falling.
            if (i >= this.burstCount) {
               this.projectiles.removeAt(i);
               --i;
            } else {
               this.randomizeParticle(debris);
               MovingEntity spark = new MovingEntity();
               spark.posX = Trig.randomNonZero(40);
               spark.posY = Trig.randomNonZero(30);
               spark.spriteX = 5;
               // Sparks use frame 5, or randomBelow(10) under tickCount 279.
               if (this.tickCount == 279) {
                  spark.spriteX = Trig.randomBelow(10);
               }

               // fadeLimit serves as the spark's age from 0 and hitPoints as its lifespan, so each
               // spark is removed after 3 steps.
               spark.life = 0;
               spark.startY = 3;
               this.particles.add(spark);
            }
         }
      }

      int i;
      for (i = 0; i < this.particles.size(); ++i) {
         MovingEntity spark = (MovingEntity)this.particles.get(i);
         ++spark.life;
         if (spark.life >= spark.startY) {
            this.particles.removeAt(i);
            --i;
         }
      }

      // Ending does not wait for the remaining debris or sparks.
      if (this.stepCounter >= this.turnLimit) {
         this.onStart();
      }

   }

   private void updateRingShots() {
      if (this.stepCounter > 2) {
         for (int s = 0; s < this.projectiles.size(); ++s) {
            Particle shot = (Particle)this.projectiles.get(0);
            shot.step();
            if (this.stepCounter == 4) {
               GameScene.createEffect((short)35, 0, shot.accelX, shot.accelY, this.facing, this.anchorEntity);
               GameScene.createEffect((short)108, 5, shot.accelX, shot.accelY, this.facing, this.anchorEntity);
            }
         }
      }

      // Ending ignores how many shots remain in `projectiles`.
      if (this.stepCounter >= this.turnLimit) {
         GameScene.createEffect((short)1, 0, this.minX, this.minY, this.facing, this.anchorEntity);
         this.onStart();
      }

   }

   /**
    * Makes the target vanish at step 6 and reappear at step 20 at destX, which step 15 sets to
    * target2.posX + 40 * stage. If steps never reaches 15, the step-1 default of the current x is
    * used.
    */
   private void updatePhaseMove() {
      if (this.stepCounter == 1) {
         this.destX = this.posX;
      }

      if (this.stepCounter == 15) {
         this.destX = this.target2.x + 40 * this.pauseTicks;
      }

      if (this.stepCounter == 6) {
         this.targetEntity.dead = true;
         GameScene.createEffect((short)80, 0, this.targetEntity.x, this.posY, this.facing, this.anchorEntity);
      }

      if (this.stepCounter == 20) {
         this.targetEntity.x = this.destX;
         // Direction is flipped before facing is copied so that the target takes the new facing.
         this.toggleDirection();
         this.targetEntity.facing = this.facing;
         GameScene.createEffect((short)80, 0, this.targetEntity.x, this.posY, this.facing, this.anchorEntity);
         this.targetEntity.dead = false;
      }

      if (this.stepCounter == 23) {
         GameScene.createEffect((short)123, 2, this.target2.x, this.posY, this.facing, this.anchorEntity);
      }

      if (this.stepCounter >= this.turnLimit) {
         this.onStart();
      }

   }

   /**
    * Stores a position-only MovingSprite as a waypoint in `projectiles`.
    */
   private void addWaypoint(int px, int py) {
      MovingEntity ms;
      (ms = new MovingEntity()).posX = px;
      ms.posY = py;
      this.projectiles.add(ms);
   }

   /**
    * Adds six waypoints at steps 2, 6, 8, 12, 16 and 20, at ±90 * stage around target2 and ±60
    * from y. Every fourth step from step 4 it plays the vanish effect at one waypoint. The target
    * reappears at step 25.
    */
   private void updatePathShots() {
      MovingEntity wp;
      if (this.stepCounter >= 2 && this.stepCounter <= 20) {
         if (this.stepCounter == 2) {
            this.addWaypoint(this.posX, this.posY);
         }

         if (this.stepCounter == 6) {
            this.addWaypoint(this.target2.x + 90 * this.pauseTicks, this.posY - 60);
         }

         if (this.stepCounter == 8) {
            this.addWaypoint(this.target2.x - 90 * this.pauseTicks, this.posY - 60);
         }

         if (this.stepCounter == 12) {
            this.addWaypoint(this.target2.x + 90 * this.pauseTicks, this.posY + 60);
         }

         if (this.stepCounter == 16) {
            this.addWaypoint(this.target2.x - 90 * this.pauseTicks, this.posY + 60);
         }

         if (this.stepCounter == 20) {
            this.addWaypoint(this.target2.x + 40 * this.pauseTicks, this.posY);
         }
      }

      // The index is (steps - 4) / 4, giving 0 to 5 at steps 4 to 24. Step 12 reads index 2, which
      // step 8 added. Additions come first in the same step, so each index exists when read.
      if (this.stepCounter >= 4 && this.stepCounter <= 25 && (this.stepCounter - 4) % 4 == 0) {
         wp = (MovingEntity)this.projectiles.get((this.stepCounter - 4) / 4);
         this.targetEntity.dead = true;
         GameScene.createEffect((short)80, 0, wp.posX, wp.posY, this.facing, this.anchorEntity);
      }

      // The target reappears at the same x as the last waypoint.
      if (this.stepCounter == 25) {
         this.targetEntity.x = this.target2.x + 40 * this.pauseTicks;
         this.toggleDirection();
         this.targetEntity.facing = this.facing;
         this.targetEntity.dead = false;
         GameScene.createEffect((short)80, 0, this.targetEntity.x, this.posY, this.facing, this.anchorEntity);
      }

      if (this.stepCounter == 23) {
         GameScene.createEffect((short)123, 2, this.target2.x, this.posY, this.facing, this.anchorEntity);
      }

      if (this.stepCounter >= this.turnLimit) {
         this.onStart();
      }

   }

   private void updateSmokeEffects() {
      // Runs every fourth step and only when target2 exists with positive height. The height / 4 *
      // 3 term rounds down first: height 50 gives 12 * 3 = 36.
      if (this.target2 != null && this.target2.height > 0 && this.stepCounter % 4 == 0) {
         // tickCount 14 sets movement mode 0 on each qualifying step; tickCount 44 sets mode 1 and
         // adds a strike effect.
         if (this.tickCount == 14) {
            this.applyAction(0, this.target2);
         }

         if (!this.isActorGone(2)) {
            GameScene.createEffect((short)1, 0, this.target2.x + Trig.randomNonZero(15), this.target2.y - Trig.randomInRange(0, this.target2.height / 4 * 3), this.facing, this.anchorEntity);
            GameScene.createEffect((short)93, 2, this.target2.x + Trig.randomNonZero(15), this.target2.y - Trig.randomInRange(0, this.target2.height / 4 * 3), this.facing, this.anchorEntity);
         }

         if (this.tickCount == 44) {
            this.applyAction(1, this.target2);
            if (!this.isActorGone(2)) {
               GameScene.createEffect((short)1, 0, this.target2.x + Trig.randomNonZero(15), this.target2.y - Trig.randomInRange(0, this.target2.height / 4 * 3), this.facing, this.anchorEntity);
            }

            int colX = 25;
            // The side offset of 25 changes sign when facing is 0.
            if (this.facing == 0) {
               colX = -25;
            }

            if (!this.isActorGone(1)) {
               // (height / 3) << 1 is twice a third, rounded down: height 60 gives 40. jumpOffset
               // is taken from that height and 10 is added.
               GameScene.createEffect((short)35, 0, this.targetEntity.x + colX, this.targetEntity.y - this.targetEntity.bodyOffsetY - (this.targetEntity.height / 3 << 1) + 10, this.facing, this.anchorEntity);
            }
         }
      }

      if (this.stepCounter >= this.turnLimit) {
         this.onStart();
      }

   }

   /**
    * Swings twice, at steps 4 to 6 and 10 to 12, while lifting the target by jumpOffset. On steps
    * 6 and 12 a hit effect carries target2's typeId and kind.
    */
   private void updateSwipeAttack() {
      if ((this.stepCounter == 4 || this.stepCounter == 10) && !this.isActorGone(1)) {
         GameScene.createSpawnEffect((short)30, 0, this.targetEntity.x, this.targetEntity.y - this.targetEntity.height / 2, 200, this.facing, this.anchorEntity);
      }

      // jumpOffset climbs 14 per step to 56 at step 4, holds through step 13, then drops: step 14
      // gives 42 and step 17 gives 0.
      if (this.stepCounter > 0 && this.stepCounter <= 4 && !this.isActorGone(1)) {
         this.targetEntity.jumpHeight = this.stepCounter * 14;
      }

      if (this.stepCounter >= 5 && this.stepCounter <= 13 && !this.isActorGone(1)) {
         this.targetEntity.jumpHeight = 56;
      }

      if (this.stepCounter >= 14 && this.stepCounter <= 17 && !this.isActorGone(1)) {
         this.targetEntity.jumpHeight = (17 - this.stepCounter) * 14;
      }

      if (this.stepCounter == 5 || this.stepCounter == 11) {
         int colX = 20;
         if (this.facing == 0) {
            colX = -20;
         }

         if (!this.isActorGone(1)) {
            GameScene.createEffect((short)16, 0, this.posX, this.targetEntity.y - this.targetEntity.height / 2 - 10 - this.targetEntity.jumpHeight, this.facing, this.anchorEntity);
            GameScene.createEffect((short)16, 1, this.posX + colX, this.targetEntity.y - this.targetEntity.height / 2 - 10 - this.targetEntity.jumpHeight, this.facing, this.anchorEntity);
         }
      }

      if (!this.isActorGone(3) && (this.stepCounter == 6 || this.stepCounter == 12)) {
         this.setTimedRandomValue(5, 5, 10, true);
         // The byte passed is 2 when the target is left of target2 (smaller posX) and 0 otherwise.
         // The offset of ±18 follows facing.
         int colX1 = 0;
         if (this.targetEntity.x < this.target2.x) {
            colX1 = 2;
         }

         int colX2 = 18;
         if (this.facing == 0) {
            colX2 = -18;
         }

         GameScene.createEffectCopy((short)27, 2, this.targetEntity.x + colX2, this.targetEntity.y - this.targetEntity.bodyOffsetY - this.targetEntity.height / 2, this.target2.id, this.target2.kind, (byte)colX1, this.anchorEntity);
      }

      if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
         if (!this.isActorGone(1)) {
            // jumpOffset is reset so the target does not stay lifted after the routine ends.
            this.targetEntity.bodyOffsetY = 0;
         }

         GameScene.createEffect((short)1, 0, this.minX, this.minY, this.facing, this.anchorEntity);
         this.onStart();
      }

   }

   /**
    * Single-strike variant of the swipe with no lift: a lead effect at step 1, slash effects at
    * step 11 and the hit effect, variant 0, at step 12.
    */
   private void updateDashAttack() {
      if (this.stepCounter == 1 && !this.isActorGone(1)) {
         GameScene.createSpawnEffect((short)30, 0, this.targetEntity.x, this.targetEntity.y - this.targetEntity.height / 2, 300, this.facing, this.anchorEntity);
      }

      if (this.stepCounter == 11) {
         int colX = 20;
         if (this.facing == 0) {
            colX = -20;
         }

         if (!this.isActorGone(1)) {
            GameScene.createEffect((short)16, 0, this.posX, this.targetEntity.y - this.targetEntity.height / 2 - 10, this.facing, this.anchorEntity);
            GameScene.createEffect((short)16, 1, this.posX + colX, this.targetEntity.y - this.targetEntity.height / 2 - 10, this.facing, this.anchorEntity);
         }
      }

      if (!this.isActorGone(3) && this.stepCounter == 12) {
         int colX1 = 0;
         if (this.targetEntity.x < this.target2.x) {
            colX1 = 2;
         }

         int colX2 = 18;
         if (this.facing == 0) {
            colX2 = -18;
         }

         GameScene.createEffectCopy((short)27, 0, this.targetEntity.x + colX2, this.targetEntity.y - this.targetEntity.bodyOffsetY - this.targetEntity.height / 2, this.target2.id, this.target2.kind, (byte)colX1, this.anchorEntity);
      }

      if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
         GameScene.createEffect((short)1, 0, this.minX, this.minY, this.facing, this.anchorEntity);
         this.onStart();
      }

   }

    /**
     * Fires fixed-step effects: step 7 at the top of target (posY minus height), steps 4 and 16 a
     * pair of effects, steps 5 and 17 an effect owned by target2, then ends after timeOut once
     * projectiles is empty.
     */
    private void playPhaseOne() {
        if (stepCounter == 7 && !isActorGone(1)) {
            GameScene.createSpawnEffect((short) 30, 0, targetEntity.x, (targetEntity.y - targetEntity.height), 250, facing, anchorEntity);
        }

        if ((stepCounter == 4 || stepCounter == 16) && !isActorGone(1)) {
            // Mirrored by facing: with facing 0 the second effect sits at x − 20, otherwise at x +
            // 20, both 10 above target's vertical middle.
            int muzzleOffset = 20;
            if (facing == 0) muzzleOffset = -muzzleOffset;
            if (!isActorGone(1)) {
                GameScene.createEffect((short) 16, 0, posX, targetEntity.y - targetEntity.height / 2 - 10, facing, anchorEntity);
                GameScene.createEffect((short) 16, 1, posX + muzzleOffset, targetEntity.y - targetEntity.height / 2 - 10, facing, anchorEntity);
            }
        }

        if (!isActorGone(3)) {
            if ((stepCounter == 5 || stepCounter == 17)) {
                int hitSide = 0;
                // hitSide is 2 when target stands left of target2 and 0 otherwise; for example
                // posX 100 against 180 gives 2.
                if (targetEntity.x < target2.x) hitSide = 2;
                int missileOffset = 18;
                if (facing == 0) missileOffset = -missileOffset;
                GameScene.createEffectCopy((short) 27, 1,
                        targetEntity.x + missileOffset, targetEntity.y - targetEntity.y - targetEntity.height / 2,
                        target2.id, target2.kind, (byte) hitSide, anchorEntity);
            }
        }

        // Finish once the time is up and no projectile is left
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            // The closing effect uses minY as the x argument and maxX as the y argument, matching
            // how updateEffectsA aims at the same pair.
            GameScene.createEffect((short) 1, 0, minX, minY, facing, anchorEntity);
            onStart();
        }
    }

    /**
     * Three beats at steps 5, 10 and 15, each setting a movement mode on target2 (0, 0, then 1),
     * spawning two effects at target2's middle and one muzzle effect near x; ends at timeOut
     * without waiting for projectiles.
     */
    private void playPhaseTwo() {
        if (stepCounter == 5) {
            int signalX = 20;
            if (facing == 0) signalX = -signalX;

            applyAction(0, target2);
            if (!isActorGone(2)) {
                GameScene.createEffect((short) 10, 0, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
                GameScene.createEffect((short) 93, 0, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
            }
            if (!isActorGone(1)) {
                // −10 + 5 puts this 5 above target's middle; the step 10 muzzle below sits 5 below
                // it and 30 out instead of 20, with variant 2.
                GameScene.createEffect((short) 16, 1, posX + signalX, targetEntity.y - targetEntity.height / 2 - 10 + 5, facing, anchorEntity);
            }
        }

        if (stepCounter == 10) {
            int signalX = 30;
            if (facing == 0) signalX = -signalX;

            applyAction(0, target2);
            if (!isActorGone(2)) {
                GameScene.createEffect((short) 10, 0, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
                GameScene.createEffect((short) 93, 0, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
            }
            if (!isActorGone(1)) {
                GameScene.createEffect((short) 16, 2, posX + signalX, targetEntity.y - targetEntity.height / 2 + 5, facing, anchorEntity);
            }
        }

        if (stepCounter == 15) {
            int signalX = 20;
            if (facing == 0) signalX = -signalX;

            applyAction(1, target2);
            if (!isActorGone(2)) {
                GameScene.createEffect((short) 19, 0, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
                GameScene.createEffect((short) 93, 0, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
            }
            if (!isActorGone(1)) {
                GameScene.createEffect((short) 16, 1, posX + signalX, targetEntity.y - targetEntity.height / 2 - 10 + 5, facing, anchorEntity);
            }
        }

        if (stepCounter >= turnLimit) {
            onStart();
        }
    }

    /**
     * A dash followed by a strike at step 7; when time runs out or target is gone it calls
     * onStart() but does not return, so the velocity code below still runs in that same call.
     */
    private void playPhaseThree() {
        if (stepCounter >= turnLimit || isActorGone(1)) {
            onStart();
            // The camera is unlocked only when target is the GameScene2.session character.
            if (targetEntity == GameScene.localPlayer) {
                GameScene.setPaused(false);
            }
        }

        // Dash in the facing direction for the first steps
        if (stepCounter < 7) {
            // During steps below 7 target moves three times its speed toward its facing: speed 4
            // gives velocityX −12 for facing 0 and +12 otherwise; from step 7 it stops.
            if (facing == 0) {
                targetEntity.dx = -targetEntity.speed * 3;
            } else {
                targetEntity.dx = targetEntity.speed * 3;
            }
        } else {
            targetEntity.dx = 0;
        }

        if (stepCounter == 7) {
            applyAction(1, target2);
            int attackOffset = 20;
            if (facing == 0) attackOffset = -attackOffset;

            // Hit effects are scattered around target2: horizontal jitter from randomNonZero(15)
            // and a rise of up to three quarters of its height, computed as height / 4 * 3 in
            // integer math.
            GameScene.createEffect((short) 1, 0,
                    target2.x + Trig.randomNonZero(15), target2.y - Trig.randomInRange(0, (target2.height / 4 * 3)),
                    facing, anchorEntity);
            GameScene.createEffect((short) 93, 0,
                    target2.x + Trig.randomNonZero(15), target2.y - Trig.randomInRange(0, (target2.height / 4 * 3)),
                    facing, anchorEntity);
            GameScene.createEffect((short) 0, 0,
                    targetEntity.x + attackOffset, targetEntity.y - targetEntity.height / 2 + 2,
                    facing, anchorEntity);
        }
    }

    /**
     * Like playPhaseThree but with a six-step dash that leaves afterimages and a strike at step 6;
     * here the end check returns at once, so no movement or afterimage update happens after
     * onStart().
     */
    private void playPhaseFour() {
        if (stepCounter >= turnLimit || isActorGone(1)) {
            onStart();
            if (targetEntity == GameScene.localPlayer) {
                GameScene.setPaused(false);
            }
            return;
        }

        // Dash in the facing direction for the first steps
        if (stepCounter < 6) {
            if (facing == 0) {
                targetEntity.dx = -targetEntity.speed * 3;
            } else {
                targetEntity.dx = targetEntity.speed * 3;
            }
            // Spawn afterimage every 2 ticks
            if (stepCounter % 2 == 1) {
                // Odd steps below 6 (1, 3, 5) each add an afterimage half a velocity step behind
                // target: speed 4 gives velocityX 12, so it sits 6 pixels back.
                MovingEntity after = new MovingEntity(targetEntity.x - targetEntity.dx / 2, targetEntity.y);
                projectiles.add(after);
            }
        } else {
            targetEntity.dx = 0;
        }

        // Update afterimages
        for (int i = 0; i < projectiles.size(); ++i) {
            MovingEntity sprite = (MovingEntity) projectiles.get(i);
            ++sprite.ticks;
            // Integer division makes this true once frameCount reaches 6, so each afterimage lasts
            // six updates.
            if (sprite.ticks / 2 >= 3) {
                projectiles.remove(sprite);
                // Stepping the index back re-reads the slot the removed entry occupied, so the
                // entry after it is not skipped when the list closes the gap.
                --i;
            }
        }

        // Step 6 coincides with the first call after the dash, when velocityX has just been
        // zeroed.
        if (stepCounter == 6) {
            applyAction(2, target2);
            int burstOffset = 20;
            if (facing == 0) burstOffset = -burstOffset;

            GameScene.createEffect((short) 8, 0,
                    target2.x, target2.y - targetEntity.height / 2,
                    facing, anchorEntity);
            GameScene.createEffect((short) 0, 0,
                    targetEntity.x + burstOffset, targetEntity.y - targetEntity.height / 2 + 2,
                    facing, anchorEntity);
        }
    }

    /**
     * Fires one shot every third step at the next character listed in effect, moves all shots, and
     * on arrival spawns a tickCount-specific impact; ends only after activeStep passes timeOut and
     * every shot has landed.
     */
    private void updateAimedShots() {
        if (!isActorGone(1)) {
            if (targetEntity.facing == 0) {
                // The shot origin follows target's facing each call while target exists; if target
                // is gone x keeps its last value.
                posX = savedX2 - 20;
            } else {
                posX = savedX2 + 20;
            }
        }

        // Every third step, fire one projectile at the next listed character
        if (stepCounter > 5 && (tickCount == 55 || tickCount == 31 || stepCounter >= 10)
                && stepCounter % 3 == 0 && stepCounter <= turnLimit) {
            if (spawnIndex < owner.size()) {
                MovementData itemInfo = (MovementData) owner.get(spawnIndex);
                ++spawnIndex;

                Actor enemy = null;
                Particle projectile;
                // spawnIndex has already advanced, so a null entry or a character that can't be
                // found uses up its turn without firing.
                if (itemInfo != null && (enemy = Actor.findActorAt((int) itemInfo.itemId, itemInfo.kind)) != null) {
                    int aimY = enemy.height / 2;

                    // These variants aim 20 above the enemy's head instead of at its middle,
                    // matching the higher impact point used for owned impacts below.
                    if (tickCount == 56 || tickCount == 191 || tickCount == 223) {
                        aimY = enemy.height + 20;
                    }

                    (projectile = fillScaleInfo(enemy.x - posX, enemy.y - aimY - posY, new Particle())).owner = enemy;
                    projectiles.add(projectile);
                }
            } else if (tickCount == 223 && !MainCanvas.lowGraphic) {
                Particle projectile = fillScaleInfo(Trig.randomNonZero(100), -50 + Trig.randomNonZero(60),
                        new Particle());
                projectiles.add(projectile);
            }
        }

        // Update projectiles
        int index;
        Particle projectile;
        for (index = 0; index < projectiles.size(); ++index) {
            (projectile = (Particle) projectiles.get(index)).step();
            // A shot has arrived once its ticks reach originY; it then gets its impact effects and
            // is removed in the same pass.
            if (projectile.stepCount >= projectile.targetY) {
                if (tickCount == 31) {
                    GameScene.createEffect((short) 38, 0,
                            projectile.positionX, projectile.positionY, facing, anchorEntity);
                } else if (tickCount == 55) {
                    GameScene.createEffect((short) 41, 0,
                            projectile.positionX, projectile.positionY, facing, anchorEntity);
                } else if (tickCount == 56 || tickCount == 191 || tickCount == 191 || tickCount == 223) {
                    setTimedRandomValue(5, 5, 10, true);

                    // shakeMode picks the variant of effect 39: 0 for tickCount 56, 1 for 191, 2
                    // for 223.
                    int shakeMode = 0;
                    if (tickCount == 191) shakeMode = 1;
                    else if (tickCount == 223) shakeMode = 2;

                    // Untargeted random shots burst where they are; targeted ones attach the
                    // effect to the enemy, 20 above its head.
                    if (projectile.owner == null) {
                        GameScene.createEffect((short) 39, shakeMode,
                                projectile.positionX, projectile.positionY, facing, anchorEntity);
                    } else {
                        GameScene.createEffectCopy((short) 39, shakeMode,
                                projectile.owner.x, projectile.owner.y - projectile.owner.height - 20,
                                projectile.owner.id, projectile.owner.kind, (byte) 0, anchorEntity);
                    }
                }

                GameScene.createEffect((short) 93, 1, projectile.positionX, projectile.positionY, facing, anchorEntity);
                projectiles.remove(projectile);
                --index;
            }
        }

        // Strictly greater than timeOut, because shots are still fired on the step equal to
        // timeOut.
        if (stepCounter > turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Fills an ellipse above target with shots over steps 10 to 19, moves them, and when the last
     * lands after timeOut spawns hit effects on every character listed in effect.
     */
    private void updateRingShots2() {
        if (!isActorGone(1)) {
            if (targetEntity.facing == 0) {
                posX = savedX2 - 20;
            } else {
                posX = savedX2 + 20;
            }
        }

        if (stepCounter == 10) {
            // An extra untargeted shot straight up, so step 10 adds two shots.
            Particle projectile = fillScaleInfo(0, -(targetEntity.height + 50),
                    new Particle());
            projectiles.add(projectile);
        }

        // Steps 10..19 place projectiles on an ellipse above the target (fixed-point cos/sin)
        if (stepCounter >= 10 && stepCounter <= 19) {
            int centerY = targetEntity.height + 50;
            // The angle advances 36 degrees per step: step 10 gives 0, step 12 gives 72, step 19
            // gives 324, one full turn over ten steps, with a horizontal radius of 100 and a
            // vertical radius of 30 around height + 50 above the origin.
            int targetX = 100 * Trig.cos((stepCounter - 10) * 360 / 10) / 1000;
            int targetY = -centerY + 30 * Trig.sin((stepCounter - 10) * 360 / 10) / 1000;

            Particle projectile = fillParticle(
                    targetX, targetY,
                    new Particle(), posX, posY, targetX - posX, targetY - posY);
            // Marking these with target selects shakeMode 2 on arrival; the untargeted step 10
            // shot gets 3.
            projectile.owner = targetEntity;
            projectiles.add(projectile);
        }

        for (int i = 0; i < projectiles.size(); ++i) {
            Particle projectile = (Particle) projectiles.get(i);
            projectile.step();
            if (projectile.stepCount >= projectile.targetY) {
                setTimedRandomValue(5, 5, 10, true);

                int shakeMode = 2;
                if (projectile.owner == null) shakeMode = 3;

                GameScene.createEffect((short) 39, shakeMode, projectile.positionX, projectile.positionY, facing, anchorEntity);
                GameScene.createEffect((short) 93, 1, projectile.positionX, projectile.positionY, facing, anchorEntity);
                projectiles.remove(projectile);
                --i;
            }
        }

        if (stepCounter > turnLimit && projectiles.size() == 0) {
            // Each listed character that can still be found gets four effects at its middle, with
            // that character passed as the last argument instead of previousTarget.
            for (int i = 0; i < owner.size(); ++i) {
                MovementData itemInfo = (MovementData) owner.get(i);
                Actor enemy;
                if (itemInfo != null && (enemy = Actor.findActorAt((int) itemInfo.itemId, itemInfo.kind)) != null) {
                    GameScene.createEffect((short) 42, 0, enemy.x, enemy.y - enemy.height / 2, facing, enemy);
                    GameScene.createEffect((short) 41, 0, enemy.x, enemy.y - enemy.height / 2, facing, enemy);
                    GameScene.createEffect((short) 8, 0, enemy.x, enemy.y - enemy.height / 2, facing, enemy);
                    GameScene.createEffect((short) 108, 8, enemy.x, enemy.y - enemy.height / 2, facing, enemy);
                }
            }
            onStart();
        }
    }

    /**
     * Strikes target2 every fifth step until timeOut; the early return means no strike is spawned
     * on the final step.
     */
    private void castSpells() {
        if (stepCounter >= turnLimit) {
            onStart();

            return;
        }

        // Steps 5, 10, 15 and so on, only while target2 is present.
        if (stepCounter > 4 && stepCounter % 5 == 0 && !isActorGone(2)) {
            if (tickCount == 16) {
                applyAction(0, target2);
                // The rise is random up to height / 4 * 3 with integer division: height 50 gives
                // 12 * 3 = 36, not 37.
                GameScene.createEffect((short) 3, 0, target2.x + Trig.randomNonZero(15),
                        target2.y - Trig.randomInRange(0, (target2.height / 4 * 3)), facing, anchorEntity);
            } else if (tickCount == 51) {
                applyAction(1, target2);
                GameScene.createEffect((short) 1, 0, target2.x + Trig.randomNonZero(15),
                        target2.y - Trig.randomInRange(0, (target2.height / 4 * 3)), facing, anchorEntity);
            }
            // Every strike gets this effect; for tickCount values other than 16 and 51 it is the
            // only one and no movement mode is set.
            GameScene.createEffect((short) 93, 1, target2.x + Trig.randomNonZero(15),
                    target2.y - Trig.randomInRange(0, (target2.height / 4 * 3)), facing, anchorEntity);
        }
    }

    /**
     * Moves target by speedX/speedY until timeOut, then stops it, clears suspended, resets the
     * animator mode, fires one shot effect and calls onStart(), all in a single call.
     */
    private void updateMoveAndShoot() {
        if (stepCounter < turnLimit && !isActorGone(1)) {
            targetEntity.dx = velX;
            targetEntity.dy = velY;

            // Stop when the next position is blocked
            if (TileMap.isUnitDelta(MainCanvas.tileMap.getWalkFlag(targetEntity.x + targetEntity.dx, targetEntity.y + targetEntity.dy))) {
                targetEntity.dx = 0;
                targetEntity.dy = 0;
            }
        } else {
            if (!isActorGone(1)) {
                targetEntity.dx = 0;
                targetEntity.dy = 0;

                targetEntity.holdFrame = false;
                // The animator can be null, so the mode reset is skipped then.
                if (targetEntity.fighter != null) {
                    targetEntity.fighter.setState((byte) 0);
                }
            }

            int shootX = 30;
            if (facing == 0) {
                shootX = -shootX;
            }

            if (!isActorGone(1)) {
                // tickCount 29 sets movement mode 2 and fires effect 26 only 5 above target's
                // posY; other variants use effect 19 at target's middle and mode 1.
                if (tickCount == 29) {
                    applyAction(2, target2);

                    GameScene.createEffect((short) 26, 0, targetEntity.x + shootX, targetEntity.y - 5, facing, anchorEntity);
                } else {
                    GameScene.createEffect((short) 19, 0, targetEntity.x + shootX, targetEntity.y - targetEntity.height / 2, facing, anchorEntity);

                    applyAction(1, target2);
                }

                GameScene.createEffect((short) 93, 0, targetEntity.x + shootX, targetEntity.y - targetEntity.height / 2, facing, anchorEntity);
            }

            // Runs even when target is gone, so the sequence still ends.
            onStart();
        }
    }

    /**
     * Sends one shot at step 3 from x/y toward the point (minY, maxX) and bursts it there on
     * arrival.
     */
    private void updateEffectsA() {
        // Checked before the shots are moved, so the call that removes the last shot does not end
        // the sequence; the next call does.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }

        for (int i = 0; i < projectiles.size(); ++i) {
            Particle particle = (Particle) projectiles.get(i);
            particle.step();
            if (particle.stepCount >= particle.targetY) {
                // Lifetime 0 and 1 both spawn effects at the minY/maxX point with
                // randomNonZero(20) jitter; any other lifetime is removed without effects.
                if (particle.lifetime == 0) {
                    GameScene.createEffect((short) 1, 0, this.minX + Trig.randomNonZero(20), this.minY + Trig.randomNonZero(20), this.facing, this.anchorEntity);
                    GameScene.createEffect((short) 35, 0, this.minX, this.minY, this.facing, this.anchorEntity);
                } else if (particle.lifetime == 1) {
                    GameScene.createEffect((short) 1, 0, this.minX + Trig.randomNonZero(20), this.minY + Trig.randomNonZero(20), this.facing, this.anchorEntity);
                    GameScene.createEffect((short) 35, 0, this.minX, this.minY, this.facing, this.anchorEntity);
                }

                this.projectiles.remove(particle);
                --i;
            }
        }

        if (stepCounter == 3) {
            // The offset from x/y to the aimed point sets the shot's path; lifetime 1 selects the
            // burst branch above.
            Particle particle2 = fillScaleInfo(this.minX - posX, this.minY - posY, new Particle());
            particle2.lifetime = 1;
            GameScene.createEffect((short) 1, 0, this.posX, this.posY, this.facing, this.anchorEntity);
            this.projectiles.add(particle2);
        }
    }

    /**
     * Shoots at target2, leaps away and later returns to the saved spot, suspending target around
     * each move; ends when time is up and shots are gone, or at once when target is gone.
     */
    private void updateEffectsB() {
        // && binds tighter than ||, so a gone target ends the sequence whether or not shots
        // remain; there is no return, so the rest still runs this call.
        if (stepCounter >= turnLimit && projectiles.size() == 0 || isActorGone(1)) {
            onStart();
        }

        Particle particle2;
        for (int i = 0; i < projectiles.size(); ++i) {
            particle2 = (Particle) this.projectiles.get(i);
            particle2.step();
            if (particle2.stepCount >= particle2.targetY) {
                this.setTimedRandomValue(5, 5, 10, true);
                if (particle2.lifetime == 0) {
                    GameScene.createEffect((short) 1, 0, particle2.accelX + Trig.randomNonZero(20), particle2.accelY + Trig.randomNonZero(20), this.facing, this.anchorEntity);
                    GameScene.createEffect((short) 35, 0, particle2.accelX, particle2.accelY, this.facing, this.anchorEntity);
                } else if (particle2.lifetime == 1) {
                    GameScene.createEffect((short) 1, 0, particle2.accelX + Trig.randomNonZero(20), particle2.accelY + Trig.randomNonZero(20), this.facing, this.anchorEntity);
                    GameScene.createEffect((short) 35, 0, particle2.accelX, particle2.accelY, this.facing, this.anchorEntity);
                }

                this.projectiles.remove(particle2);
                --i;
            }
        }

        // Timeline: shots at 3, 10, 13 and 20; suspend at 5 and 15; leap at 7; unsuspend at 9 and
        // 19; return to the saved spot at 17.
        if (stepCounter == 5 || stepCounter == 15) {
            targetEntity.holdFrame = true;
        }

        if (stepCounter == 7) {
            // Shifts target back by active * 10 and vertically by 20 * randomSigned(1, 2), then
            // re-anchors x/y at target's middle, 6 higher and 30 toward its facing.
            targetEntity.x -= maxX * 10;
            this.targetEntity.y += 20 * Trig.randomSignedInRange(1, 2);
            this.posY = this.targetEntity.y - this.targetEntity.height / 2;
            this.posX = this.targetEntity.x;
            this.posY -= 6;
            if (this.facing == 0) {
                this.posX -= 30;
            } else {
                this.posX += 30;
            }
        }

        if (stepCounter == 9 || stepCounter == 19) {
            targetEntity.holdFrame = false;
        }

        // Return to the saved position
        if (stepCounter == 17) {
            // Undoes the step 7 leap using savedX/savedY, then re-anchors x/y the same way.
            targetEntity.x = this.savedX;
            targetEntity.y = this.savedY;
            this.posY = this.targetEntity.y - this.targetEntity.height / 2;
            this.posX = this.targetEntity.x;
            this.posY -= 6;
            if (this.facing == 0) {
                this.posX -= 30;
            } else {
                this.posX += 30;
            }
        }

        if ((stepCounter == 3 || stepCounter == 10 || stepCounter == 13 || stepCounter == 20 || stepCounter == 13) && !isActorGone(3)) {
            int shootX = 30;
            if (this.facing == 0) {
                shootX = -30;
            }

            // The shot runs from a muzzle 30 toward facing to target2's middle: target at 100
            // facing 1 gives muzzle 130, so target2 at 200 gives hitX 70.
            int hitX = this.target2.x - (this.targetEntity.x + shootX);
            int hitY = this.target2.y - this.target2.height / 2 - (this.targetEntity.y - this.targetEntity.height / 2);
            particle2 = this.fillParticle(hitX, hitY, new Particle(), this.targetEntity.x + shootX, this.targetEntity.y - this.targetEntity.height / 2, this.target2.x, this.target2.y - this.target2.height / 2);
            // Lifetime 1 makes arrival spawn the jittered burst at the shot's start coordinates.
            particle2.lifetime = 1;
            GameScene.createEffect((short) 1, 0, this.posX, this.posY, this.facing, this.anchorEntity);
            this.projectiles.add(particle2);
        }
    }

    /**
     * Same leap-and-return pattern as updateEffectsB with a shorter timeline: shots at 3, 10 and
     * 13, suspend at 5 and 14, leap at 7, unsuspend at 9, return at 15.
     */
    private void updateEffectsC() {
        if (stepCounter >= turnLimit && projectiles.size() == 0 || isActorGone(1)) {
            onStart();
        }

        Particle particle2;
        for (int i = 0; i < projectiles.size(); ++i) {
            particle2 = (Particle) this.projectiles.get(i);
            particle2.step();
            if (particle2.stepCount >= particle2.targetY) {
                this.setTimedRandomValue(5, 5, 10, true);
                // tickCount 192 replaces the normal burst with effect 25 and effect 108 variant 7
                // on every arrival.
                if (tickCount == 192) {
                    GameScene.createEffect((short) 25, 4, particle2.accelX + Trig.randomNonZero(20), particle2.accelY + Trig.randomNonZero(20), this.facing, this.anchorEntity);
                    GameScene.createEffect((short) 108, 7, particle2.accelX, particle2.accelY, this.facing, this.anchorEntity);
                } else {
                    GameScene.createEffect((short) 1, 0, particle2.accelX + Trig.randomNonZero(20), particle2.accelY + Trig.randomNonZero(20), this.facing, this.anchorEntity);
                    // Only the step 10 shot carries lifetime 2, adding effect 108 variant 5 to its
                    // burst.
                    if (particle2.lifetime == 2) {
                        GameScene.createEffect((short) 108, 5, particle2.accelX, particle2.accelY, this.facing, this.anchorEntity);
                    }
                }

                GameScene.createEffect((short) 35, 0, particle2.accelX, particle2.accelY, this.facing, this.anchorEntity);
                this.projectiles.remove(particle2);
                --i;
            }
        }

        if (stepCounter == 5 || stepCounter == 14) {
            targetEntity.holdFrame = true;
        }

        if (stepCounter == 7) {
            targetEntity.x -= maxX * 10;
            targetEntity.y += 20 * Trig.randomSignedInRange(1, 2);
            posY = targetEntity.y - targetEntity.height / 2;
            posX = targetEntity.x;
            posY -= 6;

            if (facing == 0) {
                posX -= 30;
            } else {
                posX += 30;
            }
        }

        // Return to the saved position
        if (stepCounter == 15) {
            // Step 15 both restores the position here and clears suspended below, so target moves
            // back and resumes in the same call.
            targetEntity.x = savedX;
            targetEntity.y = savedY;
            posY = targetEntity.y - targetEntity.height / 2;
            posX = targetEntity.x;
            posY -= 6;

            if (facing == 0) {
                posX -= 30;
            } else {
                posX += 30;
            }
        }

        if ((stepCounter == 9 || stepCounter == 15)) {
            targetEntity.holdFrame = false;
        }

        if ((stepCounter == 3 || stepCounter == 10 || stepCounter == 13) && !isActorGone(3)) {
            int shootX = 30;
            if (facing == 0) {
                shootX = -shootX;
            }

            int hitX = target2.x - (targetEntity.x + shootX);
            int hitY = target2.y - target2.height / 2 - (targetEntity.y - targetEntity.height / 2);

            particle2 = fillParticle(hitX, hitY, new Particle(),
                    targetEntity.x + shootX, targetEntity.y - targetEntity.height / 2, target2.x, target2.y - target2.height / 2);
            particle2.lifetime = 1;

            // Step 10 is the only shot marked lifetime 2; the ones at steps 3 and 13 keep 1.
            if (stepCounter == 10) {
                particle2.lifetime = 2;
            }

            GameScene.createEffect((short) 1, 0, posX, posY, facing, anchorEntity);
            projectiles.add(particle2);
        }
    }

    /**
     * Launches one projectile from the target's side toward target2 on every even step after 3,
     * moves all live projectiles, and plays impact effects when each one finishes.
     */
    private void updateAttackSequence() {
        int index;
        // && binds tighter than ||, so isActorGone(1) alone ends the sequence. The target is
        // un-hidden first so it cannot stay hidden if the sequence ends between steps 2 and 15.
        // The method does not return after onStart, so this call still runs to the end.
        if (stepCounter >= turnLimit && projectiles.size() == 0 || isActorGone(1)) {
            if (targetEntity != null) {
                targetEntity.dead = false;
            }
            onStart();
        }

        Particle p;
        int i;
        for (i = 0; i < projectiles.size(); i++) {
            (p = (Particle)projectiles.get(i)).step();
            if (p.stepCount >= p.targetY) {
                setTimedRandomValue(5, 5, 10, true);
                // Impact variant 4 is the default; projectiles tagged lifetime 2 (those launched
                // on steps 8 and 14) use variant 3.
                index = 4;
                if (p.lifetime == 2) {
                    index = 3;
                }

                GameScene.createEffect((short)25, index, p.accelX + Trig.randomNonZero(20), p.accelY + Trig.randomNonZero(20), facing, anchorEntity);
                GameScene.createEffect((short)108, 7, p.accelX, p.accelY, facing, anchorEntity);
                GameScene.createEffect((short)35, 0, p.accelX, p.accelY, facing, anchorEntity);
                projectiles.remove(p);
                --i;
            }
        }

        // The target stays hidden from step 2 until step 15. Unlike the check above, this line
        // does not test target for null.
        if (stepCounter == 2) {
            targetEntity.dead = true;
        } else if (stepCounter == 15) {
            targetEntity.dead = false;
        }

        // every second step after the third launches the next projectile from the drop offsets
        if (stepCounter > 3 && stepCounter % 2 == 0 && !isActorGone(3)) {
            i = 25;
            // Steps 4, 6, 8 give rows 1, 2, 3, so row 0 is never used. Once the row index reaches
            // dropOffsets.length the method returns, which also skips the tickCount 301 particle
            // update below.
            if ((index = (stepCounter - 2) / 2) >= dropOffsets.length) {
                return;
            }

            // The launch point sits 25 pixels to the right, or 25 to the left when facing is 0.
            if (facing == 0) {
                i = -25;
            }

            Particle shot;
            (shot = fillParticle(targetEntity.x + dropOffsets[index][0] - target2.x + i, targetEntity.y - targetEntity.height / 2 + dropOffsets[index][0] - (target2.y - target2.height / 2), new Particle(), targetEntity.x + dropOffsets[index][0] + i, targetEntity.y - targetEntity.height / 2 + dropOffsets[index][0], target2.x, target2.y - target2.height / 2)).frameIndex = 1;
            // Only the projectiles launched on steps 8 and 14 get tag 2, which switches their
            // impact variant.
            if (stepCounter == 8 || stepCounter == 14) {
                shot.lifetime = 2;
            }

            GameScene.createEffect((short)1, 0, targetEntity.x + dropOffsets[index][0] + i, targetEntity.y - targetEntity.height / 2 + dropOffsets[index][0] - 10, facing, anchorEntity);
            projectiles.add(shot);
        }

        // Particle i starts moving only once steps exceeds 4 * i, so the motion is staggered. For
        // example, particle 2 first steps on step 9.
        if (tickCount == 301) {
            for (i = 0; i < particles.size(); ++i) {
                if (stepCounter > i << 2) {
                    ((Particle)particles.get(i)).step();
                }
            }
        }
    }

    /**
     * Plays periodic hit effects on target2 and a short burst of sprites beside this actor until
     * maxSteps. Sprite aging below the else runs on every call, including the one that calls
     * onStart.
     */
    private void updateHitSparks() {
        if (stepCounter >= turnLimit) {
            onStart();
        } else {
            if (stepCounter == 5 && tickCount == 311) {
                GameScene.createEffect((short)174, 0, target2.x, target2.y, facing, target2);
            }

            // Fires on steps 5, 10, 15 and so on. For tickCount 221 and 311, a coin flip switches
            // the variant from 1 to 3.
            if (stepCounter > 4 && stepCounter % 5 == 0 && target2 != null) {
                setTimedRandomValue(5, 5, 10, true);
                applyAction(1, target2);
                int index = 1;
                if ((tickCount == 221 || tickCount == 311) && Trig.randomBelow(2) == 0) {
                    index = 3;
                }

                // The vertical spread is up to three quarters of target2's size above posY, using
                // integer division. For example, size 10 gives 10 / 4 * 3 = 6.
                GameScene.createEffect((short)38, index, target2.x + Trig.randomNonZero(15), target2.y - Trig.randomInRange(0, target2.height / 4 * 3), facing, anchorEntity);
                // For most tickCounts the second effect fires only on step 10. For 221 and 311 it
                // fires on every fifth step, with a coin flip between variants 3 and 8.
                if (stepCounter == 10 || tickCount == 221 || tickCount == 311) {
                    index = 3;
                    if ((tickCount == 221 || tickCount == 311) && Trig.randomBelow(2) == 0) {
                        index = 8;
                    }

                    GameScene.createEffect((short)108, index, target2.x + Trig.randomNonZero(15), target2.y - Trig.randomInRange(0, target2.height / 4 * 3), facing, anchorEntity);
                }
            }

            // For these three tickCounts an extra effect fires on every third step above 4, so
            // step 15 gets both this and the fifth-step effects. For 221 and 311 a coin flip
            // switches effect 38 to 138.
            if ((tickCount == 189 || tickCount == 221 || tickCount == 311) && stepCounter > 4 && stepCounter % 3 == 0 && target2 != null) {
                int i = 38;
                if ((tickCount == 221 || tickCount == 311) && Trig.randomBelow(2) == 0) {
                    i = 138;
                }

                GameScene.createEffect((short)i, 2, target2.x + Trig.randomNonZero(15), target2.y - Trig.randomInRange(0, target2.height / 4 * 3), facing, anchorEntity);
            }

            // Skipped in low-graphics mode. Sprites appear 20 pixels left of x, or right when
            // facing is 0, scattered vertically by half the target's size, or by 25 when that size
            // is 1 or less.
            if (targetEntity != null && !MainCanvas.lowGraphic) {
                int i = posX - 20;
                if (facing == 0) {
                    i = posX + 20;
                }

                int min = 25;
                if (targetEntity.height > 1) {
                    min = targetEntity.height / 2;
                }

                MovingEntity s = new MovingEntity(i + Trig.randomNonZero(20), posY + Trig.randomNonZero(min));
                if ((tickCount == 221 || tickCount == 311) && Trig.randomBelow(2) == 0) {
                    s.life = 1;
                }

                projectiles.add(s);
            }
        }

        MovingEntity q;
        // Each sprite lives exactly four calls: frameCount rises by one per call, and the sprite
        // is removed when it reaches 4.
        for (int i = 0; i < projectiles.size(); ++i) {
            q = (MovingEntity)projectiles.get(i);
            q.ticks++;
            if (q.ticks >= 4) {
                projectiles.remove(q);
                --i;
            }
        }
    }

    /**
     * From step 4, fires one shot from this actor at each actor listed in effect, on even steps
     * and one entry at a time, and ends only after every shot has landed.
     */
    private void spawnEnemyShots() {
        if (stepCounter >= 4) {
            // On each call from step 4, a coin flip gives the target a new random direction, which
            // targetHeading then copies.
            if (targetEntity != null && Trig.randomBelow(2) == 0) {
                targetEntity.showNames = Trig.randomNonZero(2);
                scaleDivisor = targetEntity.showNames;
            }

            if (stepCounter % 2 == 0 && spawnIndex < owner.size()) {
                MovementData i = (MovementData)owner.get(spawnIndex);
                ++spawnIndex;
                Actor ac;
                if (i != null && (ac = Actor.findActorAt((int)i.itemId, i.kind)) != null) {
                    Particle s;
                    (s = fillScaleInfo(ac.x - posX, ac.y - targetEntity.height / 2 - posY, new Particle())).frameIndex = Trig.randomBelow(6);
                    projectiles.add(s);
                }
            }
        }

        // Waits for every shot to land, then resets the target's direction to 0. The loop below
        // still runs on this call.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            if (targetEntity != null) {
                targetEntity.showNames = 0;
            }

            onStart();
        }

        Particle p;
        for (int i = 0; i < projectiles.size(); ++i) {
            (p = (Particle)projectiles.get(i)).step();
            // A landed shot plays effect 93 at its current position. tickCount 49 and 50 each add
            // one more effect id.
            if (p.stepCount >= p.targetY) {
                if (tickCount == 49) {
                    GameScene.createEffect((short)1, 0, p.positionX, p.positionY, facing, anchorEntity);
                } else if (tickCount == 50) {
                    GameScene.createEffect((short)35, 0, p.positionX, p.positionY, facing, anchorEntity);
                }

                GameScene.createEffect((short)93, 2, p.positionX, p.positionY, facing, anchorEntity);
                projectiles.remove(p);
                --i;
            }
        }

    }

    /**
     * Runs every fifth step, step 0 included, while target2 exists and has a positive size. It
     * moves target2 and plays a paired effect at the target's side.
     */
    private void playTargetEffects() {
        if (target2 != null && target2.height > 0 && stepCounter % 5 == 0) {
            int index = 0;
            // tickCount 33 switches the movement and effect variant from 0 to 2 and adds a hit
            // effect on target2 unless actor 2 is gone.
            if (tickCount == 33) {
                index = 2;
                if (!isActorGone(2)) {
                    GameScene.createEffect((short)8, 0, target2.x, target2.y - target2.height / 2, facing, anchorEntity);
                }
            }

            applyAction(index, target2);
            if (!isActorGone(1)) {
                // The side offset follows target.facingSide, not this actor's facing. The height
                // works out to posY - offsetY - 2 * (size / 3) + 10. For example, size 30 gives
                // posY - offsetY - 10.
                int offset = 28;
                if (targetEntity.facing == 0) {
                    offset = -28;
                }

                // For tickCount 176 the pair is replaced by two other effects. The first is
                // shifted left by active << 3, eight pixels per unit of active, and takes the
                // target's facingSide as its direction.
                if (tickCount == 176) {
                    GameScene.createEffect((short)114, 0, targetEntity.x + offset - (maxX << 3), targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 5, (byte)targetEntity.facing, anchorEntity);
                    GameScene.createEffect((short)10, 0, target2.x, target2.y - target2.y - target2.height / 2, facing, anchorEntity);
                } else {
                    GameScene.createEffect((short)25, index, targetEntity.x + offset, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
                    GameScene.createEffect((short)93, 0, targetEntity.x + offset, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
                }
            }
        }

        if (stepCounter >= turnLimit) {
            // At the end, tickCount 176 adds one final effect on target2 unless actor 1 is gone.
            // target2 is not null-checked here.
            if (tickCount == 176 && !isActorGone(1)) {
                GameScene.createEffect((short)10, 0, target2.x, target2.y - target2.y - target2.height / 2, facing, anchorEntity);
            }

            onStart();
        }

    }

    /**
     * Pulses hits on target2 at steps 0, 5, 10 and 15, plays one effect with an extra argument at
     * step 20, strikes at step 32, and ends at maxSteps with nothing to drain.
     */
    private void playEarlyAttackEffects() {
        int x;
        if (stepCounter < 20 && stepCounter % 5 == 0) {
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(2)) {
                // While actor 2 remains, target2's move status is set to -6, and a target2 of kind
                // 1 whose state is not 4 is put in state 3.
                SteeringAgent.setMode(-6, target2);
                if (target2.kind == 1 && target2.state != 4) {
                    target2.state = 3;
                }

                GameScene.createEffect((short)8, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
            }

            if (!isActorGone(1)) {
                GameScene.createEffect((short)25, 2, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
            }
        }

        if (stepCounter == 20) {
            // The local x shadows the field, hence this.x below. Its sign is the reverse of the
            // ±28 offsets: -15 normally and +15 when facing is 0.
            x = -15;
            if (facing == 0) {
                x = 15;
            }

            GameScene.createSpawnEffect((short)171, 0, this.posX + x, posY, 450, facing, anchorEntity);
        }

        if (stepCounter == 32) {
            // The strike step also calls setTimedRandomValue and moves target2 in mode 2.
            setTimedRandomValue(5, 5, 10, true);
            applyAction(2, target2);
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(2)) {
                GameScene.createEffect((short)8, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
            }

            if (!isActorGone(1)) {
                GameScene.createEffect((short)54, 2, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
            }
        }

        if (stepCounter >= turnLimit) {
            onStart();
        }

    }

    /**
     * Shares the step 4 hit pulse and step 5 effect, then branches on tickCount for its finishing
     * strikes.
     */
    private void playCastEffects() {
        int x;
        if (stepCounter == 4) {
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(2)) {
                SteeringAgent.setMode(-6, target2);
                if (target2.kind == 1 && target2.state != 4) {
                    target2.state = 3;
                }

                GameScene.createEffect((short)8, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
            }

            if (!isActorGone(1)) {
                GameScene.createEffect((short)25, 2, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
            }
        }

        if (stepCounter == 5) {
            x = -15;
            if (facing == 0) {
                x = 15;
            }

            GameScene.createSpawnEffect((short)30, 0, this.posX + x, posY, 150, facing, anchorEntity);
        }

        // Every break exit jumps past the switch to the end check, so a tickCount with no case
        // only gets the shared steps above.
        exit: {
            int y;
            switch (tickCount) {
                // tickCount 83 has one strike on step 15 and always uses variant 0 for the second
                // side effect.
                case 83:
                    if (stepCounter != 15) {
                        break exit;
                    }

                    setTimedRandomValue(5, 5, 10, true);
                    applyAction(2, target2);
                    x = 28;
                    if (facing == 0) {
                        x = -28;
                    }

                    if (!isActorGone(2)) {
                        GameScene.createEffect((short)8, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
                        GameScene.createEffect((short)108, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
                    }

                    if (isActorGone(1)) {
                        break exit;
                    }

                    GameScene.createEffect((short)25, 2, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
                    y = 0;
                    GameScene.createEffect((short)54, y, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
                    break exit;
                // tickCount 180 strikes on steps 13 and 17, with side variant 7 then 6.
                case 180:
                    if (stepCounter != 13 && stepCounter != 17) {
                        break exit;
                    }

                    setTimedRandomValue(5, 5, 10, true);
                    applyAction(2, target2);
                    x = 28;
                    if (facing == 0) {
                        x = -28;
                    }

                    if (!isActorGone(2)) {
                        GameScene.createEffect((short)8, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
                        GameScene.createEffect((short)108, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
                    }

                    if (!isActorGone(1)) {
                        GameScene.createEffect((short)25, 2, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
                        y = stepCounter == 13 ? 7 : 6;
                        GameScene.createEffect((short)54, y, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
                    }
                    break exit;
                // tickCount 212 ages and spawns rising sprites on every call, then strikes on
                // steps 13 and 17 with variants 7 and 9.
                case 212:
                    int i;
                    for (i = 0; i < particles.size(); ++i) {
                        MovingEntity s;
                        (s = (MovingEntity)particles.get(i)).advance();
                        if (s.ticks >= s.spriteY) {
                            particles.remove(s);
                            --i;
                        }
                    }

                    // A new sprite every third step, spread 15 pixels around x and placed 15 below
                    // y with a small random spread. Its negative velocityY sends it upward, and it
                    // fades after 10 to 14 frames.
                    if (stepCounter < turnLimit && stepCounter % 3 == 0 && !MainCanvas.lowGraphic) {
                        MovingEntity spark;
                        (spark = new MovingEntity()).posX = this.posX + Trig.randomNonZero(15);
                        spark.posY = this.posY + 15 + Trig.randomNonZero(5);
                        spark.velX = Trig.randomNonZero(2);
                        spark.velY = -Trig.randomInRange(1, 4);
                        spark.spriteY = Trig.randomInRange(10, 14);
                        particles.add(spark);
                    }

                    if (stepCounter != 13 && stepCounter != 17) {
                        break exit;
                    }

                    setTimedRandomValue(5, 5, 10, true);
                    applyAction(2, target2);
                    x = 28;
                    if (facing == 0) {
                        x = -28;
                    }

                    if (!isActorGone(2)) {
                        GameScene.createEffect((short)8, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
                        GameScene.createEffect((short)108, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
                    }

                    if (isActorGone(1)) {
                        break exit;
                    }

                    GameScene.createEffect((short)25, 2, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
                    y = stepCounter == 13 ? 7 : 9;
                    GameScene.createEffect((short)54, y, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
                    break exit;
            }
        }

        // skill 212 only ends once all of its rising particles have faded
        if (stepCounter >= turnLimit && (tickCount != 212 || particles.size() == 0)) {
            onStart();
        }

    }

    /**
     * Ends only when steps has reached maxSteps and every sprite has faded. The check runs before
     * this call's updates, so the remaining code still runs on that call.
     */
    private void playChargeEffects() {
        if (stepCounter >= turnLimit && particles.size() == 0) {
            onStart();
        }

        int x;
        // Plays the same effect as playEarlyAttackEffects' step 20, with the same 450 argument,
        // but on step 1.
        if (stepCounter == 1) {
            x = -15;
            if (facing == 0) {
                x = 15;
            }

            GameScene.createSpawnEffect((short)171, 0, this.posX + x, posY, 450, facing, anchorEntity);
        }

        int y;
        // Step 10 is the main strike. A side effect 54 and a rising effect then follow on step 14.
        if (stepCounter == 10) {
            setTimedRandomValue(5, 5, 10, true);
            applyAction(2, target2);
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(2)) {
                GameScene.createEffect((short)8, 0, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
                GameScene.createEffect((short)108, 5, target2.x, target2.y - targetEntity.height / 2, facing, anchorEntity);
            }

            if (!isActorGone(1)) {
                GameScene.createEffect((short)54, 5, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
            }

            // The effect sits 2 pixels below the target's centre and is shifted 20 pixels per unit
            // of active.
            y = targetEntity.y - targetEntity.height / 2 + 2;
            GameScene.createEffect((short)119, 3, targetEntity.x + maxX * 20, y, facing, anchorEntity);
        }

        if (stepCounter == 14) {
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(1)) {
                y = 6;
                GameScene.createEffect((short)54, y, targetEntity.x + x, targetEntity.y - targetEntity.y - (targetEntity.height / 3 << 1) + 10, facing, anchorEntity);
            }
        }

        // Each sprite is removed once its frameCount reaches its own fadeStep.
        for (int i = 0; i < particles.size(); ++i) {
            MovingEntity s;
            (s = (MovingEntity)particles.get(i)).advance();
            if (s.ticks >= s.spriteY) {
                particles.remove(s);
                --i;
            }
        }

        // Spawning stops at maxSteps or in low-graphics mode, which lets the list drain so the
        // check at the top can end the sequence.
        if (stepCounter < turnLimit && stepCounter % 3 == 0 && !MainCanvas.lowGraphic) {
            MovingEntity spark;
            (spark = new MovingEntity()).posX = this.posX + Trig.randomNonZero(15);
            spark.posY = this.posY + 15 + Trig.randomNonZero(5);
            spark.velX = Trig.randomNonZero(2);
            spark.velY = -Trig.randomInRange(1, 4);
            spark.spriteY = Trig.randomInRange(10, 14);
            particles.add(spark);
        }

    }

    /**
     * Scatters two sprites per call from target2's centre, and each one plays a burst effect where
     * it fades.
     */
    private void playBurstEffects() {
        if (stepCounter >= turnLimit && particles.size() == 0) {
            onStart();
        }

        int i;
        for (i = 0; i < particles.size(); ++i) {
            MovingEntity s;
            int y;
            (s = (MovingEntity)particles.get(i)).advance();
            if (s.ticks >= s.spriteY) {
                // The kind is randomBelow(3) + 1, and tickCount 274 forces 2. Kind 2 plays effect
                // 71; any other kind plays effect 38 with the kind as its variant. Each has a
                // one-in-four follow-up: 108 variant 4 for kind 2, variant 3 for kind 1, variant 8
                // otherwise.
                y = Trig.randomBelow(3) + 1;
                if (tickCount == 274) {
                    y = 2;
                }

                if (y == 2) {
                    GameScene.createEffect((short)71, 0, s.posX, s.posY, facing, anchorEntity);
                    if (Trig.randomBelow(4) == 0) {
                        GameScene.createEffect((short)108, 4, s.posX, s.posY, facing, anchorEntity);
                    }
                } else {
                    GameScene.createEffect((short)38,y, s.posX, s.posY, facing, anchorEntity);

                    if (Trig.randomBelow(4) == 0) {
                        if (y == 1) {
                            GameScene.createEffect((short)108, 3, s.posX, s.posY, facing, anchorEntity);
                        } else {
                            GameScene.createEffect((short)108, 8, s.posX, s.posY, facing, anchorEntity);
                        }
                    }
                }

                particles.remove(s);
                --i;
            }
        }

        // Spawn points are spread 15 pixels across and 10 up or down around target2's centre, with
        // faster random velocities than the rising sprites elsewhere.
        if (stepCounter < turnLimit && !MainCanvas.lowGraphic) {
            for (i = 0; i < 2; ++i) {
                MovingEntity s;
                (s = new MovingEntity()).posX = target2.x + Trig.randomNonZero(15);
                s.posY = target2.y - target2.height / 2 + Trig.randomNonZero(10);
                s.velX = Trig.randomNonZero(4);
                s.velY = Trig.randomNonZero(5);
                s.spriteY = Trig.randomInRange(10, 14);
                particles.add(s);
            }
        }
    }

    /**
     * Does nothing until steps reaches maxSteps, then plays three effects in one call and
     * restarts.
     */
    private void playFinalBlastEffects() {
        if (stepCounter >= turnLimit) {
            if (!isActorGone(1)) {
                // The three effects share one height, with horizontal offsets of 20, 13 and 5 that
                // are mirrored when facing is 0.
                int i = 20;
                if (facing == 0) {
                    i = -20;
                }

                GameScene.createEffect((short)16, 1, targetEntity.x + i, targetEntity.y - targetEntity.y - targetEntity.height / 2 - 10, facing, anchorEntity);
                i = 13;
                if (facing == 0) {
                    i = -13;
                }

                GameScene.createEffect((short)16, 1, targetEntity.x + i, targetEntity.y - targetEntity.y - targetEntity.height / 2 - 10, facing, anchorEntity);
                i = 5;
                if (facing == 0) {
                    i = -5;
                }

                GameScene.createEffect((short)16, 1, targetEntity.x + i, targetEntity.y - targetEntity.y - targetEntity.height / 2 - 10, facing, anchorEntity);
            }

            if (!isActorGone(2)) {
                // Unlike the other strikes, this call passes 3 and false to setTimedRandomValue,
                // and target2 moves in mode 1.
                setTimedRandomValue(3, 5, 10, false);
                applyAction(1, target2);
                GameScene.createEffect((short)10, 0, target2.x, target2.y - target2.y - target2.height / 2, facing, anchorEntity);
            }

            onStart();
        }
    }

    /**
     * Same single-call ending as playFinalBlastEffects, with variant 0 and without the
     * setTimedRandomValue call.
     */
    private void playRetreatEffects() {
        if (stepCounter >= turnLimit) {
            if (!isActorGone(1)) {
                // Offsets are 20, 15 and 10, or -20, -13 and -5 when facing is 0, so the two sides
                // are not mirror images. Heights step down from -10 to -7 to -4.
                int i = 20;
                if (facing == 0) {
                    i = -20;
                }

                GameScene.createEffect((short)16, 0, targetEntity.x + i, targetEntity.y - targetEntity.y - targetEntity.height / 2 - 10, facing, anchorEntity);
                i = 15;
                if (facing == 0) {
                    i = -13;
                }

                GameScene.createEffect((short)16, 0, targetEntity.x + i, targetEntity.y - targetEntity.y - targetEntity.height / 2 - 7, facing, anchorEntity);
                i = 10;
                if (facing == 0) {
                    i = -5;
                }

                GameScene.createEffect((short)16, 0, targetEntity.x + i, targetEntity.y - targetEntity.y - targetEntity.height / 2 - 4, facing, anchorEntity);
            }

            if (!isActorGone(2)) {
                applyAction(1, target2);
                GameScene.createEffect((short)10, 0, target2.x, target2.y - target2.y - target2.height / 2, facing, anchorEntity);
            }

            onStart();
        }
    }

	/**
	 * Lift increment kept between calls: set when a lift phase starts, reduced each step, then
	 * zeroed.
	 */
	private int sweepstep;

	/**
	 * Four-hit sequence: lift target2 over steps 17-19, reposition target beside it at steps 20,
	 * 26 and 32, then at step 38 send target back along a reversed path until it reaches its
	 * waypoint.
	 */
	private void animateSpecialA() {
		if (this.stepCounter < this.turnLimit &&
			!this.isActorGone(3)) {
			// Attack windows are steps 13-19, 23-25, 29-31 and 35-37; every other step clears the
			// flag.
			if (((this.stepCounter > 12) && (this.stepCounter < 20)) ||
				((this.stepCounter > 22) && (this.stepCounter < 26)) ||
				((this.stepCounter > 28) && (this.stepCounter < 32)) ||
				((this.stepCounter > 34) && (this.stepCounter < 38))) {
				this.targetEntity.selected = true;
			}
			else {
				this.targetEntity.selected = false;
			}
			// Aligns target's row with target2 one step before the lift starts, so the later posY
			// placement starts from the same row.
			if (this.stepCounter == 17) {
				this.targetEntity.y = this.target2.y;
				this.sweepstep = 8;
			}
			// Lift target2 in halving increments.
			if ((this.stepCounter < 20)
				&& (this.stepCounter >= 17)) {
				// With sweepstep 8 at step 17, steps 17, 18 and 19 add 8, 4 and 2 (14 in all),
				// leaving sweepstep at 1; step 20 then overwrites lift with 20.
				this.target2.jumpHeight += this.sweepstep;
				this.sweepstep /= 2;
			}
			if ((this.stepCounter >= 20)
				&& (this.stepCounter < 26)) {
				this.sweepstep = 0;
				this.target2.jumpHeight = 20;
				this.targetEntity.jumpHeight = 15;
			}
			// First hit. Each hit sets target's x from minY, away from the facing side, and its y
			// from maxX plus half of target2's height.
			if (this.stepCounter == 20) {
				this.setTimedRandomValue(5,  5, 10, true);
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				// With minY 200, facing 1 gives posX 180 and facing 0 gives posX 220.
				this.targetEntity.x = this.minX - offsetX;
				this.targetEntity.y = this.minY + this.target2.height / 2;
				this.applyAction(0, this.target2);
				GameScene.createEffect((short)10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				int effectType = 1;
				// For tickCount 184 or 216 the effect type is negated and the x offset halved, so
				// facing 1 gives type -1 at posX + 10.
				if ((this.tickCount == 184) || 
					(this.tickCount == 216)) {
					effectType = -1;
					offsetX = 10;
					if (this.facing == 0) {
						offsetX = -10;
					}
				}
				// The "- 10 + 5" nets to 5 above the middle of target's lifted body.
				GameScene.createEffect((short)16, effectType, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);

				// tickCount 216 adds an extra effect 136 at the same point as the effect 16.
				if (this.tickCount == 216) {
					GameScene.createEffect((short)136, 0, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);
				}
			}
			// Steps 26-31 hold the second lift level; steps 20-25 set their own levels above.
			if ((this.stepCounter >= 26) &&
				(this.stepCounter < 32)) {
				this.target2.jumpHeight = 30;
				this.targetEntity.jumpHeight = 25;
			}
			// Second hit: direction flips first, so the x offset below uses the new facing, and
			// target is set to face the same way.
			if ((this.stepCounter == 26)) {
				this.setTimedRandomValue(5,  5, 10, true);
				this.toggleDirection();
				this.targetEntity.showNames = this.facing;
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				this.targetEntity.x = this.minX - offsetX;
				this.targetEntity.y = this.minY + this.target2.height / 2;
				this.applyAction(0, this.target2);
				GameScene.createEffect((short)10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				int effectType = 2;
				if ((this.tickCount == 184) || 
					(this.tickCount == 216)) {
					effectType = -2;
					offsetX = 15;
					if (this.facing == 0) {
						offsetX = -15;
					}
				}
				GameScene.createEffect((short)16, effectType, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) + 5, this.facing, this.anchorEntity);
			}
			// Third hit sets the highest lift levels (40 and 35) before spawning effect 19 at
			// target2's raised position.
			if (this.stepCounter == 32) {
				this.toggleDirection();
				this.targetEntity.showNames = this.facing;
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.targetEntity.x = this.minX - offsetX;
				this.targetEntity.y = this.minY + this.target2.height / 2;
				this.applyAction(0, this.target2);
				this.target2.jumpHeight = 40;
				this.targetEntity.jumpHeight = 35;
				GameScene.createEffect((short)19, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				int effectType = 1;
				if ((this.tickCount == 184) || 
					(this.tickCount == 216)) {
					effectType = -1;
					offsetX = 10;
					if (this.facing == 0) {
						offsetX = -10;
					}
				}
				GameScene.createEffect((short)16, effectType, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);
			}
			// Swap the start and end points and send the target back along the new path.
			if (this.stepCounter == 38) {
				this.toggleDirection();
				this.targetEntity.showNames = this.facing;
				Particle e = new Particle();
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				// Swaps the stored point (minY, maxX) with (x, y), so the old start becomes the
				// new end of the path.
				int temp = this.minX;
				this.minX = this.posX;
				this.posX = temp;
				temp = this.minY;
				this.minY = this.posY;
				this.posY = temp;
				// dx and dy run from target's new place at (x - offsetX, y) to the new end point.
				int dx = this.minX - (this.posX - offsetX);
				int dy = this.minY - this.posY;
				this.targetEntity.x = this.posX - offsetX;
				this.targetEntity.y = this.posY;
				this.targetEntity.jumpHeight = 0;
				this.target2.jumpHeight = 0;
				// computeScaledSize fills e from dx and dy; its y velocity is negated before use,
				// and its start point becomes target's waypoint.
				this.fillScaleInfo(dx, dy, e);
				this.targetEntity.dx = e.velocityX;
				this.targetEntity.dy = -e.velocityY;
				this.targetEntity.targetX = e.accelX;
				this.targetEntity.targetY = e.accelY;
			}
			// Stop once the target is close enough to its waypoint.
			if ((this.stepCounter > 38) &&
				(Actor.distanceBetween(this.targetEntity.x, this.targetEntity.y, this.targetEntity.targetX, this.targetEntity.targetY) < this.scaleDivisor)) {
				this.targetEntity.dx = 0;
				this.targetEntity.dy = 0;
				this.targetEntity.targetX = this.targetEntity.x;
				this.targetEntity.targetY = this.targetEntity.y;
			}
		}
		else {
			// Ending: target2 goes to movement mode 2 unless isActorGone(2) is true, and target is
			// stopped and disarmed unless isActorGone(1) is true; onStart() runs either way.
			if (this.isActorGone(2) == false) {
				this.applyAction(2, this.target2);
				GameScene.createEffect((short)19, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);
			}
			if (this.isActorGone(1) == false) {
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				int effectVariant = 0;
				int offsetY = 0;
				// tickCount 184 picks variant 2 and 216 picks variant 3; both also shift the
				// effect 10 lower.
				if (this.tickCount == 184) {
					effectVariant = 2;
					offsetY = 10;
				}
				else if (this.tickCount == 216) {
					effectVariant = 3;
					offsetY = 10;
				}
				GameScene.createEffect((short)26, effectVariant, this.targetEntity.x + offsetX, this.targetEntity.y - 5 + offsetY, this.facing, this.anchorEntity);
				this.targetEntity.dx = 0;
				this.targetEntity.dy = 0;
				this.targetEntity.targetX = this.targetEntity.x;
				this.targetEntity.targetY = this.targetEntity.y;
				this.targetEntity.selected = false;
			}
			this.onStart();
		}
	}

	/**
	 * Runs the same four-part script as animateSpecialA on a shorter timeline (hits at steps 10,
	 * 16 and 22, return at 28), spawning patterns rather than the effect 16 hits and advancing
	 * sprites from projectiles.
	 */
	private void animateSpecialB() {
		if (this.stepCounter < this.turnLimit &&
			!this.isActorGone(3)) {
			if (((this.stepCounter > 12) && (this.stepCounter < 20)) ||
				((this.stepCounter > 22) && (this.stepCounter < 26)) ||
				((this.stepCounter > 28) && (this.stepCounter < 32)) ||
				((this.stepCounter > 34) && (this.stepCounter < 38))) {
				this.targetEntity.selected = true;
			}
			else {
				this.targetEntity.selected = false;
			}
			if (this.stepCounter == 17) {
				this.targetEntity.y = this.target2.y;
				this.sweepstep = 8;
			}
			if ((this.stepCounter < 20) &&
				(this.stepCounter >= 17)) {
				this.target2.jumpHeight += this.sweepstep;
				this.sweepstep /= 2;
			}
			if ((this.stepCounter >= 20) &&
				(this.stepCounter < 26)) {
				this.sweepstep = 0;
				this.target2.jumpHeight = 20;
				this.targetEntity.jumpHeight = 15;
			}
			// Step 10 comes before the step-17 lift phase, so this hit is placed while target2
			// still has whatever lift it had.
			if (this.stepCounter == 10) {
				this.setTimedRandomValue(5,  5, 10, true);
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.targetEntity.x = this.minX - offsetX;
				this.targetEntity.y = this.minY + this.target2.height / 2;
				this.applyAction(0, this.target2);
				GameScene.createEffect((short)10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);
				// The pattern's x is minY plus TrigMath.randomNonZero(5); its y is maxX - 20.
				this.spawnPattern(1, this.minX + Trig.randomNonZero(5), this.minY - 20);
			}
			// This block runs after the steps 20-25 block in the same call, so at steps 20 and 21
			// the lifts end at 30 and 25, not 20 and 15.
			if ((this.stepCounter >= 16) &&
				(this.stepCounter < 22)) {
				this.target2.jumpHeight = 30;
				this.targetEntity.jumpHeight = 25;
			}
			if (this.stepCounter == 16) {
				this.setTimedRandomValue(5,  5, 10, true);
				this.toggleDirection();
				this.targetEntity.showNames = this.facing;
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				this.targetEntity.x = this.minX - offsetX;
				this.targetEntity.y = this.minY + this.target2.height / 2;
				this.applyAction(0, this.target2);
				GameScene.createEffect((short)10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);
				this.spawnPattern(0, this.minX + Trig.randomNonZero(5), this.minY - 20);
			}
			if (this.stepCounter == 22) {
				this.toggleDirection();
				this.targetEntity.showNames = this.facing;
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.targetEntity.x = this.minX - offsetX;
				this.targetEntity.y = this.minY + this.target2.height / 2;
				this.applyAction(0, this.target2);
				this.target2.jumpHeight = 40;
				this.targetEntity.jumpHeight = 35;
				GameScene.createEffect((short)19, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);
				this.spawnPattern(1, this.minX + Trig.randomNonZero(5), this.minY - 20);
			}
			// Swap the start and end points and send the target back along the new path.
			if (this.stepCounter == 28) {
				this.toggleDirection();
				this.targetEntity.showNames = this.facing;
				Particle e = new Particle();
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				int temp = this.minX;
				this.minX = this.posX;
				this.posX = temp;
				temp = this.minY;
				this.minY = this.posY;
				this.posY = temp;
				int dx = this.minX - (this.posX - offsetX);
				int dy = this.minY - this.posY;
				this.targetEntity.x = this.posX - offsetX;
				this.targetEntity.y = this.posY;
				this.targetEntity.jumpHeight = 0;
				this.target2.jumpHeight = 0;
				this.fillScaleInfo(dx, dy, e);
				this.targetEntity.dx = e.velocityX;
				this.targetEntity.dy = -e.velocityY;
				this.targetEntity.targetX = e.accelX;
				this.targetEntity.targetY = e.accelY;
			}
			// The waypoint check starts after step 28, once the reversed path has been set.
			if ((this.stepCounter > 28) &&
				(Actor.distanceBetween(this.targetEntity.x, this.targetEntity.y, this.targetEntity.targetX, this.targetEntity.targetY) < this.scaleDivisor)) {
				this.targetEntity.dx = 0;
				this.targetEntity.dy = 0;
				this.targetEntity.targetX = this.targetEntity.x;
				this.targetEntity.targetY = this.targetEntity.y;
			}
			// Advance the sprites and drop those that have finished.
			int index = 0;
			while (index < this.projectiles.size()) {
				MovingEntity sprite = (MovingEntity)this.projectiles.get(index);
				sprite.advance();
				if (sprite.ticks >= sprite.spriteY) {
					this.projectiles.remove(sprite);
					// Removing shifts the next sprite into this slot; the decrement cancels the
					// increment below so that sprite is not skipped.
					index--;
				}
				index++;
			}
		}
		else {
			if (this.isActorGone(2) == false) {
				this.applyAction(2, this.target2);
				GameScene.createEffect((short)19, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);
			}
			if (this.isActorGone(1) == false) {
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				// Fixed variant 4; the y is 5 below target's posY.
				GameScene.createEffect((short)26, 4, this.targetEntity.x + offsetX, this.targetEntity.y - 5 + 10, this.facing, this.anchorEntity);
				this.targetEntity.dx = 0;
				this.targetEntity.dy = 0;
				this.targetEntity.targetX = this.targetEntity.x;
				this.targetEntity.targetY = this.targetEntity.y;
				this.targetEntity.selected = false;
			}
			this.onStart();
		}
	}

	/**
	 * Three-hit sequence: lift target2 over steps 7-9, hits at steps 10, 16 and 22, then the
	 * ending spawns effects 26 and 108 beside target.
	 */
	private void animateSpecialC() {
		if (this.stepCounter < this.turnLimit &&
			!this.isActorGone(3)) {
			// Attack windows are steps 3-9, 13-15 and 19-21.
			if (((this.stepCounter > 2) && (this.stepCounter < 10)) ||
				((this.stepCounter > 12) && (this.stepCounter < 16)) ||
				((this.stepCounter > 18) && (this.stepCounter < 22))) {
				this.targetEntity.selected = true;
			}
			else {
				this.targetEntity.selected = false;
			}
			if (this.stepCounter == 7) {
				this.targetEntity.y = this.target2.y;
				this.sweepstep = 8;
			}
			// Steps 7, 8 and 9 add 8, 4 and 2, then step 10 overwrites lift with 20.
			if ((this.stepCounter < 10) &&
				(this.stepCounter >= 7)) {
				this.target2.jumpHeight += this.sweepstep;
				this.sweepstep /= 2;
			}
			if ((this.stepCounter >= 10) &&
				(this.stepCounter < 16)) {
				this.sweepstep = 0;
				this.target2.jumpHeight = 20;
				this.targetEntity.jumpHeight = 15;
			}
			if (this.stepCounter == 10) {
				this.setTimedRandomValue(5,  5, 10, true);
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.targetEntity.x = this.minX - offsetX;
				this.targetEntity.y = this.minY + this.target2.height / 2;
				this.applyAction(0, this.target2);
				GameScene.createEffect((short)10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				GameScene.createEffect((short)16, 1, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);
			}
			if ((this.stepCounter >= 16) &&
				(this.stepCounter < 22)) {
				this.target2.jumpHeight = 30;
				this.targetEntity.jumpHeight = 25;
			}
			if (this.stepCounter == 16) {
				this.setTimedRandomValue(5,  5, 10, true);
				this.toggleDirection();
				this.targetEntity.showNames = this.facing;
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				this.targetEntity.x = this.minX - offsetX;
				this.targetEntity.y = this.minY + this.target2.height / 2;
				this.applyAction(0, this.target2);
				GameScene.createEffect((short)10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				GameScene.createEffect((short)16, 2, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) + 5, this.facing, this.anchorEntity);
			}
			if (this.stepCounter == 22) {
				this.toggleDirection();
				this.targetEntity.showNames = this.facing;
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.targetEntity.x = this.minX - offsetX;
				this.targetEntity.y = this.minY + this.target2.height / 2;
				this.applyAction(0, this.target2);
				this.target2.jumpHeight = 40;
				this.targetEntity.jumpHeight = 35;
				GameScene.createEffect((short)19, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				GameScene.createEffect((short)16, 1, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);
				// target2 is switched to mode 2 here, at the last hit, so this method's ending
				// never does that.
				if (this.isActorGone(2) == false) {
					this.applyAction(2, this.target2);
					GameScene.createEffect((short)19, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);
				}
			}
			// Stops target and pins its waypoint once it is within scale of the waypoint.
			if ((this.stepCounter > 23) &&
				(Actor.distanceBetween(this.targetEntity.x, this.targetEntity.y, this.targetEntity.targetX, this.targetEntity.targetY) < this.scaleDivisor)) {
				this.targetEntity.dx = 0;
				this.targetEntity.dy = 0;
				this.targetEntity.targetX = this.targetEntity.x;
				this.targetEntity.targetY = this.targetEntity.y;
			}
		}
		else {
			if (this.isActorGone(1) == false) {
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				int effectVariant = 0;
				// Only tickCount 184 changes the variant, to 2.
				if (this.tickCount == 184) {
					effectVariant = 2;
				}
				GameScene.createEffect((short)26, effectVariant, this.targetEntity.x + offsetX, this.targetEntity.y - 5, this.facing, this.anchorEntity);
				// A second effect, 108 variant 3, is placed 30 higher than effect 26 at the same
				// x.
				GameScene.createEffect((short)108, 3, this.targetEntity.x + offsetX, this.targetEntity.y - 35, this.facing, this.anchorEntity);
				this.targetEntity.dx = 0;
				this.targetEntity.dy = 0;
				this.targetEntity.targetX = this.targetEntity.x;
				this.targetEntity.targetY = this.targetEntity.y;
				this.targetEntity.selected = false;
			}
			this.onStart();
		}
	}

	/**
	 * Long sequence: hits at steps 5, 10, 37, 42 and 47, a timed effect at 12, a particle fired at
	 * target2 at step 22, and target2 raised over steps 21-26 with target held beside it from step
	 * 27.
	 */
	private void animateProjectile() {
		if (this.stepCounter < this.turnLimit &&
			!this.isActorGone(3)) {
			// Advance the particles: one step after launch they snap onto target2,
			// and they are dropped ten steps later.
			int index = 0;
			while (index < this.projectiles.size()) {
				Particle e = (Particle)this.projectiles.get(index);
				e.step();
				// On the step after launch the particle stops and snaps to target2's spot, where
				// it stays until it is dropped.
				if (e.stepCount == e.targetY + 1) {
					e.velocityX = 0;
					e.velocityY = 0;
					e.positionX = this.target2.x;
					e.positionY = this.target2.y;
				}
				if (e.stepCount > e.targetY + 10) {
					this.projectiles.remove(e);
					// Keeps the loop from skipping the particle shifted into this slot.
					index--;
				}
				index++;
			}
			if (this.stepCounter <= this.turnLimit) {
				if (this.stepCounter == 21) {
					// From 12, steps 21-26 add 12, 10, 8, 6, 4 and 2 (42 in all) and leave
					// sweepstep at 0.
					this.sweepstep = 12;
				}
				if ((this.stepCounter >= 21) &&
					(this.stepCounter <= 26)) {
					this.target2.jumpHeight += this.sweepstep;
					this.sweepstep -= 2;
				}
				// After step 26, target2 is held in mode -1 with lift 45, and target stays on its
				// row at lift 40 without moving.
				if (this.stepCounter > 26) {
					this.sweepstep = 0;
					this.applyAction(-1, this.target2);
					this.targetEntity.y = this.target2.y;
					this.targetEntity.dx = 0;
					this.targetEntity.jumpHeight = 40;
					this.target2.jumpHeight = 45;
				}
				else if (this.stepCounter == 24) {
					this.applyAction(-1, this.target2);
					int destinationX = this.target2.x - 10;
					if (this.facing == 0) {
						destinationX = this.target2.x + 10;
					}
					int dx = destinationX - this.targetEntity.x;
					this.targetEntity.dx = dx / 4;
				}
				else if (this.stepCounter >= 22) {
					this.applyAction(-1, this.target2);
				}
			}
			int offsetX;
			// Steps 5 and 37 play the same hit, but only step 5 switches target2 to mode 0.
			if ((this.stepCounter == 5) ||
				(this.stepCounter == 37)) {
				this.setTimedRandomValue(5,  5, 10, true);
				if (this.stepCounter == 5) {
					this.applyAction(0, this.target2);
				}
				offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				GameScene.createEffect((short)10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				GameScene.createEffect((short)16, 1, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);
			}
			if ((this.stepCounter == 10) ||
				(this.stepCounter == 42)) {
				if (this.stepCounter == 10) {
					this.applyAction(0, this.target2);
				}
				offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				GameScene.createEffect((short)10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				GameScene.createEffect((short)16, 2, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) + 5, this.facing, this.anchorEntity);
			}
			if (this.stepCounter == 47) {
				offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				GameScene.createEffect((short)19, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				GameScene.createEffect((short)16, 1, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);
			}
			if (this.stepCounter == 12) {
				// Spawns effect 30 once at the middle of target's body, with 300 as its time
				// argument.
				GameScene.createSpawnEffect((short)30, 0, this.targetEntity.x, this.targetEntity.y - (this.targetEntity.height / 2), 300, this.facing, this.anchorEntity);
			}
			if (this.stepCounter == 22) {
				this.setTimedRandomValue(5,  5, 10, true);
				offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.applyAction(0, this.target2);
				GameScene.createEffect((short)19, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				// This hit's x is taken from the stored point x, not from target's position.
				GameScene.createEffect((short)16, 1, this.posX + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);
				// The particle is aimed from (x, y) toward target2; it is added after this call's
				// advance loop, so its first step() comes on the next call.
				Particle particle = this.fillScaleInfo(this.target2.x - this.posX, this.target2.y - this.posY, new Particle());
				this.projectiles.add(particle);
			}
		}
		else {
			if (this.isActorGone(1) == false) {
				this.targetEntity.dx = 0;
				this.targetEntity.jumpHeight = 0;
			}
			this.onStart();
		}
	}

	/**
	 * Short throw: a particle is fired at target2 at step 1, target2 is raised over steps 1-6 and
	 * held from step 7, and hits at steps 8 and 12 switch it to mode 1.
	 */
	private void animateBombThrow() {
		if (this.stepCounter < this.turnLimit &&
			!this.isActorGone(3)) {
			// Advance the particles; for kinds 183 and 215 they fall upward after
			// snapping onto target2 and live two steps longer.
			int index = 0;
			while (index < this.projectiles.size()) {
				Particle e = (Particle)this.projectiles.get(index);
				e.step();
				if (e.stepCount == e.targetY + 1) {
					e.velocityX = 0;
					e.velocityY = 0;
					if ((this.tickCount == 183) || 
						(this.tickCount == 215)) {
						e.velocityY = -4;
					}
					e.positionX = this.target2.x;
					e.positionY = this.target2.y;
				}
				if ((this.tickCount != 183) && 
					(this.tickCount != 215)) {
					if (e.stepCount > e.targetY + 5) {
						this.projectiles.remove(e);
						index--;
					}
				}
				else if (e.stepCount > e.targetY + 7) {
					this.projectiles.remove(e);
					index--;
				}
				index++;
			}
			// Steps 1-6 add 12, 10, 8, 6, 4 and 2 to target2's lift; after step 14 this block no
			// longer touches lift or movement mode.
			if (this.stepCounter <= 14) {
				if (this.stepCounter == 1) {
					this.sweepstep = 12;
				}
				if ((this.stepCounter > 0) &&
					(this.stepCounter <= 6)) {
					this.target2.jumpHeight += this.sweepstep;
					this.sweepstep -= 2;
				}
				if (this.stepCounter > 6) {
					this.sweepstep = 0;
					this.applyAction(-1, this.target2);
					this.targetEntity.y = this.target2.y;
					this.targetEntity.dx = 0;
					this.targetEntity.jumpHeight = 40;
					this.target2.jumpHeight = 45;
				}
				else if (this.stepCounter == 4) {
					this.applyAction(-1, this.target2);
					int destinationX = this.target2.x - 10;
					if (this.facing == 0) {
						destinationX = this.target2.x + 10;
					}
					int dx = destinationX - this.targetEntity.x;
					this.targetEntity.dx = dx / 4;
				}
				else if (this.stepCounter >= 2) {
					this.applyAction(-1, this.target2);
				}
			}
			int offsetX;
			if ((this.stepCounter == 8) ||
				(this.stepCounter == 12)) {
				this.setTimedRandomValue(5,  5, 10, true);
				this.applyAction(1, this.target2);
				offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				int effectType = 1;
				// tickCount 183 negates the effect 16 type; 215 replaces effect 16 with effect
				// 135, placed 5 lower.
				if (this.tickCount == 183) {
					effectType = -1;
				}
				GameScene.createEffect((short)10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - (this.target2.height / 2), this.facing, this.anchorEntity);

				GameScene.createEffect((short)108, 2, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);

				if (this.tickCount == 215) {
					GameScene.createEffect((short)135, 0, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 5 + 5, this.facing, this.anchorEntity);

				}
				else {
					GameScene.createEffect((short)16, effectType, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 2) - 10 + 5, this.facing, this.anchorEntity);
				}
			}
			// Launched in the same call that starts the lift; the advance loop has already run, so
			// the particle first moves at step 2.
			if (this.stepCounter == 1) {
				Particle particle = this.fillScaleInfo(this.target2.x - this.posX, this.target2.y - this.posY, new Particle());
				this.projectiles.add(particle);
			}
		}
		else {
			// Ending only stops target and drops its lift; unlike the special sequences, target2's
			// movement mode is left as it is.
			if (this.isActorGone(1) == false) {
				this.targetEntity.dx = 0;
				this.targetEntity.jumpHeight = 0;
			}
			this.onStart();
		}
	}

	/**
	 * Continues while steps remain and isActorGone(3) is false; otherwise it grounds and shows
	 * target (if still present) and restarts through onStart.
	 */
	private void runChargePhase() {
		int posOffsetX = 0;

			if(stepCounter < turnLimit && !this.isActorGone(3)) {

				// Each Particle is stepped on every call; stepping back the index after a removal
				// keeps the next entry from being skipped.
				for(int e = 0; e < this.projectiles.size(); ++e) {
					Particle space = (Particle)this.projectiles.get(e);
					space.step();
					// Example: with originY 3 the particle turns to move straight up at 4 per tick
					// when ticks reaches 4, and it is removed at ticks 11.
					if(space.stepCount == space.targetY + 1) {
						space.velocityX = 0;
						space.velocityY = -4;
					}

					if(space.stepCount > space.targetY + 7) {
						this.projectiles.remove(space);
						--e;
					}
				}

				if(stepCounter <= 14) {
					if(stepCounter == 1) {
						this.sweepStep = 12;
					}

					// Steps 1 to 6 raise target2 by the shrinking sweepStep; steps 2 to 6 also
					// call setMovementMode(-1, target2), and the steps == 4 branch makes the same
					// call.
					if(stepCounter > 0 && stepCounter <= 6) {
						this.target2.jumpHeight += this.sweepStep;
						this.sweepStep -= 2;
					}

					// From step 7 through 14 target is snapped to target2's row, stopped, and held
					// at height 40 while target2 is held at 45, which overrides the 42 built up
					// earlier.
					if(stepCounter > 6) {
						this.sweepStep = 0;
						this.applyAction(-1, this.target2);
						this.targetEntity.y = this.target2.y;
						this.targetEntity.dx = 0;
						this.targetEntity.jumpHeight = 40;
						this.target2.jumpHeight = 45;
					} else if(stepCounter == 4) {
						this.applyAction(-1, this.target2);
					} else if(stepCounter >= 2) {
						this.applyAction(-1, this.target2);
					}
				}			

				// The two hits land on steps 8 and 12. Effect 10 goes to target2's mid-height, and
				// effect 108 goes 20 px to the side of target (-20 when facing is 0), 5 px above
				// its middle.
				if(stepCounter == 8 || stepCounter == 12) {
					this.setTimedRandomValue(5, 5, 10, true);
					this.applyAction(1, this.target2);
					posOffsetX = 20;
					if(facing == 0) {
						posOffsetX = -20;
					}

					GameScene.createEffect((short) 10, 0, this.target2.x, this.target2.y - this.target2.jumpHeight - this.target2.height / 2, facing, this.anchorEntity);
					GameScene.createEffect((short) 108, 2, this.targetEntity.x + posOffsetX, this.targetEntity.y - this.targetEntity.jumpHeight - this.targetEntity.height / 2 - 10 + 5, facing, this.anchorEntity);
				}

				// Step 1 only: a Particle sized from the vertical gap between target2.posY and y
				// is placed at target2 and queued in projectiles. Effect 170 appears 22 px below
				// target.posY, shifted 5 px (+5 when facing is 0, -5 otherwise).
				if(stepCounter == 1) {
					Particle ws;
					(ws = this.fillScaleInfo(0, this.target2.y - this.posY, new Particle())).positionX = this.target2.x;
					ws.positionY = this.target2.y;
					this.projectiles.add(ws);
					posOffsetX = facing == 0 ? 5 : -5;

					GameScene.createEffect((short) 170, 0, this.targetEntity.x + posOffsetX, this.targetEntity.y + 22, facing, this.anchorEntity);
				}

				// each particle starts moving four steps after the previous one
				for(int ig = 0; ig < this.particles.size(); ++ig) {
					// With ig << 2 equal to 4 * ig, particle 0 starts stepping on step 9, particle
					// 1 on step 13, and particle 2 on step 17.
					if(this.stepCounter > 8 + (ig << 2)) {
						((Particle) this.particles.get(ig)).step();
					}
				}

			} else {
				if(!this.isActorGone(1)) {
					this.targetEntity.dx = 0;
					this.targetEntity.jumpHeight = 0;
					this.targetEntity.hidden = false;
				}

				this.onStart();
			}
	}

	/**
	 * Keeps running past maxSteps while projectiles still has entries, so those sprites finish
	 * aging; it ends at once if isActorGone(1) is true.
	 */
	private void fireBullets() {
		int posItem = 0;

			if((stepCounter < turnLimit || this.projectiles.size() != 0) && !this.isActorGone(1)) {
				// Steps 5, 10 and 15 each add one MovingSprite clone to particles: one 30 px to
				// the side at target's row, then one 35 px above and one 35 px below, both 10 px
				// to the side. The sign flips when facing is 2.
				if(stepCounter == 5) {
					posItem = 30;
					if(this.facing == 2) {
						posItem = -30;
					}

					MovingEntity bullet = new MovingEntity(this.targetEntity.x + posItem, this.targetEntity.y);
					this.particles.add(bullet);
				}

				if(this.stepCounter == 10) {
					posItem = -10;
					if(this.facing == 2) {
						posItem = 10;
					}

					MovingEntity bullet = new MovingEntity(this.targetEntity.x + posItem, this.targetEntity.y - 35);
					this.particles.add(bullet);
				}

				if(this.stepCounter == 15) {
					posItem = -10;
					if(this.facing == 2) {
						posItem = 10;
					}

					MovingEntity bullet = new MovingEntity(this.targetEntity.x + posItem, this.targetEntity.y + 35);
					this.particles.add(bullet);
				}

				// Volleys fire on steps 18, 21, 24 and so on, since only multiples of 3 pass.
				if(stepCounter >= 18) {
					if(this.stepCounter % 3 == 0) {
						// Once spawnIndex reaches effect.size(), volleys stop aiming at actors and
						// fire at points ahead instead.
						if(this.spawnIndex >= this.owner.size()) {
							// no targets left: fire randomly ahead
							posItem = 12;
							if(this.facing == 0) {
								posItem = -12;
							}

							int effectType = 0;
							// The shot variant is 0, or 3 when tickCount is 182.
							if(this.tickCount == 182) {
								effectType = 3;
							}

							// Each shooter fires only when randomBelow(3) returns 0. The aim is
							// shifted 120 px times active horizontally, with random jitter on both
							// axes.
							if(Trig.randomBelow(3) == 0) {
								int aimX = this.targetEntity.x + posItem + this.maxX * 120 + Trig.randomNonZero(20);
								// Worked example: with height 60, (60 / 3) << 1 = 40, so the
								// muzzle is 30 px above posY - jumpHeight, and the aim is another
								// 30 px higher before jitter.
								int aimY = this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10
										- this.targetEntity.height / 2 + Trig.randomNonZero(80);
								GameScene.createEffectCopy((short) 13, (byte) effectType, this.targetEntity.x + posItem, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10, aimX, aimY, this.facing, this.anchorEntity);
							}

							for(int particleIndex = 0; particleIndex < this.particles.size(); ++particleIndex) {
								MovingEntity sprite = (MovingEntity) this.particles.get(particleIndex);
								if(Trig.randomBelow(3) == 0) {
									int posX1 = -20;
									if(this.facing == 2) {
										posX1 = 20;
									}

									int aimX = sprite.posX + posItem + posX1 + this.maxX * 120 + Trig.randomNonZero(20);
									int aimY = sprite.posY - this.targetEntity.height / 2 + Trig.randomNonZero(80);
									GameScene.createEffectCopy((short) 13, (byte) effectType, sprite.posX + posItem + posX1, sprite.posY - this.targetEntity.height / 2, aimX, aimY, this.facing, this.anchorEntity);
								}
							}
						} else {
							// One entry is used up per volley even when it is null or its actor is
							// not found, so that volley fires nothing.
							MovementData playerIndex = (MovementData) this.owner.get(this.spawnIndex);
							++this.spawnIndex;
							Actor victim;
							if(playerIndex != null && (victim = Actor.findActorAt((int) playerIndex.itemId, playerIndex.kind)) != null) {
								int direction = 0;
								// direction is 2 when the victim stands to the right of target,
								// else 0. It is passed as the shot's facing so the shot points
								// toward the victim.
								if(this.targetEntity.x < victim.x) {
									direction = 2;
								}

								posItem = 12;
								if(this.facing == 0) {
									posItem = -12;
								}

								int effectType = 2;
								if(this.tickCount == 182) {
									effectType = 3;
								}

								// This spawnEffectAt form receives the victim's typeId and kind
								// instead of an aim point, and the shot variant is 2 (3 when
								// tickCount is 182).
								GameScene.createEffectCopy((short) 13, effectType, this.targetEntity.x + posItem, this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10, victim.id, victim.kind, (byte) direction, this.anchorEntity);

								// Every clone fires at the same victim, from 20 px beside itself
								// (-20 unless facing is 2).
								for(int particleIndex = 0; particleIndex < this.particles.size(); ++particleIndex) {
									MovingEntity sprite = (MovingEntity) this.particles.get(particleIndex);
									int posX1 = -20;
									if(this.facing == 2) {
										posX1 = 20;
									}

									GameScene.createEffectCopy((short) 13, effectType, sprite.posX + posItem + posX1, sprite.posY - this.targetEntity.height / 2, victim.id, victim.kind, (byte) direction, this.anchorEntity);
								}
							}
						}
					}

					// setTimedRandomValue is called on every step from 18 on, not only on volley
					// steps.
					this.setTimedRandomValue(15, 5, 10, true);
				}

				// Clones only count frames here and are never removed by this routine.
				for(posItem = 0; posItem < this.particles.size(); ++posItem) {
					((MovingEntity)this.particles.get(posItem)).ticks++;
				}

				// Each projectile is removed after its third aging call.
				for(posItem = 0; posItem < this.projectiles.size(); ++posItem) {
					MovingEntity sprite = (MovingEntity) this.projectiles.get(posItem);
					++sprite.ticks;
					if(sprite.ticks >= 3) {
						this.projectiles.remove(sprite);
						--posItem;
					}
				}

			} else {
				this.onStart();
			}
	}

	/**
	 * Works like fireBullets, with shot variants 4 or 5 (5 when tickCount is 273) and a lift while
	 * firing. The end check comes first, so nothing else runs on the final call.
	 */
	private void fireSpread() {
		int posId;
		MovingEntity item;

			if((stepCounter >= turnLimit && projectiles.size() == 0) || isActorGone(1)) {
				onStart();
			} else {

				// Steps 0 to 3 push target back at 7 times active and raise it by 20, 17, 14 and
				// 11. It is then held at height 60 and stopped until three steps before maxSteps.
				if(stepCounter < 4) {
					targetEntity.dx = -(maxX * 7);
					targetEntity.jumpHeight += 20 - stepCounter * 3;
				} else if(stepCounter < turnLimit-3) {
					targetEntity.jumpHeight = 60;
					targetEntity.dx = 0;
				} else {
					// During the last three steps the height drops to a third each call and snaps
					// to 0 at 10 or below: 60 becomes 20, then 6, then 0.
					if(targetEntity.jumpHeight <= 10) {
						targetEntity.jumpHeight = 0;
					}
					
					if(targetEntity.jumpHeight != 0) {
						targetEntity.jumpHeight /= 3;
					}
				}
				
				// Step 5 adds one clone 40 px to the side at target's current height.
				if( stepCounter == 5 ) {
					
					posId = 40;
					if( facing == 2 ) {
						posId = -40;
					}
					
					item = new MovingEntity( targetEntity.x+posId, targetEntity.y-targetEntity.jumpHeight);
					particles.add(item);
				}

				// When tickCount is 273 there are five clones: pairs at ±45 px (15 px to the side)
				// on step 10 and at ±90 px (40 px to the side) on step 15. Otherwise there are
				// three: one 45 px above on step 10 and one 45 px below on step 15.
				if( tickCount == 273 ) {
					
					if( stepCounter == 10 ) {
					
						posId = 15;
						if( facing == 2 ) {
							posId = -15;
						}
						
						item = new MovingEntity( targetEntity.x+posId, targetEntity.y-targetEntity.jumpHeight-45);
						particles.add(item);
						
						item = new MovingEntity( targetEntity.x+posId, targetEntity.y-targetEntity.jumpHeight+45);
						particles.add(item);
					}
					
					if( stepCounter == 15 ) {
						
						posId = 40;
						if( facing == 2 ) {
							posId = -40;
						}
						
						item = new MovingEntity( targetEntity.x+posId, targetEntity.y-targetEntity.jumpHeight-90);
						particles.add(item);
						
						item = new MovingEntity( targetEntity.x+posId, targetEntity.y-targetEntity.jumpHeight+90);
						particles.add(item);
					}

				} else {

					if( stepCounter == 10 ) {
					
						posId = 15;
						if( facing == 2 ) {
							posId = -15;
						}
						
						item = new MovingEntity( targetEntity.x+posId, targetEntity.y-targetEntity.jumpHeight-45);
						particles.add(item);
					}
					
					if( stepCounter == 15 ) {
						
						posId = 15;
						if( facing == 2 ) {
							posId = -15;
						}
						
						item = new MovingEntity( targetEntity.x+posId, targetEntity.y-targetEntity.jumpHeight+45);
						particles.add(item);
					}
				}

				int type;
				int posAttackX;
				int posAttackY;
				if(stepCounter >= 18) {
					if(stepCounter % 3 == 0) {
						if(spawnIndex < owner.size()) {
							MovementData info = (MovementData) owner.get(spawnIndex);
							++spawnIndex;
							Actor victim;
							// Same victim rule as fireBullets: a null or unfound entry still
							// advances spawnIndex.
							if(info != null && (victim = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
								posId = 0;
								if(targetEntity.x < victim.x) {
									posId = 2;
								}

								posAttackX = 12;
								if(facing == 0) {
									posAttackX = -12;
								}

								type = 4;
								if(tickCount == 273) {
									type = 5;
								}

								GameScene.createEffectCopy((short) 13, type, targetEntity.x + posAttackX, targetEntity.y - targetEntity.jumpHeight - (targetEntity.height / 3 << 1) + 10, victim.id, victim.kind, (byte) posId, anchorEntity);

								for(int particleIndex = 0; particleIndex < particles.size(); ++particleIndex) {
									item = (MovingEntity) particles.get(particleIndex);
									posAttackY = -20;
									if(facing == 2) {
										posAttackY = 20;
									}

									GameScene.createEffectCopy((short) 13, type, item.posX + posAttackX + posAttackY, item.posY - targetEntity.height / 2, victim.id, victim.kind, (byte) posId, anchorEntity);
								}
							}
						} else if(!MainCanvas.lowGraphic) {
							// no targets left: fire randomly ahead
							posId = 12;
							if(facing == 0) {
								posId = -12;
							}

							type = 4;
							if(tickCount == 273) {
								type = 5;
							}

							if(Trig.randomBelow(3) == 0) {
								int aimX = targetEntity.x + posId + maxX * 120 + Trig.randomNonZero(20);
								int aimY = targetEntity.y - targetEntity.jumpHeight - (targetEntity.height / 3 << 1) + 10
										- targetEntity.height / 2 + Trig.randomNonZero(80);
								GameScene.createEffectCopy((short) 13, (byte) type, targetEntity.x + posId, targetEntity.y - targetEntity.jumpHeight - (targetEntity.height / 3 << 1) + 10, aimX, aimY, facing, anchorEntity);
							}

							for(int particleIndex = 0; particleIndex < particles.size(); ++particleIndex) {
								item = (MovingEntity) particles.get(particleIndex);
								if(Trig.randomBelow(3) == 0) {
									posAttackY = -20;
									if(facing == 2) {
										posAttackY = 20;
									}

									int aimX = item.posX + posId + posAttackY + maxX * 120 + Trig.randomNonZero(20);
									int aimY = item.posY - targetEntity.height / 2 + Trig.randomNonZero(80);
									GameScene.createEffectCopy((short) 13, (byte) type, item.posX + posId + posAttackY, item.posY - targetEntity.height / 2, aimX, aimY, facing, anchorEntity);
								}
							}
						}
					}

					setTimedRandomValue(15, 5, 10, true);
				}

				for(posId = 0; posId < particles.size(); ++posId) {
					++((MovingEntity) particles.get(posId)).ticks;
				}

				// Each projectile is removed after its third aging call.
				for(posId = 0; posId < projectiles.size(); ++posId) {
					item = (MovingEntity) projectiles.get(posId);
					++item.ticks;
					if(item.ticks >= 3) {
						projectiles.remove(item);
						--posId;
					}
				}
				
			}
	}

	/**
	 * While target is hidden on steps 12 to 20, a local player (target is GameScene2.session) has
	 * LocalPlayer.started cleared. It is set again from step 27 on, when the dash ends.
	 */
	private void turnAround() {
		int offsetX;
			if(this.stepCounter < turnLimit && !this.isActorGone(1)) {
				if(this.stepCounter >= 12 && this.stepCounter <= 20) {
					this.targetEntity.hidden = true;
					if(this.targetEntity == GameScene.localPlayer) {
						HeroUnit.introDone = false;
					}
				} else {
					this.targetEntity.hidden = false;
				}

				// Step 16 jumps target 220 px ahead (negative when facing is 0) and reverses
				// facing. x follows posX so that later effects are placed at the new spot.
				if(this.stepCounter == 16) {
					offsetX = 220;
					if(this.facing == 0) {
						offsetX = -220;
					}

					this.targetEntity.x += offsetX;
					this.posX = this.targetEntity.x;
					// The flip maps 0 to 2 and any other value to 0.
					this.facing = (byte)(this.facing == 0?2:0);
					this.targetEntity.facing = this.facing;
				}

				if(this.stepCounter == 12) {
					SteeringAgent.setMode(-10, this.target2);
					offsetX = 20;
					if(this.facing == 0) {
						offsetX = -20;
					}

					GameScene.createEffect((short) 0, 0, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.height / 2 + 2, this.facing, this.anchorEntity);
				}

				// Step 29 strikes target2. Effect 8 is spawned only when isActorGone(2) is false,
				// while the flash at target always appears.
				if(this.stepCounter == 29) {
					this.setTimedRandomValue(5, 5, 10, true);
					this.applyAction(2, this.target2);
					offsetX = 20;
					if(this.facing == 0) {
						offsetX = -20;
					}

					if(!this.isActorGone(2)) {
						GameScene.createEffect((short) 8, 0, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
					}

					GameScene.createEffect((short) 0, 0, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.height / 2 + 2, this.facing, this.anchorEntity);
				}

				// Steps 21 to 26 dash at four times target.width per step, facing-signed. A trail
				// sprite is left half a step behind on even steps, or on every step when tickCount
				// is 35.
				if(this.stepCounter > 20) {
					if(this.stepCounter < 20 + 7) {
						if(this.facing == 0) {
							this.targetEntity.dx = -this.targetEntity.hatItem << 2;
						} else {
							this.targetEntity.dx = this.targetEntity.hatItem << 2;
						}

						if(this.stepCounter % 2 == 0 || this.tickCount == 30 + 5) {
							MovingEntity item = new MovingEntity( this.targetEntity.x - this.targetEntity.dx / 2, this.targetEntity.y);
							this.projectiles.add(item);
						}
					} else {
						if(this.targetEntity == GameScene.localPlayer) {
							HeroUnit.introDone = true;
						}
						this.targetEntity.dx = 0;
					}

					for(int i = 0; i < this.projectiles.size(); ++i) {
						MovingEntity sprite = (MovingEntity)this.projectiles.get(i);
						++sprite.ticks;
						// Trail sprites last until frameCount / 2 reaches 3, that is, six aging
						// calls.
						if(sprite.ticks / 2 >= 3) {
							this.projectiles.remove(sprite);
							--i;
						}
					}
				}
			} else {

				// On exit the camera is locked again for the local player.
				this.onStart();
				if(this.targetEntity == GameScene.localPlayer) {
					GameScene.setPaused(true);
				}

			}
	}

	/**
	 * A shorter form of turnAround: hidden on steps 4 to 11, jump on step 7, strike on step 20,
	 * dash on steps 12 to 17. It may run past maxSteps only when tickCount is 213 and particles
	 * still holds trail marks.
	 */
	private void rollDive() {
		int offsetX;
			if((this.stepCounter < this.turnLimit || (this.tickCount == 181 + 32 && this.tickCount != 212 + 60 && this.particles.size() != 0)) && !this.isActorGone(1)) {
				if(this.stepCounter >= 4 && this.stepCounter <= 11) {
					this.targetEntity.hidden = true;
					if(this.targetEntity == GameScene.localPlayer) {
						HeroUnit.introDone = false;
					}
				} else {
					this.targetEntity.hidden = false;
				}

				if(this.stepCounter == 7) {
					offsetX = 220;
					if(this.facing == 0) {
						offsetX = -220;
					}

					this.targetEntity.x += offsetX;
					this.posX = this.targetEntity.x;
					this.facing = (byte)(this.facing == 0?2:0);
					this.targetEntity.facing = this.facing;
				}

				if(this.stepCounter == 3) {
					SteeringAgent.setMode(-10, this.target2);
					offsetX = 20;
					if(this.facing == 0) {
						offsetX = -20;
					}

					GameScene.createEffect((short) 0, 0, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.height / 2 + 2, this.facing, this.anchorEntity);
				}

				if(this.stepCounter == 20) {
					this.setTimedRandomValue(5, 5, 10, true);
					this.applyAction(2, this.target2);
					offsetX = 20;
					if(this.facing == 0) {
						offsetX = -20;
					}

					if(!this.isActorGone(2)) {
						GameScene.createEffect((short) 8, 0, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
						// The extra hit effect 108 uses variant 5, or 3 when tickCount is 272.
						int variant = 5;
						if(this.tickCount == 212 + 60) {
							variant = 3;
						}

						GameScene.createEffect((short) 108, variant, this.target2.x, this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
					}

					if(!this.isActorGone(1)) {
						GameScene.createEffect((short) 0, 0, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.height / 2 + 2, this.facing, this.anchorEntity);
						// tickCount values 181, 213 and 272 add effect 119 with variant 0, 3 and 4
						// respectively, 10 px to the side.
						if(this.tickCount == 181 || this.tickCount == 213 || this.tickCount == 272) {
							int sideX = 10;
							if(this.facing == 0) {
								sideX = -10;
							}

							int item = 0;
							if(this.tickCount == 213) {
								item = 3;
							} else if(this.tickCount == 272) {
								item = 4;
							}

							GameScene.createEffect((short) 119, item, this.targetEntity.x + sideX, this.targetEntity.y - this.targetEntity.height / 2 + 2, this.facing, this.anchorEntity);
						}
					}
				}

				if(this.stepCounter == 22 && this.tickCount == 212 + 60) {
					offsetX = 10;
					if(this.facing == 0) {
						offsetX = -10;
					}

					GameScene.createEffect((short) 173, 0, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.height / 2 + 2, this.facing, this.anchorEntity);
				}

				MovingEntity trail;
				if(this.stepCounter > 11) {
					if(this.stepCounter < 18) {
						if(this.facing == 0) {
							this.targetEntity.dx = -this.targetEntity.hatItem << 2;
						} else {
							this.targetEntity.dx = this.targetEntity.hatItem << 2;
						}

						if(this.stepCounter % 2 == 0 || this.tickCount == 30 + 5) {
							trail = new MovingEntity( this.targetEntity.x - this.targetEntity.dx / 2, this.targetEntity.y);
							this.projectiles.add(trail);
						}

						if(!this.isActorGone(1)) {
							GameScene.createEffect((short) 109, 0, this.targetEntity.x, this.targetEntity.y + 5, this.facing, this.anchorEntity);
						}

						// For tickCount 213 or 272, each dash step leaves a ground mark whose
						// fadeLimit is (steps - 12) / 2, capped at the last frame of
						// fadeAnimation: step 12 gives 0 and step 17 gives 2.
						if(this.tickCount == 181 + 32 || this.tickCount == 212 + 60) {
							trail = new MovingEntity( this.targetEntity.x, this.targetEntity.y + 2);
							trail.life = (this.stepCounter - 12) / 2;
							if(trail.life >= this.nodeWest.frameCount) {
								trail.life = this.nodeWest.frameCount - 1;
							}
							this.particles.add(trail);
						}
					} else {
						if(this.targetEntity == GameScene.localPlayer) {
							HeroUnit.introDone = true;
						}
						this.targetEntity.dx = 0;
					}

					for(int i = 0; i < this.projectiles.size(); ++i) {
						trail = (MovingEntity)this.projectiles.get(i);
						++trail.ticks;
						if(trail.ticks / 2 >= 3) {
							this.projectiles.remove(trail);
							--i;
						}
					}

					// Other tickCount values return here, so their particles are never aged.
					if(this.tickCount != 181 + 32 && this.tickCount != 212 + 60) {
						return;
					}

					// Marks are removed by index after five aging calls.
					for(int i = 0; i < this.particles.size(); ++i) {
						trail = (MovingEntity)this.particles.get(i);
						++trail.ticks;
						if(trail.ticks >= 5) {
							this.particles.removeAt(i);
							--i;
						}
					}

				}
			} else {

				this.onStart();
				if(this.targetEntity == GameScene.localPlayer) {
					GameScene.setPaused(true);
				}

			}
	}

	/**
	 * While the actor is present, target moves at deltaX on steps 0 to 1, at -deltaX on steps 2 to
	 * 4, then stops.
	 */
	private void walkLeft() {
			if(!this.isActorGone(1)) {
				if(this.stepCounter < 2) {
					this.targetEntity.dx = this.dx;
				} else if(this.stepCounter < 5) {
					this.targetEntity.dx = -this.dx;
				} else {
					this.targetEntity.dx = 0;
				}
			}

			// The hit fires once, exactly at step maxSteps, at minY and maxX with random jitter.
			// tickCount 144 uses effect 11 and moves target2; any other value uses effect 1 with
			// wider jitter.
			if(this.stepCounter == this.turnLimit) {
				if(!this.isActorGone(1)) {
					this.targetEntity.dx = 0;
				}

				if(this.tickCount == 144) {
					GameScene.createEffect((short) 11, 0, this.minX + Trig.randomNonZero(5), this.minY + Trig.randomNonZero(10), this.facing, this.anchorEntity);
					this.applyAction(0, this.target2);
				} else {
					GameScene.createEffect((short) 1, 0, this.minX + Trig.randomNonZero(15), this.minY + Trig.randomNonZero(15), this.facing, this.anchorEntity);
				}

				// The routine ends here only when maxSteps is at least 4. Shorter sequences run on
				// to step 4; for example, with maxSteps 2 the hit lands on step 2 and onStart runs
				// on step 4.
				if(this.turnLimit >= 4) {
					if(!this.isActorGone(1)) {
						this.targetEntity.dx = 0;
					}

					this.onStart();
				}
			}

			if(this.turnLimit < 4 && this.stepCounter == 4) {
				if(!this.isActorGone(1)) {
					this.targetEntity.dx = 0;
				}

				this.onStart();
			}

	}

	/**
	 * target moves at speedX on steps 0 to 1, then at -speedX until steps reaches maxSteps.
	 */
	private void walkRight() {
			if(!this.isActorGone(1)) {
				if(this.stepCounter < 2) {
					this.targetEntity.dx = this.velX;
				} else {
					this.targetEntity.dx = -this.velX;
				}
			}

			if(this.stepCounter >= this.turnLimit) {
				if(!this.isActorGone(1)) {
					this.targetEntity.dx = 0;
				}

				// tickCount 149 picks effect 8 and 143 picks effect 11, both also moving target2.
				// Any other value gives effect 1 with wider jitter.
				if(this.tickCount == 149) {
					GameScene.createEffect((short) 8, 0, this.minX + Trig.randomNonZero(5), this.minY + Trig.randomNonZero(10), this.facing, this.anchorEntity);
					this.applyAction(0, this.target2);
				} else if(this.tickCount == 143) {
					GameScene.createEffect((short) 11, 0, this.minX + Trig.randomNonZero(5), this.minY + Trig.randomNonZero(10), this.facing, this.anchorEntity);
					this.applyAction(0, this.target2);
				} else {
					GameScene.createEffect((short) 1, 0, this.minX + Trig.randomNonZero(15), this.minY + Trig.randomNonZero(15), this.facing, this.anchorEntity);
				}

				this.onStart();
			}

	}

	
	/**
	 * From step 7 on, speedY is set to 6 on every call. Step 7 also spawns effect 89 15 px to the
	 * side (negative when facing is 0), 20 px below y.
	 */
	private void finishSequence() {
		if( this.stepCounter == 7 ) {
			int effectX = this.posX;
			
			if( this.facing == 0 ) {
				effectX -= 15;
			} else {
				effectX += 15;
			}
			GameScene.createEffect((short) 89, 0, effectX, this.posY + 20, this.facing, this.anchorEntity);
		}
		
		if( this.stepCounter >= 7 ) {
			this.velY = 6;
		}
		
		if(this.stepCounter >= this.turnLimit) {
		
			this.setTimedRandomValue(3, 5, 10, false);
			
			// strike every actor still listed in effect
			for( int i = 0; i < owner.size(); i++ ) {
				MovementData valOffsetX;
				Actor drop;
				if( (valOffsetX = (MovementData) owner.get(i)) != null
						&& (drop = Actor.findActorAt((int) valOffsetX.itemId, valOffsetX.kind)) != null ) {
					GameScene.createEffect((short) 52, 0, drop.x, drop.y + 10, this.facing, this.anchorEntity);
					GameScene.createEffect((short) 8, 0, drop.x, drop.y - drop.height/2, this.facing, this.anchorEntity);
				}
			}
			
			this.onStart();
			return;
		}
	}

    /**
     * Aims at the target, then plays mirrored effect pairs from the offset table,
     * one row every other step.
     */
    private void runWavePattern() {
        // The table is built on step 1, well before any row is read on the steps after maxSteps.
        if (stepCounter == 1) {
            dropOffsets = new int[][] {
                { 34, -30, 1 },
                { 67, -44, 1 },
                { 100, -42, 2 },
                { 126, -17, 1 }
            };
        }

        // Aims from the actor at a point 50 px above the target's top, skipped when
        // isActorGone(3). Example: x=100, y=200, minY=300, maxX=250, heightPx=60 gives aX=200 and
        // aY=250-60-200-50=-60. computeScaledSize gets null, so no particle is filled, and the
        // frame for the atan2 angle goes to unusedLimit. Raising maxSteps by 10 moves the impact
        // 10 steps later.
        if (stepCounter == 10 && !isActorGone(3)) {
            int aX = minX - posX;
            int aY = this.minY - this.target2.height - posY - 50;
            fillScaleInfo(aX, aY, null);
            spanX = lookupSpeed(Trig.atan2Degrees(aX, aY));
            turnLimit += 10;
        }

        // Impact step: one effect on the actor, then a jittered hit effect near the top of each
        // collected target that still resolves, skipping null entries. Zeroing speed stops the
        // actor before the drops start.
        if (stepCounter == turnLimit) {
            setTimedRandomValue(5, 5, 10, true);
            GameScene.createEffect((short) 120, 0, posX, posY, facing, anchorEntity);

            MovementData po;
            Actor pj;
            for (int i = 0; i < owner.size(); i++) {
                po = (MovementData) owner.get(i);
                if (po != null && (pj = Actor.findActorAt((int) (po.itemId), po.kind)) != null) {
                    GameScene.createEffect((short) 93, 2, pj.x + Trig.randomNonZero(10),
                            pj.y - pj.height + Trig.randomNonZero(10), facing, anchorEntity);
                }
            }

            spawnIndex = 0;
            velX = 0;
            velY = 0;
        }

        // Each odd step after maxSteps plays one table row twice, with x mirrored. With
        // maxSteps=30, rows play on steps 31, 33, 35 and 37. The row {67, -44} at x=100 gives
        // effects at x 167 and 33, 44 px above y.
        if (stepCounter > turnLimit && (stepCounter % 2) == 1) {
            // With low graphics only the drawing is skipped; spawnIndex still advances, so the
            // sequence ends on the same step either way.
            if (!MainCanvas.lowGraphic) {
                for (int side = 0; side < 2; side++) {
                    GameScene.createEffect((short) 120, dropOffsets[spawnIndex][2],
                            posX + dropOffsets[spawnIndex][0] * ((side == 0) ? 1 : -1),
                            posY + dropOffsets[spawnIndex][1], facing, anchorEntity);
                }
            }

            spawnIndex++;
            // Ending right after the last row keeps spawnIndex from indexing past the table on the
            // next odd step.
            if (spawnIndex >= dropOffsets.length) {
                onStart();
            }
        }
    }

    /**
     * Like the wave pattern, with two extra particles aimed 80 px to either side
     * of the target while the approach runs.
     */
    private void runFanPattern() {
        // Same layout as the wave table, but each row's effect variant is drawn at random when the
        // table is built.
        if (stepCounter == 1) {
            dropOffsets = new int[][] {
                { 40, -60, Trig.randomInRange(2, 4) },
                { 80, -25, Trig.randomInRange(1, 3) },
                { 120, -60, Trig.randomInRange(2, 4) },
                { 160, -25, Trig.randomInRange(2, 4) }
            };
        }

        // Same aim as the wave pattern, 50 px above the target's top. In addition, scale is set to
        // 14 before the two side particles are built, and each side particle keeps its own angle
        // frame. The left point aims at minY+80 and the right one at minY-80, both at the same
        // height.
        if (stepCounter == 10 && !isActorGone(3)) {
            int aX = minX - posX;
            int aY = this.minY - this.target2.height - posY - 50;
            fillScaleInfo(aX, aY, null);
            spanX = lookupSpeed(Trig.atan2Degrees(aX, aY));
            turnLimit += 10;
            scaleDivisor = 14;
            leftPoint = fillScaleInfo(minX + 80 - posX, aY, new Particle());
            markerB = fillScaleInfo(minX - 80 - posX, aY, new Particle());
            indexA = lookupSpeed(Trig.atan2Degrees(minX + 80 - posX, aY));
            currentAngle2 = lookupSpeed(Trig.atan2Degrees(minX - 80 - posX, aY));
        }

        // The side particles move only during the approach window between step 10 and the impact
        // step.
        if (stepCounter > 10 && stepCounter < turnLimit) {
            leftPoint.step();
            markerB.step();
        }

        // Impact step, like the wave pattern but with effect 168 on the actor.
        if (stepCounter == turnLimit) {
            setTimedRandomValue(5, 5, 10, true);
            GameScene.createEffect((short) 168, 1, posX, posY, facing, anchorEntity);

            MovementData po;
            Actor pj;
            for (int i = 0; i < owner.size(); i++) {
                po = (MovementData) owner.get(i);
                if (po != null && (pj = Actor.findActorAt((int) (po.itemId), po.kind)) != null) {
                    GameScene.createEffect((short) 93, 2, pj.x + Trig.randomNonZero(10),
                            pj.y - pj.height + Trig.randomNonZero(10), facing, anchorEntity);
                }
            }

            spawnIndex = 0;
            velX = 0;
            velY = 0;
        }

        // Same mirrored drop pass as the wave pattern, using effect 168 and the random variants
        // from the table.
        if (stepCounter > turnLimit && (stepCounter % 2) == 1) {
            if (!MainCanvas.lowGraphic) {
                for (int side = 0; side < 2; side++) {
                    GameScene.createEffect((short) 168, dropOffsets[spawnIndex][2],
                            posX + dropOffsets[spawnIndex][0] * ((side == 0) ? 1 : -1),
                            posY + dropOffsets[spawnIndex][1], facing, anchorEntity);
                }
            }

            spawnIndex++;
            if (spawnIndex >= dropOffsets.length) {
                onStart();
            }
        }
    }

    /**
     * Aims at the target, then plays a burst whose strength and extra effects
     * depend on tickCount (67, 68, 69 or 194) and hits every collected target.
     */
    private void runBurstPattern() {
        // Aims 30 px above the target's top at step 10. The launch effect 5 is left out for
        // tickCount 69 and 194, which play their own flanking effects at impact.
        if (stepCounter == 10 && !isActorGone(3)) {
            int aX = minX - posX;
            int aY = this.minY - this.target2.height - posY - 30;
            fillScaleInfo(aX, aY, null);
            spanX = lookupSpeed(Trig.atan2Degrees(aX, aY));
            if (tickCount != 69 && tickCount != 194) {
                GameScene.createEffect((short) 5, 0, posX, posY, facing, anchorEntity);
            }
            turnLimit += 10;
        }

        // Runs once, on the first call with steps at or past maxSteps, because it always ends with
        // onStart and return. attackType picks the variant of the central effect 48: 0 for 67 or
        // any other tickCount, 1 for 68, 2 for 69 and 194.
        if (stepCounter >= turnLimit) {
            int attackType = 0;

            if (tickCount == 68) {
                attackType = 1;
            } else if (tickCount == 69) {
                // For 69 the two flanking effects sit 30 px left and right and 30 px up; for 194
                // four sit at (±30, -30) and (±60, 0), each jittered.
                setTimedRandomValue(5, 5, 10, true);
                attackType = 2;
                GameScene.createEffect((short) 48, 0, posX - 30 + Trig.randomNonZero(10),
                        posY - 30 + Trig.randomNonZero(10), facing, anchorEntity);
                GameScene.createEffect((short) 48, 0, posX + 30 + Trig.randomNonZero(10),
                        posY - 30 + Trig.randomNonZero(10), facing, anchorEntity);
            } else if (tickCount == 194) {
                setTimedRandomValue(5, 5, 10, true);
                attackType = 2;
                GameScene.createEffect((short) 120, 0, posX - 30 + Trig.randomNonZero(10),
                        posY - 30 + Trig.randomNonZero(10), facing, anchorEntity);
                GameScene.createEffect((short) 120, 0, posX + 30 + Trig.randomNonZero(10),
                        posY - 30 + Trig.randomNonZero(10), facing, anchorEntity);
                GameScene.createEffect((short) 120, 0, posX - 60 + Trig.randomNonZero(10),
                        posY + Trig.randomNonZero(10), facing, anchorEntity);
                GameScene.createEffect((short) 120, 0, posX + 60 + Trig.randomNonZero(10),
                        posY + Trig.randomNonZero(10), facing, anchorEntity);
            }

            GameScene.createEffect((short) 48, attackType, posX, posY, facing, anchorEntity);

            MovementData po;
            Actor pj;
            for (int i = 0; i < owner.size(); i++) {
                po = (MovementData) owner.get(i);
                if (po != null && (pj = Actor.findActorAt((int) (po.itemId), po.kind)) != null) {
                    // tickCount 67 gives each target movement mode 0 and one effect at mid-body
                    // (posY - heightPx/2). 68 gives mode 1 and two jittered effects. Any other
                    // value applies no movement mode and only adds the shared hit effect below.
                    if (tickCount == 67) {
                        applyAction(0, pj);
                        GameScene.createEffect((short) 1, 0, pj.x,
                                pj.y - (pj.height / 2), facing, anchorEntity);
                    } else if (tickCount == 68) {
                        applyAction(1, pj);
                        GameScene.createEffect((short) 1, 0,
                                pj.x + Trig.randomNonZero(10),
                                pj.y - (pj.height / 2) + Trig.randomNonZero(10),
                                facing, anchorEntity);
                        GameScene.createEffect((short) 1, 0,
                                pj.x + Trig.randomNonZero(10),
                                pj.y - (pj.height / 2) + Trig.randomNonZero(10),
                                facing, anchorEntity);
                    } else if (tickCount == 69) {
                        // i is the list index, not a count of found targets. Only the entry at
                        // index 0 gets mode 2, so if that entry is null or unresolved, no target
                        // gets it. Each later target gets effect 49 from the actor, with the
                        // target's typeId and kind.
                        if (i == 0) {
                            applyAction(2, pj);
                        } else {
                            GameScene.createEffectCopy((short) 49, 0, posX, posY, pj.id, pj.kind,
                                    facing, anchorEntity);
                        }
                    }
                    GameScene.createEffect((short) 93, 2,
                            pj.x + Trig.randomNonZero(10),
                            pj.y - (pj.height / 2) + Trig.randomNonZero(10),
                            facing, anchorEntity);
                }
            }

            onStart();
            return;
        }
    }

    /**
     * Shows the actor only in set step windows, places it beside the target,
     * strikes twice and puts it back at its start position.
     */
    private void updateFollower() {
        // Runs each step before maxSteps while actor 1 exists. The actor is shown on steps 3–11
        // and 26–30 and hidden otherwise.
        if (stepCounter < turnLimit && !isActorGone(1)) {
            if ((stepCounter >= 3 && stepCounter <= 11) || (stepCounter >= 26 && stepCounter <= 30)) {
                targetEntity.selected = true;
            } else {
                targetEntity.selected = false;
            }

            // Puts the actor 20 px beside the target point: 20 px left when facing is 2, otherwise
            // 20 px right, at the target's y.
            if (stepCounter == 8) {
                int offsetX = 20;
                if (facing == 2) {
                    offsetX = -20;
                }
                targetEntity.x = minX + offsetX;
                targetEntity.y = this.minY;
            }

            // First strike: an effect only, 5 px above the target point.
            if (stepCounter == 12) {
                GameScene.createEffect((short) 1, 0,
                        minX + Trig.randomNonZero(10),
                        (this.minY - 5) + Trig.randomNonZero(10),
                        facing, anchorEntity);
            }

            // Second strike: the same effect, and this one applies movement mode 0 to target2.
            if (stepCounter == 20) {
                GameScene.createEffect((short) 1, 0,
                        minX + Trig.randomNonZero(10),
                        (this.minY - 5) + Trig.randomNonZero(10),
                        facing, anchorEntity);
                applyAction(0, target2);
            }

            // Moves the actor back to the script's own x and y before the second visible window
            // ends.
            if (stepCounter == 30) {
                targetEntity.x = posX;
                targetEntity.y = posY;
            }
        } else {
            // Reached on every call once steps reaches maxSteps or actor 1 is gone. It hides the
            // actor only when it still exists.
            if (!isActorGone(1)) {
                targetEntity.selected = false;
            }
            onStart();
        }
    }

    /** Two hits on the target, at steps 2 and 6. */
    private void runFlashPattern() {
        // Each strike jitters the effect around the target point and applies movement mode 0 to
        // target2.
        if (stepCounter == 2) {
            GameScene.createEffect((short) 1, 0,
                    minX + Trig.randomNonZero(10),
                    this.minY + Trig.randomNonZero(10),
                    facing, anchorEntity);
            applyAction(0, target2);
        }
        if (stepCounter == 6) {
            GameScene.createEffect((short) 1, 0,
                    minX + Trig.randomNonZero(10),
                    this.minY + Trig.randomNonZero(10),
                    facing, anchorEntity);
            applyAction(0, target2);
        }
        // This check comes after both strikes, so with maxSteps at 6 or more both of them happen
        // before the end.
        if (stepCounter >= turnLimit) {
            onStart();
        }
    }

    /** A projectile flies to the target, hits, and a second one flies back after the ends are swapped. */
    private void runBouncingShots() {
        if (stepCounter == 2) {
            // State 1 is set on actor 1's stateHolder for the duration of the exchange and reset
            // to 0 when it finishes.
            if (!isActorGone(1) && targetEntity.fighter != null) {
                targetEntity.fighter.setState((byte)1);
            }
            // lifetime 1 marks the outbound shot, which is aimed from the actor at the target
            // point.
            Particle p = new Particle();
            int targetX = minX - posX;
            int targetY = this.minY - posY;
            p.type = facing;
            p.lifetime = 1;
            fillScaleInfo(targetX, targetY, p);
            projectiles.add(p);
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Particle tp = (Particle) projectiles.get(i);
            tp.step();

            // A shot has arrived when ticks reaches originY. Only the outbound shot, lifetime 1,
            // hits and starts the return shot.
            if (tp.stepCount >= tp.targetY) {
                if (tp.lifetime == 1) {
                    Particle nextP = new Particle();
                    GameScene.createEffect((short)1, 0, minX, this.minY, facing, anchorEntity);
                    applyAction(1, target2);
                    // Swapping actor and target coordinates makes the next vector point back
                    // toward the start. Example: x=100, y=200, minY=300, maxX=180 become x=300,
                    // y=180, minY=100, maxX=200, giving (-200, 20). The coordinates stay swapped
                    // after the method returns.
                    int tempX = posX;
                    int tempY = posY;
                    posX = minX;
                    posY = this.minY;
                    minX = tempX;
                    this.minY = tempY;
                    int nextTargetX = minX - posX;
                    int nextTargetY = this.minY - posY;
                    nextP.type = facing;
                    // lifetime 2 makes the return shot's arrival only remove it. Because size() is
                    // read again each pass, the new shot is stepped in this same loop.
                    nextP.lifetime = 2;
                    fillScaleInfo(nextTargetX, nextTargetY, nextP);
                    projectiles.add(nextP);
                }
                // Stepping the index back keeps the element that moves into the freed slot from
                // being skipped.
                projectiles.remove(tp);
                i--;
            }
        }

        // Waits until the return shot has landed as well, then restores the holder state.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            if (!isActorGone(1) && targetEntity.fighter != null) {
                targetEntity.fighter.setState((byte)0);
            }
            onStart();
        }
    }

    /** A sideways projectile, then every other step one collected target is hit in turn. */
    private void runDropPattern() {
        // Effect 30 at the saved anchor, with an extra argument of 300.
        if (stepCounter == 18) {
            GameScene.createSpawnEffect((short)30, 0, savedX2, savedY2, 300, facing, anchorEntity);
        }
        // Fires a shot 260 px sideways: to the left unless facing is 2. Its y is then forced to
        // the anchor's y.
        if (stepCounter == 28) {
            setTimedRandomValue(2, 6, 10, false);
            Particle p = new Particle();
            int targetX = -260;
            if (facing == 2) {
                targetX = 260;
            }
            Particle tp = fillScaleInfo(targetX, 0, p);
            tp.positionY = savedY2;
            projectiles.add(tp);
        }

        // This check comes before the loop that steps and removes shots, so the end is seen one
        // call after the last shot is removed.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Particle rp = (Particle) projectiles.get(i);
            rp.step();

            if (rp.stepCount >= rp.targetY) {
                projectiles.remove(rp);
                i--;
            }
        }

        // From step 30, each even step hits the next collected entry. Steps 30, 32 and 34 take
        // entries 0, 1 and 2. Null or unresolved entries still use up their step.
        if (stepCounter > 28 && (stepCounter % 2) == 0 && spawnIndex < owner.size()) {
            MovementData info = (MovementData) owner.get(spawnIndex);
            spawnIndex++;
            if (info != null) {
                Actor target = Actor.findActorAt((int)info.itemId, info.kind);
                if (target != null) {
                    applyAction(1, target);
                    GameScene.createEffect((short)48, 1, target.x, target.y - target.height / 2, facing, anchorEntity);
                }
            }
        }
    }

    /** One particle per collected target; an effect plays on each when its particle arrives. */
    private void runHomingSpawn() {
        // Stepping comes first, so the particles created at step 2 first move on step 3.
        for (int i = 0; i < projectiles.size(); i++) {
            Particle shot = (Particle) projectiles.get(i);
            shot.step();

            if (shot.stepCount >= shot.targetY) {
                // The hit effect is placed at the tracked character's current position, not at the
                // particle's, so a target that moved is still hit.
                GameScene.createEffect((short)1, 0, shot.owner.x + Trig.randomNonZero(5), shot.owner.y - shot.owner.height / 2 + Trig.randomNonZero(5), facing, anchorEntity);
                projectiles.remove(shot);
                i--;
            }
        }

        // One particle per resolved target, aimed at its mid-body. Each keeps a reference to its
        // target for the arrival effect, and its lifetime is set with randomBelow(2).
        if (stepCounter == 2) {
            for (int i = 0; i < owner.size(); i++) {
                MovementData info = (MovementData) owner.get(i);
                if (info != null) {
                    Actor target = Actor.findActorAt((int)info.itemId, info.kind);
                    if (target != null) {
                        Particle particle = new Particle();
                        int targetX2 = target.x - posX;
                        int targetY2 = target.y - target.height / 2 - posY;
                        Particle shot = fillScaleInfo(targetX2, targetY2, particle);
                        shot.owner = target;
                        shot.lifetime = Trig.randomBelow(2);
                        projectiles.add(shot);
                    }
                }
            }
        }

        // With no resolvable targets the list stays empty and the sequence ends at maxSteps.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /** A row of effects moving outward in the facing direction. */
    private void runCirclePattern() {
        // Opening effect 45 px to the left of the actor, or to the right when facing is 2.
        if (stepCounter == 18) {
            int offsetX = -45;
            if (facing == 2) {
                offsetX = 45;
            }
            GameScene.createEffect((short)57, 0, posX + offsetX, posY + 12, facing, anchorEntity);
        }

        // Odd steps 19 to 27 place effects 58 and 59 further out each time. (steps-18)/2+1 gives 1
        // to 5, so offsets are -70, -100, -130, -160 and -190 px, mirrored when facing is 2, all
        // 30 px below y. Each placement also calls setTimedRandomValue.
        if (stepCounter > 18 && stepCounter < 28 && (stepCounter % 2) == 1) {
            int offsetX2 = -40 - ((stepCounter - 18) / 2 + 1) * 30;
            if (facing == 2) {
                offsetX2 = 40 + ((stepCounter - 18) / 2 + 1) * 30;
            }
            GameScene.createEffect((short)58, 0, posX + offsetX2, posY + 30, facing, anchorEntity);
            GameScene.createEffect((short)59, 0, posX + offsetX2, posY + 30, facing, anchorEntity);
            setTimedRandomValue(2, 5, 10, false);
        }

        if (stepCounter >= turnLimit) {
            onStart();
        }
    }

    /** One shot at the target; where it lands, particles spread out to all collected targets. */
    private void runHomingVolley() {
        if (stepCounter == 2) {
            // Adds savedX2 into savedX once at the start.
            savedX += savedX2;
        }
        // One shot at target2's mid-body, skipped if actor 2 is gone.
        if (stepCounter == 10 && !isActorGone(2)) {
            setTimedRandomValue(3, 5, 10, false);
            Particle particle = new Particle();
            Particle shot = fillScaleInfo(target2.x - posX, target2.y - target2.height / 2 - posY, particle);
            GameScene.createEffect((short)12, 1, posX, posY, facing, anchorEntity);
            projectiles.add(shot);
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Particle shot = (Particle) projectiles.get(i);
            shot.step();

            if (shot.stepCount >= shot.targetY) {
                // The actor is moved to where the shot landed, so the spread particles start from
                // there.
                posX = shot.positionX;
                posY = shot.positionY;

                for (int j = 0; j < owner.size(); j++) {
                    MovementData info = (MovementData) owner.get(j);
                    if (info != null) {
                        Actor target = Actor.findActorAt((int)info.itemId, info.kind);
                        if (target != null) {
                            // Each spread particle gets its own random scale, 8 plus
                            // randomBelow(5), set before it is built.
                            scaleDivisor = 8 + Trig.randomBelow(5);
                            Particle particle = new Particle();
                            int offsetX3 = target.x - posX;
                            int offsetY3 = target.y - target.height / 2 - posY;
                            Particle spreadShot = fillScaleInfo(offsetX3, offsetY3, particle);
                            spreadShot.owner = target;
                            particles.add(spreadShot);
                        }
                    }
                }

                GameScene.createEffect((short)57, 0, posX, posY, facing, anchorEntity);

                // The padding particles have no target, so they only move and are removed. The
                // loop bound is read from projectiles, which still holds the arriving shot.
                if (particles.size() < 8) {
                    for (int j = 0; j < 8 - projectiles.size(); j++) {
                        scaleDivisor = 8 + Trig.randomBelow(5);
                        Particle particle = new Particle();
                        int randOffsetX = Trig.randomNonZero(120);
                        int randOffsetY = Trig.randomNonZero(50);
                        Particle paddingShot = fillScaleInfo(randOffsetX, randOffsetY, particle);
                        particles.add(paddingShot);
                    }
                }

                projectiles.remove(shot);
                i--;
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            Particle spreadShot = (Particle) particles.get(i);
            spreadShot.step();

            // Checking for equality makes each targeted particle hit exactly once, on its arrival
            // tick. It then stays 8 more ticks before removal.
            if (spreadShot.stepCount == spreadShot.targetY && spreadShot.owner != null) {
                GameScene.createEffect((short)1, 0, spreadShot.positionX + Trig.randomNonZero(5), spreadShot.positionY + Trig.randomNonZero(5), facing, anchorEntity);
                applyAction(0, spreadShot.owner);
            }

            if (spreadShot.stepCount > spreadShot.targetY + 8) {
                particles.remove(spreadShot);
                i--;
            }
        }

        // Ends only when both the first shot and every spread particle are gone.
        if (stepCounter >= turnLimit && particles.size() == 0 && projectiles.size() == 0) {
            onStart();
        }
    }

    /** Two shots per collected target from jittered start points, padded with random shots. */
    private void runScatterPattern() {
        if (stepCounter == 2) {
            // Shifts the actor by savedX2, then stores the shifted position as the anchor.
            // Example: savedX2=20 and x=100 make x and savedX2 both 120.
            posX += savedX2;
            savedX2 = posX;
            savedY2 = posY;
        }

        if (stepCounter == 10) {
            for (int i = 0; i < owner.size(); i++) {
                MovementData info = (MovementData) owner.get(i);
                if (info != null) {
                    Actor target = Actor.findActorAt((int)info.itemId, info.kind);
                    if (target != null) {
                        for (int shotIndex = 0; shotIndex < 2; shotIndex++) {
                            Particle particle = new Particle();

                            // Each shot starts from a jittered point: x moves by randomBelow(10),
                            // added when facing is 0 and subtracted otherwise, and y by
                            // randomNonZero(25). The actor is reset to the anchor after every
                            // shot, so the jitter never builds up.
                            if (facing == 0) {
                                posX += Trig.randomBelow(10);
                            } else {
                                posX -= Trig.randomBelow(10);
                            }
                            posY += Trig.randomNonZero(25);

                            int targetX5 = target.x - posX;
                            int targetY5 = target.y - target.height / 2 - posY;
                            Particle shot = fillScaleInfo(targetX5, targetY5, particle);
                            // lifetime holds the animation frame for the shot's angle, not a
                            // duration.
                            shot.lifetime = lookupSpeed(Trig.atan2Degrees(targetX5, targetY5));
                            GameScene.createEffect((short)3, 0, posX, posY, facing, anchorEntity);

                            // Of the two shots per target, only the first carries the target, so
                            // each target is hit once.
                            if (shotIndex == 0) {
                                shot.owner = target;
                            }

                            projectiles.add(shot);
                            posX = savedX2;
                            posY = savedY2;
                        }
                    }
                }
            }

            // The loop bound is read again after each add, so the padding stops short of 8. With 2
            // shots it runs for i = 0, 1 and 2, then stops with 5 shots.
            if (projectiles.size() < 8) {
                for (int i = 0; i < 8 - projectiles.size(); i++) {
                    Particle particle = new Particle();

                    if (facing == 0) {
                        posX += Trig.randomBelow(10);
                    } else {
                        posX -= Trig.randomBelow(10);
                    }
                    posY += Trig.randomNonZero(25);

                    // Padding shots fly 120 px, plus randomNonZero(30), forward, and the sign is
                    // flipped when facing is 0.
                    int targetX6 = 120 + Trig.randomNonZero(30);
                    int targetY6 = Trig.randomNonZero(50);
                    if (facing == 0) {
                        targetX6 = -targetX6;
                    }
                    Particle shot = fillScaleInfo(targetX6, targetY6, particle);
                    shot.lifetime = lookupSpeed(Trig.atan2Degrees(targetX6, targetY6));
                    GameScene.createEffect((short)3, 0, posX, posY, facing, anchorEntity);
                    projectiles.add(shot);
                    posX = savedX2;
                    posY = savedY2;
                }
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Particle shot = (Particle) projectiles.get(i);
            shot.step();

            // As in the homing volley, a targeted shot hits once on its arrival tick and stays 10
            // more ticks before it is removed.
            if (shot.stepCount == shot.targetY && shot.owner != null) {
                GameScene.createEffect((short)1, 0, shot.positionX + Trig.randomNonZero(5), shot.positionY + Trig.randomNonZero(5), facing, anchorEntity);
                applyAction(0, shot.owner);
            }

            if (shot.stepCount > shot.targetY + 10) {
                projectiles.remove(shot);
                i--;
            }
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * The actor shakes in place, then flickers around the target while striking
     * it and leaving fading sprites, and finally returns to its saved position.
     */
    private void runChasePattern() {
        // The end check runs first, but the rest of the method still runs in the same call after
        // onStart.
        if ((stepCounter >= turnLimit && projectiles.size() == 0) || isActorGone(1)) {
            if (!isActorGone(1)) {
                targetEntity.selected = false;
            }
            onStart();
        }

        // Steps 0 to 8 shake the actor 3 px to either side of x. Its y is not changed.
        if (stepCounter <= 8) {
            if (stepCounter == 0 || stepCounter == 4) {
                targetEntity.x = posX + 3;
            }
            if (stepCounter == 2 || stepCounter == 8) {
                targetEntity.x = posX - 3;
            }
        } else if (stepCounter < turnLimit) {
            // Step 10 and then every fourth step spawn a formation near the target, type 0 the
            // first time and randomBelow(4) after that. Each spawn also applies movement mode 0 to
            // target2.
            if (stepCounter == 10) {
                spawnFormation(0, minX + Trig.randomNonZero(30), this.minY - 10 + Trig.randomNonZero(30), Trig.randomInRange(2, 5));
                applyAction(0, target2);
            } else if ((stepCounter % 4) == 0) {
                spawnFormation(Trig.randomBelow(4), minX + Trig.randomNonZero(30), this.minY - 10 + Trig.randomNonZero(30), Trig.randomInRange(2, 5));
                applyAction(0, target2);
            }

            // Flicker: a visible actor hides when randomBelow(5) returns 0. A hidden one reappears
            // when randomBelow(3) returns 0, at a random spot within 30 px of the target point.
            if (targetEntity.selected) {
                if (Trig.randomBelow(5) == 0) {
                    targetEntity.selected = false;
                }
            } else if (Trig.randomBelow(3) == 0) {
                targetEntity.selected = true;
                targetEntity.x = minX + Trig.randomNonZero(30);
                targetEntity.y = this.minY + Trig.randomNonZero(30);
            }

            // When randomBelow(5) returns 0, a fading sprite is left near the target, with frame 0
            // or 2.
            if (Trig.randomBelow(5) == 0) {
                MovingEntity fadeSprite = new MovingEntity();
                fadeSprite.posX = minX + Trig.randomNonZero(30);
                fadeSprite.posY = this.minY + Trig.randomNonZero(30);
                fadeSprite.life = 4;
                fadeSprite.spriteY = 3;
                fadeSprite.spriteX = Trig.randomBelow(2) == 0 ? 0 : 2;
                projectiles.add(fadeSprite);
                setTimedRandomValue(3, 5, 10, false);
            }
        }

        // Two steps before the end, a sprite with the actor's facing frame appears at the anchor,
        // ahead of the actor's return there.
        if (stepCounter == turnLimit - 2) {
            MovingEntity returnSprite = new MovingEntity();
            returnSprite.posX = savedX2;
            returnSprite.posY = savedY2;
            returnSprite.life = 4;
            returnSprite.spriteY = 2;
            returnSprite.spriteX = facing;
            projectiles.add(returnSprite);
        }

        if (stepCounter == turnLimit) {
            targetEntity.selected = false;
            targetEntity.x = savedX2;
            targetEntity.y = savedY2;
        }

        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity sp = (MovingEntity) projectiles.get(i);
            sp.advance();

            // A sprite is removed once its frameCount reaches fadeStep. The sequence ends only
            // after every sprite is gone.
            if (sp.ticks >= sp.spriteY) {
                projectiles.remove(sp);
                i--;
            }
        }
    }

    /**
     * Adds count sprites spaced 7 apart; col becomes posY. Kind 0 is a row along posX rising at
     * velocityY -7, extending rightward when facing is 2 and leftward otherwise, so baseX 100,
     * count 3, facing 2 gives posX 100, 107 and 114. Kinds 1 to 3 are columns along posY: kind 1
     * moves at -5, kinds 2 and 3 at +3 when facing is 0 and -3 otherwise, and those two differ
     * only in fadeLimit. Any other kind adds nothing.
     */
    private void spawnFormation(int kind, int baseX, int col, int count) {
        if (kind == 0) {
            for (int i = 0; i < count; i++) {
                MovingEntity p = new MovingEntity();
                p.posY = col;
                if (facing == 2) {
                    p.posX = baseX + i * 7;
                } else {
                    p.posX = baseX - i * 7;
                }
                p.velY = -7;
                p.life = 2;
                p.spriteY = 5;
                // A roll of 0 gives frame 0; any other roll gives frame 2.
                int roll = Trig.randomBelow(2);
                p.spriteX = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        } else if (kind == 1) {
            for (int i = 0; i < count; i++) {
                MovingEntity p = new MovingEntity();
                p.posY = col + i * 7;
                p.posX = baseX;
                p.velX = -5;
                p.life = 3;
                p.spriteY = 5;
                int roll = Trig.randomBelow(2);
                p.spriteX = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        } else if (kind == 2) {
            for (int i = 0; i < count; i++) {
                MovingEntity p = new MovingEntity();
                p.posY = col + i * 7;
                p.posX = baseX;
                p.velX = -3;
                if (facing == 0) {
                    p.velX = 3;
                }

                p.life = 0;
                p.spriteY = 4;
                int roll = Trig.randomBelow(2);
                p.spriteX = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        } else if (kind == 3) {
            for (int i = 0; i < count; i++) {
                MovingEntity p = new MovingEntity();
                p.posY = col + i * 7;
                p.posX = baseX;
                p.velX = -3;
                if (facing == 0) {
                    p.velX = 3;
                }

                p.life = 1;
                p.spriteY = 4;
                int roll = Trig.randomBelow(2);
                p.spriteX = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        }

    }

    /**
     * Same layouts as kinds 0 and 1 of spawnFormation, but always two sprites spaced 15 apart with
     * fadeStep 4; pattern 0, baseX 50 and facing 0 gives posX 50 and 35. Other ids add nothing.
     */
    private void spawnPattern(int patternId, int baseX, int baseY) {
        if (patternId == 0) {
            for (int i = 0; i < 2; i++) {
                MovingEntity p = new MovingEntity();
                p.posY = baseY;
                if (facing == 2) {
                    p.posX = baseX + i * 15;
                } else {
                    p.posX = baseX - i * 15;
                }
                p.velY = -7;
                p.life = 2;
                p.spriteY = 4;
                int roll = Trig.randomBelow(2);
                p.spriteX = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        } else if (patternId == 1) {
            for (int i = 0; i < 2; i++) {
                MovingEntity p = new MovingEntity();
                p.posY = baseY + i * 15;
                p.posX = baseX;
                p.velX = -5;
                p.life = 3;
                p.spriteY = 4;
                int roll = Trig.randomBelow(2);
                p.spriteX = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        }
    }

    /**
     * Entrance timeline. Here minY serves as the horizontal anchor and maxX as the vertical one.
     * At step 2 x is set 14 away from minY, at step 5 it moves 14 back, and at step 4 the target
     * reappears. From step 6 both characters speed up, and the method ends only after every sprite
     * has faded.
     */
    private void updateEntrance() {
        if (stepCounter == 2) {
            // With facing 0, x becomes minY + 14 here, and step 5 subtracts 14, returning it to
            // minY; facing 2 mirrors this.
            int offset = 14;
            if (facing == 2) {
                offset = -14;
            }

            posX = minX + offset;
            posY = minY - targetEntity.height / 2;
            targetEntity.x = posX;
            targetEntity.y = minY;
        }

        if (stepCounter == 4) {
            targetEntity.dead = false;
        }

        if (stepCounter == 5) {
            int offset = -14;
            if (facing == 2) {
                offset = 14;
            }

            posX += offset;

            // Three rising sprites spaced 7 apart along the facing side of the shifted x.
            for (int i = 0; i < 3; i++) {
                MovingEntity p = new MovingEntity();
                p.posY = posY;
                if (facing == 2) {
                    p.posX = posX + i * 7;
                } else {
                    p.posX = posX - i * 7;
                }

                p.velY = -10;
                p.life = 2;
                p.spriteY = 5;
                projectiles.add(p);
            }
        }

        // Steps 6 to 10 ramp the speeds up to 40 and 48. Steps 11 to 14 hold them at 50 and 60,
        // and add a drift of 5 to the target, toward positive when facing is 0 and toward negative
        // otherwise.
        if (stepCounter > 5) {
            if (stepCounter < 11) {
                targetEntity.mp = 10 * (stepCounter - 6);
                target2.mp = 12 * (stepCounter - 6);
            } else if (stepCounter < 15) {
                targetEntity.mp = 50;
                target2.mp = 60;
                targetEntity.dx = -5;
                if (facing == 0) {
                    targetEntity.dx = 5;
                }
            }
        }

        if (stepCounter == 8) {
            applyAction(0, target2);
        }

        // Ages every sprite and drops those whose frameCount has reached fadeStep; after a removal
        // i is stepped back so the element that moves into slot i is not skipped.
        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity p = (MovingEntity) projectiles.get(i);
            p.advance();
            if (p.ticks >= p.spriteY) {
                projectiles.remove(p);
                --i;
            }
        }

        if (stepCounter == 13) {
            applyAction(1, target2);

            // moveSpeed is already 50 at step 13, from the ramp above, so the column starts at y -
            // 50 and continues at y - 43 and y - 36.
            for (int i = 0; i < 3; i++) {
                MovingEntity p = new MovingEntity();
                p.posY = posY - targetEntity.mp + i * 7;
                p.posX = posX;
                p.velX = -3;
                if (facing == 0) {
                    p.velX = 3;
                }

                p.life = 0;
                p.spriteY = 4;
                projectiles.add(p);
            }
        }

        // A slow-fading sprite holds the routine open past maxSteps until the list is empty.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            setTimedRandomValue(3, 5, 10, false);
            targetEntity.mp = 0;
            onStart();
        }

    }

    /**
     * While steps has not passed maxSteps and actor 1 remains, the target accelerates by 40 per
     * step through step 4 (0 up to 160). It is hidden for steps 5 to 7, jumps to minY at step 5
     * and stops at step 6, where the hits land. Otherwise the target is restored to y and shown,
     * and the routine finishes.
     */
    private void updateFirstWave() {
        if (stepCounter <= turnLimit && !isActorGone(1)) {
            if (stepCounter < 5) {
                targetEntity.mp = 40 * stepCounter;
                targetEntity.dx = velX;
            } else if (stepCounter < 8) {
                targetEntity.dead = true;
            }

            // Step 5 also falls in the hidden range above, so the jump to minY happens while the
            // target is invisible.
            if (stepCounter == 5) {
                targetEntity.x = minX;
                targetEntity.dx = 0;
                targetEntity.mp = 100;
            }

            if (stepCounter == 6) {
                setTimedRandomValue(2, 5, 10, false);
                targetEntity.mp = 0;
                applyAction(1, target2);
                // Hit effect at minY and at target2's half-height point, each offset by a random
                // jitter.
                GameScene.createEffect((short) 1, 0, minX + Trig.randomNonZero(5), target2.y - target2.height / 2 + Trig.randomNonZero(5), facing, anchorEntity);
                GameScene.createEffect((short) 90, 0, minX, target2.y + 10, facing, anchorEntity);
            }
        } else {
            if (!isActorGone(1)) {
                targetEntity.targetY = posY;
                targetEntity.dead = false;
                targetEntity.mp = 0;
            }

            applyAction(0, target2);
            onStart();
        }

    }

    /**
     * The end check does not return, so after onStart the step logic below still runs in the same
     * call.
     */
    private void updateSecondWave() {
        if (stepCounter > turnLimit || isActorGone(1)) {
            if (!isActorGone(1)) {
                targetEntity.targetY = posY;
                targetEntity.mp = 0;
                targetEntity.dx = 0;
            }

            onStart();
        }

        // Speed rises 0, 10, 20 over steps 0 to 2, then falls 30, 20, 10 over steps 3 to 5, and
        // stops at step 6.
        if (stepCounter < 3) {
            targetEntity.mp = 10 * stepCounter;
            targetEntity.dx = velX;
        } else if (stepCounter < 6) {
            targetEntity.mp = 10 * (6 - stepCounter);
            targetEntity.dx = velX;
        }

        if (stepCounter == 6) {
            targetEntity.mp = 0;
            targetEntity.dx = 0;
        }

        // Step 17 turns the target around: a stateCode of 0 becomes 2 and any other value becomes
        // 0. speedX is then -20 for the new state 0 and 20 for state 2.
        if (stepCounter == 17) {
            targetEntity.stateFlag = (byte) (targetEntity.stateFlag == 0 ? 2 : 0);
            velX = 20;
            if (targetEntity.stateFlag == 0) {
                velX = -20;
            }

            applyAction(0, target2);
        }

        if (stepCounter == 8 || stepCounter == 13) {
            GameScene.createEffect((short) 1, 0, minX + Trig.randomNonZero(5), target2.y - target2.height / 2 + Trig.randomNonZero(5), facing, anchorEntity);
        }

        // Second hop: steps 18 to 21 give 5 up to 20, steps 22 to 25 give 15 down to 0, both along
        // the new speedX.
        if (stepCounter > 17) {
            if (stepCounter < 22) {
                targetEntity.mp = 5 * (stepCounter - 17);
                targetEntity.dx = velX;
            } else if (stepCounter < 26) {
                targetEntity.mp = 5 * (25 - stepCounter);
                targetEntity.dx = velX;
            }
        }

    }

    /**
     * Here projectiles holds Particle shots launched at step 2, one per listed enemy, and each
     * shot leaves a trail sprite on every update.
     */
    private void updateTargeting() {
        int i;
        // each projectile leaves a short-lived trail sprite at its position
        for (i = 0; i < projectiles.size(); i++) {
            Particle p = (Particle) projectiles.get(i);
            // The trail is created before step() moves the shot, so it marks the position the shot
            // is leaving.
            MovingEntity trail = new MovingEntity(p.positionX, p.positionY);
            trail.life = Trig.randomBelow(nodeEast.frameCount);
            particles.add(trail);
            p.step();
            // When a shot arrives, the hit effect is placed on its own target's half-height point,
            // not on target2.
            if (p.stepCount >= p.targetY) {
                GameScene.createEffect((short) 1, 0, p.owner.x + Trig.randomNonZero(5), p.owner.y - p.owner.height / 2 + Trig.randomNonZero(5), facing, anchorEntity);
                projectiles.remove(p);
                --i;
            }
        }

        for (i = 0; i < particles.size(); i++) {
            MovingEntity trail = (MovingEntity) particles.get(i);
            ++trail.ticks;
            if (trail.ticks >= 2) {
                particles.remove(trail);
                --i;
            }
        }

        MovementData info;
        Actor enemy;
        // Entries that are null, or whose itemId and kind find no character, are skipped and get
        // no shot.
        if (stepCounter == 2) {
            for (i = 0; i < owner.size(); i++) {
                info = (MovementData) owner.get(i);
                if (info != null) {
                    enemy = Actor.findActorAt((int) info.itemId, info.kind);
                    if (enemy != null) {
                        Particle p = new Particle();
                        Particle shot;
                        (shot = fillScaleInfo(enemy.x - posX, enemy.y - enemy.height / 2 - posY, p)).owner = enemy;
                        projectiles.add(shot);
                    }
                }
            }
        }

        // With no enemy found at step 2 the list stays empty, so the routine ends as soon as steps
        // reaches maxSteps.
        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }

    }

    /**
     * Charge curve: steps 0 to 4 give 70 times steps (up to 280), steps 5 to 10 hold 330, and
     * steps 11 to 13 fall 220, 110, 0. The target is snapped to minY and maxX at step 10, and step
     * 13 delivers the hits. The strict less-than means the step equal to maxSteps already runs the
     * finishing branch.
     */
    private void updateCharge() {
        if (stepCounter < turnLimit && !isActorGone(1)) {
            if (stepCounter < 5) {
                targetEntity.mp = 70 * stepCounter;
            } else if (stepCounter >= 5 && stepCounter <= 10) {
                targetEntity.mp = 330;
            } else if (stepCounter <= 13) {
                targetEntity.mp = (13 - stepCounter) * 110;
            }

            if (stepCounter == 10) {
                targetEntity.x = minX;
                targetEntity.y = minY;
            }

            if (stepCounter == 13) {
                setTimedRandomValue(3, 5, 10, false);
                targetEntity.mp = 0;
                if (!isActorGone(2)) {
                    GameScene.createEffect((short) 1, 0, minX + Trig.randomNonZero(5), target2.y - target2.height / 2 + Trig.randomNonZero(5), facing, anchorEntity);
                }

                GameScene.createEffect((short) 9, 0, minX, minY, facing, anchorEntity);
                applyAction(2, target2);
                // The extra effect 20 below maxX appears only when tickCount is exactly 22.
                if (tickCount == 22) {
                    GameScene.createEffect((short) 45, 0, minX, minY + 20, facing, anchorEntity);
                }
            }
        } else {
            if (!isActorGone(1)) {
                targetEntity.targetY = posY;
            }

            onStart();
        }

    }

    private void updateBarrage() {
        if (stepCounter == 12) {
            // With more than one listed enemy each found one is hit; with one entry or none only
            // target2 is hit.
            if (owner.size() > 1) {
                for (int i = 0; i < owner.size(); i++) {
                    MovementData info = (MovementData) owner.get(i);
                    if (info != null) {
                        Actor enemy = Actor.findActorAt((int) info.itemId, info.kind);
                        if (enemy != null) {
                            applyAction(1, enemy);
                        }
                    }
                }
            } else {
                applyAction(1, target2);
            }

            GameScene.createEffect((short) 8, 0, minX, minY, facing, anchorEntity);
            // A single sprite moving 10 per frame, in the positive direction when facing is 2 and
            // negative otherwise, with fadeStep 12.
            MovingEntity i = new MovingEntity(posX + offsets[4][0], posY + 30);
            i.velX = -10;
            if (facing == 2) {
                i.velX = 10;
            }

            i.spriteY = 12;
            projectiles.add(i);
        }

        if (stepCounter == 13) {
            setTimedRandomValue(1, 6, 12, false);
            int dx = -10;
            if (facing == 2) {
                dx = 10;
            }

            // The beam runs from the sprite's start point to 12 moves of dx further, so with
            // facing 2 it ends 120 to the right.
            GameScene.createEffectCopy((short) 62, 0, posX + offsets[4][0], posY + 30, posX + offsets[4][0] + dx * 12, posY + 30, facing, anchorEntity);
        }

        for (int j = 0; j < projectiles.size(); j++) {
            MovingEntity p = (MovingEntity) projectiles.get(j);
            p.advance();
            // With fadeStep 12 the sprite flickers randomly while frameCount is below 10 and holds
            // fadeLimit 2 for its last two frames.
            if (p.ticks < p.spriteY - 2) {
                p.life = Trig.randomBelow(2);
            } else {
                p.life = 2;
            }

            // On every third step each live sprite drops effect 59 at its position, before the
            // expiry check.
            if (stepCounter % 3 == 0) {
                GameScene.createEffect((short) 59, 0, p.posX, p.posY, facing, anchorEntity);
            }

            if (p.ticks >= p.spriteY) {
                projectiles.remove(p);
                --j;
            }
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }

    }

    private void updateBossFight() {
        // Ends when shots are done after maxSteps or when actor 3 is gone; like updateSecondWave
        // it does not return, so the rest of the method still runs in this call.
        if (stepCounter >= turnLimit && projectiles.size() == 0 || isActorGone(3)) {
            if (!isActorGone(1) && targetEntity.fighter != null) {
                targetEntity.fighter.setState((byte) 0);
            }

            onStart();
        }

        if (stepCounter == 2) {
            setTimedRandomValue(3, 5, 10, false);
            targetEntity.dead = true;
            if (targetEntity.fighter != null) {
                targetEntity.fighter.setState((byte) 1);
            }

            Particle particle = new Particle();
            int dx = target2.x - posX;
            int dy = target2.y - target2.height / 2 - posY;
            particle.owner = target2;
            Particle shot;
            (shot = fillScaleInfo(dx, dy, particle)).frameIndex = 0;
            shot.targetX = facing;
            projectiles.add(shot);
        }

        // projectiles go out to the target (lifetime 0), hop on (1), then return (2)
        for (int i = 0; i < projectiles.size(); i++) {
            Particle shot = (Particle) projectiles.get(i);
            shot.step();
            if (shot.stepCount >= shot.targetY) {
                if (shot.lifetime == 2) {
                    targetEntity.dead = false;
                    if (targetEntity.fighter != null) {
                        targetEntity.fighter.setState((byte) 0);
                    }

                    projectiles.remove(shot);
                    --i;
                } else if (shot.stepCount == shot.targetY) {
                    GameScene.createEffect((short) 8, 0, minX, minY, facing, anchorEntity);
                    applyAction(1, target2);
                }
            }

            if (shot.lifetime == 0 && shot.stepCount >= 8) {
                Particle particle = new Particle();
                int dx = target2.x - shot.positionX;
                int dy = target2.y - target2.height / 2 - shot.positionY;
                particle.owner = target2;
                Particle nextShot;
                (nextShot = fillParticle(dx, dy, particle, shot.positionX, shot.positionY, target2.x, target2.y - target2.height / 2)).frameIndex = 1;
                // The hop phase faces away: facing 0 gives direction 2, and any other facing gives
                // 0.
                nextShot.targetX = facing == 0 ? 2 : 0;
                projectiles.add(nextShot);
                projectiles.remove(shot);
                --i;
            } else if (shot.stepCount >= 22 && shot.lifetime == 1) {
                scaleDivisor = 20;
                Particle p = new Particle();
                Particle nextShot;
                (nextShot = fillParticle(posX - shot.positionX, posY - shot.positionY, p, shot.positionX, shot.positionY, posX, posY)).frameIndex = 2;
                nextShot.targetX = facing;
                projectiles.add(nextShot);
                projectiles.remove(shot);
                --i;
            }
        }

    }

    /**
     * Ages the sprites but does not remove them; the routine ends at maxSteps whatever the list
     * holds.
     */
    private void updateReinforce() {
        int i;
        for (i = 0; i < projectiles.size(); i++) {
            ((MovingEntity) projectiles.get(i)).ticks++;
        }

        if (stepCounter == 6) {
            setTimedRandomValue(3, 5, 10, false);
            if (owner.size() > 1) {
                for (i = 0; i < owner.size(); ++i) {
                    MovementData info = (MovementData) owner.get(i);
                    if (info != null) {
                        Actor enemy = Actor.findActorAt((int) info.itemId, info.kind);
                        if (enemy != null) {
                            GameScene.createEffect((short) 8, 0, enemy.x, enemy.y - enemy.height / 2, facing, anchorEntity);
                            applyAction(1, enemy);
                        }
                    }
                }
            } else {
                GameScene.createEffect((short) 8, 0, minX, minY, facing, anchorEntity);
                applyAction(1, target2);
            }
        }

        if (stepCounter >= turnLimit) {
            onStart();
        }
    }

    private void updateFinale() {
        if (stepCounter < turnLimit && !isActorGone(1)) {
            // Steps 10 to 12 give 0, 10, 20 and steps 13 to 15 give 30, 20, 10; step 16 stops the
            // target and hits target2.
            if (stepCounter >= 10 && stepCounter <= 16) {
                if (stepCounter < 13) {
                    targetEntity.mp = 10 * (stepCounter - 10);
                    targetEntity.dx = velX;
                } else if (stepCounter < 16) {
                    targetEntity.mp = 10 * (16 - stepCounter);
                    targetEntity.dx = velX;
                }

                if (stepCounter == 16) {
                    if (!isActorGone(2)) {
                        // target2.heightPx / 3 << 1 is (heightPx / 3) * 2, so a height of 60
                        // places the effect 40 above posY, then 10 back down: posY - 30.
                        GameScene.createEffect((short) 25, 0, target2.x, target2.y - (target2.height / 3 << 1) + 10, facing, anchorEntity);
                    }

                    targetEntity.mp = 0;
                    targetEntity.dx = 0;
                    applyAction(1, target2);
                }
            }

            if (stepCounter == 18) {
                GameScene.createSpawnEffect((short) 30, 0, posX, posY + 10, 200, facing, anchorEntity);
            }

            if (stepCounter == 26) {
                if (!isActorGone(2)) {
                    setTimedRandomValue(2, 5, 10, false);
                    GameScene.createEffect((short) 25, 0, target2.x, target2.y - (target2.height / 3 << 1) + 5, facing, anchorEntity);
                }

                targetEntity.mp = 0;
                targetEntity.dx = 0;
                applyAction(1, target2);
            }
        } else {
            onStart();
        }

    }

    private void updateClimax() {
        // Steps 12 and 27 each deliver a hit only while actor 2 remains.
        if ((stepCounter == 12 || stepCounter == 27) && !isActorGone(2)) {
            setTimedRandomValue(2, 5, 10, false);
            GameScene.createEffect((short) 25, 0, target2.x, target2.y - (target2.height / 3 << 1) + 10, facing, anchorEntity);
            applyAction(0, target2);
        }

        if (stepCounter == 15) {
            GameScene.createSpawnEffect((short) 30, 0, posX, posY, 300, facing, anchorEntity);
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }

    }

    /**
     * Fires on every fourth step from 10 up to maxSteps, so the first volley is at step 12. Steps
     * divisible by 8 aim at the next listed enemy while any remain; all other firing steps, and
     * those after the list runs out, send two random shots.
     */
    private void updateSwarm() {
        int i;
        if (stepCounter >= 10 && stepCounter < turnLimit && stepCounter % 4 == 0) {
            // every eighth step aims at the next listed enemy, otherwise fires two random shots
            if (stepCounter % 8 == 0 && spawnIndex < owner.size()) {
                MovementData p = (MovementData) owner.get(spawnIndex);
                // The index advances even when the entry is null or its enemy is not found, so
                // each entry gets one attempt only.
                ++spawnIndex;
                if (p != null) {
                    Actor enemy = Actor.findActorAt((int) p.itemId, p.kind);
                    if (enemy != null) {
                        Particle particle = new Particle();
                        int dx = enemy.x - posX;
                        int dy = enemy.y - enemy.height / 2 - posY;
                        particle.owner = enemy;
                        Particle shot = fillScaleInfo(dx, dy, particle);
                        projectiles.add(shot);
                    }
                }

                // The barrage runs on every aimed step, whether or not a shot was made.
                setTimedRandomValue(3, 5, 10, false);
            } else {
                for (i = 0; i < 2; ++i) {
                    Particle particle = new Particle();
                    // The random shot goes about 120 out horizontally, mirrored to negative when
                    // facing is 0, with jittered height.
                    int px = 120 + Trig.randomNonZero(30);
                    int py = Trig.randomNonZero(50);
                    if (facing == 0) {
                        px = -px;
                    }

                    Particle shot = fillScaleInfo(px, py, particle);
                    projectiles.add(shot);
                }
            }
        }

        for (i = 0; i < projectiles.size(); i++) {
            Particle shot = (Particle) projectiles.get(i);
            shot.step();
            if (shot.stepCount >= shot.targetY) {
                GameScene.createEffect((short) 61, 0, shot.positionX, shot.positionY, facing, anchorEntity);
                // Only shots that carry a target also call emitEffect; the impact effect is drawn
                // for all.
                if (shot.owner != null) {
                    applyAction(0, shot.owner);
                }

                projectiles.remove(shot);
                --i;
            }
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }

    }

    private void updateHoming() {
        Particle shot;
        int i;
        // One shot at target2 on each of steps 10, 14 and 18, skipped when actor 2 is gone.
        if ((stepCounter == 10 || stepCounter == 14 || stepCounter == 18) && !isActorGone(2)) {
            shot = new Particle();
            Particle p = fillScaleInfo(target2.x - posX, target2.y - target2.height / 2 - posY, shot);
            projectiles.add(p);
        }

        for (i = 0; i < projectiles.size(); i++) {
            shot = (Particle) projectiles.get(i);
            shot.step();
            if (shot.stepCount >= shot.targetY) {
                GameScene.createEffect((short) 61, 0, shot.positionX, shot.positionY, facing, anchorEntity);
                // A hit reaches target2 only when the roll is 0.
                if (Trig.randomBelow(3) == 0) {
                    applyAction(0, target2);
                }

                projectiles.remove(shot);
                --i;
            }
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }

    }

    private void updateSpread() {
        int i;
        Particle p;
        // A single shot at four steps before the end; with maxSteps 20 it fires at step 16.
        if (stepCounter == turnLimit - 4 && !isActorGone(2)) {
            p = new Particle();
            Particle shot = fillScaleInfo(target2.x - posX, target2.y - target2.height / 2 - posY, p);
            projectiles.add(shot);
        }

        for (i = 0; i < projectiles.size(); i++) {
            p = (Particle) projectiles.get(i);
            p.step();
            // tickCount picks the impact: 150 gives variant 1, 113 gives variant 0, anything else
            // gives variant 2, which draws two effects instead of effect 60.
            int variant = 0;
            if (tickCount == 150) {
                variant = 1;
            } else if (tickCount != 113) {
                variant = 2;
            }

            if (p.stepCount >= p.targetY) {
                if (variant < 2) {
                    GameScene.createEffect((short) 60, variant, p.positionX, p.positionY, facing, anchorEntity);
                } else {
                    GameScene.createEffect((short) 34, 0, p.positionX, p.positionY, facing, anchorEntity);
                    GameScene.createEffect((short) 87, spanX, p.positionX, p.positionY, facing, anchorEntity);
                }

                projectiles.remove(p);
                --i;
            }
        }

        if (stepCounter >= turnLimit && projectiles.size() == 0) {
            onStart();
        }

    }

    private void updateCooldown() {
        // Pulses on steps 0, 3, 6 and 9; the routine ends at maxSteps without touching
        // projectiles.
        if (stepCounter < 10 && stepCounter % 3 == 0) {
            applyAction(0, target2);
            GameScene.createEffect((short) 1, 0, minX + Trig.randomNonZero(15), minY + Trig.randomNonZero(15), facing, anchorEntity);
            setTimedRandomValue(3, 5, 10, false);
        }

        if (stepCounter >= turnLimit) {
            onStart();
        }

    }

   /**
    * Cursor kept across ticks: the next index into m_primaryEffects for the missile, shooting and
    * homing routines, and the scan start within startEntities for updateTargeting2.
    */
   private int gAi1;

   /**
    * Together with gTarget2, the position the actor's scene item is moved to at step 24 of the
    * shooting and homing phases.
    */
   private int gTarget;

   private int gTarget2;

   /**
    * Character used in updateFormation for the proximity hit check and in updateMissiles as the
    * aim point once every listed target has been fired at.
    */
   private Actor m_targetChar;

   /**
    * Working list for whichever routine is running; it holds MovingSprite or Particle items
    * depending on the routine, so the casts in each loop must match what that routine added.
    */
   private ObjectList m_actorSceneItems;

   /**
    * Holds homing shots in updateMissiles and the stationary trail sprites left behind in
    * updateBombs.
    */
   private ObjectList m_primaryProjectileSceneItems;

   /**
    * Particles here are only aged through m_stepCount, either in bulk (updateEffectTimers,
    * updateHitEffects) or one by one until removal (updateExplosions).
    */
   private ObjectList m_otherProjectileSceneItems;

   // Effect position; in updateWave the x part is kept in thousandths.
   private int m_effectX;

   /**
    * Vertical part of the effect position, kept in plain units rather than thousandths.
    */
   private int m_effectY;

   private void updateFormation() {
      // At step 4 every formation sprite is set to frame 2.
      if(this.stepCounter == 4) {
         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            ((MovingEntity)this.m_actorSceneItems.get(i)).spriteX = 2;
         }
      }

      // Step 12 places the column beside the actor: 20 to the right when gAi2 is 0, otherwise 20
      // to the left, or at m_actorX if the actor is gone. Heights step by 4, so item 0 sits at
      // y-28 and item 3 at y-16.
      if(this.stepCounter == 12) {
         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            MovingEntity item = (MovingEntity)this.m_actorSceneItems.get(i);
            if(!this.isActorGone(1)) {
               if(this.facing == 0) {
                  item.posX = this.targetEntity.x + 20;
               } else {
                  item.posX = this.targetEntity.x - 20;
               }
            } else {
               item.posX = this.posX;
            }

            item.posY = this.targetEntity.y - 28 + (i << 2);
            item.velX = this.velX;
         }
      }

      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         MovingEntity item;
         (item = (MovingEntity)this.m_actorSceneItems.get(i)).advance();
         // Only item 0 is tested, and only on steps divisible by 4, so a hit fires at most once
         // every four steps, and only when that item is within 30 horizontally of m_targetChar.
         if(!this.isActorGone(2) && i == 0 && this.stepCounter % 4 == 0 && Trig.abs(item.posX - this.m_targetChar.x) < 30) {
            GameScene.createEffect((short)1, 0, this.m_targetChar.x + Trig.randomNonZero(5), this.m_targetChar.y - this.m_targetChar.height / 2 + Trig.randomNonZero(5), this.facing, this.anchorEntity);
            this.applyAction(0, this.m_targetChar);
         }
      }

      // When the run ends the actor's push speed is cleared before onStart. Until then, from step
      // 12 onward the actor is pushed at m_actorXVel, the same velocity the formation sprites were
      // given.
      if(this.stepCounter >= this.turnLimit) {
         if(!this.isActorGone(1)) {
            this.targetEntity.finished = true;
            this.targetEntity.dx = 0;
         }

         this.onStart();
      } else {
         if(this.stepCounter >= 12 && !this.isActorGone(1)) {
            this.targetEntity.dx = this.velX;
         }

      }
   }

   private void updateMissiles() {
      // Shots are launched on steps 12, 16, 20 and so on while gAi3 is still below m_steps. Each
      // launch takes the next entry from m_primaryEffects; once gAi1 passes the end, shots go to
      // random points around m_targetChar instead.
      if(this.stepCounter > 10 && this.stepCounter < this.turnLimit && this.stepCounter % 4 == 0) {
         if(this.gAi1 < this.owner.size()) {
            MovementData info = (MovementData)this.owner.get(this.gAi1);
            ++this.gAi1;
            if(info != null) {
               Actor target = Actor.findActorAt((int)info.itemId, info.kind);
               if(target != null) {
                  Particle particle = this.fillScaleInfo(target.x - this.posX, target.y - target.height / 2 - this.posY, new Particle());
                  particle.lifetime = Trig.randomBelow(3);
                  particle.owner = target;
                  this.m_primaryProjectileSceneItems.add(particle);
               }
            }
         } else if(!this.isActorGone(2)) {
            Particle particle = this.fillScaleInfo(this.m_targetChar.x + Trig.randomNonZero(30) - this.posX, this.m_targetChar.y + Trig.randomNonZero(30) - this.m_targetChar.height / 2 - this.posY, new Particle());
            particle.lifetime = Trig.randomBelow(3);
            this.m_primaryProjectileSceneItems.add(particle);
         }
      }

      for(int i = 0; i < this.m_primaryProjectileSceneItems.size(); ++i) {
         Particle particle;
         (particle = (Particle)this.m_primaryProjectileSceneItems.get(i)).step();
         // A shot is spent once its step count reaches gParticleSpreadDegrees. A shot tied to a
         // character spawns the linked impact on that character's current position; an untied one
         // uses the particle's own m_currentSpeed/m_startSpeed as the position.
         if(particle.stepCount >= particle.targetY) {
            if(particle.owner != null) {
               GameScene.createEffectCopy((short)55, 0, particle.owner.x, particle.owner.y - particle.owner.height / 2, particle.owner.id, particle.owner.kind, this.facing, this.anchorEntity);
            } else {
               GameScene.createEffect((short)55, 0, particle.positionX, particle.positionY, this.facing, this.anchorEntity);
            }

            this.m_primaryProjectileSceneItems.remove(particle);
            // Stepping i back after the removal keeps the element that slid into this index from
            // being skipped.
            --i;
         }
      }

      // The routine ends only after the last step and after every shot in flight has landed.
      if(this.stepCounter >= this.turnLimit && this.m_primaryProjectileSceneItems.size() == 0) {
         this.onStart();
      }
   }

   private void moveBullets() {
      MovingEntity item;
      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         // Each sprite bounces between y 0 and y -30: moving down it flips at 0 or below, moving
         // up it flips at -30 or above. For example, velY 5 at y 0 becomes -5, and the sprite
         // moves to -5 on the same tick.
         if((item = (MovingEntity)this.m_actorSceneItems.get(i)).velY > 0 && item.posY >= 0 || item.velY < 0 && item.posY <= -30) {
            item.velY = -item.velY;
         }

         item.posY += item.velY;
      }

      // At step 30 the actor's scene item is moved to gTlx, gTown.
      if(this.stepCounter == 30 && !this.isActorGone(1)) {
         this.targetEntity.x = this.minX;
         this.targetEntity.y = this.minY;
      }

      if(this.stepCounter >= this.turnLimit) {
         this.onStart();
      }

   }

   private void updateWave() {
      // Simple ballistic step: gravity is added to the fall velocity before the position moves, so
      // each tick's fall includes that tick's acceleration.
      this.dy += this.scaleDivisor;
      this.m_effectX += this.dx;
      this.m_effectY += this.dy;
      // On the final step the effect point is reset to gTlx, with x scaled by 1000 to match its
      // thousandths storage. The landing effect spawns 10 below gTown.
      if(this.stepCounter == this.turnLimit) {
         this.m_effectX = this.minX * 1000;
         this.m_effectY = this.minY;
         GameScene.createEffect((short)68, 0, this.minX, this.minY + 10, this.facing, this.anchorEntity);
      }

      MovingEntity item;
      if(this.stepCounter < this.turnLimit) {
         // The loop bound lets the body run exactly once, so one sprite is dropped at the current
         // effect point on each step before m_steps. It uses m_imageEast when randomBelow(3)
         // returns 0, otherwise m_imageSouth.
         for(int i = 0; i <= 0; ++i) {
            (item = new MovingEntity()).posX = this.m_effectX / 1000;
            item.posY = this.m_effectY;
            if(Trig.randomBelow(3) == 0) {
               item.sprite = this.nodeEast;
            } else {
               item.sprite = this.nodeSouth;
            }

            this.m_actorSceneItems.add(item);
         }
      } else if(this.m_actorSceneItems.size() == 0) {
         this.onStart();
      }

      // Each sprite lives 8 ticks. Aging happens after the new sprite is added, so it already
      // counts 1 on the tick it appears.
      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         item = (MovingEntity)this.m_actorSceneItems.get(i);
         ++item.ticks;
         if(item.ticks >= 8) {
            this.m_actorSceneItems.remove(item);
            --i;
         }
      }

   }

   private void updateEffectTimers() {
      // From step 11 on, every particle in the list is aged one count per call. The routine itself
      // ends only on elapsed time, not on gAi3.
      if(this.stepCounter > 10) {
         for(int i = 0; i < this.m_otherProjectileSceneItems.size(); ++i) {
            ++((Particle)this.m_otherProjectileSceneItems.get(i)).stepCount;
         }
      }

      if(MainCanvas.lastTickMillis - this.seed >= this.skin) {
         this.onStart();
      }
   }

   private void updateStartBanner() {
      if(this.stepCounter == 5 && !this.isActorGone(1)) {
         // The timed effect gets whatever remains of m_duration minus 200, cast to short. For
         // example, duration 3000 with 500 already elapsed gives 2300.
         GameScene.createSpawnEffect((short)30, 2, this.targetEntity.x, this.targetEntity.y - this.targetEntity.height / 2, (short)((int)(this.skin - (MainCanvas.lastTickMillis - this.seed) - 200L)), this.facing, this.anchorEntity);
      }

      if(MainCanvas.lastTickMillis - this.seed >= this.skin) {
         this.onStart();
      }

   }

   private void updateBombs() {
      if(this.stepCounter == 5 && !this.isActorGone(1)) {
         GameScene.createSpawnEffect((short)30, 2, this.targetEntity.x, this.targetEntity.y - this.targetEntity.height / 2, (short)((int)(this.skin - (MainCanvas.lastTickMillis - this.seed) - 200L)), this.facing, this.anchorEntity);
         // Also pins m_actorX/Y to where the actor stands at step 5, so both volleys start from
         // that spot even if the actor moves afterwards.
         this.posX = this.targetEntity.x;
         this.posY = this.targetEntity.y;
      }

      MovingEntity item;
      // Two volleys, at steps 20 and 40, each of four bolts stacked at y offsets -30, -10, 10 and
      // 30 from m_actorY, moving 40 per hop in the facing direction.
      if(this.stepCounter == 20 || this.stepCounter == 40) {
         for(int i = 0; i < 4; ++i) {
            (item = new MovingEntity()).posX = this.posX + this.maxX * 20;
            item.posY = this.posY - 30 + i * 20;
            item.velX = this.maxX * 40;
            this.m_actorSceneItems.add(item);
         }
      }

      for(int i = 0; i < this.m_primaryProjectileSceneItems.size(); ++i) {
         item = (MovingEntity)this.m_primaryProjectileSceneItems.get(i);
         ++item.ticks;
         // Trails start fading after count 6 and advance one phase on each even count. A trail
         // whose phase starts at 0 reaches phase 3 at count 12 and is dropped.
         if(item.ticks > 6 && item.ticks % 2 == 0) {
            ++item.life;
         }

         if(item.life > 2) {
            this.m_primaryProjectileSceneItems.remove(item);
            --i;
         }
      }

      MovingEntity trail;
      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         item = (MovingEntity)this.m_actorSceneItems.get(i);
         ++item.ticks;
         // A bolt only hops on counts 1, 4, 7, 10 and 13, leaving a trail sprite at the spot it
         // hops from.
         if(item.ticks % 3 == 1) {
            (trail = new MovingEntity()).posX = item.posX;
            trail.posY = item.posY;
            this.m_primaryProjectileSceneItems.add(trail);
            item.posX += item.velX;
         }

         if(item.ticks > 13) {
            this.m_actorSceneItems.remove(item);
            --i;
         }
      }

      if(MainCanvas.lastTickMillis - this.seed >= this.skin) {
         this.onStart();
      }

   }

   private void spawnBurst() {
      // Bursts come on steps 3, 9, 15, 21 and 27. gAi3/6 runs 0 to 4, so each column lands 40
      // further out: with m_facing 1 at step 15, x is m_actorX + 20 + 80.
      if(this.stepCounter < 30 && this.stepCounter % 6 == 3) {
         this.setTimedRandomValue(3, 5, 10, false);

         for(int i = 0; i < 4; ++i) {
            GameScene.createEffect((short)52, 0, this.posX + this.maxX * 20 + this.maxX * (this.stepCounter / 6) * 40, this.posY - 30 + i * 20, this.facing, this.anchorEntity);
         }
      }

      if(this.stepCounter >= this.turnLimit) {
         this.onStart();
      }

   }

   private void updateExplosions() {
      for(int i = 0; i < this.m_otherProjectileSceneItems.size(); ++i) {
         Particle particle;
         // A step count of 0 marks a particle not yet handled, so its two effects and the shake
         // roll happen on its first pass only. It is then dropped after 8 counts.
         if((particle = (Particle)this.m_otherProjectileSceneItems.get(i)).stepCount == 0) {
            this.setTimedRandomValue(2, 6, 10, false);
            GameScene.createEffect((short)63, 0, particle.positionX, particle.positionY, this.facing, this.anchorEntity);
            GameScene.createEffect((short)59, 0, particle.positionX, particle.positionY, this.facing, this.anchorEntity);
         }

         ++particle.stepCount;
         if(particle.stepCount >= 8) {
            this.m_otherProjectileSceneItems.remove(particle);
            --i;
         }
      }

      if(this.stepCounter >= this.turnLimit && this.m_otherProjectileSceneItems.size() == 0) {
         this.onStart();
      }

   }

   private void updateHitEffects() {
      // Same as updateEffectTimers, but aging starts only after step 25.
      if(this.stepCounter > 25) {
         for(int i = 0; i < this.m_otherProjectileSceneItems.size(); ++i) {
            ++((Particle)this.m_otherProjectileSceneItems.get(i)).stepCount;
         }
      }

      if(MainCanvas.lastTickMillis - this.seed >= this.skin) {
         this.onStart();
      }

   }

   private void updateTargeting2() {
      if(this.stepCounter == 5) {
         GameScene.createSpawnEffect((short)30, 2, this.targetEntity.x, this.targetEntity.y - this.targetEntity.height / 2, (short)((int)(this.skin - (MainCanvas.lastTickMillis - this.seed) - 200L)), this.facing, this.anchorEntity);
      }

      // Only on ticks where randomBelow(6) returns 0 does the scan run. It starts at gAi1 and
      // picks the first other character within 220 of the actor. gAi1 is set one past that
      // character, wrapping to 0, so later scans move round the list instead of hitting the same
      // character each time.
      if(Trig.randomBelow(6) == 0) {
         for(int i = this.gAi1; i < GameScene.entities.size(); ++i) {
            Actor other = (Actor)GameScene.entities.get(i);
            if(this.gAi1 == GameScene.entities.size() - 1) {
               this.gAi1 = 0;
            }

            if(other != this.targetEntity && Actor.distanceBetween(this.targetEntity.x, this.targetEntity.y, other.x, other.y) <= 220) {
               this.gAi1 = i + 1;
               if(this.gAi1 >= GameScene.entities.size()) {
                  this.gAi1 = 0;
               }

               GameScene.createEffectCopy((short)22, 0, other.x, other.y - other.height / 2, this.targetEntity.id, this.targetEntity.kind, (byte)this.targetEntity.facing, this.anchorEntity);
               break;
            }
         }
      }

      // Ends on elapsed time or as soon as the actor is gone.
      if(MainCanvas.lastTickMillis - this.seed >= this.skin || this.isActorGone(1)) {
         this.onStart();
      }

   }

   private void spawnRings() {
      MovingEntity item;
      // Three expanding elliptical rings: 8 points every 45 degrees at step 2, 12 points every 30
      // degrees from 22 at step 8, and 16 points every 22 degrees from 45 at step 14. TrigMath
      // results are scaled by the radius and then divided by 1000, so x and y use different radii,
      // for example 43 and 23 for the first ring.
      if(this.stepCounter == 2) {
         int angle = 0;

         for(int i = 0; i < 8; ++i) {
            angle %= 360;
            item = new MovingEntity(this.posX + Trig.cos(angle) * 43 / 1000, this.posY + Trig.sin(angle) * 23 / 1000);
            this.m_actorSceneItems.add(item);
            GameScene.createEffect((short)66, 0, item.posX, item.posY, this.facing, this.anchorEntity);
            angle += 45;
         }
      }

      if(this.stepCounter == 8) {
         int angle = 22;

         for(int i = 0; i < 12; ++i) {
            angle %= 360;
            item = new MovingEntity(this.posX + Trig.cos(angle) * 65 / 1000, this.posY + Trig.sin(angle) * 40 / 1000);
            this.m_actorSceneItems.add(item);
            GameScene.createEffect((short)66, 0, item.posX, item.posY, this.facing, this.anchorEntity);
            angle += 30;
         }
      }

      if(this.stepCounter == 14) {
         int angle = 45;
         this.setTimedRandomValue(2, 6, 12, false);

         for(int i = 0; i < 16; ++i) {
            angle %= 360;
            item = new MovingEntity(this.posX + Trig.cos(angle) * 100 / 1000, this.posY + Trig.sin(angle) * 65 / 1000);
            this.m_actorSceneItems.add(item);
            GameScene.createEffect((short)66, 0, item.posX, item.posY, this.facing, this.anchorEntity);
            angle += 22;
         }
      }

      // Ring points are tracked only for aging: each is dropped after 8 counts, the same lifetime
      // as in updateWave.
      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         item = (MovingEntity)this.m_actorSceneItems.get(i);
         ++item.ticks;
         if(item.ticks >= 8) {
            this.m_actorSceneItems.remove(item);
            --i;
         }
      }

      if(this.stepCounter >= this.turnLimit) {
         this.onStart();
      }

   }

   private void updatePlayerState() {
      if(this.stepCounter < this.turnLimit && !this.isActorGone(1)) {
         // Sets thinkSpeed as a ramp by step: 0, 40, ... 200 for steps 0 to 5; 480 and frozen for
         // 6 to 12; a move to gTlx, gTown with frozen cleared at 13; then (17 - gAi3) * 120,
         // giving 360, 240, 120 and 0 for steps 14 to 17; and 0 from 18 on.
         if(this.stepCounter < 6) {
            this.targetEntity.thinkSpeed = this.stepCounter * 40;
         }

         if(this.stepCounter >= 6 && this.stepCounter <= 12) {
            this.targetEntity.thinkSpeed = 480;
            this.targetEntity.spareAK = true;
         }

         if(this.stepCounter == 13) {
            this.targetEntity.spareAK = false;
            this.targetEntity.x = this.minX;
            this.targetEntity.y = this.minY;
         }

         if(this.stepCounter > 13 && this.stepCounter < 18) {
            this.targetEntity.thinkSpeed = (17 - this.stepCounter) * 120;
         }

         if(this.stepCounter >= 18) {
            this.targetEntity.thinkSpeed = 0;
         }

         // Landing at step 18: one effect 22 below the actor and two effects scattered
         // horizontally, with a 1-in-2 shake roll.
         if(this.stepCounter == 18) {
            this.setTimedRandomValue(2, 6, 10, false);
            GameScene.createEffect((short)65, 0, this.targetEntity.x, this.targetEntity.y + 22, this.facing, this.anchorEntity);
            GameScene.createEffect((short)59, 0, this.targetEntity.x + Trig.randomNonZero(10), this.targetEntity.y, this.facing, this.anchorEntity);
            GameScene.createEffect((short)59, 0, this.targetEntity.x + Trig.randomNonZero(10), this.targetEntity.y, this.facing, this.anchorEntity);
         }

      } else {
         this.onStart();
      }
   }

   private void updateBonusItems() {
      // A plain sprite at step 15 and a phase-2 sprite at step 17, both at gTlx, gTown.
      // Termination here is by elapsed time, checked between the two spawns.
      if(this.stepCounter == 15) {
         MovingEntity item = new MovingEntity(this.minX, this.minY);
         this.m_actorSceneItems.add(item);
      }

      if(MainCanvas.lastTickMillis - this.seed >= this.skin) {
         this.onStart();
      }

      if(this.stepCounter == 17) {
         MovingEntity item;
         (item = new MovingEntity(this.minX, this.minY)).life = 2;
         this.m_actorSceneItems.add(item);
      }

      // On steps 19 and 21, sprites in phase 2 or 4 advance by two, so the step-17 sprite goes 2,
      // 4, 6. After step 25 every sprite's count ticks up each call instead.
      if(this.stepCounter == 19 || this.stepCounter == 21 || this.stepCounter > 25) {
         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            MovingEntity item = (MovingEntity)this.m_actorSceneItems.get(i);
            if(this.stepCounter >= 25) {
               ++item.ticks;
            } else if(item.life == 2 || item.life == 4) {
               item.life += 2;
            }
         }
      }

   }

   private void updateShootingPhase() {
      MovingEntity item;
      if(this.stepCounter < this.turnLimit && !this.isActorGone(1)) {
         // m_effectX drifts by the actor's velocity on every step of the phase. The velocity is
         // set at step 6 to 8, or -8 when gAi2 is 0, and returns to 0 at step 14.
         this.m_effectX += this.velX;
         if(this.stepCounter == 6) {
            this.velX = 8;
            if(this.facing == 0) {
               this.velX = -8;
            }

            this.targetEntity.dx = this.velX;
         }

         if(this.stepCounter == 10 && this.tickCount == 217 && !MainCanvas.lowGraphic) {
            GameScene.createEffect((short)137, 0, this.targetEntity.x, this.targetEntity.y + 10, this.facing, this.anchorEntity);
         }

         if(this.stepCounter == 12) {
            this.targetEntity.spareAK = true;
         }

         if(this.stepCounter == 14) {
            this.velX = 0;
            this.targetEntity.dx = this.velX;
            this.targetEntity.spareAK = true;
         }

         // Step 20 marks every listed target that can still be found with effect 108 and a linked
         // effect 24.
         if(this.stepCounter == 20) {
            for(int i = 0; i < this.owner.size(); ++i) {
               MovementData info;
               Actor target;
               if((info = (MovementData)this.owner.get(i)) != null && (target = Actor.findActorAt((int)info.itemId, info.kind)) != null) {
                  GameScene.createEffect((short)108, 1, target.x, target.y - target.height / 2, this.facing, this.anchorEntity);
                  GameScene.createEffectCopy((short)24, 0, target.x, target.y, target.id, target.kind, (byte)0, null);
               }
            }
         }

         // From step 16, on every step divisible by 3, the next listed target gets a marker
         // sprite. Each marker follows its owner's mid-height every tick until the phase ends.
         if(this.stepCounter >= 16 && this.stepCounter % 3 == 0 && this.gAi1 < this.owner.size()) {
            MovementData info = (MovementData)this.owner.get(this.gAi1);
            ++this.gAi1;
            Actor target;
            if(info != null && (target = Actor.findActorAt((int)info.itemId, info.kind)) != null) {
               (item = new MovingEntity(target.x, target.y - target.height / 2)).target = target;
               this.m_actorSceneItems.add(item);
            }
         }

         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            item = (MovingEntity)this.m_actorSceneItems.get(i);
            ++item.ticks;
            item.posX = item.target.x;
            item.posY = item.target.y - item.target.height / 2;
         }

         // At step 24 the direction flips and the actor is moved to gTarget, gTarget2; the effect
         // and firing points are then rebased on it. For example, with the actor x at 100: gAi2 0
         // gives effectX 85 and actorX 85; gAi2 2 gives effectX 37 and actorX 115.
         if(this.stepCounter == 24) {
            this.toggleDirection();
            this.targetEntity.facing = this.facing;
            this.targetEntity.x = this.gTarget;
            this.targetEntity.y = this.gTarget2;
            this.posX = this.targetEntity.x;
            this.posY = this.targetEntity.y - this.targetEntity.height / 2;
            this.m_effectX = this.posX - 15;
            this.m_effectY = this.targetEntity.y - 22;
            int offsetX = -15;
            if(this.facing == 2) {
               offsetX = 15;
               this.m_effectX = this.posX - 63;
            }

            this.posX += offsetX;
            this.posY -= 5;
         }

         if(this.stepCounter == 26) {
            this.targetEntity.spareAK = false;
         }
      } else {
         // Finish: a 1-in-10 shake for the local player only, then an effect 64 on each marker
         // (variant 1 for skill 185) and movement mode 1 for its owner, before onStart.
         this.setTimedRandomValue(10, 5, 10, true);

         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            item = (MovingEntity)this.m_actorSceneItems.get(i);
            int variant = 0;
            if(this.tickCount == 185) {
               variant = 1;
            }

            GameScene.createEffect((short)64, variant, item.posX, item.posY, this.facing, this.anchorEntity);
            this.applyAction(1, item.target);
         }

         this.onStart();
      }

   }

   private void updateHomingPhase() {
      Particle particle;
      if(this.stepCounter < this.turnLimit && !this.isActorGone(1)) {
         this.m_effectX += this.velX;
         if(this.stepCounter == 6) {
            this.velX = 8;
            if(this.facing == 0) {
               this.velX = -8;
            }

            this.targetEntity.dx = this.velX;
         }

         // Same timeline as updateShootingPhase, but effect 137 here does not depend on the skill
         // id, and targets receive homing particles instead of markers.
         if(this.stepCounter == 10 && !MainCanvas.lowGraphic) {
            GameScene.createEffect((short)137, 1, this.targetEntity.x, this.targetEntity.y + 10, this.facing, this.anchorEntity);
         }

         if(this.stepCounter == 12) {
            this.targetEntity.spareAK = true;
         }

         if(this.stepCounter == 14) {
            this.velX = 0;
            this.targetEntity.dx = this.velX;
            this.targetEntity.spareAK = true;
         }

         if(this.stepCounter == 20) {
            for(int i = 0; i < this.owner.size(); ++i) {
               MovementData info;
               Actor target;
               if((info = (MovementData)this.owner.get(i)) != null && (target = Actor.findActorAt((int)info.itemId, info.kind)) != null) {
                  GameScene.createEffect((short)108, 1, target.x, target.y - target.height / 2, this.facing, this.anchorEntity);
               }
            }
         }

         // Starting at step 12 (the first multiple of 3 from 10), each homing shot aims from
         // m_actorX and from the actor item's current y, or from m_actorY if the actor is gone.
         if(this.stepCounter >= 10 && this.stepCounter % 3 == 0 && this.gAi1 < this.owner.size()) {
            MovementData info = (MovementData)this.owner.get(this.gAi1);
            ++this.gAi1;
            Actor target;
            if(info != null && (target = Actor.findActorAt((int)info.itemId, info.kind)) != null) {
               Particle fresh = new Particle();
               int startY = this.posY;
               if(!this.isActorGone(1)) {
                  startY = this.targetEntity.y;
               }

               Particle homing = this.fillParticle(target.x - this.posX, target.y - startY, fresh, this.posX, startY, target.x, target.y);
               homing.owner = target;
               this.m_actorSceneItems.add(homing);
            }
         }

         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            (particle = (Particle)this.m_actorSceneItems.get(i)).step();
            // When a particle's step count reaches gParticleSpreadDegrees it has arrived: it stops
            // and records the target's position in m_currentSpeed/m_startSpeed, which the closing
            // burst uses as its spawn point.
            if(particle.stepCount == particle.targetY) {
               this.applyAction(1, particle.owner);
               particle.velocityX = 0;
               particle.velocityY = 0;
               particle.positionX = particle.owner.x;
               particle.positionY = particle.owner.y;
            }

            // After arrival the target's thinkSpeed is re-rolled between 20 and 30 every tick, and
            // for the next three counts it is also put in movement mode -1. Particles are kept
            // until the phase ends.
            if(particle.stepCount > particle.targetY) {
               particle.owner.thinkSpeed = Trig.randomInRange(20, 30);
               if(particle.stepCount < particle.targetY + 4) {
                  this.applyAction(-1, particle.owner);
               }
            }
         }

         if(this.stepCounter == 24) {
            this.toggleDirection();
            this.targetEntity.facing = this.facing;
            this.targetEntity.x = this.gTarget;
            this.targetEntity.y = this.gTarget2;
            this.posX = this.targetEntity.x;
            this.posY = this.targetEntity.y - this.targetEntity.height / 2;
            this.m_effectX = this.posX - 15;
            this.m_effectY = this.targetEntity.y - 22;
            int offsetX = -15;
            if(this.facing == 2) {
               offsetX = 15;
               this.m_effectX = this.posX - 63;
            }

            this.posX += offsetX;
            this.posY -= 5;
         }

         if(this.stepCounter == 26) {
            this.targetEntity.spareAK = false;
         }
      } else {
         this.setTimedRandomValue(10, 5, 10, true);

         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            particle = (Particle)this.m_actorSceneItems.get(i);
            // The burst is drawn at the recorded hit point, raised by half the target's current
            // height.
            GameScene.createEffect((short)64, 2, particle.positionX, particle.positionY - particle.owner.height / 2, this.facing, this.anchorEntity);
            this.applyAction(1, particle.owner);
         }

         this.onStart();
      }

   }

   private void toggleDirection() {
      // gAi2 flips between 2 and 0; any value other than 2, including 0, becomes 2.
      this.facing = (byte)(this.facing == 2?0:2);
   }

   // With a 1-in-chance roll, sets Camera.shakeTime to a random value between min and max;
   // when localOnly is set, only while the actor is present and is the local player.
   private void setTimedRandomValue(int chance, int min, int max, boolean localOnly) {
      // Because of short-circuiting, randomBelow is only called when the local-player test passes
      // (or localOnly is false), so skipped calls do not draw a random number.
      if((!localOnly || !this.isActorGone(1) && this.targetEntity == GameScene.localPlayer) && Trig.randomBelow(chance) == 0) {
         TileMap.unusedIndexA = Trig.randomInRange(min, max);
      }

   }

   private void updateRingHoming() {
      // Step 15 marks each target that can still be found with linked effect 24 before any shot
      // leaves.
      if(this.stepCounter == 15) {
         for(int i = 0; i < this.owner.size(); ++i) {
            MovementData info;
            Actor target;
            if((info = (MovementData)this.owner.get(i)) != null && (target = Actor.findActorAt((int)info.itemId, info.kind)) != null) {
               GameScene.createEffectCopy((short)24, 0, target.x, target.y, target.id, target.kind, (byte)0, null);
            }
         }
      }

      // Shots go out on steps 21, 24, 27 and so on, one target per shot, until gAi1 runs past the
      // end of m_primaryEffects.
      if(this.stepCounter > 20 && this.stepCounter % 3 == 0 && this.gAi1 < this.owner.size()) {
         MovementData info = (MovementData)this.owner.get(this.gAi1);
         ++this.gAi1;
         Actor target;
         if(info != null && (target = Actor.findActorAt((int)info.itemId, info.kind)) != null) {
            Particle fresh = new Particle();
            int startY = this.posY;
            if(!this.isActorGone(1)) {
               startY = this.targetEntity.y;
            }

            Particle homing = this.fillParticle(target.x - this.posX, target.y - startY, fresh, this.posX, startY, target.x, target.y);
            homing.owner = target;
            this.m_actorSceneItems.add(homing);
         }
      }

      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         Particle particle;
         (particle = (Particle)this.m_actorSceneItems.get(i)).step();
         if(particle.stepCount == particle.targetY) {
            this.applyAction(1, particle.owner);
            particle.velocityX = 0;
            particle.velocityY = 0;
            particle.positionX = particle.owner.x;
            particle.positionY = particle.owner.y;
         }

         // Same arrival handling as updateHomingPhase, except that a particle is removed 8 counts
         // after arriving, so the routine's list empties as hits finish.
         if(particle.stepCount > particle.targetY) {
            particle.owner.thinkSpeed = Trig.randomInRange(20, 30);
            if(particle.stepCount < particle.targetY + 4) {
               this.applyAction(-1, particle.owner);
            }

            if(particle.stepCount >= particle.targetY + 8) {
               this.m_actorSceneItems.remove(particle);
               --i;
            }
         }
      }

      if(this.stepCounter >= this.turnLimit) {
         this.onStart();
      }

   }

	/**
	 * Walks the effect list twice: at step 15 it spawns effect 24 on each listed character, and at
	 * step 23 it spawns effect 11 and applies setBehavior(0) to each. Entries that are null, or
	 * whose itemId and kind lookup finds no character, are skipped.
	 */
	private void updateEntityDrawing() {
		if (this.stepCounter == 15) {
			for (int i = 0; i < this.owner.size(); ++i) {
				MovementData info;
				Actor character;
				if ((info = (MovementData) this.owner.get(i)) != null
						&& (character = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
					GameScene.createEffectCopy((short) 24, 0, character.x, character.y, character.id,
							character.kind, (byte) 0, null);
				}
			}
		}

		if (this.stepCounter == 23) {
			for (int i = 0; i < this.owner.size(); ++i) {
				MovementData info;
				Actor character;
				if ((info = (MovementData) this.owner.get(i)) != null
						&& (character = Actor.findActorAt((int) info.itemId, info.kind)) != null) {
					GameScene.createEffect((short) 11, 0, character.x, character.y - character.height / 2,
							this.facing, this.anchorEntity);
					// setBehavior runs once per found entry, so a character listed twice is hit
					// twice.
					this.applyAction(0, character);
				}
			}
		}

		// The >= test still ends the sequence if steps has already passed maxSteps.
		if (this.stepCounter >= this.turnLimit) {
			this.onStart();
		}

	}

	/**
	 * Three hits at steps 1, 5 and 10: each applies setBehavior(0) to target2, spawns effect 35 on
	 * it, and spawns effect 72 20 px from the actor, using variant 2 on step 5 and 1 otherwise.
	 */
	private void updateScreenShake() {
		if (this.stepCounter == 1 || this.stepCounter == 5 || this.stepCounter == 10) {
			int offsetX = 20;
			// facing 0 flips the offset to -20; every other facing value keeps +20.
			if (this.facing == 0) {
				offsetX = -20;
			}

			// This runs before the isActorGone(2) check, so the behavior is applied even when the
			// effect is skipped.
			this.applyAction(0, this.target2);
			if (!this.isActorGone(2)) {
				GameScene.createEffect((short) 35, 0, this.target2.x,
						this.target2.y - this.target2.height / 2, this.facing, this.anchorEntity);
			}

			if (!this.isActorGone(1)) {
				// x comes from this actor, but y is target's mid-height.
				GameScene.createEffect((short) 72, this.stepCounter == 5 ? 2 : 1, this.posX + offsetX,
						this.targetEntity.y - this.targetEntity.height / 2, this.facing, this.anchorEntity);
			}
		}

		if (this.stepCounter >= this.turnLimit) {
			this.onStart();
		}

	}

	/**
	 * Advances each shot and detonates it when its ticks reach its originY value, and fires two
	 * new shots at target2 on steps 3 and 11.
	 */
	private void updateProjectiles2() {
		for (int i = 0; i < this.projectiles.size(); ++i) {
			Particle particle;
			(particle = (Particle) this.projectiles.get(i)).step();
			if (particle.stepCount >= particle.targetY) {
				GameScene.createEffect((short) 93, 0, particle.positionX, particle.positionY, this.facing,
						this.anchorEntity);
				GameScene.createEffect((short) 8, 0, particle.positionX, particle.positionY, this.facing,
						this.anchorEntity);
				this.projectiles.remove(particle);
				// Step back so the element that slid into the removed slot is not skipped.
				--i;
			}
		}

		if ((this.stepCounter == 3 || this.stepCounter == 11) && !this.isActorGone(2)) {
			for (int i = 0; i < 2; ++i) {
				Particle source = new Particle(this.posX, this.posY);
				Particle shot;
				(shot = this.fillScaleInfo(this.target2.x - this.posX,
						this.target2.y - this.target2.height / 2 - this.posY, source)).frameIndex = Trig.randomBelow(3);
				// originX carries the actor's facing into the shot.
				shot.targetX = this.facing;
				this.projectiles.add(shot);
			}
		}

		// The extra size check keeps the sequence from ending while shots are still in flight.
		if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
			this.onStart();
		}

	}

	/**
	 * Combines a volley with lifting target: two shots each on steps 3 and 6, target raised over
	 * steps 10 to 20, and one shot at step 15 that leaves from target's raised position.
	 */
	private void updateProjectilesAndParticles() {
		for (int i = 0; i < this.projectiles.size(); ++i) {
			Particle particle;
			(particle = (Particle) this.projectiles.get(i)).step();
			if (particle.stepCount >= particle.targetY) {
				GameScene.createEffect((short) 8, 0, particle.positionX, particle.positionY, this.facing,
						this.anchorEntity);
				GameScene.createEffect((short) 108, 4, particle.positionX, particle.positionY, this.facing,
						this.anchorEntity);
				this.projectiles.remove(particle);
				--i;
			} else if (this.tickCount == 135) {
				MovingEntity trail = new MovingEntity(particle.positionX, particle.positionY);
				this.particles.add(trail);
			}
		}

		for (int i = 0; i < this.particles.size(); ++i) {
			MovingEntity sprite = (MovingEntity) this.particles.get(i);
			MovingEntity current = sprite;
			++sprite.ticks;
			// frameCount goes 1, 2, 3, 4, and the sprite is removed on reaching 4.
			if (current.ticks >= 4) {
				this.particles.remove(current);
				--i;
			}
		}

		// Raise the actor, hold it in the air, then bring it back down
		if (this.stepCounter >= 10 && this.stepCounter <= 13 && !this.isActorGone(1)) {
			// Shift binds looser than subtraction, so this is (steps-9)*8: steps 10 to 13 give 8,
			// 16, 24, 32.
			this.targetEntity.jumpHeight = this.stepCounter - 9 << 3;
		}

		if (this.stepCounter >= 14 && this.stepCounter <= 16 && !this.isActorGone(1)) {
			// Holds the rise's peak of 32.
			this.targetEntity.jumpHeight = 32;
		}

		if (this.stepCounter >= 17 && this.stepCounter <= 20 && !this.isActorGone(1)) {
			// Steps 17 to 20 give (20-steps)*8 = 24, 16, 8, 0, landing on step 20.
			this.targetEntity.jumpHeight = 20 - this.stepCounter << 3;
		}

		if ((this.stepCounter == 3 || this.stepCounter == 6) && !this.isActorGone(2)) {
			for (int i = 0; i < 2; ++i) {
				Particle source = new Particle(this.posX, this.posY);
				Particle shot;
				(shot = this.fillScaleInfo(this.target2.x - this.posX,
						this.target2.y - this.target2.height / 2 - this.posY, source)).frameIndex = Trig.randomBelow(3);
				shot.targetX = this.facing;
				if (this.tickCount == 135) {
					shot.hitboxWidth = 1;
				}

				this.projectiles.add(shot);
			}
		}

		if (this.stepCounter == 15 && !this.isActorGone(3)) {
			Particle source = new Particle(this.posX, this.posY);
			Particle shot;
			(shot = this.fillParticle(this.target2.x - this.posX,
					this.target2.y - this.target2.height / 2 - (this.posY - this.targetEntity.jumpHeight), source, this.posX,
					this.posY - this.targetEntity.jumpHeight, this.target2.x,
					this.target2.y - this.target2.height / 2)).hitboxWidth = 1;
			shot.lifetime = Trig.randomBelow(4);
			shot.targetX = this.facing;
			this.projectiles.add(shot);
		}

		if (this.stepCounter >= this.turnLimit && this.projectiles.size() == 0) {
			if (!this.isActorGone(1)) {
				// Clears the lift in case the sequence ends while target is still raised.
				this.targetEntity.jumpHeight = 0;
			}

			this.onStart();
		}

	}

	/**
	 * Moves target beside target2 for a dash and back. target is hidden on steps 0 to 4 and 11 to
	 * 15 and shown otherwise. It is placed 20 px from target2 on step 2 and returned to the actor
	 * on step 12, while target2 takes hits on steps 6 and 9.
	 */
	private void updateDashStrike() {
		if (this.stepCounter > 4 && (this.stepCounter < 11 || this.stepCounter > 15)) {
			if (!this.isActorGone(1)) {
				this.targetEntity.dead = false;
			}
		} else if (!this.isActorGone(1)) {
			this.targetEntity.dead = true;
		}

		if (this.stepCounter == 2 && !this.isActorGone(3)) {
			int destX = this.target2.x - 20;
			// With facing 0, target lands on target2's positive-x side; otherwise on its
			// negative-x side.
			if (this.facing == 0) {
				destX = this.target2.x + 20;
			}

			this.targetEntity.x = destX;
			this.targetEntity.y = this.target2.y;
		}

		if (this.stepCounter == 12 && !this.isActorGone(1)) {
			this.targetEntity.x = this.posX;
			this.targetEntity.y = this.posY;
		}

		if (this.target2 != null && this.target2.height > 0 && (this.stepCounter == 6 || this.stepCounter == 9)
				&& !this.isActorGone(2)) {
			// Integer division comes first, so a height of 50 scatters the hit up to 12*3 = 36 px
			// above posY.
			GameScene.createEffect((short) 1, 0, this.target2.x + Trig.randomNonZero(15),
					this.target2.y - Trig.randomInRange(0, this.target2.height / 4 * 3), this.facing,
					this.anchorEntity);
			GameScene.createEffect((short) 93, 2, this.target2.x + Trig.randomNonZero(15),
					this.target2.y - Trig.randomInRange(0, this.target2.height / 4 * 3), this.facing,
					this.anchorEntity);
		}

		if (this.stepCounter >= this.turnLimit) {
			// Puts target back at the actor's position whatever step it was last moved on.
			if (!this.isActorGone(1)) {
				this.targetEntity.x = this.posX;
				this.targetEntity.y = this.posY;
			}

			this.onStart();
		}

	}

	/**
	 * Two-sided dash. target is hidden on steps 0 to 4, 8 to 13 and 19. It appears on the near
	 * side of target2 at step 2, on the far side at step 12 with direction flipped, and returns at
	 * step 19. Hits land on steps 4, 6, 14 and 16.
	 */
	private void updateDoubleDashStrike() {
		if (this.stepCounter > 4 && (this.stepCounter < 8 || this.stepCounter > 13) && this.stepCounter != 19) {
			if (!this.isActorGone(1)) {
				this.targetEntity.dead = false;
			}
		} else if (!this.isActorGone(1)) {
			this.targetEntity.dead = true;
		}

		if (this.stepCounter == 2 && !this.isActorGone(3)) {
			int destX = this.target2.x - 20;
			if (this.facing == 0) {
				destX = this.target2.x + 20;
			}

			this.targetEntity.x = destX;
			this.targetEntity.y = this.target2.y;
			this.targetEntity.showNames = this.facing;
		}

		if (this.stepCounter == 12 && !this.isActorGone(3)) {
			int destX = this.target2.x + 20;
			if (this.facing == 0) {
				destX = this.target2.x - 20;
			}

			this.targetEntity.x = destX;
			this.targetEntity.y = this.target2.y;
			// facing 0 gives direction 2; any other facing gives 0.
			this.targetEntity.showNames = this.facing == 0 ? 2 : 0;
		}

		if (this.stepCounter == 19 && !this.isActorGone(1)) {
			this.targetEntity.x = this.posX;
			this.targetEntity.y = this.posY;
			this.targetEntity.showNames = this.facing;
		}

		if (this.target2 != null && this.target2.height > 0
				&& (this.stepCounter == 4 || this.stepCounter == 6 || this.stepCounter == 14 || this.stepCounter == 16)
				&& !this.isActorGone(3)) {
			// The slash draws only when target has positive height. Its x offset follows
			// target.direction, so it flips after the step-12 move.
			if (this.targetEntity.height > 0) {
				int offsetX = 25;
				if (this.targetEntity.showNames == 0) {
					offsetX = -25;
				}

				GameScene.createEffect((short) 36, 0, this.targetEntity.x + offsetX,
						this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10, this.facing,
						this.anchorEntity);
			}

			// actionId 137 spawns effect 1 without shaking; other actions spawn effect 4 10 px
			// higher and call shake.
			if (this.tickCount == 137) {
				GameScene.createEffect((short) 1, 0, this.target2.x + Trig.randomNonZero(15),
						this.target2.y - Trig.randomInRange(0, this.target2.height / 4 * 3), this.facing,
						this.anchorEntity);
			} else {
				GameScene.createEffect((short) 4, 0, this.target2.x + Trig.randomNonZero(15),
						this.target2.y - Trig.randomInRange(0, this.target2.height / 4 * 3) - 10, this.facing,
						this.anchorEntity);
				this.setTimedRandomValue(5, 5, 10, true);
			}
		}

		if (this.stepCounter >= this.turnLimit) {
			// Position, direction and visibility are restored together, since the scripted steps
			// leave target moved, turned and possibly hidden.
			if (!this.isActorGone(1)) {
				this.targetEntity.x = this.posX;
				this.targetEntity.y = this.posY;
				this.targetEntity.showNames = this.facing;
				this.targetEntity.dead = false;
			}

			this.onStart();
		}

	}

	/**
	 * On step 1 only, applies setBehavior(-1) and effect 3 to every kind-0 character within
	 * distance 60 of target, including target itself if it is listed with kind 0.
	 */
	private void updateAreaBurst() {
		if (this.stepCounter == 1 && !this.isActorGone(1)) {
			for (int i = 0; i < GameScene.entities.size(); ++i) {
				Actor character;
				// The bound is inclusive: a character exactly 60 away is hit.
				if ((character = (Actor) GameScene.entities.get(i)).kind == 0 && Actor.distanceBetween(
						character.x, character.y, this.targetEntity.x, this.targetEntity.y) <= 60) {
					this.applyAction(-1, character);
					GameScene.createEffect((short) 3, 0, character.x, character.y - character.height / 2,
							this.facing, this.anchorEntity);
				}
			}
		}

		if (this.stepCounter >= this.turnLimit) {
			this.onStart();
		}

	}

	/**
	 * The end check returns first, so the final tick spawns nothing. At step 15 the actor itself
	 * launches from 30 px ahead and 6 px up toward target2's mid-height. Its hit lands 10 steps
	 * before the end, or 16 for actionId 225.
	 */
	private void updateChargedShot() {
		if (this.stepCounter >= this.turnLimit) {
			this.onStart();
			return;
		}

		if (this.stepCounter == 15) {
			this.minX = this.target2.x;
			this.minY = this.target2.y - this.target2.height / 2;
			this.posY -= 6;
			if (this.facing == 0) {
				this.posX -= 30;
			} else {
				this.posX += 30;
			}

			// Only the direction toward the target is kept; a target 100 px to the left gives velX
			// -12 regardless of distance.
			if (this.minX > this.posX) {
				this.velX = 12;
			} else {
				this.velX = -12;
			}

			if (this.minY > this.posY) {
				this.velY = 2;
			} else {
				this.velY = -2;
			}

			this.updateFlags();
			GameScene.createEffect((short) 57, 0, this.posX, this.posY, this.facing, this.anchorEntity);
			this.setTimedRandomValue(5, 5, 10, true);
		}

		// Effect 140 is drawn every flight tick, only for actionId 225 and only while effects are
		// enabled.
		if (this.stepCounter > 15 && this.stepCounter < this.turnLimit && this.tickCount == 225 && !MainCanvas.lowGraphic) {
			GameScene.createEffect((short) 140, 0, this.posX, this.posY + 40, this.facing, this.anchorEntity);
		}

		// && binds tighter than ||, so these are two cases keyed on actionId; with maxSteps 40,
		// the hit is at step 30 normally and step 24 for 225.
		if (this.tickCount != 225 && this.stepCounter == this.turnLimit - 10
				|| this.tickCount == 225 && this.stepCounter == this.turnLimit - 16) {
			this.applyAction(2, this.target2);
			if (!this.isActorGone(2)) {
				GameScene.createEffect((short) 4, 2, this.target2.x + Trig.randomNonZero(12),
						this.target2.y - this.target2.height / 2 + Trig.randomNonZero(12), this.facing,
						this.anchorEntity);
				GameScene.createEffect((short) 108, 7, this.target2.x, this.target2.y - this.target2.height / 2,
						this.facing, this.anchorEntity);
			}
		}

	}

	/**
	 * Same launch as updateChargedShot with different effects. It also steers the first projectile
	 * on steps 3 to 5 and hides target on steps 3 to 14.
	 */
	private void updateGuidedShot() {
		if (this.stepCounter >= this.turnLimit) {
			this.targetEntity.dead = false;
			this.onStart();
			return;
		}

		if (this.stepCounter == 15) {
			this.minX = this.target2.x;
			this.minY = this.target2.y - this.target2.height / 2;
			this.posY -= 6;
			if (this.facing == 0) {
				this.posX -= 30;
			} else {
				this.posX += 30;
			}

			if (this.minX > this.posX) {
				this.velX = 12;
			} else {
				this.velX = -12;
			}

			if (this.minY > this.posY) {
				this.velY = 2;
			} else {
				this.velY = -2;
			}

			this.updateFlags();
			GameScene.createEffect((short) 168, 2, this.posX, this.posY, this.facing, this.anchorEntity);
			this.setTimedRandomValue(5, 5, 10, true);
		}

		if (this.stepCounter > 15 && this.stepCounter < this.turnLimit && !MainCanvas.lowGraphic) {
			GameScene.createEffect((short) 167, 0, this.posX, this.posY + 40, this.facing, this.anchorEntity);
		}

		// Both offsets apply here, so target2 is hit twice, for example at steps 24 and 30 when
		// maxSteps is 40.
		if (this.stepCounter == this.turnLimit - 10 || this.stepCounter == this.turnLimit - 16) {
			this.applyAction(2, this.target2);
			if (!this.isActorGone(2)) {
				GameScene.createEffect((short) 4, 2, this.target2.x + Trig.randomNonZero(12),
						this.target2.y - this.target2.height / 2 + Trig.randomNonZero(12), this.facing,
						this.anchorEntity);
				GameScene.createEffect((short) 108, 7, this.target2.x, this.target2.y - this.target2.height / 2,
						this.facing, this.anchorEntity);
			}
		}

		// Steer the first projectile toward its destination with capped acceleration
		if (this.stepCounter > 2 && this.stepCounter < 6) {
			Particle shot;
			// Requires projectiles to be non-empty on steps 3 to 5; this method adds nothing to
			// it.
			if ((shot = (Particle) this.projectiles.get(0)).positionX < shot.targetX) {
				// Velocity changes by 1 per tick and is clamped to -4..4 on each axis; from rest
				// it reaches 3 by step 5.
				if (shot.velocityX < 4) {
					++shot.velocityX;
				}
			} else if (shot.velocityX > -4) {
				--shot.velocityX;
			}

			if (shot.positionY < shot.targetY) {
				if (shot.velocityY < 4) {
					++shot.velocityY;
				}
			} else if (shot.velocityY > -4) {
				--shot.velocityY;
			}

			int dx = shot.targetX - shot.positionX;
			int dy = shot.targetY - shot.positionY;
			// endX acts as an arrival radius; with endX 1, only an exact match on both axes stops
			// the shot.
			if (Trig.abs(dx) < shot.hitboxWidth && Trig.abs(dy) < shot.hitboxWidth) {
				shot.velocityX = 0;
				shot.velocityY = 0;
			} else {
				shot.positionX += shot.velocityX;
				shot.positionY += shot.velocityY;
			}
		}

		// target stays hidden on steps 3 to 14 and is shown otherwise, including from the step-15
		// launch on.
		if (this.stepCounter > 2 && this.stepCounter < 15) {
			this.targetEntity.dead = true;
			return;
		}

		this.targetEntity.dead = false;
	}

	/**
	 * Ends by wall clock rather than steps: when currentTime - startTime reaches duration. On
	 * steps 24, 36 and every 12th step after, it drops a sprite beside target, or beside the actor
	 * once target is gone.
	 */
	private void updateParticles2() {
		if (this.stepCounter > 12 && this.stepCounter % 12 == 0) {
			MovingEntity sprite;
			(sprite = new MovingEntity()).velX = this.pauseTicks * 15;
			if (!this.isActorGone(1)) {
				sprite.posY = this.targetEntity.y;
				sprite.posX = this.targetEntity.x + sprite.velX;
			} else {
				sprite.posY = this.posY;
				sprite.posX = this.posX + sprite.velX;
			}

			this.projectiles.add(sprite);
		}

		for (int i = 0; i < this.projectiles.size(); ++i) {
			MovingEntity sprite;
			(sprite = (MovingEntity) this.projectiles.get(i)).advance();
			// Once frameCount exceeds 6, fadeTicks rises by one per tick, and the sprite is
			// removed when it reaches 3.
			if (sprite.ticks > 6) {
				++sprite.life;
			}

			if (sprite.life >= 3) {
				this.projectiles.remove(sprite);
				--i;
			}
		}

		if (MainCanvas.lastTickMillis - this.seed >= this.skin) {
			this.onStart();
		}

	}

	/**
	 * Three rounds of two strikes. At steps 10, 20 and 30, target is placed 30 px from target2,
	 * re-facing from step 20 on. Strikes land on steps 12, 17, 22, 27, 32 and 37, and at step 42
	 * target is hidden and returned to the actor.
	 */
	private void updateComboStrikes() {
		if (this.stepCounter < this.turnLimit && !this.isActorGone(3)) {
			// steps%10 <= 9 always holds, so target is shown when the last digit is 2 to 9, when
			// steps <= 5, or when steps >= 35. It is hidden on steps 10, 11, 20, 21, 30 and 31, as
			// it repositions.
			if (this.stepCounter % 10 <= 9 && this.stepCounter % 10 > 1 || this.stepCounter <= 5 || this.stepCounter >= 35) {
				this.targetEntity.dead = false;
			} else {
				this.targetEntity.dead = true;
			}

			if (this.stepCounter == 10 || this.stepCounter == 20 || this.stepCounter == 30) {
				if (this.stepCounter > 10) {
					this.updateFlags();
					this.pauseTicks = -1;
					if (this.facing == 2) {
						this.pauseTicks = 1;
					}

					this.targetEntity.showNames = this.facing;
				}

				// With sign -1 and target2 at x 200, target lands at 230.
				this.targetEntity.x = this.target2.x - this.pauseTicks * 30;
				this.targetEntity.y = this.target2.y;
			}

			if (this.stepCounter < 40 && this.stepCounter >= 10 && (this.stepCounter % 10 == 2 || this.stepCounter % 10 == 7)) {
				this.setTimedRandomValue(5, 5, 10, true);
				GameScene.createEffect((short) 36, 0, this.targetEntity.x + this.pauseTicks * 25,
						this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10, this.facing,
						this.anchorEntity);
				GameScene.createEffect((short) 25, 0, this.target2.x - this.pauseTicks * 5,
						this.target2.y - this.target2.height / 2 + Trig.randomNonZero(10), this.facing,
						this.anchorEntity);
				this.applyAction(0, this.target2);
			}

			if (this.stepCounter == 42) {
				this.targetEntity.dead = true;
				this.updateFlags();
				this.pauseTicks = -1;
				if (this.facing == 2) {
					this.pauseTicks = 1;
				}

				this.targetEntity.showNames = this.facing;
				this.targetEntity.x = this.posX;
				this.targetEntity.y = this.posY;
			}

			return;
		}

		if (!this.isActorGone(1)) {
			this.targetEntity.dead = false;
		}

		this.onStart();
	}

	/**
	 * A shorter combo. It re-faces and repositions at steps 1, 10 and 20, and strikes on steps 2,
	 * 7, 12, 17 and 22. target is shown when the last digit is 2 to 9, when steps <= 5, or when
	 * steps >= 25.
	 */
	private void updateFlurryStrikes() {
		if (this.stepCounter < this.turnLimit && !this.isActorGone(3)) {
			if (this.stepCounter % 10 <= 9 && this.stepCounter % 10 > 1 || this.stepCounter <= 5 || this.stepCounter >= 25) {
				this.targetEntity.dead = false;
			} else {
				this.targetEntity.dead = true;
			}

			if (this.stepCounter == 1 || this.stepCounter == 10 || this.stepCounter == 20) {
				this.updateFlags();
				this.pauseTicks = -1;
				if (this.facing == 2) {
					this.pauseTicks = 1;
				}

				this.targetEntity.showNames = this.facing;
				this.targetEntity.x = this.target2.x - this.pauseTicks * 30;
				this.targetEntity.y = this.target2.y;
			}

			if (this.stepCounter < 24 && (this.stepCounter % 10 == 2 || this.stepCounter % 10 == 7)) {
				// Effect 108 fires on the first hit of each pair (steps 2, 12, 22), or on every
				// hit for actionId 187.
				if (this.stepCounter % 10 == 2 || this.tickCount == 187) {
					GameScene.createEffect((short) 108, 7, this.target2.x - this.pauseTicks * 5,
							this.target2.y - this.target2.height / 2 + Trig.randomNonZero(10), this.facing,
							this.anchorEntity);
				}

				this.setTimedRandomValue(5, 5, 10, true);
				GameScene.createEffect((short) 36, 0, this.targetEntity.x + this.pauseTicks * 25,
						this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10, this.facing,
						this.anchorEntity);
				int variant = 0;
				if (this.tickCount == 187) {
					variant = 4;
				}

				GameScene.createEffect((short) 25, variant, this.target2.x - this.pauseTicks * 5,
						this.target2.y - this.target2.height / 2 + Trig.randomNonZero(10), this.facing,
						this.anchorEntity);
				if (this.tickCount == 187) {
					GameScene.createEffect((short) 119, 2, this.targetEntity.x + this.pauseTicks * 25,
							this.targetEntity.y - this.targetEntity.height / 2 + 2, (byte) this.targetEntity.showNames,
							this.anchorEntity);
				}

				this.applyAction(0, this.target2);
			}

			// Runs after the step-22 hit in the same tick, so the last strike is drawn at target2
			// before target returns.
			if (this.stepCounter == 22) {
				this.targetEntity.dead = true;
				this.updateFlags();
				this.pauseTicks = -1;
				if (this.facing == 2) {
					this.pauseTicks = 1;
				}

				this.targetEntity.showNames = this.facing;
				this.targetEntity.x = this.posX;
				this.targetEntity.y = this.posY;
			}

			return;
		}

		if (!this.isActorGone(1)) {
			this.targetEntity.dead = false;
		}

		this.onStart();
	}

	/**
	 * Strikes at steps 12 and 17, then lifts target2 from step 20. Both are held at jumpHeight 105
	 * over steps 23 to 40, with a strike at 40. target2 is then slammed down over steps 41 to 46.
	 * Blocks touching both characters are guarded by isActorGone(3).
	 */
	private void updateLiftAndSlam() {
		if (this.stepCounter < this.turnLimit && !this.isActorGone(3)) {
			if (this.stepCounter == 10) {
				this.targetEntity.x = this.target2.x - this.pauseTicks * 30;
				this.targetEntity.y = this.target2.y;
			}

			if (this.stepCounter == 12 || this.stepCounter == 17) {
				if (this.tickCount == 177) {
					GameScene.createEffect((short) 19, 0, this.targetEntity.x + this.pauseTicks * 25,
							this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10,
							this.facing, this.anchorEntity);
					GameScene.createEffect((short) 108, 1, this.targetEntity.x + this.pauseTicks * 25,
							this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10,
							this.facing, this.anchorEntity);
				} else {
					GameScene.createEffect((short) 36, 0, this.targetEntity.x + this.pauseTicks * 25,
							this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10,
							this.facing, this.anchorEntity);
				}

				GameScene.createEffect((short) 25, 0, this.target2.x - this.pauseTicks * 5,
						this.target2.y - this.target2.height / 2 + Trig.randomNonZero(10), this.facing,
						this.anchorEntity);
			}

			if (this.stepCounter == 20) {
				this.dy = 35;
				this.targetEntity.dead = true;
			}

			// Lift the victim with decreasing speed
			if (this.stepCounter >= 20 && this.stepCounter <= 27) {
				// target2.jumpHeight is read before the add, so it lags one step. Over steps 20 to
				// 27, liftHeight grows by 35, 30, 25, 20, 15, 10, 5 and 0, adding 140 to its
				// starting value.
				this.target2.jumpHeight = this.baseWidth;
				this.baseWidth += this.dy;
				if (this.dy > 0) {
					this.dy -= 5;
				}

				this.applyAction(-1, this.target2);
			}

			if (this.stepCounter == 25) {
				this.targetEntity.dead = false;
			}

			if (this.stepCounter == 23) {
				this.targetEntity.jumpHeight = 105;
				this.updateFlags();
				this.pauseTicks = -1;
				if (this.facing == 2) {
					this.pauseTicks = 1;
				}

				this.targetEntity.showNames = this.facing;
				this.targetEntity.x = this.target2.x - this.pauseTicks * 30;
				GameScene.createSpawnEffect((short) 30, 0, this.targetEntity.x - this.pauseTicks * 5,
						this.targetEntity.y - this.targetEntity.height / 2 - this.targetEntity.jumpHeight, 400, this.facing,
						this.anchorEntity);
			}

			// target is held at 105 from step 23, and target2 from step 27, overriding the lift's
			// final value.
			if (this.stepCounter >= 23 && this.stepCounter <= 40) {
				this.targetEntity.jumpHeight = 105;
				if (this.stepCounter >= 27) {
					this.target2.jumpHeight = 105;
				}

				this.applyAction(-1, this.target2);
			}

			if (this.stepCounter == 40) {
				this.setTimedRandomValue(5, 5, 10, true);
				if (this.tickCount == 177) {
					GameScene.createEffect((short) 19, 0, this.targetEntity.x + this.pauseTicks * 25,
							this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10,
							this.facing, this.anchorEntity);
					GameScene.createEffect((short) 108, 1, this.targetEntity.x + this.pauseTicks * 25,
							this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10,
							this.facing, this.anchorEntity);
				} else {
					GameScene.createEffect((short) 36, 0, this.targetEntity.x + this.pauseTicks * 25,
							this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.height / 3 << 1) + 10,
							this.facing, this.anchorEntity);
					GameScene.createEffect((short) 35, 0, this.target2.x - this.pauseTicks * 5,
							this.target2.y - this.target2.jumpHeight - this.target2.height / 2, this.facing,
							this.anchorEntity);
				}

				// Reset for the slam: the fall starts from 120 and drops by 10, then 15, 20 and so
				// on.
				this.dy = 10;
				this.baseWidth = 120;
			}

			// Slam the victim back down with increasing speed
			if (this.stepCounter >= 41 && this.stepCounter <= 46) {
				// liftHeight goes 110, 95, 75, 50, 20 and -15 over steps 41 to 46; the last is
				// clamped to 0, so target2 lands on step 46.
				this.baseWidth -= this.dy;
				this.target2.jumpHeight = this.baseWidth;
				this.dy += 5;
				if (this.target2.jumpHeight < 0) {
					this.target2.jumpHeight = 0;
				}

				// shiftX pushes target2 15 px along sign during the slam and is cleared from step
				// 48 on.
				this.target2.dx = this.pauseTicks * 15;
				this.targetEntity.slideX();
			}

			if (this.stepCounter > 47) {
				this.target2.dx = 0;
			}

			return;
		}

		if (!this.isActorGone(3)) {
			this.targetEntity.dead = false;
			// Clears the slam displacement if the sequence ends before step 48.
			this.target2.dx = 0;
		}

		this.onStart();
	}

    private void playFrame() {
        // The script stops either when its step budget runs out or when isActorGone(3) reports the
        // actor is gone; only in the first case are target.busy and target2.actionTimer released,
        // and onStart() runs in both cases before returning.
        if (stepCounter >= turnLimit || isActorGone(3)) {
            if (!isActorGone(3)) {
                targetEntity.holdFrame = false;
                target2.flashTicks = 0;
            }
            onStart();
            return;
        }
        // At step 1 the target moves 30 px away from target2 along `active`, at the same y. For
        // example, with active = 1 and target2 at x = 200, the target lands at 170.
        if (stepCounter == 1) {
            targetEntity.x = target2.x - maxX * 30;
            targetEntity.y = target2.y;
        }
        // Steps 7, 10 and 13 each spawn a pair of effects: effect 36 near the target, two-thirds
        // of its height up and corrected for elevation, and effect 25 on target2 with a random
        // vertical jitter from TrigMath.randomInt(10).
        if (stepCounter == 7 || stepCounter == 10 || stepCounter == 13) {
            applyAction(0, target2);
            int param = 1;
            // param ends up 1 only when tickCount is 218 at step 7 or 13; step 10 always uses 0.
            if (tickCount != 218 || stepCounter == 10) {
                param = 0;
            }
            GameScene.createEffect((short) 36, param, targetEntity.x + (maxX * 25), targetEntity.y - targetEntity.jumpHeight - ((targetEntity.height / 3) << 1) + 10, facing, anchorEntity);
            int variant = 0;
            if (tickCount == 186) {
                variant = 4;
            }
            GameScene.createEffect((short) 25, variant, (target2.x - (maxX * 5)), (target2.y - target2.height / 2) + Trig.randomBelow(10), facing, anchorEntity);
            // Step 10 adds extra effects: 108 always, plus 119 with variant 1 when tickCount is
            // 186 or variant 4 when it is 218; the 218 case sits 5 px closer to the target (20
            // instead of 25).
            if (stepCounter == 10) {
                GameScene.createEffect((short) 108, 7, (targetEntity.x + (maxX * 25)), targetEntity.y - targetEntity.jumpHeight - ((targetEntity.height / 3) << 1) + 10, facing, anchorEntity);
                if (tickCount == 186) {
                    GameScene.createEffect((short) 119, 1, (targetEntity.x + (maxX * 25)), targetEntity.y - targetEntity.height / 2 + 2, facing, anchorEntity);
                }
                if (tickCount == 218) {
                    GameScene.createEffect((short) 119, 4, (targetEntity.x + (maxX * 20)), targetEntity.y - targetEntity.height / 2 + 2, facing, anchorEntity);
                }
            }
        }
    }

    private void drawBodyFrames(Canvas2D c) {
        // Steps 15–20 give frames (steps-11)/3, so 15→1, 18→2, 20→3. Steps 25–30 give
        // (steps-25)/3, so frames 0–1, drawn 10 px lower. Outside these ranges nothing is drawn.
        if (stepCounter >= 15 && stepCounter <= 20) {
            nodeNorth.drawFrame((stepCounter - 11) / 3, (this.targetEntity.x + this.savedX2), (this.targetEntity.y + this.savedY2), this.facing, 3, c);
        } else if (stepCounter >= 25 && stepCounter <= 30) {
            nodeNorth.drawFrame((stepCounter - 25) / 3, (this.targetEntity.x + this.savedX2), (this.targetEntity.y + this.savedY2) + 10, this.facing, 3, c);
        }
    }

    private void drawSideEffect(Canvas2D c) {
        if (stepCounter > 10 && stepCounter < 18) {
            int i = posX + offsets[1][0];
            int j = posY + offsets[1][1];
            int k = 1;
            // The window covers steps 11–17: steps 11–12 draw frame 0 at offsets[0], and steps
            // 13–17 draw frame 1 at offsets[1].
            if (stepCounter < 13) {
                i = posX + offsets[0][0];
                j = posY + offsets[0][1];
                k = 0;
            }
            nodeNorth.drawFrame(k, i, j, facing, 3, c);
        }
    }

    private void drawEffects(Canvas2D c) {
        if (stepCounter < turnLimit) {
            int i = savedX;
            // The frame rises as steps/2 for steps 0–3 and holds at 2 for steps 4–16; above 16 it
            // falls as 22-steps, so 17→5, 18→4 and 21→1.
            int j = stepCounter / 2;
            if (stepCounter > 16) {
                j = 22 - stepCounter;
                if (stepCounter > 20) {
                    // Above step 20 x shifts by two headings and at steps 19–20 by one. Steps
                    // 10–12 also shift by one heading, set further below.
                    i = savedX + (scaleDivisor << 1);
                } else if (stepCounter > 18) {
                    i = savedX + scaleDivisor;
                }
            } else if (stepCounter >= 4) {
                j = 2;
            }
            // Frame 2 is always drawn as frame 3, so the hold phase for steps 4–16, and step 20,
            // show frame 3.
            if (j == 2) {
                j = 3;
            }
            if (stepCounter >= 10 && stepCounter <= 12) {
                i = savedX + scaleDivisor;
            }
            nodeNorth.drawFrame(j, i, posY, facing, 3, c);
        }
        for (int _i = 0; _i < projectiles.size(); _i++) {
            Particle eff = (Particle) projectiles.get(_i);
            nodeEast.drawFrame(0, eff.positionX, eff.positionY, facing, 3, c);
        }
        for (int _i = 0; _i < particles.size(); _i++) {
            Particle eff = (Particle) particles.get(_i);
            // Each particle cycles imageSouth by its own tick count, so particles created at
            // different times stay out of phase.
            nodeSouth.drawFrame(eff.stepCount % nodeSouth.frameCount, eff.positionX, eff.positionY, facing, 3, c);
        }
    }

    /**
     * Same frame schedule as drawEffects, but based at the live `x`, without the remap of frame 2
     * to 3, and drawing projectiles through drawFrame with their lifetime instead of a fixed frame
     * 0.
     */
    private void drawTargetEffects(Canvas2D c) {
        if (stepCounter < turnLimit) {
            int i = posX;
            int j = stepCounter / 2;
            if (stepCounter > 16) {
                j = 22 - stepCounter;
                if (stepCounter > 20) {
                    i = posX + (scaleDivisor << 1);
                } else if (stepCounter > 18) {
                    i = posX + scaleDivisor;
                }
            } else if (stepCounter >= 4) {
                j = 2;
            }
            if (stepCounter >= 10 && stepCounter <= 12) {
                i = posX + scaleDivisor;
            }
            nodeNorth.drawFrame(j, i, posY, facing, 3, c);
        }
        for (int _i = 0; _i < projectiles.size(); _i++) {
            Particle eff = (Particle) projectiles.get(_i);
            drawFrame(c, nodeEast, eff.lifetime, eff.positionX, eff.positionY);
        }
    }

    private void drawHealthBars(Canvas2D c) {
        // i is a vertical nudge and j a beam extension: before step 28, j = 0; at step 28, j = 5
        // and i = -6; after it, j = 10 and i = 0.
        int i = 0;
        int j = 5;
        if (stepCounter == 28) {
            i = -6;
        } else if (stepCounter > 28) {
            i = 0;
            j = 10;
        } else {
            j = 0;
        }
        for (int _i = 0; _i < projectiles.size(); _i++) {
            Particle eff = (Particle) projectiles.get(_i);
            // Each projectile draws a three-layer beam of 14, 12 and 8 px height centred on
            // savedY2, running from the anchor to the projectile. With facing 2 it starts j px
            // behind savedX2 and runs rightward; otherwise its right edge sits j px past savedX2.
            // For example, a projectile 50 px away at step 30 gives width 60.
            if (facing == 2) {
                c.setColor(0xFFF37A18);
                c.fillRect((this.savedX2 - j), (this.savedY2 - 7), (Trig.abs(eff.positionX - this.savedX2) + j), 14);
                c.setColor(0xFFF3EB0B);
                c.fillRect((this.savedX2 - j), (this.savedY2 - 6), (Trig.abs(eff.positionX - this.savedX2) + j), 12);
                c.setColor(0xFFFDFDFD);
                c.fillRect((this.savedX2 - j), (this.savedY2 - 4), (Trig.abs(eff.positionX - this.savedX2) + j), 8);
            } else {
                c.setColor(0xFFF37A18);
                c.fillRect((this.savedX2 - Trig.abs(eff.positionX - this.savedX2)), (this.savedY2 - 7), (Trig.abs(eff.positionX - this.savedX2) + j), 14);
                c.setColor(0xFFF3EB0B);
                c.fillRect((this.savedX2 - Trig.abs(eff.positionX - this.savedX2)), (this.savedY2 - 6), (Trig.abs(eff.positionX - this.savedX2) + j), 12);
                c.setColor(0xFFFDFDFD);
                c.fillRect((this.savedX2 - Trig.abs(eff.positionX - this.savedX2)), (this.savedY2 - 4), (Trig.abs(eff.positionX - this.savedX2) + j), 8);
            }
            nodeWest.drawFrame(0, eff.positionX, eff.positionY, facing, 3, c);
        }
        // Between steps 9 and 41 a sprite is drawn 38 px below y, shifted by j, with j mirrored
        // when facing is 2. It shows frame 2 before step 16, frame 1 at steps 16–17, and frame 0
        // afterwards.
        if ((stepCounter > 8) && (stepCounter < 42)) {
            if (facing == 2) {
                j = -j;
            }
            int IndexDir = 0;
            if (stepCounter < 16) {
                IndexDir = 2;
            } else if ((stepCounter == 16) || (stepCounter == 17)) {
                IndexDir = 1;
            }
            nodeEast.drawFrame(IndexDir, (this.posX + j), ((this.posY + 38) + i), facing, 33, c);
        }
        if ((stepCounter >= 18) && (stepCounter <= 20)) {
            nodeSouth.drawFrame((stepCounter % nodeSouth.frameCount), savedX2, savedY2, facing, 3, c);
        }
        if (stepCounter < 12) {
            // Steps 2–9 alternate frames 1 and 2 every two steps (4→1, 6→2); steps 0–1 and 10–11
            // show frame 0. The block after step 40 repeats this until step 46.
            int IndexDir = 1 + (stepCounter / 2) % 2;
            if ((this.stepCounter < 2) || (this.stepCounter > 9)) {
                IndexDir = 0;
            }
            nodeNorth.drawFrame(IndexDir, this.posX, this.posY, facing, 17, c);
        }
        if ((stepCounter > 40)) {
            int IndexDir = 1 + (stepCounter / 2) % 2;
            if ((this.stepCounter > 46)) {
                IndexDir = 0;
            }
            nodeNorth.drawFrame(IndexDir, this.posX, this.posY, facing, 17, c);
        }
    }

    private void drawMarkers(Canvas2D c) {
        for (int i = 0; i < particles.size(); i++) {
            MovingEntity sprite;
            // A marker with frameCount below 3 counts down imageSouth frames 2, 1, 0. After that
            // the target's own body is drawn at the marker's position, forming an afterimage.
            if ((((sprite = (MovingEntity) particles.get(i)).ticks) < 3)) {
                nodeSouth.drawFrame((2 - sprite.ticks), sprite.posX, sprite.posY, this.facing, 33, c);
            } else {
                this.targetEntity.drawPart(c, sprite.posX, sprite.posY, this.targetEntity.frame, this.targetEntity.facing, true);
            }
            int offsetX = -20;
            if ((this.facing == 2)) {
                offsetX = 20;
            }
            // After step 20 each marker also gets an animated imageNorth sprite 20 px ahead (−20
            // unless facing is 2) and half the target's height up.
            if ((this.stepCounter > 20)) {
                this.nodeNorth.drawFrame((this.stepCounter / this.speedTier % this.nodeNorth.frameCount), (sprite.posX + offsetX), (sprite.posY - this.targetEntity.height / 2), this.facing, 3, c);
            }
        }
        if (stepCounter > 20) {
            nodeNorth.drawFrame((stepCounter / speedTier % nodeNorth.frameCount), posX, posY, facing, 3, c);
        }
    }

    private void drawProjectiles(Canvas2D c) {
        if (targetEntity != null) {
            if (stepCounter == 1) {
                nodeEast.drawFrame(0, this.posX, this.posY + this.targetEntity.height / 2, this.facing, 33, c);
            }
            // A 16 px offset is mirrored to -16 for facing 0; it is drawn over steps 9–11 and
            // 26–32.
            if (((stepCounter >= 9) && (stepCounter <= 11)) || ((stepCounter > 25) && (stepCounter < 33))) {
                int offsetX = 16;
                if ((this.facing == 0)) {
                    offsetX = -16;
                }
                nodeNorth.drawFrame(2, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.height / 2 + 2, this.facing, 3, c);
            }
        }
        // Each range advances one frame every two steps: steps 12–15 show imageEast frames 0, 0,
        // 1, 1, and steps 17–20 show imageSouth frames likewise.
        if ((stepCounter >= 12) && (stepCounter <= 15)) {
            nodeEast.drawFrame(((stepCounter - 12) / 2), this.posX, this.posY, this.facing, 3, c);
        }
        if ((stepCounter >= 17) && (stepCounter <= 20)) {
            nodeSouth.drawFrame(((stepCounter - 17) / 2), this.posX, this.posY, this.facing, 3, c);
        }
        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity sprite = (MovingEntity) projectiles.get(i);
            // Projectiles advance one imageEast frame every two of their own frames.
            nodeEast.drawFrame((sprite.ticks / 2), sprite.posX, sprite.posY, this.facing, 33, c);
        }
    }

    private void drawSpecialEffects(Canvas2D c) {
        if (targetEntity != null) {
            // Drawn over steps 2–3 and 17–21; unlike drawProjectiles, the height is corrected for
            // the target's elevation.
            if (((stepCounter >= 2) && (stepCounter <= 3)) || ((stepCounter > 16) && (stepCounter < 22))) {
                int offsetX = 16;
                if ((facing == 0)) {
                    offsetX = -16;
                }
                nodeNorth.drawFrame(2, this.targetEntity.x + offsetX, this.targetEntity.y - this.targetEntity.height / 2 + 2 - this.targetEntity.jumpHeight, this.facing, 3, c);
            }
        }
        if ((stepCounter >= 3) && (stepCounter <= 6)) {
            nodeEast.drawFrame(((stepCounter - 3) / 2), this.posX, this.posY, this.facing, 3, c);
        }
        if ((stepCounter >= 8) && (stepCounter <= 11)) {
            nodeSouth.drawFrame(((stepCounter - 8) / 2), this.posX, this.posY, this.facing, 3, c);
        }
        for (int i = 0; i < projectiles.size(); i++) {
            MovingEntity sprite = (MovingEntity) projectiles.get(i);
            nodeEast.drawFrame((sprite.ticks / 2), sprite.posX, sprite.posY, this.facing, 33, c);
        }
        // Particles are drawn only when tickCount is 213 or 272, each using its fadeLimit as the
        // imageWest frame.
        if ((tickCount == 213) || (tickCount == 272)) {
            for (int j = 0; j < this.particles.size(); j++) {
                MovingEntity sprite = (MovingEntity) this.particles.get(j);
                this.nodeWest.drawFrame(sprite.life, sprite.posX, sprite.posY, this.facing, 33, c);
            }
        }
    }

    private void drawTrail(Canvas2D c) {
        if ((stepCounter >= 4) && (stepCounter < turnLimit)) {
            // Starts at step 4, so the animation begins from frame 0 and advances once every
            // speedScale steps; the sprite trails one heading behind x.
            nodeNorth.drawFrame(((stepCounter - 4) / speedTier % nodeNorth.frameCount), posX - scaleDivisor, posY, facing, 3, c);
        }
        MovingEntity sprite;
        // tickCount 49/50 selects a Particle-based drawing of projectiles; 220/293 selects a
        // MovingSprite drawing of particles with three sprite sets; every other value uses a
        // simpler two-set drawing of particles.
        if ((tickCount != 49) && (tickCount != 50)) {
            if ((tickCount != 220) && (tickCount != 293)) {
                // The imageEast loop at the anchor skips the first two steps and the last one, and
                // is skipped when imageEast is null.
                if ((stepCounter > 1) && (stepCounter < (turnLimit - 1)) && (nodeEast != null)) {
                    this.nodeEast.drawFrame(((stepCounter / 2) % nodeEast.frameCount), (savedX2), (savedY2 + 5), facing, 33, c);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    if (((sprite = (MovingEntity) this.particles.get(i)).ticks) == 0) {
                        this.nodeSouth.drawFrame(sprite.ticks, sprite.posX, sprite.posY, this.facing, 3, c);
                    } else {
                        this.nodeWest.drawFrame(sprite.ticks, sprite.posX, sprite.posY, this.facing, 3, c);
                    }
                }
            } else {
                if ((stepCounter > 1) && (stepCounter < (turnLimit - 1)) && (nodeEast != null)) {
                    this.nodeEast.drawFrame(((stepCounter / 2) % nodeEast.frameCount), (savedX2), (savedY2 + 5), facing, 33, c);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    if (((sprite = (MovingEntity) this.particles.get(i)).ticks) == 0) {
                        // Particles still at frameCount 0 show their fadeLimit frame, nudged 5 px
                        // along `active` and 4 px down. Later particles use imageWest when
                        // fadeLimit is 0 and imageIdle otherwise.
                        this.nodeSouth.drawFrame(sprite.life, (sprite.posX + this.maxX * 5), (sprite.posY + 4), this.facing, 3, c);
                    } else if (sprite.life == 0) {
                        this.nodeWest.drawFrame(sprite.ticks, sprite.posX, sprite.posY, this.facing, 3, c);
                    } else {
                        this.nodeNorth.drawFrame(sprite.ticks, sprite.posX, sprite.posY, this.facing, 3, c);
                    }
                }
            }
        } else {
            for (int k = 0; k < projectiles.size(); k++) {
                Particle eff = (Particle) projectiles.get(k);
                if (nodeEast != null) {
                    nodeEast.drawFrame(eff.stepCount % nodeEast.frameCount, eff.positionX, eff.positionY, facing, 3, c);
                }
                // The imageSouth frame is offset by the particle's lifetime, so particles with
                // different lifetimes show different frames on the same tick.
                nodeSouth.drawFrame((eff.stepCount + eff.lifetime) % nodeSouth.frameCount, eff.positionX, eff.positionY, facing, 3, c);
            }
        }
    }

    private void drawCasting(Canvas2D c) {
        int i = 2;
        // speedScale is written here as a side effect, and drawMarkers and drawTrail read the same
        // field. Up to step 40 the animation loops two frames, one every 4 steps (step 12 → 12/4 %
        // 2 = 1); after step 40 it loops all frames, one every 2 steps.
        this.speedTier = 4;
        if ((this.stepCounter > 40)) {
            i = this.nodeNorth.frameCount;
            this.speedTier = 2;
        }
        this.nodeNorth.drawFrame((this.stepCounter / this.speedTier % i), this.targetEntity.x, this.targetEntity.y - this.targetEntity.height / 2, this.facing, 3, c);
    }

    private void drawOverlays(Canvas2D c) {
        int i = 3;
        // Up to step 20 only the first three frames loop, one every 2 steps; after that the whole
        // strip loops.
        if ((this.stepCounter > 20)) {
            i = this.nodeNorth.frameCount;
        }
        this.nodeNorth.drawFrame((this.stepCounter / 2 % i), this.targetEntity.x, this.targetEntity.y, this.facing, 3, c);
        for (int j = 0; j < this.projectiles.size(); j++) {
            MovingEntity sprite = (MovingEntity) this.projectiles.get(j);
            // Each projectile is painted four times at the same point with facing values 0, 2, 1
            // and 3 and modes 40, 36, 24 and 0. Its frame is fadeLimit plus a toggle every three
            // frameCount ticks.
            this.nodeEast.drawFrame((sprite.life + ((sprite.ticks / 3) % 2)), sprite.posX, sprite.posY, 0, 40, c);
            this.nodeEast.drawFrame((sprite.life + ((sprite.ticks / 3) % 2)), sprite.posX, sprite.posY, 2, 36, c);
            this.nodeEast.drawFrame((sprite.life + ((sprite.ticks / 3) % 2)), sprite.posX, sprite.posY, 1, 24, c);
            this.nodeEast.drawFrame((sprite.life + ((sprite.ticks / 3) % 2)), sprite.posX, sprite.posY, 3, 0, c);
        }
    }

    public final void attach(ObjectList effects) {
        // Walks the inherited `effect` list and, for each entry, takes the first incoming entry
        // with the same itemId. It copies posX and direction from it and replaces the three path
        // arrays with fresh copies, then breaks to the next old entry; entries with no match are
        // left unchanged.
        for (int j = 0; j < owner.size(); j++) {
            MovementData eff_old;
            if ((eff_old = (MovementData) owner.get(j)) != null) {
                for (int i = 0; i < effects.size(); i++) {
                    MovementData eff_new;
                    if ((eff_new = (MovementData) effects.get(i)) != null && eff_old.itemId == eff_new.itemId) {
                        // In debug mode the value is logged before it is overwritten, so the
                        // message shows the old posX.
                        if (GameScene.showXpInChat) {
                            MainCanvas.chatPanel.addMessage(UiText.adminTestLabel, "+DAM: ", new StringBuffer().append(eff_old.gridX).toString(), (byte) 1, false);
                        }
                        eff_old.gridX = eff_new.gridX;
                        eff_old.level = eff_new.level;
                        // All three arrays are sized from eff_new.pathXs.length, so the incoming
                        // pathYs and pathSteps must be at least that long or the copy loop throws.
                        eff_old.pathXs = new int[eff_new.pathXs.length];
                        eff_old.pathYs = new int[eff_new.pathXs.length];
                        eff_old.pathFlags = new int[eff_new.pathXs.length];
                        for (int k = 0; k < eff_old.pathXs.length; k++) {
                            eff_old.pathXs[k] = eff_new.pathXs[k];
                            eff_old.pathYs[k] = eff_new.pathYs[k];
                            eff_old.pathFlags[k] = eff_new.pathFlags[k];
                        }
                        break;
                    }
                }
            }
        }
    }

    public static void applyDamage(ObjectList effects, Actor attacker, boolean flag) {
        for (int i = 0; i < effects.size(); i++) {
            MovementData eff;
            Actor trg;
            // An entry whose character can no longer be found is removed, and the index steps back
            // so the next entry, now at the same index, is not skipped.
            if ((trg = Actor.findActorAt((int) (eff = (MovementData) effects.get(i)).itemId, eff.kind)) == null) {
                effects.remove(eff);
                i--;
            } else if (trg.state != 4) {
                if (((eff.gridY) < (trg.hp))) {
                    trg.hp = (eff.gridY);
                }
                if (flag) {
                    boolean critical = applyEffectCommands(eff, trg, attacker, attacker);
                    // Display style: 15 by default, 13 when the player attacks, and 14 with the
                    // number negated when the attacker's kind is 1. It becomes 16 if a 1010
                    // command showed its effect, and 17 whenever posX is 0.
                    int kind = 15;
                    int amount = eff.gridX;
                    if (attacker == GameScene.localPlayer) {
                        kind = 13;
                    }
                    if (attacker.kind == 1) {
                        kind = 14;
                        amount = -amount;
                    }
                    if ((attacker == GameScene.localPlayer) && (GameScene.showXpInChat)) {
                        MainCanvas.chatPanel.addMessage(UiText.adminTestLabel, "+DAM: ", new StringBuffer().append(eff.gridX).toString(), (byte) 1, false);
                    }
                    // Numbers are shown when the player is attacker or target, or for any hit when
                    // low-graphics mode is off.
                    if ((attacker == GameScene.localPlayer) || (trg == GameScene.localPlayer) || (!(MainCanvas.lowGraphic))) {
                        if ((eff.gridX) == 0) {
                            GameScene.queueBox(amount, eff.level, trg.x, trg.y - trg.height, (byte) 17);
                        } else {
                            if ((critical)) {
                                kind = 16;
                            }
                            GameScene.queueBox(amount, eff.level, trg.x, trg.y - trg.height, (byte) kind);
                        }
                    }
                    // Death is checked only when the flag is set, after the commands have run.
                    if (trg.hp <= 0) {
                        trg.startDying(attacker);
                    }
                }
            }
        }
    }

    // Runs each command code of the effect on the target; true once a code 1010 effect was shown.
    private static boolean applyEffectCommands(MovementData effect, Actor origin, Actor attacker, Actor source) {
        // Any null among effect, origin or attacker yields false with no commands run; source is
        // passed on to spawned effects without a check.
        if ((effect == null) || (origin == null) || (attacker == null)) {
            return false;
        }
        boolean state = false;
        // pathXs holds command codes and the matching pathSteps entry holds a value; only the
        // status codes use pathSteps.
        for (int i = 0; i < effect.pathXs.length; i++) {
            switch (effect.pathXs[i]) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 15:
                case 16:
                case 17: {
                    // Status codes 1–10 and 15–17 become a status on the target, with the
                    // pathSteps entry as its value.
                    origin.addTimer((short) effect.pathXs[i], (short) effect.pathFlags[i]);
                    break;
                }
                case 12: {
                    GameScene.queueText(new StringBuffer().append(String.valueOf(effect.gridX)).append(UiText.standardSuffix).toString(), origin.x, origin.y - origin.height, (byte) 11);
                    break;
                }
                case 1010: {
                    // A 1010 command shows effect 20 only when posX exceeds 1; otherwise the
                    // method returns false at once, so later commands are skipped and any earlier
                    // true is lost.
                    if ((effect.gridX) > 1) {
                        GameScene.createEffect((short) 20, 0, origin.x, origin.y - origin.height / 2, (byte) origin.facing, source);
                        state = true;
                    } else {
                        return false;
                    }
                    break;
                }
                case 1013: {
                    GameScene.createEffect((short) 21, 0, origin.x, origin.y - origin.height / 2, (byte) origin.facing, source);
                    break;
                }
                case 1014: {
                    GameScene.createEffectCopy((short) 23, 0, origin.x, origin.y - origin.height / 2, attacker.x, attacker.y - attacker.height / 2, (byte) origin.facing, source);
                    break;
                }
                case 1021:
                case 1022: {
                    // Codes 1021 and 1022 share effect 22, with variant 1 for 1021 and 0 for 1022,
                    // and link it to the attacker by charId and kind instead of by position.
                    GameScene.createEffectCopy((short) 22, (byte) (effect.pathXs[i] == 1021 ? 1 : 0), origin.x, origin.y - origin.height / 2, attacker.id, attacker.kind, (byte) attacker.facing, source);
                    break;
                }
                default:
                    break;
            }
        }
        return state;
    }
}
