package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * Job: log in with account and password; a wrong password shows the server's reason. After a
 * restart the server form shows the saved server, "Lưu" keeps it, and the login dialog holds the
 * account (not the hero's name) and logs in with it.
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
      assertTrue(seen, seen.contains("form 127.0.0.1 " + ClientHarness.port) && seen.contains("dialog demo/demo") && seen.contains("list Demo"));
   }

   /**
    * The restarted program: "Đổi IP", the form as it comes up, its "Lưu"; "Đăng nhập tài khoản", the dialog as it
    * comes up, its "Đăng nhập".
    */
   public static class AfterRestart {
      public static void main(String[] args) throws Exception {
         ClientHarness.startAgain();
         ClientHarness.tap(ClientHarness.loginButton("Đổi IP"));
         ClientHarness.await(() -> ClientHarness.current() instanceof Form, "the settings form");
         Form form = (Form) ClientHarness.current();
         System.out.println("form " + ((TextField) form.get(1)).getString() + " " + ((TextField) form.get(2)).getString());
         ClientHarness.command("Lưu");
         ClientHarness.await(() -> ClientHarness.current() == MainCanvas.instance, "the login screen again");
         ClientHarness.tap(ClientHarness.loginButton(UiText.loginAccountLabel));
         ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.chatScreen, "the login dialog");
         System.out.println("dialog " + MainCanvas.chatScreen.nameField.getText() + "/" + MainCanvas.chatScreen.passwordField.getText());
         ClientHarness.tapSoftKey(true);
         System.out.println("list " + AccountSteps.listed());
         System.exit(0);
      }
   }
}
