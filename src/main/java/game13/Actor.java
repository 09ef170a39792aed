/*
 * Drives a non-player actor on the client. Each frame, reset advances the position, syncs with the
 * server at intervals and then runs effects and movement, while updateIdle, updateRoam and
 * updateChase choose the state and velocity. State 4 marks a dead actor: die starts it,
 * updateKnockback2 slides the body, and checkDespawn eventually calls reset6 to respawn it near
 * home. Orders are ChaseBehaviour objects that queueOrder appends to buffs and takeNextOrder moves
 * one at a time into currentOrder; completeOrder hands the current one to GameWorld.routeActor.
 * Definitions live in the static infoCache, and getInfo asks the server for any that are missing
 * or stale.
 */
package game13;

public class Actor extends Actor3 {
   public int infoId;
   public int idleLimit;
   public int deathTicks;
   public int deathDuration;
   /**
    * Roll size for updateIdle: a walking or standing actor changes state on a
    * randomBelow(turnChance) roll of zero.
    */
   public int turnChance = 24;
   public int sightRange;
   public int attackRange;
   public int knockbackTimer;
   private int knockbackPower;
   private long lastActiveTime;
   private long stateTicks;
   private long freezeTicks;
   /**
    * Keyed by the id as a String and built by initCache during class initialisation; getInfo reads
    * it directly, so after clears sets it to null, initCache must run again before any lookup.
    */
   public static ObjectTable infoCache;
   /**
    * Set by queueOrder and cleared by reset6; while true, takeNextOrder only makes the popped
    * order current and does not start it through onEvent.
    */
   public boolean orderQueued = false;
   public boolean ignoreCollision = false;
   /**
    * Milliseconds, compared in updateChase against the time since takeNextOrder stamped
    * orderStartTime.
    */
   public int orderTimeout;
   private long orderStartTime;
   public ObjectList items = new ObjectList((byte)0);
   private ObjectList behaviors = new ObjectList((byte)0);
   /**
    * Counts reset calls with hp at or below zero before state 4 is reached; once it passes 20 the
    * actor is forced into state 4.
    */
   private int idleCount = 0;

   public static void initCache() {
      new ObjectList((byte)0);
      infoCache = new ObjectTable();
   }

   static {
      Static.regClass(28);
      cinitclone();
   }

   public static void cinitclone() {
      IntValueHolder.addValue(19);
      initCache();
   }

   public Actor() {
   }

   public Actor(short id, int x, int y) {
      this.serverId = id;
      this.targetX = x;
      this.targetY = y;
      this.spawnX = x;
      this.spawnY = y;
      this.kind = 1;
   }

   /**
    * getInfo never returns null, so the null result here comes only from a definition whose
    * members flag is not yet set; category 1 builds a Wanderer and any other category builds a
    * Monster.
    */
   public static Actor create(short serverId, int x, int y, short infoId) {
      ItemDefinition info;
      return (info = getInfo(infoId)) != null && info.members?(info.category == 1?new Wanderer(serverId, x, y, info):new Monster(serverId, x, y, info)):null;
   }

   public final void render(GfxContext graphics) {
      graphics.drawImage(Actor3.sprite, this.posX, this.posY, 3);
   }

   public final void renderIcon(GfxContext graphics, int yOffset) {
      // Only live actors of rank 1 or 2 get a marker, and low-graphics mode hides it.
      if(!this.dead && !GameScreen3.lowGraphics) {
         if(this.rank == 1 || this.rank == 2) {
            int xShift = 0;
            // With offsetMode 1 the marker moves 2 px, to -2 when facing is 2 and to +2 otherwise.
            if(this.offsetMode == 1) {
               xShift = 2;
               if(this.facing == 2) {
                  xShift = -2;
               }
            }

            // Rank 1 cycles frames 0 to 2 and rank 2 cycles frames 3 to 5, stepping every 3
            // frames; rank 2 at frameCounter 7 gives 3 + 2 = 5.
            PanelPainter.widget90.drawFrame((this.rank - 1) * 3 + GameScreen3.frameCounter / 3 % 3, this.posX + xShift, this.posY + yOffset, 0, 3, graphics);
         }

      }
   }

