package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.GameServer;

/** Job: a lost connection is shown in the world; left alone, the client tries again by itself about
 *  19 s later; once the server is back, the login dialog's "Đăng nhập" logs in again. */
public class AutoLoginHintJobTest {
   @Test
   public void aLostConnectionIsShownAndTheLoginDialogLogsInAgain() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");

      ClientHarness.server.stop();
      DialogPanel dropped = ConnectionJobTest.awaitPopup(UiText.connectionLostMessage);
      assertEquals(MainCanvas.gameState, MainCanvas.currentScreen);

      // left alone, the client tries again (the server is still down) and shows the notice over the login dialog
      long end = System.currentTimeMillis() + 40000;
      while ((MainCanvas.currentScreen != MainCanvas.chatScreen || MainCanvas.popup == dropped) && System.currentTimeMillis() < end) Thread.sleep(200);
      ConnectionJobTest.awaitPopup(UiText.connectionLostMessage);
      assertEquals(MainCanvas.chatScreen, MainCanvas.currentScreen);
      assertTrue(MainCanvas.popup != dropped);

      ClientHarness.server = new GameServer();
      ClientHarness.server.start(ClientHarness.port);
      WorldSteps.tapPopupButton(UiText.exitLabel);
      ClientHarness.await(() -> MainCanvas.popup == null, "the popup closed");
      ClientHarness.tapSoftKey(true); // "Đăng nhập"
      ClientHarness.await(() -> MainCanvas.currentScreen == BattleScreen.getInstance() && BattleScreen.units.size() == 1, "the character list again");
      assertTrue(ClientHarness.server.received().contains(-2));
   }
}
