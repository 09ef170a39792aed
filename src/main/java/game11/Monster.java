/*
 * A monster actor whose per-frame update integrates velocity, takes queued walk tasks and
 * refreshes its template, while wander, patrol, followTarget and updatePathing drive a small state
 * machine: 0 is idle, 1 walking, 2 set after a task finishes, and 4 entered on kill. A kill sets
 * up a knockback slide that flyKnockback plays out, after which checkExpiry either resets the
 * monster or marks it removed. Tasks arrive in statusEffects through onActionBegin, are taken one
 * at a time into partner by pollTask, and end in finishTask, which runs their action. Templates
 * come from a static cache that sends a request for any id it has not seen.
 */
package game11;

public class Monster extends Actor {

   /**
    * Maps the decimal string of a template id to its ItemDefinition; built in the static
    * initializer and set to null by clears.
    */
   public static KeyValueTable templateCache;
   public int typeId;
   public int idleTicks;
   public int ageTicks2;
   /**
    * The N in the one-in-N chance wander uses to start or stop walking when the local player is
    * not near.
    */
   public int turnChance = 24;
   public int fadeTicks;
   public int sightRange;
   public int attackRange;
   /**
    * Set by onActionBegin; while false, pollTask ends a dequeued task at once instead of letting
    * the monster walk it.
    */
   public boolean hasTask = false;
   public boolean isDialogOpen = false;
   /**
    * Milliseconds after taskStart before followTarget stops chasing and ends the task.
    */
   public int taskTimeout;
   /**
    * Frames left in the current knockback phase, reduced by 3 per frame in flyKnockback.
    */
   public int knockbackLeft;
   public ObjectList extraList = new ObjectList((byte)0);
   /**
    * Steering behaviors stepped in tickEffects and painted in drawEffects, in list order.
    */
   private ObjectList behaviors = new ObjectList((byte)0);
   /**
    * Counts frames with baseLevel at or below zero while not in state 4.
    */
   private int stuckTicks = 0;
   /**
    * Length of the next knockback phase; shrinks by 2 each time a phase runs out.
    */
   private int knockbackStep;
   /**
    * Frame time at which state 4 began; checkExpiry measures the reset delay from it.
    */
   private long deathStart;
   /**
    * Frames spent in the current idle or walking state, compared with idleTicks to decide changes.
    */
   private long stateTicks;
   /**
    * Frame time the current partner task was taken, used for the taskTimeout check.
    */
   private long taskStart;
   /**
    * While positive, wander holds the monster idle and lowers it by one per call.
    */
   private long pauseTicks;


   public Monster() {}

   /**
    * The spawn point becomes both the movement target and the home.
    */
   public Monster(short playerId, int x, int y) {
      this.playerId = playerId;
      this.targetX = x;
      this.targetY = y;
      this.homeX = x;
      this.homeY = y;
      this.actorType = (byte)1;
   }

   /**
    * Returns null until the template for templateId is ready; the first lookup sends the request
    * through getTemplate. stackable 1 selects Wanderer, any other value Monster2.
    */
   public static Monster create(short playerId, int x, int y, short templateId) {
      ItemDefinition template;
      if((template = getTemplate(templateId)) != null && template.ready) {
         return (Monster)(template.stackable == 1?new Wanderer(playerId, x, y, template):new Monster2(playerId, x, y, template));
      } else {
         return null;
      }
   }

   public final void drawShadow(Painter painter, int offsetY) {
      if(!this.hidden && !MainCanvas.lowGraphic) {
         if(this.specialMode == 1 || this.specialMode == 2) {
            int offsetX = 0;
            if(this.flagE == 1) {
               offsetX = 2;
               if(this.direction == 2) {
                  offsetX = -2;
               }
            }

            // The frame is (specialMode - 1) * 3 plus a counter that advances every 3 frames, so
            // mode 1 cycles frames 0 to 2 and mode 2 frames 3 to 5; with flagE 1 the sprite moves
            // 2 px right, or 2 px left when direction is 2.
            InterfaceDrawer.cachedFontW.draw((this.specialMode - 1) * 3 + MainCanvas.frameCounter / 3 % 3, this.posX + offsetX, this.posY + offsetY, 0, 3, painter);
         }

      }
   }

