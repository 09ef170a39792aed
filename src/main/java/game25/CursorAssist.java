/*
 * Runs automatic combat around a point near the cursor, driven by repeated calls to update. Each
 * call first checks that there is at least one attackable monster. If the player is too far from
 * the assist point, the call asks QuestAutoRunner to path there and drops any target. Otherwise it
 * keeps or chooses a target and fires the first usable skill-bar slot. All state is static and
 * shared: mouseX and mouseY give the assist point, assistRadius and cooldownMs bound the targeting
 * and the firing rate, and drawRadius paints the same circle that isValidTarget tests against.
 */
package game25;

public final class CursorAssist {
   public static boolean enabled = false;
   public static long lastActionTime = 0L;
   public static int mouseX = 0;
   public static int mouseY = 0;
   public static int assistRadius = 0;
   public static int lastKey = 0;
   public static int lastButton = 0;
   /**
    * Minimum milliseconds between two skill uses; resetDefaults sets it to 800 and clears sets it
    * to 0.
    */
   private static int cooldownMs = 0;

   static {
      Static.regClass(51);
      // Runs once at class load, so the assist starts disabled with radius 250 and cooldown 800.
      cinitclone();
   }

   /**
    * Leaves the mouse position, the last action time and the key and button fields untouched.
    */
   public static void resetDefaults() {
      enabled = false;
      assistRadius = 250;
      cooldownMs = 800;
   }

   public static void cinitclone() {
      IntRegistry.add(6);
      resetDefaults();
   }

   public static void update() {
      // Nothing happens while the assist is disabled, while the session state is 4, once the
      // session hp is 0 or lower, or while the player is paused.
      if (enabled && GameScreen.session.state != 4 && GameScreen.session.hp > 0 && !Player.paused) {
         boolean hasMonster = false;

         // This check only asks whether any attackable monster exists and stops at the first one.
         // Unlike isValidTarget it ignores the radius, but it also rejects inactive and
         // invulnerable mobs.
         for (int i = 0; i < GameScreen.entities.size(); i++) {
            Mob mob;
            if ((mob = (Mob)GameScreen.entities.get(i)) != null
               && mob.kind == 1
               && mob.state != 4
               && mob.hp > 0
               && !mob.hidden
               && !mob.isInactive()
               && !mob.invulnerable) {
               hasMonster = true;
               break;
            }
         }

         if (hasMonster) {
            Mob target = GameScreen.target;
            // If the player is farther from the assist point than the radius, the call paths back
            // and attacks nothing. The only exception is when a locked target exists and equals
            // the current target. For example, with radius 250, a player at (0,0) and the point at
            // (300,0), the distance is 300, so the player is sent toward the point.
            if (Mob.distance(GameScreen.session.posX, GameScreen.session.posY, clampedX(), mouseY) > assistRadius
               && (GameScreen.session.lockedTarget == null || GameScreen.target == null || GameScreen.session.lockedTarget != GameScreen.target)) {
               QuestAutoRunner.pathToPoint(clampedX(), mouseY);
               GameScreen.target = null;
               GameScreen.session.lockedTarget = null;
               return;
            }

            // The current target is kept while it stays valid; otherwise the nearest valid mob is
            // chosen. The strict < keeps the first of equally near mobs.
            if (!isValidTarget(target)) {
               Mob nearest = null;
               int minDist = Integer.MAX_VALUE;

               for (int i = 0; i < GameScreen.entities.size(); i++) {
                  Mob mob;
                  if (isValidTarget(mob = (Mob)GameScreen.entities.get(i))
                     && Mob.distance(GameScreen.session.posX, GameScreen.session.posY, mob.posX, mob.posY) < minDist) {
                     nearest = mob;
                     minDist = Mob.distance(GameScreen.session.posX, GameScreen.session.posY, mob.posX, mob.posY);
                  }
               }

               if (nearest != null) {
                  target = nearest;
               }
            }

            LocationEntry quest;
            // When the quest runner is on and the chosen target does not match its entry, the
            // nearest valid matching mob replaces it. If none exists, the earlier choice stands.
            if (QuestAutoRunner.enabled && (quest = QuestAutoRunner.findNpc(1)) != null && !hasMatchingEffect(target, quest)) {
               int minDist = Integer.MAX_VALUE;
               Mob questTarget = null;

               for (int i = 0; i < GameScreen.entities.size(); i++) {
                  Mob mob;
                  if (isValidTarget(mob = (Mob)GameScreen.entities.get(i))
                     && hasMatchingEffect(mob, quest)
                     && Mob.distance(GameScreen.session.posX, GameScreen.session.posY, mob.posX, mob.posY) < minDist) {
                     questTarget = mob;
                     minDist = Mob.distance(GameScreen.session.posX, GameScreen.session.posY, mob.posX, mob.posY);
                  }
               }

               if (questTarget != null) {
                  target = questTarget;
               }
            }

            // With cooldown 800 and a skill used at time 1000, no further skill fires until the
            // clock passes 1800.
            if (isValidTarget(target) && System.currentTimeMillis() - lastActionTime > cooldownMs) {
               GameScreen.target = target;
               // The slot count is taken from page 0 but the slots are read from skillBarPage, so
               // every page is assumed to be as long as page 0.
               int slotCount = Player.skillBar[0].length;

               for (int i = 0; i < slotCount; i++) {
                  // Round-robin starting after the last used slot: with 5 slots and nextAttackSlot
                  // 3, the order tried is 3, 4, 0, 1, 2.
                  int slot = (i + Player.nextAttackSlot) % slotCount;
                  // In the alternate layout only one slot, nextAttackSlot mod count, is tried per
                  // update, and nextAttackSlot is replaced by the layout offset before the slot is
                  // checked.
                  if (MainHud.altLayout) {
                     slot = Player.nextAttackSlot % slotCount;
                     Player.nextAttackSlot = MainHud.getLayoutOffset();
                  }

                  TargetSlot ts;
                  // A slot fires only if it holds an npc whose badge reports isInvalid, its item
                  // exists, the item type is not 2, and the modified cost fits within the current
                  // mana.
                  if ((ts = Player.skillBar[Player.skillBarPage][slot]).npc != null && NumberBadge.getOrCreate(ts.npc.badgeId).isInvalid()) {
                     InventoryItem item;
                     if ((item = InventoryItem.findById(ts.npc.itemId)) != null
                        && item.type != 2
                        && Player.applyPriceModifier(item.power5) <= GameScreen.session.mana) {
                        GameScreen.target.useSkill(slot);
                        lastActionTime = System.currentTimeMillis();
                        if (!MainHud.altLayout) {
                           // The modulo applied when this value is read wraps it, so using the
                           // last slot leads back to slot 0.
                           Player.nextAttackSlot = slot + 1;
                        }
                        break;
                     }
                  }

                  if (MainHud.altLayout) {
                     break;
                  }
               }
            }
         }
      }
   }

