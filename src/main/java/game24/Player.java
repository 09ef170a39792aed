/*
 * Drives the locally controlled character each frame. It reads direction and action keys, moves
 * the character over the tile map with sliding around obstacles, follows computed routes, picks
 * and cycles targets, and casts skills. It also runs the automatic modes that drink potions,
 * fight, pick up loot and walk back to a goal point. Most state sits in static fields shared with
 * other screens (inventories, skill slots, the cooldown map, automation settings); resetDefaults
 * fills them and clears nulls them. update is the per-frame entry and ends by deferring to the
 * Chaser base update. Casting flows from a slot through castSelection into castSkill, which builds
 * an ActionEvent and a target list and hands both to a Chaser2.
 */
package game24;

import java.util.Enumeration;

/**
 * The local player's character: movement, targeting, skill use and automation.
 */
public final class Player extends Chaser {
   /**
    * update uses this as a first-frame flag: while no route is active and it is false, the current
    * position is stored as home. handleInput accepts movement keys only while it is true.
    */
   public static boolean initialized;
   /**
    * While set, handleInput ignores movement keys, useSlot queues presses instead of casting,
    * updateFrame pins the animation to frame 0, and update's automation block turns auto mode off.
    */
   public static boolean dead;
   /**
    * Zero means automation is off; setAutoMode copies defaultMode in. update calls autoFight only
    * while it is above zero, and passes rotate only when it equals 2.
    */
   public static byte autoMode;
   /**
    * Row index into slots. The constructor builds exactly two rows, so only 0 and 1 are valid.
    */
   public static byte weaponSet;
   /**
    * When 1, automation also tries ChoicePanel choices every fifth frame.
    */
   public static byte assist;
   public static byte defaultMode;
   /**
    * When nonzero and hp is zero, update sends a one-byte message each time reloadTimer runs out,
    * which is once every 101 frames.
    */
   public static byte cheat;
   public static byte lastDir;
   /**
    * Counts findNearestPlayer calls that found nobody; it is reset on the first success.
    */
   private int idleCount = 0;
   /**
    * Distance cap for targeting, pickups and cycling. resetDefaults sets 29999; acquireTarget
    * drops the current target only beyond twice that value less one.
    */
   public static int sightRange;
   public static int unused1;
   public static int unused2;
   public static int unused3;
   /**
    * Read as a list of Item by findPotion and storeBag*. Its size is compared with maxHealthTicks
    * to raise gameOver.
    */
   public static ObjectList allEntities;
   /**
    * Read as a list of Item by storeStashMaterials and storeStashPotions.
    */
   public static ObjectList entitiesB;
   public static ObjectList entitiesC;
   public static ObjectList entitiesD;
   /**
    * Species ids checked by isHostile when this character's faction is 1. update replaces it from
    * pendingAllies.
    */
   public static short[] allies;
   /**
    * Staging array. update copies it into allies at most once per frame and then nulls it, so a
    * writer can hand over a new list between frames.
    */
   public static short[] pendingAllies;
   public static byte[] bytesA;
   public static byte[] bytesB;
   /**
    * Indexed [weaponSet][slot]. Every Player constructor builds a fresh 2x6 grid, so assignments
    * made before construction are lost.
    */
   public static Selection[][] slots;
   /**
    * Six entries that refreshQuickSlots fills from the front; unused entries stay null, and
    * useQuickSlot skips null entries.
    */
   public static Selection[] quickSlots;
   /**
    * Maps keys to CooldownIcon values; update ages every entry by elapsed wall time each frame.
    */
   public static StringMap effects;
   public static Effect[] effectArray;
   public static short[] shorts;
   /**
    * Read as a list of Item3 by refreshQuickSlots.
    */
   public static ObjectList listA;
   /**
    * Read as a list of Npc by onActionHit when crediting kill objectives.
    */
   public static ObjectList listB;
   /**
    * Holds QueuedInput entries made while dead, capped at four with the oldest dropped first.
    */
   public static ObjectList listC;
   public static ObjectList listD;
   public static byte statA;
   public static byte statB;
   public static byte statC;
   public static byte statD;
   public static String textA;
   public static String logText;
   public static boolean flagA;
   public static short valA;
   public static short valB;
   public static Npc owner;
   public static Quest[] triggers;
   /**
    * Index into Character.wanderSpots used by wanderArena.
    */
   public static int patrolIndex;
   /**
    * When allEntities holds at least this many entries during a 200-frame check, gameOver is
    * raised.
    */
   public static int maxHealthTicks;
   public static int limitA;
   public static int targetA;
   public static int targetB;
   public static short countA;
   public static short countB;
   public static short countC;
   public static short countD;
   public static short countE;
   public static short countF;
   /**
    * recalcCooldownBonus zeroes bonusB when this list is empty.
    */
   public static ObjectList deadList;
   public static ObjectList listE;
   public static ObjectList listF;
   private static boolean blinkOn;
   /**
    * update counts this up while blinkOn is false and turns blinkOn on once it passes 60.
    */
   private static int blinkTimer;
   public static int[][] mapOffsets;
   public static String[] messages;
   public static boolean soundOn;
   public static boolean autoAttack;
   /**
    * goalX and goalY hold the point setAutoMode records when automation starts. autoFight walks
    * back to it, and the scripted sequence in update paths to it.
    */
   public static int goalX;
   public static int goalY;
   /**
    * True while autoFight is walking back to the goal. It clears within two tiles of the goal or
    * when goalIdle passes 200.
    */
   private static boolean seekingGoal;
   /**
    * Base leash radius in pixels for autoFight; the wider thresholds there are 150 and 250 beyond
    * it.
    */
   private static int goalRange;
   public static short bonusA;
   public static short bonusB;
   /**
    * Per-mille reduction applied to non-fixed cooldowns in startCooldown; recalcCooldownBonus sets
    * it to bonusA plus bonusB.
    */
   private static short bonusC;
   private static short reloadTimer;
   /**
    * Per-mille surcharge on mana costs in applyCostBonus; a negative value lowers costs.
    */
   public static short bonusPercent;
   /**
    * While moving is set, update increments this every frame. Once it passes 87, update
    * deactivates the scene and sends a message, again on each later frame.
    */
   public int moveCount = 0;
   public boolean moving = false;
   public static Vehicle mount;
   /**
    * laneTarget and laneCurrent are lane numbers 0 to 3 used by updateLaneRun. Lane rows sit 24 px
    * apart, starting 48 px above StageScene.baseY.
    */
   public int laneTarget = 2;
   public int laneCurrent = 2;
   /**
    * Frames left in a lane shift; six frames at 4 px per frame cover exactly one 24 px lane.
    */
   private int laneTimer = 0;
   /**
    * Frames to wait after a lane change before updateLaneRun may pick a random lane change.
    */
   private int laneCooldown = 0;
   public int waitCount = 0;
   /**
    * Selects the updateLaneRun branch: 0 and 2 dodge enemies and finish the round, 1 stops before
    * an enemy.
    */
   public int phase = 0;
   /**
    * Set when an enemy lies ahead in the target lane; the next updateLaneRun moves to a
    * neighbouring lane and clears it.
    */
   public static boolean laneTurn;
   /**
    * updateLaneRun progression: 0 and 2 running, 1 backing off, 11 after the result message is
    * sent, 12 exiting to the right.
    */
   public static int stage;
   public int unusedCount = 0;
   /**
    * sndA and sndB cache the hp potion (category 1) and mana potion (category 2). Each is searched
    * again when null, empty, or 500 frames old.
    */
   public Item sndA;
   public Item sndB;
   private int sndTimerA = 0;
   private int sndTimerB = 0;
   public static boolean gameOver;
   /**
    * Stays false until wanderArena has started its first route, so the first wander does not wait
    * for a 75-frame tick.
    */
   public boolean sideFlag = false;
   /**
    * slotCounter hands out increasing press numbers; slotOrder stores the number for each held
    * direction, or -1 when released. handleInput steers toward the highest number, which is the
    * most recently pressed key.
    */
   private int slotCounter = 0;
   private int[] slotOrder = new int[]{-1, -1, -1, -1};
   /**
    * Index where acquireTarget starts its scan. Because a tie in distance does not replace the
    * current best, the remembered candidate keeps winning ties.
    */
   private int scanStart = 0;
   /**
    * autoFight waits at least 500 ms after its last cast before acting again.
    */
   private long lastActionTime = 0L;
   /**
    * Next slot autoFight tries. Without rotation it becomes the slot after the last cast; with
    * rotation it comes from AutoBot.getMode.
    */
   public static int nextSlot;
   /**
    * Set to the current target when a skill with kind19 1 or 4 launches; autoFight compares it
    * with the target to decide whether to check the leash.
    */
   public Character lastTarget = null;
   private int goalIdle = 0;
   private static int goalDist;
   /**
    * Displayed value that update eases down toward timeStamp, with clockStep as its per-frame
    * step.
    */
   public static long clockA;
   private static long clockStep;
   /**
    * Scripted sequence driven by update: 0 decides, 1 computes a route to the goal, 2 waits for
    * the route to end, 5 retargets every 200 ticks, 4 is finished.
    */
   public static byte scriptState;
   private static int scriptTicks;

   static {
      // Class initialisation registers the class and then runs cinitclone, so all statics hold
      // their defaults before first use.
      Static.regClass(67);
      cinitclone();
   }

   /**
    * Gives every shared static its starting value. Lists and arrays are replaced with new
    * instances, so references held elsewhere to the old ones no longer see updates.
    */
   public static void resetDefaults() {
      initialized = true;
      dead = false;
      autoMode = 0;
      weaponSet = 0;
      assist = 0;
      defaultMode = 1;
      cheat = 0;
      lastDir = -1;
      sightRange = 29999;
      unused2 = 10;
      unused3 = 0;
      allEntities = new ObjectList((byte)0);
      entitiesB = new ObjectList((byte)0);
      entitiesC = new ObjectList((byte)0);
      entitiesD = new ObjectList((byte)0);
      allies = new short[5];
      bytesA = new byte[4];
      bytesB = new byte[4];
      effects = new StringMap();
      effectArray = new Effect[5];
      listA = new ObjectList((byte)0);
      listB = new ObjectList((byte)0);
      listC = new ObjectList((byte)0);
      listD = new ObjectList((byte)0);
      statA = 0;
      statB = 10;
      statC = 0;
      textA = "";
      logText = "";
      flagA = false;
      valA = 0;
      valB = -1;
      owner = null;
      triggers = new Quest[2];
      patrolIndex = 0;
      maxHealthTicks = 40;
      limitA = 10;
      targetA = -1;
      targetB = -1;
      countA = 0;
      countB = 0;
      countC = 0;
      countD = 0;
      countE = 0;
      countF = 0;
      deadList = new ObjectList((byte)0);
      listE = new ObjectList((byte)0);
      listF = new ObjectList((byte)0);
      // Builds two rows of seven offsets; the first row has fixed values and the second is all
      // zero.
      int[][] offsets = new int[2][];
      int[] firstRow = new int[7];
      firstRow[1] = 2;
      firstRow[2] = 3;
      firstRow[3] = 4;
      firstRow[4] = 10;
      firstRow[5] = 11;
      firstRow[6] = 14;
      offsets[0] = firstRow;
      offsets[1] = new int[7];
      mapOffsets = offsets;
      // Six empty message slots.
      messages = new String[]{"", "", "", "", "", ""};
      soundOn = true;
      autoAttack = true;
      seekingGoal = false;
      goalRange = 250;
      bonusA = 0;
      bonusB = 0;
      bonusC = 0;
      reloadTimer = 100;
      bonusPercent = 0;
      mount = null;
      int[] levelTable = new int[10];
      levelTable[2] = 1;
      levelTable[3] = 1;
      levelTable[4] = 2;
      levelTable[5] = 2;
      levelTable[6] = 2;
      levelTable[7] = 2;
      levelTable[8] = 1;
      levelTable[9] = 1;
      laneTurn = false;
      stage = 0;
      gameOver = false;
      nextSlot = 0;
      goalDist = 0;
      scriptState = 0;
      scriptTicks = 0;
   }

