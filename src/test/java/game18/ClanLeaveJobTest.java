package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: Bob, a member, on his own panel of the clan window's members tab: "Rời băng" and its question's "Rời băng"
 * take him out of the clan: his window closes and he holds no clan; demo, the leader, is told to drop his row.
 */
public class ClanLeaveJobTest {
   @Test
   public void bobLeavesTheClan() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("bob", "bob");
      try (Players.Bob demo = new Players.Bob("demo")) {
         WorldSteps.clanTab(1);
         CharacterPanel panel = WorldSteps.memberPanel("Bob");
         WorldSteps.tapPanelButton(panel, UiText.leaveCrewLabel);
         WorldSteps.popup(UiText.leaveCrewQuestionSuffix);
         WorldSteps.tapPopupButton(UiText.leaveCrewLabel);
         ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the clan window closed");
         assertNull(GameScene.localPlayer.displayItem);
         DataInputStream removed = demo.receive(-52, 12);
         assertEquals(1, removed.readByte()); // a row removed: Bob's
         assertEquals("Bob", removed.readUTF());
         assertEquals("", Players.drawErrors());
      }
   }
}
