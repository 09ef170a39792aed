/*
 * Callback through which forms, screens and commands report failures, request exit and announce
 * shown forms.
 */
package game22;

public abstract interface ErrorHandler
{
  public abstract void handleError(Throwable error, Object source);
  
  public abstract void exit();
  
  public abstract void onFormShown(BaseForm form);
}
