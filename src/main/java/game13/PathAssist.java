/*
 * Runs an automatic target-and-cast loop around an anchor point. When enabled, and the local
 * player is alive and not in a menu, update walks the player back to the anchor if they strayed
 * past radius; otherwise it picks a valid enemy and casts the next affordable skill once the
 * cooldown has passed. All state lives in static fields shared with drawTarget, which outlines the
 * anchor circle, and with canTarget, which lets other code filter targets the same way. reset sets
 * a radius of 250 and an 800 ms cooldown, while clears zeroes everything, cooldown included.
 */
package game13;

public final class PathAssist {

    public static boolean enabled = false;

    public static long lastMoveTime = 0;

    public static int cursorX = 0;

    public static int cursorY = 0;

    public static int radius = 0;

    public static int offsetX = 0;

    public static int offsetY = 0;

    private static int cooldownMs = 0;

    static {
        // Runs once when the class loads, registering it and then applying the defaults through
        // cinitclone.
        Static.regClass(51);
        cinitclone();
    }

    /**
     * Leaves the cursor, offsets and lastMoveTime untouched, so a reset keeps the anchor but
     * disables the feature.
     */
    public static void reset() {
        PathAssist.enabled = false;
        PathAssist.radius = 250;
        PathAssist.cooldownMs = 800;
    }

    public static void cinitclone() {
        Preloader.load(6);
        PathAssist.reset();
    }

