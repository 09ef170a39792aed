/*
 * Base for screens driven by a text resource. The constructor loads the section table for the
 * static resourcePath, caching one Hashtable per path that screens share. enter runs onEnter once
 * and then reports to the errorHandler; start runs onStart on every call. Both hand any throwable
 * to the errorHandler.
 */
package game12;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

/**
 * 展示用界面的基类。
 * <p>该类基于脚本资源的模板驱动，用于显示界面。
 */
public abstract class Screen {

	/**
	 * 当前 Screen 所使用的 {@link Hashtable} 形式的资源。
	 */
	private Hashtable properties;
	
	/**
	 * 依据资源路径缓存 {@link #properties}，避免重复读入同一资源。
	 */
	private static Hashtable resourceCache;

	/**
	 * 标记当前界面是否已启动。
	 */
	private boolean started = false;
	/**
	 * 关联的 MIDlet，用于发起平台请求。
	 */
	public static MIDlet midlet;

	/**
	 * Read by every Screen constructor, so it must name the resource before a subclass is
	 * instantiated.
	 */
	public static String resourcePath;
	/**
	 * 界面关联的数据模型。
	 */
	public VectorBase model;

	/**
	 * One shared 4096-byte buffer for readLine; a longer line throws
	 * ArrayIndexOutOfBoundsException, which loadResources passes to the errorHandler.
	 */
	private static byte[] lineBuffer;

	static {
		Static.regClass(72);
		cinitclone();
	}
	
	/**
	 * 构造时读入 {@link #resourcePath} 指定的脚本资源。
	 */
	protected Screen() {
		loadResources(resourcePath);
	}
	
	/**
	 * 重新显示该界面上次展示的内容。
	 */
	public void refresh() {
		Navigator navigator = Navigator.forScreen(this);
		navigator.show(navigator.getDisplayable());
	}

	/**
	 * 调用 {@link #onStart()}，并将异常交由错误处理器。
	 */
	public void start() {
		try {
			onStart();
        } catch (Throwable t) {
            Navigator.errorHandler.handleError(t, this);
        }
	}
	
	/**
	 * 启动此界面对应的业务流程。
	 * @param first 由 {@link #enter()} 调用时为 true
	 */
	protected abstract void onEnter(boolean first);
	
	/**
	 * 启动屏幕流程，仅在首次调用时执行，完成后通知错误处理器。
	 */
	public void enter() {
		// started is set before onEnter runs, so a throwing onEnter is not retried, and onNavigate
		// is still called.
		if (!started) {
			started = true;
			try {
				onEnter(true);
			} catch (Throwable t) {
				Navigator.errorHandler.handleError(t, this);
			}
			Navigator.errorHandler.onNavigate(this);
		}
	}
	
	/**
	 * 由 {@link #start()} 调用的启动处理。
	 */
	protected abstract void onStart();

	public final boolean platformRequest(String url) {
		return midlet.platformRequest(url);
	}
	
	/**
	 * 从文件中加载资源并解析各分段内容。<p>
	 * 文件的格式为：<br>
	 * <pre>
	 * 段名称:此段数据
	 * 续行数据
	 * ......</pre>
	 * <p>不含冒号的非空行会追加到上一段。
	 * @param filename 文件名称
	 */
	public final void loadResources(String filename) {
		Hashtable items = (Hashtable) resourceCache.get(filename);
		if (items == null) {
			// 没有读取过，读取资料并插入记录
			items = new Hashtable();
			// Cached before reading, so a missing resource or a failed read stays cached as an
			// empty or partial table and is never read again.
			resourceCache.put(filename, items);
			Class clazz = this.getClass();
			InputStream in;
			if ((in = clazz.getResourceAsStream(filename)) != null) {
				String itemName = "";
				try {
					String line;
					while ((line = readLine(in)) != null) {
						int index;
						// Because index must be above 0, a line starting with ':' counts as a
						// continuation. For example, "title:Hi" followed by " there" gives title
						// "Hithere"; lines before any section go under the key "".
						if ((index = line.indexOf(':')) > 0) {
							// 产生新的段落
							items.put(itemName = line.substring(0, index),//
									line.substring(index + 1).trim());
						} else {
							if ((line = line.trim()).length() > 0) {
								String previous = (String) items.get(itemName);
								items.put(itemName, previous == null ? line : previous + line);
							}
						}
					}
				} catch (Throwable t) {
					Navigator.errorHandler.handleError(t, this);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		properties = items;
	}

	private static String readLine(InputStream in) throws IOException {
		int c; int len = 0;
		loop: while (true) {
			switch (c = in.read()) {
			case '\r':
				// Assumes CRLF and drops the byte after '\r'; a lone '\r' eats the first byte of
				// the next line.
				in.read();
				break loop;
			case '\n':
				break loop;
			case -1:
				break loop;
			default:
				lineBuffer[len++] = (byte) c;
			}
		}
		// A final line without a newline is still returned; null comes only at end of stream when
		// no bytes were read.
		if ((c == -1) && (len == 0))
			return null;
		return new String(lineBuffer, 0, len, "utf-8");
	}

	public static void cinitclone() {
		resourceCache = new Hashtable();
		lineBuffer = new byte[4096];
	}

	public static void clears() {
		resourceCache = null;
		midlet = null;
		resourcePath = null;
		lineBuffer = null;
	}
}
