/*
 * Builds and caches a form with five check boxes and a three-digit numeric field that mirror
 * switches held as static fields in `AutoBot`. `loadSettings` reads the record named "Setting"
 * into those fields. `commandAction` writes the form back to that record on save and then reloads
 * it, so `AutoBot` always matches what was stored. The record holds five booleans followed by one
 * int. The read and the write must keep that same order.
 */
package game11;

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

public final class SettingsScreen implements CommandListener {

	
	/**
	 * Built on first use by `getInstance` and dropped by `clears`. A cached form keeps the user's
	 * edits even after cancel, because only saving copies them to `AutoBot`.
	 */
	private static SettingsScreen instance;

	private MenuForm settingsForm;

	private Command saveCommand;
	private Command backCommand;
	private ScreenManager navigator;

	private ChoiceGroup autoGobackChoice;
	private ChoiceGroup autoFoodChoice;
	private ChoiceGroup autoMilkChoice;
	private ChoiceGroup autoSupplementChoice;
	private ChoiceGroup autoColaChoice;
	private TextField quantityField;

	static {
		Static.regClass(54);
		cinitclone();
	}

	/**
	 * Each check box and the field start from the current `AutoBot` values, so load the settings
	 * before this first runs.
	 */
	public SettingsScreen() {
		this.navigator = ScreenManager.getInstance(TextUtil.MAIN_SCREEN);
		
		this.settingsForm = new MenuForm("Nam Tool SETTING");
		this.saveCommand = new Command("Lưu", Command.OK, 0);
		this.backCommand = new Command("Huỷ", Command.CANCEL, 1);
		this.settingsForm.addCommand(this.saveCommand);
		this.settingsForm.addCommand(this.backCommand);

		this.autoGobackChoice = new ChoiceGroup((String) null,
				Choice.MULTIPLE, new String[] { "Auto Goback" },
				(Image[]) null);
		this.autoFoodChoice = new ChoiceGroup((String) null, Choice.MULTIPLE,
				new String[] { "Auto mua thức ăn" }, (Image[]) null);
		this.autoMilkChoice = new ChoiceGroup((String) null, Choice.MULTIPLE,
				new String[] { "Auto mua gà" }, (Image[]) null);
		this.autoSupplementChoice = new ChoiceGroup((String) null,
				Choice.MULTIPLE, new String[] { "Auto mua súp" }, (Image[]) null);
		this.autoColaChoice = new ChoiceGroup((String) null, Choice.MULTIPLE,
				new String[] { "Auto mua cola" }, (Image[]) null);
		this.quantityField = new TextField("Số lượng mua: ",String.valueOf(AutoBot.foodThreshold),
				3, TextField.NUMERIC);
		this.autoGobackChoice.setSelectedIndex(0, AutoBot.active);
		this.autoFoodChoice.setSelectedIndex(0, AutoBot.shopMode);
		this.autoMilkChoice.setSelectedIndex(0, AutoBot.noodleEnabled);
		this.autoSupplementChoice.setSelectedIndex(0, AutoBot.soupEnabled);
		this.autoColaChoice.setSelectedIndex(0, AutoBot.colaEnabled);

		this.settingsForm.append(this.autoGobackChoice);
		this.settingsForm.append(this.autoFoodChoice);
		this.settingsForm.append(this.autoMilkChoice);
		this.settingsForm.append(this.autoSupplementChoice);
		this.settingsForm.append(this.autoColaChoice);
		this.settingsForm.append(this.quantityField);
		this.settingsForm.setCommandListener(this);
	}

	public static SettingsScreen getInstance() {
		if (instance == null) {
			instance = new SettingsScreen();
		}
		return instance;
	}

	/**
	 * Leaves `AutoBot` unchanged when no record exists. If a read fails partway, the fields read
	 * before the failure keep their new values and an info message is shown.
	 */
	public static void loadSettings() {
		byte[] data;
		if ((data = MathUtil.readRecord("Setting")) != null) {
			ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
			DataInputStream input = new DataInputStream(byteInput);
			try {
				AutoBot.active = input.readBoolean();
				AutoBot.shopMode = input.readBoolean();
				AutoBot.noodleEnabled = input.readBoolean();
				AutoBot.soupEnabled = input.readBoolean();
				AutoBot.colaEnabled = input.readBoolean();
				AutoBot.foodThreshold = input.readInt();
				input.close();
			} catch (Exception e) {
				MainCanvas.showInfo("Lỗi đọc Setting. Hãy kiểm tra lại");
			}
		}
	}
	/**
	 * On save, a non-numeric or empty quantity makes `parseInt` throw before `writeRecord`, so
	 * nothing is stored. Either way the settings are reloaded and the canvas is shown again.
	 */
	@Override
	public final void commandAction(Command c, Displayable d) {
		if (c == this.saveCommand) {
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(byteOutput);
			try {
				output.writeBoolean(this.autoGobackChoice.isSelected(0));
				output.writeBoolean(this.autoFoodChoice.isSelected(0));
				output.writeBoolean(this.autoMilkChoice.isSelected(0));
				output.writeBoolean(this.autoSupplementChoice.isSelected(0));
				output.writeBoolean(this.autoColaChoice.isSelected(0));
				int quantity;
				// Quantities outside 0 to 999 are stored as 0; for example, -5 becomes 0.
				if ((quantity = Integer.parseInt(this.quantityField.getString())) < 0 || quantity > 999) {
					quantity = 0;
				}
				output.writeInt(quantity);
				MathUtil.writeRecord("Setting", byteOutput.toByteArray());
				output.close();
			} catch (Exception e) {
				MainCanvas.showInfo("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
			}
			// Reloading copies the stored values into `AutoBot`, rather than reading the form
			// directly.
			SettingsScreen.loadSettings();
			this.navigator.setScreen(TextUtil.canvas);
		} else {
			if (c == this.backCommand) {
				this.navigator.setScreen(TextUtil.canvas);
			}
		}
	}

	public static void resetStatics() {}

	// Runs the registered class-initialisation steps
	public static void cinitclone() {
		InitRegistry.register(8);
		resetStatics();
	}

	public static void clears() {
		// The next `getInstance` builds a new form from the current `AutoBot` values.
		instance = null;
	}

}
