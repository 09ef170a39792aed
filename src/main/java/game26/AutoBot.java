/*
 * Automates repeatable quests. update is polled each frame and picks a quest entry through
 * findQuest. It passes that entry to handleQuestMarker, which walks the player to the matching NPC
 * with moveTo and sends the quest packet once close enough. handleSystemMessage answers prompts by
 * pressing their first button and can switch the bot off. Static timestamps throttle both the
 * whole cycle and each packet kind, and reset or clears restore them.
 */
package game26;

public final class AutoBot {
   public static boolean enabled;
   private static long cooldownUntil;
   public static boolean questActive;
   public static boolean ready;
   private static long attackCooldownUntil;
   private static long moveCooldownUntil;

   public static void reset() {
      questActive = false;
      ready = true;
      attackCooldownUntil = 0L;
      moveCooldownUntil = 0L;
   }

   public static void cinitclone() {
      Loader.addValue(5);
      reset();
   }

   /**
    * Runs at most once per 20 frames and only after cooldownUntil has passed, while the session
    * state is not 4 and hp is positive. Each run that gets through pushes the next one back three
    * seconds.
    */
   public static void update() {
      if (enabled && System.currentTimeMillis() - cooldownUntil > 0L && PirateGame.frameCounter % 20 == 0
            && GameScene2.session.state != 4 && GameScene2.session.hp > 0) {
         setCooldown(3000L);
         DialogOption quest;
         // A kind 0 entry is taken only when Player.bonusA is at least 3. Otherwise a kind 2 entry
         // is tried next, with action 4.
         if ((quest = findQuest(0)) != null && Player.bonusA >= 3) {
            questActive = true;
            handleQuestMarker(quest.id, 1, quest.key);
            return;
         }

         DialogOption reward;
         if ((reward = findQuest(2)) != null) {
            questActive = true;
            handleQuestMarker(reward.id, 4, reward.key);
            return;
         }

         // With no entry found, both packet timers are zeroed, so the next quest found is sent
         // without the eight-second wait.
         questActive = false;
         moveCooldownUntil = 0L;
         attackCooldownUntil = 0L;
      }
   }

   /**
    * Acts only on the first entity whose id matches, whose name has the shown prefix and which has
    * a marker. The loop stops after that match.
    */
   private static void handleQuestMarker(int npcId, int action, short questKey) {
      int i = 0;
      while (i < GameScene2.entities.size()) {
         Character2 npc = (Character2) GameScene2.entities.get(i);
         if (npcId != npc.id || !npc.name.startsWith("Nhiệm vụ") || npc.marker == null) {
            ++i;
            continue;
         }

         if (action == 1 || action == 4) {
            if (Character2.distance(npc.x, npc.y, GameScene2.session.x, GameScene2.session.y) > 50) {
               moveTo(npc.x, npc.y);
               return;
            }

            // Each action has its own eight-second timer, so update runs inside that window send
            // no packet.
            if (action == 1 && System.currentTimeMillis() - moveCooldownUntil > 0L) {
               PacketSender2.getInstance().sendByteShort3((byte) action, questKey);
               setAutoAttack();
               moveCooldownUntil = System.currentTimeMillis() + 8000L;
            }

            if (action == 4 && System.currentTimeMillis() - attackCooldownUntil > 0L) {
               PacketSender2.getInstance().sendByteShort3((byte) action, questKey);
               setAutoAttack();
               attackCooldownUntil = System.currentTimeMillis() + 8000L;
               return;
            }
         }
         break;
      }
   }

   /**
    * Returns true when the prompt was answered here. The three auto-press branches expect an
    * ActionButton at index 0 of buttons.
    */
   public static boolean handleSystemMessage(String message, ObjectList buttons) {
      if (enabled && (message.startsWith("Nhận nhiệm vụ lặp mất 3 bánh mì, bạn có muốn nhận không?")
            || message.endsWith("3 bánh mì"))) {
         ((ActionButton) buttons.get(0)).activate();
         setCooldown(2500L);
         return true;
      } else if (Screen.autoActionEnabled && message.startsWith("Hồi sinh tại chổ mất 500 Beri")) {
         ((ActionButton) buttons.get(0)).activate();
         return true;
      } else if (Screen.autoActionEnabled && message.startsWith("Hồi sinh tại khu vực siêu trùm mất 1000")) {
         ((ActionButton) buttons.get(0)).activate();
         return true;
      } else if (message.startsWith("Nhiệm vụ này chỉ dành cho cấp độ")) {
         // The level-restriction message turns the bot off but still returns false, leaving the
         // prompt to normal handling.
         enabled = false;
         return false;
      } else if (message.startsWith("Bạn đã hết số lần cho phép hồi sinh tại chổ") && AutoShopper.enabled) {
         PacketSender2.getInstance().sendByte9((byte) 0);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns early if the current path's last step is within two tiles plus one unit of the
    * destination, so calling this each cycle keeps an existing route.
    */
   public static void moveTo(int x, int y) {
      boolean nearTarget = false;
      if (GameScene2.session.path != null) {
         // Path entries pack tile x above bit 8 and tile y in the low 8 bits; for example 0x0A05
         // gives tile (10, 5).
         int tileX = GameScene2.session.path[GameScene2.session.path.length - 1] >> 8;
         int tileY = GameScene2.session.path[GameScene2.session.path.length - 1] & 255;
         if (Character2.distance(x, y, tileX * WorldMap.tileSize, tileY * WorldMap.tileSize) <= (WorldMap.tileSize << 1) + 1) {
            nearTarget = true;
         }
      }

      // the current path already ends near the destination
      if (nearTarget) {
         return;
      }

      GameScene2.session.path = null;
      GameScene2.session.stopMoving();
      GameScene2.session.targetX = GameScene2.session.x;
      GameScene2.session.targetY = GameScene2.session.y;
      GameScene2.session.pathMode = 2;
      if (PlayScreen.pendingTarget) {
         PlayScreen.pendingTarget = false;
      }

      if (GameScene2.session.pendingAction != null) {
         GameScene2.session.pendingAction = null;
      }

      short[] path;
      // The search runs from the destination tile to the player's tile with a limit of 250. A
      // longer result is dropped, leaving path null from the clearing above.
      if ((path = PirateGame.worldMap.findPath(x / WorldMap.tileSize, y / WorldMap.tileSize, GameScene2.session.x / WorldMap.tileSize, GameScene2.session.y / WorldMap.tileSize, 250, GameScene2.session)) != null) {
         if (path.length > 250) {
            return;
         }

         GameScene2.session.path = path;
      }
   }

   /**
    * Returns the last type 2 option of the given kind, or null if none match.
    */
   public static DialogOption findQuest(int kind) {
      DialogOption result = null;

      for (int i = 0; i < Player.formations.size(); ++i) {
         DialogOption option;
         if ((option = (DialogOption) Player.formations.get(i)).type == 2 && option.kind == kind) {
            result = option;
         }
      }

      return result;
   }

   private static void setCooldown(long delay) {
      cooldownUntil = System.currentTimeMillis() + delay;
   }

   private static void setAutoAttack() {
      if (GameScene2.session.attackTimer == -1) {
         GameScene2.session.attackTimer = 10;
      }
   }

   /**
    * Unlike reset, this also disables the bot, zeroes the main cooldown and leaves ready false.
    */
   public static void clears() {
      enabled = false;
      cooldownUntil = 0L;
      questActive = false;
      ready = false;
      attackCooldownUntil = 0L;
      moveCooldownUntil = 0L;
   }

   static {
      Static.regClass(19);
      cinitclone();
   }
}
