package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs at the village smith whose windows open but act on what the stand-in holds none of, in name order: each opens
 * from his row, and what the player tries there is refused with the window's own message.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmithRefusalsJobTest {
   @BeforeClass
   public static void toTheSmith() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
   }

   @Test
   public void a_theSkillAtItsOneLevelIsNotEnhanced() throws Exception {
      SmithSteps.talk("Cường Hóa Kỹ Năng");
      ItemListScreen window = SmithSteps.window(ItemListScreen.class);
      assertEquals(UiText.skillEnhanceLabel, window.title);
      ClientHarness.tap(window.actionButton); // "Bỏ vào": the skill on the list's first row
      ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.slots[0].category == 104, "the skill in the slot");
      ClientHarness.tap(window.closeButton); // "Nâng cấp"
      WorldSteps.popup("Kỹ năng đã đạt cấp tối đa.");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      assertEquals("", Players.drawErrors());
      SmithSteps.close(window);
   }

   @Test
   public void b_aPotionIsNoDevilFruit() throws Exception {
      SmithSteps.talk("Cường hóa Ác quỷ");
      SlotScreen window = SmithSteps.window(SlotScreen.class);
      assertEquals(UiText.demonEnhanceLabel, window.title);
      SmithSteps.putIn(window, Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits)); // a Blue Potion
      WorldSteps.popup("Bạn không có trái ác quỷ.");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      assertEquals("", Players.drawErrors());
      SmithSteps.close(window);
   }

   @Test
   public void c_nothingIsOpenedWithNoPieceWorn() throws Exception {
      SmithSteps.talk("Mổ");
      ClientHarness.await(() -> MainCanvas.currentScreen instanceof JourneyPanel, "the window");
      JourneyPanel window = (JourneyPanel) MainCanvas.currentScreen;
      Button open = (Button) window.children.get(1); // "Mổ", drawn as an image (its text is emptied on a touch screen)
      assertEquals(window.topWidget, open);
      ClientHarness.tap(open);
      WorldSteps.popup("Bạn không đeo vật phẩm nào để mổ.");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      assertEquals("", Players.drawErrors());
      SmithSteps.close(window);
   }

   @Test
   public void d_theFashionAndRouteWindowsOpenEmpty() throws Exception {
      SmithSteps.talk("Nâng Cấp Thời Trang");
      Shop fashion = SmithSteps.window(Shop.class);
      assertEquals(UiText.fashionUpgradeLabel, fashion.title);
      assertTrue("no fashion and no materials held", fashion.items.size() == 0);
      assertEquals("", Players.drawErrors());
      SmithSteps.close(fashion);

      SmithSteps.talk("Khảm Hành Trình");
      SlotScreen route = SmithSteps.window(SlotScreen.class);
      assertEquals(UiText.socketItemLabel, route.title);
      assertEquals("Khảm Hành Trình", route.label);
      assertEquals(0, route.items.size());
      assertEquals("", Players.drawErrors());
      SmithSteps.close(route);
   }
}
