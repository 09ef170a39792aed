/*
 * Drives one queued action of a character toward its target. The constructor resolves the target
 * from the first entry of the path list. pursue and seek pick a standing point near the target and
 * set the owner's goal or path, and interact performs the action and sets done. Action type 0
 * needs an approach, while pursue and seek send any other type straight to interact.
 * RemotePlayer.clearState calls seek once the owner is within arriveDistance of its goal and
 * discards the task when done is set.
 */
package game14;

public final class MoveTask {

        private Character owner;
        public Character target;
        public ObjectList path;
        public Action config;
        /**
         * Set when the action has run or can no longer run; the owner's update loop then drops
         * this task as its current move.
         */
        public boolean done = false;
        /**
         * Set when the local player's path search returns more than 300 steps; the next pursue
         * then ends the task.
         */
        private boolean blocked = false;
        /**
         * Shared counter: pursue counts approach attempts toward 2, while seek uses it as a 0/1
         * flag, and type-2 actions use it to mark the first seek.
         */
        private int retries = 0;

        public MoveTask(Character owner, ObjectList path, Action config) {
            this.owner = owner;
            this.path = path;
            this.config = config;
            // The first path entry identifies the target by its item id and kind; this lookup runs
            // before the size check below.
            ObjectInfo info = (ObjectInfo) this.path.get(0);
            this.target = Character.findAt((int) info.itemId, info.kind);
            // Only approach actions (type 0) are validated and started here; other types are
            // handled by interact.
            if (this.config.actionType != 0) {
                return;
            }
            // A missing or dead owner or target, or an empty path, ends the task at once.
            if (this.owner == null || this.owner.isDead() || ((this.path == null || this.path.size() == 0) && this.config.actionType != 3) || this.target == null || this.target.isDead()) {
                this.done = true;
                return;
            }
            // For characters other than the local session, the action is started now and the
            // owner's path cursor is reset to -1.
            if (this.owner != GameScene2.session) {
                this.config.execute();
                owner.pathCursor = -1;
            }
        }

