/*
 * Runs one action of an actor against the actor that Actor.findActorAt returns for the first path
 * entry's itemId and kind. For mode 0 (behavior.kind 0), update and seek move the owner to a point
 * near the target, and attack runs once the owner is close enough or has used up its steps. Other
 * kinds go to attack at once, except that kind 2 in seek first walks to startX/startY. attack is
 * the single exit: it calls onEventEnd and sets finished, and for the local player it also pays
 * the cost, starts the cooldown and sends the packet. The steps counter is shared: update gives up
 * moving after two steps, and seek after one.
 */
package game18;

public final class ChaseBehavior {
  private Actor owner;
  public Actor target;
  public ObjectList path;
  public Action behavior;
  public boolean finished;
  /**
   * Set when the local player's route is longer than 300 entries; the next update then ends the
   * action.
   */
  private boolean blocked;
  /**
   * Counts movement attempts. update attacks once it reaches 2, seek attacks once it is 1, and
   * kind 2 uses it as a walk-then-act phase flag.
   */
  private int steps;

  public ChaseBehavior(Actor owner, ObjectList path, Action config) {
    this.finished = false;
    this.blocked = false;
    this.steps = 0;
    this.owner = owner;
    this.path = path;
    this.behavior = config;
    // Entry 0 is read before any check, so the path must hold at least one entry.
    MovementData tp = (MovementData) this.path.get(0);
    this.target = Actor.findActorAt((int) tp.itemId, tp.kind);
    // Non-zero modes skip the checks below and start with finished false.
    if (config.kind != 0) return;
    if (owner == null || owner.isGone()
        || ((this.path == null || this.path.size() == 0) && config.kind != 3)
        || this.target == null || this.target.isGone()) {
      this.finished = true;
    } else if (owner != GameScene.localPlayer) {
      config.reset();
      owner.attackStep = -1;
    }
  }

