package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the player taps the gate shown on the map; the stand-in moves the hero to the gate's map and the client loads it. */
public class GateJobTest {
   @Test
   public void steppingThroughTheGateLoadsTheOtherMap() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("gil", "pw");
      ClientHarness.server.addHero("gil", "Gilda", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("gil", "pw");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && TileMap.mainSprites.size() == 1, "the map with its gate");

      // the client reports where it stands; a tap sends a position at most every 235 ms (HudOverlay)
      ClientHarness.await(() -> ClientHarness.server.received().contains(1), "the first position");
      Thread.sleep(300);
      MovingEntity gate = (MovingEntity) TileMap.mainSprites.get(0);
      assertEquals("Dark Forest", gate.label);
      int x = gate.posX - Screen.cache.curX, y = gate.posY - Screen.cache.curY;
      MainCanvas.instance.onPress(x, y);
      MainCanvas.instance.onRelease(x, y);

      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "the other map");
      assertEquals(2, ClientHarness.server.accounts.get("gil").heroes.get(0).mapId);
      assertEquals(5 * 24, GameScene.localPlayer.x);
      assertEquals("Green Field", ((MovingEntity) TileMap.mainSprites.get(0)).label);
   }
}
