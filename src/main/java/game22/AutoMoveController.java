/*
 * Runs an automatic hunting loop around a fixed cursor point. When enabled and the player is fit
 * to act, autoMove either sends the player back toward the cursor or picks a kind-1 creature and
 * fires the next usable spell slot at it. The cursor x is clamped to stay 200 from the panel
 * edges, and with moveThreshold it defines a circle: isValidTarget accepts creatures inside it or
 * the player's previous target, and drawCursor draws it. Quest-route mobs are preferred when the
 * quest handler has a route, and lastMoveTime with moveDelay spaces casts apart.
 */
package game22;

public final class AutoMoveController {
    /**
     * Gates autoMove, drawCursor and canMoveTo; it is false after both reset and clears.
     */
    public static boolean enabled;
    /**
     * Minimum gap in milliseconds between two casts, compared against lastMoveTime.
     */
    private static int moveDelay;
    public static int cursorX;
    public static int cursorY;
    /**
     * Radius of the hunting circle around the clamped cursor, in the units returned by
     * Creature4.distance.
     */
    public static int moveThreshold;
    public static int pendingIndex;
    public static int pendingCount;
    /**
     * Time of the last cast from System.currentTimeMillis, or 0 after clears.
     */
    public static long lastMoveTime;

    static {
        Static.regClass(51);
        cinitclone();
    }

    public static void reset() {
        enabled = false;
        // Restores the defaults of radius 250 and delay 800 ms but leaves cursorX, cursorY and
        // lastMoveTime as they are.
        moveThreshold = 250;
        moveDelay = 800;
        return;
    }

    public static void cinitclone() {
        IntList.add(6);
        AutoMoveController.reset();
        return;
    }

    public static void autoMove() {
        // Nothing happens for a player in state 4, with no hp, or while Hero.dead is set.
        if (!enabled || WorldScreen.player.state == 4 || WorldScreen.player.hp <= 0 || Hero.dead) {
            return;
        }

        // only act while at least one attackable mob is around
        boolean mobsExist = false;
        // A creature counts only if it is also not hidden, not isActive and not animLock, and the
        // first match ends the scan.
        for (int i = 0; i < WorldScreen.entities.size(); i++) {
            Creature4 c = (Creature4) WorldScreen.entities.get(i);
            if (c != null && c.kind == 1 && c.state != 4 && c.hp > 0) {
                if (!c.hidden && !c.isActive() && !c.animLock) {
                    mobsExist = true;
                    break;
                }
            }
        }

        if (!mobsExist) {
            return;
        }
        Creature4 target = WorldScreen.target;
        // The player is called back only when outside the circle and not still chasing the same
        // target. With radius 250, a player 300 away whose previousTarget equals the current
        // target keeps fighting, but with any other pairing both targets are dropped and moveTo is
        // issued.
        if ((Creature4.distance(WorldScreen.player.posX, WorldScreen.player.posY, AutoMoveController.clampedCursorX(), cursorY) > moveThreshold && (WorldScreen.player.previousTarget == null || WorldScreen.target == null || WorldScreen.player.previousTarget != WorldScreen.target))) {
            QuestAutoHandler.moveTo(AutoMoveController.clampedCursorX(), cursorY);
            WorldScreen.target = null;
            WorldScreen.player.previousTarget = null;
            return;
        }

        if (!isValidTarget(target)) {
            int bestDist = Integer.MAX_VALUE;
            Creature4 best = null;
            for (int i = 0; i < WorldScreen.entities.size(); i++) {
                Creature4 c = (Creature4) WorldScreen.entities.get(i);
                if (!AutoMoveController.isValidTarget(c)) continue;
                int dist = Creature4.distance(WorldScreen.player.posX, WorldScreen.player.posY, c.posX, c.posY);
                // Strict comparison keeps the earlier entity on equal distances.
                if (dist >= bestDist) continue;
                best = c;
                bestDist = Creature4.distance(WorldScreen.player.posX, WorldScreen.player.posY, c.posX, c.posY);
            }
            if (best != null) {
                target = best;
            }
        }

        NpcEntry route;
        // When the quest handler has a mob route and the chosen target is not on it, the nearest
        // valid creature on the route wins; if none qualifies, the earlier choice is kept.
        if (QuestAutoHandler.enabled && (route = QuestAutoHandler.findMob(1)) != null && !AutoMoveController.isTargetOnRoute(target, route)) {
            int bestDist = Integer.MAX_VALUE;
            Creature4 best = null;
            for (int i = 0; i < WorldScreen.entities.size(); i++) {
                Creature4 c = (Creature4) WorldScreen.entities.get(i);
                if (!AutoMoveController.isValidTarget(c) || !AutoMoveController.isTargetOnRoute(c, route)) continue;
                int dist = Creature4.distance(WorldScreen.player.posX, WorldScreen.player.posY, c.posX, c.posY);
                if (dist >= bestDist) continue;
                best = c;
                bestDist = Creature4.distance(WorldScreen.player.posX, WorldScreen.player.posY, c.posX, c.posY);
            }
            if (best != null) {
                target = best;
            }
        }
        // Throttle: with delay 800 and lastMoveTime 10000, a call at 10800 returns and one at
        // 10801 proceeds, so the target is only published when a cast may follow.
        if (!AutoMoveController.isValidTarget(target) || System.currentTimeMillis() - lastMoveTime <= (long) moveDelay) {
            return;
        }
        WorldScreen.target = target;
        // The slot count comes from the row of set 0, while slots are read from the row of
        // Hero.slotSet.
        int slotCount = Hero.spellSlots[0].length;
        for (int i = 0; i < slotCount; i++) {
            // Tries slots round-robin from Hero.nextSlot: with 4 slots and nextSlot 2 the order is
            // 2, 3, 0, 1.
            int slot = (i + Hero.nextSlot) % slotCount;
            // While the HUD is paused, only the slot at nextSlot is tried, nextSlot takes
            // HudManager.getMode(), and the loop ends after that one try.
            if (HudManager.paused) {
                slot = Hero.nextSlot % slotCount;
                Hero.nextSlot = HudManager.getMode();
            }
            Selection cd;
            Creature spell;
            // A slot fires only if it has a widget whose badge reports isLow, its creature id
            // resolves to a creature of kind other than 2, and Hero.applyBonus of that level does
            // not exceed the player's startHp.
            if ((cd = Hero.spellSlots[Hero.slotSet][slot]).widget != null && StatusBadge.getBadge(cd.widget.badgeKind).isLow() && (spell = Creature.findById(cd.widget.creatureId)) != null && spell.kind != 2 && Hero.applyBonus(spell.level) <= WorldScreen.player.startHp) {
                WorldScreen.target.onLevel(slot);
                lastMoveTime = System.currentTimeMillis();
                if (HudManager.paused) return;
                // Points past the slot just used, so the next cast starts at the following one; a
                // value equal to slotCount wraps through the modulo above.
                Hero.nextSlot = slot + 1;
                return;
            }
            if (!HudManager.paused) continue;
            return;
        }
    }

