/*
 * Walks the bounty flow from the notice board, asserting the list's first row, then its board of
 * kind 1, then a new board of kind 4 after "Nhận", with no draw errors at each stage. The private
 * helpers read the board's buttons and entry through reflection, since the test checks and taps
 * them directly.
 */
package game18;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job: the notice board's "Danh Sách Lệnh Truy Nã" opens the bounty list (-89 0) with Keeper's bounty
 * of 200 Beri on Cat; a tap on the row, "Thông tin", shows its board (-89 1), whose "Nhận" takes it
 * (-89 2): the board of the bounty taken comes back (-89 4), with "Hủy".
 */
public class BountyJobTest {
   @Test
   public void aListedBountyIsTaken() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.noticeBoard("Danh Sách Lệnh Truy Nã");
      ClientHarness.await(() -> InventoryScreen.instance != null && MainCanvas.currentScreen == InventoryScreen.instance, "the bounty list");
      InventoryScreen list = InventoryScreen.instance;
      assertEquals(UiText.bountyListLabel, list.emptyText);
      MessageEntry row = (MessageEntry) list.items.get(0);
      // On the row, owner.name holds the bounty's target, name holds its poster and
      // owner.experience the amount, here 200.
      assertEquals("Cat by Keeper 200", row.owner.name + " by " + row.name + " " + row.owner.experience);
      assertEquals("", Players.drawErrors());

      // Row 0's vertical centre is the list top, plus the top bar, plus half a row spacing.
      ClientHarness.tap(list.left + list.width / 2, list.top + MainCanvas.topBarHeight + list.spacing / 2);
      ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && WorldSteps.rowOf(UiText.infoLabel) >= 0, "the row's menu");
      WorldSteps.tapRow(UiText.infoLabel);
      ClientHarness.await(() -> MainCanvas.currentScreen instanceof BoardScreen, "the bounty's board");
      BoardScreen board = (BoardScreen) MainCanvas.currentScreen;
      assertEquals(1, board.kind);
      tap(board, UiText.receiveLabel);

      // The taken bounty's board is a new BoardScreen instance, so the wait checks identity, not
      // only the type.
      ClientHarness.await(() -> MainCanvas.currentScreen instanceof BoardScreen && MainCanvas.currentScreen != board, "the bounty taken");
      BoardScreen taken = (BoardScreen) MainCanvas.currentScreen;
      assertEquals(4, taken.kind);
      assertEquals("Cat", game(taken).owner.name);
      assertEquals(UiText.cancelLabel, ((Button) buttons(taken).get(0)).label);
      assertEquals("", Players.drawErrors());
   }

   /**
    * Taps the first button whose label matches; an AssertionError fails the test if none matches.
    */
   private static void tap(BoardScreen board, String label) throws Exception {
      ObjectList buttons = buttons(board);
      for (int i = 0; i < buttons.size(); i++) if (label.equals(((Button) buttons.get(i)).label)) { ClientHarness.tap((Button) buttons.get(i)); return; }
      throw new AssertionError("no button " + label);
   }

   /**
    * A renamed field makes getDeclaredField throw NoSuchFieldException, which fails the calling
    * test.
    */
   private static ObjectList buttons(BoardScreen board) throws Exception {
      Field f = BoardScreen.class.getDeclaredField("buttons");
      f.setAccessible(true);
      return (ObjectList) f.get(board);
   }

   private static MessageEntry game(BoardScreen board) throws Exception {
      Field f = BoardScreen.class.getDeclaredField("game");
      f.setAccessible(true);
      return (MessageEntry) f.get(board);
   }
}
