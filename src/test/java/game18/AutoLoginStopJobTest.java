package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;

import org.junit.Test;

/** Job: the account logged in elsewhere (-84) while this client stands on the character list: the popup and
 *  its line "AutoLogin, Click vào màn hình 2 lần để dừng"; left alone, the client logs in again by itself and
 *  the line is gone; two taps on the screen stop it: no login follows by itself. */
public class AutoLoginStopJobTest {
   @Test
   public void aLoginEndsTheLineAndTwoTapsStopTheAutoLogin() throws Exception {
      ClientHarness.start();
      ClientHarness.login("demo", "demo");
      kickedElsewhere();
      int logins = ClientHarness.logins();
      long end = System.currentTimeMillis() + 40000; // left alone: about 19 s
      while (ClientHarness.logins() == logins && System.currentTimeMillis() < end) Thread.sleep(200);
      ClientHarness.await(() -> MainCanvas.popup == null && MainCanvas.currentScreen == BattleScreen.getInstance(), "the character list again");
      Thread.sleep(500);
      assertFalse(lineOnScreen());

      kickedElsewhere();
      ClientHarness.tap(GameCanvas.screenWidth / 2, 40);
      ClientHarness.tap(GameCanvas.screenWidth / 2, 40);
      ClientHarness.await(() -> !lineOnScreen(), "the line gone");
      int before = ClientHarness.logins();
      Thread.sleep(25000);
      assertEquals(before, ClientHarness.logins());
      ConnectionJobTest.awaitPopup("This account has logged in on another device");
   }

   /** Another device logs in to demo: the popup with the reason and the line on screen. */
   private static void kickedElsewhere() throws Exception {
      ClientHarness.await(() -> MainCanvas.currentScreen == BattleScreen.getInstance() && BattleScreen.units.size() == 1, "the character list");
      try (WalkJobTest.PlainSession other = new WalkJobTest.PlainSession(ClientHarness.port)) {
         other.send(-2, d -> { d.writeByte(0); d.writeUTF("demo"); d.writeUTF("demo"); });
         ConnectionJobTest.awaitPopup("This account has logged in on another device");
      }
      ClientHarness.await(AutoLoginStopJobTest::lineOnScreen, "the auto login line");
   }

   /** The line as AutoLoginHint.drawHint draws it: a black band across the middle of the screen. */
   private static boolean lineOnScreen() {
      BufferedImage screen = ClientHarness.screen();
      int y = GameCanvas.screenHeight / 2;
      return (screen.getRGB(0, y) & 0xFFFFFF) == 0 && (screen.getRGB(GameCanvas.screenWidth - 1, y) & 0xFFFFFF) == 0;
   }
}
