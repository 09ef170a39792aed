package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: a friend's request (-29 0). Bob adds Demo as a friend, and Demo is told; Demo's notices show
 * it, and its "Kết bạn" (-29 3) adds Bob to Demo's list too: the friend list ("Danh sách") shows him.
 */
public class FriendRequestJobTest {
   @Test
   public void demoAddsBobBackFromTheNotices() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      Players.Bob bob = Players.bob();
      bob.send(-29, w -> { w.writeByte(0); w.writeInt(GameScene.localPlayer.id); });
      DataInputStream added = bob.receive(-29, 3); // Bob's side: Demo on his list
      added.readInt();
      assertEquals("Demo", added.readUTF());

      MarketPanel notices = Players.openNotice("Bob", 0);
      WorldSteps.popup("Bob " + UiText.addFriendMessage);
      ClientHarness.tap(notices.buyButton); // "Kết bạn"
      ClientHarness.await(() -> HeroUnit.sellList.size() == 1, "Bob added");
      ClientHarness.await(() -> MainCanvas.popup == null, "the notice closed");
      ClientHarness.tap(notices.closeButton);

      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      ClientHarness.tapSideMenu(UiText.menuLabels[0]);
      WorldSteps.tapRow(UiText.friendListLabel);
      ShopScreen list = ShopScreen.getInstance();
      ClientHarness.await(() -> MainCanvas.currentScreen == list, "the friend list");
      assertEquals("Bob", ((MessageEntry) list.items.get(0)).name);
      assertEquals("", Players.drawErrors());
   }
}
