/*
 * Shows a settings dialog with three rows of icon choices and a Done button. The column chosen in
 * each row is kept in the static selections array, so the choice outlives the dialog. Keys move a
 * highlighted row and step its choice, and pointer taps pick a cell directly. Each change shows
 * the matching text from PickupOptionGroups. init must run before paint, tick or input handling,
 * because it builds the option table, the button and the layout.
 */
package game21;

public final class OptionGridPanel extends Dialog
{

    /**
     * One array per row; each value is a cursorSprite frame, and the row's length bounds its entry
     * in selections.
     */
    private int[][] options;
    /**
     * Chosen column for each of the three rows; clears sets the array to null.
     */
    public static int[] selections;
    /**
     * Vertical spacing between rows, while rowHeight is the horizontal spacing between icons.
     */
    private int rowHeight55;

    public void onRelease(int buttonId, int arg)
    {
        switch(buttonId)
        {
        // Only the Done button (id 6) acts here; other ids are dropped rather than passed to
        // Dialog.
        default:
            break;

        case 6: // '\006'
            PlayerUnit.autoAttackEnabled = true;
            closing = true;
            Logger.onPickupPanelClosed();
            break;
        }
    }

    static 
    {
        Static.regClass(6);
        cinitclone();
    }
    public static void initStatics()
    {
        selections = new int[3];
    }
    public static void cinitclone()
    {
        Loader.load(118);
        initStatics();
    }

    public OptionGridPanel()
    {
    }

    public void init()
    {
        options = (new int[][] {
            {
                5, 7, 8, 6
            }, 
            {
                5, 1, 2, 6
            }, 
            {
                5, 6
            }
        });
        font = Fonts.FontRenderer;
        reset();
        components = new ObjectList();
        Widget widget = new Widget(TextResources.DoneLabel, 6, this);
        components.add(widget);
        doneButton = widget;

        // The width follows the screen but is held between 190 and 210, so icons get 26-pixel
        // spacing only on screens at least 210 wide.
        width = GameCanvas.screenWidth;
        if (width > 210)
            width = 210;
        if (width < 190)
            width = 190;
        targetWidth = width;
        // paint draws and clips by currentWidth, which starts at 5, while targetWidth keeps the
        // full width.
        currentWidth = 5;
        rowHeight55 = 28;
        rowHeight = 26;
        if (width < 210)
            rowHeight = 20;
        height = 160;
        x = GameCanvas.centerX - width / 2;
        y = (GameCanvas.centerY - height / 2) - 5;

        // Pointer input widens the key highlight by margin on each side.
        if (MainCanvas.hasPointerEvents)
            margin = 28;

        layoutButtons(-2, false);
    }

    public void paint(Painter g)
    {
        MainCanvas.resetClip(g);
        int l = y;
        int i1 = x + 15;
        PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - currentWidth / 2, l, currentWidth, height, 0);
        g.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        l += 12;
        g.setColor(-805042);
        g.fillRoundRect(x + 10, l, width - 20, 16);
        l += 3;
        PanelRenderer.drawOutlinedText(g, TextResources.SettingsLabel, x + width / 2, l, 2, 6, 5);
        int j1 = l + rowHeight55;
        if (MainCanvas.isVirtualKeysAllowed())
        {
            // Highlights the row held in extraHeight.
            int l2 = j1 - rowHeight55 / 4 - 1;
            int k1 = width - 36;
            int i2 = (i1 + 3) - margin / 1;
            k1 += margin << 1;
            g.setColor(-2458);
            g.fillRect(i2, l2 + extraHeight * rowHeight55, k1, rowHeight55);
        }
        for (int l1 = 0; l1 < options.length; l1++)
        {
            int j2 = i1 + 70;
            Fonts.labelFont.drawString(g, TextResources.AutoPickupCategoryNames[l1], j2 - 14, j1, 1);
            for (int i = 0; i < options[l1].length; i++)
            {
                // The marker image is drawn under the chosen icon.
                if (i == selections[l1])
                {
                    g.drawImage(PanelRenderer.infoIconImage, j2, j1 + 6, 3);
                }
                // The first paint only loads the sprite, so icons appear from the next paint on.
                if (cursorSprite == null)
                {
                    cursorSprite = new AnimatedSprite(SpriteImage.loadFromResource("/interface/automphp.png"), 20, 20);
                } else
                {
                    cursorSprite.draw(options[l1][i], j2, j1 + 6, 0, 3, g);
                }
                j2 += rowHeight;
            }

            j1 += rowHeight55;
        }

        drawMessage(g);
        if (components != null)
        {
            for (int j = 0; j < components.size(); j++)
            {
                Widget widget = (Widget)components.get(j);
                widget.draw(g, widget.posX, widget.posY);
            }

        }
    }

    public void tick()
    {
        tickMessage();
        if (closing)
        {
            shrink();
            return;
        }
        grow();
        if (MainCanvas.isVirtualKeysAllowed())
            handleKeyPress();
        handleHover();
    }

    public void handleKeyPress()
    {
        // Groups 1 and 3 move between rows 0 and 2, groups 0 and 2 step that row's choice, and key
        // 5 activates the focused component.
        if (MainCanvas.isGroupPressed(1))
        {
            if (extraHeight > 0)
                extraHeight--;
            MainCanvas.clearGroup(1);
        } else
        if (MainCanvas.isGroupPressed(3))
        {
            if (extraHeight < 2)
                extraHeight++;
            MainCanvas.clearGroup(3);
        } else
        if (MainCanvas.isGroupPressed(0))
        {
            adjustSelection(-1);
            MainCanvas.clearGroup(0);
        } else
        if (MainCanvas.isGroupPressed(2))
        {
            adjustSelection(1);
            MainCanvas.clearGroup(2);
        } else
        if (MainCanvas.keyPressed[5])
        {
            MainCanvas.clearKeyAt(5);
            if (components != null && selected < components.size())
                ((Widget)components.get(selected)).activate();
        }
    }

    /**
     * Clamps rather than wraps, e.g. the third row has two options, so stepping right from 1 stays
     * at 1.
     */
    private void adjustSelection(int i)
    {
        selections[extraHeight] += i;
        if (selections[extraHeight] > options[extraHeight].length - 1)
            selections[extraHeight] = options[extraHeight].length - 1;
        if (selections[extraHeight] < 0)
            selections[extraHeight] = 0;
        setMessage(TextResources.PickupOptionGroups[extraHeight][selections[extraHeight]]);
    }

    public void handleHover()
    {
        // Starts on the baseline paint uses for the first row, y + 15 + rowHeight55, and centres
        // each hit box on the icon drawn 6 pixels lower.
        int i = y;
        int j = x + 15;
        i += 15;
        i += rowHeight55;
        for (int k = 0; k < options.length; k++)
        {
            int l = j + 70;
            for (int i1 = 0; i1 < options[k].length; i1++)
            {
                if (MainCanvas.isClickInArea(l - rowHeight / 2, (i + 6) - rowHeight55 / 2, rowHeight, rowHeight55))
                {
                    selections[k] = i1;
                    // Clears the tap and returns, so super.handleHover is skipped for this frame.
                    MainCanvas.pointerTapped = false;
                    setMessage(TextResources.PickupOptionGroups[k][i1]);
                    return;
                }
                l += rowHeight;
            }

            i += rowHeight55;
        }

        super.handleHover();
    }

    public static void clears()
    {
        selections = null;
    }
}
