/*
 * Runs an automatic combat helper from static state. While it is enabled, update either walks the
 * player toward a cursor point or picks an enemy near that point and uses the first ready,
 * affordable slot on it, rate-limited by cooldownMs. isValidTarget decides which enemies qualify,
 * and draw outlines the area they must be in. resetState sets range to 250 and the cooldown to 800
 * ms. clears zeroes all fields, range included, so afterward only the player's lastTarget can pass
 * the range test.
 */
package game12;

public final class RouteAssist {
   public static boolean enabled;
   /**
    * Time in milliseconds of the last slot use; update waits until more than cooldownMs has passed
    * since it.
    */
   public static long lastActionTime;
   public static int cursorX;
   public static int cursorY;
 /**
  * Compared directly against Character2.distanceSquaredTo results, and also used as the radius of
  * the drawn circle.
  */
 public static int range;
   public static int spareA;
   public static int spareB;
   private static int cooldownMs;

    static {
        // Registers the class, then cinitclone applies the default settings through resetState.
        Static.regClass(51);
        cinitclone();
    }

    public static void resetState() {
        enabled = false;
       range = 250;
        cooldownMs = 800;

   }

    public static void cinitclone() {
        Loader.addValue(6);
      resetState();
    }

    /**
     * Checks run in order. First, is any live, targetable, moving enemy present at all. Next, is
     * the player far from the cursor. Then keep GameWorld.target if it is valid, or else pick the
     * nearest valid enemy. With AutoTarget on and a quest found, prefer the nearest valid enemy
     * named in that quest's menu.
     */
    public static void update() {
      if (enabled && GameWorld.player.state != 4 && GameWorld.player.health > 0 && !Player2.paused) {
         boolean hasEnemy = false;
         for(int index = 0; index < GameWorld.entities.size(); ++index) {
            Character2 entity;
            if ((entity = (Character2)GameWorld.entities.get(index)) != null && entity.kind == 1 && entity.state != 4 && entity.health > 0 && !entity.untargetable && !entity.isStationary() && !entity.ghost) {
               hasEnemy = true;
               break;
            }
         }

         if (hasEnemy) {
            Character2 chosen = GameWorld.target;
            // The player is far from the cursor and not locked onto the current target. Walk
            // toward the cursor, drop both target references and skip attacking this tick.
            if (Character2.distanceSquaredTo(GameWorld.player.posX, GameWorld.player.posY, clampCursorX(), cursorY) > range && (GameWorld.player.lastTarget == null || GameWorld.target == null || GameWorld.player.lastTarget != GameWorld.target)) {
               AutoTarget.moveToward(clampCursorX(), cursorY);
               GameWorld.target = null;
               GameWorld.player.lastTarget = null;
               return;
            }

            if (!isValidTarget(chosen)) {
               Character2 nearest = null;
               // Starting at Integer.MAX_VALUE lets the first valid candidate always become the
               // nearest.
               int bestDistance = 2147483647;

               int index;
               for(index = 0; index < GameWorld.entities.size(); ++index) {
                  Character2 candidate;
                  if (isValidTarget(candidate = (Character2)GameWorld.entities.get(index)) && Character2.distanceSquaredTo(GameWorld.player.posX, GameWorld.player.posY, candidate.posX, candidate.posY) < bestDistance) {
                     nearest = candidate;
                     bestDistance = Character2.distanceSquaredTo(GameWorld.player.posX, GameWorld.player.posY, candidate.posX, candidate.posY);
                  }
               }

               if (nearest != null) {
                  chosen = nearest;
               }
            }

            Npc3 quest;
            // chosen is replaced only when some quest-reachable candidate exists; otherwise the
            // earlier pick stands.
            if (AutoTarget.enabled && (quest = AutoTarget.findQuest(1)) != null && !isReachableBy(chosen, quest)) {
               int bestDistance = 2147483647;
               Character2 reachable = null;
               int index = 0;

               while(true) {
                  if (index >= GameWorld.entities.size()) {
                     if (reachable != null) {
                        chosen = reachable;
                     }
                     break;
                  }

                  Character2 candidate;
                  if (isValidTarget(candidate = (Character2)GameWorld.entities.get(index)) && isReachableBy(candidate, quest) && Character2.distanceSquaredTo(GameWorld.player.posX, GameWorld.player.posY, candidate.posX, candidate.posY) < bestDistance) {
                     reachable = candidate;
                     bestDistance = Character2.distanceSquaredTo(GameWorld.player.posX, GameWorld.player.posY, candidate.posX, candidate.posY);
                  }

                  ++index;
               }
            }

            if (isValidTarget(chosen) && System.currentTimeMillis() - lastActionTime > (long)cooldownMs) {
               GameWorld.target = chosen;
               // The count comes from row 0, while slots are read from row Player2.slotSet, so
               // every row must be at least this long.
               int slotCount = Player2.slots[0].length;

               for(int step = 0; step < slotCount; ++step) {
                  // Round-robin scan starting at rotateStart. With 4 slots and rotateStart 6, the
                  // checks go to slot 2, then 3, 0 and 1.
                  int slotIndex = (step + Player2.rotateStart) % slotCount;

                  // When AutoMoveHelper.disabled is set, only slot rotateStart mod slotCount is
                  // tried. rotateStart is then replaced by getModeOffset and the scan ends after
                  // that one slot.
                  if (AutoMoveHelper.disabled) {
                     slotIndex = Player2.rotateStart % slotCount;
                     Player2.rotateStart = AutoMoveHelper.getModeOffset();
                  }

                  SelectionSlot slot;
                  Item2 item;
                  // A slot fires only if all of these hold: it has a target, that target's badge
                  // reports exhausted, the item exists with kind8 other than 2, and the marked-up
                  // durability is within the player's gold.
                  if ((slot = Player2.slots[Player2.slotSet][slotIndex]).target != null && BadgeCounter.getBadge(slot.target.id).isExhausted()
                        && (item = Item2.findById(slot.target.itemId)) != null && item.kind8 != 2
                        && Player2.applyMarkup(item.durability) <= GameWorld.player.gold) {
                     GameWorld.target.setShieldItem(slotIndex);
                     lastActionTime = System.currentTimeMillis();
                     if (!AutoMoveHelper.disabled) {
                        // The next call resumes after the slot just used, spreading use across
                        // slots.
                        Player2.rotateStart = slotIndex + 1;
                     }
                     break;
                  }

                  if (AutoMoveHelper.disabled) {
                     break;
                  }
               }

            }
         }
      }
   }

