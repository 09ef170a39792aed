/*
 * Sets up a lucky-wheel panel that leaves most painting to LuckyWheel's drawPanel and adds layout,
 * button wiring, one cache-loaded image and the numbers shown. The constructor sizes the panel,
 * loads images and places the buttons. drawPanel retries loading images[5] every frame, lets the
 * base class paint, and then adds the spin label and spinCount. The bonus value is whatever
 * statusCode holds, and onDrag only sends button choices through MessageSender.
 */
package game13;

public final class TicketWheelScreen extends LuckyWheel
{

    public static TicketWheelScreen instance29;
    /**
     * Still -1 when the constructor calls loadImage, so images[5] is only fetched once this is set
     * to a cache id before a later drawPanel.
     */
    public short spinMessage; // image id of the extra wheel image, -1 = none
    public short spinCount; // value shown under the spin label
    public short statusCode; // returned as the bonus value

   public static void staticInit()
    {
    }

    public TicketWheelScreen()
    {
        spinMessage = -1;
        spinCount = 0;
        statusCode = 0;
        state = 0;
        panelWidth12 = 260;
        panelHeight12 = 215;
        panelX = GameScreen2.centerX - panelWidth12 / 2;
        panelY = GameScreen2.centerY - panelHeight12 / 2;
        centerX = panelX + 100;
        centerY = (panelY + panelHeight12 / 2) + 12;
        // lineHeight is (215 - 25) / 5 + 5 = 43, so textY is 58 pixels below the panel top; unlike
        // width, the height is not clamped to the screen.
        lineHeight = (panelHeight12 - 25) / 5 + 5;
        textX = ((panelX + panelWidth12) - 40);
        textY = (panelY + 15 + lineHeight);
        images = null;
        loadImages();
        loadImage();
        spinButton = new Widget(GameStrings.close, -1, this); // close
        leftButton3 = new Widget("", 2, 1, this);
        rightButton3 = new Widget("", 2, 2, this);
        leftButton3.configure(textX, textY + (lineHeight << 1), lucky6Image, "");
        rightButton3.configure(textX, (textY + lineHeight * 3), lucky7Image, "");
        buttons = new ObjectList();
        buttons.add(leftButton3);
        buttons.add(rightButton3);
        buttons.add(spinButton);
        if(GameScreen3.hasPointerEvents)
        {
            int i = panelX + panelWidth12 - 13;
            if(i > GameScreen2.screenWidth - 9)
                i = GameScreen2.screenWidth - 9;
            spinButton.configure(i, panelY + 13, CardPanel.smallSprite, "");
        } else
        {
            PanelPainter.attachSlot(spinButton, 2);
            fireImages = spinButton;
            selectedButton = 1;
            leftButton3.animated = true;
        }
        checkBonusItem();
        prizes = null;
    }

    public final void onDrag(int i, int j)
{
    // Action 1 always sends 4 and action 2 sends j, both through sendByteL; neither case changes
    // any field here.
    switch (i) {
        case -1:
            if (previous != null) {
                previous.linkPrevious(previous.previous);
                return;
            }
            GameScreen3.clientState.closeScreen();
            return;
        case 1:
            MessageSender.getInstance().sendByteL((byte) 4);
            return;
        case 2:
            MessageSender.getInstance().sendByteL((byte) j);
            break;
    }
}

    public final void layoutWheel()
    {
        // The first 8 items sit on a 66-pixel ring every 45 degrees. Later items go on a 32-pixel
        // ring in pairs: each even index at 30 + (i / 2) * 60 degrees, and the following odd index
        // 180 degrees across. Items 8 and 9 land at 270 and 450 degrees.
        for(int i = 0; i < wheelItems.size(); i++)
        {
            Item item = (Item)wheelItems.get(i);
            if(i < 8)
            {
                item.weight = centerX + ((MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66) / 1000);
                item.flags = centerY + ((MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66) / 1000);
                continue;
            }
            if(i % 2 == 0)
            {
                item.weight = centerX + 1 + ((MathUtil.cos(MathUtil.normalizeAngle(30 + (i / 2) * 360 / 6)) << 5) / 1000);
                item.flags = centerY + ((MathUtil.sin(MathUtil.normalizeAngle(30 + (i / 2) * 360 / 6)) << 5) / 1000);
            } else
            {
                item.weight = centerX + 1 + ((MathUtil.cos(MathUtil.normalizeAngle(210 + (i / 2) * 360 / 6)) << 5) / 1000);
                item.flags = centerY + ((MathUtil.sin(MathUtil.normalizeAngle(210 + (i / 2) * 360 / 6)) << 5) / 1000);
            }
        }

    }

    public final void loadImages()
    {
        // Index 5 is skipped because loadImage fills it from the image cache.
        if(images == null)
        {
            images = new SizedImage[6];
            for(int i = 0; i < images.length; i++)
                if(i != 5)
                    images[i] = SizedImage.loadScaled((new StringBuffer()).append("/interface/lucky").append(i).append(".png").toString());

        }
        if(lucky8Image == null)
        {
            lucky8Image = new Animation(SizedImage.loadScaled("/interface/lucky8.png"), 37, 27);
            lucky6Image = new Animation(SizedImage.loadScaled("/interface/lucky6.png"), 40, 42);
            lucky7Image = new Animation(SizedImage.loadScaled("/interface/lucky7.png"), 40, 42);
        }
    }

    private void loadImage()
    {
        if(images[5] == null && spinMessage != -1)
        {
            ImageHandle handle = ImageCache.getImageHandle(spinMessage, ImageCache.archive, (short) 23000);
            if(handle != null)
                images[5] = handle.image;
        }
    }

    public final void drawPanel(GfxContext g)
    {
        loadImage();
        super.drawPanel(g);
        // The spin label sits 12 pixels above the spinCount value, which is drawn one row plus 5
        // pixels below textY.
        Fonts.titleFont.drawText(g, "QUAY", textX, textY + lineHeight + 5 - 12, 2);
        PanelPainter.drawBoldText(g, (new StringBuffer()).append(spinCount).toString(), textX, textY + lineHeight + 5, 2, 4);
    }

    public final int getBonusValue()
    {
        return statusCode;
    }

    public static void cinitclone()
    {
        IntValueHolder.addValue(84);
        staticInit();
    }

    public static void clears()
    {
        instance29 = null;
    }

    static
    {
        Static.regClass(135);
        cinitclone();
    }
}
