/*
 * Settings form for the automation flags and the purchase quantity held as statics in
 * `RestaurantBot`. The form has five single-item checkboxes and a numeric field of up to three
 * characters. On save, the values are serialised in a fixed order to the "Setting" store and read
 * straight back through `loadSettings`, which updates the statics before control returns to the
 * canvas. Cancel returns without storing anything.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SettingScreen implements CommandListener
{

    /**
     * Lazily created by `getInstance` and dropped by `clears`, so the next request builds a fresh
     * form.
     */
    private static SettingScreen instance;
    private CommandForm screen;
    private Command saveCommand;
    private Command exitCommand;
    private ScreenHolder switcher;
    private ChoiceGroup cGrupGoBack;
    private ChoiceGroup cGrupAutoFood;
    private ChoiceGroup cGrupAutoGas;
    private ChoiceGroup cGrupAutoSupply;
    private ChoiceGroup cGrupAutoCola;
    private TextField tfSL;

    public SettingScreen()
    {
        screen = new CommandForm("An Khang SETTING");
        // Command type 4 is OK and type 3 is CANCEL. The priorities put save first.
        saveCommand = new Command("Lưu", 4, 0);
        exitCommand = new Command("Huỷ", 3, 1);
        switcher = ScreenHolder.forScreen(FileScreen.setting);
        screen.addCommand(saveCommand);
        screen.addCommand(exitCommand);
        // Choice type 2 is MULTIPLE, so each group acts as an independent checkbox read at index
        // 0.
        cGrupGoBack = new ChoiceGroup(null, 2, new String[] {
            "Auto Goback"
        }, null);
        cGrupAutoFood = new ChoiceGroup(null, 2, new String[] {
            "Auto mua thức ăn"
        }, null);
        cGrupAutoGas = new ChoiceGroup(null, 2, new String[] {
            "Auto mua gà"
        }, null);
        cGrupAutoSupply = new ChoiceGroup(null, 2, new String[] {
            "Auto mua súp"
        }, null);
        cGrupAutoCola = new ChoiceGroup(null, 2, new String[] {
            "Auto mua cola"
        }, null);
        // Prefilled with the current quantity. The checkboxes start unchecked.
        tfSL = new TextField("Số lượng mua: ", String.valueOf(RestaurantBot.minItemCount), 3, TextField.NUMERIC);
        screen.append(cGrupGoBack);
        screen.append(cGrupAutoFood);
        screen.append(cGrupAutoGas);
        screen.append(cGrupAutoSupply);
        screen.append(cGrupAutoCola);
        screen.append(tfSL);
        screen.setCommandListener(this);
    }

    public static SettingScreen getInstance()
    {
        if(instance == null)
            instance = new SettingScreen();
        return instance;
    }

    /**
     * Leaves the statics untouched when nothing is stored. The read order must match the write
     * order in `commandAction`. A short record fails partway, leaving the fields read before the
     * failure already assigned.
     */
    public static void loadSettings()
    {
        byte bBuffer[] = MathUtil.readBytes("Setting");
        if(bBuffer != null)
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(bBuffer);
            DataInputStream dis = new DataInputStream(bis);
            try
            {
                RestaurantBot.active = dis.readBoolean();
                RestaurantBot.ordering = dis.readBoolean();
                RestaurantBot.useGrilledChicken = dis.readBoolean();
                RestaurantBot.useSoup = dis.readBoolean();
                RestaurantBot.useCola = dis.readBoolean();
                RestaurantBot.minItemCount = dis.readInt();
                dis.close();
            }
            catch(Exception ex)
            {
                MainCanvas.showMessage("Lỗi đọc Setting. Hãy kiểm tra lại");
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == saveCommand)
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try
            {
                dos.writeBoolean(cGrupGoBack.isSelected(0));
                dos.writeBoolean(cGrupAutoFood.isSelected(0));
                dos.writeBoolean(cGrupAutoGas.isSelected(0));
                dos.writeBoolean(cGrupAutoSupply.isSelected(0));
                dos.writeBoolean(cGrupAutoCola.isSelected(0));
                // An empty field makes `parseInt` throw. The catch then skips the write, and the
                // reload below restores the previously stored values.
                int i = Integer.parseInt(tfSL.getString());
                // A value outside 0..999, such as "-5", is stored as 0.
                if(i < 0 || i > 999)
                    i = 0;
                dos.writeInt(i);
                MathUtil.writeBytes("Setting", bos.toByteArray());
                dos.close();
            }
            catch(Exception ex)
            {
                MainCanvas.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
            }
            // Reloads right away so the bot statics take the saved values without needing a
            // restart.
            loadSettings();
            switcher.show(FileStore.canvas);
        } else
        if(command == exitCommand)
            switcher.show(FileStore.canvas);
    }

    /**
     * Holds no static state to reset.
     */
    public static void resetStatics()
    {
    }

    // Static initialisation, kept callable so the state can be set up again.
    public static void cinitclone()
    {
        ClassTracker.mark(8);
        resetStatics();
    }

    public static void clears()
    {
        instance = null;
    }

    /**
     * Registers the class, then runs the reset at load time.
     */
    static 
    {
        Static.regClass(54);
        cinitclone();
    }

}
