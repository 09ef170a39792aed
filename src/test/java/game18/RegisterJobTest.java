package game18;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: a guest is asked for the registration form; filled and sent, its phone/email becomes the
 * account and the server's password is shown; the player logs in with them.
 */
public class RegisterJobTest {
   @Test
   public void theFilledFormGetsAnAccountThatLogsIn() throws Exception {
      ClientHarness.start();
      ClientHarness.tap(ClientHarness.loginButton(UiText.newGameLabel));
      ClientHarness.await(() -> LoginScreen.profileList != null && MainCanvas.dialog == LoginScreen.profileList, "the registration form");
      ChoiceDialog form = LoginScreen.profileList;
      String[] values = {"Nguyen Van B", "02.02.1992", "Ha Noi", "012345678", "03.03.2013", "Ha Noi", "0911222333"};
      for (int i = 0; i < values.length; i++) ClientHarness.type(form.optionFields[i], values[i]);
      ClientHarness.tap(form.leftWidget); // "Đăng ký"

      String shown = WorldSteps.popup(UiText.accountLabel + ": 0911222333");
      String password = shown.substring(shown.indexOf(UiText.passwordLabel + ": ") + UiText.passwordLabel.length() + 2).trim();
      AccountSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.tap(form.rightWidget); // the form closed
      ClientHarness.tap(MainMenu.instance.rightWidget); // "Trở về", to the login dialog
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.chatScreen, "the login dialog");

      ClientHarness.login("0911222333", password);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainMenu.instance, "the account's creation screen");
      Thread.sleep(500);
      assertTrue("no form for a registered account", MainCanvas.dialog == null && MainCanvas.popup == null);
   }
}
