/*
 * Checks the sort option, the hidden-file filter, the name helpers and open intents directly, with
 * no activity on screen. The sort order is a global setting: sorted writes it through AppSettings
 * and then asks FileManagerApplication.instance for its sort option, so the option follows
 * whichever order was set last.
 */
package com.rallerel.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rallerel.filemanager.files.FileNames;
import com.rallerel.filemanager.files.filter.FilterUtils;
import com.rallerel.filemanager.files.filter.SortTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules browsing rests on: the eight sort orders, the hidden-file filter, names and open intents. */
@RunWith(RobolectricTestRunner.class)
public class FileSortRulesTest {

	/**
	 * A negative byte count makes a directory; the time is set after writing so the write does not
	 * move it.
	 */
	private static File make(File dir, String name, int bytes, long modified) throws IOException {
		File f = new File(dir, name);
		if (bytes < 0)
			f.mkdir();
		else
			Files.write(f.toPath(), new byte[bytes]);
		f.setLastModified(modified);
		return f;
	}

	private static List<String> sorted(int order, List<File> files) {
		AppSettings.setSortOrder(order);
		List<String> names = new ArrayList<>();
		// Elements come back typed as Object, hence the cast to File.
		for (Object f : FileManagerApplication.instance.getSortOption().sort(files))
			names.add(((File) f).getName());
		return names;
	}

	@Test
	public void eachSortOrderPutsItsKeyAfterTheFolders() throws IOException {
		File dir = Files.createTempDirectory("sort").toFile();
		// Among the three files size and age run opposite ways (Beta.txt is largest and oldest,
		// c.DOC smallest and newest), so a size order and a date order can give the same file
		// sequence, and the two folders' positions tell such orders apart.
		List<File> files = Arrays.asList(make(dir, "zeta", -1, 5000000L), make(dir, "Beta.txt", 30, 1000000L),
				make(dir, "alpha", -1, 4000000L), make(dir, "c.DOC", 10, 3000000L), make(dir, "d.jpg", 20, 2000000L));

		// Order 0 puts both folders first by name and then the files by name; order 1 is its exact
		// reverse, with the folders last.
		assertEquals(Arrays.asList("alpha", "zeta", "Beta.txt", "c.DOC", "d.jpg"), sorted(0, files));
		assertEquals(Arrays.asList("d.jpg", "c.DOC", "Beta.txt", "zeta", "alpha"), sorted(1, files));
		assertEquals(Arrays.asList("alpha", "zeta", "c.DOC", "d.jpg", "Beta.txt"), sorted(2, files));
		assertEquals(Arrays.asList("Beta.txt", "d.jpg", "c.DOC", "zeta", "alpha"), sorted(3, files));
		assertEquals(Arrays.asList("zeta", "alpha", "c.DOC", "d.jpg", "Beta.txt"), sorted(4, files));
		assertEquals(Arrays.asList("Beta.txt", "d.jpg", "c.DOC", "zeta", "alpha"), sorted(5, files));
		assertEquals(Arrays.asList("alpha", "zeta", "Beta.txt", "d.jpg", "c.DOC"), sorted(6, files));
		// Order 6 lists the files txt, jpg, DOC after the folders, while order 7 lists them DOC,
		// jpg, txt ahead of the folders.
		assertEquals(Arrays.asList("c.DOC", "d.jpg", "Beta.txt", "zeta", "alpha"), sorted(7, files));
		// Outside 0..7: the default order.
		assertEquals(sorted(0, files), sorted(9, files));

		// The array form sorts in place; an immutable empty list is accepted.
		File[] array = files.toArray(new File[0]);
		AppSettings.setSortOrder(0);
		// The same reference comes back because the array is reordered in place, as array[0] then
		// confirms.
		assertTrue(array == FileManagerApplication.instance.getSortOption().sort(array));
		assertEquals("alpha", array[0].getName());
		assertEquals(0, FileManagerApplication.instance.getSortOption().sort(Collections.emptyList()).size());
	}

	@Test
	public void hiddenFilterNamesAndOpenIntents() throws IOException {
		File dir = Files.createTempDirectory("rules").toFile();
		File a = make(dir, "a.txt", 1, 1000L), hidden = make(dir, ".hidden", 1, 1000L), b = make(dir, "b", -1, 1000L);
		// The hidden entry is dropped and the survivors keep their input order in both the array
		// and the list form.
		assertArrayEquals(new File[] {a, b}, FilterUtils.filter(SortTypes.HIDE_FILTER, new File[] {a, hidden, b}));
		assertEquals(Arrays.asList(b, a), FilterUtils.filter(SortTypes.HIDE_FILTER, Arrays.asList(hidden, b, a)));

		// The extension is the text after the last dot, and empty when there is no dot.
		assertEquals("gz", FileNames.getExtension("a.tar.gz"));
		assertEquals("", FileNames.getExtension("README"));
		assertEquals("a.txt", FileNames.getFileName("/sdcard/x/a.txt"));
		assertEquals("a", FileNames.getExtractDirName("a.zip"));

		// The MIME type is found despite the upper-case extension; no extension or an unknown one
		// gives null instead of an intent.
		Intent open = FileIntents.getOpenIntent(new File(dir, "Photo.JPG"));
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("image/jpeg", open.getType());
		assertNull(FileIntents.getOpenIntent(new File(dir, "README")));
		assertNull(FileIntents.getOpenIntent(new File(dir, "x.nosuchtype")));
	}
}
