package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: demo, the leader, opens "Kho Huy Hiệu" on his own panel of the clan window: the clan's badges stand in the
 * store's grid, and a badge's "Sử dụng" puts it on: the store marks it, and its button becomes "Tháo ra".
 */
public class ClanBadgeJobTest {
   @Test
   public void theLeaderPutsABadgeOn() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.clanTab(1);
      CharacterPanel panel = WorldSteps.memberPanel("Demo");
      WorldSteps.tapPanelButton(panel, UiText.badgeStorageLabel);
      ClientHarness.await(() -> MainCanvas.shopPanel != null && UiText.badgeStorageLabel.equals(MainCanvas.shopPanel.label) && MainCanvas.shopPanel.items.size() == 2, "the badge store");
      ShopPanel2 store = MainCanvas.shopPanel;
      Item badge = (Item) store.items.get(1);
      assertEquals("Anchor Badge", badge.baseName);
      assertEquals(0, badge.variant);

      WorldSteps.tapCell(store, badge);
      ClientHarness.await(() -> store.topWidget != null && UiText.useLabel.equals(store.topWidget.label), "the badge's use button");
      ClientHarness.tap(store.topWidget);
      ClientHarness.await(() -> badge.variant == 1, "the badge marked as put on");
      assertEquals(0, ((Item) store.items.get(0)).variant);
      ClientHarness.await(() -> store.topWidget != null && UiText.unequipLabel.equals(store.topWidget.label), "its button Tháo ra");
      assertEquals("", Players.drawErrors());
   }
}
