/*
 * Lets the user edit a server address, a port and a use flag, and keeps them in the stored record
 * named Private. A single shared form is built on the first getInstance call with built-in
 * defaults. loadSettings then replaces the fields and text boxes with the stored values, if a
 * record exists. Saving writes a boolean, a UTF string and an int in that order, which
 * loadSettings must read back in the same order, then reloads and returns to the previous screen.
 */
package game12;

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

public final class ServerSettingsForm implements CommandListener {

    private TextField portField;
    public ChoiceGroup useOption;
    public CommandForm form;
    private static ServerSettingsForm instance;
    private Command saveCommand;
    private Command cancelCommand;
    public Navigator screenManager;
    private TextField ipField;
    public boolean useServer;

    static {
        Static.regClass(44);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(29);
        initHook();
    }

    public ServerSettingsForm() {
        useServer = true;
        IPSERVER = "game.server.example";
        serverPort = 2239;
        form = new CommandForm("Thiết lập IP-PORT");
        saveCommand = new Command("Lưu", 4, 0);
        cancelCommand = new Command("Huỷ", 3, 1);
        screenManager = Navigator.forScreen(TextUtil.screenSettings);
        ((Displayable) form).addCommand(saveCommand);
        ((Displayable) form).addCommand(cancelCommand);
        ipField = new TextField("IP: ", IPSERVER, 50, 0);
        // Constraint 2 is TextField.NUMERIC and 0 is ANY, so only the port box is limited to
        // numbers.
        portField = new TextField("Port: ", String.valueOf(serverPort), 50, 2);
        // Type 2 is ChoiceGroup.MULTIPLE, giving one checkbox whose state is saved as the boolean.
        useOption = new ChoiceGroup((String) null, 2, new String[]{"Sử dụng"}, (Image[]) null);
        ((Form) form).append(useOption);
        ((Form) form).append(ipField);
        ((Form) form).append(portField);
        form.setCommandListener(this);
    }

    public static void initHook() {
    }

    public static ServerSettingsForm getInstance() {
        // After clears() the next call builds a fresh form holding the constructor defaults until
        // loadSettings runs.
        if (instance == null) {
            instance = new ServerSettingsForm();
        }
        return instance;
    }

    public String IPSERVER;
    public int serverPort;

    public final void loadSettings() {
        byte[] privateData;
        if ((privateData = MathUtil.loadFile("Private")) != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(privateData);
            DataInputStream df = new DataInputStream(bis);
            try {
                // On a failed read, fields already read keep their new values and the text boxes
                // are left as they were.
                useServer = df.readBoolean();
                IPSERVER = df.readUTF();
                serverPort = df.readInt();
                ipField.setString(IPSERVER);
                portField.setString(String.valueOf(serverPort));
                df.close();
            } catch (Exception e) {
                MainCanvas.showMessage("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
            }

        }
    }

    public final void commandAction(Command command, Displayable displayable) {

        if (command == saveCommand) {
            // empty input falls back to the default address
            if (ipField.getString().length() == 0 || portField.getString().length() == 0) {
                // Both boxes are replaced even when only one of them was empty.
                ipField.setString("203.0.113.10:3789");
                portField.setString("2239");
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                dos.writeBoolean(this.useOption.isSelected(0));
                dos.writeUTF(this.ipField.getString());
                // A port too large for int, such as 99999999999, throws here before saveFile, so
                // nothing is stored and loadSettings below refills the boxes from the earlier
                // record.
                dos.writeInt(Integer.parseInt(this.portField.getString()));
                MathUtil.saveFile("Private", bos.toByteArray());
                dos.close();
            } catch (Exception e) {
                MainCanvas.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            loadSettings();
            screenManager.show(TextUtil.screenBack);
            return;

        }
        if (command != cancelCommand) {
            return;
        } else {
            screenManager.show(TextUtil.screenBack);
        }
    }

    public static void clears() {
        instance = null;
    }

    public static void addMenuEntry(ObjectList ol) {
        ol.add(new MenuEntry("Đổi IP", 27, AutoMoveHelper.settingsPanel));
    }
}
