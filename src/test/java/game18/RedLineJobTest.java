package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the teleporter's "RedLine" starts a lane run without a map (path mode 5, -72 [0]): the player takes each lane its
 *  arrows show, in turn, and the run is passed ("Đã vượt qua được RedLine"), and a little later Demo is back on the field. */
public class RedLineJobTest {
   @Test
   public void theLanesShownPassTheRun() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.teleport("RedLine");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 405 && TileMap.pathMode == 5 && PacketHandlers.slotEntries != null
            && MainCanvas.currentScreen == MainCanvas.gameState, "the RedLine run and its lanes");
      ScalableImage[] lanes = PacketHandlers.slotEntries;
      assertEquals(4, lanes.length);
      assertEquals("the run drawn without an error", "", Players.drawErrors());
      for (int i = 0; i < lanes.length; i++) {
         int done = i;
         WorldSteps.tapLane(WorldSteps.laneShown(lanes[i]));
         // each lane taken is marked on its arrow; the last one's answer ends the run (and its marks)
         if (i < lanes.length - 1) ClientHarness.await(() -> HeroUnit.enemyIndex == done, "lane " + i + " taken");
      }
      ClientHarness.await(() -> UiText.redLinePassedMessage.equals(tipOrNull()), "the run passed");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && TileMap.ready && MainCanvas.currentScreen == MainCanvas.gameState, "back on the field");
      assertEquals("", Players.drawErrors());
   }

   static String tipOrNull() {
      try {
         return WorldSteps.tip();
      } catch (Exception e) {
         return null;
      }
   }
}
