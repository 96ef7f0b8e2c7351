/*
 * Drives App.main end to end through its console menu, capturing everything it prints and matching
 * it against the page titles that a started migration produces. The tests must run in @Order
 * sequence because they share one input stream: each runApp call consumes the next menu numbers
 * from it. The eight parameterized cases take 1 to 8, the re-show test takes 99 then 5, the
 * unknown-number test takes 42 and the non-number test takes abc. The last test calls the CSV
 * script method directly and checks its trace file.
 */
package velneLin.AutoMigrationTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import velneLin.AutoMigrationTool.ControllerClass.ChromeSignInToStartMigration;

/**
 * Runs under stubs/windows-desktop.sh. ChromeSignInToStartMigration reads System.in once, when it
 * loads, so every test's menu number is fed here in the order the tests run.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AppTest {

	@BeforeAll
	static void feedMenuNumbers() {
		// Set before the first App.main call, so the whole sequence is already in place when the
		// controller class loads.
		System.setIn(new ByteArrayInputStream("1\n2\n3\n4\n5\n6\n7\n8\n99\n5\n42\nabc\n".getBytes()));
	}

	/** Runs App.main and returns what it printed to standard output and standard error. */
	static String runApp() {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		// System.out is already the capture stream here, so error output lands in the same buffer;
		// the non-number test relies on this to see the exception text.
		System.setErr(System.out);
		try {
			App.main(new String[0]);
		} finally {
			// Restoring in finally keeps the console intact even when App.main throws out of
			// runApp.
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}

	static String migration(String source, String destination) {
		// (?s) lets .* span line breaks. \R requires the migration URL, such as /migrations/3, to
		// be followed on the next line by its title, for example "Migration 3: Box For Business to
		// Google My Drive, 1 user".
		return "(?s).*/migrations/\\d+\\RMigration \\d+: " + source + " to " + destination + ", 1 user\\R.*";
	}

	@Order(1)
	@ParameterizedTest(name = "menu {index}: {0} to {1}")
	@CsvSource({ "Box For Business, OneDrive For Business", "Box For Business, SharePoint Online",
			"Box For Business, Google My Drive", "Box For Business, Google Shared Drive",
			"Dropbox For Business, Google My Drive", "Dropbox For Business, Google Shared Drive",
			"Dropbox For Business, OneDrive For Business", "Dropbox For Business, SharePoint Online" })
	void eachMenuPairRunsItsMigration(String source, String destination) {
		String printed = runApp();
		assertTrue(printed.matches(migration(source, destination)), printed);
	}

	@Order(2)
	@Test
	void ninetyNineShowsTheMenuAgainThenRunsTheNextNumber() {
		String printed = runApp();
		// Splitting on the prompt and subtracting one counts its occurrences: two prompts followed
		// by more text give three pieces, so 2.
		assertEquals(2, printed.split("Choose your migration combination").length - 1, printed);
		assertTrue(printed.matches(migration("Dropbox For Business", "Google My Drive")), printed);
	}

	@Order(3)
	@Test
	void unknownNumberReturnsWithoutMigration() {
		String printed = runApp();
		assertTrue(printed.contains("Choose your migration combination"), printed);
		assertFalse(printed.contains("/migrations/") || printed.contains("Exception"), printed);
	}

	@Order(4)
	@Test
	void nonNumberPrintsInputMismatchWithoutMigration() {
		String printed = runApp();
		assertTrue(printed.contains("java.util.InputMismatchException"), printed);
		assertFalse(printed.contains("/migrations/"), printed);
	}

	@Order(5)
	@Test
	void powerShellCSVscriptStartsNotepad() throws Exception {
		Path trace = Path.of("notepad.log");
		// Deleting first keeps a log from an earlier run from satisfying the check.
		Files.deleteIfExists(trace);
		ChromeSignInToStartMigration.powerShellCSVscript();
		// Polls up to 50 times at 100 ms, about five seconds. If the file never appears,
		// readString throws NoSuchFileException and the test fails.
		for (int i = 0; i < 50 && !Files.exists(trace); i++)
			Thread.sleep(100);
		assertTrue(Files.readString(trace).contains("notepad.exe started"));
	}
}
