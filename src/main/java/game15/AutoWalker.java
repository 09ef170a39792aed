/*
 * When enabled, each tick fires the next ready skill at a nearby enemy, or walks the player back
 * to an anchor point. The anchor is mouseX (kept 200 px inside the screen edges by clampX) and
 * mouseY, with clickRadius as its radius. tick first needs the local player alive and shown, plus
 * at least one character in the players list passing its flag test. It keeps the current target if
 * isValidTarget accepts it, otherwise takes the nearest valid one, and may prefer one named in the
 * first quest entry. After moveCooldown milliseconds it uses the first usable skill-bar slot,
 * starting from Player.rotation. drawCursor shows the radius, and clears zeroes all the shared
 * static state.
 */
package game15;

/**
 * Automatic targeting helper: picks a nearby target and uses the next ready skill on it.
 */
public final class AutoWalker {

    /**
     * Gates tick and drawCursor; while false, allowsTarget accepts every character.
     */
    public static boolean enabled;
    /**
     * Wall-clock milliseconds of the last skill use, compared with moveCooldown in tick.
     */
    public static long lastMoveTime;
    /**
     * Anchor x; it is read through clampX, and a zero here or in mouseY stops drawCursor.
     */
    public static int mouseX;
    public static int mouseY;

    /**
     * Radius in pixels around the anchor, used both for walking back and for target validity.
     */
    public static int clickRadius;
    public static int spareA;
    public static int spareB;
    /**
     * Minimum milliseconds between two skill uses.
     */
    private static int moveCooldown;
    /**
     * Restores the defaults of 250 px and 800 ms and disables the helper; mouse and lastMoveTime
     * are left unchanged.
     */
    public static void resetState() {
        enabled = false;
        clickRadius = 250;
        moveCooldown = 800;
    }
    static {
        // Runs once, on first class load, and ends by applying the defaults through initialize.
        Static.regClass(51);
        initialize();
    }

    public static void initialize() {
        IntList.add(6);
        resetState();
    }

