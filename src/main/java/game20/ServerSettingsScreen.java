/*
 * A single settings form for a server address, a port and a "use" checkbox, stored as one record
 * named "Private". loadSettings reads a boolean, a UTF string and an int, in that order, and
 * copies them into the public fields and the text fields. On save, commandAction writes the same
 * three values in the same order, reloads them, and shows the home screen through navigator.
 * Cancel shows the home screen and saves nothing. clears drops the instance, so the next
 * getInstance call builds a new form with default values.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Form;

public final class ServerSettingsScreen implements CommandListener {
    
    public boolean useSavedServer = true;

    public String IPSERVER = "server.game.example";

    public int serverPort = 2239;
    
    public ChoiceGroup saveChoice;

    private static ServerSettingsScreen instance;

    public CommandForm settingsForm = new CommandForm("Thi\u1ebft l\u1eadp IP-PORT");

    private Command saveCommand = new Command("L\u01b0u", Command.OK, 0);
    private Command cancelCommand = new Command("Hu\u1ef7", Command.CANCEL, 1);

    private TextField ipField;
    private TextField portField;
    
    /**
     * Builds the form on the first call and returns the same one after that, until clears is
     * called.
     */
    public static ServerSettingsScreen getInstance() {
        if (instance == null) {
            instance = new ServerSettingsScreen();
        }
        return instance;
    }
     
    public ScreenHolder navigator = ScreenHolder.forScreen(FileStore.SCREEN_HOME);

    static {
        Static.regClass(44);
        cinitclone();
    }
    
    public ServerSettingsScreen() {
        settingsForm.addCommand(saveCommand);
        settingsForm.addCommand(cancelCommand);
        
        // The fields start from the defaults in IPSERVER and serverPort, and show stored values
        // only after loadSettings runs.
        ipField = new TextField("IP: ", IPSERVER, 50, TextField.ANY);
        portField = new TextField("Port: ", String.valueOf(serverPort), 50, TextField.NUMERIC);

        ChoiceGroup allowOtherAccount = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[]{"Sử dụng"}, null);
        Form form = (Form) this.settingsForm;
        this.saveChoice = allowOtherAccount;
        form.append(allowOtherAccount);
        ((Form) this.settingsForm).append(ipField);
        ((Form) this.settingsForm).append(portField);
        this.settingsForm.setCommandListener(this);
    }

    public final void loadSettings() {
        final byte[] readBytes;
        // When no record is stored, nothing changes and the defaults stay.
        if ((readBytes = MathUtil.readBytes("Private")) != null) {
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(readBytes);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                // This read order must match the write order in commandAction. If a read fails
                // partway, the fields read before it keep their new values and the error message
                // is shown.
                useSavedServer = dataInputStream.readBoolean();
                IPSERVER = dataInputStream.readUTF();
                serverPort = dataInputStream.readInt();
                ipField.setString(IPSERVER);
                portField.setString(String.valueOf(serverPort));
                dataInputStream.close();
            } catch (Exception ex) {
                MainCanvas.showMessage("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
            }
        }
    }
    
    public final void commandAction(Command c, Displayable d) {
        if (c == this.saveCommand) {
            // Empty input falls back to the default address
            if (ipField.getString().length() == 0 || portField.getString().length() == 0) {
                // Both fields are reset, even when only one of them was empty.
                ipField.setString("203.0.113.42:3789");
                portField.setString("2239");
            }
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                dataOutputStream.writeBoolean(saveChoice.isSelected(0));
                dataOutputStream.writeUTF(ipField.getString());
                // A port that does not parse as an int throws before writeBytes, so the stored
                // record is left as it was.
                dataOutputStream.writeInt(Integer.parseInt(portField.getString()));
                MathUtil.writeBytes("Private", byteArrayOutputStream.toByteArray());
                dataOutputStream.close();
            } catch (Exception ex2) {
                MainCanvas.showMessage("L\u1ed7i l\u01b0u IP-PORT. H\u00e3y ki\u1ec3m tra l\u1ea1i");
            }
            // Reloading copies what is stored back into the fields. If the save failed, this
            // brings back the earlier record, if there is one.
            loadSettings();
            navigator.show(FileStore.canvas);
            } else if (c == this.cancelCommand) {
                navigator.show(FileStore.canvas);
            }
    }

    public static void addChangeIpItem(ObjectList listMenu) {
        listMenu.add(new ActionButton("Đổi IP", 27, AutoPlayer.settingsMenu));
    }

	public static void initDefaults() {
	}

	public static void cinitclone() {
    IdRegistry.register(29);
		initDefaults();
	}

    public static void clears() {
        instance = null;
    }

}
