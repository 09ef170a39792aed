package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Job: the merchant's lucky wheel: a spin ends in the prize window with what the stand-in drew; then the bonus wheel opens. */
public class WheelJobTest {
   @Test
   public void aSpinShowsThePrizeWindow() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.talkTo("Merchant", "Lucky wheel");
      ClientHarness.await(() -> MainCanvas.currentScreen == LuckyWheel.instance && LuckyWheel.wheelItems != null && LuckyWheel.wheelItems.size() == 8, "the wheel and its items");
      ClientHarness.tap(LuckyWheel.instance.playButton);

      ClientHarness.await(() -> MainCanvas.popup instanceof DialogBox, "the prize window");
      DialogBox window = (DialogBox) MainCanvas.popup;
      assertEquals(UiText.treasureLabel, window.titleText);
      WorldSteps.onScreen(window);
      Character2 prize = LuckyWheel.instance.prizes[0];
      assertTrue(prize.name, Arrays.asList("Red Potion", "Blue Potion").contains(prize.name) && prize.count > 0);

      ClientHarness.tap(window.footerButton); // "Đóng"
      ClientHarness.await(() -> MainCanvas.popup == null && MainCanvas.currentScreen == LuckyWheel.instance, "the wheel again");

      ClientHarness.tap(LuckyWheel.instance.closeButton);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      WorldSteps.talkTo("Merchant", "Bonus wheel");
      assertEquals("", Players.drawErrors()); // opening, before its icon is there
      ClientHarness.await(() -> MainCanvas.currentScreen == BonusWheelScreen.instance63 && LuckyWheel.wheelItems.size() == 8 && BonusWheelScreen.instance63.level == 1, "the bonus wheel, its items and level");
      assertEquals("", Players.drawErrors());
   }
}
