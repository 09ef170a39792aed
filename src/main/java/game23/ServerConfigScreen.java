/*
 * Lets the user set the game server host and port on a form, and stores them. The constructor
 * fills the form from the field defaults. Save writes the checkbox state, the host and the port to
 * the "Private" resource in that order. loadSettings then reads them back into enabled, IPSERVER
 * and port, and control returns to the shared canvas. Cancel returns to the canvas without storing
 * anything.
 */
package game23;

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

public final class ServerConfigScreen
  implements CommandListener
{
  private Command saveCommand;
  private Command cancelCommand;
  private TextField ipField;
  private TextField portField;
  public CommandForm form;
  /**
   * Lazily created, shared screen; clears() drops it so the next getInstance builds a fresh form
   * with default values.
   */
  private static ServerConfigScreen instance = null;
  public boolean enabled = true;
  public String IPSERVER = "sv.game.example";
  public int port = 2239;
  public ScreenManager screenManager;
  public ChoiceGroup useOption;
  
  public static void addMenuEntry(ObjectList list)
  {
    // The caller owns the list; 27 and GameHud.settings are passed through to Widget unchanged.
    list.add(new Widget("Đổi IP", 27, GameHud.settings));
  }
  
  public static ServerConfigScreen getInstance()
  {
    // No synchronization, so this assumes calls from a single thread.
    if (instance == null) {
      instance = new ServerConfigScreen();
    }
    return instance;
  }
  
  public ServerConfigScreen()
  {
    this.form = new CommandForm("Thiết lập IP-PORT");
    // In MIDP, type 4 is OK and 3 is CANCEL; commandAction tells them apart by identity, not by
    // type.
    this.saveCommand = new Command("Lưu", 4, 0);
    this.cancelCommand = new Command("Huỷ", 3, 1);
    this.screenManager = ScreenManager.forScreen(StringUtil.SCREEN_SERVER);
    ((Displayable)this.form).addCommand(this.saveCommand);
    ((Displayable)this.form).addCommand(this.cancelCommand);
    this.ipField = new TextField("IP: ", this.IPSERVER, 50, 0);
    // Constraint 2 (NUMERIC) limits the port to digits, and 0 (ANY) allows free text for the host.
    this.portField = new TextField("Port: ", String.valueOf(this.port), 50, 2);
    String[] sr = new String[] {"Sử dụng"};
    // Type 2 makes a MULTIPLE choice group, so its single entry acts as a checkbox read by
    // isSelected(0).
    this.useOption = new ChoiceGroup(null, 2, sr, (Image[]) null);
    ((Form)this.form).append(this.useOption);
    ((Form)this.form).append(this.ipField);
    ((Form)this.form).append(this.portField);
    this.form.setCommandListener(this);
  }
  
  public final void loadSettings()
  {
    byte[] data;
    // If nothing is stored, the field defaults stay in effect.
    if ((data = TrigMath.loadResource("Private")) != null)
    {
      ByteArrayInputStream bytesIn = 
        new ByteArrayInputStream(data);
      DataInputStream dataIn = new DataInputStream(bytesIn);
      try
      {
        // The read order must match the write order in commandAction. A failure partway keeps
        // earlier values: if readUTF throws, enabled is already updated but IPSERVER and port are
        // not.
        this.enabled = dataIn.readBoolean();
        this.IPSERVER = dataIn.readUTF();
        this.port = dataIn.readInt();
        dataIn.close();
      }
      catch (Exception e)
      {
        GameCanvas.showNotice("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
      }
    }
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == this.saveCommand)
    {
      // If either field is empty, both take the current values before saving.
      if ((this.ipField.getString().length() != 0) && 
    		  (this.portField.getString().length() != 0))
    	  {
    	  }
      else
      {
        // For example, with an empty host and port "80", both fields revert to IPSERVER and port,
        // so only the checkbox can change.
        this.ipField.setString(this.IPSERVER);
        this.portField.setString(String.valueOf(this.port));
      }
      ByteArrayOutputStream bytesOut = 
        new ByteArrayOutputStream();
      DataOutputStream dataOut = new DataOutputStream(bytesOut);
      try
      {
        dataOut.writeBoolean(this.useOption.isSelected(0));
        dataOut.writeUTF(this.ipField.getString());
        // If parseInt throws, saveResource is skipped and the previous record stays stored.
        dataOut.writeInt(Integer.parseInt(this.portField.getString()));
        TrigMath.saveResource("Private", bytesOut.toByteArray());
        dataOut.close();
      }
      catch (Exception e)
      {
        GameCanvas.showNotice("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
      }
      // Reloading from storage makes the fields reflect what was actually saved, even when saving
      // failed.
      loadSettings();
      this.screenManager.setDisplayable(StringUtil.canvas);
    }
    else if (command == this.cancelCommand)
    {
      this.screenManager.setDisplayable(StringUtil.canvas);
    }
  }
  
  public static void initStatics() {}
  
  public static void cinitclone()
  {
    InitOrder.mark(29);
    initStatics();
  }
  
  public static void clears()
  {
    instance = null;
  }
  
  static
  {
    // Runs once when the class loads, before any static method is used.
    Static.regClass(44);
    cinitclone();
  }
}
