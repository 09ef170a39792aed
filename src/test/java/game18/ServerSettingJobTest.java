package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the settings form keeps host and port in the record "Private", and the next connection goes there. */
public class ServerSettingJobTest {
   @Test
   public void theNextConnectionGoesToTheSavedServer() throws Exception {
      ClientHarness.start();
      SettingsScreen.clears();
      SettingsScreen reloaded = SettingsScreen.getInstance();
      reloaded.loadSettings();
      assertEquals("127.0.0.1", reloaded.IPSERVER);
      assertEquals(ClientHarness.server.getPort(), reloaded.port);

      ClientHarness.login("nobody", "x");
      ClientHarness.await(() -> ClientHarness.server.received().contains(-2), "the login at the stand-in");
      assertTrue(ClientHarness.server.received().contains(-27));
   }
}
