/*
 * Drives one queued skill use by a character against a target. The constructor finds the target
 * from the first entry of path; step or approach then move the owner into place, and attack fires
 * the action and sets done. Mode 0 orders need positioning, while other modes go straight to
 * attack. For the local player, step asks the world map for a tile route, and attack spends
 * energy, shows an effect and sends a packet. Other owners only get a new targetX/targetY. The
 * owner's update polls done to drop the task.
 */
package game19;

public final class PathTask {
    private Character owner;
    public Character target;
    public ObjectList path;
    public AttackAction order;
    public boolean done = false;
    /**
     * Set when the local player's route comes back longer than 300; the next step then ends the
     * task.
     */
    private boolean blocked = false;
    /**
     * Counts repositioning tries: step attacks after two, approach after one.
     */
    private int attempts = 0;

    public PathTask(Character owner, ObjectList path, AttackAction order) {
        this.owner = owner;
        this.path = path;
        this.order = order;

        // path must hold at least one element, a SpriteTemplate whose id and kind identify the
        // target character.
        SpriteTemplate template = (SpriteTemplate) this.path.get(0);
        target = Character.findByTemplate((int) template.id, template.kind);
        // Only mode 0 orders are checked here; other modes keep done false and reach attack later.
        if (order.mode != 0)
            return;
        // A mode 0 task stays alive only when owner and target exist and neither is active;
        // otherwise it ends at once. For owners other than the local player, the order is released
        // and the skill slot cleared.
        if ((this.owner != null) && (!this.owner.isActive()) && (this.path != null) &&
                ((this.path.size() != 0) || (order.mode == 3)) && (target != null) &&
                (!target.isActive())) {
            if (this.owner != GameView.localPlayer) {
                this.order.release();
                owner.skillSlot = -1;
            }
        } else
            done = true;
    }

