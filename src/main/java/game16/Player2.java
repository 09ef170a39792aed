/*
 * Drives the locally controlled character: each frame it resolves movement against the tile map,
 * handles death, follows paths and runs the optional auto-play features (potion use, skill
 * rotation, item pickup requests and a leash back to a home point). Input handling turns held
 * direction keys into velocity and other keys into slot use, menus or commands, while update and
 * cycleTarget pick GameScene2.targetActor. canCast checks a skill, gathers its targets and starts
 * a CastAction as pendingMove, which tick then steps each frame. updateLaneRun is a separate
 * per-frame path for a lane-running minigame. Most state is static and shared with the rest of the
 * game: initStatics fills it from the static initializer, the constructor replaces the slot
 * arrays, and clears wipes all of it to zero or null.
 */
package game16;

import java.util.Enumeration;

public final class Player2 extends MobileUnit {
   /**
    * Set by initStatics; after clears() resets it, the first tick without a path stores the spawn
    * point and sets it again. handleInput ignores direction keys while it is false.
    */
   public static boolean initialized;
   public static boolean inCutscene;
   /**
    * 0 means auto-play is off; setAutoMode copies autoModeOn into it. tick passes autoMode == 2 to
    * autoCast, which then tries one slot per cast instead of walking through all of them.
    */
   public static byte autoMode;
   public static byte activeSlotSet;
   public static byte targetMode;
   /**
    * The value autoMode takes when auto-play is switched on; initStatics sets 1, clears sets 0,
    * and with 0 setAutoMode(true) leaves auto-play off.
    */
   public static byte autoModeOn;
   public static byte bonusActive;
   public static byte lastAction;
   private int idleTicks2 = 0;
   /**
    * Range used for target scans, cycling and item pickup requests; chaseSelf searches 1.5 times
    * this and update drops targets beyond it plus 29999.
    */
   public static int sightRange;
   public static int unusedRange;
   public static int attackRange;
   public static int respawnTimer;
   /**
    * Holds Item entries: findPanel picks potions from it, the inventory-full check compares its
    * size with maxEnemies, and the send methods report its entries with tag 1.
    */
   public static ItemList enemies;
   /**
    * Holds Item entries that the send methods report with tag 2.
    */
   public static ItemList allies;
   public static ItemList spellList;
   public static ItemList itemList;
   /**
    * Ids that canAttack accepts as targets when this player's pkMode is 1.
    */
   public static short[] friendIds;
   /**
    * Staged replacement for friendIds; tick copies it element by element into a new array and then
    * nulls it, so a new list takes effect on the next frame.
    */
   public static short[] pendingFriendIds;
   public static byte[] skillLevels;
   public static byte[] skillCooldowns;
   /**
    * Two sets of six slots, chosen by activeSlotSet; the constructor rebuilds them with empty
    * ItemSlot objects, so anything assigned before construction is lost.
    */
   public static ItemSlot[][] abilitySlots;
   /**
    * Six self-cast slots, filled only in touch mode by buildQuickSlots; entries may be null.
    */
   public static ItemSlot[] quickSlots;
   /**
    * Maps String keys to CountdownIcon timers that tick counts down by elapsed wall-clock time.
    */
   public static ObjectTable effectTimers;
   public static ImageLoader2[] buffSlots;
   public static short[] unusedShorts;
   public static ItemList spellBook;
   public static ItemList equipmentSets;
   /**
    * While inCutscene, useSlot queues each slot press here and keeps only the newest four.
    */
   public static ItemList inputQueue;
   public static ItemList spareList;
   public static byte stance;
   public static byte maxStance;
   public static byte guardLevel;
   public static byte guardFlag;
   public static String chatLog;
   public static String logText;
   public static boolean hasLoot;
   public static short lootBonus;
   public static short lootId;
   public static Npc tradeTarget;
   public static TimedItemTooltip[] partyMembers;
   public static int lastTargetIndex;
   /**
    * Once the enemies list reaches this size the 200-frame check sets gameOver, which stops type-3
    * pickups and shows the inventory-full notice.
    */
   public static int maxEnemies;
   public static int maxAllies;
   public static int waypointX;
   public static int waypointY;
   public static short statStr;
   public static short statDex;
   public static short statInt;
   public static short statVit;
   public static short statLuck;
   public static short statWis;
   public static ItemList shopItems;
   public static ItemList bankItems;
   public static ItemList craftItems;
   private static boolean warmupDone;
   /**
    * Counts ticks until warmupDone; tick sets the flag once this passes 60.
    */
   private static int warmupTicks;
   public static int[][] spawnTable3;
   public static String[] spawnNames;
   public static boolean soundOn;
   public static boolean aiEnabled;
   public static int homeX;
   public static int homeY;
   /**
    * While true, autoCast walks back to homeX/homeY and casts nothing.
    */
   private static boolean returningHome;
   /**
    * Base leash distance in pixels from the home point; autoCast adds 150 and 250 to it for its
    * stricter checks.
    */
   private static int leashRange;
   public static short bonusBase;
   public static short bonusTemp;
   /**
    * Per-mille cut applied to non-fixed cooldowns in startCooldown; updateDamageReduction sets it
    * to bonusTemp + bonusBase.
    */
   private static short damageReduction;
   /**
    * Countdown used while dead with bonusActive set: it runs from 100 to 0 and then sends one
    * command, so one send happens every 101 ticks.
    */
   private static short regenCounter;
   /**
    * Per-mille change to skill energy costs applied by findBestTarget.
    */
   public static short costPercent;
   /**
    * Counts ticks while hasPending is set; past 87 it hides the message box and sends status 3 on
    * every following tick.
    */
   public int pendingTicks = 0;
   public boolean hasPending = false;
   public static Rect pet;
   /**
    * Lane the lane-run character is heading for, 0 to 3; laneIndex is the lane it last started
    * moving into.
    */
   public int laneTarget = 2;
   public int laneIndex = 2;
   /**
    * Remaining ticks of a lane change; six ticks at 4 px cover the 24 px between lanes.
    */
   private int moveSteps = 0;
   /**
    * Ticks after a lane change before a random lane change is allowed.
    */
   private int moveDelay = 0;
   public int waitTicks = 0;
   /**
    * Lane-run behaviour: 0 and 2 dodge obstacles, 1 stops at the first obstacle in its lane, and
    * only mode 0 makes random lane changes.
    */
   public int mode = 0;
   public static boolean turnPending;
   /**
    * Lane-run progress: 0 running, 1 backing away in mode 1, 2 waiting for obstacles to clear, 12
    * running off to the right, 11 after the mode-1 result is sent.
    */
   public static int stage;
   public int soundTimer = 0;
   /**
    * Cached item chosen by findPanel for kind 1 (health); it is looked up again when missing, used
    * up or older than 500 ticks.
    */
   public Item soundA;
   /**
    * Cached item for kind 2 (energy), refreshed by the same rules as soundA.
    */
   public Item soundB;
   private int soundTickA = 0;
   private int soundTickB = 0;
   public static boolean gameOver;
   public boolean rested = false;
   /**
    * Next sequence number to hand to a newly pressed direction key; reset to 0 when no direction
    * key is held.
    */
   private int nextSlot = 0;
   // Press order of the four direction keys, -1 while a key is up.
   private int[] slotOrder = {-1, -1, -1, -1};
   /**
    * Actor index where the next automatic target scan in update starts, so the scan begins at the
    * last chosen actor.
    */
   private int scanStart = 0;
   /**
    * Time of the last auto-cast; autoCast waits more than 500 ms between casts.
    */
   private long lastCastTime = 0L;
   /**
    * Slot index where autoCast starts its next search, or the single slot it tries when slots are
    * picked at random.
    */
   public static int rotateIndex;
   /**
    * Target of the last cast whose skill had targetKind 1 or 4; autoCast skips its leash checks
    * while this is still the current target.
    */
   public Character2 lastEnemy = null;
   /**
    * Ticks spent returning home; after 200 autoCast gives up and resumes fighting.
    */
   private int returnTicks = 0;
   private static int homeDistance;
   /**
    * Displayed value that tick eases down toward timeBase in steps of timeStep instead of jumping.
    */
   public static long timeMark;
   private static long timeStep;
   /**
    * Start-up routine: 0 decide, 1 plan a path home, 2 wait for the walk to end, 5 keep auto-play
    * on, 4 finished.
    */
   public static byte questState;
   private static int questTicks;

   static {
      // Class registration runs before initStatics, so every static field has its start value as
      // soon as the class loads.
      Static.regClass(67);
      cinitclone();
   }

   public static void initStatics() {
      initialized = true;
      inCutscene = false;
      autoMode = 0;
      activeSlotSet = 0;
      targetMode = 0;
      autoModeOn = 1;
      bonusActive = 0;
      lastAction = -1;
      // Very large default range, so targeting and pickup requests reach practically the whole
      // map.
      sightRange = 29999;
      attackRange = 10;
      respawnTimer = 0;
      enemies = new ItemList((byte)0);
      allies = new ItemList((byte)0);
      spellList = new ItemList((byte)0);
      itemList = new ItemList((byte)0);
      friendIds = new short[5];
      skillLevels = new byte[4];
      skillCooldowns = new byte[4];
      effectTimers = new ObjectTable();
      buffSlots = new ImageLoader2[5];
      spellBook = new ItemList((byte)0);
      equipmentSets = new ItemList((byte)0);
      inputQueue = new ItemList((byte)0);
      spareList = new ItemList((byte)0);
      stance = 0;
      maxStance = 10;
      guardLevel = 0;
      chatLog = "";
      logText = "";
      hasLoot = false;
      lootBonus = 0;
      lootId = -1;
      tradeTarget = null;
      partyMembers = new TimedItemTooltip[2];
      lastTargetIndex = 0;
      maxEnemies = 40;
      maxAllies = 10;
      waypointX = -1;
      waypointY = -1;
      statStr = 0;
      statDex = 0;
      statInt = 0;
      statVit = 0;
      statLuck = 0;
      statWis = 0;
      shopItems = new ItemList((byte)0);
      bankItems = new ItemList((byte)0);
      craftItems = new ItemList((byte)0);
      // Two rows of seven ints; only the first row gets nonzero entries.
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
      spawnTable3 = table;
      spawnNames = new String[]{"", "", "", "", "", ""};
      soundOn = true;
      aiEnabled = true;
      returningHome = false;
      leashRange = 250;
      bonusBase = 0;
      bonusTemp = 0;
      damageReduction = 0;
      regenCounter = 100;
      costPercent = 0;
      pet = null;
      int[] weights = new int[10];
      weights[2] = 1;
      weights[3] = 1;
      weights[4] = 2;
      weights[5] = 2;
      weights[6] = 2;
      weights[7] = 2;
      weights[8] = 1;
      weights[9] = 1;
      turnPending = false;
      stage = 0;
      gameOver = false;
      rotateIndex = 0;
      homeDistance = 0;
      questState = 0;
      questTicks = 0;
   }

   /**
    * Runs initStatics after Loader.addValue(27); the static initializer calls this, and so can
    * code that needs the defaults back after clears().
    */
   public static void cinitclone() {
      Loader.addValue(27);
      initStatics();
   }

