/*
 * Provides one shared form for editing the server host, the port and a single on/off choice, and
 * keeps them as one stored record under "Private". Saving writes a boolean, a UTF host string and
 * an int port. loadSettings reads that same layout back into the fields, so the writer and the
 * reader must keep the same order. Both commands return to the previous screen through the shared
 * navigator.
 */
package game14;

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

public final class ServerSettingsScreen implements CommandListener {
	
    private Command saveCommand;
    private Command cancelCommand;
    public ScreenHolder navigator;
    public CommandForm form;
    public boolean enabled;
    public String IPSERVER;
    public int port;
    private TextField ipField;
    private TextField portField;
    public ChoiceGroup secureChoice;
    private static ServerSettingsScreen ModInterface;
    
    /**
     * Creates the screen on the first call. Later calls return the same object until clears resets
     * it.
     */
    public static ServerSettingsScreen getInstance() {
        if (ModInterface == null) {
        	ModInterface = new ServerSettingsScreen();
        }
        return ModInterface;
    }
    
    /**
     * Starts with built-in defaults; loadSettings must be called afterwards to show any stored
     * values.
     */
    public ServerSettingsScreen() {
    	this.enabled = true;
        this.IPSERVER = "sv.game.example";
        this.port = 2239;
        this.form = new CommandForm("Thiết lập IP-PORT");
        this.saveCommand = new Command("Lưu", 4, 0);
        this.cancelCommand = new Command("Huỷ", 3, 1);
        this.navigator = ScreenHolder.getInstance(TextUtil.NAV_HOME);
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.cancelCommand);
    	this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
        // The port field uses the numeric constraint, so only digits can be typed.
        this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
        // Multiple-choice group with one entry, read back through isSelected(0) when saving.
        this.secureChoice = new ChoiceGroup((String)null, 2, new String[]{"Sử dụng"}, (Image[])null);
        ((Form) this.form).append(this.secureChoice);
        ((Form) this.form).append(this.ipField);
        ((Form) this.form).append(this.portField);
        this.form.setCommandListener(this);
        
    }
    
    public final void loadSettings() {
    	byte[] val = null;
    	if ((val = TrigMath.loadBytes("Private")) != null) {
        	ByteArrayInputStream binaryIn = new ByteArrayInputStream(val);
            DataInputStream dataIn = new DataInputStream(binaryIn);
            try {
            	// A short or malformed record shows an error and leaves the values after the
            	// failing read unchanged.
            	this.enabled = dataIn.readBoolean();
            	this.IPSERVER = dataIn.readUTF();
            	this.port = dataIn.readInt();
            	this.ipField.setString(this.IPSERVER);
            	this.portField.setString(String.valueOf(this.port));
            	dataIn.close();
            } catch (Exception e) {
            	GameCanvas.showInfo("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
            }
    	}
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {

        if (command == this.saveCommand) {
        	// empty fields fall back to default values
        	if (this.ipField.getString().length() == 0 || this.portField.getString().length() == 0) {
        		this.ipField.setString("203.0.113.10:3789");
    			this.portField.setString("2239");
        	}
        	
        	ByteArrayOutputStream binaryOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(binaryOut);
	        try {
	        	dataOut.writeBoolean(this.secureChoice.isSelected(0));
	        	dataOut.writeUTF(this.ipField.getString());
	        	// A port that is not a number throws here, so nothing is stored and the error
	        	// message is shown.
	        	dataOut.writeInt(Integer.parseInt(this.portField.getString()));
	        	TrigMath.saveBytes("Private", binaryOut.toByteArray());
	            dataOut.close();
	        } catch (Exception e) {
	        	GameCanvas.showInfo("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
	        }
        	// Reloading refreshes the text boxes from whatever record is stored, which is the
        	// previous one if the save failed.
        	this.loadSettings();
            this.navigator.setCurrent(TextUtil.NAV_BACK);
        }
        else if (command == this.cancelCommand) {
            this.navigator.setCurrent(TextUtil.NAV_BACK);
        }
    }
    
    public static void initMenus() {
    }
    
    static {
        Static.regClass(44);
        cinitclone();
    }
    
    public static void addMenuItems(final ObjectList list) {
    	// Adds the menu button for changing the IP, attached to the HUD menu.
    	list.add(new Button("Đổi IP", 27, HudController.menu));
        
    }
    public static void cinitclone() {
        Loader.add(29);
        ServerSettingsScreen.initMenus();
    }
 
    public static void clears() {
    	ServerSettingsScreen.ModInterface = null;
    }
    
}
