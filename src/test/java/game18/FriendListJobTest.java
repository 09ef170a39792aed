package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** Job: add a clan mate as a friend (-29 0), see the friend list (-29 2) and remove him (-29 1); see the black list (-30 2 2). */
public class FriendListJobTest {
   static GameServer.Hero dane;

   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("dan", "pw");
      dane = ClientHarness.server.addHero("dan", "Dane", (byte) 1, (short) 0, (short) 1);
      ClientHarness.server.addAccount("mat", "pw");
      GameServer.Hero mate = ClientHarness.server.addHero("mat", "Mate", (byte) 1, (short) 0, (short) 1);
      ClientHarness.server.addClan("Sea Wolves", dane, mate);
      ClientHarness.enterWorld("dan", "pw");
   }

   @Test
   public void aFriendIsAddedShownAndRemoved() throws Exception {
      MainCanvas.gameState.onDrag(40, 0); // the clan window, its member list
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.tabbedWindow && MainCanvas.tabbedWindow.tabSecond.lines.size() == 2, "the clan members");
      MainCanvas.tabbedWindow.tabSecond.selectedIndex = 1; // Mate
      MainCanvas.tabbedWindow.tabSecond.onDrag(0, 0);
      MainCanvas.dialog.onDrag(7, 0); // the member panel's add-friend button
      ClientHarness.await(() -> HeroUnit.sellList.size() == 1, "the friend added");
      assertEquals(Arrays.asList("Mate"), dane.friends);

      MainCanvas.gameState.onDrag(21, 0); // the friend list button
      ClientHarness.await(() -> MainCanvas.currentScreen == ShopScreen.getInstance(), "the friend list");
      ShopScreen list = ShopScreen.getInstance();
      assertEquals(1, list.items.size());
      assertEquals("Mate", ((MessageEntry) list.items.get(0)).name);
      assertEquals("Offline", ((MessageEntry) list.items.get(0)).text);

      list.selectedRow = 0;
      list.onSelect();
      list.onDrag(10, 0); // remove friend
      ClientHarness.await(() -> HeroUnit.sellList.size() == 0, "the friend removed");
      assertTrue(dane.friends.isEmpty());
      assertEquals(3, Collections.frequency(ClientHarness.server.received(), -29)); // add, list, remove

      dane.blocked.add("Mate");
      MainCanvas.gameState.onDrag(22, 0); // the black list button
      ClientHarness.await(() -> UnitListDialog.instance != null && MainCanvas.currentScreen == UnitListDialog.instance, "the black list");
      assertEquals("Mate", ((MessageEntry) UnitListDialog.instance.items.get(0)).name);
   }
}
