package game18;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

/**
 * A player's steps with accounts and characters: read a popup and tap its buttons, find the
 * creation screen's name field and read the character list, each where the screen holds them.
 */
final class AccountSteps {
   /** Waits for a popup whose text holds the words, checks it lies on the screen, and returns its text. */
   static String popup(String words) throws InterruptedException {
      ClientHarness.await(() -> MainCanvas.popup != null && text(MainCanvas.popup).contains(words), "a popup with \"" + words + "\"");
      OptionBase box = MainCanvas.popup;
      assertTrue("on screen", box.x >= 0 && box.y >= 0 && box.x + box.width <= GameCanvas.screenWidth && box.y + box.height <= GameCanvas.screenHeight);
      return text(box);
   }

   static String text(OptionBase popup) {
      return popup.labels == null ? "" : String.join(" ", popup.labels);
   }

   /** Taps the button of the popup with that label where the popup drew it, and waits for the popup to close. */
   static void tapPopupButton(String label) throws InterruptedException {
      DialogPanel popup = (DialogPanel) MainCanvas.popup;
      for (int i = 0; i < popup.items.size(); i++) {
         Button b = (Button) popup.items.get(i);
         if (label.equals(b.label)) {
            ClientHarness.tap(b);
            ClientHarness.await(() -> MainCanvas.popup != popup, "the popup closed");
            return;
         }
      }
      throw new AssertionError("no button " + label + " on the popup");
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