   /**
    * Builds a 26 by 52 character centred on the screen with 100 health and energy, and creates new
    * static slot arrays.
    */
   public Player2() {
      this.height = 52;
      this.width = 26;
      this.setPosition(7, 7);
      this.posX = Draw.screenWidth / 2;
      this.posY = Draw.screenHeight / 2;
      this.health = 100;
      this.energy = 100;
      this.maxHealth = 100;
      this.maxEnergy = 100;
      this.statusValue = 0;
      this.baseFrame = 0;
      this.state = 0;
      abilitySlots = new ItemSlot[2][];
      quickSlots = new ItemSlot[6];

      for(int set = 0; set < abilitySlots.length; ++set) {
         abilitySlots[set] = new ItemSlot[6];

         for(int slot = 0; slot < abilitySlots[set].length; ++slot) {
            abilitySlots[set][slot] = new ItemSlot();
         }
      }

      // Four buff ids this character starts with.
      this.buffs = new short[]{4, 5, 6, 7};
      this.effects = new int[2];
      this.charge = 0;
   }

   /**
    * View mode 1 draws nothing for this character; state 4 has its own drawing, and the overlay is
    * left out in cutscenes or when the HUD renderer mode is 1.
    */
   public final void paint(Painter g) {
      if(GameScene2.viewMode == 1) {
         return;
      }

      if(this.state == 4) {
         if(!this.visible) {
            // Not visible in state 4: draw the cursor image one pixel to the right of the cursor
            // point and the body above it by cursorBaseY.
            g.drawImage(Character2.cursorImage, this.cursorX + 1, this.cursorY, 3);
            this.paintBody(g, this.cursorX, this.cursorY - this.cursorBaseY);
         } else {
            if(TileMap.mapId != 4) {
               this.paintName(g, this.posX);
            }

            // Visible in state 4: the icon strip advances one frame every five animSteps, and the
            // drawn height grows by one pixel for every ten frameIndex counts.
            g.drawRegion(Assets.hudIcons.image, 0, this.animStep / 5 % Assets.hudIcons.frameCount * Assets.hudIcons.frameHeight, Assets.hudIcons.frameWidth, Assets.hudIcons.frameHeight - 2 + this.frameIndex / 10, 0, this.posX - 4, this.posY - this.healthBar, 36);
         }
      } else {
         this.paintCharacter(g, 0);
      }

      if(!inCutscene && GameScene2.hudRendererMode != 1) {
         this.paintOverlay(g, (byte)0, 0);
      }

      // Debug aid: prints the position as "x - y" under the character when flagJ is set.
      if(GameScene2.flagJ) {
         Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(this.posX)).append(" - ").append(this.posY).toString(), this.posX, this.posY + 5, 2);
      }

   }

   /**
    * Draws the layers in a fixed order: shadow, pet effects, name, health bar, buffs, followers,
    * body, pet overlay, highlight, effects. Changing the order changes what covers what.
    */
   public final void drawSelection(Painter g) {
      this.paintShadow(g);
      int drawY = this.posY - this.healthBar;
      if(pet != null) {
         pet.paintEffects(g);
         // With a pet and no healthBar offset, the body bobs by frameIndex / 10 instead.
         if(this.healthBar == 0) {
            drawY = this.posY - this.frameIndex / 10;
         }

         pet.drawRest(g);
      } else if(!this.hidden) {
         this.paintName(g, this.posX - this.nameOffset);
      }

      if(!this.hidden) {
         this.paintHealth(g, this.posX - this.nameOffset, drawY);
         this.paintBuffs(g);
         // Followers are drawn from the end of the actor list, 7 px apart; with three actors where
         // this one is first, the other two sit at +21 and +14, and this one is skipped without
         // using an offset.
         int slot = GameScene2.actors.size();

         for(int i = GameScene2.actors.size() - 1; i >= 0; --i) {
            Character2 actor;
            if((actor = (Character2)GameScene2.actors.get(i)) != this) {
               // Followers are turned to face the same way as this character before drawing.
               actor.facing = this.facing;
               actor.paintFollower(g, this.posX - this.nameOffset + slot * 7, drawY);
               --slot;
            }
         }

         this.paintBody(g, this.posX - this.nameOffset, drawY);
      }

      if(pet != null) {
         pet.paintOverlayFull(g);
      }

      if(!this.hidden) {
         this.paintHighlight(g, this.posX - this.nameOffset, drawY);
         this.paintEffects(g);
      }

   }

   /**
    * One frame of logic. Order matters: blocking effects first clear velocity, then collision
    * adjusts it, then path, auto-play, timers and the start-up routine run, and the superclass
    * tick moves the character last.
    */
   public final void tick() {
      Hud.prepare();
      if(this.doorState != 0) {
         this.updateDoor();
      }

      this.updateCooldowns();
      // A blocking effect (status kind 1 or 8, or condition kind 1) freezes the character; each
      // frame it holds, a pending action is interacted with, and pauseTimer is set to 150, with
      // flashTimer 20 only when the pause had already run out.
      if(this.hasPendingEffect()) {
         this.velX = 0;
         this.velY = 0;
         if(this.state == 1) {
            this.state = 0;
         }

         if(this.pendingMove != null) {
            if(this.pendingMove.done) {
               this.pendingMove = null;
            } else {
               this.pendingMove.interact();
               if(this.pauseTimer <= 0) {
                  this.flashTimer = 20;
               }

               this.pauseTimer = 150;
            }
         }

         if(this.path != null) {
            this.path = null;
         }

         if(this.hasEffect((short)1)) {
            this.direction = this.savedDirection;
         }
      }

      this.updateFrame();
      // Collision only runs when the character is free to move: not state 2, not locked and not
      // passing through a door.
      if(this.state != 2 && !this.isLocked) {
         if(this.doorState == 0) {
            // Walk flag 1 blocks the next position; in the probes below, flags 0 and 2 count as
            // walkable.
            if(GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX, this.posY + this.velY) == 1) {
               // Blocked: try to slide around the obstacle along the other axis.
               TileMap map = GameCanvas2.clockPanel;
               int nextX = this.posX + this.velX;
               // Row times tilesX plus column; tileIndex % tilesX is the column, used to avoid
               // probing past the map edge. Example with 24 px tiles and 40 columns: point
               // (50,100) gives row 4, column 2, index 162, column 2.
               int tileIndex = (this.posY + this.velY) / TileMap.tileSize * map.tilesX + nextX / TileMap.tileSize;
               // Blocked while moving vertically: slide left if the column to the left is open in
               // both the target row and the current row, else try right, else just stop moving
               // vertically.
               if(this.velY != 0) {
                  if(tileIndex % GameCanvas2.clockPanel.tilesX > 0 && (GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX - TileMap.tileSize, this.posY + this.velY) == 0 || GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX - TileMap.tileSize, this.posY + this.velY) == 2) && (GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX - TileMap.tileSize, this.posY) == 0 || GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX - TileMap.tileSize, this.posY) == 2)) {
                     this.velX = -this.walkSpeed;
                     this.direction = 0;
                     this.velY = 0;
                  } else if(tileIndex % GameCanvas2.clockPanel.tilesX < GameCanvas2.clockPanel.tilesX - 1 && (GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX + TileMap.tileSize, this.posY + this.velY) == 0 || GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX + TileMap.tileSize, this.posY + this.velY) == 2) && (GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX + TileMap.tileSize, this.posY) == 0 || GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX + TileMap.tileSize, this.posY) == 2)) {
                     this.velX = this.walkSpeed;
                     this.direction = 2;
                     this.velY = 0;
                  } else {
                     this.velY = 0;
                  }
               } else if(this.velX != 0) {
                  if(GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX, this.posY + this.velY - TileMap.tileSize) != 0 && GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX, this.posY + this.velY - TileMap.tileSize) != 2 || GameCanvas2.clockPanel.getWalkFlag(this.posX, this.posY + this.velY - TileMap.tileSize) != 0 && GameCanvas2.clockPanel.getWalkFlag(this.posX, this.posY + this.velY - TileMap.tileSize) != 2) {
                     if((GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX, this.posY + this.velY + TileMap.tileSize) == 0 || GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX, this.posY + this.velY + TileMap.tileSize) == 2) && (GameCanvas2.clockPanel.getWalkFlag(this.posX, this.posY + this.velY + TileMap.tileSize) == 0 || GameCanvas2.clockPanel.getWalkFlag(this.posX, this.posY + this.velY + TileMap.tileSize) == 2)) {
                        this.velY = this.walkSpeed;
                        this.direction = 3;
                     }
                  } else {
                     this.velY = -this.walkSpeed;
                     this.direction = 1;
                  }

                  this.velX = 0;
               }

               // Nothing left to move with: drop back to the idle state unless in state 4.
               if(this.velX == 0 && this.velY == 0 && this.state != 4) {
                  this.state = 0;
               }
            } else if(TileMap.mapId == 4) {
               if(this.mount != null && this.id == this.mount.id) {
                  this.mount.move(this.velX, this.velY);

                  for(int i = 0; i < GameScene2.actors.size(); ++i) {
                     Character2 other;
                     if((other = (Character2)GameScene2.actors.get(i)) != this && other.mount != null && other.id == other.mount.id && Character2.isInView(other.posX, other.posY, 50, 50)) {
                        other.mount.move(0, 0);
                        if(MathUtil.rectsOverlap(this.mount, other.mount) && (this.velX > 0 && this.posX < other.posX || this.velX < 0 && this.posX > other.posX || this.velY > 0 && this.posY <= other.posY || this.velY < 0 && this.posY > other.posY)) {
                           if(this.state != 4) {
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

            // Coordinates are scaled by 1000 so the cos/sin offsets keep precision before being
            // divided back to pixels. The angle steps by 44 degrees, so nine probes (0 to 352)
            // cover a ring before the radius grows by 24 px. Probes with negative coordinates are
            // skipped, and the search keeps going until a walkable spot is found.
            if(this.velX == 0 && this.velY == 0 && TileMap.isUnitStep(GameCanvas2.clockPanel.getWalkFlag(this.posX, this.posY))) {
               // Stuck inside a blocked tile: search outward on growing circles for a free spot.
               int radius = 24;
               int baseX = this.posX * 1000;
               int baseY = this.posY * 1000;
               int angle = 0;
               int found;
               do {
                  found = 0;
                  int probeX = baseX + MathUtil.cos(angle) * radius;
                  int probeY = baseY + MathUtil.sin(angle) * radius;
                  int flag;
                  if(probeX >= 0 && probeY >= 0 && ((flag = GameCanvas2.clockPanel.getWalkFlag(probeX / 1000, probeY / 1000)) == 0 || flag == 2)) {
                     this.posX = probeX / 1000;
                     this.posY = probeY / 1000;
                     this.resetMovement();
                     found = 1;
                  }

                  angle += 44;
                  if(angle >= 360) {
                     angle = 0;
                     radius += 24;
                  }
               } while(found == 0);
            }
         }
      }

      // Map 3 is driven by updateMapTarget, which walks between waypoints on its own.
      if(TileMap.mapId == 3) {
         this.updateMapTarget();
      }

      // Dead: until state 4 is reached, each tick cancels casts, paths and auto-play, and
      // refreshes the commands; deathCounter counts these ticks, and from the 40th on
      // teleportHome(null) is called each time.
      if(this.health <= 0) {
         this.health = 0;
         this.energy = 0;
         if(this.state != 4) {
            if(this.pendingCast != null) {
               this.pendingCast = null;
            }

            if(this.pendingMove != null) {
               this.pendingMove.done = true;
            }

            if(this.path != null) {
               this.path = null;
            }

            setAutoMode(false);
            GameScreen2.itemList.clear();
            this.updateCamera();
            this.deathCounter += 1L;
            if(this.deathCounter >= 40L) {
               this.teleportHome((Character2)null);
            }
         }

         if(bonusActive != 0) {
            if(regenCounter <= 0) {
               PacketSender.getInstance().sendOneCommand();
               regenCounter = 100;
            } else {
               --regenCounter;
            }
         }
      }

      // Path entries pack the tile x in the high byte and tile y in the low byte, and the target
      // is the tile centre. Example with 24 px tiles: entry 0x0507 gives tile (5,7) and target
      // (132,180). The byte casts make values over 127 negative. The next entry is taken once the
      // character is within walkSpeed of the current target on both axes.
      if(this.path != null) {
         if(MathUtil.abs(this.posX - this.targetX) <= this.walkSpeed && MathUtil.abs(this.posY - this.targetY) <= this.walkSpeed) {
            if(this.pathIndex > this.path.length - 1) {
               this.pathIndex = 0;
               this.path = null;
            } else {
               byte tileX = (byte)(this.path[this.pathIndex] >> 8);
               byte tileY = (byte)this.path[this.pathIndex];
               this.targetX = tileX * TileMap.tileSize + TileMap.tileSize / 2;
               this.targetY = tileY * TileMap.tileSize + TileMap.tileSize / 2;
               this.pathIndex++;
            }
         }

         this.moveTowardTarget();
      } else if(!initialized) {
         initialized = true;
         this.spawnX = this.posX;
         this.spawnY = this.posY;
      }

      Hud.hudManager(this);
      if(pendingFriendIds != null) {
         friendIds = new short[pendingFriendIds.length];

         for(int i = 0; i < pendingFriendIds.length; ++i) {
            friendIds[i] = pendingFriendIds[i];
         }

         pendingFriendIds = null;
      }

      // Every 20 frames on map 4, resting mounted actors that overlap the player's mount are moved
      // out of the way.
      if(TileMap.mapId == 4 && this.mount != null && this.mount.id == this.id && GameCanvas2.frameCounter % 20 == 0) {
         this.mount.move(0, 0);

         for(int i = 0; i < GameScene2.actors.size(); ++i) {
            Character2 other;
            if((other = (Character2)GameScene2.actors.get(i)) != this && other.mount != null && other.mount.id == other.id && other.velX == 0 && other.velY == 0) {
               other.mount.move(0, 0);
               if(MathUtil.rectsOverlap(this.mount, other.mount)) {
                  // An actor that has moved 48 px or more since its last record gets a random
                  // nearby spot, with up to four tries to avoid unit-step tiles; the last try is
                  // used even if all four fail. Otherwise it is sent back to its previous
                  // position.
                  if(MathUtil.abs(other.prevX - other.posX) >= 48 || MathUtil.abs(other.prevY - other.posY) >= 48) {
                     int newX = 0;
                     int newY = 0;

                     for(int attempt = 0; attempt < 4; ++attempt) {
                        newX = other.posX + MathUtil.nextSignedRange(24, 48);
                        newY = other.posY + MathUtil.nextSignedRange(24, 48);
                        if(!TileMap.isUnitStep(GameCanvas2.clockPanel.getWalkFlag(newX, newY))) {
                           break;
                        }
                     }

                     other.targetX = newX;
                     other.targetY = newY;
                     other.prevX = other.posX;
                     other.prevY = other.posY;
                     continue;
                  }

                  other.targetX = other.prevX;
                  other.targetY = other.prevY;
                  other.prevX = other.posX;
                  other.prevY = other.posY;
               }
            }
         }
      }

      // Checks the current target and may pick a new one before auto-play reads
      // GameScene2.targetActor below.
      this.update(false);
      this.updateCamera();
      ++this.soundTickA;
      ++this.soundTickB;
      // Leaving this block early skips only the auto-play work; the lock, timers and start-up
      // routine below still run each frame.
      autoPlay: {
         if(this.state != 4 && this.health > 0 && !inCutscene) {
            if(soundOn) {
               // Kind 1 means health at or under PotionSettings.hpThreshold percent; the cached
               // item is only looked up again when it is missing, used up, or 500 ticks old.
               if(this.canUseSkill((byte)1)) {
                  if(this.soundA == null || this.soundA.count <= 0 || this.soundTickA >= 500) {
                     this.soundA = findPanel((byte)1);
                     this.soundTickA = 0;
                  }

                  if(this.soundA != null && this.soundA.count > 0) {
                     this.soundA.reset();
                  }
               }

               if(this.canUseSkill((byte)2)) {
                  if(this.soundB == null || this.soundB.count <= 0 || this.soundTickB >= 500) {
                     this.soundB = findPanel((byte)2);
                     this.soundTickB = 0;
                  }

                  if(this.soundB != null && this.soundB.count > 0) {
                     this.soundB.reset();
                  }
               }
            }

            // Auto-cast does not run in state 2 or while GameScreen2.toggleOn is false.
            if(autoMode > 0 && this.state != 2 && GameScreen2.toggleOn) {
               this.autoCast(autoMode == 2);
               if(targetMode == 1 && Quest.items20 != null && GameCanvas2.frameCounter % 5 == 1) {
                  Equipment skill;

                  // Walks Quest.items20 until an entry flagged 1 has a known skill that is
                  // affordable, off cooldown and accepted by canCast; canCast is the last test, so
                  // it starts the cast and ends the loop at the first success.
                  for(int i = 0; i < Quest.items20.length && (Quest.items20[i][1] != 1 || (skill = Equipment.findById(Quest.items20[i][0])) == null || findBestTarget(skill.power3) > this.energy || !CountdownIcon.getIcon(skill.iconId).isExpired() || !this.canCast(skill)); ++i) {
                     ;
                  }
               }
            }

            if(aiEnabled) {
               // Every 200 frames: with gameOver set, show the notice and skip the pickup pass;
               // otherwise set gameOver once the enemies list is full.
               if(GameCanvas2.frameCounter % 200 == 0) {
                  if(gameOver) {
                     GameScreen2.addNotification(UiText.InventoryFullMsg, Fonts.labelFont);
                     break autoPlay;
                  }

                  if(enemies.size() >= maxEnemies) {
                     gameOver = true;
                  }
               }

               for(int i = 0; i < GameScene2.actors.size(); ++i) {
                  Character2 actor;
                  if((actor = (Character2)GameScene2.actors.get(i)) != null && !actor.pendingRemove && actor.trade == null) {
                     int wanted = 0;
                     if(actor.nameTag != "") {
                        wanted = 0;
                     } else if(actor.type != 5 && actor.type != 7) {
                        if(actor.type == 4 || actor.type == 3) {
                           Character2 drop = actor;
                           int allowed;
                           // Type 4: tier 5 depends on option 2 being 0; for other tiers option 1
                           // picks all (0), only tier 6 (1), only tier 4 (2) or none (3).
                           if(actor.type == 4) {
                              if(drop.tier == 5) {
                                 if(OptionsPanel.selections[2] == 0) {
                                    allowed = 1;
                                 } else {
                                    allowed = 0;
                                 }
                              } else if(OptionsPanel.selections[1] != 3) {
                                 if(OptionsPanel.selections[1] == 0) {
                                    allowed = 1;
                                 } else if(drop.tier == 4 && OptionsPanel.selections[1] == 2) {
                                    allowed = 1;
                                 } else if(drop.tier == 6 && OptionsPanel.selections[1] == 1) {
                                    allowed = 1;
                                 } else {
                                    allowed = 0;
                                 }
                              } else {
                                 allowed = 0;
                              }
                           } else if(drop.type == 3 && !gameOver && OptionsPanel.selections[0] != 3) {
                              if(OptionsPanel.selections[0] == 0) {
                                 allowed = 1;
                              } else if(drop.tier > OptionsPanel.selections[0]) {
                                 allowed = 1;
                              } else {
                                 allowed = 0;
                              }
                           } else {
                              allowed = 0;
                           }

                           if(allowed != 0) {
                              wanted = 1;
                           }
                        }
                     } else {
                        wanted = 1;
                     }

                     // Marking pendingRemove keeps the same actor from being requested again on
                     // the next frames, because the loop skips such actors.
                     if(wanted != 0 && Character2.distanceBetween(this.posX, this.posY, actor.posX, actor.posY) < sightRange) {
                        PacketSender.getInstance().sendByteShortAlt(actor.id, actor.type);
                        actor.pendingRemove = true;
                     }
                  }
               }
            }
         } else {
            setAutoMode(false);
         }
      }

      // While locked, movement steps toward the target outside path following; the lock ends when
      // the character is closer than walkSpeed on both axes.
      if(this.isLocked) {
         this.updateMovementStep();
         if(this.path != null) {
            this.path = null;
         }

         if(MathUtil.abs(this.posX - this.targetX) < this.walkSpeed && MathUtil.abs(this.posY - this.targetY) < this.walkSpeed) {
            this.isLocked = false;
         }
      } else if(this.path == null && this.pendingMove != null) {
         if(this.pendingMove.done) {
            this.pendingMove = null;
         } else {
            this.pendingMove.step();
         }
      }

      Enumeration keys = effectTimers.keys();

      while(keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         CountdownIcon timer;
         // Each timer loses the wall-clock time since its last update, until it has gone below
         // -150. Example: remaining 1000, startTime 5000, now 5300 leaves 700 and startTime 5300.
         if((timer = (CountdownIcon)effectTimers.get(key)).remaining > -150) {
            timer.remaining = (int)(timer.remaining - (GameCanvas2.lastTimeMillis - timer.startTime));
            timer.startTime = GameCanvas2.lastTimeMillis;
         }
      }

      if(!warmupDone && ++warmupTicks > 60) {
         warmupDone = true;
         warmupTicks = 0;
      }

      if(GameScene2.interfaceLocked && this.state != 2) {
         GameScene2.interfaceLocked = false;
      }

      // timeMark eases down to timeBase. The first tick fixes the step at a tenth of the gap, at
      // least 100, so a gap of 5000 takes ten steps of 500 and a gap of 300 takes three steps of
      // 100. When timeMark is not above timeBase it is set equal to it.
      if(timeMark > this.timeBase) {
         GameScreen2.animDelay = 60;
         GameScreen2.spareCounter = 0;
         if(timeStep == 0L) {
            if((timeStep = (timeMark - this.timeBase) / 10L) < 100L) {
               timeStep = 100L;
            }
         } else if((timeMark -= timeStep) <= this.timeBase) {
            timeMark = this.timeBase;
            timeStep = 0L;
         }
      } else {
         timeMark = this.timeBase;
         timeStep = 0L;
      }

      if(questState != 4) {
         if(questState == 0) {
            questTicks = 0;
            // The start-up walk only happens when containsId() is false and both homeX and homeY
            // are nonzero; otherwise the routine ends at once.
            if(!GameCanvas2.clockPanel.containsId()) {
               if(homeX != 0 && homeY != 0) {
                  questState = 1;
               } else {
                  questState = 4;
               }
            } else {
               questState = 4;
            }
         } else if(questState == 1) {
            CursorTargeter.resetStatics();
            Character2 player = GameScene2.player;
            player.targetX = player.posX;
            Character2 samePlayer = GameScene2.player;
            samePlayer.targetY = samePlayer.posY;
            // findPath takes the goal tile first, then the current tile, a step limit and the
            // mover.
            this.path = GameCanvas2.clockPanel.findPath(homeX / TileMap.tileSize, homeY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 200, this);
            questState = 2;
         } else if(questState == 2) {
            // A null path means the walk ended or no path was found; either way the routine picks
            // a target, turns auto-play on and logs the time.
            if(this.path == null) {
               this.chaseSelf();
               setAutoMode(true);
               questState = 5;
               String previous = logText;
               logText = new StringBuffer(String.valueOf(previous)).append(UiText.LogEntryPrefix).append(GameCanvas2.getGameTimeText()).append("\n").toString();
               GameCanvas2.mainScreen.showDialog(UiText.SystemTitle, "", logText, (byte)1, false);
            }
         } else if(questState == 5 && ++questTicks % 200 == 0) {
            // Every 200 ticks: if auto-play was turned off, try up to ten times to pick a type-1
            // target and turn it back on; once it is still on at a check, the routine ends.
            if(autoMode != autoModeOn) {
               int tries = 0;

               do {
                  ++tries;
                  this.chaseSelf();
               } while(tries != 10 && (GameScene2.targetActor == null || GameScene2.targetActor.type != 1));

               setAutoMode(true);
               questTicks = 0;
            } else {
               questState = 4;
            }
         }
      }

      if(this.hasPending) {
         ++this.pendingTicks;
         // Runs on every tick once the count passes 87, not just once.
         if(this.pendingTicks > 87) {
            GameCanvas2.messageBox.setVisible(false);
            PacketSender.getInstance().sendCakeStatus((byte)3);
         }
      }

      super.tick();
      // Keeps CursorTargeter.moveCooldown at 500 or more after every player tick.
      if(CursorTargeter.moveCooldown < 500) {
         CursorTargeter.moveCooldown = 500;
      }

   }

   /**
    * One frame of the lane-run minigame. Lane y is baseY - 48 + lane * 24, so lanes 0 to 3 sit at
    * baseY - 48, - 24, + 0 and + 24. Without a mount only the run and animation updates happen.
    */
   public final void updateLaneRun() {
      if(this.mount != null) {
         this.posY += this.velY;
         this.posX += this.velX;
         if(this.moveDelay > 0) {
            --this.moveDelay;
         }

         // A new lane target starts a six-tick move at 4 px per tick toward it and blocks random
         // lane changes for 50 ticks.
         if(this.laneTarget != this.laneIndex) {
            this.moveSteps = 6;
            if(this.laneTarget > this.laneIndex) {
               this.velY = 4;
            } else {
               this.velY = -4;
            }

            this.laneIndex = this.laneTarget;
            this.moveDelay = 50;
         }

         // A dodge request snaps to the lane line unless a move is still running, then aims at a
         // neighbouring lane: 0 goes to 1, 3 to 2, middle lanes pick up or down at random.
         if(turnPending) {
            if(this.moveSteps == 0) {
               this.posY = LaneRun.baseY - 48 + this.laneIndex * 24;
            }

            if(this.laneTarget == 0) {
               this.laneTarget = 1;
            } else if(this.laneTarget == 3) {
               this.laneTarget = 2;
            } else if(MathUtil.random(2) == 0) {
               ++this.laneTarget;
            } else {
               --this.laneTarget;
            }

            turnPending = false;
         }

         if(this.mount != null) {
            this.mount.placeAt(this.posX, this.posY, 0, (byte)this.facing);
         }

         if(this.velY != 0) {
            this.mount.onLaneShift();
         }

         // On the last step the character lands exactly on the lane line, so rounding never drifts
         // it off the line.
         if(this.moveSteps > 0) {
            --this.moveSteps;
            if(this.moveSteps == 0) {
               this.velY = 0;
               this.posY = LaneRun.baseY - 48 + this.laneIndex * 24;
            }
         }

         if(GameCanvas2.frameCounter % 8 == 0) {
            this.mount.emitParticle(this.posX, this.posY, -1, (byte)this.facing, -3);
         }

         if(MathUtil.random(4) == 0) {
            this.mount.emitParticle(this.posX, this.posY, 0, (byte)(this.facing == 0 ? 2 : 0), -3);
         }

         if(GameCanvas2.frameCounter % 6 == 0) {
            this.mount.emitParticle(this.posX, this.posY, 2, (byte)this.facing, -3);
         }

         if(this.mount != null) {
            this.mount.updateEffects();
         }

         // A one-in-120 random lane change, only when settled, past the delay and in mode 0.
         if(this.moveDelay <= 0 && MathUtil.random(120) == 0 && this.laneIndex == this.laneTarget && this.mode == 0) {
            if(this.laneTarget == 0) {
               this.laneTarget = 1;
            } else if(this.laneTarget == 3) {
               this.laneTarget = 2;
            } else if(MathUtil.random(2) == 0) {
               ++this.laneTarget;
            } else {
               --this.laneTarget;
            }
         }

         if(this.mode == 0 || this.mode == 2) {
            for(int i = 0; i < LaneRun.obstacles.size(); ++i) {
               LaneObstacle obstacle;
               // An obstacle in the target lane whose right edge is 80 to 120 px past scrollX asks
               // for a dodge on the next frame; the early return also skips updateRun and
               // setAnimation for this frame.
               if((obstacle = (LaneObstacle)LaneRun.obstacles.get(i)).lane == this.laneTarget && obstacle.x + obstacle.width > LaneRun.scrollX + 80 && obstacle.x + obstacle.width < LaneRun.scrollX + 120) {
                  turnPending = true;
                  return;
               }
            }

            // Stage 2 ends when obstacles are gone or after 100 waiting ticks; scrolling stops and
            // the player runs right until it nears the screen edge, which finishes the run.
            if(stage == 2) {
               ++this.waitTicks;
               if(LaneRun.obstacles.size() == 0 || this.waitTicks > 100) {
                  stage = 12;
                  LaneRun.scrollSpeed = 0;
                  GameScene2.player.velX = 5;
               }
            }

            if(stage == 12 && this.posX > Draw.screenWidth - 50) {
               LaneRun.finish();
            }
         } else if(this.mode == 1) {
            if(stage == 0) {
               for(int i = 0; i < LaneRun.obstacles.size(); ++i) {
                  LaneObstacle obstacle;
                  // Mode 1 stops at an obstacle 50 to 65 px ahead: scrolling halts and the player
                  // backs left, drifting down from lanes 0 and 1 and up from lanes 2 and 3.
                  if((obstacle = (LaneObstacle)LaneRun.obstacles.get(i)).lane == this.laneTarget && obstacle.x + obstacle.width > LaneRun.scrollX + 50 && obstacle.x + obstacle.width < LaneRun.scrollX + 65) {
                     stage = 1;
                     LaneRun.scrollSpeed = 0;
                     GameScene2.player.velX = -3;
                     if(this.laneIndex < 2) {
                        GameScene2.player.velY = 1;
                        return;
                     }

                     GameScene2.player.velY = -1;
                     return;
                  }
               }
            } else if(stage == 1 && this.posX < 0) {
               PacketSender.getInstance().sendMinigameResult((byte)1, (byte)0);
               stage = 11;
            }
         }
      }

      this.updateRun();
      this.setAnimation(this.animId);
   }

   /**
    * Compares integer percentages with the potion thresholds. Example: health 45 of 200 gives 22,
    * which passes a threshold of 30. Kind 1 is never allowed on maps 985 and 986.
    */
   private boolean canUseSkill(byte kind) {
      if(kind == 1) {
         if(GameCanvas2.clockPanel.mapNumber == 986 || GameCanvas2.clockPanel.mapNumber == 985) {
            return false;
         }

         if(this.health * 100 / this.maxHealth <= PotionSettings.hpThreshold) {
            return true;
         }
      } else if(kind == 2 && this.energy * 100 / this.maxEnergy <= PotionSettings.mpThreshold) {
         return true;
      }

      return false;
   }

   /**
    * Picks a category-4 item with the given subtype and count above zero: pickOrder 0 keeps the
    * lowest value, 1 the highest, and any other order keeps the first one found.
    */
   private static Item findPanel(byte kind) {
      Item best = null;

      for(int i = 0; i < enemies.size(); ++i) {
         Item item;
         if((item = (Item)enemies.get(i)).category == 4 && kind == item.subtype && item.count > 0 && (best == null || PotionSettings.pickOrder == 0 && item.value < best.value || PotionSettings.pickOrder == 1 && item.value > best.value)) {
            best = item;
         }
      }

      return best;
   }

   /**
    * On map 3 the character wanders between Character2.waypoints: it keeps the map soft keys set,
    * pings every 125 frames, and turns auto-play off while walking and on again when the path is
    * gone.
    */
   public final void updateMapTarget() {
      if(GameCanvas2.messageBox.leftCommand != GameCanvas2.messageBox.mapMenuCommand || GameCanvas2.messageBox.rightCommand != GameCanvas2.messageBox.mapExitCommand) {
         GameScene2 scene = GameCanvas2.messageBox;
         scene.leftCommand = scene.mapMenuCommand;
         GameScene2 sameScene = GameCanvas2.messageBox;
         sameScene.rightCommand = sameScene.mapExitCommand;
         this.actionCommand = null;
      }

      if(GameCanvas2.frameCounter % 125 == 0) {
         PacketSender.getInstance().sendPing((byte)0);
      }

      // A new walk starts on the first call (rested false) or on frames divisible by 75, each time
      // with a one-in-three chance, and never in state 2.
      if((GameCanvas2.frameCounter % 75 == 0 || !this.rested) && MathUtil.random(3) == 0 && this.state != 2) {
         Character2 player = GameScene2.player;
         player.targetX = player.posX;
         Character2 samePlayer = GameScene2.player;
         samePlayer.targetY = samePlayer.posY;
         if(GameScene2.player.path != null) {
            GameScene2.player.pathIndex = 1;
         }

         // Up to ten tries for a waypoint other than the last one; if all ten match, the previous
         // waypoint is used again.
         for(int i = 0; i < 10; ++i) {
            int pick;
            if((pick = MathUtil.random(Character2.waypoints.length)) != lastTargetIndex) {
               lastTargetIndex = pick;
               break;
            }
         }

         this.path = GameCanvas2.clockPanel.findPath(Character2.waypoints[lastTargetIndex][0], Character2.waypoints[lastTargetIndex][1], GameScene2.player.posX / TileMap.tileSize, GameScene2.player.posY / TileMap.tileSize, 200, this);
         autoMode = 0;
         this.rested = true;
      }

      if(this.path == null) {
         setAutoMode(true);
      }

   }

   /**
    * Skipped on map 3 and while passing a door. Direction keys 0 to 3 move left, up, right and
    * down, and only the most recently pressed one counts.
    */
   public final void handleInput() {
      if(TileMap.mapId != 3 && this.doorState == 0) {
         if(!inCutscene) {
            int moved = 0;
            if(this.state != 4 && this.state != 2 && this.state != 3 && initialized && this.path == null && this.health > 0) {
               this.velX = 0;
               this.velY = 0;

               // A held key gets a sequence number when first seen down, and a released key goes
               // back to -1. Example: hold left, then up: left gets 0, up gets 1 and wins; release
               // up and left wins again.
               for(int key = 0; key < 4; ++key) {
                  if(GameCanvas2.isKeyHeld(key)) {
                     if(this.slotOrder[key] == -1) {
                        this.slotOrder[key] = this.nextSlot;
                        ++this.nextSlot;
                     }
                  } else {
                     this.slotOrder[key] = -1;
                  }
               }

               // The most recently pressed direction key wins.
               int newest = -1;
               int newestKey = -1;

               for(int key = 0; key < this.slotOrder.length; ++key) {
                  if(this.slotOrder[key] > newest) {
                     newest = this.slotOrder[key];
                     newestKey = key;
                  }
               }

               if(newestKey >= 0) {
                  int dir = newestKey;
                  switch(dir) {
                  case 0:
                     this.state = 1;
                     this.direction = 0;
                     this.velX = -this.walkSpeed;
                     this.velY = 0;
                     break;
                  // Up and down keep the current facing direction; map 4 uses verticalSpeed for
                  // them.
                  case 1:
                     this.state = 1;
                     if(TileMap.mapId == 4) {
                        this.velY = -this.verticalSpeed;
                     } else {
                        this.velY = -this.walkSpeed;
                     }

                     this.velX = 0;
                     break;
                  case 2:
                     this.state = 1;
                     this.direction = 2;
                     this.velX = this.walkSpeed;
                     this.velY = 0;
                     break;
                  case 3:
                     this.state = 1;
                     if(TileMap.mapId == 4) {
                        this.velY = this.verticalSpeed;
                     } else {
                        this.velY = this.walkSpeed;
                     }

                     this.velX = 0;
                     break;
                  default:
                     break;
                  }
               } else {
                  this.nextSlot = 0;
               }

               if(this.velX == 0 && this.velY == 0) {
                  // An idleCounter of -1 turns idle counting off.
                  if(this.idleCounter != -1) {
                     ++this.idleCounter;
                  }
               } else {
                  moved = 1;
                  this.idleCounter = 0;
                  setAutoMode(false);
               }
            }

            // Walking by key cancels any queued action, so a half-done interaction does not resume
            // afterwards.
            if(moved != 0) {
               this.pendingMove = null;
            }

            if(GameCanvas2.isKeyPressed(6) && GameScene2.targetActor != null) {
               GameCanvas2.clearKey(6);
               if(!GameCanvas2.clockPanel.containsId()) {
                  GameScene2.menuPanel.show(2);
               }
            }

            if(GameCanvas2.isKeyPressed(8)) {
               GameCanvas2.clearKey(8);
               GameCanvas2.messageBox.statusCommand.perform();
            }
         }

         // Only one of the five slot keys is handled per frame; useSlot resets the keys
         // afterwards.
         if(GameCanvas2.isKeyPressed(1)) {
            this.useSlot(0);
         } else if(GameCanvas2.isKeyPressed(3)) {
            this.useSlot(1);
         } else if(GameCanvas2.isKeyPressed(5)) {
            this.useSlot(2);
         } else if(GameCanvas2.isKeyPressed(7)) {
            this.useSlot(3);
         } else if(GameCanvas2.isKeyPressed(9)) {
            this.useSlot(4);
         }

         if(GameCanvas2.isKeyPressed(10)) {
            GameCanvas2.clearKey(10);
            GameCanvas2.messageBox.chatCommand.perform();
         }

         // Soft keys 40 and 41 open the menu and go back; in touch mode keys 12 and 13 do the
         // same.
         if(GameCanvas2.keyStates[40] || GameCanvas2.touchMode && GameCanvas2.keyStates[12]) {
            GameCanvas2.releaseKey(40);
            GameCanvas2.releaseKey(12);
            GameCanvas2.messageBox.menuCommand.perform();
         }

         if(GameCanvas2.keyStates[41] || GameCanvas2.touchMode && GameCanvas2.keyStates[13]) {
            GameCanvas2.releaseKey(41);
            GameCanvas2.releaseKey(13);
            GameCanvas2.messageBox.backCommand.perform();
         }

         if(GameCanvas2.isKeyPressed(4)) {
            GameCanvas2.clearKey(4);
            if(GameCanvas2.touchMode) {
               GameScreen2.showQuickMenu();
            } else {
               this.openMenu((byte)4);
            }
         }

         // Each menu key opens the menu and returns, so at most one is handled per frame.
         if(GameCanvas2.isMenuAllowed()) {
            if(GameCanvas2.isKeyPressed(11)) {
               GameCanvas2.clearKey(11);
               this.openMenu((byte)11);
               return;
            }

            if(GameCanvas2.isKeyPressed(12)) {
               GameCanvas2.clearKey(12);
               this.openMenu((byte)12);
               return;
            }

            if(GameCanvas2.isKeyPressed(13)) {
               GameCanvas2.clearKey(13);
               this.openMenu((byte)13);
               return;
            }

            if(GameCanvas2.isKeyPressed(14)) {
               GameCanvas2.clearKey(14);
               this.openMenu((byte)14);
               return;
            }

            if(GameCanvas2.isKeyPressed(16)) {
               GameCanvas2.clearKey(16);
               this.openMenu((byte)16);
               return;
            }

            if(GameCanvas2.isKeyPressed(15)) {
               GameCanvas2.clearKey(15);
               GameCanvas2.messageBox.mapCommand.perform();
            }
         }

         return;
      }
   }

   /**
    * Requests the menu from the server, stops movement and clears keys; the tab is only chosen
    * when the menu screen is already the current screen. Keys 11, 16, 13, 14, 12 map to tabs 0 to
    * 4, and key 4 to tab 5 when there are six tabs.
    */
   private void openMenu(byte key) {
      PacketSender.getInstance().sendMenuRequest();
      GameCanvas2.audio.play((byte)0);
      GameCanvas2.menuScreen.setReturnScreen(GameCanvas2.messageBox);
      this.resetMovement();
      GameCanvas2.resetKeys();
      if(GameCanvas2.currentScreen == GameCanvas2.menuScreen) {
         if(key == 11) {
            GameCanvas2.menuScreen.selectedTab = 0;
         } else if(key == 12) {
            GameCanvas2.menuScreen.selectedTab = 4;
         } else if(key == 13) {
            GameCanvas2.menuScreen.selectedTab = 2;
         } else if(key == 14) {
            GameCanvas2.menuScreen.selectedTab = 3;
         } else if(key == 16) {
            GameCanvas2.menuScreen.selectedTab = 1;
         } else if(key == 4 && GameCanvas2.menuScreen.tabs.size() == 6) {
            GameCanvas2.menuScreen.selectedTab = 5;
         }

         GameCanvas2.menuScreen.refresh();
         GameCanvas2.menuScreen.tabBar.reset();
      }

   }

   /**
    * First drops a target that is a type-1 actor in state 4 or with visible set, or that is
    * farther than sightRange + 29999. Then, with no target and not in states 2 or 4, it picks one
    * by scanning every actor in sight.
    */
   public final void update(boolean skipPlayers) {
      if(CursorTargeter.busy) {
         return;
      }

      if(GameScene2.targetActor != null && (GameScene2.targetActor.type == 1 && (GameScene2.targetActor.state == 4 || GameScene2.targetActor.visible) || Character2.distanceBetween(GameScene2.targetActor.posX, GameScene2.targetActor.posY, this.posX, this.posY) > sightRange + 29999)) {
         GameScene2.targetActor = null;
         GameCanvas2.messageBox.middleCommand = null;
         if(GameScreen2.targetLocked) {
            GameScreen2.targetLocked = false;
         }
      }

      if(this.state != 2 && this.state != 4) {
         if(GameScene2.targetActor == null) {
            int count = GameScene2.actors.size();
            // Clamps the start of the scan to the last index; the modulo below wraps the scan
            // through the whole list from there.
            if(this.scanStart > count - 1) {
               this.scanStart = count - 1;
            }

            int bestDistance = 1000;
            int bestPriority = -1;
            Character2 best = null;

            int start = this.scanStart;
            for(int i = 0; i < count; ++i) {
               Character2 actor;
               int distance;
               if((distance = Character2.distanceBetween((actor = (Character2)GameScene2.actors.get((i + start) % count)).posX, actor.posY, this.posX, this.posY)) <= sightRange) {
                  byte type = actor.type;
                  int priority = -1;
                  // Priority: type 2 ranks highest (3), types 3 and 4 next (2), then type 1 (1)
                  // and type 0 (0); other types get -1.
                  switch(type) {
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

                  int rank = priority;
                  // A higher priority wins even if farther; equal priority needs a shorter
                  // distance, and distances must start under 1000. With skipPlayers set, type 2 is
                  // never picked.
                  if(priority >= bestPriority && !isExcludedTarget(actor) && (actor.type != 2 || !skipPlayers) && (distance < bestDistance || rank > bestPriority)) {
                     best = actor;
                     bestDistance = distance;
                     // Remembers where the winner was, so the next scan starts there.
                     this.scanStart = (i + start) % count;
                     bestPriority = rank;
                  }
               }
            }

            if(best != null) {
               GameScene2.targetActor = best;
               if(!GameCanvas2.touchMode) {
                  GameCanvas2.messageBox.middleCommand = GameScene2.targetActor.getTargetCommand();
                  return;
               }
            }

            return;
         }

         return;
      }
   }

   /**
    * An actor is allowed only when it is not the player, not the current target, not type 10, not
    * invulnerable, and is either type 0 or neither in state 4 nor visible; everything else is
    * excluded.
    */
   private static boolean isExcludedTarget(Character2 actor) {
      if(actor != GameScene2.player && (actor.state != 4 && !actor.visible || actor.type == 0) && !actor.invulnerable && (GameScene2.targetActor == null || actor != GameScene2.targetActor) && actor.type != 10) {
         return false;
      }

      return true;
   }

   /**
    * Moves to the next allowed actor in range after the current target, wrapping to the start of
    * the list, and turns auto-play off. With pkMode 0 it first looks for type-0 actors after the
    * current target, and in the general search it passes type 0 over.
    */
   public final void cycleTarget() {
      setAutoMode(false);
      if(this.state == 2) {
         return;
      }

      int start = -1;
      if(GameScene2.targetActor != null) {
         for(int i = 0; i < GameScene2.actors.size(); ++i) {
            if((Character2)GameScene2.actors.get(i) == GameScene2.targetActor) {
               start = i;
               break;
            }
         }
      }

      if(this.pkMode == 0) {
         if(start >= 0) {
            for(int i = start; i < GameScene2.actors.size(); ++i) {
               Character2 actor;
               if((actor = (Character2)GameScene2.actors.get(i)).type == 0 && !isExcludedTarget(actor) && Character2.distanceBetween(actor.posX, actor.posY, this.posX, this.posY) < sightRange) {
                  GameScene2.targetActor = actor;
                  if(!GameCanvas2.touchMode) {
                     GameCanvas2.messageBox.middleCommand = GameScene2.targetActor.getTargetCommand();
                  }

                  return;
               }
            }
         } else {
            // No current target in pkMode 0: start at the end so only the wrap-around pass runs.
            start = GameScene2.actors.size();
         }
      }

      if(start >= 0) {
         for(int i = start; i < GameScene2.actors.size(); ++i) {
            Character2 actor;
            if(!isExcludedTarget(actor = (Character2)GameScene2.actors.get(i)) && (this.pkMode != 0 || actor.type != 0) && Character2.distanceBetween(actor.posX, actor.posY, this.posX, this.posY) < sightRange) {
               GameScene2.targetActor = actor;
               if(!GameCanvas2.touchMode) {
                  GameCanvas2.messageBox.middleCommand = GameScene2.targetActor.getTargetCommand();
               }

               return;
            }
         }
      } else {
         start = GameScene2.actors.size();
      }

      // Wrap-around: search from the start of the list up to the old position.
      for(int i = 0; i < start; ++i) {
         Character2 actor;
         if(!isExcludedTarget(actor = (Character2)GameScene2.actors.get(i)) && (this.pkMode != 0 || actor.type != 0) && Character2.distanceBetween(actor.posX, actor.posY, this.posX, this.posY) < sightRange) {
            GameScene2.targetActor = actor;
            if(!GameCanvas2.touchMode) {
               GameCanvas2.messageBox.middleCommand = GameScene2.targetActor.getTargetCommand();
            }

            return;
         }
      }

   }

   /**
    * Picks the nearest type-1 actor within 1.5 times sightRange that is not in state 4, not
    * pending removal and not type 10. If none is found the target stays as it was and idleTicks2
    * counts the miss.
    */
   private void chaseSelf() {
      int bestDistance = sightRange * 3 / 2;
      Character2 best = null;

      for(int i = 0; i < GameScene2.actors.size(); ++i) {
         Character2 actor;
         int distance;
         if((actor = (Character2)GameScene2.actors.get(i)) != null && actor.state != 4 && !actor.pendingRemove && actor.type != 10 && actor.type == 1 && (distance = Character2.distanceBetween(this.posX, this.posY, actor.posX, actor.posY)) < bestDistance) {
            bestDistance = distance;
            best = actor;
         }
      }

      if(best != null) {
         GameScene2.targetActor = best;
         this.idleTicks2 = 0;
         return;
      }

      ++this.idleTicks2;
   }

   /**
    * In a cutscene the press is queued, keeping only the newest four, and sent to the server.
    * Otherwise an item in the slot is used; failing that an enabled self-cast skill is cast;
    * failing that the current target is told the slot was used.
    */
   public final void useSlot(int slot) {
      GameCanvas2.resetKeys();
      if(inCutscene) {
         QueuedInput input;
         (input = new QueuedInput()).slot = slot;
         inputQueue.add(input);
         if(inputQueue.size() > 4) {
            inputQueue.remove(0);
         }

         PacketSender.getInstance().sendSlotInput((byte)slot);
         return;
      }

      if(this.state != 2 && this.state != 4 && this.health > 0) {
         ItemSlot entry;
         if((entry = abilitySlots[activeSlotSet][slot]).item != null) {
            entry.item.reset();
            return;
         }

         if(entry.effect != null && entry.effect.enabled && !GameCanvas2.clockPanel.containsId() && this.isSelfCast(entry)) {
            this.castFromSlot(entry);
            return;
         }

         if(GameScene2.targetActor != null) {
            GameScene2.targetActor.receiveSkill(slot);
         }

         return;
      }
   }

   /**
    * Quick slots only cast self-targeted skills, and empty slots do nothing.
    */
   public final void useQuickSlot(int slot) {
      GameCanvas2.resetKeys();
      if(this.state != 2 && this.state != 4 && this.health > 0) {
         ItemSlot entry;
         if((entry = quickSlots[slot]) == null) {
            return;
         }

         if(entry.effect != null && !GameCanvas2.clockPanel.containsId() && this.isSelfCast(entry)) {
            this.castFromSlot(entry);
         }

         return;
      }
   }

   /**
    * Only targetKind 2 skills qualify: scopes 1 and 2 always, scope 3 only if the current target
    * can be attacked.
    */
   private boolean isSelfCast(ItemSlot entry) {
      Equipment skill;
      if((skill = Equipment.findById(entry.effect.skillId)).targetKind == 2) {
         if(skill.targetScope == 1 || skill.targetScope == 2) {
            return true;
         }

         if(skill.targetScope == 3) {
            return this.canAttack(GameScene2.targetActor);
         }
      }

      return false;
   }

   /**
    * Tries slots in the order 2, 0, 1, 3, 4, 5 and casts the first skill that is off cooldown and
    * affordable.
    */
   public final void useFirstReadySlot() {
      if(this.state != 4 && this.health > 0) {
         for(int i = 0; i < abilitySlots[0].length; ++i) {
            int slot = i;
            if(i == 0) {
               slot = 2;
            } else if(i <= 2) {
               slot = i - 1;
            }

            ItemSlot entry;
            Equipment skill;
            if((entry = abilitySlots[activeSlotSet][slot]).effect != null && CountdownIcon.getIcon((skill = Equipment.findById(entry.effect.skillId)).iconId).isExpired() && this.energy >= findBestTarget(skill.power3)) {
               this.castFromSlot(entry);
               return;
            }
         }

         return;
      }
   }

   /**
    * Checks, gathers targets and starts a cast, returning true only when an action was started.
    * CastTracker.onCast and setAutoMode(true) run before any check, so a refused skill still has
    * these effects.
    */
   private boolean canCast(Equipment skill) {
      if(skill == null) {
         return false;
      }

      CastTracker.onCast(skill);
      setAutoMode(true);
      if(!CountdownIcon.getIcon(skill.iconId).isExpired()) {
         return false;
      }

      // Map 4 forbids targetKind 1 skills and every other map forbids targetKind 4.
      if(TileMap.mapId == 4 && skill.targetKind == 1 || TileMap.mapId != 4 && skill.targetKind == 4) {
         GameScreen2.addNotification(UiText.SkillRestrictedMsg, Fonts.labelFont);
         return false;
      }

      if(this.energy < findBestTarget(skill.power3)) {
         GameScreen2.addNotification(UiText.NotEnoughEnergyMsg, Fonts.labelFont);
         return false;
      }

      int effectIndex = 0;
      int blocked;
      while(true) {
         // A status effect of kind 1 or 5, or a condition of kind 1, blocks casting.
         if(effectIndex >= this.statusEffects.size()) {
            int conditionIndex = 0;
            while(true) {
               if(conditionIndex >= this.conditions.size()) {
                  blocked = 0;
                  break;
               }

               Condition condition;
               if((condition = (Condition)this.conditions.get(conditionIndex)) != null && condition.kind == 1) {
                  blocked = 1;
                  break;
               }

               ++conditionIndex;
            }
            break;
         }

         Effect effect;
         if((effect = (StatusEffect)this.statusEffects.get(effectIndex)).kind == 1 || effect.kind == 5) {
            blocked = 1;
            break;
         }

         ++effectIndex;
      }

      if(blocked != 0) {
         return false;
      }

      new ItemList();
      Equipment chosen = skill;
      ItemList targets = new ItemList();
      if(chosen.targetKind != 2) {
         // Any targetKind other than 2 needs a current target here, and is refused without one.
         if(GameScene2.targetActor == null) {
            return false;
         }
         targets.add(new CastTarget(GameScene2.targetActor.id, GameScene2.targetActor.type));
         byte type = GameScene2.targetActor.type;

         // Adds more actors of the target's type within 240 px of it, until maxTargets is reached.
         for(int i = 0; i < GameScene2.actors.size() && targets.size() < chosen.maxTargets; ++i) {
            Character2 other;
            if((other = (Character2)GameScene2.actors.get(i)).type == type && other != GameScene2.targetActor && CursorTargeter.isTargetable(other) && this.canAttack(other) && Character2.distanceBetween(GameScene2.targetActor.posX, GameScene2.targetActor.posY, other.posX, other.posY) <= 240) {
               targets.add(new CastTarget(other.id, type));
            }
         }
      } else {
         // Self-cast: the caster for scopes 1 and 2, plus the current target for scope 3 or for
         // scope 2 when the target is type 0.
         if(chosen.targetScope == 1 || chosen.targetScope == 2 || chosen.targetScope == 2) {
            targets.add(new CastTarget(this.id, this.type));
         }

         if(GameScene2.targetActor != null && (chosen.targetScope == 2 && GameScene2.targetActor.type == 0 || chosen.targetScope == 3)) {
            targets.add(new CastTarget(GameScene2.targetActor.id, GameScene2.targetActor.type));
         }
      }

      ItemList castTargets = targets;
      // On map 3 each target gets preset values: a tenth of its max health, and its health minus
      // that tenth. Example: max 500 and health 300 give 50 and 250.
      if(TileMap.mapId == 3) {
         for(int i = 0; i < castTargets.size(); ++i) {
            CastTarget target;
            Character2 actor;
            if((actor = Character2.find((int)(target = (CastTarget)castTargets.get(i)).id, target.type)) != null) {
               target.setValues(actor.maxHealth / 10, actor.health - actor.maxHealth / 10, 0);
            }
         }
      }

      Equipment source = skill;
      SkillEffect built;
      if(skill == null) {
         built = null;
      } else {
         SkillEffect effect = new SkillEffect(source.id, source.animationId);
         if(source.targetKind == 2) {
            effect.setFlags((byte)1, (short)46, (short)0);
         }

         // The cast range is 100 px more than the skill's own range.
         effect.range = source.range + 100;
         effect.speed = source.speed;
         effect.iconId = source.iconId;
         effect.cost = source.power3;
         effect.element = source.element;
         effect.level = source.level;
         built = effect;
      }

      SkillEffect result = built;
      if(built != null && castTargets.size() != 0) {
         if(skill.targetKind == 1 || skill.targetKind == 4) {
            this.lastEnemy = GameScene2.targetActor;
         }

         // The cast runs as pendingMove, stepped once now and then each frame by tick; status 8
         // ends it right after this first step.
         this.pendingMove = new CastAction(this, castTargets, result);
         this.pendingMove.step();
         if(this.hasEffect((short)8)) {
            this.pendingMove.done = true;
         }

         return true;
      }

      return false;
   }

   // Applies the current cost modifier (per mille) to a base cost.
   public static int findBestTarget(int cost) {
      // Example: cost 40 with costPercent 250 gives 40 + 10000 / 1000 = 50; integer division means
      // cost 3 with 250 stays 3, and a negative costPercent makes skills cheaper.
      return cost + cost * costPercent / 1000;
   }

   public final void castSlot(int slot) {
      this.castFromSlot(abilitySlots[activeSlotSet][slot]);
   }

   private void castFromSlot(ItemSlot entry) {
      if(entry.effect == null) {
         return;
      }

      this.canCast(Equipment.findById(entry.effect.skillId));
   }

   /**
    * Despite its name, keeps the scene's soft-key commands in line with the view mode and state,
    * only writing a command when it differs. Dead characters off maps 1, 2, 10 and 11 get the
    * revive command, on the left key or in the middle for touch mode.
    */
   private void updateCamera() {
      if(GameScene2.viewMode == 0) {
         if(GameCanvas2.currentScreen == GameCanvas2.messageBox) {
            if(TileMap.mapId == 3) {
               if(GameCanvas2.messageBox.leftCommand != GameCanvas2.messageBox.mapMenuCommand || GameCanvas2.messageBox.rightCommand != GameCanvas2.messageBox.mapExitCommand) {
                  GameScene2 scene = GameCanvas2.messageBox;
                  scene.leftCommand = scene.mapMenuCommand;
                  GameScene2 sameScene = GameCanvas2.messageBox;
                  sameScene.rightCommand = sameScene.mapExitCommand;
                  this.actionCommand = null;
                  return;
               }
            } else if(this.state == 4) {
               if(TileMap.mapId != 1 && TileMap.mapId != 2 && TileMap.mapId != 10 && TileMap.mapId != 11) {
                  if(!GameCanvas2.touchMode) {
                     if(GameCanvas2.messageBox.leftCommand != GameCanvas2.messageBox.reviveCommand) {
                        GameScene2 scene = GameCanvas2.messageBox;
                        scene.leftCommand = scene.reviveCommand;
                        return;
                     }
                  } else if(GameCanvas2.messageBox.middleCommand != GameCanvas2.messageBox.reviveCommand) {
                     GameScene2 scene = GameCanvas2.messageBox;
                     scene.middleCommand = scene.reviveCommand;
                     GameScene2 sameScene = GameCanvas2.messageBox;
                     sameScene.reviveCommand = Assets.refreshCommand(sameScene.reviveCommand, 0);
                     return;
                  }
               }
            } else if(!GameCanvas2.touchMode) {
               if(GameCanvas2.messageBox.leftCommand != GameCanvas2.messageBox.menuCommand) {
                  GameScene2 scene = GameCanvas2.messageBox;
                  scene.leftCommand = scene.menuCommand;
               }

               if(GameCanvas2.messageBox.rightCommand != GameCanvas2.messageBox.backCommand) {
                  GameScene2 scene = GameCanvas2.messageBox;
                  scene.rightCommand = scene.backCommand;
                  return;
               }
            } else if(GameCanvas2.messageBox.middleCommand == GameCanvas2.messageBox.reviveCommand || GameCanvas2.messageBox.middleCommand == GameCanvas2.messageBox.selectCommand) {
               GameCanvas2.messageBox.middleCommand = null;
               return;
            }
         }
      } else if(GameScene2.viewMode == 1) {
         if(GameCanvas2.messageBox.leftCommand != GameCanvas2.messageBox.viewMenuCommand) {
            GameScene2 scene = GameCanvas2.messageBox;
            scene.leftCommand = scene.viewMenuCommand;
         }

         if(GameCanvas2.messageBox.rightCommand != GameCanvas2.messageBox.viewExitCommand) {
            GameScene2 scene = GameCanvas2.messageBox;
            scene.rightCommand = scene.viewExitCommand;
         }

         if(GameCanvas2.messageBox.middleCommand != null) {
            GameCanvas2.messageBox.middleCommand = null;
         }
      }

   }

   /**
    * Returns false for missing, dead or state-4 targets and when containsId() is true. Type 1 is
    * attackable unless protected with the same pkMode; type 2 never is. Team rules come next, then
    * negative karma blocks, then pkMode rules in order.
    */
   public final boolean canAttack(Character2 target) {
      if(target != null && !target.isDead() && target.state != 4) {
         if(GameCanvas2.clockPanel.containsId()) {
            return false;
         }

         if(target.type == 1) {
            if(target.isProtected() && this.pkMode == target.pkMode) {
               return false;
            }

            return true;
         }

         if(target.type == 2) {
            return false;
         }

         // With a team, the caster's own team member owned by the caster is spared, teams 0 and 1
         // may hit team 2, and team 2 may hit anyone on a team.
         if(this.team != -1) {
            if(target.team == this.team && target.ownerId == this.id) {
               return false;
            }

            if((this.team == 0 || this.team == 1) && target.team == 2) {
               return true;
            }

            if(this.team == 2 && target.team != -1) {
               return true;
            }
         }

         if(target.karma < 0) {
            return false;
         }

         if(this.pkMode == 0) {
            return true;
         }

         if(target.pkMode == 0) {
            return true;
         }

         if(target.pkMode == 1) {
            return true;
         }

         if(this.pkMode == 2 && target.pkMode >= 0) {
            return true;
         }

         if(this.pkMode == 3) {
            Character2 other = target;
            // Same clan only when both have a clan with the same id; pkMode 3 attacks anyone
            // outside its clan whose pkMode is not negative.
            if((this.clan == null ? 0 : (other.clan == null ? 0 : (this.clan.id != other.clan.id ? 0 : 1))) == 0 && target.pkMode >= 0) {
               return true;
            }
         }

         if(this.pkMode >= 4 && target.pkMode >= 0 && target.pkMode != this.pkMode && target.status != 2 && target.status != 3) {
            return true;
         }

         // Reached only for targets whose pkMode is neither 0 nor 1: pkMode 1 then attacks just
         // the ids in friendIds.
         if(this.pkMode == 1) {
            for(int i = 0; i < friendIds.length; ++i) {
               if(target.id == friendIds[i]) {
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
    * Starts the cast animation timer, counts kills toward quest objectives, and hands the targets
    * to a waiting player effect of the same kind if there is one.
    */
   public final void onSkillCast(SkillEffect effect, ItemList targets) {
      this.castTimer = 70;
      if(GameScene2.inputMode == 2) {
         TouchPad.setVisible(false);
      }

      CastTarget target;
      // The loop stops at the first target that is not type 1, so later monsters in the list are
      // not counted.
      for(int i = 0; i < targets.size() && (target = (CastTarget)targets.get(i)).type == 1; ++i) {
         if(target.remainingHealth <= 0) {
            try {
               Monster monster;
               if((monster = (Monster)Character2.find(target.id, (byte)1)) != null) {
                  Npc quest = null;
                  int found = 0;

                  // Looks at active entries (status 1) for an unfinished kill objective on this
                  // monster's template; the last match is kept, and a match whose kind is 1 ends
                  // the search.
                  for(int j = 0; j < equipmentSets.size() && found == 0; ++j) {
                     Npc candidate;
                     if((candidate = (Npc)equipmentSets.get(j)).status == 1) {
                        for(int k = 0; k < candidate.objectives.size(); ++k) {
                           QuestObjective objective;
                           if((objective = (QuestObjective)candidate.objectives.get(k)).kind == 1 && objective.targetId == monster.templateId && objective.progress < objective.required) {
                              quest = candidate;
                              if(candidate.kind == 1) {
                                 found = 1;
                              }
                              break;
                           }
                        }
                     }
                  }

                  if(quest != null) {
                     for(int j = 0; j < quest.objectives.size(); ++j) {
                        QuestObjective objective;
                        if((objective = (QuestObjective)quest.objectives.get(j)).kind == 1 && objective.targetId == monster.templateId && objective.progress < objective.required) {
                           ++objective.progress;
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

      while(i < GameScene2.activeEffects.size()) {
         Effect pending;
         // Only a player-owned effect of the same kind still in phase 0, not started, not finished
         // and with no targetId can take these targets.
         if((pending = (Effect)GameScene2.activeEffects.get(i)).phase != 0 || pending.started || pending.finished || pending.kind != effect.kind || pending.targetId != -1 || pending.owner == null || pending.owner != GameScene2.player) {
            ++i;
            continue;
         }

         pending.setTargets(targets);
         pending.waiting = false;
         pending.started = true;
         notify = false;
         break;
      }

      // notify is false when a waiting effect took the targets.
      CastReporter.report(targets, this, notify);
   }

   /**
    * A skill is stored over an item when both are given; the slot bar is refreshed except on map
    * 4.
    */
   public static void setSlot(int slot, SkillEffect effect, Item item) {
      if(effect != null) {
         abilitySlots[activeSlotSet][slot].setEffect(effect, effect.rank);
      } else if(item != null) {
         abilitySlots[activeSlotSet][slot].setItem(item);
      }

      if(TileMap.mapId != 4) {
         SlotBar.refresh();
      }

   }

   /**
    * Touch mode only: clears the six quick slots and fills them in spellBook order with skills
    * that have order 0 or more and targetKind 2, stopping at six.
    */
   public static void buildQuickSlots() {
      if(!GameCanvas2.touchMode) {
         return;
      }

      if(spellBook == null) {
         return;
      }

      if(quickSlots == null) {
         quickSlots = new ItemSlot[6];
      }

      for(int i = 0; i < quickSlots.length; ++i) {
         quickSlots[i] = null;
      }

      int count = 0;

      for(int i = 0; i < spellBook.size(); ++i) {
         Equipment skill;
         if((skill = (Equipment)spellBook.get(i)).order >= 0 && skill.targetKind == 2) {
            SkillEffect effect = new SkillEffect(skill.id, skill.animationId);
            quickSlots[count] = new ItemSlot();
            effect.iconId = skill.iconId;
            quickSlots[count].setEffect(effect, skill.slotLevel);
            ++count;
         }

         if(count == 6) {
            return;
         }
      }

   }

   /**
    * Non-fixed cooldowns grow by half under status 8 and then shrink by damageReduction per mille;
    * every duration has a floor of 500 and gains 10. Example: 2000 under status 8 is 3000, with
    * reduction 200 it becomes 2400, stored as 2410.
    */
   public static void startCooldown(int iconId, int duration, boolean fixed, byte kind) {
      CountdownIcon icon = CountdownIcon.getIcon(iconId);
      if(!fixed) {
         if(GameScene2.player.hasEffect((short)8)) {
            duration += duration / 2;
         }

         duration -= duration * damageReduction / 1000;
      }

      if(duration < 500) {
         duration = 500;
      }

      icon.startTime = GameCanvas2.lastTimeMillis;
      icon.remaining = duration + 10;
      icon.duration = duration + 10;
      icon.kind = kind;
   }

   /**
    * Deducts the modified cost, so it matches the energy checks made before casting.
    */
   public final void spendEnergy(int cost) {
      this.energy -= findBestTarget(cost);
   }

   /**
    * Runs at most once per 500 ms and only with no pending action. It handles the home leash,
    * keeps or finds a target, then casts the first ready, affordable slot skill that is not
    * self-targeted.
    */
   public final void autoCast(boolean randomSlot) {
      if(!CursorTargeter.busy) {
         int frame = GameCanvas2.frameCounter;
         if(0 == 0 && GameCanvas2.lastTimeMillis - this.lastCastTime > 500L && this.pendingMove == null) {
            if(returningHome) {
               // Returning ends within two tiles of home; when idle, a path of at most 80 steps is
               // planned and longer results are dropped.
               if(Character2.distanceBetween(this.posX, this.posY, homeX, homeY) <= TileMap.tileSize << 1) {
                  returningHome = false;
               }

               if(this.path == null && this.state == 0) {
                  Character2 player = GameScene2.player;
                  player.targetX = player.posX;
                  Character2 samePlayer = GameScene2.player;
                  samePlayer.targetY = samePlayer.posY;
                  this.path = GameCanvas2.clockPanel.findPath(homeX / TileMap.tileSize, homeY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 80, this);
                  if(this.path != null && this.path.length > 80) {
                     this.path = null;
                  }
               }
            } else if(this.lastEnemy == null || GameScene2.targetActor == null || this.lastEnemy != GameScene2.targetActor) {
               // Head back home once too far away, unless the current target is almost finished.
               if((homeDistance = Character2.distanceBetween(this.posX, this.posY, homeX, homeY)) <= leashRange + 250) {
                  // Example with leash 250: at 420 px the walk back waits only if the target is at
                  // 10% health or less and healCount is nonzero; at 260 px it waits if the target
                  // is at 95% health or less and healCount is nonzero; past 500 px the walk back
                  // always starts.
                  if(homeDistance > leashRange + 150 && (GameScene2.targetActor == null || GameScene2.targetActor.health > GameScene2.targetActor.maxHealth / 10 || GameScene2.targetActor.healCount == 0)) {
                     returningHome = true;
                  } else if(homeDistance > leashRange && (GameScene2.targetActor == null || GameScene2.targetActor.health > GameScene2.targetActor.maxHealth - GameScene2.targetActor.maxHealth / 20 || GameScene2.targetActor.healCount == 0)) {
                     returningHome = true;
                  }
               } else {
                  returningHome = true;
               }
            }

            // While returning no skill is cast; after 200 such ticks the return is given up.
            if(returningHome) {
               ++this.returnTicks;
               if(this.returnTicks > 200) {
                  returningHome = false;
               }

               return;
            }

            this.returnTicks = 0;
            Character2 target;
            // A type-0 target is kept while it can be attacked; if not, auto-play turns off.
            if((target = GameScene2.targetActor) != null && target.type == 0 && (this.lastEnemy == null || this.lastEnemy.type == 0)) {
               if(!this.canAttack(target)) {
                  autoMode = 0;
                  return;
               }
            } else {
               // Otherwise a type-1 target is found with chaseSelf, marked on the map and locked;
               // without a type-1 target nothing is cast.
               if(target == null || target.isDead() || target.type != 1 || target.visible || target.health <= 0) {
                  this.chaseSelf();
                  if(GameScene2.targetActor != null) {
                     if(GameScene2.targetActor.type != 1) {
                        return;
                     }

                     GameScene2.spawnMarker((short)24, 0, GameScene2.targetActor.posX, GameScene2.targetActor.posY, GameScene2.targetActor.id, GameScene2.targetActor.type, (byte)0, null);
                     GameScreen2.targetLocked = true;
                  }
               }

               Character2 current;
               if((current = GameScene2.targetActor) == null || current.type != 1) {
                  return;
               }
            }

            int length = abilitySlots[0].length;

            // Goes through slots starting at rotateIndex and moves rotateIndex past the slot used.
            // Example: six slots, rotateIndex 4, a cast from slot 5 sets it to 6, so the next
            // search starts at slot 0. In random mode only the single slot at rotateIndex is tried
            // and Hud.nextSlotIndex picks the next one.
            for(int i = 0; i < length; ++i) {
               int slot = (i + rotateIndex) % length;
               if(randomSlot) {
                  slot = rotateIndex % length;
                  rotateIndex = Hud.nextSlotIndex();
               }

               ItemSlot entry;
               Equipment skill;
               if((entry = abilitySlots[activeSlotSet][slot]).effect != null && CountdownIcon.getIcon(entry.effect.iconId).isExpired() && (skill = Equipment.findById(entry.effect.skillId)) != null && skill.targetKind != 2 && findBestTarget(skill.power3) <= this.energy) {
                  GameScene2.targetActor.receiveSkill(slot);
                  this.lastCastTime = GameCanvas2.lastTimeMillis;
                  if(!randomSlot) {
                     rotateIndex = slot + 1;
                  }

                  return;
               }

               if(randomSlot) {
                  return;
               }
            }

            return;
         }
      }
   }

   /**
    * Turning on only acts when autoMode differs from autoModeOn, and it then records the player's
    * position as home, so the leash is measured from where auto-play began.
    */
   public static void setAutoMode(boolean on) {
      if(on) {
         if(autoMode != autoModeOn) {
            autoMode = autoModeOn;
            homeX = GameScene2.player.posX;
            homeY = GameScene2.player.posY;
            return;
         }
      } else if(autoMode > 0) {
         autoMode = 0;
      }

   }

   private boolean hasEffect(short kind) {
      for(int i = 0; i < this.statusEffects.size(); ++i) {
         if(((StatusEffect)this.statusEffects.get(i)).kind == kind) {
            return true;
         }
      }

      return false;
   }

   /**
    * True for status kinds 1 and 8 or condition kind 1; these are the effects that make tick
    * freeze the character.
    */
   public final boolean hasPendingEffect() {
      for(int i = 0; i < this.statusEffects.size(); ++i) {
         Effect effect;
         if((effect = (StatusEffect)this.statusEffects.get(i)).kind == 1 || effect.kind == 8) {
            return true;
         }
      }

      for(int i = 0; i < this.conditions.size(); ++i) {
         Condition condition;
         if((condition = (Condition)this.conditions.get(i)) != null && condition.kind == 1) {
            return true;
         }
      }

      return false;
   }

   /**
    * Door state 1 tries to walk to a spot 24 px left of and below the door, then one to the right;
    * state 3 tries spots 48 px above. Paths over 20 steps count as failures, and then the
    * character is placed on the left spot.
    */
   public final void walkOutOfDoor() {
      this.targetX = this.posX;
      this.targetY = this.posY;
      if(this.doorState == 1) {
         int leftX = this.doorX - 24;
         int belowY = this.doorY + 24;
         this.path = GameCanvas2.clockPanel.findPath(leftX / TileMap.tileSize, belowY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
         if(this.path == null || this.path.length > 20) {
            int rightX = this.doorX + 24;
            int rightY = this.doorY + 24;
            this.path = GameCanvas2.clockPanel.findPath(rightX / TileMap.tileSize, rightY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
         }

         if(this.path == null || this.path.length > 20) {
            this.path = null;
            this.posX = this.doorX - 24;
            this.posY = this.doorY + 24;
            return;
         }
      } else if(this.doorState == 3) {
         int leftX = this.doorX - 24;
         int aboveY = this.doorY - 48;
         this.path = GameCanvas2.clockPanel.findPath(leftX / TileMap.tileSize, aboveY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
         if(this.path == null || this.path.length > 20) {
            int rightX = this.doorX + 24;
            int rightY = this.doorY - 48;
            this.path = GameCanvas2.clockPanel.findPath(rightX / TileMap.tileSize, rightY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
         }

         if(this.path == null || this.path.length > 20) {
            this.path = null;
            this.posX = this.doorX - 24;
            this.posY = this.doorY - 48;
         }
      }

   }

   /**
    * If no path of at most 20 steps reaches the door, the character is placed on it.
    */
   public final void walkToDoor() {
      this.targetX = this.posX;
      this.targetY = this.posY;
      int destX = this.doorX;
      int destY = this.doorY;
      this.path = GameCanvas2.clockPanel.findPath(destX / TileMap.tileSize, destY / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 20, this);
      GameScene2.player.pathIndex = 1;
      if(this.path == null || this.path.length > 20) {
         this.path = null;
         this.posX = this.doorX;
         this.posY = this.doorY;
      }

   }

   public final void restoreScroll() {
      if(Scroller.smooth) {
         Scroller scroller = GameCanvas2.scroller;
         Scroller.smoothScrollTo(GameCanvas2.scroller.savedX, GameCanvas2.scroller.savedY);
      } else {
         Scroller scroller = GameCanvas2.scroller;
         Scroller.scrollTo(GameCanvas2.scroller.savedX, GameCanvas2.scroller.savedY);
      }

      this.scrollTimer = 0;
   }

   /**
    * Paths of up to 30 steps; a null result leaves the character standing.
    */
   public final void walkTo(int x, int y) {
      this.targetX = this.posX;
      this.targetY = this.posY;
      this.path = GameCanvas2.clockPanel.findPath(x / TileMap.tileSize, y / TileMap.tileSize, this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 30, this);
      GameScene2.player.pathIndex = 1;
   }

   /**
    * Reports every category-7 item in the enemies list with tag 1.
    */
   public static void sendSpecialItems() {
      for(int i = 0; i < enemies.size(); ++i) {
         Item item;
         if((item = (Item)enemies.get(i)).category == 7) {
            PacketSender.getInstance().sendItemInfo((byte)1, item.itemId, item.category, item.count);
         }
      }

   }

   public static void sendAllySpecialItems() {
      for(int i = 0; i < allies.size(); ++i) {
         Item item;
         if((item = (Item)allies.get(i)).category == 7) {
            PacketSender.getInstance().sendItemInfo((byte)2, item.itemId, item.category, item.count);
         }
      }

   }

   /**
    * Reports category-4 items with ids 44 to 79 or 362 to 367, with tag 1; sendAllyPotionItems
    * does the same for allies with tag 2.
    */
   public static void sendPotionItems() {
      for(int i = 0; i < enemies.size(); ++i) {
         Item item;
         if((item = (Item)enemies.get(i)).category == 4 && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
            PacketSender.getInstance().sendItemInfo((byte)1, item.itemId, item.category, item.count);
         }
      }

   }

   public static void sendAllyPotionItems() {
      for(int i = 0; i < allies.size(); ++i) {
         Item item;
         if((item = (Item)allies.get(i)).category == 4 && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
            PacketSender.getInstance().sendItemInfo((byte)2, item.itemId, item.category, item.count);
         }
      }

   }

   /**
    * Forgetting the key order means keys still held are numbered again when next seen, so movement
    * does not resume from a stale press.
    */
   public final void resetMovement() {
      this.slotOrder = new int[]{-1, -1, -1, -1};
      super.resetMovement();
   }

   /**
    * In a cutscene the animation stays on its first frame.
    */
   public final void updateAnimation() {
      if(this.castTimer > 0) {
         --this.castTimer;
      }

      if(this.animStep > this.frameSequence.length - 1) {
         this.animStep = 0;
      }

      if(inCutscene) {
         this.animStep = 0;
      }

      this.currentFrame = this.frameSequence[this.animStep];
   }

   /**
    * The temporary bonus is dropped when shopItems is empty; the sum feeds the per-mille cooldown
    * cut.
    */
   public static void updateDamageReduction() {
      if(shopItems.size() == 0) {
         bonusTemp = 0;
      }

      damageReduction = (short)(bonusTemp + bonusBase);
   }

   /**
    * Moves cooldownTick forward by exactly 1000 rather than to the current time, so no time is
    * lost; after a long gap it catches up one second per call.
    */
   public final void tickCooldownSeconds() {
      if(this.cooldownSeconds > 0 && (int)(GameCanvas2.lastTimeMillis - this.cooldownTick) > 1000) {
         --this.cooldownSeconds;
         this.cooldownTick += 1000L;
      }

   }

   /**
    * Interrupts any pending action, then applies an effect with skill id -1 to this character
    * alone, with current health as its value.
    */
   public final void castEffect(byte kind, short value, short extra) {
      if(this.pendingMove != null) {
         this.pendingMove.interact();
      }

      ItemList targets = new ItemList();
      CastTarget selfTarget;
      (selfTarget = new CastTarget(this.id, this.type)).setValues(0, this.health, 0);
      targets.add(selfTarget);
      SkillEffect effect;
      (effect = new SkillEffect((short)-1, value)).setFlags(kind, value, extra);
      this.applySkill(effect, targets);
   }

   /**
    * Older copies of the same buff are removed and their category-9 floating items marked expired;
    * i steps back so the entry shifted into the removed place is checked too. The new icon's
    * cooldown is fixed, so only the 500 floor applies.
    */
   public final void addBuff(Buff buff) {
      for(int i = 0; i < this.buffList.size(); ++i) {
         if(((Buff)this.buffList.get(i)).id == buff.id) {
            this.buffList.remove(i);
            short buffId = buff.id;

            for(int j = 0; j < GameScreen2.itemList.size(); ++j) {
               Item item;
               if((item = (Item)GameScreen2.itemList.get(j)).category == 9 && item.itemId == buffId) {
                  item.expired = true;
               }
            }

            --i;
         }
      }

      buff.apply(this);
      this.buffList.add(buff);
      Item icon;
      GameScreen2.addFloatingItem(icon = new BuffIcon(buff.iconId, buff.id, 1000));
      startCooldown(icon.iconId, buff.duration, true, (byte)0);
   }

   /**
    * Sets every static to zero, false or null, unlike the defaults in initStatics; the lists and
    * arrays are null afterwards, so initStatics has to run again before a new player uses them.
    */
   public static void clears() {
      initialized = false;
      inCutscene = false;
      autoMode = 0;
      activeSlotSet = 0;
      targetMode = 0;
      autoModeOn = 0;
      bonusActive = 0;
      lastAction = 0;
      sightRange = 0;
      unusedRange = 0;
      attackRange = 0;
      respawnTimer = 0;
      enemies = null;
      allies = null;
      spellList = null;
      itemList = null;
      friendIds = null;
      pendingFriendIds = null;
      skillLevels = null;
      skillCooldowns = null;
      abilitySlots = null;
      quickSlots = null;
      effectTimers = null;
      buffSlots = null;
      unusedShorts = null;
      spellBook = null;
      equipmentSets = null;
      inputQueue = null;
      spareList = null;
      stance = 0;
      maxStance = 0;
      guardLevel = 0;
      guardFlag = 0;
      chatLog = null;
      logText = null;
      hasLoot = false;
      lootBonus = 0;
      lootId = 0;
      tradeTarget = null;
      partyMembers = null;
      lastTargetIndex = 0;
      maxEnemies = 0;
      maxAllies = 0;
      waypointX = 0;
      waypointY = 0;
      statStr = 0;
      statDex = 0;
      statInt = 0;
      statVit = 0;
      statLuck = 0;
      statWis = 0;
      shopItems = null;
      bankItems = null;
      craftItems = null;
      warmupDone = false;
      warmupTicks = 0;
      spawnTable3 = null;
      spawnNames = null;
      soundOn = false;
      aiEnabled = false;
      homeX = 0;
      homeY = 0;
      returningHome = false;
      leashRange = 0;
      bonusBase = 0;
      bonusTemp = 0;
      damageReduction = 0;
      regenCounter = 0;
      costPercent = 0;
      pet = null;
      turnPending = false;
      stage = 0;
      gameOver = false;
      rotateIndex = 0;
      homeDistance = 0;
      timeMark = 0L;
      timeStep = 0L;
      questState = 0;
      questTicks = 0;
   }
}
