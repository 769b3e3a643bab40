/**
 * Computes one day's prayer times and a qibla bearing for a location. getData parses the location
 * from enva, converts it to signed radians and calls makeSchedule. makeSchedule runs header for
 * the qibla, then computeHours, which fills one row of tim through computeConstants, noontime and
 * tempus. display then rounds that row into output. The solar constants that computeConstants sets
 * are shared fields, so it must run before noontime or tempus. enva must be filled before getData
 * is called.
 */
public class PrayerTimes {
	/**
	 * Holds a date. Only hd.day is read, by makeSchedule, when hflag is nonzero.
	 */
	class SDATE {
		Float time;
		int day;
		int mon;
		int year;
		int dw;
		Float nmtime;
	};
	/**
	 * Turns radians into degrees; header uses it for the qibla bearing.
	 */
	Float DPR = new Float("57.29577951308");
	Float RPD = new Float("0.017453292519");
	/**
	 * Turns radians into hours of angle; noontime and tempus use it for longitude and right
	 * ascension.
	 */
	Float HPR = new Float("3.819718634205");
	char dir[] = {'E','W','N','S'};
	short leap;
	short beginDayLight;
	short endDayLight;
	short latd;
	short latm;
	short longd;
	short longm;
	short latIsS;
	short longIsW;
	short fajrByMaxInterval;
	short fajrByInterval;
	/**
	 * Rows are zero-based day-of-year from daynum. Columns 0 to 5 hold: the depression or interval
	 * morning time, rise, noon, the shadow-ratio time, set, and the depression or interval evening
	 * time.
	 */
	Float tim[][] = new Float[367][8];
	Float asrShadowRatio;
	Float fajrInterval;
	Float fajrDepr;
	/**
	 * Set by computeConstants and read by every call to noontime and tempus.
	 */
	Float cosobl, sinobl, perigee, dmanom, anom0, c1, c2, delsid, sidtm0;
	/**
	 * Slots in order: name, latitude degrees, minutes, hemisphere letter, longitude degrees,
	 * minutes, hemisphere letter, time zone hours, and a daylight letter.
	 */
	String enva[] = new String[9];
	SDATE hd = new SDATE();
	String name;     /* Name of city */

	Float latitude,longitude,timeZone;
	short hasDayLt;
/*==* GENRAL Environtment ==*/
	short hflag = 0;   /* 0: Julian, 1:  Hijri */
	int stdow;         /* Day of week */
	class DayLight {
		short leap;
		short beginDayLight;
		short endDayLight;
	};
	class NoonTime {
		Float time;
		Float coaltn;
	};
	class DegMin {
		short deg;
		short min;
	};
	public Output output = new Output();

	void computeConstants(short year) {
		long ndays;
		Float t, obl, eccy;

		ndays = (year-1900L)*365L + (year-1901)/4;
		// Julian centuries from the epoch to the start of the year. For 1994: ndays = 94*365 +
		// 93/4 = 34333, so t = 34332.5/36525 ≈ 0.93997.
		t = (new Float(ndays)).Sub(new Float("0.5")).Div(36525L);

		obl = deg2rad(dms2deg(23L, (short)27, new Float("8.26")).
		Sub(dms2deg(0L, (short)0, new Float("46.845")).Mul(t)));
		cosobl = Float.cos(obl);
		sinobl = Float.sin(obl);
		eccy = (new Float("0.01675104")).Sub(new Float("0.00004180").Mul(t)).
		Sub(new Float("0.000000126").Mul(t).Mul(t));
		perigee =
		deg2rad(FMOD(dms2deg(281L, (short)13, new Float(15L)).
		Add(dms2deg(1L, (short)43, new Float("9.03")).Mul(t)).
		Add(dms2deg(0L, (short)0, new Float("1.63")).Mul(t).Mul(t)),new Float(360L)));
		// Per-day rate, so dmanom times a day count gives the anomaly's advance since the start of
		// the year.
		dmanom =
		deg2rad(dms2deg(35999L, (short)2, new Float("59.10")).Div(36525L));
		anom0 =
		deg2rad(FMOD(dms2deg(358L, (short)28, new Float("33.0")).
		Sub(dms2deg(0L, (short)0, new Float("0.54")).Mul(t).Mul(t)).
		Add(FMOD(dms2deg(35999L,(short)2,new Float("59.10")).Mul(t),new Float("360.0"))),new Float("360.0")));

		delsid =
		hms2h((short)2400, (short)3, new Float("4.542")).Div(36525L);
		sidtm0 =
		FMOD(hms2h((short)6, (short)38, new Float("45.836")).
		Add(FMOD(hms2h((short)2400, (short)3, new Float("4.542")).Mul(t),new Float("24.0"))),new Float("24.0"));
		// Coefficients of sin(anomaly) and sin(2*anomaly), which noontime and tempus add to the
		// solar longitude.
		c1 = eccy.Mul(new Float(2L).Sub(eccy.Mul(eccy).Div(4L)));
		c2 = (new Float(5L)).Mul(eccy).Mul(eccy).Div(4L);
	}