   /**
    * Per-frame update: counts hitCooldown down to -1, settles death state, pulls an order if none
    * is active, then moves and runs effects in that order.
    */
   public void reset() {
      if(this.hitCooldown >= 0) {
         --this.hitCooldown;
      }

      if(this.deathDone && this.state != 4) {
         this.state = 4;
         this.lastActiveTime = GameScreen3.lastClockMillis;
      }

      if(this.currentOrder == null) {
         this.takeNextOrder();
      }

      // An actor whose hp reached zero without die being called becomes dead on its 21st such
      // frame.
      if(this.hp <= 0) {
         if(this.state != 4) {
            ++this.idleCount;
         }

         if(this.idleCount > 20) {
            this.state = 4;
            this.lastActiveTime = GameScreen3.lastClockMillis;
            this.idleCount = 0;
         }
      }

      this.posX += this.velX;
      this.posY += this.velY;
      // Only the horizontal axis is checked; leaving the map on x snaps the actor to the map's
      // horizontal centre.
      if(this.posX < 0 || this.posX > GameScreen3.friendList.pixelWidth) {
         this.posX = GameScreen3.friendList.pixelWidth / 2;
      }

      // On every 20th frame, if more than 5 whole seconds have passed since the last sync; integer
      // division means 5999 ms gives 5 and waits, while 6000 ms gives 6 and sends.
      if(!this.skipSync && GameScreen3.frameCounter % 20 == 0 && (GameScreen3.lastClockMillis - this.lastSyncTime) / 1000L > 5L) {
         this.lastSyncTime = GameScreen3.lastClockMillis;
         MessageSender.getInstance().sendShortTarget(this.serverId);
      }

      // Reloads the definition every 20th frame, but only once the server has marked it as
      // members.
      if(!this.skipInfoRefresh && GameScreen3.frameCounter % 20 == 0) {
         ItemDefinition info;
         if((info = getInfo(this.infoId)).members) {
            this.loadDefinition(info);
         }
      }

      this.updateWorldEffects();
      this.updateEffects();
      this.advanceMovement(this.frameDelta);
   }

   /**
    * When idle (0) or walking (1), faces the local player if within three tiles; an idle actor
    * closer than 24 px sets targetX 24 px further from the player.
    */
   public final void updateFacing2() {
      if(this.state == 1 || this.state == 0) {
         int distance;
         if((distance = Actor3.distanceBetween(this.posX, this.posY, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY)) < GameMap.tileSize * 3) {
            if(this.posX < GameWorld.localPlayer.posX) {
               this.facing = 2;
            } else {
               this.facing = 0;
            }
         }

         if(distance < 24 && this.state == 0) {
            if(this.posX < GameWorld.localPlayer.posX) {
               this.targetX = this.posX - 24;
               return;
            }

            this.targetX = this.posX + 24;
         }

      }
   }

   /**
    * Takes the head of buffs, makes its target the owner and stamps orderStartTime for the timeout
    * in updateChase; without a queued flag it starts at once through onEvent, which in this class
    * completes and clears it.
    */
   public final void takeNextOrder() {
      if(this.buffs.size() > 0) {
         this.currentOrder = (ChaseBehaviour)this.buffs.get(0);
         this.owner = this.currentOrder.target;
         this.clearTarget();
         this.buffs.removeAt(0);
         this.orderStartTime = GameScreen3.lastClockMillis;
         if(!this.orderQueued) {
            this.currentOrder.config = this.pathFinder;
            this.onEvent(this.currentOrder.config, this.currentOrder.path);
         }
      }

   }

