package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Job: the character list, drawn whole after keys, and a tap on the character leads into the world. */
public class SelectCharacterJobTest {
   @Test
   public void theSelectedCharacterStandsOnTheStandInsMap() throws Exception {
      ClientHarness.start();
      ClientHarness.login("demo", "demo");
      assertEquals("Demo", AccountSteps.listed());

      // a key shows the selection cursor; what the frame failed to draw would be printed
      ByteArrayOutputStream err = new ByteArrayOutputStream();
      PrintStream old = System.err;
      System.setErr(new PrintStream(err, true));
      ClientHarness.key(-4);
      ClientHarness.key(-3);
      Thread.sleep(500);
      System.setErr(old);
      assertFalse(err.toString(), err.toString().contains("BattleScreen.draw"));

      ClientHarness.tapCharacter(0);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer != null, "the world");
      assertEquals("Demo", GameScene.localPlayer.name);
      assertEquals(1, MainCanvas.tileMap.currentId);
   }
}
