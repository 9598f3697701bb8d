import com.apple.cocoa.application.NSApplication;

/**
 * Starts the program: the shared application loads the main nib with itself as owner, then runs.
 */
public class Main {
	public static void main(String[] args) {
		NSApplication app = NSApplication.sharedApplication();
		NSApplication.loadNibNamed("MainMenu", app);
		app.run();
		// Once run returns, exit ends the JVM even if other threads remain.
		System.exit(0);
	}
}