   /**
    * Keeps the actor tethered to home: beyond 1.5 times sightRange (150 px for a sightRange of
    * 100) it walks back, or jumps home when it is off screen and home is not blocked; within
    * range, an off-screen actor also jumps home.
    */
   public final void updateIdle() {
      if(Actor3.distanceBetween(this.posX, this.posY, this.homeX, this.homeY) > this.sightRange + this.sightRange / 2) {
         if(!Actor3.isOnScreen(this) && !Actor3.isBlockedArea(this.homeX, this.homeY, this.nameWidth, this.nameHeight)) {
            this.posX = this.homeX;
            this.posY = this.homeY;
            this.targetX = this.homeX;
            this.targetY = this.homeY;
         } else {
            this.targetX = this.homeX;
            this.targetY = this.homeY;
            this.moveTowardTarget();
         }
      } else if(!Actor3.isOnScreen(this) && !Actor3.isBlockedArea(this.homeX, this.homeY, this.nameWidth, this.nameHeight)) {
         this.posX = this.homeX;
         this.posY = this.homeY;
         this.targetX = this.homeX;
         this.targetY = this.homeY;
      } else {
         ++this.stateTicks;
         if(this.state != 4) {
            // While freezeTicks is positive the actor stands still, losing one tick per call.
            if(this.freezeTicks > 0L) {
               this.stateTicks = 0L;
               this.state = 0;
               this.velX = 0;
               this.velY = 0;
               --this.freezeTicks;
            } else if(Actor3.distanceBetween(this.posX + this.velX, this.posY + this.velY, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY) < 50) {
               if(this.state == 1) {
                  // A walker near the player stops after idleLimit/3 ticks on a randomBelow(20)
                  // roll of zero, or when its next step reaches sightRange minus moveStep from
                  // home, and then turns toward the player.
                  if(this.stateTicks > this.idleLimit / 3 && MathUtil.randomBelow(20) == 0 || Actor3.distanceBetween(this.posX + this.velX, this.posY + this.velY, this.homeX, this.homeY) >= this.sightRange - this.moveStep) {
                     this.stateTicks = 0L;
                     this.state = 0;
                     this.velX = 0;
                     this.velY = 0;
                     if(this.posX > GameWorld.localPlayer.posX) {
                        this.moveDirection = 0;
                     } else {
                        this.moveDirection = 2;
                     }
                  }
               } else if(this.state == 0 || MathUtil.randomBelow(30) == 0) {
                  this.velX = 0;
                  this.velY = 0;
                  if(this.stateTicks > this.idleLimit) {
                     this.stateTicks = 0L;
                     this.state = 1;
                     this.moveDirection = MathUtil.randomBelow(4);
                     this.chooseDirection(this.moveStep - 2);
                  }

                  if(this.posX > GameWorld.localPlayer.posX) {
                     this.moveDirection = 0;
                  } else {
                     this.moveDirection = 2;
                  }
               }
            } else if(this.state == 1) {
               // Away from the player, a walker stops after idleLimit/2 ticks on a turnChance
               // roll, or at the same edge of its home range.
               if(this.stateTicks > this.idleLimit / 2 && MathUtil.randomBelow(this.turnChance) == 0 || Actor3.distanceBetween(this.posX + this.velX, this.posY + this.velY, this.homeX, this.homeY) >= this.sightRange - this.moveStep) {
                  this.stateTicks = 0L;
                  this.state = 0;
                  this.velX = 0;
                  this.velY = 0;
               }
            } else if(this.state == 0) {
               this.velX = 0;
               this.velY = 0;
               // A standing actor starts walking once idleLimit/2 ticks pass or on a turnChance
               // roll, whichever comes first.
               if(this.stateTicks > this.idleLimit / 2 || MathUtil.randomBelow(this.turnChance) == 0) {
                  this.stateTicks = 0L;
                  this.state = 1;
                  this.moveDirection = MathUtil.randomBelow(4);
                  this.chooseDirection(this.moveStep);
               }
            }

            // Too far from home: head back along the dominant axis
            if(Actor3.distanceBetween(this.posX, this.posY, this.homeX, this.homeY) > this.sightRange) {
               if(MathUtil.abs(this.posX - this.homeX) > MathUtil.abs(this.posY - this.homeY)) {
                  if(this.posX > this.homeX) {
                     this.moveDirection = 0;
                  } else {
                     this.moveDirection = 2;
                  }
               } else if(this.posY > this.homeY) {
                  this.moveDirection = 1;
               } else {
                  this.moveDirection = 3;
               }

               this.chooseDirection(this.moveStep);
            }
         }

      }
   }

