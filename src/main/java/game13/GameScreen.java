/*
 * Keeps a single chat panel, created on first use, that wraps a Menu with a text input. Key code 1
 * sends whatever was typed. Key code 0 clears the input and the menu, and on devices without
 * pointer events it opens the menu again. Those devices also get Close and Chat soft buttons.
 * clears drops the instance, so the next getInstance builds a new one.
 */
package game13;

public final class GameScreen extends PanelPainter  
{	
	public Menu menu = new Menu();
	
	private static GameScreen instance;
	public static boolean dirty;

	public static void resetFlags() {
		dirty = false;
	}
	
	public static GameScreen getInstance()
	{
		if (instance == null)
			return instance = new GameScreen();
		return instance;
	}
	
	public final void onMove(int keyCode, int repeatable)
	{
		switch (keyCode)
        {
            case 1:
            	flushInput();
                break;
            case 0:
            	GameScreen3.resetInput();
                menu.reset("");
                dirty = false;
                if (!GameScreen3.hasPointerEvents)
                {
                    menu.setVisible(true);
                    return;
                }
                break;
            default:
                break;
        }
	}

	protected GameScreen()
	{
		menu.visible = false;
		menu.setVisible(true);
		// Docks the menu to the bottom edge of the screen and centres it with 10 px free on each
		// side.
		menu.y = GameScreen2.screenHeight - Widget.defaultHeight - menu.margin - 5;
		menu.width = GameScreen2.screenWidth - 20;
		menu.x = (GameScreen2.screenWidth - menu.width) / 2;
		menu.setHeight(70);
		menu.setTitle(GameStrings.chat);
		if (!GameScreen3.hasPointerEvents)
        {
            leftButton = new Widget(GameStrings.close, 0);
            rightButton = new Widget(GameStrings.chat, 1);
            centerButton = menu.inputField;
        }
	}

	public final void activateSlot()
	{
		menu.reset();
		super.activateSlot();
	}

	public final void drawPanel(Graphics2 canvas)
	{
		super.drawPanel(canvas);
		menu.drawPanel(canvas);
	}

	public final void drawSlotIcons()
	{
		menu.drawSlotIcons();
		super.drawSlotIcons();
	}

	public final void flushInput()
	{
		if (menu.getInputText().length() > 0)
		{
			// The text is read before reset clears it. The local player shows it as pending speech
			// while it is sent.
			GameWorld.localPlayer.pendingSpeech = menu.getInputText();
			MessageSender.getInstance().sendChat(menu.getInputText());
			menu.reset("");
		}
		if (GameScreen3.hasPointerEvents)
		{
            dirty = false;
        }
	}
        
        public static void clears(){
            instance=null;
            dirty=false;
        }

	static {
			// Runs once, when the class loads, and leaves dirty false.
			Static.regClass(10);
			cinitclone();
	}
	
	public static void cinitclone() {
			IntValueHolder.addValue(54);
			resetFlags();
	}
}
