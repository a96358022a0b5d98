package host;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prileRel.MainScreen;

/**
 * The start: launches the game's launcher activity, lets the splash and the menu come up, then
 * plays the lines of the file named by the system property "input", printing the screen after
 * each. Lines: tap X Y, drag X1 Y1 X2 Y2, back, leave, return, dialog N, wait S.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void play() throws Exception {
		Device device = new Device().start(MainScreen.class);
		System.out.println(device.screen());
		device.waitSeconds(4);
		System.out.println(device.screen());
		String input = System.getProperty("input", "");
		if (input.isEmpty()) {
			return;
		}
		try (BufferedReader in = new BufferedReader(new FileReader(input))) {
			for (String line; (line = in.readLine()) != null && device.front() != null;) {
				String[] w = line.trim().split("\\s+");
				switch (w[0]) {
				case "tap":
					device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
					break;
				case "drag":
					device.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
							Float.parseFloat(w[4]));
					break;
				case "back":
					device.back();
					break;
				case "leave":
					device.leave();
					break;
				case "return":
					device.comeBack();
					break;
				case "dialog":
					device.dialog(Integer.parseInt(w[1]));
					break;
				case "wait":
					device.waitSeconds(Double.parseDouble(w[1]));
					break;
				default:
					continue;
				}
				System.out.println("> " + line.trim());
				System.out.println(device.screen());
			}
		}
	}
}
