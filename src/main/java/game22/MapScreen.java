/*
 * Shows a dialog for a Message whose source item is drawn in the middle, with close plus at most
 * one action button chosen by the dialog type and the message's modeA and modeB. The constructor
 * picks the buttons, lays them out with layoutRow and computes statsY from the source's measured
 * height. drawInfo paints the previous screen, the frame, the buttons and the source's info box,
 * status text and amount. Pressed buttons reach handleDrag by id: ids 0 to 3 send a request for
 * host.key through PacketSender3, and -1 returns to the paged item screen.
 */
package game22;

public final class MapScreen extends LayoutBase {

    private Message host;
    private ButtonWidget closeButton;
    private ButtonWidget attackButton;
    private ButtonWidget moveButton;
    private ButtonWidget buildButton;
    private ButtonWidget defendButton;
    private ObjectList buttons ;
    private int buttonIndex ;
    private int statsY;

    public MapScreen(byte type, Message message) {
        super(type);
        buttons = new ObjectList();
        host = message;
        width = InterfaceDrawer.dialogWidth;
        height = InterfaceDrawer.dialogHeight;
        originX = GameCanvas.centerX - width / 2;
        originY = GameCanvas.centerY - height / 2;
        buttonIndex = 0;
        closeButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        attackButton = new ButtonWidget(GameTextTable.receiveLabel, 0, this);
        moveButton = new ButtonWidget(GameTextTable.destroyLabel, 1, this);
        buildButton = new ButtonWidget(GameTextTable.buildLabel, 2, this);
        defendButton = new ButtonWidget(GameTextTable.deleteLabel, 3, this);
        buttons.clear();
        // The branches are tried in order, so at most one action button is added: type 1 gets id
        // 0, type 4 or 5 with modeA 0 gets id 1, type 4 with modeA 1 gets id 2, and type 5 with
        // modeB 1 gets id 3 only when modeA is not 0. Any other combination shows close alone.
        if(type == 1) {
            buttons.add(attackButton);

        }
        else if((type == 5 || type == 4) && message.modeA == 0){buttons.add(moveButton); }
        else if(type == 4 && message.modeA == 1)
            buttons.add(buildButton);
        else if(type == 5 && message.modeB == 1)
            buttons.add(defendButton);
        buttons.add(closeButton);
        layoutRow(buttons);
         
         // Measuring is done only while the source reports height 0; statsY is always set.
         if(host.source.measuredHeight==0){
        	 host.source.measure();
         }
    	     // statsY centers the source between height * 7 / 31 and height * 3 / 5, raised 7
    	     // pixels. Example: height 155 and measured height 40 give 35 + ((93 - 35) / 2 + 20) -
    	     // 7 = 77.
    	     statsY =  height * 7 / 31 + ((height * 3 / 5 - height * 7 / 31) / 2 + host.source.measuredHeight / 2) - 7;
    	
  	        // Sources taller than 52, the height of the stats panel filled in drawInfo, are moved
  	        // up 3 more pixels.
  	        if(host.source.measuredHeight > 52)
  	     	
  	    	 statsY -= 3;  
    

        

    }

    
    
		
    
    
    public static  void initStatics()
    {
     
    }

    public static void cinitclone() {
        InitRegistry.enter(103);
        initStatics();
    }
    
    
    @Override
    public final void handleDrag(int i, int j) {

        switch(i) {
        case -1: 
            PagedItemScreen.instance.enterFrom(MainCanvas.chatBox);
            break;

        case 0:
            // The (short) casts keep only the low 16 bits of host.key. Ids 0 to 2 open the chat
            // box after sending; id 3 sends with a fixed kind of 5 and does not open it.
            PacketSender3.getInstance().sendByteShort4((byte)2, (short)host.key);
            MainCanvas.chatBox.open();
            break;

        case 1:
            PacketSender3.getInstance().sendWantedAction(kind, (short)host.key, (byte)1);
            MainCanvas.chatBox.open();
            break;

        case 2:
            PacketSender3.getInstance().sendWantedAction(kind, (short)host.key, (byte)2);
            MainCanvas.chatBox.open();
            break;

        case 3:
            PacketSender3.getInstance().sendWantedAction((byte)5, (short)host.key, (byte)3);
            break;
        }
    }

