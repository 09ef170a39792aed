package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stubs.GameServer;

/** Job: the merchant's menu lists the quests; the kill quest shows the progress the stand-in keeps. */
public class QuestJobTest {
   @Test
   public void theMerchantsQuestChoiceShowsTheQuestWithItsKills() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("gus", "pw");
      GameServer.Hero hero = ClientHarness.server.addHero("gus", "Gus", (byte) 1, (short) 0, (short) 1);
      hero.kills.put((short) 1, 2); // two slimes killed before
      ClientHarness.enterWorld("gus", "pw");
      ClientHarness.await(() -> GameScene.target != null && "Merchant".equals(GameScene.target.name), "the merchant as target");

      ClientHarness.chooseAtMerchant("Quests");

      ClientHarness.await(() -> MainCanvas.popup instanceof DialogPanel && String.join(" ", MainCanvas.popup.labels).contains("Slime: 2/3"), "the quest dialog with its kills");
      assertEquals(1, HeroUnit.towers.size());
      Location quest = (Location) HeroUnit.towers.get(0);
      assertEquals("First Steps", quest.name);
      Record kills = (Record) quest.menu.get(0);
      assertEquals("Slime", kills.label);
      assertEquals(2, kills.depth);
      assertEquals(3, kills.height);
   }
}
