/*
 * Drives one queued action for an owning creature. The constructor resolves the target from the
 * first entry of a target list. chase or step then move the owner toward a usable spot near that
 * target, and engage applies the command and ends the action. The done flag is the only signal
 * back to the caller: RemotePlayer.reset runs one instance at a time and discards it once done is
 * set. The stage field is shared: chase uses it to count search rounds, and step uses it as a
 * two-phase marker.
 */
package game22;

public final class MonsterAI {
    /**
     * Every path through engage sets this, and so do the early exits elsewhere; callers drop the
     * instance once it is true.
     */
    public boolean done = false;
    /**
     * Set when the player's path to the chosen spot is longer than 300 steps. After that, chase
     * finishes without moving.
     */
    private boolean blocked = false;
    private Creature4 owner;
    public Creature4 target;
    public ObjectList targetList;
    /**
     * In chase this counts approach rounds, and engage is forced once it reaches 2. In step, 0
     * means the first move has not been issued and 1 means it has.
     */
    private int stage = 0;
    public Command2 command;

    public MonsterAI(Creature4 owner, ObjectList targetList, Command2 command) {
        this.owner = owner;
        this.targetList = targetList;
        this.command = command;
        // Only the first entry decides the target; the whole list is passed on to engage and the
        // packet sender.
        SpriteInfo first = (SpriteInfo)this.targetList.get(0);
        this.target = Creature4.findByIdAndType(first.typeId, first.flag);
        // Non-zero command types leave done false and let chase or step handle the approach.
        if (this.command.type != 0) {
            return;
        } else {
            if (this.owner != null)
                if (!this.owner.isActive()) {
                    boolean hasTargets = true;
                    if (this.targetList == null || this.targetList.size() == 0) {
                        hasTargets = false;
                    }

                    if (this.command.type == 3) {
                        hasTargets = true;
                    }

                    // The action stays alive only when the owner is inactive and the resolved
                    // target exists and is also inactive; every other case falls through to done =
                    // true below.
                    if (hasTargets && this.target != null && !this.target.isActive()) {
                        // For the local player, activation and the idle reset are skipped, but the
                        // action still stays alive.
                        if (this.owner != WorldScreen.player) {
                            this.command.activate();
                            owner.idleTimer = -1;
                        }
                        return;
                    }
                }

            this.done = true;
        }
    }

