package game25;

public final class PathWalker {
  private Mob owner;
  public Mob target;
  public ObjectList path;
  public EffectData config;
  public boolean done;
  private boolean blocked;
  private int steps;

  public PathWalker(Mob owner, ObjectList path, EffectData config) {
    this.done = false;
    this.blocked = false;
    this.steps = 0;
    this.owner = owner;
    this.path = path;
    this.config = config;
    // The target is looked up from the first path entry, so path needs at least one entry.
    MapPoint tp = (MapPoint) this.path.get(0);
    this.target = Mob.findMob((int) tp.mapId, tp.kind);
    // Non-zero modes skip the checks below and start with done false.
    if (config.mode != 0) return;
    if (owner == null || owner.isInactive()
        || ((this.path == null || this.path.size() == 0) && config.mode != 3)
        || this.target == null || this.target.isInactive()) {
      this.done = true;
    } else if (owner != GameScreen.session) {
      config.reset();
      owner.pathStep = -1;
    }
  }

  public final void step() {
    int bx;
    int by;
    int dist;
    if (this.config.mode != 0) {
      this.act();
      return;
    }
    if (this.target == null || this.blocked) {
      this.done = true;
      return;
    }
    dist = Mob.distance(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY);
    MathUtil.atan2(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);
    // The walker acts once it is in range with no route left, or after two approach attempts
    // whatever the distance.
    if (MathUtil.abs(dist) < this.config.range && this.owner.route == null
        || this.steps >= 2) {
      this.act();
      return;
    }
    this.steps++;
    int tries = 0;
    int angleOff = 0;
    // The probe radius is min(64, range - 8), so a range of 50 gives 42. The trig results are
    // treated as thousandths, hence the /1000.
    int cRange = 64;
    if (64 > this.config.range - 8) {
      cRange = this.config.range - 8;
    }
    // Probing starts on the owner's side of the target: 180 when the owner is left of it,
    // otherwise 360.
    int angle = 360;
    if (this.owner.posX < this.target.posX) {
      angle = 180;
    }
    // Probe points around the target while the tile found there is -1 or 1.
    do {
      bx = this.target.posX
          + (MathUtil.cos(MathUtil.normalizeAngle(angle + angleOff)) * cRange / 1000);
      by = this.target.posY
          + (MathUtil.sin(MathUtil.normalizeAngle(angle + angleOff)) * cRange / 1000);
      int tile = GameMain.friendList.walkableAt(bx, by);
      // Offsets tried on each side are 0, +7, -14, +21, -28 and +35. On the sixth try the side
      // flips, the radius resets to min(40, range - 8) and the offset returns to 0.
      if (tries % 2 == 0) {
        angleOff = (tries % 6 + 1) * 7;
      } else {
        angleOff = -((tries % 6 + 1) * 7);
      }
      if (++tries == 6) {
        cRange = 40;
        if (40 > this.config.range - 8) {
          cRange = this.config.range - 8;
        }
        angle = angle == 180 ? 360 : 180;
        angleOff = 0;
      }
      // After the thirteenth probe, the point at angle 0 is used whatever its tile was, and the
      // owner's route is dropped.
      if (tries > 12) {
        bx = this.target.posX + (MathUtil.cos(MathUtil.normalizeAngle(0)) * cRange / 1000);
        by = this.target.posY + (MathUtil.sin(MathUtil.normalizeAngle(0)) * cRange / 1000);
        this.owner.route = null;
        break;
      }
      // Every second try, the radius grows by half a tile while it stays below range - 8 -
      // tileSize/2.
      if (tries % 2 == 0 && cRange < this.config.range - 8 - TileMap.tileSize / 2) {
        cRange += TileMap.tileSize / 2;
      }
      // Tiles -1 and 1 reject the probe; any other value accepts it.
      if (tile == -1 || tile == 1) continue;
      break;
    } while (true);
    // pending is 1 only when a route existed before this call.
    if (this.owner == GameScreen.session) {
      this.target.cooldown = 10;
      CursorAssist.setPosition(bx, by);
      GameScreen.session.destX = GameScreen.session.posX;
      GameScreen.session.destY = GameScreen.session.posY;
      GameScreen.session.pending = 0;
      if (GameScreen.session.route != null) {
        GameScreen.session.pending = 1;
      }
      // Pixels become tiles here, so with tileSize 16 a bx of 100 maps to tile 6. The search runs
      // from the probe tile to the player's tile.
      GameScreen.session.route =
          GameMain.friendList.findPath(
              bx / TileMap.tileSize,
              by / TileMap.tileSize,
              GameScreen.session.posX / TileMap.tileSize,
              GameScreen.session.posY / TileMap.tileSize,
              300,
              GameScreen.session);
      // A route of more than 300 entries blocks the walker, and the next step() marks it done.
      if (GameScreen.session.route != null
          && GameScreen.session.route.length > 300) {
        this.blocked = true;
        GameScreen.session.route = null;
        return;
      }
      if (GameScreen.session.route == null) {
        GameScreen.session.destX = bx;
        GameScreen.session.destY = by;
        // With no route, a player within twice reach (reach 12 gives 24) is snapped to the point
        // and acts now. Otherwise the session is flagged blocked.
        if (Mob.distance(
                GameScreen.session.posX,
                GameScreen.session.posY,
                GameScreen.session.destX,
                GameScreen.session.destY)
            < GameScreen.session.reach << 1) {
          GameScreen.session.posX = bx;
          GameScreen.session.posY = by;
          this.act();
        } else {
          GameScreen.session.blocked = true;
        }
      }
      // This is compared after any snap, so a snapped player gets flipMode 0.
      if (bx > GameScreen.session.posX) {
        GameScreen.session.flipMode = 2;
      } else {
        GameScreen.session.flipMode = 0;
      }
      return;
    }
    this.owner.destX = bx;
    this.owner.destY = by;
  }