    /**
     * Returns early on each failing guard, so at most one walk-back or one cast happens per call;
     * state 4 is treated like death here and in isValidTarget.
     */
    public static void update() {
        if (!PathAssist.enabled) {
            return;
        }
        // Don't act while dead or in menu
        if (GameWorld.localPlayer.state == 4
                || GameWorld.localPlayer.health <= 0
                || Player2.inMenu) {
            return;
        }

        // Check if there are any visible enemies at all
        boolean hasEnemy = false;
        // This scan checks visibility flags (not active, not hidden) but no distance, so an enemy
        // anywhere in the list lets the rest of the logic run.
        for (int i = 0; i < GameWorld.players.size(); i++) {
            Actor3 p = (Actor3) GameWorld.players.get(i);
            if (p != null && p.kind == 1
                    && p.state != 4
                    && p.health > 0
                    && !p.deathDone
                    && !p.isActive()
                    && !p.hidden) {
                hasEnemy = true;
                break;
            }
        }

        if (hasEnemy) {
            // Walk back when the player left the cursor radius
            Actor3 currentTarget = GameWorld.target;
            // Measured from the clamped cursor, not the raw one; the walk-back is skipped only
            // while the player still has the same non-null target it last engaged, so an ongoing
            // fight can drift out of the circle.
            if (Actor3.distanceTo(GameWorld.localPlayer.posX, GameWorld.localPlayer.posY,
                    clampCursorX(), cursorY) > PathAssist.radius
                    && (GameWorld.localPlayer.lastTarget == null
                    || GameWorld.target == null
                    || GameWorld.localPlayer.lastTarget != GameWorld.target)) {
                // Clearing both targets and returning means no cast happens in the same call as a
                // walk-back.
                AutoQuestController.moveTo(clampCursorX(), cursorY);
                GameWorld.target = null;
                GameWorld.localPlayer.lastTarget = null;
                return;
            }

            // Current target is out of range, dead or gone
            if (!isValidTarget(currentTarget)) {
                // Try to pick nearest visible enemy
                Actor3 nearest = null;
                // Picks the smallest distance from the player, though validity is judged from the
                // anchor; ties keep the earlier list entry because the comparison is strict.
                int nearestDist = Integer.MAX_VALUE;
                for (int i = 0; i < GameWorld.players.size(); i++) {
                    Actor3 p = (Actor3) GameWorld.players.get(i);
                    if (isValidTarget(p)) {
                        int d = Actor3.distanceTo(GameWorld.localPlayer.posX, GameWorld.localPlayer.posY,
                                p.posX, p.posY);
                        if (d < nearestDist) {
                            nearest = p;
                            nearestDist = d;
                        }
                    }
                }
                if (nearest != null) {
                    currentTarget = nearest;
                }
            }

            // If AutoQuestController is on a route, prefer targets on the path
            if (AutoQuestController.enabled) {
                NpcEntry destNpc = AutoQuestController.findNpcByKind(1);
                if (destNpc != null) {
                    // Pick the nearest valid target that's on the path
                    if (!isOnPath(currentTarget, destNpc)) {
                        int bestDist = Integer.MAX_VALUE;
                        Actor3 bestPathTarget = null;
                        for (int i = 0; i < GameWorld.players.size(); i++) {
                            Actor3 p = (Actor3) GameWorld.players.get(i);
                            if (isValidTarget(p) && isOnPath(p, destNpc)) {
                                int d = Actor3.distanceTo(GameWorld.localPlayer.posX, GameWorld.localPlayer.posY,
                                        p.posX, p.posY);
                                if (d < bestDist) {
                                    bestPathTarget = p;
                                    bestDist = d;
                                }
                            }
                        }
                        // When no target on the path qualifies, the target picked above is kept.
                        if (bestPathTarget != null) {
                            currentTarget = bestPathTarget;
                        }
                    }
                }
            }

            // Cast if we have a valid target and cooldown expired
            if (isValidTarget(currentTarget)
                    && System.currentTimeMillis() - PathAssist.lastMoveTime > cooldownMs) {
                // The chosen target is stored globally first, because the cast below is issued
                // through GameWorld.target.
                GameWorld.target = currentTarget;
                // Every row of skillSlots is assumed to be as long as row 0; a skillCount of 0
                // skips the loop entirely.
                int skillCount = Player2.skillSlots[0].length;
                for (int n = 0; n < skillCount; n++) {
                    // Rotates from skillCursor so slots are tried round-robin: with 4 slots and
                    // skillCursor 2 the order is 2, 3, 0, 1, and after casting slot 3 the cursor
                    // becomes 4, so the next search starts at slot 0.
                    int idx = (n + Player2.skillCursor) % skillCount;
                    // In the alternate layout only the slot at skillCursor is tried, and the
                    // cursor is replaced by GameUpdater.getMode() for the next call; the check at
                    // the end of the loop stops the search after this single slot.
                    if (GameUpdater.useAltLayout) {
                        idx = Player2.skillCursor % skillCount;
                        Player2.skillCursor = GameUpdater.getMode();
                    }
                    InventorySlot slot = Player2.skillSlots[Player2.skillSet][idx];
                    if (slot.widget != null) {
                        BuffIcon buff = BuffIcon.getIcon(slot.widget.buffId);
                        // A slot is usable only when its buff icon reports expired, its item
                        // exists, the item kind is not 2 and the scaled cost fits the player's
                        // current mp.
                        if (buff.isExpired()) {
                            ItemInfo item = ItemInfo.findById(slot.widget.itemId);
                            if (item != null && item.kind != 2) {
                                int mpCost = Player2.scaleCost(item.power);
                                if (mpCost <= GameWorld.localPlayer.mp) {
                                    GameWorld.target.castSkillSlot(idx);
                                    // The cooldown starts only on a successful cast, so a search
                                    // that finds nothing retries on the very next update.
                                    PathAssist.lastMoveTime = System.currentTimeMillis();
                                    if (!GameUpdater.useAltLayout) {
                                        Player2.skillCursor = idx + 1;
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    if (GameUpdater.useAltLayout) {
                        return;
                    }
                }
            }
        }
    }

    public static void onStart() {
    }

    /**
     * Range is measured from the anchor rather than the player, and the last engaged target stays
     * valid at any distance, so a fight in progress is not dropped when the enemy moves out of the
     * circle.
     */
    private static boolean isValidTarget(Actor3 p) {
        if (p == null) {
            return false;
        }
        if (p.state == 4 || p.kind != 1
                || p.deathDone || p.health <= 0) {
            return false;
        }
        if (Actor3.distanceTo(PathAssist.clampCursorX(), PathAssist.cursorY, p.posX, p.posY) >= PathAssist.radius
                && p != GameWorld.localPlayer.lastTarget) {
            return false;
        }
        return true;
    }

    /**
     * With the feature off every actor passes, null included.
     */
    public static boolean canTarget(Actor3 p) {
        if (!PathAssist.enabled) {
            return true;
        }
        return isValidTarget(p);
    }

    /**
     * An actor is on the path when some menu entry of the destination has spacing below heightHint
     * and a label equal to the actor's displayName; a match must still pass isValidTarget.
     */
    private static boolean isOnPath(Actor3 p, NpcEntry dest) {
        if (p == null || dest == null) {
            return false;
        }
        for (int i = 0; i < dest.menu.size(); i++) {
            CodeEntry code = (CodeEntry) dest.menu.get(i);
            if (code != null && dest != null && p != null
                    && code.spacing < code.heightHint
                    && code.label.equals(p.displayName)) {
                return isValidTarget(p);
            }
        }
        return false;
    }

    /**
     * Nothing is drawn while the anchor has a zero coordinate or while the circle would span the
     * whole width of GameScreen3.friendList.
     */
    public static void drawTarget(GfxContext canvas) {
        if (!PathAssist.enabled || PathAssist.cursorX == 0 || PathAssist.cursorY == 0) {
            return;
        }
        if (PathAssist.radius << 1 >= GameScreen3.friendList.width) {
            return;
        }
        canvas.setColor(0);
        // The outer ring is 3 pixels wider than the radius: with radius 250 and a clamped x of 400
        // its box starts at x 147 and is 506 pixels wide; the second arc is an 8-pixel dot on the
        // anchor.
        canvas.graphics.drawArc(
                PathAssist.clampCursorX() - PathAssist.radius - 3,
                PathAssist.cursorY - PathAssist.radius - 3,
                6 + (PathAssist.radius << 1),
                6 + (PathAssist.radius << 1),
                0, 360);
        canvas.graphics.drawArc(
                PathAssist.clampCursorX() - 4,
                PathAssist.cursorY - 4,
                8, 8, 0, 360);
    }

    public static void onStop() {
    }

    /**
     * Writes the local player's position, not cursorX or cursorY.
     */
    public static void setCursor(int x, int y) {
        GameWorld.localPlayer.posX = x;
        GameWorld.localPlayer.posY = y;
    }

    /**
     * Keeps the anchor at least 200 pixels from each side of the friend-list width: with width
     * 800, 150 becomes 200, 700 becomes 600 and 350 is kept.
     */
    private static int clampCursorX() {
        if (PathAssist.cursorX < 200) {
            return 200;
        }
        if (PathAssist.cursorX > GameScreen3.friendList.width - 200) {
            return GameScreen3.friendList.width - 200;
        }
        return PathAssist.cursorX;
    }

    /**
     * Unlike reset, zeroes radius and cooldownMs too, so reset must be called afterwards to
     * restore the 250 and 800 defaults; a zero cursor also stops drawTarget from drawing.
     */
    public static void clears() {
        PathAssist.enabled = false;
        PathAssist.lastMoveTime = 0;
        PathAssist.cursorX = 0;
        PathAssist.cursorY = 0;
        PathAssist.radius = 0;
        PathAssist.offsetX = 0;
        PathAssist.offsetY = 0;
        PathAssist.cooldownMs = 0;
    }
}
