/*
 * Runs automatic combat for the local session. Each autoAttackTick first checks that some live,
 * targetable kind-1 character exists. If the player has strayed beyond attackRange from the anchor
 * point (cursorX, cursorY), it walks back instead of fighting. Otherwise it picks a target: the
 * current one, else the nearest attackable one, else one listed by an active quest option. It then
 * fires the first usable skill slot once attackDelay milliseconds have passed. All state is static
 * and shared by the tick, the range check and drawRangeRing. The static block applies defaults
 * when the class loads, and clears zeroes everything.
 */
package game14;

public final class AutoAttacker {

    /**
     * Master switch: while false, canAttack lets every character through, and autoAttackTick and
     * drawRangeRing do nothing.
     */
    public static boolean autoAttack;
    /**
     * Wall-clock milliseconds of the last skill fired, compared against attackDelay.
     */
    public static long lastAttackTime;
    /**
     * Anchor point for the range checks; the X value is always read through clampedCursorX, so it
     * stays 200 px from either screen edge.
     */
    public static int cursorX;
    public static int cursorY;
    /**
     * Radius used both for the target check around the anchor and for the walk-back check on the
     * player; drawRangeRing draws the ring 3 px wider than this.
     */
    public static int attackRange;
    /**
     * These two values are only ever written here, by clears.
     */
    public static int spareValueA;
    public static int spareValueB;
    /**
     * Minimum gap between skills in milliseconds, 800 by default.
     */
    private static int attackDelay;

    static {
        Static.regClass(51);
        // Runs the defaults during class loading, so the fields hold them before any tick.
        cinitclone();
    }

    /**
     * Sets only the switch, range and delay; the anchor and lastAttackTime keep their values.
     */
    public static void initDefaults() {
        autoAttack = false;
        attackRange = 250;
        attackDelay = 800;
    }

    public static void cinitclone() {
        Loader.add(6);
        initDefaults();
    }

    public static void onReset() {
    }

    public static void idleHook() {
    }

    /**
     * Writes the session's own position, not the cursorX/cursorY anchor; the tick measures the
     * player's distance from the anchor using these session fields.
     */
    public static void setCursor(int x, int y) {
        GameScene2.session.posX = x;
        GameScene2.session.posY = y;
    }
   
    /**
     * A character qualifies only when it is non-null, of kind 1, not in state 4, not untargetable
     * and has hp above 0. It must also be within attackRange of the clamped anchor or be the
     * session's lockedTarget, so a locked target passes even when out of range.
     */
    private static boolean isAttackable(final Character attacker) {
        if (attacker == null) {
            return false;
        }
        return ((attacker.state != 4) && (attacker.kind == 1) && !attacker.untargetable && attacker.hp > 0
                && ((Character.distance(clampedCursorX(), cursorY, attacker.posX, attacker.posY) < attackRange)
                        || (attacker == GameScene2.session.lockedTarget)));
    }

    /**
     * With auto attack off, every character passes, null included; with it on, the full
     * isAttackable test applies.
     */
    public static boolean canAttack(final Character attacker) {
        if (!autoAttack) {
            return true;
        }
        return isAttackable(attacker);
    }

