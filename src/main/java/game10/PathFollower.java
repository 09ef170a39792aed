/*
 * Carries one action from an owner toward a target found from the first path entry, and sets
 * finished once the action is done or cannot continue. step probes for a free tile beside the
 * target and, for the local player, requests a tile path to it. navigate runs when the owner
 * reaches its current target and picks a side approach point. interact performs the action,
 * reports it for the local player and always ends the follower.
 */
package game10;

public final class PathFollower {

   private Player3 owner;
   public Player3 target;
   public ObjectList path;
   public Action moveSpec;
   public boolean finished;
   /**
    * Set when the requested path is longer than 300; after that, step only marks the follower
    * finished.
    */
   private boolean blocked;
   private int attempts;

   /**
    * The path needs at least one entry, since its first entry is read to find the target. A type 0
    * action stays open only when owner and target both exist and are inactive and the path is
    * non-empty. In that case a non-local owner starts the move and gets routeState -1. Other
    * action types stay open untouched.
    */
   public PathFollower(Player3 owner, ObjectList path, Action moveSpec) {
      this.finished = false;
      this.blocked = false;
      this.attempts = 0;
      this.owner = owner;
      this.path = path;
      this.moveSpec = moveSpec;
      AnimFrame first = (AnimFrame)this.path.get(0);
      this.target = Player3.findAt((int)first.kind, first.layer);
      if(moveSpec.actionType != 0) {
         ;
      } else if(this.owner != null && !this.owner.isActive() && (this.path != null && this.path.size() != 0 || moveSpec.actionType == 3) && this.target != null && !this.target.isActive()) {
         if(this.owner != GameScene.localPlayer) {
            this.moveSpec.start();
            owner.routeState = -1;
         }

      } else {
         this.finished = true;
      }
   }

