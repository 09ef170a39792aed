package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** Job: the clan button asks for the clan (-52 type 9); the stand-in's answer opens the clan window with its member list. */
public class ClanJobTest {
   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("dan", "pw");
      GameServer.Hero dane = ClientHarness.server.addHero("dan", "Dane", (byte) 1, (short) 0, (short) 1);
      ClientHarness.server.addAccount("mat", "pw");
      GameServer.Hero mate = ClientHarness.server.addHero("mat", "Mate", (byte) 1, (short) 0, (short) 1);
      ClientHarness.server.addClan("Sea Wolves", dane, mate);
      ClientHarness.enterWorld("dan", "pw");
   }

   @Test
   public void theClanButtonShowsTheClanAndItsMembers() throws Exception {
      MainCanvas.gameState.onDrag(40, 0);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.tabbedWindow && MainCanvas.tabbedWindow.tabSecond.lines.size() == 2, "the clan window");
      assertEquals("Sea Wolves", GameScene.localPlayer.displayItem.name);
      assertEquals("Welcome to Sea Wolves", GameScene.localPlayer.displayItem.iconKey);
      MessageEntry leader = (MessageEntry) MainCanvas.tabbedWindow.tabSecond.lines.get(0);
      MessageEntry member = (MessageEntry) MainCanvas.tabbedWindow.tabSecond.lines.get(1);
      assertEquals("Dane", leader.name);
      assertEquals(1, leader.previousKind); // online
      assertEquals("Mate", member.name);
      assertEquals(0, member.previousKind);
      assertEquals(1, Collections.frequency(ClientHarness.server.received(), -52));

      MainCanvas.gameState.activate(); // once shown, the button reopens the window without asking again
      MainCanvas.gameState.onDrag(40, 0);
      assertTrue(MainCanvas.currentScreen == MainCanvas.tabbedWindow);
      assertEquals(1, Collections.frequency(ClientHarness.server.received(), -52));
   }
}