    public final void chase() {
        if (this.command.type != 0) {
            this.engage();
        } else {
            if (this.target != null && !this.blocked) {
                int dist = Creature4.distance(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY);
                MathUtils.atan2(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);
                // The && binds before the ||, so stage >= 2 alone forces engage, for example on
                // the third call. Otherwise engage needs the owner in range with no pending path.
                if (MathUtils.abs(dist) < this.command.range && this.owner.path == null || this.stage >= 2) {
                    this.engage();
                    return;
                }

                ++this.stage;
                int attempt = 0;
                int angleOffset = 0;
                // The search starts 64 from the target but never farther than range - 8, so the
                // spot stays inside command range; with range 50 the radius becomes 42.
                int radius = 64;
                if (64 > this.command.range - 8) {
                    radius = this.command.range - 8;
                }

                // The search starts on the owner's side of the target: angle 180 points to smaller
                // x when the owner is left of the target, and 360 points to larger x otherwise.
                int baseAngle = 360;
                if (this.owner.posX < this.target.posX) {
                    baseAngle = 180;
                }

                int destX;
                int destY;
                int cell;
                // Search around the target for a free cell, alternating sides and widening the radius
                do {
                    // The cos and sin results are divided by 1000 here, so radius 42 at angle 180
                    // gives destX of about target.posX - 42.
                    destX = this.target.posX + MathUtils.cos(MathUtils.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
                    destY = this.target.posY + MathUtils.sin(MathUtils.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
                    // The loop repeats while this cell is -1 or 1. The offset and radius changes
                    // that follow only affect the next try.
                    cell = MainCanvas.friendPanel.cellAt(destX, destY);
                    // The offset for the next try alternates sides and grows by 7 degrees each
                    // time: +7, -14, +21, -28, +35, -42 for attempts 0 to 5.
                    if (attempt % 2 == 0) {
                        angleOffset = (attempt % 6 + 1) * 7;
                    } else {
                        angleOffset = -(attempt % 6 + 1) * 7;
                    }

                    // After six tries on one side, the search restarts on the opposite side with
                    // radius 40, also capped at range - 8, and no offset.
                    if (++attempt == 6) {
                        radius = 40;
                        if (40 > this.command.range - 8) {
                            radius = this.command.range - 8;
                        }

                        baseAngle = baseAngle == 180 ? 360 : 180;
                        angleOffset = 0;
                    }

                    // After more than 12 tries the search stops: the spot is taken straight along
                    // angle 0 at the current radius, and any existing path is dropped.
                    if (attempt > 12) {
                        destX = this.target.posX + MathUtils.cos(MathUtils.normalizeAngle(0)) * radius / 1000;
                        destY = this.target.posY + MathUtils.sin(MathUtils.normalizeAngle(0)) * radius / 1000;
                        this.owner.path = null;
                        break;
                    }

                    // Every second try widens the radius by half a tile, as long as it stays below
                    // range - 8 - half a tile.
                    if (attempt % 2 == 0 && radius < this.command.range - 8 - TileMap.tileSize / 2) {
                        radius += TileMap.tileSize / 2;
                    }
                } while(cell == -1 || cell == 1);

                // The local player moves by path-finding; other owners only get a new walk target
                // at the end.
                if (this.owner == WorldScreen.player) {
                    this.target.waitTicks = 10;
                    AutoMoveController.setCursor(destX, destY);
                    // Setting the walk target to the current position stops direct walking, so
                    // only the new path moves the player.
                    WorldScreen.player.targetX = WorldScreen.player.posX;
                    WorldScreen.player.targetY = WorldScreen.player.posY;
                    WorldScreen.player.pathFlag = 0;
                    // pathFlag records whether a path was already in progress before it is
                    // replaced.
                    if (WorldScreen.player.path != null) {
                        WorldScreen.player.pathFlag = 1;
                    }

                    // The search runs from the destination tile to the player's tile, with a limit
                    // of 300.
                    WorldScreen.player.path = MainCanvas.friendPanel
                        .findPath(destX / TileMap.tileSize, destY / TileMap.tileSize,
                            WorldScreen.player.posX / TileMap.tileSize, WorldScreen.player.posY / TileMap.tileSize,
                            300, WorldScreen.player);
                    // A path longer than 300 marks this controller blocked, and the next chase
                    // call ends it with done = true.
                    if (WorldScreen.player.path != null && WorldScreen.player.path.length > 300) {
                        this.blocked = true;
                        WorldScreen.player.path = null;
                        return;
                    }

                    // With no path the player walks straight. If the spot is within twice
                    // walkSpeed, the player snaps onto it and engages at once; otherwise the path
                    // is flagged as blocked.
                    if (WorldScreen.player.path == null) {
                        WorldScreen.player.targetX = destX;
                        WorldScreen.player.targetY = destY;
                        if (Creature4.distance(WorldScreen.player.posX, WorldScreen.player.posY,
                            WorldScreen.player.targetX, WorldScreen.player.targetY) < WorldScreen.player.walkSpeed << 1) {
                            WorldScreen.player.posX = destX;
                            WorldScreen.player.posY = destY;
                            this.engage();
                        } else {
                            WorldScreen.player.pathBlocked = true;
                        }
                    }

                    // The player faces the destination: 2 when it lies at larger x, otherwise 0.
                    if (destX > WorldScreen.player.posX) {
                        WorldScreen.player.moveDir = 2;
                    } else {
                        WorldScreen.player.moveDir = 0;
                    }
                } else {
                    // Other owners walk straight to the spot; no path search or engage happens for
                    // them here.
                    this.owner.targetX = destX;
                    this.owner.targetY = destY;
                }

                return;
            }

            // This is reached when there is no target, or when an earlier path search went over
            // the limit.
            this.done = true;
        }
    }

    /**
     * Every branch sets done, so engage always ends the action; the owner's own engage runs for
     * every non-null owner.
     */
    public final void engage() {
        if (this.owner == null) {
            this.done = true;
        } else if (this.command.type == 3) {
            this.owner.engage(this.command, this.targetList);
            this.done = true;
        } else {
            int dist;
            // Close-range spacing applies to approach commands outside path mode 4: within 32, or
            // within 48 for appearance 5. dist is assigned in the first comparison, so it is set
            // before the second one reads it.
            if (this.command.type == 0
                && TileMap.pathMode != 4
                && this.target != null
                && ((dist = Creature4.distance(this.owner.posX, this.owner.posY,
                this.target.posX, this.target.posY)) <= 32 || dist <= 48 && this.owner.appearance == 5)) {
                // One time in eight the owner jumps to the far side of the target at the same
                // spacing, turns around and plays effect 56. For example, an owner at x 100 and a
                // target at x 120 give an owner x of 152.
                if (MathUtils.randomBelow(8) == 0) {
                    if (this.owner.appearance == 5) {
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
                    WorldScreen.playEffect((short)56, 0, this.owner.posX, this.owner.posY,
                        this.owner.id, this.owner.kind, (byte)this.owner.facing, this.owner);
                } else if (this.owner.appearance == 5) {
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

            // Only the local player pays the cost, starts the cooldown and reports the action, and
            // not in path mode 3.
            if (this.owner == WorldScreen.player && TileMap.pathMode != 3) {
                WorldScreen.player.spendGold(this.command.cost);
                Hero.setCooldown(this.command.cooldownSlot, this.command.cooldownTime,
                    this.command.cooldownGroup, (byte)1);
                // Non-approach commands use the second packet form; approach commands also cancel
                // auto-move before sending.
                if (this.command.type != 0) {
                    if (this.target != null) {
                        PacketSender3.getInstance().sendShortByteList2(this.command.id, this.target.kind, this.targetList);
                    }
                } else {
                    if (this.target != null) {
                        AutoMoveController.cancel();
                        PacketSender3.getInstance().sendShortByteList(this.command.id, this.target.kind, this.targetList);
                    }

                    // chainIndex 0 starts a new target serial by incrementing Hero.lastTarget, and
                    // it restarts the target timer.
                    if (this.command.chainIndex == 0) {
                        GameMapScreen.targetSerial = ++Hero.lastTarget;
                        GameMapScreen.targetTimer = 0;
                    }
                }
            }

            this.owner.engage(this.command, this.targetList);
            this.done = true;
        }
    }

    /**
     * RemotePlayer.reset calls this only once the owner is within walkSpeed of its walk target on
     * both axes, so each call follows a finished move.
     */
    public final void step() {
        // Type 2 first walks to command.destX and destY; other non-zero types engage directly.
        if (this.command.type != 0) {
            if (this.command.type != 2) {
                this.engage();
            } else if (this.stage == 0) {
                this.stage = 1;
                this.owner.targetX = this.command.destX;
                this.owner.targetY = this.command.destY;
            } else {
                // If the owner stopped 24 or more short of the destination, effect 56 plays at the
                // destination before engaging.
                if (Creature4.distance(this.owner.posX, this.owner.posY,
                    this.command.destX, this.command.destY) >= 24) {
                    WorldScreen.playEffect((short)56, 0, this.command.destX,
                        this.command.destY, this.owner.id, this.owner.kind, (byte)this.owner.moveDir, this.owner);
                }

                this.engage();
            }
        } else if (this.target == null) {
            this.done = true;
        } else if (this.stage != 1 && this.owner.effects.size() <= 0) {
            int dist = Creature4.distance(this.owner.posX, this.owner.posY,
                this.target.posX, this.target.posY);
            int angle = MathUtils.atan2(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);
            // Within range, engage happens only when the angle to the target is within 45 degrees
            // of horizontal: 135 to 225, at least 315, or at most 45.
            if (MathUtils.abs(dist) < this.command.range) {
                int heading = angle;
                boolean aligned = MathUtils.normalizeAngle(angle) <= 225 && MathUtils.normalizeAngle(heading) >= 135
                    || MathUtils.normalizeAngle(heading) >= 315 || MathUtils.normalizeAngle(heading) <= 45;
                if (aligned) {
                    this.engage();
                    return;
                }
            }

            // Otherwise the owner goes to range - 5 on a random side of the target at the same y.
            // With range 60 and side 0, the spot is target.posX + 55.
            this.stage = 1;
            int sideAngle = 180;
            int radius = this.command.range - 5;
            if (MathUtils.randomBelow(2) == 0) {
                sideAngle = 0;
            }

            int destX = this.target.posX + MathUtils.cos(MathUtils.normalizeAngle(sideAngle)) * radius / 1000;
            int destY = this.target.posY + MathUtils.sin(MathUtils.normalizeAngle(sideAngle)) * radius / 1000;
            this.owner.targetX = destX;
            this.owner.targetY = destY;
        } else {
            this.engage();
            // Setting the walk target to the current position stops any further movement after
            // engaging.
            this.owner.targetX = this.owner.posX;
            this.owner.targetY = this.owner.posY;
        }
    }

    public MonsterAI() {}
}
