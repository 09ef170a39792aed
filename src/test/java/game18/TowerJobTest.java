package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/** Job: the teleporter's "Trận tháp" is the tower battle (path mode 10): Demo's kill of its slime puts a point on the board
 *  for the heroes' side (51 [3]), and a "Chat nhanh" phrase of the battle shows as Demo's bubble and (51 [2]) reaches Bob, his team-mate there. */
public class TowerJobTest {
   @Test
   public void aKillScoresAndAPhraseReachesTheTeam() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the skill in slot 0");
      try (Players.Bob bob = new Players.Bob()) {
         bob.teleport("Trận tháp");

         WorldSteps.teleport("Trận tháp");
         ClientHarness.await(() -> MainCanvas.tileMap.currentId == 410 && TileMap.pathMode == 10 && bob.actor() != null
               && WorldSteps.alive(230) != null && MainCanvas.currentScreen == MainCanvas.gameState, "the tower battle, Bob and its slime");
         WorldSteps.hunt(230, () -> MapScreen.teamScore1 == 1);
         assertEquals("the monsters' side", 0, MapScreen.teamScore3);
         while (bob.receive(51, 3).readShort() == 0) { } // Bob's board: the one he came with, then Demo's kill

         for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(100)) WorldSteps.closeNotice();
         ClientHarness.tapSideMenu("Chat nhanh");
         ClientHarness.press(UiText.formationNames[0]);
         String said = "Demo: " + UiText.formationNames[0];
         ClientHarness.await(() -> MapScreen.routes.size() > 0 && said.equals(((SpeechBubble) MapScreen.routes.get(0)).label), "Demo's own bubble");
         DataInputStream phrase = bob.receive(51, 2);
         assertEquals("the phrase", 0, phrase.readByte());
         phrase.readByte();
         assertEquals("from", "Demo", phrase.readUTF());
      }
      assertEquals("", Players.drawErrors());
   }
}