   public static void cinitclone() {
      // Registers an id and then applies the defaults; the static initialiser calls this.
      IntegerRegistry.register(27);
      resetDefaults();
   }

   /**
    * Places the character at the screen centre with full hp and mana, and rebuilds the shared slot
    * tables (see slots).
    */
   public Player() {
      this.hitboxHeight = 52;
      this.hitboxWidth = 26;
      this.setMargins(7, 7);
      this.posX = GameScreen.screenWidth / 2;
      this.posY = GameScreen.screenHeight / 2;
      this.hp = 100;
      this.mana = 100;
      this.maxHp = 100;
      this.maxMana = 100;
      this.deathState = 0;
      this.pendingHp = 0;
      this.state = 0;
      slots = new Selection[2][];
      quickSlots = new Selection[6];

      for (int set = 0; set < slots.length; ++set) {
         slots[set] = new Selection[6];

         for (int slot = 0; slot < slots[set].length; ++slot) {
            slots[set][slot] = new Selection();
         }
      }

      this.layerIds = new short[]{4, 5, 6, 7};
      this.teamFlags = new int[2];
      this.extraCounter = 0;
   }

   /**
    * Skips drawing in viewMode 1. In state 4 it draws either a still sprite or, when hiddenFlag is
    * set, an animated strip with a shadow; otherwise it draws the full figure. It then adds a
    * nameplate and an optional coordinate readout.
    */
   public final void paint(Painter painter) {
      if (GameScene.viewMode == 1) {
         return;
      }

      if (this.state == 4) {
         if (!this.hiddenFlag) {
            painter.drawImage(Character.playerSprite, this.drawX + 1, this.drawY, 3);
            this.drawOverlay(painter, this.drawX, this.drawY - this.drawOffset);
         } else {
            if (TileMap.pathMode != 4) {
               this.drawShadow(painter, this.posX);
            }

            // The strip frame advances every five frameTick values and wraps on the strip's column
            // count. For example, frameTick 12 with 4 columns selects column 2.
            painter.drawRegion(InterfaceDrawer.icon85.image, 0,
                  this.frameTick / 5 % InterfaceDrawer.icon85.columns * InterfaceDrawer.icon85.frameWidth,
                  InterfaceDrawer.icon85.frameHeight, InterfaceDrawer.icon85.frameWidth - 2 + this.bobTick / 10, 0,
                  this.posX - 4, this.posY - this.bodyOffsetY, 36);
         }
      } else {
         this.drawFigure(painter, 0);
      }

      // No nameplate while dead or while rainActive equals 1.
      if (!dead && GameScene.rainActive != 1) {
         this.drawNameplate(painter, (byte)0, 0);
      }

      // freezeCamera shows the raw position as "x - y" just below the character.
      if (GameScene.freezeCamera) {
         Fonts.smallFont.drawShadowedText(painter,
               new StringBuffer().append(this.posX).append(" - ").append(this.posY).toString(), this.posX,
               this.posY + 5, 2);
      }
   }

   /**
    * Draws in layer order: back layer, mount back and middle, a shadow when there is no mount,
    * then body, weapon, followers and overlay, then the mount front, and finally the front layer
    * and speech bubble. Nothing of the character is drawn while hidden is set, except the back
    * layer and the mount.
    */
   public final void paintBody(Painter painter) {
      this.drawBackLayer(painter);
      int bodyY = this.posY - this.bodyOffsetY;
      if (mount != null) {
         mount.drawBack(painter);
         // On a mount with no body offset, the body bobs by bobTick/10 instead.
         if (this.bodyOffsetY == 0) {
            bodyY = this.posY - this.bobTick / 10;
         }

         mount.drawMiddle(painter);
      } else if (!this.hidden) {
         this.drawShadow(painter, this.posX - this.halfWidth);
      }

      if (!this.hidden) {
         this.drawBody(painter, this.posX - this.halfWidth, bodyY);
         this.drawWeapon(painter);
         // Every other entity is drawn as a follower 7 px further right per place, with the last
         // list entry furthest right. For example, with three entities and this one at index 0,
         // index 2 is drawn at +21 and index 1 at +14.
         int offset = GameScene.entities.size();

         for (int i = GameScene.entities.size() - 1; i >= 0; --i) {
            Character follower;
            if ((follower = (Character)GameScene.entities.get(i)) != this) {
               // Followers copy the player's facing so they turn together.
               follower.facing = this.facing;
               follower.drawFollower(painter, this.posX - this.halfWidth + offset * 7, bodyY);
               --offset;
            }
         }

         this.drawOverlay(painter, this.posX - this.halfWidth, bodyY);
      }

      if (mount != null) {
         mount.drawFront(painter);
      }

      if (!this.hidden) {
         this.drawFront(painter, this.posX - this.halfWidth, bodyY);
         this.drawBubble(painter);
      }
   }

