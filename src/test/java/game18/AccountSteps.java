package game18;

import java.lang.reflect.Field;

/**
 * A player's steps with accounts and characters: tap a popup's button and wait for it to close, find the
 * creation screen's name field and read the character list, each where the screen holds them.
 */
final class AccountSteps {
   /** Taps the button of the popup with that label where the popup drew it, and waits for the popup to close. */
   static void tapPopupButton(String label) throws InterruptedException {
      OptionBase popup = MainCanvas.popup;
      WorldSteps.tapPopupButton(label);
      ClientHarness.await(() -> MainCanvas.popup != popup, "the popup closed");
   }

   /** The creation screen's name field (where it draws and takes taps). */
   static Flags nameField() throws Exception {
      Field f = MainMenu.class.getDeclaredField("text");
      f.setAccessible(true);
      return (Flags) f.get(MainMenu.instance);
   }

   /** The names the character list shows, once it is the screen. */
   static String listed() throws InterruptedException {
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.battleScreen && BattleScreen.units.size() > 0, "the character list");
      StringBuilder names = new StringBuilder();
      for (int i = 0; i < BattleScreen.units.size(); i++) names.append(i == 0 ? "" : " ").append(((Actor) BattleScreen.units.get(i)).name);
      return names.toString();
   }
}
