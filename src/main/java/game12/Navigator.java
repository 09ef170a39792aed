package game12;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

/**
 * 维护 MIDP 的 {@link Display}，负责界面的展示。
 */
public class Navigator {
	/**
	 * 当前 {@link Navigator} 实例持有的界面。
	 */
	private Displayable displayable;

	/**
	 * 全局唯一的显示对象。
	 */
	public static Display display;

	/**
	 * {@link Screen} 实例与导航器的映射，用于同一界面的重复展示。
	 */
	public static Hashtable navigators;
	
	/**
	 * 错误处理机制，当界面操作失败时进行兜底处理。
	 */
	public static ErrorHandler errorHandler;
	
	static {
		Static.regClass(70);
		cinitclone();
	}
	
	/**
	 * 新建一个导航器并登记到映射中。
	 */
	private Navigator(Screen screen) {
		// Registering here lets forScreen return this same instance for the screen later.
		navigators.put(screen, this);
	}
	
	/**
	 * 根据给定的界面返回对应的导航器，同一界面复用同一实例。
	 * @param screen 已经创建的界面
	 * @return 与给定界面相关联的导航器
	 */
	public static Navigator forScreen(Screen screen) {
		// Screens are hash keys, so identity depends on how Screen implements equals and hashCode.
		Navigator navigator = (Navigator) navigators.get(screen);
		if (navigator == null) {
            navigator = new Navigator(screen);
        }
		return navigator;
	}
	
	/**
	 * 展示由 {@link Screen} 构建的 {@link Displayable}。
	 * @param displayable 需要展示的界面
	 */
	public synchronized void show(Displayable displayable) {
		if (display != null) {
			Display display = Navigator.display;
			// When the display is missing, the remembered displayable is left unchanged.
			this.displayable = displayable;
			display.setCurrent(displayable);
		} else {
			// 显示对象不可用，交由错误处理器执行退出
			errorHandler.onExit();
		}
	}
	
	/**
	 * 返回最近一次通过 {@link #show(Displayable)} 展示的 {@link Displayable}，
	 * 如果尚未展示过，则返回 null。
	 * @return 展示过的 {@link Displayable}
	 */
	public Displayable getDisplayable() {
		return displayable;
	}

	public static void cinitclone() {
		navigators = new Hashtable();
	}

	public static void clears() {
		display = null;
		navigators = null;
		errorHandler = null;
	}
}