   public static void onTick() {
   }

   private static boolean isValidTarget(Mob mob) {
      if (mob == null) {
         return false;
      } else {
         // The && binds tighter than the ||s, so the locked-target exemption lifts only the radius
         // test; a locked mob that is hidden or dead is still rejected.
         return mob.state == 4
               || mob.kind != 1
               || mob.hidden
               || mob.hp <= 0
               || Mob.distance(clampedX(), mouseY, mob.posX, mob.posY) >= assistRadius && mob != GameScreen.session.lockedTarget
            ? false
            : true;
      }
   }

   public static boolean canAssist(Mob mob) {
      // While the assist is disabled every mob passes, null included.
      return !enabled ? true : isValidTarget(mob);
   }

   /**
    * A mob matches when some menu entry has duration below offsetY, a label equal to the mob's
    * name, and the mob is itself a valid target.
    */
   private static boolean hasMatchingEffect(Mob mob, LocationEntry questEntry) {
      if (mob != null && questEntry != null) {
         for (int i = 0; i < questEntry.menu.size(); i++) {
            CodeEntry entry;
            if ((entry = (CodeEntry)questEntry.menu.get(i)) != null
               && questEntry != null
               && mob != null
               && entry.duration < entry.offsetY
               && entry.label.equals(mob.name)
               && isValidTarget(mob)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public static void drawRadius(Painter painter) {
      // The circle is drawn only when both mouse coordinates are nonzero and its diameter is
      // narrower than friendList's width. The outer ring is 3 pixels larger than the radius, and
      // the centre dot is 8 pixels wide.
      if (enabled && mouseX != 0 && mouseY != 0 && assistRadius << 1 < GameMain.friendList.width) {
         painter.setColor(0);
         painter.graphics
            .drawArc(clampedX() - assistRadius - 3, mouseY - assistRadius - 3, 6 + (assistRadius << 1), 6 + (assistRadius << 1), 0, 360);
         painter.graphics.drawArc(clampedX() - 4, mouseY - 4, 8, 8, 0, 360);
      }
   }

   public static void onStart() {
   }

   public static void setPosition(int x, int y) {
      GameScreen.session.posX = x;
      GameScreen.session.posY = y;
   }

   // Keeps the assist centre at least 200 pixels away from the screen's left and right edges.
   private static int clampedX() {
      if (mouseX < 200) {
         return 200;
      } else {
         // With a width of 800, a mouseX of 700 gives 600 and a mouseX of 50 gives 200. The y
         // coordinate is never clamped.
         return mouseX > GameMain.friendList.width - 200 ? GameMain.friendList.width - 200 : mouseX;
      }
   }

   /**
    * Unlike resetDefaults, this zeroes the radius and the cooldown instead of restoring 250 and
    * 800.
    */
   public static void clears() {
      enabled = false;
      lastActionTime = 0L;
      mouseX = 0;
      mouseY = 0;
      assistRadius = 0;
      lastKey = 0;
      lastButton = 0;
      cooldownMs = 0;
   }
}
