package game18;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the arena keeper's "Đánh thức" puts the hero to sleep and names four skill slots; four wrong
 * slots leave him asleep, the four named wake him.
 */
public class WakeJobTest {
   @Test
   public void theNamedSkillSlotsWakeTheHero() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.toVillage();
      WorldSteps.targetNpc("Arena keeper");
      WorldSteps.talkTo("Arena keeper", "Đánh thức");
      String told = WorldSteps.popup("Wake up with the skill slots");
      String[] words = told.trim().split("\\s+");
      int[] slots = new int[4];
      for (int i = 0; i < 4; i++) slots[i] = Integer.parseInt(words[words.length - 4 + i]) - 1;
      assertTrue("asleep", HeroUnit.inCutscene);
      WorldSteps.tapPopupButton(UiText.closeLabel);

      int wrong = (slots[0] + 1) % 5;
      for (int i = 0; i < 4; i++) CombatJobTest.tapSkillSlot(wrong);
      Thread.sleep(500);
      assertTrue("still asleep", HeroUnit.inCutscene);

      for (int slot : slots) CombatJobTest.tapSkillSlot(slot);
      WorldSteps.popup("You are awake");
      assertFalse(HeroUnit.inCutscene);
      assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
   }
}
