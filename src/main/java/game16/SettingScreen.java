/*
 * Form that lets the user set auto-play options, store them in the "Setting" record and load them
 * back into AutoPlayController's static fields. getInstance builds one shared form with five
 * single-entry checkbox groups and a numeric field. On save, commandAction writes five booleans
 * and then an int, in the exact order loadSettings reads them. It then reloads the settings and
 * returns to the canvas, while cancel returns without saving. clears drops the shared instance so
 * the next getInstance builds a fresh form.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Form;

public final class SettingScreen
implements CommandListener {
    private static SettingScreen instance;
    private CommandForm form = new CommandForm("Demo User SETTING");
    /**
     * In MIDP, command types 4 and 3 are OK and CANCEL; the priorities place save ahead of cancel.
     */
    private Command saveCommand = new Command("Lưu", 4, 0);
    private Command backCommand = new Command("Huỷ", 3, 1);
    private ScreenController navigator = ScreenController.forScreen(Screens.settingsScreen);
    private ChoiceGroup autoGobackOption;
    private ChoiceGroup autoBuyFoodOption;
    private ChoiceGroup autoBuyChickenOption;
    private ChoiceGroup autoBuySoupOption;
    private ChoiceGroup autoBuyColaOption;
    private TextField buyAmountField;

    public SettingScreen() {
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.backCommand);
        // Choice type 2 is MULTIPLE, so each single-entry group acts as one checkbox read with
        // isSelected(0). Every box starts unticked, whatever the stored settings are.
        this.autoGobackOption = new ChoiceGroup(null, 2, new String[]{"Auto Goback"}, null);
        this.autoBuyFoodOption = new ChoiceGroup(null, 2, new String[]{"Auto mua thức ăn"}, null);
        this.autoBuyChickenOption = new ChoiceGroup(null, 2, new String[]{"Auto mua gà"}, null);
        this.autoBuySoupOption = new ChoiceGroup(null, 2, new String[]{"Auto mua súp"}, null);
        this.autoBuyColaOption = new ChoiceGroup(null, 2, new String[]{"Auto mua cola"}, null);
        // Maximum size 3 with NUMERIC constraints matches the 0-999 range enforced on save; the
        // initial text is the minStock value at construction time.
        this.buyAmountField = new TextField("Số lượng mua: ", String.valueOf(AutoPlayController.minStock), 3, 2);
        ((Form) this.form).append(this.autoGobackOption);
        ((Form) this.form).append(this.autoBuyFoodOption);
        ((Form) this.form).append(this.autoBuyChickenOption);
        ((Form) this.form).append(this.autoBuySoupOption);
        ((Form) this.form).append(this.autoBuyColaOption);
        ((Form) this.form).append(this.buyAmountField);
        this.form.setCommandListener(this);
    }

    public static SettingScreen getInstance() {
        if (instance == null) {
            instance = new SettingScreen();
        }
        return instance;
    }

    /**
     * Reads fields in write order: autoMode, orderMode, grillAvailable, soupAvailable,
     * colaAvailable, minStock. With no stored record nothing changes. A failed read shows a notice
     * and keeps whatever fields were assigned before the failure.
     */
    public static void loadSettings() {
        byte[] buffer;
        if ((buffer = MathUtil.readFile("Setting")) != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
            DataInputStream dis = new DataInputStream(bis);
            try {
                AutoPlayController.autoMode = dis.readBoolean();
                AutoPlayController.orderMode = dis.readBoolean();
                AutoPlayController.grillAvailable = dis.readBoolean();
                AutoPlayController.soupAvailable = dis.readBoolean();
                AutoPlayController.colaAvailable = dis.readBoolean();
                AutoPlayController.minStock = dis.readInt();
                dis.close();
            }
            catch (Exception e) {
                GameCanvas2.showNotice("Lỗi đọc Setting. Hãy kiểm tra lại");
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.writeBoolean(this.autoGobackOption.isSelected(0));
                dos.writeBoolean(this.autoBuyFoodOption.isSelected(0));
                dos.writeBoolean(this.autoBuyChickenOption.isSelected(0));
                dos.writeBoolean(this.autoBuySoupOption.isSelected(0));
                dos.writeBoolean(this.autoBuyColaOption.isSelected(0));
                // An empty or non-numeric field throws here, so nothing is written and the reload
                // below restores the previously stored values. Out-of-range values such as -12 are
                // saved as 0.
                int resource = Integer.parseInt(this.buyAmountField.getString());
                if (resource < 0 || resource > 999) {
                    resource = 0;
                }
                dos.writeInt(resource);
                MathUtil.writeFile("Setting", baos.toByteArray());
                dos.close();
            }
            catch (Exception e) {
                GameCanvas2.showNotice("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Reloading applies the saved bytes to AutoPlayController, so this method and
            // loadSettings must agree on field order and types.
            SettingScreen.loadSettings();
            this.navigator.show(Screens.canvas);
        } else if (command == this.backCommand) {
            this.navigator.show(Screens.canvas);
        }
    }

    public static void initStatics() {
    }

    /**
     * The next getInstance call builds a new form from the current minStock.
     */
    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(54);
        SettingScreen.cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(8);
        SettingScreen.initStatics();
    }
}
