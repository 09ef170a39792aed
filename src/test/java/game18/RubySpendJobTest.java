package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the notice board's "Tích tiêu Ruby" opens the Ruby spend rewards (-96 0): no hero holds Ruby,
 * so none was spent; a row's "Nhận" (-96 1) is refused with its message.
 */
public class RubySpendJobTest {
   @Test
   public void noRubySpentSoNhanIsRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.noticeBoard("Tích tiêu Ruby");
      ClientHarness.await(() -> ItemListPanel.instance != null && MainCanvas.currentScreen == ItemListPanel.instance, "the Ruby spend rewards");
      ItemListPanel list = ItemListPanel.instance;
      assertEquals(UiText.rubySpendLabel, list.emptyText);
      assertEquals(3, list.items.size());
      TopUpRewardsJobTest.closeMarkBeyondRowButtons(list);
      assertEquals("", Players.drawErrors());

      TopUpRewardsJobTest.tapRowButton(list, 1);
      WorldSteps.popup("Not reached: 0 of 500 Ruby spent");
   }
}