    public final void step() {
        if (order.mode != 0) {
            attack();
            return;
        }
        if ((target == null) || (blocked)) {
            done = true;
            return;
        }
        int distance = Character.distanceBetween(owner.x, owner.y, target.x, target.y);
        MathUtil.atan2(owner.x - target.x, owner.y - target.y);
        // Attack without moving when already in range with no route running, or after two
        // repositioning tries.
        if ((MathUtil.abs(distance) < order.range && owner.route == null) || ((attempts >= 2) || (attempts >= 2))) {
            attack();
            return;
        }
        attempts += 1;
        int tx = 0;
        int ty = 0;
        int deg = 0;
        // The probe radius is 64, capped at range minus 8 so the point lies inside range; for
        // example, range 50 gives 42.
        int dist = 64;
        if (dist > order.range - 8) {
            dist = order.range - 8;
        }
        // Probing starts on the owner's side of the target: angle 180 when the owner is to the
        // left, otherwise 360. cos and sin are scaled by 1000, hence the division.
        int deg0 = 360;
        if (owner.x < target.x) {
            deg0 = 180;
        }
        int count = 0;
        int flag;
        // probe points around the target until one is walkable
        do {
            tx = target.x + MathUtil.cos(MathUtil.normalizeAngle(deg0 + deg)) * dist / 1000;
            ty = target.y + MathUtil.sin(MathUtil.normalizeAngle(deg0 + deg)) * dist / 1000;
            // Walk flags -1 and 1 mean the point cannot be used, and the loop probes again.
            flag = GameMain.worldMap.getWalkFlag(tx, ty);
            // Offsets alternate sides with growing spread. Probes use 0, +7, -14, +21, -28 and +35
            // degrees from deg0.
            if ((count % 2 == 0)) {
                deg = (count % 6 + 1) * 7;
            } else {
                deg = -((count % 6 + 1) * 7);
            }
            // After six probes, switch to the opposite side with a radius of 40 (again capped at
            // range minus 8) and restart the offset sequence.
            if ((++count == 6)) {
                dist = 40;
                if (dist > order.range - 8) {
                    dist = order.range - 8;
                }
                deg0 = deg0 == 180 ? 360 : 180;
                deg = 0;
            }
            // Once count passes 12, take the point at angle 0 at the current radius without
            // checking its flag, and clear the owner's route.
            if (count > 12) {
                tx = target.x + MathUtil.cos(MathUtil.normalizeAngle(0)) * dist / 1000;
                ty = target.y + MathUtil.sin(MathUtil.normalizeAngle(0)) * dist / 1000;
                owner.route = null;
                break;
            }
            // Every second probe widens the radius by half a tile while it stays more than half a
            // tile below range minus 8.
            if (count % 2 == 0) {
                if ((dist < order.range - 8 - MapRegion.tileSize / 2))
                    dist += MapRegion.tileSize / 2;
            }
        } while ((flag == -1) || (flag == 1));
        if ((owner == GameView.localPlayer)) {
            target.waitTicks = 10;
            AutoWalk.setClick(tx, ty);
            GameView.localPlayer.targetX = GameView.localPlayer.x;
            GameView.localPlayer.targetY = GameView.localPlayer.y;
            // hadRoute records whether a route was already running before it is replaced.
            GameView.localPlayer.hadRoute = 0;
            if (GameView.localPlayer.route != null) {
                GameView.localPlayer.hadRoute = 1;
            }
            GameView.localPlayer.route =
                    GameMain.worldMap.findPath((tx / MapRegion.tileSize),
                            (ty / MapRegion.tileSize),
                            GameView.localPlayer.x / MapRegion.tileSize,
                            GameView.localPlayer.y / MapRegion.tileSize, 300,
                            GameView.localPlayer);
            // A route longer than the 300 limit marks the task blocked, so the next step ends it.
            if (GameView.localPlayer.route != null &&
                    GameView.localPlayer.route.length > 300) {
                blocked = true;
                GameView.localPlayer.route = null;
                return;
            }
            // With no route, a goal within two move steps is reached by snapping to it and
            // attacking. For example, moveStep 4 allows under 8. A farther goal sets pathBlocked.
            if (GameView.localPlayer.route == null) {
                GameView.localPlayer.targetX = tx;
                GameView.localPlayer.targetY = ty;
                if (Character.distanceBetween(GameView.localPlayer.x, GameView.localPlayer.y,
                        GameView.localPlayer.targetX, GameView.localPlayer.targetY) <
                        GameView.localPlayer.moveStep << 1) {
                    GameView.localPlayer.x = tx;
                    GameView.localPlayer.y = ty;

                    attack();
                } else {
                    GameView.localPlayer.pathBlocked = true;
                }
            }
            if (tx > GameView.localPlayer.x) {
                GameView.localPlayer.moveDir = 2;
            } else {
                GameView.localPlayer.moveDir = 0;
            }
        } else {
            // Other owners only get the goal; their own update walks them there and calls
            // approach.
            owner.targetX = tx;
            owner.targetY = ty;
        }
    }

