package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * Job: the settings a player saves (MAIN_SOUND, SUB_TYPETOUCH, SUB_SPAM and the auto form's
 * "Setting") are kept in their records and applied again when the program starts anew.
 */
public class SettingsKeptJobTest {
   @Test
   public void savedSettingsComeBackFromTheirRecordsAfterARestart() throws Exception {
      ClientHarness.start();
      // Sound panel: sound turned off, then its save button (12).
      ToggleFlags.soundEnabled = false;
      new OptionsPanel2().onDrag(12, 0);
      // Game menu: the keys/touch switch (24).
      byte mode = MapScreen.mode;
      MainCanvas.gameState.onDrag(24, 0);
      // Chat filter (57): done (15) with its last row, "Show again", left on.
      MainCanvas.gameState.onDrag(57, 0);
      ((SpamFilterMenu) MainCanvas.dialog).onDrag(15, 0);
      // Auto form: tick "Auto mua gà", type 50 and press its save command.
      SettingScreen form = SettingScreen.getInstance();
      ((ChoiceGroup) field(form, "autoDrinkOption")).setSelectedIndex(0, true);
      ((TextField) field(form, "buyCountField")).setString("50");
      form.commandAction((Command) field(form, "saveCommand"), null);

      // Restart: the statics go back to their load-time values and the start builds the canvas again.
      MainCanvas.initStaticState();
      ToggleFlags.initStatics();
      MapScreen.clears();
      MealBot.cinitclone();
      SettingScreen.clears();
      Screens.canvas = new MainCanvas();

      assertFalse(ToggleFlags.soundEnabled);
      assertTrue(ToggleFlags.musicEnabled);
      assertEquals(1 - mode, MapScreen.mode);
      assertEquals(1, MainCanvas.spamFilter);
      assertTrue(MealBot.grilledChickenEnabled);
      assertEquals(50, MealBot.stockThreshold);
   }

   private static Object field(Object owner, String name) throws Exception {
      Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
   }
}