   /**
    * Per-frame step. It ticks the bot, handles stun, moves with tile collision, handles death,
    * advances the route, runs automation, ages cooldowns, eases the clock, advances the scripted
    * sequence, and then calls the base update.
    */
   public final void update() {
      AutoBot.tick();

      if (this.moveMode != 0) {
         this.updateBehaviour();
      }

      this.checkTimeout();

      // A stun zeroes velocity, drops walking state 1 to idle, and cancels any unfinished chase.
      if (this.isStunned()) {
         this.velocityX = 0;
         this.velocityY = 0;
         if (this.state == 1) {
            this.state = 0;
         }

         if (this.currentChase != null) {
            if (this.currentChase.finished) {
               this.currentChase = null;
            } else {
               this.currentChase.cancel();
               // pathTimer is held at 150 for as long as the stun lasts; hintTimer is set only
               // when pathTimer had already run out.
               if (this.pathTimer <= 0) {
                  this.hintTimer = 20;
               }

               this.pathTimer = 150;
            }
         }

         if (this.route != null) {
            this.route = null;
         }

         // Status kind 1 also snaps the aim back to its default.
         if (this.hasStatus((short)1)) {
            this.aimDir = this.defaultAimDir;
         }
      }

      this.updateAnimation();
      // Free movement runs only when not in state 2, not auto-walking, and moveMode is 0.
      if (this.state != 2 && !this.autoWalking) {
         if (this.moveMode == 0) {
            // Tile value 1 is treated as blocked; 0 and 2 count as passable throughout this
            // method.
            if (Game.map.getWalkable(this.posX + this.velocityX, this.posY + this.velocityY) == 1) {
               // Blocked ahead: try to slide around the obstacle.
               TileMap map = Game.map;
               int nextX = this.posX + this.velocityX;
               // Row-major tile index of the target point, so tileIndex % mapWidth is its column.
               // For example, with tileSize 24 and nextX 100 the column is 4. The column checks
               // keep the slide from leaving the map's left or right edge.
               int tileIndex = (this.posY + this.velocityY) / TileMap.tileSize * map.mapWidth
                     + nextX / TileMap.tileSize;
               // When blocked while moving vertically, slide left if the tile to the left is
               // passable at both the target row and the current row; otherwise slide right under
               // the same rule; otherwise stop vertical motion.
               if (this.velocityY != 0) {
                  if (tileIndex % Game.map.mapWidth > 0 && (Game.map.getWalkable(
                              this.posX + this.velocityX - TileMap.tileSize, this.posY + this.velocityY) == 0
                        || Game.map.getWalkable(this.posX + this.velocityX - TileMap.tileSize,
                              this.posY + this.velocityY) == 2)
                        && (Game.map.getWalkable(this.posX + this.velocityX - TileMap.tileSize, this.posY) == 0
                              || Game.map.getWalkable(this.posX + this.velocityX - TileMap.tileSize,
                                    this.posY) == 2)) {
                     this.velocityX = -this.walkSpeed;
                     this.aimDir = 0;
                     this.velocityY = 0;
                  } else if (tileIndex % Game.map.mapWidth < Game.map.mapWidth - 1
                        && (Game.map.getWalkable(this.posX + this.velocityX + TileMap.tileSize,
                              this.posY + this.velocityY) == 0
                              || Game.map.getWalkable(this.posX + this.velocityX + TileMap.tileSize,
                                    this.posY + this.velocityY) == 2)
                        && (Game.map.getWalkable(this.posX + this.velocityX + TileMap.tileSize, this.posY) == 0
                              || Game.map.getWalkable(this.posX + this.velocityX + TileMap.tileSize,
                                    this.posY) == 2)) {
                     this.velocityX = this.walkSpeed;
                     this.aimDir = 2;
                     this.velocityY = 0;
                  } else {
                     this.velocityY = 0;
                  }
               } else if (this.velocityX != 0) {
                  if (Game.map.getWalkable(this.posX + this.velocityX,
                              this.posY + this.velocityY - TileMap.tileSize) != 0
                        && Game.map.getWalkable(this.posX + this.velocityX,
                              this.posY + this.velocityY - TileMap.tileSize) != 2
                        || Game.map.getWalkable(this.posX, this.posY + this.velocityY - TileMap.tileSize) != 0
                              && Game.map.getWalkable(this.posX,
                                    this.posY + this.velocityY - TileMap.tileSize) != 2) {
                     if ((Game.map.getWalkable(this.posX + this.velocityX,
                                 this.posY + this.velocityY + TileMap.tileSize) == 0
                           || Game.map.getWalkable(this.posX + this.velocityX,
                                 this.posY + this.velocityY + TileMap.tileSize) == 2)
                           && (Game.map.getWalkable(this.posX,
                                 this.posY + this.velocityY + TileMap.tileSize) == 0
                                 || Game.map.getWalkable(this.posX,
                                       this.posY + this.velocityY + TileMap.tileSize) == 2)) {
                        this.velocityY = this.walkSpeed;
                        this.aimDir = 3;
                     }
                  } else {
                     this.velocityY = -this.walkSpeed;
                     this.aimDir = 1;
                  }

                  this.velocityX = 0;
               }

               // With no motion left after sliding, the character returns to idle unless it is in
               // state 4.
               if (this.velocityX == 0 && this.velocityY == 0 && this.state != 4) {
                  this.state = 0;
               }
            } else if (TileMap.pathMode == 4) {
               // This runs only while the player's vehicle shares its speciesId. The vehicle box
               // is moved to the proposed position and checked against other such vehicles within
               // 50 px of the screen. Movement stops only when heading toward the overlapped one,
               // so the player can still back away.
               if (this.vehicle != null && this.speciesId == this.vehicle.speciesId) {
                  this.vehicle.moveBy(this.velocityX, this.velocityY);

                  for (int i = 0; i < GameScene.entities.size(); ++i) {
                     Character other;
                     if ((other = (Character)GameScene.entities.get(i)) != this && other.vehicle != null
                           && other.speciesId == other.vehicle.speciesId
                           && Character.isOnScreen(other.posX, other.posY, 50, 50)) {
                        other.vehicle.moveBy(0, 0);
                        // The check moving down uses <=, so a vehicle on exactly the same row
                        // still stops the player when moving down, but not when moving up.
                        if (MathUtil.rectsOverlap(this.vehicle, other.vehicle)
                              && (this.velocityX > 0 && this.posX < other.posX
                                    || this.velocityX < 0 && this.posX > other.posX
                                    || this.velocityY > 0 && this.posY <= other.posY
                                    || this.velocityY < 0 && this.posY > other.posY)) {
                           if (this.state != 4) {
                              this.state = 0;
                           }

                           this.velocityX = 0;
                           this.velocityY = 0;
                           break;
                        }
                     }
                  }
               }
            }

            // Only runs when the character is not moving and the tile it stands on is flagged by
            // TileMap.isUnitOffset.
            if (this.velocityX == 0 && this.velocityY == 0
                  && TileMap.isUnitOffset(Game.map.getWalkable(this.posX, this.posY))) {
               // Standing on a blocked tile: search outward in widening circles for a free one.
               int radius = 24;
               // Works in thousandths of a pixel: the trig value times the radius is added to the
               // position times 1000, and the sum is divided back.
               int baseX = this.posX * 1000;
               int baseY = this.posY * 1000;
               int angle = 0;
               boolean found;

               do {
                  found = false;
                  int x = baseX + MathUtil.cos(angle) * radius;
                  int y = baseY + MathUtil.sin(angle) * radius;
                  int tile;
                  if (x >= 0 && y >= 0
                        && ((tile = Game.map.getWalkable(x / 1000, y / 1000)) == 0 || tile == 2)) {
                     this.posX = x / 1000;
                     this.posY = y / 1000;
                     this.resetMovement();
                     found = true;
                  }

                  // Angles step by 44, giving nine probes per ring (0 up to 352) before the radius
                  // grows by 24. The loop exits only once a passable, non-negative point is found.
                  angle += 44;
                  if (angle >= 360) {
                     angle = 0;
                     radius += 24;
                  }
               } while (!found);
            }
         }
      }

      // Path mode 3 runs the arena wandering routine every frame.
      if (TileMap.pathMode == 3) {
         this.wanderArena();
      }

      // At zero hp, hp and mana are clamped to zero.
      if (this.hp <= 0) {
         this.hp = 0;
         this.mana = 0;
         // Once per frame until state 4, death drops any pending effect, chase and route, stops
         // automation, and clears the pvp selection. After 40 dead ticks it also drops the focus.
         if (this.state != 4) {
            if (this.pendingEffect != null) {
               this.pendingEffect = null;
            }

            if (this.currentChase != null) {
               this.currentChase.finished = true;
            }

            if (this.route != null) {
               this.route = null;
            }

            setAutoMode(false);
            MapScreen.pvpSelectedList.clear();
            this.updateSoftKeys();
            ++this.deadTicks;
            if (this.deadTicks >= 40L) {
               this.setFocus((Character)null);
            }
         }

         // Death-time resend driven by reloadTimer, as described at cheat.
         if (cheat != 0) {
            if (reloadTimer <= 0) {
               MessageSender.getInstance().sendOneByte();
               reloadTimer = 100;
            } else {
               --reloadTimer;
            }
         }
      }

      // hitCount indexes the route. Once within walkSpeed of the current anchor on both axes, the
      // next waypoint becomes the new anchor, and the route is dropped after its last entry.
      if (this.route != null) {
         if (MathUtil.abs(this.posX - this.anchorX) <= this.walkSpeed
               && MathUtil.abs(this.posY - this.anchorY) <= this.walkSpeed) {
            if (this.hitCount > this.route.length - 1) {
               this.hitCount = 0;
               this.route = null;
            } else {
               // Each route entry packs the column in its high byte and the row in its low byte.
               // The anchor is the tile centre: for example, entry 0x0503 with tileSize 24 gives
               // (132, 84).
               byte column = (byte)(this.route[this.hitCount] >> 8);
               byte row = (byte)this.route[this.hitCount];
               this.anchorX = column * TileMap.tileSize + TileMap.tileSize / 2;
               this.anchorY = row * TileMap.tileSize + TileMap.tileSize / 2;
               ++this.hitCount;
            }
         }

         this.followRoute();
      } else if (!initialized) {
         initialized = true;
         this.homeX = this.posX;
         this.homeY = this.posY;
      }

      AutoBot.updatePlayer(this);
      // Adopts a staged ally list by copying it element by element, then clears the stage.
      if (pendingAllies != null) {
         allies = new short[pendingAllies.length];

         for (int i = 0; i < pendingAllies.length; ++i) {
            allies[i] = pendingAllies[i];
         }

         pendingAllies = null;
      }

      // Every 20 frames in path mode 4, stopped vehicles that overlap the player's vehicle are
      // given a new anchor.
      if (TileMap.pathMode == 4 && this.vehicle != null && this.vehicle.speciesId == this.speciesId
            && Game.frameCount % 20 == 0) {
         this.vehicle.moveBy(0, 0);

         for (int i = 0; i < GameScene.entities.size(); ++i) {
            Character other;
            if ((other = (Character)GameScene.entities.get(i)) != this && other.vehicle != null
                  && other.vehicle.speciesId == other.speciesId && other.velocityX == 0 && other.velocityY == 0) {
               other.vehicle.moveBy(0, 0);
               if (MathUtil.rectsOverlap(this.vehicle, other.vehicle)) {
                  // A vehicle that has moved 48 px or more since prevX/prevY gets up to four
                  // random spots 24 to 48 px away on each axis, and stops at the first that
                  // isUnitOffset rejects. The last spot is used even if all four are rejected. A
                  // vehicle that has not moved that far is sent back to its previous spot.
                  if (MathUtil.abs(other.prevX - other.posX) >= 48
                        || MathUtil.abs(other.prevY - other.posY) >= 48) {
                     int targetX = 0;
                     int targetY = 0;

                     for (int attempt = 0; attempt < 4; ++attempt) {
                        targetX = other.posX + MathUtil.randomRangeSigned(24, 48);
                        targetY = other.posY + MathUtil.randomRangeSigned(24, 48);
                        if (!TileMap.isUnitOffset(Game.map.getWalkable(targetX, targetY))) {
                           break;
                        }
                     }

                     other.anchorX = targetX;
                     other.anchorY = targetY;
                     other.prevX = other.posX;
                     other.prevY = other.posY;
                     continue;
                  }

                  other.anchorX = other.prevX;
                  other.anchorY = other.prevY;
                  other.prevX = other.posX;
                  other.prevY = other.posY;
               }
            }
         }
      }

      // Targeting runs every frame with neutral kind-2 characters allowed.
      this.acquireTarget(false);
      this.updateSoftKeys();
      ++this.sndTimerA;
      ++this.sndTimerB;
      // The labelled block lets an inventory-full notice skip the loot-marking pass.
      automation: {
         if (this.state != 4 && this.hp > 0 && !dead) {
            // When soundOn is set, hp and mana potions are used automatically each frame while
            // under the SliderPanel thresholds.
            if (soundOn) {
               if (this.needsPotion((byte)1)) {
                  if (this.sndA == null || this.sndA.count <= 0 || this.sndTimerA >= 500) {
                     this.sndA = findPotion((byte)1);
                     this.sndTimerA = 0;
                  }

                  if (this.sndA != null && this.sndA.count > 0) {
                     this.sndA.onClick();
                  }
               }

               if (this.needsPotion((byte)2)) {
                  if (this.sndB == null || this.sndB.count <= 0 || this.sndTimerB >= 500) {
                     this.sndB = findPotion((byte)2);
                     this.sndTimerB = 0;
                  }

                  if (this.sndB != null && this.sndB.count > 0) {
                     this.sndB.onClick();
                  }
               }
            }

            // Auto fight needs auto mode on, not state 2, and MapScreen.autoRunAllowed. Mode 2
            // uses rotating slot selection.
            if (autoMode > 0 && this.state != 2 && MapScreen.autoRunAllowed) {
               this.autoFight(autoMode == 2);
               if (assist == 1 && ChoicePanel.choices != null && Game.frameCount % 5 == 1) {
                  Item3 skill;
                  // Cast the first enabled choice that is affordable, ready and succeeds.
                  for (int i = 0; i < ChoicePanel.choices.length && (ChoicePanel.choices[i][1] != 1
                        || (skill = Item3.findById(ChoicePanel.choices[i][0])) == null
                        || applyCostBonus(skill.damage) > this.mana
                        || !CooldownIcon.forId(skill.cooldownKey).isExpired()
                        || !this.castSkill(skill)); ++i) {
                  }
               }
            }

            if (autoAttack) {
               // Checked every 200 frames: once gameOver is set, a full-inventory notice is shown
               // and marking is skipped. The flag is raised when allEntities reaches
               // maxHealthTicks, so the notice appears from the next check.
               if (Game.frameCount % 200 == 0) {
                  if (gameOver) {
                     MapScreen.setNotice(GameTexts.inventoryFullMessage, Fonts.defaultFont);
                     break automation;
                  }

                  if (allEntities.size() >= maxHealthTicks) {
                     gameOver = true;
                  }
               }

               // Unmarked entities that are not carried are sent as pickup requests when eligible.
               // Kinds 5 and 7 always qualify; kinds 3 and 4 go through the FilterPanel rules; any
               // other kind never qualifies.
               for (int i = 0; i < GameScene.entities.size(); ++i) {
                  Character other;
                  if ((other = (Character)GameScene.entities.get(i)) != null && !other.marked
                        && other.carryItem == null) {
                     boolean eligible = false;
                     // An entity whose tag is not the "" literal is never eligible.
                     if (other.tag != "") {
                        eligible = false;
                     } else if (other.kind != 5 && other.kind != 7) {
                        if (other.kind == 4 || other.kind == 3) {
                           Character pickup = other;
                           boolean allowed;
                           if (other.kind == 4) {
                              // For kind 4, level 5 follows filter 2, which allows it only when
                              // set to 0. Other levels follow filter 1: 0 allows all, 2 allows
                              // only level 4, 1 allows only level 6, and 3 allows none.
                              if (pickup.level == 5) {
                                 if (FilterPanel.selectedIndices[2] == 0) {
                                    allowed = true;
                                 } else {
                                    allowed = false;
                                 }
                              } else if (FilterPanel.selectedIndices[1] != 3) {
                                 if (FilterPanel.selectedIndices[1] == 0) {
                                    allowed = true;
                                 } else if (pickup.level == 4 && FilterPanel.selectedIndices[1] == 2) {
                                    allowed = true;
                                 } else if (pickup.level == 6 && FilterPanel.selectedIndices[1] == 1) {
                                    allowed = true;
                                 } else {
                                    allowed = false;
                                 }
                              } else {
                                 allowed = false;
                              }
                           } else if (pickup.kind == 3 && !gameOver && FilterPanel.selectedIndices[0] != 3) {
                              if (FilterPanel.selectedIndices[0] == 0) {
                                 allowed = true;
                              } else if (pickup.level > FilterPanel.selectedIndices[0]) {
                                 allowed = true;
                              } else {
                                 allowed = false;
                              }
                           } else {
                              allowed = false;
                           }

                           if (allowed) {
                              eligible = true;
                           }
                        }
                     } else {
                        eligible = true;
                     }

                     if (eligible
                           && Character.distanceBetween(this.posX, this.posY, other.posX, other.posY) < sightRange) {
                        MessageSender.getInstance().sendShortByteAlt(other.speciesId, other.kind);
                        // Marking prevents the same entity being requested again on later frames.
                        other.marked = true;
                     }
                  }
               }
            }
         } else {
            // Dying, state 4 or the dead flag switch automation off.
            setAutoMode(false);
         }
      }

      // Auto-walk stops once within walkSpeed of the anchor on both axes. This test is strict,
      // unlike the route test above, which allows equality.
      if (this.autoWalking) {
         this.walkStep();
         if (this.route != null) {
            this.route = null;
         }

         if (MathUtil.abs(this.posX - this.anchorX) < this.walkSpeed
               && MathUtil.abs(this.posY - this.anchorY) < this.walkSpeed) {
            this.autoWalking = false;
         }
      } else if (this.route == null && this.currentChase != null) {
         if (this.currentChase.finished) {
            this.currentChase = null;
         } else {
            this.currentChase.start();
         }
      }

      Enumeration keys = effects.keys();

      while (keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         CooldownIcon icon;
         // Each cooldown loses the wall-clock time since its last stamp and is restamped. For
         // example, remaining 1200, stamp 1000 and now 1300 give remaining 900 and stamp 1300.
         // Ageing stops once remaining reaches -150 or below.
         if ((icon = (CooldownIcon)effects.get(key)).remaining > -150) {
            icon.remaining = (int)((long)icon.remaining - (Game.nowMillis - icon.timestamp));
            icon.timestamp = Game.nowMillis;
         }
      }

      if (!blinkOn && ++blinkTimer > 60) {
         blinkOn = true;
         blinkTimer = 0;
      }

      if (GameScene.cameraLocked && this.state != 2) {
         GameScene.cameraLocked = false;
      }

      // While clockA is above timeStamp, a notice is shown. The first frame sets the step to a
      // tenth of the gap, at least 100; later frames subtract it until clockA reaches timeStamp.
      // For example, a gap of 3000 gives a step of 300 and arrives ten frames after the step is
      // chosen.
      if (clockA > this.timeStamp) {
         MapScreen.noticeTicks = 60;
         MapScreen.noticeLevel = 0;
         if (clockStep == 0L) {
            clockStep = (clockA - this.timeStamp) / 10L;
            if (clockStep < 100L) {
               clockStep = 100L;
            }
         } else {
            clockA -= clockStep;
            if (clockA <= this.timeStamp) {
               clockA = this.timeStamp;
               clockStep = 0L;
            }
         }
      } else {
         clockA = this.timeStamp;
         clockStep = 0L;
      }

      if (scriptState != 4) {
         // State 0 proceeds to routing only on maps without a region and with both goal
         // coordinates nonzero; otherwise the sequence ends.
         if (scriptState == 0) {
            scriptTicks = 0;
            if (!Game.map.containsRegion()) {
               if (goalX != 0 && goalY != 0) {
                  scriptState = 1;
               } else {
                  scriptState = 4;
               }
            } else {
               scriptState = 4;
            }
         } else if (scriptState == 1) {
            TargetAssist.reset();
            GameScene.session.anchorX = GameScene.session.posX;
            GameScene.session.anchorY = GameScene.session.posY;
            // findPath takes the destination tile first and the start tile second, with a step
            // limit of 200.
            this.route = Game.map.findPath(goalX / TileMap.tileSize, goalY / TileMap.tileSize,
                  this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 200, this);
            scriptState = 2;
         } else if (scriptState == 2) {
            // A null route means it has ended or was never found. The player then takes the
            // nearest player target, turns automation on, and appends a timestamped line to the
            // log shown in chat.
            if (this.route == null) {
               this.findNearestPlayer();
               setAutoMode(true);
               scriptState = 5;
               String previous = logText;
               logText = new StringBuffer(String.valueOf(previous))
                     .append(GameTexts.disconnectedAutoLoginMessage).append(Game.clockText()).append("\n")
                     .toString();
               Game.chatBox.addMessage(GameTexts.systemLabel, "", logText, (byte)1, false);
            }
         } else if (scriptState == 5 && ++scriptTicks % 200 == 0) {
            // Every 200 ticks, if auto mode has drifted from defaultMode, up to ten lookups try to
            // land on a kind-1 target before automation is turned back on. Once the mode already
            // matches, the sequence ends.
            if (autoMode != defaultMode) {
               int tries = 0;

               do {
                  ++tries;
                  this.findNearestPlayer();
               } while (tries != 10 && (GameScene.target == null || GameScene.target.kind != 1));

               setAutoMode(true);
               scriptTicks = 0;
            } else {
               scriptState = 4;
            }
         }
      }

      if (this.moving) {
         ++this.moveCount;
         if (this.moveCount > 87) {
            Game.scene.setActive(false);
            MessageSender.getInstance().sendByte16((byte)3);
         }
      }

      // The base update runs after all velocity and state changes above, so it sees this frame's
      // values.
      super.update();
      // After each update, TargetAssist.hits is held at a floor of 500.
      if (TargetAssist.hits < 500) {
         TargetAssist.hits = 500;
      }
   }

