/*
 * Entry point that waits one second, then runs the interactive migration menu and prints any
 * exception it throws.
 */
package velneLin.AutoMigrationTool;

import velneLin.AutoMigrationTool.ControllerClass.ChromeSignInToStartMigration;

public class App {
	public static void main(String[] args) {

try{		
	Thread.sleep(1000);	
	ChromeSignInToStartMigration.cloudCombinations();
	
	}
		catch(Exception e) {
			e.printStackTrace();
		}

	}
}
