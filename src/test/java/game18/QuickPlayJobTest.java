package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: "Chơi mới" makes a guest account; after a restart the program logs in as that guest by itself. */
public class QuickPlayJobTest {
   @Test
   public void aGuestsCharacterIsThereAgainAfterARestart() throws Exception {
      ClientHarness.startKeepingRecords();
      ClientHarness.tap(ClientHarness.loginButton(UiText.newGameLabel));
      ClientHarness.await(() -> MainCanvas.currentScreen == MainMenu.instance && MainCanvas.dialog == LoginScreen.profileList, "the creation screen and the registration form");
      ClientHarness.tap(LoginScreen.profileList.rightWidget); // the form closed, not filled
      ClientHarness.await(() -> MainCanvas.dialog == null, "the form closed");
      ClientHarness.type(AccountSteps.nameField(), "Gus");
      ClientHarness.tap(MainMenu.instance.leftWidget);
      assertEquals("Gus", AccountSteps.listed());

      String seen = ClientHarness.restarted(AfterRestart.class);
      assertTrue(seen, seen.contains("list Gus")); // a new guest would get the creation screen
   }

   /** The restarted program: left alone, it logs in as the saved guest. */
   public static class AfterRestart {
      public static void main(String[] args) throws Exception {
         ClientHarness.startAgain();
         System.out.println("list " + AccountSteps.listed());
         System.exit(0);
      }
   }
}
