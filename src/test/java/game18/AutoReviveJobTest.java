package game18;

import org.junit.Test;

/** Job: the auto menu's "Hồi sinh beri": on, Demo killed by the Ogre King revives by himself in place, for 500 gold. */
public class AutoReviveJobTest {
   @Test
   public void demoRevivesByHimselfForBeri() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.openAutoMenu();
      ListMenu2 menu = MainCanvas.secondaryListMenu; // its row stands below the screen: the list dragged up first
      WorldSteps.drag(menu.x + menu.width / 2, menu.y + menu.height - 20, menu.y + 20);
      ClientHarness.press("Bật Hồi sinh beri");
      ClientHarness.tapBesideMenu();
      ClientHarness.await(() -> HudOverlay.autoReturn, "Hồi sinh beri on");
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && WorldSteps.alive(201) != null, "the forest and its boss");
      Players.walk(6, 3); // toward the boss in the far corner, until it stands on the screen
      WorldSteps.hunt(201, () -> GameScene.localPlayer.state == 4 && GameScene.localPlayer.hp == 0);
      ClientHarness.await(() -> ReviveJobTest.alive() && GameScene.localPlayer.heightOffset == 500, "revived by himself for 500 gold");
   }
}
