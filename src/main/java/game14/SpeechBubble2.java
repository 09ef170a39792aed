/*
 * Base for the game's text panels: it keeps a list of wrapped text lines, a scroller and an
 * optional text input, and adds received or typed messages with a style picked per speaker. say
 * and submit wrap the text, append one RecentEntry per line, recompute scrollRange and let
 * loginScreen update its scroll; submit also sends the typed text through PacketSender2. Input
 * placement, wrap width and scroll range come from fields of GameCanvas.loginScreen, so that
 * screen must exist before a panel is built or used. The empty hooks are filled in by subclasses,
 * which also use drawButton for their themed section boxes.
 */
package game14;

public class SpeechBubble2 extends WidgetRenderer {

    // --- Fields ---

    public int margin;
    public int x;
    public int y;
    public int width;
    public int height;
    public int rowHeight;
    public int textHeight;
    public int selectedIndex;
    public Scroller scroller;
    public ObjectList items;
    public String name;
    public String shortName;
    public String displayName;
    public byte mood;
    public boolean alert;
    public Scrollbar input;
    public byte kind;
    /**
     * Height of the lines beyond the visible area, in pixels; 0 when everything fits.
     */
    public int scrollRange;
    /**
     * Counts pickStyle calls on special panels so that their line colour alternates.
     */
    private int toggleCount;
    /**
     * 1 for panels titled with the guild, message-to or guild-leader text; pickStyle alternates
     * line colours for them.
     */
    private byte special;
    public ScrollBar outline;

    // --- Constructors ---

    public SpeechBubble2(String stateKey, byte flag) {
        this.items = new ObjectList();
        this.margin = 5;
        this.mood = -1;
        this.alert = false;
        this.kind = 0;
        this.scrollRange = 0;
        this.toggleCount = 0;
        this.special = 0;
        this.outline = new ScrollBar();
        this.name = stateKey;
        this.kind = flag;
        this.shortName = stateKey;
        // shortName keeps the first 5 characters, and titles of 10 or more characters show as
        // their first 9 plus "...", e.g. "Adventurers" becomes "Adventure...".
        if (stateKey.length() >= 5) {
            this.shortName = stateKey.substring(0, 5);
        }
        this.displayName = stateKey;
        if (stateKey.length() >= 10) {
            this.displayName = new StringBuffer(String.valueOf(stateKey.substring(0, 9))).append("...").toString();
        }
        // Only kind 0 gets a text input, placed from loginScreen's values; kind 2 shows the
        // add-friend text as its name, while shortName and displayName keep the given title.
        if (this.kind == 0) {
            this.input = new Scrollbar(GameCanvas.loginScreen.selectedIndex, (GameCanvas.loginScreen.scroller + GameCanvas.loginScreen.name) - Scrollbar.inputHeight() - (GameCanvas.loginScreen.textHeight / 2), GameCanvas.loginScreen.items);
        } else if (this.kind == 2) {
            this.name = TextResources.AddFriend;
        }
        // compareTo returning 0 means an exact string match.
        if (stateKey.compareTo(TextResources.Guild) == 0 || stateKey.compareTo(TextResources.MessageTo) == 0 || stateKey.compareTo(TextResources.GuildLeader) == 0) {
            this.special = (byte) 1;
        } else {
            this.special = (byte) 0;
        }
        this.outline.init(GameCanvas.loginScreen.selectedIndex + GameCanvas.loginScreen.items + (GameCanvas.loginScreen.textHeight << 1), GameCanvas.loginScreen.scroller, GameCanvas.loginScreen.name);
    }

    // --- Public methods ---

