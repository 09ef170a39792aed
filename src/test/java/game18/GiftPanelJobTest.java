package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the arena keeper's "Đổi quà" opens the gift panel, whose slot takes two Blue Potions; "Đổi quà"
 * on an empty slot is refused, "Trang trí" puts demo's two in, and "Đổi quà" then gives a treasure chest.
 */
public class GiftPanelJobTest {
   @Test
   public void aFullSlotIsExchangedForATreasureChest() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      WorldSteps.targetNpc("Arena keeper");
      WorldSteps.talkTo("Arena keeper", UiText.exchangeGiftLabel);
      ClientHarness.await(() -> MainCanvas.dialog instanceof ItemSlotPanel, "the gift panel");
      ItemSlotPanel window = (ItemSlotPanel) MainCanvas.dialog;
      int chests = potions(6);

      ClientHarness.tap(button(window, UiText.exchangeGiftLabel));
      WorldSteps.popup("Put in 2 Blue Potions first: 0 in");
      WorldSteps.tapPopupButton(UiText.closeLabel);

      ClientHarness.tap(button(window, UiText.decorationLabel));
      ClientHarness.await(() -> potions(2) == 0, "both Blue Potions put in");
      ClientHarness.tap(button(window, UiText.exchangeGiftLabel));
      WorldSteps.popup("Your gift: a Rương gỗ");
      assertEquals(chests + 1, potions(6));
      assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
   }

   private static Button button(ItemSlotPanel window, String label) {
      for (int i = 0; i < window.items.size(); i++) if (label.equals(((Button) window.items.get(i)).label)) return (Button) window.items.get(i);
      throw new AssertionError("no button " + label);
   }

   private static int potions(int id) {
      Item p = Item.findByCategoryAndCode((byte) 4, (short) id, HeroUnit.playerUnits);
      return p == null ? 0 : p.stack;
   }
}
