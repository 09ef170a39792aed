package game18;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the arena keeper's "Ban đêm" makes the village night: the night shade comes on (-47 icon 9); in the field, a day
 * map, it is off (the map loading ends it); back in the village it is on again; a second "Ban đêm" there is refused.
 */
public class NightJobTest {
   @Test
   public void theNightShadeComesOnInTheVillageAndGoesOffInTheField() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      WorldSteps.targetNpc("Arena keeper");
      WorldSteps.talkTo("Arena keeper", "Ban đêm");
      ClientHarness.await(() -> MainCanvas.overlay.active, "the night shade");

      WorldSteps.teleport("Green Field");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && MainCanvas.currentScreen == MainCanvas.gameState && !MainCanvas.overlay.active, "the day in the field");
      WorldSteps.toVillage();
      ClientHarness.await(() -> MainCanvas.overlay.active, "the village's night again");
      WorldSteps.targetNpc("Arena keeper");
      WorldSteps.talkTo("Arena keeper", "Ban đêm");
      WorldSteps.popup("It is night here already");
      assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
   }
}
