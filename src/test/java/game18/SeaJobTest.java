package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the teleporter's "Biển" is a sea battle map (path mode 4): Demo is put on a ship, and a tap sails him there, his
 *  ship with him; the sea's skill fills his skill bar, again after he logs out there and in, and kills the sea's slime. */
public class SeaJobTest {
   @Test
   public void demoSailsOnHisShip() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.teleport("Biển");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 404 && TileMap.pathMode == 4 && GameScene.localPlayer.mount != null
            && WorldSteps.alive(224) != null && MainCanvas.currentScreen == MainCanvas.gameState, "the sea, Demo on his ship");
      Players.walk(-2, 1);
      PlayerSprite ship = GameScene.localPlayer.mount;
      ClientHarness.await(() -> Math.abs(ship.x - GameScene.localPlayer.x) < TileMap.tileSize, "the ship where Demo is");
      assertTrue(GameScene.localPlayer.mount == ship);
      // the sea's own skill (type 4) stands in the skill bar
      ClientHarness.await(() -> HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc.code == 3
            && Building.findById((short) 3).type == 4, "the sea's skill in slot 0");
      // logged out there with the side menu's "Thoát" and in again: on the sea on his ship, the Cannon in slot 0 again, and it strikes the sea's slime
      ClientHarness.tapSideMenu(UiText.menuLabels[8]);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.chatScreen || MainCanvas.currentScreen == MainCanvas.loginScreen, "logged out");
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 404 && GameScene.localPlayer.mount != null && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null
            && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc.code == 3 && Building.findById((short) 3) != null, "the Cannon in slot 0 after a login at sea");
      int exp = GameScene.localPlayer.experience;
      WorldSteps.hunt(224, () -> GameScene.localPlayer.experience > exp);
      assertEquals("", Players.drawErrors());
   }
}
