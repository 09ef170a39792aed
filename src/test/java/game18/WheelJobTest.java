package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Job: the merchant's lucky wheel: a spin ends in the prize window with what the stand-in drew. The badge wheel:
 * a spin with none left is refused on screen. Then the bonus wheel opens, and a second press while it turns spins no more.
 */
public class WheelJobTest {
   @Test
   public void aSpinShowsThePrizeWindowAndASpinWithNoneLeftIsRefused() throws Exception {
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
      int potions = potions();
      ClientHarness.key(-2);
      ClientHarness.key(-2); // down to the play button
      ClientHarness.key(-5); // a spin by the keys
      ClientHarness.await(() -> LuckyWheel.instance.state != 0, "the wheel turning");
      ClientHarness.key(-5); // again while it turns: no second spin
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogBox, "the prize window again");
      assertEquals("one spin's prize in the bag", potions + LuckyWheel.instance.prizes[0].count, potions());
      ClientHarness.tap(((DialogBox) MainCanvas.popup).footerButton);
      ClientHarness.await(() -> MainCanvas.popup == null && MainCanvas.currentScreen == LuckyWheel.instance, "the wheel once more");

      ClientHarness.tap(LuckyWheel.instance.closeButton);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world again");
      WorldSteps.talkTo("Merchant", "Badge wheel");
      ClientHarness.await(() -> PotionWheel.instance != null && MainCanvas.currentScreen == PotionWheel.instance, "the badge wheel");
      PotionWheel badge = PotionWheel.instance;
      ClientHarness.tap(badge.playButton); // its one spin
      ClientHarness.await(() -> badge.potion.stack == 0 && badge.state != 0, "the spin, none left");
      ClientHarness.await(() -> badge.state == 0, "the wheel at rest");
      ClientHarness.tap(badge.playButton);
      WorldSteps.popup("No spins left on this wheel");
      WorldSteps.tapPopupButton("Đóng");
      ClientHarness.await(() -> MainCanvas.popup == null, "the refusal closed");
      ClientHarness.tap(badge.closeButton);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world again");
      WorldSteps.talkTo("Merchant", "Bonus wheel");
      assertEquals("", Players.drawErrors()); // opening, before its icon is there
      ClientHarness.await(() -> MainCanvas.currentScreen == BonusWheelScreen.instance63 && LuckyWheel.wheelItems.size() == 8 && BonusWheelScreen.instance63.level == 1, "the bonus wheel, its items and level");
      assertEquals("", Players.drawErrors());
      potions = potions();
      ClientHarness.key(-2); // down to its play button
      ClientHarness.key(-5);
      ClientHarness.await(() -> BonusWheelScreen.instance63.state != 0, "the bonus wheel turning");
      ClientHarness.key(-5); // again while it turns: no second spin
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogBox, "the bonus prize window");
      assertEquals("one bonus spin's prize in the bag", potions + BonusWheelScreen.instance63.prizes[0].count, potions());
   }

   /** The potions in the bag, all kinds together. */
   private static int potions() {
      int n = 0;
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item it = (Item) HeroUnit.playerUnits.get(i);
         if (it.category == 4) n += it.stack;
      }
      return n;
   }
}
