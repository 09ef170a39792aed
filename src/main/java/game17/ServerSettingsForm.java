/*
 * Builds a form with a use checkbox, a host field and a port field, and handles its own save and
 * cancel commands. Save writes the checkbox state, host text and port number as a boolean, UTF
 * string and int into the "Private" record. It then reloads that record through loadIpPort so the
 * public enabled, IPSERVER and port values follow what was stored, and returns through the
 * navigator; cancel only returns. One shared form is built lazily by getInstance and dropped by
 * clears.
 */
package game17;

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

public final class ServerSettingsForm implements CommandListener {
   public boolean enabled = true;
   public String IPSERVER = "sv.gameserver.example";
   public int port = 2239;
   public ChoiceGroup useChoice;
   private static ServerSettingsForm instance;
   public CommandForm form;
   private Command saveCommand;
   private Command cancelCommand;
   private TextField ipField;
   private TextField portField;
   public Navigator navigator;

   public ServerSettingsForm() {
      this.form = new CommandForm("Thi\u1ebft l\u1eadp IP-PORT");
      // Standard MIDP command types: 4 is OK and 3 is CANCEL, and priorities 0 and 1 order them.
      this.saveCommand = new Command("L\u01b0u", 4, 0);
      this.cancelCommand = new Command("Hu\u1ef7", 3, 1);
      this.navigator = Navigator.forPage(TextUtil.pageSettings);
      this.form.addCommand(this.saveCommand);
      this.form.addCommand(this.cancelCommand);
      // Both fields start from the field defaults; loadIpPort puts the stored values in. Constraint 0
      // allows any text and 2 allows digits only.
      this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
      this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
      // Type 2 is a multiple-choice group, so its single entry acts as a checkbox that save reads
      // at index 0.
      this.useChoice = new ChoiceGroup((String)null, 2, new String[]{"S\u1eed d\u1ee5ng"}, (Image[])null);
      this.form.append(this.useChoice);
      this.form.append(this.ipField);
      this.form.append(this.portField);
      this.form.setCommandListener(this);
   }

   public static ServerSettingsForm getInstance() {
      if (instance == null) {
         instance = new ServerSettingsForm();
      }

      return instance;
   }

   // Reads the saved flag, host and port from the "Private" record
   public final void loadIpPort() {
      byte[] data;
      if ((data = MathUtil.loadBytes("Private")) != null) {
         ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteInput);

         try {
            // Reads in the same order commandAction writes. A failure partway leaves earlier
            // values updated: if readInt fails, enabled and IPSERVER already hold the new values
            // while both text fields stay unchanged.
            this.enabled = input.readBoolean();
            this.IPSERVER = input.readUTF();
            this.port = input.readInt();
            this.ipField.setString(this.IPSERVER);
            this.portField.setString(String.valueOf(this.port));
            input.close();
         } catch (Exception e) {
            GameCanvas2.showMessage("L\u1ed7i đọc IP-PORT. Hãy kiểm tra lại");
         }
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.saveCommand) {
         // Both fields are reset together even when only one of them is empty.
         if (this.ipField.getString().length() == 0 || this.portField.getString().length() == 0) {
            this.ipField.setString("203.0.113.10:3789");
            this.portField.setString("2239");
         }

         ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
         DataOutputStream output = new DataOutputStream(byteOutput);

         try {
            output.writeBoolean(this.useChoice.isSelected(0));
            output.writeUTF(this.ipField.getString());
            // A digits-only field can still overflow int, e.g. "3000000000"; parseInt then throws,
            // saveBytes is skipped and the error message shows.
            output.writeInt(Integer.parseInt(this.portField.getString()));
            MathUtil.saveBytes("Private", byteOutput.toByteArray());
            output.close();
         } catch (Exception e) {
            GameCanvas2.showMessage("L\u1ed7i lưu IP-PORT. Hãy kiểm tra lại");
         }

         // Runs even after a failed save; when a record is stored, the fields revert to it.
         this.loadIpPort();
         this.navigator.showPage(TextUtil.pageBack);
      } else if (command == this.cancelCommand) {
         this.navigator.showPage(TextUtil.pageBack);
      }

   }

   public static void addChangeIpItem(ObjectList objectList) {
      objectList.add(new Widget("Đổi IP", 27, PositionSender.uiState));
   }

   static {
      Static.regClass(44);
      initStatics();
   }

   public static void clears() {
      // The next getInstance then builds a fresh form with default values.
      instance = null;
   }

   public static void initStatics() {
      Loader.addValue(29);
      initialize();
   }

   public static void initialize() {
   }
}
