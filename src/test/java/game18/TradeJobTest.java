package game18;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job: trade (-49) with Bob in the trade window (TeamSetupScreen), opened from "Giao Dịch" in the
 * player menu: a Blue Potion and gold typed into the amount dialog go in on demo's side, a Red Potion
 * and gold on Bob's; they change hands once both lock and accept. When Bob cancels, nothing moves.
 */
public class TradeJobTest {
   static Players.Bob bob;

   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> blue() != null, "demo's Blue Potions");
      bob = Players.bob();
   }

   @Test
   public void offersOfBothSidesChangeHandsWhenBothLockAndAccept() throws Exception {
      TeamSetupScreen window = openTrade();
      offerOneBlue(window);
      ClientHarness.tap(button(window, UiText.enterMoneyLabel));
      typeAmount("300");
      bob.send(-49, w -> { w.writeByte(1); w.writeShort(1); w.writeByte(4); w.writeInt(1); }); // a Red Potion
      bob.send(-49, w -> { w.writeByte(1); w.writeShort(0); w.writeByte(6); w.writeInt(100); }); // 100 gold
      ClientHarness.await(() -> window.teamOne.buffs.size() == 1 && window.teamOne.score == 300
            && window.teamTwo.buffs.size() == 1 && window.teamTwo.score == 100, "both offers in the window");
      assertEquals(2, ((Item) window.teamOne.buffs.get(0)).code);
      assertEquals(1, ((Item) window.teamTwo.buffs.get(0)).code);

      ClientHarness.tap(button(window, UiText.lockLabel));
      bob.send(-49, w -> w.writeByte(3));
      ClientHarness.await(() -> window.teamOne.side == 1 && window.teamTwo.side == 1, "both locked");
      ClientHarness.tap(button(window, UiText.tradeLabel));
      ClientHarness.await(() -> window.teamOne.side == 2, "demo's accept");
      bob.send(-49, w -> w.writeByte(4));

      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer.heightOffset == 800
            && Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits) != null, "the trade done");
      assertEquals(1, Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits).stack);
      assertEquals(1, blue().stack);
      closeNotice("Trade complete");
   }

   @Test
   public void whenBobCancelsNothingMoves() throws Exception {
      long gold = GameScene.localPlayer.heightOffset;
      int blues = blue().stack;
      TeamSetupScreen window = openTrade();
      ClientHarness.tap(button(window, UiText.enterMoneyLabel));
      typeAmount("100");
      ClientHarness.await(() -> window.teamOne.score == 100, "demo's gold in the window");
      bobCancels();
      assertEquals(MainCanvas.gameState, MainCanvas.currentScreen);
      assertEquals(gold, GameScene.localPlayer.heightOffset);
      assertEquals(blues, blue().stack);
   }

   @Test
   public void theDetailOfAnOfferedItemStandsAtItsSlotWhileTheGridIsScrolled() throws Exception {
      TeamSetupScreen window = openTrade();
      offerOneBlue(window);
      ClientHarness.await(() -> window.teamOne.buffs.size() == 1, "demo's offer in the window");
      WorldSteps.drag(window.gridX + window.gridWidth / 2, window.gridY + window.gridHeight - 5, window.gridY + 5);
      ClientHarness.await(() -> window.scrollBar.target > 0 && !window.scrollBar.dragging, "the grid scrolled");
      ClientHarness.tap(window.slotPositions[0][0] + window.cellSize / 2, window.slotPositions[0][1] + window.cellSize / 2);
      ClientHarness.await(() -> window.pendingScroll && window.selectedItem == window.teamOne.buffs.get(0), "the offered potion's detail");
      Field popupY = CraftPanel.class.getDeclaredField("popupY");
      popupY.setAccessible(true);
      assertEquals("the detail just under the slot's top", window.slotPositions[0][1] + 4, popupY.getInt(window));
      bobCancels();
   }

   /** "Giao Dịch" on Bob; Bob gets the invitation and asks back: the window opens with Bob's name. */
   private static TeamSetupScreen openTrade() throws Exception {
      TeamSetupScreen before = TeamSetupScreen.instance;
      Players.playerMenu(bob.actor(), UiText.tradeLabel);
      bob.receive(-49, 6);
      bob.send(-49, w -> { w.writeByte(6); w.writeShort(GameScene.localPlayer.id); w.writeByte(0); w.writeInt(0); });
      ClientHarness.await(() -> TeamSetupScreen.instance != before && MainCanvas.currentScreen == TeamSetupScreen.instance, "the trade window");
      assertEquals("Bob", TeamSetupScreen.instance.teamTwo.name);
      return TeamSetupScreen.instance;
   }

   /** Demo puts one Blue Potion in: its cell, "Bỏ vào", the amount 1. */
   private static void offerOneBlue(TeamSetupScreen window) throws Exception {
      WorldSteps.tapCell(window, HeroUnit.playerUnits.indexOf(blue()));
      ClientHarness.await(() -> window.children.indexOf(window.actionButton) >= 0, "the put-in button");
      ClientHarness.tap(window.actionButton);
      typeAmount("1");
   }

   /** Bob cancels: the notice, closed by its button. */
   private static void bobCancels() throws Exception {
      bob.send(-49, w -> w.writeByte(5));
      closeNotice("Bob cancelled the trade");
   }

   /** The notice the trade ends with, closed by its button as a player does before tapping the map again. */
   private static void closeNotice(String words) throws Exception {
      WorldSteps.popup(words);
      ClientHarness.tap((Button) ((DialogPanel) MainCanvas.popup).items.get(0));
      ClientHarness.await(() -> MainCanvas.popup == null, "the popup closed");
   }

   /** The window's button with that label. */
   private static Button button(CraftPanel window, String label) {
      for (int i = 0; i < window.children.size(); i++) if (label.equals(((Button) window.children.get(i)).label)) return (Button) window.children.get(i);
      throw new AssertionError("no button " + label);
   }

   /** The amount dialog: a tap on its field, the amount typed into the text box, OK, then its confirm button. */
   private static void typeAmount(String amount) throws Exception {
      ClientHarness.await(() -> MainCanvas.popup instanceof ChoiceDialog, "the amount dialog");
      ChoiceDialog dialog = (ChoiceDialog) MainCanvas.popup;
      WorldSteps.onScreen(dialog);
      ClientHarness.type(dialog.inputField, amount);
      ClientHarness.await(() -> amount.equals(dialog.inputField.getText()), "the amount in the dialog");
      ClientHarness.tap(dialog.leftWidget);
      ClientHarness.await(() -> MainCanvas.popup == null, "the dialog closed");
   }

   private static Item blue() {
      return Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits);
   }
}

