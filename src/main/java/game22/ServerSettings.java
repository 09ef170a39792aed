/*
 * Builds one settings form for a server address and port with a single-option toggle, and keeps
 * those values as a byte record stored under the key "Private". Saving serializes the toggle,
 * address and port, stores them, then calls loadSettings so the fields and text boxes follow the
 * stored record. Both commands end by calling forForm with Screens.main.
 */
package game22;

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

public final class ServerSettings implements CommandListener {
   public boolean enabled = true;
   public ChoiceGroup serverToggle;
   public CommandForm form;
   private static ServerSettings instance = null;
   private Command saveCommand;
   private Command cancelCommand;
   private TextField ipField;
   private TextField portField;
   public String IPSERVER = "sv.game.example";
   public int port = 2239;
   public ScreenManager screenManager;

   static {
      Static.regClass(44);
      cinitclone();
   }

   public ServerSettings() {
      this.form = new CommandForm("Thiết lập IP-PORT");
      // In MIDP, command type 4 is OK and 3 is CANCEL; the last argument is the priority.
      this.saveCommand = new Command("Lưu", 4, 0);
      this.cancelCommand = new Command("Huỷ", 3, 1);
      this.screenManager = ScreenManager.forForm(Screens.settings);
      this.form.addCommand(this.saveCommand);
      this.form.addCommand(this.cancelCommand);
      // Both boxes hold up to 50 characters; constraint 0 is ANY for the address and 2 is NUMERIC
      // for the port.
      this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
      this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
      // Type 2 is MULTIPLE, so the one option works as a checkbox; on save it is read as index 0.
      this.serverToggle = new ChoiceGroup((String)null, 2, new String[]{"Sử dụng"}, (Image[])null);
      this.form.append(this.serverToggle);
      this.form.append(this.ipField);
      this.form.append(this.portField);
      this.form.setCommandListener(this);
   }

   /**
    * Creates the shared instance on first call; after clears, the next call builds a fresh form
    * with default values.
    */
   public static ServerSettings getInstance() {
      if (instance == null) {
         instance = new ServerSettings();
      }

      return instance;
   }

   /**
    * Does nothing when no record exists. Reads in the order commandAction writes: boolean, UTF
    * string, int. Fields are assigned as they are read, so a failure partway keeps the earlier
    * ones, e.g. a bad string updates enabled but keeps the old address and port.
    */
   public final void loadSettings() {
      byte[] savedData;
      if ((savedData = MathUtils.loadBytes("Private")) != null) {
         ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(savedData);
         DataInputStream dataIn = new DataInputStream(byteArrayIn);

         try {
            this.enabled = dataIn.readBoolean();
            this.IPSERVER = dataIn.readUTF();
            this.port = dataIn.readInt();
            this.ipField.setString(this.IPSERVER);
            this.portField.setString(String.valueOf(this.port));
            dataIn.close();
         } catch (Exception e) {
            MainCanvas.showAlert("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
         }
      }
   }

   public final void commandAction(Command cmd, Displayable displayable) {
      if (cmd == this.saveCommand) {
         // If either box is empty, both boxes get the fallback pair before writing.
         if (this.ipField.getString().length() == 0 || this.portField.getString().length() == 0) {
            this.ipField.setString("203.0.113.1:3789");
            this.portField.setString("2239");
         }

         ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
         DataOutputStream dataOut = new DataOutputStream(byteArrayOut);

         try {
            dataOut.writeBoolean(this.serverToggle.isSelected(0));
            dataOut.writeUTF(this.ipField.getString());
            // A port that fails to parse throws before saveBytes, so nothing is stored, and the
            // reload below puts the old record back into the boxes. Address "a.b" with port 2239
            // gives 1 + 2 + 3 + 4 = 10 bytes.
            dataOut.writeInt(Integer.parseInt(this.portField.getString()));
            MathUtils.saveBytes("Private", byteArrayOut.toByteArray());
            dataOut.close();
         } catch (Exception e) {
            MainCanvas.showAlert("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
         }

         loadSettings();
         this.screenManager.forForm(Screens.main);
      } else if (cmd == this.cancelCommand) {
         this.screenManager.forForm(Screens.main);
      }

   }

   public static void addChangeIpItem(ObjectList screen) {
      screen.add(new game22.ButtonWidget("Đổi IP", 27, HudManager.settings));
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      ClassInit.require(29);
      initStatics();
   }

   /**
    * Drops the shared instance so that getInstance rebuilds it.
    */
   public static void clears() {
      instance = null;
   }
}
