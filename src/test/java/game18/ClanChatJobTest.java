package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: Bob, of demo's clan, is shown with his clan (-52 5), so demo's player menu on him offers no
 * "Mời vào Băng"; a line typed in the clan window's chat tab reaches Bob, and his line shows there under his name.
 * The fourth tab (MessageList, whose list the stand-in never sends) clips its rows to its area and paints
 * nothing over the window's frame: its middle keeps the frame's colour, seen just above the area.
 */
public class ClanChatJobTest {
   @Test
   public void clanChatReachesTheOtherMemberWhoIsOfferedNoInvite() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      Players.Bob bob = Players.bob();
      Players.target(bob.actor());
      ClientHarness.untilTaken(() -> ClientHarness.key(-5), () -> MainCanvas.secondaryListMenu.visible, 1000);
      ClientHarness.await(() -> WorldSteps.rowOf(UiText.tradeLabel) >= 0, "the player menu");
      assertEquals(-1, WorldSteps.rowOf(UiText.inviteToCrewLabel));
      ClientHarness.tapBesideMenu();

      ClientHarness.tapHudButton(5);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.tabbedWindow, "the clan window");
      ChatBox tab = MainCanvas.tabbedWindow.tabFirst;
      ClientHarness.type(tab.input, "hi crew");
      DataInputStream line = bob.receive(-52, 8);
      assertEquals(-1, line.readByte());
      assertEquals(GameScene.localPlayer.id, line.readShort());
      line.readShort();
      assertEquals("Demo", line.readUTF());
      assertEquals("hi crew", line.readUTF());

      bob.send(-52, w -> { w.writeByte(0); w.writeUTF("ahoy"); w.writeByte(0); });
      ClientHarness.await(() -> tab.lines.size() > 2 && "Bob".equals(((NameEntry) tab.lines.get(tab.lines.size() - 3)).name)
            && "ahoy".equals(((NameEntry) tab.lines.get(tab.lines.size() - 2)).name), "Bob's line under his name in the chat tab");

      TabbedWindow window = MainCanvas.tabbedWindow;
      ClientHarness.tap(window.contentX - window.padding + 3 * window.tabWidth + 10, window.panelY + window.headerHeight / 2);
      ClientHarness.await(() -> window.activeTab == window.tabFourth, "the fourth tab");
      MessageList fourth = window.tabFourth;
      ClientHarness.awaitSameColour(fourth.left + fourth.width / 2, fourth.top + fourth.height / 2, fourth.left + fourth.width / 2, fourth.top - 3, "the fourth tab's middle in the frame's colour");
      assertEquals("", Players.drawErrors());
   }
}
