package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: the duel (-35). Demo's "Thách đấu" → "Siêu hạng" on Bob is refused: it stakes Ruby, which no
 * hero holds. Bob challenges Demo; Demo's notices show it with the stake, and its "Chấp nhận" starts
 * the duel: Bob strikes Demo, whose HUD's hp falls; Demo strikes Bob until he falls and takes the stake,
 * 100 Beri, from him.
 */
public class DuelJobTest {
   @Test
   public void demoAcceptsBobsChallengeAndTakesTheStake() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      Players.Bob bob = Players.bob();
      short map = bob.in.receive(0).readShort();
      bob.send(0, w -> { w.writeShort(map); w.writeByte(0); }); // Bob's client stands on the map: his Strike (-28)
      DataInputStream skill = bob.receive(-28, 1);
      skill.readShort();
      short strike = skill.readShort();
      // Bob walks six tiles west, away from the gate a tile east of him: a strike's step round him (64 px) or past him (32 px)
      // could land on it, and the stand-in takes a hero reported within a tile of a gate through it, out of the duel
      bob.walkTo(4 * 24 + 12, 7 * 24 + 12);
      Players.playerMenu(bob.actor(), UiText.duelLabel);
      ClientHarness.await(() -> WorldSteps.rowOf(UiText.superRankLabel) >= 0, "the duel's kinds");
      WorldSteps.tapRow(UiText.superRankLabel);
      WorldSteps.popup("Siêu hạng stakes Ruby");
      WorldSteps.tapPopupButton(UiText.closeLabel);

      bob.send(-35, w -> { w.writeByte(0); w.writeShort(GameScene.localPlayer.id); w.writeByte(0); });
      MarketPanel notices = Players.openNotice("Bob", 3);
      WorldSteps.popup("Bob muốn mời bạn vào 1 trận đấu 1vs1. Mức cược 100");
      ClientHarness.tap(MarketPanel.sharedButton); // "Chấp nhận"
      WorldSteps.popup("The duel with Bob begins: 100 Beri at stake");
      WorldSteps.tapPopupButton(UiText.closeLabel);
      ClientHarness.tap(notices.closeButton);

      int hp = GameScene.localPlayer.hp;
      bob.send(2, w -> { w.writeShort(strike); w.writeByte(0); w.writeByte(1); w.writeShort(GameScene.localPlayer.id); }); // Bob strikes
      ClientHarness.await(() -> GameScene.localPlayer.hp < hp, "Demo's HUD struck by Bob");

      Actor foe = bob.actor();
      Players.target(foe); // a tap on a player one may strike strikes him
      for (long end = System.currentTimeMillis() + 30000; foe.hp > 0 && System.currentTimeMillis() < end; Thread.sleep(500)) CombatJobTest.tapSkillSlot(0);
      WorldSteps.popup("Demo won the duel and takes 100 Beri");
      assertEquals(0, foe.hp);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == 1100, "Demo's gold with the stake");
      assertEquals("The duel with Demo begins: 100 Beri at stake", bob.receive(-26, 0).readUTF()); // Bob's side
      assertEquals("Demo won the duel and takes 100 Beri", bob.receive(-26, 0).readUTF());
      assertEquals("", Players.drawErrors());
   }
}
