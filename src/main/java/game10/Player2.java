/*
 * Drives the locally controlled character, keeping most per-session player state in static fields
 * shared with the rest of the game. Each frame onTick resolves wall contact, unsticks the body,
 * handles death, follows the tile route, runs auto-eat, auto-skill and auto-loot, decays cooldown
 * timers, advances the return-to-spot state machine and finally defers to the Hunter base tick.
 * handleInput turns held keys into velocity and menu actions, while performAction, tryAutoAction
 * and autoPlay choose a skill slot and pass it to tryUseSkill, which builds the target list and
 * action and hands both to a PathFollower. canAttack decides hostility, findTarget and retarget
 * pick GameScreen.targetEntity, and updateMode runs the separate lane minigame. clears zeroes the
 * statics, and initStatics7 installs working defaults when the class loads.
 */
package game10;

import java.util.Enumeration;

public final class Player2 extends Hunter {
   /**
    * Set on the first tick that has no route, when the current position becomes the spawn point;
    * handleInput moves the body only while this is true.
    */
   public static boolean started;
   /**
    * While true, performAction queues and sends slot commands instead of acting, the status bar is
    * not drawn, the automatic checks in onTick are skipped and tickAnimation pins the frame index
    * to 0.
    */
   public static boolean suspended;
   /**
    * Zero means auto-play is off; setAutoMove copies targetMode into it. onTick calls autoPlay
    * while it is above zero, and passes random slot order when it equals 2.
    */
   public static byte moveMode;
   public static byte slotSet;
   public static byte autoMode;
   public static byte targetMode;
   public static byte powerLevel;
   public static byte stance;
   /**
    * Counts consecutive findNearestTarget calls that found nothing; reset to 0 on a hit.
    */
   private int targetCount = 0;
   /**
    * Radius used for auto-targeting, retargeting and loot alerts; findTarget drops the current
    * target only beyond this value plus 29999.
    */
   public static int sightRange;
   public static int maxRange;
   public static int baseSpeed;
   public static int score;
   public static ObjectList inventory;
   public static ObjectList equipment;
   public static ObjectList bank;
   public static ObjectList buffs;
   public static short[] friendIds;
   public static short[] pendingFriendIds;
   public static byte[] slotCooldowns;
   public static byte[] slotFlags;
   /**
    * Two sets of six slots; slotSet selects the set that performAction, useSlot and assignSlot
    * use.
    */
   public static SlotHolder[][] actionSlots;
   public static SlotHolder[] quickSlots;
   /**
    * Maps String keys to BuffTimer objects whose remaining time onTick decays by elapsed frame
    * time.
    */
   public static ObjectMap cooldowns;
   public static ImageLoader[] effects;
   public static short[] mapData;
   public static ObjectList shopItems;
   public static ObjectList groups;
   public static ObjectList actionQueue2;
   public static ObjectList pendingQueue;
   public static byte lives;
   public static byte maxHealth;
   public static byte scoreTier;
   public static byte spareLevel;
   public static String lastMessage;
   public static String logText;
   public static boolean gameOver;
   public static short luck;
   public static short mapIndex;
   public static Npc activeGroup;
   public static MapItem[] triggers;
   public static int lastPatrolIndex;
   /**
    * Inventory size at which auto-loot marks itself failed and stops picking up kind 3 entities.
    */
   public static int crowdLimit;
   public static int chaseLimit;
   public static int targetIndexA;
   public static int targetIndexB;
   public static short hitBonus;
   public static short defenceBonus;
   public static short rangeBonus;
   public static short speedBonus;
   public static short magicBonus;
   public static short prayerBonus;
   public static ObjectList pendingDrops;
   public static ObjectList pendingTraps;
   public static ObjectList pendingCoins;
   private static boolean hintShown;
   private static int hintTimer;
   public static int[][] spawnTable;
   public static String[] messages;
   public static boolean autoEat;
   public static boolean autoLoot;
   /**
    * Anchor point for auto-play, recorded from the local player when setAutoMove enables a new
    * mode; autoPlay walks back here when the body strays, and the return state machine paths here.
    */
   public static int targetX;
   public static int targetY;
   private static boolean waitingForPath;
   private static int pathRange;
   /**
    * baseDiscount plus tempDiscount gives totalDiscount, a per-mille cut applied to non-exact
    * cooldowns in setCooldown.
    */
   public static short baseDiscount;
   public static short tempDiscount;
   private static short totalDiscount;
   private static short respawnTimer;
   /**
    * Per-mille surcharge applied to energy costs by scaleWithBonus.
    */
   public static short distanceBonus;
   public int idleTicks = 0;
   public boolean idling = false;
   public static Player playerView;
   /**
    * Lane index 0 to 3 in the lane minigame; lastLane is the lane the body currently sits in or is
    * sliding toward.
    */
   public int lane;
   public int lastLane;
   private int laneMoveTicks;
   private int laneCooldown;
   public int waitTicks;
   public int stage;
   public static boolean laneChangeRequested;
   public static int phase;
   public int ticksAlive;
   public Item foodItem;
   public Item potionItem;
   private int foodTimer;
   private int potionTimer;
   public static boolean failed;
   public boolean pathRequested;
   private int slotCounter;
   /**
    * One entry per direction key holding the order in which it went down, or -1 while the key is
    * up; the highest value wins.
    */
   private int[] slotOrder;
   private int lastTargetIndex;
   private long lastUseTime;
   public static int nextSlot;
   public Player3 lastTarget;
   private int pathWait;
   private static int distanceToTarget;
   /**
    * lastTime eases down toward spawnTime in steps of timeStep; see the easing block in onTick.
    */
   public static long lastTime;
   private static long timeStep;
   /**
    * Step of the return-to-spot machine in onTick; 4 means finished and is never left in the shown
    * code.
    */
   public static byte state4;
   private static int stateTicks;

   /**
    * Each new instance rebuilds the static actionSlots and quickSlots arrays, so constructing a
    * second Player2 discards the slot assignments held by the first.
    */
   public Player2() {
      this.lane = 2;
      this.lastLane = 2;
      this.laneMoveTicks = 0;
      this.laneCooldown = 0;
      this.waitTicks = 0;
      this.stage = 0;
      this.ticksAlive = 0;
      this.foodTimer = 0;
      this.potionTimer = 0;
      this.pathRequested = false;
      this.slotCounter = 0;
      this.slotOrder = new int[]{-1, -1, -1, -1};
      this.lastTargetIndex = 0;
      this.lastUseTime = 0L;
      this.lastTarget = null;
      this.pathWait = 0;
      this.height = 52;
      this.width = 26;
      this.setSpriteGrid(7, 7);
      this.x = Display.screenWidth / 2;
      this.y = Display.screenHeight / 2;
      this.hp = 100;
      this.energy = 100;
      this.maxHp = 100;
      this.maxEnergy = 100;
      this.ammo = 0;
      this.stepCounter = 0;
      this.state = 0;
      // Two slot sets of six holders each, every holder created empty so later lookups never see a
      // null element; quickSlots starts as six null entries until loadQuickSlots fills it.
      actionSlots = new SlotHolder[2][];
      quickSlots = new SlotHolder[6];

      for(int set = 0; set < actionSlots.length; ++set) {
         actionSlots[set] = new SlotHolder[6];

         for(int slot = 0; slot < actionSlots[set].length; ++slot) {
            actionSlots[set][slot] = new SlotHolder();
         }
      }

      // frameIds, hitOffsets and comboCount are written without this, so they are static members
      // of the class hierarchy rather than per-instance fields.
      frameIds = new short[]{4, 5, 6, 7};
      hitOffsets = new int[2];
      comboCount = 0;
   }

   /**
    * Nothing is drawn while viewMode is 1. A body in state 4 is drawn either as a corpse image
    * plus body or, when frozen, as the animated dead sprite; any other state uses drawPose.
    */
   public final void drawAllSlots(ScreenGraphics g) {
      if(GameScreen.viewMode != 1) {
         if(this.state == 4) {
            if(!this.frozen) {
               g.drawImage(Player3.corpseImage, this.drawX + 1, this.drawY, 3);
               this.drawBody(g, this.drawX, this.drawY - this.drawOffsetY);
            } else {
               if(MapRegion.pathMode != 4) {
                  this.drawLabel(g, this.x);
               }

               // The dead sprite advances one frame every 5 ticks and its drawn height grows with
               // airTimer/10. For example frameTick 23 with a frameCount of 4 gives 23/5 = 4 and 4
               // % 4 = 0, so the first frame row is used.
               g.drawRegion(Assets.deadSprite.image, 0, this.frameTick / 5 % Assets.deadSprite.frameCount * Assets.deadSprite.frameHeight, Assets.deadSprite.frameWidth, Assets.deadSprite.frameHeight - 2 + this.airTimer / 10, 0, this.x - 4, this.y - this.airHeight, 36);
            }
         } else {
            this.drawPose(g, 0);
         }

         if(!suspended && GameScreen.snowMode != 1) {
            this.drawStatus(g, (byte)0, 0);
         }

         // While hideChat is set the body's world coordinates are printed just below it as "x -
         // y".
         if(GameScreen.hideChat) {
            Fonts.smallFont.drawText(g, (new StringBuffer(String.valueOf(this.x))).append(" - ").append(this.y).toString(), this.x, this.y + 5, 2);
         }

      }
   }

   /**
    * Layers are painted back to front: back layer, view effects, label, top layer, health, every
    * other entity in the list, body, face, front layer and overlay, so reordering these calls
    * changes what covers what.
    */
   public final void drawAll(ScreenGraphics g) {
      this.drawBack(g);
      // Vertical draw position lifts the body by airHeight; with a playerView and no airHeight the
      // lift comes from airTimer/10 instead.
      int offY = this.y - this.airHeight;

      Player3 player;
      if(playerView != null) {
         playerView.paintEffects(g);
         if(this.airHeight == 0) {
            offY = this.y - this.airTimer / 10;
         }

         playerView.paintBody(g);
      } else if(!this.invisible) {
         this.drawLabel(g, this.x - this.halfWidth);
      }

      if(!this.invisible) {
         this.drawTop(g, this.x - this.halfWidth, offY);
         this.drawHealth(g);

         // Every other entity is drawn beside the body at 7 pixel steps, counting down from the
         // list size and skipping self. With three entities and self at index 1, index 2 is drawn
         // at +21 and index 0 at +14; each takes on this body's facing.
         int idx = GameScreen.entities.size();
         for(int i = GameScreen.entities.size() - 1; i >= 0; --i) {
            player = (Player3)GameScreen.entities.get(i);
            if(player != this) {
               player.facing = this.facing;
               player.drawAt(g, this.x - this.halfWidth + idx * 7, offY);
               --idx;
            }
         }

         this.drawBody(g, this.x - this.halfWidth, offY);
      }

      if(playerView != null) {
         playerView.paintCurrentFace(g);
      }

      if(!this.invisible) {
         this.drawFront(g, this.x - this.halfWidth, offY);
         this.drawOverlay(g);
      }
   }

