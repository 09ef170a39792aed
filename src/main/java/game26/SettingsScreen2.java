/*
 * Provides a settings form of five auto-buy checkboxes and a purchase-quantity field, and stores
 * them as one record named "Setting". On save, commandAction writes the five booleans and one int
 * into a byte record, then calls loadSettings to read that record back into AutoShopper's static
 * fields, so both methods must keep the same field order. The form is a lazily built singleton
 * that clears() discards.
 */
package game26;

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

public final class SettingsScreen2 implements CommandListener {
    /**
     * Created on first getInstance call and reset to null by clears(), so the next call builds a
     * fresh form.
     */
    private static SettingsScreen2 instance;
    private CommandForm settingsForm = new CommandForm("Kai Rowe SETTING");
    /**
     * In MIDP, command type 4 is OK and type 3 is CANCEL; the last argument is display priority.
     */
    private Command saveCommand = new Command("Lưu", 4, 0);
    private Command backCommand = new Command("Huỷ", 3, 1);
    private ScreenNavigator navigator = ScreenNavigator.getFor(StringUtil.SETTINGS_SCREEN);
    private ChoiceGroup autoGobackChoice;
    private ChoiceGroup foodChoice;
    private ChoiceGroup drugChoice;
    private ChoiceGroup supplementChoice;
    private ChoiceGroup colaChoice;
    private TextField quantityField;

    static {
        Static.regClass(54);
        cinitclone();
    }

    public SettingsScreen2() {
        settingsForm.addCommand(this.saveCommand);
        settingsForm.addCommand(this.backCommand);
        // Choice type 2 is MULTIPLE, so each group is a single checkbox read later with
        // isSelected(0).
        this.autoGobackChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto Goback"}, (Image[]) null);
        this.foodChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto mua thức ăn"}, (Image[]) null);
        this.drugChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto mua gà"}, (Image[]) null);
        this.supplementChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto mua súp"}, (Image[]) null);
        this.colaChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto mua cola"}, (Image[]) null);
        // Prefilled from the current AutoShopper.minStock; constraint 2 is NUMERIC and the field
        // holds at most 3 characters, matching the 0..999 range checked on save.
        this.quantityField = new TextField("Số lượng mua: ", String.valueOf(AutoShopper.minStock), 3, 2);
        this.settingsForm.append(this.autoGobackChoice);
        this.settingsForm.append(this.foodChoice);
        this.settingsForm.append(this.drugChoice);
        this.settingsForm.append(this.supplementChoice);
        this.settingsForm.append(this.colaChoice);
        this.settingsForm.append(this.quantityField);
        this.settingsForm.setCommandListener(this);
    }

    public static SettingsScreen2 getInstance() {
        if (instance == null) {
            instance = new SettingsScreen2();
        }
        return instance;
    }

    /**
     * Leaves AutoShopper unchanged when no record exists. Fields are read in the order
     * commandAction writes them, so each checkbox lands by position: Auto Goback to enabled, food
     * to orderingEnabled, and so on. If reading fails partway, the fields already read keep their
     * new values and an error is shown.
     */
    public static void loadSettings() {
        byte[] data;
        if ((data = MathUtil.readRecord("Setting")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(byteStream);
            try {
                AutoShopper.enabled = in.readBoolean();
                AutoShopper.orderingEnabled = in.readBoolean();
                AutoShopper.gaDefault = in.readBoolean();
                AutoShopper.supDefault = in.readBoolean();
                AutoShopper.colaDefault = in.readBoolean();
                AutoShopper.minStock = in.readInt();
                in.close();
            } catch (Exception e) {
                PirateGame.showError("Lỗi đọc Setting. Hãy kiểm tra lại");
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            try {
                out.writeBoolean(this.autoGobackChoice.isSelected(0));
                out.writeBoolean(this.foodChoice.isSelected(0));
                out.writeBoolean(this.drugChoice.isSelected(0));
                out.writeBoolean(this.supplementChoice.isSelected(0));
                out.writeBoolean(this.colaChoice.isSelected(0));
                int value;
                // An empty field throws NumberFormatException, which skips writing the record and
                // goes to the catch. Values outside 0..999 are stored as 0.
                if ((value = Integer.parseInt(this.quantityField.getString())) < 0 || value > 999) {
                    value = 0;
                }
                out.writeInt(value);
                MathUtil.writeRecord("Setting", buffer.toByteArray());
                out.close();
            } catch (Exception e1) {
                PirateGame.showError("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Runs even when saving failed, so AutoShopper then reloads whatever record was stored
            // before.
            loadSettings();
            this.navigator.show(StringUtil.canvas);
        } else if (command == this.backCommand) {
            this.navigator.show(StringUtil.canvas);
        }
    }

    public static void doNothing() {}

    public static void cinitclone() {
        Loader.addValue(8);
        doNothing();
    }

    public static void clears() {
        instance = null;
    }
}
