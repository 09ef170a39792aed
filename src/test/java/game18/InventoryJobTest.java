package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** Job: the inventory and chest: use a potion, equip gear (the slot's old piece comes back), sell, move items to and from the chest. */
public class InventoryJobTest {
   static GameServer.Hero hero;

   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("ivy", "pw");
      hero = ClientHarness.server.addHero("ivy", "Ivy", (byte) 1, (short) 0, (short) 1);
      hero.gold = 100;
      hero.inventory.put((short) 1, 3);
      hero.inventory.put((short) 2, 2);
      hero.gear.put((short) 11, new GameServer.Gear(11, "Iron Sword", 1, 40));
      hero.gear.put((short) 12, new GameServer.Gear(12, "Steel Sword", 1, 60));
      hero.gear.put((short) 13, new GameServer.Gear(13, "Leather Cap", 0, 30));
      hero.gear.put((short) 14, new GameServer.Gear(14, "Old Ring", 6, 20));
      ClientHarness.enterWorld("ivy", "pw");
      ClientHarness.await(() -> GameScene.localPlayer != null && gear(14, HeroUnit.playerUnits) != null, "the world and the gear held");
   }

   @Test
   public void aPotionIsUsedAndGearIsWornAndSwappedBackIntoTheInventory() throws Exception {
      MainCanvas.gameState.onDrag(6, 0); // the menu button: the inventory tab first
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.screenMenu, "the menu");
      ShopPanel2 inventory = MainCanvas.mainMenu;

      select(inventory, Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits));
      chooseOption(inventory.itemButton); // use
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits).stack == 2, "one potion fewer");
      assertEquals(Integer.valueOf(2), hero.inventory.get((short) 1));

      select(inventory, gear(11, HeroUnit.playerUnits));
      chooseOption(inventory.sellButton); // the gear's use option: wear it
      ClientHarness.await(() -> worn(1) == 11 && gear(11, HeroUnit.playerUnits) == null, "the iron sword in slot 1");
      assertEquals(11, hero.worn.get((byte) 1).code);

      // the equipment tab: slot 1 lists the other sword; choosing it puts the iron sword back
      MainCanvas.screenMenu.selectedIndex = 1; // the tab
      MainCanvas.screenMenu.selectCurrent();
      KeypadScreen equipment = (KeypadScreen) MainCanvas.screenMenu.currentItem;
      equipment.activate();
      equipment.focusIndex = 1; // a tap on slot 1
      equipment.onDrag(0, 0);
      ClientHarness.await(() -> MainCanvas.popup instanceof SlotMenu, "the slot's choices");
      SlotMenu choices = (SlotMenu) MainCanvas.popup;
      assertEquals("Steel Sword", ((Item) choices.slots.get(0)).baseName);
      choices.columnWidth = 0; // a tap on the first row
      choices.confirmButton.performAction();
      ClientHarness.await(() -> worn(1) == 12 && gear(11, HeroUnit.playerUnits) != null, "the steel sword on, the iron sword back");
      assertNull(gear(12, HeroUnit.playerUnits));
      assertEquals(12, hero.worn.get((byte) 1).code);
      assertEquals("Iron Sword", hero.gear.get((short) 11).name);
   }

   @Test
   public void gearSoldAtTheMerchantBringsItsPrice() throws Exception {
      talkToMerchant("Shop"); // the inventory tab first
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.secondaryMenu && MainCanvas.secondaryMenu.items.size() == 2, "the shop");
      int gold = hero.gold;
      select(MainCanvas.mainMenu, gear(13, HeroUnit.playerUnits));
      chooseOption(MainCanvas.mainMenu.upgradeButtonA); // sell: gear asks no quantity, only the confirmation
      pressFirstPopupButton("the sell confirmation");
      ClientHarness.await(() -> gear(13, HeroUnit.playerUnits) == null && GameScene.localPlayer.heightOffset == gold + 30, "the cap gone, its price paid");
      assertEquals(gold + 30, hero.gold);
      assertFalse(hero.gear.containsKey((short) 13));
   }

   @Test
   public void itemsGoIntoTheChestAndComeBackOut() throws Exception {
      talkToMerchant("Chest");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.secondaryMenu && MainCanvas.secondaryMenu.items.get(1) instanceof ItemActionMenu, "the chest");
      ItemActionMenu chest = (ItemActionMenu) MainCanvas.secondaryMenu.items.get(1);

      select(MainCanvas.mainMenu, gear(14, HeroUnit.playerUnits));
      chooseOption(MainCanvas.mainMenu.equipButtonA); // put in
      ClientHarness.await(() -> gear(14, HeroUnit.enemyUnits) != null && gear(14, HeroUnit.playerUnits) == null, "the ring in the chest");
      assertEquals("Old Ring", hero.chestGear.get((short) 14).name);

      select(MainCanvas.mainMenu, Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits));
      chooseOption(MainCanvas.mainMenu.equipButtonB); // put in: a stack of 2 asks all or a quantity
      pressFirstPopupButton("all or a quantity"); // all
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.enemyUnits) != null
            && Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits) == null, "both potions in the chest");
      assertEquals(2, Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.enemyUnits).stack);
      assertEquals(Integer.valueOf(2), hero.chest.get((short) 2));
      assertNull(hero.inventory.get((short) 2));

      chest.focusIndex = HeroUnit.enemyUnits.indexOf(Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.enemyUnits));
      chest.primaryButton.performAction();
      chooseOption(ItemActionMenu.dropButton); // take out: all or a quantity
      pressFirstPopupButton("all or a quantity"); // all
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits) != null
            && Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.enemyUnits) == null, "both potions back");
      assertEquals(2, Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits).stack);
      assertEquals(Integer.valueOf(2), hero.inventory.get((short) 2));
      assertNull(hero.chest.get((short) 2));
   }

   /** Closes any menu, talks to the merchant and taps the row of its menu with that label. */
   private static void talkToMerchant(String row) throws InterruptedException {
      MainCanvas.closeAll();
      if (MainCanvas.currentScreen instanceof ListMenu) ((ListMenu) MainCanvas.currentScreen).onDrag(0, 0); // its close button
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      ClientHarness.await(() -> GameScene.target != null && "Merchant".equals(GameScene.target.name), "the merchant as target");
      ClientHarness.chooseAtMerchant(row);
   }

   /** Focuses the item's cell and presses select, which opens the item's options. */
   private static void select(ItemGridMenu grid, Item item) {
      grid.focusIndex = grid.items.indexOf(item);
      grid.primaryButton.performAction();
   }

   /** Taps an option of the item's options menu. */
   private static void chooseOption(Button option) {
      int index = MainCanvas.secondaryListMenu.items.indexOf(option);
      assertTrue("offered: " + option.label, index >= 0);
      MainCanvas.secondaryListMenu.selectedIndex = index;
      MainCanvas.secondaryListMenu.onDrag(0, 0);
   }

   private static void pressFirstPopupButton(String what) throws InterruptedException {
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogPanel && ((DialogPanel) MainCanvas.popup).items.size() > 0, what);
      ((Button) ((DialogPanel) MainCanvas.popup).items.get(0)).performAction();
   }

   private static Item gear(int code, ObjectList list) {
      return Item.findByCategoryAndCode((byte) 3, (short) code, list);
   }

   private static int worn(int slot) {
      Item item = (Item) GameScene.localPlayer.chatBubble.get(String.valueOf(slot));
      return item == null ? -1 : item.code;
   }
}
