package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: demo, the leader, contributes on his own panel ("Đóng góp": 100 Beri into the clan's Xp), which fills the Info
 * tab's Xp (100/100) and marks the level up; a tap on its "Chỉ Số" levels the clan up (Cấp độ 2, "+5" potential
 * points), and a tap on "Sức Mạnh" puts a point there (its bar, "+4").
 */
public class ClanLevelJobTest {
   @Test
   public void aContributionLevelsTheClanUpAndAPointGoesIntoStrength() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      TabbedWindow window = WorldSteps.clanTab(1);
      Unit clan = window.tabThird.clan;
      assertEquals("0/100", clan.level + "/" + clan.speed);
      CharacterPanel panel = WorldSteps.memberPanel("Demo");
      WorldSteps.tapPanelButton(panel, UiText.contributionLabel);
      ClientHarness.await(() -> clan.level == 100 && clan.tier == 1, "the clan's Xp at 100/100, its level up marked");
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 900, "demo's Beri 900");

      WorldSteps.clanTab(2);
      ClanInfoPanel info = window.tabThird;
      assertEquals("", Players.drawErrors()); // the level-up mark drawn
      int stats = 4 * info.rowHeight; // the "Chỉ Số" section
      ClientHarness.untilTaken(() -> ClientHarness.tap(info.left + info.width / 2, info.top + stats - info.scrollBar.target + info.rowHeight * 2), () -> clan.hp == 2, 1000);
      ClientHarness.await(() -> clan.hp == 2 && clan.count == 5 && clan.tier == 0, "Cấp độ 2 with 5 points");
      assertEquals("0/200", clan.level + "/" + clan.speed);

      WorldSteps.scrollToEnd(info);
      int strength = (UiText.guildInfoLabels.length + 2) * info.rowHeight; // the first "Tiềm Năng" row: "Sức Mạnh"
      ClientHarness.untilTaken(() -> ClientHarness.tap(info.left + info.width / 2, info.top + strength - info.scrollBar.target + info.rowHeight / 2), () -> clan.count == 4, 1000);
      ClientHarness.await(() -> clan.count == 4 && clan.stats[0] == 1, "a point in Sức Mạnh");
      assertEquals(5, clan.capacity);
      assertEquals("", Players.drawErrors());
   }
}
