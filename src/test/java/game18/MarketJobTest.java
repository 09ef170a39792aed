package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job: the notice board's "Chợ" opens the player market (44 [2]) with what heroes put up: Cat's 2
 * Red Potions in "Vật Phẩm", at the shop's price (100 Beri). A tap on the row and "Mua" buys them
 * (44 [0]): Demo's Beri drop by the price, and his market chest ("Rương đồ") shows them "Đã mua".
 * The tab's list lies in the market's panel, on the screen.
 */
public class MarketJobTest {
   @Test
   public void aPotionPutUpIsBoughtForBeri() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.noticeBoard("Chợ");
      ClientHarness.await(() -> MainCanvas.tertiaryMenu != null && MainCanvas.currentScreen == MainCanvas.tertiaryMenu, "the market");
      ListMenu market = MainCanvas.tertiaryMenu;
      WorldSteps.tapTab(market, 4);
      ShopPanel items = (ShopPanel) market.items.get(4);
      assertEquals(UiText.itemsCategory, items.label);
      assertTrue("the list on the screen: " + items.titleX, items.titleX >= 0 && items.titleX + items.innerWidth <= GameCanvas.screenWidth);
      ClientHarness.await(() -> rows(items) != null && rows(items).size() == 1, "Cat's potions in the tab");
      Item lot = (Item) rows(items).get(0);
      assertEquals("2 Red Potion 100", lot.stack + " " + lot.baseName + " " + lot.experience);
      assertEquals("", Players.drawErrors());

      ClientHarness.tap(items.titleX + items.innerWidth / 2, items.contentY + items.spare / 2);
      ClientHarness.await(() -> field(items, "selectedItem") == lot, "the row selected");
      ClientHarness.tap((Button) field(items, "leftButton"));
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 900 && rows(items).size() == 0, "bought for 100 Beri");

      WorldSteps.tapTab(market, 5);
      ShopPanel chest = (ShopPanel) market.items.get(5);
      ClientHarness.await(() -> rows(chest) != null && rows(chest).size() == 1, "the chest's row");
      assertEquals(4, ((Item) rows(chest).get(0)).reserved); // "Đã mua"
   }

   static ObjectList rows(ShopPanel panel) {
      return (ObjectList) field(panel, "items");
   }

   static Object field(ShopPanel panel, String name) {
      try {
         Field f = ShopPanel.class.getDeclaredField(name);
         f.setAccessible(true);
         return f.get(panel);
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }
}