   /**
    * Turns moveDirection (0 left, 1 up, 2 right, 3 down by velocity sign) into a velocity with a
    * random sideways drift; a drift above 1 in size lowers the main speed by one, so direction 1,
    * speed 4 and drift 2 give velY -3 and velX 2.
    */
   private void chooseDirection(int speed) {
      int offset = MathUtil.randomNonZero(3);
      if(MathUtil.abs(offset) > 1) {
         --speed;
      }

      switch(this.moveDirection) {
      case 0:
         this.velY = offset;
         this.velX = -speed;
         break;
      case 1:
         this.velY = -speed;
         this.velX = offset;
         break;
      case 2:
         this.velY = offset;
         this.velX = speed;
         break;
      case 3:
         this.velY = speed;
         this.velX = offset;
      }

      // A move with no horizontal part can be cancelled on a randomBelow(3) roll of zero, sending
      // the actor back to standing.
      if(this.velX == 0 && MathUtil.randomBelow(3) == 0) {
         this.stateTicks = 0L;
         this.state = 0;
         this.velX = 0;
         this.velY = 0;
      }

      // moveDirection ends as a horizontal facing only: 2 for rightward velocity, 0 for anything
      // else, including purely vertical moves.
      if(this.velX > 0) {
         this.moveDirection = 2;
      } else {
         this.moveDirection = 0;
      }

   }

   /**
    * Simpler wander with no home tether: a walker stops after idleLimit ticks or on a
    * randomBelow(16) zero and faces its owner if it has one; a standing actor starts a straight
    * move on one axis with no drift.
    */
   public final void updateRoam() {
      ++this.stateTicks;
      if(this.state != 4) {
         if(this.state == 1) {
            if(this.stateTicks > this.idleLimit || MathUtil.randomBelow(16) == 0) {
               this.stateTicks = 0L;
               this.state = 0;
               this.velX = 0;
               this.velY = 0;
               if(this.owner == null) {
                  return;
               }

               if(this.posX > this.owner.posX) {
                  this.moveDirection = 0;
                  return;
               }

               this.moveDirection = 2;
            }
         } else if(this.state == 0) {
            this.velX = 0;
            this.velY = 0;
            if(this.stateTicks > this.idleLimit / 2 || MathUtil.randomBelow(12) == 0) {
               this.stateTicks = 0L;
               this.state = 1;
               this.moveDirection = MathUtil.randomBelow(4);
               int step = this.moveStep;
               switch(this.moveDirection) {
               case 0:
                  this.velY = 0;
                  this.velX = -step;
                  return;
               case 1:
                  this.velY = -step;
                  this.velX = 0;
                  return;
               case 2:
                  this.velY = 0;
                  this.velX = step;
                  break;
               case 3:
                  this.velY = step;
                  this.velX = 0;
                  return;
               default:
                  break;
               }
            }
         }

      }
   }