	/**
	 * Fills tim rows first up to last-1. Each result seeds the next day's estimate, so the first
	 * day gets a warm-up pass before the loop.
	 */
	void computeHours(short year, short first, short last) {
		short i, k, l;
		Float t, coaltn = new Float(0L),  time0[] = new Float[6], coalt[] = new Float[6];

		// Year 0 borrows the 1994 constants.
		computeConstants(year==0 ? (short)1994 : year);
		DayLight daylight = dayLight(year, leap, hasDayLt, beginDayLight, endDayLight);
		leap = daylight.leap;
		beginDayLight = daylight.beginDayLight;
		endDayLight = daylight.endDayLight;

		// Initial guesses in hours. tempus places the sun at the guessed time, so a better guess
		// gives a better result. Slot 2 is unused because noon comes from noontime.
		time0[0] = new Float("4.0");
		time0[1] = new Float("6.0");
		time0[3] = new Float("15.0");
		time0[4] = new Float("18.0");
		time0[5] = new Float("20.0");

		// Zenith distances. With a fajrDepr of 18, coalt[0] is 108 degrees.
		coalt[0] =
		deg2rad((new Float("90")).Add(fajrDepr));
		coalt[1] =
		deg2rad(new Float("90.83"));
		coalt[4] = coalt[1];
		coalt[5] = coalt[0];

		NoonTime firstNoon = noontime(first, coaltn);
		t = firstNoon.time;
		coaltn = firstNoon.coaltn;
		// Shadow-ratio zenith distance, atan(ratio + tan(noon zenith distance)). With ratio 1 and
		// a noon distance of 30 degrees: atan(1.577) ≈ 57.6 degrees.
		coalt[3] = Float.atan(asrShadowRatio.Add(Float.tan(coaltn)));

		// A result of 24 or more includes tempus's 10000000 no-solution value, so the guess falls
		// back to its default.
		time0[1] = (t = tempus(first, coalt[1], time0[1])).Less(24L) ? t : new Float("6.0");
		time0[3] = (t = tempus(first, coalt[3], time0[3])).Less(24L) ? t : new Float("15.0");
		time0[4] = (t = tempus(first, coalt[4], time0[4])).Less(24L) ? t : new Float("18.0");

		if (fajrByInterval != 0) {
			time0[0] = time0[1].Sub(fajrInterval);
			time0[5] = time0[4].Add(fajrInterval);
		}
		else {
			time0[0] = (t = tempus(first, coalt[0], time0[0])).Less(24L) ? t : new Float("4.0");
			time0[5] = (t = tempus(first, coalt[5], time0[5])).Less(24L) ? t : new Float("20.0");
		}
		i = 1;
		for (l = first; l<last; l++) {
			k = l;
			// With year 0, rows after 59 use the previous day number, so rows 59 and 60 both use k
			// = 59.
			if (l>59 && year==0) k--;

			// noontime and tempus take a one-based day, while rows are zero-based.
			NoonTime noon = noontime((short)(k+1),coaltn);
			tim[l][2] = noon.time;
			coaltn = noon.coaltn;
			coalt[3] = Float.atan(asrShadowRatio.Add(Float.tan(coaltn)));

			// the table keeps the raw result, the next estimate falls back to the default
			tim[l][1] = t = tempus((short)(k+1), coalt[1], time0[1]);
			time0[1] = t.Less(24L) ? t : new Float("6.0");
			tim[l][3] = t = tempus((short)(k+1), coalt[3], time0[3]);
			time0[3] = t.Less(24L) ? t : new Float("15.0");
			tim[l][4] = t = tempus((short)(k+1), coalt[4], time0[4]);
			time0[4] = t.Less(24L) ? t : new Float("18.0");

			if (fajrByInterval != 0) {
				tim[l][0] = time0[0] = time0[1].Sub(fajrInterval);
				tim[l][5] = time0[5] = time0[4].Add(fajrInterval);
			}
			else {
				tim[l][0] = t = tempus((short)(k + 1), coalt[0], time0[0]);
				time0[0] = t.Less(24L) ? t : new Float("4.0");
				tim[l][5] = t = tempus((short)(k + 1), coalt[5], time0[5]);
				time0[5] = t.Less(24L) ? t : new Float("20.0");
			}
			i++;
		}
		// Adds one hour to rows from beginDayLight-1 up to endDayLight, clipped to the computed
		// range.
		if (endDayLight!=0 && first<endDayLight) {
			i=(short)(beginDayLight-1);
			if (first>i) i=first;
			while (i<endDayLight&&i<last) {
				for (k=0; k<6; k++) tim[i][k] = tim[i][k].Add(new Float(1L));
				i++;
			}
		}
	}

