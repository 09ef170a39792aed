package game18;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import stubs.GameServer;

/**
 * Test helper: the stand-in server in-process on a free port, and the client started by its own
 * start (app.GameMIDlet) in MicroEmulator's headless host at the 320x480 touch screen of README's
 * run, pointed at the server through the login screen's "Đổi IP" entry. Input reaches the client as
 * the window delivers it: pointer and key events and commands through the emulator's display.
 * Each test class runs in a JVM of its own (the client's state is static).
 */
final class ClientHarness {
   static GameServer server;
   static int port;
   /** The home whose records a restarted program finds (startKeepingRecords). */
   static File home;

   static void start() throws Exception {
      start("--rms", "memory");
   }

   /** As start, with the client's records kept in files under a fresh home, for a restart (restarted). */
   static void startKeepingRecords() throws Exception {
      home = Files.createTempDirectory("records").toFile();
      System.setProperty("user.home", home.getPath());
      start("--rms", "file");
   }

   private static void start(String... rms) throws Exception {
      server = new GameServer();
      port = server.start(0);
      startClient(rms);
      saveServerSetting("127.0.0.1", String.valueOf(port));
   }

   private static void startClient(String... rms) throws Exception {
      org.microemu.app.Headless.main(new String[]{"--resizableDevice", "320", "480", rms[0], rms[1], "--appclassloader", "system", "app.GameMIDlet"});
      await(() -> MainCanvas.currentScreen == MainCanvas.loginScreen && MainCanvas.chatScreen != null, "the login screen");
   }

