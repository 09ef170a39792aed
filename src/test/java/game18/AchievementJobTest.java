package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: after the hero's first kill, the notice board's "Thành tích" opens the achievements (37 0),
 * counted from what he did: "First blood" (1/1) is reached, "Hunter" under way (1/10). A tap on the
 * reached row claims it (37 1): it shows "Đã nhận" and its 50 Beri are paid.
 */
public class AchievementJobTest {
   @Test
   public void aReachedAchievementIsClaimed() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the skill in slot 0");
      WorldSteps.hunt(200, () -> GameScene.localPlayer.exp > 0);
      WorldSteps.noticeBoard("Thành tích");
      ClientHarness.await(() -> MainCanvas.dialog instanceof ItemMenu, "the achievements");
      ItemMenu menu = (ItemMenu) MainCanvas.dialog;
      assertEquals("Thành tích", menu.titleText);
      Entry first = (Entry) ItemMenu.items27.get(0), hunter = (Entry) ItemMenu.items27.get(1);
      assertEquals("First blood 1/1 " + Entry.kindFirst, first.name + " " + first.width + "/" + first.height + " " + first.level);
      assertEquals("Hunter 1/10 0", hunter.name + " " + hunter.width + "/" + hunter.height + " " + hunter.level);
      assertEquals("", Players.drawErrors());

      ClientHarness.tap(menu.x + menu.width / 2, menu.y + 38 + menu.rowHeight / 2);
      ClientHarness.await(() -> first.level == Entry.kindSecond && GameScene.localPlayer.heightOffset == 1050, "claimed, 50 Beri paid");
   }
}
