package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Job: the login screen's "Đổi IP" opens the settings form; the server it saves is where the login goes. */
public class ServerSettingJobTest {
   @Test
   public void theLoginGoesToTheSavedServer() throws Exception {
      ClientHarness.start();
      ClientHarness.saveServerSetting("localhost", ""); // a blank port keeps the saved port, not the typed server
      ClientHarness.tap(ClientHarness.loginButton("Đổi IP"));
      ClientHarness.await(() -> ClientHarness.current() instanceof Form, "the settings form");
      Form form = (Form) ClientHarness.current();
      assertEquals("localhost:" + ClientHarness.port, ((TextField) form.get(1)).getString() + ":" + ((TextField) form.get(2)).getString());
      ClientHarness.command("Lưu");
      ClientHarness.saveServerSetting("", String.valueOf(ClientHarness.port)); // a blank IP keeps the saved server

      ClientHarness.login("demo", "demo");
      ClientHarness.await(() -> BattleScreen.units.size() == 1, "the character list");
      assertTrue(ClientHarness.server.received().contains(-27));
      assertEquals("Demo", ((Actor) BattleScreen.units.get(0)).name);
   }
}
