/*
 * While searching is set, each call makes the first living entity with type 1, rankLevel 2 and
 * bossFlag 1 the GameScene2 target. When none is found, a warning appears once per 100 frames
 * rather than on every call. Null list entries are skipped.
 */
package game26;

public final class BossFinder {
   public static boolean searching;
   public static String defaultText;

   public static void initText() {
      defaultText = "abc";
   }

   public static void cinitclone() {
      Loader.addValue(1);
      initText();
   }

   public static void findBossTarget() {
      if (searching) {
         boolean found = false;

         for (int i = 0; i < GameScene2.entities.size(); ++i) {
            Character2 entity;
            if ((entity = (Character2) GameScene2.entities.get(i)) != null && entity.hp > 0 && entity.type == 1
                  && entity.rankLevel == 2 && entity.bossFlag == 1) {
               GameScene2.target = entity;
               found = true;
               break;
            }
         }

         if (!found && PirateGame.frameCounter % 100 == 0) {
            PlayScreen.showWarning("Không tìm thấy BOSS", Fonts.warningFont);
         }
      }
   }

   public static void clears() {
      searching = false;
      defaultText = null;
   }

   static {
      Static.regClass(15);
      cinitclone();
   }
}
