/*
 * A single shared chat-input screen built around a Settings panel placed across the bottom of the
 * screen. The constructor sizes the panel, and on devices without a pointer it adds two menu items
 * whose command ids 0 and 1 are handled by handleCommand. Command 0 closes the screen and command
 * 1 sends the typed text. sendMessage stores the text on the local player, passes it to
 * PacketSender2 and empties the panel. The static active flag is cleared on close, on reset, by
 * clears, and after a send on pointer devices.
 */
package game19;

public final class ChatScreen extends UiRenderer {

   public Settings panel;
   private static ChatScreen instance;
   public static boolean active;

   static {
      Static.regClass(10);
      cinitclone();
   }

   public static void resetState() {
      active = false;
   }

   public static void cinitclone() {
      IntRegistry.addValue(54);
      resetState();
   }

   public static ChatScreen getInstance() {
      // Builds the screen lazily on first use. After clears() nulls the instance, the next call
      // constructs a fresh screen using the current screen size.
      return instance == null?(instance = new ChatScreen()):instance;
   }

   public final void handleCommand(int command, int value) {
      switch(command) {
      // Close clears pending input, empties the text and deactivates the screen. Only devices
      // without a pointer go on to the setVisible(true) call.
      case 0:
         GameMain.resetInput();
         this.panel.setText("");
         active = false;
         if(GameMain.hasPointer) {
            return;
         }

         this.panel.setVisible(true);
         return;
      case 1:
         this.sendMessage();
         return;
      default:
      }
   }

   protected ChatScreen() {
      this.panel = new Settings();
      this.panel.visible = false;
      this.panel.setVisible(true);
      // The panel sits above the menu-item row with a 5 px gap. Its width leaves 10 px on each
      // side, so with screenWidth 240 the width is 220 and x is (240 - 220) / 2 = 10.
      this.panel.y = MainCanvas.screenHeight - MenuItem.defaultHeight - this.panel.height - 5;
      this.panel.width = MainCanvas.screenWidth - 20;
      this.panel.x = (MainCanvas.screenWidth - this.panel.width) / 2;
      this.panel.setHeight(70);
      this.panel.setTitle(GameStrings.chatLabel);
      // Soft-key items are created only when there is no pointer. Their ids 0 and 1 match the
      // cases in handleCommand.
      if(!GameMain.hasPointer) {
         this.leftPanel = new MenuItem(GameStrings.closeLabel, 0);
         this.edgePanel = new MenuItem(GameStrings.chatLabel, 1);
         this.rightPanel = this.panel.rightPanel;
      }

   }

   public final void activateSlot() {
      this.panel.reset();
      super.activateSlot();
   }

   public final void drawPanel(ScreenGraphics g) {
      super.drawPanel(g);
      this.panel.drawPanel(g);
   }

   public final void updateSlots() {
      this.panel.updateSlots();
      super.updateSlots();
   }

   public final void sendMessage() {
      // Empty text sends nothing. On pointer devices the screen still deactivates below.
      if(this.panel.getText().length() > 0) {
         GameView.localPlayer.pendingMessage = this.panel.getText();
         PacketSender2.getInstance().sendChatCommand(this.panel.getText());
         this.panel.setText("");
      }

      if(GameMain.hasPointer) {
         active = false;
      }

   }

   public static void clears() {
      instance = null;
      active = false;
   }
}
