package game18;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs in the gem and socket windows, which the "Menu" of the village smith's gem shop ("Khảm vật phẩm", type 111) lists,
 * with a sword and three gems Chef buys of him, in name order: "Đục lỗ vật phẩm" punches a hole for Beri; "Khảm vật phẩm"
 * sets a gem in it; "Lấy đá khảm" takes it back; "Ghép đá khảm" makes the three gems one of the next level. Each result is
 * seen in the bag and the Beri.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GemJobTest {
   static short sword;

   @BeforeClass
   public static void aSwordAndThreeGems() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("chef", "chef");
      WorldSteps.toVillage();
      sword = SmithSteps.buyGear(SmithSteps.open("Cường Hóa"));
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget); // close the shop
      ToolbarSprite gems = SmithSteps.open("Khảm vật phẩm");
      Item gem = (Item) gems.items.get(0);
      assertEquals("Đá khảm cấp 1", gem.baseName);
      for (int i = 1; i <= 3; i++) {
         int bought = i;
         ClientHarness.untilTaken(() -> {
            WorldSteps.tapCell(gems, gem);
            ClientHarness.tap(ToolbarSprite.attackOption); // "Mua"
         }, () -> MainCanvas.popup != null, 1000);
         WorldSteps.tapPopupButton(UiText.buyLabel);
         WorldSteps.popup("You bought 1 Đá khảm cấp 1");
         WorldSteps.tapPopupButton(UiText.closeLabel);
         ClientHarness.await(() -> gems(44) == bought, "the gem in the bag");
      }
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 40000 - 300 - 300, "the sword and the gems paid");
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget); // close the shop
   }

   @Test
   public void a_aHoleIsPunchedInTheSwordForBeri() throws Exception {
      SlotScreen window = open(UiText.holePunchItemLabel);
      SmithSteps.putIn(window, SmithSteps.bagGear(sword));
      ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.slots[0].code == sword, "the sword in the slot");
      assertEquals(UiText.holePunchLabel, window.closeButton.label);
      ClientHarness.tap(window.closeButton); // "Đục lỗ"
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 39200, "the Beri paid");
      assertEquals(1, SmithSteps.bagGear(sword).hasBadge);
      WorldSteps.popup("Iron Sword có 1 lỗ.");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      assertEquals("", Players.drawErrors());
      SmithSteps.close(window);
   }

   @Test
   public void b_aGemIsSetInTheHole() throws Exception {
      SlotScreen window = open(UiText.socketItemLabel);
      SmithSteps.putIn(window, SmithSteps.bagGear(sword));
      ClientHarness.await(() -> CraftPanel.slots[0] != null, "the sword in the slot");
      SmithSteps.putIn(window, Item.findByCategoryAndCode((byte) 4, (short) 44, HeroUnit.playerUnits));
      ClientHarness.await(() -> CraftPanel.slots[1] != null && CraftPanel.slots[1].code == 44, "the gem in the second slot");
      assertEquals(UiText.socketLabel, window.closeButton.label);
      ClientHarness.tap(window.closeButton); // "Khảm"
      ClientHarness.await(() -> gems(44) == 2, "a gem gone from the bag");
      ClientHarness.await(() -> SmithSteps.bagGear(sword).effects.length == 1, "the gem in the sword");
      assertEquals(44, SmithSteps.bagGear(sword).effects[0]);
      WorldSteps.popup("Đá khảm cấp 1 → Iron Sword");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      assertEquals("", Players.drawErrors());
      SmithSteps.close(window);
   }

   @Test
   public void c_theGemIsTakenBack() throws Exception {
      SlotScreen window = open(UiText.takeGemLabel);
      SmithSteps.putIn(window, SmithSteps.bagGear(sword));
      ClientHarness.await(() -> CraftPanel.slots[0] != null, "the sword in the slot");
      assertEquals(UiText.splitGemLabel, window.closeButton.label);
      ClientHarness.tap(window.closeButton); // "Tách đá"
      ClientHarness.await(() -> gems(44) == 3 && SmithSteps.bagGear(sword).effects.length == 0, "the gem back in the bag");
      WorldSteps.popup("Iron Sword: 1 đá khảm");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      assertEquals("", Players.drawErrors());
      SmithSteps.close(window);
   }

   @Test
   public void d_threeGemsMakeOneOfTheNextLevel() throws Exception {
      SlotScreen window = open(UiText.combineGemLabel);
      SmithSteps.putIn(window, Item.findByCategoryAndCode((byte) 4, (short) 44, HeroUnit.playerUnits));
      WorldSteps.popup(UiText.enterQuantityMessage);
      WorldSteps.tapPopupButton(UiText.allLabel); // "Tất cả"
      ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.slots[0].stack == 3, "the three gems in the slot");
      assertEquals(UiText.combineGemShortLabel, window.closeButton.label);
      ClientHarness.tap(window.closeButton); // "Ghép đá"
      ClientHarness.await(() -> gems(44) == 0 && gems(45) == 1, "a gem of the next level in the bag");
      assertEquals("Đá khảm cấp 2", Item.findByCategoryAndCode((byte) 4, (short) 45, HeroUnit.playerUnits).baseName);
      WorldSteps.popup("1 Đá khảm cấp 2");
      assertEquals("", Players.drawErrors());
   }

   /** The window's own "Menu" lists the other gem and socket windows: "Đục lỗ vật phẩm" once. */
   @Test
   public void e_theWindowsMenuListsTheHolePunchWindowOnce() throws Exception {
      WorldSteps.tapPopupButton(UiText.closeLabel);
      SlotScreen window = SmithSteps.window(SlotScreen.class);
      ClientHarness.tap(window.backButton); // "Menu"
      ClientHarness.await(() -> MainCanvas.listMenu != null && MainCanvas.listMenu.visible, "the window's menu");
      int rows = 0;
      for (int i = 0; i < MainCanvas.listMenu.items.size(); i++) {
         if (UiText.holePunchItemLabel.equals(((Button) MainCanvas.listMenu.items.get(i)).label)) rows++;
      }
      assertEquals("rows of " + UiText.holePunchItemLabel, 1, rows);
      ClientHarness.tapBesideMenu();
      SmithSteps.close(window);
   }

   /** The gem shop's "Menu" and its row: the window it opens. */
   private static SlotScreen open(String row) throws Exception {
      ToolbarSprite shop = SmithSteps.open("Khảm vật phẩm");
      WorldSteps.tapCell(shop, (Item) shop.items.get(0));
      ClientHarness.await(() -> shop.lowerAltWidget != null && UiText.menuLabel.equals(shop.lowerAltWidget.label), "Menu");
      ClientHarness.tap(shop.lowerAltWidget); // "Menu": the gem and socket windows
      ClientHarness.press(row);
      SlotScreen window = SmithSteps.window(SlotScreen.class);
      assertEquals(row, window.title);
      return window;
   }

   private static int gems(int code) {
      Item gem = Item.findByCategoryAndCode((byte) 4, (short) code, HeroUnit.playerUnits);
      return gem == null ? 0 : gem.stack;
   }
}
