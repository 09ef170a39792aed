/*
 * Settings form with five check options and a purchase quantity, saved to and loaded from a record
 * named "Setting". Save writes five booleans and then an int, in a fixed order. loadSettings reads
 * them back in the same order into AutoFeeder's static fields, so the two must stay in step. The
 * form is a lazily created singleton, and both commands return to the game canvas.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SettingScreen implements CommandListener {
    private static SettingScreen instance;
    private CommandForm form;
    private Command saveCommand;
    private Command backCommand;
    private ScreenManager navigator;
    private ChoiceGroup autoGobackGroup;
    private ChoiceGroup autoFoodGroup;
    private ChoiceGroup autoChickenGroup;
    private ChoiceGroup autoSoupGroup;
    private ChoiceGroup autoColaGroup;
    private TextField quantityField;

    static {
        Static.regClass(54);
        cinitclone();
    }
    
    public SettingScreen() {
        this.form = new CommandForm("Quang Ha SETTING");
        // OK-type save command with priority 0, and cancel-type back command with priority 1.
        this.saveCommand = new Command("Lưu", 4, 0);
        this.backCommand = new Command("Huỷ", 3, 1);
        this.navigator = ScreenManager.getInstance(Screens.settings);
        
        form.addCommand(saveCommand);
        form.addCommand(backCommand);
        
        // Create toggle items using ChoiceGroup
        autoGobackGroup = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[]{"Auto Goback"}, null);
        autoFoodGroup = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[]{"Auto mua thức ăn"}, null);
        autoChickenGroup = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[]{"Auto mua gà"}, null);
        autoSoupGroup = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[]{"Auto mua súp"}, null);
        autoColaGroup = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[]{"Auto mua cola"}, null);
        // Numeric field of at most three characters, prefilled from the current buyQuantity.
        quantityField = new TextField("Số lượng mua: ",String.valueOf(AutoFeeder.buyQuantity), 3, 2);
        
        form.append(autoGobackGroup);
        form.append(autoFoodGroup);
        form.append(autoChickenGroup);
        form.append(autoSoupGroup);
        form.append(autoColaGroup);
        form.append(quantityField);
        form.setCommandListener(this);
    }
    
    public static SettingScreen getInstance() {
        if (instance == null) {
            instance = new SettingScreen();
        }
        return instance;
    }
    
    public static void loadSettings() {        
        byte[] data;
        // With no stored record, the current AutoFeeder values stay as they are. If a read fails
        // partway, fields already read keep their new values.
        if ((data = MathUtil.readRecord("Setting")) != null) {
            ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bytesIn);
            
            try {                
                AutoFeeder.feedingActive = in.readBoolean();
                AutoFeeder.shopOpen = in.readBoolean();
                AutoFeeder.chickenEnabled = in.readBoolean();
                AutoFeeder.soupEnabled = in.readBoolean();
                AutoFeeder.colaEnabled = in.readBoolean();
                AutoFeeder.buyQuantity = in.readInt();
                in.close();
            } catch (Exception e) {
                GameScreen3.showMessage("Lỗi đọc Setting. Hãy kiểm tra lại");
            }
        }
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
        
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytesOut);
            
            try {
                out.writeBoolean(this.autoGobackGroup.isSelected(0));
                out.writeBoolean(this.autoFoodGroup.isSelected(0));
                out.writeBoolean(this.autoChickenGroup.isSelected(0));
                out.writeBoolean(this.autoSoupGroup.isSelected(0));
                out.writeBoolean(this.autoColaGroup.isSelected(0));
                // A quantity outside 0-999 is stored as 0
                int quantity;
                // An empty or non-numeric field makes parseInt throw before writeRecord, so
                // nothing is saved. Example: "-5" is stored as 0, and "120" is stored unchanged.
                if ((quantity = Integer.parseInt(this.quantityField.getString())) < 0 || quantity > 999) {
                    quantity = 0;
                }
                out.writeInt(quantity);
                MathUtil.writeRecord("Setting", bytesOut.toByteArray());
                out.close();
            } catch (Exception e) {
                GameScreen3.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Reloading applies the values just written. If saving failed, it restores the values
            // from the previous record.
            loadSettings();
            navigator.show(Cache.canvas);
        } else if (command == backCommand) {
            navigator.show(Cache.canvas);
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        ClassInit.run(8);
        initStatics();
    }

    public static void clears() {
        // The next getInstance call builds a new form, with the quantity field prefilled again.
        instance = null;
    }
    
}