    /**
     * Picks a target and uses the next ready skill on it, or walks back toward the cursor
     * position when the player is too far away from it.
     */
    public static void tick() {
        if (enabled) {
            // Only act while the local player is alive and not hidden
            if (GameScreen3.localPlayer.state != 4 && GameScreen3.localPlayer.hp > 0 && !Player.hidden) {
                // Set once any character passes the state, visibility and canMove checks below;
                // distance is not tested here.
                boolean foundTargetInRadius = false;

                Character2 lastTarget;
                for(int i = 0; i < GameScreen3.players.size(); i++) {
                    Character2 quaffo;
                    if ((quaffo = (Character2)GameScreen3.players.get(i)) != null && quaffo.type == 1 && quaffo.state != 4 && quaffo.hp > 0 && !quaffo.invisible && !quaffo.canMove() && !quaffo.untargetable) {
                        foundTargetInRadius = true;
                        break;
                    }
                }

                if (foundTargetInRadius) {
                    int index;
                    lastTarget = GameScreen3.targetPlayer;
                    // The player has moved past clickRadius from the anchor, so it walks back
                    // unless it is still chasing the same target as before.
                    if (Character2.distanceBetween(GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, AutoWalker.clampX(), AutoWalker.mouseY) > AutoWalker.clickRadius) {
                        // Walking back is skipped only when prevTarget and targetPlayer are both
                        // non-null and identical.
                        if (GameScreen3.localPlayer.prevTarget == null || GameScreen3.targetPlayer == null || GameScreen3.localPlayer.prevTarget != GameScreen3.targetPlayer) {
                            AutoQuestHelper.moveTo(AutoWalker.clampX(), AutoWalker.mouseY);
                            // Both targets are cleared so that a later tick has to pick again.
                            GameScreen3.targetPlayer = null;
                            GameScreen3.localPlayer.prevTarget = null;
                            return;
                        }
                    }

                    // pick the closest valid target if the current one is not valid.
                    if(!isValidTarget(lastTarget)) {
                        // candidate holds the best distance so far; starting at Integer.MAX_VALUE
                        // lets the first valid character win, and the strict < keeps the earlier
                        // one on ties.
                        int candidate;
                        Character2 candidateTargetDistance = null;
                        candidate = Integer.MAX_VALUE;
                        for (index = 0; index < GameScreen3.players.size(); index++) {
                            Character2 quaffo;
                            if (isValidTarget(quaffo = (Character2)GameScreen3.players.get(index)) && Character2.distanceBetween(GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, quaffo.x, quaffo.y) < candidate) {
                                candidateTargetDistance = quaffo;
                                candidate = Character2.distanceBetween(GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, quaffo.x, quaffo.y);
                            }
                        }
                        // If nothing qualifies, lastTarget stays invalid and the isValidTarget
                        // check below skips casting.
                        if (candidateTargetDistance != null) {
                            lastTarget = candidateTargetDistance;
                        }
                    }

                    ActionEntry routeNext;

                    // With the quest helper on, a target not named by entry findQuest(1) is
                    // swapped for the nearest valid one that is; if none is named, the earlier
                    // pick stays.
                    if(AutoQuestHelper.enabled) {
                        if((routeNext = AutoQuestHelper.findQuest(1)) != null) {
                            if(!hasTargetInRoute(lastTarget, routeNext)) {
                                // Not on route, find the closest target on the route.
                                int candidate = Integer.MAX_VALUE;
                                Character2 candidateTarget = null;
                                for (index = 0; index < GameScreen3.players.size(); index++) {
                                    Character2 quaffo;
                                    if (isValidTarget(quaffo = (Character2) GameScreen3.players.get(index)) && hasTargetInRoute(quaffo, routeNext) && Character2.distanceBetween(GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, quaffo.x, quaffo.y) < candidate) {
                                        candidateTarget = quaffo;
                                        candidate = Character2.distanceBetween(GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, quaffo.x, quaffo.y);
                                    }
                                }
                                if (candidateTarget != null) {
                                    lastTarget = candidateTarget;
                                }
                            }
                        }
                    }

                    if (isValidTarget(lastTarget)) {
                        // lastMoveTime changes only when a skill fires, so a tick with no usable
                        // slot retries on the next call; with the default 800 ms there is at most
                        // one cast per 800 ms.
                        long newTime = System.currentTimeMillis();
                        if (newTime - lastMoveTime > moveCooldown) {
                            // The target is set even when no slot turns out to be usable.
                            GameScreen3.targetPlayer = lastTarget;

                            // find the next usable skill and cast it
                            int m = Player.skillBar[0].length; // the number of shortcut keys per skill bar
                            // Tries slots in a ring from rotation: with m = 5 and rotation 3 the
                            // order is 3, 4, 0, 1, 2.
                            for(int z = 0; z < m; z++) {
                                int qt = (z + Player.rotation) % m;
                                // In this mode only slot rotation % m is tried, rotation is
                                // reloaded from getMode, and the return at the loop's end stops
                                // after one try.
                                if(GameHelper.disabled) {
                                    qt = Player.rotation % m;
                                    Player.rotation = GameHelper.getMode();
                                }
                                SlotHolder qream;
                                Gear foo;
                                // A slot qualifies when it has a widget, its FloatingText2 entry
                                // reports expired, its gear exists with kind other than 2, and the
                                // scaled weight6 cost fits availablePoints.
                                if((qream = Player.skillBar[Player.slotSet][qt]).widget != null
                                        && FloatingText2.getOrCreate(qream.widget.itemId).isExpired()
                                        && (foo = Gear.findById(qream.widget.gearId)) != null && foo.kind != 2
                                        && Player.scaledByBonus(foo.weight6) <= GameScreen3.localPlayer.availablePoints) {
                                    GameScreen3.targetPlayer.useSlot(qt);
                                    lastMoveTime = System.currentTimeMillis();
                                    if(!GameHelper.disabled) {
                                        // The next tick starts after the used slot; rotation may
                                        // reach m, which the modulo wraps, e.g. qt 4 with m 5
                                        // gives 5 and the next start is slot 0.
                                        Player.rotation = qt + 1;
                                    }
                                    return;
                                }
                               if(GameHelper.disabled) {
                                   return;
                               }
                            }
                        }
                    }
                }
            }
        }
    }

