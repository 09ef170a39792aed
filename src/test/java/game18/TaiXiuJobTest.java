package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.GameServer;

/**
 * Job: the Tai Xiu table (80): open it at the merchant, bet fixed and typed amounts on one side, see the totals and the
 * countdown, the dice and the result, and the history; bets over the limit or the gold are refused. The refusals run
 * second (name order) in a round of their own, opened after the first test's round was settled.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaiXiuJobTest {
   static GameServer.Hero hero;

   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("tx", "pw");
      hero = ClientHarness.server.addHero("tx", "Dicer", (byte) 1, (short) 0, (short) 1);
      hero.gold = 1010000;
      ClientHarness.enterWorld("tx", "pw");
      ClientHarness.await(() -> GameScene.target != null && "Merchant".equals(GameScene.target.name), "the merchant as target");
   }

   @Test
   public void aBetOnOneSideShowsTotalsCountdownDiceResultAndHistory() throws Exception {
      ClientHarness.server.taiXiu.seconds = 4;
      SicBoTable table = openTable();
      assertEquals("Tai Xiu #1", get(table, "title"));
      short start = (Short) get(table, "countdown");
      assertTrue(start > 0 && start <= 4);

      table.onDrag(2, 0); // "All in", then "All in Over", then its 1M row
      table.onDrag(21, 0);
      table.onDrag(31, 0);
      ClientHarness.await(() -> (Integer) get(table, "limit") == 1000000, "the fixed bet");
      table.onDrag(1, 0); // "Bet", then "Bet Over", typing the amount in its dialog
      table.onDrag(11, 0);
      ((ChoiceDialog) MainCanvas.dialog).inputField.setText("5000");
      table.onDrag(111, 0);
      ClientHarness.await(() -> (Integer) get(table, "limit") == 1005000, "the typed bet");
      assertEquals((byte) 1, get(table, "selection"));
      ClientHarness.await(() -> (Integer) get(table, "taiBet") == 1005000 && GameScene.localPlayer.heightOffset == 5000, "the totals and the gold");
      assertEquals(0, get(table, "xiuBet"));
      assertEquals(5000, hero.gold);
      ClientHarness.await(() -> (Short) get(table, "countdown") < start, "the countdown");

      ClientHarness.await(() -> (Integer) get(table, "state") != 0, "the dice rolling");
      ClientHarness.await(() -> (Integer) get(table, "state") == 4, "the result");
      GameServer.TaiXiu round = ClientHarness.server.taiXiu;
      assertEquals(round.result, get(table, "result"));
      assertEquals(round.dice[0] + "" + round.dice[1] + round.dice[2], "" + get(table, "dieOne") + get(table, "dieTwo") + get(table, "dieThree"));
      int paid = round.result == 1 ? 5000 + 2 * 1005000 : 5000;
      assertEquals(paid, hero.gold);
      ClientHarness.await(() -> GameScene.localPlayer.heightOffset == paid, "the payout");

      table.onDrag(-1, 0); // close, then the merchant's "Tai Xiu history" row
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
      ClientHarness.chooseAtMerchant("Tai Xiu history");
      ClientHarness.await(() -> UiText.betHistoryLabel.equals(get(MainCanvas.secondaryListMenu, "title")), "the history");
      assertEquals(1, MainCanvas.secondaryListMenu.items.size());
      assertEquals(round.history.get(0), ((Button) MainCanvas.secondaryListMenu.items.get(0)).label);
      assertTrue(round.history.get(0).startsWith("#1: "));
   }

   @Test
   public void betsOverTheLimitOrTheGoldAreRefused() throws Exception {
      ClientHarness.server.taiXiu.seconds = 60;
      hero.gold = 5000;
      SicBoTable table = openTable();

      table.onDrag(12, 0); // "Bet Under" with 600,000 typed: the client's own rule
      ((ChoiceDialog) MainCanvas.dialog).inputField.setText("600000");
      table.onDrag(121, 0);
      assertEquals(UiText.betAmountRuleMessage.replace(" ", ""), String.join("", MainCanvas.popup.labels).replace(" ", ""));

      MainCanvas.closeAll();
      table.onDrag(41, 0); // "All in Under 1M" with 5,000 gold: the stand-in refuses
      ClientHarness.await(() -> MainCanvas.popup != null && String.join(" ", MainCanvas.popup.labels).contains("Not enough gold"), "the refusal");
      assertEquals(5000, hero.gold);
      assertEquals(0, get(table, "limit"));
      assertEquals((byte) -1, get(table, "selection"));
      assertTrue(ClientHarness.server.taiXiu.bets.isEmpty());
   }

   /** Talks to the merchant and picks its "Tai Xiu" row; the table opens over the world. */
   private static SicBoTable openTable() throws Exception {
      SicBoTable old = SicBoTable.instance;
      ClientHarness.chooseAtMerchant("Tai Xiu");
      ClientHarness.await(() -> SicBoTable.instance != old && MainCanvas.currentScreen == SicBoTable.instance, "the table");
      return SicBoTable.instance;
   }


   private static Object get(Object table, String name) {
      try {
         Class<?> c = table.getClass();
         Field f = null;
         for (; f == null; c = c.getSuperclass()) {
            try {
               f = c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
            }
         }
         f.setAccessible(true);
         return f.get(table);
      } catch (IllegalAccessException e) {
         throw new AssertionError(e);
      }
   }
}
