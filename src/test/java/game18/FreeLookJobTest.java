package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the teleporter's "Khán đài" is a free-look map (map type 1): soft keys "Cài đặt" and "Thoát", a drag pans the
 *  camera, and "Thoát" (-43) brings Demo back to the field with the usual view. */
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
      ClientHarness.tapSoftKey(false);
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && GameScene.viewMode == 0 && MainCanvas.currentScreen == MainCanvas.gameState, "back on the field");
      assertEquals("", Players.drawErrors());
   }
}
