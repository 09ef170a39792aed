/*
 * Keeps a server address, a port and an on/off flag, shows them on a form with save and cancel
 * commands, and stores them as one record named "Private". getInstance hands out one shared
 * instance. loadSettings replaces the fields from the stored record. On save, commandAction writes
 * the form's values to that record, reloads them and leaves the form by the same screen code that
 * cancel uses.
 */
package game25;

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

public final class ServerSettings
    implements CommandListener
{

    public boolean enabled;

    public String IPSERVER;
    public int port;
    public CommandForm form;
    public ChoiceGroup optionGroup;

    public ServerSettings()
    {
        enabled = true;
        // These defaults hold until loadSettings finds a stored record, and they also seed the
        // text fields.
        IPSERVER = "server.example";
        port = 2239;
        form = new CommandForm("Thiết lập IP-PORT");
        // Command types 4 and 3 are the MIDP OK and CANCEL types, but commandAction tells the two
        // commands apart by identity, not by type.
        saveCommand = new Command("Lưu", 4, 0);
        cancelCommand = new Command("Huỷ", 3, 1);
        navigator = ScreenController.forScreen(TextUtil.SCREEN_MAIN);
        ((Displayable) (form)).addCommand(saveCommand);
        ((Displayable) (form)).addCommand(cancelCommand);
        ipField = new TextField("IP: ", IPSERVER, 50, TextField.ANY);
        portField = new TextField("Port: ", String.valueOf(port), 50, TextField.NUMERIC);
        // Choice type 2 is MULTIPLE, so the single entry acts as a checkbox, read as index 0 on
        // save.
        optionGroup = new ChoiceGroup(null, 2, new String[] {"Sử dụng"}, null);
        ((Form) (form)).append(optionGroup);
        ((Form) (form)).append(ipField);
        ((Form) (form)).append(portField);
        form.setCommandListener(this);
    }

    public static ServerSettings getInstance()
    {
        if(instance == null)
            instance = new ServerSettings();
        return instance;
    }

    public final void loadSettings()
    {
        byte data[];
      // A null result leaves the current values untouched; fields are read as boolean, UTF string,
      // int, the order commandAction writes them.
      if((data = MathUtil.loadFile("Private")) != null)
    	{
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(is);
          try
          {
            enabled = dis.readBoolean();
            IPSERVER = dis.readUTF();
            port = dis.readInt();
            dis.close();
          }catch(Exception e){
            // A short record can fail mid-read, leaving earlier fields replaced and later ones
            // unchanged.
            Class233.showMessage("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
          }
    	}
    }

    public final void commandAction(Command c, Displayable d)
    {
        {
            if(c == saveCommand)
            {
                // If either field is empty, both take the current values before saving.
                if(ipField.getString().length() == 0|| portField.getString().length() == 0)
                {
                    ipField.setString(IPSERVER);
                    portField.setString(String.valueOf(port));
                }
                ByteArrayOutputStream os2 = new ByteArrayOutputStream();
                DataOutputStream dos2 = new DataOutputStream(os2);
                try
                {
                    dos2.writeBoolean(this.optionGroup.isSelected(0));
                    dos2.writeUTF(this.ipField.getString());
                    // Port text too large for an int, such as 99999999999, throws before saveFile
                    // runs, so the stored record keeps its old values.
                    dos2.writeInt(Integer.parseInt(this.portField.getString()));
                    MathUtil.saveFile("Private", os2.toByteArray());
                    dos2.close();
                }
                catch(Exception e)
                {
                    Class233.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
                }
                // Reloading pulls the just-saved values into the fields, or the old stored ones if
                // saving failed.
                loadSettings();
                navigator.navigate(TextUtil.SCREEN_CANCEL);
            }
            else
            if(c == cancelCommand)
                navigator.navigate(TextUtil.SCREEN_CANCEL);
            return;
        }
    }

    public static void addMenuEntry(ObjectList menu)
    {
        menu.add(new Widget("Đổi IP", 27, MainHud.settings));
    }

    public static void initStatic() { }

    public static void cinitclone()
    {
        IntRegistry.add(29);
        initStatic();
    }

        private Command saveCommand;
        private Command cancelCommand;
        private ScreenController navigator;
        private TextField ipField;
        private TextField portField;
        private static ServerSettings instance;

    /**
     * The next getInstance call then builds a new instance and form.
     */
    public static void clears()
    { instance = null; }

    static
    {
        Static.regClass(44);
        cinitclone();
    }
}
