/*
 * Draws a fixed route of twelve waypoints inside a 260 by 215 centred frame: consecutive points
 * are joined by lines, and each point gets a marker frame chosen by whether its pointIds entry is
 * -1, an icon from ImageCache when it is not, and a label from labels. The coordinates are static
 * offsets from the frame's top-left, while labels and pointIds are set from outside and must hold
 * at least twelve entries before the first draw. The single close button returns to the parent
 * menu or closes the chat panel.
 */
package unnamed;

/**
 * Route map: fixed waypoints joined by lines, each drawn with a marker,
 * an optional icon and a label.
 */
public final class MinimapData extends Camera {
    /**
     * Drawn centred 20 pixels above the frame.
     */
    public String emptyText = "";
    public static MinimapData instance;

    private int left;
    private int top;
    private int width;
    private int height;
    private Sprite marker;
    private Button backButton;
    private ObjectList widgets;
    /**
     * Waypoint offsets from left and top, in route order; filled by the static initializer and
     * nulled by clears, so initPositions must run again before drawing after clears.
     */
    private static int[][] positions;

    public String[] labels;
    public short[] pointIds;

    public static void initPositions() {
        positions = new int[][] {
            {50, 55}, {60, 105}, {45, 155}, {90, 175}, {110, 125}, {100, 75}, {150, 45}, {210, 55}, {165, 95}, {210, 125}, {160, 155}, {210, 180}
        };
    }

    public MinimapData() {
        this.widgets = new ObjectList();
        this.width = 260;
        this.height = 215;
        this.left = Screen.centerX - this.width / 2;
        this.top = Screen.centerY - this.height / 2;

        // Id -1 is the action handled in onRelease.
        this.backButton = new Button(Strings.textClose, -1, this);
        this.widgets.add(this.backButton);
        if (GameState2.hasPointerEvents) {
            this.backButton.configure(this.left + this.width - 13, this.top + 13, Widget.imageSetA, "");
        } else {
            this.fireImages = this.backButton;
        }
    }

    @Override
    public final void drawWidgets(Graphics2 g) {
        if (this.parentMenu != null) this.parentMenu.drawWidgets(g);
        GameState2.translateView(g);
        Draw.drawPanelFrame(g, this.left, this.top, this.width, this.height, 0);

        Draw.drawOutlinedText(g, this.emptyText, Screen.centerX, this.top - 20, 2, 6, 5);

        // Starting at 1 joins each point to the one before it, giving 11 segments for 12 points.
        for (int i = 1; i < MinimapData.positions.length; ++i) {
            g.setColor(-65536);
            g.drawLine(this.left + MinimapData.positions[i][0], this.top + MinimapData.positions[i][1], this.left + MinimapData.positions[i-1][0], this.top + MinimapData.positions[i-1][1]);
        }

        for (int i = 0; i < MinimapData.positions.length; ++i) {
            // The marker sprite loads on first use; on that iteration point 0 gets no marker,
            // since loading and drawing are separate branches.
            if (this.marker == null) {
                this.marker = new Sprite(Image2.loadScaled("/interface/kham_hanh_trinh.png"), 2);
            } else if (this.pointIds[i] == -1) {
                this.marker.draw(1, this.left + MinimapData.positions[i][0], this.top + MinimapData.positions[i][1], 0, 3, g);
            } else {
                this.marker.draw(0, this.left + MinimapData.positions[i][0], this.top + MinimapData.positions[i][1], 0, 3, g);
            }

            ImageData data;
            // Icons are fetched only for points with an id and are skipped while the cache returns
            // no image.
            if (this.pointIds[i] != -1 && (data = ImageCache.getIcon(this.pointIds[i], ImageCache.pvpIcons, (short)2000)) != null && data.image != null) {
                g.drawImage(data.image, this.left + MinimapData.positions[i][0], this.top + MinimapData.positions[i][1], 3);
            }
            // Points with a y offset of 175 or more, here the fourth and the last, get labels 13
            // pixels below; the others get them 23 pixels above.
            if (MinimapData.positions[i][1] >= 175) {
                Fonts.FontRenderer.drawText(g, this.labels[i], this.left + MinimapData.positions[i][0], this.top + MinimapData.positions[i][1] + 13, 2);
            } else {
                Fonts.FontRenderer.drawText(g, this.labels[i], this.left + MinimapData.positions[i][0], this.top + MinimapData.positions[i][1] - 23, 2);
            }
        }

        for (int i = 0; i < this.widgets.size(); ++i) {
            Button w;
            (w = (Button)this.widgets.get(i)).draw(g, w.x, w.y);
        }
    }

    @Override
    public final void onRelease(int action, int n3) {
        switch (action) {
            case -1: {
                if (this.parentMenu != null) {
                    this.parentMenu.activateFrom(this.parentMenu.parentMenu); return;
                }
                GameState2.chatPanel.close(); return;
            }
        }
    }

    @Override
    public final void updateHover() {
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((Button)this.widgets.get(i)).update();
            }
        }
        // Buttons update before the base class hover logic runs.
        super.updateHover();
    }

    static {
        Static.regClass(132);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(44);
        initPositions();
    }

    public static void clears() {
        instance = null;
        positions = null;
    }
}