   /**
    * Order matters here: movement and collision adjust velocity before route following and
    * targeting, and super.onTick runs last so it sees the final velocity and state.
    */
   public final void onTick() {
      PlayerTracker.tick();
      if(this.routeMode != 0) {
         this.updateRoute();
      }

      this.tickStatus();
      // A busy body, meaning a condition of kind 1 or 8 or a layer-1 animation, loses its velocity
      // and route, drops from walking to idle and keeps poking its follower; idleTimer is set only
      // when cooldownTicks had already run out, and cooldownTicks is then held at 150.
      if(this.isBusy()) {
         this.velocityX = 0;
         this.velocityY = 0;
         if(this.state == 1) {
            this.state = 0;
         }

         if(this.follower != null) {
            if(this.follower.finished) {
               this.follower = null;
            } else {
               this.follower.interact();
               if(this.cooldownTicks <= 0) {
                  this.idleTimer = 20;
               }

               this.cooldownTicks = 150;
            }
         }

         if(this.route != null) {
            this.route = null;
         }

         // Condition kind 1 also restores the heading that was current before it took hold.
         if(this.hasEffect((short)1)) {
            this.heading = this.lastHeading;
         }
      }

      this.updateTimers();
      // Collision and unsticking are skipped in state 2, while returning, and while a routeMode
      // drives the body.
      if(this.state != 2 && !this.returning) {
         if(this.routeMode == 0) {
            // Tile value 1 blocks movement; tile values 0 and 2 are treated as open by the
            // side-step checks below.
            if(Game.worldScreen.tileAt(this.x + this.velocityX, this.y + this.velocityY) == 1) {
               // slide along the wall when the next tile is blocked
               MapRegion map = Game.worldScreen;
               int nextX = this.x + this.velocityX;
               // Row-major tile index of the next position; only its column is used, to keep side
               // steps inside the map. With tileSize 24 and width 50, a next position of (100, 60)
               // gives 2 * 50 + 4 = 104, column 4.
               int tileIndex = (this.y + this.velocityY) / MapRegion.tileSize * map.width + nextX / MapRegion.tileSize;
               // A blocked vertical move tries stepping left first and then right; each side step
               // needs both the diagonal tile and the side tile at the current y to be open,
               // otherwise the vertical motion simply stops.
               if(this.velocityY != 0) {
                  if(tileIndex % Game.worldScreen.width > 0 && (Game.worldScreen.tileAt(this.x + this.velocityX - MapRegion.tileSize, this.y + this.velocityY) == 0 || Game.worldScreen.tileAt(this.x + this.velocityX - MapRegion.tileSize, this.y + this.velocityY) == 2) && (Game.worldScreen.tileAt(this.x + this.velocityX - MapRegion.tileSize, this.y) == 0 || Game.worldScreen.tileAt(this.x + this.velocityX - MapRegion.tileSize, this.y) == 2)) {
                     this.velocityX = -this.moveSpeed;
                     this.heading = 0;
                     this.velocityY = 0;
                  } else if(tileIndex % Game.worldScreen.width < Game.worldScreen.width - 1 && (Game.worldScreen.tileAt(this.x + this.velocityX + MapRegion.tileSize, this.y + this.velocityY) == 0 || Game.worldScreen.tileAt(this.x + this.velocityX + MapRegion.tileSize, this.y + this.velocityY) == 2) && (Game.worldScreen.tileAt(this.x + this.velocityX + MapRegion.tileSize, this.y) == 0 || Game.worldScreen.tileAt(this.x + this.velocityX + MapRegion.tileSize, this.y) == 2)) {
                     this.velocityX = this.moveSpeed;
                     this.heading = 2;
                     this.velocityY = 0;
                  } else {
                     this.velocityY = 0;
                  }
               } else if(this.velocityX != 0) {
                  if((Game.worldScreen.tileAt(this.x + this.velocityX, this.y + this.velocityY - MapRegion.tileSize) == 0 || Game.worldScreen.tileAt(this.x + this.velocityX, this.y + this.velocityY - MapRegion.tileSize) == 2) && (Game.worldScreen.tileAt(this.x, this.y + this.velocityY - MapRegion.tileSize) == 0 || Game.worldScreen.tileAt(this.x, this.y + this.velocityY - MapRegion.tileSize) == 2)) {
                     this.velocityY = -this.moveSpeed;
                     this.heading = 1;
                  } else if((Game.worldScreen.tileAt(this.x + this.velocityX, this.y + this.velocityY + MapRegion.tileSize) == 0 || Game.worldScreen.tileAt(this.x + this.velocityX, this.y + this.velocityY + MapRegion.tileSize) == 2) && (Game.worldScreen.tileAt(this.x, this.y + this.velocityY + MapRegion.tileSize) == 0 || Game.worldScreen.tileAt(this.x, this.y + this.velocityY + MapRegion.tileSize) == 2)) {
                     this.velocityY = this.moveSpeed;
                     this.heading = 3;
                  }

                  this.velocityX = 0;
               }

               // A body that ended up with no velocity returns to idle, but a dead body keeps
               // state 4.
               if(this.velocityX == 0 && this.velocityY == 0 && this.state != 4) {
                  this.state = 0;
               }
            } else if(MapRegion.pathMode == 4) {
               if(this.companion != null && this.id == this.companion.id) {
                  this.companion.setBubble(this.velocityX, this.velocityY);

                  for(int i = 0; i < GameScreen.entities.size(); ++i) {
                     Player3 other;
                     if((other = (Player3)GameScreen.entities.get(i)) != this && other.companion != null && other.id == other.companion.id && Player3.isNearby(other.x, other.y, 50, 50)) {
                        other.companion.setBubble(0, 0);
                        if(MathUtil.rectsIntersect(this.companion, other.companion) && (this.velocityX > 0 && this.x < other.x || this.velocityX < 0 && this.x > other.x || this.velocityY > 0 && this.y <= other.y || this.velocityY < 0 && this.y > other.y)) {
                           if(this.state != 4) {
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

            // Pushes a stationary body off a tile that isUnitStep flags. Positions are kept scaled
            // by 1000, probes turn in 44 degree steps (nine per ring, 0 to 352) and the radius
            // grows by 24 after each full turn; the first probe on a tile of 0 or 2 moves the body
            // there and stops it, and the loop runs until such a tile is found.
            if(this.velocityX == 0 && this.velocityY == 0 && MapRegion.isUnitStep(Game.worldScreen.tileAt(this.x, this.y))) {
               // push out of a blocked tile by probing rings of growing radius
               int radius = 24;
               int startX = this.x * 1000;
               int startY = this.y * 1000;
               int angle = 0;
               boolean found;

               do {
                  found = false;
                  int checkX = startX + MathUtil.cos(angle) * radius;
                  int checkY = startY + MathUtil.sin(angle) * radius;
                  int tile;
                  if(checkX >= 0 && checkY >= 0 && ((tile = Game.worldScreen.tileAt(checkX / 1000, checkY / 1000)) == 0 || tile == 2)) {
                     this.x = checkX / 1000;
                     this.y = checkY / 1000;
                     this.stopMoving();
                     found = true;
                  }

                  angle += 44;
                  if(angle >= 360) {
                     angle = 0;
                     radius += 24;
                  }
               } while(!found);
            }
         }
      }

      if(MapRegion.pathMode == 3) {
         this.updateAi();
      }

      // Death clamps hp and energy to zero; the first pass in a non-dead state cancels the pending
      // path, follower, route, auto-move and active skill list, and after 40 dead ticks the body
      // calls retargetTo with null.
      if(this.hp <= 0) {
         this.hp = 0;
         this.energy = 0;
         if(this.state != 4) {
            if(this.pendingPath != null) {
               this.pendingPath = null;
            }

            if(this.follower != null) {
               this.follower.finished = true;
            }

            if(this.route != null) {
               this.route = null;
            }

            setAutoMove(false);
            BattleView.activeSkills.clear();
            this.updateView();
            ++this.deadTicks;
            if(this.deadTicks >= 40L) {
               this.retargetTo((Player3)null);
            }
         }

         // While powerLevel is non-zero a respawn request is sent, then repeated every 100 ticks
         // until hp rises above zero.
         if(powerLevel != 0) {
            if(respawnTimer <= 0) {
               PacketSender.getInstance().sendOne();
               respawnTimer = 100;
            } else {
               --respawnTimer;
            }
         }
      }

      if(this.route != null) {
         // A waypoint counts as reached when both axes are within moveSpeed. Each route entry
         // packs the tile column in its high byte and the row in its low byte, and the goal is the
         // tile centre: entry 0x0305 with tileSize 24 gives goal (84, 132).
         if(MathUtil.abs(this.x - this.goalX) <= this.moveSpeed && MathUtil.abs(this.y - this.goalY) <= this.moveSpeed) {
            if(this.routeIndex > this.route.length - 1) {
               this.routeIndex = 0;
               this.route = null;
            } else {
               byte tileX = (byte)(this.route[this.routeIndex] >> 8);
               byte tileY = (byte)this.route[this.routeIndex];
               this.goalX = tileX * MapRegion.tileSize + MapRegion.tileSize / 2;
               this.goalY = tileY * MapRegion.tileSize + MapRegion.tileSize / 2;
               ++this.routeIndex;
            }
         }

         this.steerTowardRoute();
      } else if(!started) {
         started = true;
         this.spawnX = this.x;
         this.spawnY = this.y;
      }

      PlayerTracker.updatePlayerPosition(this);
      // A friend list staged in pendingFriendIds is copied into a fresh friendIds array on the
      // next tick and the staging array is then cleared.
      if(pendingFriendIds != null) {
         friendIds = new short[pendingFriendIds.length];

         for(int i = 0; i < pendingFriendIds.length; ++i) {
            friendIds[i] = pendingFriendIds[i];
         }

         pendingFriendIds = null;
      }

      // Every 20 ticks in path mode 4, stationary bodies whose bubbles overlap this one are
      // nudged: one that has moved at least 48 pixels from its last anchor wanders to a random
      // nearby spot (up to four tries for an open tile, the last try kept regardless), otherwise
      // it heads back to its anchor.
      if(MapRegion.pathMode == 4 && this.companion != null && this.companion.id == this.id && Game.tickCounter % 20 == 0) {
         this.companion.setBubble(0, 0);

         for(int i = 0; i < GameScreen.entities.size(); ++i) {
            Player3 other;
            if((other = (Player3)GameScreen.entities.get(i)) != this && other.companion != null && other.companion.id == other.id && other.velocityX == 0 && other.velocityY == 0) {
               other.companion.setBubble(0, 0);
               if(MathUtil.rectsIntersect(this.companion, other.companion)) {
                  if(MathUtil.abs(other.lastX - other.x) >= 48 || MathUtil.abs(other.lastY - other.y) >= 48) {
                     int wanderX = 0;
                     int wanderY = 0;

                     for(int attempt = 0; attempt < 4; ++attempt) {
                        wanderX = other.x + MathUtil.randomRangeSigned(24, 48);
                        wanderY = other.y + MathUtil.randomRangeSigned(24, 48);
                        if(!MapRegion.isUnitStep(Game.worldScreen.tileAt(wanderX, wanderY))) {
                           break;
                        }
                     }

                     other.goalX = wanderX;
                     other.goalY = wanderY;
                     other.lastX = other.x;
                     other.lastY = other.y;
                  } else {
                     other.goalX = other.lastX;
                     other.goalY = other.lastY;
                     other.lastX = other.x;
                     other.lastY = other.y;
                  }
               }
            }
         }
      }

      // Target selection and softkey layout are refreshed every tick before the automatic
      // behaviours read GameScreen.targetEntity.
      this.findTarget(false);
      this.updateView();
      ++this.foodTimer;
      ++this.potionTimer;
      autoCheck: {
         if(this.state != 4 && this.hp > 0 && !suspended) {
            // Food and potions are only consulted when autoUse reports that hp or energy is below
            // its slider threshold; the chosen item is re-picked when missing, used up, or 500
            // ticks old, so a better item in the inventory is noticed eventually.
            if(autoEat) {
               if(this.autoUse((byte)1)) {
                  if(this.foodItem == null || this.foodItem.durability <= 0 || this.foodTimer >= 500) {
                     this.foodItem = findItem((byte)1);
                     this.foodTimer = 0;
                  }

                  if(this.foodItem != null && this.foodItem.durability > 0) {
                     this.foodItem.onTick();
                  }
               }

               if(this.autoUse((byte)2)) {
                  if(this.potionItem == null || this.potionItem.durability <= 0 || this.potionTimer >= 500) {
                     this.potionItem = findItem((byte)2);
                     this.potionTimer = 0;
                  }

                  if(this.potionItem != null && this.potionItem.durability > 0) {
                     this.potionItem.onTick();
                  }
               }
            }

            // Auto-play needs a non-zero moveMode, a state other than 2 and BattleView.soundOn;
            // mode 2 means random slot order.
            if(moveMode > 0 && this.state != 2 && BattleView.soundOn) {
               this.autoPlay(moveMode == 2);
               // With autoMode 1, every fifth tick the enabled auto-skill entries are tried in
               // list order and the first one that has enough energy, an expired cooldown and is
               // accepted by tryUseSkill ends the search.
               if(autoMode == 1 && AutoSkillList.entries != null && Game.tickCounter % 5 == 1) {
                  for(int i = 0; i < AutoSkillList.entries.length; ++i) {
                     if(AutoSkillList.entries[i][1] == 1) {
                        Item3 skill;
                        if((skill = Item3.findById(AutoSkillList.entries[i][0])) != null && scaleWithBonus(skill.energyCost) <= this.energy && BuffTimer.obtain(skill.buffKind).isExpired() && this.tryUseSkill(skill)) {
                           break;
                        }
                     }
                  }
               }
            }

            // Every 200 ticks auto-loot checks inventory size against crowdLimit and sets failed
            // once it is reached; after that, on each 200th tick a notice is shown and the rest of
            // the automatic block is skipped. Only clears and initStatics7 reset failed in the
            // shown code.
            if(autoLoot) {
               if(Game.tickCounter % 200 == 0) {
                  if(failed) {
                     BattleView.showNotice(GameTexts.inventoryFullMessage, Fonts.noticeFont);
                     break autoCheck;
                  }

                  if(inventory.size() >= crowdLimit) {
                     failed = true;
                  }
               }

               // Each unnamed entity without a sent alert and not carrying an item is judged;
               // kinds 5 and 7 are always wanted, kinds 3 and 4 pass the ChoicePanel filters
               // below, and a wanted one within sightRange gets a single alert packet with its id
               // and kind.
               for(int i = 0; i < GameScreen.entities.size(); ++i) {
                  Player3 other;
                  if((other = (Player3)GameScreen.entities.get(i)) != null && !other.alertSent && other.carriedItem == null) {
                     boolean wanted = false;
                     if(other.nameText == "") {
                        if(other.kind != 5 && other.kind != 7) {
                           if(other.kind == 4 || other.kind == 3) {
                              boolean pick;
                              // For kind 4, level 5 is taken only when filter 2 is 0; otherwise
                              // filter 1 selects: 0 takes all, 1 only level 6, 2 only level 4, 3
                              // none.
                              if(other.kind == 4) {
                                 if(other.level == 5) {
                                    pick = ChoicePanel.selectedIndex[2] == 0;
                                 } else if(ChoicePanel.selectedIndex[1] != 3) {
                                    if(ChoicePanel.selectedIndex[1] == 0) {
                                       pick = true;
                                    } else if(other.level == 4 && ChoicePanel.selectedIndex[1] == 2) {
                                       pick = true;
                                    } else if(other.level == 6 && ChoicePanel.selectedIndex[1] == 1) {
                                       pick = true;
                                    } else {
                                       pick = false;
                                    }
                                 } else {
                                    pick = false;
                                 }
                              } else if(other.kind == 3 && !failed && ChoicePanel.selectedIndex[0] != 3) {
                                 if(ChoicePanel.selectedIndex[0] == 0) {
                                    pick = true;
                                 } else if(other.level > ChoicePanel.selectedIndex[0]) {
                                    pick = true;
                                 } else {
                                    pick = false;
                                 }
                              } else {
                                 pick = false;
                              }

                              if(pick) {
                                 wanted = true;
                              }
                           }
                        } else {
                           wanted = true;
                        }
                     }

                     if(wanted && Player3.distanceBetween(this.x, this.y, other.x, other.y) < sightRange) {
                        PacketSender.getInstance().sendShortByteB(other.id, other.kind);
                        other.alertSent = true;
                     }
                  }
               }
            }
         } else {
            setAutoMove(false);
         }
      }

      // A returning body walks straight to its goal without a route and stops returning when both
      // axes are strictly within moveSpeed.
      if(this.returning) {
         this.walkToGoal();
         if(this.route != null) {
            this.route = null;
         }

         if(MathUtil.abs(this.x - this.goalX) < this.moveSpeed && MathUtil.abs(this.y - this.goalY) < this.moveSpeed) {
            this.returning = false;
         }
      } else if(this.route == null && this.follower != null) {
         if(this.follower.finished) {
            this.follower = null;
         } else {
            this.follower.step();
         }
      }

      // Each timer loses the time elapsed since its startTime, then restarts from the current
      // frame, so its remaining value stays correct however irregular the frame rate; a timer
      // stops decaying once it is at or below -150.
      Enumeration points = cooldowns.keys();

      while(points.hasMoreElements()) {
         String key = (String)points.nextElement();
         BuffTimer timer;
         if((timer = (BuffTimer)cooldowns.get(key)).remaining > -150) {
            timer.remaining = (int)(timer.remaining - (Game.lastFrameTime - timer.startTime));
            timer.startTime = Game.lastFrameTime;
         }
      }

      if(!hintShown && ++hintTimer > 60) {
         hintShown = true;
         hintTimer = 0;
      }

      if(GameScreen.paused && this.state != 2) {
         GameScreen.paused = false;
      }

      // lastTime eases down to spawnTime: the first step is one tenth of the gap but at least 100,
      // so a gap of 5000 closes in 10 ticks and a gap of 300 in 3. While it is above spawnTime the
      // battle view keeps hideTimer at 60.
      if(lastTime > this.spawnTime) {
         BattleView.hideTimer = 60;
         BattleView.spareCounter = 0;
         if(timeStep == 0L) {
            if((timeStep = (lastTime - this.spawnTime) / 10L) < 100L) {
               timeStep = 100L;
            }
         } else if((lastTime -= timeStep) <= this.spawnTime) {
            lastTime = this.spawnTime;
            timeStep = 0L;
         }
      } else {
         lastTime = this.spawnTime;
         timeStep = 0L;
      }

      // return to the saved spot: 0 check, 1 plan path, 2 walking, 5 hunting, 4 done
      if(state4 != 4) {
         // Starts only when the world is not blocked and both coordinates of the saved spot are
         // non-zero; otherwise the machine finishes immediately.
         if(state4 == 0) {
            stateTicks = 0;
            if(!Game.worldScreen.isBlocked()) {
               if(targetX != 0 && targetY != 0) {
                  state4 = 1;
               } else {
                  state4 = 4;
               }
            } else {
               state4 = 4;
            }
         } else if(state4 == 1) {
            AutoPilot.reset();
            GameScreen.localPlayer.goalX = GameScreen.localPlayer.x;
            GameScreen.localPlayer.goalY = GameScreen.localPlayer.y;
            // The call passes the saved spot's tile first and the body's own tile second, with 200
            // as the limit.
            this.route = Game.worldScreen.findPath(targetX / MapRegion.tileSize, targetY / MapRegion.tileSize, this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 200, this);
            state4 = 2;
         } else if(state4 == 2) {
            // The route becomes null either on arrival, when route following clears it, or when
            // findPath found none; either way hunting resumes and a line with the clock text is
            // appended to logText and shown.
            if(this.route == null) {
               this.findNearestTarget();
               setAutoMove(true);
               state4 = 5;
               String text = logText;
               logText = new StringBuffer(String.valueOf(text)).append(GameTexts.disconnectedNotice).append(Game.getClockText()).append("\n").toString();
               Game.dialog.show(GameTexts.systemLabel, "", logText, (byte)1, false);
            }
         } else if(state4 == 5 && ++stateTicks % 200 == 0) {
            if(moveMode != targetMode) {
               int tries = 0;

               do {
                  ++tries;
                  this.findNearestTarget();
               } while(tries != 10 && (GameScreen.targetEntity == null || GameScreen.targetEntity.kind != 1));

               setAutoMove(true);
               stateTicks = 0;
            } else {
               state4 = 4;
            }
         }
      }

      // Once idling passes 87 ticks the info screen leaves its mode and the status packet is sent
      // again on every later tick while idling stays set.
      if(this.idling) {
         ++this.idleTicks;
         if(this.idleTicks > 87) {
            Game.playerInfo.setMode(false);
            PacketSender.getInstance().sendBakeStatus((byte)3);
         }
      }

      super.onTick();
      // AutoPilot.reserved6 is held at a floor of 500 after every tick.
      if(AutoPilot.reserved6 < 500) {
         AutoPilot.reserved6 = 500;
      }
   }

   /**
    * Lane minigame tick, active only with a companion. Lanes sit 24 pixels apart at floorY - 48 +
    * lane * 24, so lane 2 is at floorY; a lane change slides 4 pixels a tick for 6 ticks, exactly
    * one lane, then snaps to the exact lane position.
    */
   public final void updateMode() {
      if(this.companion != null) {
         this.y += this.velocityY;
         this.x += this.velocityX;
         if(this.laneCooldown > 0) {
            --this.laneCooldown;
         }

         // A new lane starts the slide and a 50-tick cooldown before the next spontaneous change.
         if(this.lane != this.lastLane) {
            this.laneMoveTicks = 6;
            if(this.lane > this.lastLane) {
               this.velocityY = 4;
            } else {
               this.velocityY = -4;
            }

            this.lastLane = this.lane;
            this.laneCooldown = 50;
         }

         // A requested change first snaps the body into its lane if it is not sliding, then moves
         // one lane over; edge lanes 0 and 3 always move inward and the middle lanes pick up or
         // down at random.
         if(laneChangeRequested) {
            if(this.laneMoveTicks == 0) {
               this.y = LaneGame.floorY - 48 + this.lastLane * 24;
            }

            if(this.lane == 0) {
               this.lane = 1;
            } else if(this.lane == 3) {
               this.lane = 2;
            } else if(MathUtil.randomBelow(2) == 0) {
               ++this.lane;
            } else {
               --this.lane;
            }

            laneChangeRequested = false;
         }

         if(this.companion != null) {
            this.companion.spawnEffect(this.x, this.y, 0, (byte)this.facing);
         }

         if(this.velocityY != 0) {
            this.companion.advanceEffects();
         }

         if(this.laneMoveTicks > 0) {
            --this.laneMoveTicks;
            if(this.laneMoveTicks == 0) {
               this.velocityY = 0;
               this.y = LaneGame.floorY - 48 + this.lastLane * 24;
            }
         }

         if(Game.tickCounter % 8 == 0) {
            this.companion.spawnEffect(this.x, this.y, -1, (byte)this.facing, -3);
         }

         if(MathUtil.randomBelow(4) == 0) {
            this.companion.spawnEffect(this.x, this.y, 0, (byte)(this.facing == 0 ? 2 : 0), -3);
         }

         if(Game.tickCounter % 6 == 0) {
            this.companion.spawnEffect(this.x, this.y, 2, (byte)this.facing, -3);
         }

         if(this.companion != null) {
            this.companion.expireEffects();
         }

         // Spontaneous lane changes happen with a 1 in 120 chance per tick, only in stage 0, after
         // the cooldown and when no slide is pending.
         if(this.laneCooldown <= 0 && MathUtil.randomBelow(120) == 0 && this.lastLane == this.lane && this.stage == 0) {
            if(this.lane == 0) {
               this.lane = 1;
            } else if(this.lane == 3) {
               this.lane = 2;
            } else if(MathUtil.randomBelow(2) == 0) {
               ++this.lane;
            } else {
               --this.lane;
            }
         }

         if(this.stage == 0 || this.stage == 2) {
            // An enemy in the current lane whose right edge is between spawnSpacing + 80 and + 120
            // requests a lane change and returns at once, which skips updateAmbient and autoUse
            // for this tick.
            for(int i = 0; i < LaneGame.enemies.size(); ++i) {
               MovingSprite link;
               if((link = (MovingSprite)LaneGame.enemies.get(i)).laneIndex == this.lane && link.x + link.span > LaneGame.spawnSpacing + 80 && link.x + link.span < LaneGame.spawnSpacing + 120) {
                  laneChangeRequested = true;
                  return;
               }
            }

            // Phase 2 waits until no enemies remain or 100 ticks pass, then phase 12 stops
            // scrolling and walks the player right; reaching within 50 pixels of the right screen
            // edge restarts the lane game.
            if(phase == 2) {
               ++this.waitTicks;
               if(LaneGame.enemies.size() == 0 || this.waitTicks > 100) {
                  phase = 12;
                  LaneGame.scrollSpeed = 0;
                  GameScreen.localPlayer.velocityX = 5;
               }
            }

            if(phase == 12 && this.x > Display.screenWidth - 50) {
               LaneGame.restart();
            }
         } else if(this.stage == 1) {
            // In stage 1 an enemy reaching the narrower 50 to 65 window stops scrolling and backs
            // the player left, drifting down from lanes 0 and 1 and up otherwise; leaving the
            // screen on the left sends a result packet and moves to phase 11.
            if(phase == 0) {
               for(int i = 0; i < LaneGame.enemies.size(); ++i) {
                  MovingSprite link;
                  if((link = (MovingSprite)LaneGame.enemies.get(i)).laneIndex == this.lane && link.x + link.span > LaneGame.spawnSpacing + 50 && link.x + link.span < LaneGame.spawnSpacing + 65) {
                     phase = 1;
                     LaneGame.scrollSpeed = 0;
                     GameScreen.localPlayer.velocityX = -3;
                     if(this.lastLane < 2) {
                        GameScreen.localPlayer.velocityY = 1;
                        return;
                     }

                     GameScreen.localPlayer.velocityY = -1;
                     return;
                  }
               }
            } else if(phase == 1 && this.x < 0) {
               PacketSender.getInstance().sendTwoBytesB((byte)1, (byte)0);
               phase = 11;
            }
         }
      }

      this.updateAmbient();
      this.autoUse(this.targetSlot);
   }

   /**
    * Type 1 compares hp as an integer percentage with the first slider, for example hp 30 of 120
    * gives 25, which passes a threshold of 30; it never passes on the two listed map ids. Type 2
    * compares energy with the second slider, and other types never pass.
    */
   private boolean autoUse(byte type) {
      if(type == 1) {
         if(Game.worldScreen.currentId == 986 || Game.worldScreen.currentId == 985) {
            return false;
         }

         if(this.hp * 100 / this.maxHp <= SliderPanel.firstPercent) {
            return true;
         }
      } else if(type == 2 && this.energy * 100 / this.maxEnergy <= SliderPanel.secondPercent) {
         return true;
      }

      return false;
   }

   /**
    * Picks among kind 4 items of the given use type that still have durability; sort order 0 takes
    * the lowest value and 1 the highest, ties keep the earlier item, and any other order keeps the
    * first match.
    */
   private static Item findItem(byte useType) {
      Item best = null;

      for(int i = 0; i < inventory.size(); ++i) {
         Item item;
         if((item = (Item)inventory.get(i)).kind == 4 && useType == item.useType && item.durability > 0 && (best == null || SliderPanel.sortOrder == 0 && item.value < best.value || SliderPanel.sortOrder == 1 && item.value > best.value)) {
            best = item;
         }
      }

      return best;
   }

   /**
    * Patrol behaviour for path mode 3: the softkeys are restored, a keep-alive byte is sent every
    * 125 ticks, and a new wander route is planned with a 1 in 3 chance on every 75th tick or
    * whenever no path has been requested yet.
    */
   public final void updateAi() {
      if(Game.playerInfo.leftButton != Game.playerInfo.toggleBarButton || Game.playerInfo.rightButton != Game.playerInfo.chatButton) {
         Game.playerInfo.leftButton = Game.playerInfo.toggleBarButton;
         Game.playerInfo.rightButton = Game.playerInfo.chatButton;
         this.pendingItem = null;
      }

      if(Game.tickCounter % 125 == 0) {
         PacketSender.getInstance().sendByte9((byte)0);
      }

      if((Game.tickCounter % 75 == 0 || !this.pathRequested) && MathUtil.randomBelow(3) == 0 && this.state != 2) {
         GameScreen.localPlayer.goalX = GameScreen.localPlayer.x;
         GameScreen.localPlayer.goalY = GameScreen.localPlayer.y;
         if(GameScreen.localPlayer.route != null) {
            GameScreen.localPlayer.routeIndex = 1;
         }

         // Up to ten draws try to pick a wander point other than the previous one; if all ten hit
         // it, the previous point is reused.
         for(int attempt = 0; attempt < 10; ++attempt) {
            int index;
            if((index = MathUtil.randomBelow(Player3.wanderPoints.length)) != lastPatrolIndex) {
               lastPatrolIndex = index;
               break;
            }
         }

         this.route = Game.worldScreen.findPath(Player3.wanderPoints[lastPatrolIndex][0], Player3.wanderPoints[lastPatrolIndex][1], GameScreen.localPlayer.x / MapRegion.tileSize, GameScreen.localPlayer.y / MapRegion.tileSize, 200, this);
         // Auto-play is switched off while the patrol route runs; once the route is gone,
         // setAutoMove(true) switches it back on.
         moveMode = 0;
         this.pathRequested = true;
      }

      if(this.route == null) {
         setAutoMove(true);
      }
   }

   /**
    * Input is ignored in path mode 3 and while a routeMode drives the body. Movement keys apply
    * only when alive, started, not in states 2 to 4 and with no route.
    */
   public final void handleInput() {
      if(MapRegion.pathMode != 3 && this.routeMode == 0) {
         if(!suspended) {
            boolean moved = false;
            if(this.state != 4 && this.state != 2 && this.state != 3 && started && this.route == null && this.hp > 0) {
               this.velocityX = 0;
               this.velocityY = 0;

               // remember the order in which direction keys went down
               for(int key = 0; key < 4; ++key) {
                  if(Game.isKeyDown(key)) {
                     if(this.slotOrder[key] == -1) {
                        this.slotOrder[key] = this.slotCounter;
                        ++this.slotCounter;
                     }
                  } else {
                     this.slotOrder[key] = -1;
                  }
               }

               int latest = -1;
               int direction = -1;

               for(int i = 0; i < this.slotOrder.length; ++i) {
                  if(this.slotOrder[i] > latest) {
                     latest = this.slotOrder[i];
                     direction = i;
                  }
               }

               if(direction >= 0) {
                  switch(direction) {
                  case 0:
                     this.state = 1;
                     this.heading = 0;
                     this.velocityX = -this.moveSpeed;
                     this.velocityY = 0;
                     break;
                  // Vertical moves leave heading unchanged and use altMoveSpeed in path mode 4.
                  case 1:
                     this.state = 1;
                     if(MapRegion.pathMode == 4) {
                        this.velocityY = -this.altMoveSpeed;
                     } else {
                        this.velocityY = -this.moveSpeed;
                     }

                     this.velocityX = 0;
                     break;
                  case 2:
                     this.state = 1;
                     this.heading = 2;
                     this.velocityX = this.moveSpeed;
                     this.velocityY = 0;
                     break;
                  case 3:
                     this.state = 1;
                     if(MapRegion.pathMode == 4) {
                        this.velocityY = this.altMoveSpeed;
                     } else {
                        this.velocityY = this.moveSpeed;
                     }

                     this.velocityX = 0;
                     break;
                  default:
                     break;
                  }
               } else {
                  // With no direction held the press counter restarts, keeping the order values
                  // small.
                  this.slotCounter = 0;
               }

               // Standing still advances the idle frame counter unless it is parked at -1; any
               // movement resets it, cancels auto-move and, below, drops the follower.
               if(this.velocityX == 0 && this.velocityY == 0) {
                  if(this.frameCount != -1) {
                     ++this.frameCount;
                  }
               } else {
                  moved = true;
                  this.frameCount = 0;
                  setAutoMove(false);
               }
            }

            if(moved) {
               this.follower = null;
            }

            if(Game.isActionKeyHeld(6) && GameScreen.targetEntity != null) {
               Game.clearActionKey(6);
               if(!Game.worldScreen.isBlocked()) {
                  GameScreen.hud.handleAction(2);
               }
            }

            if(Game.isActionKeyHeld(8)) {
               Game.clearActionKey(8);
               Game.playerInfo.autoRetaliateButton.activate();
            }
         }

         // Action keys 1, 3, 5, 7 and 9 trigger slots 0 to 4, one per tick with the lowest key
         // winning; performAction resets input so a held key fires once.
         if(Game.isActionKeyHeld(1)) {
            this.performAction(0);
         } else if(Game.isActionKeyHeld(3)) {
            this.performAction(1);
         } else if(Game.isActionKeyHeld(5)) {
            this.performAction(2);
         } else if(Game.isActionKeyHeld(7)) {
            this.performAction(3);
         } else if(Game.isActionKeyHeld(9)) {
            this.performAction(4);
         }

         if(Game.isActionKeyHeld(10)) {
            Game.clearActionKey(10);
            Game.playerInfo.helpButton.activate();
         }

         // Key 40, or key 12 on touch devices, opens options; key 41, or key 13 on touch, triggers
         // back.
         if(Game.keyState[40] || Game.touchEnabled && Game.keyState[12]) {
            Game.clearKey(40);
            Game.clearKey(12);
            Game.playerInfo.optionsButton.activate();
         }

         if(Game.keyState[41] || Game.touchEnabled && Game.keyState[13]) {
            Game.clearKey(41);
            Game.clearKey(13);
            Game.playerInfo.backButton.activate();
         }

         if(Game.isActionKeyHeld(4)) {
            Game.clearActionKey(4);
            if(Game.touchEnabled) {
               BattleView.refreshScene();
            } else {
               this.openMainMenu((byte)4);
            }
         }

         // On touch-capable input, keys 11 to 14 and 16 open the main menu on a specific tab and
         // key 15 toggles running.
         if(Game.isTouchAllowed()) {
            if(Game.isActionKeyHeld(11)) {
               Game.clearActionKey(11);
               this.openMainMenu((byte)11);
            } else if(Game.isActionKeyHeld(12)) {
               Game.clearActionKey(12);
               this.openMainMenu((byte)12);
            } else if(Game.isActionKeyHeld(13)) {
               Game.clearActionKey(13);
               this.openMainMenu((byte)13);
            } else if(Game.isActionKeyHeld(14)) {
               Game.clearActionKey(14);
               this.openMainMenu((byte)14);
            } else if(Game.isActionKeyHeld(16)) {
               Game.clearActionKey(16);
               this.openMainMenu((byte)16);
            } else if(Game.isActionKeyHeld(15)) {
               Game.clearActionKey(15);
               Game.playerInfo.runButton.activate();
            }
         }
      }

   }

   /**
    * Tabs are only set when opening actually made the main panel the current screen: source 11
    * opens tab 0, 16 tab 1, 13 tab 2, 14 tab 3, 12 tab 4, and 4 opens tab 5 only when six tabs
    * exist.
    */
   private void openMainMenu(byte source) {
      PacketSender.getInstance().sendEmptyB();
      Game.topMenu.setMode((byte)0);
      Game.mainPanel.open(Game.playerInfo);
      this.stopMoving();
      Game.resetInput();
      if(Game.currentScreen == Game.mainPanel) {
         if(source == 11) {
            Game.mainPanel.tabIndex = 0;
         } else if(source == 12) {
            Game.mainPanel.tabIndex = 4;
         } else if(source == 13) {
            Game.mainPanel.tabIndex = 2;
         } else if(source == 14) {
            Game.mainPanel.tabIndex = 3;
         } else if(source == 16) {
            Game.mainPanel.tabIndex = 1;
         } else if(source == 4 && Game.mainPanel.tabs.size() == 6) {
            Game.mainPanel.tabIndex = 5;
         }

         Game.mainPanel.refreshTabs();
         Game.mainPanel.tabBar.updateState();
      }

   }

   /**
    * Does nothing while AutoPilot is active. A kind 1 target that is dead or frozen, or any target
    * beyond sightRange + 29999, is dropped along with the cursor item and the selected flag.
    */
   public final void findTarget(boolean skipKind2) {
      if(AutoPilot.active) {
         return;
      }

      if(GameScreen.targetEntity != null && (GameScreen.targetEntity.kind == 1 && (GameScreen.targetEntity.state == 4 || GameScreen.targetEntity.frozen) || Player3.distanceBetween(GameScreen.targetEntity.x, GameScreen.targetEntity.y, this.x, this.y) > sightRange + 29999)) {
         GameScreen.targetEntity = null;
         Game.playerInfo.cursorItem = null;
         if(BattleView.targetSelected) {
            BattleView.targetSelected = false;
         }
      }

      if(this.state != 2 && this.state != 4) {
         if(GameScreen.targetEntity == null) {
            // The scan starts at the last chosen index and wraps around, so with equal distances
            // the previous target's slot is kept. A list of size 0 sets lastTargetIndex to -1 and
            // no scan runs.
            int count = GameScreen.entities.size();
            if(this.lastTargetIndex > count - 1) {
               this.lastTargetIndex = count - 1;
            }

            int bestDist = 1000;
            int bestPriority = -1;
            Player3 best = null;
            int start = this.lastTargetIndex;

            for(int i = 0; i < count; ++i) {
               Player3 candidate;
               int dist;
               if((dist = Player3.distanceBetween((candidate = (Player3)GameScreen.entities.get((i + start) % count)).x, candidate.y, this.x, this.y)) <= sightRange) {
                  int priority;
                  // Priority ranks kinds: 2 highest at 3, then 3 and 4 at 2, 1 at 1, 0 at 0,
                  // everything else -1.
                  switch(candidate.kind) {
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
                     priority = -1;
                  }

                  // A candidate wins when its priority is at least the best so far and it is
                  // either strictly closer or of strictly higher priority. Because bestDist starts
                  // at 1000, a kind with priority -1 is taken only when closer than 1000;
                  // skipKind2 excludes kind 2.
                  if(priority >= bestPriority && !isIgnored(candidate) && (candidate.kind != 2 || !skipKind2) && (dist < bestDist || priority > bestPriority)) {
                     best = candidate;
                     bestDist = dist;
                     this.lastTargetIndex = (i + start) % count;
                     bestPriority = priority;
                  }
               }
            }

            if(best != null) {
               GameScreen.targetEntity = best;
               if(!Game.touchEnabled) {
                  Game.playerInfo.cursorItem = GameScreen.targetEntity.makeCursorItem();
               }
            }
         }
      }
   }

   /**
    * Ignored entities are the local player, the current target, offscreen ones, kind 10, and dead
    * or frozen ones unless they are kind 0.
    */
   private static boolean isIgnored(Player3 entity) {
      if(entity != GameScreen.localPlayer && (entity.state != 4 && !entity.frozen || entity.kind == 0) && !entity.offscreen && (GameScreen.targetEntity == null || entity != GameScreen.targetEntity) && entity.kind != 10) {
         return false;
      }

      return true;
   }

   /**
    * Cycles to the next valid target after the current one. With targetPref 0 a kind 0 entity at
    * or after the current index is preferred; otherwise the search runs from the current index to
    * the end and then wraps from the start, excluding kind 0 when targetPref is 0. Only entities
    * closer than sightRange count.
    */
   public final void retarget() {
      setAutoMove(false);
      if(this.state != 2) {
         int start = -1;
         if(GameScreen.targetEntity != null) {
            for(int i = 0; i < GameScreen.entities.size(); ++i) {
               if((Player3)GameScreen.entities.get(i) == GameScreen.targetEntity) {
                  start = i;
                  break;
               }
            }
         }

         Player3 candidate;
         if(this.targetPref == 0) {
            if(start >= 0) {
               for(int i = start; i < GameScreen.entities.size(); ++i) {
                  if((candidate = (Player3)GameScreen.entities.get(i)).kind == 0 && !isIgnored(candidate) && Player3.distanceBetween(candidate.x, candidate.y, this.x, this.y) < sightRange) {
                     GameScreen.targetEntity = candidate;
                     if(!Game.touchEnabled) {
                        Game.playerInfo.cursorItem = GameScreen.targetEntity.makeCursorItem();
                     }

                     return;
                  }
               }
            } else {
               // With no current target, start becomes the list size so the forward loops do
               // nothing and the wrap-around loop scans the whole list.
               start = GameScreen.entities.size();
            }
         }

         if(start >= 0) {
            for(int i = start; i < GameScreen.entities.size(); ++i) {
               if(!isIgnored(candidate = (Player3)GameScreen.entities.get(i)) && (this.targetPref != 0 || candidate.kind != 0) && Player3.distanceBetween(candidate.x, candidate.y, this.x, this.y) < sightRange) {
                  GameScreen.targetEntity = candidate;
                  if(!Game.touchEnabled) {
                     Game.playerInfo.cursorItem = GameScreen.targetEntity.makeCursorItem();
                  }

                  return;
               }
            }
         } else {
            start = GameScreen.entities.size();
         }

         for(int i = 0; i < start; ++i) {
            if(!isIgnored(candidate = (Player3)GameScreen.entities.get(i)) && (this.targetPref != 0 || candidate.kind != 0) && Player3.distanceBetween(candidate.x, candidate.y, this.x, this.y) < sightRange) {
               GameScreen.targetEntity = candidate;
               if(!Game.touchEnabled) {
                  Game.playerInfo.cursorItem = GameScreen.targetEntity.makeCursorItem();
               }

               return;
            }
         }

      }
   }

   /**
    * Finds the closest living kind 1 entity without a sent alert, within 1.5 times sightRange
    * (44998 with the default 29999).
    */
   private void findNearestTarget() {
      int bestDist = sightRange * 3 / 2;
      Player3 best = null;

      for(int i = 0; i < GameScreen.entities.size(); ++i) {
         Player3 candidate;
         int dist;
         if((candidate = (Player3)GameScreen.entities.get(i)) != null && candidate.state != 4 && !candidate.alertSent && candidate.kind != 10 && candidate.kind == 1 && (dist = Player3.distanceBetween(this.x, this.y, candidate.x, candidate.y)) < bestDist) {
            bestDist = dist;
            best = candidate;
         }
      }

      if(best != null) {
         GameScreen.targetEntity = best;
         this.targetCount = 0;
         return;
      }

      ++this.targetCount;
   }

   /**
    * While suspended the slot becomes a queued Command, of which only the newest four are kept,
    * and is sent to the server instead of being acted on locally.
    */
   public final void performAction(int slot) {
      Game.resetInput();
      if(suspended) {
         Command command;
         (command = new Command()).command = slot;
         actionQueue2.add(command);
         if(actionQueue2.size() > 4) {
            actionQueue2.removeAt(0);
         }

         PacketSender.getInstance().sendByteShopId((byte)slot);
         return;
      }

      if(this.state != 2 && this.state != 4 && this.hp > 0) {
         SlotHolder holder;
         // A slot with an actor runs it; an instant skill is used directly when the world is not
         // blocked and canUseSlot allows it; anything else is forwarded to the current target's
         // triggerSlot.
         if((holder = actionSlots[slotSet][slot]).actor != null) {
            holder.actor.onTick();
            return;
         }

         if(holder.mob != null && holder.mob.instant && !Game.worldScreen.isBlocked() && this.canUseSlot(holder)) {
            this.activateSlot(holder);
            return;
         }

         if(GameScreen.targetEntity != null) {
            GameScreen.targetEntity.triggerSlot(slot);
         }
      }
   }

   public final void performQuick(int slot) {
      Game.resetInput();
      if(this.state != 2 && this.state != 4 && this.hp > 0) {
         SlotHolder holder;
         if((holder = quickSlots[slot]) == null) {
            return;
         }

         if(holder.mob != null && !Game.worldScreen.isBlocked() && this.canUseSlot(holder)) {
            this.activateSlot(holder);
         }
      }
   }

   /**
    * Only category 2 skills pass: variants 1 and 2 always, variant 3 only when the current target
    * can be attacked.
    */
   private boolean canUseSlot(SlotHolder holder) {
      Item3 skill;
      if((skill = Item3.findById(holder.mob.kind2)).category == 2) {
         if(skill.variant == 1 || skill.variant == 2) {
            return true;
         }

         if(skill.variant == 3) {
            return this.canAttack(GameScreen.targetEntity);
         }
      }

      return false;
   }

   /**
    * Tries slots in the order 2, 0, 1, 3, 4, 5 of the active set and uses the first one whose
    * cooldown has expired and whose scaled energy cost is affordable.
    */
   public final void tryAutoAction() {
      if(this.state != 4 && this.hp > 0) {
         for(int i = 0; i < actionSlots[0].length; ++i) {
            int slot = i;
            if(i == 0) {
               slot = 2;
            } else if(i <= 2) {
               slot = i - 1;
            }

            SlotHolder holder;
            Item3 skill;
            if((holder = actionSlots[slotSet][slot]).mob != null && BuffTimer.obtain((skill = Item3.findById(holder.mob.kind2)).buffKind).isExpired() && this.energy >= scaleWithBonus(skill.energyCost)) {
               this.activateSlot(holder);
               return;
            }
         }
      }
   }

   private boolean tryUseSkill(Item3 skill) {
      if(skill == null) {
         return false;
      }

      // The skill is selected in the log and auto-move enabled before any check, so both happen
      // even when the cast is refused.
      SkillLog.select(skill);
      setAutoMove(true);
      if(!BuffTimer.obtain(skill.buffKind).isExpired()) {
         return false;
      }

      // The mode mismatch notice is only shown; the cast still goes ahead.
      if(MapRegion.pathMode == 4 && skill.category == 1 || MapRegion.pathMode != 4 && skill.category == 4) {
         BattleView.showNotice(GameTexts.seaOnlySkillNotice, Fonts.noticeFont);
      }

      if(this.energy < scaleWithBonus(skill.energyCost)) {
         BattleView.showNotice(GameTexts.notEnoughEnergy, Fonts.noticeFont);
         return false;
      }

      // stunned-like conditions or a blocking animation prevent casting
      boolean blocked = false;

      for(int i = 0; i < this.conditions.size(); ++i) {
         Condition condition;
         if((condition = (Condition)this.conditions.get(i)).kind == 1 || condition.kind == 5) {
            blocked = true;
            break;
         }
      }

      if(!blocked) {
         for(int i = 0; i < this.animations.size(); ++i) {
            Animation animation;
            if((animation = (Animation)this.animations.get(i)) != null && animation.layer == 1) {
               blocked = true;
               break;
            }
         }
      }

      if(blocked) {
         return false;
      }

      new ObjectList();
      ObjectList targets = new ObjectList();
      label115: {
         // Non-category-2 skills hit the current target plus further entities of the same kind
         // within 240 of it, up to maxTargets in total; with maxTargets 3 that is the target and
         // two others. With no target the list stays empty and the cast returns false.
         if(skill.category != 2) {
            if(GameScreen.targetEntity == null) {
               break label115;
            }

            targets.add(new AnimFrame(GameScreen.targetEntity.id, GameScreen.targetEntity.kind));
            byte targetKind = GameScreen.targetEntity.kind;

            for(int i = 0; i < GameScreen.entities.size() && targets.size() < skill.maxTargets; ++i) {
               Player3 other;
               if((other = (Player3)GameScreen.entities.get(i)).kind == targetKind && other != GameScreen.targetEntity && AutoPilot.isTargetable(other) && this.canAttack(other) && Player3.distanceBetween(GameScreen.targetEntity.x, GameScreen.targetEntity.y, other.x, other.y) <= 240) {
                  targets.add(new AnimFrame(other.id, targetKind));
               }
            }
         } else {
            if(skill.variant == 1 || skill.variant == 2 || skill.variant == 2) {
               targets.add(new AnimFrame(this.id, this.kind));
            }

            // Category 2 skills target the caster for variants 1 and 2, and the current target for
            // variant 3 or for variant 2 when the target is kind 0.
            if(GameScreen.targetEntity != null && (skill.variant == 2 && GameScreen.targetEntity.kind == 0 || skill.variant == 3)) {
               targets.add(new AnimFrame(GameScreen.targetEntity.id, GameScreen.targetEntity.kind));
            }
         }
      }

      // In path mode 3 each target frame is filled with one tenth of its maxHp and its hp minus
      // that tenth.
      if(MapRegion.pathMode == 3) {
         for(int i = 0; i < targets.size(); ++i) {
            AnimFrame frame;
            Player3 entity;
            if((entity = Player3.findEntity((frame = (AnimFrame)targets.get(i)).id, frame.kind)) != null) {
               frame.setPosition(entity.maxHp / 10, entity.hp - entity.maxHp / 10, 0);
            }
         }
      }

      Action2 action;
      if(skill == null) {
         action = null;
      } else {
         Action2 built = new Action2(skill.actionId, skill.iconId);
         if(skill.category == 2) {
            built.setParams((byte)1, (short)46, (short)0);
         }

         // The action carries the skill's cast delay plus 100 along with its duration, cooldown
         // kind, cost, range and tag.
         built.delay = skill.castDelay + 100;
         built.duration = skill.duration;
         built.buffKind = skill.buffKind;
         built.cost = skill.energyCost;
         built.range = skill.range;
         built.tag = skill.tag;
         action = built;
      }

      // A follower is created and stepped once; condition kind 8 finishes it at once, yet the call
      // still reports success.
      if(action != null && targets.size() != 0) {
         if(skill.category == 1 || skill.category == 4) {
            this.lastTarget = GameScreen.targetEntity;
         }

         this.follower = new PathFollower(this, targets, action);
         this.follower.step();
         if(this.hasEffect((short)8)) {
            this.follower.finished = true;
         }

         return true;
      }

      return false;
   }

   /**
    * Adds distanceBonus per mille with integer truncation: 40 with a bonus of 250 gives 40 + 10000
    * / 1000 = 50, and a negative bonus lowers the cost.
    */
   public static int scaleWithBonus(int value) {
      return value + value * distanceBonus / 1000;
   }

   public final void useSlot(int slot) {
      this.activateSlot(actionSlots[slotSet][slot]);
   }

   private void activateSlot(SlotHolder holder) {
      if(holder.mob == null) {
         return;
      }

      this.tryUseSkill(Item3.findById(holder.mob.kind2));
   }

   /**
    * Assigns the softkeys for the current view: in view 0 on the info screen, path mode 3 uses
    * toggle-bar and chat, a dead body gets the respawn key outside path modes 1, 2, 10 and 11, and
    * otherwise options and back are shown; view 1 uses its own pair and clears the cursor.
    */
   private void updateView() {
      if(GameScreen.viewMode == 0) {
         if(Game.currentScreen == Game.playerInfo) {
            if(MapRegion.pathMode == 3) {
               if(Game.playerInfo.leftButton != Game.playerInfo.toggleBarButton || Game.playerInfo.rightButton != Game.playerInfo.chatButton) {
                  Game.playerInfo.leftButton = Game.playerInfo.toggleBarButton;
                  Game.playerInfo.rightButton = Game.playerInfo.chatButton;
                  this.pendingItem = null;
               }
            } else if(this.state == 4) {
               if(MapRegion.pathMode != 1 && MapRegion.pathMode != 2 && MapRegion.pathMode != 10 && MapRegion.pathMode != 11) {
                  if(!Game.touchEnabled) {
                     if(Game.playerInfo.leftButton != Game.playerInfo.respawnButton) {
                        Game.playerInfo.leftButton = Game.playerInfo.respawnButton;
                     }
                  } else if(Game.playerInfo.cursorItem != Game.playerInfo.respawnButton) {
                     Game.playerInfo.cursorItem = Game.playerInfo.respawnButton;
                     Game.playerInfo.respawnButton = Assets.refresh(Game.playerInfo.respawnButton, 0);
                  }
               }
            } else if(!Game.touchEnabled) {
               if(Game.playerInfo.leftButton != Game.playerInfo.optionsButton) {
                  Game.playerInfo.leftButton = Game.playerInfo.optionsButton;
               }

               if(Game.playerInfo.rightButton != Game.playerInfo.backButton) {
                  Game.playerInfo.rightButton = Game.playerInfo.backButton;
               }
            } else if(Game.playerInfo.cursorItem == Game.playerInfo.respawnButton || Game.playerInfo.cursorItem == Game.playerInfo.actionButton) {
               Game.playerInfo.cursorItem = null;
            }
         }
      } else if(GameScreen.viewMode == 1) {
         if(Game.playerInfo.leftButton != Game.playerInfo.viewLeftButton) {
            Game.playerInfo.leftButton = Game.playerInfo.viewLeftButton;
         }

         if(Game.playerInfo.rightButton != Game.playerInfo.viewRightButton) {
            Game.playerInfo.rightButton = Game.playerInfo.viewRightButton;
         }

         if(Game.playerInfo.cursorItem != null) {
            Game.playerInfo.cursorItem = null;
         }
      }
   }

   /**
    * Rules are checked in order and the first match decides. Only living, inactive targets in an
    * unblocked world can be hit; monsters of kind 1 are always valid unless protected and sharing
    * this targetPref, and kind 2 never is.
    */
   public final boolean canAttack(Player3 other) {
      if(other != null && !other.isActive() && other.state != 4) {
         if(Game.worldScreen.isBlocked()) {
            return false;
         }

         if(other.kind == 1) {
            if(other.isProtected() && this.targetPref == other.targetPref) {
               return false;
            }

            return true;
         }

         if(other.kind == 2) {
            return false;
         }

         // Team rules come next: own summons are spared, teams 0 and 1 may hit team 2, and team 2
         // may hit any teamed entity.
         if(this.team != -1) {
            if(other.team == this.team && other.ownerId == this.id) {
               return false;
            }

            if((this.team == 0 || this.team == 1) && other.team == 2) {
               return true;
            }

            if(this.team == 2 && other.team != -1) {
               return true;
            }
         }

         // After that, negative alignment protects; targetPref 0 on either side, or the other
         // side's 1, allows the hit; 2 hits anyone non-negative, 3 hits non-negative outsiders of
         // its party, 4 and above hit other non-negative prefs not in pvp status 2 or 3, and 1
         // hits only friends.
         if(other.alignment < 0) {
            return false;
         }

         if(this.targetPref == 0) {
            return true;
         }

         if(other.targetPref == 0) {
            return true;
         }

         if(other.targetPref == 1) {
            return true;
         }

         if(this.targetPref == 2 && other.targetPref >= 0) {
            return true;
         }

         if(this.targetPref == 3) {
            boolean sameParty = this.party == null ? false : (other.party == null ? false : this.party.id == other.party.id);
            if(!sameParty && other.targetPref >= 0) {
               return true;
            }
         }

         if(this.targetPref >= 4 && other.targetPref >= 0 && other.targetPref != this.targetPref && other.pvpStatus != 2 && other.pvpStatus != 3) {
            return true;
         }

         if(this.targetPref == 1) {
            for(int i = 0; i < friendIds.length; ++i) {
               if(other.id == friendIds[i]) {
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
    * Marks the hit flash, credits quest objectives for kind 1 frames, then hands the targets to
    * the first matching pending attack before resolving hits.
    */
   public final void applyAction(Action2 action, ObjectList targets) {
      this.hitFlashTimer = 70;
      if(GameScreen.feedbackMode == 2) {
         CombatFeedback.trigger(false);
      }

      // count kills toward matching quest objectives
      AnimFrame frame;
      // The loop stops at the first frame that is not kind 1. Only frames whose amount is zero or
      // below count; any exception while crediting is swallowed so hit resolution still runs.
      for(int i = 0; i < targets.size() && (frame = (AnimFrame)targets.get(i)).kind == 1; ++i) {
         if(frame.amount <= 0) {
            try {
               Monster monster;
               if((monster = (Monster)Player3.findEntity(frame.id, (byte)1)) != null) {
                  Npc quest = null;
                  boolean done = false;

                  // Searches active groups for an unfinished kill objective on the monster's type;
                  // a later match replaces an earlier one unless the earlier group has priority 1,
                  // which ends the search. Only one objective in the chosen group is advanced.
                  for(int j = 0; j < groups.size() && !done; ++j) {
                     Npc group;
                     if((group = (Npc)groups.get(j)).status == 1) {
                        for(int k = 0; k < group.tasks.size(); ++k) {
                           Objective objective;
                           if((objective = (Objective)group.tasks.get(k)).type == 1 && objective.targetId == monster.typeId && objective.progress < objective.required) {
                              quest = group;
                              if(group.priority == 1) {
                                 done = true;
                              }
                              break;
                           }
                        }
                     }
                  }

                  if(quest != null) {
                     for(int j = 0; j < quest.tasks.size(); ++j) {
                        Objective objective;
                        if((objective = (Objective)quest.tasks.get(j)).type == 1 && objective.targetId == monster.typeId && objective.progress < objective.required) {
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

      boolean unmatched = true;
      int index = 0;

      // The first pending attack in state 0 that is neither done nor cancelled, has the same kind
      // as the action, slot -1 and the local player as source receives the targets and is closed;
      // whether one was found is passed on as unmatched.
      while(index < GameScreen.pendingAttacks.size()) {
         Effect attack;
         if((attack = (Effect)GameScreen.pendingAttacks.get(index)).state != 0 || attack.done || attack.cancelled || attack.kind != action.id || attack.slot != -1 || attack.source == null || attack.source != GameScreen.localPlayer) {
            ++index;
            continue;
         }

         attack.setTargets(targets);
         attack.waiting = false;
         attack.done = true;
         unmatched = false;
         break;
      }

      HitResolver.resolve(targets, this, unmatched);
   }

   /**
    * An action takes precedence over an item; the skill bar is refreshed except in path mode 4.
    */
   public static void assignSlot(int slot, Action2 action, Item item) {
      if(action != null) {
         actionSlots[slotSet][slot].assign(action, action.label);
      } else if(item != null) {
         actionSlots[slotSet][slot].assign(item);
      }

      if(MapRegion.pathMode != 4) {
         SkillBarView.refresh();
      }
   }

   /**
    * Only on touch devices: fills up to six quick slots with category 2 skills from shopItems that
    * have a non-negative unlock level, in list order, clearing the old slots first.
    */
   public static void loadQuickSlots() {
      if(!Game.touchEnabled) {
         return;
      }

      if(shopItems == null) {
         return;
      }

      if(quickSlots == null) {
         quickSlots = new SlotHolder[6];
      }

      for(int i = 0; i < quickSlots.length; ++i) {
         quickSlots[i] = null;
      }

      int count = 0;

      for(int i = 0; i < shopItems.size(); ++i) {
         Item3 skill;
         if((skill = (Item3)shopItems.get(i)).unlockLevel >= 0 && skill.category == 2) {
            Action2 action = new Action2(skill.actionId, skill.iconId);
            quickSlots[count] = new SlotHolder();
            action.buffKind = skill.buffKind;
            quickSlots[count].assign(action, skill.label);
            ++count;
         }

         if(count == 6) {
            return;
         }
      }
   }

   /**
    * Non-exact durations grow by half under condition kind 8 and then shrink by totalDiscount per
    * mille: 2000 becomes 3000 and then 2700 with a discount of 100. Any duration is raised to at
    * least 500, and the timer stores it plus 10.
    */
   public static void setCooldown(int kind, int duration, boolean exact, byte type) {
      BuffTimer timer = BuffTimer.obtain(kind);
      if(!exact) {
         if(GameScreen.localPlayer.hasEffect((short)8)) {
            duration += duration / 2;
         }

         duration -= duration * totalDiscount / 1000;
      }

      if(duration < 500) {
         duration = 500;
      }

      timer.startTime = Game.lastFrameTime;
      timer.remaining = duration + 10;
      timer.total = duration + 10;
      timer.type = type;
   }

   public final void spendPower(int amount) {
      this.energy -= scaleWithBonus(amount);
   }

   /**
    * Auto-play skill use, at most once per 500 ms and only while no follower runs. It first
    * decides whether to walk back to the anchor, then picks a target, then fires the first usable
    * slot.
    */
   public final void autoPlay(boolean randomOrder) {
      if(!AutoPilot.active) {
         int tick = Game.tickCounter;
         if(Game.lastFrameTime - this.lastUseTime > 500L && this.follower == null) {
            if(waitingForPath) {
               // While waiting, getting within two tiles of the anchor ends the wait; an idle body
               // with no route gets a path of at most 80 steps, longer ones being discarded.
               if(Player3.distanceBetween(this.x, this.y, targetX, targetY) <= MapRegion.tileSize << 1) {
                  waitingForPath = false;
               }

               if(this.route == null && this.state == 0) {
                  GameScreen.localPlayer.goalX = GameScreen.localPlayer.x;
                  GameScreen.localPlayer.goalY = GameScreen.localPlayer.y;
                  this.route = Game.worldScreen.findPath(targetX / MapRegion.tileSize, targetY / MapRegion.tileSize, this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 80, this);
                  if(this.route != null && this.route.length > 80) {
                     this.route = null;
                  }
               }
            } else if(this.lastTarget == null || GameScreen.targetEntity == null || this.lastTarget != GameScreen.targetEntity) {
               // The return decision is taken only when the last attacked target is not the
               // current one. With pathRange 250, beyond 500 the body always returns; between 401
               // and 500 it stays only for a target at or below a tenth of maxHp that regenerates;
               // between 251 and 400 it stays only for a regenerating target below maxHp minus a
               // twentieth.
               if((distanceToTarget = Player3.distanceBetween(this.x, this.y, targetX, targetY)) <= pathRange + 250) {
                  if(distanceToTarget > pathRange + 150 && (GameScreen.targetEntity == null || GameScreen.targetEntity.hp > GameScreen.targetEntity.maxHp / 10 || GameScreen.targetEntity.regen == 0)) {
                     waitingForPath = true;
                  } else if(distanceToTarget > pathRange && (GameScreen.targetEntity == null || GameScreen.targetEntity.hp > GameScreen.targetEntity.maxHp - GameScreen.targetEntity.maxHp / 20 || GameScreen.targetEntity.regen == 0)) {
                     waitingForPath = true;
                  }
               } else {
                  waitingForPath = true;
               }
            }

            if(waitingForPath) {
               ++this.pathWait;
               // After 200 ticks of waiting the wait is abandoned even if the anchor was not
               // reached.
               if(this.pathWait > 200) {
                  waitingForPath = false;
               }

               return;
            }

            this.pathWait = 0;
            Player3 target;
            // A kind 0 target is kept only when it can be attacked, otherwise auto-play switches
            // off; otherwise a living, inactive, unfrozen kind 1 target is required and, if
            // missing, the nearest one is found and marked with effect 24.
            if((target = GameScreen.targetEntity) != null && target.kind == 0 && (this.lastTarget == null || this.lastTarget.kind == 0)) {
               if(!this.canAttack(target)) {
                  moveMode = 0;
                  return;
               }
            } else {
               if(target == null || target.isActive() || target.kind != 1 || target.frozen || target.hp <= 0) {
                  this.findNearestTarget();
                  if(GameScreen.targetEntity != null) {
                     if(GameScreen.targetEntity.kind != 1) {
                        return;
                     }

                     GameScreen.addEffect((short)24, 0, GameScreen.targetEntity.x, GameScreen.targetEntity.y, GameScreen.targetEntity.id, GameScreen.targetEntity.kind, (byte)0, null);
                     BattleView.targetSelected = true;
                  }
               }

               Player3 current;
               if((current = GameScreen.targetEntity) == null || current.kind != 1) {
                  return;
               }
            }

            int length = actionSlots[0].length;

            // In sequential mode slots are tried from nextSlot onward and nextSlot moves past the
            // one used; in random mode only the slot at nextSlot is tried, a new random nextSlot
            // is drawn, and the call ends whether or not it fired.
            for(int i = 0; i < length; ++i) {
               int slot = (i + nextSlot) % length;
               if(randomOrder) {
                  slot = nextSlot % length;
                  nextSlot = PlayerTracker.randomSlot();
               }

               SlotHolder holder;
               Item3 skill;
               if((holder = actionSlots[slotSet][slot]).mob != null && BuffTimer.obtain(holder.mob.buffKind).isExpired() && (skill = Item3.findById(holder.mob.kind2)) != null && skill.category != 2 && scaleWithBonus(skill.energyCost) <= this.energy) {
                  GameScreen.targetEntity.triggerSlot(slot);
                  this.lastUseTime = Game.lastFrameTime;
                  if(!randomOrder) {
                     nextSlot = slot + 1;
                  }

                  return;
               }

               if(randomOrder) {
                  return;
               }
            }
         }
      }
   }

   /**
    * Enabling re-anchors targetX and targetY only when the mode actually changes, so repeated
    * calls keep the original anchor.
    */
   public static void setAutoMove(boolean enable) {
      if(enable) {
         if(moveMode != targetMode) {
            moveMode = targetMode;
            targetX = GameScreen.localPlayer.x;
            targetY = GameScreen.localPlayer.y;
         }
      } else if(moveMode > 0) {
         moveMode = 0;
      }

   }

   private boolean hasEffect(short kind) {
      for(int i = 0; i < this.conditions.size(); ++i) {
         if(((Condition)this.conditions.get(i)).kind == kind) {
            return true;
         }
      }

      return false;
   }

   /**
    * Conditions of kind 1 or 8, or any layer-1 animation, make the body busy.
    */
   public final boolean isBusy() {
      for(int i = 0; i < this.conditions.size(); ++i) {
         Condition condition;
         if((condition = (Condition)this.conditions.get(i)).kind == 1 || condition.kind == 8) {
            return true;
         }
      }

      for(int i = 0; i < this.animations.size(); ++i) {
         Animation animation;
         if((animation = (Animation)this.animations.get(i)) != null && animation.layer == 1) {
            return true;
         }
      }

      return false;
   }

   /**
    * Route mode 1 aims 24 pixels left of the destination and 24 below, falling back to 24 right;
    * mode 3 uses 48 above instead. When neither path exists within 20 steps the body is placed on
    * the left spot directly.
    */
   public final void setOffsetTarget() {
      this.goalX = this.x;
      this.goalY = this.y;
      if(this.routeMode == 1) {
         int fromX = this.destX - 24;
         int fromY = this.destY + 24;
         this.route = Game.worldScreen.findPath(fromX / MapRegion.tileSize, fromY / MapRegion.tileSize, this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 20, this);
         if(this.route == null || this.route.length > 20) {
            int altX = this.destX + 24;
            int altY = this.destY + 24;
            this.route = Game.worldScreen.findPath(altX / MapRegion.tileSize, altY / MapRegion.tileSize, this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 20, this);
         }

         if(this.route == null || this.route.length > 20) {
            this.route = null;
            this.x = this.destX - 24;
            this.y = this.destY + 24;
            return;
         }
      } else if(this.routeMode == 3) {
         int fromX = this.destX - 24;
         int fromY = this.destY - 48;
         this.route = Game.worldScreen.findPath(fromX / MapRegion.tileSize, fromY / MapRegion.tileSize, this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 20, this);
         if(this.route == null || this.route.length > 20) {
            int altX = this.destX + 24;
            int altY = this.destY - 48;
            this.route = Game.worldScreen.findPath(altX / MapRegion.tileSize, altY / MapRegion.tileSize, this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 20, this);
         }

         if(this.route == null || this.route.length > 20) {
            this.route = null;
            this.x = this.destX - 24;
            this.y = this.destY - 48;
         }
      }

   }

   /**
    * Paths straight to the destination within 20 steps, otherwise places the body there.
    */
   public final void snapTargetToGoal() {
      this.goalX = this.x;
      this.goalY = this.y;
      int toX = this.destX;
      int toY = this.destY;
      this.route = Game.worldScreen.findPath(toX / MapRegion.tileSize, toY / MapRegion.tileSize, this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 20, this);
      GameScreen.localPlayer.routeIndex = 1;
      if(this.route == null || this.route.length > 20) {
         this.route = null;
         this.x = this.destX;
         this.y = this.destY;
      }
   }

   public final void markDone() {
      if(QuestScreen.hasPending) {
         QuestScreen.onMove(Game.questScreen.id, Game.questScreen.rank);
      } else {
         QuestScreen.handleQuestAction(Game.questScreen.id, Game.questScreen.rank);
      }

      this.animLevel = 0;
   }

   /**
    * Plans a path of at most 30 steps to the given pixel point; a null result is left as is.
    */
   public final void setTarget(int toX, int toY) {
      this.goalX = this.x;
      this.goalY = this.y;
      this.route = Game.worldScreen.findPath(toX / MapRegion.tileSize, toY / MapRegion.tileSize, this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 30, this);
      GameScreen.localPlayer.routeIndex = 1;
   }

   /**
    * Reports each kind 7 item, with 1 marking the inventory and 2 the equipment in the sibling
    * method.
    */
   public static void sendOwnedRecipes() {
      for(int i = 0; i < inventory.size(); ++i) {
         Item item;
         if((item = (Item)inventory.get(i)).kind == 7) {
            PacketSender.getInstance().sendByteShortByteShort((byte)1, item.code, item.kind, item.durability);
         }
      }

   }

   public static void sendEquippedRecipes() {
      for(int i = 0; i < equipment.size(); ++i) {
         Item item;
         if((item = (Item)equipment.get(i)).kind == 7) {
            PacketSender.getInstance().sendByteShortByteShort((byte)2, item.code, item.kind, item.durability);
         }
      }

   }

   /**
    * Reports kind 4 items whose code lies in 44 to 79 or 362 to 367, tagged 1 for inventory and 2
    * for equipment in the sibling method.
    */
   public static void sendInventoryTokens() {
      for(int i = 0; i < inventory.size(); ++i) {
         Item item;
         if((item = (Item)inventory.get(i)).kind == 4 && (item.code >= 44 && item.code <= 79 || item.code >= 362 && item.code <= 367)) {
            PacketSender.getInstance().sendByteShortByteShort((byte)1, item.code, item.kind, item.durability);
         }
      }

   }

   public static void sendEquipTokens() {
      for(int i = 0; i < equipment.size(); ++i) {
         Item item;
         if((item = (Item)equipment.get(i)).kind == 4 && (item.code >= 44 && item.code <= 79 || item.code >= 362 && item.code <= 367)) {
            PacketSender.getInstance().sendByteShortByteShort((byte)2, item.code, item.kind, item.durability);
         }
      }

   }

   /**
    * Clearing the key order makes keys still held register as new presses on the next input pass.
    */
   public final void stopMoving() {
      this.slotOrder = new int[]{-1, -1, -1, -1};
      super.stopMoving();
   }

   /**
    * The frame index wraps to 0 once it passes the end of frameSequence, and stays at 0 while
    * suspended.
    */
   public final void tickAnimation() {
      if(this.hitFlashTimer > 0) {
         --this.hitFlashTimer;
      }

      if(this.frameTick > this.frameSequence.length - 1) {
         this.frameTick = 0;
      }

      if(suspended) {
         this.frameTick = 0;
      }

      this.frame = this.frameSequence[this.frameTick];
   }

   /**
    * The temporary discount is dropped once no pending drops remain.
    */
   public static void updateDiscount() {
      if(pendingDrops.size() == 0) {
         tempDiscount = 0;
      }

      totalDiscount = (short)(tempDiscount + baseDiscount);
   }

   /**
    * Restores at most one charge per call once a second has passed; the start time advances by
    * exactly 1000 so leftover time carries over.
    */
   public final void tickCharges() {
      if(this.rechargeCharges > 0 && (int)(Game.lastFrameTime - this.rechargeStart) > 1000) {
         --this.rechargeCharges;
         this.rechargeStart += 1000L;
      }

   }

   /**
    * Applies an effect to the body itself, with a self target frame holding the current hp and an
    * action id of -1.
    */
   public final void useAbility(byte type, short effectId, short param) {
      if(this.follower != null) {
         this.follower.interact();
      }

      ObjectList targets = new ObjectList();
      AnimFrame self;
      (self = new AnimFrame(this.id, this.kind)).setPosition(0, this.hp, 0);
      targets.add(self);
      Action2 action;
      (action = new Action2((short)-1, effectId)).setParams(type, effectId, param);
      this.attach(action, targets);
   }

   /**
    * An existing effect of the same kind is replaced, and active skill items of kind 9 with that
    * code are locked; stepping the index back rechecks the element that shifted into the removed
    * position.
    */
   public final void addEffect(SpriteEffect effect) {
      for(int i = 0; i < this.activeEffects.size(); ++i) {
         if(((SpriteEffect)this.activeEffects.get(i)).kind == effect.kind) {
            this.activeEffects.removeAt(i);
            short kind = effect.kind;

            for(int j = 0; j < BattleView.activeSkills.size(); ++j) {
               Item item;
               if((item = (Item)BattleView.activeSkills.get(j)).kind == 9 && item.code == kind) {
                  item.locked = true;
               }
            }

            --i;
         }
      }

      effect.layout(this);
      this.activeEffects.add(effect);
      Item sprite;
      // The cooldown is started with the exact effect duration, keyed by the sprite's minLevel.
      BattleView.updateSkill(sprite = new EffectSprite(effect.level, effect.kind, 1000));
      setCooldown(sprite.minLevel, effect.duration, true, (byte)0);
   }

   /**
    * Resets the statics to zero, null or false rather than to the working defaults, so
    * initStatics7 has to run again before play.
    */
   public static void clears() {
      started = false;
      suspended = false;
      moveMode = 0;
      slotSet = 0;
      autoMode = 0;
      targetMode = 0;
      powerLevel = 0;
      stance = 0;
      sightRange = 0;
      maxRange = 0;
      baseSpeed = 0;
      score = 0;
      inventory = null;
      equipment = null;
      bank = null;
      buffs = null;
      friendIds = null;
      pendingFriendIds = null;
      slotCooldowns = null;
      slotFlags = null;
      actionSlots = null;
      quickSlots = null;
      cooldowns = null;
      effects = null;
      mapData = null;
      shopItems = null;
      groups = null;
      actionQueue2 = null;
      pendingQueue = null;
      lives = 0;
      maxHealth = 0;
      scoreTier = 0;
      spareLevel = 0;
      lastMessage = null;
      logText = null;
      gameOver = false;
      luck = 0;
      mapIndex = 0;
      activeGroup = null;
      triggers = null;
      lastPatrolIndex = 0;
      crowdLimit = 0;
      chaseLimit = 0;
      targetIndexA = 0;
      targetIndexB = 0;
      hitBonus = 0;
      defenceBonus = 0;
      rangeBonus = 0;
      speedBonus = 0;
      magicBonus = 0;
      prayerBonus = 0;
      pendingDrops = null;
      pendingTraps = null;
      pendingCoins = null;
      hintShown = false;
      hintTimer = 0;
      spawnTable = null;
      messages = null;
      autoEat = false;
      autoLoot = false;
      targetX = 0;
      targetY = 0;
      waitingForPath = false;
      pathRange = 0;
      baseDiscount = 0;
      tempDiscount = 0;
      totalDiscount = 0;
      respawnTimer = 0;
      distanceBonus = 0;
      playerView = null;
      laneChangeRequested = false;
      phase = 0;
      failed = false;
      nextSlot = 0;
      distanceToTarget = 0;
      lastTime = 0L;
      timeStep = 0L;
      state4 = 0;
      stateTicks = 0;
   }

   /**
    * Installs defaults: targetMode 1 so enabling auto-move gives sequential slot order, a 29999
    * sight range, 40 as the inventory limit, 250 as the return radius and a 100-tick first respawn
    * delay.
    */
   public static void initStatics7() {
      Player2.started = true;
      Player2.suspended = false;
      Player2.moveMode = 0;
      Player2.slotSet = 0;
      Player2.autoMode = 0;
      Player2.targetMode = 1;
      Player2.powerLevel = 0;
      Player2.stance = -1;
      Player2.sightRange = 29999;
      Player2.baseSpeed = 10;
      Player2.score = 0;
      Player2.inventory = new ObjectList((byte) 0);
      Player2.equipment = new ObjectList((byte) 0);
      Player2.bank = new ObjectList((byte) 0);
      Player2.buffs = new ObjectList((byte) 0);
      Player2.friendIds = new short[5];
      Player2.slotCooldowns = new byte[4];
      Player2.slotFlags = new byte[4];
      Player2.cooldowns = new ObjectMap();
      Player2.effects = new ImageLoader[5];
      Player2.shopItems = new ObjectList((byte) 0);
      Player2.groups = new ObjectList((byte) 0);
      Player2.actionQueue2 = new ObjectList((byte) 0);
      Player2.pendingQueue = new ObjectList((byte) 0);
      Player2.lives = (byte) 0;
      Player2.maxHealth = (byte) 10;
      Player2.scoreTier = (byte) 0;
      Player2.lastMessage = "";
      Player2.logText = "";
      Player2.gameOver = false;
      Player2.luck = (short) 0;
      Player2.mapIndex = (short) -1;
      Player2.activeGroup = null;
      Player2.triggers = new MapItem[2];
      Player2.lastPatrolIndex = 0;
      Player2.crowdLimit = 40;
      Player2.chaseLimit = 10;
      Player2.targetIndexA = -1;
      Player2.targetIndexB = -1;
      Player2.hitBonus = (short) 0;
      Player2.defenceBonus = (short) 0;
      Player2.rangeBonus = (short) 0;
      Player2.speedBonus = (short) 0;
      Player2.magicBonus = (short) 0;
      Player2.prayerBonus = (short) 0;
      Player2.pendingDrops = new ObjectList((byte) 0);
      Player2.pendingTraps = new ObjectList((byte) 0);
      Player2.pendingCoins = new ObjectList((byte) 0);
      Player2.spawnTable = new int[][] { {0, 2, 3, 4, 10, 11, 14}, new int[7] };
      Player2.messages = new String[] { "", "", "", "", "", "" };
      Player2.autoEat = true;
      Player2.autoLoot = true;
      Player2.waitingForPath = false;
      Player2.pathRange = 250;
      Player2.baseDiscount = (short) 0;
      Player2.tempDiscount = (short) 0;
      Player2.totalDiscount = (short) 0;
      Player2.respawnTimer = (short) 100;
      Player2.distanceBonus = (short) 0;
      Player2.playerView = null;
      int[] weights = new int[] { 0, 0, 1, 1, 2, 2, 2, 2, 1, 1 };
      Player2.laneChangeRequested = false;
      Player2.phase = 0;
      Player2.failed = false;
      Player2.nextSlot = 0;
      Player2.distanceToTarget = 0;
      Player2.state4 = 0;
      Player2.stateTicks = 0;
   }

   /**
    * Registers the config value and then installs the static defaults.
    */
   public static void cinitclone() {
      Config.addValue(27);
      Player2.initStatics7();
   }

   static {
      // Runs at class load, so the defaults exist before any instance or static method is used.
      Static.regClass(67);
      cinitclone();
   }
}