    public final void say(String message, String sender, int color) {
        // Empty messages are dropped entirely and raise no alert.
        if (message.length() > 0) {
            String[] lines = Fonts.regular.wrap(message, GameCanvas.loginScreen.items);
            // A non-negative color is used as the style directly; a negative one lets pickStyle
            // choose from the sender.
            RecentEntry[] newEntries = createLines(lines, color >= 0 ? (byte) color : pickStyle(sender));
            if (newEntries != null) {
                for (int i = 0; i < newEntries.length; i++) {
                    this.items.add(newEntries[i]);
                }
            }
            // Scrolling follows new lines only when there is something to scroll and this panel is
            // loginScreen's active input on the current screen.
            updateScrollRange();
            if (this.scrollRange > 0 && GameCanvas.currentScreen == GameCanvas.loginScreen && GameCanvas.loginScreen.input != null && GameCanvas.loginScreen.input == this) {
                GameCanvas.loginScreen.updateScroll(lines.length, (byte) 1);
            }
            // Groups as (another panel is active, or the login screen is not shown) and this is
            // not the message-to panel; such a message sets alert and picks a new mood, so the
            // message-to panel never alerts.
            if ((GameCanvas.loginScreen.input != null && GameCanvas.loginScreen.input != this || GameCanvas.currentScreen != GameCanvas.loginScreen) && this.name.compareTo(TextResources.MessageTo) != 0) {
                this.alert = true;
                this.mood = (byte) TrigMath.randomRange(1, 11);
            }
        }
    }

    public final void submit(String messageType) {
        String text = "";
        // With no input the text stays empty and nothing is sent.
        if (this.input != null) {
            text = this.input.getText();
        }
        if (text.length() > 0) {
            // The local copy is prefixed with the player's name and ": ", while the server gets
            // only the bare text along with this panel's name.
            String[] lines = Fonts.regular.wrap(new StringBuffer(String.valueOf(GameScene2.session.name)).append(": ").append(text).toString(), GameCanvas.loginScreen.items);
            RecentEntry[] entries = createLines(lines, pickStyle(messageType));
            if (entries != null) {
                for (int i = 0; i < entries.length; i++) {
                    this.items.add(entries[i]);
                }
            }
            updateScrollRange();
            if (GameCanvas.currentScreen == GameCanvas.loginScreen && GameCanvas.loginScreen.input != null && GameCanvas.loginScreen.input == this) {
                GameCanvas.loginScreen.updateScroll(lines.length, (byte) 1);
            }
            PacketSender2.getInstance().sendStrings(this.name, text);
        }
        // The input is cleared even when nothing was sent.
        if (this.input != null) {
            this.input.setText("");
        }
    }

    /**
     * Example: 10 lines of 12 px against a visible height of 100 with a 20 px input gives 120 -
     * (100 - 22) = 42.
     */
    public final void updateScrollRange() {
        // Text inputs take their own height plus a small gap from the visible area
        this.scrollRange = (this.items.size() * GameCanvas.lineHeight) - (GameCanvas.loginScreen.name - (this.kind == 0 ? Scrollbar.inputHeight() + 2 : 0));
        if (this.scrollRange < 0) {
            this.scrollRange = 0;
        }
    }

    /**
     * Adds nothing to WidgetRenderer's drawing; the subclasses call it after drawing their own
     * content.
     */
    public void drawOverlay(Painter painter) {
        super.drawOverlay(painter);
    }

    /**
     * Hooks left empty here; ItemListPanel3 and MainMenuPanel supply their own layout, tick and
     * input handling.
     */
    public void setBounds(int x, int y, int width, int height, int margin, int lineHeight) {
    }

    public void clearState() {
    }

    public void handleSlotClicks() {
    }

    public void activateSlot() {
        super.activateSlot();
    }

    public void configure(short id, String text, String title, String extra, byte meta, byte flags, short count, long size) {
    }

