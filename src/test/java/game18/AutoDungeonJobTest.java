package game18;

import org.junit.Test;

/** Job: the auto menu's "Auto phó bản": each switch takes the hero into its dungeon (TimeSkip, map 304;
 *  Liên tầng, map 302), where monsters stand to fight. */
public class AutoDungeonJobTest {
   @Test
   public void eachSwitchTakesTheHeroIntoItsDungeon() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      switchOn("Bật auto TimeSkip", 304);
      switchOn("Bật auto Liên tầng", 302);
   }

   private static void switchOn(String row, int map) throws Exception {
      ClientHarness.openAutoMenu();
      WorldSteps.tapRow("Auto phó bản");
      ClientHarness.press(row);
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == map && MainCanvas.currentScreen == MainCanvas.gameState && monsters() > 0, "map " + map + " and its monsters");
   }

   private static int monsters() {
      int n = 0;
      for (int i = 0; i < GameScene.entities.size(); i++) {
         Actor a = (Actor) GameScene.entities.get(i);
         if (a != null && a.kind == 1 && a.hp > 0) n++;
      }
      return n;
   }
}
