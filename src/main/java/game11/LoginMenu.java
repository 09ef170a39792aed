/*
 * Drives the start screen that picks a saved account, new game, login or server before play.
 * rebuildWidgets lays out the main buttons in widgets, and onClick handles the ids each button
 * reports, with 5 meaning a server was chosen from the list that case 4 builds. The keyboard
 * cursor is selectedIndex, an index into widgets, so every time widgets is refilled the cursor is
 * reset to 0. The chosen server lives in the shared MainCanvas.serverIndex and worldType, and both
 * are clamped whenever the screen is built.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginMenu extends BaseScreen2
{
	/**
	 * Shows the saved account name when there is one; created once and relabelled by
	 * rebuildWidgets instead of being replaced.
	 */
	public Button userLabel;
	
	private Button confirmButton;
	
	private Button levelLabel;
	
	private Button menuButton;
	
	/**
	 * Holds the buttons that are drawn, polled and walked by the keyboard, in order; list position
	 * equals the cursor index.
	 */
	private ObjectList widgets;
	
	public static void clearUserName()
	{
		userName = "";
	}

	/**
	 * Name read from the first-login record and passed to the login dialog; "" when there is none
	 * or it could not be read.
	 */
	private static String userName;
	
	public static PromptDialog saveSlots;
	
	public static Button loginBanner;
	
	/**
	 * Left shift that centres the server-choice row: with 3 servers it is 2*38 = 76, so buttons 76
	 * apart land at centerX-76, centerX and centerX+76.
	 */
	private int listOffset;
	
	private int selectedIndex;
	
	

	public LoginMenu()
	{
		this.widgets = new ObjectList();
		this.listOffset = 0;
		this.selectedIndex = 0;
		this.userLabel = new Button(GameText.playNextLabel, 0, 0, this);
		Account.savedName = "";
		// Without a remembered account the last server in the current world is preselected; a
		// loaded index that is past the end is clamped just below.
		if(MathUtil.readRecord("MAIN_user_last") != null)
		{
			Account.loadSaved();
		}
		else
		{
			MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.worldType].length - 1;
		}
		if(MainCanvas.serverIndex >= MainCanvas.serverNames[MainCanvas.worldType].length)
		{
			MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.worldType].length - 1;
		}
		LoginMenu.loginBanner = new Button(GameText.registerLabel, 3, this);
		// The server button's caption is a short label, a newline, then the server's name.
		this.levelLabel = new Button(new StringBuffer(String.valueOf(GameText.serverShortLabel)).append("\n").append(MainCanvas.serverNames[MainCanvas.worldType][MainCanvas.serverIndex]).toString(), 4, this);
		this.listOffset = (MainCanvas.serverNames[MainCanvas.worldType].length - 1) * 38;
		this.rebuildWidgets();
		if(Background.currentBackground == 0)
		{
			Background.currentBackground = Background.defaultBackground;
		}
	}

	/**
	 * Tears down any running game (scene callback, music, local player, connection) before the
	 * start screen is shown again.
	 */
	public final void activate()
	{
		if(GameScene.callback != null)
		{
			GameScene.callback.stop();
		}
		if(MainCanvas.musicPlayer == null)
		{
			MainCanvas.musicPlayer = new AudioPlayer();
		}
		MainCanvas.musicPlayer.stopMusic();
		GameScene.localPlayer = null;
		Connection2.getInstance().stop();
		this.selectedIndex = 0;
		// Hover marks are only used when there is no pointer or a keyboard is present; the first
		// widget gets the mark.
		if(!MainCanvas.hasPointerEvents || MainCanvas.hasKeyboardInput())
		{
			for(int i = 0; i < this.widgets.size(); ++i)
			{
				Button button;
				if(i == this.selectedIndex)
				{
					(button = (Button)this.widgets.get(i)).hovered = true;
				}
				else
				{
					(button = (Button)this.widgets.get(i)).hovered = false;
				}
			}
		}
		// The background is reset only when arriving from another screen, not from the login
		// screen or HUD.
		if(MainCanvas.currentScreen != null && MainCanvas.currentScreen != MainCanvas.loginScreen && MainCanvas.currentScreen != MainCanvas.hud)
		{
			Background.resetBackground();
		}
		super.activate();
	}

	public final void resetInputMode()
	{
		MainCanvas.drawY = 2;
	}

	/**
	 * A stored password opens the login screen's dialog in mode 0 straight away; otherwise the
	 * first-login name is offered and the buttons are rebuilt.
	 */
	public final void onLoginPressed()
	{
		if(MathUtil.readRecord("MAIN_user_pass") != null)
		{
			MainCanvas.loginScreen.activate();
			Background.showLoginDialog(true, (byte)0, MainCanvas.loginScreen.levelLabel.getText(), MainCanvas.loginScreen.menuButton.getText());
			return;
		}
		loadSavedLogin(false);
		this.rebuildWidgets();
	}

	/**
	 * The record holds a UTF name, optionally followed by one byte that is the server index.
	 * Passing true forces the dialog even with no record; the null stream then throws and the
	 * catch leaves the name empty.
	 */
	public static void loadSavedLogin(final boolean b)
	{
		byte[] data;
		if((data = MathUtil.readRecord("MAIN_frist_login")) != null || b)
		{
			SelectScene.lastSelected = -1;
			LoginMenu.userName = "";
			try
			{
				final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
				final DataInputStream dataInputStream;
				LoginMenu.userName = (dataInputStream = new DataInputStream(byteArrayInputStream)).readUTF();
				if(dataInputStream.available() > 0)
				{
					MainCanvas.serverIndex = dataInputStream.readByte();
				}
			}
			catch(Exception ex)
			{
				LoginMenu.userName = "";
			}
			Background.showLoginDialog(true, (byte)1, LoginMenu.userName, "");
		}
	}

	/**
	 * n is the button id and n2 is its second value, the server position for id 5.
	 */
	public final void onClick(final int n, final int n2)
	{
		switch(n)
		{
			
			// Unlike loadSavedLogin, this always opens the dialog, with an empty name when no
			// record exists.
			case 0:
			{
				byte[] data2;
				SelectScene.lastSelected = -1;
				LoginMenu.userName = "";
				if((data2 = MathUtil.readRecord("MAIN_frist_login")) != null)
				{
					try
					{
						final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data2);
						final DataInputStream dataInputStream;
						LoginMenu.userName = (dataInputStream = new DataInputStream(byteArrayInputStream)).readUTF();
						if(dataInputStream.available() > 0)
						{
							MainCanvas.serverIndex = dataInputStream.readByte();
						}
					}
					catch(Exception ex)
					{
						LoginMenu.userName = "";
					}
				}
				Background.showLoginDialog(true, (byte)1, LoginMenu.userName, "");
				break;
			}
			case 1:
			{
				MainCanvas.loginScreen.activate();
				break;
			}
			case 2:
			{
				Background.showLoginDialog(true, (byte)1, "", "");
				break;
			}
			// Sends every saveSlots option text, in order, as one string array; saveSlots must
			// have been set.
			case 3:
			{
				final String[] array = new String[LoginMenu.saveSlots.options.length];
				for(int i = 0; i < array.length; ++i)
				{
					if(LoginMenu.saveSlots.options[i].getText().length() > 0)
					{
						array[i] = LoginMenu.saveSlots.options[i].getText();
					}
					else
					{
						array[i] = "";
					}
				}
				CommandSender.getInstance().sendStringsLoop(array);
				break;
			}
			case 4:
			{
				// With a single server there is nothing to choose, so the method returns before
				// super.onClick.
				if(MainCanvas.serverNames[MainCanvas.worldType].length == 1)
				{
					return;
				}
				this.widgets.clear();
				for(int j = 0; j < MainCanvas.serverNames[MainCanvas.worldType].length; ++j)
				{
					final Button button;
					(button = new Button(new StringBuffer(String.valueOf(GameText.serverShortLabel)).append("\n").append(MainCanvas.serverNames[MainCanvas.worldType][j]).toString(), 5, j, this)).setPosition(GameView.centerX - this.listOffset + j * 76, GameView.screenHeight - 60, null, button.label);
					button.wrapText();
					button.hovered = (!MainCanvas.hasPointerEvents || MainCanvas.hasKeyboardInput()) && j == 0;
					this.widgets.add(button);
				}
				this.selectedIndex = 0;
				break;
			}
			case 5:
			{
				// Stores the picked server and restores the normal layout, which rebuilds the
				// server caption.
				MainCanvas.serverIndex = n2;
				this.rebuildWidgets();
				break;
			}
		}
		super.onClick(n, n2);
	}

	/**
	 * Clamps world and server first, because the server caption indexes serverNames with both
	 * values.
	 */
	private void rebuildWidgets()
	{
		this.widgets.clear();
		if(MainCanvas.worldType > MainCanvas.serverNames.length - 1)
		{
			MainCanvas.worldType = 0;
		}
		if(MainCanvas.serverIndex > MainCanvas.serverNames[MainCanvas.worldType].length - 1)
		{
			MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.worldType].length - 1;
		}
		// With a saved account the four buttons form a 2x2 grid 38 pixels each side of centre, at
		// rows 98 and 46 above the bottom; otherwise three buttons sit in one row at -76, 0 and
		// +76.
		if(Account.savedName.length() > 0)
		{
			this.userLabel.label = new StringBuffer(String.valueOf(GameText.playNextLabel)).append("\n ").append(Account.savedName).toString();
			this.userLabel.setPosition(GameView.centerX - 38, GameView.screenHeight - 98, null, this.userLabel.label);
			this.userLabel.wrapText();
			this.widgets.add(this.userLabel);
			(this.menuButton = new Button(GameText.newGameLabel, 2, 0, this)).setPosition(GameView.centerX + 38, GameView.screenHeight - 98, null, this.menuButton.label);
			this.menuButton.wrapText();
			this.widgets.add(this.menuButton);
			(this.confirmButton = new Button(GameText.loginOrAccountLabel, 1, 0, this)).setPosition(GameView.centerX - 38, GameView.screenHeight - 46, null, this.confirmButton.label);
			this.confirmButton.wrapText();
			this.widgets.add(this.confirmButton);
			this.levelLabel.label = new StringBuffer(String.valueOf(GameText.serverShortLabel)).append("\n").append(MainCanvas.serverNames[MainCanvas.worldType][MainCanvas.serverIndex]).toString();
			this.levelLabel.setPosition(GameView.centerX + 38, GameView.screenHeight - 46, null, this.levelLabel.label);
			this.levelLabel.wrapText();
			this.widgets.add(this.levelLabel);
		}
		else
		{
			(this.menuButton = new Button(GameText.newGameLabel, 2, 0, this)).setPosition(GameView.centerX - 76, GameView.screenHeight - 60, null, this.menuButton.label);
			this.menuButton.wrapText();
			this.widgets.add(this.menuButton);
			(this.confirmButton = new Button(GameText.loginOrAccountLabel, 1, 0, this)).setPosition(GameView.centerX, GameView.screenHeight - 60, null, this.confirmButton.label);
			this.confirmButton.wrapText();
			this.widgets.add(this.confirmButton);
			this.levelLabel.label = new StringBuffer(String.valueOf(GameText.serverShortLabel)).append("\n").append(MainCanvas.serverNames[MainCanvas.worldType][MainCanvas.serverIndex]).toString();
			this.levelLabel.setPosition(GameView.centerX + 76, GameView.screenHeight - 60, null, this.levelLabel.label);
			this.levelLabel.wrapText();
			this.widgets.add(this.levelLabel);
		}
		this.selectedIndex = 0;
		if(!MainCanvas.hasPointerEvents || MainCanvas.hasKeyboardInput())
		{
			for(int i = 0; i < this.widgets.size(); ++i)
			{
				Button button;
				if(i == this.selectedIndex)
				{
					(button = (Button)this.widgets.get(i)).hovered = true;
				}
				else
				{
					(button = (Button)this.widgets.get(i)).hovered = false;
				}
			}
			return;
		}
	}

	/**
	 * Painted back to front: music-player layers, background, scrolled background, scene, buttons,
	 * then the base screen on top.
	 */
	public final void draw(final Painter painter)
	{
		if(MainCanvas.musicPlayer != null)
		{
			MainCanvas.musicPlayer.drawBack(painter);
			MainCanvas.musicPlayer.drawOverlay(painter);
			MainCanvas.musicPlayer.drawFront(painter);
		}
		Background.drawBack(painter);
		Background.drawScrolled(painter, GameView.centerX);
		MainCanvas.drawScene(painter);
		for(int i = 0; i < this.widgets.size(); ++i)
		{
			final Button button;
			(button = (Button)this.widgets.get(i)).draw(painter, button.posX, button.posY);
		}
		super.draw(painter);
	}

	public final void onUpdate()
	{
		// Forces the default background every update.
		Background.selectBackground(Background.defaultBackground);
		Background.onUpdate();
	}

	public final void triggerOption()
	{
		final int size;
		// Key group 0 moves the cursor back and group 2 moves it forward; wrapClamp keeps it
		// within 0..size-1.
		if((!MainCanvas.hasPointerEvents || MainCanvas.hasKeyboardInput()) && (size = this.widgets.size()) > 0)
		{
			final int n = this.selectedIndex;
			if(MainCanvas.isKeyGroupHeld(0))
			{
				--this.selectedIndex;
				MainCanvas.clearKeyGroup(0);
			}
			else if(MainCanvas.isKeyGroupHeld(2))
			{
				++this.selectedIndex;
				MainCanvas.releaseKeyDown(6);
				MainCanvas.clearKeyGroup(2);
			}
			this.selectedIndex = InterfaceDrawer.wrapClamp(this.selectedIndex, size - 1, false);
			// Hover marks are redrawn only when the cursor actually moved.
			if(n != this.selectedIndex && (!MainCanvas.hasPointerEvents || MainCanvas.hasKeyboardInput()))
			{
				for(int i = 0; i < size; ++i)
				{
					Button button;
					if(i == this.selectedIndex)
					{
						(button = (Button)this.widgets.get(i)).hovered = true;
					}
					else
					{
						(button = (Button)this.widgets.get(i)).hovered = false;
					}
				}
			}
		}
		if(MainCanvas.keyDown[5])
		{
			// The key is released before the button is activated, so one press fires just once.
			MainCanvas.releaseKeyDown(5);
			if(this.widgets != null && this.selectedIndex < this.widgets.size())
			{
				((Button)this.widgets.get(this.selectedIndex)).activate();
			}
		}
		super.triggerOption();
		this.refreshLayout();
	}

	public final void updateHover()
	{
		for(int i = 0; i < this.widgets.size(); ++i)
		{
			((Button)this.widgets.get(i)).updateInput();
		}
		super.updateHover();
	}

	/**
	 * Drops the static references; userName becomes null until clearUserName runs again.
	 */
	public static void clears()
	{
		LoginMenu.userName = null;
		LoginMenu.saveSlots = null;
		LoginMenu.loginBanner = null;
	}

	static
	{
		Static.regClass(104);	
		cinitclone();
	
	}
	
	/**
	 * Run from the static initializer; it also resets userName to "".
	 */
	public static void cinitclone()
	{
		IntList.add(53);
		clearUserName();
	}
}
