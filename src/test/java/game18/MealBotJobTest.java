package game18;

import org.junit.Test;

/** Job: "Goback" turned on by taps in the auto menu saves the map the hero stands on; from another map the bot takes the hero back with no more input. */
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
   }
}
