package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** Job: the merchant's wheels (lucky 54, bonus 82, pick 77, badge -95): open, spin, and the prize the stand-in drew is held on both sides. */
public class WheelJobTest {
   static GameServer.Hero hero;

   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("wil", "pw");
      hero = ClientHarness.server.addHero("wil", "Will", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("wil", "pw");
      ClientHarness.await(() -> GameScene.target != null && "Merchant".equals(GameScene.target.name), "the merchant as target");
   }

   @After
   public void closeWheel() throws Exception {
      ((LuckyWheel) MainCanvas.currentScreen).closeButton.performAction();
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world again");
   }

   @Test
   public void theLuckyWheelGivesTheDrawnPrize() throws Exception {
      int before = total();
      ClientHarness.chooseAtMerchant("Lucky wheel");
      ClientHarness.await(() -> MainCanvas.currentScreen == LuckyWheel.instance && LuckyWheel.wheelItems.size() == 8, "the lucky wheel and its items");
      LuckyWheel.instance.playButton.performAction();
      ClientHarness.await(() -> LuckyWheel.instance.prizes != null, "the prize");
      assertPrizeHeld(LuckyWheel.instance.prizes[0], before);
   }

   @Test
   public void theBonusWheelGivesTheDrawnPrize() throws Exception {
      int before = total();
      ClientHarness.chooseAtMerchant("Bonus wheel");
      ClientHarness.await(() -> MainCanvas.currentScreen == BonusWheelScreen.instance63 && LuckyWheel.wheelItems.size() == 8
            && BonusWheelScreen.instance63.level == 1, "the bonus wheel, its items and counters");
      BonusWheelScreen.instance63.playButton.performAction();
      ClientHarness.await(() -> BonusWheelScreen.instance63.prizes != null, "the prize");
      assertPrizeHeld(BonusWheelScreen.instance63.prizes[0], before);
   }

   @Test
   public void thePickWheelGivesTheSlotItStopsOn() throws Exception {
      int before = total();
      ClientHarness.chooseAtMerchant("Pick wheel");
      ClientHarness.await(() -> MainCanvas.currentScreen == WheelScreen.instance62 && LuckyWheel.wheelItems.size() == 6, "the pick wheel and its slots");
      assertEquals("Pick a prize", WheelScreen.instance62.message);
      WheelScreen.instance62.playButton.performAction();
      ClientHarness.await(() -> chosenSlot() >= 0, "the slot won");
      Item won = (Item) LuckyWheel.wheelItems.get(chosenSlot());
      ClientHarness.await(() -> total() == before + won.count, "the slot's prize kept by the stand-in");
      assertHeldAlike(won.id);
   }

   @Test
   public void theBadgeWheelSpinsOnceThenGivesNothing() throws Exception {
      int before = total();
      ClientHarness.chooseAtMerchant("Badge wheel");
      ClientHarness.await(() -> MainCanvas.currentScreen == PotionWheel.instance, "the badge wheel");
      assertEquals(1, PotionWheel.instance.potion.stack);
      PotionWheel.instance.playButton.performAction();
      ClientHarness.await(() -> PotionWheel.instance.potionUsed && PotionWheel.instance.potion.stack == 0, "the prize");
      short prize = PotionWheel.instance.selectedPotion.id; // the icon sent, the potion won
      ClientHarness.await(() -> total() == before + 1, "the prize kept by the stand-in");
      assertHeldAlike(prize);

      PotionWheel.instance.playButton.performAction(); // no spin left
      ClientHarness.await(() -> !PotionWheel.instance.potionUsed, "the empty answer");
      assertEquals(before + 1, total());
   }

   private static void assertPrizeHeld(Character2 prize, int before) throws InterruptedException {
      assertTrue(prize.count > 0);
      ClientHarness.await(() -> total() == before + prize.count, "the prize kept by the stand-in");
      assertHeldAlike(prize.spriteKind);
   }

   /** The client holds as many of the potion as the stand-in's Hero.inventory says. */
   private static void assertHeldAlike(short potion) throws InterruptedException {
      assertFalse(hero.inventory.get(potion) == null);
      ClientHarness.await(() -> {
         Item held = Item.findByCategoryAndCode((byte) 4, potion, HeroUnit.playerUnits);
         return held != null && held.stack == hero.inventory.get(potion);
      }, "the potion in the client's inventory");
   }

   /** The slot the pick wheel was told it stops on (WheelScreen.chosenSlot, -1 before). */
   private static byte chosenSlot() {
      try {
         Field chosen = WheelScreen.class.getDeclaredField("chosenSlot");
         chosen.setAccessible(true);
         return chosen.getByte(WheelScreen.instance62);
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   private static int total() {
      return hero.inventory.values().stream().mapToInt(Integer::intValue).sum();
   }
}
