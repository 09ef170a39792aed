package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the arena keeper's "Vũ khí thời trang" gives the hero a fashion weapon (-75); his "Cài đặt" then lists
 * "Tắt vũ khí thời trang", whose 43 [1] hides it (the wear flag of his mode packet), and the row turns "Bật".
 */
public class FashionWeaponJobTest {
   @Test
   public void theFashionWeaponIsGivenAndHiddenFromTheSettings() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      WorldSteps.targetNpc("Arena keeper");
      WorldSteps.talkTo("Arena keeper", "Vũ khí thời trang");
      ClientHarness.await(() -> HeroUnit.lastTarget >= 0, "the fashion weapon");

      ClientHarness.tapSideMenu("Cài đặt");
      ClientHarness.press(UiText.offPrefix + UiText.fashionWeaponLabel);
      ClientHarness.await(() -> GameScene.localPlayer.wearFlag == 1, "the fashion weapon hidden");
      ClientHarness.tapSideMenu("Cài đặt");
      ClientHarness.press(UiText.onPrefix + UiText.fashionWeaponLabel); // the row relabelled
      ClientHarness.await(() -> GameScene.localPlayer.wearFlag == 0, "the fashion weapon shown again");
      assertEquals(0, GameScene.localPlayer.wearFlag);
      assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
   }
}
