package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: "Kết bạn" in the player menu adds Bob as a friend (-37 in the world); the side menu's "Danh
 * sách" shows the friend list (-29 2), where Bob is removed (-29 1), and the black list (-30), which
 * holds Cat from the stand-in's start.
 */
public class FriendListJobTest {
   @Test
   public void aFriendIsAddedShownAndRemovedAndTheBlackListShown() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = Players.bob()) {
         Players.playerMenu(bob.actor(), UiText.addFriendLabel);
         ClientHarness.await(() -> HeroUnit.sellList.size() == 1, "Bob added");
         assertEquals(MainCanvas.gameState, MainCanvas.currentScreen); // still in the world

         ClientHarness.tapSideMenu(UiText.menuLabels[0]);
         WorldSteps.tapRow(UiText.friendListLabel);
         ShopScreen list = ShopScreen.getInstance();
         ClientHarness.await(() -> MainCanvas.currentScreen == list, "the friend list");
         MessageEntry friend = (MessageEntry) list.items.get(0);
         assertEquals("Bob", friend.name);
         assertEquals("Green Field", friend.text); // online, on that map
         assertEquals("", Players.drawErrors());

         ClientHarness.tap(list.left + list.width / 2, list.top + MainCanvas.topBarHeight + list.spacing / 2);
         ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && WorldSteps.rowOf(UiText.removeFriendLabel) >= 0, "Bob's menu");
         WorldSteps.tapRow(UiText.removeFriendLabel);
         ClientHarness.await(() -> list.items.size() == 0 && !MainCanvas.listMenu.visible, "Bob removed, his menu closed");
         ClientHarness.tap(list.closeButton);
         ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "back in the world");

         ClientHarness.tapSideMenu(UiText.menuLabels[0]);
         WorldSteps.tapRow(UiText.blacklistLabel);
         ClientHarness.await(() -> UnitListDialog.instance != null && MainCanvas.currentScreen == UnitListDialog.instance, "the black list");
         assertEquals("Cat", ((MessageEntry) UnitListDialog.instance.items.get(0)).name);
      }
   }
}
