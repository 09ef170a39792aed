package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: the player taps the slime on the map, then skill slot 0 on the HUD until it dies; the hero gains XP, and a tap on the drop and the slot picks it up. */
public class CombatJobTest {
   @Test
   public void tapsOnTheSlimeAndTheSkillSlotKillItAndPickUpItsDrop() throws Exception {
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

      ClientHarness.await(() -> Actor.findActorAt(300, (byte) 3) != null, "the drop on the ground");
      Actor drop = Actor.findActorAt(300, (byte) 3);
      assertEquals("Red Potion", drop.name);
      tapOn(drop);
      ClientHarness.await(() -> GameScene.target == drop, "the drop as target");
      tapSkillSlot(0); // the same slot picks the targeted item up
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits) != null, "the potion held");
   }

   /** A tap on an actor where the map draws it (its middle, half its height above its feet). */
   static void tapOn(Actor a) throws InterruptedException {
      ClientHarness.tap(a.x - Screen.cache.curX, a.y - a.height / 2 - Screen.cache.curY);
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
