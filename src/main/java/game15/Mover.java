/*
 * Runs a moving character on two layers of logic. updateAi either picks a random wander point or,
 * after enough idle frames, queues a chase task against a nearby type-1 player. updateBehavior
 * runs a per-frame sequence for modes 1 to 4: approach, a short hop whose height is stored in
 * offsetY while state is 5, then a return or exit walk. setBehavior must seed the mode,
 * destination and link first, and checkTimeout abandons a linked sequence after 120 ticks. An
 * overlay in GameScreen3.overlays with the same id as this mover is hidden and adopted as
 * linkedChar, removed, or released back, depending on the mode.
 */
package game15;

public class Mover extends Character2 {

  /**
   * Afterwards shapeTable stays null until initShapeTable runs again.
   */
  public static void clearShapeTable() {
    shapeTable = null;
  }

  /**
   * Halts by pinning the target to the current position. States 2 and 4 are kept and every other
   * state drops to 0.
   */
  public void resetMotion() {
    velY = 0;
    velX = 0;
    targetX = x;
    targetY = y;
    if (state != 2 && state != 4) {
      state = 0;
    }

  }

  /**
   * State 2 is the value updateAi checks to skip random wandering, so an attached attack is not
   * pulled away by a wander target.
   */
  public final void attach(Action2 action, ObjectList targets) {
    attack = new Attack(action, this, targets);
    stopMotion();
    state = 2;
  }

  /**
   * Tasks accumulate in the list, so each call adds another ChaseTask rather than replacing an
   * earlier one.
   */
  public void schedule(Action2 action, ObjectList targets) {
    if (sprite != null) {
      sprite.reset();
    }

    tasks.add(new ChaseTask(this, targets, action));
  }

  public void updateAi() {
    // Wandering is tried only on frames where frameCounter plus tickOffset is a multiple of 75 and
    // MathUtil.random(3) returns 0. It also needs a sprite and any state other than 2.
    if ((GameMain.frameCounter + tickOffset) % 75 == 0 && MathUtil.random(3) == 0 && state != 2 && sprite != null) {
      int index = MathUtil.random(wanderPoints.length);
      targetX = wanderPoints[index][0];
      targetY = wanderPoints[index][1];
    } else {
      // retryTimer grows only on frames where the wander branch was not taken. Once it passes 80
      // with spawnIds set, it resets and the mover stops to look for a target.
      ++retryTimer;
      if (retryTimer > 80 && spawnIds != null) {
        retryTimer = 0;
        targetX = x;
        targetY = y;
        ObjectList targets = new ObjectList();

        // Acts on the first nearby character of type 1, cycling through the spawn ids.
        for (int i = 0; i < GameScreen3.players.size(); ++i) {
          Character2 other;
          // Only a type-1 character within Player.sightRange counts, and the first match in list
          // order is used.
          if (distanceBetween(x, y, (other = (Character2) GameScreen3.players.get(i)).x, other.y) < Player.sightRange && other.type == 1) {
            RenderData data;
            (data = new RenderData(other.id, other.type)).setPosition(other.z / 10, other.screenY - other.z / 10, 0);
            targets.add(data);
            // spawnIds is walked round-robin: with three ids, successive hits use indexes 0, 1, 2,
            // then 0 again.
            schedule(new Action2((short) -1, spawnIds[spawnIndex]), targets);
            ++spawnIndex;
            if (spawnIndex >= spawnIds.length) {
              spawnIndex = 0;
            }

            // Returning here caps each retry at one queued chase task.
            return;
          }
        }
      }

    }
  }