   /**
    * Runs the lane-based stage. The position is integrated by hand, lane shifts and random lane
    * changes are made, the vehicle is synced and emits particles, and the stage advances on enemy
    * proximity. The two early returns skip applyVelocity for that frame.
    */
   public final void updateLaneRun() {
      if (this.vehicle != null) {
         this.posY += this.velocityY;
         this.posX += this.velocityX;
         if (this.laneCooldown > 0) {
            --this.laneCooldown;
         }

         // A new target lane starts a six-frame shift of 4 px per frame toward it. laneCurrent
         // takes the new value at once, and the end-of-shift snap puts the row exactly in place.
         if (this.laneTarget != this.laneCurrent) {
            this.laneTimer = 6;
            if (this.laneTarget > this.laneCurrent) {
               this.velocityY = 4;
            } else {
               this.velocityY = -4;
            }

            this.laneCurrent = this.laneTarget;
            this.laneCooldown = 50;
         }

         // A pending dodge snaps the row when no shift is running, then picks a neighbouring lane:
         // 0 goes to 1, 3 goes to 2, and lanes 1 and 2 move up or down at random.
         if (laneTurn) {
            if (this.laneTimer == 0) {
               // Row formula: lane n sits at baseY - 48 + 24n, so lane 0 is 48 px above baseY and
               // lane 3 is 24 px below.
               this.posY = StageScene.baseY - 48 + this.laneCurrent * 24;
            }

            if (this.laneTarget == 0) {
               this.laneTarget = 1;
            } else if (this.laneTarget == 3) {
               this.laneTarget = 2;
            } else if (MathUtil.randomBelow(2) == 0) {
               ++this.laneTarget;
            } else {
               --this.laneTarget;
            }

            laneTurn = false;
         }

         if (this.vehicle != null) {
            this.vehicle.reset(this.posX, this.posY, 0, (byte)this.facing);
         }

         if (this.velocityY != 0) {
            this.vehicle.tilt();
         }

         if (this.laneTimer > 0) {
            --this.laneTimer;
            if (this.laneTimer == 0) {
               this.velocityY = 0;
               this.posY = StageScene.baseY - 48 + this.laneCurrent * 24;
            }
         }

         // Particles are spawned every 8 frames, with a one-in-four chance each frame facing the
         // other way, and every 6 frames.
         if (Game.frameCount % 8 == 0) {
            this.vehicle.spawnParticle(this.posX, this.posY, -1, (byte)this.facing, -3);
         }

         if (MathUtil.randomBelow(4) == 0) {
            this.vehicle.spawnParticle(this.posX, this.posY, 0, (byte)(this.facing == 0 ? 2 : 0), -3);
         }

         if (Game.frameCount % 6 == 0) {
            this.vehicle.spawnParticle(this.posX, this.posY, 2, (byte)this.facing, -3);
         }

         if (this.vehicle != null) {
            this.vehicle.advance();
         }

         // After the cooldown, while settled and in phase 0, there is a one-in-120 chance per
         // frame of drifting to a neighbouring lane.
         if (this.laneCooldown <= 0 && MathUtil.randomBelow(120) == 0 && this.laneCurrent == this.laneTarget
               && this.phase == 0) {
            if (this.laneTarget == 0) {
               this.laneTarget = 1;
            } else if (this.laneTarget == 3) {
               this.laneTarget = 2;
            } else if (MathUtil.randomBelow(2) == 0) {
               ++this.laneTarget;
            } else {
               --this.laneTarget;
            }
         }

         if (this.phase == 0 || this.phase == 2) {
            for (int i = 0; i < StageScene.enemies.size(); ++i) {
               Particle2 enemy;
               // An enemy counts as ahead when its spriteWidth equals the target lane and its
               // posX+frame lies strictly between 80 and 120 px past scrollX.
               if ((enemy = (Particle2)StageScene.enemies.get(i)).spriteWidth == this.laneTarget
                     && enemy.posX + enemy.frame > StageScene.scrollX + 80
                     && enemy.posX + enemy.frame < StageScene.scrollX + 120) {
                  laneTurn = true;
                  return;
               }
            }

            // Stage 2 waits until no enemies remain or 100 frames pass, then stops scrolling and
            // sends the session right at 5 px per frame. Stage 12 restarts the round once it is
            // within 50 px of the right edge.
            if (stage == 2) {
               ++this.waitCount;
               if (StageScene.enemies.size() == 0 || this.waitCount > 100) {
                  stage = 12;
                  StageScene.scrollSpeed = 0;
                  GameScene.session.velocityX = 5;
               }
            }

            if (stage == 12 && this.posX > GameScreen.screenWidth - 50) {
               StageScene.restartRound();
            }
         } else if (this.phase == 1) {
            // Phase 1 stops at stage 0 for an enemy 50 to 65 px ahead. Scrolling halts and the
            // session backs off left at 3 px per frame, drifting down from lanes 0 and 1 and up
            // otherwise. Stage 1 reports and moves to 11 once off the left edge.
            if (stage == 0) {
               for (int i = 0; i < StageScene.enemies.size(); ++i) {
                  Particle2 enemy;
                  if ((enemy = (Particle2)StageScene.enemies.get(i)).spriteWidth == this.laneTarget
                        && enemy.posX + enemy.frame > StageScene.scrollX + 50
                        && enemy.posX + enemy.frame < StageScene.scrollX + 65) {
                     stage = 1;
                     StageScene.scrollSpeed = 0;
                     GameScene.session.velocityX = -3;
                     if (this.laneCurrent < 2) {
                        GameScene.session.velocityY = 1;
                        return;
                     }

                     GameScene.session.velocityY = -1;
                     return;
                  }
               }
            } else if (stage == 1 && this.posX < 0) {
               MessageSender.getInstance().sendBytePair2((byte)1, (byte)0);
               stage = 11;
            }
         }
      }

      this.applyVelocity();
      this.updateFacing(this.moveTarget);
   }

   /**
    * Compares integer percentages with the slider thresholds. For example, hp 45 of 200 gives 22,
    * so a potion is used when the first slider is 22 or more. Two map ids never use hp potions.
    */
   private boolean needsPotion(byte potionType) {
      if (potionType == 1) {
         if (Game.map.mapId == 986 || Game.map.mapId == 985) {
            return false;
         }

         if (this.hp * 100 / this.maxHp <= SliderPanel.firstValue) {
            return true;
         }
      } else if (potionType == 2 && this.mana * 100 / this.maxMana <= SliderPanel.secondValue) {
         return true;
      }

      return false;
   }

   /**
    * Picks a kind-4 item of the given category with stock left. modeIndex 0 prefers the lowest
    * order, 1 the highest; any other value keeps the first match. Returns null when nothing
    * matches.
    */
   private static Item findPotion(byte category) {
      Item best = null;

      for (int i = 0; i < allEntities.size(); ++i) {
         Item item;
         if ((item = (Item)allEntities.get(i)).kind == 4 && category == item.category && item.count > 0
               && (best == null || SliderPanel.modeIndex == 0 && item.order < best.order
                     || SliderPanel.modeIndex == 1 && item.order > best.order)) {
            best = item;
         }
      }

      return best;
   }