   public void onUpdate() {
      // Counts down to -1 and stays there, since it only decrements from zero or above.
      if(this.targetResetTimer >= 0) {
         --this.targetResetTimer;
      }

      // A finished launch forces state 4 and restarts the expiry clock, whatever the state was.
      if(this.launchDone && this.state != 4) {
         this.state = 4;
         this.deathStart = MainCanvas.lastFrameMillis;
      }

      if(this.partner == null) {
         this.pollTask();
      }

      // With baseLevel at or below zero, the monster is forced into state 4 once more than 20
      // frames have been counted outside it, that is on the 21st.
      if(this.baseLevel <= 0) {
         if(this.state != 4) {
            ++this.stuckTicks;
         }

         if(this.stuckTicks > 20) {
            this.state = 4;
            this.deathStart = MainCanvas.lastFrameMillis;
            this.stuckTicks = 0;
         }
      }

      this.posX += this.velX;
      this.posY += this.velY;
      // Leaving the map horizontally puts x at the map's middle; y is not clamped.
      if(this.posX < 0 || this.posX > MainCanvas.worldMap.pixelWidth) {
         this.posX = MainCanvas.worldMap.pixelWidth / 2;
      }

      ItemDefinition template;
      // Every 20 frames, and at most once per 5 seconds from startTime, a monster not visible to
      // all sends its playerId through CommandSender.
      if(!this.visibleToAll && MainCanvas.frameCounter % 20 == 0 && (MainCanvas.lastFrameMillis - this.startTime) / 1000L > 5L) {
         this.startTime = MainCanvas.lastFrameMillis;
         CommandSender.getInstance().sendShortAlt(this.playerId);
      }

      // getTemplate may resend its request as a side effect; onEvent runs only once the template
      // is ready.
      if(!this.flagH && MainCanvas.frameCounter % 20 == 0 && (template = getTemplate(this.typeId)).ready) {
         this.onEvent(template);
      }

      this.updateEffectsList();
      this.updateSkills();
      this.updateSpeech(this.moveRange);
   }

   /**
    * Only when idle or walking: within three tiles it turns toward the local player, and within 24
    * px while idle it sets targetX 24 px to the side away from the player, e.g. at x 100 with the
    * player at 110 the target becomes 76.
    */
   public final void faceTarget() {
      if(this.state == 1 || this.state == 0) {
         int distance = Actor.distanceBetween(this.posX, this.posY, GameScene.localPlayer.posX, GameScene.localPlayer.posY);
         if(distance < MapRegion.tileSize * 3) {
            if(this.posX < GameScene.localPlayer.posX) {
               this.direction = 2;
            } else {
               this.direction = 0;
            }
         }

         if(distance < 24 && this.state == 0) {
            if(this.posX < GameScene.localPlayer.posX) {
               this.targetX = this.posX - 24;
            } else {
               this.targetX = this.posX + 24;
            }

         }
      }
   }

   /**
    * Takes the oldest queued task into partner and its target into rival, and stops in place;
    * taskStart begins the followTarget timeout. Without hasTask, the task ends immediately through
    * onActionEnd with owner as its action.
    */
   public final void pollTask() {
      if(this.statusEffects.size() > 0) {
         this.partner = (WalkTask)this.statusEffects.get(0);
         this.rival = this.partner.target;
         this.stopAtCurrent();
         this.statusEffects.removeAt(0);
         this.taskStart = MainCanvas.lastFrameMillis;
         if(!this.hasTask) {
            this.partner.order = this.owner;
            this.onActionEnd(this.partner.order, this.partner.route);
         }

      }
   }

   public final void drawLabel(Painter painter) {
      painter.drawImage(Actor.shadowImage, this.posX, this.posY, 3);
   }

