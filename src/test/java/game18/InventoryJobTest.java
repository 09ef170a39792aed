/*
 * Drives a started client through the inventory and the chest on one hero whose state carries from
 * step to step: the class setup buys six Red Potions and an Iron Sword, then the tests run in name
 * order, each starting from the screens and stack sizes the one before left. The potion stack goes
 * 6 → 5 by use, → 2 by a sale, into the chest, and one comes back out to be used last, so a test
 * run alone or out of order sees other counts. The helpers look items up by category and code in
 * the bag list (HeroUnit.playerUnits) or the chest list (HeroUnit.enemyUnits), and report an
 * absent entry as null or zero.
 */
package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job: the inventory and the chest, on what demo buys at the merchant's: six Red Potions and an
 * Iron Sword. A potion is used (the HUD's hp up to its maximum) and the sword worn from the menu, whose info tab shows the stats,
 * three of the stack sold with the amount typed, the rest put into the chest and one taken back out by a typed amount; the last
 * Red Potion is used at full hp and a Blue Potion raises the mp. In name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InventoryJobTest {
   /**
    * Runs once before all tests; every test relies on what it buys.
    */
   @BeforeClass
   public static void buy() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.talkTo("Merchant", "Shop");
      ToolbarSprite shop = ShopJobTest.shop("Merchant's shop");
      // Each round buys one potion and waits until exactly that many are held and no popup is up,
      // so the next tap never lands on the last round's popup; six rounds leave a stack of 6.
      for (int i = 1; i <= 6; i++) {
         WorldSteps.tapCell(shop, (Item) shop.items.get(0));
         ClientHarness.tap(ToolbarSprite.attackOption);
         WorldSteps.popup("Red Potion?");
         WorldSteps.tapPopupButton(UiText.buyLabel);
         WorldSteps.popup("You bought 1 Red Potion");
         WorldSteps.tapPopupButton(UiText.closeLabel);
         // The lambda needs an effectively final copy of the loop counter.
         int n = i;
         ClientHarness.await(() -> MainCanvas.popup == null && potions(HeroUnit.playerUnits) == n, n + " potions held");
      }
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget);
      WorldSteps.talkTo("Merchant", "Gear");
      ToolbarSprite gear = ShopJobTest.shop("Gear");
      WorldSteps.tapCell(gear, (Item) gear.items.get(0));
      // The gear shop's buy goes through moveOption and asks for a quantity, unlike the potion
      // shop's attackOption.
      ClientHarness.tap(ToolbarSprite.moveOption);
      WorldSteps.popup(UiText.buyQuantityPrompt);
      WorldSteps.tapPopupButton("x1");
      WorldSteps.popup("You bought 1 Iron Sword");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.await(() -> MainCanvas.popup == null && sword() != null, "the sword held");
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
   }

   @Test
   public void a_aPotionIsUsedAndTheSwordWornFromTheMenu() throws Exception {
      // The hero starts at 100 of 110 hp; one Red Potion lifts hp to its maximum, so the wait
      // below expects 110/110 with the mp unchanged.
      assertEquals("100/110 50/55", WorldSteps.bars());
      ShopPanel2 inventory = useRedPotionFromTheMenu();
      ClientHarness.await(() -> potions(HeroUnit.playerUnits) == 5 && WorldSteps.bars().equals("110/110 50/55"), "one potion fewer, the hp at its maximum");

      Item sword = sword();
      WorldSteps.tapCell(inventory, sword);
      ClientHarness.await(() -> UiText.useLabel.equals(inventory.topWidget.label), "the sword's use button");
      ClientHarness.tap(inventory.topWidget);
      // A worn sword leaves the bag list and shows under key "1" of chatBubble; both are awaited,
      // as either may change first.
      ClientHarness.await(() -> sword() == null && GameScene.localPlayer.chatBubble.get("1") != null, "the sword worn");
      assertEquals("Iron Sword", ((Item) GameScene.localPlayer.chatBubble.get("1")).baseName);

      WorldSteps.tapTab(MainCanvas.screenMenu, 2); // "Thông Tin": the hero's stats, one row each
      ObjectList stats = GameScene.localPlayer.bufferA;
      assertEquals("Strength 5, Agility 5, Vitality 5, Energy 5", Item.describeType((ConfigEntry) stats.get(0)) + ", " + Item.describeType((ConfigEntry) stats.get(1))
            + ", " + Item.describeType((ConfigEntry) stats.get(2)) + ", " + Item.describeType((ConfigEntry) stats.get(3)));
      assertEquals("", Players.drawErrors());
      // Back to the inventory tab before closing; useRedPotionFromTheMenu waits for that tab when
      // test d reopens the menu.
      WorldSteps.tapTab(MainCanvas.screenMenu, 0);
      ClientHarness.tap(MainCanvas.screenMenu.rightWidget);
   }

   @Test
   public void b_threeOfTheStackAreSoldByATypedAmount() throws Exception {
      WorldSteps.talkTo("Merchant", "Shop");
      ShopJobTest.shop("Merchant's shop");
      WorldSteps.tapTab(MainCanvas.secondaryMenu, 0);
      ShopPanel2 inventory = MainCanvas.mainMenu;
      WorldSteps.tapCell(inventory, potion(HeroUnit.playerUnits));
      ClientHarness.await(() -> inventory.topWidget != null, "the potion's options");
      ClientHarness.tap(inventory.topWidget);
      ClientHarness.await(() -> WorldSteps.rowOf(UiText.sellLabel) >= 0, "the sell row");
      WorldSteps.tapRow(UiText.sellLabel);
      // Gold is read before the amount is typed, so the check below counts only this sale: three
      // potions for 75 in all, leaving 5 − 3 = 2.
      int gold = GameScene.localPlayer.heightOffset;
      WorldSteps.typeAmount("3");
      assertEquals("Bạn muốn bán 3 Giá: Red Potion 75?", WorldSteps.popup("Bạn muốn bán").replaceAll("\\s+", " "));
      WorldSteps.tapPopupButton(UiText.sellLabel);
      ClientHarness.await(() -> potions(HeroUnit.playerUnits) == 2 && GameScene.localPlayer.heightOffset == gold + 75, "two left and 75 gold more");
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget);
   }

   @Test
   public void c_theStackGoesIntoTheChestAndATypedAmountComesOut() throws Exception {
      WorldSteps.talkTo("Merchant", "Chest");
      // The chest is the secondary menu's second item; waiting for its type keeps the cast below
      // from failing before it is built.
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.secondaryMenu && MainCanvas.secondaryMenu.items.get(1) instanceof ItemActionMenu, "the chest");
      ItemActionMenu chest = (ItemActionMenu) MainCanvas.secondaryMenu.items.get(1);
      WorldSteps.tapTab(MainCanvas.secondaryMenu, 0);
      ShopPanel2 inventory = MainCanvas.mainMenu;
      WorldSteps.tapCell(inventory, potion(HeroUnit.playerUnits));
      ClientHarness.await(() -> inventory.topWidget != null && UiText.putInLabel.equals(inventory.topWidget.label), "the put-in button");
      ClientHarness.tap(inventory.topWidget);
      WorldSteps.popup("Red Potion");
      // "All" moves both potions, after which the bag has no potion entry at all, so the check is
      // for null rather than a zero stack.
      WorldSteps.tapPopupButton(UiText.allLabel);
      ClientHarness.await(() -> potions(HeroUnit.enemyUnits) == 2 && potion(HeroUnit.playerUnits) == null, "both in the chest");

      WorldSteps.tapTab(MainCanvas.secondaryMenu, 1);
      WorldSteps.tapCell(chest, potion(HeroUnit.enemyUnits));
      ClientHarness.await(() -> chest.topWidget != null && UiText.takeOutLabel.equals(chest.topWidget.label), "the take-out button");
      ClientHarness.tap(chest.topWidget);
      WorldSteps.popup("Red Potion");
      // Typing 1 takes one out: the chest goes 2 → 1 and the bag 0 → 1.
      WorldSteps.tapPopupButton(UiText.quantityLabel);
      WorldSteps.typeAmount("1");
      ClientHarness.await(() -> potions(HeroUnit.enemyUnits) == 1 && potions(HeroUnit.playerUnits) == 1, "one out, one left in the chest");
      assertNull(MainCanvas.dialog);
   }

   @Test
   public void d_theLastRedPotionIsUsedAtFullHpAndABluePotionRaisesTheMp() throws Exception {
      // Leaves the chest screen test c ended on.
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      ShopPanel2 inventory = useRedPotionFromTheMenu();
      ClientHarness.await(() -> potion(HeroUnit.playerUnits) == null, "the last Red Potion used");
      // The last Red Potion is used up, yet the bars stay 110/110 since hp was already full.
      assertEquals("110/110 50/55", WorldSteps.bars());

      // The Blue Potion (code 2) is not bought here; the stack reaching 1 after one use means the
      // hero holds two from the start.
      Item blue = Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits);
      WorldSteps.tapCell(inventory, blue);
      ClientHarness.await(() -> inventory.topWidget != null && inventory.selectedItem == blue, "the Blue Potion's use button");
      // Taps again each second until the stack drops, since a tap during the potions' cooldown
      // uses nothing.
      ClientHarness.untilTaken(() -> ClientHarness.tap(inventory.topWidget), () -> blue.stack == 1, 1000); // again after the potions' cooldown
      ClientHarness.await(() -> blue.stack == 1 && WorldSteps.bars().equals("110/110 55/55"), "one Blue Potion fewer, the mp at its maximum");
      ClientHarness.tap(MainCanvas.screenMenu.rightWidget);
   }

   /** The left soft key opens the menu, its inventory tab first; a Red Potion, then its "Dùng". */
   private static ShopPanel2 useRedPotionFromTheMenu() throws Exception {
      // Key code -6 is the left soft key, which opens the menu.
      ClientHarness.key(-6);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.screenMenu && MainCanvas.screenMenu.currentItem == MainCanvas.mainMenu, "the inventory");
      ShopPanel2 inventory = MainCanvas.mainMenu;
      WorldSteps.tapCell(inventory, potion(HeroUnit.playerUnits));
      ClientHarness.await(() -> inventory.topWidget != null && "Dùng".equals(inventory.topWidget.label), "the potion's use button");
      ClientHarness.tap(inventory.topWidget);
      return inventory;
   }

   /**
    * Category 4, code 1 is the Red Potion these tests buy; null when the list holds none.
    */
   private static Item potion(ObjectList list) {
      return Item.findByCategoryAndCode((byte) 4, (short) 1, list);
   }

   /**
    * An absent entry counts as zero, so checks work once a stack is used up or moved.
    */
   private static int potions(ObjectList list) {
      Item p = potion(list);
      return p == null ? 0 : p.stack;
   }

   private static Item sword() {
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item item = (Item) HeroUnit.playerUnits.get(i);
         // Gear is category 3; matching the name too keeps other gear from being taken for the
         // sword.
         if (item.category == 3 && "Iron Sword".equals(item.baseName)) return item;
      }
      return null;
   }
}