   /**
    * Arena loop. It keeps arena soft keys, pings every 125 frames, and now and then paths to a
    * random wander spot with automation paused; automation resumes once the route ends.
    */
   public final void wanderArena() {
      if (Game.scene.activeEntry != Game.scene.arenaLeftEntry
            || Game.scene.secondaryEntry != Game.scene.arenaRightEntry) {
         Game.scene.activeEntry = Game.scene.arenaLeftEntry;
         Game.scene.secondaryEntry = Game.scene.arenaRightEntry;
         this.overlayTarget = null;
      }

      if (Game.frameCount % 125 == 0) {
         MessageSender.getInstance().sendFlagByte((byte)0);
      }

      // A new wander starts with a one-in-three chance on 75-frame ticks, or at once before the
      // first wander, but never in state 2.
      if ((Game.frameCount % 75 == 0 || !this.sideFlag) && MathUtil.randomBelow(3) == 0 && this.state != 2) {
         GameScene.session.anchorX = GameScene.session.posX;
         GameScene.session.anchorY = GameScene.session.posY;
         if (GameScene.session.route != null) {
            GameScene.session.hitCount = 1;
         }

         // Pick a wander spot different from the current one.
         for (int attempt = 0; attempt < 10; ++attempt) {
            int spot;
            if ((spot = MathUtil.randomBelow(Character.wanderSpots.length)) != patrolIndex) {
               patrolIndex = spot;
               break;
            }
         }

         // The route starts from GameScene.session's tile. If all ten draws hit the current spot,
         // the same spot is used again.
         this.route = Game.map.findPath(Character.wanderSpots[patrolIndex][0], Character.wanderSpots[patrolIndex][1],
               GameScene.session.posX / TileMap.tileSize, GameScene.session.posY / TileMap.tileSize, 200, this);
         autoMode = 0;
         this.sideFlag = true;
      }

      if (this.route == null) {
         setAutoMode(true);
      }
   }

   /**
    * Keyboard handling: movement outside path mode 3 and only in moveMode 0, then slot keys, entry
    * triggers and menu shortcuts.
    */
   public final void handleInput() {
      if (TileMap.pathMode != 3 && this.moveMode == 0) {
         if (!dead) {
            boolean moved = false;
            // Movement keys are read only when idle or walking, initialized, with no route, and
            // alive; velocity is rebuilt from scratch each frame.
            if (this.state != 4 && this.state != 2 && this.state != 3 && initialized && this.route == null
                  && this.hp > 0) {
               this.velocityX = 0;
               this.velocityY = 0;

               // Remember the order in which direction keys were pressed.
               for (int dir = 0; dir < 4; ++dir) {
                  if (Game.isDirectionHeld(dir)) {
                     if (this.slotOrder[dir] == -1) {
                        this.slotOrder[dir] = this.slotCounter;
                        ++this.slotCounter;
                     }
                  } else {
                     this.slotOrder[dir] = -1;
                  }
               }

               int latest = -1;
               int direction = -1;

               // The most recently pressed held direction wins. For example, hold right and then
               // press up, and up wins; release up and right takes over again.
               for (int dir = 0; dir < this.slotOrder.length; ++dir) {
                  if (this.slotOrder[dir] > latest) {
                     latest = this.slotOrder[dir];
                     direction = dir;
                  }
               }

               if (direction >= 0) {
                  // Directions are 0 left, 1 up, 2 right, 3 down. Only horizontal moves set
                  // aimDir, and vertical moves use runSpeed in path mode 4.
                  switch (direction) {
                     case 0:
                        this.state = 1;
                        this.aimDir = 0;
                        this.velocityX = -this.walkSpeed;
                        this.velocityY = 0;
                        break;
                     case 1:
                        this.state = 1;
                        if (TileMap.pathMode == 4) {
                           this.velocityY = -this.runSpeed;
                        } else {
                           this.velocityY = -this.walkSpeed;
                        }

                        this.velocityX = 0;
                        break;
                     case 2:
                        this.state = 1;
                        this.aimDir = 2;
                        this.velocityX = this.walkSpeed;
                        this.velocityY = 0;
                        break;
                     case 3:
                        this.state = 1;
                        if (TileMap.pathMode == 4) {
                           this.velocityY = this.runSpeed;
                        } else {
                           this.velocityY = this.walkSpeed;
                        }

                        this.velocityX = 0;
                        break;
                     default:
                        break;
                  }
               } else {
                  // With no direction held, press numbering starts over.
                  this.slotCounter = 0;
               }

               // spawnIndex counts idle frames unless it is -1; any movement resets it to 0 and
               // turns automation off.
               if (this.velocityX == 0 && this.velocityY == 0) {
                  if (this.spawnIndex != -1) {
                     ++this.spawnIndex;
                  }
               } else {
                  moved = true;
                  this.spawnIndex = 0;
                  setAutoMode(false);
               }
            }

            // Manual movement abandons any chase in progress.
            if (moved) {
               this.currentChase = null;
            }

            if (Game.keyPressed(6) && GameScene.target != null) {
               Game.clearKey(6);
               if (!Game.map.containsRegion()) {
                  GameScene.hud.showTab(2);
               }
            }

            if (Game.keyPressed(8)) {
               Game.clearKey(8);
               Game.scene.activateEntry.trigger();
            }
         }

         // Keys 1, 3, 5, 7 and 9 use slots 0 to 4; only the first pressed one counts each frame.
         if (Game.keyPressed(1)) {
            this.useSlot(0);
         } else if (Game.keyPressed(3)) {
            this.useSlot(1);
         } else if (Game.keyPressed(5)) {
            this.useSlot(2);
         } else if (Game.keyPressed(7)) {
            this.useSlot(3);
         } else if (Game.keyPressed(9)) {
            this.useSlot(4);
         }

         if (Game.keyPressed(10)) {
            Game.clearKey(10);
            Game.scene.switchEntry.trigger();
         }

         // Raw key state 40, or 12 with shift held, triggers the inventory entry; both keys are
         // released so the press does not repeat.
         if (Game.keyState[40] || Game.shiftHeld && Game.keyState[12]) {
            Game.releaseKey(40);
            Game.releaseKey(12);
            Game.scene.inventoryEntry.trigger();
         }

         if (Game.keyState[41] || Game.shiftHeld && Game.keyState[13]) {
            Game.releaseKey(41);
            Game.releaseKey(13);
            Game.scene.walkEntry.trigger();
         }

         // Key 4 opens the map menu with shift held, and the main menu otherwise.
         if (Game.keyPressed(4)) {
            Game.clearKey(4);
            if (Game.shiftHeld) {
               MapScreen.openMenu();
            } else {
               this.openMainMenu((byte)4);
            }
         }

         // Each menu shortcut returns after opening, so at most one opens per frame.
         if (Game.menuKeysEnabled()) {
            if (Game.keyPressed(11)) {
               Game.clearKey(11);
               this.openMainMenu((byte)11);
               return;
            }

            if (Game.keyPressed(12)) {
               Game.clearKey(12);
               this.openMainMenu((byte)12);
               return;
            }

            if (Game.keyPressed(13)) {
               Game.clearKey(13);
               this.openMainMenu((byte)13);
               return;
            }

            if (Game.keyPressed(14)) {
               Game.clearKey(14);
               this.openMainMenu((byte)14);
               return;
            }

            if (Game.keyPressed(16)) {
               Game.clearKey(16);
               this.openMainMenu((byte)16);
               return;
            }

            if (Game.keyPressed(15)) {
               Game.clearKey(15);
               Game.scene.tradeEntry.trigger();
            }
         }
      }
   }

   /**
    * Opens the main menu, stops movement and flushes input. When the menu became current, the key
    * picks the tab: 11 to 0, 16 to 1, 13 to 2, 14 to 3, 12 to 4, and 4 to 5 when there are six
    * tabs.
    */
   private void openMainMenu(byte key) {
      MessageSender.getInstance().sendEmpty();
      Game.toolbar.select((byte)0);
      Game.mainMenu.open(Game.scene);
      this.resetMovement();
      Game.flushInputs();
      if (Game.currentMenu == Game.mainMenu) {
         if (key == 11) {
            Game.mainMenu.selectedTab = 0;
         } else if (key == 12) {
            Game.mainMenu.selectedTab = 4;
         } else if (key == 13) {
            Game.mainMenu.selectedTab = 2;
         } else if (key == 14) {
            Game.mainMenu.selectedTab = 3;
         } else if (key == 16) {
            Game.mainMenu.selectedTab = 1;
         } else if (key == 4 && Game.mainMenu.tabs.size() == 6) {
            Game.mainMenu.selectedTab = 5;
         }

         Game.mainMenu.refresh();
         Game.mainMenu.content.resetScroll();
      }
   }

   /**
    * Drops an invalid target and, when none remains, picks the best in sight range; it does
    * nothing while TargetAssist is enabled.
    */
   public final void acquireTarget(boolean ignoreNeutral) {
      if (TargetAssist.enabled) {
         return;
      }

      // A kind-1 target in state 4 or hidden is dropped, as is any target farther away than
      // sightRange + 29999.
      if (GameScene.target != null
            && (GameScene.target.kind == 1 && (GameScene.target.state == 4 || GameScene.target.hiddenFlag)
                  || Character.distanceBetween(GameScene.target.posX, GameScene.target.posY, this.posX,
                        this.posY) > sightRange + 29999)) {
         GameScene.target = null;
         Game.scene.overlay = null;
         if (MapScreen.targetLocked) {
            MapScreen.targetLocked = false;
         }
      }

      if (this.state != 2 && this.state != 4) {
         if (GameScene.target == null) {
            int count = GameScene.entities.size();
            // Clamps the remembered start index when the entity list has shrunk; an empty list
            // skips the scan.
            if (count > 0 && this.scanStart > count - 1) {
               this.scanStart = count - 1;
            }

            int bestDistance = 1000;
            int bestPriority = -1;
            Character best = null;

            int start = this.scanStart;
            for (int i = 0; i < count; ++i) {
               Character candidate;
               int distance;
               if ((distance = Character.distanceBetween(
                     (candidate = (Character)GameScene.entities.get((i + start) % count)).posX,
                     candidate.posY, this.posX, this.posY)) <= sightRange) {
                  byte kind = candidate.kind;
                  int priority = -1;
                  // Priority by kind: 2 gives 3, 3 and 4 give 2, 1 gives 1, 0 gives 0, and others
                  // -1. Higher priority wins at any distance; equal priority needs a strictly
                  // closer distance, and the first candidate must be under 1000 px to be taken at
                  // priority -1. For example, kind 0 at 50 px loses to kind 2 at 400 px.
                  switch (kind) {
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
                     default:
                        break;
                  }

                  if (priority >= bestPriority && !isExcluded(candidate)
                        && (candidate.kind != 2 || !ignoreNeutral)
                        && (distance < bestDistance || priority > bestPriority)) {
                     best = candidate;
                     bestDistance = distance;
                     this.scanStart = (i + start) % count;
                     bestPriority = priority;
                  }
               }
            }

            if (best != null) {
               GameScene.target = best;
               if (!Game.shiftHeld) {
                  Game.scene.overlay = GameScene.target.getOverlay();
               }
            }
         }
      }
   }

   /**
    * Returns false, meaning usable, only for a character that is not the session, is kind 0 or
    * neither in state 4 nor hidden, is not in pvp, is not the current target, and is not kind 10.
    */
   private static boolean isExcluded(Character candidate) {
      if (candidate != GameScene.session && (candidate.state != 4 && !candidate.hiddenFlag || candidate.kind == 0)
            && !candidate.inPvp && (GameScene.target == null || candidate != GameScene.target)
            && candidate.kind != 10) {
         return false;
      }

      return true;
   }

