package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: log in with user and password against the stand-in. */
public class LoginJobTest {
   @Test
   public void wrongPasswordShowsTheReasonThenTheRightOneGetsTheCharacterList() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("ann", "secret");
      ClientHarness.server.addHero("ann", "Annie", (byte) 1, (short) 0, (short) 1);

      ClientHarness.login("ann", "wrong");
      ClientHarness.await(() -> MainCanvas.popup != null && String.join(" ", MainCanvas.popup.labels).contains("Wrong account or password"), "the server's reason");

      ClientHarness.login("ann", "secret");
      ClientHarness.await(() -> BattleScreen.units.size() == 1, "the character list");
      assertEquals("Annie", ((Actor) BattleScreen.units.get(0)).name);
   }
}
