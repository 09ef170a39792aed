/*
 * Provides the shared base for screens. enter() and show() make the screen current, clear pointer
 * state and popups, zero the tab cooldowns, then call setState, which subclasses override. show()
 * also records the screen to return to. The static helpers read or write selectedValue only on
 * whichever of the three menu groups is currently shown.
 */
package game14;

public class MenuScreen extends WidgetRenderer
{
    /**
     * The screen that Back returns to; only show() sets it, and only with a non-null value.
     */
    public MenuScreen parent;
    
    /**
     * Unlike show(), this also deactivates menuController and leaves parent unchanged.
     */
    public void enter() {
	GameCanvas.clearPointerState();
	GameCanvas.menuController.active = false;
	GameCanvas.closePopups();
	GameCanvas.currentScreen = this;
	this.resetCounters();
        this.setState();
    }
    
    public void setState() {
	GameCanvas.menuY = 2;
    }
    
    /**
     * A null argument keeps the existing parent.
     */
    public void show(final MenuScreen parent1) {
	if (parent1 != null) {
	    this.parent = parent1;
	}
	GameCanvas.clearPointerState();
	GameCanvas.currentScreen = this;
        
	GameCanvas.closePopups();
	this.resetCounters();
        this.setState();
    }
   
    /**
     * Zeroes the cooldown of each tab that exists; topTab and lowerTab are left unchanged.
     */
    public final void resetCounters() {
	if (this.leftTab != null) {
	    this.leftTab.cooldown = 0;
	}
	if (this.rightTab != null) {
	    this.rightTab.cooldown = 0;
	}
	if (this.bottomTab != null) {
	    this.bottomTab.cooldown = 0;
	}
    }
    
    public void drawOverlay(final Painter painter) {
        super.drawOverlay(painter);
    }
    
    public void clearState() {
    }
    
 
    
    public static void setSelectedValue(final byte selectedValue) {
	// Only the group that is the current screen is written; if none is current, nothing changes.
	if (GameCanvas.currentScreen == GameCanvas.menuGroup) {
	    GameCanvas.menuGroup.selectedValue = selectedValue;
	}
	if (GameCanvas.currentScreen == GameCanvas.menuGroupB) {
	    GameCanvas.menuGroupB.selectedValue = selectedValue;
	}
	if (GameCanvas.currentScreen == GameCanvas.menuGroupC) {
	    GameCanvas.menuGroupC.selectedValue = selectedValue;
	}
    }
    
    public static boolean isAnyMarked() {
	// True only when the current screen is one of the three groups and its value is 1.
	return (GameCanvas.currentScreen == GameCanvas.menuGroup && GameCanvas.menuGroup.selectedValue == 1) || (GameCanvas.currentScreen == GameCanvas.menuGroupB && GameCanvas.menuGroupB.selectedValue == 1) || (GameCanvas.currentScreen == GameCanvas.menuGroupC && GameCanvas.menuGroupC.selectedValue == 1);
    }
    
    public void onScroll(int amount) {
    }
    
    private static SpringScroller sharedPanel;
    
    static {
        Static.regClass(95);
        initLoader();
    }
   
    
    
	public static void noop() {
	}

	public static void initLoader() {
		Loader.add(21);
		noop();
	}

	public static void clearStatics() {
		// The next use of the class starts with no shared panel.
		MenuScreen.sharedPanel = null;
	}

}