   /**
    * Moves the target to the next usable entity after the current one and wraps to the start of
    * the list. Faction 0 first looks for kind-0 entities after the current target and then skips
    * kind 0 in the general passes. With no current target the whole list is scanned from index 0.
    */
   public final void cycleTarget() {
      setAutoMode(false);
      if (this.state == 2) {
         return;
      }

      int start = -1;
      if (GameScene.target != null) {
         for (int i = 0; i < GameScene.entities.size(); ++i) {
            if ((Character)GameScene.entities.get(i) == GameScene.target) {
               start = i;
               break;
            }
         }
      }

      if (this.faction == 0) {
         if (start >= 0) {
            for (int i = start; i < GameScene.entities.size(); ++i) {
               Character candidate;
               if ((candidate = (Character)GameScene.entities.get(i)).kind == 0 && !isExcluded(candidate)
                     && Character.distanceBetween(candidate.posX, candidate.posY, this.posX, this.posY) < sightRange) {
                  GameScene.target = candidate;
                  if (!Game.shiftHeld) {
                     Game.scene.overlay = GameScene.target.getOverlay();
                  }

                  return;
               }
            }
         } else {
            start = GameScene.entities.size();
         }
      }

      if (start >= 0) {
         for (int i = start; i < GameScene.entities.size(); ++i) {
            Character candidate;
            if (!isExcluded(candidate = (Character)GameScene.entities.get(i))
                  && (this.faction != 0 || candidate.kind != 0)
                  && Character.distanceBetween(candidate.posX, candidate.posY, this.posX, this.posY) < sightRange) {
               GameScene.target = candidate;
               if (!Game.shiftHeld) {
                  Game.scene.overlay = GameScene.target.getOverlay();
               }

               return;
            }
         }
      } else {
         start = GameScene.entities.size();
      }

      for (int i = 0; i < start; ++i) {
         Character candidate;
         if (!isExcluded(candidate = (Character)GameScene.entities.get(i))
               && (this.faction != 0 || candidate.kind != 0)
               && Character.distanceBetween(candidate.posX, candidate.posY, this.posX, this.posY) < sightRange) {
            GameScene.target = candidate;
            if (!Game.shiftHeld) {
               Game.scene.overlay = GameScene.target.getOverlay();
            }

            return;
         }
      }
   }

   /**
    * Picks the nearest unmarked kind-1 character not in state 4 within 1.5 times sightRange; for
    * example, sightRange 200 allows 300 px. When none is found the target is left unchanged.
    */
   private void findNearestPlayer() {
      int bestDistance = sightRange * 3 / 2;
      Character nearest = null;

      for (int i = 0; i < GameScene.entities.size(); ++i) {
         Character candidate;
         int distance;
         if ((candidate = (Character)GameScene.entities.get(i)) != null && candidate.state != 4 && !candidate.marked
               && candidate.kind != 10 && candidate.kind == 1
               && (distance = Character.distanceBetween(this.posX, this.posY, candidate.posX, candidate.posY))
                     < bestDistance) {
            bestDistance = distance;
            nearest = candidate;
         }
      }

      if (nearest != null) {
         GameScene.target = nearest;
         this.idleCount = 0;
         return;
      }

      ++this.idleCount;
   }

   /**
    * While dead, the press is queued and reported to the server. Otherwise the slot's item is used
    * first, then a ready skill the target allows, and as a last resort the target handles the
    * slot.
    */
   public final void useSlot(int slot) {
      Game.flushInputs();
      if (dead) {
         QueuedInput input;
         (input = new QueuedInput()).slot = slot;
         listC.add(input);
         if (listC.size() > 4) {
            listC.remove(0);
         }

         MessageSender.getInstance().sendByteCmd2((byte)slot);
         return;
      }

      if (this.state != 2 && this.state != 4 && this.hp > 0) {
         Selection selection;
         if ((selection = slots[weaponSet][slot]).item != null) {
            selection.item.onClick();
            return;
         }

         if (selection.entity != null && selection.entity.ready && !Game.map.containsRegion()
               && this.canUseOnTarget(selection)) {
            this.castSelection(selection);
            return;
         }

         if (GameScene.target != null) {
            GameScene.target.useSlotOn(slot);
         }
      }
   }

   /**
    * Quick slots skip the ready flag check that useSlot makes, and they do nothing when the slot
    * is empty.
    */
   public final void useQuickSlot(int slot) {
      Game.flushInputs();
      if (this.state != 2 && this.state != 4 && this.hp > 0) {
         Selection selection;
         if ((selection = quickSlots[slot]) == null) {
            return;
         }

         if (selection.entity != null && !Game.map.containsRegion() && this.canUseOnTarget(selection)) {
            this.castSelection(selection);
         }
      }
   }

   /**
    * Only skills with kind19 2 pass here: subKind 1 and 2 always, subKind 3 only against a hostile
    * target. Other skills fall through to the target in useSlot.
    */
   private boolean canUseOnTarget(Selection selection) {
      Item3 skill;
      if ((skill = Item3.findById(selection.entity.itemRef)).kind19 == 2) {
         if (skill.subKind == 1 || skill.subKind == 2) {
            return true;
         }

         if (skill.subKind == 3) {
            return this.isHostile(GameScene.target);
         }
      }

      return false;
   }

   /**
    * Tries slots in the order 2, 0, 1, 3, 4, 5 and casts the first off cooldown that it can
    * afford.
    */
   public final void useFirstReadySkill() {
      if (this.state != 4 && this.hp > 0) {
         for (int i = 0; i < slots[0].length; ++i) {
            int slot = i;
            if (i == 0) {
               slot = 2;
            } else if (i <= 2) {
               slot = i - 1;
            }

            Selection selection;
            Item3 skill;
            if ((selection = slots[weaponSet][slot]).entity != null
                  && CooldownIcon.forId((skill = Item3.findById(selection.entity.itemRef)).cooldownKey).isExpired()
                  && this.mana >= applyCostBonus(skill.damage)) {
               this.castSelection(selection);
               return;
            }
         }
      }
   }

   /**
    * Validates and launches a skill. Automation is switched on before any check, so even a refused
    * cast can record a new goal.
    */
   private boolean castSkill(Item3 skill) {
      if (skill == null) {
         return false;
      }

      PaletteRemap.remapColor(skill);
      setAutoMode(true);
      if (!CooldownIcon.forId(skill.cooldownKey).isExpired()) {
         return false;
      }

      // A skill that does not suit the path mode is refused after the notice.
      if (TileMap.pathMode == 4 && skill.kind19 == 1 || TileMap.pathMode != 4 && skill.kind19 == 4) {
         MapScreen.setNotice(GameTexts.seaOnlySkillMessage, Fonts.defaultFont);
         return false;
      }

      if (this.mana < applyCostBonus(skill.damage)) {
         MapScreen.setNotice(GameTexts.notEnoughEnergyMessage, Fonts.defaultFont);
         return false;
      }

      boolean blocked = false;

      // Status kinds 1 and 5, or a skill effect on layer 1, block casting.
      for (int i = 0; i < this.statuses.size(); ++i) {
         Steering status;
         if ((status = (Flag)this.statuses.get(i)).kind == 1 || status.kind == 5) {
            blocked = true;
            break;
         }
      }

      if (!blocked) {
         for (int i = 0; i < this.skillEffects.size(); ++i) {
            SkillEffect effect;
            if ((effect = (SkillEffect)this.skillEffects.get(i)) != null && effect.layer == 1) {
               blocked = true;
               break;
            }
         }
      }

      if (blocked) {
         return false;
      }

      new ObjectList();
      ObjectList targets = new ObjectList();
      // Targeted skills need a current target. Same-kind hostile, targetable neighbours within 240
      // px of it are added until level8 entries exist; for example, level8 3 allows the target
      // plus two others.
      if (skill.kind19 != 2) {
         if (GameScene.target == null) {
            return false;
         }

         targets.add(new MapObject(GameScene.target.speciesId, GameScene.target.kind));
         byte targetKind = GameScene.target.kind;

         for (int i = 0; i < GameScene.entities.size() && targets.size() < skill.level8; ++i) {
            Character other;
            if ((other = (Character)GameScene.entities.get(i)).kind == targetKind && other != GameScene.target
                  && TargetAssist.isTargetable(other) && this.isHostile(other)
                  && Character.distanceBetween(GameScene.target.posX, GameScene.target.posY, other.posX,
                        other.posY) <= 240) {
               targets.add(new MapObject(other.speciesId, targetKind));
            }
         }
      } else {
         // Self skills target the caster for subKind 1 and 2, and the current target too for
         // subKind 3, or for subKind 2 when the target is kind 0.
         if (skill.subKind == 1 || skill.subKind == 2 || skill.subKind == 2) {
            targets.add(new MapObject(this.speciesId, this.kind));
         }

         if (GameScene.target != null && (skill.subKind == 2 && GameScene.target.kind == 0
               || skill.subKind == 3)) {
            targets.add(new MapObject(GameScene.target.speciesId, GameScene.target.kind));
         }
      }

      // In path mode 3 each entry's position is set from the found character's hp figures; for
      // example, maxHp 500 and hp 300 give (50, 250, 0).
      if (TileMap.pathMode == 3) {
         for (int i = 0; i < targets.size(); ++i) {
            MapObject entry;
            Character found;
            if ((found = Character.findCharacter((int)(entry = (MapObject)targets.get(i)).typeId,
                  entry.flags)) != null) {
               entry.setPositionAndFacing(found.maxHp / 10, found.hp - found.maxHp / 10, 0);
            }
         }
      }

      ActionEvent action;
      if (skill == null) {
         action = null;
      } else {
         ActionEvent built = new ActionEvent(skill.actionId, skill.icon);
         if (skill.kind19 == 2) {
            built.setParams((byte)1, (short)46, (short)0);
         }

         built.delay = skill.price + 100;
         built.duration = skill.duration;
         built.cooldownKey = skill.cooldownKey;
         built.amount = skill.damage;
         built.flags = skill.flag;
         built.ratio = skill.strength;
         action = built;
      }

      // The chase starts at once. Status kind 8 marks it finished right after starting.
      if (action != null && targets.size() != 0) {
         if (skill.kind19 == 1 || skill.kind19 == 4) {
            this.lastTarget = GameScene.target;
         }

         this.currentChase = new Chaser2(this, targets, action);
         this.currentChase.start();
         if (this.hasStatus((short)8)) {
            this.currentChase.finished = true;
         }

         return true;
      }

      return false;
   }

   /**
    * Adds a per-mille surcharge using integer math; for example, cost 40 with bonusPercent 250
    * gives 40 + 10 = 50.
    */
   public static int applyCostBonus(int cost) {
      return cost + cost * bonusPercent / 1000;
   }

   public final void useSlotSkill(int slot) {
      this.castSelection(slots[weaponSet][slot]);
   }

   private void castSelection(Selection selection) {
      if (selection.entity == null) {
         return;
      }

      this.castSkill(Item3.findById(selection.entity.itemRef));
   }

