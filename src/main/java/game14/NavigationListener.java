package game14;

/**
 * 页面导航与错误处理的回调接口.
 */
public interface NavigationListener {
  
  /**
   * 错误处理方法。
   * @param throwable 异常对象
   * @param source 异常所属的代码对象
   */
  void onError(Throwable throwable, Object source);

  void onBack();

  /**
   * This is called after a page's first show, even if its activation failed.
   */
  void onShown(AbstractPage page);
}
