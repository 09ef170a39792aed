package game18;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;

import org.junit.Test;

/** Job: quick play makes a guest account once; the saved-login button logs in as that guest. */
public class QuickPlayJobTest {
   @Test
   public void newGameMakesAGuestAndTheSavedLoginUsesItAgain() throws Exception {
      ClientHarness.start();

      MainCanvas.loginScreen.onDrag(2, 0);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainMenu.instance && MainMenu.instance != null, "the new character screen");
      assertEquals("[guest1]", ClientHarness.server.accounts.keySet().toString());
      ClientHarness.server.addHero("guest1", "Gus", (byte) 1, (short) 0, (short) 1);

      // as a player looks at the screen: the parts of the characters shown have come (-82)
      ClientHarness.await(() -> {
         Enumeration<?> parts = DataLoader.cache.keys();
         boolean any = false;
         while (parts.hasMoreElements()) {
            any = true;
            if (((SlotSet) DataLoader.cache.get(parts.nextElement())).entries == null) return false;
         }
         return any;
      }, "the characters' parts");
      MainMenu.instance.onDrag(1, 0); // back to the login dialog
      Thread reader = NetworkConnection.getInstance().readerThread;
      MainCanvas.chatScreen.onDrag(2, 0); // back to the login screen, which closes the connection
      reader.join(5000); // as a player's pause: the old connection's reader has ended
      MainCanvas.loginScreen.onDrag(0, 0); // saved login
      ClientHarness.await(() -> BattleScreen.units.size() == 1, "the guest's character list");
      assertEquals("Gus", ((Actor) BattleScreen.units.get(0)).name);
      assertEquals("[guest1]", ClientHarness.server.accounts.keySet().toString());
   }
}