   /**
    * Ends the order through onEvent after orderTimeout ms or once the next position is within
    * attackRange of the target; a lost target drops the order, and within 4 px on both axes the
    * actor waits instead of steering.
    */
   public final void updateChase() {
      if(this.currentOrder != null) {
         if(GameScreen3.lastClockMillis - this.orderStartTime > this.orderTimeout) {
            this.currentOrder.config = this.pathFinder;
            this.onEvent(this.currentOrder.config, this.currentOrder.path);
         } else if(this.currentOrder.target == null) {
            this.currentOrder = null;
         } else {
            this.targetX = this.currentOrder.target.posX;
            this.targetY = this.currentOrder.target.posY;
            if(Actor3.distanceBetween(this.posX + this.velX, this.posY + this.velY, this.currentOrder.target.posX, this.currentOrder.target.posY) <= this.attackRange) {
               this.onEvent(this.currentOrder.config, this.currentOrder.path);
            } else {
               if(MathUtil.abs(this.posX - this.targetX) < 4 && MathUtil.abs(this.posY - this.targetY) < 4) {
                  return;
               }

               this.steer();
            }
         }
      }

   }

   /**
    * Plays frames from pendingPath until it returns -1, then tries the next order; with no path
    * and no order, the actor goes idle and stops.
    */
   public final void pathAnimate() {
      if(this.pendingPath != null) {
         int nextFrame;
         if((nextFrame = this.pendingPath.nextFrame()) != -1) {
            this.frame = nextFrame;
            return;
         }

         this.pendingPath = null;
         if(this.currentOrder == null) {
            this.takeNextOrder();
         }

         if(this.currentOrder != null) {
            return;
         }
      }

      this.state = 0;
      this.stopMoving();
   }

   /**
    * Respawn: actors of type 19 keep their position, while others are placed near home; queued
    * orders and effects are dropped and hp refills to maxHp. hitCooldown of -1 stops the countdown
    * in reset.
    */
   public final void reset6() {
      if(this.typeId != 19) {
         this.placeRandomly();
      }

      this.orderQueued = false;
      this.owner = null;
      this.dying = false;
      this.buffs.clear();
      this.itemEffects.clear();
      this.effects.clear();
      this.refreshEquipment();
      if(this.offsetMode == 0) {
         this.resetTarget();
      }

      this.deathTicks = 0;
      this.hitCooldown = -1;
      this.attackTimer = 0;
      this.deathDuration = 10;
      this.idleCount = 0;
      this.frameTick = 0;
      this.state = 0;
      this.stateTicks = 0L;
      this.deathDone = false;
      this.knockX = 0;
      this.knockY = 0;
      this.hp = this.maxHp;
      this.knockbackPower = 0;
      this.knockbackTimer = 0;
   }

   /**
    * Tries random spots within the randomNonZero(48) range of home, rejecting tiles 1 and -1.
    */
   public void placeRandomly() {
      int attempts = 0;

      boolean placed;
      do {
         this.posX = this.homeX + MathUtil.randomNonZero(48);
         this.posY = this.homeY + MathUtil.randomNonZero(48);
         int tile = GameScreen3.friendList.getTileAt(this.posX, this.posY);
         placed = tile != 1 && tile != -1;
         // Give up after 15 tries and fall back to the home position
         if(++attempts > 15) {
            placed = true;
            this.posX = this.homeX;
            this.posY = this.homeY;
         }
      } while(!placed);

   }

   /**
    * While dead and not finished, slides by the knock vector. When knockbackTimer runs out and
    * power is above 2, power drops by 2, the timer restarts and each knock component moves one
    * step toward zero; with no timer the vector halves by arithmetic shift, so 12 becomes 6, 3, 1
    * and then 0.
    */
   public final void updateKnockback2() {
      if(this.state == 4) {
         ++this.deathTicks;
         if(!this.deathDone) {
            this.posX += this.knockX;
            this.posY += this.knockY;
            if(this.knockbackTimer > 0) {
               this.knockbackTimer -= 3;
               if(this.knockbackTimer <= 0 && this.knockbackPower > 2) {
                  this.knockbackPower -= 2;
                  this.knockbackTimer = this.knockbackPower;
                  if(MathUtil.abs(this.knockX) > 1) {
                     this.knockX -= this.knockX / MathUtil.abs(this.knockX);
                  }

                  if(MathUtil.abs(this.knockY) > 1) {
                     this.knockY -= this.knockY / MathUtil.abs(this.knockY);
                  }
               }
            } else {
               this.knockX >>= 1;
               this.knockY >>= 1;
            }

            // After deathDuration ticks (10 as set by die and reset6), spawns effect 92 at half
            // the name height above the feet and marks the death done.
            if(this.deathTicks >= this.deathDuration) {
               GameWorld.spawnEffect((short)92, 0, this.posX, this.posY - this.nameHeight / 2, (byte)this.moveDirection, this);
               this.deathDone = true;
            }
         }

      }
   }

