/*
 * Builds a form of five checkboxes and a purchase-quantity field for the automatic-play options,
 * saves them as a small binary "Setting" file, and loads that file back into AutoPlayer's static
 * fields. Saving writes five booleans and then one int. loadSettings must read them in that same
 * order, so the nth checkbox lands in the nth AutoPlayer flag. After Save or Cancel the canvas is
 * shown again through the router.
 */
package game21;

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

    private static SettingsScreen instance;
    private CommandForm settingsForm;
    private ChoiceGroup autoGobackChoice;
    private ChoiceGroup autoFoodChoice;
    private ChoiceGroup autoChickenChoice;
    private ChoiceGroup autoSoupChoice;
    private ChoiceGroup autoColaChoice;
    private TextField quantityField;
    private Command saveCommand;
    private Command backCommand;
    private Router navigator;

    /**
     * Choice type 2 makes each group a multiple-select checkbox. The commands are OK and BACK
     * types, and the quantity field is numeric with at most 3 characters, seeded from
     * AutoPlayer.minStock when the form is built.
     */
    public SettingsScreen() {
        settingsForm = new CommandForm("Lan Vy SETTING");
        saveCommand = new Command("Lưu", 4, 0);
        backCommand = new Command("Huỷ", 3, 1);
        navigator = Router.forScreen(Screens.settings);
        settingsForm.addCommand(saveCommand);
        settingsForm.addCommand(backCommand);
        autoGobackChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto Goback"}, (Image[]) null);
        autoFoodChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto mua thức ăn"}, (Image[]) null);
        autoChickenChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto mua gà"}, (Image[]) null);
        autoSoupChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto mua súp"}, (Image[]) null);
        autoColaChoice = new ChoiceGroup((String) null, 2, new String[]{"Auto mua cola"}, (Image[]) null);
        quantityField = new TextField("Số lượng mua: ", String.valueOf(AutoPlayer.minStock), 3, 2);
        settingsForm.append(autoGobackChoice);
        settingsForm.append(autoFoodChoice);
        settingsForm.append(autoChickenChoice);
        settingsForm.append(autoSoupChoice);
        settingsForm.append(autoColaChoice);
        settingsForm.append(quantityField);
        settingsForm.setCommandListener(this);
    }

    /**
     * A single form is built lazily and reused until clears drops it; the next call then builds a
     * fresh one that reads minStock again.
     */
    public static SettingsScreen getInstance() {
        if (instance == null) {
            instance = new SettingsScreen();
        }
        return instance;
    }

    public static void loadSettings() {
        byte[] data = MathUtil.loadFile("Setting");
        // With no saved file, AutoPlayer keeps its current values. If a read fails partway, the
        // fields read before the failure keep their new values and a message is shown.
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                AutoPlayer.enabled = dis.readBoolean();
                AutoPlayer.checkOrders = dis.readBoolean();
                AutoPlayer.canOrderGrill = dis.readBoolean();
                AutoPlayer.canOrderSoup = dis.readBoolean();
                AutoPlayer.canOrderCola = dis.readBoolean();
                AutoPlayer.minStock = dis.readInt();
                dis.close();
            } catch (Exception e) {
                MainCanvas.showMessage("Lỗi đọc Setting. Hãy kiểm tra lại");
            }
        }
    }

    @Override
    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.writeBoolean(autoGobackChoice.isSelected(0));
                dos.writeBoolean(autoFoodChoice.isSelected(0));
                dos.writeBoolean(autoChickenChoice.isSelected(0));
                dos.writeBoolean(autoSoupChoice.isSelected(0));
                dos.writeBoolean(autoColaChoice.isSelected(0));
                // An empty field makes parseInt throw, so the catch runs before saveFile and the
                // previous file stays unchanged. A value outside 0..999, such as -5, is stored as
                // 0.
                int qty = Integer.parseInt(quantityField.getString());
                if (qty < 0 || qty > 999) {
                    qty = 0;
                }
                dos.writeInt(qty);
                MathUtil.saveFile("Setting", baos.toByteArray());
                dos.close();
            } catch (Exception e) {
                MainCanvas.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Reloading after the save copies the stored values into AutoPlayer, so the running
            // game uses what was just written.
            loadSettings();
            navigator.show(Browser.canvas);
        } else if (cmd == backCommand) {
            navigator.show(Browser.canvas);
        }
    }

    public static void init() {
    }

    public static void cinitclone() {
        Loader.init(8);
        init();
    }

    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(54);
        cinitclone();
    }
}