  public final void update() {
    int bx;
    int by;
    int dist;
    if (this.behavior.kind != 0) {
      this.attack();
      return;
    }
    if (this.target == null || this.blocked) {
      this.finished = true;
      return;
    }
    dist = Actor.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
    Trig.atan2Degrees(this.owner.x - this.target.x, this.owner.y - this.target.y);
    // This reads as (within range and no waypoints) or two steps taken, so a stalled walker still
    // attacks on its third update.
    if (Trig.abs(dist) < this.behavior.effectId && this.owner.pathWaypoints == null
        || this.steps >= 2) {
      this.attack();
      return;
    }
    this.steps++;
    int tries = 0;
    int angleOff = 0;
    // The probe radius is min(64, effectId - 8); for example, effectId 50 gives 42.
    int cRange = 64;
    if (64 > this.behavior.effectId - 8) {
      cRange = this.behavior.effectId - 8;
    }
    // Cosine is scaled by 1000, so angle 180 puts the probe left of the target and 360 puts it
    // right, on the owner's side.
    int angle = 360;
    if (this.owner.x < this.target.x) {
      angle = 180;
    }
    // Probe points around the target while the tile found there is -1 or 1.
    do {
      bx = this.target.x
          + (Trig.cos(Trig.normalizeAngle(angle + angleOff)) * cRange / 1000);
      by = this.target.y
          + (Trig.sin(Trig.normalizeAngle(angle + angleOff)) * cRange / 1000);
      // The tile is read before angleOff changes, so each test belongs to the point just computed.
      // The offsets run 0, +7, -14, +21, -28, +35 degrees on each side.
      int tile = MainCanvas.tileMap.getWalkFlag(bx, by);
      if (tries % 2 == 0) {
        angleOff = (tries % 6 + 1) * 7;
      } else {
        angleOff = -((tries % 6 + 1) * 7);
      }
      // After six probes the search flips to the far side of the target with radius min(40,
      // effectId - 8).
      if (++tries == 6) {
        cRange = 40;
        if (40 > this.behavior.effectId - 8) {
          cRange = this.behavior.effectId - 8;
        }
        angle = angle == 180 ? 360 : 180;
        angleOff = 0;
      }
      // After twelve tested probes, the point falls to angle 0 at the current radius without a
      // tile test, and any waypoints are cleared.
      if (tries > 12) {
        bx = this.target.x + (Trig.cos(Trig.normalizeAngle(0)) * cRange / 1000);
        by = this.target.y + (Trig.sin(Trig.normalizeAngle(0)) * cRange / 1000);
        this.owner.pathWaypoints = null;
        break;
      }
      // Every second probe widens the radius by half a tile while it stays under effectId - 8
      // minus half a tile.
      if (tries % 2 == 0 && cRange < this.behavior.effectId - 8 - TileMap.tileSize / 2) {
        cRange += TileMap.tileSize / 2;
      }
      if (tile == -1 || tile == 1) continue;
      break;
    } while (true);
    if (this.owner == GameScene.localPlayer) {
      // The target's actionCooldown is set to 10 here, and a player who already had waypoints
      // starts with retries 1.
      this.target.actionCooldown = 10;
      AutoTarget.setCursor(bx, by);
      GameScene.localPlayer.targetX = GameScene.localPlayer.x;
      GameScene.localPlayer.targetY = GameScene.localPlayer.y;
      GameScene.localPlayer.retries = 0;
      if (GameScene.localPlayer.pathWaypoints != null) {
        GameScene.localPlayer.retries = 1;
      }
      GameScene.localPlayer.pathWaypoints =
          MainCanvas.tileMap.findPath(
              bx / TileMap.tileSize,
              by / TileMap.tileSize,
              GameScene.localPlayer.x / TileMap.tileSize,
              GameScene.localPlayer.y / TileMap.tileSize,
              300,
              GameScene.localPlayer);
      // A route of more than 300 entries blocks the walker, and the next step() marks it finished.
      if (GameScene.localPlayer.pathWaypoints != null
          && GameScene.localPlayer.pathWaypoints.length > 300) {
        this.blocked = true;
        GameScene.localPlayer.pathWaypoints = null;
        return;
      }
      // With no route, the player snaps to the point and attacks if it is closer than twice his
      // speed; otherwise he is marked blocked.
      if (GameScene.localPlayer.pathWaypoints == null) {
        GameScene.localPlayer.targetX = bx;
        GameScene.localPlayer.targetY = by;
        if (Actor.distanceBetween(
                GameScene.localPlayer.x,
                GameScene.localPlayer.y,
                GameScene.localPlayer.targetX,
                GameScene.localPlayer.targetY)
            < GameScene.localPlayer.speed << 1) {
          GameScene.localPlayer.x = bx;
          GameScene.localPlayer.y = by;
          this.attack();
        } else {
          GameScene.localPlayer.blocked = true;
        }
      }
      // Facing is 2 when the point lies to the right and 0 otherwise.
      if (bx > GameScene.localPlayer.x) {
        GameScene.localPlayer.facing = 2;
      } else {
        GameScene.localPlayer.facing = 0;
      }
      return;
    }
    // Other actors only get a move target.
    this.owner.targetX = bx;
    this.owner.targetY = by;
  }