  public final void act() {
    if (this.owner == null) {
      this.done = true;
      return;
    }
    // Mode 3 hands off to handleEffect and skips the power cost and packets.
    if (this.config.mode == 3) {
      this.owner.handleEffect(this.config, this.path);
      this.done = true;
      return;
    }
    if (this.config.mode == 0 && TileMap.modeFlag != 4 && this.target != null) {
      int gap;
      // Within 32 pixels, or 48 for spawnType 5, the spacing is adjusted before acting.
      if ((gap = Mob.distance(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY))
              <= 32
          || gap <= 48 && this.owner.spawnType == 5) {
        // When randomInt(8) is 0, the owner jumps to the target's far side, flips facing and
        // spawns effect 56. Otherwise the gap is reset to the threshold: a spawnType 5 owner steps
        // back to 48, and other owners push the target to 32.
        if (MathUtil.randomInt(8) == 0) {
          if (this.owner.spawnType == 5) {
            if (this.owner.posX < this.target.posX) {
              this.owner.posX = this.target.posX + 48;
            } else {
              this.owner.posX = this.target.posX - 48;
            }
          } else if (this.owner.posX < this.target.posX) {
            this.owner.posX = this.target.posX + 32;
          } else {
            this.owner.posX = this.target.posX - 32;
          }
          this.owner.facing = this.owner.facing == 0 ? 2 : 0;
          GameScreen.addEffectSized(
              (short) 56, 0, this.owner.posX, this.owner.posY, this.owner.index, this.owner.kind,
              (byte) this.owner.facing, this.owner);
        } else if (this.owner.spawnType == 5) {
          if (this.owner.posX < this.target.posX) {
            this.owner.posX = this.target.posX - 48;
          } else {
            this.owner.posX = this.target.posX + 48;
          }
        } else if (this.owner.posX < this.target.posX) {
          this.target.posX = this.owner.posX + 32;
        } else {
          this.target.posX = this.owner.posX - 32;
        }
      }
    }
    // Only the local session pays the cost, applies the item effect and sends the action.
    if (this.owner == GameScreen.session && TileMap.modeFlag != 3) {
      GameScreen.session.spendPower(this.config.cost);
      Player.applyItemEffect(
          this.config.itemId, this.config.amount, this.config.slot, (byte) 1);
      if (this.config.mode != 0) {
        if (this.target != null) {
          PacketSender3.getInstance().sendItemList(this.config.actionType, this.target.kind, this.path);
        }
      } else {
        if (this.target != null) {
          CursorAssist.onStart();
          PacketSender3.getInstance()
              .sendListWithItems(
                  this.config.actionType, this.target.kind, this.path);
        }
        // extra 0 raises moveCounter and highlights the new value with a zero count.
        if (this.config.extra == 0) {
          Hud.highlightIndex = ++Player.moveCounter;
          Hud.highlightCount = 0;
        }
      }
    }
    this.owner.handleEffect(this.config, this.path);
    this.done = true;
  }

  public final void seek() {
    if (this.config.mode != 0) {
      if (this.config.mode == 2) {
        // Mode 2 moves to the configured point first and acts on the next call.
        if (this.steps == 0) {
          this.steps = 1;
          this.owner.destX = this.config.destX;
          this.owner.destY = this.config.destY;
          return;
        }
        // If the owner stopped 24 or more pixels short, effect 56 is placed at the destination and
        // the action still runs.
        if (Mob.distance(this.owner.posX, this.owner.posY, this.config.destX, this.config.destY) >= 24) {
          GameScreen.addEffectSized(
              (short) 56, 0, this.config.destX, this.config.destY, this.owner.index,
              this.owner.kind, (byte) this.owner.flipMode, this.owner);
        }
        this.act();
        return;
      }
      this.act();
      return;
    } else {
      if (this.target == null) {
        this.done = true;
        return;
      }
      // If the walker has already repositioned once, or more walkers are queued, it acts and stops
      // in place.
      if (this.steps == 1 || this.owner.pendingPaths.size() > 0) {
        this.act();
        this.owner.destX = this.owner.posX;
        this.owner.destY = this.owner.posY;
        return;
      }
      int dist = Mob.distance(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY);
      int angle = MathUtil.atan2(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);

      // In range, the walker acts only when the normalized angle lies within 45 of 0 or 180.
      if (MathUtil.abs(dist) < this.config.range) {
        int chk = angle;
        if (MathUtil.normalizeAngle(angle) <= 225 && MathUtil.normalizeAngle(chk) >= 135
            || MathUtil.normalizeAngle(chk) >= 315
            || MathUtil.normalizeAngle(chk) <= 45) {
          this.act();
          return;
        }
      }
      // There is one repositioning, to a random side (0 or 180) at range - 5, so a range of 40
      // gives 35 pixels.
      this.steps = 1;
      int startAngle = 180;
      int cRange = this.config.range - 5;
      if (MathUtil.randomInt(2) == 0) {
        startAngle = 0;
      }
      int moveX = this.target.posX + (MathUtil.cos(MathUtil.normalizeAngle(startAngle)) * cRange / 1000);
      int moveY = this.target.posY + (MathUtil.sin(MathUtil.normalizeAngle(startAngle)) * cRange / 1000);
      this.owner.destX = moveX;
      this.owner.destY = moveY;
    }
  }

  public PathWalker() {}
}
