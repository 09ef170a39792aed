/*
 * A single shared chat-entry panel built around a Config text field. Input and hover go to the
 * field before the panel, while paint draws the panel first. Command 0 clears and reopens the
 * field, and command 1 sends its text. Without pointer events, the soft keys are close, chat and
 * the field's own button.
 */
package game21;

public final class NameScreen extends PanelRenderer {
   public Config nameField = new Config();
   private static NameScreen instance;
   public static boolean nameSubmitted;


   public final void handleKeyPress() {
      this.nameField.update();
      super.handleKeyPress();
   }

   public final void paint(Painter g) {
      super.paint(g);
      this.nameField.paint(g);
   }

   public final void handleHover() {
      this.nameField.handleHover();
      super.handleHover();
   }

   public final void submitName() {
      // Empty text sends nothing. Otherwise the text is kept as the local player's pendingName,
      // sent as chat and cleared so another press does not resend it.
      if(this.nameField.getText().length() > 0) {
         BattleScreen.localPlayer.pendingName = this.nameField.getText();
         MessageSender.getInstance().sendChat(this.nameField.getText());
         this.nameField.setText("");
      }

      if(MainCanvas.hasPointerEvents) {
         nameSubmitted = false;
      }

   }

   public final void onPress(int command, int extra) {
      switch(command) {
      case 0:
         MainCanvas.resetInput();
         this.nameField.setText("");
         nameSubmitted = false;
         // Without pointer events the field is reopened for typing.
         if(!MainCanvas.hasPointerEvents) {
            this.nameField.setVisible(true);
            return;
         }
         break;
      case 1:
         this.submitName();
      }

   }

   protected NameScreen() {
      this.nameField.visible = false;
      this.nameField.setVisible(true);
      // The field sits 5 px above the default box height from the bottom, is 20 px narrower than
      // the screen and is centred, so x is 10.
      this.nameField.y = GameCanvas.screenHeight - Widget.defaultBoxHeight - this.nameField.height - 5;
      this.nameField.width = GameCanvas.screenWidth - 20;
      this.nameField.x = (GameCanvas.screenWidth - this.nameField.width) / 2;
      this.nameField.setTop(70);
      this.nameField.setTitle(TextResources.ChatLabel);
      if(!MainCanvas.hasPointerEvents) {
         super.leftButton = new Widget(TextResources.CloseLabel, 0);
         super.centerButton = new Widget(TextResources.ChatLabel, 1);
         super.rightButton = this.nameField.button;
      }

   }

   public static NameScreen getInstance() {
      // Created on first use; clears drops it so the next call builds a new one.
      return instance == null?(instance = new NameScreen()):instance;
   }

   public static void clears() {
      instance = null;
      nameSubmitted = false;
   }

   static {
      Static.regClass(10);
      cinitclone();
   }

   public static void cinitclone() {
      Loader.load(54);
      clearFlag();
   }

   public static void clearFlag() {
      nameSubmitted = false;
   }
}
