/*
 * Handles automatic attacks on type-1 characters near a point taken from the cursor, with x
 * clamped to the screen. While enabled, tryMove keeps or picks a target, may prefer one needed by
 * the current auto quest, then casts the next usable weapon slot at it no more often than every
 * moveDelay milliseconds. All state is static: the static block sets the defaults once, and clears
 * zeroes every field, range and moveDelay included, until setDefaults runs again. drawRange draws
 * the circle that isValidTarget tests.
 */
package game21;

public final class TargetPicker {
    public static int       mouseX, mouseY;
    public static int       range;
    public static int       reserved5;
    public static int       reserved6;
    public static boolean   enabled;
    public static long      lastMoveTime;
    /**
     * The least time in milliseconds between casts: 800 after setDefaults, 0 after clears.
     */
    private static int      moveDelay;

    public static void setDefaults()
    {
        enabled = false;
        range = 250;
        moveDelay = 800;
    }
    
    public static void cinitclone()
    {
        Loader.load(6);
        setDefaults();
    }

    static
    {
        // Runs once when the class loads: registers the class, calls Loader.load(6), then sets the
        // defaults.
        Static.regClass(51);
        cinitclone();
    }

    public static void tryMove()
    {
        // Does nothing while disabled, while the local player is in state 4 or has no hp, or while
        // PlayerUnit.paused is set.
        if(enabled && BattleScreen.localPlayer.state != 4 && BattleScreen.localPlayer.hp > 0 && !PlayerUnit.paused)
        {
            boolean flag = false;
            // The first pass only checks that at least one attackable type-1 character exists, and
            // returns early otherwise.
            for(int i = 0; i < BattleScreen.entities.size(); i++)
            {
                Character character;
                if((character = (Character)BattleScreen.entities.get(i)) != null && character.type == 1 && character.state != 4 && character.hp > 0 && !character.hidden && !character.isAlive() && !character.ignored)
                {
                    flag = true;
                    break;
                }
            }

            if(!flag)
                return;
            Character target = BattleScreen.targetEntity;
            // If the cursor point is beyond range from the player and the player's lastTarget is
            // not the current target, control passes to AutoQuestController.checkPosition, and
            // both target links are dropped.
            if(Character.distance(BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, getClampedX(), mouseY) > range && (BattleScreen.localPlayer.lastTarget == null || BattleScreen.targetEntity == null || BattleScreen.localPlayer.lastTarget != BattleScreen.targetEntity))
            {
                AutoQuestController.checkPosition(getClampedX(), mouseY);
                BattleScreen.targetEntity = null;
                BattleScreen.localPlayer.lastTarget = null;
                return;
            }
            // Keeps the current target if it is still valid; otherwise it takes the valid
            // character nearest the player. The strict comparison keeps the earlier one in the
            // list on a tie.
            if(!isValidTarget(target))
            {
                Character nearest = null;
                int minDist = 0x7fffffff;
                for(int j = 0; j < BattleScreen.entities.size(); j++)
                {
                    Character temp;
                    if(isValidTarget(temp = (Character)BattleScreen.entities.get(j)) && Character.distance(BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, temp.posX, temp.posY) < minDist)
                    {
                        nearest = temp;
                        minDist = Character.distance(BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, temp.posX, temp.posY);
                    }
                }

                if(nearest != null)
                    target = nearest;
            }
            MapLocation menuCursor;
            // When auto quest is on and the chosen target is not needed for the quest, the nearest
            // valid character that is needed replaces it.
            if(AutoQuestController.enabled && (menuCursor = AutoQuestController.findQuest(1)) != null && !isPendingFor(target, menuCursor))
            {
                int dist = 0x7fffffff;
                Character questTarget = null;
                for(int k = 0; k < BattleScreen.entities.size(); k++)
                {
                    Character candidate;
                    if(isValidTarget(candidate = (Character)BattleScreen.entities.get(k)) && isPendingFor(candidate, menuCursor) && Character.distance(BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, candidate.posX, candidate.posY) < dist)
                    {
                        questTarget = candidate;
                        dist = Character.distance(BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, candidate.posX, candidate.posY);
                    }
                }

                if(questTarget != null)
                    target = questTarget;
            }
            if(isValidTarget(target) && System.currentTimeMillis() - lastMoveTime > moveDelay)
            {
                BattleScreen.targetEntity = target;
                // The length of row 0 is used as the slot count for whichever weapon set is
                // active.
                int numSlots = PlayerUnit.weaponSlots[0].length;
                for(int k = 0; k < numSlots; k++)
                {
                    // Tries slots round-robin from nextWeapon: with 4 slots and nextWeapon 3, the
                    // order is 3, 0, 1, 2. After a cast, nextWeapon points past the slot used.
                    int slotIndex = (k + PlayerUnit.nextWeapon) % numSlots;
                    if(GameHud.safeMode)
                    {
                        // Safe mode tries only the slot at nextWeapon, sets nextWeapon to the
                        // safe-mode code, and returns after that one attempt whether it cast or
                        // not.
                        slotIndex = PlayerUnit.nextWeapon % numSlots;
                        PlayerUnit.nextWeapon = GameHud.getSafeModeCode();
                    }
                    ActorSlot slot;
                    Equipment equip;
                    // A slot is used only if it holds an object whose icon timer has run out, its
                    // equipment exists and is not kind 2, and the scaled cost fits the player's
                    // mana.
                    if((slot = PlayerUnit.weaponSlots[PlayerUnit.weaponSet][slotIndex]).obj != null && TimedIcon.getIcon(slot.obj.kind).isExpired() && (equip = Equipment.findById(slot.obj.textId)) != null && equip.kind != 2 && PlayerUnit.scaleCost(equip.damage2) <= BattleScreen.localPlayer.mana)
                    {
                        BattleScreen.targetEntity.castSlot(slotIndex);
                        lastMoveTime = System.currentTimeMillis();
                        if(!GameHud.safeMode)
                            PlayerUnit.nextWeapon = slotIndex + 1;
                        return;
                    }
                    if(GameHud.safeMode)
                        return;
                }

                return;
            }
        }
    }

