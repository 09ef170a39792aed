/*
 * Shows a singleton form where the user edits a server address, a port and one checkbox, and
 * stores them as a small binary record under the name "Private". getInstance builds the form
 * lazily. loadSettings reads the record as a boolean, a UTF string and an int into the public
 * fields and the text fields. On save, commandAction writes the same three values in that order,
 * reloads them and returns to the canvas; cancel only returns. clears drops the instance, so the
 * next getInstance builds a new form.
 */
package game21;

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
  public boolean enabled;
  public String IPSERVER;
  public int port;
  public ChoiceGroup useChoice;
  private static ServerSettingsScreen instance;
  public CommandForm form;
  private Command saveCommand;
  private Command cancelCommand;
  private TextField ipField;
  private TextField portField;
  public Router navigator;

  static {
    Static.regClass(44);
    cinitclone();
  }

  /**
   * These defaults also seed the text fields, and loadSettings puts the stored values into the
   * fields afterwards.
   */
  public ServerSettingsScreen() {
    this.enabled = true;
    this.IPSERVER = "server.example";
    this.port = 2239;
    this.form = new CommandForm("Thi\u1EBFt l\u1EADp IP-PORT");
    // Command type 4 is OK and 3 is CANCEL; the priorities 0 and 1 put save ahead of cancel.
    this.saveCommand = new Command("L\u01B0u", 4, 0);
    this.cancelCommand = new Command("Hu\u1EF7", 3, 1);
    this.navigator = Router.forScreen(Browser.MAIN_SCREEN);
    ((Displayable)this.form).addCommand(this.saveCommand);
    ((Displayable)this.form).addCommand(this.cancelCommand);
    // Constraint 0 (ANY) lets the address field take free text, such as a host name.
    this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
    // Constraint 2 is NUMERIC, so the port field accepts only digits.
    this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
    // Choice type 2 is MULTIPLE, so the single option acts as a checkbox; its state is read at
    // index 0 on save.
    this.useChoice = new ChoiceGroup(null, 2, new String[] { "S\u1EED d\u1EE5ng" }, null);
    ((Form)this.form).append(this.useChoice);
    ((Form)this.form).append(this.ipField);
    ((Form)this.form).append(this.portField);
    this.form.setCommandListener(this);
  }


  /**
   * Lazily created and not synchronized; every caller shares this one form until clears runs.
   */
  public static ServerSettingsScreen getInstance() {
    if (instance == null) {
      instance = new ServerSettingsScreen();
    }
    return instance;
  }

  public final void loadSettings() {
    byte[] data;
    // A null result means no saved record, so the constructor defaults stay in place.
    if ((data = MathUtil.loadFile("Private")) != null) {
      DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
      try {
        // The read order must match the write order in commandAction, or the fields will get the
        // wrong data.
        this.enabled = input.readBoolean();
        this.IPSERVER = input.readUTF();
        this.port = input.readInt();
        this.ipField.setString(this.IPSERVER);
        this.portField.setString(String.valueOf(this.port));
        input.close();
      } catch (Exception e) {
		// A truncated record keeps whatever values were read before the failure.
		MainCanvas.showMessage("L\u1ED7i \u0111\u1ECDc IP-PORT. H\u00E3y ki\u1EC3m tra l\u1EA1i");
      }
    }
  }

  public final void commandAction(Command command, Displayable screen) {
    if (command == this.saveCommand) {
      // If either field is empty, both are reset to default values before writing.
      if (this.ipField.getString().length() == 0 || this.portField.getString().length() == 0) {
        this.ipField.setString("203.0.113.1:3789");
        this.portField.setString("2239");
      }
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(buffer);
      try {
        output.writeBoolean(this.useChoice.isSelected(0));
        output.writeUTF(this.ipField.getString());
        // Non-numeric port text throws here, before saveFile, so the old record stays and the
        // message below is shown.
        output.writeInt(Integer.parseInt(this.portField.getString()));
        MathUtil.saveFile("Private", buffer.toByteArray());
        output.close();
      } catch (Exception e) {
		MainCanvas.showMessage("L\u1ED7i l\u01B0u IP-PORT. H\u00E3y ki\u1EC3m tra l\u1EA1i");
      }
      // Reloading copies the just-written values into enabled, IPSERVER and port; if the write
      // failed, it reloads the previous record.
      this.loadSettings();
      this.navigator.show(Browser.canvas);
    } else if (command == this.cancelCommand) {
      this.navigator.show(Browser.canvas);
    }
  }

  public static void addMenuItem(ObjectList widgets) {
    widgets.add(new Widget("\u0110\u1ed5i IP", 27, GameHud.screens));
  }

  public static void init() {
  }

  public static void cinitclone() {
    Loader.register(29);
    init();
  }

  /**
   * Later, getInstance builds a new form with the constructor defaults.
   */
  public static void clears() {
    instance = null;
  }
}
