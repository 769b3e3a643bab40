/**
 * x,y are pixel positions on map image mapId. Map parses args[4] as an integer.
 */
class  Point
{
	int x=0;
	int y=0;
	int mapId=0;
	String city;
	String[] args=new String[9];
	public Point(int ax, int ay, String aname,int MapId,String arg0,String arg1,String arg2,String arg3,String arg4,
			String arg5,String arg6,String arg7,String arg8) 
	{
	  x = ax;
	  y = ay;
	  city=aname;
	  mapId=MapId;
	  // Holds the English name.
	  args[0]=arg0;
	  args[1]=arg1;//latitude 
	  args[2]=arg2;//minutes
	  args[3]=arg3;//N or S
	  args[4]=arg4;//Logtitude 
	  args[5]=arg5;//minutes
	  args[6]=arg6;//E or W
	  args[7]=arg7;//GMT
	  args[8]=arg8;//DST (daylight saving time)
	}
}
