/*
 * Host operations every test class relies on. startServer must run before any activity loads data.
 * runFor and runUntil are the only way tests let time pass: each step idles the main looper 100 ms
 * of clock and then sleeps 100 ms of real time, so background threads can post results for the
 * next step to run. nextStartedActivity, start and runNextService stand in for the system's
 * launching of the intents the app sends.
 */
package com.pridelin.nixiba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app under Robolectric: starts the replacement server of
 * stubs/server on port 80 (once, unless one already answers there; the app's server names resolve
 * to 127.0.0.1 through stubs/hosts), runs the main looper on the clock while the app's own threads
 * work, and starts the activities the app asks for.
 */
public final class Host {
	/**
	 * The child process, kept for the shutdown hook; stays null when a server was already
	 * answering.
	 */
	private static Process server;

	public static synchronized void startServer() throws Exception {
		// A server already on port 80, from an earlier test or class, is reused instead of started
		// again.
		if (answers()) {
			return;
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs the server source file with the same Java that runs the tests; stderr is merged so
		// one reader sees all output.
		server = new ProcessBuilder(java, "stubs/server/StubServer.java").redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		String line;
		// Echoes output up to the line containing listening, so callers go on only once the port
		// is open.
		while ((line = out.readLine()) != null && !line.contains("listening")) {
			System.out.println(line);
		}
		// null means the process closed its output before that line.
		if (line == null) {
			throw new IllegalStateException("stubs/server/StubServer.java did not start");
		}
		// Keeps reading the rest of the output so the child never blocks on a full pipe.
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (Exception ignored) {
			}
		});
		drain.setDaemon(true);
		drain.start();
		// Kills the child when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			// A 500 ms connect timeout; refusal, timeout or any other failure all count as no
			// server.
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper on the clock, in steps of 100 ms, while the app's threads work. */
	public static void runFor(long millis) throws InterruptedException {
		// Rounds up to whole steps: 250 ms runs three, 300 ms in all; 0 runs none.
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	/** Runs the main looper until the condition holds; false if it does not within the time. */
	public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 100) {
			// Checked before each step, so a condition already true costs no time.
			if (condition.getAsBoolean()) {
				return true;
			}
			runFor(100);
		}
		// One last check after the final step.
		return condition.getAsBoolean();
	}

	/** The next activity the app started, waiting up to the given time; null if none. */
	public static Intent nextStartedActivity(long millis) throws InterruptedException {
		Intent[] next = new Intent[1];
		// The lambda stores the intent it tests into the array, since a lambda cannot assign a
		// local; getNextStartedActivity removes what it returns, so each intent is seen once.
		runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
		return next[0];
	}

	/** Starts the activity an intent names, as the system would, and shows it. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the named class is no Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The intent is passed on so the activity reads its extras as if the system had started
		// it.
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/**
	 * Runs the next service the app started, as the system would: an implicit intent goes to the
	 * service whose intent filter in the manifest takes it. Null if none was started.
	 */
	public static Service runNextService() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent == null) {
			return null;
		}
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
		Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
		// Creates the service, then delivers one start command with flags 0 and start id 1.
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	private Host() {
	}
}
