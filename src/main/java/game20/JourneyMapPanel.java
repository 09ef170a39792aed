/*
 * Shows a modal route map over the previous screen: a framed panel, a red polyline through a fixed
 * table of twelve points, a marker, optional icon and label at each point, and a close button. The
 * point table is static: the static initializer fills it and clears() nulls it, so initWaypoints
 * must run again before drawAll after a clears. Callers fill labels and iconIds, and both need at
 * least as many entries as there are points. Closing returns to the previous screen, or to the
 * main screen when there is none.
 */
package game20;

public final class JourneyMapPanel extends ScreenState {

    public String title;
    public static JourneyMapPanel instance;
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * Each entry is an {x, y} offset from the panel's top-left corner, inside the 260x215 frame.
     */
    private static int[][] waypoints;
    private SpriteFrames iconSprite;
    private ActionButton closeButton;
    private ObjectList widgets;
    /**
     * Indexed the same way as waypoints; an iconIds entry of -1 means the point gets the alternate
     * marker and no icon.
     */
    public String[] labels;
    public short[] iconIds;

    static {
        Static.regClass(132);
        cinitclone();
    }

    public JourneyMapPanel() {
        this.title = "";
        this.widgets = new ObjectList();
        this.width = 260;
        this.height = 215;
        // Centers the panel; for example, with centerX 160 the left edge is 160 - 130 = 30.
        this.left = GameCanvas.centerX - this.width / 2;
        this.top = GameCanvas.centerY - this.height / 2;
        // Action id -1 is the case onMouseUp handles.
        this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
        this.widgets.add(this.closeButton);
        // Wide screens get a corner button 13 px inside the top-right of the frame; otherwise the
        // button is bound as the left soft-key button.
        if (MainCanvas.wideScreen) {
            this.closeButton.setup(this.left + this.width - 13, this.top + 13, BattlePanel.mapIcon,
                    "");
        } else {
            this.leftButton = this.closeButton;
        }

    }

    @Override
    public final void drawAll(Painter c) {
        if (this.previous != null) {
            this.previous.drawAll(c);
        }

        MainCanvas.drawBackdrop(c);
        PanelRenderer.drawFramedPanel(c, this.left, this.top, this.width, this.height, 0);
        PanelRenderer.drawTextWithOutline(c, this.title, GameCanvas.centerX, this.top - 20, 2, 6, 5);

        // Starting at 1 joins each point to the one before it, so the twelve points give eleven
        // segments.
        for (int i = 1; i < waypoints.length; ++i) {
            c.setColor(-65536);
            c.drawLine(this.left + waypoints[i][0], this.top + waypoints[i][1], this.left
                    + waypoints[i - 1][0], this.top + waypoints[i - 1][1]);
        }

        for (int i = 0; i < waypoints.length; ++i) {
            // The sprite sheet is loaded lazily on the first pass, so on that frame point 0 gets
            // no marker; frame 1 marks points without an icon and frame 0 marks the rest.
            if (this.iconSprite == null) {
                this.iconSprite = new SpriteFrames(Picture.loadResource("/interface/kham_hanh_trinh.png"),
                        2);
            } else if (this.iconIds[i] == -1) {
                this.iconSprite.draw(1, this.left + waypoints[i][0], this.top
                        + waypoints[i][1], 0, 3, c);
            } else {
                this.iconSprite.draw(0, this.left + waypoints[i][0], this.top
                        + waypoints[i][1], 0, 3, c);
            }

            FrameRef frameRef;
            // The lookup can return null or a frame with no sprite; in either case only the marker
            // is drawn.
            if (this.iconIds[i] != -1
                    && (frameRef = ImageLoader.getFrame(this.iconIds[i],
                            ImageLoader.pvpIcons, (short) 2000)) != null
                    && frameRef.sprite != null) {
                c.drawImage(frameRef.sprite, this.left + waypoints[i][0], this.top + waypoints[i][1],
                        3);
            }

            // Points near the bottom edge get their label 13 px below; the rest get it 23 px
            // above, so point {90, 175} puts its label at top + 188.
            if (waypoints[i][1] >= 175) {
                Fonts.FontRenderer.drawText(c, this.labels[i], this.left
                        + waypoints[i][0], this.top + waypoints[i][1] + 13, 2);
            } else {
                Fonts.FontRenderer.drawText(c, this.labels[i], this.left
                        + waypoints[i][0], this.top + waypoints[i][1] - 23, 2);
            }
        }

        for (int i = 0; i < this.widgets.size(); ++i) {
            ActionButton button;
            (button = (ActionButton) this.widgets.get(i)).draw(c, button.anchorX,
                    button.anchorY);
        }

    }

    @Override
    public final void onMouseUp(int actionId, int extra) {
        switch (actionId) {
            case -1:
                // Passes the previous screen's own predecessor so the screen chain behind it stays
                // intact.
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                } else {
                    MainCanvas.mainScreen.activate();
                }
            default:
        }
    }

    @Override
    public final void updateHover() {
        // Buttons take input before the base class runs its hover handling.
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((ActionButton) this.widgets.get(i)).handleInput();
            }
        }

        super.updateHover();
    }

    public static void initWaypoints() {
        waypoints = new int[][] {
                { 50, 55 }, { 60, 105 }, { 45, 155 }, { 90, 175 }, { 110, 125 }, { 100, 75 },
                { 150, 45 }, { 210, 55 }, { 165, 95 }, { 210, 125 }, { 160, 155 }, { 210, 180 } };
    }

    public static void cinitclone() {
        StaticInit.load(44);
        initWaypoints();
    }

    /**
     * After this, drawAll fails on the null table until initWaypoints or cinitclone runs again.
     */
    public static void clears() {
        instance = null;
        waypoints = null;
    }

}
