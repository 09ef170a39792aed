package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.GameServer;

/** Job: a monster shown on the map is attacked with the skill in slot 0 until it dies; the hero gains XP and picks up its drop. */
public class CombatJobTest {
   @Test
   public void theSkillKillsTheSlimeForXpAndItsDropIsPickedUp() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("fay", "pw");
      GameServer.Hero hero = ClientHarness.server.addHero("fay", "Fay", (byte) 1, (short) 0, (short) 1);
      GameServer.Monster monster = ClientHarness.server.maps.get((short) 1).monsters.get(0);
      ClientHarness.enterWorld("fay", "pw");
      ClientHarness.await(() -> slime() != null && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the slime and the skill in slot 0");
      Mob slime = slime();
      assertEquals(40, slime.maxHp);
      int[] polls = {0};
      ClientHarness.await(() -> {
         if (GameScene.target != slime && polls[0]++ % 10 == 0) MainCanvas.gameState.onDrag(0, 0); // next target, twice a second
         return GameScene.target == slime;
      }, "the slime as target");

      int[] taps = {0};
      ClientHarness.await(() -> {
         if (monster.hp == 40 && taps[0]++ % 40 == 0) tapSkillSlot0(); // again every 2 s if the first tap found the hero busy
         return slime.hp == 20;
      }, "the slime hurt");
      assertEquals(20, monster.hp);
      assertEquals(0, hero.exp);
      ClientHarness.await(() -> {
         if (monster.hp > 0 && taps[0]++ % 40 == 0) tapSkillSlot0(); // again once the cooldown is over
         return slime.hp <= 0 && GameScene.localPlayer.experience == 10;
      }, "the slime dead and the xp gained");
      assertEquals(10, hero.exp);

      ClientHarness.await(() -> Actor.findActorAt(300, (byte) 3) != null, "the drop on the ground");
      Actor drop = Actor.findActorAt(300, (byte) 3);
      assertEquals("Red Potion", drop.name);
      ClientHarness.await(() -> {
         if (GameScene.target != drop && polls[0]++ % 10 == 0) {
            if (GameScene.target != null) MainCanvas.gameState.onDrag(0, 0); // next target
            else GameScene.localPlayer.autoSelectTarget(true);
         }
         return GameScene.target == drop;
      }, "the drop as target");
      tapSkillSlot0(); // the same slot picks the targeted item up
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits) != null, "the potion held");
      assertEquals(Integer.valueOf(1), hero.inventory.get((short) 1));
      assertTrue(ClientHarness.server.maps.get((short) 1).drops.isEmpty());
   }

   /** A tap on skill slot 0 of the HUD, handled by the game loop as a player's tap is. */
   private static void tapSkillSlot0() {
      MainCanvas.instance.onPress(MapScreen.slotPos[0][0], MapScreen.slotPos[0][1]);
      MainCanvas.instance.onRelease(MapScreen.slotPos[0][0], MapScreen.slotPos[0][1]);
   }

   private static Mob slime() {
      Actor a = Actor.findActorAt(200, (byte) 1);
      return a instanceof Mob && a.maxHp > 0 ? (Mob) a : null;
   }
}