    public final void updateScroll(int to, byte scrollMode) {
        // Scroll mode: 0 = rebuild the scroller and jump to the end, 1 = adjust after new lines were added
        int viewHeight = this.height;
        // The view leaves out the input's height, so the scroll range covers only the lines.
        if (this.input != null) {
            viewHeight -= this.input.height;
        }
        if (scrollMode == 1) {
            // The state is taken before maxPosition changes; being at the top also counts as state
            // 0, so that view jumps to the new end as well.
            int oldMax = this.scroller.maxPosition;
            int oldPos = this.scroller.position;
            int scrollState = 0; // 0 = at either end, 1 = above the last page, 2 = within the last page
            if (oldPos != 0 && oldPos != oldMax) {
                if (oldPos < oldMax - this.height) {
                    scrollState = 1;
                } else {
                    scrollState = 2;
                }
            }
            int i = viewHeight;
            if (this.scroller == null) {
                this.scroller = new Scroller(this.x, this.y, this.width, i, (this.items.size() * GameCanvas.lineHeight) - i, true);
            } else {
                // Clamped at 0 when the lines are shorter than the view.
                this.scroller.maxPosition = (this.items.size() * GameCanvas.lineHeight) - i;
                if (this.scroller.maxPosition < 0) {
                    this.scroller.maxPosition = 0;
                }
            }
            if (scrollState == 0) {
                // E.g. at an old end of 100 with two 12 px lines added, the new maximum is 124 and
                // the view jumps there.
                this.scroller.setPosition(this.scroller.maxPosition);
            } else if (scrollState == 1) {
                this.scroller.setPosition(oldPos);
                this.scroller.target = oldPos;
            } else {
                // Move on by the height of the added lines
                this.scroller.setPosition(oldPos + (to * GameCanvas.lineHeight));
            }
            return;
        }
        int i = viewHeight;
        // Mode 0 builds a new scroller, jumps to the end and selects the last line, which is -1
        // for an empty list; other modes change nothing.
        if (scrollMode == 0) {
            this.scroller = new Scroller(this.x, this.y, this.width, i, (this.items.size() * GameCanvas.lineHeight) - i, true);
            this.scroller.setPosition(this.scroller.maxPosition);
            this.scroller.target = this.scroller.maxPosition;
            this.selectedIndex = this.items.size() - 1;
        }
    }

    public void flushInput() {
        // Only kind 3 panels send here, as request 0 carrying the raw input text.
        if (this.input != null && this.input.getText().length() > 0 && this.kind == 3) {
            PacketSender2.getInstance().sendMixed((byte) 0, this.input.getText(), 0, (byte) 0);
            this.input.setText("");
        }
    }

    public void reset() {
    }

    // --- Static methods ---

    public static RecentEntry[] createLines(String[] lines, byte style) {
        // A null or empty wrap gives null rather than an empty array, and callers check for null
        // before adding.
        if (lines == null || lines.length == 0) {
            return null;
        }
        RecentEntry[] cells = new RecentEntry[lines.length];
        for (int i = 0; i < lines.length; i++) {
            cells[i] = new RecentEntry(lines[i], style);
        }
        return cells;
    }

    // --- Other methods ---

    private byte pickStyle(String speaker) {
        int color;
        // Special panels alternate on every call whatever the speaker, e.g. with serverIndex 2 the
        // calls give 0, 5, 0, 5.
        if (this.special == 1) {
            if (this.toggleCount % 2 == 0) {
                color = 0;
            } else {
                color = GameCanvas.serverIndex == 1 ? 1 : 5;
            }
            this.toggleCount++;
        } else if (speaker.compareTo(GameScene2.session.name) == 0) {
            color = 5;
        } else if (GameCanvas.serverIndex == 1) {
            return (byte) 1;
        } else {
            color = 0;
        }
        return (byte) color;
    }

