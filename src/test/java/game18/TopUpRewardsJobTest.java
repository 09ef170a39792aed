package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the notice board's "Thành Tích Nạp Thẻ" opens the top-up rewards (-90 0): 0 Extol reached,
 * since the billing stand-in pays no card; a row's "Nhận" (-90 1) is refused with its message.
 */
public class TopUpRewardsJobTest {
   @Test
   public void nothingToppedUpSoNhanIsRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.noticeBoard("Thành Tích Nạp Thẻ");
      ClientHarness.await(() -> InventoryWindow.instance != null && MainCanvas.currentScreen == InventoryWindow.instance, "the top-up rewards");
      InventoryWindow list = InventoryWindow.instance;
      assertEquals(UiText.topUpAchievementLabel, list.emptyText);
      assertEquals(100, ((MessageEntry) list.items.get(0)).icon.originY); // "Tích luỹ nạp 100 Extol"
      closeMarkBeyondRowButtons(list);
      assertEquals("", Players.drawErrors());

      tapRowButton(list, 0);
      WorldSteps.popup("Not reached: 0 of 100 Extol topped up");
   }

   /** The window's close mark sits at its top right, right of the rows' buttons (left + 150): the window is drawn as wide as it lays out. */
   static void closeMarkBeyondRowButtons(ListDialog list) {
      assertTrue("the close mark at " + list.closeButton.posX + ", the row buttons at " + (list.left + 150), list.closeButton.posX > list.left + 150);
   }

   /** Taps the "Nhận" of a reward list's row where the list draws it (beside the row, left + 150). */
   static void tapRowButton(ListDialog list, int row) throws InterruptedException {
      ClientHarness.tap(list.left + 150, list.top + list.highlightRow + list.spacing * row + 28);
   }
}
