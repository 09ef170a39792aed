package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: "Hủy Nv" (-23 [2]): the repeat quest "Wolf Hunt", taken at the forest's quest NPC, is tapped
 * twice in the menu's quest tab and dropped there; the list comes again with it offered, and the NPC
 * gives it again.
 */
public class QuestCancelJobTest {
   @Test
   public void huyNvDropsWolfHuntWhichIsTakenAgain() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState && Actor.findActorAt(110, (byte) 2) != null, "the forest");
      Actor npc = Actor.findActorAt(110, (byte) 2);
      takeWolfHunt(npc);
      ClientHarness.await(() -> Location.findById((short) 2).type == 1 && HeroUnit.armorBonus == 27, "the quest taken for 3 bread");

      ClientHarness.untilTaken(() -> ClientHarness.key(-6), () -> MainCanvas.currentScreen == MainCanvas.screenMenu, 1000); // the left soft key: the menu
      WorldSteps.tapTab(MainCanvas.screenMenu, 4);
      ListPanel quests = (ListPanel) MainCanvas.screenMenu.currentItem;
      int row = HeroUnit.towers.indexOf(Location.findById((short) 2));
      ClientHarness.untilTaken(() -> ClientHarness.tap(quests.titleX + quests.innerWidth / 2, quests.contentY + row * quests.spare + quests.spare / 2),
            () -> MainCanvas.popup instanceof DialogPanel, 1000); // the first tap focuses the row, the next opens it
      WorldSteps.onScreen(MainCanvas.popup);
      assertEquals("", Players.drawErrors());
      WorldSteps.tapPopupButton(UiText.cancelQuestLabel);
      ClientHarness.await(() -> Location.findById((short) 2).type == 0 && MainCanvas.popup == null, "Wolf Hunt offered again");
      ClientHarness.tap(MainCanvas.screenMenu.rightWidget); // the menu closed
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");

      takeWolfHunt(npc);
      ClientHarness.await(() -> Location.findById((short) 2).type == 1 && HeroUnit.armorBonus == 24, "the quest taken again for 3 bread");
   }

   /** By the quest NPC: "Nhiệm vụ", the quest, its lines, and the question's "Có". */
   private static void takeWolfHunt(Actor npc) throws Exception {
      QuestJobTest.talkAboutQuests(npc);
      ClientHarness.press("Wolf Hunt");
      for (int line = 0; line < 2; line++) QuestJobTest.tapMenuButton(UiText.nextLabel + " >>");
      WorldSteps.popup("mất 3 bánh mì");
      AccountSteps.tapPopupButton("Có");
   }
}
