package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the player taps the slime on the map, then skill slot 0 on the HUD; the hero fights it to death, gains XP and picks up its drop. */
public class CombatJobTest {
   @Test
   public void tapsOnTheSlimeAndTheSkillSlotKillItAndItsDropIsPickedUp() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> slime() != null && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the slime and the skill in slot 0");
      Mob slime = slime();
      tapOn(slime);
      ClientHarness.await(() -> GameScene.target == slime, "the slime as target");
      for (int i = 0; i < 10 && slime.hp == 40; i++) { // again while a tap finds the hero busy
         tapSkillSlot(0);
         Thread.sleep(500);
      }
      ClientHarness.await(() -> slime.hp <= 0, "the slime dead"); // the hero keeps hitting its target
      ClientHarness.await(() -> GameScene.localPlayer.experience == 10, "the xp gained");

      // the slime drops a Red Potion; the fight left the hero in auto play, which picks it up ("tự nhặt đồ", on by default)
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits) != null, "the potion held");
      assertEquals("Red Potion", Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits).baseName);
   }

   /** A tap on an actor where the map draws it (its middle, half its height above its feet), again while it has not become the target. */
   static void tapOn(Actor a) throws Exception {
      ClientHarness.untilTaken(() -> {
         ClientHarness.awaitCamera();
         ClientHarness.tap(a.x - Screen.cache.curX, a.y - a.height / 2 - Screen.cache.curY);
      }, () -> GameScene.target == a, 1000);
   }

   /** A tap on a skill slot of the HUD, where MapScreen lays it out. */
   static void tapSkillSlot(int i) throws InterruptedException {
      ClientHarness.tap(MapScreen.slotPos[i][0], MapScreen.slotPos[i][1]);
   }

   private static Mob slime() {
      Actor a = Actor.findActorAt(200, (byte) 1);
      return a instanceof Mob && a.maxHp > 0 ? (Mob) a : null;
   }
}
