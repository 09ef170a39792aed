/*
 * Builds a settings form with five single-entry checkbox groups and a numeric quantity field, and
 * persists them as the "Setting" record. getInstance keeps one shared form. Save writes five
 * booleans and then an int, in exactly the order loadSettings reads them back into the AutoOrder
 * statics, then reloads them and returns to the canvas. Cancel returns without writing anything.
 */
package game19;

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

import javax.microedition.lcdui.Form;

public final class SettingsScreen implements CommandListener {

    /**
     * This holds the single form built lazily by getInstance, and clears drops it.
     */
    private static SettingsScreen instance;
    private CommandForm form;
    private Command saveCommand;
    private Command backCommand;
    private ScreenNavigator screenManager;
    private ChoiceGroup autoGobackGroup;
    private ChoiceGroup autoFoodGroup;
    private ChoiceGroup autoGaGroup;
    private ChoiceGroup autoSupGroup;
    private ChoiceGroup autoColaGroup;
    private TextField quantityField;

    static {
        Static.regClass(54);
        cinitclone();
    }

    public SettingsScreen() {
        form = new CommandForm("Sample User SETTING");
        saveCommand = new Command("Lưu", Command.OK, 0);
        backCommand = new Command("Huỷ", Command.CANCEL, 1);
        screenManager = ScreenNavigator.forScreen(TextUtil.settingsScreen);

        ((Displayable)form).addCommand(saveCommand);
        ((Displayable)form).addCommand(backCommand);

        String[] autoGbLabels = new String[]{"Auto Goback"};
        // Type 2 is MIDP's Choice.MULTIPLE, so the group's one entry acts as an independent on/off
        // box read with isSelected(0).
        autoGobackGroup = new ChoiceGroup((String)null, 2, (String[])autoGbLabels, (Image[])null);

        String[] foodLabels = new String[]{"Auto mua thức ăn"};
        autoFoodGroup = new ChoiceGroup((String)null, 2, (String[])foodLabels, (Image[])null);

        String[] gaLabels = new String[]{"Auto mua gà"};
        autoGaGroup = new ChoiceGroup((String)null, 2, (String[])gaLabels, (Image[])null);

        String[] soupLabels = new String[]{"Auto mua súp"};
        autoSupGroup = new ChoiceGroup((String)null, 2, (String[])soupLabels, (Image[])null);

        String[] colaLabels = new String[]{"Auto mua cola"};
        autoColaGroup = new ChoiceGroup((String)null, 2, (String[])colaLabels, (Image[])null);

        // Constraint 2 is TextField.NUMERIC with at most 3 characters, and the field is prefilled
        // with the current minStock.
        quantityField = new TextField("Số lượng mua: ", String.valueOf(AutoOrder.minStock), 3, 2);

        ((Form)this.form).append(autoGobackGroup);
        ((Form)this.form).append(autoFoodGroup);
        ((Form)this.form).append(autoGaGroup);
        ((Form)this.form).append(autoSupGroup);
        ((Form)this.form).append(autoColaGroup);
        ((Form)this.form).append(quantityField);

        this.form.setCommandListener(this);
    }

    public static SettingsScreen getInstance() {
        if (instance == null) {
            instance = new SettingsScreen();
        }
        return instance;
    }

    /**
     * If readFile returns null, AutoOrder is left untouched. On a read error the message is shown,
     * but fields read before the failure keep their new values.
     */
    public static void loadSettings() {
        byte[] settingsData;
        if ((settingsData = MathUtil.readFile("Setting")) != null) {
            ByteArrayInputStream in = new ByteArrayInputStream(settingsData);
            DataInputStream din = new DataInputStream(in);
            try {
                // The mapping is by position: the first flag stored feeds enabled, the third feeds
                // allowRice, and so on, so the write order in commandAction must match.
                AutoOrder.enabled = din.readBoolean();
                AutoOrder.foodMode = din.readBoolean();
                AutoOrder.allowRice = din.readBoolean();
                AutoOrder.allowSoup = din.readBoolean();
                AutoOrder.allowCola = din.readBoolean();
                AutoOrder.minStock = din.readInt();
                din.close();
            } catch (Exception e) {
                GameMain.showMessage("Lỗi đọc Setting. Hãy kiểm tra lại");
            }
        }
    }

   @Override
        public final void commandAction(Command command, Displayable d) {
        if (command == this.saveCommand) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                dos.writeBoolean(this.autoGobackGroup.isSelected(0));
                dos.writeBoolean(this.autoFoodGroup.isSelected(0));
                dos.writeBoolean(this.autoGaGroup.isSelected(0));
                dos.writeBoolean(this.autoSupGroup.isSelected(0));
                dos.writeBoolean(this.autoColaGroup.isSelected(0));

                int stockValue;
                // An empty field makes parseInt throw, so nothing is stored. Values outside
                // 0..999, such as -12, are stored as 0.
                if ((stockValue = Integer.parseInt(this.quantityField.getString())) < 0 || stockValue > 999) {
                    stockValue = 0;
                }
                dos.writeInt(stockValue);

                MathUtil.writeFile("Setting", bos.toByteArray());
                dos.close();
            } catch (Exception e) {
                GameMain.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // This reloads even after a failed save, so AutoOrder always ends up matching whatever
            // record is on storage, including the clamped quantity.
            loadSettings();
            this.screenManager.show(TextUtil.canvas);
        } else if (command == this.backCommand) {
            this.screenManager.show(TextUtil.canvas);
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        IntRegistry.addValue(8);
        initStatics();
    }


    /**
     * The next getInstance call then builds a fresh form.
     */
    public static void clears() {
        instance = null;
    }
}