    public static void onTick() {
    }

    /**
     * Rejects null, state 4, non-kind-1, hidden and zero-hp creatures, then requires distance from
     * the clamped cursor below moveThreshold unless the creature is the player's previous target.
     */
    private static boolean isValidTarget(Creature4 c) {
        if (c == null) {
            return false;
        }
        if (c.state == 4 || c.kind != 1 || c.hidden || c.hp <= 0) {
            return false;
        }
        return (Creature4.distance(AutoMoveController.clampedCursorX(), cursorY, c.posX, c.posY) < moveThreshold || c == WorldScreen.player.previousTarget);
    }

    /**
     * With auto mode off any creature is allowed; with it on, only creatures isValidTarget
     * accepts.
     */
    public static boolean canMoveTo(Creature4 c) {
        if (!enabled) {
            return true;
        }
        return AutoMoveController.isValidTarget(c);
    }

    /**
     * True when some route step has a label equal to the creature's name, has width below top, and
     * the creature passes isValidTarget.
     */
    private static boolean isTargetOnRoute(Creature4 c, NpcEntry route) {
        if (c == null || route == null) return false;
        for (int i = 0; i < route.menu.size(); i++) {
            CodeEntry step = (CodeEntry) route.menu.get(i);
            if (step == null || route == null || c == null || step.width >= step.top || !step.label.equals(c.name) || !AutoMoveController.isValidTarget(c)) continue;
            return true;
        }
        return false;
    }

    public static void drawCursor(Painter canvas) {
        // Draws only with auto mode on, both cursor coordinates nonzero, and the circle's diameter
        // narrower than the panel; with radius 250 the panel must be wider than 500.
        if (enabled && cursorX != 0 && cursorY != 0 && moveThreshold << 1 < MainCanvas.friendPanel.width) {
            canvas.setColor(0);
            // Outer ring of radius moveThreshold plus 3 centred on the clamped cursor.
            canvas.graphics.drawArc(AutoMoveController.clampedCursorX() - moveThreshold - 3, cursorY - moveThreshold - 3, 6 + (moveThreshold << 1), 6 + (moveThreshold << 1), 0, 360);
            // Small ring of radius 4 marking the centre.
            canvas.graphics.drawArc(AutoMoveController.clampedCursorX() - 4, cursorY - 4, 8, 8, 0, 360);
        }
    }

    public static void onStart() {
    }

    /**
     * Moves the player itself to the given point; cursorX and cursorY are left unchanged.
     */
    public static void setCursor(int x, int y) {
        WorldScreen.player.posX = x;
        WorldScreen.player.posY = y;
    }

    /**
     * With a panel 800 wide, cursorX 100 gives 200, 700 gives 600 and 400 stays 400; the low bound
     * is checked first.
     */
    private static int clampedCursorX() {
        if (cursorX < 200) {
            return 200;
        }
        if (cursorX > MainCanvas.friendPanel.width - 200) {
            return MainCanvas.friendPanel.width - 200;
        }
        return cursorX;
    }

    /**
     * Unlike reset, this zeroes the radius and delay too, so only the previous target can pass the
     * distance test until values are set again.
     */
    public static void clears() {
        enabled = false;
        moveDelay = 0;
        cursorX = 0;
        cursorY = 0;
        moveThreshold = 0;
        pendingIndex = 0;
        pendingCount = 0;
        lastMoveTime = 0L;
    }
}
