package game24;

/**
 * Auto-login state manager.
 * Manages the tap counter that stops auto-login, the auto-login
 * dialog and the on-screen auto-login prompt.
 */
public final class AutoLoginPrompt {

    /** Remaining screen taps before auto-login stops */
    public static int remaining;

    /** True if the highlight overlay should be drawn */
    public static boolean visible;

    /**
     * Runs once at class load, so the defaults hold before any other static member is used.
     */
    static
    {
        Static.regClass(13);
        initStatics();
    }

    /** Initialize all static fields to defaults */
    public static void reset()
    {
        remaining = 2;
        visible = false;
    }

    /** Class initialization — registers index and resets */
    public static void initStatics()
    {
        IntegerRegistry.register(2);
        reset();
    }

    /** Decrement the tap count and stop auto-login if exhausted */
    public static void consumeAttempt()
    {
        // Once the count runs out, clearing exitRequested hides the banner and stops
        // sendAutoLogin. Script state 5 drops to 4.
        remaining--;
        if(remaining <= 0)
        {
            Dialog.exitRequested = false;
            if(Player.scriptState == 5)
                Player.scriptState = 4;
        }
    }

    /** Draw the auto-login banner with the remaining tap count */
    public static void draw(Painter r)
    {
        // A black 12-pixel band centred vertically across the full screen width, with the text
        // centred on it.
        if(Player.scriptState != 4 && Dialog.exitRequested && remaining > 0)
        {
            r.setColor(0);
            r.fillRect(0, GameScreen.screenHeight / 2 - 6, GameScreen.screenWidth, 12);
            Fonts.defaultFont.draw(r, (new StringBuffer()).append("AutoLogin, Click v\340o m\340n h\354nh ").append(remaining).append(" l\u1EA7n \u0111\u1EC3 d\u1EEBng ").toString(), GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 - 6, 2);
        }
    }

    /** Fill the screen area with the highlight colour when visible */
    public static void drawHighlight(Painter r)
    {
        if(visible)
        {
            r.setColor(0x6666);
            r.fillRect(MenuScreen.cache.originX, MenuScreen.cache.originY, GameScreen.screenWidth, GameScreen.screenHeight);
        }
    }

    /** Open the auto-login dialog every 100 frames while auto-login is active */
    public static void sendAutoLogin()
    {
        if(Dialog.exitRequested)
        {
            // Skip while the current NPC has code 9
            if(Game.currentNpc != null && Game.currentNpc.code == 9)
                return;
            // Open the dialog every 100 frames
            if(Game.frameCounter % 100 == 0)
            {
                String msgText = GameTexts.connectionLostMessage;
                // A pending message is used only if longer than 10 characters, and it is emptied
                // so it appears once.
                if(Game.pendingMessage != null && Game.pendingMessage.length() > 10)
                {
                    msgText = Game.pendingMessage;
                    Game.pendingMessage = "";
                }
                ObjectList options = new ObjectList();
                options.add(GameScene.renameEntry);
                options.add(Game.scene.bankEntry);
                Game.openDialog(msgText, options);
            }
        }
    }

    /** Activate the dialog's entry once more than 19 seconds have passed */
    public static void pollConnection(Dialog dlg)
    {
        // A zero timestamp means the timer has not started; the first call starts it.
        if(dlg.timestamp == 0L)
            dlg.timestamp = System.currentTimeMillis();
        dlg.animationTick++;
        // Checked on every 100th call. After activating, both counters restart, so the next
        // activation needs another 100 calls and 19 seconds.
        if(dlg.animationTick % 100 == 0 && System.currentTimeMillis() - dlg.timestamp > 19000L)
        {
            GameScene.renameEntry.activate();
            dlg.animationTick = 0;
            dlg.timestamp = System.currentTimeMillis();
        }
    }

    /** Static cleanup: reset fields */
    public static void clearStatics()
    {
        // Unlike reset, which sets 2, this leaves no taps, so the banner stays hidden until reset
        // runs.
        remaining = 0;
        visible = false;
    }

}
