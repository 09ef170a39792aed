package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the boss finder switched on from the auto menu targets the boss the stand-in marks on the map the hero enters. */
public class BossFinderJobTest {
   @Test
   public void bossFinderTargetsTheMarkedBossOnTheForestMap() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("bob", "pw");
      ClientHarness.server.addHero("bob", "Bobo", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("bob", "pw");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && TileMap.mainSprites.size() == 1, "the map with its gate");

      HudOverlay.createSettingsTab().performAction(); // the "Setting" tab opens the auto menu
      ClientHarness.press("Auto Ghim Boss");
      assertTrue(BossFinder.enabled);
      ClientHarness.press("Tắt Auto Ghim Boss"); // the menu reopens with the switch shown on
      assertTrue(!BossFinder.enabled);
      ClientHarness.press("Auto Ghim Boss");
      assertTrue(BossFinder.enabled);

      // through the gate to the forest, where the boss stands (see GateJobTest)
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "the forest");

      // the wolf stands nearer the hero than the boss (without the finder the hero's own pick is not the boss)
      ClientHarness.await(() -> GameScene.target instanceof FrameMonster && GameScene.target.members == 2, "the boss targeted");
      ClientHarness.await(() -> Actor.findActorAt(202, (byte) 1) instanceof FrameMonster, "the wolf shown");
      Thread.sleep(500);
      assertEquals(201, GameScene.target.id);
      assertEquals("Ogre King", GameScene.target.name);
      assertEquals(1, GameScene.target.timerA);
   }
}
