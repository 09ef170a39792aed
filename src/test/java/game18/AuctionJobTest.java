package game18;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job: the side menu's "Đấu giá" shows the stand-in's lots (-91 0). A bid above the gold held is
 * refused with its message; a bid raises a lot's price and holds the gold (-91 1); "Mua" buys a lot
 * now and "Nhận" receives the lot Demo won, the potions coming into the inventory (-91 3, -91 2).
 */
public class AuctionJobTest {
   @Test
   public void aLotIsBidOnAndBoughtNowAndAWonLotReceived() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.tapSideMenu(UiText.menuLabels[13]);
      ClientHarness.await(() -> AuctionListScreen.instance != null && MainCanvas.currentScreen == AuctionListScreen.instance, "the auction");
      assertEquals(3, AuctionListScreen.instance.items.size());
      assertEquals("", Players.drawErrors());

      tap("bidButtons", 1);
      WorldSteps.popup("Not enough gold: 1100 needed, you have 1000");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.await(() -> MainCanvas.popup == null, "the message closed");
      tap("bidButtons", 0);
      ClientHarness.await(() -> lot(0).target.lineSpacing == 200 && lot(0).blue == 1 && gold() == 800, "Demo's bid of 200, 200 gold held");

      tap("buyNowButtons", 0);
      WorldSteps.popup("You bought 5 Blue Potion");
      ClientHarness.await(() -> gold() == 600 && potions(2) == 7 && AuctionListScreen.instance.items.size() == 2, "the Blue Potions bought for 400");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.await(() -> MainCanvas.popup == null, "the message closed");
      tap("autoBidButtons", 1);
      WorldSteps.popup("You received 2 Red Potion");
      ClientHarness.await(() -> potions(1) == 2 && AuctionListScreen.instance.items.size() == 1, "the Red Potions Demo won");
   }

   /** Taps the button of that row of the auction where the row draws it (bid, buy now, receive). */
   private static void tap(String buttons, int row) throws Exception {
      Field f = AuctionListScreen.class.getDeclaredField(buttons);
      f.setAccessible(true);
      ClientHarness.tap((Button) ((ObjectList) f.get(AuctionListScreen.instance)).get(row));
   }

   private static MessageEntry lot(int row) {
      return (MessageEntry) AuctionListScreen.instance.items.get(row);
   }

   private static int gold() {
      return GameScene.localPlayer.heightOffset;
   }

   private static int potions(int id) {
      Item p = Item.findByCategoryAndCode((byte) 4, (short) id, HeroUnit.playerUnits);
      return p == null ? 0 : p.stack;
   }
}
