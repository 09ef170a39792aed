/*
 * Sets up demo with two swords bought at the village smith, then runs three jobs in name order
 * that share what each leaves behind. The setup buys both swords, waiting on heightOffset to fall
 * from 700 to 400 as each one is paid, and stores their codes in first and second. a_ breaks both
 * swords into two raw stones, b_ combines those into one upgrade stone and leaves the combine
 * window open, and c_ closes that window, reopens it and asks for a count past the short range
 * with no raw stones left. field reads the windows' private members by reflection.
 */
package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs at the village smith, in name order: "Tách vật phẩm" breaks two swords bought at his shop into raw stone ("Đá thô"),
 * and "Ghép Nguyên Liệu" makes the two raw stones into an upgrade stone ("Đá cường hóa"), each seen in the bag.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CraftJobTest {
   /**
    * The two swords' codes, set once in the setup and used by a_ to find each sword in the bag and
    * in the craft slot.
    */
   static short first, second;

   @BeforeClass
   public static void twoSwords() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      ToolbarSprite shop = SmithSteps.open("Cường Hóa");
      first = SmithSteps.buyGear(shop);
      // heightOffset is what the test watches as payment: the two waits, 700 then 400, mean each
      // sword takes 300 off it.
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 700, "the first sword paid");
      // The return value is not kept; the second sword's code is read from the bag below instead.
      SmithSteps.buyGear(shop);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 400, "the second sword paid");
      // Any category-3 item whose code is not first becomes second; if several match, the last one
      // in the bag wins.
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item it = (Item) HeroUnit.playerUnits.get(i);
         if (it.category == 3 && it.code != first) second = it.code;
      }
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget); // close the shop
   }

   @Test
   public void a_splitBreaksEachSwordIntoRawStone() throws Exception {
      SmithSteps.talk("Tách vật phẩm");
      SlotScreen window = SmithSteps.window(SlotScreen.class);
      assertEquals(UiText.splitItemLabel, window.title);
      // Each pass destroys one sword, so the second pass starts only after the first sword has
      // left the bag and the window is back in state 0.
      for (short sword : new short[] {first, second}) {
         SmithSteps.putIn(window, SmithSteps.bagGear(sword));
         ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.slots[0].code == sword, "the sword in the slot");
         assertEquals(UiText.destroyLabel, window.closeButton.label);
         ClientHarness.tap(window.closeButton); // "Phá hủy"
         ClientHarness.await(() -> SmithSteps.bagGear(sword) == null, "the sword gone from the bag");
         // State 0 with slot 0 empty and slot 1 filled means the split has finished and the window
         // takes the next sword.
         ClientHarness.await(() -> window.state == 0 && CraftPanel.slots[0] == null && CraftPanel.slots[1] != null, "the raw stone in the result slot");
      }
      // Category 7, code 1 is the raw stone; one per sword gives a stack of 2.
      Item raw = Item.findByCategoryAndCode((byte) 7, (short) 1, HeroUnit.playerUnits);
      assertEquals("Đá thô", raw.displayName);
      assertEquals(2, raw.stack);
      assertEquals("", Players.drawErrors());
      ClientHarness.tap(window.titleButton); // "Đóng"
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
   }

   @Test
   public void b_twoRawStonesCombineIntoAnUpgradeStone() throws Exception {
      SmithSteps.talk("Ghép Nguyên Liệu");
      ClientHarness.await(() -> MainCanvas.currentScreen == ChoiceDialog2.instance && ChoiceDialog2.instance != null, "the combine window");
      ChoiceDialog2 window = ChoiceDialog2.instance;
      // options is private, so it is read by reflection: index 0 holds the product (code 2) and
      // index 1 the ingredient (code 1, stack 2).
      Item[] options = (Item[]) field(window, "options");
      assertEquals("the upgrade stone out of", 2, options[0].code);
      assertEquals("two raw stones", 1, options[1].code);
      assertEquals(2, options[1].stack);
      Button combine = (Button) field(window, "secondButton");
      assertEquals(UiText.combineLabel, combine.label);
      ClientHarness.tap(combine); // "Ghép", one
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 7, (short) 2, HeroUnit.playerUnits) != null, "the upgrade stone in the bag");
      assertEquals("Đá cường hóa", Item.findByCategoryAndCode((byte) 7, (short) 2, HeroUnit.playerUnits).displayName);
      assertEquals(1, Item.findByCategoryAndCode((byte) 7, (short) 2, HeroUnit.playerUnits).stack);
      // Both raw stones were used up by the single combine, so none is left in the bag.
      assertNull(Item.findByCategoryAndCode((byte) 7, (short) 1, HeroUnit.playerUnits));
      // After a combine the window adds its resultButton to widgets; an index of 0 or more means
      // the button is now shown.
      ClientHarness.await(() -> ((ObjectList) field(window, "widgets")).indexOf(field(window, "resultButton")) >= 0, "Ghép tiếp");
      assertEquals("", Players.drawErrors());
   }

   @Test
   public void c_aCountPastTheShortRangeCombinesOne() throws Exception {
      // Depends on b_ having left ChoiceDialog2.instance open; run alone, this reflection call
      // would have no window to read.
      ClientHarness.tap((Button) field(ChoiceDialog2.instance, "cancelButton")); // "Đóng"
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      SmithSteps.talk("Ghép Nguyên Liệu");
      ClientHarness.await(() -> MainCanvas.currentScreen == ChoiceDialog2.instance, "the combine window");
      ClientHarness.tap((Button) field(ChoiceDialog2.instance, "firstButton")); // "Số lượng"
      ClientHarness.await(() -> MainCanvas.popup instanceof ChoiceDialog, "the count prompt");
      ChoiceDialog prompt = (ChoiceDialog) MainCanvas.popup;
      // 70000 is past a short's 32767 maximum; cast to a short, 70000 − 65536 gives 4464.
      ClientHarness.type(prompt.inputField, "70000");
      ClientHarness.tap(prompt.leftWidget);
      ClientHarness.await(() -> MainCanvas.popup == null, "the count taken");
      ClientHarness.tap((Button) field(ChoiceDialog2.instance, "secondButton")); // "Ghép": the raw stones are gone
      // With no raw stones left, the reply asks for 2, the cost of one combine, which shows the
      // count was taken as one.
      WorldSteps.popup("cần 2,"); // one combine asked for, not 70000 wrapped to 4464
   }

   /**
    * getDeclaredField looks only at the object's own class, not its superclasses; any reflection
    * failure becomes an AssertionError, so the test fails without having to declare checked
    * exceptions.
    */
   static Object field(Object o, String name) {
      try {
         Field f = o.getClass().getDeclaredField(name);
         f.setAccessible(true);
         return f.get(o);
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }
}