   public final void wander() {
      // The point (facing, hpMax) is the anchor this roaming is bound to. Beyond 1.5 times
      // sightRange, e.g. 90 px for sightRange 60, the monster jumps straight back when neither it
      // nor the anchor is on screen, and otherwise walks back.
      if(Actor.distanceBetween(this.posX, this.posY, this.facing, this.hpMax) > this.sightRange + this.sightRange / 2) {
         if(!Actor.isVisible(this) && !Actor.isOnScreen(this.facing, this.hpMax, this.radius, this.height)) {
            this.posX = this.facing;
            this.posY = this.hpMax;
            this.targetX = this.facing;
            this.targetY = this.hpMax;
         } else {
            this.targetX = this.facing;
            this.targetY = this.hpMax;
            this.moveTowardTarget();
         }
      } else if(!Actor.isVisible(this) && !Actor.isOnScreen(this.facing, this.hpMax, this.radius, this.height)) {
         this.posX = this.facing;
         this.posY = this.hpMax;
         this.targetX = this.facing;
         this.targetY = this.hpMax;
      } else {
         ++this.stateTicks;
         if(this.state != 4) {
            // A pending pause overrides every other rule and keeps the monster idle.
            if(this.pauseTicks > 0L) {
               this.stateTicks = 0L;
               this.state = (byte)0;
               this.velX = 0;
               this.velY = 0;
               --this.pauseTicks;
            } else if(Actor.distanceBetween(this.posX + this.velX, this.posY + this.velY, GameScene.localPlayer.posX, GameScene.localPlayer.posY) < 50) {
               if(this.state == 1) {
                  // Walking stops after a third of idleTicks with a one-in-20 chance per call, or
                  // as soon as the next step comes within walkSpeed of the sightRange edge.
                  if(this.stateTicks > (long)(this.idleTicks / 3) && MathUtil.nextInt(20) == 0 || Actor.distanceBetween(this.posX + this.velX, this.posY + this.velY, this.facing, this.hpMax) >= this.sightRange - this.walkSpeed) {
                     this.stateTicks = 0L;
                     this.state = (byte)0;
                     this.velX = 0;
                     this.velY = 0;
                     if(this.posX > GameScene.localPlayer.posX) {
                        this.moveMode = (byte)0;
                     } else {
                        this.moveMode = (byte)2;
                     }
                  }
               } else if(this.state == 0 || MathUtil.nextInt(30) == 0) {
                  this.velX = 0;
                  this.velY = 0;
                  if(this.stateTicks > (long)this.idleTicks) {
                     this.stateTicks = 0L;
                     this.state = (byte)1;
                     this.moveMode = (byte)MathUtil.nextInt(4);
                     this.chooseDirection(this.walkSpeed - 2);
                  }

                  if(this.posX > GameScene.localPlayer.posX) {
                     this.moveMode = 0;
                  } else {
                     this.moveMode = 2;
                  }
               }
            } else if(this.state == 1) {
               // Away from the player, walking stops after half of idleTicks with a
               // one-in-turnChance chance, or at the sightRange edge.
               if(this.stateTicks > (long)(this.idleTicks / 2) && MathUtil.nextInt(this.turnChance) == 0 || Actor.distanceBetween(this.posX + this.velX, this.posY + this.velY, this.facing, this.hpMax) >= this.sightRange - this.walkSpeed) {
                  this.stateTicks = 0L;
                  this.state = (byte)0;
                  this.velX = 0;
                  this.velY = 0;
               }
            } else if(this.state == 0) {
               this.velX = 0;
               this.velY = 0;
               // Idle starts walking after half of idleTicks, or earlier with a one-in-turnChance
               // chance.
               if(this.stateTicks > (long)(this.idleTicks / 2) || MathUtil.nextInt(this.turnChance) == 0) {
                  this.stateTicks = 0L;
                  this.state = (byte)1;
                  this.moveMode = (byte)MathUtil.nextInt(4);
                  this.chooseDirection(this.walkSpeed);
               }
            }

            // Outside sightRange the heading is forced toward the anchor along the larger gap,
            // e.g. an anchor 40 px left and 10 px up gives mode 0.
            if(Actor.distanceBetween(this.posX, this.posY, this.facing, this.hpMax) > this.sightRange) {
               if(MathUtil.abs(this.posX - this.facing) > MathUtil.abs(this.posY - this.hpMax)) {
                  if(this.posX > this.facing) {
                     this.moveMode = 0;
                  } else {
                     this.moveMode = 2;
                  }
               } else if(this.posY > this.hpMax) {
                  this.moveMode = 1;
               } else {
                  this.moveMode = 3;
               }

               this.chooseDirection(this.walkSpeed);
            }

         }
      }
   }

