package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: select a character from the list; the map-loading screen leads into the world with the player on the map. */
public class SelectCharacterJobTest {
   @Test
   public void theSelectedCharacterStandsOnTheStandInsMap() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("dan", "pw");
      ClientHarness.server.addHero("dan", "Dane", (byte) 1, (short) 0, (short) 1);
      ClientHarness.login("dan", "pw");
      ClientHarness.await(() -> BattleScreen.units.size() == 1, "the character list");

      BattleScreen.getInstance().onDrag(0, 0);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer != null, "the world");
      assertEquals("Dane", GameScene.localPlayer.name);
      assertEquals(1, MainCanvas.tileMap.currentId);
   }
}
