package game19;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Screen hiển thị Option cho phép user chọn IP để vào game. User có thể nhập
 * IP bằng tay, hoặc dùng IP private.
 */
public final class ServerSettingsScreen implements CommandListener {
	private static ServerSettingsScreen instance;
	public CommandForm form = new CommandForm("Thiết lập IP-PORT");
	private Command saveCommand = new Command("Lưu", 4, 0);	// Lệnh lưu lại IP
	private Command cancelCommand = new Command("Huỷ", 3, 1);	// Lệnh huỷ bỏ
	public ScreenNavigator screenManager;
	private TextField ipField;
	private TextField portField;
	
	public boolean serverEnabled = true;
	public String IPSERVER = "game-server.example";
	public int port = 2239;

	static {
		Static.regClass(44);
		cinitclone();
	}

	// Screen setting cho hiển thị thông tin server
	public ServerSettingsScreen() {
		screenManager = ScreenNavigator.forScreen(TextUtil.SETTINGS_SCREEN);
		form.addCommand(saveCommand);
		form.addCommand(cancelCommand);
		// The fields show the values at construction; loadSettings puts the stored values in.
		ipField = new TextField("IP: ", IPSERVER, 50, 0);
		portField = new TextField("Port: ", String.valueOf(port), 50, TextField.NUMERIC);
		serverChoice = new ChoiceGroup(null, ChoiceGroup.MULTIPLE,  new String[]
		{
						"Sử dụng"
				},  null);
		form.append(serverChoice);
		form.append(ipField);
		form.append(portField);
		
		form.setCommandListener(this);
	}
	 //	Lựa chọn sử dụng IP-PORT đã nhập
	public ChoiceGroup serverChoice;
	/**
	 * Built lazily once; clears() drops it so the next call builds a fresh form.
	 */
	public static ServerSettingsScreen getInstance() {
		if (instance == null)
			instance = new ServerSettingsScreen();
		return instance;
	}

	// Đọc IP-PORT từ record
	public final void loadSettings()
	{
		//	Đọc IP được lưu trong record
		byte []data = null;
		// Record layout is boolean, UTF host, int port, matching the write order in commandAction.
		if ((data = RecordStorage.load(
				"Private")) != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				serverEnabled = dis.readBoolean();
				IPSERVER = dis.readUTF();
				port = dis.readInt();
				ipField.setString(IPSERVER);
				portField.setString(String.valueOf(port));
				dis.close();
			} catch (Exception e) {
				// Fields read before the failure keep their new values.
				GameMain.showMessage("Lỗi đọc IP-PORT. Hãy kiểm tra lại");
			}
		}

	}

	// Xử lý lệnh lưu hoặc huỷ
	public final void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			// Empty input is replaced with defaults, so parseInt below never gets an empty string.
			if (ipField.getString().length() == 0 || portField.getString().length() == 0)
			{
				ipField.setString("203.0.113.10:3789");
				portField.setString("2239");
			}	//	Tự chuyển đổi lại về IP mặc định
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				dos.writeBoolean(serverChoice.isSelected(0));
				dos.writeUTF(ipField.getString());
				// A value beyond int range throws here, and the catch skips saving.
				dos.writeInt(Integer.parseInt(portField.getString()));
				RecordStorage.save(
						"Private", baos.toByteArray());
				dos.close();
			} catch (Exception e) {
				GameMain.showMessage("Lỗi lưu IP-PORT. Hãy kiểm tra lại");
			}
			// Reloads so the public fields match the stored record, or the previous one if saving
			// failed.
			loadSettings();
			//	Trở về màn hình chính
			screenManager.show(TextUtil.canvas);
		} else if (c== cancelCommand) {
			screenManager.show(TextUtil.canvas);
		}
	}

	//	Menu hiển thị trong quá trình chơi game
	public static void registerMenu(ObjectList c) {
		c.add(new MenuItem("Đổi IP", 27, MenuHandlers.changeIp));
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		IntRegistry.addValue(29);
		initStatics();
	}

	public static void clears() {
		instance = null;
	}
}