    public static void onLoad() {}

    /**
     * Accepts a live, visible type-1 character lying strictly within clickRadius of the anchor;
     * the local player's prevTarget is accepted at any distance.
     */
    private static boolean isValidTarget(Character2 quaffo) {
        if(quaffo == null) {
            return false;
        }
        if(quaffo.state != 4 && quaffo.type == 1 && !quaffo.invisible && quaffo.hp > 0) {
            if (Character2.distanceBetween(AutoWalker.clampX(), AutoWalker.mouseY, quaffo.x, quaffo.y) >= AutoWalker.clickRadius && quaffo != GameScreen3.localPlayer.prevTarget) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true for any argument, null included, while the helper is disabled.
     */
    public static boolean allowsTarget(Character2 criminal) {
        if(!enabled) {
            return true;
        }
        return isValidTarget(criminal);
    }

    /**
     * True when some Glyph in the entry's textBuffer has cellSize below top and a label equal to
     * the character's name, and the character is also a valid target.
     */
    private static boolean hasTargetInRoute(Character2 quaffo, ActionEntry routeNext) {
        if(quaffo != null && routeNext != null) {
            for(int j = 0; j < routeNext.textBuffer.size(); j++) {
                Glyph text2;
                if((text2 = (Glyph)routeNext.textBuffer.get(j)) != null && routeNext != null && quaffo != null && text2.cellSize < text2.top && text2.label.equals(quaffo.name) && isValidTarget(quaffo)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /** Draws the click radius circle and a small marker around the clamped cursor position. */
    public static void drawCursor(Painter graphics) {
        // Drawn only when the circle's diameter is less than the screen width, e.g. a 250 px
        // radius needs a width above 500.
        if (enabled && mouseX != 0 && mouseY != 0 && AutoWalker.clickRadius << 1 < GameMain.sessionManager.width) {
            graphics.setColor(0);
            // Bounding box of 2r+6 px centred on the anchor, so the ring sits 3 px outside the
            // radius.
            graphics.graphics.drawArc(-3 + AutoWalker.clampX() - AutoWalker.clickRadius, -3 + AutoWalker.mouseY - AutoWalker.clickRadius, 6 + (AutoWalker.clickRadius << 1), 6 + (AutoWalker.clickRadius << 1), 0, 360);
            // An 8 px ring centred on the anchor marks the point itself.
            graphics.graphics.drawArc(-4 + AutoWalker.clampX(), -4 + AutoWalker.mouseY, 8, 8, 0, 360);
        }
    }

    public static void onUnload() {
    }

    /**
     * Writes the point into the local player's position; mouseX and mouseY are not touched.
     */
    public static void setCursor(int x, int y) {
        GameScreen3.localPlayer.x = x;
        GameScreen3.localPlayer.y = y;
    }

    /**
     * Keeps the anchor x at least 200 px from either edge: with width 800, 700 becomes 600 and 50
     * becomes 200.
     */
    private static int clampX() {
        if(mouseX < 200) {
            return 200;
        }
        if(mouseX > GameMain.sessionManager.width - 200) {
            return GameMain.sessionManager.width - 200;
        }
        return mouseX;
    }

    /**
     * Unlike resetState this also zeroes clickRadius and moveCooldown, so only prevTarget can pass
     * isValidTarget until resetState runs again.
     */
    public static void clears() {
        enabled = false;
        lastMoveTime = 0;
        mouseX = 0;
        mouseY = 0;
        clickRadius = 0;
        spareA = 0;
        spareB = 0;
        moveCooldown = 0;
    }
}
