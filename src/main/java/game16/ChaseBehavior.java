/*
 * Moves an actor toward the target named by the first entry of a route, then fires a configured
 * action at it. For action type 0 the actor is first brought within the configured range. step
 * searches for a walkable spot beside the target and, for the local player, plans a tile path
 * there. pursue picks a side position for other actors, and RemotePlayer.tick calls it whenever
 * they reach their current target point. interact applies the action, sends the matching packet
 * for the local player, notifies the owner and sets done, which the owner's tick uses to drop the
 * behavior. Other action types skip the approach, or for type 2 walk to a fixed destination first.
 */
package game16;

public final class ChaseBehavior {
    /**
     * Entries are Path objects; only the first is read, to find the target, and the whole list is
     * passed on in outgoing packets and to onPacketOut.
     */
    public ItemList route;
    /**
     * Action settings: actionType selects the approach, range bounds the approach distance, and
     * manaCost, cooldown and actionId are used when the action fires.
     */
    public Level config;
    /**
     * Set by every path through interact and by the give-up cases in the constructor, step and
     * pursue; RemotePlayer.tick drops the behavior once it sees this.
     */
    public boolean done;

    /**
     * Actor the action aims at, looked up from the first route entry; when it is null, step and
     * pursue end the behavior.
     */
    public Character2 target;

    /**
     * Actor that moves and performs the action; comparing it with GameScene2.playerState separates
     * the local player from other actors.
     */
    private Character2 owner;

    /**
     * Set when the planned player path exceeds 300 steps; the next step call then ends the
     * behavior instead of searching again.
     */
    private boolean blocked;

    /**
     * In step it counts repositioning rounds, and after two the action fires regardless of
     * distance; in pursue it is a phase flag where 1 means the approach move was already issued.
     */
    private int attempts;

    public ChaseBehavior(Character2 owner, ItemList route, Level config) {
        this.done = false;
        this.blocked = false;
        this.attempts = 0;
        this.owner = owner;
        this.route = route;
        this.config = config;
        Path first;
        // The target comes from the id and type of the first route entry, so the route must hold
        // at least one Path.
        this.target = Character2.findActor((int)(first = (Path)this.route.get(0)).id, first.type);
        if(config.actionType == 0) {
            // Inside this block actionType is 0, so the checks come down to a live owner, a
            // non-empty route and a live target; failing any of them ends the behavior at once.
            if(owner != null && !owner.isRemovable() && (this.route != null && this.route.size() != 0 || config.actionType == 3) && this.target != null && !this.target.isRemovable()) {
                // Only owners other than the local player start the config and clear pendingId
                // here.
                if(this.owner != GameScene2.playerState) {
                    this.config.begin();
                    owner.pendingId = -1;
                }
            } else {
                this.done = true;
            }

        }
    }

