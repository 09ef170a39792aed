package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the account logging in on another device ends this session in the world: the server's reason
 *  (-84) is shown on screen, and the popup's Retry logs in again. */
public class ConnectionJobTest {
   @Test
   public void aSecondLoginOfTheAccountShowsTheReasonAndRetryLogsInAgain() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      // the player plays a while (a select sent within 100 ticks of the last one is dropped, OutgoingPackets.sendShortByteShort)
      Thread.sleep(5000);

      try (WalkJobTest.PlainSession other = new WalkJobTest.PlainSession(ClientHarness.port)) {
         other.send(-2, d -> { d.writeByte(0); d.writeUTF("demo"); d.writeUTF("demo"); });
         awaitPopup("This account has logged in on another device");
      }
      assertEquals(MainCanvas.gameState, MainCanvas.currentScreen);

      WorldSteps.tapPopupButton(UiText.retryLabel);
      ClientHarness.await(() -> MainCanvas.currentScreen == BattleScreen.getInstance() && BattleScreen.units.size() == 1, "the character list again");
      ClientHarness.tapCharacter(0);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer != null, "the world again");
   }

   /** Waits for a popup with that text (its wrapped lines), drawn wholly on the screen. */
   static DialogPanel awaitPopup(String text) throws InterruptedException {
      ClientHarness.await(() -> {
         OptionBase p = MainCanvas.popup;
         return p instanceof DialogPanel && p.labels != null && String.join("", p.labels).replace(" ", "").equals(text.replace(" ", ""))
               && p.x >= 0 && p.y >= 0 && p.x + p.width <= GameCanvas.screenWidth && p.y + p.height <= GameCanvas.screenHeight;
      }, "a popup on screen saying " + text);
      return (DialogPanel) MainCanvas.popup;
   }
}