    public final void drawButton(Painter painter, byte arrowTheme, byte arrowDir, int insetX, int renderHeight, int arrowY, boolean isSelected) {
        // Without touch support the box never blinks.
        if (!GameCanvas.canUseTouch()) {
            isSelected = false;
        }
        // Themes outside 0 to 9 fall back to 4.
        if (arrowTheme < 0 || arrowTheme > 9) {
            arrowTheme = (byte) 4;
        }
        int bgColor;
        switch (arrowTheme) {
            case 0:
                bgColor = -10250290;
                break;
            case 1:
                bgColor = -8147265;
                break;
            case 2:
                bgColor = -1942704;
                break;
            case 3:
                bgColor = -1930179;
                break;
            case 4:
                bgColor = -4683678;
                break;
            case 5:
                bgColor = -8009115;
                break;
            case 6:
                bgColor = -336031;
                break;
            case 7:
                bgColor = -2764079;
                break;
            case 8:
                bgColor = -3704225;
                break;
            case 9:
                bgColor = -986896;
                break;
            default:
                bgColor = -4683678;
                break;
        }
        painter.setColor(bgColor);
        int fillX = (this.x - 2) + insetX;
        int fillY = arrowY - 1;
        int fillWidth = (this.width + 4) - (insetX << 1);
        painter.fillRect(fillX, fillY, fillWidth, renderHeight);
        // When selected, the theme becomes 10 for 6 of every 12 frames, which switches the outline
        // colour and uses corner frames 40 to 43, so the box blinks.
        if (isSelected && GameCanvas.frameCount % 12 < 6) {
            arrowTheme = (byte) 10;
        }
        int shadowColor;
        switch (arrowTheme) {
            case 0:
                shadowColor = -14131303;
                break;
            case 1:
                shadowColor = -12750201;
                break;
            case 2:
                shadowColor = -6345178;
                break;
            case 3:
                shadowColor = -6203113;
                break;
            case 4:
                shadowColor = -7708871;
                break;
            case 5:
                shadowColor = -10970049;
                break;
            case 6:
                shadowColor = -2183124;
                break;
            case 7:
                shadowColor = -8027262;
                break;
            case 8:
                shadowColor = -6598604;
                break;
            case 9:
                shadowColor = -5131855;
                break;
            case 10:
                shadowColor = -16777216;
                break;
            default:
                shadowColor = -7708871;
                break;
        }
        painter.setColor(shadowColor);
        // Corner frames are theme*4 plus 0 to 3 for top-left, top-right, bottom-left and
        // bottom-right; the right corners are pulled in by margin from the right edge, and the
        // bottom ones sit 4 px above the bottom.
        WidgetRenderer.buttonCorners.drawFrame(arrowTheme << 2, fillX, fillY, 0, 0, painter);
        WidgetRenderer.buttonCorners.drawFrame((arrowTheme << 2) + 1, ((fillX - this.margin) + fillWidth) + 1, fillY, 0, 0, painter);
        WidgetRenderer.buttonCorners.drawFrame((arrowTheme << 2) + 2, fillX, (fillY + renderHeight) - 4, 0, 0, painter);
        WidgetRenderer.buttonCorners.drawFrame((arrowTheme << 2) + 3, ((fillX - this.margin) + fillWidth) + 1, (fillY + renderHeight) - 4, 0, 0, painter);
        // One-pixel side, top and bottom lines join the corners, the top and bottom ones inset 4
        // px at each end.
        painter.fillRect(fillX, arrowY + 3, 1, renderHeight - 8);
        painter.fillRect((fillX - 1) + fillWidth, arrowY + 3, 1, renderHeight - 8);
        painter.fillRect(fillX + 4, fillY, fillWidth - 8, 1);
        painter.fillRect(fillX + 4, (arrowY + renderHeight) - 2, fillWidth - 8, 1);
        // arrowDir 1 draws an arrow just left of the box, 2 just right of it, both 12 px below the
        // top; any other value draws none.
        if (arrowDir == 1) {
            painter.drawRegion(WidgetRenderer.arrowImage, 0, 7, 7, 7, 0, fillX - 6, fillY + 12, 0);
        } else if (arrowDir == 2) {
            painter.drawRegion(WidgetRenderer.arrowImage, 0, 0, 7, 7, 0, (fillX + fillWidth) - 1, fillY + 12, 0);
        }
    }
}
