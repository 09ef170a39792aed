package game18;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** Job: an account without characters gets the creation screen, names one and creates it. */
public class CreateCharacterJobTest {
   @Test
   public void theNamedCharacterIsCreatedAndListed() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("bob", "pw");

      ClientHarness.login("bob", "pw");
      ClientHarness.await(() -> MainMenu.instance != null && MainCanvas.currentScreen == MainMenu.instance, "the creation screen");
      Field text = MainMenu.class.getDeclaredField("text");
      text.setAccessible(true);
      int[] polls = {0};
      ClientHarness.await(() -> { // name typed and create pressed, again after 2 s if the screen was not ready for them
         if (ClientHarness.server.accounts.get("bob").heroes.isEmpty() && polls[0]++ % 40 == 0) {
            try {
               ((Flags) text.get(MainMenu.instance)).setText("Bobby");
            } catch (IllegalAccessException e) {
               throw new AssertionError(e);
            }
            MainMenu.instance.onDrag(0, 0);
         }
         return !ClientHarness.server.accounts.get("bob").heroes.isEmpty();
      }, "the create at the stand-in");
      ClientHarness.await(() -> BattleScreen.units.size() == 1 && MainCanvas.currentScreen == MainCanvas.battleScreen, "the new character in the list");
      assertEquals("Bobby", ((Actor) BattleScreen.units.get(0)).name);
      assertEquals("Bobby", ClientHarness.server.accounts.get("bob").heroes.get(0).name);
   }
}
