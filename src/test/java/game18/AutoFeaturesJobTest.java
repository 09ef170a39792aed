package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: "Tàn sát" turned on by taps (HUD side menu, its "Setting" tab, the auto menu's row): the hero targets and hits monsters with no more input. */
public class AutoFeaturesJobTest {
   @Test
   public void autoTargetKillsTheSlimeAndAgainWhenItComesBack() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> slime() != null, "the slime");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Bật Tàn sát");
      ClientHarness.tapBesideMenu();
      ClientHarness.await(() -> GameScene.target == slime() && slime().hp < 40, "the slime targeted and hit");
      ClientHarness.await(() -> GameScene.localPlayer.experience == 20, "the slime killed twice (it comes back)");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Tắt Tàn sát");
      assertEquals(20, GameScene.localPlayer.experience);
   }

   private static Mob slime() {
      Actor a = Actor.findActorAt(200, (byte) 1);
      return a instanceof Mob && a.maxHp > 0 ? (Mob) a : null;
   }
}
