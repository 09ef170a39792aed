package game18;

import org.junit.Test;

/** Job: "Goback" turned on by taps in the auto menu saves the map the hero stands on; from another map the bot takes the hero back with no more input:
 *  from the map next door by its gate, from the village (a town farther off) through its teleporter "Dịch chuyển". */
public class MealBotJobTest {
   @Test
   public void gobackReturnsTheHeroToTheSavedMap() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Goback");
      ClientHarness.press("Bật Goback"); // saves this map (Green Field) as the one to go back to
      ClientHarness.await(() -> "Tắt Goback".equals(((Button) MainCanvas.secondaryListMenu.items.get(0)).label), "the menu showing Goback on");
      ClientHarness.tapBesideMenu();

      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2, "the forest");
      // the bot walks the hero onto the forest's gate back, and the stand-in moves the hero home
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && MainCanvas.currentScreen == MainCanvas.gameState, "back on the saved map");

      // the player takes the field's teleporter to the village; the bot takes the hero back through the village's
      Players.target(teleporter());
      WorldSteps.talkTo("Dịch chuyển", "Village");
      ClientHarness.await(() -> WorldSteps.rowOf("Trong Làng") >= 0 && ((Button) MainCanvas.secondaryListMenu.items.get(0)).posY > 0, "the teleporter's second menu");
      ClientHarness.tap((Button) MainCanvas.secondaryListMenu.items.get(WorldSteps.rowOf("Trong Làng")));
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3, "the village");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && MainCanvas.currentScreen == MainCanvas.gameState, "back on the saved map again");
   }

   static Actor teleporter() throws InterruptedException {
      Actor[] found = new Actor[1];
      ClientHarness.await(() -> {
         for (int i = 0; i < GameScene.entities.size(); i++) {
            Actor a = (Actor) GameScene.entities.get(i);
            if (a != null && "Dịch chuyển".equals(a.name)) found[0] = a;
         }
         return found[0] != null;
      }, "the teleporter");
      return found[0];
   }
}
