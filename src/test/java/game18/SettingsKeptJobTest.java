package game18;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: settings changed by taps in the world (the side menu's "Cảm ứng", its "Cài đặt" menu: "hiển thị bổ trợ", the
 * auto potion panel of "tự hồi phục" with its music slider, the chat filter's "Xong") are kept in their records and
 * are in force when the program starts again on the same record store.
 */
public class SettingsKeptJobTest {
   @Test
   public void settingsChangedByTapsHoldAfterARestart() throws Exception {
      ClientHarness.startKeepingRecords();
      ClientHarness.enterWorld("demo", "demo");
      byte mode = MapScreen.mode;
      ClientHarness.tapSideMenu("Cảm ứng"); // touch or keys
      ClientHarness.await(() -> MapScreen.mode != mode, "the input mode switched");

      ClientHarness.tapSideMenu("Cài đặt");
      ClientHarness.press(UiText.offPrefix + UiText.showSupportLabel);
      ClientHarness.await(() -> !GameScene.showChatBubbles, "the helpers hidden");

      ClientHarness.tapSideMenu("Cài đặt");
      ClientHarness.press(UiText.offPrefix + UiText.selfRegenLabel); // off (the menu stays, relabelled), then on again through its panel
      ClientHarness.press(UiText.onPrefix + UiText.selfRegenLabel);
      ClientHarness.await(() -> MainCanvas.popup instanceof VolumePanel, "the potion panel");
      VolumePanel panel = (VolumePanel) MainCanvas.popup;
      int sliderX = panel.x + 30 + 10, sliderY = panel.y + 15 + panel.rowHeight - panel.rowHeight / 4;
      ClientHarness.tap(sliderX + 6 * 9 - 2, sliderY + panel.rowHeight / 2); // 60 %
      ClientHarness.await(() -> VolumePanel.musicVolume == 60, "the slider at 60 %");
      Button done = (Button) panel.items.get(0);
      ClientHarness.tap(done.posX, done.posY);
      ClientHarness.await(() -> MainCanvas.popup == null, "the panel closed");

      ClientHarness.tapSideMenu("Cài đặt");
      ClientHarness.press(UiText.blockInvitesLabel); // the chat filter
      ClientHarness.await(() -> MainCanvas.dialog instanceof SpamFilterMenu, "the chat filter");
      Button filterDone = (Button) ((SpamFilterMenu) MainCanvas.dialog).items.get(0);
      ClientHarness.tap(filterDone.posX, filterDone.posY); // its last row, "show again", left on
      ClientHarness.await(() -> MainCanvas.dialog == null, "the filter closed");

      String seen = ClientHarness.restarted(AfterRestart.class);
      assertTrue(seen, seen.contains("mode " + (1 - mode) + " helpers false potions true music 60 filter 1"));
   }

   /** The restarted program, up to its login screen: the settings it put in force from its records. */
   public static class AfterRestart {
      public static void main(String[] args) throws Exception {
         ClientHarness.startAgain();
         System.out.println("mode " + MapScreen.mode + " helpers " + GameScene.showChatBubbles + " potions " + HeroUnit.autoSpawn
               + " music " + VolumePanel.musicVolume + " filter " + MainCanvas.spamFilter);
         System.exit(0);
      }
   }
}