	/**
	 * A year is leap when divisible by 4 but not 100, or by 400: 1900 gives 0 and 2000 gives 1.
	 * The caller sees only the returned object. With hasDayLt nonzero, both window bounds stay 0.
	 */
	DayLight dayLight (
			short year, short leap, short hasDayLt, short begin, short finish) {
		short m4, m1;
		DayLight c1 = new DayLight();

		m4 = (short)(year % 400);
		m1 = (short)(year % 100);
		leap = (year%4==0 && m1!=0 || m4==0) ? (short)1 : 0;
		c1.leap = leap;
		if (hasDayLt==0) {
			begin = 367;
			finish = 0;
			c1.beginDayLight = begin;
			c1.endDayLight = finish;
			return c1;
		}
		return c1;
	}

	/**
	 * Zero-based day of year: the days of the earlier months plus d-1. For 1 March 2024 that is 31
	 * + 29 + 0 = 60.
	 */
	short daynum (short d, short m, short y) {
		short s, i, dn;

		d--;
		for (dn=d, i=1; i<m; i++) {
			s = i;
			dn += ndays(s, y);
		}
		return dn;
	}

	/**
	 * Whole degrees and rounded minutes of the absolute value. 5.5 gives 5 and 30, and 5.9999
	 * rounds to 60 minutes, which rolls over to 6 and 0. The short arguments only serve as locals.
	 */
	DegMin  deg2dm(Float degree, short deg, short min) {
		DegMin c1 = new DegMin ();
		Float dabs;

		dabs = FABS(degree);
		deg = (short)dabs.toLong();
		min = (short)((new Float(60L)).Mul(dabs.Sub(new Float(deg))).Add(new Float("0.5")).toLong());
		c1.deg = deg;
		c1.min = min;
		if (min>=60) {
		min = 0;
			deg++;
			c1.deg = deg;
			c1.min = min;
		}
		return c1;
	}

	Float deg2rad(Float degree) {
		return (degree).Mul(RPD);
	}

