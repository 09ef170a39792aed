package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** Job: trade (-49) with a second player in the trade window (TeamSetupScreen): offers of potions and gold change
 * hands once both lock and accept; a cancel closes the window on both sides and nothing moves. */
public class TradeJobTest {
   static GameServer.Hero dane, bob;
   static WalkJobTest.PlainSession peer;

   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("dan", "pw");
      dane = ClientHarness.server.addHero("dan", "Dane", (byte) 1, (short) 0, (short) 1);
      dane.inventory.put((short) 1, 3);
      ClientHarness.server.addAccount("bob", "pw");
      bob = ClientHarness.server.addHero("bob", "Bob", (byte) 1, (short) 0, (short) 1);
      bob.gold = 500;
      bob.inventory.put((short) 2, 2);
      ClientHarness.enterWorld("dan", "pw");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer != null
            && Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits) != null, "the world and the potions");
      peer = new WalkJobTest.PlainSession(ClientHarness.server.getPort());
      peer.send(-2, w -> { w.writeByte(0); w.writeUTF("bob"); w.writeUTF("pw"); });
      peer.send(-9, w -> { w.writeShort(bob.id); w.writeByte(0); w.writeShort(-1); });
      ClientHarness.await(() -> Actor.findActorAt(bob.id, (byte) 0) != null, "Bob on the client's map");
   }

   @Test
   public void offersOfBothSidesChangeHandsWhenBothLockAndAccept() throws Exception {
      TeamSetupScreen window = openTrade();
      // Dane puts 2 of his 3 red potions and 300 gold in; Bob 1 blue potion
      window.hidden = 0;
      window.selectedIndex = HeroUnit.playerUnits.indexOf(Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits));
      window.refresh();
      window.actionButton.performAction();
      confirm("2");
      window.onDrag(2, 0); // the money button
      confirm("300");
      peer.send(-49, w -> { w.writeByte(1); w.writeShort(2); w.writeByte(4); w.writeInt(1); });
      ClientHarness.await(() -> window.teamOne.buffs.size() == 1 && window.teamOne.score == 300 && window.teamTwo.buffs.size() == 1, "both offers in the window");
      assertEquals(2, ((Item) window.teamOne.buffs.get(0)).stack);
      assertEquals(2, ((Item) window.teamTwo.buffs.get(0)).code);

      window.onDrag(1, 0); // lock
      peer.send(-49, w -> w.writeByte(3));
      ClientHarness.await(() -> window.teamOne.side == 1 && window.teamTwo.side == 1, "both locked");
      window.onDrag(4, 0); // trade
      ClientHarness.await(() -> window.teamOne.side == 2, "Dane's accept");
      assertEquals(1000, dane.gold); // nothing moves on one accept
      peer.send(-49, w -> w.writeByte(4));

      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer.heightOffset == 700
            && Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits) != null, "the trade done on the client");
      assertEquals(1, Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits).stack);
      assertEquals(1, Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits).stack);
      assertEquals(700, dane.gold);
      assertEquals(800, bob.gold);
      assertEquals(Map.of((short) 1, 1, (short) 2, 1), dane.inventory);
      assertEquals(Map.of((short) 1, 2, (short) 2, 1), bob.inventory);
   }

   @Test
   public void whenOneSideCancelsNothingMoves() throws Exception {
      int daneGold = dane.gold, bobGold = bob.gold;
      Map<Short, Integer> daneHolds = Map.copyOf(dane.inventory), bobHolds = Map.copyOf(bob.inventory);
      // this time Bob asks, and Dane accepts from the invitation in his notices
      TeamSetupScreen before = TeamSetupScreen.instance;
      peer.send(-49, w -> { w.writeByte(6); w.writeShort(dane.id); w.writeByte(0); w.writeInt(0); });
      ClientHarness.await(() -> MessageEntry.findByNameAndType("Bob", (byte) 4) != null, "Bob's invitation");
      MainCanvas.marketPanel.selectedRow = HeroUnit.buyList.indexOf(MessageEntry.findByNameAndType("Bob", (byte) 4));
      MainCanvas.marketPanel.onConfirm();
      ((Button) MainCanvas.secondaryListMenu.items.get(0)).performAction(); // view
      DialogPanel invitation = (DialogPanel) MainCanvas.popup;
      assertEquals("Bob " + UiText.tradeInviteMessage, String.join(" ", invitation.labels));
      ((Button) invitation.items.get(0)).performAction(); // accept
      ClientHarness.await(() -> TeamSetupScreen.instance != before && MainCanvas.currentScreen == TeamSetupScreen.instance, "the trade window");
      TeamSetupScreen window = TeamSetupScreen.instance;
      assertEquals("Bob", window.teamTwo.name);
      window.onDrag(2, 0);
      confirm("100");
      peer.send(-49, w -> { w.writeByte(1); w.writeShort(2); w.writeByte(4); w.writeInt(1); });
      ClientHarness.await(() -> window.teamOne.score == 100 && window.teamTwo.buffs.size() == 1, "both offers in the window");
      window.onDrag(1, 0);
      ClientHarness.await(() -> window.teamOne.side == 1, "Dane locked");

      peer.send(-49, w -> w.writeByte(5)); // Bob cancels
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && MainCanvas.popup != null
            && String.join(" ", MainCanvas.popup.labels).contains("Bob cancelled the trade"), "the window closed with the reason");
      assertEquals(daneGold, dane.gold);
      assertEquals(bobGold, bob.gold);
      assertEquals(daneHolds, dane.inventory);
      assertEquals(bobHolds, bob.inventory);
      assertEquals(daneGold, GameScene.localPlayer.heightOffset);
   }

   /** Dane picks Bob, presses Trade in his player menu; Bob asks back; the window opens with Bob's name. */
   private static TeamSetupScreen openTrade() throws Exception {
      TeamSetupScreen before = TeamSetupScreen.instance;
      GameScene.target = Actor.findActorAt(bob.id, (byte) 0);
      ((RemotePlayer) GameScene.target).onSpawn();
      assertTrue(MainCanvas.secondaryListMenu.items.indexOf(MainCanvas.gameState.menuTrade) >= 0);
      int asked = Collections.frequency(ClientHarness.server.received(), -49);
      MainCanvas.gameState.menuTrade.performAction();
      ClientHarness.await(() -> Collections.frequency(ClientHarness.server.received(), -49) > asked, "the invitation at the stand-in");
      peer.send(-49, w -> { w.writeByte(6); w.writeShort(dane.id); w.writeByte(0); w.writeInt(0); });
      ClientHarness.await(() -> TeamSetupScreen.instance != before && MainCanvas.currentScreen == TeamSetupScreen.instance, "the trade window");
      assertEquals("Bob", TeamSetupScreen.instance.teamTwo.name);
      return TeamSetupScreen.instance;
   }

   /** Types the amount into the window's prompt and presses its confirm button. */
   private static void confirm(String amount) throws Exception {
      ChoiceDialog prompt = (ChoiceDialog) MainCanvas.popup;
      prompt.inputField.setText(amount);
      (MainCanvas.hasPointerEvents ? prompt.leftWidget : prompt.centerWidget).performAction();
   }
}
