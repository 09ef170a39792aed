package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: delete a character from the list through the screen's delete button. */
public class DeleteCharacterJobTest {
   @Test
   public void theDeletedCharacterLeavesTheList() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("cid", "pw");
      ClientHarness.server.addHero("cid", "Keeper", (byte) 1, (short) 0, (short) 1);
      ClientHarness.server.addHero("cid", "Goner", (byte) 2, (short) 0, (short) 24);

      ClientHarness.login("cid", "pw");
      ClientHarness.await(() -> BattleScreen.units.size() == 2 && MainCanvas.currentScreen == MainCanvas.battleScreen, "the character list");
      BattleScreen list = BattleScreen.getInstance();
      list.onDrag(2, 0); // delete character: its popup's Ok raises 3, delete mode
      list.onDrag(3, 0);
      list.onDrag(4, 1); // the delete button of slot 1

      ClientHarness.await(() -> BattleScreen.units.size() == 1 && MainCanvas.popup == null, "the shorter list, the wait closed");
      assertEquals("Keeper", ((Actor) BattleScreen.units.get(0)).name);
      assertEquals(1, ClientHarness.server.accounts.get("cid").heroes.size());
   }
}
