package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job: party (-25): "Mời vào nhóm" in the player menu invites Bob, who accepts; Bob's invitation is
 * accepted from the notices; the party button (HUD button 3) shows the members, and "Rời Nhóm"
 * under the list's "Chức Năng" leaves.
 */
public class PartyJobTest {
   static Players.Bob bob;

   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      bob = Players.bob();
   }

   @Test
   public void thePlayerMenuInvitesBobWhoAcceptsAndLeavingEndsTheParty() throws Exception {
      Players.playerMenu(bob.actor(), UiText.inviteToGroupLabel);
      DataInputStream invite = bob.receive(-25, 0);
      short demo = invite.readShort();
      // The invitation's short is demo's hero id, which Bob sends back with type 4 to accept.
      assertEquals(GameScene.localPlayer.id, demo);
      bob.send(-25, w -> { w.writeByte(4); w.writeShort(demo); }); // Bob accepts

      ClientHarness.await(() -> HeroUnit.upgrades.size() == 2, "the members");
      MarketWindow list = openMembers();
      assertEquals("Demo", ((MessageEntry) list.items.get(0)).name);
      // Kind 1 marks the leader, so the inviter is listed first and leads.
      assertEquals(1, ((MessageEntry) list.items.get(0)).kind); // the inviter leads
      assertEquals("Bob", ((MessageEntry) list.items.get(1)).name);
      leave(list);
   }

   @Test
   public void bobsInvitationIsAcceptedFromTheNotices() throws Exception {
      // Type 0 with demo's id is Bob's invitation, which the client files as Bob's notice of type
      // 1.
      bob.send(-25, w -> { w.writeByte(0); w.writeShort(GameScene.localPlayer.id); });
      ClientHarness.await(() -> MessageEntry.findByNameAndType("Bob", (byte) 1) != null, "Bob's invitation among the notices");
      ClientHarness.tap(MapScreen.controlX + 11, MapScreen.controlY - 3 + 11); // the notices button
      MarketPanel notices = MainCanvas.marketPanel;
      ClientHarness.await(() -> MainCanvas.currentScreen == notices, "the notices");
      int row = notices.items.indexOf(MessageEntry.findByNameAndType("Bob", (byte) 1));
      // Taps the middle of that row: for example, row 1 with a spacing of 20 lands 30 px below the
      // top bar.
      ClientHarness.tap(notices.left + notices.width / 2, notices.top + MainCanvas.topBarHeight + row * notices.spacing + notices.spacing / 2);
      WorldSteps.popup("Bob" + UiText.groupInviteSuffix);
      ClientHarness.tap(notices.deleteButton4); // accept

      // The empty popup confirms that the accept dialog has closed.
      ClientHarness.await(() -> HeroUnit.upgrades.size() == 2 && MainCanvas.popup == null, "the members");
      ClientHarness.tap(notices.closeButton);
      MarketWindow list = openMembers();
      // Bob invited, so this time Bob leads and comes first.
      assertEquals("Bob", ((MessageEntry) list.items.get(0)).name);
      assertEquals("Demo", ((MessageEntry) list.items.get(1)).name);
      leave(list);
   }

   /** The party button opens the member list. */
   static MarketWindow openMembers() throws Exception {
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      ClientHarness.tapHudButton(3);
      MarketWindow list = MarketWindow.getInstance();
      ClientHarness.await(() -> MainCanvas.currentScreen == list, "the member list");
      // Any error output while the window draws fails the test here.
      assertEquals("", Players.drawErrors());
      return list;
   }

   /** "Chức Năng", then "Rời Nhóm": the list empties; its close goes back to the world. */
   private static void leave(MarketWindow list) throws Exception {
      ClientHarness.tap(list.okButton);
      ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && WorldSteps.rowOf(UiText.leaveLabel + " " + UiText.groupLabel) >= 0, "the list's functions");
      WorldSteps.tapRow(UiText.leaveLabel + " " + UiText.groupLabel);
      // The check for zero members keeps the shared Bob free of a party for the next test.
      ClientHarness.await(() -> HeroUnit.upgrades.size() == 0 && !MainCanvas.listMenu.visible, "the party left, the functions closed");
      ClientHarness.tap(list.closeButton);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "back in the world");
   }
}
