package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the teleporter's "Chặt rìu" starts the axe game without a map (path mode 12, -72 [3]); a lane other than the one its
 *  first arrow shows fails it ("Vượt thác thất bại", -72 [4]), and Demo is back on the field. */
public class AxeGameJobTest {
   @Test
   public void aWrongLaneFailsTheAxeGame() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.teleport("Chặt rìu");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 412 && TileMap.pathMode == 12 && PacketHandlers.slotEntries != null
            && MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer.idleCount == 1, "the axe game and its lanes");
      assertEquals("the axe game drawn without an error", "", Players.drawErrors());
      ClientHarness.await(() -> {
         java.awt.image.BufferedImage screen = ClientHarness.screen();
         for (int x = 0; x < GameCanvas.screenWidth; x++) if ((screen.getRGB(x, GameCanvas.screenHeight - 20) & 0xFFFFFF) == 0xFFFFFF) return true;
         return false;
      }, "the lanes' white arrows drawn over the game");
      WorldSteps.tapLane((WorldSteps.laneShown(PacketHandlers.slotEntries[0]) + 2) % 4);
      ClientHarness.await(() -> UiText.trialFailedLabel.equals(RedLineJobTest.tipOrNull()), "the axe game failed");
      ClientHarness.await(() -> PacketHandlers.slotEntries == null && GameScene.localPlayer.idleCount == 2, "the lanes gone, the last axe falling");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && TileMap.ready && MainCanvas.currentScreen == MainCanvas.gameState, "back on the field");
      assertEquals("", Players.drawErrors());
   }
}