	void display (
			short first, short last, short startdate, short cd, short cm, short header) {
		short i, j, l;
		Float t;
		short hour, minute, mhour = 0, mminute = 0;

		i = startdate;
		for(l=first;l<last;l++) {
			stdow %= 7;
			for (j=0; j<6; j++) {
				t = tim[l][j];
				// Pulls the morning time to rise minus fajrInterval when it is out of range or
				// earlier than that. The evening time is treated the same way around set.
				if (fajrByMaxInterval!=0) {
					if (j==0 && (t.Great(new Float(360L))||t.Less(0L)||
							tim[l][1].Sub(t).Great(fajrInterval)))
						t=tim[l][1].Sub(fajrInterval);
					if (j==5 && (t.Great(new Float(360L))||t.Less(0L)||
							t.Sub(tim[l][4]).Great(fajrInterval)))
						t=tim[l][4].Add(fajrInterval);
				}
				// Skips the no-solution value 10000000 and any negative time, so that slot is not
				// written.
				if (!t.Great(new Float(360L))&&!t.Less(0L)) {
					// Truncates hours and rounds minutes; 5.999 becomes 5:60, then 6:0.
					hour = (short)t.toLong();
					t = t.Sub(new Float(hour)).Mul(new Float(60L));
					minute = (short)t.Add(new Float("0.5")).toLong();
					if (minute>=60) {
						minute = 0;
						hour++;
					}
					// Adds an hour when the requested month is May to September.
					if (PrayerTimesMidlet.map.gcountry == 0) {
						if (cm>4 && cm<10)
							hour++;
					}

					// Subtracts one minute with a borrow: 6:0 becomes 5:59.
					minute--;
					if (minute<0) {
						minute += 60;
						hour--;
					}
					// 12-hour clock: 13 becomes 1, and 12 stays 12.
					if (hour>12) hour -= 12;
					// At 19.5 the net change is +2 minutes for column 0 and none for the others.
					// Column 5 becomes column 4's adjusted time plus 1 hour 30, which depends on
					// j=4 running first. If column 4 was skipped, the previous values are used.
					if (fajrDepr.Equal(new Float("19.5"))) {
						minute++;
						if(j==0)
							minute+=2;
						if (j==4){
							mhour=hour;
							mminute=minute;
						}
						if (j==5){
							hour = (short)(mhour+1);
							minute = (short)(mminute+30);
						}
						if (minute>=60) {
							minute -=60;
							hour++;
						}
					}
					// Minutes are not zero-padded, so the result reads like 5:7.
					output.setPray(j,(hour+":"+minute));
				}
			}
			if (hflag!=0) {
				System.out.println (cd++ +"/"+cm);
			}
			i++;
		}
	}

	Float dm2deg(short degree, short minute) {
		Float f = (new Float(minute)).Div(60L);
		return (new Float(degree)).Add(f);
	}

	/**
	 * 23, 27, 8.26 gives 23 + 0.45 + 0.002294 = 23.452294.
	 */
	Float dms2deg(long degree, short min, Float sec) {
		Float f1 = (new Float(min)).Div(60L);
		Float f2 = (new Float(sec)).Div(3600L);
		return (new Float(degree)).Add(f1).Add(f2);
	}

	Float FABS(Float a) {
		return (a.Great(new Float(0L)))  ? a : a.Mul(-1L);
	}

	/**
	 * Removes the whole multiples of b counted by a/b converted to long: 370 mod 360 gives 10.
	 */
	Float FMOD(Float a, Float b) {
		return a.Sub(new Float(a.Div(b).toLong()).Mul(b));
	}

	/**
	 * sys becomes the morning and evening depression angle, and both interval modes are reset.
	 */
	public Output getData(int day5, int month5, int year5, Float sys) {
		short day = 0, month = 0, year = 0;
		char latc, longc;
		fajrByMaxInterval = 0;
		fajrByInterval = 0;
		fajrInterval = new Float(0L);
		int index = 0;
		fajrDepr = sys;
		asrShadowRatio = new Float(1L);
		day = (short)day5;
		month = (short)month5;
		year = (short) year5;
		name = enva[0];
		latd = (short)Integer.parseInt(enva[1]);
		latm = (short)Integer.parseInt(enva[2]);
		latc = enva[3].charAt(index);
		latIsS = (latc=='S'|| latc=='s') ? (short)1 : 0;
		longd = (short)Integer.parseInt(enva[4]);
		longm = (short)Integer.parseInt(enva[5]);
		longc = enva[6].charAt(index);
		longIsW = (longc=='W'|| longc=='w') ? (short)1 : 0;
		timeZone = new Float(enva[7]);
		index = 8;
		// daylight flag is read but not used
		enva[index].charAt(0);

		hasDayLt = 0;
		latitude = deg2rad(dm2deg(latd, latm));
		// South makes the latitude negative. An east longitude is negated, so west stays positive;
		// 30°30' is 0.53232 rad.
		if (latIsS!=0) latitude = latitude.Mul(-1L);
		longitude = deg2rad(dm2deg(longd, longm));
		if (longIsW==0) longitude = longitude.Mul(-1L);
		makeSchedule(day, month, year);
		return output;
	}

