/*
 * Runs the merchant's menu and shop in one world session that both tests share. The tests run in
 * name order, so the buying test starts only after the first has closed the merchant's menu. The
 * first test checks that the popup's leading button is the merchant's title and that it opens his
 * menu. The second buys a Red Potion, then tries a Dragon Blade the gold cannot cover and checks
 * that the gold is unchanged.
 */
package game18;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job: the merchant's popup's own button (his title) opens his menu; buy at the merchant's shop; a buy the gold does not
 * cover shows the stand-in's refusal. In name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopJobTest {
   /**
    * Runs once for the class, so the login and world entry here are shared by both tests.
    */
   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
   }

   @Test
   public void a_theFirstButtonOfTheMerchantsPopupOpensHisMenu() throws Exception {
      ClientHarness.await(() -> Actor.findActorAt(100, (byte) 2) != null, "the merchant");
      Actor merchant = Actor.findActorAt(100, (byte) 2);
      QuestJobTest.openPopup(merchant, merchant.title);
      assertEquals(merchant.title, ((Button) MainCanvas.secondaryListMenu.items.get(0)).label);
      // Tapping the title button, not a menu row, is what opens his full menu.
      QuestJobTest.tapMenuButton(merchant.title);
      ClientHarness.await(() -> WorldSteps.rowOf("Tai Xiu") >= 0 && WorldSteps.rowOf("Gear") >= 0, "his menu: Shop, the wheels, Tai Xiu, Quests, Chest, Gear");
      WorldSteps.tapRow("Bye");
      ClientHarness.await(() -> !MainCanvas.secondaryListMenu.visible, "his menu closed");
   }

   @Test
   public void b_aPotionIsBoughtAndGearTooDearIsRefused() throws Exception {
      WorldSteps.talkTo("Merchant", "Shop");
      ToolbarSprite shop = shop("Merchant's shop");
      WorldSteps.tapCell(shop, (Item) shop.items.get(0));
      ClientHarness.tap(ToolbarSprite.attackOption); // "Mua"
      WorldSteps.popup("Red Potion?");
      WorldSteps.tapPopupButton(UiText.buyLabel);
      WorldSteps.popup("You bought 1 Red Potion");
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 950, "the gold shown");
      assertEquals("Red Potion", Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits).baseName);
      WorldSteps.tapPopupButton(UiText.closeLabel);

      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget); // close the shop
      WorldSteps.talkTo("Merchant", "Gear");
      ToolbarSprite gear = shop("Gear");
      Item blade = (Item) gear.items.get(2);
      assertEquals("Dragon Blade", blade.baseName);
      // The tap on the blade's cell and its "Mua" are repeated until a popup appears, with a limit
      // of 1000 passed to the harness.
      ClientHarness.untilTaken(() -> {
         WorldSteps.tapCell(gear, blade);
         ClientHarness.tap(ToolbarSprite.moveOption); // "Mua": how many
      }, () -> MainCanvas.popup != null, 1000);
      WorldSteps.popup(UiText.buyQuantityPrompt);
      WorldSteps.tapPopupButton("x1");
      // The refusal's whole text is checked: 5000 needed against the 950 left after the potion.
      assertEquals("Not enough gold: 5000 needed, you have 950", WorldSteps.popup("Not enough gold"));
      assertEquals(950, GameScene.localPlayer.heightOffset);
   }

   /** The shop tab of the list menu the merchant's answer opened. */
   static ToolbarSprite shop(String title) throws InterruptedException {
      // The wait accepts only a two-item menu whose second item is a ToolbarSprite titled as
      // asked, so a list with another title is not taken.
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.secondaryMenu && MainCanvas.secondaryMenu.items.size() == 2
            && MainCanvas.secondaryMenu.items.get(1) instanceof ToolbarSprite && title.equals(((ToolbarSprite) MainCanvas.secondaryMenu.items.get(1)).label), "the shop " + title);
      return (ToolbarSprite) MainCanvas.secondaryMenu.items.get(1);
   }
}