   /**
    * The program started anew on the same records, as a phone restarts it: a JVM of its own runs
    * the player class's main (which starts with startAgain and acts as the player); returns what it printed.
    */
   static String restarted(Class<?> player) throws Exception {
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-Duser.home=" + home,
            "-cp", System.getProperty("java.class.path"), player.getName()).redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      p.waitFor();
      return out;
   }

   /**
    * In a restarted program: the client on the kept records (the server setting among them), up to
    * its login screen; a failure ends the program with what went wrong.
    */
   static void startAgain() throws Exception {
      Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
         e.printStackTrace(System.out);
         System.exit(1);
      });
      startClient("--rms", "file");
   }

   /** Taps the login screen's "Đổi IP", ticks "Sử dụng", types host and port and presses "Lưu". */
   static void saveServerSetting(String host, String port) throws Exception {
      untilTaken(() -> tap(loginButton("Đổi IP")), () -> current() instanceof Form, 2000);
      await(() -> current() instanceof Form, "the settings form");
      Form form = (Form) current();
      ((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
      ((TextField) form.get(1)).setString(host);
      ((TextField) form.get(2)).setString(port);
      command("Lưu");
      await(() -> current() == MainCanvas.instance && MainCanvas.currentScreen == MainCanvas.loginScreen, "the login screen again");
   }

   /** The login screen's button with that label (the screen lays its buttons out in its widget list). */
   static Button loginButton(String label) throws Exception {
      Field f = LoginScreen.class.getDeclaredField("widgets");
      f.setAccessible(true);
      ObjectList widgets = (ObjectList) f.get(MainCanvas.loginScreen);
      for (int i = 0; i < widgets.size(); i++) {
         Button b = (Button) widgets.get(i);
         if (b.label.startsWith(label)) return b;
      }
      throw new AssertionError("no button " + label + " on the login screen");
   }

   static DisplayAccess display() {
      return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
   }

   /** What the phone's screen shows. */
   static BufferedImage screen() {
      return (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
   }

   /** Waits until the screen shows the same colour at both points, ten reads in a row 50 ms apart: a read amid a frame's painting may see the map under both. */
   static void awaitSameColour(int x1, int y1, int x2, int y2, String what) throws InterruptedException {
      int[] alike = {0};
      await(() -> (alike[0] = screen().getRGB(x1, y1) == screen().getRGB(x2, y2) ? alike[0] + 1 : 0) >= 10, what);
   }

   /** What the phone's display shows: the game's canvas, a form or a native text box. */
   static Displayable current() {
      return display().getCurrent();
   }

   /** A tap as a finger gives it: press, held for a tick of the game loop, release. */
   static void tap(int x, int y) throws InterruptedException {
      afterUpdate();
      display().pointerPressed(x, y);
      heldForATick();
      display().pointerReleased(x, y);
      Thread.sleep(150);
   }

   /**
    * Holds a press till a tick begins after the display hands it on, and that tick's update is done: a display stalled
    * under load hands press and release on together, and no tick sees the press.
    */
   private static void heldForATick() throws InterruptedException {
      AtomicInteger handed = new AtomicInteger(-1);
      Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> handed.set(MainCanvas.tickCounter));
      Thread.sleep(150);
      for (long end = System.currentTimeMillis() + 3000; (handed.get() < 0 || handed.get() == MainCanvas.tickCounter) && System.currentTimeMillis() < end; ) Thread.sleep(5);
      afterUpdate();
   }

   private static Thread gameLoop;

   /**
    * Waits (300 ms at most) until the game loop waits for its frame to be painted. The display's event thread
    * then hands the pointer on after the paint, while the loop sleeps: a release handed on while a tick's update
    * runs can be cleared at the tick's end unseen (MainCanvas.update), as a finger's tap now and then is.
    */
   private static void afterUpdate() throws InterruptedException {
      long end = System.currentTimeMillis() + 300;
      while (System.currentTimeMillis() < end) {
         if (gameLoop == null || !gameLoop.isAlive()) {
            for (Thread t : Thread.getAllStackTraces().keySet()) if (inFrame(t, "game18.GameCanvas.run")) gameLoop = t;
         }
         if (gameLoop != null && inFrame(gameLoop, "javax.microedition.lcdui.Canvas.serviceRepaints")) return;
         Thread.sleep(0, 200000);
      }
   }

   private static boolean inFrame(Thread t, String method) {
      for (StackTraceElement e : t.getStackTrace()) if (method.equals(e.getClassName() + "." + e.getMethodName())) return true;
      return false;
   }

   /** Taps the middle of a button where the screen draws it. */
   static void tap(Button b) throws InterruptedException {
      tap(b.posX, b.posY);
   }

   /** Taps the left or right soft-key widget of a screen, drawn on the bottom bar. */
   static void tapSoftKey(boolean left) throws InterruptedException {
      int y = GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2;
      tap(left ? MainCanvas.rowHeight - 3 : GameCanvas.screenWidth - MainCanvas.rowHeight + 3, y);
   }

   /** A key press and release (raw codes: soft keys -6/-7, arrows -1..-4, fire -5, '0'..'9'), held for a tick as a tap is. */
   static void key(int keyCode) throws InterruptedException {
      afterUpdate();
      display().keyPressed(keyCode);
      heldForATick();
      display().keyReleased(keyCode);
      Thread.sleep(150);
   }

   /** The key held down until what it does is seen, then let go: a press let go before a tick reads it is lost. */
   static void hold(int keyCode, BooleanSupplier until, String what) throws InterruptedException {
      display().keyPressed(keyCode);
      await(until, what);
      display().keyReleased(keyCode);
   }

   /** Types into the native text box that a tap on a text field opened, then presses its OK. */
   static void typeText(String text) throws Exception {
      await(() -> current() instanceof TextBox, "the text box");
      ((TextBox) current()).setString(text);
      command("OK");
   }

   /** Presses the command with that label on what the display shows (a form's or text box's soft key). */
   static void command(String label) throws Exception {
      Displayable shown = current();
      Method commands = Displayable.class.getDeclaredMethod("getCommands");
      commands.setAccessible(true);
      for (Object o : (Vector<?>) commands.invoke(shown)) {
         Command c = (Command) o;
         if (c.getLabel().equals(label)) {
            display().commandAction(c, shown);
            return;
         }
      }
      throw new AssertionError("no command " + label + " on " + shown);
   }

   /** Taps a text field of the game (a Flags widget) and types into the text box it opens. */
   static void type(Flags field, String text) throws Exception {
      untilTaken(() -> tap(field.x + field.width / 2, field.y + Flags.fieldHeight() / 2), () -> current() instanceof TextBox, 1000);
      typeText(text);
      await(() -> current() == MainCanvas.instance, "the game screen again");
   }

   /** Taps "Đăng nhập tài khoản", types user and password into the dialog and taps its "Đăng nhập". */
   static void login(String user, String password) throws Exception {
      if (MainCanvas.currentScreen == MainCanvas.loginScreen) {
         untilTaken(() -> tap(loginButton(UiText.loginAccountLabel)), () -> MainCanvas.currentScreen == MainCanvas.chatScreen, 2000);
         await(() -> MainCanvas.currentScreen == MainCanvas.chatScreen, "the login dialog");
      }
      type(MainCanvas.chatScreen.nameField, user);
      type(MainCanvas.chatScreen.passwordField, password);
      int sent = logins();
      untilTaken(() -> tapSoftKey(true), () -> logins() > sent, 3000);
   }

   /** The logins (-2) the stand-in has received. */
   static int logins() {
      return java.util.Collections.frequency(server.received(), -2);
   }

   /** Logs in as login does and taps the account's one character; returns with the hero in the world. */
   static void enterWorld(String user, String password) throws Exception {
      login(user, password);
      await(() -> BattleScreen.units.size() == 1 && MainCanvas.currentScreen == BattleScreen.getInstance(), "the character list");
      untilTaken(() -> tapCharacter(0), () -> MainCanvas.currentScreen != MainCanvas.battleScreen || MainCanvas.popup != null, 3000);
      await(() -> MainCanvas.currentScreen == MainCanvas.gameState && GameScene.localPlayer != null, "the world");
   }

   /** Taps the character standing in that slot of the character list, where the list draws it. */
   static void tapCharacter(int slot) throws InterruptedException {
      Actor hero = (Actor) BattleScreen.units.get(slot);
      tap(hero.x, hero.y - 30);
   }

   interface Step {
      void run() throws Exception;
   }

   /** Does a step again, as a player does when the screen did not take it: at most three times, each awaited up to millis. */
   static void untilTaken(Step step, BooleanSupplier taken, int millis) throws Exception {
      for (int i = 0; i < 3 && !taken.getAsBoolean(); i++) {
         step.run();
         for (int t = 0; t < millis / 50 && !taken.getAsBoolean(); t++) Thread.sleep(50);
      }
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
      awaitCamera();
      for (int i = 0; i < TileMap.mainSprites.size(); i++) {
         MovingEntity gate = (MovingEntity) TileMap.mainSprites.get(i);
         if (label.equals(gate.label)) {
            tap(gate.posX - Screen.cache.curX, gate.posY - Screen.cache.curY);
            return;
         }
      }
      throw new AssertionError("no gate " + label);
   }

   /**
    * Waits for the camera to rest (it pans to the hero after a map loads), so a tap on the map lands where it is aimed: unchanged
    * through 16 ticks of the game loop, not 250 ms, since a loop stalled under load (a map's first frames) moves no camera yet.
    */
   static void awaitCamera() throws InterruptedException {
      long end = System.currentTimeMillis() + 15000;
      int x = Screen.cache.curX, y = Screen.cache.curY, tick = MainCanvas.tickCounter;
      for (int still = 0; still < 16; Thread.sleep(5)) {
         if (System.currentTimeMillis() > end) throw new AssertionError("the camera never rests");
         if (tick == MainCanvas.tickCounter) continue;
         tick = MainCanvas.tickCounter;
         still = x == Screen.cache.curX && y == Screen.cache.curY ? still + 1 : 0;
         x = Screen.cache.curX;
         y = Screen.cache.curY;
      }
   }

   private static int rowOf(String label) {
      return rowOf(MainCanvas.secondaryListMenu.items, label);
   }

   private static int rowOf(ObjectList items, String label) {
      for (int i = 0; i < items.size(); i++) if (label.equals(((Button) items.get(i)).label)) return i;
      return -1;
   }

   /** Taps the row with that label of the open list menu (the auto menu, a quest list) where the menu draws it. */
   static void press(String label) throws Exception {
      ListMenu2 menu = MainCanvas.secondaryListMenu;
      await(() -> MainCanvas.listMenu == menu && menu.visible && rowOf(label) >= 0, "the row " + label);
      int row = rowOf(label);
      Object items = menu.items; // a taken row closes the menu or opens the next one
      untilTaken(() -> tap(menu.x + menu.width / 2, menu.y + row * menu.rowHeight + menu.rowHeight / 2 - menu.scrollTarget),
            () -> menu.items != items || !menu.visible, 1000);
   }

   /** Closes the open list menu by a tap beside it. */
   static void tapBesideMenu() throws InterruptedException {
      ListMenu2 menu = MainCanvas.listMenu;
      for (int i = 0; i < 3 && menu.visible; i++) { // a menu its row's tap opens again may not be open yet for the first
         tap(menu.x + menu.width + 20, menu.y + menu.height / 2);
         Thread.sleep(300);
      }
      await(() -> !menu.visible, "the menu closed");
   }

   /** Taps HUD button i in the middle of its hit box (MapScreen.buttonPos, menuSizes). */
   static void tapHudButton(int i) throws Exception {
      Field f = MapScreen.class.getDeclaredField("menuSizes");
      f.setAccessible(true);
      int[] size = ((int[][]) f.get(null))[i];
      tap(MapScreen.buttonPos[i][0] + size[0] / 2, MapScreen.buttonPos[i][1] + size[1] / 2);
   }

   /** Opens the side menu (HUD button 4) and taps its row with that label where the menu draws it (a row below the screen once the list is dragged up). */
   static void tapSideMenu(String label) throws Exception {
      await(() -> !MainCanvas.listMenu.visible, "no menu open");
      Thread.sleep(300); // a menu just closed may still end its gesture (ListMenu2.dismiss cancels the pointer)
      untilTaken(() -> tapHudButton(4), () -> MainCanvas.listMenu instanceof MainMenuScreen && MainCanvas.listMenu.visible, 1000);
      await(() -> MainCanvas.listMenu instanceof MainMenuScreen && MainCanvas.listMenu.visible, "the side menu");
      ListMenu2 menu = MainCanvas.listMenu;
      int row = rowOf(menu.items, label);
      int scrolled = (row + 1) * menu.rowHeight > GameCanvas.screenHeight ? scrollToEnd(menu) : 0;
      untilTaken(() -> tap(menu.x + menu.width / 2, menu.y + row * menu.rowHeight + menu.rowHeight / 2 - scrolled), () -> !menu.visible, 1000);
   }

   /** The auto menu: the side menu's "Setting" tab. */
   static void openAutoMenu() throws Exception {
      tapSideMenu("Setting");
      await(() -> MainCanvas.listMenu == MainCanvas.secondaryListMenu && MainCanvas.secondaryListMenu.visible, "the auto menu");
   }

   /** Drags the side menu's list up to its end, as a finger scrolls it to the rows below the screen; returns how far it scrolled. */
   static int scrollToEnd(ListMenu2 menu) throws Exception {
      Field f = MainMenuScreen.class.getDeclaredField("scrollBar");
      f.setAccessible(true);
      DragScroller scroll = (DragScroller) f.get(menu);
      untilTaken(() -> WorldSteps.drag(menu.x + menu.width / 2, GameCanvas.screenHeight - 30, 30), () -> scroll.target == scroll.maxValue, 1000);
      await(() -> !scroll.dragging && scroll.target == scroll.maxValue && scroll.value == scroll.maxValue, "the side menu at its end");
      return scroll.target;
   }
}
