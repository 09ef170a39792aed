/*
 * Lets the user edit and store a server IP, a port and a use flag through a form with save and
 * cancel commands. One shared instance comes from getInstance. The constructor builds the form
 * with defaults, and loadSettings overwrites the fields from the record named Private when that
 * record exists. Saving writes a boolean, a UTF string and an int in the same order that
 * loadSettings reads them back. It then reloads and returns to the main canvas. clears drops the
 * shared instance, so the next getInstance builds a fresh form.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class IpSettingsForm implements CommandListener {
    public boolean useCustomIp;
    public String IPSERVER;
    public int port;
    public ChoiceGroup ipOptions;
    private static IpSettingsForm instance;
    public CommandForm form = new CommandForm("Thi\u1ebft l\u1eadp IP-PORT");
    /**
     * Type 4 is Command.OK and type 3 is Command.CANCEL, and the lower priority value puts save
     * ahead of cancel.
     */
    private Command saveCommand = new Command("L\u01b0u", 4, 0);
    private Command cancelCommand = new Command("Hu\u1ef7", 3, 1);
    private TextField ipField;
    private TextField portField;
    public ScreenManager navigator = ScreenManager.getFor(Application.display);

    static {
        Static.regClass(44);
        initStatics();
    }

    public IpSettingsForm() {
        this.useCustomIp = true;
        this.IPSERVER = "game-server.example";
        this.port = 2239;
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.cancelCommand);
        this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
        // Constraint 2 is TextField.NUMERIC, so the port field takes only digits, while the IP
        // field uses 0, which is ANY.
        this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
        // Type 2 is ChoiceGroup.MULTIPLE, so the single option acts as a checkbox, and save reads
        // it as index 0.
        this.ipOptions = new ChoiceGroup(null, 2, new String[]{"S\u1eed d\u1ee5ng"}, null);
        this.form.append(this.ipOptions);
        this.form.append(this.ipField);
        this.form.append(this.portField);
        this.form.setCommandListener(this);
    }

    public static IpSettingsForm getInstance() {
        // The instance is created on the first call and reused until clears sets it back to null.
        if (instance == null) {
            instance = new IpSettingsForm();
        }
        return instance;
    }

    public final void loadSettings() {
        byte[] data;
        // A null result, meaning no stored record, leaves the constructor defaults in place.
        if ((data = MathUtil.readFile("Private")) != null) {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(input);
            try {
                // The read order must match the write order in commandAction. If a later read
                // fails, the values already read stay changed.
                this.useCustomIp = in.readBoolean();
                this.IPSERVER = in.readUTF();
                this.port = in.readInt();
                this.ipField.setString(this.IPSERVER);
                this.portField.setString(String.valueOf(this.port));
                in.close();
            } catch (Exception e) {
                MainCanvas.showMessage("L\u1ed7i \u0111\u1ecdc IP-PORT. H\u00e3y ki\u1ec3m tra l\u1ea1i");
            }
        }
    }

    @Override // javax.microedition.lcdui.CommandListener
    public final void commandAction(Command command, Displayable displayable) {
        // Any command other than save or cancel is ignored.
        if (command != this.saveCommand) {
            if (command == this.cancelCommand) {
                this.navigator.show(Application.canvas);
                return;
            }
            return;
        }
        // If either field is empty, both are replaced together with fallback values.
        if (this.ipField.getString().length() == 0 || this.portField.getString().length() == 0) {
            this.ipField.setString("203.0.113.42:3789");
            this.portField.setString("2239");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        try {
            out.writeBoolean(this.ipOptions.isSelected(0));
            out.writeUTF(this.ipField.getString());
            // A port that does not parse throws NumberFormatException, so writeFile is never
            // reached and only the error message is shown.
            out.writeInt(Integer.parseInt(this.portField.getString()));
            MathUtil.writeFile("Private", buffer.toByteArray());
            out.close();
        } catch (Exception e) {
            MainCanvas.showMessage("L\u1ed7i l\u01b0u IP-PORT. H\u00e3y ki\u1ec3m tra l\u1ea1i");
        }
        // Reloading makes the fields show what is actually stored, which is the previous record if
        // this save failed.
        loadSettings();
        this.navigator.show(Application.canvas);
    }

    public static void addMenuItem(ObjectList menu) {
        menu.add(new Widget("\u0110\u1ed5i IP", 27, Game.settings));
    }

    public static void initHook() {
    }

    public static void initStatics() {
        Loader.addValue(29);
        initHook();
    }

    public static void clears() {
        instance = null;
    }
}