  // Advances the jump/landing sequence of the current mode (1 to 4).
  public final void updateBehavior() {
    // With a rise of 5 the hop height runs: step 0 gives 5, step 1 gives 10, steps 2 and 3 give
    // 12, step 4 gives 7, step 5 gives 2.
    short stepRise = 5;
    Character overlay;
    if (mode == 1) {
      if (phase == 0) {
        if (this.state == 5) {
          if (this.step < 2) {
            this.offsetY = (this.step + 1) * stepRise;
          } else if (this.step != 2 && this.step != 3) {
            if (this.step > 3) {
              this.offsetY = 12 - (this.step - 3) * stepRise;
            }
          } else {
            this.offsetY = 12;
          }

          // Landing at step 6 snaps to the destination and stops, then links the same-id overlay
          // and hides it. With no matching overlay the sequence finishes at once.
          if (this.step == 6) {
            this.x = this.destX;
            this.y = this.destY;
            this.targetX = this.x;
            this.targetY = this.y;
            this.offsetY = 0;
            this.state = 0;
            this.velX = 0;
            this.velY = 0;
            this.phase = 1;
            this.setStanceTo(3, 3);

            for (int i = 0; i < GameScreen3.overlays.size(); ++i) {
              Character found;
              if ((found = (Character) GameScreen3.overlays.get(i)).id == this.id) {
                found.visible = false;
                this.linkedChar = found;
                break;
              }
            }

            if (this.linkedChar == null) {
              this.finish();
            }
          }

          this.facingDir = 2;
          this.facing = 2;
        } else {
          ++this.timer;
          // The hop starts with no pending action, within 48 pixels or after 40 waiting ticks. The
          // velocity covers the gap in six steps with truncation, so a 62-pixel gap gives velX 10.
          if (this.pending == null && (distanceBetween(this.x, this.y, this.destX, this.destY) <= 48 || this.timer > 40)) {
            this.velX = (this.destX - this.x) / 6;
            this.velY = (this.destY - this.y) / 6;
            this.step = 0;
            this.state = 5;
            this.facingDir = 2;
            this.facing = 2;
            this.timer = 0;
          }
        }
      } else if (this.phase == 1) {
        // Phase 1 waits 20 ticks, walks 120 pixels right, and finishes at tick 50.
        ++this.timer;
        if (this.timer == 20) {
          this.setTarget(this.x + 120, this.y);
        }

        if (this.timer == 50) {
          this.finish();
        }
      }
    } else if (mode == 2) {
      if (phase == 0) {
        if (this.state == 5) {
          // Mode 2 lands at step 5, switches to stance 7 and heads back to prevX/prevY, which
          // setBehavior saved.
          if (this.step == 5) {
            this.offsetY = 0;
            this.state = 0;
            this.velX = 0;
            this.velY = 0;
            this.phase = 1;
            this.setStanceTo(7, 7);
            this.setTarget(this.prevX, this.prevY);
          } else if (this.step < 2) {
            this.offsetY = (this.step + 1) * stepRise;
          } else if (this.step != 2 && this.step != 3) {
            if (this.step > 3) {
              this.offsetY = 12 - (this.step - 3) * stepRise;
            }
          } else {
            this.offsetY = 12;
          }
        } else if (this.pending == null) {
          ++this.timer;
          // Mode 2 hops within 72 pixels or after 10 ticks, falling straight down at velY 6. It
          // releases linkedChar before clearing it so the character is handed back, not dropped.
          if (distanceBetween(this.x, this.y, this.destX, this.destY) <= 72 || this.timer >= 10) {
            this.velX = 0;
            this.velY = 6;
            this.step = 0;
            this.state = 5;
            this.facingDir = 2;
            this.facing = 2;
            if (this.linkedChar != null) {
              GameScreen3.releaseCharacter(this.linkedChar, true);
              this.linkedChar = null;
            }
          }
        }
      } else if (this.phase == 1 && this.pending == null) {
        // The mode ends once the mover is back within 48 pixels of its starting point.
        if (distanceBetween(this.x, this.y, this.prevX, this.prevY) <= 48) {
          this.mode = 0;
        }
      }
    } else if (mode == 3) {
      if (phase == 0) {
        if (this.state == 5) {
          if (this.step < 2) {
            this.offsetY = (this.step + 1) * stepRise;
          } else if (this.step != 2 && this.step != 3) {
            if (this.offsetY > 3) {
              this.offsetY = 12 - (this.step - 3) * stepRise;
            }
          } else {
            this.offsetY = 12;
          }

          if (this.step == 6) {
            this.x = this.destX;
            this.y = this.destY;
            this.offsetY = 0;
            this.state = 0;
            this.velX = 0;
            this.velY = 0;
            this.phase = 1;
            this.setStanceTo(3, 3);

            for (int i = 0; i < GameScreen3.overlays.size(); ++i) {
              if ((overlay = (Character) GameScreen3.overlays.get(i)).id == this.id) {
                overlay.visible = false;
                this.linkedChar = overlay;
                break;
              }
            }

            if (this.linkedChar == null) {
              this.finish();
            }
          }

          this.facingDir = 2;
          this.facing = 2;
        } else {
          ++this.timer;
          // Same flow as mode 1, but the hop may start from 72 pixels away.
          if (this.pending == null && (distanceBetween(this.x, this.y, this.destX, this.destY) <= 72 || this.timer > 40)) {
            this.velX = (this.destX - this.x) / 6;
            this.velY = (this.destY - this.y) / 6;
            this.step = 0;
            this.state = 5;
            this.facingDir = 2;
            this.facing = 2;
            this.timer = 0;
          }
        }
      } else if (phase == 1) {
        ++timer;
        if (timer == 20) {
          setTarget(x + 120, y);
        }

        if (timer == 50) {
          finish();
        }
      }
    } else if (mode == 4) {
      if (phase == 0) {
        if (this.state == 5) {
          if (this.step < 2) {
            this.offsetY = (this.step + 1) * stepRise;
          } else if (this.step != 2 && this.step != 3) {
            if (this.offsetY > 3) {
              this.offsetY = 12 - (this.step - 3) * stepRise;
            }
          } else {
            this.offsetY = 12;
          }

          if (this.step == 5) {
            this.offsetY = 0;
            this.state = 0;
            this.velX = 0;
            this.velY = 0;
            this.phase = 1;
            this.setStanceTo(7, 7);
            this.setTarget(this.prevX, this.prevY);
          }
        } else if (this.pending == null && distanceBetween(this.x, this.y, this.destX, this.destY) <= 48) {
          this.velX = 0;
          this.velY = -12;
          this.step = 0;
          this.state = 5;
          this.facingDir = 2;
          this.facing = 2;
          if (this.linkedChar != null) {
            GameScreen3.releaseCharacter(this.linkedChar, true);
            this.linkedChar = null;
          }
        }
      } else if (phase == 1) {
        if (pending == null && distanceBetween(x, y, prevX, prevY) <= 48) {
          mode = 0;
        }
      }
    }

    // Counted in every mode, including mode 0. setBehavior resets it, and checkTimeout compares it
    // to 120.
    ++stateTicks;
  }