   /**
    * Modes 0 to 3 move left, up, right and down at speed along the main axis, with a random signed
    * jitter on the other axis; a jitter larger than 1 costs 1 speed. Afterwards moveMode only
    * records left or right facing, and zero horizontal speed counts as left.
    */
   private void chooseDirection(int speed) {
      int value = MathUtil.nextSigned(3);
      if(MathUtil.abs(value) > 1) {
         --speed;
      }

      switch(this.moveMode) {
      case 0:
         this.velY = value;
         this.velX = -speed;
         break;
      case 1:
         this.velY = -speed;
         this.velX = value;
         break;
      case 2:
         this.velY = value;
         this.velX = speed;
         break;
      case 3:
         this.velY = speed;
         this.velX = value;
      }

      // With no horizontal motion there is a one-in-3 chance to stay idle instead, e.g. mode 1
      // with jitter 0.
      if(this.velX == 0 && MathUtil.nextInt(3) == 0) {
         this.stateTicks = 0L;
         this.state = (byte)0;
         this.velX = 0;
         this.velY = 0;
      }

      if(this.velX > 0) {
         this.moveMode = 2;
      } else {
         this.moveMode = 0;
      }

   }

   /**
    * Axis-aligned roaming with no anchor or player checks: walking stops after idleTicks or with a
    * one-in-16 chance and then faces rival, and idle starts a straight walk after half of
    * idleTicks or with a one-in-12 chance.
    */
   public final void patrol() {
      ++this.stateTicks;
      if(this.state != 4) {
         if(this.state == 1) {
            if(this.stateTicks > (long)this.idleTicks || MathUtil.nextInt(16) == 0) {
               this.stateTicks = 0L;
               this.state = (byte)0;
               this.velX = 0;
               this.velY = 0;
               if(this.rival != null) {
                  if(this.posX > this.rival.posX) {
                     this.moveMode = 0;
                  } else {
                     this.moveMode = 2;
                  }

                  return;
               }
            }
         } else if(this.state == 0) {
            this.velX = 0;
            this.velY = 0;
            if(this.stateTicks > (long)(this.idleTicks / 2) || MathUtil.nextInt(12) == 0) {
               this.stateTicks = 0L;
               this.state = (byte)1;
               this.moveMode = (byte)MathUtil.nextInt(4);
               int speed = this.walkSpeed;
               switch(this.moveMode) {
               case 0:
                  this.velY = 0;
                  this.velX = -speed;
                  return;
               case 1:
                  this.velY = -speed;
                  this.velX = 0;
                  return;
               case 2:
                  this.velY = 0;
                  this.velX = speed;
                  return;
               case 3:
                  this.velY = speed;
                  this.velX = 0;
                  return;
               default:
                  return;
               }
            }
         }

      }
   }

