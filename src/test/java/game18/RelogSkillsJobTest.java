package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: Demo leaves with the side menu's "Thoát" and logs in again on the same connection: his new hero has the Strike in
 *  slot 0 again, and it strikes the field's slime. */
public class RelogSkillsJobTest {
   @Test
   public void theStrikeIsInSlotZeroAfterANewLogin() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the Strike in slot 0");
      ClientHarness.tapSideMenu(UiText.menuLabels[8]);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.chatScreen || MainCanvas.currentScreen == MainCanvas.loginScreen, "logged out");
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc.id == 1,
            "the Strike in slot 0 after the new login");
      int exp = GameScene.localPlayer.experience;
      WorldSteps.hunt(200, () -> GameScene.localPlayer.experience > exp);
      assertEquals("", Players.drawErrors());
   }
}
