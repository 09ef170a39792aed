package game18;

import org.junit.Test;

/**
 * Job: "Auto Mở Rương" with every bag slot taken: the stand-in answers the chest with the sell filter (40 [0]), on which
 * the client sells its white gear, and the opening goes on until the chests are gone.
 */
public class SellFilterJobTest {
   @Test
   public void aFullBagSellsItsWhiteGearAndTheChestsOpen() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("packer", "packer");
      ClientHarness.await(() -> swords() == 37 && AutoFeaturesJobTest.held("Rương gỗ") == 3, "the full bag");
      int gold = GameScene.localPlayer.heightOffset;
      ClientHarness.openAutoMenu();
      ClientHarness.press("Auto Mở Rương");
      ClientHarness.press("Rương gỗ");
      ClientHarness.await(() -> swords() == 0 && AutoFeaturesJobTest.held("Rương gỗ") == 0 && GameScene.localPlayer.heightOffset == gold + 37 * 50 + 3 * 50,
            "the swords sold (50 each) and the chests opened (50 each)");
   }

   private static int swords() {
      int n = 0;
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item item = (Item) HeroUnit.playerUnits.get(i);
         if (item != null && item.category == 3 && "Iron Sword".equals(item.baseName)) n++;
      }
      return n;
   }
}
