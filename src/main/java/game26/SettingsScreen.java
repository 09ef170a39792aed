/*
 * Edits and stores the server address, port and a use option in a form. The constructor fills the
 * fields with built-in defaults, and loadSettings replaces them from the "Private" record when it
 * exists. Saving writes the option, address and port to that record, reloads it, then shows
 * StringUtil.returnScreen; cancel goes back without storing. One shared instance is kept until
 * clears drops it.
 */
package game26;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SettingsScreen implements CommandListener {
    /**
     * Built lazily by getInstance; after clears the next call builds a fresh one with defaults
     * again.
     */
    private static SettingsScreen instance;
    public CommandForm form = new CommandForm("Thi\u1ebft l\u1eadp IP-PORT");
    /**
     * In MIDP, command type 4 is OK and 3 is CANCEL; commandAction tells the two apart by
     * identity.
     */
    private Command saveCommand = new Command("L\u01b0u", 4, 0);
    private Command cancelCommand = new Command("Hu\u1ef7", 3, 1);
    private TextField ipField;
    private TextField portField;
    public ScreenNavigator navigator;
    public ChoiceGroup optionGroup;
    public boolean enabled;
    public String IPSERVER;
    public int port;

    public SettingsScreen() {
        this.enabled = true;
        this.IPSERVER = "server.example";
        this.port = 2239;

        this.navigator = ScreenNavigator.getFor(StringUtil.navigatorKey);
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.cancelCommand);
        this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
        // Constraint 2 is NUMERIC, so the port field takes only an integer, while the IP field
        // uses 0 and takes any text.
        this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
        // Type 2 is MULTIPLE, giving one check box whose state becomes the first value saved.
        this.optionGroup = new ChoiceGroup(null, 2, new String[]{"S\u1eed d\u1ee5ng"}, null);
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

    /**
     * Reads a boolean, a UTF string and an int in the order commandAction writes them; with no
     * record the defaults stay. If reading fails partway, values read before the failure keep
     * their new values.
     */
    public final void loadSettings() {
        byte[] data;
        if ((data = MathUtil.readRecord("Private")) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                this.enabled = dis.readBoolean();
                this.IPSERVER = dis.readUTF();
                this.port = dis.readInt();
                this.ipField.setString(this.IPSERVER);
                this.portField.setString(String.valueOf(this.port));
                dis.close();
            } catch (Exception e) {
                PirateGame.showMessage("L\u1ed7i \u0111\u1ecdc IP-PORT. H\u00e3y ki\u1ec3m tra l\u1ea1i");
            }
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == this.saveCommand) {
            // If either field is empty, both are replaced with built-in values before writing.
            if (this.ipField.getString().length() == 0 || this.portField.getString().length() == 0) {
                this.ipField.setString("203.0.113.10:3789");
                this.portField.setString("2239");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.writeBoolean(this.optionGroup.isSelected(0));
                dos.writeUTF(this.ipField.getString());
                // A port such as 99999999999 exceeds int range, so parseInt throws before
                // writeRecord and the old record stays.
                dos.writeInt(Integer.parseInt(this.portField.getString()));
                MathUtil.writeRecord("Private", baos.toByteArray());
                dos.close();
            } catch (Exception e) {
                PirateGame.showMessage("L\u1ed7i l\u01b0u IP-PORT. H\u00e3y ki\u1ec3m tra l\u1ea1i");
            }
            // Reloading copies the stored values back into the fields, so after a failed save the
            // form again shows the previous record.
            this.loadSettings();
            this.navigator.show(StringUtil.returnScreen);
        } else if (c == this.cancelCommand) {
            this.navigator.show(StringUtil.returnScreen);
        }
    }

    public static void registerMenuItem(ObjectList menu) {
        menu.add(new ActionButton("\u0110\u1ed5i IP", 27, HudOverlay.stateHolder));
    }

    public static void initStatics() {
        Loader.addValue(29);
        initClass();
    }

    public static void initClass() {
    }

    public static void clears() {
        instance = null;
    }

    static {
        // Runs on first use of the class, before any instance exists.
        Static.regClass(44);
        initStatics();
    }
}
