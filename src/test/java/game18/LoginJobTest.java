package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: log in with account and password; a wrong password shows the server's reason. After a
 * restart the login dialog holds the account (not the hero's name) and logs in with it.
 */
public class LoginJobTest {
   @Test
   public void wrongPasswordShowsTheReasonThenTheRightOneIsRememberedAfterARestart() throws Exception {
      ClientHarness.startKeepingRecords();
      ClientHarness.login("demo", "wrong");
      WorldSteps.popup("Wrong account or password");
      AccountSteps.tapPopupButton(UiText.closeLabel);

      ClientHarness.login("demo", "demo");
      assertEquals("Demo", AccountSteps.listed());
      ClientHarness.tapCharacter(0); // into the world, where the hero's name comes (-10)
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer != null, "the world");

      String seen = ClientHarness.restarted(AfterRestart.class);
      assertTrue(seen, seen.contains("dialog demo/demo") && seen.contains("list Demo"));
   }

   /** The restarted program: "Đăng nhập tài khoản", the dialog as it comes up, its "Đăng nhập". */
   public static class AfterRestart {
      public static void main(String[] args) throws Exception {
         ClientHarness.startAgain();
         ClientHarness.tap(ClientHarness.loginButton(UiText.loginAccountLabel));
         ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.chatScreen, "the login dialog");
         System.out.println("dialog " + MainCanvas.chatScreen.nameField.getText() + "/" + MainCanvas.chatScreen.passwordField.getText());
         ClientHarness.tapSoftKey(true);
         System.out.println("list " + AccountSteps.listed());
         System.exit(0);
      }
   }
}
