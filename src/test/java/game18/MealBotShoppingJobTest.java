package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: with Goback's food buying turned on by taps, the meal bot in a town away from the saved map buys its food at the restaurant's "Quán ăn" and goes back. */
public class MealBotShoppingJobTest {
   @Test
   public void theBotBuysTheMissingFoodInTheVillageAndGoesBack() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("chef", "chef"); // 20000 gold
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "the forest");

      ClientHarness.openAutoMenu();
      ClientHarness.press("Goback");
      ClientHarness.press("Bật Goback"); // the forest is the map to go back to
      ClientHarness.press("Bật Mua Thức Ăn Khi Goback");
      ClientHarness.press("Bật Mua Gà nướng"); // soup and cola are on already
      ClientHarness.press("Giảm 100");
      ClientHarness.press("Giảm 100");
      ClientHarness.await(() -> "Số lượng mua mỗi loại 100".equals(((Button) MainCanvas.secondaryListMenu.items.get(5)).label), "100 of each");
      ClientHarness.tapBesideMenu();

      // into the village, a town: the bot goes to the restaurant and buys 5 x 20 of each food, one kind per visit
      ClientHarness.tapGate("Village");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3, "the village");
      ClientHarness.await(() -> held("Súp baratie") == 100 && held("Cola") == 100 && held("Gà nướng") == 100, "the three foods bought");
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 20000 - 100 * (80 + 40 + 50), "the gold paid");
      // stocked up, the bot takes the hero back to the forest
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "back in the forest");
      assertEquals(100, held("Gà nướng"));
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
