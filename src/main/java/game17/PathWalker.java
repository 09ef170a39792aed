/*
 * Walks an owner toward a target and then runs an Action on it. The constructor resolves the
 * target from the first path entry and may finish at once; the owner's update calls pursue after
 * arriving, and step searches for a free tile near the target and routes the local player there.
 * performAction may shift positions, spends cost and sends packets for the local player, then
 * calls startAction and sets finished. Mode 0 approaches a target, mode 2 walks to
 * options.targetX/Y, and other modes act without approaching.
 */
package game17;

public final class PathWalker {
   private Player3 owner;
   public Player3 target;
   public ObjectList path;
   public Action options;
   public boolean finished;
   /**
    * Set when the local player's route runs over 300 steps; the next step then finishes.
    */
   private boolean blocked;
   /**
    * step acts once this reaches 2; pursue uses it as a 0 or 1 marker of having set a walk target.
    */
   private int attempts;

   /**
    * The path needs at least one entry, since the first is read before any check. Modes other than
    * 0 stay open; mode 0 stays open only with an owner and a target that are not collidable and a
    * non-empty path, where a non-local owner also gets its options reset and pathDelay -1; every
    * other case finishes here.
    */
   public PathWalker(Player3 owner, ObjectList path, Action options) {
      this.finished = false;
      this.blocked = false;
      this.attempts = 0;
      this.owner = owner;
      this.path = path;
      this.options = options;
      MapItem first = (MapItem)this.path.get(0);
   
      this.target = Player3.findAt((int)first.type, first.level);
      if(options.mode != 0) {
         return;
      }

      if(this.owner != null && !this.owner.isCollidable() && (this.path != null && this.path.size() != 0 || options.mode == 3) && this.target != null && !this.target.isCollidable()) {
         if(this.owner != GameScreen.gameState) {
            this.options.reset();
            owner.pathDelay = -1;
         }
         return;
      }

      this.finished = true;
   }

