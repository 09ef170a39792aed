package game18;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: death and revive. In the forest Demo fights the Ogre King, whose hits lower his HP until he dies; "Hồi sinh", then
 * "Hồi sinh" and the question's "Có" revive him in place for 500 gold; dead again, "Hồi sinh", "Về làng" and its
 * confirmation take him, alive, to the village.
 */
public class ReviveJobTest {
   @Test
   public void demoDiesAndRevivesInPlaceThenInTheVillage() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && WorldSteps.alive(201) != null, "the forest and its boss");
      Players.walk(6, 3); // toward the boss in the far corner, until it stands on the screen
      dieAndAskToRevive();
      WorldSteps.tapPopupButton(UiText.reviveLabel);
      WorldSteps.popup("Hồi sinh tại chổ mất 500 Beri");
      WorldSteps.tapPopupButton("Có");
      ClientHarness.await(() -> alive() && GameScene.localPlayer.heightOffset == 500, "revived in place for 500 gold");

      dieAndAskToRevive();
      WorldSteps.tapPopupButton(UiText.returnToVillageLabel);
      WorldSteps.popup(UiText.returnToVillagePrompt);
      WorldSteps.tapPopupButton(UiText.returnToVillageLabel);
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3 && alive() && GameScene.localPlayer.heightOffset == 500, "revived in the village");
   }

   /** Hunts the boss until its hits, which lower Demo's HP, kill him; then taps the dead hero's "Hồi sinh": the revive choices. */
   static void dieAndAskToRevive() throws Exception {
      boolean[] hurt = {false};
      WorldSteps.hunt(201, () -> {
         hurt[0] |= GameScene.localPlayer.hp > 0 && GameScene.localPlayer.hp < GameScene.localPlayer.maxHp;
         return GameScene.localPlayer.state == 4 && GameScene.localPlayer.hp == 0;
      });
      assertTrue("the HP fell before the death", hurt[0]);
      ClientHarness.await(() -> MainCanvas.gameState.centerWidget == MainCanvas.gameState.menuExamine, "the Hồi sinh button");
      ClientHarness.tap(MainCanvas.gameState.centerWidget);
      WorldSteps.popup(UiText.reviveChoicePrompt);
   }

   static boolean alive() {
      return GameScene.localPlayer.state != 4 && GameScene.localPlayer.hp == GameScene.localPlayer.maxHp;
   }
}
