/*
 * Shows a form for choosing a server address and port plus one on/off option, and keeps them in a
 * stored byte record. getInstance builds one shared screen; loadSettings fills the public values
 * and the fields from the stored record, and commandAction writes the form back, reloads it and
 * returns to the canvas. The order used when saving (boolean, UTF string, int) must match the
 * order read in loadSettings.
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

public final class SettingsScreen implements CommandListener {
    public boolean enabled = true;
    public String IPSERVER = "server.example";
    public int port = 2239;
    public ChoiceGroup optionGroup;
    private static SettingsScreen instance;
    public CommandForm form = new CommandForm("Thiết lập IP-PORT");
    private Command saveCommand;
    private Command cancelCommand;
    private TextField ipField;
    private TextField portField;
    public ScreenManager router;

    public SettingsScreen() {
        // In MIDP, command type 4 is OK and 3 is CANCEL; the last argument is the priority.
        this.saveCommand = new Command("Lưu", 4, 0);
        this.cancelCommand = new Command("Huỷ", 3, 1);
        this.router = ScreenManager.getInstance(Screens.appContext);
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.cancelCommand);
        // The fields start from the defaults; loadSettings puts the stored values into them.
        this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
        // Constraint 2 is NUMERIC, so the port field accepts only an integer.
        this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
        // Type 2 is MULTIPLE, so the single entry acts as a checkbox read with isSelected(0).
        this.optionGroup = new ChoiceGroup((String)null, 2, new String[]{"Sử dụng"}, (Image[])null);
        this.form.append(this.optionGroup);
        this.form.append(this.ipField);
        this.form.append(this.portField);
        this.form.setCommandListener(this);
    }

    public static SettingsScreen getInstance() {
        if (instance == null) {
            instance = new SettingsScreen();
        }
        return instance;
    }

    public final void loadSettings() {
        byte[] data;
        if ((data = Trig.readFile("Private")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(byteStream);

            try {
                // If a later read fails, values already read stay assigned and the rest keep their
                // previous values.
                this.enabled = input.readBoolean();
                this.IPSERVER = input.readUTF();
                this.port = input.readInt();
                this.ipField.setString(this.IPSERVER);
                this.portField.setString(String.valueOf(this.port));
                input.close();
            } catch (Exception e) {
                MainCanvas.showMessage("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
            }

        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            // an empty field falls back to the current server or port
            if (this.ipField.getString().length() == 0) {
                this.ipField.setString(this.IPSERVER);
            }
            if (this.portField.getString().length() == 0) {
                this.portField.setString(String.valueOf(this.port));
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);

            try {
                output.writeBoolean(this.optionGroup.isSelected(0));
                output.writeUTF(this.ipField.getString());
                // A port that fails to parse throws before writeFile, so the stored record is left
                // unchanged and only the message is shown.
                output.writeInt(Integer.parseInt(this.portField.getString()));
                Trig.writeFile("Private", bytes.toByteArray());
                output.close();
            } catch (Exception e) {
                MainCanvas.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }

            // Reloading after the save makes the public values match what was stored; after a
            // failed save it also puts the stored values back into the fields.
            this.loadSettings();
            this.router.setScreen(Screens.canvas);
        } else {
            if (command == this.cancelCommand) {
                this.router.setScreen(Screens.canvas);
            }

        }
    }

    public static void addMenuEntry(ObjectList menu) {
        menu.add(new Button("Đổi IP", 27, HudOverlay.settings));
    }

    static {
        Static.regClass(44);
        cinitclone();
    }

    public static void clears() {
        // Drops the shared screen, so the next getInstance builds a new one with the default
        // values.
        instance = null;
    }

    public static void initDefaults() {
    }

    public static void cinitclone() {
        Class229.add(29);
        initDefaults();
    }
}
