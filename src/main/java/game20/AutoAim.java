/*
 * Drives automatic combat around a fixed aim centre. update() first checks that a live hostile
 * exists, then either walks the local player back when it has strayed beyond range of the centre,
 * or keeps or picks the nearest usable target. When AutoQuest is on it prefers a target matched by
 * the quest's menu entries, and it fires the next ready action slot once the cooldown has passed.
 * All state is static: reset() and clears() set it, the static initializer runs reset(), and
 * drawRange() draws the aim circle.
 */
package game20;

public final class AutoAim {
   public static boolean enabled;
   /**
    * Wall-clock milliseconds of the last fired action; update() waits until more than cooldown ms
    * have passed since it.
    */
   public static long lastActionTime;
   /**
    * Aim centre; clampedX() keeps the x used for range checks and drawing 200 px from each screen
    * edge, and drawRange() skips drawing while either coordinate is 0.
    */
   public static int cursorX;
   public static int cursorY;
   /**
    * Radius around the aim centre inside which targets count as usable; reset() sets 250 and
    * clears() sets 0.
    */
   public static int range;
   public static int bonusRange;
   public static int bonusDelay;
   /**
    * Minimum gap in milliseconds between actions, 800 after reset().
    */
   private static int cooldown;

   public static void reset() {
      enabled = false;
      range = 250;
      cooldown = 800;
   }

   public static void update() {
      // Does nothing while disabled or paused, or while the local player has state 4 or no hp
      // left.
      if (enabled && WorldScene.localPlayer.state != 4 && WorldScene.localPlayer.hp > 0 && !Hero.paused) {
         // Quick pre-scan: targeting runs only if some team 1 character is alive and neither
         // interactable nor safe; the stricter range test comes later in isUsableTarget().
         int hasEnemy = 0;

         for (int i = 0; i < WorldScene.entities.size(); i++) {
            Character enemy;
            if ((enemy = (Character)WorldScene.entities.get(i)) != null
               && enemy.team == 1
               && enemy.state != 4
               && enemy.hp > 0
               && !enemy.dead
               && !enemy.isInteractable()
               && !enemy.safe) {
               hasEnemy = 1;
               break;
            }
         }

         if (hasEnemy != 0) {
            Character chosen = WorldScene.target;
            // The player is pulled back to the centre only when it is more than range away and is
            // not still on the same target it already had; a matching previousTarget lets an
            // ongoing fight continue outside the circle.
            if (Character.distanceBetween(WorldScene.localPlayer.x, WorldScene.localPlayer.y, clampedX(), cursorY) > range
               && (
                  WorldScene.localPlayer.previousTarget == null
                     || WorldScene.target == null
                     || WorldScene.localPlayer.previousTarget != WorldScene.target
               )) {
               // Too far from the aim centre: walk back to it first
               AutoQuest.moveTo(clampedX(), cursorY);
               // Clearing both targets forces a fresh pick once the player is back inside range.
               WorldScene.target = null;
               WorldScene.localPlayer.previousTarget = null;
            } else {
               // The current target is kept while usable; otherwise the usable enemy nearest to
               // the player (not to the aim centre) replaces it, and if none exists the later
               // usability check stops the action.
               if (!isUsableTarget(chosen)) {
                  Character nearest = null;
                  int nearestDistance = Integer.MAX_VALUE;

                  for (int i = 0; i < WorldScene.entities.size(); i++) {
                     Character candidate;
                     if (isUsableTarget(candidate = (Character)WorldScene.entities.get(i))
                        && Character.distanceBetween(WorldScene.localPlayer.x, WorldScene.localPlayer.y, candidate.x, candidate.y) < nearestDistance) {
                        nearest = candidate;
                        nearestDistance = Character.distanceBetween(WorldScene.localPlayer.x, WorldScene.localPlayer.y, candidate.x, candidate.y);
                     }
                  }

                  if (nearest != null) {
                     chosen = nearest;
                  }
               }

               MenuEntry quest;
               // When the chosen target is not matched by the first quest entry, the nearest
               // usable character that is matched takes over; if none is, the earlier choice
               // stands.
               if (AutoQuest.enabled && (quest = AutoQuest.findQuest(1)) != null && !isCoveredBy(chosen, quest)) {
                  int questDistance = Integer.MAX_VALUE;
                  Character questTarget = null;

                  for (int i = 0; i < WorldScene.entities.size(); i++) {
                     Character candidate;
                     if (isUsableTarget(candidate = (Character)WorldScene.entities.get(i))
                        && isCoveredBy(candidate, quest)
                        && Character.distanceBetween(WorldScene.localPlayer.x, WorldScene.localPlayer.y, candidate.x, candidate.y) < questDistance) {
                        questTarget = candidate;
                        questDistance = Character.distanceBetween(WorldScene.localPlayer.x, WorldScene.localPlayer.y, candidate.x, candidate.y);
                     }
                  }

                  if (questTarget != null) {
                     chosen = questTarget;
                  }
               }

               // Example: with cooldown 800 and the last action at 10000 ms, nothing fires until
               // the clock passes 10800.
               if (isUsableTarget(chosen) && System.currentTimeMillis() - lastActionTime > cooldown) {
                  WorldScene.target = chosen;
                  // The slot count is read from the first row's length but indexed in the row for
                  // Hero.weaponSet, so every row is expected to be at least that long.
                  int slotCount = Hero.actionSlots[0].length;

                  for (int i = 0; i < slotCount; i++) {
                     // Round robin from nextSlot: with 4 slots and nextSlot 3, the tries go 3, 0,
                     // 1, 2, and the first slot that passes the checks fires.
                     int slot = (i + Hero.nextSlot) % slotCount;
                     // In inverted mode only the slot at nextSlot is tried, nextSlot is replaced
                     // by AutoPlayer.getMode() before the test, and the loop ends after that
                     // single try whether it fired or not.
                     if (AutoPlayer.inverted) {
                        slot = Hero.nextSlot % slotCount;
                        Hero.nextSlot = AutoPlayer.getMode();
                     }

                     ActionTarget action;
                     Item3 item;
                     // A slot fires only if it has an actor target, its buff entry has expired,
                     // the item exists and is not of type 2, and the value from
                     // Hero.setShowName(item.defense3) is at most the player's money.
                     if ((action = Hero.actionSlots[Hero.weaponSet][slot]).actorTarget != null
                        && BuffIcon.getById(action.actorTarget.skillId).isExpired()
                        && (item = Item3.findById(action.actorTarget.itemId)) != null
                        && item.itemType != 2
                        && Hero.setShowName(item.defense3) <= WorldScene.localPlayer.money) {
                        WorldScene.target.onStateChange(slot);
                        lastActionTime = System.currentTimeMillis();
                        if (!AutoPlayer.inverted) {
                           // nextSlot may become slotCount here; the modulo at the top of the loop
                           // wraps it back to 0.
                           Hero.nextSlot = slot + 1;
                        }
                        break;
                     }

                     if (AutoPlayer.inverted) {
                        break;
                     }
                  }
               }
            }
         }
      }
   }

