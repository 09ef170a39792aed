/*
 * Runs the player-controlled character: per-tick movement and collision, targeting, automatic
 * combat, healing and pickup, skill casting, input handling and drawing. Most state is static and
 * shared with the HUD, screen and packet classes. initDefaults fills it when the class loads, and
 * clears nulls it again, so any method that walks inventory, badges or slotBanks needs
 * initDefaults and the constructor to have run first. onTick is the hub: it settles movement
 * against the tile map, follows pendingPath, picks GameScreen.target, runs the automatic actions,
 * steps the walker, counts down badge cooldowns, animates the XP display and advances a small
 * auto-resume state machine, then hands over to the superclass tick.
 */
package game25;

import java.util.Enumeration;

/**
 * Nearly all fields are static, so they outlive any single instance, and building a new Player
 * replaces the shared slotBanks and quickBar arrays.
 */
public final class Player extends SpawnController {
   public static boolean initialized;
   public static boolean paused;
   /**
    * Zero means automatic combat is off. setMoveState switches it between 0 and defaultMoveMode,
    * and onTick passes autoMode == 2 to autoMove as its single-slot flag.
    */
   public static byte autoMode;
   /**
    * Row index into slotBanks. The constructor builds two rows of six slots, so valid values are 0
    * and 1.
    */
   public static byte activeBank;
   public static byte autoCastMode;
   public static byte defaultMoveMode;
   /**
    * When nonzero, onTick sends a request through PacketSender3 once respawnTimer runs out while
    * hp is zero.
    */
   public static byte autoRespawn;
   public static byte lastBank;
   /**
    * Counts searchNewTarget calls that found no candidate in a row; a successful search resets it
    * to zero.
    */
   private int idleFrames = 0;
   /**
    * Distance limit for picking targets, auto pickup and cycling targets. initDefaults sets it to
    * 29999, and findTarget only drops an existing target beyond attackRange + 29999.
    */
   public static int attackRange;
   public static int spareRange;
   public static int pickupRadius;
   public static int bonusCount;
   public static ObjectList inventory;
   public static ObjectList bankInventory;
   public static ObjectList tradeItems;
   public static ObjectList shopItems;
   public static short[] allyIds;
   public static short[] pendingAllyIds;
   public static byte[] slotKinds;
   public static byte[] slotLevels;
   /**
    * Indexed as [activeBank][slot]. castAbility, castFirstReady, autoMove and assignSlot all read
    * the row selected by activeBank.
    */
   public static TargetSlot[][] slotBanks;
   public static TargetSlot[] quickBar;
   /**
    * Maps keys to NumberBadge cooldowns. onTick lowers each value by the milliseconds elapsed
    * since that badge's timestamp.
    */
   public static StringMap badges;
   public static ImageLoader[] imageLoaders;
   public static short[] spareIds;
   public static ObjectList equippedItems;
   public static ObjectList questEntries;
   public static ObjectList recentParticles;
   public static ObjectList spareLists;
   public static byte aimMode;
   public static byte maxSpeedTier;
   public static byte freeStep;
   public static byte spareMode;
   public static String pendingLabel;
   public static String messageLog;
   public static boolean pendingMessageFlag;
   public static short spareTimer;
   public static short lastTargetId;
   public static Quest pendingLocation;
   public static Structure[] structures;
   public static int wanderIndex;
   /**
    * Once inventory.size() reaches this value, auto pickup sets autoStopFlag. The default set by
    * initDefaults is 40.
    */
   public static int bagLimit;
   public static int bulkCount;
   public static int lastSelectedId;
   public static int lastSelectedSlot;
   public static short hpBonus;
   public static short attackBonus;
   public static short defenseBonus;
   public static short speedBonus;
   public static short rangeBonus;
   public static short luckBonus;
   public static ObjectList bonusItems;
   public static ObjectList extraItems;
   public static ObjectList spareItems;
   private static boolean tipShown;
   private static int tipTimer;
   public static int[][] comboTable;
   public static String[] slotLabels;
   public static boolean autoHealEnabled;
   public static boolean autoPickupEnabled;
   public static int moveTargetX;
   public static int moveTargetY;
   private static boolean walkToTarget;
   private static int approachDistance;
   /**
    * priceBaseBonus plus priceAdd become priceDiscount in updatePriceDiscount. setBadge reads the
    * result as a per-mille cut to cooldown duration.
    */
   public static short priceBaseBonus;
   public static short priceAdd;
   private static short priceDiscount;
   private static short respawnTimer;
   /**
    * Per-mille surcharge that scaledCost adds to every power cost; a negative value lowers costs.
    */
   public static short priceModifier;
   public int deathTimer = 0;
   public boolean dying = false;
   public static Unit mount;
   /**
    * Lane index from 0 to 3 in the lane-running mode. A lane's y position is
    * RedlineScene.spawnBaseX - 48 + lane * 24.
    */
   public int currentLane = 2;
   public int lastLane = 2;
   private int laneTransition = 0;
   private int laneCooldown = 0;
   public int idleCount = 0;
   public int laneMode = 0;
   public static boolean laneChangeRequested;
   public static int bossPhase;
   public int skillCooldown = 0;
   public Item autoHealItem;
   public Item autoManaItem;
   private int healTimer = 0;
   private int manaTimer = 0;
   public static boolean autoStopFlag;
   public boolean roamStarted = false;
   private int attackOrderCounter = 0;
   /**
    * One entry per direction key. It holds the press sequence number when the key was first seen
    * held, or -1 while the key is up, so handleInput can let the most recent press win.
    */
   private int[] keyPressOrder = {-1, -1, -1, -1};
   private int targetCursor = 0;
   /**
    * Time in milliseconds of the last automatic attack. autoMove waits until more than 500 ms have
    * passed since then.
    */
   private long lastAutoTime = 0L;
   public static int nextAttackSlot;
   public Mob lastTarget = null;
   private int approachTimer = 0;
   private static int targetDistance;
   /**
    * XP value shown on screen. onTick slides it down toward targetXp in steps of xpStep and snaps
    * it up at once.
    */
   public static long displayedXp;
   private static long xpStep;
   /**
    * Auto-resume state: 0 decides, 1 starts a path, 2 waits for the path to end, 5 retries
    * targeting periodically, and 4 means done.
    */
   public static byte tutorialState;
   private static int tutorialTimer;

   /**
    * Draws the character in the normal view, skipping everything when GameScreen.viewMode is 1. In
    * state 4 it draws the sheet sprite and body, or, when hidden, the icon85 strip. That strip
    * advances one frame every five animFrame ticks; for example, animFrame 12 with a frameCount of
    * 2 gives 12 / 5 % 2 = 0. Its visible height changes by verticalSpeed / 10.
    */
   public void render(Painter painter) {
      if (GameScreen.viewMode == 1) {
         return;
      }

      if (state == 4) {
         if (!hidden) {
            painter.drawSprite(Mob.sheet, drawX + 1, drawY, 3);
            drawBody(painter, drawX, drawY - drawLift);
         } else {
            if (TileMap.modeFlag != 4) {
               drawShadow(painter, posX);
            }

            Image image = InterfacePanel.icon85.image;
            int srcX = 0;
            int frame = animFrame / 5 % InterfacePanel.icon85.frameCount;
            int frameWidth = InterfacePanel.icon85.frameWidth;
            int frameHeight = InterfacePanel.icon85.frameHeight;
            painter.drawRegion(
               image, srcX, frame * frameHeight, frameWidth, InterfacePanel.icon85.frameHeight - 2 + verticalSpeed / 10, 0, posX - 4, posY - verticalOffset, 36
            );
         }
      } else {
         drawPose(painter, 0);
      }

      if (!paused && GameScreen.rainActive != 1) {
         drawLabel(painter, (byte)0, 0);
      }

      // Debug overlay that prints the raw position beside the character while GameScreen.blockNpcs
      // is set.
      if (GameScreen.blockNpcs) {
         Fonts.debugFont.drawString(painter, posX + " - " + posY, posX, posY + 5, 2);
      }
   }

   /**
    * Full draw in layer order: marker, mount effects and body or shadow, health bar and effects,
    * the other entities, own body, mount label, then overlay and selection. drawTop is the y every
    * layer shares. With a mount and no vertical offset, it follows verticalSpeed / 10 so the rider
    * bobs with the mount.
    */
   public void renderAll(Painter painter) {
      drawMarker(painter);
      int drawTop = posY - verticalOffset;
      if (mount != null) {
         mount.paintEffects(painter);
         if (verticalOffset == 0) {
            drawTop = posY - verticalSpeed / 10;
         }

         mount.paintBody(painter);
      } else {
         if (!teleporting) {
            drawShadow(painter, posX - xOffset);
         }
      }

      if (!teleporting) {
         drawHealthBar(painter, posX - xOffset, drawTop);
         drawEffects(painter);
         // Every other entity in GameScreen.entities is drawn beside the player, turned to the
         // player's facing. Each is placed slot * 7 px to the right, with slot counting down from
         // the list size as entities are drawn. With three other entities, they land at offsets
         // 21, 14 and 7 in reverse list order.
         int slot = GameScreen.entities.size();

         for (int i = GameScreen.entities.size() - 1; i >= 0; i--) {
            Mob mob;
            if ((mob = (Mob)GameScreen.entities.get(i)) != this) {
               mob.facing = facing;
               mob.drawAt(painter, posX - xOffset + slot * 7, drawTop);
               slot--;
            }
         }

         drawBody(painter, posX - xOffset, drawTop);
      }

      if (mount != null) {
         mount.paintLabel(painter);
      }

      if (!teleporting) {
         drawOverlay(painter, posX - xOffset, drawTop);
         drawSelection(painter);
      }
   }

