/*
 * Drives an automatic task loop for the local player. update picks a tower entry of kind 2 through
 * findMonster, and attackTarget finds the matching named entity in the scene. It walks the hero
 * there with moveHeroTo and sends a request packet once within 50 units. All state is static and
 * shared: nextAttackTime throttles update, and two per-mode timestamps limit each kind of request
 * to one per 8 seconds. handleServerMessage answers certain server prompts by running the first
 * menu option, and one prompt turns the loop off.
 */
package game18;

public final class AutoAttack {
    // Whether auto-attack mode is currently enabled
    public static boolean enabled;
    /**
     * Absolute time in ms before which update does nothing; written only through setCooldown.
     */
    private static long nextAttackTime;
    public static boolean targetFound;
    public static boolean ready;
    /**
     * Absolute times in ms before which a mode 4 or mode 1 request may not be sent again; zero
     * lets the next request go out at once.
     */
    private static long cooldownUntilMode4;
    private static long cooldownUntilMode1;

    // Auto-answers known server dialogs; returns true when the dialog was handled
    public static boolean handleServerMessage(String message, ObjectList menuOptions) {
        if (enabled) {
            // Matched by prefix or suffix; the first menu option accepts, and the next update pass
            // is held back 2.5 s while the dialog resolves.
            if (message.startsWith("Nh\u1eadn nhi\u1ec7m v\u1ee5 l\u1eb7p m\u1ea5t 3 b\u00e1nh m\u00ec, b\u1ea1n c\u00f3 mu\u1ed1n nh\u1eadn kh\u00f4ng?") || message.endsWith("3 b\u00e1nh m\u00ec")) {
                ((Button) menuOptions.get(0)).performAction();
                setCooldown(2500L);
                return true;
            }
        }
        // Revive prompts are answered only when HudOverlay.autoReturn is on, whether or not the
        // loop is enabled.
        if (HudOverlay.autoReturn && message.startsWith("H\u1ed3i sinh t\u1ea1i ch\u1ed5 m\u1ea5t 500 Beri")) {
            ((Button) menuOptions.get(0)).performAction();
            return true;
        }
        if (HudOverlay.autoReturn && message.startsWith("H\u1ed3i sinh t\u1ea1i khu v\u1ef1c si\u00eau tr\u00f9m m\u1ea5t 1000")) {
            ((Button) menuOptions.get(0)).performAction();
            return true;
        }
        // This prompt switches the loop off but returns false, so the dialog is still handled
        // normally.
        if (message.startsWith("Nhi\u1ec7m v\u1ee5 n\u00e0y ch\u1ec9 d\u00e0nh cho c\u1ea5p \u0111\u1ed9")) {
            enabled = false;
            return false;
        }
        if (message.startsWith("B\u1ea1n \u0111\u00e3 h\u1ebft s\u1ed1 l\u1ea7n cho ph\u00e9p h\u1ed3i sinh t\u1ea1i ch\u1ed5")) {
            if (MealBot.enabled) {
                // When this prompt arrives and MealBot is on, an action byte 0 is sent instead and
                // the dialog counts as handled.
                OutgoingPackets.getInstance().sendActionByte((byte) 0);
                return true;
            }
            return false;
        }
        return false;
    }

    // Walks the hero toward the given position using the tile map's path finder
    public static void moveHeroTo(int targetX, int targetY) {
        boolean stale = false;
        // Skip when the current path already ends near the target
        if (GameScene.localPlayer.pathWaypoints != null) {
            // Each waypoint packs tile X in bits 8–15 and tile Y in bits 0–7; the last waypoint is
            // the path's destination.
            int pathedX = (GameScene.localPlayer.pathWaypoints[GameScene.localPlayer.pathWaypoints.length - 1] >> 8) & 255;
            int pathedY = GameScene.localPlayer.pathWaypoints[GameScene.localPlayer.pathWaypoints.length - 1] & 255;
            // If the path already ends within two tiles plus one unit of the target, it is kept;
            // e.g. with tileSize 24 the limit is 49.
            if (Actor.distanceBetween(targetX, targetY, pathedX * TileMap.tileSize, pathedY * TileMap.tileSize) <= (TileMap.tileSize << 1) + 1) {
                stale = true;
            }
        }
        if (!stale) {
            // Stops current movement and anchors the target at the hero's present position before
            // a new path is set, also dropping any map lock and follow target.
            GameScene.localPlayer.pathWaypoints = null;
            GameScene.localPlayer.resetAnim();
            GameScene.localPlayer.targetX = GameScene.localPlayer.x;
            GameScene.localPlayer.targetY = GameScene.localPlayer.y;
            GameScene.localPlayer.moveState = 2;
            if (MapScreen.targetLocked) {
                MapScreen.targetLocked = false;
            }
            if (GameScene.localPlayer.moveTarget != null) {
                GameScene.localPlayer.moveTarget = null;
            }
            // Arguments are tile coordinates, destination first, with a search limit of 250; a
            // null result leaves the hero standing with no path.
            short[] path = MainCanvas.tileMap.findPath(targetX / TileMap.tileSize, targetY / TileMap.tileSize, GameScene.localPlayer.x / TileMap.tileSize, GameScene.localPlayer.y / TileMap.tileSize, 250, GameScene.localPlayer);
            if (path != null) {
                // Over-long paths are dropped, so pathWaypoints stays null.
                if (path.length > 250) {
                    return;
                }
                GameScene.localPlayer.pathWaypoints = path;
            }
        }
    }

