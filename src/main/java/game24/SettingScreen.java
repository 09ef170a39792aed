/*
 * Builds a form of five checkboxes and a three-digit numeric field, stores them as one record
 * named "Setting" and copies that record into AutoController's static settings. On save,
 * commandAction serializes the form as five booleans followed by an int and then calls
 * loadSettings, which reads the same fields back in the same order. Both commands then show
 * DeviceInfo.canvas. One form is kept through getInstance, created lazily and dropped by clears.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Form;

public final class SettingScreen implements CommandListener {

    // ─── Singleton ────────────────────────────────────────────────────────────
    private static SettingScreen singleton;

    // ─── Navigation ───────────────────────────────────────────────────────────
    private CommandForm        settingForm = new CommandForm("Lan Vo SETTING");
    private Command            saveCmd = new Command("Lưu", Command.OK, 0);
    private Command            cancelCmd = new Command("Huỷ", Command.CANCEL, 1);
    private ScreenManager      navigator = ScreenManager.forScreen(DeviceInfo.MAIN_SCREEN);

    // ─── UI components ────────────────────────────────────────────────────────
    private ChoiceGroup        autoGobackBox;   // checkbox: auto goback
    private ChoiceGroup        buyFoodBox;      // checkbox: auto buy food
    private ChoiceGroup        buyChickenBox;   // checkbox: auto buy chicken
    private ChoiceGroup        buySoupBox;      // checkbox: auto buy soup
    private ChoiceGroup        buyColaBox;      // checkbox: auto buy cola
    private TextField          stockThresholdField; // quantity to buy

    static {
        Static.regClass(54);
        cinitclone();
    }

    // ─── Constructor ──────────────────────────────────────────────────────────
    public SettingScreen() {
        ((Displayable) settingForm).addCommand(saveCmd);
        ((Displayable) settingForm).addCommand(cancelCmd);

        autoGobackBox = new ChoiceGroup((String) null, Choice.MULTIPLE,
                new String[]{"Auto Goback"}, (Image[]) null);

        buyFoodBox = new ChoiceGroup((String) null, Choice.MULTIPLE,
                new String[]{"Auto mua thức ăn"}, (Image[]) null);

        buyChickenBox = new ChoiceGroup((String) null, Choice.MULTIPLE,
                new String[]{"Auto mua gà"}, (Image[]) null);

        buySoupBox = new ChoiceGroup((String) null, Choice.MULTIPLE,
                new String[]{"Auto mua súp"}, (Image[]) null);

        buyColaBox = new ChoiceGroup((String) null, Choice.MULTIPLE,
                new String[]{"Auto mua cola"}, (Image[]) null);

        // Limited to 3 characters and prefilled from AutoController.stockThreshold only once, when
        // the singleton is built.
        stockThresholdField = new TextField("Số lượng mua: ",
                String.valueOf(AutoController.stockThreshold),
                3, TextField.NUMERIC);

        ((Form) settingForm).append(autoGobackBox);
        ((Form) settingForm).append(buyFoodBox);
        ((Form) settingForm).append(buyChickenBox);
        ((Form) settingForm).append(buySoupBox);
        ((Form) settingForm).append(buyColaBox);
        ((Form) settingForm).append(stockThresholdField);

        // Form reports both commands to commandAction.
        settingForm.setCommandListener(this);
    }

    // ─── Singleton access ─────────────────────────────────────────────────────
    public static SettingScreen getInstance() {
        // Lazy creation; after clears the next call builds a new form, which re-reads
        // stockThreshold for the field.
        if (singleton == null) {
            singleton = new SettingScreen();
        }
        return singleton;
    }

    // ─── Load settings from record store ─────────────────────────────────────
    public static void loadSettings() {
        // A missing record leaves the current AutoController values untouched.
        byte[] record = MathUtil.loadRecord("Setting");
        if (record == null) {
            return;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(record);
        DataInputStream dis = new DataInputStream(bais);

        try {
            // Record is positional: the five booleans map, in order, to the auto-goback, food,
            // chicken, soup and cola checkboxes written in commandAction, so the two sequences
            // must change together.
            AutoController.active          = dis.readBoolean();
            AutoController.menuOpen        = dis.readBoolean();
            AutoController.grillEnabled    = dis.readBoolean();
            AutoController.soupEnabled     = dis.readBoolean();
            AutoController.colaEnabled     = dis.readBoolean();
            AutoController.stockThreshold  = dis.readInt();
            dis.close();
        } catch (Exception e) {
            Game.showError("Lỗi đọc Setting. Hãy kiểm tra lại");
        }
    }

    // ─── Command handler ──────────────────────────────────────────────────────
    public final void commandAction(Command cmd, Displayable screen) {

        if (cmd == saveCmd) {
            // --- Save form data to record store ---
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            try {
                dos.writeBoolean(autoGobackBox.isSelected(0));
                dos.writeBoolean(buyFoodBox.isSelected(0));
                dos.writeBoolean(buyChickenBox.isSelected(0));
                dos.writeBoolean(buySoupBox.isSelected(0));
                dos.writeBoolean(buyColaBox.isSelected(0));

                // An empty or non-numeric field throws here, so the error is shown and saveRecord
                // is skipped, leaving the previous record in place.
                int threshold = Integer.parseInt(stockThresholdField.getString());
                // Out-of-range values become 0, so -12 (the numeric field allows a sign) is saved
                // as 0.
                if (threshold < 0 || threshold > 999) {
                    threshold = 0;
                }
                dos.writeInt(threshold);

                // DataOutputStream writes straight into the byte array, so toByteArray already
                // holds all six fields before the stream is closed.
                MathUtil.saveRecord("Setting", baos.toByteArray());
                dos.close();
            } catch (Exception e) {
                Game.showError("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }

            // Reload settings after save
            loadSettings();

            navigator.show(DeviceInfo.canvas);
            return;
        }

        // Nothing is written, but the cached form keeps the checkbox states as left on screen.
        if (cmd == cancelCmd) {
            // --- Go back without saving ---
            navigator.show(DeviceInfo.canvas);
        }
    }

    // ─── Static init hooks ────────────────────────────────────────────────────
    public static void warmUp()          { }
    /**
     * Runs from the static initializer when the class loads.
     */
    public static void cinitclone()      {
        IntegerRegistry.register(8);
        warmUp();
    }

    // ─── Cleanup ──────────────────────────────────────────────────────────────
    public static void clears() {
        // Drops the cached form so the next getInstance builds a fresh one.
        singleton = null;
    }
}
