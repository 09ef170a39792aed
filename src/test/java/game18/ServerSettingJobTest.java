package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the login screen's "Đổi IP" opens the settings form; the server it saves is where the login goes. */
public class ServerSettingJobTest {
   @Test
   public void theLoginGoesToTheSavedServer() throws Exception {
      ClientHarness.start();
      ClientHarness.saveServerSetting("", String.valueOf(ClientHarness.port)); // a blank IP keeps the saved server

      ClientHarness.login("demo", "demo");
      ClientHarness.await(() -> BattleScreen.units.size() == 1, "the character list");
      assertTrue(ClientHarness.server.received().contains(-27));
      assertEquals("Demo", ((Actor) BattleScreen.units.get(0)).name);
   }
}
