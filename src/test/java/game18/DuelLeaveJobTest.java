package game18;

import org.junit.Test;

/**
 * The duel's error path: a duelist who leaves the game ends the duel. Bob challenges Demo, Demo's "Chấp nhận" starts
 * it, Bob's connection closes: Demo is told, as a trader is when the other side leaves.
 */
public class DuelLeaveJobTest {
   @Test
   public void aDuelistWhoLeavesEndsTheDuel() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      Players.Bob bob = Players.bob();
      bob.send(-35, w -> { w.writeByte(0); w.writeShort(GameScene.localPlayer.id); w.writeByte(0); });
      Players.openNotice("Bob", 3);
      ClientHarness.tap(MarketPanel.sharedButton); // "Chấp nhận"
      WorldSteps.popup("The duel with Bob begins: 100 Beri at stake");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      bob.close();
      WorldSteps.popup("Bob left the duel");
   }
}
