import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the program as its user does (Main, in a JVM of its own, in the folder and
 * user.home given), types the console lines, and returns what it printed once it has quit.
 */
public class ProgramRun {

    public static File newHome(String name) {
        File home = new File("target/homes/" + name + "-" + System.nanoTime()).getAbsoluteFile();
        home.mkdirs();
        return home;
    }

    public static String start(File home, String... lines) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-Duser.home=" + home);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("Main");
        Process process = new ProcessBuilder(command).directory(home).redirectErrorStream(true).start();
        OutputStream in = process.getOutputStream();
        for (String line : lines) in.write((line + "\n").getBytes("UTF-8"));
        in.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream printed = process.getInputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = printed.read(buffer)) != -1; ) out.write(buffer, 0, n);
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        return out.toString("UTF-8");
    }
}
