package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: Bob's "Đóng góp" on his own panel pays 100 of his Beri into the clan's Xp each time; with his 500 spent, the
 * next is refused with its message, and the clan's Xp stays.
 */
public class ClanContributionRefusedJobTest {
   @Test
   public void aContributionWithoutTheBeriIsRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("bob", "bob");
      TabbedWindow window = WorldSteps.clanTab(1);
      Unit clan = window.tabThird.clan;
      for (int gold = 400; gold >= 0; gold -= 100) {
         int left = gold;
         WorldSteps.tapPanelButton(WorldSteps.memberPanel("Bob"), UiText.contributionLabel);
         ClientHarness.await(() -> GameScene.localPlayer.heightOffset == left && clan.level == 500 - left, "Bob's Beri at " + left);
      }
      WorldSteps.tapPanelButton(WorldSteps.memberPanel("Bob"), UiText.contributionLabel);
      WorldSteps.popup("A contribution takes 100 Beri");
      assertEquals(500, clan.level);
      assertEquals(0, GameScene.localPlayer.heightOffset);
   }
}
