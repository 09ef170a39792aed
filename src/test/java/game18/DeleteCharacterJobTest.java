package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the list's "Xóa nhân vật" turns on delete mode, also after a key and "Trở về"; the delete button over a
 * character deletes it.
 */
public class DeleteCharacterJobTest {
   @Test
   public void theDeletedCharacterLeavesTheList() throws Exception {
      ClientHarness.start();
      ClientHarness.login("duo", "duo");
      ClientHarness.await(() -> BattleScreen.units.size() == 2 && MainCanvas.currentScreen == MainCanvas.battleScreen, "the character list");

      ClientHarness.key(-4); // a key pressed: the list now also takes keys
      ClientHarness.tap(MainCanvas.battleScreen.rightWidget); // "Xóa nhân vật"
      WorldSteps.popup(UiText.deleteCharModeMessage);
      AccountSteps.tapPopupButton("Ok");
      ClientHarness.await(() -> UiText.backLabel.equals(MainCanvas.battleScreen.rightWidget.label), "delete mode");
      ClientHarness.tap(MainCanvas.battleScreen.rightWidget); // "Trở về"
      ClientHarness.await(() -> UiText.deleteCharacterLabel.equals(MainCanvas.battleScreen.rightWidget.label), "the list again");
      ClientHarness.tap(MainCanvas.battleScreen.rightWidget); // "Xóa nhân vật" again, where it is drawn
      WorldSteps.popup(UiText.deleteCharModeMessage);
      AccountSteps.tapPopupButton("Ok");
      int goner = ((Actor) BattleScreen.units.get(0)).name.equals("Goner") ? 0 : 1;
      ClientHarness.tap(deleteButtonOver(goner)); // its "Xóa", drawn over it

      ClientHarness.await(() -> BattleScreen.units.size() == 1 && MainCanvas.popup == null, "the shorter list, the wait closed");
      assertEquals("Keeper", AccountSteps.listed());
   }

   /** The "Xóa" button that delete mode draws over the character in that slot. */
   private static Button deleteButtonOver(int slot) throws Exception {
      java.lang.reflect.Field f = BattleScreen.class.getDeclaredField("buttons");
      f.setAccessible(true);
      ObjectList buttons = (ObjectList) f.get(MainCanvas.battleScreen);
      ClientHarness.await(() -> buttons.size() == 2, "the delete buttons");
      return (Button) buttons.get(slot);
   }
}
