package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the village's zone picker ("Khu 1") opens the zones; a tap on zone 3 takes the hero there ("Khu 3"); zone 3 again is refused. */
public class ZoneJobTest {
   @Test
   public void aTappedZoneTakesTheHeroThereAndTheSameZoneIsRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      SelectionMenu zones = openZones();
      tapZone(zones, 2);
      ClientHarness.await(() -> TileMap.frameCounter == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "the hero in zone 3");
      assertEquals("Khu 3", UiText.zoneLabel + " " + TileMap.nextFrame()); // the picker's label

      tapZone(openZones(), 2);
      WorldSteps.popup("You are in zone 3 already");
      assertEquals(2, TileMap.frameCounter);
      assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
   }

   /** Targets the zone picker, presses fire (-19), and waits for its zones (23). */
   private static SelectionMenu openZones() throws Exception {
      WorldSteps.targetNpc("Zone keeper");
      ClientHarness.key(-5);
      ClientHarness.await(() -> MainCanvas.popup instanceof SelectionMenu, "the zones");
      return (SelectionMenu) MainCanvas.popup;
   }

   /** Taps the cell of that zone where the grid draws it: five columns of 30 pixels. */
   private static void tapZone(SelectionMenu zones, int i) throws InterruptedException {
      ClientHarness.tap(zones.x + i % 5 * 30 + 15, zones.y + i / 5 * 30 + 15);
   }
}
