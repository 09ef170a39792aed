package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the client answers the stand-in's keepalive; a disconnect reason is shown and acknowledged. */
public class ConnectionJobTest {
   @Test
   public void keepaliveIsAnsweredAndADisconnectReasonIsShownAndAcknowledged() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("kay", "pw");
      ClientHarness.server.addHero("kay", "Kayla", (byte) 1, (short) 0, (short) 1);
      ClientHarness.login("kay", "pw");
      ClientHarness.await(() -> BattleScreen.units.size() == 1, "the character list");
      BattleScreen.getInstance().onDrag(0, 0);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer != null, "the world");

      ClientHarness.server.setKeepaliveMillis(200);
      ClientHarness.await(() -> ClientHarness.server.received().contains(30), "the keepalive answer");

      String reason = "The server is closing for maintenance";
      ClientHarness.server.disconnectAll(reason);
      ClientHarness.await(() -> MainCanvas.popup != null && MainCanvas.popup.labels != null
            && String.join(" ", MainCanvas.popup.labels).replace(" ", "").equals(reason.replace(" ", "")), "the reason shown");
      assertTrue(ClientHarness.server.received().contains(-84));
      assertEquals(0, ClientHarness.server.sessionCount());
   }
}
