/*
 * Walks an owner actor to within order.range of a target and then completes an Action. The
 * constructor resolves the target from the first route entry and marks the task done if it cannot
 * begin. start sets the first approach point, and step searches around the target for a walkable
 * spot and pathfinds when the owner is the local player. finish adjusts spacing, sends the action
 * and calls owner.onActionEnd; every path through finish sets done. Orders with a non-zero mode
 * skip approaching.
 */
package game11;

public final class WalkTask {
    public Action order;
    private Actor owner;
    public Actor target;

    public ObjectList route;
    public boolean done;

    private boolean blocked;
    private int attempts;

    /**
     * The target is looked up from the first route entry's width and kind. Orders with a non-zero
     * mode return before the validity check. The task is done at once if the owner is missing or
     * active, the route is empty, or the target is missing or active. Owners other than the local
     * player start the action immediately.
     */
    public WalkTask(Actor actor, ObjectList list, Action action) {
        done = false;
        blocked = false;
        attempts = 0;
        owner = actor;
        route = list;
        order = action;
        if (list != null && list.size() > 0) {
            FrameData data = (FrameData) list.get(0);
            target = Actor.findById(data.width, data.kind);
        }

        if (action.mode != 0) {
            return;
        }
        if (owner == null || owner.isActive() || (list == null || list.size() == 0) && action.mode != 3 || target == null
                || target.isActive()) {
            done = true;
            return;
        }
        if (actor != GameScene.localPlayer) {
            action.start();
            actor.targetResetTimer = -1;
            return;
        }

    }