  /**
   * destX and destY are zeroed first, so a failed overlay lookup leaves them at 0 for the check
   * below.
   */
  public final void setBehavior(byte newMode, int newDestX, int newDestY) {
    this.mode = newMode;
    this.timer = 0;
    this.pending = null;
    this.phase = 0;
    this.destX = 0;
    this.destY = 0;
    this.stateTicks = 0;
    Character overlay;
    if (this.mode == 1) {
      for (int i = 0; i < GameScreen3.overlays.size(); ++i) {
        if ((overlay = (Character) GameScreen3.overlays.get(i)).id == this.id) {
          // The destination sits one halfWidth behind the overlay's facing. An overlay at x 200
          // with halfWidth 16 gives 184 when facing 2 and 216 otherwise.
          this.destX = overlay.x - (overlay.facing == 2 ? overlay.halfWidth : -overlay.halfWidth);
          this.destY = overlay.y;
          break;
        }
      }

      // A zero coordinate is treated as "no overlay found", so the sequence finishes and mode
      // returns to 0.
      if (this.destX == 0 || this.destY == 0) {
        this.finish();
        this.mode = 0;
        return;
      }

      this.aimWithOffset();
    } else if (this.mode == 2) {
      this.destX = newDestX;
      this.destY = newDestY;
      this.prevX = this.x;
      this.prevY = this.y;
      // Modes 2 and 4 teleport the mover 80 pixels left of the destination on the same row. A
      // fresh linkedChar copying this mover's sprites is then created, and the same-id overlay is
      // removed.
      this.y = this.destY;
      this.x = this.destX - 80;
      this.linkedChar = new Character(this.id, this.x, this.y, (byte) this.facingDir);
      this.linkedChar.setSprites(this.sprites, this.spriteVariant);
      this.aimAtDestination();

      for (int i = 0; i < GameScreen3.overlays.size(); ++i) {
        if ((overlay = (Character) GameScreen3.overlays.get(i)).id == this.id) {
          GameScreen3.overlays.remove(overlay);
          break;
        }
      }

      this.setStanceTo(3, 3);
      this.cooldown = 4;
    } else if (this.mode == 3) {
      for (int i = 0; i < GameScreen3.overlays.size(); ++i) {
        if ((overlay = (Character) GameScreen3.overlays.get(i)).id == this.id) {
          this.destX = overlay.x - (overlay.facing == 2 ? overlay.halfWidth : -overlay.halfWidth);
          this.destY = overlay.y;
          break;
        }
      }

      if (this.destX == 0 || this.destY == 0) {
        this.finish();
        this.mode = 0;
        return;
      }

      this.aimWithOffset();
    } else if (this.mode == 4) {
      this.destX = newDestX;
      this.destY = newDestY;
      this.prevX = this.x;
      this.prevY = this.y;
      this.y = this.destY;
      this.x = this.destX - 80;
      this.aimAtDestination();
      this.linkedChar = new Character(this.id, this.x, this.y, (byte) this.facingDir);
      this.linkedChar.setSprites(this.sprites, this.spriteVariant);

      for (int i = 0; i < GameScreen3.overlays.size(); ++i) {
        if ((overlay = (Character) GameScreen3.overlays.get(i)).id == this.id) {
          GameScreen3.overlays.remove(overlay);
          break;
        }
      }

      this.setStanceTo(3, 3);
      this.cooldown = 4;
    }

  }

