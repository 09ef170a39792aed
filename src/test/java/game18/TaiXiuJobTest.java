package game18;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** Job: a typed bet at the merchant's Tai Xiu table; a bet the gold does not cover shows the stand-in's refusal. */
public class TaiXiuJobTest {
   @Test
   public void aTypedBetIsTakenAndABetOverTheGoldIsRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.talkTo("Merchant", "Tai Xiu");
      ClientHarness.await(() -> SicBoTable.instance != null && MainCanvas.currentScreen == SicBoTable.instance, "the table");
      SicBoTable table = SicBoTable.instance;

      bet(table, "1000");
      ClientHarness.await(() -> (Integer) get(table, "limit") == 1000 && GameScene.localPlayer.heightOffset == 0, "the bet and the gold shown");
      assertEquals((byte) 1, get(table, "selection")); // on Tai

      bet(table, "1000");
      WorldSteps.popup("Not enough gold: 1000 needed, you have 0");
      assertEquals(1000, get(table, "limit"));
   }

   /** Taps "Đặt cược", its "Tài" row, and types the amount into the dialog. */
   private static void bet(SicBoTable table, String amount) throws Exception {
      ObjectList buttons = table.buttons;
      for (int i = 0; i < buttons.size(); i++) if (UiText.betLabel.equals(((Button) buttons.get(i)).label)) ClientHarness.tap((Button) buttons.get(i));
      ClientHarness.await(() -> WorldSteps.rowOf(UiText.betLabel + " " + UiText.bigBetLabel) >= 0, "the bet's sides");
      WorldSteps.tapRow(UiText.betLabel + " " + UiText.bigBetLabel);
      WorldSteps.typeAmount(amount);
   }

   private static Object get(SicBoTable table, String name) {
      try {
         Field f = SicBoTable.class.getDeclaredField(name);
         f.setAccessible(true);
         return f.get(table);
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }
}
