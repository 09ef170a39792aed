/*
 * A fixed-size dialog that stacks interface sprites from a table, picking each sprite's frame from
 * values filled by setValues. The last table row is animated by the frame counter and shown only
 * after a non-empty setValues with no zero byte. Commands 0 and 1 send that choice byte through
 * MessageSender, and -1 closes. init must run before drawing, since it builds the table, values
 * and buttons.
 */
package game24;

public final class StatsPanel extends Dialog 
{

	private int[][] table;
	private int[] values;
	private ActionButton prevButton;
	private ActionButton nextButton;
	private boolean hasValues = false;
	   
    public final void init() 
    {
	    this.width = 160;
	    this.height = 150;
	    this.x = GameScreen.centerX - this.width / 2;
	    // The panel is centered, then raised by half a button height to leave room below it.
	    this.y = GameScreen.centerY - this.height / 2 - ActionButton.defaultHeight / 2;
	    
	    // sprite id, frame count, x offset, y offset, anchor; the last column is not used here
	    this.table = new int[][] 
	    {
	        {50,  1, 0,  -8,  33, -1},
	        {51,  2, 0, -103, 3, 0},
	        {52,  2, -12, -74, 3, 0},
	        {53,  2, 4, -58, 3, 0},
	        {54,  2, -30, -28, 3, 0},
	        {55,  2, 30, -28, 3, 0},
	        {56, 2, 10, -83, 3, 1},
	        {57, 2, 22, -53, 3, 1},
	        {58, 2, -19, -47, 3, 1},
	        {59, 2, 0, -25, 3, 1},
	        {60, 2, -18, -8, 3, 2},
	        {61, 2, 21, -12, 3, 2},
	        {62, 2, 0, -120, 3, 3},
	        {63,  3, 0, -8,  33, -1}
	    };
	    // Clearing items first means a repeated init does not add the buttons twice.
	    this.items.clear();
	    // values holds one entry per table row and starts at zero, so every sprite begins on frame
	    // 0.
	    this.values = new int[this.table.length];
	    this.prevButton = new ActionButton(GameTexts.decorationLabel, 0, this);
	    this.nextButton = new ActionButton(GameTexts.exchangeGiftLabel, 1, this);
	    this.button = new ActionButton(GameTexts.closeLabel, -1, this);
	    
	    if (Game.isCompact) 
	    {
	        // In compact mode the close button sits 13 px inside the top-right corner with a skin
	        // and empty text. The other two buttons sit side by side one button height below the
	        // panel, next to the left of center and prev to the right.
	        this.button.setLabel(this.x + this.width - 13, this.y + 13, InfoPanel.skinLeft, "");
	        this.items.add(this.button);
	        if (this.nextButton != null) 
	        {
	            this.nextButton.setLabel(this.x + this.width / 2 - ActionButton.defaultWidth / 2 - 2, this.y + this.height + ActionButton.defaultHeight, null, this.nextButton.label);
	            this.items.add(this.nextButton);
	        }
	        if (this.prevButton != null) 
	        {
	            this.prevButton.setLabel(this.x + this.width / 2 + ActionButton.defaultWidth / 2 + 2, this.y + this.height + ActionButton.defaultHeight, null, this.prevButton.label);
	            this.items.add(this.prevButton);
	        }
	        // Compact mode routes the buttons through the slot fields; otherwise they fill left,
	        // center and right.
	        this.slot41Widget = this.button;
	        this.slot5Widget = this.nextButton;
	        this.slot40Widget = this.prevButton;
	    } else {
	        this.leftWidget = this.prevButton;
	        this.centerWidget = this.nextButton;
	        this.rightWidget = this.button;
	    }
	}
    
	public final void onDrag(final int paramInt1, final int paramInt2)
	{
		switch (paramInt1)
		{
		case 0:
			MessageSender.getInstance().sendChoice((byte)0);
			return;
		case 1:
			MessageSender.getInstance().sendChoice((byte)1);
			return;
		case -1:
			Game.close();
			return;
		}
	}
	
	public final void drawWidgets(final Painter paramCanvas)
	 {
		 Game.drawOverlay(paramCanvas);
		 // Table offsets are relative to this anchor: the horizontal center and a point 140 px
		 // below the top.
		 int count = this.y + 140;
		 int count1 = this.x + this.width / 2;
		 drawPanelBorder(paramCanvas, this.x - 5, this.y, this.targetWidth + 10, this.height);

		 for (int i = 0; i < table.length; i++)
		 {
			SpriteFrame local = Sprites.getNamedSprite((short)table[i][0], Sprites.interfacePack, (short)9000);
			 
			 if (i == table.length - 1)
			 {
	    		// the last sprite is animated and only shown once every value is set
	    		if ((local != null) && (local.image != null) && (hasValues))
	    		{
	    			// The frame height is the image height divided by the frame count. For
	    			// example, height 90 with 3 frames gives 30 px frames, and frameCounter 7
	    			// selects frame 1 at source y 30.
	    			int count2 = local.height / table[i][1];
	    			int count3 = Game.frameCounter % table[i][1];
	    			paramCanvas.drawRegion(local.image, 0, count3 * count2, local.width, count2, 0, count1 + table[i][2], count + table[i][3], table[i][4]);
	    		}
			 } 			
			 else if ((local != null) && (local.image != null)) 
			 {    			
	    		// For example, a 2-frame sprite 40 px tall has 20 px frames, and a value of 1
	    		// crops from source y 20.
	    		int brightness = local.height / table[i][1];
	    		int element = values[i] * brightness;
	    		paramCanvas.drawRegion(local.image, 0, element, local.width, brightness, 0, count1 + table[i][2], count + table[i][3], table[i][4]);		    			    		
			 } 					     		
		 }
	    
		 Game.drawOverlay(paramCanvas);

		 // Only compact mode put buttons in items, so only then are they drawn here.
		 if (this.items != null)
			for (int k = 0; k < this.items.size(); k++)
			{
				ActionButton localp4;
				(localp4 = (ActionButton)this.items.get(k)).drawAt(paramCanvas, localp4.posX, localp4.posY);
			}

		 super.drawWidgetsAt(paramCanvas);
	 }
	    
	    public final void reset()
	    {
	    	super.reset();
	    }
	    
	    public final void setValues(final byte[] paramArrayOfByte)
	    {
	    	   boolean flag = true;
	    	   // An empty array returns early, keeping the previous values and hasValues.
	    	   if (paramArrayOfByte.length == 0)
	    		   return;
	    	   for (int j = 0; j < paramArrayOfByte.length; j++)
	    	   {
	    		   // Byte j lands in values[j+1], so the first row stays at frame 0 and bytes past
	    		   // values.length-1 are dropped.
	    		   if (j + 1 < values.length)
	    			   values[(j + 1)] = paramArrayOfByte[j];
	    		   // A single zero byte makes hasValues false and hides the animated last sprite.
	    		   if (paramArrayOfByte[j] == 0)
	    			   flag = false;
	    	   }
	    	   hasValues = flag;
	    }
}
