/*
 * Draws a centred 260x215 blue frame with a title, a line through twelve fixed route points, and a
 * marker, optional icon and name at each point, plus a close button. Callers must fill cityNames
 * and cityIds, one entry per point, before drawPanel runs. The close button's action -1 is handled
 * in onDrag.
 */
package game13;

public final class RouteMapPanel extends Screen {
    
    public String title = "";
    
    public static RouteMapPanel instance;
    
    private int originX;
    
    private int originY;
    
    private int width;
    
    private int height;
    
    /**
     * Twelve (x, y) offsets from the frame's top-left corner. cinitclone creates them at class
     * load and clears() sets them to null, after which initRoutePoints must run again before the
     * next draw.
     */
    private static int[][] routePoints;
    
    private Animation routeIcon;
    
    private Widget routeCloseButton;
    
    private ObjectList routeButtons = new ObjectList();
    
    /**
     * Both arrays are indexed by route point, so each needs at least 12 entries. An id of -1
     * selects marker frame 1 and no city icon.
     */
    public String[] cityNames;
    
    public short[] cityIds;
    
    static {
        Static.regClass(132);
        cinitclone();
    }
    
    public static void initRoutePoints() {
        routePoints = new int[][] { { 50, 55 }, { 60, 105 }, { 45, 155 }, { 90, 175 }, { 110, 125 }, { 100, 75 }, { 150, 45 }, { 210, 55 }, { 165, 95 }, { 210, 125 }, { 160, 155 }, { 210, 180 } };
    }
    
    public static void cinitclone() {
        IntValueHolder.addValue(44);
        initRoutePoints();
    }
    
    public RouteMapPanel() {
        this.width = 260;
        this.height = 215;
        this.originX = ScreenSize.centerX - this.width / 2;
        this.originY = ScreenSize.centerY - this.height / 2;
        this.routeCloseButton = new Widget(GameStrings.close, -1, this);
        this.routeButtons.add(this.routeCloseButton);
        if (GameMain.touchEnabled) {
            this.routeCloseButton.configure(this.originX + this.width - 13, this.originY + 13, CardPanel.smallSprite, "");
            return;
        }
        plainClose = this.routeCloseButton;
    }
    
    public final void drawPanel(GfxContext g) {
        if (super.previous != null) {
            super.previous.drawPanel(g);
        }
        GameMain.setupViewport(g);
        PanelPainter.drawBlueFrame(g, this.originX, this.originY, this.width, this.height, 0);
        PanelPainter.drawOutlinedText(g, this.title, ScreenSize.centerX, this.originY - 20, 2, 6, 5);
        int i;
        // Each segment joins a point to the one before it, so 12 points give 11 lines.
        for (i = 1; i < routePoints.length; ++i) {
            g.setColor(-65536);
            g.drawLine(this.originX + routePoints[i][0], this.originY + routePoints[i][1], this.originX + routePoints[i - 1][0], this.originY + routePoints[i - 1][1]);
        }
        ImageHandle icon;
        for (i = 0; i < routePoints.length; ++i) {
            // the marker image is loaded lazily on the first pass
            if (this.routeIcon == null) {
                this.routeIcon = new Animation(SizedImage.loadScaled("/interface/kham_hanh_trinh.png"), 2);
            } else if (this.cityIds[i] == -1) {
                this.routeIcon.drawFrame(1, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 0, 3, g);
            } else {
                this.routeIcon.drawFrame(0, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 0, 3, g);
            }
            // Icons come from ImageCache.pvpIcons; a null handle or image only skips the icon.
            if (this.cityIds[i] != -1 && (icon = ImageCache.getImage(this.cityIds[i], ImageCache.pvpIcons, (short) 2000)) != null && icon.image != null) {
                g.drawImage(icon.image, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 3);
            }
            // Points low in the frame (y >= 175, here {90,175} and {210,180}) put their name 13 px
            // below; the rest put it 23 px above, so {50,55} labels at originY + 32.
            if (routePoints[i][1] >= 175) {
                Fonts.labelFont.draw(g, this.cityNames[i], this.originX + routePoints[i][0], this.originY + routePoints[i][1] + 13, 2);
            } else {
                Fonts.labelFont.draw(g, this.cityNames[i], this.originX + routePoints[i][0], this.originY + routePoints[i][1] - 23, 2);
            }
        }
        for (i = 0; i < this.routeButtons.size(); ++i) {
            Widget button;
            (button = (Widget) this.routeButtons.get(i)).render(g, button.posX, button.posY);
        }
    }
    
    /**
     * Action -1 calls linkPrevious on the screen beneath with that screen's predecessor; with
     * nothing beneath it calls connectToBackupServer. Other actions do nothing.
     */
    public final void onDrag(int action, int arg) {
        switch(action) {
            case -1:
                if (super.previous != null) {
                    super.previous.linkPrevious(super.previous.previous);
                    return;
                }
                GameMain.clientState.connectToBackupServer();
            default:
        }
    }
    
    /**
     * Updates the close button's input before the base class's own handling.
     */
    public final void drawSlotIcons() {
        if (this.routeButtons != null) {
            for (int i = 0; i < this.routeButtons.size(); ++i) {
                ((Widget) this.routeButtons.get(i)).updateInput();
            }
        }
        super.drawSlotIcons();
    }
    
    /**
     * Nulls both statics; drawPanel needs routePoints rebuilt before it runs again.
     */
    public static void clears() {
        instance = null;
        routePoints = null;
    }
}
