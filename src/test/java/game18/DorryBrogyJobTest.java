package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the teleporter's "Dorry và Brogy" shows the two giants' fight (path mode 7, -79): both stand with their hp boxes,
 *  and their strikes take hp off each other while Demo watches. */
public class DorryBrogyJobTest {
   @Test
   public void theGiantsFightWhileDemoWatches() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.teleport("Dorry và Brogy");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 407 && TileMap.pathMode == 7 && GameScene.floatingLabels.size() == 2
            && MainCanvas.currentScreen == MainCanvas.gameState, "the duel map and its two fighters");
      ClientHarness.await(() -> (struck(0) || struck(1)) && (hurt(0) || hurt(1)), "a strike, and its damage in the other's hp");
      assertEquals("", Players.drawErrors());
   }

   /** A fighter's strike came (-79 [2]): the damage it shows. */
   private static boolean struck(int i) {
      return ((Fighter) GameScene.floatingLabels.get(i)).delay > 0;
   }

   private static boolean hurt(int i) {
      Fighter f = (Fighter) GameScene.floatingLabels.get(i);
      return f.counterA < f.valueA;
   }
}
