package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: after a drop the client shows the auto-login hint and, left alone for about 19 s, logs in again by itself. */
public class AutoLoginHintJobTest {
   @Test
   public void aDropLeftAloneLogsInAgainByItself() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("lou", "pw");
      ClientHarness.server.addHero("lou", "Lou", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("lou", "pw");

      ClientHarness.server.disconnectAll("The server is restarting now");
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogPanel && MainCanvas.popup.spacing == 9, "the drop popup");
      assertTrue(DialogPanel.transitioning); // the hint "AutoLogin, Click vào màn hình 2 lần để dừng" is drawn
      assertEquals(2, AutoLoginHint.remainingClicks);
      assertEquals(0, ClientHarness.server.sessionCount());

      long end = System.currentTimeMillis() + 40000; // the retry comes after 19 s
      while (ClientHarness.server.sessionCount() == 0 && System.currentTimeMillis() < end) Thread.sleep(200);
      ClientHarness.await(() -> BattleScreen.units.size() == 1 && MainCanvas.currentScreen == BattleScreen.getInstance(), "the character list again");
      assertEquals(2, ClientHarness.server.received().stream().filter(c -> c == -2).count());
   }
}
