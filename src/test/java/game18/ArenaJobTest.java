package game18;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the teleporter's "Đấu trường" is an arena (path mode 1): Demo fights its Ogre King until he falls, and no "Hồi sinh"
 *  is offered there; a little later he stands alive in the village. */
public class ArenaJobTest {
   @Test
   public void aFallInTheArenaOffersNoReviveAndEndsInTheVillage() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the skill in slot 0");
      WorldSteps.teleport("Đấu trường");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 401 && TileMap.pathMode == 1 && WorldSteps.alive(221) != null
            && MainCanvas.currentScreen == MainCanvas.gameState, "the arena and its Ogre King");
      WorldSteps.hunt(221, () -> GameScene.localPlayer.state == 4 && GameScene.localPlayer.hp == 0);
      for (int i = 0; i < 10; i++, Thread.sleep(100))
         assertTrue("no Hồi sinh for the fallen hero", MainCanvas.gameState.centerWidget != MainCanvas.gameState.menuExamine
               && MainCanvas.gameState.leftWidget != MainCanvas.gameState.menuExamine);
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3 && ReviveJobTest.alive(), "alive in the village");
      assertTrue(Players.drawErrors().isEmpty());
   }
}