    /**
     * Runs one approach round for action type 0: it fires when already in range with no active
     * path, or after two rounds; otherwise it picks a walkable spot beside the target and sends
     * the owner there. Other action types fire at once.
     */
    public final void step() {
        if(this.config.actionType != 0) {
            this.interact();
        } else {
            if(this.target != null && !this.blocked) {
                int dist = Character2.distance(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY);
                MathUtil.angle(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);
                // && binds before ||, so the action fires either when in range with no path, or
                // unconditionally once attempts reaches 2.
                if(MathUtil.abs(dist) < this.config.range && this.owner.path == null || this.attempts >= 2) {
                    this.interact();
                    return;
                }

                ++this.attempts;
                int tries = 0;
                int angleOffset = 0;
                int radius = 64;
                // Keeps the spot at least 8 units inside the range; e.g. a range of 50 limits the
                // radius to 42.
                if(radius > this.config.range - 8) {
                    radius = this.config.range - 8;
                }

                // Starts on the side of the target facing the owner: 180 when the owner is to the
                // left, 360 otherwise.
                int baseAngle = 360;
                if(this.owner.posX < this.target.posX) {
                    baseAngle = 180;
                }

                int destX;
                int destY;
                int walkFlag;
                // look for a walkable spot around the target, alternating sides and widening the radius
                do {
                    // The trig results are divided by 1000 to give an offset of length radius from
                    // the target.
                    destX = this.target.posX + MathUtil.cos(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
                    destY = this.target.posY + MathUtil.sin(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
                    // Walk flags -1 and 1 reject the spot and keep the loop going; any other value
                    // accepts it.
                    walkFlag = GameCanvas2.clockPanel.getWalkFlag(destX, destY);
                    // The offset for the next try alternates sign and grows by 7 degrees, so the
                    // six spots of each ring sit at 0, +7, -14, +21, -28 and +35; the -42 set on
                    // the sixth try is discarded by the reset below.
                    if(tries % 2 == 0) {
                        angleOffset = (tries % 6 + 1) * 7;
                    } else {
                        angleOffset = -(tries % 6 + 1) * 7;
                    }

                    ++tries;
                    // After six tries the search restarts on the opposite side of the target with
                    // a radius of 40, again kept 8 inside the range.
                    if(tries == 6) {
                        radius = 40;
                        if(radius > this.config.range - 8) {
                            radius = this.config.range - 8;
                        }

                        baseAngle = baseAngle == 180?360:180;
                        angleOffset = 0;
                    }

                    // After 13 tries the search stops checking walkability, takes the spot at
                    // angle 0 on the current radius and clears the owner's path.
                    if(tries > 12) {
                        destX = this.target.posX + MathUtil.cos(MathUtil.normalizeAngle(0)) * radius / 1000;
                        destY = this.target.posY + MathUtil.sin(MathUtil.normalizeAngle(0)) * radius / 1000;
                        this.owner.path = null;
                        break;
                    }

                    // Every second try the radius widens by half a tile while it stays below the
                    // range less 8 and half a tile.
                    if(tries % 2 == 0 && radius < this.config.range - 8 - TileMap.tileSize / 2) {
                        radius += TileMap.tileSize / 2;
                    }
                } while(walkFlag == -1 || walkFlag == 1);

                // For the local player the spot is planned as a tile path; other owners only get a
                // new target point and move there on their own.
                if(this.owner == GameScene2.playerState) {
                    this.target.waitTicks = 10;
                    CursorTargeter.setPosition(destX, destY);
                    // The target point is reset to the current position so movement follows the
                    // path; pathStatus records whether a path was already active before
                    // replanning.
                    GameScene2.playerState.targetX = GameScene2.playerState.posX;
                    GameScene2.playerState.targetY = GameScene2.playerState.posY;
                    GameScene2.playerState.pathStatus = 0;
                    if(GameScene2.playerState.path != null) {
                        GameScene2.playerState.pathStatus = 1;
                    }

                    // The search runs from the destination tile to the player's tile with a limit
                    // of 300; pixel coordinates are divided by tileSize to get tiles.
                    GameScene2.playerState.path = GameCanvas2.clockPanel.findPath(destX / TileMap.tileSize, destY / TileMap.tileSize, GameScene2.playerState.posX / TileMap.tileSize, GameScene2.playerState.posY / TileMap.tileSize, 300, GameScene2.playerState);
                    // A path longer than 300 marks the behavior blocked and drops the path.
                    if(GameScene2.playerState.path != null && GameScene2.playerState.path.length > 300) {
                        this.blocked = true;
                        GameScene2.playerState.path = null;
                        return;
                    }

                    // Without a path the player aims straight at the spot; within two walk steps
                    // it snaps there and fires, otherwise pathFailed is set.
                    if(GameScene2.playerState.path == null) {
                        GameScene2.playerState.targetX = destX;
                        GameScene2.playerState.targetY = destY;
                        if(Character2.distance(GameScene2.playerState.posX, GameScene2.playerState.posY, GameScene2.playerState.targetX, GameScene2.playerState.targetY) < GameScene2.playerState.walkSpeed << 1) {
                            GameScene2.playerState.posX = destX;
                            GameScene2.playerState.posY = destY;
                            this.interact();
                        } else {
                            GameScene2.playerState.pathFailed = true;
                        }
                    }

                    // Faces direction 2 when the spot is to the right, 0 otherwise.
                    if(destX > GameScene2.playerState.posX) {
                        GameScene2.playerState.moveDir = 2;
                    } else {
                        GameScene2.playerState.moveDir = 0;
                    }
                } else {
                    this.owner.targetX = destX;
                    this.owner.targetY = destY;
                    return;
                }

            } else {
                // No target, or a blocked path, ends the behavior.
                this.done = true;
            }
        }
    }

    /**
     * With no owner it only ends the behavior; type 3 goes straight to the owner; otherwise
     * close-range type 0 actions first rearrange positions, the local player pays for and reports
     * the action, and the owner is notified.
     */
    public final void interact() {
        if(this.owner == null) {
            this.done = true;
        } else if(this.config.actionType == 3) {
            this.owner.onPacketOut(this.config, this.route);
            this.done = true;
        } else {
            int dist;
            // Applies only to action type 0 outside path mode 4, when the pair is within 32, or
            // within 48 for owner kind 5; dist is assigned in the first distance test and reused
            // in the second.
            if(this.config.actionType == 0 && TileMap.pathMode != 4 && this.target != null && ((dist = Character2.distance(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY)) <= 32 || dist <= 48 && this.owner.kind == 5)) {
                // One time in eight the owner hops to the far side of the target, flips facing
                // between 0 and 2 and plays effect 56 at its new spot.
                if(MathUtil.nextInt(8) == 0) {
                    if(this.owner.kind == 5) {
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

                    this.owner.facing = this.owner.facing == 0?2:0;
                    GameScene2.addEffectFull((short)56, 0, this.owner.posX, this.owner.posY, this.owner.id, this.owner.type, (byte)this.owner.facing, this.owner);
                } else if(this.owner.kind == 5) {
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

            // Only the local player, outside path mode 3, spends mana, starts the cooldown and
            // sends a packet.
            if(this.owner == GameScene2.playerState && TileMap.pathMode != 3) {
                GameScene2.playerState.spendMana(this.config.manaCost);
                Player2.setCooldown(this.config.abilityId, this.config.cooldownTicks, this.config.forceCooldown, (byte)1);
                // Non-zero action types and type 0 use different packet layouts; both carry the
                // action id, the target type and the route.
                if(this.config.actionType != 0) {
                    if(this.target != null) {
                        PacketSender.getInstance().sendShortByteList(this.config.actionId, this.target.type, this.route);
                    }
                } else {
                    if(this.target != null) {
                        CursorTargeter.onRender();
                        PacketSender.getInstance().sendListWithShorts(this.config.actionId, this.target.type, this.route);
                    }

                    // A step index of 0 advances Player2.waypointX, copies it into
                    // GameScreen2.currentIndex and resets the spin counter.
                    if(this.config.stepIndex == 0) {
                        GameScreen2.currentIndex = ++Player2.waypointX;
                        GameScreen2.spinCounter = 0;
                    }
                }
            }

            // Every branch that reaches this point notifies the owner and ends the behavior.
            this.owner.onPacketOut(this.config, this.route);
            this.done = true;
        }
    }

    /**
     * RemotePlayer.tick calls this each time the owner reaches its current target point, so
     * successive calls act as phases of one approach.
     */
    public final void pursue() {
        if(this.config.actionType != 0) {
            // Type 2 first walks the owner to the configured destination; on the next call it
            // plays effect 56 at the destination if the owner is still 24 or more away, then
            // fires.
            if(this.config.actionType == 2) {
                if(this.attempts == 0) {
                    this.attempts = 1;
                    this.owner.targetX = this.config.destX;
                    this.owner.targetY = this.config.destY;
                    return;
                }

                if(Character2.distance(this.owner.posX, this.owner.posY, this.config.destX, this.config.destY) >= 24) {
                    GameScene2.addEffectFull((short)56, 0, this.config.destX, this.config.destY, this.owner.id, this.owner.type, (byte)this.owner.moveDir, this.owner);
                }

                this.interact();
                return;
            }

            this.interact();
            return;
        }

        if(this.target == null) {
            this.done = true;
            return;
        }

        // The approach is tried once: attempts 1, or other chases waiting in the owner's queue,
        // make it fire straight away.
        if(this.attempts != 1 && this.owner.pendingChases.size() <= 0) {
            int dist = Character2.distance(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY);
            int angle = MathUtil.angle(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);
            if(MathUtil.abs(dist) < this.config.range) {
                // already in range and roughly level with the target
                if(MathUtil.normalizeAngle(angle) <= 225 && MathUtil.normalizeAngle(angle) >= 135 || MathUtil.normalizeAngle(angle) >= 315 || MathUtil.normalizeAngle(angle) <= 45) {
                    this.interact();
                    return;
                }
            }

            this.attempts = 1;
            // A random side, 0 or 180 degrees, at range less 5 puts the owner just inside range,
            // level with the target.
            int sideAngle = 180;
            int radius = this.config.range - 5;
            if(MathUtil.nextInt(2) == 0) {
                sideAngle = 0;
            }

            int destX = this.target.posX + MathUtil.cos(MathUtil.normalizeAngle(sideAngle)) * radius / 1000;
            int destY = this.target.posY + MathUtil.sin(MathUtil.normalizeAngle(sideAngle)) * radius / 1000;
            this.owner.targetX = destX;
            this.owner.targetY = destY;
            return;
        }

        // Firing also stops the owner by setting its target point to where it stands.
        this.interact();
        this.owner.targetX = this.owner.posX;
        this.owner.targetY = this.owner.posY;
    }

    public ChaseBehavior() {}
}
