package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: a clan's invite (-52 10). Demo, who leads Sea Wolves, invites Cat, who has no clan; Cat's
 * notices show it, and its "Chấp nhận" (-52 12) makes him a member: his clan button opens Sea Wolves
 * with him among the members, and Demo is sent his record. Out again ("Rời băng") and invited again, he
 * asks to join ("Xin vào Băng"); once Demo has taken him in, the invite's "Chấp nhận" is refused and the
 * members tab shows him once.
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

      // Cat leaves; invited again, he asks to join too; once Demo has taken him in, the invite's "Chấp nhận" is refused
      WorldSteps.tapPanelButton(WorldSteps.memberPanel("Cat"), UiText.leaveCrewLabel);
      WorldSteps.popup(UiText.leaveCrewQuestionSuffix);
      WorldSteps.tapPopupButton(UiText.leaveCrewLabel);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer.displayItem == null, "no clan");
      demo.send(-52, w -> { w.writeByte(10); w.writeInt(GameScene.localPlayer.id); });
      ClientHarness.await(() -> MessageEntry.findByNameAndType("Demo", (byte) 6) != null, "Demo's invite");
      Players.playerMenu(demo.actor(), UiText.applyToCrewLabel); // "Xin vào Băng"
      demo.receive(-52, 8);
      demo.send(-52, w -> { w.writeByte(7); w.writeUTF("Cat"); w.writeInt(GameScene.localPlayer.id); }); // its "Chấp nhận"
      WorldSteps.popup("You joined Sea Wolves");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.tap(Players.openNotice("Demo", 6).useButton);
      WorldSteps.popup("You are in a clan already");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.tap(MainCanvas.marketPanel.closeButton);
      TabbedWindow again = WorldSteps.clanTab(1);
      ClientHarness.await(() -> again.tabSecond.lines.size() >= 3, "the members");
      assertEquals(3, again.tabSecond.lines.size());
      assertEquals("", Players.drawErrors());
   }
}
