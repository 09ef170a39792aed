package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: "Auto nhận trả NVL" with "Tàn sát", turned on by taps in the forest: with no more input the hero takes the
 * repeat quest at its NPC (3 bread, the NPC's question answered), kills the wolf, hands the quest in for 100 gold
 * and takes it again. Turned on first, it shows how to use it instead.
 */
public class AutoAttackJobTest {
   @Test
   public void autoQuestTakesHuntsAndHandsInTheRepeatQuest() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "the forest");
      ClientHarness.await(() -> AutoAttack.findMonster(0) != null && HeroUnit.armorBonus == 30, "the repeat quest offered, 30 bread");

      ClientHarness.openAutoMenu();
      ClientHarness.press("Bật Auto nhận trả NVL");
      WorldSteps.popup("Bật tàn sát --> Bật AutoNhậnTrảNVL"); // the hint, on screen
      assertTrue(!AutoAttack.enabled);
      AccountSteps.tapPopupButton(UiText.closeLabel);

      ClientHarness.openAutoMenu();
      ClientHarness.press("Bật Tàn sát");
      ClientHarness.press("Bật Auto nhận trả NVL");
      ClientHarness.tapBesideMenu();
      ClientHarness.await(() -> AutoAttack.findMonster(1) != null, "the quest taken");
      assertEquals(27, HeroUnit.armorBonus);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 1100, "the quest handed in for 100 gold");
      ClientHarness.await(() -> HeroUnit.armorBonus == 24 && AutoAttack.findMonster(1) != null, "the quest taken again");
   }
}
