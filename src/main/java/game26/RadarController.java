/*
 * Drives automatic combat inside a circle on screen, using only static state. On each update call
 * while active, it first checks that some eligible enemy exists. It then either walks the player
 * back toward the circle's centre or picks a target, preferring one named by the AutoBot quest
 * option. Once sweepDelay milliseconds have passed, it casts the first ready, affordable skill,
 * rotating through the slots. isTargetInRange is the shared test used by the target search and by
 * the public canTarget. draw outlines the circle.
 */
package game26;

public final class RadarController {
    /**
     * Restores the defaults: range of 250 and a delay of 800 ms between casts. The centre and
     * lastSweepTime are left as they are.
     */
    public static void reset() {
        active = false;
        range = 250;
        sweepDelay = 800;
    }

    /**
     * Runs from the static initializer, after Loader.addValue, so the class starts in the reset
     * state.
     */
    public static void cinitclone() {
        Loader.addValue(6);
        reset();
    }

    /**
     * Nothing happens unless the controller is active, session state is not 4, session hp is above
     * 0 and the player is not paused.
     */
    public static void update() {
        if (active) {
            if (GameScene2.session.state != 4) {
                if (GameScene2.session.hp <= 0) {
                    return;
                }
                if (!Player.paused) {
                    // Only act while at least one eligible enemy is present.
                    int found = 0;
                    for (int index = 0; index < GameScene2.entities.size(); index++) {
                        Character2 candidate;
                        // An entity counts as an enemy when it is type 1, its state is not 4, it
                        // has hp, it is not hidden, isOnScreen returns false and ignored is false.
                        if ((candidate = (Character2) GameScene2.entities.get(index)) != null
                                && candidate.type == 1
                                && candidate.state != 4
                                && candidate.hp > 0
                                && !candidate.hidden
                                && !candidate.isOnScreen()
                                && !candidate.ignored) {
                            found = 1;
                            break;
                        }
                    }
                    if (found != 0) {
                        // The search starts from the current scene target, which later steps may
                        // replace.
                        Character2 target = GameScene2.target;
                        // Leash rule: if the player is more than range from the clamped centre and
                        // is not still on the locked lastTarget, the player walks back and both
                        // targets are cleared. For example, with range 250 and the player 300
                        // away, the player walks back unless lastTarget equals the current target.
                        if (Character2.distance(GameScene2.session.x, GameScene2.session.y, clampedCenterX(), centerY) > range
                                && (GameScene2.session.lastTarget == null || GameScene2.target == null || GameScene2.session.lastTarget != GameScene2.target)) {
                            AutoBot.moveTo(clampedCenterX(), centerY);
                            GameScene2.target = null;
                            GameScene2.session.lastTarget = null;
                            return;
                        }

                        // A target that is out of range is replaced only if some in-range entity
                        // exists. Otherwise the old target stays and then fails the range check
                        // before any skill is cast.
                        if (!isTargetInRange(target)) {
                            Character2 nearest = null;
                            // MAX_VALUE is the starting best distance. Because the comparison is
                            // strict, the earliest entity in the list wins a tie.
                            int bestDistance = Integer.MAX_VALUE;
                            for (int j = 0; j < GameScene2.entities.size(); j++) {
                                Character2 candidate;
                                if (isTargetInRange(candidate = (Character2) GameScene2.entities.get(j))
                                        && Character2.distance(GameScene2.session.x, GameScene2.session.y, candidate.x, candidate.y) < bestDistance) {
                                    nearest = candidate;
                                    bestDistance = Character2.distance(GameScene2.session.x, GameScene2.session.y, candidate.x, candidate.y);
                                }
                            }
                            if (nearest != null) {
                                target = nearest;
                            }
                        }

                        DialogOption weapon;
                        // If AutoBot is on and its first-kind quest option exists, an in-range
                        // entity named by that option takes priority over the nearest target.
                        if (AutoBot.enabled && (weapon = AutoBot.findQuest(1)) != null && !hasMatchingWeapon(target, weapon)) {
                            int bestWeaponDistance = Integer.MAX_VALUE;
                            Character2 nearestWeaponTarget = null;
                            for (int j = 0; j < GameScene2.entities.size(); j++) {
                                Character2 weaponCandidate;
                                if (isTargetInRange(weaponCandidate = (Character2) GameScene2.entities.get(j))
                                        && hasMatchingWeapon(weaponCandidate, weapon)
                                        && Character2.distance(GameScene2.session.x, GameScene2.session.y, weaponCandidate.x, weaponCandidate.y) < bestWeaponDistance) {
                                    nearestWeaponTarget = weaponCandidate;
                                    bestWeaponDistance = Character2.distance(GameScene2.session.x, GameScene2.session.y, weaponCandidate.x, weaponCandidate.y);
                                }
                            }
                            if (nearestWeaponTarget != null) {
                                target = nearestWeaponTarget;
                            }
                        }

                        // Throttles casting. For example, with a last cast at 1000 ms and a delay
                        // of 800, the next cast can only happen after 1800 ms.
                        if (isTargetInRange(target) && System.currentTimeMillis() - lastSweepTime > sweepDelay) {
                            GameScene2.target = target;
                            // The slot count comes from page 0 and is used to index Player.page,
                            // so every page must have at least that many slots.
                            int slotCount = Player.skills[0].length;
                            for (int slot = 0; slot < slotCount; slot++) {
                                // The scan rotates from nextSkill. For example, with 4 slots and
                                // nextSkill 3, the slots are tried in the order 3, 0, 1, 2.
                                int slotIndex = (slot + Player.nextSkill) % slotCount;
                                // While the HUD overlay is hidden, only the slot at nextSkill is
                                // tried. nextSkill then becomes HudOverlay.getMode(), and the
                                // check below returns after that single attempt.
                                if (HudOverlay.hidden) {
                                    slotIndex = Player.nextSkill % slotCount;
                                    Player.nextSkill = HudOverlay.getMode();
                                }
                                InventorySlot entry;
                                Equipment equipment;
                                // A slot can be cast when it holds an entity, its cooldown icon
                                // has finished, its equipment exists and is not kind 2, and the
                                // scaled cost fits within the current mp.
                                if ((entry = Player.skills[Player.page][slotIndex]).entity != null
                                        && BuffIcon.obtain(entry.entity.cooldownKey).isFinished()
                                        && (equipment = Equipment.findById(entry.entity.equipmentId)) != null
                                        && equipment.kind != 2
                                        && Player.scaledCost(equipment.accuracy) <= GameScene2.session.mp) {
                                    GameScene2.target.setShield(slotIndex);
                                    lastSweepTime = System.currentTimeMillis();
                                    if (!HudOverlay.hidden) {
                                        // The next scan begins at the slot after the one just
                                        // cast, so casts cycle through the slots.
                                        Player.nextSkill = slotIndex + 1;
                                    }
                                    return;
                                }
                                if (HudOverlay.hidden) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static void onStart() {
    }

    /**
     * True for a live, visible type-1 entity that is not in state 4 and lies within range of the
     * clamped centre. The locked lastTarget passes at any distance.
     */
    private static boolean isTargetInRange(Character2 target) {
        if (target == null) {
            return false;
        }
        if (target.state != 4 && target.type == 1 && !target.hidden && target.hp > 0) {
            if (Character2.distance(clampedCenterX(), centerY, target.x, target.y) >= range && target != GameScene2.session.lastTarget) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * When the controller is inactive every target is allowed, null included.
     */
    public static boolean canTarget(Character2 target) {
        if (!active) {
            return true;
        }
        return isTargetInRange(target);
    }

    /**
     * True when some marker in the option's panel has size below posY, its label equals the
     * target's name, and the target is in range.
     */
    private static boolean hasMatchingWeapon(Character2 target, DialogOption weapon) {
        if (target != null && weapon != null) {
            for (int index = 0; index < weapon.panel.size(); index++) {
                Marker marker;
                if ((marker = (Marker) weapon.panel.get(index)) != null
                        && weapon != null
                        && target != null
                        && marker.size < marker.posY
                        && marker.label.equals(target.name)
                        && isTargetInRange(target)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public static void draw(GraphicsWrapper graphics) {
        // The circle is drawn only when the controller is active, both centre coordinates are
        // non-zero, and its diameter is narrower than the canvas.
        if (active && centerX != 0 && centerY != 0 && range << 1 < PirateGame.canvas.width) {
            graphics.setColor(0);
            // The outer ring sits 3 px outside the range, so its width and height are 2 * range +
            // 6. A small ring of radius 4 marks the centre.
            graphics.graphics.drawArc(clampedCenterX() - range - 3, centerY - range - 3, 6 + (range << 1), 6 + (range << 1), 0, 360);
            graphics.graphics.drawArc(clampedCenterX() - 4, centerY - 4, 8, 8, 0, 360);
        }
    }

    public static void onPause() {
    }

    /**
     * Writes the session position only; centerX and centerY are left unchanged.
     */
    public static void setCenter(int x, int y) {
        GameScene2.session.x = x;
        GameScene2.session.y = y;
    }

    // Keeps the centre at least 200 px away from both horizontal screen edges.
    private static int clampedCenterX() {
        // Example on an 800 px canvas: a centerX of 50 returns 200, 700 returns 600, and 400 is
        // returned unchanged.
        if (centerX < 200) {
            return 200;
        } else {
            return centerX > PirateGame.canvas.width - 200 ? PirateGame.canvas.width - 200 : centerX;
        }
    }

    /**
     * Zeroes everything, including range and sweepDelay, unlike reset. With range 0, only
     * lastTarget passes isTargetInRange until reset runs again.
     */
    public static void clears() {
        active = false;
        lastSweepTime = 0L;
        centerX = 0;
        centerY = 0;
        range = 0;
        unusedValue = 0;
        unusedCounter = 0;
        sweepDelay = 0;
    }

    static {
        // Registers the class under id 51 and then applies the defaults.
        Static.regClass(51);
        cinitclone();
    }

    /**
     * Read by update, canTarget and draw. The leash, target search and casting run only while this
     * is true.
     */
    public static boolean active;
    /**
     * System.currentTimeMillis() value of the last cast, compared against sweepDelay.
     */
    public static long lastSweepTime;
    /**
     * Screen centre of the circle. Only its x is clamped before use.
     */
    public static int centerX;
    public static int centerY;
    /**
     * Radius of the circle in the units Character2.distance returns.
     */
    public static int range;
    public static int unusedValue;
    public static int unusedCounter;
    /**
     * Minimum number of milliseconds between casts.
     */
    private static int sweepDelay;
}
