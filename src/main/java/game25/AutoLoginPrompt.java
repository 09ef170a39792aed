/*
 * Keeps static state for an auto-login mode: a click countdown that starts at 2 and a visibility
 * flag, both set by the static initializer through reset. advanceCount takes one click per call
 * and, once the count reaches zero, clears Dialog.flagDemo and moves tutorialState 5 back to 4.
 * drawHint paints a black band with the remaining count while the mode is on. showPrompt opens a
 * dialog with a close item and a send button at most once every 100 frames, and tickSession
 * activates that close item again after each 19 seconds a dialog stays open.
 */
package game25;

public final class AutoLoginPrompt
{
    static
    {
        Static.regClass(13);
        cinitclone();
    }

    public static void reset()
    {
        // Two clicks are needed by default: the first advanceCount call leaves 1 and the second
        // reaches 0 and turns the mode off.
        clickCount = 2;
        visible = false;
    }

    public static void cinitclone()
    {
        ClassTracker.add(2);
        reset();
    }

    public static void advanceCount()
    {
        // Pre-decrement, so with clickCount 2 the block runs on the second call; later calls drive
        // the count negative and run the same block again.
        if (--clickCount <= 0)
        {
            Dialog.flagDemo = false;
            // Only state 5 is moved to 4; any other tutorial state is left as it is.
            if (Player.tutorialState == 5)
                Player.tutorialState = 4;
        }
    }

    public static void drawHint(Painter g)
    {
        // The hint disappears once the count hits zero, so both the last click and clears() hide
        // it.
        if (Player.tutorialState != 4 && Dialog.flagDemo && clickCount > 0)
        {
            g.setColor(0);
            // The 12-pixel band is centred vertically and starts at the same y as the text drawn
            // next.
            g.fillRect(0, LoopCanvas.screenHeight / 2 - 6, LoopCanvas.screenWidth, 12);
            Fonts.hintFont.drawText(g, new StringBuffer("AutoLogin, Click vào màn hình ").append(clickCount).append(" lần để dừng ").toString(), LoopCanvas.screenWidth / 2, LoopCanvas.screenHeight / 2 - 6, 2);
        }
    }

    public static void drawMarker(Painter g)
    {
        if (visible)
        {
            g.setColor(0x6666);
            g.fillRect(BaseScreen.viewport.x, BaseScreen.viewport.y, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
        }
    }

    public static void showPrompt()
    {
        // Runs on frames divisible by 100 only, and not while the active dialog has flags 9.
        if (Dialog.flagDemo && (GameMain.activeDialog == null || GameMain.activeDialog.flags != 9) && GameMain.frameCounter % 100 == 0)
        {
            String beenFleeingText = GameText.connectionLostMessage;
            // A pending message longer than 10 characters replaces the default text and is then
            // emptied, so it is shown only once.
            if (GameMain.pendingMessage != null && GameMain.pendingMessage.length() > 10)
            {
                beenFleeingText = GameMain.pendingMessage;
                GameMain.pendingMessage = "";
            }
            ObjectList items = new ObjectList();
            items.add(GameScreen.menuClose);
            items.add(GameMain.chatPanel.sendButton);
            GameMain.showDialogItems(beenFleeingText, items);
        }
    }

    public static void tickSession(Dialog dlg)
    {
        // A startTime of 0 marks a dialog not yet timed, and the first call stamps it.
        if (dlg.startTime == 0L)
            dlg.startTime = System.currentTimeMillis();
        dlg.animFrame++;
        // The elapsed time is checked only on every 100th call, so the close item fires on the
        // first check after 19 s; both counters then restart and it can fire again 19 s later.
        if (dlg.animFrame % 100 == 0 && System.currentTimeMillis() - dlg.startTime > 19000L)
        {
            GameScreen.menuClose.activate();
            dlg.animFrame = 0;
            dlg.startTime = System.currentTimeMillis();
        }
    }

    public static void clears()
    {
        // Zero rather than 2, so drawHint stays hidden until reset runs again.
        clickCount = 0;
        visible = false;
    }

    public static int clickCount;         // = 2 after cinitclone()
    public static boolean visible;        // = false after cinitclone()
}
