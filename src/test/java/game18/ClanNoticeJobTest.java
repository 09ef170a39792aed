package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: demo, the leader, taps the clan window's Info tab's last section ("Thông Báo"): "Nhập vào câu thông báo băng
 * mới." takes the new notice, and "Thông báo" sets it: the tab shows it, and Bob is sent it.
 */
public class ClanNoticeJobTest {
   @Test
   public void theLeaderSetsTheNoticeAndBobGetsIt() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = new Players.Bob()) {
         ClanInfoPanel info = WorldSteps.clanTab(2).tabThird;
         assertEquals("Welcome to Sea Wolves", info.clan.iconKey);
         WorldSteps.scrollToEnd(info);
         int sectionTop = (UiText.guildInfoLabels.length + 1 + UiText.statNames.length + 1) * info.rowHeight;
         ClientHarness.untilTaken(() -> ClientHarness.tap(info.left + info.width / 2, info.top + sectionTop - info.scrollBar.target + info.rowHeight),
               () -> MainCanvas.dialog instanceof ChoiceDialog, 1000);
         ChoiceDialog dialog = (ChoiceDialog) MainCanvas.dialog;
         assertEquals(UiText.crewAnnouncementPrompt, WorldSteps.text(dialog));
         ClientHarness.type(dialog.inputField, "Sail at dawn");
         assertEquals(UiText.notificationLabel, dialog.leftWidget.label);
         ClientHarness.tap(dialog.leftWidget);
         ClientHarness.await(() -> "Sail at dawn".equals(info.clan.iconKey), "the notice on the Info tab");
         assertEquals("Sail at dawn", bob.receive(-52, 14).readUTF());
         assertEquals("", Players.drawErrors());
      }
   }
}
