package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: "Auto Ghim Boss" turned on by taps in the auto menu: on the forest map the hero's target is the boss, not the nearer wolf. */
public class BossFinderJobTest {
   @Test
   public void bossFinderTargetsTheMarkedBossOnTheForestMap() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Auto Ghim Boss");
      ClientHarness.await(() -> "Tắt Auto Ghim Boss".equals(((Button) MainCanvas.secondaryListMenu.items.get(5)).label), "the menu showing the switch on");
      ClientHarness.tapBesideMenu();

      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "the forest");
      ClientHarness.await(() -> Actor.findActorAt(202, (byte) 1) instanceof FrameMonster, "the wolf shown");
      ClientHarness.await(() -> GameScene.target != null && GameScene.target.id == 201, "the boss targeted");
      Thread.sleep(500);
      assertEquals("Ogre King", GameScene.target.name);
   }
}