   /**
    * Keeps the soft-key entries in line with the current view and state; it only reassigns entries
    * that differ.
    */
   private void updateSoftKeys() {
      if (GameScene.viewMode == 0) {
         if (Game.currentMenu == Game.scene) {
            if (TileMap.pathMode == 3) {
               if (Game.scene.activeEntry != Game.scene.arenaLeftEntry
                     || Game.scene.secondaryEntry != Game.scene.arenaRightEntry) {
                  Game.scene.activeEntry = Game.scene.arenaLeftEntry;
                  Game.scene.secondaryEntry = Game.scene.arenaRightEntry;
                  this.overlayTarget = null;
               }
            } else if (this.state == 4) {
               // In state 4 the dialog entry is shown, except in path modes 1, 2, 10 and 11.
               if (TileMap.pathMode != 1 && TileMap.pathMode != 2 && TileMap.pathMode != 10
                     && TileMap.pathMode != 11) {
                  if (!Game.shiftHeld) {
                     if (Game.scene.activeEntry != Game.scene.dialogEntry) {
                        Game.scene.activeEntry = Game.scene.dialogEntry;
                     }
                  } else if (Game.scene.overlay != Game.scene.dialogEntry) {
                     Game.scene.overlay = Game.scene.dialogEntry;
                     Game.scene.dialogEntry = InterfaceDrawer.placeWidget(Game.scene.dialogEntry, 0);
                  }
               }
            } else if (!Game.shiftHeld) {
               if (Game.scene.activeEntry != Game.scene.inventoryEntry) {
                  Game.scene.activeEntry = Game.scene.inventoryEntry;
               }

               if (Game.scene.secondaryEntry != Game.scene.walkEntry) {
                  Game.scene.secondaryEntry = Game.scene.walkEntry;
               }
            } else if (Game.scene.overlay == Game.scene.dialogEntry
                  || Game.scene.overlay == Game.scene.backEntry) {
               Game.scene.overlay = null;
            }
         }
      } else if (GameScene.viewMode == 1) {
         if (Game.scene.activeEntry != Game.scene.minimapEntry) {
            Game.scene.activeEntry = Game.scene.minimapEntry;
         }

         if (Game.scene.secondaryEntry != Game.scene.zoomEntry) {
            Game.scene.secondaryEntry = Game.scene.zoomEntry;
         }

         if (Game.scene.overlay != null) {
            Game.scene.overlay = null;
         }
      }
   }