   /**
    * Chases partner's target. Past taskTimeout the task ends with owner as its action, a lost
    * target drops the task, and reaching attackRange from the next position ends it with its own
    * action.
    */
   public final void followTarget() {
      if(this.partner != null) {
         if(MainCanvas.lastFrameMillis - this.taskStart > (long)this.taskTimeout) {
            this.partner.order = this.owner;
            this.onActionEnd(this.partner.order, this.partner.route);
         } else if(this.partner.target == null) {
            this.partner = null;
         } else {
            this.targetX = this.partner.target.posX;
            this.targetY = this.partner.target.posY;
            if(Actor.distanceBetween(this.posX + this.velX, this.posY + this.velY, this.partner.target.posX, this.partner.target.posY) <= this.attackRange) {
               this.onActionEnd(this.partner.order, this.partner.route);
            } else {
               // A 4 px dead zone on both axes stops it from jittering once it is on the target.
               if(MathUtil.abs(this.posX - this.targetX) >= 4 || MathUtil.abs(this.posY - this.targetY) >= 4) {
                  this.chooseMovement();
               }

            }
         }
      }
   }

   /**
    * Each path step becomes the animation frame. When the path runs out the next queued task may
    * take over; otherwise, or with no path at all, the monster goes idle and stops.
    */
   public final void updatePathing() {
      if(this.path != null) {
         int step;
         if((step = this.path.nextStep()) != -1) {
            this.frame = step;
            return;
         }

         this.path = null;
         if(this.partner == null) {
            this.pollTask();
         }

         if(this.partner != null) {
            return;
         }
      }

      this.state = (byte)0;
      this.stopMoving();
   }

   /**
    * Called by checkExpiry to bring the monster back. Kind 19 keeps its position while others
    * scatter around the anchor; all tasks, effects, skills and equipment are cleared, and
    * baseLevel is restored from levelTarget.
    */
   public void reset() {
      if(this.kind != 19) {
         this.randomizePosition();
      }

      this.hasTask = false;
      this.rival = null;
      this.launched = false;
      this.statusEffects.clear();
      this.effects.clear();
      this.skills.clear();
      this.clearEquipment();
      if(this.flagE == 0) {
         this.resetTarget();
      }

      this.ageTicks2 = 0;
      this.targetResetTimer = -1;
      this.stunTimer = 0;
      this.fadeTicks = 10;
      this.stuckTicks = 0;
      this.animCounter = 0;
      this.state = (byte)0;
      this.stateTicks = 0L;
      this.launchDone = false;
      this.launchSpeed = 0;
      this.launchGravity = 0;
      this.baseLevel = this.levelTarget;
      this.knockbackStep = 0;
      this.knockbackLeft = 0;
   }

   /**
    * Tries random points within the nextSigned(48) spread of the anchor until walkableAt returns
    * neither 1 nor -1; on the 16th attempt it uses the anchor itself, so the loop always ends.
    */
   public void randomizePosition() {
      int attempts = 0;
      boolean ok;
      do {
         this.posX = this.facing + MathUtil.nextSigned(48);
         this.posY = this.hpMax + MathUtil.nextSigned(48);
         int tile = MainCanvas.worldMap.walkableAt(this.posX, this.posY);
         ok = tile != 1 && tile != -1;
         if(++attempts > 15) {
            ok = true;
            this.posX = this.facing;
            this.posY = this.hpMax;
         }
      } while(!ok);

   }

   /**
    * Plays out the slide that onKilled sets up. With knockbackLeft at zero, as onKilled leaves it,
    * each frame halves both speeds, e.g. 16, 8, 4, 2, 1, 0. When knockbackLeft is in use, each
    * run-out shortens the next phase by 2 and moves each speed 1 toward zero. After fadeTicks
    * frames an effect is spawned at mid-height and the launch ends.
    */
   public final void flyKnockback() {
      if(this.state == 4) {
         ++this.ageTicks2;
         if(!this.launchDone) {
            this.posX += this.launchSpeed;
            this.posY += this.launchGravity;
            if(this.knockbackLeft > 0) {
               this.knockbackLeft -= 3;
               if(this.knockbackLeft <= 0 && this.knockbackStep > 2) {
                  this.knockbackStep -= 2;
                  this.knockbackLeft = this.knockbackStep;
                  if(MathUtil.abs(this.launchSpeed) > 1) {
                     this.launchSpeed -= this.launchSpeed / MathUtil.abs(this.launchSpeed);
                  }

                  if(MathUtil.abs(this.launchGravity) > 1) {
                     this.launchGravity -= this.launchGravity / MathUtil.abs(this.launchGravity);
                  }
               }
            } else {
               this.launchSpeed >>= 1;
               this.launchGravity >>= 1;
            }

            if(this.ageTicks2 >= this.fadeTicks) {
               GameScene.spawnEffect((short)92, 0, this.posX, this.posY - this.height / 2, (byte)this.moveMode, this);
               this.launchDone = true;
            }

         }
      }
   }

