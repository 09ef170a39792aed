/*
 * Base for full-screen views. openFrom and activate both make this the current screen, call
 * MainCanvas.closeAll, reset the widget timers and apply setMode, which subclasses override.
 * openFrom also records the screen to go back to; activate instead hides the list menu and leaves
 * that link alone.
 */
package game18;

public class Screen extends PanelRenderer{
	static{Static.regClass(95);initClassStatics();}
	public Screen parent;
	public static ScrollAnimator cache;
	public void openFrom(Screen c){
		// A null source keeps the existing parent, so the back link survives a reopen.
		if(c!=null) parent = c;
		MainCanvas.clearPointerState();
		MainCanvas.currentScreen = this;
		MainCanvas.closeAll();
		clearSelections();
		setMode();
	}
	public void setMode(){
		MainCanvas.bannerY = 2;
	}
	public final void clearSelections(){
		if(leftWidget!=null)   leftWidget.timer = 0;
		if(rightWidget!=null)  rightWidget.timer = 0;
		if(centerWidget!=null) centerWidget.timer = 0;
	}
	public void activate(){
		MainCanvas.clearPointerState();
		MainCanvas.listMenu.visible = false;
		MainCanvas.closeAll();
		MainCanvas.currentScreen = this;
		clearSelections();
		setMode();
	}
	public void onTick(int b){}
	public void onReset(){}
	public void draw(Canvas2D c){super.draw(c);}
	public static void setSlot(byte val) {
		// Only the current menu is changed; if none of the three is current, nothing happens.
		if(MainCanvas.currentScreen == MainCanvas.screenMenu) MainCanvas.screenMenu.mode = val;
		if(MainCanvas.currentScreen == MainCanvas.secondaryMenu) MainCanvas.secondaryMenu.mode = val;
		if(MainCanvas.currentScreen == MainCanvas.tertiaryMenu) MainCanvas.tertiaryMenu.mode = val;
	}
	public static boolean isSlotSelected(){
		// Mode 1 on the current menu counts as selected; any other current screen gives false.
		if(MainCanvas.currentScreen == MainCanvas.screenMenu && MainCanvas.screenMenu.mode == 1) return true;
		if(MainCanvas.currentScreen == MainCanvas.secondaryMenu && MainCanvas.secondaryMenu.mode == 1) return true;
		if(MainCanvas.currentScreen == MainCanvas.tertiaryMenu && MainCanvas.tertiaryMenu.mode == 1) return true;
		return false;
	}
	public static void reset(){}
	public static void initClassStatics(){Class229.add(21);reset();}
	public static void clearStatics(){Screen.cache = null;}
}
