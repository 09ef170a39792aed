package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the notice board's "Tích Luỹ Cộng Dồn" opens the cumulative rewards (-97 0), 0K Extol
 * reached towards each goal; a row's "Nhận" (-97 1) is refused with its message.
 */
public class CumulativeRewardsJobTest {
   @Test
   public void nothingAccumulatedSoNhanIsRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.noticeBoard("Tích Luỹ Cộng Dồn");
      ClientHarness.await(() -> ItemListPanel2.instance != null && MainCanvas.currentScreen == ItemListPanel2.instance, "the cumulative rewards");
      ItemListPanel2 list = ItemListPanel2.instance;
      assertEquals(UiText.cumulativeLabel, list.emptyText);
      MessageEntry first = (MessageEntry) list.items.get(0);
      assertEquals("100K 0K", first.icon.originY + "K " + first.icon.originX + "K");
      TopUpRewardsJobTest.closeMarkBeyondRowButtons(list);
      assertEquals("", Players.drawErrors());

      TopUpRewardsJobTest.tapRowButton(list, 0);
      WorldSteps.popup("Not reached: 0K of 100K Extol topped up");
   }
}
