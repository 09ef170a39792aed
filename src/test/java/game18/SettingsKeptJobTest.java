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
 * Job: the settings a player saves (MAIN_SOUND, SUB_TYPETOUCH, SUB_SPAM, the auto form's "Setting"
 * and Credentials' MAIN_setting) are kept in their records and applied again when the program
 * starts anew.
 */
public class SettingsKeptJobTest {
   @Test
   public void savedSettingsComeBackFromTheirRecordsAfterARestart() throws Exception {
      ClientHarness.start();
      // The volume panel belongs to the game menu, so the player is in the world first.
      ClientHarness.server.addAccount("dan", "pw");
      ClientHarness.server.addHero("dan", "Dane", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("dan", "pw");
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
      // Volume panel: music slider to 60 %, then its done button (4).
      VolumePanel.musicVolume = 60;
      new VolumePanel().onDrag(4, 0);
      // Options page: the revive box ticked, then done (9); game menu: chat bubbles off (55).
      OptionsPage page = new OptionsPage();
      page.setup();
      Field revive = OptionsPage.class.getDeclaredField("toggleState");
      revive.setAccessible(true);
      revive.setInt(page, 1);
      page.onDrag(9, 0);
      MainCanvas.gameState.onDrag(55, 0);

      // Restart: the old program's connection ends with it (its late packets save no settings),
      // the statics go back to their load-time values and the start builds the canvas again.
      Thread reader = NetworkConnection.getInstance().readerThread;
      NetworkConnection.getInstance().onEnd();
      reader.join(5000);
      MainCanvas.initStaticState();
      ToggleFlags.initStatics();
      MapScreen.clears();
      MealBot.cinitclone();
      SettingScreen.clears();
      VolumePanel.initDefaults();
      HeroUnit.resetDefaults();
      GameScene.initStatics();
      Screens.canvas = new MainCanvas();

      assertFalse(ToggleFlags.soundEnabled);
      assertTrue(ToggleFlags.musicEnabled);
      assertEquals(1 - mode, MapScreen.mode);
      assertEquals(1, MainCanvas.spamFilter);
      assertTrue(MealBot.grilledChickenEnabled);
      assertEquals(50, MealBot.stockThreshold);
      assertEquals(60, VolumePanel.musicVolume);
      assertEquals(1, HeroUnit.autoBuyEnabled);
      assertFalse(GameScene.showChatBubbles);
   }

   private static Object field(Object owner, String name) throws Exception {
      Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
   }
}
