/*
 * Builds a settings form with five single-option checkboxes and a three-digit numeric quantity
 * field for the static AutoBot settings. Settings are stored in a file named "Setting" as five
 * booleans followed by an int, and loadSettings reads them back in the same order. Saving writes
 * the form, reloads it into AutoBot so the static fields match what was stored, and returns to the
 * main canvas. Cancel returns without writing. One form is cached through getInstance and dropped
 * by clears.
 */
package game12;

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

/**
 * The SettingScreen class manages a settings form that lets the user configure
 * automatic actions: auto goback and automatic purchases of food, chicken,
 * soup and cola, as well as the purchase quantity.
 * 
 * Features: - Singleton access using getInstance() - Supports loading and
 * saving configurations
 */

public final class SettingScreen implements CommandListener {

    /**
     * Cached by getInstance; set back to null by clears.
     */
    private static SettingScreen instance;
    private CommandForm form;
    private Command saveCommand;
    private Command backCommand;
    private Navigator screenManager;
    private ChoiceGroup autoGobackChoice;
    private ChoiceGroup autoFoodChoice;
    private ChoiceGroup autoChickenChoice;
    private ChoiceGroup autoSoupChoice;
    private ChoiceGroup autoColaChoice;
    private TextField quantityField;

    static {
	Static.regClass(54);
	cinitclone();
    }

    /**
     * The quantity field is filled from AutoBot.stockThreshold only here, so while the instance is
     * cached, later threshold changes do not show in the field.
     */
    public SettingScreen() {
	form = new CommandForm("Tuan Kha SETTING");
	// MIDP command type 4 is OK and type 3 is CANCEL; the last argument is the priority.
	saveCommand = new Command("Lưu", 4, 0);
	backCommand = new Command("Huỷ", 3, 1);
	screenManager = Navigator.forScreen(TextUtil.SCREEN_SETTINGS);

	form.addCommand(saveCommand);
	form.addCommand(backCommand);

	// Detailed Fields: Choice groups for enabling auto actions
	// and text fields for numeric input
	autoGobackChoice = new ChoiceGroup(null, Choice.MULTIPLE,
		new String[] { "Auto Goback" }, null);
	autoFoodChoice = new ChoiceGroup(null, Choice.MULTIPLE,
		new String[] { "Auto mua thức ăn" }, null);
	autoChickenChoice = new ChoiceGroup(null, Choice.MULTIPLE,
		new String[] { "Auto mua gà" }, null);
	autoSoupChoice = new ChoiceGroup(null, Choice.MULTIPLE,
		new String[] { "Auto mua súp" }, null);
	autoColaChoice = new ChoiceGroup(null, Choice.MULTIPLE,
		new String[] { "Auto mua cola" }, null);
	quantityField = new TextField("Số lượng mua: ",
		String.valueOf(AutoBot.stockThreshold), 3,
		TextField.NUMERIC);

	// Adding all components to the form
	form.append(autoGobackChoice);
	form.append(autoFoodChoice);
	form.append(autoChickenChoice);
	form.append(autoSoupChoice);
	form.append(autoColaChoice);
	form.append(quantityField);

	form.setCommandListener(this);
    }

    /**
     * Returns the singleton instance of the settings screen.
     * 
     * @return the instance of SettingScreen
     */
    public static SettingScreen getInstance() {
	// Builds the form on first call and returns the same one after that.
	if (instance == null) {
	    instance = new SettingScreen();
	}
	return instance;
    }

    public static void loadSettings() {
	byte[] bytes;

	// If no file was saved yet, the AutoBot fields keep their current values.
	if ((bytes = MathUtil.loadFile("Setting")) != null) {
	    ByteArrayInputStream bs = new ByteArrayInputStream(bytes);
	    DataInputStream dis = new DataInputStream(bs);
	    try {
		// Read order must match the writes in commandAction; if the data is short, fields read
		// before the failure keep their new values.
		AutoBot.enabled = dis.readBoolean();
		AutoBot.ordering = dis.readBoolean();
		AutoBot.chickenAllowed = dis.readBoolean();
		AutoBot.soupAllowed = dis.readBoolean();
		AutoBot.colaAllowed = dis.readBoolean();
		AutoBot.stockThreshold = dis.readInt();
		dis.close();
	    } catch (Exception e) {
		// Reached on any read failure, such as a truncated file.
		MainCanvas.showMessage("Lỗi đọc Setting. Hãy kiểm tra lại");
	    }
	}

    }

    public final void commandAction(Command cmd, Displayable displayable) {
	// Save settings logic
	if (cmd == saveCommand) {
	    ByteArrayOutputStream b = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(b);
	    try {
		// Each group has one option, so index 0 is its checkbox.
		dos.writeBoolean(this.autoGobackChoice.isSelected(0));
		dos.writeBoolean(this.autoFoodChoice.isSelected(0));
		dos.writeBoolean(this.autoChickenChoice.isSelected(0));
		dos.writeBoolean(this.autoSoupChoice.isSelected(0));
		dos.writeBoolean(this.autoColaChoice.isSelected(0));
		// An empty field makes parseInt throw, so nothing is saved and the message below is shown.
		int max = Integer.parseInt(this.quantityField.getString());
		// "-5" becomes 0 here; the three-character limit keeps any positive entry at 999 or less.
		if (max < 0 || max > 999)
		    max = 0;

		dos.writeInt(max);
		MathUtil.saveFile("Setting", b.toByteArray());
		dos.close();
	    } catch (Exception e) {
		MainCanvas.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
	    }
	    // Runs even when saving failed, so AutoBot gets whatever the file holds.
	    loadSettings();
	    screenManager.show(TextUtil.canvas);
	} else if (cmd == backCommand) {
	    screenManager.show(TextUtil.canvas);
	}
    }

    /**
     * Has no body; cinitclone calls it during class initialization.
     */
    public static void init() {
    }

    public static void cinitclone() {
	InitTracker.record(8);
	init();
    }

    /**
     *
     * Clears the singleton instance, allowing re-initialization
     */

    public static void clears() {
	// The next getInstance builds a new form, which fills the quantity field again.
	instance = null;
    }
}
