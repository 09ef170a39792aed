package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stubs.GameServer;

/**
 * Job: the repeat quest by taps: by the forest's quest NPC the player taps its panel, "Nhiệm vụ" and the quest, reads
 * its lines and answers the NPC's question (3 bread); kills the wolf; talks to the NPC again and hands it in for 100 gold.
 */
public class QuestJobTest {
   @Test
   public void theRepeatQuestIsTakenHuntedAndHandedIn() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState && npc() != null, "the forest");
      Actor npc = npc();
      talkAboutQuests(npc);
      ClientHarness.press("Wolf Hunt");
      for (int line = 0; line < 2; line++) tapMenuButton(UiText.nextLabel + " >>");
      WorldSteps.popup("mất 3 bánh mì"); // the NPC's question
      AccountSteps.tapPopupButton("Có");
      ClientHarness.await(() -> Location.findById((short) 2).type == 1 && HeroUnit.armorBonus == 27, "the quest taken for 3 bread");

      Actor wolf = Actor.findActorAt(202, (byte) 1);
      CombatJobTest.tapOn(wolf);
      ClientHarness.await(() -> GameScene.target == wolf, "the wolf as target");
      for (int i = 0; i < 10 && wolf.hp == wolf.maxHp; i++) {
         CombatJobTest.tapSkillSlot(0);
         Thread.sleep(500);
      }
      ClientHarness.await(() -> Location.findById((short) 2).type == 2, "the quest finished");

      talkAboutQuests(npc); // a finished quest opens at once: its one line, whose button hands it in
      tapMenuButton(UiText.nextLabel + " >>");
      WorldSteps.popup("Well hunted: 100 gold");
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 1100, "100 gold for it");
      assertEquals(0, Location.findById((short) 2).type); // offered again
   }

   /** Walks up to the NPC, taps it, its panel at the top right and the panel's "Nhiệm vụ". */
   static void talkAboutQuests(Actor npc) throws Exception {
      openPopup(npc, UiText.questLabel);
      tapMenuButton(UiText.questLabel);
   }

   /** Walks up to the NPC, taps it and its panel at the top right, until its popup holds the button with that label. */
   static void openPopup(Actor npc, String label) throws Exception {
      ClientHarness.awaitCamera();
      ClientHarness.untilTaken(() -> ClientHarness.tap(npc.x + 50 - Screen.cache.curX, npc.y - 30 - Screen.cache.curY),
            () -> by(npc, GameScene.localPlayer.x, GameScene.localPlayer.y), 5000);
      GameServer.Hero me = ClientHarness.server.hero(GameScene.localPlayer.id); // a stop is sent after 20 idle ticks, slow under load
      ClientHarness.await(() -> { short[] p = me.positions.get(me.mapId); return p != null && by(npc, p[0], p[1]); },
            "the stand-in told the hero stands by " + npc.name);
      ClientHarness.untilTaken(() -> { // again while the hero's own fight took the target back (a monster come back)
         WorldSteps.closeNotice();
         CombatJobTest.tapOn(npc);
         ClientHarness.tap(GameCanvas.screenWidth - 37, 20);
      }, () -> GameScene.target == npc && button(MainCanvas.secondaryListMenu, label) != null, 1000);
   }

   /** Taps the button with that label of the open menu where the menu draws it. */
   static void tapMenuButton(String label) throws InterruptedException {
      ListMenu2 menu = MainCanvas.secondaryListMenu;
      ClientHarness.await(() -> button(menu, label) != null && menu.visible, "the button " + label);
      Button b = button(menu, label);
      ClientHarness.tap(b.posX, b.posY);
   }

   /** Within 72 px of the NPC across and down, where the hero talks to him. */
   private static boolean by(Actor npc, int x, int y) {
      return Math.abs(x - npc.x) < 72 && Math.abs(y - npc.y) < 72;
   }

   private static Button button(ListMenu2 menu, String label) {
      for (int i = 0; i < menu.items.size(); i++) if (label.equals(((Button) menu.items.get(i)).label)) return (Button) menu.items.get(i);
      return null;
   }

   private static Actor npc() {
      return Actor.findActorAt(110, (byte) 2);
   }
}
