/*
 * A settings form with five single-checkbox choices and a numeric quantity field. Save writes the
 * choices as five booleans followed by an int into the "Setting" resource. It then reloads them
 * into AutoOrder's static fields through loadSettings and returns to the main canvas. loadSettings
 * reads the values in the same order they are written, so both methods must change together. One
 * shared instance is built lazily by getInstance, and clears drops it.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class SettingsScreen implements CommandListener {
   private static SettingsScreen instance = null;
   private CandyForm form = new CandyForm("Demo SETTING");
   private Command saveCommand;
   private Command backCommand;
   private ScreenManager navigator;
   private ChoiceGroup autoGobackChoice;
   private ChoiceGroup autoFoodChoice;
   private ChoiceGroup autoMilkChoice;
   private ChoiceGroup autoSupplementChoice;
   private ChoiceGroup autoColaChoice;
   private TextField quantityField;

   static {
      Static.regClass(54);
      cinitclone();
   }

   public SettingsScreen() {
      // Save uses command type OK at priority 0, and cancel uses type CANCEL at priority 1.
      this.saveCommand = new Command("Lưu", 4, 0);
      this.backCommand = new Command("Huỷ", 3, 1);
      this.navigator = ScreenManager.forScreen(StringUtil.SETTINGS_SCREEN);
      this.form.addCommand(this.saveCommand);
      this.form.addCommand(this.backCommand);
      // Type 2 is MULTIPLE, so each group is one independent checkbox read through isSelected(0).
      this.autoGobackChoice = new ChoiceGroup((String)null, 2, new String[]{"Auto Goback"}, (Image[])null);
      this.autoFoodChoice = new ChoiceGroup((String)null, 2, new String[]{"Auto mua thức ăn"}, (Image[])null);
      this.autoMilkChoice = new ChoiceGroup((String)null, 2, new String[]{"Auto mua gà"}, (Image[])null);
      this.autoSupplementChoice = new ChoiceGroup((String)null, 2, new String[]{"Auto mua súp"}, (Image[])null);
      this.autoColaChoice = new ChoiceGroup((String)null, 2, new String[]{"Auto mua cola"}, (Image[])null);
      // The field is numeric and holds at most 3 characters. It starts at AutoOrder.minCount,
      // while the checkboxes start unselected.
      this.quantityField = new TextField("Số lượng mua: ", String.valueOf(AutoOrder.minCount), 3, 2);
      this.form.append(this.autoGobackChoice);
      this.form.append(this.autoFoodChoice);
      this.form.append(this.autoMilkChoice);
      this.form.append(this.autoSupplementChoice);
      this.form.append(this.autoColaChoice);
      this.form.append(this.quantityField);
      this.form.setCommandListener(this);
   }

   public static SettingsScreen getInstance() {
      if (instance == null) {
         instance = new SettingsScreen();
      }

      return instance;
   }

   public static void loadSettings() {
      // If there is no stored resource, AutoOrder keeps its current values.
      byte[] d = Util.loadResource("Setting");
      if (d != null) {
         ByteArrayInputStream bais = new ByteArrayInputStream(d);
         DataInputStream dis = new DataInputStream(bais);

         try {
            // Fields are assigned as they are read, so if the data ends early, the values read
            // before the failure stay in place.
            AutoOrder.enabled = dis.readBoolean();
            AutoOrder.active = dis.readBoolean();
            AutoOrder.chickenEnabled = dis.readBoolean();
            AutoOrder.soupEnabled = dis.readBoolean();
            AutoOrder.colaEnabled = dis.readBoolean();
            AutoOrder.minCount = dis.readInt();
            dis.close();
         } catch (Exception e) {
            GameCanvas.showNotice("Lỗi đọc Setting. Hãy kiểm tra lại");
         }

      }
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.saveCommand) {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);

         try {
            dos.writeBoolean(this.autoGobackChoice.isSelected(0));
            dos.writeBoolean(this.autoFoodChoice.isSelected(0));
            dos.writeBoolean(this.autoMilkChoice.isSelected(0));
            dos.writeBoolean(this.autoSupplementChoice.isSelected(0));
            dos.writeBoolean(this.autoColaChoice.isSelected(0));
            // An empty field throws here, so the notice is shown and nothing is saved. A value
            // outside 0..999, such as -5, is stored as 0.
            int n = Integer.parseInt(this.quantityField.getString());
            if (n < 0 || n > 999) {
               n = 0;
            }

            dos.writeInt(n);
            Util.saveResource("Setting", baos.toByteArray());
            dos.close();
         } catch (Exception e) {
            GameCanvas.showNotice("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
         }

         // Runs even when saving failed, in which case the previously stored settings are read
         // back.
         loadSettings();
         this.navigator.setDisplayable(StringUtil.canvas);
      } else if (command == this.backCommand) {
         this.navigator.setDisplayable(StringUtil.canvas);
      }

   }

   public static void resetState() {
   }

   public static void cinitclone() {
      IntCollector.add(8);
      resetState();
   }

   public static void clears() {
      // The next getInstance call builds a fresh form.
      instance = null;
   }
}
