/*
 * Monster is a mob built from an ItemDefinition. The constructor places it at a spawn point,
 * chooses speed and width from TileMap.pathMode, and calls onNotify right away if the definition
 * is already loaded. onNotify copies the stats and model parts and sets spriteReady; until then,
 * draw shows a placeholder icon. onReset is the per-tick update: a walk-in started by
 * randomizeSpawn2 runs first, then a pause, the current action, a Controller path or a return
 * home, then the shared updates in a fixed order. onEventEnd and finishCommand hand movement over
 * to a Controller and put the mob in state 2.
 */
package game18;

public final class Monster extends Mob {
   private int idleTicks;
   private int pauseTicks;
   private boolean spriteReady;
   private byte hasOptions;
   /**
    * displayX and displayY hold the spawn point. randomizeSpawn2 picks its targets around that
    * point.
    */
   public Monster(short id, int x, int y, ItemDefinition definition) {
      super(id, x, y);
      this.lastPingTime = MainCanvas.lastTickMillis;
      this.kind = 1;
      this.race = 6;
      this.typeId = definition.itemId;
      this.id = id;
      this.displayX = x;
      this.displayY = y;
      this.x = x;
      this.y = y;
      // Target and facingBias both start at the spawn point. The off-screen branch of onReset
      // sends the mob back to facingBias/facingBiasY, so these fields act as its home position.
      this.targetX = x;
      this.targetY = y;
      this.facingBias = x;
      this.facingBiasY = y;
      this.facing = 0;
      this.idleTicks = 0;
      // pathMode 4 gives a wide body (100) and setSpeed(4, 3), mode 6 gives setSpeed(3, 3), and
      // any other mode gives setSpeed(5, 5) with width 26.
      if(TileMap.pathMode == 4) {
         this.setSpeed(4, 3);
         this.width = 100;
      } else if(TileMap.pathMode == 6) {
         this.setSpeed(3, 3);
         this.width = 26;
      } else {
         this.setSpeed(5, 5);
         this.width = 26;
      }

      this.aggroRange = 60;
      this.idleDelay = Trig.randomInRange(100, 150);
      this.restChance = 80;
      this.pathTimeout = 3000;
      this.leashRange = 30;
      this.moveCooldown = 0;
      // If the definition is not ready yet, onNotify has to be called later. Until then
      // spriteReady stays false and draw shows only the placeholder icon.
      if(definition.ready) {
         this.onNotify(definition);
      }

      // The width is measured from whatever name is set at this point, which includes any prestige
      // suffix added by onNotify.
      this.computeNameWidth();
   }

   public final void draw(Canvas2D painter) {
      if(!this.spriteReady) {
         painter.drawImage(PanelRenderer.iconSprite46, this.x, this.y, 33);
      } else if(this.state == 4) {
         if(!this.dead) {
            this.drawMarker(painter, this.animX - 1, this.animY, this.drawPriority);
            this.drawBody(painter, this.animX, this.animY - this.animZ);
         }

      } else {
         if(!this.dead) {
            this.drawIndicator(painter, 0);
            this.drawSprite(painter, this.drawPriority);
            this.drawEffects(painter);
         }

      }
   }

   /**
    * While busy is set, the NPC moves by its velocity each tick and skips the rest of the
    * update. When chooseMove returns zero velocity, speed drops back to 5 and the flag is cleared.
    */
   public final void onReset() {
      this.playAnimation();
      if(this.busy) {
         this.chooseMove();
         this.x += this.dx;
         this.y += this.dy;
         // Zero velocity from chooseMove means the walk-in has arrived, so the high speed set by
         // randomizeSpawn2 is dropped.
         if(this.dx == 0 && this.dy == 0) {
            this.setSpeed(5, 5);
            this.busy = false;
         }
      } else if(this.speed > 5) {
         this.setSpeed(5, 5);
      }

      if(this.busy) {
         return;
      } else {
         // A pause holds the mob still for that many ticks but still runs the shared updates
         // below.
         if(this.pauseTicks > 0) {
            --this.pauseTicks;
            this.dx = 0;
            this.dy = 0;
         } else if(this.state == 4) {
            ;
         } else {
            // The action only advances once the mob is within speed of its target on both axes.
            // For example, with speed 5, x 103 and targetX 100 give a gap of 3, which is below 5
            // and counts as arrived.
            if(this.currentAction != null) {
               if(this.state != 2) {
                  this.chooseMove();
               }

               if(this.currentAction.finished) {
                  this.currentAction = null;
               } else if(Trig.abs(this.x - this.targetX) < this.speed && Trig.abs(this.y - this.targetY) < this.speed) {
                  this.currentAction.update();
               }
            } else if(this.state == 2 || this.state == 3 || this.path != null) {
               if(this.path != null && this.state != 2) {
                  this.state = 2;
               }
            } else if(!Actor.isNearViewportActor(this) && !Actor.isNearViewport(this.targetX, this.targetY, this.width, this.height) && TileMap.pathMode != 6) {
               // off screen: jump to the target and head back home
               this.x = this.targetX;
               this.y = this.targetY;
               this.targetX = this.facingBias;
               this.targetY = this.facingBiasY;
               this.dx = 0;
               this.dy = 0;
               if(this.state != 4) {
                  this.state = 0;
               }
            } else {
               this.snapToTarget();
            }

            // While following a path (states 2 and 3) the walk flag is not refreshed; otherwise it
            // is read at the next position, x + dx and y + dy.
            if(this.state != 2 && this.state != 3) {
               this.setFlag(MainCanvas.tileMap.getWalkFlag(this.x + this.dx, this.y + this.dy));
            }
         }

         // These run after the movement choice, so death, respawn and the base update see this
         // tick's velocity.
         this.updateDeath();
         this.updateRespawn();
         super.onReset();
         this.updateJump();
         this.slideX();
         if(TileMap.pathMode != 6) {
            this.faceTarget();
         }

         this.tickEffects();
      }
   }

