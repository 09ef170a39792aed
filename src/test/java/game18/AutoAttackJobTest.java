package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.GameServer;

/** Job: auto attack ("Auto nhận trả NVL") switched on from the auto menu walks the hero to the quest NPC and hands in the finished repeat quest. */
public class AutoAttackJobTest {
   @Test
   public void autoAttackWalksToTheQuestNpcAndHandsInTheFinishedRepeatQuest() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("ada", "pw");
      GameServer.Hero hero = ClientHarness.server.addHero("ada", "Ada", (byte) 1, (short) 0, (short) 1);
      hero.mapId = 2; // in the forest where its gate lands, four tiles north of the quest NPC
      hero.positions.put((short) 2, new short[] {5 * 24, 6 * 24});
      hero.repeatTaken = true;
      hero.kills.put((short) 2, 1); // one wolf killed: the repeat quest is finished
      ClientHarness.enterWorld("ada", "pw");
      ClientHarness.await(() -> npc() != null && Location.findById((short) 2) != null, "the quest NPC and the quest");
      Actor npc = npc();
      assertEquals(2, Location.findById((short) 2).kind);
      assertEquals(2, Location.findById((short) 2).type); // to hand in
      assertTrue(distanceToNpc(npc) > 50);

      HudOverlay.createSettingsTab().performAction(); // the "Setting" tab opens the auto menu
      ClientHarness.press("Bật Tàn sát"); // the quest switch asks for auto target first
      ClientHarness.press("Bật Auto nhận trả NVL");
      assertTrue(AutoAttack.enabled);
      ClientHarness.await(() -> distanceToNpc(npc) <= 50, "the hero at the quest NPC");
      ClientHarness.await(() -> hero.repeatsDone == 1, "the quest handed in");
      assertEquals(1100, hero.gold);
      ClientHarness.await(() -> Location.findById((short) 2).type == 1, "the quest started again in the list");
      Record wolves = (Record) Location.findById((short) 2).menu.get(0);
      assertEquals("Wolf", wolves.label);
      assertEquals(0, wolves.depth);
   }

   private static Actor npc() {
      Actor a = Actor.findActorAt(110, (byte) 2);
      return a != null && a.name.startsWith("Nhiệm vụ") ? a : null;
   }

   private static int distanceToNpc(Actor npc) {
      return Actor.distanceBetween(npc.x, npc.y, GameScene.localPlayer.x, GameScene.localPlayer.y);
   }
}