   public static void tick() {
   }

   /**
    * Usable means alive, team 1 and not in state 4, and also within range of the clamped aim
    * centre; the previous target stays usable even outside the circle, so a started fight is not
    * dropped.
    */
   private static boolean isUsableTarget(Character character) {
      if (character == null) {
         return false;
      } else {
         return character.state != 4 && character.team == 1 && !character.dead && character.hp > 0
            ? Character.distanceBetween(clampedX(), cursorY, character.x, character.y) < range || character == WorldScene.localPlayer.previousTarget
            : false;
      }
   }

   /**
    * With auto aim off every character is allowed; with it on, only usable ones are.
    */
   public static boolean isTargetAllowed(Character character) {
      return !enabled ? true : isUsableTarget(character);
   }

   /**
    * True when some entry in the quest's menu has size below offsetY and a label equal to the
    * character's name, and the character is also usable; a null character or quest gives false.
    */
   private static boolean isCoveredBy(Character character, MenuEntry quest) {
      if (character != null && quest != null) {
         for (int i = 0; i < quest.menu.size(); i++) {
            ItemEntry entry;
            if ((entry = (ItemEntry)quest.menu.get(i)) != null
               && quest != null
               && character != null
               && entry.size < entry.offsetY
               && entry.label.equals(character.name)
               && isUsableTarget(character)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public static void drawRange(Painter painter) {
      // Drawn only when enabled, both cursor coordinates are non-zero and the circle's diameter
      // fits the screen width; for example, range 250 needs a screen wider than 500.
      if (enabled && cursorX != 0 && cursorY != 0 && range << 1 < MainCanvas.screen.width) {
         painter.setColor(0);
         // The outer ring has radius range + 3 around the clamped centre; the second arc is an 8
         // px dot marking the centre.
         painter.graphics.drawArc(clampedX() - range - 3, cursorY - range - 3, 6 + (range << 1), 6 + (range << 1), 0, 360);
         painter.graphics.drawArc(clampedX() - 4, cursorY - 4, 8, 8, 0, 360);
      }
   }

   public static void onIdle() {
   }

   public static void setCursor(int x, int y) {
      // Writes the coordinates into the local player's position; cursorX and cursorY are left
      // unchanged.
      WorldScene.localPlayer.x = x;
      WorldScene.localPlayer.y = y;
   }

   // Keeps the aim centre at least 200 px away from the left and right screen edges
   private static int clampedX() {
      // Example on an 800 px screen: cursorX 120 gives 200, 650 gives 600, and 400 is returned
      // unchanged.
      if (cursorX < 200) {
         return 200;
      } else {
         return cursorX > MainCanvas.screen.width - 200 ? MainCanvas.screen.width - 200 : cursorX;
      }
   }

   public static void clears() {
      // Zeroes every field, including range and cooldown, unlike reset(), which restores 250 and
      // 800; bonusRange and bonusDelay are set only here.
      enabled = false;
      lastActionTime = 0L;
      cursorX = 0;
      cursorY = 0;
      range = 0;
      bonusRange = 0;
      bonusDelay = 0;
      cooldown = 0;
   }

   static {
      // Class registration runs before cinitclone(), which registers an id and then applies the
      // reset() defaults.
      Static.regClass(51);
      cinitclone();
   }

   public static void cinitclone() {
      IdRegistry.register(6);
      reset();
   }
}
