/*
 * Static helpers for the Cocoa application: a timed wait that keeps polling events, a check of the
 * preferred localization, and typed reads, writes and removals of user-default preferences.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSUserDefaults;

public class Util
{

	private Util(){}

	/**
	 * Waits at least time seconds; each pass blocks up to 0.1 seconds for an event without
	 * dequeuing it, so wait(0.25) takes about three passes when no event arrives.
	 */
	public static void wait( double time)
	{
		NSApplication app = NSApplication.sharedApplication();
		double startTime = NSDate.currentTimeIntervalSinceReferenceDate();
		while(true)
		{
			// Événement mac pour récupérer les appel au menu deroulant.
			app.nextEventMatchingMask(0xffffff,
									  new NSDate( 0.1, new NSDate()),
									   "NSDefaultRunLoopMode",
										false);
			double now = NSDate.currentTimeIntervalSinceReferenceDate();
			if( (now - startTime) >= time) break;
		}
	}

	/**
	 * True only when the first of the user's preferred localizations, among those of the main
	 * bundle, is French.
	 */
	public static boolean IsFrenchLocalization()
	{
		String str;
		NSBundle mainBundle = NSBundle.mainBundle();
		NSArray localArray = NSBundle.preferredLocalizations( mainBundle.localizations());
		str = (String) localArray.objectAtIndex(0);
		return  str.equals("French");
	}
	public static Object preferenceValue( String name)
	{
		NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
		Object value = prefs.objectForKey(name);
		return value;
	}
	/**
	 * integerForKey gives 0 for a missing key, and booleanForKey gives false, so a missing key
	 * cannot be told apart from a stored 0 or false.
	 */
	public static int preferenceIntValue( String name)
	{
		NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
		int value = prefs.integerForKey( name);
		return value;
	}
	public static boolean preferenceBooleanValue( String name)
	{
		NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
		boolean value = prefs.booleanForKey( name);
		return value;
	}
	/**
	 * Each setter calls synchronize, so the value is written to the defaults store right away.
	 */
	public static void setPreferenceValue( String name, Object value)
	{
		NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
		prefs.setObjectForKey(value, name);
		prefs.synchronize();
	}
	public static void setPreferenceIntValue( String name, int value)
	{
		NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
		prefs.setIntegerForKey( value, name);
		prefs.synchronize();
	}

	public static void setPreferenceBooleanValue( String name, boolean value)
	{
		NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
		prefs.setBooleanForKey( value, name);
		prefs.synchronize();
	}

	public static void removePreference(String name)
	{
		NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
		prefs.removeObjectForKey(name);
		// La sauvegarde n'est pas immediate ...
		prefs.synchronize();
	}
}