   public final void step() {
      if(this.options.mode != 0) {
         this.performAction();
         return;
      }
   
      if(this.target != null && !this.blocked) {
         int distance = Player3.distanceBetween(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY);
         MathUtil.atan2(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);
         // It acts when in range with no route pending, or after two attempts whatever the
         // distance.
         if(MathUtil.abs(distance) < this.options.range && this.owner.routeSteps == null || this.attempts >= 2) {
            this.performAction();
            return;
         }
   
         ++this.attempts;
         int tries = 0;
         int angleOffset = 0;
         // The probe radius is 64 capped at range - 8, so range 50 gives 42; the /1000 below
         // treats cos and sin as scaled by 1000.
         int radius = 64;
         if(64 > this.options.range - 8) {
            radius = this.options.range - 8;
         }
   
         int baseAngle = 360;
         if(this.owner.posX < this.target.posX) {
            baseAngle = 180;
         }

         int destX;
         int destY;
         int tileFlag;
         // search around the target for a free tile, switching sides and widening the radius
         do {
            destX = this.target.posX + MathUtil.cos(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
            destY = this.target.posY + MathUtil.sin(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
            tileFlag = GameCanvas2.mapRegion.getTileFlag(destX, destY);
            // Offsets after each probe run 7, -14, 21, -28, 35, so one side is tried at 0 and
            // those five; after the sixth probe the radius drops to 40 (capped at range - 8), the
            // base angle flips and the offset restarts at 0.
            if(tries % 2 == 0) {
               angleOffset = (tries % 6 + 1) * 7;
            } else {
               angleOffset = -(tries % 6 + 1) * 7;
            }
   
            if(++tries == 6) {
               radius = 40;
               if(40 > this.options.range - 8) {
                  radius = this.options.range - 8;
               }
   
               if(baseAngle == 180) {
                  baseAngle = 360;
               } else {
                  baseAngle = 180;
               }
   
               angleOffset = 0;
            }
   
            // After the thirteenth probe the search stops without testing that tile, using the
            // angle-0 point and clearing routeSteps.
            if(tries > 12) {
               destX = this.target.posX + MathUtil.cos(MathUtil.normalizeAngle(0)) * radius / 1000;
               destY = this.target.posY + MathUtil.sin(MathUtil.normalizeAngle(0)) * radius / 1000;
               this.owner.routeSteps = null;
               break;
            }
   
            // With range 50 and tileSize 16 the limit is 34, so a radius of 42 never grows.
            if(tries % 2 == 0 && radius < this.options.range - 8 - MapRegion.tileSize / 2) {
               radius += MapRegion.tileSize / 2;
            }
         } while(tileFlag == -1 || tileFlag == 1);
   
         // For the local player the route is searched in tile units from destination to current
         // position with a limit of 300, pathFlag records whether a route already existed, and
         // facing is set toward the destination.
         if(this.owner == GameScreen.gameState) {
            this.target.actionTimer = 10;
            AutoWalker.setTarget(destX, destY);
            GameScreen.gameState.lastX = GameScreen.gameState.posX;
            GameScreen.gameState.lastY = GameScreen.gameState.posY;
            GameScreen.gameState.pathFlag = 0;
            if(GameScreen.gameState.routeSteps != null) {
               GameScreen.gameState.pathFlag = 1;
            }
   
            GameScreen.gameState.routeSteps = GameCanvas2.mapRegion.findPath(destX / MapRegion.tileSize, destY / MapRegion.tileSize, GameScreen.gameState.posX / MapRegion.tileSize, GameScreen.gameState.posY / MapRegion.tileSize, 300, GameScreen.gameState);
            if(GameScreen.gameState.routeSteps != null && GameScreen.gameState.routeSteps.length > 300) {
               this.blocked = true;
               GameScreen.gameState.routeSteps = null;
               return;
            }

            // Without a route the player snaps to the destination and acts when under two walk
            // steps away; otherwise it is flagged stuck.
            if(GameScreen.gameState.routeSteps == null) {
               GameScreen.gameState.lastX = destX;
               GameScreen.gameState.lastY = destY;
               if(Player3.distanceBetween(GameScreen.gameState.posX, GameScreen.gameState.posY, GameScreen.gameState.lastX, GameScreen.gameState.lastY) < GameScreen.gameState.walkSpeed << 1) {
                  GameScreen.gameState.posX = destX;
                  GameScreen.gameState.posY = destY;
                  this.performAction();
               } else {
                  GameScreen.gameState.stuck = true;
               }
            }
   
            if(destX > GameScreen.gameState.posX) {
               GameScreen.gameState.direction = 2;
            } else {
               GameScreen.gameState.direction = 0;
            }
         } else {
            // Other owners only get a new walk target; their own update moves them there.
            this.owner.lastX = destX;
            this.owner.lastY = destY;
         }
   
      } else {
         this.finished = true;
      }
   }

   public final void performAction() {
      if(this.owner == null) {
         this.finished = true;
         return;
      }

      // Mode 3 starts the action at once with no cost, popup or packet.
      if(this.options.mode == 3) {
         this.owner.startAction(this.options, this.path);
         this.finished = true;
         return;
      }

      if(this.options.mode == 0) {
         if(MapRegion.pathMode != 4 && this.target != null) {
            int distance;
            // Within 32, or 48 for variant 5, one time in 8 the owner jumps to the far side of the
            // target, flips and spawns effect 56; otherwise a variant 5 owner moves to 48 on its
            // own side and any other owner pushes the target away: owner at x 100, target at 120
            // puts the target at 132.
            if((distance = Player3.distanceBetween(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY)) <= 32 || distance <= 48 && this.owner.variant == 5) {
               if(MathUtil.randomBelow(8) == 0) {
                  if(this.owner.variant == 5) {
                     if(this.owner.posX < this.target.posX) {
                        this.owner.posX = this.target.posX + 48;
                     } else {
                        this.owner.posX = this.target.posX - 48;
                     }
                  } else if(this.owner.posX < this.target.posX) {
                     this.owner.posX = this.target.posX + 32;
                  } else {
                     this.owner.posX = this.target.posX - 32;
                  }
   
                  this.owner.flip = this.owner.flip == 0?2:0;
                  GameScreen.spawnEffectTimed((short)56, 0, this.owner.posX, this.owner.posY, this.owner.playerNumber, this.owner.kind, (byte)this.owner.flip, this.owner);
               } else if(this.owner.variant == 5) {
                  if(this.owner.posX < this.target.posX) {
                     this.owner.posX = this.target.posX - 48;
                  } else {
                     this.owner.posX = this.target.posX + 48;
                  }
               } else if(this.owner.posX < this.target.posX) {
                  this.target.posX = this.owner.posX + 32;
               } else {
                  this.target.posX = this.owner.posX - 32;
               }
            }
         }
      }

   
      // Only the local player outside pathMode 3 pays, sees the popup and sends a packet; mode 0
      // with a target also stops auto-walking, and action index 0 advances targetId and restarts
      // the HUD sweep.
      if(this.owner == GameScreen.gameState && MapRegion.pathMode != 3) {
         GameScreen.gameState.spendCoins(this.options.cost);
         Player2.showPopup(this.options.itemId, this.options.amount, this.options.showIcon, (byte)1);
         if(this.options.mode == 0) {
            if(this.target != null) {
               AutoWalker.stop();
               PacketSender3.getInstance().sendShortByteList(this.options.actionId, this.target.kind, this.path);
            }
   
            if(this.options.index == 0) {
               ++Player2.targetId;
               Hud.sweepIndex = Player2.targetId;
               Hud.sweepStep = 0;
            }
         } else if(this.target != null) {
            PacketSender3.getInstance().sendShortByteList2(this.options.actionId, this.target.kind, this.path);
         }
      }
   
      this.owner.startAction(this.options, this.path);
      this.finished = true;
   }

   /**
    * Mode 2 takes two calls: the first sends the owner to options.targetX/Y, the second spawns
    * effect 56 there if the owner is still 24 or more away, then acts.
    */
   public final void pursue() {
      if(this.options.mode != 0) {
         if(this.options.mode != 2) {
            this.performAction();
            return;
         }
   
         if(this.attempts == 0) {
            this.attempts = 1;
            this.owner.lastX = this.options.targetX;
            this.owner.lastY = this.options.targetY;
            return;
         }
   
         if(Player3.distanceBetween(this.owner.posX, this.owner.posY, this.options.targetX, this.options.targetY) >= 24) {
            GameScreen.spawnEffectTimed((short)56, 0, this.options.targetX, this.options.targetY, this.owner.playerNumber, this.owner.kind, (byte)this.owner.direction, this.owner);
         }
   
         this.performAction();
      } else {
         if(this.target == null) {
            this.finished = true;
            return;
         }
   
         // A fresh walker with nothing queued acts when in range at an angle within 135 to 225, at
         // most 45 or at least 315; otherwise it walks to a random side at range - 5, so range 40
         // puts the walk target 35 from the target at angle 0 or 180.
         if(this.attempts != 1 && this.owner.pendingPaths.size() <= 0) {
            int distance = Player3.distanceBetween(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY);
            int angle = MathUtil.atan2(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);
            // close enough and roughly level with the target
            if(MathUtil.abs(distance) < this.options.range && (MathUtil.normalizeAngle(angle) <= 225 && MathUtil.normalizeAngle(angle) >= 135 || MathUtil.normalizeAngle(angle) >= 315 || MathUtil.normalizeAngle(angle) <= 45)) {
               this.performAction();
               return;
            }
   
            this.attempts = 1;
            int side = 180;
            int radius = this.options.range - 5;
            if(MathUtil.randomBelow(2) == 0) {
               side = 0;
            }
   
            this.owner.lastX = this.target.posX + MathUtil.cos(MathUtil.normalizeAngle(side)) * radius / 1000;
            this.owner.lastY = this.target.posY + MathUtil.sin(MathUtil.normalizeAngle(side)) * radius / 1000;
         } else {
            // Once attempts is 1, or other walkers are queued, it acts and stops the owner where
            // it stands.
            this.performAction();
            this.owner.lastX = this.owner.posX;
            this.owner.lastY = this.owner.posY;
         }
      }
   }

   /**
    * Leaves every field at its default, including a null owner.
    */
   public PathWalker() {}
}
