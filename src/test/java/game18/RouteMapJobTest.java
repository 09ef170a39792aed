package game18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the smith's "Bản đồ Hành Trình" opens the route map, titled so, its twelve points named after the stand-in's maps
 * and drawn without an error; its "Đóng" (the panel's top right corner) closes it.
 */
public class RouteMapJobTest {
   @Test
   public void theSmithShowsTheRouteMap() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      SmithSteps.talk("Bản đồ Hành Trình");
      ClientHarness.await(() -> RouteMapScreen.instance != null && MainCanvas.currentScreen == RouteMapScreen.instance, "the route map");
      RouteMapScreen map = RouteMapScreen.instance;
      assertEquals("Bản đồ Hành Trình", map.title);
      assertEquals(12, map.labels.length);
      assertArrayEquals(new String[] {"Green Field", "Dark Forest", "Village", "TimeSkip", "Liên tầng"}, java.util.Arrays.copyOf(map.labels, 5));
      assertEquals("the points and their labels drawn", "", Players.drawErrors());
      // the close button where the panel (260 x 215, centred) draws it
      ClientHarness.tap(GameCanvas.centerX + 260 / 2 - 13, GameCanvas.centerY - 215 / 2 + 13);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
   }
}
