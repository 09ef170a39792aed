package game18;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import stubs.GameServer;

/**
 * Test helper: the stand-in server in-process on a free port, and the client started by its own
 * start (app.GameMIDlet) in MicroEmulator's headless host, pointed at the server through the
 * settings form. Each test class runs in a JVM of its own (the client's state is static).
 */
final class ClientHarness {
   static GameServer server;

   static void start() throws Exception {
      server = new GameServer();
      int port = server.start(0);
      org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "app.GameMIDlet"});
      await(() -> MainCanvas.currentScreen == MainCanvas.loginScreen && MainCanvas.chatScreen != null, "the login screen");
      saveServerSetting("127.0.0.1", String.valueOf(port));
   }

   /** Fills the settings form (id 44) and presses its save command, as a player does. */
   static void saveServerSetting(String host, String port) throws Exception {
      SettingsScreen settings = SettingsScreen.getInstance();
      settings.optionGroup.setSelectedIndex(0, true);
      ((TextField) settings.form.get(1)).setString(host);
      ((TextField) settings.form.get(2)).setString(port);
      Field save = SettingsScreen.class.getDeclaredField("saveCommand");
      save.setAccessible(true);
      settings.commandAction((Command) save.get(settings), settings.form);
   }

   /** Opens the account login dialog, types user and password and presses its login button. */
   static void login(String user, String password) {
      MainCanvas.loginScreen.onDrag(1, 0);
      MainCanvas.chatScreen.nameField.setText(user);
      MainCanvas.chatScreen.passwordField.setText(password);
      MainCanvas.chatScreen.onDrag(1, 0);
   }

   /** Logs in as login does and selects the account's one character; returns with the hero in the world. */
   static void enterWorld(String user, String password) throws InterruptedException {
      login(user, password);
      await(() -> BattleScreen.units.size() == 1, "the character list");
      BattleScreen.getInstance().onDrag(0, 0);
      await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer != null, "the world");
   }

   static void await(BooleanSupplier condition, String what) throws InterruptedException {
      long end = System.currentTimeMillis() + 15000;
      while (!condition.getAsBoolean()) {
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("timed out waiting for " + what);
         }
         Thread.sleep(50);
      }
   }

   /**
    * Taps the gate marker with that label, as a player does, once the client has reported where it
    * stands (a tap sends a position at most every 235 ms, HudOverlay).
    */
   static void tapGate(String label) throws InterruptedException {
      await(() -> server.received().contains(1), "the first position");
      Thread.sleep(300);
      for (int i = 0; i < TileMap.mainSprites.size(); i++) {
         MovingEntity gate = (MovingEntity) TileMap.mainSprites.get(i);
         if (label.equals(gate.label)) {
            int x = gate.posX - Screen.cache.curX, y = gate.posY - Screen.cache.curY;
            MainCanvas.instance.onPress(x, y);
            MainCanvas.instance.onRelease(x, y);
            return;
         }
      }
      throw new AssertionError("no gate " + label);
   }

   /** Talks to the merchant (the hero's target) and taps the row of its menu with that label. */
   static void chooseAtMerchant(String row) throws InterruptedException {
      GameScene.cancelEntry.performAction();
      // the menu is shown while its rows are still being added
      await(() -> MainCanvas.secondaryListMenu.visible && MainCanvas.secondaryListMenu.actionCode == 100 && rowOf(row) >= 0, "the merchant's menu");
      int index = rowOf(row);
      MainCanvas.secondaryListMenu.selectedIndex = index;
      ((Button) MainCanvas.secondaryListMenu.items.get(index)).performAction();
   }

   private static int rowOf(String label) {
      ObjectList items = MainCanvas.secondaryListMenu.items;
      for (int i = 0; i < items.size(); i++) if (label.equals(((Button) items.get(i)).label)) return i;
      return -1;
   }

   /** Presses the row of the open list menu (the auto menu) that carries the label. */
   static void press(String label) {
      ObjectList items = MainCanvas.secondaryListMenu.items;
      for (int i = 0; i < items.size(); i++) {
         Button b = (Button) items.get(i);
         if (b.label.equals(label)) {
            b.performAction();
            return;
         }
      }
      throw new AssertionError("no button " + label);
   }
}
