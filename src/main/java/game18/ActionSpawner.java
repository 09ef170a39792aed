package game18;

import javax.microedition.lcdui.TextField;

/**
 * The title backdrop (static, shared by the login and loading screens) and the account login
 * dialog, whose login button sends the account and password.
 */
public class ActionSpawner extends Screen {
   public static int activeLayer;
   public static int defaultLayer;
   public static int spawnSprite;
   public static boolean ready;
   private static int scroll;
   public Flags nameField;
   public Flags passwordField;
   public byte mode;

   static {
      Static.regClass(141);
      cinitclone();
   }

   public ActionSpawner() {
      this.nameField = new Flags(GameCanvas.centerX - 60, GameCanvas.centerY - 30, 120);
      this.nameField.setLabel(UiText.accountLabel);
      this.nameField.hintText = UiText.accountLabel;
      this.passwordField = new Flags(GameCanvas.centerX - 60, GameCanvas.centerY + 5, 120);
      this.passwordField.setLabel(UiText.passwordLabel);
      this.passwordField.hintText = UiText.passwordLabel;
      this.passwordField.setConstraints(TextField.PASSWORD);
      this.rebuildButtons();
   }

   public static void reset() {
      activeLayer = defaultLayer;
      scroll = 0;
   }

   public static void setLayer(int layer) {
      activeLayer = layer;
   }

   // One frame of the backdrop: the layers scroll and the loading icon steps.
   public static void flush() {
      ++scroll;
      spawnSprite = scroll / 3 % 8;
   }

   // Sky bands, darker towards the top; the layer number shifts the hue.
   public static void drawLayers(Canvas2D g) {
      int bands = 8;
      int h = GameCanvas.screenHeight / bands + 1;
      for(int i = 0; i < bands; ++i) {
         g.fillColorRect(0, i * h, GameCanvas.screenWidth, h, (activeLayer * 40 & 0xff) << 16 | 16 + i * 12 << 8 | 48 + i * 20);
      }
   }

   // A hill line scrolling under the title, centred on x.
   public static void drawBackground(Canvas2D g, int x) {
      int top = GameCanvas.screenHeight * 2 / 3;
      g.setColor(0x1e3c14);
      for(int i = -1; i <= GameCanvas.screenWidth / 40 + 1; ++i) {
         int left = i * 40 - scroll % 40;
         g.fillRect(left, top - Trig.abs(i % 3) * 6, 40, GameCanvas.screenHeight - top + 18);
      }
      Fonts.titleFont.drawText(g, UiText.loginLabel, x, GameCanvas.screenHeight / 6, 2);
   }

   public final void rebuildButtons() {
      this.leftWidget = new Button(UiText.loginLabel, 1, this);
      this.rightWidget = new Button(UiText.backLabel, 2, this);
   }

   /**
    * Back to this dialog with the typed account kept (Retry, Exit and Logout of the game screen
    * come here; Retry then logs in again with the fields).
    */
   public final void clearFields() {
      this.activate();
   }

   /**
    * Sends the login once the connection is up and the data versions are handled; until then it
    * opens the connection (a connect request, connect true, also when one is open but not yet
    * ready), and the versions handler, seeing this dialog current, calls this again.
    */
   public final void startLogin(boolean connect, byte type, String user, String pass) {
      Credentials.username = user;
      Credentials.password = pass;
      NetworkConnection connection = NetworkConnection.getInstance();
      if(connection.connected && ready) {
         OutgoingPackets.getInstance().sendLogin(user, pass, type);
      } else if((connect || !connection.connected) && !connection.connecting) {
         ready = false;
         MainCanvas.connectGame();
      }
   }

   public void onDrag(int code, int param) {
      if(code == 1) {
         this.startLogin(true, (byte)0, this.nameField.getText(), this.passwordField.getText());
      } else if(code == 2) {
         MainCanvas.loginScreen.activate();
      }
   }

   public void updateWidgets() {
      this.nameField.update();
      this.passwordField.update();
      super.updateWidgets();
   }

   public void draw(Canvas2D g) {
      drawLayers(g);
      drawBackground(g, GameCanvas.centerX);
      this.nameField.draw(g);
      this.passwordField.draw(g);
      super.draw(g);
   }

   public static void cinitclone() {
      defaultLayer = 1;
   }

   public static void clears() {
      activeLayer = 0;
      defaultLayer = 0;
      spawnSprite = 0;
      ready = false;
      scroll = 0;
   }
}
