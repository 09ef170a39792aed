package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: the party window's "Chức Năng": "Trò chuyện Nhóm" opens the chat tab "Nhóm", whose lines
 * (18 to "Nhóm") reach the other member's tab "Nhóm" and his come back there; the leader's "Hủy
 * Nhóm" (-25 [3]) ends the party and empties both member lists.
 */
public class PartyChatJobTest {
   @Test
   public void aPartyLineReachesBobAndHuyNhomEmptiesBothLists() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = Players.bob()) {
         Players.playerMenu(bob.actor(), UiText.inviteToGroupLabel);
         short demo = bob.receive(-25, 0).readShort();
         bob.send(-25, w -> { w.writeByte(4); w.writeShort(demo); }); // Bob accepts
         bob.receive(-25, 5); // his list: Demo and Bob
         ClientHarness.await(() -> HeroUnit.upgrades.size() == 2, "the members");
         MarketWindow list = PartyJobTest.openMembers();

         function(list, UiText.chatTabLabel + " " + UiText.groupLabel);
         ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.chatPanel && UiText.groupLabel.equals(MainCanvas.chatPanel.activeTab.text), "the tab Nhóm");
         MessagePanel tab = MainCanvas.chatPanel.activeTab;
         ClientHarness.type(tab.input, "to the party");
         DataInputStream line = bob.in.receive(18);
         assertEquals(UiText.groupLabel, line.readUTF()); // Bob's tab
         assertEquals("Demo: to the party", line.readUTF());
         bob.send(18, w -> { w.writeUTF(UiText.groupLabel); w.writeUTF("aye"); });
         ClientHarness.await(() -> "Bob: aye".equals(((NameEntry) tab.lines.get(tab.lines.size() - 1)).name), "Bob's line in the tab Nhóm");
         assertEquals("", Players.drawErrors());

         ClientHarness.tap(MainCanvas.chatPanel.leftWidget); // close: back to the party window
         ClientHarness.await(() -> MainCanvas.currentScreen == list, "the member list again");
         function(list, UiText.cancelLabel + " " + UiText.groupLabel);
         ClientHarness.await(() -> HeroUnit.upgrades.size() == 0, "Demo's list empty");
         bob.receive(-25, 3); // Bob's list cleared
      }
   }

   /** The list's "Chức Năng", then the row with that label. */
   private static void function(MarketWindow list, String row) throws Exception {
      ClientHarness.tap(list.okButton);
      ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && WorldSteps.rowOf(row) >= 0, "the list's functions");
      WorldSteps.tapRow(row);
   }
}
