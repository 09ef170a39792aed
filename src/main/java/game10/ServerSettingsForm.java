/*
 * Edits and stores server settings in a form with a "use" checkbox, an IP field and a port field.
 * They are saved as a boolean, a UTF string and an int in the record named "Private" through
 * MathUtil, and loadSettings reads them back in that same order. After a save, the form reloads
 * the stored record into enabled, IPSERVER and port and returns to the game canvas. Cancel returns
 * without writing. getInstance keeps one shared form until clears() drops it.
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
import javax.microedition.lcdui.TextField;

public final class ServerSettingsForm implements CommandListener {
    static {Static.regClass(44); cinitclone();}

    private CommandForm form;

    private Command saveCommand;
    private Command cancelCommand;

    public ScreenManager navigator;

    /**
     * These defaults seed the fields and stay in effect until loadSettings reads a stored record.
     */
    public boolean enabled = true;
    public String IPSERVER = "server.example";
    public int port = 2239;

    private TextField ipField;
    private TextField portField;
    public ChoiceGroup useChoice;

    public ServerSettingsForm() {
        this.form = new CommandForm("Thiết lập IP-PORT");
        // MIDP type 4 is OK and 3 is CANCEL; the priorities order them as save first.
        this.saveCommand = new Command("Lưu", 4, 0);
        this.cancelCommand = new Command("Huỷ", 3, 1);
        this.navigator = ScreenManager.forScreen((ClientInfo.SCREEN_SETTINGS));
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.cancelCommand);
        this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
        // Constraint 2 is NUMERIC, so the port field accepts digits only; the IP field uses 0,
        // ANY.
        this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
        // Type 2 makes this a MULTIPLE choice group, so its single item acts as a checkbox.
        this.useChoice = new ChoiceGroup(null, 2, new String[]{"Sử dụng"}, null);
        this.form.append(this.useChoice);
        this.form.append(this.ipField);
        this.form.append(this.portField);
        this.form.setCommandListener(this);
    }

    private static ServerSettingsForm instance;

    public static ServerSettingsForm getInstance() {
        if (instance == null) {
            instance = new ServerSettingsForm();
        }
        return instance;
    }

    public final void loadSettings() {
        byte[] data = MathUtil.readFile("Private");
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dais = new DataInputStream(bais);
            try {
                // Reads must match the write order in commandAction; a failure partway leaves
                // earlier fields updated and the text fields unchanged.
                this.enabled = dais.readBoolean();
                this.IPSERVER = dais.readUTF();
                this.port = dais.readInt();
                this.ipField.setString(this.IPSERVER);
                this.portField.setString(String.valueOf(this.port));
                dais.close();
            } catch (Exception e) {
                GameCanvas.showNotice("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
            }
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            // If either field is empty, both are reset to fixed defaults before writing.
            if (this.ipField.getString().length() == 0 || this.portField.getString().length() == 0) {
                this.ipField.setString("203.0.113.10:3789");
                this.portField.setString("2239");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.writeBoolean(this.useChoice.isSelected(0));
                dos.writeUTF(this.ipField.getString());
                // A port the int parser rejects throws before writeFile, so nothing is stored and
                // the error notice appears.
                dos.writeInt(Integer.parseInt(this.portField.getString()));
                MathUtil.writeFile("Private", baos.toByteArray());
                dos.close();
            } catch (Exception e) {
                GameCanvas.showNotice("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Runs even after a failed save, so the fields show the last stored record again.
            loadSettings();
            this.navigator.show(ClientInfo.canvas);
        } else if (command == this.cancelCommand) {
            this.navigator.show(ClientInfo.canvas);
        }
    }

    public static void addMenuItem(ObjectList items) { items.add(new MenuItem2("Đổi IP", 27, AutoPlayManager.config)); }

    public static void initialize() {}

    public static void cinitclone() {
        InitTrace.record(29);
        initialize();
    }

    /**
     * The next getInstance call builds a fresh form with default values.
     */
    public static void clears() { instance = null; }
}