   /**
    * Every 10 frames in state 4, unless stepCount is -2, a positive stepCount is the delay in
    * whole seconds after the launch ends before reset, e.g. 5 needs at least 6000 ms. Zero or any
    * other negative value marks the monster removed. pendingMessage is dropped on every call in
    * state 4.
    */
   public final void checkExpiry() {
      if(this.state == 4) {
         if(MainCanvas.frameCounter % 10 == 0 && this.stepCount != -2) {
            if(this.stepCount > 0) {
               if(this.launchDone && (long)(MainCanvas.lastFrameMillis - this.deathStart) / 1000L > (long)this.stepCount) {
                  this.reset();
               }
            } else {
               this.removed = true;
            }
         }

         if(this.pendingMessage != null) {
            this.pendingMessage = null;
         }

      }
   }

   /**
    * Runs the partner's action along its route only when both are present, then enters state 2
    * with a fresh animation and clears partner.
    */
   public void finishTask() {
      if(this.partner != null && this.partner.order != null && this.partner.route != null) {
         GameScene.runAction(this.partner.order, this, this.partner.route);
         this.state = (byte)2;
         this.animCounter = 0;
         this.partner = null;
      }
   }

   /**
    * Enters state 4 and runs owner's action for the current task and for each queued one while
    * emptying the queue. It then plays the kind 19 burst with no knockback, leaves flagE monsters
    * to the base handler, or starts a knockback slide away from the killer.
    */
   public void onKilled(Actor killer) {
      this.fadeTicks = 10;
      this.baseLevel = 0;
      this.state = 4;
      this.deathStart = MainCanvas.lastFrameMillis;
      this.resetTarget();
      if(this.partner != null && this.partner.route != null && this.owner != null) {
         GameScene.runAction(this.owner, this, this.partner.route);
      }

      while(0 < this.statusEffects.size()) {
         this.partner = (WalkTask)this.statusEffects.get(0);
         if(this.partner != null && this.partner.route != null && this.owner != null) {
            GameScene.runAction(this.owner, this, this.partner.route);
         }

         this.statusEffects.remove(this.partner);
      }

      this.partner = null;
      if(this.kind == 19) {
         GameScene.spawnEffect((short)110, 0, this.posX, this.posY - 30, (byte)this.moveMode, this);
         GameScene.spawnEffect((short)110, 0, this.posX, this.posY - 45, (byte)this.moveMode, this);
         this.launchDone = true;
         this.launchTime = 0L;
      } else if(killer != null) {
         int pushX;
         int pushY;
         if(this.flagE != 0) {
            super.onKilled(killer);
         } else {
            short killerId = killer.playerId;
            Actor attacker;
            // The killer is looked up by playerId as actor type 0; if it is not found, no
            // knockback is set up.
            if((attacker = Actor.findById(killerId, (byte)0)) != null && this != null) {
               pushX = 0;
               pushY = 0;
               if(attacker != null) {
                  // push away from the attacker, shrinking the vector until its length is at most 20
                  pushX = this.posX - attacker.posX << 1;
                  pushY = this.posY - attacker.posY << 1;
                  // Each pass keeps two thirds with integer division, e.g. an offset of 30,0
                  // doubles to 60,0 and then shrinks to 40, 26 and 17.
                  for(; Actor.lengthOf(pushX, pushY) > 20; pushY = (pushY << 1) / 3) {
                     pushX = (pushX << 1) / 3;
                  }
               }

               this.deathStart = MainCanvas.lastFrameMillis;
               this.state = (byte)4;
               this.velX = 0;
               this.velY = 0;
               this.launchSpeed = pushX;
               this.launchGravity = pushY;
               this.knockbackLeft = 0;
               this.knockbackStep = 0;
               this.fadeTicks = 10;
               this.launchDone = false;
            }
         }

      }
   }