  public final void attack() {
    if (this.owner == null) {
      this.finished = true;
      return;
    }
    // Kind 3 ends without spacing, cost or packet.
    if (this.behavior.kind == 3) {
      this.owner.onEventEnd(this.behavior, this.path);
      this.finished = true;
      return;
    }
    if (this.behavior.kind == 0 && TileMap.pathMode != 4 && this.target != null) {
      int gap;
      // When the owner is too close (within 32, or within 48 for spawnType 5), spacing is fixed.
      // With a 1 in 8 chance the owner hops to the target's far side, swaps drawPriority between 0
      // and 2 and shows effect 56. Otherwise a spawnType 5 owner backs off to 48 on its own side,
      // and any other owner pushes the target to 32 beyond itself.
      if ((gap = Actor.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y))
              <= 32
          || gap <= 48 && this.owner.spawnType == 5) {
        if (Trig.randomBelow(8) == 0) {
          if (this.owner.spawnType == 5) {
            if (this.owner.x < this.target.x) {
              this.owner.x = this.target.x + 48;
            } else {
              this.owner.x = this.target.x - 48;
            }
          } else if (this.owner.x < this.target.x) {
            this.owner.x = this.target.x + 32;
          } else {
            this.owner.x = this.target.x - 32;
          }
          this.owner.drawPriority = this.owner.drawPriority == 0 ? 2 : 0;
          GameScene.createEffectCopy(
              (short) 56, 0, this.owner.x, this.owner.y, this.owner.id, this.owner.kind,
              (byte) this.owner.drawPriority, this.owner);
        } else if (this.owner.spawnType == 5) {
          if (this.owner.x < this.target.x) {
            this.owner.x = this.target.x - 48;
          } else {
            this.owner.x = this.target.x + 48;
          }
        } else if (this.owner.x < this.target.x) {
          this.target.x = this.owner.x + 32;
        } else {
          this.target.x = this.owner.x - 32;
        }
      }
    }
    // Under path mode 3 the local player pays nothing and sends no packet.
    if (this.owner == GameScene.localPlayer && TileMap.pathMode != 3) {
      GameScene.localPlayer.spendGold(this.behavior.manaCost);
      HeroUnit.setCooldown(
          this.behavior.cooldownId, this.behavior.duration, this.behavior.isSpecial, (byte) 1);
      if (this.behavior.kind != 0) {
        if (this.target != null) {
          OutgoingPackets.getInstance().sendShortByteItems(this.behavior.id, this.target.kind, this.path);
        }
      } else {
        if (this.target != null) {
          AutoTarget.onDisable();
          OutgoingPackets.getInstance()
              .sendShortByteList(
                  this.behavior.id, this.target.kind, this.path);
        }
        // A kind 0 action with value 0 advances homeIndex into MapScreen.originX and restarts
        // blinkTick.
        if (this.behavior.value == 0) {
          MapScreen.originX = ++HeroUnit.homeIndex;
          MapScreen.blinkTick = 0;
        }
      }
    }
    this.owner.onEventEnd(this.behavior, this.path);
    this.finished = true;
  }

  public final void seek() {
    if (this.behavior.kind != 0) {
      // The first call sets the walk target to the start point. The next call shows effect 56
      // there if the owner is still 24 or more away, then acts.
      if (this.behavior.kind == 2) {
        if (this.steps == 0) {
          this.steps = 1;
          this.owner.targetX = this.behavior.startX;
          this.owner.targetY = this.behavior.startY;
          return;
        }
        if (Actor.distanceBetween(this.owner.x, this.owner.y, this.behavior.startX, this.behavior.startY) >= 24) {
          GameScene.createEffectCopy(
              (short) 56, 0, this.behavior.startX, this.behavior.startY, this.owner.id,
              this.owner.kind, (byte) this.owner.facing, this.owner);
        }
        this.attack();
        return;
      }
      this.attack();
      return;
    } else {
      if (this.target == null) {
        this.finished = true;
        return;
      }
      // The second call, or any queued action, attacks and stops the owner where it stands.
      if (this.steps == 1 || this.owner.actionQueue.size() > 0) {
        this.attack();
        this.owner.targetX = this.owner.x;
        this.owner.targetY = this.owner.y;
        return;
      }
      int dist = Actor.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
      int angle = Trig.atan2Degrees(this.owner.x - this.target.x, this.owner.y - this.target.y);

      if (Trig.abs(dist) < this.behavior.effectId) {
        int chk = angle;
        // Within range, the owner attacks only when the angle from the target lies in 135 to 225,
        // at 315 or more, or at 45 or less, that is, roughly level with the target.
        if (Trig.normalizeAngle(angle) <= 225 && Trig.normalizeAngle(chk) >= 135
            || Trig.normalizeAngle(chk) >= 315
            || Trig.normalizeAngle(chk) <= 45) {
          this.attack();
          return;
        }
      }
      this.steps = 1;
      int startAngle = 180;
      // Otherwise the owner moves effectId - 5 to the left or right of the target, picked at
      // random. For example, effectId 60 puts it 55 to one side.
      int cRange = this.behavior.effectId - 5;
      if (Trig.randomBelow(2) == 0) {
        startAngle = 0;
      }
      int moveX = this.target.x + (Trig.cos(Trig.normalizeAngle(startAngle)) * cRange / 1000);
      int moveY = this.target.y + (Trig.sin(Trig.normalizeAngle(startAngle)) * cRange / 1000);
      this.owner.targetX = moveX;
      this.owner.targetY = moveY;
    }
  }

  public ChaseBehavior() {}
}