    // Finds the mission entity with the given id, walks to it and sends the request when close enough
    private static void attackTarget(int actorId, int heading, short direction) {
        int idx = 0;
        while (idx < GameScene.entities.size()) {
            Actor entity;
            // Skips entities whose id differs, whose name lacks the required prefix, or whose
            // title is null.
            if ((entity = (Actor) GameScene.entities.get(idx)).id != actorId || !(entity.name.startsWith("Nhi\u1ec7m v\u1ee5") && entity.title != null)) {
                idx++;
                continue;
            }
            // For other headings the entity is found but nothing is sent.
            if (heading == 1 || heading == 4) {
                // Too far away: walk there first
                if (Actor.distanceBetween(entity.x, entity.y, GameScene.localPlayer.x, GameScene.localPlayer.y) > 50) {
                    moveHeroTo(entity.x, entity.y);
                    return;
                }
                // Send at most once every 8 seconds per mode
                if (heading == 1 && System.currentTimeMillis() - cooldownUntilMode1 > 0L) {
                    OutgoingPackets.getInstance().sendByteShortC((byte) heading, direction);
                    ensureAttackMode();
                    cooldownUntilMode1 = System.currentTimeMillis() + 8000L;
                }
                if (heading == 4 && System.currentTimeMillis() - cooldownUntilMode4 > 0L) {
                    OutgoingPackets.getInstance().sendByteShortC((byte) heading, direction);
                    ensureAttackMode();
                    cooldownUntilMode4 = System.currentTimeMillis() + 8000L;
                }
            }
            // Only the first matching entity is considered.
            break;
        }
    }

    // Returns the last entry of kind 2 with the given type, or null
    public static Location findMonster(int type) {
        // Scans every entry, so when several match, the one with the highest index is returned.
        int idx;
        Location found = null;
        idx = 0;
        while (idx < HeroUnit.towers.size()) {
            Location entry;
            if ((entry = (Location) HeroUnit.towers.get(idx)).kind == 2) {
                if (entry.type == type) {
                    found = entry;
                }
            }
            idx++;
        }
        return found;
    }

    // Delays the next auto-attack by the given milliseconds
    private static void setCooldown(long durationMs) {
        // update compares against this deadline by subtraction.
        nextAttackTime = System.currentTimeMillis() + durationMs;
    }

    // Sets attack-mode step if not already started
    private static void ensureAttackMode() {
        // attackStep -1 means idle; 10 starts it, and a step already running is left alone.
        if (GameScene.localPlayer.attackStep == -1) {
            GameScene.localPlayer.attackStep = 10;
            return;
        }
    }

    // Main auto-attack update loop
    public static void update() {
        if (enabled && System.currentTimeMillis() - nextAttackTime > 0L) {
            // Even after the cooldown, the body runs only on ticks divisible by 20.
            if (MainCanvas.tickCounter % 20 == 0) {
                if (GameScene.localPlayer.state != 4 && GameScene.localPlayer.hp > 0) {
                    // Apply cooldown period
                    setCooldown(3000L);
                    Location target1;
                    // Type 0 entries take priority over type 2, but only when armorBonus is at
                    // least 3.
                    if ((target1 = findMonster(0)) != null && HeroUnit.armorBonus >= 3) {
                        targetFound = true;
                        attackTarget(target1.mapId, 1, target1.code);
                        return;
                    }
                    Location target2;
                    if ((target2 = findMonster(2)) != null) {
                        targetFound = true;
                        attackTarget(target2.mapId, 4, target2.code);
                        return;
                    }
                    // With no target, both send cooldowns are cleared, so the next target found is
                    // requested at once.
                    targetFound = false;
                    cooldownUntilMode1 = 0L;
                    cooldownUntilMode4 = 0L;
                    return;
                }
                return;
            }
            return;
        }
        return;
    }

    // Clears all auto-attack static state
    public static void clears() {
        enabled = false;
        nextAttackTime = 0L;
        targetFound = false;
        ready = false;
        cooldownUntilMode4 = 0L;
        cooldownUntilMode1 = 0L;
    }

    static {
        Static.regClass(19);
        cinitclone();
    }

    /**
     * Unlike clears, this keeps enabled and nextAttackTime and sets ready to true.
     */
    public static void reset() {
        targetFound = false;
        ready = true;
        cooldownUntilMode4 = 0L;
        cooldownUntilMode1 = 0L;
    }

    public static void cinitclone() {
        Class229.add(5);
        reset();
    }
}
