package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the client answers the stand-in's keepalive; a disconnect reason is shown and acknowledged;
 *  Retry reconnects and logs in again with the typed account. */
public class ConnectionJobTest {
   @Test
   public void keepaliveIsAnsweredAndADisconnectReasonIsShownAndAcknowledged() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("kay", "pw");
      ClientHarness.server.addHero("kay", "Kayla", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("kay", "pw");

      ClientHarness.server.setKeepaliveMillis(200);
      ClientHarness.await(() -> ClientHarness.server.received().contains(30), "the keepalive answer");

      String reason = "The server is closing for maintenance";
      ClientHarness.server.disconnectAll(reason);
      ClientHarness.await(() -> MainCanvas.popup != null && MainCanvas.popup.labels != null
            && String.join(" ", MainCanvas.popup.labels).replace(" ", "").equals(reason.replace(" ", "")), "the reason shown");
      assertTrue(ClientHarness.server.received().contains(-84));
      assertEquals(0, ClientHarness.server.sessionCount());

      // Retry on the popup: a new connection logs in again with the typed account.
      DialogPanel popup = (DialogPanel) MainCanvas.popup;
      assertTrue(popup.items.indexOf(GameScene.loginCommand) >= 0);
      GameScene.loginCommand.performAction();
      ClientHarness.await(() -> BattleScreen.units.size() == 1 && MainCanvas.currentScreen == BattleScreen.getInstance(), "the character list again");
      assertEquals(1, ClientHarness.server.sessionCount());
      assertEquals(2, ClientHarness.server.received().stream().filter(c -> c == -2).count());
      assertEquals("kay", Credentials.username);
      // A select is refused for 100 ticks after the last one (OutgoingPackets.sendShortByteShort).
      ClientHarness.await(() -> MainCanvas.messageTimer == 0, "the select gate open");
      BattleScreen.getInstance().onDrag(0, 0);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer != null
            && "Kayla".equals(GameScene.localPlayer.name), "the world again");
   }
}
