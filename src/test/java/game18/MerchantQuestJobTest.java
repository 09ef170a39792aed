package game18;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Job: the merchant's kill quest by taps: by the merchant the player taps its panel, "Nhiệm vụ" and the quest, reads its lines
 * and takes it; hunts the slime, each kill counted once (1/3, 2/3, 3/3); talks to the merchant again and hands it in for 200 gold.
 */
public class MerchantQuestJobTest {
   @Test
   public void theMerchantsQuestIsTakenCountedAndPaid() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> merchant() != null && quest() != null && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the merchant and his quest");
      QuestJobTest.talkAboutQuests(merchant());
      ClientHarness.press(quest().name + quest().getKindName());
      for (int line = 0; line < 2; line++) QuestJobTest.tapMenuButton(UiText.nextLabel + " >>");
      WorldSteps.popup("Quest taken: First Steps");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.await(() -> quest().type == 1, "the quest taken");

      Set<Integer> counted = new TreeSet<>();
      WorldSteps.hunt(200, () -> {
         Location q = quest();
         if (q.type == 1) counted.add((int) ((Record) q.menu.get(0)).depth);
         return q.type == 2;
      });
      assertEquals("[0, 1, 2]", counted.toString().replace(", 3]", "]")); // the third kill finishes it (3/3: to hand in)

      QuestJobTest.talkAboutQuests(merchant()); // a finished quest opens at once: its one line, whose button hands it in
      QuestJobTest.tapMenuButton(UiText.nextLabel + " >>");
      WorldSteps.popup("Quest done: 200 gold");
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 1200 && quest() == null, "200 gold, the quest done");
   }

   private static Actor merchant() {
      return Actor.findActorAt(100, (byte) 2);
   }

   private static Location quest() {
      return Location.findById((short) 1);
   }
}
