package game18;

import static org.junit.Assert.assertEquals;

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

   /** "Auto Mở Rương": the chest picked from the list is opened until none is left, each giving 50 gold and a potion. */
   @Test
   public void chestOpeningOpensEveryChestOfTheKindPicked() throws Exception {
      int gold = GameScene.localPlayer.heightOffset, potions = held("Red Potion");
      ClientHarness.await(() -> held("Rương gỗ") == 3, "three chests held");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Auto Mở Rương");
      ClientHarness.press("Rương gỗ");
      ClientHarness.await(() -> held("Rương gỗ") == 0 && GameScene.localPlayer.heightOffset == gold + 150, "the chests opened");
      assertEquals(potions + 3, held("Red Potion"));
      ClientHarness.await(() -> !AutoMenu.autoOpening, "the opening done");
   }

   /** "Phạm Vi Đánh": at 150 px "Tàn sát" in the forest hits only the wolf, not the boss farther off; at its 250 px again, the boss too. */
   @Test
   public void rangeKeepsTheBossOutUntilItIsWidened() throws Exception {
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState
            && boss() != null && boss().hp > 0, "the forest and its boss");
      ClientHarness.openAutoMenu();
      ClientHarness.press("Phạm Vi Đánh");
      for (int i = 0; i < 4; i++) ClientHarness.press("Giảm"); // 250 to 150
      ClientHarness.tapBesideMenu();
      ClientHarness.openAutoMenu();
      ClientHarness.press("Bật Tàn sát");
      ClientHarness.tapBesideMenu();
      ClientHarness.await(() -> wolf() != null && wolf().hp <= 0, "the wolf killed");
      ClientHarness.await(() -> wolf() != null && wolf().hp == wolf().maxHp, "the wolf back");
      ClientHarness.await(() -> wolf().hp <= 0, "the wolf killed again");
      assertEquals(boss().maxHp, boss().hp);

      ClientHarness.openAutoMenu();
      ClientHarness.press("Phạm Vi Đánh");
      ClientHarness.press("Mặc định");
      ClientHarness.tapBesideMenu();
      ClientHarness.await(() -> boss().hp < boss().maxHp, "the boss hit");
   }

   private static Actor wolf() {
      return Actor.findActorAt(202, (byte) 1);
   }

   private static Actor boss() {
      return Actor.findActorAt(201, (byte) 1);
   }

   private static Mob slime() {
      Actor a = Actor.findActorAt(200, (byte) 1);
      return a instanceof Mob && a.maxHp > 0 ? (Mob) a : null;
   }

   private static int held(String name) {
      int held = 0;
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item item = (Item) HeroUnit.playerUnits.get(i);
         if (item != null && item.baseName.equals(name)) held += item.stack;
      }
      return held;
   }
}
