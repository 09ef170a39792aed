package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: in the notice board's market ("Chợ"), "Hành Trang" offers "Bán" on a potion (the market
 * takes the potions: 72 1); a typed amount puts them up (44 10): the market chest ("Rương đồ")
 * shows the lot on sale at the shop's price, and the bag holds one Blue Potion less.
 */
public class MarketSellJobTest {
   @Test
   public void aPotionFromTheBagIsPutUp() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.noticeBoard("Chợ");
      ClientHarness.await(() -> MainCanvas.tertiaryMenu != null && MainCanvas.currentScreen == MainCanvas.tertiaryMenu, "the market");
      ListMenu market = MainCanvas.tertiaryMenu;
      WorldSteps.tapTab(market, 6);
      ShopPanel2 bag = (ShopPanel2) market.items.get(6);
      assertEquals(UiText.inventoryLabel, bag.label);
      Item blue = Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits);
      WorldSteps.tapCell(bag, blue);
      ClientHarness.await(() -> bag.topWidget != null && UiText.sellLabel.equals(bag.topWidget.label), "the potion's \"Bán\"");
      ClientHarness.tap(bag.topWidget);
      WorldSteps.typeAmount("1");

      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits).stack == 1, "one Blue Potion left in the bag");
      ChoiceDialog amount = (ChoiceDialog) MainCanvas.dialog; // it stays open after "Bán" (as in every copy): the player closes it
      ClientHarness.tap(amount.rightWidget); // its close mark, top right
      ClientHarness.await(() -> MainCanvas.dialog == null, "the amount dialog closed");
      WorldSteps.tapTab(market, 5);
      ShopPanel chest = (ShopPanel) market.items.get(5);
      ClientHarness.await(() -> MarketJobTest.rows(chest) != null && MarketJobTest.rows(chest).size() == 1, "the lot in the market chest");
      Item lot = (Item) MarketJobTest.rows(chest).get(0);
      assertEquals("1 Blue Potion 50 state 1", lot.stack + " " + lot.baseName + " " + lot.experience + " state " + lot.reserved); // "Đang rao bán"
      assertEquals("", Players.drawErrors());
   }
}
