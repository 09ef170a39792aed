package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the village smith's "Chuyển Cường Hóa" takes two swords bought at his shop; its price is in Ruby, and paying it is
 * refused, as no hero holds Ruby (the top-up is refused).
 */
public class TransferJobTest {
   @Test
   public void theTransferAsksRubyAndIsRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      ToolbarSprite shop = SmithSteps.open("Cường Hóa");
      short first = SmithSteps.buyGear(shop);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 700, "the first sword paid");
      SmithSteps.buyGear(shop);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 400, "the second sword paid");
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget); // close the shop

      SmithSteps.talk("Chuyển Cường Hóa");
      SlotScreen window = SmithSteps.window(SlotScreen.class);
      assertEquals(UiText.transferEnhanceLabel, window.title);
      SmithSteps.putIn(window, SmithSteps.bagGear(first));
      ClientHarness.await(() -> CraftPanel.slots[0] != null, "the first sword in slot 0");
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item it = (Item) HeroUnit.playerUnits.get(i);
         if (it.category == 3 && it.code != first) SmithSteps.putIn(window, it);
      }
      ClientHarness.await(() -> CraftPanel.slots[1] != null, "the second sword in slot 1");
      assertEquals(UiText.transformLabel, window.closeButton.label);
      ClientHarness.tap(window.closeButton); // "Chuyển hóa"
      assertEquals(UiText.transferEnhanceMessage + "5 Ruby?", WorldSteps.popup(UiText.transferEnhanceMessage));
      WorldSteps.tapPopupButton("5");
      WorldSteps.popup("Không đủ Ruby: cần 5, bạn có 0.");
      assertEquals(400, GameScene.localPlayer.heightOffset);
      assertEquals(0, SmithSteps.bagGear(first).enchant);
      assertEquals("", Players.drawErrors());
   }
}
