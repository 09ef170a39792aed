package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the teleporter's "Hang quái" holds monsters of path mode 6 (smaller, not turning): Demo hunts its slime and the kill
 *  gives him its XP. */
public class MonsterCaveJobTest {
   @Test
   public void demoHuntsTheCaveSlime() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the skill in slot 0");
      WorldSteps.teleport("Hang quái");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 406 && TileMap.pathMode == 6 && WorldSteps.alive(226) != null
            && MainCanvas.currentScreen == MainCanvas.gameState, "the cave and its slime");
      int exp = GameScene.localPlayer.experience;
      WorldSteps.hunt(226, () -> GameScene.localPlayer.experience > exp);
      assertEquals("", Players.drawErrors());
   }
}
