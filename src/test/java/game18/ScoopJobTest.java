package game18;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the arena keeper's "Vớt bánh" puts the button "Vớt bánh" on the HUD; pressed (fire) while the
 * bread rises, it scoops bread, which the stand-in counts from the timing; a round left alone is a miss.
 */
public class ScoopJobTest {
   @Test
   public void aTimelyScoopGivesBreadAndNoneIsAMiss() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      startRound();
      ClientHarness.await(() -> GameScene.localPlayer.deathTicks >= 68, "the bread rising");
      ClientHarness.hold(-5, () -> MainCanvas.gameState.centerWidget == null, "the button Vớt bánh gone"); // "Vớt bánh" by the fire key
      WorldSteps.popup("You scooped 1 bread");
      assertNull(MainCanvas.gameState.centerWidget);
      WorldSteps.tapPopupButton(UiText.closeLabel);

      startRound(); // left alone
      WorldSteps.popup("Missed: the bread sank");
      assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
   }

   private static void startRound() throws Exception {
      WorldSteps.targetNpc("Arena keeper");
      WorldSteps.talkTo("Arena keeper", "Vớt bánh");
      ClientHarness.await(() -> MainCanvas.gameState.centerWidget != null && UiText.pickCakeLabel.equals(MainCanvas.gameState.centerWidget.label), "the button Vớt bánh");
   }
}
