/*
 * A form for the automatic options and the purchase quantity, whose Save command writes them to
 * the stored record "Setting" and reloads them into AutoController's static fields. loadSettings
 * reads the record in the same order it is written, five booleans then one int, so the two methods
 * must change together. One instance is kept and created on the first getInstance call; clears
 * drops it so the next call builds a new form. Both commands return to the main screen.
 */
package game25;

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

public final class SettingScreen implements CommandListener {
    private CommandForm form;
    private Command           saveCommand;
    private Command         backCommand;
    private ScreenController screenManager;
    private ChoiceGroup  autoGobackGroup;
    private ChoiceGroup  autoFoodGroup;
    private ChoiceGroup  autoChickenGroup;
    private ChoiceGroup  autoSoupGroup;
    private ChoiceGroup  autoColaGroup;
    private TextField    quantityField;
    private static SettingScreen instance;

    static {
        Static.regClass(54);
        initStatics();
    }

    public SettingScreen() {
        this.form = new CommandForm("Kim Lan SETTING");
        // Command types 4 and 3 are the MIDP OK and BACK types; the lower priority value ranks
        // Save first.
        this.saveCommand = new Command("L\u01b0u", 4, 0);
        this.backCommand = new Command("Hu\u1ef7", 3, 1);
        this.screenManager = ScreenController.forScreen(TextUtil.settingScreen);
        ((Displayable) this.form).addCommand(this.saveCommand);
        ((Displayable) this.form).addCommand(this.backCommand);
        // Type 2 is a MULTIPLE choice group, so each single entry acts as a checkbox. All of them
        // start unselected, and unlike the quantity field they are not filled from the current
        // settings.
        this.autoGobackGroup = new ChoiceGroup((String) null, 2, new String[] {
            "Auto Goback"
        }, (Image[]) null);
        this.autoFoodGroup = new ChoiceGroup((String) null, 2, new String[] {
            "Auto mua th\u1ee9c \u0103n"
        }, (Image[]) null);
        this.autoChickenGroup = new ChoiceGroup((String) null, 2, new String[] {
            "Auto mua g\u00e0"
        }, (Image[]) null);
        this.autoSoupGroup = new ChoiceGroup((String) null, 2, new String[] {
            "Auto mua s\u00fap"
        }, (Image[]) null);
        this.autoColaGroup = new ChoiceGroup((String) null, 2, new String[] {
            "Auto mua cola"
        }, (Image[]) null);
        // Constraint 2 is NUMERIC, with at most 3 characters, matching the 0-999 range enforced on
        // save; the field starts at the current priceLimit.
        this.quantityField = new TextField("S\u1ed1 l\u01b0\u1ee3ng mua: ", String.valueOf(AutoController.priceLimit), 3, 2);
        ((Form) this.form).append(this.autoGobackGroup);
        ((Form) this.form).append(this.autoFoodGroup);
        ((Form) this.form).append(this.autoChickenGroup);
        ((Form) this.form).append(this.autoSoupGroup);
        ((Form) this.form).append(this.autoColaGroup);
        ((Form) this.form).append(this.quantityField);
        this.form.setCommandListener(this);
    }

    public static SettingScreen getInstance() {
        if (instance == null) {
            instance = new SettingScreen();
        }
        return instance;
    }

    public static void loadSettings() {
        byte[] data;
        // With no stored record nothing changes and the AutoController values stay as they are. If
        // reading fails partway, fields read before the failure keep their new values.
        if ((data = MathUtil.loadFile("Setting")) != null) {
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(in);
            try {
                // The reads must mirror the writes in commandAction: Auto Goback, food, chicken,
                // soup, cola, then the quantity.
                AutoController.enabled = dataIn.readBoolean();
                AutoController.shoppingActive = dataIn.readBoolean();
                AutoController.buyChickenFlag = dataIn.readBoolean();
                AutoController.buySoupFlag = dataIn.readBoolean();
                AutoController.buyColaFlag = dataIn.readBoolean();
                AutoController.priceLimit = dataIn.readInt();
                dataIn.close();
            } catch (Exception e) {
                GameMain.showMessage("L\u1ed7i \u0111\u1ecdc Setting. H\u00e3y ki\u1ec3m tra l\u1ea1i");
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteOut);
            try {
                out.writeBoolean(this.autoGobackGroup.isSelected(0));
                out.writeBoolean(this.autoFoodGroup.isSelected(0));
                out.writeBoolean(this.autoChickenGroup.isSelected(0));
                out.writeBoolean(this.autoSoupGroup.isSelected(0));
                out.writeBoolean(this.autoColaGroup.isSelected(0));
                int limit;
                // Numbers outside 0-999 are stored as 0. An empty or non-numeric field makes
                // parseInt throw, so nothing is saved and the error message is shown.
                if ((limit = Integer.parseInt(this.quantityField.getString())) < 0 || limit > 999) {
                    limit = 0;
                }
                out.writeInt(limit);
                MathUtil.saveFile("Setting", byteOut.toByteArray());
                out.close();
            } catch (Exception e) {
                GameMain.showMessage("L\u1ed7i l\u01b0u IP-PORT. H\u00e3y ki\u1ec3m tra l\u1ea1i");
            }
            // Reloads from storage instead of copying the form values, so after a failed save the
            // previously stored settings stay in effect.
            loadSettings();
            this.screenManager.setDisplayable(TextUtil.mainScreen);
        } else if (command == this.backCommand) {
            this.screenManager.setDisplayable(TextUtil.mainScreen);
        }
    }
    public static void doNothing() {
    }

    public static void initStatics() {
        IntRegistry.add(8);
        doNothing();
    }

    public static void clears() {
        // The next getInstance then builds a fresh form.
        instance = null;
    }
}