	void header(short day, short month, short year) {
		short qibd = 0, qibm = 0;
		short zoneH = 0, zoneM = 0;
		Float direc;
		char sgnqib, sgnlat, sgnlng, sgnzon;
		DegMin c1;

		sgnlat = latIsS!=0 ? dir[3] : dir[2];
		sgnlng = longIsW!=0 ? dir[1] : dir[0];
		c1 = deg2dm(timeZone, zoneH, zoneM);
		zoneH = c1.deg;
		zoneM = c1.min;
		sgnzon = timeZone.Less(0L) ? '-' : '+';
		direc = qibla().Mul(DPR);
		c1 = deg2dm(direc, qibd, qibm);
		qibd = c1.deg;
		qibm = c1.min;
		sgnqib = direc.Less(0L) ? dir[1] : dir[0];
		// Only whole degrees reach output, and minutes go to the console line.
		output.Kibla = qibd+"";
	      System.out.println("Qiblah = "+qibd+" "+qibm+"' "+sgnqib+" (From N)");
	}

	/**
	 * 6, 38, 45.836 gives 6 + 0.633333 + 0.012732 = 6.646066 hours.
	 */
	Float hms2h(short hour, short min, Float sec) {
		Float f1 = (new Float(min)).Div(60L);
		Float f2 = (new Float(sec)).Div(3600L);
		return (new Float(hour)).Add(f1).Add(f2);
	}

	Float julianday(int year, int month, int day, Float time) {
		Float jul,f1,f2,f3;
		// Negative years shift up by one because the count has no year zero.
		if(year<0) year++;
		long ja,y,m;
		// January and February count as months 13 and 14 of the previous year.
		if (month>2) {
			y = year;
			m = month;
		} else {
			y = year-1L;
			m = month+12;
		}
		jul = new Float("365.25").Mul(y);
		if (y<1L) jul = jul.Sub(new Float("0.75"));
		jul = new Float(jul.toLong()).Add(new Float(new Float("30.6001").Mul(m+1).toLong())).Add(((new
			Float(day)).Add(time)).Add(new Float("1720994.5")));
		f1 = new Float(month);
		f1 = f1.Mul(new Float("0.01"));
		f2 = (time.Add(new Float(day)));
		f3 = f2.Mul(new Float("0.0001"));
		// Compares year + month/100 + day/10000. 15 March 2024 gives 2024.0315, so the correction
		// 2 - ja + ja/4 applies; with ja = 20 that is -13.
		if ((new Float("1582.1015")).Less(new Float(year).Add(f1.Add(f3)))) {//Gregorian calendar
        	ja = (new Float("0.01")).Mul(y).toLong();
        	jul = jul.Add((new Float(2L)).Sub(new Float(ja))).
			Add(new Float(new Float("0.25").Mul(ja).toLong()));
      	}
		return jul;
	}

	void makeSchedule(short day, short month, short year) {
		short ndays0, ndays1;
		header(day, month, year);

		// A day of 0 computes nothing after the qibla.
		if (day!=0) {
			ndays0 = daynum(day, month, year);
			ndays1 = (short)(ndays0+1);
			computeHours(year, ndays0, ndays1);
			setdow(year, month, day);
			display(
			ndays0, ndays1, (short)(hflag!=0 ? hd.day : day), day, month, (short)1);
		}
	}

	int ndays(int m, int y) {
		short ndmnth[] = {0,31,28,31,30,31,30,31,31,30,31,30,31};
		int nd = ndmnth[m];
		// February gains a day when the year is divisible by 4, and, from 1582 on, is not a
		// century or is divisible by 400.
		if (m==2&&y%4==0&&(y<1582||y%100!=0||y%400==0)) nd++;
		return nd;
	}