   /**
    * The command and path are wrapped in a new Controller. State 2 then stops onReset from calling
    * chooseMove for an action.
    */
   public final void onEventEnd(Action command, ObjectList path) {
      this.path = new Controller(command, this, path);
      this.resetAnim();
      this.state = 2;
   }

   public final void resetState() {
      // Once animTick passes the last run frame, the mob returns to state 0 on the first walk
      // frame. For example, with 4 run frames, animTick 4 resets while animTick 3 still shows
      // runFrames[3].
      if(this.animTick > this.runFrames.length - 1) {
         this.state = 0;
         this.animTick = 0;
         this.frame = this.walkFrames[this.animTick];
      } else {
         this.frame = this.runFrames[this.animTick];
      }
   }

   /**
    * Enters at speed 10 with busy set. onReset restores speed 5 when the walk ends.
    */
   public final void randomizeSpawn2() {
      this.busy = true;
      this.facingBias = this.x;
      this.facingBiasY = this.y;
      this.dx = 0;
      this.dy = 0;
      this.setSpeed(10, 10);
      int attempts = 0;

      // pick a walkable target near the spawn point, giving up after 15 tries
      boolean found;
      // Offsets come from randomNonZero(48) around displayX/displayY, and walk flags 1 and -1 are
      // rejected. On the 16th pass attempts reaches 16, so that sample is discarded in favour of
      // the spawn point.
      do {
         this.targetX = this.displayX + Trig.randomNonZero(48);
         this.targetY = this.displayY + Trig.randomNonZero(48);
         int walkability;
         found = (walkability = MainCanvas.tileMap.getWalkFlag(this.targetX, this.targetY)) != 1 && walkability != -1;
         ++attempts;
         if(attempts > 15) {
            found = true;
            this.targetX = this.displayX;
            this.targetY = this.displayY;
         }
      } while(!found);

      // enter from just outside the left or right edge of the view
      if(Trig.randomBelow(2) == 0) {
         this.x = Screen.cache.curX - 30;
      } else {
         this.x = Screen.cache.curX + GameCanvas.screenWidth + 30;
      }

      // The entry point is clamped to the map, so near a map edge the mob can start on screen.
      if(this.x < 0) {
         this.x = 0;
      }

      if(this.x > MainCanvas.tileMap.pixelWidth) {
         this.x = MainCanvas.tileMap.pixelWidth;
      }

      // Entering at the target's y makes the walk-in purely horizontal.
      this.y = this.targetY;
      // If the target itself is off view, no walk-in happens: the mob is placed on the target at
      // normal speed.
      if(!Actor.isNearViewport(this.targetX, this.targetY, this.width, this.height)) {
         this.busy = false;
         this.setSpeed(5, 5);
         this.x = this.targetX;
         this.y = this.targetY;
      }
   }

   public final void finishCommand() {
      if(this.currentAction != null) {
         this.onEventEnd(this.currentAction.behavior, this.currentAction.path);
         // The finished flag makes onReset drop the action on its next tick.
         this.currentAction.finished = true;
      }
   }

   public final void onNotify(ItemDefinition definition) {
      this.monsterType = definition.equipSlot;
      this.name = definition.name;
      // The name becomes the definition name, then UiText.tierSuffix, then the prestige number.
      if(this.prestige > 0) {
         this.name = new StringBuffer(String.valueOf(definition.name)).append(UiText.tierSuffix).append(this.prestige).toString();
      }

      // Both hp and maxHp come from definition.cost, so the mob starts at full health.
      this.maxHp = definition.cost;
      this.hasOptions = definition.stackable;
      this.members = definition.members;
      this.hp = definition.cost;
      this.level = definition.price;
      this.height = definition.inventoryModel;
      this.setBody(definition.modelA);
      this.setWeapon(definition.modelB);
      this.setWearing(definition.recolorTable);
      // drawPriority is passed to drawMarker and drawSprite in draw.
      if(this.bodyItem != 778 && this.bodyItem != 781 && this.bodyItem != 784 && this.bodyItem != 788 && this.bodyItem != 791 && this.bodyItem != 794) {
         this.drawPriority = 0;
      } else {
         this.drawPriority = 4;
      }

      // spriteReady is set last, so draw switches to the real sprite only after every field above
      // has been filled.
      this.spriteReady = true;
   }
}
