package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the village's crew NPC belongs to Sea Wolves; Cat, in no crew, taps it and sees the crew's details. */
public class CrewNpcJobTest {
   @Test
   public void anOutsiderSeesTheCrewOwningTheNpc() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("cat", "cat");
      WorldSteps.toVillage();
      WorldSteps.targetNpc("Crew keeper");
      ClientHarness.key(-5);
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogPanel && (UiText.crewLabel + " Sea Wolves").equals(((DialogPanel) MainCanvas.popup).titleText), "the crew's details");
      DialogPanel details = (DialogPanel) MainCanvas.popup;
      Unit crew = GameScene.tooltipState; // what the dialog draws
      assertEquals("Demo", crew.description); // "Thuyền trưởng"
      assertEquals("2/20", crew.hp + "/" + crew.attack); // "Th/viên"
      WorldSteps.onScreen(details);
      assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
   }
}