        /**
         * Acts when already in range with no pending path, or after two approach attempts.
         * Otherwise it searches for a walkable standing point around the target and sends the
         * owner there.
         */
        public final void pursue() {
            if (config.actionType != 0) {
                interact();
                return;
            }

            if (target == null || blocked) {
                done = true;
                return;
            }

            int distance = Character.distanceBetween(owner.posX, owner.posY, target.posX, target.posY);
            TrigMath.atan2(owner.posX - target.posX, owner.posY - target.posY);

            // Example: with range 80, distance 50 and owner.path null, it acts at once; otherwise
            // the third call acts regardless of distance, since two earlier calls raised retries
            // to 2.
            if ((TrigMath.absValue(distance) < config.range && owner.path == null) || retries >= 2) {
                interact();
                return;
            }
            retries++;

            int newX;
            int newY;
            int attempts = 0;
            int angleOffset = 0;
            // Start radius 64 px, capped at range - 8 so the point stays inside reach; e.g. range
            // 60 gives 52.
            int radius = 8 * 8;//8*8
            if (radius > config.range - 8) {
                radius = config.range - 8;
            }
            // Probes on the owner's side of the target: 180 when the owner is to the left, 360
            // otherwise.
            int baseAngle = 360;
            if (owner.posX < target.posX) {
                baseAngle = 180;
            }

            int tileType;
            while (true) {
                // cos and sin are used as fixed-point values scaled by 1000, hence the division
                // after multiplying by the radius.
                newX = target.posX + TrigMath.cos(TrigMath.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
                newY = target.posY + TrigMath.sin(TrigMath.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
                tileType = GameCanvas.ruleSet.walkableAt(newX, newY);

                // Alternates sides with a growing spread; after attempts 0 to 4 the offsets are
                // +7, -14, +21, -28, +35.
                if (attempts % 2 == 0) {
                    angleOffset = (attempts % 6 + 1) * 7;
                } else {
                    angleOffset = -(attempts % 6 + 1) * 7;
                }

                attempts++;
                // After six probes the search restarts at radius 40, capped the same way, on the
                // opposite side of the target with no offset.
                if (attempts == 6) {
                    radius = 5 * 8;
                    if (radius > config.range - 8) {
                        radius = config.range - 8;
                    }
                    if (baseAngle == 180) {
                        baseAngle = 360;
                    } else {
                        baseAngle = 180;
                    }
                    angleOffset = 0;
                }
                // Past twelve probes it stops searching, uses angle 0 at the current radius and
                // clears any pending path.
                if (attempts > 12) {
                    newX = target.posX + TrigMath.cos(TrigMath.normalizeAngle(0)) * radius / 1000;
                    newY = target.posY + TrigMath.sin(TrigMath.normalizeAngle(0)) * radius / 1000;
                    owner.path = null;
                    break;
                }
                // Every second probe widens the radius by half a tile while it stays at least that
                // far below range - 8.
                if (attempts % 2 == 0 && radius < config.range - 8 - TileMap.tileSize / 2) {
                    radius += TileMap.tileSize / 2;
                }
                // Tile types -1 and 1 reject the candidate; any other value accepts it.
                if (tileType != -1 && tileType != 1) {
                    break;
                }
            }

            // The local player walks by a computed path; other owners only get a new goal.
            if (owner == GameScene2.session) {
                target.waitTicks = 10;
                AutoAttacker.setCursor(newX, newY);
                // The goal is pinned to the current position so the player stays still unless a
                // path is found; pathFlag records whether a path was already in progress.
                GameScene2.session.goalX = GameScene2.session.posX;
                GameScene2.session.goalY = GameScene2.session.posY;
                GameScene2.session.pathFlag = 0;
                if (GameScene2.session.path != null) {
                    GameScene2.session.pathFlag = 1;
                }
                // The search runs from the chosen point's tile to the player's own tile, with a
                // limit of 300.
                GameScene2.session.path = GameCanvas.ruleSet.findPath(newX / TileMap.tileSize, newY / TileMap.tileSize, GameScene2.session.posX / TileMap.tileSize, GameScene2.session.posY / TileMap.tileSize, 300, GameScene2.session);
                // A result longer than 300 steps marks the task blocked, so the next pursue ends
                // it.
                if (GameScene2.session.path != null && GameScene2.session.path.length > 300) {
                    blocked = true;
                    GameScene2.session.path = null;
                    return;
                }
                // Without a path, a point within twice arriveDistance is reached by snapping there
                // and acting immediately; a farther point sets moveBlocked instead.
                if (GameScene2.session.path == null) {
                    GameScene2.session.goalX = newX;
                    GameScene2.session.goalY = newY;
                    if (Character.distanceBetween(GameScene2.session.posX, GameScene2.session.posY, GameScene2.session.goalX, GameScene2.session.goalY) < (GameScene2.session.arriveDistance << 1)) {
                        GameScene2.session.posX = newX;
                        GameScene2.session.posY = newY;
                        interact();
                    } else {
                        GameScene2.session.moveBlocked = true;
                    }
                }
                // flipMode is 2 when the point lies to the right of the player, else 0.
                if (newX > GameScene2.session.posX) {
                    GameScene2.session.flipMode = 2;
                } else {
                    GameScene2.session.flipMode = 0;
                }
            } else {
                owner.goalX = newX;
                owner.goalY = newY;
            }
        }

        /**
         * Performs the action once and always ends the task, including when the owner is missing.
         */
        public final void interact() {
            if (owner == null) {
                done = true;
                return;
            }
            // Type 3 skips spacing, mana, buffs and packets.
            if (config.actionType == 3) {
                this.owner.applyAction(this.config, this.path);
                done = true;
                return;
            }
            int distance;
            // Melee spacing for approach actions: within 32 px (48 px for body type 5) the two
            // characters are pushed apart horizontally, and y is left unchanged.
            if (config.actionType == 0 && TileMap.pathMode != 4 && target != null) {
                distance = Character.distanceBetween(owner.posX, owner.posY, target.posX, target.posY);
                if (distance <= 32 || (distance <= 3 * 16 && owner.bodyType == 5)) {
                    // One time in eight the owner jumps to the far side of the target, 48 or 32 px
                    // away, swaps facing between 0 and 2 and spawns event 56 at its new spot.
                    // Example: with the owner at x 100, the target at 120 and a body type other
                    // than 5, the owner moves to 152.
                    if (TrigMath.randomBelow(8) == 0) {
                        if (owner.bodyType == 5) {
                            if (owner.posX < target.posX) {
                                owner.posX = target.posX + 3 * 16;
                            } else {
                                owner.posX = target.posX - 3 * 16;
                            }
                        } else {
                            if (owner.posX < target.posX) {
                                owner.posX = target.posX + 2 * 16;
                            } else {
                                owner.posX = target.posX - 2 * 16;
                            }
                        }
                        owner.facing = (owner.facing == 0) ? 2 : 0;
                        GameScene2.spawnMoveEvent((short) 56, 0, owner.posX, owner.posY, owner.typeId, owner.kind, (byte) owner.facing, owner);
                    } else {
                        // Otherwise a body-type-5 owner is set 48 px away on its own side, while
                        // for other body types the target is moved 32 px beyond the owner instead.
                        if (owner.bodyType == 5) {
                            if (owner.posX < target.posX) {
                                owner.posX = target.posX - 3 * 16;
                            } else {
                                owner.posX = target.posX + 3 * 16;
                            }
                        } else {
                            if (owner.posX < target.posX) {
                                target.posX = owner.posX + 2 * 16;
                            } else {
                                target.posX = owner.posX - 2 * 16;
                            }
                        }
                    }
                }
            }

            // Only the local player pays the cost, gains the buff and reports the action to the
            // server, and not when pathMode is 3.
            if (owner == GameScene2.session && TileMap.pathMode != 3) {
                GameScene2.session.reduceMana(config.cost);
                LocalPlayer.addBuff(config.buffId, config.buffLevel, config.buffFlag, (byte) 1);
                // Non-approach types send a short/byte list, and approach types reset the auto
                // attacker and send an item list; each is sent only when a target exists.
                if (config.actionType != 0) {
                    if (target != null) {
                        PacketSender2.getInstance().sendShortByteList(config.actionId, target.kind, path);
                    }
                } else {
                    if (target != null) {
                        AutoAttacker.onReset();
                        PacketSender2.getInstance().sendItemList(config.actionId, target.kind, path);
                    }
                    // Slot 0 advances the shared animation index by one and restarts its frame.
                    if (config.slotIndex == 0) {
                        GameScreen.animIndex = ++LocalPlayer.bestTargetIdx;
                        GameScreen.animFrame = 0;
                    }
                }
            }
            // Runs for every owner, local or remote.
            owner.applyAction(config, path);
            done = true;
        }

        /**
         * Runs when the owner reaches its goal. For approach actions it acts if the target is in
         * range and roughly level with the owner; otherwise the owner walks once to a flank point.
         * Other types act directly, and type 2 first walks to config.targetX/Y.
         */
        public final void seek() {
            int heading;
            if (config.actionType != 0) {
                if (config.actionType == 2) {
                    // On the first type-2 call it only sets the goal and marks retries. The next
                    // call acts, and first spawns event 56 at the target point if the owner is
                    // still 24 px or more from it.
                    if (retries == 0) {
                        retries = 1;
                        owner.goalX = config.targetX;
                        owner.goalY = config.targetY;
                        return;
                    }
                    if (Character.distanceBetween(owner.posX, owner.posY, config.targetX, config.targetY) >= 24) {
                        GameScene2.spawnMoveEvent((short) 56, 0, config.targetX, config.targetY, owner.typeId, owner.kind, (byte) owner.flipMode, owner);
                    }
                }
                interact();
                return;
            }

            if (target == null) {
                done = true;
                return;
            }

            // Runs only while retries is not 1 and the owner has no queued moves; otherwise the
            // action happens where the owner stands.
            if (retries != 1 && owner.moveQueue.size() <= 0) {
                int distance = Character.distanceBetween(owner.posX, owner.posY, target.posX, target.posY);
                int angle = TrigMath.atan2(owner.posX - target.posX, owner.posY - target.posY);
                if (TrigMath.absValue(distance) < config.range) {
                    int angleCheck = angle;
                    // Accepts angles within 45 degrees of horizontal: 135 to 225 on one side, and
                    // 315 through 0 to 45 on the other.
                    if ((TrigMath.normalizeAngle(angle) <= 225 && TrigMath.normalizeAngle(angleCheck) >= 135) ||
                            TrigMath.normalizeAngle(angleCheck) >= 315 || TrigMath.normalizeAngle(angleCheck) <= 45) {
                        interact();
                        return;
                    }
                }
                retries = 1;
                // Picks 0 or 180 at random and places the goal range - 5 px from the target on
                // that side; e.g. range 60 gives 55 px. Setting retries to 1 makes the next seek
                // act.
                heading = 180;
                int radius = config.range - 5;
                if (TrigMath.randomBelow(2) == 0) {
                    heading = 0;
                }
                int newX = target.posX + TrigMath.cos(TrigMath.normalizeAngle(heading)) * radius / 1000;
                int newY = target.posY + TrigMath.sin(TrigMath.normalizeAngle(heading)) * radius / 1000;
                owner.goalX = newX;
                owner.goalY = newY;
                return;
            }
            // Acting stops the owner by setting its goal to where it stands.
            interact();
            owner.goalX = owner.posX;
            owner.goalY = owner.posY;
        }

        public MoveTask() {}

    }