	NoonTime noontime(short nday, Float coaltn) {
		Float days, slong, sinslong, ra, decl, t, locmt, longh, anomaly;
		NoonTime result = new NoonTime();

		longh = longitude.Mul(HPR);
		// Places the sun at local noon, offset by the longitude in hours.
		days = new Float(nday).Add((new Float(12L).Add(longh)).Div(24L));
		anomaly = anom0.Add(dmanom.Mul(days));
		slong = perigee.Add(anomaly).Add(c1.Mul(Float.sin(anomaly))).
		Add(c2.Mul(Float.sin(anomaly.Mul(new Float(2L)))));
		sinslong = Float.sin(slong);
		ra = (Float.atan2(cosobl.Mul(sinslong), Float.cos(slong))).Mul(HPR);
		if (ra.Less(0L)) ra = ra.Add(new Float(24L));
		decl = Float.asin(sinobl.Mul(sinslong));
		locmt = ra.Sub(delsid.Mul(days)).Sub(sidtm0);
		// Wrapped into 0 to 24 hours.
		t = locmt.Add(longh).Add(timeZone);
		if (t.Less(0L)) t = t.Add(new Float(24L));
		if (t.Great(new Float(24L))) t = t.Sub(new Float(24L));
		// Noon zenith distance. A latitude of 30 degrees with a declination of 20 gives 10
		// degrees; the incoming coaltn is ignored.
		coaltn = FABS(latitude.Sub(decl));
		result.time = t;
		result.coaltn = coaltn;
		return result;
	}

	Float qibla() {
		Float lat0 = new Float("0.3739077");
		Float long0 = new Float("-0.69504828");
		Float dflong,TanLat,CosLat,SinDf,CosDf,Bakh,divresult,SinLat,att;
		dflong = longitude.Sub(long0);
		SinDf = Float.sin(dflong);
		CosLat = Float.cos(latitude);
		TanLat = Float.tan(lat0);
		SinLat = Float.sin(latitude);
		CosDf = Float.cos(dflong);
		Bakh = CosLat.Mul(TanLat).Sub(SinLat.Mul(CosDf));
		att = Float.atan3(SinDf,Bakh);
		divresult = SinDf.Div(Bakh);
		// Adds PI when SinDf/Bakh is negative.
		if(divresult.Less(0L)) return (Float.PI.Add(att));
		else return att;
	}

	void setdow(short y, short m, short d) {
		// Day of week is the truncated JD + 1.5, mod 7.
		stdow = (int)((julianday(y,m,d,(new Float(0L))).Add
		((new Float("1.5"))).toLong())%7L);
	}

	Float tempus(short nday, Float coalt, Float time0) {
		Float t, locmt, ra, longh, sindcl, cosha, ha, days, sinslong,
		a,b,c,slong,anomaly;
		longh = longitude.Mul(HPR);
		days = new Float(nday).Add(time0.Add(longh).Div(24L));
		anomaly = anom0.Add(dmanom.Mul(days));
		slong = perigee.Add(anomaly).Add(c1.Mul(Float.sin(anomaly))).
		Add(c2.Mul(Float.sin(anomaly.Mul(2L))));
		sinslong = Float.sin(slong);
		a = cosobl.Mul(sinslong);
		b = Float.cos(slong);
      	c = Float.atan2(a,b);
		ra = c.Mul(HPR);
		if (ra.Less(0L)) ra = ra.Add(new Float(24L));
		sindcl = sinobl.Mul(sinslong);
		// Hour angle from (cos z - sin d sin lat) / (cos d cos lat), where the square root is cos
		// d.
		cosha = Float.cos(coalt).Sub(sindcl.Mul(Float.sin(latitude))).
		Div(Float.sqrt(new Float(1L).Sub(sindcl.Mul(sindcl))).Mul((Float.cos(latitude))));
		// The sun never reaches that altitude, so 10000000 is returned. computeHours treats it as
		// 24 or more, and display skips it.
		if (FABS(cosha).Great(new Float(1L)))
			return new Float(10000000L);
		ha = Float.acos(cosha).Mul(HPR);
		// Guesses before 12 give the morning crossing, 24 minus the hour angle.
		if (time0.Less(12L)) ha = (new Float(24L)).Sub(ha);
		locmt = ha.Add(ra).Sub(delsid.Mul(days)).Sub(sidtm0);
		t = locmt.Add(longh).Add(timeZone);
		if (t.Less(0L)) t = t.Add(new Float(24L));
		if (t.Great(new Float(24L))) t = t.Sub(new  Float(24L));
		return t;
	}
}
