package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: with Goback's food buying turned on by taps, the meal bot in a town away from the saved map buys its food at the restaurant's "Quán ăn",
 *  each kind to its amount (the defaults: 300 soup, 300 cola), and goes back. */
public class MealBotShoppingJobTest {
   @Test
   public void theBotBuysTheMissingFoodInTheVillageAndGoesBack() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("chef", "chef"); // 40000 gold
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "the forest");

      ClientHarness.openAutoMenu();
      ClientHarness.press("Goback");
      ClientHarness.press("Bật Goback"); // the forest is the map to go back to
      ClientHarness.press("Bật Mua Thức Ăn Khi Goback"); // soup and cola, 300 of each: the defaults
      ClientHarness.tapBesideMenu();

      // into the village, a town: the bot goes to the restaurant and buys 5 x 20 of a food a visit until it holds 300
      ClientHarness.tapGate("Village");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3, "the village");
      ClientHarness.await(() -> held("Súp baratie") == 300, "the soup bought");
      ClientHarness.await(() -> held("Cola") == 300, "the cola bought");
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 40000 - 300 * (80 + 40), "the gold paid");
      // stocked up, the bot takes the hero back to the forest
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "back in the forest");
      Thread.sleep(4000);
      assertEquals(2, MainCanvas.tileMap.currentId); // and stays there
      assertEquals(0, held("Gà nướng"));
   }

   private static int held(String food) {
      int held = 0;
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item item = (Item) HeroUnit.playerUnits.get(i);
         if (item != null && item.baseName.equals(food)) held += item.stack;
      }
      return held;
   }
}