   /**
    * Decides hostility by checking in order: validity, region, player kind, neutral kind, team
    * sides, teamId, then faction. The first rule that matches decides; for example, teamSide 0
    * against teamSide 2 is hostile.
    */
   public final boolean isHostile(Character other) {
      if (other != null && !other.isRemoved() && other.state != 4) {
         if (Game.map.containsRegion()) {
            return false;
         }

         if (other.kind == 1) {
            if (other.isProtected() && this.faction == other.faction) {
               return false;
            }

            return true;
         }

         if (other.kind == 2) {
            return false;
         }

         if (this.teamSide != -1) {
            if (other.teamSide == this.teamSide && other.lastTargetId == this.speciesId) {
               return false;
            }

            if ((this.teamSide == 0 || this.teamSide == 1) && other.teamSide == 2) {
               return true;
            }

            if (this.teamSide == 2 && other.teamSide != -1) {
               return true;
            }
         }

         if (other.teamId < 0) {
            return false;
         }

         if (this.faction == 0) {
            return true;
         }

         if (other.faction == 0) {
            return true;
         }

         if (other.faction == 1) {
            return true;
         }

         // Faction 2 is hostile to any non-negative faction, and faction 3 to such factions
         // outside its own weapon level.
         if (this.faction == 2 && other.faction >= 0) {
            return true;
         }

         if (this.faction == 3) {
            boolean sameGroup = this.weaponInfo != null && other.weaponInfo != null
                  && this.weaponInfo.level == other.weaponInfo.level;
            if (!sameGroup && other.faction >= 0) {
               return true;
            }
         }

         if (this.faction >= 4 && other.faction >= 0 && other.faction != this.faction && other.role != 2
               && other.role != 3) {
            return true;
         }

         // For faction 1 only species listed in allies count as hostile.
         if (this.faction == 1) {
            for (int i = 0; i < allies.length; ++i) {
               if (other.speciesId == allies[i]) {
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
    * Reacts to this character's action landing. Kill objectives are credited, a matching pending
    * projectile takes the target list, and damage is applied.
    */
   public final void onActionHit(ActionEvent action, ObjectList targets) {
      this.hitFlash = 70;
      if (GameScene.currentMode == 2) {
         ScreenShake.start(false);
      }

      MapObject entry;
      // The scan stops at the first entry whose flags is not 1; only entries with posY zero or
      // below are credited.
      for (int i = 0; i < targets.size() && (entry = (MapObject)targets.get(i)).flags == 1; ++i) {
         if (entry.posY <= 0) {
            try {
               Mob mob;
               if ((mob = (Mob)Character.findCharacter(entry.typeId, (byte)1)) != null) {
                  Npc questGiver = null;
                  boolean exclusive = false;

                  // Find a quest whose kill objective matches this mob.
                  for (int q = 0; q < listB.size() && !exclusive; ++q) {
                     Npc npc;
                     if ((npc = (Npc)listB.get(q)).type == 1) {
                        for (int a = 0; a < npc.actions.size(); ++a) {
                           ControlConfig objective;
                           if ((objective = (ControlConfig)npc.actions.get(a)).type == 1
                                 && objective.posX == mob.targetId && objective.duration < objective.posY) {
                              questGiver = npc;
                              if (npc.kind == 1) {
                                 exclusive = true;
                              }

                              break;
                           }
                        }
                     }
                  }

                  if (questGiver != null) {
                     for (int a = 0; a < questGiver.actions.size(); ++a) {
                        ControlConfig objective;
                        if ((objective = (ControlConfig)questGiver.actions.get(a)).type == 1
                              && objective.posX == mob.targetId && objective.duration < objective.posY) {
                           ++objective.duration;
                           break;
                        }
                     }
                  }
               }
            } catch (Exception e) {
            }
         }
      }

      boolean unclaimed = true;
      int index = 0;

      // The first idle projectile of the same skill aimed at the session takes the targets and is
      // paused; applyDamage is told whether none was claimed.
      while (index < GameScene.projectiles.size()) {
         Steering projectile;
         if ((projectile = (Steering)GameScene.projectiles.get(index)).reached != 0 || projectile.paused
               || projectile.blocked || projectile.kind != action.skillId || projectile.drift != -1
               || projectile.target == null || projectile.target != GameScene.session) {
            ++index;
            continue;
         }

         projectile.setTargets(targets);
         projectile.finished = false;
         projectile.paused = true;
         unclaimed = false;
         break;
      }

      AttackPattern.applyDamage(targets, this, unclaimed);
   }

   /**
    * An action takes precedence over an item; outside path mode 4 the layout is saved after each
    * assignment.
    */
   public static void assignSlot(int slot, ActionEvent action, Item item) {
      if (action != null) {
         slots[weaponSet][slot].setEntity(action, action.cooldown);
      } else if (item != null) {
         slots[weaponSet][slot].setItem(item);
      }

      if (TileMap.pathMode != 4) {
         SkillBar.saveLayout();
      }
   }

   /**
    * Only while shift is held: clears the six quick slots and fills them in listA order with
    * kind19 2 skills that have a slot index, stopping at six.
    */
   public static void refreshQuickSlots() {
      if (!Game.shiftHeld) {
         return;
      }

      if (listA == null) {
         return;
      }

      if (quickSlots == null) {
         quickSlots = new Selection[6];
      }

      for (int i = 0; i < quickSlots.length; ++i) {
         quickSlots[i] = null;
      }

      int filled = 0;

      for (int i = 0; i < listA.size(); ++i) {
         Item3 skill;
         if ((skill = (Item3)listA.get(i)).slotIndex >= 0 && skill.kind19 == 2) {
            ActionEvent action = new ActionEvent(skill.actionId, skill.icon);
            quickSlots[filled] = new Selection();
            action.cooldownKey = skill.cooldownKey;
            quickSlots[filled].setEntity(action, skill.cooldown);
            ++filled;
         }

         if (filled == 6) {
            return;
         }
      }
   }

   /**
    * Non-fixed durations grow by half under effect 8 and then shrink by bonusC per mille; the
    * result is floored at 500 and stored with 10 added. For example, 2000 with effect 8 and bonusC
    * 100 gives 3000, then 2700, then 2710.
    */
   public static void startCooldown(int key, int duration, boolean fixed, byte kind) {
      CooldownIcon icon = CooldownIcon.forId(key);
      if (!fixed) {
         if (GameScene.session.hasEffect((short)8)) {
            duration += duration / 2;
         }

         duration -= duration * bonusC / 1000;
      }

      if (duration < 500) {
         duration = 500;
      }

      icon.timestamp = Game.nowMillis;
      icon.remaining = duration + 10;
      icon.maxDuration = duration + 10;
      icon.kind = kind;
   }

   public final void spendMana(int cost) {
      this.mana -= applyCostBonus(cost);
   }

   /**
    * Auto-combat step. It enforces a leash to the goal, keeps or finds a target, then fires one
    * ready, affordable non-self skill through the target, at most once per 500 ms and never during
    * a chase.
    */
   public final void autoFight(boolean rotate) {
      if (!TargetAssist.enabled) {
         int tick = Game.frameCount;
         if (0 == 0 && Game.nowMillis - this.lastActionTime > 500L && this.currentChase == null) {
            if (seekingGoal) {
               // Seeking ends within two tiles of the goal; routes longer than 80 steps are
               // discarded, so a distant goal is retried on later calls.
               if (Character.distanceBetween(this.posX, this.posY, goalX, goalY) <= TileMap.tileSize << 1) {
                  seekingGoal = false;
               }

               if (this.route == null && this.state == 0) {
                  GameScene.session.anchorX = GameScene.session.posX;
                  GameScene.session.anchorY = GameScene.session.posY;
                  this.route = Game.map.findPath(goalX / TileMap.tileSize, goalY / TileMap.tileSize,
                        this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 80, this);
                  if (this.route != null && this.route.length > 80) {
                     this.route = null;
                  }
               }
            } else if (this.lastTarget == null || GameScene.target == null
                  || this.lastTarget != GameScene.target) {
               // Return to the goal when drifting too far while the target is healthy.
               if ((goalDist = Character.distanceBetween(this.posX, this.posY, goalX, goalY)) <= goalRange + 250) {
                  if (goalDist > goalRange + 150 && (GameScene.target == null
                        || GameScene.target.hp > GameScene.target.maxHp / 10
                        || GameScene.target.statusFlag == 0)) {
                     seekingGoal = true;
                  } else if (goalDist > goalRange && (GameScene.target == null
                        || GameScene.target.hp > GameScene.target.maxHp - GameScene.target.maxHp / 20
                        || GameScene.target.statusFlag == 0)) {
                     seekingGoal = true;
                  }
               } else {
                  seekingGoal = true;
               }
            }

            // Each call while seeking returns early; after 200 such calls seeking is abandoned.
            if (seekingGoal) {
               ++this.goalIdle;
               if (this.goalIdle > 200) {
                  seekingGoal = false;
               }

               return;
            }

            this.goalIdle = 0;
            Character current;
            // A kind-0 target is kept only while hostile; otherwise automation stops. Any other
            // case demands a live, visible kind-1 target, finding and locking the nearest one when
            // needed.
            if ((current = GameScene.target) != null && current.kind == 0
                  && (this.lastTarget == null || this.lastTarget.kind == 0)) {
               if (!this.isHostile(current)) {
                  autoMode = 0;
                  return;
               }
            } else {
               if (current == null || current.isRemoved() || current.kind != 1 || current.hiddenFlag
                     || current.hp <= 0) {
                  this.findNearestPlayer();
                  if (GameScene.target != null) {
                     if (GameScene.target.kind != 1) {
                        return;
                     }

                     GameScene.sendCommand((short)24, 0, GameScene.target.posX, GameScene.target.posY,
                           GameScene.target.speciesId, GameScene.target.kind, (byte)0, null);
                     MapScreen.targetLocked = true;
                  }
               }

               Character chosen;
               if ((chosen = GameScene.target) == null || chosen.kind != 1) {
                  return;
               }
            }

            int length = slots[0].length;

            for (int i = 0; i < length; ++i) {
               // Without rotation, slots are tried round-robin from nextSlot and nextSlot moves
               // past the slot used. With rotation, only one slot is tried per call and the next
               // comes from AutoBot.getMode.
               int slot = (i + nextSlot) % length;
               if (rotate) {
                  slot = nextSlot % length;
                  nextSlot = AutoBot.getMode();
               }

               Selection selection;
               Item3 skill;
               if ((selection = slots[weaponSet][slot]).entity != null
                     && CooldownIcon.forId(selection.entity.cooldownKey).isExpired()
                     && (skill = Item3.findById(selection.entity.itemRef)) != null && skill.kind19 != 2
                     && applyCostBonus(skill.damage) <= this.mana) {
                  GameScene.target.useSlotOn(slot);
                  this.lastActionTime = Game.nowMillis;
                  if (!rotate) {
                     nextSlot = slot + 1;
                  }

                  return;
               }

               if (rotate) {
                  return;
               }
            }
         }
      }
   }

   /**
    * Enabling records the session position as the goal only when the mode actually changes, so
    * repeated calls keep the same goal.
    */
   public static void setAutoMode(boolean enable) {
      if (enable) {
         if (autoMode != defaultMode) {
            autoMode = defaultMode;
            goalX = GameScene.session.posX;
            goalY = GameScene.session.posY;
         }
      } else if (autoMode > 0) {
         autoMode = 0;
      }
   }

   private boolean hasStatus(short statusKind) {
      for (int i = 0; i < this.statuses.size(); ++i) {
         if (((Flag)this.statuses.get(i)).kind == statusKind) {
            return true;
         }
      }

      return false;
   }

   /**
    * Kinds 1 and 8, or a layer-1 skill effect, freeze movement.
    */
   public final boolean isStunned() {
      for (int i = 0; i < this.statuses.size(); ++i) {
         Steering status;
         if ((status = (Flag)this.statuses.get(i)).kind == 1 || status.kind == 8) {
            return true;
         }
      }

      for (int i = 0; i < this.skillEffects.size(); ++i) {
         SkillEffect effect;
         if ((effect = (SkillEffect)this.skillEffects.get(i)) != null && effect.layer == 1) {
            return true;
         }
      }

      return false;
   }

   /**
    * Paths to a spot beside the destination, trying the left side first and then the right. For
    * moveMode 1 the spot is 24 px below and for moveMode 3 it is 48 px above. When no route of 20
    * steps or fewer exists, it jumps to the left spot; for example, destination (240, 120) in mode
    * 1 gives (216, 144).
    */
   public final void approachDestination() {
      this.anchorX = this.posX;
      this.anchorY = this.posY;
      if (this.moveMode == 1) {
         int targetX = this.destX - 24;
         int targetY = this.destY + 24;
         this.route = Game.map.findPath(targetX / TileMap.tileSize, targetY / TileMap.tileSize,
               this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
         if (this.route == null || this.route.length > 20) {
            int altX = this.destX + 24;
            int altY = this.destY + 24;
            this.route = Game.map.findPath(altX / TileMap.tileSize, altY / TileMap.tileSize,
                  this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
         }

         if (this.route == null || this.route.length > 20) {
            this.route = null;
            this.posX = this.destX - 24;
            this.posY = this.destY + 24;
         }
      } else if (this.moveMode == 3) {
         int targetX = this.destX - 24;
         int targetY = this.destY - 48;
         this.route = Game.map.findPath(targetX / TileMap.tileSize, targetY / TileMap.tileSize,
               this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
         if (this.route == null || this.route.length > 20) {
            int altX = this.destX + 24;
            int altY = this.destY - 48;
            this.route = Game.map.findPath(altX / TileMap.tileSize, altY / TileMap.tileSize,
                  this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
         }

         if (this.route == null || this.route.length > 20) {
            this.route = null;
            this.posX = this.destX - 24;
            this.posY = this.destY - 48;
         }
      }
   }

   /**
    * Like approachDestination but aims at the destination itself, jumping there when no short
    * route exists.
    */
   public final void walkToDestination() {
      this.anchorX = this.posX;
      this.anchorY = this.posY;
      int targetX = this.destX;
      int targetY = this.destY;
      this.route = Game.map.findPath(targetX / TileMap.tileSize, targetY / TileMap.tileSize,
            this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
      GameScene.session.hitCount = 1;
      if (this.route == null || this.route.length > 20) {
         this.route = null;
         this.posX = this.destX;
         this.posY = this.destY;
      }
   }

   /**
    * Sends either the pending drag or plain coordinates and then clears the update flag.
    */
   public final void syncPosition() {
      if (PacketHandlers.hasPending) {
         PacketHandlers.onDrag(Game.packetHandlers.connection, Game.packetHandlers.pendingCommand);
      } else {
         PacketHandlers.sendCoordinates(Game.packetHandlers.connection, Game.packetHandlers.pendingCommand);
      }

      this.updateFlag = 0;
   }

   /**
    * Allows up to 30 steps and has no jump fallback, so a failed search leaves no route.
    */
   public final void walkTo(int x, int y) {
      this.anchorX = this.posX;
      this.anchorY = this.posY;
      this.route = Game.map.findPath(x / TileMap.tileSize, y / TileMap.tileSize, this.posX / TileMap.tileSize,
            this.posY / TileMap.tileSize, 30, this);
      GameScene.session.hitCount = 1;
   }

   /**
    * Sends one chest message per kind-7 item, using action 1 for the bag list and action 2 for the
    * stash list in the method below.
    */
   public static void storeBagMaterials() {
      for (int i = 0; i < allEntities.size(); ++i) {
         Item item;
         if ((item = (Item)allEntities.get(i)).kind == 7) {
            MessageSender.getInstance().sendChestAction((byte)1, item.itemId, item.kind, item.count);
         }
      }
   }

   public static void storeStashMaterials() {
      for (int i = 0; i < entitiesB.size(); ++i) {
         Item item;
         if ((item = (Item)entitiesB.get(i)).kind == 7) {
            MessageSender.getInstance().sendChestAction((byte)2, item.itemId, item.kind, item.count);
         }
      }
   }

   /**
    * Sends every kind-4 item whose id falls in the two listed ranges.
    */
   public static void storeBagPotions() {
      for (int i = 0; i < allEntities.size(); ++i) {
         Item item;
         if ((item = (Item)allEntities.get(i)).kind == 4 && (item.itemId >= 44 && item.itemId <= 79
               || item.itemId >= 362 && item.itemId <= 367)) {
            MessageSender.getInstance().sendChestAction((byte)1, item.itemId, item.kind, item.count);
         }
      }
   }

   public static void storeStashPotions() {
      for (int i = 0; i < entitiesB.size(); ++i) {
         Item item;
         if ((item = (Item)entitiesB.get(i)).kind == 4 && (item.itemId >= 44 && item.itemId <= 79
               || item.itemId >= 362 && item.itemId <= 367)) {
            MessageSender.getInstance().sendChestAction((byte)2, item.itemId, item.kind, item.count);
         }
      }
   }

   /**
    * Clears key press order as well, so a key held through the reset does not keep steering.
    */
   public final void resetMovement() {
      this.slotOrder = new int[]{-1, -1, -1, -1};
      super.resetMovement();
   }

   public final void updateFrame() {
      if (this.hitFlash > 0) {
         --this.hitFlash;
      }

      // Wraps the animation counter and pins it at 0 while dead before the frame lookup.
      if (this.frameTick > this.walkFrames.length - 1) {
         this.frameTick = 0;
      }

      if (dead) {
         this.frameTick = 0;
      }

      this.frame = this.walkFrames[this.frameTick];
   }

   public static void recalcCooldownBonus() {
      if (deadList.size() == 0) {
         bonusB = 0;
      }

      bonusC = (short)(bonusB + bonusA);
   }

   /**
    * Counts down at most once per call. The stamp advances by exactly 1000 so slow frames do not
    * lose time.
    */
   public final void tickCountdown() {
      if (this.countdown > 0 && (int)(Game.nowMillis - this.countdownStamp) > 1000) {
         --this.countdown;
         this.countdownStamp += 1000L;
      }
   }

   /**
    * Cancels any chase and applies an effect to this character alone, carrying its current hp.
    */
   public final void castSelfEffect(byte mode, short effectId, short amount) {
      if (this.currentChase != null) {
         this.currentChase.cancel();
      }

      ObjectList targets = new ObjectList();
      MapObject self;
      (self = new MapObject(this.speciesId, this.kind)).setPositionAndFacing(0, this.hp, 0);
      targets.add(self);
      ActionEvent action;
      (action = new ActionEvent((short)-1, effectId)).setParams(mode, effectId, amount);
      this.startAction(action, targets);
   }

   /**
    * Replaces a buff of the same type, marking matching pvp items stale. The index steps back
    * after each removal so no entry is skipped. The new buff's cooldown is fixed, so it ignores
    * bonuses.
    */
   public final void addBuff(SpriteEffect buff) {
      for (int i = 0; i < this.activeBuffs.size(); ++i) {
         if (((SpriteEffect)this.activeBuffs.get(i)).type == buff.type) {
            this.activeBuffs.remove(i);
            short type = buff.type;

            for (int j = 0; j < MapScreen.pvpSelectedList.size(); ++j) {
               Item item;
               if ((item = (Item)MapScreen.pvpSelectedList.get(j)).kind == 9 && item.itemId == type) {
                  item.stale = true;
               }
            }

            --i;
         }
      }

      buff.attachTo(this);
      this.activeBuffs.add(buff);
      Item event;
      MapScreen.addPvpEvent(event = new MapObject2(buff.extra, buff.type, 1000));
      startCooldown(event.cooldownKey, buff.lifetime, true, (byte)0);
   }

   /**
    * Zeroes and nulls all shared statics; these values differ from resetDefaults. resetDefaults
    * must run again before the per-frame methods, which read these lists.
    */
   public static void clears() {
      initialized = false;
      dead = false;
      autoMode = 0;
      weaponSet = 0;
      assist = 0;
      defaultMode = 0;
      cheat = 0;
      lastDir = 0;
      sightRange = 0;
      unused1 = 0;
      unused2 = 0;
      unused3 = 0;
      allEntities = null;
      entitiesB = null;
      entitiesC = null;
      entitiesD = null;
      allies = null;
      pendingAllies = null;
      bytesA = null;
      bytesB = null;
      slots = null;
      quickSlots = null;
      effects = null;
      effectArray = null;
      shorts = null;
      listA = null;
      listB = null;
      listC = null;
      listD = null;
      statA = 0;
      statB = 0;
      statC = 0;
      statD = 0;
      textA = null;
      logText = null;
      flagA = false;
      valA = 0;
      valB = 0;
      owner = null;
      triggers = null;
      patrolIndex = 0;
      maxHealthTicks = 0;
      limitA = 0;
      targetA = 0;
      targetB = 0;
      countA = 0;
      countB = 0;
      countC = 0;
      countD = 0;
      countE = 0;
      countF = 0;
      deadList = null;
      listE = null;
      listF = null;
      blinkOn = false;
      blinkTimer = 0;
      mapOffsets = null;
      messages = null;
      soundOn = false;
      autoAttack = false;
      goalX = 0;
      goalY = 0;
      seekingGoal = false;
      goalRange = 0;
      bonusA = 0;
      bonusB = 0;
      bonusC = 0;
      reloadTimer = 0;
      bonusPercent = 0;
      mount = null;
      laneTurn = false;
      stage = 0;
      gameOver = false;
      nextSlot = 0;
      goalDist = 0;
      clockA = 0L;
      clockStep = 0L;
      scriptState = 0;
      scriptTicks = 0;
   }
}
