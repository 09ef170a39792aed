package game18;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs at the village smith with the five swords Chef buys at his shop, in name order: "Cường Hóa DIAL" takes one up a
 * level for Beri; "Siêu Cường Hóa" takes one up a level for Beri and the stones three others broke into; "Ghép" makes an
 * upgrade stone of the raw stone the DIAL's sword broke into. Each result is seen in the bag and the Beri.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpgradeWindowsJobTest {
   static List<Short> swords;

   @BeforeClass
   public static void fiveSwords() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("chef", "chef");
      WorldSteps.toVillage();
      ToolbarSprite shop = SmithSteps.open("Cường Hóa");
      SmithSteps.buyGear(shop, 5);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 38500 && SmithSteps.gearCodes().size() == 5, "five swords paid");
      swords = SmithSteps.gearCodes();
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget); // close the shop
   }

   @Test
   public void a_dialTakesASwordUpALevelForBeri() throws Exception {
      SmithSteps.talk("Cường Hóa DIAL");
      CraftPanel dial = SmithSteps.window(CraftPanel.class);
      assertEquals(UiText.dialEnhanceLabel, dial.title);
      short sword = swords.get(0);
      SmithSteps.putIn(dial, SmithSteps.bagGear(sword));
      ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.statB == 100, "the sword in, its price shown");
      assertEquals(UiText.upgradeLabel, dial.rightWidget.label);
      ClientHarness.tapSoftKey(false); // "Nâng cấp"
      assertEquals("Cường Hóa DIAL Iron Sword lên +1: 100 Beri?", WorldSteps.popup("Cường Hóa DIAL"));
      WorldSteps.tapPopupButton(UiText.acceptLabel);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 38400, "the Beri paid");
      assertEquals("Iron Sword +1", SmithSteps.bagGear(sword).displayName);
      WorldSteps.popup("Iron Sword +1");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.statB == 200, "the sword back in, the next level's price shown");
      assertEquals("", Players.drawErrors());
      SmithSteps.close(dial);
   }

   @Test
   public void b_superEnhanceTakesTheStonesAndBeri() throws Exception {
      split(swords.subList(1, 4)); // three swords broken into raw stone, two of them made an upgrade stone
      SmithSteps.talk("Ghép Nguyên Liệu");
      ClientHarness.await(() -> MainCanvas.currentScreen == ChoiceDialog2.instance && ChoiceDialog2.instance != null, "the combine window");
      ClientHarness.tap((Button) CraftJobTest.field(ChoiceDialog2.instance, "secondButton")); // "Ghép", one
      ClientHarness.await(() -> SmithSteps.material(2) == 1 && SmithSteps.material(1) == 1, "an upgrade stone and a raw stone");
      ClientHarness.await(() -> ((ObjectList) CraftJobTest.field(ChoiceDialog2.instance, "widgets")).indexOf(CraftJobTest.field(ChoiceDialog2.instance, "resultButton")) >= 0, "Ghép tiếp");
      ClientHarness.tap((Button) CraftJobTest.field(ChoiceDialog2.instance, "cancelButton")); // "Đóng"
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");

      SmithSteps.talk("Siêu Cường Hóa");
      CraftPanel ring = SmithSteps.window(CraftPanel.class);
      assertEquals(UiText.superEnhanceLabel, ring.title);
      short sword = swords.get(4);
      SmithSteps.putIn(ring, SmithSteps.bagGear(sword));
      ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.slots[4] != null && CraftPanel.slots[5] != null, "the sword in, what it takes shown");
      assertEquals("an upgrade stone", 2, CraftPanel.slots[4].code);
      assertEquals("and a raw stone", 1, CraftPanel.slots[5].code);
      ClientHarness.tap(ring.closeButton); // "Nâng cấp"
      assertEquals("Siêu Cường Hóa Iron Sword lên +1?", WorldSteps.popup("lên +1"));
      WorldSteps.tapPopupButton("100");
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 38300, "the Beri paid");
      assertEquals("Iron Sword +1", SmithSteps.bagGear(sword).displayName);
      assertEquals(0, SmithSteps.material(1));
      assertEquals(0, SmithSteps.material(2));
      WorldSteps.popup("Iron Sword +1");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      assertEquals("", Players.drawErrors());
      SmithSteps.close(ring);
   }

   @Test
   public void c_ghepMakesAnUpgradeStoneOfRawStone() throws Exception {
      split(swords.subList(0, 1)); // the sword at +1 breaks into two raw stones
      assertEquals(2, SmithSteps.material(1));
      SmithSteps.talk("Ghép");
      CraftPanel join = SmithSteps.window(CraftPanel.class);
      assertEquals("Ghép Đá cường hóa", join.title);
      assertEquals("the raw stone held", 2, CraftPanel.slots[0].stack);
      assertEquals("Tỉ lệ: 100%", UiText.rateLabel + CraftPanel.statA + "%");
      assertEquals(UiText.combineLabel, join.leftWidget.label);
      ClientHarness.tapSoftKey(true); // "Ghép"
      ClientHarness.await(() -> !CraftPanel.slots[0].visible, "the raw stone flying out of its slot, on the first run too");
      ClientHarness.await(() -> SmithSteps.material(2) == 1, "the upgrade stone in the bag");
      assertEquals(0, SmithSteps.material(1));
      WorldSteps.popup("1 Đá cường hóa");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.await(() -> CraftPanel.slots[0].stack == 0, "no raw stone left shown");
      assertEquals("", Players.drawErrors());
      SmithSteps.close(join);
   }

   /** "Tách vật phẩm": each sword put in and broken ("Phá hủy"), then the window closed. */
   private static void split(List<Short> broken) throws Exception {
      SmithSteps.talk("Tách vật phẩm");
      SlotScreen split = SmithSteps.window(SlotScreen.class);
      for (short sword : broken) {
         SmithSteps.putIn(split, SmithSteps.bagGear(sword));
         ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.slots[0].code == sword, "the sword in the slot");
         ClientHarness.tap(split.closeButton); // "Phá hủy"
         ClientHarness.await(() -> split.state == 0 && CraftPanel.slots[0] == null && SmithSteps.bagGear(sword) == null, "the sword broken");
      }
      SmithSteps.close(split);
   }
}
