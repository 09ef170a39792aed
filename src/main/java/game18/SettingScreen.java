/*
 * A form for the MealBot automation switches and a purchase count, kept as a small binary record
 * named "Setting". getInstance lazily builds one shared form. On save, commandAction writes five
 * booleans and then one int. loadSettings reads them back in that same order into MealBot's static
 * fields, and the screen then returns to the main canvas. Back returns without writing anything.
 */
package game18;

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

	private static SettingScreen instance;
	private CommandForm form = new CommandForm("Tuan Vo SETTING");
	/**
	 * Save uses command type OK with priority 0; back uses CANCEL with priority 1.
	 */
	private Command saveCommand = new Command("Lưu", 4, 0);
	private Command backCommand = new Command("Huỷ", 3, 1);
	private ScreenManager navigator = ScreenManager.getInstance(Screens.appContext);
	private ChoiceGroup autoGobackOption;
	private ChoiceGroup autoFoodOption;
	private ChoiceGroup autoDrinkOption;
	private ChoiceGroup autoSupplyOption;
	private ChoiceGroup autoColaOption;
	private TextField buyCountField;

	static {
		Static.regClass(54);
		cinitclone();
	}

	public SettingScreen() {
		((Displayable) this.form).addCommand(this.saveCommand);
		((Displayable) this.form).addCommand(this.backCommand);
		// Type 2 is MULTIPLE, so each group is a single checkbox read through isSelected(0).
		this.autoGobackOption = new ChoiceGroup((String) null, 2, new String[]{"Auto Goback"}, (Image[]) null);
		this.autoFoodOption = new ChoiceGroup((String) null, 2, new String[]{"Auto mua thức ăn"}, (Image[]) null);
		this.autoDrinkOption = new ChoiceGroup((String) null, 2, new String[]{"Auto mua gà"}, (Image[]) null);
		this.autoSupplyOption = new ChoiceGroup((String) null, 2, new String[]{"Auto mua súp"}, (Image[]) null);
		this.autoColaOption = new ChoiceGroup((String) null, 2, new String[]{"Auto mua cola"}, (Image[]) null);
		// The field starts at the current threshold and is NUMERIC with at most 3 characters.
		this.buyCountField = new TextField("Số lượng mua: ", String.valueOf(MealBot.stockThreshold), 3, 2);
		((Form) this.form).append(this.autoGobackOption);
		((Form) this.form).append(this.autoFoodOption);
		((Form) this.form).append(this.autoDrinkOption);
		((Form) this.form).append(this.autoSupplyOption);
		((Form) this.form).append(this.autoColaOption);
		((Form) this.form).append(this.buyCountField);
		this.form.setCommandListener(this);
	}

	/**
	 * Only one form exists until clears() drops it.
	 */
	public static SettingScreen getInstance() {
		if (instance == null) {
			instance = new SettingScreen();
		}

		return instance;
	}

	public static void loadSettings() {
		byte[] data;
		// A missing record leaves every MealBot setting as it was. The read order must match the
		// write order in commandAction. If a read fails partway, fields read before the error keep
		// their new values.
		if ((data = Trig.readFile("Setting")) != null) {
			ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
			DataInputStream input = new DataInputStream(byteInput);

			try {
				MealBot.enabled = input.readBoolean();
				MealBot.shopping = input.readBoolean();
				MealBot.grilledChickenEnabled = input.readBoolean();
				MealBot.soupEnabled = input.readBoolean();
				MealBot.colaEnabled = input.readBoolean();
				MealBot.stockThreshold = input.readInt();
				input.close();
			} catch (Exception e) {
				MainCanvas.showMessage("Lỗi đọc Setting. Hãy kiểm tra lại");
			}
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.saveCommand) {
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(byteOutput);

			try {
				output.writeBoolean(this.autoGobackOption.isSelected(0));
				output.writeBoolean(this.autoFoodOption.isSelected(0));
				output.writeBoolean(this.autoDrinkOption.isSelected(0));
				output.writeBoolean(this.autoSupplyOption.isSelected(0));
				output.writeBoolean(this.autoColaOption.isSelected(0));
				int count;
				// Empty text makes parseInt throw, so the message is shown and nothing is written.
				// A value outside 0..999, such as -5, is stored as 0.
				if ((count = Integer.parseInt(this.buyCountField.getString())) < 0 || count > 999) {
					count = 0;
				}

				output.writeInt(count);
				Trig.writeFile("Setting", byteOutput.toByteArray());
				output.close();
			} catch (Exception e) {
				MainCanvas.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
			}

			// Runs even after a failed save, so MealBot reflects whatever record is stored.
			loadSettings();
			this.navigator.setScreen(Screens.canvas);
		} else if (command == this.backCommand) {
			this.navigator.setScreen(Screens.canvas);
		}

	}

	public static void initStatics() {}

	public static void cinitclone() {
		Class229.add(8);
		initStatics();
	}

	/**
	 * The next getInstance call builds a new form with fresh controls.
	 */
	public static void clears() {
		instance = null;
	}
}
