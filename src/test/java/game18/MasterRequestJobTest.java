package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: "Bái sư" (-108 19). Cat asks Demo to be his master; Demo's notices show it, and its "Chấp
 * nhận" (-108 18) makes Demo Cat's master: both are told and sent their Sư đồ (-108 2), and Demo's
 * side menu "Sư đồ" lists Demo, his disciple Bob and Cat.
 */
public class MasterRequestJobTest {
   @Test
   public void demoAcceptsCatAsHisDisciple() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      Players.Bob cat = Players.player("cat", "Cat");
      cat.send(-108, w -> { w.writeByte(19); w.writeInt(GameScene.localPlayer.id); });
      MarketPanel notices = Players.openNotice("Cat", 8);
      WorldSteps.popup("Cat" + UiText.apprenticeRequestSuffix);
      ClientHarness.tap(notices.splitButton); // "Chấp nhận"
      WorldSteps.popup("Cat is now your disciple");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.tap(notices.closeButton);

      DataInputStream list = cat.receive(-108, 2); // Cat's side: his Sư đồ
      assertEquals(3, list.readByte());
      assertEquals(UiText.masterRole, list.readUTF());
      assertEquals("Demo", list.readUTF());
      assertEquals("Demo is now your master", cat.receive(-108, 21).readUTF());

      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && MainCanvas.popup == null, "the world");
      ClientHarness.tapSideMenu(UiText.menuLabels[14]);
      ClientHarness.await(() -> MainCanvas.socialChatPanel != null && MainCanvas.currentScreen == MainCanvas.socialChatPanel, "the Sư đồ window");
      assertEquals(3, InventoryPanel.items.size());
      MessageEntry disciple = (MessageEntry) InventoryPanel.items.get(2);
      assertEquals("Cat", disciple.name);
      assertEquals("Đệ tử", disciple.url);
      assertEquals("", Players.drawErrors());
   }
}
