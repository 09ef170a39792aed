package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the server asks a guest to register; the filled form gets an account and password that log in. */
public class RegisterJobTest {
   @Test
   public void theFilledFormGetsAnAccountThatLogsIn() throws Exception {
      ClientHarness.start();
      MainCanvas.loginScreen.onDrag(2, 0);
      ClientHarness.await(() -> ClientHarness.server.accounts.containsKey("guest1") && MainCanvas.currentScreen == MainMenu.instance, "the guest login");

      ClientHarness.server.askRegistration(0);
      ClientHarness.await(() -> LoginScreen.profileList != null && MainCanvas.dialog == LoginScreen.profileList, "the registration form");
      for (int i = 0; i < LoginScreen.profileList.optionFields.length; i++) LoginScreen.profileList.optionFields[i].setText("field" + i);
      MainCanvas.loginScreen.onDrag(3, 0);
      ClientHarness.await(() -> ClientHarness.server.accounts.get("guest1").password != null && MainCanvas.popup != null
            && String.join(" ", MainCanvas.popup.labels).contains(ClientHarness.server.accounts.get("guest1").password), "the account and password");
      String password = ClientHarness.server.accounts.get("guest1").password;
      assertTrue(String.join(" ", MainCanvas.popup.labels).contains("guest1"));
      assertEquals(password, Credentials.password);
      assertNull(Trig.readFile("MAIN_frist_login"));

      ClientHarness.server.addHero("guest1", "Gus", (byte) 1, (short) 0, (short) 1);
      ClientHarness.login("guest1", password);
      ClientHarness.await(() -> BattleScreen.units.size() == 1, "the character list");
      assertEquals("Gus", ((Actor) BattleScreen.units.get(0)).name);
   }
}
