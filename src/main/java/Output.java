/**
 * Holds the Kibla string and six prayer times; setPray stores index 0 to 5, Fajr through Eisha,
 * and ignores other indices.
 */
class Output
{
	String Kibla,Fajr,Shorook,Zohr,Asr,Maghreb,Eisha;
	
	public  void setPray(int pos,String time)
	{
		switch (pos) {
		   case  0: Fajr=time; 		    	break;
		   case  1: Shorook=time;		    	break;
		   case  2: Zohr=time; 		    	break;
		   case  3: Asr=time;			    	break;
		   case  4: Maghreb=time;	    	break;
		   case  5: Eisha=time;	    	break;
		}
			
	}		
}
