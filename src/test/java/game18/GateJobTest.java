package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the player taps the gate shown on the map; the stand-in moves the hero to the gate's map and the client loads it,
 * with the one attack skill still in slot 0 and no second copy of it on the skill bar, and each of its NPCs shown once
 * (the stand-in sends them with the map, and not again when the client stands on it). Then, an arrow key held, he walks on north over
 * the forest's gate to the Village without a stop, no position he reports on it (one each 235 ms), and is taken there, and west
 * back to the forest: on each map his target is none or one of that map's.
 */
public class GateJobTest {
   @Test
   public void steppingThroughTheGateLoadsTheOtherMap() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && TileMap.mainSprites.size() == 1, "the map with its gate");
      assertEquals("Dark Forest", ((MovingEntity) TileMap.mainSprites.get(0)).label);
      ClientHarness.tapGate("Dark Forest");

      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "the other map");
      assertEquals(5 * 24, GameScene.localPlayer.x);
      assertEquals("Green Field", ((MovingEntity) TileMap.mainSprites.get(0)).label);
      Thread.sleep(1000); // what the new map's load brings
      assertEquals(1, HeroUnit.skillSlots[HeroUnit.skillSet][0].npc.id);
      assertEquals(null, HeroUnit.skillSlots[HeroUnit.skillSet][1].npc);
      java.util.List<Short> npcs = new java.util.ArrayList<>();
      for (int i = 0; i < GameScene.entities.size(); i++)
         if (((Actor) GameScene.entities.get(i)).kind == 2) npcs.add(((Actor) GameScene.entities.get(i)).id);
      assertEquals(npcs + " each once", new java.util.HashSet<>(npcs).size(), npcs.size());
      assertEquals(false, npcs.isEmpty());

      // up, held: the Village's gate is two tiles north of where he came in
      ClientHarness.hold(-1, () -> MainCanvas.tileMap.currentId == 3 && MainCanvas.currentScreen == MainCanvas.gameState, "the Village, walked into");
      targetIsNoneOrOf("the Village");
      // left, held: the Village's gate to the forest is four tiles west of where he came in
      ClientHarness.hold(-3, () -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "the forest, walked into");
      targetIsNoneOrOf("the forest");
   }

   /** A second after a map's arrival the hero's target is none or one of the scene's, the map's (not one left from the map before). */
   private static void targetIsNoneOrOf(String map) throws InterruptedException {
      Thread.sleep(1000);
      Actor t = GameScene.target;
      assertEquals((t == null ? "none" : t.name) + " on " + map, true, t == null || GameScene.entities.indexOf(t) >= 0);
   }
}
