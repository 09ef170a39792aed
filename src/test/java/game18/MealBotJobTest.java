package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: "Goback" switched on from the auto menu saves the map the hero stands on and takes the hero back to it from another map. */
public class MealBotJobTest {
   @Test
   public void gobackReturnsTheHeroToTheSavedMap() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("meg", "pw");
      ClientHarness.server.addHero("meg", "Megan", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("meg", "pw");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && TileMap.mainSprites.size() == 1, "the map with its gate");

      HudOverlay.createSettingsTab().performAction(); // the "Setting" tab opens the auto menu
      ClientHarness.press("Goback");
      ClientHarness.press("Bật Goback"); // saves this map (Green Field) as the one to go back to
      assertTrue(MealBot.enabled);
      assertEquals(1, MealBot.targetMap);

      // through the gate to the forest (see GateJobTest)
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2, "the forest");

      // the bot walks the hero onto the forest's gate back, and the stand-in moves the hero home
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && MainCanvas.currentScreen == MainCanvas.gameState, "back on the saved map");
      assertEquals(1, ClientHarness.server.accounts.get("meg").heroes.get(0).mapId);
   }
}
