/*
 * Drives one queued approach toward another character and the action that follows it. The
 * constructor finds the target from the first path entry and, in mode 0, either starts the action
 * or marks it done. step() and seek() move the owner toward a spot near the target, and both end
 * in interact(). interact() fixes the spacing, sends the action for the local player, calls the
 * owner's onRouteEnd and sets done. The attempts counter is shared by step() and seek() and limits
 * how often the owner is repositioned. RemotePlayer.tick drops the behaviour once done is true.
 */
package game20;

public final class MoveBehaviour {
    private Character owner;
    public Character target;
    public ObjectList path;
    public Action config;
    /**
     * Set when the behaviour has finished or cannot start.
     */
    public boolean done = false;
    /**
     * Set when the local player's path search returns more than 300 steps; the next step() then
     * ends the behaviour without acting.
     */
    private boolean blocked = false;
    /**
     * step() forces interact() once this reaches 2; seek() takes the value 1 to mean one sideways
     * move has already been made.
     */
    private int attempts = 0;

    /**
     * Looks up the target by the type id and level of the first path entry, so path must hold at
     * least one Sprite. In mode 0 the action starts only when owner and target exist, neither is
     * interactable and the path is non-empty; otherwise done is set at once.
     */
    public MoveBehaviour(Character owner, ObjectList path, Action config) {
        this.owner = owner;
        this.path = path;
        this.config = config;
        Sprite tpm = (Sprite) this.path.get(0);
        this.target = Character.findCharacter((int) tpm.typeId, tpm.level);
        if (config.mode == 0) {
            if (this.owner != null && !this.owner.isInteractable() && (this.path != null && this.path.size() != 0 || config.mode == 3) && this.target != null && !this.target.isInteractable()) {
                // Only a non-local owner starts config here and resets lastStepIndex to -1; for
                // the local player the constructor starts nothing.
                if (this.owner != WorldScene.localPlayer) {
                    config.start();
                    this.owner.lastStepIndex = -1;
                }

            } else {
                this.done = true;
            }
        }
    }

