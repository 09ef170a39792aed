package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the clan button (HUD button 5, shown once the hero's clan is known) asks for the clan (-52 type 9); the answer opens the clan window, its members on the second tab, the clan on the Info tab, drawn inside the window's frame. Pulled down, the members tab asks for its members again (-52 17): a level Bob gained since shows in his row, and the rows come back in place. */
public class ClanJobTest {
   @Test
   public void theClanButtonShowsTheClanAndItsMembers() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> GameScene.localPlayer.displayItem != null, "the clan known on entering");
      ClientHarness.tapHudButton(5);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.tabbedWindow && MainCanvas.tabbedWindow.tabSecond.lines.size() == 2, "the clan window");
      assertEquals("Sea Wolves", GameScene.localPlayer.displayItem.name);

      TabbedWindow window = MainCanvas.tabbedWindow;
      ClientHarness.tap(window.contentX - window.padding + window.tabWidth * 3 / 2, window.panelY + window.headerHeight - 12); // the members tab
      ClientHarness.await(() -> window.activeTab == window.tabSecond, "the members tab");
      assertEquals("Demo", ((MessageEntry) window.tabSecond.lines.get(0)).name);
      assertEquals(1, ((MessageEntry) window.tabSecond.lines.get(0)).previousKind); // online
      assertEquals("Bob", ((MessageEntry) window.tabSecond.lines.get(1)).name);
      assertEquals(0, ((MessageEntry) window.tabSecond.lines.get(1)).previousKind);
      for (int i = 0; i < 2; i++) { // the level each row draws at its right edge: the one the stand-in sent
         MessageEntry m = (MessageEntry) window.tabSecond.lines.get(i);
         assertEquals(ClientHarness.server.hero(m.id).level, m.selectedIndex);
      }
      assertEquals("", Players.drawErrors()); // the rows drawn

      try (Players.Bob bob = new Players.Bob()) {
         bob.levelUp();
         ItemListBox members = window.tabSecond;
         WorldSteps.drag(members.left + members.width / 2, members.top + 10, members.top + 110); // the list pulled down: "Cập nhật" (-52 17)
         ClientHarness.await(() -> ((MessageEntry) members.lines.get(1)).selectedIndex == 2, "Bob's new level in his row");
         ClientHarness.await(() -> ItemListBox.flashFrames == 0 && members.scrollBar.target == 0, "the spinner ended, the rows back in place");
         assertEquals(null, MainCanvas.popup); // no word of the Sư đồ
         assertEquals("", Players.drawErrors());
      }

      ClientHarness.tap(window.contentX - window.padding + window.tabWidth * 5 / 2, window.panelY + window.headerHeight - 12); // the Info tab
      ClientHarness.await(() -> window.activeTab == window.tabThird, "the Info tab");
      Unit clan = window.tabThird.clan;
      assertEquals("Sea Wolves", clan.name);
      assertEquals("Demo", clan.description); // Thuyền trưởng: the leader
      assertEquals(1, clan.hp); // Cấp độ: the level
      assertEquals("0/100", clan.level + "/" + clan.speed); // its Xp
      assertEquals("2/20", clan.attack + "/" + clan.defense); // Th/viên: members/most members
      assertEquals(1, clan.cost); // Hạng: the only clan
      assertEquals("", Players.drawErrors()); // its sections drawn
      int y = window.panelY + window.panelHeight + 10; // below the frame, clear of the map's labels: the map as right of the frame
      ClientHarness.awaitSameColour(window.contentX + window.contentWidth - 30, y, window.panelX + window.panelWidth + 10, y, "the map below the frame");
   }
}
