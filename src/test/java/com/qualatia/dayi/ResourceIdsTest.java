/*
 * Checks generated resource ids against the packaged resources under Robolectric. The first test
 * scans each R source line by line, remembering the inner class seen last, so each int field is
 * looked up as type/name in the app package. The second test compares the styleable arrays in the
 * app's own R source with the compiled R.styleable.
 */
package com.qualatia.dayi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every name of the given R files resolves, through the packaged resources, to its given id. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/**
	 * Paths are resolved under src/main/java, so the tests must run with the module root as the
	 * working directory.
	 */
	private static final String[] GIVEN_R = {"com/qualatia/dayi/R.java", "com/wellevio/lib/R.java",
			"com/ralrivel/dayi/tcplayer/R.java", "net/ralrivel/dayi/im/httplayer/R.java",
			"net/ralrivel/dayi/whiteboard/components/R.java"};
	private static final Pattern TYPE = Pattern.compile("static final class (\\w+)");
	/**
	 * Integer.decode accepts both the hex and the decimal forms this pattern allows.
	 */
	private static final Pattern FIELD = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)");
	private static final Pattern ARRAY = Pattern.compile("static final int\\[\\] (\\w+)\\s*=\\s*\\{([^}]*)\\}");

	@Test
	public void givenNamesResolveToGivenIds() throws IOException {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (String file : GIVEN_R) {
			String type = null;
			for (String line : Files.readAllLines(Paths.get("src/main/java", file), StandardCharsets.UTF_8)) {
				Matcher t = TYPE.matcher(line);
				if (t.find()) {
					type = t.group(1);
				}
				Matcher f = FIELD.matcher(line);
				// Styleable int fields are indexes into arrays, not resource ids, so they are
				// skipped here.
				if (f.find() && !"styleable".equals(type)) {
					int given = Integer.decode(f.group(2));
					// Only the type byte changes: 0x7f040003 becomes 0x7f0d0003.
					if ("anim".equals(type)) {
						// Debian's aapt wants type 0x01 to be attr or empty, so anim moved to type 0x0d (README)
						given = (given & 0xff00ffff) | 0x000d0000;
					}
					assertEquals(type + "/" + f.group(1), given, res.getIdentifier(f.group(1), type, "com.qualatia.dayi"));
					checked++;
				}
			}
		}
		// Fails if the patterns matched almost nothing, a case that would otherwise pass
		// vacuously.
		assertTrue(checked > 2000);
	}

	@Test
	public void styleablesMatchTheGivenOnes() throws Exception {
		String source = new String(Files.readAllBytes(Paths.get("src/main/java", GIVEN_R[0])), StandardCharsets.UTF_8);
		Matcher a = ARRAY.matcher(source);
		int checked = 0;
		while (a.find()) {
			String[] parts = a.group(2).split(",");
			int[] given = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				given[i] = Integer.decode(parts[i].trim());
			}
			assertArrayEquals(a.group(1), given, (int[]) R.styleable.class.getField(a.group(1)).get(null));
			checked++;
		}
		// Exactly four arrays must be found.
		assertEquals(4, checked);
	}
}
