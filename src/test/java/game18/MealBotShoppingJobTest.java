package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stubs.GameServer;

/** Job: with Goback's food buying on, the meal bot in a town away from the saved map buys its food at the restaurant's "Quán ăn". */
public class MealBotShoppingJobTest {
   @Test
   public void theBotBuysTheMissingFoodInTheVillage() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("mia", "pw");
      GameServer.Hero hero = ClientHarness.server.addHero("mia", "Mia", (byte) 1, (short) 0, (short) 1);
      hero.gold = 20000;
      hero.mapId = 2; // saved in the forest, by its gate to the village
      hero.positions.put((short) 2, new short[] {5 * 24, 6 * 24});
      ClientHarness.enterWorld("mia", "pw");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && TileMap.mainSprites.size() == 2, "the forest with its gates");

      HudOverlay.createSettingsTab().performAction(); // the auto menu
      ClientHarness.press("Goback");
      ClientHarness.press("Bật Goback"); // the forest is the map to go back to
      ClientHarness.press("Bật Mua Thức Ăn Khi Goback");
      ClientHarness.press("Bật Mua Gà nướng"); // soup and cola are on already
      ClientHarness.press("Giảm 100");
      ClientHarness.press("Giảm 100"); // buy up to 100 of each
      MainCanvas.secondaryListMenu.dismiss(); // closed, as a tap beside it does

      // into the village, a town: the bot goes to the restaurant and buys 5 x 20 of each food, one kind per visit
      assertEquals("Village", ((MovingEntity) TileMap.mainSprites.get(1)).label);
      ClientHarness.tapGate("Village");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3, "the village");
      ClientHarness.await(() -> hero.inventory.size() == 3, "the three foods bought");
      ClientHarness.await(() -> hero.inventory.get((short) 5) == 100 && GameScene.localPlayer.heightOffset == 3000, "the last purchase shown");
      assertEquals(15, ClientHarness.server.received().stream().filter(c -> c == -18).count()); // 5 purchases of 20 per food
      assertEquals(20000 - 100 * (80 + 40 + 50), hero.gold);
      for (String food : new String[] {"Súp baratie", "Cola", "Gà nướng"}) {
         int held = 0;
         for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
            Item item = (Item) HeroUnit.playerUnits.get(i);
            if (item != null && item.baseName.equals(food)) held += item.stack;
         }
         assertEquals(food, 100, held);
      }

      // stocked up, the bot takes the hero back to the forest
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "back in the forest");
   }
}