   public final void step() {
      if(this.moveSpec.actionType != 0) {
         this.interact();
      } else if(this.target != null && !this.blocked) {
         int distance = Player3.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
         MathUtil.atan2(this.owner.x - this.target.x, this.owner.y - this.target.y);
         // The owner interacts straight away when it is in range with no path array, or on any
         // call after two retries.
         if(MathUtil.abs(distance) < this.moveSpec.maxRange && this.owner.pathArray == null || this.attempts >= 2) {
            this.interact();
         } else {
            ++this.attempts;
            int tries = 0;
            int angleOffset = 0;
            // The probe radius starts at 64 and is capped at maxRange - 8, so maxRange 50 gives
            // 42. baseAngle 180 probes first to the left of the target, on the owner's side, while
            // 360 probes to the right.
            int radius = 64;
            if(64 > this.moveSpec.maxRange - 8) {
               radius = this.moveSpec.maxRange - 8;
            }

            int baseAngle = 360;
            if(this.owner.x < this.target.x) {
               baseAngle = 180;
            }

            int destX;
            int destY;
            int tile;
            // probe points around the target until one is on a free tile
            do {
               destX = this.target.x + MathUtil.cos(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
               destY = this.target.y + MathUtil.sin(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
               tile = GameCanvas.worldScreen.tileAt(destX, destY);
               // Offsets alternate sides and grow by 7, so the first six probes use 0, 7, -14, 21,
               // -28 and 35 degrees.
               if(tries % 2 == 0) {
                  angleOffset = (tries % 6 + 1) * 7;
               } else {
                  angleOffset = -(tries % 6 + 1) * 7;
               }

               ++tries;
               // After six probes the radius drops to 40, again capped at maxRange - 8. The search
               // then moves to the other side, with the offset restarting at 0.
               if(tries == 6) {
                  radius = 40;
                  if(40 > this.moveSpec.maxRange - 8) {
                     radius = this.moveSpec.maxRange - 8;
                  }

                  if(baseAngle == 180) {
                     baseAngle = 360;
                  } else {
                     baseAngle = 180;
                  }

                  angleOffset = 0;
               }

               // After 13 probes the search stops, uses the point at angle 0 and clears the
               // owner's path array.
               if(tries > 12) {
                  destX = this.target.x + MathUtil.cos(MathUtil.normalizeAngle(0)) * radius / 1000;
                  destY = this.target.y + MathUtil.sin(MathUtil.normalizeAngle(0)) * radius / 1000;
                  this.owner.pathArray = null;
                  break;
               }

               // Every second probe widens the radius by half a tile while it stays below maxRange
               // - 8 less half a tile.
               if(tries % 2 == 0 && radius < this.moveSpec.maxRange - 8 - GameCanvas.tileSize / 2) {
                  radius += GameCanvas.tileSize / 2;
               }
            } while(tile == -1 || tile == 1);

            // For the local player, the target's pauseTimer is set to 10 and the player stops in
            // place. It then asks for a tile path from the probe point to itself with a limit of
            // 300, and pathFlag records whether a path was already set.
            if(this.owner == GameScene.localPlayer) {
               this.target.pauseTimer = 10;
               AutoRouteHelper.setCursor(destX, destY);
               GameScene.localPlayer.targetX = GameScene.localPlayer.x;
               GameScene.localPlayer.targetY = GameScene.localPlayer.y;
               GameScene.localPlayer.pathFlag = 0;
               if(GameScene.localPlayer.pathArray != null) {
                  GameScene.localPlayer.pathFlag = 1;
               }

               GameScene.localPlayer.pathArray = GameCanvas.worldScreen.findPath(destX / GameCanvas.tileSize, destY / GameCanvas.tileSize, GameScene.localPlayer.x / GameCanvas.tileSize, GameScene.localPlayer.y / GameCanvas.tileSize, 300, GameScene.localPlayer);
               if(GameScene.localPlayer.pathArray != null && GameScene.localPlayer.pathArray.length > 300) {
                  this.blocked = true;
                  GameScene.localPlayer.pathArray = null;
                  return;
               }

               // With no path, the player heads straight for the point. When it is closer than
               // twice arriveDist it jumps there and interacts; otherwise pathFailed is set.
               if(GameScene.localPlayer.pathArray == null) {
                  GameScene.localPlayer.targetX = destX;
                  GameScene.localPlayer.targetY = destY;
                  if(Player3.distanceBetween(GameScene.localPlayer.x, GameScene.localPlayer.y, GameScene.localPlayer.targetX, GameScene.localPlayer.targetY) < GameScene.localPlayer.arriveDist << 1) {
                     GameScene.localPlayer.x = destX;
                     GameScene.localPlayer.y = destY;
                     this.interact();
                  } else {
                     GameScene.localPlayer.pathFailed = true;
                  }
               }

               if(destX > GameScene.localPlayer.x) {
                  GameScene.localPlayer.renderFlags = 2;
               } else {
                  GameScene.localPlayer.renderFlags = 0;
               }
            } else {
               this.owner.targetX = destX;
               this.owner.targetY = destY;
            }

         }
      } else {
         this.finished = true;
      }
   }

   public final void interact() {
      if(this.owner == null) {
         this.finished = true;
      } else {
         // Type 3 applies at once, with no close-range shuffle and no packets.
         if(this.moveSpec.actionType == 3) {
            this.owner.applyAction(this.moveSpec, this.path);
            this.finished = true;
            return;
         }

         int distance;
         // The close-range shuffle applies to type 0 off map 4, within 32, or within 48 for
         // unitSize 5. With the owner at x 100, the target at 120 and a normal unit, one time in
         // eight the owner jumps to 152, flips facing and adds effect 56; otherwise the target is
         // pushed to 132. Units of size 5 instead move themselves to 48 on their own side.
         if(this.moveSpec.actionType == 0 && GameCanvas.mapType != 4 && this.target != null && ((distance = Player3.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y)) <= 32 || distance <= 48 && this.owner.unitSize == 5)) {
            if(MathUtil.randomBelow(8) == 0) {
               if(this.owner.unitSize == 5) {
                  if(this.owner.x < this.target.x) {
                     this.owner.x = this.target.x + 48;
                  } else {
                     this.owner.x = this.target.x - 48;
                  }
               } else if(this.owner.x < this.target.x) {
                  this.owner.x = this.target.x + 32;
               } else {
                  this.owner.x = this.target.x - 32;
               }

               this.owner.facing = this.owner.facing == 0?2:0;
               GameScene.addEffect((short)56, 0, this.owner.x, this.owner.y, this.owner.id, this.owner.kind, (byte)this.owner.facing, this.owner);
            } else if(this.owner.unitSize == 5) {
               if(this.owner.x < this.target.x) {
                  this.owner.x = this.target.x - 48;
               } else {
                  this.owner.x = this.target.x + 48;
               }
            } else if(this.owner.x < this.target.x) {
               this.target.x = this.owner.x + 32;
            } else {
               this.target.x = this.owner.x - 32;
            }
         }

         // Only the local player off map 3 spends power, uses the ability and sends a packet. Type
         // 0 sends the full list and clears the route cursor, other types send a short list, and
         // both need a target. Flag 0 bumps targetIndexA and highlights it.
         if(this.owner == GameScene.localPlayer && GameCanvas.mapType != 3) {
            GameScene.localPlayer.spendPower(this.moveSpec.power);
            Player2.useAbility(this.moveSpec.abilityId, this.moveSpec.param1, this.moveSpec.param2, (byte)1);
            if(this.moveSpec.actionType != 0) {
               if(this.target != null) {
                  PacketSender.getInstance().sendItemListShort(this.moveSpec.actionCode, this.target.kind, this.path);
               }
            } else {
               if(this.target != null) {
                  AutoRouteHelper.onClear();
                  PacketSender.getInstance().sendItemList(this.moveSpec.actionCode, this.target.kind, this.path);
               }

               if(this.moveSpec.flag == 0) {
                  BattleView.highlightIndex = ++Player2.targetIndexA;
                  BattleView.highlightFrame = 0;
               }
            }
         }

         // With an owner present the action is applied and the follower ends, so each follower
         // acts at most once.
         this.owner.applyAction(this.moveSpec, this.path);
         this.finished = true;
      }
   }

   /**
    * Type 2 takes two calls. The first sends the owner to the spec's target point; the second adds
    * effect 56 there if the owner is still 24 or more away, then interacts. Other non-zero types
    * interact at once.
    */
   public final void navigate() {
      if(this.moveSpec.actionType != 0) {
         if(this.moveSpec.actionType == 2) {
            if(this.attempts == 0) {
               this.attempts = 1;
               this.owner.targetX = this.moveSpec.targetX;
               this.owner.targetY = this.moveSpec.targetY;
            } else {
               if(Player3.distanceBetween(this.owner.x, this.owner.y, this.moveSpec.targetX, this.moveSpec.targetY) >= 24) {
                  GameScene.addEffect((short)56, 0, this.moveSpec.targetX, this.moveSpec.targetY, this.owner.id, this.owner.kind, (byte)this.owner.renderFlags, this.owner);
               }

               this.interact();
            }
         } else {
            this.interact();
         }

      } else {
         if(this.target == null) {
            this.finished = true;
         } else if(this.attempts != 1 && this.owner.pendingPaths.size() <= 0) {
            int distance = Player3.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
            int angle = MathUtil.atan2(this.owner.x - this.target.x, this.owner.y - this.target.y);
            if(MathUtil.abs(distance) < this.moveSpec.maxRange) {
               // already within range and roughly level with the target
               boolean aligned = MathUtil.normalizeAngle(angle) <= 225 && MathUtil.normalizeAngle(angle) >= 135 || MathUtil.normalizeAngle(angle) >= 315 || MathUtil.normalizeAngle(angle) <= 45;
               // Aligned means the normalised angle is between 135 and 225, or within 45 of 0 or
               // 360. So an angle of 200 interacts and 90 does not.
               if(aligned) {
                  this.interact();
                  return;
               }
            }

            // Otherwise the attempt is marked and the owner is sent to a random side of the target
            // at maxRange - 5. The next call then interacts.
            this.attempts = 1;
            int sideAngle = 180;
            int range = this.moveSpec.maxRange - 5;
            if(MathUtil.randomBelow(2) == 0) {
               sideAngle = 0;
            }

            int destX = this.target.x + MathUtil.cos(MathUtil.normalizeAngle(sideAngle)) * range / 1000;
            int destY = this.target.y + MathUtil.sin(MathUtil.normalizeAngle(sideAngle)) * range / 1000;
            this.owner.targetX = destX;
            this.owner.targetY = destY;
         } else {
            this.interact();
            this.owner.targetX = this.owner.x;
            this.owner.targetY = this.owner.y;
         }

      }
   }
}
