package game18;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

/**
 * A one-line text field drawn on the game canvas. Editing opens the device text box, whose OK
 * hands the text back through MenuCommandListener.
 */
public class Flags {
   public static boolean quantityMode;
   public static boolean keyBindingsEnabled;
   public static boolean inputActive;
   private static Command okCommand;
   private static Command cancelCommand;
   public int x;
   public int y;
   public int width;
   public String text = "";
   public String label = "";
   public String hintText = "";
   private int maxLength = 50;
   private int constraints = TextField.ANY;
   private boolean focused;
   // A disabled field ignores taps; keys still reach it.
   public boolean enabled = true;
   public CommandTextBox inputField;
   // Softkey buttons that dialogs and the chat panel show for the field.
   public Button inputWidget;
   public Button actionButton;

   static {
      Static.regClass(90);
      cinitclone();
   }

   public Flags() {
   }

   public Flags(int x, int y, int width) {
      this.x = x;
      this.y = y;
      this.width = width;
   }

   public static void init() {
      okCommand = new Command("OK", Command.OK, 1);
      cancelCommand = new Command("Cancel", Command.CANCEL, 2);
   }

   public static int fieldHeight() {
      return MainCanvas.lineHeight + 6;
   }

   public final String getText() {
      return this.text;
   }

   public final void setText(String text) {
      this.text = text == null ? "" : text;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
   }

   public final void setConstraints(int constraints) {
      this.constraints = constraints;
   }

   public final boolean isFocused() {
      return this.focused;
   }

   public final void setFocused(boolean focused) {
      this.focused = focused;
   }

   // The password constraint shows stars instead of the text.
   public void draw(Canvas2D g) {
      int h = fieldHeight();
      g.fillColorRect(this.x, this.y, this.width, h, this.focused ? 0xffffff : 0xd8d8d8);
      g.setColor(0x3c1e00);
      g.drawRect(this.x, this.y, this.width, h);
      String shown = this.text;
      if((this.constraints & TextField.PASSWORD) != 0) {
         StringBuffer stars = new StringBuffer();
         for(int i = 0; i < this.text.length(); ++i) {
            stars.append('*');
         }
         shown = stars.toString();
      }
      if(shown.length() == 0) {
         Fonts.labelFont.drawText(g, this.hintText, this.x + 4, this.y + 3, 0);
      } else {
         Fonts.FontRenderer.drawText(g, shown, this.x + 4, this.y + 3, 0);
      }
   }

   // Per-frame tick of the panel holding the field; the field has nothing that moves.
   public void onReset() {
   }

   /**
   * A tap inside the field focuses it and opens the text box.
   */
   public void update() {
      if(this.enabled && MainCanvas.pointerTapped && MainCanvas.isPointerIn(this.x, this.y, this.width, fieldHeight())) {
         MainCanvas.pointerTapped = false;
         this.focused = true;
         this.handlePointer();
      }
   }

   // Same as update() for a field drawn scroll pixels higher inside a scrolled body.
   public final void handlePointerScrolled(int scroll) {
      if(MainCanvas.pointerTapped && MainCanvas.isPointerIn(this.x, this.y - scroll, this.width, fieldHeight())) {
         MainCanvas.pointerTapped = false;
         this.focused = true;
         this.handlePointer();
      }
   }

   // The fire key (5) opens the text box of a focused field.
   public final boolean handleKey(int key) {
      if(this.focused && key == 5) {
         this.handlePointer();
         return true;
      }
      return false;
   }

   public final void handlePointer() {
      inputActive = true;
      this.inputField = new CommandTextBox(this.label, this.text, this.maxLength, this.constraints);
      this.inputField.addCommand(okCommand);
      this.inputField.addCommand(cancelCommand);
      this.inputField.setCommandListener(new MenuCommandListener(this));
      ScreenManager.getInstance(Screens.appContext).setScreen(this.inputField);
   }

   public final void applyInput(String text) {
      this.setText(text);
   }

   public static void clearInputState(Flags field) {
      field.focused = false;
   }

   public static void cinitclone() {
   }

   public static void clears() {
      okCommand = null;
      cancelCommand = null;
      quantityMode = false;
      keyBindingsEnabled = false;
      inputActive = false;
   }
}