    /**
     * Does nothing unless auto attack is on, the session is not in state 4, has hp above 0 and
     * LocalPlayer is not paused.
     */
    public static void autoAttackTick() {
        if (autoAttack && (GameScene2.session.state != 4) && (GameScene2.session.hp > 0) && !LocalPlayer.paused) {
            // This first pass ignores range but also rejects disabled and ignored characters,
            // which isAttackable does not. If nothing on the map passes, the whole tick is
            // skipped.
            boolean hasCandidate = false;
            for (int i = 0; i < GameScene2.entities.size(); ++i) {
                Character attacker;
                if (((attacker = (Character) GameScene2.entities.get(i)) != null)
                        && (attacker.kind == 1)
                        && (attacker.state != 4)
                        && (attacker.hp > 0) && !attacker.untargetable
                        && !attacker.isDisabled() && !attacker.ignored) {
                    hasCandidate = true;
                    break;
                }
            }
            if (hasCandidate) {
                Character aTarget = GameScene2.target;
                // When the player is farther from the anchor than attackRange, it walks back and
                // drops both target fields. The only exception is when the locked target is the
                // current target, which lets that fight continue out of range.
                if (Character.distance(GameScene2.session.posX, GameScene2.session.posY, clampedCursorX(), cursorY) > attackRange) {
                    if ((GameScene2.session.lockedTarget == null) || (GameScene2.target == null) || (GameScene2.session.lockedTarget != GameScene2.target)) {
                        AutoQuest.walkTo(clampedCursorX(), cursorY);
                        GameScene2.target = null;
                        GameScene2.session.lockedTarget = null;
                        return;
                    }
                }
                // A still-valid current target is kept. Otherwise the nearest attackable
                // character, measured from the player rather than the anchor, replaces it, and the
                // strict comparison keeps the first of equal distances. If none is found, the old
                // target stays and fails the check at the firing step, so no skill fires.
                if (!isAttackable(aTarget)) {
                    Character aNearestTarget = null;
                    int bestDistance = Integer.MAX_VALUE;
                    for (int i = 0; i < GameScene2.entities.size(); ++i) {
                        Character attacker;
                        if (isAttackable((Character) (attacker = (Character) GameScene2.entities.get(i)))
                                && Character.distance(GameScene2.session.posX, GameScene2.session.posY, attacker.posX, attacker.posY) < bestDistance) {
                            aNearestTarget = attacker;
                            bestDistance = Character.distance(GameScene2.session.posX, GameScene2.session.posY, attacker.posX, attacker.posY);
                        }
                    }
                    if (aNearestTarget != null) {
                        aTarget = aNearestTarget;
                    }
                }
                QuestOption quest;
                // While AutoQuest is enabled and findNpc(1) returns an option, a target not named
                // in that option's list is replaced by the nearest attackable one that is, even if
                // the current target was valid.
                if (AutoQuest.enabled && (quest = AutoQuest.findNpc(1)) != null && !isInFlightPath(aTarget, quest)) {
                    int bestDistance = Integer.MAX_VALUE;
                    Character aNearestTarget = null;
                    for (int i = 0; i < GameScene2.entities.size(); ++i) {
                        Character attacker;
                        if (isAttackable((Character) (attacker = (Character) GameScene2.entities.get(i)))
                                && isInFlightPath(attacker, quest)
                                && Character.distance(GameScene2.session.posX, GameScene2.session.posY, attacker.posX, attacker.posY) < bestDistance) {
                            aNearestTarget = attacker;
                            bestDistance = Character.distance(GameScene2.session.posX, GameScene2.session.posY, attacker.posX, attacker.posY);
                        }
                    }
                    if (aNearestTarget != null) {
                        aTarget = aNearestTarget;
                    }
                }
                // Fires only when the chosen target still qualifies and more than attackDelay ms
                // have passed since lastAttackTime.
                if (isAttackable(aTarget) && (System.currentTimeMillis() - lastAttackTime) > attackDelay) {
                    GameScene2.target = aTarget;
                    final int slotCount = LocalPlayer.slots[0].length;
                    // try the skill slots in turn, starting after the last one used
                    for (int i = 0; i < slotCount; ++i) {
                        // Rotation starts at rotorIndex. For example, with 4 slots and rotorIndex
                        // 3, it tries slots 3, 0, 1, 2; rotorIndex may reach slotCount after
                        // slot+1, and the modulo wraps it.
                        int slot = (i + LocalPlayer.rotorIndex) % slotCount;
                        // In the alternate layout, the slot is fixed at rotorIndex modulo
                        // slotCount and rotorIndex is replaced by the layout mode. The return at
                        // the end of the loop body means only this one slot is tried per tick.
                        if (HudController.useAltLayout) {
                            slot = LocalPlayer.rotorIndex % slotCount;
                            LocalPlayer.rotorIndex = HudController.getLayoutMode();
                        }
                        final ItemSlot itemSlot = LocalPlayer.slots[LocalPlayer.activeSet][slot];
                        // A slot fires only if it is bound, its icon reports exhausted, its
                        // equipment is found with a useType other than 2, and the level-adjusted
                        // power fits within the session's energy.
                        if ((itemSlot.npc != null) && BuffIcon.getIcon(itemSlot.npc.iconId).isExhausted()) {
                            Equipment aSkill;
                            if (((aSkill = Equipment.findById(itemSlot.npc.equipmentId)) != null) && (aSkill.useType != 2)
                                    && (LocalPlayer.applyLevelBonus(aSkill.power) <= GameScene2.session.energy)) {
                                GameScene2.target.useSkill(slot);
                                lastAttackTime = System.currentTimeMillis();
                                if (!HudController.useAltLayout) {
                                    // The next tick starts searching at the slot after the one
                                    // just used.
                                    LocalPlayer.rotorIndex = slot + 1;
                                }
                                break;
                            }
                        }
                        if (HudController.useAltLayout) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * True when some Token in the option's menu has a label equal to the character's name and a
     * frameIndex below its offsetY, and the character itself passes isAttackable.
     */
    private static boolean isInFlightPath(final Character attacker, final QuestOption quest) {
        if ((attacker == null) || (quest == null)) {
            return false;
        }
        for (int i = 0; i < quest.menu.size(); ++i) {
            Token token;
            if ((((token = (Token) quest.menu.get(i)) != null) && (quest != null) && (attacker != null) && (token.frameIndex < token.offsetY) && token.label.equals(attacker.name) && isAttackable(attacker))) {
                return true;
            }
        }
        return false;
    }

    public static void drawRangeRing(final Painter painter) {
        // Drawn only while enabled, with both anchor coordinates non-zero, and when the diameter
        // is narrower than the screen. For example, a range of 250 needs a width above 500. The
        // outer circle has a diameter of 2 times the range plus 6, and the inner one is an 8 px
        // marker at the anchor.
        if (autoAttack && (cursorX != 0) && (cursorY != 0) && (attackRange << 1) < GameCanvas.ruleSet.width) {
            painter.setColor(0);
            painter.graphics.drawArc(clampedCursorX() - attackRange - 3, cursorY - attackRange - 3, (6 + (attackRange << 1)), (6 + (attackRange << 1)), 0, 360);
            painter.graphics.drawArc(clampedCursorX() - 4, cursorY - 4, 8, 8, 0, 360);
        }
    }

    /**
     * Keeps X within 200 px of both screen edges. For example, at width 800, 50 becomes 200 and
     * 700 becomes 600; any value below 200 always yields 200.
     */
    private static int clampedCursorX() {
        if (cursorX < 200) {
            return 200;
        }
        if (cursorX > GameCanvas.ruleSet.width - 200) {
            return GameCanvas.ruleSet.width - 200;
        }
        return cursorX;
    }

    /**
     * Unlike initDefaults, this zeroes the range and delay as well. With range 0, only a locked
     * target can qualify, and a zero anchor also hides the ring.
     */
    public static void clears() {
        autoAttack = false;
        lastAttackTime = 0;
        cursorX = 0;
        cursorY = 0;
        attackRange = 0;
        spareValueA = 0;
        spareValueB = 0;
        attackDelay = 0;
    }

}
