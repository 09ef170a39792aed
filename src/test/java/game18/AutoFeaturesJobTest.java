package game18;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** Job: the auto features switched on from the auto menu do their work on the normal messages. */
public class AutoFeaturesJobTest {
   static GameServer.Monster monster;

   @BeforeClass
   public static void inTheWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("fay", "pw");
      ClientHarness.server.addHero("fay", "Fay", (byte) 1, (short) 0, (short) 1);
      monster = ClientHarness.server.maps.get((short) 1).monsters.get(0);
      ClientHarness.enterWorld("fay", "pw");
      ClientHarness.await(() -> slime() != null && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the slime and the skill in slot 0");
   }

   @Test
   public void autoTargetFromTheMenuTargetsAndHitsTheSlimeWithoutAKey() throws Exception {
      Mob slime = slime();
      assertTrue(GameScene.target != slime);
      HudOverlay.createSettingsTab().performAction(); // the "Setting" tab opens the auto menu
      ClientHarness.press("Bật Tàn sát");
      assertTrue(AutoTarget.enabled);
      ClientHarness.await(() -> GameScene.target == slime && monster.hp < 40, "the slime targeted and hit");
      ClientHarness.await(() -> slime.hp == monster.hp, "the hit shown on the slime");
      ClientHarness.press("Tắt Tàn sát");
      assertTrue(!AutoTarget.enabled);
   }

   private static Mob slime() {
      Actor a = Actor.findActorAt(200, (byte) 1);
      return a instanceof Mob && a.maxHp > 0 ? (Mob) a : null;
   }
}
