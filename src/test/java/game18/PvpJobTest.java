package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the arena keeper's "Đấu trường PvP" opens the PvP lobby; Bob (the other player) and demo press
 * "Bắt đầu" and are paired, both press "Chấp nhận" and stand in the arena, demo strikes Bob down and is
 * back in the village with his win and points in the lobby; an opponent who leaves the pairing is told.
 */
public class PvpJobTest {
   @Test
   public void twoHeroesArePairedFightAndTheWinnerGainsPoints() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = new Players.Bob()) {
         WorldSteps.toVillage();
         GameOverPanel lobby = openLobby();
         assertEquals(UiText.startLabel, lobby.leftWidget.label);

         bob.send(-63, w -> w.writeByte(1)); // Bob's "Bắt đầu": he waits
         bob.receive(-63, 1);
         ClientHarness.tap(lobby.leftWidget); // demo's "Bắt đầu"
         ClientHarness.await(() -> lobby.opponent != null && "Bob".equals(lobby.opponent.name) && lobby.leftWidget.label.equals(UiText.acceptLabel), "Bob as the opponent");
         assertEquals("demo", bob.receive(-63, 3).readUTF().toLowerCase());

         ClientHarness.tap(lobby.leftWidget); // "Chấp nhận"
         ClientHarness.await(() -> lobby.selfReady, "demo ready");
         bob.send(-63, w -> w.writeByte(4));
         ClientHarness.await(() -> MainCanvas.tileMap.currentId == 58 && MainCanvas.currentScreen == MainCanvas.gameState && bob.actor() != null, "the arena with Bob");
         assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
         assertEquals("PvP Arena", MapScreen.localPvpTimer.label); // the HUD's match timer
         assertTrue(MapScreen.localPvpTimer.seconds > 0);

         Players.target(bob.actor());
         CombatJobTest.tapSkillSlot(0);
         ClientHarness.await(() -> MapScreen.localPvpTimer.offsetX == 1 && MapScreen.localPvpTimer.offsetY == 0, "the HUD's score: demo's hit, none of Bob's");
         strikeDown(bob);
         GameOverPanel after = openLobby();
         assertEquals(10, GameScene.localPlayer.spareAO); // "Điểm PvP: 10"
         assertEquals(1, GameScene.localPlayer.cooldownTicks[0]); // "Thắng/thua: 1/0"
         assertEquals(0, GameScene.localPlayer.cooldownTicks[1]);

         // paired again, Bob leaves: demo is told and can start again
         bob.send(-63, w -> w.writeByte(1));
         ClientHarness.tap(after.leftWidget);
         ClientHarness.await(() -> after.opponent != null, "Bob as the opponent again");
         bob.send(-63, w -> w.writeByte(5));
         ClientHarness.await(() -> after.opponent == null && UiText.startLabel.equals(after.leftWidget.label), "the pairing ended");
         assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
      }
   }

   /** In the arena, demo targets Bob and strikes (skill slot 0) until the match is over and both are back in the village. */
   static void strikeDown(Players.Bob bob) throws Exception {
      for (long end = System.currentTimeMillis() + 60000; MainCanvas.tileMap.currentId == 58; Thread.sleep(300)) {
         Actor other = bob.actor();
         assertTrue("Bob down in time", System.currentTimeMillis() < end);
         if (other == null || other.hp <= 0) continue;
         if (GameScene.target != other) Players.target(other);
         CombatJobTest.tapSkillSlot(0);
      }
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3 && MainCanvas.currentScreen == MainCanvas.gameState, "back in the village");
   }

   /** Taps the arena keeper and his row "Đấu trường PvP"; the lobby opens with "Bắt đầu" and "Hủy". */
   static GameOverPanel openLobby() throws Exception {
      WorldSteps.targetNpc("Arena keeper");
      WorldSteps.talkTo("Arena keeper", "Đấu trường PvP");
      ClientHarness.await(() -> GameOverPanel.instance != null && MainCanvas.currentScreen == GameOverPanel.instance, "the PvP lobby");
      return GameOverPanel.instance;
   }
}
