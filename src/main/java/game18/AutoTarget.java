/*
 * Runs an automatic combat loop for the local player around the cursor point. Each update checks
 * that some live enemy exists, walks the hero back when it has strayed beyond range of that point,
 * keeps or picks a target inside the circle, and fires the first ready, affordable skill of the
 * active skill set. All state is static and shared with GameScene, HeroUnit and AutoAttack, and
 * draw outlines the same circle that update tests. The static initializer calls init, which calls
 * reset, so the class starts disabled with range 250 and an 800 ms pause between shots.
 */
package game18;

public final class AutoTarget {
    public static boolean enabled;

    public static int cursorX;
    public static int cursorY;
    public static int range;
    public static int sweepAngle;
    public static int sweepStep;
    /**
     * Minimum gap in milliseconds between two skill uses; update requires the elapsed time to be
     * strictly greater.
     */
    private static int cooldownMs;
    /**
     * Time of the last skill use from System.currentTimeMillis; zero lets the first shot through
     * at once.
     */
    public static long lastShotTime;

    static {
        Static.regClass(51);
        init();
    }

    /**
     * Touches only enabled, range and cooldownMs; the cursor point and lastShotTime keep their
     * values.
     */
    public static void reset() {
        enabled = false;
        range = 250;
        cooldownMs = 800;
    }

    public static void init() {
        Class229.add(6);
        reset();
    }

