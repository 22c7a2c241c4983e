/*
 * Plain JUnit without Robolectric: AssetReader reads and writes strings and maps at file paths
 * under a temporary folder, and isStale judges a path by its file's modification time.
 */
package com.bratevel.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file cache behind DataRepository: what is written reads back, and isStale asks for a refresh. */
public class AssetReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final AssetReader cache = new AssetReader();

	@Test
	public void cacheRoundTrip() {
		String path = tmp.getRoot() + "/cache/a/b";
		// Before any write, read gives null and readMap gives an empty map; the parent folders do
		// not exist yet either.
		assertNull(cache.read(path));
		assertTrue(cache.readMap(path).isEmpty());

		cache.write(path, "{\"status\":1,\"data\":\"新闻\"}");
		assertEquals("{\"status\":1,\"data\":\"新闻\"}", cache.read(path));

		Map read = new HashMap();
		// A Long value must come back as a Long, or the maps would not be equal.
		read.put("a12", 1700000000000L);
		cache.write(read, tmp.getRoot() + "/collect/fav");
		assertEquals(read, cache.readMap(tmp.getRoot() + "/collect/fav"));
	}

	@Test
	public void isStaleWhenMissingOrExpired() {
		String path = tmp.getRoot() + "/cache/list";
		assertTrue(cache.isStale(path));
		cache.write(path, "[]");
		assertFalse(cache.isStale(path));
		// A file two hours old is stale while one just written is not, so the limit lies between.
		new File(path).setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
		assertTrue(cache.isStale(path));
	}
}
