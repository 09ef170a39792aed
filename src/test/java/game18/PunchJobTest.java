package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the village smith's "Khảm vật phẩm" row opens his shop (type 111); its "Menu" lists the gem and socket windows, and
 * "Đục lỗ vật phẩm" punches a hole for Beri in a sword put in: the bag's sword has the hole.
 */
public class PunchJobTest {
   @Test
   public void aHoleIsPunchedInASwordForBeri() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      ToolbarSprite shop = SmithSteps.open("Khảm vật phẩm");
      short sword = SmithSteps.buyGear(shop);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 700, "the Beri left");

      assertEquals(UiText.menuLabel, shop.lowerAltWidget.label);
      ClientHarness.tap(shop.lowerAltWidget); // "Menu": the gem and socket windows
      ClientHarness.press(UiText.holePunchItemLabel);
      SlotScreen window = SmithSteps.window(SlotScreen.class);
      assertEquals(UiText.holePunchItemLabel, window.title);
      SmithSteps.putIn(window, SmithSteps.bagGear(sword));
      ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.slots[0].code == sword, "the sword in the slot");

      assertEquals(UiText.holePunchLabel, window.closeButton.label);
      ClientHarness.tap(window.closeButton); // "Đục lỗ"
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 500, "the Beri paid");
      assertEquals(1, SmithSteps.bagGear(sword).hasBadge);
      WorldSteps.popup("Iron Sword có 1 lỗ."); // the window's message once its animation ends
      assertEquals("", Players.drawErrors());
   }
}
