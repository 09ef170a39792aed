package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the teleporter's "Khán đài" is a free-look map (map type 1): soft keys "Cài đặt" and "Thoát", a drag pans the
 *  camera, and "Thoát" (-43) brings Demo back to the field with the usual view, drawn there though the camera stayed at
 *  the map's far corner for 1000 ticks. */
public class FreeLookJobTest {
   @Test
   public void aDragPansAndThoatLeaves() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.teleport("Khán đài");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 400 && GameScene.viewMode == 1 && MainCanvas.currentScreen == MainCanvas.gameState, "the free-look map");
      assertEquals(UiText.settingsLabel, MainCanvas.gameState.leftWidget.label);
      assertEquals(UiText.exitLabel, MainCanvas.gameState.rightWidget.label);
      Players.atRest();
      int y = Screen.cache.curY;
      WorldSteps.drag(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 100, GameCanvas.screenHeight / 2 - 50);
      ClientHarness.await(() -> Screen.cache.curY > y + 100, "the camera panned down the map");
      // on to the map's far corner, where the view stays while the client counts 1000 ticks
      for (int i = 0; i < 6; i++) WorldSteps.drag(GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 60, 20, 60);
      assertTrue("the camera at the far corner", Screen.cache.curX == Screen.cache.maxX && Screen.cache.curY == Screen.cache.maxY);
      long end = System.currentTimeMillis() + 180000;
      for (int ticks = 0, last = MainCanvas.tickCounter; ticks < 1100; Thread.sleep(100)) {
         assertTrue("1100 ticks in time", System.currentTimeMillis() < end);
         ticks += (MainCanvas.tickCounter - last + 12000) % 12000;
         last = MainCanvas.tickCounter;
      }
      ClientHarness.tapSoftKey(false);
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && GameScene.viewMode == 0 && MainCanvas.currentScreen == MainCanvas.gameState, "back on the field");
      assertTrue("Demo drawn on the field", GameScene.entities.indexOf(GameScene.localPlayer) >= 0 && !GameScene.localPlayer.offScreen);
      assertEquals("", Players.drawErrors());
   }
}
