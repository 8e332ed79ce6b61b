package testsupport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import morpheus_display.Morpheus_display;
import morpheus_globals.Morpheus_globals;
import prirodex.Prirodex;
import quatania.Quatania;

/**
 * A program session as the main window builds it (globals, Quatania, Prirodex), working in a new
 * temporary directory, with a display whose yes/no questions get the answer the test sets.
 */
public class Session {

	public boolean answer = true;
	public int questions = 0;
	public final File dir;
	public final Morpheus_display display = new Morpheus_display() {
		public boolean queryYesNo(String title, String question) {
			questions++;
			return answer;
		}
	};
	public final Morpheus_globals globals = new Morpheus_globals(null, "test", "0", display);
	public final Quatania analyses = new Quatania(globals);
	public final Prirodex prirodex = new Prirodex(globals, analyses);

	public Session() {
		try {
			dir = Files.createTempDirectory("morph").toFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		globals.setCurrentDirectory(dir);
	}

	/** Runs one command, as typed, and returns its result. */
	public boolean run(String cmd) {
		return prirodex.process(cmd);
	}

	/** Runs a command and returns only the text it printed. */
	public String out(String cmd) {
		int start = output().length();
		run(cmd);
		return output().substring(start);
	}

	public String output() {
		return display.getTextArea().getText();
	}

	public File write(String name, String content) {
		File f = new File(dir, name);
		try {
			Files.write(f.toPath(), content.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return f;
	}

	public String read(String name) {
		try {
			return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** x y of point p (1-based) of object o (1-based). */
	public double[] xy(int o, int p) {
		return globals.getObjList().getObjectI(o - 1).getPointList().get(p - 1).getCoordinates();
	}
}
