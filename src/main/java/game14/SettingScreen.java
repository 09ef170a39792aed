/*
 * A settings form for the auto options, with five checkboxes, a purchase quantity field, and save
 * and cancel commands. Saving writes the choices into the "Setting" record and then reloads them
 * with loadSettings into AutoController's static fields, so the write order and the read order
 * must match. Both commands return the display to the game canvas, and loadSettings can also be
 * called on its own to restore saved values.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SettingScreen
  implements CommandListener
{
  /**
   * Created lazily by getInstance and cleared by clears, so the next getInstance call builds a new
   * form.
   */
  private static SettingScreen instance;
  private CommandForm screen = new CommandForm("Lan Khoa SETTING");
  private Command saveCommand = new Command("Lưu", 4, 0);
  private Command backCommand = new Command("Huỷ", 3, 1);
  private ScreenHolder navigator = ScreenHolder.getInstance(TextUtil.initialScreen);
  private ChoiceGroup autoGoback;
  private ChoiceGroup buyFood;
  private ChoiceGroup buyChicken;
  private ChoiceGroup buySoup;
  private ChoiceGroup buyCola;
  private TextField quantityField;
  
  static
  {
    Static.regClass(54);
    cinitclone();
  }
  
  public static void init() {}
  
  public static void cinitclone()
  {
    Loader.add(8);
    init();
  }
  
  public static void clears()
  {
    instance = null;
  }
  
  public SettingScreen()
  {
    screen.addCommand(saveCommand);
    screen.addCommand(backCommand);
    autoGoback = new ChoiceGroup(null, 2, new String[] { "Auto Goback" }, null);
    buyFood = new ChoiceGroup(null, 2, new String[] { "Auto mua thức ăn" }, null);
    buyChicken = new ChoiceGroup(null, 2, new String[] { "Auto mua gà" }, null);
    buySoup = new ChoiceGroup(null, 2, new String[] { "Auto mua súp" }, null);
    buyCola = new ChoiceGroup(null, 2, new String[] { "Auto mua cola" }, null);
    // Only the quantity is prefilled from the current settings, and the checkboxes start
    // unselected. Constraint 2 is TextField.NUMERIC, limited to three characters.
    quantityField = new TextField("Số lượng mua: ", String.valueOf(AutoController.stockThreshold), 3, 2);
    screen.append(autoGoback);
    screen.append(buyFood);
    screen.append(buyChicken);
    screen.append(buySoup);
    screen.append(buyCola);
    screen.append(quantityField);
    screen.setCommandListener(this);
  }
  
  public static SettingScreen getInstance()
  {
    if (instance == null) {
      instance = new SettingScreen();
    }
    return instance;
  }
  
  public static void loadSettings()
  {
    byte[] data;
    // With no stored record nothing changes. Fields are read in the order commandAction writes
    // them, so the second checkbox, food, goes into scanMenu.
    if ((data = TrigMath.loadBytes("Setting")) != null)
    {
      ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
      DataInputStream in = new DataInputStream(bytesIn);
      try
      {
        AutoController.enabled = in.readBoolean();
        AutoController.scanMenu = in.readBoolean();
        AutoController.chickenAllowed = in.readBoolean();
        AutoController.soupAllowed = in.readBoolean();
        AutoController.colaAllowed = in.readBoolean();
        AutoController.stockThreshold = in.readInt();
        in.close();
      }
      catch (Exception e)
      {
        GameCanvas.showInfo("Lỗi đọc Setting. Hãy kiểm tra lại");
      }
    }
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == saveCommand)
    {
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytesOut);
      try
            {
              out.writeBoolean(this.autoGoback.isSelected(0));
              out.writeBoolean(this.buyFood.isSelected(0));
              out.writeBoolean(this.buyChicken.isSelected(0));
              out.writeBoolean(this.buySoup.isSelected(0));
              out.writeBoolean(this.buyCola.isSelected(0));
              // A non-numeric entry throws here and skips saveBytes, which leaves the old record
              // in place. Values outside 0..999, such as -5, are stored as 0.
              int quantity = Integer.parseInt(this.quantityField.getString());
              if (quantity < 0 || quantity > 999)
              {
                quantity = 0;
              }
              out.writeInt(quantity);
              TrigMath.saveBytes("Setting", bytesOut.toByteArray());
              out.close();
            }
            catch (Exception e)
            {
              GameCanvas.showInfo("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Runs even after a failed save, so AutoController matches whatever record is stored.
            loadSettings();
            navigator.setCurrent(TextUtil.canvas);
    }
    else if (command == backCommand)
    {
      navigator.setCurrent(TextUtil.canvas);
    }
  }
}
