package game12;

/**
 * 通用异常处理抽象接口，负责处理运行期错误与退出逻辑。
 */
public interface ErrorHandler {

	/**
	 * 请求退出程序时调用。
	 */
	void onExit();

	/**
	 * 捕获到异常时调用。
	 * @param t 异常实例
	 * @param source 异常发生所在对象
	 */
	void handleError(Throwable t, Object source);

	/**
	 * 界面启动流程完成后调用。
	 * @param destination 界面实例
	 */
	void onNavigate(Screen destination);
}
