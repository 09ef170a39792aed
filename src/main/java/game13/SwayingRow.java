/*
 * Row of item slots that sways sideways when its cells are wider than the visible width. The
 * constructor works out that overflow, updateSway moves the offset each tick and pauses at both
 * ends, and drawSlots draws the slots shifted by it.
 */
package game13;

public class SwayingRow {
    public int posX;
    public int posY;
    public byte kind;
    public short count;
    public ObjectList slots;
    private int scrollOffset;
    public boolean active;
    private boolean reverse;
    private int ticks;
    private int speed;
    private int range;
    private int cellSize;
    private int limit;
    private int pauseTicks;
    private boolean paused;
    private int resumeTick;

    static {
        Static.regClass(14);
        initClassState();
    }

    public SwayingRow() {
    }

    public SwayingRow(int startY, byte startKind, short startCount) {
        slots = new ObjectList();
        active = false;
        reverse = false;
        speed = 1;
        range = 0;
        cellSize = 29;
        limit = 93;
        pauseTicks = 20;
        paused = false;
        posY = startY;
        kind = startKind;
        count = startCount;
        // Total width is count cells of 29 px with 3 px gaps between them. Four cells make 125,
        // which is over the 93 limit, so the range is 32.
        int i = (cellSize + 3) * count - 3;
        scrollOffset = 0;
        ticks = 0;
        reverse = false;
        if (i > limit) {
            range = i - limit;
            active = true;
        } else {
            active = false;
        }
    }

    public void drawSlots(GfxContext gfx, int x, int y) {
        // The sliding draw needs more than three items. Otherwise only the first three slots are
        // drawn, and null ones are skipped.
        if (active && count > 3) {
            for (int i = 0; i < count; i++) {
                ((TextLabel2) slots.get(i)).drawItem(gfx, x - scrollOffset + (cellSize + 3) * i + cellSize / 2, y + cellSize / 2, cellSize);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                TextLabel2 label;
                if ((label = (TextLabel2) slots.get(i)) != null) {
                    label.drawItem(gfx, x + (cellSize + 3) * i + cellSize / 2, y + cellSize / 2, cellSize);
                }
            }
        }
    }

    public void updateSway() {
        if (active) {
            ticks++;
            if (paused) {
                // While paused, movement waits until the tick count passes resumeTick.
                if (ticks <= resumeTick) return;
                paused = false;
            }
            // Movement begins only after the first 10 ticks.
            if (ticks > 10) {
                if (!reverse) {
                    scrollOffset += speed;
                } else {
                    scrollOffset -= speed;
                }
            }
            // At either end the direction reverses and movement pauses for 20 ticks.
            if (scrollOffset > range || scrollOffset < 0) {
                reverse = !reverse;
                paused = true;
                resumeTick = ticks + pauseTicks;
            }
        } else {
            scrollOffset = 0;
            ticks = 0;
            paused = false;
        }
    }

    public static void initialize() {
    }

    public static void initClassState() {
        IntValueHolder.addValue(14);
        initialize();
    }

    public static void resetStatics() {
    }
}