   /**
    * Per-frame update. The order matters: effects lock movement before collision is resolved,
    * death handling runs before path following, and targeting runs before the automatic actions
    * that depend on GameScreen.target. super.onTick runs last, after all player-side changes.
    */
   public void onTick() {
      MainHud.tick();
      // The behaviour update only runs while a warp is in progress (warpType nonzero).
      if (warpType != 0) {
         updateBehavior();
      }

      checkTimeout();
      // An effect of type 1 or 8, or a variant-1 sprite, freezes movement. While it lasts, the
      // walker still acts and idleTimer is held at 150. warningTimer is set to 20 only on the
      // first tick after idleTimer had run out.
      if (hasActiveEffects()) {
         velX = 0;
         velY = 0;
         if (state == 1) {
            state = 0;
         }

         if (walker != null) {
            if (walker.done) {
               walker = null;
            } else {
               walker.act();
               if (idleTimer <= 0) {
                  warningTimer = 20;
               }

               idleTimer = 150;
            }
         }

         if (pendingPath != null) {
            pendingPath = null;
         }

         // Effect type 1 also pins the facing to lastDirection, so the character cannot turn while
         // it lasts.
         if (hasEffect((short)1)) {
            direction = lastDirection;
         }
      }

      updateVisuals();
      // Collision and unsticking are skipped while in state 2, while returning, and during a warp.
      if (state != 2 && !returning) {
         if (warpType == 0) {
            // walkableAt value 1 blocks the next step. The tile index is row * width + column, so
            // tile % width recovers the column. With a hypothetical tileSize of 16 and width of
            // 40, the point (50, 30) gives tile 1 * 40 + 3 = 43, column 3.
            if (GameMain.friendList.walkableAt(this.posX + this.velX, this.posY + this.velY) == 1) {
               TileMap map = GameMain.friendList;
               int nextX = this.posX + this.velX;
               int tile = (this.posY + this.velY) / TileMap.tileSize * map.width + nextX / TileMap.tileSize;
               if (this.velY != 0) {
                  // When a vertical move is blocked, the character slides sideways: left if a
                  // column exists to the left and both the diagonal target and the tile beside the
                  // current position are open (0 or 2), otherwise right under the same test. If
                  // neither side is open, vertical movement just stops.
                  if (tile % GameMain.friendList.width > 0
                     && (
                        GameMain.friendList.walkableAt(this.posX + this.velX - TileMap.tileSize, this.posY + this.velY) == 0
                           || GameMain.friendList.walkableAt(this.posX + this.velX - TileMap.tileSize, this.posY + this.velY) == 2
                     )
                     && (
                        GameMain.friendList.walkableAt(this.posX + this.velX - TileMap.tileSize, this.posY) == 0
                           || GameMain.friendList.walkableAt(this.posX + this.velX - TileMap.tileSize, this.posY) == 2
                     )) {
                     this.velX = -this.moveStep;
                     this.direction = 0;
                     this.velY = 0;
                  } else if (tile % GameMain.friendList.width < GameMain.friendList.width - 1
                     && (
                        GameMain.friendList.walkableAt(this.posX + this.velX + TileMap.tileSize, this.posY + this.velY) == 0
                           || GameMain.friendList.walkableAt(this.posX + this.velX + TileMap.tileSize, this.posY + this.velY) == 2
                     )
                     && (
                        GameMain.friendList.walkableAt(this.posX + this.velX + TileMap.tileSize, this.posY) == 0
                           || GameMain.friendList.walkableAt(this.posX + this.velX + TileMap.tileSize, this.posY) == 2
                     )) {
                     this.velX = this.moveStep;
                     this.direction = 2;
                     this.velY = 0;
                  } else {
                     this.velY = 0;
                  }
               } else if (this.velX != 0) {
                  // When a horizontal move is blocked, the character tries sliding up, then down,
                  // with the same pair of open-tile checks. The horizontal velocity is dropped in
                  // every case.
                  if ((
                        GameMain.friendList.walkableAt(this.posX + this.velX, this.posY + this.velY - TileMap.tileSize) == 0
                           || GameMain.friendList.walkableAt(this.posX + this.velX, this.posY + this.velY - TileMap.tileSize) == 2
                     )
                     && (
                        GameMain.friendList.walkableAt(this.posX, this.posY + this.velY - TileMap.tileSize) == 0
                           || GameMain.friendList.walkableAt(this.posX, this.posY + this.velY - TileMap.tileSize) == 2
                     )) {
                     this.velY = -this.moveStep;
                     this.direction = 1;
                  } else if ((
                        GameMain.friendList.walkableAt(this.posX + this.velX, this.posY + this.velY + TileMap.tileSize) == 0
                           || GameMain.friendList.walkableAt(this.posX + this.velX, this.posY + this.velY + TileMap.tileSize) == 2
                     )
                     && (
                        GameMain.friendList.walkableAt(this.posX, this.posY + this.velY + TileMap.tileSize) == 0
                           || GameMain.friendList.walkableAt(this.posX, this.posY + this.velY + TileMap.tileSize) == 2
                     )) {
                     this.velY = this.moveStep;
                     this.direction = 3;
                  }

                  this.velX = 0;
               }

               // If no slide was found, the character falls back to standing state, unless it is
               // in state 4.
               if (this.velX == 0 && this.velY == 0 && this.state != 4) {
                  this.state = 0;
               }
            } else if (TileMap.modeFlag == 4) {
               if (this.steering != null && this.index == this.steering.group) {
                  this.steering.setVelocity(this.velX, this.velY);

                  for (int i = 0; i < GameScreen.entities.size(); i++) {
                     Mob other;
                     if ((other = (Mob)GameScreen.entities.get(i)) != this
                        && other.steering != null
                        && other.index == other.steering.group
                        && Mob.isOnScreen(other.posX, other.posY, 50, 50)) {
                        other.steering.setVelocity(0, 0);
                        if (MathUtil.rectsOverlap(this.steering, other.steering)
                           && (
                              this.velX > 0 && this.posX < other.posX
                                 || this.velX < 0 && this.posX > other.posX
                                 || this.velY > 0 && this.posY <= other.posY
                                 || this.velY < 0 && this.posY > other.posY
                           )) {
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

            // If the character stands still on a tile that isUnitStep reports, it is pushed to the
            // nearest open tile found by a widening circular search.
            if (this.velX == 0
               && this.velY == 0
               && TileMap.isUnitStep(GameMain.friendList.walkableAt(this.posX, this.posY))) {
               // search outward in a widening circle for a free tile
               int radius = 24;
               // Coordinates are scaled by 1000 so that the trig results multiplied by the radius
               // stay in integers. Probe points are divided by 1000 to get back to pixels.
               int baseX = this.posX * 1000;
               int baseY = this.posY * 1000;
               int angle = 0;
               boolean found;

               do {
                  found = false;
                  int probeX = baseX + MathUtil.cos(angle) * radius;
                  int probeY = baseY + MathUtil.sin(angle) * radius;
                  int tileType;
                  if (probeX >= 0 && probeY >= 0
                     && ((tileType = GameMain.friendList.walkableAt(probeX / 1000, probeY / 1000)) == 0 || tileType == 2)) {
                     this.posX = probeX / 1000;
                     this.posY = probeY / 1000;
                     this.resetState();
                     found = true;
                  }

                  // The angle advances 44 degrees per probe, giving nine probes (0 to 352) per
                  // ring; after that the radius grows by 24. The loop has no exit other than
                  // finding a tile whose value is 0 or 2.
                  angle += 44;
                  if (angle >= 360) {
                     angle = 0;
                     radius += 24;
                  }
               } while (!found);
            }
         }
      }

      // Map mode 3 runs the roaming routine in updateSpawning every tick.
      if (TileMap.modeFlag == 3) {
         this.updateSpawning();
      }

      // At zero hp, hp and power are clamped. Unless the character is already in state 4, menus,
      // the walker, the path and automatic combat are cancelled, and the action queue is cleared.
      // stuckTicks counts these ticks, and die is called once it reaches 40.
      if (this.hp <= 0) {
         this.hp = 0;
         this.power = 0;
         if (this.state != 4) {
            if (this.contextMenu != null) {
               this.contextMenu = null;
            }

            if (this.walker != null) {
               this.walker.done = true;
            }

            if (this.pendingPath != null) {
               this.pendingPath = null;
            }

            setMoveState(false);
            BattleScreen.queueAction.clear();
            this.syncMenus();
            this.stuckTicks++;
            if (this.stuckTicks >= 40L) {
               this.die((Mob)null);
            }
         }

         // With autoRespawn on, the request is sent when respawnTimer reaches zero, and the timer
         // then reloads to 100. Counting down from 100 through 0 means one send every 101 ticks.
         if (autoRespawn != 0) {
            if (respawnTimer <= 0) {
               PacketSender3.getInstance().sendOne();
               respawnTimer = 100;
            } else {
               respawnTimer--;
            }
         }
      }

      // A waypoint counts as reached when the character is within moveStep of it on both axes; the
      // next entry is then loaded. Once pending passes the last index, the path is discarded.
      if (this.pendingPath != null) {
         if (MathUtil.abs(this.posX - this.targetX) <= this.moveStep
            && MathUtil.abs(this.posY - this.targetY) <= this.moveStep) {
            if (this.pending > this.pendingPath.length - 1) {
               this.pending = 0;
               this.pendingPath = null;
            } else {
               // Each path entry packs the tile x in its high byte and the tile y in its low byte,
               // both read as signed bytes. The waypoint is the tile centre: entry 0x0507 gives
               // tile (5, 7) and x = 5 * tileSize + tileSize / 2.
               byte tileX = (byte)(this.pendingPath[this.pending] >> 8);
               byte tileY = (byte)this.pendingPath[this.pending];
               this.targetX = tileX * TileMap.tileSize + TileMap.tileSize / 2;
               this.targetY = tileY * TileMap.tileSize + TileMap.tileSize / 2;
               this.pending++;
            }
         }

         this.followPath();
      } else if (!initialized) {
         initialized = true;
         this.homeX = this.posX;
         this.homeY = this.posY;
      }

      MainHud.updatePlayerPosition(this);
      // Ally ids arrive in pendingAllyIds and are copied into a fresh allyIds array once. The
      // pending array is then cleared, so canAttack only ever reads the copied list.
      if (pendingAllyIds != null) {
         allyIds = new short[pendingAllyIds.length];

         for (int i = 0; i < pendingAllyIds.length; i++) {
            allyIds[i] = pendingAllyIds[i];
         }

         pendingAllyIds = null;
      }

      // Every 20 frames in mode 4, the character checks for idle group leaders whose steering
      // overlaps its own and moves them apart.
      if (TileMap.modeFlag == 4 && this.steering != null && this.steering.group == this.index && GameMain.frameCounter % 20 == 0) {
         this.steering.setVelocity(0, 0);

         for (int i = 0; i < GameScreen.entities.size(); i++) {
            Mob other;
            if ((other = (Mob)GameScreen.entities.get(i)) != this && other.steering != null && other.steering.group == other.index && other.velX == 0 && other.velY == 0) {
               other.steering.setVelocity(0, 0);
               if (MathUtil.rectsOverlap(this.steering, other.steering)) {
                  // A leader that has drifted at least 48 px from its last recorded spot gets a
                  // random nearby target. Up to four attempts are made, stopping at the first tile
                  // that is not a unit step; if none qualifies, the fourth attempt is kept anyway.
                  // Any other leader is sent back to its last spot.
                  if (MathUtil.abs(other.lastX - other.posX) >= 48 || MathUtil.abs(other.lastY - other.posY) >= 48) {
                     int newX = 0;
                     int newY = 0;

                     for (int attempt = 0; attempt < 4; attempt++) {
                        newX = other.posX + MathUtil.randomSigned(24, 48);
                        newY = other.posY + MathUtil.randomSigned(24, 48);
                        if (!TileMap.isUnitStep(GameMain.friendList.walkableAt(newX, newY))) {
                           break;
                        }
                     }

                     other.targetX = newX;
                     other.targetY = newY;
                     other.lastX = other.posX;
                     other.lastY = other.posY;
                     continue;
                  }

                  other.targetX = other.lastX;
                  other.targetY = other.lastY;
                  other.lastX = other.posX;
                  other.lastY = other.posY;
               }
            }
         }
      }

      // Targeting runs every tick, before the automatic actions below that depend on
      // GameScreen.target.
      findTarget(false);
      syncMenus();
      // These counters force the cached heal and mana items to be chosen again every 500 ticks,
      // even while they still have stock.
      healTimer++;
      this.manaTimer++;
      autoActions: {
         if (this.state != 4 && this.hp > 0 && !paused) {
            if (autoHealEnabled) {
               // Healing triggers on the hp percentage. For example, hp 30 of maxHp 120 gives 30 *
               // 100 / 120 = 25, which fires at a LevelPanel.firstLevel of 25 or more.
               if (this.canUseSkill((byte)1)) {
                  if (this.autoHealItem == null || this.autoHealItem.count <= 0 || this.healTimer >= 500) {
                     this.autoHealItem = findNearestHealer((byte)1);
                     this.healTimer = 0;
                  }

                  if (this.autoHealItem != null && this.autoHealItem.count > 0) {
                     this.autoHealItem.onUpdate();
                  }
               }

               if (this.canUseSkill((byte)2)) {
                  if (this.autoManaItem == null || this.autoManaItem.count <= 0 || this.manaTimer >= 500) {
                     this.autoManaItem = findNearestHealer((byte)2);
                     this.manaTimer = 0;
                  }

                  if (this.autoManaItem != null && this.autoManaItem.count > 0) {
                     this.autoManaItem.onUpdate();
                  }
               }
            }

            // Automatic combat only runs outside state 2 and while BattleScreen.toggleOn is set.
            // autoMode 2 makes autoMove try a single slot per call.
            if (autoMode > 0 && this.state != 2 && BattleScreen.toggleOn) {
               this.autoMove(autoMode == 2);
               // Runs on every fifth frame (frame counter remainder 1). Each OptionsPanel entry
               // holds a skill id at [0] and an enabled flag at [1]. Because the condition
               // short-circuits, castSkill is only called once the entry is enabled, the skill
               // exists, its scaled cost fits the current power and its badge is ready.
               if (autoCastMode == 1 && OptionsPanel.entries != null && GameMain.frameCounter % 5 == 1) {
                  InventoryItem skill;
                  // stops at the first enabled entry that could be cast
                  for (int i = 0; i < OptionsPanel.entries.length && (OptionsPanel.entries[i][1] != 1
                        || (skill = InventoryItem.findById(OptionsPanel.entries[i][0])) == null
                        || scaledCost(skill.powerCost) > this.power || !NumberBadge.getOrCreate(skill.badgeId).isReady()
                        || !this.castSkill(skill)); i++) {
                  }
               }
            }

            // Every 200 frames, a full bag is checked. If autoStopFlag is already set, the
            // bag-full banner is shown and the labelled break skips the rest of the automatic
            // block for that tick. Within this file, only initDefaults and clears reset the flag.
            if (autoPickupEnabled) {
               if (GameMain.frameCounter % 200 == 0) {
                  if (autoStopFlag) {
                     BattleScreen.setBanner(GameText.bagFullMessage, Fonts.defaultFont);
                     break autoActions;
                  }

                  if (inventory.size() >= bagLimit) {
                     autoStopFlag = true;
                  }
               }

               for (int i = 0; i < GameScreen.entities.size(); i++) {
                  Mob drop;
                  // Each entity is checked once per tick. Entities already queued for pickup, or
                  // carrying an item, are skipped.
                  if ((drop = (Mob)GameScreen.entities.get(i)) != null && !drop.pickupQueued && drop.carriedItem == null) {
                     boolean wanted = false;
                     if (drop.title != "") {
                        wanted = false;
                     } else if (drop.kind != 5 && drop.kind != 7) {
                        if (drop.kind == 4 || drop.kind == 3) {
                           Mob candidate = drop;
                           boolean matches;
                           // For kind 4, level 5 is governed by selectedIndices[2] being 0. Other
                           // levels use selectedIndices[1]: 0 takes all, 2 takes only level 4, 1
                           // takes only level 6, and 3 takes none.
                           if (drop.kind == 4) {
                              if (candidate.level == 5) {
                                 if (RowSelectPanel.selectedIndices[2] == 0) {
                                    matches = true;
                                 } else {
                                    matches = false;
                                 }
                              } else if (RowSelectPanel.selectedIndices[1] != 3) {
                                 if (RowSelectPanel.selectedIndices[1] == 0) {
                                    matches = true;
                                 } else if (candidate.level == 4 && RowSelectPanel.selectedIndices[1] == 2) {
                                    matches = true;
                                 } else if (candidate.level == 6 && RowSelectPanel.selectedIndices[1] == 1) {
                                    matches = true;
                                 } else {
                                    matches = false;
                                 }
                              } else {
                                 matches = false;
                              }
                           } else if (candidate.kind == 3 && !autoStopFlag && RowSelectPanel.selectedIndices[0] != 3) {
                              if (RowSelectPanel.selectedIndices[0] == 0) {
                                 matches = true;
                              } else if (candidate.level > RowSelectPanel.selectedIndices[0]) {
                                 matches = true;
                              } else {
                                 matches = false;
                              }
                           } else {
                              matches = false;
                           }

                           if (matches) {
                              wanted = true;
                           }
                        }
                     } else {
                        wanted = true;
                     }

                     // A pickup request goes out only inside attackRange. pickupQueued is set so
                     // the same drop is not requested again on later ticks.
                     if (wanted && Mob.distance(this.posX, this.posY, drop.posX, drop.posY) < attackRange) {
                        PacketSender3.getInstance().sendShortByteAlt(drop.index, drop.kind);
                        drop.pickupQueued = true;
                     }
                  }
               }
            }
         } else {
            // While in state 4, dead or paused, automatic combat is switched off each tick.
            setMoveState(false);
         }
      }

      // During a return, any path is dropped, and the return ends once the character is strictly
      // within moveStep of targetX and targetY on both axes.
      if (returning) {
         continueReturn();
         if (pendingPath != null) {
            pendingPath = null;
         }

         if (MathUtil.abs(posX - targetX) < moveStep && MathUtil.abs(posY - targetY) < moveStep) {
            returning = false;
         }
      } else if (pendingPath == null && walker != null) {
         // The walker only steps when no path is active; a finished walker is released here.
         if (walker.done) {
            walker = null;
         } else {
            walker.step();
         }
      }

      // Each badge counts down in real milliseconds. Value 1000 with timestamp 5000 becomes 967 at
      // time 5033. Badges at or below -150 stop updating.
      Enumeration keys = badges.keys();

      while (keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         NumberBadge badge;
         if ((badge = (NumberBadge)badges.get(key)).value > -150) {
            badge.value = (int)(badge.value - (GameMain.lastTimeMillis - badge.timestamp));
            badge.timestamp = GameMain.lastTimeMillis;
         }
      }

      // tipShown is set after 61 ticks.
      if (!tipShown && ++tipTimer > 60) {
         tipShown = true;
         tipTimer = 0;
      }

      if (GameScreen.paused && state != 2) {
         GameScreen.paused = false;
      }

      // A drop in XP is animated. The first tick sets the step to one tenth of the gap, at least
      // 100, and later ticks subtract it until the target is reached. Going from 5000 to 3000 uses
      // steps of 200 and takes ten further ticks. While sliding, BattleScreen's slide delay is
      // held at 60.
      if (displayedXp > this.targetXp) {
         BattleScreen.slideDelayTimer = 60;
         BattleScreen.reserveCounter = 0;
         // The step is computed on its own tick, so the display starts moving on the tick after.
         if (xpStep == 0L) {
            if ((xpStep = (displayedXp - this.targetXp) / 10L) < 100L) {
               xpStep = 100L;
            }
         } else if ((displayedXp -= xpStep) <= this.targetXp) {
            displayedXp = this.targetXp;
            xpStep = 0L;
         }
      } else {
         displayedXp = this.targetXp;
         xpStep = 0L;
      }

      // The auto-resume sequence runs until tutorialState reaches 4.
      if (tutorialState != 4) {
         // State 0 resumes only when the current map fails matchesCurrentId and a saved move
         // target exists (both coordinates nonzero); otherwise the sequence ends at once.
         if (tutorialState == 0) {
            tutorialTimer = 0;
            if (!GameMain.friendList.matchesCurrentId()) {
               if (moveTargetX != 0 && moveTargetY != 0) {
                  tutorialState = 1;
               } else {
                  tutorialState = 4;
               }
            } else {
               tutorialState = 4;
            }
         } else if (tutorialState == 1) {
            CursorAssist.reset();
            Mob session = GameScreen.session;
            session.targetX = session.posX;
            Mob sessionY = GameScreen.session;
            sessionY.targetY = sessionY.posY;
            this.pendingPath = GameMain.friendList.findPath(moveTargetX / TileMap.tileSize, moveTargetY / TileMap.tileSize,
               this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 200, this);
            tutorialState = 2;
         } else if (tutorialState == 2) {
            if (this.pendingPath == null) {
               this.searchNewTarget();
               setMoveState(true);
               tutorialState = 5;
               String log = messageLog;
               messageLog = new StringBuffer(String.valueOf(log))
                  .append(GameText.disconnectedAutoLoginMessage)
                  .append(GameMain.formatGameTime())
                  .append("\n")
                  .toString();
               GameMain.gameMap.openTextDialog(GameText.systemLabel, "", messageLog, (byte)1, false);
            }
         } else if (tutorialState == 5 && ++tutorialTimer % 200 == 0) {
            if (autoMode != defaultMoveMode) {
               int attempts = 0;

               do {
                  attempts++;
                  this.searchNewTarget();
               } while (attempts != 10 && (GameScreen.target == null || GameScreen.target.kind != 1));

               setMoveState(true);
               tutorialTimer = 0;
            } else {
               tutorialState = 4;
            }
         }
      }

      // After the dying flag is set, every tick past the 87th hides the chat panel and sends the
      // toggle packet again, because deathTimer keeps rising.
      if (dying) {
         deathTimer++;
         if (deathTimer > 87) {
            GameMain.chatPanel.setVisible(false);
            PacketSender3.getInstance().sendToggle((byte)3);
         }
      }

      // The superclass tick runs after all player logic. CursorAssist.lastButton is then kept at
      // 500 or above.
      super.onTick();
      if (CursorAssist.lastButton < 500) {
         CursorAssist.lastButton = 500;
      }
   }

   /**
    * Lane-runner movement. It integrates velocity, handles lane switches, steers the sprite and
    * reacts to enemies in the current lane. Nothing here runs without a steering object.
    * updateTimers and applySpeed are skipped on ticks that return early after spotting an enemy.
    */
   public void updateLaneMovement() {
      if (steering != null) {
         posY += velY;
         posX += velX;
         if (laneCooldown > 0) {
            laneCooldown--;
         }

         // A lane switch lasts six ticks at ±4 px per tick, which covers exactly 24 px, the
         // spacing between lanes. laneCooldown then blocks random switches for 50 ticks.
         if (currentLane != lastLane) {
            laneTransition = 6;
            if (currentLane > lastLane) {
               velY = 4;
            } else {
               velY = -4;
            }

            lastLane = currentLane;
            laneCooldown = 50;
         }

         // A requested change first snaps y onto the current lane if no transition is running. It
         // then picks a neighbour: lane 0 goes to 1, lane 3 goes to 2, and middle lanes go up or
         // down at random.
         if (laneChangeRequested) {
            if (laneTransition == 0) {
               posY = RedlineScene.spawnBaseX - 48 + lastLane * 24;
            }

            if (currentLane == 0) {
               currentLane = 1;
            } else if (currentLane == 3) {
               currentLane = 2;
            } else if (MathUtil.randomInt(2) == 0) {
               currentLane++;
            } else {
               currentLane--;
            }

            laneChangeRequested = false;
         }

         if (steering != null) {
            steering.steerAt(posX, posY, 0, (byte)facing);
         }

         if (velY != 0) {
            steering.animateStep();
         }

         if (laneTransition > 0) {
            laneTransition--;
            if (laneTransition == 0) {
               velY = 0;
               posY = RedlineScene.spawnBaseX - 48 + lastLane * 24;
            }
         }

         // Three steer calls with different offsets: one every 8 frames, one with a 1-in-4 chance
         // each tick using the opposite facing, and one every 6 frames.
         if (GameMain.frameCounter % 8 == 0) {
            steering.steerAtOffset(posX, posY, -1, (byte)facing, -3);
         }

         if (MathUtil.randomInt(4) == 0) {
            steering.steerAtOffset(posX, posY, 0, (byte)(facing == 0 ? 2 : 0), -3);
         }

         if (GameMain.frameCounter % 6 == 0) {
            steering.steerAtOffset(posX, posY, 2, (byte)facing, -3);
         }

         if (steering != null) {
            steering.settle();
         }

         // With laneMode 0 and no cooldown, a random lane switch happens with a 1-in-120 chance
         // per tick, using the same edge rules as a requested change.
         if (laneCooldown <= 0 && MathUtil.randomInt(120) == 0 && lastLane == currentLane && laneMode == 0) {
            if (currentLane == 0) {
               currentLane = 1;
            } else if (currentLane == 3) {
               currentLane = 2;
            } else if (MathUtil.randomInt(2) == 0) {
               currentLane++;
            } else {
               currentLane--;
            }
         }

         if (laneMode == 0 || laneMode == 2) {
            // An enemy in the current lane whose x + ticksLeft falls strictly between spawnSpacing
            // + 80 and spawnSpacing + 120 requests a lane change and ends the tick early.
            for (int i = 0; i < RedlineScene.enemies.size(); i++) {
               MovingSprite enemy;
               if ((enemy = (MovingSprite)RedlineScene.enemies.get(i)).frame == currentLane
                  && enemy.x + enemy.ticksLeft > RedlineScene.spawnSpacing + 80
                  && enemy.x + enemy.ticksLeft < RedlineScene.spawnSpacing + 120) {
                  laneChangeRequested = true;
                  return;
               }
            }

            // Boss phase 2 ends when no enemies remain or after more than 100 idle ticks. Phase 12
            // then stops scrolling and sends the session right at 5 px per tick until it passes
            // screenWidth - 50, at which point the scene resumes.
            if (bossPhase == 2) {
               idleCount++;
               if (RedlineScene.enemies.size() == 0 || idleCount > 100) {
                  bossPhase = 12;
                  RedlineScene.scrollSpeed = 0;
                  GameScreen.session.velX = 5;
               }
            }

            if (bossPhase == 12 && posX > LoopCanvas.screenWidth - 50) {
               RedlineScene.resume();
            }
         } else if (laneMode == 1) {
            // In laneMode 1, an enemy within the narrower 50 to 65 window starts phase 1.
            // Scrolling stops and the session moves left, drifting toward the middle lanes: down
            // from lanes 0 and 1, up from lanes 2 and 3.
            if (bossPhase == 0) {
               for (int i = 0; i < RedlineScene.enemies.size(); i++) {
                  MovingSprite enemy;
                  if ((enemy = (MovingSprite)RedlineScene.enemies.get(i)).frame == currentLane
                     && enemy.x + enemy.ticksLeft > RedlineScene.spawnSpacing + 50
                     && enemy.x + enemy.ticksLeft < RedlineScene.spawnSpacing + 65) {
                     bossPhase = 1;
                     RedlineScene.scrollSpeed = 0;
                     GameScreen.session.velX = -3;
                     if (lastLane < 2) {
                        GameScreen.session.velY = 1;
                        return;
                     }

                     GameScreen.session.velY = -1;
                     return;
                  }
               }
            } else if (bossPhase == 1 && posX < 0) {
               // Once phase 1 has carried the character off the left edge, a packet is sent and
               // the phase moves to 11, so it is sent only once.
               PacketSender3.getInstance().sendByteByteB((byte)1, (byte)0);
               bossPhase = 11;
            }
         }
      }

      // Timers and speed update on every tick that did not return early, including ticks without
      // steering.
      updateTimers();
      applySpeed(speed);
   }

   /**
    * Type 1 checks hp and type 2 checks power against the LevelPanel thresholds, both as integer
    * percentages. Any other type, and type 1 on maps 985 and 986, returns false. The maximum for
    * the type being checked must be nonzero.
    */
   private boolean canUseSkill(byte type) {
      if (type == 1) {
         if (GameMain.friendList.mapId == 986 || GameMain.friendList.mapId == 985) {
            return false;
         }

         if (this.hp * 100 / this.maxHp <= LevelPanel.firstLevel) {
            return true;
         }
      } else if (type == 2 && this.power * 100 / this.maxPower <= LevelPanel.secondLevel) {
         return true;
      }

      return false;
   }

   /**
    * Despite the search, no distance is involved. Among kind 4 items whose rarity equals type and
    * that have stock, mode 0 keeps the lowest offset and mode 1 the highest. For any other mode
    * the first match is kept, and ties keep the earlier entry. Returns null when nothing matches.
    */
   private static Item findNearestHealer(byte type) {
      Item best = null;

      for (int i = 0; i < inventory.size(); i++) {
         Item item;
         if ((item = (Item)inventory.get(i)).kind == 4
            && type == item.rarity
            && item.count > 0
            && (
               best == null
                  || LevelPanel.modeIndex == 0 && item.offset < best.offset
                  || LevelPanel.modeIndex == 1 && item.offset > best.offset
            )) {
            best = item;
         }
      }

      return best;
   }

   /**
    * Roaming routine for map mode 3. It keeps the attack and use menus in place, sends a
    * keep-alive every 125 frames and wanders between roam points.
    */
   public void updateSpawning() {
      if (GameMain.chatPanel.leftMenu != GameMain.chatPanel.menuAttack || GameMain.chatPanel.rightMenu != GameMain.chatPanel.menuUse) {
         GameScreen panel = GameMain.chatPanel;
         panel.leftMenu = panel.menuAttack;
         GameScreen rightPanel = GameMain.chatPanel;
         rightPanel.rightMenu = rightPanel.menuUse;
         menuCache = null;
      }

      if (GameMain.frameCounter % 125 == 0) {
         PacketSender3.getInstance().sendKeepAlive((byte)0);
      }

      // A new roam leg starts on every 75th frame, or before the first roam, with a 1-in-3 chance,
      // and never in state 2.
      if ((GameMain.frameCounter % 75 == 0 || !roamStarted) && MathUtil.randomInt(3) == 0 && state != 2) {
         Mob session = GameScreen.session;
         session.targetX = session.posX;
         Mob sessionY = GameScreen.session;
         sessionY.targetY = sessionY.posY;
         if (GameScreen.session.pendingPath != null) {
            GameScreen.session.pending = 1;
         }

         // Up to ten draws are made for a roam point different from the current one. If all ten
         // repeat it, the old index is kept.
         for (int i = 0; i < 10; i++) {
            int index;
            if ((index = MathUtil.randomInt(Mob.roamPoints.length)) != wanderIndex) {
               wanderIndex = index;
               break;
            }
         }

         // The path runs from the session's tile to the chosen point with a limit of 200. autoMode
         // is cleared so the walk is not interrupted.
         pendingPath = GameMain.friendList.findPath(Mob.roamPoints[wanderIndex][0], Mob.roamPoints[wanderIndex][1],
            GameScreen.session.posX / TileMap.tileSize, GameScreen.session.posY / TileMap.tileSize, 200, this);
         autoMode = 0;
         roamStarted = true;
      }

      // With no path left, automatic combat is switched back on, so fighting resumes between roam
      // legs.
      if (pendingPath == null) {
         setMoveState(true);
      }
   }

   /**
    * Keeps GameScreen.target valid and fills it when empty. Nothing happens while CursorAssist is
    * enabled, and no new target is picked in states 2 and 4.
    */
   public void findTarget(boolean skipKindTwo) {
      if (CursorAssist.enabled) {
         return;
      }

      // A kind 1 target in state 4 or hidden is dropped, as is any target farther away than
      // attackRange + 29999.
      if (GameScreen.target != null
         && (
            GameScreen.target.kind == 1 && (GameScreen.target.state == 4 || GameScreen.target.hidden)
               || Mob.distance(GameScreen.target.posX, GameScreen.target.posY, posX, posY)
                  > attackRange + 29999
         )) {
         GameScreen.target = null;
         GameMain.chatPanel.contextMenu = null;
         if (BattleScreen.pendingTarget) {
            BattleScreen.pendingTarget = false;
         }
      }

      if (state != 2 && state != 4) {
         if (GameScreen.target == null) {
            int count = GameScreen.entities.size();
            // targetCursor holds the index of the last pick, so the scan begins there and wraps
            // around the list. The cursor is clamped when the list has shrunk.
            if (count > 0 && targetCursor > count - 1) {
               targetCursor = count - 1;
            }

            int bestDistance = 1000;
            int bestPriority = -1;
            Mob best = null;

            int start = targetCursor;
            for (int i = 0; i < count; i++) {
               Mob mob;
               int distance;
               if ((distance = Mob.distance((mob = (Mob)GameScreen.entities.get((i + start) % count)).posX,
                  mob.posY, posX, posY)) <= attackRange) {
                  byte kind = mob.kind;
                  int priority = -1;
                  // Priority by kind: 2 ranks 3, 3 and 4 rank 2, 1 ranks 1, 0 ranks 0, and any
                  // other kind -1.
                  switch(kind) {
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
                  // A candidate wins with equal-or-higher priority if it is closer, or with
                  // strictly higher priority at any distance. A kind 1 at 50 px followed by a kind
                  // 3 at 200 px ends on the kind 3. Kind 2 is excluded when skipKindTwo is set.
                  if (priority >= bestPriority && !isIgnored(mob) && (mob.kind != 2 || !skipKindTwo) && (distance < bestDistance || rank > bestPriority)) {
                     best = mob;
                     bestDistance = distance;
                     targetCursor = (i + start) % count;
                     bestPriority = rank;
                  }
               }
            }

            // The context menu is built only on devices without pointer events.
            if (best != null) {
               GameScreen.target = best;
               if (!GameMain.hasPointerEvents) {
                  GameMain.chatPanel.contextMenu = GameScreen.target.buildMenu();
               }

               return;
            }
         }
      }
   }

   /**
    * Returns false only for a candidate that is not the session, is alive and visible (or kind 0),
    * is in bounds, is not the current target and is not kind 10. Counting the current target as
    * ignored lets target cycling move past it.
    */
   private static boolean isIgnored(Mob mob) {
      if (mob != GameScreen.session && (mob.state != 4 && !mob.hidden || mob.kind == 0) && !mob.outOfBounds
         && (GameScreen.target == null || mob != GameScreen.target) && mob.kind != 10) {
         return false;
      }

      return true;
   }

   /**
    * Cycles to the next target in list order, starting after the current one and wrapping around.
    * It uses strict < attackRange, unlike findTarget.
    */
   public void findTargetForAttack() {
      setMoveState(false);
      if (state == 2) {
         return;
      }

      // start is the list index of the current target, or -1 when none is held.
      int start = -1;
      if (GameScreen.target != null) {
         for (int i = 0; i < GameScreen.entities.size(); i++) {
            if ((Mob)GameScreen.entities.get(i) == GameScreen.target) {
               start = i;
               break;
            }
         }
      }

      Mob mob;
      // With allianceState 0, kind 0 entities from the current target onward are tried first, then
      // other kinds. With no current target, start jumps to the list size, so only the wrap-around
      // pass runs, and that pass skips kind 0.
      if (allianceState == 0) {
         if (start >= 0) {
            for (int i = start; i < GameScreen.entities.size(); i++) {
               if ((mob = (Mob)GameScreen.entities.get(i)).kind == 0
                  && !isIgnored(mob)
                  && Mob.distance(mob.posX, mob.posY, posX, posY) < attackRange) {
                  GameScreen.target = mob;
                  if (!GameMain.hasPointerEvents) {
                     GameMain.chatPanel.contextMenu = GameScreen.target.buildMenu();
                  }

                  return;
               }
            }
         } else {
            start = GameScreen.entities.size();
         }
      }

      if (start >= 0) {
         for (int i = start; i < GameScreen.entities.size(); i++) {
            if (!isIgnored(mob = (Mob)GameScreen.entities.get(i))
               && (allianceState != 0 || mob.kind != 0)
               && Mob.distance(mob.posX, mob.posY, posX, posY) < attackRange) {
               GameScreen.target = mob;
               if (!GameMain.hasPointerEvents) {
                  GameMain.chatPanel.contextMenu = GameScreen.target.buildMenu();
               }

               return;
            }
         }
      } else {
         start = GameScreen.entities.size();
      }

      // The wrap-around pass covers indices before start. When nothing was held and allianceState
      // is nonzero, start equals the list size and this is a full scan.
      for (int i = 0; i < start; i++) {
         if (!isIgnored(mob = (Mob)GameScreen.entities.get(i))
            && (allianceState != 0 || mob.kind != 0)
            && Mob.distance(mob.posX, mob.posY, posX, posY) < attackRange) {
            GameScreen.target = mob;
            if (!GameMain.hasPointerEvents) {
               GameMain.chatPanel.contextMenu = GameScreen.target.buildMenu();
            }

            return;
         }
      }
   }

   /**
    * Picks the nearest living kind 1 entity not queued for pickup within 1.5 × attackRange. With
    * attackRange 200 the limit is 300 px. If none is found, the existing target is kept.
    */
   private void searchNewTarget() {
      int bestDistance = attackRange * 3 / 2;
      Mob best = null;

      for (int i = 0; i < GameScreen.entities.size(); i++) {
         Mob mob;
         int distance;
         if ((mob = (Mob)GameScreen.entities.get(i)) != null
            && mob.state != 4
            && !mob.pickupQueued
            && mob.kind != 10
            && mob.kind == 1
            && (distance = Mob.distance(posX, posY, mob.posX, mob.posY)) < bestDistance) {
            bestDistance = distance;
            best = mob;
         }
      }

      if (best != null) {
         GameScreen.target = best;
         idleFrames = 0;
         return;
      }

      idleFrames++;
   }

   /**
    * While paused, the slot press is recorded in recentParticles, which holds at most four entries
    * with the oldest dropped first, and is sent to the server. Otherwise an item in the slot is
    * used, then a self-targeted skill, and failing both the current target is attacked with that
    * slot.
    */
   public void castAbility(int slot) {
      GameMain.resetInput();
      if (paused) {
         KeyRecord record;
         (record = new KeyRecord()).key = slot;
         recentParticles.add(record);
         if (recentParticles.size() > 4) {
            recentParticles.removeAt(0);
         }

         PacketSender3.getInstance().sendSkillSlot((byte)slot);
         return;
      }

      if (state != 2 && state != 4 && hp > 0) {
         TargetSlot targetSlot;
         // slot indexes a six-entry row, so it must be 0 to 5.
         if ((targetSlot = slotBanks[activeBank][slot]).item != null) {
            targetSlot.item.onUpdate();
            return;
         }

         // A self-targeted skill bypasses the target entirely, but only when the skill is enabled
         // and the map fails matchesCurrentId.
         if (targetSlot.skill != null && targetSlot.skill.enabled && !GameMain.friendList.matchesCurrentId() && isSelfSkill(targetSlot)) {
            useSlotItem(targetSlot);
            return;
         }

         if (GameScreen.target != null) {
            GameScreen.target.attackWith(slot);
         }
      }
   }

   /**
    * Quick bar slots are only used for self-targeted skills. An empty slot does nothing, and
    * unlike castAbility there is no enabled check.
    */
   public void useQuickSlot(int slot) {
      GameMain.resetInput();
      if (state != 2 && state != 4 && hp > 0) {
         TargetSlot targetSlot;
         if ((targetSlot = quickBar[slot]) == null) {
            return;
         }

         if (targetSlot.skill != null && !GameMain.friendList.matchesCurrentId() && isSelfSkill(targetSlot)) {
            useSlotItem(targetSlot);
         }
      }
   }

   /**
    * A skill counts as self-usable when its targetType is 2 and its targetMode is 1 or 2. Mode 3
    * also needs an attackable current target. The skill id must resolve through findById.
    */
   private boolean isSelfSkill(TargetSlot targetSlot) {
      InventoryItem skill;
      if ((skill = InventoryItem.findById(targetSlot.skill.skillId)).targetType == 2) {
         if (skill.targetMode == 1 || skill.targetMode == 2) {
            return true;
         }

         if (skill.targetMode == 3) {
            return canAttack(GameScreen.target);
         }
      }

      return false;
   }

   /**
    * Slots are tried in the order 2, 0, 1, then 3 and onward: i 0 maps to slot 2, i 1 to slot 0, i
    * 2 to slot 1. The first skill that is ready and affordable is cast.
    */
   public void castFirstReady() {
      if (state != 4 && hp > 0) {
         for (int i = 0; i < slotBanks[0].length; i++) {
            // the third slot is tried first, then the first two
            int slot = i;
            if (i == 0) {
               slot = 2;
            } else if (i <= 2) {
               slot = i - 1;
            }

            TargetSlot targetSlot;
            InventoryItem skill;
            if ((targetSlot = slotBanks[activeBank][slot]).skill != null
               && NumberBadge.getOrCreate((skill = InventoryItem.findById(targetSlot.skill.skillId)).badgeId).isReady()
               && power >= scaledCost(skill.powerCost)) {
               useSlotItem(targetSlot);
               return;
            }
         }
      }
   }

   /**
    * Checks readiness, map mode, power and blocking effects, then builds the target list and
    * starts a SkillCaster as the walker. Returns true only when a caster was started. The skill is
    * logged and automatic combat is enabled before any check, even when the cast is refused.
    */
   private boolean castSkill(InventoryItem skill) {
      if (skill == null) {
         return false;
      }

      SkillLog.record(skill);
      setMoveState(true);
      if (!NumberBadge.getOrCreate(skill.badgeId).isReady()) {
         return false;
      }

      // targetType 1 is refused in map mode 4, and targetType 4 is refused everywhere else.
      if (TileMap.modeFlag == 4 && skill.targetType == 1 || TileMap.modeFlag != 4 && skill.targetType == 4) {
         BattleScreen.setBanner(GameText.skillUnavailableMessage, Fonts.defaultFont);
         return false;
      }

      if (power < scaledCost(skill.powerCost)) {
         BattleScreen.setBanner(GameText.notEnoughPowerMessage, Fonts.defaultFont);
         return false;
      }

      // An effect of type 1 or 5, or any variant-1 sprite, blocks casting.
      int i = 0;
      boolean blocked;

      while (true) {
         if (i >= this.animations.size()) {
            int j = 0;

            while (true) {
               if (j >= this.sprites.size()) {
                  blocked = false;
                  break;
               }

               AnimatedSprite2 sprite;
               if ((sprite = (AnimatedSprite2)this.sprites.get(j)) != null && sprite.variant == 1) {
                  blocked = true;
                  break;
               }

               j++;
            }

            break;
         }

         Effect effect;
         if ((effect = (EffectAnimation)this.animations.get(i)).type == 1 || effect.type == 5) {
            blocked = true;
            break;
         }

         i++;
      }

      if (blocked) {
         return false;
      }

      new ObjectList();
      ObjectList targets = new ObjectList();
      // For non-self skills the current target comes first. Further same-kind mobs that are in
      // view, attackable and within 240 px of the primary are added until maxTargets is reached,
      // with the primary counting toward that number.
      if (skill.targetType != 2) {
         if (GameScreen.target == null) {
            return false;
         }

         targets.add(new MapPoint(GameScreen.target.index, GameScreen.target.kind));
         byte kind = GameScreen.target.kind;

         for (int j = 0; j < GameScreen.entities.size() && targets.size() < skill.maxTargets; j++) {
            Mob mob;
            if ((mob = (Mob)GameScreen.entities.get(j)).kind == kind && mob != GameScreen.target
               && CursorAssist.isInView(mob) && this.canAttack(mob) && Mob.distance(GameScreen.target.posX,
               GameScreen.target.posY, mob.posX, mob.posY) <= 240) {
               targets.add(new MapPoint(mob.index, kind));
            }
         }
      } else {
         if (skill.targetMode == 1 || skill.targetMode == 2 || skill.targetMode == 2) {
            targets.add(new MapPoint(this.index, this.kind));
         }

         if (GameScreen.target != null && (skill.targetMode == 2 && GameScreen.target.kind == 0 || skill.targetMode == 3)) {
            targets.add(new MapPoint(GameScreen.target.index, GameScreen.target.kind));
         }
      }

      // In map mode 3, each resolved target gets setPoint(maxHp / 10, hp - maxHp / 10, 0). A
      // target with maxHp 500 and hp 300 gets 50 and 250.
      if (TileMap.modeFlag == 3) {
         for (int j = 0; j < targets.size(); j++) {
            MapPoint point;
            Mob mob;
            if ((mob = Mob.find((int)(point = (MapPoint)targets.get(j)).id, point.kind)) != null) {
               point.setPoint(mob.maxHp / 10, mob.hp - mob.maxHp / 10, 0);
            }
         }
      }

      EffectData effectData;
      if (skill == null) {
         effectData = null;
      } else {
         EffectData data = new EffectData(skill.id, skill.animId);
         if (skill.targetType == 2) {
            data.setValues((byte)1, (short)46, (short)0);
         }

         // The effect lasts 100 beyond the skill's cast time and carries its range, badge, cost,
         // animation and effect id.
         data.duration = skill.castTime + 100;
         data.range = skill.range;
         data.badgeId = skill.badgeId;
         data.cost = skill.powerCost;
         data.animation = skill.effectType;
         data.effectId = skill.effectId;
         effectData = data;
      }

      if (effectData != null && targets.size() != 0) {
         if (skill.targetType == 1 || skill.targetType == 4) {
            lastTarget = GameScreen.target;
         }

         // The caster steps once right away. Under effect type 8 it is marked done at once.
         // Attack-type casts record lastTarget, which autoMove compares against.
         walker = new SkillCaster(this, targets, effectData);
         walker.step();
         if (hasEffect((short)8)) {
            walker.done = true;
         }

         return true;
      }

      return false;
   }

   /**
    * Adds priceModifier per mille with integer division: cost 40 with modifier 250 gives 40 +
    * 10000 / 1000 = 50.
    */
   public static int scaledCost(int cost) {
      return cost + cost * priceModifier / 1000;
   }

   public void useSlot(int slot) {
      this.useSlotItem(slotBanks[activeBank][slot]);
   }

   private void useSlotItem(TargetSlot targetSlot) {
      if (targetSlot.skill == null) {
         return;
      }

      castSkill(InventoryItem.findById(targetSlot.skill.skillId));
   }

   /**
    * Keeps the chat panel's soft-key and context menus matching the current view mode, map mode
    * and state. Most branches return right after a change, so only one swap is made per call.
    */
   private void syncMenus() {
      if (GameScreen.viewMode == 0) {
         if (GameMain.screenManager == GameMain.chatPanel) {
            if (TileMap.modeFlag == 3) {
               if (GameMain.chatPanel.leftMenu != GameMain.chatPanel.menuAttack
                  || GameMain.chatPanel.rightMenu != GameMain.chatPanel.menuUse) {
                  GameScreen panel = GameMain.chatPanel;
                  panel.leftMenu = panel.menuAttack;
                  GameScreen rightPanel = GameMain.chatPanel;
                  rightPanel.rightMenu = rightPanel.menuUse;
                  menuCache = null;
                  return;
               }
            } else if (state == 4) {
               // In state 4 the respawn menu is offered, except in map modes 1, 2, 10 and 11. Key
               // devices get it as the left menu; pointer devices get it as the context menu with
               // entry 0 selected.
               if (TileMap.modeFlag != 1 && TileMap.modeFlag != 2 && TileMap.modeFlag != 10 && TileMap.modeFlag != 11) {
                  if (!GameMain.hasPointerEvents) {
                     if (GameMain.chatPanel.leftMenu != GameMain.chatPanel.menuRespawn) {
                        GameScreen panel = GameMain.chatPanel;
                        panel.leftMenu = panel.menuRespawn;
                        return;
                     }
                  } else if (GameMain.chatPanel.contextMenu != GameMain.chatPanel.menuRespawn) {
                     GameScreen panel = GameMain.chatPanel;
                     panel.contextMenu = panel.menuRespawn;
                     GameScreen respawnPanel = GameMain.chatPanel;
                     respawnPanel.menuRespawn = InterfacePanel.select(respawnPanel.menuRespawn, 0);
                     return;
                  }
               }
            } else if (!GameMain.hasPointerEvents) {
               // Key-only devices get walk and talk on the two soft keys while alive.
               if (GameMain.chatPanel.leftMenu != GameMain.chatPanel.menuWalk) {
                  GameScreen panel = GameMain.chatPanel;
                  panel.leftMenu = panel.menuWalk;
               }

               if (GameMain.chatPanel.rightMenu != GameMain.chatPanel.menuTalk) {
                  GameScreen panel = GameMain.chatPanel;
                  panel.rightMenu = panel.menuTalk;
                  return;
               }
            } else if (GameMain.chatPanel.contextMenu == GameMain.chatPanel.menuRespawn
               || GameMain.chatPanel.contextMenu == GameMain.chatPanel.menuBack) {
               // On pointer devices, a leftover respawn or back menu is cleared once the character
               // is alive again.
               GameMain.chatPanel.contextMenu = null;
               return;
            }
         }
      } else if (GameScreen.viewMode == 1) {
         // The viewer view uses its own menu pair and never shows a context menu.
         if (GameMain.chatPanel.leftMenu != GameMain.chatPanel.menuViewerLeft) {
            GameScreen panel = GameMain.chatPanel;
            panel.leftMenu = panel.menuViewerLeft;
         }

         if (GameMain.chatPanel.rightMenu != GameMain.chatPanel.menuViewerRight) {
            GameScreen panel = GameMain.chatPanel;
            panel.rightMenu = panel.menuViewerRight;
         }

         if (GameMain.chatPanel.contextMenu != null) {
            GameMain.chatPanel.contextMenu = null;
         }
      }
   }

   /**
    * Rules are checked in order and the first match decides. A null, despawned or state-4 mob, and
    * every mob on a map matching matchesCurrentId, is never attackable.
    */
   public boolean canAttack(Mob mob) {
      if (mob != null && !mob.isDespawned() && mob.state != 4) {
         if (GameMain.friendList.matchesCurrentId()) {
            return false;
         }

         // Kind 1 is attackable unless it is a party member in the same alliance state. Kind 2
         // never is.
         if (mob.kind == 1) {
            if (mob.isPartyMember() && allianceState == mob.allianceState) {
               return false;
            }

            return true;
         }

         if (mob.kind == 2) {
            return false;
         }

         // Team rules apply only when this character has a team. Mobs on the same team that this
         // character owns are spared. Teams 0 and 1 may attack team 2, and team 2 may attack any
         // team.
         if (teamId != -1) {
            if (mob.teamId == teamId && mob.ownerIndex == index) {
               return false;
            }

            if ((teamId == 0 || teamId == 1) && mob.teamId == 2) {
               return true;
            }

            if (teamId == 2 && mob.teamId != -1) {
               return true;
            }
         }

         // Negative hostility protects a mob from every rule that follows.
         if (mob.hostility < 0) {
            return false;
         }

         // Alliance rules: state 0 on either side, or a mob in state 1, is fair game. Own state 2
         // attacks any non-negative state, and own state 3 attacks anyone outside its guild.
         if (allianceState == 0) {
            return true;
         }

         if (mob.allianceState == 0) {
            return true;
         }

         if (mob.allianceState == 1) {
            return true;
         }

         if (allianceState == 2 && mob.allianceState >= 0) {
            return true;
         }

         if (allianceState == 3) {
            Mob other = mob;
            boolean sameGuild = guild == null ? false : other.guild == null ? false : guild.id == other.guild.id;
            if (!sameGuild && mob.allianceState >= 0) {
               return true;
            }
         }

         // Own state 4 and above attacks mobs in a different non-negative state, unless their
         // protection is 2 or 3.
         if (allianceState >= 4 && mob.allianceState >= 0 && mob.allianceState != allianceState && mob.protection != 2 && mob.protection != 3) {
            return true;
         }

         // Own state 1 may only attack mobs whose index appears in allyIds.
         if (allianceState == 1) {
            for (int i = 0; i < allyIds.length; i++) {
               if (mob.index == allyIds[i]) {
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
    * Applies a cast's outcome. Quest kill counters are credited for targets with no hp left, the
    * results go to a matching pending effect if there is one, and the hits are then resolved, with
    * notification only when no pending effect took the targets.
    */
   public void applySkillResult(EffectData effect, ObjectList targets) {
      castAnimTimer = 70;
      if (GameScreen.feedbackMode == 2) {
         FeedbackPlayer.play(false);
      }

      MapPoint point;
      // The loop stops at the first target that is not kind 1, so later kind 1 entries are not
      // credited.
      for (int i = 0; i < targets.size() && (point = (MapPoint)targets.get(i)).kind == 1; i++) {
         if (point.hpLeft <= 0) {
            try {
               Monster monster;
               if ((monster = (Monster)Mob.find(point.id, (byte)1)) != null) {
                  Quest quest = null;
                  boolean exclusive = false;

                  // Among active quests (state 1), each one with an unfinished kill objective for
                  // this monster's template replaces the earlier choice. A type 1 quest ends the
                  // search, so it takes the kill over any later quest.
                  for (int j = 0; j < questEntries.size() && !exclusive; j++) {
                     Quest entry;
                     if ((entry = (Quest)questEntries.get(j)).state == 1) {
                        for (int k = 0; k < entry.objectives.size(); k++) {
                           QuestObjective objective;
                           if ((objective = (QuestObjective)entry.objectives.get(k)).type == 1
                              && objective.targetId == monster.templateId && objective.progress < objective.required) {
                              quest = entry;
                              if (entry.type == 1) {
                                 exclusive = true;
                              }

                              break;
                           }
                        }
                     }
                  }

                  // Only the first matching objective of the chosen quest gains one kill per
                  // target.
                  if (quest != null) {
                     for (int j = 0; j < quest.objectives.size(); j++) {
                        QuestObjective objective;
                        if ((objective = (QuestObjective)quest.objectives.get(j)).type == 1 && objective.targetId == monster.templateId
                           && objective.progress < objective.required) {
                           objective.progress++;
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

      while (i < GameScreen.pendingEffects.size()) {
         Effect pending;
         // The first not-yet-started effect owned by the session with the same type and no target
         // index takes these targets and is marked started.
         if ((pending = (Effect)GameScreen.pendingEffects.get(i)).status != 0 || pending.started || pending.finished
            || pending.type != effect.type || pending.targetIndex != -1 || pending.owner == null || pending.owner != GameScreen.session) {
            i++;
            continue;
         }

         pending.setTargets(targets);
         pending.pending = false;
         pending.started = true;
         notify = false;
         break;
      }

      HitResolver.resolve(targets, this, notify);
   }

   /**
    * A skill takes precedence over an item when both are given. The skill bar is refreshed in
    * every map mode except 4.
    */
   public static void assignSlot(int slot, EffectData skill, Item item) {
      if (skill != null) {
         slotBanks[activeBank][slot].setSkill(skill, skill.iconIndex);
      } else if (item != null) {
         slotBanks[activeBank][slot].setItem(item);
      }

      if (TileMap.modeFlag != 4) {
         SkillBar.refresh();
      }
   }

   /**
    * Rebuilds the quick bar on pointer devices only. It takes up to six equipped skills with level
    * 0 or more and targetType 2, in list order, and leaves the remaining slots null.
    */
   public static void rebuildQuickBar() {
      if (!GameMain.hasPointerEvents) {
         return;
      }

      if (equippedItems == null) {
         return;
      }

      if (quickBar == null) {
         quickBar = new TargetSlot[6];
      }

      for (int i = 0; i < quickBar.length; i++) {
         quickBar[i] = null;
      }

      int count = 0;

      for (int i = 0; i < equippedItems.size(); i++) {
         InventoryItem skill;
         if ((skill = (InventoryItem)equippedItems.get(i)).level >= 0 && skill.targetType == 2) {
            EffectData data = new EffectData(skill.id, skill.animId);
            quickBar[count] = new TargetSlot();
            data.badgeId = skill.badgeId;
            quickBar[count].setSkill(data, skill.iconIndex);
            count++;
         }

         if (count == 6) {
            return;
         }
      }
   }

   /**
    * Starts a cooldown on a badge. The stored value and duration are both 10 above the final
    * duration.
    */
   public static void setBadge(int badgeId, int duration, boolean fixed, byte type) {
      NumberBadge badge = NumberBadge.getOrCreate(badgeId);
      // Non-fixed durations grow by half under effect 8, then shrink by priceDiscount per mille.
      // For example, 2000 becomes 3000, then 3000 - 300 = 2700 with a discount of 100, stored as
      // 2710.
      if (!fixed) {
         if (GameScreen.session.hasEffect((short)8)) {
            duration += duration / 2;
         }

         duration -= duration * priceDiscount / 1000;
      }

      // Every duration, fixed or not, is raised to at least 500.
      if (duration < 500) {
         duration = 500;
      }

      badge.timestamp = GameMain.lastTimeMillis;
      badge.value = duration + 10;
      badge.duration = duration + 10;
      badge.type = type;
   }

   public void spendPower(int cost) {
      power -= scaledCost(cost);
   }

   /**
    * Reads keys each tick. Direction keys move the character unless paused, in map mode 3 or
    * during a warp. Action keys cast, open menus or switch screens.
    */
   public void handleInput() {
      if (TileMap.modeFlag == 3 || warpType != 0) {
         return;
      }

      if (!paused) {
         boolean moved = false;
         // Keyboard movement only runs when the character is alive, idle or walking, initialized
         // and not following a path. Velocity is zeroed first, so releasing every key stops the
         // character.
         if (state != 4 && state != 2 && state != 3 && initialized && pendingPath == null && hp > 0) {
            velX = 0;
            velY = 0;

            // A key first seen held takes the next sequence number, and a released key goes back
            // to -1.
            for (int key = 0; key < 4; key++) {
               if (GameMain.isDirectionHeld(key)) {
                  if (this.keyPressOrder[key] == -1) {
                     this.keyPressOrder[key] = this.attackOrderCounter++;
                  }
               } else {
                  this.keyPressOrder[key] = -1;
               }
            }

            int latest = -1;
            int heldKey = -1;

            // The key with the highest sequence number, the most recent press, decides the
            // direction. Holding left and then adding up moves up; releasing up returns to left.
            for (int key = 0; key < this.keyPressOrder.length; key++) {
               if (this.keyPressOrder[key] > latest) {
                  latest = this.keyPressOrder[key];
                  heldKey = key;
               }
            }

            if (heldKey >= 0) {
               switch(heldKey) {
                  case 0:
                     this.state = 1;
                     this.direction = 0;
                     this.velX = -this.moveStep;
                     this.velY = 0;
                     break;
                  case 1:
                     this.state = 1;
                     // Up and down use sprintStep in map mode 4 and do not change direction.
                     if (TileMap.modeFlag == 4) {
                        this.velY = -this.sprintStep;
                     } else {
                        this.velY = -this.moveStep;
                     }

                     this.velX = 0;
                     break;
                  case 2:
                     this.state = 1;
                     this.direction = 2;
                     this.velX = this.moveStep;
                     this.velY = 0;
                     break;
                  case 3:
                     this.state = 1;
                     if (TileMap.modeFlag == 4) {
                        this.velY = this.sprintStep;
                     } else {
                        this.velY = this.moveStep;
                     }

                     this.velX = 0;
                     break;
                  default:
                     break;
               }
            } else {
               // With no key held, the counter restarts so the numbers stay small.
               this.attackOrderCounter = 0;
            }

            // Any movement cancels automatic combat and resets stepCounter. Idle ticks count up
            // unless stepCounter is -1.
            if (velX != 0 || velY != 0) {
               moved = true;
               stepCounter = 0;
               setMoveState(false);
            } else if (stepCounter != -1) {
               stepCounter++;
            }
         }

         // Moving by hand also drops any running walker.
         if (moved) {
            walker = null;
         }

         if (GameMain.isActionHeld(6)
            && GameScreen.target != null) {
            GameMain.clearActionKeys(6);
            if (!GameMain.friendList.matchesCurrentId()) {
               GameScreen.hud.openMenu(2);
            }
         }

         if (GameMain.isActionHeld(8)) {
            GameMain.clearActionKeys(8);
            GameMain.chatPanel.actionBar.refresh();
         }
      }

      // Action keys 1, 3, 5, 7 and 9 cast slots 0 to 4, one per tick in that priority. They are
      // not cleared here, so a held key casts again on each tick.
      if (GameMain.isActionHeld(1)) {
         this.castAbility(0);
      } else if (GameMain.isActionHeld(3)) {
         this.castAbility(1);
      } else if (GameMain.isActionHeld(5)) {
         this.castAbility(2);
      } else if (GameMain.isActionHeld(7)) {
         this.castAbility(3);
      } else if (GameMain.isActionHeld(9)) {
         this.castAbility(4);
      }

      if (GameMain.isActionHeld(10)) {
         GameMain.clearActionKeys(10);
         GameMain.chatPanel.menuLogout.refresh();
      }

      // Keys 40 and 41 open the walk and talk menus. On pointer devices, taps 12 and 13 do the
      // same.
      if (GameMain.keyTapped[40] || GameMain.hasPointerEvents && GameMain.keyTapped[12]) {
         GameMain.clearKeyTapped(40);
         GameMain.clearKeyTapped(12);
         GameMain.chatPanel.menuWalk.refresh();
      }

      if (GameMain.keyTapped[41] || GameMain.hasPointerEvents && GameMain.keyTapped[13]) {
         GameMain.clearKeyTapped(41);
         GameMain.clearKeyTapped(13);
         GameMain.chatPanel.menuTalk.refresh();
      }

      if (GameMain.isActionHeld(4)) {
         GameMain.clearActionKeys(4);
         if (GameMain.hasPointerEvents) {
            BattleScreen.refreshMenu();
         } else {
            this.useSkill((byte)4);
         }
      }

      // Menu shortcuts 11 to 16 are read only when the touch UI can be shown, and one at most per
      // tick.
      if (GameMain.canShowTouchUi()) {
         if (GameMain.isActionHeld(11)) {
            GameMain.clearActionKeys(11);
            this.useSkill((byte)11);
         } else if (GameMain.isActionHeld(12)) {
            GameMain.clearActionKeys(12);
            this.useSkill((byte)12);
         } else if (GameMain.isActionHeld(13)) {
            GameMain.clearActionKeys(13);
            this.useSkill((byte)13);
         } else if (GameMain.isActionHeld(14)) {
            GameMain.clearActionKeys(14);
            this.useSkill((byte)14);
         } else if (GameMain.isActionHeld(16)) {
            GameMain.clearActionKeys(16);
            this.useSkill((byte)16);
         } else if (GameMain.isActionHeld(15)) {
            GameMain.clearActionKeys(15);
            GameMain.chatPanel.menuEmotes.refresh();
         }
      }
   }

   /**
    * Sends a packet, returns to the chat panel and resets movement and input. If the main menu is
    * then the active screen, the key picks its tab.
    */
   private void useSkill(byte key) {
      PacketSender3.getInstance().sendEmptyC();
      GameMain.inventoryButton.setState((byte)0);
      GameMain.mainMenu.setScreen(GameMain.chatPanel);
      this.resetState();
      GameMain.resetInput();
      if (GameMain.screenManager == GameMain.mainMenu) {
         if (key == 11) {
            GameMain.mainMenu.mode = 0;
         } else if (key == 12) {
            GameMain.mainMenu.mode = 4;
         } else if (key == 13) {
            GameMain.mainMenu.mode = 2;
         } else if (key == 14) {
            GameMain.mainMenu.mode = 3;
         } else if (key == 16) {
            GameMain.mainMenu.mode = 1;
         } else if (key == 4 && GameMain.mainMenu.entries.size() == 6) {
            // Key 4 selects tab 5 only when the menu has exactly six entries.
            GameMain.mainMenu.mode = 5;
         }

         GameMain.mainMenu.refresh();
         GameMain.mainMenu.list.showNextLine();
      }
   }

   /**
    * Automatic combat step, run at most once per 500 ms and only with no walker. It may first walk
    * back toward the anchor stored by setMoveState, then picks a target and fires the next ready
    * attack slot.
    */
   public void autoMove(boolean single) {
      if (CursorAssist.enabled) {
         return;
      }

      if (GameMain.lastTimeMillis - lastAutoTime > 500L && walker == null) {
         if (walkToTarget) {
            // The walk back ends within two tiles of the anchor. Paths are limited to 80 steps,
            // and a longer result is discarded.
            if (Mob.distance(this.posX, this.posY, moveTargetX, moveTargetY) <= TileMap.tileSize << 1) {
               walkToTarget = false;
            }

            if (this.pendingPath == null && this.state == 0) {
               Mob session = GameScreen.session;
               session.targetX = session.posX;
               Mob sessionY = GameScreen.session;
               sessionY.targetY = sessionY.posY;
               this.pendingPath = GameMain.friendList.findPath(moveTargetX / TileMap.tileSize, moveTargetY / TileMap.tileSize,
                  this.posX / TileMap.tileSize, this.posY / TileMap.tileSize, 80, this);
               if (this.pendingPath != null && this.pendingPath.length > 80) {
                  this.pendingPath = null;
               }
            }
         } else if (this.lastTarget == null || GameScreen.target == null || this.lastTarget != GameScreen.target) {
            // Distance from the anchor decides whether to walk back, here with approachDistance
            // 250. Beyond 500 px it always walks back. Between 400 and 500 it walks back unless
            // the target is at or below 10% hp and in combat.
            if ((targetDistance = Mob.distance(this.posX, this.posY, moveTargetX, moveTargetY)) <= approachDistance + 250) {
               if (targetDistance > approachDistance + 150 && (GameScreen.target == null
                  || GameScreen.target.hp > GameScreen.target.maxHp / 10
                  || GameScreen.target.combatFlag == 0)) {
                  walkToTarget = true;
               } else if (targetDistance > approachDistance && (GameScreen.target == null || GameScreen.target.hp
                  > GameScreen.target.maxHp - GameScreen.target.maxHp / 20
                  || GameScreen.target.combatFlag == 0)) {
                  // Between 250 and 400 it walks back unless the target has already lost 5% or
                  // more of its hp while in combat.
                  walkToTarget = true;
               }
            } else {
               walkToTarget = true;
            }
         }

         // A walk back lasting more than 200 throttled calls is abandoned.
         if (walkToTarget) {
            approachTimer++;
            if (approachTimer > 200) {
               walkToTarget = false;
            }

            return;
         }

         approachTimer = 0;
         Mob target;
         // A kind 0 target is kept only while it stays attackable; otherwise automatic combat
         // turns itself off.
         if ((target = GameScreen.target) != null && target.kind == 0 && (lastTarget == null || lastTarget.kind == 0)) {
            if (!canAttack(target)) {
               autoMode = 0;
               return;
            }
         } else {
            // A missing, despawned, hidden, dead or non-kind-1 target is replaced by the nearest
            // monster, and event 24 is posted for the new one.
            if (target == null || target.isDespawned() || target.kind != 1 || target.hidden || target.hp <= 0) {
               searchNewTarget();
               if (GameScreen.target != null) {
                  if (GameScreen.target.kind != 1) {
                     return;
                  }

                  GameScreen.postEvent((short)24, 0, GameScreen.target.posX, GameScreen.target.posY,
                     GameScreen.target.index, GameScreen.target.kind, (byte)0, null);
                  BattleScreen.pendingTarget = true;
               }
            }

            Mob current;
            if ((current = GameScreen.target) == null || current.kind != 1) {
               return;
            }
         }

         // Slots are tried round-robin from nextAttackSlot, skipping self-targeted skills and
         // those not ready or too costly. After a hit the rotation continues from the next slot,
         // and the modulo wraps a value equal to the row length back to 0.
         int length = slotBanks[0].length;

         for (int i = 0; i < length; i++) {
            int slot = (i + nextAttackSlot) % length;
            // In single mode only the slot at nextAttackSlot is tried, and MainHud.nextSlotIndex
            // sets the following one whether or not that slot fired.
            if (single) {
               slot = nextAttackSlot % length;
               nextAttackSlot = MainHud.nextSlotIndex();
            }

            TargetSlot targetSlot;
            InventoryItem skill;
            if ((targetSlot = slotBanks[activeBank][slot]).skill != null && NumberBadge.getOrCreate(targetSlot.skill.badgeId).isReady()
               && (skill = InventoryItem.findById(targetSlot.skill.skillId)) != null && skill.targetType != 2
               && scaledCost(skill.powerCost) <= power) {
               GameScreen.target.attackWith(slot);
               lastAutoTime = GameMain.lastTimeMillis;
               if (!single) {
                  nextAttackSlot = slot + 1;
               }

               return;
            }

            if (single) {
               return;
            }
         }
      }
   }

   /**
    * Switching auto on stores the session's position as the anchor that autoMove walks back to,
    * but only when autoMode actually changes.
    */
   public static void setMoveState(boolean enable) {
      if (enable) {
         if (autoMode != defaultMoveMode) {
            autoMode = defaultMoveMode;
            moveTargetX = GameScreen.session.posX;
            moveTargetY = GameScreen.session.posY;
         }
      } else {
         if (autoMode > 0) {
            autoMode = 0;
         }
      }
   }

   private boolean hasEffect(short type) {
      for (int i = 0; i < animations.size(); i++) {
         if (((EffectAnimation)animations.get(i)).type == type) {
            return true;
         }
      }

      return false;
   }

   /**
    * True while an effect of type 1 or 8, or a variant-1 sprite, is active. onTick uses this to
    * freeze movement.
    */
   public boolean hasActiveEffects() {
      for (int i = 0; i < animations.size(); i++) {
         Effect effect;
         if ((effect = (EffectAnimation)animations.get(i)).type == 1 || effect.type == 8) {
            return true;
         }
      }

      for (int i = 0; i < sprites.size(); i++) {
         AnimatedSprite2 sprite;
         if ((sprite = (AnimatedSprite2)sprites.get(i)) != null && sprite.variant == 1) {
            return true;
         }
      }

      return false;
   }

   /**
    * Paths to a warp's arrival spot: 24 px left of and below the exit for warpType 1, or 24 px
    * left and 48 px above for warpType 3. The matching right-hand spot is tried next. If both
    * paths are missing or longer than 20 steps, the character is placed directly on the left spot.
    */
   public void walkTo() {
      targetX = posX;
      targetY = posY;
      if (warpType == 1) {
         int destX = exitX - 24;
         int destY = exitY + 24;
         pendingPath = GameMain.friendList.findPath(destX / TileMap.tileSize, destY / TileMap.tileSize, posX / TileMap.tileSize, posY / TileMap.tileSize, 20, this);
         if (pendingPath == null || pendingPath.length > 20) {
            int altX = exitX + 24;
            int altY = exitY + 24;
            pendingPath = GameMain.friendList.findPath(altX / TileMap.tileSize, altY / TileMap.tileSize, posX / TileMap.tileSize, posY / TileMap.tileSize, 20, this);
         }

         if (pendingPath == null || pendingPath.length > 20) {
            pendingPath = null;
            posX = exitX - 24;
            posY = exitY + 24;
            return;
         }
      } else if (warpType == 3) {
         int destX = exitX - 24;
         int destY = exitY - 48;
         pendingPath = GameMain.friendList.findPath(destX / TileMap.tileSize, destY / TileMap.tileSize, posX / TileMap.tileSize, posY / TileMap.tileSize, 20, this);
         if (pendingPath == null || pendingPath.length > 20) {
            int altX = exitX + 24;
            int altY = exitY - 48;
            pendingPath = GameMain.friendList.findPath(altX / TileMap.tileSize, altY / TileMap.tileSize, posX / TileMap.tileSize, posY / TileMap.tileSize, 20, this);
         }

         if (pendingPath == null || pendingPath.length > 20) {
            pendingPath = null;
            posX = exitX - 24;
            posY = exitY - 48;
         }
      }
   }

   /**
    * Paths to the exit point within 20 steps, otherwise places the character on it directly.
    * Setting the session's pending index to 1 skips the path's first entry.
    */
   public void walkToExit() {
      targetX = posX;
      targetY = posY;
      int destX = exitX;
      int destY = exitY;
      pendingPath = GameMain.friendList.findPath(destX / TileMap.tileSize, destY / TileMap.tileSize, posX / TileMap.tileSize, posY / TileMap.tileSize, 20, this);
      GameScreen.session.pending = 1;
      if (pendingPath == null || pendingPath.length > 20) {
         pendingPath = null;
         posX = exitX;
         posY = exitY;
      }
   }

   /**
    * Sends the pending input as a release while a reply is awaited, and as a press otherwise, then
    * resets actionTimer.
    */
   public void syncPacketState() {
      if (InputState.awaitingReply) {
         InputState.onRelease(GameMain.inputState.pendingSource, GameMain.inputState.pendingCode);
      } else {
         InputState.onPress(GameMain.inputState.pendingSource, GameMain.inputState.pendingCode);
      }

      actionTimer = 0;
   }

   /**
    * Paths to a door within 30 steps, with no fallback if none is found.
    */
   public void walkToDoor(int x, int y) {
      targetX = posX;
      targetY = posY;
      pendingPath = GameMain.friendList.findPath(x / TileMap.tileSize, y / TileMap.tileSize, posX / TileMap.tileSize, posY / TileMap.tileSize, 30, this);
      GameScreen.session.pending = 1;
   }

   /**
    * Sends one entry per kind 7 inventory item, with source 1 for the inventory; the bank variant
    * below uses source 2.
    */
   public static void refreshSkillsAll() {
      for (int i = 0; i < inventory.size(); i++) {
         Item item;
         if ((item = (Item)inventory.get(i)).kind == 7) {
            PacketSender3.getInstance()
               .sendChestEntry((byte)1, item.itemId, item.kind, item.count);
         }
      }
   }

   public static void refreshSkillsBank() {
      for (int i = 0; i < bankInventory.size(); i++) {
         Item item;
         if ((item = (Item)bankInventory.get(i)).kind == 7) {
            PacketSender3.getInstance()
               .sendChestEntry((byte)2, item.itemId, item.kind, item.count);
         }
      }
   }

   /**
    * Sends kind 4 items whose ids fall in the two listed ranges.
    */
   public static void refreshPotionsInventory() {
      for (int i = 0; i < inventory.size(); i++) {
         Item item;
         if ((item = (Item)inventory.get(i)).kind == 4
            && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
            PacketSender3.getInstance()
               .sendChestEntry((byte)1, item.itemId, item.kind, item.count);
         }
      }
   }

   public static void refreshPotionsBank() {
      for (int i = 0; i < bankInventory.size(); i++) {
         Item item;
         if ((item = (Item)bankInventory.get(i)).kind == 4
            && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
            PacketSender3.getInstance()
               .sendChestEntry((byte)2, item.itemId, item.kind, item.count);
         }
      }
   }

   /**
    * Clears the key order so a direction held during the reset must be seen again before it moves
    * the character.
    */
   public void resetState() {
      this.keyPressOrder = new int[]{-1, -1, -1, -1};
      super.resetState();
   }

   /**
    * Wraps animFrame back to 0 past the end of frameSequence. While paused, it stays on frame 0.
    */
   public void updateAnimation() {
      if (castAnimTimer > 0) {
         castAnimTimer--;
      }

      if (animFrame > frameSequence.length - 1) {
         animFrame = 0;
      }

      if (paused) {
         animFrame = 0;
      }

      currentFrame = frameSequence[animFrame];
   }

   /**
    * priceAdd is zeroed whenever there are no bonus items, so the discount falls back to the base
    * bonus.
    */
   public static void updatePriceDiscount() {
      if (bonusItems.size() == 0) {
         priceAdd = 0;
      }

      priceDiscount = (short)(priceAdd + priceBaseBonus);
   }

   /**
    * Spends one regen point per elapsed second. The clock advances by exactly 1000, so a long gap
    * is worked off one point per call.
    */
   public void regenTick() {
      if (regenPoints > 0 && (int)(GameMain.lastTimeMillis - regenClock) > 1000) {
         regenPoints--;
         regenClock += 1000L;
      }
   }

   /**
    * Lets the walker act first, then attaches a one-target effect on the character itself,
    * carrying its current hp.
    */
   public void sendAction(byte type, short value, short extra) {
      if (walker != null) {
         walker.act();
      }

      ObjectList targets = new ObjectList();
      MapPoint self;
      (self = new MapPoint(index, kind)).setPoint(0, hp, 0);
      targets.add(self);
      EffectData data;
      (data = new EffectData((short)-1, value)).setValues(type, value, extra);
      attachController(data, targets);
   }

   /**
    * An effect replaces any existing one of the same type, and queued kind 9 items with that type
    * id are marked selected. The index is stepped back so the entry shifted into the freed spot is
    * still checked.
    */
   public void addSpecialEffect(SpecialEffect effect) {
      for (int i = 0; i < this.specialEffects.size(); i++) {
         if (((SpecialEffect)this.specialEffects.get(i)).type == effect.type) {
            this.specialEffects.removeAt(i);
            short type = effect.type;

            for (int j = 0; j < BattleScreen.queueAction.size(); j++) {
               Item item;
               if ((item = (Item)BattleScreen.queueAction.get(j)).kind == 9 && item.itemId == type) {
                  item.isSelected = true;
               }
            }

            i--;
         }
      }

      effect.attachTo(this);
      this.specialEffects.add(effect);
      Item buff;
      // The buff slot's badge is set as fixed, so effect 8 and the discount do not change it,
      // though it is still raised to at least 500.
      BattleScreen.addItem(buff = new BuffSlot(effect.variant, effect.type, 1000));
      setBadge(buff.value, effect.lifetime, true, (byte)0);
   }

   static {
      // The class initializer registers the class and then sets every static default through
      // cinitclone and initDefaults.
      Static.regClass(67);
      cinitclone();
   }

   public static void cinitclone() {
      IntRegistry.add(27);
      initDefaults();
   }

   /**
    * Starts at the screen centre with 100 hp and power. Both slot banks and the quick bar are
    * rebuilt for every instance, which discards any slot assignments made earlier.
    */
   public Player() {
      height = 52;
      width = 26;
      setSpriteOffset(7, 7);
      posX = LoopCanvas.screenWidth / 2;
      posY = LoopCanvas.screenHeight / 2;
      hp = 100;
      power = 100;
      maxHp = 100;
      maxPower = 100;
      attackCooldown = 0;
      anchorMode = 0;
      state = 0;
      slotBanks = new TargetSlot[2][];
      quickBar = new TargetSlot[6];

      for (int i = 0; i < slotBanks.length; i++) {
         slotBanks[i] = new TargetSlot[6];

         for (int j = 0; j < slotBanks[i].length; j++) {
            slotBanks[i][j] = new TargetSlot();
         }
      }

      skillSlots = new short[]{4, 5, 6, 7};
      skillLevels = new int[2];
      shiftFlag = 0;
   }

   /**
    * Gives the static state its starting values: empty lists, auto heal and pickup on, a bag limit
    * of 40 and attackRange 29999. Unlike clears, it sets initialized to true.
    */
   public static void initDefaults() {
      initialized = true;
      paused = false;
      autoMode = 0;
      activeBank = 0;
      autoCastMode = 0;
      defaultMoveMode = 1;
      autoRespawn = 0;
      lastBank = -1;
      attackRange = 29999;
      pickupRadius = 10;
      bonusCount = 0;
      inventory = new ObjectList((byte)0);
      bankInventory = new ObjectList((byte)0);
      tradeItems = new ObjectList((byte)0);
      shopItems = new ObjectList((byte)0);
      allyIds = new short[5];
      slotKinds = new byte[4];
      slotLevels = new byte[4];
      badges = new StringMap();
      imageLoaders = new ImageLoader[5];
      equippedItems = new ObjectList((byte)0);
      questEntries = new ObjectList((byte)0);
      recentParticles = new ObjectList((byte)0);
      spareLists = new ObjectList((byte)0);
      aimMode = 0;
      maxSpeedTier = 10;
      freeStep = 0;
      pendingLabel = "";
      messageLog = "";
      pendingMessageFlag = false;
      spareTimer = 0;
      lastTargetId = -1;
      pendingLocation = null;
      structures = new Structure[2];
      wanderIndex = 0;
      bagLimit = 40;
      bulkCount = 10;
      lastSelectedId = -1;
      lastSelectedSlot = -1;
      hpBonus = 0;
      attackBonus = 0;
      defenseBonus = 0;
      speedBonus = 0;
      rangeBonus = 0;
      luckBonus = 0;
      bonusItems = new ObjectList((byte)0);
      extraItems = new ObjectList((byte)0);
      spareItems = new ObjectList((byte)0);
      // Only the first row of comboTable gets values; the second stays all zero.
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
      comboTable = table;
      slotLabels = new String[]{"", "", "", "", "", ""};
      autoHealEnabled = true;
      autoPickupEnabled = true;
      walkToTarget = false;
      approachDistance = 250;
      priceBaseBonus = 0;
      priceAdd = 0;
      priceDiscount = 0;
      respawnTimer = 100;
      priceModifier = 0;
      mount = null;
      // built but never stored
      int[] weights = new int[10];
      weights[2] = 1;
      weights[3] = 1;
      weights[4] = 2;
      weights[5] = 2;
      weights[6] = 2;
      weights[7] = 2;
      weights[8] = 1;
      weights[9] = 1;
      laneChangeRequested = false;
      bossPhase = 0;
      autoStopFlag = false;
      nextAttackSlot = 0;
      targetDistance = 0;
      tutorialState = 0;
      tutorialTimer = 0;
   }

   /**
    * Nulls or zeroes the static state. Until initDefaults runs again, onTick, the refresh methods
    * and slot methods throw NullPointerException on the cleared lists and maps.
    */
   public static void clears() {
      initialized = false;
      paused = false;
      autoMode = 0;
      activeBank = 0;
      autoCastMode = 0;
      defaultMoveMode = 0;
      autoRespawn = 0;
      lastBank = 0;
      attackRange = 0;
      spareRange = 0;
      pickupRadius = 0;
      bonusCount = 0;
      inventory = null;
      bankInventory = null;
      tradeItems = null;
      shopItems = null;
      allyIds = null;
      pendingAllyIds = null;
      slotKinds = null;
      slotLevels = null;
      slotBanks = null;
      quickBar = null;
      badges = null;
      imageLoaders = null;
      spareIds = null;
      equippedItems = null;
      questEntries = null;
      recentParticles = null;
      spareLists = null;
      aimMode = 0;
      maxSpeedTier = 0;
      freeStep = 0;
      spareMode = 0;
      pendingLabel = null;
      messageLog = null;
      pendingMessageFlag = false;
      spareTimer = 0;
      lastTargetId = 0;
      pendingLocation = null;
      structures = null;
      wanderIndex = 0;
      bagLimit = 0;
      bulkCount = 0;
      lastSelectedId = 0;
      lastSelectedSlot = 0;
      hpBonus = 0;
      attackBonus = 0;
      defenseBonus = 0;
      speedBonus = 0;
      rangeBonus = 0;
      luckBonus = 0;
      bonusItems = null;
      extraItems = null;
      spareItems = null;
      tipShown = false;
      tipTimer = 0;
      comboTable = null;
      slotLabels = null;
      autoHealEnabled = false;
      autoPickupEnabled = false;
      moveTargetX = 0;
      moveTargetY = 0;
      walkToTarget = false;
      approachDistance = 0;
      priceBaseBonus = 0;
      priceAdd = 0;
      priceDiscount = 0;
      respawnTimer = 0;
      priceModifier = 0;
      mount = null;
      laneChangeRequested = false;
      bossPhase = 0;
      autoStopFlag = false;
      nextAttackSlot = 0;
      targetDistance = 0;
      displayedXp = 0L;
      xpStep = 0L;
      tutorialState = 0;
      tutorialTimer = 0;
   }
}
