/*
 * Builds a settings form with five single-option checkboxes and a numeric quantity field, and
 * stores the choices as one record named "Setting" that also feeds the static flags and minimum
 * stock in AutoController. The form is built lazily as a singleton. commandAction writes five
 * booleans and then one int, and loadSettings must read them back in exactly that order. After
 * each save the settings are reloaded from storage, so AutoController always holds what was
 * persisted rather than what is on screen.
 */
package unnamed;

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

public final class AutoBuySettings implements CommandListener {

    private static AutoBuySettings instance;
    private CommandForm form = new CommandForm("Lan Vo SETTING");

    /**
     * Command type 4 is OK and type 3 is CANCEL in the MIDP Command constants; the lower priority
     * value puts save first.
     */
    private Command saveCommand = new Command("Lưu", 4, 0);
    private Command backCommand = new Command("Huỷ", 3, 1);
    private ScreenManager navigator = ScreenManager.getFor(Application.display);

    private ChoiceGroup autoGobackGroup;

    private ChoiceGroup autoBuyFoodGroup;
    private ChoiceGroup autoBuyChickenGroup;
    private ChoiceGroup autoBuySoupGroup;
    private ChoiceGroup autoBuyColaGroup;
    private TextField quantityField;

    public AutoBuySettings() {
        form.addCommand(saveCommand);
        form.addCommand(backCommand);

        // Choice type 2 is MULTIPLE, so each group is a single toggleable checkbox read through
        // isSelected(0).
        autoGobackGroup = new ChoiceGroup((String) null, 2, new String[]{"Auto Goback"}, (Image[]) null);

        autoBuyFoodGroup = new ChoiceGroup((String) null, 2, new String[]{"Auto mua thức ăn"}, (Image[]) null);
        autoBuyChickenGroup = new ChoiceGroup((String) null, 2, new String[]{"Auto mua gà"}, (Image[]) null);
        autoBuySoupGroup = new ChoiceGroup((String) null, 2, new String[]{"Auto mua súp"}, (Image[]) null);
        autoBuyColaGroup = new ChoiceGroup((String) null, 2, new String[]{"Auto mua cola"}, (Image[]) null);

        // Holds at most 3 characters with NUMERIC constraints, seeded from the current minStock
        // when the form is first built.
        quantityField = new TextField("Số lượng mua: ", String.valueOf(AutoController.minStock), 3, 2);

        form.append(autoGobackGroup);
        form.append(autoBuyFoodGroup);
        form.append(autoBuyChickenGroup);
        form.append(autoBuySoupGroup);
        form.append(autoBuyColaGroup);

        form.append(quantityField);

        form.setCommandListener(this);
    }

    /**
     * The first call builds the form; clears() drops it so the next call rebuilds it with a fresh
     * minStock value.
     */
    public static AutoBuySettings getInstance() {
        if (instance == null) {
            instance = new AutoBuySettings();
        }
        return instance;
    }

    /**
     * Does nothing when the record is absent, which leaves the AutoController defaults in place. A
     * record that is too short triggers the error message, but fields read before the failure keep
     * their new values.
     */
    public static void loadSettings() {
        byte[] data;
        if ((data = MathUtil.readFile("Setting")) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bais);
            try {
                AutoController.enabled = in.readBoolean();
                AutoController.eatEnabled = in.readBoolean();
                AutoController.chickenEnabled = in.readBoolean();
                AutoController.soupEnabled = in.readBoolean();
                AutoController.colaEnabled = in.readBoolean();
                AutoController.minStock = in.readInt();
                in.close();
            } catch (Exception e) {
                MainCanvas.showMessage("Lỗi đọc Setting. Hãy kiểm tra lại");
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        int quantity;
        ByteArrayOutputStream baos;
        DataOutputStream out;
        if (command == saveCommand) {
            baos = new ByteArrayOutputStream();
            out = new DataOutputStream(baos);
            try {
                out.writeBoolean(autoGobackGroup.isSelected(0));
                out.writeBoolean(autoBuyFoodGroup.isSelected(0));
                out.writeBoolean(autoBuyChickenGroup.isSelected(0));
                out.writeBoolean(autoBuySoupGroup.isSelected(0));
                out.writeBoolean(autoBuyColaGroup.isSelected(0));

                // An empty or non-numeric field throws here, so the catch shows an error and
                // nothing is written.
                quantity = Integer.parseInt(quantityField.getString());
                // NUMERIC fields accept a minus sign, so "-5" is stored as 0, as is anything above
                // 999.
                if (quantity < 0 || quantity > 999) {
                    quantity = 0;
                }
                out.writeInt(quantity);
                MathUtil.writeFile("Setting", baos.toByteArray());
                out.close();
            } catch (Exception e) {
                MainCanvas.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Reloading pushes the stored values into AutoController; if the save failed, the
            // previous record is reapplied.
            loadSettings();
            navigator.getFor(Application.mainScreen);
        } else if (command == backCommand) {
            navigator.getFor(Application.mainScreen);
        }
    }

    public static void doNothing() {
        return;
    }

    public static void cinitclone() {
        Loader.addValue(8);
        doNothing();
    }

    /**
     * Clears only the cached form; the stored record and the AutoController values are left
     * unchanged.
     */
    public static void clears() {
        AutoBuySettings.instance = null;
    }

}
