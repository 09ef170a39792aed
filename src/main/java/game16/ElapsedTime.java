/*
 * Holds a named entry with a millisecond timestamp; updateText turns the age since
 * GameCanvas2.lastTimeMillis into a relative-time label.
 */
package game16;

// Данные записи с отметкой времени и текстом о прошедшем времени.
public final class ElapsedTime {

    public String name;

    public String prefix = "";

    // Текст прошедшего времени, заполняется в updateText().
    public String text = "";

    public String description;

    public byte type;

    public byte level = (byte)-1;

    public byte flagA, flagB, flags = 0;

    // Время записи в миллисекундах.
    public long timestamp = -1L;

    public short id = -1;

    public short count;

    public ElapsedTime(String name, byte paramByte) {
        this.name = name;
        this.type = paramByte;
    }

    // Обновляет текст прошедшего с момента timestamp времени.
    public final void updateText() {

        // Age in whole seconds; integer division drops the remainder, so 59999 ms counts as 59 s.
        long timeSinceLastMerge = (GameCanvas2.lastTimeMillis - timestamp) / 1000L;

        // Ages under a minute, negative ones included, are shown as 1 minute.
        if (timeSinceLastMerge < 60L) {
            this.text = "1" + UiText.MinutesAgoSuffix;
            return;
        }

        // Example: 5400 s is under a day, giving 1 hour and 5400 % 3600 / 60 = 30 minutes; 200000
        // s gives 2 days; 604800 s or more gives the fixed week text.
        if (timeSinceLastMerge < 3600L) // (<1 hour)
            this.text = String.valueOf(new StringBuffer(String.valueOf(timeSinceLastMerge / 60L)).append(UiText.MinutesAgoSuffix));
        else if (timeSinceLastMerge < 86400L) // (<24 hours)
            this.text = String.valueOf(new StringBuffer(String.valueOf(timeSinceLastMerge / 3600L)).append(UiText.HoursSuffix).append(" ").append(timeSinceLastMerge % 3600L / 60L).append(UiText.MinutesAgoSuffix));
        else if (timeSinceLastMerge < 604800L) // (<1 week)
            this.text = String.valueOf(new StringBuffer(String.valueOf(timeSinceLastMerge / 86400L)).append(" ").append(UiText.DaysAgoSuffix));
        else
            this.text = UiText.WeekAgoSuffix;
    }
}
