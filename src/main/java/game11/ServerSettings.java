/*
 * Lets the user edit, store and reload a server address, a port and an on/off flag through a form.
 * The constructor fills the form with default values. loadSettings reads the record stored under
 * "Private" and copies its values into both the fields in memory and the form. On save,
 * commandAction writes the checkbox, the IP text and the port to that record, reloads it, and
 * navigates back. Cancel only navigates back. One shared instance is created lazily and is
 * discarded by clears.
 */
package game11;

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

public final class ServerSettings implements CommandListener {
    /**
     * Mirrors option 0 of enableGroup and is the first value in the stored record.
     */
    public boolean enabled = true;
    private TextField ipField;
    private TextField portField;
    private Command saveCommand = new Command("Lưu", Command.OK, 0);
    private Command cancelCommand = new Command("Huỷ", Command.CANCEL, 1);
    public MenuForm form = new MenuForm("Thiết lập IP-PORT");
    public String IPSERVER = "game.example";
    public int port = 2239;
    public ChoiceGroup enableGroup;
    /**
     * Created by getInstance on first use and reset to null by clears.
     */
    private static ServerSettings instance;
    public ScreenManager navigator = ScreenManager.getInstance(TextUtil.INITIAL_SCREEN);

    public ServerSettings() {
        form.addCommand(saveCommand);
        form.addCommand(cancelCommand);
        // The fields take the defaults at construction. loadSettings later updates both the values
        // in memory and the field text.
        ipField = new TextField("IP: ", IPSERVER, 50, TextField.ANY);
        portField = new TextField("Port: ", port + "", 50, TextField.NUMERIC);
        // A MULTIPLE choice group with a single option works as a checkbox, and index 0 is the
        // enabled flag.
        enableGroup = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[] {"Sử dụng"}, null);
        enableGroup.setSelectedIndex(0, enabled);
        form.append(enableGroup);
        form.append(ipField);
        form.append(portField);
        form.setCommandListener(this);
    }

    public static ServerSettings getInstance() {
        if (instance == null) {
            instance = new ServerSettings();
        }
        return instance;
    }

    /**
     * The reads must stay in the same order as the writes in commandAction: boolean, UTF string,
     * then int. With no stored record the current values stay. If a read fails, the values read
     * before the failure are kept and the rest keep their old values.
     */
    public final void loadSettings() {
        byte[] data = MathUtil.loadData("Private");
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                enabled = dis.readBoolean();
                IPSERVER = dis.readUTF();
                port = dis.readInt();

                dis.close();
            } catch (Exception ex) {
                MainCanvas.showInfo("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
            }
        }
        // The form is refreshed even when nothing was loaded, so it always shows the values in
        // memory.
        ipField.setString(IPSERVER);
        portField.setString(port + "");
        enableGroup.setSelectedIndex(0, enabled);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // If either field is empty, both fields are replaced with fallback text before
            // anything is serialized.
            if (ipField.getString().length() == 0 || portField.getString().length() == 0) {
                ipField.setString("203.0.113.42:3789");
                portField.setString("2239");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.writeBoolean(enableGroup.isSelected(0));
                dos.writeUTF(ipField.getString());
                // Non-digit port text makes parseInt throw before saveData runs, so nothing is
                // stored and the error message is shown.
                dos.writeInt(Integer.parseInt(portField.getString()));
                MathUtil.saveData("Private", baos.toByteArray());
                dos.close();
            } catch (Exception ex) {
                MainCanvas.showInfo("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Reloading after every save attempt makes the fields show what is actually stored.
            // After a failed save this discards the edits. If no record exists yet, the fields
            // revert to the values in memory.
            loadSettings();
            navigator.setScreen(TextUtil.BACK_SCREEN);
        } else if (c == cancelCommand) {
            navigator.setScreen(TextUtil.BACK_SCREEN);
        }
    }

    public static void addMenuItem(ObjectList menuItems) {
        menuItems.add(new Button("Đổi IP", 27, GameMain.settings));
    }

    static public void init() {
    }

    /**
     * After this call the next getInstance builds a new form with default values, which stay until
     * loadSettings runs.
     */
    static public void clears() {
        instance = null;
    }

    static {
        // Runs at class load: it registers the class with Static, then cinitclone adds an entry to
        // IntList and calls init, which does nothing.
        Static.regClass(44);
        cinitclone();
    }

    static public void cinitclone() {
        IntList.add(29);
        init();
    }
}
