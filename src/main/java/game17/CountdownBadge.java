/*
 * Keeps one countdown badge per integer key in the shared Player2.effectTable. getBadge finds or
 * creates the badge, and draw shows a sprite frame and a seconds label while time remains, then a
 * filled rounded square just after expiry. draw and isFinished only read timeLeft and period.
 */
package game17;

public final class CountdownBadge {

    public int timeLeft = 0;
    public byte kind;
    public long startTime;
    public int period;

    public final void draw(GraphicsWrapper g, int i1, int i2, int i3) {
        TiledSprite iSprite = PanelRenderer.font83;
        // Size is capped at 32 pixels, and a size of 24 or less switches to the font84 sheet.
        if (i3 > 32) {
            i3 = 32;
        }
        if (i3 <= 24) {
            iSprite = PanelRenderer.font84;
        }
        if (period > 0) {
            if (timeLeft > 0) {
                // period / 5 is the divisor, so period must be at least 5. Example: period 5000
                // and timeLeft 3500 give 4 - 3 = frame 1, and frames outside 0..5 are skipped.
                int i4 = 4 - timeLeft / (period / 5);
                if (i4 >= 0 && i4 <= 5) {
                    g.drawRegion(iSprite.image, iSprite.width / 2 - i3 / 2, iSprite.width / 2 - i3 / 2 + i4 * iSprite.height, i3, i3, 0, i1, i2, 0);
                }
                int i5;
                String s = null;
                // Below one second the label shows tenths (750 gives "0.7"); otherwise it shows
                // whole seconds (3500 gives "3").
                if ((i5 = timeLeft / 1000) == 0) {
                    s = "0." + (timeLeft % 1000) / 100;
                } else {
                    s = String.valueOf(i5);
                }

                Fonts.badgeFont.drawString(g, s, i1 + i3 / 2, i2 + i3 / 2 - 5, 2);
            } else if (timeLeft > -150) {
                g.setColor(-1118516);
                g.fillRoundRect(i1 + 1, i2 + 1, i3 - 2, i3 - 2);
            }
        }
    }

    public final boolean isFinished() {
        if (timeLeft > -100) {
            return false;
        }
        return true;
    }

    /**
     * A new badge starts at -150, outside the flash window and past the -100 threshold, so it
     * draws nothing and counts as finished until a caller sets timeLeft and period.
     */
    public static CountdownBadge getBadge(int i1) {
        CountdownBadge badge;
        if ((badge = (CountdownBadge) Player2.effectTable.get(String.valueOf(i1))) == null) {
            badge = new CountdownBadge();
            badge.timeLeft = -150;
            badge.period = 0;
            badge.startTime = GameCanvas2.lastUpdateMillis;
            Player2.effectTable.put(String.valueOf(i1), badge);
        }
        return badge;
    }
}
