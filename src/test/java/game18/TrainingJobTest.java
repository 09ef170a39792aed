package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the teleporter's "Luyện tập" takes Demo to the training map (path mode 3): the hero roams by himself between the
 *  map's points, the bar over the HUD fills with the XP banked there, and "Nhận Kinh nghiệm" (the left soft key) takes it;
 *  "Thoát" logs out, and Demo comes back into the game on the field. */
public class TrainingJobTest {
   @Test
   public void trainingBanksXpThatTheLeftSoftKeyTakes() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.teleport("Luyện tập");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 403 && TileMap.pathMode == 3 && MainCanvas.currentScreen == MainCanvas.gameState, "the training map");
      HeroUnit me = GameScene.localPlayer;
      int x = me.x, y = me.y;
      ClientHarness.await(() -> me.x != x || me.y != y, "the hero roaming by himself");
      ClientHarness.await(() -> TileMap.unusedIndexC == 100 && TileMap.unusedIndexB > 0, "banked XP on the bar");
      assertEquals("the status over the bar", "Kinh nghiệm luyện tập", HeroUnit.statusText);
      assertEquals("the left soft key", UiText.receiveExpLabel, MainCanvas.gameState.leftWidget.label);
      int shown = TileMap.unusedIndexB, exp = me.experience;
      ClientHarness.tapSoftKey(true);
      ClientHarness.await(() -> me.experience > exp && TileMap.unusedIndexB < shown, "the XP taken and the bar emptied");
      assertTrue("taken at least what the bar showed", me.experience - exp >= shown);
      assertEquals("", Players.drawErrors());

      // "Thoát", the only way off the map, logs out; the next login brings Demo into the field
      ClientHarness.tapSoftKey(false);
      WorldSteps.popup(UiText.quitGameMessage);
      WorldSteps.tapPopupButton(UiText.logoutLabel);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.chatScreen || MainCanvas.currentScreen == MainCanvas.loginScreen, "logged out");
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 1 && TileMap.pathMode == 0 && TileMap.ready, "in the field at the next login");
      assertEquals("", Players.drawErrors());
   }
}
