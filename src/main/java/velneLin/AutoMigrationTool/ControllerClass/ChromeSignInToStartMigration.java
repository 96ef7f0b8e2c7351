/*
 * Drives a web migration dashboard in Chrome through Selenium from a console menu. Loading the
 * class reads login data, the driver path, the site URL and the CSV path from a properties file,
 * then starts and maximizes Chrome and opens a stdin Scanner, so the browser appears before the
 * menu prints. cloudCombinations prints a banner and a numbered menu, reads one number and runs a
 * fixed chain: signIn, then one source/destination pair method, then migrationStarts. Every method
 * shares the static driver and locator strings, and each step expects the page the previous step
 * left open, so the order matters.
 */
package velneLin.AutoMigrationTool.ControllerClass;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;
import java.util.Scanner;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class ChromeSignInToStartMigration {

	
		/**
		 * ANSI escape sequences that change the style of console text; no reset sequence is
		 * printed in this class, so each style stays in effect until the next one is printed.
		 */
		static String RED_BOLD = "\033[1;91m";
		static String GREEN_BOLD = "\033[1;92m";
		static String YELLOW_BOLD = "\033[1;93m";
		static String RED_UNDERLINED = "\033[4;31m";	
		final String GREEN_UNDERLINED = "\033[4;32m";
		final String YELLOW_UNDERLINED = "\033[4;33m";
		final String PURPLE_UNDERLINED = "\033[4;35m";

	
	/**
	 * Filled from the properties file by the first static block; they stay null if loading fails.
	 */
	static String userName,passWord;
	static String path,urlPath,file;
	static ChromeOptions option ;
	static WebDriver driver;
	static Scanner scanner ;
	static Properties properties = new Properties();
	static InputStream inputStream ;
	/**
	 * Fixed absolute Windows path; the properties file must exist there before the class is first
	 * used.
	 */
	static String propertiesFilePath = "C:\\MyProperties.properties";
	/**
	 * System property key ChromeDriver reads to find the driver executable; it is set from
	 * WebDriverPath before the driver is created.
	 */
	static String driverSetProperty = "webdriver.chrome.driver";
	static String webDriverPath ;
	/**
	 * XPath locators for the dashboard; only those assigned in the static blocks hold a locator,
	 * the rest stay null.
	 */
	static String userXpath, pwdXpath, logInXpath, teamMigrationXpath, csvButton, csvFilePath, 
	deleteButton, deleteButtonStyle, selectAllOptions, select1stOption, dropBoxXpath,
	oneDrive, nextButton, startMigration;
	static String bFB2ODB, bFB2SPO , bFB2gSUIT, bFB2gShareDrive ; 
	static String dB2ODB, dB2SPO , dB2gSUIT, dB2gShareDrive ;
	/**
	 * Locators pair up per cloud: source and destination use the same element id and differ only
	 * in the name attribute, sourceCloud or dstCloud, so a pair method picks one radio in each
	 * group.
	 */
	static String oneDriveSourceXpath, boxSourceXpath, dropBoxSourceXpath, sharePointSourceXpath,
	gSuitSourceXpath, shareDriveSourceXpath;
	static String oneDriveDstXpath, boxDstXpath, dropBoxDstXpath, sharePointDstXpath,
	gSuitDstXpath, shareDriveDstXpath;

	
	static {
		try {
			
			 // Static blocks run in source order when the class is first used, so this block and
			 // the browser launch below it run before any menu output.
			 inputStream = new FileInputStream(propertiesFilePath);
			 properties.load(inputStream);
			 inputStream.close();
			 // Keys are case-sensitive: UserName, PassWord, WebDriverPath, Url and Csv; a missing
			 // key gives null.
			 userName = properties.getProperty("UserName");
			 passWord = properties.getProperty("PassWord");
			 webDriverPath = properties.getProperty("WebDriverPath");
			 urlPath = properties.getProperty("Url");
			 csvFilePath = properties.getProperty("Csv");
			
		}
		catch(Exception e) {
			// A failure is only printed; the fields read from the file keep null and execution
			// carries on to the driver setup.
			e.printStackTrace();
		}
		// System.setProperty throws NullPointerException for a null value, so a missing
		// WebDriverPath stops class initialization here, before Chrome starts.
		System.setProperty(driverSetProperty, webDriverPath);
		// The single browser session used by every method; nothing here quits it, so the window
		// stays open after the run.
		driver = new ChromeDriver();
		driver.manage().window().maximize();
		scanner = new Scanner(System.in);
	}
		
	static {

		// Ids are matched exactly, so a changed id on the page makes the matching findElement
		// throw NoSuchElementException.
		userXpath = "//*[@id=\"email\"]";
		pwdXpath = "//*[@id=\"safariChange\"]";
		logInXpath = "//*[@id=\"login-submit\"]";
		teamMigrationXpath = "//*[@id=\"sidebar\"]/ul/li[4]/a/p[1]";
		csvButton = "//*[@id=\"csvFileUpload\"]";
		deleteButton = "//*[@id=\"clearBtn\" and \"style=\"margin-top: -4px; color: rgb(68, 68, 68); margin-left: -50px; font-size: 17px\"]";
		selectAllOptions = "//*[@id=\"selectAllOpts\"]";
		select1stOption = "//*[@id=\"scrollMappedBody\"]/table/tbody/tr/td[1]/input";
		nextButton = "//*[@id=\"forNextMove\"]";
		// Same locator as nextButton, so the final click in migrationStarts presses the same
		// wizard button as the Next clicks before it.
		startMigration = "//*[@id=\"forNextMove\"]";
		
		
		
		}
	
	static{
		
		oneDriveSourceXpath = "//*[@name=\"sourceCloud\" and @id=\"62bc4202c2dcac4ee5f51d79\"]";
		boxSourceXpath = "//*[@name=\"sourceCloud\" and @id=\"62bc42f2c2dcac4ee5f51f3b\"]";
		dropBoxSourceXpath = "//*[@name=\"sourceCloud\" and @id=\"62f39562c2dce8bdc833d5c2\"]";
		sharePointSourceXpath = "//*[@name=\"sourceCloud\" and @id=\"62f3d051c2dc54505262dc32\"]";
		gSuitSourceXpath = "//*[@name=\"sourceCloud\" and @id=\"62fd04d3c2dc4659edb959f1\"]";
		shareDriveSourceXpath = "//*[@name=\"sourceCloud\" and @id=\"630cf2e7c2dc4b4f1741bbaf\"]";	
		oneDriveDstXpath = "//*[@name=\"dstCloud\" and @id=\"62bc4202c2dcac4ee5f51d79\"]";
		boxDstXpath = "//*[@name=\"dstCloud\" and @id=\"62bc42f2c2dcac4ee5f51f3b\"]";
		dropBoxDstXpath = "//*[@name=\"dstCloud\" and @id=\"62f39562c2dce8bdc833d5c2\"]";
		sharePointDstXpath = "//*[@name=\"dstCloud\" and @id=\"62f3d051c2dc54505262dc32\"]";
		gSuitDstXpath = "//*[@name=\"dstCloud\" and @id=\"62fd04d3c2dc4659edb959f1\"]";
		shareDriveDstXpath = "//*[@name=\"dstCloud\" and @id=\"630cf2e7c2dc4b4f1741bbaf\"]";
		}	
	
	
	/**
	 * Apart from the wait for the dashboard sidebar after login, no implicit or explicit wait is
	 * configured. Every other findElement must succeed right away, so the fixed sleeps are the only
	 * allowance for page loads.
	 */
	public static  void signIn() throws InterruptedException  {		
		
		 			
		driver.get(urlPath);
				
		Thread.sleep(1000);
		
		// Credentials go in exactly as read from the file; sendKeys adds to any text already in
		// the field.
		driver.findElement(By.xpath(userXpath)).sendKeys(userName);		
		
		driver.findElement(By.xpath(pwdXpath)).sendKeys(passWord);
		
		driver.findElement(By.xpath(logInXpath)).click();
		
		// The dashboard may still be loading after login, so this waits up to 30 s for the sidebar.
		new WebDriverWait(driver, Duration.ofSeconds(30)).until(ExpectedConditions.elementToBeClickable(By.xpath(teamMigrationXpath))).click();
	}
	
	/**
	 * Starts Notepad as a separate process and returns at once, without waiting for it or reading
	 * its output.
	 */
	public static  void powerShellCSVscript() throws IOException  {
		Runtime.getRuntime().exec("notepad.exe");
	}
	
		
	/**
	 * Uploads the CSV through the native file dialog, which Selenium cannot reach, by pasting the
	 * path with simulated keystrokes; if another window takes focus, it receives the keystrokes
	 * instead.
	 */
	public static void csvFileUpload() throws AWTException, InterruptedException {
		
		// Robot sends OS-level input events to whichever window has focus, not to the browser
		// page.
		Robot robot = new Robot() ;
		
		StringSelection stringSelection = new StringSelection(csvFilePath);		
		
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		
		// The path goes on the system clipboard before the dialog opens, replacing whatever was
		// copied there.
		clipboard.setContents(stringSelection, null);
		
		driver.findElement(By.xpath(csvButton)).click();
		
		// Gives the file dialog a second to open and take focus before the paste.
		Thread.sleep(1000);
		
		// paste the CSV path into the file dialog and confirm
		robot.keyPress(KeyEvent.VK_CONTROL);
		
		robot.keyPress(KeyEvent.VK_V);
		
		robot.keyRelease(KeyEvent.VK_CONTROL);
		
		robot.keyRelease(KeyEvent.VK_V);
		
		robot.keyPress(KeyEvent.VK_ENTER);
		
		robot.keyRelease(KeyEvent.VK_ENTER);
		
		// Two seconds for the page to show the mapped table before the first row's checkbox is
		// clicked.
		Thread.sleep(2000);
		
		driver.findElement(By.xpath(select1stOption)).click();
		}	
			
	/**
	 * Runs the rest of the wizard after a pair is chosen: CSV upload, Next twice, select all,
	 * Next, then the start click. It prints the final URL and title so the console shows where the
	 * browser ended up.
	 */
	public static void migrationStarts() throws InterruptedException, AWTException {
		
		
		csvFileUpload();//csv file code

		driver.findElement(By.xpath(nextButton)).click();//next

		Thread.sleep(2000);

		driver.findElement(By.xpath(nextButton)).click();//next

		Thread.sleep(2000);

		// No sleep comes right before this click, so the select-all checkbox must be present two
		// seconds after the second Next.
		driver.findElement(By.xpath(selectAllOptions)).click();//select -all

		driver.findElement(By.xpath(nextButton)).click();//Next

		Thread.sleep(2000);

		driver.findElement(By.xpath(startMigration)).click();//StartMigration

		// Five seconds for the page after the start click to settle before its URL and title are
		// read.
		Thread.sleep(5000);
		
		
		System.out.println(driver.getCurrentUrl());
		
		System.out.println(driver.getTitle());
	}	

	
	
	/**
	 * Each pair method waits, clicks one source radio and one destination radio, then clicks Next;
	 * for example, menu choice 4 pairs boxSourceXpath with shareDriveDstXpath.
	 */
	private static void bFB2gShareDrive() throws InterruptedException {		
	
		Thread.sleep(1000);
				
		driver.findElement(By.xpath(boxSourceXpath)).click();
				
		driver.findElement(By.xpath(shareDriveDstXpath)).click();
		
		driver.findElement(By.xpath(nextButton)).click();//Next
		
	}
	
	private static void bFB2gSUIT() throws InterruptedException {
		
		Thread.sleep(1000);
				
		driver.findElement(By.xpath(boxSourceXpath)).click();
		
		driver.findElement(By.xpath(gSuitDstXpath)).click();	
		
		driver.findElement(By.xpath(nextButton)).click();
	
		}

	private static void bFB2SPO() throws InterruptedException {

		Thread.sleep(1000);
		
		driver.findElement(By.xpath(boxSourceXpath)).click();
		
		driver.findElement(By.xpath(sharePointDstXpath)).click();
		
		driver.findElement(By.xpath(nextButton)).click();
	
	}

	private static void bFB2ODB() throws InterruptedException {

		Thread.sleep(1000);
		
		driver.findElement(By.xpath(boxSourceXpath)).click();
				
		driver.findElement(By.xpath(oneDriveDstXpath)).click();
		
		driver.findElement(By.xpath(nextButton)).click();
	
	}
	
	private static void dB2gShareDrive() throws InterruptedException {
		
		// Thirty seconds here against one second in the other pair methods, so choice 6 pauses far
		// longer after login before picking clouds.
		Thread.sleep(30000);
				
		driver.findElement(By.xpath(dropBoxSourceXpath)).click();
				
		driver.findElement(By.xpath(shareDriveDstXpath)).click();
		
		driver.findElement(By.xpath(nextButton)).click();						
	
	}

	private static void dB2gSUIT() throws InterruptedException {

		Thread.sleep(1000);
		
		driver.findElement(By.xpath(dropBoxSourceXpath)).click();
		
		driver.findElement(By.xpath(gSuitDstXpath)).click();	
		
		driver.findElement(By.xpath(nextButton)).click();
	
	}

	private static void dB2SPO() throws InterruptedException {

		Thread.sleep(1000);
		
		driver.findElement(By.xpath(dropBoxSourceXpath)).click();
		
		driver.findElement(By.xpath(sharePointDstXpath)).click();
		
		driver.findElement(By.xpath(nextButton)).click();
	
	}

	private static void dB2ODB() throws InterruptedException {

		Thread.sleep(1000);		
		
		driver.findElement(By.xpath(dropBoxSourceXpath)).click();		
		
		driver.findElement(By.xpath(oneDriveDstXpath)).click();		
		
		driver.findElement(By.xpath(nextButton)).click();		
	
	}

	

	/**
	 * Prints the text banner one character at a time, with sleeps of 1 ms and 3 ms around each
	 * character, so an 800-character banner takes at least 3.2 seconds.
	 */
	public static void bannerCloudFuze() throws InterruptedException {
		String bannerYogesh ="\r\n" + 
				"   ____   _____         ____     __    __   ______     _________   __    __    ______     _____  \r" + 
				"  / ___) (_   _)       / __ \\    ) )  ( (  (_  __ \\   (_   _____)  ) )  ( (   (____  )   / ___/  \r" + 
				" / /       | |        / /  \\ \\  ( (    ) )   ) ) \\ \\    ) (___    ( (    ) )      / /   ( (__    \r" + 
				"( (        | |       ( ()  () )  ) )  ( (   ( (   ) )  (   ___)    ) )  ( (   ___/ /_    ) __)   \r" + 
				"( (        | |   __  ( ()  () ) ( (    ) )   ) )  ) )   ) (       ( (    ) ) /__  ___)  ( (      \r" + 
				" \\ \\___  __| |___) )  \\ \\__/ /   ) \\__/ (   / /__/ /   (   )       ) \\__/ (    / /____   \\ \\___  \r" + 
				"  \\____) \\________/    \\____/    \\______/  (______/     \\_/        \\______/   (_______)   \\____\\ \r" + 
				"                                                                                                 \r\n";
		
		// print the banner one character at a time for an animated effect
		for(int i=0;i<bannerYogesh.length();i++)
		{		
	         Thread.sleep(1);
	         // YELLOW_BOLD is printed before every character, not once, so the console receives
	         // the escape sequence once per banner character.
	         System.out.print(YELLOW_BOLD+bannerYogesh.charAt(i));
	         Thread.sleep(3);
		}
	}
	
	/**
	 * Shows the menu, reads one integer and runs the matching chain; for example, input 5 runs
	 * signIn, dB2gSUIT, then migrationStarts. A number other than 1 to 8 or 99 matches no case,
	 * and the method returns with nothing done.
	 */
	public static void cloudCombinations() throws InterruptedException, AWTException {
		
		String csvWarning=" MAKE SURE ABOUT CSV ONCE START MIGRATION YOU CAN'T PAUSE IT... \r\n\n";
		
		bannerCloudFuze();
		System.out.println("\n\n\n\n\n");
		System.out.println(GREEN_BOLD+"*************************************************\n\n"
				
+"         * 1 Box For Business to OneDrive For Business\r\n" + 
								
						"\n\t * 2 Box for Business to SharePoint Online \r\n" + 
						
						"\n\t * 3 Box For Business to Google My Drive\r\n" + 
						
						"\n\t * 4 Box For Business to Google Shared Drive\r\n" + 
						
						"\n\t * 5 Dropbox For Business to Google My Drive \r\n" + 
						
						"\n\t * 6 Dropbox For Business to Google Shared Drive \r\n" + 
						
						"\n\t * 7 Dropbox For Business to OneDrive For Business \r\n" + 
						
						"\n\t * 8 Dropbox For Business to SharePoint Online \r\n\n"
						
						+RED_UNDERLINED+csvWarning+	 " ARE SURE ABOUT **** CSV ****  CHOSE your migration \r\n"+
				
				"*************************************************\n\n\n");
		
		
		int i=0;
		
		
		System.out.println(GREEN_BOLD+"Choose your migration combination : ( INPUT Number )");			
		// Reads the next integer token; non-numeric input makes nextInt throw
		// InputMismatchException, which reaches main. Login happens only after a valid choice,
		// even though the browser is already open.
		i = scanner.nextInt();			
		
		switch(i) {
		
		case 1: System.out.println(RED_BOLD+"Box For Business to OneDrive For Business.... loading just wait a sec");		
				signIn();
				bFB2ODB();
				migrationStarts();			
				
		break;
		
		case 2: System.out.println(RED_BOLD+"Box for Business to SharePoint Online.... loading just wait a sec");			
				signIn();
				bFB2SPO();
				migrationStarts();
				
		break;
		
		case 3:System.out.println(RED_BOLD+"Box For Business to Google My Drive.... loading just wait a sec");	
				signIn();
				bFB2gSUIT();	
				migrationStarts();			
			
		break;
		
		case 4: System.out.println(RED_BOLD+"Box For Business to Google Shared Drive.... loading just wait a sec");			
				signIn();
				bFB2gShareDrive();
				migrationStarts();				
		break;
		
		case 5: System.out.println(RED_BOLD+"Dropbox For Business to Google My Drive.... loading just wait a sec");			
				signIn();
				dB2gSUIT();
				migrationStarts();
		break;
		
		case 6: System.out.println(RED_BOLD+"Dropbox For Business to Google Shared Drive.... loading just wait a sec");		
				signIn();
				dB2gShareDrive();
				migrationStarts();			
		break;
		
		case 7: System.out.println(RED_BOLD+"Dropbox For Business to OneDrive For Business.... loading just wait a sec");		
				signIn();
				dB2ODB();
				migrationStarts();			
		break;
		
		case 8: System.out.println(RED_BOLD+"Dropbox For Business to SharePoint Online.... loading just wait a sec");
				signIn();
				dB2SPO();
				migrationStarts();		
		break;

		case 99: System.out.println(RED_BOLD+"Dropbox For Business to SharePoint Online.... loading just wait a sec");
		
				// Choice 99 calls this method again, which reprints the banner and menu and reads
				// a new number; each repeat adds a stack frame.
				cloudCombinations();		
		break;

		}
	}
	
}
