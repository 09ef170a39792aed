/*
 * Demo, holding two Blue Potions (category 4, code 2), opens the arena keeper's decorating window.
 * An exchange is refused while nothing is hung, two taps on decorating each hang one potion, seen
 * as the bag's stack falls, and the exchange then yields Red Potions (code 1). button finds a
 * window button by its label, and potions gives a bag stack, with 0 when the item is absent.
 */
package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the arena keeper's "Trang trí" opens the decorating window; "Đổi quà" with ornaments left to
 * hang is refused; "Trang trí" hangs demo's two Blue Potions, and "Đổi quà" then gives five Red Potions.
 */
public class DecorateJobTest {
   @Test
   public void twoOrnamentsHungAreExchangedForTheGift() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      WorldSteps.targetNpc("Arena keeper");
      WorldSteps.talkTo("Arena keeper", "Trang trí");
      ClientHarness.await(() -> MainCanvas.dialog instanceof InventoryScreen2, "the decorating window");
      InventoryScreen2 window = (InventoryScreen2) MainCanvas.dialog;
      // Precondition: exactly two Blue Potions, the same 2 that the refusal message expects to see
      // hung.
      assertEquals(2, potions(2));

      ClientHarness.tap(button(window, UiText.exchangeGiftLabel));
      WorldSteps.popup("Hang all 2 ornaments first: 0 hung");
      WorldSteps.tapPopupButton(UiText.closeLabel);

      ClientHarness.tap(button(window, UiText.decorationLabel));
      // Waiting between the two taps makes sure the first potion is hung before the second tap is
      // sent.
      ClientHarness.await(() -> potions(2) == 1, "one Blue Potion hung");
      ClientHarness.tap(button(window, UiText.decorationLabel));
      ClientHarness.await(() -> potions(2) == 0, "the other hung");
      ClientHarness.tap(button(window, UiText.exchangeGiftLabel));
      WorldSteps.popup("Your gift: 5 Red Potions");
      assertEquals(5, potions(1));
      assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
   }

   private static Button button(InventoryScreen2 window, String label) {
      // Each item is cast to Button, so the search assumes the window's items are all buttons.
      for (int i = 0; i < window.items.size(); i++) if (label.equals(((Button) window.items.get(i)).label)) return (Button) window.items.get(i);
      throw new AssertionError("no button " + label);
   }

   private static int potions(int id) {
      Item p = Item.findByCategoryAndCode((byte) 4, (short) id, HeroUnit.playerUnits);
      // An absent item counts as 0, which lets the wait for 0 end once the last potion leaves the
      // bag.
      return p == null ? 0 : p.stack;
   }
}