    /**
     * Performs the order and finishes the task; every path through it sets done.
     */
    public final void attack() {
        if (owner == null) {
            done = true;
            return;
        }
        // Mode 3 starts the action at once, with no spacing, energy cost or packet.
        if (order.mode == 3) {
            owner.startAction(order, path);
            done = true;
            return;
        }
        int attackDistance;
        // For mode 0 outside path mode 4, a target within 32 (48 for category 5 owners) is spaced
        // out. One time in eight, the owner hops to the far side, flips facing and sends a move.
        // Otherwise a category 5 owner steps to 48 on its own side, and for others the target is
        // moved to 32 from the owner.
        if ((order.mode == 0) && (MapRegion.pathMode != 4))
            if ((target != null) &&
                    (((attackDistance = Character.distanceBetween(
                            owner.x, owner.y, target.x, target.y)) <= 32) ||
                            ((attackDistance <= 48) && (owner.category == 5)))) {
                if (MathUtil.randomBelow(8) == 0) {
                    if ((owner.category == 5)) {
                        if (owner.x < target.x) {
                            owner.x = (target.x + 48);
                        } else {
                            owner.x = (target.x - 48);
                        }
                    } else {
                        if (owner.x < target.x) {
                            owner.x = (target.x + 32);
                        } else {
                            owner.x = (target.x - 32);
                        }
                    }
                    owner.facing = (owner.facing == 0 ? 2 : 0);
                    GameView.sendMoveAction((short) 56, 0, owner.x, owner.y, owner.id,
                            owner.type, (byte) owner.facing, owner);
                } else if ((owner.category == 5)) {
                    if (owner.x < target.x) {
                        owner.x = (target.x - 48);
                    } else {
                        owner.x = (target.x + 48);
                    }
                } else if (owner.x < target.x) {
                    target.x = (owner.x + 32);
                } else {
                    target.x = (owner.x - 32);
                }
            }
        // Only the local player outside path mode 3 pays energy, plays the effect and sends the
        // use; non-zero modes use the second send call.
        if ((owner == GameView.localPlayer) &&
                (MapRegion.pathMode != 3)) {
            GameView.localPlayer.spendEnergy(order.energyCost);
            Hero.sendEffect(order.effectType, order.effectX, order.effectY, (byte) 1);
            if (order.mode != 0) {
                if (target != null) {
                    PacketSender2.getInstance().sendShortByteList2(order.itemId, target.type,
                            path);
                }
            } else {
                if (target != null) {
                    AutoWalk.onReset();
                    PacketSender2.getInstance().sendShortByteList(order.itemId, target.type,
                            path);
                }
                // The first step of a chain bumps Hero.lockedTarget and resets the flash index for
                // the play screen highlight.
                if (order.stepIndex == 0) {
                    PlayScreen.highlightIndex = (++Hero.lockedTarget);
                    PlayScreen.flashIndex = 0;
                }
            }
        }
        owner.startAction(order, path);
        done = true;
    }

    /**
     * Called when the owner has reached its current goal. In mode 2, the first call walks to the
     * order's own point; the next call sends a move if still 24 or more away, then attacks. Other
     * non-zero modes attack at once.
     */
    public final void approach() {
        if (order.mode != 0) {

            if (order.mode == 2) {
                if (attempts == 0) {
                    attempts = 1;
                    owner.targetX = order.targetX;
                    owner.targetY = order.targetY;
                    return;
                }
                if (Character.distanceBetween(owner.x, owner.y, order.targetX, order.targetY) >= 24)
                    GameView.sendMoveAction((short) 56, 0, order.targetX, order.targetY,
                            owner.id, owner.type, (byte) owner.moveDir, owner);
                attack();
            } else {
                attack();
            }
            return;
        }

        if (target == null) {
            done = true;
            return;
        }
        // After one reposition, or when more tasks are queued behind this one, attack and stop
        // where the owner stands.
        if ((attempts == 1) || ((attempts == 1) || (owner.slotsBuffs.size() > 0))) {
            attack();
            owner.targetX = owner.x;
            owner.targetY = owner.y;
            return;
        }
        int distance = Character.distanceBetween(owner.x, owner.y, target.x, target.y);
        int th = MathUtil.atan2(owner.x - target.x, owner.y - target.y);
        // In range, attack only when the atan2 angle lies within 45 degrees of 0 or 180; otherwise
        // reposition.
        if (MathUtil.abs(distance) < order.range) {
            if ((MathUtil.normalizeAngle(th) <= 225 && MathUtil.normalizeAngle(th) >= 135) ||
                    ((MathUtil.normalizeAngle(th) >= 315) || (MathUtil.normalizeAngle(th) <= 45))) {
                attack();
                return;
            }
        }
        attempts = 1;
        int deg = 180;
        // The goal sits range minus 5 from the target along the x axis, on a random side; for
        // example, range 60 gives 55. attempts becomes 1, so the next call attacks.
        int dist = order.range - 5;
        if (MathUtil.randomBelow(2) == 0) {
            deg = 0;
        }
        int tx = target.x + MathUtil.cos(MathUtil.normalizeAngle(deg)) * dist / 1000;
        int ty = target.y + MathUtil.sin(MathUtil.normalizeAngle(deg)) * dist / 1000;
        owner.targetX = tx;
        owner.targetY = ty;
    }

    /**
     * Leaves owner, target, path and order null; step and approach read order.mode first, so order
     * must be set before use.
     */
    public PathTask() {}
}
