package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the side menu's "Sư đồ" shows Demo's Sư đồ from the stand-in (-108 2, -108 3): Demo the
 * master, Bob the disciple. Demo expels Bob from Bob's row ("Giao tiếp", "Trục xuất", -108 16); opened
 * again, the window is not shown: Demo has no master and no disciple left, as the stand-in says.
 */
public class MasterJobTest {
   @Test
   public void demoExpelsHisDiscipleBob() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.tapSideMenu(UiText.menuLabels[14]);
      ClientHarness.await(() -> MainCanvas.socialChatPanel != null && MainCanvas.currentScreen == MainCanvas.socialChatPanel, "the Sư đồ window");
      SocialChatPanel window = MainCanvas.socialChatPanel;
      assertEquals(2, InventoryPanel.items.size());
      MessageEntry bob = (MessageEntry) InventoryPanel.items.get(1);
      assertEquals("Bob", bob.name);
      assertEquals("Đệ tử", bob.url);
      assertEquals("", Players.drawErrors());

      ClientHarness.tap(window.contentX + window.contentWidth / 2, window.contentY + 48 + 20); // Bob's row
      ClientHarness.await(() -> MainCanvas.dialog instanceof PlayerMenu, "Bob's menu");
      ClientHarness.tap((Button) ((PlayerMenu) MainCanvas.dialog).items.get(0));
      ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && WorldSteps.rowOf(UiText.expelLabel) >= 0, "Giao tiếp");
      WorldSteps.tapRow(UiText.expelLabel);
      WorldSteps.popup("Bob " + UiText.leaveMasterLabel);
      WorldSteps.tapPopupButton(UiText.expelLabel);
      WorldSteps.popup("Bob left your Sư đồ");
      ClientHarness.await(() -> InventoryPanel.items.size() == 0, "Bob gone from the list");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.await(() -> MainCanvas.popup == null, "the message closed");
      ClientHarness.tap(window.panelX + window.panelWidth - 13, window.panelY + 13);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");

      ClientHarness.tapSideMenu(UiText.menuLabels[14]);
      WorldSteps.popup("You have no master and no disciple");
   }
}