    public void step() {
        if (order.mode != 0) {
            finish();
            return;
        }
        // A path longer than the limit sets blocked in an earlier call, so this call ends the
        // task.
        if (target == null || blocked) {
            done = true;
            return;
        }
        int targetDistance = Actor.distanceBetween(owner.posX, owner.posY, target.posX, target.posY);
        int walkAngle = MathUtil.angleBetween(owner.posX - target.posX, owner.posY - target.posY);

        // Finishes when in range with no path pending, or on the third call, because attempts is
        // counted per call.
        if (MathUtil.abs(targetDistance) < order.range && owner.pathNodes == null || attempts >= 2) {
            finish();
            return;
        }
        attempts++;
        int triedCount = 0;
        int angleOffset = 0;
        // The approach distance is 64, capped at range minus 8: a range of 50 gives 42. Candidates
        // start on the target's left side (180) when the owner is left of it, otherwise on its
        // right (360).
        int safeDistance = 64;
        if (safeDistance > order.range - 8) {
            safeDistance = order.range - 8;
        }
        int approachSide = 360;
        if (owner.posX < target.posX) {
            approachSide = 180;
        }
        int walkTargetX, walkTargetY;
        do {
            // Trig values are in thousandths, so cos 180 at distance 42 gives an offset of -42.
            walkTargetX = target.posX
                    + (MathUtil.cos(MathUtil.normalizeAngle(approachSide + angleOffset)) * safeDistance) / 1000;
            walkTargetY = target.posY
                    + (MathUtil.sin(MathUtil.normalizeAngle(approachSide + angleOffset)) * safeDistance) / 1000;
            int blockAtTarget = MainCanvas.worldMap.walkableAt(walkTargetX, walkTargetY);
            // The first candidate uses offset 0, then the next offsets alternate sides and grow:
            // +7, -14, +21, -28, +35, -42. The distance grows by half a tile on every second try
            // while it stays below range - 8 - half a tile.
            if (triedCount % 2 == 0) {
                angleOffset = (triedCount % 6 + 1) * 7;
            } else {
                angleOffset = -(triedCount % 6 + 1) * 7;
            }
            triedCount++;
            // After six tries the distance resets to 40 (capped the same way), the offset resets
            // and the search flips to the other side.
            if (triedCount == 6) {
                safeDistance = 40;
                if (safeDistance > order.range - 8) {
                    safeDistance = order.range - 8;
                }
                angleOffset = 0;
                if (approachSide == 180) {
                    approachSide = 360;
                } else if (approachSide == 360) {
                    approachSide = 180;
                }
            }
            // After twelve tries it settles on angle 0 and drops the owner's path.
            if (triedCount > 12) {
                walkTargetX = target.posX + (MathUtil.cos(MathUtil.normalizeAngle(0)) * safeDistance) / 1000;
                walkTargetY = target.posY + (MathUtil.sin(MathUtil.normalizeAngle(0)) * safeDistance) / 1000;
                owner.pathNodes = null;
                break;
            }
            if (triedCount % 2 == 0 && safeDistance < order.range - 8 - MapRegion.tileSize / 2) {
                safeDistance += MapRegion.tileSize / 2;
            }
            // The search stops at the first candidate whose walkability value is neither -1 nor 1.
            if (blockAtTarget != -1 && blockAtTarget != 1) {
                break;
            }
        } while (true);
        if (owner == GameScene.localPlayer) {
            target.idleTimer = 10;
            AutoRoute.setCursor(walkTargetX, walkTargetY);
            GameScene.localPlayer.targetX = GameScene.localPlayer.posX;
            GameScene.localPlayer.targetY = GameScene.localPlayer.posY;
            GameScene.localPlayer.turnCount = 0;
            if (GameScene.localPlayer.pathNodes != null) {
                GameScene.localPlayer.turnCount = 1;
            }
            // Pathfinding takes the goal tile first and the start tile second, with a limit of
            // 300. A longer result is discarded and blocks the task.
            GameScene.localPlayer.pathNodes = MainCanvas.worldMap.findPath(walkTargetX / MapRegion.tileSize,
                    walkTargetY / MapRegion.tileSize, GameScene.localPlayer.posX / MapRegion.tileSize, GameScene.localPlayer.posY
                            / MapRegion.tileSize, 300, GameScene.localPlayer);
            if (GameScene.localPlayer.pathNodes != null && GameScene.localPlayer.pathNodes.length > 300) {
                blocked = true;
                GameScene.localPlayer.pathNodes = null;
                return;
            }
            // Without a path the player walks straight. Within twice walkSpeed the player snaps to
            // the spot and finishes; otherwise flagJ is set.
            if (GameScene.localPlayer.pathNodes == null) {
                GameScene.localPlayer.targetX = walkTargetX;
                GameScene.localPlayer.targetY = walkTargetY;
                if (Actor.distanceBetween(GameScene.localPlayer.posX, GameScene.localPlayer.posY, GameScene.localPlayer.targetX,
                        GameScene.localPlayer.targetY) < GameScene.localPlayer.walkSpeed << 1) {
                    GameScene.localPlayer.posX = walkTargetX;
                    GameScene.localPlayer.posY = walkTargetY;
                    finish();
                } else {
                    GameScene.localPlayer.flagJ = true;
                }
            }
            if (walkTargetX > GameScene.localPlayer.posX) {
                GameScene.localPlayer.moveMode = 2;
            } else {
                GameScene.localPlayer.moveMode = 0;
            }
            return;
        } else {
            owner.targetX = walkTargetX;
            owner.targetY = walkTargetY;
            return;
        }
    }