   /**
    * Every 10th frame while dead: a fadeSeconds of -2 keeps the body, a positive value respawns it
    * more than that many whole seconds after death once the death animation is done, and any other
    * value flags it offscreen.
    */
   public final void checkDespawn() {
      if(this.state == 4) {
         if(GameScreen3.frameCounter % 10 == 0 && this.fadeSeconds != -2) {
            if(this.fadeSeconds > 0) {
               if(this.deathDone && (GameScreen3.lastClockMillis - this.lastActiveTime) / 1000L > this.fadeSeconds) {
                  this.reset6();
               }
            } else {
               this.offscreen = true;
            }
         }

         if(this.emptyText != null) {
            this.emptyText = null;
         }

      }
   }

   /**
    * Acts only when the order has both a config and a path; otherwise the order stays current.
    */
   public void completeOrder() {
      if(this.currentOrder != null && this.currentOrder.config != null && this.currentOrder.path != null) {
         GameWorld.routeActor(this.currentOrder.config, this, this.currentOrder.path);
         this.state = 2;
         this.frameTick = 0;
         this.currentOrder = null;
      }

   }

   /**
    * Before dying, passes the current order and every queued one to routeActor with pathFinder,
    * then empties the queue and clears the current order.
    */
   public final void die(Actor3 killer) {
      this.deathDuration = 10;
      this.hp = 0;
      this.state = 4;
      this.lastActiveTime = GameScreen3.lastClockMillis;
      this.resetTarget();
      if(this.currentOrder != null && this.currentOrder.path != null && this.pathFinder != null) {
         GameWorld.routeActor(this.pathFinder, this, this.currentOrder.path);
      }

      // Each pass removes the head entry by object, so the loop ends when buffs is empty.
      while(0 < this.buffs.size()) {
         this.currentOrder = (ChaseBehaviour)this.buffs.get(0);
         if(this.currentOrder != null && this.currentOrder.path != null && this.pathFinder != null) {
            GameWorld.routeActor(this.pathFinder, this, this.currentOrder.path);
         }

         this.buffs.remove(this.currentOrder);
      }

      this.currentOrder = null;
      // Type 19 shows two effect-110 bursts 30 and 45 px up and finishes its death at once, with
      // no knockback.
      if(this.typeId == 19) {
         GameWorld.spawnEffect((short)110, 0, this.posX, this.posY - 30, (byte)this.moveDirection, this);
         GameWorld.spawnEffect((short)110, 0, this.posX, this.posY - 45, (byte)this.moveDirection, this);
         this.deathDone = true;
         this.deathTime = 0L;
      } else if(killer != null) {
         if(this.offsetMode != 0) {
            super.die(killer);
         } else {
            short killerId = killer.serverId;
            Actor3 source;
            if((source = Actor3.findById(killerId, (byte)0)) != null && this != null) {
               int pushX = 0;
               int pushY = 0;
               if(source != null) {
                  // The push starts as twice the distance from the killer and shrinks to two
                  // thirds until vectorLength is at most 20; a gap of 15 px on x gives 30, then
                  // 20, which stops.
                  int dx = this.posX - source.posX << 1;
                  int dy = this.posY - source.posY << 1;

                  // Shrink the push away from the killer until it is short enough
                  while(Actor3.vectorLength(dx, dy) > 20) {
                     dx = (dx << 1) / 3;
                     dy = (dy << 1) / 3;
                  }

                  pushX = dx;
                  pushY = dy;
               }

               int finalPushY = pushY;
               int finalPushX = pushX;
               this.velX = 0;
               this.velY = 0;
               this.knockX = finalPushX;
               this.knockY = finalPushY;
               // A zero timer and power make updateKnockback2 halve this push on every frame.
               this.knockbackTimer = 0;
               this.lastActiveTime = GameScreen3.lastClockMillis;
               this.state = 4;
               this.knockbackPower = 0;
               this.deathDuration = 10;
               this.deathDone = false;
            }
         }
      }
   }

