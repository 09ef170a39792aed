package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: an application to a clan (-52 11). Cat, in no clan, asks to join Demo's (its code as the
 * stand-in shows Demo with it, -52 5); Demo's clan window shows the request in its chat tab, and a tap
 * on it offers "Chấp nhận" / "Từ chối". "Từ chối" (-52 16) tells Cat; asked again, "Chấp nhận" (-52 7)
 * makes Cat a member: in Demo's members tab, and Cat is sent his clan (-52 0).
 */
public class ClanApplicationJobTest {
   @Test
   public void demoTurnsDownCatThenAcceptsHimFromTheClanChat() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      Players.Bob cat = Players.player("cat", "Cat");
      ClientHarness.tapHudButton(5);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.tabbedWindow && MainCanvas.tabbedWindow.tabSecond.lines.size() == 2, "the clan window");
      TabbedWindow window = MainCanvas.tabbedWindow;

      cat.send(-5, w -> w.writeShort(GameScene.localPlayer.id)); // Cat's client is shown Demo, with his clan
      DataInputStream tag = cat.receive(-52, 5);
      tag.readShort();
      short clan = tag.readShort();
      cat.send(-52, w -> { w.writeByte(11); w.writeInt(clan); });
      tapRequest(window.tabFirst, 1);
      WorldSteps.tapPopupButton(UiText.rejectLabel);
      assertEquals("Demo turned down your request to join Sea Wolves", cat.receive(-26, 0).readUTF());

      cat.send(-52, w -> { w.writeByte(11); w.writeInt(clan); });
      tapRequest(window.tabFirst, 2);
      WorldSteps.tapPopupButton(UiText.acceptLabel);
      WorldSteps.popup("Cat joined Sea Wolves");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      DataInputStream joined = cat.receive(-52, 0); // Cat's side: his clan
      assertEquals(clan, joined.readShort());
      assertEquals("Sea Wolves", joined.readUTF());

      ClientHarness.tap(window.contentX - window.padding + window.tabWidth * 3 / 2, window.panelY + window.headerHeight - 12); // the members tab
      ClientHarness.await(() -> window.activeTab == window.tabSecond && window.tabSecond.lines.size() == 3, "the members tab with Cat");
      assertEquals("Cat", ((MessageEntry) window.tabSecond.lines.get(2)).name);
      assertEquals("", Players.drawErrors());
   }

   /** Waits for Cat's n-th request in the chat tab and taps its row: the popup asks whether he may join. */
   private static void tapRequest(ChatBox tab, int n) throws Exception {
      int[] row = {-1};
      ClientHarness.await(() -> {
         int found = 0;
         for (int i = 0; i < tab.lines.size() && found < n; i++) {
            NameEntry e = (NameEntry) tab.lines.get(i);
            if (e.rank > 0 && e.locked == 1 && "Cat".equals(e.message) && ++found == n) row[0] = i;
         }
         return found == n;
      }, "Cat's request in the chat tab");
      ClientHarness.await(() -> tab.scrollBar.target == tab.scrollBar.value, "the chat at rest");
      ClientHarness.tap(tab.left + tab.width / 2, tab.top + row[0] * MainCanvas.lineHeight - tab.scrollBar.target + MainCanvas.lineHeight / 2);
      WorldSteps.popup("Cat" + UiText.applyToCrewSuffix);
   }
}
