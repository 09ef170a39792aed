/*
 * Provides a form for editing the game server address and port, which are stored as one record
 * named "Private". getInstance builds a single instance on first use. Its constructor loads any
 * stored record before creating the text fields, so those fields start from the stored address and
 * port. Save writes the checkbox state, the address and the port into the record, reloads it and
 * returns the navigator to Cache.canvas. Cancel returns without writing, and clears drops the
 * instance so the next getInstance reads the record again.
 */
package game13;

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

public final class ServerConfigScreen implements CommandListener
{
    private static ServerConfigScreen instance;
    
    /**
     * loadSettings reads this flag back, but the save step writes the checkbox state in its place.
     */
    public boolean enabled;
    public String IPSERVER;
    public int port;
    public CommandForm form;
    public ChoiceGroup serverChoice;
    private Command saveCommand;
    private Command cancelCommand;
    private TextField ipField;
    private TextField portField;
    public ScreenManager navigator;
    
    public ServerConfigScreen()
    {
        // These defaults stay in effect when no "Private" record exists, because loadSettings then
        // changes nothing.
        this.enabled = true;
        this.IPSERVER = "sv.game.example";
        this.port = 2239;
        this.form = new CommandForm("Thiết lập IP-PORT");
        // Types 4 and 3 are the MIDP OK and CANCEL kinds, but commandAction matches the Command
        // objects themselves, not their types.
        this.saveCommand = new Command("Lưu", 4, 0);
        this.cancelCommand = new Command("Huỷ", 3, 1);
        this.navigator = ScreenManager.getInstance(Cache.homeScreen);
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.cancelCommand);
        // This runs before the text fields exist, so the values it reads reach the form only
        // through the two TextField constructors below.
        this.loadSettings();
        this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
        // Constraint 2 is NUMERIC, which limits the port to integer input, while the address uses
        // ANY (0); both fields hold at most 50 characters.
        this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
        // Type 2 is MULTIPLE, giving one independent checkbox at index 0 whose state is saved as
        // the flag.
        this.serverChoice = new ChoiceGroup((String)null, 2, new String[] { "Sử dụng" }, (Image[])null);
        this.form.append(this.serverChoice);
        this.form.append(this.ipField);
        this.form.append(this.portField);
        this.form.setCommandListener(this);
    }
    
    public static ServerConfigScreen getInstance() {
        if (ServerConfigScreen.instance == null) {
            ServerConfigScreen.instance = new ServerConfigScreen();
        }
        return ServerConfigScreen.instance;
    }
    
    // record layout: enabled flag, server address, port
    public final void loadSettings() {
        final byte[] b;
        // Fields are read in the order the save step writes them: a 1-byte boolean, a 2-byte
        // length plus UTF-8 text, then a 4-byte int. For example, "sv.game.example" with port 2239
        // takes 1 + 17 + 4 = 22 bytes.
        if ((b = MathUtil.readRecord("Private")) != null) {
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(b));
            try {
                this.enabled = dataInputStream.readBoolean();
                this.IPSERVER = dataInputStream.readUTF();
                this.port = dataInputStream.readInt();
                this.ipField.setString(this.IPSERVER);
                this.portField.setString(String.valueOf(this.port));
                dataInputStream.close();
            }
            catch (Exception ex) {
                // A read failure, such as a truncated record, only shows a message, and fields
                // read before the failure keep their new values.
                GameScreen3.showMessage("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
            }
        }
    }
    
    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.saveCommand) {
            final ServerConfigScreen instance;
            // If either field is empty, both are replaced with fixed defaults, so no empty field
            // is written.
            if ((instance = this).ipField.getString().length() == 0 || instance.portField.getString().length() == 0) {
                instance.ipField.setString("203.0.113.42:3789");
                instance.portField.setString("2239");
            }
            final ByteArrayOutputStream toByteArray = new ByteArrayOutputStream();
            final DataOutputStream outputStream = new DataOutputStream(toByteArray);
            try {
                outputStream.writeBoolean(instance.serverChoice.isSelected(0));
                outputStream.writeUTF(instance.ipField.getString());
                // A port text that is not an integer makes parseInt throw before writeRecord runs,
                // so the old record stays and only the message appears.
                outputStream.writeInt(Integer.parseInt(instance.portField.getString()));
                MathUtil.writeRecord("Private", toByteArray.toByteArray());
                outputStream.close();
            }
            catch (Exception ex) {
                GameScreen3.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Reloading puts the stored values back into IPSERVER and port, whether the new record
            // was written or the old one remains.
            this.loadSettings();
            navigator.show(Cache.canvas);
        }
        else if (command == this.cancelCommand) {
            navigator.show(Cache.canvas);
        }
    }
    
    public static void setup()
    {

    }
    
    public static void clears() {
        // The next getInstance then builds a fresh screen that reads the record again.
        ServerConfigScreen.instance = null;
    }
    
    static {
        Static.regClass(44);
        cinitclone();
    }
    
    public static void cinitclone()
    {
        IntValueHolder.addValue(29);
        setup();
    }
    
    public static void addMenuItem(final ObjectList list) {
        list.add(new Widget("Đổi IP", 27, GameUpdater.resources));
    }
}