    public static void update() {
        if (!enabled || GameScene.localPlayer.state == 4 || GameScene.localPlayer.hp <= 0 || HeroUnit.inCutscene) {
            return;
        }
        boolean hasEnemies = false;
        // Cheap existence check that is stricter than isValidTarget: it also rejects actors that
        // are gone or queued, and ignores distance.
        for (int i = 0; i < GameScene.entities.size(); i++) {
            Actor e;
            if ((e = (Actor) GameScene.entities.get(i)) != null && e.kind == 1
                && e.state != 4 && e.hp > 0 && !e.dead && !e.isGone() && !e.queued) {
                hasEnemies = true;
                break;
            }
        }
        if (!hasEnemies) {
            return;
        }
        Actor currentTarget = GameScene.target;
        // The hero stays put only when its last attacker is the current target; otherwise, when
        // farther than range from the clamped point, it walks back and both target and
        // lastAttacker are dropped.
        if (Actor.distanceBetween(GameScene.localPlayer.x, GameScene.localPlayer.y, clampCursorX(), cursorY) > range
            && (GameScene.localPlayer.lastAttacker == null || GameScene.target == null || GameScene.localPlayer.lastAttacker != GameScene.target)) {
            AutoAttack.moveHeroTo(clampCursorX(), cursorY);
            GameScene.target = null;
            GameScene.localPlayer.lastAttacker = null;
            return;
        }
        // Nearest is measured from the hero, not from the cursor point, and the strict comparison
        // keeps the earlier entity on a tie.
        if (!isValidTarget(currentTarget)) {
            Actor nearest = null;
            int nearestDist = Integer.MAX_VALUE;
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Actor e;
                if (isValidTarget(e = (Actor) GameScene.entities.get(i))
                    && Actor.distanceBetween(GameScene.localPlayer.x, GameScene.localPlayer.y, e.x, e.y) < nearestDist) {
                    nearest = e;
                    nearestDist = Actor.distanceBetween(GameScene.localPlayer.x, GameScene.localPlayer.y, e.x, e.y);
                }
            }
            // When nothing qualifies, the invalid target is kept and the check before firing
            // returns.
            if (nearest != null) {
                currentTarget = nearest;
            }
        }
        Location nearestExit;
        // With AutoAttack on and a location found, a target not listed in that location's menu is
        // swapped for the nearest valid one that is listed; if none is listed the old target
        // stays.
        if (AutoAttack.enabled && (nearestExit = AutoAttack.findMonster(1)) != null && !isReachableVia(currentTarget, nearestExit)) {
            int nearestDist = Integer.MAX_VALUE;
            Actor nearest = null;
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Actor e;
                if (isValidTarget(e = (Actor) GameScene.entities.get(i)) && isReachableVia(e, nearestExit)
                    && Actor.distanceBetween(GameScene.localPlayer.x, GameScene.localPlayer.y, e.x, e.y) < nearestDist) {
                    nearest = e;
                    nearestDist = Actor.distanceBetween(GameScene.localPlayer.x, GameScene.localPlayer.y, e.x, e.y);
                }
            }
            if (nearest != null) {
                currentTarget = nearest;
            }
        }
        // Example: with lastShotTime 10000 and cooldownMs 800, a call at 10800 returns and a call
        // at 10801 fires.
        if (!isValidTarget(currentTarget) || System.currentTimeMillis() - lastShotTime <= cooldownMs) {
            return;
        }
        GameScene.target = currentTarget;
        // Row 0's length is used as the slot count for whichever skill set is active.
        int numSlots = HeroUnit.skillSlots[0].length;
        for (int offset = 0; offset < numSlots; offset++) {
            // Tries slots starting at rotationIndex and wrapping, e.g. with 4 slots and
            // rotationIndex 6 the order is 2, 3, 0, 1.
            int slotIndex = (offset + HeroUnit.rotationIndex) % numSlots;
            // in this mode only one slot is tried and the next index comes from SkillMode
            if (HudOverlay.hidden) {
                slotIndex = HeroUnit.rotationIndex % numSlots;
                HeroUnit.rotationIndex = HudOverlay.getModeIndex();
            }
            TargetSlot entry;
            Building skill;
            // A slot fires only if it holds an npc whose cooldown timer is exhausted, whose
            // Building exists with a type other than 2, and whose scaled cost fits in the player's
            // mp.
            if ((entry = HeroUnit.skillSlots[HeroUnit.skillSet][slotIndex]).npc != null
                && CooldownTimer.getTimer(entry.npc.cooldownId).isExhausted()
                && (skill = Building.findById(entry.npc.id)) != null && skill.type != 2
                && HeroUnit.scaleCost(skill.range) <= GameScene.localPlayer.mp) {
                GameScene.target.onInt(slotIndex);
                lastShotTime = System.currentTimeMillis();
                if (!HudOverlay.hidden) {
                    // The next call starts from the slot after the one just used; the modulo above
                    // wraps it.
                    HeroUnit.rotationIndex = slotIndex + 1;
                }
                return;
            }
            if (HudOverlay.hidden) {
                return;
            }
        }
    }

    public static void onFrame() {
    }

    /**
     * Accepts a live kind 1 actor strictly inside range of the clamped cursor point, or the hero's
     * last attacker at any distance.
     */
    private static boolean isValidTarget(Actor target) {
        if (target == null) {
            return false;
        }
        if (target.state == 4 || target.kind != 1 || target.dead || target.hp <= 0) {
            return false;
        }
        if (Actor.distanceBetween(clampCursorX(), cursorY, target.x, target.y) < range || target == GameScene.localPlayer.lastAttacker) {
            return true;
        }
        return false;
    }

    /**
     * When auto targeting is off, any actor passes, including null.
     */
    public static boolean canAutoTarget(Actor target) {
        if (!enabled) {
            return true;
        }
        return isValidTarget(target);
    }

    private static boolean isReachableVia(Actor target, Location exit) {
        if (target == null || exit == null) {
            return false;
        }
        for (int i = 0; i < exit.menu.size(); i++) {
            Record mi;
            // A menu entry matches when its label equals the target's name and its depth is below
            // its height; null entries are skipped.
            if ((mi = (Record) exit.menu.get(i)) != null && exit != null && target != null
                && mi.depth < mi.height && mi.label.equals(target.name) && isValidTarget(target)) {
                return true;
            }
        }
        return false;
    }

    public static void draw(Canvas2D g) {
        // Nothing is drawn while either cursor coordinate is zero or the circle's diameter would
        // reach the map's pixel width.
        if (!enabled || cursorX == 0 || cursorY == 0 || range << 1 >= MainCanvas.tileMap.pixelWidth) {
            return;
        }
        g.setColor(0);
        // The ring sits 3 pixels outside the range on every side, so range 250 gives a 506-pixel
        // box; the second arc is an 8-pixel marker at the point.
        g.g.drawArc(clampCursorX() - range - 3, cursorY - range - 3, 6 + (range << 1), 6 + (range << 1), 0, 360);
        g.g.drawArc(clampCursorX() - 4, cursorY - 4, 8, 8, 0, 360);
    }

    public static void onDisable() { }

    /**
     * Moves the player itself; the cursor fields are left unchanged.
     */
    public static void setCursor(int x, int y) {
        GameScene.localPlayer.x = x;
        GameScene.localPlayer.y = y;
    }

    /**
     * Keeps x at least 200 from each horizontal edge: with a width of 1000, 150 becomes 200 and
     * 900 becomes 800; if the width is under 400, the first check wins and 200 is returned.
     */
    private static int clampCursorX() {
        if (cursorX < 200) {
            return 200;
        }
        if (cursorX > MainCanvas.tileMap.pixelWidth - 200) {
            return MainCanvas.tileMap.pixelWidth - 200;
        }
        return cursorX;
    }

    /**
     * Unlike reset, zeroes range and cooldown too, so afterwards only the hero's last attacker can
     * pass isValidTarget.
     */
    public static void clears() {
        enabled = false;
        lastShotTime = 0;
        cursorX = 0;
        cursorY = 0;
        range = 0;
        sweepAngle = 0;
        sweepStep = 0;
        cooldownMs = 0;
    }
}
