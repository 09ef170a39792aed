package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** Job: party (-25): an invite shown and accepted, the member list shown, leaving; and inviting from the player menu. */
public class PartyJobTest {
   static GameServer.Hero dane;

   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("dan", "pw");
      dane = ClientHarness.server.addHero("dan", "Dane", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("dan", "pw");
   }

   @Test
   public void anInviteIsAcceptedTheMembersShownAndLeavingEmptiesTheList() throws Exception {
      try (WalkJobTest.PlainSession bob = peer("bob", "Bob")) {
         short bobId = ClientHarness.server.accounts.get("bob").heroes.get(0).id;
         bob.send(-25, w -> { w.writeByte(0); w.writeShort(dane.id); }); // Bob invites Dane
         ClientHarness.await(() -> MessageEntry.findByNameAndType("Bob", (byte) 1) != null, "Bob's invite among the notices");

         MainCanvas.gameState.onDrag(23, 0); // the notices list
         MainCanvas.marketPanel.selectedRow = MainCanvas.marketPanel.items.indexOf(MessageEntry.findByNameAndType("Bob", (byte) 1));
         MainCanvas.marketPanel.onDrag(15, 0); // view: the invite popup with accept
         DialogPanel popup = (DialogPanel) MainCanvas.popup;
         assertEquals("Bob" + UiText.groupInviteSuffix, String.join(" ", popup.labels));
         assertTrue(popup.items.indexOf(MainCanvas.marketPanel.deleteButton4) >= 0);
         MainCanvas.marketPanel.deleteButton4.performAction(); // accept

         ClientHarness.await(() -> HeroUnit.upgrades.size() == 2, "the member list");
         MainCanvas.gameState.onDrag(10, 0); // the party button opens the member list
         assertSame(MarketWindow.getInstance(), MainCanvas.currentScreen);
         assertEquals("Bob", ((MessageEntry) HeroUnit.upgrades.get(0)).name);
         assertEquals(1, ((MessageEntry) HeroUnit.upgrades.get(0)).kind); // the inviter leads
         assertEquals("Dane", ((MessageEntry) HeroUnit.upgrades.get(1)).name);
         assertEquals(1, ClientHarness.server.parties.size());

         MarketWindow.getInstance().onDrag(7, 0); // leave
         ClientHarness.await(() -> HeroUnit.upgrades.size() == 0, "the member list gone");
         ClientHarness.await(() -> ClientHarness.server.parties.isEmpty(), "the party ended at the stand-in");
         assertTrue(MessageEntry.findById(bobId, HeroUnit.upgrades) == null);
      }
   }

   @Test
   public void thePlayerMenuInvitesAnotherPlayerWhoAccepts() throws Exception {
      try (WalkJobTest.PlainSession cat = peer("cat", "Cat")) {
         short catId = ClientHarness.server.accounts.get("cat").heroes.get(0).id;
         ClientHarness.await(() -> Actor.findActorAt(catId, (byte) 0) != null, "Cat on the map");
         GameScene.target = Actor.findActorAt(catId, (byte) 0);
         ((RemotePlayer) GameScene.target).onSpawn(); // the player menu on Cat
         MainCanvas.gameState.menuMagic.performAction(); // invite to the party
         ClientHarness.await(() -> { synchronized (ClientHarness.server.parties) { return ClientHarness.server.invites.containsKey(catId); } }, "the invite kept");
         cat.send(-25, w -> { w.writeByte(4); w.writeShort(dane.id); }); // Cat accepts over its socket

         ClientHarness.await(() -> HeroUnit.upgrades.size() == 2, "the member list");
         assertEquals("Dane", ((MessageEntry) HeroUnit.upgrades.get(0)).name);
         assertEquals(1, ((MessageEntry) HeroUnit.upgrades.get(0)).kind);
         assertEquals("Cat", ((MessageEntry) HeroUnit.upgrades.get(1)).name);
         MainCanvas.gameState.onDrag(10, 0);
         MarketWindow.getInstance().onDrag(7, 0); // the leader leaves: a party of one ends
         ClientHarness.await(() -> HeroUnit.upgrades.size() == 0 && ClientHarness.server.parties.isEmpty(), "the party gone");
      }
   }

   /** Another player logged in and standing on Dane's map, over a plain socket. */
   private static WalkJobTest.PlainSession peer(String account, String name) throws IOException {
      ClientHarness.server.addAccount(account, "pw");
      short id = ClientHarness.server.addHero(account, name, (byte) 1, (short) 0, (short) 1).id;
      WalkJobTest.PlainSession s = new WalkJobTest.PlainSession(ClientHarness.server.getPort());
      s.send(-2, w -> { w.writeByte(0); w.writeUTF(account); w.writeUTF("pw"); });
      s.send(-9, w -> { w.writeShort(id); w.writeByte(0); w.writeShort(-1); });
      return s;
   }
}
