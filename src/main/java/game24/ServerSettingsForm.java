/*
 * Keeps one shared form for editing a server host, a port and a use flag, stored in the "Private"
 * record. loadSettings reads a boolean, a UTF string and an int from that record into the fields
 * and text fields. The save command writes the same three values in the same order, then reloads
 * them and returns to the canvas. The two sides must keep this field order matching.
 */
package game24;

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

// Registered class: 44
public final class ServerSettingsForm implements CommandListener {
	public boolean enabled				= true;
	public String IPSERVER				= "gameserver.example";
	public int port						= 2239;
	public ChoiceGroup useChoice;
	private static ServerSettingsForm instance;
	public CommandForm form				= new CommandForm("Thiết lập IP-PORT");
	private Command saveCommand			= new Command("Lưu",4,0);
	private Command cancelCommand		= new Command("Huỷ",3,1);
	private TextField ipField;
	private TextField portField;
	public ScreenManager navigator		= ScreenManager.forScreen(DeviceInfo.SCREEN_HOME);
	
	public ServerSettingsForm() {
		((Displayable)form).addCommand(saveCommand);
		((Displayable)form).addCommand(cancelCommand);
		
		// The text fields start from the default host and port, so they show those until
		// loadSettings finds a record.
		ipField=new TextField("IP: ",IPSERVER,50,TextField.ANY);
		portField=new TextField("Port: ",String.valueOf(port),50,TextField.NUMERIC);
		useChoice=new ChoiceGroup((String)null,ChoiceGroup.MULTIPLE,new String[]{"Sử dụng"},(Image[])null);
		((Form)form).append(useChoice);
		((Form)form).append(ipField);
		((Form)form).append(portField);
		
		form.setCommandListener(this);
	}
	
	/**
	 * Creates the form on first use; after clears() the next call builds a fresh form with default
	 * values.
	 */
	public static ServerSettingsForm getInstance() {
		if(instance==null) {
			instance=new ServerSettingsForm();
		}
		return instance;
	}
	
	public final void loadSettings() {
		final byte[] record;
		
		// With no stored record the current values are left as they are.
		if((record=MathUtil.loadRecord("Private"))!=null) {
			final ByteArrayInputStream base=new ByteArrayInputStream(record);
			final DataInputStream datas=new DataInputStream(base);
			
			try {
				enabled=datas.readBoolean();
				IPSERVER=datas.readUTF();
				port=datas.readInt();
				// The text fields are updated only after all three reads succeed; a failed read
				// may already have changed enabled or IPSERVER.
				ipField.setString(IPSERVER);
				portField.setString(String.valueOf(port));
				datas.close();
			}catch(Exception e) {
				Game.showMessage("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
			}
		}
	}
	
	public final void commandAction(final Command command,final Displayable displayable) {
		if(command==saveCommand) {
			
			// If either field is empty, both are replaced with fallback values before anything is
			// written.
			if(ipField.getString().length()==0 || portField.getString().length()==0) {
				ipField.setString("203.0.113.10:3789");
				portField.setString("2239");
			}
			
			final ByteArrayOutputStream base=new ByteArrayOutputStream();
			final DataOutputStream datas=new DataOutputStream(base);
			
			try {
				// The flag is the checked state of the choice group's only item, index 0.
				datas.writeBoolean(this.useChoice.isSelected(0));
				datas.writeUTF(this.ipField.getString());
				// A port that does not parse throws here before saveRecord, so nothing is stored
				// and the error message is shown.
				datas.writeInt(Integer.parseInt(this.portField.getString()));
				MathUtil.saveRecord("Private",base.toByteArray());
				datas.close();
			}catch(Exception e) {
				Game.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
			}
			
			// Reloading puts the stored values into the fields; if saving failed, the earlier
			// record is read again if there is one.
			loadSettings();
			navigator.show(DeviceInfo.canvas);
		}else if(command==cancelCommand) {
			navigator.show(DeviceInfo.canvas);
		}
	}
	
	public static void registerMenu(final ObjectList menu) {
		menu.add(new ActionButton("Đổi IP",27,AutoBot.settings));
	}
	
	static {
		Static.regClass(44);
		cinitclone();
	}
	
	public static void initialize() {}
	
	public static void cinitclone() {
		IntegerRegistry.register(29);
		initialize();
	}
	
	public static void clears() {
		instance=null;
	}
}