    public static void onTick() {
   }

   private static boolean isValidTarget(Character2 candidate) {
      if (candidate == null) {
         return false;
      } else if (candidate.state != 4 && candidate.kind == 1 && !candidate.untargetable && candidate.health > 0) {
         // A candidate outside range still counts if it is the player's lastTarget, so a locked
         // target is kept after it drifts away.
         if (Character2.distanceSquaredTo(clampCursorX(), cursorY, candidate.posX, candidate.posY) < range) {
            return true;
         } else {
            return candidate == GameWorld.player.lastTarget;
         }
      } else {
         return false;
      }
   }

   /**
    * With the helper off, any candidate, null included, is allowed.
    */
   public static boolean canAct(Character2 candidate) {
      if (!enabled) {
         return true;
      } else {
         return isValidTarget(candidate);
      }
   }

   private static boolean isReachableBy(Character2 candidate, Npc3 quest) {
      if (candidate != null && quest != null) {
         for(int index = 0; index < quest.menu.size(); ++index) {
            MenuItem entry;
            // An entry matches when its width is less than its y, its text equals the candidate's
            // name and the candidate passes isValidTarget.
            if ((entry = (MenuItem)quest.menu.get(index)) != null && quest != null && candidate != null && entry.width < entry.y && entry.text.equals(candidate.name) && isValidTarget(candidate)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

    public static void draw(CanvasPainter g) {
      // Drawn only while enabled with a nonzero cursor, and only when the circle's diameter is
      // less than the map width. The outer ring is 3 pixels wider than range, and the inner marker
      // is 8 pixels across.
      if (enabled && cursorX != 0 && cursorY != 0 && range << 1 < MainCanvas.mapRenderer.pixelWidth) {
         g.setColor(0);
         g.graphics.drawArc(clampCursorX() - range - 3, cursorY - range - 3, 6 + (range << 1), 6 + (range << 1), 0, 360);
         g.graphics.drawArc(clampCursorX() - 4, cursorY - 4, 8, 8, 0, 360);
      }
   }

    public static void onReset() {
   }

    /**
     * Moves the player itself; cursorX and cursorY are left unchanged.
     */
    public static void setCursor(int x, int y) {
       GameWorld.player.posX = x;
       GameWorld.player.posY = y;
   }

   // Keeps the cursor at least 200 pixels away from the map's left and right edges.
   private static int clampCursorX() {
      if (cursorX < 200) {
         return 200;
      } else if (cursorX > MainCanvas.mapRenderer.pixelWidth - 200) {
         return MainCanvas.mapRenderer.pixelWidth - 200;
      } else {
         return cursorX;
      }
   }



   /**
    * Unlike resetState, also sets range and cooldownMs to zero.
    */
   public static void clears() {
      enabled = false;
      lastActionTime = 0L;
      cursorX = 0;
      cursorY = 0;
      range = 0;
      spareA = 0;
      spareB = 0;
      cooldownMs = 0;
   }
}
