package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: a clan's invite (-52 10). Demo, who leads Sea Wolves, invites Cat, who has no clan; Cat's
 * notices show it, and its "Chấp nhận" (-52 12) makes him a member: his clan button opens Sea Wolves
 * with him among the members, and Demo is sent his record.
 */
public class ClanInviteJobTest {
   @Test
   public void catAcceptsDemosInviteAndIsAMemberOnBothSides() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("cat", "cat");
      Players.Bob demo = Players.player("demo", "Demo");
      assertEquals(null, GameScene.localPlayer.displayItem); // no clan
      demo.send(-52, w -> { w.writeByte(10); w.writeInt(GameScene.localPlayer.id); });
      MarketPanel notices = Players.openNotice("Demo", 6);
      WorldSteps.popup("Demo" + UiText.crewInviteSuffix);
      ClientHarness.tap(notices.useButton); // "Chấp nhận"
      WorldSteps.popup("You joined Sea Wolves");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.tap(notices.closeButton);

      DataInputStream record = demo.receive(-52, 12); // Demo's side: the new member's record
      assertEquals(0, record.readByte());
      assertEquals(GameScene.localPlayer.id, record.readShort());
      assertEquals("Cat", record.readUTF());

      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      ClientHarness.tapHudButton(5);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.tabbedWindow && MainCanvas.tabbedWindow.tabSecond.lines.size() == 3, "the clan window");
      TabbedWindow window = MainCanvas.tabbedWindow;
      assertEquals("Sea Wolves", GameScene.localPlayer.displayItem.name);
      ClientHarness.tap(window.contentX - window.padding + window.tabWidth * 3 / 2, window.panelY + window.headerHeight - 12); // the members tab
      ClientHarness.await(() -> window.activeTab == window.tabSecond, "the members tab");
      assertEquals("Cat", ((MessageEntry) window.tabSecond.lines.get(2)).name);
      assertEquals("", Players.drawErrors());
   }
}