    @Override
    public final void drawInfo(Painter painter) {
        if(previous != null)
            previous.drawInfo(painter);
        MainCanvas.resetClip(painter);
        int i = originX;
        int j = originY;
        // Key devices get a frame built from tiles; pointer devices get the single spriteSlot129
        // image at the origin.
        if(!MainCanvas.hasPointerEvents)
        {
            int k = width;
            int l = height;
            int j1 = i;
            int k1 = j;
            Painter c = painter;
            c.translate(j1, k1);
            // tile the dialog background, then its borders and corners
            int i2 = k - 30;
            int j2 = l - 30;
            int k2 = 0;
            // Interior tiles step by a fixed 30 pixels and cycle through spriteArray122, leaving a
            // 30-pixel border; i2 and j2 are the x and y where the right and bottom edges start.
            for(int l2 = 30; l2 < j2; l2 += 30)
            {
                for(int i3 = 30; i3 < i2; i3 += 30)
                {
                    c.drawImage(InterfaceDrawer.spriteArray122[k2], i3, l2, 0);
                    k2++;
                    if(k2 >= InterfaceDrawer.spriteArray122.length)
                        k2 = 0;
                }

            }
            int j3 = 0;
            // Edge pieces advance by the scaled size of their own image; top and bottom share one
            // index, as do left and right, so opposite pieces stay aligned.
            for(int k3 = 30; k3 < i2;)
            {
                c.drawImage(InterfaceDrawer.spriteArray120[j3], k3, j2, 0);
                c.drawImage(InterfaceDrawer.spriteArray125[j3], k3, 0, 0);
                k3 += Picture.scaledWidth(InterfaceDrawer.spriteArray125[j3].image);
                j3++;
                if(j3 >= InterfaceDrawer.spriteArray125.length)
                    j3 = 0;
            }

            j3 = 0;
            for(int l3 = 30; l3 < j2;)
            {
                c.drawImage(InterfaceDrawer.spriteArray124[j3], 0, l3, 0);
                c.drawImage(InterfaceDrawer.spriteArray123[j3], i2, l3, 0);
                l3 += Picture.scaledHeight(InterfaceDrawer.spriteArray124[j3].image);
                j3++;
                if(j3 >= InterfaceDrawer.spriteArray124.length)
                    j3 = 0;
            }

            // Corners are drawn last over the edge ends: index 0 top-left, 1 top-right, 2
            // bottom-left, 3 bottom-right.
            c.drawImage(InterfaceDrawer.spriteArray121[3], i2, j2, 0);
            c.drawImage(InterfaceDrawer.spriteArray121[2], 0, j2, 0);
            c.drawImage(InterfaceDrawer.spriteArray121[1], i2, 0, 0);
            c.drawImage(InterfaceDrawer.spriteArray121[0], 0, 0, 0);
            // Each translate is undone before the next step, since buttons are drawn at absolute
            // positions.
            c.translate(-j1, -k1);
            
            painter.translate(i, j);

            painter.drawImage(InterfaceDrawer.spriteSlot128, width / 2, (height << 2) / 31, 3);
            painter.setColor(-3757444);
            painter.fillRect(15, height * 7 / 31, width - 30, 52);
            painter.fillRect(15, 100, width - 32, 16);
            painter.setColor(-5995930);
            painter.fillRect(16, height * 7 / 31 + 1, width - 30, 50);
            painter.fillRect(16, 101, width - 32, 14);
            painter.drawImage(InterfaceDrawer.dialogSprites[13], width / 2, 94, 3);
            painter.drawImage(InterfaceDrawer.dialogSprites[14], 23, 130, 3);
            painter.drawImage(InterfaceDrawer.dialogSprites[16], 7, 93, 0);
            painter.drawRegion(InterfaceDrawer.dialogSprites[16], 0, 0, 6, 46, 2, width - 13, 93, 0);
            painter.drawImage(InterfaceDrawer.dialogSprites[15], 102, 145, 3);
            painter.drawImage(InterfaceDrawer.dialogSprites[17], 48, 144, 3);

            painter.translate(-i, -j);
        }
        else
        {
            painter.drawImage(InterfaceDrawer.spriteSlot129, i, j, 0);
        }
        if(buttons != null)
        {
            for(int l1 = 0; l1 < buttons.size(); l1++)
            {
                ButtonWidget button = (ButtonWidget)buttons.get(l1);
                button.drawButton(painter, button.posX, button.posY);
            }

        }
        // Without a source only the frame and buttons are drawn; this return comes before any
        // translate, so the painter is left at its origin.
        if(host == null || host.source == null)
            return;
        int i2 = originX;
        int j2 = originY;
        int k2 = width;
        painter.translate(i2, j2);
        // The source's info box, hitState text and amount digits are centered on the dialog, at
        // statsY and at fixed rows below it.
        host.source.drawInfoBox(painter, k2 / 2, statsY, false);
        InterfaceDrawer.drawTextShadow8(painter, host.source.hitState, k2 / 2, 103, 2, 0, 8);
        ItemDefinition.drawDigits(painter, host.source.amount, k2 / 2 + 4);
        
        
        painter.translate(-i2, -j2);
    }
    
    
    
    
    

    @Override
    public final void reset() {
        // The underlying screen is reset before this one, the reverse of InfoPanel's order.
        if(previous != null)
            previous.reset();
        super.reset();
    }

    @Override
    public final void activateCurrent() {
        // Same soft-key scheme as InfoPanel: groups 0 and 2 step the hover index through clamp,
        // and key 5 activates the hovered button.
        if(buttons != null)
        {
            int i = buttons.size();
            if(MainCanvas.shouldShowSoftKeys() && i > 0)
            {
                int j = buttonIndex;
                if(MainCanvas.isGroupPressed(0))
                {
                    buttonIndex--;
                    MainCanvas.clearGroup(0);
                } else
                if(MainCanvas.isGroupPressed(2))
                {
                    buttonIndex++;
                    MainCanvas.clearGroup(2);
                }
                buttonIndex = InterfaceDrawer.clamp(buttonIndex, i - 1, false);
                if(j != buttonIndex && MainCanvas.shouldShowSoftKeys())
                {
                    for(int k = 0; k < i; k++)
                    {
                        ButtonWidget button = (ButtonWidget)buttons.get(k);
                        if(k == buttonIndex)
                            button.hovered = true;
                        else
                            button.hovered = false;
                    }

                }
            }
        }
        if(MainCanvas.keyPressed[5])
        {
            MainCanvas.clearKeyPressedAt(5);
            if(buttons != null && buttonIndex < buttons.size())
            {
                ((ButtonWidget)buttons.get(buttonIndex)).activate();
            }
        }
        updateFocus();
    }

    @Override
    public final void updateWidgets() {

        super.updateWidgets();
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                ButtonWidget button = (ButtonWidget)buttons.get(i);
                button.updateInput();
            }

        }
    }

    public static void clears() {
      
    }

    static {
        Static.regClass(108);
        cinitclone();
    }
}
