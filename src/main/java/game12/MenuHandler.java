package game12;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * 封装获得命令后的基本功能定义
 */
public class MenuHandler implements CommandListener {

	/**
	 * 菜单命令，触发后交由错误处理器执行退出流程
	 */
	public static Command menuCommand;
	static {
		Static.regClass(71);
		cinitclone();
	}
	
	/**
	 * 绑定的命令监听方法。处理程序退出指令
	 * @param c 命令对象
	 * @param s 发送命令的界面对象
	 */
	public void commandAction(Command c, Displayable s) {
		// Identity comparison, so only this exact Command instance triggers exit.
		if (c == menuCommand) {
			// 触发程序中止流程
			Navigator.errorHandler.onExit();
			
		} else {
			// Commands with no listener set are ignored.
			if (listener != null) {
				// 交由listener处理
				try {
					listener.commandAction(c, s);
				} catch (Throwable t) {
					// 捕捉任何异常
					Navigator.errorHandler.handleError(t, listener);
				}
			}
		}
	}
	
	private CommandListener listener;
	
	/**
	 * 设置与此 {@link MenuHandler} 关联的{@link CommandListener}。
	 * @param listener {@link CommandListener} 实例
	 */
	public void setListener(CommandListener listener) {
		this.listener = listener;
	}

	public static void cinitclone() {
		menuCommand = new Command("Menu Sample", Command.EXIT, 8);
	}

	public static void clears() {
		menuCommand = null;
	}
}
