/**
 * Stand-in for the J2ME floating-point library that PrayerTimes, Map and ShowPrays call: only the
 * members they use, each handing the arithmetic on to java.lang.Math with a double inside. Being
 * in the default package, it hides java.lang.Float there.
 */
public class Float
{
	public static final Float PI = new Float(Math.PI);

	private final double value;

	private Float(double d) { value = d; }

	public Float(String s) { value = Double.parseDouble(s); }

	public Float(long l) { value = l; }

	public Float(Float f) { value = f.value; }

	public Float Add(Float f) { return new Float(value + f.value); }

	public Float Sub(Float f) { return new Float(value - f.value); }

	public Float Mul(Float f) { return new Float(value * f.value); }

	public Float Mul(long l) { return new Float(value * l); }

	public Float Div(Float f) { return new Float(value / f.value); }

	public Float Div(long l) { return new Float(value / l); }

	public boolean Less(Float f) { return value < f.value; }

	public boolean Less(long l) { return value < l; }

	public boolean Great(Float f) { return value > f.value; }

	public boolean Equal(Float f) { return value == f.value; }

	/** Truncates toward zero. */
	public long toLong() { return (long)value; }

	public static Float sin(Float f) { return new Float(Math.sin(f.value)); }

	public static Float cos(Float f) { return new Float(Math.cos(f.value)); }

	public static Float tan(Float f) { return new Float(Math.tan(f.value)); }

	public static Float atan(Float f) { return new Float(Math.atan(f.value)); }

	public static Float asin(Float f) { return new Float(Math.asin(f.value)); }

	public static Float acos(Float f) { return new Float(Math.acos(f.value)); }

	public static Float sqrt(Float f) { return new Float(Math.sqrt(f.value)); }

	public static Float atan2(Float y, Float x) { return new Float(Math.atan2(y.value, x.value)); }

	/** The arctangent of y/x, in -PI/2..PI/2; the caller picks the half turn. */
	public static Float atan3(Float y, Float x) { return new Float(Math.atan(y.value / x.value)); }
}
