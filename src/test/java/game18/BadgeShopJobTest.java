package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the notice board's "Badge shop" opens the badge shop (-95 0), view only, with the badge the
 * stand-in knows (the Badge wheel's); a tap on it selects it and offers no button.
 */
public class BadgeShopJobTest {
   @Test
   public void theBadgeShopShowsTheWheelsBadge() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.noticeBoard("Badge shop");
      ClientHarness.await(() -> MainCanvas.secondaryMenu != null && MainCanvas.currentScreen == MainCanvas.secondaryMenu, "the badge shop");
      ToolbarSprite shop = (ToolbarSprite) MainCanvas.secondaryMenu.items.get(0);
      assertEquals("Badge shop", shop.label);
      Item badge = (Item) shop.items.get(0);
      assertEquals("Wheel badge", badge.baseName);
      assertEquals("", Players.drawErrors());

      WorldSteps.tapCell(shop, badge);
      ClientHarness.await(() -> shop.selectedItem == badge, "the badge selected");
      Thread.sleep(500);
      assertEquals(false, MainCanvas.secondaryListMenu.visible); // view only: no options
      assertEquals("", Players.drawErrors());
   }
}
