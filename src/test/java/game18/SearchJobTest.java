package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Job: the arena keeper's "Tìm kiếm" opens the PvP search; demo's "Tìm kiếm" searches, and once Bob
 * searches too the match starts at once; demo wins a chest ("Rương gỗ") in a slot, and "Mở" opens it.
 * The window draws its slots without an error, empty, searching and with the chest.
 */
public class SearchJobTest {
   @Test
   public void aSearchFindsBobAndTheWinnerOpensHisChest() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = new Players.Bob()) {
         WorldSteps.toVillage();
         AvatarScreen search = openSearch();
         assertNull(HeroUnit.queues[0]);
         assertEquals("the empty slots drawn", "", Players.drawErrors());
         assertEquals("the up key before any slot is tapped", "", Players.errorsDuring(() -> ClientHarness.key(-1)));
         ClientHarness.tap(search.topWidget); // demo's "Tìm kiếm"
         ClientHarness.await(() -> search.topWidget != null && UiText.cancelSearchLabel.equals(search.topWidget.label), "Hủy tìm");
         assertEquals("the search drawn", "", Players.drawErrors());
         bob.send(-85, w -> w.writeByte(1)); // Bob searches: the match
         bob.receive(-85, 2);
         ClientHarness.await(() -> MainCanvas.tileMap.currentId == 58 && MainCanvas.currentScreen == MainCanvas.gameState && bob.actor() != null, "the arena with Bob");
         PvpJobTest.strikeDown(bob);
         ClientHarness.await(() -> HeroUnit.queues[0] != null, "the chest won");
         assertEquals(CHEST, HeroUnit.queues[0].baseName);

         openSearch();
         assertEquals("the chest's slot drawn", "", Players.drawErrors());
         int gold = GameScene.localPlayer.heightOffset;
         // the first slot where the panel (240 x 215, centred) draws it: a tap there is its "Mở"
         ClientHarness.tap(GameCanvas.centerX - 240 / 2 + 190, GameCanvas.centerY - 215 / 2 + 60);
         WorldSteps.popup(CHEST);
         assertNull(HeroUnit.queues[0]);
         ClientHarness.await(() -> GameScene.localPlayer.heightOffset == gold + 50, "the chest's gold");
      }
   }

   private static final String CHEST = "Rương gỗ";

   private static AvatarScreen openSearch() throws Exception {
      WorldSteps.targetNpc("Arena keeper");
      WorldSteps.talkTo("Arena keeper", UiText.searchLabel);
      ClientHarness.await(() -> AvatarScreen.instance != null && MainCanvas.currentScreen == AvatarScreen.instance, "the PvP search");
      return AvatarScreen.instance;
   }
}
