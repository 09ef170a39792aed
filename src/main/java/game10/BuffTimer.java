/*
 * Draws a countdown overlay for one skill id: a sprite frame picked from how much of totalTime is
 * left, the remaining time as text, and a pale square while timeLeft is between -150 and 0.
 * Instances are shared per skill id through Player2.cooldowns by obtain, and nothing here counts
 * timeLeft down.
 */
package game10;

public final class BuffTimer
{

    public BuffTimer()
    {
        timeLeft = 0;
    }

    public final void draw(ScreenGraphics g, int x, int y, int size)
    {
        TileAnimation sptImpack = BoardPainter.font83;
        if(size > 32)
            size = 32;
        if(size <= 24)
            sptImpack = BoardPainter.font84;
        if(totalTime <= 0)
            return;
        if(timeLeft > 0)
        {
            // Maps remaining time to frames 0 to 4: with totalTime 5000 and timeLeft 3000, 4 -
            // 3000 / 1000 gives frame 1, while a full timer gives -1 and draws no frame.
            int freme = 4 - timeLeft / (totalTime / 5);
            if(freme >= 0 && freme <= 5)
                g.drawRegion(sptImpack.image, sptImpack.frameWidth / 2 - size / 2, sptImpack.frameWidth / 2 - size / 2 + freme * sptImpack.frameHeight, size, size, 0, x, y, 0);
            String timeStr = "";
            int sec = timeLeft / 1000;
            // Under one second the text shows tenths, so 750 ms reads "0.7".
            if(sec == 0)
                timeStr = "0." + timeLeft % 1000 / 100;
            else
                timeStr = String.valueOf(sec);
            Fonts.timerFont.draw(g, timeStr, x + size / 2, (y + size / 2) - 5, 2);
        } else
        if(timeLeft > -150)
        {
            g.setColor(0xffeeeecc);
            g.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
        }
    }

    public final boolean isExpired()
    {
        return timeLeft <= -100;
    }

    public static BuffTimer obtain(int skillId)
    {
        BuffTimer tmp;
        if((tmp = (BuffTimer)Player2.cooldowns.get(String.valueOf(skillId))) == null)
        {
            tmp = new BuffTimer();
            // A new timer starts at -150 with totalTime 0, so draw returns at once and isExpired
            // is already true.
            tmp.timeLeft = -150;
            tmp.totalTime = 0;
            tmp.startTime = GameState2.lastFrameTime;
            Player2.cooldowns.put(String.valueOf(skillId), tmp);
        }
        return tmp;
    }

    public int timeLeft;
    public int totalTime;
    public long startTime;
    public byte type;
}
