package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: "Dịch chuyển" on a friend-list row (-36 [id]) takes the hero to that friend's map, where he
 * stands, as a gate does: Bob, gone into the forest, is found there.
 */
public class TeleportJobTest {
   @Test
   public void dichChuyenTakesDemoToBobInTheForest() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = Players.bob()) {
         Players.playerMenu(bob.actor(), UiText.addFriendLabel);
         ClientHarness.await(() -> HeroUnit.sellList.size() == 1, "Bob added");
         bob.send(1, w -> { w.writeShort(10 * 24 + 40); w.writeShort(7 * 24 + 12); }); // Bob steps through the gate
         assertEquals(2, bob.in.receive(35).readShort()); // into the forest
         ClientHarness.await(() -> bob.actor() == null, "Bob gone from demo's map");

         ClientHarness.tapSideMenu(UiText.menuLabels[0]);
         WorldSteps.tapRow(UiText.friendListLabel);
         ShopScreen list = ShopScreen.getInstance();
         ClientHarness.await(() -> MainCanvas.currentScreen == list && list.items.size() == 1, "the friend list");
         assertEquals("Dark Forest", ((MessageEntry) list.items.get(0)).text); // where Bob is
         ClientHarness.tap(list.left + list.width / 2, list.top + MainCanvas.topBarHeight + list.spacing / 2);
         ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && WorldSteps.rowOf(UiText.teleportLabel) >= 0, "Bob's menu");
         WorldSteps.tapRow(UiText.teleportLabel);

         ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "demo in the forest");
         ClientHarness.await(() -> bob.actor() != null && "Bob".equals(bob.actor().name), "Bob on demo's map");
         assertEquals(bob.actor().x / TileMap.tileSize + "," + bob.actor().y / TileMap.tileSize,
               GameScene.localPlayer.x / TileMap.tileSize + "," + GameScene.localPlayer.y / TileMap.tileSize); // beside him
         assertEquals("", Players.drawErrors());
      }
   }
}