   /**
    * Overridable hook; here, ending an action finishes the task.
    */
   public void onActionEnd(Action action, ObjectList route) {
      this.finishTask();
   }

   /**
    * The current task is finished first and the new one is queued for pollTask; hasTask makes the
    * monster walk that task instead of ending it at once.
    */
   public final void onActionBegin(Action action, ObjectList route) {
      if(this.partner != null) {
         this.partner.finish();
      }

      this.statusEffects.add(new WalkTask(this, route, action));
      this.hasTask = true;
   }

   /**
    * Outside state 4, and when isValidId is false, the local player ticks its effects unless this
    * monster is local and shares the local player's iconId.
    */
   public final void onChat() {
      if(this.state != 4) {
         if(!MainCanvas.worldMap.isValidId() && (!this.isLocal() || GameScene.localPlayer.iconId != this.iconId)) {
            GameScene.localPlayer.tickEffects();
         }

      }
   }

   /**
    * Same condition as onChat, but here the local player takes the damage.
    */
   public final void onAttack(int damage) {
      if(this.state != 4) {
         if(!MainCanvas.worldMap.isValidId() && (!this.isLocal() || GameScene.localPlayer.iconId != this.iconId)) {
            GameScene.localPlayer.applyHit(damage);
         }

      }
   }

   public final int getClassId() {
      return this.kind;
   }

   public final void tickEffects() {
      // Rank 1 monsters spawn effect 111 every 300 frames.
      if(this.rank == 1 && MainCanvas.frameCounter % 300 == 0) {
         GameScene.spawnEffectAt((short)111, 0, this.posX, this.posY, this.playerId, this.actorType, (byte)this.moveMode, this, 0);
      }

      for(int i = 0; i < this.behaviors.size(); ++i) {
         SteeringBehavior steering = (SteeringBehavior)this.behaviors.get(i);
         steering.step();
      }

   }

   public final void drawEffects(Painter painter) {
      for(int i = 0; i < this.behaviors.size(); ++i) {
         SteeringBehavior steering = (SteeringBehavior)this.behaviors.get(i);
         steering.paintAt(painter, this.posX, this.posY);
      }

   }

   static {
      Static.regClass(28);
      cinitclone();
   }

   /**
    * getTemplate depends on this cache, so this must run again before any lookup made after
    * clears.
    */
   public static void initTemplateCache() {
      new ObjectList((byte)0);
      templateCache = new KeyValueTable();
   }

   /**
    * Runs from the static initializer, after the class is registered.
    */
   public static void cinitclone() {
      IntList.add(19);
      initTemplateCache();
   }

   public static void clears() {
      templateCache = null;
   }

   /**
    * Always returns a definition: an unknown id gets a new one, cached under its decimal string,
    * and a request is sent. Once lastUsed is more than 20 seconds old, every call resends the
    * request, because lastUsed is not refreshed here. Ids are narrowed to short for the request.
    */
   public static ItemDefinition getTemplate(int id) {
      ItemDefinition template;
      if((template = (ItemDefinition)templateCache.get(String.valueOf(id))) == null) {
         template = new ItemDefinition(id);
         template.lastUsed = MainCanvas.lastFrameMillis;
         templateCache.put(String.valueOf(id), template);
         CommandSender.getInstance().sendByteShortFive((byte)1, (short)id);
      }

      if((long)(MainCanvas.lastFrameMillis - template.lastUsed) / 1000L > 20L) {
         CommandSender.getInstance().sendByteShortFive((byte)1, (short)id);
      }

      return template;
   }
}
