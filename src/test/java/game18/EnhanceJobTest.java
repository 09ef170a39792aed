package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Job: the village smith's "Cường Hóa" row opens his shop (type 6); a sword bought there goes into the ring window its
 * "Nâng cấp" opens, and its upgrade, paid in Beri at the price popup, comes back one level up in the bag.
 */
public class EnhanceJobTest {
   @Test
   public void aSwordBoughtAtTheSmithGoesUpALevelForBeri() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      ToolbarSprite shop = SmithSteps.open("Cường Hóa");
      assertEquals("Iron Sword", ((Item) shop.items.get(0)).baseName);
      short sword = SmithSteps.buyGear(shop);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 700, "the Beri left");

      assertEquals(UiText.upgradeLabel, shop.lowerAltWidget.label);
      ClientHarness.tap(shop.lowerAltWidget); // "Nâng cấp": the ring window
      CraftPanel ring = SmithSteps.window(CraftPanel.class);
      assertEquals(UiText.enhanceLabel, ring.title);
      SmithSteps.putIn(ring, SmithSteps.bagGear(sword));
      ClientHarness.await(() -> CraftPanel.slots[0] != null, "the sword in the ring");
      assertEquals("Tỉ lệ: 100%", "Tỉ lệ: " + CraftPanel.costs[CraftPanel.slots[0].enchant] / 10 + "%");
      SmithSteps.deselect(ring); // no item's detail comes back
      Thread.sleep(2000);
      assertFalse("an item's detail with no item selected", ring.pendingScroll);

      ClientHarness.tap(ring.closeButton); // "Nâng cấp"
      assertEquals("Nâng cấp Iron Sword lên +1?", WorldSteps.popup("lên +1"));
      WorldSteps.tapPopupButton("100");
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 600, "the Beri paid");
      assertEquals("Iron Sword +1", SmithSteps.bagGear(sword).displayName);
      WorldSteps.popup("Iron Sword +1"); // the window's message once its animation ends
      ClientHarness.await(() -> CraftPanel.slots[0] != null && CraftPanel.slots[0].enchant == 1, "the sword back in the ring at +1");
      assertEquals("", Players.drawErrors());
   }
}