    private static boolean isValidTarget(Character character)
    {
        // Valid means not in state 4, type 1, not hidden, with hp left, and either within range of
        // the clamped cursor point or the player's lastTarget at any distance.
        if(character == null)
            return false;
        else if (character.state != 4 && character.type == 1 && !character.hidden && character.hp > 0)
        {
            if (Character.distance(getClampedX(), mouseY, character.posX, character.posY) < range || character == BattleScreen.localPlayer.lastTarget)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    public static boolean isAllowed(Character character)
    {
        // While disabled, every character, null included, is allowed.
        if(!enabled)
            return true;
        return isValidTarget(character);
    }

    private static boolean isPendingFor(Character character, MapLocation menuCursor)
    {
        if(character == null || menuCursor == null) {
            return false;
        }
        for(int i = 0; i < menuCursor.menu.size(); i++)
        {
            ItemInfo itemInfo;
            // A character is needed by a quest when some menu entry has frameCount below originY
            // and a label equal to the character's name.
            if((itemInfo = (ItemInfo)menuCursor.menu.get(i)) != null && menuCursor != null && character != null && itemInfo.frameCount < itemInfo.originY && itemInfo.label.equals(character.name) && isValidTarget(character))
                return true;
        }

        return false;
    }

    public static void drawRange(Painter graphics)
    {
        // Draws only when enabled, once both cursor coordinates are set, and when the circle's
        // diameter is narrower than the screen. It draws a ring 3 pixels outside range and an
        // 8-pixel ring at the point.
        if(enabled && mouseX != 0 && mouseY != 0 && range << 1 < MainCanvas.listScreen.width)
        {
            graphics.setColor(0);
            graphics.graphics.drawArc(getClampedX() - range - 3, mouseY - range - 3, 6 + (range << 1), 6 + (range << 1), 0, 360);
            graphics.graphics.drawArc(getClampedX() - 4, mouseY - 4, 8, 8, 0, 360);
        }
    }

    public static void onStart()
    {
    }

    public static void setPosition(int x, int y)
    {
        BattleScreen.localPlayer.posX = x;
        BattleScreen.localPlayer.posY = y;
    }

    private static int getClampedX()
    {
        // Keeps x at least 200 from each edge: on an 800-wide screen, 750 becomes 600 and 50
        // becomes 200.
        if(mouseX < 200)
            return 200;
        if(mouseX > MainCanvas.listScreen.width - 200)
            return MainCanvas.listScreen.width - 200;
        else
            return mouseX;
    }

    public static void clears()
    {
        enabled = false;
        lastMoveTime = 0L;
        mouseX = 0;
        mouseY = 0;
        range = 0;
        reserved5 = 0;
        reserved6 = 0;
        moveDelay = 0;
    }

    public static void tick()
    {
    }
}