  public final void checkTimeout() {
    // Fires only with a linked character, a mapState other than 4, and more than 120 ticks in the
    // current behavior.
    if (this.linkedChar != null && TileMap.mapState != 4 && this.stateTicks > 120) {
      // Modes 1 and 3 finish outright, while modes 2 and 4 release their character. In every case
      // that passes the check, mode drops to 0.
      if (this.mode != 1 && this.mode != 3) {
        if (this.mode == 2 || this.mode == 4) {
          this.setStanceTo(7, 7);
          // Modes 2 and 4 release the character before dropping the link.
          GameScreen3.releaseCharacter(this.linkedChar, true);
          this.linkedChar = null;
          this.stateTicks = 0;
        }
      } else {
        this.finish();
      }

      this.mode = 0;
    }

  }

  public void aimAtDestination() {
    this.targetX = this.destX;
    this.targetY = this.destY;
  }

  /**
   * Only sets the flag; mode and links are left untouched.
   */
  public void finish() {
    this.finished = true;
  }

  /**
   * Mode 1 aims 24 pixels left and 12 above the destination, and mode 3 aims 12 below. Other modes
   * keep their current target.
   */
  public void aimWithOffset() {
    if (this.mode == 1) {
      this.targetX = this.destX - 24;
      this.targetY = this.destY - 12;
    } else if (this.mode == 3) {
      this.targetX = this.destX - 24;
      this.targetY = this.destY + 12;
    }

  }

  public void setTarget(int tx, int ty) {
    this.targetX = tx;
    this.targetY = ty;
  }

  /**
   * Returns the lock button only while the session is active, otherwise null.
   */
  public final Widget getSprite() {
    return GameMain.session.isActive() ? GameScreen3.lockButton : null;
  }

  static {
    // Runs at class load, so the shape table exists before any instance is used.
    Static.regClass(55);
    initStatics();
  }

  public static void initStatics() {
    Preloader.require(68);
    initShapeTable();
  }

  public static void initShapeTable() {
    // Six rows of three coordinate pairs, shared by all instances.
    shapeTable = new short[][][]{{{4, 11}, {16, 10}, {24, 10}}, {{9, 9}, {16, 7}, {23, 8}}, {{11, 9}, {20, 8}, {16, 7}}, {{7, 9}, {15, 13}, {24, 10}}, {{11, 11}, {16, 9}, {21, 12}}, {{10, 11}, {17, 10}, {23, 12}}};
  }

  public static short[][][] shapeTable;
  public int moveCount = 0;
  /**
   * Idle frames counted by updateAi between target searches.
   */
  private int retryTimer;
  /**
   * Next position in spawnIds; it wraps back to 0 at the end.
   */
  private int spawnIndex;
  public int score = 0;
  public ObjectList bufferA = new ObjectList((byte) 0);
  public ObjectList bufferB = new ObjectList((byte) 0);
  /**
   * Ticks since setBehavior, read by checkTimeout.
   */
  private int stateTicks;
}
