/*
 * Shows a form with five checkboxes and a numeric quantity field, saves them as a small record,
 * and copies the stored values into the static fields of OrderAutomation. getInstance builds the
 * form once. On save, commandAction writes the record and reloads it through loadSettings so the
 * static fields match the file, then returns to TextFormatter.canvas. The record holds five
 * booleans followed by one int, and loadSettings must read them in exactly the order commandAction
 * writes them.
 */
package game15;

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
    /**
     * Created lazily by getInstance and dropped by clears, so the next getInstance call rebuilds
     * the form.
     */
    private static SettingScreen instance = null;
    private CommandForm form = new CommandForm("Demo SETTING");
    /**
     * Type 4 is Command.OK and type 3 is Command.CANCEL. The lower priority value ranks save ahead
     * of cancel.
     */
    private Command saveCommand = new Command("Lưu", 4, 0);
    private Command backCommand = new Command("Huỷ", 3, 1);
    /**
     * Navigator bound to TextFormatter.settingPage. Both commands use it to leave this form.
     */
    private Navigator screenManager = Navigator.forPage(TextFormatter.settingPage);
    private ChoiceGroup autoGobackChoice;
    private ChoiceGroup autoFoodChoice;
    private ChoiceGroup autoGaChoice;
    private ChoiceGroup autoSupChoice;
    private ChoiceGroup autoColaChoice;
    private TextField quantityField;

    static {
        Static.regClass(54);
        cinitclone();
    }

    public static SettingScreen getInstance() {
        if (SettingScreen.instance == null) {
            SettingScreen.instance = new SettingScreen();
        }
        return SettingScreen.instance;
    }

    /**
     * A missing file leaves the OrderAutomation fields unchanged. A read error part-way through
     * keeps the values already read and shows an error message.
     */
    public static void loadSettings() {
        byte[] load;
        if ((load = MathUtil.loadFile("Setting")) != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(load);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                // The checkbox order (Goback, food, chicken, soup, cola) maps to enabled,
                // ordering, chickenEnabled, soupEnabled and colaEnabled, in that order.
                OrderAutomation.enabled = dataInputStream.readBoolean();
                OrderAutomation.ordering = dataInputStream.readBoolean();
                OrderAutomation.chickenEnabled = dataInputStream.readBoolean();
                OrderAutomation.soupEnabled = dataInputStream.readBoolean();
                OrderAutomation.colaEnabled = dataInputStream.readBoolean();
                OrderAutomation.stockThreshold = dataInputStream.readInt();
                dataInputStream.close();
            } catch (Exception ex) {
                GameMain.showMessage("Lỗi đọc Setting. Hãy kiểm tra lại");
            }
        }
    }

    public SettingScreen() {
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.backCommand);
        // Each ChoiceGroup is a MULTIPLE choice holding one item, so isSelected(0) acts as a
        // single checkbox.
        this.autoGobackChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[]{"Auto Goback"}, null);
        this.autoFoodChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[]{"Auto mua thức ăn"}, null);
        this.autoGaChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[]{"Auto mua gà"}, null);
        this.autoSupChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[]{"Auto mua súp"}, null);
        this.autoColaChoice = new ChoiceGroup(null, Choice.MULTIPLE, new String[]{"Auto mua cola"}, null);
        // Prefilled with the current threshold. A maximum size of 3 and constraint 2
        // (TextField.NUMERIC) limit input to three numeric characters.
        this.quantityField = new TextField("Số lượng mua: ", String.valueOf(OrderAutomation.stockThreshold), 3, 2);
        this.form.append(this.autoGobackChoice);
        this.form.append(this.autoFoodChoice);
        this.form.append(this.autoGaChoice);
        this.form.append(this.autoSupChoice);
        this.form.append(this.autoColaChoice);
        this.form.append(this.quantityField);
        this.form.setCommandListener(this);
    }

    /**
     * Writes the record in the exact field order that loadSettings reads.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                dataOutputStream.writeBoolean(this.autoGobackChoice.isSelected(0));
                dataOutputStream.writeBoolean(this.autoFoodChoice.isSelected(0));
                dataOutputStream.writeBoolean(this.autoGaChoice.isSelected(0));
                dataOutputStream.writeBoolean(this.autoSupChoice.isSelected(0));
                dataOutputStream.writeBoolean(this.autoColaChoice.isSelected(0));

                // quantities outside 0..999 are stored as 0
                int stockThreshold;
                // An empty or non-numeric field makes parseInt throw, so the catch shows a message
                // and nothing is saved. A value such as -5 is stored as 0.
                if ((stockThreshold = Integer.parseInt(this.quantityField.getString())) < 0 || stockThreshold > 999) {
                    stockThreshold = 0;
                }

                dataOutputStream.writeInt(stockThreshold);

                // Only the finished byte array is passed to saveFile, so closing the stream
                // afterwards does not change what was stored.
                MathUtil.saveFile("Setting", byteArrayOutputStream.toByteArray());
                dataOutputStream.close();
            } catch (Exception ex) {
                GameMain.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // The reload also runs after a failed save, which puts back whatever the file already
            // held.
            loadSettings();
            this.screenManager.show(TextFormatter.canvas);
        } else if (command == this.backCommand) {
            this.screenManager.show(TextFormatter.canvas);
        }
    }

    /**
     * Empty hook called by cinitclone.
     */
    public static void initSettings() {
    }

    public static void cinitclone() {
        // Requires ClassInit entry 8 before running initSettings.
        ClassInit.require(8);
        initSettings();
    }

    public static void clears() {
        SettingScreen.instance = null;
    }
}
