/*
 * Draws one screen in two modes chosen by type. In mode 0 a country map image scrolls under a
 * cursor moved by the keypad. Each paint hit-tests the cursor against the points table and shows
 * the city name, or a coordinate pair for country 2, and toggles the show command. In mode 1 it
 * draws a qibla line from the screen centre and, depending on coun, a sun marker placed from the
 * time between shrook and maghreb and a compass rose. paint and calculateQibla share the angle and
 * quarter fields, and SetCountry must load map before a mode 0 paint.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map extends Canvas implements CommandListener
{
	/**
	 * Country index: picks the image /res/<n>.png and the mapId that getCityIn matches.
	 */
	int gcountry;
	/**
	 * Index into points of the city under the cursor, or -1; set by mode 0 paints and read by mode
	 * 1 to decide the qibla flip.
	 */
	int currentCity=0;	
	
	int type=0;	
	/**
	 * Display cycle advanced by hide: coun%3 of 2 draws sun and compass, 0 the sun only, 1 the
	 * compass only; the qibla line is always drawn.
	 */
	int coun=2;
	Image map;
	Image cursor;
	/**
	 * Working angle 0..89 and its quarter 1..4, written by paint and read by calculateQibla.
	 */
	int angle=0;
	int quarter=1;
	long shrook=0;
	long maghreb=0;
	int kibla_direction_len=0;
	String side;
	
	Command show= new Command("عرض",Command.SCREEN,1);
	Command hide= new Command("إخفاء",Command.SCREEN,2);
	Command back= new Command("رجوع",Command.BACK,1);
	/**
	 * xpos, ypos place the cursor on screen; xmap, ymap are the scroll offset, so the map pixel
	 * under the cursor is xmap+xpos, ymap+ypos.
	 */
	int xpos=0,ypos=0,xmap=0,ymap=0;
	PrayerTimesMidlet gmidlet;	
		
	/**
	 * x, y are pixel positions on the map image numbered mapId; only maps 0 and 1 have entries, so
	 * on map 2 the hit-test never finds a city. getCityIn returns the first match, so table order
	 * settles overlaps.
	 */
	Point points[]={	
			new Point(32,2,"الإسكندريه",0,"Alexandria","31","13","N","29","55","E","2.0","N"),
			new Point(39,4,"طنطا",0,"Tanta","30","48","N","31","00","E","2.0","N"),
			new Point(40,8,"القاهرة",0,"Cairo","30","04","N","31","15","E","2.0","N"),
			new Point(50,8,"السويس",0,"Suize","29","59","N","32","33","E","2.0","N"),
			new Point(37,19,"المنيا",0,"AlMenia","28","06","N","30","44","E","2.0","N"),
			new Point(43,27,"سوهاج",0,"Sohag","26","32","N","31","42","E","2.0","N"),
			new Point(50,30,"قنا",0,"Kena","25","40","N","32","40","E","2.0","N"),
			new Point(52,42,"اسوان",0,"Aswan","24","08","N","32","53","E","2.0","N"),
			
			new Point(34,21,"الرياض",1,"AlRiad","24","39","N","46","46","E","3.0","N"),
			new Point(19,33,"مكة المكرمة",1,"Meccaa","21","27","N","39","49","E","3.0","N"),
			new Point(15,33,"جدة",1,"Jedah","21","30","N","39","10","E","3.0","N"),
			new Point(28,15,"بريدة",1,"Beridah","26","20","N","43","59","E","3.0","N"),
			new Point(51,17,"الدمام",1,"AlDamam","26","25","N","50","06","E","3.0","N"),
			new Point(7,13,"تبوك",1,"Tabok","28","22","N","36","32","E","3.0","N"),
			new Point(16,22,"المدينة",1,"AlMadena","24","30","N","39","35","E","3.0","N"),
			new Point(28,42,"أبها",1,"Abha","18","14","N","42","31","E","3.0","N"),
			new Point(12,11,"حائل",1,"Hael","27","31","N","41","43","E","3.0","N"),
			new Point(14,4,"عرعر",1,"Arar","30","59","N","41","02","E","3.0","N"),
			new Point(28,46,"جيزان",1,"Jezan","16","52","N","42","32","E","3.0","N"),
			new Point(41,44,"نجران",1,"Najran","17","26","N","44","15","E","3.0","N"),
			new Point(24,39,"الباحة",1,"AlBaha","20","01","N","41","25","E","3.0","N"),
			new Point(18,9,"سكاكا",1,"Sakaka","29","59","N","41","02","E","3.0","N"),
			
	};
	
	public  Map(PrayerTimesMidlet midlet)
	{
		gmidlet=midlet;
		
		// A failed load is only printed, leaving cursor null.
		try{ cursor=Image.createImage("/res/cursor.png"); } catch(Exception e){ e.printStackTrace();  }
		
		// commandAction receives back, show and hide from here on.
		setCommandListener(this);
		addCommand(back);		
		addCommand(show);
	}
	
	public void SetCountry(int country)
	{
		gcountry=country;
		
			
		try{
			map=Image.createImage("/res/"+gcountry+".png");
		} 
		catch(Exception e){ e.printStackTrace(); }
		// The cursor restarts at half the image size, while xmap, ymap keep their earlier values.
		xpos= map.getWidth()/2;
		ypos= map.getHeight()/2;
	}
	
	protected void paint(Graphics g) 
	{	 	
		// The qibla line reaches half the screen height from the centre.
		kibla_direction_len=getHeight()/2;
		// The colour is saved so later text and lines use it after the white clear.
		int c = g.getColor(); 
		Font f =g.getFont();
		g.setColor(0xFFFFFF);
		g.fillRect(0,0,getWidth(),getHeight()); 		
		
		g.setColor(c);
		
		if(type==0){
			// Drawing at minus the offset scrolls the image left and up by xmap, ymap.
			g.drawImage(map,xmap*-1,ymap*-1,Graphics.TOP|Graphics.LEFT);		
			g.drawImage(cursor,xpos,ypos,Graphics.TOP|Graphics.LEFT);
			
			// Hit-tests the cursor centre on the map image with a 2-pixel box. The show command stays
			// available only when a city is found or the country is 2.
			currentCity=getCityIn(xmap+xpos+cursor.getWidth()/2,ymap+ypos+cursor.getHeight()/2,2,gcountry);				
			
			// Removed on every paint and re-added only in the branches below, so the command
			// follows the current cursor position.
			removeCommand(show);
			
			if(currentCity!=-1)
			{
				g.setColor(0xffffff);				
				int wid=f.stringWidth(points[currentCity].city);
				int hig=f.getHeight();		
				g.fillRect(getWidth()-wid,0,wid,hig);
				g.setColor(c);
				g.drawString(points[currentCity].city,getWidth()-wid,0,Graphics.TOP|Graphics.LEFT);
	
				addCommand(show);
			}
			else if(gcountry==2){
				addCommand(show);
				
				// show the cursor position as map coordinates
				int x5=Math.abs(180-(xpos+xmap)*2);
				// Example: map point (70,30) gives x5 = |180-140| = 40 and y5 = |82-60| = 22,
				// drawn as 40:22.
				int y5=Math.abs(82-(ypos+ymap)*2);
				
				String s=x5+":"+y5;
				g.setColor(0xffffff);				
				int wid=f.stringWidth(s);
				int hig=f.getHeight();		
				g.fillRect(getWidth()-wid,0,wid,hig);
				g.setColor(c);
				g.drawString(s,getWidth()-wid,0,Graphics.TOP|Graphics.LEFT);
								
			}
			
		}
		if(type==1)
		{
			
			int hour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			// Minutes since midnight, e.g. 13:25 gives 805.
			int min=(hour*60)+Calendar.getInstance().get(Calendar.MINUTE);
	

			// Every paint starts again from the qibla, since the sun below reuses angle.
			angle=Integer.parseInt(gmidlet.form.result.Kibla);
			quarter=1;		

			int xx=180-((xpos+xmap)*2);
						
			// Example: on country 2 a map x of 111 gives xx = -42, and 42 > 40 adds 180; elsewhere
			// the city's args[4] decides, so AlRiad with 46 flips and Meccaa with 39 does not.
			if((xx*-1>40&&gcountry==2)||(currentCity!=-1&&Integer.parseInt(points[currentCity].args[4])>40&&gcountry!=2))
			{
				angle+=180;
			}
						
			// Splits the angle into a 0..89 remainder and a quarter counted from 1, e.g. 135
			// becomes 45 in quarter 2 and 315 becomes 45 in quarter 4.
			while (angle>=90) {
		 		angle-=90;
		 		quarter++;
		 	}
			
			String qbl=calculateQibla(angle, quarter,kibla_direction_len);
	        
	        // The separator is looked for from index 1, as x is negative when the end lies left of the
	        // screen, e.g. "-22-164" on a screen taller than wide.
	        int x2=Integer.parseInt(qbl.substring(0,qbl.indexOf("-",1)));
	        int y2=Integer.parseInt(qbl.substring(qbl.indexOf("-",1)+1,qbl.length()));  	    	       
	      
	       
	        // Seven lines from start points up to three pixels either side of the centre meet at
	        // one end point, forming a wedge.
	        for(int z=-3;z<4;z++)
	        	g.drawLine(getWidth()/2+z ,getHeight()/2 , x2, y2);	        
	        
	        if(coun%3==0||coun%3==2){
	        int deff=0;
			// Calendar.MONTH is zero-based, so +1 makes May to September shift min by -60 and
			// other months by +60.
			if(Calendar.getInstance().get(Calendar.MONTH)+1>4 && Calendar.getInstance().get(Calendar.MONTH)+1<10) deff=-60;
			else deff=60;
			min+=deff;

			// sun position between sunrise and sunset mapped to 0..180 degrees
			Float f1=new Float((min-shrook)*180);
			// Example: shrook 360, maghreb 1080 and shifted min 720 give 360*180/720 = 90 degrees.
			Float f2=new Float(maghreb-shrook);
			angle=(int)f1.Div(f2).toLong();
			// Starting at quarter 2 sends 0 degrees right of centre, 90 (quarter 3, 0) straight
			// down and 180 (quarter 4, 0) to the left.
			quarter=2;
			
			 	while (angle>=90) {
			 		angle-=90;
			 		quarter++;
			 	}

		 		qbl=calculateQibla(angle, quarter,getHeight()/2-4);
		        
		        int x3=Integer.parseInt(qbl.substring(0,qbl.indexOf("-",1)));
		        int y3=Integer.parseInt(qbl.substring(qbl.indexOf("-",1)+1,qbl.length()));   
		        
		        int inc=3;
		        // Side S mirrors the end point vertically and reverses the marker offset.
		        if(side.equals("S")){
		        	y3=getHeight()-y3;
		        	inc*=-1;
		        }

		        // min already holds deff, so adding deff to both bounds tests the unshifted clock
		        // time.
		        if(min>shrook+deff&&min<maghreb+deff){
		        	if(Calendar.getInstance().get(Calendar.MONTH)+1>4 && Calendar.getInstance().get(Calendar.MONTH)+1<10) y3=getHeight()-y3;
		        	
		        	g.drawLine(getWidth()/2 ,getHeight()/2 , x3, y3);
		        	// drawOval takes the top-left corner of its 8-pixel disc, so inc moves it
		        	// relative to the line end.
		        	drawOval(x3-inc,y3-inc,g);

		        }
		        }
	        
	        // Returns here when coun%3 is 0, skipping the compass rose.
	        if(coun%3!=1&&coun%3!=2) return ;
	        
	       
	        
	        int h=getHeight();
	        int w=getWidth();
	        
	        int dx=4;
	        int dy=4;
	        
	        // Four short strokes form an X of half-size 4 around the centre; the pairs below join
	        // each edge midpoint to two inner corners, giving a four-pointed star.
	        g.drawLine(w/2 , h/2 , w/2-dx, h/2-dy);
	        g.drawLine(w/2 , h/2 , w/2+dx, h/2+dy);
	        
	        g.drawLine(w/2 , h/2 , w/2-dx, h/2+dy);
	        g.drawLine(w/2 , h/2 , w/2+dx, h/2-dy);
	        
	        
	        
	        g.drawLine(w/2 , 0 , w/2-dx, h/2-dy);
	        g.drawLine(w/2 , 0 , w/2+dx, h/2-dy);
	        
	        g.drawLine(w/2 , h , w/2-dx, h/2+dy);
	        g.drawLine(w/2 , h , w/2+dx, h/2+dy);
	        
	        g.drawLine(0 , h/2 , w/2-dx, h/2-dy);
	        g.drawLine(0 , h/2 , w/2-dx, h/2+dy);
	        
	        g.drawLine(w , h/2 , w/2+dx, h/2+dy);
	        g.drawLine(w , h/2 , w/2+dx, h/2-dy);
	        
	        
	        
	        
	        
	        
	        
	        
	        // One letter beside each star tip, top, bottom, right and left, using fixed offsets of
	        // 10 and 8 pixels from the far edges.
	        g.drawString("ش",getWidth()/2+1,0,Graphics.TOP | Graphics.LEFT);
	        g.drawString("ج",getWidth()/2+1,getHeight()-10,Graphics.TOP | Graphics.LEFT);
	        g.drawString("ق",getWidth()-8,getHeight()/2+1,Graphics.TOP | Graphics.LEFT);
	        g.drawString("غ",0,getHeight()/2+1,Graphics.TOP | Graphics.LEFT);	        
		}
		
	}
	
	/**
	 * Draws a filled 8-pixel disc with top-left (xp, yp), crossed by two diagonals and by
	 * horizontal and vertical strokes one pixel longer at each end.
	 */
	public void drawOval(int xp,int yp,Graphics g) 
	{
		g.fillRoundRect(xp,yp,8,8,8,8);
	   
	    g.drawLine(xp    ,yp,     xp+8,  yp+8);
	    g.drawLine(xp,     yp+8,  xp+8,  yp);
	    
	    g.drawLine(xp-1,    yp+4,   xp+9,  yp+4);
	    g.drawLine(xp+4,  yp-1,   xp+4,  yp+9);
	}

	/**
	 * Reads the angle and quarter fields, so callers set them first. Returns "x-y" with the end
	 * point on a square of half-side fixed_qibla_arrow. Example: fixed 80, angle 30, quarter 1:
	 * a=80*tan30=46, b=80, giving (w/2+46, h/2-80).
	 */
	public String calculateQibla(int ang,int quar,int fixed_qibla_arrow)
	{
		
		//x axis increaseing to the right
		//y axie increasing downward
		
		String result="";
		int a=fixed_qibla_arrow,b=fixed_qibla_arrow;//a=x axis b=y axis
		
		
		Float tan=Float.tan(toRadians(angle));
		
		// In quarters 1 and 3 the angle runs from the vertical: below 45 the horizontal leg
		// shrinks, from 45 up the vertical one does, keeping the point on the square. Example:
		// fixed 80, angle 60 gives b = 80/tan60, about 46, and a = 80.
		if(quarter==1||quarter==3)
		{
			if(angle<45)
			{
				a=(int)(new Float(b).Mul(tan).toLong());
			}
			else
			{
				b=(int)(new Float(a).Div(tan).toLong());
			}
		}
		
		// Quarters 2 and 4 run from the horizontal, so the legs swap roles.
		if(quarter==2||quarter==4)
		{
			if(angle<45)
			{
				b=(int)(new Float(a).Mul(tan).toLong());
			}
			else
			{
				a=(int)(new Float(b).Div(tan).toLong());
			}
		}
		
			
		// Quarter 1 lies up-right of the centre, 2 down-right, 3 down-left and 4 up-left.
		if(quarter==1)
		{
			b=getHeight()/2-b;
			a=getWidth()/2+a;
			
		}
		
		if(quarter==2)
		{
			b=getHeight()/2+b;
			a=getWidth()/2+a;
			
		}
		
		if(quarter==3)
		{
			b=getHeight()/2+b;
			a=getWidth()/2-a;
			
		}
		
		if(quarter==4)
		{
			b=getHeight()/2-b;
			a=getWidth()/2-a;
			
		}
		
		// A negative a gives a leading minus, which the parsing in paint allows for.
		result=new StringBuffer().append(a).append("-").append(b).toString();
		return result;
	}	
	
	/**
	 * A single press moves one pixel; keyRepeated moves five.
	 */
	public void keyPressed(int key) { if(type==0) moveCursor(key,1); }

	
	/**
	 * Keypad keys 2/4/6/8 move straight, 1/3/7/9 move diagonally. The
	 * cursor moves inside the screen. At an edge the map scrolls instead, only while the point
	 * stays within the image.
	 */
	void moveCursor(int key,int delta) 
	{
		int xpos1 = 0, ypos1 = 0;
		if (key == KEY_NUM2) ypos1-=delta;
		if (key == KEY_NUM4) xpos1-=delta;
		if (key == KEY_NUM6) xpos1+=delta;
		if (key == KEY_NUM8) ypos1+=delta;
		if (key == KEY_NUM1) { ypos1-=delta;  xpos1-=delta;  }
		if (key == KEY_NUM7) { ypos1+=delta;  xpos1-=delta;  }
		if (key == KEY_NUM9) { ypos1+=delta;  xpos1+=delta;  }
		if (key == KEY_NUM3) { ypos1-=delta;  xpos1+=delta;  }
		
		// The cursor stays strictly inside 0..width; at an edge the map scrolls instead. Example:
		// xpos at width-1 with key 6 fails the test, so xmap grows by 1 if the map point stays
		// inside the image width.
		if(xpos+xpos1<getWidth()&&xpos+xpos1>0){
			xpos+=xpos1;
		}
		else{
			if(xmap+xpos+xpos1<map.getWidth()&&xmap+xpos+xpos1>0){
				xmap+=xpos1;
			}				
		}
		
		if(ypos+ypos1<getHeight()&&ypos+ypos1>0){
			ypos+=ypos1;
		}
		else{
			if(ymap+ypos+ypos1<map.getHeight()&&ymap+ypos+ypos1>0){
				ymap+=ypos1;
			}				
		}
		repaint();
	}

	
	protected void keyRepeated(int keyCode) { if(type==0) moveCursor(keyCode,5);	}
	/**
	 * Returns the first city on map mapNum whose box x..x+margin, y..y+margin (inclusive) holds
	 * the point, or -1. Example: margin 2 at (40,8) matches 40..42, 8..10.
	 */
	protected int getCityIn(int mapx,int mapy,int margin,int mapNum)
	{
		int i;
		for(i=0;i<points.length;i++)
		{
			if(points[i].mapId==mapNum&&mapx>=points[i].x&&mapx<=(points[i].x+margin)&&mapy>=points[i].y&&mapy<=(points[i].y+margin))return i;
		}			 
		return -1;
	}
	
	public void commandAction(Command c, Displayable s) 
	{
		// back and show both hand control to mapFinished, with 0 and 1 respectively.
		if(c == back) {
			gmidlet.mapFinished(0);
			removeCommand(hide);
		}
		if(c == show){
			gmidlet.mapFinished(1);
			removeCommand(hide);
		}
		if(c == hide){
			// Each hide moves to the next display in the coun%3 cycle.
			coun++;
			angle=Integer.parseInt(gmidlet.form.result.Kibla);
			
			repaint();
		}
	}
	
	public Float toRadians(int angdeg)
	{
		// Example: 30 degrees gives PI*30/180, about 0.524.
		return ((Float.PI).Mul(new Float(angdeg))).Div(180); 	
	}

}
