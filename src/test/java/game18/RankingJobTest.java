package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the village's notice board opens "Top Level" (-30 kind 4), the stand-in's heroes ranked by
 * level, a page of five; "Chức Năng" → "Trang sau" asks the next page (-30 [3][4][1]), which holds
 * the sixth and seventh heroes; "Trang trước" on the first page is refused.
 */
public class RankingJobTest {
   @Test
   public void theLevelRankingTurnsItsPage() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.noticeBoard("Top Level");
      ClientHarness.await(() -> ItemSlotsWindow.instance != null && MainCanvas.currentScreen == ItemSlotsWindow.instance, "the ranking");
      ItemSlotsWindow first = ItemSlotsWindow.instance;
      assertEquals("Top Level", first.emptyText);
      assertEquals(5, first.items.size());
      assertEquals("", Players.drawErrors());

      turn(UiText.nextPageLabel);
      ClientHarness.await(() -> ItemSlotsWindow.instance != first && MainCanvas.currentScreen == ItemSlotsWindow.instance, "the second page");
      ItemSlotsWindow second = ItemSlotsWindow.instance;
      assertEquals(2, second.items.size()); // seven heroes
      assertEquals(5, ((MessageEntry) second.items.get(0)).priority); // the sixth, its rank number 6

      turn(UiText.previousPageLabel);
      ClientHarness.await(() -> ItemSlotsWindow.instance != second && MainCanvas.currentScreen == ItemSlotsWindow.instance, "the first page again");
      turn(UiText.previousPageLabel);
      WorldSteps.popup("This is the first page");
   }

   /** Taps the window's "Chức Năng" and the row of its menu. */
   private static void turn(String row) throws Exception {
      ItemSlotsWindow window = ItemSlotsWindow.instance;
      ClientHarness.tap(window.okButton);
      ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && WorldSteps.rowOf(row) >= 0, "the window's menu");
      WorldSteps.tapRow(row);
   }
}
