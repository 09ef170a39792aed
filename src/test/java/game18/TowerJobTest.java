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
         // Bob's client takes the field's teleporter (130) to the same map: its menu, the map's row, then "Trong Làng"
         bob.send(-19, w -> w.writeShort(130));
         DataInputStream menu = bob.receive(-20, 0);
         menu.readShort();
         menu.readByte();
         menu.readUTF();
         int row = -1;
         for (int i = 0, n = menu.readByte(); i < n; i++) if ("Trận tháp".equals(menu.readUTF())) row = i;
         int tower = row;
         bob.send(-20, w -> { w.writeShort(130); w.writeByte(0); w.writeByte(tower); });
         DataInputStream second = bob.receive(-20, 2);
         second.readShort();
         byte map = second.readByte();
         bob.send(-20, w -> { w.writeShort(130); w.writeByte(map); w.writeByte(0); });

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
