/*
 * Builds one lazily created, shared form where the player edits a server address, a port and one
 * checkbox, and stores them in the record named "Private". The constructor seeds default values
 * and registers the form itself as its command listener. load replaces those defaults with stored
 * values when the record exists. Saving writes the checkbox state, address and port in that order,
 * then calls load, and both commands return to the game canvas.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class IpPortScreen implements CommandListener{


    static {
        Static.regClass(44);
        cinitclone();
    }

    /**
     * Created by getInstance and dropped by clears.
     */
    private static IpPortScreen instance;
    public CommandForm form;
    private Command saveCommand;
    private Command cancelCommand;
    private TextField ipField;
    private TextField portField;
    public ChoiceGroup useChoice;
    /**
     * These defaults hold until load finds a stored record, and they are also what blank fields
     * fall back to on save.
     */
    public boolean useServer;
    public String IPSERVER;
    public int port;
    public ScreenController navigator;

    public IpPortScreen() {
        this.useServer = true;
        this.IPSERVER = "play.server.example";
        this.port = 2239;
        this.form = new CommandForm("Thiết lập IP-PORT");
        // Type 4 is the MIDP OK command and type 3 is CANCEL; the lower priority value puts save
        // first.
        this.saveCommand = new Command("Lưu", 4, 0);
        this.cancelCommand = new Command("Huỷ", 3, 1);
        this.navigator = ScreenController.forScreen(Screens.IP_PORT_SCREEN);
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.cancelCommand);
        this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
        // Constraint 2 is NUMERIC, so the port field takes digits only, while the address field
        // uses 0, which is ANY.
        this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
        String[] options = new String[1];
        options[0] = "Sử dụng";
        // Type 2 makes a MULTIPLE choice group, here a single checkbox whose state is stored as
        // the leading boolean.
        this.useChoice = new ChoiceGroup(null, 2, options, null);
        this.form.append(this.useChoice);
        this.form.append(this.ipField);
        this.form.append(this.portField);
        this.form.setCommandListener(this);
    }

    public static IpPortScreen getInstance() {
        if (instance == null) {
            instance = new IpPortScreen();
        }

        return instance;
    }

    public void load() {
        byte[] data = MathUtil.readFile("Private");
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            try {
                // Values must be read in the order commandAction writes them. If reading fails
                // partway, values read before the failure keep their new contents and a notice is
                // shown.
                this.useServer = dis.readBoolean();
                this.IPSERVER = dis.readUTF();
                this.port = dis.readInt();
                dis.close();
            } catch (Exception e) {
                GameCanvas2.showNotice("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
            }
        }
    }

    @Override
    public void commandAction(Command command, Displayable d) {
        if (command == this.saveCommand) {
            // If either field is blank, both are replaced with the current values before saving.
            if (this.ipField.getString().length() == 0 || this.portField.getString().length() == 0) {
                this.ipField.setString(this.IPSERVER);
                this.portField.setString(String.valueOf(this.port));
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            try {
                dos.writeBoolean(this.useChoice.isSelected(0));
                dos.writeUTF(this.ipField.getString());
                // A non-numeric port makes parseInt throw before writeFile runs, so nothing is
                // stored and the earlier record stays.
                dos.writeInt(Integer.parseInt(this.portField.getString()));
                MathUtil.writeFile("Private", baos.toByteArray());
                dos.close();
            } catch (Exception e) {
                GameCanvas2.showNotice("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }

            // Re-reading the record makes useServer, IPSERVER and port equal to what was just
            // saved.
            this.load();
            this.navigator.show(Screens.canvas);
        } else if (command == this.cancelCommand) {
            this.navigator.show(Screens.canvas);
        }
    }

    public static void addMenuItem(ItemList nodes) {
        nodes.add(new Widget("Đổi IP", 27, HudManager.settings));
    }

    public static void prepareStatics() {
    }

    public static void cinitclone() {
        Loader.addValue(29);
        prepareStatics();
    }

    /**
     * After this, getInstance builds a new form with default values.
     */
    public static void clears() {
        instance = null;
    }
}
