/*
 * A settings form with five checkboxes and a purchase quantity field. Save writes the five flags
 * and the quantity as one record, then reloads that record into AutoOrderBot's static fields. The
 * form is then closed to the main menu. loadSettings reads the fields in the same order
 * commandAction writes them, so both must change together.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SettingScreen implements CommandListener {
    private CommandForm settingForm = new CommandForm("Tuan Anh SETTING");
    private Command saveCommand = new Command("Lưu", Command.OK, 0);
    private Command backCommand = new Command("Huỷ", Command.CANCEL, 1);
    private ScreenManager navigator = ScreenManager.forForm(Screens.SETTING);
    private ChoiceGroup autoGobackChoice;
    private ChoiceGroup autoFoodChoice;
    private ChoiceGroup autoMilkChoice;
    private ChoiceGroup autoSupplementChoice;
    private ChoiceGroup autoColaChoice;
    private TextField quantityField;

    /**
     * Created lazily by getInstance and dropped by clears, so the next call builds a new form.
     */
    private static SettingScreen instance;

    // registers this class and runs its static setup
    static {
        Static.regClass(54);
        cinitclone();
    }

    public static SettingScreen getInstance() {
        if (instance == null) {
            instance = new SettingScreen();
        }
        return instance;
    }

    public SettingScreen() {
        settingForm.addCommand(saveCommand);
        settingForm.addCommand(backCommand);
        autoGobackChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[] { "Auto Goback" }, null);
        autoFoodChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[] { "Auto mua thức ăn" }, null);
        autoMilkChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[] { "Auto mua gà" }, null);
        autoSupplementChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[] { "Auto mua súp" }, null);
        autoColaChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[] { "Auto mua cola" }, null);
        // Starts from minQuantity at construction time. The field holds at most 3 numeric
        // characters.
        quantityField = new TextField("Số lượng mua: ", String.valueOf(AutoOrderBot.minQuantity), 3, TextField.NUMERIC);
        settingForm.append(autoGobackChoice);
        settingForm.append(autoFoodChoice);
        settingForm.append(autoMilkChoice);
        settingForm.append(autoSupplementChoice);
        settingForm.append(autoColaChoice);
        settingForm.append(quantityField);
        settingForm.setCommandListener(this);
    }

    public static void loadSettings() {
        byte[] data;
        // With no stored record, nothing is read and the AutoOrderBot fields keep their current
        // values.
        if ((data = MathUtils.loadBytes("Setting")) != null) {
            ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(byteInput);
            // Read order is five booleans then an int, matching commandAction. If a read fails,
            // fields read before it keep their new values and an alert is shown.
            try {
                AutoOrderBot.active = input.readBoolean();
                AutoOrderBot.menuScanEnabled = input.readBoolean();
                AutoOrderBot.chickenEnabled = input.readBoolean();
                AutoOrderBot.soupEnabled = input.readBoolean();
                AutoOrderBot.colaEnabled = input.readBoolean();
                AutoOrderBot.minQuantity = input.readInt();
                input.close();
            } catch (Exception ex) {
                MainCanvas.showAlert("Lỗi đọc Setting. Hãy kiểm tra lại");
            }
        }
    }

    /**
     * Save and Cancel both return to the main menu. Only Save writes the record and reloads the
     * settings.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(byteStream);
            try {
                // Each checkbox has one entry, so index 0 is its checked state. Write order sets
                // which AutoOrderBot field each one fills on load.
                outputStream.writeBoolean(autoGobackChoice.isSelected(0));
                outputStream.writeBoolean(autoFoodChoice.isSelected(0));
                outputStream.writeBoolean(autoMilkChoice.isSelected(0));
                outputStream.writeBoolean(autoSupplementChoice.isSelected(0));
                outputStream.writeBoolean(autoColaChoice.isSelected(0));
                // An empty field makes parseInt throw, so nothing is saved and the alert appears.
                int quantity = Integer.parseInt(quantityField.getString());
                // A value outside 0 to 999, such as a negative number, is stored as 0.
                if (quantity < 0 || quantity > 999) {
                    quantity = 0;
                }
                outputStream.writeInt(quantity);
                MathUtils.saveBytes("Setting", byteStream.toByteArray());
                outputStream.close();
            } catch (Exception ex) {
                MainCanvas.showAlert("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Runs even after a failed save, reloading whatever record is already stored.
            SettingScreen.loadSettings();
            navigator.forForm(Screens.MAIN_MENU);
        } else if (command == backCommand) {
            navigator.forForm(Screens.MAIN_MENU);
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        ClassInit.ensureLoaded(8);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