    /**
     * Mode 3 only notifies the owner.
     */
    public void finish() {
        if (owner == null) {
            done = true;
            return;
        }
        if (order.mode == 3) {
            owner.onActionEnd(order, route);
            done = true;
            return;
        }
        int targetDistance;
        // For mode 0 outside path mode 4, actors closer than 32 (48 for race 5) are spread apart.
        // One time in eight the owner jumps to the target's far side, turns around and sends
        // action 56. Otherwise a race 5 owner is put 48 away on its own side, and for other races
        // the target is pushed 32 away from the owner.
        if (order.mode == 0 && MapRegion.pathMode != 4 && target != null
                && ((targetDistance = Actor.distanceBetween(owner.posX, owner.posY, target.posX, target.posY)) <= 32 || targetDistance <= 48
                        && owner.race == 5)) {
            if (MathUtil.randomInt(8) == 0) {
                if (owner.race == 5) {
                    if (owner.posX < target.posX) {
                        owner.posX = target.posX + 48;
                    } else {
                        owner.posX = target.posX - 48;
                    }
                } else if (owner.posX < target.posX) {
                    owner.posX = target.posX + 32;
                } else {
                    owner.posX = target.posX - 32;
                }
                owner.direction = (owner.direction != 0) ? 0 : 2;
                GameScene.dispatchAction((short) 56, 0, owner.posX, owner.posY, owner.playerId, owner.actorType,
                        (byte) owner.direction, owner);
            } else if (owner.race == 5) {
                if (owner.posX < target.posX) {
                    owner.posX = target.posX - 48;
                } else {
                    owner.posX = target.posX + 48;
                }
            } else {
                if (owner.posX < target.posX) {
                    target.posX = owner.posX + 32;
                } else {
                    target.posX = owner.posX - 32;
                }
            }
        }
        // For the local player outside path mode 3, the action's damage is deducted and the action
        // is sent. Mode 0 stops auto-routing before sending the item list, and variant 0 stores a
        // new action sequence number for the PvP highlight.
        if (owner == GameScene.localPlayer && MapRegion.pathMode != 3) {
            GameScene.localPlayer.loseHp(order.damage);
            Hero2.sendActionTyped(order.kind, order.argX, order.argY, (byte) 1);
            if (order.mode != 0) {
                if (target != null) {
                    CommandSender.getInstance().sendShortByteList(order.op, target.actorType, route);
                }
            } else {
                if (target != null) {
                    AutoRoute.onStop();
                    CommandSender.getInstance().sendItemList(order.op, target.actorType, route);
                }
                if (order.variant == 0) {
                    GameHud.pvpHighlight = ++Hero2.actionSeq;
                    GameHud.pvpBlinkCount = 0;
                }
            }
        }
        owner.onActionEnd(order, route);
        done = true;
    }

    /**
     * Mode 2 takes two calls: the first walks the owner toward the destination, and the second
     * sends action 56 if the owner is still 24 or more away, then finishes. Other non-zero modes
     * finish at once.
     */
    public void start() {
        if (order.mode != 0) {
            switch (order.mode) {
            case 2:
                if (attempts == 0) {
                    attempts = 1;
                    owner.targetX = order.destX;
                    owner.targetY = order.destY;
                } else {
                    if (Actor.distanceBetween(owner.posX, owner.posY, order.destX, order.destY) >= 24) {
                        GameScene.dispatchAction((short) 56, 0, order.destX, order.destY, owner.playerId,
                                owner.actorType, (byte) owner.moveMode, owner);
                    }
                    finish();
                }
                break;

            default:
                finish();
                break;
            }
            return;
        }
        if (target == null) {
            done = true;
        } else if (attempts != 1 && owner.statusEffects.size() <= 0) {
            int baseDist = Actor.distanceBetween(owner.posX, owner.posY, target.posX, target.posY);
            int baseAngle = MathUtil.angleBetween(owner.posX - target.posX, owner.posY - target.posY);
            if (MathUtil.abs(baseDist) < order.range
                    && ((MathUtil.normalizeAngle(baseAngle) <= 225 && MathUtil.normalizeAngle(baseAngle) >= 135)
                            || MathUtil.normalizeAngle(baseAngle) >= 315 || MathUtil.normalizeAngle(baseAngle) <= 45)) {
                finish();
                return;
            }
            attempts = 1;
            int approachAngle = 180;
            int approachRange = order.range - 5;
            if (MathUtil.randomInt(2) == 0) {
                approachAngle = 0;
            }
            int approachX = target.posX + (MathUtil.cos(MathUtil.normalizeAngle(approachAngle)) * approachRange) / 1000;
            int approachY = target.posY + (MathUtil.sin(MathUtil.normalizeAngle(approachAngle)) * approachRange) / 1000;
            owner.targetX = approachX;
            owner.targetY = approachY;
        } else {
            finish();
            owner.targetX = owner.posX;
            owner.targetY = owner.posY;
        }
    }

    public WalkTask() {
    }
}
