/*
 * Builds a small zip in a temporary folder and unpacks it with ZipJsonCipher under a key. JSON
 * entries must be stored ciphered and read back by decryptFile with the same key, while other
 * entries are copied byte for byte.
 */
package com.bratevel.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The offline article package: unzipped with its JSON files ciphered, read back by decryptFile. */
public class ZipJsonCipherTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unpacksPackageAndReadsJsonBack() throws Exception {
		String json = "{\"status\":1,\"data\":{\"title\":\"Spring issue\"}}";
		File zip = tmp.newFile("mag.zip");
		// One JSON file and one binary file, both inside a subfolder, so folder creation is
		// exercised too.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("12/article.json"));
			out.write(json.getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("12/cover.jpg"));
			out.write(new byte[] { 1, 2, 3 });
		}
		File dir = new File(tmp.getRoot(), "unzipped");

		// A return value of 1 reports success.
		assertEquals(1, ZipJsonCipher.unzipDecrypt(zip.getPath(), dir.getPath(), "m42"));

		File stored = new File(dir, "12/article.json");
		// The stored JSON must differ from the plain text, yet decryptFile with key "m42" restores
		// it exactly.
		assertNotEquals(json, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
		assertEquals(json, ZipJsonCipher.decryptFile("m42", stored.getPath()));
		assertEquals(3, new File(dir, "12/cover.jpg").length());
	}

	@Test
	public void missingPackageFails() {
		// A zip that does not exist gives -1 instead of an exception.
		assertEquals(-1, ZipJsonCipher.unzipDecrypt(new File(tmp.getRoot(), "none.zip").getPath(),
				tmp.getRoot().getPath(), "k"));
	}
}
