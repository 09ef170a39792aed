package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job: the dialogs that the server builds, from the village teacher's rows: "Học" lists the skill he teaches, whose
 * card's "Học" teaches Kick (once it is known, "Học" asks to forget it), the input form names the pet, his speech pages ("Tiếp") tell what the hero knows and holds, the
 * newcomer's gifts come in an item grid whose "Nhận" puts them in the bag, the popup form sends the Beri typed to the
 * player named; and the player-menu entry that the server names (the teacher's "Tặng 100 Beri") gives Bob 100 Beri. In name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TeacherJobTest {
   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
   }

   @Test
   public void b_hocTeachesKickOnce() throws Exception {
      WorldSteps.toVillage();
      Actor teacher = WorldSteps.npc("Teacher");
      QuestJobTest.openPopup(teacher, teacher.title);
      QuestJobTest.tapMenuButton(teacher.title); // his menu
      ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && WorldSteps.rowOf("Học") >= 0, "the teacher's menu");
      WorldSteps.tapRow("Học");
      WorldSteps.popup("Học"); // the list of the skills he teaches
      WorldSteps.tapPopupButton("Kick");
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogPanel && ((Button) ((DialogPanel) MainCanvas.popup).items.get(0)).label.equals(UiText.learnLabel), "the skill card");
      WorldSteps.tapPopupButton(UiText.learnLabel);
      ClientHarness.await(() -> Building.findById((short) 2) != null, "Kick among the hero's skills");
      assertEquals("Kick", Building.findById((short) 2).displayName);

   }

   @Test
   public void c_theFormNamesThePetAndTheSpeechTellsIt() throws Exception {
      WorldSteps.talkTo("Teacher", "Đổi tên thú cưng");
      ClientHarness.await(() -> MainCanvas.dialog instanceof ChoiceDialog && ((ChoiceDialog) MainCanvas.dialog).optionFields != null, "the form");
      ChoiceDialog form = (ChoiceDialog) MainCanvas.dialog;
      ClientHarness.type(form.optionFields[0], "Polly");
      ClientHarness.tap(form.leftWidget);
      WorldSteps.popup("Your pet is called Polly now");
      WorldSteps.tapPopupButton(UiText.closeLabel);

      WorldSteps.talkTo("Teacher", "Nói chuyện");
      ListMenu2 menu = MainCanvas.secondaryListMenu;
      ClientHarness.await(() -> menu.visible && "Demo, you know Strike and Kick.".equals(title(menu)), "the first page");
      ClientHarness.tap((Button) menu.items.get(0)); // "Tiếp"
      ClientHarness.await(() -> "I have nothing more to teach you.".equals(title(menu)), "the second page");
      ClientHarness.tap((Button) menu.items.get(0));
      ClientHarness.await(() -> "Your pets: Polly.".equals(title(menu)) && menu.items.size() == 1, "the last page, with its back button alone");
      ClientHarness.tap((Button) menu.items.get(0));
      ClientHarness.await(() -> !menu.visible, "the speech closed");
   }

   @Test
   public void d_theNewcomersGiftsComeOnce() throws Exception {
      WorldSteps.talkTo("Teacher", "Quà tân thủ");
      ClientHarness.await(() -> MainCanvas.popup instanceof ItemSelectPanel, "the gifts' grid");
      assertEquals("", Players.drawErrors()); // the grid's cells drawn
      WorldSteps.tapPopupButton("Nhận");
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits) != null, "the Red Potions in the bag");
      assertEquals(5, Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits).stack);
      assertEquals(7, Item.findByCategoryAndCode((byte) 4, (short) 2, HeroUnit.playerUnits).stack); // 2 held before
      WorldSteps.popup("You received the newcomer's gifts");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      assertTrue(Players.drawErrors().isEmpty());
   }

   /** Three medicine boxes bought at the teacher's shop; one used from the bag lists the potions it held, and
    *  the list's "Mở tiếp" opens the next, while another box is held. */
   @Test
   public void e_aMedicineBoxListsWhatItHeldAndMoTiepOpensTheNext() throws Exception {
      buy(0, 3);
      int red = potions(1);
      ShopPanel2 inventory = openBag();
      WorldSteps.tapCell(inventory, box(21));
      ClientHarness.await(() -> inventory.topWidget != null && "Dùng".equals(inventory.topWidget.label), "the box's use button");
      ClientHarness.tap(inventory.topWidget);
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogBox && potions(1) == red + 1 && box(21).stack == 2, "the box's list, a Red Potion more");
      WorldSteps.tapPopupButton(UiText.openNextLabel);
      ClientHarness.await(() -> potions(1) == red + 2 && box(21).stack == 1, "the next box opened");
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogBox, "its list");
      assertEquals(UiText.openNextLabel, ((Button) ((DialogPanel) MainCanvas.popup).items.get(0)).label); // one box left
      WorldSteps.tapPopupButton(UiText.openNextLabel);
      ClientHarness.await(() -> potions(1) == red + 3 && box(21) == null, "the last box opened");
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogBox, "its list");
      for (int i = 0; i < ((DialogPanel) MainCanvas.popup).items.size(); i++) // none left: no "Mở tiếp"
         assertTrue(!UiText.openNextLabel.equals(((Button) ((DialogPanel) MainCanvas.popup).items.get(i)).label));
   }

   /** A gift box used asks which gift (69); the pick and "Xác Nhận" put it in the bag and take the box, and list it
    *  (-11 mode 4) with the server's "Mở tiếp" while another box is held, which asks again. */
   @Test
   public void f_aGiftBoxGivesTheGiftPicked() throws Exception {
      MainCanvas.closeAll();
      ClientHarness.tap(MainCanvas.screenMenu.rightWidget);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      buy(1, 2);
      int red = potions(1), blue = potions(2);
      ShopPanel2 inventory = openBag();
      WorldSteps.tapCell(inventory, box(22));
      ClientHarness.await(() -> inventory.topWidget != null && "Dùng".equals(inventory.topWidget.label), "the box's use button");
      ClientHarness.tap(inventory.topWidget);
      pick(1, "Blue Potion"); // the second cell
      ClientHarness.await(() -> potions(2) == blue + 5 && box(22).stack == 1, "the Blue Potions taken, a box gone");
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogBox && "Đóng".equals(label(1)), "the gift's list");
      assertEquals(UiText.openNextLabel, label(0));
      assertEquals("", Players.drawErrors());
      WorldSteps.tapPopupButton(UiText.openNextLabel);
      pick(0, "Red Potion");
      ClientHarness.await(() -> potions(1) == red + 5 && box(22) == null, "the Red Potions taken, the box gone");
      ClientHarness.await(() -> MainCanvas.popup instanceof DialogBox && "Đóng".equals(label(0)), "the gift's list, without \"Mở tiếp\"");
      assertEquals(1, ((DialogPanel) MainCanvas.popup).items.size());
      WorldSteps.tapPopupButton("Đóng");
      ClientHarness.await(() -> MainCanvas.popup == null, "the list closed");
   }

   /** In the gift box's grid (69), taps that cell and "Xác Nhận", then confirms. */
   private static void pick(int cell, String gift) throws Exception {
      ClientHarness.await(() -> MainCanvas.dialog instanceof ItemSelectPanel, "the gifts to pick from");
      ItemSelectPanel gifts = (ItemSelectPanel) MainCanvas.dialog;
      assertEquals("", Players.drawErrors());
      ClientHarness.tap(gifts.x + 14 + 46 * cell + 23, gifts.y + 22 + 10 + 23);
      ClientHarness.tap((Button) gifts.items.get(0)); // "Xác Nhận"
      WorldSteps.popup(gift);
      WorldSteps.tapPopupButton(UiText.confirmLabel);
   }

   /** The label of the open popup's button of that index, or null. */
   private static String label(int i) {
      DialogPanel popup = (DialogPanel) MainCanvas.popup;
      return popup != null && popup.items.size() > i ? ((Button) popup.items.get(i)).label : null;
   }

   /** Buys that many of the teacher's box (0 medicine, 1 gift) at his shop, one by one, and closes the shop. */
   private static void buy(int box, int n) throws Exception {
      WorldSteps.talkTo("Teacher", "Cửa hàng");
      ToolbarSprite shop = ShopJobTest.shop("Cửa hàng");
      for (int i = 1; i <= n; i++) {
         WorldSteps.tapCell(shop, (Item) shop.items.get(box));
         ClientHarness.tap(ToolbarSprite.attackOption);
         WorldSteps.tapPopupButton(UiText.buyLabel);
         WorldSteps.popup("You bought 1 Hộp");
         WorldSteps.tapPopupButton(UiText.closeLabel);
         int held = i;
         ClientHarness.await(() -> MainCanvas.popup == null && box(21 + box) != null && box(21 + box).stack == held, held + " boxes held");
      }
      ClientHarness.tap(MainCanvas.secondaryMenu.rightWidget);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
   }

   private static ShopPanel2 openBag() throws Exception {
      ClientHarness.untilTaken(() -> ClientHarness.key(-6), () -> MainCanvas.currentScreen == MainCanvas.screenMenu, 1000);
      ClientHarness.await(() -> MainCanvas.screenMenu.currentItem == MainCanvas.mainMenu, "the inventory");
      return MainCanvas.mainMenu;
   }

   private static Item box(int id) {
      return Item.findByCategoryAndCode((byte) 4, (short) id, HeroUnit.playerUnits);
   }

   private static int potions(int id) {
      Item p = box(id);
      return p == null ? 0 : p.stack;
   }

   /** Once every skill he teaches is known, "Học" asks, with no close button, whether to forget one; "Quên Kick" drops it. */
   @Test
   public void g_hocAsksToForgetWhenEveryskillIsKnown() throws Exception {
      MainCanvas.closeAll();
      ClientHarness.tap(MainCanvas.screenMenu.rightWidget);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      WorldSteps.talkTo("Teacher", "Học");
      WorldSteps.popup("You know every skill I teach");
      DialogPanel question = (DialogPanel) MainCanvas.popup;
      assertEquals(2, question.items.size()); // "Quên Kick" and "Không", no close button
      WorldSteps.tapPopupButton("Quên Kick");
      ClientHarness.await(() -> Building.findById((short) 2) == null, "Kick forgotten");
   }

   /** "Gửi Beri" opens the popup form (-81) whose OK sends the name and Beri typed (-58): a name nobody plays is
    *  refused, Bob's gets the Beri, as his HUD and demo's show. */
   @Test
   public void h_thePopupFormSendsTheBeriTypedToThePlayerNamed() throws Exception {
      try (Players.Bob bob = new Players.Bob()) {
         int before = GameScene.localPlayer.heightOffset;
         send("Nobody", "50");
         WorldSteps.popup("No such player here");
         WorldSteps.tapPopupButton(UiText.closeLabel);
         java.io.DataInputStream stats = bob.receive(-12, 3); // Bob's stats at login
         stats.readByte();
         stats.readLong();
         int gold = stats.readInt();
         send("Bob", "50");
         WorldSteps.popup("You gave 50 Beri to Bob");
         assertEquals(before - 50, GameScene.localPlayer.heightOffset);
         stats = bob.receive(-12, 3);
         stats.readByte();
         stats.readLong();
         assertEquals(gold + 50, stats.readInt());
         WorldSteps.tapPopupButton(UiText.closeLabel);
      }
   }

   /** The teacher's "Tặng 100 Beri" names the player menu's first entry (59 [mode][label]); on Bob, come to the village and over to demo,
    *  it gives him 100 Beri, as his HUD and demo's show. */
   @Test
   public void i_theEntryTheServerNamedGivesBobBeri() throws Exception {
      try (Players.Bob bob = new Players.Bob()) {
         java.io.DataInputStream stats = bob.receive(-12, 3); // Bob's stats at login
         stats.readByte();
         stats.readLong();
         int start = stats.readInt(), gold;
         bob.teleport("Village");
         ClientHarness.await(() -> bob.actor() != null, "Bob in the village");
         // Bob walks over to demo by the teacher (midway to the teleporter): a tap on him in the middle of the village walked
         // demo up the west wall and over the forest gate's tile, which took him to the forest whenever a step was reported there
         bob.walkTo(4 * 24, 8 * 24 + 12);
         WorldSteps.talkTo("Teacher", "Tặng 100 Beri");
         WorldSteps.popup("is the first entry of the player menu now");
         WorldSteps.tapPopupButton(UiText.closeLabel);
         int before = GameScene.localPlayer.heightOffset;
         Players.playerMenu(bob.actor(), "Tặng 100 Beri");
         WorldSteps.popup("You gave 100 Beri to Bob");
         ClientHarness.await(() -> GameScene.localPlayer.heightOffset == before - 100, "demo's gold less 100");
         do { // Bob's gold, as his HUD shows it
            stats = bob.receive(-12, 3);
            stats.readByte();
            stats.readLong();
            gold = stats.readInt();
         } while (gold == start);
         assertEquals(start + 100, gold);
      }
   }

   /** The teacher's "Gửi Beri": the popup form, the name and Beri typed, its OK. */
   private static void send(String name, String beri) throws Exception {
      ClientHarness.await(() -> MainCanvas.popup == null, "no popup");
      WorldSteps.talkTo("Teacher", "Gửi Beri");
      ClientHarness.await(() -> MainCanvas.popup instanceof ChoiceDialog && ((ChoiceDialog) MainCanvas.popup).optionFields != null, "the popup form");
      ChoiceDialog form = (ChoiceDialog) MainCanvas.popup;
      assertTrue(form.y >= 0 && form.y + form.height <= GameCanvas.screenHeight); // on screen
      ClientHarness.type(form.optionFields[0], name);
      ClientHarness.type(form.optionFields[1], beri);
      ClientHarness.tap(form.leftWidget);
   }

   /** The text the list menu shows above its buttons (a page of the speech). */
   private static String title(ListMenu2 menu) {
      try {
         java.lang.reflect.Field f = ListMenu2.class.getDeclaredField("title");
         f.setAccessible(true);
         return (String) f.get(menu);
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }
}