    /**
     * Modes other than 0 act at once. In mode 0 it acts when within config.range with no pending
     * path, or after two attempts. Otherwise it picks a walkable point around the target and walks
     * there. A missing target or a blocked search ends the behaviour without acting.
     */
    public final void step() {
        if (this.config.mode != 0) {
            this.interact();
        } else {
            if (this.target != null && !this.blocked) {
                int dist = Character.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
                MathUtil.atan2(this.owner.x - this.target.x, this.owner.y - this.target.y);
                if (MathUtil.abs(dist) < this.config.range && this.owner.path == null || this.attempts >= 2) {
                    this.interact();
                    return;
                }

                // Counting here means the third call acts whatever the distance.
                ++this.attempts;
                int tries = 0;
                int angleOffset = 0;
                // The radius is 64 clipped to range - 8 so the spot stays inside acting range;
                // with range 60 it starts at 52.
                int radius = 64;
                if (64 > this.config.range - 8) {
                    radius = this.config.range - 8;
                }

                // The owner's x relative to the target picks which of the two sides, angle 180 or
                // 360, is probed first.
                int baseAngle = 360;
                if (this.owner.x < this.target.x) {
                    baseAngle = 180;
                }

                int destX;
                int destY;
                int tile;
                // probe points around the target until one is walkable
                do {
                    // cos and sin results are divided by 1000, so they are treated as fixed-point
                    // with that scale.
                    destX = this.target.x + MathUtil.cos(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
                    destY = this.target.y + MathUtil.sin(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
                    // The loop repeats while this tile reads -1 or 1; the offset and radius
                    // changes below only affect the next probe.
                    tile = MainCanvas.worldMap.getTileAt(destX, destY);
                    // Offsets alternate in sign and grow by 7 degrees, so the probes go 0, +7,
                    // -14, +21, -28, +35 from the base angle.
                    if (tries % 2 == 0) {
                        angleOffset = (tries % 6 + 1) * 7;
                    } else {
                        angleOffset = -((tries % 6 + 1) * 7);
                    }

                    ++tries;
                    // After six probes the search switches to the other side with offset 0 and
                    // radius 40, again clipped to range - 8.
                    if (tries == 6) {
                        radius = 40;
                        if (40 > this.config.range - 8) {
                            radius = this.config.range - 8;
                        }

                        baseAngle = baseAngle == 180 ? 360 : 180;
                        angleOffset = 0;
                    }

                    // After thirteen probes it stops testing walkability, takes the angle-0 point
                    // at the current radius and clears the owner's path.
                    if (tries > 12) {
                        destX = this.target.x + MathUtil.cos(MathUtil.normalizeAngle(0)) * radius / 1000;
                        destY = this.target.y + MathUtil.sin(MathUtil.normalizeAngle(0)) * radius / 1000;
                        this.owner.path = null;
                        break;
                    }

                    // Every second probe widens the radius by half a tile, but only while the
                    // result stays below range - 8.
                    if (tries % 2 == 0 && radius < this.config.range - 8 - WorldMap.tileSize / 2) {
                        radius += WorldMap.tileSize / 2;
                    }
                } while (tile == -1 || tile == 1);

                // For the local player the point becomes a path request, and the target is paused
                // for 10 ticks meanwhile.
                if (this.owner == WorldScene.localPlayer) {
                    this.target.pauseTicks = 10;

                    AutoAim.setCursor(destX, destY);
                    WorldScene.localPlayer.targetX = WorldScene.localPlayer.x;
                    WorldScene.localPlayer.targetY = WorldScene.localPlayer.y;
                    WorldScene.localPlayer.pathState = 0;
                    if (WorldScene.localPlayer.path != null) {
                        WorldScene.localPlayer.pathState = 1;
                    }

                    // The search runs from the destination tile to the player's tile with a limit
                    // of 300.
                    WorldScene.localPlayer.path = MainCanvas.worldMap.findPath(destX / WorldMap.tileSize, destY / WorldMap.tileSize, WorldScene.localPlayer.x / WorldMap.tileSize, WorldScene.localPlayer.y / WorldMap.tileSize, 300, WorldScene.localPlayer);
                    if (WorldScene.localPlayer.path != null && WorldScene.localPlayer.path.length > 300) {
                        this.blocked = true;
                        WorldScene.localPlayer.path = null;
                        return;
                    }

                    // With no path the player walks straight toward the point. If it is already
                    // within twice interactRange, it is placed there and acts at once; otherwise
                    // pathBlocked is raised.
                    if (WorldScene.localPlayer.path == null) {
                        WorldScene.localPlayer.targetX = destX;
                        WorldScene.localPlayer.targetY = destY;
                        if (Character.distanceBetween(WorldScene.localPlayer.x, WorldScene.localPlayer.y, WorldScene.localPlayer.targetX, WorldScene.localPlayer.targetY) < WorldScene.localPlayer.interactRange << 1) {
                            WorldScene.localPlayer.x = destX;
                            WorldScene.localPlayer.y = destY;
                            this.interact();
                        } else {
                            WorldScene.localPlayer.pathBlocked = true;
                        }
                    }

                    if (destX > WorldScene.localPlayer.x) {
                        WorldScene.localPlayer.flipMode = 2;
                        return;
                    }

                    WorldScene.localPlayer.flipMode = 0;
                    return;
                }

                // Other owners just get the point as their walk target.
                this.owner.targetX = destX;
                this.owner.targetY = destY;
                return;
            }

            this.done = true;
        }

    }

    /**
     * Every path through this sets done. Mode 3 only hands config and path to onRouteEnd.
     * Otherwise it first fixes the spacing when close in mode 0, then sends the action for the
     * local player unless pathMode is 3.
     */
    public final void interact() {
        if (this.owner == null) {
            this.done = true;
        } else {
            int dist;
            if (this.config.mode == 3) {
                this.owner.onRouteEnd(this.config, this.path);
                this.done = true;
            } else {
                // Close means within 32, or within 48 when owner.sizeClass is 5; in pathMode 4 the
                // spacing is skipped.
                if (this.config.mode == 0 && WorldMap.pathMode != 4 && this.target != null && ((dist = Character.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y)) <= 32 || dist <= 48 && this.owner.sizeClass == 5)) {
                    // When randomBelow(8) returns 0, the owner jumps to the far side of the target
                    // at the same spacing, flips its facing and reports its new position with
                    // world action 56.
                    if (MathUtil.randomBelow(8) == 0) {
                        if (this.owner.sizeClass == 5) {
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

                        this.owner.flip = this.owner.flip == 0 ? 2 : 0;
                        WorldScene.sendWorldAction((short) 56, 0, this.owner.x, this.owner.y, this.owner.playerId, this.owner.direction, (byte) this.owner.flip, this.owner);
                    } else if (this.owner.sizeClass == 5) {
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

                if (this.owner == WorldScene.localPlayer && WorldMap.pathMode != 3) {
                    WorldScene.localPlayer.spendBudget(this.config.budget);
                    Hero.sendAction(this.config.actionType, this.config.targetId, this.config.targetArg, (byte) 1);
                    // Modes other than 0 and 3 use the second packet form; both forms carry
                    // actionId, the target's direction and the path.
                    if (this.config.mode != 0) {
                        if (this.target != null) {
                            PacketSender2.getInstance().sendShortByteList2(this.config.actionId, this.target.direction, this.path);
                        }
                    } else {
                        if (this.target != null) {
                            AutoAim.onIdle();
                            PacketSender2.getInstance().sendShortByteList(this.config.actionId, this.target.direction, this.path);
                        }

                        // A stepIndex of 0 also raises Hero.highestUnlocked and points
                        // BattleScreen's spin at the new value.
                        if (this.config.stepIndex == 0) {
                            BattleScreen.spinIndex = ++Hero.highestUnlocked;
                            BattleScreen.spinStep = 0;
                        }
                    }
                }

                this.owner.onRouteEnd(this.config, this.path);
                this.done = true;
            }
        }

    }

    /**
     * RemotePlayer.tick calls this when the owner reaches its walk target. Mode 2 first sends the
     * owner to config.destX/destY and acts on the next call. Mode 0 acts when in range at a
     * roughly level angle; otherwise it moves the owner beside the target once and acts on the
     * following call.
     */
    public final void seek() {
        int dist;
        if (this.config.mode != 0) {
            if (this.config.mode == 2) {
                if (this.attempts == 0) {
                    this.attempts = 1;
                    this.owner.targetX = this.config.destX;
                    this.owner.targetY = this.config.destY;
                    return;
                }

                // An owner that stopped 24 or more from the destination is reported as standing at
                // the destination, via world action 56.
                if (Character.distanceBetween(this.owner.x, this.owner.y, this.config.destX, this.config.destY) >= 24) {
                    WorldScene.sendWorldAction((short) 56, 0, this.config.destX, this.config.destY, this.owner.playerId, this.owner.direction, (byte) this.owner.flipMode, this.owner);
                }
            }

            this.interact();
        } else {
            if (this.target == null) {
                this.done = true;
            } else {
                // attempts of 1, or other behaviours waiting in moveQueue, send control to the
                // else branch, which acts now and stops the owner where it stands.
                if (this.attempts != 1 && this.owner.moveQueue.size() <= 0) {
                    dist = Character.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
                    int angle = MathUtil.atan2(this.owner.x - this.target.x, this.owner.y - this.target.y);
                    // Angles between 45 and 135 or between 225 and 315 fall through to a
                    // reposition even when in range.
                    if (MathUtil.abs(dist) < this.config.range) {
                        // close enough and roughly level with the target
                        boolean facing = MathUtil.normalizeAngle(angle) <= 225 && MathUtil.normalizeAngle(angle) >= 135 || MathUtil.normalizeAngle(angle) >= 315 || MathUtil.normalizeAngle(angle) <= 45;
                        if (facing) {
                            this.interact();
                            return;
                        }
                    }

                    this.attempts = 1;
                    int sideAngle = 180;
                    // The new spot is range - 5 from the target at a random angle of 0 or 180;
                    // with range 40 that is 35 away.
                    dist = this.config.range - 5;
                    if (MathUtil.randomBelow(2) == 0) {
                        sideAngle = 0;
                    }

                    int destX = this.target.x + MathUtil.cos(MathUtil.normalizeAngle(sideAngle)) * dist / 1000;
                    int destY = this.target.y + MathUtil.sin(MathUtil.normalizeAngle(sideAngle)) * dist / 1000;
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

    /**
     * Leaves owner, target, path and config null.
     */
    public MoveBehaviour() {
        this.done = false;
        this.blocked = false;
        this.attempts = 0;
    }
}
