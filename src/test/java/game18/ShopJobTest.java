package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stubs.GameServer;

/** Job: talk to the stand-in's NPC, open its shop and buy; a buy the gold does not cover is refused. */
public class ShopJobTest {
   @Test
   public void buyingAtTheNpcsShopTakesGoldAndGivesTheItemUntilTheGoldRunsShort() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("eve", "pw");
      GameServer.Hero hero = ClientHarness.server.addHero("eve", "Evie", (byte) 1, (short) 0, (short) 1);
      hero.gold = 60;
      ClientHarness.enterWorld("eve", "pw");
      ClientHarness.await(() -> GameScene.target != null && "Merchant".equals(GameScene.target.name), "the merchant as target");

      ClientHarness.chooseAtMerchant("Shop");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.secondaryMenu && MainCanvas.secondaryMenu.items.size() == 2, "the shop");
      ToolbarSprite shop = (ToolbarSprite) MainCanvas.secondaryMenu.items.get(1);
      assertEquals(2, shop.items.size());
      ClientHarness.await(() -> "Restores HP".equals(((Item) shop.items.get(0)).description), "the potion's description (-105)");

      buyFirst(shop);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 10 && Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits) != null, "gold down and the potion held");
      assertEquals(1, Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits).stack);
      assertEquals(10, hero.gold);
      assertEquals(Integer.valueOf(1), hero.inventory.get((short) 1));

      buyFirst(shop);
      ClientHarness.await(() -> MainCanvas.popup != null && String.join(" ", MainCanvas.popup.labels).contains("Not enough gold"), "the refusal");
      assertEquals(10, GameScene.localPlayer.heightOffset);
      assertEquals(10, hero.gold);
      assertEquals(Integer.valueOf(1), hero.inventory.get((short) 1));
   }

   /** Focuses the first cell, presses select, then the buy option and the popup's buy button. */
   private static void buyFirst(ToolbarSprite shop) throws InterruptedException {
      shop.focusIndex = 0;
      shop.primaryButton.performAction();
      ToolbarSprite.attackOption.performAction();
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogPanel && ((DialogPanel) MainCanvas.popup).items.size() > 0, "the buy confirmation");
      ((Button) ((DialogPanel) MainCanvas.popup).items.get(0)).performAction();
   }
}
