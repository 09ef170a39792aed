package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the walked map exit (-7 table 13), the stand-in's ferry between the village and the Island. The player taps the
 * village's gate "Island": the map does not change at once, the hero walks to the boat at the dock and boards it (the boat,
 * a sprite of his own id, is hidden while he carries it), then the Island comes, he rides in and steps off, and the boat
 * stands at the shore; the Island's gate "Village" takes him back the same way.
 */
public class WalkedExitJobTest {
   @Test
   public void theFerryTakesTheHeroToTheIslandAndBack() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      ClientHarness.await(() -> boat() != null, "the boat at the village's dock");

      ClientHarness.tapGate("Island");
      ClientHarness.await(() -> boat() != null && !boat().visible, "the hero on board");
      assertEquals(3, MainCanvas.tileMap.currentId); // the Island's map is held while he boards
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 500 && boat() != null && boat().visible && GameScene.localPlayer.mode == 0,
            "the Island, the hero stepped off and the boat at the shore");
      assertEquals("", Players.drawErrors());

      ClientHarness.tapGate("Village");
      awaitHopOnBoard();
      assertEquals(500, MainCanvas.tileMap.currentId);
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3 && boat() != null && boat().visible && GameScene.localPlayer.mode == 0,
            "the village, the hero stepped off and the boat at the shore");
      assertEquals("", Players.drawErrors());
   }

   /** Until the hero is on board again: while the screen draws him lifted, his hop carries him nearer to his seat on the boat (readings
    * two ticks apart, as a reading may fall inside a tick). */
   private static void awaitHopOnBoard() throws InterruptedException {
      long end = System.currentTimeMillis() + 15000;
      for (int tick = 0, before = Integer.MAX_VALUE, last = Integer.MAX_VALUE; boat() == null || boat().visible; Thread.sleep(5)) {
         assertTrue("timed out waiting for the hero on board again", System.currentTimeMillis() < end);
         if (tick == MainCanvas.tickCounter || boat() == null) continue;
         tick = MainCanvas.tickCounter;
         HeroUnit me = GameScene.localPlayer; // his seat on the boat (homeX, homeY) lies beside the boat's own x
         int d = Math.abs(me.x - me.homeX) + Math.abs(me.y - me.homeY);
         assertTrue("the hop carries the hero to the boat, not in place", me.jumpHeight == 0 || d < before);
         before = last;
         last = d;
      }
   }

   /** The boat: a sprite of the hero's own id among the scene's. */
   private static PlayerSprite boat() {
      for (int i = 0; i < GameScene.uiElements.size(); i++) {
         PlayerSprite s = (PlayerSprite) GameScene.uiElements.get(i);
         if (s.id == GameScene.localPlayer.id) return s;
      }
      return null;
   }
}
