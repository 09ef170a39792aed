package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the teleporter's "Lãnh địa" shows other players' names only to their own clan (path mode 11): Cat, in no clan,
 *  meets Bob of the Sea Wolves there and taps him, and the map and Bob are drawn without an error. */
public class ClanNamesJobTest {
   @Test
   public void aClanlessHeroTargetsAClanMember() throws Exception {
      ClientHarness.start();
      try (Players.Bob bob = new Players.Bob()) {
         bob.teleport("Lãnh địa"); // before Cat comes in, who then meets him only there
         ClientHarness.enterWorld("cat", "cat");
         WorldSteps.teleport("Lãnh địa");
         ClientHarness.await(() -> MainCanvas.tileMap.currentId == 411 && TileMap.pathMode == 11 && bob.actor() != null
               && bob.actor().displayItem != null && MainCanvas.currentScreen == MainCanvas.gameState, "the clan map and Bob of the Sea Wolves on it");
         assertTrue("Cat in no clan", GameScene.localPlayer.displayItem == null);
         Players.target(bob.actor()); // a target's name is drawn, or hidden from another clan
         assertEquals("", Players.drawErrors());
      }
   }
}
