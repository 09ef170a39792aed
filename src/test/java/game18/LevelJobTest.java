package game18;

import org.junit.Test;

/** Job: Demo levels up from kills (three slimes: level 2 and 5 potential points; the HUD's bars at once at level 2's full hp
 * and maxima) and adds a point in the menu's "Tiềm Năng" tab. */
public class LevelJobTest {
   @Test
   public void killsLevelDemoUpAndAPointGoesIntoAStat() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the skill in slot 0");
      WorldSteps.hunt(200, () -> GameScene.localPlayer.level == 2);
      ClientHarness.await(() -> WorldSteps.bars().equals("120/120 50/60") && GameScene.incomingPackets.size() == 0, "level 2's bars, the killing hit played");
      ClientHarness.await(() -> HeroUnit.attackCooldown == 5 && GameScene.localPlayer.exp < 1000, "5 points, the XP line toward level 3");

      ClientHarness.untilTaken(() -> ClientHarness.key(-6), () -> MainCanvas.currentScreen == MainCanvas.screenMenu, 1000); // the left soft key: the menu
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.screenMenu, "the menu");
      WorldSteps.tapTab(MainCanvas.screenMenu, 2);
      UpgradePanel panel = (UpgradePanel) MainCanvas.screenMenu.currentItem;
      int tabs = InfoPanel.panelX + 22 + (InfoPanel.panelWidth22 - 22) / 2 - InfoPanel.panelWidth22 / 4 * 3 / 2 - 6;
      ClientHarness.tap(tabs + (InfoPanel.panelWidth22 / 4 * 3 - 20) * 3 / 4, InfoPanel.panelY + 21); // "Tiềm Năng", right of "Thông tin"
      ClientHarness.await(() -> panel.scrollOffset == 1, "the Tiềm Năng tab");
      ClientHarness.tap(panel.titleX + panel.innerWidth / 2, panel.contentY + panel.scrollStep + MainCanvas.lineHeight * 3 / 2 + MainCanvas.lineHeight * 2);
      WorldSteps.popup(UiText.statNames[0]);
      WorldSteps.tapPopupButton("+1");
      ClientHarness.await(() -> HeroUnit.buildings[0].level == 1 && HeroUnit.attackCooldown == 4, "a point in " + UiText.statNames[0]);
   }
}
