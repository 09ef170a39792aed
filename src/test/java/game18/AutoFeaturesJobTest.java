package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs of the auto menu (HUD side menu, its "Setting" tab), each turned on by taps and then at work with no more input. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoFeaturesJobTest {
   @BeforeClass
   public static void inTheWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
   }

   /** "Tàn sát": the hero targets and hits the slime, and again when it comes back. */
   @Test
   public void autoTargetKillsTheSlimeAndAgainWhenItComesBack() throws Exception {
      ClientHarness.await(() -> slime() != null, "the slime");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Bật Tàn sát");
      ClientHarness.tapBesideMenu();
      ClientHarness.await(() -> GameScene.target == slime() && slime().hp < 40, "the slime targeted and hit");
      ClientHarness.await(() -> GameScene.localPlayer.experience == 20, "the slime killed twice (it comes back)");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Tắt Tàn sát");
      ClientHarness.tapBesideMenu();
   }

   /** The side menu's first row tapped 5 px inside the panel's right edge opens its list, as a tap mid-row does. */
   @Test
   public void sideMenuRowTappedNearItsRightEdgeOpensItsList() throws Exception {
      ClientHarness.untilTaken(() -> ClientHarness.tapHudButton(4), () -> MainCanvas.listMenu instanceof MainMenuScreen && MainCanvas.listMenu.visible, 1000);
      ListMenu2 menu = MainCanvas.listMenu;
      ClientHarness.tap(menu.x + menu.width - 5, menu.y + menu.rowHeight / 2);
      ClientHarness.await(() -> MainCanvas.listMenu == MainCanvas.secondaryListMenu && MainCanvas.secondaryListMenu.visible, "the first row's list");
      ClientHarness.tapBesideMenu();
   }

   /** "Auto Mở Rương": the chest picked from the list is opened until none is left, each giving 50 gold and a potion. */
   @Test
   public void chestOpeningOpensEveryChestOfTheKindPicked() throws Exception {
      int gold = GameScene.localPlayer.heightOffset, potions = held("Red Potion");
      ClientHarness.await(() -> held("Rương gỗ") == 3, "three chests held");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Auto Mở Rương");
      ClientHarness.press("Rương gỗ");
      ClientHarness.await(() -> held("Rương gỗ") == 0 && GameScene.localPlayer.heightOffset == gold + 150, "the chests opened");
      assertTrue(held("Red Potion") >= potions + 3); // a potion the slime dropped may be picked up meanwhile
      ClientHarness.await(() -> !AutoMenu.autoOpening, "the opening done");
   }

   /** "Phạm Vi Đánh": at 150 px "Tàn sát" in the forest hits only the wolf, not the boss farther off; at its 250 px again, the boss too. */
   @Test
   public void rangeKeepsTheBossOutUntilItIsWidened() throws Exception {
      ClientHarness.untilTaken(() -> ClientHarness.tapGate("Dark Forest"), () -> MainCanvas.tileMap.currentId == 2, 5000); // again if the walk was lost
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState
            && boss() != null && boss().hp > 0, "the forest and its boss");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Phạm Vi Đánh");
      for (int i = 0; i < 4; i++) ClientHarness.press("Giảm"); // 250 to 150
      ClientHarness.tapBesideMenu();
      ClientHarness.openAutoMenu();
      ClientHarness.press("Bật Tàn sát");
      ClientHarness.tapBesideMenu();
      java.util.Set<Actor> deadWolves = new java.util.HashSet<>();
      ClientHarness.await(() -> {
         for (int i = 0; i < GameScene.entities.size(); i++) {
            Actor a = (Actor) GameScene.entities.get(i);
            if (a != null && a.id == 202 && a.kind == 1 && a.hp <= 0) deadWolves.add(a);
         }
         return deadWolves.size() == 2;
      }, "the wolf killed, back and killed again");
      assertEquals(boss().maxHp, boss().hp);

      ClientHarness.openAutoMenu();
      ClientHarness.press("Phạm Vi Đánh");
      ClientHarness.press("Mặc định");
      ClientHarness.tapBesideMenu();
      ClientHarness.await(() -> boss().hp < boss().maxHp, "the boss hit");
   }

   /** The select key on the auto menu just opened by taps, before any row is chosen, picks nothing and breaks no frame. */
   @Test
   public void selectKeyBeforeAnyRowIsChosenPicksNothing() throws Exception {
      ClientHarness.openAutoMenu();
      ListMenu2 menu = MainCanvas.secondaryListMenu;
      Object items = menu.items;
      assertEquals("", Players.errorsDuring(() -> {
         ClientHarness.key(-5);
         Thread.sleep(300);
      }));
      assertTrue(menu.visible && menu.items == items);
      ClientHarness.tapBesideMenu();
   }

   private static Actor boss() {
      return Actor.findActorAt(201, (byte) 1);
   }

   private static Mob slime() {
      Actor a = Actor.findActorAt(200, (byte) 1);
      return a instanceof Mob && a.maxHp > 0 ? (Mob) a : null;
   }

   static int held(String name) {
      int held = 0;
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item item = (Item) HeroUnit.playerUnits.get(i);
         if (item != null && item.baseName.equals(name)) held += item.stack;
      }
      return held;
   }
}
