/*
 * Builds an LCDUI form for the automatic-ordering options and keeps it as a lazily created
 * singleton. Saving writes five flags and a quantity to the "Setting" record in a fixed order. It
 * then calls loadSettings, which reads them back in that same order into the static fields of
 * AutoOrder, so both methods must change together. Back returns to the canvas without saving.
 */
package game10;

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

public final class SettingScreen implements CommandListener {

	private static SettingScreen instance;
	private CommandForm form;
	private Command saveCommand;
	private Command backCommand;
	private ScreenManager navigator;
	private ChoiceGroup autoGobackGroup;
	private ChoiceGroup foodGroup;
	private ChoiceGroup chickenGroup;
	private ChoiceGroup soupGroup;
	private ChoiceGroup colaGroup;
	private TextField quantityField;

	static {
		Static.regClass(54);
		cinitclone();
	}

	public SettingScreen() {
		form = new CommandForm("Kim Lan SETTING");
		// Type 4 is OK and type 3 is CANCEL.
		saveCommand = new Command("L\u01b0u", 4, 0);
		backCommand = new Command("Hu\u1ef7", 3, 1);
		navigator = ScreenManager.forScreen(ClientInfo.startScreen);
		form.addCommand(saveCommand);
		form.addCommand(backCommand);
		// Type 2 is a MULTIPLE choice group, so each one-item group acts as a single checkbox.
		autoGobackGroup = new ChoiceGroup(
				(String) null, 2, new String[] { "Auto Goback" }, (Image[]) null);
		foodGroup = new ChoiceGroup(
				(String) null, 2, new String[] { "Auto mua th\u1ee9c \u0103n" },
				(Image[]) null);
		chickenGroup = new ChoiceGroup((String) null, 2, new String[] {
				"Auto mua g\u00e0" }, (Image[]) null);
		soupGroup = new ChoiceGroup((String) null, 2, new String[] {
				"Auto mua s\u00fap" }, (Image[]) null);
		colaGroup = new ChoiceGroup((String) null, 2, new String[] {
				"Auto mua cola" }, (Image[]) null);
		// Constraint 2 is NUMERIC, with at most three characters, prefilled from the current
		// minimum stock.
		quantityField = new TextField(
				"S\u1ed1 l\u01b0\u1ee3ng mua: ", String.valueOf(AutoOrder.minStock), 3, 2);
		form.append(autoGobackGroup);
		form.append(foodGroup);
		form.append(chickenGroup);
		form.append(soupGroup);
		form.append(colaGroup);
		form.append(quantityField);
		form.setCommandListener(this);
	}

	/**
	 * clears drops the instance, so the next call rebuilds the form with fresh controls.
	 */
	public static SettingScreen getInstance() {
		if (instance == null) {
			instance = new SettingScreen();
		}
		return instance;
	}

	public static void loadSettings() {
		byte[] data;
		if ((data = MathUtil.readFile("Setting")) != null) {
			ByteArrayInputStream input = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(input);
			try {
				// By position, the first stored flag, the Auto Goback box, is loaded into
				// AutoOrder.active.
				AutoOrder.active = in.readBoolean();
				AutoOrder.checkMenu = in.readBoolean();
				AutoOrder.canGrill = in.readBoolean();
				AutoOrder.canSoup = in.readBoolean();
				AutoOrder.canCola = in.readBoolean();
				AutoOrder.minStock = in.readInt();
				in.close();
			} catch (Exception _ex) {
				GameCanvas.showNotice("L\u1ed7i \u0111\u1ecdc Setting. H\u00e3y ki\u1ec3m tra l\u1ea1i");
			}
		}
	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if (command == saveCommand) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			try {
				out.writeBoolean(this.autoGobackGroup.isSelected(0));
				out.writeBoolean(this.foodGroup.isSelected(0));
				out.writeBoolean(this.chickenGroup.isSelected(0));
				out.writeBoolean(this.soupGroup.isSelected(0));
				out.writeBoolean(this.colaGroup.isSelected(0));
				int quantity;
				// An empty field throws NumberFormatException before anything is written, so the
				// notice shows and the stored record stays as it was. Values outside 0 to 999 are
				// saved as 0.
				if ((quantity = Integer.parseInt(this.quantityField.getString())) < 0
						|| quantity > 999) {
					quantity = 0;
				}
				out.writeInt(quantity);
				MathUtil.writeFile("Setting", buffer.toByteArray());
				out.close();
			} catch (Exception _ex) {
				GameCanvas.showNotice("L\u1ed7i l\u01b0u IP-PORT. H\u00e3y ki\u1ec3m tra l\u1ea1i");
			}
			// This runs even after a failed save, so AutoOrder then reloads the older stored
			// record.
			loadSettings();
			navigator.show(ClientInfo.canvas);
		} else if (command == backCommand) {
			navigator.show(ClientInfo.canvas);
		}
	}

	public static void init() {
	}

	public static void cinitclone() {
		IntList.addValue(8);
		init();
	}

	public static void clears() {
		instance = null;
	}
}
