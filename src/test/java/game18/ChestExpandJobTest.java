package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the chest's "Mở rộng" (-32 [5]), on a touch screen the second button of a cell of the chest
 * tab: the chest grows by 10 cells for 600 Beri, shown in its grid and the gold; with less than
 * that left it is refused.
 */
public class ChestExpandJobTest {
   @Test
   public void moRongGrowsTheChestForBeriUntilTheBeriIsShort() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.talkTo("Merchant", "Chest");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.secondaryMenu && MainCanvas.secondaryMenu.items.get(1) instanceof ItemActionMenu, "the chest");
      ItemActionMenu chest = (ItemActionMenu) MainCanvas.secondaryMenu.items.get(1);
      WorldSteps.tapTab(MainCanvas.secondaryMenu, 0); // the Blue Potions put in, for a cell whose menu holds "Mở rộng"
      ShopPanel2 inventory = MainCanvas.mainMenu;
      WorldSteps.tapCell(inventory, Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits));
      ClientHarness.await(() -> inventory.topWidget != null && UiText.putInLabel.equals(inventory.topWidget.label), "the put-in button");
      ClientHarness.tap(inventory.topWidget);
      WorldSteps.popup("Blue Potion");
      WorldSteps.tapPopupButton(UiText.allLabel);
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.enemyUnits) != null, "the Blue Potions in the chest");

      WorldSteps.tapTab(MainCanvas.secondaryMenu, 1);
      assertEquals(20, chest.slot);
      WorldSteps.tapCell(chest, Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.enemyUnits));
      ClientHarness.await(() -> chest.lowerAltWidget != null && UiText.expandLabel.equals(chest.lowerAltWidget.label), "the cell's Mở rộng");
      ClientHarness.tap(chest.lowerAltWidget);
      WorldSteps.popup("The chest holds 30 now, for 600 Beri");
      ClientHarness.await(() -> chest.slot == 30 && GameScene.localPlayer.heightOffset == 400, "30 cells for 600 of the 1000 Beri");
      assertEquals("", Players.drawErrors());
      WorldSteps.tapPopupButton(UiText.closeLabel);

      ClientHarness.await(() -> MainCanvas.popup == null, "the notice closed");
      ClientHarness.tap(chest.lowerAltWidget);
      WorldSteps.popup("Not enough Beri: 600 needed, you have 400");
      assertEquals(30, chest.slot);
   }
}
