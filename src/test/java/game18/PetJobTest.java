package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the side menu's "Pet" shows Demo's pet from the stand-in (-80 3); its "Sử dụng" puts it in
 * use and "Tháo ra" takes it off (-80 4), the stand-in answering with the pet in use.
 */
public class PetJobTest {
   @Test
   public void demosPetIsPutInUseAndTakenOff() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.tapSideMenu(UiText.menuLabels[15]);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.secondaryMenu && MainCanvas.shopPanel.items.size() == 1, "the pets");
      ShopPanel2 pets = MainCanvas.shopPanel;
      assertEquals("Parrot", ((Item) pets.items.get(0)).baseName);
      WorldSteps.tapCell(pets, (Item) pets.items.get(0));
      ClientHarness.await(() -> pets.topWidget != null && UiText.useLabel.equals(pets.topWidget.label), "Sử dụng");
      ClientHarness.tap(pets.topWidget);
      ClientHarness.await(() -> UiText.unequipLabel.equals(pets.topWidget.label), "the parrot in use");
      ClientHarness.tap(pets.topWidget);
      ClientHarness.await(() -> UiText.useLabel.equals(pets.topWidget.label), "the parrot taken off");
      assertEquals("", Players.drawErrors());
   }
}
