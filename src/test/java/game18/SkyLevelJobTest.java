package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the teleporter's "Thác lên trời" starts the sky waterfall without a map (path mode 8, -72 [3]): the hero flies up its
 *  route, then the player takes each lane its arrows show, and the waterfall is passed ("Đã vượt qua thác lên trời"); the hero
 *  flies on to the route's last point and stays there. */
public class SkyLevelJobTest {
   @Test
   public void theLanesShownPassTheWaterfall() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.teleport("Thác lên trời");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 408 && TileMap.pathMode == 8 && PacketHandlers.slotEntries != null
            && MainCanvas.currentScreen == MainCanvas.gameState, "the waterfall and its lanes");
      ClientHarness.await(() -> GameScene.localPlayer.idleCount == 1, "the hero at the top of his route, hovering");
      assertEquals("the waterfall drawn without an error", "", Players.drawErrors());
      ScalableImage[] lanes = PacketHandlers.slotEntries;
      for (int i = 0; i < lanes.length; i++) {
         int done = i;
         WorldSteps.tapLane(WorldSteps.laneShown(lanes[i]));
         if (i < lanes.length - 1) ClientHarness.await(() -> HeroUnit.enemyIndex == done, "lane " + i + " taken");
      }
      ClientHarness.await(() -> UiText.trialPassedMessage.equals(RedLineJobTest.tipOrNull()), "the waterfall passed");
      // the hero flies on to the route's last point, (184, 700 - 30 - 600), and stays there
      ClientHarness.await(() -> Math.abs(GameScene.localPlayer.x - 184) < 10 && Math.abs(GameScene.localPlayer.y - 70) < 10, "the hero at the route's last point");
      Thread.sleep(1000);
      assertTrue("the hero still at the route's last point, not flying off to the corner",
            Math.abs(GameScene.localPlayer.x - 184) < 10 && Math.abs(GameScene.localPlayer.y - 70) < 10);
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && TileMap.ready && MainCanvas.currentScreen == MainCanvas.gameState, "back on the field");
      assertEquals("", Players.drawErrors());
   }
}