   /**
    * Hook that receives each order's config and path; here it ignores them and completes the
    * order, and subclasses can override it because it is not final.
    */
   public void onEvent(Command2 path, ObjectList behaviour) {
      this.completeOrder();
   }

   /**
    * Notifies the running order through interact, then appends the new one; the flag makes
    * takeNextOrder hold it without starting it.
    */
   public final void queueOrder(Command2 path, ObjectList behaviour) {
      if(this.currentOrder != null) {
         this.currentOrder.interact();
      }

      this.buffs.add(new ChaseBehaviour(this, behaviour, path));
      this.orderQueued = true;
   }

   /**
    * Only a live actor acts, and only outside restricted areas when it is not flying or is on
    * another team than the local player.
    */
   public final void attackIfClose() {
      if(this.state != 4) {
         if(!GameScreen3.friendList.isRestricted() && (!this.isFlying() || GameWorld.localPlayer.teamId != this.teamId)) {
            GameWorld.localPlayer.updateEffects9();
         }

      }
   }

   /**
    * Same gate as attackIfClose; the damage goes straight to the local player's takeHit.
    */
   public final void applyDamage(int damage) {
      if(this.state != 4) {
         if(!GameScreen3.friendList.isRestricted() && (!this.isFlying() || GameWorld.localPlayer.teamId != this.teamId)) {
            GameWorld.localPlayer.takeHit(damage);
         }

      }
   }

   public final int getOwnerId() {
      return this.typeId;
   }

   /**
    * With effectMode 1, spawns timed effect 111 every 300th frame, then ticks each Seeker in
    * behaviors.
    */
   public final void updateEffects9() {
      if(this.effectMode == 1 && GameScreen3.frameCounter % 300 == 0) {
         GameWorld.spawnTimedEffect((short)111, 0, this.posX, this.posY, this.serverId, this.kind, (byte)this.moveDirection, this, 0);
      }

      for(int i = 0; i < this.behaviors.size(); ++i) {
         ((Seeker)this.behaviors.get(i)).tick();
      }

   }

   public final void renderEffects(GfxContext graphics) {
      for(int i = 0; i < this.behaviors.size(); ++i) {
         ((Seeker)this.behaviors.get(i)).drawAt(graphics, this.posX, this.posY);
      }

   }

   /**
    * A cache miss stores a new definition stamped now and requests it; an entry more than 20 whole
    * seconds old is requested again. The timestamp is set only on creation here, so a stale entry
    * sends a request on each call.
    */
   public static ItemDefinition getInfo(int itemId) {
      ItemDefinition info;
      if((info = (ItemDefinition)infoCache.get(String.valueOf(itemId))) == null) {
         (info = new ItemDefinition(itemId)).timestamp = GameScreen3.lastClockMillis;
         infoCache.put(String.valueOf(itemId), info);
         MessageSender.getInstance().sendByteShortE((byte)1, (short)itemId);
      }

      // Re-request definitions older than 20 seconds
      if((GameScreen3.lastClockMillis - info.timestamp) / 1000L > 20L) {
         MessageSender.getInstance().sendByteShortE((byte)1, (short)itemId);
      }

      return info;
   }

   public static void clears() {
      infoCache = null;
   }
}
