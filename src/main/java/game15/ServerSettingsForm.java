/*
 * Shows a form for choosing whether to use a custom server address and port, and keeps that choice
 * in a stored record named "Private". One shared instance is built lazily; the constructor builds
 * the form, and loadSettings copies stored values into the public fields and text fields. On save,
 * commandAction writes a boolean, a UTF string and an int in that order, then reloads them through
 * loadSettings, which reads the same order, before showing the canvas again. Cancel returns to the
 * canvas without touching storage.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class ServerSettingsForm implements CommandListener {
	
	/**
	 * Set from the first stored boolean; saving takes that boolean from the checkbox, not from
	 * this field.
	 */
	public boolean enabled = true;

	public String IPSERVER = "server.example";
	
	public int port = 2239;
	
	public CommandForm form;
	
	private TextField ipField, portField;
	
	public ChoiceGroup option;
	
	private javax.microedition.lcdui.Command saveCommand, cancelCommand;

	public Navigator screenManager;
	
	private static ServerSettingsForm instance;

	static {
		Static.regClass(44);
		cinitclone();
	}
	
	public static ServerSettingsForm getInstance() {
		if(instance == null) {
			instance = new ServerSettingsForm();
		}
		return instance;	
	}
	
	public ServerSettingsForm() {
		form = new CommandForm("Thiết lập IP-PORT");
		saveCommand = new javax.microedition.lcdui.Command("Lưu", javax.microedition.lcdui.Command.OK, 0);
		cancelCommand = new javax.microedition.lcdui.Command("Huỷ", javax.microedition.lcdui.Command.CANCEL, 1);
		form.addCommand(saveCommand);
		form.addCommand(cancelCommand);
		ipField = new TextField("IP: ", IPSERVER, 50, TextField.ANY);
		portField = new TextField("Port: ", String.valueOf(port), 50, TextField.NUMERIC);
		option = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[]{"Sử dụng"}, null);
		form.append(option);
		form.append(ipField);
		form.append(portField);		
		form.setCommandListener(this);
		screenManager = Navigator.forPage(TextFormatter.SETTINGS_PAGE);
	}
	
	public final void loadSettings() {		
		byte[] dataSetup;
		// With no stored record, the fields below are filled from the current defaults instead.
		if ((dataSetup = MathUtil.loadFile("Private")) != null) {
			ByteArrayInputStream baisSetup = new ByteArrayInputStream(dataSetup);
			DataInputStream disSetup = new DataInputStream(baisSetup);
			try {
				// The read order must match the write order in commandAction, or later values are
				// read from the wrong bytes.
				enabled = disSetup.readBoolean();
				IPSERVER = disSetup.readUTF();
				port = disSetup.readInt();
				disSetup.close();
			} catch (Exception e) {
				// Values read before a failure keep their new values: if readUTF fails, enabled is
				// updated but IPSERVER and port stay as they were.
				GameMain.showMessage("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
			}
		}
		ipField.setString(IPSERVER);
		portField.setString(String.valueOf(port));
	}
		
	public final void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
		if(c == saveCommand) {
			// If either field is empty, both are replaced, so an address and a port are always
			// written together.
			if(ipField.getString().length() == 0 || portField.getString().length() == 0) {
				ipField.setString("203.0.113.42:3789");
				portField.setString("2239");
			}
			
			ByteArrayOutputStream baosSetup = new ByteArrayOutputStream();
			DataOutputStream dosSetup = new DataOutputStream(baosSetup);
			try {
				// Index 0 is the only entry in the choice group.
				dosSetup.writeBoolean(option.isSelected(0));
				dosSetup.writeUTF(ipField.getString());
				// A port that does not parse throws here, so saveFile is skipped and the message
				// is shown instead.
				dosSetup.writeInt(Integer.parseInt(portField.getString()));

				MathUtil.saveFile("Private", baosSetup.toByteArray());
				dosSetup.close();
			} catch (Exception e) {
				GameMain.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
			}
			// Reloading makes the public fields match storage; after a failed save they revert to
			// the last stored values.
			loadSettings();
			screenManager.show(TextFormatter.canvas);
		} else if(c == cancelCommand) {
			screenManager.show(TextFormatter.canvas);
		}		
	}
	
	public static final void addToMenu(ObjectList cmdsList) {		
		cmdsList.add(new Widget("Đổi IP", 27, GameHelper.settings));
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		InitTracker.record(29);
		initStatics();
	}

	/**
	 * The next getInstance call builds a new form.
	 */
	public static void clears() {
		instance = null;
	}
}
