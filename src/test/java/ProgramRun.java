import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the program as its user does (Main, in a JVM of its own, in the folder and
 * user.home given), types the console lines, and returns what it printed once it has quit.
 */
public class ProgramRun {

    public static File newHome(String name) {
        // The nanoTime suffix gives each run a fresh folder, so nothing stored by an earlier test
        // is read back.
        File home = new File("target/homes/" + name + "-" + System.nanoTime()).getAbsoluteFile();
        home.mkdirs();
        return home;
    }

    public static String start(File home, String... lines) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-Duser.home=" + home);
        command.add("-Dfile.encoding=UTF-8");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("Main");
        // The output goes beside the home, not into it, so the home holds only what the program
        // writes.
        File printed = new File(home.getPath() + ".out");
        Process process = new ProcessBuilder(command).directory(home).redirectErrorStream(true)
            .redirectOutput(printed).start();
        OutputStream in = process.getOutputStream();
        // All lines are written and the input is closed before waiting. A run that has not quit
        // after 60 seconds is killed, and its partial output is still returned.
        for (String line : lines) in.write((line + "\n").getBytes("UTF-8"));
        in.close();
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly().waitFor();
        return new String(Files.readAllBytes(printed.toPath()), "UTF-8");
    }
}
